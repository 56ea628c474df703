/*
 * Immutable LibraryVersion holding both strings. It gives value equality against any
 * LibraryVersion and a hash built only from the two strings.
 */
package app.libversion;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class LibraryVersionValue extends LibraryVersion {
   public final String libraryName;
   public final String version;

   /**
    * Each argument is checked for null and throws NullPointerException with a message naming the
    * field.
    */
   public LibraryVersionValue(String libraryName, String version) {
      Objects.requireNonNull(libraryName, "Null libraryName");
      this.libraryName = libraryName;
      Objects.requireNonNull(version, "Null version");
      this.version = version;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      boolean result;
      if(other == this) {
         result = equal;
      } else if(other instanceof LibraryVersion) {
         LibraryVersion that = (LibraryVersion)other;
         result = equal;
         if(this.libraryName.equals(that.getLibraryName())) {
            result = equal;
            if(this.version.equals(that.getVersion())) {
               return result;
            }
         }

         result = false;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   @Nonnull
   public final String getLibraryName() {
      return this.libraryName;
   }

   @Override
   @Nonnull
   public final String getVersion() {
      return this.version;
   }

   @Override
   public final int hashCode() {
      // Each field hash is mixed in by XOR with 1000003 and a multiply by 1000003. Only the two
      // strings are used, so equal objects always hash alike.
      return ((this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode());
   }

   @Override
   public final String toString() {
      return android.support.v4.media.b_2.k(android.support.v4.media.d.h("LibraryVersion{libraryName=")
            .append(this.libraryName).append(", version="), this.version, "}");
   }
}
