/*
 * Bridges OkHttp's background callbacks to handlers on the UI thread. The response body is read as
 * text and turned into the subclass's type argument T with Gson, unless T is String. The outcome
 * is then posted to the activity's UI thread. A parsed object goes to onSuccess and a null parse
 * result to the listener's invalid-format call. A non-successful status goes to onServerError and
 * a transport failure to onRequestFailed; by default these call the listener's server and network
 * failure methods.
 */
package com.brabetix.streaming.mymenu.dca.callback;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class JsonCallback<T> implements Callback {

    protected Activity activity;
    protected ResponseListener listener;

    public JsonCallback(Activity activity, ResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void handleFailure(Call call, IOException e) {
        onRequestFailed(call.request(), e);
    }

    protected void onRequestFailed(Request request, IOException e) {
        listener.onNetworkFailure();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> {
            handleFailure(call, e);
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        int code = response.code();
        // The body is read here, before the status check, so error responses also pass their text
        // to onServerError.
        final String responseBody = response.body().string();
        // This starts as the raw text, so when T is String the text itself is delivered without
        // parsing.
        Object object = responseBody;
        if (response.isSuccessful()) {

            if (!getResponseType().getName().equals(String.class.getName())) {
                object = parseJson(responseBody, getResponseType());
            }

            // Null comes from a failed Gson parse, and Gson also returns null for an empty body,
            // so both cases take the invalid-format path.
            if (object != null) {
                Object parsedResponse = object;
                activity.runOnUiThread(() -> {
                    deliverSuccess(parsedResponse);
                });

            } else {
                activity.runOnUiThread(() -> {
                    deliverInvalidFormat();
                });
            }
        } else {
            activity.runOnUiThread(() -> {
                deliverServerError(code, responseBody);
            });
        }

    }

    private void deliverSuccess(Object res) {
        onSuccess((T) res);
    }

    protected abstract void onSuccess(T response);

    protected void onServerError(int code, final String response) {
        listener.onServerFailure();
    }

    private void deliverInvalidFormat() {
        listener.onInvalidFormat(invalidJsonMessage);
    }

    private void deliverServerError(int code, String response) {
        onServerError(code, response);
    }

    private static Object parseJson(String json, Class clazz) {
        try {
            Object object = new Gson().fromJson(json, clazz);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This message is passed to onInvalidFormat, and subclasses may replace it because the field
     * is protected.
     */
    protected String invalidJsonMessage = "Invalid json format";


    // Resolves the class of T from the subclass's generic superclass declaration.
    private Class<T> getResponseType() {

        Type superClass = getClass().getGenericSuperclass();
        // The cast needs getClass() to extend JsonCallback directly with a concrete type argument.
        ParameterizedType type = (ParameterizedType) superClass;

        Type[] typeArguments = type.getActualTypeArguments();
        String responseTypeString = typeArguments[0].toString();

        // A class argument prints as, for example, "class java.lang.String", so the second
        // space-separated token is the name passed to Class.forName.
        String responseClassName = responseTypeString.split(" ")[1];

        try {
            Class<T> responseClass = (Class<T>) Class.forName(responseClassName);

            return responseClass;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
