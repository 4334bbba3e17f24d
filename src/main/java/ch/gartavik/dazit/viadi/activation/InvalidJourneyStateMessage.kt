/*
 * Returns a fixed text saying an invalid journey state made a stop be ignored, usable wherever a
 * () -> Any is expected.
 */
package ch.gartavik.dazit.viadi.activation

internal object InvalidJourneyStateMessage : () -> Any {
    override fun invoke() = "Invalid journey State. Ignoring stop..."
}
