// Stand-in for the platform's server (can't be had): one HTTP process on 127.0.0.1 that holds its state in memory,
// answers every /Api endpoint the app calls with {"code","msg","data"}, and serves pictures, uploads and pages by GET.
package platformserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PlatformServer {

    /** 一个接口：由请求算出应答 */
    interface Api {
        Ans call(Req r) throws Exception;
    }

    /** 应答信封 {"code":…,"msg":…,"data":…} */
    static final class Ans {
        final int code;
        final String msg;
        final Object data;

        Ans(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static Ans ok(Object data) {
        return new Ans(200, "操作成功", data);
    }

    static Ans ok(String msg, Object data) {
        return new Ans(200, msg, data);
    }

    static Ans fail(String msg) {
        return new Ans(400, msg, null);
    }

    static Ans expired() {
        return new Ans(500, "登录已失效，请重新登录", null);
    }

    /** 请求参数：JSON、表单、multipart 与查询串合在一起 */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        Store.User me;
        Store store;

        String s(String k) {
            String v = params.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        int i(String k, int d) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        /** 浏览接口的观看者：有效 token 的用户，否则 uid 参数的用户，否则游客(null) */
        Store.User viewer() {
            return me != null ? me : store.user(s("uid"));
        }
    }

    private static final Map<Integer, PlatformServer> RUNNING = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int[] PICTURE_COLORS = {0x5C6BC0, 0x26A69A, 0xFFA726, 0xAB47BC, 0x8D6E63, 0x42A5F5, 0x9CCC65, 0xEC407A};
    static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final HttpServer http;
    private final int port;
    final Store store;
    private final Map<String, Api> routes = new HashMap<>();

    private PlatformServer(int port) throws IOException {
        this.port = port;
        this.store = new Store("http://127.0.0.1:" + port,
                System.getProperty("platform.data", "stubs/server/platform-data.json"));
        AccountApi.register(routes, store);
        ContentApi.register(routes, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
    }

    /** 在该端口起服务；已在跑就返回同一个 */
    public static synchronized PlatformServer start(int port) {
        PlatformServer s = RUNNING.get(port);
        if (s == null) {
            try {
                s = new PlatformServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start platform server on port " + port, e);
            }
            RUNNING.put(port, s);
        }
        return s;
    }

    public void stop() {
        synchronized (PlatformServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        int port = 18089;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            String url = System.getProperty("platform.url", "");
            int colon = url.lastIndexOf(':');
            if (colon > 5) port = Integer.parseInt(url.substring(colon + 1).replaceAll("/.*", ""));
        }
        start(port);
        System.out.println("platform server on http://127.0.0.1:" + port);
    }

    /** 测试用：最近发给该手机号或邮箱的验证码(没有则 null) */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return store.codes.get(phoneOrEmail);
        }
    }

    /** 测试用：把一笔未支付的订单(充值或打赏)标为已支付并入账；没有这笔未付订单则 false */
    public boolean payOrder(String outTradeNo) {
        synchronized (store) {
            return store.payOrder(outTradeNo);
        }
    }

    /** 测试用：该用户最近一笔订单的单号(没有则 null) */
    public String lastOrder(String uid) {
        synchronized (store) {
            String no = null;
            for (Store.Order o : store.orders.values()) if (String.valueOf(o.uid).equals(uid)) no = o.no;
            return no;
        }
    }

    /** 测试用：收到的意见反馈(uid 是带 token 提交的用户，匿名为空) */
    public java.util.List<Map<String, String>> feedback() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.feedback);
        }
    }

    /** 测试用：发布一个新版本(Version/upgrade 的应答) */
    public void release(String versionNum, String versionCont, String type) {
        synchronized (store) {
            store.version.addProperty("version_num", versionNum);
            store.version.addProperty("version_cont", versionCont);
            store.version.addProperty("type", type);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Req r = new Req();
            r.store = store;
            parseForm(ex.getRequestURI().getRawQuery(), r);
            if (path.startsWith("/Api/") && !path.equals("/Api/User/artquestion")) {
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
                Ans a;
                synchronized (store) {
                    a = dispatch(path.substring(5), r);
                }
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("code", a.code);
                env.put("msg", a.msg);
                env.put("data", a.data);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] out;
            String type = "text/html; charset=utf-8";
            if (path.startsWith("/pic/")) {
                // 图片不读 store：在锁外生成，不挡住其他请求
                send(ex, 200, "image/png", picture(path));
                return;
            }
            synchronized (store) {
                if (path.startsWith("/uploads/") && store.files.containsKey(path.substring(9))) {
                    out = store.files.get(path.substring(9));
                    type = store.fileTypes.get(path.substring(9));
                } else if (path.startsWith("/download/")) {
                    out = APK;
                    type = "application/vnd.android.package-archive";
                } else {
                    String html = store.page(path);
                    out = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /pic/ 下的图片：160×120 的纯色 PNG，颜色随地址而定，轮播图、头像、各个作品互相分得开 */
    static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                PICTURE_COLORS[Math.floorMod(path.hashCode(), PICTURE_COLORS.length)]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Ans dispatch(String name, Req r) throws Exception {
        Api api = routes.get(name.toLowerCase());
        if (api == null) return new Ans(404, "接口不存在: " + name, null);
        String token = r.s("token");
        if (!token.isEmpty()) {
            r.me = store.users.get(store.tokens.get(token));
            // token 不认识：会话过期；这个列表的调用方不判空，data 给空数组
            if (r.me == null) return new Ans(500, expired().msg, name.equalsIgnoreCase("Discover/findwrok") ? new Object[0] : null);
        }
        return api.call(r);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    private static void parseForm(String raw, Req r) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(String type, byte[] body, Req r) {
        if (body.length == 0) return;
        String ct = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), body, r);
        } else if (ct.contains("json") || text.trim().startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // 不是 JSON 就当没有参数
            }
        } else {
            parseForm(text, r);
        }
    }

    private static void parseMultipart(String boundary, byte[] b, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = next - 2;
            byte[] content = java.util.Arrays.copyOfRange(b, from, Math.max(from, to));
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, file);
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
