/*
 * Concrete BaseMessage whose parse runs the shared reflective decoder for this class.
 */
package com.brabetix.r2d2.message;

public class HeaderMessage extends BaseMessage implements ServiceMessage {

	public static HeaderMessage parse(byte[] bytes) {
		return BaseMessage.parse(HeaderMessage.class, bytes);
	}
}
