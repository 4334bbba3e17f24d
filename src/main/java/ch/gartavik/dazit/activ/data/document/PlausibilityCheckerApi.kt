/*
 * Runs a remote plausibility check for a document and reports its progress as a flow of document
 * copies that differ only in their plausibility. checkPlausibility emits a PENDING copy, POSTs the
 * check to obtain a plausibilityId, then relays everything the normal polling flow emits through
 * CheckPlausibilityCollector. Normal polling GETs the result repeatedly until a final state or a
 * timeout. On IE114_STARTED it emits that state, then suspends in a slower second loop whose
 * result is sent last. A failed response, exception or timeout ends with an INVALID copy, and each
 * flow closes its channel after its last value.
 */
package ch.gartavik.dazit.activ.data.document

import ch.gartavik.dazit.activ.domain.DateSerializer
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.IE114_STARTED
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.INVALID
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.PENDING
import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.secondsSince
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.journey.Vehicle

import java.util.Date

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.serialization.Serializable

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import timber.log.Timber

/**
 * Durations and intervals are in seconds: intervals are multiplied by 1000 for delay, and
 * durations are compared with secondsSince. With the defaults, normal polling first requests after
 * 3 s and repeats every 3 s until 180 s have passed, while IE114 polling uses 10 s steps up to 180
 * s.
 */
class PlausibilityCheckerApi(
    retrofit: Retrofit,
    private val reporting: Reporting? = null,
    private val appSettings: AppSettings,
    private val normalPollingDuration: Int = 180,
    private val normalPollingInterval: Int = 3,
    private val ie114PollingDuration: Int = 180,
    private val ie114PollingInterval: Int = 10
) : PlausibilityChecker {

    private val postPlausibilityRequest = retrofit.create(PostPlausibilityRequest::class.java)
    private val getPlausibilityRequest = retrofit.create(GetPlausibilityRequest::class.java)

    override suspend fun checkPlausibility(document: T1T2Document, vehicle: Vehicle): Flow<T1T2Document> =
        callbackFlow {
            // Sent before any network call, so collectors see the check as started at once.
            trySend(document.updatePlausibility(PENDING))
            try {
                Timber.d("execute POST-Plausibility-Request")
                // A vehicle without a country sends an empty numberPlateCountry.
                val response = postPlausibilityRequest.executeAsync(
                    appSettings.accountId,
                    document.mrn,
                    PostPlausibilityRequest.RequestBody(
                        numberPlate = vehicle.licensePlate,
                        numberPlateCountry = vehicle.country?.alpha2Code ?: ""
                    )
                ).await()
                // This returns early, so the channel is closed here rather than by the close at
                // the end.
                if (!response.isSuccessful) {
                    trySend(document.updatePlausibility(INVALID))
                    channel.close()
                    return@callbackFlow
                }
                // A successful response with no body makes !! throw, which the catch turns into
                // INVALID. collect suspends until the polling flow closes its channel.
                startNormalPolling(document, response.body()!!.plausibilityId).collect(CheckPlausibilityCollector(this))
            } catch (exception: Exception) {
                // Network errors and body failures in either stage end up here, and the close
                // below still runs.
                Timber.e(exception)
                trySend(document.updatePlausibility(INVALID))
            }
            channel.close()
        }

    private suspend fun startNormalPolling(document: T1T2Document, plausibilityId: String) =
        callbackFlow {
            // begin is taken before the first delay, so the first request already reports about
            // normalPollingInterval seconds.
            val begin = Date()
            var seconds: Long
            delay(normalPollingInterval * 1000L)
            do {
                seconds = secondsSince(Date(), begin)
                Timber.d("execute normalPolling-Request - seconds = $seconds")
                val response = getPlausibilityRequest.executeAsync(appSettings.accountId, document.mrn, plausibilityId).await()
                if (!response.isSuccessful) {
                    trySend(document.updatePlausibility(INVALID))
                    channel.close()
                    return@callbackFlow
                }
                val updatedDocument = document.updatePlausibilityWithResponse(response.body()!!)
                // Only PENDING with time left falls through to the next delay. At the defaults, a
                // request at 180 s or later that is still PENDING is reported and emitted as
                // INVALID.
                when (updatedDocument.plausibility.state) {
                    PENDING ->
                        if (seconds >= normalPollingDuration) {
                            // Reporting is optional, and when it is null nothing is reported.
                            reporting?.reportPlausibilityCheck(INVALID.name, seconds)
                            trySend(document.updatePlausibility(INVALID))
                            channel.close()
                            return@callbackFlow
                        }
                    IE114_STARTED -> {
                        trySend(updatedDocument)
                        // pollIE114Result suspends this loop, so collectors get IE114_STARTED
                        // first and the IE114 outcome afterwards.
                        trySend(pollIE114Result(document, plausibilityId))
                        channel.close()
                        return@callbackFlow
                    }

                    else -> {
                        // Every other state is final and is reported with the elapsed seconds.
                        reporting?.reportPlausibilityCheck(updatedDocument.plausibility.state.name, seconds)
                        trySend(updatedDocument)
                        channel.close()
                        return@callbackFlow
                    }
                }
                delay(normalPollingInterval * 1000L)

            } while (true)
        }

    /**
     * Returns the first polled copy whose check is no longer running. It returns INVALID on a
     * failed response or once ie114PollingDuration seconds have elapsed since begin.
     */
    private suspend fun pollIE114Result(document: T1T2Document, plausibilityId: String): T1T2Document {
        var pollDocument: T1T2Document
        var seconds: Long
        val begin = Date()
        delay(ie114PollingInterval * 1000L)
        do {
            seconds = secondsSince(Date(), begin)
            Timber.d("execute ie114Polling-Request - seconds = $seconds")
            val response = getPlausibilityRequest.executeAsync(appSettings.accountId, document.mrn, plausibilityId).await()
            if (!response.isSuccessful) return document.updatePlausibility(INVALID)
            pollDocument = document.updatePlausibilityWithResponse(response.body()!!)
            if (!pollDocument.isPlausibilityCheckRunning) return pollDocument
            // The timeout is checked after the running check, so a final result on the last poll
            // still takes precedence.
            if (seconds >= ie114PollingDuration) return document.updatePlausibility(INVALID)
            delay(ie114PollingInterval * 1000L)
        } while (pollDocument.isPlausibilityCheckRunning)
        return document.updatePlausibility(INVALID)
    }

    /**
     * Builds a fresh Plausibility from the state alone, so no preCheckTime from an earlier
     * response is kept.
     */
    private fun T1T2Document.updatePlausibility(state: Plausibility.State) =
        copy(plausibility = Plausibility(state = state))

    /**
     * The server's plausibilityCode may be null and is passed unchanged to
     * Plausibility.State.fromString.
     */
    private fun T1T2Document.updatePlausibilityWithResponse(response: GetPlausibilityRequest.ResponseBody) =
        copy(plausibility = Plausibility(response.preCheckTime, Plausibility.State.fromString(response.plausibilityCode)))

    private interface PostPlausibilityRequest {

        // The POST is under v3, while the polling GET below is under v4. Both send accountId from
        // AppSettings as a header.
        @POST("v3/documents/{mrn}/plausibility")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Path("mrn") mrn: String,
            @Body body: RequestBody
        ): Deferred<Response<ResponseBody>>

        @Serializable
        data class RequestBody(
            val numberPlate: String,
            val numberPlateCountry: String
        )

        @Serializable
        data class ResponseBody(val plausibilityId: String)
    }

    private interface GetPlausibilityRequest {

        @GET("v4/documents/{mrn}/plausibility/{plausibilityId}")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Path("mrn") mrn: String,
            @Path("plausibilityId") plausibilityId: String
        ): Deferred<Response<ResponseBody>>

        /**
         * preCheckTime is parsed with DateSerializer and cannot be null, while plausibilityCode
         * may be missing.
         */
        @Serializable
        data class ResponseBody(
            @Serializable(with = DateSerializer::class)
            val preCheckTime: Date,
            val plausibilityCode: String?
        )
    }
}
