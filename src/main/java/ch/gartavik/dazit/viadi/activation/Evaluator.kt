package ch.gartavik.dazit.viadi.activation

import kotlinx.coroutines.flow.Flow

/**
 * Tells the activation process when the journey enters an area.
 */
interface Evaluator {
    /**
     * Emits an AreaAccess each time the journey enters an area; collecting starts the evaluation.
     */
    fun observe(): Flow<AreaAccess>
}
