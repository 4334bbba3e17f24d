/*
 * One customs office, decoded from the JSON lists the office sources read.
 */
package ch.gartavik.dazit.viadi.customs

import kotlinx.serialization.Serializable

@Serializable
data class CustomsOffice(
    val id: String,
    val name: String,
)
