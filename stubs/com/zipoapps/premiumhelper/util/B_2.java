// Stand-in for the premium/ads/rate SDK's (com.zipoapps, no artifact) result type, under the
// shrunk name com.zipoapps.premiumhelper.util.B_2 the app uses: the outcome of a step, a value or
// an error.
package com.zipoapps.premiumhelper.util;

public final class B_2<T> {
    public final T value;
    public final Throwable error;

    public B_2(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
