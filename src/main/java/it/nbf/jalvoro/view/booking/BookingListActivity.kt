/*
 * Shows a list of bookings: onCreate sets up the header, slide menu, palette colours and adapter,
 * then reads a BookingForm from the intent extras to title the header. It then configures the view
 * model and feeds its itemsState into the adapter while the activity is at least STARTED.
 */
package it.nbf.jalvoro.view.booking

import app.adapter.BookingAdapter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.events.ViewModelActivity
import app.binding.BookingListBinding
import it.nbf.jalvoro.R
import it.nbf.jalvoro.view.BaseHeaderActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.jalvoro.model.BookingForm
import app.util.CrashLog
import app.feed.BookingListViewModel

/**
 * Lista delle prenotazioni.
 * Il titolo dell'header arriva dal menu item passato via PARAM_MENUITEM.
 */
class BookingListActivity : ViewModelActivity() {

    override val binding  by lazy { BookingListBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<BookingListViewModel>()
    private val adapter  by lazy { BookingAdapter(inflater = layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initMenuButton(binding.header)
        setSlideMenu(binding.slideMenuLayout)

        binding.bookinglistLayout.setBackgroundColor(palette.primary)
        binding.bookinglistRv.setBackgroundColor(palette.background)
        binding.bookinglistRv.adapter = adapter

        // If the extra is missing, the code logs and returns, so the title, view model
        // configuration and collection are all skipped.
        val bookingForm = BaseHeaderActivity.getParcelable(intent.extras,
            "PARAM_MENUITEM", BookingForm::class.java
        ) ?: run {
            CrashLog.error(BookingListBinding::class.java.name, "111- menuItemParam null")
            return
        }
        // A subtitle that is empty or only whitespace falls back to the title_booking string.
        setHeaderTitleFromBinding(binding.header, bookingForm.subtitle.ifBlank { getString(R.string.title_booking) })

        viewModel.configure(palette, screenWidth)

        lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarted on each return, so the adapter
            // only updates while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.itemsState.collect { adapter.setData(it) }
            }
        }
    }
}
