/*
 * Base class for random number sources: subclasses provide `nextBits`, `nextInt` and
 * `nextIntUntil`, and inherit a bias-free `nextIntInRange`. `Default` is a serializable singleton
 * that forwards every call to a platform implementation fetched once at class load.
 */
package app.random;

import java.io.Serializable;

import app.internal.DefaultArgMarker;
import app.platform.PlatformRandom;

public abstract class RandomBase {
    /**
     * `Default` is built before `defaultImpl` is assigned. This is fine because its methods look
     * up `getDefaultImpl()` only when called.
     */
    public static final DefaultRandom Default = new DefaultRandom(null);
    private static final RandomBase defaultImpl = PlatformRandom.implementation.defaultRandom();

    public static final class DefaultRandom extends RandomBase implements Serializable {
        private DefaultRandom() {
        }

        /**
         * Serialization writes a `SerializedDefault` marker, whose `readResolve` returns
         * `RandomBase.Default`, so deserializing always yields the existing singleton.
         */
        private final Object writeReplace() {
            return SerializedDefault.INSTANCE;
        }

        @Override
        public int nextBits(int bitCount) {
            return RandomBase.getDefaultImpl().nextBits(bitCount);
        }

        @Override
        public int nextInt() {
            return RandomBase.getDefaultImpl().nextInt();
        }

        @Override
        public int nextIntUntil(int until) {
            return RandomBase.getDefaultImpl().nextIntUntil(until);
        }

        @Override
        public int nextIntInRange(int from, int until) {
            return RandomBase.getDefaultImpl().nextIntInRange(from, until);
        }

        public DefaultRandom(DefaultArgMarker marker) {
            this();
        }

        private static final class SerializedDefault implements Serializable {
            private static final long serialVersionUID = 0;
            public static final SerializedDefault INSTANCE = new SerializedDefault();

            private final Object readResolve() {
                return RandomBase.Default;
            }
        }
    }

    public int nextIntInRange(int fromInclusive, int untilExclusive) {
        RandomChecks.checkRangeBounds(fromInclusive, untilExclusive);
        int size = untilExclusive - fromInclusive;
        // `size` overflows when the span exceeds `Integer.MAX_VALUE`. It is exactly
        // `Integer.MIN_VALUE` for a span of 2^31 (from -1 to `MAX_VALUE`), which is still drawable
        // with bits; other overflows fall through to the loop below.
        if (size > 0 || size == Integer.MIN_VALUE) {
            int n;
            if ((-size & size) == size) {
                // size is a power of two: take exactly the needed bits
                n = nextBits(RandomChecks.log2(size));
            } else {
                int bits;
                do {
                    // Rejection sampling removes modulo bias. For `size` 6, a `bits` value in the
                    // last partial block of 6 makes `bits - n + 5` overflow negative, so it is
                    // redrawn.
                    bits = nextInt() >>> 1;
                    n = bits % size;
                } while ((bits - n) + (size - 1) < 0);
            }
            return fromInclusive + n;
        }
        // range wider than an int can hold: draw until a value falls inside
        while (true) {
            int rnd = nextInt();
            if (fromInclusive <= rnd && rnd < untilExclusive) {
                return rnd;
            }
        }
    }

    public static final RandomBase getDefaultImpl() {
        return defaultImpl;
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public abstract int nextIntUntil(int until);
}
