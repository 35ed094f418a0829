/*
 * Netty handler for a single request-reply exchange. When the channel connects, it writes the
 * string stored under SEND_DATA_TAG. The first string received closes the channel and is posted to
 * the default EventBus. Any pipeline exception also closes the channel.
 */
package com.obrerel.bj.game.network;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.AttributeKey;

import org.greenrobot.eventbus.EventBus;

public class ClientHandler extends SimpleChannelInboundHandler<String> {

    public static final AttributeKey<String> SEND_DATA_TAG = AttributeKey.valueOf("SEND_DATA_TAG");

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        String sendData = ctx.channel().attr(SEND_DATA_TAG).get();

        try {
            ctx.writeAndFlush(sendData);
        } catch (Exception e) {
            ctx.close();
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
        // Closing first ends the exchange after the first reply.
        ctx.close();
        EventBus.getDefault().post(msg);
    }
}
