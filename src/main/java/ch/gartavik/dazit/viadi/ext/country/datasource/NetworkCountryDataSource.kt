/*
 * Fetches countries over Retrofit. The service interface is created once, and each getAll awaits
 * the call and unwraps its body.
 */
package ch.gartavik.dazit.viadi.ext.country.datasource

import ch.gartavik.dazit.viadi.DataSourceType
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.ext.bodyOrThrow
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * GET {apiVersion}/countries
 */
class NetworkCountryDataSource(retrofit: Retrofit, private val apiVersion: String) : CountryDataSource {
    /**
     * Because this returns Deferred, the given Retrofit must have a call adapter for it.
     */
    private interface GetCountriesRequest {
        @GET("{apiVersion}/countries")
        fun executeAsync(@Path("apiVersion") apiVersion: String): Deferred<Response<List<Country>>>
    }

    private val request = retrofit.create(GetCountriesRequest::class.java)

    override val dataSourceType = DataSourceType.NETWORK

    /**
     * With apiVersion v2 the path is v2/countries; a non-2xx status throws.
     */
    override suspend fun getAll(): List<Country> =
        request.executeAsync(apiVersion).await().bodyOrThrow()
}
