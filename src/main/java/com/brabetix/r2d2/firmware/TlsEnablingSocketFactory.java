/*
 * Wraps another SSLSocketFactory and returns its sockets with only the TLS-family protocols they
 * support turned on. Every createSocket overload forwards its arguments to the delegate unchanged
 * and passes the result through enableProtocols. The cipher-suite queries return the delegate's
 * answers as they are.
 */
package com.brabetix.r2d2.firmware;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsEnablingSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    TlsEnablingSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return enableProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Sockets that are not SSLSockets come back untouched. For an SSLSocket the enabled set is
     * replaced rather than narrowed, so a supported TLS protocol that was disabled becomes
     * enabled.
     */
    private static Socket enableProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledProtocols(tlsProtocols(sslSocket.getSupportedProtocols()));
        }
        return socket;
    }

    /**
     * Keeps the supported entries whose names start with "TLS", in their given order: {"SSLv3",
     * "TLSv1", "TLSv1.2"} gives {"TLSv1", "TLSv1.2"}. Null entries are skipped, and input with no
     * match yields an empty array.
     */
    private static String[] tlsProtocols(String[] supported) {
        List<String> protocols = new ArrayList<>();
        for (String protocol : supported) {
            if (protocol != null && protocol.startsWith("TLS")) {
                protocols.add(protocol);
            }
        }
        return protocols.toArray(new String[0]);
    }
}
