package app.jalvoro.model;

/**
 * A row of a simple list: its text, which is also its value, and its type ("S" a selectable
 * entry, "N" the load-more row).
 */
public class ListItem {
    private final String text;
    private final String type;

    public ListItem(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    /**
     * The value is the text itself, so two rows with the same text have the same value.
     */
    public String getValue() {
        return text;
    }

    public String getType() {
        return type;
    }
}
