/*
 * get() maps id 0 to the module's firebaseApp field and any other id to
 * SessionManager.getInstance(). Id 0 reads the field directly, so a null module throws there; the
 * other branch checks the module explicitly before fetching the static instance. Neither branch
 * returns null; a null value throws with the @Provides message.
 */
package app.perf.di;

import com.google.firebase.perf.session.SessionManager;

import java.util.Objects;

/** Provides either the app instance or the session manager, chosen by the provider id. */
public final class SessionManagerFactory implements q9.a_2 {
    public final int providerId;

    @Override
    public final Object get() {
        switch (providerId) {
            case 0: {
                r5.d firebaseApp = module.firebaseApp;
                Objects.requireNonNull(firebaseApp, "Cannot return null from a non-@Nullable @Provides method");
                return firebaseApp;
            }

            default: {
                Objects.requireNonNull(module);
                SessionManager instance = SessionManager.getInstance();
                Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
                return instance;
            }
        }
    }

    public final PerfDependencies module;

    public SessionManagerFactory(PerfDependencies module, int providerId) {
        this.providerId = providerId;
        this.module = module;
    }
}
