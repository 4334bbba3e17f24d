/*
 * Fetches geofences over Retrofit. The service is created once, and each getAll awaits the call
 * and unwraps its body.
 */
package ch.gartavik.dazit.viadi.ext.geofence.datasource

import android.content.Context
import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.ext.bodyOrThrow
import ch.gartavik.dazit.viadi.geofence.Geofence
import kotlinx.coroutines.Deferred
import kotlinx.serialization.json.Json
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * GET {apiVersion}/geofences
 */
class NetworkGeofenceDataSource(retrofit: Retrofit, private val apiVersion: String) : GeofenceDataSource {
    /**
     * Because this returns Deferred, the given Retrofit must have a call adapter for it.
     */
    private interface GetGeofencesRequest {
        @GET("{apiVersion}/geofences")
        fun executeAsync(@Path("apiVersion") apiVersion: String): Deferred<Response<List<Geofence>>>
    }

    private val request = retrofit.create(GetGeofencesRequest::class.java)

    override val dataSourceType = DataSourceType.NETWORK

    /**
     * A non-2xx status throws its NetworkException, which a refresh reports as Error.
     */
    override suspend fun getAll(context: Context, json: Json): List<Geofence> =
        request.executeAsync(apiVersion).await().bodyOrThrow()
}
