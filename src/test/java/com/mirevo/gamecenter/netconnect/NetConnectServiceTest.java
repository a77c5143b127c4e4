/*
 * Runs each NetConnectService job end to end against an ApiServer child process that uses the key
 * and secret set in init. The server's output is read on a side thread into printed, so the report
 * tests can check what arrived. Account and push jobs are checked through Handler messages, which
 * answer pumps. All tests share one server whose accounts persist between them, so each test uses
 * its own username.
 */
package com.mirevo.gamecenter.netconnect;

import static com.mirevo.gamecenter.netconnect.NetConfig.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.mirevo.gamecenter.netconnect.bean.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.*;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;

/** Each job through NetConnectService against the stand-in, started here on port 8091 (the pom's netconnect.api). */
@RunWith(RobolectricTestRunner.class)
public class NetConnectServiceTest {
	static Process server;
	static final BlockingQueue<String> printed = new LinkedBlockingQueue<>();
	final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
	final Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));
	final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs ApiServer.java with the current JDK's java, merging stderr into stdout so errors
		// also reach printed.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "8091", "key",
				"secret").redirectErrorStream(true).start();
		// Reading without pause keeps the child's output pipe from filling and feeds printed.
		new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(printed::add)).start();
		// Blocks until the startup line, so no request is sent before the server listens.
		printed("ApiServer listening");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void init() {
		// Runs before every test because the push test switches to a wrong private key.
		NetConnectService.initParams("key", "secret", "ch7");
	}

	/**
	 * Consumes lines until one starts with start, discarding the others. Thirty seconds with no
	 * new line fails the test with start as the message.
	 */
	static String printed(String start) throws InterruptedException {
		String line;
		do {
			line = printed.poll(30, TimeUnit.SECONDS);
		} while (line != null && !line.startsWith(start));
		assertNotNull(start, line);
		return line;
	}

	/** Each task answers, at worst after its timeouts; onPostExecute runs on the main looper. */
	static Message answer(BlockingQueue<Message> messages) throws InterruptedException {
		while (messages.isEmpty()) {
			// Idling runs queued main-looper work, including onPostExecute, whose message the
			// handler then adds to the queue.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return messages.take();
	}

	@Test
	public void reportsReachServer() throws Exception {
		DisplayMetrics dm = new DisplayMetrics();
		dm.widthPixels = 480;
		dm.heightPixels = 800;
		NetConnectService.callGameAnalytics(context, "3.2", dm);
		// The server prints this line only when appkey and token pass its check, so it also shows
		// the request's signature was accepted.
		String active = printed("/2/stat/active");
		// The server prints the parameters from a TreeMap, so the expected keys appear in
		// alphabetical order. time, token, netType and udid vary and are matched by pattern.
		assertTrue(active, active.matches(".*\\{appkey=key, authtype=0, carrier=, chid=ch7, device=robolectric, isPirated=0, "
				+ "netType=\\w+, osversion=35, platform=22, resolution=480\\*800, sdkversion=3.2, time=\\d+, token=\\w+, udid=\\w{32}, version=}"));
		NetConnectService.doOnlinePNum(context, "10001", "s3", "role9", "42", "1", "sess-x");
		String online = printed("/2/stat/online");
		assertTrue(online, online.contains("isfirst=1, level=42, platform=22, psid=s3, role=role9, sessid=sess-x, time="));
		// uid sorts last, so it closes the printed map.
		assertTrue(online, online.endsWith("uid=10001}"));
	}

	/**
	 * Splits at ? and &, so the first piece is the base URL, and splits each pair at its first =,
	 * which keeps any = inside a value.
	 */
	static void assertPayUrl(String cash, String url) throws Exception {
		Map<String, String> q = new HashMap<>();
		for (String pair : url.split("[?&]")) {
			q.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
		}
		assertEquals(cash, q.get("c"));
		// e must be the form-encoded UTF-8 of the extra argument: space as +, & as %26 and = as
		// %3D.
		assertEquals("a+b%26c%3D%E4%B8%AD", q.get("e"));
		// t is the MD5 hex of i, the cash, the arguments u5, s2, pub and priv, then d, joined with
		// nothing between them.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((q.get("i") + cash + "u5s2pubpriv" + q.get("d")).getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), q.get("t"));
	}

	@Test
	public void payUrlIsSigned() throws Exception {
		assertPayUrl("100", NetConnectService.getPayWebViewUrl(context, "pub", "priv", "s2", "u5", "a b&c=中"));
		// Null, empty and "0" cash all fall back to the same 100 as leaving cash out.
		for (String none : new String[] { null, "", "0" }) {
			assertPayUrl("100", NetConnectService.getPayWebViewUrl(context, "pub", "priv", "s2", "u5", "a b&c=中", none));
		}
		assertPayUrl("30", NetConnectService.getPayWebViewUrl(context, "pub", "priv", "s2", "u5", "a b&c=中", "30"));
	}

	@Test
	public void registerThenSignIn() throws Exception {
		NetConnectService.doRegisterAccount(context, handler, "lin", "pw1");
		Message reg = answer(messages);
		assertEquals(TAG_CALLBACK_SUCCESS_REG, reg.what);
		NetConnectService.doLoginAccount(context, handler, "lin", "pw1");
		Message login = answer(messages);
		assertEquals(TAG_CALLBACK_SUCCESS, login.what);
		// Registration answers with a UserInfo too. Signing in again keeps the uid but gets a new
		// sessid.
		UserInfo registered = (UserInfo) reg.obj, user = (UserInfo) login.obj;
		assertEquals(registered.uid, user.uid);
		assertEquals("lin pw1", user.username + " " + user.password);
		assertNotEquals(registered.sessid, user.sessid);

		// Reusing the name gives code 3 and a wrong password gives code 2, each mapped to its own
		// tag.
		NetConnectService.doRegisterAccount(context, handler, "lin", "other");
		assertEquals(TAG_CALLBACK_FAILED_REGEXIST, answer(messages).what);
		NetConnectService.doLoginAccount(context, handler, "lin", "wrong");
		assertEquals(TAG_CALLBACK_FAILED_PWD, answer(messages).what);
	}

	@Test
	public void changePasswordThenSignIn() throws Exception {
		NetConnectService.doRegisterAccount(context, handler, "mei", "old");
		// The register answer is taken and dropped so that the next answer belongs to the password
		// change.
		answer(messages);
		NetConnectService.callChangePwd(context, handler, "wrong", "new", "mei");
		assertEquals(TAG_CALLBACK_FAILED_PWD, answer(messages).what);
		NetConnectService.callChangePwd(context, handler, "old", "new", "mei");
		Message changed = answer(messages);
		assertEquals(TAG_CALLBACK_SUCCESS, changed.what);
		// The success object is the new password string itself, not account data.
		assertEquals("new", changed.obj);
		NetConnectService.doLoginAccount(context, handler, "mei", "new");
		assertEquals(TAG_CALLBACK_SUCCESS, answer(messages).what);
	}

	@Test
	public void pushMessageComesFromFileAndWrongKeyIsRefused() throws Exception {
		Properties file = new Properties();
		// The server reads this same file for /2/game/info, so its properties are the expected
		// push message.
		file.load(new InputStreamReader(new FileInputStream("stubs/push.properties"), "utf-8"));
		NetConnectService.doGameInfo(context, handler);
		Message msg = answer(messages);
		assertEquals(TAG_CALLBACK_SUCCESS, msg.what);
		PushNotificationInfo info = (PushNotificationInfo) msg.obj;
		assertEquals(file.getProperty("id") + file.getProperty("title") + file.getProperty("intro")
				+ file.getProperty("actiontype") + file.getProperty("pushmsg"),
				info.id + info.title + info.intro + info.actiontype + info.pushmsg);

		// With the wrong private key the token no longer matches, so the server answers code 1 and
		// the task maps that to TAG_CALLBACK_FAILED.
		NetConnectService.initParams("key", "not-the-secret", "ch7");
		NetConnectService.doGameInfo(context, handler);
		assertEquals(TAG_CALLBACK_FAILED, answer(messages).what);
	}
}
