package it.nbf.jalvoro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiRequest;
import app.api.RequestClient;
import app.connection.PrefStore;
import app.jalvoro.model.BookingForm;
import app.jalvoro.model.LoginXmlHandler;
import it.nbf.jalvoro.view.MainActivity;
import it.nbf.jalvoro.view.PreferenceActivity;
import it.nbf.jalvoro.view.login.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;

/** The tests' way through the screens: logging in, opening a menu entry, waiting for the stand-in server, reading views. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds: the replies come from Dispatchers.IO, then Main. */
    public static void waitUntil(BooleanSupplier done) {
        // The deadline is 10 s of wall time. Replies arrive from another thread, so the wait must
        // be in real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the server's reply");
            // Each pass moves the main looper's clock on by 20 ms, running whatever the replies
            // posted to Main.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next screen that any activity starts, once it starts. */
    public static Intent nextStarted() {
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns. It is kept in the reference so
        // that the value tested is the value returned.
        waitUntil(() -> next.updateAndGet(i -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next.get();
    }

    /** The next screen that this activity starts, once it starts. */
    public static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> shadowOf(activity).getNextStartedActivity()) != null);
        return next.get();
    }

    /** The latest dialog, once one shows that fits. */
    public static Dialog waitForDialog(java.util.function.Predicate<Dialog> fits) {
        // The latest dialog is read again on each pass, because a newer one can replace it while
        // waiting.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && fits.test(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    /** Saved credentials: MainActivity logs in and writes the menu; the screens open from it by code. */
    public static MainActivity loginThroughMain(String user, String pwd) {
        PrefStore.instance.putString("pref_login", user);
        PrefStore.instance.putString("pref_password", pwd);
        // The menu is emptied first, so the wait below ends only on the menu that this login
        // writes.
        PrefStore.instance.putString("pref_idmenu", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !PrefStore.instance.getString("pref_idmenu", "").isEmpty());
        // Drops the screen MainActivity starts after logging in, so that nextStarted(main) sees
        // only what the test opens.
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** Logs in as MainActivity does (pref_login/pref_password, LOGIN, LoginXmlHandler); the parsed reply. */
    public static LoginXmlHandler login(String user, String pwd) {
        PrefStore.instance.putString("pref_login", user);
        PrefStore.instance.putString("pref_password", pwd);
        // Created but not started: the activity only lends its lifecycle to the request.
        PreferenceActivity host = Robolectric.buildActivity(PreferenceActivity.class).create().get();
        AtomicReference<Document> reply = new AtomicReference<>();
        RequestClient.sendWithLifecycle(host.getLifecycle(), new ApiRequest.LoginRequest(), reply::set);
        // reply::set runs on the main looper, which waitUntil drives.
        waitUntil(() -> reply.get() != null);
        LoginXmlHandler login = new LoginXmlHandler(host);
        login.setDocument(reply.get());
        login.parse();
        return login;
    }

    /** Logs in (see login); returns the menu entry [code]. */
    public static BookingForm menuEntry(String user, String pwd, String code) {
        for (Object item : login(user, pwd).getSections()) {
            // Assumes every section is a BookingForm; any other type throws ClassCastException.
            if (code.equals(((BookingForm) item).getTypeCode())) return (BookingForm) item;
        }
        throw new AssertionError("no " + code + " menu entry");
    }

    /** No saved user: MainActivity sends STARTUP and opens the login screen. */
    public static LoginActivity startToLogin() {
        // With no saved user, MainActivity opens the login screen instead of logging in.
        prefs().edit().clear().commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** The screen [from] starts next, once it starts, created from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen as its menu entry does (BaseHeaderActivity.launchMenuItem's extras). */
    public static <T extends Activity> T open(Class<T> screen, BookingForm item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("PARAM_MENUITEM", item)
                .putExtra("TITOLO", item.getSubtitle())
                .putExtra("PARAM01", item.getParam02())
                .putExtra("PARAM02", item.getParam03())
                .putExtra("PARAM03", item.getParam04())
                .putExtra("PARAM04", item.getParam05())
                .putExtra("PARAM05", item.getParam06())
                .putExtra("PARAM06", item.getParam07());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts the view and its children show, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The list, laid out tall enough to hold every row. */
    public static RecyclerView laidOut(RecyclerView list) {
        // An exact 20000 px height lets the list lay out every row at once, as long as the rows
        // fit in 20000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Clicks the view under [parent] showing [text], or its nearest clickable parent. */
    public static void tap(View parent, String text) {
        View view = find(parent, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The text view under [view] that shows [text], or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first: returns the first EditText found, or null.
     */
    public static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row at [position], bound as the list binds it (in a FrameLayout: some lists have no layout manager). */
    @SuppressWarnings("unchecked")
    public static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh FrameLayout is the parent, so no layout manager is needed. The row is not
        // attached to the list, and each call builds a new holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Every row of the list, bound as the list binds it. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Every row is bound, not just the visible ones. Clicks on these copies still reach the
        // listeners set while binding.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(bind(list, i));
        return rows;
    }

    /** The bound row (its root) holding the text. */
    public static View rowOf(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (find(row, text) != null) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The text view itself in the bound rows (where a load-more row listens). */
    public static View textOf(RecyclerView list, String text) {
        for (View row : rows(list)) {
            View found = find(row, text);
            if (found != null) return found;
        }
        throw new AssertionError("no text " + text);
    }

    /** The list's laid-out child that shows the text, scrolling down to it. */
    public static View rowWithText(RecyclerView rv, String text) {
        // Starts from the top, so a row above the current scroll position is found too.
        rv.scrollToPosition(0);
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // At most 20 half-height scrolls. A list with zero height never moves and fails after 20
        // passes.
        for (int scrolls = 0; scrolls < 20; scrolls++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
            }
            rv.scrollBy(0, rv.getHeight() / 2);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The pelrevex form row's input whose label is [label], or null while the form has no such row. */
    public static EditText field(Activity activity, int listId, String label) {
        ViewGroup list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.pelrevex_inputtext_txt);
            EditText input = row.findViewById(R.id.pelrevex_inputtext_et);
            // Rows without the single-line ids are tried as text-area rows.
            if (title == null) {
                title = row.findViewById(R.id.pelrevex_inputtextarea_txt);
                input = row.findViewById(R.id.pelrevex_inputtextarea_et);
            }
            if (title != null && title.getText().toString().equals(label)) return input;
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String pref(String key) {
        // A missing key reads as "".
        return prefs().getString(key, "");
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
