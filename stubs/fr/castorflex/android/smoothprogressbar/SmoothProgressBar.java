// Stand-in for SmoothProgressBar's progress bar: a platform ProgressBar showing a SmoothProgressDrawable.
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate ProgressBar that shows the stub drawable; unlike the library, XML attributes are
 * ignored.
 */
public class SmoothProgressBar extends ProgressBar {
    private final SmoothProgressDrawable drawable;

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = new SmoothProgressDrawable();
        setIndeterminateDrawable(drawable);
        setIndeterminate(true);
    }

    /** Stops the drawable. */
    public void progressiveStop() {
        // Stops at once, whereas the library lets the sections run out first.
        drawable.stop();
    }

    public void setSmoothProgressDrawableSpeed(float speed) {
        drawable.setSpeed(speed);
    }

    public void setSmoothProgressDrawableProgressiveStartSpeed(float speed) {
        drawable.setProgressiveStartSpeed(speed);
    }

    public void setSmoothProgressDrawableProgressiveStopSpeed(float speed) {
        drawable.setProgressiveStopSpeed(speed);
    }

    public void setSmoothProgressDrawableSectionsCount(int sectionsCount) {
        drawable.setSectionsCount(sectionsCount);
    }

    public void setSmoothProgressDrawableSeparatorLength(int separatorLength) {
        drawable.setSeparatorLength(separatorLength);
    }

    public void setSmoothProgressDrawableUseGradients(boolean useGradients) {
        drawable.setUseGradients(useGradients);
    }

    public void setSmoothProgressDrawableColors(int[] colors) {
        drawable.setColors(colors);
    }
}
