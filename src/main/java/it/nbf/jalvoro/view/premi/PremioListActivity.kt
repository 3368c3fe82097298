/*
 * Shows a list of prizes under a row of filter tabs and sends a tapped prize on to the next
 * screen. The params come from the intent extras, or are built from a menu item that must be
 * present. Tab selection sets the view model's filter and reloads the list. The view model's state
 * fills the list adapter, and its events open screens; both are collected only while the activity
 * is started.
 */
package it.nbf.jalvoro.view.premi

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import app.binding.PremiLayoutBinding
import app.adapter.BookingAdapter
import app.events.ViewModelActivity
import it.nbf.jalvoro.R
import app.ui.items.FilterTabsItem as TabsFiltriItem
import it.nbf.jalvoro.view.BaseHeaderActivity
import app.feed.PremioViewModel as PremioListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.jalvoro.model.BookingForm
import app.premi.PremiParam
import app.booking.PrizeXml

class PremioListActivity : ViewModelActivity()
{
    companion object;

    // UI:
    override val binding by lazy { PremiLayoutBinding.inflate(layoutInflater) }
    /**
     * Prize list adapter, placed second in the ConcatAdapter and filled only from the view model's
     * state.
     */
    private val adapter by lazy { BookingAdapter(layoutInflater) }
    /**
     * Assigned in createTabsAdapter, which onCreate calls; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabsFiltri: TabsFiltriItem

    // Variables:
    override val viewModel: PremioListViewModel by viewModels()
    /**
     * The same instance is passed to openScreen, which mutates it with setPremio, so state from
     * one tap stays on it for the next.
     */
    private val params: PremiParam by lazy { loadParams() }

    /**
     * When the extras hold no PremiParam, a new one is built from the menu item, and
     * requireMenuItem throws if that is missing too.
     */
    private fun loadParams() : PremiParam =
        BaseHeaderActivity.getParcelable(intent.extras, PremiParam.PREMI_PARAM_KEY, PremiParam::class.java)
            ?: PremiParam( requireMenuItem(), this )
    /**
     * index picks the tab selected at start, taken from "last_searched_index".
     */
    private fun createTabsAdapter(index: Int, params: PremiParam) : BookingAdapter {
        // filter tabs built from the codes and labels of the params
        tabsFiltri = TabsFiltriItem(index, params.codes, params.codeLabels, palette)

        // Observed with this activity as lifecycle owner, so selections stop being delivered once
        // it is destroyed.
        tabsFiltri.selection.observe(this, ::onFilterSelected)

        return BookingAdapter(layoutInflater).also { it.setData(listOf(tabsFiltri)) }
    }

    /**
     * Throws IllegalArgumentException, so onCreate fails when neither extra was supplied.
     */
    private fun requireMenuItem() : BookingForm =
            BaseHeaderActivity.getParcelable(intent.extras, "PARAM_MENUITEM", BookingForm::class.java)
                ?: throw IllegalArgumentException("111- menuItemParam null")

    // EVENTI
    private fun handleEvent(action: PremioListViewModel.PremioAction ) {
        // PremioItemAction is the only action handled here.
        when (action) {
            is PremioListViewModel.PremioAction.PremioItemAction -> openScreen(action.item, params)
        }
    }

    private fun onFilterSelected(f: TabsFiltriItem.SelectedFilter) {
        hideKeyboardIfFocused()
        // The filter key is set before updatePremioList so the reload uses the new filter.
        viewModel.setFilterByKey(f.key)
        // reloads the data with the default argument
        viewModel.updatePremioList()
    }

    private fun openScreen( prize: PrizeXml, params: PremiParam ) {
        // The prize is stored in the shared params before the checks, since isDefaultShippingType and
        // isPremioActive take no prize argument and read that state.
        params.setPremio(prize)
        val nextIntent =
            when {
                params.isDefaultShippingType() -> Intent(this, PremioDettaglioActivity::class.java)
                params.isInfoRequired(prize) -> Intent(this, PremioNoteListActivity::class.java)
                params.needsEmail(prize) -> Intent(this, PremioNotaActivity::class.java)
                params.isPremioActive() -> Intent(this, PremioIndirizzoActivity::class.java)
                // Branch order sets the next screen: an earlier true check wins, so the default shipping
                // type outranks every per-prize check. When none apply and the prize cannot be
                // requested, no screen opens.
                !prize.canBeRequested() -> return
                else -> Intent(this, PremioRiepilogoActivity::class.java)
            }

        // The next screen gets the updated params under the same key that loadParams reads.
        nextIntent.putExtra(PremiParam.PREMI_PARAM_KEY, params)
        startActivityWithTransition(nextIntent)
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    //////////////////////////////////////////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0, the first tab, when the caller sent no index.
        val last = intent.getIntExtra("last_searched_index", 0)
        // slide menu...
        setSlideMenu(binding.slideMenuLayout)
        initMenuButton(binding.header)
        setHeaderTitleFromBinding(binding.header, params.premioTitle.ifBlank { getString(R.string.title_premi)} )
        binding.premiiLayout.setBackgroundColor(palette.colorBodyBg)
        binding.rv.setBackgroundColor(palette.colorTableBg)
        // The tabs adapter comes first, so the tabs scroll above the prizes as one list.
        binding.rv.adapter = ConcatAdapter( createTabsAdapter(last,params),  adapter )

        // The page size and palette are set before collection starts.
        viewModel.setPage(screenWidth,palette)
        lifecycleScope.launch {
            // Both collectors stop when the activity stops and restart when it starts again.
            // collectLatest cancels an unfinished handler when a newer state arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.getEvents().collect(::handleEvent) }
                launch { viewModel.getState().collectLatest(adapter::setData) }
            }
        }
    }

}
