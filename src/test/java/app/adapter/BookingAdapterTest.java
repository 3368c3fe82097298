/*
 * Checks under Robolectric that BookingAdapter creates and binds two kinds of row. The colours
 * travel from PrefStore, through the palette, into DividerItem and NoDataItem. Each row is made
 * with onCreateViewHolder for its view type and filled with onBindViewHolder, as a RecyclerView
 * would do.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.binding.IndexedViewBindingImpl;
import app.binding.SingleTextBinding2;
import app.connection.PrefStore;
import app.jalvoro.model.ColorPalette;
import app.ui.holder.ItemViewHolder;
import app.ui.items.DividerItem;
import app.ui.items.NoDataItem;
import it.nbf.jalvoro.R;

@RunWith(RobolectricTestRunner.class)
public class BookingAdapterTest {

    @Test
    public void rowsAreInflatedThroughTheAppMapperAndShowTheBoundValues() {
        // Stored before palette() is called, so the palette is built from these colours. They are
        // hex digits without a leading '#'.
        PrefStore.instance.putAll(java.util.Map.of("tableSeparatorColor", "336699", "pref_fc02", "AA0000"));
        ColorPalette palette = PrefStore.instance.palette();
        // Wrapping the application in the app theme lets the row layouts resolve theme attributes
        // when they are inflated.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Jalvoro);
        BookingAdapter adapter = new BookingAdapter(LayoutInflater.from(context),
                List.of(new DividerItem(palette), new NoDataItem(palette)));
        // Serves only as the inflation parent for the view holders; the adapter is never attached
        // to it.
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));

        // item_divider: its binding's position variable becomes the row's background colour
        ItemViewHolder divider = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(divider, 0);
        // The divider row is inflated through IndexedViewBindingImpl.
        assertTrue(divider.getBinding() instanceof IndexedViewBindingImpl);
        assertEquals(Color.parseColor("#336699"),
                ((ColorDrawable) divider.itemView.getBackground()).getColor());

        // no_data_item: the label shows the "no data" text in the palette's body text colour
        ItemViewHolder noData = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(noData, 1);
        // The cast depends on the no-data row using SingleTextBinding2.
        TextView label = ((SingleTextBinding2) noData.getBinding()).label;
        assertEquals(context.getString(R.string.lbl_nessundatopresente), label.getText().toString());
        assertEquals(Color.parseColor("#AA0000"), label.getCurrentTextColor());
    }
}
