/*
 * Each constructor registers a wrapping editor-action listener with the framework through super.
 * The overridden setter only stores the caller's listener, which the wrapper consults first.
 * Back-key releases reaching onKeyPreIme also clear the focus before the IME processes them.
 */
package ch.gartavik.dazit.activ.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import ch.gartavik.dazit.activ.app.util.ui.hideKeyboard
import ch.gartavik.dazit.activ.app.util.ui.removeFocus

/**
 * Removes the focus and hides the keyboard when the IME "search" or "done" action is sent
 * and no listener has handled it.
 */
class AutoRemoveFocusEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        // The stored listener is null until a caller sets one, and null yields false. So with no
        // listener set, a search or done action still clears focus, while other actions such as
        // IME_ACTION_NEXT fall through unchanged.
        super.setOnEditorActionListener { v, actionId, event ->
            val onEditorAction = onEditorActionListener?.onEditorAction(v, actionId, event) ?: false
            if (!onEditorAction) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    removeFocus()
                    hideKeyboard()
                }
            }
            // The wrapper reports the caller's result, not whether focus was cleared, so the
            // framework still sees an unclaimed action as unhandled.
            onEditorAction
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.setOnEditorActionListener { v, actionId, event ->
            val onEditorAction = onEditorActionListener?.onEditorAction(v, actionId, event) ?: false
            if (!onEditorAction) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    removeFocus()
                    hideKeyboard()
                }
            }
            onEditorAction
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        super.setOnEditorActionListener { v, actionId, event ->
            val onEditorAction = onEditorActionListener?.onEditorAction(v, actionId, event) ?: false
            if (!onEditorAction) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    removeFocus()
                    hideKeyboard()
                }
            }
            onEditorAction
        }
    }

    /**
     * This field holds the caller's listener. It is assigned after super returns and before the
     * constructor body, so it starts out null.
     */
    private var onEditorActionListener: TextView.OnEditorActionListener? = null

    /**
     * Storing the listener instead of passing it to super keeps the constructor's wrapper as the
     * framework's only editor-action listener.
     */
    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        onEditorActionListener = listener
    }

    /**
     * Only the release is checked, not the press, so holding back down does not clear focus
     * repeatedly. super's result is still returned.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                removeFocus()
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
