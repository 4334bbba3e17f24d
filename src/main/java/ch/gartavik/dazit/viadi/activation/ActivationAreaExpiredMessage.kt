/*
 * Returns a fixed text about the activation time window expiring whenever it is invoked, so it can
 * be passed wherever a () -> Any is expected.
 */
package ch.gartavik.dazit.viadi.activation

internal object ActivationAreaExpiredMessage : () -> Any {
    override fun invoke() = "The activation time window expired"
}
