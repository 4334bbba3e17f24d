/*
 * Starts StubBackend and builds Retrofit against it with the app's NetworkModule and
 * SerializationModule. It then creates an account and keeps its id in AppSettingsImpl, so each
 * test that makes a Backend gets its own server and a registered client. The init steps must run
 * in order: the URL property is set before the module builds Retrofit, and the server is started
 * before the account request.
 */
package ch.gartavik.dazit.activ.data

import ch.gartavik.dazit.activ.app.di.NetworkModule
import ch.gartavik.dazit.activ.app.di.SerializationModule
import ch.gartavik.dazit.activ.data.settings.AppSettingsImpl
import ch.gartavik.dazit.stub.backend.StubBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/** The stand-in backend with the app's own Retrofit and settings holding an account it created. */
class Backend {
    val stub: StubBackend = StubBackend.start(port = 0)
    val json = SerializationModule().json()
    val retrofit: Retrofit
    val settings = AppSettingsImpl(RuntimeEnvironment.getApplication())

    init {
        // Set before NetworkModule is created and asked for Retrofit, so the client is built for
        // this server's baseUrl; the property stays set after init.
        System.setProperty(NetworkModule.BACKEND_URL_PROPERTY, stub.baseUrl)
        val module = NetworkModule()
        retrofit = module.activRetrofitWithoutCaching(module.okHttpClientWithoutCaching(RuntimeEnvironment.getApplication()), json)
        val request = Request.Builder().url(stub.baseUrl + "activation/api/v2/accounts").post("{}".toRequestBody()).build()
        // body!! throws if the reply has no body, and getValue throws if the JSON lacks accountId,
        // so a failed sign-up stops the test here.
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        settings.accountId = json.parseToJsonElement(body).jsonObject.getValue("accountId").jsonPrimitive.content
    }
}
