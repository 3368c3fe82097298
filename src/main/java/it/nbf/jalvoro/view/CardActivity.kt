/*
 * Shows the card with the current `cardIndex`: a front image, a back image with a generated
 * barcode, and up to three value rows, with back and forward buttons to move between cards.
 * `onCreate` reads the menu-item extra and splits the card titles. It then loads codes and images
 * for card 0 and picks a '|'-separated parameter array from `param05`, from the stored `PARAM04`,
 * or from defaults. `refreshCardDetails` fills the rows from config values whose keys end in the
 * card's two-digit index. When connected it also rewrites `offline_data` with one record per card;
 * when offline it reads that file back. `parseCardParams` must run before `refreshCardDetails`
 * because it sets `cardParams` and `maxDigits`, and `loadCardCodes` must fill
 * `codeTypes`/`codeValues` before the back-image callbacks read them.
 */
package it.nbf.jalvoro.view

import app.api.ApiRequest
import app.jalvoro.model.BookingForm
import app.jalvoro.model.CardOption
import app.jalvoro.model.ExtraParamsPage
import app.jalvoro.model.OfflineCard
import app.binding.VirtualCardLayoutBinding
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import app.util.CardImageListener
import app.util.CrashLog
import it.nbf.jalvoro.util.dialog.DialogUtils
import app.util.ImageUtility
import app.util.rotateBitmap
import app.util.toBitmap
import it.nbf.jalvoro.R
import it.nbf.jalvoro.util.ImageLoader
import it.nbf.jalvoro.util.dialog.AlertDialogBuilder
import it.nbf.jalvoro.view.cardadd.CardAddActivity
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.LinkedList
import java.util.Locale
import java.util.function.Consumer
import org.w3c.dom.Document

class CardActivity : BaseHeaderActivity() {
    companion object

    /**
     * One title per card, from the menu item's subtitle split on '#'. There may be fewer titles
     * than cards; `updateHeaderTitle` reads it with `getOrNull`.
     */
    private lateinit var cardTitles: Array<String>
    /**
     * Barcode types for the current card, split on '*'. Each type is paired by position with
     * `codeValues`, and `codeIndex` picks the pair shown.
     */
    private lateinit var codeTypes: Array<String>
    private lateinit var codeValues: Array<String>
    /**
     * Fields of the current card, split on '|'. Field 0 equal to "S" keeps the refresh button.
     * Fields 2 to 4 each describe one value row as '*'-separated parts. The array size sets
     * `maxDigits` in `parseCardParams`.
     */
    private lateinit var cardParams: Array<String>
    /**
     * Italian locale, so the decimal separator is a comma. The pattern has no grouping and exactly
     * two decimals, so 1234.5 formats as "1234,50".
     */
    private val decimalFormat = (NumberFormat.getNumberInstance(Locale.ITALY) as DecimalFormat).apply {
        applyPattern("0.00")
    }

    /**
     * Inflated on first access, which is `setContentView` in `onCreate`. Every view reference goes
     * through it.
     */
    private val binding by lazy { VirtualCardLayoutBinding.inflate(layoutInflater) }
    /**
     * Rebuilt in `onCreate` and fed to `dialogAdapter` in the same order, so a dialog position
     * maps straight to an index here.
     */
    private val cardAddOptions = LinkedList<CardOption>()
    /**
     * A row value can be drawn as digit images only while its length (plus 3 for "DEC" rows) stays
     * below this value. `parseCardParams` and `loadDefaultParams` set it.
     */
    private var maxDigits = 10
    private var codeIndex = 0
    /**
     * Zero-based position of the displayed card. It becomes a two-digit config-key suffix through
     * `formatCardIndex`.
     */
    private var cardIndex = 0
    private var clientCardId: String? = null
    /**
     * Stays null unless the connected-and-add-enabled branch of `onCreate` builds it. The safe
     * calls in `onAddHeaderButtonClick` then do nothing.
     */
    private var dialogAdapter: ArrayAdapter<String>? = null
    private var pendingReload: Boolean = true

    // Character -> (stored image file name, bundled drawable fallback)
    private val digitImages: Map<String, Pair<String, Int>> = mapOf(
        "€" to (config.getStringOrDefault("pref_digiteuro", "digit_euro") to R.drawable.digit_euro),
        "0" to (config.getStringOrDefault("pref_digit0", "digit_0") to R.drawable.digit_0),
        "1" to (config.getStringOrDefault("pref_digit1", "digit_1") to R.drawable.digit_1),
        "2" to (config.getStringOrDefault("pref_digit2", "digit_2") to R.drawable.digit_2),
        "3" to (config.getStringOrDefault("pref_digit3", "digit_3") to R.drawable.digit_3),
        "4" to (config.getStringOrDefault("pref_digit4", "digit_4") to R.drawable.digit_4),
        "5" to (config.getStringOrDefault("pref_digit5", "digit_5") to R.drawable.digit_5),
        "6" to (config.getStringOrDefault("pref_digit6", "digit_6") to R.drawable.digit_6),
        "7" to (config.getStringOrDefault("pref_digit7", "digit_7") to R.drawable.digit_7),
        "8" to (config.getStringOrDefault("pref_digit8", "digit_8") to R.drawable.digit_8),
        "9" to (config.getStringOrDefault("pref_digit9", "digit_9") to R.drawable.digit_9),
        "," to (config.getStringOrDefault("pref_digitcomma", "digit_comma") to R.drawable.digit_comma),
        "." to (config.getStringOrDefault("pref_digitpoint", "digit_point") to R.drawable.digit_point),
        "-" to (config.getStringOrDefault("pref_digitminus", "digit_minussign") to R.drawable.digit_minussign),
        "+" to (config.getStringOrDefault("pref_digitplus", "digit_plussign") to R.drawable.digit_plussign)
    )

    // Process newly downloaded balance data from the host
    override fun onHostCallResult(success: Boolean, document: Document?, hostCall: ApiRequest, errors: String) {
        // Only successful calls are handled here; a failed call leaves the display as it is.
        if (success) {
            try {
                // Other request types are ignored. The parsed page only decides whether to
                // re-render; the rows themselves are re-read from config by `refreshCardDetails`.
                if (hostCall is ApiRequest.CardSaldoRequest) {
                    val params = ExtraParamsPage(this)
                        .setDocument(document)
                        .parse() as ExtraParamsPage

                    if (params.isOk()) {
                        refreshCardDetails(cardParams)
                    }
                }
            } catch (e: Exception) {
                // Any exception from parsing or re-rendering shows the generic error dialog and is
                // logged.
                DialogUtils.showErrorDialog(this)
                CrashLog.error(className, "31-", e)
            }
        }
    }

    /**
     * Returning true marks every touch that reaches the activity, one that no view handled, as
     * consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = true

    override fun onAddHeaderButtonClick(view: View) {
        super.onAddHeaderButtonClick(view)
        try {
            // Cleared first so that repeated taps do not add the same entries twice.
            dialogAdapter?.clear()
            for (i in cardAddOptions.indices) {
                dialogAdapter?.add(cardAddOptions[i].description)
            }

            // With no options, for example when offline or when both add flags are off, the tap
            // does nothing.
            if (cardAddOptions.size > 0) {
                AlertDialogBuilder(this)
                    .setAdapter(dialogAdapter) { _, position ->
                        val intent = Intent(this, CardAddActivity::class.java)
                        // Option codes "01" and "02" are the ones built in `onCreate`. Any other
                        // code starts `CardAddActivity` without the `TIPOCARDADD` extra.
                        when (cardAddOptions[position].code) {
                           "01" -> intent.putExtra("TIPOCARDADD", "01")
                           "02" -> intent.putExtra("TIPOCARDADD", "02")
                        }

                        // Reads the menu-item extra again and forwards its subtitle and `param05`.
                        // Either one becomes an empty string when the extra is missing.
                        val menuItemParam = BaseHeaderActivity.getExtra(this.intent.extras, "PARAM_MENUITEM", BookingForm::class.java)
                        intent.putExtra("TITOLO", menuItemParam?.subtitle ?: "")
                        intent.putExtra("PARAM04", menuItemParam?.param05 ?: "")
                        startActivity(intent)
                    }
                    .setNegativeButton(getString(R.string.btn_annulla)) { di, _ ->
                        di.dismiss()
                    }
                    .show()
            }
        } catch (e: Exception) {
            CrashLog.error(className, "60-", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val menuItemParam = BaseHeaderActivity.getExtra(intent.extras, "PARAM_MENUITEM", BookingForm::class.java)

        // Without the menu item nothing is loaded and no listeners are set. The lateinit arrays
        // stay uninitialised, so the early return must come before any step that reads them.
        if (menuItemParam == null) {
            CrashLog.logMessage(className, "111- menuItemParam null")
            return
        }
        cardTitles = splitMenuTitles(menuItemParam)
        // A missing key gives "0", which means no navigation buttons. A value that is not a number
        // falls back to 1 card.
        val cardCount = try {
            config.getStringOrDefault("pref_clientecardnum", "0").toInt()
        } catch (e: Exception) {
            CrashLog.error(className, "1-", e)
            1
        }

        // Title and codes for card 0 are set first. `loadCardCodes` also starts the asynchronous
        // front and back image loads.
        updateHeaderTitle(cardIndex)
        loadCardCodes(cardIndex)
        binding.carddetailLayout.setBackgroundColor(palette.colorBodyBg)

        initMenuButton(binding.header)
        setSlideMenu(binding.slideMenuLayout)
        initRefreshButton(binding.header)

        // Theme
        binding.carddetailLblSaldo1.setTextColor(palette.colorBodyText)
        binding.carddetailLblSaldo2.setTextColor(palette.colorBodyText)
        binding.carddetailLblSaldo3.setTextColor(palette.colorBodyText)
        binding.carddetailTxtSaldo1.setTextColor(palette.colorBodyText)
        binding.carddetailTxtSaldo2.setTextColor(palette.colorBodyText)
        binding.carddetailTxtSaldo3.setTextColor(palette.colorBodyText)

        binding.carddetailLblDescrSaldo1.setTextColor(palette.colorBodyText)
        binding.carddetailLblDescrSaldo2.setTextColor(palette.colorBodyText)
        binding.carddetailLblDescrSaldo3.setTextColor(palette.colorBodyText)

        // The cast throws if the button background is not a `GradientDrawable`. The catch below
        // then leaves the stroke unset but keeps the icon and tint already applied.
        try {
            binding.cardBack.switchCodeType.setImageResource(R.drawable.ic_refreshcode)
            binding.cardBack.switchCodeType.setColorFilter(palette.colorBodyButton)
            val drawable = binding.cardBack.switchCodeType.background as GradientDrawable

            drawable.setStroke(1, palette.colorBodyButton)
        } catch (e: Exception) {
            CrashLog.error(className, "3-", e)
        }

        // Called before the `connected` check on the next statement.
        updateConnectionState()

        // The add header button and its dialog are prepared only when connected and
        // `pref_clientecardadd` is "S".
        if (connected && config.getString("pref_clientecardadd") == "S") {
            styleSecondaryHeaderButton(binding.header)
            try {
                // Create a custom array adapter for the dialog menu
                dialogAdapter = object : ArrayAdapter<String>(this, R.layout.customdialog_layout) {
                    // Each dialog row is centred at 18sp. Its background and text colours come
                    // from `lbl_prefcolor` concatenated with a config value, so `Color.parseColor`
                    // throws at display time if that string is not a valid colour.
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val cview = super.getView(position, convertView, parent)
                        val listviewText = cview.findViewById<TextView>(R.id.customDialog_txtDescr)
                        listviewText.gravity = Gravity.CENTER
                        listviewText.textSize = 18f
                        listviewText.setBackgroundColor(Color.parseColor(getString(R.string.lbl_prefcolor) + config.getStringOrDefault("pref_c11", getString(R.string.lbl_c11))))
                        listviewText.setTextColor(Color.parseColor(getString(R.string.lbl_prefcolor) + config.getStringOrDefault("pref_fc11", getString(R.string.lbl_fc11))))

                        return cview
                    }
                }

                // Create the dialog menu entries
                cardAddOptions.clear()

                // Virtual option, code "01". Its text is configurable and defaults to a bundled
                // string.
                if (config.getString("pref_clientecardvirtadd") == "S") {
                    cardAddOptions.add(CardOption("01", config.getStringOrDefault("pref_clientecardvirtaddmessaggio01", getString(R.string.lbl_richiedicardvirtuale))))
                }

                // Physical option, code "02". It is added after "01", so it is the second entry
                // when both flags are set.
                if (config.getString("pref_clientecardphysadd") == "S") {
                    cardAddOptions.add(CardOption("02", config.getStringOrDefault("pref_clientecardphysaddmessaggio01", getString(R.string.lbl_aggiungicardfisica))))
                }

            } catch (e: Exception) {
                CrashLog.error(className, "15-", e)
            }
        }

        try {
            val param05 = menuItemParam.param05

            if (!param05.isNullOrBlank()) {
                // Selects this card's section of `param05` and sets `cardParams` and `maxDigits`.
                parseCardParams(menuItemParam, cardIndex)

                // If `parseCardParams` could not set `cardParams`, reading it here throws. The
                // outer catch then rebuilds it from `PARAM04` or the defaults.
                if (cardParams[0] == "S") {
                    initRefreshButton(binding.header)
                } else {
                    hideRefreshButtons(binding.header)
                }

                try {
                    // Stores the whole `param05`, all cards separated by '#', so that
                    // `parseCardParams` can fall back to it when a menu item lacks the value.
                    config.putString("PARAM04", menuItemParam.param05)
                } catch (e: Exception) {
                    config.putString("PARAM04", "")

                    CrashLog.error(className, "20-", e)
                }
            } else {
                config.putString("PARAM04", "")
                // Without `param05` the service-type defaults are used, and `PARAM04` is
                // overwritten with them.
                loadDefaultParams()
            }
        } catch (e: Exception) {
            CrashLog.error(className, "21-", e)

            // Blank `PARAM04` means defaults. Otherwise the whole stored string is split on '|'
            // without taking a per-card section: "S|x|a*b*c" gives ["S", "x", "a*b*c"].
            if (config.getString("PARAM04").isBlank()) {
                loadDefaultParams()
            } else {
                val pref04 = config.getString("PARAM04")
                cardParams = pref04.split("\\|".toRegex()).toTypedArray()
            }
        }

        // Show navigation buttons if multiple cards are available
        if (cardCount > 1) {
            // The bottom bar is shown only when there is more than one card.
            binding.carddetailBottomLayout.setVisibility(View.VISIBLE)

            binding.carddetailBtnIndietro.setOnClickListener {
                // Wraps backwards: with 3 cards, index 0 goes to 2, then to 1, then to 0.
                cardIndex = if (cardIndex - 1 < 0) cardCount - 1 else cardIndex - 1
                updateHeaderTitle(cardIndex)
                // `parseCardParams` must run before `refreshCardDetails` so that rows and
                // `maxDigits` belong to the new card. `loadCardCodes` resets `codeIndex` and
                // reloads both images.
                parseCardParams(menuItemParam, cardIndex)
                loadCardCodes(cardIndex)
                pendingReload = true
                refreshCardDetails(cardParams)
            }

            binding.carddetailBtnAvanti.setOnClickListener {
                // Wraps forwards: with 3 cards, index 2 goes to 0.
                cardIndex = (cardIndex + 1) % cardCount
                updateHeaderTitle(cardIndex)
                parseCardParams(menuItemParam, cardIndex)
                loadCardCodes(cardIndex)
                pendingReload = true
                refreshCardDetails(cardParams)
            }
        } else {
            binding.carddetailBottomLayout.setVisibility(View.GONE)
        }

        try {
            // Initial render of the value rows. An exception here, such as a row entry with too
            // few fields, is logged instead of ending `onCreate`.
            refreshCardDetails(cardParams)
        } catch (e: Exception) {
            CrashLog.error(className, "22-", e)
        }
    }

    override fun onRefreshHeaderButtonClick(view: View) {
        super.onRefreshHeaderButtonClick(view)
        // The response arrives in `onHostCallResult`, which re-renders the rows on success.
        fetchDocument(ApiRequest.CardSaldoRequest.INSTANCE)
    }

    // Updates the card title in the header based on the current card position
    private fun updateHeaderTitle(position: Int) {
        // A missing or blank title slot falls back to the configured default, so "A##C" shows the
        // default title for the second card.
        val title = cardTitles.getOrNull(position)
        setHeaderTitleFromBinding(binding.header, if (title.isNullOrBlank()) defaultCardTitle(position) else title)
    }

    // Builds the default title string for a card by number (Card + ID)
    private fun defaultCardTitle(position: Int): String {
        // Position 1 gives suffix "01", so the keys are `pref_cardtitle01` and
        // `pref_clienteidcard01`. The result is the title, a space, then the card id.
        val num = formatCardIndex(position)
        return "${config.getStringOrDefault("pref_cardtitle$num", getString(R.string.lbl_card))} ${config.getString("pref_clienteidcard$num")}"
    }

    // Displays a bitmap on an ImageView, using a transition if the image was already set
    private fun showCardImage(cardImage: ImageView, bitmap: Bitmap, newOrientation: Int = 90) {
        // The first image is set directly. Later images cross-fade from the drawable already
        // shown.
        if (cardImage.drawable == null) {
            cardImage.setImageBitmap(bitmap)
        } else {
            val transitionDrawable = TransitionDrawable(arrayOf(
                cardImage.drawable,
                BitmapDrawable(cardImage.resources, bitmap)
            ))

            cardImage.setImageDrawable(transitionDrawable)
            // `startTransition` takes a duration in milliseconds, so the default fades over 90 ms.
            transitionDrawable.startTransition(newOrientation)
        }
    }

    /**
     * `param05` is split on '#' into per-card sections, and the chosen section is split on '|'.
     * "S|a|X*Y*Z#N|b" with `cardIndex` 1 gives ["N", "b"]. An index past the last section throws,
     * and the catch retries with `PARAM04`. If that also fails, `cardParams` keeps its previous
     * value.
     */
    private fun parseCardParams(menuItemParam: BookingForm, cardIndex: Int) {
        try {
            val param05 = menuItemParam.param05

            if (!param05.isNullOrBlank()) {
                val p04 = param05.split("#".toRegex()).toTypedArray()
                cardParams = p04[cardIndex].split("\\|".toRegex()).toTypedArray()
            } else {
                val pPref04 = config.getString("PARAM04")

                if (!pPref04.isBlank()) {
                    val p04 = pPref04.split("#".toRegex()).toTypedArray()
                    cardParams = p04[cardIndex].split("\\|".toRegex()).toTypedArray()
                }
            }
        } catch (e: Exception) {
            CrashLog.error(className, "52-", e)

            try {
                val pPref04 = config.getString("PARAM04")
                val p04 = pPref04.split("#".toRegex()).toTypedArray()
                cardParams = p04[cardIndex].split("\\|".toRegex()).toTypedArray()
            } catch (ex: Exception) {
                CrashLog.error(className, "53-", e)
            }
        }

        try {
            // Sizes up to 3 give 10 digits, 4 gives 8 and 5 gives 4. Sizes above 5 keep the
            // previous `maxDigits`. An uninitialised `cardParams` throws, and the catch then uses
            // 8.
            if (cardParams.size <= 3) {
                maxDigits = 10
            } else if (cardParams.size == 4) {
                maxDigits = 8
            } else if (cardParams.size == 5) {
                maxDigits = 4
            }
        } catch (e: Exception) {
            maxDigits = 8
            CrashLog.error(className, "55-", e)
        }
    }

    /**
     * Picks a default parameter string and digit limit by service type. An unknown or empty type
     * uses "N|0": two fields, so no value rows are drawn, and field 0 is not "S".
     */
    private fun loadDefaultParams() {
        val tipo = config.getStringOrDefault("pref_servtipo", "")
        var param04Default: String
        var defaultDigits: Int

        when (tipo) {
            "B", "P" -> {
                param04Default = getString(R.string.lbl_default_paramcard_p)
                defaultDigits = 10
            }
            "R" -> {
                param04Default = getString(R.string.lbl_default_paramcard_r)
                defaultDigits = 10
            }
            "E" -> {
                param04Default = getString(R.string.lbl_default_paramcard_e)
                defaultDigits = 8
            }
            "T" -> {
                param04Default = getString(R.string.lbl_default_paramcard_t)
                defaultDigits = 8
            }
            else -> {
                param04Default = "N|0"
                defaultDigits = 10
            }
        }

        // Store the chosen parameters
        cardParams = param04Default.split("\\|".toRegex()).toTypedArray()
        // Saved as `PARAM04` so the later fallback paths in `onCreate` and `parseCardParams` find
        // the same defaults.
        config.putString("PARAM04", param04Default)
        maxDigits = defaultDigits
    }

    // Updates one row (balance, image if needed, and label)
    private fun setSaldoRow(labelView: TextView, imageView: ImageView, textView: TextView, descriptionView: TextView, label: String, balanceValue: String, currency: String, balanceTypeCode: String, useImages: Boolean) {
        // Shows the label and description and fills exactly one of the image or text views for the
        // value.
        labelView.visibility = View.VISIBLE
        labelView.text = label

        if (useImages) {
            imageView.visibility = View.VISIBLE
            textView.visibility = View.GONE

            try {
                // A null bitmap is turned into an exception so that the same catch handles it and
                // falls back to text.
                imageView.setImageBitmap(buildEuroBitmap(balanceValue) ?: throw IllegalStateException("digit bitmap not available"))
            } catch (e: Exception) {
                CrashLog.error(className, "50-", e)
                imageView.visibility = View.GONE
                textView.visibility = View.VISIBLE

                if (balanceTypeCode == "CUR") {
                    val prefVal = config.getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro))
                    val item = decimalFormat.format(balanceValue
                        .replace(config.getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro)), "")
                        .replace(",", ".").toDouble())
                    textView.text = prefVal + " " + item
                } else {
                    textView.text = balanceValue
                }
            }
        } else {
            imageView.visibility = View.GONE
            textView.visibility = View.VISIBLE

            // Same currency reformatting as the image fallback. Non-"CUR" values are shown exactly
            // as passed in.
            if (balanceTypeCode == "CUR") {
                val prefVal = config.getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro))
                val item = decimalFormat.format(balanceValue
                    .replace(config.getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro)), "")
                    .replace(",", ".").toDouble())
                textView.text = "$prefVal $item"
            } else {
                textView.text = balanceValue
            }
        }

        descriptionView.visibility = View.VISIBLE
        descriptionView.text = currency
    }

    // Composes the value as a row of digit images
    private fun buildEuroBitmap(value: String): Bitmap? {
        // The canvas is as wide as the euro glyph times the count of non-space characters, and as
        // tall as that glyph. "€ 12,50" has 6 such characters, so it is 6 glyph widths wide.
        // Characters found in `digitImages` are drawn left to right. Others, such as a space, are
        // skipped without moving `currentX`.
        return try {
            val first = BitmapFactory.decodeResource(resources, R.drawable.digit_euro)
            val second = BitmapFactory.decodeResource(resources, R.drawable.digit_euro)
            val result = Bitmap.createBitmap(first.width * value.replace(" ", "").length, second.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            var currentX = 0
            var c: String

            for (i in 0 until value.length) {
                c = value.substring(i, i + 1)
                val entry = digitImages[c]

                val bmp = if (entry != null) {
                    try {
                        // The stored file named by config is tried first. A missing or unreadable
                        // file falls back to the bundled drawable.
                        BitmapFactory.decodeStream(openFileInput(entry.first))
                    } catch (_: Exception) {
                        BitmapFactory.decodeResource(resources, entry.second)
                    }
                } else {
                    Bitmap.createBitmap(second.width, second.height, Bitmap.Config.ARGB_8888)
                }

                if (entry != null) {
                    canvas.drawBitmap(bmp, currentX.toFloat(), 0f, null)
                    currentX += bmp.width
                }
            }

            result
        } catch (_: Exception) {
            // Any decoding or drawing failure returns null, and `setSaldoRow` then shows text
            // instead.
            null
        }
    }

    private fun refreshCardDetails(param04: Array<String>) {
        val cardTypeCode = formatCardIndex(cardIndex)
        // Stored values are whole numbers divided by 100, so "1250" becomes 12.5. These two are
        // used only in the fallback record written when the per-card loop fails. A non-numeric
        // value throws out of the method.
        val prefValProvt = config.getStringOrDefault("pref_clientesaldop$cardTypeCode", "0").toFloat() / 100f
        val prefValRetr = config.getStringOrDefault("pref_clientesaldor$cardTypeCode", "0").toInt()

        // The connected branch mirrors every card into `offline_data`; the offline branch reads
        // that file instead.
        if (connected) {
            clientCardId = config.getString("pref_clienteidcard$cardTypeCode")
            val tipo = config.getString("pref_servtipo")
            val urlf = config.getString("pref_urlf$cardTypeCode")
            val urlr = config.getString("pref_urlr$cardTypeCode")

            setRefreshEnabled(config.getStringOrDefault("pref_clientevirtuale$cardTypeCode", "S") == "S")
            setRefreshEnabled(config.getStringOrDefault("pref_clientevirtuale$cardTypeCode", "S") == "S")

            val dataLastR = config.getString("pref_clientedatalastr$cardTypeCode")
            val dataLastP = config.getString("pref_clientedatalastp$cardTypeCode")

            try {
                try {
                    // The file is deleted first because `appendOfflineCard` adds to it. Without
                    // this, records from earlier renders would pile up.
                    deleteFile("offline_data")
                } catch (e: Exception) {
                    CrashLog.error(className, "35-", e)
                }

                // appendOfflineCard opens the file in append mode, so each write adds after the
                // previous card.
                val count = config.getStringOrDefault("pref_clientecardnum", "0").toInt()

                // Writes one record per card, suffixes "00" up to count minus one. Here the
                // service type is read with the card suffix, unlike the single-record fallback
                // below.
                for (i in 0 until count) {
                    val cardTypeCode = formatCardIndex(i)

                    appendOfflineCard(
                        OfflineCard(
                        config.getString("pref_clienteidcard$cardTypeCode"),
                        config.getStringOrDefault("pref_clientesaldop$cardTypeCode", "0")
                            .toFloat() / 100f,
                        config.getStringOrDefault("pref_clientesaldor$cardTypeCode", "0").toInt(),
                        config.getString("pref_clientedatalastr$cardTypeCode"),
                        config.getString("pref_clientedatalastp$cardTypeCode"),
                        config.getString("pref_servtipo$cardTypeCode"),
                        config.getString("pref_cardretro$cardTypeCode"),
                        config.getString("pref_urlf$cardTypeCode"),
                        config.getString("pref_urlr$cardTypeCode")))
                }
            } catch (e: Exception) {
                // If the loop fails, for example on a non-numeric count, the file is replaced by a
                // single record for the current card.
                replaceOfflineFile(OfflineCard(clientCardId, prefValProvt, prefValRetr, dataLastR, dataLastP, tipo, config.getString("pref_cardretro$cardTypeCode"), urlf, urlr))
                CrashLog.error(className, "36-", e)
            }
        } else {
            hideRefreshButtons(binding.header)
            // A missing file yields an empty `OfflineCard`. The loaded card is then written back
            // alone, replacing the file. The rows below are still filled from config, not from
            // this record.
            val offlineCard = loadOfflineCard()
            clientCardId = offlineCard.cardId
            setRefreshEnabled(offlineCard.virtualFlag == "S")

            replaceOfflineFile(offlineCard)
        }

        //controllare se i saldi possono essere composti da foto sommate o stringe

        var canUseImages = true

        // First pass: the rows are drawn as images only if every value fits. Once `canUseImages`
        // turns false it stays false. With `maxDigits` 8, a raw "12345" on a "DEC" row counts as 5
        // + 3 = 8, which is not below 8, so all rows use text.
        for (i in 2 until param04.size) {
            var thePartnerValue = ""

            // p0[3] is optional here; an entry with fewer than four '*'-separated fields counts as
            // a non-DEC value.
            val p0 = param04[i].split("\\*".toRegex()).toTypedArray()

            // A placeholder is filled with the raw stored value, before any formatting, only to
            // measure its length. A blank stored value leaves an empty string of length 0.
            if (p0[0].contains("[SALDOR]")) {
                if (!config.getString("pref_clientesaldor$cardTypeCode").isBlank()) {
                        thePartnerValue =
                            p0[0].replace(
                                "[SALDOR]",
                                config.getString("pref_clientesaldor$cardTypeCode")
                            )
                }
            } else if (p0[0].contains("[SALDOP]")) {
                if (!config.getString("pref_clientesaldop$cardTypeCode").isBlank()) {
                        thePartnerValue =
                            p0[0].replace(
                                "[SALDOP]",
                                config.getString("pref_clientesaldop$cardTypeCode")
                            )
                }
            } else if (p0[0].isBlank()) {
                CrashLog.logMessage(className, "501")
            } else {
                thePartnerValue = p0[0]
            }

            if (canUseImages) {
                val valueLength = if (p0.getOrNull(3) == "DEC") {
                    thePartnerValue.length + 3
                } else thePartnerValue.length

                if (valueLength < maxDigits) {
                    // Even short values use images only when the configured currency label equals
                    // the bundled euro label, since only a euro glyph is in `digitImages`.
                    canUseImages = config.getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro)) == getString(R.string.lbl_euro)
                } else {
                    canUseImages = false
                }
            }
        }

        // Second pass builds the shown values. Each entry needs at least three '*'-separated
        // parts: value template, label and description template. The optional fourth part is the
        // type. Fewer than three parts throws here, outside the row-level catch.
        for (i in 2 until param04.size) {
            val p04 = param04[i]
            val p0 = p04.split("\\*".toRegex()).toTypedArray()
            val cfLabel = p0[1]
            var cfCurr = ""
            var cfType = ""
            var cfValue: String

            if (p0[2] == "") {
                cfCurr = p0[2]
            } else if (p0[2].contains("[DATALASTR]")) {
                if (!config.getString("pref_clientedatalastr$cardTypeCode").isBlank()) {
                        cfCurr =
                            p0[2].replace(
                                "[DATALASTR]",
                                config.getString("pref_clientedatalastr$cardTypeCode")
                            )
                }
            } else if (p0[2].contains("[DATALASTP]")) {
                if (!config.getString("pref_clientedatalastp$cardTypeCode").isBlank()) {
                        cfCurr =
                            p0[2].replace(
                                "[DATALASTP]",
                                config.getString("pref_clientedatalastp$cardTypeCode")
                            )
                }
            } else {
                cfCurr = p0[2]
            }

            if (3 <= p0.lastIndex) {
                cfType = p0[3]
            }

            // "DEC" divides the stored value by 100, so "1250" becomes "12,50". "CUR" prefixes the
            // currency label, giving "<label> 12,50". Any other type inserts the raw stored value.
            // A non-numeric value lands in the catch and is inserted raw.
            if (p0[0].contains("[SALDOR]")) {
                try {
                    val doublePrefVal =
                        config.getStringOrDefault("pref_clientesaldor$cardTypeCode", "0").toDouble()
                    var prefVal = config.getStringOrDefault("pref_clientesaldor$cardTypeCode", "0")
                    if (cfType == "DEC") {
                        prefVal = (decimalFormat.format(doublePrefVal / 100))
                    } else if (cfType == "CUR") {
                        prefVal = ("${(config
                            .getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro)))} ${decimalFormat.format(doublePrefVal / 100)}")
                    }
                    cfValue = p0[0].replace("[SALDOR]", (prefVal))
                } catch (ex: Exception) {
                    CrashLog.error(className, "41-", ex)
                    cfValue =
                            p0[0].replace(
                                "[SALDOR]",
                                config.getStringOrDefault("pref_clientesaldor$cardTypeCode", "0")
                            )
                }
            } else if (p0[0].contains("[SALDOP]")) {
                try {
                    val doublePrefVal =
                        config.getStringOrDefault("pref_clientesaldop$cardTypeCode", "0").toDouble()
                    var prefVal = config.getStringOrDefault("pref_clientesaldop$cardTypeCode", "0")
                    if (cfType == "DEC") {
                        prefVal = (decimalFormat.format(doublePrefVal / 100))
                    } else if (cfType == "CUR") {
                        prefVal = ("${(config
                            .getStringOrDefault("pref_servimportovaluta", getString(R.string.lbl_euro)))} ${decimalFormat.format(doublePrefVal / 100)}")
                    }
                    cfValue = p0[0].replace("[SALDOP]", (prefVal))
                } catch (ex: Exception) {
                    CrashLog.error(className, "42-", ex)
                    cfValue =
                            p0[0].replace(
                                "[SALDOP]",
                                config.getStringOrDefault("pref_clientesaldop$cardTypeCode", "0")
                            )
                }
            } else {
                cfValue = p0[0]
            }

            try {
                // Entries 2, 3 and 4 fill rows 1, 2 and 3. Entries past index 4 are ignored.
                when (i) {
                    2 -> {
                        setSaldoRow(
                            binding.carddetailLblSaldo1,
                            binding.carddetailImgSaldo1,
                            binding.carddetailTxtSaldo1,
                            binding.carddetailLblDescrSaldo1,
                            cfLabel,
                            cfValue,
                            cfCurr,
                            cfType,
                            canUseImages
                        )
                    }
                    3 -> {
                        setSaldoRow(
                            binding.carddetailLblSaldo2,
                            binding.carddetailImgSaldo2,
                            binding.carddetailTxtSaldo2,
                            binding.carddetailLblDescrSaldo2,
                            cfLabel,
                            cfValue,
                            cfCurr,
                            cfType,
                            canUseImages
                        )
                    }
                    4 -> {
                        setSaldoRow(
                            binding.carddetailLblSaldo3,
                            binding.carddetailImgSaldo3,
                            binding.carddetailTxtSaldo3,
                            binding.carddetailLblDescrSaldo3,
                            cfLabel,
                            cfValue,
                            cfCurr,
                            cfType,
                            canUseImages
                        )
                    }
                }
            } catch (e: Exception) {
                // A formatting failure inside `setSaldoRow` is logged here, and the loop goes on
                // to the next row.
                CrashLog.error(className, "45-", e)
            }
        }
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        // Enables or disables the card view itself.
        binding.carddetailEasyFlipView.setEnabled(enabled)
    }

    private fun formatCardIndex(index: Int): String {
        // Zero-pads to two digits: 3 gives "03", 12 gives "12", and 100 gives "100".
        return String.format(Locale.ITALY, "%02d", index)
    }

    // Splits the card titles configured in the menu item
    private fun splitMenuTitles(menuItemParam: BookingForm): Array<String> {
        // Splits on '#' and drops trailing empty parts, so "A#B##" gives ["A", "B"] and an empty
        // subtitle gives an empty array. Interior empty parts are kept.
        try {
            val pcaSplit = menuItemParam
                .subtitle
                .split("#".toRegex())
                .dropLastWhile { it.isEmpty() }
            return pcaSplit.toTypedArray()
        } catch (e: Exception) {
            CrashLog.error(className, "2-", e)
            return emptyArray()
        }
    }

    // Shows the button that cycles through the card's codes when more than one is configured
    private fun setupCodeToggle(fromImage: ImageView, toImage: Bitmap) {
        // Called after each back-image load, replacing any earlier listener. Only cards with at
        // least two code types get a visible button.
        val codeButton = binding.cardBack.switchCodeType

        if (codeTypes.size > 1) {
            codeButton.visibility = View.VISIBLE
            codeButton.isClickable = true
            codeButton.isEnabled = true

            codeButton.setOnClickListener {
                // Cycles the codes: with 3 types, 0 goes to 1, then 2, then 0. It redraws from the
                // plain back bitmap, so barcodes never stack on one another.
                codeIndex = (codeIndex + 1) % codeTypes.size
                drawCardFace(fromImage, toImage, codeTypes[codeIndex], codeValues[codeIndex])
            }
        } else {
            codeButton.visibility = View.GONE
            codeButton.isClickable = false
            codeButton.isEnabled = false
        }
    }

    // Delete file then re-creates it writing data inside it
    private fun replaceOfflineFile(offlineCard: OfflineCard) {
        // Used both for the single-record fallback and for offline rewrites. Delete failures are
        // only logged, and the write still proceeds.
        try {
            deleteFile("offline_data")
        } catch (e: Exception) {
            CrashLog.error(className, "error deleting file 'offline data' (saveFromFile)", e)
        }

        try {
            // An `IOException` while writing is logged, and closing is still attempted. Any other
            // failure ends in the outer catch.
            val output = openFileOutput("offline_data", MODE_PRIVATE)
            try {
                val s = offlineCard.serialize()
                val buf = s.toByteArray()
                output.write(buf)
            } catch (e: IOException) {
                CrashLog.error(className, "error serializing card (saveFromFile)", e)
            }
            try {
                output.close()
            } catch (e: IOException) {
                CrashLog.error(className, "error closing file 'offline_data' (saveFromFile)", e)
            }
        } catch (e: Exception) {
            CrashLog.error(className, "error on 'saveFromFile' (saveFromFile)", e)
        }
    }

    // Writes the given OfflineCard to the offline file
    private fun appendOfflineCard(offlineCard: OfflineCard) {
        try {
            // `MODE_APPEND` creates the file if it is missing and adds after existing content.
            // This is why `refreshCardDetails` deletes the file before its loop.
            val output = openFileOutput("offline_data", MODE_APPEND)
            try {
                val s = offlineCard.serialize()
                val buf = s.toByteArray()
                output.write(buf)
            } catch (e: IOException) {
                CrashLog.error(className, "error serializing card (appendFromFile)", e)
            }
            try {
                output.close()
            } catch (e: IOException) {
                CrashLog.error(className, "error closing file 'offline_data' (appendFromFile)", e)
            }
        } catch (e: Exception) {
            CrashLog.error(className, "error on appendFromFile", e)
        }
    }

    private fun loadOfflineCard(): OfflineCard {
        // Each line is handed to `addLine` in file order. A missing file makes `openFileInput`
        // throw, which is logged, and the empty card is returned.
        val offlineCard = OfflineCard()

        try {
            val inputStream = openFileInput("offline_data")

            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = inputStreamReader.buffered()

                while (true) {
                    val receiveString = bufferedReader.readLine() ?: break

                    offlineCard.addLine(receiveString)
                }
                bufferedReader.close()
                return offlineCard
            }
        } catch (e: Exception) {
            CrashLog.error(className, "error on loadFromFile", e)
        }

        return offlineCard
    }

    // Loads the card codes, then the card images
    private fun loadCardCodes(cardIndex: Int) {
        // Reset so that every card starts from its first code.
        codeIndex = 0
        val cardNum = formatCardIndex(cardIndex)

        try {
            // Codes are split on '*' and paired by position, so types "QR*CODE128" with values
            // "a*b" give two codes. An empty stored string splits to one empty element, which the
            // next two lines fill with "CODE128" and the card id.
            codeTypes = config.getString("pref_cardtipocod$cardNum").split("\\*".toRegex()).toTypedArray()
            codeValues = config.getString("pref_cardvaloricod$cardNum").split("\\*".toRegex()).toTypedArray()

            if (codeTypes[0] == "") codeTypes[0] = "CODE128" // default code type
            if (codeValues[0] == "") codeValues[0] = config.getString("pref_clienteidcard$cardNum")
        } catch (e: Exception) {
            CrashLog.error(className,"23-", e)
            // On failure a single "CODE128" code is used, with the last known card id or the
            // configured one.
            codeTypes = arrayOf("CODE128")
            codeValues = arrayOf(clientCardId ?: config.getString("pref_clienteidcard$cardNum"))
        }

        // Both loads are asynchronous. Their callbacks read `codeTypes` and `codeValues`, which
        // were set just above.
        loadCardFront(cardIndex)
        loadCardBack(cardIndex)
    }

    // Loads the card front image via Coil
    private fun loadCardFront(cardIndex: Int) {
        val cardImage = binding.cardFront.frontImage
        cardImage.setBackgroundColor(palette.colorBodyBg)
        try {
            val cardIdx = formatCardIndex(cardIndex)
            val imageUrl = config.getString("pref_urlf$cardIdx")

            // A blank URL loads the bundled front. `allowHardware(false)` keeps the bitmap in
            // software so that `toBitmap` and rotation can use it. Success and error both show the
            // image rotated 270 degrees.
            ImageLoader.loadWithBuilder(this, Consumer<ImageRequest.Builder> { requestBuilder ->
                requestBuilder
                    .data((if (imageUrl.isBlank()) R.drawable.default_fronte else imageUrl))
                    .transformations(CardImageListener(this, palette))
                    .allowHardware(false)
                    .target(object : ImageViewTarget(cardImage) {
                        override fun onSuccess(result: Drawable) {
                            view.setImageBitmap(rotateBitmap(result.toBitmap(), 270.0f))
                        }

                        override fun onError(error: Drawable?) {
                            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.default_fronte)
                            view.setImageBitmap(rotateBitmap(bitmap!!, 270.0f))
                        }
                    })
            })
        } catch (e: Exception) {
            CrashLog.error(className, "24-", e)
        }
    }

    // Loads the card back image and draws the card code on it, falling back to the default back image
    private fun loadCardBack(cardIndex: Int) {
        val cardImage = binding.cardBack.cardretroImgCardRetro
        cardImage.setBackgroundColor(palette.colorBodyBg)
        try {
            val cardIdx = formatCardIndex(cardIndex)
            val imageUrl = config.getString("pref_urlr$cardIdx")

            // Same loading as the front, but the result is passed to `drawCardFace` with the first
            // code, so the barcode is drawn onto it. The same base bitmap is then given to the
            // code toggle.
            ImageLoader.loadWithBuilder(this, Consumer<ImageRequest.Builder> { requestBuilder ->
                requestBuilder
                    .data((if (imageUrl.isBlank()) R.drawable.default_retro else imageUrl))
                    .transformations(CardImageListener(this, palette))
                    .allowHardware(false)
                    .target(object : ImageViewTarget(cardImage) {
                        override fun onSuccess(result: Drawable) {
                            val retroBmp = result.toBitmap()
                            drawCardFace(view, retroBmp, codeTypes[0], codeValues[0])
                            setupCodeToggle(view, retroBmp)
                        }

                        override fun onError(error: Drawable?) {
                            // On load failure the bundled back image is used, with the barcode
                            // drawn on it and the toggle set up exactly as on success.
                            val retroBmp = BitmapFactory.decodeResource(resources, R.drawable.default_retro)
                            drawCardFace(view, retroBmp!!, codeTypes[0], codeValues[0])
                            setupCodeToggle(view, retroBmp)
                        }
                    })
            })
        } catch (e: Exception) {
            CrashLog.error(className, "25-", e)
        }
    }

    /* Combine the retro bitmap with a barcode bitmap generated from type/value
    and display the result; falls back to showing the retro bitmap without barcode
    when no code information is available */
    private fun drawCardFace(cardImage: ImageView, toImage: Bitmap, type: String?, value: String?) {
        // A blank type or value shows only the rotated back image. Otherwise a barcode is
        // generated, centred over the image and rotated 270 degrees. The id-text flag comes from
        // the field `cardIndex`, not from an argument.
        if (type.isNullOrBlank() || value.isNullOrBlank()) {
            cardImage.setImageBitmap(rotateBitmap(toImage, 270.0f))
        } else {
            val cardIdx = formatCardIndex(cardIndex)
            val showId = config.getString("pref_cardmostraid$cardIdx") == "S"

            val barcode = ImageUtility.generateBarcode(this, type, value, showId)
            val combined = ImageUtility.combineBitmapsCentered(toImage, barcode)

            showCardImage(cardImage, rotateBitmap(combined, 270.0f))
        }
    }
}
