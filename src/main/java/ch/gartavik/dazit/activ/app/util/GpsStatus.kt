/*
 * Models the location state as one of two subclasses, Enabled or Disabled.
 */
package ch.gartavik.dazit.activ.app.util

open class GpsStatus {
    class Enabled : GpsStatus()
    class Disabled : GpsStatus()
}
