package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.journey.Journey
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that forwards journey updates to the view model.
 */
private class JourneyUpdateCollector(private val viewModel: CreateJourneyViewModel) :
    FlowCollector<Journey> {
    /**
     * Flow collection calls this sequentially, so onJourneyUpdate receives journeys in emission
     * order.
     */
    override suspend fun emit(value: Journey) {
        viewModel.onJourneyUpdate(value)
    }
}
