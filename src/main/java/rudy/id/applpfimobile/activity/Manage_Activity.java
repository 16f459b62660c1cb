/*
 * Runs one of three screens chosen by the intent extra kodemenufab: "1" manages user ids, "2"
 * manages device IMEI records and "3" switches an open-cutoff flag, each through calls to the
 * stored procedure mp_manage. onCreate wires only that mode's views and starts CheckData, which
 * fills parallel arrays in the background and then calls ListUser or ListImei to build the lists.
 * Row taps fill the form through FormIsi or FormIsiImei, the add button clears it through
 * FormBersih or FormBersihImei, and SendData or deleteDATA write changes and reload. Shared fields
 * carry the state: isSuccess, isAdadata and pesan hold results, newData picks the save action, and
 * layar tells list from form.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.Encryption;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Each launch serves a single mode, because kodemenufab is read once in onCreate and CheckData,
 * SendData, delDATA, ListKodeao and onBackPressed all branch on that same value. Views that only
 * one mode's case looks up are never assigned in the other modes and stay null there, so code
 * added to a shared path has to check which mode it runs in before touching them.
 */
public class Manage_Activity extends AppCompatActivity {

    /**
     * Session values copied from the "mysession" preferences in onCreate; a field whose key is
     * absent keeps its default null. ckodecbg is the first argument of every mp_manage call,
     * cuserid is sent along with deletions, and clevel decides whether the IMEI recovery switch
     * can be toggled.
     */
    String ckodecbg, cuserid, clevel, ctglbayar, cnamauser, cinfo, cpromo, cnotlpcabang,
            calamatcabang, cnamacbg, cpassword;
    private Criteria criteria;
    private String provider;
    private LocationManager locationManager;
    Location location;
    double lat, lng;
    protected Cursor cursor;
    DataHelper dbcenter;
    /**
     * progressDialog2 is created afresh by ShowProgressBar2 for each deletion and dismissed in
     * deleteDATA.onPostExecute, so it is only valid between those two calls.
     */
    ProgressDialog progressDialog, progressDialog2;

    /**
     * Written by CheckData.doInBackground and by delDATA on a worker thread, then read in
     * onPostExecute on the UI thread; AsyncTask runs onPostExecute only after doInBackground has
     * returned, which orders those accesses. isAdadata means the last load returned rows (modes
     * "1" and "2") or a non-null cutoff date (mode "3"). SendData declares its own isSuccess, so
     * saving never changes this one.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * Receives pesan at the end of each background run and is returned as that task's result,
     * which the matching onPostExecute shows as a toast.
     */
    String z = "";
    /**
     * Status text, set from the "pesan" column that mp_manage returns or to a local error text.
     * CheckData and SendData reset it to "" before working, and their onPostExecute shows no toast
     * for an empty result.
     */
    String pesan = "";
    /**
     * sUSERID and sIMEI hold the key of the row picked for deletion and are set in the list click
     * handlers before deleteDATA starts; delDATA uses sUSERID in mode "1" and sIMEI otherwise.
     * sHR06 gates the Hapus choice in every list menu: only "Y" opens the delete confirmation.
     */
    String sUSERID, sIMEI, sHR06;
    /**
     * Mode code from the intent, "1", "2" or "3"; none of the switches on it has a branch for any
     * other value.
     */
    String kodemenufab;
    /**
     * flagopencutoff is read from the "opencutoff" column in mode "3" and keeps "T" until a row
     * arrives; CheckData.onPostExecute turns the switch on only when it equals "Y".
     */
    String flagopencutoff = "T", kodeflagaktifimei = "";
    /**
     * Set true by FormBersih and FormBersihImei and false by FormIsi and FormIsiImei. SendData
     * sends action code 'e' (users) or 'c' (IMEI) when it is true and 'f' or 'd' when it is false,
     * so every path that opens the form must set it.
     */
    boolean newData;

    /**
     * 0 while the list is showing, 1 while the entry form is showing. onBackPressed returns from
     * the form to the list on 1 and finishes the activity on 0; mode "3" never sets it to 1, so
     * back always leaves that screen.
     */
    int layar = 0;

    /////////////////////////////////////////////////////////////////////////////////shimmer animation
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Loading indicator used only by mode "3"; modes "1" and "2" show the shimmer card instead.
     */
    private AVLoadingIndicatorView avi;//loading animation
    String ckodecbgposko, ckodecbgpossales, ckodeposko;

    /**
     * Filtered copies rebuilt on each search. svnama is written both by ListUser's filter and by
     * all three ListKode pickers, and svkode by the pickers; each click listener reads these
     * fields by position, so they hold whatever the last search wrote.
     */
    String[] svuserid, svkode, svnourut, svnourutimei, svuseridimei, svnama, svlevel, svkodecbgposko, svkodecbgpossales,
            svkodeaktif, svkodeao, svpassword, svimei, svkodeaktifimei, svkoderecoveryimei, svnamaimei, svkodeaoimei, svdeptimei, svdebmanual,
            svnamacbgposko, svnamacbgpossales;

    int[] svImg;
    //----untuk LISTVIEW
    ListAdapter1 lAdapterUser, lAdapterImei;
    /**
     * Lists for modes "1" and "2"; every ListUser or ListImei call gives them a new ListAdapter1
     * and a new item-click listener, replacing the previous ones.
     */
    ListView lViewUser, lViewImei;
    /**
     * swipeRefreshLayout and swipeRefreshLayoutimei reload the user or IMEI list.
     * swipeRefreshLayout1 stays disabled until a load fails, when CheckData.onPostExecute enables
     * it and attaches a listener that retries the load.
     */
    SwipeRefreshLayout swipeRefreshLayout, swipeRefreshLayoutimei, swipeRefreshLayout1;
    /**
     * Card holding the shimmer placeholder, shown while CheckData loads in modes "1" and "2" and
     * hidden again in its onPostExecute.
     */
    CardView cvshimmer;
    /**
     * Row texts passed to ListAdapter1, one entry per shown row: title is the user id, desc the
     * name, desc2 a summary line. pilUser is sized in CheckData.onPostExecute and must exist
     * before ListUser("") writes into it; nourutUser holds the running numbers "1", "2", ... from
     * the last load.
     */
    String[] titleArrUser, descArrUser, descArr2User, pilUser, nourutUser;
    /**
     * Same layout as the user arrays, for IMEI rows; pilImei must likewise be sized in
     * CheckData.onPostExecute before ListImei("") runs.
     */
    String[] titleArrImei, descArrImei, descArr2Imei, pilImei, nourutImei;
    //---- untuk POPUP DIALOG
    AlertDialog alertDialogPopUp;

    //------------------------------------------------------------- MANAGE USER
    CardView cvmanageuser, cvmanageimei, cvparametercutoff;
    RadioGroup rgkodelevel, rgkodedept;
    RadioButton rbmanager, rbsupervisor, rbstaff, rbmkt, rbfin;
    /**
     * The code fields etkodeao, etkodecbgposko, etkodecbgpossales and etkodeaoimei are filled by
     * the pickers with "code - name" text, and the save handlers cut the code back out by position
     * with substring.
     */
    EditText etuserid, etpassword, etkodeao, etnama, etkodecbgposko, etkodecbgpossales, etuseridimei, etimei, etkodeaoimei, etnamaimei;
    Switch swkodeaktif, swdebaktif, swkodeaktifimei, swkoderecoveryimei;
    LinearLayout llmanageuser, llmanageuserdata, llmanageimei, llmanageimeidata, llopencutoff;
    Button btnsimpan, btnsimpanmanageuser, btnsimpanmanageimei, btnsimpanopencutoff;
    Switch svopencutoff;
    /**
     * Parallel arrays from the last user load that returned rows: index i of each belongs to the
     * same row and every one has the length of arrUser. arrUserNamaUser holds the "userid nama"
     * strings that ListUser searches, and the arrkdnama arrays hold the display text put into the
     * form's code fields.
     */
    String[] arrUser, arrUserNamaUser, arrpasswordUser, arrkodeaoUser, arrnamaUser, arrkodecabUser, arrkodeposkoUser, arrkdnamaao,
            arrkdnamaposkoUser, arrkdnamapossalesUser, arrkodeflagUser, arrilevelUser, arrdebmanual;
    int[] imgUser, imgUserSV;
    /**
     * AO picker source, reloaded by both mode "1" and mode "2". arrKodeaoNamaao entries read "kdao
     * - Keterangan", which ListKodeao splits by character position when filtering.
     */
    String[] arrKodeao, arrNamaao, arrKodeaoNamaao, arrkodeCari;
    int[] imgAo, imgAoImei;
    //FLOATING ACTION BUTTON
    FloatingActionButton fabTambahData, fabTambahDataImei;

    //----------------------------------------------------------------- MANAGE IMEI
    String[] arrImei, arruseridImei, arrnamaImei, arrkodeaoImei, arrdeptImei, arrkodeflagImei,
            arrkoderecoveryImei, arrkdnamaaoImei, arrImeiNamaImei;
    /**
     * imgImei carries one icon id per IMEI row, parallel to arrImei and the other IMEI arrays
     * declared just above.
     */
    int[] imgImei, imgImeiSV;
    //POPUP SEARCH DIALOG
    private View popupSearchDialogView = null;
    ListAdapter_simple lAdapterCariKode;
    /**
     * Belongs to the currently open picker and is reassigned every time a picker opens; the three
     * ListKode methods put their adapter into it and take the adapter context from
     * popupSearchDialogView, which is inflated just before.
     */
    ListView lViewCarikode;
    SearchView svcariuser, svcariimei;
    /**
     * Picker sources for the two branch code fields, loaded only in mode "1". The arrays ending in
     * Nama hold "code - Keterangan" strings that the picker filters split by position.
     */
    String[] arrKodecbgposko, arrNamacbgposko, arrKodecbgposkoNama, arrKodecbgpossales,
            arrNamacbgpossales, arrKodecbgpossalesNama;
    int[] imgCbgposko, imgCbgpossales;
    //---- untuk menyimpan kodecari
    String[] arrkodeaonamaCari, arrkodecbgposkonamaCari, arrkodecbgpossalesnamaCari,
            arrkodeaoCariid, arrkodecbgposkoCariid, arrkodecbgpossalesCariid;

    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Used in both directions: the user save handler sends the output of encryptAndEncode, and
     * CheckData turns each stored PASSWORD back into text with decodeAndDecrypt so FormIsi can
     * show it.
     */
    Encryption encrypt = new Encryption();
    /**
     * kodeflagopencutoff carries the switch state, "Y" or "T", from the cutoff save button to
     * SendData case "3", which reads the field rather than a task parameter.
     */
    String kodeflagopencutoff = "", kodeflagaktif = "";

    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Numbers the rows; because the pattern groups digits, row 1000 becomes "1,000" under a locale
     * whose grouping separator is a comma.
     */
    DecimalFormat intFormat = new DecimalFormat("###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    //-----------------------------------------------------------------ini untuk toolbar progress bar yang muncul idle
    ProgressBar toolbarprogress;
    /**
     * Background picture shown when a load finds nothing to list or fails, and hidden whenever
     * content is displayed.
     */
    ImageView bgImageutama;
    String debaktif = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must come first; everything after it sets up state and views that the
        // background tasks started here will read.
        super.onCreate(savedInstanceState);

        // Reads the login session; each value below is copied only if its key exists, so a missing
        // key leaves the field null rather than "".
        SharedPreferences sharedpreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        if (sharedpreferences.contains("xuserid")) {
            cuserid = sharedpreferences.getString("xuserid", "");
        }

        if (sharedpreferences.contains("xpassword")) {
            cpassword = sharedpreferences.getString("xpassword", "");
        }

        if (sharedpreferences.contains("xkodecbg")) {
            ckodecbg = sharedpreferences.getString("xkodecbg", "");
        }

        if (sharedpreferences.contains("xnamacbg")) {
            cnamacbg = sharedpreferences.getString("xnamacbg", "");
        }

        if (sharedpreferences.contains("xlevel")) {
            clevel = sharedpreferences.getString("xlevel", "");
        }

        //------untuk ngecek apakah USER menggunakan fasilitas HAPUS DATA
        sHR06 = "T";

        // sHR06 starts as "T" so deletion stays blocked unless the lookup says otherwise: if
        // getFIELDSTR2 throws, the "T" set just before survives, and a null or empty answer is
        // mapped back to "T".
        try {
            sHR06 = fnc.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_06", ckodecbg);
            if (sHR06 == null || sHR06.equals("")) {
                sHR06 = "T";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must come before every findViewById below. The layout carries the views of all three
        // modes; only the chosen mode's case looks its own views up.
        setContentView(R.layout.activity_manage);
        // The home-up arrow enabled here is handled by onOptionsItemSelected, which routes it to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Title and loader style come from the launching intent; a missing extra simply leaves the
        // title or indicator unset.
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);

        String indicator = getIntent().getStringExtra("indicator");
        // The indicator name from the intent is applied, then the view is hidden until CheckData
        // shows it in mode "3".
        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);//loading animation
        avi.hide();
        avi.setVisibility(View.GONE);

        bgImageutama = findViewById(R.id.bgImageutama);

        // Read before the switch that builds the screen; all later branching, including in the
        // background tasks, compares this same field.
        kodemenufab = getIntent().getStringExtra("kodemenufab");

        cvmanageuser = findViewById(R.id.cvmanageuser);
        cvmanageimei = findViewById(R.id.cvmanageimei);
        cvparametercutoff = findViewById(R.id.cvparametercutoff);

        // Retry layout: disabled at start and enabled by CheckData.onPostExecute only after a
        // failed load, when it gets a listener that starts a new CheckData.
        swipeRefreshLayout1 = findViewById(R.id.swipeRefreshLayout1);
        swipeRefreshLayout1.setEnabled(false);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayoutimei = findViewById(R.id.swipeRefreshLayoutimei);

        //---untuk shimmer animation
        cvshimmer = findViewById(R.id.cvshimmer);
        // Shimmer and toolbar progress become visible right away so the screen shows a loading
        // state before CheckData.onPreExecute runs.
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = findViewById(R.id.toolbarprogress);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        toolbarprogress.setVisibility(View.VISIBLE);

        // Created once and executed in modes "1" and "2"; mode "3" starts its own cd2 instead. An
        // AsyncTask instance can run only once, which is why every refresh and reload below builds
        // a new CheckData.
        CheckData cd = new CheckData();
        switch (kodemenufab) {
            case "1": //Manage User
                // Mode "1": user list plus entry form. llmanageuser (list) and llmanageuserdata
                // (form) are looked up first because CheckData.onPreExecute hides both and the
                // refresh listener checks the form's visibility.
                getSupportActionBar().setSubtitle("Pengaturan User ID");
                llmanageuser = findViewById(R.id.llmanageuser);
                llmanageuserdata = findViewById(R.id.llmanageuserdata);

                // Pull-to-refresh reloads only while the form is hidden, so a pull cannot start a
                // reload, which hides the form, while an entry is being edited.
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if (llmanageuserdata.getVisibility() == View.GONE) {
                            CheckData cd = new CheckData();
                            cd.execute(kodemenufab);
                        }
                    }
                });

                //---untuk listview user
                lViewUser = findViewById(R.id.itemListUser);
                lViewUser.setOnScrollListener(new AbsListView.OnScrollListener() {
                    // Last state passed to setEnabled, so the refresh layout is touched only when
                    // the state actually changes instead of on every scroll callback.
                    private boolean scrollEnabled;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Example: with the first row partly scrolled off, firstVisibleItem is 0
                        // but getTop() is negative, say -12, so enable is false and a downward
                        // pull scrolls the list back up instead of refreshing.
                        int topRowVerticalPosition = 0;
                        if (lViewUser != null && lViewUser.getChildCount() != 0) {
                            // offset of the first visible row
                            topRowVerticalPosition = lViewUser.getChildAt(0).getTop();
                        }
                        // refresh is only allowed when the list is scrolled to the top
                        boolean enable = firstVisibleItem == 0 && topRowVerticalPosition >= 0;
                        if (swipeRefreshLayout != null && scrollEnabled != enable) {
                            swipeRefreshLayout.setEnabled(enable);
                            scrollEnabled = enable;
                        }
                    }
                });
                // Started only after llmanageuser and llmanageuserdata are set, since onPreExecute
                // hides them. onPostExecute runs on the UI thread and so only after onCreate
                // returns, which is why the form fields and buttons looked up further down are
                // ready when it needs them.
                cd.execute(kodemenufab);

                //-------------------------------------------------------------- untuk mencari User
                svcariuser = findViewById(R.id.svcariuser);
                // Empty text shows the full list and anything else filters it; returning false
                // leaves SearchView's default handling in place.
                svcariuser.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        ListUser(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (newText.length() < 1) {
                            ListUser("");
                        } else {
                            ListUser(newText);
                        }
                        return false;
                    }
                });

                // The list is shown first; layar turns 1 only when a form opens.
                layar = 0;
                //----------------------------------------------------------------- untuk form data
                etuserid = findViewById(R.id.etuserid);
                // setFilters replaces the view's whole filter array, so AllCaps is the only input
                // filter left on this field.
                etuserid.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                // Plain text password; FormIsi puts the decrypted stored value back here when a
                // row is edited, and save requires at least 4 characters.
                etpassword = findViewById(R.id.etpassword);

                etnama = findViewById(R.id.etnama);
                etnama.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

                etkodeao = findViewById(R.id.etkodeao);
                // A tap opens the AO picker instead of typing. The listener acts on ACTION_UP and
                // returns true for every event, so the EditText's own touch handling never runs
                // and its text changes only through the picker or the form methods.
                etkodeao.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // setShowSoftInputOnFocus exists from API 21 (LOLLIPOP); older devices
                            // get setTextIsSelectable as the fallback for keeping the keyboard
                            // away.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                etkodeao.setShowSoftInputOnFocus(false);
                            } else {
                                etkodeao.setTextIsSelectable(true);
                            }

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Manage_Activity.this);
                            alertDialogBuilder.setCancelable(true);
                            LayoutInflater layoutInflater = LayoutInflater.from(Manage_Activity.this);

                            //get the view from existing layout
                            popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                            // The close label, list and search box belong to the view inflated
                            // just above; lViewCarikode and popupSearchDialogView must both point
                            // at this dialog before ListKodeao runs, because it fills that list
                            // using that view's context.
                            TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                            lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                            SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                            //set it to the alert dialog builder
                            alertDialogBuilder.setView(popupSearchDialogView);

                            //show the popup Dialog
                            alertDialogPopUp = alertDialogBuilder.create();
                            // The animation style is set on the window before show() so the
                            // opening animation uses it.
                            alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                            alertDialogPopUp.show();

                            // Opens with the full AO list loaded by the last CheckData run; typing
                            // in the picker's own search box narrows it through the same method.
                            ListKodeao("");

                            tvclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogPopUp.dismiss();
                                }
                            });

                            svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    ListKodeao(query);
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    if (newText.length() < 1) {
                                        ListKodeao("");
                                    } else {
                                        ListKodeao(newText);
                                    }
                                    return false;
                                }
                            });
                        }

                        return true;
                    }
                });

                etkodecbgposko = findViewById(R.id.etkodecbgposko);
                // Same picker pattern as the AO field, fed by ListKodeCbgposko; a pick writes
                // "code - name" text here and, unlike the AO picker, leaves etnama unchanged.
                etkodecbgposko.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                etkodecbgposko.setShowSoftInputOnFocus(false);
                            } else {
                                etkodecbgposko.setTextIsSelectable(true);
                            }

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Manage_Activity.this);
                            alertDialogBuilder.setCancelable(true);
                            LayoutInflater layoutInflater = LayoutInflater.from(Manage_Activity.this);

                            //get the view from existing layout
                            popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                            TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                            lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                            SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                            //set it to the alert dialog builder
                            alertDialogBuilder.setView(popupSearchDialogView);

                            //show the popup Dialog
                            alertDialogPopUp = alertDialogBuilder.create();
                            alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                            alertDialogPopUp.show();

                            ListKodeCbgposko("");

                            tvclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogPopUp.dismiss();
                                }
                            });

                            svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    ListKodeCbgposko(query);
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    if (newText.length() < 1) {
                                        ListKodeCbgposko("");
                                    } else {
                                        ListKodeCbgposko(newText);
                                    }
                                    return false;
                                }
                            });
                        }

                        return true;
                    }
                });


                etkodecbgpossales = findViewById(R.id.etkodecbgpossales);
                // Same picker pattern again, fed by ListKodeCbgpossales; the save handler later
                // keeps only the first three characters of the picked text.
                etkodecbgpossales.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                etkodecbgpossales.setShowSoftInputOnFocus(false);
                            } else {
                                etkodecbgpossales.setTextIsSelectable(true);
                            }

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Manage_Activity.this);
                            alertDialogBuilder.setCancelable(true);
                            LayoutInflater layoutInflater = LayoutInflater.from(Manage_Activity.this);

                            //get the view from existing layout
                            popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                            TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                            lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                            SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                            //set it to the alert dialog builder
                            alertDialogBuilder.setView(popupSearchDialogView);

                            //show the popup Dialog
                            alertDialogPopUp = alertDialogBuilder.create();
                            alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                            alertDialogPopUp.show();

                            ListKodeCbgpossales("");

                            tvclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogPopUp.dismiss();
                                }
                            });

                            svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    ListKodeCbgpossales(query);
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    if (newText.length() < 1) {
                                        ListKodeCbgpossales("");
                                    } else {
                                        ListKodeCbgpossales(newText);
                                    }
                                    return false;
                                }
                            });
                        }

                        return true;
                    }
                });
                //--------------------------------------------------------------------------------------
                //FLOATING ACTION BUTTON
                fabTambahData = findViewById(R.id.fabTambahData);
                // Three-quarters opacity keeps list rows behind the button partly visible.
                fabTambahData.setAlpha((float) 0.75);
                fabTambahData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens an empty form for a new user. Refresh is disabled while the form
                        // is open, and the user id field is enabled here because FormIsi locks it
                        // when an existing user is edited.
                        llmanageuser.setVisibility(View.GONE);
                        llmanageuserdata.setVisibility(View.VISIBLE);

                        FormBersih();
                        layar = 1;
                        newData = true;
                        swipeRefreshLayout.setEnabled(false);
                        etuserid.setEnabled(true);
                    }
                });


                //------------------------------------------------------------------------------------ basis radiogroup
                rgkodelevel = findViewById(R.id.rgkodelevel);
                rbmanager = findViewById(R.id.rbmanager);
                rbsupervisor = findViewById(R.id.rbsupervisor);
                rbstaff = findViewById(R.id.rbstaff);
                // Staff is the default level for new users, matching what FormBersih restores.
                rbstaff.setChecked(true);

                swkodeaktif = findViewById(R.id.swkodeaktif);
                // The switch label is rewritten only here, when the checked state changes, so it
                // shows the current state in words next to the switch.
                swkodeaktif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            swkodeaktif.setText(Html.fromHtml("<b>Aktif User</b> <br /><i>Status Aktif User : Aktif</i>"));
                        } else {
                            swkodeaktif.setText(Html.fromHtml("<b>Aktif User</b> <br /><i>Status Aktif User : Non Aktif</i>"));
                        }
                    }
                });

                swdebaktif = findViewById(R.id.swdebaktif);

                swdebaktif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            swdebaktif.setText(Html.fromHtml("<b>Debitur Manual</b> <br /><i>Status Debitur manual : Y</i>"));
                        } else {
                            swdebaktif.setText(Html.fromHtml("<b>Debitur Manual</b> <br /><i>Status Debitur manual : T</i>"));
                        }
                    }
                });

                btnsimpanmanageuser = findViewById(R.id.btnsimpanmanageuser);

                btnsimpanmanageuser.setVisibility(View.VISIBLE);

                // Checks run in order: user id present, password present, password at least 4
                // characters, then name and both branch codes. The first failing check shows its
                // toast and nothing is sent, and the AO code is the only field allowed to stay
                // empty.
                btnsimpanmanageuser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (etuserid.getText().toString().equals("")) {
                                Toast.makeText(Manage_Activity.this, "Userid tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                            } else if (etpassword.getText().toString().equals("")) {
                                Toast.makeText(Manage_Activity.this, "Password tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                            } else if (etpassword.getText().toString().length() < 4) {
                                Toast.makeText(Manage_Activity.this, "Password minimal 4 digit!", Toast.LENGTH_SHORT).show();
                            } else {
                                String useridTXT = etuserid.getText().toString();
                                String passwordTXT = etpassword.getText().toString();
                                String namaTXT = etnama.getText().toString();
                                String kodeaoTXT = "", levelTXT, kodecbgposkoTXT, kodecbgpossalesTXT, aktifTXT, kodedebmanualTXT;
                                if (etkodeao.getText().toString().equals("")) {
                                    kodeaoTXT = "";
                                } else {
                                    // The field holds picker text "code - name", so the first five
                                    // characters are the code: "AB123 - NORTH" gives "AB123".
                                    kodeaoTXT = etkodeao.getText().toString().substring(0, 5);
                                }
                                if (etnama.getText().toString().equals("")) {
                                    Toast.makeText(Manage_Activity.this, "Nama tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                } else if (etkodecbgposko.getText().toString().equals("")) {
                                    Toast.makeText(Manage_Activity.this, "Cab/Posko tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                } else if (etkodecbgpossales.getText().toString().equals("")) {
                                    Toast.makeText(Manage_Activity.this, "Posko/Possales tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // These codes are three characters long: "K01 - NORTH" gives
                                    // "K01".
                                    kodecbgposkoTXT = etkodecbgposko.getText().toString().substring(0, 3);
                                    kodecbgpossalesTXT = etkodecbgpossales.getText().toString().substring(0, 3);

                                    // The level comes from the position of the checked button
                                    // inside rgkodelevel, not from its id: child 0 maps to "2", 1
                                    // to "3", 2 to "4", and anything else falls back to "4".
                                    // Reordering or adding children in the layout changes the
                                    // saved level.
                                    int radioButtonID = rgkodelevel.getCheckedRadioButtonId();
                                    View radioButton = rgkodelevel.findViewById(radioButtonID);
                                    int idx = rgkodelevel.indexOfChild(radioButton);
                                    switch (idx) {
                                        case 0://MANAGER
                                            levelTXT = "2";
                                            break;
                                        case 1://SPV
                                            levelTXT = "3";
                                            break;
                                        case 2://STAFF
                                            levelTXT = "4";
                                            break;
                                        default:
                                            levelTXT = "4";
                                            break;
                                    }

                                    // Both switches are sent as "Y" or "T", the same values
                                    // FormIsi tests for when loading a row.
                                    if (swkodeaktif.isChecked()) {
                                        aktifTXT = "Y";
                                    } else {
                                        aktifTXT = "T";
                                    }

                                    if (swdebaktif.isChecked()) {
                                        kodedebmanualTXT = "Y";
                                    } else {
                                        kodedebmanualTXT = "T";
                                    }

                                    // Only the encoded form of the password is passed on to
                                    // SendData.
                                    String passwordEnkripsi = encrypt.encryptAndEncode(passwordTXT);

                                    // Argument order must match SendData case "1", which reads
                                    // params[1] to params[9] as user id, encoded password, AO
                                    // code, name, level, the two branch codes, the active flag and
                                    // kodedebmanualTXT.
                                    SendData sndDATA = new SendData();
                                    sndDATA.execute(kodemenufab, useridTXT, passwordEnkripsi, kodeaoTXT, namaTXT, levelTXT, kodecbgposkoTXT,
                                            kodecbgpossalesTXT, aktifTXT, kodedebmanualTXT);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// MANAGE IMEI
            case "2": //Manage Imei
                // Mode "2": IMEI list plus entry form, wired the same way as mode "1" with the
                // IMEI views.
                getSupportActionBar().setSubtitle("Pengaturan Imei Device");

                llmanageimei = findViewById(R.id.llmanageimei);
                llmanageimeidata = findViewById(R.id.llmanageimeidata);

                // Reloads only while the IMEI form is hidden, for the same reason as the user
                // list.
                swipeRefreshLayoutimei.setEnabled(true);
                swipeRefreshLayoutimei.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if (llmanageimeidata.getVisibility() == View.GONE) {
                            CheckData cd = new CheckData();
                            cd.execute(kodemenufab);
                        }
                    }
                });

                //---untuk listview Imei
                lViewImei = findViewById(R.id.itemListImei);
                lViewImei.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private boolean scrollEnabled;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        int topRowVerticalPosition = 0;
                        if (lViewImei != null && lViewImei.getChildCount() != 0) {
                            // offset of the first visible row
                            topRowVerticalPosition = lViewImei.getChildAt(0).getTop();
                        }
                        // refresh is only allowed when the list is scrolled to the top
                        boolean enable = firstVisibleItem == 0 && topRowVerticalPosition >= 0;
                        if (swipeRefreshLayoutimei != null && scrollEnabled != enable) {
                            swipeRefreshLayoutimei.setEnabled(enable);
                            scrollEnabled = enable;
                        }
                    }
                });
                // Same timing as mode "1": llmanageimei and llmanageimeidata are set before
                // onPreExecute hides them.
                cd.execute(kodemenufab);

                //-------------------------------------------------------------- untuk mencari Imei
                svcariimei = findViewById(R.id.svcariimei);
                // Same search behaviour as the user list, matched against the "stringcari" text
                // loaded for each IMEI row.
                svcariimei.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        ListImei(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (newText.length() < 1) {
                            ListImei("");
                        } else {
                            ListImei(newText);
                        }
                        return false;
                    }
                });

                layar = 0;
                //----------------------------------------------------------------- untuk form data imei
                etimei = findViewById(R.id.etimei);
                // AllCaps replaces any other filter on the IMEI field; the save handler requires
                // at least 10 characters.
                etimei.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

                etnamaimei = findViewById(R.id.etnamaimei);
                etnamaimei.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

                etkodeaoimei = findViewById(R.id.etkodeaoimei);
                // Same AO picker as the user form; ListKodeao sees kodemenufab "2" and writes the
                // pick into etkodeaoimei and etnamaimei instead.
                etkodeaoimei.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                etkodeaoimei.setShowSoftInputOnFocus(false);
                            } else {
                                etkodeaoimei.setTextIsSelectable(true);
                            }

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Manage_Activity.this);
                            alertDialogBuilder.setCancelable(true);
                            LayoutInflater layoutInflater = LayoutInflater.from(Manage_Activity.this);

                            //get the view from existing layout
                            popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                            TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                            lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                            SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                            //set it to the alert dialog builder
                            alertDialogBuilder.setView(popupSearchDialogView);

                            //show the popup Dialog
                            alertDialogPopUp = alertDialogBuilder.create();
                            alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                            alertDialogPopUp.show();

                            ListKodeao("");

                            tvclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogPopUp.dismiss();
                                }
                            });

                            svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    ListKodeao(query);
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    if (newText.length() < 1) {
                                        ListKodeao("");
                                    } else {
                                        ListKodeao(newText);
                                    }
                                    return false;
                                }
                            });
                        }

                        return true;
                    }
                });


                etuseridimei = findViewById(R.id.etuseridimei);
                etuseridimei.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

                //--------------------------------------------------------------------------------------
                //FLOATING ACTION BUTTON
                fabTambahDataImei = findViewById(R.id.fabTambahDataImei);
                fabTambahDataImei.setAlpha((float) 0.75);
                // Opens an empty IMEI form; the IMEI field is re-enabled because FormIsiImei locks
                // it when an existing record is edited.
                fabTambahDataImei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llmanageimei.setVisibility(View.GONE);
                        llmanageimeidata.setVisibility(View.VISIBLE);

                        FormBersihImei();
                        layar = 1;
                        newData = true;
                        swipeRefreshLayoutimei.setEnabled(false);
                        etimei.setEnabled(true);
                    }
                });

                //------------------------------------------------------------------------------------ basis radiogroup
                rgkodedept = findViewById(R.id.rgkodedept);
                rbmkt = findViewById(R.id.rbmkt);
                rbfin = findViewById(R.id.rbfin);
                // MKT is the default department, as FormBersihImei also restores.
                rbmkt.setChecked(true);

                swkodeaktifimei = findViewById(R.id.swkodeaktifimei);
                swkodeaktifimei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            swkodeaktifimei.setText(Html.fromHtml("<b>Aktif Imei</b> <br /><i>Status Aktif Imei : Aktif</i>"));
                        } else {
                            swkodeaktifimei.setText(Html.fromHtml("<b>Aktif Imei</b> <br /><i>Status Aktif Imei : Non Aktif</i>"));
                        }
                    }
                });

                swkoderecoveryimei = findViewById(R.id.swkoderecoveryimei);

                // Only session levels "0", "1" and "2" may toggle the recovery switch; for other
                // levels it is shown in edit mode but stays disabled.
                if (clevel.equals("1") || clevel.equals("0") || clevel.equals("2")) {
                    swkoderecoveryimei.setEnabled(true);
                } else {
                    swkoderecoveryimei.setEnabled(false);
                }


                swkoderecoveryimei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            swkoderecoveryimei.setText(Html.fromHtml("<b>RegApp Imei</b> <br /><i>Status RegApp Imei : Aktif</i>"));
                        } else {
                            swkoderecoveryimei.setText(Html.fromHtml("<b>RegApp Imei</b> <br /><i>Status RegApp Imei : Non Aktif</i>"));
                        }
                    }
                });

                btnsimpanmanageimei = findViewById(R.id.btnsimpanmanageimei);

                btnsimpanmanageimei.setVisibility(View.VISIBLE);


                // Checks run in order: IMEI present and at least 10 characters, AO code for MKT,
                // name, user id for FIN. So an MKT entry may be saved with an empty user id and a
                // FIN entry with an empty AO code.
                btnsimpanmanageimei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (etimei.getText().toString().equals("")) {
                                Toast.makeText(Manage_Activity.this, "Imei tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                            } else if (etimei.getText().toString().length() < 10) {
                                Toast.makeText(Manage_Activity.this, "Imei minimal 10 digit!", Toast.LENGTH_SHORT).show();
                            } else {
                                int radioButtonID = rgkodedept.getCheckedRadioButtonId();
                                View radioButton = rgkodedept.findViewById(radioButtonID);
                                // Department from the checked button's position: child 0 is "MKT",
                                // child 1 "FIN", anything else "MKT".
                                int idx = rgkodedept.indexOfChild(radioButton);
                                String kodedept = "", useridTXT = "", kodeaoTXT = "", kodeaktifimei = "",
                                        imeiTXT, namaTXT, koderecoveryimeiTXT;
                                switch (idx) {
                                    case 0://MKT
                                        kodedept = "MKT";
                                        break;
                                    case 1://FIN
                                        kodedept = "FIN";
                                        break;
                                    default:
                                        kodedept = "MKT";
                                        break;
                                }

                                if (kodedept.equals("MKT") && etkodeaoimei.getText().toString().equals("")) {
                                    Toast.makeText(Manage_Activity.this, "(MKT) kodeao tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (etkodeaoimei.getText().toString().equals("")) {
                                        kodeaoTXT = "";
                                    } else {
                                        // Five-character AO code cut from the picker text, as in
                                        // the user form: "AB123 - NORTH" gives "AB123".
                                        kodeaoTXT = etkodeaoimei.getText().toString().substring(0, 5);
                                    }
                                    if (etnamaimei.getText().toString().equals("")) {
                                        Toast.makeText(Manage_Activity.this, "Nama tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        namaTXT = etnamaimei.getText().toString();
                                        if (kodedept.equals("FIN") && etuseridimei.getText().toString().equals("")) {
                                            Toast.makeText(Manage_Activity.this, "(FIN) userid tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            useridTXT = etuseridimei.getText().toString();
                                            imeiTXT = etimei.getText().toString();
                                            if (swkodeaktifimei.isChecked()) {
                                                kodeaktifimei = "Y";
                                            } else {
                                                kodeaktifimei = "T";
                                            }

                                            if (swkoderecoveryimei.isChecked()) {
                                                koderecoveryimeiTXT = "Y";
                                            } else {
                                                koderecoveryimeiTXT = "T";
                                            }

                                            SendData sndDATA = new SendData();
                                            // Argument order must match SendData case "2": IMEI,
                                            // AO code, name, user id, department, active flag,
                                            // recovery flag.
                                            sndDATA.execute(kodemenufab, imeiTXT, kodeaoTXT, namaTXT, useridTXT, kodedept,
                                                    kodeaktifimei, koderecoveryimeiTXT);
                                        }
                                    }
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;

            /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// MANAGE Pengaturan Cutoff
            case "3":
                // Mode "3": a single switch and a save button inside cvparametercutoff, with no
                // list and no form.
                getSupportActionBar().setSubtitle("Pengaturan Tanggal Open Cutoff");
                cvparametercutoff.setVisibility(View.VISIBLE);
                llopencutoff = findViewById(R.id.llopencutoff);
                bgImageutama.setVisibility(View.GONE);

                // Same view id as btnsimpanopencutoff below, so both fields refer to one button;
                // only btnsimpanopencutoff gets the click listener.
                btnsimpan = findViewById(R.id.btnsimpanopencutoff);

                // A new instance because cd is created above but left unexecuted in this mode.
                // svopencutoff and the save button are looked up after execute, which works
                // because onPostExecute can only run once onCreate has returned.
                CheckData cd2 = new CheckData();
                cd2.execute(kodemenufab);

                svopencutoff = findViewById(R.id.swopencutoff);
                svopencutoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            svopencutoff.setText(Html.fromHtml("<b>OPEN CUTOFF</b> <br /><i>Parameter Open Cutoff : Ya</i>"));
                        } else {
                            svopencutoff.setText(Html.fromHtml("<b>OPEN CUTOFF</b> <br /><i>Parameter Open Cutoff : Tidak</i>"));
                        }
                    }
                });
                // Texts drawn on the switch itself; the longer label beside it comes from the
                // listener above and from CheckData.onPostExecute.
                svopencutoff.setTextOn("Ya");
                svopencutoff.setTextOff("Tidak");
                //-------------------------------------------- btnsimpan
                btnsimpanopencutoff = findViewById(R.id.btnsimpanopencutoff);
                btnsimpanopencutoff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag goes into a field rather than the execute arguments; SendData
                        // case "3" reads kodeflagopencutoff and receives only the mode code as a
                        // parameter.
                        if (svopencutoff.isChecked()) {
                            kodeflagopencutoff = "Y";
                        } else {
                            kodeflagopencutoff = "T";
                        }

                        SendData sndDATA = new SendData();
                        sndDATA.execute(kodemenufab);
                    }
                });
                break;
        }

        // Finds the first Toolbar in the window's view tree, then sizes its child 0 at 20dp and
        // its child 2 at 14dp, casting both to TextView, so those two children must be TextViews
        // in the toolbar this layout produces.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
    }

    //------------------------------------------------------------------------------------------ Form Bersih MANAGE USER
    private void FormBersih() {
        // Resets every user-form field to new-entry defaults (staff level, active switch on,
        // swdebaktif off), shows the form and marks the next save as new by setting newData.
        etuserid.setText("");
        etpassword.setText("");
        etkodeao.setText("");
        etnama.setText("");
        etkodecbgposko.setText("");
        etkodecbgpossales.setText("");
        rbstaff.setChecked(true);
        swkodeaktif.setChecked(true);
        swdebaktif.setChecked(false);


        llmanageuser.setVisibility(View.GONE);
        llmanageuserdata.setVisibility(View.VISIBLE);
        layar = 1;
        newData = true;
    }

    //-------------------------------------------------------------------------------------------- Form Isi MANAGER USER
    private void FormIsi(int posisi) {

        // posisi is an index into the full user arrays from the last load, never a filtered list
        // position; filtered taps translate their position through idxUser before calling this.
        etuserid.setText(arrUser[posisi]);
        // The password arrives already decrypted by CheckData, or as "" if decryption failed for
        // that row.
        etpassword.setText(arrpasswordUser[posisi]);

        // The code fields get "code - name" display text, the same shape the pickers write, so the
        // save handler's substring calls still work on fields left untouched.
        etkodeao.setText(arrkdnamaao[posisi]);
        etnama.setText(arrnamaUser[posisi]);
        etkodecbgposko.setText(arrkdnamaposkoUser[posisi]);
        etkodecbgpossales.setText(arrkdnamapossalesUser[posisi]);

        ///////////////////////////////////////////////////// radiogroup level
        String levelTXT = arrilevelUser[posisi];

        // "2", "3" and "4" select manager, supervisor and staff; any other stored level shows as
        // staff, and saving without a change would then send "4".
        switch (levelTXT) {
            case "2":
                rbmanager.setChecked(true);
                break;
            case "3":
                rbsupervisor.setChecked(true);
                break;
            case "4":
                rbstaff.setChecked(true);
                break;
            default:
                rbstaff.setChecked(true);
                break;
        }

        // Only an exact "Y" turns each switch on; any other stored value shows it off and is saved
        // back as "T".
        if (arrkodeflagUser[posisi].equals("Y")) {
            swkodeaktif.setChecked(true);
        } else {
            swkodeaktif.setChecked(false);
        }

        if (arrdebmanual[posisi].equals("Y")) {
            swdebaktif.setChecked(true);
        } else {
            swdebaktif.setChecked(false);
        }

        // The user id is the record's key, so it is locked while editing; the add button unlocks
        // it again.
        etuserid.setEnabled(false);

        llmanageuser.setVisibility(View.GONE);
        llmanageuserdata.setVisibility(View.VISIBLE);
        layar = 1;
        newData = false;
    }

    //------------------------------------------------------------------------------------------ Form Bersih MANAGE Imei
    private void FormBersihImei() {
        // Resets the IMEI form to new-entry defaults, hides the recovery switch for new entries
        // and marks the next save as new.
        etimei.setText("");
        etkodeaoimei.setText("");
        etnamaimei.setText("");
        etuseridimei.setText("");
        rbmkt.setChecked(true);
        swkodeaktifimei.setChecked(true);
        swkoderecoveryimei.setVisibility(View.GONE);

        llmanageimei.setVisibility(View.GONE);
        llmanageimeidata.setVisibility(View.VISIBLE);
        layar = 1;
        newData = true;
    }

    //-------------------------------------------------------------------------------------------- Form Isi MANAGER Imei
    private void FormIsiImei(int posisi) {

        // Same index rule as FormIsi: posisi addresses the full IMEI arrays, and filtered taps
        // translate through idxImei first.
        etimei.setText(arrImei[posisi]);
        etkodeaoimei.setText(arrkdnamaaoImei[posisi]);
        etnamaimei.setText(arrnamaImei[posisi]);
        etuseridimei.setText(arruseridImei[posisi]);
        String kodedeptTXT = arrdeptImei[posisi];
        // "MKT" or "FIN" picks the matching button; anything else shows MKT.
        switch (kodedeptTXT) {
            case "MKT":
                rbmkt.setChecked(true);
                break;
            case "FIN":
                rbfin.setChecked(true);
                break;
            default:
                rbmkt.setChecked(true);
                break;
        }

        if (arrkodeflagImei[posisi].equals("Y")) {
            swkodeaktifimei.setChecked(true);
        } else {
            swkodeaktifimei.setChecked(false);
        }

        if (arrkoderecoveryImei[posisi].equals("Y")) {
            swkoderecoveryimei.setChecked(true);
        } else {
            swkoderecoveryimei.setChecked(false);
        }

        // The recovery switch is shown only for existing records; whether it can be toggled was
        // decided in onCreate from clevel.
        swkoderecoveryimei.setVisibility(View.VISIBLE);
        etimei.setEnabled(false);

        llmanageimei.setVisibility(View.GONE);
        llmanageimeidata.setVisibility(View.VISIBLE);
        layar = 1;
        newData = false;
    }

    //----------------------------------------------------------------------------------- LIST DATA USER
    public void ListUser(String vp) {
        // Rebuilds the user list. Empty vp shows every row, and a tap opens an Edit/Hapus/Cancel
        // menu; other text keeps the rows whose "userid nama" key contains it, ignoring case, and
        // a tap on a filtered row goes straight to the edit form.
        if (vp.equals("") || vp == null) {//untuk di listview search usernya
            // Works on arrUser from a load that returned rows; CheckData.onPostExecute calls this
            // only when that is the case.
            if (arrUser.length > 0) {
                titleArrUser = new String[arrUser.length];
                descArrUser = new String[arrUser.length];
                descArr2User = new String[arrUser.length];

                for (int i = 0; i < arrUser.length; i++) {
                    // pilUser must already have arrUser's length, which CheckData.onPostExecute
                    // gives it just before calling here.
                    pilUser[i] = arrUser[i];// id
                    titleArrUser[i] = arrUser[i];// id
                    descArrUser[i] = arrnamaUser[i];// name
                    // Summary line such as "Level:4, Cab:K01, Pos:P02, AO:AB123, Aktif:Y"; Cab
                    // comes from the kodecab column and Pos from kodeposko.
                    descArr2User[i] = "Level:" + arrilevelUser[i] + ", Cab:" + arrkodecabUser[i] + ", Pos:" + arrkodeposkoUser[i] + ", AO:" + arrkodeaoUser[i] + ", Aktif:" + arrkodeflagUser[i];// desc
                }
                lAdapterUser = new ListAdapter1(this, titleArrUser, descArrUser, descArr2User, imgUser, nourutUser);
                lViewUser.setAdapter(lAdapterUser);

                lViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            final int no, long arg3) {
                        // The click position is used directly as the array index here; sIMEI is
                        // cleared so only the user id is pending when delDATA runs.
                        sUSERID = arrUser[no];
                        sIMEI = "";

                        final CharSequence[] items = {"Edit", "Hapus", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(Manage_Activity.this);
                        builder.setTitle("Konfirmasi!");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Choices are compared by their label text, so renaming an entry
                                // in items changes which branch runs.
                                if (items[item].equals("Edit")) {
                                    FormIsi(no);
                                    dialog.dismiss();
                                } else if (items[item].equals("Hapus")) {
                                    // Deletion needs sHR06 to be "Y", as read in onCreate; any
                                    // other value only shows a toast.
                                    if (sHR06.equals("Y")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // A new deleteDATA for each confirmation since an
                                                        // AsyncTask runs only once; it reads the sUSERID set
                                                        // when the row was tapped.
                                                        deleteDATA dlDATA = new deleteDATA();
                                                        dlDATA.execute();
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:

                                                        break;
                                                }
                                            }
                                        };

                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Manage_Activity.this);
                                        builder.setMessage("Yakin akan menghapus User ini?" +
                                                "\n\nUser Id  : " + arrUser[no] +
                                                "\nNama    : " + arrnamaUser[no]
                                        ).setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                    } else {
                                        Toast.makeText(Manage_Activity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                } else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }

                        });
                        // Not cancelable, so the menu closes only through one of its three items.
                        builder.setCancelable(false).show();
                    }
                });
            }
        } else {
            ArrayList<String> xnourutUser = new ArrayList<String>();
            ArrayList<String> xuseridUser = new ArrayList<String>();
            ArrayList<String> xnamaUser = new ArrayList<String>();
            ArrayList<String> xpasswordUser = new ArrayList<String>();
            ArrayList<String> xilevelUser = new ArrayList<String>();
            ArrayList<String> xkodecbgposkoUser = new ArrayList<String>();
            ArrayList<String> xkodecbgpossalesUser = new ArrayList<String>();
            ArrayList<String> xkodeaoUser = new ArrayList<String>();
            ArrayList<String> xkodeflagUser = new ArrayList<String>();
            ArrayList<String> xdebmanual = new ArrayList<String>();
            ArrayList<Integer> xiconUser = new ArrayList<Integer>();
            ArrayList<Integer> xidxUser = new ArrayList<Integer>();

            xnourutUser.clear();
            xuseridUser.clear();
            xnamaUser.clear();
            xpasswordUser.clear();
            xilevelUser.clear();
            xkodecbgposkoUser.clear();
            xkodecbgpossalesUser.clear();
            xkodeaoUser.clear();
            xkodeflagUser.clear();
            xdebmanual.clear();
            xiconUser.clear();
            xidxUser.clear();

            // Running number for the filtered rows, restarting at 1 on every search.
            int ada = 0;
            if (vp != null || !vp.trim().equals("")) {
                for (String item : arrUserNamaUser) {
                    // Case-insensitive substring match: "alpha" matches "A01 ALPHA" and "C03
                    // ALPHABET" but not "B02 BETA".
                    if ((item.toLowerCase().contains(vp.toLowerCase()))) {

                        ada = ada + 1;
                        xnourutUser.add(String.valueOf(ada));

                        // indexOf returns the first equal entry, so two rows with identical
                        // "userid nama" keys both resolve to the first one.
                        int idx = Arrays.asList(arrUserNamaUser).indexOf(item);
                        // The matched index reads every parallel array, keeping each filtered
                        // row's fields together.
                        xuseridUser.add(arrUser[idx]);//user id
                        xnamaUser.add(arrnamaUser[idx]);//nama user
                        xpasswordUser.add(arrpasswordUser[idx]);//password
                        xilevelUser.add(arrilevelUser[idx]);//ilevel
                        xkodecbgposkoUser.add(arrkodecabUser[idx]);//kodecbgposko
                        xkodecbgpossalesUser.add(arrkodeposkoUser[idx]);//kodecbgpossales
                        xkodeaoUser.add(arrkodeaoUser[idx]);//kodeao
                        xkodeflagUser.add(arrkodeflagUser[idx]);//kodeflag
                        xdebmanual.add(arrdebmanual[idx]);//deb manual flag

                        xiconUser.add(imgUser[idx]);
                        xidxUser.add(idx);
                    }
                }

                svnourut = xnourutUser.toArray(new String[xnourutUser.size()]);
                svuserid = xuseridUser.toArray(new String[xuseridUser.size()]);
                svnama = xnamaUser.toArray(new String[xnamaUser.size()]);
                svpassword = xpasswordUser.toArray(new String[xpasswordUser.size()]);
                svkodeao = xkodeaoUser.toArray(new String[xkodeaoUser.size()]);
                svlevel = xilevelUser.toArray(new String[xilevelUser.size()]);
                svkodecbgposko = xkodecbgposkoUser.toArray(new String[xkodecbgposkoUser.size()]);
                svkodecbgpossales = xkodecbgpossalesUser.toArray(new String[xkodecbgpossalesUser.size()]);
                svkodeaktif = xkodeflagUser.toArray(new String[xkodeflagUser.size()]);
                svdebmanual = xdebmanual.toArray(new String[xdebmanual.size()]);

                // Icon ids are unboxed into an int array for ListAdapter1.
                int[] imgsvkode = new int[xiconUser.size()];
                Integer[] ikonvisi = xiconUser.toArray(new Integer[xiconUser.size()]);
                for (int i = 0; i < xiconUser.size(); i++) imgsvkode[i] = ikonvisi[i];

                // Maps filtered position to full-array index: with the example above idxUser is
                // {0, 2}, so tapping the second filtered row calls FormIsi(2).
                int[] idxUser = new int[xidxUser.size()];
                Integer[] idxUser2 = xidxUser.toArray(new Integer[xidxUser.size()]);
                for (int i = 0; i < xidxUser.size(); i++) idxUser[i] = idxUser2[i];

                // With no match the adapter is not replaced, so the list keeps whatever it showed
                // before the search.
                if (svuserid.length > 0) {
                    titleArrUser = new String[svuserid.length];
                    descArrUser = new String[svuserid.length];
                    descArr2User = new String[svuserid.length];

                    for (int i = 0; i < svuserid.length; i++) {
                        titleArrUser[i] = svuserid[i];// id
                        descArrUser[i] = svnama[i];// name
                        descArr2User[i] = "Level:" + svlevel[i] + ", Cab:" + svkodecbgposko[i] + ", Pos:" + svkodecbgpossales[i] + ", AO:" + svkodeao[i] + ", Aktif:" + svkodeaktif[i];// desc
                    }

                    lAdapterUser = new ListAdapter1(this, titleArrUser, descArrUser, descArr2User, imgsvkode, svnourut);
                    lViewUser.setAdapter(lAdapterUser);
                    lViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                final int no, long arg3) {
                            FormIsi(idxUser[no]);
                        }
                    });
                }
            }
        }
    }

    //----------------------------------------------------------------------------------- LIST DATA Imei
    public void ListImei(String vp) {
        // Same two paths as ListUser over the IMEI arrays, except that filtered taps also open the
        // Edit/Hapus/Cancel menu, mapping the position through idxImei for every array access.
        if (vp.equals("") || vp == null) {
            if (arrImei.length > 0) {
                titleArrImei = new String[arrImei.length];
                descArrImei = new String[arrImei.length];
                descArr2Imei = new String[arrImei.length];

                for (int i = 0; i < arrImei.length; i++) {
                    // pilImei is sized in CheckData.onPostExecute before this call writes into it.
                    pilImei[i] = arrImei[i];// id
                    titleArrImei[i] = arrImei[i];// id
                    descArrImei[i] = arrnamaImei[i];// name
                    // Summary line such as "Kodeao:AB123, Userid:U01, Dept:MKT, Aktif:Y".
                    descArr2Imei[i] = "Kodeao:" + arrkodeaoImei[i] + ", Userid:" + arruseridImei[i] + ", Dept:" + arrdeptImei[i] + ", Aktif:" + arrkodeflagImei[i];// desc
                }
                lAdapterImei = new ListAdapter1(this, titleArrImei, descArrImei, descArr2Imei, imgImei, nourutImei);
                lViewImei.setAdapter(lAdapterImei);

                lViewImei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            final int no, long arg3) {
                        // sIMEI alone keys the deletion in mode "2"; delDATA does not read sUSERID
                        // there.
                        sIMEI = arrImei[no];

                        final CharSequence[] items = {"Edit", "Hapus", "Cancel"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(Manage_Activity.this);
                        builder.setTitle("Konfirmasi!");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (items[item].equals("Edit")) {
                                    FormIsiImei(no);
                                    dialog.dismiss();
                                } else if (items[item].equals("Hapus")) {
                                    if (sHR06.equals("Y")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        deleteDATA dlDATA = new deleteDATA();
                                                        dlDATA.execute();
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:

                                                        break;
                                                }
                                            }
                                        };

                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Manage_Activity.this);
                                        builder.setMessage("Yakin akan menghapus Imei ini?" +
                                                "\n\nImei       : " + arrImei[no] +
                                                "\nNama    : " + arrnamaImei[no] +
                                                "\nUser id  : " + arruseridImei[no]
                                        ).setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                    } else {
                                        Toast.makeText(Manage_Activity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                } else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }

                        });
                        builder.setCancelable(false).show();
                    }
                });
            }
        } else {
            ArrayList<String> xnourutImei = new ArrayList<String>();
            ArrayList<String> xImei = new ArrayList<String>();
            ArrayList<String> xkodeaoImei = new ArrayList<String>();
            ArrayList<String> xnamaImei = new ArrayList<String>();
            ArrayList<String> xuseridImei = new ArrayList<String>();
            ArrayList<String> xdeptImei = new ArrayList<String>();
            ArrayList<String> xkodeflagImei = new ArrayList<String>();
            ArrayList<String> xkoderecoveryImei = new ArrayList<String>();
            ArrayList<Integer> xiconImei = new ArrayList<Integer>();
            ArrayList<Integer> xidxImei = new ArrayList<Integer>();

            xnourutImei.clear();
            xImei.clear();
            xkodeaoImei.clear();
            xnamaImei.clear();
            xuseridImei.clear();
            xdeptImei.clear();
            xkodeflagImei.clear();
            xkoderecoveryImei.clear();
            xiconImei.clear();
            xidxImei.clear();

            int ada = 0;
            if (vp != null || !vp.trim().equals("")) {
                // arrImeiNamaImei comes straight from the "stringcari" column, so what a search
                // can match is set by the server's query rather than built here.
                for (String item : arrImeiNamaImei) {
                    if ((item.toLowerCase().contains(vp.toLowerCase()))) {

                        ada = ada + 1;
                        xnourutImei.add(String.valueOf(ada));

                        // First-equal lookup, as in ListUser: duplicate "stringcari" values
                        // resolve to the first row.
                        int idx = Arrays.asList(arrImeiNamaImei).indexOf(item);
                        xImei.add(arrImei[idx]);//imei
                        xkodeaoImei.add(arrkodeaoImei[idx]);//kodeao
                        xnamaImei.add(arrnamaImei[idx]);//nama
                        xuseridImei.add(arruseridImei[idx]);//userid
                        xdeptImei.add(arrdeptImei[idx]);//dept
                        xkodeflagImei.add(arrkodeflagImei[idx]);//kodeflag
                        xkoderecoveryImei.add(arrkoderecoveryImei[idx]);//koderecovery

                        xiconImei.add(imgImei[idx]);
                        xidxImei.add(idx);
                    }
                }

                svnourutimei = xnourutImei.toArray(new String[xnourutImei.size()]);
                svimei = xImei.toArray(new String[xImei.size()]);
                svkodeaoimei = xkodeaoImei.toArray(new String[xkodeaoImei.size()]);
                svnamaimei = xnamaImei.toArray(new String[xnamaImei.size()]);
                svuseridimei = xuseridImei.toArray(new String[xuseridImei.size()]);
                svdeptimei = xdeptImei.toArray(new String[xdeptImei.size()]);
                svkodeaktifimei = xkodeflagImei.toArray(new String[xkodeflagImei.size()]);
                svkoderecoveryimei = xkoderecoveryImei.toArray(new String[xkoderecoveryImei.size()]);

                int[] imgsvkode = new int[xiconImei.size()];
                Integer[] ikonvisi = xiconImei.toArray(new Integer[xiconImei.size()]);
                for (int i = 0; i < xiconImei.size(); i++) imgsvkode[i] = ikonvisi[i];

                // Captured by the click listener below, which uses it for sIMEI, the edit form and
                // the confirmation text.
                int[] idxImei = new int[xidxImei.size()];
                Integer[] idxImei2 = xidxImei.toArray(new Integer[xidxImei.size()]);
                for (int i = 0; i < xidxImei.size(); i++) idxImei[i] = idxImei2[i];

                if (svimei.length > 0) {
                    titleArrImei = new String[svimei.length];
                    descArrImei = new String[svimei.length];
                    descArr2Imei = new String[svimei.length];

                    for (int i = 0; i < svimei.length; i++) {
                        titleArrImei[i] = svimei[i];// id
                        descArrImei[i] = svnamaimei[i];// name
                        descArr2Imei[i] = "Kodeao:" + svkodeaoimei[i] + ", Userid:" + svuseridimei[i] + ", Dept:" + svdeptimei[i] + ", Aktif:" + svkodeaktifimei[i];// desc
                    }

                    lAdapterImei = new ListAdapter1(this, titleArrImei, descArrImei, descArr2Imei, imgsvkode, svnourutimei);
                    lViewImei.setAdapter(lAdapterImei);
                    lViewImei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                final int no, long arg3) {
                            // position in the filtered list mapped back to the full list
                            sIMEI = arrImei[idxImei[no]];

                            final CharSequence[] items = {"Edit", "Hapus", "Cancel"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(Manage_Activity.this);
                            builder.setTitle("Konfirmasi!");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    if (items[item].equals("Edit")) {
                                        FormIsiImei(idxImei[no]);
                                        dialog.dismiss();
                                    } else if (items[item].equals("Hapus")) {
                                        if (sHR06.equals("Y")) {
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            deleteDATA dlDATA = new deleteDATA();
                                                            dlDATA.execute();
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:

                                                            break;
                                                    }
                                                }
                                            };

                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Manage_Activity.this);
                                            builder.setMessage("Yakin akan menghapus Imei ini?" +
                                                    "\n\nImei       : " + arrImei[idxImei[no]] +
                                                    "\nNama    : " + arrnamaImei[idxImei[no]] +
                                                    "\nUser id  : " + arruseridImei[idxImei[no]]
                                            ).setPositiveButton("Ya", dialogClickListener)
                                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                        } else {
                                            Toast.makeText(Manage_Activity.this, "Maaf,\nFasilitas Hapus belum dapat digunakan.", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    } else if (items[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }

                            });
                            builder.setCancelable(false).show();
                        }
                    });
                }
            }
        }
    }

    //------------------------------------------------------------------- Search Kode dan Nama Ao
    public void ListKodeao(String carikode) {
        // Fills the AO picker. Empty text lists every AO row from the last load; other text
        // filters arrKodeaoNamaao and splits each hit by position. A pick writes "code - name"
        // into the AO field and the bare name into the name field of the active form, then closes
        // the picker.
        if (carikode.equals("") || carikode == null) {
            arrkodeCari = new String[arrKodeao.length];

            if (arrKodeao.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrKodeao, arrNamaao, imgAo);
                lViewCarikode.setAdapter(lAdapterCariKode);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int no, long arg3) {

                        // The code stays first in the written text so the save handler's
                        // substring(0, 5) recovers it.
                        String kodeao = arrKodeao[no] + " - " + arrNamaao[no];
                        String namaao = arrNamaao[no];

                        // Mode "1" fills the user form and any other mode the IMEI form; both
                        // overwrite the name already typed with the AO name.
                        if (kodemenufab.equals("1")) {
                            etkodeao.setText(kodeao);
                            etnama.setText(namaao);
                        } else {
                            etkodeaoimei.setText(kodeao);
                            etnamaimei.setText(namaao);
                        }
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (carikode != null || !carikode.trim().equals("")) {
                for (String item : arrKodeaoNamaao) {
                    if ((item.toLowerCase().contains(carikode.toLowerCase()))) {

                        // Splits "kdao - Keterangan" by position assuming a five-character code:
                        // in "AB123 - NORTH" the code is at 0 to 4 and " - " at 5 to 7, so
                        // substring(8) gives "NORTH".
                        xkode.add(item.substring(0, 5));
                        xket.add(item.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // Kept in fields so the click listener below reads the filtered arrays by the
                // tapped position.
                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] ikonvisi = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) imgsvkode[i] = ikonvisi[i];

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svnama, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int no, long arg3) {

                        String kodeao = svkode[no] + " - " + svnama[no];
                        String namaao = svnama[no];

                        if (kodemenufab.equals("1")) {
                            etkodeao.setText(kodeao);
                            etnama.setText(namaao);
                        } else {
                            etkodeaoimei.setText(kodeao);
                            etnamaimei.setText(namaao);
                        }
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //------------------------------------------------------------------- Search Kode dan Nama Cbgposko
    public void ListKodeCbgposko(String carikode) {
        // Same as ListKodeao for the posko codes, with three-character codes; a pick fills only
        // etkodecbgposko.
        if (carikode.equals("") || carikode == null) {
            arrkodeCari = new String[arrKodecbgposko.length];

            if (arrKodecbgposko.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrKodecbgposko, arrNamacbgposko, imgCbgposko);
                lViewCarikode.setAdapter(lAdapterCariKode);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int no, long arg3) {

                        String kodecbgposko = arrKodecbgposko[no] + " - " + arrNamacbgposko[no];
                        String namacbgposko = arrNamacbgposko[no];

                        etkodecbgposko.setText(kodecbgposko);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (carikode != null || !carikode.trim().equals("")) {
                for (String item : arrKodecbgposkoNama) {
                    if ((item.toLowerCase().contains(carikode.toLowerCase()))) {

                        // "K01 - NORTH": the code is at 0 to 2 and " - " at 3 to 5, so the name
                        // starts at index 6.
                        xkode.add(item.substring(0, 3));
                        xket.add(item.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] ikonvisi = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) imgsvkode[i] = ikonvisi[i];

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svnama, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int no, long arg3) {

                        String kodecbgposko = svkode[no] + " - " + svnama[no];
                        String namacbgposko = svnama[no];

                        etkodecbgposko.setText(kodecbgposko);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //------------------------------------------------------------------- Search Kode dan Nama Cbgpossales
    public void ListKodeCbgpossales(String carikode) {
        // Same as ListKodeCbgposko over the possales codes, filling etkodecbgpossales.
        if (carikode.equals("") || carikode == null) {
            arrkodeCari = new String[arrKodecbgpossales.length];

            if (arrKodecbgpossales.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrKodecbgpossales, arrNamacbgpossales, imgCbgpossales);
                lViewCarikode.setAdapter(lAdapterCariKode);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int no, long arg3) {

                        String kodecbgpossales = arrKodecbgpossales[no] + " - " + arrNamacbgpossales[no];
                        String namacbgpossales = arrNamacbgpossales[no];

                        etkodecbgpossales.setText(kodecbgpossales);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if (carikode != null || !carikode.trim().equals("")) {
                for (String item : arrKodecbgpossalesNama) {
                    if ((item.toLowerCase().contains(carikode.toLowerCase()))) {

                        xkode.add(item.substring(0, 3));
                        xket.add(item.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] ikonvisi = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) imgsvkode[i] = ikonvisi[i];

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svnama, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int no, long arg3) {

                        String kodecbgpossales = svkode[no] + " - " + svnama[no];
                        String namacbgpossales = svnama[no];

                        etkodecbgpossales.setText(kodecbgpossales);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Adds no menu items; the home-up arrow enabled in onCreate is still handled by
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Depth-first search for the first androidx Toolbar in the view tree, returning null if none
     * is found or if any step throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup innerChild = getActionBar(vg.getChildAt(i));
                    if (innerChild != null) {
                        return innerChild;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    //-------------------------------------------------------------------------------------------- PROSES HAPUS DATA DENGAN STORED PROCEDURE
    public void delDATA() {
        // Sends the deletion of the selected user or IMEI on the worker thread of deleteDATA.
        // isSuccess starts false and becomes true only if a returned row has sts true; pesan ends
        // as the last row's message or a failure text.
        Connection conn = null;
        isSuccess = false;

        try {
            DBSQLConnection sqlConn = new DBSQLConnection();
            conn = sqlConn.openConnection();
            if (conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                String query;
                String kodeHapus;

                try {
                    System.out.println("----------imei-------:" + sIMEI);
                    // Mode "1" sends action 'a' with the user id as the fourth argument; otherwise
                    // action 'b' carries the IMEI as the fifth. Binding order is the same for
                    // both: ckodecbg, the key, then cuserid.
                    if (kodemenufab.equals("1")) {
                        query = "exec mp_manage ?,'4','a',?,'','','','','','','','','','','','',?";
                        kodeHapus = sUSERID;
                    } else {
                        query = "exec mp_manage ?,'4','b','',?,'','','','','','','','','','','',?";
                        kodeHapus = sIMEI;
                    }

                    PreparedStatement stmt = conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, kodeHapus);
                    stmt.setString(3, cuserid);
                    ResultSet rs = stmt.executeQuery();
                    // Every returned row is read: the last pesan wins, and any row with sts true
                    // marks success.
                    while (rs.next()) {
                        pesan = rs.getString("pesan");

                        Boolean sts = rs.getBoolean("sts");

                        if (sts) {
                            isSuccess = true;
                        }
                    }

                    rs.close();
                    stmt.close();
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure after connecting leaves isSuccess false unless an earlier row had
                    // already set it.
                    pesan = "Data gagal dihapus";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            pesan = "Proses hapus data gagal";
        }

        // Runs on every path, including when the inner try failed before its own close; JDBC
        // treats closing an already closed connection as a no-op.
        try {
            if (conn != null) conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            pesan = "Proses hapus data gagal";
        }
    }

    //---------------------------------------------------------------------------------------- Untuk menghapus data
    public class deleteDATA extends AsyncTask<String, String, String> {
        View vw;

        /**
         * Shows the deletion progress dialog and keeps the screen on while delDATA runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar2();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        /**
         * The screen flag is cleared and the dialog dismissed first, then the server message is
         * shown; on success the current mode reloads with a new CheckData, otherwise a second
         * toast reports the connection failure.
         */
        @Override
        protected void onPostExecute(String r) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }

            try {
                Toast.makeText(Manage_Activity.this, r, Toast.LENGTH_SHORT).show();

                if (isSuccess) {
                    CheckData cd = new CheckData();
                    cd.execute(kodemenufab);
                } else {
                    Toast.makeText(Manage_Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned text is pesan as delDATA left it, shown by onPostExecute before
            // isSuccess is checked.
            try {
                delDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    //progress dialog saat hapus data
    private void ShowProgressBar2() {
        // The bar measures time, not work: the worker thread posts one message every 700 ms and
        // each adds 1, so reaching the maximum of 100 takes about 70 seconds, after which the
        // thread ends. The handler is built here on the UI thread, called from onPreExecute, so
        // handleMessage runs on the main looper where changing the dialog is allowed.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog2.incrementProgressBy(1);
            }
        };

        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMax(100);
        progressDialog2.setTitle("Please Wait");
        progressDialog2.setMessage("\nHapus data...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.show();
        // Not cancelable, so back presses and outside taps cannot close it while the deletion
        // runs.
        progressDialog2.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog2.getProgress() < progressDialog2.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //---------------------------------------------------------------------------------------------Untuk toolbar tombol back
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //-------------------------------------------------------------------------------------------untuk toolbar tombol hardware back
    @Override
    public void onBackPressed() {
        // On the form (layar 1) back returns to the list of the current mode and re-enables
        // pull-to-refresh; on the list it finishes the activity, using any shared-element
        // transition.
        try {
            if (layar == 1) {
                // Any mode other than "1" uses the IMEI views here; layar is 1 only in modes "1"
                // and "2".
                if (kodemenufab.equals("1")) {
                    llmanageuser.setVisibility(View.VISIBLE);
                    llmanageuserdata.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                    layar = 0;
                } else {
                    llmanageimei.setVisibility(View.VISIBLE);
                    llmanageimeidata.setVisibility(View.GONE);
                    swipeRefreshLayoutimei.setEnabled(true);
                    layar = 0;
                }
            } else {
                supportFinishAfterTransition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------------------------UNTUK MENUTUP KEYBOARD
    public void dismissKeyboard(Activity activity) {
        // Hides the soft keyboard of whichever view has focus and does nothing when no view is
        // focused.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }



    /*---------------------------------------------------------------------------------------- BACKGROUND PROCESS TO LOAD DATA FROM SERVER*/
    public class CheckData extends AsyncTask<String, String, String> {

        /**
         * Loads the current mode's data: this step hides the content and shows a loader,
         * doInBackground queries mp_manage, and onPostExecute shows the result, an empty state or
         * a retry state.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            toolbarprogress.setVisibility(View.VISIBLE);

            // Modes "1" and "2" hide both list and form behind the shimmer; mode "3" keeps its
            // card visible but hides the controls under the spinner.
            switch (kodemenufab) {
                case "1":
                    cvshimmer.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                    cvmanageuser.setVisibility(View.GONE);
                    llmanageuser.setVisibility(View.GONE);
                    llmanageuserdata.setVisibility(View.GONE);
                    cvmanageimei.setVisibility(View.GONE);
                    cvparametercutoff.setVisibility(View.GONE);
                    break;
                case "2":
                    cvshimmer.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                    cvmanageuser.setVisibility(View.GONE);
                    cvmanageimei.setVisibility(View.GONE);
                    llmanageimei.setVisibility(View.GONE);
                    llmanageimeidata.setVisibility(View.GONE);
                    cvparametercutoff.setVisibility(View.GONE);
                    break;
                case "3":
                    avi.setVisibility(View.VISIBLE);
                    avi.show();
                    cvmanageuser.setVisibility(View.GONE);
                    cvmanageimei.setVisibility(View.GONE);
                    cvparametercutoff.setVisibility(View.VISIBLE);
                    llopencutoff.setVisibility(View.GONE);
                    break;
            }

            bgImageutama.setVisibility(View.GONE);


        }

        /**
         * Ends every loading cue, shows any message, then builds the screen from isSuccess and
         * isAdadata. Each mode handles three outcomes (rows, no rows, failure), and any exception
         * skips the remaining steps after printing its stack trace.
         */
        @Override
        protected void onPostExecute(String r) {

            try {
                toolbarprogress.setVisibility(View.GONE);

                //ini untuk mehilangkan shimmer animation ketika sudah kelar.
                if (kodemenufab.equals("3")) {
                    avi.setVisibility(View.GONE);
                    avi.hide();
                } else {
                    cvshimmer.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmerAnimation();
                }

                // All three refresh layouts are checked because the reload may have been started
                // from any of them.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (swipeRefreshLayoutimei.isRefreshing())
                    swipeRefreshLayoutimei.setRefreshing(false);
                if (swipeRefreshLayout1.isRefreshing())
                    swipeRefreshLayout1.setRefreshing(false);

                if (!r.equals("")) {
                    Toast.makeText(Manage_Activity.this, r, Toast.LENGTH_LONG).show();
                }

                switch (kodemenufab) {
                    /////////////////////////////////MANAGE USER
                    case "1":
                        if (isSuccess) {
                            if (isAdadata) {
                                cvmanageuser.setVisibility(View.VISIBLE);
                                bgImageutama.setVisibility(View.GONE);
                                llmanageuser.setVisibility(View.VISIBLE);
                                llmanageuserdata.setVisibility(View.GONE);

                                // These arrays are sized here because ListUser("") writes into
                                // pilUser without allocating it.
                                pilUser = new String[arrUser.length];
                                titleArrUser = new String[arrUser.length];
                                descArrUser = new String[arrUser.length];
                                descArr2User = new String[arrUser.length];

                                lViewUser.setVisibility(View.VISIBLE);

                                // isAdadata true already means arrUser holds at least one row, so
                                // this check always passes on this path.
                                if (arrUser.length > 0) {

                                    ListUser("");
                                }
                            } else {
                                // Successful load with no rows: llmanageuser stays hidden from
                                // onPreExecute, so only the card and the background picture show.
                                cvmanageuser.setVisibility(View.VISIBLE);
                                bgImageutama.setVisibility(View.VISIBLE);
                            }

                            swipeRefreshLayout1.setEnabled(false);
                        } else {
                            // Failed load: the list is hidden and swipeRefreshLayout1 becomes a
                            // retry gesture that starts a new CheckData while the form is hidden.
                            cvmanageuser.setVisibility(View.VISIBLE);
                            llmanageuser.setVisibility(View.GONE);
                            bgImageutama.setVisibility(View.VISIBLE);
                            //swipe layout
                            swipeRefreshLayout1.setEnabled(true);
                            swipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {

                                    if (llmanageuserdata.getVisibility() == View.GONE) {
                                        CheckData cd = new CheckData();
                                        cd.execute(kodemenufab);
                                    }
                                }
                            });
                        }

                        break;

                    /////////////////////////////////MANAGER IMEI
                    case "2":
                        if (isSuccess) {
                            if (isAdadata) {
                                cvmanageimei.setVisibility(View.VISIBLE);
                                bgImageutama.setVisibility(View.GONE);
                                llmanageimei.setVisibility(View.VISIBLE);
                                llmanageimeidata.setVisibility(View.GONE);

                                pilImei = new String[arrImei.length];
                                titleArrImei = new String[arrImei.length];
                                descArrImei = new String[arrImei.length];
                                descArr2Imei = new String[arrImei.length];

                                lViewImei.setVisibility(View.VISIBLE);

                                if (arrImei.length > 0) {

                                    ListImei("");
                                }
                            } else {
                                cvmanageimei.setVisibility(View.VISIBLE);
                                bgImageutama.setVisibility(View.VISIBLE);
                            }

                            swipeRefreshLayout1.setEnabled(false);
                        } else {
                            cvmanageimei.setVisibility(View.VISIBLE);
                            llmanageimei.setVisibility(View.GONE);
                            bgImageutama.setVisibility(View.VISIBLE);
                            //swipe layout
                            swipeRefreshLayout1.setEnabled(true);
                            swipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    if (llmanageimeidata.getVisibility() == View.GONE) {
                                        CheckData cd = new CheckData();
                                        cd.execute(kodemenufab);
                                    }
                                }
                            });
                        }

                        break;

                    //////////////////////////////////////////////////////////////////
                    case "3":
                        // Mode "3" always shows its card. The switch mirrors flagopencutoff, and
                        // both it and the save button are usable only when the load found a cutoff
                        // date.
                        cvparametercutoff.setVisibility(View.VISIBLE);
                        llopencutoff.setVisibility(View.VISIBLE);
                        bgImageutama.setVisibility(View.GONE);

                        if (isSuccess) {
                            // If no row came back, flagopencutoff keeps its previous value,
                            // initially "T".
                            if (flagopencutoff.equals("Y")) {
                                svopencutoff.setChecked(true);
                                svopencutoff.setText(Html.fromHtml("<b>OPEN CUTOFF</b> <br /><i>Parameter Open Cutoff : Ya</i>"));
                            } else {
                                svopencutoff.setChecked(false);
                                svopencutoff.setText(Html.fromHtml("<b>OPEN CUTOFF</b> <br /><i>Parameter Open Cutoff : Tidak</i>"));
                            }

                            if (isAdadata) {
                                svopencutoff.setEnabled(true);
                                btnsimpanopencutoff.setVisibility(View.VISIBLE);
                            } else {
                                svopencutoff.setEnabled(false);
                                btnsimpanopencutoff.setVisibility(View.GONE);
                            }

                            swipeRefreshLayout1.setEnabled(false);
                        } else {
                            // Failure hides the controls and enables the retry layout, which
                            // reloads while llopencutoff is hidden.
                            llopencutoff.setVisibility(View.GONE);
                            bgImageutama.setVisibility(View.VISIBLE);


                            swipeRefreshLayout1.setEnabled(true);
                            swipeRefreshLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {

                                    if (llopencutoff.getVisibility() == View.GONE) {
                                        CheckData cd = new CheckData();
                                        cd.execute(kodemenufab);
                                    }
                                }
                            });
                        }
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs one to four queries on one connection depending on the mode. pesan, isSuccess and
         * isAdadata are reset first so nothing from an earlier run carries over. Arrays are
         * replaced only when their query returned rows, so an empty result leaves the previous
         * arrays in place while isAdadata reports false.
         */
        @Override
        protected String doInBackground(String... params) {
            // This local shadows the field; every caller passes the field's own value.
            String kodemenufab = params[0];

            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection conn = null;
            try {
                DBSQLConnection sqlConn = new DBSQLConnection();
                conn = sqlConn.openConnection();
                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    Statement stmt;
                    ResultSet rs;
                    String query;

                    switch (kodemenufab) {
                        ////////////////////////////////////////////////////////////////////////////////// MANAGE USER
                        case "1":

                            ArrayList<String> xnourutUser = new ArrayList<String>();
                            ArrayList<String> xuseridUser = new ArrayList<String>();
                            ArrayList<String> xnamaUser = new ArrayList<String>();
                            ArrayList<String> xpasswordUser = new ArrayList<String>();
                            ArrayList<String> xilevelUser = new ArrayList<String>();
                            ArrayList<String> xkodecbgposkoUser = new ArrayList<String>();
                            ArrayList<String> xkodecbgpossalesUser = new ArrayList<String>();
                            ArrayList<String> xkodeaoUser = new ArrayList<String>();
                            ArrayList<String> xkodeflagUser = new ArrayList<String>();
                            ArrayList<String> xdebmanual = new ArrayList<String>();
                            ArrayList<String> xkdnamaposko = new ArrayList<String>();
                            ArrayList<String> xkdnamapossales = new ArrayList<String>();
                            ArrayList<String> xkdnamaao = new ArrayList<String>();
                            ArrayList<String> xUserNamaUser = new ArrayList<String>();

                            ArrayList<Integer> xiconUser = new ArrayList<Integer>();

                            xnourutUser.clear();
                            xuseridUser.clear();
                            xnamaUser.clear();
                            xpasswordUser.clear();
                            xilevelUser.clear();
                            xkodecbgposkoUser.clear();
                            xkodecbgpossalesUser.clear();
                            xkodeaoUser.clear();
                            xkodeflagUser.clear();
                            xdebmanual.clear();
                            xkdnamaposko.clear();
                            xkdnamapossales.clear();
                            xkdnamaao.clear();
                            xUserNamaUser.clear();
                            xiconUser.clear();

                            // Mode "1" runs four queries: 'a' for the users, then 'c', 'd' and 'b'
                            // for the posko, possales and AO picker lists.
                            query = "exec mp_manage '" + ckodecbg + "','1','a'";

                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            int ada = 0;

                            while (rs.next()) {
                                ada = ada + 1;
                                // Row numbers start at 1 and pass through intFormat, so they get
                                // grouping from the thousandth row on.
                                xnourutUser.add(intFormat.format(ada));
                                xuseridUser.add(rs.getString("userid"));
                                // Names are trimmed here and again for the search key below, so
                                // both match the displayed name.
                                xnamaUser.add(rs.getString("nama").trim());
                                ////////////////////////////////// UNTUK DEKRIPSI PASSWORD USER
                                try {
                                    // Each password is decrypted on its own; a row that fails gets
                                    // "" instead of aborting the whole load.
                                    char[] passwordTXT = encrypt.decodeAndDecrypt(rs.getString("PASSWORD"));
                                    xpasswordUser.add(new String(passwordTXT));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    xpasswordUser.add("");
                                }
                                ////////////////////////////////// END UNTUK DEKRIPSI PASSWORD USER

                                xilevelUser.add(rs.getString("ilevel"));
                                xkodecbgposkoUser.add(rs.getString("kodecab"));
                                xkodecbgpossalesUser.add(rs.getString("kodeposko"));
                                xkodeaoUser.add(rs.getString("kodeao"));
                                xkodeflagUser.add(rs.getString("flag"));
                                xdebmanual.add(rs.getString("deb"));
                                xkdnamaposko.add(rs.getString("kdnamaposko"));
                                xkdnamapossales.add(rs.getString("kdnamapossales"));
                                xkdnamaao.add(rs.getString("kdnamaao"));
                                // Search key used by ListUser, for example "A01 ALPHA".
                                xUserNamaUser.add(rs.getString("userid") + " " + rs.getString("nama").trim());

                                xiconUser.add(R.drawable.ic_no_avatar);
                            }

                            // Only a non-empty result replaces the user arrays and sets isAdadata.
                            if (ada > 0) {
                                nourutUser = new String[xnourutUser.size()];
                                nourutUser = xnourutUser.toArray(nourutUser);

                                arrUser = new String[xuseridUser.size()];
                                arrUser = xuseridUser.toArray(arrUser);

                                arrnamaUser = new String[xnamaUser.size()];
                                arrnamaUser = xnamaUser.toArray(arrnamaUser);

                                arrpasswordUser = new String[xpasswordUser.size()];
                                arrpasswordUser = xpasswordUser.toArray(arrpasswordUser);

                                arrilevelUser = new String[xilevelUser.size()];
                                arrilevelUser = xilevelUser.toArray(arrilevelUser);

                                arrkodecabUser = new String[xkodecbgposkoUser.size()];
                                arrkodecabUser = xkodecbgposkoUser.toArray(arrkodecabUser);

                                arrkodeposkoUser = new String[xkodecbgpossalesUser.size()];
                                arrkodeposkoUser = xkodecbgpossalesUser.toArray(arrkodeposkoUser);

                                arrkodeaoUser = new String[xkodeaoUser.size()];
                                arrkodeaoUser = xkodeaoUser.toArray(arrkodeaoUser);

                                arrkodeflagUser = new String[xkodeflagUser.size()];
                                arrkodeflagUser = xkodeflagUser.toArray(arrkodeflagUser);

                                arrdebmanual = new String[xdebmanual.size()];
                                arrdebmanual = xdebmanual.toArray(arrdebmanual);

                                arrkdnamaposkoUser = new String[xkdnamaposko.size()];
                                arrkdnamaposkoUser = xkdnamaposko.toArray(arrkdnamaposkoUser);

                                arrkdnamapossalesUser = new String[xkdnamapossales.size()];
                                arrkdnamapossalesUser = xkdnamapossales.toArray(arrkdnamapossalesUser);

                                arrkdnamaao = new String[xkdnamaao.size()];
                                arrkdnamaao = xkdnamaao.toArray(arrkdnamaao);

                                arrUserNamaUser = new String[xUserNamaUser.size()];
                                arrUserNamaUser = xUserNamaUser.toArray(arrUserNamaUser);

                                // Icon ids are unboxed into an int array for ListAdapter1.
                                imgUser = new int[xiconUser.size()];
                                Integer[] ikonvisi = xiconUser.toArray(new Integer[xiconUser.size()]);
                                for (int i = 0; i < xiconUser.size(); i++) imgUser[i] = ikonvisi[i];

                                isAdadata = true;

                            } else {
                                isAdadata = false;
                            }

                            //------------------------------------------------------------------------------------------------ kodecbgposko
                            ArrayList<String> xarrkodecbgposko = new ArrayList<String>();
                            ArrayList<String> xarrnamacbgposko = new ArrayList<String>();
                            ArrayList<String> xarrkodecbgposkonama = new ArrayList<String>();

                            ArrayList<Integer> xiconkodecbgposko = new ArrayList<Integer>();

                            query = "exec mp_manage '" + ckodecbg + "','1','c'";
                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            int adaKodecbgposko = 0;
                            while (rs.next()) {
                                adaKodecbgposko = adaKodecbgposko + 1;
                                xarrkodecbgposko.add(rs.getString("kdcab"));
                                xarrnamacbgposko.add(rs.getString("Keterangan"));
                                // The combined "code - Keterangan" text is what ListKodeCbgposko
                                // filters and splits by position.
                                xarrkodecbgposkonama.add(rs.getString("kdcab") + " - " + rs.getString("Keterangan"));

                                xiconkodecbgposko.add(R.drawable.ic_no_avatar);

                            }

                            if (adaKodecbgposko > 0) {
                                arrKodecbgposko = new String[xarrkodecbgposko.size()];
                                arrKodecbgposko = xarrkodecbgposko.toArray(arrKodecbgposko);

                                arrNamacbgposko = new String[xarrnamacbgposko.size()];
                                arrNamacbgposko = xarrnamacbgposko.toArray(arrNamacbgposko);

                                arrKodecbgposkoNama = new String[xarrkodecbgposkonama.size()];
                                arrKodecbgposkoNama = xarrkodecbgposkonama.toArray(arrKodecbgposkoNama);

                                imgCbgposko = new int[xiconkodecbgposko.size()];
                                Integer[] ikonkodecbgposko = xiconkodecbgposko.toArray(new Integer[xiconkodecbgposko.size()]);
                                for (int i = 0; i < xiconkodecbgposko.size(); i++)
                                    imgCbgposko[i] = ikonkodecbgposko[i];

                            }
                            //------------------------------------------------------------------------------------------------ kodecbgposko

                            //------------------------------------------------------------------------------------------------ kodecbgpossales
                            ArrayList<String> xarrkodecbgpossales = new ArrayList<String>();
                            ArrayList<String> xarrnamacbgpossales = new ArrayList<String>();
                            ArrayList<String> xarrkodecbgpossalesnama = new ArrayList<String>();

                            ArrayList<Integer> xiconkodecbgpossales = new ArrayList<Integer>();

                            query = "exec mp_manage '" + ckodecbg + "','1','d'";
                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            int adaKodecbgpossales = 0;
                            while (rs.next()) {
                                adaKodecbgpossales = adaKodecbgpossales + 1;
                                xarrkodecbgpossales.add(rs.getString("kdpossales"));
                                xarrnamacbgpossales.add(rs.getString("Keterangan"));
                                xarrkodecbgpossalesnama.add(rs.getString("kdpossales") + " - " + rs.getString("Keterangan"));

                                xiconkodecbgpossales.add(R.drawable.ic_no_avatar);

                            }

                            if (adaKodecbgpossales > 0) {
                                arrKodecbgpossales = new String[xarrkodecbgpossales.size()];
                                arrKodecbgpossales = xarrkodecbgpossales.toArray(arrKodecbgpossales);

                                arrNamacbgpossales = new String[xarrnamacbgpossales.size()];
                                arrNamacbgpossales = xarrnamacbgpossales.toArray(arrNamacbgpossales);

                                arrKodecbgpossalesNama = new String[xarrkodecbgpossalesnama.size()];
                                arrKodecbgpossalesNama = xarrkodecbgpossalesnama.toArray(arrKodecbgpossalesNama);

                                imgCbgpossales = new int[xiconkodecbgpossales.size()];
                                Integer[] ikonkodecbgpossales = xiconkodecbgpossales.toArray(new Integer[xiconkodecbgpossales.size()]);
                                for (int i = 0; i < xiconkodecbgpossales.size(); i++)
                                    imgCbgpossales[i] = ikonkodecbgpossales[i];

                            }
                            //------------------------------------------------------------------------------------------------ kodecbgpossales

                            //------------------------------------------------------------------------------------------------ kodeao
                            ArrayList<String> xarrKodeao = new ArrayList<String>();
                            ArrayList<String> xarrNamaao = new ArrayList<String>();
                            ArrayList<String> xarrKodeaoNamaao = new ArrayList<String>();
                            ArrayList<Integer> xiconAo = new ArrayList<Integer>();

                            // AO codes for the user form; mode "2" fills the same fields from its
                            // own 'b' query.
                            query = "exec mp_manage '" + ckodecbg + "','1','b'";
                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            int adaKodeAo = 0;
                            while (rs.next()) {
                                adaKodeAo = adaKodeAo + 1;

                                xarrKodeao.add(rs.getString("kdao"));
                                xarrNamaao.add(rs.getString("Keterangan"));
                                xarrKodeaoNamaao.add(rs.getString("kdao") + " - " + rs.getString("Keterangan"));

                                xiconAo.add(R.drawable.ic_no_avatar);
                            }

                            if (adaKodeAo > 0) {
                                arrKodeao = new String[xarrKodeao.size()];
                                arrKodeao = xarrKodeao.toArray(arrKodeao);

                                arrNamaao = new String[xarrNamaao.size()];
                                arrNamaao = xarrNamaao.toArray(arrNamaao);

                                arrKodeaoNamaao = new String[xarrKodeaoNamaao.size()];
                                arrKodeaoNamaao = xarrKodeaoNamaao.toArray(arrKodeaoNamaao);

                                imgAo = new int[xiconAo.size()];
                                Integer[] ikonvisi2 = xiconAo.toArray(new Integer[xiconAo.size()]);
                                for (int i = 0; i < xiconAo.size(); i++) imgAo[i] = ikonvisi2[i];

                            }
                            //------------------------------------------------------------------------------------------------ kodeao
                            rs.close();
                            stmt.close();
                            break;
                        ////////////////////////////////////////////////////////////////////////////////// MANAGE IMEI
                        case "2":
                            ArrayList<String> xnourutImei = new ArrayList<String>();
                            ArrayList<String> xImei = new ArrayList<String>();
                            ArrayList<String> xkodeaoImei = new ArrayList<String>();
                            ArrayList<String> xnamaImei = new ArrayList<String>();
                            ArrayList<String> xuseridImei = new ArrayList<String>();
                            ArrayList<String> xdeptImei = new ArrayList<String>();
                            ArrayList<String> xkodeflagImei = new ArrayList<String>();
                            ArrayList<String> xkoderecoveryImei = new ArrayList<String>();
                            ArrayList<String> xkdnamaaoImei = new ArrayList<String>();
                            ArrayList<String> xImeiNamaImei = new ArrayList<String>();

                            ArrayList<Integer> xiconImei = new ArrayList<Integer>();

                            xnourutImei.clear();
                            xImei.clear();
                            xkodeaoImei.clear();
                            xnamaImei.clear();
                            xuseridImei.clear();
                            xdeptImei.clear();
                            xkodeflagImei.clear();
                            xkoderecoveryImei.clear();
                            xkdnamaaoImei.clear();
                            xImeiNamaImei.clear();
                            xiconImei.clear();

                            // Mode "2" runs two queries: 'a' for the IMEI rows and 'b' for the AO
                            // picker.
                            query = "exec mp_manage '" + ckodecbg + "','2','a'";

                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            int adaImei = 0;

                            while (rs.next()) {

                                adaImei = adaImei + 1;
                                xnourutImei.add(intFormat.format(adaImei));

                                xImei.add(rs.getString("imei"));
                                xkodeaoImei.add(rs.getString("kodeao"));
                                xnamaImei.add(rs.getString("nama").trim());
                                xuseridImei.add(rs.getString("userid"));
                                xdeptImei.add(rs.getString("dept"));
                                xkodeflagImei.add(rs.getString("aktif"));
                                xkoderecoveryImei.add(rs.getString("koderecovery"));
                                xkdnamaaoImei.add(rs.getString("kdnamaao"));
                                // The search key is taken as delivered by the "stringcari" column
                                // instead of being built from other columns as in mode "1".
                                xImeiNamaImei.add(rs.getString("stringcari"));

                                xiconImei.add(R.drawable.ic_no_avatar);
                            }

                            if (adaImei > 0) {
                                nourutImei = new String[xnourutImei.size()];
                                nourutImei = xnourutImei.toArray(nourutImei);

                                arrImei = new String[xImei.size()];
                                arrImei = xImei.toArray(arrImei);

                                arrkodeaoImei = new String[xkodeaoImei.size()];
                                arrkodeaoImei = xkodeaoImei.toArray(arrkodeaoImei);

                                arrnamaImei = new String[xnamaImei.size()];
                                arrnamaImei = xnamaImei.toArray(arrnamaImei);

                                arruseridImei = new String[xuseridImei.size()];
                                arruseridImei = xuseridImei.toArray(arruseridImei);

                                arrdeptImei = new String[xdeptImei.size()];
                                arrdeptImei = xdeptImei.toArray(arrdeptImei);

                                arrkodeflagImei = new String[xkodeflagImei.size()];
                                arrkodeflagImei = xkodeflagImei.toArray(arrkodeflagImei);

                                arrkoderecoveryImei = new String[xkoderecoveryImei.size()];
                                arrkoderecoveryImei = xkoderecoveryImei.toArray(arrkoderecoveryImei);

                                arrkdnamaaoImei = new String[xkdnamaaoImei.size()];
                                arrkdnamaaoImei = xkdnamaaoImei.toArray(arrkdnamaaoImei);

                                arrImeiNamaImei = new String[xImeiNamaImei.size()];
                                arrImeiNamaImei = xImeiNamaImei.toArray(arrImeiNamaImei);

                                imgImei = new int[xiconImei.size()];
                                Integer[] ikonImei = xiconImei.toArray(new Integer[xiconImei.size()]);
                                for (int i = 0; i < xiconImei.size(); i++) imgImei[i] = ikonImei[i];

                                isAdadata = true;

                            } else {
                                isAdadata = false;
                            }

                            //------------------------------------------------------------------------------------------------ kodeao
                            ArrayList<String> xarrKodeao2 = new ArrayList<String>();
                            ArrayList<String> xarrNamaao2 = new ArrayList<String>();
                            ArrayList<String> xarrKodeaoNamaao2 = new ArrayList<String>();

                            ArrayList<Integer> xiconAo2 = new ArrayList<Integer>();

                            query = "exec mp_manage '" + ckodecbg + "','2','b'";
                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            int adaKodeAo2 = 0;
                            while (rs.next()) {
                                adaKodeAo2 = adaKodeAo2 + 1;

                                xarrKodeao2.add(rs.getString("kdao"));
                                xarrNamaao2.add(rs.getString("Keterangan"));
                                xarrKodeaoNamaao2.add(rs.getString("kdao") + " - " + rs.getString("Keterangan"));
                                xiconAo2.add(R.drawable.ic_no_avatar);
                            }

                            if (adaKodeAo2 > 0) {
                                arrKodeao = new String[xarrKodeao2.size()];
                                arrKodeao = xarrKodeao2.toArray(arrKodeao);

                                arrNamaao = new String[xarrNamaao2.size()];
                                arrNamaao = xarrNamaao2.toArray(arrNamaao);

                                arrKodeaoNamaao = new String[xarrKodeaoNamaao2.size()];
                                arrKodeaoNamaao = xarrKodeaoNamaao2.toArray(arrKodeaoNamaao);

                                imgAo = new int[xiconAo2.size()];
                                Integer[] ikonvisi2 = xiconAo2.toArray(new Integer[xiconAo2.size()]);
                                for (int i = 0; i < xiconAo2.size(); i++) imgAo[i] = ikonvisi2[i];

                            }
                            //------------------------------------------------------------------------------------------------ kodeao

                            rs.close();
                            stmt.close();
                            break;
                        //////////////////////////////////////////////////////////////////// PENGATURAN CUTOFF
                        case "3":
                            // Mode "3" reads one row: the "opencutoff" flag and "tglopencutoff". A
                            // null date or no row at all sets isAdadata false, which makes
                            // onPostExecute lock the switch and hide the save button.
                            query = "exec mp_manage '" + ckodecbg + "','3','a'";
                            stmt = conn.createStatement();
                            rs = stmt.executeQuery(query);

                            if (rs.next()) {
                                flagopencutoff = rs.getString("opencutoff");
                                if (rs.getString("tglopencutoff") != null) {
                                    // ada data
                                    isAdadata = true;
                                } else {
                                    isAdadata = false;
                                }
                            } else {
                                isAdadata = false;
                            }

                            rs.close();
                            stmt.close();
                            //////////////////////////////////////////////////////////////////// END PENGATURAN CUTOFF
                            break;
                    }

                    // Reaching this point means every query of the mode ran without throwing, so
                    // isSuccess is set right after the close.
                    conn.close();
                    isSuccess = true;
                }
                // Runs after the close above whenever a connection exists; on an already closed
                // connection JDBC makes it a no-op.
                if (conn != null) conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The message includes the exception text, which onPostExecute shows in a long
                // toast.
                pesan = "proses gagal \n" + e.toString();
                FUNCTION_B.closeQuietly(conn);
            }
            z = pesan;
            return z;
        }
    }


    /*---------------------------------------------------------------------------------------- BACKGROUND PROCESS TO SEND DATA TO SERVER*/
    public class SendData extends AsyncTask<String, String, String> {
        /**
         * Saves the current form (modes "1" and "2") or the cutoff flag (mode "3") behind a modal
         * "Processing..." dialog kept in this field until onPostExecute.
         */
        private ProgressDialog pDialog;

        /**
         * Shadows the activity's isSuccess, so saving leaves the flag used by CheckData and
         * delDATA untouched; this task's onPostExecute reads this one.
         */
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog for each run; being non-cancelable, it blocks input until the save
            // finishes.
            pDialog = new ProgressDialog(Manage_Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();

                if (!r.equals("")) {
                    Toast.makeText(Manage_Activity.this, r, Toast.LENGTH_SHORT).show();
                }

                // On success modes "1" and "2" ask whether to add another entry: Ya opens a
                // cleared form, which sets newData true again; Tidak returns to the list and
                // reloads it. On failure nothing else happens, so the form keeps what was typed.
                if (isSuccess) {
                    switch (kodemenufab) {
                        case "1":
                            //-----alert dialog
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            FormBersih();//bersihkan data
                                            llmanageuser.setVisibility(View.GONE);
                                            llmanageuserdata.setVisibility(View.VISIBLE);
                                            layar = 1;
                                            swipeRefreshLayout.setEnabled(false);

                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:

                                            llmanageuser.setVisibility(View.VISIBLE);
                                            llmanageuserdata.setVisibility(View.GONE);
                                            layar = 0;
                                            swipeRefreshLayout.setEnabled(true);
                                            CheckData cd = new CheckData();
                                            cd.execute(kodemenufab);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(Manage_Activity.this);
                            builder.setMessage("Data berhasil di simpan.\nTambah data?").setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                            break;
                        case "2":
                            //-----alert dialog
                            DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            FormBersihImei();//bersihkan data
                                            llmanageimei.setVisibility(View.GONE);
                                            llmanageimeidata.setVisibility(View.VISIBLE);
                                            layar = 1;
                                            swipeRefreshLayoutimei.setEnabled(false);

                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:

                                            llmanageimei.setVisibility(View.VISIBLE);
                                            llmanageimeidata.setVisibility(View.GONE);
                                            layar = 0;
                                            swipeRefreshLayoutimei.setEnabled(true);

                                            CheckData cd2 = new CheckData();
                                            cd2.execute(kodemenufab);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder2 = new AlertDialog.Builder(Manage_Activity.this);
                            builder2.setMessage("Data berhasil di simpan.\nTambah data?").setPositiveButton("Ya", dialogClickListener2)
                                    .setNegativeButton("Tidak", dialogClickListener2).setCancelable(false).show();

                            break;
                        // Mode "3" only reports the message; the switch already shows the saved
                        // state.
                        case "3":
                            Toast.makeText(Manage_Activity.this, pesan, Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

            } catch (Exception e) {
            }
        }

        /**
         * Each mode binds its values from params into one mp_manage call; modes "1" and "2" read
         * the "pesan" and "sts" columns of the result, while mode "3" only executes an update.
         */
        @Override
        protected String doInBackground(String... params) {
            String kodemenufab = params[0];
            pesan = "";

            isSuccess = false;
            Connection conn = null;
            try {
                DBSQLConnection sqlConn = new DBSQLConnection();
                conn = sqlConn.openConnection();
                if (conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    String query;
                    PreparedStatement pstmt;
                    Statement stmt = conn.createStatement();

                    switch (kodemenufab) {
                        //-------------------------------------------------------------------------------------EXEC Manage user
                        case "1"://untuk manage user
                            String useridTXT = params[1];
                            String passwordTXT = params[2];
                            String kodeaoTXT = params[3];
                            String namaTXT = params[4];
                            String leveluserTXT = params[5];
                            String kdcabTXT = params[6];
                            String kdposkoTXT = params[7];
                            String kodeflagTXT = params[8];
                            String kodedebmanualTXT = params[9];


                            // Ten placeholders bound in this order: ckodecbg, user id, encoded
                            // password, AO code, name, level, the two branch codes, active flag,
                            // kodedebmanualTXT. Counting the literal '' slots, the password is the
                            // seventh argument of the call and the last flag the eighteenth.
                            if (newData) query = "exec mp_manage ?,'1','e',?,'','',?,'',?,?,?,?,?,?,'','','',?";
                            else query = "exec mp_manage ?,'1','f',?,'','',?,'',?,?,?,?,?,?,'','','',?";

                            pstmt = conn.prepareStatement(query);
                            pstmt.setString(1, ckodecbg);
                            pstmt.setString(2, useridTXT);
                            pstmt.setString(3, passwordTXT);
                            pstmt.setString(4, kodeaoTXT);
                            pstmt.setString(5, namaTXT);
                            pstmt.setString(6, leveluserTXT);
                            pstmt.setString(7, kdcabTXT);
                            pstmt.setString(8, kdposkoTXT);
                            pstmt.setString(9, kodeflagTXT);
                            pstmt.setString(10, kodedebmanualTXT);

                            ResultSet gt = pstmt.executeQuery();
                            while (gt.next()) {

                                pesan = gt.getString("pesan");
                                // Any row with sts true marks success, and pesan keeps the last
                                // row's text.
                                if (gt.getBoolean("sts")) {
                                    isSuccess = true;
                                }

                            }
                            gt.close();
                            pstmt.close();
                            stmt.close();
                            //----------------------------------------------------------------------------EXEC Manage user

                            conn.close();


                            break;
                        //-------------------------------------------------------------------------------------EXEC Manage imei
                        case "2"://untuk manage Imei Device
                            String imeiTXT = params[1];
                            // Reuses locals declared in case "1"; switch cases share one scope in
                            // Java, and each is assigned here before it is read.
                            kodeaoTXT = params[2];
                            namaTXT = params[3];
                            useridTXT = params[4];
                            String kodedeptTXT = params[5];
                            String kodeflagaktifimeiTXT = params[6];
                            String koderecoverImeiTXT = params[7];

                            // Eight placeholders bound in a different order from params: ckodecbg,
                            // user id, IMEI, AO code, name, active flag, department, recovery
                            // flag.
                            if (newData) query = "exec mp_manage ?,'2','c',?,?,'','','',?,?,'','','',?,?,?";
                            else query = "exec mp_manage ?,'2','d',?,?,'','','',?,?,'','','',?,?,?";

                            pstmt = conn.prepareStatement(query);
                            pstmt.setString(1, ckodecbg);
                            pstmt.setString(2, useridTXT);
                            pstmt.setString(3, imeiTXT);
                            pstmt.setString(4, kodeaoTXT);
                            pstmt.setString(5, namaTXT);
                            pstmt.setString(6, kodeflagaktifimeiTXT);
                            pstmt.setString(7, kodedeptTXT);
                            pstmt.setString(8, koderecoverImeiTXT);

                            gt = pstmt.executeQuery();

                            while (gt.next()) {

                                pesan = gt.getString("pesan");
                                if (gt.getBoolean("sts")) {
                                    isSuccess = true;
                                }

                            }
                            gt.close();
                            pstmt.close();
                            stmt.close();
                            //----------------------------------------------------------------------------EXEC Manage imei

                            conn.close();

                            break;
                        //**************************************************************************EXEC Pengaturan Open Cutoff
                        case "3":
                            // The flag is joined into the call text; kodeflagopencutoff holds "Y"
                            // or "T" as set by the save button. Success is assumed whenever
                            // executeUpdate does not throw, and pesan is a fixed text.
                            query = "exec mp_manage '" + ckodecbg + "','3','b','','','','','" + kodeflagopencutoff + "'";
                            stmt = conn.createStatement();
                            stmt.executeUpdate(query);
                            stmt.close();

                            conn.close();

                            pesan = "Data berhasil disimpan";
                            isSuccess = true;
                            break;
                        //**************************************************************************END EXEC Pengaturan Open Cutoff

                    }
                }

                if (conn != null) conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure gives the same fixed message and leaves isSuccess false unless a
                // returned row had already set it.
                pesan = "proses save data gagal";
                FUNCTION_B.closeQuietly(conn);
            }
            z = pesan;
            return z;
        }
    }
    /*---------------------------------------------------------------------------------------- END BACKGROUND PROCESS TO SEND DATA TO SERVER*/

}
