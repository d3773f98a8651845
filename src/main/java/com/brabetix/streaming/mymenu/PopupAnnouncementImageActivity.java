/*
 * Full-screen activity that shows one announcement image, whose URL arrives in the intent, and
 * optionally opens a link when the image is tapped. Glide loads the image as a bitmap; when it
 * arrives, the spinner is swapped for the image and a dismissal is sent through
 * PopupDismissHandler. The shared ApiClient dispatcher is resumed and paused along with this
 * activity. Closing by button or back always returns RESULT_OK.
 */
package com.brabetix.streaming.mymenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.popupannouncement.presenter.PopupDismissHandler;
import com.brabetix.streaming.tns.R;

public class PopupAnnouncementImageActivity extends FragmentActivity {

    @BindView(R.id.image_item)
    public ImageView imageItem;
    @BindView(R.id.close_btn)
    public ImageView closeBtn;
    @BindView(R.id.progress_bar)
    public View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_image_view);
        ButterKnife.bind(this);
        String imgLink;
        String imageURL = getIntent().getStringExtra("IMAGE_URL_EXTRA");
        // A current-time query is appended so each open uses a new URL and cache key: "pic.png"
        // becomes "pic.png?time=" followed by the millisecond count.
        String timeStamp = "?time=" + System.currentTimeMillis();
        String urlWithTimestamp = imageURL + timeStamp;
        imgLink = getIntent().getStringExtra("IMAGE_LINK_EXTRA");

        Glide.with(this)
                .asBitmap()
                .load(urlWithTimestamp)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageItem.setImageBitmap(resource);
                        progressBar.setVisibility(View.GONE);
                        imageItem.setVisibility(View.VISIBLE);
                        // The dismissal is sent only once the bitmap has been delivered and shown.
                        PopupDismissHandler handler = new PopupDismissHandler(ApiClient.instance);
                        handler.sendDismissal();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        final String finalImgLink = imgLink;
        imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty link makes the tap do nothing; otherwise ACTION_VIEW hands the
                // link to whichever app handles it.
                if (finalImgLink != null && !finalImgLink.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalImgLink));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared dispatcher runs only while this activity is in the foreground; onPause pauses
        // it again.
        ApiClient.instance.dispatcher.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ApiClient.instance.dispatcher.pause();
    }

    @OnClick(R.id.close_btn)
    public void closeActivity() {
        // Routed through onBackPressed so both exits set the same result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
