/*
 * Checks that GpsStatusLiveData tells an observer when the GPS provider is switched off, by
 * setting provider flags on Robolectric's shadow LocationManager. Only the last delivered value is
 * checked, so earlier or repeated emissions don't fail the test.
 */
package ch.gartavik.dazit.activ.app.util

import android.app.Application
import android.location.LocationManager
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GpsStatusLiveDataTest {
    @Test
    fun switchingGpsOffReachesTheObserver() {
        val context = RuntimeEnvironment.getApplication()
        val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Both providers start enabled. Later only GPS is switched off while the network provider
        // stays on, so Disabled depends on the GPS flag alone.
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val values = mutableListOf<GpsStatus>()
        GpsStatusLiveData(context).observeForever { values += it }
        // Runs the work queued on the main looper so the status reaches values; without it values
        // may still be empty and last() throws NoSuchElementException.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(values.last() is GpsStatus.Enabled)

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(values.last() is GpsStatus.Disabled)
    }
}
