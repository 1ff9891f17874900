/*
 * Provides one lazily created, process-wide PoolExecutor that runs submitted tasks on one worker
 * thread. getInstance() uses double-checked locking on a volatile field. executeTask() creates the
 * pool on first use, with core and maximum size 1, a one-second keep-alive and an unbounded queue,
 * so tasks run one at a time in submission order. removeTask() drops a task still waiting in the
 * queue.
 */
package idcard.recog;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static volatile PoolExecutor instance;

    public static class PoolExecutor {
        private int corePoolSize;
        private ThreadPoolExecutor executor;
        private long keepAliveSeconds;
        private int maxPoolSize;

        private PoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveSeconds = keepAliveSeconds;
        }

        public void removeTask(Runnable task) {
            if (this.executor != null) {
                // Has no effect on a task that is already running.
                this.executor.getQueue().remove(task);
            }
        }

        public synchronized void executeTask(Runnable task) {
            if (this.executor == null) {
                this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            this.executor.execute(task);
        }
    }

    public static PoolExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new PoolExecutor(1, 1, 1L);
                }
            }
        }
        return instance;
    }
}
