/*
 * Stand-in for the mjet framework's MPPriorityThreadPool: a ThreadPoolExecutor whose queue runs
 * tasks with a higher priority first (tasks submitted through execute(Runnable, int)).
 */
package com.huawei.mjet.request.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class MPPriorityThreadPool extends ThreadPoolExecutor {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    public MPPriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit) {
        // An unbounded queue never hands tasks to extra threads, so the core size is at least 1
        // and every allowed thread is a core thread.
        super(Math.max(1, Math.max(corePoolSize, maximumPoolSize)),
                Math.max(1, Math.max(corePoolSize, maximumPoolSize)), keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }

    /** Runs the task; a higher priority runs earlier among waiting tasks. */
    public void execute(Runnable task, int priority) {
        execute(new PriorityTask(task, priority));
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command instanceof PriorityTask ? command : new PriorityTask(command, 0));
    }

    private static final class PriorityTask implements Runnable, Comparable<PriorityTask> {
        private final Runnable task;
        private final int priority;
        private final long sequence = SEQUENCE.incrementAndGet();

        PriorityTask(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(PriorityTask other) {
            if (priority != other.priority) {
                return other.priority - priority;
            }
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
