/*
 * Binds a choice row: a label, a button showing the item's current value and an arrow. Tapping the
 * button starts a chooser screen for a result. The constructor captures the default backgrounds,
 * button text colors and gravity, so setDisabled(false) and bind can undo changes made for an
 * earlier item. setViewType stores the field type, which bind uses to disable a type-600 row whose
 * caption is empty. performClick goes through the same click listener, and onDetach removes it.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList.Item;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class SelectHolder extends RecyclerView.ViewHolder implements FormItemHolder {

    // The chooser screen, started by its class name
    private static final String FORM_SELECT_ACTIVITY = "it.nbf.jalvoro.pelrevex.FormSelectActivity";

    FormAdapter parentAdapter;

    TextView textView;
    LinearLayout buttonLayout;
    TextView buttonText;
    ImageView arrow;
    LinearLayout paddedLayout;
    Activity activity;

    private final Drawable defaultPaddedBackground;
    private final Drawable defaultMainBackground;
    private final ColorStateList defaultButtonTextColors;
    private final int defaultButtonGravity;

    int fieldType;

    public SelectHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_select_layout, parent, false));

        textView = itemView.findViewById(R.id.pelrevex_select_txt);
        buttonLayout = itemView.findViewById(R.id.pelrevex_select_ll_button);
        buttonText = itemView.findViewById(R.id.pelrevex_select_txt_button);
        arrow = itemView.findViewById(R.id.pelrevex_select_arrow);
        paddedLayout = itemView.findViewById(R.id.pelrevex_select_paddedlayout);
        defaultPaddedBackground = paddedLayout.getBackground();
        defaultMainBackground = itemView.findViewById(R.id.pelrevex_select_mainlayout).getBackground();
        defaultButtonTextColors = buttonText.getTextColors();
        defaultButtonGravity = buttonLayout.getGravity();
    }

    /**
     * Closes the keyboard and records this row as selected before starting the chooser. The
     * chooser receives the title, the caller's name, the item, the shown value and the position.
     * Its result returns through the activity's onActivityResult under request code 1600.
     */
    private void openSelectActivity(int position, Item listElement, String value, View v) {
        Utility.hideKeyboardFromActivity(activity);
        parentAdapter.setSelectedPosition(position);
        Intent i = new Intent().setClassName(activity, FORM_SELECT_ACTIVITY);
        i.putExtra("TITOLO", listElement.getDetail());
        i.putExtra("CALLER_ACTIVITY", activity.getLocalClassName());
        i.putExtra("FORMLISTELEMENT", listElement);
        i.putExtra("ELEMENT_LIST_SELECTED", value);
        i.putExtra("ELEMENT_LIST_POSITION", position);
        activity.startActivityForResult(i, 1600);
    }

    @Override
    public SelectHolder setDisabled(Boolean disabled) {
        // False turns the row back on, as a recycled row may have been disabled for an item without
        // choices.
        if (disabled) {
            buttonLayout.setClickable(false);
            buttonLayout.setEnabled(false);
            buttonText.setFocusable(false);
            buttonText.setTextColor(itemView.getResources().getColor(R.color.col_hiddenEditText));
            buttonLayout.setGravity(GravityCompat.START);
            arrow.setVisibility(View.GONE);
        } else {
            buttonLayout.setClickable(true);
            buttonLayout.setEnabled(true);
            buttonText.setTextColor(defaultButtonTextColors);
            buttonLayout.setGravity(defaultButtonGravity);
            arrow.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public SelectHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public SelectHolder setTextColor(int color) {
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
        // The stored type is read only by bind's check for type 600.
        fieldType = viewType;
        return this;
    }

    @Override
    public void bind(Item listElement, int position) {
        if (parentAdapter.isLastInGroup(position)) {
            itemView.findViewById(R.id.pelrevex_select_paddedlayout).setBackgroundColor(Color.TRANSPARENT);
            itemView.findViewById(R.id.pelrevex_select_mainlayout).setBackground(itemView.getResources().getDrawable(R.drawable.border_bottom));
        } else {
            paddedLayout.setBackground(defaultPaddedBackground);
            itemView.findViewById(R.id.pelrevex_select_mainlayout).setBackground(defaultMainBackground);
        }

        // layout params
        if (parentAdapter.getLabelWeight() != -1) {
            int labelWeight = parentAdapter.getLabelWeight();
            int editTextWeight = 100 - labelWeight;
            try {
                // set label layout params
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, labelWeight);
                textView.setLayoutParams(p1);

                // set button layout params
                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, editTextWeight);
                buttonLayout.setLayoutParams(p2);
            } catch (Exception e) {
                CrashLog.error("FormSelectViewHld", "error setting layoutParams", e);
            }
        }

        textView.setText(listElement.getId());
        buttonText.setText(listElement.getValue());

        // disable if no values
        if (fieldType == 600 && listElement.getCaption().isEmpty()) {
            setDisabled(true);
        }

        // onClickListener
        String value = buttonText.getText().toString();
        buttonLayout.setOnClickListener(v -> openSelectActivity(position, listElement, value, v));
    }

    @Override
    public void performClick(View v, boolean disableCheckOnly) {
        // A disabled button ignores this call. callOnClick runs the listener directly, without the
        // other click actions that View.performClick would take.
        if (buttonLayout.isEnabled()) buttonLayout.callOnClick();
    }

    @Override
    public void onDetach() {
        try {
            buttonLayout.setOnClickListener(null);
        } catch (Exception e) {
            CrashLog.error("FormSelectViewHld", "onViewDetachedFromWindow error", e);
        }
    }
}
