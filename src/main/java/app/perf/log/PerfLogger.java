/*
 * Provides a single shared logger that writes formatted messages to the Android log, gated by the
 * enabled flag. getInstance creates the PerfLogger lazily, and its constructor obtains the shared
 * PerfLogSink under a lock on PerfLogSink.class. Each method returns at once while enabled is
 * false, before any formatting or sink check.
 */
package app.perf.log;

import android.util.Log;

import java.util.Locale;
import java.util.Objects;

public final class PerfLogger {
  public final PerfLogSink delegate;
  /**
   * volatile lets the double-checked lock in getInstance publish a fully built instance. The
   * second null check inside the lock stops two threads from each creating one.
   */
  public static volatile PerfLogger instance = null;
  public boolean enabled = false;

  public static PerfLogger getInstance() {
    if (instance == null) {
      synchronized (PerfLogger.class) {
        if (instance == null) {
          instance = new PerfLogger();
        }
      }
    }
    return instance;
  }

  public PerfLogger() {
    PerfLogSink sink;
    synchronized (PerfLogSink.class) {
      if (PerfLogSink.instance == null) {
        PerfLogSink.instance = new PerfLogSink();
      }
      sink = PerfLogSink.instance;
    }
    delegate = sink;
  }

  public final void debug(String log) {
    if (!enabled) {
      return;
    }
    Objects.requireNonNull(delegate);
    Log.d("FirebasePerformance", log);
  }

  public final void debug(String template, Object... values) {
    if (!enabled) {
      return;
    }
    // Locale.ENGLISH fixes number formatting, so "%.2f" with 1.5 gives "1.50" even on a device
    // whose locale uses a comma. A template that does not match its values throws
    // IllegalFormatException.
    String message = String.format(Locale.ENGLISH, template, values);
    Objects.requireNonNull(delegate);
    Log.d("FirebasePerformance", message);
  }

  public final void warn(String log) {
    if (!enabled) {
      return;
    }
    Objects.requireNonNull(delegate);
    Log.w("FirebasePerformance", log);
  }

  public final void warn(String template, Object... values) {
    if (!enabled) {
      return;
    }
    String message = String.format(Locale.ENGLISH, template, values);
    Objects.requireNonNull(delegate);
    Log.w("FirebasePerformance", message);
  }

  public final void info(String template, Object... values) {
    if (!enabled) {
      return;
    }
    String message = String.format(Locale.ENGLISH, template, values);
    Objects.requireNonNull(delegate);
    Log.i("FirebasePerformance", message);
  }

  public final void error(String template, Object... values) {
    if (!enabled) {
      return;
    }
    String message = String.format(Locale.ENGLISH, template, values);
    Objects.requireNonNull(delegate);
    Log.e("FirebasePerformance", message);
  }
}
