package app.pelrevex.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the digits of what is typed or pasted into a NUMBER field.
 */
public class NumberDigitsFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') digits.append(c);
        }
        // Returning null keeps input that was all digits. Otherwise the digits alone replace it:
        // pasting "1a2" gives "12".
        return digits.length() == end - start ? null : digits;
    }
}
