/*
 * Fills a slot in a form list without showing any item data: bind ignores the item, and every
 * setter except setActivity returns the holder unchanged. A tap only closes the keyboard, using
 * the activity stored by setActivity.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList.Item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class InvisibleHolder extends RecyclerView.ViewHolder implements FormItemHolder {

    Activity activity;

    public InvisibleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_invisible_layout, parent, false));
    }

    @Override
    public FormItemHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public FormItemHolder setDisabled(Boolean disabled) {
        return this;
    }

    @Override
    public FormItemHolder setActivity(BaseHeaderActivity headerActivity) {
        activity = headerActivity;
        return this;
    }

    @Override
    public FormItemHolder setTextColor(int color) {
        return this;
    }

    @Override
    public FormItemHolder setAdapter(FormAdapter adapter) {
        return this;
    }

    @Override
    public void bind(Item listElement, int adapterPosition) {
        // this block is intentionally empty
    }

    @Override
    public FormItemHolder setViewType(int viewType) {
        return this;
    }

    @Override
    public void performClick(View v, boolean disableCheckOnly) {
        // The activity comes only from setActivity, so that call must happen first.
        Utility.hideKeyboardFromActivity(activity);
    }

    @Override
    public void onDetach() {
        // this block is intentionally empty
    }

}
