/*
 * Suspending access to the full country list, wherever it comes from.
 */
package ch.gartavik.dazit.viadi.country

interface CountryRepository {
    suspend fun getAll(): List<Country>
}
