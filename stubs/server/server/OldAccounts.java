// Part of the backend stand-in (see Server.java).
// The older app's accounts (/api/...): SMS codes, register, password and SMS login, forgotten password, agreements,
// the onboarding profile, the profile (UserInfoData) and its save, contact address, change of number and password,
// third-party binding, log out and account deletion. The accounts are the newer app's (Server.users): a number
// registered by either app logs in with the other, and the profile is the same u.info under the newer field names.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;

public final class OldAccounts {
    /** SendApi.sendType: what the code is for. */
    static final int SMS_REGISTER = 0, SMS_LOGIN = 1, SMS_FORGET = 2, SMS_NEW_MOBILE = 3;
    /** LoginApi.loginType: 0 password, 1 SMS code (sent in the password field). */
    static final int LOGIN_PASSWORD = 0, LOGIN_SMS = 1;
    /** The third parties of BindThreeApi / BindInfoApi / CancelBindInfoApi (type). */
    static final String[] THIRD_PARTIES = {"微信", "QQ", "支付宝"};

    private final Server s;
    /** Third-party bindings: user id -> (type -> authCode). */
    private final Map<String, Map<Integer, String>> binds = new HashMap<>();

    OldAccounts(Server s) {
        this.s = s;
        s.post("api/sms/send", c -> {
            String mobile = c.arg("mobile");
            int type = c.argInt("sendType", SMS_LOGIN);
            boolean known = mobile != null && s.users.containsKey(mobile);
            if ((type == SMS_REGISTER) && known) throw new Server.ApiError("该手机号已注册，请直接登录");
            if ((type == SMS_LOGIN || type == SMS_FORGET) && mobile != null && mobile.matches("1\\d{10}") && !known) {
                throw new Server.ApiError("该手机号未注册");
            }
            if (type == SMS_NEW_MOBILE && known) throw new Server.ApiError("该手机号已被其他账号使用");
            s.sendSms(mobile);
            // The code itself only goes by SMS (the log); the screens say "sent" themselves when they ask.
            return "验证码已发送";
        });
        s.post("api/user/register", c -> {
            String mobile = c.arg("mobile"), password = c.arg("password");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Server.ApiError("手机号格式不正确");
            if (s.users.containsKey(mobile)) throw new Server.ApiError("该手机号已注册，请直接登录");
            if (password == null) throw new Server.ApiError("请输入密码");
            Integer type = c.argInt("type", null);
            String authCode = c.arg("authCode");
            if (type != null && authCode != null) checkBindable(null, type, authCode);
            s.checkSms(mobile, c.arg("code"));
            Server.User u = s.register(mobile);
            u.password = password;
            if (type != null && authCode != null) bind(u, type, authCode);
            JsonObject r = new JsonObject();
            r.addProperty("imToken", imId(u));
            r.addProperty("token", s.login(u));
            return new Server.Answer("注册成功", r);
        });
        s.post("api/user/login", this::login);
        s.post("api/user/password/forget", c -> {
            Server.User u = s.users.get(c.arg("mobile"));
            if (u == null) throw new Server.ApiError("该手机号未注册");
            if (c.arg("password") == null) throw new Server.ApiError("请输入新密码");
            s.checkSms(u.mobile, c.arg("code"));
            u.password = c.arg("password");
            return new Server.Answer("密码已重置，请登录", null);
        });
        s.post("api/user/protocol", c -> {
            String type = c.arg("type");
            // The agreements the newer app shows as H5 pages; the others are the seed's.
            if ("1".equals(type)) return "<h3>用户协议</h3><p>" + Home.SERVICE_TEXT + "</p>";
            if ("2".equals(type)) return "<h3>隐私政策</h3><p>" + Home.PRIVACY_TEXT + "</p>";
            JsonObject texts = s.seed.getAsJsonObject("protocols");
            if (type == null || texts == null || !texts.has(type)) throw new Server.ApiError("协议不存在");
            return texts.get(type).getAsString();
        });

        s.post("api/user/register/save", this::registerSave);
        s.post("api/user/detail", c -> {
            Server.User u = c.user();
            Integer userId = c.argInt("userId", 0);
            if (userId != 0 && !String.valueOf(userId).equals(u.id)) throw new Server.ApiError("用户不存在");
            return userInfo(u);
        });
        s.post("api/user/detail/save", this::detailSave);
        s.post("api/user/saveAddress", c -> {
            Server.User u = c.user();
            String province = c.arg("province"), city = c.arg("city"), area = c.arg("area"), address = c.arg("address");
            if (province == null || address == null) throw new Server.ApiError("请填写完整的联系地址");
            put(u, "province", province);
            put(u, "city", city);
            put(u, "area", area);
            put(u, "postal", c.arg("postal"));
            // The newer app's contact address: the region as one text and the street.
            put(u, "address", province + (city == null ? "" : city) + (area == null ? "" : area));
            put(u, "addressDetail", address);
            return new Server.Answer("地址保存成功", null);
        });
        s.post("api/user/reset/mobile", c -> {
            Server.User u = c.user();
            String mobile = c.arg("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Server.ApiError("手机号格式不正确");
            if (s.users.containsKey(mobile)) throw new Server.ApiError("该手机号已被其他账号使用");
            s.checkSms(mobile, c.arg("code"));
            s.changeMobile(u, mobile);
            s.logoutAll(u);
            return new Server.Answer("手机号已更换，请重新登录", null);
        });
        s.post("api/user/password/reset", c -> {
            Server.User u = c.user();
            if (c.arg("password") == null) throw new Server.ApiError("请输入新密码");
            u.password = c.arg("password");
            s.logoutAll(u);
            return new Server.Answer("密码已重置，请重新登录", null);
        });

        s.post("api/user/bind", c -> {
            Server.User u = c.user();
            int type = c.argInt("type", -1);
            String authCode = c.arg("authCode");
            if (authCode == null) throw new Server.ApiError("授权失败，请稍后再试");
            checkBindable(u, type, authCode);
            bind(u, type, authCode);
            return new Server.Answer("绑定成功", loginData(u, c.token()));
        });
        s.post("api/user/bind/cancel", c -> {
            Server.User u = c.user();
            int type = c.argInt("type", -1);
            if (type < 0 || type >= THIRD_PARTIES.length) throw new Server.ApiError("不支持的绑定类型");
            if (bound(u, type) == 0) throw new Server.ApiError("未绑定" + THIRD_PARTIES[type]);
            binds.get(u.id).remove(type);
            return new Server.Answer("解绑成功", null);
        });
        s.post("api/user/bind/info", c -> {
            int type = c.argInt("type", -1);
            String authCode = c.arg("authCode");
            if (type < 0 || type >= THIRD_PARTIES.length) throw new Server.ApiError("不支持的登录方式");
            Server.User u = boundUser(type, authCode);
            // Only an account that bound this third-party account in its settings signs in with it.
            if (u == null) throw new Server.ApiError("该" + THIRD_PARTIES[type] + "账号未绑定，请先用手机号登录后在设置中绑定");
            return new Server.Answer("登录成功", loginData(u, s.login(u)));
        });
        s.get("api/alipay/login/params", c -> {
            // The sign-in parameters the Alipay SDK's AuthTask takes; nothing signs them here.
            return "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&app_name=mc&auth_type=AUTHACCOUNT"
                    + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=YOUR_ALIPAY_PID"
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + s.newId() + "&sign_type=RSA2&sign=";
        });
        s.post("api/user/login/out", c -> {
            c.user();
            s.logout(c.token());
            return new Server.Answer("已退出登录", null);
        });
        s.post("api/user/destroy", c -> {
            Server.User u = c.user();
            s.users.remove(u.mobile);
            s.logoutAll(u);
            binds.remove(u.id);
            Server.log("deleted account " + u.mobile);
            return new Server.Answer("账号已注销", "账号已注销");
        });
    }

    // ---------------------------------------------------------------- login

    private Object login(Server.Call c) {
        String mobile = c.arg("loginName");
        Server.User u = mobile == null ? null : s.users.get(mobile);
        int loginType = c.argInt("loginType", LOGIN_PASSWORD);
        if (loginType == LOGIN_SMS) {
            if (u == null) throw new Server.ApiError("该手机号未注册，请先注册");
            s.checkSms(mobile, c.arg("password"));
        } else if (loginType == LOGIN_PASSWORD) {
            if (u == null) throw new Server.ApiError("该手机号未注册，请先注册");
            if (u.password == null) throw new Server.ApiError("您还未设置密码，请使用验证码登录或找回密码");
            if (!u.password.equals(c.arg("password"))) throw new Server.ApiError("密码错误");
        } else {
            throw new Server.ApiError("不支持的登录方式");
        }
        // A third-party account that asked to register is bound by this login.
        Integer type = c.argInt("type", null);
        String authCode = c.arg("authCode");
        if (type != null && authCode != null) {
            checkBindable(u, type, authCode);
            bind(u, type, authCode);
        }
        return new Server.Answer("登录成功", loginData(u, s.login(u)));
    }

    /**
     * LoginApi.LoginData: infoStatus 0 when the onboarding is done (a pregnancy state is stored, as the newer app
     * decides too) and 1 when StatusSettingsActivity comes first; the user's hospital, else the default one.
     */
    JsonObject loginData(Server.User u, String token) {
        JsonObject h = hospital(u);
        JsonObject r = new JsonObject();
        r.addProperty("infoStatus", u.str("pregnantStatus") == null ? 1 : 0);
        r.addProperty("hospitalId", h == null ? 0 : Integer.parseInt(str(h, "id")));
        r.addProperty("hospitalName", h == null ? "" : str(h, "hospitalName"));
        r.addProperty("token", token);
        r.addProperty("imToken", imId(u));
        r.addProperty("imId", imId(u));
        r.addProperty("currUserId", Integer.parseInt(u.id));
        return r;
    }

    /** The user's IM id; the IM stand-in takes the token as the user id, so it is the token too. */
    static String imId(Server.User u) {
        return "user_" + u.id;
    }

    private JsonObject hospital(Server.User u) {
        JsonObject h = s.home.hospital(u.str("hospitalId"));
        return h != null ? h : s.home.hospital(str(s.seed, "defaultHospitalId"));
    }

    // ---------------------------------------------------------------- third-party binding

    private Server.User boundUser(int type, String authCode) {
        if (authCode == null) return null;
        for (Map.Entry<String, Map<Integer, String>> e : binds.entrySet()) {
            if (authCode.equals(e.getValue().get(type))) {
                for (Server.User u : s.users.values()) if (u.id.equals(e.getKey())) return u;
            }
        }
        return null;
    }

    private void checkBindable(Server.User u, int type, String authCode) {
        if (type < 0 || type >= THIRD_PARTIES.length) throw new Server.ApiError("不支持的绑定类型");
        Server.User other = boundUser(type, authCode);
        if (other != null && other != u) throw new Server.ApiError("该" + THIRD_PARTIES[type] + "账号已绑定其他手机号");
    }

    private void bind(Server.User u, int type, String authCode) {
        binds.computeIfAbsent(u.id, k -> new HashMap<>()).put(type, authCode);
        Server.log("user " + u.id + " bound " + THIRD_PARTIES[type]);
    }

    private int bound(Server.User u, int type) {
        return binds.getOrDefault(u.id, Map.of()).containsKey(type) ? 1 : 0;
    }

    // ---------------------------------------------------------------- profile

    /**
     * PerfectInformationApi (the onboarding): the pregnancy state, real name, birthday, hospital, height and weight;
     * while pregnant the expected birth date (babyPreBirthday), after the birth the baby (name, birthday, gender,
     * high-risk factor), which becomes the user's baby as the newer app's babies are.
     */
    private Object registerSave(Server.Call c) {
        Server.User u = c.user();
        int status = c.argInt("pregnantStatus", -1);
        if (status < 0 || status > 2) throw new Server.ApiError("请选择孕育状态");
        if (c.arg("name") == null) throw new Server.ApiError("请输入你的真实姓名");
        if (c.arg("birthday") == null) throw new Server.ApiError("请选择出生日期");
        String hospitalId = c.arg("hospitalId");
        if (s.home.hospital(hospitalId) == null) throw new Server.ApiError("请选择医院");
        JsonObject baby = null;
        if (status == 2) {
            if (c.arg("babyName") == null) throw new Server.ApiError("请输入宝宝姓名");
            if (c.arg("babyBirthday") == null) throw new Server.ApiError("请选择宝宝生日");
            baby = new JsonObject();
            baby.addProperty("babyName", c.arg("babyName"));
            baby.addProperty("birthTime", c.arg("babyBirthday"));
            // babyGender "1" boy, "0" girl: the newer babySex
            if (c.arg("babyGender") != null) baby.addProperty("babySex", c.argInt("babyGender", null));
            s.oldMy.riskFields(baby, c.argInt("highFactor", null));
        } else if (status == 1 && c.arg("babyPreBirthday") == null) {
            throw new Server.ApiError("请选择预产期");
        }
        u.info.addProperty("pregnantStatus", status);
        put(u, "realName", c.arg("name"));
        if (u.str("nickName") == null) put(u, "nickName", c.arg("name"));
        put(u, "birthday", c.arg("birthday"));
        u.info.addProperty("hospitalId", hospitalId);
        if (status == 1) put(u, "childbirthDate", c.arg("babyPreBirthday"));
        putNumber(u, "frontHeight", c.arg("height"));
        putNumber(u, "frontWeight", c.arg("weight"));
        if (baby != null) s.oldMy.addBaby(u, baby);
        Server.log("user " + u.id + " onboarded: " + Server.GSON.toJson(u.info));
        return new Server.Answer("保存成功", "保存成功");
    }

    /** UserInfoDataUpLoad: the profile, and the fields of baby [babyId] (the current baby as UserInfoData shows it). */
    private Object detailSave(Server.Call c) {
        Server.User u = c.user();
        int status = c.argInt("pregnantStatus", -1);
        if (status < 0 || status > 2) throw new Server.ApiError("请选择孕育状态");
        if (c.arg("nickName") == null) throw new Server.ApiError("请输入昵称");
        if (c.arg("name") == null) throw new Server.ApiError("请输入姓名");
        String urgentMobile = c.arg("urgentMobile");
        if (urgentMobile != null && !urgentMobile.matches("1\\d{10}")) throw new Server.ApiError("紧急联系人手机号输入不正确");
        // The baby's fields first: they are checked before anything is stored.
        JsonObject baby = null;
        int babyId = c.argInt("babyId", 0);
        if (babyId != 0) {
            baby = s.family.baby(u.id, String.valueOf(babyId));
            if (baby == null) throw new Server.ApiError("宝宝不存在");
            if (status == 2) {
                JsonObject in = new JsonObject();
                if (c.arg("babyBirthday") != null) in.addProperty("birthTime", c.arg("babyBirthday"));
                in.addProperty("babySex", c.argInt("babyGender", 1));
                if (c.arg("babyWeight") != null) in.addProperty("weight", c.arg("babyWeight"));
                // birthType 0 natural, 1 caesarean: the newer deliveryMode 1 and 2
                in.addProperty("deliveryMode", c.argInt("birthType", 0) + 1);
                s.family.updateBaby(baby, in);
                OldMy.putOrRemove(baby, "birthOrder", c.arg("birthOrder"));
                OldMy.putOrRemove(baby, "birthWeek", c.arg("birthWeek"));
                s.oldMy.riskFields(baby, c.argInt("highFactor", null));
            }
        }
        u.info.addProperty("pregnantStatus", status);
        put(u, "realName", c.arg("name"));
        put(u, "nickName", c.arg("nickName"));
        put(u, "birthday", c.arg("birthday"));
        // An avatar is sent once it was uploaded on this screen; empty keeps the one stored.
        if (c.arg("avatar") != null && c.arg("avatar").contains("://")) put(u, "imgUrl", c.arg("avatar"));
        put(u, "contactName", c.arg("urgentName"));
        put(u, "contactMobile", urgentMobile);
        putNumber(u, "frontHeight", c.arg("height"));
        putNumber(u, "frontWeight", c.arg("weight"));
        if (status == 1) put(u, "childbirthDate", c.arg("babyPreBirthday"));
        return new Server.Answer("保存成功", userInfo(u));
    }

    /**
     * UserInfoData: the profile under the older names, the current baby's fields, the binding flags and the home
     * card's texts (index*, by the pregnancy week or the baby's month).
     */
    JsonObject userInfo(Server.User u) {
        JsonObject r = new JsonObject();
        r.addProperty("name", u.str("realName"));
        r.addProperty("avatar", s.fileUrl(u.str("imgUrl")));
        r.addProperty("nickName", u.str("nickName") != null ? u.str("nickName") : u.str("realName"));
        r.addProperty("birthday", u.str("birthday"));
        LocalDate birthday = date(u.str("birthday"));
        r.addProperty("age", birthday == null ? 0 : Period.between(birthday, LocalDate.now()).getYears());
        r.addProperty("mobile", u.mobile);
        // A contact address saved by the newer app has the region as one text: it stands as the province.
        r.addProperty("province", u.str("province") != null ? u.str("province") : u.str("address"));
        r.addProperty("city", u.str("city"));
        r.addProperty("area", u.str("area"));
        r.addProperty("address", u.str("addressDetail"));
        r.addProperty("postal", u.str("postal"));
        r.addProperty("urgentName", u.str("contactName"));
        r.addProperty("urgentMobile", u.str("contactMobile"));
        String status = u.str("pregnantStatus");
        r.addProperty("pregnantStatus", status == null ? 0 : Integer.parseInt(status));
        r.addProperty("height", number(u.str("frontHeight")));
        r.addProperty("weight", number(u.str("frontWeight")));
        String due = u.str("childbirthDate");
        r.addProperty("babyPreBirthday", due == null ? null : due.substring(0, Math.min(10, due.length())));

        JsonObject b = s.family.currentBaby(u.id);
        r.addProperty("babyId", b == null ? 0 : Integer.parseInt(str(b, "id")));
        r.addProperty("babyName", b == null ? null : str(b, "babyName"));
        r.addProperty("babyBirthday", b == null ? null : str(b, "birthTime"));
        r.addProperty("babyGender", b == null || str(b, "babySex") == null ? 1 : Integer.parseInt(str(b, "babySex")));
        r.addProperty("babyWeight", b == null ? null : number(str(b, "weight")));
        r.addProperty("birthOrder", b == null ? null : str(b, "birthOrder"));
        r.addProperty("birthType", b == null || !"2".equals(str(b, "deliveryMode")) ? 0 : 1);
        r.addProperty("birthWeek", b == null ? null : str(b, "birthWeek"));
        r.addProperty("highFactor", b == null ? null : s.oldMy.riskCode(b));
        r.addProperty("highFactorDesc", b == null ? null : str(b, "riskRemark"));

        r.addProperty("bindWxStatus", bound(u, 0));
        r.addProperty("bindQqStatus", bound(u, 1));
        r.addProperty("bindAplipayStatus", bound(u, 2));
        r.addProperty("bindAppleStatus", 0);

        JsonObject index = s.oldHome.babyIndex(u);
        r.addProperty("indexContent", str(index, "content"));
        r.addProperty("indexDetailContent", str(index, "detailContent"));
        r.addProperty("indexGrowDays", str(index, "growDays"));
        r.addProperty("indexGrowDayDesc", str(index, "growDayDesc"));
        r.addProperty("indexHeight", str(index, "height"));
        r.addProperty("indexWeight", str(index, "weight"));
        r.addProperty("indexArmLength", str(index, "armLength"));
        return r;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Stores a profile text; null or empty clears it. */
    private static void put(Server.User u, String key, String value) {
        if (value == null || value.isEmpty()) u.info.remove(key);
        else u.info.addProperty(key, value);
    }

    /** Stores a number the older app sends as text ("163", "55.5"); empty clears it, anything else is refused. */
    private static void putNumber(Server.User u, String key, String value) {
        if (value == null || value.isEmpty()) {
            u.info.remove(key);
            return;
        }
        try {
            BigDecimal n = new BigDecimal(value.trim());
            if (n.signum() <= 0) throw new NumberFormatException();
            u.info.addProperty(key, n.stripTrailingZeros().scale() <= 0 ? (Number) n.intValue() : (Number) n.doubleValue());
        } catch (NumberFormatException e) {
            throw new Server.ApiError("请输入正确的" + ("frontHeight".equals(key) ? "身高" : "体重"));
        }
    }

    /** A stored number as the older app shows it: "55" rather than "55.0". */
    static String number(String v) {
        if (v == null) return null;
        try {
            return new BigDecimal(v).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return v;
        }
    }

    static LocalDate date(String v) {
        if (v == null || v.length() < 10) return null;
        try {
            return LocalDate.parse(v.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
