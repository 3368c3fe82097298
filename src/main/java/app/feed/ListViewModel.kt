/*
 * Runs a request on the IO dispatcher while loadingState is true, turns the response status into
 * one-shot ListEvents on a channel, and folds the returned items into a MutableStateFlow of
 * FeedItems. applyResponse maps raw results with a caller-supplied builder. buildItems adds
 * section headers, dividers, a load-more row and an empty placeholder, and updateItems either
 * replaces the current list or appends to it. Subclasses must set the lateinit palette before any
 * items are built.
 */
package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.Result
import app.api.Status
import app.jalvoro.model.ColorPalette
import app.events.ViewModelActivity.SnackDuration
import app.ui.items.DividerItem
import app.ui.items.FeedItem
import app.ui.items.HeaderItem
import app.ui.items.LoadMoreItem
import app.ui.items.NoDataItem
import app.ui.items.SectionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

open class ListViewModel : ViewModel() {

    protected open val areHeadersEnabled = true
    protected lateinit var palette: ColorPalette
    protected open var arePagingFootersEnabled = true

    sealed class ListEvent {
        data object ShowConnectionError : ListEvent()
        class ShowData(val data: String) : ListEvent()
        class ShowDuration(val page: Int, val duration: SnackDuration = SnackDuration.LONG) : ListEvent()
    }

    private val loadingState = MutableStateFlow(false)
    private val events = Channel<ListEvent>()

    fun getLoadingState(): StateFlow<Boolean> {
        return loadingState
    }

    val eventFlow: Flow<ListEvent>
        get() = events.receiveAsFlow()

    protected val logTag: String
        get() = javaClass.simpleName

    // region items
    protected fun buildItems(
        items: List<FeedItem>,
        isLoadMoreAllowed: Boolean,
        onMoreDataRequested: (Boolean) -> Unit
    ): List<FeedItem> {

        val listItems = mutableListOf<FeedItem>()

        var lastHeader = ""
        items.forEachIndexed { index, currentItem ->

            if (areHeadersEnabled)
                    currentItem.preloadImage()

            if (currentItem is SectionItem) {
                // A header is added only when the section code differs from the previous
                // SectionItem's. For codes A, A, B the output is header A, item, item, header B,
                // item, with dividers between the items.
                if (currentItem.sectionCode != lastHeader) {
                    lastHeader = currentItem.sectionCode
                    val header = HeaderItem(currentItem.sectionCode, currentItem.sectionTitle, palette)
                    listItems.add(header)
                }
            }
            listItems.add(currentItem)
            // Dividers go between items but not after the last one, so three items get two
            // dividers.
            if (arePagingFootersEnabled && index != items.lastIndex)
                listItems.add(DividerItem(palette))
        }

        // applyResponse passes response.isSuccess here. The extra divider separates the load-more
        // row from the last item.
        if (isLoadMoreAllowed) {
            if (arePagingFootersEnabled)
                listItems.add(DividerItem(palette))

            listItems.add(LoadMoreItem(palette) { onMoreDataRequested.invoke(true) })
        }

        // The placeholder appears only when there are no items and no load-more row.
        if (listItems.isEmpty())
            listItems.add(NoDataItem(palette))

        return listItems
    }
    // endregion items

    protected fun <T> loadData(
        request: suspend () -> Result<T>,
        onResponse: (Result<T>) -> Unit
    ) {
        loadingState.value = true

        viewModelScope.launch(Dispatchers.IO) {

            val response = request()
            // Status events are queued before onResponse updates the list, and loadingState is
            // cleared only after both.
            dispatchEvent(response.status)
            onResponse(response)

            loadingState.value = false
        }
    }

    private fun dispatchEvent(state: Status) {
        when (state) {
            // Success emits nothing, Empty emits ShowConnectionError, and Failure emits ShowData
            // carrying its message.
            Status.Success -> Unit
            Status.Empty -> sendEvent(ListEvent.ShowConnectionError)
            is Status.Failure -> sendEvent(ListEvent.ShowData(state.message))
        }
    }

    /**
     * A Channel created without a capacity is rendezvous, so send suspends until eventFlow is
     * collected. Launching keeps callers from waiting.
     */
    protected fun sendEvent(event: ListEvent): Job = viewModelScope.launch {
        events.send(event)
    }

    protected fun <T> MutableStateFlow<List<FeedItem>>.applyResponse(
        response: Result<List<T>>,
        onMoreDataRequested: (Boolean) -> Unit,
        clearList: Boolean,
        buildItem: (T) -> FeedItem
    ) {
        // A null value becomes an empty list, which yields a NoDataItem unless isSuccess adds a
        // load-more row.
        val results = response.value?.map { buildItem.invoke(it) }
        val items = buildItems(results ?: listOf(), response.isSuccess, onMoreDataRequested)
        updateItems(items, clearList)
    }

    protected fun MutableStateFlow<List<FeedItem>>.updateItems(data: List<FeedItem>, clearList: Boolean) {
        // For example, [a, div, b, div, LoadMore] plus [c, LoadMore] gives [a, div, b, div, c,
        // LoadMore].
        val finalItems = if (clearList || value.isEmpty()) data else
            value.filterNot { it is LoadMoreItem } + data
        this.value = finalItems
    }

    companion object {
        /**
         * 12 * 60 is 720.
         */
        @JvmStatic protected val DEFAULT_MAX_ITEMS = 12 * 60
    }
}
