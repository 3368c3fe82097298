/*
 * Fetches a list of PrizeData from PdvRepository each time a palette is set and exposes it as a
 * StateFlow, which stays null until the first response is handled.
 */
package app.feed

import app.connection.PdvRepository
import app.jalvoro.model.ColorPalette
import app.booking.PrizeData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SuggestionsViewModel : ListViewModel() {

    private val _suggestionsState = MutableStateFlow<List<PrizeData>?>(null)
    private val repository = PdvRepository()

    val suggestionsFlow: StateFlow<List<PrizeData>?>
        get() = _suggestionsState

    fun setColorPalette(colorPalette: ColorPalette) {
        palette = colorPalette
        // Every palette change starts a new fetch.
        loadSuggestions()
    }

    private fun loadSuggestions() {
        loadData(
            { repository.fetch("S", "", "", false) },
            { resp ->
                val list = resp.value
                // A null response value becomes an empty list, so null in the flow means only that
                // no response has been handled yet.
                _suggestionsState.value = list ?: emptyList()
            }
        )
    }
}
