package ch.gartavik.dazit.activ.data.document

import ch.gartavik.dazit.activ.domain.document.T1T2Document

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

// Forwards every polled document state to the outer callback flow
internal class CheckPlausibilityCollector(private val scope: ProducerScope<T1T2Document>) :
    FlowCollector<T1T2Document> {

    /**
     * trySend does not suspend, so each polled state goes to the outer channel without waiting for
     * its consumer.
     */
    override suspend fun emit(value: T1T2Document) {
        scope.trySend(value)
    }
}
