/*
 * Replacement for the analytics servers (analytics.example, manage.mobile.example): stores the app's reports, and
 * answers the package-signature check as a licence server stand-in does: always "not the official client".
 */
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Analytics {

    private static final String BASE = "/analysisApi/";

    /** report path (below /analysisApi/) -> the parameters of each report received there, oldest first */
    private static final Map<String, List<Map<String, String>>> REPORTS = new ConcurrentHashMap<>();

    Analytics(ReplacementServer server) {
        server.register(BASE + "checkSign.shtm", p -> ReplacementServer.json("code", "0", "downloadpath", "http://help.example/download.html"));
        for (String path : new String[] {"uploadLaunchLog.shtm", "uploadUseTime.shtm", "updateAppMemberLevel.shtm",
                "batchUploadBaseInfo.shtm", "uploadToken.shtm", "user/insertUser.shtm",
                "channel/insertChannel.shtm"}) {
            server.register(BASE + path, p -> {
                reports(path).add(p);
                return ReplacementServer.json("code", "1");
            });
        }
    }

    /** The reports stored under this path (e.g. "uploadUseTime.shtm"), oldest first. */
    public static List<Map<String, String>> reports(String path) {
        return REPORTS.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }
}
