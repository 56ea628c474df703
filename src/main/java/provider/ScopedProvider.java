/*
 * Memoizing provider that wraps another InstanceSource, calls it once on success, and hands the
 * cached value to every later caller on any thread.
 */
package provider;

import inject.InstanceSource;
import lazy.LazyValue;

public final class ScopedProvider<T> implements InstanceSource<T>, LazyValue<T> {
    /**
     * Sentinel distinct from every real value, so a null result from the delegate is cached too.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object instance = UNINITIALIZED;
    public volatile InstanceSource<T> provider;

    public static <P extends InstanceSource<T>, T> InstanceSource<T> wrap(P delegate) {
        // An already-scoped delegate is returned as it is, which avoids a second cache layer.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<>(delegate);
    }

    public ScopedProvider(InstanceSource<T> provider2) {
        this.provider = provider2;
    }

    @Override
    public T get() {
        Object result = this.instance;
        // Double-checked locking: the delegate is asked only once, then dropped.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.provider.get();
                    // Re-reading instance detects a recursive get from inside the delegate that
                    // already stored a value. If that stored value differs from the new result,
                    // checkRecursion throws.
                    this.instance = checkRecursion(this.instance, result);
                    // Dropping the delegate lets it be garbage collected once the value is cached.
                    this.provider = null;
                }
            }
        }
        return (T) result;
    }

    public static Object checkRecursion(Object oldValue, Object newValue) {
        // For example, old UNINITIALIZED with new A gives A, and old A with new A gives A, but old
        // A with new B throws.
        if (oldValue == UNINITIALIZED || oldValue == newValue) {
            return newValue;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + oldValue + " & " + newValue + ". This is likely due to a circular dependency.");
    }
}
