/*
 * Draws a triangle whose tip touches the middle of one edge of the bounds and whose base spans the
 * opposite edge. The path is rebuilt whenever the bounds change and filled with one paint. Alpha
 * and colour filter go straight to that paint.
 */
package com.brabetix.streaming.tooltip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled triangle pointing in one direction; its base fills the opposite side of the bounds.
 */
public final class ArrowDrawable extends Drawable {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    /**
     * AUTO has no case of its own in onBoundsChange; like any other value without a case, it draws
     * pointing up, as TOP does.
     */
    public static final int AUTO = 4;

    /**
     * Anti-aliased so that the slanted edges are smoothed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int direction;
    private Path path;

    public ArrowDrawable(int color, int direction) {
        this.direction = direction;
        paint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        path = new Path();
        switch (direction) {
            // For example, bounds (0,0,20,10) with LEFT: from (20,0) to the tip at (0,5) to
            // (20,10), then closed back to (20,0).
            case LEFT:
                path.moveTo(bounds.right, bounds.top);
                path.lineTo(bounds.left, bounds.exactCenterY());
                path.lineTo(bounds.right, bounds.bottom);
                break;
            case RIGHT:
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.right, bounds.exactCenterY());
                path.lineTo(bounds.left, bounds.bottom);
                break;
            case BOTTOM:
                path.moveTo(bounds.left, bounds.top);
                path.lineTo(bounds.exactCenterX(), bounds.bottom);
                path.lineTo(bounds.right, bounds.top);
                break;
            default:
                path.moveTo(bounds.left, bounds.bottom);
                path.lineTo(bounds.exactCenterX(), bounds.top);
                path.lineTo(bounds.right, bounds.bottom);
                break;
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            // draw can run before any bounds change, so the path is then built from the current
            // bounds.
            onBoundsChange(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, because the area outside the triangle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
