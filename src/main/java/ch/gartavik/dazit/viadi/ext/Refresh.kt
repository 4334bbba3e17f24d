/*
 * Shared refresh pipeline. Each collection emits Loading, loads, stores and emits one final
 * status. report runs as the refresh begins, and the function it returns gets true only when both
 * load and store succeeded.
 */
package ch.gartavik.dazit.viadi.ext

import ch.gartavik.dazit.viadi.network.NetworkException
import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Loading, then load() stored through store(): Success with the loaded data, or Error. The
 * outcome goes to the function report() returned when the refresh began.
 */
internal fun <T> refresh(
    report: () -> (Boolean) -> Unit,
    load: suspend () -> T,
    store: suspend (T) -> Unit,
): Flow<RequestStatus<T>> = flow {
    emit(RequestStatus.Loading)
    val reportResult = report()
    val status = try {
        val data = load()
        store(data)
        RequestStatus.Success(data)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.w(e, "Refresh failed")
        // Only a NetworkException is kept; any other failure, such as a storage error, gives
        // Error(null).
        RequestStatus.Error(e as? NetworkException)
    }
    reportResult(status is RequestStatus.Success)
    emit(status)
}
