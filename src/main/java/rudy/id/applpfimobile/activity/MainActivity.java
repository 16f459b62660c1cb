/*
 * Main screen after login. onCreate reads the session from the "mysession" preferences and uses
 * the level code, the status code and a 30-character access string to decide which bottom tabs and
 * drawer items stay visible. The bottom listener and the drawer listener both set the static
 * navItemIndex and CURRENT_TAG and then call loadHomeFragment, which maps the index to a new
 * fragment through getHomeFragment and commits a replace into R.id.frame. onCreate also starts
 * AppService with the session values when it is not already running. An idle Runnable sets static
 * AppService flags after 30 s without touch, then every 60 s, and any user interaction resets that
 * wait.
 */
package rudy.id.applpfimobile.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.TimerTask;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.fragment.AgenFragment;
import rudy.id.applpfimobile.fragment.ApFragment;
import rudy.id.applpfimobile.fragment.BpkbFragment;
import rudy.id.applpfimobile.fragment.Cs2Fragment;
import rudy.id.applpfimobile.fragment.Fragment_Setup;
import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarcab;
import rudy.id.applpfimobile.fragment.HomeFragment2;
import rudy.id.applpfimobile.fragment.KartupiutangFragment;
import rudy.id.applpfimobile.fragment.KasirFragment;
import rudy.id.applpfimobile.fragment.LegalFragment;
import rudy.id.applpfimobile.fragment.TableFragment;
import rudy.id.applpfimobile.fragment.UtilityFragment;
import rudy.id.applpfimobile.function.CekStatus;
import rudy.id.applpfimobile.function.CircleTransform;
import rudy.id.applpfimobile.function.DetectConnection;
import rudy.id.applpfimobile.function.FixScreenDisplay;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.service.AppService;

public class MainActivity extends AppCompatActivity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    final Context context = this;
    /**
     * Public static, so it is reachable from other classes. onBackPressed uses it to move the
     * selection back to the home tab.
     */
    public static BottomNavigationView bottomNavigationView;
    /**
     * Static because the static createFolder reads it. onCreate must set it before calling
     * createFolder, otherwise the folder path is empty.
     */
    private static String strSDCardPathName = "";
    private static String strSDCardPathNameProfile = "";
    int cversioncode;
    String cversionname;
    private Toolbar toolbar;
    private ImageView imgNavHeaderBg, imgProfile,imgNotif;
    private TextView txtName, txtWebsite;
    public static TextView mCount, mCount2;
    private View navHeader;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private String[] activityTitles;
    String imei;
    Intent mServiceIntent;
    /**
     * Static reference to the live activity, assigned in onCreate.
     */
    public static MainActivity main_akf2;
    private AppService mAppService ;
    /**
     * handler and r form the idle timer. r posts itself again every 60 s until stopHandler removes
     * it.
     */
    Handler handler;
    Runnable r;

    /**
     * Builds an android.resource URI from the package and the drawable id. loadNavHeader passes
     * its string form to Glide for the header background.
     */
    private static final Uri bg_nav_user = Uri.parse("android.resource://rudy.id.applpfimobile/" + R.drawable.bg4);
    private static final String urlNavHeaderBg =  bg_nav_user.toString();
    private static final Uri lg_nav_user = Uri.parse("android.resource://rudy.id.applpfimobile/" + R.drawable.ic_person_black_24dp);
    private static final String urlProfileImg = lg_nav_user.toString();

    // tags used to attach the fragments
    private static final String TAG_HOME = "home";
    private static final String TAG_CS = "cs";
    private static final String TAG_LEGAL = "legal";
    private static final String TAG_AGEN = "agen";
    private static final String TAG_AP = "ap";
    private static final String TAG_KASIR = "kasir";
    private static final String TAG_BPKBCAB = "bpkb cabang";
    private static final String TAG_BPKBPOS = "bpkb posko";
    private static final String TAG_UTILITY = "utility";
    private static final String TAG_TABLE = "table";
    private static final String TAG_SETUP = "setup";
    private static final String TAG_KARTUPIUTANG = "kartupiutang";
    private static final String TAG_BPKBCAB_SCAN = "bpkb cabang scan";
    private static final String TAG_BPKBPOS_SCAN = "bpkb posko scan";
    private static final String TAG_SCORECARD = "scoring";


    /**
     * Used as the fragment tag both in the replace inside loadHomeFragment and in the
     * findFragmentByTag check before it. Set it together with navItemIndex, or the check tests the
     * wrong page.
     */
    public static String CURRENT_TAG = TAG_HOME;

    // index to identify current nav menu item
    public static int navItemIndex = 0;
    /**
     * Filled from intent extras in onCreate. Each one is null when its extra is absent.
     */
    public static String cnopk, cposko, cketposko;
    /**
     * Index 6 in getHomeFragment shows BpkbFragment when this is "1" and Fragment_bpkbkeluarcab
     * for any other value. The drawer's bpkb case turns "0" back into "1".
     */
    public static String ckodebpkb = "";
    public static String menuFragment = "";

    /**
     * Badge count shown in mCount2, where 0 shows an empty badge. An empty badge makes the
     * notification tab do nothing when tapped. getNOTIF overwrites this value.
     */
    public static int iCOUNT = 0;
    /**
     * Main-thread handler that runs the 300 ms delayed fragment commit in loadHomeFragment.
     */
    private Handler mHandler;

    /**
     * Starts as empty strings, so the equals checks in onCreate do not throw when a session key is
     * missing.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cstatus = "", ckodeakses = "", ckodeposko = "", chr01 = "";

    /**
     * Only read in onBackPressed and never reassigned in this class, so back navigation always
     * goes through the home logic.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;
    private boolean bMENU = true;
    FUNCTION_B fnc = new FUNCTION_B();
    DataHelper dbcenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FixScreenDisplay.initScreenDisplay(this);
        // Clearing FLAG_SECURE lets the window content appear in screenshots and in the
        // recent-apps preview.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LoginActivity.contextOfApplication = getApplicationContext();
        
        MainActivity.main_akf2 = MainActivity.this;
       
        // Each key is read only when present. A missing key leaves the field at its initializer:
        // "" for the strings, 0 for cversioncode and null for cversionname.
        SharedPreferences prefs = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        if (prefs.contains("xkodecbg")) {
            ckodecbg= prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xkodeposko")) {
            ckodeposko= prefs.getString("xkodeposko", "");
        }
        if (prefs.contains("xlevel")) {
            clevel= prefs.getString("xlevel", "");
        }
        if (prefs.contains("xstatus")) {
            cstatus= prefs.getString("xstatus", "");
        }
        if (prefs.contains("xversioncode")) {
            cversioncode= prefs.getInt("xversioncode", 0);
        }
        if (prefs.contains("xversionname")) {
            cversionname= prefs.getString("xversionname", "");
        }
        if (prefs.contains("xhr01")) {
            chr01= prefs.getString("xhr01", "T");
        }
        if (prefs.contains("xkodeakses")) {
            ckodeakses= prefs.getString("xkodeakses", "");
        }
        // The fallback of 30 zeros keeps every charAt read below in range and makes each of them
        // read '0'. A stored non-empty string needs at least 22 characters, because index 21 is
        // the highest one read.
        if (ckodeakses== null || ckodeakses.equals("")) {
            ckodeakses= "000000000000000000000000000000";
        }
        imei = getImeiNumber();
        try {
            // A stored path is used unless it is empty or literally "xpathdir". Otherwise the path
            // is built from the external storage root plus dir_app, for example
            // "/storage/emulated/0" and "X" give "/storage/emulated/0/X/". commit() then writes it
            // to the preferences synchronously, so later starts reuse it.
            if (prefs.contains("xpathdir")) {
                if (!(prefs.getString("xpathdir", "") == null || prefs.getString("xpathdir", "").equals("") || prefs.getString("xpathdir", "").equals("xpathdir"))) {
                    strSDCardPathName = prefs.getString("xpathdir", "");
                } else {
                    strSDCardPathName = Environment.getExternalStorageDirectory()+ "/"+ getString(R.string.dir_app)+ "/";
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("xpathdir", strSDCardPathName);
                    editor.commit();
                }
            } else {
                strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("xpathdir", strSDCardPathName);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Derived from the base path. createFolder creates only the base folder, not this
        // subfolder.
        strSDCardPathNameProfile = strSDCardPathName + "profile/";
        createFolder();

        System.out.println("Status :" + cversioncode);
        // yy shifts the child index of the notification tab by one when the cashier tab is
        // removed.
        int yy = 0;
        iCOUNT = 0;
        mHandler = new Handler();
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        bottomNavigationView =  findViewById(R.id.bottom_navigation);
        // getChildAt(0) is the menu view that holds one item view per tab, and those item views
        // exist after inflateMenu.
        final BottomNavigationMenuView bottomView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        bottomNavigationView.inflateMenu(R.menu.bottom_navigation);
        // Only levels 3 and 4 are filtered by the access string. Every other level keeps all tabs.
        if ((clevel.equals("3") || clevel.equals("4")))  {
            // without cashier access the cashier tab is removed
            if (!Character.toString(ckodeakses.charAt(4)).equals("1")) {
                bottomNavigationView.getMenu().removeItem(R.id.action_kasir);
                yy = 1;
            }
            
        }
        // This assumes the notification tab is child 4 when every tab is present. With the cashier
        // tab removed, yy is 1 and child 3 is used.
        View viewTranferpst = bottomView.getChildAt(4 - yy);
        BottomNavigationItemView BoNvIVtrpst = (BottomNavigationItemView) viewTranferpst;
        // Inflated against bottomView for layout params but not attached (false). It becomes
        // visible only through the addView calls below.
        @SuppressLint("InflateParams")  View notif = LayoutInflater.from(this).inflate(R.layout.notif_layout, bottomView, false);
        mCount2 = (TextView) notif.findViewById(R.id.notifications_count);
        // The notification tab exists only for status "0". Levels 3 and 4 additionally need '1' at
        // access index 8.
        if (cstatus.equals("0")) {
            if (clevel.equals("3") || clevel.equals("4")) {
                if (!Character.toString(ckodeakses.charAt(8)).equals("1")) {
                    bottomNavigationView.getMenu().removeItem(R.id.action_notif);
                }  else {
                    BoNvIVtrpst.addView(notif);
                    // iCOUNT is read right after fnc.getNOTIF2 returns. A count of 0 shows as
                    // empty text, not "0".
                    fnc.getNOTIF2(ckodecbg, cstatus);
                    if(iCOUNT==0) {
                        mCount2.setText("");
                    } else {
                        mCount2.setText(iCOUNT+"");
                    }
                }
            } else {
                BoNvIVtrpst.addView(notif);
                fnc.getNOTIF2(ckodecbg, cstatus);
                if(iCOUNT==0) {
                    mCount2.setText("");
                } else {
                    mCount2.setText(iCOUNT+"");
                }
            }
        } else {
            bottomNavigationView.getMenu().removeItem(R.id.action_notif);
        }
        bottomNavigationView.setFocusable(false);
        bottomNavigationView.setFocusableInTouchMode(false);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    // Each content tab sets the index and tag before any call. The fragment that
                    // is displayed is built inside loadHomeFragment, which is also called again at
                    // the end of this listener.
                    case R.id.action_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        AppService.isCekNotif = false;
                        getHomeFragment();
                        loadHomeFragment();
                        break;  
                    case R.id.action_kartupiutang:
                        navItemIndex = 7;
                        CURRENT_TAG = TAG_KARTUPIUTANG;
                        AppService.isCekNotif = false;
                        getHomeFragment();
                        loadHomeFragment();
                        break;
                    case R.id.action_kasir:
                        navItemIndex = 5;
                        CURRENT_TAG = TAG_KASIR;
                        AppService.isCekNotif = false;
                        getHomeFragment();
                        loadHomeFragment();
                        break;
                    case R.id.action_notif: {
                        // Opens the request list only when the badge shows a count. The listener
                        // then goes on to loadHomeFragment with the index unchanged.
                        if (!mCount2.getText().toString().trim().equals("")) {
                            startActivity(new Intent(MainActivity.this, ListPengajuanBpkb_Activity.class));
                        }
                        break;
                    }
                    case R.id.action_aboutus: {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.popup_aboutapp);
                        final TextView txtclose = (TextView) dialog.findViewById(R.id.txtclose);
                        txtclose.setText("X");
                        final TextView tvversion = (TextView) dialog.findViewById(R.id.tvversion);
                        tvversion.setText( "4.4.7J-2" );
                        final TextView tvfooter = (TextView) dialog.findViewById(R.id.tvfooter);
                        // The year is read from the device clock each time the dialog opens.
                        tvfooter.setText("All Rights Reserved\nCopyright\n\u00a9 " + Calendar.getInstance().get(Calendar.YEAR));
                        txtclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                        dialog.show();
                        // The about dialog returns here without selecting its tab, so the
                        // selected tab and the shown fragment stay as they were.
                        return false;
                    }
                    // Resets the index but leaves CURRENT_TAG as it was.
                    default:
                        navItemIndex = 0;
                        AppService.isCekNotif = false;
                        break;
                }
                // Whatever the toggle does, the item ends checked, and loadHomeFragment then shows
                // the page for the index set above.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                item.setChecked(true);
                loadHomeFragment();
                return true;
            }
        });
        // Labels are shown under every tab, not only under the selected one.
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        navHeader = navigationView.getHeaderView(0);
        txtName = navHeader.findViewById(R.id.name);
        txtWebsite =  navHeader.findViewById(R.id.website);
        imgNavHeaderBg =  navHeader.findViewById(R.id.img_header_bg);
        imgProfile =  navHeader.findViewById(R.id.img_profile);
        // setToolbarTitle indexes this array by navItemIndex, so it needs an entry for each index
        // from 0 to 10.
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        loadNavHeader();
        setUpNavigationView();

        // Only on a fresh start. After recreation the fragment manager restores the shown fragment
        // and the statics keep their values.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            loadHomeFragment();
        }
        menuFragment = getIntent().getStringExtra("menu");
        cnopk = getIntent().getStringExtra("snopk");
        cposko = getIntent().getStringExtra("sposko");
        cketposko = getIntent().getStringExtra("sketposko");
        ckodebpkb = getIntent().getStringExtra("kodebpkb");
        // If the intent carries no bpkb code, this defaults it to "1" so that the equals calls below
        // (getHomeFragment for menu "Fragment_bpkbkeluarcab") do not throw.
        if (ckodebpkb == null) {
            ckodebpkb = "1";
        }
        System.out.println(menuFragment);
        // No loadHomeFragment call is needed on a fresh start for this menu. The commit posted
        // above reads navItemIndex and CURRENT_TAG only when it runs 300 ms later, so it builds
        // the index 6 fragment under TAG_BPKBCAB: BpkbFragment when ckodebpkb is "1", otherwise
        // Fragment_bpkbkeluarcab.
        if (menuFragment != null) {
            getIntent().getExtras();
            switch (menuFragment) {
                case "Fragment_bpkbkeluarcab":
                    System.out.println("F1");
                    navItemIndex = 6;
                    CURRENT_TAG = TAG_BPKBCAB;
                    AppService.isCekNotif = false;
                    setToolbarTitle();
                    getHomeFragment();
                    break;
                default: navItemIndex = 0; AppService.isCekNotif = false; loadHomeFragment();
                    break;
            }
        }
        // Sent to the service as "csakses": "1" only when access index 20 is '1'.
        String sts = "0";
        if (Character.toString(ckodeakses.charAt(20)).equals("1")) {
            sts = "1";
        }
        System.out.println("---sts   : " + cstatus);
        System.out.println("---posko : " + ckodeposko);
        // The service starts only for status "0", "1" or "2", and only if no instance is already
        // running. CekService is set true only for level 4.
        if (cstatus.equals("0") || cstatus.equals("1") || cstatus.equals("2")) {
            mAppService = new AppService();
            // The AppService instance is used here only to obtain its class for the intent and for
            // the running check.
            mServiceIntent = new Intent(this, mAppService.getClass());
            if (!isMyServiceRunning(mAppService.getClass())) {
                if (clevel.equals("4")) {
                    AppService.CekService =true;
                } else {
                    AppService.CekService = false;
                }
                AppService.isLogin = true;
                AppService.isCekNotif = false;
                mServiceIntent.putExtra("skodecbg", ckodecbg);
                mServiceIntent.putExtra("skodeao", "");
                mServiceIntent.putExtra("skodeao2", "");
                mServiceIntent.putExtra("slevel", clevel);
                mServiceIntent.putExtra("sstatus", cstatus);
                mServiceIntent.putExtra("csakses", sts);
                mServiceIntent.putExtra("ckodeposko", ckodeposko);
                startService(mServiceIntent);
            }
        }

        // Items are taken by position, so the drawer menu order must match the navItemIndex
        // numbering 0 to 10. selectNavMenu relies on the same order.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        final Menu menu = navigationView.getMenu();
        final MenuItem home =  menu.getItem(0);
        final MenuItem nav_cs =  menu.getItem(1);
        final MenuItem nav_legal =  menu.getItem(2);
        final MenuItem nav_agen =  menu.getItem(3);
        final MenuItem nav_ap =  menu.getItem(4);
        final MenuItem nav_kasir =  menu.getItem(5);
        final MenuItem nav_bpkb =  menu.getItem(6);
        final MenuItem nav_kartupiutang =  menu.getItem(7);
        final MenuItem nav_utility =  menu.getItem(8);
        final MenuItem nav_table =  menu.getItem(9);
        final MenuItem nav_setup =  menu.getItem(10);

        final MenuItem nav_setting =  menu.findItem(R.id.nav_settings);
        final MenuItem nav_privacy =  menu.findItem(R.id.nav_privacy_policy);
        final MenuItem nav_logout =  menu.findItem(R.id.nav_log_out);

        // Access string positions used for levels 3 and 4: 8 for bpkb, 20 for cs, 4 for both kasir
        // and agen, 21 for legal, and 15 for ap, which also requires status "0".
        if (clevel.equals("3") || clevel.equals("4")) {
            if (Character.toString(ckodeakses.charAt(8)).equals("1")) {
                nav_bpkb.setVisible(true);
            } else {
                nav_bpkb.setVisible(false);
            }
            if (Character.toString(ckodeakses.charAt(20)).equals("1")) {
                nav_cs.setVisible(true);
            } else {
                nav_cs.setVisible(false);
            }

            if (Character.toString(ckodeakses.charAt(4)).equals("1")) {
                nav_kasir.setVisible(true);
            } else {
                nav_kasir.setVisible(false);
            }
            
            if (Character.toString(ckodeakses.charAt(4)).equals("1")) {
                nav_agen.setVisible(true);
            } else {
                nav_agen.setVisible(false);
            }

            if (Character.toString(ckodeakses.charAt(21)).equals("1")) {
                nav_legal.setVisible(true);
            } else {
                nav_legal.setVisible(false);
            }

            // Hidden first, so any status other than "0" leaves ap hidden for these levels.
            nav_ap.setVisible(false);
            if (cstatus.equals("0")) {
                if (Character.toString(ckodeakses.charAt(15)).equals("1")) {
                    nav_ap.setVisible(true);
                } else {
                    nav_ap.setVisible(false);
                }
            }
        }

        if (clevel.equals("3") || clevel.equals("4")) {
            if (cstatus.equals("0")) {
            }
        }

        // Utility and table are hidden for everyone except levels 1 and 2.
        nav_utility.setVisible(false);
        nav_table.setVisible(false);
        
        if (clevel.equals("1") || clevel.equals("2")) {
            nav_utility.setVisible(true);
            nav_table.setVisible(true);
        }

        // This overrides the access grant above. If the xhr01 key is absent, chr01 stays "" and
        // this rule does not hide ap.
        if (chr01.equals("T")){
            nav_ap.setVisible(false);
        }
        nav_setup.setVisible(false);
        
        // Setup shows only when the id returned by getImeiNumber equals one of the listed values.
        // A null or empty id never matches.
        if (imei != null && (imei.equals("354462081843983") || imei.equals("357335071438187")|| imei.equals("352721092246920")|| imei.equals("352806091093793")|| imei.equals("359289090050663") || imei.equals("fea8212f27ce19f3"))) {
            nav_setup.setVisible(true);
        }

    //UPDATE
        if (cversioncode>94) {
            // The prompt appears when the stored version code is above 94. "Lanjut" opens
            // SettingsActivity, and Cancel only closes the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                            drawer.closeDrawers();
                            AppService.isCekNotif = false;
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Versi "+cversionname+" telah tersedia.").setPositiveButton("Lanjut", dialogClickListener)
                    .setNegativeButton("Cancel.", dialogClickListener).show();
        }

        // Timing: startHandler schedules the first run after 30 s, and each run reschedules itself
        // 60 s later. With no touch after t=0, r runs at 30 s, 90 s, 150 s and so on.
        handler = new Handler();
        r = new Runnable() {
            public void run() {
                System.out.println("-------------- : idle on run : ceknotif : " + AppService.isCekNotif);
                AppService.isCekNotif = true;
                AppService.isLogin = true;
                handler.postDelayed(r,60000);
            }
        };
        startHandler();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        System.out.println(id);
        // The options menu inflates no items, so this branch runs only if an item with this id is
        // selected.
        if (item.getItemId() == R.id.ivnotification) {
            Toast.makeText(getApplicationContext(), "Notification", Toast.LENGTH_SHORT).show();
       }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts unread rows in M_NOTIF whose kodeao is 'POSKO' on the branch database and stores the
     * total in iCOUNT. When offline, when no connection opens, or when no row comes back, iCOUNT
     * keeps its old value. This uses blocking JDBC, so Android requires it to run off the main
     * thread.
     */
    public void  getNOTIF() {
        try {
            if (DetectConnection.checkInternetConnection(getApplicationContext())) {
                Connection Conn = null;
                Conn = (new DBSQLConnection().openConnectionCBG(ckodecbg, null));
                if (Conn != null) {
                    String query = "SELECT COUNT(*) AS TOTAL FROM M_NOTIF " + "" +
                            "WHERE baca=0 and kodeao = 'POSKO'";
                    try (Statement stmt = Conn.createStatement();
                         ResultSet rs = stmt.executeQuery(query)) {
                        if (rs.next()) {
                            iCOUNT = rs.getInt("total");
                        }
                    } finally {
                        Conn.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including the main-thread network exception, is only printed, and
            // iCOUNT stays unchanged.
            e.printStackTrace();

        }
    }


    /**
     * Each touch or key event cancels the pending idle run, clears isCekNotif and starts a fresh
     * 30 s wait.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        stopHandler();
        AppService.isCekNotif = false;
        startHandler();
    }
    public void stopHandler() {
        handler.removeCallbacks(r);
    }
    public void startHandler() {
        handler.postDelayed(r, 30000);
    }

    /**
     * Matches by fully qualified class name against the running services that ActivityManager
     * reports.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }
    
    @Override
    public void onDestroy() {
        LoginActivity.contextOfApplication = getApplicationContext();
        // Removes the pending idle callback so r stops reposting itself after the activity is
        // gone.
        stopHandler();
        super.onDestroy();
        System.out.println("ds");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // isCekNotif is true while the activity is paused and false again in onResume.
        AppService.isCekNotif = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppService.isCekNotif = false;

    }
        /**
         * Both buttons share one listener, which tells them apart by the which argument.
         */
        private void showDialogOK (String message, DialogInterface.OnClickListener okListener ) {
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage(message)
                    .setPositiveButton("OK", okListener)
                    .setNegativeButton("Cancel", okListener)
                    .create()
                    .show();
        }

    /**
     * Returns a new instance on every call. Reuse of an attached fragment is decided by the tag
     * check in loadHomeFragment, not here. An unknown index falls back to HomeFragment2.
     */
    private Fragment getHomeFragment() {
        System.out.println("nav :" + navItemIndex);
        switch (navItemIndex) {
            case 0:{
                // home fragment
                return new HomeFragment2();
            }
            case 1: { //cs
                return new Cs2Fragment();
            }
            case 2: { //legal
                return new LegalFragment();
            }
            case 3: { //agen
                return new AgenFragment();
            }
            case 4: { //ap
                return new ApFragment();
            }

            case 5: { //kasir
                return new KasirFragment();
            }
             case 6: { //bpkb
                 // Throws if ckodebpkb is null. onCreate sets it to "1" when the intent carries no
                 // code.
                 if (ckodebpkb.equals("1")) {
                     return new BpkbFragment();
                } else {
                    return new Fragment_bpkbkeluarcab();
                }
            }       
              case 7: { //kartupiutang
                 return new KartupiutangFragment();
             }
            case 8: { //utility
                return new UtilityFragment();
            }
             case 9: { //table
                 return new TableFragment();
             }
            case 10:{
                return new Fragment_Setup();
            }
            default:
                return new HomeFragment2();
        }
    }

    /**
     * Menu check, title and drawer are updated first. If a fragment with CURRENT_TAG is already
     * attached, no transaction is made, so reselecting the current page does not rebuild it.
     */
    private void loadHomeFragment() {
        selectNavMenu();
        setToolbarTitle();
        toggleFab();
        drawer.closeDrawers();
        invalidateOptionsMenu();
        if (getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_TAG ) != null) {
            drawer.closeDrawers();
            toggleFab();
            return;
        }
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                System.out.println("01");
                // update the main content by replacing fragments
                Fragment fragment = getHomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,
                        R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                // Committing while allowing state loss avoids the exception thrown when a commit
                // comes after onSaveInstanceState. That transaction may then be lost on
                // recreation.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        // The runnable reads navItemIndex and CURRENT_TAG when it runs, not when posted. A change
        // within these 300 ms decides which fragment appears.
        mHandler.postDelayed(mPendingRunnable, 300);
    }

    private void selectNavMenu() {
        // Uses navItemIndex as a menu position, so an index past the last item throws.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
        System.out.println(navigationView.getMenu().getItem(navItemIndex));
    }

    private void setToolbarTitle() {
        getSupportActionBar().setTitle(activityTitles[navItemIndex]);
        getSupportActionBar().setSubtitle("Permata Finance Indonesia");
    }

    private void toggleFab() {
    }


    /**
     * Name and branch are lowercased and then capitalized: "BUDI SANTOSO" becomes "Budi santoso".
     * An empty stored value makes charAt(0) throw, and the catch then signs the user out.
     */
    private void loadNavHeader() {
        SharedPreferences prefs = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        try {
            if (prefs.contains("xnama")) {
                String nmuser = prefs.getString("xnama", "").toLowerCase();
                nmuser = Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
                txtName.setText(nmuser);
            }

            if (prefs.contains("xnamacbg")) {
                String nmcbguser = prefs.getString("xnamacbg", "").toLowerCase();
                nmcbguser = Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
                txtWebsite.setText(nmcbguser);
            }
        } catch (Exception e) {
            CekStatus.signOut(MainActivity.this);
        }

        // Both images come from the drawable URIs built at class load, cached on disk by Glide.
        // The profile image is cropped to a circle by CircleTransform.
        Glide.with(this).load(urlNavHeaderBg)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgNavHeaderBg);

        Glide.with(this).load(urlProfileImg)
                .crossFade()
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgProfile);
    }

    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:  navItemIndex = 0; CURRENT_TAG = TAG_HOME; AppService.isCekNotif = false; break;
                    case R.id.home:  navItemIndex = 0; CURRENT_TAG = TAG_HOME; AppService.isCekNotif = false; break;
                    case R.id.nav_csfoto:  navItemIndex = 1; CURRENT_TAG = TAG_CS; AppService.isCekNotif = false;  break;
                    case R.id.nav_legal:  navItemIndex = 2; CURRENT_TAG = TAG_LEGAL; AppService.isCekNotif = false;  break;
                    case R.id.nav_agen:  navItemIndex = 3;CURRENT_TAG = TAG_AGEN; AppService.isCekNotif = false;  break;
                    case R.id.nav_ap: navItemIndex = 4; CURRENT_TAG = TAG_AP; AppService.isCekNotif = false;  break;
                    case R.id.nav_kasir: navItemIndex = 5; CURRENT_TAG = TAG_KASIR; AppService.isCekNotif = false;  break;
                    // A code of "0" means this opening goes back to BpkbFragment. The code is
                    // reset to "1", and the empty tag differs from TAG_BPKBCAB, so an attached
                    // Fragment_bpkbkeluarcab under that tag does not block the replace.
                    case R.id.nav_bpkb: navItemIndex = 6;
                        if (ckodebpkb.equals("0")) {
                            CURRENT_TAG = "";
                            ckodebpkb ="1";
                            menuFragment ="";
                        } else {
                            CURRENT_TAG = TAG_BPKBCAB;
                        }
                        AppService.isCekNotif = false;  break;
                    case R.id.nav_kartupiutang:  navItemIndex = 7; CURRENT_TAG = TAG_KARTUPIUTANG; AppService.isCekNotif = false; break;
                    case R.id.nav_utility: navItemIndex = 8; CURRENT_TAG = TAG_UTILITY; AppService.isCekNotif = false; break;
                    case R.id.nav_table: navItemIndex = 9; CURRENT_TAG = TAG_TABLE; AppService.isCekNotif = false; break;
                    case R.id.nav_setup: navItemIndex = 10; CURRENT_TAG = TAG_SETUP; AppService.isCekNotif = false; break;
                    case R.id.nav_about_us: {
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    }
                    case R.id.nav_settings: {
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        AppService.isCekNotif = false;
                        return true;
                    }
                    // This case returns after showing the confirmation dialog, so the current page
                    // stays, and sign-out happens only on "Ya".
                    case R.id.nav_log_out: {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        alertDialogBuilder.setMessage("Log Out aplikasi ?");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                exitApp();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Tidak", null);
                        AlertDialog alertD = alertDialogBuilder.create();
                        alertD.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                        alertD.show();
                        return true;
                    }
                    // Resets the index but leaves CURRENT_TAG unchanged.
                    default:
                        navItemIndex = 0;
                        AppService.isCekNotif = false;
                        break;
                }
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);
                loadHomeFragment();
                return true;
            }
        });

        // Drawer toggle tied to the toolbar. Its overrides only call the superclass.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (shouldLoadHomeFragOnBackPress) {
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                loadHomeFragment();
                // setSelectedItemId also fires the bottom listener for action_home, which sets the
                // same index and tag and calls loadHomeFragment again.
                bottomNavigationView.setSelectedItemId(R.id.action_home);
                AppService.isCekNotif = false;
                return;
            } else {
                // Back on the home page closes the activity and sets isCekNotif to true.
                finish();
                AppService.isCekNotif = true;
            }
        } 
    }

    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
        }
    }

    /**
     * mkdir creates only the last path segment, so the parent must already exist. A false result
     * or an exception is ignored.
     */
    public static void createFolder() {
        File fDir = new File(strSDCardPathName);
        try {
            if (!fDir.exists()) {
                fDir.mkdir();
            }
        } catch (Exception e) {
        }
    }

    private void exitApp() {
        CekStatus.signOut(this);
    }

    /**
     * From Android 10 (API 29) the id is Settings.Secure.ANDROID_ID, because ordinary apps cannot
     * read the device id there. Earlier versions use TelephonyManager.getDeviceId, which needs
     * READ_PHONE_STATE. Any exception leaves "" as the result.
     */
    private String getImeiNumber() {
        final TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService( Context.TELEPHONY_SERVICE );
        String im = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                im = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                im = telephonyManager.getDeviceId();
            } else {
                im = telephonyManager.getDeviceId();
            }
        }  catch (Exception ex) {
            ex.printStackTrace();
        }
        return im;
    }
}
