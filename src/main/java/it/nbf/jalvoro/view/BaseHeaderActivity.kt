/*
 * Gives every header-bearing screen a shared toolbar, a slide menu, system bar coloring and image
 * capture. Each header button picks a text or an icon variant from a preference string, and takes
 * its color from preferences or from the lazily loaded palette. The menu is parsed once from the
 * stored menu_data file into BookingForm records. That one list feeds the slide menu, index-based
 * launches and code lookups, so positions must agree across all three. Camera and gallery flows
 * keep their callbacks and the photo URI in fields across the permission prompt and the activity
 * result, and network requests show the loading dialog and deliver the document on the UI thread.
 */
package it.nbf.jalvoro.view

import android.Manifest
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton

import app.api.ApiRequest
import app.api.RequestClient

import app.binding.HeaderBinding
import app.binding.TextInputBinding

import app.jalvoro.model.BookingForm
import app.jalvoro.model.ColorPalette

import app.connection.PrefStore

import app.util.CrashLog
import app.util.Defaults
import app.util.IconCache
import app.util.Utility
import app.util.ViewUtils

import it.nbf.jalvoro.R
import it.nbf.jalvoro.util.dialog.DialogUtils
import it.nbf.jalvoro.util.dialog.LoadingDialog
import it.nbf.jalvoro.util.slidemenu.SlideMenu
import it.nbf.jalvoro.util.slidemenu.SlideMenuActions

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.function.BiConsumer

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope

import org.w3c.dom.Document

import app.jalvoro.menu.MenuCode

/**
 * Base activity that provides reusable header, menu slider, dialogs, and common UI-state logic.
 */
abstract class BaseHeaderActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the gallery picker. The camera uses one less (3938), and
         * onActivityResult tells the two flows apart by these values.
         */
        private const val NAVIGATION_RESULT_REQUEST = 3939

        /** Reads a parcelable from the bundle, using the typed API where available. */
        @JvmStatic
        fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? {
            // Stays null for a null bundle, a missing key or a read that throws, so callers get
            // null in every failure case.
            var parcelable: T? = null
            if (bundle != null) {
                try {
                    parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33 the typed overload is used. Older versions use the untyped
                        // call, where clazz is not consulted.
                        bundle.getParcelable(key, clazz)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable(key)
                    }
                } catch (ex: Exception) {
                    CrashLog.error("getParcelable", "Error getting parcelable", ex)
                }
            }
            return parcelable
        }

        /** Java screens reach these helpers as BaseHeaderActivity.companion. */
        @JvmField
        val companion: Companion = this

        /** getParcelable, under the names some screens use. */
        @JvmStatic
        fun <T : Parcelable> getExtra(bundle: Bundle?, key: String, clazz: Class<T>): T? =
            getParcelable(bundle, key, clazz)

        @JvmStatic
        fun <T : Parcelable> extractParam(bundle: Bundle?, key: String, clazz: Class<T>): T? =
            getParcelable(bundle, key, clazz)
    }

    /**
     * Set by setupMenuButton or setSlideMenu. While it is null, the menu button click and the
     * swipe gestures have no effect.
     */
    private var slideMenu: SlideMenu? = null
    /**
     * Held until the gallery result arrives in onActivityResult, and not cleared afterwards.
     */
    private var imagePickCallback: BiConsumer<Bitmap?, Uri?>? = null
    private var cameraCallback: BiConsumer<Bitmap?, Uri?>? = null
    /**
     * Where the camera app writes the full-size photo. It is set just before the capture intent
     * starts and cleared once that result is handled.
     */
    private var cameraImageUri: Uri? = null

    /**
     * Read from PrefStore on first access, which on API 26 and later happens in onCreate. Later
     * changes to the stored colors are not seen by this instance.
     */
    val palette: ColorPalette by lazy { PrefStore.palette() }
    /**
     * Measured once on first read and kept for the activity's lifetime, so a later rotation does
     * not change it.
     */
    val screenWidth: Int by lazy { measureScreenWidth() }
    val screenHeight: Int by lazy { measureScreenHeight() }

    protected val buttonStyler: IconCache by lazy { IconCache(this) }
    protected val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Parsed from menu_data on first use. Each entry's position in this list is the index that
     * launchMenuItem and the slide menu items rely on.
     */
    private val menuItems by lazy { loadMenuItems() }

    private val gestureDetector by lazy {
        GestureDetectorCompat(this, HeaderGestureListener())
    }

    /**
     * Wires the action button to onActionHeaderButtonClick, which subclasses override; the default
     * does nothing.
     */
    protected fun setupActionHeaderButton(binding: HeaderBinding) {
        bindActionHeaderButton(binding, this::onActionHeaderButtonClick)
    }

    protected fun bindActionHeaderButton(binding: HeaderBinding, action: View.OnClickListener) {
        // A non-blank pref_tb08 selects the text button showing that string, and a blank one
        // selects the icon button. Both variants take their color from pref_cb08. Only the chosen
        // button is made visible; the other keeps whatever visibility the layout gave it.
        val text = preferences.getString("pref_tb08")
        val color = preferences.getInt("pref_cb08")
        val target = if (!text.isBlank()) {
            binding.intestazioneActionTextButton.also {
                it.setTextColor(color)
                it.text = text
            }
        } else {
            binding.intestazioneActionButton.also {
                buttonStyler.actionIcon.applyToButton(it, R.drawable.ic_action)
                it.iconTint = ViewUtils.toColorStateList(color)
                it.rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(color, 25))
            }
        }
        target.visibility = View.VISIBLE
        target.setOnClickListener(action)
    }

    /**
     * Only styles and shows the add button with the palette color; no click listener is set here.
     */
    protected fun styleSecondaryHeaderButton(binding: HeaderBinding) {
        with(binding.intestazioneAddButton) {
            visibility = View.VISIBLE
            iconTint = ViewUtils.toColorStateList(palette.colorHeaderButton)
            rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(palette.colorHeaderButton, 25))
        }
    }

    protected fun initBackButton() {
        bindBackButton(this::onBackPressed)
    }

    /**
     * Same text-or-icon choice as the action button, keyed on pref_tb07 and pref_cb07, but the
     * views are found by id instead of through a binding. With a null onBack the chosen button is
     * still shown but gets no click listener.
     */
    protected fun bindBackButton(onBack: Runnable?) {
        val text = preferences.getString("pref_tb07")
        val color = preferences.getInt("pref_cb07")
        if (!text.isBlank()) {
            findViewById<Button>(R.id.intestazione_backTextButton).also { button ->
                button.setTextColor(color)
                button.text = text
                onBack?.let { button.setOnClickListener { _ -> it.run() } }
                button.visibility = View.VISIBLE
            }
        } else {
            findViewById<MaterialButton>(R.id.intestazione_backButton).also { button ->
                buttonStyler.backIcon.applyToButton(button, R.drawable.ic_back)
                button.iconTint = ViewUtils.toColorStateList(color)
                button.rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(color, 25))
                onBack?.let { button.setOnClickListener { _ -> it.run() } }
                button.visibility = View.VISIBLE
            }
        }
    }

    protected fun initBackButtonFromBinding(binding: HeaderBinding) {
        bindBackButtonListener(binding) { onBackPressed() }
    }

    /**
     * Binding variant of bindBackButton. Here the listener is always set, and it is set before the
     * button becomes visible.
     */
    protected fun bindBackButtonListener(binding: HeaderBinding, action: View.OnClickListener) {
        val text = preferences.getString("pref_tb07")
        val color = preferences.getInt("pref_cb07")
        val target = if (!text.isBlank()) {
            binding.intestazioneBackTextButton.also {
                it.setTextColor(color)
                it.text = text
            }
        } else {
            binding.intestazioneBackButton.also {
                buttonStyler.backIcon.applyToButton(it, R.drawable.ic_back)
                it.iconTint = ViewUtils.toColorStateList(color)
                it.rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(color, 25))
            }
        }
        target.setOnClickListener(action)
        target.visibility = View.VISIBLE
    }

    /**
     * Any exception while styling is logged under the tag 11-, and the remaining styling steps are
     * skipped.
     */
    protected fun applyHeaderTitle(headerView: View, headerTextView: TextView, title: String) {
        try {
            headerTextView.text = title
            headerTextView.setTextColor(palette.colorHeaderText)
            headerView.setBackgroundColor(palette.colorHeaderBg)
        } catch (ex: Exception) {
            CrashLog.error(className, "11-", ex)
        }
    }

    fun setHeaderTitle(titolo: String) {
        applyHeaderTitle(
            findViewById(R.id.intestazione_Header),
            findViewById(R.id.intestazione_txtTitle),
            titolo
        )
    }

    protected fun setHeaderTitleFromBinding(binding: HeaderBinding, title: String) {
        applyHeaderTitle(binding.intestazioneHeader, binding.intestazioneTxtTitle, title)
    }

    /**
     * Uses the palette header-button color rather than a pref_cb value. Unlike setupMenuButton, it
     * sets no listener and does not attach the slide menu.
     */
    protected fun initMenuButton(binding: HeaderBinding) {
        val text = preferences.getString("pref_tb06")
        val target = if (!text.isBlank()) {
            binding.intestazioneMenuTextButton.also {
                it.setTextColor(palette.colorHeaderButton)
                it.text = text
            }
        } else {
            binding.intestazioneMenuButton.also {
                buttonStyler.menuIcon.applyToButton(it, R.drawable.ic_menu)
                it.iconTint = ViewUtils.toColorStateList(palette.colorHeaderButton)
                it.rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(palette.colorHeaderButton, 25))
            }
        }
        target.visibility = View.VISIBLE
    }

    /**
     * Shows the menu button the same text-or-icon way, then attaches the slide menu if the layout
     * has one. A failure while attaching is logged, and the button stays visible.
     */
    fun setupMenuButton() {
        val text = preferences.getString("pref_tb06")
        if (!text.isBlank()) {
            findViewById<Button>(R.id.intestazione_menuTextButton).also { button ->
                button.visibility = View.VISIBLE
                button.setTextColor(palette.colorHeaderButton)
                button.text = text
            }
        } else {
            findViewById<MaterialButton>(R.id.intestazione_menuButton).also { button ->
                buttonStyler.menuIcon.applyToButton(button, R.drawable.ic_menu)
                button.iconTint = ViewUtils.toColorStateList(palette.colorHeaderButton)
                button.rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(palette.colorHeaderButton, 25))
                button.visibility = View.VISIBLE
            }
        }

        try {
            findViewById<SlideMenu?>(R.id.slideMenu_layout)?.let { menu ->
                slideMenu = menu
                setupSlideMenu(menu)
            }
        } catch (ex: Exception) {
            CrashLog.error(className, "16-", ex)
        }
    }

    /**
     * Refresh counterpart keyed on pref_tb09 and pref_cb09; here visibility is set inside each
     * branch.
     */
    protected fun initRefreshButton(binding: HeaderBinding) {
        val text = preferences.getString("pref_tb09")
        val color = preferences.getInt("pref_cb09")
        if (!text.isBlank()) {
            binding.intestazioneRefreshTextButton.also {
                it.visibility = View.VISIBLE
                it.setTextColor(color)
                it.text = text
            }
        } else {
            binding.intestazioneRefreshButton.also {
                buttonStyler.refreshIcon.applyToButton(it, R.drawable.ic_refresh)
                it.iconTint = ViewUtils.toColorStateList(color)
                it.rippleColor = ViewUtils.toColorStateList(ViewUtils.withAlpha(color, 25))
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns on CHANGING layout animations for this group and registers a window-insets animation
     * callback. Before each insets animation, onPrepare copies its duration and interpolator onto
     * the transition, so child layout changes move in step with the insets.
     */
    protected fun ViewGroup.enableLayoutTransitions() {
        val transition = createLayoutTransition()
        ViewCompat.setWindowInsetsAnimationCallback(this, object : WindowInsetsAnimationCompat.Callback(0) {
            override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                transition.setDuration(animation.durationMillis)
                // The duration applies to every transition type, but only type 4 gets the
                // interpolator.
                transition.setInterpolator(4, animation.interpolator)
            }

            // Insets and bounds pass through unchanged; the callback exists only to read the
            // timing in onPrepare.
            override fun onProgress(
                insets: WindowInsetsCompat,
                runningAnimations: MutableList<WindowInsetsAnimationCompat>
            ): WindowInsetsCompat = insets

            override fun onStart(
                animation: WindowInsetsAnimationCompat,
                bounds: WindowInsetsAnimationCompat.BoundsCompat
            ): WindowInsetsAnimationCompat.BoundsCompat = bounds
        })
    }

    /**
     * For layouts that hold the menu outside setupMenuButton's lookup. Errors are logged under the
     * same tag 16- that setupMenuButton uses.
     */
    protected fun setSlideMenu(slideMenu: SlideMenu) {
        try {
            this.slideMenu = slideMenu
            setupSlideMenu(slideMenu)
        } catch (ex: Exception) {
            CrashLog.error(className, "16-", ex)
        }
    }

    /**
     * Paints both bars, then chooses icon contrast from the same color; subclasses may override
     * this.
     */
    protected open fun applySystemBarColor(color: Int) {
        setSystemBarColor(color)
        applyLightSystemBars(color)
    }

    @Suppress("DEPRECATION")
    fun pickImageFromGallery(callback: BiConsumer<Bitmap?, Uri?>?) {
        // Only one pick can be pending at a time: a second call before the result arrives replaces
        // the callback.
        imagePickCallback = callback
        val chooser = Intent.createChooser(
            Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT),
            "Select Picture"
        )
        // Uses the deprecated result API, so the result arrives in onActivityResult with this
        // request code.
        startActivityForResult(chooser, NAVIGATION_RESULT_REQUEST)
    }

    @Suppress("DEPRECATION")
    fun takePhotoWithCamera(callback: BiConsumer<Bitmap?, Uri?>?) {
        // The callback is stored before the permission check, so the retry after the prompt
        // reuses it.
        cameraCallback = callback
        // When permission is granted, a temp file is created and exposed through FileProvider so
        // the camera app has a content URI to write into. If the file cannot be created, the error
        // is logged, no intent starts and the callback is never invoked.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraCallback = callback
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile = try {
                createImageFile()
            } catch (ex: IOException) {
                CrashLog.error(className, "startIntentTakePictureWithCamera - error creating picture file", ex)
                null
            }
            photoFile?.let {
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                cameraImageUri = FileProvider.getUriForFile(
                    this,
                    "it.nbf.jalvoro.fileprovider",
                    it
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                startActivityForResult(intent, NAVIGATION_RESULT_REQUEST - 1)
            }
        } else {
            // Without permission the system prompt is shown, and the capture resumes in
            // onRequestPermissionsResult. A denial ends the flow without calling the callback.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                3800
            )
        }
    }

    /**
     * Assigns the transition to this group as a side effect and also returns it, so
     * enableLayoutTransitions can adjust its timing later.
     */
    protected fun ViewGroup.createLayoutTransition(): LayoutTransition {
        return LayoutTransition().also {
            it.enableTransitionType(LayoutTransition.CHANGING)
            layoutTransition = it
        }
    }

    /**
     * The body-button color is used for the box stroke, the hint and the edit text alike.
     */
    protected fun TextInputBinding.stylePaletteTextInput(palette: ColorPalette) {
        layout.setBoxStrokeColor(palette.colorBodyButton)
        layout.setHintTextColor(ViewUtils.toColorStateList(palette.colorBodyButton))
        ViewUtils.setEditTextColor(text, palette.colorBodyButton)
    }

    /**
     * Bound to the activity lifecycle, so coroutines launched here are cancelled when the activity
     * is destroyed.
     */
    protected val activityScope: CoroutineScope
        get() = lifecycleScope

    protected fun launchMenuItemShortcut(index: Int) {
        launchMenuItem(index)
    }

    /**
     * Resolves the entry at this position in the parsed menu list and starts it. An index outside
     * the list shows the no_menu_entry dialog and logs the whole list. An entry whose MenuCode is
     * external opens its subtitle as a URI in a viewer; any other entry starts the activity class
     * of its MenuCode.
     */
    protected fun launchMenuItem(index: Int, extras: Map<String, String> = emptyMap()) {
        val selected = menuItems.getOrNull(index)
        if (selected == null) {
            DialogUtils.showErrorDialog(this, getString(R.string.no_menu_entry))
            CrashLog.warn(className, "Index $index not present in menuList=$menuItems")
            return
        }

        val menuCode = MenuCode.find(selected.typeCode)

        val intent = if (menuCode?.external == true) {
            Intent(Intent.ACTION_VIEW, Uri.parse(selected.subtitle))
        } else {
            // Records the launched index as a string before the class is resolved. An unknown code
            // is logged, and the method returns without starting anything.
            preferences.putString("pref_idmenu", index.toString())
            val activityClass = MenuCode.find(selected.typeCode)?.activityClass ?: run {
                CrashLog.warn(className, "Codice activity non esiste: ${selected.typeCode}")
                return
            }
            // The PARAM names are offset by one from the BookingForm fields: PARAM01 carries
            // param02, and so on up to PARAM06, which carries param07. The two flags start the
            // screen as the root of a new task and clear the existing one. Caller extras are added
            // last, so they override any of these keys with the same name.
            Intent(this, activityClass)
                .putExtra("PARAM_MENUITEM", selected)
                .putExtra("TITOLO", selected.subtitle)
                .putExtra("PARAM01", selected.param02)
                .putExtra("PARAM02", selected.param03)
                .putExtra("PARAM03", selected.param04)
                .putExtra("PARAM04", selected.param05)
                .putExtra("PARAM05", selected.param06)
                .putExtra("PARAM06", selected.param07)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .also { intent ->
                    extras.forEach { (key, value) ->
                        intent.putExtra(key, value)
                    }
                }
        }
        startActivity(intent)
    }

    protected fun openActivityByCode(activityCode: String) {
        openActivityByCodeWithExtras(activityCode)
    }

    /**
     * Finds the first entry whose typeCode equals activityCode exactly, case included. A missing
     * code is only logged, and nothing opens.
     */
    protected fun openActivityByCodeWithExtras(
        activityCode: String,
        extras: Map<String, String> = emptyMap()
    ) {
        val index = menuItems.indexOfFirst { it.typeCode == activityCode }
        if (index != -1) {
            launchMenuItem(index, extras)
        } else {
            CrashLog.warn(className, "Codice activity non è nel menu: $activityCode")
        }
    }

    protected fun hideActionButtons() {
        findViewById<View>(R.id.intestazione_actionButton).visibility = View.GONE
        findViewById<View>(R.id.intestazione_actionTextButton).visibility = View.GONE
    }

    protected fun hideBackButtons() {
        findViewById<View>(R.id.intestazione_backTextButton).visibility = View.GONE
        findViewById<View>(R.id.intestazione_backButton).visibility = View.GONE
    }

    protected fun hideRefreshButtons(binding: HeaderBinding) {
        binding.intestazioneRefreshTextButton.visibility = View.GONE
        binding.intestazioneRefreshButton.visibility = View.GONE
    }

    /**
     * A relative luminance of 0.5 or more counts as light. White gives 1.0 and black gives 0.0, so
     * white bars get dark icons.
     */
    protected open fun isLightColor(color: Int): Boolean {
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    /** A link to another screen of the menu: opens the entry with that code. */
    protected fun openExternalUrl(menuActivityCode: String) {
        openActivityByCode(menuActivityCode)
    }

    /**
     * An exact, case-sensitive typeCode match over the whole parsed list, regardless of connection
     * state.
     */
    protected fun hasMenuEntry(menuActivityCode: String): Boolean {
        val index = menuItems.indexOfFirst { it.typeCode == menuActivityCode }
        return index != -1
    }

    /** Sends the request; the reply comes to onHostCallResult. */
    protected fun sendRequest(request: ApiRequest) {
        fetchDocument(request)
    }

    /**
     * The success flag is simply whether a document arrived. The connection_ko text is passed
     * every time, and onHostCallResult decides whether to use it.
     */
    protected fun fetchDocument(request: ApiRequest) {
        requestDocument(request) { document ->
            onHostCallResult(
                document != null,
                document,
                request,
                getString(R.string.connection_ko)
            )
        }
    }

    /**
     * Shows the loading dialog before sending. The reply is delivered through runOnUiThread, so
     * the consumer and the dialog run on the main thread. The dialog is hidden only after the
     * consumer returns.
     */
    protected fun requestDocument(request: ApiRequest, onDocumentReceived: (Document?) -> Unit) {
        loadingDialog.show()
        RequestClient.sendWithLifecycle(lifecycle, request) { document ->
            runOnUiThread {
                onDocumentReceived(document)
                loadingDialog.hide()
            }
        }
    }

    /**
     * The animation time is read from pref_tad03 as seconds and converted to milliseconds, so
     * "0.35" gives 350. A missing or non-numeric value falls back to 1000 times
     * Defaults.DEFAULT_VALUE.
     */
    private fun setupSlideMenu(menu: SlideMenu) {
        val animationDurationMillis = try {
            try {
                (preferences.getString("pref_tad03").toDouble() * 1000).toInt()
            } catch (ex: Exception) {
                CrashLog.error(className, "15-", ex)
                1000 * Defaults.DEFAULT_VALUE
            }
        } catch (ex: Exception) {
            CrashLog.error(className, "4-", ex)
            return
        }

        try {
            // The first action animates the bars from the header color to the menu color, and the
            // second animates them back. The third launches the tapped entry by its stored index.
            // Each color setter returns the menu, which lets the calls chain into
            // populateSlideMenu.
            val configuredMenu = menu.attach(
                this,
                animationDurationMillis,
                SlideMenuActions(
                    { animateSystemBarColor(palette.colorHeaderBg, palette.colorMenuBg) },
                    { animateSystemBarColor(palette.colorMenuBg, palette.colorHeaderBg) },
                    { item -> launchMenuItem(item.index) }
                )
            ).setMenuTextColor(palette.colorMenuText)
                .setMenuBackgroundColor(palette.colorMenuBg)
                .setMenuTitleColor(palette.colorMenuTitle)
                .setMenuIconColor(palette.colorMenuIcon)
                .setMenuSelectedIconColor(palette.colorMenuIcon)
                .setMenuDividerColor(palette.colorMenuDivider)
                .setBackgroundSelectionMenuColor(palette.colorMenuSelection)
            populateSlideMenu(configuredMenu, menuItems)
        } catch (ex: Exception) {
            CrashLog.error(className, "4-", ex)
        }
    }

    /**
     * Rebuilds the menu from scratch. An entry is shown when the device is connected or its
     * param01 is "S", and also when its upper-cased typeCode is found in the menu list or its
     * typeCode is empty. Skipped entries leave gaps, but each shown item keeps its position in the
     * full list as index, so a tap still launches the right BookingForm. An entry that throws is
     * logged, and the rest continue.
     */
    private fun populateSlideMenu(menu: SlideMenu, menuList: List<BookingForm>) {
        updateConnectionState()
        menu.clearItems()
        menuList.forEachIndexed { index, menuItem ->
            if (connected || menuItem.param01 == "S") {
                val menuTypeCode = menuItem.typeCode.uppercase(Locale.getDefault())
                if (hasMenuEntry(menuTypeCode) || menuItem.typeCode == "") {
                    try {
                        val slideMenuItem = SlideMenu.Item().apply {
                            this.index = index
                            // A stored icon file named by offline takes priority. Otherwise the
                            // MenuCode drawable is used, and the icon is null when neither exists.
                            icon = loadIconFromFile(menuItem.offline) ?: loadMenuItemIcon(menuItem)
                            description = menuItem.description
                            detail = menuItem.description
                            s_codice = menuItem.typeCode
                            bookingCode = menuItem.bookingCode
                            bookingTitle = menuItem.bookingTitle
                            subtitle = menuItem.subtitle
                            param02 = menuItem.param02
                            param03 = menuItem.param03
                            param04 = menuItem.param04
                            param05 = menuItem.param05
                            param06 = menuItem.param06
                            param07 = menuItem.param07
                            param08 = menuItem.param08
                            iconName = menuItem.icon
                        }
                        menu.addItem(slideMenuItem)
                    } catch (ex: Exception) {
                        CrashLog.error(className, "3-", ex)
                    }
                }
            }
        }
    }

    /**
     * Does nothing below API 26. The bar color is interpolated in ARGB over 250 ms by default, and
     * icon contrast switches only when the animation ends, to suit the final color.
     */
    private fun animateSystemBarColor(from: Int, to: Int, duration: Long = 250L) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
                this.duration = duration
                addUpdateListener { animator -> setSystemBarColor(animator.animatedValue as Int) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        applyLightSystemBars(to)
                    }

                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                })
                start()
            }
        }
    }

    /**
     * The status bar and the navigation bar always share one color.
     */
    private fun setSystemBarColor(color: Int) {
        window.statusBarColor = color
        window.navigationBarColor = color
    }

    private fun applyLightSystemBars(color: Int) {
        val lightBackground = isLightColor(color)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = lightBackground
            isAppearanceLightNavigationBars = lightBackground
        }
    }

    /**
     * menu_data holds records separated by ";_;" and fields separated by ";-;". For example,
     * "a;-;b;_;" splits into "a;-;b" and an empty piece; dropLastWhile removes the empty piece,
     * and the remaining two-field record is logged and dropped. A record needs at least 15 fields,
     * and any extra fields are ignored. A missing or blank file, or any exception, yields an empty
     * list, which makes every launch index invalid.
     */
    private fun loadMenuItems(): List<BookingForm> {
        return try {
            readFileContent("menu_data")
                ?.takeIf { it.isNotBlank() }
                ?.split(";_;".toRegex())
                ?.dropLastWhile(String::isEmpty)
                ?.map { parsedItem ->
                    parsedItem.split(";-;".toRegex()).let { parts ->
                        if (parts.size > 14) {
                            BookingForm(
                                parts[0],
                                parts[1],
                                parts[2],
                                parts[3],
                                parts[4],
                                parts[5],
                                parts[6],
                                parts[7],
                                parts[8],
                                parts[9],
                                parts[10],
                                parts[11],
                                parts[12],
                                parts[13],
                                parts[14]
                            )
                        } else {
                            CrashLog.warn(
                                className,
                                "menuData length invalid (required:[>14], got:[${parts.size}])"
                            )
                            null
                        }
                    }
                }
                ?.filterNotNull()
                ?: emptyList()
        } catch (ex: Exception) {
            CrashLog.error(className, "1-", ex)
            emptyList()
        }
    }

    /**
     * From API 30 this uses the current window bounds; older versions read the default display
     * metrics.
     */
    private fun measureScreenHeight(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            DisplayMetrics().also { metrics ->
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(metrics)
            }.heightPixels
        }
    }

    private fun measureScreenWidth(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.width()
        } else {
            DisplayMetrics().also { metrics ->
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(metrics)
            }.widthPixels
        }
    }

    /**
     * The name is built from the current time as yyyyMMdd_HHmmss plus the random suffix that
     * createTempFile adds, so two captures in the same second still get distinct files. The file
     * goes in the app-specific Pictures directory, and a media-scanner broadcast is sent for it
     * right away.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        ).also { file ->
            scanMediaFile(file.absolutePath)
        }
    }

    private fun scanMediaFile(path: String) {
        sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { intent ->
                intent.data = Uri.fromFile(File(path))
            }
        )
    }

    /**
     * A blank name yields null without touching storage. A missing file makes openFileInput throw;
     * that is logged and null is returned, so the caller falls back to the MenuCode icon.
     */
    private fun loadIconFromFile(fileName: String): Drawable? {
        return try {
            fileName
                .takeIf { !it.isBlank() }
                ?.let { name ->
                    BitmapDrawable(
                        resources,
                        BitmapFactory.decodeStream(openFileInput(name))
                    )
                }
        } catch (ex: Exception) {
            CrashLog.error(className, "2-", ex)
            null
        }
    }

    /**
     * A blank typeCode returns null silently. A code that does not lead to a drawable is logged
     * before returning null.
     */
    private fun loadMenuItemIcon(item: BookingForm): Drawable? {
        val typeCode = item.typeCode.takeUnless { it.isBlank() } ?: return null
        typeCode.uppercase()
            .let(MenuCode::find)
            ?.iconRes
            ?.let(::loadDrawable)
            ?.let { return it }
        CrashLog.warn(className, "menuItem null: $typeCode")
        return null
    }

    /**
     * Every touch goes through onTouchEvent first, so the gesture detector also sees swipes over
     * child views that consume the event. The result of normal dispatch is returned unchanged.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        onTouchEvent(e)
        return super.dispatchTouchEvent(e)
    }

    open fun onActionHeaderButtonClick(view: View) = Unit

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Camera result, handled only while both the callback and the photo URI are set.
            // notifyChange tells observers that the URI's content changed, and then the full image
            // is read back from it. A read failure is logged without calling the callback.
            requestCode == NAVIGATION_RESULT_REQUEST - 1 &&
                cameraCallback != null &&
                cameraImageUri != null -> {
                try {
                    contentResolver.notifyChange(cameraImageUri!!, null)
                    @Suppress("DEPRECATION")
                    cameraCallback!!.accept(
                        MediaStore.Images.Media.getBitmap(contentResolver, cameraImageUri),
                        cameraImageUri!!
                    )
                } catch (ex: IOException) {
                    CrashLog.error(className, "takePictureGetBitmapFromUriMediaStore", ex)
                }
                // Cleared in every case, so a later result cannot reuse this URI.
                cameraImageUri = null
            }

            // Gallery result. A null data intent, as after a cancel, yields (null, null);
            // otherwise the picked URI and its bitmap go to the callback.
            requestCode == NAVIGATION_RESULT_REQUEST -> {
                imagePickCallback.let { callback ->
                    if (data != null) {
                        callback?.accept(Utility.loadBitmapFromUri(this, data.data), data.data)
                    } else {
                        callback?.accept(null, null)
                    }
                }
            }
        }
    }

    open fun onAddHeaderButtonClick(view: View) = Unit

    open fun onBackHeaderButtonClick(view: View) = Unit

    /**
     * At the task root, handleBackPress decides what happens; otherwise the dispatcher's default
     * handling applies.
     */
    override fun onBackPressed() {
        if (isTaskRoot) {
            handleBackPress()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Colors the system bars with the header background from the start on API 26 and later; this
     * is also the first read of palette.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applySystemBarColor(palette.colorHeaderBg)
        }
    }

    /**
     * Hides the keyboard before toggling, so it does not stay over the opened menu.
     */
    fun onMenuHeaderButtonClick(view: View) {
        hideKeyboard(view)
        slideMenu?.toggle()
    }

    /**
     * The home item is routed to the menu button's click handler when that view exists, and the
     * default handling still runs afterwards.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        try {
            if (item.itemId == android.R.id.home) {
                findViewById<View?>(R.id.intestazione_menuButton)?.callOnClick()
            }
        } catch (ex: Exception) {
            CrashLog.error(className, "30-", ex)
        }
        return super.onOptionsItemSelected(item)
    }

    open fun onRefreshHeaderButtonClick(view: View) = Unit

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 3800 must match the request code passed to requestPermissions in takePhotoWithCamera. On
        // grant the capture is retried with the callback stored before the prompt.
        if (requestCode == 3800 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhotoWithCamera(cameraCallback)
        }
    }

    /**
     * Refreshes the connection state each time the screen returns. The slide menu is rebuilt only
     * when populateSlideMenu runs again.
     */
    public override fun onResume() {
        super.onResume()
        updateConnectionState()
    }

    /**
     * The detector is fed first; the returned value comes from the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * Turns horizontal flings into slide menu actions. A swipe counts only if it is wider than it
     * is tall, covers more than 225 pixels and moves faster than 100 pixels per second
     * horizontally.
     */
    inner class HeaderGestureListener : GestureDetector.SimpleOnGestureListener() {
        private val minDistance = 225
        private val minVelocity = 100

        override fun onDown(event: MotionEvent): Boolean = true

        override fun onFling(
            event: MotionEvent?,
            event2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (event != null) {
                return try {
                    // Deltas are start minus end. A swipe from x 600 to 300 gives deltaX 300,
                    // which opens the menu; a swipe from 300 to 600 gives -300, which toggles it.
                    val deltaY = event.y - event2.y
                    val deltaX = event.x - event2.x
                    if (
                        abs(deltaX) > abs(deltaY) &&
                        abs(deltaX) > minDistance &&
                        abs(velocityX) > minVelocity
                    ) {
                        if (deltaX > 0f) {
                            slideMenu?.open()
                        } else {
                            slideMenu?.toggle()
                        }
                    }
                    // Returns true even when the fling was too short or vertical; only an
                    // exception returns false.
                    true
                } catch (ex: Exception) {
                    CrashLog.logException(className, ex, "exception in GestureListener onFling method")
                    false
                }
            }
            // A null starting event cannot be measured, so the fling is reported as not handled.
            return false
        }
    }

}
