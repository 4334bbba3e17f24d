package ch.gartavik.dazit.viadi.location

import kotlinx.coroutines.flow.Flow

/**
 * A source of the device's position.
 */
interface LocationClient {
    /**
     * Emits each new position while collected; collecting starts the updates, cancelling stops
     * them.
     */
    fun observe(): Flow<Location>
}
