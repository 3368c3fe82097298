/*
 * Binds premioindirizzo_layout, a LinearLayout root holding a forward button and a RecyclerView.
 * The inflate overloads create the tree and pass it to bind. bind finds the button and then the
 * list, constructing the binding only when both exist and otherwise throwing a
 * NullPointerException that names the first missing ID. The root and container fields refer to the
 * same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

/**
 * View binding for premioindirizzo_layout.
 */
public final class PremioIndirizzoBinding implements ViewBinding {
    /**
     * Holds the same LinearLayout as container.
     */
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAvanti;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;

    private PremioIndirizzoBinding(@NonNull LinearLayout rootView,
                                   @NonNull Button btnAvanti,
                                   @NonNull LinearLayout container,
                                   @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnAvanti = btnAvanti;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremioIndirizzoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremioIndirizzoBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated with attach false, so parent only supplies layout parameters. The view is added
        // below on request, which needs a non-null parent.
        View view = inflater.inflate(R.layout.premioindirizzo_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PremioIndirizzoBinding bind(@NonNull View rootView) {
        int id;

        // The button is checked first, so if both views are absent the message names
        // premioindirizzo_btnAvanti.
        Button btnAvanti = ViewBindings.findChildViewById(rootView, R.id.premioindirizzo_btnAvanti);
        if (btnAvanti == null) id = R.id.premioindirizzo_btnAvanti;
        else {
            // The cast runs after the button is found, and a root that is not a LinearLayout
            // throws ClassCastException here.
            LinearLayout container = (LinearLayout) rootView;

            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.premioindirizzo_rv);
            if (recyclerView == null) id = R.id.premioindirizzo_rv;
            else {
                // container fills both the root and the container slots.
                return new PremioIndirizzoBinding(container,
                        btnAvanti,
                        container,
                        recyclerView);
            }
        }
        // getResourceName gives the package-qualified name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
