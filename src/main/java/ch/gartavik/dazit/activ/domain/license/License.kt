/*
 * Holds one software license entry with three text fields and can be serialized with
 * kotlinx.serialization.
 */
package ch.gartavik.dazit.activ.domain.license

import kotlinx.serialization.Serializable

@Serializable
class License(
    val software: String,
    val license: String,
    val url: String
)
