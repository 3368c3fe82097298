package app.pelrevex.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would take a DECIMAL field outside its range. The bounds are in hundredths,
 * as the form gives them ("150" = 1.5); a blank bound is no bound. ',' and '.' both separate the
 * decimals.
 */
public class DecimalFilterArg implements InputFilter {
    private final Double min;
    private final Double max;

    public DecimalFilterArg(String min, String max) {
        this.min = parse(min);
        this.max = parse(max);
    }

    private static Double parse(String bound) {
        try {
            // "150" gives 1.5. A bound that does not parse counts as no bound.
            return bound == null || bound.isBlank() ? null : Double.parseDouble(bound.trim()) / 100;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        double value;
        try {
            value = Double.parseDouble(result.replace(',', '.'));
        } catch (NumberFormatException e) {
            // Text that is not yet a number is let through, for example "", "-" or ",".
            return null;
        }
        // As for whole numbers, a minimum is only checked once the integer part is as long as the
        // minimum's.
        String integerPart = result.split("[.,]", -1)[0];
        // With a minimum of 12.5 (bound "1250"), typing "1" passes because its integer part is
        // shorter than "12"; "11" is refused.
        if (min != null && value < min && integerPart.length() >= String.valueOf(min.longValue()).length()) return "";
        // The maximum is checked on every keystroke.
        if (max != null && value > max) return "";
        return null;
    }
}
