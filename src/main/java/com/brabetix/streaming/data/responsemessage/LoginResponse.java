/*
 * Parses a pipe-delimited login reply. A "T" status fills AccountDetails from fields 1 to 7. Any
 * other status marks an error and keeps field 1 as the type. The type decides the PIN or password
 * state, and field 2 may further flag a wrong password or a forced-change or locked state whose
 * detail is in field 3. Any exception in this parsing, such as too few fields, makes the catch
 * block overwrite type with a generic message. Fields set before the exception, such as pinState,
 * are left in place.
 */
package com.brabetix.streaming.data.responsemessage;

import android.util.Log;

public final class LoginResponse
{

    public AccountDetails successData;
    public LoginType type;
    public boolean error;
    public PinInfo pinState;
    public ForceChangeInfo forceChange;
    public boolean wrongPassword = false;

    private String raw;

    public LoginResponse()
    {

    }

    public LoginResponse(String message)
    {
        try
        {
            String[] tokens = message.split("\\|");
            if ("T".equals(tokens[0]))
            {
                this.error = false;
                // Requires at least eight fields. With fewer, indexing throws and the catch block
                // turns the reply into an error.
                successData = new AccountDetails(tokens[1], tokens[2], tokens[3], tokens[4], tokens[5], tokens[6], tokens[7]);
                this.raw = message;
            }
            else
            {
                this.error = true;
                type = new LoginType(tokens[1]);

                // "password" marks password mode. A type starting with "PIN" and ending with "E"
                // stores field 2 as the PIN value, and one ending with "D" also sets isDecrypt.
                // Any other PIN suffix leaves pinState null. For example, "F|PINE|1234" gives a
                // PinInfo with isPin set and value "1234".
                if (type.type.equals("password"))
                {
                    pinState = new PinInfo();
                }
                else if (type.type.startsWith("PIN"))
                {
                    if (type.type.endsWith("E"))
                    {
                        pinState = new PinInfo(tokens[2]);
                    }
                    else if (type.type.endsWith("D"))
                    {
                        pinState = new PinInfo(tokens[2], (byte) 0);
                    }
                }

                // For PIN types, field 2 is both the PIN value above and the keyword tested here.
                // "F|password|wrongpassword" sets wrongPassword, and
                // "F|password|FORCE_CHANGE_PIN|X" stores state "X".
                if (tokens.length > 2)
                {
                    if ("wrongpassword".equalsIgnoreCase(tokens[2]))
                    {
                        wrongPassword = true;

                    }
                    else
                    if ("FORCE_CHANGE_PASSWORD".equalsIgnoreCase(tokens[2])
                        || "FORCE_CHANGE_PIN".equalsIgnoreCase(tokens[2])
                        ||"USER_IS_LOCKED".equalsIgnoreCase(tokens[2]))
                    {
                        // A force-change or locked keyword without field 3 throws here. The catch
                        // block then replaces type with the generic message, while pinState stays
                        // set.
                        String fState = tokens[3];
                        forceChange = new ForceChangeInfo(fState, (byte) 0);

                    }


                }
            }
        }
        catch (Exception ex)
        {
            Log.e("Error",ex.getMessage());
            ex.printStackTrace();
            error = true;
            type = new LoginType("System error. Please try again.");



        }
    }
    /**
     * The type field doubles as the error text, so this either creates it or overwrites type.type
     * with the message.
     */
    public final void setErrorMessage(String errorMsg)
    {
        error = true;
        if (type == null)
        {
            type = new LoginType(errorMsg);
        }
        else
        {
            type.type = errorMsg;
        }
    }

    public final class LoginType
    {
        public String type;

        public LoginType(String type)
        {
            this.type = type;
        }
    }


    public final class ForceChangeInfo
    {
        public String state;
        private boolean active = true;

        private ForceChangeInfo(String state)
        {
            this.state = state;
        }

        /**
         * The byte parameter only selects this overload, and its value is ignored. It forwards to
         * the private one-argument constructor.
         */
        public ForceChangeInfo(String state, byte dummy)
        {
            this(state);
        }
    }

    public final class PinInfo
    {
        public String value;
        public boolean isPin;
        public boolean isPassword;
        public boolean isDecrypt;

        public PinInfo()
        {
            isPassword = true;
        }

        public PinInfo(String value)
        {
            isPin = true;
            this.value = value;
        }

        /**
         * As with ForceChangeInfo, the byte argument only distinguishes this overload from
         * PinInfo(String). Its value is unused.
         */
        public PinInfo(String value, byte dummy)
        {
            isPin = true;
            isDecrypt = true;
            this.value = value;
        }
    }

    public final class AccountDetails
    {
        public String accountNumber;
        public String accountName;
        public String accountType;
        private String branch;
        private String market;
        private String tier;
        public String extra;

        public AccountDetails(String accountNumber, String accountName, String accountType, String branch, String market, String tier, String extra)
        {
            this.accountNumber = accountNumber;
            this.accountName = accountName;
            this.accountType = accountType;
            this.branch = branch;
            this.market = market;
            this.tier = tier;
            this.extra = extra;
        }
    }


}
