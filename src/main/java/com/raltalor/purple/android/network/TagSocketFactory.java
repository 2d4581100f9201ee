package com.raltalor.purple.android.network;

import android.net.TrafficStats;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
    mv = {1, 1, 16},
    d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u000f\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0001\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0005H\u0002J\b\u0010\u0007\u001a\u00020\u0005H\u0016J\u001a\u0010\u0007\u001a\u00020\u00052\b\u0010\b\u001a\u0004\u0018\u00010\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016J,\u0010\u0007\u001a\u00020\u00052\b\u0010\f\u001a\u0004\u0018\u00010\t2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\t2\u0006\u0010\u000e\u001a\u00020\u000bH\u0016J\u001a\u0010\u0007\u001a\u00020\u00052\b\u0010\b\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\n\u001a\u00020\u000bH\u0016J,\u0010\u0007\u001a\u00020\u00052\b\u0010\b\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\n\u001a\u00020\u000b2\b\u0010\u0010\u001a\u0004\u0018\u00010\t2\u0006\u0010\u000e\u001a\u00020\u000bH\u0016R\u000e\u0010\u0002\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"},
    d2 = {"Lcom/raltalor/purple/android/commons/network/TaggingSocketFactory;", "Ljavax/net/SocketFactory;", "socketFactory", "(Ljavax/net/SocketFactory;)V", "configureSocket", "Ljava/net/Socket;", "socket", "createSocket", "host", "Ljava/net/InetAddress;", "port", "", "address", "localAddress", "localPort", "", "localHost", "Companion", "commons_release"}
)
public final class TagSocketFactory extends SocketFactory {

    private final SocketFactory delegate;

    static {
        new TagSocketFactory.Companion((DefaultConstructorMarker)null);
    }

    private final Socket tagSocket(Socket socket) throws SocketException {
        TrafficStats.setThreadStatsTag(10);
        TrafficStats.tagSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = this.delegate.createSocket();
        Intrinsics.checkExpressionValueIsNotNull(socket, "socketFactory.createSocket()");
        return this.tagSocket(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        Intrinsics.checkExpressionValueIsNotNull(socket, "socketFactory.createSocket(host, port)");
        return this.tagSocket(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
        Intrinsics.checkExpressionValueIsNotNull(socket, "socketFactory.createSock\u2026rt, localHost, localPort)");
        return this.tagSocket(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = this.delegate.createSocket(address, port);
        Intrinsics.checkExpressionValueIsNotNull(socket, "socketFactory.createSocket(host, port)");
        return this.tagSocket(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
        Intrinsics.checkExpressionValueIsNotNull(socket, "socketFactory.createSock\u2026 localAddress, localPort)");
        return this.tagSocket(socket);
    }

    public TagSocketFactory(SocketFactory socketFactory) {
        super();
        Intrinsics.checkParameterIsNotNull(socketFactory, "socketFactory");
        this.delegate = socketFactory;
    }

    // Default-argument bridge: bit 0 of the mask selects the platform default factory.
    public TagSocketFactory(SocketFactory factory, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? defaultFactory() : factory);
    }

    private static SocketFactory defaultFactory() {
        SocketFactory factory = SocketFactory.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(factory, "getDefault()");
        return factory;
    }

    public TagSocketFactory() {
        this((SocketFactory)null, 1, (DefaultConstructorMarker)null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
