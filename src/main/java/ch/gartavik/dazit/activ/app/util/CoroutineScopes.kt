/*
 * Creates coroutine scopes on the IO or Main dispatcher. Each call returns a new scope with its
 * own Job, so scopes from separate calls share no cancellation.
 */
package ch.gartavik.dazit.activ.app.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object CoroutineScopes {

    fun io(): CoroutineScope = object : CoroutineScope {
        private val job = Job()
        override val coroutineContext: CoroutineContext = Dispatchers.IO + job
    }

    fun main(): CoroutineScope = object : CoroutineScope {
        private val job = Job()
        override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    }
}
