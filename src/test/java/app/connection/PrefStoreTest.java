/*
 * Checks PrefStore's string storage and the palette built from it, using the shared singleton
 * instance.
 */
package app.connection;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {
    private final PrefStore store = PrefStore.instance;

    @Test
    public void keepsWhatIsPut() {
        store.putString("pref_login", "anna");
        store.putAll(Map.of("pref_c01", "FF0000", "pref_fc01", ""));
        assertEquals("anna", store.get("pref_login"));
        // Companion.getString reads the same store as the instance.
        assertEquals("FF0000", PrefStore.Companion.getString("pref_c01", "x"));
        // blank stored value: getString keeps it, getStringOrDefault and the palette use the default
        assertEquals("", store.getString("pref_fc01", "x"));
        assertEquals("x", store.getStringOrDefault("pref_fc01", "x"));
        // pref_c01 "FF0000" gives Color.RED, and the blank pref_fc01 falls back to white.
        assertEquals(Color.RED, store.palette().getColorHeaderBg());
        assertEquals(Color.WHITE, store.palette().getColorHeaderText());
        // After clear, a missing key reads as an empty string.
        store.clear();
        assertEquals("", store.get("pref_login"));
    }
}
