package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.ItemViewHolder;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.movimenti.MovimentoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Refer a friend, the card's referrals and the user's movements, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AmicoReferenzeMovimentiTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        prefs().edit().clear().commit();
    }

    @Test
    public void invitingAFriendByEmailSendsTheAddressAndShowsTheAnswer() throws Exception {
        AmicoActivity amico = open(AmicoActivity.class, "AMICO");
        ((EditText) amico.findViewById(R.id.amico_txtEmail)).setText("giulia.verdi@example.com");
        amico.findViewById(R.id.amico_btnEmail).performClick();

        // the screen asks for confirmation, then sends the invitation
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog answer = (AlertDialog) waitForDialog(d -> d instanceof AlertDialog
                && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().length() > 0);
        assertEquals(amico.getString(R.string.lbl_opeeseguitacorrettamente),
                ((TextView) answer.findViewById(android.R.id.message)).getText().toString());

        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", ((EditText) amico.findViewById(R.id.amico_txtEmail)).getText().toString());
    }

    @Test
    public void emptyEmailIsStoppedByTheScreen() throws Exception {
        AmicoActivity amico = open(AmicoActivity.class, "AMICO");
        amico.findViewById(R.id.amico_btnEmail).performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(amico.getString(R.string.msg_alert_emailamico),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void referralsListShowsTheCardsRows() throws Exception {
        ReferenzeActivity referenze = open(ReferenzeActivity.class, "REFERENZE");
        RecyclerView list = referenze.findViewById(R.id.rv);
        waitFor(() -> rows(list, R.layout.referenzaitem).size() == 5);
        assertEquals("Anna Bianchi / anna.bianchi@example.com", rows(list, R.layout.referenzaitem).get(0));

        // the "load more" row asks for the second block
        loadMore(list);
        waitFor(() -> rows(list, R.layout.referenzaitem).size() == 6);
        assertEquals("Elena Blu / elena.blu@example.com", rows(list, R.layout.referenzaitem).get(5));
    }

    @Test
    public void movementsListTheUsersMovementsAndATabNarrowsThem() throws Exception {
        MovimentoActivity movimenti = open(MovimentoActivity.class, "MOVIMENTI");
        RecyclerView list = movimenti.findViewById(R.id.rv_movimento);
        // points (first tab): mario's newest five R movements
        waitFor(() -> rows(list, R.layout.movimentoitem).size() == 5);
        assertTrue(rows(list, R.layout.movimentoitem).get(0).startsWith("Acquisto / 01/05/2024 18:20"));

        // credit tab: his two P movements
        ItemViewHolder tabs = bind(list, 0);
        tabs.itemView.findViewById(R.id.btn2).performClick();
        waitFor(() -> rows(list, R.layout.movimentoitem).size() == 2);
        assertTrue(rows(list, R.layout.movimentoitem).get(0).startsWith("Pagamento con credito"));
        assertTrue(rows(list, R.layout.movimentoitem).get(1).startsWith("Ricarica"));
    }

    // ---- the way through the screens ----

    /** Logs mario in with his saved login, then opens the menu entry as the slide menu does. */
    private static <T extends Activity> T open(Class<T> screen, String code) throws Exception {
        prefs().edit().putString("pref_login", "mario.rossi@example.com").putString("pref_password", "mario123").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !prefs().getString("pref_idmenu", "").isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        main.openActivityByCode(code);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Each row of the layout, bound as the list binds it: its texts joined by " / ". */
    private static List<String> rows(RecyclerView list, int layout) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != layout) continue;
            List<String> texts = new ArrayList<>();
            texts(bind(list, i).itemView, texts);
            rows.add(String.join(" / ", texts));
        }
        return rows;
    }

    private static void loadMore(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        firstText(bind(list, last).itemView).performClick();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static ItemViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<ItemViewHolder> adapter = (RecyclerView.Adapter<ItemViewHolder>) list.getAdapter();
        ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static Dialog waitForDialog(DialogCondition condition) throws Exception {
        Dialog[] found = new Dialog[1];
        waitFor(() -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0].isShowing() && condition.holds(found[0]));
        return found[0];
    }

    /** Runs the main looper until the condition holds: the replies come from Dispatchers.IO, then Main. */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for the server's reply");
    }

    private interface Condition {
        boolean holds();
    }

    private interface DialogCondition {
        boolean holds(Dialog dialog);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
