/*
 * Stand-in for the app's backend (not part of the app): a small in-memory HTTP server on the
 * JDK's com.sun.net.httpserver, on a free loopback port. It answers every endpoint the app calls
 * (dispatched by the last two path segments, so any prefix works) with logic over the data in
 * src/main/resources/server/seed.json; state changes live in memory for the run of one instance.
 *
 * Answers: {errcode, errmsg, data, total, system_time} (0 ok, 40001 no data, 50007 no open_id,
 * 50062 unknown open_id, 50093 no technician free, 40000/40010 other refusals); the version check
 * answers {code, data}. Requests are the raw JSON bodies the app POSTs; the signed query string is
 * not checked. GET: /technician_station.txt (planned stations), /download/zhizule.apk, /img/*.
 *
 * Seeded for tests (see seed.json "_doc"): user 13800000001 / open_id seed-open-0001 / user_id 1
 * (address 1, wallet 5000 fen, coupons of rules 1 and 4 (expired)); coupon codes ZZLNEW10,
 * FOOT2FOR30, XIUJIAO20; recharge cards 6001000010001000 (10000), 6001000020002000 (5000),
 * 6001000030003000 (20000); invite code INVITE8; version 1.0.
 *
 * Order statuses: 1 awaiting online payment, 6 booked, 8 in service, 11 done, 17 cancel awaiting
 * the technician, 18 refunded, 0 dropped. Statuses 1, 6 and 8 hold the technician's time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    public static final String APK_PATH = "/download/zhizule.apk";
    private static final long DAY = 24L * 3600 * 1000;

    private final HttpServer http;
    private final String url;
    private final JsonObject seed;
    private final JsonArray items, technicians, stations, articles, comments, reviews, couponRules,
            couponCodes, rechargeRules, cards, invites, users;
    private final JsonArray addresses = new JsonArray(), favourites = new JsonArray(), coupons = new JsonArray(),
            pockets = new JsonArray(), recharges = new JsonArray(), orders = new JsonArray(),
            cardOrders = new JsonArray(), calls = new JsonArray();
    private final Map<String, String> validCodes = new HashMap<>(), sentCodes = new HashMap<>();
    private final Map<String, String> nextAnswers = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;
    private byte[] apk, png;

    /** Thrown by a handler to answer with an error envelope. */
    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", url);
            seed = JsonParser.parseString(text).getAsJsonObject();
        }
        items = seed.getAsJsonArray("items");
        technicians = seed.getAsJsonArray("technicians");
        stations = seed.getAsJsonArray("stations");
        articles = seed.getAsJsonArray("articles");
        comments = seed.getAsJsonArray("article_comments");
        reviews = seed.getAsJsonArray("reviews");
        couponRules = seed.getAsJsonArray("coupon_rules");
        couponCodes = seed.getAsJsonArray("coupon_codes");
        rechargeRules = seed.getAsJsonArray("recharge_rules");
        cards = seed.getAsJsonArray("recharge_cards");
        invites = seed.getAsJsonArray("invite_codes");
        users = seed.getAsJsonArray("users");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            int uid = i(u, "user_id");
            for (JsonElement a : u.getAsJsonArray("addresses")) {
                a.getAsJsonObject().addProperty("_user", uid);
                addresses.add(a);
            }
            for (JsonElement p : u.getAsJsonArray("wallet")) {
                p.getAsJsonObject().addProperty("_user", uid);
                pockets.add(p);
            }
            for (JsonElement r : u.getAsJsonArray("recharges")) {
                r.getAsJsonObject().addProperty("_user", uid);
                recharges.add(r);
            }
            for (JsonElement r : u.getAsJsonArray("coupons")) grantCoupon(uid, r.getAsInt(), null);
            u.remove("addresses");
            u.remove("wallet");
            u.remove("recharges");
            u.remove("coupons");
        }
        makeFiles();
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() { return url; }

    public void stop() { http.stop(0); }

    /** Makes the next call of the endpoint (e.g. "myaddress/getList") answer with this body as it is, after doing its work. */
    public synchronized void answerNext(String key, String body) { nextAnswers.put(key, body); }

    /** The login code last sent to this phone by getLoginCode, or null. */
    public synchronized String lastCode(String phone) { return sentCodes.get(phone); }

    /** Payment notice for an order paid online: service order 1 → 6, card order → wallet top-up. */
    public synchronized boolean paid(int orderId) {
        JsonObject o = find(orders, "order_id", orderId);
        if (o != null && i(o, "status") == 1) {
            o.addProperty("status", 6);
            return true;
        }
        JsonObject c = find(cardOrders, "order_id", orderId);
        if (c == null || i(c, "status") != 1) return false;
        c.addProperty("status", 2);
        topUp(i(c, "_user"), i(c, "face_value"), 10, 2);
        return true;
    }

    /** Status of a card order for an online top-up (1 awaiting payment, 2 paid, 0 cancelled), or null. */
    public synchronized Integer cardOrderStatus(int orderId) {
        JsonObject c = find(cardOrders, "order_id", orderId);
        return c == null ? null : i(c, "status");
    }

    /** The technician's side of an order: 8 in service, 11 done (open for rating), 18 refund made. */
    public synchronized boolean setOrderStatus(int orderId, int status) {
        JsonObject o = find(orders, "order_id", orderId);
        if (o == null) return false;
        o.addProperty("status", status);
        if (status == 11) o.addProperty("iscomment", 1);
        if (status == 18) refund(o);
        return true;
    }

    /** Changes the version record that app/version_info_list answers. */
    public synchronized void setVersion(String version, int upgradeStrategy) {
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("version", version);
        v.addProperty("upgrade_strategy", upgradeStrategy);
    }

    /** The last call (technician/getCall) of the user with this phone: technician_id, status 1 open / 2 cancelled; or null. */
    public synchronized JsonObject lastCall(String phone) {
        JsonObject u = find(users, "mobile", phone);
        List<JsonObject> l = u == null ? new ArrayList<>() : list(calls, userIs(u), null);
        return l.isEmpty() ? null : strip(l.get(l.size() - 1));
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        synchronized (this) {
            if (path.endsWith("/technician_station.txt")) {
                out = seed.get("planned_stations").toString().getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=UTF-8";
            } else if (path.equals(APK_PATH)) {
                out = apk;
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/img/")) {
                out = png;
                type = "image/png";
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JsonElement parsed = body.isEmpty() ? null : JsonParser.parseString(body);
                JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                String[] seg = path.split("/");
                JsonObject res = seg.length < 2 ? null : answer(seg[seg.length - 2] + "/" + seg[seg.length - 1], req);
                out = res == null ? null : res.toString().getBytes(StandardCharsets.UTF_8);
                String canned = seg.length < 2 ? null : nextAnswers.remove(seg[seg.length - 2] + "/" + seg[seg.length - 1]);
                if (canned != null) out = canned.getBytes(StandardCharsets.UTF_8);
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String key, JsonObject q) {
        try {
            switch (key) {
                case "user/getLoginCode": return loginCode(q);
                case "user/getUserLogin": return login(q);
                case "myaddress/getList": return page(list(addresses, userIs(user(q)), Comparator.comparing((JsonObject a) -> -i(a, "addrdefault")).thenComparing(a -> -i(a, "useradd_id"))), q);
                case "myaddress/doSaveMyaddress": return saveAddress(q);
                case "myaddress/editMyaddress": return editAddress(q);
                case "myaddress/doDetMyaddress": addresses.remove(address(user(q), i(q, "useradd_id"))); return ok(new JsonObject());
                case "items/getItemsList": return itemsList(q);
                case "items/getDetails": return itemDetails(q);
                case "items/getAsTechnician": return asTechnician(q);
                case "items/getSerTime": return serTime(q);
                case "items/getSystemWorkingTime": return ok(slots());
                case "technician/getTechnicianList": return technicianList(q);
                case "technician/getTeId": return technicianDetails(q);
                case "technician/getAsItems": return technicianItems(q);
                case "technician/getDispatTechnician": return dispatch(q);
                case "technician/getTechnicianNear": return near(q);
                case "technician/getCall": return call(q);
                case "tecnistation/getTechnicianStationList": return stationList(q);
                case "tecnistation/getTechnicianListOfStation": return stationTechnicians(q);
                case "mycollec/getList": return favouriteList(q);
                case "mycollec/doSaveMycollec": return saveFavourite(q);
                case "mycollec/doDetMycollec": return deleteFavourite(q);
                case "information/getList": return articleList(q);
                case "information/getDetails": return articleDetails(q);
                case "information/getCommentList": return commentList(q);
                case "information/doSaveComment": return saveComment(q);
                case "comment/getConsumeEvaluaList": return reviewList(q);
                case "comment/doSaveEvalua": return saveReview(q);
                case "order/doSaveNewOrder": return saveOrder(q);
                case "order/getDetails": return ok(orderJson(order(user(q), i(q, "order_id"))));
                case "order/getOrderList": return orderList(q);
                case "order/updOrderState": return updateOrder(q);
                case "order/distance": return ok(seed.get("distance"));
                case "order/delTetime": return dropUnpaidOrder(q);
                case "order/cancelCardOrder": return cancelCardOrder(q);
                case "order/chargeWalletOnline": return chargeOnline(q);
                case "ticketinfo/doExchange": return exchangeCoupon(q);
                case "ticketinfo/getmyvalid": return validCoupons(q);
                case "ticketinfo/getmy": return myCoupons(q);
                case "wallet/getWalletBalance": return ok(o("balance", balance(i(user(q), "user_id"))));
                case "wallet/rechargeWallet": return rechargeCard(q);
                case "wallet/getWalletDetail": return walletDetail(q);
                case "wallet/getRechargeHistory": return rechargeHistory(q);
                case "charge/getRecharRuleConfig": return rechargeRuleList(q);
                case "invite/getInviteCodeDiscount": return inviteDiscount(q);
                case "app/version_info_list": return o("code", 0, "data", seed.get("version"));
                default: return null;
            }
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null, 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(40000, "请求参数错误", null, 0);
        }
    }

    // ---------------------------------------------------------------- account

    private JsonObject loginCode(JsonObject q) {
        String mobile = s(q, "mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) throw new Fail(40000, "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        validCodes.put(mobile, code);
        sentCodes.put(mobile, code);
        return ok(null);
    }

    private JsonObject login(JsonObject q) {
        String mobile = s(q, "mobile");
        String code = mobile == null ? null : validCodes.get(mobile);
        if (code == null || !code.equals(s(q, "vcode"))) throw new Fail(40000, "验证码错误");
        validCodes.remove(mobile);
        JsonObject u = find(users, "mobile", mobile);
        if (u == null) {
            u = o("user_id", ++seq, "mobile", mobile, "open_id", UUID.randomUUID().toString().replace("-", ""), "logo", "");
            users.add(u);
        }
        return ok(u.deepCopy());
    }

    /** The user named by open_id: 50007 when it is missing, 50062 when no user has it. */
    private JsonObject user(JsonObject q) {
        String id = s(q, "open_id");
        if (id == null || id.isEmpty()) throw new Fail(50007, "请先登录");
        JsonObject u = find(users, "open_id", id);
        if (u == null) throw new Fail(50062, "登录已失效，请重新登录");
        return u;
    }

    private JsonObject optionalUser(JsonObject q) {
        String id = s(q, "open_id");
        return id == null ? null : find(users, "open_id", id);
    }

    private static Predicate<JsonObject> userIs(JsonObject u) {
        int uid = i(u, "user_id");
        return r -> i(r, "_user") == uid;
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject address(JsonObject u, Integer id) {
        JsonObject a = find(addresses, "useradd_id", id);
        if (a == null || !userIs(u).test(a)) throw new Fail(40001, "地址不存在");
        return a;
    }

    private JsonObject saveAddress(JsonObject q) {
        JsonObject u = user(q);
        JsonObject a = o("useradd_id", ++seq, "_user", i(u, "user_id"), "identity_card_number", "", "addrdefault", 0);
        copy(q, a, "name", "mobile", "area_code", "detaddress", "latitude", "longitude", "addrdefault");
        if (i(a, "addrdefault") == 1) clearDefault(u);
        addresses.add(a);
        return ok(o("useradd_id", i(a, "useradd_id")));
    }

    private JsonObject editAddress(JsonObject q) {
        JsonObject u = user(q);
        JsonObject a = address(u, i(q, "useradd_id"));
        if (i(q, "addrdefault") != null && i(q, "addrdefault") == 1) clearDefault(u);
        copy(q, a, "name", "mobile", "area_code", "detaddress", "latitude", "longitude", "addrdefault");
        return ok(o("useradd_id", i(a, "useradd_id")));
    }

    private void clearDefault(JsonObject u) {
        for (JsonObject a : list(addresses, userIs(u), null)) a.addProperty("addrdefault", 0);
    }

    // ---------------------------------------------------------------- items

    private JsonObject item(Integer id) {
        JsonObject it = find(items, "id", id);
        if (it == null) throw new Fail(40001, "项目不存在");
        return it;
    }

    private int sales(JsonObject it) {
        int n = i(it, "ordernum");
        for (JsonObject o : list(orders, o -> i(o, "status") != 0, null))
            for (JsonElement x : o.getAsJsonArray("items"))
                if (i(x.getAsJsonObject(), "items_id").equals(i(it, "id"))) n++;
        return n;
    }

    private JsonObject itemBrief(JsonObject it) {
        return o("id", i(it, "id"), "name", s(it, "name"), "price", i(it, "price"), "original_price", i(it, "original_price"),
                "duration", i(it, "duration"), "cover_url", s(it, "cover_url"), "min_order_amount", i(it, "min_order_amount"),
                "total_order_amount", sales(it));
    }

    private JsonObject itemsList(JsonObject q) {
        int parms = or(i(q, "parms"), 1);
        Comparator<JsonObject> c = parms == 2 ? Comparator.comparing((JsonObject it) -> -i(it, "total_order_amount"))
                : Comparator.comparing((JsonObject it) -> i(it, parms == 3 ? "duration" : "price"));
        if (or(i(q, "sort"), 1) == 2) c = c.reversed();
        List<JsonObject> l = list(items, null, null);
        l.replaceAll(this::itemBrief);
        l.sort(c);
        return page(l, q);
    }

    private JsonObject itemDetails(JsonObject q) {
        JsonObject it = item(i(q, "items_id"));
        return ok(o("items_id", i(it, "id"), "name", s(it, "name"), "logo", s(it, "logo"), "cover_url", s(it, "cover_url"),
                "price", i(it, "price"), "original_price", i(it, "original_price"), "operatime", i(it, "duration"),
                "min_order_amount", i(it, "min_order_amount"), "material", s(it, "material"), "steps", s(it, "steps"),
                "iscollectio", favourite(optionalUser(q), 1, i(it, "id")) == null ? 0 : 1, "type", 1,
                "sercontent", it.get("sercontent"), "efficacy", s(it, "efficacy"), "forcrowd", s(it, "forcrowd"),
                "description", it.get("description")));
    }

    private JsonObject asTechnician(JsonObject q) {
        JsonObject it = item(i(q, "items_id"));
        int from = or(i(q, "timeslot"), 0), dur = or(i(q, "duration"), i(it, "duration"));
        long start = day(s(q, "serdate")) + from * 1000L;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : list(technicians, t -> offers(t, i(it, "id")), null)) {
            if (from < i(t, "work_start") || from + dur > i(t, "work_end") || !free(t, start, start + dur * 1000L)) continue;
            l.add(o("id", i(t, "id"), "name", s(t, "name"), "portrait", s(t, "portrait"), "job_number", s(t, "job_number"),
                    "distance", distance(q, t), "ser_num", serNum(t), "ser_site", site(t),
                    "technician_latitude", d(t, "latitude"), "technician_longitude", d(t, "longitude")));
        }
        l.sort(Comparator.comparing(x -> i(x, "distance")));
        return all(l);
    }

    private JsonObject serTime(JsonObject q) {
        JsonObject t = technician(i(q, "technician_id"));
        int dur = Math.max(or(i(q, "duration"), 0), 0);
        long day = day(s(q, "serdate"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : slots()) {
            int m = e.getAsInt();
            if (m < i(t, "work_start") || m + dur > i(t, "work_end")) continue;
            l.add(o("moment", m, "isoccupy", free(t, day + m * 1000L, day + (m + dur) * 1000L) ? 0 : 1));
        }
        return all(l);
    }

    /** Start times (seconds since midnight) of the bookable slots. */
    private JsonArray slots() {
        JsonObject w = seed.getAsJsonObject("working_time");
        JsonArray a = new JsonArray();
        for (int m = i(w, "start"); m < i(w, "end"); m += i(w, "step")) a.add(m);
        return a;
    }

    // ---------------------------------------------------------------- technicians and stations

    private JsonObject technician(Integer id) {
        JsonObject t = find(technicians, "id", id);
        if (t == null) throw new Fail(40001, "技师不存在");
        return t;
    }

    private static boolean offers(JsonObject t, Integer itemId) {
        for (JsonElement e : t.getAsJsonArray("items")) if (itemId != null && e.getAsInt() == itemId) return true;
        return false;
    }

    /** No order of the technician that holds time (status 1, 6, 8) overlaps [start, end). */
    private boolean free(JsonObject t, long start, long end) {
        for (JsonObject o : list(orders, o -> i(o, "technician_id").equals(i(t, "id")), null)) {
            int st = i(o, "status");
            if ((st == 1 || st == 6 || st == 8) && l(o, "schedule_time") < end && start < l(o, "_end")) return false;
        }
        return true;
    }

    private String grade(JsonObject t) {
        List<JsonObject> l = list(reviews, r -> i(r, "technician_id").equals(i(t, "id")), null);
        if (l.isEmpty()) return "5.0";
        double sum = 0;
        for (JsonObject r : l) sum += i(r, "score");
        return String.format("%.1f", sum / l.size() / 2);
    }

    private int serNum(JsonObject t) {
        return i(t, "ser_num") + list(orders, o -> i(o, "technician_id").equals(i(t, "id")) && i(o, "status") == 11, null).size();
    }

    private String site(JsonObject t) {
        JsonObject st = find(stations, "id", i(t, "station_id"));
        return st == null ? "" : s(st, "name");
    }

    private JsonObject technicianBrief(JsonObject t, JsonObject q) {
        return o("id", i(t, "id"), "name", s(t, "name"), "description", s(t, "description"), "distance", distance(q, t),
                "grade", grade(t), "ser_num", serNum(t), "ser_site", site(t), "sex", i(t, "sex"), "portrait", s(t, "portrait"));
    }

    private JsonObject technicianList(JsonObject q) {
        int parms = or(i(q, "parms"), 3);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : list(technicians, t -> parms != 2 || i(t, "sex") == 2, null)) l.add(technicianBrief(t, q));
        Comparator<JsonObject> c = parms == 1 ? Comparator.comparing((JsonObject x) -> -Double.parseDouble(s(x, "grade")))
                : Comparator.comparing((JsonObject x) -> i(x, "distance"));
        if (or(i(q, "sort"), 1) == 2) c = c.reversed();
        l.sort(c);
        return all(l);
    }

    private JsonObject technicianDetails(JsonObject q) {
        JsonObject t = technician(i(q, "technician_id"));
        JsonObject st = find(stations, "id", i(t, "station_id"));
        return ok(o("id", i(t, "id"), "name", s(t, "name"), "sex", i(t, "sex"), "portrait", s(t, "portrait"),
                "job_number", s(t, "job_number"), "grade", grade(t),
                "iscollectio", favourite(optionalUser(q), 2, i(t, "id")) == null ? 0 : 1, "logo", s(t, "logo"),
                "introduction", t.get("introduction"), "authentication_image", t.get("authentication_image"),
                "service_scene_image", t.get("service_scene_image"),
                "ser_address", st == null ? "" : s(st, "description"), "latitude", d(t, "latitude"), "longitude", d(t, "longitude")));
    }

    private JsonObject technicianItems(JsonObject q) {
        JsonObject t = technician(i(q, "technician_id"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("items")) l.add(itemBrief(item(e.getAsInt())));
        return page(l, q);
    }

    private int trafficPrice(int metres) {
        JsonObject b = seed.getAsJsonObject("distance");
        return metres < i(b, "distance_lower_limit") ? 0 : i(b, "fixed_price");
    }

    private int upperLimit() { return i(seed.getAsJsonObject("distance"), "distance_upper_limit"); }

    /** Nearest technician among the candidates who is free over [start, end) and within reach, or null. */
    private JsonObject nearestFree(List<JsonObject> candidates, JsonObject at, long start, long end) {
        JsonObject best = null;
        for (JsonObject t : candidates)
            if (free(t, start, end) && distance(at, t) <= upperLimit() && (best == null || distance(at, t) < distance(at, best))) best = t;
        return best;
    }

    private JsonObject dispatch(JsonObject q) {
        JsonObject u = user(q);
        JsonObject it = item(i(q, "item_id"));
        JsonObject a = address(u, i(q, "address_id"));
        int count = Math.max(or(i(q, "item_count"), 1), 1);
        JsonObject at = o("latitude", d(q, "latitude") == null || d(q, "latitude") < 0 ? d(a, "latitude") : d(q, "latitude"),
                "longitude", d(q, "longitude") == null || d(q, "longitude") < 0 ? d(a, "longitude") : d(q, "longitude"));
        long start = System.currentTimeMillis() + i(seed, "dispatch_lead") * 1000L;
        JsonObject t = nearestFree(list(technicians, x -> offers(x, i(it, "id")), null), at, start, start + i(it, "duration") * 1000L * count);
        if (t == null) throw new Fail(50093, "该时段技师都已在服务中");
        return ok(o("itemId", i(it, "id"), "itemName", s(it, "name"), "itemCount", count, "itemPrice", i(it, "price"),
                "technicianId", i(t, "id"), "technicianName", s(t, "name"), "technicianImage", s(t, "portrait"),
                "serviceTime", start, "peopleName", s(a, "name"), "cellphone", s(a, "mobile"),
                "address", s(a, "area_code") + s(a, "detaddress"), "addressId", i(a, "useradd_id"),
                "trafficPrice", trafficPrice(distance(at, t))));
    }

    private JsonObject near(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : list(technicians, t -> distance(q, t) <= upperLimit(), Comparator.comparing(t -> distance(q, t))))
            l.add(o("id", i(t, "id"), "latitude", d(t, "latitude"), "longitude", d(t, "longitude")));
        return all(l);
    }

    private JsonObject call(JsonObject q) {
        JsonObject u = user(q);
        String temp = s(q, "temp_orderid");
        if (or(i(q, "type"), 1) == 2) {
            JsonObject c = find(calls, "temp_orderid", temp);
            if (c == null || !userIs(u).test(c) || i(c, "status") != 1) throw new Fail(40001, "呼叫不存在");
            c.addProperty("status", 2);
            return ok(new JsonObject());
        }
        List<JsonObject> candidates = new ArrayList<>();
        String ids = s(q, "technician_ids");
        if (ids != null) for (String id : ids.split(",")) if (!id.trim().isEmpty()) {
            JsonObject t = find(technicians, "id", Integer.valueOf(id.trim()));
            if (t != null) candidates.add(t);
        }
        JsonObject a = address(u, i(q, "address_id"));
        long now = System.currentTimeMillis();
        JsonObject t = nearestFree(candidates, a, now, now + 3600 * 1000L);
        if (t == null) throw new Fail(50093, "该时段技师都已在服务中");
        calls.add(o("temp_orderid", temp, "_user", i(u, "user_id"), "technician_id", i(t, "id"), "address_id", i(a, "useradd_id"), "status", 1));
        return ok(new JsonObject());
    }

    private JsonObject stationList(JsonObject q) {
        String city = s(q, "cityName");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : list(stations, x -> city == null || city.isEmpty() || city.startsWith(s(x, "city")) || s(x, "city").startsWith(city), null)) {
            JsonObject at = o("latitude", d(st, "latitude"), "longitude", d(st, "longitude"));
            l.add(o("id", i(st, "id"), "name", s(st, "name"), "description", s(st, "description"),
                    "common_address_id", i(st, "common_address_id"),
                    "technician_size", list(technicians, t -> i(t, "station_id").equals(i(st, "id")), null).size(),
                    "distance", distance(q, at), "current_latitude", d(q, "latitude"), "current_longitude", d(q, "longitude"),
                    "station_latitude", d(st, "latitude"), "station_longitude", d(st, "longitude")));
        }
        l.sort(Comparator.comparing(x -> i(x, "distance")));
        return all(l);
    }

    private JsonObject stationTechnicians(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : list(technicians, t -> i(t, "station_id").equals(i(q, "station_id")), null)) l.add(technicianBrief(t, q));
        l.sort(Comparator.comparing(x -> i(x, "distance")));
        return page(l, q);
    }

    // ---------------------------------------------------------------- favourites (ctype 1 item, 2 technician, else an article's type)

    private JsonObject favourite(JsonObject u, int ctype, Integer relaid) {
        if (u == null) return null;
        for (JsonObject f : list(favourites, userIs(u), null))
            if (i(f, "ctype") == ctype && i(f, "relaid").equals(relaid)) return f;
        return null;
    }

    private JsonObject favouriteList(JsonObject q) {
        List<JsonObject> l = list(favourites, userIs(user(q)), Comparator.comparing(f -> -i(f, "mycollec_id")));
        JsonObject res = page(l, q);
        JsonArray tech = new JsonArray(), its = new JsonArray(), info = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("data")) {
            JsonObject f = e.getAsJsonObject();
            int ctype = i(f, "ctype"), id = i(f, "relaid");
            if (ctype == 1) {
                JsonObject it = item(id);
                its.add(o("mycollec_id", i(f, "mycollec_id"), "items_id", id, "name", s(it, "name"), "logo", s(it, "logo"),
                        "operatime", i(it, "duration"), "ordernum", sales(it)));
            } else if (ctype == 2) {
                JsonObject t = technician(id);
                tech.add(o("mycollec_id", i(f, "mycollec_id"), "technician_id", id, "name", s(t, "name"), "sex", i(t, "sex"),
                        "head", s(t, "portrait"), "grade", grade(t)));
            } else {
                JsonObject a = article(id);
                info.add(o("mycollec_id", i(f, "mycollec_id"), "informa_id", id, "name", s(a, "title"), "logo", s(a, "logo"),
                        "collecnum", collecnum(a), "commentnum", commentnum(a)));
            }
        }
        res.add("data", o("techincians", tech, "items", its, "informas", info));
        return res;
    }

    private JsonObject saveFavourite(JsonObject q) {
        JsonObject u = user(q);
        int ctype = or(i(q, "ctype"), 0);
        Integer relaid = i(q, "relaid");
        if (ctype == 1) item(relaid);
        else if (ctype == 2) technician(relaid);
        else if (!i(article(relaid), "type").equals(ctype)) throw new Fail(40001, "收藏对象不存在");
        if (favourite(u, ctype, relaid) != null) throw new Fail(40000, "已收藏");
        JsonObject f = o("mycollec_id", ++seq, "_user", i(u, "user_id"), "ctype", ctype, "relaid", relaid);
        favourites.add(f);
        return ok(o("mycollec_id", i(f, "mycollec_id")));
    }

    private JsonObject deleteFavourite(JsonObject q) {
        JsonObject u = user(q);
        JsonObject f = i(q, "mycollec_id") != null ? find(favourites, "mycollec_id", i(q, "mycollec_id"))
                : favourite(u, or(i(q, "type"), 0), i(q, "zid"));
        if (f == null || !userIs(u).test(f)) throw new Fail(40001, "收藏不存在");
        favourites.remove(f);
        return ok(o("mycollec_id", i(f, "mycollec_id")));
    }

    // ---------------------------------------------------------------- articles, comments, reviews

    private JsonObject article(Integer id) {
        JsonObject a = find(articles, "id", id);
        if (a == null) throw new Fail(40001, "资讯不存在");
        return a;
    }

    private int collecnum(JsonObject a) {
        return list(favourites, f -> i(f, "ctype").equals(i(a, "type")) && i(f, "relaid").equals(i(a, "id")), null).size();
    }

    private int commentnum(JsonObject a) {
        return list(comments, c -> i(c, "informa_id").equals(i(a, "id")), null).size();
    }

    private JsonObject articleList(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : list(articles, null, Comparator.comparing(a -> -l(a, "create_time"))))
            l.add(o("id", i(a, "id"), "title", s(a, "title"), "logo_url", s(a, "logo"), "create_time", l(a, "create_time"),
                    "commentnum", commentnum(a), "collecnum", collecnum(a)));
        return page(l, q);
    }

    private JsonObject articleDetails(JsonObject q) {
        JsonObject a = article(i(q, "informa_id"));
        return ok(o("informa_id", i(a, "id"), "name", s(a, "title"), "create_time", l(a, "create_time"), "des", a.get("des"),
                "logo", s(a, "logo"), "type", i(a, "type"),
                "iscollectio", favourite(optionalUser(q), i(a, "type"), i(a, "id")) == null ? 0 : 1));
    }

    private JsonObject commentList(JsonObject q) {
        Integer id = i(article(i(q, "informa_id")), "id");
        return page(list(comments, c -> i(c, "informa_id").equals(id), Comparator.comparing(c -> -l(c, "create_time"))), q);
    }

    private JsonObject saveComment(JsonObject q) {
        JsonObject u = user(q);
        JsonObject a = article(i(q, "informa_id"));
        String content = s(q, "content");
        if (content == null || content.trim().isEmpty()) throw new Fail(40000, "评论内容不能为空");
        comments.add(o("informa_id", i(a, "id"), "cellphone", s(u, "mobile"), "content", content.trim(), "create_time", System.currentTimeMillis()));
        return ok(new JsonObject());
    }

    private JsonObject reviewList(JsonObject q) {
        Integer id = i(technician(i(q, "technician_id")), "id");
        return page(list(reviews, r -> i(r, "technician_id").equals(id), Comparator.comparing(r -> -l(r, "create_time"))), q);
    }

    private JsonObject saveReview(JsonObject q) {
        JsonObject u = user(q);
        JsonObject o = order(u, i(q, "order_id"));
        if (i(o, "status") != 11 || i(o, "iscomment") != 1) throw new Fail(40000, "该订单暂不能评价");
        int score = Math.min(Math.max(or(i(q, "score"), 10), 1), 10);
        reviews.add(o("technician_id", i(o, "technician_id"), "cellphone", s(u, "mobile"), "comment", s(q, "comment"),
                "score", score, "create_time", System.currentTimeMillis()));
        o.addProperty("iscomment", 2);
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- orders

    private JsonObject order(JsonObject u, Integer id) {
        JsonObject o = find(orders, "order_id", id);
        if (o == null || !userIs(u).test(o) || i(o, "status") == 0) throw new Fail(40001, "订单不存在");
        return o;
    }

    private JsonObject saveOrder(JsonObject q) {
        JsonObject u = user(q);
        int uid = i(u, "user_id");
        JsonObject t = technician(i(q, "technician_id"));
        JsonObject a = address(u, i(q, "address_id"));
        int amount = Math.max(or(i(q, "o_num"), 1), 1);
        JsonArray lines = new JsonArray();
        int total = or(i(q, "traffic_price"), 0), dur = 0;
        Integer firstItem = null;
        for (String id : or(s(q, "itemids"), "").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject it = item(Integer.valueOf(id.trim()));
            if (firstItem == null) firstItem = i(it, "id");
            lines.add(o("items_id", i(it, "id"), "title", s(it, "name"), "amount", amount, "price", i(it, "price"), "cover_url", s(it, "cover_url")));
            total += i(it, "price") * amount;
            dur += i(it, "duration") * amount;
        }
        if (firstItem == null) throw new Fail(40000, "请选择服务项目");
        if (or(i(q, "schedule_duration"), 0) > 0) dur = i(q, "schedule_duration");
        Long start = l(q, "schedule_time");
        if (start == null || start <= 0) throw new Fail(40000, "请选择服务时间");
        if (!free(t, start, start + dur * 1000L)) throw new Fail(40010, "该时段技师已被预约，请重新选择时间");
        JsonObject coupon = null;
        int couponPart = 0;
        if (or(i(q, "ticket_info_id"), 0) > 0) {
            coupon = find(coupons, "id", i(q, "ticket_info_id"));
            if (coupon == null || i(coupon, "_user") != uid || couponStatus(coupon) != 1 || !usable(coupon, firstItem, amount))
                throw new Fail(40000, "优惠券不可用");
            couponPart = Math.min(i(rule(coupon), "face_value"), total);
        }
        int walletPart = Math.min(or(i(q, "purse_take_out"), 0), total - couponPart);
        if (walletPart > balance(uid)) throw new Fail(40000, "钱包余额不足");
        int online = total - couponPart - walletPart;
        int paymentType = or(i(q, "payment_type"), 4);
        if (paymentType == 4 && online > 0) throw new Fail(40000, "支付金额不足");
        draw(uid, walletPart);
        int id = ++seq;
        if (coupon != null) coupon.addProperty("_order", id);
        String card = s(q, "identity_card_number");
        boolean insured = card != null && !card.isEmpty();
        if (insured) a.addProperty("identity_card_number", card);
        JsonObject o = o("order_id", id, "order_num", orderNum(id), "_user", uid, "category", or(i(q, "category"), 2),
                "payment_type", paymentType, "status", online > 0 ? 1 : 6, "iscomment", 0, "schedule_time", start,
                "_end", start + dur * 1000L, "psi_duration", dur, "technician_id", i(t, "id"), "items", lines,
                "traffic_price", or(i(q, "traffic_price"), 0), "totalprice", total, "wallet_payout_price", walletPart,
                "_coupon", coupon == null ? null : i(coupon, "id"), "_coupon_value", couponPart, "_online", online,
                "consigee_insurance_policy_info_id", insured ? ++seq : null,
                "usname", s(a, "name"), "usmobile", s(a, "mobile"), "area_code", s(a, "area_code"), "address", s(a, "detaddress"));
        orders.add(o);
        return ok(o("order_id", id, "order_num", s(o, "order_num"), "total_fee", online));
    }

    private static String orderNum(int id) {
        return "ZZL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
    }

    private JsonObject orderJson(JsonObject o) {
        JsonObject r = strip(o);
        JsonObject t = technician(i(o, "technician_id"));
        r.addProperty("name", s(t, "name"));
        r.addProperty("portrait", s(t, "portrait"));
        r.addProperty("mobile", s(t, "mobile"));
        r.addProperty("sex", i(t, "sex"));
        r.addProperty("job_number", s(t, "job_number"));
        r.addProperty("grade", grade(t));
        JsonObject c = i(o, "_coupon") == null ? null : find(coupons, "id", i(o, "_coupon"));
        r.add("zzlPromotionTicketInfo", c == null ? o("face_value", 0) : o("id", i(c, "id"), "title", s(rule(c), "title"), "face_value", i(o, "_coupon_value")));
        return r;
    }

    private JsonObject orderList(JsonObject q) {
        List<Integer> states = or(i(q, "orderstate"), 1) == 2 ? Arrays.asList(11, 18) : Arrays.asList(6, 8, 12, 17);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(orders, userIs(user(q)).and(o -> states.contains(i(o, "status"))), Comparator.comparing(o -> -i(o, "order_id"))))
            l.add(orderJson(o));
        return page(l, q);
    }

    private JsonObject updateOrder(JsonObject q) {
        JsonObject o = order(user(q), i(q, "order_id"));
        if (or(i(q, "type"), 0) != 1) throw new Fail(40000, "不支持的操作");
        if (i(o, "status") != 6) throw new Fail(40000, "当前订单状态不能取消");
        o.addProperty("status", 17);
        return ok(orderJson(o));
    }

    private JsonObject dropUnpaidOrder(JsonObject q) {
        JsonObject o = order(user(q), i(q, "order_id"));
        if (i(o, "status") != 1) throw new Fail(40000, "订单已支付");
        o.addProperty("status", 0);
        refund(o);
        return ok(o("order_id", i(o, "order_id")));
    }

    /** Gives back the wallet part (as a refund pocket) and the coupon of an order. */
    private void refund(JsonObject o) {
        if (o.has("_refunded")) return;
        o.addProperty("_refunded", 1);
        int back = or(i(o, "wallet_payout_price"), 0);
        if (back > 0) pockets.add(o("_user", i(o, "_user"), "category", 100, "type", 0, "balance", back, "time", System.currentTimeMillis()));
        JsonObject c = i(o, "_coupon") == null ? null : find(coupons, "id", i(o, "_coupon"));
        if (c != null) c.remove("_order");
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject rule(JsonObject coupon) { return find(couponRules, "rule_id", i(coupon, "_rule")); }

    private JsonObject grantCoupon(int uid, int ruleId, String code) {
        JsonObject r = find(couponRules, "rule_id", ruleId);
        long now = System.currentTimeMillis();
        JsonObject c = o("id", ++seq, "_user", uid, "_rule", ruleId, "_code", code,
                "valid_time_lower_limit", Math.min(now, now + i(r, "valid_days") * DAY), "valid_time_upper_limit", now + i(r, "valid_days") * DAY);
        coupons.add(c);
        return c;
    }

    /** 1 unused, 2 used, 3 expired. */
    private static int couponStatus(JsonObject c) {
        if (c.has("_order")) return 2;
        return System.currentTimeMillis() > l(c, "valid_time_upper_limit") ? 3 : 1;
    }

    /** Strategy 1 any item; 3 only its item; 2 its item from min_amount pieces on. */
    private boolean usable(JsonObject c, Integer itemId, Integer amount) {
        JsonObject r = rule(c);
        int strategy = i(r, "using_strategy");
        if (strategy == 1) return true;
        if (!i(r, "items_id").equals(itemId)) return false;
        return strategy == 3 || or(amount, 0) >= i(r, "min_amount");
    }

    private JsonObject couponJson(JsonObject c) {
        JsonObject r = rule(c);
        JsonObject it = r.has("items_id") ? find(items, "id", i(r, "items_id")) : null;
        return o("id", i(c, "id"), "title", s(r, "title"), "face_value", i(r, "face_value"), "using_strategy", i(r, "using_strategy"),
                "pedicurePackageBasicInfoName", it == null ? "" : s(it, "name"), "status", couponStatus(c),
                "valid_time_upper_limit", l(c, "valid_time_upper_limit"));
    }

    private JsonObject exchangeCoupon(JsonObject q) {
        JsonObject u = user(q);
        String code = or(s(q, "code"), "").trim();
        JsonObject cc = find(couponCodes, "code", code);
        if (cc == null) throw new Fail(40000, "兑换码无效");
        if (!list(coupons, userIs(u).and(c -> code.equals(s(c, "_code"))), null).isEmpty()) throw new Fail(40000, "您已兑换过该优惠券");
        return ok(couponJson(grantCoupon(i(u, "user_id"), i(cc, "rule_id"), code)));
    }

    private JsonObject validCoupons(JsonObject q) {
        JsonObject u = user(q);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list(coupons, userIs(u).and(c -> couponStatus(c) == 1 && usable(c, i(q, "items_id"), i(q, "amount"))), null))
            l.add(couponJson(c));
        l.sort(Comparator.comparing(c -> i(c, "face_value")));
        return all(l);
    }

    private JsonObject myCoupons(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list(coupons, userIs(user(q)), Comparator.comparing(c -> -i(c, "id")))) l.add(couponJson(c));
        l.sort(Comparator.comparing(c -> i(c, "status")));
        return all(l);
    }

    // ---------------------------------------------------------------- wallet (pockets of balance, spent oldest first)

    private int balance(int uid) {
        int sum = 0;
        for (JsonElement e : pockets) if (i(e.getAsJsonObject(), "_user") == uid) sum += i(e.getAsJsonObject(), "balance");
        return sum;
    }

    private void draw(int uid, int amount) {
        for (JsonElement e : pockets) {
            JsonObject p = e.getAsJsonObject();
            if (amount <= 0) return;
            if (i(p, "_user") != uid) continue;
            int take = Math.min(amount, i(p, "balance"));
            p.addProperty("balance", i(p, "balance") - take);
            amount -= take;
        }
    }

    /** Top-up: pocket category 102 of the given type (7 card, 10 online), history category 1 card / 2 online. */
    private void topUp(int uid, int cash, int type, int category) {
        long now = System.currentTimeMillis();
        pockets.add(o("_user", uid, "category", 102, "type", type, "balance", cash, "time", now));
        recharges.add(o("_user", uid, "cash", cash, "category", category, "charge_time", now));
    }

    private JsonObject rechargeCard(JsonObject q) {
        JsonObject u = user(q);
        JsonObject card = find(cards, "code", or(s(q, "card_code"), "").trim());
        if (card == null) throw new Fail(40000, "充值卡不存在");
        if (card.has("_user")) throw new Fail(40000, "充值卡已被使用");
        card.addProperty("_user", i(u, "user_id"));
        topUp(i(u, "user_id"), i(card, "face_value"), 7, 1);
        return ok(o("balance", balance(i(u, "user_id"))));
    }

    private JsonObject walletDetail(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : list(pockets, userIs(user(q)).and(p -> i(p, "balance") > 0), Comparator.comparing(p -> -l(p, "time"))))
            l.add(o("balance", i(p, "balance"), "category", i(p, "category"), "type", i(p, "type")));
        return all(l);
    }

    private JsonObject rechargeHistory(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : list(recharges, userIs(user(q)), Comparator.comparing(r -> -l(r, "charge_time")))) l.add(strip(r));
        return all(l);
    }

    private JsonObject rechargeRuleList(JsonObject q) {
        Integer category = i(q, "category");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : list(rechargeRules, r -> category == null || i(r, "category").equals(category), null))
            l.add(o("rule_id", i(r, "rule_id"), "face_value", i(r, "face_value"), "selling_price", i(r, "selling_price")));
        return all(l);
    }

    private JsonObject inviteDiscount(JsonObject q) {
        String code = or(s(q, "invite_code"), or(s(q, "code"), or(s(q, "card_code"), ""))).trim();
        JsonObject inv = find(invites, "code", code);
        Integer ruleId = i(q, "rule_id") != null ? i(q, "rule_id") : i(q, "card_rule_id");
        if (inv == null || (ruleId != null && !ruleId.equals(i(inv, "rule_id")))) throw new Fail(40000, "邀请码无效");
        JsonObject r = find(rechargeRules, "rule_id", i(inv, "rule_id"));
        return ok(o("id", i(inv, "id"), "rule_id", i(r, "rule_id"), "face_value", i(r, "face_value"),
                "selling_price", i(inv, "selling_price"), "rule_selling_price", i(r, "selling_price")));
    }

    /** Card order for an online top-up; paid(order_id) credits it, cancelCardOrder drops it. */
    private JsonObject chargeOnline(JsonObject q) {
        JsonObject u = user(q);
        JsonObject r = find(rechargeRules, "rule_id", i(q, "card_rule_id"));
        if (r == null) throw new Fail(40001, "充值规则不存在");
        int price = i(r, "selling_price");
        if (i(q, "invite_code_id") != null) {
            JsonObject inv = find(invites, "id", i(q, "invite_code_id"));
            if (inv == null || !i(inv, "rule_id").equals(i(r, "rule_id"))) throw new Fail(40000, "邀请码无效");
            price = i(inv, "selling_price");
        }
        int id = ++seq;
        JsonObject c = o("order_id", id, "order_num", orderNum(id), "_user", i(u, "user_id"), "rule_id", i(r, "rule_id"),
                "face_value", i(r, "face_value"), "price", price, "pay_type", i(q, "pay_type"), "status", 1);
        cardOrders.add(c);
        return ok(o("order_id", id, "order_num", s(c, "order_num"), "price", price));
    }

    private JsonObject cancelCardOrder(JsonObject q) {
        JsonObject u = user(q);
        JsonObject c = find(cardOrders, "order_id", i(q, "order_id"));
        if (c == null || !userIs(u).test(c) || i(c, "status") != 1 || (s(q, "order_num") != null && !s(q, "order_num").equals(s(c, "order_num"))))
            throw new Fail(40001, "订单不存在");
        c.addProperty("status", 0);
        return ok(o("order_id", i(c, "order_id")));
    }

    // ---------------------------------------------------------------- envelope, paging, JSON helpers

    private static JsonObject envelope(int code, String msg, JsonElement data, int total) {
        JsonObject r = o("errcode", code, "errmsg", msg, "total", total, "system_time", System.currentTimeMillis());
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject ok(JsonElement data) { return envelope(0, "成功", data, 0); }

    /** A whole list: 40001 when empty, else all of it with total = size. */
    private static JsonObject all(List<JsonObject> l) {
        if (l.isEmpty()) throw new Fail(40001, "暂无数据");
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(strip(x));
        return envelope(0, "成功", a, l.size());
    }

    /** One page (page_index from 1, page_size) of a list, total = whole size; 40001 when the list is empty. */
    private static JsonObject page(List<JsonObject> l, JsonObject q) {
        if (l.isEmpty()) throw new Fail(40001, "暂无数据");
        Integer index = i(q, "page_index"), size = i(q, "page_size");
        List<JsonObject> part = l;
        if (index != null && size != null && size > 0) {
            int from = Math.min(Math.max(index - 1, 0) * size, l.size());
            part = l.subList(from, Math.min(from + size, l.size()));
        }
        JsonArray a = new JsonArray();
        for (JsonObject x : part) a.add(strip(x));
        return envelope(0, "成功", a, l.size());
    }

    /** A copy without the server's own keys (those starting with "_"). */
    private static JsonObject strip(JsonObject x) {
        JsonObject r = x.deepCopy();
        for (String k : x.keySet()) if (k.startsWith("_")) r.remove(k);
        return r;
    }

    private static List<JsonObject> list(JsonArray a, Predicate<JsonObject> p, Comparator<JsonObject> c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (p == null || p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        if (c != null) l.sort(c);
        return l;
    }

    private static JsonObject find(JsonArray a, String key, Object value) {
        if (value == null) return null;
        for (JsonElement e : a) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && (value instanceof Number ? v.getAsInt() == ((Number) value).intValue() : v.getAsString().equals(value)))
                return e.getAsJsonObject();
        }
        return null;
    }

    /** Builds an object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) r.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) r.addProperty((String) kv[k], (Number) v);
            else if (v != null) r.addProperty((String) kv[k], v.toString());
        }
        return r;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
    }

    private static JsonElement get(JsonObject x, String k) {
        JsonElement v = x.get(k);
        return v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsString().isEmpty()) ? null : v;
    }

    private static String s(JsonObject x, String k) { return x.has(k) && !x.get(k).isJsonNull() ? x.get(k).getAsString() : null; }

    private static Integer i(JsonObject x, String k) { JsonElement v = get(x, k); return v == null ? null : v.getAsInt(); }

    private static Long l(JsonObject x, String k) { JsonElement v = get(x, k); return v == null ? null : v.getAsLong(); }

    private static Double d(JsonObject x, String k) { JsonElement v = get(x, k); return v == null ? null : v.getAsDouble(); }

    private static <T> T or(T v, T dflt) { return v == null ? dflt : v; }

    /** Midnight (device time zone) of a "yyyy-M-d" date, today when missing. */
    private static long day(String date) {
        LocalDate d = date == null || date.isEmpty() ? LocalDate.now() : LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Great-circle distance in metres between the latitude/longitude of two objects. */
    private static int distance(JsonObject a, JsonObject b) {
        Double la1 = d(a, "latitude"), lo1 = d(a, "longitude"), la2 = d(b, "latitude"), lo2 = d(b, "longitude");
        if (la1 == null || lo1 == null || la2 == null || lo2 == null) return Integer.MAX_VALUE;
        double p1 = Math.toRadians(la1), p2 = Math.toRadians(la2), dp = p2 - p1, dl = Math.toRadians(lo2 - lo1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(6371000 * 2 * Math.asin(Math.sqrt(h)));
    }

    /** The update download (a small zip in APK layout) and the image every /img/ URL gets. */
    private void makeFiles() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"cn.sylavik.zhizule\" versionName=\"" + s(seed.getAsJsonObject("version"), "version") + "\"/>").getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0});
        }
        apk = b.toByteArray();
        png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    }
}
