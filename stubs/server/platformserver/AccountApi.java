// Stand-in for the platform's server (can't be had): accounts (codes, register, login, three-party, profile, password,
// binding), uploads, artist applications, wallet (balance, records, withdraw, reward, unpaid orders), catalogues,
// feedback and version check.
package platformserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static platformserver.PlatformServer.expired;
import static platformserver.PlatformServer.fail;
import static platformserver.PlatformServer.ok;
import static platformserver.Store.m;

class AccountApi {

    private static final java.util.regex.Pattern PASSWORD = java.util.regex.Pattern.compile("[A-Za-z0-9]{6,16}");
    private static final String[] THREE = {"", "wx_openid", "qq_openid", "sina_openid"};

    static void register(Map<String, PlatformServer.Api> routes, Store s) {
        // ---- 验证码 ----
        routes.put("user/sendsms", r -> sendCode(s, r, r.s("username"), r.s("username").matches("1\\d{10}"), "请输入正确的手机号"));
        routes.put("user/sendmail", r -> sendCode(s, r, r.s("email"), r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "请输入正确的邮箱"));

        // ---- 注册、登录 ----
        routes.put("user/register", r -> {
            String name = r.s("username");
            boolean mail = "1".equals(r.s("type"));
            if (name.isEmpty()) return fail("请输入手机号或邮箱");
            if (!PASSWORD.matcher(r.s("password")).matches()) return fail("密码为6-16位字母或数字");
            if (s.byAccount(name) != null) return fail("该账号已注册");
            if (!s.checkCode(name, r.s("verify"))) return fail("验证码错误");
            Store.User u = s.newUser();
            u.fields.put("username", name);
            u.fields.put(mail ? "email" : "phone", name);
            u.fields.put("reg_type", "4");
            u.password = r.s("password");
            return ok("注册成功", m("uid", String.valueOf(u.uid)));
        });
        routes.put("user/login", r -> {
            Store.User u = s.byAccount(r.s("username"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) return fail("用户名或密码错误");
            return ok("登录成功", withToken(s, u));
        });
        routes.put("user/three", r -> {
            int type = r.i("reg_type", 0);
            String openid = r.s("openid");
            if (type < 1 || type > 3 || openid.isEmpty()) return fail("第三方登录失败");
            Store.User u = null;
            for (Store.User x : s.users.values()) if (openid.equals(x.get(THREE[type]))) u = x;
            if (u == null) {
                u = s.newUser();
                u.fields.put("nickname", r.s("nickname"));
                u.fields.put("head_url", r.s("head_url"));
                u.fields.put("gender", r.s("gender").isEmpty() ? "0" : r.s("gender"));
                u.fields.put("reg_type", String.valueOf(type));
                u.fields.put("openid", openid);
                u.fields.put(THREE[type], openid);
            }
            return ok("登录成功", withToken(s, u));
        });
        routes.put("user/logout", r -> {
            if (r.me == null) return expired();
            s.tokens.remove(r.s("token"));
            return ok("已退出登录", null);
        });

        // ---- 资料 ----
        routes.put("user/userinfo", r -> {
            Store.User viewer = s.user(r.s("uid"));
            Store.User u = r.s("other_uid").isEmpty() ? viewer : s.user(r.s("other_uid"));
            if (u == null) return fail("用户不存在");
            return ok(s.userInfo(u, viewer));
        });
        routes.put("user/userset", r -> {
            if (r.me == null) return expired();
            for (String k : new String[]{"nickname", "address", "birthday", "card_front", "card_reverse", "city", "domain",
                    "gender", "head_url", "introduction", "realname", "signature", "two_code_url"})
                if (r.has(k)) r.me.fields.put(k, r.s(k));
            return ok("修改成功", s.userInfo(r.me, r.me));
        });
        routes.put("user/updatepwd", r -> {
            if (r.me == null) return expired();
            if (!r.me.password.equals(r.s("password"))) return fail("原密码错误");
            if (!PASSWORD.matcher(r.s("password_new")).matches()) return fail("密码为6-16位字母或数字");
            if (!r.s("password_new").equals(r.s("confirm_password_new"))) return fail("两次输入的新密码不一致");
            r.me.password = r.s("password_new");
            return ok("修改成功", null);
        });
        routes.put("user/forgetpassword", r -> {
            Store.User u = s.byAccount(r.s("username"));
            if (u == null) return fail("该账号未注册");
            if (!PASSWORD.matcher(r.s("password")).matches()) return fail("密码为6-16位字母或数字");
            if (!s.checkCode(r.s("username"), r.s("verify"))) return fail("验证码错误");
            u.password = r.s("password");
            return ok("修改成功", null);
        });

        // ---- 绑定 ----
        routes.put("user/bindthree", r -> {
            if (r.me == null) return expired();
            int type = r.i("reg_type", 0);
            if (type < 1 || type > 3 || r.s("openid").isEmpty()) return fail("绑定失败");
            for (Store.User x : s.users.values())
                if (x != r.me && r.s("openid").equals(x.get(THREE[type]))) return fail("该账号已被其他用户绑定");
            r.me.fields.put(THREE[type], r.s("openid"));
            return ok("绑定成功", s.userInfo(r.me, r.me));
        });
        routes.put("user/unbindthree", r -> {
            if (r.me == null) return expired();
            int type = r.i("reg_type", 0);
            if (type < 1 || type > 3 || r.me.get(THREE[type]).isEmpty()) return fail("尚未绑定该账号");
            if (r.me.password.isEmpty() && String.valueOf(type).equals(r.me.get("reg_type")))
                return fail("请先绑定手机或邮箱并设置密码");
            r.me.fields.put(THREE[type], "");
            return ok("解绑成功", s.userInfo(r.me, r.me));
        });
        routes.put("user/bindmobile", r -> bind(s, r, "phone", true));
        routes.put("user/unbindmobile", r -> bind(s, r, "phone", false));
        routes.put("user/bindemail", r -> bind(s, r, "email", true));
        routes.put("user/unbindemail", r -> bind(s, r, "email", false));

        // ---- 认证申请与上传 ----
        routes.put("user/get_mechanism_type", r -> ok(m("list", s.data.get("organization_types"))));
        routes.put("user/apply", r -> {
            if (r.me == null) return expired();
            String type = r.s("account_type");
            if (!"2".equals(type) && !"3".equals(type)) return fail("请选择认证类型");
            if (r.s("card_front").isEmpty() || r.s("card_reverse").isEmpty()) return fail("请上传身份证正反面照片");
            if ("3".equals(type) && (r.s("business_license_front").isEmpty() || r.s("account_type_detail").isEmpty()))
                return fail("请选择机构类型并上传营业执照");
            // 没有审核人：申请即通过
            r.me.fields.put("account_type", type);
            r.me.fields.put("account_type_detail", r.s("account_type_detail"));
            r.me.fields.put("apply_status", "1");
            for (String k : new String[]{"email", "phone", "introduction", "card_front", "card_reverse"})
                if (!r.s(k).isEmpty()) r.me.fields.put(k, r.s(k));
            if (!r.s("business_license_front").isEmpty()) r.me.fields.put("business_license", r.s("business_license_front"));
            return ok("提交成功", s.userInfo(r.me, r.me));
        });
        routes.put("uploadsimg/uploadimg", r -> {
            if (r.me == null) return expired();
            if (!r.files.containsKey("file")) return fail("请选择图片");
            String url = save(s, r, "file");
            if ("1".equals(r.s("type"))) r.me.fields.put("head_url", url);
            return ok("上传成功", m("url", url));
        });

        // ---- 钱包 ----
        routes.put("user/money", r -> r.me == null ? expired() : ok(s.userInfo(r.me, r.me)));
        routes.put("useraccount/withdraw", r -> {
            if (r.me == null) return expired();
            BigDecimal fee = yuan(r.s("money"));
            if (fee == null) return fail("请输入正确的金额");
            if (r.s("name").isEmpty() || r.s("username").isEmpty()) return fail("请输入支付宝账号和姓名");
            if (fee.compareTo(r.me.money) > 0) return fail("余额不足");
            r.me.money = r.me.money.subtract(fee);
            s.record(r.me, "-" + Store.money(fee), "2", "提现到支付宝 " + r.s("username"), "支付宝", s.tradeNo());
            return ok("提现申请已提交", m("money", Store.money(r.me.money)));
        });
        routes.put("reward/wallet_pay", r -> {
            if (r.me == null) return expired();
            BigDecimal fee = yuan(r.s("total_fee"));
            Store.User to = s.user(r.s("to_uid"));
            if (fee == null) return fail("请输入正确的金额");
            if (to == null) return fail("作者不存在");
            if (to == r.me) return fail("不能打赏自己");
            if (fee.compareTo(r.me.money) > 0) return fail("余额不足");
            s.reward(r.me, to, fee, "钱包", s.tradeNo());
            return ok("打赏成功", m("money", Store.money(r.me.money)));
        });
        routes.put("order/orderreq", r -> {
            Object o = order(s, r, "微信", true);
            if (!(o instanceof Store.Order)) return (PlatformServer.Ans) o;
            Store.Order ord = (Store.Order) o;
            // Unlike a WeChat Pay app-payment answer, the appid here is a fixed value and the
            // prepayid is this store's own order number rather than one issued by WeChat. There is
            // also no package field, and sign is only the hex hash code of the order number, not a
            // signature computed over these fields with a merchant key.
            return ok(m("appid", "wx00000000platform", "partnerid", r.s("mch_id"), "prepayid", ord.no,
                    "noncestr", Long.toHexString(s.random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString(ord.no.hashCode())));
        });
        routes.put("alipayapp/pay", r -> {
            Object o = order(s, r, "支付宝", false);
            if (!(o instanceof Store.Order)) return (PlatformServer.Ans) o;
            Store.Order ord = (Store.Order) o;
            // Alipay's app payment takes a signed order string, but this one carries no sign or
            // sign_type field. The order is only recorded in this store and stays unpaid.
            return ok(m("data", "out_trade_no=\"" + ord.no + "\"&subject=\"" + r.s("subject") + "\"&body=\"" + r.s("body")
                    + "\"&total_fee=\"" + Store.money(ord.fee) + "\""));
        });
        routes.put("user/transaction", r -> {
            if (r.me == null) return expired();
            String from = r.s("start_time").replaceAll("\\D", ""), to = r.s("end_time").replaceAll("\\D", "");
            String type = r.s("type"), id = r.s("transaction_id");
            List<Map<String, String>> list = new ArrayList<>();
            for (Store.Rec rec : s.recs) {
                String day = rec.time.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                if (rec.uid != r.me.uid || (!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
                if ((type.equals("1") || type.equals("-1")) && !type.equals(rec.f.get("type"))) continue;
                if (!id.isEmpty() && !id.equals(rec.f.get("transaction_id"))) continue;
                list.add(rec.f);
            }
            Collections.reverse(list);
            return ok(m("count", String.valueOf(list.size()), "list", Store.page(list, r, 10)));
        });

        // ---- 分类目录、反馈、版本 ----
        routes.put("work/worktype", r -> ok(s.data.get("work_types")));
        routes.put("article/articletype", r -> ok(s.data.get("article_types")));
        routes.put("work/listgrant", r -> ok(s.data.get("grants")));
        routes.put("feedback/create", r -> {
            if (r.s("content").isEmpty()) return fail("请输入反馈内容");
            Map<String, String> f = new java.util.LinkedHashMap<>(r.params);
            f.remove("token");
            f.put("uid", r.me == null ? "" : String.valueOf(r.me.uid));
            f.put("create_time", Store.now());
            s.feedback.add(f);
            return ok("感谢您的反馈", null);
        });
        routes.put("version/upgrade", r -> {
            JsonObject v = s.version.deepCopy();
            if (compare(v.get("version_num").getAsString(), r.s("version_num")) <= 0) return fail("已是最新版本");
            v.addProperty("version_path", s.abs(v.get("version_path").getAsString()));
            return ok("发现新版本", v);
        });
    }

    private static PlatformServer.Ans sendCode(Store s, PlatformServer.Req r, String target, boolean valid, String wrong) {
        if (!valid) return fail(wrong);
        Store.User u = s.byAccount(target);
        // type 1：注册用，须未注册；type 0：找回密码用，须已注册；空：绑定解绑
        if ("1".equals(r.s("type")) && u != null) return fail("该账号已注册");
        if ("0".equals(r.s("type")) && u == null) return fail("该账号未注册");
        s.issueCode(target);
        return ok("验证码已发送", null);
    }

    private static Map<String, Object> withToken(Store s, Store.User u) {
        Map<String, Object> m = s.userInfo(u, u);
        m.put("token", s.login(u));
        return m;
    }

    private static PlatformServer.Ans bind(Store s, PlatformServer.Req r, String key, boolean bind) {
        if (r.me == null) return expired();
        String v = r.s(key);
        if (v.isEmpty()) return fail("请输入" + ("phone".equals(key) ? "手机号" : "邮箱"));
        if (bind) {
            Store.User other = s.byAccount(v);
            if (other != null && other != r.me) return fail("该账号已被其他用户使用");
        } else if (!v.equals(r.me.get(key))) {
            return fail("与已绑定的不一致");
        }
        if (!s.checkCode(v, r.s("verify"))) return fail("验证码错误");
        r.me.fields.put(key, bind ? v : "");
        return ok("操作成功", s.userInfo(r.me, r.me));
    }

    static String save(Store s, PlatformServer.Req r, String part) {
        String name = r.fileNames.getOrDefault(part, "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".png";
        String key = s.next() + ext;
        s.files.put(key, r.files.get(part));
        s.fileTypes.put(key, ext.equals(".png") ? "image/png" : ext.matches("\\.jpe?g") ? "image/jpeg"
                : ext.equals(".gif") ? "image/gif" : "application/octet-stream");
        return s.base + "/uploads/" + key;
    }

    /** 正的元金额，最多两位小数 */
    static BigDecimal yuan(String v) {
        try {
            BigDecimal b = new BigDecimal(v);
            return b.signum() > 0 && b.scale() <= 2 ? b.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 下单(未支付)：微信 total_fee 是分，支付宝是元；to_uid 空是充值，否则是打赏 */
    private static Object order(Store s, PlatformServer.Req r, String channel, boolean fen) {
        if (r.me == null) return expired();
        BigDecimal fee = fen ? yuan(r.s("total_fee")) == null ? null : new BigDecimal(r.s("total_fee")).movePointLeft(2)
                : yuan(r.s("total_fee"));
        if (fee == null || fee.signum() <= 0) return fail("请输入正确的金额");
        Store.User to = s.user(r.s("to_uid"));
        if (!r.s("to_uid").isEmpty() && to == null) return fail("作者不存在");
        if (to == r.me) return fail("不能打赏自己");
        Store.Order o = new Store.Order();
        o.no = s.tradeNo();
        o.uid = r.me.uid;
        o.toUid = to == null ? 0 : to.uid;
        o.fee = fee;
        o.channel = channel;
        o.workId = r.s("work_id");
        o.workType = r.s("work_type");
        s.orders.put(o.no, o);
        return o;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
