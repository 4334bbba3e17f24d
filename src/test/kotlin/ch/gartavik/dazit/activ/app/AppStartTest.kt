/*
 * Checks under Robolectric which screen the app opens on launch: onboarding the first time, the
 * create screen afterwards, and the started-journey screen when a stored journey is running.
 * Before each test a stub backend is started and handed to AppLauncher, and it is stopped
 * afterwards.
 */
package ch.gartavik.dazit.activ.app

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts as Android starts it: its App, then MainActivity from the launcher. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private lateinit var backend: StubBackend

    @Before
    fun startBackend() {
        backend = StubBackend.start(port = 0)
        AppLauncher.useBackend(backend)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun firstStartOpensOnboarding_laterStartsOpenTheCreateScreen() {
        // The application Robolectric created must be the app's own App class, so the checks below
        // run against its real setup.
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is App)

        // The first launch shows the location permission step. The second launch in the same test
        // finds the first run recorded and skips onboarding.
        val first = AppLauncher.launch().get()
        assertEquals("location_permission_fragment", AppLauncher.destination(first))

        val second = AppLauncher.launch().get()
        assertEquals("trip_editor", AppLauncher.destination(second))
        assertTrue(AppLauncher.screenTexts(second).contains("Start journey"))
    }

    @Test
    fun aRunningJourneyOpensTheActivationScreens() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // A first launch is done beforehand so the launch below is not a first run and skips
        // onboarding.
        AppLauncher.launch().get()
        // Writes a minimal journey JSON straight into the "journey" preferences. Every other field
        // falls back to the Journey defaults, so only state STARTED matters. commit finishes the
        // write synchronously before the next launch reads it.
        app.getSharedPreferences("journey", Context.MODE_PRIVATE).edit()
            .putString("journey", """{"state":"STARTED"}""").commit()

        val activity = AppLauncher.launch().get()
        assertEquals("trip_started", AppLauncher.destination(activity))
    }
}
