package com.obrerel.bj.game.network;

import com.obrerel.bj.game.BlackJack;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.concurrent.GlobalEventExecutor;

/**
 * Netty client: each write opens a connection to the game server, ClientHandler sends the frame
 * on connect and posts the one reply on EventBus. close() may be called at any time: the event
 * loop ends once the exchanges under way have closed their connections, and the next write starts
 * a new one.
 */
public class ClientHelper {
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final ClientHelper ourInstance = new ClientHelper();

    private EventLoopGroup group;
    private final ChannelGroup channels = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    public static ClientHelper getInstance() {
        return ourInstance;
    }

    private ClientHelper() {
    }

    public synchronized void write(String packet) {
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        channels.add(new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MS)
                .attr(ClientHandler.SEND_DATA_TAG, packet)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new StringDecoder(), new StringEncoder(), new ClientHandler());
                    }
                })
                .connect(BlackJack.HOST_IP, NetworkConst.PORT)
                .channel());
    }

    public synchronized void close() {
        if (group != null) {
            EventLoopGroup closing = group;
            channels.newCloseFuture().addListener(f -> closing.shutdownGracefully());
            group = null;
        }
    }
}
