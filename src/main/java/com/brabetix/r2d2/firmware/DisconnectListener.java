/*
 * Posts Events.Disconnected on the initializer's event bus when a channel's close future
 * completes. ClientInitializer attaches one of these to each channel it sets up.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.event.Events;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

final class DisconnectListener implements ChannelFutureListener {
    final ClientInitializer initializer;

    DisconnectListener(final ClientInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        // The future's success is not checked, so every close completion posts the event.
        initializer.eventBus.post(new Events.Disconnected());
    }
}
