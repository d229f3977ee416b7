// Stand-in for the app's server (which cannot be had): its in-memory state and the work of every
// API the app names, seeded from seed.json beside this file.
package com.iflytek.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One method per API: {@link #call(String, JSONObject)} takes the clear request data (all values
 * text) and returns the response body, or throws {@link Fail} for a status other than "0".
 * Keys starting with "_" are kept by the server and never sent.
 */
public class StubState {

	/** A refused request: its status and message. */
	public static class Fail extends RuntimeException {
		public final String status;

		public Fail(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	final String base;
	final JSONObject seed;
	final JSONObject cfg;
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, String> sms = new LinkedHashMap<>();
	final Map<String, JSONObject> temps = new LinkedHashMap<>();
	final Map<String, JSONObject> userWorks = new LinkedHashMap<>();
	final Map<String, JSONObject> payOrders = new LinkedHashMap<>();
	final Map<String, JSONObject> recharges = new LinkedHashMap<>();
	final List<JSONObject> recommends = new ArrayList<>();
	final List<JSONObject> feedbacks = new ArrayList<>();
	final Random random = new Random();
	int synthStep;
	private long seq = 90000;

	public StubState(String seedText, String base) {
		this.base = base;
		seed = JSON.parseObject(seedText.replace("{base}", base));
		cfg = seed.getJSONObject("config");
		synthStep = cfg.getIntValue("synth_step");
		for (JSONObject u : objs(seed.getJSONArray("users"))) {
			JSONObject user = newUser(u.getString("id"), u.getString("phone"), u.getString("pass_word"));
			user.put("token", u.getString("token"));
			user.put("recommend_code", u.getString("recommend_code"));
			user.put("_coins", u.getIntValue("coins"));
		}
	}

	// ---- helpers

	static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		if (a != null)
			for (int i = 0; i < a.size(); i++)
				l.add(a.getJSONObject(i));
		return l;
	}

	List<JSONObject> list(String name) {
		return objs(seed.getJSONArray(name));
	}

	static String str(JSONObject o, String k) {
		String v = o == null ? null : o.getString(k);
		return v == null ? "" : v;
	}

	static int intOf(JSONObject o, String k, int def) {
		try {
			return Integer.parseInt(str(o, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static Fail fail(String status, String msg) {
		return new Fail(status, msg);
	}

	/** The object without its server-only ("_") keys. */
	static JSONObject pub(JSONObject o) {
		JSONObject r = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet())
			if (!e.getKey().startsWith("_"))
				r.put(e.getKey(), e.getValue());
		return r;
	}

	static List<JSONObject> pub(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			r.add(pub(o));
		return r;
	}

	static List<JSONObject> where(List<JSONObject> l, String key, String value) {
		if (value == null || value.isEmpty())
			return l;
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			if (value.equals(o.getString(key)))
				r.add(o);
		return r;
	}

	JSONObject one(String list, String key, String value, String what) {
		for (JSONObject o : list(list))
			if (value != null && value.equals(o.getString(key)))
				return o;
		throw fail("1003", what + "不存在");
	}

	static <T> List<T> newestFirst(Iterable<T> items) {
		List<T> r = new ArrayList<>();
		for (T t : items)
			r.add(0, t);
		return r;
	}

	/** Puts one page of the items under key, with total_count and the page-info keys. */
	static void page(List<JSONObject> all, JSONObject p, JSONObject body, String key) {
		int size = intOf(p, "page_size", 0), index = Math.max(0, intOf(p, "page_index", 0));
		int total = all.size();
		if (size <= 0) {
			size = Math.max(total, 1);
			index = 0;
		}
		int last = Math.max(0, (total + size - 1) / size - 1);
		int from = Math.min(total, index * size), to = Math.min(total, from + size);
		body.put(key, pub(all.subList(from, to)));
		body.put("total_count", total);
		body.put("page_number", index);
		body.put("next_page_number", Math.min(index + 1, last));
		body.put("previous_page_number", Math.max(index - 1, 0));
		body.put("last_page_number", last);
		body.put("page_size", size);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String clean(String text) {
		return text == null ? "" : text.replaceAll("\\[[a-z]+[0-9]+\\]", "");
	}

	// ---- users

	JSONObject newUser(String id, String phone, String password) {
		JSONObject u = new JSONObject(true);
		u.put("id", id);
		u.put("phone", phone);
		u.put("token", "ut" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
		u.put("recommend_code", "R" + id);
		u.put("recommender_phone", "");
		u.put("_pass_word", password);
		u.put("_coins", cfg.getIntValue("register_coins"));
		users.put(id, u);
		return u;
	}

	JSONObject userInfo(JSONObject u) {
		JSONObject r = pub(u);
		r.put("recommend_qrcode_url", base + "stub/img/qr_" + u.getString("recommend_code") + ".png");
		return r;
	}

	public JSONObject userByPhone(String phone) {
		for (JSONObject u : users.values())
			if (u.getString("phone").equals(phone))
				return u;
		return null;
	}

	/** The logged-in user named by the data's uid/token, or null. */
	JSONObject caller(JSONObject p) {
		String token = str(p, "token"), uid = str(p, "uid");
		if (token.isEmpty())
			return null;
		for (JSONObject u : users.values())
			if (token.equals(u.getString("token")) && (uid.isEmpty() || uid.equals(u.getString("id"))))
				return u;
		return null;
	}

	static JSONObject need(JSONObject u) {
		if (u == null)
			throw fail("1002", "请先登录");
		return u;
	}

	void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(sms.get(phone)))
			throw fail("1005", "验证码错误");
		sms.remove(phone);
	}

	// ---- the APIs

	public synchronized JSONObject call(String api, JSONObject p) {
		JSONObject u = caller(p), b = new JSONObject(true);
		switch (api) {
		// accounts
		case "user_send_sms": {
			String phone = str(p, "phone");
			if (!phone.matches("1\\d{10}"))
				throw fail("1001", "手机号格式不正确");
			boolean known = userByPhone(phone) != null;
			if ("1".equals(str(p, "type")) && known)
				throw fail("1007", "该手机号已注册");
			if ("2".equals(str(p, "type")) && !known)
				throw fail("1003", "该手机号未注册");
			// The verification code is only printed to standard output instead of being sent as a
			// text message to the phone; it stays in sms until checkCode accepts it for that phone
			// and removes it.
			String code = String.format("%06d", random.nextInt(1000000));
			sms.put(phone, code);
			System.out.println("[stub server] SMS to " + phone + ": " + code);
			break;
		}
		case "user_register": {
			String phone = str(p, "phone"), pwd = str(p, "pass_word");
			if (userByPhone(phone) != null)
				throw fail("1007", "该手机号已注册");
			if (pwd.isEmpty())
				throw fail("1001", "请输入密码");
			checkCode(phone, str(p, "validate_code"));
			b.put("userInfo", userInfo(newUser(nextId(), phone, pwd)));
			break;
		}
		case "user_login": {
			JSONObject x = userByPhone(str(p, "phone"));
			if (x == null || !x.getString("_pass_word").equals(str(p, "pass_word")))
				throw fail("1006", "手机号或密码错误");
			b.put("userInfo", userInfo(x));
			break;
		}
		case "user_reset_pwd": {
			JSONObject x = userByPhone(str(p, "phone"));
			if (x == null)
				throw fail("1003", "该手机号未注册");
			if (str(p, "pass_word").isEmpty())
				throw fail("1001", "请输入密码");
			checkCode(x.getString("phone"), str(p, "validate_code"));
			x.put("_pass_word", str(p, "pass_word"));
			break;
		}
		case "user_update_pwd":
			if (!need(u).getString("_pass_word").equals(str(p, "source_pwd")))
				throw fail("1006", "原密码错误");
			if (str(p, "new_pwd").isEmpty())
				throw fail("1001", "请输入新密码");
			u.put("_pass_word", str(p, "new_pwd"));
			break;
		case "user_detail_qry":
			b.put("userInfo", u == null ? new JSONObject() : userInfo(u));
			break;
		// catalogue
		case "prog_qry":
			b.put("progs", list("progs"));
			break;
		case "category_qry":
			b.put("categories", pub(where(where(list("categories"), "category_type", str(p, "category_type")),
					"parent_category_id", str(p, "parent_category_id"))));
			break;
		case "bgmusics_qry_by_category":
			page(where(list("bgmusics"), "category_id", str(p, "category_id")), p, b, "bgmusics");
			break;
		case "speakers_qry_by_category":
			page(where(where(list("speakers"), "speaker_type", str(p, "speaker_type")), "category_id",
					str(p, "category_id")), p, b, "speakers");
			break;
		case "speaker_qry":
			b.put("speaker", one("speakers", "speaker_no", str(p, "speaker_no"), "主播"));
			break;
		case "speaker_works_qry": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject w : list("works"))
				if (JSON.toJSONString(w.get("speaker_group")).contains("\"" + str(p, "speaker_no") + "\"")
						|| str(p, "speaker_no").equals(w.getString("speaker_no")))
					l.add(w);
			page(l, p, b, "works");
			break;
		}
		case "speaker_price_list":
			page(objs(one("speakers", "speaker_no", str(p, "speaker_id"), "主播").getJSONArray("prices")), p, b,
					"speakerPrices");
			break;
		case "works_qry_by_prog": {
			List<JSONObject> l = where(list("works"), "prog_id", str(p, "prog_no"));
			page(l, p, b, "works");
			b.put("total_works_count", l.size());
			if ("1".equals(str(p, "need_banners")))
				b.put("banners", pub(where(list("banners"), "prog_no", str(p, "prog_no"))));
			break;
		}
		case "works_qry":
			b.put("works", pub(one("works", "works_id", str(p, "works_id"), "作品")));
			break;
		case "banners_qry":
			b.put("banners", pub(where(list("banners"), "prog_no", str(p, "prog_no"))));
			break;
		// config
		case "app_base_config":
			b = seed.getJSONObject("base_config");
			break;
		case "app_cfg_sharing": {
			JSONArray l = seed.getJSONObject("sharing").getJSONArray(str(p, "content_type"));
			b.put("sharingContents", l == null ? new JSONArray() : l);
			break;
		}
		case "app_cfg_synth_server":
			b.put("synth_servers", seed.getJSONArray("synth_servers"));
			break;
		case "app_upgrade": {
			JSONObject up = seed.getJSONObject("upgrade");
			b.putAll(up);
			String v = str(p, "app_version"); // below the minimum: forced (2), below the target: suggested (1)
			b.put("is_need_upgrade", newer(up.getString("min_version_no"), v) ? "2"
					: newer(up.getString("target_version_no"), v) ? "1" : "0");
			break;
		}
		case "app_feedback": {
			if (str(p, "content").trim().isEmpty())
				throw fail("1001", "请输入反馈内容");
			JSONObject f = new JSONObject(true);
			f.put("phone", str(p, "phone"));
			f.put("content", str(p, "content"));
			f.put("uid", u == null ? "" : u.getString("id"));
			f.put("time", System.currentTimeMillis());
			feedbacks.add(f);
			break;
		}
		// synthesis
		case "works_synth_add": {
			JSONArray infos = p.getJSONArray("synth_infos");
			if (infos == null || infos.isEmpty() || clean(text(infos)).trim().isEmpty())
				throw fail("1001", "合成文本为空");
			JSONObject t = new JSONObject(true);
			String id = nextId();
			t.put("id", id);
			t.put("synth_infos", infos);
			t.put("works_type", str(p, "works_type"));
			t.put("sample_works_id", str(p, "sample_works_id"));
			t.put("_uid", u == null ? "" : u.getString("id"));
			temps.put(id, t);
			b.put("temp_works_id", id);
			break;
		}
		case "works_synth_sign":
			b.put("sign_text", md5("stub-sign" + str(p, "synth_text_hash_code")));
			b.put("time_stamp", String.valueOf(System.currentTimeMillis()));
			break;
		case "user_works_qry_single": {
			JSONObject w = userWorks.get(str(p, "works_id"));
			if (w == null || (u != null && !u.getString("id").equals(w.getString("_uid"))))
				throw fail("1003", "作品不存在");
			int pc = w.getIntValue("_percent");
			// Synthesis here is not real: the percent moves forward only when this query is made,
			// by synth_step points per call (at least one), so a work finishes after about 100 /
			// synth_step polls no matter how long its text is.
			if (w.getIntValue("synth_stauts") == 2) {
				pc = Math.min(100, pc + Math.max(1, synthStep));
				w.put("_percent", pc);
				if (pc >= 100) {
					w.put("synth_stauts", 1);
					w.put("audio_url", base + "stub/works/" + w.getString("id") + ".wav");
					w.put("audio_size", (worksAudio(w.getString("id")).length + 1023) / 1024); // the app reads KB
				}
			}
			b.put("user_works", pub(w));
			b.put("percent", String.valueOf(pc));
			b.put("remaining_time", String.valueOf((100 - pc + synthStep - 1) / Math.max(1, synthStep)));
			break;
		}
		case "user_works_qry_list": {
			need(u);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject w : newestFirst(userWorks.values()))
				if (u.getString("id").equals(w.getString("_uid")))
					l.add(w);
			page(l, p, b, "userWorksList");
			break;
		}
		case "user_works_delete": {
			need(u);
			JSONArray ids = p.getJSONArray("works_ids");
			for (int k = 0; ids != null && k < ids.size(); k++) {
				JSONObject w = userWorks.get(ids.getString(k));
				if (w != null && u.getString("id").equals(w.getString("_uid")))
					userWorks.remove(ids.getString(k));
			}
			break;
		}
		// money
		case "pay_order_gen":
			payOrderGen(need(u), p, b);
			break;
		case "pay_order_coins_confirm": {
			JSONObject o = payOrder(need(u), str(p, "pay_order_id"));
			if (!"1".equals(o.getString("order_status"))) {
				int cost = o.getIntValue("_discount_1");
				if (u.getIntValue("_coins") < cost)
					throw fail("1004", "声币余额不足，请先充值");
				u.put("_coins", u.getIntValue("_coins") - cost);
				markPaid(o, 3, cost);
			}
			b.put("payOrder", pub(o));
			break;
		}
		case "pay_order_detail":
			b.put("payOrder", pub(payOrder(need(u), str(p, "pay_order_id"))));
			break;
		case "pay_order_list": {
			need(u);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : newestFirst(payOrders.values()))
				if (u.getString("id").equals(o.getString("_uid"))
						&& (str(p, "order_status").isEmpty() || str(p, "order_status").equals(o.getString("order_status"))))
					l.add(o);
			page(l, p, b, "payOrders");
			break;
		}
		case "pay_order_qry_message":
		case "pay_order_prepayment": {
			boolean recharge = "1".equals(str(p, "pay_source"));
			String key = p.containsKey("order_no") ? str(p, "order_no") : str(p, "target");
			JSONObject o = findOrder(recharge ? recharges : payOrders, key);
			if (o == null)
				throw fail("1003", "订单不存在");
			if (!str(p, "pay_type").isEmpty())
				o.put("_platform", str(p, "pay_type"));
			break;
		}
		case "app_weixin_pry_info": {
			JSONObject o = findOrder(recharges, str(p, "target"));
			if (o == null && (o = findOrder(payOrders, str(p, "target"))) == null)
				throw fail("1003", "订单不存在");
			o.put("_platform", "2");
			JSONObject w = new JSONObject(true);
			// The app_id, partner_id and prepay_id are made up, and the signature is an uppercased
			// MD5 of this object's JSON text, not WeChat Pay's signature over the sorted key=value
			// fields with a merchant key, so the WeChat SDK would not accept this payload.
			w.put("app_id", "wxstub");
			w.put("partner_id", "1900000109");
			w.put("prepay_id", "wx" + md5(o.getString("id")).substring(0, 16));
			w.put("nonce", md5("n" + random.nextInt()).substring(0, 16));
			w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			w.put("package_string", "Sign=WXPay");
			w.put("signature", md5(w.toJSONString()).toUpperCase());
			b.put("appWeiXinPayInfo", w);
			break;
		}
		case "app_alipay_no": {
			Map<String, JSONObject> m = "1".equals(str(p, "order_type")) ? recharges : payOrders;
			JSONObject o = findOrder(m, str(p, "target_id"));
			if (o == null && (o = findOrder(m, str(p, "out_trade_no"))) == null)
				throw fail("1003", "订单不存在");
			o.put("_platform", "1");
			int fen = m == recharges ? o.getIntValue("real_amount") : o.getIntValue("_discount_2");
			// The sign is the MD5 hex of the order id while sign_type says RSA, so it is not an
			// RSA signature that Alipay could verify; the notify_url points back at this server's
			// stub/notify.
			b.put("app_alipay_no", "partner=\"stub\"&out_trade_no=\"" + str(p, "out_trade_no") + "\"&subject=\""
					+ str(p, "subject") + "\"&body=\"" + str(p, "body") + "\"&total_fee=\"" + String.format("%.2f", fen / 100.0)
					+ "\"&notify_url=\"" + base + "stub/notify\"&sign=\"" + md5(o.getString("id")) + "\"&sign_type=\"RSA\"");
			break;
		}
		case "recharge_template_list":
			page(list("recharge_templates"), p, b, "rechargeTemplates");
			break;
		case "recharge_order_gen": {
			need(u);
			JSONObject t = one("recharge_templates", "id", str(p, "recharge_template_id"), "充值模板");
			JSONObject o = new JSONObject(true);
			String id = nextId();
			o.put("id", id);
			o.put("recharge_no", "RC" + id);
			o.put("recharge_template_id", t.getString("id"));
			o.put("coins", t.getString("coins"));
			o.put("pay_amount", t.getString("real_amount"));
			o.put("real_amount", t.getString("real_amount"));
			o.put("recharge_status", 0);
			o.put("pay_type", intOf(p, "pay_type", 0));
			o.put("pay_time", 0);
			o.put("create_at", System.currentTimeMillis());
			o.put("_uid", u.getString("id"));
			recharges.put(id, o);
			b.put("rechargeOrder", pub(o));
			break;
		}
		case "recharge_order_detail": {
			JSONObject o = recharges.get(str(p, "recharge_order_id"));
			if (o == null || !need(u).getString("id").equals(o.getString("_uid")))
				throw fail("1003", "订单不存在");
			b.put("rechargeOrder", pub(o));
			break;
		}
		case "recharge_order_list": {
			need(u);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : newestFirst(recharges.values()))
				if (u.getString("id").equals(o.getString("_uid")))
					l.add(o);
			page(l, p, b, "rechargeOrders");
			break;
		}
		case "recharge_order_total_coins":
			b.put("total", need(u).getIntValue("_coins"));
			break;
		case "user_bind_recommender":
			bindRecommender(u != null ? u : userByPhone(str(p, "phone_no")), str(p, "recommender_code"), b);
			break;
		case "recharge_recommend_list": {
			JSONObject who = users.get(str(p, "user_id"));
			String id = (who != null ? who : need(u)).getString("id");
			List<JSONObject> l = new ArrayList<>();
			int coins = 0;
			for (JSONObject r : newestFirst(recommends))
				if (id.equals(r.getString("_recommender"))) {
					l.add(r);
					coins += r.getIntValue("recommending_user_award_amount");
				}
			page(l, p, b, "rechargeRecommends");
			b.put("total_coin_amount", coins);
			b.put("total_user_count", l.size());
			break;
		}
		default:
			throw fail("1000", "unknown api: " + api);
		}
		return b;
	}

	static String text(JSONArray infos) {
		StringBuilder sb = new StringBuilder();
		for (JSONObject i : objs(infos))
			sb.append(str(i, "speaking_text"));
		return sb.toString();
	}

	static boolean newer(String target, String current) {
		String[] a = target.split("\\."), c = current.split("\\.");
		for (int k = 0; k < Math.max(a.length, c.length); k++) {
			int x = k < a.length ? num(a[k]) : 0, y = k < c.length ? num(c[k]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	int unitPrice(String speakerNo) {
		JSONObject sp = one("speakers", "speaker_no", speakerNo, "主播");
		List<JSONObject> prices = objs(sp.getJSONArray("prices"));
		return prices.isEmpty() ? 0 : intOf(prices.get(0), "real_amount", 0);
	}

	void payOrderGen(JSONObject u, JSONObject p, JSONObject b) {
		JSONObject t = temps.get(str(p, "works_id"));
		if (t == null)
			throw fail("1003", "作品不存在");
		List<JSONObject> speakers = objs(p.getJSONArray("pay_order_speakers"));
		if (speakers.isEmpty())
			for (JSONObject info : objs(t.getJSONArray("synth_infos"))) {
				JSONObject x = new JSONObject(true);
				x.put("speaker_id", str(info, "speaker_no"));
				x.put("speaker_name", str(info, "speaker_name"));
				x.put("content", str(info, "speaking_text"));
				x.put("bg_music_id", str(info, "bgmusic_no"));
				x.put("speed", str(info, "speaking_rate"));
				speakers.add(x);
			}
		int unitWords = Math.max(1, cfg.getIntValue("price_unit_words")), amount = 0, k = 0;
		JSONArray outSpeakers = new JSONArray();
		for (JSONObject x : speakers) {
			JSONObject y = new JSONObject(true);
			y.putAll(x);
			int words = clean(str(x, "content")).length();
			y.put("total_words", String.valueOf(words));
			if (str(y, "sort").isEmpty())
				y.put("sort", String.valueOf(k));
			k++;
			amount += (words + unitWords - 1) / unitWords * unitPrice(str(x, "speaker_id"));
			outSpeakers.add(y);
		}
		if (amount <= 0)
			throw fail("1001", "合成文本为空");
		JSONObject o = new JSONObject(true);
		String id = nextId();
		o.put("id", id);
		o.put("order_no", "PO" + id);
		o.put("order_name", str(p, "order_name"));
		o.put("works_id", t.getString("id"));
		o.put("works_type", str(p, "works_type"));
		o.put("pay_type", 0);
		o.put("pay_time", 0);
		o.put("pay_amount", String.valueOf(amount));
		o.put("real_amount", String.valueOf(amount));
		o.put("order_status", "0");
		o.put("pay_status", "0");
		o.put("create_at", System.currentTimeMillis());
		o.put("_uid", u.getString("id"));
		o.put("_speakers", outSpeakers);
		JSONArray discounts = new JSONArray();
		for (JSONObject d : objs(cfg.getJSONArray("discounts"))) {
			int fen = (int) Math.round(amount * d.getDoubleValue("rate"));
			o.put("_discount_" + d.getIntValue("discount_source"), fen);
			JSONObject x = new JSONObject(true);
			x.put("discount_source", d.getIntValue("discount_source"));
			x.put("pay_amount", String.valueOf(fen));
			x.put("desc_info", d.getString("desc_info"));
			discounts.add(x);
		}
		payOrders.put(id, o);
		b.put("payOrder", pub(o));
		b.put("payOrderSpeakers", outSpeakers);
		b.put("payDiscounts", discounts);
	}

	JSONObject payOrder(JSONObject u, String id) {
		JSONObject o = payOrders.get(id);
		if (o == null || !u.getString("id").equals(o.getString("_uid")))
			throw fail("1003", "订单不存在");
		return o;
	}

	static JSONObject findOrder(Map<String, JSONObject> m, String key) {
		for (JSONObject o : m.values())
			if (key.equals(o.getString("id")) || key.equals(o.getString("order_no"))
					|| key.equals(o.getString("recharge_no")))
				return o;
		return null;
	}

	/** Pay order paid (pay_type 1 Alipay, 2 WeChat, 3 coins): the work's synthesis starts. */
	void markPaid(JSONObject o, int payType, int fen) {
		o.put("order_status", "1");
		o.put("pay_status", "1");
		o.put("pay_type", payType);
		o.put("pay_time", System.currentTimeMillis());
		o.put("real_amount", String.valueOf(fen));
		JSONObject t = temps.get(o.getString("works_id"));
		if (t == null || userWorks.containsKey(t.getString("id")))
			return;
		JSONObject info = objs(t.getJSONArray("synth_infos")).get(0);
		JSONObject w = new JSONObject(true);
		w.put("id", t.getString("id"));
		w.put("works_name", str(o, "order_name").isEmpty() ? clean(text(t.getJSONArray("synth_infos"))).substring(0,
				Math.min(10, clean(text(t.getJSONArray("synth_infos"))).length())) : o.getString("order_name"));
		w.put("speaker_no", str(info, "speaker_no"));
		w.put("speaker_name", str(info, "speaker_name"));
		w.put("speaker_url", str(info, "speaker_img_url"));
		for (JSONObject sp : list("speakers"))
			if (str(w, "speaker_url").isEmpty() && str(info, "speaker_no").equals(sp.getString("speaker_no")))
				w.put("speaker_url", sp.getString("img_url"));
		w.put("works_text", text(t.getJSONArray("synth_infos")));
		w.put("speaker_rate", str(info, "speaking_rate"));
		w.put("bg_music_no", str(info, "bgmusic_no"));
		w.put("bg_music_name", str(info, "bgmusic_name"));
		for (JSONObject m : str(info, "bgmusic_no").isEmpty() ? new ArrayList<JSONObject>()
				: where(list("bgmusics"), "music_id", str(info, "bgmusic_no")))
			w.put("bg_music_audio_url", m.getString("audio_url"));
		w.put("audio_url", "");
		w.put("audio_size", 0);
		w.put("create_at", System.currentTimeMillis());
		w.put("synth_stauts", 2);
		w.put("_percent", 0);
		w.put("_uid", o.getString("_uid"));
		userWorks.put(w.getString("id"), w);
	}

	/** The pay platform's notice (type "pay" or "recharge"); false when no such order. */
	public synchronized boolean notifyPaid(String type, String orderNo, String platform) {
		if ("recharge".equals(type)) {
			JSONObject o = findOrder(recharges, orderNo);
			if (o == null)
				return false;
			if (o.getIntValue("recharge_status") != 1) {
				o.put("recharge_status", 1);
				o.put("pay_time", System.currentTimeMillis());
				String pt = platform != null && !platform.isEmpty() ? platform : str(o, "_platform");
				if (!pt.isEmpty())
					o.put("pay_type", Integer.parseInt(pt));
				JSONObject u = users.get(o.getString("_uid"));
				u.put("_coins", u.getIntValue("_coins") + o.getIntValue("coins"));
			}
			return true;
		}
		JSONObject o = findOrder(payOrders, orderNo);
		if (o == null)
			return false;
		if (!"1".equals(o.getString("order_status"))) {
			String pt = platform != null && !platform.isEmpty() ? platform : str(o, "_platform");
			int payType = "2".equals(pt) ? 2 : 1;
			markPaid(o, payType, o.getIntValue(payType == 2 ? "_discount_3" : "_discount_2"));
		}
		return true;
	}

	void bindRecommender(JSONObject me, String code, JSONObject b) {
		need(me);
		JSONObject rec = null;
		for (JSONObject x : users.values())
			if (x.getString("recommend_code").equalsIgnoreCase(code.trim()))
				rec = x;
		if (rec == null)
			throw fail("1010", "推荐码不存在");
		if (rec == me)
			throw fail("1011", "不能填写自己的推荐码");
		if (!str(me, "_recommender").isEmpty())
			throw fail("1012", "已绑定过推荐人");
		int a1 = cfg.getIntValue("recommending_award"), a2 = cfg.getIntValue("recommended_award");
		rec.put("_coins", rec.getIntValue("_coins") + a1);
		me.put("_coins", me.getIntValue("_coins") + a2);
		me.put("_recommender", rec.getString("id"));
		me.put("recommender_phone", rec.getString("phone"));
		JSONObject r = new JSONObject(true);
		r.put("recommended_user_phone", me.getString("phone"));
		r.put("recommended_time", System.currentTimeMillis());
		r.put("recommending_user_award_amount", a1);
		r.put("_recommender", rec.getString("id"));
		recommends.add(r);
		b.put("recommending_award_amount", a1);
		b.put("recommended_award_amount", a2);
	}

	/** The WAV of a sample work or a user work, or null. */
	public synchronized byte[] worksAudio(String id) {
		JSONObject w = userWorks.get(id);
		if (w != null)
			return Wav.speech(w.getString("works_text"), w.getString("speaker_no"), w.getString("speaker_rate"));
		for (JSONObject x : list("works"))
			if (id.equals(x.getString("works_id")))
				return Wav.speech(x.getString("works_text"), x.getString("speaker_no"), x.getString("speaker_rate"));
		return null;
	}

	/** Adds n generated sample works to a program (for paging over several pages). */
	public synchronized void addWorks(String progId, int n) {
		JSONArray works = seed.getJSONArray("works");
		JSONObject model = works.getJSONObject(0);
		for (int k = 0; k < n; k++) {
			JSONObject w = JSON.parseObject(model.toJSONString());
			String id = nextId();
			w.put("works_id", id);
			w.put("prog_id", progId);
			w.put("works_name", "示例作品" + id);
			w.put("audio_url", base + "stub/works/" + id + ".wav");
			works.add(w);
		}
	}
}
