/*
 * Chooses a camera preview size by comparing aspect ratios rather than sizes, so the preview is
 * the least stretched on screen. It uses the older android.hardware.Camera API.
 */
package com.brabetix.streaming.share.favorite.scanner.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera preview size for the scanner screen.
 */
@SuppressWarnings("deprecation")
final class CameraConfig {

    private CameraConfig() {
    }

    /**
     * Returns the supported preview size (landscape, x = width) whose aspect ratio is closest to
     * the screen's long side over its short side; among equally close sizes the largest wins. With
     * no supported sizes listed, the camera's current preview size is returned.
     */
    static Point findBestPreviewSize(Camera.Parameters parameters, Point screenSize) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }

        // The ratio ignores orientation: long side over short side. For example, a 1080x1920
        // screen gives about 1.778. The max(1, ...) avoids dividing by zero for a zero-sized side.
        float screenRatio = (float) Math.max(screenSize.x, screenSize.y)
                / Math.max(1, Math.min(screenSize.x, screenSize.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height)
                    / Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs(ratio - screenRatio);
            // For example, against a screen ratio of 1.778, 1280x720 (1.778) beats 640x480
            // (1.333). 1920x1080 ties 1280x720 on ratio exactly and wins on area.
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // best is never null here, because the list is not empty and the first size is always
        // taken.
        return new Point(best.width, best.height);
    }
}
