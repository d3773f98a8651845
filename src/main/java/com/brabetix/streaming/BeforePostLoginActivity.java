/*
 * Decides after login whether to offer fingerprint setup before opening MainActivity. It reads the
 * user's name, broker and login type from UserSession. It also checks for a fingerprint provider,
 * a stored "recommend shown" flag and a saved login. From these it either starts
 * FingerprintRecommendActivity for a result or goes straight to MainActivity, and returning from
 * the recommendation also leads to MainActivity.
 */
package com.brabetix.streaming;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.fingerprint.FingerprintProvider;
import com.brabetix.streaming.fingerprint.FingerprintProviderFactory;
import com.brabetix.streaming.fingerprint.FingerprintRecommendActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.PrefKey;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;

public class BeforePostLoginActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_before_post_login);

    UserSession userSession = UserSession.getInstance();
    String username = userSession.marketIndex.username;
    String brokerId = userSession.marketIndex.brokerId;
    LoginType loginType = userSession.marketIndex.session;

    FingerprintProvider provider = FingerprintProviderFactory.create(this);
    PrefKey pref = new PrefKey(username, brokerId);
    SubscriptionKey subscriptionKey = AppStorage.getSavedLogin(this, username, brokerId);
    boolean doNotAutoInAppRecommend = AppStorage.isFingerprintRecommendShown(this, pref);

    // Both branches share their first three tests. Together they offer the prompt for an ACCESS
    // login with a fingerprint provider and no earlier prompt, unless a saved login exists and is
    // still pending.
    if (loginType == LoginType.ACCESS
        && provider != null
        && !doNotAutoInAppRecommend
        && subscriptionKey == null) {
      openFingerprintRecommend(pref);
    } else if (loginType == LoginType.ACCESS
        && provider != null
        && !doNotAutoInAppRecommend
        && subscriptionKey != null
        && !subscriptionKey.pending) {
      openFingerprintRecommend(pref);
    } else {
      openMainActivity();
    }
  }

  private void openFingerprintRecommend(PrefKey pref) {
    Intent intent = new Intent(BeforePostLoginActivity.this, FingerprintRecommendActivity.class);
    intent.putExtra("username", pref.key);
    intent.putExtra("brokerId", pref.prefix);
    // Request code 11 is what onActivityResult matches in order to continue to MainActivity.
    startActivityForResult(intent, 11);
  }

  private void openMainActivity() {
    Intent intent = new Intent(BeforePostLoginActivity.this, MainActivity.class);
    // The extra tells MainActivity to skip processing access data, and CLEAR_TOP drops activities
    // above an existing MainActivity. This activity then finishes, so Back does not return here.
    intent.putExtra("SKIP_PROCESS_ACCESS_DATA", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    BeforePostLoginActivity.this.startActivity(intent);
    BeforePostLoginActivity.this.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // The result code and data are ignored, so any return from the recommendation screen,
      // accepted or not, proceeds to MainActivity.
      case 11:
        {
          openMainActivity();
          return;
        }
    }
  }
}
