/*
 * Declares and validates journeys against a remote journey-declaration service through Retrofit
 * request interfaces, with the account id from AppSettings as a header on every request.
 * startJourneyDeclaration sends a POST for a journey without a reference id and a PUT for one that
 * has it. Either path may get a pending state back, and then startPollingOfJourneyDeclaration
 * repeats GET requests until a final state arrives or the timeout passes. validateJourney posts
 * the journey's document and vehicle plate and maps the reply to a JourneyValidationState.
 * Exceptions other than cancellation become a failed or UNKNOWN result instead of reaching the
 * caller.
 */
package ch.gartavik.dazit.activ.data.journeydeclaration

import ch.gartavik.dazit.activ.domain.secondsSince
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.journeydeclaration.JourneyDeclarationState
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationResult
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationPlates
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationResult
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState

import java.util.Date
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.serialization.Serializable

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import timber.log.Timber

/**
 * Each request interface is created once from the given Retrofit instance. Its call adapter must
 * produce Deferred results and its converter must handle the kotlinx-serializable bodies below.
 */
class ActivJourneyDeclarationApi(retrofit: Retrofit, private val appSettings: AppSettings) :
    JourneyDeclarationApi {

    private val postJourneyDeclarationRequest =
        retrofit.create(PostJourneyDeclarationRequest::class.java)
    private val putJourneyDeclarationRequest =
        retrofit.create(PutJourneyDeclarationRequest::class.java)
    private val getJourneyDeclarationRequest =
        retrofit.create(GetJourneyDeclarationRequest::class.java)
    private val postJourneyValidationRequest =
        retrofit.create(PostJourneyValidationRequest::class.java)

    override suspend fun startJourneyDeclaration(journey: Journey): JourneyDeclarationResult {
        return try {
            // A null or empty reference id, for example "", means nothing exists on the server
            // yet, so a new declaration is created; any other value is updated in place through
            // PUT.
            if (journey.journeyReferenceId.isNullOrEmpty()) createJourneyDeclaration(journey) else updateJourneyDeclaration(
                journey
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch. Otherwise a cancelled caller
            // would get a failed result back and go on running instead of stopping.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes a plain failed result. This covers network errors, a
            // null body hitting !! and parse errors.
            JOURNEY_DECLARATION_RESULT_FAILED
        }
    }

    /**
     * Returns UNKNOWN with no plates when there is no document, the jrn is empty, the request
     * fails, or the response is unsuccessful, has no body or an unknown result.
     */
    override suspend fun validateJourney(journey: Journey): JourneyValidationResult {
        // One shared fallback is returned on every path that cannot produce a real validation.
        val unknownValidationResult = JourneyValidationResult(
            null,
            JourneyValidationState.UNKNOWN,
            emptySet()
        )
        return try {
            // A journey without a jrn document skips the request; the elvis at the end of this
            // block then yields UNKNOWN.
            journey.jrnDocument?.let {
                if (it.jrn.isNullOrEmpty()) {
                    unknownValidationResult
                } else {
                    // The document's id, not its jrn string, is sent as journeyReferenceId. A
                    // vehicle without a country sends an empty country code.
                    val requestBody = PostJourneyValidationRequest.RequestBody(
                        it.id,
                        journey.vehicle.licensePlate,
                        journey.vehicle.country?.alpha2Code ?: ""
                    )

                    // await suspends until the call ends. An HTTP error status does not throw
                    // here; it comes back as an unsuccessful response.
                    val response = postJourneyValidationRequest
                        .executeAsync(appSettings.accountId, requestBody)
                        .await()

                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // validationResult must exactly match a JourneyValidationState constant name,
                        // because valueOf does no mapping; any other name gives UNKNOWN below.
                        JourneyValidationResult(
                            body.journeyDeclarationId,
                            JourneyValidationState.valueOf(body.validationResult),
                            body.numberPlates.map {
                                JourneyValidationPlates(
                                    it.journeyNumberPlate,
                                    it.journeyNumberPlateNormalized,
                                    it.journeyNumberPlateCountry,
                                )
                            }.toSet()
                        )
                    } else {
                        unknownValidationResult
                    }
                }
            } ?: unknownValidationResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed request or a result that is no JourneyValidationState also gives UNKNOWN.
            unknownValidationResult
        }
    }

    /**
     * Only the MRNs of T1T2 documents are sent and other document types are dropped, so the list
     * may be empty when the journey has none.
     */
    private suspend fun createJourneyDeclaration(journey: Journey): JourneyDeclarationResult {
        val requestBody = PostJourneyDeclarationRequest.RequestBody(
            journey.documents.filterIsInstance<T1T2Document>().map { it.mrn },
            journey.vehicle.licensePlate,
            journey.vehicle.country?.alpha2Code ?: ""
        )

        val response = postJourneyDeclarationRequest
            .executeAsync(appSettings.accountId, requestBody)
            .await()

        return if (response.isSuccessful) {
            // An empty success body makes !! throw, and startJourneyDeclaration turns that into a
            // failed result.
            val body = response.body()!!
            // A successful state returns at once with the id the server assigned. A pending state
            // hands that same id to polling, and any other or unrecognised state fails.
            when (JourneyDeclarationState.fromString(body.state)) {
                JourneyDeclarationState.JOURNEY_DECLARATION_SUCCESSFUL -> JOURNEY_DECLARATION_RESULT_SUCCESS.copy(
                    journeyDeclarationId = body.journeyDeclarationId
                )
                JourneyDeclarationState.JOURNEY_DECLARATION_PENDING ->
                    startPollingOfJourneyDeclaration(body.journeyDeclarationId)
                else -> JOURNEY_DECLARATION_RESULT_FAILED
            }
        } else {
            JOURNEY_DECLARATION_RESULT_FAILED
        }
    }

    /**
     * The PUT targets the journey's existing reference id. The !! below relies on
     * startJourneyDeclaration routing here only when that id is non-empty.
     */
    private suspend fun updateJourneyDeclaration(journey: Journey): JourneyDeclarationResult {
        val requestBody = PutJourneyDeclarationRequest.RequestBody(
            journey.documents.filterIsInstance<T1T2Document>().map { it.mrn },
            journey.vehicle.licensePlate,
            journey.vehicle.country?.alpha2Code ?: ""
        )

        val response = putJourneyDeclarationRequest
            .executeAsync(
                appSettings.accountId,
                journey.journeyReferenceId!!,
                requestBody
            )
            .await()

        return if (response.isSuccessful) {
            val body = response.body()!!
            when (JourneyDeclarationState.fromString(body.state)) {
                // On update the result carries the journey's own reference id, not the id in the
                // response body.
                JourneyDeclarationState.JOURNEY_DECLARATION_SUCCESSFUL -> JOURNEY_DECLARATION_RESULT_SUCCESS.copy(
                    journeyDeclarationId = journey.journeyReferenceId!!
                )
                JourneyDeclarationState.JOURNEY_DECLARATION_PENDING ->
                    startPollingOfJourneyDeclaration(journey.journeyReferenceId!!)
                else -> JOURNEY_DECLARATION_RESULT_FAILED
            }
        } else {
            JOURNEY_DECLARATION_RESULT_FAILED
        }
    }

    /**
     * With the default values the loop sends a GET, waits 3 s and measures elapsed time, so it
     * makes roughly 60 attempts in 180 s, fewer when requests are slow. Once the time is up it
     * makes one last GET with lastTry=true, and a null answer from it becomes a failed result.
     */
    private suspend fun startPollingOfJourneyDeclaration(journeyDeclarationId: String): JourneyDeclarationResult {
        val startTime = Date()
        var journeyDeclarationTime = 0L
        while (journeyDeclarationTime < POLLING_TIMEOUT) {
            val journeyDeclarationResult = executeGetRequest(journeyDeclarationId, false)

            if (journeyDeclarationResult != null) {
                return journeyDeclarationResult
            }

            delay(POLLING_INTERVAL * 1000L)
            // Elapsed time comes from the wall clock since the start, so the duration of each
            // request counts against the timeout, not just the delays.
            journeyDeclarationTime = secondsSince(Date(), startTime)

            Timber.d("retry JourneyDeclaration GET-Request")
        }

        return executeGetRequest(journeyDeclarationId, true) ?: JOURNEY_DECLARATION_RESULT_FAILED
    }

    /**
     * Returns null while no decision exists yet, meaning a non-final state or an unsuccessful HTTP
     * response. The caller uses that null to keep polling.
     */
    private suspend fun executeGetRequest(
        journeyDeclarationId: String,
        lastTry: Boolean
    ): JourneyDeclarationResult? {
        val response = getJourneyDeclarationRequest.executeAsync(
            appSettings.accountId, journeyDeclarationId,
            lastTry
        ).await()

        return if (response.isSuccessful) {
            val body = response.body()!!
            when (JourneyDeclarationState.fromString(body.state)) {
                // Only this path fills journeyReferenceId, from passarReferenceId, which the
                // server may send as null.
                JourneyDeclarationState.JOURNEY_DECLARATION_SUCCESSFUL -> JOURNEY_DECLARATION_RESULT_SUCCESS.copy(
                    journeyDeclarationId = journeyDeclarationId,
                    journeyReferenceId = body.passarReferenceId
                )

                JourneyDeclarationState.JOURNEY_DECLARATION_FAILED, JourneyDeclarationState.JOURNEY_DECLARATION_EXPIRED -> {
                    JOURNEY_DECLARATION_RESULT_FAILED
                }

                // still in progress, keep polling
                else -> null
            }
        } else {
            // An HTTP failure counts the same as "still in progress", so brief server errors are
            // retried until the timeout instead of failing at once.
            null
        }
    }

    /**
     * These values are mutable and shared by every instance, so changing them affects all polling
     * that starts afterwards.
     */
    companion object {
        /**
         * Both values are in seconds. The interval is multiplied by 1000 for delay, and the
         * timeout is compared with secondsSince.
         */
        var POLLING_INTERVAL = 3
        var POLLING_TIMEOUT = 180

        /**
         * This template has empty ids; every success path copies it and fills in the ids that
         * apply.
         */
        private val JOURNEY_DECLARATION_RESULT_SUCCESS = JourneyDeclarationResult(
            isValid = true,
            journeyDeclarationId = "",
            journeyReferenceId = ""
        )

        private val JOURNEY_DECLARATION_RESULT_FAILED =
            JourneyDeclarationResult(isValid = false, journeyDeclarationId = null, journeyReferenceId = null)
    }

    /**
     * Creates a declaration. The response's journeyDeclarationId becomes the id used for any
     * polling that follows.
     */
    private interface PostJourneyDeclarationRequest {
        @POST("v1/journey-declarations")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Body requestBody: RequestBody
        ): Deferred<Response<ResponseBody>>

        @Serializable
        data class RequestBody(
            val mrns: List<String>,
            val numberPlate: String,
            val numberPlateCountry: String
        )

        @Serializable
        data class ResponseBody(
            val journeyDeclarationId: String,
            val state: String
        )
    }

    /**
     * Updates the declaration named in the path. The body has the same shape as the POST body.
     */
    private interface PutJourneyDeclarationRequest {
        @PUT("v1/journey-declarations/{journeyDeclarationId}")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Path("journeyDeclarationId") journeyDeclarationId: String,
            @Body requestBody: RequestBody
        ): Deferred<Response<ResponseBody>>

        @Serializable
        data class RequestBody(
            val mrns: List<String>,
            val numberPlate: String,
            val numberPlateCountry: String
        )

        @Serializable
        data class ResponseBody(
            val journeyDeclarationId: String,
            val state: String
        )
    }

    /**
     * Reads the current state. The lastTry query flag is true only on the final request after the
     * polling timeout.
     */
    private interface GetJourneyDeclarationRequest {
        @GET("v1/journey-declarations/{journeyDeclarationId}")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Path("journeyDeclarationId") journeyDeclarationId: String,
            @Query("lastTry") lastTry: Boolean
        ): Deferred<Response<ResponseBody>>

        /**
         * passarReferenceId is nullable, so a successful state may arrive without a reference id.
         */
        @Serializable
        data class ResponseBody(
            val journeyDeclarationId: String,
            val state: String,
            val passarReferenceId: String?
        )
    }

    /**
     * Validates a journey. The reply names the validation state as a string and lists the plates
     * the server associates with the journey.
     */
    private interface PostJourneyValidationRequest {
        @POST("v1/journey-declarations/validate")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Body requestBody: RequestBody
        ): Deferred<Response<ResponseBody>>

        @Serializable
        data class RequestBody(
            val journeyReferenceId: String,
            val numberPlate: String,
            val numberPlateCountry: String
        )

        /**
         * journeyDeclarationId may be null and is passed through unchanged into
         * JourneyValidationResult.
         */
        @Serializable
        data class ResponseBody(
            val journeyDeclarationId: String?,
            val validationResult: String,
            val numberPlates: Set<ValidationPlate>
        )

        @Serializable
        data class ValidationPlate(
            val journeyNumberPlate: String,
            val journeyNumberPlateNormalized: String,
            val journeyNumberPlateCountry: String
        )
    }
}
