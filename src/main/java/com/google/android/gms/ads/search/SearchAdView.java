/*
 * Hosts at most one child view, sized from that child or, when none is visible, from the ad size
 * held by the delegate field a. Every getter and setter forwards to a, so onMeasure relies on a
 * for its fallback size. Measuring fixes the size and layout then centres the child inside it.
 */
package com.google.android.gms.ads.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.acn;
import com.google.android.gms.internal.aqj;
import com.google.android.gms.internal.jq;

@aqj
public final class SearchAdView extends ViewGroup {
    private acn a;

    public final AdListener getAdListener() {
        return a.e;
    }

    public final AdSize getAdSize() {
        return a.a();
    }

    public final String getAdUnitId() {
        return a.b();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        // A value of 8 is View.GONE, so a gone child is neither placed nor measured.
        if (child != null && child.getVisibility() != 8) {
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // Offsets are relative to this view and split the spare space evenly. For example, a
            // width of 400 and a child of 320 give childLeft 40; an odd remainder is dropped by
            // integer division.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        AdSize adSize;
        int max;
        View child = getChildAt(0);
        // With no visible child, the size comes from the ad size and stays 0x0 when that size
        // can't be read.
        if (child == null || child.getVisibility() == 8) {
            measuredWidth = 0;
            measuredHeight = 0;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                adSize = null;
                jq.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                // The result of b is taken as the width and the result of a as the height, both
                // for this context.
                measuredWidth = adSize.b(context);
                measuredHeight = adSize.a(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = child.getMeasuredWidth();
            measuredHeight = child.getMeasuredHeight();
        }
        // Sizes are first raised to the suggested minimums, then fitted to the parent specs. For
        // example, a wish of 320 under AT_MOST 300 resolves to 300.
        measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
        max = Math.max(measuredHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(max, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.a(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        this.a.a(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    protected SearchAdView() {
        super(null);
    }
}
