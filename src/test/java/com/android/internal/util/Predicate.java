/*
 * Declares only apply(T), so any one-argument lambda fits where those caches expect it.
 */
package com.android.internal.util;

/**
 * The framework interface that Fresco 1.3.0's memory caches take (AndroidPredicates, CountingLruMap): the Android
 * runtime of the tests (sdk 35) no longer has it, a device that runs an app targeting API 28 still does.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
