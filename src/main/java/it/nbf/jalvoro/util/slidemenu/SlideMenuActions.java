/*
 * Holds three Kotlin callbacks supplied at construction (show, hide, item chosen) and exposes them
 * as plain Java calls. Each public method only invokes its callback, so whoever builds this object
 * decides how the menu reacts.
 */
package it.nbf.jalvoro.util.slidemenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks when the menu is interacted with
 */
public final class SlideMenuActions {

    private final Function0<Unit> onShow;

    private final Function0<Unit> onHide;

    private final Function1<SlideMenu.Item, Unit> onItemSelected;

    public SlideMenuActions(Function0<Unit> onShow, Function0<Unit> onHide, Function1<SlideMenu.Item, Unit> onItemSelected) {

        // A null callback fails here at construction, with the parameter's name, rather than later
        // when the menu is used.
        Intrinsics.checkNotNullParameter(onShow, "onShow");
        Intrinsics.checkNotNullParameter(onHide, "onHide");
        Intrinsics.checkNotNullParameter(onItemSelected, "onItemSelected");

        this.onShow = onShow;
        this.onHide = onHide;
        this.onItemSelected = onItemSelected;
    }

    /**
     * Hide currently open menu
     */
    public final void hide() {
        onHide.invoke();
    }

    /**
     * Select a menu item
     * @param item menu item info
     */
    public final void select(SlideMenu.Item item) {
        // The item gets the same null check before it reaches onItemSelected.
        Intrinsics.checkNotNullParameter(item, "item");
        onItemSelected.invoke(item);
    }

    /**
     * Show menu
     */
    public final void show() {
        onShow.invoke();
    }

}
