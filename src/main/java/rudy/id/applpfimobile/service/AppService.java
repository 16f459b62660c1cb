package rudy.id.applpfimobile.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.Informasipbpkb_activity;
import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.PesanInformasiActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.CekStatus;
import rudy.id.applpfimobile.function.DetectConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Background check started by MainActivity after login. Every 60 s, on its own thread, it stops
 * itself once the session is gone (isLogin false or no xuserid in "mysession"). While isCekNotif
 * is true (app idle or in the background) it counts the unread POSKO rows of M_NOTIF for status
 * "0", updates the bell badge and posts a notification for each new unread BPKB request, opening
 * Informasipbpkb_activity with its details; for level 4 (CekService) it also re-checks that the
 * user is still active.
 */
public class AppService extends Service {

    public static boolean CekService = false;
    public static boolean isLogin = false;
    public static boolean isCekNotif = false;

    private static final long INTERVAL = 60000;
    private static final String CHANNEL_ID = "applpfimobile";

    String skodecbg = "", sstatus = "";
    int lastId = 0;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    boolean bNonAktif = false;
    HandlerThread worker;
    Handler handler;
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    final Runnable cek = new Runnable() {
        @Override
        public void run() {
            SharedPreferences sh = getSharedPreferences("mysession", Context.MODE_PRIVATE);
            String cuserid = sh.getString("xuserid", "");
            if (!isLogin || cuserid.equals("")) {
                stopSelf();
                return;
            }
            if (isCekNotif) {
                if (sstatus.equals("0")) {
                    cekNotif();
                }
                // An inactive result is only trusted when the device has a network, and is told once.
                if (CekService && !bNonAktif && DetectConnection.checkInternetConnection(AppService.this)
                        && !CekStatus.cekAktif(skodecbg, cuserid)) {
                    bNonAktif = true;
                    Intent i = new Intent(AppService.this, PesanInformasiActivity.class);
                    i.putExtra("pesan", "User " + cuserid + " tidak aktif. Silakan hubungi admin.");
                    notifikasi(0, "User tidak aktif", "User " + cuserid + " tidak aktif.", i);
                }
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AppService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DBSQLConnection reads the session through this context, as in the activities that set it.
        LoginActivity.contextOfApplication = getApplicationContext();
        worker = new HandlerThread("AppService");
        worker.start();
        handler = new Handler(worker.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getStringExtra("skodecbg") != null) skodecbg = intent.getStringExtra("skodecbg");
            if (intent.getStringExtra("sstatus") != null) sstatus = intent.getStringExtra("sstatus");
        }
        // The first check runs on the worker thread, so start-up never waits for the server.
        handler.removeCallbacks(cek);
        handler.post(cek);
        return START_NOT_STICKY;
    }

    private void cekNotif() {
        int count = -1;
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnectionCBG(skodecbg, null);
            if (Conn != null) {
                PreparedStatement stmt = Conn.prepareStatement(
                        "SELECT COUNT(*) AS TOTAL FROM M_NOTIF WHERE baca=0 and kodeao = ?");
                stmt.setString(1, "POSKO");
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    count = rs.getInt("total");
                }
                rs.close();
                stmt.close();
                // Each unread request not yet told gets its own notification, opening its details.
                stmt = Conn.prepareStatement("SELECT n.id, n.judul, n.pesan, p.nopk, p.nama, p.kdposko, b.keterangan,"
                        + " p.tgllunas, p.userid FROM M_NOTIF n JOIN PBPKBPOS p ON p.nopk = n.nopk"
                        + " LEFT JOIN TBLCABANG b ON b.kdcab = p.kdposko"
                        + " WHERE n.baca=0 and n.kodeao = ? and n.id > ? ORDER BY n.id");
                stmt.setString(1, "POSKO");
                stmt.setInt(2, lastId);
                rs = stmt.executeQuery();
                while (rs.next()) {
                    lastId = rs.getInt("id");
                    Intent i = new Intent(this, Informasipbpkb_activity.class);
                    i.putExtra("menuFragment", "Fragment_bpkbkeluarcab");
                    i.putExtra("isi", rs.getString("pesan"));
                    i.putExtra("kodecab", skodecbg);
                    i.putExtra("nopk", rs.getString("nopk"));
                    i.putExtra("nama", rs.getString("nama"));
                    i.putExtra("posko", rs.getString("kdposko"));
                    i.putExtra("ketposko", rs.getString("keterangan") == null ? "" : rs.getString("keterangan"));
                    i.putExtra("tgllunas", rs.getDate("tgllunas") == null ? "" : dateFormat.format(rs.getDate("tgllunas")));
                    i.putExtra("userid", rs.getString("userid"));
                    notifikasi(lastId, rs.getString("judul"), rs.getString("nopk") + " - " + rs.getString("nama"), i);
                }
                rs.close();
                stmt.close();
                Conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FUNCTION_B.closeQuietly(Conn);
        }
        if (count < 0) return;
        final int iCOUNT = count;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.iCOUNT = iCOUNT;
                if (MainActivity.mCount2 != null) {
                    MainActivity.mCount2.setText(iCOUNT > 0 ? iCOUNT + "" : "");
                }
            }
        });
    }

    private void notifikasi(int id, String judul, String isi, Intent intent) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifikasi",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flag |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getActivity(this, id, intent, flag);
        nm.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(judul)
                .setContentText(isi)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(cek);
        worker.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
