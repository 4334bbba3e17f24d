/*
 * Validates the shape by regex, then recomputes the check digit from the first 17 characters and
 * compares it with the last one.
 */
package ch.gartavik.dazit.activ.domain.document

/**
 * A movement reference number (MRN): 2-digit year, 2-letter country code, 13 letters or digits and
 * a check digit.
 */
object MrnValidator {
    private val format = Regex("[0-9]{2}[A-Z]{2}[A-Z0-9]{13}[0-9]")

    fun validate(mrn: String?): Boolean =
        mrn != null && format.matches(mrn) && checkDigit(mrn.dropLast(1)) == mrn.last()

    /**
     * Letters count 10..38 leaving out the multiples of 11, each character is weighted with 2^i,
     * and the sum modulo 11 modulo 10 is the check digit.
     */
    private fun checkDigit(base: String): Char {
        var sum = 0L
        base.forEachIndexed { i, c ->
            val value = if (c.isDigit()) c - '0' else (c - 'A' + 10).let { it + (it - 1) / 10 }
            // With 17 characters the largest weight is 2^16. Letter values run A is 10, K is 21, L
            // is 23.
            sum += value.toLong() shl i
        }
        // A remainder of 10 yields the digit 0.
        return '0' + (sum % 11 % 10).toInt()
    }
}
