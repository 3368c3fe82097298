/*
 * Shows a list of bookings tied to an id card, using a view model that loads the data and emits
 * events. The id card, title and navigation mode come from intent extras, and the stored client id
 * card is the fallback. While the screen is started, it sends item lists to the adapter and
 * handles the view model's events. Opening an item starts a nested instance of this same screen
 * for that item's id card.
 */
package it.nbf.jalvoro.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.BookingAdapter
import app.events.ViewModelActivity
import app.binding.ReferenzeBinding
import it.nbf.jalvoro.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.booking.ReferenceData
import it.nbf.jalvoro.viewmodel.ReferenzeViewModel

class ReferenzeActivity : ViewModelActivity() {
    override val binding by lazy { ReferenzeBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<ReferenzeViewModel>()
    private val adapter by lazy { BookingAdapter(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing TITOLO extra falls back to the default title resource.
        val titolo = intent.getStringExtra("TITOLO") ?: getString(R.string.title_referenze)
        setHeaderTitleFromBinding(binding.header, titolo)
        binding.container.setBackgroundColor(palette.background)
        // Only the value "S", which openDetail sets, marks a nested screen; it gets a back button
        // instead of the menu and slide menu.
        if (intent.getStringExtra("BCLIENTE") == "S") {
            initBackButtonFromBinding(binding.header)
        } else {
            initMenuButton(binding.header)
            setSlideMenu(binding.slideMenu)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setBackgroundColor(palette.surface)
        // A missing extra becomes empty, so the blank check below picks the stored preference.
        val idcard = intent.getStringExtra("IDCARD") ?: ""
        // Without an id card in the intent, fall back to the stored client id card
        viewModel.load(
            if (idcard.isBlank()) preferences.getString("pref_clienteidcard00", "") else idcard,
            palette,
        )
        lifecycleScope.launch {
            // Both collectors run only while started; they are cancelled on stop and relaunched on
            // the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.events.collect(::handleEvent)
                }
                launch {
                    // collectLatest abandons handling of a list once a newer list arrives.
                    viewModel.items.collectLatest(adapter::setData)
                }
            }
        }
    }

    private fun handleEvent(event: ReferenzeViewModel.ReferenzeEvent) {
        when (event) {
            is ReferenzeViewModel.ReferenzeEvent.OpenDetail -> openDetail(event.item)
        }
    }

    /**
     * The new screen is titled with the item's client description, and BCLIENTE "S" makes it show
     * a back button.
     */
    private fun openDetail(item: ReferenceData) {
        startActivity(Intent(this, ReferenzeActivity::class.java).apply {
            putExtra("IDCARD", item.idCard)
            putExtra("TITOLO", item.clienteDescr)
            putExtra("BCLIENTE", "S")
        })
    }
}
