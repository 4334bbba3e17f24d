/*
 * Lists the input conditions that CreateJourneyMapping reacts to as a set.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

enum class CreateJourneyInputState {
    BAD_PLATE,
    WRONG_PLATE,
    WRONG_COUNTRY,
    JRN_ERROR,
    MRN_ERROR,
    DATA_FETCH_ERROR,
    MAINTENANCE_ACTIVE,
}
