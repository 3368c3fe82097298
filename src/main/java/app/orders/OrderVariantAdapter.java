/*
 * Shows an order as a RecyclerView list in which section titles, products and each product's
 * chosen variants are separate rows, built by flattening the OrderItemList given to setSource.
 * Product and variant rows have plus and minus buttons that change quantities in the model,
 * refresh the affected rows with the "CHANGED_QUANTITY" payload and report the owning product to
 * the ChangeListener. Pressing plus on a product with options opens VariantSelectActivity for a
 * result, and the host activity must pass that result to onActivityResult, which adds the returned
 * variant, rebuilds the rows and scrolls to the new row. The list is empty until setSource runs,
 * and setListener must be called before any button is pressed because the listener is used without
 * a null check.
 */
package app.orders;

import app.jalvoro.model.OrderItemList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.Identifiable;
import app.cart.ProductItem;
import app.cart.SelectedVariant;

import app.util.CrashLog;
import app.util.BaseListAdapter;
import app.util.SettingsUtility;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;
import it.nbf.jalvoro.view.orders.VariantSelectActivity;

import java.util.LinkedList;
import java.util.List;

public class OrderVariantAdapter extends BaseListAdapter {
    /**
     * Flattened rows shown by the list, where each product is followed by its selected variants;
     * null until setSource runs.
     */
    private List items;
    private final BaseHeaderActivity host;
    private BaseListAdapter.ChangeListener listener;
    /**
     * Order model that the buttons edit; loadItems rebuilds the rows from it.
     */
    private OrderItemList source;

    /**
     * Rebuilds items from source in source order, so it must run after any change that adds or
     * removes a variant, and callers must still notify the adapter. Example: source [A, B], where
     * A has variants v1 and v2, gives rows [A, v1, v2, B].
     */
    private void loadItems() {
        List newItems = new LinkedList();
        for (Identifiable product : (List<Identifiable>) this.source.getItems()) {
            newItems.add(product);
            if (product instanceof ProductItem) {
                ProductItem producto = (ProductItem) product;
                // the selected variants are listed right after their product
                List variants = producto.getSelectedVariants();
                for (SelectedVariant option : (List<SelectedVariant>) variants) {
                    // Stamps each variant with its product's code so that variant rows can find
                    // their owning product through source.findItem.
                    option.setProductCode(producto.getCode2());
                }
                newItems.addAll(variants);
            }
        }
        this.items = newItems;
    }

    public OrderVariantAdapter(BaseHeaderActivity host) {
        this.host = host;
    }

    /**
     * Returns this so calls can be chained; after every quantity change made from a row, the
     * listener receives the owning product and the row position.
     */
    @Override
    public BaseListAdapter setListener(BaseListAdapter.ChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The host activity must call this with its own result arguments, because the plus button
     * starts VariantSelectActivity through host. If the returned variant has a selection, it is
     * added to its product as a new row; otherwise the product quantity is raised by one. The rows
     * are then rebuilt and searched by identifier so that the listener call and the scroll use the
     * row's new position.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used when the plus button opens the variant screen.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Any exception while handling the result is logged instead of propagated.
            try {
                // -1 means that no row with the returned identifier was found.
                int recyclerPos = -1;
                SelectedVariant order = (SelectedVariant) data.getParcelableExtra("ORDER_VARIANT_PARCELLABLE");
                ProductItem tmpItem = this.source.findItem(order.getProductCode());

                if (order.hasSelection()) tmpItem.addSelection(order);
                else tmpItem.incrementQuantity();
                loadItems();
                // Uses a full refresh because adding a variant shifts the positions of every later
                // row.
                notifyDataSetChanged();

                // Linear scan of the rebuilt list by identifier that stops at the first match.
                for (int i = 0; i < this.items.size(); i++) {
                    if(((Identifiable)this.items.get(i)).getIdentifier().equals(order.getIdentifier())) {
                        recyclerPos = i;
                        break;
                    }
                }

                // Only a row that was found is reported and scrolled to; otherwise an error is
                // logged.
                if(recyclerPos != -1) {
                    this.listener.onItemChanged(tmpItem, recyclerPos);
                    this.getRecyclerView().scrollToPosition(recyclerPos);
                } else CrashLog.error("OrderVariantAdapter", "500");

            } catch (Exception e) {
                CrashLog.error("OrderVariantAdapter", "2-", e);
            }
        }
    }

    public OrderVariantAdapter setSource(OrderItemList source) {
        this.source = source;
        loadItems();
        return this;
    }

    /**
     * Reports zero rows until setSource has built items.
     */
    @Override
    public int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Maps rows to view types: 1 for a product flagged as a section, 2 for an ordinary product and
     * 3 for a variant. Any other row is logged and falls back to 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof ProductItem) {
            return ((ProductItem) this.items.get(position)).getSectionFlag() ? 1 : 2;
        }
        if (this.items.get(position) instanceof SelectedVariant) {
            return 3;
        }
        CrashLog.error("OrderVariantAdapter", "501");
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The view type picks the holder cast, which matches the holder that onCreateViewHolder
        // made for the same type.
        switch (getItemViewType(position)) {
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                titleViewHolder.bind((ProductItem) this.items.get(position), position);
                return;
            case 2:
                ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
                productViewHolder.bind((ProductItem) this.items.get(position), position);
                return;
            case 3:
                VariantViewHolder variantViewHolder = (VariantViewHolder) viewHolder;
                variantViewHolder.bind((SelectedVariant) this.items.get(position), position);
                return;
            default:
                return;
        }
    }

    /**
     * With a String payload, product and variant holders update only what the payload names. An
     * empty payload, a non-String payload or a title holder gets a full bind instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        try {
            if (payloads.isEmpty() || !(payloads.get(0) instanceof String)) {
                onBindViewHolder(holder, position);
            } else if (holder instanceof ProductViewHolder) {
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                productViewHolder.bindWithPayloads((ProductItem) this.items.get(position), position, payloads);
            } else if (holder instanceof VariantViewHolder) {
                VariantViewHolder variantViewHolder = (VariantViewHolder) holder;
                variantViewHolder.bindWithPayloads((SelectedVariant) this.items.get(position), position, payloads);
            } else {
                onBindViewHolder(holder, position);
            }
        } catch (Exception e) {
            // If the partial update throws, the error is logged and the row is bound again in full
            // so it is not left half updated.
            CrashLog.error("OrderVariantAdapter", "1-", e);
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Type 1 gets a title holder and type 3 a variant holder; every other type, including 2, gets
     * a product holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return viewType != 3 ? new ProductViewHolder(parent) : new VariantViewHolder(parent);
        }
        return new TitleViewHolder(parent);
    }

    /**
     * Row for a product with quantity controls. The field initialisers look up views after the
     * super constructor has inflated itemView, because Java runs field initialisers after super().
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView currencyView = ((TextView) this.itemView.findViewById(R.id.orderrow_valuta));
        TextView descriptionView = ((TextView) this.itemView.findViewById(R.id.orderrow_descr));
        ImageButton minusButton = ((ImageButton) this.itemView.findViewById(R.id.orderrow_btnminus));
        TextView nameView = ((TextView) this.itemView.findViewById(R.id.orderrow_name));
        TextView priceView = ((TextView) this.itemView.findViewById(R.id.orderrow_price));
        ImageButton plusButton = ((ImageButton) this.itemView.findViewById(R.id.orderrow_btnplus));
        TextView quantityView = ((TextView) this.itemView.findViewById(R.id.orderrow_quantity));

        LinearLayout mainLayout;
        LinearLayout quantityLayout;

        public ProductViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.orderproductrow_layout, parent, false));

            LinearLayout llmain = (LinearLayout) this.itemView.findViewById(R.id.orderrow_llMain);
            this.mainLayout = llmain;
            // Applies the adapter's text colour to every text view under the row's main layout.
            Utility.setTextColorRecursive(llmain, OrderVariantAdapter.this.getTextColor());
            this.quantityLayout = (LinearLayout) this.itemView.findViewById(R.id.orderrow_llquantity);

            Drawable drawableMinus = this.minusButton.getDrawable();
            // SRC_ATOP keeps the icon's shape and replaces its colour with the adapter's button
            // colour.
            drawableMinus.setColorFilter(OrderVariantAdapter.this.getButtonColor(), PorterDuff.Mode.SRC_ATOP);
            this.minusButton.setImageDrawable(drawableMinus);

            Drawable drawablePlus = this.plusButton.getDrawable();
            drawablePlus.setColorFilter(OrderVariantAdapter.this.getButtonColor(), PorterDuff.Mode.SRC_ATOP);
            this.plusButton.setImageDrawable(drawablePlus);
        }

        /**
         * Fills every field and installs new click handlers that replace those from an earlier
         * bind of this recycled holder. The handlers capture product and position as they were at
         * bind time.
         */
        public void bind(final ProductItem product, final int position) {
            this.quantityView.setText(product.getQuantityText());
            this.nameView.setText(product.getLine1Text());
            this.currencyView.setText(SettingsUtility.getImportCurrency(OrderVariantAdapter.this.host));
            this.descriptionView.setText(product.getLine2Text());
            this.priceView.setText(product.getPriceText());
            // A quantity below 1 hides the minus button and the quantity block with INVISIBLE
            // rather than GONE, so they keep their space and the row does not shift.
            this.minusButton.setVisibility(product.getQuantity() < 1 ? View.INVISIBLE : View.VISIBLE);
            this.quantityLayout.setVisibility(product.getQuantity() < 1 ? View.INVISIBLE : View.VISIBLE);
            this.minusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    product.decrementQuantity();
                    // This payload makes the adapter call bindWithPayloads for a partial update
                    // instead of a full rebind.
                    OrderVariantAdapter.this.notifyItemChanged(position, "CHANGED_QUANTITY");
                    OrderVariantAdapter.this.listener.onItemChanged(product, position);
                }
            });
            this.plusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Products with options go through the variant screen, whose result returns
                    // through onActivityResult with request code 1000; other products are
                    // incremented in place.
                    if (product.hasOptions()) {
                        Intent actIntent = new Intent(OrderVariantAdapter.this.host, VariantSelectActivity.class);
                        actIntent.putExtra("ORDER_PRODUCT_PARCELLABLE", product);
                        OrderVariantAdapter.this.host.startActivityForResult(actIntent, 1000);
                    } else {
                        product.incrementQuantity();
                        OrderVariantAdapter.this.notifyItemChanged(position, "CHANGED_QUANTITY");
                        OrderVariantAdapter.this.listener.onItemChanged(product, position);
                    }
                }
            });
        }

        /**
         * Only the "CHANGED_QUANTITY" payload gets the light update of the quantity text and
         * visibility; any other payload falls back to bind.
         */
        public void bindWithPayloads(ProductItem product, int position, List<Object> payloads) {
            if (payloads.isEmpty() || !(payloads.get(0) instanceof String) || !payloads.get(0).equals("CHANGED_QUANTITY")) {
                bind(product, position);
                return;
            }
            this.quantityView.setText(product.getQuantityText());
            this.quantityLayout.setVisibility(product.getQuantity() < 1 ? View.INVISIBLE : View.VISIBLE);
            this.minusButton.setVisibility(product.getQuantity() < 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Row for one selected variant, laid out like a product row but with its own layout and view
     * ids.
     */
    public class VariantViewHolder extends RecyclerView.ViewHolder {
        TextView currencyView = ((TextView) this.itemView.findViewById(R.id.ordervariantrow_valuta));
        TextView descriptionView = ((TextView) this.itemView.findViewById(R.id.ordervariantrow_descr));
        ImageButton minusButton = ((ImageButton) this.itemView.findViewById(R.id.ordervariantrow_btnminus));
        TextView nameView = ((TextView) this.itemView.findViewById(R.id.ordervariantrow_name));
        TextView priceView = ((TextView) this.itemView.findViewById(R.id.ordervariantrow_price));
        ImageButton plusButton = ((ImageButton) this.itemView.findViewById(R.id.ordervariantrow_btnplus));
        TextView quantityView = ((TextView) this.itemView.findViewById(R.id.ordervariantrow_quantity));

        LinearLayout mainLayout;
        LinearLayout quantityLayout;

        public VariantViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ordervariantrow_layout, parent, false));

            LinearLayout llmain = (LinearLayout) this.itemView.findViewById(R.id.ordervariantrow_llMain);
            this.mainLayout = llmain;
            Utility.setTextColorRecursive(llmain, OrderVariantAdapter.this.getTextColor());
            this.quantityLayout = (LinearLayout) this.itemView.findViewById(R.id.ordervariantrow_llquantity);

            Drawable drawableMinus = this.minusButton.getDrawable();
            drawableMinus.setColorFilter(OrderVariantAdapter.this.getButtonColor(), PorterDuff.Mode.SRC_ATOP);
            this.minusButton.setImageDrawable(drawableMinus);

            Drawable drawablePlus = this.plusButton.getDrawable();
            drawablePlus.setColorFilter(OrderVariantAdapter.this.getButtonColor(), PorterDuff.Mode.SRC_ATOP);
            this.plusButton.setImageDrawable(drawablePlus);
        }

        /**
         * Finds the owning product by the code that loadItems stamped, so the variant's product
         * must still be in source. The price shown is the product price plus the variant's total
         * price; for example, 500 plus 150 gives 650 before formatting.
         */
        public void bind(final SelectedVariant variant, final int position) {
            ProductItem product = OrderVariantAdapter.this.source.findItem(variant.getProductCode());

            this.quantityView.setText(String.valueOf(variant.getQuantity()));
            this.nameView.setText(product.getFirstLineText());
            this.currencyView.setText(SettingsUtility.getImportCurrency(OrderVariantAdapter.this.host));
            this.descriptionView.setText(variant.getOptionsSummary());
            this.priceView.setText(Utility.formatCentsBigInteger(product.getPrice().add(variant.getTotalPrice())));
            this.minusButton.setVisibility(variant.getQuantity() < 1 ? View.INVISIBLE : View.VISIBLE);
            this.quantityLayout.setVisibility(variant.getQuantity() < 1 ? View.INVISIBLE : View.VISIBLE);
            this.minusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    variant.decrementQuantity();
                    // A variant that reaches zero is removed from its product, so its row
                    // disappears and later rows shift, which needs a full refresh.
                    if(variant.getQuantity() == 0) {
                        source.findItem(variant.getProductCode()).removeSelection(variant.getIdentifier());
                        loadItems();
                        notifyDataSetChanged();
                    } else {
                        // Otherwise the row count stays the same and only this row's quantity is
                        // refreshed.
                        loadItems();
                        OrderVariantAdapter.this.notifyItemChanged(position, "CHANGED_QUANTITY");
                    }

                    // The listener gets the owning product, looked up again after the change,
                    // rather than the variant.
                    OrderVariantAdapter.this.listener.onItemChanged(
                        OrderVariantAdapter.this.source.findItem(variant.getProductCode()), position);
                }
            });
            this.plusButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Unlike the product's plus button, this never opens the variant screen; it
                    // adds one more of the same choice.
                    variant.incrementQuantity();
                    loadItems();
                    OrderVariantAdapter.this.notifyItemChanged(position, "CHANGED_QUANTITY");
                    OrderVariantAdapter.this.listener.onItemChanged(
                        OrderVariantAdapter.this.source.findItem(variant.getProductCode()), position);
                }
            });
        }

        /**
         * With the "CHANGED_QUANTITY" payload only the quantity text is refreshed; any other
         * payload leads to a full bind.
         */
        public void bindWithPayloads(SelectedVariant variant, int position, List<Object> payloads) {
            if (payloads.isEmpty() || !(payloads.get(0) instanceof String) || !payloads.get(0).equals("CHANGED_QUANTITY")) {
                bind(variant, position);
                return;
            }
            this.quantityView.setText(variant.getQuantityText());
        }
    }

    /**
     * Static because it uses no adapter state; shows a product's section title as a header row.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView = ((TextView) this.itemView.findViewById(R.id.simpletitlerow_txt));

        public TitleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.simpletitlerow_layout, parent, false));
        }

        public void bind(ProductItem product, int position) {
            this.titleView.setText(product.getSectionTitle());
        }
    }
}
