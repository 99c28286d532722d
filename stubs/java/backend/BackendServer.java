/*
 * Stand-in for the gajipro backend (which can't be had here): a small in-memory HTTP server that answers the
 * app's 53 Retrofit calls (50 POST paths under /api/) from state built up by earlier requests, stores and serves
 * uploaded files, and prints SMS codes to System.out instead of sending them. Only the JDK and Gson are used.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class BackendServer {
    static final int PAGE_SIZE = 20;
    static final long CODE_TTL_SECONDS = 600;
    static final int OK = 200, BAD = 400, NO_LOGIN = 401, DYNAMIC_GONE = 1606;

    // ---------------------------------------------------------------- config (public: tests change version_code)
    public static class AppVersion {
        public int force_update = 0;
        public String update_desc = "修复已知问题";
        public int version_code = 1;
        public String version_name = "1.0";
        public String apk_url = "/apk/gajipro.apk";
    }

    public static class Splash {
        public String splash_img = "/static/splash.jpg";
        public String splash_url = "/static/adver.html";
    }

    public static class AppConfig {
        public int id = 1;
        public int is_circle = 1;
        public int is_video = 1;
        public int is_enable = 1;
        public String about_url = "/static/about.html";
        public String roul_url = "/static/rule.html";
        public String link_url = "/static/about.html";
        public String default_theme = "default";
        public AppVersion appversion = new AppVersion();
        public Splash splash = new Splash();
    }

    /** The answer of /api/index/config_info; change it freely (e.g. {@code config.appversion.version_code = 2}). */
    public final AppConfig config = new AppConfig();

    // ---------------------------------------------------------------- state
    static class User {
        String userId, phone, password, name, headIcon = "", bgImage = "", signInfo = "";
        int sex = 1, pubnum;
        final Set<String> following = new LinkedHashSet<>(), fans = new LinkedHashSet<>(), circles = new LinkedHashSet<>();
    }

    static class Post {
        String id, userId, content, circleId;
        List<String> imgs;
        Map<String, Object> address;
        long ctime;
        boolean deleted;
        final Set<String> likers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String id, postId, userId, content;
        long ctime;
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String id, commentId, userId, replyUserId, content;
        long ctime;
    }

    static class Circle {
        String id, cateId, name, desc, img;
        final Set<String> members = new LinkedHashSet<>();
    }

    static class Video {
        String id, title, desc, img, video;
        long ctime;
        final List<VideoComment> comments = new ArrayList<>();
    }

    static class VideoComment {
        String id, videoId, userId, content;
        long ctime;
    }

    static class Notice {
        int type;
        String toUserId, postId, refId, content;
        final List<String> actors = new ArrayList<>();
        long ctime;
        boolean read;
    }

    static class SysMsg {
        String toUserId, content;
        int type;
        long ctime;
    }

    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    static class Asset {
        final String type;
        final byte[] data;
        Asset(String type, byte[] data) { this.type = type; this.data = data; }
    }

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    private final Map<String, User> users = new LinkedHashMap<>();          // user_id -> user
    private final Map<String, String> phones = new HashMap<>();             // phone -> user_id
    private final Map<String, String> sessions = new HashMap<>();           // uid -> user_id
    private final Map<String, String[]> codes = new HashMap<>();            // phone|from -> {code, expiry seconds}
    private final Map<String, String> lastCodes = new HashMap<>();          // phone -> last code printed
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new HashMap<>();
    private final Map<String, Reply> replies = new HashMap<>();
    private final Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
    private final Map<String, Circle> circles = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, VideoComment> videoComments = new HashMap<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> posters = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<SysMsg> sysMsgs = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, Asset> assets = new HashMap<>();               // path -> served file

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private long seq = 0;
    private int nextUserId = 10001;
    private HttpServer http;

    // ---------------------------------------------------------------- public API
    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new RuntimeException("cannot bind 127.0.0.1:" + port, e);
        }
        s.seed();
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The last SMS code generated for this phone (what the console printed), or null. */
    public synchronized String smsCode(String phone) { return lastCodes.get(phone); }

    /** The reports received so far (/api/dynamic/report), oldest first. */
    public synchronized List<Map<String, Object>> reports() { return new ArrayList<>(reports); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + s.url());
    }

    // ---------------------------------------------------------------- seed (only what no endpoint can create)
    private void seed() {
        long now = now();
        String[][] cates = {{"1", "兴趣"}, {"2", "生活"}, {"3", "运动"}};
        for (String[] c : cates) categories.put(c[0], obj("id", c[0], "name", c[1]));
        String[][] cs = {
                {"1", "1", "摄影", "分享你镜头里的世界"},
                {"2", "1", "读书", "好书推荐与读后感"},
                {"3", "2", "美食", "吃遍大街小巷"},
                {"4", "2", "旅行", "在路上的故事"},
                {"5", "3", "跑步", "每天五公里"},
                {"6", "3", "篮球", "约球、看球、聊球"}};
        for (String[] c : cs) {
            Circle circle = new Circle();
            circle.id = c[0];
            circle.cateId = c[1];
            circle.name = c[2];
            circle.desc = c[3];
            circle.img = "/static/circle" + c[0] + ".png";
            circles.put(circle.id, circle);
            assets.put(circle.img, new Asset("image/png", PNG));
        }
        banners.add(obj("id", "1", "title", "欢迎来到嘎集", "img", "/static/banner1.png", "url", "/static/adver.html",
                "share_url", "/static/adver.html", "desc", "发现身边有趣的人和事"));
        String[][] vs = {{"1", "城市夜景", "延时摄影：城市的夜晚"}, {"2", "周末骑行", "沿着河岸骑行一小时"}};
        for (String[] v : vs) {
            Video video = new Video();
            video.id = v[0];
            video.title = v[1];
            video.desc = v[2];
            video.img = "/static/video" + v[0] + ".png";
            video.video = "/static/video" + v[0] + ".mp4";
            video.ctime = now;
            videos.put(video.id, video);
            assets.put(video.img, new Asset("image/png", PNG));
        }
        posters.add(obj("img", "/static/poster1.png", "title", "邀请好友一起来嘎集", "url", "/static/about.html"));
        posters.add(obj("img", "/static/poster2.png", "title", "嘎集：身边的圈子", "url", "/static/about.html"));
        for (String p : new String[]{"/static/banner1.png", "/static/poster1.png", "/static/poster2.png"}) {
            assets.put(p, new Asset("image/png", PNG));
        }
        assets.put("/static/splash.jpg", new Asset("image/png", PNG));
        html("/static/rule.html", "用户隐私协议", "本应用仅在提供服务所必需的范围内使用你的信息。");
        html("/static/about.html", "关于嘎集", "嘎集：发现身边有趣的人和事。");
        html("/static/adver.html", "嘎集", "欢迎使用嘎集。");
    }

    private void html(String path, String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        assets.put(path, new Asset("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)));
    }

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    // ---------------------------------------------------------------- HTTP plumbing
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                    Asset a = assets.get(path);
                    if (a == null) {
                        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, a.type, a.data);
                    }
                    return;
                }
                if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith("/api/")) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> f = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), f);
                String ctype = ex.getRequestHeaders().getFirst("Content-Type");
                List<Part> parts = new ArrayList<>();
                if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    for (Part p : multipart(body, ctype)) {
                        if (p.filename != null) parts.add(p);
                        else f.put(p.name, unquote(new String(p.data, StandardCharsets.UTF_8)));
                    }
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), f);
                }
                Map<String, Object> env = new LinkedHashMap<>();
                try {
                    Object data = route(path, f, parts);
                    if (data == NOT_FOUND) {
                        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    env.put("code", OK);
                    env.put("msg", "ok");
                    env.put("data", data);
                } catch (ApiError e) {
                    env.put("code", e.code);
                    env.put("msg", e.getMessage());
                    env.put("data", null);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (data.length == 0 ? -1 : data.length));
        if (!head && data.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(BAD, "请求格式错误");
        }
    }

    /** Retrofit's @PartMap with a JSON converter sends strings JSON-quoted ("abc"); strip that. */
    private static String unquote(String v) {
        return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    static List<Part> multipart(byte[] body, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = unquote(p.substring(9).trim());
        }
        if (boundary == null || boundary.isEmpty()) throw new ApiError(BAD, "请求格式错误");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new ApiError(BAD, "请求格式错误");
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2;                                                      // CRLF after the delimiter
            int end = indexOf(body, next, pos);
            int sep = indexOf(body, blank, pos);
            if (end < 0 || sep < 0 || sep > end) throw new ApiError(BAD, "请求格式错误");
            Part part = new Part();
            for (String line : new String(body, pos, sep - pos, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-type")) part.contentType = value;
                if (name.equals("content-disposition")) {
                    for (String attr : value.split(";")) {
                        attr = attr.trim();
                        if (attr.startsWith("name=")) part.name = unquote(attr.substring(5));
                        if (attr.startsWith("filename=")) part.filename = unquote(attr.substring(9));
                    }
                }
            }
            part.data = Arrays.copyOfRange(body, sep + blank.length, end);
            if (part.name != null) parts.add(part);
            pos = end + next.length;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers
    static final Object NOT_FOUND = new Object();

    static long now() { return System.currentTimeMillis() / 1000; }

    private String newId() { return String.valueOf(++seq); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static ApiError fail(String msg) { return new ApiError(BAD, msg); }

    static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    static int pageOf(Map<String, String> f) {
        try {
            return Math.max(1, Integer.parseInt(str(f, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static <T> List<T> page(List<T> all, Map<String, String> f) {
        int size = PAGE_SIZE;
        try {
            if (!str(f, "limit").isEmpty()) size = Math.max(1, Math.min(100, Integer.parseInt(str(f, "limit"))));
        } catch (NumberFormatException ignored) {
            // keep the default page size
        }
        int from = (pageOf(f) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        Collections.reverse(list);
        return list;
    }

    /** The current user when {@code uid} names a live session, else null (anonymous). */
    private User viewer(Map<String, String> f) {
        String userId = sessions.get(str(f, "uid"));
        return userId == null ? null : users.get(userId);
    }

    /** The current user, required: writes without a valid {@code uid} get 401. */
    private User me(Map<String, String> f) {
        User u = viewer(f);
        if (u == null) throw new ApiError(NO_LOGIN, "请先登录");
        return u;
    }

    private User userArg(Map<String, String> f) {
        User u = users.get(str(f, "user_id"));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Post postArg(Map<String, String> f) {
        Post p = posts.get(str(f, "dynamic_id"));
        if (p == null || p.deleted) throw new ApiError(DYNAMIC_GONE, "动态不存在或已被删除");
        return p;
    }

    private Circle circleArg(Map<String, String> f) {
        Circle c = circles.get(str(f, "circle_id"));
        if (c == null) throw fail("圈子不存在");
        return c;
    }

    private Video videoArg(Map<String, String> f) {
        Video v = videos.get(str(f, "video_id"));
        if (v == null) throw fail("视频不存在");
        return v;
    }

    private String content(Map<String, String> f, String emptyMsg) {
        String c = str(f, "content");
        if (c.isEmpty()) throw fail(emptyMsg);
        if (c.length() > 1000) throw fail("内容太长了");
        return c;
    }

    // ---------------------------------------------------------------- JSON views
    private Map<String, Object> userJson(User u, User viewer) {
        return obj("user_id", u.userId, "name", u.name, "head_icon", u.headIcon, "bg_image", u.bgImage, "sex", u.sex,
                "sign_info", u.signInfo, "follownum", u.following.size(), "fansnum", u.fans.size(), "pubnum", u.pubnum,
                "isfollow", viewer != null && viewer.following.contains(u.userId) ? 1 : 0,
                "isfans", viewer != null && u.following.contains(viewer.userId) ? 1 : 0);
    }

    private List<Map<String, Object>> usersJson(Iterable<String> userIds, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : userIds) out.add(userJson(users.get(id), viewer));
        return out;
    }

    private Map<String, Object> circleJson(Circle c, User viewer) {
        return obj("circle_id", c.id, "name", c.name, "desc", c.desc, "img", c.img, "join_num", c.members.size(),
                "is_join", viewer != null && c.members.contains(viewer.userId) ? 1 : 0);
    }

    private List<Map<String, Object>> circlesJson(List<Circle> list, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Circle c : list) out.add(circleJson(c, viewer));
        return out;
    }

    private Map<String, Object> postJson(Post p, User viewer) {
        Circle c = p.circleId == null ? null : circles.get(p.circleId);
        return obj("id", p.id, "content", p.content, "imgs", p.imgs == null ? null : new ArrayList<>(p.imgs),
                "user", userJson(users.get(p.userId), viewer), "circle", c == null ? null : circleJson(c, viewer),
                "address", p.address, "likes", p.likers.size(),
                "islike", viewer != null && p.likers.contains(viewer.userId) ? 1 : 0,
                "reviews", p.comments.size(), "ctime", p.ctime);
    }

    private List<Map<String, Object>> postsJson(List<Post> list, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : list) out.add(postJson(p, viewer));
        return out;
    }

    /** Live posts, newest first, that pass the filter. */
    private List<Post> livePosts(Predicate<Post> keep) {
        List<Post> out = new ArrayList<>();
        for (Post p : newestFirst(posts.values())) if (!p.deleted && keep.test(p)) out.add(p);
        return out;
    }

    private Map<String, Object> replyJson(Reply r, User viewer) {
        return obj("id", r.id, "user", userJson(users.get(r.userId), viewer),
                "reply_user", r.replyUserId == null ? null : userJson(users.get(r.replyUserId), viewer),
                "content", r.content, "ctime", r.ctime);
    }

    private Map<String, Object> commentJson(Comment c, List<Reply> shown, User viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reply r : shown) list.add(replyJson(r, viewer));
        return obj("id", c.id, "user", userJson(users.get(c.userId), viewer), "content", c.content, "ctime", c.ctime,
                "replys", c.replies.size(), "reply_list", list);
    }

    private Map<String, Object> videoJson(Video v) {
        return obj("id", v.id, "title", v.title, "desc", v.desc, "img", v.img, "video", v.video, "ctime", v.ctime);
    }

    private Map<String, Object> videoCommentJson(VideoComment c, User viewer) {
        return obj("id", c.id, "user", userJson(users.get(c.userId), viewer), "content", c.content, "ctime", c.ctime);
    }

    // ---------------------------------------------------------------- notices
    private void notify(int type, User to, User actor, Post post, String refId, String content) {
        if (to == null || to == actor) return;
        Notice n = new Notice();
        n.type = type;
        n.toUserId = to.userId;
        n.postId = post.id;
        n.refId = refId;
        n.content = content;
        n.actors.add(actor.userId);
        n.ctime = now();
        notices.add(n);
    }

    /** Likes on one post are grouped into one unread type-3 notice, latest liker first. */
    private void notifyLike(User liker, Post p) {
        User author = users.get(p.userId);
        if (author == liker) return;
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            Notice n = it.next();
            if (n.type == 3 && !n.read && n.toUserId.equals(author.userId) && n.postId.equals(p.id)) {
                it.remove();
                n.actors.remove(liker.userId);
                n.actors.add(0, liker.userId);
                n.ctime = now();
                notices.add(n);
                return;
            }
        }
        notify(3, author, liker, p, null, "");
    }

    private void unnotifyLike(User liker, Post p) {
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) {
            Notice n = it.next();
            if (n.type == 3 && n.postId.equals(p.id) && n.actors.remove(liker.userId) && n.actors.isEmpty()) it.remove();
        }
    }

    private void dropNotices(Set<String> refIds) {
        for (Iterator<Notice> it = notices.iterator(); it.hasNext(); ) if (refIds.contains(it.next().refId)) it.remove();
    }

    /** The user's notices, newest first, leaving out those whose post is gone. */
    private List<Notice> noticesOf(User u) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : newestFirst(notices)) {
            Post p = posts.get(n.postId);
            if (n.toUserId.equals(u.userId) && p != null && !p.deleted) out.add(n);
        }
        return out;
    }

    private void sysMsg(User to, int type, String content) {
        SysMsg m = new SysMsg();
        m.toUserId = to.userId;
        m.type = type;
        m.content = content;
        m.ctime = now();
        sysMsgs.add(m);
    }

    // ---------------------------------------------------------------- routing
    private Object route(String path, Map<String, String> f, List<Part> files) {
        switch (path) {
            // ---------- account
            case "/api/user/getphonecode": return getPhoneCode(f);
            case "/api/user/register": return register(f);
            case "/api/user/resetpsd": return resetPassword(f);
            case "/api/user/login": return login(f);
            case "/api/user/get_user_info": return userJson(me(f), null);
            case "/api/user/update_user_info": return updateUserInfo(f);
            case "/api/upload": return obj("src", store(me(f), single(files)));
            case "/api/upload/multi": return uploadMulti(f, files);
            case "/api/index/config_info": return config;
            // ---------- home, posters, messages
            case "/api/index/index": return home(f);
            case "/api/index/poster_list": return page(posters, f);
            case "/api/home/msg_list": return msgList(f);
            case "/api/home/unread_msg_num": return unread(f);
            case "/api/home/system_msg_list": return systemMsgList(f);
            // ---------- people
            case "/api/index/user_info": return userJson(userArg(f), viewer(f));
            case "/api/home/follow_list": return followList(viewer(f), viewer(f), true, f);
            case "/api/home/fans_list": return followList(viewer(f), viewer(f), false, f);
            case "/api/index/follow_list": return followList(userArg(f), viewer(f), true, f);
            case "/api/index/fans_list": return followList(userArg(f), viewer(f), false, f);
            case "/api/home/follow_user": return follow(f, true);
            case "/api/home/cancel_follow_user": return follow(f, false);
            case "/api/search/user": return searchUser(f);
            // ---------- posts
            case "/api/dynamic/publish": return publish(f);
            case "/api/dynamic/dynamic_info": return postJson(postArg(f), viewer(f));
            case "/api/dynamic/del": return deletePost(f);
            case "/api/dynamic/like": return like(f, true);
            case "/api/dynamic/del_like": return like(f, false);
            case "/api/dynamic/report": return report(f);
            case "/api/index/recom_dynamic_list": return postsJson(page(livePosts(p -> true), f), viewer(f));
            case "/api/home/follow_dynamic_list": return followFeed(f);
            case "/api/home/dynamic_list": return userPosts(viewer(f), f);
            case "/api/index/dynamic_list": return userPosts(userArg(f), f);
            case "/api/circle/dynamic_list": return circlePosts(f);
            // ---------- comments and replies
            case "/api/dynamic/review": return review(f);
            case "/api/dynamic/reply": return reply(f);
            case "/api/dynamic/review_list": return reviewList(f);
            case "/api/dynamic/reply_list": return replyList(f);
            case "/api/dynamic/del_review": return deleteReview(f);
            // ---------- videos
            case "/api/video/video_info": return videoJson(videoArg(f));
            case "/api/video/review_list": return videoReviewList(f);
            case "/api/video/review": return videoReview(f);
            case "/api/video/del_review": return deleteVideoReview(f);
            // ---------- circles
            case "/api/circle/cate_list": return page(new ArrayList<>(categories.values()), f);
            case "/api/circle/circle_list": return circleList(f);
            case "/api/circle/circle_info": return circleJson(circleArg(f), viewer(f));
            case "/api/circle/join": return joinCircle(f, true);
            case "/api/circle/quit": return joinCircle(f, false);
            case "/api/home/circle_list": return userCircles(viewer(f), f);
            case "/api/circle/user_circle_list": return userCircles(userArg(f), f);
            case "/api/search/circle": return searchCircle(f);
            default: return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- account
    private Object getPhoneCode(Map<String, String> f) {
        String phone = str(f, "phone"), from = str(f, "from");
        if (!phone.matches("\\d{11}")) throw fail("请输入正确的手机号");
        if (from.equals("1") && phones.containsKey(phone)) throw fail("该手机号已注册");
        if (from.equals("0") && !phones.containsKey(phone)) throw fail("该手机号未注册");
        if (!from.equals("1") && !from.equals("0")) throw fail("参数错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + from, new String[]{code, String.valueOf(now() + CODE_TTL_SECONDS)});
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    /** Checks and uses up the code issued for (phone, from). */
    private void useCode(String phone, String from, String code) {
        String[] issued = codes.get(phone + "|" + from);
        if (issued == null || !issued[0].equals(code)) throw fail("验证码错误");
        codes.remove(phone + "|" + from);
        if (Long.parseLong(issued[1]) < now()) throw fail("验证码已过期，请重新获取");
    }

    private static String password(Map<String, String> f) {
        String pwd = str(f, "password");
        if (pwd.length() < 6) throw fail("密码不能小于6位");
        return pwd;
    }

    private Object register(Map<String, String> f) {
        String phone = str(f, "username");
        if (!phone.matches("\\d{11}")) throw fail("请输入正确的手机号");
        if (phones.containsKey(phone)) throw fail("该手机号已注册");
        String pwd = password(f);
        useCode(phone, "1", str(f, "code"));
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = pwd;
        u.name = "用户" + phone.substring(7);
        users.put(u.userId, u);
        phones.put(phone, u.userId);
        sysMsg(u, 1, "欢迎加入嘎集！快去发布你的第一条动态吧。");
        return null;
    }

    private Object resetPassword(Map<String, String> f) {
        String phone = str(f, "username");
        User u = users.get(phones.get(phone));
        if (u == null) throw fail("该手机号未注册");
        String pwd = password(f);
        useCode(phone, "0", str(f, "code"));
        u.password = pwd;
        return null;
    }

    private Object login(Map<String, String> f) {
        User u = users.get(phones.get(str(f, "username")));
        if (u == null || !u.password.equals(f.get("password"))) throw fail("手机号或密码错误");
        byte[] token = new byte[16];
        random.nextBytes(token);
        StringBuilder uid = new StringBuilder();
        for (byte b : token) uid.append(String.format("%02x", b & 0xff));
        sessions.put(uid.toString(), u.userId);
        Map<String, Object> json = obj("uid", uid.toString());
        json.putAll(userJson(u, null));
        return json;
    }

    private Object updateUserInfo(Map<String, String> f) {
        User u = me(f);
        boolean changed = false;
        if (f.containsKey("name")) {
            String name = str(f, "name");
            if (name.isEmpty() || name.codePointCount(0, name.length()) > 8) throw fail("昵称为1到8个字");
            u.name = name;
            changed = true;
        }
        if (f.containsKey("sign_info")) {
            String sign = str(f, "sign_info");
            if (sign.codePointCount(0, sign.length()) > 60) throw fail("签名不能超过60个字");
            u.signInfo = sign;
            changed = true;
        }
        if (f.containsKey("head_icon")) {
            if (str(f, "head_icon").isEmpty()) throw fail("头像不能为空");
            u.headIcon = str(f, "head_icon");
            changed = true;
        }
        if (f.containsKey("bg_image")) {
            if (str(f, "bg_image").isEmpty()) throw fail("背景图不能为空");
            u.bgImage = str(f, "bg_image");
            changed = true;
        }
        if (f.containsKey("sex")) {
            if (!str(f, "sex").equals("1") && !str(f, "sex").equals("2")) throw fail("性别参数错误");
            u.sex = Integer.parseInt(str(f, "sex"));
            changed = true;
        }
        if (!changed) throw fail("请输入修改的参数");
        return userJson(u, null);
    }

    // ---------------------------------------------------------------- uploads
    private static Part single(List<Part> files) {
        for (Part p : files) if ("file".equals(p.name)) return p;
        throw fail("请选择要上传的文件");
    }

    private Object uploadMulti(Map<String, String> f, List<Part> files) {
        User u = me(f);
        List<String> src = new ArrayList<>();
        for (Part p : files) if ("file[]".equals(p.name) || "file".equals(p.name)) src.add(store(u, p));
        if (src.isEmpty()) throw fail("请选择要上传的图片");
        return obj("src", src);
    }

    private String store(User owner, Part p) {
        if (p.data.length == 0) throw fail("上传的文件是空的");
        String ext = "bin";
        String name = p.filename == null ? "" : p.filename.toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.substring(dot + 1).matches("[a-z0-9]{1,5}")) ext = name.substring(dot + 1);
        String path = "/uploads/" + owner.userId + "-" + newId() + "." + ext;
        assets.put(path, new Asset(typeOf(ext), p.data));
        return path;
    }

    static String typeOf(String ext) {
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- home, messages
    private Object home(Map<String, String> f) {
        User v = viewer(f);
        List<Circle> hot = new ArrayList<>(circles.values());
        hot.sort(Comparator.comparingInt((Circle c) -> -c.members.size()));
        List<Map<String, Object>> vids = new ArrayList<>();
        for (Video video : videos.values()) vids.add(videoJson(video));
        List<Post> latest = livePosts(p -> true);
        return obj("banner", banners, "circle", circlesJson(hot.subList(0, Math.min(8, hot.size())), v),
                "video", vids, "dynamic", postsJson(latest.subList(0, Math.min(10, latest.size())), v));
    }

    private Object msgList(Map<String, String> f) {
        User u = viewer(f);
        if (u == null) return new ArrayList<>();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Notice> mine = noticesOf(u);
        for (Notice n : page(mine, f)) {
            out.add(obj("type", n.type, "ctime", n.ctime, "user", usersJson(n.actors, u),
                    "dynamic", postJson(posts.get(n.postId), u), "content", n.content));
        }
        if (pageOf(f) == 1) for (Notice n : mine) n.read = true;
        return out;
    }

    private Object unread(Map<String, String> f) {
        User u = viewer(f);
        int num = 0;
        if (u != null) for (Notice n : noticesOf(u)) if (!n.read) num++;
        return obj("num", num);
    }

    private Object systemMsgList(Map<String, String> f) {
        User u = viewer(f);
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) return out;
        List<SysMsg> mine = new ArrayList<>();
        for (SysMsg m : newestFirst(sysMsgs)) if (m.toUserId.equals(u.userId)) mine.add(m);
        for (SysMsg m : page(mine, f)) out.add(obj("type", m.type, "ctime", m.ctime, "content", m.content));
        return out;
    }

    // ---------------------------------------------------------------- people
    /** Whom {@code of} follows (following=true) or who follows {@code of}; newest first; flags relative to viewer. */
    private Object followList(User of, User viewer, boolean following, Map<String, String> f) {
        if (of == null) return new ArrayList<>();
        return usersJson(page(newestFirst(following ? of.following : of.fans), f), viewer);
    }

    private Object follow(Map<String, String> f, boolean on) {
        User me = me(f), target = userArg(f);
        if (on) {
            if (me == target) throw fail("不能关注自己");
            if (!me.following.add(target.userId)) throw fail("已经关注过了");
            target.fans.add(me.userId);
        } else {
            if (!me.following.remove(target.userId)) throw fail("还没有关注该用户");
            target.fans.remove(me.userId);
        }
        return null;
    }

    private Object searchUser(Map<String, String> f) {
        String kw = str(f, "keyword").toLowerCase(Locale.ROOT);
        List<String> hits = new ArrayList<>();
        if (!kw.isEmpty()) {
            for (User u : users.values()) {
                if (u.name.toLowerCase(Locale.ROOT).contains(kw) || u.userId.equals(kw)) hits.add(u.userId);
            }
        }
        return usersJson(page(hits, f), viewer(f));
    }

    // ---------------------------------------------------------------- posts
    private Object publish(Map<String, String> f) {
        User u = me(f);
        String text = str(f, "content");
        List<String> imgs = new ArrayList<>();
        for (String s : str(f, "imgs").split(",")) if (!s.trim().isEmpty()) imgs.add(s.trim());
        if (text.isEmpty() && imgs.isEmpty()) throw fail("还是写点东西吧～");
        if (imgs.size() > 9) throw fail("最多上传9张图片");
        if (text.length() > 2000) throw fail("内容太长了");
        Post p = new Post();
        if (!str(f, "circle_id").isEmpty()) p.circleId = circleArg(f).id;
        String[] geo = {"prov", "city", "town", "address", "latitude", "longitude"};
        for (String key : geo) {
            if (str(f, key).isEmpty()) continue;
            p.address = obj("prov", str(f, "prov"), "city", str(f, "city"), "town", str(f, "town"),
                    "address", str(f, "address"), "latitude", coord(f, "latitude"), "longitude", coord(f, "longitude"));
            break;
        }
        p.id = newId();
        p.userId = u.userId;
        p.content = text;
        p.imgs = imgs.isEmpty() ? null : imgs;
        p.ctime = now();
        posts.put(p.id, p);
        u.pubnum++;
        return postJson(p, u);
    }

    private static Double coord(Map<String, String> f, String key) {
        if (str(f, key).isEmpty()) return null;
        try {
            return Double.valueOf(str(f, key));
        } catch (NumberFormatException e) {
            throw fail("位置信息不正确");
        }
    }

    private Object deletePost(Map<String, String> f) {
        User u = me(f);
        Post p = postArg(f);
        if (!p.userId.equals(u.userId)) throw fail("只能删除自己的动态");
        p.deleted = true;
        u.pubnum--;
        return null;
    }

    private Object like(Map<String, String> f, boolean on) {
        User u = me(f);
        Post p = postArg(f);
        if (on) {
            if (!p.likers.add(u.userId)) throw fail("已经点过赞了");
            notifyLike(u, p);
        } else {
            if (!p.likers.remove(u.userId)) throw fail("还没有点赞");
            unnotifyLike(u, p);
        }
        return null;
    }

    private Object report(Map<String, String> f) {
        User u = me(f);
        Post p = postArg(f);
        String reviewId = str(f, "review_id");
        if (!reviewId.isEmpty()) {
            Comment c = comments.get(reviewId);
            Reply r = replies.get(reviewId);
            if ((c == null || !c.postId.equals(p.id)) && (r == null || !comments.get(r.commentId).postId.equals(p.id))) {
                throw fail("评论不存在");
            }
        }
        reports.add(obj("user_id", u.userId, "dynamic_id", p.id, "review_id", reviewId.isEmpty() ? null : reviewId,
                "content", str(f, "content"), "ctime", now()));
        return null;
    }

    private Object followFeed(Map<String, String> f) {
        User v = viewer(f);
        if (v == null) return new ArrayList<>();
        return postsJson(page(livePosts(p -> v.following.contains(p.userId)), f), v);
    }

    private Object userPosts(User of, Map<String, String> f) {
        if (of == null) return new ArrayList<>();
        return postsJson(page(livePosts(p -> p.userId.equals(of.userId)), f), viewer(f));
    }

    private Object circlePosts(Map<String, String> f) {
        Circle c = circleArg(f);
        return postsJson(page(livePosts(p -> c.id.equals(p.circleId)), f), viewer(f));
    }

    // ---------------------------------------------------------------- comments and replies
    private Object review(Map<String, String> f) {
        User u = me(f);
        Post p = postArg(f);
        Comment c = new Comment();
        c.id = newId();
        c.postId = p.id;
        c.userId = u.userId;
        c.content = content(f, "还是说点什么吧～");
        c.ctime = now();
        p.comments.add(c);
        comments.put(c.id, c);
        notify(4, users.get(p.userId), u, p, c.id, c.content);
        return commentJson(c, c.replies, u);
    }

    /** The live comment named by review_id (1606 when its post is gone). */
    private Comment commentArg(Map<String, String> f) {
        Comment c = comments.get(str(f, "review_id"));
        if (c == null) throw fail("评论不存在或已被删除");
        Post p = posts.get(c.postId);
        if (p.deleted) throw new ApiError(DYNAMIC_GONE, "动态不存在或已被删除");
        return c;
    }

    private Object reply(Map<String, String> f) {
        User u = me(f);
        if (!str(f, "dynamic_id").isEmpty()) postArg(f);
        Comment c = commentArg(f);
        if (!str(f, "dynamic_id").isEmpty() && !c.postId.equals(str(f, "dynamic_id"))) throw fail("评论不存在或已被删除");
        Reply target = null;
        if (!str(f, "reply_id").isEmpty()) {
            target = replies.get(str(f, "reply_id"));
            if (target == null || !target.commentId.equals(c.id)) throw fail("回复不存在或已被删除");
        }
        Reply r = new Reply();
        r.id = newId();
        r.commentId = c.id;
        r.userId = u.userId;
        r.replyUserId = target == null ? null : target.userId;
        r.content = content(f, "还是说点什么吧～");
        r.ctime = now();
        c.replies.add(r);
        replies.put(r.id, r);
        notify(5, users.get(target == null ? c.userId : target.userId), u, posts.get(c.postId), r.id, r.content);
        return replyJson(r, u);
    }

    private Object reviewList(Map<String, String> f) {
        User v = viewer(f);
        Post p = postArg(f);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : page(newestFirst(p.comments), f)) {
            out.add(commentJson(c, c.replies.subList(0, Math.min(2, c.replies.size())), v));
        }
        return out;
    }

    private Object replyList(Map<String, String> f) {
        Comment c = commentArg(f);
        return commentJson(c, page(c.replies, f), viewer(f));
    }

    private Object deleteReview(Map<String, String> f) {
        User u = me(f);
        String id = str(f, "review_id");
        Comment c = comments.get(id);
        Reply r = replies.get(id);
        if (c == null && r == null) throw fail("评论不存在或已被删除");
        Comment owner = c != null ? c : comments.get(r.commentId);
        if (posts.get(owner.postId).deleted) throw new ApiError(DYNAMIC_GONE, "动态不存在或已被删除");
        if (!(c != null ? c.userId : r.userId).equals(u.userId)) throw fail("只能删除自己的评论");
        Set<String> gone = new LinkedHashSet<>();
        gone.add(id);
        if (c != null) {
            posts.get(c.postId).comments.remove(c);
            comments.remove(c.id);
            for (Reply each : c.replies) {
                replies.remove(each.id);
                gone.add(each.id);
            }
        } else {
            owner.replies.remove(r);
            replies.remove(r.id);
        }
        dropNotices(gone);
        return null;
    }

    // ---------------------------------------------------------------- videos
    private Object videoReviewList(Map<String, String> f) {
        User v = viewer(f);
        List<Map<String, Object>> out = new ArrayList<>();
        for (VideoComment c : page(newestFirst(videoArg(f).comments), f)) out.add(videoCommentJson(c, v));
        return out;
    }

    private Object videoReview(Map<String, String> f) {
        User u = me(f);
        Video v = videoArg(f);
        VideoComment c = new VideoComment();
        c.id = newId();
        c.videoId = v.id;
        c.userId = u.userId;
        c.content = content(f, "请输入评论内容");
        c.ctime = now();
        v.comments.add(c);
        videoComments.put(c.id, c);
        return videoCommentJson(c, u);
    }

    private Object deleteVideoReview(Map<String, String> f) {
        User u = me(f);
        VideoComment c = videoComments.get(str(f, "review_id"));
        if (c == null) throw fail("评论不存在或已被删除");
        if (!c.userId.equals(u.userId)) throw fail("只能删除自己的评论");
        videos.get(c.videoId).comments.remove(c);
        videoComments.remove(c.id);
        return null;
    }

    // ---------------------------------------------------------------- circles
    private Object circleList(Map<String, String> f) {
        String cate = str(f, "cate_id");
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles.values()) if (cate.isEmpty() || cate.equals(c.cateId)) list.add(c);
        return circlesJson(page(list, f), viewer(f));
    }

    private Object joinCircle(Map<String, String> f, boolean join) {
        User u = me(f);
        Circle c = circleArg(f);
        if (join) {
            if (!c.members.add(u.userId)) throw fail("已经加入该圈子了");
            u.circles.add(c.id);
        } else {
            if (!c.members.remove(u.userId)) throw fail("你还没有加入该圈子");
            u.circles.remove(c.id);
        }
        return circleJson(c, u);
    }

    /** Circles {@code of} has joined, latest first; is_join relative to the viewer. */
    private Object userCircles(User of, Map<String, String> f) {
        if (of == null) return new ArrayList<>();
        List<Circle> list = new ArrayList<>();
        for (String id : newestFirst(of.circles)) list.add(circles.get(id));
        return circlesJson(page(list, f), viewer(f));
    }

    private Object searchCircle(Map<String, String> f) {
        String kw = str(f, "keyword").toLowerCase(Locale.ROOT);
        List<Circle> hits = new ArrayList<>();
        if (!kw.isEmpty()) {
            for (Circle c : circles.values()) {
                if (c.name.toLowerCase(Locale.ROOT).contains(kw) || c.desc.toLowerCase(Locale.ROOT).contains(kw)) hits.add(c);
            }
        }
        return circlesJson(page(hits, f), viewer(f));
    }
}
