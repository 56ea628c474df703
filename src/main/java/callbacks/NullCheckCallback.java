/*
 * A result handler shared through one static instance; its handle method checks the argument for
 * null and never returns normally.
 */
package callbacks;

import java.util.Objects;

import results.Result;
import results.ResultHandler;

public final class NullCheckCallback implements ResultHandler {
   public static final NullCheckCallback instance = new NullCheckCallback();

   @Override
   public final void handle(Result result) {
      Objects.requireNonNull(result);
      // Always ends with a NullPointerException.
      throw null;
   }
}
