package it.nbf.jalvoro.util.slidemenu;

import ta.Function0;

import ta.Function1;

import ua.Intrinsics;

/**
 * Callbacks when the menu is interacted with
 */
public final class SlideMenuCallbacks {

    /**
     * show() runs after the menu is added and marked shown. hide() runs after it is removed.
     */
    private final Function0 onShow;

    private final Function0 onHide;

    /**
     * Receives only "N" items with a non-blank link.
     */
    private final Function1 onItemSelected;

    public SlideMenuCallbacks(Function0 onShow, Function0 onHide, Function1 onItemSelected) {

        // All three handlers are checked at construction.
        Intrinsics.e(onShow, "onShow");
        Intrinsics.e(onHide, "onHide");
        Intrinsics.e(onItemSelected, "onItemSelected");

        this.onShow = onShow;
        this.onHide = onHide;
        this.onItemSelected = onItemSelected;
    }

    /**
     * Hide currently open menu
     */
    public final void hide() {
        onHide.a();
    }

    /**
     * Select a menu item
     * @param item menu item info
     */
    public final void select(SlideMenu.MenuItem item) {
        Intrinsics.e(item, "item");
        onItemSelected.n(item);
    }

    /**
     * Show menu
     */
    public final void show() {
        onShow.a();
    }

}
