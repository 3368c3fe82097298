/*
 * Holds one shared default value, five, as a boxed constant.
 */
package app.util;

public abstract class Defaults {
    public static final Integer DEFAULT_VALUE = 5;
}
