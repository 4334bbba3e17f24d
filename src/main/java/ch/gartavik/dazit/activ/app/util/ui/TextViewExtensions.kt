/*
 * Puts a background colour span on each case-insensitive occurrence of a string in a TextView,
 * then sets the spanned text back.
 */
package ch.gartavik.dazit.activ.app.util.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.highlight(string: String, @ColorRes colorId: Int) {
    val highlightBgColor = ContextCompat.getColor(context, colorId)

    val spanString = SpannableString(text)
    var start = 0
    var end: Int

    while (start < text.length && start != -1) {
        start = text.indexOf(string, start, true)
        if (start == -1) {
            break
        }
        end = start + string.length
        spanString.setSpan(
            BackgroundColorSpan(highlightBgColor),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Advancing by one instead of by the match length also catches overlapping matches:
        // highlighting "aa" in "aaa" spans 0 to 2 and 1 to 3.
        start++
    }
    setText(spanString)
}
