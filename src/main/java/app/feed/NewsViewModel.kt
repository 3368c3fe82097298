/*
 * Loads a news list and single news details through NewsRepository using the inherited loadData,
 * and publishes list items in a StateFlow and one-off actions through a Channel read as newsFlow.
 * setNewsKey and setColorPalette store the key, palette and palette index that updateNewsList
 * reads, so they should be called before it. Each NewsItem's click goes to handleNewsItem, which
 * maps the item's code either to an OpenLink action or to a detail fetch that ends in a
 * NewsItemClicked action.
 */
package app.feed

import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.ImageOptions
import app.booking.MovementSource
import app.booking.NewsDetailData
import app.connection.NewsRepository
import app.jalvoro.model.ColorPalette
import app.ui.items.FeedItem
import app.ui.items.NewsItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NewsViewModel: ListViewModel() {

    /**
     * Channel() with no capacity is a rendezvous channel, so each send waits in its coroutine
     * until a collector of newsFlow takes the action, and each action reaches only one collector.
     */
    private val _newsChannel = Channel<NewsAction>()
    private val _newsState = MutableStateFlow<List<FeedItem>>(emptyList())

    /**
     * Passed to repository.submit and stays empty until setNewsKey is called.
     */
    private var newsKey = ""
    private val _newsLiveData = MutableLiveData<Int>()
    val newsLiveData: LiveData<Int>
        get() = _newsLiveData
    private val repository = NewsRepository()

    /**
     * Chooses the image size in updateNewsList and is always set together with palette.
     */
    private var palIndex = 0

    val newsFlow: Flow<NewsAction>
        get() = _newsChannel.receiveAsFlow()
    val newsStateFlow: StateFlow<List<FeedItem>>
        get() = _newsState

    fun setColorPalette(index: Int, colorPalette: ColorPalette) {
        palette = colorPalette
        palIndex = index
    }

    fun setNewsKey(filter: Int, key: String) {
        // postValue hands the filter to observers later on the main thread, while newsKey changes
        // at once.
        _newsLiveData.postValue(filter)
        this.newsKey = key
    }

    fun loadNewsItem(itemId: String) {
        loadData(
            { repository.fetch(itemId) },
            {
                if (it.status.isOk) {
                    // The cast is nullable, so a null value sends nothing.
                    val newsDetailData = it.value as NewsDetailData?
                    newsDetailData?.let { eventData ->
                        viewModelScope.launch {
                            _newsChannel.send(NewsAction.NewsItemClicked(eventData))
                        }
                    }
                }
            }
        )
    }

    /**
     * clear goes to repository.submit, and applyResponse gets its negation plus a callback that
     * reruns this method with whatever boolean applyResponse passes as clear.
     */
    fun updateNewsList(clear: Boolean = false, searchText: CharSequence = "") {
        // Built once per call, so every item from this response shares the same scale type and the
        // size for the current palIndex.
        val options = ImageOptions(ImageView.ScaleType.FIT_CENTER, ImageOptions.factory.sizeFor(palIndex))
        loadData(
            { repository.submit(newsKey, clear) },
            {
                _newsState.applyResponse(
                    it,
                    { updateNewsList(clear = it) },
                    !clear,
                    { newsData: MovementSource ->
                        NewsItem(newsData, options, palette) { newsItem -> handleNewsItem(newsItem) }
                    }
                )
            }
        )
    }

    private fun buildFacebookEventUrl(causaleId: String): String {
        return "https://www.facebook.com/events/$causaleId"
    }

    private fun buildFacebookPostUrl(causaleId: String): String {
        // The limit of 2 splits only at the first underscore, so "12_34_56" gives "12" and the
        // post id "34_56".
        val parts = Regex("_").split(causaleId, 2)
        if (parts.size == 2) {
            val actId = parts[0]
            val postId = parts[1]
            return "https://www.facebook.com/$actId/posts/$postId"
        }
        // An id with no underscore gives an empty string, which the caller still parses and emits.
        return ""
    }

    private fun buildEventPageUrl(causaleId: String): String {
        return "https://www.facebook.com/events/$causaleId"
    }

    private fun buildTwitterStatusUrl(causaleId: String): String {
        return "https://twitter.com/i/web/status/$causaleId"
    }

    private fun emitOpenLink(primaryUri: Uri, secondaryUri: Uri? = null) {
        // Launching keeps the click callback from suspending while the rendezvous send waits, and
        // the coroutine is cancelled with viewModelScope.
        viewModelScope.launch {
            _newsChannel.send(
                NewsAction.OpenLink(primaryUri, secondaryUri)
            )
        }
    }

    private fun handleNewsItem(newsItem: MovementSource) {
        // Dispatch on the item's type code
        when (newsItem.timestamp.code) {
            20011 -> {
                val uri = buildFacebookEventUrl(newsItem.causaleId)
                emitOpenLink(Uri.parse(uri))
            }

            20001 -> {
                val url = buildFacebookPostUrl(newsItem.causaleId)
                emitOpenLink(Uri.parse(url))
            }

            // Both URIs come from the same causaleId, and the second one goes out as secondaryUri.
            20002 -> {
                val eventUri = Uri.parse(buildEventPageUrl(newsItem.causaleId))
                val tweetUri = Uri.parse(buildTwitterStatusUrl(newsItem.causaleId))
                emitOpenLink(eventUri, tweetUri)
            }

            // These codes use the item's description as the link, unchanged.
            20003,
            20004,
            20005 -> {
                val desc = newsItem.description
                emitOpenLink(Uri.parse(desc))
            }

            // Fetches details instead of opening a link. The result arrives later as
            // NewsItemClicked, and codes not listed do nothing.
            20006 -> {
                loadNewsItem(newsItem.causaleId)
            }
        }

    }

    /**
     * Being sealed lets collectors of newsFlow handle both actions in an exhaustive when.
     */
    sealed class NewsAction {
        class NewsItemClicked(val item: NewsDetailData) : NewsAction()
        class OpenLink(val uri: Uri, val secondaryUri: Uri?) : NewsAction()
    }
}
