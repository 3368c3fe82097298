/*
 * Loads the prize list for one page, filtered by PremioCategory, and publishes FeedItem lists
 * through getState. When an item's callback fires, a PremioItemAction is sent through a channel
 * exposed by getEvents. setPage supplies the page index and palette before updatePremioList runs,
 * and setFilterByKey picks the category.
 */
package app.feed

import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import app.booking.ImageOptions
import app.booking.PrizeXml
import app.connection.PremioRepository
import app.ui.items.FeedItem
import app.ui.items.PremioItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class PremioViewModel : ListViewModel() {

    /**
     * Rendezvous channel read once via consumeAsFlow; each send suspends in its own coroutine
     * until it is collected.
     */
    private val eventChannel = Channel<PremioAction>()
    private val coroutineScope = MutableStateFlow<List<FeedItem>>(emptyList())
    private val repository = PremioRepository()

    private var filter: PremioCategory = PremioCategory.CUSTOM1
    private var pageIndex = 0

    fun getEvents(): Flow<PremioAction> = eventChannel.consumeAsFlow()

    fun getState(): StateFlow<List<FeedItem>> = coroutineScope

    fun setPage(pageIndex: Int, palette: app.jalvoro.model.ColorPalette) {
        this.pageIndex = pageIndex
        this.palette = palette
    }

    fun setFilterByKey(key: String) {
        // An unknown key such as "09" falls back to CUSTOM1, which is also the initial filter.
        filter = PremioCategory.entries.singleOrNull { it.code == key } ?: PremioCategory.CUSTOM1
    }

    private fun emitItem(item: PrizeXml) {
        viewModelScope.launch { eventChannel.send(PremioAction.PremioItemAction(item)) }
    }

    /**
     * hideErrors goes to the repository and, negated, becomes the clearList argument. The function
     * itself is passed as the callback for loading more data, and one ImageOptions sized for
     * pageIndex serves every built item.
     */
    fun updatePremioList(hideErrors: Boolean = false) {
        val imageOptions = ImageOptions(ImageView.ScaleType.FIT_CENTER, ImageOptions.factory.sizeFor(pageIndex))
        loadData(
            request = { repository.fetch(filter.label, hideErrors) },
            onResponse = { body ->
                coroutineScope.applyResponse(body, ::updatePremioList, !hideErrors) { item ->
                    PremioItem(item, imageOptions, palette) { emitItem(it) }
                }
            },
        )
    }

    private enum class PremioCategory(val code: String, val label: String) {
        CUSTOM1("01", "v01"),
        CUSTOM2("02", "v02"),
        CUSTOM3("03", "v03"),
        CUSTOM4("04", "v04"),
        CUSTOM5("05", "v05"),
        CUSTOM6("06", "v06");
    }

    sealed class PremioAction {
        class PremioItemAction(val item: PrizeXml) : PremioAction()
    }
}
