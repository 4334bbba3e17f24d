// Stand-in for the device and its launcher: under Robolectric (the app's host on these machines) this starts the
// app's own MainActivity as Android's launcher or a deep link would, lets the app run until it settles, and reads
// back what the screen shows. Used by the start command (AppStart) and by the tests.
package ch.gartavik.dazit.stub.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.NetworkModule
import ch.gartavik.dazit.activ.app.feature.main.MainActivity
import ch.gartavik.dazit.stub.backend.StubBackend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

object AppLauncher {

    /** Points the app at [backend]; call before the app's first network use. */
    fun useBackend(backend: StubBackend) {
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, backend.baseUrl)
    }

    /** Starts MainActivity from the launcher, or with the deep link [uri]. */
    fun launch(uri: String? = null): ActivityController<MainActivity> {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The launch intent carries ACTION_MAIN alone, without the CATEGORY_LAUNCHER category and
        // new-task flag that a real home screen adds. The activity is also set by class, not
        // resolved through the manifest's intent filters.
        val intent = (if (uri == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            .setClass(context, MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }
    }

    /** Runs the main looper until the app's background work and navigation have come to rest. */
    fun settle(quietMillis: Long = 1500, maxMillis: Long = 20000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val busy = !looper.isIdle
            looper.idle()
            if (busy) quietSince = System.currentTimeMillis()
            if (System.currentTimeMillis() - quietSince >= quietMillis) return
            Thread.sleep(50)
        }
    }

    /** The resource name of the navigation destination [activity] shows, e.g. "trip_editor". */
    fun destination(activity: Activity): String? =
        Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination
            ?.let { activity.resources.getResourceEntryName(it.id) }

    /** The texts a person sees: the visible text views of the activity, then of the dialog on top. */
    fun screenTexts(activity: AppCompatActivity): List<String> {
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, texts) }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView) {
            (view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString()?.takeIf { it.isNotBlank() })
                ?.let { texts += it.trim() }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), texts) }
    }
}
