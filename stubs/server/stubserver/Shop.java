/*
 * Replacement for the course shop of the member server (member.example/mobile/course and /mobile/pay): the courses
 * of each topic with their prices (data/shop_courses.tsv; topic and major names from courses.tsv), each user's cart,
 * orders computed from those prices, the opening of a zero-amount order, and the payments. A payment counts as done
 * only when a test's own call to completePayment says so; only then, or by a zero-amount opening, is a course bought.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Shop {

    private static final String BASE = "/mobile/course/";
    /** An order of this many paid courses or more costs DISCOUNT of their sum. */
    private static final int DISCOUNT_FROM = 2;
    private static final double DISCOUNT = 0.9;

    private static Shop running;

    private final ReplacementServer server;
    /** uid -> the course ids in the user's cart */
    private final Map<String, Set<String>> carts = new ConcurrentHashMap<>();
    /** uid -> the user's last order: its course ids, then the amount to pay */
    private final Map<String, String[]> orders = new ConcurrentHashMap<>();
    /** trade number -> {uid, course ids, amount, "paid" once a test's call completed it} */
    private final Map<String, String[]> payments = new ConcurrentHashMap<>();
    private final AtomicInteger lastTrade = new AtomicInteger(100000);

    Shop(ReplacementServer server) {
        this.server = server;
        running = this;
        server.register(BASE + "getCourseList.shtm", this::courseList);
        server.register(BASE + "getRecruitPlan.shtm", this::recruitPlan);
        server.register(BASE + "intro/", this::introPage);
        server.register(BASE + "getCoursePromot.shtm", this::promotion);
        server.register(BASE + "syncSelectCourse.shtm", this::syncCart);
        server.register(BASE + "deleteSelectCourse.shtm", this::deleteFromCart);
        server.register(BASE + "order.shtm", this::order);
        server.register(BASE + "openCourse.shtm", this::openCourse);
        server.register(BASE + "sign.shtm", this::sign);
        server.register(BASE + "getMySubject.shtm", this::mySubjects);
        server.register("/mobile/pay/unionPay.shtm", this::unionPay);
        server.register("/mobile/pay/unionNotify.shtm", this::unionNotify);
    }

    /**
     * A test's own call, standing for the payment provider: the user's last payment is done, and the server opens
     * its courses. False when the user has no payment waiting.
     */
    public static boolean completePayment(String uid) {
        String trade = null;
        for (Map.Entry<String, String[]> payment : running.payments.entrySet()) {
            if (payment.getValue()[0].equals(uid) && payment.getValue()[3].isEmpty()
                    && (trade == null || payment.getKey().compareTo(trade) > 0)) {
                trade = payment.getKey();
            }
        }
        if (trade == null) {
            return false;
        }
        String[] payment = running.payments.get(trade);
        payment[3] = "paid";
        running.open(uid, payment[1]);
        return true;
    }

    /** courseId -> {courseId, topicId, title, price, closeDate, promotion} */
    private static Map<String, String[]> courses() throws IOException {
        Map<String, String[]> courses = new LinkedHashMap<>();
        for (String[] r : ReplacementServer.rows("shop_courses.tsv")) {
            courses.put(r[0], r);
        }
        return courses;
    }

    /** topicId -> the topic's row of courses.tsv (majorId, majorName, topicId, topicName, ..., subjectId, ...) */
    private static Map<String, String[]> topics() throws IOException {
        Map<String, String[]> topics = new LinkedHashMap<>();
        for (String[] r : ReplacementServer.rows("courses.tsv")) {
            topics.putIfAbsent(r[2], r);
        }
        return topics;
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : (csv == null ? "" : csv).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private String courseList(Map<String, String> p) throws IOException {
        List<String> topicIds = ids(p.get("subjectIDs"));
        List<String> list = new ArrayList<>();
        Map<String, Integer> order = new LinkedHashMap<>();
        for (String[] c : courses().values()) {
            if (topicIds.contains(c[1])) {
                order.merge(c[1], 1, Integer::sum);
                list.add(ReplacementServer.json("courseid", c[0], "closeDate", c[4], "dispOrder",
                        String.valueOf(order.get(c[1])), "eduSubjectID", c[1], "price", c[3], "mobileTitle", c[2]));
            }
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "courseList", "[" + String.join(",", list) + "]");
    }

    /** The introduction of a major: one page per topic. */
    private String recruitPlan(Map<String, String> p) throws IOException {
        List<String> urls = new ArrayList<>();
        for (String[] t : topics().values()) {
            if (t[0].equals(p.get("courseEduID"))) {
                urls.add(ReplacementServer.json("url", "http://member.example" + BASE + "intro/" + t[2] + ".html"));
            }
        }
        if (urls.isEmpty()) {
            return ReplacementServer.json("code", "0", "msg", "暂无招生简章");
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "classURL", "[" + String.join(",", urls) + "]");
    }

    private String introPage(Map<String, String> p) throws IOException {
        String path = p.get(ReplacementServer.PATH);
        String[] topic = topics().get(path.substring(path.lastIndexOf('/') + 1).replace(".html", ""));
        if (topic == null) {
            return null;
        }
        StringBuilder page = new StringBuilder("<html><head><title>" + topic[3] + "</title></head><body><h1>"
                + topic[1] + " " + topic[3] + "</h1><ul>");
        for (String[] c : courses().values()) {
            if (c[1].equals(topic[2])) {
                page.append("<li>").append(c[2]).append(" ").append(c[3]).append("元</li>");
            }
        }
        return page.append("</ul></body></html>").toString();
    }

    private String promotion(Map<String, String> p) throws IOException {
        Map<String, String[]> courses = courses();
        List<String> tips = new ArrayList<>();
        for (String id : ids(p.get("courseIDs"))) {
            if (courses.containsKey(id) && !courses.get(id)[5].isEmpty()) {
                tips.add(courses.get(id)[5]);
            }
        }
        return tips.isEmpty() ? ReplacementServer.json("code", "-1", "msg", "")
                : ReplacementServer.json("code", "1", "content", String.join("<br />", tips));
    }

    /** Adds the chosen courses to the user's cart, drops the bought ones and answers the whole cart. */
    private String syncCart(Map<String, String> p) throws IOException {
        String uid = p.getOrDefault("uid", "");
        if (uid.isEmpty()) {
            return ReplacementServer.json("code", "0", "msg", "请先登录");
        }
        Map<String, String[]> courses = courses();
        Map<String, String[]> topics = topics();
        Set<String> cart = carts.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        for (String id : ids(p.get("selectCourse"))) {
            if (courses.containsKey(id)) {
                cart.add(id);
            }
        }
        cart.removeIf(id -> server.isBought(uid, id));
        List<String> list = new ArrayList<>();
        for (String id : cart) {
            String[] c = courses.get(id);
            String[] t = topics.get(c[1]);
            list.add(ReplacementServer.json("courseid", id, "coursePrice", c[3], "selCourseTitle", c[2],
                    "selEduSubjectName", t[3], "courseEduName", t[1]));
        }
        return ReplacementServer.json(new String[] {"code", "1"}, "selectCourse", "[" + String.join(",", list) + "]");
    }

    private String deleteFromCart(Map<String, String> p) {
        Set<String> cart = carts.get(p.getOrDefault("uid", ""));
        if (cart == null) {
            return "false";
        }
        cart.removeAll(ids(p.get("courseids")));
        return "true";
    }

    /** The order of the given courses that the user has not bought: sum, discount and the amount to pay, in XML. */
    private String order(Map<String, String> p) throws IOException {
        String uid = p.getOrDefault("uid", "");
        Map<String, String[]> courses = courses();
        List<String> kept = new ArrayList<>();
        double sum = 0;
        int paid = 0;
        for (String id : ids(p.get("courseids"))) {
            if (courses.containsKey(id) && !server.isBought(uid, id) && !kept.contains(id)) {
                kept.add(id);
                sum += Double.parseDouble(courses.get(id)[3]);
                paid += Double.parseDouble(courses.get(id)[3]) > 0 ? 1 : 0;
            }
        }
        if (uid.isEmpty() || kept.isEmpty()) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><order><code>0</code></order>";
        }
        boolean agio = paid >= DISCOUNT_FROM;
        double discount = agio ? sum * (1 - DISCOUNT) : 0;
        String pay = money(sum - discount);
        orders.put(uid, new String[] {String.join(",", kept), pay});
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><order><code>1</code><cousesMoney>" + money(sum)
                + "</cousesMoney><cardName>" + (agio ? "多科优惠" : "") + "</cardName><account>0.00</account><discountMoney>"
                + money(discount) + "</discountMoney><payMoney>" + pay + "</payMoney><zk>" + (agio ? "1" : "0")
                + "</zk><agio>" + (agio ? Math.round(DISCOUNT * 10) + "折" : "") + "</agio><cardbalance>0.00</cardbalance></order>";
    }

    /** Opens the user's last order when it costs nothing. */
    private String openCourse(Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        String[] order = orders.get(uid);
        if (order == null || Double.parseDouble(order[1]) != 0) {
            return ReplacementServer.json("code", "0", "msg", "订单需要支付");
        }
        open(uid, order[0]);
        return ReplacementServer.json("code", "1");
    }

    private void open(String uid, String courseIds) {
        for (String id : ids(courseIds)) {
            server.markBought(uid, id);
        }
        carts.getOrDefault(uid, new LinkedHashSet<>()).removeAll(ids(courseIds));
        orders.remove(uid);
    }

    /** A payment waiting for the provider, for the user's last order when the amount matches it. */
    private String startPayment(String uid, String amount) {
        String[] order = uid == null ? null : orders.get(uid);
        if (order == null || amount == null || Double.parseDouble(order[1]) != Double.parseDouble(amount)) {
            return null;
        }
        String trade = String.valueOf(lastTrade.incrementAndGet());
        payments.put(trade, new String[] {uid, order[0], order[1], ""});
        return trade;
    }

    /** The signed Alipay order string for the amount of the user's last order. */
    private String sign(Map<String, String> p) {
        String trade = startPayment(p.get("uid"), p.get("totalFee"));
        if (trade == null) {
            return null;
        }
        String order = "partner=\"obdera\"&out_trade_no=\"" + trade + "\"&subject=\"" + p.get("subject") + "\"&body=\""
                + p.get("body") + "\"&total_fee=\"" + p.get("totalFee") + "\"&notify_url=\"" + p.get("notifyUrl") + "\"";
        // Alipay's MD5 signing gives the 32-hex-digit MD5 digest of the order string joined with
        // the merchant key. Here the sign is the hex of Java's String.hashCode of the order
        // string, at most eight digits, and no key is used, though sign_type still says MD5.
        return order + "&sign=\"" + Integer.toHexString(order.hashCode()) + "\"&sign_type=\"MD5\"";
    }

    /** The UnionPay trade number for the amount of the last order of the account (user name) in sid. */
    private String unionPay(Map<String, String> p) {
        Map<String, String> account = Member.account(p.getOrDefault("sid", ""));
        return startPayment(account == null ? null : account.get("uid"), p.get("totalMoney"));
    }

    private String unionNotify(Map<String, String> p) {
        String[] payment = payments.get(p.getOrDefault("exterNalId", ""));
        return ReplacementServer.json("code", payment != null && !payment[3].isEmpty() ? "1" : "0");
    }

    /** The user's bought courses in the XML that the shop's course check reads. */
    private String mySubjects(Map<String, String> p) throws IOException {
        String uid = Member.SESSIONS.get(p.getOrDefault("sid", ""));
        if (uid == null) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><subjects><code>-1</code><ret>0</ret></subjects>";
        }
        Map<String, String[]> topics = topics();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><subjects><code>1</code>");
        for (String[] c : courses().values()) {
            if (server.isBought(uid, c[0])) {
                xml.append("<course><id>").append(c[0]).append("</id><subjectID>").append(topics.get(c[1])[7])
                        .append("</subjectID><enddate>").append(c[4]).append("</enddate><name>").append(c[2])
                        .append("</name></course>");
            }
        }
        return xml.append("<ret>1</ret></subjects>").toString();
    }
}
