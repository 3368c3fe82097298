/*
 * Collects the interface colours, cell type and menu type into one immutable value, filled from
 * PrefStore by the secondary constructor. Equality and copy cover only the twenty constructor
 * properties; the aliases below are computed getters over a few of them.
 */
package app.jalvoro.model;

import app.connection.PrefStore;
import app.connection.PrefStore.CellType;
import app.connection.PrefStore.MenuType;
import app.connection.PrefStore.Key.*;

/**
 * Colori dell'interfaccia (header, body, tabella, menu e splash)
 * insieme al tipo di cella e al tipo di menu, leggibili dalle preferenze.
 */
data class ColorPalette(
    val colorHeaderBg: Int,
    val colorHeaderText: Int,
    val colorHeaderButton: Int,
    val colorBodyText: Int,
    val colorBodyButton: Int,
    val colorBodyBg: Int,
    val colorBodyIcon: Int,
    val colorTableBg: Int,
    val colorTableCell: Int,
    val colorTableCellBorder: Int,
    val colorTableSeparator: Int,
    val colorMenuBg: Int,
    val colorMenuTitle: Int,
    val colorMenuText: Int,
    val colorMenuIcon: Int,
    val colorMenuDivider: Int,
    val colorMenuSelection: Int,
    val colorSplashBg: Int,
    val cellType: CellType,
    val menuType: MenuType,
) {
    /**
     * Each colour is one prefs.getInt lookup; some keys differ from the property names, e.g.
     * colorBodyText reads TEXT_COLOR, colorTableBg reads TABLE_COLOR and colorMenuTitle reads
     * MENU_TITLE_BG_COLOR.
     */
    constructor(prefs: PrefStore) : this(
        colorHeaderBg = prefs.getInt(HEADER_BG_COLOR),
        colorHeaderText = prefs.getInt(HEADER_TEXT_COLOR),
        colorHeaderButton = prefs.getInt(HEADER_BUTTON_COLOR),
        colorBodyText = prefs.getInt(TEXT_COLOR),
        colorBodyButton = prefs.getInt(BUTTON_COLOR),
        colorBodyBg = prefs.getInt(BODY_BG_COLOR),
        colorBodyIcon = prefs.getInt(BODY_ICON_COLOR),
        colorTableBg = prefs.getInt(TABLE_COLOR),
        colorTableCell = prefs.getInt(TABLE_CELL_COLOR),
        colorTableCellBorder = prefs.getInt(TABLE_CELL_BORDER_COLOR),
        colorTableSeparator = prefs.getInt(TABLE_SEPARATOR_COLOR),
        colorMenuBg = prefs.getInt(MENU_BG_COLOR),
        colorMenuTitle = prefs.getInt(MENU_TITLE_BG_COLOR),
        colorMenuText = prefs.getInt(MENU_TEXT_COLOR),
        colorMenuIcon = prefs.getInt(MENU_ICON_COLOR),
        colorMenuDivider = prefs.getInt(MENU_DIVIDER_COLOR),
        colorMenuSelection = prefs.getInt(MENU_SELECTION_COLOR),
        colorSplashBg = prefs.getInt(SPLASH_BG_COLOR),
        cellType = prefs.getCellType(),
        menuType = prefs.getMenuType(),
    )

    /** The names the screens read the palette by, each one of the colours above. */
    val textColor get() = colorBodyText
    /**
     * Seven aliases, from accentColor to accentTextColor, all return colorBodyButton, so changing
     * BUTTON_COLOR changes all of them at once.
     */
    val accentColor get() = colorBodyButton
    val buttonColor get() = colorBodyButton
    val linkTextColor get() = colorBodyButton
    val secondaryColor get() = colorBodyButton
    val checkColor get() = colorBodyButton
    val accentTextColor get() = colorBodyButton
    val primaryColor get() = colorHeaderBg
    val primary get() = colorHeaderBg
    val headerColor get() = colorHeaderBg
    val backgroundColor get() = colorBodyBg
    val background get() = colorBodyBg
    val surface get() = colorBodyBg
    /**
     * Returns menuType, not a colour.
     */
    val menuStyle get() = menuType
    val color get() = colorBodyButton
    /**
     * Although named as a style, this returns the colorBodyButton integer.
     */
    val inputStyle get() = colorBodyButton
    val iconColor get() = colorBodyIcon
    val labelColor get() = colorBodyText
    val secondaryTextColor get() = colorBodyText
    /**
     * The only alias that reads a table colour, colorTableCell.
     */
    val panelColor get() = colorTableCell

    /**
     * Declared with no members; it gives the class a companion object that extension functions can
     * attach to.
     */
    companion object
}
