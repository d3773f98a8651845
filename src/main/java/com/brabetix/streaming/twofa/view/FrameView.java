/*
 * Draws a dark mask over the view with a square window left open for scanning a QR code, and marks
 * the window's corners with four bitmaps. The constructors set up the paint, padding and bitmaps.
 * onDraw fills the whole view while topOffset is zero; otherwise it computes the mask rectangles
 * once and reuses them on later draws. onDetachedFromWindow recycles the bitmaps.
 */
package com.brabetix.streaming.twofa.view;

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
import com.brabetix.streaming.util.DensityUtil;

public class FrameView extends View {
    private Paint paint;
    /**
     * Distance from the view's top to where the window's top padding begins; zero means the whole
     * view is filled.
     */
    int topOffset;
    private boolean rectsReady;
    private Rect topRect;
    private Rect leftRect;
    private Rect rightRect;
    private Rect bottomRect;
    private Rect scanRect;
    private int scanSize;
    private int padding;

    private Bitmap leftTopBitmap;
    private int cornerSize;
    private Bitmap leftBottomBitmap;
    private Bitmap rightTopBitmap;
    private Bitmap rightBottomBitmap;

    public FrameView(Context context) {
        super(context);
        initResources(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try{
            // Frees the bitmaps' pixel memory on detach; if one call fails, the error is logged
            // and the bitmaps after it stay unrecycled.
            leftTopBitmap.recycle();
            leftBottomBitmap.recycle();
            rightTopBitmap.recycle();
            rightBottomBitmap.recycle();
        }catch (Exception e){
            Log.e("LogQR","init: load bitmap fail might be OutOfMemory",e);
        }

    }

    private void initResources(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#161616"));
        paint.setStyle(Paint.Style.FILL);
        rectsReady = false;
        topOffset = 0;
        padding = (int) DensityUtil.iconSizePx(context);

        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            leftTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_left_top);
            leftBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_left_bottom);
            rightTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_right_top);
            rightBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_right_bottom);
            // The left-top bitmap's width insets all four corners, so the bitmaps are expected to
            // share one size. A decode failure is logged and leaves later fields unset.
            cornerSize = leftTopBitmap.getWidth();
        }catch (Exception e){
            Log.e("LogQR","init: load bitmap fail might be OutOfMemory",e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (topOffset == 0) {
            canvas.drawColor(Color.parseColor("#161616"));
            return;
        }

        if (!rectsReady) {
            rectsReady = true;
            int fullWidth = getWidth();
            int fullHeight = getHeight();

            // The window is scaled as 800 px on a 1080 px-wide view, so a width of 540 gives 800 /
            // (1080 / 540) = 400; the result is then capped at the view width.
            scanSize = (int)(800f/((1080f/(float)fullWidth)));
            scanSize = Math.min(scanSize, fullWidth);

            // If the window plus its padding above and below would run past the bottom, it shrinks
            // to fit: topOffset 200, padding 48, height 900 and scanSize 800 give 1096 > 900, so
            // scanSize becomes 900 - 296 = 604.
            if (topOffset + scanSize + padding * 2 > fullHeight) {
                scanSize = fullHeight - (topOffset + padding * 2);
            }

            // The four mask rectangles surround scanRect without overlapping it; with width 1080
            // and scanSize 604, each side band is (1080 - 604) / 2 = 238 px wide.
            int extraWidth = (fullWidth - scanSize) / 2;
            topRect = new Rect(0, 0, fullWidth, topOffset + padding);
            leftRect = new Rect(0, topOffset + padding, extraWidth, topOffset + padding + scanSize);
            rightRect = new Rect(extraWidth + scanSize, topOffset + padding, fullWidth, topOffset + padding + scanSize);
            bottomRect = new Rect(0, topOffset + padding + scanSize, fullWidth, fullHeight);
            scanRect = new Rect(extraWidth, topOffset + padding, extraWidth + scanSize, topOffset + padding + scanSize);
        }
        canvas.drawRect(topRect, paint);
        canvas.drawRect(leftRect, paint);
        canvas.drawRect(rightRect, paint);
        canvas.drawRect(bottomRect, paint);

        try {
            // Each corner bitmap sits inside scanRect, inset by cornerSize from the right and
            // bottom edges; a drawing error is logged and skips the remaining corners.
            canvas.drawBitmap(leftTopBitmap, scanRect.left, scanRect.top, null);
            canvas.drawBitmap(leftBottomBitmap, scanRect.left, scanRect.top + scanSize - cornerSize, null);
            canvas.drawBitmap(rightTopBitmap, scanRect.left + scanSize - cornerSize, scanRect.top, null);
            canvas.drawBitmap(rightBottomBitmap, scanRect.left + scanSize - cornerSize, scanRect.top + scanSize - cornerSize, null);
        }catch (Exception e){
            Log.e("LogQR","draw bitmap fail",e);
        }
    }
}
