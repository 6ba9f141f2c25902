package com.milavo.taobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milavo.taobao.crypto.DesCipher;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.queue.SendQueue;
import com.milavo.taobao.utils.CrashHandler;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.tyhfl.R;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import webserver.PortalServer;

/** The bridge calls that reach the portal and Taobao, against the stand-in PortalServer. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
	private static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	private final Thread.UncaughtExceptionHandler savedHandler = Thread.getDefaultUncaughtExceptionHandler();
	private PortalServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetStatics();
		server = new PortalServer(0, AppConfig.appKey);
		base = server.getBaseUrl();
		PortalServer.pointAppConfigAt(base);
		AppConfig.pushHost = "127.0.0.1";
		AppConfig.pushPort = server.getPort();
	}

	@After
	public void tearDown() {
		server.close();
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
	}

	@Test
	public void hostButtonCollectsThenSaysAlreadyCollected() {
		View host = itemScreen(netWork(null), "auth1").findViewById(R.id.tohostwebview);
		assertEquals("收藏成功", tap(host));
		assertEquals("您已收藏过了", tap(host));
	}

	@Test
	public void hostButtonWithoutAuthOpensUserPageInNetWork() {
		NetWork n = netWork(null);
		WebViewToolbar item = itemScreen(n, null);
		item.findViewById(R.id.tohostwebview).performClick();
		assertTrue(lastUrl(n).startsWith(AppConfig.userUrl + "?rand="));
		assertTrue(item.isFinishing());
	}

	@Test
	public void collectFailsOnRefusedEnvelopeNonOkAnswerOrNoServer() throws Exception {
		View host = itemScreen(netWork(null), "auth1").findViewById(R.id.tohostwebview);
		AppConfig.appKey = "OTHERKEY"; // the server cannot open the envelope: answers "0"
		assertEquals("收藏失败", tap(host));
		AppConfig.collectionUrl = base + PortalServer.TAOBAO_LOGIN_PATH; // 403: postRequest gives null
		assertEquals("收藏失败", tap(host));
		AppConfig.collectionUrl = closedBase() + PortalServer.COLLECT_PATH;
		assertEquals("收藏失败", tap(host));
		HttpServer gzip = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		gzip.createContext("/", ex -> { // a 200 answer said to be gzip that is not
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
			ex.sendResponseHeaders(200, 1);
			ex.getResponseBody().write('1');
			ex.close();
		});
		gzip.start();
		AppConfig.collectionUrl = "http://127.0.0.1:" + gzip.getAddress().getPort() + PortalServer.COLLECT_PATH;
		try {
			assertEquals("收藏失败", tap(host));
		} finally {
			gzip.stop(0);
		}
	}

	@Test
	public void excupriceChangesPriceAndLoadsCallback() throws Exception {
		NetWork n = netWork("seller1");
		String callback = base + "/done?o=7";
		excuprice(n, base);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(callback, lastUrl(n));
	}

	@Test
	public void excupriceReportsRefusalsBadTokenAndMissingServer() throws Exception {
		NetWork n = netWork("seller1");
		String orderList = AppConfig.taobaoOrderListUrl;
		AppConfig.taobaoOrderListUrl = base + "/refused"; // the order list answers 404
		excuprice(n, base);
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(n.progressDialog.isShowing());
		assertEquals("获取临时TOKEN 网络超时", reportedError(1));
		AppConfig.taobaoOrderListUrl = orderList; // a correct change right after a refused one
		excuprice(n, base);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		PortalServer other = new PortalServer(0, AppConfig.appKey);
		try {
			excuprice(n, other.getBaseUrl()); // a token the other server never issued
		} finally {
			other.close();
		}
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(reportedError(2).contains("fail"));
		AppConfig.taobaoLoginUrl = closedBase() + PortalServer.TAOBAO_LOGIN_PATH;
		excuprice(n, base);
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("获取临时TOKEN 网络超时", reportedError(3));
	}

	@Test
	public void autoOrderReachesServer() throws Exception {
		SendQueue.start();
		bridge(netWork(null)).autoOrder("{\"id\":\"9\"}", base + "/order/auto");
		for (int i = 0; i < 100 && server.getOrders().isEmpty(); i++) {
			Thread.sleep(50);
		}
		PortalServer.Received got = server.getOrders().get(0);
		assertEquals("/order/auto", got.path);
		assertEquals("{\"id\":\"9\"}", got.content);
	}

	@Test
	public void setsessionKeepsLoginForBridgeAndNextStart() {
		NetWork n = netWork("seller1"); // logs in with p1 at /a1
		WwJsService ww = bridge(n);
		ww.setsession("seller1", "p1", base + "/a0", "sk0", home("seller1")); // replaces the p1 row
		ww.setsession("seller1", "q\"x", base + "/a2", "sk2", home("seller1"));
		ww.getuser();
		assertEquals("javascript:calluser('seller1')", lastUrl(n));
		ww.getautologin("seller1", "p1");
		assertEquals("javascript:autocallback('p1','" + base + "/a0?auth=sk0')", lastUrl(n));
		ww.getautologin("seller1", "q\"x");
		assertEquals("javascript:autocallback('q\\u0022x','" + base + "/a2?auth=sk2')", lastUrl(n));
		ww.getautologin("seller1", "p2");
		assertEquals("javascript:autocallback('p2','')", lastUrl(n));
		ww.getautologin("seller1", "projectid"); // a column's name matches no row
		assertEquals("javascript:autocallback('projectid','')", lastUrl(n));
		assertEquals(1, DatabaseUtils.queryNumEntries(db(), "AccountModel"));
		assertEquals(2, DatabaseUtils.queryNumEntries(db(), "AppModel"));

		AppConfig.account = null; // as in a new process
		netWork(null);
		assertEquals("seller1", AppConfig.account.getNickname());
	}

	@Test
	public void updatepriceLoadsAccountLoginLink() throws Exception {
		NetWork n = netWork("seller1");
		String item = base + "/item/7";
		bridge(n).updateprice(DesCipher.encrypt("pw", "CHANGEME"), item);
		Uri link = Uri.parse(lastUrl(n));
		assertTrue(lastUrl(n).startsWith(AppConfig.taobaoLoginUrl + "?"));
		assertEquals("seller1", link.getQueryParameter("uid"));
		assertEquals(item, link.getQueryParameter("url"));
		byte[] md5 = MessageDigest.getInstance("MD5")
				.digest(("seller1" + link.getQueryParameter("time") + "pw").getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), link.getQueryParameter("token"));
	}

	@Test
	public void crashIsLoggedAndHandedOn() {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException boom = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		assertEquals(1, handedOn.size());
		assertEquals(boom, handedOn.get(0));
		assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream().anyMatch(l -> l.throwable == boom));
	}

	@Test
	public void desCipherRoundTripsOnlyWithItsKey() throws Exception {
		String sealed = DesCipher.encrypt("密码 pw", DES_KEY);
		assertEquals("密码 pw", DesCipher.decrypt(sealed, DES_KEY));
		String wrong;
		try {
			wrong = DesCipher.decrypt(sealed, "OTHERKEY");
		} catch (Exception e) {
			wrong = null;
		}
		assertNotEquals("密码 pw", wrong);
	}

	// NetWork as launched; when nick is given, the page logs that seller in
	private NetWork netWork(String nick) {
		NetWork n = Robolectric.buildActivity(NetWork.class).setup().get();
		if (nick != null) {
			bridge(n).setsession(nick, "p1", base + "/a1", "sk1", home(nick));
		}
		return n;
	}

	private String home(String nick) {
		return base + "/index.php/hyh/dzdpindex?nick=" + nick;
	}

	// the item screen as the page opens it through the bridge
	private WebViewToolbar itemScreen(NetWork n, String auth) {
		bridge(n).openwebviewtoolbardetails("42", auth, base + "/item/42", "");
		Intent next = shadowOf(n).getNextStartedActivity();
		return Robolectric.buildActivity(WebViewToolbar.class, next).setup().get();
	}

	private void excuprice(NetWork n, String taobao) throws Exception {
		ShadowToast.reset();
		bridge(n).excuprice("seller1", "buyer1", DesCipher.encrypt("pw", DES_KEY),
				taobao + PortalServer.PRICE_CHANGE_PATH + "?orderId=7&price=9.50", base + "/done?o=7");
		idle();
	}

	// the error text of report number count, once it has come (posted from a background thread)
	private String reportedError(int count) throws Exception {
		for (int i = 0; i < 100 && server.getErrorReports().size() < count; i++) {
			Thread.sleep(50);
		}
		JsonObject report = JsonParser.parseString(server.getErrorReports().get(count - 1)).getAsJsonObject();
		assertEquals("seller1", report.get("l").getAsString());
		return new String(java.util.Base64.getDecoder().decode(report.get("error").getAsString()), "UTF-8");
	}

	private String tap(View v) {
		ShadowToast.reset();
		v.performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String closedBase() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return "http://127.0.0.1:" + s.getLocalPort();
		}
	}

	private static SQLiteDatabase db() {
		return AppManagerSqlDao.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static WwJsService bridge(NetWork n) {
		return (WwJsService) shadowOf(n.webView).getJavascriptInterface("wwseller");
	}

	private static String lastUrl(NetWork n) {
		return shadowOf(n.webView).getLastLoadedUrl();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
