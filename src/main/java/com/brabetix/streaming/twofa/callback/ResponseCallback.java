/*
 * Adapts OkHttp's Callback to a typed result handler. Each response body is read on the network
 * thread and, unless T is String, parsed with Gson into T there. It is then handed on the
 * activity's UI thread to onResult for successful codes or to showResponseError otherwise. Network
 * failures and exceptions while reading the body are logged as an analytics event and shown as a
 * generic error. When apiNo is set, messages get a suffix made by formatting apiNo with a letter:
 * R for error responses, P from getSystemErrorMessage, N for failures and exceptions.
 */
package com.brabetix.streaming.twofa.callback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.twofa.model.BaseResponse;
import com.brabetix.streaming.util.ErrorReporter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback<T> implements Callback {
    /**
     * Used as a format string with one placeholder filled by a single char; when null, no suffix
     * is added. For example, an apiNo of "A7%s" turns a network failure message into "System
     * error, Please try again (A7N)".
     */
    protected String apiNo;
    protected Activity activity;
    protected ErrorHandler errorHandler;

    public ResponseCallback(Activity activity, String apiNo, ErrorHandler errorHandler) {
        this.activity = activity;
        this.apiNo = apiNo;
        this.errorHandler = errorHandler;
    }

    /**
     * Leaves apiNo null, so no message from this callback carries a suffix.
     */
    public ResponseCallback(Activity activity, ErrorHandler errorHandler) {
        this.activity = activity;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onFailure(final Call call, final IOException exception) {
        activity.runOnUiThread(() -> handleFailure(call, exception));
    }

    private void handleFailure(Call call, IOException e) {
        logException(call.request(), e);
        showFailure();
    }

    @Override
    public final void onResponse(Call call, final Response response) {
        try {
            // The body is read into a string here, before any branching, so both the success and
            // error paths get its text. If getResponseClass returns null, the getName call throws
            // and the catch below reports it.
            String rawResponseBody = response.body().string();
            boolean isSuccessful = response.isSuccessful();
            Class<T> responseClass = getResponseClass();
            boolean isStringResponseBody = responseClass.getName().equals(String.class.getName());

            if (isSuccessful) {
                if (isStringResponseBody) {
                    activity.runOnUiThread(() -> onSuccess(response, rawResponseBody));
                } else {
                    // Parsing stays off the UI thread. Gson errors become null, so onResult or
                    // showResponseError can receive a null body.
                    final Object responseBody = parseJson(rawResponseBody, responseClass);
                    activity.runOnUiThread(() -> onSuccess(response, responseBody));
                }
            } else {
                if (isStringResponseBody) {
                    activity.runOnUiThread(() -> onError(response, rawResponseBody));
                } else {
                    final Object responseBody = parseJson(rawResponseBody, responseClass);
                    activity.runOnUiThread(() -> onError(response, responseBody));
                }
            }
        } catch (Exception ex) {
            // Any exception in this block is logged with the request and ends in the generic error
            // with the N letter.
            activity.runOnUiThread(() -> onException(response, ex));
        }
    }

    /**
     * Both overloads only cast to T; the String one is picked when T is String, so the raw text
     * reaches onResult unparsed.
     */
    private void onSuccess(final Response response, String body) {
        onResult(response.code(), (T) body);
    }

    private void onSuccess(final Response response, Object body) {
        onResult(response.code(), (T) body);
    }

    private void onError(final Response response, String body) {
        showResponseError(response.code(), (T) body);
    }

    private void onError(final Response response, Object body) {
        showResponseError(response.code(), (T)body);
    }

    private void onException(final Response response, Exception e) {
        logException(response.request(), e);
        response.request();
        showGenericError();
    }

    private static Object parseJson(String jsonString, Class c) {
        try {
            return new Gson().fromJson(jsonString, c);
        } catch (Exception e) {
            return null;
        }
    }

    // Resolves T from the generic superclass of the concrete subclass.
    private Class<T> getResponseClass() {
        // Requires the concrete subclass to name a concrete class as its type argument. For a
        // subclass of ResponseCallback<String>, the argument prints as "class java.lang.String",
        // and the text after the space is loaded by name.
        ParameterizedType superClass = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] typeArguments = superClass.getActualTypeArguments();
        String className = typeArguments[0].toString().split(" ")[1];
        Class<T> type = null;
        try {
            type = (Class<T>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return type;
    }

    public abstract void onResult(int statusCode, T body);

    /**
     * Uses the server's error only when the body is a BaseResponse with a non-null error. The text
     * is the detail's failure reason, or the error message when that reason is empty or
     * whitespace. Any other body gives the system error text, with an R suffix when apiNo is set.
     */
    public void showResponseError(int statusCode, T body) {
        if(body instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) body;
            if(baseResponse.getError() != null) {
                final String message;
                if (apiNo != null) {
                    message = String.format("%s (%s)",
                            getFailureReason2(baseResponse, getErrorMessage(baseResponse)),
                            String.format(apiNo, 'R'));
                } else {
                    message = getFailureReason2(baseResponse, getErrorMessage(baseResponse));
                }
                errorHandler.showError(message);
                return;
            }
        }
        if(apiNo != null) {
            errorHandler.showError(String.format("%s (%s)", "System error, Please try again", String.format(apiNo, 'R')));
            return;
        }
        errorHandler.showError(getSystemErrorMessage());
    }

    /**
     * Returns "000" when there is no response object or it carries no error.
     */
    protected static String getErrorCode(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getError() != null) {
            return baseResponse.getError().getCode();
        } else {
            return "000";
        }
    }

    protected static String getErrorMessage(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getError() != null) {
            return baseResponse.getError().getMessage();
        } else {
            return "System error, Please try again";
        }
    }

    /**
     * An error without a detail, or whose failure reason is blank such as "  ", falls back to
     * defaultMessage.
     */
    private static String getFailureReason2(BaseResponse baseResponse, String defaultMessage) {
        String message = null;
        boolean haveError;
        if (baseResponse != null && baseResponse.getError() != null) {
            haveError = true;
        } else {
            haveError = false;
        }
        if (haveError && baseResponse.getError().getDetail() != null) {
            message = baseResponse.getError().getDetail().getFailureReason();
        }
        if (Strings.isEmptyOrWhitespace(message)) {
            message = defaultMessage;
        }
        return message;
    }

    public final String getSystemErrorMessage() {
        if(apiNo != null) {
            return String.format("%s (%s)", "System error, Please try again", String.format(apiNo, 'P'));
        }
        return "System error, Please try again";
    }

    public void showFailure() {
        showGenericError();
    }

    private void showGenericError() {
        if(apiNo != null) {
            errorHandler.showError(String.format("%s (%s)", "System error, Please try again", String.format(apiNo, 'N')));
            return;
        }
        errorHandler.showError("System error, Please try again");
    }

    /**
     * Gathers time, device model and OS, power state, network state, request host and path, and
     * stack trace parts into one LOG_EXCEPTION event. Exceptions while building it are caught, so
     * logging never stops the user-facing error that follows.
     */
    private void logException(Request request, Exception e) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("TIME", ErrorReporter.getTimestamp());
            bundle.putString("DEVICE_MODEL", android.os.Build.MODEL);
            bundle.putString("DEVICE_OS_VERSION", android.os.Build.VERSION.RELEASE);

            // The idle and battery optimization queries need API 23 (M), so older devices omit
            // these four entries.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                bundle.putString("DEVICE_IDLE_MODE", pm.isDeviceIdleMode() + "");
                bundle.putString("DEVICE_POWER_SAVE_MODE", pm.isPowerSaveMode() + "");
                bundle.putString("DEVICE_INTERACTIVE", pm.isInteractive() + "");
                bundle.putString("DEVICE_IGNORE_POWER_SAVE_MODE", pm.isIgnoringBatteryOptimizations("com.brabetix.streaming.tns") + "");
            }

            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            bundle.putString("NETWORK_STATE", activeNetworkInfo.getState() + "");
            bundle.putString("NETWORK_TYPE", activeNetworkInfo.getTypeName() + "");
            bundle.putString("NETWORK_ROAMING", activeNetworkInfo.isRoaming() + "");
            bundle.putString("NETWORK_AVAILABLE", activeNetworkInfo.isAvailable() + "");
            bundle.putString("API_NO", apiNo != null ? String.format(apiNo, 'N') : "");
            bundle.putString("API_PATH", getUrlPath(request.url().toString()));
            bundle.putString("EXCEPTION_REASON", e.getMessage() != null ? e.getMessage() : "");
            bundle.putString("EXCEPTION_STACK_TRACE_LINE", ErrorReporter.truncate(ErrorReporter.getLineNumbers(e)));
            bundle.putString("EXCEPTION_STACK_TRACE_METHOD", ErrorReporter.truncate(ErrorReporter.getMethodNames(e)));
            bundle.putString("EXCEPTION_STACK_TRACE_Class", ErrorReporter.truncate(ErrorReporter.getClassNames(e)));
            EventLogger.logEvent(activity, "LOG_EXCEPTION", bundle);
        } catch (Exception e1) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only host and path, dropping scheme, port and query; any parse error yields an empty
     * string.
     */
    private static String getUrlPath(String urlPath) {
        try {
            Uri uri = Uri.parse(urlPath);
            String path = uri.getPath();
            String host = uri.getHost();
            return host + path;
        } catch (Exception e) {
            return "";
        }
    }
}
