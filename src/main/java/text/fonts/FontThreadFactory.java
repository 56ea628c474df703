/*
 * Makes the worker threads for FontRequestLoader's executor, each named "fonts-androidx" and run
 * at priority 10.
 */
package text.fonts;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    public String threadName = "fonts-androidx";
    public int threadPriority = 10;

    public static final class PriorityThread extends Thread {
        public final int priority;

        public PriorityThread(Runnable target, String name, int priority) {
            super(target, name);
            this.priority = priority;
        }

        @Override
        public final void run() {
            // Process.setThreadPriority changes the calling thread, so it is applied here, on the
            // new thread, before the task starts.
            android.os.Process.setThreadPriority(this.priority);
            super.run();
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, this.threadName, this.threadPriority);
    }
}
