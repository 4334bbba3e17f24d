/*
 * Opens each settings screen from the create screen's toolbar menu and checks its behaviour. The
 * language list switches the UI language, and the disclaimer switches change stored settings, the
 * Dynatrace level and the maintenance work. The licence list opens links, and the data-protection
 * page hides its progress bar once loaded. Each test starts a stub backend and a synchronous test
 * WorkManager, then launches once to get past the first run.
 */
package ch.gartavik.dazit.activ.app.feature

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import ch.gartavik.dazit.activ.app.App
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.app.service.notification.MaintenanceNotificationWorker
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The settings screens, reached from the create screen's menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsUiTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = StubBackend.start(port = 0)
        AppLauncher.useBackend(backend)
        // Same setup as the onboarding test: work is built by the app's factory and WorkManager's
        // bookkeeping runs on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build()
        )
        AppLauncher.launch() // the first run, so the next start opens the create screen
    }

    @After
    fun tearDown() = backend.stop()

    /** Starts the app and picks [menuItem] from the create screen's menu. */
    private fun openFromMenu(menuItem: Int): ActivityController<MainActivity> {
        // Each call launches a fresh activity. The menu action runs directly on the toolbar's menu
        // instead of opening the overflow, and settle lets the navigation finish.
        val controller = AppLauncher.launch()
        controller.get().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(menuItem, 0)
        AppLauncher.settle()
        return controller
    }

    /**
     * Returns the current screen's list; both the language and the licence screens use
     * R.id.recycler_view.
     */
    private fun rows(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recycler_view)!!

    private fun maintenanceWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(MaintenanceNotificationWorker.UNIQUE_WORK_NAME).get()

    @Test
    fun language_tapStoresItAndTheScreenSwitchesToIt() {
        val controller = openFromMenu(R.id.language_menu_item)
        val list = rows(controller.get())
        // Reads the rows in display order; childCount counts only attached rows, so all four must
        // be laid out.
        val names = (0 until list.childCount).map { list.getChildAt(it)!!.findViewById<android.widget.TextView>(R.id.name)!!.text.toString() }
        assertEquals(listOf("Deutsch", "Français", "Italiano", "English"), names)
        // At start the fourth row, English, carries the check mark.
        assertTrue(list.getChildAt(3)!!.findViewById<View>(R.id.check)!!.isShown)

        // Tapping Français stores it. The screen is then read again through the controller, and it
        // must show French text on the language screen.
        list.getChildAt(1)!!.performClick()
        AppLauncher.settle()
        val recreated = controller.get()
        assertEquals("language", AppLauncher.destination(recreated))
        assertTrue(AppLauncher.screenTexts(recreated).contains("Langue"))
        // The check mark has moved: row 1 shows it and row 3 no longer does.
        assertTrue(rows(recreated).getChildAt(1)!!.findViewById<View>(R.id.check)!!.isShown)
        assertFalse(rows(recreated).getChildAt(3)!!.findViewById<View>(R.id.check)!!.isShown)
    }

    @Test
    fun disclaimer_switchesChangeSettingsAndWorker_buttonOpensLicences() {
        val activity = openFromMenu(R.id.disclaimer_menu_item).get()
        val texts = AppLauncher.screenTexts(activity)
        assertTrue(texts.any { it.startsWith("This app declares your customs transit journey") })
        assertTrue(texts.any { it.endsWith("3.20.0 (766)") })

        // The first click turns notifications on and enqueues the unique work. The second turns
        // them off and cancels it, leaving one CANCELLED entry under the same name.
        activity.findViewById<SwitchCompat>(R.id.sw_notifications)!!.performClick()
        assertTrue(activity.appSettings.maintenanceNotificationsAllowed)
        assertEquals(WorkInfo.State.ENQUEUED, maintenanceWork().single().state)
        activity.findViewById<SwitchCompat>(R.id.sw_notifications)!!.performClick()
        assertFalse(activity.appSettings.maintenanceNotificationsAllowed)
        assertEquals(WorkInfo.State.CANCELLED, maintenanceWork().single().state)

        // The reporting switch here works like accept on the privacy screen: stored as allowed,
        // with USER_BEHAVIOR collection.
        activity.findViewById<SwitchCompat>(R.id.optin_btn)!!.performClick()
        assertTrue(activity.appSettings.reportingAllowed)
        assertEquals(DataCollectionLevel.USER_BEHAVIOR, Dynatrace.userPrivacyOptions.dataCollectionLevel)

        // The licence screen opens in place in the same activity, so settle lets that navigation
        // finish.
        activity.findViewById<View>(R.id.show_licenses_btn)!!.performClick()
        AppLauncher.settle()
        assertEquals("licenses", AppLauncher.destination(activity))
    }

    @Test
    fun licences_listTheShippedEntries_aTapOpensTheUrl() {
        val activity = openFromMenu(R.id.disclaimer_menu_item).get()
        activity.findViewById<View>(R.id.show_licenses_btn)!!.performClick()
        AppLauncher.settle()
        val texts = AppLauncher.screenTexts(activity)
        // The list shows library names and licence names side by side.
        assertTrue(texts.containsAll(listOf("AndroidX libraries", "Dagger", "Apache License 2.0")))

        // Clears older intents so the check sees only the link intent fired by the first row.
        shadowOf(app).clearNextStartedActivities()
        rows(activity).getChildAt(0)!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", opened.dataString)
    }

    @Test
    fun dataProtection_loadsTheUrl_progressUntilFinished() {
        val activity = openFromMenu(R.id.dataprotection_menu_item).get()
        val webView = activity.findViewById<WebView>(R.id.webview)!!
        val progress = activity.findViewById<View>(R.id.progressbar)!!
        // The WebView is pointed at the dataprotection_url string resource, and the progress bar
        // shows while it loads.
        assertEquals(activity.getString(R.string.dataprotection_url), shadowOf(webView).lastLoadedUrl)
        assertTrue(progress.isShown)

        // Robolectric's WebView loads nothing, so the page end is signalled by calling the
        // client's onPageFinished directly. The app's client must then hide the progress bar.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, progress.visibility)
    }
}
