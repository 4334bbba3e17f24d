/*
 * Vibrates the device once for 150 ms, using VibrationEffect on API 26 and newer and the
 * deprecated duration call below that. Nothing happens if no Vibrator service is returned.
 */
package ch.gartavik.dazit.activ.app.util.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

fun Context.vibrate() {
    val vibrator = ContextCompat.getSystemService(this, Vibrator::class.java)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator?.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator?.vibrate(150)
    }
}
