/*
 * Holds an option array and one selected index that the row holders read when binding and change
 * on a tap, redrawing only the affected rows. Call setItems before selectValue, because
 * selectValue searches the array already set. The listener hears each tap, and getSelectedValue
 * turns the current index back into its option text.
 */
package app.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.pelrevex.BaseSelectAdapter;

/**
 * Adapter for a field's fixed options (its caption split on '|'): one checkable row each; the
 * selection is one row index, or -1.
 */
public class StringSelectAdapter extends BaseSelectAdapter {
    private BaseSelectAdapter.OnItemSelectedListener listener;
    private String[] items = new String[0];
    /**
     * Shared by bind, the click handler and getSelectedValue; setItems does not reset it.
     */
    private int selectionIndex = -1;

    public StringSelectAdapter setItems(String[] items) {
        this.items = items;
        return this;
    }

    /** Preselects the first option equal to the value; an empty value selects nothing */
    public StringSelectAdapter selectValue(String value) {
        if (value == null || value.equals("")) return this;
        // A value that matches no option leaves any earlier selection as it is.
        for (int index = 0; index < items.length; index++) {
            if (items[index].equals(value)) {
                selectionIndex = index;
                break;
            }
        }
        return this;
    }

    public StringSelectAdapter setOnItemSelectedListener(BaseSelectAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public String getSelectedValue() {
        // The range check covers an index kept from a longer earlier array: with index 3 and a new
        // 2-item array this returns "".
        return selectionIndex >= 0 && selectionIndex < items.length ? items[selectionIndex] : "";
    }

    @Override
    protected int getSelectedPosition() {
        return selectionIndex;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RowViewHolder) holder).bind(items[position], position);
    }

    class RowViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after the super call below has inflated the row, so itemView is
         * already set here.
         */
        TextView tw = itemView.findViewById(R.id.simplerow_txt);
        LinearLayout ll = itemView.findViewById(R.id.simplerow_mainlayout);
        ImageView lv = itemView.findViewById(R.id.simplerow_spunta);

        RowViewHolder(ViewGroup vg) {
            super(LayoutInflater.from(vg.getContext()).inflate(R.layout.simplerowpadded_layout, vg, false));
            // Colours are read once, when the holder is created, so later colour changes do not
            // reach rows already made.
            tw.setTextColor(getTextColor());
            lv.setColorFilter(getCheckColor());
        }

        void bind(String item, final int position) {
            tw.setText(item);
            lv.setVisibility(position == selectionIndex ? View.VISIBLE : View.GONE);
            // A second tap on the selected row deselects it
            ll.setOnClickListener(v -> {
                // The old row is redrawn so its check mark hides. Example: with row 0 selected, a
                // tap on row 2 makes the index 2 and redraws rows 0 and 2; a second tap on row 2
                // makes it -1.
                int old = selectionIndex;
                selectionIndex = position == selectionIndex ? -1 : position;
                if (old != -1) notifyItemChanged(old);
                notifyItemChanged(position);
                // The listener gets the tapped position even when the tap deselected it;
                // getSelectedValue gives the resulting state.
                if (listener != null) listener.onItemSelected(position);
            });
        }
    }
}
