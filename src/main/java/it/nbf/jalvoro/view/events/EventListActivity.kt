/*
 * Shows a scrollable list of events with a search bar and filter tabs on top, and opens an event's
 * detail screen when the view model reports a click. onCreate reads the menu parameter from the
 * intent, builds a header adapter holding the search bar and tabs, and joins it with the list
 * adapter in one ConcatAdapter. Search text and the chosen filter are pushed into the view model,
 * which reloads the list. The list state and the click actions are collected only while the screen
 * is at least started.
 */
package it.nbf.jalvoro.view.events

import app.adapter.BookingAdapter
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import app.events.ViewModelActivity
import app.booking.EventDetailData
import app.binding.EventListBinding
import it.nbf.jalvoro.R
import it.nbf.jalvoro.view.BaseHeaderActivity
import app.ui.items.SearchBarItem
import app.ui.items.FilterTabsItem as TabsFiltriItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import menu.MenuItemParam
import app.jalvoro.model.BookingForm
import it.nbf.jalvoro.util.dialog.DialogUtils
import app.feed.EventsViewModel as EventListViewModel

class EventListActivity : ViewModelActivity() {

    override val viewModel: EventListViewModel by viewModels()
    override val binding: EventListBinding by lazy { EventListBinding.inflate(layoutInflater) }

    private val adapter by lazy { BookingAdapter(layoutInflater) }
    private val maxItems by lazy { screenWidth }

    private lateinit var searchBar: SearchBarItem
    private lateinit var tabsFiltri: TabsFiltriItem

    /**
     * Looks up a MenuItemParam under EVENTI_PARAM_INTENT_KEY first, then falls back to a
     * BookingForm under "PARAM_MENUITEM" wrapped in a new MenuItemParam; if neither is present it
     * throws IllegalArgumentException, so onCreate cannot finish.
     */
    private fun readMenuItemParam(): MenuItemParam {
        val param = BaseHeaderActivity.getParcelable(intent.extras, MenuItemParam.EVENTI_PARAM_INTENT_KEY, MenuItemParam::class.java)
            ?: BaseHeaderActivity.getParcelable(intent.extras, "PARAM_MENUITEM", BookingForm::class.java)?.let { MenuItemParam(it) }
            ?: throw IllegalArgumentException("111- menuItemParam null")
        return param
    }

    private fun buildHeaderAdapter(param: MenuItemParam): BookingAdapter {
        // Barra di ricerca
        val placeholder = getString(R.string.lbl_ricerca)
        // searchBar and tabsFiltri are lateinit and only assigned here, so this method must run
        // before either is read; onCreate calls it once.
        searchBar = SearchBarItem(
            searchText = "",
            hint = placeholder,
            palette = palette,
            searchAction = {
                hideKeyboardIfFocused()
                viewModel.updateEventList()
            }
        )
        // Typing only stores the text in the view model; the list is reloaded when the search
        // action fires or a filter tab is selected.
        searchBar.query.observe(this) { query -> viewModel.textSearch = query }

        // Tab dei filtri
        tabsFiltri = TabsFiltriItem(
            index = 0,
            keys = param.keys,
            values = param.values,
            palette = palette
        )
        tabsFiltri.selection.observe(this) { selected -> onFilterSelected(selected) }

        // This is a separate BookingAdapter from the list adapter, so setData on the event list
        // never removes the two header rows.
        return BookingAdapter(layoutInflater).also { it.setData(listOf(searchBar, tabsFiltri)) }
    }

    private fun onFilterSelected(selected: TabsFiltriItem.SelectedFilter) {
        hideKeyboardIfFocused()
        viewModel.selectFilterByKey(selected.key)
        viewModel.updateEventList()
    }

    /**
     * Only EventClicked is handled; it opens the detail screen with the event data from the
     * action.
     */
    private fun handleCouponListEvent(action: EventListViewModel.EventAction) {
        when (action) {
            is EventListViewModel.EventAction.EventClicked -> {
                openEventDetail(action.eventData)
            }
        }
    }

    private fun openEventDetail(eventData: EventDetailData) {
        startActivityWithTransition(
            Intent(this, EventDetailActivity::class.java)
                .putExtra(MenuItemParam.EVENT_DATA_KEY, eventData)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = readMenuItemParam()

        // Header + title
        setHeaderTitleFromBinding(binding.header, param.eventiListTitolo)
        initMenuButton(binding.header)

        // Slide menu
        setSlideMenu(binding.slideMenu)

        // Sfondi root / lista
        binding.rootLayout.setBackgroundColor(palette.colorBodyBg)
        binding.recyclerView.setBackgroundColor(palette.colorTableBg)
        // ConcatAdapter shows its adapters in order, so the header rows always sit above the event
        // rows.
        binding.recyclerView.adapter = ConcatAdapter(buildHeaderAdapter(param), adapter)

        viewModel.setColorPalette(maxItems, palette)

        // Osserva eventi
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity drops below STARTED and relaunched
            // when it starts again, so no action or list update is handled while the screen is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.eventFlow2.collect { handleCouponListEvent(it) }
                }
                launch {
                    viewModel.eventsState.collectLatest { data -> adapter.setData(data) }
                }
            }
        }

        // The connection state is refreshed after the UI is built, and the dialog appears over the
        // already set up screen when there is no connection.
        updateConnectionState()
        if (!connected) {
            DialogUtils.showNoConnectionDialog(this)
        }
    }
}
