package it.nbf.jalvoro.util.dialog;

import app.connection.PrefStore;
import app.jalvoro.model.ColorPalette;

import ta.a_2;
import ua.o_2;

final class ColorsProvider extends o_2 implements a_2 {
    public static final ColorsProvider INSTANCE = new ColorsProvider();

    @Override
    public final ColorPalette a() {
        // The palette is read from PrefStore on each call, not cached here.
        return PrefStore.Companion.getPalette();
    }

    ColorsProvider() {
        // The 0 passed to super is the arity of this no-argument provider.
        super(0);
    }
}
