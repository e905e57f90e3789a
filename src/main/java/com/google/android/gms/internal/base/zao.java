/*
 * Builds a thread pool of exactly two threads from the caller's factory; further tasks wait in its
 * queue.
 */
package com.google.android.gms.internal.base;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class zao {
    @NonNull
    public final ExecutorService a(ThreadFactory threadFactory) {
        return Executors.newFixedThreadPool(2, threadFactory);
    }
}
