/*
 * Fetches the minimum supported app version from a REST endpoint through a Retrofit service
 * created once from the injected Retrofit instance. getMinAppVersion awaits the deferred response
 * and returns its minimalVersion. Any non-success status or thrown exception is logged and turned
 * into -1, so callers get a sentinel value instead of an error.
 */
package ch.gartavik.dazit.activ.data.settings

import ch.gartavik.dazit.activ.domain.settings.RemoteSettings
import kotlinx.coroutines.Deferred
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query
import timber.log.Timber

class RemoteSettingsImpl(retrofit: Retrofit) : RemoteSettings {

    /**
     * Service to getting remote settings from API.
     */
    private interface GetMinAppVersionRequest {

        @GET("v1/minimalAppVersions")
        fun executeAsync(@Query("os") os: String = "android"): Deferred<Response<ResponseBody>>

        @Serializable
        data class ResponseBody(
            val minimalVersion: Int
        )
    }

    private val request = retrofit.create(GetMinAppVersionRequest::class.java)

    override suspend fun getMinAppVersion(): Int {
        Timber.v("Get min app version from REST api")
        return try {
            val response = request.executeAsync().await()
            if (response.isSuccessful) {
                // A successful response with an empty body throws here, and the catch below also
                // turns that into -1.
                response.body()!!.minimalVersion
            } else {
                Timber.e("getMinAppVersion RequestError:\n" + response.code())
                -1
            }
        } catch (e: Exception) {
            Timber.e("getMinAppVersion NetworkException:\n" + e.localizedMessage)
            -1
        }
    }
}
