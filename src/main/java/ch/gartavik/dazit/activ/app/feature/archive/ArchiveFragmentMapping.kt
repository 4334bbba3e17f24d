/*
 * Turns ArchiveFragmentViewState values into delete-mode UI on the wrapped views and the journey
 * adapter. INITIAL switches delete mode off: grey icon, 4x grid bottom padding, and hidden button
 * and checkboxes. DELETING switches it on with the accent icon, 22x padding, and a visible button
 * and checkboxes. Any other state leaves the UI unchanged.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import androidx.core.view.isVisible
import androidx.core.view.updatePadding

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.util.ResourceLoader

internal class ArchiveFragmentMapping(
    val binding: ArchiveArchiveFragmentBindingWrapper,
    val resources: ResourceLoader,
    val journeyAdapter: JourneyAdapter
) {

    fun onStateUpdate(state: ArchiveFragmentViewState) {
        when (state) {
            ArchiveFragmentViewState.INITIAL -> disableDelete()
            ArchiveFragmentViewState.DELETING -> enableDelete()
            else -> {}
        }
    }

    private fun disableDelete() {
        binding.menu.findItem(R.id.delete_menu_item)
            .icon = resources.getDrawable(R.drawable.ic_delete_forever_grey_24dp)
        binding.recyclerView.apply {
            // The qualified this is needed because inside apply a bare resources would resolve to
            // the RecyclerView's own Android resources rather than the ResourceLoader.
            updatePadding(bottom = this@ArchiveFragmentMapping.resources.getDimen(R.dimen.baseline_grid_4x))
        }
        binding.btnDelete.isVisible = false
        journeyAdapter.areCheckboxesVisible = false
    }

    private fun enableDelete() {
        binding.menu.findItem(R.id.delete_menu_item)
            .icon = resources.getDrawable(R.drawable.ic_delete_forever_accent_24dp)
        binding.recyclerView.apply {
            updatePadding(bottom = this@ArchiveFragmentMapping.resources.getDimen(R.dimen.baseline_grid_22x))
        }
        binding.btnDelete.isVisible = true
        journeyAdapter.areCheckboxesVisible = true
    }

}
