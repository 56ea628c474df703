/*
 * Creates a LibraryVersionValue on request, taking the version from the configured extractor
 * applied to the Context fetched from the container.
 */
package app.libversion;

import android.content.Context;

import x5.u_2;

public final class LibraryVersionRegistrar implements x5.e_2 {
   public final String libraryName;
   public final LibraryVersionComponents.VersionExtractor versionExtractor;

   public LibraryVersionRegistrar(String libraryName, LibraryVersionComponents.VersionExtractor versionExtractor) {
      this.libraryName = libraryName;
      this.versionExtractor = versionExtractor;
   }

   @Override
   public final Object d(x5.c_2 container) {
      // The extractor must return a non-null string, because the LibraryVersionValue constructor
      // throws on a null version.
      return new LibraryVersionValue(this.libraryName, this.versionExtractor.extractVersion((Context)((u_2)container).g(Context.class)));
   }
}
