// Stand-in for the Dynatrace agent (com.dynatrace.android.agent.Dynatrace), which isn't served here;
// written from the app's calls: applyUserPrivacyOptions, enterAction, reportError. Nothing is sent
// anywhere: the agent keeps what it is given in memory, as far as the applied privacy options allow,
// so the app's calls have an effect that can be read back (userPrivacyOptions, actions, errors).
package com.dynatrace.android.agent

import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions

object Dynatrace {

    /** An error reported with [reportError]: outside an action (action == null) or inside one. */
    data class ReportedError(
        val action: String?,
        val name: String,
        val errorCode: Int? = null,
        val throwable: Throwable? = null,
    )

    /** Until the app applies its options nothing is collected. */
    @Volatile
    var userPrivacyOptions: UserPrivacyOptions = UserPrivacyOptions.Builder().build()
        private set

    private val recordedActions = mutableListOf<DTXAction>()
    private val recordedErrors = mutableListOf<ReportedError>()

    /** The actions left so far (those entered while collection was on), oldest first. */
    val actions: List<DTXAction>
        get() = synchronized(this) { recordedActions.toList() }

    /** The errors reported so far (those reported while collection was on), oldest first. */
    val errors: List<ReportedError>
        get() = synchronized(this) { recordedErrors.toList() }

    internal val collecting: Boolean
        get() = userPrivacyOptions.dataCollectionLevel != DataCollectionLevel.OFF

    fun applyUserPrivacyOptions(options: UserPrivacyOptions) {
        userPrivacyOptions = options
        // Switching collection off drops what was kept under the former options.
        if (!collecting) synchronized(this) {
            recordedActions.clear()
            recordedErrors.clear()
        }
    }

    /** Opens an action; it is kept once [DTXAction.leaveAction] closes it. */
    fun enterAction(actionName: String): DTXAction = DTXAction(actionName, collecting)

    fun reportError(errorName: String, errorCode: Int) {
        record(ReportedError(action = null, name = errorName, errorCode = errorCode))
    }

    internal fun record(error: ReportedError) {
        if (collecting) synchronized(this) { recordedErrors += error }
    }

    internal fun record(action: DTXAction) {
        if (collecting) synchronized(this) { recordedActions += action }
    }
}
