/*
 * Parses a pipe-delimited reply into two entry lists plus a selected symbol and market. Field 0 is
 * the status. On "T", fields 1 and 2 each hold "~"-separated entries of "key,code,value,enabled",
 * and an optional field 3 holds "symbol~market". On any other status, field 1 is the error text.
 * The result lands in ListData or ListErrorMessage. No exception is caught here, so malformed
 * input escapes the constructor.
 */
package com.brabetix.streaming.data.responsemessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ListResponse
{
    public ListErrorMessage errorInfo;
    public ListData data;
    public boolean error;

    public ListResponse()
    {
    }

    public ListResponse(String message)
    {
        // String.split takes a regex, and a bare "|" would be an empty alternation that splits
        // between every character, so it is quoted. Trailing empty fields are dropped by split, so
        // "T|a,b,c,true||" yields only two tokens.
        String[] tokens = message.split(Pattern.quote("|"));

        if ("T".equals(tokens[0]))
        {
            this.error = false;

            List<ResponseEntry> firstList = new ArrayList<ResponseEntry>();
            List<ResponseEntry> secondList = new ArrayList<ResponseEntry>();
            // A missing field leaves that list empty rather than failing. Each entry needs at
            // least four comma fields, or values[3] throws ArrayIndexOutOfBoundsException. This
            // also happens for "a,b,c,", because split drops the trailing empty field.
            String[] stockTokens = tokens.length > 1 ? tokens[1].split(Pattern.quote("~")) : new String[0];
            for (String stockToken : stockTokens)
            {
                if (stockToken != null && stockToken.length() > 0)
                {
                    String[] values = stockToken.split(",");
                    // Only a case-insensitive "true" enables an entry; any other text, such as "1"
                    // or "yes", gives false.
                    ResponseEntry tv = new ResponseEntry(values[0], values[1], values[2], "true".equalsIgnoreCase(values[3]));
                    firstList.add(tv);
                }
            }
            stockTokens = tokens.length > 2 ? tokens[2].split(Pattern.quote("~")) : new String[0];
            for (String stockToken : stockTokens)
            {
                if (stockToken != null && stockToken.length() > 0)
                {
                    String[] values = stockToken.split(",");
                    ResponseEntry tv = new ResponseEntry(values[0], values[1], values[2], "true".equalsIgnoreCase(values[3]));
                    secondList.add(tv);
                }
            }

            String selectedSymbol = null;
            String selectedMarket = null;

            // When field 3 is present but does not split into exactly two parts, both selections
            // stay null. The first-entry fallback below runs only when field 3 is absent.
            if (tokens.length > 3)
            {
                String[] parsed = tokens[3].split(Pattern.quote("~"));
                if (parsed.length == 2)
                {
                    selectedSymbol = parsed[0];
                    selectedMarket = parsed[1];
                }
            }
            else
            {
                // No explicit selection: fall back to the first entry of either list
                if (firstList.size() > 0)
                {
                    selectedSymbol = firstList.get(0).key;
                    selectedMarket = firstList.get(0).code;
                }
                else if (secondList.size() > 0)
                {
                    selectedSymbol = secondList.get(0).key;
                    selectedMarket = secondList.get(0).code;
                }
            }

            data = new ListData(firstList, secondList, selectedSymbol, selectedMarket);
        }
        else
        {
            this.error = true;

            // Assumes an error text follows the status. A bare "F" throws
            // ArrayIndexOutOfBoundsException here.
            errorInfo = new ListErrorMessage(tokens[1]);
        }
    }


    public final void setErrorMessage(String errorMsg)
    {
        error = true;
        if (errorInfo == null)
        {
            errorInfo = new ListErrorMessage(errorMsg);
        }
        else
        {
            errorInfo.message = errorMsg;
        }
    }

    /**
     * Holds the two lists by reference, not as copies. The has-flags are computed once in the
     * constructor and do not track later changes to the lists.
     */
    public final class ListData
    {
        public boolean hasFirst;
        private boolean hasSecond;
        public List<ResponseEntry> secondList;
        private List<ResponseEntry> firstList;
        private String selectedSymbol;
        private String selectedMarket;

        public ListData(List<ResponseEntry> firstList, List<ResponseEntry> secondList, String selectedSymbol, String selectedMarket)
        {
            this.firstList = firstList;
            this.secondList = secondList;
            this.selectedSymbol = selectedSymbol;
            this.selectedMarket = selectedMarket;

            if (firstList.size() > 0)
            {
                hasFirst = true;
            }
            if (secondList.size() > 0)
            {
                hasSecond = true;
            }
        }
    }

    public final class ListErrorMessage
    {
        public String message;

        public ListErrorMessage(String message)
        {
            this.message = message;
        }
    }
}
