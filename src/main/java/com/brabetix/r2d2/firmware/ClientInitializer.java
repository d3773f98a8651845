package com.brabetix.r2d2.firmware;

import de.greenrobot.event.EventBus;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ClientInitializer extends ChannelInitializer {
    private static final Logger logger = LoggerFactory.getLogger(ClientInitializer.class);

    final EventBus eventBus;

    public ClientInitializer(EventBus commandBus) {
        this.eventBus = commandBus;
    }

    /**
     * Decoder comes before PushHandler so the handler only ever sees whole frames.
     */
    @Override
    public void initChannel(Channel ch) throws Exception {
        SocketChannel socketChannel = (SocketChannel) ch;

        // Fires once when the channel closes, whatever caused the close.
        socketChannel.closeFuture().addListener(new DisconnectListener(this));

        // LengthFieldBasedFrameDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip)
        // A decoder that splits the received ByteBufs dynamically by the value of the length field in the message
        socketChannel.pipeline().addLast(new LengthFieldBasedFrameDecoder(32767, 0, 2, 0, 0));

        // Parses each frame into a message and posts it on the event bus
        socketChannel.pipeline().addLast(new PushHandler(eventBus));

        // Writes outgoing strings terminated by CRLF
        socketChannel.pipeline().addLast(new LineEncoder());
    }
}
