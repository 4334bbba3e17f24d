/*
 * Models a request's progress for flow consumers: Loading first, then either Success with the data
 * or Error.
 */
package ch.gartavik.dazit.viadi.network

sealed class RequestStatus<out T> {
    /**
     * Loading and Error are RequestStatus<Nothing>, so through the covariant out T they fit any
     * RequestStatus<T>.
     */
    object Loading : RequestStatus<Nothing>()

    data class Success<out T>(val data: T) : RequestStatus<T>()

    /**
     * networkException is null when the request failed without an HTTP answer (e.g. no connection).
     */
    data class Error(val networkException: NetworkException?) : RequestStatus<Nothing>()
}
