package ch.gartavik.dazit.viadi.customs

/**
 * Static information about a customs office, shown when a journey is stopped there. The encoded
 * values are Uri-encoded for use inside links; infoXX are HTML texts per language.
 */
data class CustomsOfficeInfo(
    val id: String,
    val name: String,
    val secondaryName: String? = null,
    val encodedAddress: String? = null,
    val encodedOfficePhoneNumber: String? = null,
    val displayOfficePhoneNumber: String? = null,
    val infoDE: String? = null,
    val infoFR: String? = null,
    val infoIT: String? = null,
    val infoEN: String? = null,
)
