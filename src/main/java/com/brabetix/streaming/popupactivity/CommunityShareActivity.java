/*
 * Shows a share popup with one icon each for Facebook and LINE, each added only if the package
 * manager can supply that app's icon. Tapping an icon shares the message and link from the
 * ShareInfo extra through that app and closes the popup. A touch that reaches the outer layout
 * also closes it. The ApiClient dispatcher is resumed and paused with the activity.
 */
package com.brabetix.streaming.popupactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.tns.R;

import java.io.File;
import java.io.Serializable;

public class CommunityShareActivity extends Activity {

    @BindView(R.id.app_icon_pane)
    LinearLayout appIconPane;
    @BindView(R.id.outer_layout)
    ViewGroup outer_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_share);
        ButterKnife.bind(this);

        // ShareInfo arrives as a Serializable extra keyed by its simple class name, "ShareInfo".
        // Both click handlers dereference it, so the caller must supply it.
        final ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getSimpleName());
        final String filePath = getIntent().getStringExtra("FilePath");

        try {
            ImageView image = new ImageView(this);
            // The size is 200 by 200 raw pixels, while the margin is density-scaled through
            // getMarginPx.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, 200);
            int margin = getMarginPx();
            lp.setMargins(margin, margin, margin, margin);
            image.setLayoutParams(lp);
            // This throws when Facebook is not installed; the catch below then skips adding its
            // icon.
            image.setImageDrawable(getPackageManager().getApplicationIcon("com.facebook.katana"));
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareContent.Builder builder = new ShareLinkContent.Builder();
                    builder.setContentUrl(Uri.parse(shareInfo.url));
                    // The builder was created as a ShareLinkContent.Builder, so this cast holds
                    // and exposes the quote setter.
                    ShareLinkContent.Builder linkBuilder = (ShareLinkContent.Builder) builder;
                    linkBuilder.setQuote(shareInfo.message);
                    ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
                    hashtagBuilder.setHashtag("#ExampleTechnicalChart");
                    linkBuilder.setShareHashtag(hashtagBuilder.build());
                    ShareLinkContent content = linkBuilder.build();

                    ShareDialog shareDialog = new ShareDialog(CommunityShareActivity.this);
                    // NATIVE mode asks for the installed Facebook app's dialog; finish runs as
                    // soon as show returns.
                    shareDialog.show(content, ShareDialog.Mode.NATIVE);
                    finish();
                }
            });
            appIconPane.addView(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, 200);
            int margin = getMarginPx();
            lp.setMargins(margin, margin, margin, margin);
            image.setLayoutParams(lp);
            // The same install check applies for LINE, and its failure is swallowed without
            // logging.
            image.setImageDrawable(getPackageManager().getApplicationIcon("jp.naver.line.android"));
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    File file = new File(filePath);
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent();
                    intent.setPackage("jp.naver.line.android");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The message and link are joined with a newline into one text extra.
                    intent.putExtra(Intent.EXTRA_TEXT, shareInfo.message + "\n" + shareInfo.url);
                    startActivity(Intent.createChooser(intent, "Share Technical Chart"));
                    finish();
                }
            });
            appIconPane.addView(image);
        } catch (Exception e) {}

        outer_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                CommunityShareActivity.this.onBackPressed();
                // Returning false leaves the event unconsumed. Taps on the icons are taken by
                // their own click handling and do not reach this listener.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.instance.dispatcher.resume();
    }

    @Override
    protected void onPause() {
        ApiClient.instance.dispatcher.pause();
        super.onPause();
    }

    /**
     * Serializable so it can be passed as an Intent extra.
     */
    public static class ShareInfo implements Serializable {

        public String message;
        public String url;

        public ShareInfo(String message, String url) {
            super();
            this.message = message;
            this.url = url;
        }
    }

    private int getMarginPx() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 18 dp converted to pixels and truncated: density 2.0 gives 36, and density 1.5 gives 27.
        return (int) (18 * metrics.density);
    }

}
