// Stand-in for the device: under Robolectric no Google Play services are installed, so this shadow
// answers as a device that has them. The app's own check stays as it is.
package ch.gartavik.dazit.stub.device

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {

    /**
     * Always SUCCESS, while the real check inspects the installed Play services.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
