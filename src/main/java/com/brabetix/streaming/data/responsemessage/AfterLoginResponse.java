/*
 * Turns a JSON login-follow-up reply into either a success result or an error result. The
 * constructor parses the text with Gson into an AfterLoginMessage and branches on its success
 * flag. On success, it wraps the message in data and keeps the raw JSON. On failure, it stores the
 * server's error text in errorInfo. The catch block marks the response as an error with a generic
 * message. setErrorMessage lets callers turn any instance into an error afterwards.
 */
package com.brabetix.streaming.data.responsemessage;

import android.util.Log;

import com.google.gson.Gson;
import com.brabetix.streaming.data.message.AfterLoginMessage;

public final class AfterLoginResponse
{
    public AfterLoginErrorMessage errorInfo;
    public AfterLoginData data;
    public boolean error;

    private String json;

    public AfterLoginResponse()
    {
    }

    public AfterLoginResponse(String message)
    {
        try
        {
            Gson parser = new Gson();
            // Gson returns null for null or empty input, which makes the next line throw. Control
            // then passes to the catch block.
            AfterLoginMessage asi = parser.fromJson(message, AfterLoginMessage.class);

            if (asi.getIsSuccess())
            {
                error = false;
                data = new AfterLoginData(asi);
                this.json = message;
            }
            else
            {
                error = true;
                errorInfo = new AfterLoginErrorMessage(asi.getErrorMessage());
            }

        }
        catch (Exception ex)
        {
            Log.e("Error",ex.getMessage());
            ex.printStackTrace();
            error = true;
            errorInfo = new AfterLoginErrorMessage("System error. Please try again.");


        }
    }



    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * AfterLoginResponse, as the constructor does.
     */
    public final class AfterLoginData
    {
        public AfterLoginMessage message;

        public AfterLoginData(AfterLoginMessage message)
        {
            this.message = message;
        }
    }

    public final class AfterLoginErrorMessage
    {
        public String message;

        public AfterLoginErrorMessage(String message)
        {
            this.message = message;
        }
    }

    /**
     * Forces error to true, but does not clear data from an earlier successful parse. It reuses
     * the existing error holder when there is one, so earlier references see the new text.
     */
    public final void setErrorMessage(String errorMsg)
    {
        error = true;
        if (errorInfo == null)
        {
            errorInfo = new AfterLoginErrorMessage(errorMsg);
        }
        else
        {
            errorInfo.message = errorMsg;
        }
    }
}
