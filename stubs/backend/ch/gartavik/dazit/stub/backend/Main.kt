// Start command of the stand-in backend (the app's real backend can't be had here): runs
// StubBackend on the loopback interface until the process is stopped.
package ch.gartavik.dazit.stub.backend

import java.util.concurrent.CountDownLatch

fun main() {
    val backend = StubBackend.start()
    val stopped = CountDownLatch(1)
    Runtime.getRuntime().addShutdownHook(Thread { backend.stop(); stopped.countDown() })
    println("[stub-backend] listening on ${backend.baseUrl} (activation API at ${backend.baseUrl}activation/api/)")
    stopped.await()
}
