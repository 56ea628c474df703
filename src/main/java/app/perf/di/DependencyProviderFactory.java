/*
 * get() returns a field of the PerfDependencies it was built with: id 0 gives installationsApi and
 * every other id gives configProvider. A null field is not returned but throws a
 * NullPointerException with the @Provides message, and a null module throws when the field is
 * read.
 */
package app.perf.di;

import java.util.Objects;

import l2.g_2;

/** Provides one of the module's stored dependencies, chosen by the provider id. */
public final class DependencyProviderFactory implements q9.a_2 {
    public final int providerId;

    @Override
    public final Object get() {
        switch (providerId) {
            case 0: {
                u6.e_2 installationsApi = module.installationsApi;
                Objects.requireNonNull(installationsApi, "Cannot return null from a non-@Nullable @Provides method");
                return installationsApi;
            }

            default: {
                t6.b_2<g_2> configProvider = module.configProvider;
                Objects.requireNonNull(configProvider, "Cannot return null from a non-@Nullable @Provides method");
                return configProvider;
            }
        }
    }

    public final PerfDependencies module;

    public DependencyProviderFactory(PerfDependencies module, int providerId) {
        this.providerId = providerId;
        this.module = module;
    }
}
