// Part of the backend stand-in (see Server.java).
// The older app's device paths (/api/device/...): the jaundice meters the server knows (seed.json "oldDevices"), the
// one a user has rented (the user record's "deviceNo", which a test may set), the meter's readings the app syncs and
// uploads (the meter's frame as hex text, see stubs/devices/Meter.kt), their history and the hour, day and overview
// curves against the percentile lines (Monitor's nomogram). The history holds the newer app's jaundice readings too
// (Monitor), for the same users and babies.
// The vendor fetal monitor's service (the vendor SDK's ApiRequest and MonitorSession post to vendor/fetal/<method>,
// JSON in, the vendor's JSON out, no envelope): the user by phone with the hospital's sysNo (LJ_GetUerMsg), the
// monitoring record a session uploads and its analysis (record, LJ_GetMaxMidAndAnlyseResult), the report pushed to
// the hospital (LJ_AgPushMonitorReport).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class OldDevices {
    /** 1 mg/dL of bilirubin in μmol/L. */
    static final double MICROMOL_PER_MG = 17.1;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Server s;
    /** Readings uploaded through this app, as Monitor stores the newer app's (plus deviceNo and the frame's time). */
    private final List<JsonObject> uploads = new ArrayList<>();
    /** A vendor monitoring session needs this many records (one a second) to be analysed. */
    static final int VENDOR_MIN_RECORDS = 600;
    /** The vendor monitor's records by Mid, in upload order. */
    private final Map<String, JsonObject> fetal = new LinkedHashMap<>();

    OldDevices(Server s) {
        this.s = s;
        s.post("api/device/my/list", c -> {
            List<JsonObject> mine = new ArrayList<>();
            JsonObject d = rented(c.user());
            if (d != null) mine.add(deviceData(d));
            return Server.oldPage(mine, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/device/user/status", c -> String.valueOf(rented(c.user()) != null));
        s.post("api/device/status", c -> {
            JsonObject d = rented(c.user());
            if (d == null || !str(d, "deviceNo").equals(c.arg("deviceNo"))) throw new Server.ApiError("该设备未绑定");
            return str(d, "deviceId");
        });
        s.post("api/device/test/upload", this::upload);
        s.post("api/device/test/info", this::info);
        s.post("api/device/test/list", c -> {
            Server.User u = c.user();
            List<JsonObject> all = readings(u);
            List<JsonObject> l = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) l.add(record(all, i));
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });
        s.post("api/device/chart/data", this::chart);

        s.post("vendor/fetal/LJ_GetUerMsg", c -> vendor(userMsg(c.obj())));
        s.post("vendor/fetal/record", c -> vendor(fetalRecord(c.obj())));
        s.post("vendor/fetal/LJ_GetMaxMidAndAnlyseResult", c -> {
            JsonObject last = null;
            for (JsonObject r : fetal.values()) if (r.get("userId").getAsString().equals(str(c.obj(), "userID"))) last = r;
            if (last == null) return vendor(vendorError("没有监护记录"));
            JsonObject v = new JsonObject();
            v.add("Mid", last.get("Mid"));
            v.addProperty("Isanalyse", last.has("baseline") ? "1" : "0");
            return vendor(vendorOk(v));
        });
        s.post("vendor/fetal/LJ_AgPushMonitorReport", c -> {
            JsonObject r = fetal.get(str(c.obj(), "monitorId"));
            if (r == null) return vendor(vendorError("监护记录不存在"));
            if (!r.has("baseline")) return vendor(vendorError("监护记录未分析"));
            JsonObject report = new JsonObject();
            for (String k : new String[]{"answerState", "answerType", "isDrawScore", "fileType"}) report.add(k, c.obj().get(k));
            report.addProperty("time", date(System.currentTimeMillis()));
            r.add("report", report);
            Server.log("vendor report of monitoring " + str(r, "Mid") + " pushed: " + Server.GSON.toJson(report));
            return vendor(vendorOk(null));
        });
    }

    // ---------------------------------------------------------------- for tests

    /** The readings [userId] uploaded through the older app, in upload order. */
    public List<JsonObject> uploads(String userId) {
        synchronized (s) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject o : uploads) if (userId.equals(str(o, "userId"))) r.add(o.deepCopy());
            return r;
        }
    }

    /** The vendor monitor's records of [userId] (Mid, userId, startTime, fhr, toco, moves, baseline, report). */
    public List<JsonObject> fetalRecords(String userId) {
        synchronized (s) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject o : fetal.values()) if (userId.equals(str(o, "userId"))) r.add(o.deepCopy());
            return r;
        }
    }

    // ---------------------------------------------------------------- devices

    /** The meter [u] has rented (the user record's deviceNo), or null. */
    private JsonObject rented(Server.User u) {
        String no = u.str("deviceNo");
        for (JsonObject d : Server.objects(s.seedArray("oldDevices"))) if (str(d, "deviceNo").equals(no)) return d;
        return null;
    }

    /** DeviceData. */
    private JsonObject deviceData(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", Integer.parseInt(str(d, "deviceId")));
        o.addProperty("deviceNo", str(d, "deviceNo"));
        o.addProperty("img", s.fileUrl(str(d, "img")));
        o.addProperty("connectType", str(d, "connectType"));
        o.addProperty("name", str(d, "name"));
        return o;
    }

    // ---------------------------------------------------------------- readings

    /**
     * UploadDeviceTestApi: testVal is the meter's frame in hex (5A 0E, yy MM dd HH mm ss, forehead, face, chest in
     * thousandths of a mg/dL); the reading is the current baby's. The same measurement synced again is not added twice.
     */
    private Object upload(Server.Call c) {
        Server.User u = c.user();
        JsonObject d = rented(u);
        if (d == null || !str(d, "deviceId").equals(c.arg("deviceId"))) throw new Server.ApiError("该设备未绑定");
        JsonObject baby = s.family.currentBaby(u.id);
        if (baby == null) throw new Server.ApiError("请先添加宝宝");
        String hex = c.arg("testVal");
        if (hex == null || !hex.matches("(?i)5A0E[0-9A-F]{24}")) throw new Server.ApiError("测量数据格式不正确");
        int[] b = new int[14];
        for (int i = 0; i < 14; i++) b[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        LocalDateTime at;
        try {
            at = LocalDateTime.of(2000 + b[2], b[3], b[4], b[5], b[6], b[7]);
        } catch (java.time.DateTimeException e) {
            throw new Server.ApiError("测量数据格式不正确");
        }
        long time = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double[] v = new double[3];
        for (int i = 0; i < 3; i++) v[i] = ((b[8 + 2 * i] << 8) | b[9 + 2 * i]) / 1000.0;
        JsonObject r = null;
        for (JsonObject o : uploads) {
            if (str(o, "deviceNo").equals(str(d, "deviceNo")) && o.get("time").getAsLong() == time) r = o;
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", s.newId());
            r.addProperty("userId", u.id);
            r.addProperty("babyId", str(baby, "id"));
            r.addProperty("deviceNo", str(d, "deviceNo"));
            r.addProperty("time", time);
            r.addProperty("greenWavelengthStrength", v[0]);
            r.addProperty("blueWavelengthStrength", v[1]);
            r.addProperty("whiteWavelengthStrength", v[2]);
            r.addProperty("bilirubinValue", round((v[0] + v[1] + v[2]) / 3));
            uploads.add(r);
            Server.log("user " + u.id + " uploaded jaundice reading " + Server.GSON.toJson(r));
        }
        JsonObject o = values(r);
        o.addProperty("date", date(time));
        Long birth = birth(baby);
        if (birth != null) o.addProperty("pVal", rank(num(r, "bilirubinValue"), hour(time, birth)));
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    /** DeviceBabyData: the current baby, the doctor who follows the rented meter and the baby's last reading. */
    private Object info(Server.Call c) {
        Server.User u = c.user();
        JsonObject baby = s.family.currentBaby(u.id);
        JsonObject d = rented(u);
        JsonObject o = new JsonObject();
        o.addProperty("babyName", baby == null ? "" : str(baby, "babyName"));
        String doctorId = d == null ? null : str(d, "doctorId");
        int work = 0;
        for (JsonObject doc : Server.objects(s.seedArray("doctors"))) {
            if (str(doc, "doctorId").equals(doctorId)) work = doc.get("workStatus").getAsInt();
        }
        o.addProperty("doctorId", doctorId == null ? "" : doctorId);
        o.addProperty("workStatus", work);
        JsonObject last = null;
        if (baby != null) for (JsonObject r : readings(u)) if (str(baby, "id").equals(str(r, "babyId"))) last = r;
        Long birth = birth(baby);
        o.addProperty("lastTestVal", last == null ? "--" : String.valueOf(num(last, "bilirubinValue")));
        o.addProperty("lastTestDesc", last == null ? "" : date(last.get("time").getAsLong())
                + (birth == null ? "" : "（出生" + hour(last.get("time").getAsLong(), birth) + "小时）"));
        return o;
    }

    /** DeviceRecordData of all[i], its trend against the same baby's reading before it. */
    private JsonObject record(List<JsonObject> all, int i) {
        JsonObject r = all.get(i);
        JsonObject o = values(r);
        o.addProperty("date", date(r.get("time").getAsLong()));
        int trend = 0;
        for (int j = i - 1; j >= 0; j--) {
            if (str(all.get(j), "babyId").equals(str(r, "babyId"))) {
                trend = (int) Math.signum(num(r, "bilirubinValue") - num(all.get(j), "bilirubinValue"));
                break;
            }
        }
        o.addProperty("trendStatus", trend);
        o.addProperty("testId", Integer.parseInt(str(r, "id")));
        return o;
    }

    /**
     * ChartData of the reading testId's baby: type 0 the readings of that reading's day of age, 1 one point a day of
     * age (the day's means, at its first hour), 2 every reading; hour is the hour of age, p40/p75/p95 the percentile
     * lines there, highStatus the mean at or above the 75th.
     */
    private Object chart(Server.Call c) {
        Server.User u = c.user();
        List<JsonObject> all = readings(u);
        JsonObject test = null;
        for (JsonObject r : all) if (str(r, "id").equals(c.arg("testId"))) test = r;
        if (test == null) throw new Server.ApiError("监测记录不存在");
        int type = c.argInt("type", 0);
        if (type < 0 || type > 2) throw new Server.ApiError("参数错误：type");
        Long birth = birth(s.family.baby(u.id, str(test, "babyId")));
        if (birth == null) throw new Server.ApiError("请先完善宝宝出生时间");
        long day = hour(test.get("time").getAsLong(), birth) / 24;
        Map<Integer, List<JsonObject>> points = new TreeMap<>();
        for (JsonObject r : all) {
            if (!str(r, "babyId").equals(str(test, "babyId"))) continue;
            int h = hour(r.get("time").getAsLong(), birth);
            if (type == 0 && h / 24 != day) continue;
            points.computeIfAbsent(type == 1 ? h / 24 * 24 : h, k -> new ArrayList<>()).add(r);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : points.entrySet()) {
            List<JsonObject> rs = type == 1 ? List.of(mean(e.getValue())) : e.getValue();
            for (JsonObject r : rs) {
                int h = Math.max(0, e.getKey());
                JsonObject o = values(r);
                o.addProperty("testId", Integer.parseInt(str(type == 1 ? test : r, "id")));
                o.addProperty("hour", h);
                String[] names = {"p40", "p75", "p95"};
                for (int p = 0; p < 3; p++) o.addProperty(names[p], round(Monitor.percentile(h, p + 1)));
                o.addProperty("highStatus", num(r, "bilirubinValue") >= Monitor.percentile(h, 2));
                list.add(o);
            }
        }
        return list;
    }

    /** The user's readings from both apps, oldest first. */
    private List<JsonObject> readings(Server.User u) {
        List<JsonObject> all = new ArrayList<>(s.monitor.readings(u.id));
        for (JsonObject r : uploads) if (u.id.equals(str(r, "userId"))) all.add(r);
        all.sort(Comparator.comparingLong(r -> r.get("time").getAsLong()));
        return all;
    }

    /** The readings' means as one reading. */
    private static JsonObject mean(List<JsonObject> rs) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"greenWavelengthStrength", "blueWavelengthStrength", "whiteWavelengthStrength", "bilirubinValue"}) {
            double sum = 0;
            for (JsonObject r : rs) sum += num(r, k);
            m.addProperty(k, round(sum / rs.size()));
        }
        return m;
    }

    /** The readings of [r] under the older names: head (forehead), face, breast (chest), the mean in both units. */
    private static JsonObject values(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("headVal", num(r, "greenWavelengthStrength"));
        o.addProperty("faceVal", num(r, "blueWavelengthStrength"));
        o.addProperty("breastVal", num(r, "whiteWavelengthStrength"));
        o.addProperty("avgVal", num(r, "bilirubinValue"));
        o.addProperty("avgMoVal", round(num(r, "bilirubinValue") * MICROMOL_PER_MG));
        return o;
    }

    /** Where [mg] lies among the percentile lines at [hour]: 40, 75 and 95 at the lines, linear between, 99 at most. */
    static double rank(double mg, int hour) {
        double[] at = {0, Monitor.percentile(hour, 1), Monitor.percentile(hour, 2), Monitor.percentile(hour, 3)};
        double[] p = {0, 40, 75, 95};
        for (int i = 1; i < at.length; i++) {
            if (mg <= at[i]) return round(p[i - 1] + (p[i] - p[i - 1]) * (mg - at[i - 1]) / (at[i] - at[i - 1]));
        }
        return Math.min(99, round(95 + 20 * (mg - at[3]) / (at[3] - at[2])));
    }

    private static int hour(long time, long birth) {
        return (int) Math.max(0, (time - birth) / 3_600_000L);
    }

    private static Long birth(JsonObject baby) {
        LocalDateTime t = baby == null ? null : Family.birth(str(baby, "birthTime"));
        return t == null ? null : t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String date(long ms) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(DATE);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- vendor fetal monitoring

    /** LJ_GetUerMsg: the user with this phone, as the vendor knows them (Uid), and their hospital's sysNo. */
    private JsonObject userMsg(JsonObject in) {
        Server.User u = s.users.get(str(in, "telPhone"));
        JsonObject o = new JsonObject();
        o.addProperty("records", u == null ? 0 : 1);
        o.addProperty("errMsg", u == null ? "用户不存在" : "");
        if (u == null) return o;
        JsonObject h = u.str("hospitalId") == null ? null : s.home.hospital(u.str("hospitalId"));
        JsonObject v = new JsonObject();
        v.addProperty("Uid", u.id);
        v.addProperty("Hossysnum", h == null ? null : str(h, "sysNo"));
        o.add("resultvalue", v);
        return o;
    }

    /** A session's record: kept under a new Mid; one long enough is analysed (baseline: the mean valid heart rate). */
    private JsonObject fetalRecord(JsonObject in) {
        String userId = str(in, "userID");
        boolean known = false;
        for (Server.User u : s.users.values()) known |= u.id.equals(userId);
        if (!known) return vendorError("用户不存在");
        JsonElement fhr = in.get("fhr");
        if (fhr == null || !fhr.isJsonArray()) return vendorError("监护数据为空");
        JsonObject r = new JsonObject();
        r.addProperty("Mid", s.newId());
        r.addProperty("userId", userId);
        r.add("startTime", in.get("startTime"));
        for (String k : new String[]{"fhr", "toco", "moves"}) r.add(k, in.has(k) ? in.get(k) : new JsonArray());
        double sum = 0;
        int n = 0;
        for (JsonElement e : fhr.getAsJsonArray()) {
            if (e.getAsInt() >= 50 && e.getAsInt() <= 240) {
                sum += e.getAsInt();
                n++;
            }
        }
        if (fhr.getAsJsonArray().size() >= VENDOR_MIN_RECORDS && n > 0) r.addProperty("baseline", Math.round(sum / n));
        fetal.put(str(r, "Mid"), r);
        Server.log("vendor monitoring " + str(r, "Mid") + " of user " + userId + ": " + fhr.getAsJsonArray().size()
                + " records" + (r.has("baseline") ? ", baseline " + r.get("baseline") : ", too short to analyse"));
        JsonObject v = new JsonObject();
        v.add("Mid", r.get("Mid"));
        return vendorOk(v);
    }

    private static JsonObject vendorOk(JsonObject value) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        o.addProperty("errMsg", "");
        if (value != null) o.add("resultvalue", value);
        return o;
    }

    private static JsonObject vendorError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 1);
        o.addProperty("errMsg", message);
        return o;
    }

    /** The vendor's JSON as it is, without the app's envelope. */
    private static Server.Raw vendor(JsonObject o) {
        return new Server.Raw(200, "application/json;charset=utf-8", Server.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
