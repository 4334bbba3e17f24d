/*
 * Unwraps a Retrofit response: any status outside 200 to 299 becomes the NetworkException for that
 * code, so a 404 gives fromResponseCode(404).
 */
package ch.gartavik.dazit.viadi.ext

import ch.gartavik.dazit.viadi.network.NetworkException
import retrofit2.Response

/**
 * The body of a successful response; any other code is thrown as its NetworkException.
 */
internal fun <T> Response<T>.bodyOrThrow(): T {
    if (!isSuccessful) {
        throw NetworkException.fromResponseCode(code())
    }
    return body()!!
}
