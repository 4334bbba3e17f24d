/*
 * Shows a non-cancelable alert with a message, a positive button, and an optional title and
 * negative button. The texts live in the fragment's arguments Bundle as a Parcelable Args. Callers
 * build the dialog through create, then chain the on… setters to register callbacks before showing
 * it. onCreateDialog reads Args back and wires each button to its stored callback, and the
 * onDismiss override passes every dismissal to the dismiss callback.
 */
package ch.gartavik.dazit.activ.app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ErrorDialog : DialogFragment() {

    companion object {
        private const val ARGS_KEY = "error_dialog_args"
        const val TAG = "error_dialog"

        fun create(
            title: String? = null,
            message: String,
            positiveButtonText: String,
            negativeButtonText: String? = null,
        ): ErrorDialog {
            return create(
                Args(
                    title,
                    message,
                    positiveButtonText,
                    negativeButtonText
                )
            )
        }

        /**
         * Keeping the texts in the arguments Bundle rather than in fields lets the fragment
         * manager restore them when it recreates the dialog.
         */
        fun create(args: Args): ErrorDialog {
            val arguments = Bundle()
            arguments.putParcelable(ARGS_KEY, args)
            return ErrorDialog().apply {
                this.arguments = arguments
            }
        }
    }

    data class Args(

        val title: String? = null,

        val message: String,

        val positiveButtonText: String,

        val negativeButtonText: String? = null

    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                // Reads the four strings back in the order writeToParcel wrote them. The message
                // and positiveButtonText slots came from non-null properties, so the !! assertions
                // hold for any parcel this class wrote.
                override fun createFromParcel(parcel: Parcel) = Args(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
                )

                override fun newArray(size: Int): Array<Args?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeString(positiveButtonText)
            parcel.writeString(negativeButtonText)
        }
    }

    /**
     * These default to no-ops, so a dialog with no registered callback can still be clicked and
     * dismissed.
     */
    private var positiveButtonListener: () -> Unit = {}
    private var negativeButtonListener: () -> Unit = {}
    private var dismissListener: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is non-null only when the fragment was built through create; an ErrorDialog()
        // constructed without arguments fails here.
        val args = requireArguments().getParcelable<Args>(ARGS_KEY)!!
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.message)
            .setPositiveButton(args.positiveButtonText) { _, _ ->
                positiveButtonListener.invoke()
            }
        // Blank texts count as absent: a title of "  " shows no title, and a blank
        // negativeButtonText leaves out the negative button.
        if (!args.title.isNullOrBlank()) {
            builder.setTitle(args.title)
        }
        if (!args.negativeButtonText.isNullOrBlank()) {
            builder.setNegativeButton(args.negativeButtonText) { _, _ ->
                negativeButtonListener.invoke()
            }
        }
        val dialog = builder
            .create()
        // With cancelable off, back presses and taps outside do not close the dialog, so only its
        // buttons do.
        isCancelable = false
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener.invoke()
    }

    /**
     * Each setter returns this so calls chain, e.g. create(message = m, positiveButtonText =
     * "OK").onPositiveButtonClicked { retry() }.show(fm, TAG).
     */
    fun onPositiveButtonClicked(listener: () -> Unit): ErrorDialog {
        positiveButtonListener = listener
        return this
    }

    fun onNegativeButtonClicked(listener: () -> Unit): ErrorDialog {
        negativeButtonListener = listener
        return this
    }

    fun onDismiss(listener: () -> Unit): ErrorDialog {
        dismissListener = listener
        return this
    }
}
