/*
 * Checks the wire format of the app's requests and replies under Robolectric, without a server.
 * setUp fixes the session key and the base URL that every test depends on. parts splits a
 * multipart POST body into named fields, and envelope wraps a reply body in the status, message
 * and body frame, optionally encrypted with the session key. The tests cover signed and encrypted
 * POST bodies, reply parsing with and without decryption, the sealed key blob used on token
 * exchange, GET URLs carrying JSON data, and paged list parsing.
 */
package com.iflytek.domain.request;

import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CryptoUtil;
import com.iflytek.common.util.DeviceInfo;
import com.iflytek.common.util.Md5Util;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainManager;
import com.iflytek.domain.crypto.AesUtil;
import com.iflytek.uvoice.model.payment.RechargeOrderList;
import com.iflytek.uvoice.request.CategoryRequest;
import com.iflytek.uvoice.request.WorksByProgramRequest;
import com.iflytek.uvoice.request.order.RechargeOrderListRequest;
import com.iflytek.uvoice.request.user.UserLoginRequest;
import com.iflytek.uvoice.response3.CategoryResponse;
import com.iflytek.uvoice.response3.HomeResponse;
import com.iflytek.uvoice.user2.UserInfoResponse;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The rules of the app's protocol: request bodies, URLs, the key blob and the parsers. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	/**
	 * Session key for every test; it is 16 characters, and the blob test reads it back as the
	 * blob's first 16 bytes.
	 */
	private static final String KEY = "0123456789abcdef";

	@Before
	public void setUp() {
		// A fixed local base URL, so that getUrl results can be compared exactly with a known
		// prefix.
		AppConfig.baseUrl = "http://127.0.0.1:1/";
		DomainManager.getInstance().sessionKey = KEY;
	}

	static Map<String, String> parts(byte[] body, String contentType) throws Exception {
		// The boundary comes from the content type; for example, "multipart/form-data;
		// boundary=xyz" gives xyz. If no boundary is found, the test fails with the content type
		// as its message.
		Matcher b = Pattern.compile("boundary=([^;\\s]+)").matcher(contentType);
		assertTrue(contentType, b.find());
		String boundary = b.group(1);
		Map<String, String> parts = new HashMap<String, String>();
		for (String part : new String(body, "UTF-8").split("--" + Pattern.quote(boundary))) {
			// Each piece yields its field name and the text between the blank line after its
			// headers and its final CRLF; pieces without a name, such as the preamble and the
			// closing marker, don't match and are skipped.
			Matcher m = Pattern.compile("name=\"(\\w+)\".*?\r\n\r\n(.*)\r\n", Pattern.DOTALL).matcher(part);
			if (m.find())
				parts.put(m.group(1), m.group(2));
		}
		return parts;
	}

	private static String envelope(String body, boolean encrypt) throws Exception {
		JSONObject o = new JSONObject();
		o.put("status", "0");
		o.put("message", "ok");
		// An encrypted body is AES-encrypted with KEY and then passed through CryptoUtil.encode,
		// and the parser must undo both steps.
		o.put("body", encrypt ? CryptoUtil.encode(AesUtil.encrypt(KEY, body.getBytes("UTF-8"))) : body);
		return o.toJSONString();
	}

	@Test
	public void postBodyIsSignedAndCarriesDataEncryptedWithTheSessionKey() throws Exception {
		UserLoginRequest login = new UserLoginRequest(null, "13800000000", "secret1");
		Map<String, String> p = parts(login.getPostBody(), login.getContentType());

		assertEquals(AppConfig.version, p.get("version"));
		assertEquals(AppConfig.appId, p.get("appid"));
		assertEquals(DeviceInfo.getId(), p.get("salt"));
		// The sign is the MD5 of the method name followed by time, data, salt, version and appid,
		// in that order, so reordering the fields would fail this check.
		assertEquals(Md5Util.md5("user_login" + p.get("time") + p.get("data") + p.get("salt")
				+ p.get("version") + p.get("appid")), p.get("sign"));
		// The data field decodes with CryptoUtil and decrypts with the session key into the login
		// JSON.
		JSONObject data = JSONObject.parseObject(new String(AesUtil.decrypt(KEY,
				CryptoUtil.decode(p.get("data").getBytes("UTF-8"))), "UTF-8"));
		assertEquals("13800000000", data.getString("phone"));
		assertEquals("secret1", data.getString("pass_word"));
		assertEquals("android", data.getString("os"));
	}

	@Test
	public void parserDecryptsPostBodiesOnlyAndKnowsItsStatuses() throws Exception {
		UserLoginRequest login = new UserLoginRequest(null, "13800000000", "secret1");
		// The login reply is encrypted while the category reply below is plain, and both must
		// parse.
		byte[] reply = envelope("{\"userInfo\":{\"id\":\"7\",\"phone\":\"13800000000\"}}", true).getBytes("UTF-8");
		UserInfoResponse user = (UserInfoResponse) login.createParser().parse(login, 200, reply.length, reply, null);
		assertTrue(user.isSuccess());
		assertEquals("7", user.userInfo.id);

		CategoryRequest category = new CategoryRequest(null, "4", null);
		reply = envelope("{\"categories\":[{\"category_id\":\"3\",\"category_name\":\"轻音乐\"}]}", false).getBytes("UTF-8");
		CategoryResponse categories = (CategoryResponse) category.createParser().parse(category, 200, reply.length, reply, null);
		assertEquals("轻音乐", categories.categories.get(0).category_name);

		// A status of 40003 must be read as an expired token and not as success.
		reply = "{\"status\":\"40003\",\"message\":\"expired\"}".getBytes("UTF-8");
		ApiResponse expired = (ApiResponse) login.createParser().parse(login, 200, reply.length, reply, null);
		assertTrue(expired.isTokenExpired());
		assertFalse(expired.isSuccess());

		// an empty reply still gives the request's own result type
		assertTrue(category.createParser().parse(category, 200, 0, new byte[0], null) instanceof CategoryResponse);
	}

	@Test
	public void exchangeBlobHoldsTheSessionKeyAppIdAndDevice() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Seals KEY together with the app id and the device id; the test opens the result with the
		// AES key stored in the raw resource, read byte by byte.
		byte[] sealed = TokenExchangeRequest.encryptKeyBlob(context, KEY);

		InputStream in = context.getResources().openRawResource(R.raw.adsring);
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			key.write(b);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.toByteArray(), "AES"));
		byte[] blob = cipher.doFinal(sealed);

		assertEquals(KEY, new String(blob, 0, 16, "UTF-8"));
		// After decryption the layout is 16 key bytes, one length byte n, n bytes of app id, the
		// device id bytes, and then the device id encrypted with KEY up to the end. Example: with
		// an 8-byte app id the device id starts at 25.
		int appIdLength = blob[16];
		assertEquals(AppConfig.appId, new String(blob, 17, appIdLength, "UTF-8"));
		int at = 17 + appIdLength;
		byte[] device = DeviceInfo.getId().getBytes("UTF-8");
		assertArrayEquals(device, Arrays.copyOfRange(blob, at, at + device.length));
		assertArrayEquals(device, AesUtil.decrypt(KEY, Arrays.copyOfRange(blob, at + device.length, blob.length)));
	}

	@Test
	public void getRequestsCarryTheirParamsAndPagingInTheUrl() throws Exception {
		String url = new WorksByProgramRequest(null, "100", true, 2, 20, true).getUrl();
		// GET requests put the version and the URL-encoded JSON data in the query; the true
		// need-banners flag travels as "1", and page numbers are sent as strings.
		assertTrue(url, url.startsWith("http://127.0.0.1:1/c/works_qry_by_prog?version=" + AppConfig.version + "&data="));
		JSONObject data = JSONObject.parseObject(URLDecoder.decode(url.substring(url.indexOf("data=") + 5), "UTF-8"));
		assertEquals("100", data.getString("prog_no"));
		assertEquals("1", data.getString("need_banners"));
		assertEquals("2", data.getString("page_index"));
		assertEquals("20", data.getString("page_size"));
		assertEquals("android", data.getString("os"));
		// This request carries no uid field.
		assertNull(data.get("uid"));

		// Login is a POST, so its URL is the bare method path and everything else goes in the
		// body.
		assertEquals("http://127.0.0.1:1/user_login", new UserLoginRequest(null, "1", "2").getUrl());
	}

	@Test
	public void listParsersReadPagesAndItems() throws Exception {
		RechargeOrderListRequest records = new RechargeOrderListRequest(null, 0, 20);
		byte[] reply = envelope("{\"page_number\":0,\"last_page_number\":\"1\",\"total_count\":21,"
				+ "\"rechargeOrders\":[{\"id\":\"1\",\"recharge_status\":\"1\"},{\"id\":\"2\",\"recharge_status\":0}]}", true).getBytes("UTF-8");
		RechargeOrderList list = (RechargeOrderList) records.createParser().parse(records, 200, reply.length, reply, null);
		// Pages are numbered from 0, so a last_page_number of "1" gives 2 pages and a next page
		// after page 0; the numbers parse whether they arrive as strings or as ints.
		assertEquals(2, list.getPageCount());
		assertEquals(21, list.totalCount);
		assertTrue(list.hasNextPage());
		// A recharge_status of "1" counts as paid, and 0 does not.
		assertTrue(list.orders.get(0).paySuccess());
		assertFalse(list.orders.get(1).paySuccess());

		WorksByProgramRequest home = new WorksByProgramRequest(null, "100", true, 0, 20, true);
		reply = envelope("{\"total_works_count\":\"5\",\"works\":[{\"works_id\":\"w1\",\"works_name\":\"早安\"}],"
				+ "\"banners\":[{\"link_url\":\"http://x/\"}]}", false).getBytes("UTF-8");
		HomeResponse works = (HomeResponse) home.createParser().parse(home, 200, reply.length, reply, null);
		// The count "5" arrives as a string and parses to the int 5.
		assertEquals(5, works.total);
		assertEquals("早安", works.works.get(0).works_name);
		assertEquals("http://x/", works.banners.get(0).link_url);
	}
}
