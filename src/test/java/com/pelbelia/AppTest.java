package com.pelbelia;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' base: the server replacement serves the tests' own data, fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start("src/test/resources/test-data.json");
    }

    /** Logs in as a user of the data, with the base info that the WeChat login fetches. */
    protected static void login(String uid) {
        CommonAppConfig.getInstance().setLoginInfo(uid, StubServer.token(uid), true);
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        settle();
    }

    /**
     * Lets the server's answers reach the main thread: runs the main looper until no request has
     * been under way for 12 turns of 50 ms (so the click guard's 500 ms pass too).
     */
    protected static void settle() {
        for (int i = 0, quiet = 0; quiet < 12 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HttpClient"))) {
                quiet = 0;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                quiet++;
            }
        }
    }

    protected static void tap(View v) {
        v.performClick();
        settle();
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
