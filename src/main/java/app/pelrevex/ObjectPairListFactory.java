/*
 * Returns a read-only list of the two arguments; a null argument throws NullPointerException.
 */
package app.pelrevex;

import java.util.List;

public abstract class ObjectPairListFactory {
    public static List listOf(Object arg1, Object object2) {
        return ImmutableLists.unmodifiableListOf(arg1, object2);
    }
}
