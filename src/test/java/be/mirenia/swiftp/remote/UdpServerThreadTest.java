/*
 * Runs a UdpServerThread on a loopback socket and plays the PC client from a second socket.
 * Packets are a type digit plus payload: 0 pairs with code and id, 1 is the heartbeat, 3 starts an
 * upload, 4 ends it, and 2 disconnects. Replies come back to the client's socket, and each packet
 * acted on is also posted to the app's handler and recorded in told. After pairing, the FsService
 * that the thread starts is driven by hand so files can be sent over FTP.
 */
package be.mirenia.swiftp.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import be.mirenia.swiftp.FsService;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;
import com.obdera.frame.cwarepackage.download.path.DownloadPathManager;
import com.obdera.frame.task.DatabaseHelper;

import java.io.File;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The PC transfer: packets from the PC client over UDP on this machine, files over FTP. */
public class UdpServerThreadTest extends AppTest {

    private static final String UPLOAD = "{\"CWareID\":\"c1\",\"VideoID\":\"v1\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /** what the thread told the app's handler: "what:obj" */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final DatagramSocket pc;
    private UdpServerThread thread;
    private int port;
    private ServiceController<FsService> ftp;

    public UdpServerThreadTest() throws Exception {
        // Port 0 takes a free port, and the 10 s receive timeout turns a missing reply into a
        // failure instead of a hang.
        pc = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        pc.setSoTimeout(10000);
    }

    private void start(BroadcastReceiver ftpActions) throws Exception {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg.what + ":" + msg.obj);
            }
        };
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        port = socket.getLocalPort();
        // "A1B2" and "10001" are the code and id that a pairing packet must carry. The last
        // argument is the heartbeat reply, sent after the digit 1.
        thread = new UdpServerThread(app, handler, socket, ftpActions, "A1B2", "10001", "{\"port\":" + FsService.PORT + "}");
        thread.start();
    }

    private void post(String packet) throws Exception {
        byte[] data = packet.getBytes(StandardCharsets.UTF_8);
        pc.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
    }

    /** Sends a packet as the PC client does and returns the first reply that comes back. */
    private String send(String packet) throws Exception {
        post(packet);
        DatagramPacket reply = new DatagramPacket(new byte[256], 256);
        pc.receive(reply);
        return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
    }

    /** Stops the thread as the PC client does (the disconnect packet): its own thread then shuts it down. */
    @After
    public void stop() throws Exception {
        // A test that has already disconnected leaves nothing to stop.
        if (thread.running) {
            post("2");
            thread.join(10000);
        }
        if (ftp != null) {
            ftp.destroy();
        }
        pc.close();
    }

    @Test
    public void pairsWithTheRightCodeAndTakesAnUploadOverFtp() throws Exception {
        BroadcastReceiver ftpActions = new FsService.ActionReceiver();
        IntentFilter filter = new IntentFilter("be.mirenia.swiftp.ACTION_START_FTPSERVER");
        filter.addAction("be.mirenia.swiftp.ACTION_STOP_FTPSERVER");
        app.registerReceiver(ftpActions, filter);
        start(ftpActions);

        // A wrong code gets no answer: the first reply is the heartbeat's.
        post("0ZZZZ10001");
        // The heartbeat is answered even before pairing.
        assertEquals("1{\"port\":2121}", send("1ping"));
        // The pairing packet is 0, then the code A1B2, then the id 10001.
        assertEquals("0OK", send("0A1B210001"));
        Intent[] started = new Intent[1];
        // Pairing starts FsService. Robolectric only records the start, so the test builds and
        // starts the service itself.
        AppHost.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(FsService.class.getName(), started[0].getComponent().getClassName());
        ftp = Robolectric.buildService(FsService.class, started[0]).create().startCommand(0, 1);

        assertEquals("3OK", send("3" + UPLOAD));
        String root = DownloadPathManager.getInstance().getPath();
        // The test reaches the download root over FTP by its path below external storage.
        String below = root.substring(Environment.getExternalStorageDirectory().getPath().length());
        // ;type=i asks the JDK's FTP handler for a binary transfer.
        try (OutputStream out = new URL("ftp://127.0.0.1:" + FsService.PORT + below + "/v1.zip;type=i")
                .openConnection().getOutputStream()) {
            out.write("cware".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("cware", Files.readString(new File(root, "v1.zip").toPath()));
        assertEquals("4OK", send("4"));

        post("2");
        Intent[] stopped = new Intent[1];
        AppHost.waitUntil(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(FsService.class.getName(), stopped[0].getComponent().getClassName());
        // Waits for the disconnect's message, which is posted even though packet 2 gets no reply.
        AppHost.waitUntil(() -> told.size() == 4);
        // Pairing and the wrong code are not told; upload end and disconnect carry no object.
        assertEquals(List.of("1:ping", "3:" + UPLOAD, "4:null", "2:null"), told);
    }

    @Test
    public void uploadStartIsRefusedWhenAlreadyDownloadedOrOutOfSpace() throws Exception {
        start(null);
        // Marks video v1 of c1 as downloaded, and the next upload start is checked against this
        // row.
        DatabaseHelper.getInstance().getDatabase().execSQL(
                "insert into download (CwareID, _id, isDownload) values (?, ?, ?)", new Object[] {"c1", "v1", 1});
        // Before pairing, an upload start or a disconnect is not acted on: the first reply is the pairing's.
        post("3" + UPLOAD);
        post("2");
        // Had the earlier disconnect been taken, the thread would have stopped and no pairing
        // reply would come.
        assertEquals("0OK", send("0A1B210001"));
        assertEquals("3DOWNLOADED", send("3" + UPLOAD));

        File blocker = new File(app.getFilesDir(), "blocker");
        blocker.createNewFile();
        // A download path below a plain file cannot become a directory, and the thread answers
        // NOSPACE.
        DownloadPrefs.getInstance().setDownloadPath(new File(blocker, "download").getPath());
        assertEquals("3NOSPACE", send("3{\"CWareID\":\"c2\",\"VideoID\":\"v2\"}"));

        // Without an FTP receiver to unregister, the disconnect still shuts down and tells the app.
        post("2");
        AppHost.waitUntil(() -> told.contains("2:null"));
    }
}
