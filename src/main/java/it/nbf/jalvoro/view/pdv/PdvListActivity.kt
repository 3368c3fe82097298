/*
 * Shows a searchable, filterable list of pdv items for one category, built on a view model.
 * onCreate reads the category extras into params, then builds a ConcatAdapter: a fixed header
 * adapter (search bar plus filter tabs) comes first, and searchAdapter follows with the view
 * model's state. It then passes the category and location-permission status to the view model and
 * collects its events and state while the screen is started. Events either ask for location
 * permission or open the detail screen, which receives params updated with the current tab and
 * query. The permission result decides whether the list switches to nearby-only, asks again, or
 * falls back to the first tab.
 */
package it.nbf.jalvoro.view.pdv

import app.jalvoro.model.BookingForm as MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.BookingAdapter
import app.util.LocationFinder as DrawerHelper
import app.util.PermissionUtils
import app.booking.PrizeData as PdvItem
import app.feed.PdvCategoryViewModel2 as PdvListViewModel
import app.ui.items.SearchBarItem
import app.ui.items.FilterTabsItem as TabsFiltriItem
import pub.devrel.easypermissions.EasyPermissions
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder as DialogBuilder
import it.nbf.jalvoro.view.BaseHeaderActivity
import app.events.ViewModelActivity as BaseViewModelActivity
import app.pdv.PdvParams
import app.binding.PdvListLayoutBinding as ActivityPdvListBinding
import app.binding.HeaderBinding
import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ConcatAdapter
import app.util.CrashLog
import it.nbf.jalvoro.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PdvListActivity :
    BaseViewModelActivity(),
    EasyPermissions.RationaleCallbacks {

    override val viewModel: PdvListViewModel by viewModels()
    override val binding by lazy {
        ActivityPdvListBinding.inflate(layoutInflater)
    }
    private val searchAdapter by lazy {
        BookingAdapter(layoutInflater)
    }
    private val drawerHelper by lazy {
        DrawerHelper(this)
    }


    /**
     * Resolved lazily on first access, which is the extras block in onCreate when extras exist;
     * resolveParams throws if neither source is present.
     */
    private val params: PdvParams by lazy {
        resolveParams()
    }

    /**
     * screenWidth is read once and passed unchanged to applyCategory.
     */
    private val menuIndex: Int by lazy {
        screenWidth
    }

    /**
     * tabsFiltri and searchBar are assigned in buildAdapter during onCreate. openDetail and
     * onRationaleDenied read tabsFiltri later and depend on that having run.
     */
    private lateinit  var tabsFiltri: TabsFiltriItem
    private lateinit var searchBar: SearchBarItem
    private lateinit var categoryCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let { bundle ->
            categoryCode = bundle.getString(PdvParams.EXTRA_CAT_CODE, "")
            bundle.getString(PdvParams.EXTRA_CAT_TITLE)?.let { params.category = it  }
            bundle.getString(PdvParams.EXTRA_CAT_PARAM01)?.let { params.setCategoryTitles(it) }
            bundle.getString(PdvParams.EXTRA_CAT_PARAM02)?.let { params.setCategoryCodes(it) }
        }

        with(binding) {

            setSlideMenu(slideMenuLayout)
            setupHeader(header)
            setHeaderTitleFromBinding(
                header,
                params.category.ifBlank { getString(R.string.title_pdv) }
            )

            rv.apply {
                setBackgroundColor(palette.colorTableBg)
                // The header adapter comes first, so the search bar and tabs stay above the
                // results.
                adapter = ConcatAdapter(buildAdapter(), searchAdapter)
            }
        }

        viewModel.applyCategory(
            categoryCode,
            PermissionUtils.checkLocationPermission(this),
            menuIndex,
            palette
        )

        lifecycleScope.launch {
            // Collection stops when the screen drops below STARTED and restarts on return.
            // collectLatest cancels an unfinished setData when a newer state arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.getEvents().collect(::handleEvent) }
                launch { viewModel.getState().collectLatest(searchAdapter::setData) }
            }
        }
    }


    private fun setupHeader(header: HeaderBinding) {
        // A blank category code means a top-level screen with the menu button; any other code gets
        // a back button.
        if(categoryCode.isBlank()) {
            initMenuButton(header)
        } else {
            initBackButtonFromBinding(binding.header)
        }
    }

    private fun buildAdapter(): BookingAdapter {
        // The prefilled text comes from params.extra, which openDetail overwrites with the current
        // query. The query observer keeps viewModel.searchQuery in step with the field.
        searchBar =  SearchBarItem(
                searchText    = params.extra.orEmpty(),
                hint          = params.firstValue.ifBlank { getString(R.string.lbl_ricerca) },
                palette       = palette,
                searchAction  = ::refreshList
            ).apply { query.observe(this@PdvListActivity) { viewModel.searchQuery = it } }

        // The starting tab is params.position, which openDetail also writes back.
        tabsFiltri = TabsFiltriItem(params.position,params.categoryCodes, params.categoryTitles, palette).apply { selection.observe(this@PdvListActivity, ::onFilterSelected) }

        return BookingAdapter(layoutInflater).also { it.setData(listOf(searchBar, tabsFiltri)) }
    }

    private fun onFilterSelected(filter: TabsFiltriItem.SelectedFilter) {
        hideKeyboardIfFocused()
        viewModel.setFilterByKey(filter.key)
        viewModel.updatePdvList()
    }

    private fun refreshList() {
        hideKeyboardIfFocused()
       viewModel.updatePdvList()
    }

    /**
     * Tries a MenuItem under "PARAM_MENUITEM" and wraps it in PdvParams. Failing that, it tries a
     * PdvParams under EXTRA_PARAM. If both are missing, it logs and throws.
     */
    private fun resolveParams(): PdvParams =
        BaseHeaderActivity.getParcelable(intent.extras, "PARAM_MENUITEM", MenuItem::class.java)
            ?.let { PdvParams(it, this) }
            ?: BaseHeaderActivity.getParcelable(intent.extras, PdvParams.EXTRA_PARAM, PdvParams::class.java)
            ?: throw IllegalArgumentException("Missing PdvParams and MenuParams").also {
                CrashLog.error(javaClass.simpleName, "Missing PdvParams and MenuParams")
            }

    private fun handleEvent(event: PdvListViewModel.UiAction) =
        when (event) {
            PdvListViewModel.UiAction.RequestLocationPermissions -> requestLocationPermission()
            is PdvListViewModel.UiAction.PdvDataAction -> openDetail(event.data)
        }

    private fun requestLocationPermission() {
        PermissionUtils.requestLocation(this, 2000)
    }

    private fun openDetail(item: PdvItem) {
        val intent = Intent(this, PdvDetailActivity::class.java).apply {
            // apply changes the shared params instance before it is sent, so this screen's params
            // also keep the new position and query.
            putExtra(PdvParams.EXTRA_PARAM, params.apply {
                position = tabsFiltri.selection.value?.index ?: 0
                extra = viewModel.searchQuery?.toString().orEmpty()
            })
            putExtra(PdvParams.EXTRA_EVENTOITEM, item)
            putExtra(PdvParams.EXTRA_CAT_CODE, categoryCode)
        }
        startActivityWithTransition(intent)
    }

    // region Permission result handling
    override fun onRationaleAccepted(requestCode: Int) = requestLocationPermission()

    /**
     * Pressing OK selects tab 0, which fires onFilterSelected and reloads the list.
     */
    override fun onRationaleDenied(requestCode: Int) {
        DialogBuilder(this)
            .setMessage(getString(R.string.lbl_localizzazione_error))
            .setPositiveButton(getString(R.string.btn_ok)) { _, _ -> tabsFiltri.select(0) }
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 2000 is the same request code used by requestLocationPermission.
        if (requestCode == 2000) {
            // Either fine or coarse location counts as granted.
            val granted = EasyPermissions.hasPermissions(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) || EasyPermissions.hasPermissions(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

            if (granted) {
                // Once a location is granted, the list is rebuilt with nearbyOnly enabled.
                drawerHelper.findLocation(true)
                viewModel.nearbyOnly = true
                 viewModel.updatePdvList()
            } else if (PermissionUtils.hasLocationPermission(this)) {
                PermissionUtils.requestLocation(this, 2000)
            } else {
                onRationaleDenied(0)
            }
        }

        // Forwarding to EasyPermissions lets it dispatch its own callbacks, including the
        // rationale ones on this activity.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }
    // endregion

    override fun onResume() {
        super.onResume()
        // The list reloads on resume only when favorites are selected.
        if (viewModel.isFavoritesSelected()) {
            viewModel.updatePdvList()
        }
    }
}
