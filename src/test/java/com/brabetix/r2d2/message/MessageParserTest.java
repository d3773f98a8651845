/*
 * Tests the framing and dispatch layer. splitFrames cuts a byte stream on 2-byte big-endian length
 * prefixes, and each frame keeps its own prefix. parseMessage picks a parser from the byte after
 * the prefix. Unknown services and frames cut short parse to null, while input too short to hold a
 * service byte throws IllegalArgumentException.
 */
package com.brabetix.r2d2.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class MessageParserTest {

    @Test
    public void splitsBackToBackFramesAndDropsAPartialTail() throws Exception {
        // Prefix 0,2 takes two body bytes and prefix 0,1 takes one. The tail 0,5,1 claims five
        // bytes but holds only one, so it is dropped rather than returned.
        byte[] data = {0, 2, (byte) 0xAA, (byte) 0xBB, 0, 1, (byte) 0xCC, 0, 5, 1};
        List<byte[]> frames = MessageParser.splitFrames(data);
        assertEquals(2, frames.size());
        assertArrayEquals(new byte[]{0, 2, (byte) 0xAA, (byte) 0xBB}, frames.get(0));
        assertArrayEquals(new byte[]{0, 1, (byte) 0xCC}, frames.get(1));
    }

    @Test
    public void splitsAFrameLongerThan32767Bytes() throws Exception {
        // 40000 is above Short.MAX_VALUE, so the prefix must be read as unsigned; a signed read
        // would give a negative length.
        byte[] data = new byte[2 + 40000 + 3];
        data[0] = (byte) (40000 >> 8);
        data[1] = (byte) 40000;
        data[40002] = 0;
        data[40003] = 1;
        data[40004] = 9;
        List<byte[]> frames = MessageParser.splitFrames(data);
        assertEquals(2, frames.size());
        assertEquals(40002, frames.get(0).length);
        assertArrayEquals(new byte[]{0, 1, 9}, frames.get(1));
    }

    @Test
    public void picksTheParserByServiceByte() {
        assertTrue(MessageParser.parseMessage(new Frame(9).build()) instanceof HeartbeatMessage);
        TextMessage text = (TextMessage) MessageParser.parseMessage(new Frame(8).str(true, "market closed").build());
        assertEquals("market closed", text.text);
        assertEquals(8, text.getServiceID());
    }

    @Test
    public void unknownServiceGivesNullAndShortInputThrows() {
        assertNull(MessageParser.parseMessage(new Frame(7).b(0).build()));
        assertNull(MessageParser.parseMessage(new Frame(30).build()));
        try {
            // Two bytes hold only a length prefix and no service byte.
            MessageParser.parseMessage(new byte[]{0, 1});
            throw new AssertionError("expected IllegalArgumentException");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aTruncatedFrameParsesToNull() {
        byte[] full = new Frame(22).b(1).str(true, "T").str(true, "").str(true, "done").build();
        // Removing two bytes cuts into the last string "done", which turns a good parse into null.
        byte[] cut = java.util.Arrays.copyOf(full, full.length - 2);
        assertEquals("done", ((MessageText) MessageParser.parseMessage(full)).detail);
        assertNull(MessageParser.parseMessage(cut));
    }
}
