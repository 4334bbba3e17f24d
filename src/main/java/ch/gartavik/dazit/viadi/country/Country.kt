/*
 * One country, decoded from the JSON lists the country sources read.
 */
package ch.gartavik.dazit.viadi.country

import kotlinx.serialization.Serializable

@Serializable
data class Country(
    val alpha2Code: String,
    val shortName: String,
)
