/*
 * Static factories that build LibraryVersion component descriptions through the x5.b_2 builder.
 * One computes the version later from a Context through LibraryVersionRegistrar, and the other
 * wraps a fixed LibraryVersionValue.
 */
package app.libversion;

import android.content.Context;

import x5.m_2;

public final class LibraryVersionComponents {
   public static x5.b_2<?> createContextComponent(String libraryName, VersionExtractor<Context> extractor) {
      x5.b_2.b_3 builder = x5.b_2.a(LibraryVersion.class);
      builder.d = 1;
      // Only the context-based factory adds this m_2 built from Context.class. The fixed-value
      // factory adds none.
      builder.a(new m_2(Context.class, 1, 0));
      builder.e = new LibraryVersionRegistrar(libraryName, extractor);
      return builder.b();
   }

   public static x5.b_2<?> createVersionComponent(String libraryName, String version) {
      LibraryVersionValue value = new LibraryVersionValue(libraryName, version);
      x5.b_2.b_3 builder = x5.b_2.a(LibraryVersion.class);
      builder.d = 1;
      builder.e = new m2.b_2(value, 0);
      return builder.b();
   }

   /**
    * Returns a version string for a value of type T. The registrar calls it with a Context.
    */
   public interface VersionExtractor<T> {
      String extractVersion(T value);
   }
}
