/*
 * Downloads an image from a URL passed in the launching intent and shows it full screen in a
 * pinch-zoom view. Glide decodes the image to a bitmap and hands it to the zoom view, which is
 * then limited to 1x to 10x and recentred before the progress indicator is hidden. The shared API
 * dispatcher is resumed while the activity is in front and paused when it pauses. The close button
 * acts like back.
 */
package com.brabetix.streaming.mymenu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.tns.R;

public class ImageViewZoomPanActivity extends FragmentActivity {

  @BindView(R.id.image_item)
  public SubsamplingScaleImageView imageItem;

  @BindView(R.id.close_btn)
  public ImageView closeBtn;

  @BindView(R.id.progress_bar)
  public View progressBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_image_view_zoom_pan);

    // Binding must follow setContentView so that views with these ids exist to be found.
    ButterKnife.bind(this);

    String imageUrl = getIntent().getStringExtra("IMAGE_URL_EXTRA");

    Glide.with(this)
        .asBitmap()
        .load(imageUrl)
        .into(new CustomTarget<Bitmap>() {
          // Only the zoom view holds the bitmap, so there is nothing to release here.
          @Override
          public void onLoadCleared(Drawable placeholder) {
          }

          @Override
          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The request above was built with asBitmap().
            Bitmap bitmap = resource;
            // This callback is the only place that hides the progress bar, so it stays visible if
            // the load never succeeds.
            imageItem.setImage(ImageSource.bitmap(bitmap));
            imageItem.setMinScale(1.f);
            imageItem.setMaxScale(10.f);
            // Resetting after the limits are set makes the new image start centred within the 1x
            // to 10x range.
            imageItem.resetScaleAndCenter();
            progressBar.setVisibility(View.GONE);
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
    // This pairs with the pause in onPause, so the dispatcher runs only while this screen is
    // resumed.
    ApiClient.instance.dispatcher.resume();
  }

  @Override
  public void onPause() {
    super.onPause();
    ApiClient.instance.dispatcher.pause();
  }

  @OnClick(R.id.close_btn)
  public void closeActivity() {
    // Going through back handling makes the close button behave exactly like the system back
    // button.
    onBackPressed();
  }
}
