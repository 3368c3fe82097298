package app.pelrevex.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would take a NUMBER field outside its whole-number range; a blank bound is
 * no bound, and text that is not yet a number is left to the form's validation.
 */
public class NumberFilterArg implements InputFilter {
    private final Long min;
    private final Long max;

    public NumberFilterArg(String min, String max) {
        this.min = parse(min);
        this.max = parse(max);
    }

    private static Long parse(String bound) {
        try {
            // A bound that is not a whole number, e.g. "1.5", counts as no bound.
            return bound == null || bound.isBlank() ? null : Long.parseLong(bound.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        long value;
        try {
            value = Long.parseLong(result);
        } catch (NumberFormatException e) {
            // This lets through empty text, a lone "-" and digits beyond the range of a long.
            return null;
        }
        // A minimum is only checked once the value has as many digits as the minimum, so that
        // typing "15" with a minimum of 10 can pass through "1".
        if (min != null && value < min && result.length() >= String.valueOf(min).length()) return "";
        // Unlike the minimum, the maximum is checked on every keystroke.
        if (max != null && value > max) return "";
        return null;
    }
}
