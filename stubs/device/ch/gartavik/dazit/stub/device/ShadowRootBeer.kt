// Stand-in for the device: under Robolectric the "phone" is this build machine, whose shell has su and whose
// Android build carries test keys, so the root check would see a rooted device. This shadow answers as a phone as
// shipped, which is not rooted. The app's own check stays as it is.
package ch.gartavik.dazit.stub.device

import com.scottyab.rootbeer.RootBeer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(RootBeer::class)
class ShadowRootBeer {

    /**
     * Fixed false, while RootBeer's isRooted runs its detection checks.
     */
    @Implementation
    fun isRooted(): Boolean = false
}
