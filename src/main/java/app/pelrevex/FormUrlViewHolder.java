/*
 * Shows a form row with a title and a tappable icon, and opens the item's value as a URL through
 * an ACTION_VIEW intent. The intent is started from the activity given to setActivity, so
 * setActivity must be called before the icon is clicked. Setters return the holder so calls can be
 * chained. The disabled state, adapter and view type are accepted but ignored, and onDetach
 * removes the click listener that bind installs.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CrashLog;
import app.util.Utility;
import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

/**
 * Gestisce la visualizzazione di un controllo "URL" per un form dinamico.
 * Il click sull'icona apre l'URL tramite un intent di visualizzazione.
 */
public class FormUrlViewHolder extends RecyclerView.ViewHolder implements FormItemHolder {
    TextView titleView;
    Activity activity;
    ImageView iconView;

    public FormUrlViewHolder(ViewGroup parent) {
        // Inflates the row without attaching it to the parent, because RecyclerView adds the view
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_url_layout, parent, false));
        this.titleView = itemView.findViewById(R.id.pelrevex_url_txt);
        this.iconView = itemView.findViewById(R.id.pelrevex_url_iv);
    }

    @Override
    public FormUrlViewHolder setDisabled(Boolean result) {
        return this;
    }

    @Override
    public FormUrlViewHolder setBackgroundColor2(int color) {
        try {
            // SRC_ATOP tints the icon's visible pixels with the colour while keeping the icon's
            // transparent areas; any error is logged and the holder is still returned.
            this.iconView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            CrashLog.error("FormUrlViewHolder", "setIconColor error", ex);
        }
        return this;
    }

    @Override
    public FormUrlViewHolder setTextColor(int color) {
        this.titleView.setTextColor(color);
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
        // The title shows the item's id.
        this.titleView.setText(item.getId());
        // The listener captures the item bound here, and each bind replaces it, so a recycled
        // holder opens the URL of the most recently bound item.
        iconView.setOnClickListener(v -> openUrl(item, v));
    }

    private void openUrl(ItemList.Item item, View v) {
        try {
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(item.getValue()));
            // Any exception from parsing or starting the intent is caught and logged, so a failed
            // open does not crash the screen. This includes an unset activity and a missing app to
            // handle the URL.
            this.activity.startActivity(myIntent);
        } catch (Exception ex) {
            CrashLog.error("FormUrlViewHolder", "onPelreVexBind error", ex);
        }
    }

    @Override
    public void performClick(View v, boolean fromMenu) {
        // A click on the row only hides the keyboard; opening the URL is handled by the icon's
        // listener.
        Utility.hideKeyboardFromActivity(activity);
    }

    @Override
    public void onDetach() {
        try {
            // Clearing the listener stops the detached icon from holding on to the item and this
            // holder.
            iconView.setOnClickListener(null);
        } catch (Exception ex) {
            CrashLog.error("FormUrlViewHolder", "onViewDetachedFromWindow error", ex);
        }
    }
}
