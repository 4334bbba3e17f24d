/*
 * Holds the archive screen's binding together with its toolbar menu, list and delete button, so
 * ArchiveFragmentMapping can work on just these views.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.view.Menu
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import ch.gartavik.dazit.activ.app.databinding.ArchiveArchiveFragmentBinding

data class ArchiveArchiveFragmentBindingWrapper(
    val binding: ArchiveArchiveFragmentBinding,
    var menu: Menu = binding.toolbar.menu,
    var recyclerView: RecyclerView = binding.recyclerView,
    var btnDelete: Button = binding.btnDelete
)
