/*
 * Keeps a searchable list of movement entries as a StateFlow. updateMovimentiList asks the
 * repository for the current query, and applyResponse turns each result into a MovementItem
 * coloured with the palette that is set when the mapping runs.
 */
package app.feed

import app.connection.MovimentiRepository
import app.jalvoro.model.ColorPalette
import app.ui.items.FeedItem
import app.ui.items.MovementItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MovimentiViewModel : ListViewModel() {
    private val resultsState = MutableStateFlow<List<FeedItem>>(emptyList())
    private val repository = MovimentiRepository()

    var searchText: String = ""
    val results: StateFlow<List<FeedItem>> get() = resultsState

    fun applyColorPalette(colorPalette: ColorPalette) {
        palette = colorPalette
    }

    // The query always comes from the searchText property, not from the parameter
    fun updateMovimentiList(reset: Boolean = false, searchText: CharSequence = "") {
        // The retry callback handed to applyResponse calls this method again and passes its
        // argument as reset, and the negated reset flag is passed alongside it.
        loadData({ repository.search(this.searchText, reset) }, { response ->
            resultsState.applyResponse(
                    response,
                    { updateMovimentiList(it) },
                    !reset,
            ) { data -> MovementItem(data = data, palette = palette) }
        })
    }
}
