/*
 * Keeps the feed list in a StateFlow and sends one-off click actions through a channel.
 * updateEventList calls TextRequest.submit with the search text and the current filter's label,
 * and wraps each returned Coupon in an EventItem. Clicking an item calls fetch with its subtitle
 * text and, if an EventDetailData comes back, sends EventClicked. setColorPalette and
 * selectFilterByKey only change state; call updateEventList afterwards so they take effect.
 */
package app.feed

import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import app.booking.Coupon
import app.booking.EventDetailData
import app.booking.ImageOptions
import app.connection.TextRequest
import app.jalvoro.model.ColorPalette
import app.ui.items.EventItem
import app.ui.items.FeedItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EventsViewModel : ListViewModel() {

    /**
     * A Channel built with no capacity is a rendezvous channel, so each send waits until a
     * collector of eventFlow2 receives the action.
     */
    private val _eventChannel = Channel<EventAction>()
    private val events = MutableStateFlow<List<FeedItem>>(emptyList())

    private val repository = TextRequest()

    private var palIndex = 0

    private var filter: EventFilter = EventFilter.ALL

    var textSearch: CharSequence? = null

    val eventFlow2: Flow<EventAction>
        get() = _eventChannel.receiveAsFlow()

    val eventsState: StateFlow<List<FeedItem>>
        get() = events


    fun setColorPalette(index: Int, colorPalette: ColorPalette) {
        palIndex = index
        palette = colorPalette
    }

    fun selectFilterByKey(filterKey: String) {
        // A key that matches no entry falls back to ALL, so "99" selects ALL.
        filter = EventFilter.entries.singleOrNull { it.key == filterKey } ?: EventFilter.ALL
    }

    private fun performSearch(eventName: String) {
        loadData(
            { repository.fetch(eventName) },
            { resp ->
                val eventDetailData = resp.value as EventDetailData?
                eventDetailData?.let {
                    // Sending is done in a coroutine because send suspends until collected; a null
                    // result sends nothing.
                    viewModelScope.launch {
                        _eventChannel.send(EventAction.EventClicked(it))
                    }
                }
            }
        )
    }

    fun updateEventList(clear: Boolean = false) {
        // Options are computed once per call and shared by every item built from this response.
        val options = ImageOptions(ImageView.ScaleType.FIT_CENTER, ImageOptions.factory.sizeFor(palIndex))
        loadData(
            { repository.submit(textSearch, filter.label, clear) },
            { resp ->
                events.applyResponse(
                    resp,
                    {
                        // Reloads the list with the clear flag that applyResponse passes in.
                        updateEventList(clear = it)
                    },
                    !clear,
                    { eventDetailData: Coupon ->
                        EventItem(eventDetailData, options, palette) {
                            performSearch(it.subtitleText)
                        }
                    }
                )
            }
        )
    }


    private enum class EventFilter(val key: String, val label: String) {
        /**
         * ALL sends an empty label to submit.
         */
        ALL("00", ""),
        NEARBY("02", "v03"),
        FAV("01", "v04"),
        CUSTOM1("03", "v05"),
        CUSTOM2("04", "v06"),
        CUSTOM3("05", "v07"),
        CUSTOM4("06", "v08"),
        CUSTOM5("07", "v09")
    }

    sealed class EventAction {
        class EventClicked(val eventData: EventDetailData) : EventAction()
    }
}
