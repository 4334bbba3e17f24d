/*
 * Gives a Material text-input field the same behaviour as the other auto-remove-focus widgets.
 * Search or done actions that no caller listener consumes clear the focus and hide the keyboard,
 * and releasing back clears focus. Each constructor hands the framework a wrapper listener. The
 * overridden setter keeps the caller's listener in a field for that wrapper to call first.
 */
package ch.gartavik.dazit.activ.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import ch.gartavik.dazit.activ.app.util.ui.hideKeyboard
import ch.gartavik.dazit.activ.app.util.ui.removeFocus
import com.google.android.material.textfield.TextInputEditText

class AutoRemoveFocusTextInputEditText : TextInputEditText {

    constructor(context: Context) : super(context) {
        // The caller's listener, if any, decides first. Only when it returns false, or none is
        // set, does a search or done action clear focus and hide the keyboard.
        super.setOnEditorActionListener { v, actionId, event ->
            val onEditorAction = onEditorActionListener?.onEditorAction(v, actionId, event) ?: false
            if (!onEditorAction) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    removeFocus()
                    hideKeyboard()
                }
            }
            // The return value comes from the caller alone, so clearing focus never marks the
            // action as consumed.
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
     * This is null when the constructors install the wrapper, because the initializer runs after
     * super returns.
     */
    private var onEditorActionListener: TextView.OnEditorActionListener? = null

    /**
     * Replacing the caller's listener here leaves the wrapper in place, because the framework
     * never receives this listener directly.
     */
    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        onEditorActionListener = listener
    }

    /**
     * Focus is cleared on the back key's release, ahead of the IME's own handling. The key then
     * continues through super.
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
