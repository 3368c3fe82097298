package di;

import inject.Provider;

/**
 * Memoizes a value provided by another {@link Provider}.
 */
public final class MemoizedProvider implements Provider {

    /**
     * Private sentinel so a provider that legitimately returns null can still be cached; null
     * cannot mean "not computed".
     */
    private static final Object UNINITIALIZED = new Object();

    // The underlying provider; cleared once its value has been cached
    private volatile Provider provider;
    private volatile Object cachedValue = UNINITIALIZED;

    private MemoizedProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Create a new {@link MemoizedProvider} that memoizes the result of its underlying provider.
     */
    public static Provider create(Provider provider) {
        NullChecks.checkNotNull(provider);

        // Wrapping twice would add a second lock and cache for no gain, so an existing memoizer is
        // returned as is.
        if (provider instanceof MemoizedProvider) {
            return provider;
        }

        return new MemoizedProvider(provider);
    }

    // Fails when a recursive call has already stored a different value
    public static Object checkRecursion(Object memoized, Object calculated) {


        // Identity comparison: a recursive call that cached an equal but distinct object still
        // fails.
        if (memoized != UNINITIALIZED && memoized != calculated) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + memoized + " & " + calculated + ". "
                    + "This is likely due to a circular dependency.");
        }

        return calculated;

    }

    @Override
    public Object get() {


        // double-checked locking on the cached value
        Object value = cachedValue;
        // Fast path: once cached, reads take no lock.
        if (value == UNINITIALIZED) {

            synchronized (this) {
                value = cachedValue;
                if (value == UNINITIALIZED) {

                    // Runs under the lock, so the underlying provider is called at most once per
                    // instance unless it recurses into this get().
                    value = this.provider.get();

                    // capture to local var so the following checks don't have
                    // to do a volatile read.
                    Object memoizedValue = cachedValue;

                    // a recursive call may already have stored a value
                    cachedValue = checkRecursion(memoizedValue, value);

                    // Null out the reference to the provider. We are never going to need it again, so we
                    // can make it eligible for GC.
                    this.provider = null;
                }
            }

        }

        return value;
    }
}
