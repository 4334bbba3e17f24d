/*
 * Declares a suspending step that sets up an account id and reports the outcome as a Boolean.
 */
package ch.gartavik.dazit.activ.domain.settings

interface AccountIdSettings {
    suspend fun setupAccountId(): Boolean
}
