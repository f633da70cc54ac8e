// Stand-in for SmoothProgressBar's SmoothProgressDrawable: keeps the settings and draws still colour stripes while running.
package fr.castorflex.android.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Keeps the speed, section, separator and gradient settings but never reads them; unlike the
 * library's moving sections, drawing here is static.
 */
public class SmoothProgressDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint();
    private boolean running;
    private int alpha = 255;
    private float speed = 1f;
    private float progressiveStartSpeed = 1f;
    private float progressiveStopSpeed = 1f;
    private int sectionsCount = 4;
    private int separatorLength;
    private boolean useGradients;
    private int[] colors = {0xff33b5e5};

    SmoothProgressDrawable() {
    }

    void setSpeed(float speed) {
        this.speed = speed;
    }

    void setProgressiveStartSpeed(float speed) {
        this.progressiveStartSpeed = speed;
    }

    void setProgressiveStopSpeed(float speed) {
        this.progressiveStopSpeed = speed;
    }

    void setSectionsCount(int sectionsCount) {
        this.sectionsCount = sectionsCount;
    }

    void setSeparatorLength(int separatorLength) {
        this.separatorLength = separatorLength;
    }

    void setUseGradients(boolean useGradients) {
        this.useGradients = useGradients;
    }

    void setColors(int[] colors) {
        this.colors = colors;
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void progressiveStart() {
        // A plain start here, whereas the library grows the sections in from the start edge.
        start();
    }

    /** Fills the bounds with one equal stripe per colour while running; draws nothing when stopped. */
    @Override
    public void draw(Canvas canvas) {
        if (!running || colors == null || colors.length == 0) {
            return;
        }
        Rect bounds = getBounds();
        float stripeWidth = bounds.width() / (float) colors.length;
        for (int n = 0; n < colors.length; n++) {
            paint.setColor(colors[n]);
            paint.setAlpha(Color.alpha(colors[n]) * alpha / 255);
            float left = bounds.left + n * stripeWidth;
            canvas.drawRect(left, bounds.top, left + stripeWidth, bounds.bottom, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
