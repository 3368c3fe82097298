/*
 * Loads point-of-sale categories and exposes them, together with the chosen layout, as StateFlows,
 * along with a channel of one-off selection events. configure has to run first, because it sets
 * the layout and palette and then starts the load. Each built item carries a click callback that
 * sends PdvSelected through the channel. channelFlow then hands each event to a single collector.
 */
package app.feed

import androidx.lifecycle.viewModelScope
import app.connection.PdvCategoryRepository
import app.jalvoro.model.ColorPalette
import app.ui.items.FeedItem
import app.ui.items.PdvCategoryItem
import it.nbf.jalvoro.view.pdv.PdvCategoryActivity.PdvListCategoryParams
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PdvCategoryViewModel : ListViewModel() {
    sealed class CategoryEvent {
        class PdvSelected(
                val params: PdvListCategoryParams,
        ) : CategoryEvent()
    }

    private val refreshChannel = Channel<CategoryEvent>()
    private val layoutState = MutableStateFlow(defaultLayout)
    private val categoriesState = MutableStateFlow<List<FeedItem>>(emptyList())
    private val categoryRepository = PdvCategoryRepository
    private var gridColumns = 800

    val channelFlow: Flow<CategoryEvent> get() = refreshChannel.receiveAsFlow()
    val layoutFlow: StateFlow<LayoutType> get() = layoutState
    val categoriesFlow: StateFlow<List<FeedItem>> get() = categoriesState

    private fun setLayout(layout: LayoutType) {
        // Paging footers are enabled only for the two list layouts, and both grid layouts turn
        // them off.
        arePagingFootersEnabled = layout == LayoutType.LIST_SMALL || layout == LayoutType.LIST_LARGE
        layoutState.value = layout
    }

    private fun loadCategories(reload: Boolean = false) {
        loadData(categoryRepository::requestPdvCategoryList) { response ->
            if (response.value.isNullOrEmpty()) {
                setLayout(LayoutType.LIST_SMALL)
            }
            var items = response.value?.map { pdvCategory ->
                PdvCategoryItem(
                        data = pdvCategory,
                        colorPalette = palette,
                        layoutStyle = layoutState.value
                ) { pdv ->
                    viewModelScope.launch { refreshChannel.send(CategoryEvent.PdvSelected(pdv)) }
                }
            }
            // A null response becomes an empty list, and the items are ordered by their link
            // value.
            items = items.orEmpty().sortedBy { it.data.link }
            categoriesState.value =
                    buildItems(items, false) {
                        loadCategories(reload = true)
                    }
        }
    }

    fun configure(layoutCode: String?, columns: Int, colorPalette: ColorPalette) {
        // The layout code is matched against LayoutType.code, so "03" selects GRID_3, while null
        // or an unknown code falls back to LIST_LARGE. setLayout returns Unit, so the elvis branch
        // runs only when nothing matched.
        LayoutType.entries.firstOrNull { it.code == layoutCode }
                ?.let {
                    setLayout(it)
                }
                ?: setLayout(defaultLayout)
        gridColumns = columns
        palette = colorPalette
        loadCategories()
    }

    enum class LayoutType(val columns: Int, val span: Int, val code: String) {
        LIST_SMALL(1, 1, "04"),
        LIST_LARGE(1, 1, "01"),
        GRID_2(2, 1, "02"),
        GRID_3(3, 1, "03"),
    }

    companion object {
        private val defaultLayout = LayoutType.LIST_LARGE
    }
}
