/*
 * Builds a space-separated description of libraries in libraryName/version form. The libraries
 * given at construction are formatted once. Each describe call appends whatever set the owner
 * StreamFileEncoder holds in its delegate at that moment.
 */
package app.libversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList implements RuleItem {
   public final String libraryVersions;
   public final StreamFileEncoder owner;

   public LibraryVersionList(Set<LibraryVersion> libraries, StreamFileEncoder owner) {
      this.libraryVersions = formatLibraries(libraries);
      this.owner = owner;
   }

   /**
    * Example: libraries a with version 1.0 and b with version 2 give "a/1.0 b/2". A space is
    * written only when another element follows, so there is no trailing space. An empty set gives
    * an empty string, and the order follows the set's iterator.
    */
   public static String formatLibraries(Set<LibraryVersion> libraries) {
      StringBuilder builder = new StringBuilder();
      Iterator<LibraryVersion> iterator = libraries.iterator();

      while(iterator.hasNext()) {
         LibraryVersion library = iterator.next();
         builder.append(library.getLibraryName());
         builder.append('/');
         builder.append(library.getVersion());
         if(iterator.hasNext()) {
            builder.append(' ');
         }
      }

      String result = builder.toString();
      return result;
   }

   @Override
   public final String describe() {
      StreamFileEncoder encoder = this.owner;
      Set registered;
      // The delegate is treated as a Set of LibraryVersion, and the lock on it is held while the
      // view is made.
      synchronized((Set)encoder.delegate) {
         registered = Collections.unmodifiableSet((Set)encoder.delegate);
      }

      String result;
      // With nothing registered, the cached string is returned alone. Otherwise one space and the
      // registered libraries follow it, e.g. "a/1.0 b/2 c/3".
      if(registered.isEmpty()) {
         result = this.libraryVersions;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.libraryVersions);
         builder.append(' ');
         encoder = this.owner;
         synchronized((Set)encoder.delegate) {
            registered = Collections.unmodifiableSet((Set)encoder.delegate);
         }

         builder.append(formatLibraries(registered));
         result = builder.toString();
      }

      return result;
   }
}
