/*
 * Feeds a list of licenses to a RecyclerView and builds its rows through LicenseViewHolder. Row
 * clicks go to one replaceable callback, and update swaps in a whole new list and redraws every
 * row.
 */
package ch.gartavik.dazit.activ.app.feature.licenses

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.domain.license.License

class LicenseAdapter : RecyclerView.Adapter<LicenseViewHolder>() {

    private var licenses: List<License> = emptyList()

    init {
        setHasStableIds(true)
    }

    private var licenseClickListener: (License) -> Unit = {}

    override fun getItemCount() = licenses.size

    override fun getItemId(position: Int) = licenses[position].hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseViewHolder {
        // The lambda reads licenseClickListener when the click happens, so a listener set later
        // through onLicenseClicked also reaches holders that were created earlier.
        return LicenseViewHolder.create(parent) {
            licenseClickListener(it)
        }
    }

    override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
        holder.bind(licenses[position])
    }

    fun update(licenses: List<License>) {
        this.licenses = licenses
        notifyDataSetChanged()
    }

    fun onLicenseClicked(listener: (License) -> Unit) {
        licenseClickListener = listener
    }
}
