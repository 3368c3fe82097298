/*
 * Splits a pipe-separated parameter string into text-display settings: a size resource, a
 * typeface, a raw extra value and a gravity. Each segment is parsed case-insensitively, and a
 * missing or unrecognized segment falls back to the default passed to the constructor. The shorter
 * constructors supply medium size, left gravity and the normal typeface as defaults. All values
 * are computed once in the constructor and exposed through getters.
 */
package app.booking;

import android.graphics.Typeface;
import android.view.Gravity;

import it.nbf.jalvoro.R;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class TextStyle {

    private final String text;
    private final String param;
    private final int defaultSize;
    private final int defaultGravity;
    private final Typeface defaultTypeface;
    private final int sizeValue;
    private final int gravityValue;
    private final Typeface typefaceValue;
    private final String extraValue;

    /**
     * The defaults must be assigned before the parse calls below, since parseSize, parseGravity
     * and parseTypeface fall back to them; reversing the order would make them read 0 or null.
     */
    public TextStyle(String text, String param, int defaultSize, int defaultGravity, Typeface defaultTypeFace) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(defaultTypeFace, "defaultTypeFace");
        this.text = text;
        this.param = param;
        this.defaultSize = defaultSize;
        this.defaultGravity = defaultGravity;
        this.defaultTypeface = defaultTypeFace;
        // param is "size|typeface|extra|gravity"; missing parts fall back to the defaults
        List values = (new Regex("\\|")).split(this.param, 0);
        // getLastIndex is size minus one, so each guard checks that the segment exists; for "l|s"
        // the size is "l", the typeface is "s", and extra and gravity become "".
        String sizeText = CollectionsKt.getLastIndex(values) >= 0 ? (String)values.get(0) : "";
        this.sizeValue = this.parseSize(sizeText);
        this.typefaceValue = this.parseTypeface(1 <= CollectionsKt.getLastIndex(values) ? (String)values.get(1) : "");
        this.extraValue = 2 <= CollectionsKt.getLastIndex(values) ? (String)values.get(2) : "";
        String gravityText;
        if (3 <= CollectionsKt.getLastIndex(values)) {
            gravityText = (String)values.get(3);
        } else {
            gravityText = "";
        }

        this.gravityValue = this.parseGravity(gravityText);
    }

    /**
     * Uses the medium size resource and Gravity.LEFT as defaults.
     */
    public TextStyle(String text, String param, Typeface defaultTypeFace) {
        this(text, param, R.dimen.textSizeMedium, Gravity.LEFT, defaultTypeFace);
    }

    /**
     * Also defaults the typeface to Typeface.DEFAULT.
     */
    public TextStyle(String text, String param) {
        this(text, param, Typeface.DEFAULT);
    }

    // Bits of mask select defaults: 4 = medium size, 8 = left gravity, 16 = normal typeface.
    public TextStyle(String text, String param, int defaultSize, int defaultGravity, Typeface defaultTypeFace, int mask, Object marker) {
        // For example, mask 12 forces the medium size and left gravity but keeps the given
        // typeface; marker is never read.
        this(text, param, (mask & 4) != 0 ? R.dimen.textSizeMedium : defaultSize, (mask & 8) != 0 ? Gravity.LEFT : defaultGravity, (mask & 16) != 0 ? Typeface.DEFAULT : defaultTypeFace);
    }

    /**
     * Returns a dimension resource id, not a pixel size; "L" is lowercased to "l" and gives
     * textSizeLarge, while "" or "xl" give defaultSize.
     */
    private final int parseSize(String size) {
        String lower = size.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        byte choice = -1;
        switch (lower.hashCode()) {
            case 108:
                if (lower.equals("l")) {
                    choice = 0;
                }
                break;
            case 109:
                if (lower.equals("m")) {
                    choice = 1;
                }
                break;
            case 115:
                if (lower.equals("s")) {
                    choice = 2;
                }
        }

        int result;
        switch (choice) {
            case 0:
                result = R.dimen.textSizeLarge;
                break;
            case 1:
                result = R.dimen.textSizeMedium;
                break;
            case 2:
                result = R.dimen.textSizeSmall;
                break;
            default:
                result = this.defaultSize;
        }

        return result;
    }

    /**
     * The numbers 17, 3 and 5 equal Android's Gravity.CENTER, Gravity.LEFT and Gravity.RIGHT,
     * chosen by "c", "l" and "r"; any other text gives defaultGravity.
     */
    private final int parseGravity(String gravity) {
        String lower = gravity.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        byte choice = -1;
        switch (lower.hashCode()) {
            case 99:
                if (lower.equals("c")) {
                    choice = 0;
                }
                break;
            case 108:
                if (lower.equals("l")) {
                    choice = 1;
                }
                break;
            case 114:
                if (lower.equals("r")) {
                    choice = 2;
                }
        }

        int result;
        switch (choice) {
            case 0:
                result = 17;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 5;
                break;
            default:
                result = this.defaultGravity;
        }

        return result;
    }

    /**
     * "s" picks the bold default typeface and "n" the normal one; any other text, including "",
     * returns defaultTypeface.
     */
    private final Typeface parseTypeface(String style) {
        String lower = style.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        byte choice;
        if (Intrinsics.areEqual(lower, "s")) {
            choice = 0;
        } else {
            if (!Intrinsics.areEqual(lower, "n")) {
                return this.defaultTypeface;
            }

            choice = 1;
        }

        Typeface typeface;
        switch(choice) {
            case 0:
                typeface = Typeface.DEFAULT_BOLD;
                Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT_BOLD");
                return typeface;
            case 1:
                typeface = Typeface.DEFAULT;
                Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT");
                return typeface;
            default:
                return this.defaultTypeface;
        }
    }

    /**
     * Third segment exactly as split, never parsed; "" when the parameter has fewer than three
     * segments.
     */
    public final String getExtraValue() {
        return this.extraValue;
    }

    /**
     * A resource id to resolve through the platform's resources, not a size in pixels.
     */
    public final int getSizeValue() {
        return this.sizeValue;
    }

    public final int getGravityValue() {
        return this.gravityValue;
    }

    public final String getParam() {
        return this.param;
    }

    public final String getText() {
        return this.text;
    }

    public final Typeface getTypefaceValue() {
        return this.typefaceValue;
    }
}
