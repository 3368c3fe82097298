package app.events

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.util.CrashLog
import app.feed.ListViewModel as BaseViewModel
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import it.nbf.jalvoro.R
import it.nbf.jalvoro.util.dialog.DialogUtils
import it.nbf.jalvoro.view.BaseHeaderActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Abstract Activity that acts as the base for MVVM-based screens.
 *
 * This class integrates lifecycle-aware event collection from a [BaseViewModel],
 * providing standardized behavior for loading indicators, base events, and snackbars.
 *
 * Subclasses must provide a concrete implementation of [binding] and [viewModel].
 */
abstract class ViewModelActivity : BaseHeaderActivity() {

    /**
     * The ViewBinding instance for the activity’s layout.
     * Provided by subclass.
     */
    protected abstract val binding: ViewBinding

    /**
     * The ViewModel providing state and events to the UI.
     * Provided by subclass.
     */
    protected abstract val viewModel: BaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must already be inflated here, because the subclass's binding is read before
        // any collection starts.
        setContentView(binding.root)
        lifecycleScope.launch {
            // Collection runs only while the screen is STARTED and restarts on each return to it.
            // Events sent while the screen is stopped are not handled here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The two collectors run in separate coroutines. A slow event handler therefore
                // never delays loading updates.
                launch {
                    viewModel.eventFlow.collect { event ->
                        handleBaseEvent(event)
                    }
                }
                launch {
                    // collectLatest drops a pending overlay update when a newer loading state
                    // arrives, so only the most recent value is applied.
                    viewModel.getLoadingState().collectLatest { isLoading ->
                        updateLoadingOverlay(isLoading)
                    }
                }
            }
        }
    }

    /**
     * Handles base events (snackbars, error dialogs, network issues) sent by the ViewModel.
     *
     * @param event A [BaseViewModel.BaseEvent] describing the event.
     */
    private fun handleBaseEvent(event: BaseViewModel.ListEvent) {
        when (event) {
            is BaseViewModel.ListEvent.ShowDuration -> {
                showSnackbar(event.page, event.duration)
            }
            is BaseViewModel.ListEvent.ShowData -> {
                val data = event.data ?: ""
                // A null or blank message falls back to the generic operation-error text, so the
                // dialog is never empty.
                val cleanMsg = if (data.isBlank()) {
                    getString(R.string.lbl_erroreoperazione)
                } else {
                    data
                }
                DialogUtils.showDialog(this, cleanMsg, "")
            }
            BaseViewModel.ListEvent.ShowConnectionError -> {
                // Show connection lost dialog
                DialogUtils.showResourceDialog(this, R.string.connection_ko_desc, R.string.connection_ko)
            }
        }
    }

    /**
     * Displays or hides the global loading indicator.
     *
     * @param loading Whether a loading operation is in progress.
     */
    private fun updateLoadingOverlay(loading: Boolean) {
        if (loading) {
            // The same dialog is shown on true and hidden on false. Repeated equal states call
            // show or hide again on it.
            loadingDialog.show()
        } else {
            loadingDialog.hide()
        }
    }

    /**
     * Shows a Snackbar with a generic “OK” action and a duration depending on type.
     *
     * @param message Resource ID of the message text.
     * @param duration Snackbar duration (SHORT, LONG, INDEFINITE).
     */
    private fun showSnackbar(
        @StringRes message: Int,
        duration: SnackDuration
    ) {
        // The snackbar is anchored to the layout root, so it needs the binding to be attached.
        Snackbar.make(binding.root, message, duration.getDuration())
            .setAction(R.string.btn_ok) {
                // The action only dismisses the snackbar
            }
            .setActionTextColor(palette.accentColor)
            .show()
    }

    /**
     * Opens an external link.
     *
     * @param uri Address to open.
     */
    protected fun openLink(uri: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(intent)
        } catch (e: Exception) {
            // The exception is logged first, whatever type it is, and the dialog is shown after.
            CrashLog.error(javaClass.simpleName, "70-", e)
            // A missing handler for the link gets a specific message that includes the uri. Every
            // other failure gets the generic alert.
            if (e is ActivityNotFoundException) {
                DialogUtils.showErrorDialog(
                    this,
                    String.format(
                        getString(R.string.error_link_open_activity_not_found),
                        uri
                    ),
                    true
                )
            } else {
                DialogUtils.showAlertDialog(
                    this,
                    getString(R.string.error_link_open_generic)
                )
            }
        }
    }

    /**
     * Opens a location in Google Maps using a geo URI.
     *
     * @param lat Latitude of the destination.
     * @param lon Longitude of the destination.
     * @param fullAddress Full address used as the map query.
     */
    protected fun openMap(lat: String, lon: String, fullAddress: String) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("geo:" + lat.replace(",", ".") + "," + lon.replace(",", ".") + "?q=" + fullAddress)
            )
                .setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            startActivity(intent)
        } catch (e: Exception) {
            CrashLog.error(javaClass.simpleName, "62-", e)
        }
    }

    /**
     * Supported Snackbar durations.
     */
    enum class SnackDuration(private val duration: Int) {
        /** Equivalent to [com.google.android.material.snackbar.Snackbar.LENGTH_SHORT] */
        SHORT(BaseTransientBottomBar.LENGTH_SHORT),

        /** Equivalent to [com.google.android.material.snackbar.Snackbar.LENGTH_LONG] */
        LONG(BaseTransientBottomBar.LENGTH_LONG),

        /** Equivalent to [com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE] */
        INDEFINITE(BaseTransientBottomBar.LENGTH_INDEFINITE);

        /**
         * Converts this duration into Snackbar’s internal representation.
         */
        fun getDuration(): Int = duration
    }
}
