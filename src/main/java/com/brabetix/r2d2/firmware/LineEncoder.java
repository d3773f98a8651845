/*
 * Netty outbound encoder that writes each outgoing message as its string bytes followed by CRLF.
 */
package com.brabetix.r2d2.firmware;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LineEncoder extends MessageToByteEncoder {
    private static final Logger logger = LoggerFactory.getLogger(LineEncoder.class);

    private static final byte[] CRLF = "\r\n".getBytes();

    @Override
    public void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        // A message that is not a String fails here with ClassCastException.
        String frame = (String) msg;
        logger.debug("DEBUG_DISPATCHER {}", frame);
        // getBytes uses the JVM's default charset, so non-ASCII text is encoded per platform
        // setting.
        out.writeBytes(frame.getBytes());
        out.writeBytes(CRLF);
    }
}
