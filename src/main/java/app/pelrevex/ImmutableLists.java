/*
 * Builds a read-only list of the arguments in their given order. Any null element throws
 * NullPointerException, and passing no arguments gives an empty list.
 */
package app.pelrevex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class  ImmutableLists {
    public static List unmodifiableListOf(Object... o) {
        ArrayList list = new ArrayList(o.length);
        for (Object v : o) {
            Objects.requireNonNull(v);
            list.add(v);
        }
        return Collections.unmodifiableList(list);
    }
}
