// Stand-in for the AdMob SDK's ad size: a width and height in dp, converted to px on request.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in px for the given context's display density. */
    public int a(Context context) {
        return toPx(context, heightDp);
    }

    /** Width in px for the given context's display density. */
    public int b(Context context) {
        return toPx(context, widthDp);
    }

    private static int toPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
