/*
 * Binds a multi-line text row of a form list: a label rendered from the item's id as HTML, an
 * input holding the item's value, and a hint from its suffix. The adapter must call setAdapter and
 * setActivity before bind, because bind reads the adapter's grouping and error position and the
 * activity's palette. Each bind replaces the text watcher that writes edits back into the bound
 * item. Touches stop the list from taking scroll gestures away from the field, and onDetach
 * removes the listeners.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList.Item;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CrashLog;
import app.util.Utility;
import app.util.ViewUtils;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class InputTextAreaHolder extends RecyclerView.ViewHolder implements FormItemHolder {

    TextView textView;
    EditText editText;

    FormAdapter parentAdapter;
    BaseHeaderActivity activity;

    private TextWatcher textWatcher;

    /**
     * These are the backgrounds as inflated, kept so bind can restore them on a recycled row that
     * was the last of its group.
     */
    private final Drawable paddedBackground, mainBackground;

    public InputTextAreaHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_inputtextarea_layout, parent, false));
        textView = itemView.findViewById(R.id.pelrevex_inputtextarea_txt);
        editText = itemView.findViewById(R.id.pelrevex_inputtextarea_et);
        paddedBackground = itemView.findViewById(R.id.pelrevex_inputtextarea_paddedlayout).getBackground();
        mainBackground = itemView.findViewById(R.id.pelrevex_inputtextarea_mainlayout).getBackground();
    }

    /**
     * Every event asks the ancestors not to intercept, so a drag inside the area scrolls its text
     * rather than the list. ACTION_UP lets the parent intercept again, marks this row as the
     * selected one and hides the keyboard when the field is read-only. Returning false leaves the
     * touch to the EditText itself, so taps still place the caret.
     */
    private boolean onEditTouch(int position, View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                parentAdapter.setSelectedPosition(position);
                if (!editText.isFocusable()) Utility.hideKeyboardFromActivity(activity);
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    @Override
    public InputTextAreaHolder setDisabled(Boolean disabled) {
        if (disabled) {
            editText.setFocusable(false);
            editText.setTextColor(itemView.getResources().getColor(R.color.col_hiddenEditText));
        }

        return this;
    }

    public InputTextAreaHolder setHeight(int height) {
        itemView.findViewById(R.id.pelrevex_inputtextarea_paddedlayout).getLayoutParams().height = height;
        return this;
    }

    @Override
    public InputTextAreaHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public FormItemHolder setActivity(BaseHeaderActivity headerActivity) {
        activity = headerActivity;
        return this;
    }

    @Override
    public InputTextAreaHolder setTextColor(int color) {
        textView.setTextColor(color);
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
    public void bind(Item listElement, int position) {
        // The last row of a group gets a transparent padded layout and a bottom border. Other rows
        // get the inflated backgrounds back.
        if (parentAdapter.isLastInGroup(position)) {
            itemView.findViewById(R.id.pelrevex_inputtextarea_paddedlayout).setBackground(new ColorDrawable(Color.TRANSPARENT));
            itemView.findViewById(R.id.pelrevex_inputtextarea_mainlayout).setBackground(itemView.getResources().getDrawable(R.drawable.border_bottom));
        } else {
            itemView.findViewById(R.id.pelrevex_inputtextarea_paddedlayout).setBackground(paddedBackground);
            itemView.findViewById(R.id.pelrevex_inputtextarea_mainlayout).setBackground(mainBackground);
        }

        textView.setText(Html.fromHtml(listElement.getId()));

        editText.setHint(listElement.getSuffix());
        // Clears any length filter left by the previous item before the new text is set.
        editText.setFilters(new InputFilter[0]);
        // The old watcher comes off before setText so the new value is not written into the
        // previously bound item.
        if (textWatcher != null) editText.removeTextChangedListener(textWatcher);
        editText.setText(listElement.getValue());

        //style da Palette
        ViewUtils.stylePaletteInput(editText, activity.getPalette().getInputStyle());

        // inputFilter: max length
        if (editText.isFocusable() && !listElement.getIcon().equals("")) {
            // A non-empty icon is read as the maximum length, so "200" caps the text at 200
            // characters. A value that is not an integer is logged, and the field gets no limit.
            try {
                InputFilter filter = new InputFilter.LengthFilter(Integer.parseInt(listElement.getIcon()));
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = filter;
                editText.setFilters(FilterArray);
            } catch (Exception e) {
                CrashLog.error("FormInputTextAreaHld", "error creating input filter", e);
            }
        }

        editText.setOnTouchListener((v, event) -> onEditTouch(position, v, event));

        // focus
        if (editText.isFocusable() && parentAdapter.getFirstErrorPosition() == position) {
            editText.requestFocus();
        }

        //textWatcher
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listElement.setValue(editText.getText().toString());
            }
        };
        editText.addTextChangedListener(textWatcher);

    }

    @Override
    public void performClick(View v, boolean disableCheckOnly) {
        if (editText.isFocusable()) {
            if (disableCheckOnly) {
                Utility.hideKeyboardFromActivity(activity);
                parentAdapter.setSelectedPosition(-1);
            } else {
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
                Utility.openKeyboard(activity, editText);
            }
        } else {
            Utility.hideKeyboardFromActivity(activity);
        }
    }

    @Override
    public void onDetach() {
        try {
            editText.setOnTouchListener(null);
            if (textWatcher != null) editText.removeTextChangedListener(textWatcher);
        } catch (Exception e) {
            CrashLog.error("FormInputTextAreaHld", "onViewDetachedFromWindow error", e);
        }
    }
}
