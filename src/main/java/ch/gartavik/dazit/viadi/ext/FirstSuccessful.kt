/*
 * Falls back over ordered sources: each failure is logged and the next source is tried, so with
 * network then disk, a network error returns the disk data.
 */
package ch.gartavik.dazit.viadi.ext

import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

/**
 * Tries read on each source in order and returns the first result; when every source fails, the
 * last failure is thrown.
 */
internal suspend fun <S, T> List<S>.firstSuccessful(read: suspend (S) -> T): T {
    // An empty list throws this, since the loop never runs.
    var failure: Exception = NoSuchElementException("No data source")
    for (source in this) {
        try {
            return read(source)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Data source %s failed", source)
            failure = e
        }
    }
    throw failure
}
