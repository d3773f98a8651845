/*
 * Parses a pipe-delimited stream reply. On "T", fields 1 to 4 map to code, name, mode and time.
 * Optional fields 5, 6 and 7 map to value, tag and detail, defaulting to "", the caller's def and
 * "". On failure, field 1 becomes the error text, and for "DISABLE_STREAMING", field 2 is copied
 * into the static disableReason. Any parsing exception yields a generic error.
 */
package com.brabetix.streaming.data.responsemessage;

public final class StreamResponse
{

    /**
     * Static, so it is shared by every instance. Only a DISABLE_STREAMING reply assigns it, and
     * nothing here resets it, so it keeps the last reason seen.
     */
    public static String disableReason = "";
    public StreamErrorMessage errorInfo;
    public StreamData data;
    public boolean error;
    private String raw;

    public StreamResponse()
    {
    }

    public StreamResponse(String message, String def)
    {
        try
        {
            String[] tokens = message.split("\\|");
            if ("T".equals(tokens[0]))
            {
                this.error = false;
                    // Fields 1 to 4 are required, and a shorter reply throws into the catch block.
                    // For example, "T|C1|N|M|10:00" with def "X" gives value "", tag "X" and
                    // detail "".
                    data = new StreamData(tokens[1], tokens[2], tokens[3], tokens[4],tokens.length > 5 ? tokens[5] :"", tokens.length > 6 ? tokens[6] :def, tokens.length > 7 ? tokens[7] :"");
                    this.raw = message;

            }
            else
            {
                this.error = true;

                if("DISABLE_STREAMING".equals(tokens[1]))
                {
                    // "F|DISABLE_STREAMING|maint" stores "maint" here and keeps
                    // "DISABLE_STREAMING" as the error text. Without field 2, this line throws
                    // before errorInfo is set, so the catch block supplies the generic message.
                    disableReason = tokens[2];
                }

                errorInfo = new StreamErrorMessage(tokens[1]);

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            this.error = true;
            errorInfo = new StreamErrorMessage("System error. Please try again.");

        }
    }

    public final void setErrorMessage(String errorMsg)
    {
        error = true;
        if (errorInfo == null)
        {
            errorInfo = new StreamErrorMessage(errorMsg);
        }
        else
        {
            errorInfo.message = errorMsg;
        }
    }


    public final class StreamErrorMessage
    {
        public String message;

        public StreamErrorMessage(String message)
        {
            this.message = message;
        }
    }

    public final class StreamData
    {
        public String time;
        public String value;
        public String tag;
        public String extra;
        public String detail;
        public String code;
        public String name;
        public String mode;



        /**
         * The parameter order differs from the field order. tag receives the sixth argument and
         * detail the seventh.
         */
        public StreamData(String code, String name, String mode, String time, String value, String tag, String detail)
        {
            this.code = code;
            this.name = name;
            this.mode = mode;
            this.time = time;
            this.value = value;
            this.tag = tag;
            this.detail = detail;

        }
    }
}
