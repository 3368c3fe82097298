/*
 * Publishes a single point of sale as LiveData, either taken from the caller or fetched for a
 * category code, and toggles its favourite state. openPdv stores categoryCode and loadPdvList
 * reads it, so openPdv must run before any load. A favourite change mutates the published object,
 * posts it again and sends a snackbar message through sendEvent.
 */
package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.ScalableImageView as PdvDataXml
import app.booking.PrizeData
import app.connection.PdvRepository
import app.events.ViewModelActivity.SnackDuration
import app.util.CrashLog
import it.nbf.jalvoro.R
import kotlinx.coroutines.launch

class PdvViewModel : ListViewModel() {
    private val pdvLiveData = MutableLiveData<PrizeData>()
    private val pdvRepository = PdvRepository()
    private var categoryCode = ""

    val liveData: LiveData<PrizeData> get() = pdvLiveData

    fun openPdv(data: PrizeData?, categoryCode: String) {
        this.categoryCode = categoryCode
        // Data passed in is published directly; otherwise it is loaded by category
        if (data != null && viewModelScope.launch { pdvLiveData.value = data } != null) return
        loadPdvList()
    }

    private fun loadPdvList() {
        loadData({ pdvRepository.fetchPdvList(categoryCode) }, { response ->
            if (response.value?.size == 1) {
                pdvLiveData.postValue(response.value!!.single())
            } else {
                pdvLiveData.postValue(PdvDataXml())
                if (response.value != null) {
                    CrashLog.error(logTag, "no PDV found in pdvList with categoryCode=[$categoryCode], 1 was expected")
                    sendEvent(ListEvent.ShowDuration(R.string.pdv_not_found, SnackDuration.INDEFINITE))
                }
            }
        })
    }

    private fun setFavorite(idPdv: String, favorite: Boolean) {
        // The request proceeds only when the current flag differs from the one asked for, so
        // addFavorite acts only when isEnabled is false. If nothing has been published or the
        // response fails, everything stays unchanged.
        pdvLiveData.value
                ?.takeIf { it.isEnabled == !favorite }
                ?.let {
                    val pdv = it
                    loadData({ if (favorite) pdvRepository.addFavorite(idPdv) else pdvRepository.removeFavorite(idPdv)}) { response ->
                        if (response.status.isSuccess) {
                            PdvCategoryViewModel2.setFavEnabled(true)
                            pdv.isEnabled = favorite
                            pdvLiveData.postValue(pdv)
                            val msg = if (favorite) R.string.lbl_aggiuntopreferito else R.string.lbl_rimossopreferito
                            sendEvent(ListEvent.ShowDuration(msg))
                        }
                    }
                }
    }

    fun addFavorite(idPdv: String) = setFavorite(idPdv, true)
    fun removeFavorite(idPdv: String) = setFavorite(idPdv, false)
}
