/*
 * Exercises the create screen end to end: MainActivity is launched through AppLauncher against a
 * StubBackend. The companion picks one backend port per class, because the app reads the backend
 * URL once. Each test instance starts a backend on that port and stops it afterwards. Helpers
 * launch past onboarding, let the looper and its clock run, and read back the current journey from
 * the journey preferences. The tests cover plate entry and validation, archived vehicle
 * suggestions, the country picker, data refresh against a stopped backend, announcements, menu
 * navigation and the tutorial.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.SerializationModule
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.app.feature.notification.NotificationAdapter
import ch.gartavik.dazit.activ.app.feature.notification.NotificationViewHolder
import ch.gartavik.dazit.activ.data.settings.AppSettingsImpl
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyRepository
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.notification.Notification
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import me.toptas.fancyshowcase.FancyShowCaseView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The create screen as a person uses it: started as a new user, past onboarding, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class CreateJourneyUiTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val json = SerializationModule().json()
    /**
     * Starting on the class-wide port keeps the URL the app already read valid; one test stops
     * this backend and replaces it on the same port.
     */
    private var backend = StubBackend.start(port)

    @After
    fun stopBackend() = backend.stop()

    companion object {
        // Stays 0 until useBackend records the port it was given.
        private var port = 0

        /** The App reads the backend URL when Robolectric creates it, before any @Before: set it once per class. */
        @BeforeClass
        @JvmStatic
        fun useBackend() = StubBackend.start(port = 0).let { port = it.port; AppLauncher.useBackend(it); it.stop() }
    }

    /** Lets the app run, its clock included (the tutorial's showcases wait before they appear). */
    private fun settle() {
        AppLauncher.settle(quietMillis = 500)
        // Moving the main looper's clock forward by a second runs delayed posts, and the second
        // settle waits out any work those posts start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppLauncher.settle(quietMillis = 500)
    }

    /** First start runs onboarding (and stores the version); the next start lands on the create screen. */
    private fun createScreen(tutorial: Boolean = false): MainActivity {
        AppLauncher.launch()
        // The flag is written between the two launches, so the second start reads the chosen
        // value.
        AppSettingsImpl(app).showTutorial = tutorial
        return AppLauncher.launch().get().also { settle(); assertEquals("trip_editor", AppLauncher.destination(it)) }
    }

    private fun journey() = runBlocking {
        // Reads the stored journey on every call, so each assertion sees what the screen saved.
        PreferencesJourneyRepository(json, app.getSharedPreferences("journey", Context.MODE_PRIVATE)).get()
    }

    private fun <T : View> MainActivity.view(id: Int): T = findViewById<T>(id)!!

    private fun MainActivity.click(id: Int) = view<View>(id).performClick().also { settle() }

    private fun MainActivity.text(id: Int) = view<TextView>(id).text.toString()

    private fun MainActivity.menu(id: Int) =
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0).also { settle() }

    private fun MainActivity.clickRow(position: Int) {
        view<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    @Test
    fun typedPlateReachesTheJourney_leavingTheFieldShowsTheErrorOfAnInvalidOne() {
        val activity = createScreen()
        val input = activity.view<EditText>(R.id.license_plate_input)
        input.requestFocus()
        input.setText("ZH 12345")
        settle()
        // A well-formed plate is saved to the journey while it is being typed.
        assertEquals("ZH 12345", journey().vehicle.licensePlate)

        input.setText("ZH_1")
        settle()
        // The invalid plate is saved too. Its error appears only once the field is left with the
        // done action, which is why the error is checked after this line.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        settle()
        assertEquals("ZH_1", journey().vehicle.licensePlate)
        assertEquals(activity.getString(R.string.validateLicensePlate_alert_message),
            activity.view<TextInputLayout>(R.id.license_plate_input_layout).error)
    }

    @Test
    fun aSecondJourneyOffersTheArchivedVehicleOnce_pickingItSetsPlateAndCountry() {
        val vehicle = Vehicle("BE 777", Country("DE", "Germany"))
        val archive = PreferencesJourneyArchive(json, app.getSharedPreferences("journey_archive", Context.MODE_PRIVATE))
        // Two archived journeys share one vehicle. The single suggestion asserted below shows that
        // duplicates are merged.
        runBlocking { repeat(2) { archive.add(Journey(state = Journey.State.ARCHIVED, vehicle = vehicle)) } }
        val activity = createScreen()

        val input = activity.view<AutoCompleteTextView>(R.id.license_plate_input)
        input.requestFocus()
        input.setText("BE")
        settle()
        assertEquals(1, input.adapter.count)
        input.showDropDown()
        settle()
        // Selecting the first entry and then completing it is how a tap on the suggestion is
        // played back.
        input.listSelection = 0
        settle()
        input.performCompletion()
        settle()

        // The whole vehicle is compared, so the country comes from the archive along with the
        // plate.
        assertEquals(vehicle, journey().vehicle)
        assertEquals("Germany", activity.text(R.id.country_name))
    }

    @Test
    fun pickedCountryShowsWithPlateAndSurvivesARestart_tappingItAgainClearsIt() {
        var activity = createScreen()
        activity.view<EditText>(R.id.license_plate_input).setText("ZH 12345")
        settle()
        activity.click(R.id.country_card)
        assertEquals("countries", AppLauncher.destination(activity))
        activity.view<EditText>(R.id.search_input).setText("switz")
        settle()
        // The search leaves one matching country under its header, so the country is at position
        // 1.
        assertEquals(2, activity.view<RecyclerView>(R.id.recycler_view).adapter!!.itemCount) // header + row
        activity.clickRow(1)

        assertEquals("trip_editor", AppLauncher.destination(activity))
        assertEquals("Switzerland", activity.text(R.id.country_name))
        assertEquals(View.VISIBLE, activity.view<View>(R.id.flag).visibility)

        // A fresh launch shows that plate and country were read back from storage, not kept in the
        // old activity.
        activity = AppLauncher.launch().get()
        assertEquals("ZH 12345", activity.text(R.id.license_plate_input))
        assertEquals("Switzerland", activity.text(R.id.country_name))

        activity.click(R.id.country_card)
        activity.clickRow(1) // the selected country, under its own header
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        // Tapping the already selected country clears it; the card then shows its placeholder text
        // and the stored vehicle has no country.
        assertEquals(activity.getString(R.string.newTripEntry_country_input), activity.text(R.id.country_name))
        assertEquals(null, journey().vehicle.country)
    }

    @Test
    fun refreshWithTheServerDownShowsTheError_retryWorksOnceItIsUp_resetClearsTheJourney() {
        AppLauncher.launch()
        // The flag is cleared here and set again once the start-up checks pass, which is what the
        // polling below waits for.
        val settings = AppSettingsImpl(app).apply { showTutorial = false; refreshGeofencesAndCustomsOffices = false }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).create()
        // Waits up to 500 times 10 ms, so the backend is stopped only after those checks and
        // before the data refresh that should fail.
        repeat(500) { if (!settings.refreshGeofencesAndCustomsOffices) Thread.sleep(10) } // set once the checks passed
        backend.stop()
        // Finishing the activity's lifecycle now runs the refresh against the stopped backend.
        val activity = controller.start().postCreate(null).resume().visible().get().also { settle() }
        assertEquals("trip_editor", AppLauncher.destination(activity))
        assertEquals(View.VISIBLE, activity.view<View>(R.id.btn_refresh_data_retry).visibility)
        assertEquals(activity.getString(R.string.refresh_data_state_error), activity.text(R.id.tv_refresh_data_state))

        // A new backend on the same port lets the retry reach the URL the app already holds.
        backend = StubBackend.start(port = port)
        activity.click(R.id.btn_refresh_data_retry)
        assertEquals(activity.getString(R.string.refresh_data_state_success), activity.text(R.id.tv_refresh_data_state))
        assertEquals(View.VISIBLE, activity.view<View>(R.id.btn_start_journey).visibility)

        activity.view<EditText>(R.id.license_plate_input).setText("ZH 12345")
        settle()
        activity.click(R.id.btn_reset_data_retry)
        assertEquals("", journey().vehicle.licensePlate)
        assertEquals("", activity.text(R.id.license_plate_input))
    }

    @Test
    fun announcementsAreListed_anErrorAnnouncementDisablesTheInputs() {
        // An ERROR announcement whose maintenance window includes the present, alongside the
        // announcements the backend already serves.
        backend.addAnnouncement(
            """{"id":"9","applicationID":80,"escalation":"ERROR","maintenanceFrom":"2020-01-01T00:00:00+01:00",
            "maintenanceTo":"2099-01-01T00:00:00+01:00","texts":[{"language":"en","title":"Down for maintenance",
            "description":"No journeys now.","link":""}]}"""
        )
        val activity = createScreen()
        val texts = AppLauncher.screenTexts(activity)
        assertTrue(texts.toString(), listOf("New customs offices", "No journey can be activated during the maintenance.", "No journeys now.").all { it in texts })

        assertFalse(activity.view<View>(R.id.license_plate_input).isEnabled)
        activity.click(R.id.country_card)
        // While the error announcement is active, tapping the country card does not leave the
        // create screen.
        assertEquals("trip_editor", AppLauncher.destination(activity))

        // a row that showed the info announcement and is bound to the error one no longer opens the link
        val list = activity.view<RecyclerView>(R.id.notification_holder)
        val announcements = (list.adapter as NotificationAdapter).currentList
        val row = list.findViewHolderForAdapterPosition(announcements.indexOfFirst { it.escalation == Notification.Escalation.INFO }) as NotificationViewHolder
        // Drains activities that were started earlier, so the next check sees only what the click
        // starts.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        row.itemView.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // Rebinding the same holder to the ERROR announcement must drop the link behaviour the
        // INFO binding set up.
        row.bind(announcements.first { it.escalation == Notification.Escalation.ERROR })
        row.itemView.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theMenuOpensEachScreen() {
        val activity = createScreen()
        mapOf(
            R.id.archive_menu_item to "archive", R.id.dataprotection_menu_item to "dataprotection_fragment",
            R.id.disclaimer_menu_item to "disclaimer", R.id.language_menu_item to "language",
        ).forEach { (item, screen) ->
            activity.menu(item)
            assertEquals(screen, AppLauncher.destination(activity))
            // Back returns to the create screen before the next item is tried.
            activity.onBackPressedDispatcher.onBackPressed()
            settle()
        }
    }

    @Test
    fun theTutorialShowsItsThreeStepsOnFirstRunAndFromTheMenu() {
        // Launching with the tutorial flag set shows its first showcase right away.
        val activity = createScreen(tutorial = true)
        val steps = listOf(
            R.id.license_plate_tutorial_continue_btn, R.id.country_tutorial_continue_btn, R.id.documents_tutorial_finish_btn
        )
        // Showcases are added straight to the window's decor view, so they are found there rather
        // than in the fragment's layout.
        fun showcases() = (activity.window.decorView as ViewGroup).children.filterIsInstance<FancyShowCaseView>().toList()
        fun runThrough() {
            steps.forEach { button ->
                showcases().single().findViewById<View>(button)!!.performClick()
                settle()
            }
            assertTrue(showcases().isEmpty())
        }
        runThrough()
        // Finishing the tutorial clears the flag, so later starts skip it.
        assertFalse(AppSettingsImpl(app).showTutorial)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.notification_holder).visibility)

        activity.menu(R.id.tutorial_menu_item)
        // While the tutorial runs from the menu, the notification list is hidden; it returns when
        // the tutorial ends.
        assertEquals(View.GONE, activity.view<View>(R.id.notification_holder).visibility)
        runThrough()
        assertEquals(View.VISIBLE, activity.view<View>(R.id.notification_holder).visibility)
    }
}
