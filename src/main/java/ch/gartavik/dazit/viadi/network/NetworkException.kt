/*
 * Turns HTTP error codes into exceptions. Answers in the 5xx range become the ServerError
 * subclass, so callers can tell server failures apart with a type check.
 */
package ch.gartavik.dazit.viadi.network

/**
 * A request answered with a non-2xx HTTP code.
 */
open class NetworkException(val responseCode: Int, message: String) : Exception(message) {

    class ServerError(responseCode: Int, message: String) : NetworkException(responseCode, message)

    companion object {
        /**
         * 503 gives ServerError(503, "ServerError"), and 404 gives a plain NetworkException with
         * the message "HTTP 404". Any code outside 500..599, even a 2xx one, takes the else
         * branch.
         */
        fun fromResponseCode(responseCode: Int): NetworkException = when (responseCode) {
            in 500..599 -> ServerError(responseCode, "ServerError")
            else -> NetworkException(responseCode, "HTTP $responseCode")
        }
    }
}
