// Stand-in for the Android framework's internal Predicate, which Fresco 1.5.0 calls and SDK 35 no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
