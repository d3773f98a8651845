/*
 * Builds a test frame byte by byte through chained writers that all append to one big-endian
 * DataOutputStream. The constructor writes the service byte first, so every later call adds fields
 * in the order a parser reads them. The compact writers let a test match the narrow or wide width
 * a message's flags ask for. build() adds the 2-byte length in front of the body. IOException on
 * the in-memory stream becomes AssertionError, so test chains need no throws clauses.
 */
package com.brabetix.r2d2.message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds one binary frame the way the servers send it: a 2-byte length, the service byte, then the
 * body written field by field.
 */
final class Frame {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    Frame(int serviceId) {
        b(serviceId);
    }

    Frame b(int v) {
        try { out.writeByte(v); } catch (IOException e) { throw new AssertionError(e); }
        return this;
    }

    Frame s(int v) {
        try { out.writeShort(v); } catch (IOException e) { throw new AssertionError(e); }
        return this;
    }

    Frame i(int v) {
        try { out.writeInt(v); } catch (IOException e) { throw new AssertionError(e); }
        return this;
    }

    Frame l(long v) {
        try { out.writeLong(v); } catch (IOException e) { throw new AssertionError(e); }
        return this;
    }

    Frame bool(boolean v) {
        return b(v ? 1 : 0);
    }

    /** A compact int: 4 bytes when wide, else 2. */
    Frame ci(boolean wide, int v) {
        return wide ? i(v) : s(v);
    }

    /** A compact long: 8 bytes when wide, else 4. */
    Frame cl(boolean wide, long v) {
        return wide ? l(v) : i((int) v);
    }

    /** A compact string: its length in 2 bytes when wide, else 1, then the bytes. */
    Frame str(boolean wide, String v) {
        // A narrow prefix keeps only the low 8 bits of the length, so narrow strings must stay
        // under 256 chars. The length counts chars, which equals the byte count only for ASCII
        // text.
        if (wide) s(v.length()); else b(v.length());
        return fixed(v);
    }

    /** Text with no length prefix. */
    Frame fixed(String v) {
        try { out.write(v.getBytes()); } catch (IOException e) { throw new AssertionError(e); }
        return this;
    }

    byte[] build() {
        byte[] body = bytes.toByteArray();
        byte[] frame = new byte[body.length + 2];
        // The high byte comes first, so a 40000-byte body gives 0x9C then 0x40. The service byte
        // counts in the length, but the two prefix bytes do not.
        frame[0] = (byte) (body.length >> 8);
        frame[1] = (byte) body.length;
        System.arraycopy(body, 0, frame, 2, body.length);
        return frame;
    }
}
