/*
 * Wraps the two arguments in a read-only two-element list, and rejects nulls with
 * NullPointerException.
 */
package app.pelrevex;

import java.util.List;

public abstract class ObjectPairLists {
    public static List listOf(Object arg1, Object arg2) {
        return ImmutableLists.unmodifiableListOf(arg1, arg2);
    }
}
