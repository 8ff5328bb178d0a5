/*
 * Replacement for the member server (member.example/mobile/classroom): accounts that registration stores, login
 * against them, and the sessions a login opens.
 */
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Member {

    private static final String BASE = "/mobile/classroom/";

    /** user name -> {password, uid} */
    static final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger lastUid = new AtomicInteger(10000);
    /** session id -> uid */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    Member(ReplacementServer server) {
        server.register(BASE + "register.shtm", this::register);
        server.register(BASE + "login.shtm", this::login);
        server.register(BASE + "checkUser.shtm", p -> ReplacementServer.json("code", accounts.containsKey(p.get("userName")) ? "-2" : "0"));
        server.register(BASE + "sendCode.shtm", p -> ReplacementServer.json("code", "0"));
    }

    private String register(Map<String, String> p) {
        String name = p.getOrDefault("userName", "");
        String password = p.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return ReplacementServer.json("code", "-1");
        }
        String uid = String.valueOf(lastUid.incrementAndGet());
        if (accounts.putIfAbsent(name, new String[] {password, uid}) != null) {
            return ReplacementServer.json("code", "-2");
        }
        return ReplacementServer.json("code", "0", "uid", uid, "sid", open(uid));
    }

    private String login(Map<String, String> p) {
        String[] account = accounts.get(p.getOrDefault("userName", ""));
        if (account == null) {
            return ReplacementServer.json("code", "-5");
        }
        if (!account[0].equals(p.get("password"))) {
            return ReplacementServer.json("code", "-1");
        }
        return ReplacementServer.json("code", "0", "uid", account[1], "sid", open(account[1]));
    }

    private static String open(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, uid);
        return sid;
    }
}
