/*
 * Binds the shop detail layout. mapBindings fills a 35-slot array from tagged views, ID'd views
 * and included layouts, and the private constructor hands those slots in a fixed order to the
 * PdvDetailBinding superclass. One variable, loaded, controls the visibility of two Space views:
 * setLoaded marks it dirty and requests a rebind, and executeBindings applies it and then runs the
 * nested bindings for the image slider and three divider rows. invalidateAll and
 * hasPendingBindings forward to those nested bindings as well, so the whole tree rebinds together.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import it.nbf.jalvoro.R;

public class ShopDetailBinding extends PdvDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        // Inside the layout in slot 1, an image_slider include fills slot 6 and three item_divider
        // includes fill slots 7, 8 and 9. The names, slots and layout IDs are matched by position
        // across the three arrays.
        sIncludes.setIncludes(1, new String[] {"image_slider", "item_divider", "item_divider", "item_divider"}, new int[] {6, 7, 8, 9}, new int[] {R.layout.image_slider, R.layout.item_divider, R.layout.item_divider, R.layout.item_divider});
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 3 hold the root and the tagged views without IDs: the LinearLayout in slot 1
        // and the Space views in slots 2 and 3. The ID'd views therefore start at slot 4.
        sViewsWithIds.put(R.id.progress_layout, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.slideMenu_layout, 10);
        sViewsWithIds.put(R.id.scroll_view, 11);
        sViewsWithIds.put(R.id.card_infoList, 12);
        sViewsWithIds.put(R.id.infoList, 13);
        sViewsWithIds.put(R.id.ragSoc, 14);
        sViewsWithIds.put(R.id.insegna, 15);
        sViewsWithIds.put(R.id.socialList, 16);
        sViewsWithIds.put(R.id.whatsapp, 17);
        sViewsWithIds.put(R.id.facebook, 18);
        sViewsWithIds.put(R.id.twitter, 19);
        sViewsWithIds.put(R.id.instagram, 20);
        sViewsWithIds.put(R.id.youtube, 21);
        sViewsWithIds.put(R.id.card_contactList, 22);
        sViewsWithIds.put(R.id.contactList, 23);
        sViewsWithIds.put(R.id.address, 24);
        sViewsWithIds.put(R.id.tel, 25);
        sViewsWithIds.put(R.id.email, 26);
        sViewsWithIds.put(R.id.web, 27);
        sViewsWithIds.put(R.id.orarioBtn, 28);
        sViewsWithIds.put(R.id.orarioText, 29);
        sViewsWithIds.put(R.id.mapCard, 30);
        sViewsWithIds.put(R.id.mapLayout, 31);
        sViewsWithIds.put(R.id.mapFragmentContainer, 32);
        sViewsWithIds.put(R.id.card_full_desc, 33);
        sViewsWithIds.put(R.id.full_desc, 34);
    }
    // views
    @NonNull
    private final android.widget.Space mboundView2;
    @NonNull
    private final android.widget.Space mboundView3;
    /**
     * Bit 0x2 marks loaded as changed and bit 0x4 marks a full invalidation. The initial -1 sets
     * every bit.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final IndexedViewBinding mboundView0;
    @Nullable
    private final IndexedViewBinding mboundView1;
    @Nullable
    private final IndexedViewBinding mboundView9;

    public ShopDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ShopDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The header and loading card slots hold plain Views, so each is wrapped with bind only
        // when present. Slot 6 already holds the ImageSliderBinding made for its include.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[24]
                , (com.google.android.material.card.MaterialCardView) bindings[22]
                , (com.google.android.material.card.MaterialCardView) bindings[33]
                , (com.google.android.material.card.MaterialCardView) bindings[12]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[26]
                , (android.widget.ImageButton) bindings[18]
                , (android.widget.TextView) bindings[34]
                , (bindings[5] != null) ? HeaderBinding.bind((android.view.View) bindings[5]) : null
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.ImageButton) bindings[20]
                , (android.widget.LinearLayout) bindings[1]
                , (com.google.android.material.card.MaterialCardView) bindings[30]
                , (androidx.fragment.app.FragmentContainerView) bindings[32]
                , (it.nbf.jalvoro.util.MapLayout) bindings[31]
                , (android.widget.TextView) bindings[28]
                , (android.webkit.WebView) bindings[29]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (ImageSliderBinding) bindings[6]
                , (bindings[4] != null) ? LoadingCardBinding.bind((android.view.View) bindings[4]) : null
                , (android.widget.TextView) bindings[14]
                , (androidx.core.widget.NestedScrollView) bindings[11]
                , (it.nbf.jalvoro.util.slidemenu.SlideMenu) bindings[10]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.TextView) bindings[25]
                , (android.widget.ImageButton) bindings[19]
                , (android.widget.TextView) bindings[27]
                , (android.widget.ImageButton) bindings[17]
                , (android.widget.ImageButton) bindings[21]
        );
        this.infoList.setTag(null);
        // Slots 7 and 8 hold the first two divider include bindings and slot 9 the third.
        // setContainedBinding registers each one as a child of this binding.
        this.mboundView0 = (IndexedViewBinding) bindings[7];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (IndexedViewBinding) bindings[8];
        setContainedBinding(this.mboundView1);
        // These two Space views are the ones whose visibility follows loaded.
        this.mboundView2 = (android.widget.Space) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Space) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (IndexedViewBinding) bindings[9];
        setContainedBinding(this.mboundView9);
        this.constraintRoot.setTag(null);
        setContainedBinding(this.pdvdettaglioSlider);
        setRootTag(root);
        // invalidate target
        invalidateAll();
    }

    @Override
    public void setLoaded(boolean Loaded) {
        this.mLoaded = Loaded;
        synchronized(this) {
            this.mDirtyFlags |= 0x2L;
        }
        // Observers of property id 2 are notified first, and then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setLoaded that arrives during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loaded = this.mLoaded;
        int loadedViewVISIBLE = 0;

        // Either a loaded change (0x2) or a full invalidation (0x4) recomputes visibility. For
        // example, after invalidateAll the flags are 0x4, and with loaded false both Spaces become
        // GONE. A pass with neither bit set leaves them untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            // visible binds with View.VISIBLE and View.GONE
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= loaded ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                loadedViewVISIBLE = loaded ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setVisibility(loadedViewVISIBLE);
            this.mboundView3.setVisibility(loadedViewVISIBLE);
        }
        // The slider and the three divider bindings run after this binding's own views are
        // updated.
        ViewDataBinding.executeBindingsOn(this.pdvdettaglioSlider);
        ViewDataBinding.executeBindingsOn(this.mboundView0);
        ViewDataBinding.executeBindingsOn(this.mboundView1);
        ViewDataBinding.executeBindingsOn(this.mboundView9);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in any nested binding counts as pending for this one, and the checks
        // stop at the first that reports true.
        if (this.pdvdettaglioSlider.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        if (this.mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 instead of OR-ing is enough because executeBindings treats 0x4
                // like a loaded change, so a pending 0x2 is still covered. The nested bindings are
                // invalidated too, so the next pass redraws the whole tree.
                mDirtyFlags = 0x4L;
        }
        this.pdvdettaglioSlider.invalidateAll();
        this.mboundView0.invalidateAll();
        this.mboundView1.invalidateAll();
        this.mboundView9.invalidateAll();
        requestRebind();
    }

}
