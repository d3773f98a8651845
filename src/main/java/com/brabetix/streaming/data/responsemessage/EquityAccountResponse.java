/*
 * Turns a JSON account-information reply into either a success result or an error result. Gson
 * parses the text into EquityAccountInfo, and a result code of exactly "T" counts as success,
 * which keeps the parsed object in data. Any other code stores the reply's error text in
 * errorInfo. A parse failure or an exception while reading the result leads to a generic error
 * message. setErrorMessage can mark the response as failed later, reusing errorInfo if it exists.
 */
package com.brabetix.streaming.data.responsemessage;

import com.google.gson.Gson;
import com.brabetix.streaming.data.responsemessage.equityaccountinfo.EquityAccountInfo;

public final class EquityAccountResponse
{
    public AccountErrorMessage errorInfo;
    public AccountInfoData data;
    public boolean error;

    public EquityAccountResponse()
    {
    }

    public EquityAccountResponse(String message)
    {
        try
        {
            Gson parser = new Gson();
            EquityAccountInfo accountInfo = parser.fromJson(message, EquityAccountInfo.class);


            // The constant is on the left, so a null result code counts as failure instead of
            // throwing. If accountInfo itself is null (empty input), the call throws and the catch
            // block runs.
            if ("T".equals(accountInfo.getResult()))
            {
                error = false;
                data = new AccountInfoData(accountInfo);
            }
            else
            {
                error = true;
                errorInfo = new AccountErrorMessage(accountInfo.getErrorMSG());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            error = true;
            errorInfo = new AccountErrorMessage("System error. Please try again.");

        }
    }


    public final class AccountInfoData
    {
        public EquityAccountInfo info;

        public AccountInfoData(EquityAccountInfo info)
        {
            this.info = info;
        }
    }

    public final class AccountErrorMessage
    {
        public String message;

        public AccountErrorMessage(String message)
        {
            this.message = message;
        }
    }

    /**
     * Sets error without removing data, so callers must check error before using data.
     */
    public final void setErrorMessage(String errorMsg)
    {
        error = true;
        if (errorInfo == null)
        {
            errorInfo = new AccountErrorMessage(errorMsg);
        }
        else
        {
            errorInfo.message = errorMsg;
        }
    }
}
