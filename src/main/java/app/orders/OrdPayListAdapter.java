/*
 * Shows payment options as RecyclerView rows, each inflated from the rowtitledescriptioncheck
 * layout and filled from an OrderPaymentItem taken from the ActionList. Rows whose item has a code
 * are clickable and behave as a single choice. A click calls hide() on the action at the previous
 * selection and show() on the clicked one, asks both rows to rebind, and then reports the item to
 * the ChangeListener. selectedPosition is the state shared by binding and clicks, and setItems
 * resets it to -1, meaning nothing is chosen.
 */
package app.orders;

import app.jalvoro.model.ActionList;
import app.jalvoro.model.OrderPaymentItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CrashLog;
import app.util.BaseListAdapter;

import it.nbf.jalvoro.R;

public class OrdPayListAdapter extends BaseListAdapter {

    ActionList items;
    private ChangeListener listener;
    /**
     * -1 means no row has been chosen yet; otherwise it holds the adapter position of the last
     * clicked row that has a code.
     */
    int selectedPosition = -1;

    @Override
    public BaseListAdapter setChangeListener(ChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public OrdPayListAdapter setPadding(int padding) {
        super.setPadding(padding);
        return this;
    }

    public OrdPayListAdapter setRowSpacing(int spacing) {
        super.setSpacing(spacing);
        return this;
    }

    /**
     * Resetting the selection stops an index from the old list being used to hide an action in the
     * new one.
     */
    public OrdPayListAdapter setItems(ActionList items) {
        this.items = items;
        selectedPosition = -1;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }


    /**
     * onCreateViewHolder only ever builds PayListViewHolder, so this cast holds for every view
     * type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PayListViewHolder) holder) // Important PRE-CONDITION
                .bind(items.get(position), position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayListViewHolder(parent);
    }



    private class PayListViewHolder extends BaseListAdapter.BaseViewHolder {

        TextView titleText;
        TextView descriptionText;
        LinearLayout mainLayout;
        ImageView checkIcon;

        public PayListViewHolder(ViewGroup parent) {

            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rowtitledescriptioncheck_layout, parent, false));

            titleText = itemView.findViewById(R.id.rowtitledescriptioncheck_txtRiga1);
            descriptionText = itemView.findViewById(R.id.rowtitledescriptioncheck_txtRiga2);
            mainLayout = itemView.findViewById(R.id.rowtitledescriptioncheck_mainlayout);
            checkIcon = itemView.findViewById(R.id.rowtitledescriptioncheck_ivCheck);
            // Colours come from the BaseListAdapter settings; if applying them fails, the failure
            // is logged and the row keeps the layout's own colours.
            try {
                titleText.setTextColor(getTextColor());
                descriptionText.setTextColor(getTextColor());
                checkIcon.setColorFilter(getIconColor());


            } catch (Exception ex) {
                CrashLog.error("OrdPayListAdapter", "1-", ex);
            }
        }

        public void bind(final ActionList.Action action, final int position) {

            try {
                final OrderPaymentItem payItem = (OrderPaymentItem) action;
                titleText.setText(payItem.getRigaTesto01());
                descriptionText.setText(payItem.getRigaTesto02());
                // The tick is hidden first because holders are reused; without this, a recycled
                // row could keep the tick of an earlier item.
                checkIcon.setVisibility(View.GONE);
                // Items without a code show only their two text lines and get no click handling.
                if (!payItem.hasCode()) {
                    mainLayout.setClickable(false);
                } else {
                    if (payItem.isChecked()) {
                        checkIcon.setVisibility(View.VISIBLE);
                    }
                    mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dealing with selection
                            // When selectedPosition != -1 the row at selectedPosition is hidden;
                            // the row at the given position is shown and the given position becomes
                            // the selected position
                            if (position != selectedPosition) {
                                // On the first click after setItems there is no earlier choice, so
                                // nothing is hidden.
                                if (selectedPosition != -1) {
                                    items.get(selectedPosition).hide();
                                    notifyItemChanged(selectedPosition);
                                }
                                items.get(position).show();
                                notifyItemChanged(position);
                                selectedPosition = position;
                            }
                            // This call is also reached when the already selected row is clicked
                            // again, so the listener can receive the same item twice.
                            // setChangeListener must have been called first, because this line
                            // runs outside the try block of bind.
                            listener.onItemClick(payItem, position);
                        }
                    });
                }
            } catch (Exception ex) {
                // A cast failure, such as an item that is not an OrderPaymentItem, is caught here
                // before any text is set, so the views keep what they showed before this bind.
                CrashLog.error("OrdPayListAdapter", "2-", ex);
            }
        }

    }
}
