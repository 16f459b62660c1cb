/*
 * Runs the login screen. It checks the typed user against a remote database through a stored
 * procedure, then caches the returned profile in the "mysession" preferences and in a local SQLite
 * parameter table. It opens MainActivity only if a version and expiry check passes. The login
 * button collects input on the UI thread and passes the server address to CheckLogin, whose
 * onPostExecute chains the registration tasks, cekEXP, insVERCAB and the switch to MainActivity. A
 * separate update link runs cekVersion2, which can offer DownloadNewVersion and then
 * OpenNewVersion to install a newer package. The tasks pass data through activity fields such as
 * usernam, passwordd, imei, clevel, ckodecbg, VersionCode and the download URLs, so each step
 * relies on an earlier one having set them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.CekStatus;
import rudy.id.applpfimobile.function.CheckPermission;
import rudy.id.applpfimobile.function.DetectConnection;
import rudy.id.applpfimobile.function.Encryption;
import rudy.id.applpfimobile.function.PrefManager;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.service.AppService;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Every inner AsyncTask is non-static, so it reads and writes this activity's fields directly.
 * Those fields are the only channel between the click handlers, the tasks and their callbacks, so
 * changing the order in which tasks start changes which values they see.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file. Each x-prefixed constant below is a key in that
     * file, and most of them are filled by CheckLogin after a successful login.
     */
    public static final String mysession = "mysession";
    public static final String xuserid = "xuserid";
    public static final String xpassword = "xpassword";
    public static final String xnama = "xnama";
    public static final String xkodecbg = "xkodecbg";
    public static final String xlevel = "xlevel";
    public static final String xkodeao = "xkodeao";
    public static final String xkodeao2 = "xkodeao2";
    public static final String xnotlpcabang = "xnotlpcabang";
    public static final String xalamatcabang = "xalamatcabang";
    public static final String xnamacbg="xnamacbg";
    public static final String xdept="xdept";
    /**
     * The field names end in 2 but the stored key texts do not, so "xversioncode" and
     * "xversionname" are the strings actually written by CheckLogin and DownloadNewVersion.
     */
    public static final String xversioncode2="xversioncode";
    public static final String xversionname2="xversionname";
    public static final String xkodeakses="xkodeakses";
    public static final String xkodemenu="xkodemenu";
    public static final String xkodeposko="xkodeposko";
    public static final String xkodenposko="xkodenposko";
    public static final String xnamaposko="xnamaposko";
    public static final String xkodecab="xkodecab";
    public static final String xstatus="xstatus";
    public static final String ximei="ximei";
    public static final String xinfo="xinfo";
    public static final String xpromo="xpromo";
    public static final String xnomorcbg="xnomorcbg";
    public static final String xjmlcetakcopy="xjmlcetakcopy";
    public static final String xkwitmanual="xkwitmanual";
    public static final String xinfo1="xinfo1";
    public static final String xinfo2="xinfo2";
    public static final String xinfo3="xinfo3";
    public static final String xinfo4="xinfo4";
    public static final String xwebcek="xwebcek";
    public static final String xpathdir="xpathdir";
    public static final String xcurrent="xcurrent";
    public static final String xnext="xnext";
    public static final String xhr01="xhr01";
    public static final String xhr02="xhr02";
    public static final String xhr09="xhr09";
    public static final String xhr11="xhr11";
    public static final String xhr13="xhr13";
    public static final String xhr15="xhr15";
    public static final String xhr20="xhr20";
    public static final String xhr21="xhr21";
    public static final String xflagsecure="xflagsecure";
    /**
     * Besides being a preference key, this text is compared with the parameter table's ipserver in
     * the login click handler, where a stored value equal to "xipsvr" is treated as no server.
     */
    public static final String xipsvr="xipsvr";
    /**
     * String form of vcode, sent as the version argument of the login procedure.
     */
    String cversikode;
    /**
     * Connection used by CheckLogin, kept in a field so its exception handler can close it with
     * FUNCTION_B.closeQuietly.
     */
    Connection Conn;
    protected Cursor cursor;
    DataHelper dbcenter;
    /**
     * Folder for downloads and temporary files, chosen in onCreate by SDK level and always ending
     * in a slash so file names like appfin.apk can be appended directly.
     */
    static String strSDCardPathName="";
    /**
     * Second folder, assigned only below Android R; on R and later it stays empty.
     */
    static String strSDCardPathName2="";
    /**
     * Day-only format used by cekEXP to normalise its dates and by CheckLogin to store x_current
     * and x_next as text.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private int AppVersion=1;
    public String BuildVersionPath="";
    /**
     * Latest version code reported by the server, written by cekVersion2 and cekEXP and compared
     * with the built-in vcode; DownloadNewVersion saves it to preferences after a successful
     * download.
     */
    public int VersionCode=0;
    public String VersionName ="";
    /**
     * Primary and fallback download addresses filled by cekVersion2; DownloadNewVersion tries
     * urlapk first and urlapk2 only when the first attempt throws.
     */
    String urlapk="";
    String urlapk2="";
    String query="";
    /**
     * Upper-cased user id and the password exactly as typed, captured on each login click and read
     * later by CheckLogin and insVERCAB.
     */
    String usernam="",passwordd="";
    public SharedPreferences sharedPreferences;
    /**
     * imei holds the id from getImeiNumber; ckoderecovery and cregappserver carry the server's
     * KODERECOVERY and REGAPP flags from CheckLogin's background work to its onPostExecute.
     */
    String imei,ckoderecovery,cregappserver;
    /**
     * Local registration flag from the parameter table, set to "T" by the click handler when the
     * table has no row.
     */
    String cregapp="";
    Encryption encrypt = new Encryption();
    /**
     * Built-in version code assigned in onCreate; a larger server value means an update is
     * available.
     */
    int vcode;
    public TextView tvversi;
    public TextView tvimei;
    /**
     * Profile values from the last successful login. clevel must parse as an integer for
     * insVERCAB, and ckodecbg is passed to both version procedures.
     */
    String clevel,cdept,cnamauser,ckodeao,ckodecbg,ckodeao2;
    /**
     * Time-of-day greeting chosen on each login click and prefixed to the user's name in the
     * success message.
     */
    String sambutan="";
    /**
     * Server address read from the parameter table and handed to the background tasks as their
     * first argument; empty means none is stored.
     */
    String cipserver;
    /**
     * Copied from the xipsvr preference after a successful login and written back into the
     * parameter table's ipserver column.
     */
    String mipserver;
    /**
     * Helper whose getTGLSERVER and getFIELDDATE supply two of the three dates that cekEXP
     * compares with its cutoff.
     */
    FUNCTION_A fnc=new FUNCTION_A();
    ImageView logo;
    ProgressBar progressBar2;
    private PrefManager prefManager;
    ProgressBar progressBar;

    public TextView tvupdate;
    String vname;

    /**
     * Progress dialog shared by cekVersion2 and DownloadNewVersion; each task's onPreExecute
     * assigns a new dialog to this field and its onPostExecute dismisses the current one.
     */
    ProgressDialog bar;

    CircularProgressButton circularButton;

    /**
     * Progress dialog shared by insVERCAB, UpdateRegAPP and insertRegAPP; each onPreExecute
     * assigns a new non-cancelable dialog here, and each onPostExecute dismisses whichever dialog
     * the field currently holds.
     */
    private ProgressDialog mProgressDialog;
    EditText passw;
    EditText username;
    Boolean perm;
    /**
     * Builds the screen, sets the storage paths and device id, wires the update link, login button
     * and password Enter key, then deletes leftover image and PDF files. Any exception during
     * setup is shown as a long toast instead of closing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmer_view_container);
            shimmerLayout.startShimmerAnimation();

            // Saved in a static field for getContextOfApplication, which returns null until this
            // has run once.
            contextOfApplication = getApplicationContext();
            // vcode is compared with the server's f_versioncode in cekVersion2 and cekEXP; vname
            // is only displayed and reported to the server by insVERCAB.
            vcode = 94;
            vname = "4.4.7J-2";
            System.out.println("build : " + android.os.Build.VERSION.SDK_INT);
            // From Android R the app-specific external files folder is used; older devices use the
            // shared external storage root and also get the second app folder.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                strSDCardPathName=getApplicationContext().getExternalFilesDir("")+"/"+getString(R.string.dir_app)+"/";
            }else{
                strSDCardPathName=Environment.getExternalStorageDirectory()+"/"+getString(R.string.dir_app)+"/";
                strSDCardPathName2=Environment.getExternalStorageDirectory()+"/"+getString(R.string.dir_app2)+"/";
            }

            logo = (ImageView) findViewById(R.id.logo);
            logo.setTransitionName(getString(R.string.ivtransition));

            username = (EditText) findViewById(R.id.userid);
            passw = (EditText) findViewById(R.id.pass);
            tvversi = (TextView) findViewById(R.id.tvversi);
            tvimei = (TextView) findViewById(R.id.tvimei);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);

            sharedPreferences = getSharedPreferences(mysession, MODE_PRIVATE);
            // Created before getImeiNumber is first called below, because that method stores and
            // reads its fallback id through prefManager.
            prefManager = new PrefManager(this);

            imei = "";

            // The permission request is not awaited; below Android Q the id read next depends on
            // the phone-state permission, so the value shown may come from the fallback path.
            CheckPermission.checkAndRequestPermissions(this);

            tvversi.setText("Version " + vname);

            // Shows the device id upper-cased; the raw value is read again on every login click.
            tvimei.setText(getImeiNumber().toUpperCase());

            tvupdate = (TextView) findViewById(R.id.tvupdate);
            tvupdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads ipserver from the local parameter table, with an empty string when
                    // there is no row or the column is null, and starts the version check against
                    // that address.
                    dbcenter = new DataHelper(LoginActivity.this);
                    SQLiteDatabase db = dbcenter.getReadableDatabase();
                    cursor = db.rawQuery("select ifnull(ipserver,'') from parameter", null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Each row overwrites cipserver, so with several rows the last one wins.
                        for (int cc = 0; cc < cursor.getCount(); cc++) {
                            cursor.moveToPosition(cc);

                            cipserver = (cursor.getString(0)).trim();

                        }
                    }else{
                        cipserver="";

                    }
                    cursor.close();
                    db.close();
                    // cekVersion2 also reads ckodecbg, which is only set once a login has
                    // succeeded in this activity and is null before that.
                    cekVersion2 cekV=new cekVersion2();
                    cekV.execute(cipserver);
                }
            });

            // circularButton and circularButton1 point to the same view; the click listener is set
            // through the local, while CheckLogin animates the field.
            circularButton = (CircularProgressButton) findViewById(R.id.cpButton);
            CircularProgressButton circularButton1 = (CircularProgressButton) findViewById(R.id.cpButton);
            circularButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissKeyboard(LoginActivity.this);
                    // Blocks all touches on the window while a login is being checked. Every
                    // branch below that does not start CheckLogin clears the flag itself, and
                    // CheckLogin.onPostExecute clears it in all of its outcomes.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // Login is refused unless CekStatus reports automatic time, since the device
                    // date is sent to the login procedure and compared by cekEXP.
                    if (!CekStatus.isTimeAutomatic(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, "Setting tanggal di device harus otomatis!", Toast.LENGTH_LONG).show();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } else {

                        DateFormat jm = new SimpleDateFormat("HH");
                        // The hour 0–23 picks the greeting: below 11 morning, 11–12 midday, 13–17
                        // afternoon, 18–23 evening. For example, hour 14 fails the first two tests
                        // and gives "Selamat Sore ".
                        final int jam = Integer.valueOf(jm.format(new Date()));
                        sambutan = "";
                        if (jam < 11) {
                            sambutan = "Selamat Pagi ";
                        } else if (jam < 13) {
                            sambutan = "Selamat Siang ";
                        } else if (jam < 18) {
                            sambutan = "Selamat Sore ";
                        } else if (jam < 24) {
                            sambutan = "Selamat Malam ";
                        } else {
                            sambutan = "Selamat Pagi ";
                        }

                        // The id is read again on each click, so a permission granted after
                        // onCreate takes effect without restarting.
                        imei = getImeiNumber();
                        // Only the user id is upper-cased; the password is kept as typed and
                        // compared after trimming in CheckLogin.
                        usernam = username.getText().toString().toUpperCase();
                        passwordd = passw.getText().toString();
                        dbcenter = new DataHelper(LoginActivity.this);
                        SQLiteDatabase db = dbcenter.getReadableDatabase();
                        // The last row of the parameter table supplies the local registration flag
                        // and the saved server address. With no row, cregapp becomes "T", which
                        // CheckLogin.onPostExecute treats as a first login and answers by
                        // inserting a row.
                        cursor = db.rawQuery("select regapp,ifnull(ipserver,'') from parameter", null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            for (int cc = 0; cc < cursor.getCount(); cc++) {
                                cursor.moveToPosition(cc);

                                cregapp = (cursor.getString(0));
                                cipserver = (cursor.getString(1));
                            }
                        }else{
                            cregapp = "T";
                            cipserver="";
                        }
                        cursor.close();
                        db.close();
                        // A stored address equal to the key text "xipsvr" is replaced by an empty
                        // string before it is passed on.
                        if(cipserver.equals(LoginActivity.xipsvr)){
                            cipserver="";
                        }

                        System.out.println("server :"+cipserver);
                        // Checks run in a fixed order: connectivity, then a non-empty device id,
                        // then both fields non-blank. Only when all three pass is CheckLogin
                        // started, and it keeps the touch block until it finishes.
                        if (DetectConnection.checkInternetConnection(LoginActivity.this) == false) {
                            Toast.makeText(getApplicationContext(), "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                        else if (imei.equals("")) {
                            Toast.makeText(getApplicationContext(), "Akses Permission harus di allow", Toast.LENGTH_SHORT).show();
                            CheckPermission.checkAndRequestPermissions(LoginActivity.this);

                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }  else if ((!usernam.trim().equals("")) && (!passwordd.trim().equals(""))) {
                            CheckLogin checkLogin = new CheckLogin();
                            checkLogin.execute(cipserver);
                        } else {
                            Toast.makeText(LoginActivity.this, "Masukkan Username dan Password", Toast.LENGTH_SHORT).show();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }

                }
            });
            // Enter on the password field only hides the keyboard and consumes the key event; it
            // does not submit the login.
            passw.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
                    {
                        dismissKeyboard(LoginActivity.this);
                        return true;
                    }
                    return false;
                }
            });
            // Startup cleanup deletes .jpg files in both folders and .pdf files in the main
            // folder, looking only at files directly inside each folder.
            hpsFILE(strSDCardPathName);
            hpsFILE(strSDCardPathName2);

            hpsFILEPDF(strSDCardPathName);

        }catch (Exception ex){
            Toast.makeText(LoginActivity.this, ex.toString(), Toast.LENGTH_LONG).show();

        }
    }

    public static Context contextOfApplication;
    /**
     * Gives other code the application context saved by onCreate; it is null before any
     * LoginActivity has been created in this process.
     */
    public static Context getContextOfApplication()
    {
        return contextOfApplication;
    }

    /**
     * Starts installation of appfin.apk from strSDCardPathName, choosing the intent by SDK level.
     * From N a content URI from the FileProvider is required. From O the app must also be allowed
     * to install packages; otherwise the user is sent to that settings screen with request 1234,
     * and onActivityResult continues the install. Below N a plain file URI is opened with
     * ACTION_VIEW. Exceptions are only printed.
     */
    void OpenNewVersion(String location) {
        try{
            File toInstall = new File(strSDCardPathName+"appfin.apk");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean isAllowed = getPackageManager().canRequestPackageInstalls();
                    if (!isAllowed) {
                        // Without permission, ask the user to allow installs from this app first
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                .setData(Uri.parse(String.format("package:%s", getPackageName()))), 1234);
                    } else {
                        // The grant flag lets the installer read the content URI, which it could
                        // not open otherwise.
                        Uri apkUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", toInstall);
                        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent.setData(apkUri);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                }else{
                    Uri apkUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", toInstall);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent.setData(apkUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            } else {
                Uri apkUri = Uri.fromFile(toInstall);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Resumes the install only for request 1234 with RESULT_OK, and only if the install permission
     * check now passes; any other result leaves the package uninstalled.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234 && resultCode == RESULT_OK){
            File toInstall = new File(strSDCardPathName+"appfin.apk");
            boolean isAllowed = getPackageManager().canRequestPackageInstalls();
            if (isAllowed){
                //Launch Install
                Uri apkUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", toInstall);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns a device identifier: ANDROID_ID on Android Q and later, the telephony device id
     * below Q. A null, empty or "0" result is replaced by a stored fallback, created once as "MC"
     * followed by the 14-digit yyyyMMddHHmmss time of that first call, so later calls return the
     * same id. Exceptions are printed and leave whatever value had been reached.
     */
    private String getImeiNumber()  {
        final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE) ;
        //Requires READ_PHONE_STATE
        String imeis="";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imeis = Settings.Secure.getString(
                        getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    imeis = telephonyManager.getDeviceId();
                } else {
                    imeis = telephonyManager.getDeviceId();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Null from either source becomes an empty string, so the equals checks below cannot
        // throw.
        if (imeis == null) {
            imeis = "";
        }
        try {
            if ((imeis.equals(""))||(imeis.equals("0"))){

                // An empty stored default means no fallback id has been created yet on this
                // install.
                if (prefManager.isDefultImei().equals("")){

                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyyMMddHHmmss");
                    String xid = "MC"+ dateFormat.format(new Date());
                    prefManager.setDefaultImei(xid);
                    imeis=xid;
                }else {
                    imeis=prefManager.isDefultImei();
                }
            }
        }catch (Exception ex){

            ex.printStackTrace();
        }

        return imeis;
    }

    // do cekversi for expired
    private Boolean cekEXP(){

        // Returns true when login must be blocked. It runs a server query on the calling thread,
        // which for both callers is an onPostExecute. A null connection returns true. An exception
        // returns whatever bEXP held when it was thrown, which is false if no rule had set it yet.
        Boolean bEXP=false;
        int iHARI=0;
        Boolean status= false;
        String sEND="";
        Date dTANGGALINI=new Date();
        try {
            // Three dates are reduced to yyyy-MM-dd: the server date for ckodecbg, the device date
            // and the X_CURRENT parameter date. Each is then compared with the fixed cutoff below.
            String sTGLSERVER= dateFormat2.format(fnc.getTGLSERVER(ckodecbg));
            String sTGLINI=dateFormat2.format(new Date());
            String sTGLPARAM=dateFormat2.format(fnc.getFIELDDATE("TBLPARAMETER","KETERANGAN = 'X_CURRENT'","TYPE3",ckodecbg));
            // Fixed cutoff date; any of the three dates falling after it blocks login.
            String sdate="2027-02-15";
            java.util.Date utilDateEXP = dateFormat2.parse(sdate);
            java.util.Date utilDateTGLSERVER = dateFormat2.parse(sTGLSERVER);
            java.util.Date utilDateTGLINI = dateFormat2.parse(sTGLINI);
            java.util.Date utilDateTGLPARAM = dateFormat2.parse(sTGLPARAM);

            // Uses cipserver, the address read on the last login click.
            Connection Conn = new DBSQLConnection().openConnectionLogin(cipserver);
            if (Conn != null) {

                String query = "exec mp_cekVersi2 '" + LoginActivity.this.ckodecbg + "'";
                Statement stmt = Conn.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                java.util.Date utilDateEND = null;
                // When the procedure returns several rows, the last row's values are kept. With no
                // rows utilDateEND stays null, and the day difference below throws into the catch.
                while (rs.next()) {

                    VersionCode = rs.getInt("f_versioncode");
                    utilDateEND = rs.getDate("f_tanggal");
                    iHARI = rs.getInt("f_hari");
                    sEND = rs.getString("f_end");
                }
                // Whole days between now and f_tanggal with the direction ignored; this copy is
                // only printed.
                long iSELHARIz = Math.abs(dTANGGALINI.getTime() - utilDateEND.getTime());
                long iSHARIz= TimeUnit.MILLISECONDS.toDays(iSELHARIz);

                System.out.println("xhari :"+iSHARIz);
                System.out.println("ihari :"+iHARI);
                System.out.println("VER   :"+VersionCode);
                System.out.println("VER b :"+vcode);

                // With a newer version on the server, the old version is tolerated for f_hari days
                // after f_tanggal: with f_hari 7, a difference of 8 blocks and 7 does not. toDays
                // truncates, so 7 days and 20 hours counts as 7. An f_end of "Y" blocks whether or
                // not the server version is newer.
                if (VersionCode>vcode) {
                    long iSELHARI = Math.abs(dTANGGALINI.getTime() - utilDateEND.getTime());
                    long iSHARI = TimeUnit.MILLISECONDS.toDays(iSELHARI);
                    System.out.println("xhari :" + iSHARI);

                    if ((iSHARI > iHARI) || (sEND.equals("Y"))) {
                        bEXP = true;
                    }
                }else{
                    if (sEND.equals("Y")){
                        bEXP=true;
                    }
                }
                // Separate from the version rule: any of the device, server or parameter dates
                // after the cutoff blocks login.
                if ((utilDateTGLINI.after(utilDateEXP))|| (utilDateTGLSERVER.after(utilDateEXP))|| (utilDateTGLPARAM.after(utilDateEXP)))
                {
                    bEXP = true;
                }

                stmt.close();
                rs.close();
                Conn.close();
                status = true;

            } else {
                // No connection counts as blocked.
                status = false;
                bEXP = true;
            }

            Conn.close();

        } catch (Exception ex) {
            status = false;
            System.out.println("-------------------------------- cek versi gagal" + ex);

        }

        System.out.println("xp :"+bEXP);
        System.out.println(vcode);
        System.out.println(VersionCode);
        System.out.println(sEND);
        return  bEXP;
    }

    /**
     * Deletes each file directly in spath whose name ends in .jpg, printing the path of any file
     * that cannot be removed and going on with the rest. A missing or unreadable folder makes
     * listFiles return null, and that case deletes nothing.
     */
    private void hpsFILE(String spath) {
        try {
            File file = new File(spath);
            File folder = new File(spath);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });

            if (files==null){

            } else {

                for (File file2 : files) {
                    boolean deleted = file2.delete();

                    if (!deleted) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    }else{
                        file2.delete();
                    }
                }
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void hpsFILE2() {
        try {
            File file = new File(strSDCardPathName2);
            File folder = new File(strSDCardPathName2);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });

            for (File file2 : files) {
                boolean deleted = file2.delete();

                if (!deleted) {
                    System.err.println("Can't remove " + file2.getAbsolutePath());
                }else{
                    file2.delete();
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same deletion as hpsFILE but for names ending in .pdf; onCreate calls it only for the main
     * folder.
     */
    private void hpsFILEPDF(String spath) {
        try {
            File file = new File(spath);
            File folder = new File(spath);

            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".pdf");
                }
            });
            if (files==null){

            }
            else{
                for (File file2 : files) {
                    boolean deleted = file2.delete();

                    if (!deleted) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    }else{
                        file2.delete();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard of the given activity; called before each login attempt and on the
     * password field's Enter key.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only a focused view gives a window token to hide the keyboard from
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Downloads the update package into strSDCardPathName as appfin.apk, trying urlapk and then
     * urlapk2, and starts installation once the file is written. cekVersion2 must have filled both
     * URLs and VersionCode before execute. Progress is shown in bar, and the screen stays on until
     * onPostExecute.
     */
    class DownloadNewVersion extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate until the first chunk arrives; the keep-screen-on flag is cleared
            // again in onPostExecute.
            bar = new ProgressDialog(LoginActivity.this);
            bar.setCancelable(true);
            bar.setMessage("Downloading...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(progress[0]);
            String msg = "";
            if(progress[0]>99){
                msg="Finishing... ";

            }else {
                msg="Downloading... " + progress[0] + "%";
            }
            bar.setMessage(msg);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the server's version code and name are saved under the version keys; when
            // both URLs failed, a toast asks the user to retry.
            super.onPostExecute(result);
            bar.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if(result){
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(mysession, Context.MODE_PRIVATE);
                sharedPreferences.edit().putInt(xversioncode2, VersionCode).apply();
                sharedPreferences.edit().putString(xversionname2, VersionName).apply();
            }else{

                Toast.makeText(getApplicationContext(),"Error: Update gagal \n-Silakan coba lagi",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // flag records whether the primary URL succeeded; only a failure there starts the
            // second attempt.
            Boolean flag = false;
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(urlapk);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();


                String PATH = strSDCardPathName;
                File file = new File(PATH);
                // Creates the folder if missing. It then removes the old appfin.apk and any other
                // appfin*.apk so no older package stays beside the new one.
                file.mkdirs();
                File outputFile = new File(file, "appfin" + ".apk");
                if(outputFile.exists()){
                    outputFile.delete();
                }
                try {

                    File folder = new File(strSDCardPathName);

                    File[] files = folder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith("appfin")&&name.endsWith(".apk");
                        }
                    });

                    // If listFiles returns null, the loop throws and the inner catch prints it;
                    // the download still continues.
                    for (File file2 : files) {
                        boolean deleted = file2.delete();

                        if (!deleted) {
                            System.err.println("Can't remove " + file2.getAbsolutePath());
                        }else{
                            file2.delete();
                        }
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }
                fos = new FileOutputStream(outputFile);

                is = c.getInputStream();

                // Uses the server's Content-Length when it is positive; otherwise the commented
                // fixed size is the divisor, so the percentage is only approximate.
                int total_size = c.getContentLength() > 0 ? c.getContentLength() : 15431692;//size of apk

                byte[] buffer = new byte[1024];
                int len1 = 0;
                int per = 0;
                int downloaded=0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    downloaded +=len1;
                    // Multiplying by 100L keeps the arithmetic in long, since 30,000,000 bytes ×
                    // 100 would overflow an int. For example, 7,000,000 of 14,000,000 bytes gives
                    // 50.
                    per = (int) (downloaded * 100L / total_size);
                    publishProgress(per);
                }
                // Streams are closed before OpenNewVersion, so the installer is pointed at a
                // complete file.
                fos.close();
                is.close();
                c.disconnect();
                OpenNewVersion(PATH);
                flag = true;
            } catch (Exception e) {
                flag = false;
                // Best-effort cleanup; the input stream and connection are closed only when the
                // output stream had been opened.
                try { if (fos != null) { fos.close(); if (is != null) is.close(); c.disconnect(); } } catch (Exception ex) {}
                e.printStackTrace();

            }

            // The fallback attempt repeats the same folder cleanup, download and install with
            // urlapk2, starting from fresh streams.
            if (flag == false){
                fos = null;
                is = null;
                try {
                    URL url = new URL(urlapk2);
                    c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    c.setDoOutput(false);
                    c.connect();


                    String PATH = strSDCardPathName;
                    File file = new File(PATH);
                    file.mkdirs();
                    File outputFile = new File(file, "appfin" + ".apk");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    try {

                        File folder = new File(strSDCardPathName);

                        File[] files = folder.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                return name.startsWith("appfin") && name.endsWith(".apk");
                            }
                        });

                        for (File file2 : files) {
                            boolean deleted = file2.delete();

                            if (!deleted) {
                                System.err.println("Can't remove " + file2.getAbsolutePath());
                            } else {
                                file2.delete();
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    fos = new FileOutputStream(outputFile);

                    is = c.getInputStream();

                    int total_size = c.getContentLength() > 0 ? c.getContentLength() : 15431692;//size of apk

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    int per = 0;
                    int downloaded = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                        downloaded += len1;
                        per = (int) (downloaded * 100L / total_size);
                        publishProgress(per);
                    }
                    fos.close();
                    is.close();
                    c.disconnect();
                    OpenNewVersion(PATH);
                    flag = true;
                } catch (Exception e) {
                    flag = false;
                    try { if (fos != null) { fos.close(); if (is != null) is.close(); c.disconnect(); } } catch (Exception ex) {}
                    e.printStackTrace();

                }
            }

            return flag;
        }
    }

    /**
     * Asks the server for the latest version through mp_cekVersi2 and, if it is newer than vcode,
     * offers to download it.
     */
    class cekVersion2 extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(LoginActivity.this);
            bar.setCancelable(true);
            bar.setMessage("Cek Versi...");
            bar.setCanceledOnTouchOutside(true);
            bar.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean status = false;
            // params[0] is the server address from the parameter table, empty when none is stored.
            String sipserver=params[0];
            try {

                Connection Conn = new DBSQLConnection().openConnectionLogin(sipserver);
                // A null connection ends with false, which onPostExecute reports as a failed
                // update check.
                if (Conn == null) {
                    status = false;
                } else {

                    String query = "exec mp_cekVersi2 '" + ckodecbg + "'";
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    // The last row's values win; with no rows the fields keep their earlier values
                    // and the result is still true.
                    while (rs.next()) {


                        VersionCode = rs.getInt("f_versioncode");
                        VersionName = rs.getString("f_versionname");
                        urlapk = rs.getString("urlapk");
                        urlapk2 = rs.getString("urlapk2");
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    status = true;

                }

                Conn.close();

            } catch (Exception ex) {
                status = false;
                System.out.println("-------------------------------- cek versi gagal" + ex);

            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            bar.dismiss();
            // Versions are compared only after a successful query. A higher server code shows the
            // Update/Cancel dialog, while an equal or lower code reports the app as up to date.
            if (result){

                if (VersionCode > vcode) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    AppService.isCekNotif=false;

                                    // The download starts only from the positive button; Cancel
                                    // just closes the dialog.
                                    DownloadNewVersion task = new DownloadNewVersion();
                                    task.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:

                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setMessage("Update terbaru telah tersedia.").setPositiveButton("Update", dialogClickListener)
                            .setNegativeButton("Cancel.", dialogClickListener).show();
                } else {
                    Toast.makeText(LoginActivity.this, "Aplikasi sudah terupdate", Toast.LENGTH_SHORT).show();

                }
            }else {
                Toast.makeText(LoginActivity.this, "Update gagal!", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Reports the device id, user, numeric level, vcode and vname to the server through
     * mp_INSVERCABANG. clevel must parse as an integer; otherwise the exception is printed and
     * nothing is sent.
     */
    public  class insVERCAB extends AsyncTask<String, String, String> {
        String s = "";

        @Override
        protected void onPreExecute() {

            // Non-cancelable dialog that stays until onPostExecute dismisses whatever
            // mProgressDialog holds at that moment.
            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setMessage( "Waiting process..");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String s=params[0];

            try {
                int ilvl = Integer.parseInt(clevel);
                // Uses openConnection rather than the login variant, so it does not depend on
                // cipserver.
                Connection Conn2 = new DBSQLConnection().openConnection();
                // parameters keep the typed user id out of the SQL text
                String query1 = "exec mp_INSVERCABANG ?,?,?,?,?";
                PreparedStatement stmt1 = Conn2.prepareStatement(query1);
                stmt1.setString(1, imei);
                stmt1.setString(2, usernam);
                stmt1.setInt(3, ilvl);
                stmt1.setInt(4, vcode);
                stmt1.setString(5, vname);
                stmt1.executeUpdate();

                stmt1.close();

                Conn2.close();
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
            return this.s;
        }

        @Override
        protected void onPostExecute(String r) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }


        }
    }
    /**
     * Sends mode 5 of mp_cekStatusUser for the given device id, then runs the expiry check and
     * either opens MainActivity or shows the update message. CheckLogin starts it instead of its
     * own final steps when the server returned KODERECOVERY "Y".
     */
    public  class UpdateRegAPP extends AsyncTask<String, String, String> {
        String s = "";

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setMessage( "Waiting process..");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the device id passed by CheckLogin.
            String simei=params[0];

            try {
                Connection Conn2 = new DBSQLConnection().openConnection();
                String query1 = "exec mp_cekStatusUser '','','5','" + simei + "'";
                Statement stmt1 = Conn2.createStatement();
                boolean rs1 = stmt1.executeUpdate(query1) != -1;

                stmt1.close();

                Conn2.close();
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
            return s;
        }

        @Override
        protected void onPostExecute(String r) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Same gate as the normal login path: only a false from cekEXP opens MainActivity and
            // closes this screen. insVERCAB is not started on this path.
            Boolean bEXP = cekEXP();
            if (bEXP == false) {
                Toast.makeText(LoginActivity.this, r, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending", Toast.LENGTH_LONG).show();

            }


        }
    }

    /**
     * Sends mode 4 of mp_cekStatusUser for the device id in imei. CheckLogin starts it on a first
     * local login for level 4 users whose server REGAPP flag is "T", without waiting for it to
     * finish.
     */
    public  class insertRegAPP extends AsyncTask<String, String, String> {
        String s = "";

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setMessage( "Waiting process..");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String s=params[0];

            try {
                Connection Conn2 = new DBSQLConnection().openConnection();
                // Builds the call from the imei field; CheckLogin passes that same value as the
                // argument.
                String query1 = "exec mp_cekStatusUser '','','4','" + imei + "'";
                Statement stmt1 = Conn2.createStatement();
                boolean rs1 = stmt1.executeUpdate(query1) != -1;

                stmt1.close();

                Conn2.close();
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
            return this.s;
        }

        @Override
        protected void onPostExecute(String r) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }


        }
    }


    /**
     * Checks the typed credentials against the server, caches the user profile on success, then
     * moves on to registration, the expiry check and MainActivity. doInBackground returns the
     * message to show: the greeting plus name on success, or the reason for refusal.
     */
    public class CheckLogin extends AsyncTask<String, String, String> {
        /**
         * z is the message handed to onPostExecute; isSuccess is the final outcome, and sukses
         * holds the result of the level and department rules.
         */
        String z = "";
        Boolean isSuccess = false, sukses = false;


        @Override
        protected void onPreExecute() {
            // Both flags are reset to "T" before each attempt, so values from a previous attempt
            // do not carry into onPostExecute.
            ckoderecovery = "T";
            cregappserver = "T";
            circularButton.startAnimation();
        }

        @Override
        protected void onPostExecute(String r) {
            // With no recovery code the greeting toast is shown and the button restored here. When
            // the code is "Y", the button keeps animating while UpdateRegAPP runs.
            if (isSuccess && ckoderecovery.equals("T")) {
                Toast.makeText(LoginActivity.this, r, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                circularButton.stopAnimation();
                circularButton.revertAnimation();

            }

            final String ipsvr = sharedPreferences.getString(xipsvr, "");
            System.out.println("cc" + ipsvr);

            // On success this login time is stored in the local parameter table. The flow then
            // takes either the first-login registration path or the normal path.
            if (isSuccess) {
                String tgllogin = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());

                dbcenter = new DataHelper(LoginActivity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();

                // Same "mysession" file as sharedPreferences, opened through the application
                // context.
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("mysession", Context.MODE_PRIVATE);
                // doInBackground removed xipsvr before connecting, so a value present now was
                // written after that removal; without one, mipserver keeps its earlier value.
                if (preferences.contains(xipsvr)) {
                    mipserver = preferences.getString(xipsvr, ""); //jika tidak diisi , nilainya adalah ""

                }
                // cregapp "T" means no local registration: a row with regapp 'Y' is inserted, so
                // the next login reads 'Y' and takes the update branch.
                if (cregapp.equals("T")) {
                    String sql = "insert into parameter (regapp,tgllogin,ipserver) values ('Y','" + tgllogin + "','"+mipserver+"');";
                    System.out.println("sql : " + sql);
                    db.execSQL(sql);


                    // Level 4 users not yet registered on the server are registered by
                    // insertRegAPP, which runs while the steps below continue.
                    if ((clevel.equals("4")) && (cregappserver.equals("T"))) {
                        insertRegAPP updx = new insertRegAPP();
                        updx.execute(imei);
                    }
                    // A recovery code hands the expiry check and the switch to MainActivity over
                    // to UpdateRegAPP; otherwise both happen here.
                    if (ckoderecovery.equals("Y")) {

                        UpdateRegAPP updx = new UpdateRegAPP();
                        updx.execute(imei);

                    } else {
                        Boolean bEXP = cekEXP();
                        if (bEXP == false) {
                            // insVERCAB is started and MainActivity opened straight away; finish
                            // removes the login screen so Back does not return to it.
                            insVERCAB insx = new insVERCAB();
                            insx.execute(imei);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending", Toast.LENGTH_LONG).show();

                        }
                    }

                } else {
                    // Returning devices update the stored login time and server address instead of
                    // inserting a row; the statement has no WHERE clause, so every row is updated.
                    String sql = "update parameter set tgllogin='" + tgllogin + "',ipserver='"+mipserver+"';";
                    db.execSQL(sql);
                    Boolean bEXP = cekEXP();
                    if (bEXP == false) {
                        cekPARAM();
                        insVERCAB insx = new insVERCAB();
                        insx.execute(imei);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending", Toast.LENGTH_LONG).show();

                    }
                }
                // The database stays open through cekEXP and the task starts and is closed only at
                // the end of the success path.
                db.close();
            } else {

                // On failure the returned reason is shown and the button is restored so the user
                // can try again.
                Toast.makeText(LoginActivity.this, r, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                circularButton.stopAnimation();
                circularButton.revertAnimation();
            }

            // Clears the touch block set by the click handler, whatever the outcome.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }


        @Override
        protected String doInBackground(String... params) {
            // params[0] is the server address, empty when none is stored or when it equalled the
            // key text.
            String sipserver=params[0];
            System.out.println("#1 : " + sipserver);
            System.out.println("---------Cek #1");

            // Blank fields return the prompt without contacting the server.
            if ((usernam.trim().equals("")) || (passwordd.trim().equals("")))
                z = "Masukkan Username dan Password";
            else {
                try {

                    // putString with null removes the xipsvr key, and commit writes that removal
                    // synchronously before the connection is opened.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(xipsvr, null);
                    editor.commit();

                    Conn = new DBSQLConnection().openConnectionLogin(sipserver);

                    System.out.println("ip xipsvr");

                    // A null connection returns a connectivity message without running any query.
                    if (Conn == null) {
                        z = "Cek koneksi internet anda!";
                    } else {
                        String hr01 = "T";
                        String hr02 = "T";

                        cversikode = String.valueOf(vcode);

                        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String stgldevice = dateFormater.format(new Date());

                        System.out.println("----vkode----:" + cversikode);
                        System.out.println("----user----:" + usernam);
                        System.out.println("----imei----:" + imei);
                        // parameters keep the typed user id out of the SQL text
                        query = "EXEC mp_LOGIN2 ?,?,?,?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, usernam);
                        stmt.setString(2, imei);
                        stmt.setString(3, cversikode);
                        stmt.setString(4, stgldevice);
                        // mp_LOGIN2 receives the user id, device id, version code and device date
                        // as yyyy-MM-dd; only the first returned row is examined.
                        ResultSet rs = stmt.executeQuery();

                        if (rs.next()) {
                            // Device checks apply only to level 4: an unregistered device
                            // (REGDEVICE "T") or an inactive one (AKTIFDEVICE "T") fails before
                            // the password is looked at.
                            if ((rs.getString("REGDEVICE").equals("T")) && (rs.getString("iLEVEL").equals("4"))) {
                                z = "Login Gagal ! (REG_DEV) \nImei belum terdaftar";
                            } else if ((rs.getString("AKTIFDEVICE").equals("T")) && (rs.getString("iLEVEL").equals("4"))) {
                                z = "Login Gagal ! (AKTIF_DEV) \nStatus Device non aktif";
                            } else {
                                // Both flags are kept for onPostExecute even if a later rule
                                // rejects the login.
                                ckoderecovery = rs.getString("KODERECOVERY");
                                cregappserver = rs.getString("REGAPP");

                                // A level 4 login from a device with no local registration is
                                // refused when the server already shows the app registered and no
                                // recovery code is set. For example, local "T" with REGAPP "Y" and
                                // KODERECOVERY "T" gives the REG_APP message.
                                if (((cregapp.equals("T"))||(cregapp.equals("")))&& (rs.getString("REGAPP").equals("Y"))&&(rs.getString("KODERECOVERY").equals("T"))&&(rs.getString("iLEVEL").equals("4"))) {
                                    z = "Login Gagal ! (REG_APP) \nAplikasi terkunci karena sudah teregistrasi";
                                } else if (rs.getString("ISUSERREGDEV").equals("T")) {
                                    z = "Login Gagal ! (REG_USERIMEI) \nImei dan Userid terdaftar tidak sama dengan device!";
                                } else {

                                    // The stored password is decoded and decrypted by Encryption,
                                    // then compared with the typed one, both trimmed, so leading
                                    // or trailing spaces on either side are ignored.
                                    String lPASSWORD = new String(encrypt.decodeAndDecrypt(rs.getString("PASSWORD")));
                                    if (lPASSWORD.trim().equals(passwordd.trim())) {

                                        // Levels 0 and 1 follow the head-office rules; every other
                                        // level goes through the branch rules further down.
                                        if (rs.getString("ilevel").equals("1") || rs.getString("ilevel").equals("0")) {
                                            // For these levels department MKT is refused; any
                                            // other department continues to the profile.
                                            if (rs.getString("DEPT").equals("MKT")) {
                                                z = "Department user tidak ditemukan\ncek userid di datakaryawan !!!";
                                                sukses = false;
                                            } else {
                                                // Head-office profile: the branch name is fixed to
                                                // PUSAT for KODECBG "HOF" and REGIONAL otherwise,
                                                // both AO codes are empty, and no dept, access or
                                                // menu keys are written.
                                                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                                                editor2.putString(xuserid, usernam);
                                                editor2.putString(xpassword, passwordd);
                                                editor2.putString(xnama, rs.getString("NAMA")); //Saving the value in the editor
                                                editor2.putString(xkodecbg, rs.getString("KODECBG"));
                                                if (rs.getString("KODECBG").equals("HOF")) {
                                                    editor2.putString(xnamacbg, "PUSAT");
                                                } else
                                                    editor2.putString(xnamacbg, "REGIONAL");

                                                editor2.putString(xlevel, rs.getString("iLEVEL"));

                                                editor2.putString(xstatus, rs.getString("status"));
                                                editor2.putString(xkodeposko, rs.getString("kodeposko"));
                                                editor2.putString(xkodecab, rs.getString("kodecab"));
                                                editor2.putString(xkodenposko, rs.getString("kodencab"));
                                                editor2.putString(xnamaposko, rs.getString("nmposko"));
                                                editor2.putString(xkodeao, "");
                                                editor2.putString(xkodeao2, "");
                                                editor2.putString(xnotlpcabang, rs.getString("NOTLPCABANG").trim());
                                                editor2.putString(xalamatcabang, rs.getString("ALAMATCABANG").trim());
                                                editor2.putInt(xversioncode2, rs.getInt("versioncode"));
                                                editor2.putString(xversionname2, rs.getString("versionname"));
                                                editor2.putString(ximei, imei);
                                                editor2.putString(xinfo, rs.getString("info"));
                                                editor2.putString(xpromo,rs.getString("PROMO").trim());
                                                editor2.putString(xnomorcbg, rs.getString("nomorcbg"));
                                                editor2.putInt(xjmlcetakcopy, rs.getInt("jmlcetakcopy"));
                                                editor2.putString(xkwitmanual, rs.getString("kodekwitmanual"));
                                                editor2.putString(xinfo1, rs.getString("info1"));
                                                editor2.putString(xinfo2, rs.getString("info2"));
                                                editor2.putString(xinfo3, rs.getString("info3"));
                                                editor2.putString(xinfo4, rs.getString("info4"));
                                                editor2.putString(xwebcek, rs.getString("linkwebcek"));
                                                editor2.putString(xpathdir, strSDCardPathName);
                                                // x_current and x_next are stored as yyyy-MM-dd
                                                // strings; a null date throws here and ends in the
                                                // catch as a failed login.
                                                editor2.putString(xcurrent,dateFormat2.format(rs.getDate("x_current")));
                                                editor2.putString(xnext,dateFormat2.format(rs.getDate("x_next")));
                                                editor2.putString(xhr01,rs.getString("hr_01"));
                                                editor2.putString(xhr02,rs.getString("hr_02"));
                                                editor2.putString(xhr09,rs.getString("hr_09"));
                                                editor2.putString(xhr11,rs.getString("hr_11"));
                                                editor2.putString(xhr13,rs.getString("hr_13"));
                                                editor2.putString(xhr15,rs.getString("hr_15"));
                                                editor2.putString(xhr20,rs.getString("hr_20"));
                                                editor2.putString(xhr21,rs.getString("hr_21"));

                                                editor2.putBoolean(xflagsecure,rs.getBoolean("flagsecure"));

                                                // commit writes the profile synchronously, so it is
                                                // on disk before doInBackground returns.
                                                editor2.commit();
                                                System.out.println("sukses");
                                                System.out.println("-----hr01----"+hr01);
                                                System.out.println("-----hr02----"+hr02);

                                                System.out.println("-----secure----"+rs.getBoolean("flagsecure"));

                                                ckodeao = "";
                                                ckodeao2 = "";
                                                // ckodecbg is forced to "HOF" for these levels
                                                // whatever KODECBG the server sent, and cekEXP and
                                                // cekVersion2 then use that value.
                                                ckodecbg = "HOF";
                                                clevel = rs.getString("iLEVEL");
                                                cnamauser = rs.getString("NAMA");
                                                cdept = rs.getString("DEPT");
                                                sukses = true;
                                            }

                                        } else {
                                            // Branch rules, checked in order: levels 3 and 4 need
                                            // a tgl_in value, and level 2 must not have lock "Y".
                                            // The department check after them overrides any
                                            // earlier pass, so level 3 with tgl_in set but DEPT
                                            // null still fails.
                                            if (((rs.getString("ilevel").equals("3")) || (rs.getString("ilevel").equals("4"))) && (rs.getString("tgl_in") == null)) {
                                                    z = "User belum melakukan absensi !!!";
                                                    sukses = false;
                                            } else if ((rs.getString("ilevel").equals("2")) && (rs.getString("lock").trim().equals("Y"))) {
                                                z = "User terkunci !!!";
                                                sukses = false;
                                            } else {
                                                sukses = true;
                                            }
                                            if ((rs.getString("DEPT") == null) || (rs.getString("DEPT").equals("MKT"))) {
                                                z = "Department user tidak ditemukan\ncek userid di datakaryawan !!!";
                                                sukses = false;
                                            }
                                            if (sukses) {
                                                // Branch profile: besides the common keys it stores
                                                // the server's branch name, dept, access code, menu
                                                // code and both AO codes.
                                                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                                                editor2.putString(xuserid, usernam);
                                                editor2.putString(xpassword, passwordd);
                                                editor2.putString(xnama, rs.getString("NAMA").trim()); //Saving the value in the editor
                                                editor2.putString(xkodecbg, rs.getString("KODECBG"));
                                                editor2.putString(xnamacbg, rs.getString("NMCABANG").trim());
                                                editor2.putString(xlevel, rs.getString("iLEVEL"));
                                                editor2.putString(xkodeao, rs.getString("KODEAO"));
                                                editor2.putString(xkodeao2, rs.getString("KODEAO2"));
                                                editor2.putString(xnotlpcabang, rs.getString("NOTLPCABANG").trim());
                                                editor2.putString(xalamatcabang, rs.getString("ALAMATCABANG").trim());
                                                editor2.putInt(xversioncode2, rs.getInt("versioncode"));
                                                editor2.putString(xversionname2, rs.getString("versionname"));
                                                editor2.putString(xdept, rs.getString("dept"));
                                                editor2.putString(xkodeakses, rs.getString("kodeakses"));
                                                editor2.putString(xkodemenu, rs.getString("kodemenu"));
                                                editor2.putString(xkodeposko, rs.getString("kodeposko"));
                                                editor2.putString(xkodecab, rs.getString("kodecab"));
                                                editor2.putString(xkodenposko, rs.getString("kodencab"));
                                                editor2.putString(xnamaposko, rs.getString("nmposko"));
                                                editor2.putString(xstatus, rs.getString("status"));
                                                editor2.putString(ximei, imei);
                                                editor2.putString(xinfo, rs.getString("info"));
                                                editor2.putString(xpromo,rs.getString("PROMO").trim());
                                                editor2.putString(xnomorcbg, rs.getString("nomorcbg"));
                                                editor2.putInt(xjmlcetakcopy, rs.getInt("jmlcetakcopy"));
                                                editor2.putString(xkwitmanual, rs.getString("kodekwitmanual"));
                                                editor2.putString(xinfo1, rs.getString("info1"));
                                                editor2.putString(xinfo2, rs.getString("info2"));
                                                editor2.putString(xinfo3, rs.getString("info3"));
                                                editor2.putString(xinfo4, rs.getString("info4"));
                                                editor2.putString(xwebcek, rs.getString("linkwebcek"));
                                                editor2.putString(xpathdir, strSDCardPathName);

                                                editor2.putString(xcurrent,dateFormat2.format(rs.getDate("x_current")));
                                                editor2.putString(xnext,dateFormat2.format(rs.getDate("x_next")));
                                                editor2.putString(xhr01,rs.getString("hr_01"));
                                                editor2.putString(xhr02,rs.getString("hr_02"));
                                                editor2.putString(xhr09,rs.getString("hr_09"));
                                                editor2.putString(xhr11,rs.getString("hr_11"));
                                                editor2.putString(xhr13,rs.getString("hr_13"));
                                                editor2.putString(xhr15,rs.getString("hr_15"));
                                                editor2.putString(xhr20,rs.getString("hr_20"));
                                                editor2.putString(xhr21,rs.getString("hr_21"));

                                                editor2.putBoolean(xflagsecure,rs.getBoolean("flagsecure"));

                                                editor2.commit();

                                                System.out.println("-----hr01----"+hr01);
                                                System.out.println("-----hr02----"+hr02);

                                                System.out.println("-----secure----"+rs.getBoolean("flagsecure"));
                                                ckodeao = rs.getString("KODEAO");
                                                ckodeao2 = rs.getString("KODEAO2");
                                                ckodecbg = rs.getString("KODECBG");
                                                clevel = rs.getString("iLEVEL");
                                                cnamauser = rs.getString("NAMA");
                                                cdept = rs.getString("DEPT");
                                                z = sambutan + cnamauser;
                                            }
                                        }
                                        // Both rule paths end here. The message becomes greeting
                                        // plus name and isSuccess is set only when sukses is true;
                                        // otherwise z keeps the rejection text set above.
                                        if (sukses) {
                                            z = sambutan + cnamauser;
                                            isSuccess = true;
                                        }
                                    } else {
                                        z = "Login Gagal ! \nUsername/Password tidak ditemukan";
                                        isSuccess = false;
                                    }
                                }
                            }
                        } else {
                            // No row means the server does not know this user id.
                            z = "User tidak terdaftar !\n/Posko user belum diregister";
                            isSuccess = false;
                        }
                        rs.close();
                        stmt.close();
                        Conn.close();
                    }
                } catch (Exception ex) {
                    // Any failure closes the connection quietly and picks the message by whether
                    // the exception text mentions Connection.close().
                    isSuccess = false;
                    FUNCTION_B.closeQuietly(Conn);
                    System.out.println("------------------ sss : " + ex);
                    ex.printStackTrace();
                    if (ex.getMessage() != null && ex.getMessage().contains("Connection.close()")) {
                        z = "Login gagal !\nKoneksi ke server gagal\nSilakan coba lagi.";
                    } else {
                        z = "Login gagal ! \nQuery ke server gagal\nKoneksi Time Out";
                    }
                }
            }
            return z;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity and all activities below it in the task with the same
        // affinity, instead of returning to an earlier screen.
        finishAffinity();
    }

    // param untuk login
    public void cekPARAM() {
        // Reads tgllogin from the last parameter row and prints it to standard output.
        String tgl = "";
        dbcenter = new DataHelper(LoginActivity.this);
        SQLiteDatabase db = dbcenter.getReadableDatabase();
        cursor = db.rawQuery("select tgllogin from parameter", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int cc = 0; cc < cursor.getCount(); cc++) {
                cursor.moveToPosition(cc);

                tgl = (cursor.getString(0));

            }
        }

        System.out.println("TGL PARAM : " + tgl);
        tgl = "2019-08-13 08:01:00";
        String sql = "update parameter set tgllogin='" + tgl + "';";
        String s = sql;
        db.close();
    }

}
