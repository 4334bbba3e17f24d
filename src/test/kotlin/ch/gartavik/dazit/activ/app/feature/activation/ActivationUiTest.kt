/*
 * Drives whole journeys through the real app under Robolectric. A returning user sets up the
 * create screen and presses start, and the test plays Android's part by running each
 * ActivationService intent the app sends. Positions fed through DeviceLocationClient move the
 * device into an office's tracking and activation areas, while the stub backend answers the
 * declaration and activation calls. await idles the main looper until a screen appears. tearDown
 * closes the service and every activity, so nothing runs on into the next test.
 */
package ch.gartavik.dazit.activ.app.feature.activation

import android.Manifest
import androidx.appcompat.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.data.journeyactivation.ActivJourneyActivationApi
import ch.gartavik.dazit.activ.data.journeydeclaration.ActivJourneyDeclarationApi
import ch.gartavik.dazit.activ.domain.CETStandardDateTimeFormatter
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import ch.gartavik.dazit.stub.device.DeviceLocationClient
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.location.Location
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/** The start button, the declaration, the drive to the border, the result screen and the end, as a driver uses them. */
@RunWith(RobolectricTestRunner::class)
class ActivationUiTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: StubBackend
    private lateinit var activity: MainActivity
    /**
     * Null until runService builds the service. It is reused across commands and set back to null
     * once ACTION_STOP destroys it.
     */
    private var service: ServiceController<ActivationService>? = null
    /**
     * Every launched activity controller, so tearDown can pause, stop and destroy each one.
     */
    private val screens = mutableListOf<ActivityController<MainActivity>>()
    // the app's own current journey (the service is injected from the app's graph)
    private val journeys get() = ActivationService().journeyRepository

    @Before
    fun setUp() {
        backend = StubBackend.start(port = 0)
        AppLauncher.useBackend(backend)
        // Replaces the device location source with one the test moves by hand.
        DeviceLocationClient.install()
        // Sets both APIs' polling interval to 1 so the stub's answers arrive within await's time
        // limit.
        ActivJourneyDeclarationApi.POLLING_INTERVAL = 1
        ActivJourneyActivationApi.POLLING_INTERVAL = 1
        // Fine location is granted by default; individual tests deny it where needed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        // Destroys a service still running, for example after a test that never sent ACTION_STOP.
        service?.destroy()
        // the app is closed as Android closes it, so nothing of it runs on into the next test
        screens.forEach { it.pause().stop().destroy() }
        backend.stop()
    }

    /** A returning user with plate ZH 123456 and the document [mrn] on the create screen, who picks Switzerland from the list. */
    private fun openCreateScreen(mrn: String = "26CH000000001234A1", privacyAnswered: Boolean = true) {
        // The first launch goes through the first-run path. The preferences and journey written
        // after it shape the second launch.
        screens += AppLauncher.launch()
        // Sets whether the privacy question counts as answered and turns show_tutorial off. commit
        // writes both before the launch below reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("privacy_notice_shown", privacyAnswered).putBoolean("show_tutorial", false).commit()
        runBlocking {
            // Stores a journey with the plate and one document already marked VALID but no
            // country, so the country still has to be picked.
            journeys.set(Journey(
                vehicle = Vehicle("ZH 123456"),
                documents = setOf(T1T2Document(Date(), mrn, Plausibility(state = Plausibility.State.VALID))),
            ))
        }
        activity = AppLauncher.launch().also { screens += it }.get()
        // Types "switz" into the country search and clicks the row at adapter position 1 once the
        // list has settled; the assertion below expects Switzerland there.
        click(R.id.country_card)
        activity.findViewById<EditText>(R.id.search_input)!!.setText("switz")
        AppLauncher.settle(quietMillis = 300)
        activity.findViewById<RecyclerView>(R.id.recycler_view)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppLauncher.settle(quietMillis = 300)
        // Picking a country makes the app send ACTION_VALIDATE. Robolectric only records started
        // services, so the test must run it here.
        runService(ActivationService.ACTION_VALIDATE)
        AppLauncher.settle(quietMillis = 300)
        assertEquals("trip_editor", AppLauncher.destination(activity))
        // The country must be stored on the current journey, not only shown on screen.
        assertEquals(Country("CH", "Switzerland"), runBlocking { journeys.get() }.vehicle.country)
    }

    /** Presses start and confirms the start without a JRN. */
    private fun pressStart() {
        click(R.id.btn_start_journey)
        confirm()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.settle(quietMillis = 300)
    }

    /** Runs the intent the app sent to ActivationService, as Android would. */
    private fun runService(action: String) {
        // Takes the recorded service intents in order, discarding those with other actions, until
        // the requested one. It throws NoSuchElementException if that action was never sent.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.action == action }
        // The first command creates the service, and later commands go to the same instance, as
        // with a service that keeps running.
        service = (service ?: Robolectric.buildService(ActivationService::class.java, intent).create())
            .withIntent(intent).startCommand(0, 1)
        // After ACTION_STOP the service is destroyed and forgotten, so the next command creates a
        // new one.
        if (action == ActivationService.ACTION_STOP) service!!.destroy().also { service = null }
    }

    private fun click(id: Int) {
        activity.findViewById<android.view.View>(id)!!.performClick()
        AppLauncher.settle(quietMillis = 300)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun await(destination: String) {
        // Polls up to 300 times with 100 ms sleeps, about 30 s, idling the main looper each round
        // so posted navigation runs. If the screen never appears, the final assertEquals fails and
        // reports the last destination.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AppLauncher.destination(activity) == destination) return
            Thread.sleep(100)
        }
        assertEquals(destination, AppLauncher.destination(activity))
    }

    /**
     * Reads the text extra (android.text) of the posted notification with the given id; the
     * default is the activation notification.
     */
    private fun notificationText(id: Int = R.id.activation_notification) = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(id).extras.getCharSequence("android.text").toString()

    /** Drives into the office's tracking area (0.02 south of its centre), then into its activation area. */
    private fun driveThrough(latitude: Double, longitude: Double) = runBlocking {
        // The point 0.02 south of the office must bring APPROACHING_BORDER on the trip_started
        // screen before the office centre itself is sent.
        DeviceLocationClient.drive(listOf(Location(latitude - 0.02, longitude)))
        await("trip_started")
        assertEquals(Journey.State.APPROACHING_BORDER, journeys.get().state)
        DeviceLocationClient.drive(listOf(Location(latitude, longitude)))
        await("trip_activation_done")
    }

    private fun startAndDeclare() {
        openCreateScreen()
        pressStart()
        runService(ActivationService.ACTION_START)
        await("trip_started")
        // After ACTION_START the service runs in the foreground with the activation notification,
        // showing the started title.
        assertEquals(R.id.activation_notification, shadowOf(service!!.get()).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.trip_started_title), notificationText())
    }

    @Test
    fun startAsksForThePrivacyNoticeAndTheLocationPermissionFirst() {
        openCreateScreen(privacyAnswered = false)
        pressStart()
        assertEquals("privacy_opt_in_fragment", AppLauncher.destination(activity))
        // Back leaves the privacy screen. Marking the notice as shown and denying location then
        // makes the next start stop at the location permission screen.
        activity.onBackPressedDispatcher.onBackPressed()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("privacy_notice_shown", true).commit()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        pressStart()
        assertEquals("location_permission", AppLauncher.destination(activity))
        // Neither refusal may let the activation service run.
        assertFalse(ActivationService.isRunning)
    }

    @Test
    fun declaredJourneyIsActivatedWithGoAtAFreeOffice_theCodeScreenKeepsTheEndTimer() {
        startAndDeclare()
        // Per the test name, an office that lets the journey go; the result screen and the
        // notification both show the GO title.
        driveThrough(47.5905, 7.6093)
        val journey = runBlocking { journeys.get() }
        assertEquals(app.getString(R.string.result_go_title), text(R.id.title))
        assertEquals("ZH 123456 (CH)", text(R.id.license_plate_and_country))
        assertEquals(CETStandardDateTimeFormatter.formatter.format(journey.activation!!.timestamp), text(R.id.activation_date_and_time))
        assertEquals(app.getString(R.string.newTripEntry_document_input), text(R.id.document_count))
        assertEquals(app.getString(R.string.result_go_title), notificationText())

        // Ending right after activation is blocked: the button is disabled and shows a countdown
        // of 04:xx or 05:xx in brackets.
        click(R.id.end_journey_btn)
        val locked = text(R.id.end_journey_btn)
        assertTrue(locked, locked.matches(Regex(".*\\(0[45]:\\d\\d\\)")))
        assertFalse(activity.findViewById<TextView>(R.id.end_journey_btn)!!.isEnabled)

        // Leaving to the code-image screen and coming back must keep the same timer running: a
        // second later the text still matches the pattern but has changed.
        click(R.id.btn_code_images)
        assertEquals("imageCodeFragment", AppLauncher.destination(activity))
        activity.onBackPressedDispatcher.onBackPressed()
        await("trip_activation_done")
        // Just over one second, so the displayed countdown must have ticked at least once.
        Thread.sleep(1100)
        AppLauncher.settle(quietMillis = 300)
        assertTrue(text(R.id.end_journey_btn).matches(Regex(".*\\(0[45]:\\d\\d\\)")))
        assertTrue(text(R.id.end_journey_btn) != locked)
    }

    @Test
    fun withGpsOffTheScreensShowOneLocationDialog_switchingGpsOnClosesIt() {
        // GPS is off while the network provider stays on.
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Counts dialogs tagged error_dialog in the current screen's fragment manager; more than
        // one would mean a screen added a duplicate.
        fun locationDialogs() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.count { it.tag == "error_dialog" }
        startAndDeclare()
        assertEquals(1, locationDialogs())
        driveThrough(47.5905, 7.6093)
        assertEquals(1, locationDialogs())
        // Switching GPS on must close the dialog without any user action.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppLauncher.settle(quietMillis = 300)
        assertEquals(0, locationDialogs())
    }

    @Test
    fun startWithFineLocationRevokedTellsTheDriverToGrantIt() {
        openCreateScreen()
        pressStart()
        // the location service permission is granted at install; the driver then revoked fine location
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The two arrays are parallel: FOREGROUND_SERVICE_LOCATION is flagged granted and fine
        // location is flagged 0, so only fine location is missing when the service starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            requestedPermissions = arrayOf(Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED, 0)
        }
        runService(ActivationService.ACTION_START)
        // The warning goes to the second notification id, not the foreground one.
        assertEquals(app.getString(R.string.notification_deniedLocationPermission_message), notificationText(R.id.activation_notification_2))
    }

    @Test
    fun endingAnActivatedJourneyArchivesItAndReturnsToTheCreateScreen() {
        startAndDeclare()
        driveThrough(47.5905, 7.6093)
        // five minutes pass after the activation
        runBlocking {
            val journey = journeys.get()
            // Moves the activation 301 s into the past, one second beyond five minutes, so the end
            // button is unlocked after the settle.
            journeys.set(journey.copy(activation = journey.activation!!.copy(timestamp = Date(System.currentTimeMillis() - 301_000))))
        }
        AppLauncher.settle(quietMillis = 300)
        click(R.id.end_journey_btn)
        confirm()
        // Confirming the end sends ACTION_STOP. Running it must archive the journey and reset the
        // current one, after which runService destroys the service.
        runService(ActivationService.ACTION_STOP)
        await("trip_archived")
        val archived = runBlocking { ActivationService().journeyArchive.getAll() }
        assertEquals(Journey.State.ARCHIVED, archived.single().state)
        // The archived copy carries no JRN document, and the current journey is back to a fresh
        // NOT_STARTED one.
        assertEquals(null, archived.single().jrnDocument)
        assertEquals(Journey.State.NOT_STARTED, runBlocking { journeys.get() }.state)
        assertEquals(app.getString(R.string.trip_done_title), notificationText(R.id.activation_notification_2))
        click(R.id.finish_btn)
        assertEquals("trip_editor", AppLauncher.destination(activity))
    }

    @Test
    fun controlledOfficeStopsTheJourneyWithTheOfficeInfo() {
        startAndDeclare()
        // Per the test name, a controlled office. The screen must show the STOP subtitle, the
        // office name Chiasso and that office's info strings.
        driveThrough(45.8406, 9.0285)
        val texts = AppLauncher.screenTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf(
            app.getString(R.string.result_stop_subtitle), "Chiasso",
            app.getString(R.string.customs_office_info_CH005081_info), app.getString(R.string.customs_office_info_CH005081_secondary_name),
        )))
        assertEquals(app.getString(R.string.result_stop_title), notificationText())
    }

    @Test
    fun declarationWithAnUnregisteredMrnShowsTheErrorScreen_editGoesBackToCreate() {
        // An MRN the stub backend does not recognise, so the declaration fails and the app shows
        // the declaration-error screen.
        openCreateScreen(mrn = "26DE123456789012A0")
        pressStart()
        runService(ActivationService.ACTION_START)
        await("trip_declaration_done_error")
        assertEquals(app.getString(R.string.trip_declaration_done_error_message), notificationText())
        // Edit makes the app send ACTION_STOP. Running it resets the journey to NOT_STARTED and
        // returns to the create screen.
        click(R.id.edit_trip_btn)
        runService(ActivationService.ACTION_STOP)
        await("trip_editor")
        assertEquals(Journey.State.NOT_STARTED, runBlocking { journeys.get() }.state)
    }
}
