/*
 * Holds the whole state of one journey as an immutable value that callers replace with copies as
 * it progresses. A Journey built without arguments is a fresh one: a new random UUID id,
 * NOT_STARTED, an empty vehicle and no documents, activation or references.
 */
package ch.gartavik.dazit.viadi.journey

import ch.gartavik.dazit.viadi.activation.Area
import java.util.UUID
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * The current or an archived journey. documents are polymorphic: the app registers its Document
 * classes in the Json it hands to the repositories.
 */
@Serializable
data class Journey(
    val id: String = UUID.randomUUID().toString(),
    val state: State = State.NOT_STARTED,
    val vehicle: Vehicle = Vehicle(),
    val documents: Set<@Polymorphic Document> = emptySet(),
    val activation: Activation? = null,
    val jrnDocument: JRNDocument? = null,
    val journeyReferenceId: String? = null,
    val passarReferenceId: String? = null,
    val transitDirection: Area.TransitDirection? = null,
) {
    /**
     * The UI tests walk STARTED, APPROACHING_BORDER and ACTIVATION_DONE, then see the archived
     * copy as ARCHIVED and the current journey reset to NOT_STARTED.
     */
    enum class State {
        NOT_STARTED,
        JOURNEY_DECLARATION_STARTED,
        JOURNEY_DECLARATION_DONE_ERROR,
        STARTED,
        APPROACHING_BORDER,
        ACTIVATION_STARTED,
        ACTIVATION_DONE,
        ARCHIVED
    }
}
