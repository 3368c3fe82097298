package app.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api.PagedXmlResponse;
import app.jalvoro.model.ActionList;
import app.jalvoro.model.InputField;

/**
 * Base of the order and date list adapters: colours, spacing, the listener and the list of input
 * fields that setData loads.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a row is clicked or an item changes; the three names lead to onChange. */
    public interface ChangeListener {
        /**
         * Implementers must provide only this method. The two defaults forward here, so overriding
         * either one separates clicks from changes.
         */
        void onChange(ActionList.Action item, int pos);

        default void onItemClick(ActionList.Action item, int pos) {
            onChange(item, pos);
        }

        default void onItemChanged(ActionList.Action item, int pos) {
            onChange(item, pos);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected List<InputField> items;
    private ChangeListener listener;
    /**
     * Set when the adapter is attached, so that setPadding can reach the list.
     */
    private RecyclerView recyclerView;
    private int textColor;
    private int backgroundColor;
    private int highlightColor;
    private int padding;
    private int spacing;

    public BaseListAdapter setData(PagedXmlResponse data) {
        // The response's items must be InputFields. The cast is not checked, so a wrong type fails
        // later, where an item is read.
        items = (List<InputField>) data.getItems();
        return this;
    }

    // Subclasses keep the listener under one of these three names; each leads to the next.
    public BaseListAdapter setOnItemClickListener(ChangeListener listener) {
        return setChangeListener(listener);
    }

    public BaseListAdapter setChangeListener(ChangeListener listener) {
        return setListener(listener);
    }

    public BaseListAdapter setListener(ChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Marks the row at position as the chosen one and clears the others. */
    public void selectItem(int position, boolean notify) {
        // setData must run first. A position outside the list hides every row, so -1 clears the
        // choice.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) items.get(i).show();
            else items.get(i).hide();
        }
        // When notify is false, redrawing is left to the caller.
        if (notify) notifyDataSetChanged();
    }

    public BaseListAdapter refresh() {
        notifyDataSetChanged();
        return this;
    }

    public BaseListAdapter setTextColor(int color) {
        textColor = color;
        return this;
    }

    public BaseListAdapter setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public BaseListAdapter setHighlightColor(int color) {
        highlightColor = color;
        return this;
    }

    public BaseListAdapter setPadding(int padding) {
        this.padding = padding;
        // If the adapter is attached, the padding applies now; otherwise it applies in
        // onAttachedToRecyclerView.
        if (recyclerView != null) recyclerView.setPadding(padding, padding, padding, padding);
        return this;
    }

    public BaseListAdapter setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Buttons and check marks take the colour given through setBackgroundColor. */
    public int getButtonColor() {
        return backgroundColor;
    }

    public int getCheckColor() {
        return backgroundColor;
    }

    public int getIconColor() {
        return highlightColor;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A padding of 0 leaves the RecyclerView's own padding unchanged.
        if (padding != 0) recyclerView.setPadding(padding, padding, padding, padding);
    }
}
