/*
 * Builds the HTTP stack: three named OkHttp clients and three named Retrofit instances over them,
 * all made by the two private builder helpers. Only the caching client gets a disk cache. The
 * notification Retrofit uses the backend root, while the two activ Retrofits append
 * ACTIV_API_PATH. Every Retrofit converts bodies with the shared Json and exposes calls through a
 * coroutine call adapter.
 */
package ch.gartavik.dazit.activ.app.di

import android.content.Context
import ch.gartavik.dazit.activ.app.util.DeviceSettings
import ch.gartavik.dazit.activ.app.util.testing.ResponsesInterceptorMocker
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    @Named("okHttpClientWithoutAuth")
    fun okHttpClientWithoutAuth(context: Context): OkHttpClient = clientBuilder().build()

    /**
     * The cache lives in an "http" folder in the app's cache directory and is capped at
     * CACHE_SIZE, 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    @Provides
    @Singleton
    @Named("okHttpClientWithCaching")
    fun okHttpClientWithCaching(context: Context): OkHttpClient = clientBuilder()
        .cache(Cache(File(context.cacheDir, "http"), CACHE_SIZE))
        .build()

    @Provides
    @Singleton
    @Named("okHttpClientWithoutCaching")
    fun okHttpClientWithoutCaching(context: Context): OkHttpClient = clientBuilder().build()

    @Provides
    @Singleton
    @Named("notificationRetrofit")
    fun notificationRetrofit(@Named("okHttpClientWithoutAuth") okHttpClient: OkHttpClient, json: Json): Retrofit =
        retrofit(backendUrl, okHttpClient, json)

    /**
     * The base URL is backendUrl followed by ACTIV_API_PATH. Retrofit rejects a base URL that does
     * not end in "/", so a value set through BACKEND_URL_PROPERTY must keep its trailing slash.
     */
    @Provides
    @Singleton
    @Named("activRetrofitWithCaching")
    fun activRetrofitWithCaching(@Named("okHttpClientWithCaching") okHttpClient: OkHttpClient, json: Json): Retrofit =
        retrofit(backendUrl + ACTIV_API_PATH, okHttpClient, json)

    @Provides
    @Singleton
    @Named("activRetrofitWithoutCaching")
    fun activRetrofitWithoutCaching(@Named("okHttpClientWithoutCaching") okHttpClient: OkHttpClient, json: Json): Retrofit =
        retrofit(backendUrl + ACTIV_API_PATH, okHttpClient, json)

    // In an SDK test environment the in-app mock answers every call.
    private fun clientBuilder() = OkHttpClient.Builder().apply {
        // Each call starts a fresh builder, so the interceptor is added separately to every client
        // built from it.
        if (DeviceSettings.isAndroidTestEnvironment()) addInterceptor(ResponsesInterceptorMocker())
    }

    private fun retrofit(baseUrl: String, okHttpClient: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    companion object {
        /** The setting that points the app at its backend; by default the stand-in backend on this machine. */
        const val BACKEND_URL_PROPERTY = "activ.backend.url"
        private const val DEFAULT_BACKEND_URL = "http://localhost:8089/"
        private const val ACTIV_API_PATH = "activation/api/"
        private const val CACHE_SIZE = 10L * 1024 * 1024

        // The property is read on each access, but the Retrofit singletons read it once when they
        // are built, so a later change has no effect on them.
        val backendUrl: String get() = System.getProperty(BACKEND_URL_PROPERTY) ?: DEFAULT_BACKEND_URL
    }
}
