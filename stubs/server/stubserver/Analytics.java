/*
 * Replacement for the analytics servers (analytics.example, manage.mobile.example): keeps what the app reports, and
 * answers the package-signature check as a licence server stand-in does: always "not the official client".
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class Analytics {

    private static final String BASE = "/analysisApi/";

    /** Each report the app sent: its path and parameters. */
    static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    Analytics(ReplacementServer server) {
        server.register(BASE + "checkSign.shtm", p -> ReplacementServer.json("code", "0", "downloadpath", "http://help.example/download.html"));
        for (String path : new String[] {"uploadLaunchLog.shtm", "uploadUseTime.shtm", "updateAppMemberLevel.shtm",
                "uploadFeedback.shtm", "user/insertUser.shtm", "channel/insertChannel.shtm"}) {
            server.register(BASE + path, p -> {
                p.put("path", path);
                REPORTS.add(p);
                return ReplacementServer.json("code", "1");
            });
        }
    }
}
