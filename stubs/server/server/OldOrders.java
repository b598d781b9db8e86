// Part of the backend stand-in (see Server.java).
// The older app's VIP packages and orders (/api/vip/..., /api/order/vip/..., comments), its device rental orders
// (/api/order/rent/...) priced from the hospital's rent terms, which the hospital detail carries, and the WeChat and
// Alipay pay data for both (nothing pays: orders stay unpaid; only a test sets an order's status). Packages,
// comments and rent terms are seed data (oldVips, oldVipComments, oldRentTerms).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public final class OldOrders {
    /** An unpaid order is cancelled after this long (lastSeconds counts it down). */
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    /** VIP order statuses: 0 unpaid, 1 in progress (paid), 10 to be rated (confirmed), 2 completed (rated), 3 closed. */
    public static final int UNPAID = 0, UNDERWAY = 1, TO_RATE = 10, DONE = 2, CLOSED = 3;
    /** Rent order statuses: 0 unpaid, 1 to be received (paid), 2 completed (received), 3 closed. */
    public static final int RENT_UNPAID = 0, RENT_TO_RECEIVE = 1, RENT_DONE = 2, RENT_CLOSED = 3;

    /** A VIP or rent order; a test may set [status] (paid) directly, nothing in a run does. */
    public static final class Order {
        public final String id, orderNo, userId, hospitalId;
        public final boolean rent;
        public int status;
        public String payType, mobile, urgentName, endDate;
        public JsonObject vip;
        public int days, receiveType;
        public double amount, baseAmount;
        public final long createTime = System.currentTimeMillis();
        public JsonObject comment;

        Order(String id, String userId, String hospitalId, boolean rent) {
            this.id = id;
            this.orderNo = (rent ? "ZL" : "VIP") + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
            this.userId = userId;
            this.hospitalId = hospitalId;
            this.rent = rent;
        }
    }

    private final Server s;
    /** Orders by creation, deleted ones removed. */
    public final List<Order> orders = new ArrayList<>();
    /** Comments by vipId as VipCommentApi.Item, the seed's first; new ones are added in front. */
    private final List<JsonObject> comments = new ArrayList<>();

    OldOrders(Server s) {
        this.s = s;
        for (JsonObject c : Server.objects(s.seedArray("oldVipComments"))) comments.add(c.deepCopy());

        s.post("api/vip/list", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject v : vips(hospitalOf(c.userOrNull()))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"vipId", "name", "tagList", "amount"}) o.add(k, v.get(k));
                o.addProperty("img", s.fileUrl(str(v, "img")));
                o.addProperty("orderCount", String.valueOf(orderCount(v)));
                r.add(o);
            }
            return r;
        });
        s.post("api/vip/detail", c -> vipDetail(vip(c.arg("vipId"))));
        s.post("api/comment/vip/list", c -> {
            String vipId = String.valueOf(vip(c.arg("vipId")).get("vipId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : comments) if (vipId.equals(str(m, "vipId"))) l.add(commentItem(m));
            return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
        });

        s.post("api/order/vip", c -> {
            Server.User u = c.user();
            JsonObject v = vip(c.arg("vipId"));
            String mobile = c.arg("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Server.ApiError("请填写正确的手机号码");
            Order o = new Order(s.newId(), u.id, str(v, "hospitalId"), false);
            o.vip = v;
            o.payType = payType(c);
            o.mobile = mobile;
            o.amount = v.get("amount").getAsDouble();
            orders.add(o);
            Server.log("user " + u.id + " ordered VIP package " + str(v, "vipId") + " as order " + o.id);
            return vipOrder(o);
        });
        s.post("api/order/vip/list", c -> list(c, false));
        s.post("api/order/vip/detail", c -> vipOrder(order(c, false)));
        s.post("api/order/vip/cancel", c -> vipOrder(move(order(c, false), UNPAID, CLOSED, "当前订单不可取消")));
        s.post("api/order/vip/confirm", c -> vipOrder(move(order(c, false), UNDERWAY, TO_RATE, "当前订单不可确认")));
        s.post("api/order/vip/delete", c -> vipOrder(delete(order(c, false))));
        s.post("api/comment", c -> {
            Server.User u = c.user();
            Order o = order(c, false);
            String content = c.arg("content");
            if (content == null || content.trim().isEmpty()) throw new Server.ApiError("请输入评论内容！");
            int total = star(c, "totalStar"), service = star(c, "serviceStar"), environment = star(c, "environmentStar");
            move(o, TO_RATE, DONE, "当前订单不可评价");
            boolean anonymous = c.argInt("anonymousStatus", 0) == 1;
            JsonObject m = new JsonObject();
            m.addProperty("vipId", str(o.vip, "vipId"));
            m.addProperty("orderId", o.id);
            m.addProperty("userName", anonymous ? "匿名用户" : (u.str("nickName") != null ? u.str("nickName") : u.str("realName")));
            m.addProperty("userAvatar", anonymous ? "" : s.fileUrl(u.str("imgUrl")));
            m.addProperty("star", total);
            m.addProperty("serviceStar", service);
            m.addProperty("environmentStar", environment);
            m.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            m.addProperty("content", content.trim());
            JsonArray imgs = new JsonArray();
            if (c.arg("imgs") != null) for (String p : c.arg("imgs").split(",")) if (!p.trim().isEmpty()) imgs.add(p.trim());
            m.add("imgs", imgs);
            comments.add(0, m);
            o.comment = m;
            return vipOrder(o);
        });

        s.post("api/order/rent", this::rent);
        s.post("api/order/rent/list", c -> list(c, true));
        s.post("api/order/rent/detail", c -> rentOrder(order(c, true)));
        s.post("api/order/rent/cancel", c -> rentOrder(move(order(c, true), RENT_UNPAID, RENT_CLOSED, "当前订单不可取消")));
        s.post("api/order/rent/confirm", c -> {
            Order o = move(order(c, true), RENT_TO_RECEIVE, RENT_DONE, "当前订单不可确认收货");
            // The rental runs from the receipt.
            o.endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + o.days * 86_400_000L));
            return rentOrder(o);
        });
        s.post("api/order/rent/delete", c -> {
            delete(order(c, true));
            return "";
        });

        // Pay data for an unpaid order; type 1 a VIP order, 2 a rental (PayUtil). Nothing is charged.
        s.post("api/wx/order/create", c -> {
            Order o = payable(c, "1");
            JsonObject r = new JsonObject();
            r.addProperty("appid", "YOUR_WECHAT_APP_ID");
            r.addProperty("partnerid", "YOUR_WECHAT_PARTNER_ID");
            r.addProperty("prepayid", "wx" + o.orderNo + Long.toHexString(Server.RANDOM.nextLong() & Long.MAX_VALUE));
            r.addProperty("pack", "Sign=WXPay");
            r.addProperty("noncestr", Long.toHexString(Server.RANDOM.nextLong() & Long.MAX_VALUE));
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String base = "appid=" + str(r, "appid") + "&noncestr=" + str(r, "noncestr") + "&package=" + str(r, "pack")
                    + "&partnerid=" + str(r, "partnerid") + "&prepayid=" + str(r, "prepayid") + "&timestamp=" + str(r, "timestamp");
            // The sign is an uppercase MD5 of these fields in key order with nothing added, unlike
            // WeChat Pay's app signing, which appends "&key=" and the merchant's API key to the
            // string before hashing it.
            r.addProperty("sign", Mall.hex(Mall.digest("MD5", base)).toUpperCase());
            return r;
        });
        s.post("api/alipay/order/create", c -> {
            Order o = payable(c, "2");
            String base = "app_id=YOUR_ALIPAY_APP_ID&biz_content={\"out_trade_no\":\"" + o.orderNo + "\",\"total_amount\":\""
                    + String.format("%.2f", o.amount) + "\",\"subject\":\"" + (o.rent ? "设备租赁" : str(o.vip, "name"))
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            // The sign here is only a Base64 SHA-256 digest of the string, unlike Alipay's RSA2,
            // which is an SHA256withRSA signature made with the merchant's private key over the
            // sorted parameters.
            return base + "&sign=" + Base64.getEncoder().encodeToString(Mall.digest("SHA-256", base));
        });
    }

    // ---------------------------------------------------------------- hospitals and their rent terms

    private String hospitalOf(Server.User u) {
        return u != null && u.str("hospitalId") != null ? u.str("hospitalId") : str(s.seed, "defaultHospitalId");
    }

    /** The hospital's rent terms (baseCost, perDayCost, configDays or configDaysChoose, deviceName), or null. */
    private JsonObject terms(String hospitalId) {
        for (JsonObject t : Server.objects(s.seedArray("oldRentTerms"))) if (str(t, "hospitalId").equals(hospitalId)) return t;
        return null;
    }

    /** The rent terms on the hospital's HospitalDetailData (OldHome), which RequestServiceActivity prices from (none: no rental). */
    void putRentTerms(JsonObject o, String hospitalId) {
        JsonObject t = terms(hospitalId);
        o.addProperty("baseCost", t == null ? 0 : t.get("baseCost").getAsDouble());
        o.addProperty("perDayCost", t == null || !t.has("perDayCost") ? 0 : t.get("perDayCost").getAsDouble());
        o.add("configDays", t == null || !t.has("configDays") ? null : t.get("configDays").deepCopy());
        o.add("configDaysChoose", t == null || !t.has("configDaysChoose") ? null : t.get("configDaysChoose").deepCopy());
    }

    /**
     * RentOrderApi: a rental of the hospital's device for [days], at the user's hospital. The price is the deposit
     * (baseCost) and the days' fee: days x perDayCost with configDays (any days), or the configDaysChoose entry
     * named by the days; the amount the app sends must be that price.
     */
    private Object rent(Server.Call c) {
        Server.User u = c.user();
        String hospitalId = hospitalOf(u);
        JsonObject t = terms(hospitalId);
        if (t == null) throw new Server.ApiError("该医院暂未开通设备租赁");
        int days = c.argInt("days", 0);
        if (days <= 0) throw new Server.ApiError("请选择天数");
        double fee = -1;
        if (t.has("configDays")) {
            fee = days * t.get("perDayCost").getAsDouble();
        } else {
            for (JsonObject d : Server.objects(t.getAsJsonArray("configDaysChoose"))) {
                if (String.valueOf(days).equals(str(d, "name"))) fee = Double.parseDouble(str(d, "value"));
            }
            if (fee < 0) throw new Server.ApiError("请选择天数");
        }
        double price = t.get("baseCost").getAsDouble() + fee;
        String amount = c.arg("amount");
        if (amount == null || Math.abs(Double.parseDouble(amount) - price) > 0.01) throw new Server.ApiError("订单金额有误，请重新下单");
        String name = c.arg("urgentName"), mobile = c.arg("urgentMobile");
        if (name == null || name.trim().isEmpty()) throw new Server.ApiError("请输入真实姓名");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) throw new Server.ApiError("请填写正确的手机号码");
        Order o = new Order(s.newId(), u.id, hospitalId, true);
        o.days = days;
        o.amount = price;
        o.baseAmount = t.get("baseCost").getAsDouble();
        o.receiveType = c.argInt("receiveType", 0);
        o.payType = payType(c);
        o.urgentName = name.trim();
        o.mobile = mobile.trim();
        orders.add(o);
        Server.log("user " + u.id + " ordered a " + days + "-day rental as order " + o.id + " (" + price + ")");
        return rentOrder(o);
    }

    // ---------------------------------------------------------------- packages and comments

    private List<JsonObject> vips(String hospitalId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : Server.objects(s.seedArray("oldVips"))) if (hospitalId.equals(str(v, "hospitalId"))) l.add(v);
        return l;
    }

    private JsonObject vip(String vipId) {
        for (JsonObject v : Server.objects(s.seedArray("oldVips"))) if (str(v, "vipId").equals(vipId)) return v;
        throw new Server.ApiError("套餐不存在");
    }

    /** Sold: the seed's count and the paid orders here. */
    private int orderCount(JsonObject v) {
        int n = v.has("orderCount") ? v.get("orderCount").getAsInt() : 0;
        for (Order o : orders) if (!o.rent && o.vip == v && o.status != UNPAID && o.status != CLOSED) n++;
        return n;
    }

    private String hospitalName(String id) {
        JsonObject h = s.home.hospital(id);
        return h == null ? "" : str(h, "hospitalName");
    }

    /** VipDetailApi.Data. */
    private JsonObject vipDetail(JsonObject v) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"vipId", "name", "consend", "tagList", "amount", "itemList", "notice"}) o.add(k, v.get(k));
        o.addProperty("hospitalName", hospitalName(str(v, "hospitalId")));
        o.addProperty("img", s.fileUrl(str(v, "img")));
        o.addProperty("orderCount", String.valueOf(orderCount(v)));
        int n = 0;
        for (JsonObject m : comments) if (str(v, "vipId").equals(str(m, "vipId"))) n++;
        o.addProperty("commentCount", String.valueOf(n));
        return o;
    }

    private JsonObject commentItem(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("userName", str(m, "userName"));
        o.addProperty("userAvatar", s.fileUrl(str(m, "userAvatar")));
        o.add("star", m.get("star"));
        o.addProperty("date", str(m, "date"));
        o.add("content", m.get("content"));
        JsonArray imgs = new JsonArray();
        if (m.has("imgs")) for (JsonElement e : m.getAsJsonArray("imgs")) imgs.add(s.fileUrl(e.getAsString()));
        o.add("imgs", imgs);
        return o;
    }

    private static int star(Server.Call c, String name) {
        int n = c.argInt(name, 0);
        if (n < 0 || n > 5) throw new Server.ApiError("参数错误：" + name);
        return n;
    }

    // ---------------------------------------------------------------- orders

    /** The caller's orders of the kind, newest first; unpaid ones past their pay window are closed first. */
    private List<Order> mine(Server.User u, boolean rent) {
        List<Order> r = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(u.id) || o.rent != rent) continue;
            if (o.status == UNPAID && System.currentTimeMillis() > o.createTime + PAY_WINDOW_MS) o.status = CLOSED;
            r.add(o);
        }
        return r;
    }

    private Order order(Server.Call c, boolean rent) {
        String id = c.arg("orderId");
        for (Order o : mine(c.user(), rent)) if (o.id.equals(id)) return o;
        throw new Server.ApiError("订单不存在");
    }

    private Object list(Server.Call c, boolean rent) {
        Integer status = c.argInt("status", null);
        List<JsonObject> l = new ArrayList<>();
        for (Order o : mine(c.user(), rent)) if (status == null || status == o.status) l.add(rent ? rentOrder(o) : vipOrder(o));
        return Server.oldPage(l, c.argInt("pageNo", 1), c.argInt("pageSize", 10));
    }

    private static Order move(Order o, int from, int to, String refused) {
        if (o.status != from) throw new Server.ApiError(refused);
        o.status = to;
        Server.log((o.rent ? "rent" : "VIP") + " order " + o.id + " -> " + to);
        return o;
    }

    /** Only a closed order can be deleted. */
    private Order delete(Order o) {
        if (o.status != CLOSED) throw new Server.ApiError("当前订单不可删除");
        orders.remove(o);
        Server.log((o.rent ? "rent" : "VIP") + " order " + o.id + " deleted");
        return o;
    }

    /** The unpaid order [c] names, of the kind its type names (1 VIP, 2 rent), to be paid the [payType] way. */
    private Order payable(Server.Call c, String payType) {
        Integer type = c.argInt("type", null);
        if (type == null || (type != 1 && type != 2)) throw new Server.ApiError("参数错误：type");
        Order o = order(c, type == 2);
        if (o.status != UNPAID) throw new Server.ApiError(o.status == CLOSED ? "订单已取消" : "订单无需支付");
        o.payType = payType;
        return o;
    }

    private static String payType(Server.Call c) {
        Integer t = c.argInt("payType", null);
        if (t == null || (t != 1 && t != 2)) throw new Server.ApiError("请选择支付方式");
        return String.valueOf(t);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static int lastSeconds(Order o) {
        return o.status != UNPAID ? 0 : (int) Math.max(0, (o.createTime + PAY_WINDOW_MS - System.currentTimeMillis()) / 1000);
    }

    /** VipOrderData of a VIP order. */
    private JsonObject vipOrder(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", Integer.parseInt(o.id));
        r.addProperty("orderNo", o.orderNo);
        r.addProperty("vipId", o.vip.get("vipId").getAsInt());
        r.addProperty("status", o.status);
        r.addProperty("hospitalName", hospitalName(o.hospitalId));
        r.addProperty("vipName", str(o.vip, "name"));
        r.addProperty("sectionName", str(o.vip, "sectionName"));
        r.add("tagList", o.vip.get("tagList"));
        r.addProperty("discountAmount", 0);
        r.addProperty("realAmount", money(o.amount));
        r.addProperty("amount", o.amount);
        r.add("itemList", o.vip.get("itemList"));
        r.addProperty("img", s.fileUrl(str(o.vip, "img")));
        r.addProperty("lastSeconds", lastSeconds(o));
        r.addProperty("submitTime", time(o.createTime));
        r.addProperty("payType", o.payType);
        r.addProperty("mobile", o.mobile);
        return r;
    }

    /** RentOrderData of a rental. */
    private JsonObject rentOrder(Order o) {
        JsonObject t = terms(o.hospitalId);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", Integer.parseInt(o.id));
        r.addProperty("orderNo", o.orderNo);
        r.addProperty("status", o.status);
        r.addProperty("hospitalName", hospitalName(o.hospitalId));
        r.addProperty("baseAmount", o.baseAmount);
        r.addProperty("amount", o.amount);
        r.addProperty("deviceName", t == null ? "" : str(t, "deviceName"));
        r.addProperty("deviceImg", t == null ? null : s.fileUrl(str(t, "deviceImg")));
        r.addProperty("lastSeconds", lastSeconds(o));
        // A received rental can be renewed until it ends.
        r.addProperty("continueStatus", o.status == RENT_DONE && o.endDate != null
                && o.endDate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0 ? 1 : 0);
        r.addProperty("submitTime", time(o.createTime));
        r.addProperty("days", o.days);
        r.addProperty("payType", o.payType);
        r.addProperty("endDate", o.endDate);
        return r;
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
