// Stand-in for the FTP server Service of the PC transfer's FTP library (not served by any registry). It hands the
// work on to Apache FtpServer: anonymous login with write access to the storage card, on port PORT. ActionReceiver
// starts and stops it on be.mirenia.swiftp.ACTION_START_FTPSERVER / ACTION_STOP_FTPSERVER, the broadcasts that
// be.mirenia.swiftp.remote.UdpServerThread sends.
package be.mirenia.swiftp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FsService extends Service {

    public static final int PORT = 2121;

    private FtpServer server;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (server == null) {
            try {
                FtpServerFactory factory = new FtpServerFactory();
                ListenerFactory listener = new ListenerFactory();
                listener.setPort(PORT);
                factory.addListener("default", listener.createListener());
                BaseUser user = new BaseUser();
                user.setName("anonymous");
                user.setHomeDirectory(Environment.getExternalStorageDirectory().getPath());
                user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
                factory.getUserManager().save(user);
                server = factory.createServer();
                server.start();
            } catch (FtpException e) {
                server = null;
                stopSelf(startId);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts or stops this service on the two actions; registered by whoever starts the PC transfer. */
    public static class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent service = new Intent(context, FsService.class);
            if ("be.mirenia.swiftp.ACTION_START_FTPSERVER".equals(intent.getAction())) {
                context.startService(service);
            } else if ("be.mirenia.swiftp.ACTION_STOP_FTPSERVER".equals(intent.getAction())) {
                context.stopService(service);
            }
        }
    }
}
