// Part of the backend stand-in (see Server.java).
// Mall: goods, orders, pre-pay data (nothing pays), the pay-test path, and the devices bound to orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Keeps orders in memory in the orders list, which createOrder fills from the seed goods. Every
 * per-user read goes through mine, which lists a user's orders newest first and cancels unpaid
 * ones past the 30-minute pay window as it goes. Status moves from 0 to -1 by cancelOrder or by
 * timeout, from 0 to 1 by syncPayResultInfo once paid is set, from 0 or 1 to 2 by enable, and from
 * 2 to 5 by applyRefund. The pay routes only return WeChat- and Alipay-shaped order data, and no
 * route sets paid. A seed device belongs to whichever order holds it in status 2, 3 or 5. enable
 * assigns one to a fetal order outside hospital, and findEquipment assigns a free scanned device
 * to an enabled order of that type that has none.
 */
public final class Mall {
    /** Codes the app checks on getEnabledOrder (BleDeviceListViewModel2, JaundiceBleDeviceListViewModel). */
    static final int INCOMPLETE_PROFILE = 40004, NO_SERVICE = 90404;
    /** OrderApp.SELF_APP_ID: only orders of this app can be paid from it. */
    static final int SELF_APP_ID = 1;
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    static final int FETAL = 11, JAUNDICE = 13;

    /** Order statuses (OrderDetail): -1 cancelled, 0 unpaid, 1 to be enabled, 2 enabled, 3 renewed, 4 expired, 5 refund review, 6 refunded. */
    static final String[] STATUS_NAMES = {"已取消", "待支付", "待启用", "已启用", "已续购", "过期", "退款审核", "已退款"};

    /** orderListForApp's statusType -> the statuses it covers: 0 unpaid, 1 to be enabled, 2 enabled, 3 refund/after-sale. */
    static final List<Set<Integer>> STATUS_TYPES = List.of(Set.of(0), Set.of(1), Set.of(2, 3), Set.of(5, 6));

    /** An order's device stays with it while the service runs or a refund is under review. */
    static final Set<Integer> HOLDS_DEVICE = Set.of(2, 3, 5);

    public static final class Order {
        public String id;
        String orderNo, userId, goodsId, hospitalId, remark, equipmentNo, prepayId;
        JsonObject goods;
        int status, inHospital, appId = SELF_APP_ID;
        Integer payType;
        /** Set by the pay platform's callback, which no run makes: only a test sets it. */
        public boolean paid;
        long createTime, countdownTime;
    }

    private final Server s;
    public final List<Order> orders = new ArrayList<>();

    Mall(Server s) {
        this.s = s;
        s.get("mall/goods/findPageApp", this::findPageApp);
        s.get("mall/goods/getGoodsDetail", this::goodsDetail);
        s.get("mall/goods/getRenewalGoods", this::renewalGoods);
        s.get("mall/order/getEnabledOrder", this::enabledOrder);
        s.post("mall/order/createOrder", this::createOrder);
        s.get("mall/order/getOrderDetail", c -> detail(order(c.user(), c.q("orderId"), c.q("orderNo"))));
        s.get("mall/order/orderListForApp", this::orderList);
        s.post("mall/order/updateOrder", c -> {
            Order o = order(c.user(), c.q("orderId"), null);
            o.remark = c.q("remark") == null ? "" : c.q("remark");
            return o.id;
        });
        s.post("mall/order/cancelOrder", c -> {
            Order o = order(c.user(), str(c.obj(), "orderId"), null);
            if (o.status != 0) throw new Server.ApiError("当前订单不可取消");
            o.status = -1;
            return o.id;
        });
        s.post("mall/order/applyRefund", c -> {
            Order o = order(c.user(), str(c.obj(), "orderId"), str(c.obj(), "orderNo"));
            if (o.status != 2) throw new Server.ApiError("当前订单不可申请退款");
            o.status = 5;
            return o.id;
        });
        s.get("mall/order/getOrderStatusNumber", this::statusNumber);
        s.post("mall/pay/prePayWechat", c -> {
            Order o = payable(order(c.user(), c.q("orderId"), null));
            o.payType = 1;
            o.prepayId = "wx" + Long.toHexString(Server.RANDOM.nextLong() & Long.MAX_VALUE);
            return wxOrder(o.prepayId);
        });
        s.post("mall/pay/prePayApi", c -> {
            Order o = payable(order(c.user(), c.q("orderId"), null));
            o.payType = 2;
            return alipayOrder(o.orderNo, o.goods.get("totalPrice").getAsDouble(), str(o.goods, "name"));
        });
        s.post("mall/pay/syncPayResultInfo", c -> {
            Order o = order(c.user(), c.q("orderId"), null);
            if (o.status == 0 && o.paid) o.status = 1;
            if (o.status == 0 || o.status == -1) throw new Server.ApiError("订单未支付");
            return o.id;
        });
        // The pay test only builds pay data for a fixed test amount: 1 WeChat, 2 Alipay.
        s.get("external-open/callback/pay/test", c -> {
            String no = "TEST" + s.newId();
            if ("1".equals(c.q("payType"))) return wxOrder("wx" + no);
            if ("2".equals(c.q("payType"))) return alipayOrder(no, 0.01, "支付测试");
            throw new Server.ApiError("不支持的支付方式");
        });
        s.get("system/equipmentManage/getUserEquipmentList", this::userEquipment);
        s.get("system/equipmentManage/findEquipment", this::findEquipment);
    }

    // ---------------------------------------------------------------- for tests only: nothing in a run pays

    /** Starts the service of a paid order; an out-of-hospital fetal or jaundice order gets a free device. */
    public void enable(String orderId) {
        synchronized (s) {
            Order o = byId(orderId);
            if (!o.paid || (o.status != 0 && o.status != 1)) throw new IllegalStateException("order " + orderId + " is not paid and waiting: " + o.status);
            o.status = 2;
            int type = o.goods.get("serviceType").getAsInt();
            // an out-of-hospital doppler goes out with the order; a jaundice meter is bound when the app finds it
            // (findEquipment)
            if (o.inHospital != 1 && type == FETAL && o.equipmentNo == null) {
                for (JsonObject e : Server.objects(s.seedArray("equipment"))) {
                    if (String.valueOf(type).equals(str(e, "equipmentType")) && holder(str(e, "equipmentNo")) == null) {
                        o.equipmentNo = str(e, "equipmentNo");
                        break;
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- goods

    private Object findPageApp(Server.Call c) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : Server.objects(s.seedArray("goods"))) {
            if (c.q("hospitalId") != null && !c.q("hospitalId").equals(str(g, "hospitalId"))) continue;
            if (c.q("renewal") != null && c.qInt("renewal", null) != g.get("renewal").getAsInt()) continue;
            if (c.q("serviceType") != null && c.qInt("serviceType", null) != g.get("serviceType").getAsInt()) continue;
            if (c.q("status") != null && c.qInt("status", null) != g.get("status").getAsInt()) continue;
            JsonObject r = pick(g, "id", "name", "leaseDays", "totalPrice");
            r.addProperty("iconUrl", s.fileUrl(str(g, "iconUrl")));
            hits.add(r);
        }
        return Server.page(hits, c.qInt("startPage", 1), c.qInt("pageSize", 10));
    }

    private Object goodsDetail(Server.Call c) {
        JsonObject g = goods(c.q("id"));
        JsonObject r = pick(g, "id", "name", "leaseDays", "servicePrice", "deposit", "totalPrice");
        r.addProperty("iconUrl", s.fileUrl(str(g, "iconUrl")));
        r.addProperty("imgUrl", urls(str(g, "imgUrl")));
        r.addProperty("topImgUrl", urls(str(g, "topImgUrl")));
        return r;
    }

    /** The renewal goods, longest first: the app's renewal dialog shows entry 0 as the year and entry 1 as the month. */
    private Object renewalGoods(Server.Call c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : Server.objects(s.seedArray("goods"))) {
            if (g.get("renewal").getAsInt() != 1 || g.get("status").getAsInt() != 1) continue;
            if (c.q("serviceType") != null && c.qInt("serviceType", null) != g.get("serviceType").getAsInt()) continue;
            if (c.q("hospitalId") != null && !c.q("hospitalId").equals(str(g, "hospitalId"))) continue;
            l.add(pick(g, "id", "leaseDays", "servicePrice", "deposit", "totalPrice"));
        }
        l.sort((a, b) -> Integer.compare(b.get("leaseDays").getAsInt(), a.get("leaseDays").getAsInt()));
        JsonArray r = new JsonArray();
        l.forEach(r::add);
        return r;
    }

    private JsonObject goods(String id) {
        for (JsonObject g : Server.objects(s.seedArray("goods"))) {
            if (g.get("id").getAsString().equals(id)) return g;
        }
        throw new Server.ApiError("商品不存在");
    }

    /** A comma-separated list of file names as a comma-separated list of addresses. */
    private String urls(String names) {
        if (names == null) return null;
        List<String> out = new ArrayList<>();
        for (String n : names.split(",")) out.add(s.fileUrl(n.trim()));
        return String.join(",", out);
    }

    // ---------------------------------------------------------------- orders

    private Object createOrder(Server.Call c) {
        Server.User u = c.user();
        requireProfile(u);
        JsonObject b = c.obj();
        JsonObject g = goods(str(b, "goodsId"));
        if (g.get("status").getAsInt() != 1) throw new Server.ApiError("商品已下架");
        // The price is the goods' own; a stale one on the client is refused rather than charged.
        if (str(b, "totalPrice") != null && Math.abs(b.get("totalPrice").getAsDouble() - g.get("totalPrice").getAsDouble()) > 0.001) {
            throw new Server.ApiError("商品价格已变动，请刷新后重试");
        }
        if (str(b, "hospitalId") != null && !str(b, "hospitalId").equals(str(g, "hospitalId"))) {
            throw new Server.ApiError("该商品不属于所选医院");
        }
        Order o = new Order();
        o.id = s.newId();
        o.createTime = System.currentTimeMillis();
        o.orderNo = "YW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.createTime)) + o.id;
        o.userId = u.id;
        o.goods = g;
        o.goodsId = str(g, "id");
        o.hospitalId = str(g, "hospitalId");
        o.inHospital = g.has("inHospital") ? g.get("inHospital").getAsInt() : 0;
        o.remark = str(b, "remark") == null ? "" : str(b, "remark");
        o.countdownTime = o.createTime + PAY_WINDOW_MS;
        orders.add(o);
        return o.id;
    }

    private Object orderList(Server.Call c) {
        Server.User u = c.user();
        Integer type = c.qInt("statusType", null);
        JsonArray r = new JsonArray();
        for (Order o : mine(u)) {
            if (type != null && (type < 0 || type >= STATUS_TYPES.size() || !STATUS_TYPES.get(type).contains(o.status))) continue;
            JsonObject i = new JsonObject();
            i.addProperty("id", o.id);
            i.addProperty("orderNo", o.orderNo);
            i.addProperty("status", o.status);
            i.addProperty("statusDic", STATUS_NAMES[o.status + 1]);
            i.addProperty("goodsId", o.goodsId);
            i.addProperty("goodsName", str(o.goods, "name"));
            i.addProperty("iconUrl", s.fileUrl(str(o.goods, "iconUrl")));
            i.addProperty("leaseDays", o.goods.get("leaseDays").getAsInt());
            i.addProperty("hospitalId", o.hospitalId);
            i.addProperty("hospitalName", hospitalName(o.hospitalId));
            i.addProperty("totalPrice", String.format("%.2f", o.goods.get("totalPrice").getAsDouble()));
            i.addProperty("createTime", time(o.createTime));
            i.addProperty("appId", o.appId);
            r.add(i);
        }
        return r;
    }

    private JsonObject detail(Order o) {
        JsonObject r = pick(o.goods, "servicePrice", "deposit", "totalPrice");
        r.addProperty("id", o.id);
        r.addProperty("orderNo", o.orderNo);
        r.addProperty("status", o.status);
        r.addProperty("goodsId", o.goodsId);
        r.addProperty("goodsName", str(o.goods, "name"));
        r.addProperty("iconUrl", s.fileUrl(str(o.goods, "iconUrl")));
        r.addProperty("hospitalName", hospitalName(o.hospitalId));
        r.addProperty("inHospital", o.inHospital);
        r.addProperty("appId", o.appId);
        r.addProperty("remark", o.remark);
        r.addProperty("createTime", time(o.createTime));
        r.addProperty("countdownTime", o.status == 0 ? String.valueOf(o.countdownTime) : null);
        return r;
    }

    private Object statusNumber(Server.Call c) {
        int[] n = new int[STATUS_TYPES.size()];
        for (Order o : mine(c.user())) {
            for (int t = 0; t < n.length; t++) if (STATUS_TYPES.get(t).contains(o.status)) n[t]++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("waitPayNumber", n[0]);
        r.addProperty("waitEnableNumber", n[1]);
        r.addProperty("enableNumber", n[2]);
        r.addProperty("refundNumber", n[3]);
        return r;
    }

    /** The caller's running service of a type; 40004 before the profile is complete, 90404 without one. */
    private Object enabledOrder(Server.Call c) {
        Server.User u = c.user();
        requireProfile(u);
        Order o = enabled(u, c.qInt("serviceType", null), c.q("hospitalId"), c.qInt("inHospital", null));
        if (o == null) throw new Server.ApiError(NO_SERVICE, "您尚未购买该服务");
        JsonObject r = new JsonObject();
        r.addProperty("equipmentNo", o.equipmentNo);
        r.addProperty("orderNo", o.orderNo);
        r.addProperty("inHospital", o.inHospital);
        r.addProperty("hospitalId", o.hospitalId);
        r.addProperty("hospitalName", hospitalName(o.hospitalId));
        return r;
    }

    /** The newest enabled order of [u] that matches the given filters (null = any). */
    private Order enabled(Server.User u, Integer serviceType, String hospitalId, Integer inHospital) {
        for (Order o : mine(u)) {
            if (o.status != 2) continue;
            if (serviceType != null && o.goods.get("serviceType").getAsInt() != serviceType) continue;
            if (hospitalId != null && !hospitalId.equals(o.hospitalId)) continue;
            if (inHospital != null && o.inHospital != inHospital) continue;
            return o;
        }
        return null;
    }

    /** The onboarding (CompleteFileActivity) asks for both; the services need them. */
    private static void requireProfile(Server.User u) {
        if (u.str("pregnantStatus") == null || u.str("realName") == null || u.str("realName").isEmpty()) {
            throw new Server.ApiError(INCOMPLETE_PROFILE, "您尚未完善用户信息");
        }
    }

    /** [u]'s orders, newest first; unpaid ones past their pay window are cancelled first. */
    private List<Order> mine(Server.User u) {
        long now = System.currentTimeMillis();
        List<Order> r = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(u.id)) continue;
            if (o.status == 0 && !o.paid && now > o.countdownTime) o.status = -1;
            r.add(o);
        }
        return r;
    }

    /** One of [u]'s orders by id or number; other users' orders are not found. */
    private Order order(Server.User u, String id, String no) {
        for (Order o : mine(u)) {
            if ((id != null && id.equals(o.id)) || (id == null && no != null && no.equals(o.orderNo))) return o;
        }
        throw new Server.ApiError("订单不存在");
    }

    private Order byId(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        throw new IllegalArgumentException("no order " + id);
    }

    /** An unpaid order, or an enabled one being renewed (the app renews by paying on the running order's id). */
    private static Order payable(Order o) {
        if (o.appId != SELF_APP_ID) throw new Server.ApiError("该订单请在下单的应用中支付");
        if (o.status == -1) throw new Server.ApiError("订单已取消");
        if (o.status != 0 && o.status != 2) throw new Server.ApiError("订单无需支付");
        return o;
    }

    // ---------------------------------------------------------------- pay data (nothing is charged)

    private JsonObject wxOrder(String prepayId) {
        JsonObject r = new JsonObject();
        r.addProperty("appid", "YOUR_WECHAT_APP_ID");
        r.addProperty("partnerId", "YOUR_WECHAT_PARTNER_ID");
        r.addProperty("prepayId", prepayId);
        r.addProperty("packageValue", "Sign=WXPay");
        r.addProperty("noncestr", Long.toHexString(Server.RANDOM.nextLong() & Long.MAX_VALUE));
        r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat's app-pay sign is an MD5 over the sorted fields; there is no merchant key here.
        String base = "appid=" + str(r, "appid") + "&noncestr=" + str(r, "noncestr") + "&package=" + str(r, "packageValue")
                + "&partnerid=" + str(r, "partnerId") + "&prepayid=" + prepayId + "&timestamp=" + str(r, "timestamp");
        r.addProperty("sign", hex(digest("MD5", base)).toUpperCase());
        return r;
    }

    private String alipayOrder(String orderNo, double amount, String subject) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", orderNo);
        biz.addProperty("total_amount", String.format("%.2f", amount));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String base = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + enc(biz.toString()) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(time(System.currentTimeMillis())) + "&version=1.0";
        // Alipay expects an RSA2 (SHA256withRSA) signature made with the merchant's private key
        // over these sorted parameters, but this stub sends only a Base64 SHA-256 digest of the
        // string, which no key signs.
        return base + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", base)));
    }

    // ---------------------------------------------------------------- devices

    private Object userEquipment(Server.Call c) {
        JsonArray r = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Order o : mine(c.user())) {
            if (o.equipmentNo == null || !HOLDS_DEVICE.contains(o.status) || seen.contains(o.equipmentNo)) continue;
            seen.add(o.equipmentNo);
            r.add(equipmentBean(equipment(o.equipmentNo), o));
        }
        return r;
    }

    /** Checks a scanned device name; an enabled order of that type without a device gets it. */
    private Object findEquipment(Server.Call c) {
        Server.User u = c.user();
        JsonObject e = equipment(c.q("equipmentNo"));
        if (e == null || !str(e, "equipmentType").equals(c.q("equipmentType"))) throw new Server.ApiError("设备不存在");
        Order holder = holder(str(e, "equipmentNo"));
        if (holder != null && !holder.userId.equals(u.id)) throw new Server.ApiError("该设备已被其他用户使用");
        Order o = enabled(u, Integer.valueOf(str(e, "equipmentType")), null, null);
        if (holder == null && o != null && o.equipmentNo == null) o.equipmentNo = str(e, "equipmentNo");
        return equipmentBean(e, holder != null ? holder : o);
    }

    private JsonObject equipment(String no) {
        for (JsonObject e : Server.objects(s.seedArray("equipment"))) {
            if (str(e, "equipmentNo").equals(no)) return e;
        }
        return null;
    }

    /** The order that has [no] now, or null when the device is free. */
    private Order holder(String no) {
        for (Order o : orders) if (no.equals(o.equipmentNo) && HOLDS_DEVICE.contains(o.status)) return o;
        return null;
    }

    private JsonObject equipmentBean(JsonObject e, Order o) {
        JsonObject r = new JsonObject();
        String type = str(e, "equipmentType");
        r.addProperty("equipmentName", str(e, "equipmentName") != null ? str(e, "equipmentName") : "13".equals(type) ? "黄疸检测仪" : "胎心监护仪");
        r.addProperty("equipmentNo", str(e, "equipmentNo"));
        r.addProperty("equipmentType", type);
        String img = str(e, "imgUrl") != null ? str(e, "imgUrl") : o != null ? str(o.goods, "iconUrl") : null;
        r.addProperty("imgUrl", s.fileUrl(img));
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private String hospitalName(String id) {
        for (JsonObject h : Server.objects(s.seedArray("hospitals"))) {
            if (h.get("id").getAsString().equals(id)) return str(h, "hospitalName");
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (from.has(k)) r.add(k, from.get(k).deepCopy());
        return r;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    static byte[] digest(String alg, String v) {
        try {
            return MessageDigest.getInstance(alg).digest(v.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
