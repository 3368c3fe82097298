/*
 * Drives a RecyclerView form from an ItemList: each item is mapped to a numeric view type, a
 * holder class is chosen per type, and the holders write user input back into the items.
 * getItemViewType governs the rest, because codes of 500 and above count as inputs for validation,
 * name/value export and the first input position. Colors and the disabled flag are set through
 * chained setters and re-applied on every bind. setItems must run before anything reads the items,
 * and refresh only works once onAttachedToRecyclerView has stored the list view.
 */
package app.pelrevex;

import app.jalvoro.model.ItemList;
import app.util.CrashLog;
import app.util.Utility;

import android.content.Intent;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormAdapter extends RecyclerView.Adapter {

    BaseHeaderActivity activity;
    ItemList items;
    private RecyclerView recyclerView;
    Boolean disabled = false;
    int textColor = Color.BLACK;
    int backgroundColor = Color.DKGRAY;
    /**
     * Position last tapped or last ticked; -1 until something is selected.
     */
    private int selectedPosition = -1;
    /**
     * Position of the first visible input, set by findFirstErrorPosition whenever items are set;
     * -1 if none has been found.
     */
    private int firstErrorPosition = -1;
    private int inputGravity = -1;
    /**
     * -1 leaves the holder layouts as inflated; any other value is split against 100 by the
     * holders, see ImageViewHolder.bind.
     */
    private int labelWeight = -1;
    /**
     * Height in dp for textarea rows when 0 or more; -1 keeps the layout default.
     */
    private int imageWidth = -1;

    // The contact form screen, recognised by its class name
    private static final String CONTACT_FORM_ACTIVITY = "it.nbf.jalvoro.view.contactform.ContactFormActivity";

    public FormAdapter(BaseHeaderActivity activity) {
        this.activity = activity;
    }

    /**
     * Input types are the codes from 500 up, which includes hidden 508, invisible 509 and the
     * select code 600, so those rows are validated and exported too.
     */
    private boolean isInputType(int viewType) {
        return viewType >= 500;
    }

    private void selectItem(int selectedPosition, RecyclerView.ViewHolder holder, View view) {
        // The old position is compared with the new one so the holder learns whether the same row
        // was tapped twice in a row.
        int oldPos = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        ((FormItemHolder) holder).performClick(view, oldPos == selectedPosition);
    }

    /**
     * Builds a String representing all errors present in displayed items
     *
     * @return Error message as a String.
     */
    public String buildValidationMessage() {
        // Messages are appended one per line in item order, and an empty result means no errors.
        // Any unexpected exception, for example a length limit that is not a number, discards the
        // collected text and returns the generic error string instead.
        String result = "";
        try {
            for (int i = 0; i < getItemCount(); i++) {
                ItemList.Item item = items.get(i);

                // A required input (size "S") left empty produces only the required-field message
                // and skips all other checks for that item.
                if (isInputType(getItemViewType(i)) && item.getSize().equals("S") && item.getValue().equals("")) {
                    result += String.format(activity.getString(R.string.lbl_campo_obbligatorio), item.getDetail()) + "\n";
                    continue;
                }
                // Empty optional values are never format-checked.
                if (item.getValue().equals(""))
                    continue;
                boolean fine = true;
                switch (getItemViewType(i)) {
                    case 503: //email
                        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(item.getValue().trim());
                        if (!matcher.matches()) {
                            result += String.format(activity.getString(R.string.lbl_campo_formatomail), item.getDetail()) + "\n";
                            fine = false;
                        }
                        break;
                    case 504: //tel
                        // After trimming, accepts an optional leading plus followed by 6 to 14
                        // digits: "+39012345" passes, while "12-345678" and "12345" fail.
                        Pattern p = Pattern.compile("^((\\+)|())[0-9]{6,14}$");
                        Matcher m = p.matcher(item.getValue().trim());
                        if (!m.matches()) {
                            result += String.format(activity.getString(R.string.lbl_campo_formatotel), item.getDetail()) + "\n";
                            fine = false;
                        }
                        break;
                    case 501: //date
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        formatter.setLenient(false);
                        try {
                            // The exact length of 10 is tested before parsing because the
                            // formatter would otherwise accept single-digit day or month such as
                            // "1/2/2024". With leniency off, "31/02/2024" passes the length test
                            // but fails the parse.
                            if (item.getValue().trim().length() != "dd/MM/yyyy".length()) {
                                result += String.format(activity.getString(R.string.lbl_campo_formatodata), item.getDetail()) + "\n";
                                fine = false;
                                break;
                            }
                            formatter.parse(item.getValue().trim());
                        } catch (Exception e) {
                            CrashLog.error("PelreVexAdapter", "error parsing element value", e);
                            result += String.format(activity.getString(R.string.lbl_campo_formatodata), item.getDetail()) + "\n";
                            fine = false;
                        }
                        break;
                    case 505: //number
                        try {
                            // Placeholder holds the minimum and extra the maximum, both as whole
                            // numbers; a value or bound that is not an integer gets the
                            // number-format message. Range failures leave fine set, so the length
                            // checks below still run.
                            int n = Integer.parseInt(item.getValue());
                            // controllo con min value
                            String v1 = item.getPlaceholder();
                            if (!v1.isBlank()) {
                                if (n < Integer.parseInt(v1)) {
                                    result += String.format(activity.getString(R.string.lbl_campo_formatoMinVal), item.getDetail(), Float.valueOf(v1)) + "\n";
                                }
                            }
                            // controllo con max value
                            String v2 = item.getExtra();
                            if (!v2.isBlank()) {
                                if (n > Integer.parseInt(v2)) {
                                    result += String.format(activity.getString(R.string.lbl_campo_formatoMaxVal), item.getDetail(), Float.valueOf(v2)) + "\n";
                                }
                            }
                        } catch (NumberFormatException nfe) {
                            result += String.format(activity.getString(R.string.lbl_campo_formatoNumber), item.getDetail()) + "\n";
                        }
                        break;
                    case 511: //decimal
                        try {
                            float n = Float.parseFloat(item.getValue());  // eccezione se valore non valido
                            // controllo con min value (solo se non vuoto)
                            String v1 = item.getPlaceholder();
                            if (!v1.isBlank()) {
                                // Decimal bounds are stored multiplied by 100: a placeholder of
                                // "150" means a minimum of 1.5, so a value of "1.2" is reported as
                                // below it.
                                float ok1 = Float.parseFloat(v1) / 100;
                                if (n < ok1) { //se numero (n) < v1 -> errore
                                    result += String.format(activity.getString(R.string.lbl_campo_formatoMinVal), item.getDetail(), ok1) + "\n";
                                }
                            }
                            // controllo con max value (solo se non vuoto)
                            String v2 = item.getExtra();
                            if (!v2.isBlank()) {
                                float ok2 = Float.parseFloat(v2) / 100;
                                if (n > ok2) { //se numero (n) > v2 -> errore
                                    result += String.format(activity.getString(R.string.lbl_campo_formatoMaxVal), item.getDetail(), ok2) + "\n";
                                }
                            }
                        } catch (NumberFormatException nfe) {
                            result += String.format(activity.getString(R.string.lbl_campo_formatoDecimal), item.getDetail()) + "\n";
                        }
                        break;

                }
                // Only items that passed their format check reach the length limits.
                if (!fine)
                    continue;
                //controllo numero min caratteri
                if (items.get(i).getParam05() != null && !items.get(i).getParam05().equals("") && items.get(i).getValue().trim().length() < Integer.parseInt(items.get(i).getParam05())) {
                    result += String.format(activity.getString(R.string.lbl_campo_minlen), items.get(i).getDetail(), items.get(i).getParam05()) + "\n";
                    fine = false;
                }
                //controllo numero max caratteri
                if (!fine)
                    continue;
                // Icon holds the maximum length, checked only when the minimum passed.
                if (items.get(i).getIcon() != null && !items.get(i).getIcon().equals("") && items.get(i).getValue().trim().length() > Integer.parseInt(items.get(i).getIcon())) {
                    result += String.format(activity.getString(R.string.lbl_campo_maxlen), items.get(i).getDetail(), items.get(i).getIcon()) + "\n";

                }

            }
        } catch (Exception e) {
            CrashLog.error("PelreVexAdapter", "error getting error message", e);
            result = activity.getString(R.string.lbl_erroreope);
        }
        return result;
    }

    public int getFirstErrorPosition() {
        return firstErrorPosition;
    }

    public int getInputGravity() {
        return inputGravity;
    }

    /**
     * joins item names using "|" as a separator character.
     *
     * @return the joined names
     */
    public String joinNames() {
        // Codes of input items in list order, joined by "|" with the trailing separator cut off:
        // codes a and b give "a|b", and no inputs give an empty string.
        String result = "";
        for (int i = 0; i < getItemCount(); i++) {
            if (isInputType(getItemViewType(i)))
                result = result + items.get(i).getCode() + "|";
        }
        if (!result.equals(""))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * joins item names and values.
     *
     * @return the list of <name + value> that have been joined
     */
    public List getNameValuePairs() {
        // Pairs are built for the same input items, in the same order, as joinNames and
        // joinValues.
        List nameValuePairs = new LinkedList<>();
        for (int i = 0; i < getItemCount(); i++) {

            if (isInputType(getItemViewType(i))) {
                nameValuePairs.add(new Utility.KeyValue(items.get(i).getCode(), items.get(i).getValue()));
            }
        }

        return nameValuePairs;
    }

    public int getLabelWeight() {
        return labelWeight;
    }

    /**
     * joins item values using "|" as a separator character.
     *
     * @return the joined values
     */
    public String joinValues() {
        // Joined the same way as joinNames, so the n-th value lines up with the n-th name; empty
        // values still take a slot, as in "x||y".
        String result = "";
        for (int i = 0; i < getItemCount(); i++) {
            if (isInputType(getItemViewType(i)))
                result = result + items.get(i).getValue() + "|";
        }
        if (!result.equals(""))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    public boolean isLastInGroup(int position) {
        // Items form groups by equal hint. A row is last when it is the final item or the next
        // item's hint differs: with hints A, A, B, positions 1 and 2 are last and position 0 is
        // not.
        int pos = position + 1;
        return pos == items.size() || !items.get(position).getHint().equals(items.get(pos).getHint());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1600 is handled: the returned extras name the row and its new value,
        // and that row is rebound. A missing position extra gives -1, the lookup throws, and the
        // error is only logged.
        switch (requestCode) {
            case 1600:
                if (data != null) {
                    try {
                        int position = data.getIntExtra("ELEMENT_LIST_POSITION", -1);
                        items.get(position).setValue(data.getStringExtra("SELECTED_VALUE"));
                        notifyItemChanged(position);
                    } catch (Exception ee) {
                        CrashLog.error("PelreVexAdapter", "onActivityResult error", ee);
                    }
                }
                break;


        }
    }

    public void refresh() {
        try {
            // Setting the same adapter again makes the RecyclerView drop and rebuild every holder;
            // before attachment recyclerView is null and the exception is only logged.
            this.recyclerView.setAdapter(this);
        } catch (Exception e) {
            CrashLog.error("PelreVexAdapter", "100-", e);
        }
    }

    public FormAdapter setDisabled(Boolean b) {
        this.disabled = b;
        return this;
    }

    public FormAdapter setItems(ItemList items) {
        this.items = items;
        // The first input position is recomputed for the new list.
        findFirstErrorPosition();
        return this;
    }

    public FormAdapter setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    protected FormAdapter findFirstErrorPosition() {

        // Stops at the first input that is neither hidden (508) nor invisible (509); if there is
        // none, the field keeps its previous value.
        for (int i = 0; i < getItemCount(); i++) {
            if (isInputType(getItemViewType(i)) && getItemViewType(i) != 508 && getItemViewType(i) != 509)//not invisible or hidden
            {
                this.firstErrorPosition = i;
                return this;
            }
        }

        return this;
    }

    public FormAdapter setInputGravity(int gravity) {
        this.inputGravity = gravity;
        return this;
    }

    public FormAdapter setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * @param value peso della label, i restanti punti percentuali vengono assegnati al button.
     * @return this
     */
    public FormAdapter setLabelWeight(int value) {
        this.labelWeight = value;
        return this;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Altezza in dp dei campi textarea.
     */
    public FormAdapter setImageWidth(int width) {
        this.imageWidth = width;
        return this;
    }

    public boolean setValueByName(String itemName, String value) {
        //cerca item in list, quello con name uguale a itemName
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getCode().equals(itemName)) {
                //cambia valore di quell’item
                if (items.get(i).setValue(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Read-only items ignore their input type: an empty unit selects the map row (1), and
        // anything else a text label (100).
        ItemList.Item item = items.get(position);
        if (item.isReadOnly()) {
            if (item.getUnit().equals("")) {
                return 1; //mappe
            }
            return 100; //text label
        }
        switch (item.getInputType()) {
            case "SELECT":
                return 600; //list item
            case "PARAGRAPH":
                return 200; //paragraph
            case "URL":
                return 300; //url
            case "INPUT":
                // Unknown text types fall back to plain text input (500); an unknown input type
                // yields 0, which onCreateViewHolder turns into a paragraph row.
                switch (item.getTextType()) {
                    case "DATE":
                        return 501; //input calendario
                    case "EMAIL":
                        return 503; //input mail
                    case "TEL":
                        return 504; //input phone
                    case "NUMBER":
                        return 505; //input number
                    case "DECIMAL":
                        return 511; //input decimal
                    case "HIDDEN":
                        return 508; //input hidden
                    case "CHECKBOX":
                        return 502; //input checkbox
                    case "TEXTAREA":
                        return 506; //input textarea
                    case "PASSWORD":
                        return 507; //input password
                    case "FILE":
                        return 510; //Image
                    case "TEXT":
                    default:
                        return 500; //input text
                }

            case "INVISIBLE":
                return 509; //invisible
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormItemHolder H = (FormItemHolder) holder;
        // Style and disabled state are applied again on each bind because they may have changed
        // since the recycled holder was created.
        H.setTextColor(this.textColor)
                .setBackgroundColor2(this.backgroundColor)
                .setDisabled(disabled);
        H.bind(items.get(position), position);
        // The listener captures the bound position, so a tap selects that row and lets its holder
        // react.
        holder.itemView.setOnClickListener(view -> selectItem(position, holder, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FormItemHolder holder;
        switch (viewType) {
            case 1: //map
                holder = new MapBuilder(parent);
                break;
            case 100: //read only
                holder = new TitleRowViewHolder(parent);
                break;
            case 200: //paragraph
            // default sits among the cases but still catches every unlisted code, including 0.
            default:
                holder = new ParagraphHolder(parent);
                break;
            case 300: //url
                holder = new FormUrlViewHolder(parent);
                break;
            case 500: //input text
            case 501: //input date
            case 503: //input email
            case 504: //input phone
            case 505: //input number
            case 507: //input password
            case 508: //input hidden
            case 511: //input decimal
                holder = new InputTextHolder(parent);
                break;
            case 502: //input checkbox
                holder = new CheckBoxViewHolder(parent);
                break;
            case 506: //input textarea
                InputTextAreaHolder hld;
                boolean isMessage = this.activity.getClass().getName().equals(CONTACT_FORM_ACTIVITY);
                // An explicit imageWidth in dp sets the textarea height first; failing that, the
                // contact form screen gets 250 dp; otherwise the layout height is kept.
                if (this.imageWidth >= 0) {
                    hld = new InputTextAreaHolder(parent);
                    hld.setHeight(Utility.dpToPx(this.activity, this.imageWidth));
                } else if (isMessage) {
                    hld = new InputTextAreaHolder(parent);
                    hld.setHeight(Utility.dpToPx(this.activity, 250));
                } else {
                    hld = new InputTextAreaHolder(parent);
                }
                holder = hld;
                break;
            case 510: //input file
                holder = new ImageViewHolder(parent);
                break;
            case 509: //invisible position
                holder = new InvisibleHolder(parent);
                break;
            case 600: //list item input text
            case 601: //list item
                holder = new SelectHolder(parent);
                break;

        }
        // Every holder gets its type, activity and adapter before its first bind, since holders
        // such as CheckBoxViewHolder call back into the adapter while binding.
        return (RecyclerView.ViewHolder) holder
                .setViewType(viewType)
                .setActivity(activity)
                .setAdapter(this)
                .setTextColor(this.textColor)
                .setBackgroundColor2(this.backgroundColor)
                .setDisabled(disabled);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Lets each form holder drop its listeners when it leaves the screen.
        if (holder instanceof FormItemHolder)
            ((FormItemHolder) holder).onDetach();
    }

}
