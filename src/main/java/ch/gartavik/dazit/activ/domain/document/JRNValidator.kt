/*
 * Accepts only non-null JRNs that match the pattern and whose last digit also passes the MRN
 * check-digit rule.
 */
package ch.gartavik.dazit.activ.domain.document

/**
 * A journey reference number (JRN): 2-digit year, CHJ, 12 digits and the check digit of an MRN.
 */
object JRNValidator {
    private val format = Regex("[0-9]{2}CHJ[0-9]{12}[0-9]")

    fun validate(jrn: String?): Boolean = jrn != null && format.matches(jrn) && MrnValidator.validate(jrn)
}
