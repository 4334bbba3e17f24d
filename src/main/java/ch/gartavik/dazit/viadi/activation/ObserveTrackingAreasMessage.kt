/*
 * Returns a fixed text announcing that tracking areas are observed, usable wherever a () -> Any is
 * expected.
 */
package ch.gartavik.dazit.viadi.activation

internal object ObserveTrackingAreasMessage : () -> Any {
    override fun invoke() = "Observe tracking areas"
}
