/*
 * Holds the vehicle's plate and country. A Vehicle is valid only with a well-formed plate and a
 * chosen country, so the empty default is never valid.
 */
package ch.gartavik.dazit.viadi.journey

import ch.gartavik.dazit.viadi.country.Country
import kotlinx.serialization.Serializable

@Serializable
data class Vehicle(
    val licensePlate: String = "",
    val country: Country? = null,
) {
    fun isValid(): Boolean = LicensePlateValidator.validate(licensePlate) && country != null
}
