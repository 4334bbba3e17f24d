/*
 * Fetches customs offices over Retrofit. The service is created once, and each getAll awaits the
 * call and unwraps its body, throwing on a non-2xx status.
 */
package ch.gartavik.dazit.viadi.ext.customs.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.ext.bodyOrThrow
import kotlinx.coroutines.Deferred
import kotlinx.serialization.json.Json
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * GET {apiVersion}/customs-offices
 */
class NetworkCustomsOfficeDataSource(retrofit: Retrofit, private val apiVersion: String) : CustomsOfficeDataSource {
    /**
     * Because this returns Deferred, the given Retrofit must have a call adapter for it.
     */
    private interface GetCustomsOfficesRequest {
        @GET("{apiVersion}/customs-offices")
        fun executeAsync(@Path("apiVersion") apiVersion: String): Deferred<Response<List<CustomsOffice>>>
    }

    private val request = retrofit.create(GetCustomsOfficesRequest::class.java)

    /**
     * The refresh uses this tag to pick the source it loads from.
     */
    override val dataSourceType = DataSourceType.NETWORK

    override suspend fun getAll(context: Context, json: Json): List<CustomsOffice> =
        request.executeAsync(apiVersion).await().bodyOrThrow()
}
