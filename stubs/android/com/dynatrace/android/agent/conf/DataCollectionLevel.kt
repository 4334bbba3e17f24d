// Stand-in for the Dynatrace agent's DataCollectionLevel (com.dynatrace.android.agent.conf), which isn't
// served here; written from the app's calls. Only the levels the app names.
package com.dynatrace.android.agent.conf

enum class DataCollectionLevel {
    /** Nothing is collected. */
    OFF,

    /** Actions, values and errors are collected. */
    USER_BEHAVIOR,
}
