/*
 * Walks through a game's usual calls in order against a running ApiServer, printing each answer
 * instead of asserting it. Register, sign-in and password change each wait for their Handler
 * message. The reports and pay URLs send no message. The sign-in's UserInfo supplies the uid and
 * sessid for the later calls.
 */
package com.mirevo.gamecenter.netconnect;

import android.content.Context;
import android.os.*;

import com.mirevo.gamecenter.netconnect.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.util.concurrent.*;

/** A game's calls, against `java stubs/ApiServer.java 8091 demo-appkey demo-privatekey`: mvn test -Dtest=NetConnectExample */
@RunWith(RobolectricTestRunner.class)
public class NetConnectExample {
	final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
	/**
	 * Each message is copied with Message.obtain, because the looper recycles the original once
	 * this callback returns.
	 */
	final Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));

	Object print(String call) throws Exception {
		Message m = NetConnectServiceTest.answer(messages);
		// Beans are printed through their public fields, as in "uid=... username=... password=pw1
		// sessid=... ", while strings and null print as they are.
		Field[] fields = m.obj == null || m.obj instanceof String ? new Field[0] : m.obj.getClass().getFields();
		String text = fields.length == 0 ? "" + m.obj : "";
		for (Field f : fields) {
			text += f.getName() + "=" + f.get(m.obj) + " ";
		}
		System.out.println(call + ": code " + m.what + ", " + text);
		return m.obj;
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NetConnectService.initParams("demo-appkey", "demo-privatekey", "demo-channel");
		// The time suffix keeps the name new, so a rerun against the same server process is not
		// refused as a taken name.
		String name = "player" + System.currentTimeMillis();
		NetConnectService.doRegisterAccount(context, handler, name, "pw1");
		print("register");
		NetConnectService.doLoginAccount(context, handler, name, "pw1");
		UserInfo user = (UserInfo) print("sign in");
		NetConnectService.callChangePwd(context, handler, "pw1", "pw2", name);
		print("change password");
		// Neither report takes a handler, so there is no message to wait for.
		NetConnectService.callGameAnalytics(context, "1.0", context.getResources().getDisplayMetrics());
		NetConnectService.doOnlinePNum(context, user.uid, "s1", "hero", "12", "1", user.sessid);
		System.out.println("pay: " + NetConnectService.getPayWebViewUrl(context, "pub", "priv", "s1", user.uid, "order=7"));
		System.out.println("pay 30: " + NetConnectService.getPayWebViewUrl(context, "pub", "priv", "s1", user.uid, "order=8", "30"));
		// the tasks run one after another: the push message comes after both reports are sent
		NetConnectService.doGameInfo(context, handler);
		print("push message");
	}
}
