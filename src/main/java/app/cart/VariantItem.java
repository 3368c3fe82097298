package app.cart;

/**
 * A row of the variant screen: an option group (ProductOption) or one of its values (OptionValue).
 */
public interface VariantItem {
    String getTitle();

    /** The text the variant rows show. */
    default String getLabel() {
        // Rows show the title unless an implementation overrides this.
        return getTitle();
    }
}
