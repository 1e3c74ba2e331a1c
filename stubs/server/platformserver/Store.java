// Stand-in for the platform's server (can't be had): the state it holds in memory (users, tokens, codes, works,
// articles, comments, likes, collects, follows, messages, wallet, orders, uploads, visits), the catalogues read from
// platform-data.json, and the item shapes that several endpoints share.
package platformserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] USER_KEYS = {"username", "account_type", "account_type_detail", "apply_status", "nickname",
            "head_url", "user_pic", "gender", "birthday", "address", "city", "signature", "introduction", "realname",
            "domain", "two_code_url", "phone", "email", "reg_type", "openid", "wx_openid", "qq_openid", "sina_openid",
            "card_front", "card_reverse", "business_license", "business_license_reverse"};

    static class User {
        int uid;
        String password = "";
        BigDecimal money = BigDecimal.ZERO.setScale(2);
        final LocalDateTime created = LocalDateTime.now();
        final Map<String, String> fields = new LinkedHashMap<>();

        String get(String k) {
            return fields.getOrDefault(k, "");
        }

        String name() {
            return !get("nickname").isEmpty() ? get("nickname") : !get("username").isEmpty() ? get("username") : "用户" + uid;
        }

        String type() {
            return get("account_type").isEmpty() ? "1" : get("account_type");
        }
    }

    /** 作品(work=true)或文章 */
    static class Item {
        boolean work;
        int id, uid;
        final LocalDateTime created = LocalDateTime.now();
        LocalDateTime updated = created;
        final Map<String, String> fields = new LinkedHashMap<>();

        String key() {
            return (work ? "w" : "a") + id;
        }

        String get(String k) {
            return fields.getOrDefault(k, "");
        }

        String title() {
            return get(work ? "work_name" : "article_title");
        }
    }

    /** 赞、收藏、访问：谁(uid，游客为0)对哪一项(key)在何时 */
    static class Mark {
        final String key;
        final int uid;
        final LocalDateTime time = LocalDateTime.now();

        Mark(String key, int uid) {
            this.key = key;
            this.uid = uid;
        }
    }

    static class Comment {
        int id, uid;
        String key, content;
        final LocalDateTime time = LocalDateTime.now();
    }

    static class Follow {
        int uid, yuid;
        final LocalDateTime time = LocalDateTime.now();
    }

    static class Msg {
        int id, send, recv;
        String content;
        boolean read;
        final LocalDateTime time = LocalDateTime.now();
        final Set<Integer> hidden = new HashSet<>();
    }

    /** 钱包记录 */
    static class Rec {
        int uid;
        final LocalDateTime time = LocalDateTime.now();
        final Map<String, String> f = new LinkedHashMap<>();
    }

    /** 充值或打赏订单：没有支付机构，下单后一直未付，直到 payOrder */
    static class Order {
        String no, workId, workType, channel;
        int uid, toUid;
        BigDecimal fee;
        boolean paid;
    }

    final String base;
    final JsonObject data;
    final JsonObject version;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final List<Mark> likes = new ArrayList<>(), collects = new ArrayList<>(), visits = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Rec> recs = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private int seq;

    Store(String base, String dataPath) throws IOException {
        this.base = base;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        version = data.getAsJsonObject("version");
    }

    int next() {
        return ++seq;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String money(BigDecimal m) {
        return m.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** 相对路径变成本服务的绝对地址 */
    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + (path.startsWith("/") ? "" : "/") + path;
    }

    String head(User u) {
        return u.get("head_url").isEmpty() ? base + "/pic/head.png" : abs(u.get("head_url"));
    }

    String pic(Item it) {
        String p = it.get(it.work ? "work_picture" : "article_pic");
        return p.isEmpty() ? base + "/pic/" + it.key() + ".png" : abs(p);
    }

    User user(String uid) {
        try {
            return users.get(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 用户名、手机或邮箱对得上的用户 */
    User byAccount(String account) {
        if (account.isEmpty()) return null;
        for (User u : users.values())
            if (account.equals(u.get("username")) || account.equals(u.get("phone")) || account.equals(u.get("email"))) return u;
        return null;
    }

    User newUser() {
        User u = new User();
        u.uid = next();
        for (String k : USER_KEYS) u.fields.put(k, "");
        u.fields.put("account_type", "1");
        u.fields.put("gender", "0");
        users.put(u.uid, u);
        return u;
    }

    String login(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.uid);
        return token;
    }

    /** 六位验证码；没有短信和邮件，写到标准输出 */
    String issueCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        System.out.println("[platform server] verification code for " + target + ": " + code);
        return code;
    }

    boolean checkCode(String target, String verify) {
        if (verify.isEmpty() || !verify.equals(codes.get(target))) return false;
        codes.remove(target);
        return true;
    }

    // ---- 计数 ----

    static int count(List<Mark> marks, String key) {
        int n = 0;
        for (Mark m : marks) if (m.key.equals(key)) n++;
        return n;
    }

    static boolean has(List<Mark> marks, String key, User u) {
        if (u == null) return false;
        for (Mark m : marks) if (m.key.equals(key) && m.uid == u.uid) return true;
        return false;
    }

    int comments(String key) {
        int n = 0;
        for (Comment c : comments) if (c.key.equals(key)) n++;
        return n;
    }

    boolean follows(User a, User b) {
        if (a == null || b == null) return false;
        for (Follow f : follows) if (f.uid == a.uid && f.yuid == b.uid) return true;
        return false;
    }

    int fans(User u) {
        int n = 0;
        for (Follow f : follows) if (f.yuid == u.uid) n++;
        return n;
    }

    /** 某人的作品(work=true)、文章(false)或全部(null)，新的在前 */
    List<Item> itemsOf(int uid, Boolean work) {
        return items.values().stream().filter(i -> i.uid == uid && (work == null || i.work == work))
                .sorted(NEWEST).collect(Collectors.toList());
    }

    List<Item> all(boolean work) {
        return items.values().stream().filter(i -> i.work == work).sorted(NEWEST).collect(Collectors.toList());
    }

    static final Comparator<Item> NEWEST = (a, b) -> b.id - a.id;

    /** 作品分类：存 code_value，显示 code_desc */
    String categoryValue(String s) {
        for (JsonElement e : data.getAsJsonArray("work_types")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code_desc").getAsString().equals(s)) return o.get("code_value").getAsString();
        }
        return s;
    }

    String categoryDesc(String s) {
        for (JsonElement e : data.getAsJsonArray("work_types")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code_value").getAsString().equals(s)) return o.get("code_desc").getAsString();
        }
        return s;
    }

    JsonArray banners() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("index_pic_url", abs(o.get("index_pic_url").getAsString()));
            out.add(o);
        }
        return out;
    }

    // ---- 共用的形状 ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** 用户资料(AccountInfo)；is_attention 相对 viewer */
    Map<String, Object> userInfo(User u, User viewer) {
        Map<String, Object> m = m("uid", String.valueOf(u.uid));
        m.putAll(u.fields);
        m.put("nickname", u.name());
        m.put("head_url", head(u));
        m.put("user_pic", abs(u.get("user_pic")));
        m.put("money", money(u.money));
        m.put("fans_count", String.valueOf(fans(u)));
        m.put("product_count", String.valueOf(itemsOf(u.uid, true).size()));
        m.put("is_attention", follows(viewer, u) ? "1" : "0");
        m.put("create_time", u.created.format(TIME));
        return m;
    }

    /** 作品或文章带上计数和观看者的赞/收藏 */
    Map<String, Object> counted(Item it, User viewer) {
        User a = users.get(it.uid);
        Map<String, Object> m = m(it.work ? "work_id" : "article_id", String.valueOf(it.id), "uid", String.valueOf(it.uid));
        m.putAll(it.fields);
        if (it.work) {
            m.put("work_picture", pic(it));
            m.put("work_category", categoryDesc(it.get("work_category")));
        } else {
            m.put("article_pic", pic(it));
        }
        m.put("username", a.name());
        m.put("head_url", head(a));
        m.put("city", a.get("city"));
        m.put("account_type", a.type());
        m.put("zan_num", count(likes, it.key()));
        m.put("coll_num", count(collects, it.key()));
        m.put("common_num", comments(it.key()));
        m.put("visit_num", count(visits, it.key()));
        m.put("is_zan", has(likes, it.key(), viewer) ? 1 : 0);
        m.put("is_coll", has(collects, it.key(), viewer) ? 1 : 0);
        m.put("create_time", it.created.format(TIME));
        m.put("update_time", it.updated.format(TIME));
        m.put("r_url", base + (it.work ? "/work/" : "/article/") + it.id + ".html");
        m.put("r_url2", base + (it.work ? "/work/" : "/article/") + it.id + ".html?share=1");
        return m;
    }

    /** 艺术家、机构：粉丝数、作品数、最多 n 件作品 */
    Map<String, Object> author(User u, User viewer, String worksKey, List<Item> works, int n) {
        List<Map<String, Object>> w = new ArrayList<>();
        for (Item it : works.subList(0, Math.min(n, works.size())))
            w.add(m("work_id", String.valueOf(it.id), "work_name", it.title(), "work_picture", pic(it)));
        int zan = 0;
        for (Item it : itemsOf(u.uid, null)) zan += count(likes, it.key());
        return m("uid", String.valueOf(u.uid), "username", u.name(), "nickname", u.name(), "head_url", head(u),
                "city", u.get("city"), "signature", u.get("signature"), "account_type", u.type(),
                "f_count", fans(u), "w_count", itemsOf(u.uid, true).size(), "zong_count", zan,
                "is_attention", follows(viewer, u) ? 1 : 0, worksKey, w);
    }

    static <T> List<T> page(List<T> all, PlatformServer.Req r, int defSize) {
        int size = r.s("size").isEmpty() && r.has("size") ? Integer.MAX_VALUE : r.i("size", defSize);
        if (size <= 0) size = Integer.MAX_VALUE;
        long from = (long) (Math.max(r.i("page", 1), 1) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    // ---- 钱包 ----

    Rec record(User u, String amount, String processType, String remark, String source, String outTradeNo) {
        Rec r = new Rec();
        r.uid = u.uid;
        r.f.put("transaction_id", String.valueOf(next()));
        r.f.put("out_trade_no", outTradeNo);
        r.f.put("amount", amount);
        r.f.put("type", amount.startsWith("-") ? "-1" : "1");
        r.f.put("process_type", processType);
        r.f.put("source", source);
        r.f.put("remark", remark);
        r.f.put("is_paid", "1");
        r.f.put("create_time", r.time.format(TIME));
        recs.add(r);
        return r;
    }

    String tradeNo() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", next());
    }

    /** 打赏：付款人到作者，各记一笔 */
    void reward(User payer, User author, BigDecimal fee, String source, String no) {
        payer.money = payer.money.subtract(fee);
        author.money = author.money.add(fee);
        record(payer, "-" + money(fee), "1", "打赏给" + author.name(), source, no);
        record(author, "+" + money(fee), "1", "收到" + payer.name() + "的打赏", source, no);
    }

    boolean payOrder(String no) {
        Order o = orders.get(no);
        if (o == null || o.paid) return false;
        o.paid = true;
        User u = users.get(o.uid), to = users.get(o.toUid);
        if (to == null) {
            u.money = u.money.add(o.fee);
            record(u, "+" + money(o.fee), "0", "充值", o.channel, no);
        } else {
            u.money = u.money.add(o.fee);
            reward(u, to, o.fee, o.channel, no);
        }
        return true;
    }

    // ---- GET 页面 ----

    String page(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        if (path.equals("/Index/User/agreement")) return html("用户协议", pages.get("agreement").getAsString());
        if (path.equals("/Api/User/artquestion")) return html("常见问题", pages.get("artquestion").getAsString());
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/(work|article)/(\\d+)\\.html").matcher(path);
        if (!m.matches()) return null;
        Item it = items.get(("work".equals(m.group(1)) ? "w" : "a") + m.group(2));
        if (it == null) return null;
        User a = users.get(it.uid);
        String text = it.work ? it.get("work_commont") : it.get("article_content");
        return html(it.title(), "<h3>" + esc(it.title()) + "</h3>"
                + "<p><a href=\"javascript:window.jsObj.headurl('{&quot;uid&quot;:&quot;" + a.uid + "&quot;}')\">"
                + esc(a.name()) + "</a> " + it.created.format(TIME) + "</p><img style=\"width:100%\" src=\"" + pic(it) + "\">"
                + (it.work ? "<p>" + esc(text) + "</p>" : text)
                + "<p><button onclick=\"window.jsObj.reward()\">打赏</button></p>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
