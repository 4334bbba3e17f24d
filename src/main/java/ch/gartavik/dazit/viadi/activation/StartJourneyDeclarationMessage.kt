/*
 * Returns a fixed text announcing the start of a journey declaration, usable wherever a () -> Any
 * is expected.
 */
package ch.gartavik.dazit.viadi.activation

internal object StartJourneyDeclarationMessage : () -> Any {
    override fun invoke() = "start journeyDeclaration "
}
