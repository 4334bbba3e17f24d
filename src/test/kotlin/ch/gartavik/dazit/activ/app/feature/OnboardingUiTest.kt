/*
 * Walks a new user through the three onboarding screens and checks what each answer stores: the
 * settings flags, the Dynatrace data-collection level, and whether the periodic maintenance work
 * is scheduled. The stub backend is shared by the whole class, and each test installs a test
 * WorkManager that builds work with the app's factory. The helpers click a view or answer the
 * permission dialog and then let AppLauncher settle, so every assertion sees the finished
 * navigation.
 */
package ch.gartavik.dazit.activ.app.feature

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.NotificationManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.Settings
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
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** First run: location permission, privacy opt-in and notification opt-in, as a new user goes through them. */
@RunWith(RobolectricTestRunner::class)
class OnboardingUiTest {

    /**
     * The App instance Robolectric made; its workerFactory is handed to the test WorkManager
     * below.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    @Before
    fun setUp() {
        // The app's own workerFactory builds scheduled work as it would on a device. The
        // SynchronousExecutor runs WorkManager's bookkeeping on the calling thread, so enqueued
        // work is visible right away.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build()
        )
    }

    companion object {
        private lateinit var backend: StubBackend

        /** Before the App is made: it builds the worker factory's backend client in onCreate. */
        @JvmStatic @BeforeClass
        fun startBackend() {
            backend = StubBackend.start(port = 0)
            AppLauncher.useBackend(backend)
        }

        @JvmStatic @AfterClass
        fun stopBackend() = backend.stop()
    }

    /**
     * The !! fails the test if the view is absent. settle lets navigation and stored settings
     * finish before the next check.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<android.view.View>(id)!!.performClick()
        AppLauncher.settle()
    }

    /** Answers the system's permission dialog that the continue button opened. */
    private fun MainActivity.answerLocationRequest(granted: Boolean) {
        // Robolectric records the last requestPermissions call; exactly fine location must have
        // been requested.
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Granting in the shadow first makes the app's own permission checks agree with the result
        // passed to the activity.
        if (granted) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Delivers the answer the way the system dialog would, reusing the recorded request code.
        onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED)
        )
        AppLauncher.settle()
    }

    /**
     * Looks up the unique maintenance work by name; an empty list means it was never enqueued.
     */
    private fun maintenanceWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(MaintenanceNotificationWorker.UNIQUE_WORK_NAME).get()

    @Test
    fun grantReportingOffNotificationsOn_leadsToTheCreateScreen() {
        val activity = AppLauncher.launch().get()
        assertEquals("location_permission_fragment", AppLauncher.destination(activity))
        activity.click(R.id.continue_btn)
        activity.answerLocationRequest(granted = true)
        assertEquals("privacy_opt_in_fragment", AppLauncher.destination(activity))

        // Reject on the privacy screen keeps reporting off, still marks the notice as shown, and
        // sets Dynatrace to collect nothing.
        activity.click(R.id.reject_btn)
        assertFalse(activity.appSettings.reportingAllowed)
        assertTrue(activity.appSettings.privacyNoticeShown)
        assertEquals(DataCollectionLevel.OFF, Dynatrace.userPrivacyOptions.dataCollectionLevel)
        assertEquals("notificationOptInFragment", AppLauncher.destination(activity))

        // The notification screen reuses the accept_btn and reject_btn ids, so this accept now
        // opts in to maintenance notifications.
        activity.click(R.id.accept_btn)
        assertTrue(activity.appSettings.maintenanceNotificationsAllowed)
        assertTrue(activity.appSettings.notificationsNoticeShown)
        // single() also proves the work was enqueued only once; its repeat interval must be 60
        // minutes.
        val work = maintenanceWork().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.MINUTES.toMillis(60), work.periodicityInfo?.repeatIntervalMillis)
        assertEquals("trip_editor", AppLauncher.destination(activity))

        // The scheduled work runs through the app's own WorkerFactory and posts the announcements.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        // The shadow NotificationManager is fetched first. The settle then lets the worker's
        // posting finish before the check that at least one notification was posted.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        AppLauncher.settle()
        assertTrue(posted.allNotifications.isNotEmpty())
    }

    @Test
    fun alreadyGrantedReportingOnNotificationsOff() {
        // With the permission already granted, continue opens no dialog, so the next click lands
        // on the privacy screen's accept.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val activity = AppLauncher.launch().get()
        activity.click(R.id.continue_btn)
        activity.click(R.id.accept_btn)
        assertTrue(activity.appSettings.reportingAllowed)
        assertEquals(DataCollectionLevel.USER_BEHAVIOR, Dynatrace.userPrivacyOptions.dataCollectionLevel)

        // Reject on the notification screen stores the opt-out and enqueues no maintenance work at
        // all.
        activity.click(R.id.reject_btn)
        assertFalse(activity.appSettings.maintenanceNotificationsAllowed)
        assertTrue(maintenanceWork().isEmpty())
        assertEquals("trip_editor", AppLauncher.destination(activity))
    }

    @Test
    fun neverAskAgain_isRemembered_andContinueThenOpensTheAppSettings() {
        // A denial is stored as never-ask-again, and the screen stays on the permission step.
        val activity = AppLauncher.launch().get()
        activity.click(R.id.continue_btn)
        activity.answerLocationRequest(granted = false)
        assertTrue(activity.appSettings.neverAskAgainLocationPermission)
        assertEquals("location_permission_fragment", AppLauncher.destination(activity))

        // Clears earlier intents so nextStartedActivity returns the one from this click: the
        // app-details settings screen.
        shadowOf(app).clearNextStartedActivities()
        activity.click(R.id.continue_btn)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
