/*
 * Runs submitted Runnables one at a time on one daemon thread, in the order execute queued them.
 * execute only offers to the unbounded queue, so it never blocks and works before start. start
 * creates the worker once, and the worker takes tasks until it is interrupted.
 */
package cn.talvavel.seefm.model.im;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 一个工作线程按提交顺序执行任务。start 之前提交的任务会排队，start 之后开始执行。
 */
public class TaskExecutor {

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /**
     * Set once under the synchronized start, so repeated start calls leave a single worker.
     */
    private Thread worker;

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Runnable task;
                    try {
                        task = queue.take();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting ends the worker, and tasks still queued are
                        // never run.
                        return;
                    }
                    try {
                        task.run();
                    } catch (Throwable t) {
                        // 一个任务失败不影响后面的任务
                        t.printStackTrace();
                    }
                }
            }
        }, "TaskExecutor");
        worker.setDaemon(true);
        worker.start();
    }

    public void execute(Runnable task) {
        if (task != null) {
            queue.offer(task);
        }
    }
}
