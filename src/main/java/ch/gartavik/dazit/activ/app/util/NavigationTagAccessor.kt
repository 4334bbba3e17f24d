/*
 * Reads and writes an Int navigation destination id kept as a keyed view tag, doing nothing when
 * the view is null.
 */
package ch.gartavik.dazit.activ.app.util

import android.view.View
import ch.gartavik.dazit.activ.app.R

class NavigationTagAccessor(val view: View?) {

    var tag: Int?
        get() = view?.getTag(R.id.tag_navigation_destination_id) as? Int
        set(value) {
            view?.setTag(R.id.tag_navigation_destination_id, value)
        }
}
