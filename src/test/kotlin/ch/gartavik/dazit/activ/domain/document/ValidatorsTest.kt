/*
 * Checks MrnValidator and JRNValidator on one valid string each and on strings that differ by
 * case, length or final character.
 */
package ch.gartavik.dazit.activ.domain.document

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest {
    @Test
    fun mrnRules() {
        assertTrue(MrnValidator.validate("26CH000000001234A1"))
        // null and an empty string give false rather than throwing.
        assertFalse(MrnValidator.validate(null))
        assertFalse(MrnValidator.validate(""))
        assertFalse(MrnValidator.validate("26ch000000001234a1"))
        assertFalse(MrnValidator.validate("26CH000000001234A"))
        // one check digit off
        assertFalse(MrnValidator.validate("26CH000000001234A2"))
    }

    @Test
    fun jrnRules() {
        assertTrue(JRNValidator.validate("26CHJ0000000000010"))
        // an MRN is no JRN
        assertFalse(JRNValidator.validate("26CH000000001234A1"))
        // One character longer than the valid JRN above.
        assertFalse(JRNValidator.validate("26CHJ00000000000101"))
        // Same as the valid JRN except for its last digit.
        assertFalse(JRNValidator.validate("26CHJ0000000000011"))
    }
}
