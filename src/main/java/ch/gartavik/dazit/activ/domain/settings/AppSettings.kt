/*
 * Groups the app's read-write settings. These are the user's choices and notice flags, the
 * language as a Locale, and bookkeeping values: the version number at the last run, two
 * refresh-request flags and the account id.
 */
package ch.gartavik.dazit.activ.domain.settings

import java.util.Locale

interface AppSettings {
    var showTutorial: Boolean
    var notificationsNoticeShown: Boolean
    var privacyNoticeShown: Boolean
    var neverAskAgainLocationPermission: Boolean
    var maintenanceNotificationsAllowed: Boolean
    var reportingAllowed: Boolean
    var language: Locale

    var appVersionAtLastRun: Int
    var refreshNotifications: Boolean
    var refreshGeofencesAndCustomsOffices: Boolean
    var accountId: String
}
