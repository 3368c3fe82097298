/*
 * Checks that Robolectric starts the application class named in the manifest, that getAppContext
 * returns that same instance, and that the Facebook SDK is initialised by then.
 */
package it.nbf.jalvoro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAApplicationTest {
    @Test
    public void applicationStartsFromTheManifest() {
        FAApplication app = (FAApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FAApplication.getAppContext());
        assertTrue(FacebookSdk.isInitialized());
    }
}
