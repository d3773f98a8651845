/*
 * Delegates parsing to BaseMessage.parse, passing GenericMessage.class as the result type.
 */
package com.brabetix.r2d2.message;

public class GenericMessage extends BaseMessage {
    public static GenericMessage parse(byte[] bytes) {
        return BaseMessage.parse(GenericMessage.class, bytes);
    }
}
