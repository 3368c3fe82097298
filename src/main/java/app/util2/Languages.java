/*
 * Parallel arrays: `NAMES[i]` pairs with `CODES[i]`.
 */
package app.util2;

public abstract class Languages {
    public static final String[] NAMES = new String[] {"Italiano"};
    public static final String[] CODES = new String[] {"IT"};
}
