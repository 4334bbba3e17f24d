package ch.gartavik.dazit.activ.app.util.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * Returns the watcher so callers can remove it later. The delay is in milliseconds.
 */
fun EditText.onTextChanged(debounce: Boolean = false, delay: Int = 250, listener: (String) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val newText = s.toString()
            if (debounce) {
                // Deliver the text on the UI thread once the delay has passed without further input
                timer = Timer().apply {
                    // post hands the callback from the Timer thread back to the view's UI thread.
                    schedule(timerTask {
                        post { listener(newText) }
                    }, delay.toLong())
                }
            } else {
                listener(newText)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        private var timer: Timer? = null

        // This runs before afterTextChanged on each edit, so it cancels the pending delivery and
        // ends the timer's thread. With delay 250, typing "a" then "b" 100 ms apart delivers only
        // "ab", 250 ms after the last key.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            timer?.cancel()
        }

    }

    addTextChangedListener(watcher)
    return watcher
}

// Toggling focusability off and on drops the current focus
fun EditText.removeFocus() {
    isFocusable = false
    isFocusableInTouchMode = false
    isFocusable = true
    isFocusableInTouchMode = true
}

fun EditText.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}
