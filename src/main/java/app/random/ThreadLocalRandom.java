/*
 * Supplies `RandomSource` with a `java.util.Random` by casting the object stored in its holder
 * field.
 */
package app.random;

import java.util.Random;

import app.internal.Intrinsics;

public final class ThreadLocalRandom extends RandomSource {
    private final ThreadLocalHolder storage = new ThreadLocalHolder();

    @Override
    public Random getRandom() {
        Object obj = this.storage.get();
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
