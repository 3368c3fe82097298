/*
 * Loads bookings through a SequencedRequest and publishes them on itemsState as BookingItem rows,
 * using the base class's loadData and applyResponse. configure must run before anything else,
 * because it sets palette, which item building reads, and then starts the first load.
 */
package app.feed

import android.widget.ImageView
import app.booking.ImageOptions
import app.connection.SequencedRequest
import app.jalvoro.model.ColorPalette
import app.ui.items.BookingItem
import app.ui.items.FeedItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BookingListViewModel : ListViewModel() {

    private val _itemsState = MutableStateFlow<List<FeedItem>>(listOf())
    val itemsState: StateFlow<List<FeedItem>>
        get() = _itemsState

    private val getBookingList = SequencedRequest()
    private var itemSize = DEFAULT_MAX_ITEMS

    fun configure(colorPalette: ColorPalette, index: Int) {
        this.palette = colorPalette
        itemSize = index
        updateBookingList()
    }

    fun updateBookingList(clearList: Boolean = false) {
        val imageOptions = ImageOptions(
            ImageView.ScaleType.FIT_CENTER, ImageOptions.factory.sizeFor(itemSize)
        )
        // applyResponse receives the negated flag. A default call (clearList false) replaces the
        // whole list. The load-more row calls back with true, which appends the new rows after
        // dropping the old LoadMoreItem.
        loadData(request = { getBookingList.send(clearList) }) { response ->
            _itemsState.applyResponse(
                response = response,
                onMoreDataRequested = this::updateBookingList,
                clearList = !clearList
            ) { BookingItem(it, imageOptions, palette) }
        }
    }
}
