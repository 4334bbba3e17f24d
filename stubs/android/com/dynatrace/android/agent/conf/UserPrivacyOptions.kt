// Stand-in for the Dynatrace agent's UserPrivacyOptions (com.dynatrace.android.agent.conf), which isn't
// served here; written from the app's calls (Builder, withCrashReportingOptedIn, withDataCollectionLevel,
// build). The two values can be read back from Dynatrace.userPrivacyOptions.
package com.dynatrace.android.agent.conf

class UserPrivacyOptions private constructor(
    val crashReportingOptedIn: Boolean,
    val dataCollectionLevel: DataCollectionLevel,
) {

    class Builder {
        private var crashReportingOptedIn = false
        private var dataCollectionLevel = DataCollectionLevel.OFF

        fun withCrashReportingOptedIn(optedIn: Boolean): Builder = apply {
            crashReportingOptedIn = optedIn
        }

        fun withDataCollectionLevel(level: DataCollectionLevel): Builder = apply {
            dataCollectionLevel = level
        }

        fun build(): UserPrivacyOptions = UserPrivacyOptions(crashReportingOptedIn, dataCollectionLevel)
    }

    override fun toString() =
        "UserPrivacyOptions(crashReportingOptedIn=$crashReportingOptedIn, dataCollectionLevel=$dataCollectionLevel)"
}
