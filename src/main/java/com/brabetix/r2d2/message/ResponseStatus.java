/*
 * Parses a pipe-separated status line: "T|A|B|7" gives accepted with ref1 A, ref2 B and number 7,
 * while any other first field, such as "F|busy", gives a rejection with reason busy.
 */
package com.brabetix.r2d2.message;

import java.util.regex.Pattern;

public final class ResponseStatus {

    public boolean accepted;
    public String reason;
    public String ref1;
    public String ref2;
    public int number;

    public static ResponseStatus parse(String text) {
        ResponseStatus rs = new ResponseStatus();

        try {
            // Too few fields, a non-numeric number or null text end in the catch and a null
            // result.
            String[] array = text.trim().split(Pattern.quote("|"));

            if ("T".equals(array[0])) {
                rs.accepted = true;
                rs.ref1 = array[1];
                rs.ref2 = array[2];
                rs.number = Integer.parseInt(array[3]);
            } else {
                rs.accepted = false;
                rs.reason = array[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return rs;
    }
}
