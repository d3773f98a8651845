/*
 * Binds the preview surface, flash icon and browse icon of the scan layout into the fragment's
 * fields. It wires the two icons to toggleFlash and browseImage through debouncing click
 * listeners. Every lookup is required, so a layout missing one of these ids fails during
 * construction with the field name in the message. unbind reverses all of this once, clearing the
 * fields and listeners.
 */
package com.brabetix.streaming.share.favorite.view;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class ScanQRCodeFragment_ViewBinding implements Unbinder {
    private ScanQRCodeFragment target;

    /**
     * Kept so that unbind can detach the click listeners.
     */
    private View imageFlashView;
    private View imageBrowseView;

    public ScanQRCodeFragment_ViewBinding(final ScanQRCodeFragment target, View source) {
        this.target = target;

        View view;
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.image_flash, "field 'imageFlash' and method 'toggleFlash'");
        target.imageFlash = Utils.castView(view, R.id.image_flash, "field 'imageFlash'", ImageView.class);
        imageFlashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleFlash();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_browse, "field 'imageBrowse' and method 'browseImage'");
        target.imageBrowse = Utils.castView(view, R.id.image_browse, "field 'imageBrowse'", ImageView.class);
        imageBrowseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.browseImage();
            }
        });
    }

    @Override
    public void unbind() {
        ScanQRCodeFragment target = this.target;
        // The target is cleared first, so a second unbind fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.imageFlash = null;
        target.imageBrowse = null;

        imageFlashView.setOnClickListener(null);
        imageFlashView = null;
        imageBrowseView.setOnClickListener(null);
        imageBrowseView = null;

    }
}
