package app.jalvoro.model;

/**
 * A choice offered in a list dialog: its code and the text shown (the card screen's add options,
 * the preference screen's languages).
 */
public class CardOption {
    private final String code;
    private final String description;

    /**
     * Both values are stored as given, without a null check.
     */
    public CardOption(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
