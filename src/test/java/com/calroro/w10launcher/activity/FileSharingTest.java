package com.calroro.w10launcher.activity;

import static com.calroro.w10launcher.activity.MainActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.calroro.w10launcher.ftp.FtpHelper;
import com.calroro.w10launcher.socket.SocketClientTask;
import com.calroro.w10launcher.socket.SocketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * This device's FTP server and share server, reached as another device would reach them, on
 * the loopback network that the Wi-Fi settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSharingTest {

    private static int freePort() throws Exception {
        // Binding port 0 lets the system pick an unused port. The socket is closed before the
        // number is returned, so the caller can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void onLoopbackWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = Integer.reverseBytes(0x7F000005);
        dhcp.netmask = Integer.reverseBytes(0xFFFFFF00);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /**
     * Wi-Fi off gives a DhcpInfo of zeros: no subnet, so the LAN scan's range holds no address.
     */
    @Test
    public void withWifiOffTheScanRangeIsEmpty() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        MainActivity activity = start();
        assertTrue(activity.network_end < activity.network_start);
    }

    @Test
    public void ftpServerServesItsHomeAndNothingOutside() throws Exception {
        onLoopbackWifi();
        MainActivity activity = start();
        File shared = new File(Environment.getExternalStorageDirectory(), "Download/song.bin");
        shared.getParentFile().mkdirs();
        byte[] content = new byte[200_000];
        Arrays.fill(content, (byte) 7);
        Files.write(shared.toPath(), content);

        // The server is started a second time on another port, and the client below reaches it on
        // that later port.
        activity.handleStart(freePort());
        int port = freePort();
        activity.handleStart(port);
        // The link shows the Wi-Fi address with FTP_PORT, not the port passed to handleStart.
        assertEquals("ftp://127.0.0.5:" + MainActivity.FTP_PORT, activity.displayText);

        FtpHelper client = new FtpHelper();
        assertTrue(client.ftpConnect("127.0.0.1", port));
        assertFalse(client.ftpChangeDirectory("missing"));
        assertTrue(client.ftpChangeDirectory(shared.getParent()));
        // Listings name files with a "file:" prefix.
        assertTrue(Arrays.asList(client.getContentList(shared.getParent())).contains("file:song.bin"));
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        assertTrue(client.mFTPClient.retrieveFile("song.bin", fetched));
        assertArrayEquals(content, fetched.toByteArray());

        File upload = File.createTempFile("upload", ".txt");
        Files.write(upload.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        assertTrue(client.ftpUpload(upload.getPath(), "hello.txt", shared.getParent(), activity));
        assertEquals("hello", new String(Files.readAllBytes(new File(shared.getParent(), "hello.txt").toPath()), StandardCharsets.UTF_8));

        // An absolute path outside the home, a relative climb to /etc and the root are all
        // refused, while one step up from Download still succeeds.
        assertFalse(client.ftpChangeDirectory("/proc"));
        assertFalse(client.mFTPClient.retrieveFile("/etc/passwd", new ByteArrayOutputStream()));
        assertFalse(client.mFTPClient.retrieveFile("../../../../../../../../etc/passwd", new ByteArrayOutputStream()));
        assertTrue(client.ftpChangeDirectory(".."));
        assertFalse(client.ftpChangeDirectory("/"));
        client.ftpDisconnect();

        activity.handleStop();
        // After handleStop the connect must be refused. Only ConnectException is caught, so a
        // successful connect fails the test with "still listening".
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
            throw new AssertionError("still listening");
        } catch (java.net.ConnectException expected) {
        }
    }

    private static List<String> ask(List<String> addresses) {
        final List<String>[] replies = new List[1];
        new SocketClientTask(addresses, responses -> replies[0] = responses).execute();
        // Replies arrive through the callback. The loop idles the main looper up to 500 times, 10
        // ms apart, and returns null if no reply came.
        for (int i = 0; i < 500 && replies[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return replies[0];
    }

    @Test
    public void closingTheShareServerFreesItsPort() {
        MainActivity activity = start();
        // The first server is closed at once. The second binds the same port and answers, which
        // shows the close freed it.
        new SocketServer(activity, "/a.txt,").onDestroy();
        SocketServer server = new SocketServer(activity, "/c.mp3,");
        try {
            assertTrue(ask(List.of("127.0.0.1")).get(0).endsWith(",/c.mp3,"));
        } finally {
            server.onDestroy();
        }
        // With no server listening, the client's reply for that address carries IOException text
        // instead of a share answer.
        assertTrue(ask(List.of("127.0.0.1")).get(0).contains("IOException"));
    }

    /**
     * Two peers on their own loopback addresses; the address between them has none.
     */
    @Test
    public void clientKeepsTheOrderAndMarksAClosedAddress() throws Exception {
        try (ServerSocket peerB = peer("127.0.0.2", "B,"); ServerSocket peerC = peer("127.0.0.3", "C,")) {
            // Replies keep the order of the addresses asked, and the empty .4 gets the same text
            // as when asked alone.
            assertEquals(List.of("C,", ask(List.of("127.0.0.4")).get(0), "B,"),
                    ask(List.of("127.0.0.3", "127.0.0.4", "127.0.0.2")));
        }
        assertTrue(ask(List.of("127.0.0.4")).get(0).contains("IOException"));
    }

    private static ServerSocket peer(String address, String reply) throws Exception {
        // Bound to a single loopback address at the share server's port, so several peers can
        // listen on that port at once.
        ServerSocket server = new ServerSocket(SocketServer.PORT, 5, InetAddress.getByName(address));
        new Thread(() -> {
            // Each connection gets the reply and is closed. Once the test closes the socket,
            // accept throws, the catch swallows it and the loop ends.
            while (!server.isClosed()) {
                try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                    out.write(reply.getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }
        }).start();
        return server;
    }
}
