/*
 * Customs office access. The list and the lookup by id suspend, static office info is answered
 * synchronously, and a refresh reports its progress as a flow.
 */
package ch.gartavik.dazit.viadi.customs

import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.flow.Flow

interface CustomsOfficeRepository {
    suspend fun getAll(): List<CustomsOffice>

    suspend fun getById(id: String): CustomsOffice?

    /**
     * The static info of the office with this id, or null when there is none.
     */
    fun getInfoOfOffice(id: String): CustomsOfficeInfo?

    /**
     * Loads the offices from the network and stores them on disk: Loading, then Success or Error.
     */
    fun refreshData(): Flow<RequestStatus<List<CustomsOffice>>>
}
