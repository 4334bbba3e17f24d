/*
 * Keeps no flattened list: every adapter position is computed on demand from the group list and
 * each group's isExpanded flag. locate maps a position to a group and item index,
 * getExpandablePosition does the reverse for group rows, and getItemCount sums the same row
 * counts. All three must agree on one rule: one row per group, plus its items while it is
 * expanded. Binding installs click listeners that look the group up again at click time, because
 * positions shift whenever a group above expands or collapses.
 */
package ch.gartavik.dazit.activ.app.util.ui

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of groups, each shown as one row followed by its items while it is expanded. The
 * subclass keeps the groups in [mExpandableList]; positions handed to the subclass are adapter
 * positions. A tap on a group row expands or collapses it.
 */
abstract class ExpandableRecyclerViewAdapter<
    ExpandedType : Any,
    ExpandableType : ExpandableRecyclerViewAdapter.ExpandableGroup<ExpandedType>,
    PVH : ExpandableRecyclerViewAdapter.ExpandableViewHolder,
    CVH : ExpandableRecyclerViewAdapter.ExpandedViewHolder>(
    private val expandingDirection: ExpandingDirection
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The direction in which a group's items follow its row.
     */
    enum class ExpandingDirection {
        VERTICAL
    }

    /**
     * A group row and its items. isExpanded tells whether the items are in the list.
     */
    abstract class ExpandableGroup<E> {
        abstract val expandingItems: List<E>

        /**
         * Changed by handleExpansion together with its notify calls. Flipping it anywhere else
         * changes the row count without telling RecyclerView.
         */
        var isExpanded: Boolean = false
    }

    abstract class ExpandableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class ExpandedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Read on every position lookup, so any change to it or to a group's items needs a matching
     * notify call from the subclass.
     */
    protected var mExpandableList: ArrayList<ExpandableType> = arrayListOf()

    /**
     * Null while the adapter is detached. Item clicks then find no group row and call nothing.
     */
    private var attachedRecyclerView: RecyclerView? = null

    abstract fun onCreateParentViewHolder(parent: ViewGroup, viewType: Int): PVH

    abstract fun onBindParentViewHolder(parentViewHolder: PVH, expandableType: ExpandableType, position: Int)

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindChildViewHolder(
        childViewHolder: CVH,
        expandedType: ExpandedType,
        expandableType: ExpandableType,
        position: Int
    )

    /**
     * Called after a tap on a group row has expanded or collapsed it.
     */
    abstract fun onExpandableClick(expandableViewHolder: PVH, expandableType: ExpandableType)

    abstract fun onExpandedClick(
        expandableViewHolder: PVH,
        expandedViewHolder: CVH,
        expandedType: ExpandedType,
        expandableType: ExpandableType
    )

    /**
     * The adapter position of the group at expandableIndex in [mExpandableList]: the rows of the
     * groups before it, with the items of those that are expanded.
     */
    fun getExpandablePosition(expandableIndex: Int): Int =
        mExpandableList.filterIndexed { index, _ -> index < expandableIndex }.sumOf { group ->
            if (group.isExpanded) 1 + group.expandingItems.size else 1
        }

    /**
     * Expands the group at expandableIndex if it is collapsed, else collapses it.
     */
    fun handleExpansion(expandableType: ExpandableType, expandableIndex: Int) {
        val position = getExpandablePosition(expandableIndex)
        val count = expandableType.expandingItems.size
        // Flipped before notifying so that getItemCount already returns the new count when
        // RecyclerView reacts.
        expandableType.isExpanded = !expandableType.isExpanded
        if (expandableType.isExpanded) {
            // Items follow their row: a group at position 4 with 3 items occupies positions 5 to
            // 7.
            notifyItemRangeInserted(position + 1, count)
        } else {
            notifyItemRangeRemoved(position + 1, count)
        }
        // Rebinds the group row itself, so its holder can reflect the new isExpanded.
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int =
        mExpandableList.sumOf { group -> if (group.isExpanded) 1 + group.expandingItems.size else 1 }

    override fun getItemViewType(position: Int): Int =
        if (locate(position).second < 0) TYPE_EXPANDABLE else TYPE_EXPANDED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    /**
     * The subclass receives viewType, which is 0 for group rows and 1 for item rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_EXPANDABLE) {
            onCreateParentViewHolder(parent, viewType)
        } else {
            onCreateChildViewHolder(parent, viewType)
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (expandableIndex, itemIndex) = locate(position)
        val group = mExpandableList[expandableIndex]
        if (itemIndex < 0) {
            // The listener captures the group rather than the position, since positions move as
            // groups above it change. A group that is no longer in the list is ignored.
            holder.itemView.setOnClickListener {
                val index = mExpandableList.indexOf(group)
                if (index >= 0) {
                    handleExpansion(group, index)
                    onExpandableClick(holder as PVH, group)
                }
            }
            onBindParentViewHolder(holder as PVH, group, position)
        } else {
            val item = group.expandingItems[itemIndex]
            // A subclass may set its own click listener on the row while binding; it then wins.
            holder.itemView.setOnClickListener {
                val groupPosition = getExpandablePosition(mExpandableList.indexOf(group))
                // Null when the group row is not laid out, for example when it is scrolled off
                // screen; the click is then dropped.
                val parentHolder = attachedRecyclerView?.findViewHolderForAdapterPosition(groupPosition)
                if (parentHolder != null) {
                    onExpandedClick(parentHolder as PVH, holder as CVH, item, group)
                }
            }
            onBindChildViewHolder(holder as CVH, item, group, position)
        }
    }

    /**
     * The group index and the item index within it (-1 for the group row) of an adapter position.
     */
    private fun locate(position: Int): Pair<Int, Int> {
        // Example with group 0 expanded with 2 items and group 1 collapsed: position 0 gives (0,
        // -1), 2 gives (0, 1), 3 gives (1, -1), and 4 runs past the end and throws.
        var remaining = position
        mExpandableList.forEachIndexed { index, group ->
            if (remaining == 0) return index to -1
            val rows = if (group.isExpanded) group.expandingItems.size else 0
            if (remaining <= rows) return index to remaining - 1
            // Skips the group row and its visible items.
            remaining -= 1 + rows
        }
        throw IndexOutOfBoundsException("No row at position $position")
    }

    private companion object {
        const val TYPE_EXPANDABLE = 0
        const val TYPE_EXPANDED = 1
    }
}
