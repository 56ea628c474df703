/*
 * Provider that returns the same value given to its constructor on every call.
 */
package provider;

import inject.InstanceSource;
import lazy.LazyValue;

public final class ConstantProvider<T> implements InstanceSource, LazyValue<T> {
    public final T value;

    public ConstantProvider(T t) {
        this.value = t;
    }

    @Override
    public T get() {
        return this.value;
    }
}
