/*
 * Shows one form item as a labelled checkbox and writes its state back into the item's value: "S"
 * when checked, empty otherwise. FormAdapter creates the holder, injects the adapter and activity
 * through the chained setters, and then calls bind for each position. During bind the holder asks
 * the adapter whether the row ends its group, and a tick reports the position back through
 * setSelectedPosition. The change listener is dropped on detach and before every rebind.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList;
import app.util.CrashLog;
import app.util.Utility;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class CheckBoxViewHolder extends RecyclerView.ViewHolder implements FormItemHolder {
    TextView label;
    CheckBox checkBox;
    FormAdapter adapter;

    Activity activity;

    /**
     * Backgrounds as inflated from the layout, kept so bind can restore them on rows that are not
     * last in their group after a recycled holder was given the bottom border.
     */
    private final Drawable paddedBackground, mainBackground;

    public CheckBoxViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_inputcheckbox_layout, parent, false));
        this.label = itemView.findViewById(R.id.pelrevex_inputcheckbox_txt);
        this.checkBox = itemView.findViewById(R.id.pelrevex_inputcheckbox_cb);
        this.paddedBackground = itemView.findViewById(R.id.pelrevex_inputcheckbox_paddedlayout).getBackground();
        this.mainBackground = itemView.findViewById(R.id.pelrevex_inputcheckbox_mainlayout).getBackground();
    }

    @Override
    public FormItemHolder setViewType(int viewType) {
        return this;
    }

    @Override
    public CheckBoxViewHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public CheckBoxViewHolder setTextColor(int color) {
        label.setTextColor(color);

        return this;
    }

    @Override
    public CheckBoxViewHolder setDisabled(Boolean disabled) {
        if (disabled) {
            this.checkBox.setClickable(false);
            this.checkBox.setEnabled(false);
        } else {
            this.checkBox.setClickable(true);
            this.checkBox.setEnabled(true);
        }
        return this;
    }

    @Override
    public FormItemHolder setActivity(BaseHeaderActivity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public FormItemHolder setAdapter(FormAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public void bind(ItemList.Item model, int position) {
        // The last row of a group gets a transparent padded area and a bottom border; other rows
        // get back the saved backgrounds, which matters because holders are reused across
        // positions.
        if (adapter.isLastInGroup(position)) {
            itemView.findViewById(R.id.pelrevex_inputcheckbox_paddedlayout).setBackground(new ColorDrawable(Color.TRANSPARENT));
            itemView.findViewById(R.id.pelrevex_inputcheckbox_mainlayout).setBackground(itemView.getResources().getDrawable(R.drawable.border_bottom));
        } else {
            itemView.findViewById(R.id.pelrevex_inputcheckbox_paddedlayout).setBackground(paddedBackground);
            itemView.findViewById(R.id.pelrevex_inputcheckbox_mainlayout).setBackground(mainBackground);
        }
        this.label.setText(model.getId());
        // Any value other than "S", such as "N", is rewritten to empty in the model itself, so
        // after this step the value is either "S" or empty.
        if (!model.getValue().equals("S"))
            model.setValue("");
        // The previous listener is removed first; otherwise setChecked on a recycled holder would
        // fire it and write this row's state into the item the holder was last bound to.
        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setChecked(model.getValue().equals("S"));
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setValue(isChecked ? "S" : "");
                adapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void performClick(View view, boolean selected) {
        // A row tap only hides the keyboard; ticking is handled by the checkbox itself.
        Utility.hideKeyboardFromActivity(activity);
    }

    @Override
    public void onDetach() {
        try {
            this.checkBox.setOnCheckedChangeListener(null);
        } catch (Exception ex) {
            CrashLog.error("FormInputCheckBoxViewHolder", "onViewDetachedFromWindow error", ex);
        }

    }
}
