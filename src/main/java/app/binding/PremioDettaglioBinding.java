/*
 * Binds premiodettaglio_layout, a LinearLayout that holds an image slider, a spacer, an action row
 * with icon and label, and several text fields. The inflate overloads create the tree from the
 * layout resource and pass it to bind. bind looks up ten required children in a fixed order,
 * binding the slider through its own ImageSliderBinding, and constructs the object only when every
 * lookup succeeds. The first missing child ends the search and is reported by name in a
 * NullPointerException. The root and container fields refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;

/**
 * View binding for premiodettaglio_layout.
 */
public final class PremioDettaglioBinding implements ViewBinding {
    /**
     * Holds the same LinearLayout as container, and getRoot returns it.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView txtDescrPremio;
    @NonNull
    public final TextView txtPunti;
    @NonNull
    public final TextView txtDescrAggPremio;
    @NonNull
    public final TextView txtErrors;
    @NonNull
    public final TextView txtAction;
    @NonNull
    public final LinearLayout llAction;
    @NonNull
    public final ImageView imgAction;
    /**
     * Holds a nested binding rather than a view; its root is the view found under
     * premiodettaglio_slider.
     */
    @NonNull
    public final ImageSliderBinding slider;
    /**
     * Found by ID like the other views, so it must exist in the layout for bind to succeed.
     */
    @NonNull
    public final Space spaceIfNoImage;
    @NonNull
    public final TextView txtRichiediMessaggio;

    /**
     * Parameters follow bind's lookup order, not field order. bind passes the root view for both
     * rootView and container.
     */
    private PremioDettaglioBinding(@NonNull LinearLayout rootView,
                                   @NonNull ImageView imgAction,
                                   @NonNull LinearLayout container,
                                   @NonNull LinearLayout llAction,
                                   @NonNull ImageSliderBinding slider,
                                   @NonNull Space spaceIfNoImage,
                                   @NonNull TextView txtAction,
                                   @NonNull TextView txtDescrAggPremio,
                                   @NonNull TextView txtDescrPremio,
                                   @NonNull TextView txtErrors,
                                   @NonNull TextView txtPunti,
                                   @NonNull TextView txtRichiediMessaggio) {
        this.rootView = rootView;
        this.imgAction = imgAction;
        this.container = container;
        this.llAction = llAction;
        this.slider = slider;
        this.spaceIfNoImage = spaceIfNoImage;
        this.txtAction = txtAction;
        this.txtDescrAggPremio = txtDescrAggPremio;
        this.txtDescrPremio = txtDescrPremio;
        this.txtErrors = txtErrors;
        this.txtPunti = txtPunti;
        this.txtRichiediMessaggio = txtRichiediMessaggio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremioDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout parameters and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremioDettaglioBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating with attach false lets parent supply layout parameters without adding the
        // view. The view is added below only when asked, which needs a non-null parent.
        View view = inflater.inflate(R.layout.premiodettaglio_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PremioDettaglioBinding bind(@NonNull View rootView) {
        // Records the ID of the first view not found. Every branch that does not return sets it
        // before the throw.
        int id;

        // Checks run in this order and stop at the first miss. With txtErrors and txtPunti both
        // absent, for example, the message names premiodettaglio_txtErrors.
        ImageView imgAction = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_imgAction);
        if (imgAction == null) id = R.id.premiodettaglio_imgAction;
        else {
            // The cast runs only after imgAction is found. A root that is not a LinearLayout
            // throws ClassCastException here, before any other lookup.
            LinearLayout container = (LinearLayout) rootView;

            LinearLayout llAction = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_llAction);
            if (llAction == null) id = R.id.premiodettaglio_llAction;
            else {
                // Fetched as a plain View so it can be wrapped by ImageSliderBinding.bind.
                View sliderView = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_slider);
                if (sliderView == null) id = R.id.premiodettaglio_slider;
                else {
                    // Runs before the remaining lookups, so anything it throws comes ahead of a
                    // missing spacer or text view.
                    ImageSliderBinding slider = ImageSliderBinding.bind(sliderView);
                    Space spaceIfNoImage = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_spaceIfNoImage);
                    if (spaceIfNoImage == null) id = R.id.premiodettaglio_spaceIfNoImage;
                    else {
                        TextView txtAction = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_txtAction);
                        if (txtAction == null) id = R.id.premiodettaglio_txtAction;
                        else {
                            TextView txtDescrAggPremio = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_txtDescrAggPremio);
                            if (txtDescrAggPremio == null) id = R.id.premiodettaglio_txtDescrAggPremio;
                            else {
                                TextView txtDescrPremio = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_txtDescrPremio);
                                if (txtDescrPremio == null) id = R.id.premiodettaglio_txtDescrPremio;
                                else {
                                    TextView txtErrors = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_txtErrors);
                                    if (txtErrors == null) id = R.id.premiodettaglio_txtErrors;
                                    else {
                                        TextView txtPunti = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_txtPunti);
                                        if (txtPunti == null) id = R.id.premiodettaglio_txtPunti;
                                        else {
                                            // This is the last lookup, so its ID is reported only
                                            // when all nine earlier views are present.
                                            TextView txtRichiediMessaggio = ViewBindings.findChildViewById(rootView, R.id.premiodettaglio_txtRichiediMessaggio);
                                            if (txtRichiediMessaggio == null) id = R.id.premiodettaglio_txtRichiediMessaggio;
                                            else {
                                                // container goes into both the rootView and the
                                                // container slots.
                                                return new PremioDettaglioBinding(container,
                                                        imgAction,
                                                        container, llAction,
                                                        slider,
                                                        spaceIfNoImage,
                                                        txtAction,
                                                        txtDescrAggPremio,
                                                        txtDescrPremio,
                                                        txtErrors,
                                                        txtPunti,
                                                        txtRichiediMessaggio);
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
        // getResourceName gives the package-qualified name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
