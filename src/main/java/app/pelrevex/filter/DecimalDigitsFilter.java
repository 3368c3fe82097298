package app.pelrevex.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Allows one decimal separator (',' or '.') and at most the given number of digits after it.
 */
public class DecimalDigitsFilter implements InputFilter {
    private final int decimals;

    public DecimalDigitsFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checks the text as it would read after the edit. Typing "45" after "3," gives "3,45",
        // which passes with 2 decimals; "3,145" would be refused.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        // The limit of -1 keeps trailing empty parts, so "1.2." gives three parts and is refused.
        String[] parts = result.split("[.,]", -1);
        if (parts.length > 2) return "";
        if (parts.length == 2 && parts[1].length() > decimals) return "";
        return null;
    }
}
