/*
 * Tells whether a journey has a valid vehicle; a null journey or vehicle gives false.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.journey.Journey

private object IsValidVehicle : (Journey?) -> Boolean {
    override fun invoke(currentJourney: Journey?): Boolean {
        return currentJourney?.vehicle?.isValid() ?: false
    }
}
