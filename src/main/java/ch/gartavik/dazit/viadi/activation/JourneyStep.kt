/*
 * Names the four stages, from declaring the journey to confirming its activation.
 */
package ch.gartavik.dazit.viadi.activation

/**
 * The steps an activation process runs, in this order; a step not in the process's list is
 * skipped.
 */
enum class JourneyStep {
    JOURNEY_DECLARATION,
    TRACKING,
    ACTIVATION,
    CONFIRMATION
}
