/*
 * Backs a screen for building a journey before it is started. Once created, it subscribes to the
 * journey archive, the country list, the current journey and displayable notifications, and
 * mirrors them into LiveData. Each journey emission is turned into a set of input flags and a
 * single view state. User actions write a modified copy of the journey to the journey repository,
 * and the UI state follows only when the observed journey emits again. Calls whose outcome the
 * caller must react to return a fresh LiveData per call. Customs offices and geofences are
 * refreshed in parallel and merged into one status.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.gartavik.dazit.activ.app.util.CombinedLiveData
import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.app.util.hasAllMRNValid
import ch.gartavik.dazit.activ.app.util.hasCorrectCountry
import ch.gartavik.dazit.activ.app.util.hasCorrectPlate
import ch.gartavik.dazit.activ.app.util.hasEmptyPlate
import ch.gartavik.dazit.activ.app.util.hasInvalidCountry
import ch.gartavik.dazit.activ.app.util.hasInvalidPlate
import ch.gartavik.dazit.activ.app.util.hasSomeMRNError
import ch.gartavik.dazit.activ.app.util.hasSomeMRNPending
import ch.gartavik.dazit.activ.app.util.hasValidCountry
import ch.gartavik.dazit.activ.app.util.hasValidJRN
import ch.gartavik.dazit.activ.app.util.hasValidPlate
import ch.gartavik.dazit.activ.app.util.isJRNJourney
import ch.gartavik.dazit.activ.app.util.isMRNJourney
import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.journey.canStart
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.country.CountryRepository
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository
import ch.gartavik.dazit.viadi.journey.Document
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.JourneyArchive
import ch.gartavik.dazit.viadi.journey.JourneyRepository
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import ch.gartavik.dazit.viadi.network.RequestStatus
import ch.gartavik.dazit.viadi.notification.Notification
import java.util.Date
import java.util.function.Predicate
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * All coroutines run on the scope delegated from CoroutineScopes.main(), which onCleared cancels.
 * Work launched without a dispatcher runs on that scope's default, and the rest on Dispatchers.IO.
 */
class CreateJourneyViewModel(
    private val journeyArchive: JourneyArchive,
    private val countryRepository: CountryRepository,
    internal val journeyRepository: JourneyRepository,
    private val plausibilityChecker: PlausibilityChecker,
    private val appSettings: AppSettings,
    private val customsOfficeRepository: CustomsOfficeRepository,
    private val geofenceRepository: GeofenceRepository,
    private val notificationManager: NotificationManager,
) : ViewModel(), CoroutineScope by CoroutineScopes.main() {

    /**
     * Passes its injected dependencies straight through. It returns a CreateJourneyViewModel
     * whatever modelClass is requested, so modelClass.cast throws ClassCastException when the
     * requested type cannot hold it.
     */
    class Factory @Inject constructor(
        private val journeyArchive: JourneyArchive,
        private val countryRepository: CountryRepository,
        private val journeyRepository: JourneyRepository,
        private val plausibilityChecker: PlausibilityChecker,
        private val appSettings: AppSettings,
        private val customsOfficeRepository: CustomsOfficeRepository,
        private val geofenceRepository: GeofenceRepository,
        private val notificationManager: NotificationManager
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) = modelClass.cast(
            CreateJourneyViewModel(
                journeyArchive, countryRepository, journeyRepository, plausibilityChecker,
                appSettings, customsOfficeRepository, geofenceRepository, notificationManager
            )
        ) as T
    }

    /**
     * One-shot outcomes, posted either to the LiveData returned by a single call or to the shared
     * action LiveData.
     */
    enum class CreateJourneyActions {
        COUNTRY_CHANGED,
        COUNTRY_DELETED,
        COUNTRY_UPDATE_FAILED,
        DOCUMENT_CREATED,
        DOCUMENT_DUPLICATE,
        DOCUMENT_INVALID,
        VALIDATE_JOURNEY
    }

    /**
     * Set from outside. While it is true, updateInputState does not add BAD_PLATE even when the
     * plate is neither valid nor empty.
     */
    var plateHasFocus = false

    val vehiclesLiveData = MutableLiveData<List<Vehicle>>()
    val countriesLiveData = MutableLiveData<List<Country>>()
    val journeyLiveData = MutableLiveData<Journey>()
    val viewState = MutableLiveData<CreateJourneyViewState>()
    /**
     * Flags for the input fields. The journey-derived flags are rebuilt on each journey update,
     * while MAINTENANCE_ACTIVE is managed only by updateNotificationState and survives those
     * rebuilds.
     */
    val inputState = MutableLiveData<Set<CreateJourneyInputState>>()
    val action = MutableLiveData<CreateJourneyActions>()
    val notificationLiveData = MutableLiveData<RequestStatus<List<Notification>>>()
    internal val customsOfficesLiveData = MutableLiveData<RequestStatus<List<CustomsOffice>>>()
    internal val geofencesLiveData = MutableLiveData<RequestStatus<List<Geofence>>>()
    /**
     * Recomputed through combineData whenever either refresh source posts, so it reports the state
     * of both refreshes together.
     */
    val refreshDataLiveData = CombinedLiveData(
        customsOfficesLiveData, geofencesLiveData,
        ::combineData
    )

    init {
        // postValue is used because the background collectors below post the same LiveData from IO
        // threads.
        viewState.postValue(CreateJourneyViewState.INITIAL)
        validateCountry()

        launch(Dispatchers.IO) {
            journeyArchive.observe().collect(VehiclesCollector(this@CreateJourneyViewModel))
        }
        launch(Dispatchers.IO) {
            countriesLiveData.postValue(countryRepository.getAll())
        }
        // Every journey emission, including those caused by this view model's own writes, goes
        // through onJourneyUpdate.
        launch(Dispatchers.IO) {
            journeyRepository.observe().collect { onJourneyUpdate(it) }
        }
        launch(Dispatchers.IO) {
            // Each notification status is exposed unchanged and also toggles the maintenance flag
            // in inputState.
            notificationManager.getNotificationsToDisplay().collect {
                notificationLiveData.postValue(it)
                updateNotificationState(it)
            }
        }

        // When no refresh is requested, Success is posted directly so observers waiting on
        // refreshDataLiveData are not left without a value.
        if (appSettings.refreshGeofencesAndCustomsOffices) {
            refreshData()
        } else {
            refreshDataLiveData.postValue(RequestStatus.Success(true))
        }
    }

    // Merges both refresh results; the refresh flag is cleared once neither is loading nor failed.
    internal fun combineData(
        customsOffices: RequestStatus<List<CustomsOffice>>?, geofences: RequestStatus<List<Geofence>>?
    ): RequestStatus<Boolean> {
        // Loading takes precedence over Error, and a customs office error over a geofence error.
        // For example, customs Error with geofences Loading yields Loading, and both Error yields
        // the customs error. A null argument counts as neither state, so two nulls reach the else
        // branch.
        return when {
            customsOffices is RequestStatus.Loading || geofences is RequestStatus.Loading -> {
                RequestStatus.Loading
            }
            customsOffices is RequestStatus.Error -> customsOffices
            geofences is RequestStatus.Error -> geofences
            else -> {
                // Clearing the setting here means later instances skip refreshData in init, until
                // something sets the flag again.
                appSettings.refreshGeofencesAndCustomsOffices = false
                RequestStatus.Success(true)
            }
        }
    }

    internal fun updateNotificationState(
        notificationRequest: RequestStatus<List<Notification>>
    ) {
        // Only a Success containing at least one maintenance notification counts as active.
        // Loading and Error both clear the flag.
        val maintenanceActive = when (notificationRequest) {
            is RequestStatus.Success -> notificationRequest.data.any { it.isMaintenanceActive }
            else -> false
        }
        inputState.postValue(
            (inputState.value?.toMutableSet() ?: mutableSetOf()).apply {
                if (maintenanceActive) {
                    add(CreateJourneyInputState.MAINTENANCE_ACTIVE)
                } else {
                    remove(CreateJourneyInputState.MAINTENANCE_ACTIVE)
                }
            }
        )
    }

    fun onJourneyUpdate(journey: Journey) {
        // Input and view state are derived from the same journey before it is posted, so observers
        // of journeyLiveData see state that already matches it.
        updateInputState(journey)
        updateViewState(journey)
        journeyLiveData.postValue(journey)
    }

    private fun updateViewState(journey: Journey) {
        // The first matching predicate wins. isJRNError and isJRNVehicleError cannot both hold,
        // because one excludes and the other requires an invalid plate or country. VALID_VEHICLE
        // is reached only when no JRN or MRN predicate matched.
        when {
            isJRNok.test(journey) -> viewState.postValue(CreateJourneyViewState.JRN_OK)
            isJRNError.test(journey) -> viewState.postValue(CreateJourneyViewState.JRN_ERROR)
            isJRNVehicleError.test(journey) -> viewState.postValue(CreateJourneyViewState.JRN_VEHICLE_ERROR)
            isMRNok.test(journey) -> viewState.postValue(CreateJourneyViewState.MRN_OK)
            isMRNProgress.test(journey) -> viewState.postValue(CreateJourneyViewState.MRN_PROGRESS)
            isMRNError.test(journey) -> viewState.postValue(CreateJourneyViewState.MRN_ERROR)
            isValidVehicle.test(journey) -> viewState.postValue(CreateJourneyViewState.VALID_VEHICLE)
            else -> viewState.postValue(CreateJourneyViewState.INITIAL)
        }
    }

    private fun updateInputState(journey: Journey) {
        // Removes only the flags this method derives and keeps any others, such as
        // MAINTENANCE_ACTIVE. A null current value starts from an empty set.
        val nextState = inputState.value?.toMutableSet()?.apply {
            removeAll(
                setOf(
                    CreateJourneyInputState.BAD_PLATE,
                    CreateJourneyInputState.WRONG_PLATE,
                    CreateJourneyInputState.WRONG_COUNTRY,
                    CreateJourneyInputState.JRN_ERROR,
                    CreateJourneyInputState.MRN_ERROR,
                )
            )
        } ?: mutableSetOf()
        // An empty plate is never flagged as bad. Only a non-empty plate that fails hasValidPlate
        // is flagged, and only while the plate field has no focus.
        if (hasValidPlate.negate().and(hasEmptyPlate.negate()).test(journey) && !plateHasFocus) {
            nextState.add(CreateJourneyInputState.BAD_PLATE)
        }
        // WRONG_PLATE and WRONG_COUNTRY can both be set for the same JRN vehicle error when both
        // plate and country are rejected.
        if (isJRNVehicleError.and(hasCorrectPlate.negate().or(hasInvalidPlate)).test(journey)) {
            nextState.add(CreateJourneyInputState.WRONG_PLATE)
        }
        if (isJRNVehicleError.and(hasCorrectCountry.negate().or(hasInvalidCountry)).test(journey)) {
            nextState.add(CreateJourneyInputState.WRONG_COUNTRY)
        }
        if (isJRNError.test(journey)) {
            nextState.add(CreateJourneyInputState.JRN_ERROR)
        }
        if (isMRNJourney.and(hasSomeMRNError).test(journey)) {
            nextState.add(CreateJourneyInputState.MRN_ERROR)
        }
        inputState.postValue(nextState)
    }

    /**
     * The two refreshes run independently. Each status they emit is posted into its source, and
     * refreshDataLiveData merges them.
     */
    fun refreshData() {
        launch(Dispatchers.IO) {
            customsOfficeRepository.refreshData().collect { customsOfficesLiveData.postValue(it) }
        }
        launch(Dispatchers.IO) {
            geofenceRepository.refreshData().collect { geofencesLiveData.postValue(it) }
        }
    }

    fun updateLicensePlate(licensePlate: String) {
        // Does nothing before the first journey emission, or when the plate is unchanged, which
        // avoids writing an identical journey back.
        val journey = journeyLiveData.value ?: return
        if (journey.vehicle.licensePlate == licensePlate) {
            return
        }

        launch {
            journeyRepository.set(journey.copy(vehicle = journey.vehicle.copy(licensePlate = licensePlate)))
        }
    }

    /**
     * Acts as a toggle. Picking a different country stores it, while picking the current country
     * again clears it to null. The caller learns which happened from the returned LiveData.
     */
    fun updateCountry(country: Country): LiveData<CreateJourneyActions> {
        val actionLiveData = MutableLiveData<CreateJourneyActions>()

        launch {
            // The journey is read inside the coroutine, so a journey that has not been emitted yet
            // yields COUNTRY_UPDATE_FAILED rather than a silent return.
            val journey = journeyLiveData.value
            if (journey == null) {
                actionLiveData.postValue(CreateJourneyActions.COUNTRY_UPDATE_FAILED)
                return@launch
            }

            if (journey.vehicle.country != country) {
                journeyRepository.set(journey.copy(vehicle = journey.vehicle.copy(country = country)))
                actionLiveData.postValue(CreateJourneyActions.COUNTRY_CHANGED)
            } else {
                journeyRepository.set(journey.copy(vehicle = journey.vehicle.copy(country = null)))
                actionLiveData.postValue(CreateJourneyActions.COUNTRY_DELETED)
            }
        }

        return actionLiveData
    }

    fun updateVehicle(vehicle: Vehicle) {
        // Replaces the whole vehicle. It is ignored until a journey has been emitted.
        val journey = journeyLiveData.value ?: return
        launch { journeyRepository.set(journey.copy(vehicle = vehicle)) }
    }

    fun createJRNDocument(jrn: String): LiveData<CreateJourneyActions> {
        val actionLiveData = MutableLiveData<CreateJourneyActions>()
        launch(Dispatchers.IO) {
            // Reads the journey from the repository rather than from journeyLiveData, so it works
            // before the first emission.
            val journey = journeyRepository.get()
            // Only the same JRN counts as a duplicate. A different JRN replaces the existing JRN
            // document.
            if (journey.jrnDocument?.jrn == jrn) {
                actionLiveData.postValue(CreateJourneyActions.DOCUMENT_DUPLICATE)
                return@launch
            }
            journeyRepository.set(journey.copy(jrnDocument = JRNDocument(createdAt = Date(), jrn = jrn)))
            actionLiveData.postValue(CreateJourneyActions.DOCUMENT_CREATED)
        }
        return actionLiveData
    }

    fun createDocument(mrn: String): LiveData<CreateJourneyActions> {
        val actionLiveData = MutableLiveData<CreateJourneyActions>()
        launch(Dispatchers.IO) {
            val journey = journeyRepository.get()
            // The duplicate check compares each stored document's id with the new MRN.
            if (journey.documents.any { it.id == mrn }) {
                actionLiveData.postValue(CreateJourneyActions.DOCUMENT_DUPLICATE)
                return@launch
            }
            val document = T1T2Document(creationTimestamp = Date(), mrn = mrn)
            journeyRepository.set(journey.copy(documents = journey.documents + document))
            // checkPlausibility launches its own coroutine, so DOCUMENT_CREATED is posted without
            // waiting for the check. The checked versions replace the stored document later.
            checkPlausibility(document, journey.vehicle)
            actionLiveData.postValue(CreateJourneyActions.DOCUMENT_CREATED)
        }
        return actionLiveData
    }

    /**
     * Each emission re-reads the journey so changes made meanwhile are not overwritten by a stale
     * snapshot, and replaces only the entry with the document's MRN.
     */
    internal fun checkPlausibility(document: T1T2Document, vehicle: Vehicle) = launch {
        plausibilityChecker
            .checkPlausibility(document, vehicle)
            .collect { checkedDocument ->
                val journey = journeyRepository.get()
                // If the document was removed meanwhile, no entry matches, and the current
                // documents are written back unchanged.
                journeyRepository.set(
                    journey.copy(
                        documents = journey.documents.map { if (it.id == document.id) checkedDocument else it }.toSet()
                    )
                )
            }
    }

    fun deleteDocument(document: Document) {
        // Ignored when no journey has been emitted yet or when the document is not part of it.
        val journey = journeyLiveData.value ?: return
        if (!journey.documents.contains(document)) return
        val documents = mutableListOf<Document>().apply {
            addAll(journey.documents)
            remove(document)
        }

        launch(Dispatchers.IO) { journeyRepository.set(journey.copy(documents = documents.toSet())) }
    }

    /**
     * Starts one plausibility check per stored document, all using the vehicle as it is when the
     * journey is read.
     */
    fun refreshDocuments() = launch {
        val journey = journeyRepository.get()
        journey.documents.forEach {
            checkPlausibility(it as T1T2Document, journey.vehicle)
        }
    }

    /**
     * The value is taken from the repository's journey at call time, and each call gets its own
     * LiveData.
     */
    fun canStartActivation(): MutableLiveData<Boolean> {
        val startIsPossible = MutableLiveData<Boolean>()
        launch {
            val journey = journeyRepository.get()
            startIsPossible.postValue(journey.canStart)
        }
        return startIsPossible
    }

    fun validateJourney() {
        // Only JRN journeys trigger validation. A missing or non-JRN journey leaves action
        // untouched.
        if (journeyLiveData.value?.let(isJRNJourney::test) == true) {
            action.postValue(CreateJourneyActions.VALIDATE_JOURNEY)
        }
    }

    private fun validateCountry() {
        val journey = journeyLiveData.value
        val plausibility = journey?.jrnDocument?.plausibility

        // Revalidates only after a JRN document was rejected for its country code and the
        // vehicle's country now matches one of the document's plate countries. For example, the
        // document lists plate country CH and the vehicle's country has alpha2Code CH.
        if (plausibility == JourneyValidationState.INVALID_COUNTRY_CODE &&
            journey?.jrnDocument?.numberPlates?.any {
                it.journeyNumberPlateCountry == journey.vehicle.country?.alpha2Code
            } == true
        ) {
            validateJourney()
        }
    }

    fun validateLicencePlate(licensePlate: String, forced: Boolean) {
        // A forced call always triggers validation and re-derives the input flags from the current
        // journey, for example to apply a changed plateHasFocus.
        if (forced) {
            validateJourney()
            journeyLiveData.value?.let { updateInputState(it) }
        } else {
            val journeyData = journeyLiveData.value
            val plates = journeyData?.jrnDocument?.numberPlates
            // The entered plate matches if it equals either the raw or the normalized form of any
            // plate in the JRN document.
            val isPlateElegible = journeyData?.let {
                plates?.any { plate ->
                    plate.journeyNumberPlate == licensePlate || plate.journeyNumberPlateNormalized == licensePlate
                }
            }
            val plausibility = journeyData?.jrnDocument?.plausibility

            // Outside a forced call, validation is triggered only when the document was rejected
            // for its number plate and the entered plate is one of the document's plates.
            if (plausibility == JourneyValidationState.INVALID_NUMBERPLATE &&
                isPlateElegible == true
            ) {
                validateJourney()
            }
        }

    }

    override fun onCleared() {
        // Cancels the delegated scope before clearing, which stops all collectors started in init
        // and any pending writes.
        cancel()
        super.onCleared()
    }

    fun resetJourney() {
        // Drops the JRN document and all documents and replaces the vehicle with Vehicle().
        // Nothing is written if no journey has been emitted yet.
        launch(Dispatchers.IO) {
            journeyLiveData.value?.let {
                journeyRepository.set(
                    it.copy(
                        jrnDocument = null,
                        documents = setOf(),
                        vehicle = Vehicle(),
                    )
                )
            }
        }
        // Both states are reset immediately, without waiting for the write. The next journey
        // emission recomputes them through onJourneyUpdate.
        inputState.postValue(setOf())
        viewState.postValue(CreateJourneyViewState.INITIAL)
    }

    /**
     * Journey predicates shared by updateViewState and updateInputState, composed from the helper
     * predicates so the two stay consistent.
     */
    companion object {
        val isJRNok: Predicate<Journey> =
            isJRNJourney.and(hasValidJRN).and(hasCorrectCountry).and(hasCorrectPlate)
        val isJRNError: Predicate<Journey> =
            isJRNJourney.and(hasValidJRN.negate())
                .and(hasInvalidPlate.negate())
                .and(hasInvalidCountry.negate())
        val isJRNVehicleError: Predicate<Journey> =
            isJRNJourney.and(hasValidJRN.negate())
                .and(hasInvalidPlate.or(hasInvalidCountry))
        val isMRNok: Predicate<Journey> =
            isMRNJourney.and(hasAllMRNValid)
        val isMRNProgress: Predicate<Journey> =
            isMRNJourney.and(hasSomeMRNPending)
        val isMRNError: Predicate<Journey> =
            isMRNJourney.and(hasSomeMRNError)
        /**
         * Requires no documents at all, so any journey holding MRN documents never reaches
         * VALID_VEHICLE.
         */
        val isValidVehicle: Predicate<Journey> =
            hasValidPlate.and(hasValidCountry).and { it.documents.isEmpty() }
    }

}
