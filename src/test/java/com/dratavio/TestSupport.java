package com.dratavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dratavio.api.ApiClient;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.Login;
import com.dratavio.models.User;
import com.dratavio.synchronizers.SyncAdapter;
import com.karumi.dexter.Dexter;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: a stand-in backend per test with the app pointed at it, waiting for the
 * app's background work, and a user signed in through the app's own sign-in call.
 */
public final class TestSupport {

    public static final String PASSWORD = "secret";
    private static final AtomicLong PHONES = new AtomicLong(987000000);

    private TestSupport() {
    }

    /**
     * Starts a fresh backend on a free port and points ApiClient at it (ApiClient keeps the
     * services it built, so they are dropped here). Stop it after the test. Each test stands for
     * a new process of the app, so the libraries' process-wide state is made new as well.
     */
    public static BackendServer startBackend() throws Exception {
        freshProcess();
        BackendServer backend = new BackendServer(0);
        System.setProperty("dratavio.api.endpoint", backend.baseUrl());
        setStatic(ApiClient.class, "apiServices", null);
        return backend;
    }

    /**
     * The tests share one JVM, where a device would start a new process: receivers an earlier
     * test left in LocalBroadcastManager, a permission request Dexter still holds open, a
     * snackbar still current in SnackbarManager (a new one waits for its dismissal, unless the
     * garbage collector took it) and ButterKnife's click guard (reset only by a main-looper task
     * that the end of a test drops) are cleared. Android creates the manifest's providers at
     * start; Robolectric only on demand, so Picasso's is created here.
     */
    private static void freshProcess() throws Exception {
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(Dexter.class, "instance", null);
        setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds: Retrofit and AsyncTask work on background
     * threads and post their results to it.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits, without running the main looper, for the answer of the request out to be posted to
     * it, then runs it.
     */
    public static void runAnswer() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        while (looper.isIdle()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
        looper.idle();
    }

    /** Runs one sync through the app's sync adapter, as the system would. */
    public static void sync() {
        new SyncAdapter(RuntimeEnvironment.getApplication(), true).onPerformSync(DrataVioApplication.getAccount(),
                new Bundle(), "com.dratavio", null, new SyncResult());
    }

    /** The sync statuses the app broadcasts from now on, in order. */
    public static List<String> recordSyncStatuses() {
        List<String> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("key_sync_status_updated"));
            }
        }, new IntentFilter("action_sync_status_updated"));
        return statuses;
    }

    public static User signIn(BackendServer backend, String email) {
        return signIn(backend, email, 1);
    }

    /**
     * Registers the e-mail on the backend with a new phone and the operator (1 VIVO, 3 OI), signs
     * in with the app's POST /sign_in and stores the answer as the sign-in screen does.
     */
    public static User signIn(BackendServer backend, String email, long carrierId) {
        backend.addUser("Ana Lima", email, "11", String.valueOf(PHONES.incrementAndGet()), carrierId, PASSWORD);
        Login login = new Login();
        login.login = email;
        login.password = PASSWORD;
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.getServices().postLogin(login, new Callback<GNTResponse<User>>() {
            @Override
            public void success(GNTResponse<User> response, Response raw) {
                user.set(response.result);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitUntil(() -> user.get() != null);
        User.saveAndSetOnBoardingSeen(user.get());
        return User.getCurrentUser();
    }
}
