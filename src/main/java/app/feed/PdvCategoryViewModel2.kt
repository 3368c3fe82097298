/*
 * Loads a filtered list of PDV entries for one page and publishes it as FeedItem lists through
 * getState. Call applyCategory first, optionally setFilterByKey, then updatePdvList, which either
 * asks the UI for location permissions or fetches through PdvRepository and maps each result to a
 * PdvItem. One-off actions travel through a channel exposed by getEvents. The favorites flag sits
 * in the companion object, so all instances share it.
 */
package app.feed

import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import app.booking.ImageOptions
import app.booking.PrizeData
import app.connection.PdvRepository
import app.ui.items.FeedItem
import app.ui.items.PdvItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class PdvCategoryViewModel2 : ListViewModel() {

    /**
     * With default capacity this is a rendezvous channel, so each send suspends inside its
     * launched coroutine until a collector receives it.
     */
    private val eventChannel = Channel<UiAction>()
    private val coroutineScope = MutableStateFlow<List<FeedItem>>(emptyList())
    private val pdvRepository = PdvRepository()

    companion object {
        private var favEnabled = false

        fun setFavEnabled(enabled: Boolean) {
            favEnabled = enabled
        }
    }

    private var filter: CategoryFilter = CategoryFilter.ALL
    private var pageIndex = 0
    private lateinit var categoryCode: String
    var searchQuery: CharSequence? = null
    var nearbyOnly = false

    /**
     * consumeAsFlow allows only one collection; a second collector gets an IllegalStateException.
     */
    fun getEvents(): Flow<UiAction> = eventChannel.consumeAsFlow()

    fun getState(): StateFlow<List<FeedItem>> = coroutineScope

    /**
     * Must run before updatePdvList takes the fetch path, because that path reads the lateinit
     * categoryCode.
     */
    fun applyCategory(categoryCode: String, nearbyOnly: Boolean, pageIndex: Int, palette: app.jalvoro.model.ColorPalette) {
        this.palette = palette
        this.pageIndex = pageIndex
        this.categoryCode = categoryCode
        this.nearbyOnly = nearbyOnly
    }

    fun isFavoritesSelected(): Boolean {
        return favEnabled && filter === CategoryFilter.FAV
    }

    /**
     * Keys are matched against the enum codes, so "02" gives NEARBY; any key with no match falls
     * back to ALL.
     */
    fun setFilterByKey(key: String) {
        filter = CategoryFilter.entries.singleOrNull { it.code == key } ?: CategoryFilter.ALL
    }

    /**
     * True only for NEARBY while nearbyOnly is false; in that case no fetch happens and the UI is
     * asked for location permissions instead.
     */
    private fun isLoadable(filter: CategoryFilter) = filter == CategoryFilter.NEARBY && !nearbyOnly

    private fun loadForFilter(filter: CategoryFilter) {
        if (filter == CategoryFilter.NEARBY) {
            loadNearbyPdvs()
        }
    }

    private fun loadNearbyPdvs() {
        viewModelScope.launch { eventChannel.send(UiAction.RequestLocationPermissions) }
    }

    /**
     * The same showToast value is sent to the repository as favoritesOnly and, negated, as
     * clearList. One ImageOptions, sized for pageIndex, is shared by every item built from this
     * response, and this function is passed back as the callback for requesting more data.
     */
    fun updatePdvList(showToast: Boolean = false) {
        if (isLoadable(filter)) {
            loadForFilter(filter)
        } else {
            val imageOptions = ImageOptions(ImageView.ScaleType.FIT_CENTER, ImageOptions.factory.sizeFor(pageIndex))
            loadData(
                request = {
                    pdvRepository.fetch(
                        categoryLabel = filter.label,
                        searchQuery = searchQuery,
                        categoryCode = categoryCode,
                        favoritesOnly = showToast,
                    )
                },
                onResponse = { body ->
                    coroutineScope.applyResponse(
                        response = body,
                        onMoreDataRequested = ::updatePdvList,
                        clearList = !showToast,
                    ) { item ->
                        PdvItem(item, imageOptions, palette) {
                            viewModelScope.launch { eventChannel.send(UiAction.PdvDataAction(it)) }
                        }
                    }
                    if (filter == CategoryFilter.FAV) {
                        // Because the flag is shared, clearing it makes isFavoritesSelected return
                        // false in every instance until setFavEnabled(true) is called again.
                        setFavEnabled(false)
                    }
                },
            )
        }
    }

    private enum class CategoryFilter(val code: String, val label: String) {
        ALL("00", ""),
        NEARBY("02", "v03"),
        FAV("01", "v04"),
        CUSTOM1("03", "v05"),
        CUSTOM2("04", "v06"),
        CUSTOM3("05", "v07"),
        CUSTOM4("06", "v08"),
        CUSTOM5("07", "v09");
    }

    sealed class UiAction {
        data object RequestLocationPermissions : UiAction()
        class PdvDataAction(val data: PrizeData) : UiAction()
    }
}
