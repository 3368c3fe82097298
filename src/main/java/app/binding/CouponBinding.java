/*
 * Binds coupon_layout: a header sub-binding, a RecyclerView and the slide menu, all reached from a
 * LinearLayout root. The inflate overloads build the tree and pass it to bind. bind checks the
 * three children in order and throws a NullPointerException naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

/**
 * View binding for coupon_layout.
 * Includes a header, a recycler view and the slide menu.
 */
public final class CouponBinding implements ViewBinding {
    /**
     * Holds the same LinearLayout as container.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final HeaderBinding header;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SlideMenu slideMenu;

    private CouponBinding(@NonNull LinearLayout rootView,
                          @NonNull LinearLayout container,
                          @NonNull HeaderBinding header,
                          @NonNull RecyclerView recyclerView,
                          @NonNull SlideMenu slideMenu) {
        this.rootView = rootView;
        this.container = container;
        this.header = header;
        this.recyclerView = recyclerView;
        this.slideMenu = slideMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CouponBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CouponBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflation never attaches the view, so it is added at most once, below. attachToParent
        // true therefore needs a non-null parent.
        View view = inflater.inflate(R.layout.coupon_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CouponBinding bind(@NonNull View rootView) {
        int id;

        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException even when every child exists.
        LinearLayout container = (LinearLayout) rootView;

        // The header is fetched as a plain View because it is wrapped by HeaderBinding.bind rather
        // than stored directly.
        View headerView = ViewBindings.findChildViewById(rootView, R.id.header);
        if (headerView == null) id = R.id.header;
        else {
            // Runs before the recycler lookup, so anything the header binding throws surfaces
            // ahead of a missing rv or slide menu.
            HeaderBinding header = HeaderBinding.bind(headerView);
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.rv);
            if (recyclerView == null) id = R.id.rv;
            else {
                SlideMenu slideMenu = ViewBindings.findChildViewById(rootView, R.id.slideMenu_layout);
                if (slideMenu == null) id = R.id.slideMenu_layout;
                else {
                    // container fills both the root and the container slots.
                    return new CouponBinding(container, container, header, recyclerView, slideMenu);
                }
            }
        }
        // getResourceName gives the package-qualified name of the first missing ID for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
