// Stand-in for the Play services API descriptor: only the client type and its builder type.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ar;

public final class a {

    /** A client of an API. */
    public interface f {
    }

    /** Builds the client of an API. */
    public abstract static class b {
        public abstract a.f a(Context context, Looper looper, ar settings, Object options,
                e.b callbacks, e.c failedListener);
    }
}
