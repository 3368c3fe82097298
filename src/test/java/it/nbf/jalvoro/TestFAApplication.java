package it.nbf.jalvoro;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The host's part of the start, not the app's: Robolectric starts this subclass of the manifest's
 * application (its "Test" + class name rule) for StartApp and the tests. As Android does when the
 * process starts, it creates the providers the manifest declares (Picasso's PicassoProvider, which
 * Picasso.get() takes its context from) before FAApplication.onCreate; Robolectric by itself would
 * create them only when their authority is first resolved.
 */
public class TestFAApplication extends FAApplication {
    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // The array is null when the manifest declares no providers.
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A declared provider that cannot be loaded stops the start instead of being skipped.
            throw new IllegalStateException(e);
        }
        // Called only after the providers exist, so FAApplication.onCreate and Picasso.get() find
        // PicassoProvider's context.
        super.onCreate();
    }
}
