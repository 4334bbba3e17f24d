/*
 * Extension helpers let fragments reach the activity's NavController, check camera and location
 * permissions, open system settings, build ViewModels scoped to a navigation graph, hide the
 * keyboard and navigate under a guard. Guarded navigation runs from the Fragment overload of
 * safeNavigation into the top-level one. The Fragment overload wraps the fragment's view in a
 * NavigationTagAccessor. The top-level one compares the stored tag with the controller's current
 * destination before it navigates.
 */
package ch.gartavik.dazit.activ.app.util.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.util.NavigationTagAccessor
import com.dynatrace.android.agent.Dynatrace
import timber.log.Timber

/**
 * Resolves the controller through the activity's nav_host_fragment, not this fragment's parent.
 * It throws IllegalArgumentException when there is no such view, and IllegalStateException when
 * the fragment is detached or the view has no NavController.
 */
fun Fragment.getNavController(): NavController =
    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)

@Suppress("FunctionName")
fun Fragment.getNavControllerProvider(): NavControllerProvider = object : NavControllerProvider {
    // Each call looks the controller up again, so the result follows the fragment's current
    // attachment, and both lookup failures become null instead of propagating.
    override fun get(): NavController? = try {
        getNavController()
    } catch (error: IllegalArgumentException) {
        null
    } catch (error: IllegalStateException) {
        null
    }
}

fun Fragment.isCameraPermissionGranted() =
    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

fun Fragment.isLocationPermissionGranted() =
    ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

fun Fragment.openAppSettings() {
    // activity!! requires an attached fragment, and the package-scheme URI aims the details screen
    // at this app's own entry.
    val uri = Uri.fromParts("package", activity!!.packageName, null)
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = uri
    })
}

fun Fragment.openLocationSettings() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

inline fun <reified T : ViewModel> Fragment.viewModel(
    @IdRes navGraphId: Int? = null,
    factory: ViewModelProvider.Factory,
): T {
    val viewModelProvider = ViewModelProvider(this, factory)

    return try {
        // Limit ViewModel lifetime to the navigation graph if present
        if (navGraphId == null) {
            viewModelProvider[T::class.java]
        } else {
            // navGraphViewModels returns a lazy delegate, and reading value resolves it at once,
            // so a graph missing from the back stack throws here, inside the try.
            navGraphViewModels<T>(navGraphId) { factory }.value
        }
    } catch (e: IllegalArgumentException) {// for NavGraph NotFound Exception
        Timber.e("NavGraph was not on Backstack, navigating Back...")
        Dynatrace.reportError(
            String.format(
                "NavGraph was not on Backstack, navigating Back.. " +
                    "Context: Fragment - %s, ViewModel - %s, NavGraph - %s",
                javaClass.name,
                T::class.simpleName,
                resources.getResourceEntryName(navGraphId ?: 0)
            ),
            0
        )
        // After the report the fragment navigates up but still gets a ViewModel scoped to itself,
        // so the caller always receives an instance.
        findNavController().navigateUp()

        // no navGraph
        viewModelProvider[T::class.java]
    }
}

fun Fragment.hideKeyboard() {
    // Without a context the call does nothing, but once a context exists view!! expects the
    // fragment's view to be created.
    val context = context ?: return
    ContextCompat.getSystemService(context, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view!!.windowToken, 0)
}

/**
 * Wraps this fragment's view in the accessor that the guard below reads and updates.
 */
fun Fragment.safeNavigation(
    navController: NavController,
    @IdRes destination: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) = safeNavigation(navController, NavigationTagAccessor(view), destination, args, navOptions, navigatorExtras)

fun safeNavigation(
    navController: NavController?,
    tagAccessor: NavigationTagAccessor,
    @IdRes destination: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    extras: Navigator.Extras? = null
) {
    try {
        val currentDestinationId = navController?.currentDestination?.id
        // On the first call the tag is empty, so the current destination becomes the tag and the
        // check passes. Example: a first call at destination 5 stores 5 and navigates; a later
        // call made at destination 7 compares 7 with 5 and only logs.
        val tagId = tagAccessor.tag ?: currentDestinationId
        if (currentDestinationId == tagId) {
            tagAccessor.tag = tagId
            navController?.navigate(destination, args, navOptions, extras)
        } else {
            Timber.e("May not navigate: current destination is not the current fragment.")
        }
    } catch (error: IllegalArgumentException) {
        // navigate throws IllegalArgumentException when the destination can't be reached from the
        // current one, and that case is logged instead of crashing.
        Timber.e("May not navigate: current destination is not the current fragment.")
    }
}
