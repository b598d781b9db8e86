// Part of the backend stand-in (see Server.java).
// A user's babies (list, current baby, detail, add, update), the dictionaries (baby_risk, feedback_type) and feedback.
// The older app's baby and feedback paths (OldMy) keep theirs here too.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Family {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The fields a baby is stored with, as AddBabyParams / UpdateBabyParams name them. */
    private static final String[] FIELDS = {"babyName", "babySex", "birthTime", "weight", "deliveryMode", "premature",
            "riskRemark", "babyDisease", "imgUrl"};

    private final Server s;
    /** Babies by user id, in the order they were added. */
    private final Map<String, List<JsonObject>> babies = new HashMap<>();
    /** The id of each user's current baby. */
    private final Map<String, String> current = new HashMap<>();
    /** Feedback by user id, oldest first. */
    private final Map<String, List<JsonObject>> feedback = new HashMap<>();

    Family(Server s) {
        this.s = s;
        s.post("system/baby/list", c -> {
            String uid = c.user().id;
            JsonArray r = new JsonArray();
            for (JsonObject b : babies(uid)) {
                JsonObject o = answer(b);
                o.addProperty("current", b.get("id").getAsString().equals(current.get(uid)) ? 1 : 0);
                r.add(o);
            }
            return r;
        });
        s.post("system/baby/choose", c -> {
            choose(c.user().id, str(c.obj(), "id"));
            return "操作成功";
        });
        s.get("system/baby/getById", c -> {
            JsonObject b = baby(c.user().id, c.q("id"));
            if (b == null) throw new Server.ApiError("宝宝不存在");
            return answer(b);
        });
        s.post("system/baby/add", c -> addBaby(c.user().id, c.obj()).get("id").getAsString());
        s.post("system/baby/update", c -> {
            JsonObject b = baby(c.user().id, str(c.obj(), "id"));
            if (b == null) throw new Server.ApiError("宝宝不存在");
            updateBaby(b, c.obj());
            return "操作成功";
        });

        s.get("system/dic/getDicList", c -> {
            c.user();
            JsonArray r = new JsonArray();
            if (c.q("dicKeys") == null) return r;
            for (String key : c.q("dicKeys").split(",")) {
                JsonElement values = s.seed.getAsJsonObject("dicts").get(key.trim());
                if (values == null) continue;
                // The app parses dicValue itself: it is the JSON text of the {code, value} array.
                JsonObject o = new JsonObject();
                o.addProperty("dicValue", Server.GSON.toJson(values));
                r.add(o);
            }
            return r;
        });

        s.post("system/feedback/addFeedback", c -> {
            addFeedback(c.user().id, c.obj());
            return "提交成功";
        });
    }

    /** Adds a baby with the AddBabyParams fields of [in] for [uid]; the first baby becomes the current one. */
    JsonObject addBaby(String uid, JsonObject in) {
        JsonObject b = new JsonObject();
        b.addProperty("id", s.newId());
        copyFields(in, b);
        check(b);
        b.addProperty("userId", uid);
        b.addProperty("createTime", LocalDateTime.now().format(TIME));
        babies.computeIfAbsent(uid, k -> new ArrayList<>()).add(b);
        // The first baby becomes the current one, so screens that need a baby have one without a choice.
        current.putIfAbsent(uid, b.get("id").getAsString());
        return b;
    }

    /** Changes [b] by the UpdateBabyParams fields of [in], checked as a whole first. */
    void updateBaby(JsonObject b, JsonObject in) {
        JsonObject changed = b.deepCopy();
        copyFields(in, changed);
        check(changed);
        for (String f : FIELDS) if (changed.has(f)) b.add(f, changed.get(f));
    }

    /** Makes baby [id] of [uid] the current one. */
    void choose(String uid, String id) {
        JsonObject b = baby(uid, id);
        if (b == null) throw new Server.ApiError("宝宝不存在");
        current.put(uid, b.get("id").getAsString());
    }

    /** Stores feedback of [uid] (typeCode, typeValue, contact, pictures, text) and answers it. */
    JsonObject addFeedback(String uid, JsonObject in) {
        String text = str(in, "text");
        if (text == null || text.trim().isEmpty()) throw new Server.ApiError("请输入反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("id", s.newId());
        f.addProperty("userId", uid);
        for (String k : new String[]{"typeCode", "typeValue", "contact", "pictures", "text"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) f.add(k, in.get(k));
        }
        f.addProperty("createTime", LocalDateTime.now().format(TIME));
        feedback.computeIfAbsent(uid, k -> new ArrayList<>()).add(f);
        Server.log("feedback from user " + uid + ": " + Server.GSON.toJson(f));
        return f;
    }

    /** The babies of [userId] as stored (id, userId, createTime and the AddBabyParams fields), oldest first. */
    /** A seed account's baby, loaded with the seed accounts (Monitor). */
    void seed(String userId, JsonObject baby) {
        babies.computeIfAbsent(userId, k -> new ArrayList<>()).add(baby);
        current.putIfAbsent(userId, baby.get("id").getAsString());
    }

    public List<JsonObject> babies(String userId) {
        return babies.getOrDefault(userId, List.of());
    }

    /** The baby [id] of [userId], or null when that user has no such baby. */
    public JsonObject baby(String userId, String id) {
        for (JsonObject b : babies(userId)) if (b.get("id").getAsString().equals(id)) return b;
        return null;
    }

    /** The current baby of [userId], or null. */
    public JsonObject currentBaby(String userId) {
        return baby(userId, current.get(userId));
    }

    /** The feedback [userId] has sent, oldest first. */
    public List<JsonObject> feedback(String userId) {
        return feedback.getOrDefault(userId, List.of());
    }

    /** A baby as BabyDetail names its fields, with the age worked out from the birth time. */
    private JsonObject answer(JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        for (String f : FIELDS) o.add(f, b.has(f) ? b.get(f) : null);
        o.addProperty("imgUrl", s.fileUrl(str(b, "imgUrl")));
        o.add("createTime", b.get("createTime"));
        o.addProperty("age", age(birth(str(b, "birthTime")), LocalDate.now()));
        return o;
    }

    /** Copies the baby fields [in] has (a null leaves the stored value alone). */
    private static void copyFields(JsonObject in, JsonObject b) {
        for (String f : FIELDS) {
            if (in.has(f) && !in.get(f).isJsonNull()) b.add(f, in.get(f));
        }
    }

    private static void check(JsonObject b) {
        String name = str(b, "babyName");
        if (name == null || name.trim().isEmpty()) throw new Server.ApiError("请输入宝宝姓名");
        String time = str(b, "birthTime");
        if (time == null) throw new Server.ApiError("请选择出生日期");
        LocalDateTime t = birth(time);
        if (t == null) throw new Server.ApiError("出生日期格式不正确");
        if (t.isAfter(LocalDateTime.now())) throw new Server.ApiError("出生时间不能大于当前时间");
    }

    /** The birth time as the app sends it ("yyyy-MM-dd HH:mm"; seconds or the date alone also do). */
    static LocalDateTime birth(String time) {
        if (time == null) return null;
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return LocalDateTime.parse(time.trim(), DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        try {
            return LocalDate.parse(time.trim()).atStartOfDay();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "5天" in the first month, "2个月3天" in the first year, then "1岁2个月". */
    static String age(LocalDateTime birth, LocalDate today) {
        if (birth == null) return null;
        LocalDate d = birth.toLocalDate();
        Period p = Period.between(d, today);
        if (p.isNegative()) return "0天";
        if (p.getYears() > 0) return p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
        if (p.getMonths() > 0) return p.getMonths() + "个月" + (p.getDays() > 0 ? p.getDays() + "天" : "");
        return p.getDays() + "天";
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
