// Part of the backend stand-in (see Server.java).
// Home and hospital: index info, banners, articles and their category tree, version check and log, hospitals and
// their functions, binding a user to a hospital, and the H5 pages (article, wiki, banner, agreements, jaundice record).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers GET and POST routes on the Server in its constructor, and each route answers from the
 * seed JSON: banners, article categories and articles, hospitals, functions, growth weeks and the
 * app version. Image and file names are turned into addresses through fileUrl. Only saveLog and
 * bindHospital change state. saveLog appends to versionLogs, and bindHospital writes hospitalId
 * into the user's info, which indexInfo reads back to pick the hospital, falling back to the
 * seed's defaultHospitalId. Article pages count from 0 and hospital pages from 1. The H5 routes
 * wrap their text in a small UTF-8 HTML page with an escaped title, and article content goes in
 * unescaped.
 */
public final class Home {
    static final String SERVICE_TEXT = "欢迎使用 Yunwei。本协议是您与本应用之间关于使用胎心监护、黄疸监测、医院服务及商城等功能的约定。"
            + "您应使用本人手机号注册并妥善保管账号；监测数据仅供参考，不能替代医生诊断，如有不适请及时就医。";
    static final String PRIVACY_TEXT = "我们重视您的隐私。为提供监护服务，我们会收集您的手机号、孕育档案、宝宝信息、监测记录和位置信息（用于推荐附近医院），"
            + "仅用于向您和您绑定的医院提供服务，不会出售给第三方。您可以在“我的-设置”中注销账号，注销后数据将被删除。";

    private final Server s;
    /** The version logs the app has posted (app/versionLog/saveLog), oldest first. */
    final List<JsonObject> versionLogs = new ArrayList<>();

    Home(Server s) {
        this.s = s;
        s.get("app/index/getIndexInfo", this::indexInfo);
        s.get("app/banner/getBannerListForApp", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject b : Server.objects(s.seedArray("banners"))) {
                JsonObject o = new JsonObject();
                o.add("id", b.get("id"));
                o.addProperty("imgUrl", s.fileUrl(str(b, "imgUrl")));
                r.add(o);
            }
            return r;
        });
        s.get("app/article/getArticleHomeList", this::articleHome);
        s.get("app/articleCategory/getArticleCategoryTreeForApp", this::categoryTree);
        s.get("app/article/getArticlePageListForApp", this::articlePage);
        s.post("app/versionLog/saveLog", c -> {
            JsonObject log = c.obj().deepCopy();
            log.addProperty("createTime", java.time.LocalDateTime.now().toString());
            versionLogs.add(log);
            return "保存成功";
        });
        s.post("app/version/getNewApk", this::newApk);

        s.post("system/user/bindHospital", c -> {
            Server.User u = c.user();
            if (c.q("userId") != null && !c.q("userId").equals(u.id)) throw new Server.ApiError("用户不存在");
            if (hospital(c.q("hospitalId")) == null) throw new Server.ApiError("医院不存在");
            u.info.addProperty("hospitalId", c.q("hospitalId"));
            return "绑定成功";
        });
        s.get("app/function/getFunctionsForApp", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : Server.objects(s.seedArray("functions"))) {
                if (c.q("isShow") != null && !c.q("isShow").equals(str(f, "isShow"))) continue;
                JsonObject o = f.deepCopy();
                o.addProperty("imgUrl", s.fileUrl(str(f, "imgUrl")));
                l.add(o);
            }
            l.sort(Comparator.comparingInt(f -> f.has("sortId") ? f.get("sortId").getAsInt() : 0));
            JsonArray r = new JsonArray();
            l.forEach(r::add);
            return r;
        });
        s.get("system/hospital/getHospitalByIdForApp", c -> {
            JsonObject h = hospital(c.q("id"));
            if (h == null) throw new Server.ApiError("医院不存在");
            return hospitalVo(h);
        });
        s.get("system/hospital/getHospitalPageListForApp", this::hospitalPage);

        s.get("h5/articleDetail", c -> articlePageHtml(c.q("id")));
        s.get("h5/wikipedia", c -> articlePageHtml(c.q("id")));
        s.get("h5/appBannerDe", c -> {
            JsonObject b = find(s.seedArray("banners"), c.q("id"));
            if (b == null) return notFound();
            return html(200, "活动详情", "<img style=\"width:100%\" src=\"" + esc(s.fileUrl(str(b, "imgUrl"))) + "\">");
        });
        s.get("h5/service", c -> html(200, "用户协议", "<h3>用户协议</h3><p>" + esc(SERVICE_TEXT) + "</p>"));
        s.get("h5/privacy", c -> html(200, "隐私政策", "<h3>隐私政策</h3><p>" + esc(PRIVACY_TEXT) + "</p>"));
        s.get("h5/jaundiceRecord", c -> {
            // The page is opened in a web view with the token in the address, not in a header.
            Server.User u = c.q("token") == null ? null : s.sessions.get(c.q("token"));
            if (u == null || s.users.get(u.mobile) != u) return html(401, "解读记录", "<p>登录已过期，请重新登录</p>");
            if (c.q("id") == null) return notFound();
            return html(200, "解读记录", "<h3>黄疸监测解读</h3><p>记录编号：" + esc(c.q("id")) + "</p><p>手机号：" + esc(u.mobile) + "</p>");
        });
    }

    // ---------------------------------------------------------------- index

    private Object indexInfo(Server.Call c) {
        Server.User u = c.user();
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.addProperty("mobile", u.mobile);
        user.addProperty("nickName", u.str("nickName"));
        user.addProperty("realName", u.str("realName"));
        user.addProperty("imgUrl", s.fileUrl(u.str("imgUrl")));
        user.addProperty("pregnantStatus", u.str("pregnantStatus"));
        user.addProperty("pregnantWeekDay", Accounts.pregnantWeekDay(u));

        JsonObject r = new JsonObject();
        r.add("userInfoVo", user);
        JsonObject h = hospital(u.str("hospitalId"));
        if (h == null) h = hospital(str(s.seed, "defaultHospitalId"));
        r.add("hospitalVo", h == null ? null : hospitalVo(h));
        // The app takes a week's position in this list as its week number ("12周3天" selects entry 12), so the
        // weeks go in order.
        List<JsonObject> weeks = Server.objects(s.seedArray("growthWeeks"));
        weeks.sort(Comparator.comparingInt(w -> w.get("weeks").getAsInt()));
        JsonArray list = new JsonArray();
        weeks.forEach(w -> list.add(w.deepCopy()));
        r.add("growthFetusVoList", list);
        return r;
    }

    // ---------------------------------------------------------------- articles

    /** Published articles grouped by their own (second-level) category, in the tree's order; empty groups left out. */
    private Object articleHome(Server.Call c) {
        JsonArray r = new JsonArray();
        for (JsonObject top : Server.objects(s.seedArray("articleCategories"))) {
            for (JsonObject cat : children(top)) {
                JsonArray list = new JsonArray();
                for (JsonObject a : Server.objects(s.seedArray("articles"))) {
                    if (str(cat, "id").equals(str(a, "categoryId")) && "1".equals(str(a, "status"))) list.add(article(a));
                }
                // The app pairs titles and lists by position and skips empty lists, so an empty group would shift them.
                if (list.isEmpty()) continue;
                JsonObject g = new JsonObject();
                g.addProperty("categoryName", str(cat, "name"));
                g.add("articleList", list);
                r.add(g);
            }
        }
        return r;
    }

    private Object categoryTree(Server.Call c) {
        String id = c.q("categoryId");
        JsonArray r = new JsonArray();
        for (JsonObject top : Server.objects(s.seedArray("articleCategories"))) {
            JsonArray kids = new JsonArray();
            for (JsonObject k : children(top)) {
                if (id != null && !id.equals(str(top, "id")) && !id.equals(str(k, "id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(k, "id"));
                o.addProperty("name", str(k, "name"));
                o.addProperty("imgUrl", s.fileUrl(str(k, "imgUrl")));
                kids.add(o);
            }
            if (id != null && !id.equals(str(top, "id")) && kids.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(top, "id"));
            o.addProperty("name", str(top, "name"));
            o.add("children", kids);
            r.add(o);
        }
        return r;
    }

    private Object articlePage(Server.Call c) {
        // A category stands for itself and all its children.
        String categoryId = c.q("categoryId");
        Set<String> cats = new HashSet<>();
        if (categoryId != null) {
            cats.add(categoryId);
            for (JsonObject top : Server.objects(s.seedArray("articleCategories"))) {
                if (categoryId.equals(str(top, "id"))) children(top).forEach(k -> cats.add(str(k, "id")));
            }
        }
        String name = c.q("name"), status = c.q("status");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : Server.objects(s.seedArray("articles"))) {
            if (categoryId != null && !cats.contains(str(a, "categoryId"))) continue;
            if (name != null && (str(a, "name") == null || !str(a, "name").contains(name))) continue;
            if (status != null && !status.equals(str(a, "status"))) continue;
            l.add(article(a));
        }
        // The app counts pages from 0: it asks for startPage 0 first and takes pageNum 0 as the first page.
        int page = c.qInt("startPage", 0);
        JsonObject r = Server.page(l, page + 1, c.qInt("pageSize", 10));
        r.addProperty("pageNum", page);
        return r;
    }

    private JsonObject article(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("name", str(a, "name"));
        o.addProperty("imgUrl", s.fileUrl(str(a, "imgUrl")));
        o.addProperty("introduction", str(a, "introduction"));
        return o;
    }

    private static List<JsonObject> children(JsonObject cat) {
        return cat.has("children") ? Server.objects(cat.getAsJsonArray("children")) : new ArrayList<>();
    }

    // ---------------------------------------------------------------- version

    /** The seed version when it is newer than the posted one; otherwise no data, which the app reads as "up to date". */
    private Object newApk(Server.Call c) {
        JsonObject v = s.seed.getAsJsonObject("appVersion");
        String posted = str(c.obj(), "version");
        // Only an Android package is on offer (osType 2).
        if (v == null || (str(c.obj(), "osType") != null && !"2".equals(str(c.obj(), "osType")))) return null;
        if (posted != null && compareVersions(str(v, "version"), posted) <= 0) return null;
        JsonObject r = v.deepCopy();
        r.addProperty("apkUrl", s.fileUrl(str(v, "apkUrl")));
        return r;
    }

    /** Compares dotted versions number by number ("2.1.31" > "2.1.30", "2.10" > "2.9"). */
    static int compareVersions(String a, String b) {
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

    // ---------------------------------------------------------------- hospitals

    JsonObject hospital(String id) {
        return id == null ? null : find(s.seedArray("hospitals"), id);
    }

    private JsonObject hospitalVo(JsonObject h) {
        JsonObject o = h.deepCopy();
        o.addProperty("imgUrl", s.fileUrl(str(h, "imgUrl")));
        return o;
    }

    private Object hospitalPage(Server.Call c) {
        String lat = c.q("latitude"), lon = c.q("longitude");
        boolean near = lat != null && lon != null;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : Server.objects(s.seedArray("hospitals"))) {
            if (!has(h, "province", c.q("province")) || !has(h, "city", c.q("city")) || !has(h, "area", c.q("area"))
                    || !has(h, "hospitalName", c.q("hospitalName"))) continue;
            if (c.q("status") != null && !c.q("status").equals(str(h, "status"))) continue;
            JsonObject o = hospitalVo(h);
            if (near && h.has("latitude") && h.has("longitude")) {
                double km = km(Double.parseDouble(lat), Double.parseDouble(lon), h.get("latitude").getAsDouble(), h.get("longitude").getAsDouble());
                o.addProperty("distance", Math.round(km * 100) / 100.0);
            }
            l.add(o);
        }
        if (near) l.sort(Comparator.comparingDouble(o -> o.has("distance") ? o.get("distance").getAsDouble() : Double.MAX_VALUE));
        return Server.page(l, c.qInt("startPage", 1), c.qInt("pageSize", 10));
    }

    private static boolean has(JsonObject o, String key, String part) {
        return part == null || (str(o, key) != null && str(o, key).contains(part));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- H5 pages

    private Object articlePageHtml(String id) {
        JsonObject a = find(s.seedArray("articles"), id);
        if (a == null) return notFound();
        // The content is the article's own HTML.
        return html(200, str(a, "name"), "<h3>" + esc(str(a, "name")) + "</h3>" + (str(a, "content") == null ? "" : str(a, "content")));
    }

    private static Server.Raw notFound() {
        return html(404, "页面不存在", "<p>页面不存在</p>");
    }

    private static Server.Raw html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Server.Raw(status, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject find(JsonArray a, String id) {
        if (id == null) return null;
        for (JsonObject o : Server.objects(a)) if (id.equals(str(o, "id"))) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
