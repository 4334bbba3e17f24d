/*
 * Supplies every license entry through a suspending call, so it must be called from a coroutine.
 */
package ch.gartavik.dazit.activ.domain.license

interface LicenseRepository {
    suspend fun getAll(): List<License>
}
