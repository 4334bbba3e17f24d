// Stand-in for the Dynatrace agent's DTXAction, which Dynatrace.enterAction returns; the agent
// isn't served here. Written from the app's calls: reportValue (String?, Int, Long, Double),
// reportError(String, Throwable), leaveAction. Values are kept in memory with the action.
package com.dynatrace.android.agent

class DTXAction internal constructor(
    val name: String,
    private val collecting: Boolean,
) {
    /**
     * Reporting the same name twice keeps only the later value in this stub, whereas the agent
     * records each reportValue call as its own event on the action.
     */
    private val reportedValues = linkedMapOf<String, Any?>()

    /** The values reported on this action, by name, in the order they were first reported. */
    val values: Map<String, Any?>
        get() = synchronized(this) { reportedValues.toMap() }

    var isLeft: Boolean = false
        private set

    fun reportValue(valueName: String, value: String?) = put(valueName, value)

    fun reportValue(valueName: String, value: Int) = put(valueName, value)

    fun reportValue(valueName: String, value: Long) = put(valueName, value)

    fun reportValue(valueName: String, value: Double) = put(valueName, value)

    fun reportError(errorName: String, throwable: Throwable) {
        if (collecting && !isLeft) {
            Dynatrace.record(Dynatrace.ReportedError(action = name, name = errorName, throwable = throwable))
        }
    }

    /** Closes the action; a second call does nothing. */
    fun leaveAction() {
        if (isLeft) return
        isLeft = true
        if (collecting) Dynatrace.record(this)
    }

    private fun put(valueName: String, value: Any?) {
        if (collecting && !isLeft) synchronized(this) { reportedValues[valueName] = value }
    }

    override fun toString() = "DTXAction($name, $values)"
}
