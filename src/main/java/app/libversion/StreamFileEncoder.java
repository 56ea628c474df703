/*
 * One class implements four interfaces, each method casting delegate to a different type without
 * checking. e copies an InputStream into a file using a buffer from a q1.b_2. b and c count down a
 * CountDownLatch, and f passes Resources and a resource to s_2.e. LibraryVersionList reads
 * delegate as a Set. The constructor used decides which of these calls can run; any other call
 * throws ClassCastException.
 */
package app.libversion;

import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import p1.v_2;

import w1.s_2;

public final class StreamFileEncoder implements n1.d, b2.c_2, o5.c_2, o5.b_2 {
   public static volatile StreamFileEncoder instance;
   public final Object delegate;

   public StreamFileEncoder() {
      // A latch of count one: the first b or c call releases waiters, and later calls leave it at
      // zero.
      this.delegate = new CountDownLatch(1);
   }

   public StreamFileEncoder(q1.b_2 pool) {
      this.delegate = pool;
   }

   public StreamFileEncoder(Resources resources) {
      this.delegate = resources;
   }

   /**
    * Only kind 4 yields an ArrayList, and every other value yields a HashSet.
    */
   public StreamFileEncoder(int kind) {
      if(kind != 4) {
         this.delegate = new HashSet();
      } else {
         this.delegate = new ArrayList();
      }

   }

   @Override
   public final boolean e(Object data, File file, n1.g_2 options) {
      InputStream input = (InputStream)data;
      byte[] buffer = ((q1.b_2)this.delegate).d(65536, byte[].class);
      boolean success = false;
      OutputStream output = null;

      try {
         output = new FileOutputStream(file);
         int read;
         // read returns -1 only at end of stream. Each write uses exactly the count read, so a
         // short final chunk writes no stale bytes.
         while((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }

         output.close();
         // success becomes true only after the close succeeds, so an IOException while writing or
         // closing makes e return false.
         success = true;
      } catch (IOException e) {
         // 3 is Log.DEBUG, so the failure is logged only when this tag is loggable at debug level.
         if(Log.isLoggable("StreamEncoder", 3)) {
            Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
         }
      } finally {
         // the stream is closed again here so that it is released on every path
         if(output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         ((q1.b_2)this.delegate).c(buffer);
      }

      return success;
   }

   /**
    * b and c both count down, so the latch opens whether the call reports a failure or a result.
    */
   @Override
   public final void b(Exception exception) {
      ((CountDownLatch)this.delegate).countDown();
   }

   @Override
   public final void c(Object result) {
      ((CountDownLatch)this.delegate).countDown();
   }

   @Override
   public final v_2 f(v_2 resource, n1.g_2 options) {
      return s_2.e((Resources)this.delegate, resource);
   }
}
