/*
 * Tests JourneyAdapter on its own in a RecyclerView that is laid out by hand. It covers month
 * grouping, opening and closing groups by tapping their header rows, and selection in delete mode.
 * The archived helper builds ARCHIVED journeys at chosen activation times. The single test feeds
 * them through update and lays out again after every change, so rows are bound before itemCount,
 * checkboxes and selectedJourneyList are read. Adapter state carries from step to step, so each
 * assertion depends on every tap made before it.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.app.Application
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.stub.android.widget.TriStateCheckBox
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.location.Location
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArchiveTest {

    private fun archived(monthsAgo: Int, day: Int = 15) = Journey(
        state = Journey.State.ARCHIVED,
        vehicle = Vehicle("ZH 12345", Country("CH", "Switzerland")),
        activation = Activation(
            Calendar.getInstance().apply {
                // With monthsAgo above zero the date moves back that many months and lands on the
                // given day: (1, 10) is the tenth of last month. With zero, day counts seconds
                // back from now: (0, 2) is two seconds ago and falls in this month's group.
                if (monthsAgo > 0) { add(Calendar.MONTH, -monthsAgo); set(Calendar.DAY_OF_MONTH, day) }
                else add(Calendar.SECOND, -day)
            }.time,
            Location(47.5, 7.6), CustomsOffice("CH003151", "Basel"), Activation.Result.GO, true,
        ),
    )

    @Test
    fun groupsExpandAndSelectionRedrawsTheJourneysGroupRow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        activity.setTheme(R.style.Theme_Activ)
        val adapter = JourneyAdapter()
        val recyclerView = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // Without an item animator, every change shows in the very next layout instead of
            // waiting for an animation to finish.
            itemAnimator = null
            this.adapter = adapter
        }
        // The RecyclerView is never attached to a window, so this explicit 1080 by 4000 measure
        // and layout is what binds rows. The height leaves room for every row, so
        // findViewHolderForAdapterPosition finds each one.
        fun layout() {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recyclerView.layout(0, 0, 1080, 4000)
        }
        fun row(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        fun groupBox(position: Int) = row(position).findViewById<TriStateCheckBox>(R.id.checkbox)!!

        val a1 = archived(0, 1)
        val a2 = archived(0, 2)
        val b1 = archived(1, 10)
        val b2 = archived(1, 11)
        val c = archived(3)
        adapter.update(listOf(a1, a2, b1, b2, c))
        layout()
        // this month open: group, a1, a2, last month, older
        assertEquals(5, adapter.itemCount)

        // Position 3 is the closed last month header. Tapping it inserts b1 and b2, so the count
        // goes from 5 to 7.
        row(3).performClick()
        layout()
        assertEquals(7, adapter.itemCount)
        row(0).performClick()
        layout()
        // group, last month, b1, b2, older
        assertEquals(5, adapter.itemCount)
        // Reopening this month brings the count back to 7: header at 0, this month's journeys at 1
        // and 2, last month's header at 3, its journeys at 4 and 5, and older at 6.
        row(0).performClick()
        layout()

        adapter.areCheckboxesVisible = true
        layout()
        val changed = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { changed += positionStart }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changed += positionStart }
        })
        row(4).findViewById<CheckBox>(R.id.checkbox)!!.performClick()
        // Checking one journey row reports a change only at position 3, the header of its group,
        // and not at the row itself.
        assertEquals(listOf(3), changed)
        layout()
        // With one of last month's two journeys checked, the group box is neither on nor off,
        // which TriStateCheckBox reports as null.
        assertEquals(null, groupBox(3).getState())

        groupBox(0).performClick()
        layout()
        // Checking this month's group box adds both of its journeys after b1, the journey that was
        // picked first.
        assertEquals(listOf(b1, a1, a2), adapter.selectedJourneyList)
        assertEquals(true, groupBox(0).getState())

        // the journeys leave the archive, the list is replaced and delete mode ends
        adapter.update(listOf(b2, c))
        adapter.areCheckboxesVisible = false
        layout()
        assertEquals(emptyList<Journey>(), adapter.selectedJourneyList)
        // this month (now empty), last month still open with b2, older
        assertEquals(4, adapter.itemCount)
    }
}
