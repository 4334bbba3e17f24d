/*
 * Sends one POST per confirmation through a Retrofit interface and reports only whether the
 * backend answered with a success status.
 */
package ch.gartavik.dazit.activ.data.journeyconfirmation

import ch.gartavik.dazit.activ.domain.settings.AppSettings
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import kotlinx.coroutines.Deferred
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Confirms a journey's activation result: its declaration reference, the activation's id, office,
 * direction and result.
 */
class ActivJourneyConfirmationApi(
    retrofit: Retrofit,
    private val appSettings: AppSettings,
) : ConfirmationApi {

    /**
     * Created once per instance. The Retrofit instance needs a call adapter for Deferred return
     * types.
     */
    private val postJourneyConfirmationRequest =
        retrofit.create(PostJourneyConfirmationRequest::class.java)

    override suspend fun confirmJourney(journey: Journey): Boolean {
        // Without an activation, nothing is sent and the result is false.
        val activation = journey.activation ?: return false
        // A missing reference id goes through orEmpty rather than null, because the declaration id
        // field is non-nullable.
        val requestBody = PostJourneyConfirmationRequest.RequestBody(
            journey.journeyReferenceId.orEmpty(),
            activation.journeyActivationId,
            activation.customsOffice.id,
            journey.transitDirection,
            activation.result,
        )
        // Non-2xx answers give false. Errors that produce no response at all come out of await as
        // exceptions.
        return postJourneyConfirmationRequest
            .executeAsync(appSettings.accountId, requestBody)
            .await()
            .isSuccessful
    }

    private interface PostJourneyConfirmationRequest {
        @POST("v1/journey-confirmations")
        fun executeAsync(
            @Header("accountId") accountId: String,
            @Body requestBody: RequestBody,
        ): Deferred<Response<Unit>>

        /**
         * Property names become the JSON keys, so renaming one changes what the backend receives.
         */
        @Serializable
        data class RequestBody(
            val journeyDeclarationId: String,
            val journeyActivationId: String?,
            val customsOfficeId: String,
            val transitDirection: Area.TransitDirection?,
            val result: Activation.Result,
        )
    }
}
