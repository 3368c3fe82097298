/*
 * Lists booking date and time entries as InputField items, split into title rows and selectable
 * rows, and keeps at most one row selected. FormSelectActivity fills it through setItems,
 * selectValue and setOnItemSelectedListener, then reads the result through getSelectedPosition and
 * getSelectedValue. selectionIndex is shared between the adapter and its row holders. A row tap
 * updates it, redraws the old and new rows and calls the listener. Rows whose code differs from
 * the next item's end a group and get a bottom border.
 */
package it.nbf.jalvoro.pelrevex;

import app.jalvoro.model.InputField;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CrashLog;

import it.nbf.jalvoro.R;

import java.util.List;

public class DataOraAdapter extends BaseSelectAdapter {
    /**
     * Must be set before any row is tapped, since the click handler calls it with no null check.
     */
    BaseSelectAdapter.OnItemSelectedListener listener;
    /**
     * Elements are cast to InputField wherever they are read; getItemCount treats null as an empty
     * list.
     */
    private List items;
    /**
     * -1 means nothing selected; otherwise an index into items.
     */
    private int selectionIndex = -1;

    public DataOraAdapter() { }

    public DataOraAdapter setItems(List items) {
        this.items = items;
        return this;
    }

    @Override
    public String getSelectedValue() {
        // The range check covers -1 and a list replaced by a shorter one; the value returned is
        // the item's help text, not its displayed text.
        if ((selectionIndex >= 0) && (selectionIndex < items.size())) {
            return ((InputField)items.get(selectionIndex)).getHelpText();
        }
        return "";
    }

    @Override
    protected int getSelectedPosition()
    {
        return selectionIndex;
    }

    // Preselects the item matching the value; if more than one matches, nothing stays selected.
    public DataOraAdapter selectValue(String selectedValue) {
        // Does nothing while a selection already exists, so a later call cannot replace it. A
        // match on more than one item resets to -1. With help texts A, B, A and value "A", index 0
        // is chosen first, then the match at 2 clears it.
        if (selectedValue.equals(""))
            return this;
        if (selectionIndex != -1)
            return this;
        for(int index = 0; index < items.size(); index++) {
            if (((InputField)items.get(index)).getHelpText().equals(selectedValue)) {
                if (selectionIndex != -1) {
                    selectionIndex = -1;
                    return this;
                }
                else
                    selectionIndex = index;
            }
        }
        return this;
    }

    public DataOraAdapter setOnItemSelectedListener(BaseSelectAdapter.OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Enabled items become titles (type 1) and the others selectable rows (type 0);
     * onCreateViewHolder and onBindViewHolder rely on these two numbers.
     */
    @Override
    public int getItemViewType(int index)
    {
        if (((InputField)items.get(index)).isEnabled()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int objectType = getItemViewType(position);
        if(objectType == 1) {
            ((TitleViewHolder)holder).bind((InputField)items.get(position), position);
        }
        else if(objectType == 0) {
            ((RowViewHolder)holder).bind((InputField)items.get(position), position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 gets null, but getItemViewType produces only those two.
        switch(viewType) {
            case 0: return new RowViewHolder(parent);
            case 1: return new TitleViewHolder(parent);
        }
        return null;
    }

    /**
     * Field initializers run after the super constructor, so itemView is already inflated when
     * these views are looked up.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder
    {
        TextView tw = (TextView)this.itemView.findViewById(R.id.simplerow_txt);
        LinearLayout ll = (LinearLayout)this.itemView.findViewById(R.id.simplerow_mainlayout);
        ImageView lv = (ImageView)this.itemView.findViewById(R.id.simplerow_spunta);
        View pl = this.itemView.findViewById(R.id.simplerow_paddedlayout);
        /**
         * The original backgrounds are saved so a recycled holder can undo the bottom border set
         * for a previous position.
         */
        Drawable plBackground = pl.getBackground();
        Drawable llBackground = ll.getBackground();

        public void bind(final InputField item, final int position)
        {
            tw.setText(item.getText());
            // The check mark is recomputed on every bind because holders are reused across
            // positions.
            lv.setVisibility(position == selectionIndex ? View.VISIBLE : View.GONE);
            int nextPosition = position + 1;
            // The last row of a group (or of the list) gets a bottom border.
            if (nextPosition == items.size() || !((InputField)items.get(position)).getCode().equals(((InputField)items.get(nextPosition)).getCode())) {
                // Color 0 is fully transparent, clearing the padded layout's background for the
                // bordered row.
                itemView.findViewById(R.id.simplerow_paddedlayout).setBackgroundColor(0);
                ll.setBackground(itemView.getResources().getDrawable(R.drawable.border_bottom));
            }
            else {
                pl.setBackground(plBackground);
                ll.setBackground(llBackground);
            }
            ll.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Tapping the selected row clears it. Tapping another row moves the selection
                    // and redraws the previously selected row as well, so its check mark
                    // disappears.
                    if (position == selectionIndex) {
                        selectionIndex = -1;
                    }
                    else {
                        int old = selectionIndex;
                        selectionIndex = position;
                        notifyItemChanged(old);
                    }
                    notifyItemChanged(position);
                    // The listener runs after selectionIndex changes, so reading
                    // getSelectedPosition there already gives the new state, or -1 after a
                    // deselect.
                    listener.onItemSelected(position);
                }
            });
        }

        public RowViewHolder (ViewGroup vg) {
            super(LayoutInflater.from(vg.getContext()).inflate(R.layout.simplerowpadded_layout, vg, false));
            // Color failures are only logged, so a row can still be shown with its layout's
            // default colors.
            try {
                tw.setTextColor(DataOraAdapter.this.getTextColor());
                lv.setColorFilter(DataOraAdapter.this.getCheckColor());
            }
            catch (Exception e) {
                CrashLog.warn("DataOraAdapter", e.toString());
            }
        }
    }

    /**
     * Shows only the item's title; it has no click handling and never takes the selection.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tw  = (TextView)itemView.findViewById(R.id.simpletitlerow_txt);
        public void bind(InputField item, final int position) {
            tw.setText(item.getTitle());
        }
        public TitleViewHolder (ViewGroup vg) {
            super(LayoutInflater.from(vg.getContext()).inflate(R.layout.simpletitlerow_layout, vg, false));
        }
    }


}
