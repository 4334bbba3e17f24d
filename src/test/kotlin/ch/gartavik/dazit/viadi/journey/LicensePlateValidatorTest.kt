/*
 * Checks LicensePlateValidator on plates it accepts and on plates it rejects, passing each string
 * as the assertion message so that a failure names the plate.
 */
package ch.gartavik.dazit.viadi.journey

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LicensePlateValidatorTest {
    @Test
    fun acceptsLettersAndDigitsInGroups() {
        listOf("ZH 123456", "AB-12-CD", "m.ab1").forEach { assertTrue(it, LicensePlateValidator.validate(it)) }
    }

    @Test
    fun rejectsEmptyTooShortTooLongAndStraySeparators() {
        // A doubled space, an underscore, a leading separator, a trailing space, and 16 characters
        // with no separator.
        listOf("", "A", "ZH  12", "ZH_12", "-ZH12", "ZH12 ", "ABCDEFGH12345678").forEach {
            assertFalse(it, LicensePlateValidator.validate(it))
        }
    }
}
