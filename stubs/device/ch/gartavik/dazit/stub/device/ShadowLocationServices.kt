// Stand-in for the device: under Robolectric no Google Play services answer the location-settings check, so this
// shadow answers as a device whose location settings satisfy the app's request. The app's own check stays as it is.
package ch.gartavik.dazit.stub.device

import android.app.Activity
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {

    companion object {
        /**
         * The request is ignored and the check succeeds with a null response, while the real check
         * can fail with ResolvableApiException.
         */
        @JvmStatic
        @Implementation
        fun getSettingsClient(activity: Activity): SettingsClient =
            Proxy.newProxyInstance(SettingsClient::class.java.classLoader, arrayOf(SettingsClient::class.java)) { _, method, _ ->
                when (method.name) {
                    "checkLocationSettings" -> Tasks.forResult<LocationSettingsResponse>(null)
                    "isGoogleLocationAccuracyEnabled" -> Tasks.forResult(true)
                    else -> throw UnsupportedOperationException(method.name)
                }
            } as SettingsClient
    }
}
