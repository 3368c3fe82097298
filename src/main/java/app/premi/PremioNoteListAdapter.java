/*
 * Renders prize note rows in a list, where each item's type chooses between two layouts: "N" shows
 * a load-more row and any other type shows a description row. Every view carries a ViewHolder tag
 * that records its row type. A recycled view is reused only when that type fits the item;
 * otherwise a fresh layout is inflated. Colors come from the activity palette, fetched once in the
 * constructor.
 */
package app.premi;

import app.jalvoro.model.ColorPalette;
import app.jalvoro.model.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util.CrashLog;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.List;

public class PremioNoteListAdapter extends ArrayAdapter {

    /**
     * Set as the tag on every view this adapter returns, so casting getTag on a recycled view
     * always finds a holder.
     */
    private static class ViewHolder {
        private String rowType;
        private TextView descriptionView;
    }

    private final ColorPalette palette;

    public PremioNoteListAdapter(BaseHeaderActivity context, int textViewResourceId, List items) {
        super(context, textViewResourceId, items);
        this.palette = context.getPalette();
    }

    public View getRowView(int position, View currentView, ViewGroup parent) {
        ListItem temp = (ListItem) getItem(position);
        View view;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A placeholder holder; the reuse branches replace it with the recycled view's own holder.
        ViewHolder holder = new ViewHolder();

        if (currentView != null) {
            // A recycled description row cannot show a load-more item, so that case inflates the
            // load-more layout; the branch below does the reverse for description items arriving
            // on a recycled load-more row.
            if (((ViewHolder) currentView.getTag()).rowType.equals("S")) {
                if (temp.getType().equals("N")) {
                    view = inflater.inflate(R.layout.loadotherrow_layout, null);
                    view.setTag(holder);
                    TextView lblCaricaAltri = (TextView) view.findViewById(R.id.lblCaricaAltri);
                    lblCaricaAltri.setText(view.getResources().getText(R.string.load_more_data).toString());
                    holder.rowType = "N";
                    view.setTag(holder);
                    try {
                        // Palette failures are logged, and the row keeps the colors defined in its
                        // layout.
                        lblCaricaAltri.setBackgroundColor(palette.getColorBodyBg());
                        lblCaricaAltri.setTextColor(palette.getColorBodyText());
                    } catch (Exception e) {
                        CrashLog.error("PremioNoteListAdapter", e);
                    }
                } else {
                    holder = (ViewHolder) currentView.getTag();
                    view = currentView;
                }
            } else {
                // A recycled load-more row is reused unchanged, because its label text and colors
                // were set when it was inflated.
                if (temp.getType().equals("N")) {
                    holder = (ViewHolder) currentView.getTag();
                    view = currentView;
                } else {
                    view = inflater.inflate(R.layout.premionotelistrow_layout, null);
                    holder.descriptionView = (TextView) view.findViewById(R.id.premionotelistrow_txtDescr);
                    try {
                        holder.descriptionView.setTextColor(palette.getColorBodyText());
                        holder.descriptionView.setBackgroundColor(palette.getColorBodyBg());
                    } catch (Exception e) {
                        CrashLog.error("PremioNoteListAdapter", e);
                    }
                    holder.rowType = "S";
                    view.setTag(holder);
                }
            }
        } else {
            if (temp.getType().equals("N")) {
                view = inflater.inflate(R.layout.loadotherrow_layout, null);
                TextView lblCaricaAltri = (TextView) view.findViewById(R.id.lblCaricaAltri);
                lblCaricaAltri.setText(view.getResources().getText(R.string.load_more_data).toString());
                holder.rowType = "N";
                try {
                    lblCaricaAltri.setBackgroundColor(palette.getColorBodyBg());
                    lblCaricaAltri.setTextColor(palette.getColorBodyText());
                } catch (Exception e) {
                    CrashLog.error("PremioNoteListAdapter", e);
                }
            } else {
                view = inflater.inflate(R.layout.premionotelistrow_layout, null);
                holder = new ViewHolder();
                holder.descriptionView = (TextView) view.findViewById(R.id.premionotelistrow_txtDescr);
                try {
                    holder.descriptionView.setTextColor(palette.getColorBodyText());
                    holder.descriptionView.setBackgroundColor(palette.getColorBodyBg());
                } catch (Exception e) {
                    CrashLog.error("PremioNoteListAdapter", e);
                }
                holder.rowType = "S";
                view.setTag(holder);
            }
            // Sets the tag for both fresh branches, which covers the load-more row that was not
            // tagged above.
            view.setTag(holder);
        }

        try {
            view.setBackgroundColor(palette.getColorBodyBg());
        } catch (Exception e) {
            CrashLog.error("PremioNoteListAdapter", e);
        }

        // Only "S" items get text; load-more rows keep their fixed label, and their holder has no
        // description view.
        if (temp.getType().equals("S")) {
            holder.descriptionView.setText(temp.getText());
        }

        return view;
    }

    /**
     * Delegates so that every row goes through the same type-matching reuse logic.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }
}
