/*
 * get() always returns the module's transportFactoryProvider, and throws a NullPointerException
 * when that field is null (with the @Provides message) or when the module itself is null.
 */
package app.perf.di;

import java.util.Objects;

public final class TransportProviderFactory implements q9.a_2 {
    @Override
    public final Object get() {
        t6.b_2<p7.e_2> transportFactoryProvider = module.transportFactoryProvider;
        Objects.requireNonNull(transportFactoryProvider, "Cannot return null from a non-@Nullable @Provides method");
        return transportFactoryProvider;
    }

    public final PerfDependencies module;

    public TransportProviderFactory(PerfDependencies module) {
        this.module = module;
    }
}
