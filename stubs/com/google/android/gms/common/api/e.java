// Stand-in for the Play services API client: only its two callback types.
package com.google.android.gms.common.api;

public final class e {

    /** Connection callbacks. */
    public interface b {
    }

    /** Connection-failed listener. */
    public interface c {
    }
}
