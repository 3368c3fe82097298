/*
 * Data binding for a detail layout made of plain views, four included layouts and two view-binding
 * includes. The constructor maps 32 tagged or id-indexed views into slots, passes them to
 * EventDetailBinding, and registers the included bindings as children. The only bound value is
 * expanded: setExpanded marks a dirty bit and schedules a rebind, and executeBindings turns the
 * value into the visibility of two Space views before running each included binding's pending
 * work. invalidateAll and hasPendingBindings likewise cascade to the four included bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.util.MapLayout;
import it.nbf.jalvoro.util.slidemenu.SlideMenu;

public class EventDetailBinding2 extends EventDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIndexById;
    static {
        // Declares which slots hold included layouts: slot 1 contains an image_slider include in
        // slot 6 and three item_divider includes in slots 7, 8 and 9.
        includedLayouts = new ViewDataBinding.IncludedLayouts(32);
        includedLayouts.setIncludes(
                1,
                new String[] {"image_slider", "item_divider", "item_divider", "item_divider"},
                new int[] {6, 7, 8, 9},
                new int[] {R.layout.image_slider, R.layout.item_divider, R.layout.item_divider, R.layout.item_divider}
        );
        // Id-indexed views fill slots 4, 5 and 10 to 31. Slots 0 to 3 and 6 to 9 come from view
        // tags and the include table instead.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(R.id.progress_layout, 4);
        viewIndexById.put(R.id.header, 5);
        viewIndexById.put(R.id.slideMenu_layout, 10);
        viewIndexById.put(R.id.scroll_view, 11);
        viewIndexById.put(R.id.card_title, 12);
        viewIndexById.put(R.id.title, 13);
        viewIndexById.put(R.id.card_infoList, 14);
        viewIndexById.put(R.id.infoList, 15);
        viewIndexById.put(R.id.location, 16);
        viewIndexById.put(R.id.date, 17);
        viewIndexById.put(R.id.time, 18);
        viewIndexById.put(R.id.seats, 19);
        viewIndexById.put(R.id.companions, 20);
        viewIndexById.put(R.id.price, 21);
        viewIndexById.put(R.id.suitableForKids, 22);
        viewIndexById.put(R.id.url, 23);
        viewIndexById.put(R.id.card_bookingList, 24);
        viewIndexById.put(R.id.bookingList, 25);
        viewIndexById.put(R.id.desc, 26);
        viewIndexById.put(R.id.prenotaDesc, 27);
        viewIndexById.put(R.id.prenotaBtn, 28);
        viewIndexById.put(R.id.mapCard, 29);
        viewIndexById.put(R.id.mapLayout, 30);
        viewIndexById.put(R.id.mapFragmentContainer, 31);
    }

    /**
     * The Spaces in slots 2 and 3 have no id and no field in the base class, so this class keeps
     * them in order to drive their visibility.
     */
    private final Space mboundView1;

    private final Space mboundView2;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x20.
     */
    private long mDirtyFlags = -1L;

    public EventDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots, numbered 0 to 31, match both the size of the include table and the highest
        // index used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, includedLayouts, viewIndexById));
    }

    private EventDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed first is the local field count. Slots 5 and 4 are view-binding includes;
        // each is bound with HeaderBinding or LoadingCardBinding only when present, and is null
        // otherwise.
        super(bindingComponent, root, 4
                , (LinearLayout) bindings[25]
                , (MaterialCardView) bindings[24]
                , (MaterialCardView) bindings[14]
                , (MaterialCardView) bindings[12]
                , (TextView) bindings[20]
                , (TextView) bindings[17]
                , (TextView) bindings[26]
                , (IndexedViewBinding) bindings[8]
                , (IndexedViewBinding) bindings[9]
                , (IndexedViewBinding) bindings[7]
                , bindings[5] != null ? HeaderBinding.bind((View) bindings[5]) : null
                , (LinearLayout) bindings[15]
                , (TextView) bindings[16]
                , (LinearLayout) bindings[1]
                , (MaterialCardView) bindings[29]
                , (FragmentContainerView) bindings[31]
                , (MapLayout) bindings[30]
                , (ConstraintLayout) bindings[0]
                , (ImageSliderBinding) bindings[6]
                , (MaterialButton) bindings[28]
                , (TextView) bindings[27]
                , (TextView) bindings[21]
                , bindings[4] != null ? LoadingCardBinding.bind((View) bindings[4]) : null
                , (NestedScrollView) bindings[11]
                , (TextView) bindings[19]
                , (SlideMenu) bindings[10]
                , (TextView) bindings[22]
                , (TextView) bindings[18]
                , (TextView) bindings[13]
                , (TextView) bindings[23]
        );
        // Registering the included bindings as contained ones routes their rebind requests through
        // this binding, before invalidateAll cascades to them.
        this.setContainedBinding(this.includedOne);
        this.setContainedBinding(this.includedTwo);
        this.setContainedBinding(this.includedThree);
        this.container.setTag(null);
        this.mboundView1 = (Space) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Space) bindings[3];
        this.mboundView2.setTag(null);
        this.constraintLayout.setTag(null);
        this.setContainedBinding(this.listInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidation bit. Together with 0x10 from setExpanded it forms
                // the 0x30 mask that executeBindings tests, so either bit reapplies the Space
                // visibility.
                mDirtyFlags = 0x20L;
        }
        this.listInclude.invalidateAll();
        this.includedThree.invalidateAll();
        this.includedOne.invalidateAll();
        this.includedTwo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding or any of the four included bindings still has work,
        // checked in the same order that executeBindings runs them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (listInclude.hasPendingBindings()) {
            return true;
        }
        if (includedThree.hasPendingBindings()) {
            return true;
        }
        if (includedOne.hasPendingBindings()) {
            return true;
        }
        if (includedTwo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setExpanded(boolean Expanded) {
        // The field is written before the dirty bit is set, so the next executeBindings reads the
        // new value.
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Observers are told that property 2 changed. requestRebind then schedules executeBindings
        // instead of running it now.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int clickableVariable = 0;
        // Flags are copied and cleared under the lock, so a setExpanded that arrives during this
        // pass sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean Expanded = expanded;
        // Visibility is recomputed only when bit 0x10 or 0x20 is set. Expanded true gives 0
        // (View.VISIBLE) and false gives 8 (View.GONE). For example, setExpanded(false) leaves
        // flags at 0x10; 0x10 & 0x30 is nonzero, so both Spaces become GONE.
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if(Expanded) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if(Expanded) {
                clickableVariable = 0;
            } else {
                clickableVariable = 8;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView1.setVisibility(clickableVariable);
            this.mboundView2.setVisibility(clickableVariable);
        }
        // Included bindings run after this binding's own updates, and each does work only if it
        // has some pending.
        ViewDataBinding.executeBindingsOn(this.listInclude);
        ViewDataBinding.executeBindingsOn(this.includedThree);
        ViewDataBinding.executeBindingsOn(this.includedOne);
        ViewDataBinding.executeBindingsOn(this.includedTwo);
    }
}
