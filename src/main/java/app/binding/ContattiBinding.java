/*
 * Connects the views of contatti_layout to typed fields, so callers can reach the logo, the four
 * text lines and the slide menu without repeated lookups. Both inflate overloads build the view
 * tree from the layout resource and hand it to bind. bind looks up each required child by ID in a
 * fixed order and builds the binding only when all of them are found. When one is missing, bind
 * stops at that lookup and throws a NullPointerException that names it. The root and the container
 * field hold the same RelativeLayout object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * View binding for contatti_layout.
 */
public final class ContattiBinding implements ViewBinding {
    /**
     * Holds the same object as container and is what getRoot returns.
     */
    private final RelativeLayout rootView;

    /**
     * This is the root view itself, cast in bind, not a separate child found by ID.
     */
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView imgLogo;
    @NonNull
    public final LinearLayout contattiLayout;
    @NonNull
    public final TextView line1;
    @NonNull
    public final TextView line2;
    @NonNull
    public final TextView line3;
    @NonNull
    public final TextView line4;
    @NonNull
    public final SlideMenu slideMenu;

    /**
     * Takes the root and container as separate parameters, but bind passes the same view for both.
     */
    private ContattiBinding(@NonNull RelativeLayout rootView,
                            @NonNull ImageView imgLogo,
                            @NonNull LinearLayout contattiLayout,
                            @NonNull TextView line1,
                            @NonNull TextView line2,
                            @NonNull TextView line3,
                            @NonNull TextView line4,
                            @NonNull RelativeLayout container,
                            @NonNull SlideMenu slideMenu) {
        this.rootView = rootView;
        this.imgLogo = imgLogo;
        this.contattiLayout = contattiLayout;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.container = container;
        this.slideMenu = slideMenu;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContattiBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a parent and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContattiBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Passing parent lets it supply layout parameters, while false keeps the view unattached.
        // Attaching is done below only on request, so attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.contatti_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ContattiBinding bind(@NonNull View rootView) {
        // Holds the ID of the first required view that was not found. Every path that does not
        // return sets it before the throw.
        int id;

        // findChildViewById searches below rootView. Each miss records its ID and skips the later
        // lookups, so when several views are missing only the first in this order is reported. For
        // example, with line2 and slideMenu both absent, the message names contatti_lblRiga2.
        ImageView imgLogo = ViewBindings.findChildViewById(rootView, R.id.contatti_imgLogo);
        if (imgLogo == null) id = R.id.contatti_imgLogo;
        else {
            LinearLayout contattiLayout = ViewBindings.findChildViewById(rootView, R.id.contatti_Layout);
            if (contattiLayout == null) id = R.id.contatti_Layout;
            else {
                TextView line1 = ViewBindings.findChildViewById(rootView, R.id.contatti_lblRiga1);
                if (line1 == null) id = R.id.contatti_lblRiga1;
                else {
                    TextView line2 = ViewBindings.findChildViewById(rootView, R.id.contatti_lblRiga2);
                    if (line2 == null) id = R.id.contatti_lblRiga2;
                    else {
                        TextView line3 = ViewBindings.findChildViewById(rootView, R.id.contatti_lblRiga3);
                        if (line3 == null) id = R.id.contatti_lblRiga3;
                        else {
                            TextView line4 = ViewBindings.findChildViewById(rootView, R.id.contatti_lblRiga4);
                            if (line4 == null) id = R.id.contatti_lblRiga4;
                            else {
                                // The cast runs only after the four labels are found, and it
                                // throws ClassCastException if the root is not a RelativeLayout.
                                RelativeLayout container = (RelativeLayout) rootView;
                                SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, R.id.slideMenu_layout);
                                if (slideMenu == null) id = R.id.slideMenu_layout;
                                else {
                                    // container fills both the rootView and the container slots.
                                    return new ContattiBinding(container,
                                            imgLogo,
                                            contattiLayout,
                                            line1, line2, line3, line4,
                                            container,
                                            slideMenu);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
