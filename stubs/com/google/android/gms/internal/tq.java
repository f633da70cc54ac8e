// Stand-in for a Play services API client: keeps what it is given and never connects.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.internal.ar;

public final class tq implements a.f {
    public final Context context;
    public final Looper looper;
    public final ar settings;
    public final e.b callbacks;
    public final e.c failedListener;

    public tq(Context context, Looper looper, ar settings, e.b callbacks, e.c failedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }
}
