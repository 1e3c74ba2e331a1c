// Stand-in for the platform's server (can't be had): works and articles (publish, edit, delete, details, lists, home
// feeds, discover, search), comments, likes, collects, follows, private messages and statistics from visits.
package platformserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static platformserver.PlatformServer.expired;
import static platformserver.PlatformServer.fail;
import static platformserver.PlatformServer.ok;
import static platformserver.Store.m;

class ContentApi {

    private static final String[] WORK_KEYS = {"work_name", "work_category", "work_age", "work_width", "work_height",
            "work_price", "work_is_sell", "work_grant", "work_commont", "work_tp", "work_picture"};
    private static final String[] ARTICLE_KEYS = {"article_title", "article_title2", "article_content",
            "article_content_phone", "article_type", "article_pic"};

    static void register(Map<String, PlatformServer.Api> routes, Store s) {
        // ---- 发布、修改、删除 ----
        routes.put("work/creatework", r -> save(s, r, true, false));
        routes.put("work/editwork", r -> save(s, r, true, true));
        routes.put("article/addarticle", r -> save(s, r, false, false));
        routes.put("work/delwork", r -> delete(s, r, "w" + r.s("work_id")));
        routes.put("article/delarticle", r -> delete(s, r, "a" + r.s("article_id")));

        // ---- 详情 ----
        routes.put("work/findwork", r -> detail(s, r, "w" + r.s("work_id")));
        routes.put("article/findarticle", r -> detail(s, r, "a" + r.s("article_id")));

        // ---- 个人主页的列表(无 token) ----
        routes.put("usercenter/work", r -> {
            Store.User u = s.user(r.s("uid"));
            if (u == null) return fail("用户不存在");
            List<Store.Item> all = s.itemsOf(u.uid, true);
            if (!r.s("is_sell").isEmpty()) all.removeIf(i -> !r.s("is_sell").equals(i.get("work_is_sell")));
            return ok(m("count", String.valueOf(all.size()), "list", mine(s, Store.page(all, r, 10), r.viewer())));
        });
        routes.put("usercenter/article", r -> {
            Store.User u = s.user(r.s("uid"));
            if (u == null) return fail("用户不存在");
            List<Store.Item> all = s.itemsOf(u.uid, false);
            return ok(m("count", String.valueOf(all.size()), "list", mine(s, Store.page(all, r, 10), r.viewer())));
        });
        routes.put("usercenter/work_and_article", r -> {
            Store.User u = s.user(r.s("uid"));
            if (u == null) return fail("用户不存在");
            List<Store.Item> all = s.itemsOf(u.uid, null);
            return ok(m("count", String.valueOf(all.size()), "list", mine(s, Store.page(all, r, 10), r.viewer())));
        });

        // ---- 首页 ----
        routes.put("index/index", r -> {
            String type = r.s("data_type");
            Store.User v = r.viewer();
            List<Object> list = new ArrayList<>();
            int count;
            if ("arter".equals(type) || "organization".equals(type)) {
                String at = "arter".equals(type) ? "2" : "3";
                List<Store.User> all = s.users.values().stream().filter(u -> at.equals(u.type()))
                        .sorted(Comparator.comparingInt((Store.User u) -> -s.fans(u)).thenComparingInt(u -> -u.uid))
                        .collect(Collectors.toList());
                count = all.size();
                for (Store.User u : Store.page(all, r, 10))
                    list.add(s.author(u, v, "work_date", s.itemsOf(u.uid, true), Math.min(5, r.i("w_page", 5))));
            } else {
                List<Store.Item> all = s.all(true);
                if ("derivative".equals(type)) all.removeIf(i -> i.get("work_grant").isEmpty());
                count = all.size();
                for (Store.Item it : Store.page(all, r, 10)) {
                    Map<String, Object> m = s.counted(it, v);
                    m.put("uname", m.get("username"));
                    list.add(m);
                }
            }
            return ok(m("data_type", type, "count", count, "index_data", s.banners(), "main_index", list));
        });
        routes.put("index/articlelist", r -> {
            List<Store.Item> all = s.all(false);
            return ok(m("count", String.valueOf(all.size()), "list", counted(s, Store.page(all, r, 10), r.viewer())));
        });

        // ---- 发现 ----
        routes.put("discover/recommend", r -> {
            String type = r.s("data_type");
            LocalDateTime now = LocalDateTime.now();
            boolean byCategory = s.categoryDesc(type) != null && !s.categoryDesc(type).equals(type);
            List<Object> list = new ArrayList<>();
            List<Store.User> authors = s.users.values().stream().filter(u -> !"1".equals(u.type())).collect(Collectors.toList());
            Map<Store.User, List<Store.Item>> works = new java.util.HashMap<>();
            for (Store.User u : authors) {
                List<Store.Item> w = s.itemsOf(u.uid, true);
                if (byCategory) w.removeIf(i -> !type.equals(i.get("work_category")));
                if ("day30".equals(type)) w.removeIf(i -> i.created.isBefore(now.minusDays(30)));
                works.put(u, w);
            }
            if ("topsix".equals(type)) {
                authors.sort(Comparator.comparingInt((Store.User u) -> -s.fans(u)).thenComparingInt(u -> -u.uid));
                authors = authors.subList(0, Math.min(60, authors.size()));
            } else if ("today".equals(type)) {
                authors.removeIf(u -> works.get(u).isEmpty());
                authors.sort(Comparator.comparingLong((Store.User u) -> -likesSince(s, u, now.toLocalDate().atStartOfDay()))
                        .thenComparingInt(u -> -works.get(u).get(0).id));
            } else {
                authors.removeIf(u -> works.get(u).isEmpty());
                authors.sort(Comparator.comparingInt(u -> -works.get(u).get(0).id));
            }
            for (Store.User u : Store.page(authors, r, 10))
                list.add(s.author(u, r.viewer(), "data_work", works.get(u), Math.min(5, r.i("w_page", 5))));
            return ok(list);
        });
        routes.put("discover/findwrok", r -> {
            List<Store.Item> all = s.all(true);
            if ("onhot".equals(r.s("work_type")))
                all.sort(Comparator.comparingInt((Store.Item i) -> -(Store.count(s.likes, i.key()) + Store.count(s.collects, i.key())
                        + s.comments(i.key()) + Store.count(s.visits, i.key()))).thenComparingInt(i -> -i.id));
            return ok(counted(s, Store.page(all, r, 10), r.viewer()));
        });
        routes.put("discover/workcell", r -> {
            List<Store.Item> all = s.all(true);
            String cat = s.categoryValue(r.s("work_category"));
            all.removeIf(i -> !"2".equals(i.get("work_is_sell"))
                    || (!cat.isEmpty() && !cat.equals(i.get("work_category")))
                    || !in(r.s("work_size"), Math.max(num(i.get("work_width")), num(i.get("work_height"))))
                    || !in(r.s("work_price"), num(i.get("work_price")))
                    || !in(r.s("work_age"), num(i.get("work_age"))));
            return ok(m("count", all.size(), "list", counted(s, Store.page(all, r, 10), r.viewer())));
        });
        routes.put("discover/derivative", r -> {
            List<Store.Item> all = s.all(true);
            all.removeIf(i -> i.get("work_grant").isEmpty());
            List<Object> list = new ArrayList<>();
            for (Store.Item it : Store.page(all, r, 10)) {
                Map<String, Object> m = s.counted(it, r.viewer());
                m.put("signature", s.users.get(it.uid).get("signature"));
                list.add(m);
            }
            return ok(list);
        });
        routes.put("discover/findarticle", r -> {
            List<Store.Item> all = s.all(false);
            if (!r.s("article_type").isEmpty()) all.removeIf(i -> !r.s("article_type").equals(i.get("article_type")));
            List<Map<String, Object>> list = counted(s, Store.page(all, r, 10), r.viewer());
            for (Map<String, Object> m : list) m.put("realname", m.get("username"));
            return ok(list);
        });
        routes.put("discover/findall", r -> {
            String key = r.s("key").toLowerCase();
            List<Object> list = new ArrayList<>();
            if (!key.isEmpty()) {
                for (Store.User u : s.users.values())
                    if (u.name().toLowerCase().contains(key))
                        list.add(m("type", "type", "sid", String.valueOf(u.uid), "nickname", u.name(), "img", s.head(u), "account_type", u.type()));
                for (Store.Item it : s.all(true))
                    if (it.title().toLowerCase().contains(key))
                        list.add(m("type", "work", "sid", String.valueOf(it.id), "nickname", it.title(), "img", s.pic(it), "account_type", ""));
                for (Store.Item it : s.all(false))
                    if (it.title().toLowerCase().contains(key))
                        list.add(m("type", "art", "sid", String.valueOf(it.id), "nickname", it.title(), "img", s.pic(it), "account_type", ""));
            }
            return ok(m("key", r.s("key"), "count", String.valueOf(list.size()), "list", Store.page(list, r, 10)));
        });

        // ---- 评论 ----
        routes.put("article/artcommon", r -> commentList(s, r, "a" + r.s("article_id")));
        routes.put("work/work_comment_list", r -> commentList(s, r, "w" + r.s("work_id")));
        routes.put("article/addcommonet", r -> addComment(s, r, "a" + r.s("article_id")));
        routes.put("work/addcommonet", r -> addComment(s, r, "w" + r.s("work_id")));

        // ---- 赞、收藏 ----
        routes.put("work/addworkzan", r -> mark(s, r, s.likes, "w" + r.s("work_id"), true));
        routes.put("work/delworkzan", r -> mark(s, r, s.likes, "w" + r.s("work_id"), false));
        routes.put("article/articlezan", r -> mark(s, r, s.likes, "a" + r.s("article_id"), true));
        routes.put("article/delarticlezan", r -> mark(s, r, s.likes, "a" + r.s("article_id"), false));
        routes.put("total/usercoll", r -> mark(s, r, s.collects, ("2".equals(r.s("type")) ? "a" : "w") + r.s("wa_id"), true));
        routes.put("total/delcoll", r -> mark(s, r, s.collects, ("2".equals(r.s("type")) ? "a" : "w") + r.s("wa_id"), false));
        routes.put("collect/index", r -> {
            if (r.me == null) return expired();
            List<Object> list = new ArrayList<>();
            for (Store.Item it : marked(s, s.collects, r.me, !"2".equals(r.s("type")), r)) {
                Map<String, Object> c = s.counted(it, r.me);
                list.add(m("uid", String.valueOf(it.uid), "username", c.get("username"), "head_url", c.get("head_url"),
                        "account_type", c.get("account_type"), "type", it.work ? "1" : "2", "work_id", String.valueOf(it.id),
                        "work_name", it.title(), "work_name_title", it.get("article_title2"), "work_picture", s.pic(it),
                        "work_category", it.work ? c.get("work_category") : "", "work_age", it.get("work_age"),
                        "work_price", it.get("work_price"), "work_is_sell", it.get("work_is_sell"),
                        "zan_num", String.valueOf(c.get("zan_num")), "coll_num", String.valueOf(c.get("coll_num")),
                        "is_zan", String.valueOf(c.get("is_zan")), "create_time", c.get("create_time")));
            }
            return ok(m("list", list));
        });
        routes.put("discover/mypraise", r -> {
            if (r.me == null) return expired();
            boolean work = !"article".equals(r.s("type"));
            int total = marked(s, s.likes, r.me, work, null).size();
            List<Object> list = new ArrayList<>();
            for (Store.Item it : marked(s, s.likes, r.me, work, r)) {
                Map<String, Object> c = s.counted(it, r.me);
                c.put("nickname", c.get("username"));
                c.put("work_id", String.valueOf(it.id));
                for (String k : new String[]{"zan_num", "coll_num", "is_coll", "is_zan", "common_num", "visit_num"})
                    c.put(k, String.valueOf(c.get(k)));
                list.add(c);
            }
            return ok(m("count", String.valueOf(total), "list", list));
        });

        // ---- 关注 ----
        routes.put("discover/attention", r -> follow(s, r, true));
        routes.put("discover/delattention", r -> follow(s, r, false));
        routes.put("fans/index", r -> {
            if (r.me == null) return expired();
            int me = r.me.uid;
            Set<Integer> ids = new LinkedHashSet<>();
            for (Store.Follow f : reversed(s.follows)) {
                Store.User other = s.users.get(f.uid == me ? f.yuid : f.uid);
                if (f.uid != me && f.yuid != me) continue;
                boolean mine = f.uid == me, mutual = mine ? s.follows(other, r.me) : s.follows(r.me, other);
                String t = r.s("type");
                if ("1".equals(t) && mine || "2".equals(t) && !mine || "3".equals(t) && mutual) ids.add(other.uid);
            }
            String name = r.s("name").toLowerCase();
            List<Object> all = new ArrayList<>();
            for (int id : ids) {
                Store.User u = s.users.get(id);
                if (name.isEmpty() || u.name().toLowerCase().contains(name))
                    all.add(m("uid", String.valueOf(id), "nickname", u.name(), "head_url", s.head(u), "account_type", u.type()));
            }
            return ok(m("count", String.valueOf(all.size()), "list", Store.page(all, r, 10)));
        });

        // ---- 私信 ----
        routes.put("message/sendmsg", r -> {
            if (r.me == null) return expired();
            Store.User to = s.user(r.s("receive_id"));
            if (to == null) return fail("用户不存在");
            if (to == r.me) return fail("不能给自己发私信");
            if (r.s("content").isEmpty()) return fail("请输入内容");
            Store.Msg msg = new Store.Msg();
            msg.id = s.next();
            msg.send = r.me.uid;
            msg.recv = to.uid;
            msg.content = r.s("content");
            s.msgs.add(msg);
            return ok("发送成功", chat(s, msg));
        });
        routes.put("message/history", r -> {
            if (r.me == null) return expired();
            Store.User other = s.user(r.s("receive_id"));
            if (other == null) return fail("用户不存在");
            List<Object> list = new ArrayList<>();
            for (Store.Msg msg : reversed(s.msgs)) {
                boolean between = msg.send == r.me.uid && msg.recv == other.uid || msg.send == other.uid && msg.recv == r.me.uid;
                if (!between || msg.hidden.contains(r.me.uid)) continue;
                if (msg.recv == r.me.uid) msg.read = true;
                list.add(chat(s, msg));
            }
            // 聊天记录的页数从 0 起：聊天界面依次请求 0、1、2…
            int size = r.i("size", 15), from = Math.max(r.i("page", 0), 0) * size;
            return ok(from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        });
        routes.put("message/index", r -> {
            if (r.me == null) return expired();
            boolean read = "1".equals(r.s("type"));
            List<Object> list = new ArrayList<>();
            for (Store.Msg msg : reversed(s.msgs)) {
                if (msg.recv != r.me.uid || msg.hidden.contains(r.me.uid) || msg.read != read) continue;
                Store.User from = s.users.get(msg.send);
                list.add(m("msg_id", String.valueOf(msg.id), "type", 3, "uid", String.valueOf(from.uid), "nickname", from.name(),
                        "head_url", s.head(from), "content", msg.content, "create_time", msg.time.format(Store.TIME)));
            }
            return ok(m("count", String.valueOf(list.size()), "list", Store.page(list, r, 10)));
        });
        routes.put("message/delete_message", r -> hide(s, r));
        routes.put("message/del_history_message", r -> hide(s, r));
        routes.put("message/contact", r -> {
            if (r.me == null) return expired();
            Set<Integer> ids = new LinkedHashSet<>();
            for (Store.Follow f : s.follows) {
                if (f.uid == r.me.uid) ids.add(f.yuid);
                if (f.yuid == r.me.uid) ids.add(f.uid);
            }
            List<Object> list = new ArrayList<>();
            for (int id : ids) {
                Store.User u = s.users.get(id);
                list.add(m("uid", String.valueOf(id), "nickname", u.name(), "username", u.get("username"), "head_url", s.head(u),
                        "account_type", u.type(), "fans_count", String.valueOf(s.fans(u)),
                        "product_count", String.valueOf(s.itemsOf(id, true).size())));
            }
            return ok(list);
        });

        // ---- 统计 ----
        routes.put("total/total", r -> r.me == null ? expired() : ok(statistics(s, r.me)));
        routes.put("total/workarticle", r -> {
            if (r.me == null) return expired();
            List<Store.Item> all = s.itemsOf(r.me.uid, null);
            LocalDate today = LocalDate.now();
            List<Object> list = new ArrayList<>();
            for (Store.Item it : Store.page(all, r, 10)) {
                Map<String, Object> m = m("work_id", String.valueOf(it.id), "work_name", it.title(), "work", it.work ? "1" : "2",
                        "uid", String.valueOf(it.uid), "create_time", it.created.format(Store.TIME),
                        "visit_num", String.valueOf(Store.count(s.visits, it.key())),
                        "today_visit_num", String.valueOf(s.visits.stream().filter(v -> v.key.equals(it.key()) && v.time.toLocalDate().equals(today)).count()),
                        "zan_num", String.valueOf(Store.count(s.likes, it.key())), "common_num", String.valueOf(s.comments(it.key())));
                for (String[] t : new String[][]{{"y", "2"}, {"o", "3"}, {"c", "1"}}) {
                    m.put(t[0] + "_zan", String.valueOf(s.likes.stream().filter(l -> l.key.equals(it.key()) && typeOf(s, l.uid).equals(t[1])).count()));
                    m.put(t[0] + "_common", String.valueOf(s.comments.stream().filter(c -> c.key.equals(it.key()) && typeOf(s, c.uid).equals(t[1])).count()));
                }
                list.add(m);
            }
            return ok(m("count", String.valueOf(all.size()), "list", list));
        });
    }

    // ---- 作品、文章 ----

    private static PlatformServer.Ans save(Store s, PlatformServer.Req r, boolean work, boolean edit) {
        if (r.me == null) return expired();
        if (work && "1".equals(r.me.type())) return fail("收藏家不能发布作品，请先认证为艺术家或机构");
        Store.Item it;
        if (edit) {
            it = s.items.get((work ? "w" : "a") + r.s(work ? "work_id" : "article_id"));
            if (it == null) return fail(work ? "作品不存在" : "文章不存在");
            if (it.uid != r.me.uid) return fail("只能修改自己的" + (work ? "作品" : "文章"));
        } else {
            it = new Store.Item();
            it.work = work;
            it.uid = r.me.uid;
            for (String k : work ? WORK_KEYS : ARTICLE_KEYS) it.fields.put(k, "");
            if (work) it.fields.put("work_is_sell", "1");
            if (work) it.fields.put("work_tp", "0");
        }
        if (r.has("work_hight") && !r.has("work_height")) r.params.put("work_height", r.s("work_hight"));
        for (String k : work ? WORK_KEYS : ARTICLE_KEYS) if (r.has(k)) it.fields.put(k, r.s(k));
        if (work) it.fields.put("work_category", s.categoryValue(it.get("work_category")));
        List<String> pics = new ArrayList<>();
        for (String part : r.files.keySet()) pics.add(AccountApi.save(s, r, part));
        if (!pics.isEmpty()) {
            it.fields.put(work ? "work_picture" : "article_pic", pics.get(0));
            if (work) it.fields.put("work_tp", pics.size() > 1 ? "1" : "0");
        }
        if (it.title().isEmpty()) return fail(work ? "请输入作品名称" : "请输入文章标题");
        if (work && it.get("work_picture").isEmpty()) return fail("请上传作品图片");
        if (work && !it.get("work_price").isEmpty() && num(it.get("work_price")) < 0) return fail("请输入正确的价格");
        if (!edit) {
            it.id = s.next();
            s.items.put(it.key(), it);
        }
        it.updated = LocalDateTime.now();
        List<String> data = new ArrayList<>();
        data.add(String.valueOf(it.id));
        data.addAll(pics);
        return ok(edit ? "修改成功" : "发布成功", data);
    }

    private static PlatformServer.Ans delete(Store s, PlatformServer.Req r, String key) {
        if (r.me == null) return expired();
        Store.Item it = s.items.get(key);
        if (it == null) return fail("内容不存在或已删除");
        if (it.uid != r.me.uid) return fail("只能删除自己发布的内容");
        s.items.remove(key);
        Predicate<Store.Mark> of = mk -> mk.key.equals(key);
        s.likes.removeIf(of);
        s.collects.removeIf(of);
        s.visits.removeIf(of);
        s.comments.removeIf(c -> c.key.equals(key));
        return ok("删除成功", null);
    }

    private static PlatformServer.Ans detail(Store s, PlatformServer.Req r, String key) {
        Store.Item it = s.items.get(key);
        if (it == null) return fail(key.startsWith("w") ? "作品不存在" : "文章不存在");
        Store.User v = r.viewer();
        s.visits.add(new Store.Mark(key, v == null ? 0 : v.uid));
        Map<String, Object> m = s.counted(it, v);
        if (it.work) {
            m.put("is_check", 1);
            m.put("work_is_sell", (int) Math.max(0, num(it.get("work_is_sell"))));
            m.put("work_tp", (int) Math.max(0, num(it.get("work_tp"))));
        } else if (it.get("article_content_phone").isEmpty()) {
            m.put("article_content_phone", it.get("article_content"));
        }
        return ok(m);
    }

    /** 用户中心列表：MyWork、MyArticle、WorkOrArticle 的字段，计数是字符串 */
    private static List<Object> mine(Store s, List<Store.Item> items, Store.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Item it : items) {
            Map<String, Object> m = s.counted(it, viewer);
            m.put("author_name", m.get("username"));
            m.put("type", it.work ? "1" : "2");
            m.put("work_hight", it.get("work_height"));
            m.put("url", m.get("r_url"));
            if (!it.work) {
                m.put("work_id", String.valueOf(it.id));
                m.put("work_name", it.title());
                m.put("work_desc", it.get("article_title2"));
                m.put("work_picture", m.get("article_pic"));
            }
            m.put("is_collect", String.valueOf(m.get("is_coll")));
            for (String k : new String[]{"zan_num", "coll_num", "common_num", "visit_num", "is_zan", "is_coll"})
                m.put(k, String.valueOf(m.get(k)));
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, Object>> counted(Store s, List<Store.Item> items, Store.User viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Item it : items) list.add(s.counted(it, viewer));
        return list;
    }

    // ---- 评论、赞、收藏、关注、私信 ----

    private static PlatformServer.Ans commentList(Store s, PlatformServer.Req r, String key) {
        if (!s.items.containsKey(key)) return fail("内容不存在或已删除");
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : reversed(s.comments)) if (c.key.equals(key)) list.add(comment(s, c));
        return ok(Store.page(list, r, 15));
    }

    private static PlatformServer.Ans addComment(Store s, PlatformServer.Req r, String key) {
        if (r.me == null) return expired();
        if (!s.items.containsKey(key)) return fail("内容不存在或已删除");
        if (r.s("content").isEmpty()) return fail("请输入评论内容");
        Store.Comment c = new Store.Comment();
        c.id = s.next();
        c.uid = r.me.uid;
        c.key = key;
        c.content = r.s("content");
        s.comments.add(c);
        return ok("评论成功", comment(s, c));
    }

    private static Map<String, Object> comment(Store s, Store.Comment c) {
        Store.User u = s.users.get(c.uid);
        return m("a_id", String.valueOf(c.id), "uid", String.valueOf(c.uid), "username", u.name(), "head_url", s.head(u),
                "content", c.content, "create_time", c.time.format(Store.TIME), "time", c.time.format(Store.TIME));
    }

    private static PlatformServer.Ans mark(Store s, PlatformServer.Req r, List<Store.Mark> marks, String key, boolean add) {
        if (r.me == null) return expired();
        Store.Item it = s.items.get(key);
        if (it == null) return fail("内容不存在或已删除");
        boolean had = Store.has(marks, key, r.me);
        if (add && !had) marks.add(new Store.Mark(key, r.me.uid));
        if (!add) marks.removeIf(mk -> mk.key.equals(key) && mk.uid == r.me.uid);
        boolean zan = marks == s.likes;
        return ok(add ? (zan ? "点赞成功" : "收藏成功") : (zan ? "已取消点赞" : "已取消收藏"),
                m(zan ? "zan_num" : "coll_num", String.valueOf(Store.count(marks, key))));
    }

    /** 某人赞过或收藏过的作品/文章，最近的在前；r 为 null 时不分页 */
    private static List<Store.Item> marked(Store s, List<Store.Mark> marks, Store.User u, boolean work, PlatformServer.Req r) {
        List<Store.Item> list = new ArrayList<>();
        for (Store.Mark mk : reversed(marks)) {
            Store.Item it = s.items.get(mk.key);
            if (mk.uid == u.uid && it != null && it.work == work) list.add(it);
        }
        return r == null ? list : Store.page(list, r, 10);
    }

    private static PlatformServer.Ans follow(Store s, PlatformServer.Req r, boolean add) {
        // 粉丝列表和个人主页的调用只带 uid 不带 token
        Store.User me = r.me != null ? r.me : s.user(r.s("uid"));
        if (me == null) return expired();
        Store.User other = s.user(r.s("yuid"));
        if (other == null) return fail("用户不存在");
        if (other == me) return fail("不能关注自己");
        if (add && !s.follows(me, other)) {
            Store.Follow f = new Store.Follow();
            f.uid = me.uid;
            f.yuid = other.uid;
            s.follows.add(f);
        }
        if (!add) s.follows.removeIf(f -> f.uid == me.uid && f.yuid == other.uid);
        return ok(add ? "关注成功" : "已取消关注", m("f_count", String.valueOf(s.fans(other))));
    }

    private static Map<String, Object> chat(Store s, Store.Msg msg) {
        Store.User a = s.users.get(msg.send), b = s.users.get(msg.recv);
        return m("msg_id", String.valueOf(msg.id), "send_id", String.valueOf(a.uid), "receive_id", String.valueOf(b.uid),
                "content", msg.content, "create_time", msg.time.format(Store.TIME), "send_realname", a.name(),
                "send_head_url", s.head(a), "receive_realname", b.name(), "receive_head_url", s.head(b));
    }

    /** 删除私信：只对自己隐藏 */
    private static PlatformServer.Ans hide(Store s, PlatformServer.Req r) {
        if (r.me == null) return expired();
        for (Store.Msg msg : s.msgs)
            if (String.valueOf(msg.id).equals(r.s("msg_id")) && (msg.send == r.me.uid || msg.recv == r.me.uid)) {
                msg.hidden.add(r.me.uid);
                return ok("删除成功", null);
            }
        return fail("消息不存在");
    }

    // ---- 统计 ----

    private static Map<String, Object> statistics(Store s, Store.User u) {
        Set<String> mine = s.itemsOf(u.uid, null).stream().map(Store.Item::key).collect(Collectors.toSet());
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        String[] day = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String[] num1 = new String[7], num2 = new String[7];
        for (int i = 0; i < 7; i++) {
            LocalDate d1 = monday.minusDays(7 - i), d2 = monday.plusDays(i);
            num1[i] = String.valueOf(s.visits.stream().filter(v -> mine.contains(v.key) && v.time.toLocalDate().equals(d1)).count());
            num2[i] = String.valueOf(s.visits.stream().filter(v -> mine.contains(v.key) && v.time.toLocalDate().equals(d2)).count());
        }
        List<Store.Mark> likes = s.likes.stream().filter(l -> mine.contains(l.key)).collect(Collectors.toList());
        List<Store.Comment> comments = s.comments.stream().filter(c -> mine.contains(c.key)).collect(Collectors.toList());
        Map<String, Object> d1 = new java.util.LinkedHashMap<>(), d2 = new java.util.LinkedHashMap<>();
        for (Object[] p : new Object[][]{{"today", 0}, {"week", 6}, {"month", 29}}) {
            LocalDate from = today.minusDays((Integer) p[1]);
            d1.put("z_" + p[0], String.valueOf(likes.stream().filter(l -> !l.time.toLocalDate().isBefore(from)).count()));
            d1.put("c_" + p[0], String.valueOf(comments.stream().filter(c -> !c.time.toLocalDate().isBefore(from)).count()));
        }
        d2.put("total_zan", String.valueOf(likes.size()));
        d2.put("total_common", String.valueOf(comments.size()));
        for (String[] t : new String[][]{{"y", "2"}, {"o", "3"}, {"c", "1"}}) {
            d2.put(t[0] + "_zan", String.valueOf(likes.stream().filter(l -> typeOf(s, l.uid).equals(t[1])).count()));
            d2.put(t[0] + "_common", String.valueOf(comments.stream().filter(c -> typeOf(s, c.uid).equals(t[1])).count()));
        }
        long visitCount = s.visits.stream().filter(v -> mine.contains(v.key)).count();
        return m("timed", Store.now(), "visit_count", String.valueOf(visitCount), "create_time", u.created.format(Store.TIME),
                "line_data", m("day", day, "num1", num1, "num2", num2), "user_data1", d1, "user_data2", d2);
    }

    private static String typeOf(Store s, int uid) {
        Store.User u = s.users.get(uid);
        return u == null ? "" : u.type();
    }

    private static long likesSince(Store s, Store.User u, LocalDateTime since) {
        Set<String> mine = s.itemsOf(u.uid, true).stream().map(Store.Item::key).collect(Collectors.toSet());
        return s.likes.stream().filter(l -> mine.contains(l.key) && !l.time.isBefore(since)).count();
    }

    // ---- 小工具 ----

    private static <T> List<T> reversed(List<T> l) {
        List<T> out = new ArrayList<>(l);
        java.util.Collections.reverse(out);
        return out;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 筛选区间 "a-b"、"a-"、"-b"；空为不限 */
    private static boolean in(String range, double v) {
        if (range.isEmpty()) return true;
        if (v < 0) return false;
        String[] p = range.split("-", -1);
        double lo = p[0].isEmpty() ? Double.NEGATIVE_INFINITY : num(p[0]);
        double hi = p.length < 2 || p[1].isEmpty() ? Double.POSITIVE_INFINITY : num(p[1]);
        return v >= lo && v < hi;
    }
}
