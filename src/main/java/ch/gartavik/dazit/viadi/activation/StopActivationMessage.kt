/*
 * Returns a fixed text announcing that the activation process stops, usable wherever a () -> Any
 * is expected.
 */
package ch.gartavik.dazit.viadi.activation

internal object StopActivationMessage : () -> Any {
    override fun invoke() = "Stop activation process"
}
