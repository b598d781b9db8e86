// Part of the backend stand-in (see Server.java).
// The older app's "my" paths (/api/...): babies (list, current, add, edit), feedback (types, send, list, detail) and
// image uploads (multipart "file", kept in memory and served at /files/<name>). Babies and feedback are the newer
// app's (Family), under the older field names.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OldMy {
    /** Born before this many weeks: premature (the newer baby's premature flag). */
    static final int TERM_WEEKS = 37;

    private final Server s;

    OldMy(Server s) {
        this.s = s;
        s.post("api/baby/list", c -> babyList(c.user()));
        s.post("api/baby/current/set", c -> {
            Server.User u = c.user();
            s.family.choose(u.id, c.arg("babyId"));
            return new Server.Answer("切换成功", babyList(u));
        });
        s.post("api/baby/add", this::addBaby);
        s.post("api/baby/edit", c -> {
            Server.User u = c.user();
            JsonObject b = s.family.baby(u.id, c.arg("babyId"));
            if (b == null) throw new Server.ApiError("宝宝不存在");
            JsonObject in = new JsonObject();
            in.addProperty("babyName", c.arg("name") == null ? "" : c.arg("name").trim());
            // An avatar is sent once uploaded; empty keeps the one stored.
            if (c.arg("avatar") != null && c.arg("avatar").contains("://")) in.addProperty("imgUrl", c.arg("avatar"));
            s.family.updateBaby(b, in);
            return new Server.Answer("保存成功", s.oldAccounts.userInfo(u));
        });

        s.post("api/feedback/type/list", c -> {
            // The newer app's feedback_type dictionary; name narrows it down.
            String name = c.arg("name");
            JsonArray r = new JsonArray();
            for (JsonObject d : dict("feedback_type")) {
                if (name != null && !str(d, "value").contains(name)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("name", str(d, "value"));
                o.addProperty("id", str(d, "code"));
                o.addProperty("value", str(d, "code"));
                o.addProperty("amount", 0);
                o.add("optionList", new JsonArray());
                r.add(o);
            }
            return r;
        });
        s.post("api/feedback", c -> {
            Server.User u = c.user();
            int typeId = c.argInt("typeId", 0);
            // The types the feedback screen lists, and the report screen's own one (report_type, "8").
            String typeName = null;
            for (String key : new String[]{"feedback_type", "report_type"}) {
                for (JsonObject d : dict(key)) if (String.valueOf(typeId).equals(str(d, "code"))) typeName = str(d, "value");
            }
            if (typeId != 0 && typeName == null) throw new Server.ApiError("反馈类型不存在");
            JsonObject in = new JsonObject();
            if (typeId != 0) {
                in.addProperty("typeCode", typeId);
                in.addProperty("typeValue", typeName);
            }
            in.addProperty("contact", c.arg("mobile"));
            in.addProperty("pictures", c.arg("imgs"));
            in.addProperty("text", c.arg("content"));
            s.family.addFeedback(u.id, in);
            return new Server.Answer("提交成功", new JsonArray());
        });
        s.post("api/feedback/list", c -> {
            List<JsonObject> all = s.family.feedback(c.user().id);
            List<JsonObject> l = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) l.add(feedback(all.get(i)));
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/feedback/detail", c -> {
            for (JsonObject f : s.family.feedback(c.user().id)) {
                if (str(f, "id").equals(c.arg("feedbackId"))) return feedback(f);
            }
            throw new Server.ApiError("反馈不存在");
        });

        s.post("api/upload/img", this::upload);
    }

    // ---------------------------------------------------------------- babies

    /** BabyInfo of each of [u]'s babies, oldest first. */
    private JsonArray babyList(Server.User u) {
        JsonObject current = s.family.currentBaby(u.id);
        JsonArray r = new JsonArray();
        for (JsonObject b : s.family.babies(u.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(b, "babyName"));
            o.addProperty("avatar", s.fileUrl(str(b, "imgUrl")));
            o.addProperty("babyId", Integer.parseInt(str(b, "id")));
            o.addProperty("current", b == current);
            r.add(o);
        }
        return r;
    }

    /**
     * AddBabyApi: the state it is sent with becomes the user's (with the mother's height and weight); a born baby
     * (pregnantStatus 2) is added with its birth, gender, weight, birth order and type, week of birth and high-risk
     * factor; while pregnant, preBirthday is the expected birth date.
     */
    private Object addBaby(Server.Call c) {
        Server.User u = c.user();
        int status = c.argInt("pregnantStatus", 2);
        if (status < 0 || status > 2) throw new Server.ApiError("请选择孕育状态");
        JsonObject baby = null;
        if (status == 2) {
            baby = new JsonObject();
            baby.addProperty("babyName", c.arg("name") == null ? "" : c.arg("name").trim());
            baby.addProperty("birthTime", c.arg("birthday"));
            if (c.arg("avatar") != null && c.arg("avatar").contains("://")) baby.addProperty("imgUrl", c.arg("avatar"));
            if (c.arg("gender") != null) baby.addProperty("babySex", c.argInt("gender", null));
            if (c.arg("weight") != null) baby.addProperty("weight", c.arg("weight"));
            if (c.arg("birthType") != null) baby.addProperty("deliveryMode", c.argInt("birthType", 0) + 1);
            String week = c.arg("birthWeek");
            if (week != null && week.split(",")[0].trim().matches("\\d+")) {
                baby.addProperty("premature", Integer.parseInt(week.split(",")[0].trim()) < TERM_WEEKS ? 1 : 0);
            }
            putOrRemove(baby, "birthOrder", c.arg("birthOrder"));
            putOrRemove(baby, "birthWeek", week);
            riskFields(baby, c.argInt("highFactor", null));
        } else if (status == 1 && c.arg("preBirthday") == null) {
            throw new Server.ApiError("请选择预产期");
        }
        if (baby != null) addBaby(u, baby);
        u.info.addProperty("pregnantStatus", status);
        if (status == 1) u.info.addProperty("childbirthDate", c.arg("preBirthday"));
        for (String[] k : new String[][]{{"preHeight", "frontHeight"}, {"preWeight", "frontWeight"}}) {
            String v = c.arg(k[0]);
            if (v != null && v.matches("\\d+(\\.\\d+)?")) {
                u.info.addProperty(k[1], v.contains(".") ? (Number) Double.valueOf(v) : (Number) Integer.valueOf(v));
            }
        }
        return new Server.Answer("添加成功", s.oldAccounts.userInfo(u));
    }

    /** Adds [fields] (the newer baby's, plus the older birthOrder, birthWeek, highFactor) as a baby of [u]. */
    JsonObject addBaby(Server.User u, JsonObject fields) {
        JsonObject b = s.family.addBaby(u.id, fields);
        for (String k : new String[]{"birthOrder", "birthWeek", "highFactor"}) if (fields.has(k)) b.add(k, fields.get(k));
        Server.log("user " + u.id + " added baby " + Server.GSON.toJson(b));
        return b;
    }

    /**
     * The high-risk factor [code] (a baby_risk code) on [baby]: as the older app's highFactor and as the newer app's
     * riskRemark / babyDisease texts; null clears it. An unchanged code leaves the texts alone (the newer app may
     * have stored several).
     */
    void riskFields(JsonObject baby, Integer code) {
        if (code == null) {
            for (String k : new String[]{"highFactor", "riskRemark", "babyDisease"}) baby.remove(k);
            return;
        }
        if (code.equals(riskCode(baby))) return;
        String name = null;
        for (JsonObject d : s.oldHome.riskDict()) if (String.valueOf(code).equals(str(d, "code"))) name = str(d, "value");
        if (name == null) throw new Server.ApiError("高危因素不存在");
        baby.addProperty("highFactor", code);
        baby.addProperty("riskRemark", name);
        baby.addProperty("babyDisease", name);
    }

    /** The baby's high-risk factor code: its own, or the first baby_risk entry its riskRemark names. */
    Integer riskCode(JsonObject baby) {
        if (str(baby, "highFactor") != null) return baby.get("highFactor").getAsInt();
        String remark = str(baby, "riskRemark");
        if (remark == null) return null;
        for (JsonObject d : s.oldHome.riskDict()) if (remark.contains(str(d, "value"))) return Integer.valueOf(str(d, "code"));
        return null;
    }

    static void putOrRemove(JsonObject o, String key, String value) {
        if (value == null || value.isEmpty()) o.remove(key);
        else o.addProperty(key, value);
    }

    // ---------------------------------------------------------------- feedback

    private List<JsonObject> dict(String key) {
        JsonObject dicts = s.seed.getAsJsonObject("dicts");
        return dicts != null && dicts.has(key) ? Server.objects(dicts.getAsJsonArray(key)) : new ArrayList<>();
    }

    /** FeedbackListApi.Data / FeedbackDetailApi.Data of a stored feedback. */
    private JsonObject feedback(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(f, "typeValue") == null ? "意见反馈" : str(f, "typeValue"));
        o.addProperty("content", str(f, "text"));
        JsonArray imgs = new JsonArray();
        if (str(f, "pictures") != null) for (String p : str(f, "pictures").split(",")) if (!p.trim().isEmpty()) imgs.add(p.trim());
        o.add("imgs", imgs);
        o.addProperty("feedbackId", Integer.parseInt(str(f, "id")));
        o.add("createTime", f.get("createTime"));
        return o;
    }

    // ---------------------------------------------------------------- uploads

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** The multipart part "file" is kept as an upload; the answer is its address. */
    private Object upload(Server.Call c) {
        Server.User u = c.user();
        Matcher m = c.type == null ? null : BOUNDARY.matcher(c.type);
        if (m == null || !c.type.startsWith("multipart/") || !m.find()) throw new Server.ApiError("请上传图片文件");
        // ISO-8859-1 keeps every byte as one char, so the part's bytes come back unchanged.
        String body = new String(Server.rawBody(c), StandardCharsets.ISO_8859_1);
        String delimiter = "--" + m.group(1);
        for (String part : body.split(Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher d = DISPOSITION.matcher(part.substring(0, head));
            if (!d.find() || !"file".equals(d.group(1))) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (content.isEmpty()) throw new Server.ApiError("图片为空");
            String file = d.group(2) == null ? "" : d.group(2);
            int dot = file.lastIndexOf('.');
            String ext = dot < 0 || file.length() - dot > 6 ? ".jpg" : file.substring(dot).toLowerCase(Locale.ROOT);
            String name = "upload-" + s.newId() + ext;
            s.uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            Server.log("user " + u.id + " uploaded " + name + " (" + content.length() + " bytes)");
            return s.fileUrl(name);
        }
        throw new Server.ApiError("请上传图片文件");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
