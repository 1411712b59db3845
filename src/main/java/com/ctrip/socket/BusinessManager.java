/*
 * Owns the worker threads and socket creation for one business type. The constructor runs init,
 * which starts four named HandlerThreads (read, write, connect and disconnect) and wraps each
 * looper in a Handler that callers get through the getters to post work. createSocket builds a
 * plain or TLS socket, the TLS one from the config's SSLContext. It connects the socket with a
 * fixed timeout and closes it again if the connect fails.
 */
package com.ctrip.socket;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;

public class BusinessManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final BusinessConfig mConfig;
    private Handler mReadHandler;
    private Handler mWriteHandler;

    //建立Socket连接的Handler
    private Handler mConnectHandler;

    //控制本地主动断开的Handler
    private Handler mDisconnectHandler;

    /**
     * Blocks the calling thread for up to the connect timeout. For isSSL with no SSLContext it
     * throws IOException before any socket is made.
     */
    public Socket createSocket(String hostName, int port, boolean isSSL) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostName, new Integer(port), new Byte(isSSL ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11734, new Class[]{String.class, Integer.TYPE, Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (Socket) proxyResult.result;
        } else {
            SSLContext context = mConfig.getSslContext();
            Socket socket;
            if (isSSL) {
                if (context == null) {
                    throw new IOException("Create secure socket, but SSLContext is null");
                }

                // An unconnected socket from the SSL factory is used, so plain and secure sockets
                // go through the same timed connect below.
                socket = context.getSocketFactory().createSocket();
            } else {
                socket = new Socket();
            }

            // Socket.connect takes milliseconds, so this waits at most 15 seconds; a value of 0
            // would mean no timeout.
            int connectTimeout = 15000;
            // The constructor tries to resolve hostName; if that fails the address stays
            // unresolved and connect throws, which the catch below handles like any other failure.
            InetSocketAddress socketAddr = new InetSocketAddress(hostName, port);
            try {
                socket.connect(socketAddr, connectTimeout);
            } catch (IOException e) {
                // Closes the unconnected socket before rethrowing so it does not stay open. A
                // failure while closing is ignored, so the caller sees the original connect error.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            return socket;
        }
    }

    public Handler getReadHandler() {
        return this.mReadHandler;
    }

    public Handler getWriteHandler() {
        return this.mWriteHandler;
    }

    public Handler getConnectHandler() {
        return this.mConnectHandler;
    }

    public Handler getDisconnectHandler() {
        return this.mDisconnectHandler;
    }

    public BusinessManager(BusinessConfig businessConfig) {
        this.mConfig = businessConfig;
        // The handlers are created here, so the getters return non-null right after construction
        // unless the patch proxy skips init.
        init();
    }

    public void init() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11732, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }
        createThread(this.mConfig.getBizType());
    }

    public void createThread(String bizType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType}, this, changeQuickRedirect, false, 11733, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return;
        }
        // Thread names carry the business type, and each call starts four new threads.
        HandlerThread readThread = new HandlerThread("SocketRead_" + bizType);
        HandlerThread writeThread = new HandlerThread("SocketWrite_" + bizType);
        HandlerThread connectThread = new HandlerThread("SocketConnect_" + bizType);
        HandlerThread disconnectThread = new HandlerThread("SocketDisconnect_" + bizType);
        // Each thread must be started before getLooper, which returns null for a thread that is
        // not alive and otherwise waits until its looper is ready.
        readThread.start();
        writeThread.start();
        connectThread.start();
        disconnectThread.start();
        this.mReadHandler = new Handler(readThread.getLooper());
        this.mWriteHandler = new Handler(writeThread.getLooper());
        this.mConnectHandler = new Handler(connectThread.getLooper());
        this.mDisconnectHandler = new Handler(disconnectThread.getLooper());
    }

}
