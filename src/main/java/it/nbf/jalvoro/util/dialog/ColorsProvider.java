/*
 * Supplies the colour palette for AlertDialogBuilder's lazy colors field by reading it from
 * PrefStore when invoked; the 0 given to Lambda is its arity.
 */
package it.nbf.jalvoro.util.dialog;

import app.connection.PrefStore;
import app.jalvoro.model.ColorPalette;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ColorsProvider extends Lambda<ColorPalette> implements Function0<ColorPalette> {
    public static final ColorsProvider INSTANCE = new ColorsProvider();

    @Override
    public final ColorPalette invoke() {
        return PrefStore.Companion.getPalette();
    }

    ColorsProvider() {
        super(0);
    }
}
