/*
 * Loads idCard's reference list block by block and turns each entry into a list row. load stores
 * idCard and the palette and requests block 1. loadBlock builds the request, advances the block
 * counter and hands the parsed reply to applyResponse, which updates the items state. Tapping a
 * row sends an OpenDetail event through a channel that the screen collects from events.
 */
package it.nbf.jalvoro.viewmodel

import app.api.ApiRequest.ReferenceListRequest
import app.api.RequestClient
import app.booking.ReferenceData
import app.booking.ReferenceDataXml
import app.feed.ListViewModel
import app.jalvoro.model.ColorPalette
import app.ui.items.FeedItem
import app.ui.items.ReferenzaItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ReferenzeViewModel : ListViewModel() {

    sealed class ReferenzeEvent {
        class OpenDetail(val item: ReferenceData) : ReferenzeEvent()
    }

    private val itemsState = MutableStateFlow<List<FeedItem>>(emptyList())
    val items: StateFlow<List<FeedItem>> get() = itemsState

    /**
     * A rendezvous channel: send suspends until a collector receives, and receiveAsFlow hands each
     * event to one collector only.
     */
    private val eventChannel = Channel<ReferenzeEvent>()
    val events: Flow<ReferenzeEvent> get() = eventChannel.receiveAsFlow()

    private var idCard = ""
    private var block = 1

    fun load(idCard: String, colorPalette: ColorPalette) {
        this.idCard = idCard
        palette = colorPalette
        loadBlock(false)
    }

    // false starts again from block 1, true asks for the next block (the "load more" row).
    private fun loadBlock(next: Boolean) {
        if (!next)
            block = 1
        // Example: load sends block 1 and leaves block at 2, so the next load-more sends 2 and
        // leaves 3.
        val request = ReferenceListRequest(block.toString(), idCard)
        block++
        loadData({ RequestClient.fetchDocumentFor(request, ::ReferenceDataXml) }) { response ->
            itemsState.applyResponse(response, this::loadBlock, !next) { data ->
                ReferenzaItem(data, palette) { viewModelScope.launch { eventChannel.send(ReferenzeEvent.OpenDetail(it)) } }
            }
        }
    }
}
