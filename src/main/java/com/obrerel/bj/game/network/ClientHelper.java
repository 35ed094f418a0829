package com.obrerel.bj.game.network;

import com.obrerel.bj.game.BlackJack;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

/**
 * Netty client: each write opens a connection to the game server, ClientHandler sends the frame
 * on connect and posts the one reply on EventBus. close() lets the exchanges under way finish and
 * may be called at any time; the next write starts a new event loop.
 */
public class ClientHelper {
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final ClientHelper ourInstance = new ClientHelper();

    private EventLoopGroup group;

    public static ClientHelper getInstance() {
        return ourInstance;
    }

    private ClientHelper() {
    }

    public synchronized void write(String packet) {
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        new Bootstrap()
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
                .connect(BlackJack.HOST_IP, NetworkConst.PORT);
    }

    public synchronized void close() {
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }
}
