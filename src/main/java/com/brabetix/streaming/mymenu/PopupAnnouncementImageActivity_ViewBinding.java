/*
 * Binds the popup image activity's image, close button and progress bar by id, and connects a
 * debouncing close-button listener that calls closeActivity; unbind nulls those fields and the
 * listener, and may run only once.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PopupAnnouncementImageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private PopupAnnouncementImageActivity target;

    private View closeBtnView;

    public PopupAnnouncementImageActivity_ViewBinding(PopupAnnouncementImageActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not an ImageView.
        target.imageItem = Utils.findRequiredViewAsType(source, R.id.image_item, "field 'imageItem'", ImageView.class);

        View view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'closeActivity'");
        target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeActivity();
            }
        });

        // The progress bar is bound as a plain View with no type cast.
        target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        PopupAnnouncementImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageItem = null;
        target.closeBtn = null;
        target.progressBar = null;

        // Detaching the listener stops the button from calling back into the activity after
        // unbinding.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
