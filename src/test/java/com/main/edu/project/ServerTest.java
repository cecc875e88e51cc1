package com.main.edu.project;

import android.content.Context;
import android.os.Looper;

import com.app.http.ApiCallback;
import com.app.http.ApiConfig;
import com.app.http.request.ApiRequest;
import com.main.edu.project.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import edu.server.ExamServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: a fresh server replacement in-process for each test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ExamServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = ExamServer.start(0);
        ApiConfig.baseUrl = "http://localhost:" + server.getPort() + "/";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the background requests deliver, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the server (the session cookie is kept) and stores the login as LoginActivity does. */
    protected void login(String account, String password) {
        final boolean[] done = new boolean[1];
        new ApiRequest(context).setUrl("mobile/user/login").setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object result) {
                done[0] = true;
            }

            @Override
            public void setOnErrorCallback(int requestCode, int code, String message) {
                fail(message);
            }
        }).addParam("username", account).addParam("password", password).addParam("scene", "account").execute();
        waitUntil(() -> done[0]);
        UserPrefs prefs = new UserPrefs(context);
        prefs.setLoginState("1");
        prefs.setPhone(account);
    }
}
