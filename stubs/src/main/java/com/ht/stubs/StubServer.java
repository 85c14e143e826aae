/*
 * Stand-in for the game's backend: its sign-in, billing and config service (the "mid" platform API
 * and the centre API), which can't be had here. It replaces the hosts behind
 * com.ht.sdk.center.Config.SERVER / HEARD_SERVER and com.ht.sdk.mid.Config.Mid_Server.
 * One plain HTTP server on 127.0.0.1 serves all three bases. POST bodies are a JSON object of the
 * params, GET params come in the query string; every API answer is {"code","msg","data"} with
 * code 200 for success. State lives in memory and every answer comes from the request and that
 * state. Written from the SDK's callers, not from the real service.
 * It also serves the plain pages and files whose URLs it hands out (agreement, privacy, pay page,
 * customer-service page, a placeholder image, the update file).
 */
package com.ht.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class StubServer {

    /** What the backend is configured with. Read at answer time, so changes apply to the next request. */
    public static class Settings {
        /** Site id the SDK signs orders with (the game's HT_APP_ID); the SDK's sign holds no app key. */
        public int siteId = 1001;
        public int showPermissionView = 0, showPermissionPer = 1800;
        public String agreementText = "用户协议：本协议是您与游戏运营方之间关于使用本游戏服务的约定。";
        public String privacyText = "隐私政策：我们仅为提供游戏服务收集必要的设备与账号信息。";
        // GameConfig (values starting with "/" are URLs on this server)
        public int firstPage = 0, heartTime = 60, isCoupon = 0, payDiscount = 100;
        public String payUrl = "", payStatusUrl = "";
        public String payContacts = "客服热线 400-000-0000";
        public String couponTips = "代金券仅限本游戏内使用，每笔订单限用一张。";
        public String aliPayShow = null, wxPayShow = null, indexPageTips = "";
        public String wxgzhName = "HT游戏";
        public String wxgzhPic = "/img/placeholder.png";
        public String logoutTips = "确定要退出游戏吗？";
        public String logoutPic = "/img/placeholder.png";
        public String fcmBeforeTips = "请填写真实身份信息";
        public String fcmPageTips = "根据国家相关规定，游戏用户需使用有效身份信息进行实名认证。";
        public String fcmPageRemark = "身份信息仅用于实名认证；我们将严格保护您的个人信息";
        public String fcmBtnTips = "实名信息一经提交不可修改";
        public String fcmEndTips = "实名认证已完成";
        public String fcmEndCopy = "复制";
        public int kfPageShow = 0;
        public String kfPageTitle = "客服公告";
        public String kfPagePic = "/img/placeholder.png";
        public String kfPageDescribe = "<p>遇到问题请联系在线客服。</p>";
        public String kfPageButton = "联系客服";
        public String kfPageLink = "/kf";
        /** Contacts and GameConfig.gameCustomerList. */
        public List<Customer> customers = new ArrayList<>(Arrays.asList(
                new Customer("qq", "10000"), new Customer("tel", "400-000-0000"), new Customer("qqgroup", "20000")));
        /** Hand out the online customer-service page (false: empty URL, the SDK's QQ fallback). */
        public boolean onlineService = true;
        public int loginFcm = 0, payFcm = 0;
        // null = no newer version held
        public String newestVersion = null;
        public int updateType = 1;
        public String newVersionUrl = "/download/update.apk";
        public String appName = "HT Game";
        /** Coupons every new account gets a copy of. */
        public List<Coupon> coupons = new ArrayList<>(Arrays.asList(
                new Coupon("满100减10", 0, 10, 100, "2099-12-31", "本游戏"),
                new Coupon("9折券", 1, 90, 50, "2099-12-31", "本游戏"),
                new Coupon("5元无门槛", 2, 5, 0, "2099-12-31", "本游戏")));
        public String adAppId = "5000001", adPosId = "900000001";
        /** Whether paid orders should be reported to the ad channel. */
        public boolean reportPay = true;
        /** Print each request and each issued phone code. */
        public boolean verbose = false;
    }

    public static class Customer {
        public String type, value;

        public Customer(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public static class Coupon {
        /** type: 0 满减 (value off from condition up), 1 折扣 (pay value %), other 无门槛 (value off). */
        public int id, type, value, condition;
        public String name, validityDate, useValue;
        public boolean used;

        public Coupon(String name, int type, int value, int condition, String validityDate, String useValue) {
            this.name = name;
            this.type = type;
            this.value = value;
            this.condition = condition;
            this.validityDate = validityDate;
            this.useValue = useValue;
        }

        boolean fits(int money) {
            return !used && money >= condition;
        }

        int payMoney(int money) {
            return type == 1 ? money * value / 100 : Math.max(0, money - value);
        }
    }

    public static class Account {
        public String uid, uname, pwd, phone = "", bindPhone = "0", fcm = "0";
        public int age;
        public final List<Coupon> coupons = new ArrayList<>();
    }

    public static class Order {
        /** kind: "mid" or "center"; uid is the mid user id. */
        public String id, kind, uid, cpOrderId, ext, payType, link;
        public int money, couponId;
        public boolean paid, reported;
    }

    static class Session {
        final String uid;
        String state = "valid"; // valid / ended / taken

        Session(String uid) {
            this.uid = uid;
        }
    }

    static class MidUser {
        long uid;
        String uname, token;
    }

    static void refuseIf(boolean refuse, int code, String msg) {
        if (refuse) {
            throw new Refuse(code, msg);
        }
    }

    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Settings settings = new Settings();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // by uname
    private final Map<String, String> codes = new HashMap<>();             // phone -> last code
    private final Map<String, Session> sessions = new HashMap<>();         // token -> session
    private final Map<String, MidUser> midUsers = new HashMap<>();         // center uid -> mid user
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** What was recorded, for tests to read: roles, activations, ad reports, ad-init userKeys. */
    public final List<Map<String, Object>> roles = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> activations = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> adReports = Collections.synchronizedList(new ArrayList<>());
    public final List<String> adUserKeys = Collections.synchronizedList(new ArrayList<>());
    private int nextUid = 100001, nextCoupon = 1, nextOrder = 1;
    private long nextMidUid = 5000001;
    private String lastCode;
    private byte[] png;

    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.settings.verbose = true;
        s.configure(System.getProperties());
        System.out.println("Stand-in backend listening at " + s.url());
        System.out.println("Point the SDK at it before init:");
        System.out.println("  com.ht.sdk.center.Config.SERVER       = \"" + s.url() + "\"");
        System.out.println("  com.ht.sdk.center.Config.HEARD_SERVER = \"" + s.url() + "\"");
        System.out.println("  com.ht.sdk.mid.Config.Mid_Server      = \"" + s.url() + "\"");
        System.out.println("Phone codes it issues are printed below. Stop with Ctrl-C.");
    }

    /** Sets the Settings field (int, boolean or String) that each property stub.<field> names, as -Dstub.<field>=<value> gives. */
    public void configure(Properties properties) {
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith("stub.")) {
                String value = properties.getProperty(name);
                try {
                    Field f = Settings.class.getField(name.substring(5));
                    f.set(settings, f.getType() == int.class ? Integer.valueOf(value)
                            : f.getType() == boolean.class ? Boolean.valueOf(value) : value);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    throw new IllegalArgumentException("-D" + name + ": no int, boolean or String field of that name in StubServer.Settings", e);
                }
            }
        }
    }

    // ---- test hooks (in this JVM only) ----

    /** The last code issued to any phone, or null: the player's SMS inbox. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The last code issued to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Marks an order paid (a centre order also marks the mid order it belongs to); false if unknown. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        o.paid = true;
        if (o.link != null && orders.containsKey(o.link)) {
            orders.get(o.link).paid = true;
        }
        Coupon c = coupon(accountOfMid(o.uid), o.couponId);
        if (c != null) {
            c.used = true;
        }
        return true;
    }

    /** Ends the account's sessions, as a logout does. */
    public synchronized void endSession(String uid) {
        setSessions(uid, "ended");
    }

    /** Marks the account's sessions as taken over by a login elsewhere. */
    public synchronized void takeOver(String uid) {
        setSessions(uid, "taken");
    }

    /** The live account record by name, or null. */
    public synchronized Account account(String uname) {
        return accounts.get(uname);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            JsonObject p = params(ex);
            byte[] file = file(path, p);
            if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "text/html", file);
                return;
            }
            Map<String, Object> answer;
            synchronized (this) {
                try {
                    answer = api(path, p);
                } catch (Refuse r) {
                    answer = envelope(r.code, r.getMessage(), null);
                }
            }
            log(ex.getRequestMethod() + " " + path + " -> " + answer.get("code") + " " + answer.get("msg"));
            send(ex, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            send(ex, 500, "application/json",
                    gson.toJson(envelope(500, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text") || type.endsWith("json")
                ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private Map<String, Object> api(String path, JsonObject p) {
        switch (path) {
            case "/platform-api/init": return ok(map("showPermissionView", settings.showPermissionView,
                    "showPermissionPer", settings.showPermissionPer,
                    "userUrl", url() + "/page/user", "policyUrl", url() + "/page/policy"));
            case "/platform-api/device": activations.add(asMap(p)); return ok(null);
            case "/platform-api/login": return midLogin(p);
            case "/platform-api/add/order": return midOrder(p);
            case "/platform-pay/payQuery":
            case "/paycenter/pay/payQuery": return payQuery(p);
            case "/platform-api/role/info": roles.add(asMap(p)); return ok(null);
            case "/platform-api/adver/init": return adInit(p);
            case "/api/common/sdk/init": return ok(gameConfig());
            case "/api/member/checkVersion": return checkVersion(s(p, "cur_version"));
            case "/api/member/login": return "3".equals(s(p, "reg_type")) ? phoneLogin(p) : accountLogin(p);
            case "/api/member/tourist": return ok(loginInfo(newAccount("yk", randomPwd()), true));
            case "/api/member/fastreg": return ok(map("uname", freeName("ht"), "pwd", randomPwd()));
            case "/api/member/reg": return register(p);
            case "/api/member/code": return issueCode(p);
            case "/api/member/unlogin": return logout(p);
            case "/api/member/bind_phone_code": return bindPhone(p);
            case "/api/member/reset": return resetPwd(p);
            case "/api/member/password": return changePwd(p);
            case "/api/member/setFcm": return setFcm(p);
            case "/api/member/token": return checkToken(p);
            case "/api/member/heartbeat": return heartbeat(p);
            case "/api/member/addOrder": return centerOrder(p);
            case "/paycenter/pay/prepay": return prepay(p);
            case "/paycenter/pay/report": return payReport(p);
            case "/api/ad/report": adReports.add(asMap(p)); return ok(null);
            case "/api/member/agreement": return ok(map("content", settings.agreementText, "privacy", settings.privacyText));
            case "/api/member/customer": return ok(settings.customers);
            case "/api/common/get/gameCustomerLinkUrl": return ok(settings.onlineService ? url() + "/kf" + query(p) : "");
            case "/api/coupon/list/have": return ok(couponList(sessionAccount(p), null));
            case "/api/coupon/game/available": return ok(couponList(sessionAccount(p), i(p, "money")));
            default: throw new Refuse(404, "接口不存在: " + path);
        }
    }

    // ---- mid platform ----

    private Map<String, Object> midLogin(JsonObject p) {
        JsonObject pp = p.has("platformParam") && p.get("platformParam").isJsonObject()
                ? p.getAsJsonObject("platformParam") : new JsonObject();
        Account a = byUid(s(pp, "platformUserId"));
        refuseIf(a == null, 400, "平台用户不存在");
        MidUser m = midUsers.get(a.uid);
        if (m == null) {
            m = new MidUser();
            m.uid = nextMidUid++;
            midUsers.put(a.uid, m);
        }
        m.uname = a.uname;
        m.token = token();
        return ok(map("platformUserId", a.uid, "uid", m.uid, "uname", m.uname, "token", m.token));
    }

    private Map<String, Object> midOrder(JsonObject p) {
        checkMidUser(s(p, "uid"), s(p, "token"));
        checkSign(p, s(p, "serverId"));
        Order o = newOrder("mid", p);
        return ok(map("orderId", o.id));
    }

    private Map<String, Object> payQuery(JsonObject p) {
        Order o = orders.get(s(p, "orderId"));
        refuseIf(o == null, 404, "订单不存在");
        refuseIf(!o.paid, 400, "订单未支付");
        return envelope(200, "支付成功", map("orderId", o.id, "money", o.money, "cpOrderId", o.cpOrderId));
    }

    private Map<String, Object> adInit(JsonObject p) {
        String key = s(p, "userKey");
        refuseIf(key.isEmpty(), 400, "userKey不能为空");
        adUserKeys.add(key);
        return ok(map("platformUserId", key,
                "adverParams", map("appId", settings.adAppId, "posId", settings.adPosId)));
    }

    // ---- centre: config ----

    private Map<String, Object> gameConfig() {
        Settings c = settings;
        return map("firstPage", c.firstPage, "heartTime", c.heartTime, "payUrl", c.payUrl,
                "payStatusUrl", c.payStatusUrl, "isCoupon", c.isCoupon, "payDiscount", c.payDiscount,
                "payContacts", c.payContacts, "couponTips", c.couponTips, "aliPayShow", c.aliPayShow,
                "wxPayShow", c.wxPayShow, "gameCustomerList", settings.customers, "indexPageTips", c.indexPageTips,
                "wxgzhName", c.wxgzhName, "wxgzhPic", own(c.wxgzhPic), "logoutTips", c.logoutTips,
                "logoutPic", own(c.logoutPic), "fcmBeforeTips", c.fcmBeforeTips, "fcmPageTips", c.fcmPageTips,
                "fcmPageRemark", c.fcmPageRemark, "fcmBtnTips", c.fcmBtnTips, "fcmEndTips", c.fcmEndTips,
                "fcmEndCopy", c.fcmEndCopy, "kfPageShow", c.kfPageShow, "kfPageTitle", c.kfPageTitle,
                "kfPagePic", own(c.kfPagePic), "kfPageDescribe", c.kfPageDescribe,
                "kfPageButton", c.kfPageButton, "kfPageLink", own(c.kfPageLink));
    }

    private Map<String, Object> checkVersion(String cur) {
        String newest = settings.newestVersion;
        boolean newer = newest != null && !newest.isEmpty() && compareVersions(newest, cur) > 0;
        return ok(map("newVersion", newer ? newest : cur, "updateType", newer ? settings.updateType : 0,
                "newVersionUrl", newer ? own(settings.newVersionUrl) : "", "appName", settings.appName,
                "softSize", newer ? updateFile().length + "B" : "0B"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = (b == null ? "" : b).split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long u = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0;
            long v = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    // ---- centre: accounts ----

    private Map<String, Object> accountLogin(JsonObject p) {
        Account a = accounts.get(s(p, "uname"));
        refuseIf(a == null, 400, "账号不存在");
        refuseIf(!a.pwd.equals(s(p, "pwd")), 400, "密码错误");
        return ok(loginInfo(a, false));
    }

    private Map<String, Object> phoneLogin(JsonObject p) {
        String phone = s(p, "phone");
        useCode(phone, s(p, "code"));
        Account a = byPhone(phone);
        boolean fresh = a == null;
        if (fresh) {
            a = newAccount("m", randomPwd());
            a.phone = phone;
            a.bindPhone = "1";
        }
        return ok(loginInfo(a, fresh));
    }

    private Map<String, Object> register(JsonObject p) {
        String uname = s(p, "uname"), pwd = s(p, "pwd");
        refuseIf(uname.isEmpty() || pwd.isEmpty(), 400, "账号或密码不能为空");
        refuseIf(accounts.containsKey(uname), 400, "该账号已被注册");
        Account a = addAccount(uname, pwd);
        return ok(map("uid", a.uid, "uname", a.uname));
    }

    /**
     * The code is only stored, logged and kept for lastCode; no SMS is sent, unlike a real sign-in
     * service, which texts the code to the phone.
     */
    private Map<String, Object> issueCode(JsonObject p) {
        String phone = s(p, "phone"), uname = s(p, "uname"), type = s(p, "type");
        refuseIf(!phone.matches("1\\d{10}"), 400, "手机号格式不正确");
        Account owner = byPhone(phone);
        refuseIf("2".equals(type) && owner != null && !owner.uname.equals(uname), 400, "该手机号已绑定其他账号");
        refuseIf(!uname.isEmpty() && !accounts.containsKey(uname), 400, "账号不存在");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCode = code;
        log("code for " + phone + ": " + code);
        return ok(null);
    }

    private Map<String, Object> logout(JsonObject p) {
        Account a = byUid(s(p, "uid"));
        refuseIf(a == null || !a.uname.equals(s(p, "uname")), 400, "账号不存在");
        setSessions(a.uid, "ended");
        return ok(null);
    }

    private Map<String, Object> bindPhone(JsonObject p) {
        Account a = byUid(s(p, "uid"));
        String phone = s(p, "phone");
        refuseIf(a == null || !a.uname.equals(s(p, "uname")), 400, "账号不存在");
        refuseIf("1".equals(a.bindPhone), 400, "该账号已绑定手机");
        refuseIf(byPhone(phone) != null, 400, "该手机号已绑定其他账号");
        useCode(phone, s(p, "code"));
        a.phone = phone;
        a.bindPhone = "1";
        return ok(null);
    }

    private Map<String, Object> resetPwd(JsonObject p) {
        Account a = accounts.get(s(p, "uname"));
        String phone = s(p, "phone"), pwd = s(p, "pwd");
        refuseIf(a == null, 400, "账号不存在");
        refuseIf(!"1".equals(a.bindPhone) || !a.phone.equals(phone), 400, "手机号与账号绑定的手机号不一致");
        useCode(phone, s(p, "code"));
        refuseIf(pwd.isEmpty(), 400, "新密码不能为空");
        a.pwd = pwd;
        return ok(null);
    }

    private Map<String, Object> changePwd(JsonObject p) {
        Account a = accounts.get(s(p, "uname"));
        refuseIf(a == null, 400, "账号不存在");
        refuseIf(!a.pwd.equals(s(p, "pwd")), 400, "原密码错误");
        refuseIf(s(p, "newpwd").isEmpty(), 400, "新密码不能为空");
        a.pwd = s(p, "newpwd");
        return ok(null);
    }

    private Map<String, Object> setFcm(JsonObject p) {
        Account a = byUid(s(p, "uid"));
        String name = s(p, "truename"), idcard = s(p, "idcard").toUpperCase();
        refuseIf(a == null || !a.uname.equals(s(p, "uname")), 400, "账号不存在");
        refuseIf("1".equals(a.fcm), 400, "该账号已完成实名认证");
        refuseIf(name.length() < 2 || !name.chars().allMatch(ch -> Character.isLetter(ch) || ch == '·'), 400, "请输入正确的真实姓名");
        LocalDate birth = null;
        if (idcard.matches("\\d{17}[\\dX]")) {
            try {
                birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException ignored) {
                // falls through to the refusal below
            }
        }
        refuseIf(birth == null || birth.isAfter(LocalDate.now()), 400, "身份证号码格式不正确");
        a.fcm = "1";
        a.age = Period.between(birth, LocalDate.now()).getYears();
        return ok(a.age);
    }

    private Map<String, Object> checkToken(JsonObject p) {
        Session s = sessions.get(s(p, "token"));
        refuseIf(s == null || !s.uid.equals(s(p, "uid")) || !"valid".equals(s.state), 401, "登录已失效，请重新登录");
        return ok(info(byUid(s.uid), s(p, "token"), false));
    }

    private Map<String, Object> heartbeat(JsonObject p) {
        Session s = sessions.get(s(p, "token"));
        refuseIf(s == null || !s.uid.equals(s(p, "uid")), 1002, "登录信息已失效，请重新登录");
        refuseIf("taken".equals(s.state), 1002, "您的账号已在其他设备登录，请重新登录");
        refuseIf("ended".equals(s.state), 1002, "您的账号已退出登录");
        return ok(info(byUid(s.uid), s(p, "token"), false));
    }

    /** A new session for the account (older ones are taken over) and its LoginInfo. */
    private Map<String, Object> loginInfo(Account a, boolean newRegist) {
        setSessions(a.uid, "taken");
        String token = token();
        sessions.put(token, new Session(a.uid));
        return info(a, token, newRegist);
    }

    private Map<String, Object> info(Account a, String token, boolean newRegist) {
        return map("uid", a.uid, "token", token, "uname", a.uname, "pwd", a.pwd, "fcm", a.fcm, "age", a.age,
                "loginFcm", settings.loginFcm, "payFcm", settings.payFcm, "bindPhone", a.bindPhone,
                "phone", a.phone, "newRegist", newRegist);
    }

    // ---- centre: pay and coupons ----

    private Map<String, Object> centerOrder(JsonObject p) {
        checkMidUser(s(p, "uid"), s(p, "sessionid"));
        checkSign(p, s(p, "serverid"));
        int couponId = i(p, "couponMenberId");
        Coupon c = coupon(accountOfMid(s(p, "uid")), couponId);
        refuseIf(couponId != 0 && (c == null || !c.fits(i(p, "money"))), 400, "优惠券不可用");
        Order o = newOrder("center", p);
        if (c != null) {
            o.couponId = couponId;
            o.money = c.payMoney(o.money);
        }
        for (Order k : orders.values()) {
            if ("mid".equals(k.kind) && !k.paid && k.uid.equals(o.uid) && k.cpOrderId.equals(o.cpOrderId)) {
                o.link = k.id;
            }
        }
        return ok(map("orderid", o.id, "ext", o.ext));
    }

    private Map<String, Object> prepay(JsonObject p) {
        Order o = orders.get(s(p, "orderId"));
        String type = s(p, "payType");
        refuseIf(o == null || !"center".equals(o.kind), 404, "订单不存在");
        refuseIf(o.paid, 400, "订单已支付");
        refuseIf(!type.equals("WXPAY-APP") && !type.equals("ALIPAY-APP"), 400, "不支持的支付方式");
        o.payType = type;
        // The pay URL is this server's own page, and no payment is taken. An order becomes paid
        // only through markPaid, unlike a real billing service, where the wallet payment marks it
        // paid.
        String payUrl = url() + "/pay?orderId=" + o.id + (type.startsWith("WX") ? "&prepay_id=wx" + o.id : "");
        return ok(map("orderid", o.id, "pay_url", payUrl));
    }

    private Map<String, Object> payReport(JsonObject p) {
        Order o = orders.get(s(p, "orderNo"));
        boolean need = settings.reportPay && o != null && o.paid && !o.reported;
        if (need) {
            o.reported = true;
        }
        return ok(map("needreport", need));
    }

    private Account sessionAccount(JsonObject p) {
        Session s = sessions.get(s(p, "token"));
        refuseIf(s == null || !s.uid.equals(s(p, "memberId")) || !"valid".equals(s.state), 401, "登录已失效，请重新登录");
        return byUid(s.uid);
    }

    private List<Map<String, Object>> couponList(Account a, Integer money) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon c : a.coupons) {
            if (money == null ? !c.used : c.fits(money)) {
                Map<String, Object> m = map("couponMenberId", c.id, "couponName", c.name, "couponType", c.type,
                        "couponValue", "" + c.value, "condition", c.condition > 0 ? "满" + c.condition + "可用" : "无门槛",
                        "validityDate", c.validityDate, "useValue", c.useValue);
                if (money != null) {
                    m.put("payMoney", c.payMoney(money));
                    m.put("reduceMoney", "" + (money - c.payMoney(money)));
                }
                list.add(m);
            }
        }
        return list;
    }

    private Order newOrder(String kind, JsonObject p) {
        int money = i(p, "money");
        refuseIf(money <= 0, 400, "订单金额不正确");
        Order o = new Order();
        o.id = (kind.equals("mid") ? "M" : "HT") + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", nextOrder++);
        o.kind = kind;
        o.uid = s(p, "uid");
        o.money = money;
        o.cpOrderId = s(p, "cpOrderId");
        o.ext = s(p, "extension");
        orders.put(o.id, o);
        return o;
    }

    private MidUser checkMidUser(String uid, String token) {
        for (MidUser m : midUsers.values()) {
            if (("" + m.uid).equals(uid) && m.token.equals(token)) {
                return m;
            }
        }
        throw new Refuse(401, "用户未登录或登录已失效");
    }

    /** sign = MD5(money + uid + siteId + serverId + time), as the SDK computes it. */
    private void checkSign(JsonObject p, String serverId) {
        String expect = md5(s(p, "money") + s(p, "uid") + settings.siteId + serverId + s(p, "time"));
        refuseIf(!expect.equalsIgnoreCase(s(p, "sign")), 401, "签名错误");
    }

    // ---- pages ----

    private byte[] file(String path, JsonObject p) {
        switch (path) {
            case "/page/user": return page("用户协议", esc(settings.agreementText));
            case "/page/policy": return page("隐私政策", esc(settings.privacyText));
            case "/pay": return payPage(s(p, "orderId"));
            case "/kf": return kfPage(p);
            case "/img/placeholder.png": return placeholderPng();
            case "/download/update.apk": return updateFile();
            default: return null;
        }
    }

    private byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private synchronized byte[] payPage(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return page("支付", "<p>订单不存在</p>");
        }
        String wallet = "ALIPAY-APP".equals(o.payType)
                ? "alipays://platformapi/startapp?appId=20000067&orderId=" + o.id
                : "weixin://wap/pay?prepay_id=wx" + o.id;
        return page("支付", "<a href=\"#\">返回游戏</a><p>订单 " + esc(o.id) + "，金额 " + o.money + "，"
                + (o.paid ? "已支付" : "待支付") + "</p><p><a href=\"" + wallet + "\">去支付</a></p>"
                + (o.paid ? "" : "<script>location.href='" + wallet + "';</script>"));
    }

    private byte[] kfPage(JsonObject p) {
        StringBuilder b = new StringBuilder("<p>角色：" + esc(s(p, "roleName")) + "（" + esc(s(p, "roleID")) + "）"
                + " 区服：" + esc(s(p, "serverName")) + "（" + esc(s(p, "serverID")) + "）</p><ul>");
        for (Customer c : settings.customers) {
            b.append("<li>").append(esc(c.type)).append("：").append(esc(c.value)).append("</li>");
        }
        return page("在线客服", b + "</ul>");
    }

    private synchronized byte[] placeholderPng() {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, 0x3F8EFC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
        }
        return png;
    }

    private byte[] updateFile() {
        String v = settings.newestVersion == null ? "(none)" : settings.newestVersion;
        return ("HT SDK stand-in update package, version " + v + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    private Account newAccount(String prefix, String pwd) {
        return addAccount(freeName(prefix), pwd);
    }

    private Account addAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = "" + nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        for (Coupon t : settings.coupons) {
            Coupon c = new Coupon(t.name, t.type, t.value, t.condition, t.validityDate, t.useValue);
            c.id = nextCoupon++;
            a.coupons.add(c);
        }
        accounts.put(uname, a);
        return a;
    }

    private String freeName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    private String randomPwd() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < 8; k++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }

    private String token() {
        return md5(System.nanoTime() + ":" + random.nextLong());
    }

    private void useCode(String phone, String code) {
        refuseIf(code.isEmpty() || !code.equals(codes.get(phone)), 400, "验证码错误");
        codes.remove(phone);
    }

    private void setSessions(String uid, String state) {
        for (Session s : sessions.values()) {
            if (s.uid.equals(uid) && "valid".equals(s.state)) {
                s.state = state;
            }
        }
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if ("1".equals(a.bindPhone) && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private Account accountOfMid(String midUid) {
        for (Map.Entry<String, MidUser> e : midUsers.entrySet()) {
            if (("" + e.getValue().uid).equals(midUid)) {
                return byUid(e.getKey());
            }
        }
        return null;
    }

    private Coupon coupon(Account a, int id) {
        for (Coupon c : a != null ? a.coupons : new ArrayList<Coupon>()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** A URL setting: values starting with "/" are paths on this server. */
    private String own(String v) {
        return v != null && v.startsWith("/") ? url() + v : v;
    }

    private String query(JsonObject p) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            b.append(b.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(s(p, e.getKey()), StandardCharsets.UTF_8));
        }
        return b.toString();
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject p, String key) {
        try {
            return (int) Double.parseDouble(s(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, Object> asMap(JsonObject p) {
        return gson.fromJson(p, new TypeToken<Map<String, Object>>() { }.getType());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(200, "success", data);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void log(String line) {
        if (settings.verbose) {
            System.out.println("[stub] " + line);
        }
    }
}
