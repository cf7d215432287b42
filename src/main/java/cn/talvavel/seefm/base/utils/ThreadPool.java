/*
 * Runs each task on a background thread, reusing up to five idle threads instead of starting a new
 * thread every time. A worker that finishes a task parks itself on the shared sWorkers stack and
 * waits; obtainWorker pops the most recently parked worker, and post hands it the next task and
 * wakes it. When five workers are already parked, a finished worker exits instead.
 */
package cn.talvavel.seefm.base.utils;

public final class ThreadPool {
    private static final int MAX_IDLE_WORKERS = 5;
    private static PoolWorker[] sWorkers = new PoolWorker[MAX_IDLE_WORKERS];
    private static volatile int sCount;

    private ThreadPool() {

    }

    public static void execute(Runnable task) {
        obtainWorker().post(task);
    }

    private static PoolWorker obtainWorker() {
        // The unlocked check of the volatile count skips the lock when no worker is idle; it is
        // repeated under the lock because another thread may have popped the last one.
        if (sCount == 0) {
            return new PoolWorker();
        }
        synchronized (sWorkers) {
            if (sCount == 0) {
                return new PoolWorker();
            }
            --sCount;
            // Workers are taken last-in first-out from the top of the stack.
            PoolWorker worker = sWorkers[sCount];
            sWorkers[sCount] = null;
            return worker;
        }
    }

    private static final class PoolWorker extends Thread {
        private volatile Runnable task;
        private volatile boolean running;

        public void post(Runnable task) {
            this.task = task;
            // The first post starts the thread; later posts wake a parked worker out of wait().
            if (!running) {
                start();
                running = true;
            } else {
                synchronized (this) {
                    notify();
                }
            }
        }

        @Override
        public void run() {
            for (; ; ) {
                this.task.run();
                this.task = null;
                // Checking before taking any lock lets a surplus worker exit quickly; the check is
                // repeated inside the lock because another worker may park first.
                if (sCount >= MAX_IDLE_WORKERS) {
                    break;
                }
                synchronized (this) {
                    // The worker holds its own monitor from parking until wait() releases it, so a
                    // post() that pops it blocks on synchronized(this) and cannot notify before
                    // the worker is waiting.
                    synchronized (sWorkers) {
                        if (sCount >= MAX_IDLE_WORKERS) {
                            break;
                        }
                        sWorkers[sCount] = this;
                        ++sCount;
                    }
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop, and the thread exits with running set to
                        // false.
                        break;
                    }
                }
            }
            this.running = false;
        }
    }
}
