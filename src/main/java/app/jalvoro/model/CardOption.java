package app.jalvoro.model;

/**
 * One choice of a pick list: its code and the text shown for it (the card-add choices of
 * CardActivity, the languages of PreferenceActivity).
 */
public class CardOption {
    private final String code;
    private final String label;

    public CardOption(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** The shown text, under the name PreferenceActivity reads */
    public String getDescription() {
        return label;
    }
}
