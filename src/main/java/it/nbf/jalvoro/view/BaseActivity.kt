package it.nbf.jalvoro.view

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import app.api.ApiRequest
import app.connection.ConnectionConfig
import app.connection.PrefStore
import app.jalvoro.model.BookingForm
import app.util.CrashLog
import app.util.ImageUtility

import it.nbf.jalvoro.R

import java.io.IOException
import java.io.InputStreamReader

import kotlin.math.roundToInt

import org.w3c.dom.Document

/**
 * Activity base con utility per i colori, lo stato di rete e la navigazione.
 */
abstract class BaseActivity : FragmentActivity() {

    protected var connected: Boolean = false
    private var lastBackPressTime: Long = 0

    /**
     * Istanza condivisa di PrefStore.
     */
    @JvmField
    val config = PrefStore.instance

    protected val density: Float by lazy {
        // Scale factor relative to the 160 dpi baseline. For example, 480 dpi gives 3.0.
        resources.displayMetrics.densityDpi.toFloat() / 160
    }

    protected val className: String = this::class.java.simpleName

    /**
     * Applica il colore ai link del TextView, con colore di fallback.
     */
    fun applyLinkTextColor(textView: TextView, fc02: String) {
        try {
            // The color is the prefix resource followed by the caller's code, for example the
            // prefix plus "FF0000". If the fallback resources also form an invalid color, the
            // exception from the catch block propagates to the caller.
            val color = getString(R.string.lbl_prefcolor) + fc02
            textView.setLinkTextColor(Color.parseColor(color))
        } catch (e: Exception) {
            CrashLog.error(className, "10-", e)
            textView.setLinkTextColor(
                Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc02))
            )
        }
    }

    /**
     * Applica dinamicamente il colore del testo con strategia di fallback.
     */
    fun applyTextColor(textView: TextView, fc02: String) {
        try {
            textView.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fc02))
        } catch (e: Exception) {
            textView.setTextColor(
                Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc02))
            )
        }
    }

    /**
     * Lancia un'activity per risultato con transizione di scena.
     */
    fun startActivityForResultWithTransition(intent: Intent, requestCode: Int) {
        // The options bundle carries the scene transition. Without it, the launch uses the default
        // animation.
        val options = ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Gestisce la navigazione ad una nuova activity con transizione di scena.
     */
    fun startActivityWithTransition(intent: Intent?) {
        val options = ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        super.startActivity(intent, options)
    }

    /**
     * Callback invocato al ritorno delle chiamate host.
     */
    open fun onHostCallResult(success: Boolean, document: Document?, hostCall: ApiRequest, errors: String) {
        // Override nelle sottoclassi se necessario
    }

    /**
     * Verifica lo stato attuale della connettività.
     */
    protected fun updateConnectionState() {
        // isConnectedOrConnecting counts a network still connecting as connected. With no service
        // or no active network, connected is false.
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connected = cm?.activeNetworkInfo?.isConnectedOrConnecting == true
    }

    /**
     * Inoltra url e chiave a ImageUtility.
     */
    fun openUrl(url: String, key: String) {
        ImageUtility.cacheRemoteImage(this, url, key)
    }

    /**
     * Ridimensiona una dimensione usando la scalabilità DPI.
     */
    fun scaleDimension(value: Int): Int {
        // Rounds to the nearest pixel. With density 3.0, 10 becomes 30; with 1.5, 7 becomes 11
        // (10.5 rounds up).
        return (value * density).roundToInt()
    }

    /**
     * Esce con una seconda pressione entro 2 secondi, altrimenti mostra un avviso.
     */
    fun handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the warning. Only a
        // second press within 2000 ms exits.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            Toast.makeText(this, getString(R.string.msg_alert_exit), Toast.LENGTH_SHORT).show()
            // The timestamp is reset on every warning, so each warning opens a new 2-second
            // window.
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    /**
     * Carica un drawable dalle risorse con il tema corrente.
     */
    fun loadDrawable(id: Int): Drawable? {
        return ResourcesCompat.getDrawable(resources, id, theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLog.info(className, "onCreate ($className)")
    }

    /**
     * Verifica se un'app installata è abilitata.
     */
    protected fun isPackageEnabled(uri: String): Boolean {
        return try {
            // An app that is not installed reports false instead of throwing.
            packageManager.getApplicationInfo(uri, PackageManager.GET_ACTIVITIES).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Legge un file interno ripristinando i ritorni a capo.
     */
    protected fun readFileContent(filename: String): String {
        // Returns an empty string when the file is missing or unreadable. The error is logged and
        // never thrown.
        var result = ""
        try {
            val stream = openFileInput(filename)
            if (stream != null) {
                val reader = InputStreamReader(stream).buffered()
                // Restores the newlines that writeItemsToFile encoded as "#|#". The round trip
                // only holds if serialized forms never contain "#|#" themselves.
                val content = reader.readText().replace("#|#", "\n")
                reader.close()
                result = content
            }
        } catch (e: Exception) {
            CrashLog.error(className, "4-", e)
        }
        return result
    }

    /**
     * Esegue il logout senza messaggio d'errore.
     */
    fun logoutWithoutMessage() {
        this.logout()
    }

    /**
     * Azzera la configurazione e torna a MainActivity, con l'eventuale messaggio d'errore.
     */
    fun logout(errorMsg: String = "") {
        // Configuration is reset before MainActivity starts, so the new screen sees the cleared
        // state.
        ConnectionConfig.reset()
        val intent = Intent(this, MainActivity::class.java)
        // An empty message adds no ERRDESCR extra. LOGOUT is always set for MainActivity.
        if (errorMsg != "") intent.putExtra("ERRDESCR", errorMsg)
        intent.putExtra("LOGOUT", "TRUE")
        startActivity(intent)
    }

    /**
     * Serializza gli elementi su file interno, sostituendo i ritorni a capo.
     */
    protected fun Collection<BookingForm>.writeItemsToFile(filename: String?) {
        try {
            // Deleting first means no bytes from an earlier, longer write can remain. A failed
            // delete is only logged, and the write is still attempted.
            deleteFile(filename)
        } catch (e: Exception) {
            CrashLog.error(className, "1-", e)
        }

        // Write and close failures are logged separately, so a failed write still reaches close.
        // Nothing is rethrown, so callers get no signal that the write failed.
        try {
            val out = openFileOutput(filename, Context.MODE_PRIVATE)
            try {
                for (form in this) {
                    // Each form's newlines become "#|#", so a form's text never spans lines in the
                    // file. readFileContent turns them back into newlines.
                    val line = form.toFormString().replace("\n", "#|#")
                    out.write(line.toByteArray())
                }
            } catch (e: IOException) {
                CrashLog.error(className, "2-", e)
            }
            try {
                out.close()
            } catch (e: IOException) {
                CrashLog.error(className, "2-", e)
            }
        } catch (e: Exception) {
            CrashLog.error(className, "3-", e)
        }
    }

    /**
     * Applica sfondo, testo e link al pulsante.
     */
    fun applyFullButtonStyle(button: Button, c02: String, bc02: String) {
        // Each property has its own try, so a bad c02 falls back only for the background, not for
        // the text or link colors.
        try {
            button.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + c02))
        } catch (e: Exception) {
            button.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c02)))
        }

        try {
            button.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bc02))
        } catch (e: Exception) {
            button.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)))
        }

        try {
            button.setLinkTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + bc02))
        } catch (e: Exception) {
            button.setLinkTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)))
        }
    }

    /**
     * Applica sfondo e colore del testo al pulsante.
     */
    fun applyButtonStyle(button: Button, c01: String, fc01: String) {
        try {
            button.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + c01))
        } catch (e: Exception) {
            button.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c01)))
        }

        try {
            button.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fc01))
        } catch (e: Exception) {
            button.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc01)))
        }
    }

    /**
     * Imposta il colore di sfondo della view.
     */
    fun applyBackgroundColor(view: View, c02: String) {
        try {
            view.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + c02))
        } catch (e: Exception) {
            view.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c02)))
        }
    }

    /**
     * Inietta i colori nell'intestazione della schermata (header).
     */
    fun applyHeaderStyle(container: LinearLayout, title: TextView, c01: String, fc01: String) {
        // One try covers all three colors. If only fc01 is malformed, the background colors also
        // fall back to the defaults.
        try {
            val color = getString(R.string.lbl_prefcolor) + c01
            container.setBackgroundColor(Color.parseColor(color))
            title.setBackgroundColor(Color.parseColor(color))
            title.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + fc01))
        } catch (e: Exception) {
            CrashLog.error(className, "6-", e)
            container.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c01)))
            title.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_c01)))
            title.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_fc01)))
        }
    }

    /**
     * Applica un filtro colore al drawable e lo restituisce.
     */
    fun tintDrawable(drawable: Drawable, bc02: String): Drawable {
        try {
            // SRC_ATOP tints only the drawable's opaque pixels. The same drawable is modified and
            // returned.
            drawable.setColorFilter(Color.parseColor(getString(R.string.lbl_prefcolor) + bc02), PorterDuff.Mode.SRC_ATOP)
        } catch (e: Exception) {
            drawable.setColorFilter(Color.parseColor(getString(R.string.lbl_prefcolor) + getString(R.string.lbl_bc02)), PorterDuff.Mode.SRC_ATOP)
        }
        return drawable
    }

    /**
     * Nasconde la tastiera
     */
    fun hideKeyboard(v: View) {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Any failure from the input method service is swallowed, so hiding the keyboard never
            // interrupts the caller.
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Nasconde la tastiera se una view ha il focus.
     */
    fun hideKeyboardIfFocused(): Unit? {
        // Returns null when no view has focus, and then the keyboard is left untouched.
        return currentFocus?.let { hideKeyboard(it) }
    }
}
