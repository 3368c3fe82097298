/*
 * Binds premioesito_layout: a RelativeLayout root with a content LinearLayout, a forward button,
 * eight text views and the slide menu. The inflate overloads build the tree from the resource and
 * pass it to bind. bind looks up each required child in a fixed order and creates the binding only
 * when all eleven are found. On the first miss it stops and throws a NullPointerException that
 * names the missing ID. The root and container fields hold the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

/**
 * View binding for premioesito_layout.
 */
public final class PremioEsitoBinding implements ViewBinding {
    /**
     * Holds the same RelativeLayout as container.
     */
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnAvanti;
    /**
     * Maps to premioesito_Layout, a child of the root, unlike container, which is the root itself.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final TextView descrEsito;
    @NonNull
    public final TextView descrPremio;
    @NonNull
    public final TextView errors;
    @NonNull
    public final TextView messaggio01;
    @NonNull
    public final TextView messaggio02;
    @NonNull
    public final TextView note;
    @NonNull
    public final TextView punti;
    @NonNull
    public final TextView saldo;
    @NonNull
    public final SlideMenu slideMenu;

    /**
     * Takes rootView and container separately, but bind passes the root for both.
     */
    private PremioEsitoBinding(@NonNull RelativeLayout rootView,
                               @NonNull Button btnAvanti,
                               @NonNull LinearLayout contentLayout,
                               @NonNull RelativeLayout container,
                               @NonNull TextView descrEsito,
                               @NonNull TextView descrPremio,
                               @NonNull TextView errors,
                               @NonNull TextView messaggio01,
                               @NonNull TextView messaggio02,
                               @NonNull TextView note,
                               @NonNull TextView punti,
                               @NonNull TextView saldo,
                               @NonNull SlideMenu slideMenu) {
        this.rootView = rootView;
        this.btnAvanti = btnAvanti;
        this.contentLayout = contentLayout;
        this.container = container;
        this.descrEsito = descrEsito;
        this.descrPremio = descrPremio;
        this.errors = errors;
        this.messaggio01 = messaggio01;
        this.messaggio02 = messaggio02;
        this.note = note;
        this.punti = punti;
        this.saldo = saldo;
        this.slideMenu = slideMenu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremioEsitoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremioEsitoBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attach is false, so only layout parameters come from parent. Adding happens below on
        // request, which requires a non-null parent.
        View view = inflater.inflate(R.layout.premioesito_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PremioEsitoBinding bind(@NonNull View rootView) {
        // Set to the first ID not found on each path that ends in the throw.
        int id;

        // Lookups stop at the first miss, so the reported ID depends on this order. If note and
        // saldo are both absent, for example, the message names premioesito_txtNote.
        Button btnAvanti = ViewBindings.findChildViewById(rootView, R.id.premioesito_btnAvanti);
        if (btnAvanti == null) id = R.id.premioesito_btnAvanti;
        else {
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.premioesito_Layout);
            if (contentLayout == null) id = R.id.premioesito_Layout;
            else {
                // The cast runs after contentLayout is found, and it throws ClassCastException if
                // the root is not a RelativeLayout.
                RelativeLayout container = (RelativeLayout) rootView;
                TextView descrEsito = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtDescrEsito);
                if (descrEsito == null) id = R.id.premioesito_txtDescrEsito;
                else {
                    TextView descrPremio = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtDescrPremio);
                    if (descrPremio == null) id = R.id.premioesito_txtDescrPremio;
                    else {
                        TextView errors = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtErrors);
                        if (errors == null) id = R.id.premioesito_txtErrors;
                        else {
                            TextView messaggio01 = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtMessaggio01);
                            if (messaggio01 == null) id = R.id.premioesito_txtMessaggio01;
                            else {
                                TextView messaggio02 = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtMessaggio02);
                                if (messaggio02 == null) id = R.id.premioesito_txtMessaggio02;
                                else {
                                    TextView note = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtNote);
                                    if (note == null) id = R.id.premioesito_txtNote;
                                    else {
                                        TextView punti = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtPunti);
                                        if (punti == null) id = R.id.premioesito_txtPunti;
                                        else {
                                            TextView saldo = ViewBindings.findChildViewById(rootView, R.id.premioesito_txtSaldo);
                                            if (saldo == null) id = R.id.premioesito_txtSaldo;
                                            else {
                                                 // The slide menu is checked last, so it is reported
                                                 // only when every other view is present.
                                                 SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, R.id.slideMenu_layout);
                                                 if (slideMenu == null) id = R.id.slideMenu_layout;
                                                 else return new PremioEsitoBinding(container,
                                                         btnAvanti, contentLayout, container,
                                                         descrEsito, descrPremio,
                                                         errors, messaggio01, messaggio02, note,
                                                         punti, saldo, slideMenu);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the ID into its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
