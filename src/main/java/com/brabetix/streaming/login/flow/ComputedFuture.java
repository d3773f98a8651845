package com.brabetix.streaming.login.flow;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that gets its result by calling {@link #compute()} on every {@link #get()}.
 * It cannot be cancelled and the timeout is ignored.
 *
 * @param <T> the result type
 */
public abstract class ComputedFuture<T> implements Future<T> {
    /**
     * Set once a call to get() has returned.
     */
    private boolean done = false;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    /**
     * compute() runs again on every call, so a second get() repeats the work rather than returning
     * a cached value. done is set only after compute() returns, so it stays false if compute()
     * throws.
     */
    @Override
    public T get() throws ExecutionException, InterruptedException {
        T result = compute();

        done = true;

        return result;
    }

    /**
     * timeout and unit are ignored. This blocks for as long as compute() takes and never throws
     * TimeoutException.
     */
    @Override
    public T get(long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {

        T result = compute();

        done = true;

        return result;
    }

    /**
     * Computes the result returned by {@link #get()}.
     * @return the result
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public abstract T compute() throws ExecutionException, InterruptedException;
}
