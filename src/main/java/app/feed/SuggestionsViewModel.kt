package app.feed

import app.connection.PdvRepository
import app.jalvoro.model.ColorPalette
import app.ui.items.FeedItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SuggestionsViewModel : ListViewModel() {

    private val _suggestionsState = MutableStateFlow<List<FeedItem>?>(null)
    private val repository = PdvRepository()

    val suggestionsFlow: StateFlow<List<FeedItem>?>
        get() = _suggestionsState

    fun setColorPalette(colorPalette: ColorPalette) {
        setPalette(colorPalette)
        loadSuggestions()
    }

    private fun loadSuggestions() {
        loadData(
            { repository.fetch("S", "", "", false) },
            { resp ->
                val list = resp.value as List<FeedItem>?
                _suggestionsState.value = list ?: emptyList()
            }
        )
    }
}
