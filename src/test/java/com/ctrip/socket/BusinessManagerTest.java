/*
 * One Robolectric test checks the socket factory of a registered business. The "chat" business,
 * given a default SSL context, has a write handler running on its own named thread, and it opens
 * both a plain socket and a TLS socket to a loopback `ServerSocket`. A manager built without a
 * context must refuse TLS with an `IOException`.
 */
package com.ctrip.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class BusinessManagerTest {

    @Test
    public void registeredBusinessOpensPlainAndTlsSockets() throws Exception {
        // Gives "chat" a default SSL context, which the TLS branch below needs.
        SSLContextHelper.setDefaultSSLContext("chat");
        BusinessManager manager = CxxCommunicationManager.getInstance().getBusiness("chat");
        assertNotNull(manager);
        CompletableFuture<String> thread = new CompletableFuture<>();
        // The write handler runs on a thread named "SocketWrite_" followed by the business type.
        manager.getWriteHandler().post(() -> thread.complete(Thread.currentThread().getName()));
        assertEquals("SocketWrite_chat", thread.get(5, TimeUnit.SECONDS));

        // Port 0 picks a free port. The backlog of 2 covers the two connections, and `accept`
        // gives up after 10 s.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            try (Socket plain = manager.createSocket("127.0.0.1", server.getLocalPort(), false);
                 Socket accepted = server.accept()) {
                plain.getOutputStream().write(7);
                assertEquals(7, accepted.getInputStream().read());
            }
            try (Socket tls = manager.createSocket("127.0.0.1", server.getLocalPort(), true);
                 Socket accepted = server.accept()) {
                assertTrue(tls instanceof SSLSocket);
                // The handshake runs off the test thread because it would block waiting for a
                // reply the plain server never sends. Only the first byte of the client's hello is
                // read.
                CompletableFuture.runAsync(() -> {
                    try {
                        ((SSLSocket) tls).startHandshake();
                    } catch (IOException ignored) {
                        // the loopback server speaks no TLS; its first byte is all that is checked
                    }
                });
                assertEquals(0x16, accepted.getInputStream().read());  // TLS handshake record
            }
        }

        // This business is built without any SSL context.
        BusinessManager noTls = new BusinessManager(new BusinessConfig.Builder().setBizType("plain").build());
        try {
            noTls.createSocket("127.0.0.1", 1, true);
            fail("TLS without a context");
        } catch (IOException expected) {
            assertEquals("Create secure socket, but SSLContext is null", expected.getMessage());
        }
    }
}
