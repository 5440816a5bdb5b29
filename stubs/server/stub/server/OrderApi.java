/*
 * Registers seven routes over the Store's orders and coupons. Add checks the owner, the show, the
 * mobile number and each "row:col" seat against the hall and the taken seats. It then appends an
 * order with status new, a deadline orderMinutes ahead and _due equal to amount. PayList and bind
 * move a coupon between orders through _tradeno and set _due to amount minus the coupon price,
 * floored at 0. No route here sets an order's status past new, so cashier only displays the order
 * and state refuses unless the status is already paid or success. List returns newest first by
 * reversing insertion order.
 */
package stub.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stub.server.ApiServer.Handler;
import stub.server.ApiServer.Raw;
import stub.server.ApiServer.Req;

import static stub.server.ApiServer.envelope;
import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/** Part of the API stand-in server (see ApiServer): orders holding seats, the pay list with coupons, the payment page (a billing stand-in: never paid), order lists, coupons. */
final class OrderApi {
	private final Store s;

	OrderApi(Store s) {
		this.s = s;
	}

	void routes(Map<String, Handler> r) {
		r.put("/yxpay/addorder", this::add);
		r.put("/yxpay/paylist", this::payList);
		r.put("/yxpay/pay", this::pay);
		r.put("/yxpay/cashier", this::cashier);
		r.put("/yxpay/orderinfo", this::list);
		r.put("/yxpay/set_order_state", this::state);
		r.put("/func/couponlist", this::coupons);
	}

	/** O1: refuses taken seats, holds the seats until the pay deadline. */
	private Object add(Req r) {
		String owner = s.owner(r);
		if (owner == null || owner.startsWith("u:") && s.userByCode(r.get("usercode")) == null) {
			return fail(3, "请先登录");
		}
		JSONObject show = s.shows.get(r.getInt("mpid", -1));
		if (show == null || !String.valueOf(s.provider.get("sourceid")).equals(r.get("sourceid"))) {
			return fail(404, "场次不存在");
		}
		JSONObject cinema = s.cinemas.get(show.getIntValue("cinemaid"));
		if (show.getLongValue("_t") <= System.currentTimeMillis() || cinema.getIntValue("available") != 1) {
			return fail(2, "该场次已停止售票");
		}
		if (!UserApi.PHONE.matcher(r.get("mobile")).matches()) {
			return fail(1, "手机号格式不正确");
		}
		JSONObject hall = s.halls.get(show.getIntValue("hallid"));
		List<String> cols = Arrays.asList(hall.getString("columns").split(","));
		Set<String> seats = new LinkedHashSet<String>();
		StringBuilder label = new StringBuilder();
		for (String seat : r.get("seatlabel").split(",")) {
			String[] rc = seat.trim().split(":");
			int row = rc.length == 2 && rc[0].matches("\\d+") ? Integer.parseInt(rc[0]) : 0;
			if (row < 1 || row > hall.getIntValue("rows") || !cols.contains(rc[1]) || "ZL".equals(rc[1]) || !seats.add(row + ":" + rc[1])) {
				return fail(1, "座位信息有误，请重新选择");
			}
			label.append(label.length() > 0 ? "/" : "").append(row).append("排").append(rc[1]).append("座");
		}
		if (seats.size() > show.getIntValue("max")) {
			return fail(1, "每单最多选择" + show.getIntValue("max") + "个座位");
		}
		Set<String> taken = s.takenSeats(show.getIntValue("infoid"));
		for (String seat : seats) {
			if (taken.contains(seat)) {
				return fail(2, "座位" + seat.replace(":", "排") + "座已被占用，请重新选择");
			}
		}
		float price = show.getFloatValue("price"), fee = show.getFloatValue("servicefee");
		// The ticket price includes the service fee, as the app shows it.
		float amount = price * seats.size();
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime valid = now.plusMinutes(s.seed.getIntValue("orderMinutes"));
		JSONObject m = s.movies.get(show.getIntValue("movieid"));
		String tradeno = s.nextTradeno();
		JSONObject o = obj("tradeno", tradeno, "status", "new", "moviename", m.getString("title"), "img", Store.img("movie",
				m.getIntValue("movieid")), "cinemaname", cinema.getString("name"), "roomname", show.getString("roomname"), "playtime",
				show.getString("playtime"), "seat", label.toString(), "amount", amount, "servicefee", fee, "unitprice", price, "quantity",
				seats.size(), "addtime", now.format(Store.TIME), "validtime", valid.format(Store.TIME), "isonline", 1, "sourceid",
				s.provider.getInteger("sourceid"), "sourcename", s.provider.getString("sourcename"), "sourcetel",
				s.provider.getString("sourcetel"), "mobile", r.get("mobile"), "mpid", show.getInteger("infoid"), "movieid",
				m.getString("movieid"), "cityid", Integer.valueOf(s.topCity(cinema.getString("district")).getString("cityid")),
				"cinemaid_m1905", cinema.getString("cinemaid"), "filmlanguage", show.getString("lang"), "filmedtion",
				show.getString("edition"), "otherdata", r.get("otherdata"), "tikectpass", "", "paidamount", 0f, "paidtime", "",
				"usercode", owner.startsWith("u:") ? owner.substring(2) : "", "_owner", owner, "_infoid", show.getInteger("infoid"),
				"_seats", new JSONArray(new ArrayList<Object>(seats)), "_valid", Store.millis(valid), "_due", amount, "_cardpass", "",
				"_payalias", "");
		s.orders.add(o);
		return ok(obj("tradeno", tradeno, "sourceid", s.provider.getString("sourceid"), "wapurl", "", "tradeno_m1905", "", "sign", ""));
	}

	private JSONObject ownOrder(Req r) {
		String owner = s.owner(r);
		JSONObject o = s.order(r.get("tradeno"));
		return o == null || !o.getString("_owner").equals(owner) ? null : o;
	}

	/** O2: amount due; cardaction useCard / cancelPayCard applies or removes the coupon cardpass. */
	private Object payList(Req r) {
		JSONObject o = ownOrder(r);
		if (o == null) {
			return fail(404, "订单不存在");
		}
		if (!"new".equals(o.getString("status"))) {
			return fail(2, "订单已支付或已失效");
		}
		int couponstatus = 1;
		JSONObject c = s.coupon(r.get("cardpass"));
		if ("useCard".equals(r.get("cardaction"))) {
			if (c == null || !o.getString("_owner").equals("u:" + c.getString("_usercode"))) {
				return fail(2, "优惠券不可用");
			}
			if (c.getIntValue("status") == 3) {
				couponstatus = 3;
			} else if (c.getIntValue("status") == 2 || !c.getString("_tradeno").isEmpty() && !c.getString("_tradeno").equals(o.getString("tradeno"))) {
				return fail(2, "优惠券已被使用");
			} else {
				bind(o, c);
			}
		} else if ("cancelPayCard".equals(r.get("cardaction")) && c != null && c.getString("cardpass").equals(o.getString("_cardpass"))) {
			bind(o, null);
		}
		JSONObject applied = s.coupon(o.getString("_cardpass"));
		int usable = 0;
		for (JSONObject k : s.coupons) {
			if (o.getString("_owner").equals("u:" + k.getString("_usercode")) && k.getIntValue("status") == 1
					&& (k.getString("_tradeno").isEmpty() || k.getString("_tradeno").equals(o.getString("tradeno")))) {
				usable++;
			}
		}
		return ok(obj("sourceid", o.getInteger("sourceid"), "tradeno", o.getString("tradeno"), "discountamount",
				applied == null ? 0f : o.getFloatValue("amount") - o.getFloatValue("_due"), "totalamount", o.getFloat("amount"),
				"coupontotal", usable, "discountid", r.get("discountid"), "coupon", o.getString("_cardpass"), "couponstatus", couponstatus,
				"due", o.getFloat("_due"), "paymethod", s.seed.getJSONObject("paymethod")));
	}

	private void bind(JSONObject o, JSONObject c) {
		JSONObject old = s.coupon(o.getString("_cardpass"));
		if (old != null) {
			old.put("_tradeno", "");
		}
		o.put("_cardpass", c == null ? "" : c.getString("cardpass"));
		if (c != null) {
			c.put("_tradeno", o.getString("tradeno"));
		}
		o.put("_due", Math.max(0f, o.getFloatValue("amount") - (c == null ? 0f : c.getFloatValue("price"))));
	}

	/** O3: the payment page's address and parameters for an unpaid order. */
	private Object pay(Req r) {
		JSONObject o = ownOrder(r);
		if (o == null) {
			return fail(404, "订单不存在");
		}
		if (!"new".equals(o.getString("status"))) {
			return fail(2, "订单已支付或已失效");
		}
		o.put("_payalias", r.get("paymethod"));
		JSONArray params = new JSONArray();
		params.add(obj("paramname", "tradeno", "paramvalue", o.getString("tradeno")));
		params.add(obj("paramname", "paymethod", "paramvalue", r.get("paymethod")));
		params.add(obj("paramname", "due", "paramvalue", CinemaApi.money(o.getFloatValue("_due"))));
		return ok(obj("payurl", "http://api.film.example/Yxpay/cashier", "requestmethod", "POST", "payparams", params, "tradeno",
				o.getString("tradeno"), "totalamount", o.getFloat("amount"), "discountamount",
				o.getFloatValue("amount") - o.getFloatValue("_due"), "due", o.getFloat("_due")));
	}

	/** The billing stand-in page: shows the order and answers that it is not paid. */
	private Object cashier(Req r) {
		JSONObject o = s.order(r.get("tradeno"));
		if (o == null) {
			return Raw.html("收银台", "<p>订单不存在</p>");
		}
		return Raw.html("收银台", "<p>订单号：" + o.getString("tradeno") + "</p><p>" + o.getString("moviename") + " " + o.getString("seat")
				+ "</p><p>应付：￥" + CinemaApi.money(o.getFloatValue("_due")) + "</p><p>支付结果：未支付（此环境不连接支付服务）</p>");
	}

	/** O4/O5: the caller's orders with the given statuses, newest first, paged; 404 when there are none. */
	private Object list(Req r) {
		String owner = s.owner(r);
		if (owner == null) {
			return fail(3, "请先登录");
		}
		List<String> statuses = r.get("status").isEmpty() ? null : Arrays.asList(r.get("status").split(","));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : s.orders) {
			if (o.getString("_owner").equals(owner) && (statuses == null || statuses.contains(o.getString("status")))) {
				found.add(Store.view(o));
			}
		}
		Collections.reverse(found);
		JSONObject data = MovieApi.page(found, r, "orders");
		data.put("servicetel", s.provider.getString("sourcetel"));
		return data.getJSONArray("orders").isEmpty() ? envelope(404, "暂无订单", data) : ok(data);
	}

	/** O6: after the Alipay SDK; accepted only when billing (the store) has the order paid. */
	private Object state(Req r) {
		JSONObject o = s.order(r.get("order_sn"));
		if (o == null) {
			return fail(404, "订单不存在");
		}
		String st = o.getString("status");
		return "paid".equals(st) || "success".equals(st) ? ok(obj("tradeno", o.getString("tradeno"), "status", st)) : fail(2, "订单未支付");
	}

	/** P1: the user's coupons. */
	private Object coupons(Req r) {
		if (s.userByCode(r.get("usercode")) == null) {
			return fail(3, "请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : s.coupons) {
			if (r.get("usercode").equals(c.getString("_usercode")) && (r.get("type").isEmpty() || r.get("type").equals(c.getString("type")))) {
				list.add(Store.view(c));
			}
		}
		return ok(obj("couponinfo", list));
	}
}
