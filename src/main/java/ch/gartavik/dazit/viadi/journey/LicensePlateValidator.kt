/*
 * Checks whether a licence plate's text is well formed.
 */
package ch.gartavik.dazit.viadi.journey

object LicensePlateValidator {
    /**
     * Letters and digits, optionally split into groups by single spaces, dots or hyphens; 2 to 15
     * characters in all.
     */
    private val pattern = Regex("^[A-Za-z0-9]+([ .-][A-Za-z0-9]+)*$")

    /**
     * Length is checked first, then the pattern: "ZH 123456" (9 characters) passes, "ZH  1" fails
     * on the double space, and "A" fails on length.
     */
    fun validate(licensePlate: String): Boolean =
        licensePlate.length in 2..15 && pattern.matches(licensePlate)
}
