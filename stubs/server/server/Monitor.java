// Part of the backend stand-in (see Server.java).
// Monitor: fetal-heart real-time data, monitoring records and their PDF reports; jaundice readings and curves; the
// seed accounts (seed.json "accounts") with their records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Monitor {
    /** Hour of age and the 40th/75th/95th percentile bilirubin (mg/dL) there, after Bhutani's nomogram. */
    private static final double[][] NOMOGRAM = {
            {12, 3.5, 4.5, 6.0}, {24, 5.0, 6.5, 8.0}, {36, 6.8, 9.5, 11.7}, {48, 8.5, 12.0, 15.2},
            {60, 10.0, 13.5, 16.3}, {72, 11.3, 14.8, 17.0}, {84, 12.2, 15.3, 17.3}, {96, 12.8, 15.6, 17.5},
            {120, 13.4, 15.9, 17.5}, {144, 13.5, 16.0, 17.5}, {168, 13.5, 16.0, 17.5}};

    private final Server s;
    /** Latest real-time data by "userId/hospitalId" (what the hospital's screen would read). */
    private final Map<String, JsonObject> realTime = new HashMap<>();
    /** Fetal monitoring records and jaundice readings in upload order; each holds its owner's userId. */
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> readings = new ArrayList<>();
    /** The report PDF last handed out for each record id. */
    private final Map<String, byte[]> reports = new HashMap<>();
    /** The seed accounts' babies by user id (their readings and curves need them). */
    private final Map<String, List<JsonObject>> seedBabies = new HashMap<>();

    Monitor(Server s) {
        this.s = s;
        for (JsonObject a : Server.objects(s.seedArray("accounts"))) seedAccount(a);
        s.post("realTime/realTime/uploadData", this::uploadRealTime);
        s.get("realTime/realTime/clearByUserId", this::clearRealTime);
        s.post("monitor/monitorRecord/uploadRecordData", this::uploadRecord);
        s.get("monitor/monitorRecord/getUserRecord", c -> {
            Server.User u = c.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : newestFirst(records, u, "startTime")) mine.add(listItem(r));
            return recordPage(c, mine);
        });
        s.get("monitor/monitorRecord/getRecordByIdForApp", c -> {
            JsonObject r = record(c.user(), c.q("id"));
            JsonObject d = new JsonObject();
            d.add("status", r.get("status"));
            d.add("monitorData", r.getAsJsonObject("upload").get("monitorData"));
            return d;
        });
        s.get("monitor/monitorRecord/getNowTime", c -> {
            c.user();
            return String.valueOf(System.currentTimeMillis());
        });
        // The report is a PDF this server makes on request; the app downloads it from the address.
        s.post("monitor/monitorResult/getReportDetailForApp", c ->
                s.address() + "/monitor/report/" + str(record(c.user(), c.q("recordId")), "id") + ".pdf");
        s.any("monitor/report/", c -> {
            String id = c.path.substring("monitor/report/".length()).replaceFirst("\\.pdf$", "");
            byte[] pdf = report(record(c.user(), id));
            reports.put(id, pdf);
            return new Server.Raw(200, "application/pdf", pdf);
        });
        s.get("monitor/hospitalConfig/getByHospitalIdForApp", c -> {
            c.user();
            for (JsonObject cfg : Server.objects(s.seedArray("hospitalConfigs"))) {
                if (cfg.get("hospitalId").getAsString().equals(c.q("hospitalId"))) return cfg.deepCopy();
            }
            return null;
        });
        s.post("jaundice/jaundice/uploadData", this::uploadJaundice);
        s.get("jaundice/jaundice/getUserRecord", this::jaundiceRecords);
        s.get("jaundice/jaundice/getRecordByBabyId", this::jaundiceCurves);
    }

    // ---------------------------------------------------------------- for tests

    /** The fetal records of [userId] as stored, in upload order (each holds the uploaded bean under "upload"). */
    public List<JsonObject> records(String userId) {
        synchronized (s) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject o : records) if (userId.equals(str(o, "userId"))) r.add(o.deepCopy());
            return r;
        }
    }

    /** The report PDF the server last handed out for [recordId], or null when none was fetched. */
    public byte[] servedReport(String recordId) {
        synchronized (s) {
            return reports.get(recordId);
        }
    }

    /** The jaundice readings of [userId] as stored (the uploaded JaundiceParams with id, time and status), in upload order. */
    public List<JsonObject> readings(String userId) {
        synchronized (s) {
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject o : readings) if (userId.equals(str(o, "userId"))) r.add(o.deepCopy());
            return r;
        }
    }

    /** The real-time data the user's phone has sent to [hospitalId] since it last started or cleared it. */
    public JsonObject realTime(String userId, String hospitalId) {
        synchronized (s) {
            JsonObject o = realTime.get(userId + "/" + hospitalId);
            return o == null ? null : o.deepCopy();
        }
    }

    /** A doctor has read a fetal record or a jaundice reading (the hospital's side): status 1 with advice. */
    public void review(String recordId, String doctor, String advice) {
        synchronized (s) {
            List<JsonObject> all = new ArrayList<>(records);
            all.addAll(readings);
            for (JsonObject r : all) {
                if (recordId.equals(str(r, "id"))) {
                    r.addProperty("status", 1);
                    r.addProperty("accountName", doctor);
                    r.addProperty("doctorAdvice", advice);
                    return;
                }
            }
            throw new IllegalArgumentException("no record " + recordId);
        }
    }

    // ---------------------------------------------------------------- fetal heart

    /** isFirst = 1 starts a new session; later rounds carry only the new samples, so lists are appended. */
    private Object uploadRealTime(Server.Call c) {
        Server.User u = c.user();
        JsonObject b = c.obj();
        String key = u.id + "/" + str(b, "hospitalId");
        JsonObject cur = realTime.get(key);
        Number first = num(b, "isFirst");
        if (cur == null || first != null && first.intValue() == 1) {
            cur = new JsonObject();
            realTime.put(key, cur);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            JsonElement old = cur.get(e.getKey());
            if (e.getValue().isJsonArray() && old != null && old.isJsonArray()) old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
            else if (!e.getKey().equals("isFirst")) cur.add(e.getKey(), e.getValue().deepCopy());
        }
        if (str(cur, "userId") == null) cur.addProperty("userId", u.id);
        cur.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    private Object clearRealTime(Server.Call c) {
        Server.User u = c.user();
        String hospitalId = c.q("hospitalId");
        realTime.keySet().removeIf(k -> hospitalId == null ? k.startsWith(u.id + "/") : k.equals(u.id + "/" + hospitalId));
        return null;
    }

    private Object uploadRecord(Server.Call c) {
        Server.User u = c.user();
        JsonObject b = c.obj();
        Number start = num(b, "startTime"), end = num(b, "endTime"), test = num(b, "testTime");
        if (start == null || !b.has("monitorData") || !b.get("monitorData").isJsonObject()) {
            throw new Server.ApiError("监护数据不完整");
        }
        String hospitalId = str(b, "hospitalId") != null ? str(b, "hospitalId") : u.str("hospitalId");
        JsonObject r = new JsonObject();
        r.addProperty("id", s.newId());
        r.addProperty("userId", u.id);
        r.addProperty("hospitalId", hospitalId);
        r.addProperty("hospitalName", hospitalName(hospitalId));
        r.addProperty("startTime", start.longValue());
        r.addProperty("endTime", end != null ? (Number) end.longValue() : test != null ? start.longValue() + test.longValue() : null);
        r.addProperty("testTime", test == null ? null : test.longValue());
        // 0 = waiting for a doctor to read it; review() sets 1, which shows the report button
        r.addProperty("status", 0);
        r.add("doctorAdvice", null);
        r.add("upload", b.deepCopy());
        records.add(r);
        return str(r, "id");
    }

    /** One row for both list beans (MonitorItemInfo, RecordMonitorItem); the samples stay in the detail. */
    private static JsonObject listItem(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "doctorAdvice", "endTime", "hospitalName", "startTime", "status", "testTime"}) {
            o.add(k, r.get(k));
        }
        o.add("alyName", null);
        o.add("alyPath", null);
        JsonObject dataRecord = r.getAsJsonObject("upload").deepCopy();
        dataRecord.remove("monitorData");
        o.add("dataRecord", dataRecord);
        // 1 = on the server (0 would be a phone-only record the row offers to submit)
        o.addProperty("uploadStatus", 1);
        return o;
    }

    private JsonObject record(Server.User u, String id) {
        for (JsonObject r : records) {
            if (str(r, "id").equals(id) && str(r, "userId").equals(u.id)) return r;
        }
        throw new Server.ApiError("记录不存在");
    }

    private String hospitalName(String hospitalId) {
        for (JsonObject h : Server.objects(s.seedArray("hospitals"))) {
            if (str(h, "id").equals(hospitalId)) return str(h, "hospitalName");
        }
        return null;
    }

    private byte[] report(JsonObject r) {
        JsonObject data = r.getAsJsonObject("upload").getAsJsonObject("monitorData");
        List<Integer> valid = new ArrayList<>();
        JsonElement fhr = data.get("fetalHeartFirstList");
        if (fhr != null && fhr.isJsonArray()) {
            // the app shows 50..240 BPM only; 0 is a lost signal
            for (JsonElement e : fhr.getAsJsonArray()) if (e.getAsInt() >= 50 && e.getAsInt() <= 240) valid.add(e.getAsInt());
        }
        String baseline = "--", average = "--";
        if (!valid.isEmpty()) {
            // baseline: the most frequent rate in 5 bpm steps, so accelerations and decelerations drop out
            Map<Integer, Integer> counts = new TreeMap<>();
            long sum = 0;
            for (int v : valid) {
                counts.merge(Math.round(v / 5f) * 5, 1, Integer::sum);
                sum += v;
            }
            int best = 0;
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                if (best == 0 || e.getValue() > counts.get(best)) best = e.getKey();
            }
            baseline = best + " bpm";
            average = Math.round((double) sum / valid.size()) + " bpm";
        }
        Number test = num(r, "testTime");
        long secs = test == null ? 0 : test.longValue() / 1000;
        List<String> lines = new ArrayList<>();
        lines.add("胎心监护报告");
        lines.add("记录编号: " + str(r, "id"));
        lines.add("监护医院: " + (str(r, "hospitalName") == null ? "--" : str(r, "hospitalName")));
        lines.add("开始时间: " + time(num(r, "startTime")));
        lines.add("结束时间: " + time(num(r, "endTime")));
        lines.add("监护时长: " + String.format("%02d:%02d", secs / 60, secs % 60));
        lines.add("基线胎心率: " + baseline);
        lines.add("平均胎心率: " + average);
        lines.add("胎动次数: " + size(data, "fetalMoveList"));
        lines.add("自动胎动: " + size(data, "fetalMoveAutoList"));
        lines.add("解读状态: " + (num(r, "status").intValue() == 1 ? "已解读" : "待解读"));
        if (str(r, "doctorAdvice") != null) lines.add("医生建议: " + str(r, "doctorAdvice"));
        lines.add("报告时间: " + time(System.currentTimeMillis()));
        return pdf(lines);
    }

    /**
     * A one-page A4 PDF of text lines, the first as a title. ASCII runs use Helvetica (readable as is in the
     * file); other characters use the viewer's STSong-Light through UniGB-UCS2-H, as UCS-2 hex strings.
     */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder();
        int y = 780;
        for (int i = 0; i < lines.size(); i++) {
            int size = i == 0 ? 20 : 13;
            text.append("BT ").append(i == 0 ? 220 : 60).append(' ').append(y).append(" Td");
            String line = lines.get(i);
            int at = 0;
            while (at < line.length()) {
                boolean ascii = line.charAt(at) >= 0x20 && line.charAt(at) < 0x7f;
                int end = at;
                while (end < line.length() && (line.charAt(end) >= 0x20 && line.charAt(end) < 0x7f) == ascii) end++;
                String run = line.substring(at, end);
                if (ascii) {
                    text.append(" /F1 ").append(size).append(" Tf (")
                            .append(run.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj");
                } else {
                    text.append(" /F2 ").append(size).append(" Tf <");
                    for (char ch : run.toCharArray()) text.append(String.format("%04X", (int) ch));
                    text.append("> Tj");
                }
                at = end;
            }
            text.append(" ET\n");
            y -= i == 0 ? 50 : 28;
        }
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 8 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R /DW 1000 >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // every character is ASCII here, so string lengths are byte offsets
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- jaundice

    private Object uploadJaundice(Server.Call c) {
        Server.User u = c.user();
        JsonObject b = c.obj();
        String babyId = str(b, "babyId");
        if (babyId == null) throw new Server.ApiError("请选择宝宝");
        if (baby(u, babyId) == null) throw new Server.ApiError("宝宝不存在");
        if (num(b, "bilirubinValue") == null) throw new Server.ApiError("请先完成测量");
        JsonObject r = b.deepCopy();
        r.addProperty("id", s.newId());
        r.addProperty("userId", u.id);
        r.addProperty("time", System.currentTimeMillis());
        r.addProperty("status", 0);
        r.add("doctorAdvice", null);
        r.add("accountName", null);
        readings.add(r);
        return str(r, "id");
    }

    private Object jaundiceRecords(Server.Call c) {
        Server.User u = c.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : newestFirst(readings, u, "time")) {
            JsonObject baby = baby(u, str(r, "babyId"));
            Long birth = birthMs(baby);
            long at = num(r, "time").longValue();
            JsonObject o = new JsonObject();
            o.add("id", r.get("id"));
            o.add("babyId", r.get("babyId"));
            o.addProperty("babyName", baby == null ? null : str(baby, "babyName"));
            o.addProperty("babyAge", birth == null ? null : age(at - birth));
            o.addProperty("monitorTime", time(at));
            o.add("status", r.get("status"));
            o.add("doctorAdvice", r.get("doctorAdvice"));
            o.add("accountName", r.get("accountName"));
            mine.add(o);
        }
        return recordPage(c, mine);
    }

    /**
     * The baby's readings against the percentile curves, x in hours of age for both types: type 1 has every
     * reading at its hour, type 2 one point per day of age (the day's mean, at day * 24 hours).
     */
    private Object jaundiceCurves(Server.Call c) {
        Server.User u = c.user();
        String babyId = c.q("babyId");
        if (babyId == null) throw new Server.ApiError("请选择宝宝");
        JsonObject baby = baby(u, babyId);
        if (baby == null) throw new Server.ApiError("宝宝不存在");
        Long birth = birthMs(baby);
        if (birth == null) throw new Server.ApiError("请先完善宝宝出生时间");
        int type = c.qInt("type", 1);
        JsonObject d = new JsonObject();
        String[] names = {"diagram40", "diagram75", "diagram95"};
        for (int p = 0; p < 3; p++) {
            JsonArray line = new JsonArray();
            // one point an hour, as the app pads the curves by index
            for (int h = (int) NOMOGRAM[0][0]; h <= 168; h++) line.add(point(h, percentile(h, p + 1)));
            d.add(names[p], line);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : readings) {
            if (str(r, "userId").equals(u.id) && babyId.equals(str(r, "babyId")) && num(r, "time").longValue() >= birth) mine.add(r);
        }
        mine.sort(Comparator.comparingLong(r -> num(r, "time").longValue()));
        JsonArray values = new JsonArray();
        Map<Long, double[]> days = new TreeMap<>();
        for (JsonObject r : mine) {
            long hour = (num(r, "time").longValue() - birth) / 3_600_000L;
            double v = num(r, "bilirubinValue").doubleValue();
            if (type == 1) {
                values.add(point(hour, v));
            } else {
                double[] sumCount = days.computeIfAbsent(hour / 24, k -> new double[2]);
                sumCount[0] += v;
                sumCount[1]++;
            }
        }
        for (Map.Entry<Long, double[]> e : days.entrySet()) values.add(point(e.getKey() * 24, e.getValue()[0] / e.getValue()[1]));
        d.add("avgValue", values);
        return d;
    }

    /** The 40th (p = 1), 75th (2) or 95th (3) percentile at [hour], between the nomogram's points. */
    static double percentile(int hour, int p) {
        for (int i = 1; i < NOMOGRAM.length; i++) {
            double[] a = NOMOGRAM[i - 1], b = NOMOGRAM[i];
            if (hour <= b[0]) return a[p] + (b[p] - a[p]) * (hour - a[0]) / (b[0] - a[0]);
        }
        return NOMOGRAM[NOMOGRAM.length - 1][p];
    }

    private static JsonObject point(double hour, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("hour", hour);
        o.addProperty("value", Math.round(value * 10) / 10.0);
        return o;
    }

    private JsonObject baby(Server.User u, String babyId) {
        JsonObject b = s.family.baby(u.id, babyId);
        if (b == null) {
            for (JsonObject seeded : seedBabies.getOrDefault(u.id, List.of())) if (str(seeded, "id").equals(babyId)) return seeded;
        }
        return b;
    }

    // ---------------------------------------------------------------- seed accounts

    /**
     * A registered account with its profile ("info", as the app's beans name the fields), babies, fetal records and
     * jaundice readings, so that a run from the launcher finds records to show. Times are relative to now: a record
     * "daysAgo" at "at" (HH:mm), a baby "bornDaysAgo" at "bornAt", a reading at "hoursOfAge".
     */
    private void seedAccount(JsonObject a) {
        Server.User u = s.register(str(a, "mobile"));
        if (str(a, "password") != null) u.password = str(a, "password");
        for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("info").entrySet()) u.info.add(e.getKey(), e.getValue().deepCopy());
        Map<String, JsonObject> babies = new HashMap<>();
        for (JsonObject sb : Server.objects(a.has("babies") ? a.getAsJsonArray("babies") : new JsonArray())) {
            JsonObject b = sb.deepCopy();
            for (String k : new String[]{"ref", "bornDaysAgo", "bornAt"}) b.remove(k);
            b.addProperty("id", s.newId());
            b.addProperty("userId", u.id);
            LocalDateTime born = LocalDateTime.now().minusDays(sb.get("bornDaysAgo").getAsLong())
                    .with(LocalTime.parse(str(sb, "bornAt")));
            b.addProperty("birthTime", born.format(Family.TIME).substring(0, 16));
            babies.put(str(sb, "ref"), b);
            seedBabies.computeIfAbsent(u.id, k -> new ArrayList<>()).add(b);
            s.family.seed(u.id, b);
        }
        for (JsonObject sr : Server.objects(a.has("fetalRecords") ? a.getAsJsonArray("fetalRecords") : new JsonArray())) {
            long start = LocalDateTime.now().minusDays(sr.get("daysAgo").getAsLong()).with(LocalTime.parse(str(sr, "at")))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject data = sr.getAsJsonObject("monitorData").deepCopy();
            // the recording is served with the seed files; samples are one every 500 ms
            data.addProperty("audioUrl", s.fileUrl(str(sr, "audio")));
            long test = data.getAsJsonArray("fetalHeartFirstList").size() * 500L;
            JsonObject upload = new JsonObject();
            upload.addProperty("startTime", String.valueOf(start));
            upload.addProperty("endTime", String.valueOf(start + test));
            upload.addProperty("testTime", test);
            upload.add("equipmentNo", sr.get("equipmentNo"));
            upload.addProperty("hospitalId", u.str("hospitalId"));
            upload.addProperty("inHospital", 0);
            upload.add("monitorData", data);
            JsonObject r = new JsonObject();
            r.addProperty("id", s.newId());
            r.addProperty("userId", u.id);
            r.addProperty("hospitalId", u.str("hospitalId"));
            r.addProperty("hospitalName", hospitalName(u.str("hospitalId")));
            r.addProperty("startTime", start);
            r.addProperty("endTime", start + test);
            r.addProperty("testTime", test);
            r.add("status", sr.get("status"));
            r.add("doctorAdvice", sr.get("doctorAdvice"));
            r.add("upload", upload);
            records.add(r);
        }
        for (JsonObject sj : Server.objects(a.has("jaundiceReadings") ? a.getAsJsonArray("jaundiceReadings") : new JsonArray())) {
            JsonObject baby = babies.get(str(sj, "baby"));
            JsonObject r = new JsonObject();
            // the three readings (forehead, face, chest) and their mean, as the app uploads them
            double forehead = sj.get("forehead").getAsDouble(), face = sj.get("face").getAsDouble(), chest = sj.get("chest").getAsDouble();
            double mean = Math.round((forehead + face + chest) / 3 * 10) / 10.0;
            r.addProperty("bilirubinValue", mean);
            r.addProperty("babyId", str(baby, "id"));
            r.addProperty("greenWavelengthStrength", forehead);
            r.addProperty("blueWavelengthStrength", face);
            r.addProperty("whiteWavelengthStrength", chest);
            r.addProperty("result", (int) (mean * 17.1));
            r.add("equipmentNo", sj.get("equipmentNo"));
            r.addProperty("hospitalId", u.str("hospitalId"));
            r.addProperty("id", s.newId());
            r.addProperty("userId", u.id);
            r.addProperty("time", birthMs(baby) + sj.get("hoursOfAge").getAsLong() * 3_600_000L);
            r.add("status", sj.get("status"));
            r.add("doctorAdvice", sj.get("doctorAdvice"));
            r.add("accountName", sj.get("accountName"));
            readings.add(r);
        }
        Server.log("seed account " + u.mobile + " (user " + u.id + "): " + records(u.id).size() + " fetal records, "
                + readings(u.id).size() + " jaundice readings");
    }

    /** Age at a reading, e.g. "20小时", "3天5小时". */
    private static String age(long ms) {
        long h = Math.max(0, ms) / 3_600_000L;
        if (h < 24) return h + "小时";
        return h / 24 + "天" + (h % 24 == 0 ? "" : h % 24 + "小时");
    }

    // ---------------------------------------------------------------- helpers

    /** The record lists count their pages from 0 (RecordFragment, MonitorRecordListActivity); the first is pageNum 1. */
    private static JsonObject recordPage(Server.Call c, List<JsonObject> all) {
        return Server.page(all, c.qInt("startPage", 0) + 1, c.qInt("pageSize", 10));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> all, Server.User u, String timeKey) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) if (str(all.get(i), "userId").equals(u.id)) mine.add(all.get(i));
        mine.sort(Comparator.comparingLong((JsonObject r) -> num(r, timeKey).longValue()).reversed());
        return mine;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    /** A number sent as a number or as a string of digits (MonitorRecord sends its times as strings). */
    private static Number num(JsonObject o, String key) {
        String v = str(o, key);
        if (v == null) return null;
        try {
            return v.contains(".") ? (Number) Double.valueOf(v) : (Number) Long.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int size(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().size() : 0;
    }

    private static String time(Number ms) {
        return ms == null ? "--" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms.longValue()));
    }

    /** The baby's birth time in epoch ms, read as Family reads it. */
    private static Long birthMs(JsonObject baby) {
        LocalDateTime t = baby == null ? null : Family.birth(str(baby, "birthTime"));
        return t == null ? null : t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
