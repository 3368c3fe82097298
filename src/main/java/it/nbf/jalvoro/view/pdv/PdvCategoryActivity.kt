/*
 * Shows point-of-sale categories in a RecyclerView whose layout and colours come from the view
 * model and the theme palette. onCreate sets up the header, menu, adapter and colours, then
 * configures the view model with the PARAM01 extra, the screen width and the palette. It then
 * collects three flows while the activity is at least STARTED: the layout style, one-off events
 * and the category list. A selection event opens the detail screen when the category has exactly
 * one point of sale, and the list screen otherwise.
 */
package it.nbf.jalvoro.view.pdv

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.BookingAdapter
import app.binding.PdvCategoryBinding
import app.events.ViewModelActivity
import it.nbf.jalvoro.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.jalvoro.model.BookingForm
import app.pdv.PdvParams
import app.feed.PdvCategoryViewModel

/**
 * Attività delle categorie collegate ai punti vendita.
 */
class PdvCategoryActivity : ViewModelActivity() {

    /**
     * Obtained through ViewModelProvider scoped to this activity, so the same instance is returned
     * after a configuration change.
     */
    override val viewModel: PdvCategoryViewModel by lazy { ViewModelProvider(this).get(PdvCategoryViewModel::class.java) }

    override val binding: PdvCategoryBinding by lazy { PdvCategoryBinding.inflate(layoutInflater) }

    private val adapter by lazy {
        BookingAdapter(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initMenuButton(binding.header)
        setSlideMenu(binding.slideMenuLayout)

        // The TITOLO extra is used only when it is non-blank; a missing, empty or whitespace-only
        // title falls back to the title_pdvcat resource.
        setHeaderTitleFromBinding(binding.header,
            intent.extras?.getString("TITOLO").takeIf { !it.isNullOrBlank() }
                ?: getString(R.string.title_pdvcat))

        binding.pdvCategoryRv.adapter = this.adapter
        binding.pdvCategoryRv.setBackgroundColor(palette.primaryColor)

        binding.progressLayout.loadingCircle.indeterminateTintList =
            ColorStateList.valueOf(palette.primaryColor)

        // PARAM01 is passed as read from the extras and is null when the extra is absent.
        viewModel.configure(
            intent.extras?.getString("PARAM01"),
            screenWidth,
            palette
        )

        lifecycleScope.launch {
            // The three collectors are cancelled when the activity drops below STARTED and
            // relaunched when it starts again, so no layout, event or data updates are applied
            // while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.layoutFlow.collect(::updateLayoutStyle)
                }

                launch {
                    viewModel.channelFlow.collect(::handleEvent)
                }

                launch {
                    // With collectLatest, a newer category list cancels a setData call that is
                    // still running for an older one.
                    viewModel.categoriesFlow.collectLatest(adapter::setData)
                }
            }
        }
    }

    private fun handleEvent(event: PdvCategoryViewModel.CategoryEvent) = when(event) {
        is PdvCategoryViewModel.CategoryEvent.PdvSelected -> openTarget(event.params)
    }

    private fun openTarget(params: PdvListCategoryParams) {
        // For example, nPdv 1 opens the detail screen with the category code and the EXTRA_CAT
        // flag set to true, while 0, 2 or any other count opens the list screen. The list screen's
        // BookingForm fills only the title, the "N" flag, param01 and param02, and leaves every
        // other field empty.
        val intent = when(params.nPdv) {
            1 -> Intent(this, PdvDetailActivity::class.java)
                .putExtra(PdvParams.EXTRA_CAT_CODE, params.code)
                .putExtra(PdvParams.EXTRA_CAT, true)
            else -> Intent(this, PdvListActivity::class.java)
                .putExtra(PdvParams.EXTRA_PARAM, PdvParams(
                    BookingForm(
                        "",
                        "",
                        "",
                        params.titleList,
                        "",
                        "",
                        "",
                        "N",
                        params.param01,
                        params.param02,
                        "",
                        "",
                        "",
                        "",
                        ""
                    ),
                    this
                ))
                .putExtra(PdvParams.EXTRA_CAT_CODE, params.code)
                .putExtra(PdvParams.EXTRA_CAT_TITLE, params.titleList)
                .putExtra(PdvParams.EXTRA_CAT_PARAM01, params.param01)
                .putExtra(PdvParams.EXTRA_CAT_PARAM02, params.param02)
        }

        startActivityWithTransition(intent)
    }

    private fun updateLayoutStyle(layout: PdvCategoryViewModel.LayoutType) {
        // The span count is layout.columns, and layout.span fills the orientation argument of
        // GridLayoutManager. A new manager replaces the old one on every emission.
        binding.pdvCategoryRv.layoutManager = GridLayoutManager(
            this,
            layout.columns,
            layout.span,
            false
        )
        // List layouts get a top padding of 8 scaled through scaleDimension; the grid layouts
        // reset all padding to zero.
        when(layout) {
            PdvCategoryViewModel.LayoutType.LIST_SMALL, PdvCategoryViewModel.LayoutType.LIST_LARGE -> {
                binding.pdvCategoryRv.setPadding(0, scaleDimension(8), 0, 0)
            }
            PdvCategoryViewModel.LayoutType.GRID_2, PdvCategoryViewModel.LayoutType.GRID_3 -> {
                binding.pdvCategoryRv.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Dati passati alla `PdvListActivity` o alla `PdvDetailActivity`.
     *
     * @property code Codice della categoria.
     * @property titleList Titolo della lista.
     * @property param01 Parametro numero 1.
     * @property param02 Parametro numero 2.
     * @property nPdv Numero di pdv presenti.
     */
    data class PdvListCategoryParams(
        val code: String,
        val titleList: String,
        val param01: String,
        val param02: String,
        val nPdv: Int
    )
}
