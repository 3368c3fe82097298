package it.nbf.jalvoro.util.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.b_2;

import ga.h_2;
import ga.i_2;

import it.nbf.jalvoro.R;

import app.jalvoro.model.ColorPalette;

public final class AlertDialogBuilder extends k5.b_2 {

    private final h_2 colors;
    private boolean linkify;

    public AlertDialogBuilder(Context context) {
        // Mask 2 makes the four-argument constructor use DialogStyle.DEFAULT.
        this(context, null, 2, null);
    }

    private final ColorPalette getColors() {
        // The palette is read through the colors holder built in the constructor, on first use
        // rather than at construction.
        return (ColorPalette) this.colors.getValue();
    }

    public final AlertDialogBuilder setLinkify(boolean linkify) {
        this.linkify = linkify;
        return this;
    }

    @Override
    public b_2 t() {
        b_2 create = super.t();
        if (this.linkify) {
            Window currentWindow = create.getWindow();
            if (currentWindow != null) {
                TextView textView = currentWindow.findViewById(android.R.id.message);
                if (textView != null) {
                    // Mask 7 combines web URLs (1), email addresses (2) and phone numbers (4) into
                    // clickable links.
                    textView.setAutoLinkMask(7);
                    // Without a link movement method the linked spans render but do not react to
                    // taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
        // Buttons exist only after the dialog is created, so they are coloured here; -1, -2 and -3
        // are the positive, negative and neutral buttons, and one that was never added is null.
        TextView buttonPos = create.m(-1);
        if (buttonPos != null) {
            buttonPos.setTextColor(getColors().getColorBodyButton());
        }
        TextView buttonNeg = create.m(-2);
        if (buttonNeg != null) {
            buttonNeg.setTextColor(getColors().getColorBodyButton());
        }
        TextView buttonNeu = create.m(-3);
        if (buttonNeu != null) {
            buttonNeu.setTextColor(getColors().getColorBodyButton());
        }
        return create;
    }

    public enum DialogStyle {
        DEFAULT(R.style.MaterialAlertDialog_Material3),
        CENTERED(R.style.AlertDialogTheme_Centered),
        SMALL_TITLE(R.style.AlertDialogTheme_SmallTitle);

        private static final na.a_2 lookup = na.b_2.a(values());

        private final int themeRes;

        DialogStyle(int themeRes) {
            this.themeRes = themeRes;
        }

        public final int getThemeRes() {
            return this.themeRes;
        }
    }

    public AlertDialogBuilder(Context context, DialogStyle dialogStyle) {
        super(context, dialogStyle.getThemeRes());
        this.colors = i_2.b(ColorsProvider.INSTANCE);
    }

    // Bit 2 of mask selects the default dialog style.
    public AlertDialogBuilder(Context context, DialogStyle dialogStyle, int mask, ua.h_2 defaultArgs) {
        // When bit 2 is set the passed style is ignored, so a null style is accepted.
        this(context, (mask & 2) != 0 ? DialogStyle.DEFAULT : dialogStyle);
    }
}
