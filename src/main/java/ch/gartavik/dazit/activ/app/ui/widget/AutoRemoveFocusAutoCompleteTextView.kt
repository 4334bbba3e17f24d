/*
 * Makes an autocomplete field clear its focus and hide the keyboard when the IME sends search or
 * done and no caller listener consumes that action. It also clears focus when back is released
 * before the IME sees it. Each constructor installs one wrapper listener on the framework through
 * super. The overridden setter only records the caller's listener in a field, which the wrapper
 * consults first.
 */
package ch.gartavik.dazit.activ.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import ch.gartavik.dazit.activ.app.util.ui.hideKeyboard
import ch.gartavik.dazit.activ.app.util.ui.removeFocus
import com.google.android.material.textfield.MaterialAutoCompleteTextView

class AutoRemoveFocusAutoCompleteTextView : MaterialAutoCompleteTextView {

    constructor(context: Context) : super(context) {
        // A missing listener counts as false, so focus handling runs whenever nobody consumed the
        // action; an action such as IME_ACTION_NEXT passes through untouched.
        super.setOnEditorActionListener { v, actionId, event ->
            val onEditorAction = onEditorActionListener?.onEditorAction(v, actionId, event) ?: false
            if (!onEditorAction) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    removeFocus()
                    hideKeyboard()
                }
            }
            // This returns the caller's result, so even after the focus is cleared, an unclaimed
            // action is still reported as unhandled.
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
     * This field is initialised after the super constructor returns but before each constructor
     * body, so it is null when the wrapper is installed.
     */
    private var onEditorActionListener: TextView.OnEditorActionListener? = null

    /**
     * This is not forwarded to super, because that would replace the wrapper installed by the
     * constructors.
     */
    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        onEditorActionListener = listener
    }

    /**
     * This runs before the IME handles the key. Returning super's result leaves the back key's
     * normal processing in place.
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
