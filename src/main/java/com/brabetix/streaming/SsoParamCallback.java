/*
 * Handles the server reply to a single sign-on parameter request. When a successful response holds
 * JSON whose result is "T", each name and value pair is copied into a Bundle, added to the stored
 * intent as extras, and the intent is started inside this app's package. Any other result, an
 * unsuccessful response or a network failure starts nothing.
 */
package com.brabetix.streaming;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.brabetix.streaming.customize.data.sso.ExternalAppSSOMessage;
import com.brabetix.streaming.customize.data.sso.Param;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class SsoParamCallback implements Callback {
    final MainActivity activity;
    final Intent intent;

    SsoParamCallback(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onResponse(Call call, Response response)
            throws IOException {
        if (response.isSuccessful()) {
            String successMsg = response.body().string();
            StringBuilder sb = new StringBuilder("Succ Message[");
            sb.append(successMsg).append("]");
            try {
                // Parsing and the copy loop share one try, so malformed JSON or a missing param
                // list is logged under ParamSSO and no activity is started.
                ExternalAppSSOMessage message = new Gson().fromJson(
                        successMsg, ExternalAppSSOMessage.class);
                if ("T".equals(message.getResult())) {
                    Bundle bundle = new Bundle();
                    for (Param param : message.getParam()) {
                        sb = new StringBuilder("name[");
                        sb.append(param.getName()).append("]");
                        sb.append("value[").append(param.getValue())
                                .append("]");
                        // A name that appears twice overwrites its earlier value, so the last pair
                        // wins.
                        bundle.putString(param.getName(),
                                param.getValue());
                    }
                    intent.putExtras(bundle);
                    // setPackage restricts resolution of the intent to this app's own components.
                    intent.setPackage(activity.getPackageName());
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("ParamSSO", e.getMessage(), e);
                e.printStackTrace();
            }
        } else {
            StringBuilder sb = new StringBuilder("Fail Message[");
            sb.append(response.body().string()).append("]");
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
    }
}
