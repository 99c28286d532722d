/*
 * Holds three executors handed out by getters: a single background thread that runs tasks one by
 * one in submission order, a pool of THREAD_COUNT background threads for concurrent work, and one
 * that posts to the main looper. The public constructor builds these defaults; the package-private
 * one accepts any three.
 */
package com.android.baselibrary.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池
 * <p>
 * diskIO: 数据库/文件读写(单线程，保证顺序)；networkIO: 网络请求；mainThread: 切回主线程
 */
public class AppExecutors {

    /**
     * Up to three pool tasks run at once; further ones wait in the pool's queue until a thread
     * frees up.
     */
    private static final int THREAD_COUNT = 3;

    private final Executor diskIO;

    private final Executor networkIO;

    private final Executor mainThread;

    AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(new NamedThreadFactory("disk-io")),
                Executors.newFixedThreadPool(THREAD_COUNT, new NamedThreadFactory("network-io")),
                new MainThreadExecutor());
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Each factory keeps its own counter starting at 0, so threads are named
            // app-disk-io-1, app-disk-io-2 and so on; the atomic increment keeps names unique even
            // if threads are created concurrently.
            Thread thread = new Thread(r, "app-" + name + "-" + count.incrementAndGet());
            //后台线程，不阻止进程退出
            thread.setDaemon(true);
            return thread;
        }
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post only queues the task, so even a call made on the main thread runs it later,
            // never inline.
            mainThreadHandler.post(command);
        }
    }
}
