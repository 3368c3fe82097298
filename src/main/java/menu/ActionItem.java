package menu;

/**
 * One entry of a screen's action menu: the label shown and what choosing it runs.
 */
public class ActionItem {
    private final String label;
    private final Runnable action;

    /**
     * Label and action are stored as given and never change.
     */
    public ActionItem(String label, Runnable action) {
        this.label = label;
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public Runnable getAction() {
        return action;
    }
}
