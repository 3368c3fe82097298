/*
 * Binds a single-line input row of a form list: it sets the keyboard and the filters for the
 * field's kind and keeps the bound item's value in step with the text. setViewType chooses the
 * input type; for dates it also adds a watcher that inserts slashes and clears impossible dates.
 * bind styles the row, splits the width between label and field by the adapter's weights, loads
 * the item's text and rebuilds the filters. A ListTextWatcher, replaced on each bind, writes edits
 * back into the item. setAdapter and setActivity must run before bind.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList.Item;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.pelrevex.filter.DecimalDigitsFilter;
import app.pelrevex.filter.DecimalFilterArg;
import app.pelrevex.filter.NumberDigitsFilter;
import app.pelrevex.filter.NumberFilterArg;

import app.util.CrashLog;
import app.util.Utility;
import app.util.ViewUtils;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class InputTextHolder
        extends RecyclerView.ViewHolder
        implements FormItemHolder {

    private final String tag = InputTextHolder.class.getSimpleName();

    private FormAdapter parentAdapter;

    private final TextView textView;
    private final EditText editText;
    private final Drawable paddedBackground, mainBackground;
    private BaseHeaderActivity activity;

    /**
     * textWatcher holds only the date mask from setViewType and persists across binds. listWatcher
     * belongs to one item and is swapped on every bind.
     */
    private TextWatcher textWatcher, listWatcher;

    public InputTextHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.pelrevex_inputtext_layout, parent, false));
        this.textView = itemView.findViewById(R.id.pelrevex_inputtext_txt);
        this.editText = itemView.findViewById(R.id.pelrevex_inputtext_et);
        this.paddedBackground = itemView.findViewById(R.id.pelrevex_inputtext_paddedlayout).getBackground();
        this.mainBackground = itemView.findViewById(R.id.pelrevex_inputtext_mainlayout).getBackground();
    }

    /**
     * DateMaskWatcher and ListTextWatcher reach the field through this static accessor.
     */
    public static final EditText getEditText(InputTextHolder holder) {
        return holder.editText;
    }

    /**
     * NEXT moves focus to the nearest focusable view below, and DONE clears focus and closes the
     * keyboard. Both return true, which consumes the action. Any other action returns false and
     * gets the default handling.
     */
    private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT -> {
                View next = v.focusSearch(View.FOCUS_DOWN);
                if (next != null) next.requestFocus(View.FOCUS_DOWN);
                return true;
            }
            case EditorInfo.IME_ACTION_DONE -> {
                v.clearFocus();
                Utility.hideKeyboard(v);
                return true;
            }
        }
        return false;
    }

    /**
     * A read-only field closes the keyboard. In every case the tapped row becomes the adapter's
     * selected position.
     */
    private static void onEditClick(InputTextHolder holder, int p, View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        if (!view.isFocusable()) holder.activity.hideKeyboard(view);
        holder.parentAdapter.setSelectedPosition(p);
    }

    @Override
    public InputTextHolder setBackgroundColor2(int color) {
        return this;
    }

    @Override
    public final FormItemHolder setActivity(BaseHeaderActivity headerActivity) {
        Intrinsics.checkNotNullParameter(headerActivity, "activity");
        this.activity = headerActivity;
        return this;
    }

    /**
     * True makes the field read-only: it stops taking focus and its text turns the hidden-text
     * color. False changes nothing. setDisabled and view type 508 both route here.
     */
    public InputTextHolder setEditable(boolean editable) {
        if (editable) {
            editText.setFocusable(false);
            editText.setTextColor(itemView.getResources().getColor(R.color.col_hiddenEditText, itemView.getContext().getTheme()));
        }
        return this;
    }

    @Override
    public final FormItemHolder setAdapter(FormAdapter pelreVexAdapter) {
        Intrinsics.checkNotNullParameter(pelreVexAdapter, "pelreVexAdapter");
        this.parentAdapter = pelreVexAdapter;
        return this;
    }

    @Override
    public InputTextHolder setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    @Override
    public final FormItemHolder setViewType(int viewType) {
        switch (viewType) {
            // email
            case 503 -> {
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                );
            }
            // date dd/MM/yyyy
            case 501 -> {
                editText.setInputType(InputType.TYPE_CLASS_DATETIME);

                // The mask is stored in the field so onDetach can remove it.
                textWatcher = new DateMaskWatcher();
                editText.addTextChangedListener((DateMaskWatcher) textWatcher);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
            }
            // number
            case 505 -> {
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // decimal
            case 511 -> {
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            // phone
            case 504 -> editText.setInputType(InputType.TYPE_CLASS_PHONE);
            // password
            case 507 -> {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // read only
            case 508 -> this.setEditable(true);

            // text
            case 500 -> {
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                );
            }
        }
        return this;
    }

    @Override
    public FormItemHolder setDisabled(Boolean disabled) {
        return this.setEditable(disabled);
    }

    @Override
    public void bind(Item listElement, int position) {
        Intrinsics.checkNotNullParameter(listElement, "listElement");

        // Both branches set both backgrounds, so a holder reused from a group's last row drops its
        // border.
        if (parentAdapter.isLastInGroup(position)) {
            itemView.findViewById(R.id.pelrevex_inputtext_paddedlayout).setBackground(new ColorDrawable(Color.TRANSPARENT));
            itemView.findViewById(R.id.pelrevex_inputtext_mainlayout).setBackground(activity.loadDrawable(R.drawable.border_bottom));
        } else {
            itemView.findViewById(R.id.pelrevex_inputtext_paddedlayout).setBackground(paddedBackground);
            itemView.findViewById(R.id.pelrevex_inputtext_mainlayout).setBackground(mainBackground);
        }

        if (listElement.isMultiline())
            editText.setTypeface(null, Typeface.BOLD);

        // styling
        ViewUtils.stylePaletteInput(editText, activity.getPalette().getInputStyle());

        editText.setOnEditorActionListener(InputTextHolder::onEditorAction);

        // align
        if (parentAdapter.getInputGravity() != -1) {
            try {
                editText.setGravity(parentAdapter.getInputGravity());
            } catch (Exception e) {
                CrashLog.error(tag, "getInputTextGravity error", e);
            }
        }

        // layout params
        if (parentAdapter.getLabelWeight() != -1) {
            // Weights share 100: a label weight of 30 leaves 70 for the field. Both widths are
            // zero, so the weights alone divide the row.
            int labelWeight = parentAdapter.getLabelWeight();
            int editTextWeight = 100 - labelWeight;
            try {
                // set label layout params
                LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, labelWeight);
                textView.setLayoutParams(paramsTextView);

                // set editText layout params
                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, editTextWeight);
                editText.setLayoutParams(p2);
            } catch (Exception e) {
                CrashLog.error(tag, "error setting layout params", e);
            }
        }

        // setup textView
        textView.setText(listElement.getId());

        // setup editText
        editText.setHint(listElement.getSuffix());
        // The old item's watcher comes off before setText, so loading the new value does not
        // overwrite the previous item.
        if (listWatcher != null) editText.removeTextChangedListener(listWatcher);
        // Clears any filter left by the previous item before the new text is set.
        editText.setFilters(new InputFilter[0]);
        editText.setText(listElement.getValue());

        // setup inputFilter
        List<InputFilter> inputFilterList = new ArrayList<>(3);

        // number filter
        if (StringsKt.equals(listElement.getTextType(), "number", true)) {
            // textType is compared ignoring case, so "Number" also selects these filters.
            InputFilter minMaxFilter = new NumberFilterArg("", listElement.getExtra());
            inputFilterList.add(minMaxFilter);
            inputFilterList.add(new NumberDigitsFilter());
        }
        // decimal filter: ammessi numeri con valori decimali
        else if (StringsKt.equals(listElement.getTextType(), "decimal", true)) {
            InputFilter inputFilter = new DecimalFilterArg("", listElement.getExtra());
            inputFilterList.add(inputFilter);
            inputFilterList.add(new DecimalDigitsFilter(2));
        }

        // max-length filter
        if (editText.isFocusable() && !Intrinsics.areEqual(listElement.getIcon(), "")) {
            // This runs only for focusable fields with a non-empty icon, which is parsed as the
            // character cap: "12" allows 12 characters. A non-integer is logged and skipped, and
            // the other filters still apply.
            try {
                InputFilter filter = new InputFilter.LengthFilter(Integer.parseInt(listElement.getIcon()));
                inputFilterList.add(filter);
            } catch (Exception e) {
                CrashLog.error(tag, "error setting inputFilter", e);
            }
        }

        // set filters
        InputFilter[] FilterArray = new InputFilter[inputFilterList.size()];
        // An empty list yields an empty array, which leaves the field with no filters.
        editText.setFilters(inputFilterList.toArray(FilterArray));

        // onClickListener
        editText.setOnClickListener(v -> InputTextHolder.onEditClick(this, position, v));

        // Focus goes only to the row the adapter reports as its first error.
        if (editText.isFocusable() && parentAdapter.getFirstErrorPosition() == position) {
            editText.requestFocus();
        }

        // listWatcher
        listWatcher = new ListTextWatcher(listElement, this);
        // The watcher is added after setText, so it sees later edits and not the bind's own load.
        editText.addTextChangedListener((ListTextWatcher) listWatcher);
    }


    @Override
    public void performClick(View v, boolean disableCheckOnly) {
        Intrinsics.checkNotNullParameter(v, "v");
        // With disableCheckOnly set, the keyboard closes and the selection resets to -1. Otherwise
        // the caret moves to the end before focusing and opening the keyboard.
        if (editText.isFocusable()) {
            if (disableCheckOnly) {
                activity.hideKeyboard(v);
                parentAdapter.setSelectedPosition(-1);
            } else {
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
                Utility.openKeyboard(activity, editText);
            }
        } else {
            activity.hideKeyboard(v);
        }
    }

    @Override
    public void onDetach() {
        try {
            editText.setOnClickListener(null);
            if (textWatcher != null) editText.removeTextChangedListener(textWatcher);
            if (listWatcher != null) editText.removeTextChangedListener(listWatcher);
        } catch (Exception e) {
            CrashLog.error(tag, "onViewDetachedFromWindow error", e);
        }
    }

    /**
     * Shapes typed digits into dd/MM/yyyy. It inserts a slash at the third and sixth characters,
     * clears a ten-character value that fails strict parsing, and cuts anything beyond ten
     * characters. Each replace or delete fires this watcher again on the new text. After "123"
     * becomes "12/3" the length is 4, so no branch runs.
     */
    private final class DateMaskWatcher implements TextWatcher {
        private final SimpleDateFormat dateFormat;

        DateMaskWatcher() {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Non-lenient parsing rejects days and months out of range instead of rolling them
            // over.
            dateFormat.setLenient(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            String working = s.toString();
            boolean isValid = true;
            // A third typed digit, as in "123", becomes "12/3", and the caret goes after the 3 at
            // index 4.
            if (working.length() == 3 && working.charAt(2) != '/') {
                s.replace(2, 3, "/" + working.charAt(2));
                getEditText(InputTextHolder.this).setSelection(4);
            } else if (working.length() == 6 && working.charAt(5) != '/') {
                s.replace(5, 6, "/" + working.charAt(5));
                getEditText(InputTextHolder.this).setSelection(7);
            } else if (working.length() == 10) {
                try {
                    dateFormat.parse(working);
                } catch (ParseException e) {
                    isValid = false;
                }
                if (!isValid) s.clear();
            } else if (working.length() > 10) {
                // The eleventh character is removed. The watcher then re-runs at length ten and
                // validates the value.
                s.delete(10, 11);
            }
        }
    }
}
