/*
 * Drives the real MainActivity under Robolectric against a stub backend to check the camera
 * permission flow and the T1/T2 document list. Each test first stores a journey through
 * ActivationService's repository and launches the app as a returning user. It then taps, types,
 * swipes or feeds camera frames into the screen on top, and waits until the stored plausibility
 * states and the list rows match. Robolectric only records permission requests and started
 * services, so the tests answer or run them by hand. A fresh stub backend is started before every
 * test and stopped after it.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.app.service.ActivationService
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.journey.t1t2Documents
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import ch.gartavik.dazit.stub.device.DeviceCamera
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.otaliastudios.cameraview.CameraView
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The camera permission screen and the T1/T2 documents screen, as a driver uses them. */
@RunWith(RobolectricTestRunner::class)
class DocumentsUiTest {

    /**
     * The application context; permissions are granted, and started activities and services are
     * read, through its shadow.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: StubBackend
    private lateinit var activity: MainActivity
    /**
     * A getter, so each use asks a new ActivationService for its repository; tests write the
     * journey through it before launch and read back what the app stored.
     */
    private val journeys get() = ActivationService().journeyRepository
    /**
     * The stub backend answers this MRN's check VALID, while unregistered's comes back INVALID, as
     * the list test expects.
     */
    private val registered = "26CH000000001234A1"
    private val unregistered = "26CH000000009999A4"
    /**
     * Extra keys of the system permission request: the request lists the asked permissions under
     * NAMES, and the answer carries them back with one grant result each under RESULTS.
     */
    private val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    private val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

    @Before
    fun setUp() {
        // Each test gets its own stub backend, which AppLauncher points the app at; tearDown stops
        // it.
        backend = StubBackend.start(port = 0)
        AppLauncher.useBackend(backend)
    }

    @After
    fun tearDown() = backend.stop()

    /** A returning user with vehicle ZH 123456 (CH); [camera] grants the camera permission. */
    private fun openCreateScreen(camera: Boolean = true, journey: Journey = Journey()) {
        // Granting before launch lets the documents card skip the permission screen.
        if (camera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The first launch only runs the app once; the tutorial flag and the journey are written
        // after it, so the second launch opens as a returning user.
        AppLauncher.launch()
        // commit writes synchronously, so the flag is stored before the second launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_tutorial", false).commit()
        // The vehicle always replaces whatever vehicle the given journey had.
        runBlocking { journeys.set(journey.copy(vehicle = Vehicle("ZH 123456", Country("CH", "Switzerland")))) }
        activity = AppLauncher.launch().get()
    }

    private fun openDocuments(documents: Set<T1T2Document> = emptySet()) {
        openCreateScreen(journey = Journey(documents = documents))
        // With the camera granted, the card leads straight to the documents screen.
        click(R.id.customs_transit_documents_card)
        assertEquals("documents", AppLauncher.destination(activity))
    }

    /** The view [id] of the screen on top. */
    private fun <T : View> view(id: Int): T = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)!!

    /**
     * Taps the view, then lets the app settle so navigation and UI updates land before the next
     * assertion.
     */
    private fun click(id: Int) {
        view<View>(id).performClick()
        AppLauncher.settle(quietMillis = 300)
    }

    private fun type(mrn: String) {
        // The done action submits the field as the keyboard would, so each call enters one MRN.
        view<EditText>(R.id.mrn_input).apply { setText(mrn); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        AppLauncher.settle(quietMillis = 300)
    }

    /**
     * Null while the field shows no error.
     */
    private fun mrnError() = view<TextInputLayout>(R.id.mrn_input_layout).error?.toString()

    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE

    /** The list's rows: "MRN status". */
    private fun rows(): List<String> {
        val list = view<RecyclerView>(R.id.documents_recycler_view)
        // Only rows the RecyclerView has laid out count. The subtitle's part after "| " is the
        // status, so title "X" with subtitle "d | ok" gives "X ok"; a subtitle without "| " is
        // kept whole.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.title)!!.text.toString() + " " +
                row.findViewById<TextView>(R.id.subtitle)!!.text.toString().substringAfter("| ")
        }
    }

    /** Lets time pass (the main thread's clock too) until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Each of up to 100 rounds moves the main looper 500 ms ahead and sleeps 100 ms for
        // background work, so about 50 s of app time and 10 s of real time pass before the final
        // assert fails.
        repeat(100) { if (condition()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100) }
        assertTrue(condition())
    }

    /**
     * The MRNs of the journey as stored now, read fresh on each call.
     */
    private fun storedMrns() = runBlocking { journeys.get() }.t1t2Documents.map { it.mrn }.toSet()

    @Test
    fun continueAsksForTheCameraThenOpensTheDocumentsWhetherGrantedOrDenied() {
        // Without the camera permission, every tap on the card goes through the permission screen,
        // in both rounds.
        openCreateScreen(camera = false)
        // The denied round comes first: it ends back on the trip editor, so the granted round can
        // tap the card again.
        for (grant in listOf(false, true)) {
            click(R.id.customs_transit_documents_card)
            assertEquals("camera_permission", AppLauncher.destination(activity))
            click(R.id.continue_btn)
            // Android's permission dialog: asked for the camera, the driver answers
            val ask = shadowOf(activity).nextStartedActivityForResult.intent
            // Robolectric records the request instead of showing it, and the request must ask for
            // the camera alone.
            assertEquals(listOf(Manifest.permission.CAMERA), ask.getStringArrayExtra(NAMES)!!.toList())
            // The grant is set before the answer arrives, so a later permission check agrees with
            // it.
            if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            shadowOf(activity).receiveResult(ask, Activity.RESULT_OK,
                Intent().putExtra(NAMES, ask.getStringArrayExtra(NAMES)).putExtra(RESULTS, intArrayOf(result)))
            AppLauncher.settle(quietMillis = 300)
            assertEquals("documents", AppLauncher.destination(activity))
            // The camera-unavailable panel shows only after a denial.
            assertEquals(!grant, visible(R.id.camera_unavailable_layout))
            if (!grant) {
                click(R.id.open_settings_btn)
                // The settings button opens the app's details page in the system settings.
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
                // Back from the documents screen returns to the trip editor, not to the permission
                // screen.
                activity.onBackPressedDispatcher.onBackPressed()
                AppLauncher.settle(quietMillis = 300)
                assertEquals("trip_editor", AppLauncher.destination(activity))
            }
        }
    }

    @Test
    fun typedMrnsAreCheckedOnTheListAndOnTheCreateScreen_answersArrivingTogetherAllLand() {
        openDocuments()
        // typed in quick succession: their checks poll on the same clock, so their answers arrive together
        val valid = listOf(registered, "26CH000000005678B6")
        val invalid = listOf(unregistered, "26DE123456789012A0", "26IT000000004711A9", "26FR000000000042A0")
        (valid + invalid).forEach { type(it) }
        // Two MRNs are expected VALID and four INVALID, giving a map of six entries.
        val expected = valid.associateWith { Plausibility.State.VALID } + invalid.associateWith { Plausibility.State.INVALID }
        // The stored states must equal this map exactly, so a lost or still pending answer keeps
        // the wait going until it fails.
        waitFor { runBlocking { journeys.get() }.t1t2Documents.associate { it.mrn to it.plausibility.state } == expected }
        val ok = app.getString(R.string.newDocumentEntry_plausibility_ok)
        val bad = app.getString(R.string.newDocumentEntry_plausibility_invalid)
        // Each row's MRN, the text before the first space, must be followed by the ok text if it
        // is one of the valid ones, and by the invalid text otherwise.
        waitFor { rows().isNotEmpty() && rows().all { row -> row.substringBefore(" ").let { row == "$it " + if (it in valid) ok else bad } } }
        done()
        assertEquals("trip_editor", AppLauncher.destination(activity))
        // Back on the editor, the count uses the plural text filled in with 6.
        assertEquals(String.format(app.getString(R.string.newTripEntry_document_inputPlural), 6),
            view<TextView>(R.id.customs_transit_document_count).text.toString())
        // At least one invalid document makes the plausibility error visible, and tapping it opens
        // the invalid-documents alert.
        assertTrue(visible(R.id.customs_transit_documents_plausibility_error))
        click(R.id.customs_transit_documents_plausibility_error)
        assertTrue(AppLauncher.screenTexts(activity).contains(app.getString(R.string.startTrip_alert_inValidDocuments_title)))
    }

    @Test
    fun emptyMalformedAndDuplicateMrnsAreRefusedWithTheFieldsError() {
        openDocuments()
        // An empty field and a malformed MRN both get the invalid-MRN error.
        for (refused in listOf("", "26CH000000001234A2")) {
            type(refused)
            assertEquals(app.getString(R.string.newDocumentEntry_mrn_invalid), mrnError())
        }
        type(registered)
        assertEquals(null, mrnError())
        // Entering the same MRN again gives the duplicate error and stores nothing new.
        type(registered)
        assertEquals(app.getString(R.string.newDocumentEntry_mrn_duplicate), mrnError())
        assertEquals(setOf(registered), storedMrns())
    }

    @Test
    fun aSwipeDeletesADocument() {
        val valid = Plausibility(state = Plausibility.State.VALID)
        openDocuments(setOf(T1T2Document(Date(), registered, valid), T1T2Document(Date(), unregistered, valid)))
        // Row order is not fixed here, so the deleted MRN is read from the first row rather than
        // assumed.
        val row = view<RecyclerView>(R.id.documents_recycler_view).getChildAt(0)
        val mrn = row.findViewById<TextView>(R.id.title)!!.text.toString()
        // The left swipe reveals the row's delete icon, which the next line taps.
        swipeLeft(row)
        row.findViewById<View>(R.id.iv_delete)!!.performClick()
        AppLauncher.settle(quietMillis = 300)
        // Only the swiped document is gone, from storage and from the list.
        assertEquals(setOf(registered, unregistered) - mrn, storedMrns())
        assertEquals(1, rows().size)
    }

    @Test
    fun aFrameWithAnMrnBarcodeAddsIt() {
        openDocuments()
        // DeviceCamera hands the camera view a frame showing a QR code of the registered MRN, as
        // if it had been filmed.
        DeviceCamera.show(view<CameraView>(R.id.camera_view), barcode(registered))
        // The scanned MRN is stored first; its row shows the ok status once the check answers.
        waitFor { storedMrns() == setOf(registered) }
        waitFor { rows() == listOf("$registered " + app.getString(R.string.newDocumentEntry_plausibility_ok)) }
    }

    @Test
    fun editingAStartedJourneyRechecksItsDocuments() {
        // A PENDING document on a started journey, which editing should check again.
        val unchecked = T1T2Document(Date(), registered, Plausibility(state = Plausibility.State.PENDING))
        openCreateScreen(journey = Journey(state = Journey.State.STARTED, documents = setOf(unchecked)))
        assertEquals("trip_started", AppLauncher.destination(activity))
        click(R.id.edit_journey_btn)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.settle(quietMillis = 300)
        // Editing stops the journey through an ACTION_STOP intent. The test drains the recorded
        // service starts up to that one and runs it; first throws if none was started.
        val stop = generateSequence { shadowOf(app).nextStartedService }.first { it.action == ActivationService.ACTION_STOP }
        Robolectric.buildService(ActivationService::class.java, stop).create().startCommand(0, 1).destroy()
        // Only after the stop does the app move to the editor and the document's check end VALID.
        waitFor { AppLauncher.destination(activity) == "trip_editor" }
        waitFor { runBlocking { journeys.get() }.t1t2Documents.single().plausibility.state == Plausibility.State.VALID }
    }

    private fun done() {
        // Runs the toolbar's done item directly, as tapping it would.
        view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done_menu_item, 0)
        AppLauncher.settle(quietMillis = 300)
    }

    /** Drags [row] from its right edge to its left, as a finger would. */
    private fun swipeLeft(row: View) {
        // All events share one down time, and each later one comes 20 ms after the one before.
        val start = SystemClock.uptimeMillis()
        val y = row.height / 2f
        fun send(action: Int, x: Float, step: Int) =
            row.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20L, action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, row.width - 5f, 0)
        // Ten moves of a tenth of the width each: with a 1000 px row, x goes 895, 795 and so on
        // down to -5, past the left edge.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, row.width - 5f - step * row.width / 10f, step)
        // The finger lifts near the left edge, 220 ms after going down.
        send(MotionEvent.ACTION_UP, 5f, 11)
    }

    /** A QR code holding [text], as ZXing's writer draws it. */
    private fun barcode(text: String): Bitmap {
        // ZXing's matrix is 300 by 300 here; each set module becomes a black pixel and every other
        // point white, one setPixel call per point.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 300) for (y in 0 until 300) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }
}
