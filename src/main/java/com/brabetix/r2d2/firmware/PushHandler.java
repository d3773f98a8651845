/*
 * Inbound handler for the frames cut by ClientInitializer's length-field decoder. It copies each
 * frame into a byte array and parses it with MessageParser. A parsed ServiceMessage is posted on
 * the event bus; a null result is logged as a hex dump. Pipeline exceptions are only logged here.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.message.MessageParser;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.util.Codec;

import de.greenrobot.event.EventBus;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PushHandler extends SimpleChannelInboundHandler {
    private static final Logger logger = LoggerFactory.getLogger(PushHandler.class);
    private final EventBus eventBus;

    public PushHandler(EventBus commandBus) {
        this.eventBus = commandBus;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf buf = (ByteBuf) msg;
        // The bytes are copied out because SimpleChannelInboundHandler releases the buffer after
        // channelRead0 returns; they still start with the 2-byte length field, since the decoder
        // strips none.
        byte[] raw = new byte[buf.readableBytes()];
        buf.readBytes(raw);

        ServiceMessage data = MessageParser.parseMessage(raw);
        if (data != null) {
            eventBus.post(data);
        } else {
            logger.warn("Cannot parse g5 push msg: {}", Codec.toHex(raw));
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        logger.warn("Unexpected error", cause);
    }
}
