/*
 * Keeps named image slots whose image source lives in the preference store, and shows each slot's
 * image in an ImageView or on a MaterialButton. Each slot reads two entries: the value under its
 * key, which is a file name or a url, and a full url under the key plus _url. resolveUrl
 * reconciles the two. showIn and applyToButton then either use the slot's bundled drawable or load
 * the resolved url through ImageLoader. downloadAll passes every slot's stored value, with the
 * slot's key, to ImageUtility.cacheRemoteImage.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.button.MaterialButton;

import app.connection.PrefStore;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.ImageLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import coil.size.Size;

// setting icon resource as key in shared preferences and also logo url
public final class IconCache {

    /**
     * Used for drawable and resource lookup and handed to ImageUtility; it is held for the cache's
     * lifetime.
     */
    private final Context context;
    /**
     * The log tag is the simple class name, IconCache.
     */
    private final String tag;

    // ===== Named, typed slots =====
    public final IconSlot menuLogo  = new IconSlot("pref_menulogo", R.drawable.logo_menu);
    public final IconSlot menuIcon  = new IconSlot("pref_menuicon", R.drawable.ic_menu);
    public final IconSlot backIcon  = new IconSlot("pref_backicon", R.drawable.ic_back);
    public final IconSlot actionIcon    = new IconSlot("pref_actionicon", R.drawable.ic_action);
    public final IconSlot refreshIcon   = new IconSlot("pref_refreshicon", R.drawable.ic_refresh);
    /**
     * aziendaLogo and aziendaLogoSplash share one fallback drawable but keep separate keys, so
     * each can point to its own image.
     */
    public final IconSlot aziendaLogo = new IconSlot("pref_aziendalogo", R.drawable.logo);
    public final IconSlot aziendaLogoSplash = new IconSlot("pref_aziendalogosplash", R.drawable.logo);
    public final IconSlot infoLogo  = new IconSlot("pref_infologo", R.drawable.logo_informazioni);

    public IconCache(@NonNull Context context) {
        this.context = context;
        this.tag = IconCache.class.getSimpleName();
    }

    // Single point of access to the preference store
    private PrefStore getPrefsStore() {
        return PrefStore.INSTANCE;
    }

    /**
     * Refreshes all eight slots in order, each from its own stored value, which is passed as it
     * is, blank included.
     */
    public void downloadAll() {
        CrashLog.info(tag, "downloading app logos and icons");
        menuLogo.loadDefault();
        menuIcon.loadDefault();
        backIcon.loadDefault();
        actionIcon.loadDefault();
        refreshIcon.loadDefault();
        aziendaLogo.loadDefault();
        aziendaLogoSplash.loadDefault();
        infoLogo.loadDefault();
    }

    // ===== Slot object you can push around =====
    public final class IconSlot {
        private final String prefKey;   // "pref_menulogo" / "pref_menuicon"
        private final int fallbackRes;  // default resource to use if none cached
        private boolean enabled = true; // when false, the stored url is used even if blank

        public IconSlot(String prefKey, int fallbackRes) {
            this.prefKey = prefKey;
            this.fallbackRes = fallbackRes;
        }

        // ===== Public API =====

        /** The preference key the slot's file name is stored under */
        public String getKey() {
            return prefKey;
        }

        /**
         * Download/refresh the icon at 'url' for this slot.
         *
         * @return this slot for chaining
         */
        public IconSlot load(@NonNull String url) {
            // Delegates to ImageUtility.cacheRemoteImage with this slot's key; the slot itself
            // writes no preference here.
            ImageUtility.cacheRemoteImage(context,url,prefKey);                              // load image
            return this;
        }

        public IconSlot loadDefault() {                                 // reload from the value stored in preferences
            // The stored value may be a file name rather than a url; it is passed on unchanged.
            String url = readPref();
            return load(url);
        }

        // ===== Accessors =====
        public String getPrefKey() { return prefKey; }

        /**
         * Shows this slot's image in 'iv', falling back to the bundled resource.
         *
         * @return this slot for chaining
         */
        public IconSlot showIn(@NonNull ImageView iv) {
            // Both values are read from the preference store on every call, so the latest stored
            // entries are always used.
            String filename = fileName();
            String sUrl = resolveUrl();

            // Fallback rule: the bundled drawable is used when the stored file is a built-in
            // asset, or when file name and url are both blank and the slot is enabled. A disabled
            // slot with blank values takes the else branch and loads the empty url.
            if (isBuiltinAsset(filename, sUrl) ||
                    (StringsKt.isBlank(filename) &&
                    StringsKt.isBlank(sUrl) &&
                    enabled)
            ) {
                Drawable drwResult = AppCompatResources.getDrawable(context, fallbackRes);
                // If the drawable can't be found, the view is left as it is.
                if (drwResult != null) ImageLoader.loadImageIntoWithDefaults$default(drwResult, iv, null, null, false, null, 60, null);
            } else {
                // The remote image is kept at its original size and fitted into the view.
                ImageLoader.loadImageIntoWithDefaults$default(sUrl, iv, Size.ORIGINAL, ImageView.ScaleType.FIT_CENTER, false, null, 48, null);
            };
            return this;
        }

        public IconSlot applyToButton(@NonNull MaterialButton btn, int defaultImage) {
            String filename = fileName();
            String url = resolveUrl();

            // Same fallback rule as showIn.
            if (isBuiltinAsset(filename, url) ||
                    (StringsKt.isBlank(filename) &&
                    StringsKt.isBlank(url) &&
                    enabled)
            ) {
                Drawable drwResult = AppCompatResources.getDrawable(context, fallbackRes);
                if (drwResult != null) btn.setIcon(drwResult);
            } else {
                // applyIcon receives the loaded drawable and falls back to the defaultImage
                // resource when it is null; fallbackRes is not used on this path.
                ImageLoader.loadImageAsync(
                        url,
                        btn.getContext(),
                        resultDrawable -> applyIcon(btn, defaultImage, (Drawable) resultDrawable)
                );
            }
            return this;
        }

        /**
         * Disabling changes only the blank case in showIn and applyToButton: there is no bundled
         * fallback, and the empty url is loaded instead.
         */
        public IconSlot setEnabled(boolean enabled) { this.enabled = enabled; return this; }

        /** File name part of the stored value if it is a url, otherwise the stored value itself. */
        private String fileName() {
            String sUrl = readPref();
            if (URLUtil.isValidUrl(sUrl)) {
                // Keeps the text after the last slash, searching from the end; for example, a url
                // ending in /img/menu.png gives menu.png.
                sUrl = sUrl.substring(StringsKt.lastIndexOf(sUrl, '/', StringsKt.getLastIndex(sUrl), false) + 1); // isolate filename
            }
            return sUrl;
        }

        private String readPref() {
            return getPrefsStore().getString(prefKey);
        }

        private String resolveUrl() {
            // The full url is stored under the slot key plus _url, alongside the file name stored
            // under the key itself.
            String storedUrl = getPrefsStore().getString(prefKey + "_url");
            String pref = readPref();

            // SANITY CHECK
            if (StringsKt.isBlank(storedUrl) && StringsKt.isBlank(pref)) return "";
            // File name of the stored url. With no slash, lastIndexOf gives -1, so the whole
            // string is kept. For example, a stored url ending /img/menu.png and a stored value of
            // menu.png match, and the stored url is returned.
            String filename = storedUrl.substring(StringsKt.lastIndexOf(storedUrl, '/', StringsKt.getLastIndex(storedUrl), false) + 1);
            if (Intrinsics.areEqual(pref, filename)) return storedUrl; // s_url
            // Otherwise, a stored value that is itself a valid url wins.
            if (URLUtil.isValidUrl(pref)) return pref;
            // something is failed
            CrashLog.error(tag, context + "ERRORE getUrl: prefkey|filename|s_url = " + prefKey + "|" + pref + "|" + storedUrl);
            // When neither value fits the other, the _url entry is cleared and an empty url is
            // returned.
            storeUrl("");
            return "";
        }

        private boolean isBuiltinAsset(String filename, String url) {
            // True only when the file name equals one of four fixed asset names and the url ends
            // with that same name. Two of the names carry a .png extension and two do not, and
            // matching is case-sensitive.
            return (Intrinsics.areEqual(filename,"FidelityApp_menu-25.png") && StringsKt.endsWith(url,"FidelityApp_menu-25.png",false)) ||
                (Intrinsics.areEqual(filename,"FidelityApp_back-25.png") && StringsKt.endsWith(url,"FidelityApp_back-25.png",false)) ||
                (Intrinsics.areEqual(filename,"FidelityApp_upload-25") && StringsKt.endsWith(url,"FidelityApp_upload-25",false)) ||
                (Intrinsics.areEqual(filename,"FidelityApp_reload-25") && StringsKt.endsWith(url,"FidelityApp_reload-25",false));
        }

        private void applyIcon(@NonNull MaterialButton btn, int defaultImage, @Nullable Drawable resultDrawable) {
            // The context's theme, not the button's, is used to resolve theme attributes in the
            // default drawable.
            Resources res = context.getResources();
            Resources.Theme theme = context.getTheme();
            btn.setIcon(resultDrawable == null
                ? ResourcesCompat.getDrawable(res, defaultImage, theme)
                : resultDrawable);
        }

        private IconSlot storeUrl(String url) {
            // Only the _url entry is written; the file name under the key itself is left
            // unchanged.
            getPrefsStore().putString(prefKey + "_url", url);
            return this;
        }
    }
}
