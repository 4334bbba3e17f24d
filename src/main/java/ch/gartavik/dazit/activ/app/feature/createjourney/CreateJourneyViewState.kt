/*
 * Stages the create-journey screen moves through, from start to journey outcome.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

enum class CreateJourneyViewState {
    INITIAL,
    VALID_VEHICLE,
    MRN_PROGRESS,
    MRN_ERROR,
    MRN_OK,
    JRN_ERROR,
    JRN_VEHICLE_ERROR,
    JRN_OK
}
