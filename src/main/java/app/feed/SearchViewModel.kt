/*
 * Runs paged coupon searches through a QueryRequest and publishes the results on itemsState as
 * CouponItem rows, reusing the base class's loading, status events and list merging. A separate
 * SearchEvent channel carries a ShowResults event each time a CouponItem invokes its Consumer.
 * Unlike the booking list, configure only sets palette and itemSize and starts no load, so search
 * must be called after it.
 */
package app.feed

import androidx.lifecycle.viewModelScope
import android.widget.ImageView
import app.booking.BookingItem as CouponData
import app.booking.ImageOptions
import app.connection.QueryRequest
import app.jalvoro.model.ColorPalette
import app.ui.items.CouponItem
import app.ui.items.FeedItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.function.Consumer

class SearchViewModel : ListViewModel() {

    private val _itemsState = MutableStateFlow<List<FeedItem>>(listOf())
    val itemsState: StateFlow<List<FeedItem>>
        get() = _itemsState

    sealed class SearchEvent {
        class ShowResults(val data: CouponData) : SearchEvent()
    }

    private var itemSize = 0
    private val events = Channel<SearchEvent>()
    private val getResultsFromServer = QueryRequest()
    /**
     * Starts from the QueryRequest's text and is replaced by setSearchKey before the next search.
     */
    private var searchKey = getResultsFromServer.text

    /**
     * Exactly "01" maps to "U". Every other key, the initial one included, maps to "R".
     */
    private fun processKey(key: String) = when (key) {
        "01" -> "U"
        else -> "R"
    }

    val eventStream: Flow<SearchEvent>
        get() = events.receiveAsFlow()

    fun configure(itemSize: Int, colorPalette: ColorPalette) {
        this.palette = colorPalette
        this.itemSize = itemSize
    }

    fun setSearchKey(key: String) {
        searchKey = key
    }

    fun search(clearList: Boolean = false, searchText: CharSequence = "") {
        val imageOptions = ImageOptions(
                ImageView.ScaleType.FIT_CENTER, ImageOptions.factory.sizeFor(itemSize)
        )
        loadData({ getResultsFromServer.query(processKey(searchKey), clearList) }) { response ->
            _itemsState.applyResponse(
                response = response,
                onMoreDataRequested = { search(clearList = true) },
                clearList = !clearList
            ) {
                CouponItem(it, imageOptions, palette, Consumer { data: CouponData ->
                    viewModelScope.launch {
                        events.send(SearchEvent.ShowResults(data))
                    }
                })
            }
        }
    }
}
