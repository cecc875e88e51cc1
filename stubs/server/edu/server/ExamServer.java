/*
 * Stands in for the exam server the app talks to (its API under mobile/..., which can't be had): a small
 * HTTP server (JDK com.sun.net.httpserver + Gson) holding its state in memory, seeded from
 * stubs/server/seed.json (or the file named by system property edu.seed). Every answer is the envelope
 * {"code":200,"message":"ok","data":...}; errors carry their code and message (2000 = not logged in,
 * 403 = no ID card bound). The session lives in cookie SESSION. Verification codes are "sent" by printing
 * "code for <account>: NNNNNN"; an order is paid only by the provider's notification, here notifyPaid.
 * Standalone: java edu.server.ExamServer [port] (8080 by default); in-process: ExamServer.start(0).
 */
package edu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import edu.server.Model.Order;
import edu.server.Model.Paper;
import edu.server.Model.Part;
import edu.server.Model.Question;
import edu.server.Model.Subject;
import edu.server.Model.User;
import edu.server.Model.UserExam;

public class ExamServer {

    private static final String SIGN_KEY = "edu-server-sign-key";
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;

    private Model.Seed seed;
    private List<User> users;
    private final List<Order> orders = new ArrayList<>();
    private final List<UserExam> exams = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** account -> last code sent (tests read it); pending: account -> code not used yet. */
    private final Map<String, String> outbox = new HashMap<>(), pending = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptcha;
    private int lastUid, lastOrder, lastExam;
    private long clockOffset;

    static class Session {
        User user;
        String captcha, verified;
        Map<String, String> reg;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its params (form, query, or the JSON body's top-level strings), body, session and host. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        Session session;
        String host;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private ExamServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- Java API for tests and main ----

    /** Starts a server on the port (0 = a free one). */
    public static ExamServer start(int port) {
        System.setProperty("java.awt.headless", System.getProperty("java.awt.headless", "true"));
        try {
            return new ExamServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ExamServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("exam server on " + server.baseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://localhost:PORT/ — what ApiConfig.baseUrl should hold. */
    public String baseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reads the seed: users, catalogue, papers. */
    private void loadSeed() {
        String file = System.getProperty("edu.seed", "stubs/server/seed.json");
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Model.Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = seed.users;
        lastUid = 0;
        for (User u : users) {
            if (u.birthday != null && u.birthday.contains("-")) {
                u.birthday = String.valueOf(parseDate(u.birthday));
            }
            lastUid = Math.max(lastUid, Integer.parseInt(u.uid));
        }
    }

    /** The last verification code sent to that phone or email, or null. */
    public synchronized String lastCode(String account) {
        return outbox.get(key(account));
    }

    /** The text of the most recently issued captcha. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** The pay provider's notification: marks the order paid and gives its user an exam per subject. */
    public synchronized void notifyPaid(String ordersNo) {
        Order o = findOrder(ordersNo);
        if (o == null || "1".equals(o.pay_status)) {
            return;
        }
        o.pay_status = "1";
        o.pay_time = now();
        for (String subject : o.goods) {
            UserExam ue = new UserExam();
            ue.id = ++lastExam;
            ue.uid = o.uid;
            ue.subject = subject;
            exams.add(ue);
        }
    }

    /** Moves the server's clock forward (e.g. past an exam's time limit). */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    /** The user with that mobile, email, user name or ID card, or null (live record; read only). */
    public synchronized User user(String accountOrIdCard) {
        User u = findUser(accountOrIdCard);
        return u != null ? u : byIdCard(accountOrIdCard);
    }

    /** The orders of a user (oldest first). */
    public synchronized List<Order> orders(String accountOrIdCard) {
        List<Order> list = new ArrayList<>();
        String uid = user(accountOrIdCard).uid;
        for (Order o : orders) {
            if (o.uid.equals(uid)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The exams of a user (oldest first). */
    public synchronized List<UserExam> exams(String accountOrIdCard) {
        List<UserExam> list = mine(user(accountOrIdCard));
        Collections.reverse(list);
        return list;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("captcha/") || path.startsWith("img/")) {
            String name = path.substring(path.indexOf('/') + 1).replace(".png", "");
            synchronized (this) {
                String text = path.startsWith("img/") ? "" : captchas.get(name);
                body = text == null ? new byte[0] : text.isEmpty() ? Png.plain(name) : Png.captcha(text, random);
            }
            status = body.length == 0 ? 404 : 200;
            type = "image/png";
        } else {
            Req req = new Req();
            req.host = ex.getRequestHeaders().getFirst("Host");
            byte[] raw = read(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, StandardCharsets.UTF_8);
            if (contentType != null && contentType.contains("json") && !text.trim().isEmpty()) {
                req.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        req.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                parseForm(text, req.params);
            }
            JsonObject envelope = new JsonObject();
            synchronized (this) {
                String token = null;
                String cookies = ex.getRequestHeaders().getFirst("Cookie");
                for (String c : cookies == null ? new String[0] : cookies.split(";")) {
                    if (c.trim().startsWith("SESSION=")) {
                        token = c.trim().substring(8);
                    }
                }
                req.session = token == null ? null : sessions.get(token);
                if (req.session == null) {
                    token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                    sessions.put(token, req.session = new Session());
                    ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/");
                }
                try {
                    Object data = route(path, req);
                    envelope.addProperty("code", 200);
                    envelope.addProperty("message", "ok");
                    envelope.add("data", gson.toJsonTree(data));
                } catch (ApiError e) {
                    envelope.addProperty("code", e.code);
                    envelope.addProperty("message", e.getMessage());
                    envelope.add("data", null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    envelope.addProperty("code", 500);
                    envelope.addProperty("message", "服务器错误: " + e);
                    envelope.add("data", null);
                }
            }
            body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                String k = URLDecoder.decode(kv[0], "UTF-8");
                if (!k.isEmpty() && !into.containsKey(k)) {
                    into.put(k, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    // ---- the API ----

    private Object route(String path, Req r) {
        Session s = r.session;
        switch (path) {
            case "mobile/user/captcha": {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    text.append(Png.CHARS.charAt(random.nextInt(Png.CHARS.length())));
                }
                String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                captchas.put(token, text.toString());
                s.captcha = lastCaptcha = text.toString();
                return map("imgUrl", "http://" + (r.host == null ? "localhost:" + getPort() : r.host) + "/captcha/" + token + ".png");
            }
            case "mobile/register/verify": {
                String account = account(r.p("account"));
                checkCaptcha(s, r.p("captcha"));
                need(findUser(account) == null, "该账号已被注册");
                send(account);
                return null;
            }
            case "mobile/user/verify": {
                String account = account(r.p("account"));
                checkCaptcha(s, r.p("captcha"));
                send(account);
                s.verified = account;
                return null;
            }
            case "mobile/register/account": {
                String account = account(r.p("account"));
                need(findUser(account) == null, "该账号已被注册");
                checkCode(account, r.p("verify"));
                s.reg = new HashMap<>();
                s.reg.put("account", account);
                return null;
            }
            case "mobile/register/password": {
                need(s.reg != null, "请先验证手机或邮箱");
                String name = r.p("user_name").trim();
                need(!name.isEmpty(), "请输入用户名");
                need(findUser(name) == null, "用户名已被使用");
                checkPasswords(r.p("password"), r.p("repassword"));
                s.reg.put("username", name);
                s.reg.put("password", r.p("password"));
                return null;
            }
            case "mobile/register/idcard": {
                need(s.reg != null, "请先验证手机或邮箱");
                String card = idCard(r.p("id_card"));
                need(!r.p("user_name").trim().isEmpty(), "请输入姓名");
                need(byIdCard(card) == null, "该身份证已被绑定");
                s.reg.put("id_card", card);
                s.reg.put("user_name", r.p("user_name").trim());
                return null;
            }
            case "mobile/register/create": {
                need(s.reg != null && s.reg.containsKey("password"), "请先设置用户名和密码");
                need(findUser(s.reg.get("account")) == null, "该账号已被注册");
                User u = newUser(s.reg.get("account"), s.reg.get("password"));
                u.username = s.reg.get("username");
                u.id_card = s.reg.get("id_card");
                u.user_name = s.reg.get("user_name");
                s.reg = null;
                return map("uid", u.uid);
            }
            case "mobile/user/register": {
                String account = account(r.p("email").isEmpty() ? r.p("mobile") : r.p("email"));
                need(findUser(account) == null, "该账号已被注册");
                need(!r.p("password").isEmpty(), "请输入密码");
                checkCode(account, r.p("verify"));
                User u = newUser(account, r.p("password"));
                u.username = account;
                return map("uid", u.uid);
            }
            case "mobile/user/login": {
                User u;
                if ("idCard".equals(r.p("scene"))) {
                    u = byIdCard(r.p("id_card").trim());
                    need(u != null && r.p("user_name").trim().equals(u.user_name), "身份证号或姓名不正确");
                    if (accountStatus(u) != 0) {
                        s.user = u;
                    }
                } else {
                    need(!r.p("username").trim().isEmpty() && !r.p("password").isEmpty(), "请输入账号和密码");
                    u = findUser(r.p("username"));
                    need(u != null, "账号不存在");
                    need(!empty(u.password), "该账号未设置密码，请用身份证登录");
                    need(u.password.equals(r.p("password")), "密码错误");
                    s.user = u;
                }
                return loginData(u);
            }
            case "mobile/user/logout":
                login(s);
                s.user = null;
                return null;
            case "mobile/user/getProfile":
                return map("user_profile", profile(login(s)));
            case "mobile/user/profile": {
                User u = login(s);
                u.user_name = r.p("user_name");
                u.user_name_en = r.p("user_name_en");
                if (!r.p("birthday").trim().isEmpty()) {
                    u.birthday = String.valueOf(parseDate(r.p("birthday").trim()));
                }
                u.gender = "1".equals(r.p("gender")) ? "男" : "0".equals(r.p("gender")) ? "女" : "保密";
                u.province = r.p("province");
                u.city = r.p("city");
                u.address = r.p("address");
                u.post_code = r.p("post_code");
                u.fax_num = r.p("fax_num");
                u.vocation = r.p("vocation");
                u.edu_level = r.p("edu_level");
                u.remark = r.p("remark");
                u.profile = true;
                return null;
            }
            case "mobile/user/bindEmail":
            case "mobile/user/bindMobile": {
                User u = login(s);
                boolean email = path.endsWith("Email");
                String account = account(r.p(email ? "email" : "mobile"));
                need(email == account.contains("@"), email ? "邮箱格式不正确" : "手机号格式不正确");
                User owner = findUser(account);
                need(owner == null || owner == u, email ? "该邮箱已被绑定" : "该手机号已被绑定");
                checkCode(account, r.p("verify"));
                if (email) {
                    u.email = account;
                } else {
                    u.mobile = account;
                }
                return null;
            }
            case "mobile/user/bindIdCard": {
                User u = login(s);
                String card = idCard(r.p("id_card"));
                need(!r.p("user_name").trim().isEmpty(), "请输入姓名");
                User owner = byIdCard(card);
                need(owner == null || owner == u, "该身份证已被绑定");
                u.id_card = card;
                u.user_name = r.p("user_name").trim();
                return null;
            }
            case "mobile/user/unbind": {
                User u = login(s);
                need(s.verified != null, "请先获取验证码");
                checkCode(s.verified, r.p("verify"));
                if (s.verified.equals(u.mobile)) {
                    u.mobile = "";
                } else if (s.verified.equalsIgnoreCase(nz(u.email))) {
                    u.email = "";
                } else {
                    throw new ApiError(400, "该账号未绑定");
                }
                s.verified = null;
                return null;
            }
            case "mobile/user/setPwd": {
                User u = login(s);
                checkPasswords(r.p("password"), r.p("repassword"));
                u.password = r.p("password");
                return null;
            }
            case "mobile/user/findpwd": {
                String account = account(r.p("email").isEmpty() ? r.p("mobile") : r.p("email"));
                User u = findUser(account);
                need(u != null, "账号不存在");
                need(!r.p("password").isEmpty(), "请输入密码");
                checkCode(account, r.p("verify"));
                u.password = r.p("password");
                return null;
            }
            case "mobile/user/notice": {
                List<Model.Notice> list = new ArrayList<>(login(s).notices);
                list.sort((a, b) -> Long.compare(Long.parseLong(b.create_time), Long.parseLong(a.create_time)));
                return list;
            }
            case "mobile/system/banner": {
                List<String> list = new ArrayList<>();
                for (String b : seed.banners) {
                    list.add("http://" + r.host + "/" + b);
                }
                return list;
            }
            case "mobile/user_exam/hot": {
                List<Object> list = new ArrayList<>();
                for (String id : seed.hot) {
                    list.add(subjectJson(subject(id), r));
                }
                return list;
            }
            case "mobile/subject/index":
            case "mobile/subject/autodesk": {
                String word = r.p("keyWord").trim().toLowerCase();
                List<Object> list = new ArrayList<>();
                for (Subject sub : seed.subjects) {
                    boolean hit = path.endsWith("autodesk") ? "Autodesk".equals(sub.institute)
                            : (sub.full + " " + sub.short_name + " " + sub.version).toLowerCase().contains(word);
                    if (hit) {
                        list.add(subjectJson(sub, r));
                    }
                }
                return page(list, r, 20);
            }
            case "mobile/subject/subjectCategoryList":
            case "mobile/subject_category/index": {
                List<Object> list = new ArrayList<>();
                for (Model.Named c : seed.categories) {
                    List<Object> subjects = new ArrayList<>();
                    for (Subject sub : seed.subjects) {
                        if (sub.category.equals(c.id)) {
                            subjects.add(subjectJson(sub, r));
                        }
                    }
                    list.add(path.endsWith("index") ? map("id", c.id, "name", c.name)
                            : map("id", c.id, "name", c.name, "subject", subjects));
                }
                return list;
            }
            case "mobile/subject/subjectlist": {
                List<Object> list = new ArrayList<>();
                for (Model.Named t : seed.types) {
                    list.add(map("id", t.id, "subject_type_name", t.name));
                }
                return list;
            }
            case "mobile/subject_version/index": {
                List<Object> list = new ArrayList<>();
                for (String v : new TreeSet<>(versions())) {
                    list.add(map("version", v));
                }
                return list;
            }
            case "mobile/user_exam/index":
            case "mobile/user_exam/home": {
                User u = login(s);
                List<Object> list = new ArrayList<>();
                for (UserExam ue : mine(u)) {
                    if (path.endsWith("home") || r.p("status").isEmpty() || r.p("status").equals(ue.status)) {
                        list.add(examJson(ue, r));
                    }
                }
                return path.endsWith("home") ? list : page(list, r, 20);
            }
            case "mobile/user_exam/count": {
                int n = 0;
                for (UserExam ue : mine(login(s))) {
                    n += "2".equals(ue.status) ? 0 : 1;
                }
                return n;
            }
            case "mobile/shop/order": {
                User u = login(s);
                need(r.json != null && r.json.has("goods") && r.json.get("goods").isJsonArray()
                        && r.json.getAsJsonArray("goods").size() > 0, "请选择商品");
                Order o = new Order();
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement g : r.json.getAsJsonArray("goods")) {
                    JsonObject item = g.getAsJsonObject();
                    Subject sub = item.has("goods_id") ? subject(item.get("goods_id").getAsString()) : null;
                    need(sub != null && "subject".equals(item.has("goods_type") ? item.get("goods_type").getAsString() : ""), "商品不存在");
                    o.goods.add(sub.id);
                    total = total.add(new BigDecimal(sub.price));
                }
                o.id = ++lastOrder;
                o.uid = u.uid;
                o.create_time = now();
                o.orders_no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.create_time * 1000)) + String.format("%04d", o.id);
                o.pay_price = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
                orders.add(o);
                return orderJson(o);
            }
            case "mobile/shop/orders": {
                User u = login(s);
                List<Object> list = new ArrayList<>();
                int last = r.p("lastid").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.p("lastid"));
                for (int i = orders.size() - 1; i >= 0 && list.size() < 10; i--) {
                    Order o = orders.get(i);
                    if (o.uid.equals(u.uid) && o.id < last && (r.p("pay_status").isEmpty() || r.p("pay_status").equals(o.pay_status))) {
                        list.add(orderJson(o));
                    }
                }
                return list;
            }
            case "mobile/shop/order_del":
                orders.remove(myOrder(login(s), r.p("orders_no")));
                return null;
            case "mobile/shop/pay":
                return pay(myOrder(login(s), r.p("orders_no")), r.p("pay_type"));
            case "mobile/exam/startExam": {
                User u = login(s);
                UserExam ue = myExam(u, r.p("exam_id"));
                if (empty(u.id_card)) {
                    throw new ApiError(403, "请先绑定身份证");
                }
                if ("0".equals(ue.status)) {
                    ue.status = "1";
                    ue.start_time = now();
                }
                return map("id", String.valueOf(ue.id), "status", ue.status, "subject_id", ue.subject, "exam_id", paper(ue).id);
            }
            case "mobile/exam/getExamPart": {
                UserExam ue = myExam(login(s), r.p("user_exam_id"));
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < paper(ue).parts.size(); i++) {
                    list.add(partJson(ue, i));
                }
                return list;
            }
            case "mobile/exam/getExamQuestion": {
                User u = login(s);
                int partId = number(r.p("exam_part_id"));
                UserExam ue = myExam(u, String.valueOf(partId / 100));
                int index = partId % 100 - 1;
                need(index >= 0 && index < paper(ue).parts.size(), "试卷部分不存在");
                Map<String, Object> data = partJson(ue, index);
                List<Object> questions = new ArrayList<>();
                List<Question> qs = paper(ue).parts.get(index).questions;
                for (int i = 0; i < qs.size(); i++) {
                    Question q = qs.get(i);
                    List<Object> content = new ArrayList<>();
                    content.add(map("type", "text", "content", q.text));
                    if (q.img != null) {
                        content.add(map("type", "img", "content", "http://" + r.host + "/" + q.img));
                    }
                    String answer = ue.answers.get(index + ":" + (i + 1));
                    questions.add(map("id", String.valueOf(partId * 100 + i + 1), "subject_id", ue.subject, "exam_id", paper(ue).id,
                            "part_id", String.valueOf(partId), "user_id", u.uid, "sheet_id", String.valueOf(i + 1),
                            "category", q.category, "type", q.type, "question", content, "result", q.options,
                            "attachment", "", "point", String.valueOf(q.point), "answer", answer == null ? "" : answer));
                }
                data.put("question", questions);
                return data;
            }
            case "mobile/exam/submitQuestion": {
                int partId = number(r.p("part_id"));
                UserExam ue = myExam(login(s), String.valueOf(partId / 100));
                int index = partId % 100 - 1;
                int sheet = number(r.p("sheet_id"));
                need(index >= 0 && index < paper(ue).parts.size() && sheet >= 1
                        && sheet <= paper(ue).parts.get(index).questions.size(), "题目不存在");
                need("1".equals(ue.status), "考试未开始或已结束");
                Question q = paper(ue).parts.get(index).questions.get(sheet - 1);
                String answer = normalize(r.p("answer"), q);
                if (answer.isEmpty()) {
                    ue.answers.remove(index + ":" + sheet);
                } else {
                    ue.answers.put(index + ":" + sheet, answer);
                }
                return null;
            }
            case "mobile/exam/submitExam": {
                UserExam ue = myExam(login(s), r.p("exam_id"));
                if (!"2".equals(ue.status)) {
                    finish(ue);
                }
                return map("score", String.valueOf(ue.score), "pass", ue.pass);
            }
            case "mobile/exam/evaluate":
                return evaluate(login(s), myExam(login(s), r.p("exam_id")));
            default:
                throw new ApiError(404, "接口不存在: " + path);
        }
    }

    // ---- accounts ----

    private User login(Session s) {
        if (s.user == null) {
            throw new ApiError(2000, "请先登录");
        }
        return s.user;
    }

    private static void need(boolean ok, String message) {
        if (!ok) {
            throw new ApiError(400, message);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String key(String account) {
        return account == null ? "" : account.trim().toLowerCase();
    }

    /** A phone number (11 digits from 1) or an email address, trimmed; emails in lower case. */
    private static String account(String raw) {
        String a = raw.trim();
        need(!a.isEmpty(), "请输入手机号或邮箱");
        need(a.matches("1\\d{10}") || a.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "手机号或邮箱格式不正确");
        return key(a);
    }

    private static String idCard(String raw) {
        String card = raw.trim().toUpperCase();
        need(card.matches("\\d{17}[\\dX]"), "身份证号格式不正确");
        return card;
    }

    private static void checkPasswords(String password, String again) {
        need(!password.isEmpty(), "密码不能为空");
        need(password.equals(again), "两次密码不一致");
    }

    private void checkCaptcha(Session s, String typed) {
        need(s.captcha != null, "请先获取图形验证码");
        need(s.captcha.equalsIgnoreCase(typed.trim()), "图形验证码错误");
    }

    private void send(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(account, code);
        pending.put(account, code);
        System.out.println("code for " + account + ": " + code);
    }

    private void checkCode(String account, String code) {
        need(!code.trim().isEmpty(), "请输入验证码");
        need(code.trim().equals(pending.get(account)), "验证码错误");
        pending.remove(account);
    }

    private User findUser(String account) {
        String a = key(account);
        for (User u : users) {
            if (!a.isEmpty() && (a.equals(key(u.mobile)) || a.equals(key(u.email)) || a.equals(key(u.username)))) {
                return u;
            }
        }
        return null;
    }

    private User byIdCard(String card) {
        for (User u : users) {
            if (!empty(card) && card.equalsIgnoreCase(u.id_card)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String account, String password) {
        User u = new User();
        u.uid = String.valueOf(++lastUid);
        if (account.contains("@")) {
            u.email = account;
        } else {
            u.mobile = account;
        }
        u.password = password;
        users.add(u);
        return u;
    }

    /** 1 no password and no phone, 2 no phone, 3 no password, 0 complete. */
    private static int accountStatus(User u) {
        boolean noPassword = empty(u.password), noPhone = empty(u.mobile);
        return noPassword && noPhone ? 1 : noPhone ? 2 : noPassword ? 3 : 0;
    }

    private Map<String, Object> loginData(User u) {
        return map("uid", u.uid, "username", empty(u.username) ? nz(u.user_name) : u.username, "mobile", nz(u.mobile), "email", nz(u.email),
                "id_card", nz(u.id_card), "account_status", accountStatus(u), "user_profile", profile(u));
    }

    /** The profile, or null when the user has neither saved one nor a real name. */
    private Map<String, Object> profile(User u) {
        if (!u.profile && empty(u.user_name)) {
            return null;
        }
        String birthday = u.birthday;
        if (birthday == null) {
            try {
                birthday = String.valueOf(parseDate(u.id_card.substring(6, 10) + "-" + u.id_card.substring(10, 12) + "-" + u.id_card.substring(12, 14)));
            } catch (RuntimeException e) {
                birthday = "0";
            }
        }
        return map("uid", u.uid, "user_name", nz(u.user_name), "user_name_en", nz(u.user_name_en), "email", nz(u.email),
                "mobile", nz(u.mobile), "id_card", nz(u.id_card), "birthday", birthday, "gender", u.gender == null ? "保密" : u.gender,
                "province", nz(u.province), "city", nz(u.city), "address", nz(u.address), "post_code", nz(u.post_code),
                "fax_num", nz(u.fax_num), "vocation", nz(u.vocation), "edu_level", nz(u.edu_level), "remark", nz(u.remark));
    }

    private static long parseDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            return format.parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new ApiError(400, "日期格式不正确");
        }
    }

    // ---- catalogue ----

    private Subject subject(String id) {
        for (Subject sub : seed.subjects) {
            if (sub.id.equals(id)) {
                return sub;
            }
        }
        return null;
    }

    private List<String> versions() {
        List<String> list = new ArrayList<>();
        for (Subject sub : seed.subjects) {
            list.add(sub.version);
        }
        return list;
    }

    private static String name(List<Model.Named> list, String id) {
        for (Model.Named n : list) {
            if (n.id.equals(id)) {
                return n.name;
            }
        }
        return "";
    }

    private Map<String, Object> subjectJson(Subject sub, Req r) {
        return map("id", sub.id, "subject_name", sub.short_name, "subject_full_name", sub.full, "short_name", sub.short_name,
                "version", sub.version, "language", "zh-cn", "is_actived", "1", "subject_type", sub.type,
                "subject_type_name", name(seed.types, sub.type), "subject_category", sub.category,
                "subject_category_name", name(seed.categories, sub.category), "subject_institute", sub.institute,
                "subject_institute_name", sub.institute, "subject_price", sub.price, "subject_discount", sub.discount, "price", sub.price);
    }

    /** {total, page, pageNum, data: that page of the list}; page from 1, pageNum as sent or the default. */
    private static Map<String, Object> page(List<Object> all, Req r, int size) {
        int page = Math.max(1, r.p("page").isEmpty() ? 1 : number(r.p("page")));
        int pageNum = r.p("pageNum").isEmpty() ? size : Math.max(1, number(r.p("pageNum")));
        int from = Math.min(all.size(), (page - 1) * pageNum);
        return map("total", all.size(), "page", page, "pageNum", pageNum,
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageNum))));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + s);
        }
    }

    // ---- orders ----

    private Order findOrder(String ordersNo) {
        for (Order o : orders) {
            if (o.orders_no.equals(ordersNo)) {
                return o;
            }
        }
        return null;
    }

    private Order myOrder(User u, String ordersNo) {
        Order o = findOrder(ordersNo);
        if (o == null || !o.uid.equals(u.uid)) {
            throw new ApiError(404, "订单不存在");
        }
        return o;
    }

    private Map<String, Object> orderJson(Order o) {
        List<Object> goods = new ArrayList<>();
        for (String id : o.goods) {
            Subject sub = subject(id);
            goods.add(map("goods_id", id, "goods_type", "subject", "goods_num", "1", "goods_name", sub.full, "goods_price", sub.price,
                    "goods_attr_data", map("version", sub.version, "subject_type_name", name(seed.types, sub.type),
                            "subject_price", sub.price, "subject_discount", sub.discount)));
        }
        boolean paid = "1".equals(o.pay_status);
        return map("id", String.valueOf(o.id), "orders_no", o.orders_no, "pay_status", o.pay_status,
                "pay_status_txt", paid ? "已支付" : "未支付", "pay_type", o.pay_type,
                "pay_type_txt", "alipay".equals(o.pay_type) ? "支付宝" : "wechat".equals(o.pay_type) ? "微信支付" : "未选择",
                "pay_price", o.pay_price, "create_time", String.valueOf(o.create_time),
                "pay_time", String.valueOf(paid ? o.pay_time : o.create_time), "goods", goods);
    }

    /** What the pay SDK needs: Alipay an order string signed by the server; WeChat the PayReq fields. */
    private Object pay(Order o, String type) {
        need(!"1".equals(o.pay_status), "订单已支付");
        need("alipay".equals(type) || "wechat".equals(type), "不支持的支付方式");
        o.pay_type = type;
        String timestamp = String.valueOf(now());
        if ("alipay".equals(type)) {
            String content = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + o.orders_no + "\",\"total_amount\":\""
                    + o.pay_price + "\",\"subject\":\"" + subject(o.goods.get(0)).full + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now() * 1000)) + "&version=1.0";
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                // The order string declares sign_type=RSA2, which in Alipay means an RSA signature
                // over SHA-256 made with the merchant's private key. This stub instead signs with
                // HMAC-SHA256 under the fixed SIGN_KEY, so no RSA key is involved.
                String sign = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
                return content + "&sign=" + URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        Map<String, String> req = new TreeMap<>();
        // The appid and partnerid are fixed values here, not the ones a registered WeChat app and
        // merchant account would have.
        req.put("appid", "wx0000000000000000");
        req.put("partnerid", "1900000109");
        // In WeChat Pay, the prepay id comes back from WeChat's unified-order API. This stub makes
        // no such call and builds the id locally from the timestamp and the order number.
        req.put("prepayid", "wx" + timestamp + o.orders_no);
        req.put("noncestr", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        req.put("timestamp", timestamp);
        req.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : md5) {
                sign.append(String.format("%02X", b));
            }
            req.put("sign", sign.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return req;
    }

    // ---- exams ----

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private Paper paper(UserExam ue) {
        String id = subject(ue.subject).paper;
        for (Paper p : seed.papers) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new IllegalStateException("no paper " + id);
    }

    private long duration(UserExam ue) {
        long seconds = 0;
        for (Part part : paper(ue).parts) {
            seconds += part.minutes * 60L;
        }
        return seconds;
    }

    /** An exam whose time ran out is submitted as it stands. */
    private void expire(UserExam ue) {
        if ("1".equals(ue.status) && now() >= ue.start_time + duration(ue)) {
            finish(ue);
        }
    }

    private List<UserExam> mine(User u) {
        List<UserExam> list = new ArrayList<>();
        for (UserExam ue : exams) {
            if (ue.uid.equals(u.uid)) {
                expire(ue);
                list.add(ue);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private UserExam myExam(User u, String id) {
        for (UserExam ue : exams) {
            if (String.valueOf(ue.id).equals(id.trim()) && ue.uid.equals(u.uid)) {
                expire(ue);
                return ue;
            }
        }
        throw new ApiError(404, "考试不存在");
    }

    private Map<String, Object> examJson(UserExam ue, Req r) {
        return map("id", String.valueOf(ue.id), "exam_id", paper(ue).id, "subject_id", ue.subject, "status", ue.status,
                "pass", ue.pass, "score", String.valueOf(ue.score), "start_time", String.valueOf(ue.start_time),
                "subject", subjectJson(subject(ue.subject), r));
    }

    /** Part ids are the exam id * 100 + the part's number. */
    private Map<String, Object> partJson(UserExam ue, int index) {
        Part part = paper(ue).parts.get(index);
        long left = "0".equals(ue.status) ? duration(ue) : "2".equals(ue.status) ? 0 : Math.max(0, ue.start_time + duration(ue) - now());
        return map("id", String.valueOf(ue.id * 100 + index + 1), "subject_id", ue.subject, "exam_id", paper(ue).id,
                "user_id", ue.uid, "part_name", part.name, "part_num", String.valueOf(index + 1), "part_type", "1",
                "part_time", String.valueOf(part.minutes * 60), "count_down_time", String.valueOf(left),
                "start_time", (int) ue.start_time, "status", ue.status);
    }

    /** The answer as sorted distinct 1-based option numbers ("" = none); one only unless multiple choice. */
    private static String normalize(String answer, Question q) {
        TreeSet<Integer> picked = new TreeSet<>();
        for (String part : answer.split(",")) {
            if (!part.trim().isEmpty()) {
                int n = number(part);
                need(n >= 1 && n <= q.options.size(), "答案无效");
                picked.add(n);
            }
        }
        need(picked.size() <= 1 || "3".equals(q.type), "该题只能选一个答案");
        StringBuilder sb = new StringBuilder();
        for (int n : picked) {
            sb.append(sb.length() > 0 ? "," : "").append(n);
        }
        return sb.toString();
    }

    private boolean correct(UserExam ue, int part, int sheet, Question q) {
        String given = ue.answers.get(part + ":" + sheet);
        return given != null && given.equals(normalize(q.answer, q));
    }

    private void finish(UserExam ue) {
        int score = 0;
        List<Part> parts = paper(ue).parts;
        for (int p = 0; p < parts.size(); p++) {
            for (int i = 0; i < parts.get(p).questions.size(); i++) {
                Question q = parts.get(p).questions.get(i);
                score += correct(ue, p, i + 1, q) ? q.point : 0;
            }
        }
        ue.score = score;
        ue.pass = score >= paper(ue).pass_score ? "1" : "0";
        ue.status = "2";
        ue.end_time = now();
    }

    private Map<String, Object> evaluate(User u, UserExam ue) {
        need("2".equals(ue.status), "考试尚未结束");
        Paper paper = paper(ue);
        int total = 0, right = 0, paperScore = 0;
        List<Object> parts = new ArrayList<>();
        Map<String, int[]> categories = new LinkedHashMap<>();
        for (int p = 0; p < paper.parts.size(); p++) {
            int partRight = 0;
            List<Question> qs = paper.parts.get(p).questions;
            for (int i = 0; i < qs.size(); i++) {
                Question q = qs.get(i);
                boolean ok = correct(ue, p, i + 1, q);
                partRight += ok ? 1 : 0;
                paperScore += q.point;
                int[] c = categories.get(q.category);
                if (c == null) {
                    categories.put(q.category, c = new int[2]);
                }
                c[0] += ok ? q.point : 0;
                c[1] += q.point;
            }
            total += qs.size();
            right += partRight;
            parts.add(map("part_name", paper.parts.get(p).name,
                    "part_passrate", (qs.isEmpty() ? 0 : partRight * 100 / qs.size()) + "%"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : categories.entrySet()) {
            int rate = e.getValue()[1] == 0 ? 0 : e.getValue()[0] * 100 / e.getValue()[1];
            rows.add(map("category", e.getKey(), "getpoint", String.valueOf(e.getValue()[0]), "point", String.valueOf(e.getValue()[1]),
                    "diagnose", rate >= 80 ? "掌握良好" : rate >= 60 ? "基本掌握，还需巩固" : "掌握不足，需要加强"));
        }
        return map("subject_name", subject(ue.subject).full, "exam_time", String.valueOf(ue.start_time == 0 ? ue.end_time : ue.start_time),
                "idcard", nz(u.id_card), "pass", ue.pass, "total_score", String.valueOf(ue.score), "paper_score", String.valueOf(paperScore),
                "total_question", total, "total_correct", right, "part_info", parts, "category_info", rows,
                "evaluate", "1".equals(ue.pass) ? "恭喜你通过了本次考试，得分 " + ue.score + " 分。"
                        : "很遗憾未通过本次考试（及格 " + paper.pass_score + " 分），得分 " + ue.score + " 分，请加强练习。");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
