/*
 * Replacement for the member server (member.example/mobile/classroom): accounts that registration stores, login
 * against them, the devices each account logged in from, and the sessions a login opens.
 */
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the member endpoints from memory: register stores the sent fields with a counter-made uid
 * and opens a session, login checks the password, admits at most two device ids per uid and opens
 * another session, checkUser answers -2 for names that the refused list or an account blocks, and
 * sendCode always answers 0 whatever it is sent.
 */
public final class Member {

    private static final String BASE = "/mobile/classroom/";
    /** How many devices one account may log in from; a further device is refused with -12. */
    private static final int DEVICES = 2;

    /** user name -> every field that registration was sent, with the uid it was given */
    private static final Map<String, Map<String, String>> ACCOUNTS = new ConcurrentHashMap<>();
    /** uid -> the devices that logged in with it */
    private final Map<String, Set<String>> devices = new ConcurrentHashMap<>();
    private final AtomicInteger lastUid = new AtomicInteger(10000);
    /** session id -> uid */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    Member(ReplacementServer server) {
        server.register(BASE + "register.shtm", this::register);
        server.register(BASE + "login.shtm", this::login);
        server.register(BASE + "checkUser.shtm", p -> ReplacementServer.json("code", refused(p.get("userName")) ? "-2" : "0"));
        server.register(BASE + "sendCode.shtm", p -> ReplacementServer.json("code", "0"));
    }

    /** The fields that registration stored for this user name, null for none. */
    public static Map<String, String> account(String userName) {
        return ACCOUNTS.get(userName);
    }

    /** A name is refused when it is taken or holds a word of the refused-words list. */
    private static boolean refused(String name) throws IOException {
        for (String[] word : ReplacementServer.rows("member_refused.tsv")) {
            if (name.contains(word[0])) {
                return true;
            }
        }
        return ACCOUNTS.containsKey(name);
    }

    private String register(Map<String, String> p) throws IOException {
        String name = p.getOrDefault("userName", "");
        if (name.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return ReplacementServer.json("code", "-1");
        }
        Map<String, String> account = new HashMap<>(p);
        account.remove(ReplacementServer.PATH);
        account.put("uid", String.valueOf(lastUid.incrementAndGet()));
        if (refused(name) || ACCOUNTS.putIfAbsent(name, account) != null) {
            return ReplacementServer.json("code", "-2");
        }
        return ReplacementServer.json("code", "0", "uid", account.get("uid"), "sid", open(account.get("uid")));
    }

    private String login(Map<String, String> p) {
        Map<String, String> account = ACCOUNTS.get(p.getOrDefault("userName", ""));
        if (account == null) {
            return ReplacementServer.json("code", "-5");
        }
        if (!account.get("password").equals(p.get("password"))) {
            return ReplacementServer.json("code", "-1");
        }
        String uid = account.get("uid");
        Set<String> used = devices.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
        synchronized (used) {
            if (!used.contains(p.getOrDefault("deviceId", "")) && used.size() >= DEVICES) {
                return ReplacementServer.json("code", "-12");
            }
            used.add(p.getOrDefault("deviceId", ""));
        }
        return ReplacementServer.json("code", "0", "uid", uid, "sid", open(uid));
    }

    private static String open(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, uid);
        return sid;
    }
}
