/*
 * get() reads none of the module's fields and returns static instances: id 0 gives the result of
 * d7.a_2.e(), and any other id gives RemoteConfigManager.getInstance(). The module is still
 * null-checked first, so a factory built with a null module throws even though it reads nothing
 * from it, and a null instance throws instead of being returned.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

import java.util.Objects;

/** Provides one of two singletons, chosen by the provider id. */
public final class PerfSingletonFactory implements q9.a_2 {
    public final int providerId;

    @Override
    public final Object get() {
        switch (providerId) {
            case 0: {
                Objects.requireNonNull(module);
                d7.a_2 configResolver = d7.a_2.e();
                Objects.requireNonNull(configResolver, "Cannot return null from a non-@Nullable @Provides method");
                return configResolver;
            }

            default: {
                Objects.requireNonNull(module);
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
                return instance;
            }
        }
    }

    public final PerfDependencies module;

    public PerfSingletonFactory(PerfDependencies module, int providerId) {
        this.providerId = providerId;
        this.module = module;
    }
}
