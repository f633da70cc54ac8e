/*
 * Factory whose single method builds a tq client from the given context, looper, settings,
 * connection callbacks and failure listener.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ar;
import com.google.android.gms.internal.tq;

final class m extends com.google.android.gms.common.api.a.b {
    @Override
    public final com.google.android.gms.common.api.a.f a(Context context, Looper looper, ar settings, Object options,
            com.google.android.gms.common.api.e.b callbacks, com.google.android.gms.common.api.e.c failedListener) {
        return new tq(context, looper, settings, callbacks, failedListener);
    }
}
