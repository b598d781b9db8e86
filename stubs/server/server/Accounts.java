// Part of the backend stand-in (see Server.java).
// Accounts: SMS codes, SMS and password login, passwords, tokens, the pregnancy profile, log out, delete.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;

/**
 * Registers the account routes on the given Server as it is built, each a lambda that reads the
 * call's query or JSON body and returns the answer, or throws Server.ApiError with the text the
 * app shows. Login branches on loginType: SMS login checks the code and registers a number it does
 * not know, while password login needs a password set first. Profile fields live in the user's
 * info object. merge writes posted values into it, and basicInfo and pregnantWeekDay read them
 * back, working out the age and the pregnancy week from the stored dates.
 */
public final class Accounts {
    /** The app asks for a password to be set on this code (PwdLoginActivity). */
    static final int NO_PASSWORD = 80001;

    private final Server s;

    Accounts(Server s) {
        this.s = s;
        s.get("oauth/common/getSmsCode", c -> {
            s.sendSms(c.q("phone"));
            return "验证码已发送";
        });
        s.post("oauth/common/loginUser", this::login);
        s.get("oauth/authUser/exist", c -> {
            if (!s.users.containsKey(c.q("mobile"))) throw new Server.ApiError("该手机号未注册");
            return true;
        });
        s.post("oauth/authUser/resetPwd", c -> {
            JsonObject b = c.obj();
            Server.User u = s.users.get(str(b, "mobile"));
            if (u == null) throw new Server.ApiError("该手机号未注册");
            if (str(b, "password") == null) throw new Server.ApiError("请输入密码");
            s.checkSms(u.mobile, str(b, "smsCode"));
            u.password = str(b, "password");
            return "密码设置成功";
        });
        s.get("oauth/common/refreshToken", c -> s.refresh(c.user()));
        s.post("oauth/common/logout", c -> {
            c.user();
            s.logout(c.token());
            return "已退出登录";
        });
        s.get("system/user/getUserBasicInfo", c -> basicInfo(c.user()));
        s.post("system/user/addPregnant", c -> {
            Server.User u = c.user();
            // Adding the profile needs pregnantStatus, present and not JSON null, while
            // updatePregnant below takes any subset of fields.
            if (c.obj().get("pregnantStatus") == null || c.obj().get("pregnantStatus").isJsonNull()) {
                throw new Server.ApiError("请选择孕育状态");
            }
            merge(u, c.obj());
            return "保存成功";
        });
        s.post("system/user/updatePregnant", c -> {
            Server.User u = c.user();
            merge(u, c.obj());
            JsonObject r = new JsonObject();
            // Answers with the week recomputed from the merged fields, so a changed due date or
            // status shows at once.
            r.addProperty("pregnantWeekDay", pregnantWeekDay(u));
            return r;
        });
        s.post("system/user/delete", c -> {
            Server.User u = c.user();
            s.checkSms(u.mobile, str(c.obj(), "smsCode"));
            // The account is dropped before the token is logged out, so a later call with this
            // token finds no user.
            s.users.remove(u.mobile);
            s.logout(c.token());
            Server.log("deleted account " + u.mobile);
            return "账号已注销";
        });
    }

    private Object login(Server.Call c) {
        JsonObject b = c.obj();
        String type = str(b, "loginType");
        if ("sms-login".equals(type)) {
            // A missing or non-object smsParams becomes an empty object, so the lookups give null
            // rather than throwing.
            JsonObject p = b.has("smsParams") && b.get("smsParams").isJsonObject() ? b.getAsJsonObject("smsParams") : new JsonObject();
            String mobile = str(p, "mobile");
            s.checkSms(mobile, str(p, "smsCode"));
            Server.User u = s.users.get(mobile);
            // The first SMS login of a number registers it.
            if (u == null) u = s.register(mobile);
            return s.login(u);
        }
        if ("pwd-login".equals(type)) {
            JsonObject p = b.has("pwdParams") && b.get("pwdParams").isJsonObject() ? b.getAsJsonObject("pwdParams") : new JsonObject();
            // mobile wins, and account is read only when mobile is absent or null.
            String mobile = str(p, "mobile") != null ? str(p, "mobile") : str(p, "account");
            Server.User u = s.users.get(mobile);
            if (u == null) throw new Server.ApiError("该手机号未注册");
            // Checked in order: unknown number, then no password (code NO_PASSWORD), then a
            // password that does not match.
            if (u.password == null) throw new Server.ApiError(NO_PASSWORD, "您还未设置密码");
            if (!u.password.equals(str(p, "password"))) throw new Server.ApiError("密码错误");
            return s.login(u);
        }
        throw new Server.ApiError("不支持的登录方式");
    }

    /** The profile: the fields of BasicUserInfo and PregnantInfo. */
    private JsonObject basicInfo(Server.User u) {
        // Works on a copy, so the ids, URL, week and age added here never land in the stored info.
        JsonObject r = u.info.deepCopy();
        r.addProperty("id", u.id);
        r.addProperty("userId", u.id);
        r.addProperty("pregnantId", u.id);
        r.addProperty("mobile", u.mobile);
        r.addProperty("imgUrl", s.fileUrl(u.str("imgUrl")));
        r.addProperty("pregnantWeekDay", pregnantWeekDay(u));
        LocalDate birthday = date(u.str("birthday"));
        // Whole years only: someone one day short of their 30th birthday gets 29.
        if (birthday != null) r.addProperty("age", Period.between(birthday, LocalDate.now()).getYears());
        return r;
    }

    /** Stores the posted profile fields; absent or null ones keep their value. */
    private static void merge(Server.User u, JsonObject body) {
        for (String k : body.keySet()) {
            JsonElement v = body.get(k);
            // deepCopy keeps the stored value apart from the request body.
            if (v != null && !v.isJsonNull()) u.info.add(k, v.deepCopy());
        }
    }

    /** The pregnancy week of [u] ("12周3天") from the stored due date, or null when not pregnant or without one. */
    static String pregnantWeekDay(Server.User u) {
        // Only the text "1" counts as pregnant.
        if (!"1".equals(u.str("pregnantStatus"))) return null;
        LocalDate due = date(u.str("childbirthDate"));
        LocalDate last = date(u.str("lastMenstrual"));
        // The due date less 280 days gives the start, and the last period is used only without a
        // due date. A due date 266 days ahead gives a start 14 days ago, so 14 days, "2周0天".
        LocalDate start = due != null ? due.minusDays(280) : last;
        if (start == null) return null;
        // A start in the future is clamped to 0 days, giving "0周0天".
        long days = Math.max(0, ChronoUnit.DAYS.between(start, LocalDate.now()));
        return (days / 7) + "周" + (days % 7) + "天";
    }

    private static LocalDate date(String v) {
        // Only the first ten characters (yyyy-MM-dd) are parsed, so a value with a time after the
        // date still works. Shorter or unparsable text gives null.
        if (v == null || v.length() < 10) return null;
        try {
            return LocalDate.parse(v.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // An absent key or JSON null gives null, and a number or boolean comes back as its text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
