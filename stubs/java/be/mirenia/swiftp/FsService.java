// Stand-in for SwiFTP's FTP server Service (be.ppareit.swiftp.FsService, GPLv3, renamed here).
// The app only uses its class name as a log tag; no FTP server is included.
package be.mirenia.swiftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
