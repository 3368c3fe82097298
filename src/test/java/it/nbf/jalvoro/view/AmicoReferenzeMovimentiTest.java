package it.nbf.jalvoro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static it.nbf.jalvoro.Screens.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.movimenti.MovimentoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // The reset comes before each test so requests made by an earlier test do not change what
        // this one sees. Clearing the preferences removes any login saved before.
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
        // The answer is picked by a condition, not with getLatestDialog, so the confirmation just
        // clicked is not taken for it. The message must also be non-empty, so a dialog without
        // text does not count.
        AlertDialog answer = (AlertDialog) waitForDialog(d -> d instanceof AlertDialog
                && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().length() > 0);
        assertEquals(amico.getString(R.string.lbl_opeeseguitacorrettamente),
                ((TextView) answer.findViewById(android.R.id.message)).getText().toString());

        // Closing the answer clears the email field. Idling the main looper lets the click's work
        // run before the field is read.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", ((EditText) amico.findViewById(R.id.amico_txtEmail)).getText().toString());
    }

    @Test
    public void emptyEmailIsStoppedByTheScreen() throws Exception {
        AmicoActivity amico = open(AmicoActivity.class, "AMICO");
        // With no address typed, the screen shows its own alert. The null next-started activity on
        // the application shows that nothing was opened or sent.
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
        // Rows come in blocks: the first reply gives five referral rows, one load-more adds a
        // sixth, and the next load-more gets an error from the server.
        waitUntil(() -> rows(list, R.layout.referenzaitem).size() == 5);
        assertEquals("Anna Bianchi / anna.bianchi@example.com", rows(list, R.layout.referenzaitem).get(0));

        // the "load more" row asks for the second block
        loadMore(list);
        waitUntil(() -> rows(list, R.layout.referenzaitem).size() == 6);
        assertEquals("Elena Blu / elena.blu@example.com", rows(list, R.layout.referenzaitem).get(5));

        // past the last block the server answers an error, as for the events: the list ends with its no-data row
        loadMore(list);
        String noData = referenze.getString(R.string.lbl_nessundatopresente);
        // After the failing load, the list's last item is bound and searched for the no-data
        // label, because that row replaces further referrals.
        waitUntil(() -> texts(bind(list, list.getAdapter().getItemCount() - 1)).contains(noData));
    }

    @Test
    public void tappingAReferralListsTheReferralsOfItsCard() throws Exception {
        ReferenzeActivity referenze = open(ReferenzeActivity.class, "REFERENZE");
        RecyclerView list = referenze.findViewById(R.id.rv);
        waitUntil(() -> rows(list, R.layout.referenzaitem).size() == 5);
        // Tapping a referral opens another ReferenzeActivity for that referral's card. That list
        // holds a single row.
        rowOf(list, "Anna Bianchi").performClick();

        // Anna's card is below mario's in the referral tree: her own referrals
        ReferenzeActivity anna = next(referenze, ReferenzeActivity.class);
        RecyclerView annas = anna.findViewById(R.id.rv);
        waitUntil(() -> rows(annas, R.layout.referenzaitem).size() == 1);
        assertEquals("Marco Rosa / marco.rosa@example.com", rows(annas, R.layout.referenzaitem).get(0));
    }

    @Test
    public void movementsListTheUsersMovementsAndATabNarrowsThem() throws Exception {
        MovimentoActivity movimenti = open(MovimentoActivity.class, "MOVIMENTI");
        RecyclerView list = movimenti.findViewById(R.id.rv_movimento);
        // points (first tab): mario's newest five R movements
        waitUntil(() -> rows(list, R.layout.movimentoitem).size() == 5);
        // startsWith is used because a movement row holds more texts after its description, date
        // and time.
        assertTrue(rows(list, R.layout.movimentoitem).get(0).startsWith("Acquisto / 01/05/2024 18:20"));

        // credit tab: his two P movements
        bind(list, 0).findViewById(R.id.btn2).performClick();
        // The tab buttons sit in the list's first item. Tapping btn2 there makes the list reload
        // with two credit rows in place of five.
        waitUntil(() -> rows(list, R.layout.movimentoitem).size() == 2);
        assertTrue(rows(list, R.layout.movimentoitem).get(0).startsWith("Pagamento con credito"));
        assertTrue(rows(list, R.layout.movimentoitem).get(1).startsWith("Ricarica"));
    }

    // ---- the way through the screens ----

    /** Logs mario in with his saved login, then opens the menu entry as the slide menu does. */
    private static <T extends Activity> T open(Class<T> screen, String code) {
        MainActivity main = loginThroughMain("mario.rossi@example.com", "mario123");
        // Clearing the started activities left by the login means only the screen opened by
        // openActivityByCode is queued for next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.openActivityByCode(code);
        return next(main, screen);
    }

    /** Each row of the layout, bound as the list binds it: its texts joined by " / ". */
    private static List<String> rows(RecyclerView list, int layout) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Items whose view type differs from the layout id are skipped, such as load-more or
            // no-data rows. This only works because the adapter uses layout ids as view types.
            if (list.getAdapter().getItemViewType(i) != layout) continue;
            rows.add(String.join(" / ", texts(bind(list, i))));
        }
        return rows;
    }

    private static void loadMore(RecyclerView list) {
        // The last adapter position is taken as the load-more row. Its first TextView is the
        // target of the tap.
        int last = list.getAdapter().getItemCount() - 1;
        firstText(bind(list, last)).performClick();
    }

    private static TextView firstText(View view) {
        // Search is depth-first in child order. A Button counts, since it extends TextView. The
        // result is null when no TextView exists under the view.
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
