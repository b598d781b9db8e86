// Part of the backend stand-in (see Server.java).
// The older app's ask-doctor paths (/api/...): departments and titles (from the seed's doctors), a doctor's detail,
// following doctors, consultations (start, get, the archive of the messages the app uploads), the doctors serving
// the user, and the system messages (list, detail, unread count; reading one marks it read for that user).
// Also the IM server that the RongCloud stand-in (stubs/rongcloud) talks to under im/...: connect with the token
// the login hands out (OldAccounts.imId), send, sync (the messages of the connected user after an id) and read.
// A doctor's side is put in by doctorReply (the first reply takes the consultation on) and endConsult (status 2,
// with a message whose extra is "0", which the chat screen takes for the end), called by tests and the phone's
// `doctor` step.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldConsult {
    /** Consultation states as ConsultationInformationActivity reads them. */
    public static final int WAITING = 0, IN_PROGRESS = 1, ENDED = 2;

    private final Server s;
    /** Followed doctor ids by user id, oldest first. */
    public final Map<String, Set<Integer>> focus = new HashMap<>();
    /** Consultations by id, oldest first: consultId, userId, doctorId, status, and messages (the app's uploads). */
    public final Map<Integer, JsonObject> consults = new LinkedHashMap<>();
    /** Read system message ids by user id. */
    public final Map<String, Set<Integer>> readSystem = new HashMap<>();
    /** IM messages, oldest first: id, from, to, objectName, content, extra, sentTime, read. */
    public final List<JsonObject> im = new ArrayList<>();

    OldConsult(Server s) {
        this.s = s;

        s.post("api/section/list", c -> {
            // The departments that have doctors at the hospital (all of them for no hospital chosen).
            String hospitalId = c.arg("hospitalId");
            Map<String, String> sections = new LinkedHashMap<>();
            for (JsonObject d : Server.objects(s.seedArray("doctors"))) {
                if (hospitalId == null || "0".equals(hospitalId) || hospitalId.equals(str(d, "hospitalId"))) {
                    sections.put(str(d, "sectionId"), str(d, "sectionName"));
                }
            }
            return options(sections, null);
        });
        s.post("api/position/list", c -> {
            Map<String, String> positions = new LinkedHashMap<>();
            for (JsonObject d : Server.objects(s.seedArray("doctors"))) positions.put(str(d, "positionId"), str(d, "position"));
            return options(positions, c.arg("name"));
        });
        s.post("api/doctor/detail", c -> doctorData(c.userOrNull(), doctor(c.argInt("doctorId", null))));
        s.post("api/user/focus/doctor", c -> {
            Server.User u = c.user();
            JsonObject d = doctor(c.argInt("doctorId", null));
            focus.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(d.get("doctorId").getAsInt());
            return new Server.Answer("关注成功", null);
        });
        s.post("api/user/focus/doctor/cancel", c -> {
            Server.User u = c.user();
            if (!focus.getOrDefault(u.id, new LinkedHashSet<>()).remove(c.argInt("doctorId", null))) {
                throw new Server.ApiError("未关注该医生");
            }
            return new Server.Answer("已取消关注", null);
        });
        s.post("api/user/focus/doctor/list", c -> {
            Server.User u = c.user();
            List<Integer> ids = new ArrayList<>(focus.getOrDefault(u.id, new LinkedHashSet<>()));
            List<JsonObject> l = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) l.add(doctorData(u, doctor(ids.get(i))));
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/user/service/doctor/list", c -> {
            // The doctors the user has consulted, the latest consultation first.
            Server.User u = c.user();
            Set<Integer> ids = new LinkedHashSet<>();
            List<JsonObject> all = new ArrayList<>(consults.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (u.id.equals(str(all.get(i), "userId"))) ids.add(all.get(i).get("doctorId").getAsInt());
            }
            List<JsonObject> l = new ArrayList<>();
            for (int id : ids) l.add(doctorData(u, doctor(id)));
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });

        s.post("api/consult/start", c -> {
            Server.User u = c.user();
            JsonObject d = doctor(c.argInt("doctorId", null));
            if (d.get("workStatus").getAsInt() == 0) throw new Server.ApiError("当前医生在休息，请稍后再试！");
            return consultData(u, startConsult(u.id, d.get("doctorId").getAsInt()));
        });
        s.post("api/consult/get", c -> {
            // The user's latest consultation with the doctor; none answers no data (the screen says so and closes).
            Server.User u = c.user();
            if (!u.id.equals(c.arg("userId"))) throw new Server.ApiError("用户不匹配");
            JsonObject consult = latest(u.id, c.argInt("doctorId", 0));
            return consult == null ? null : consultData(u, consult);
        });
        s.post("api/consult/message/upload", c -> {
            Server.User u = c.user();
            JsonObject consult = consults.get(c.argInt("consultId", 0));
            if (consult == null || !u.id.equals(str(consult, "userId"))) throw new Server.ApiError("咨询不存在");
            JsonObject m = new JsonObject();
            m.addProperty("msgId", c.arg("msgId"));
            m.addProperty("content", c.arg("content"));
            m.addProperty("time", c.arg("time"));
            consult.getAsJsonArray("messages").add(m);
            return null;
        });

        s.post("api/message/system/list", c -> {
            Server.User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : systemMessages()) {
                JsonObject o = m.deepCopy();
                o.addProperty("readStatus", read(u).contains(m.get("msgId").getAsInt()) ? 1 : 0);
                l.add(o);
            }
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/message/system/detail", c -> {
            Server.User u = c.user();
            for (JsonObject m : systemMessages()) {
                if (m.get("msgId").getAsInt() == c.argInt("msgId", 0)) {
                    read(u).add(m.get("msgId").getAsInt());
                    return m;
                }
            }
            throw new Server.ApiError("消息不存在");
        });
        // The newest unread system message's title and how many are unread.
        s.post("api/message/system/none/read/count", c -> {
            Server.User u = c.user();
            String name = "暂无新的系统消息";
            int count = 0;
            for (JsonObject m : systemMessages()) {
                if (read(u).contains(m.get("msgId").getAsInt())) continue;
                if (count++ == 0) name = str(m, "title");
            }
            JsonObject r = new JsonObject();
            r.addProperty("name", name);
            r.addProperty("count", count);
            return r;
        });

        s.post("im/connect", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("userId", imUser(c.arg("token")));
            return r;
        });
        s.post("im/send", c -> {
            return imSend(imUser(c.arg("token")), c.arg("targetId"), c.arg("objectName"), c.arg("content"), c.arg("extra"));
        });
        s.post("im/sync", c -> {
            // The messages to or from the user after [since], oldest first.
            String me = imUser(c.arg("token"));
            int since = c.argInt("since", 0);
            JsonArray r = new JsonArray();
            for (JsonObject m : im) {
                if (m.get("id").getAsInt() > since && (me.equals(str(m, "from")) || me.equals(str(m, "to")))) r.add(m);
            }
            return r;
        });
        s.post("im/read", c -> {
            String me = imUser(c.arg("token")), other = c.arg("targetId");
            for (JsonObject m : im) if (me.equals(str(m, "to")) && String.valueOf(other).equals(str(m, "from"))) m.addProperty("read", true);
            return null;
        });
    }

    // ---------------------------------------------------------------- doctors and consultations

    private static JsonArray options(Map<String, String> byId, String name) {
        JsonArray r = new JsonArray();
        for (Map.Entry<String, String> e : byId.entrySet()) {
            if (name != null && !e.getValue().contains(name)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getValue());
            o.addProperty("id", e.getKey());
            o.addProperty("value", e.getKey());
            o.addProperty("optionList", "");
            r.add(o);
        }
        return r;
    }

    private JsonObject doctor(Integer id) {
        for (JsonObject d : Server.objects(s.seedArray("doctors"))) if (id != null && id == d.get("doctorId").getAsInt()) return d;
        throw new Server.ApiError("医生不存在");
    }

    /** MyDestroyData: the seed's doctor with its hospital's name, its images as lists and whether [u] follows it. */
    private JsonObject doctorData(Server.User u, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("sectionId");
        o.remove("positionId");
        JsonObject h = s.home.hospital(str(d, "hospitalId"));
        o.addProperty("hospitalName", h == null ? "" : str(h, "hospitalName"));
        o.addProperty("avatar", s.fileUrl(str(d, "avatar")));
        o.add("practiceImgList", images(str(d, "practiceImg")));
        o.add("idImgList", images(str(d, "idImg")));
        o.addProperty("focusStatus", u != null && focus.getOrDefault(u.id, new HashSet<>()).contains(d.get("doctorId").getAsInt()) ? 1 : 0);
        return o;
    }

    private JsonArray images(String names) {
        JsonArray r = new JsonArray();
        if (names != null) for (String n : names.split(",")) if (!n.trim().isEmpty()) r.add(s.fileUrl(n.trim()));
        return r;
    }

    /** A consultation of [userId] with [doctorId]: the one still open goes on, else a new one waits for the doctor. */
    public JsonObject startConsult(String userId, int doctorId) {
        JsonObject open = latest(userId, doctorId);
        if (open == null || open.get("status").getAsInt() > IN_PROGRESS) {
            open = new JsonObject();
            open.addProperty("consultId", Integer.parseInt(s.newId()));
            open.addProperty("userId", userId);
            open.addProperty("doctorId", doctorId);
            open.addProperty("status", WAITING);
            open.add("messages", new JsonArray());
            consults.put(open.get("consultId").getAsInt(), open);
        }
        return open;
    }

    /** [userId]'s latest consultation with [doctorId], or null. */
    public JsonObject latest(String userId, int doctorId) {
        JsonObject r = null;
        for (JsonObject c : consults.values()) {
            if (userId.equals(str(c, "userId")) && c.get("doctorId").getAsInt() == doctorId) r = c;
        }
        return r;
    }

    /** ConsultData. */
    private JsonObject consultData(Server.User u, JsonObject consult) {
        JsonObject d = doctorData(u, doctor(consult.get("doctorId").getAsInt()));
        JsonObject o = new JsonObject();
        o.add("consultId", consult.get("consultId"));
        o.add("doctorId", consult.get("doctorId"));
        o.add("doctorName", d.get("name"));
        o.add("doctorAvatar", d.get("avatar"));
        o.addProperty("userName", u.str("name") != null ? u.str("name") : u.mobile);
        o.addProperty("userAvatar", s.fileUrl(u.str("avatar")));
        o.addProperty("userId", Integer.parseInt(u.id));
        o.add("status", consult.get("status"));
        o.add("doctorPost", d.get("position"));
        o.add("hospitalName", d.get("hospitalName"));
        o.add("sectionName", d.get("sectionName"));
        return o;
    }

    /** The doctor answers in [userId]'s latest consultation with it: a waiting one is taken on. */
    public JsonObject doctorReply(String userId, int doctorId, String text) {
        synchronized (s) {
            JsonObject consult = latest(userId, doctorId);
            if (consult == null || consult.get("status").getAsInt() > IN_PROGRESS) throw new IllegalStateException("no open consultation");
            consult.addProperty("status", IN_PROGRESS);
            return imSend("doctor_" + doctorId, "user_" + userId, "RC:TxtMsg", text, null);
        }
    }

    /** The doctor ends [userId]'s latest consultation with it; its last message carries the extra "0". */
    public void endConsult(String userId, int doctorId) {
        synchronized (s) {
            JsonObject consult = latest(userId, doctorId);
            if (consult == null) throw new IllegalStateException("no consultation");
            consult.addProperty("status", ENDED);
            imSend("doctor_" + doctorId, "user_" + userId, "RC:TxtMsg", "本次问诊已结束", "0");
        }
    }

    // ---------------------------------------------------------------- system messages

    private List<JsonObject> systemMessages() {
        return Server.objects(s.seedArray("oldSystemMessages"));
    }

    private Set<Integer> read(Server.User u) {
        return readSystem.computeIfAbsent(u.id, k -> new HashSet<>());
    }

    // ---------------------------------------------------------------- IM

    /** The IM user a token stands for (the login's imToken is the user's IM id): user_<id> of a known account. */
    private String imUser(String token) {
        if (token != null && token.startsWith("user_")) {
            for (Server.User u : s.users.values()) if (token.equals("user_" + u.id)) return token;
        }
        throw new Server.ApiError(401, "token incorrect");
    }

    private JsonObject imSend(String from, String to, String objectName, String content, String extra) {
        if (to == null || content == null) throw new Server.ApiError("参数错误");
        JsonObject m = new JsonObject();
        m.addProperty("id", im.size() + 1);
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("objectName", objectName == null ? "RC:TxtMsg" : objectName);
        m.addProperty("content", content);
        m.addProperty("extra", extra);
        m.addProperty("sentTime", System.currentTimeMillis());
        m.addProperty("read", false);
        im.add(m);
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
