/*
 * Lets the user build one variant of a product. setOrder copies each of the product's options,
 * through clone(), into a new SelectedVariant, and the list shows each option as a title row
 * followed by its values. Tapping a value selects it within its option group, rebuilds the rows
 * and calls the click listener with a null view so the host can react. areAllChecked reports
 * whether every option is valid, and getOrder returns the variant that was built. setOrder must
 * run before the list is bound, and setClickListener before any value is tapped.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.VariantOptionValueRowBinding;

import app.cart.OptionValue;
import app.cart.ProductItem;
import app.cart.ProductOption;
import app.cart.SelectedVariant;
import app.cart.VariantItem;

import app.util.CrashLog;
import app.util.SettingsUtility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VariantSelectAdapter extends RecyclerView.Adapter {
    private View.OnClickListener clickListener;
    BaseHeaderActivity host;
    ProductItem order;
    /**
     * Flattened rows, where each ProductOption is followed by its OptionValue entries.
     */
    private List rows;
    /**
     * The variant being built, which holds the cloned options; getOrder returns it.
     */
    SelectedVariant product;

    /**
     * Called after each selection; it uses a full refresh because any value in the group may
     * change its check state.
     */
    private void rebuildRows() {
        this.rows = flattenRows(this.product);
        notifyDataSetChanged();
    }

    /**
     * Example: option X with values a and b, and option Y with value c, give rows [X, a, b, Y, c],
     * where a and b store 0 and c stores 1.
     */
    private List flattenRows(SelectedVariant selection) {
        List options = selection.getOptions();
        LinkedList linkedList = new LinkedList();
        int i = 0;
        while (i < options.size()) {
            linkedList.add(options.get(i));

            List variants = ((ProductOption) options.get(i)).getVariants();
            int j = 0;
            while (j < variants.size()) {
                // each value remembers the index of its option group
                ((OptionValue) variants.get(j)).setQuantity(i);
                linkedList.add(variants.get(j));
                j++;
            }
            i++;
        }
        return linkedList;
    }

    public SelectedVariant getOrder() {
        return this.product;
    }

    public VariantSelectAdapter(BaseHeaderActivity host) {
        this.host = host;
    }

    /**
     * True only when every option reports isValid; a variant with no options counts as complete.
     */
    public boolean areAllChecked() {
        Iterator it = this.product.getOptions().iterator();
        while (it.hasNext()) {
            if (!((ProductOption) it.next()).isValid()) {
                return false;
            }
        }
        return true;
    }

    public VariantSelectAdapter setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Starts a new variant stamped with the product's code so that the order list's
     * onActivityResult can find the product again. It builds the rows without notifying, which
     * fits setup before binding.
     */
    public VariantSelectAdapter setOrder(ProductItem order) {
        this.order = order;
        this.product = new SelectedVariant().setProductCode(order.getCode2());
        for (ProductOption variant : (List<ProductOption>) order.getOptions()) {
            this.product.addOption(variant.clone());
        }
        this.rows = flattenRows(this.product);
        return this;
    }

    /**
     * rows is null until setOrder runs, so setOrder must come first.
     */
    public int getItemCount() {
        return this.rows.size();
    }

    /**
     * Option rows are type 1 (titles) and value rows are type 2.
     */
    public int getItemViewType(int position) {
        return this.rows.get(position) instanceof ProductOption ? 1 : 2;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != 1) {
            ((VariantSelectHolder) viewHolder).bind((OptionValue) this.rows.get(position), position);
        } else {
            ((VariantSelectTitleHolder) viewHolder).bind((VariantItem) this.rows.get(position), position);
        }
    }

    /**
     * Value rows are inflated through view binding, while title rows reuse the simple title
     * layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new VariantSelectHolder(VariantOptionValueRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return new VariantSelectTitleHolder(parent);
    }

    public static class VariantSelectTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView = ((TextView) this.itemView.findViewById(R.id.simpletitlerow_txt));

        public VariantSelectTitleHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.simpletitlerow_layout, parent, false));
        }

        public void bind(VariantItem vitem, int position) {
            this.titleView.setText(vitem.getLabel());
        }
    }

    public class VariantSelectHolder extends RecyclerView.ViewHolder {
        VariantOptionValueRowBinding binding;

        public VariantSelectHolder(VariantOptionValueRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // If styling from the host palette throws, the error is only logged as a warning, so
            // the row is still created.
            try {
                this.binding.optionText.setTextColor(VariantSelectAdapter.this.host.getPalette().getTextColor());
                this.binding.optionPriceText.setTextColor(VariantSelectAdapter.this.host.getPalette().getTextColor());
                this.binding.optionCheckIcon.setColorFilter(VariantSelectAdapter.this.host.getPalette().getAccentColor());
                this.binding.optionCheckIcon.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                CrashLog.warn("VariantSelectAdapter", e.toString());
            }
        }

        public void bind(final OptionValue value, int position) {
            this.binding.optionText.setText(value.getLabel());

            if (value.hasPrice()) {
                this.binding.optionPriceText.setVisibility(View.VISIBLE);
                this.binding.optionPriceText.setText(
                                "+ " + SettingsUtility.getImportCurrency(VariantSelectAdapter.this.host) + " " +
                                        value.getFormattedPrice());
            } else {
                this.binding.optionPriceText.setVisibility(View.GONE);
            }

            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so an unselected value keeps the icon's
            // space.
            this.binding.optionCheckIcon.setVisibility(value.isSelected() ? 0 : 4);
            // The tap finds its option group through the index that flattenRows stored in the
            // value. It then lets that option select the value, rebuilds every row and notifies
            // the listener with a null view.
            this.binding.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((ProductOption) VariantSelectAdapter.this.product.getOptions().get(value.getQuantity())).select(value);
                    VariantSelectAdapter.this.rebuildRows();
                    VariantSelectAdapter.this.clickListener.onClick(null);
                }
            });
        }
    }
}
