package app.connection

import android.content.SharedPreferences
import android.graphics.Color
import android.preference.PreferenceManager
import app.jalvoro.model.ColorPalette
import it.nbf.jalvoro.FAApplication
import it.nbf.jalvoro.R

/**
 * The app's settings: the default SharedPreferences, read again on each call (each write is
 * applied as it is made), and the colour palette built from the stored graphic values.
 */
object PrefStore {
    /** Java callers reach the store as `PrefStore.instance` and `PrefStore.Companion` */
    @JvmField
    val instance: PrefStore = this

    @JvmField
    val Companion: PrefStore = this

    /**
     * Looked up on each call, so the application context must exist before first use.
     */
    private fun prefs(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(FAApplication.getAppContext())

    /**
     * A new palette on each read, so it reflects the colours stored at that moment.
     */
    val palette: ColorPalette
        get() = ColorPalette(this)

    fun palette(): ColorPalette = palette

    /** The stored string, or [default] when the key is not stored */
    @JvmOverloads
    fun get(key: String, default: String = ""): String = prefs().getString(key, default) ?: default

    @JvmOverloads
    fun getString(key: String, default: String = ""): String = get(key, default)

    /** The stored string, or [default] when it is missing or blank */
    fun getStringOrDefault(key: String, default: String): String = get(key).ifBlank { default }

    /**
     * apply updates memory at once and writes to disk later; a null value removes the key.
     */
    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    fun set(key: String, value: String?) = putString(key, value)

    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    fun putAll(values: Map<String, String?>) {
        // One editor for every entry, so the whole map is committed in a single apply.
        val editor = prefs().edit()
        for ((key, value) in values) editor.putString(key, value)
        editor.apply()
    }

    fun putValues(values: Map<String, String?>) = putAll(values)

    fun save(values: Map<String, String?>) = putAll(values)

    fun store(values: Map<String, String?>) = putAll(values)

    fun storeValues(values: Map<String, String?>) = putAll(values)

    fun setAll(values: Map<String, String?>) = putAll(values)

    fun setParameters(values: Map<String, String?>) = putAll(values)

    /** Writes are applied as they are made; this schedules the disk write once more */
    fun apply() = prefs().edit().apply()

    fun clear() = prefs().edit().clear().apply()

    /**
     * The pairs are stored as preferences; for a repeated key mapOf keeps the last value.
     */
    fun logEvent(vararg values: Pair<String, String>) = putAll(mapOf(*values))

    /** The colour stored for [key] (hex without "#"), or its default when missing or invalid */
    fun getInt(key: Key): Int {
        // A blank stored value uses the default. A value that is present but unparseable also
        // falls back to the default.
        val context = FAApplication.getAppContext()
        val prefix = context.getString(R.string.lbl_prefcolor)
        val default = context.getString(key.defaultRes)
        return try {
            Color.parseColor(prefix + getStringOrDefault(key.pref, default))
        } catch (e: IllegalArgumentException) {
            // The default itself is not guarded: an unparseable default throws from here.
            Color.parseColor(prefix + default)
        }
    }

    /** The colour stored under [pref] (hex without "#"); the button colour when missing or invalid */
    fun getInt(pref: String): Int = Key.entries.firstOrNull { it.pref == pref }?.let { getInt(it) }
        ?: try {
            Color.parseColor(FAApplication.getAppContext().getString(R.string.lbl_prefcolor) + get(pref))
        } catch (e: IllegalArgumentException) {
            getInt(Key.BUTTON_COLOR)
        }

    /** "tableCellType" (AD_GRAF_tct02): a value starting with C shows cards, anything else a list */
    fun getCellType(): CellType =
        if (get("tableCellType").startsWith("C", ignoreCase = true)) CellType.CARD else CellType.LIST

    /** No reply sets the menu style: the stored "menuType" name if any, else DIALOG */
    fun getMenuType(): MenuType =
        MenuType.entries.firstOrNull { it.name == get("menuType") } ?: MenuType.DIALOG

    enum class CellType { LIST, CARD }

    enum class MenuType { DIALOG, DIALOG_CENTERED, POPUP }

    /** Palette colours: the pref the STARTUP and LOGIN replies fill, and the lbl_ default */
    enum class Key(val pref: String, val defaultRes: Int) {
        HEADER_BG_COLOR("pref_c01", R.string.lbl_c01),
        HEADER_TEXT_COLOR("pref_fc01", R.string.lbl_fc01),
        HEADER_BUTTON_COLOR("pref_bc01", R.string.lbl_fc01),
        TEXT_COLOR("pref_fc02", R.string.lbl_fc02),
        BUTTON_COLOR("pref_bc02", R.string.lbl_bc02),
        BODY_BG_COLOR("pref_c02", R.string.lbl_c02),
        BODY_ICON_COLOR("pref_cb07", R.string.lbl_cb07),
        /**
         * The table colours are stored under plain names, not pref_ ones.
         */
        TABLE_COLOR("tableColor", R.string.lbl_c02),
        TABLE_CELL_COLOR("tableCellColor", R.string.lbl_c02),
        TABLE_CELL_BORDER_COLOR("tableCellBorderColor", R.string.lbl_c04),
        TABLE_SEPARATOR_COLOR("tableSeparatorColor", R.string.lbl_c04),
        MENU_BG_COLOR("pref_c03", R.string.lbl_c01),
        MENU_TITLE_BG_COLOR("pref_cc03", R.string.lbl_c11),
        MENU_TEXT_COLOR("pref_fc03", R.string.lbl_fc01),
        MENU_ICON_COLOR("pref_cfc03", R.string.lbl_fc01),
        MENU_DIVIDER_COLOR("pref_sc03", R.string.lbl_c11),
        MENU_SELECTION_COLOR("pref_scc03", R.string.lbl_c11),
        SPLASH_BG_COLOR("pref_c04", R.string.lbl_c04),
    }
}
