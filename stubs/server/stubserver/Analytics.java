/*
 * Replacement for the analytics servers (analytics.example, manage.mobile.example): takes the app's reports, and
 * answers the package-signature check as a licence server stand-in does: always "not the official client".
 */
package stubserver;

final class Analytics {

    private static final String BASE = "/analysisApi/";

    Analytics(ReplacementServer server) {
        server.register(BASE + "checkSign.shtm", p -> ReplacementServer.json("code", "0", "downloadpath", "http://help.example/download.html"));
        for (String path : new String[] {"uploadLaunchLog.shtm", "uploadUseTime.shtm", "updateAppMemberLevel.shtm",
                "user/insertUser.shtm", "channel/insertChannel.shtm"}) {
            server.register(BASE + path, p -> ReplacementServer.json("code", "1"));
        }
    }
}
