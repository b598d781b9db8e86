// Part of the backend stand-in (see Server.java).
// The older app's home (/api/...): provinces and cities, hospitals (list, detail, the user's hospital), high-risk
// factors, the version check, the home card's texts by pregnancy week or baby month, articles (index, by category,
// operation manuals, detail, collect), search (history, hot words, articles, doctors) and the unread-message count.
// Hospitals, articles and high-risk factors are the newer app's seed data under the older field names.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldHome {
    /** Entries a user's search history keeps. */
    static final int HISTORY_SIZE = 20;

    private final Server s;
    /** Article views by article id, from the seed's viewCount. */
    private final Map<String, Integer> views = new HashMap<>();
    /** Collected article ids by user id, newest last. */
    private final Map<String, Set<String>> collects = new HashMap<>();
    /** Search words by user id, newest last. */
    private final Map<String, Set<String>> history = new HashMap<>();

    OldHome(Server s) {
        this.s = s;
        for (JsonObject a : articlesAndManuals()) views.put(str(a, "id"), a.has("viewCount") ? a.get("viewCount").getAsInt() : 0);

        s.post("api/province/list", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject p : Server.objects(s.seedArray("regions"))) r.add(address(p));
            return r;
        });
        s.post("api/city/list", c -> {
            Integer provinceId = c.argInt("provinceId", null);
            JsonArray r = new JsonArray();
            for (JsonObject p : Server.objects(s.seedArray("regions"))) {
                if (provinceId == null || provinceId == p.get("id").getAsInt()) {
                    for (JsonObject city : Server.objects(p.getAsJsonArray("cities"))) r.add(address(city));
                }
            }
            return r;
        });
        s.post("api/city/hot/list", c -> {
            JsonArray r = new JsonArray();
            for (JsonElement id : s.seedArray("hotCityIds")) {
                JsonObject city = city(id.getAsString());
                if (city != null) r.add(address(city));
            }
            return r;
        });

        s.post("api/hospital/list", this::hospitalList);
        s.post("api/hospital/detail", c -> {
            // 0 is no hospital chosen (UserManager's default): the user's own, else the default one, as at login.
            String id = c.arg("hospitalId");
            if (id == null || "0".equals(id)) {
                Server.User u = c.userOrNull();
                id = u != null && u.str("hospitalId") != null ? u.str("hospitalId") : str(s.seed, "defaultHospitalId");
            }
            JsonObject h = s.home.hospital(id);
            if (h == null) throw new Server.ApiError("医院不存在");
            return hospitalDetail(h);
        });
        s.post("api/user/hospital/change", c -> {
            Server.User u = c.user();
            JsonObject h = s.home.hospital(c.arg("hospitalId"));
            if (h == null) throw new Server.ApiError("医院不存在");
            u.info.addProperty("hospitalId", str(h, "id"));
            return new Server.Answer("切换成功", null);
        });
        s.post("api/common/high/list", c -> {
            // The high-risk factors are the newer app's baby_risk dictionary; value is the code the app sends back.
            JsonArray r = new JsonArray();
            for (JsonObject d : riskDict()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(d, "value"));
                o.addProperty("id", str(d, "code"));
                o.addProperty("value", str(d, "code"));
                o.addProperty("count", "");
                o.addProperty("amount", "");
                r.add(o);
            }
            return r;
        });
        s.post("api/verion/android/user", c -> {
            // The app compares the number with its own version name itself, so the latest version is always answered.
            JsonObject v = s.seed.getAsJsonObject("oldAppVersion");
            if (v == null) return null;
            JsonObject r = v.deepCopy();
            r.addProperty("url", s.fileUrl(str(v, "url")));
            return r;
        });
        s.post("api/user/index/baby", c -> babyIndex(c.user()));

        s.post("api/article/index/list", c -> {
            // BasePageData: the page's articles, newest first, and whether it is the last one.
            List<JsonObject> l = published();
            l.sort(Comparator.comparing((JsonObject a) -> String.valueOf(str(a, "publishDate"))).reversed());
            Server.OldPage p = Server.oldPage(articles(c.userOrNull(), l), c.argInt("pageNo", 1), c.argInt("pageSize", 10));
            JsonObject r = new JsonObject();
            r.addProperty("lastPage", p.last);
            r.add("data", (JsonElement) p.data);
            return new Server.OldPage(r, p.last);
        });
        s.post("api/article/list", c -> {
            // A category stands for itself and its children; the articles are not a hospital's own.
            String categoryId = c.arg("categoryId");
            Set<String> cats = new LinkedHashSet<>();
            if (categoryId != null && !"0".equals(categoryId)) {
                cats.add(categoryId);
                for (JsonObject top : Server.objects(s.seedArray("articleCategories"))) {
                    if (categoryId.equals(str(top, "id")) && top.has("children")) {
                        for (JsonObject k : Server.objects(top.getAsJsonArray("children"))) cats.add(str(k, "id"));
                    }
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : published()) if (cats.isEmpty() || cats.contains(str(a, "categoryId"))) l.add(a);
            return Server.oldPage(articles(c.userOrNull(), l), c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/article/operate/list", c ->
                Server.oldPage(articles(c.userOrNull(), Server.objects(s.seedArray("manuals"))), c.argInt("pageNo", 1), c.argInt("pageSize", 10)));
        s.post("api/article/detail", c -> {
            JsonObject a = article(c.arg("articleId"));
            if (a == null) throw new Server.ApiError("文章不存在");
            views.merge(str(a, "id"), 1, Integer::sum);
            JsonObject r = articleData(c.userOrNull(), a);
            r.addProperty("content", str(a, "content"));
            return r;
        });
        s.post("api/article/collect", c -> {
            Server.User u = c.user();
            JsonObject a = article(c.arg("articleId"));
            if (a == null) throw new Server.ApiError("文章不存在");
            Set<String> set = collects.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            set.remove(str(a, "id"));
            set.add(str(a, "id"));
            return new Server.Answer("收藏成功", null);
        });
        s.post("api/article/collect/cancel", c -> {
            Server.User u = c.user();
            if (!collects.getOrDefault(u.id, new LinkedHashSet<>()).remove(c.arg("articleId"))) {
                throw new Server.ApiError("未收藏该文章");
            }
            return new Server.Answer("已取消收藏", null);
        });
        s.post("api/article/collect/list", c -> {
            Server.User u = c.user();
            List<String> ids = new ArrayList<>(collects.getOrDefault(u.id, new LinkedHashSet<>()));
            List<JsonObject> l = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject a = article(ids.get(i));
                if (a != null) l.add(a);
            }
            return Server.oldPage(articles(u, l), c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });

        s.post("api/search/list", c -> {
            List<String> words = new ArrayList<>(history.getOrDefault(c.user().id, new LinkedHashSet<>()));
            List<JsonElement> l = new ArrayList<>();
            for (int i = words.size() - 1; i >= 0; i--) l.add(new JsonPrimitive(words.get(i)));
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/search/hot/list", c -> {
            int size = c.argInt("pageSize", 10);
            JsonArray r = new JsonArray();
            for (JsonElement w : s.seedArray("searchHotWords")) if (r.size() < size) r.add(w);
            return r;
        });
        s.post("api/search/delete", c -> {
            Server.User u = c.user();
            String word = c.arg("searchStr");
            // No word clears the whole history.
            if (word == null) history.remove(u.id);
            else history.getOrDefault(u.id, new LinkedHashSet<>()).remove(word);
            return new Server.Answer("删除成功", null);
        });
        s.post("api/search/article/list", c -> {
            String word = c.arg("searchStr");
            remember(c.userOrNull(), word);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : published()) {
                if (word == null || contains(a, word, "name", "introduction", "content")) l.add(a);
            }
            return Server.oldPage(articles(c.userOrNull(), l), c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/search/doctor/list", c -> {
            String word = c.arg("searchStr");
            // type 0 is the search screen's (its words are kept), 1 the ask-doctor list with its filters.
            if (c.argInt("type", 0) == 0) remember(c.userOrNull(), word);
            Integer sectionId = c.argInt("sectionId", null), positionId = c.argInt("positionId", null);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : Server.objects(s.seedArray("doctors"))) {
                JsonObject o = doctor(d);
                if (word != null && !contains(o, word, "name", "hospitalName", "sectionName", "goodAt", "position")) continue;
                if (sectionId != null && sectionId != d.get("sectionId").getAsInt()) continue;
                if (positionId != null && positionId != d.get("positionId").getAsInt()) continue;
                l.add(o);
            }
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
    }

    // ---------------------------------------------------------------- regions and hospitals

    /** AddressData: id, name and list (the names of the cities below it, as text). */
    private static JsonObject address(JsonObject region) {
        JsonObject o = new JsonObject();
        o.add("id", region.get("id"));
        o.add("name", region.get("name"));
        StringBuilder list = new StringBuilder();
        if (region.has("cities")) {
            for (JsonObject c : Server.objects(region.getAsJsonArray("cities"))) list.append(list.length() > 0 ? "," : "").append(str(c, "name"));
        }
        o.addProperty("list", list.toString());
        return o;
    }

    private JsonObject city(String id) {
        for (JsonObject p : Server.objects(s.seedArray("regions"))) {
            for (JsonObject c : Server.objects(p.getAsJsonArray("cities"))) if (str(c, "id").equals(id)) return c;
        }
        return null;
    }

    /** HospitalListApi: by city (id), a part of the name or address, paged; nearest first when the phone's position is known. */
    private Object hospitalList(Server.Call c) {
        String cityName = null;
        if (c.arg("cityId") != null) {
            JsonObject city = city(c.arg("cityId"));
            if (city == null) return Server.oldPage(new ArrayList<JsonObject>(), 1, 10);
            cityName = str(city, "name");
        }
        String word = c.arg("searchStr");
        Double lat = coordinate(c.arg("latitude")), lon = coordinate(c.arg("longitude"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : Server.objects(s.seedArray("hospitals"))) {
            if (!"1".equals(str(h, "status"))) continue;
            if (cityName != null && !cityName.equals(str(h, "city"))) continue;
            if (word != null && !contains(h, word, "hospitalName", "address", "area")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", str(h, "hospitalName"));
            o.addProperty("hospitalId", Integer.parseInt(str(h, "id")));
            o.addProperty("img", s.fileUrl(str(h, "imgUrl")));
            o.addProperty("address", fullAddress(h));
            o.add("signList", signList(h));
            double km = lat == null || lon == null || !h.has("latitude") ? -1
                    : Home.km(lat, lon, h.get("latitude").getAsDouble(), h.get("longitude").getAsDouble());
            o.addProperty("distance", km < 0 ? "" : String.format("%.1fkm", km));
            o.addProperty("km", km);
            l.add(o);
        }
        if (lat != null && lon != null) l.sort(Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
        l.forEach(o -> o.remove("km"));
        return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
    }

    /** A coordinate the app sends as text ("null" before the phone knows its position). */
    private static Double coordinate(String v) {
        try {
            return v == null ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** HospitalDetailData, with its rent terms (OldOrders). */
    private JsonObject hospitalDetail(JsonObject h) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(h, "hospitalName"));
        o.addProperty("hospitalId", Integer.parseInt(str(h, "id")));
        s.oldOrders.putRentTerms(o, str(h, "id"));
        o.addProperty("img", s.fileUrl(str(h, "imgUrl")));
        o.addProperty("address", fullAddress(h));
        o.add("signList", signList(h));
        o.addProperty("description", str(h, "description"));
        o.addProperty("sysNo", str(h, "sysNo"));
        return o;
    }

    private static String fullAddress(JsonObject h) {
        String city = str(h, "city"), area = str(h, "area"), address = str(h, "address");
        return (city == null ? "" : city) + (area == null ? "" : area) + (address == null ? "" : address);
    }

    private static JsonArray signList(JsonObject h) {
        return h.has("signList") ? h.getAsJsonArray("signList").deepCopy() : new JsonArray();
    }

    List<JsonObject> riskDict() {
        JsonObject dicts = s.seed.getAsJsonObject("dicts");
        return dicts != null && dicts.has("baby_risk") ? Server.objects(dicts.getAsJsonArray("baby_risk")) : new ArrayList<>();
    }

    // ---------------------------------------------------------------- the home card

    /**
     * UserBabyData (and UserInfoData's index* fields): pregnant, the week's growth (growthWeeks) by the due date;
     * after the birth, the current baby's month (babyMonths); before pregnancy, the seed's tip.
     */
    JsonObject babyIndex(Server.User u) {
        JsonObject r = new JsonObject();
        String status = u.str("pregnantStatus");
        if ("1".equals(status)) {
            LocalDate due = OldAccounts.date(u.str("childbirthDate"));
            LocalDate last = OldAccounts.date(u.str("lastMenstrual"));
            LocalDate start = due != null ? due.minusDays(280) : last;
            // Past the due date the card stays at its last week.
            long days = start == null ? 0 : Math.min(280, Math.max(0, ChronoUnit.DAYS.between(start, LocalDate.now())));
            JsonObject week = null;
            for (JsonObject w : Server.objects(s.seedArray("growthWeeks"))) {
                if (w.get("weeks").getAsLong() <= days / 7 && (week == null || w.get("weeks").getAsInt() > week.get("weeks").getAsInt())) week = w;
            }
            r.addProperty("content", str(week, "babyChange"));
            r.addProperty("detailContent", str(week, "motherChange"));
            r.addProperty("growDays", String.valueOf(280 - days));
            r.addProperty("growDayDesc", "孕" + (days / 7) + "周" + (days % 7) + "天");
            r.addProperty("height", str(week, "height"));
            r.addProperty("weight", str(week, "weight"));
            r.add("armLength", null);
        } else if ("2".equals(status) && s.family.currentBaby(u.id) != null) {
            JsonObject b = s.family.currentBaby(u.id);
            LocalDateTime birth = Family.birth(str(b, "birthTime"));
            long months = birth == null ? 0 : Math.max(0, ChronoUnit.MONTHS.between(birth.toLocalDate(), LocalDate.now()));
            JsonObject month = null;
            for (JsonObject m : Server.objects(s.seedArray("babyMonths"))) {
                if (m.get("months").getAsLong() <= months && (month == null || m.get("months").getAsInt() > month.get("months").getAsInt())) month = m;
            }
            r.addProperty("content", str(month, "content"));
            r.addProperty("detailContent", str(month, "detailContent"));
            r.addProperty("growDays", birth == null ? null : String.valueOf(ChronoUnit.DAYS.between(birth.toLocalDate(), LocalDate.now())));
            r.addProperty("growDayDesc", Family.age(birth, LocalDate.now()));
            r.addProperty("height", str(month, "height"));
            r.addProperty("weight", str(month, "weight"));
            r.add("armLength", null);
        } else {
            JsonObject tip = s.seed.getAsJsonObject("preparingTip");
            r.addProperty("content", str(tip, "content"));
            r.addProperty("detailContent", str(tip, "detailContent"));
            r.add("growDays", null);
            r.addProperty("growDayDesc", "备孕中");
            r.addProperty("height", "");
            r.add("weight", null);
            r.add("armLength", null);
        }
        return r;
    }

    // ---------------------------------------------------------------- articles

    private List<JsonObject> articlesAndManuals() {
        List<JsonObject> l = Server.objects(s.seedArray("articles"));
        l.addAll(Server.objects(s.seedArray("manuals")));
        return l;
    }

    private List<JsonObject> published() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : Server.objects(s.seedArray("articles"))) if ("1".equals(str(a, "status"))) l.add(a);
        return l;
    }

    /** An article or an operation manual by id. */
    private JsonObject article(String id) {
        if (id == null) return null;
        for (JsonObject a : articlesAndManuals()) if (id.equals(str(a, "id"))) return a;
        return null;
    }

    private List<JsonObject> articles(Server.User u, List<JsonObject> all) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : all) l.add(articleData(u, a));
        return l;
    }

    /** ArticleData without its content (lists); collectStatus "1" when [u] collected it. */
    private JsonObject articleData(Server.User u, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(a, "name"));
        o.addProperty("cover", s.fileUrl(str(a, "imgUrl")));
        o.addProperty("author", str(a, "author") == null ? "" : str(a, "author"));
        o.addProperty("viewCount", String.valueOf(views.getOrDefault(str(a, "id"), 0)));
        o.add("content", null);
        o.addProperty("publishDate", str(a, "publishDate"));
        o.addProperty("articleId", Integer.parseInt(str(a, "id")));
        o.addProperty("collectStatus", u != null && collects.getOrDefault(u.id, new LinkedHashSet<>()).contains(str(a, "id")) ? "1" : "0");
        return o;
    }

    /** The article ids [userId] collected, oldest first. */
    public List<String> collects(String userId) {
        return new ArrayList<>(collects.getOrDefault(userId, new LinkedHashSet<>()));
    }

    // ---------------------------------------------------------------- search and doctors

    private void remember(Server.User u, String word) {
        if (u == null || word == null || word.trim().isEmpty()) return;
        Set<String> words = history.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        words.remove(word.trim());
        words.add(word.trim());
        while (words.size() > HISTORY_SIZE) words.remove(words.iterator().next());
    }

    /** The words [userId] searched, newest first. */
    public List<String> history(String userId) {
        List<String> l = new ArrayList<>(history.getOrDefault(userId, new LinkedHashSet<>()));
        Collections.reverse(l);
        return l;
    }

    /** MyDestroyData: the seed's doctor with its hospital's name and its images as lists. */
    private JsonObject doctor(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("sectionId");
        o.remove("positionId");
        JsonObject h = s.home.hospital(str(d, "hospitalId"));
        o.addProperty("hospitalName", h == null ? "" : str(h, "hospitalName"));
        o.addProperty("avatar", s.fileUrl(str(d, "avatar")));
        o.add("practiceImgList", images(str(d, "practiceImg")));
        o.add("idImgList", images(str(d, "idImg")));
        o.addProperty("focusStatus", 0);
        return o;
    }

    private JsonArray images(String names) {
        JsonArray r = new JsonArray();
        if (names != null) for (String n : names.split(",")) if (!n.trim().isEmpty()) r.add(s.fileUrl(n.trim()));
        return r;
    }

    private static boolean contains(JsonObject o, String word, String... keys) {
        for (String k : keys) if (str(o, k) != null && str(o, k).contains(word)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
