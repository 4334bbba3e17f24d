/*
 * Drives the archive screen inside MainActivity the way a user would, launched through AppLauncher
 * against a StubBackend. Each test seeds the PreferencesJourneyArchive in the journey_archive
 * preferences before launch. openArchive then opens the screen from the toolbar menu, and row
 * scrolls each list position into view before reading it. The tests cover month groups, opening a
 * journey's details, deleting with the confirmation dialog (both confirmed and cancelled), and the
 * empty message. Results are checked on screen and by reading the archive back from storage.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.SerializationModule
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.stub.android.widget.TriStateCheckBox
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.AppLauncher
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.location.Location
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The archive as a person uses it: from the create screen's menu, with journeys the app archived. */
@RunWith(RobolectricTestRunner::class)
class ArchiveUiTest {

    private lateinit var backend: StubBackend

    /**
     * Months are shifted as in the grouping test, but always to the 15th. A monthsAgo of zero
     * keeps the current instant. mrns become T1T2 documents and jrn becomes the JRN document.
     */
    private fun archived(monthsAgo: Int, plate: String, mrns: List<String> = emptyList(), jrn: String? = null) = Journey(
        state = Journey.State.ARCHIVED,
        vehicle = Vehicle(plate, Country("CH", "Switzerland")),
        documents = mrns.map { T1T2Document(Date(), it) }.toSet(),
        jrnDocument = jrn?.let { JRNDocument(Date(), it) },
        activation = Activation(
            Calendar.getInstance().apply {
                if (monthsAgo > 0) { add(Calendar.MONTH, -monthsAgo); set(Calendar.DAY_OF_MONTH, 15) }
            }.time,
            Location(47.5, 7.6), CustomsOffice("CH003151", "Basel"), Activation.Result.GO, true,
        ),
    )

    private val thisMonth = archived(0, "ZH 1", listOf("24CH00000000000011", "24CH00000000000022"), "24CH000000000001J1")
    private val lastMonth = archived(1, "ZH 2")
    private val older = archived(3, "ZH 3")

    /**
     * A new instance on every call reads the shared preferences again, so assertions see what the
     * app actually persisted rather than state cached in memory.
     */
    private fun archive() = PreferencesJourneyArchive(SerializationModule().json(),
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("journey_archive", Context.MODE_PRIVATE))

    @Before
    fun setUp() {
        // Port 0 lets the backend take any free port; useBackend then points the app at it.
        backend = StubBackend.start(port = 0)
        AppLauncher.useBackend(backend)
    }

    @After
    fun tearDown() = backend.stop()

    private fun openArchive(vararg journeys: Journey): MainActivity {
        // Journeys are written before launch so the archive screen finds them when it first loads.
        runBlocking { journeys.forEach { archive().add(it) } }
        // Only the second launch's activity is used. The first start is needed only to get the app
        // past its first-run handling.
        AppLauncher.launch()
        val activity = AppLauncher.launch().get()
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.archive_menu_item, 0)
        AppLauncher.settle()
        assertEquals("archive", AppLauncher.destination(activity))
        return activity
    }

    /** The list's row at [position], scrolled to as a person would on the small screen. */
    private fun MainActivity.row(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.recycler_view)!!
        // Scrolling first makes the row at that position bound, even when it would be off the
        // small screen.
        list.scrollToPosition(position)
        AppLauncher.settle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.plate() = findViewById<TextView>(R.id.license_plate_and_country)!!.text.toString()

    private fun MainActivity.click(view: View) { view.performClick(); AppLauncher.settle() }

    @Test
    fun archiveShowsThreeGroups_thisMonthOpen_othersOpenOnTap() {
        // a journey archived without an activation is left out
        val activity = openArchive(older, thisMonth, Journey(state = Journey.State.ARCHIVED), lastMonth)
        val texts = AppLauncher.screenTexts(activity)
        // Only this month is open, so only ZH 1 appears; last month and older show as bare
        // headers.
        assertEquals(listOf("This month", "Basel", "ZH 1 (Switzerland)", "2", "Last month", "Older journeys"),
            texts.filter { it in listOf("This month", "Last month", "Older journeys", "ZH 1 (Switzerland)", "ZH 2 (Switzerland)", "Basel", "2") })
        // Rows are: this month's header at 0, ZH 1 at 1, last month's header at 2 and older's
        // header at 3. Opening last month puts ZH 2 at 3 and pushes older's header to 4.
        activity.click(activity.row(2))
        assertEquals("ZH 2 (Switzerland)", activity.row(3).plate())
        activity.click(activity.row(4))
        assertEquals("ZH 3 (Switzerland)", activity.row(5).plate())
    }

    @Test
    fun rowOpensTheJourneyDetailsWithItsMrnsAndJrn() {
        val activity = openArchive(older, thisMonth, lastMonth)
        // Row 1 is ZH 1, the only journey in the open this-month group.
        activity.click(activity.row(1))
        assertEquals("trip_details", AppLauncher.destination(activity))
        assertTrue(AppLauncher.screenTexts(activity).containsAll(listOf("ZH 1, Switzerland", "Basel", "24CH00000000000011", "24CH00000000000022")))
        // The JRN is shown in the same mrn view that the documents use, at position 3 of the
        // details list.
        assertEquals("24CH000000000001J1", activity.row(3).findViewById<TextView>(R.id.mrn)!!.text.toString())
    }

    private fun selectLastMonthAndThisMonthsRowThenDelete(confirm: Boolean): MainActivity {
        val activity = openArchive(older, thisMonth, lastMonth)
        // The delete menu item turns on the checkboxes. Row 2 is last month's header, whose
        // tri-state box selects the whole group while it is still closed.
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.delete_menu_item, 0)
        AppLauncher.settle()
        activity.click(activity.row(2).findViewById<TriStateCheckBox>(R.id.checkbox)!!)
        activity.click(activity.row(1).findViewById<CheckBox>(R.id.checkbox)!!)
        activity.click(activity.findViewById<View>(R.id.btn_delete)!!)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppLauncher.screenTexts(activity).contains("Delete the selected journeys from the archive?"))
        // The same dialog is answered with its positive or negative button depending on confirm.
        activity.click(dialog.getButton(if (confirm) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE))
        return activity
    }

    @Test
    fun confirmedDeleteRemovesTheSelectedJourneys_theRestStayAfterARestart() {
        // Once the delete is confirmed, the delete button is hidden, so delete mode has ended.
        assertFalse(selectLastMonthAndThisMonthsRowThenDelete(confirm = true).findViewById<View>(R.id.btn_delete)!!.isShown)
        // A new launch with no added journeys shows what survived in storage. Empty groups keep
        // their headers, so older's header is still at row 2.
        val activity = openArchive()
        activity.click(activity.row(2))
        val texts = AppLauncher.screenTexts(activity)
        assertTrue(texts.contains("ZH 3 (Switzerland)"))
        assertFalse(texts.any { it.startsWith("ZH 1") || it.startsWith("ZH 2") })
        assertEquals(listOf(older.id), runBlocking { archive().getAll() }.map { it.id })
    }

    @Test
    fun cancellingTheDialogDeletesNothing() {
        selectLastMonthAndThisMonthsRowThenDelete(confirm = false)
        // All three seeded journeys are still stored after the dialog is cancelled.
        assertEquals(3, runBlocking { archive().getAll() }.size)
    }

    @Test
    fun emptyArchiveShowsTheMessage() {
        val activity = openArchive()
        assertTrue(AppLauncher.screenTexts(activity).contains("No archived journeys"))
    }
}
