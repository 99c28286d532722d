/*
 * Checks two base-library rules the screens depend on. The first is how repository failures reach
 * BaseSubscribeForV2.onFailure as a message and a code. The second is how
 * TimeUtils.getTimeFriendlyForChat formats server timestamps. Failures are caused by pointing the
 * "gajipro.api.url" property at a closed port or at a local HttpServer that answers with HTML,
 * then restoring the backend URL.
 */
package com.android.gajipro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.baselibrary.http.BaseSubscribeForV2;
import com.android.baselibrary.http.RxSchedulers;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.TimeUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** Issue 3: the rules of the base library the jobs rest on. */
public class BaseLibraryTest extends AppTestCase {

    /** Subscribes a repository call as the view models do; returns {message, code} of onFailure. */
    private static <T> Object[] failure(Observable<T> call) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        // Subscribed through RxSchedulers.io_main as the view models do, so the callbacks land on
        // the main looper, which waitUntil keeps idling. An unexpected success yields {"success"}
        // and fails the comparison visibly.
        call.compose(RxSchedulers.io_main()).subscribe(new BaseSubscribeForV2<T>() {
            @Override
            protected void onSuccess(T t) {
                got.set(new Object[]{"success"});
            }

            @Override
            protected void onFailure(String message, int code) {
                got.set(new Object[]{message, code});
            }
        });
        waitUntil(() -> got.get() != null);
        return got.get();
    }

    /** The same login call with the app pointed at another backend address. */
    private static Object[] loginFailureAt(String url) {
        System.setProperty("gajipro.api.url", url);
        // The call is built only after the property is set. finally puts the backend URL back even
        // when the call or the wait fails.
        try {
            return failure(UserDataRepositiory.userLogin(newPhone(), "123456"));
        } finally {
            System.setProperty("gajipro.api.url", server.url());
        }
    }

    @Test
    public void failuresReachOnFailureWithMessageAndCode() throws Exception {
        // A phone that was never registered gets the server's refusal with code 400.
        assertArrayEquals(new Object[]{"手机号或密码错误", 400}, failure(UserDataRepositiory.userLogin(newPhone(), "123456")));

        int unused;
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so the
        // connection fails and the code is 600.
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        assertArrayEquals(new Object[]{"网络连接失败，请检查网络", 600}, loginFailureAt("http://127.0.0.1:" + unused + "/"));

        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with an HTML body: the transport succeeds, but the body cannot be read as
            // the API's answer, giving code 2000.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbled.start();
        try {
            assertArrayEquals(new Object[]{"数据异常，请稍后重试", 2000},
                    loginFailureAt("http://127.0.0.1:" + garbled.getAddress().getPort() + "/"));
        } finally {
            garbled.stop(0);
        }
    }

    /** Lists show the server's ctime (seconds) through getTimeFriendlyForChat. */
    @Test
    public void chatTimesAreFriendly() {
        long now = System.currentTimeMillis() / 1000;
        // Times are in seconds: 20 s ago gives "刚刚" and 300 s ago gives "5分钟前". The next line
        // shows milliseconds give the same result.
        assertEquals("刚刚", TimeUtils.getTimeFriendlyForChat(now - 20));
        assertEquals("5分钟前", TimeUtils.getTimeFriendlyForChat(now - 300));
        assertEquals("5分钟前", TimeUtils.getTimeFriendlyForChat((now - 300) * 1000));
        // today is set to this morning's midnight.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long twoHoursAgo = now - 2 * 3600;
        // Between 00:00 and 02:00, two hours ago falls on yesterday, so the expected text is
        // either "2小时前" or "昨天 HH:mm".
        assertEquals(twoHoursAgo * 1000 >= today.getTimeInMillis() ? "2小时前"
                        : "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(twoHoursAgo * 1000),
                TimeUtils.getTimeFriendlyForChat(twoHoursAgo));
        // One hour before midnight is yesterday at 23:00.
        assertEquals("昨天 23:00", TimeUtils.getTimeFriendlyForChat(today.getTimeInMillis() / 1000 - 3600));
        // Older dates get the full date. GregorianCalendar months start at 0, so (2020, 0, 2, 3,
        // 4) is 2020-01-02 03:04.
        assertEquals("2020-01-02 03:04",
                TimeUtils.getTimeFriendlyForChat(new GregorianCalendar(2020, 0, 2, 3, 4).getTimeInMillis() / 1000));
    }
}
