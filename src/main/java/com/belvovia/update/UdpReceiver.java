/*
 * Listens for UDP datagrams on a system-chosen port and hands each decoded packet to UdpHandler on
 * the main looper. startReceiving stores the callback and starts a thread whose loop blocks in
 * receive until running turns false or an I/O error occurs. stop closes the socket, so a blocked
 * receive throws and the loop ends, and then clears the singleton. getInstance therefore builds a
 * fresh receiver and socket the next time it is called.
 */
package com.belvovia.update;

import android.os.Handler;

import com.belvovia.config.AppConfig;
import com.belvovia.log.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class UdpReceiver implements Runnable {

    /**
     * This is the what code of messages sent to UdpHandler, which acts only on 1. stop also uses
     * it to purge pending messages.
     */
    private final int messageWhat = 1;

    private static UdpReceiver instance = null;

    boolean running = false;
    UdpMessageCallback callback;
    private DatagramSocket socket;
    private Thread receiverThread = null;

    /**
     * Datagrams longer than 2048 bytes are cut to this buffer's size.
     */
    private byte[] buffer = new byte[2048];
    private DatagramPacket packet = null;

    private Handler handler;

    String lastMessage = "";

    /**
     * Creates the singleton lazily. Once stop has cleared it, the next call builds a new receiver
     * bound to a new port.
     */
    public static UdpReceiver getInstance() {
        if (UdpReceiver.instance == null) {
            UdpReceiver.instance = new UdpReceiver();
        }

        return UdpReceiver.instance;
    }

    private UdpReceiver() {
        this.handler = new UdpHandler(this, AppConfig.appContext.getMainLooper());

        try {
            // Port 0 lets the system pick a free port. If binding fails, socket stays null and
            // getLocalPort returns -1.
            this.socket = new DatagramSocket(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-loopback IPv4 address whose text starts with 192, taking interfaces in
     * enumeration order. It returns null if no address matches or if listing the interfaces fails.
     */
    public static String getLocalIp() {
        try {
            final Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                final NetworkInterface netI = enNetI.nextElement();
                final Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    final InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        final String ipv4 = inetAddress.getHostAddress();
                        if (inetAddress instanceof Inet4Address) {
                            if (ipv4 != null && ipv4.startsWith("192")) {
                                return inetAddress.getHostAddress().toString();
                            }
                        }
                    }
                }
            }
        } catch (final SocketException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public final void startReceiving(final UdpMessageCallback callback) {
        // A second call while the thread is alive is ignored, so the first callback stays in
        // place.
        if (this.running && this.receiverThread != null && this.receiverThread.isAlive()) {
            Logger.logDebug("udp", "already start!");
            return;
        }

        this.callback = callback;
        this.running = true;
        this.receiverThread = new Thread(this);
        this.receiverThread.start();

        Logger.logDebug("udp", "receiver thread start!");
    }

    public final void stop() {
        // While a Bbc update is in the UPDATING phase, stop does nothing at all. The receiver
        // keeps running, so replies keep reaching handleUpdateCallback.
        if (UpdateManager.getInstance().bbcState != BbcUpdateState.UPDATING) {
            Logger.logDebug("udp", "close!");

            this.running = false;
            // Pending messages are removed so that none are delivered after stop.
            this.handler.removeMessages(messageWhat);

            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }

            UdpReceiver.instance = null;
        }
    }

    public final int getLocalPort() {
        if (this.socket != null) {
            return this.socket.getLocalPort();
        } else {
            return -1;
        }
    }

    @Override
    public final void run() {
        Logger.logDebug("udp", "run");

        while (this.running) {
            Logger.logDebug("udp", "scan_recv");

            try {
                // A new packet is made on each pass because receive shrinks the packet's length to
                // the datagram just read. Reusing the packet would cut later, longer messages
                // short.
                this.packet = new DatagramPacket(this.buffer, this.buffer.length);
                this.socket.receive(this.packet);

                // Only the received bytes are decoded, as UTF-8.
                this.lastMessage = new String(this.packet.getData(), 0, packet.getLength(), "utf-8");
                Logger.logDebug("udp", "^^^^^^^^^data = " + this.lastMessage + "^^^^^^^^^^^^");

                this.handler.sendMessage(this.handler.obtainMessage(messageWhat, this.lastMessage));
            } catch (IOException ex) {
                ex.printStackTrace();
                this.running = false;
                Logger.logDebug("udp", "e=" + ex);
            }
        }
    }
}
