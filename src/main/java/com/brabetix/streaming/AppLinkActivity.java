/*
 * Trampoline activity that passes an incoming link on to MainActivity and then closes. Before
 * passing it on, it rewrites two-factor links under "/streaming-twofa/" so that their scheme and
 * host become the app's own scheme and "2fa-login".
 */
package com.brabetix.streaming;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brabetix.streaming.tns.R;

public class AppLinkActivity extends Activity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri data = getIntent().getData();
    if (data != null) {
      final String path = data.getPath();
      final String host = data.getHost();
      String scheme = data.getScheme();
      if (path != null && path.startsWith("/streaming-twofa/")) {
        // The old prefix is rebuilt from the parsed scheme and host and then swapped as plain
        // text, so the path and query stay as they were.
        String oldBeginning = String.format("%s://%s", scheme, host);
        String newBeginning = String.format("%s://%s", getString(R.string.uri_scheme), "2fa-login");
        String newDataString = data.toString().replace(oldBeginning, newBeginning);
        // Adds a "random" parameter, joined with "&" when a query is already present and with "?"
        // otherwise.
        newDataString += newDataString.contains("?") ? "&" : "?";
        newDataString += "random=" + Math.random();
        data = Uri.parse(newDataString);
      }
    }

    // A null or non-matching link is passed on unchanged.
    Intent intent = new Intent(this, MainActivity.class);
    intent.setData(data);
    finish();
    startActivity(intent);
  }
}
