package app.util;

/**
 * Holds a single no-op method.
 */

public abstract class Placeholder {
    /**
     * Has no side effects; calling it only gives a call site a statement.
     */
    public static void doNothing() {
    }
}
