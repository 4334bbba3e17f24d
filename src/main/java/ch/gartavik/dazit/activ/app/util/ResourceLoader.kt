/*
 * Wraps resource lookups on a possibly null Context, returning null, 0 or an empty string instead
 * of failing when no context is present.
 */
package ch.gartavik.dazit.activ.app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import ch.gartavik.dazit.activ.app.LanguageManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.util.Locale

class ResourceLoader(val context: Context?) {

    fun getDrawable(@DrawableRes res: Int): Drawable? {
        return context?.let { ContextCompat.getDrawable(it, res) }
    }

    fun getDimen(@DimenRes res: Int): Int {
        // getDimensionPixelSize converts the dimension to a whole pixel count.
        return context?.resources?.getDimensionPixelSize(res) ?: 0
    }

    fun getColor(@ColorRes res: Int): Int {
        // With no context the fallback 0 is the colour int for fully transparent black.
        return context?.let { ContextCompat.getColor(it, res) } ?: 0
    }

    fun getString(@StringRes res: Int): String {
        return context?.getString(res) ?: ""
    }

    fun withGlide(): RequestManager {
        // Unlike the other lookups, this needs a non-null context, and the !! throws if it is
        // null.
        return Glide.with(context!!)
    }

    fun getCurrentLanguage(): Locale? {
        return context?.let { LanguageManager.getCurrentLanguage(it) }
    }

}
