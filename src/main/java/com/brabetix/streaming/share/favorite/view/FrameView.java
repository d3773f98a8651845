/*
 * Draws a scanner overlay: four shaded rectangles cover everything outside a centred square
 * finder, and four corner bitmaps mark the finder's corners. Every constructor calls initialize,
 * which decodes the corner bitmaps once; they are recycled when the view leaves its window. The
 * rectangle geometry is computed on the first onDraw from the canvas size and reused on every
 * later draw.
 */
package com.brabetix.streaming.share.favorite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brabetix.streaming.tns.R;

public class FrameView extends View {

    private Paint paint;
    private Rect topRect;
    private Rect leftRect;
    private Rect rightRect;
    private Rect bottomRect;
    private Rect finderRect;

    /**
     * Set on the first onDraw so the geometry is computed only once per view instance.
     */
    private boolean laidOut;

    private Bitmap topLeftCorner;
    private Bitmap bottomLeftCorner;
    private Bitmap topRightCorner;
    private Bitmap bottomRightCorner;
    private int frameSize;
    /**
     * Width of the top-left bitmap, used as both the horizontal and the vertical inset for all
     * four corners.
     */
    private int cornerSize;

    public FrameView(Context context) {
        super(context);
        initialize();
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An exception from any corner is logged, and the corners after it are left unrecycled.
        try {
            topLeftCorner.recycle();
            bottomLeftCorner.recycle();
            topRightCorner.recycle();
            bottomRightCorner.recycle();
        } catch (Exception e) {
            Log.e("LogQR", "init: load bitmap fail might be OutOfMemory", e);
        }
    }

    private void initialize() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#7F000000"));
        paint.setStyle(Paint.Style.FILL);

        laidOut = false;

        // On failure the remaining assignments are skipped and cornerSize stays zero; onDraw
        // catches the resulting exception when it draws the corners.
        try {

            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            topLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_left_top);
            bottomLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_left_bottom);
            topRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_right_top);
            bottomRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_right_bottom);
            cornerSize = topLeftCorner.getWidth();

        } catch (Exception e) {
            Log.e("LogQR", "init: load bitmap fail might be OutOfMemory", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!laidOut) {
            laidOut = true;
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // With a width of 1080 this gives 800, and with a width of 720 it gives (int)(800 /
            // 1.5) = 533.
            int targetWidth = (int) (800.0f / (1080.0f / width));

            frameSize = Math.min(targetWidth, width);
            // For a 1080x1920 canvas with frameSize 800, padLeft is 140 and padTop is 560, so the
            // finder runs from (140, 560) to (940, 1360).
            int padLeft = (width - frameSize) / 2;
            int padTop = (height - frameSize) / 2;

            // The top and bottom strips span the full width, while the left and right strips span
            // only the finder's height, so the strips never overlap and leave just the finder
            // uncovered.
            topRect = new Rect(0, 0, width, padTop);
            leftRect = new Rect(0, padTop, padLeft, padTop + frameSize);
            rightRect = new Rect(padLeft + frameSize, padTop, width, padTop + frameSize);
            bottomRect = new Rect(0, padTop + frameSize, width, height);

            finderRect = new Rect(padLeft, padTop, padLeft + frameSize, padTop + frameSize);
        }

        canvas.drawRect(topRect, paint);
        canvas.drawRect(leftRect, paint);
        canvas.drawRect(rightRect, paint);
        canvas.drawRect(bottomRect, paint);

        try {
            // draw image corner
            canvas.drawBitmap(topLeftCorner, finderRect.left, finderRect.top, null);
            // Bottom corners sit cornerSize above the finder's bottom edge, so with cornerSize 60
            // this one is drawn at y = 560 + 800 - 60 = 1300.
            canvas.drawBitmap(bottomLeftCorner, finderRect.left, finderRect.top + frameSize - cornerSize, null);

            canvas.drawBitmap(topRightCorner, finderRect.left + frameSize - cornerSize, finderRect.top, null);
            canvas.drawBitmap(bottomRightCorner, finderRect.left + frameSize - cornerSize, finderRect.top + frameSize - cornerSize, null);

        } catch (Exception e) {
            Log.e("LogQR", "draw bitmap fail", e);
        }
    }
}
