/*
 * Shows a text-only row of a form list. bind puts the item's id in the label and marks the end of
 * a group with a bottom border, restoring the inflated backgrounds on other rows. The row has no
 * input, so disabling and the view type are ignored, and a tap only closes the keyboard.
 * setAdapter must run before bind, which asks the adapter about grouping.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList.Item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class ParagraphHolder extends RecyclerView.ViewHolder implements FormItemHolder {

    FormAdapter parentAdapter;

    TextView textView;

    Activity activity;

    /**
     * These are captured at inflation, before any bind replaces them, so recycled rows can return
     * to them.
     */
    private Drawable paddedBackground;

    private Drawable mainBackground;

    public ParagraphHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_paragraph_layout, parent, false));
        textView = itemView.findViewById(R.id.pelrevex_paragraph_txt);
        paddedBackground = itemView.findViewById(R.id.pelrevex_paragraph_paddedlayout).getBackground();
        mainBackground = itemView.findViewById(R.id.pelrevex_paragraph_mainlayout).getBackground();
    }

    @Override
    public ParagraphHolder setDisabled(Boolean disabled) {
        return this;
    }

    @Override
    public ParagraphHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public ParagraphHolder setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    @Override
    public FormItemHolder setActivity(BaseHeaderActivity headerActivity) {
        activity = headerActivity;
        return this;
    }

    @Override
    public FormItemHolder setAdapter(FormAdapter adapter) {
        parentAdapter = adapter;
        return this;
    }

    @Override
    public FormItemHolder setViewType(int viewType) {
        return this;
    }

    @Override
    public void bind(Item variable, int position) {
        // Both branches set both backgrounds, so a holder reused from a group's last row loses the
        // border.
        if (parentAdapter.isLastInGroup(position)) {
            itemView.findViewById(R.id.pelrevex_paragraph_paddedlayout).setBackground(new ColorDrawable(Color.TRANSPARENT));
            itemView.findViewById(R.id.pelrevex_paragraph_mainlayout).setBackground(itemView.getResources().getDrawable(R.drawable.border_bottom));
        } else {
            itemView.findViewById(R.id.pelrevex_paragraph_paddedlayout).setBackground(paddedBackground);
            itemView.findViewById(R.id.pelrevex_paragraph_mainlayout).setBackground(mainBackground);
        }

        textView.setText(variable.getId());
    }

    @Override
    public void performClick(View v, boolean disableCheckOnly) {
        // This uses the activity stored by setActivity.
        Utility.hideKeyboardFromActivity(activity);
    }

    @Override
    public void onDetach() {
    }

}
