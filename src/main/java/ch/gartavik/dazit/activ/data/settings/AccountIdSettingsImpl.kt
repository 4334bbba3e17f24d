/*
 * Makes sure the app holds an account id that the server accepts, and keeps it in AppSettings.
 * setupAccountId checks a stored id against the validity endpoint. When no id is stored or the
 * check fails, it calls createAccountId, which asks the server for a new id and writes it back to
 * the settings. Both requests are Retrofit interfaces built once at construction, and each returns
 * a Deferred response that is awaited.
 */
package ch.gartavik.dazit.activ.data.settings

import ch.gartavik.dazit.activ.domain.settings.AccountIdSettings
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import kotlinx.coroutines.Deferred
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import timber.log.Timber

class AccountIdSettingsImpl(
    retrofit: Retrofit,
    private val appSettings: AppSettings
) : AccountIdSettings {

    private val validateAccountIdRequest = retrofit.create(ValidateAccountIdRequest::class.java)
    private val createAccountIdRequest = retrofit.create(CreateAccountIdRequest::class.java)

    override suspend fun setupAccountId(): Boolean {
        return try {
            Timber.v("Get accountId validity from REST api")
            // A blank stored id means there is nothing to validate, so a new one is requested
            // right away.
            if (appSettings.accountId.isBlank()) {
                return createAccountId()
            }

            val response = validateAccountIdRequest.executeAsync(appSettings.accountId).await()
            if (response.isSuccessful) {
                true
            } else {
                createAccountId()
            }
        } catch (e: Exception) {
            Timber.e("setup accountId NetworkException:\n${e.localizedMessage}")
            false
        }
    }

    private suspend fun createAccountId(): Boolean {
        Timber.v("Create accountId POST-accountId request")
        val response = createAccountIdRequest.executeAsync().await()
        if (response.isSuccessful) {
            // Storing the new id means the next setupAccountId call validates it instead of
            // creating another.
            appSettings.accountId = response.body()!!.accountId
        } else {
            Timber.e(response.message())
        }
        return response.isSuccessful
    }

    private interface ValidateAccountIdRequest {
        @GET("v2/accounts/{accountId}/validity")
        fun executeAsync(@Path("accountId") accountId: String): Deferred<Response<Void>>
    }

    private interface CreateAccountIdRequest {
        @Serializable
        data class ResponseBody(val accountId: String)

        @POST("v2/accounts")
        fun executeAsync(): Deferred<Response<ResponseBody>>
    }
}
