/*
 * Replacement for the servers behind the settings panel: the help and data-usage pages (help.example, from
 * data/settings_pages), the feedback upload and the update check of the analytics host (versions from
 * data/settings_versions.tsv: appKey, version, downloadPath, content), and the speed-plugin library download,
 * a file the server makes.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Settings {

    private static final String BASE = "/analysisApi/";

    /** The feedback the app uploaded, oldest first: the form's fields. */
    public static final List<Map<String, String>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    Settings(ReplacementServer server) {
        File[] pages = new File("stubs/server/data/settings_pages").listFiles();
        for (File page : pages) {
            server.register("/" + page.getName(), p -> Files.readString(page.toPath()));
        }
        server.register(BASE + "uploadFeedback.shtm", this::feedback);
        server.register(BASE + "checkUpdate.shtm", this::checkUpdate);
        server.register("/plugin/libarm.so", p -> plugin());
    }

    private String feedback(Map<String, String> p) {
        if (p.getOrDefault("content", "").isEmpty()) {
            return ReplacementServer.json("code", "0");
        }
        Map<String, String> fields = new TreeMap<>(p);
        fields.remove(ReplacementServer.PATH);
        FEEDBACK.add(fields);
        return ReplacementServer.json("code", "1");
    }

    /** code 1 with the download when the server holds a newer version for the app than the one it runs. */
    private String checkUpdate(Map<String, String> p) throws Exception {
        for (String[] r : ReplacementServer.rows("settings_versions.tsv")) {
            if (r[0].equals(p.get("appkey")) && compare(r[1], p.getOrDefault("version", "")) > 0) {
                return ReplacementServer.json("code", "1", "version", r[1], "downloadpath", r[2], "content", r[3]);
            }
        }
        return ReplacementServer.json("code", "0");
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }

    /** The player library package: 256 KB of bytes, enough for the app to report its progress. */
    private static byte[] plugin() {
        // A real ARM shared library starts with an ELF header and holds machine code. These bytes
        // come from the index alone (bytes 0 to 3 are 0, 31, 62, 93), so they have no such header
        // and could not be loaded as a library.
        byte[] library = new byte[256 * 1024];
        for (int i = 0; i < library.length; i++) {
            library[i] = (byte) (i * 31 + (i >> 8));
        }
        return library;
    }
}
