// Stand-in for a tri-state checkbox library, which isn't served here. No import of the app names its
// package, so it lives in this project's own stub package. Written from the app's calls (the archive's
// group row, JourneyGroupViewHolder): setState(Boolean?) and setOnStateChangedListener.
// States: true (checked), false (unchecked), null (partly checked, drawn as a faded check).
// A tap sets true, or false when checked; every change of state, also from setState, is reported.
package ch.gartavik.dazit.stub.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class TriStateCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle,
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    fun interface OnStateChangedListener {
        fun onStateChanged(checkBox: TriStateCheckBox, state: Boolean?)
    }

    private var indeterminate = false

    private var onStateChangedListener: OnStateChangedListener? = null

    fun getState(): Boolean? = if (indeterminate) null else isChecked

    fun setState(state: Boolean?) {
        val oldState = getState()
        indeterminate = state == null
        super.setChecked(state != false)
        buttonDrawable?.alpha = if (indeterminate) 96 else 255
        if (oldState != state) {
            onStateChangedListener?.onStateChanged(this, state)
        }
    }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        onStateChangedListener = listener
    }

    override fun toggle() {
        setState(getState() != true)
    }
}
