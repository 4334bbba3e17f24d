// The start command's runner (./start.sh), not a test: starts the stand-in backend and the app's own App and
// MainActivity under Robolectric, the app's host on these machines, and prints where the app landed. The app's
// stored data (its SharedPreferences) is kept in target/start-state between starts.
package ch.gartavik.dazit.stub.device

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.stub.backend.StubBackend
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val backend = StubBackend.start()
        AppLauncher.useBackend(backend)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = File(app.dataDir, "shared_prefs")
        val state = File(System.getProperty("start.state") ?: "target/start-state", "shared_prefs")
        // Only shared_prefs files carry over between runs, so databases and other files under the
        // data dir start empty, unlike a device, which keeps all of an app's data.
        state.listFiles()?.forEach { it.copyTo(File(prefs, it.name), overwrite = true) }

        val activity = AppLauncher.launch(System.getProperty("start.uri")?.takeIf { it.isNotBlank() }).get()

        println("=== The app landed on: ${AppLauncher.destination(activity)}")
        AppLauncher.screenTexts(activity).forEach { println("  | $it") }
        // The app's writes are queued; let them reach its files before keeping them.
        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null)
        prefs.listFiles()?.forEach { it.copyTo(File(state, it.name), overwrite = true) }
        backend.stop()
    }
}
