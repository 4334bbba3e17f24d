/*
 * Loads all licenses once, when the view model is created, and publishes them through
 * licensesLiveData. The load runs in the coroutine scope this class delegates to, and onCleared
 * cancels that scope so a pending load stops.
 */
package ch.gartavik.dazit.activ.app.feature.licenses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.gartavik.dazit.activ.app.util.CoroutineScopes
import ch.gartavik.dazit.activ.domain.license.License
import ch.gartavik.dazit.activ.domain.license.LicenseRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LicensesViewModel(
    private val licenseRepository: LicenseRepository
) : ViewModel(),
    CoroutineScope by CoroutineScopes.main() {

    val licensesLiveData = MutableLiveData<List<License>>()

    init {
        launch {
            val licenses = licenseRepository.getAll()
            // postValue can be called from any thread, and observers receive the list on the main
            // thread.
            licensesLiveData.postValue(licenses)
        }
    }

    override fun onCleared() {
        cancel()
        super.onCleared()
    }

    class Factory @Inject constructor(
        private val licenseRepository: LicenseRepository
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a LicensesViewModel, and modelClass::cast throws if a different class was
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            LicensesViewModel(
                licenseRepository
            ).let(modelClass::cast)!!
    }
}
