/*
 * Shows booking items as a coupon list with a row of filter tabs on top, and opens a detail screen
 * when the view model emits a result event. Picking a tab sets the view model's search key and
 * runs a search, and the view model's item flow then refills the list adapter. Both adapters share
 * one RecyclerView through ConcatAdapter, so the tabs scroll as its first row. The event and item
 * flows are collected only while the activity is at least STARTED.
 */
package it.nbf.jalvoro.view.coupon

import app.adapter.BookingAdapter
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import app.events.ViewModelActivity
import app.binding.CouponBinding
import it.nbf.jalvoro.R
import app.ui.items.FilterTabsItem as TabsFiltriItem
import app.feed.SearchViewModel as CouponListViewModel
import app.feed.SearchViewModel.SearchEvent as CouponListEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.booking.BookingItem
import view.coupon.CouponListParams

class CouponListActivity : ViewModelActivity() {

    override val viewModel: CouponListViewModel by viewModels()
    override val binding: CouponBinding by lazy { CouponBinding.inflate(layoutInflater) }
    private val adapter: BookingAdapter by lazy { BookingAdapter(layoutInflater) }
    /**
     * Read once, on first use, and passed to the view model in configure.
     */
    private val itemSize by lazy { screenWidth }
    private val args      by lazy { CouponListParams(intent.extras) }

    private val filterViewModel: TabsFiltriItem by lazy { createFilterViewModel() }

    /**
     * Builds the tabs from the launch extras and observes selections with this activity as
     * lifecycle owner.
     */
    private fun createFilterViewModel(): TabsFiltriItem {
        val item = TabsFiltriItem(
            args.lastSearchedIndex,
            args.tabsCode,
            args.tabsValue,
            palette
        )
        item.selection.observe(this, ::onFilterSelected)
        return item
    }

    // Falls back to the default coupon title when none is passed
    private val title by lazy {
        args.title.ifBlank { getString(R.string.title_def_coupon) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Holds only the tabs item; it comes first in the ConcatAdapter, so the tabs sit above the
        // results.
        val filterAdapter = BookingAdapter(layoutInflater, listOf(filterViewModel))

        binding.apply {
            container.setBackgroundColor(palette.colorBodyBg)
            recyclerView.setBackgroundColor(palette.colorTableBg)
            recyclerView.adapter = ConcatAdapter(filterAdapter, adapter)

            setHeaderTitleFromBinding(header, title)
            initMenuButton(header)
            setSlideMenu(slideMenu)
        }

        viewModel.configure(
            itemSize,
            palette
        )

        // repeatOnLifecycle cancels both collectors on stop and restarts them on start; each flow
        // gets its own launch because collect suspends and would otherwise block the second flow.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.eventStream
                        .collect { handleCouponListEvent(it) }
                }
                launch {
                    viewModel.itemsState
                        .collectLatest { adapter.setData(it) }
                }
            }
        }
    }

    private fun onFilterSelected(filter: TabsFiltriItem.SelectedFilter) {
        viewModel.setSearchKey(filter.key)
        viewModel.search()
    }

    private fun handleCouponListEvent(event: CouponListEvent) {
        when (event) {
            is CouponListEvent.ShowResults -> openCouponDetail(event.data)
        }
    }

    private fun openCouponDetail(item: BookingItem) {
        // The PARAM01 to PARAM06 extras are copied unchanged from this activity's own intent;
        // LASTSEARCHEDTAB falls back to 0 when no tab has been selected.
        startActivityWithTransition(
            Intent(this, CouponDetailActivity::class.java)
                .putExtra("item",      item)
                .putExtra("PREVACT",   "C")
                .putExtra("TITOLO",    title)
                .putExtra("PARAM01",   intent.getStringExtra("PARAM01"))
                .putExtra("PARAM02",   intent.getStringExtra("PARAM02"))
                .putExtra("PARAM03",   intent.getStringExtra("PARAM03"))
                .putExtra("PARAM04",   intent.getStringExtra("PARAM04"))
                .putExtra("PARAM05",   intent.getStringExtra("PARAM05"))
                .putExtra("PARAM06",   intent.getStringExtra("PARAM06"))
                .putExtra("LASTSEARCHEDTAB", filterViewModel.selection.value?.index ?: 0)
        )
    }
}
