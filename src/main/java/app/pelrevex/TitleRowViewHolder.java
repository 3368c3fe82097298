/*
 * Shows one text row as the title of a dynamic form control. bind writes the item's unit into the
 * text view. Setters return the holder for chaining, but only setActivity stores anything. That
 * activity is used solely by performClick to hide the keyboard. onDetach has nothing to release,
 * because no listener is installed.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Utility;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

/**
 * Gestisce la visualizzazione della riga di testo relativa al titolo di un controllo
 * dinamico
 */
public class TitleRowViewHolder extends RecyclerView.ViewHolder implements FormItemHolder {

    TextView titleView;
    Activity activity;

    public TitleRowViewHolder(ViewGroup parent) {
        // The row is inflated unattached, because RecyclerView attaches it when the holder is
        // used.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.simpletitlerow_layout, parent, false));

        titleView = itemView.findViewById(R.id.simpletitlerow_txt);
    }

    @Override
    public FormItemHolder setDisabled(Boolean result) {
        return this;
    }

    @Override
    public FormItemHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public FormItemHolder setTextColor(int color) {
        return this;
    }

    @Override
    public FormItemHolder setActivity(BaseHeaderActivity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public FormItemHolder setAdapter(FormAdapter adapter) {
        return this;
    }

    @Override
    public FormItemHolder setViewType(int row) {
        return this;
    }

    @Override
    public void bind(ItemList.Item item, int pos) {
        // The title text comes from the item's unit field rather than its id or value.
        titleView.setText(item.getUnit());
    }

    @Override
    public void performClick(View v, boolean fromMenu) {
        // Hiding the keyboard needs the activity set earlier through setActivity.
        Utility.hideKeyboardFromActivity(this.activity);
    }

    @Override
    public void onDetach() {
    }
}
