/*
 * Drives MainActivity through an ActivityController against a stub backend. It checks importing a
 * journey by its JRN, typed on the import screen or arriving as a deep link at launch or while the
 * app runs, and the screen showing the activation code images. Each test stores a journey and
 * launches as a returning user. It then answers the dialogs and runs the ActivationService intents
 * the app sends, since Robolectric only records them. The stored journey's jrnDocument and its
 * plausibility show what the import and the backend check did.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import ch.gartavik.dazit.viadi.location.Location
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Importing a journey by its JRN (typed or as a deep link) and the code screen, as a driver uses them. */
@RunWith(RobolectricTestRunner::class)
class JourneyImportUiTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: StubBackend
    /**
     * Kept so a deep link can be delivered to the running activity; activity is read from it on
     * every use.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val journeys get() = ActivationService().journeyRepository
    /**
     * A journey number the stub backend knows, with the plate ZH 123456, as the first test shows.
     */
    private val jrn = "26CHJ0000000000010"
    /**
     * The deep link carries the JRN as its query parameter.
     */
    private val link = "activ://app/import?jrn=$jrn"
    private val vehicle = Vehicle("ZH 123456", Country("CH", "Switzerland"))

    @Before
    fun setUp() {
        backend = StubBackend.start(port = 0)
        AppLauncher.useBackend(backend)
    }

    @After
    fun tearDown() = backend.stop()

    /** A returning user whose current journey is [journey], opening the app (with [uri]). */
    private fun open(journey: Journey = Journey(vehicle = vehicle), uri: String? = null) {
        // The first launch only runs the app once, so the tutorial flag and journey written
        // afterwards are in place for the launch that counts.
        AppLauncher.launch()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_tutorial", false).commit()
        // Stored as given, with no vehicle forced onto it.
        runBlocking { journeys.set(journey) }
        // With a null uri this is a plain launch; otherwise the app starts from the deep link.
        controller = AppLauncher.launch(uri)
    }

    private fun click(id: Int) {
        // Searches the whole activity, not only the fragment on top.
        activity.findViewById<View>(id)!!.performClick()
        AppLauncher.settle(quietMillis = 300)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * When the app accepts the number, it starts ActivationService with ACTION_VALIDATE, which the
     * test then runs; a refused number starts no such intent, and runService would throw.
     */
    private fun typeJrn(number: String, accepted: Boolean = true) {
        activity.findViewById<EditText>(R.id.jrn_input)!!.apply { setText(number); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        AppLauncher.settle(quietMillis = 300)
        if (accepted) runService(ActivationService.ACTION_VALIDATE)
    }

    /** Runs the intent the app sent to ActivationService, as Android would. */
    private fun runService(action: String) {
        // Drains recorded service starts, skipping other actions, until the first with this
        // action; first throws NoSuchElementException if none matches.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.action == action }
        // Creates the service, delivers the intent once with start id 1, and destroys it: one
        // short run, as Android would do it.
        Robolectric.buildService(ActivationService::class.java, intent).create().startCommand(0, 1).destroy()
    }

    /** Lets time pass (the main thread's clock too) until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 rounds of 500 ms of looper time and 100 ms of real sleep; the last assert
        // fails if the condition still does not hold.
        repeat(100) { if (condition()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100) }
        assertTrue(condition())
    }

    /**
     * Reads the stored journey anew on each call.
     */
    private fun stored() = runBlocking { journeys.get() }

    private fun answerDialog(message: Int) {
        // The latest dialog must show the given message before its positive button is tapped.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppLauncher.screenTexts(activity).contains(app.getString(message)))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the answer only: Android runs a service the app starts at once (see runService), not after the screen settles
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun deepLinkWhileRunning() {
        // Delivers the link as a new intent to the activity that is already running.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, MainActivity::class.java))
        AppLauncher.settle(quietMillis = 300)
    }

    @Test
    fun typedJrnIsImportedAndValidated_anUnknownOneIsUnknown_aMalformedOneRefused() {
        open()
        click(R.id.customs_transit_journey_card)
        assertEquals("journey_import", AppLauncher.destination(activity))
        // This number is refused at once: the field shows the unknown text and no validation is
        // started.
        typeJrn("26CHJ0000000000011", accepted = false)
        assertEquals(app.getString(R.string.newTripEntry_journey_input_unknown),
            activity.findViewById<TextInputLayout>(R.id.jrn_input_layout)!!.error?.toString())
        typeJrn(jrn)
        // After validation the screen shows the ok status and the JRN, and the stored document
        // takes the journey's plate.
        waitFor { text(R.id.journey_import_status) == app.getString(R.string.newDocumentEntry_plausibility_ok) }
        assertEquals(jrn, text(R.id.journey_id))
        assertEquals(listOf("ZH 123456"), stored().jrnDocument!!.numberPlates.map { it.journeyNumberPlate })

        // A number the backend does not know is still sent for validation, and the status then
        // shows it as unknown.
        typeJrn("26CHJ9999999999998")
        waitFor { text(R.id.journey_import_status) == app.getString(R.string.newTripEntry_journey_input_unknown) }
        assertEquals("26CHJ9999999999998", text(R.id.journey_id))
    }

    @Test
    fun aJrnOfAnotherPlateShowsThePlateErrorOnTheCreateScreen() {
        // Same JRN, but the journey's vehicle carries BE 12345 instead of ZH 123456.
        open(Journey(vehicle = vehicle.copy(licensePlate = "BE 12345")))
        click(R.id.customs_transit_journey_card)
        typeJrn(jrn)
        // The check ends INVALID_NUMBERPLATE, and back on the editor the plate field shows the
        // plate error.
        waitFor { stored().jrnDocument?.plausibility == JourneyValidationState.INVALID_NUMBERPLATE }
        activity.onBackPressedDispatcher.onBackPressed()
        AppLauncher.settle(quietMillis = 300)
        assertEquals("trip_editor", AppLauncher.destination(activity))
        assertEquals(app.getString(R.string.newTripEntry_numberplate_error),
            activity.findViewById<TextInputLayout>(R.id.license_plate_input_layout)!!.error?.toString())
    }

    @Test
    fun deepLinkAtStartImportsTheJourney() {
        open(uri = link)
        // A link at launch over a journey with only a vehicle imports straight away and lands on
        // the editor; the JRN is stored before any validation runs.
        assertEquals("trip_editor", AppLauncher.destination(activity))
        assertEquals(jrn, stored().jrnDocument?.jrn)
        runService(ActivationService.ACTION_VALIDATE)
        waitFor { stored().jrnDocument?.plausibility == JourneyValidationState.ACCEPTED }
        waitFor { text(R.id.customs_transit_journey_count) == app.getString(R.string.newTripEntry_journey_inputed) }
    }

    @Test
    fun deepLinkOverAJourneyThatCanStartAsksFirst() {
        val document = T1T2Document(Date(), "26CH000000001234A1", Plausibility(state = Plausibility.State.VALID))
        // A vehicle and a VALID document make a journey that can start, so the link waits for
        // confirmation.
        open(Journey(vehicle = vehicle, documents = setOf(document)))
        deepLinkWhileRunning()
        // Nothing is imported before the dialog is answered.
        assertEquals(null, stored().jrnDocument)
        answerDialog(R.string.alert_import_override)
        waitFor { stored().jrnDocument?.jrn == jrn }
        // Confirming replaces the documents with the imported JRN.
        assertEquals(emptySet<Any>(), stored().documents)
    }

    @Test
    fun deepLinkOverARunningJourneyStopsAndResetsItBeforeTheImport() {
        open(Journey(vehicle = vehicle, state = Journey.State.STARTED))
        assertEquals("trip_started", AppLauncher.destination(activity))
        deepLinkWhileRunning()
        // For a started journey the answer leads to a stop, and the import happens only after the
        // ACTION_STOP service run.
        answerDialog(R.string.alert_import_canceled_joureny_running)
        runService(ActivationService.ACTION_STOP)
        waitFor { stored().jrnDocument?.jrn == jrn }
        // The journey is reset to NOT_STARTED, and the app returns to the editor.
        assertEquals(Journey.State.NOT_STARTED, stored().state)
        waitFor { AppLauncher.destination(activity) == "trip_editor" }
    }

    @Test
    fun codeScreenShowsTheBarcodeThenTheQrCode() {
        val activation = Activation(Date(), Location(47.59, 7.61), CustomsOffice("CH003151", "Basel"), Activation.Result.GO, false)
        // A finished activation whose passarReferenceId is the JRN offers the code screen.
        open(Journey(vehicle = vehicle, state = Journey.State.ACTIVATION_DONE, activation = activation, passarReferenceId = jrn))
        assertEquals("trip_activation_done", AppLauncher.destination(activity))
        click(R.id.btn_code_images)
        assertEquals("imageCodeFragment", AppLauncher.destination(activity))
        assertEquals(jrn, text(R.id.txt_jrn))
        val code = { (activity.findViewById<ImageView>(R.id.img_code)!!.drawable as BitmapDrawable).bitmap }
        val barcode = code()
        // The first image is wider than tall, as a barcode is; after the switch it is square, as a
        // QR code is, and a new bitmap.
        assertTrue(barcode.width > barcode.height)
        click(R.id.btn_codeswitch)
        assertEquals(code().width, code().height)
        assertNotSame(barcode, code())
        click(R.id.btn_back)
        assertEquals("trip_activation_done", AppLauncher.destination(activity))
    }
}
