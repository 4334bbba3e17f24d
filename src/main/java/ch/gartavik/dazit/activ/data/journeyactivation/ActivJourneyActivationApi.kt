/*
 * Activates a journey against a remote service in two phases: a POST registers the activation and
 * returns an id, then repeated GETs on that id run until the service reports a final clearance.
 * activateJourney resets two instance counters and calls sendJourneyActivation until it yields a
 * non-null id. It then hands that id to handlePollingActivation, which loops over
 * pollJourneyActivation. Each helper signals "try again" with null. Any phase that gives up
 * produces a copy of the journey marked ACTIVATION_DONE with an ERROR activation, returned with
 * requestCounter in an ActivationResult.
 */
package ch.gartavik.dazit.activ.data.journeyactivation

import ch.gartavik.dazit.activ.domain.DateSerializer
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.activation.ActivationApi
import ch.gartavik.dazit.viadi.activation.ActivationResult
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.location.Location
import ch.gartavik.dazit.viadi.network.NetworkException
import java.net.SocketTimeoutException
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
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber

class ActivJourneyActivationApi(
    retrofit: Retrofit,
    private val appSettings: AppSettings,
) : ActivationApi {

    private val postJourneyActivationRequest =
        retrofit.create(PostJourneyActivationRequest::class.java)

    private val getJourneyActivationRequest =
        retrofit.create(GetJourneyActivationRequest::class.java)

    /**
     * Both counters are shared by the helpers of one activation, and activateJourney zeroes them
     * first, so they describe only the latest call. requestCounter counts POST attempts plus polls
     * that timed out, while pollingCounter counts every GET.
     */
    private var requestCounter = 0
    private var pollingCounter = 0

    override suspend fun activateJourney(
        journey: Journey,
        location: Location,
        customsOffice: CustomsOffice,
        transitDirection: Area.TransitDirection
    ): ActivationResult {
        requestCounter = 0
        pollingCounter = 0

        suspend fun retryInitActivation(): ActivationResult {
            // Fallback result for when no id is obtained or polling ends while still pending. It
            // is built before any request, so its timestamp is the start of activation and it
            // carries no activation id.
            val journeyError = journey.copy(
                state = Journey.State.ACTIVATION_DONE,
                activation = Activation(
                    Date(),
                    location,
                    customsOffice,
                    Activation.Result.ERROR,
                    true
                ),
                transitDirection = transitDirection
            )
            // firstNotNullOfOrNull stops at the first non-null return, so null means retry. Traced
            // with a timeout every time: attempt 1 sets requestCounter to 1 and returns null,
            // attempt 2 returns null, and attempt 3 reaches MAX_ACTIVATION_INIT_RETRIES and
            // returns "", which ends the loop before the range's fourth element.
            val journeyActivationId =
                (0..MAX_ACTIVATION_INIT_RETRIES).firstNotNullOfOrNull {
                    sendJourneyActivation(
                        journey, customsOffice, transitDirection
                    )
                }
            return when {
                // Covers both an exhausted range (null) and the empty-string failure signal from
                // sendJourneyActivation.
                journeyActivationId.isNullOrEmpty() -> {
                    ActivationResult(journeyError, requestCounter)
                }
                else -> {
                    // A null from polling means every poll stayed pending or timed out, which also
                    // falls back to the error journey.
                    handlePollingActivation(
                        journeyActivationId,
                        journey,
                        location,
                        customsOffice,
                        transitDirection
                    ) ?: ActivationResult(journeyError, requestCounter)
                }
            }
        }

        return retryInitActivation()
    }

    // Returns null when the request should be retried, an empty string when the activation failed.
    private suspend fun sendJourneyActivation(
        journey: Journey,
        customsOffice: CustomsOffice,
        transitDirection: Area.TransitDirection?
    ): String? {
        return try {
            // Incremented before the call so that the retry check in the catch block sees the
            // attempt just made.
            requestCounter++
            val requestBody = PostJourneyActivationRequest.RequestBody(
                journey.journeyReferenceId.orEmpty(),
                customsOffice.id,
                transitDirection ?: Area.TransitDirection.IN,
            )

            // The body defaults a missing transit direction to IN and a missing journeyReferenceId
            // to an empty string, and the accountId header comes from AppSettings.
            val result =
                postJourneyActivationRequest
                    .executeAsync(appSettings.accountId, requestBody).await()

            // A successful response without a body yields "", which counts as failure, not retry.
            when {
                !result.isSuccessful -> {
                    // Only 5xx responses become ServerError, which the catch block treats as
                    // retryable; any other error status is wrapped in a plain Exception and ends
                    // the attempts at once.
                    when (result.code()) {
                        in 500..599 -> throw NetworkException.ServerError(
                            result.code(), "ServerError"
                        )
                        else -> throw Exception(result.errorBody().toString())
                    }
                }
                else ->
                    result.body()?.journeyActivationId.orEmpty()
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being taken for a
            // request failure by the generic handler below.
            throw e
        } catch (e: Exception) {
            Timber.d(e.message)
            when {
                // Anything other than a timeout or a server error, including the exceptions thrown
                // above for non-5xx statuses, is final.
                e !is SocketTimeoutException && e !is NetworkException.ServerError ->
                    ""
                else -> {
                    // Once three attempts have been made, a transient error is final as well.
                    when (requestCounter >= MAX_ACTIVATION_INIT_RETRIES) {
                        true -> ""
                        false -> {
                            Timber.d("SocketTimeoutException or ServerError - retryRequest")
                            null
                        }
                    }
                }
            }
        }
    }

    private suspend fun handlePollingActivation(
        journeyActivationId: String,
        journey: Journey,
        location: Location,
        customsOffice: CustomsOffice,
        transitDirection: Area.TransitDirection?
    ): ActivationResult? {
        // The loop ends on the first non-null journey or when pollingCounter reaches
        // MAX_POLLING_COUNT.
        var journeyResult: Journey?
        do {
            // The delay runs before each poll, including the first, so the first GET goes out
            // POLLING_INTERVAL seconds after the POST succeeds. With the defaults of 3 and 60 this
            // allows at most 20 polls, about a minute of waiting.
            delay(POLLING_INTERVAL * 1000L)
            journeyResult = pollJourneyActivation(
                journeyActivationId,
                journey,
                location,
                customsOffice,
                transitDirection
            )
        } while (journeyResult == null && pollingCounter < MAX_POLLING_COUNT)
        Timber.d("JourneyActivation: numberOfRequests = $requestCounter")

        // null here means no poll produced a journey, which leaves the caller to build the error
        // result.
        return when (journeyResult) {
            null -> null
            else -> ActivationResult(journeyResult, requestCounter)
        }
    }

    private suspend fun pollJourneyActivation(
        journeyActivationId: String,
        journey: Journey,
        location: Location,
        customsOffice: CustomsOffice,
        transitDirection: Area.TransitDirection?
    ): Journey? {
        return try {
            // Incremented first so that the lastTry flag is true exactly on poll number
            // MAX_POLLING_COUNT.
            pollingCounter++

            val result = getJourneyActivationRequest
                .executeAsync(
                    appSettings.accountId,
                    journeyActivationId,
                    pollingCounter == MAX_POLLING_COUNT
                ).await()

            val responseBody = result.body()
            // Falls back to the current time when the server sends none. It is read before the
            // success check but only used when a body exists.
            val activationTime = responseBody?.activationTime ?: Date()

            when {
                // Throwing sends failed or empty responses into the catch block, which turns them
                // into an ERROR journey because they are not timeouts.
                !result.isSuccessful || responseBody == null -> throw Exception(result.errorBody().toString())

                else -> {
                    // PENDING falls to the else branch and returns null, which makes
                    // handlePollingActivation poll again.
                    when (responseBody.state) {
                        // FREE is the only outcome whose ended flag comes from the server; BLOCKED
                        // and ERROR always mark the activation as ended.
                        ActivationClearance.FREE -> {
                            journey.copy(
                                state = Journey.State.ACTIVATION_DONE,
                                activation = Activation(
                                    activationTime,
                                    location,
                                    customsOffice,
                                    Activation.Result.GO,
                                    responseBody.hasJourneyEnded,
                                    journeyActivationId,
                                ),
                                transitDirection = transitDirection
                            )
                        }
                        ActivationClearance.BLOCKED -> {
                            journey.copy(
                                state = Journey.State.ACTIVATION_DONE,
                                activation = Activation(
                                    activationTime,
                                    location,
                                    customsOffice,
                                    Activation.Result.STOP,
                                    true,
                                    journeyActivationId,
                                ),
                                transitDirection = transitDirection
                            )
                        }
                        ActivationClearance.ERROR -> {
                            journey.copy(
                                state = Journey.State.ACTIVATION_DONE,
                                activation = Activation(
                                    activationTime,
                                    location,
                                    customsOffice,
                                    Activation.Result.ERROR,
                                    true,
                                    journeyActivationId,
                                ),
                                transitDirection = transitDirection
                            )
                        }
                        else -> null
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation stops polling rather than producing an error journey.
            throw e
        } catch (e: Exception) {
            Timber.d(e.message)
            when {
                // A timed-out poll is retried only while polls remain, and it adds to
                // requestCounter. A timeout on the last poll ends polling with an error journey.
                e is SocketTimeoutException && pollingCounter < MAX_POLLING_COUNT -> {
                    Timber.d("SocketTimeoutException - retryRequest")
                    requestCounter++
                    null
                }
                else -> {
                    // Error journey timestamped now and without an activation id. Being non-null,
                    // it stops the polling loop.
                    journey.copy(
                        state = Journey.State.ACTIVATION_DONE,
                        activation = Activation(
                            Date(),
                            location,
                            customsOffice,
                            Activation.Result.ERROR,
                            true
                        ),
                        transitDirection = transitDirection
                    )
                }
            }
        }
    }

    /**
     * Retrofit interface for the POST that opens an activation, returning a Deferred that
     * sendJourneyActivation awaits.
     */
    private interface PostJourneyActivationRequest {
        @POST("v2/journey-activations")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Body requestBody: RequestBody?,
        ): Deferred<Response<ResponseBody>>

        @Serializable
        data class RequestBody(
            val journeyDeclarationId: String,
            val customsOfficeId: String,
            val transitDirection: Area.TransitDirection
        )

        @Serializable
        data class ResponseBody(
            val journeyActivationId: String,
        )
    }

    /**
     * Retrofit interface for the status GET, with the activation id in the path and lastTry as a
     * query flag.
     */
    private interface GetJourneyActivationRequest {
        @GET("v3/journey-activations/{journeyActivationId}")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Path("journeyActivationId") journeyActivationId: String,
            @Query("lastTry") lastTry: Boolean,
        ): Deferred<Response<ResponseBody>>

        /**
         * activationTime is decoded with DateSerializer and may be absent, and state must match
         * one of the ActivationClearance names.
         */
        @Serializable
        data class ResponseBody(
            val journeyActivationId: String,
            val state: ActivationClearance,
            val hasJourneyEnded: Boolean,
            @Serializable(with = DateSerializer::class)
            val activationTime: Date?,
        )
    }

    /**
     * Values the GET response state is decoded into; only PENDING leaves the outcome open.
     */
    enum class ActivationClearance { FREE, BLOCKED, PENDING, ERROR }

    companion object {
        const val MAX_ACTIVATION_INIT_RETRIES = 3
        /**
         * POLLING_INTERVAL and POLLING_TIMEOUT are mutable, and MAX_POLLING_COUNT is recomputed by
         * integer division on every read, so a timeout of 10 with an interval of 3 gives 3 polls.
         * The interval must be non-zero, and a change during polling moves the loop's bound.
         */
        var POLLING_INTERVAL = 3
        var POLLING_TIMEOUT = 60
        val MAX_POLLING_COUNT get() = POLLING_TIMEOUT / POLLING_INTERVAL
    }

}
