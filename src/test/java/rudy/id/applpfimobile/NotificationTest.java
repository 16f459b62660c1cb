/*
 * Checks two ways that BPKB release requests reach the user: the notification tab and its request
 * list in MainActivity, and the notifications AppService posts when it runs a check. service()
 * sets AppService's static flags, starts it with a branch and a status, and idleWorker() runs the
 * queued work on its looper thread so results are in place when the assertions look. Both paths
 * end on Activity_bpkbkeluarcab, where a release is saved and then read back from the JKT_AR
 * database. The service's switches are static fields, so each test sets the ones it needs.
 */
package rudy.id.applpfimobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.activity.Activity_bpkbkeluarcab;
import rudy.id.applpfimobile.activity.Informasipbpkb_activity;
import rudy.id.applpfimobile.activity.ListPengajuanBpkb_Activity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.PesanInformasiActivity;
import rudy.id.applpfimobile.fragment.BpkbFragment;
import rudy.id.applpfimobile.service.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification tab's BPKB request list, AppService's notifications: against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's record of notifications posted through the system NotificationManager; size()
     * and getNotification(id) read from it.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // Reset here because inactiveLevel4UserIsTold sets this static flag to true.
        AppService.CekService = false;
    }

    @After
    public void stop() {
        servers.close();
    }

    /** Starts AppService as MainActivity does and lets its worker thread finish a check. */
    private static ServiceController<AppService> service(String status, boolean idle) {
        // isLogin and isCekNotif are static; idle true stands for the state MainScreenTest reaches
        // after 30 s without a touch.
        AppService.isLogin = true;
        AppService.isCekNotif = idle;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppService.class)
                .putExtra("skodecbg", "JKT").putExtra("sstatus", status);
        // startCommand(0, 1) passes no flags and start id 1. The controller is returned so a test
        // can destroy the service or send it another command.
        return idleWorker(Robolectric.buildService(AppService.class, start).create().startCommand(0, 1));
    }

    private static ServiceController<AppService> idleWorker(ServiceController<AppService> service) {
        // Idles every live looper whose thread is named AppService so the check it queued runs
        // now; loopers on other threads are left alone.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("AppService") && looper.getThread().isAlive()) shadowOf(looper).idle();
        }
        return service;
    }

    @Test
    public void notificationTabListsPendingRequests() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge text is read straight after setup; the tab then starts
        // ListPengajuanBpkb_Activity rather than swapping a page.
        assertEquals("2", ((TextView) main.findViewById(R.id.notifications_count)).getText().toString());
        main.findViewById(R.id.action_notif).performClick();
        Intent next = Sessions.nextScreen(main);
        assertEquals(ListPengajuanBpkb_Activity.class.getName(), next.getComponent().getClassName());

        ListPengajuanBpkb_Activity list = Robolectric.buildActivity(ListPengajuanBpkb_Activity.class, next).setup().get();
        ListView rows = list.findViewById(R.id.lvListPBPKB);
        // The list becomes visible once its load has finished.
        Sessions.until(() -> rows.getVisibility() == View.VISIBLE);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 2 is the request for contract 010000003, and its tap passes that number as snopk.
        shadowOf(rows).performItemClick(2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_bpkbkeluarcab.class.getName(), open.getComponent().getClassName());
        assertEquals("010000003", open.getStringExtra("snopk"));
        Activity_bpkbkeluarcab release = release(open);
        assertEquals("BAMBANG WIJAYA 03-03-2025 J01 - POSKO TANGERANG", shown(release));
        // The request carries the posko's photos, so the release completes with the posko as its pickup.
        ((EditText) release.findViewById(R.id.etNAMAPENERIMA)).setText("BAMBANG WIJAYA");
        assertEquals("Data telah tersimpan", Sessions.toast(() -> release.findViewById(R.id.btnSUBMIT).performClick()));
        try (Connection db = servers.db("JKT_AR"); ResultSet row = db.createStatement()
                .executeQuery("SELECT ambil, wajah IS NOT NULL FROM BPKBKELUAR WHERE nopk = '010000003'")) {
            assertTrue(row.next());
            assertEquals("J01 - POSKO TANGERANG true", row.getString(1) + " " + row.getBoolean(2));
        }

        // Row 0 opens a second release screen for another contract, also picked up at the posko.
        shadowOf(rows).performItemClick(0);
        assertEquals("AHMAD SUBARJO 10-01-2025 J01 - POSKO TANGERANG", shown(release(shadowOf(list).getNextStartedActivity())));
    }

    /**
     * The release screen that a request's row opened, once it has loaded the contract (ceknopk turns to "X" once a
     * contract is shown; the stand-in answers before the screen's menu is built, and building it hides the data card,
     * so the card itself is not looked at).
     */
    private static Activity_bpkbkeluarcab release(Intent open) {
        Activity_bpkbkeluarcab screen = Robolectric.buildActivity(Activity_bpkbkeluarcab.class, open).setup().get();
        // Settles pending background work before ceknopk is read.
        Sessions.settle();
        assertEquals("X", ((TextView) screen.findViewById(R.id.ceknopk)).getText().toString());
        return screen;
    }

    /** A loaded release screen's BPKB name, payoff day and selected pickup. */
    private static String shown(Activity_bpkbkeluarcab screen) {
        // The spinner's selected item is added through string concatenation, so a missing
        // selection would read as "null".
        return ((TextView) screen.findViewById(R.id.tvnamabpkb)).getText() + " "
                + ((TextView) screen.findViewById(R.id.tvtgllunas)).getText() + " "
                + ((Spinner) screen.findViewById(R.id.cmbkodecbg)).getSelectedItem();
    }

    @Test
    public void idleServiceNotifiesEachUnreadRequest() {
        // When not idle, the service posts nothing, and it is destroyed before the idle run.
        service("0", false).destroy();
        assertEquals(0, notifications.size());

        service("0", true);
        // One notification per unread request; the one with id 2 is then opened.
        assertEquals(2, notifications.size());
        Notification second = notifications.getNotification(2);
        // The intent saved in the PendingIntent names the info screen and carries the branch.
        Intent info = shadowOf(second.contentIntent).getSavedIntent();
        assertEquals(Informasipbpkb_activity.class.getName(), info.getComponent().getClassName());
        assertEquals("JKT", info.getStringExtra("kodecab"));
        Informasipbpkb_activity screen = Robolectric.buildActivity(Informasipbpkb_activity.class, info).setup().get();
        assertEquals("010000002", ((TextView) screen.findViewById(R.id.tvnopk)).getText().toString());
        assertEquals("SITI RAHAYU", ((TextView) screen.findViewById(R.id.tvatasnama)).getText().toString());
        assertEquals("POSKO TANGERANG (J01)", ((TextView) screen.findViewById(R.id.tvposko)).getText().toString());
        assertEquals("12-04-2025", ((TextView) screen.findViewById(R.id.tvtgllunas)).getText().toString());
        assertEquals("JKT04", ((TextView) screen.findViewById(R.id.tvuserid)).getText().toString());

        // Pengajuan on the info screen starts MainActivity with a menu extra that names the BPKB
        // page.
        screen.findViewById(R.id.btPENGAJUAN).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals("Fragment_bpkbkeluarcab", back.getStringExtra("menu"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof BpkbFragment);
        // The contract number is kept in MainActivity's static cnopk, and the release screen below
        // opens on the same number.
        assertEquals("010000002", MainActivity.cnopk);

        // Its Pengajuan tile opens the release screen on the notified contract, picked up at the posko; it can be completed
        // with the posko's photos. The next tap opens an empty form.
        Activity_bpkbkeluarcab release = pengajuan(main);
        assertEquals("010000002", ((EditText) release.findViewById(R.id.txtNopk)).getText().toString());
        assertEquals("J01 - POSKO TANGERANG", ((Spinner) release.findViewById(R.id.cmbkodecbg)).getSelectedItem().toString());
        ((EditText) release.findViewById(R.id.etNAMAPENERIMA)).setText("SITI RAHAYU");
        assertEquals("Data telah tersimpan", Sessions.toast(() -> release.findViewById(R.id.btnSUBMIT).performClick()));
        // A second open shows an empty contract field, so the notified number fills only one form.
        assertEquals("", ((EditText) pengajuan(main).findViewById(R.id.txtNopk)).getText().toString());
    }

    /** BpkbFragment's first tile, Pengajuan, and the release screen it opens, settled. */
    private static Activity_bpkbkeluarcab pengajuan(MainActivity main) {
        // Sessions.tile taps tile 0 of the page shown in main and builds the activity that the tap
        // starts.
        Activity_bpkbkeluarcab screen = Sessions.tile(main, 0, Activity_bpkbkeluarcab.class);
        Sessions.settle();
        return screen;
    }

    @Test
    public void inactiveLevel4UserIsTold() throws Exception {
        // A level 4 user at status 1; only these keys change, and the rest of the session stays.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit()
                .putString("xuserid", "JKT04").putString("xlevel", "4").putString("xstatus", "1").commit();
        // Turned on for this test only; setup turns it off again for the others.
        AppService.CekService = true;
        ServiceController<AppService> service = service("1", true);
        // Nothing is posted while JKT04 is still active.
        assertEquals(0, notifications.size());

        try (Connection db = servers.db("MAINDB")) {
            // Deactivates the user on the server between two runs of the same service.
            db.createStatement().executeUpdate("UPDATE M_USER SET aktif = 'T' WHERE userid = 'JKT04'");
        }
        // A second start command, with id 2, runs the check again on the service already created.
        idleWorker(service.startCommand(0, 2));
        assertEquals(1, notifications.size());
        // The single notification's intent opens PesanInformasiActivity, which shows the
        // inactive-user message.
        Intent told = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        PesanInformasiActivity screen = Robolectric.buildActivity(PesanInformasiActivity.class, told).setup().get();
        assertEquals("User JKT04 tidak aktif. Silakan hubungi admin.",
                ((TextView) screen.findViewById(R.id.isipesan)).getText().toString());
    }
}
