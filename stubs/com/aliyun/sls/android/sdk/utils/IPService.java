/* Stand-in for the aliyun log service SDK (not served here): its IPService. The address-echo service is not rebuilt (the app points the URL at this machine through its server setting), so the address is read from this device's own network interfaces (first non-loopback IPv4, else loopback) and sent to the handler as message 1530101 with the address in obj. */
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;
import android.os.Message;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPService {

    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;

    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(String url, final Handler handler) {
        // The url argument is never read.
        Thread thread = new Thread(() -> {
            Message message = Message.obtain(handler, HANDLER_MESSAGE_GETIP_CODE, localAddress());
            handler.sendMessage(message);
        }, "sls-ip-service");
        thread.setDaemon(true);
        thread.start();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nic.isUp() || nic.isLoopback()) continue;
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException ignored) {
            // no interface list: fall back to loopback below
        }
        return "127.0.0.1";
    }
}
