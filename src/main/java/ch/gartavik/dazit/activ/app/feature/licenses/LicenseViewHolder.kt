/*
 * Inflates and fills one license row with the software name and its license text. When the row is
 * tapped, it passes the bound license to the callback given at creation.
 */
package ch.gartavik.dazit.activ.app.feature.licenses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.LicensesLicenseListItemBinding
import ch.gartavik.dazit.activ.domain.license.License

class LicenseViewHolder(
    itemView: View,
    val clickListener: (License) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        license: License
    ) {
        val binding = LicensesLicenseListItemBinding.bind(itemView)
        // The handler is set again on every bind so a click reports the license shown now, not one
        // from an earlier use of this recycled row.
        itemView.setOnClickListener {
            clickListener(license)
        }
        binding.software.text = license.software
        binding.license.text = license.license
    }

    companion object {

        @LayoutRes
        private val LAYOUT_ID = R.layout.licenses__license_list_item

        fun create(
            parent: ViewGroup,
            clickListener: (License) -> Unit
        ): LicenseViewHolder {
            // The row is inflated against the parent to get its layout params but is not attached,
            // because the RecyclerView adds it itself.
            return LicenseViewHolder(
                itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(
                        LAYOUT_ID,
                        parent,
                        false
                    ),
                clickListener = clickListener
            )
        }
    }
}
