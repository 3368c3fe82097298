/*
 * Shows a list of InputField items in a RecyclerView, drawing enabled items as plain title rows
 * and the others as rows with a text, a check icon and a click handler. The adapter picks the
 * holder type from each item's enabled flag. Each row holder compares its item's code with the
 * next item's, so the last row of each run of equal codes gets a bottom border. A row click first
 * marks the position selected through selectItem, then passes the item and position to the
 * listener.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jalvoro.model.InputField;

import it.nbf.jalvoro.R;

public class DataOraAdapter extends BaseListAdapter {
    /**
     * Used only by row clicks; title rows never call it.
     */
    private ChangeListener listener;

    @Override
    public DataOraAdapter setOnItemClickListener(ChangeListener l) {
        listener = l;
        return this;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Enabled items map to type 1 (title) and the rest to type 0 (row); onCreateViewHolder and
        // onBindViewHolder rely on the same numbers.
        if (items.get(pos).isEnabled()) return 1;
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            ((TitleViewHolder) holder).bind(items.get(position), position);
        } else if (viewType == 0) {
            ((RowViewHolder) holder).bind(items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any type other than 0 or 1 falls to default and yields no holder.
        switch (type) {
            case 0: //simple row, with image
                return new RowViewHolder(parent);
            case 1: //only simple text
                return new TitleViewHolder(parent);
            default:
                return null;
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simpletitlerow_layout, parent, false));
            titleView = (TextView) itemView.findViewById(R.id.simpletitlerow_txt);
        }

        public void bind(final InputField ef, final int position) {
            titleView.setText(ef.getTitle());
        }

    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        TextView infoView;
        LinearLayout mainLayout;
        ImageView aw;
        /**
         * Captured from the freshly inflated layout, so bind can put them back on a recycled view.
         */
        Drawable mainBg, paddedBg;

        public RowViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simplerowpadded_layout, parent, false));
            infoView = (TextView) itemView.findViewById(R.id.simplerow_txt);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.simplerow_mainlayout);
            aw = (ImageView) itemView.findViewById(R.id.simplerow_spunta);
            mainBg = mainLayout.getBackground();
            paddedBg = itemView.findViewById(R.id.simplerow_paddedlayout).getBackground();
            // If reading or applying the colors fails, the failure is logged and the layout's own
            // colors stay.
            try {
                infoView.setTextColor(getTextColor());
                aw.setColorFilter(getCheckColor());
            } catch (Exception ignored) {
                CrashLog.error("DataOraAdapter", "error setting colors", ignored);
            }
        }

        public void bind(final InputField ef, final int position) {
            infoView.setText(ef.getText());
            mainLayout.setClickable(ef.hasCode());
            aw.setVisibility(View.GONE);
            // A row ends its group when it is the last item or the next item has a different code;
            // with codes A, A, B, position 0 keeps its original backgrounds, while positions 1 and
            // 2 get the transparent padding and bottom border.
            if (position + 1 == items.size() ||
                    !items.get(position).getCode().equals(items.get(position + 1).getCode())) {
                // Other rows get their original backgrounds back, so a reused view does not keep
                // a group-end style it should not have.
                itemView.findViewById(R.id.simplerow_paddedlayout).setBackground(new ColorDrawable(Color.TRANSPARENT));
                mainLayout.setBackground(itemView.getResources().getDrawable(R.drawable.border_bottom));
            } else {
                itemView.findViewById(R.id.simplerow_paddedlayout).setBackground(paddedBg);
                mainLayout.setBackground(mainBg);
            }

            if(ef.isVisible()) aw.setVisibility(View.VISIBLE);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position, true);
                    listener.onChange(ef, position);
                }
            });
            // Repeated after setOnClickListener, which makes the view clickable, so rows without a
            // code stay unclickable.
            mainLayout.setClickable(ef.hasCode());
        }

    }
}
