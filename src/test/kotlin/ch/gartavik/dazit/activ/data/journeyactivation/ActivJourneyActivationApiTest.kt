/*
 * Checks that cancelling activateJourney mid-request leaves no result. A local JDK HttpServer
 * either answers the activation POST or holds requests open until a latch is released. The app's
 * Retrofit is built against that server, the activation runs on Dispatchers.IO, and it is
 * cancelled after a fixed delay. The finally block releases held requests and stops the server.
 */
package ch.gartavik.dazit.activ.data.journeyactivation

import android.app.Application
import ch.gartavik.dazit.activ.app.di.NetworkModule
import ch.gartavik.dazit.activ.app.di.SerializationModule
import ch.gartavik.dazit.activ.data.settings.AppSettingsImpl
import ch.gartavik.dazit.viadi.activation.ActivationResult
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.location.Location
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivJourneyActivationApiTest {

    /** Runs an activation against a server that answers the post (or not) and never a poll, and cancels it after [cancelAfter] ms. */
    private fun cancelledActivation(postAnswered: Boolean, cancelAfter: Long): ActivationResult? {
        // Held requests wait on this latch for up to 10 seconds; the finally block counts it down
        // so that blocked handler threads return before the server stops.
        val open = CountDownLatch(1)
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // A cached pool gives each exchange its own thread, so one held request doesn't stop
            // the server from taking others.
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange ->
                if (postAnswered && exchange.requestMethod == "POST") {
                    val body = """{"journeyActivationId":"A1"}""".toByteArray()
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                } else {
                    open.await(10, TimeUnit.SECONDS)
                    exchange.close()
                }
            }
            start()
        }
        // setProperty returns the former value, which the next lines restore once Retrofit is
        // built, or clear if there was none.
        val backendUrl = System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        val module = NetworkModule()
        val retrofit = module.activRetrofitWithoutCaching(
            module.okHttpClientWithoutCaching(RuntimeEnvironment.getApplication()), SerializationModule().json()
        )
        backendUrl?.let { System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, it) } ?: System.clearProperty(NetworkModule.BACKEND_URL_PROPERTY)
        val api = ActivJourneyActivationApi(retrofit, AppSettingsImpl(RuntimeEnvironment.getApplication()))
        // POLLING_INTERVAL lives on the companion object, so this value is shared by every
        // ActivJourneyActivationApi in the JVM.
        ActivJourneyActivationApi.POLLING_INTERVAL = 1
        var result: ActivationResult? = null
        try {
            runBlocking {
                // The activation runs on another thread, while runBlocking's own thread runs the
                // delay and the cancel.
                val activation = launch(Dispatchers.IO) {
                    // result is assigned only if activateJourney returns. A cancellation that ends
                    // it with CancellationException leaves result null, which is what both tests
                    // assert.
                    result = api.activateJourney(
                        Journey(journeyReferenceId = "D1"), Location(47.59, 7.61),
                        CustomsOffice("CH003151", "Basel"), Area.TransitDirection.IN,
                    )
                }
                delay(cancelAfter)
                // cancelAndJoin waits until the coroutine has finished, so result is final when it
                // is returned.
                activation.cancelAndJoin()
            }
        } finally {
            open.countDown()
            server.stop(0)
        }
        return result
    }

    /**
     * With the POST never answered, cancelling after 500 ms hits the activation while it waits for
     * that reply.
     */
    @Test
    fun cancellingWhileThePostIsOpenEndsWithoutAResult() = assertNull(cancelledActivation(postAnswered = false, cancelAfter = 500))

    /**
     * The POST is answered at once and every later request is held, so cancelling after 1600 ms
     * hits a request that came after the answered POST.
     */
    @Test
    fun cancellingWhileAPollIsOpenEndsWithoutAResult() = assertNull(cancelledActivation(postAnswered = true, cancelAfter = 1600))
}
