/*
 * Gathers the app's dialog helpers, all built on AlertDialogBuilder so buttons share the palette
 * colour. An instance works as a small builder: setters store title, message and flags, and show()
 * turns them into an OK dialog with an optional cancel button. The static helpers show message and
 * error dialogs, option menus as a dialog or popup, and a language picker. The short-named
 * overloads and the WithDefaults methods, whose mask bits reset arguments to defaults, end in
 * showDialog. Menu helpers take two lists of labels and Runnable actions, matched by index.
 */
package it.nbf.jalvoro.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.connection.PrefStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseActivity;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.Collection;
import java.util.List;

import app.util2.Languages;

import app.util.Utility;

public class DialogUtils {

    /** Called when the user confirms a dialog built through the instance builder. */
    public interface ConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private String message;
    private String title;
    /**
     * True by default, so the dialog can be dismissed with back or an outside touch unless turned
     * off.
     */
    private boolean cancelable = true;
    private boolean showCancel;
    /**
     * May stay null; OK then only closes the dialog.
     */
    private ConfirmListener confirmListener;

    // Instance builder: new DialogUtils(ctx).setMessage(..).setTitle(..).show()
    public DialogUtils(Context context) {
        this.context = context;
    }

    public DialogUtils setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogUtils setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogUtils setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogUtils setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public DialogUtils setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * Builds a fresh AlertDialogBuilder in the default style on each call, so every show() opens a
     * separate dialog with the current settings.
     */
    public AlertDialog show() {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title).setMessage(message).setCancelable(cancelable);
        builder.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
            // The field is read at click time, not when show() ran, so the listener present when
            // OK is pressed is the one that runs.
            if (confirmListener != null) confirmListener.onConfirm();
        });
        if (showCancel) builder.setNegativeButton(R.string.btn_annulla, null);
        return builder.show();
    }

    /**
     * Sets the dialog window's width to width * f truncated to int, keeping its other layout
     * attributes by copying them first. For example, width 1080 and f 0.9f give 972 pixels.
     * Nothing happens when the dialog has no window.
     */
    public static final void setDialogWidth(Dialog dialog, int width, float f) {
        WindowManager.LayoutParams attributes;
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
            if (window == null) {
                attributes = null;
            } else {
                attributes = window.getAttributes();
            }
            layoutParams.copyFrom(attributes);
            layoutParams.width = (int) ((width * f));
            dialogWindow.setAttributes(layoutParams);
        }
    }

    /**
     * Reads the float dimension dialogWidthRatio, resolving references, and applies it to the
     * activity's screen width through setDialogWidth.
     */
    public static final void setDialogWidthRatio(Dialog dialog, BaseHeaderActivity baseHeaderActivity) {
        TypedValue typedValue = new TypedValue();
        baseHeaderActivity.getResources().getValue(R.dimen.dialogWidthRatio, typedValue, true);
        setDialogWidth(dialog, baseHeaderActivity.getScreenWidth(), typedValue.getFloat());
    }

    /**
     * Choosing entry i runs actions.get(i), so both lists must be in the same order and actions
     * must hold a Runnable for every name.
     */
    public static final void showMenu(View view, List names, final List actions, PrefStore.MenuType menuType) {
        switch (menuType) {
            case DIALOG: {
                // The plain dialog style also gets a close button; the centred style below does
                // not.
                AlertDialog.Builder builder = new AlertDialogBuilder(
                        view.getContext(), AlertDialogBuilder.DialogStyle.DEFAULT)
                        .setPositiveButton(R.string.menu_chiudi, null)
                        .setItems((CharSequence[]) ((Collection) names).toArray(new CharSequence[0]), (dialog, which) -> runActionAt(actions, dialog, which));
                builder.show();
                return;
            }
            case DIALOG_CENTERED:
                new AlertDialogBuilder(
                        view.getContext(), AlertDialogBuilder.DialogStyle.CENTERED)
                        .setItems((CharSequence[]) ((Collection) names).toArray(new CharSequence[0]), (dialog, which) -> runCenteredActionAt(actions, dialog, which))
                        .show();
                return;
            case POPUP:
                showPopupMenu(view, names, actions);
                return;
            default:
                // Reached only for a MenuType constant not handled above.
                throw new NoWhenBranchMatchedException();
        }
    }

    private static final void runActionAt(List actions, DialogInterface dialogInterface, int which) {
        ((Runnable) actions.get(which)).run();
    }

    private static final void runCenteredActionAt(List actions, DialogInterface dialogInterface, int index) {
        ((Runnable) actions.get(index)).run();
    }

    public static final void showConnectionError(Context context) {
        showDialog(context, context.getString(R.string.connection_ko_desc), context.getString(R.string.connection_ko), false);
    }

    public static final void showGenericError(Context context) {
        // Mask 6 sets bits 2 and 4, so the message becomes null and linkify false. showErrorDialog
        // then turns the null into "" and, finding it blank, uses lbl_erroreoperazione.
        showErrorDialogWithDefaults(context, null, false, 6, null);
    }

    public static final void showErrorMessage(Context context, String message) {
        // Mask 4 only resets linkify; the message is kept, but still falls back to the generic
        // text if blank.
        showErrorDialogWithDefaults(context, message, false, 4, null);
    }

    /**
     * Error dialogs have no title; a null or blank message such as "   " is replaced by the
     * generic lbl_erroreoperazione text.
     */
    public static final void showErrorDialog(Context context, String message, boolean linkify) {
        if (message == null) {
            message = "";
        }
        if (StringsKt.isBlank(message)) {
            message = context.getString(R.string.lbl_erroreoperazione);
        }
        showDialog(context, message, null, linkify);
    }

    // Bits of mask select which arguments fall back to their defaults.
    public static void showErrorDialogWithDefaults(Context context, String message, boolean linkify, int mask, Object marker) {
        if ((mask & 2) != 0) {
            message = null;
        }
        if ((mask & 4) != 0) {
            linkify = false;
        }
        showErrorDialog(context, message, linkify);
    }

    /**
     * Lists every language in Languages except the one stored under pref_lang as single choices;
     * picking one hands its code to Utility.changeLanguage.
     */
    public static final void showLanguageChooser(BaseActivity baseActivity) {
        final String[] a_langcode = Languages.CODES;
        final class LanguageLabelMapper extends Lambda<CharSequence> implements Function1<String, CharSequence> {
            public final CharSequence localizeLabel(String label) {
                String localizedLabel = Utility.getStringByLocale(baseActivity, R.string.lbl_cambialingua, label);
                return localizedLabel;
            }

            @Override
            public CharSequence invoke(String item) {
                return localizeLabel(item);
            }

            LanguageLabelMapper() {
                super(1);
            }
        }
        // The title joins, with " | ", the lbl_cambialingua text fetched through
        // Utility.getStringByLocale for each code. A limit of -1 means no truncation, so the "..."
        // marker is not used.
        String languageCode = ArraysKt.joinToString(a_langcode, " | ", "", "", -1, "...", new LanguageLabelMapper());
        // Is -1 when the stored code is not in CODES, including the empty default; then nothing is
        // skipped.
        final int currentIndex = ArraysKt.indexOf(a_langcode, PrefStore.Companion.getString("pref_lang", ""));
        String[] names = Languages.NAMES;
        // One slot less than NAMES when the current language is among them and gets skipped.
        int length = currentIndex >= 0 ? names.length - 1 : names.length;
        final String[] visibleNames = new String[length];
        final String[] visibleLangCodes = new String[length];
        int count = 0;
        // Every language except the current one is offered.
        for (int index = 0; index < names.length; index++) {
            // Example: with four languages and current index 1, indexes 0, 2 and 3 fill slots 0, 1
            // and 2. One count keeps both arrays aligned, which relies on NAMES and CODES listing
            // languages in the same order.
            if (index != currentIndex) {
                visibleNames[count] = Languages.NAMES[index];
                visibleLangCodes[count] = Languages.CODES[index];
                count++;
            }
        }
        // No item is checked, since visibleNames excludes the current language.
        new AlertDialogBuilder(baseActivity, AlertDialogBuilder.DialogStyle.SMALL_TITLE).setTitle(languageCode)
                .setSingleChoiceItems(visibleNames, -1, (dialogInterface, which) -> changeLanguage(visibleLangCodes, baseActivity, dialogInterface, which)).setNegativeButton(baseActivity.getString(R.string.menu_chiudi), null).create().show();
    }

    private static final void changeLanguage(String[] visibleLangCodes, BaseActivity baseActivity, DialogInterface dialogInterface, int which) {
        // which indexes the filtered list, so the code must come from visibleLangCodes rather than
        // CODES.
        Utility.changeLanguage(visibleLangCodes[which], baseActivity);
    }

    public static final void showResourceDialog(Context context, int messageRes, int titleRes, boolean linkify) {
        showDialog(context, context.getString(messageRes), context.getString(titleRes), linkify);
    }

    public static final void showDialog(Context context, String message, String title, boolean linkify) {
        // Mask 2 selects the DEFAULT style. Title may be null, as showErrorDialog passes, and the
        // OK button only closes the dialog.
        new AlertDialogBuilder(context, null, 2, null).setLinkify(linkify).setTitle(title).setMessage(message).setPositiveButton(R.string.btn_ok, null).show();
    }

    public static void showResourceDialogWithDefaults(Context context, int messageRes, int titleRes, boolean linkify, int mask, Object marker) {
        // Only bit 8 is checked here; other bits leave the arguments as given.
        if ((mask & 8) != 0) {
            linkify = false;
        }
        showResourceDialog(context, messageRes, titleRes, linkify);
    }

    public static void showDialogWithDefaults(Context context, String message, String title, boolean linkify, int mask, Object marker) {
        // Bits 2, 4 and 8 reset message, title and linkify; for example, mask 12 keeps the message
        // and clears title and linkify.
        if ((mask & 2) != 0) {
            message = null;
        }
        if ((mask & 4) != 0) {
            title = null;
        }
        if ((mask & 8) != 0) {
            linkify = false;
        }
        showDialog(context, message, title, linkify);
    }

    public static final void showPopupMenu(View view, List names, List actions) {
        Context context = view.getContext();
        PopupMenu themedPopupMenu = new PopupMenu(
                context,
                view);
        int index = 0;
        for (Object item : names) {
            int next = index + 1;
            // index turns negative only when the int counter overflows, and throwIndexOverflow
            // then throws before a wrong position is bound.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // Copied into a per-iteration local because the lambda needs an effectively final
            // value.
            int position = index;
            themedPopupMenu.getMenu().add((CharSequence) item).setOnMenuItemClickListener(menuItem -> handleMenuItemClick(actions, position, menuItem));
            index = next;
        }
        themedPopupMenu.show();
    }

    private static final boolean handleMenuItemClick(List actions, int index, MenuItem menuItem) {
        ((Runnable) actions.get(index)).run();
        // Returning true marks the click as handled.
        return true;
    }

    // The names and shorter forms other callers use
    public static void showDialog(Context context, String message, String title) {
        showDialog(context, message, title, false);
    }

    public static void showResourceDialog(Context context, int messageRes, int titleRes) {
        showResourceDialog(context, messageRes, titleRes, false);
    }

    public static void showMessage(Context context, String message) {
        // A message with no title and no links; showAlert and showAlertDialog forward here.
        showDialog(context, message, null, false);
    }

    public static void showAlert(Context context, String message) {
        showMessage(context, message);
    }

    public static void showAlertDialog(Context context, String message) {
        showMessage(context, message);
    }

    public static void showErrorDialog(Context context, String message) {
        showErrorDialog(context, message, false);
    }

    public static void showError(Context context, String message) {
        showErrorDialog(context, message, false);
    }

    public static void showErrorDialog(Context context) {
        // The message-less error overloads all show the generic error text through
        // showGenericError.
        showGenericError(context);
    }

    public static void showError(Context context) {
        showGenericError(context);
    }

    public static void showGenericErrorDialog(Context context) {
        showGenericError(context);
    }

    public static void showUnexpectedError(Context context) {
        showGenericError(context);
    }

    public static void showNoConnection(Context context) {
        showConnectionError(context);
    }

    public static void showNoConnectionDialog(Context context) {
        showConnectionError(context);
    }

    public static void showParamError(Context context) {
        showErrorDialog(context, context.getString(R.string.msg_alert_parametri_non_validi), false);
    }
}
