package com.dratavio.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dratavio.TestSupport;
import com.dratavio.utils.GeofenceAlarmUtil;
import com.dratavio.utils.GeofenceManager;
import com.google.android.gms.location.Geofence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hotspot alarm reaching HotspotsBootReceiver, which fetches the user's hotspots and hands
 * them to GeofenceManager. Play services is absent in the host: the client's connection fails,
 * so onConnected is called as Play services calls it, and without the location permission
 * GeofenceManager builds its fences without handing them to Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotsJobTest {

    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The value of a field the job keeps to itself. */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The receiver that an "ALARME_DISPARADO" broadcast reaches, once it has run. */
    private HotspotsBootReceiver received() {
        shadowOf(Looper.getMainLooper()).idle();
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent("ALARME_DISPARADO"));
        assertEquals(1, receivers.size());
        return (HotspotsBootReceiver) receivers.get(0);
    }

    @Test
    public void signInAlarmFetchesTheHotspotsIntoOneGeofenceEach() throws Exception {
        TestSupport.signIn(backend, "spot@e.mail");
        backend.addHotspot("Praça", -23.55, -46.63, 200f);
        backend.addHotspot("Parque", -23.58, -46.65, 300f);
        GeofenceAlarmUtil.setAlarmHotspots(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarm.operation.send();
        HotspotsBootReceiver receiver = received();
        // Without the location permission the receiver notifies, and its client fails to connect
        // in the host; onConnected is what Play services calls once connected.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(8));
        receiver.onConnected(null);
        TestSupport.waitUntil(() -> {
            try {
                return field(receiver, HotspotsBootReceiver.class, "geofenceManager") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        GeofenceManager manager = (GeofenceManager) field(receiver, HotspotsBootReceiver.class, "geofenceManager");
        List<?> fences = (List<?>) field(manager, GeofenceManager.class, "mGeofenceList");
        Set<String> ids = new HashSet<>();
        for (Object fence : fences) {
            ids.add(((Geofence) fence).getRequestId());
        }
        assertEquals(new HashSet<>(Arrays.asList("Praça", "Parque")), ids);
    }

    @Test
    public void aFailedFetchSetsTheAlarmAgain() {
        TestSupport.signIn(backend, "spot@e.mail");
        backend.stop();
        app.sendBroadcast(new Intent("ALARME_DISPARADO"));
        assertNull(alarms.getNextScheduledAlarm());

        received().onConnected(null);

        TestSupport.waitUntil(() -> alarms.getNextScheduledAlarm() != null);
    }
}
