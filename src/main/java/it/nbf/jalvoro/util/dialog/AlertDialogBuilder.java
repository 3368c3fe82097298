/*
 * Extends the Material dialog builder so that each dialog it shows has its positive, negative and
 * neutral buttons tinted with the palette's button colour. When linkify is set, it also makes
 * links in the message text tappable. The theme comes from a DialogStyle chosen at construction.
 * The palette is read lazily through ColorsProvider the first time show() needs it, so creating a
 * builder costs no palette lookup.
 */
package it.nbf.jalvoro.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import it.nbf.jalvoro.R;

import app.jalvoro.model.ColorPalette;

public final class AlertDialogBuilder extends MaterialAlertDialogBuilder {

    /**
     * Lazy holder for the ColorPalette, resolved on the first getColors() call and then reused by
     * all three button tints.
     */
    private final Lazy colors;
    private boolean linkify;

    public AlertDialogBuilder(Context context) {
        this(context, null, 2, null);
    }

    private final ColorPalette getColors() {
        return (ColorPalette) this.colors.getValue();
    }

    /**
     * Takes effect only in show(), which reads the flag after the dialog is created; returns this
     * for chaining.
     */
    public final AlertDialogBuilder setLinkify(boolean linkify) {
        this.linkify = linkify;
        return this;
    }

    @Override
    public AlertDialog show() {
        AlertDialog create = super.show();
        if (this.linkify) {
            Window currentWindow = create.getWindow();
            if (currentWindow != null) {
                TextView textView = currentWindow.findViewById(android.R.id.message);
                if (textView != null) {
                    // Web URLs, email addresses and phone numbers become clickable links.
                    textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                    // Setting the same text again makes the TextView apply the auto-link mask set
                    // just above; the mask otherwise acts only on text set later.
                    textView.setText(textView.getText());
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
        // Buttons exist only after the dialog is created, so they are coloured here; one that was
        // never added is null.
        TextView buttonPos = create.getButton(DialogInterface.BUTTON_POSITIVE);
        if (buttonPos != null) {
            buttonPos.setTextColor(getColors().getColorBodyButton());
        }
        TextView buttonNeg = create.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (buttonNeg != null) {
            buttonNeg.setTextColor(getColors().getColorBodyButton());
        }
        TextView buttonNeu = create.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (buttonNeu != null) {
            buttonNeu.setTextColor(getColors().getColorBodyButton());
        }
        return create;
    }

    /**
     * Each constant carries the theme resource passed to the Material builder constructor, which
     * overrides the context's default dialog theme.
     */
    public enum DialogStyle {
        DEFAULT(R.style.MaterialAlertDialog_Material3),
        CENTERED(R.style.AlertDialogTheme_Centered),
        SMALL_TITLE(R.style.AlertDialogTheme_SmallTitle);

        private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());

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
        this.colors = LazyKt.lazy(ColorsProvider.INSTANCE);
    }

    // Bit 2 of mask selects the default dialog style.
    public AlertDialogBuilder(Context context, DialogStyle dialogStyle, int mask, DefaultConstructorMarker defaultArgs) {
        // The one-argument constructor passes mask 2; 2 & 2 is non-zero, so DEFAULT is used and
        // the dialogStyle argument is ignored, even when null.
        this(context, (mask & 2) != 0 ? DialogStyle.DEFAULT : dialogStyle);
    }
}
