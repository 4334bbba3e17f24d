/*
 * Returns a fixed text announcing the start of the activation process, usable wherever a () -> Any
 * is expected.
 */
package ch.gartavik.dazit.viadi.activation

internal object StartActivationMessage : () -> Any {
    override fun invoke() = "Start activation process"
}
