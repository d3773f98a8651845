/*
 * Compact binary reads from a DataInputStream, where a wide flag picks the larger encoding, plus
 * bit splitting, hex, JSON and request text. The read helpers throw on short input and leave
 * handling to callers.
 */
package com.brabetix.r2d2.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.DataInputStream;

import okhttp3.Request;

import okio.Buffer;

/**
 * Utility functions for binary/text encoding and decoding.
 */
public final class Codec {

	private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

	private static final ObjectMapper JSON_MAPPER = new ObjectMapper();
	static {
		// Ignores getters and setters and serializes every field, private ones included.
		JSON_MAPPER.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
		JSON_MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
	}

	/**
	 * The narrow form is a four-byte int; Integer.MIN_VALUE maps to Long.MIN_VALUE, keeping that
	 * sentinel across widths.
	 */
	public static long readCompactLong(DataInputStream input, boolean wide) throws Exception {
		if (wide) {
			return input.readLong();
		} else {
			int i = input.readInt();
			if (i == Integer.MIN_VALUE) {
				return Long.MIN_VALUE;
			} else {
				return i;
			}
		}
	}

	/**
	 * The narrow form is a two-byte short; 0x8000 reads as Integer.MIN_VALUE and 0x7FFF as 32767.
	 */
	public static int readCompactInt(DataInputStream input, boolean wide) throws Exception {
		if (wide) {
			return input.readInt();
		} else {
			int i = input.readShort();
			if (i != -32768) {
				return i;
			} else {
				return Integer.MIN_VALUE;
			}
		}
	}

	/**
	 * The narrow form is one signed byte, so 0xFF reads as -1.
	 */
	public static short readCompactShort(DataInputStream input, boolean wide) throws Exception {
		if (wide) {
			return input.readShort();
		} else {
			return (short) input.readByte();
		}
	}

	public static String readCompactString(DataInputStream is, boolean wide) throws Exception {
		return readString(is, readCompactShort(is, wide));
	}

	/**
	 * Decodes with the platform default charset; a negative len throws NegativeArraySizeException.
	 */
	public static String readString(DataInputStream is, int len) throws Exception {
		byte[] buffer = new byte[len];
		is.readFully(buffer);
		return new String(buffer);
	}

	 /**
	  * Takes alloc[i] bits from the low end for each slot, and masking drops the sign bits from
	  * the shift. Example: 0xB3 with widths 5, 2, 1 gives 19, 1, 1.
	  */
	 public static byte[] splitBits(byte b, int alloc[]) {
	 byte bs[] = new byte[alloc.length];
	 for (int i = 0; i < bs.length; i++) {
	 bs[i] = (byte) (b & (int) (Math.pow(2, alloc[i]) - 1));
	 b >>= alloc[i];
	 }
	 return bs;
	 }
	
	/**
	 * Two uppercase digits per byte, so -1 gives FF; null gives null.
	 */
	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		} else {
			char[] chars = new char[bytes.length * 2];
			for (int j = 0; j < bytes.length; j++) {
				int v = bytes[j] & 0xFF;
				chars[j * 2] = HEX_CHARS[v >>> 4];
				chars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
			}
			return new String(chars);
		}
	}

	/**
	 * On failure returns the exception message instead of JSON.
	 */
	public static String toJson(Object obj) {
		try {
			return JSON_MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			return e.getMessage();
		}
	}

	/**
	 * Gives the url, a '?', then the first body line. A missing body or any other failure returns
	 * the exception message.
	 */
	public static String describeRequest(Request request) {
		try {
			final String url = request.url().toString();
			final Buffer buffer = new Buffer();
			request.body().writeTo(buffer);
			return url + "?" + buffer.readUtf8Line();
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
