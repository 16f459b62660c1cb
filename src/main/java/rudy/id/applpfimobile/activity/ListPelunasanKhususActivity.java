/*
 * Shows a searchable, pull-to-refresh list of records returned by the mp_PELUNASANKHUSUS stored
 * procedure for one branch, and opens AjuPelunasanKhususActivity for a tapped row. onCreate reads
 * the session values and starts Daftarcabang, which loads branch choices into the spinner through
 * listCabang. Selecting a branch, submitting a search, swiping to refresh or resuming with bpro
 * set each call init, which runs listP. listP queries on a background thread, fills the parallel
 * arr* arrays and sets the shared isSuccess, isAdadata and pesan fields. Its onPostExecute then
 * shows the list through displBATAL, or a background image when there is nothing to show.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ListPelunasanKhususActivity extends AppCompatActivity {
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set to the application context in onCreate; because it is static, it is reachable without an
     * activity instance.
     */
    public static Context contextOfApplication;
    Context context;
    ImageView bgImageLISTP;
    private com.wang.avi.AVLoadingIndicatorView aviLISTP;

    private FloatingActionButton fabGetData;
    ListView lvLISTP;
    int[] img ;
    String[] pil,titleArr,descArr,descArr2,nourut;
    Integer[] arrid;
    /**
     * Parallel arrays filled by listP.doInBackground: index i in each one refers to the same
     * result row, and displBATAL and the row click handler read them by list position.
     */
    String[] arrnoktp,arrnama,arrnama2,arrtgllunas,arrtgllunas_us,arrket,arracc;
    ListAdapter3a lAdapterLISTP;

    /**
     * Spinner entries: for level 1 users, the rows from Daftarcabang after a leading prompt item;
     * otherwise a single entry built in listCabang.
     */
    String[] cmbCabang;
    Spinner cmbkodecbg;

    public static ListPelunasanKhususActivity fr_fref;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * dateFormat gives the dd-MM-yyyy text passed as tgllunas, and dateFormat_us gives the
     * yyyy-MM-dd form passed as tgllunas_us.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Session values read from the mysession preferences in onCreate; ckodecab is the branch code
     * bound into the list query and changes with the spinner selection.
     */
    String cuserid="",ckodecbg="",clevel="",cnamaposko="",cnamacabang="",ckodecab="";
    /**
     * Status flags written by both AsyncTasks in doInBackground and read in their onPostExecute;
     * each task resets them to false before querying.
     */
    Boolean isSuccess = true,isAdadata=false;
    ProgressDialog progressDialog;
    String lastMessage="",pesan="";
    /**
     * Current search text; init always queries with this field, so the search callbacks keep it in
     * step with the SearchView.
     */
    String sketcari;
    /**
     * Static reload flag checked in onResume; onCreate sets it to false.
     */
    public static Boolean bpro;

    /**
     * Formats row numbers with grouping, so 1234 becomes 1,234 where the default locale groups
     * with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    SearchView svCariNopk;
    MenuItem menuItemCariNopk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pelunasan_khusus);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String sTitle =getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();

        // Keys are read only when present, so a missing key leaves the field at its empty-string
        // default.
        SharedPreferences prfs = getSharedPreferences("mysession", MainActivity.MODE_PRIVATE);
        context = ListPelunasanKhususActivity.this;
        if (prfs.contains("xuserid")) cuserid = prfs.getString("xuserid", "");
        if (prfs.contains("xkodecbg")) ckodecbg = prfs.getString("xkodecbg", "");
        if (prfs.contains("xlevel")) clevel = prfs.getString("xlevel", "");
        if (prfs.contains("xnamaposko")) cnamaposko = prfs.getString("xnamaposko", "");
        if (prfs.contains("xnamacbg")) cnamacabang = prfs.getString("xnamacbg", "");
        // Until a spinner item is selected, the list query uses the session's own branch code.
        ckodecab = ckodecbg;

// anim
        final Animation animationAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        //inisiasi
        cmbkodecbg = findViewById(R.id.cmbkodecbg);

        // Level 1 users can pick any branch the lookup returns, while others get a disabled
        // spinner. Both paths load branches through Daftarcabang, and the spinner gets its adapter
        // only when that task reports success.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif );
            Daftarcabang mtask = new Daftarcabang();
            mtask.execute(cuserid, "0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background );
            Daftarcabang mtask = new Daftarcabang();
            mtask.execute(cuserid, "1");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the query with the current search text; listP.onPostExecute
        // clears the refreshing indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                init("");

            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        // The shimmer, the loading indicator and the empty-state image start hidden; listP toggles
        // them around each query.
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTP = findViewById(R.id.lvListP);

        // The loading indicator style comes from the launching intent's indicator extra.
        String indicatorName = getIntent().getStringExtra("indicator");
        aviLISTP = (AVLoadingIndicatorView) findViewById(R.id.aviListP);
        aviLISTP.setIndicator(indicatorName);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);

        bgImageLISTP = (ImageView) findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);
        sketcari = "";
        // bpro is reset on each creation, so onResume does not reload by itself; the first load
        // comes from the spinner selection that listCabang sets up.
        bpro=false;
    }
    /**
     * Builds a styled SearchView in code and installs it as the collapsible action view of the
     * action_search item. Submitting runs a new query. Typing only updates sketcari, so the next
     * refresh or branch change also uses the typed text.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView searchCloseIcon = (ImageView)sv.findViewById(R.id.search_close_btn);
        searchCloseIcon.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete)sv.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchEditText.setTextColor(getResources().getColor(R.color.black));
        searchEditText.setTextSize(14);
        searchEditText.setPadding(25, 0, 25, 0);
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, sv);
        sv.setQueryHint("Cari nopk,nama,tgl aju...");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String katapencarian)
            {

                // For level 1 users, position 0 is the prompt entry, so a search is refused until
                // a real branch is chosen.
                if (cmbkodecbg.getSelectedItemPosition() == 0 && clevel.equals("1")) {
                    Toast.makeText(ListPelunasanKhususActivity.this, "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                }else {
                    sketcari = katapencarian;

                    init(katapencarian);
                }
                // Returning false lets the SearchView apply its default submit handling as well.
                return false;

            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Clearing the field resets sketcari to empty, so the next query passes an empty
                // search string.
                if ((newText.length() < 1)){
                    sketcari = "";
                    System.out.println("---ketcari---"+sketcari);

                } else {
                    sketcari = newText;
                }
                return false;
            }
        });

        // Both handlers return true so that the search item is allowed to expand and collapse.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk,  new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                System.out.println("---x---");
                return true;
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                System.out.println("---xx---");
                return true;
            }
        });

        return true;
    }
    /**
     * Starts a new listP task on each call. The query uses the sketcari field, not cari, so
     * callers passing an empty string still get the current search text.
     */
    public void init(String cari) {
        listP listP = new listP();
        listP.execute(sketcari);
  }

    /**
     * Copies the fetched rows into the title and description arrays for ListAdapter3a. The title
     * is the nopk value, the first description is the name with its AR suffix, the second is the
     * built remark, and nourut supplies the row numbers. It is called only from
     * listP.onPostExecute when isAdadata is true, which means the arr* arrays hold the latest
     * non-empty result.
     */
    private void displBATAL() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if (arrnoktp.length > 0) {
            lvLISTP.setVisibility(View.VISIBLE);

            for (int cc = 0; cc< arrnoktp.length;cc++) {
            pil[cc] = arrnoktp[cc];
            titleArr[cc] = arrnoktp[cc];
            descArr[cc] = arrnama[cc];
            descArr2[cc] = arrket[cc];
            }
            lAdapterLISTP = new ListAdapter3a(this, titleArr, descArr, descArr2, nourut);
            lvLISTP.setAdapter(lAdapterLISTP);
            // The click handler reads the arrays by position, so it relies on adapter rows
            // matching array indices one to one.
            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    System.out.println(arrnoktp[position]);
                    String sacc = arracc[position];
                    System.out.println("-----acc----"+sacc);
                    System.out.println("-----tgl----"+arrtgllunas[position]);
                    System.out.println("-----tgl2----"+arrtgllunas_us[position]);
                    // As built in listP, arracc only holds "" or "Y", so every row passes this
                    // test. The detail screen opens with the row's nopk, the branch code, acc and
                    // both date forms, and add is always T here.
                    if (sacc.equals("") || sacc.equals("Y")){
                        Intent intBTL = new Intent(ListPelunasanKhususActivity.this, AjuPelunasanKhususActivity.class);
                        intBTL.putExtra("snopk", arrnoktp[position]);
                        intBTL.putExtra("kodecab",ckodecab);
                        intBTL.putExtra("acc",sacc);
                        intBTL.putExtra("tgllunas",arrtgllunas[position]);
                        intBTL.putExtra("tgllunas_us",arrtgllunas_us[position]);
                        intBTL.putExtra("add", "T");
                        startActivity(intBTL);
                    }

                }
            });
        }
    }
    /**
     * Installs the spinner adapter and its selection listener. For non-level-1 users the entries
     * are replaced by one item made from the session branch code and name.
     */
    private void listCabang() {
        if (!clevel.equals("1")){
            cmbCabang = new String[]{ckodecbg+ " - " +cnamacabang};
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the first three characters as the branch code, so "123 - X" gives "123";
                // this expects three-character codes and items at least three characters long.
                ckodecab = parent.getItemAtPosition(position).toString().substring(0,3);
                // The prompt "-- Pilih Cabang --" starts with "-- ", which is mapped to the code
                // "xxx" before querying.
                if (ckodecab.equals("-- ")){
                    ckodecab="xxx";
                }
                // Each selection, including the spinner's initial one after the adapter is set,
                // reloads the list.
                init("");
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Loads the list rows on a background thread. The single parameter is the search text, and the
     * returned string is the message to toast, which is empty when nothing failed.
     */
    public class listP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the old list and the empty-state image while the shimmer placeholder and
            // loading indicator run.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTP.show();

        }
        protected void onPostExecute(String r) {
            try {
                aviLISTP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A non-empty result is either the no-connection text or the query failure text
                // set in doInBackground.
                if (!r.equals("")) {
                    Toast.makeText(ListPelunasanKhususActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // The list is shown only when the query succeeded and returned rows; a failure or
                // an empty result shows the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displBATAL();
                        bgImageLISTP.setVisibility(View.GONE);
                        lvLISTP.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTP.setVisibility(View.VISIBLE);
                        lvLISTP.setVisibility(View.GONE);
                    }

                }else{
                    bgImageLISTP.setVisibility(View.VISIBLE);
                    lvLISTP.setVisibility(View.GONE);

                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            String skatapencarian = params[0];

            // These are reset before querying, so a failure leaves isSuccess false and no
            // isAdadata from an earlier run is read.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String query = "";
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection sqlcon = new DBSQLConnection();
                Conn = sqlcon.openConnection();
                // A null connection is treated as having no network: the message is set and no
                // query runs.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xnama2 = new ArrayList<String>();
                    ArrayList<String> xtgllunas = new ArrayList<String>();

                    ArrayList<String> xtgllunas_us = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                        // branch code and search text are bound as parameters
                        query = "exec mp_PELUNASANKHUSUS ?,'','','4','',?";

                        stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecab);
                        stmt.setString(2, skatapencarian);
                        rs = stmt.executeQuery();

                        String sketerangan = "";
                        int cc = 0;
                        while (rs.next()) {
                            // A null tglaju, tgllunas or ar value throws while the row is read,
                            // which lands in the catch and reports the search failure.
                            String stglaju = dateFormat.format(rs.getDate("tglaju"));
                            String sTGLCETAK = rs.getString("stglcetak");

                            // Row numbers are 1-based, so the first row gets 1.
                            xnourut.add(intFormat.format(cc + 1));

                            String sKET2 = "";
                            String sKETAR = " / AR-1";
                            // ar is trimmed and mapped to a suffix on the name: "2" gives " /
                            // AR-2", "3" gives " / AR-3", and anything else gives " / AR-1". For
                            // example, name "X " with ar "2" becomes "X / AR-2".
                            if (rs.getString("ar").trim().equals("2")) {
                                sKETAR = " / AR-2";
                            } else if (rs.getString("ar").trim().equals("3")) {
                                sKETAR = " / AR-3";
                            } else {
                                sKETAR = " / AR-1";
                            }

                            // The print date is appended only when stglcetak is not blank after
                            // trimming.
                            if (!sTGLCETAK.trim().equals("")){
                                sKET2 = " / CETAK : " + sTGLCETAK;
                            }
                            xnoktp.add(rs.getString("nopk"));
                            xnama.add(rs.getString("nama").trim() + sKETAR);
                            xnama2.add(rs.getString("nama"));
                            // The remark starts with the application date, then adds markers for
                            // accreg and tolak equal to Y, then the print date. For example,
                            // accreg Y, tolak N and a blank stglcetak give "Pengajuan : <date> /
                            // ACC REG : √".
                            sketerangan = "Pengajuan : " + stglaju;

                            String sACCREG = rs.getString("accreg").trim();
                            String sTOLAKREG = rs.getString("tolak").trim();
                            if (sACCREG.equals("Y")) sketerangan = sketerangan + " / ACC REG : √";

                            if (sTOLAKREG.equals("Y")) sketerangan = sketerangan + " / TOLAK REG : √" ;

                            sketerangan = sketerangan + sKET2 ;

                            String sACC = "";
                            // acc is Y when either accreg or tolak is Y and empty otherwise; it is
                            // passed to the detail screen as the acc extra.
                            if (sACCREG.equals("Y") || sTOLAKREG.equals("Y")) sACC = "Y";

                            xket.add(sketerangan);
                            xacc.add(sACC);

                            xtgllunas.add(dateFormat.format(rs.getDate("tgllunas")));
                            xtgllunas_us.add(dateFormat_us.format(rs.getDate("tgllunas")));
                            xicon.add(R.drawable.ic_pencairan3);

                            cc++;
                        }

                        // The shared arrays are replaced only when at least one row came back.
                        // With no rows they keep the previous result and isAdadata stays false, so
                        // displBATAL is not called on them.
                        if (cc > 0) {
                            nourut = new String[xnourut.size()];
                            nourut = xnourut.toArray(nourut);

                            arrnoktp = new String[xnoktp.size()];
                            arrnoktp = xnoktp.toArray(arrnoktp);

                            arrnama = new String[xnama.size()];
                            arrnama = xnama.toArray(arrnama);

                            arrnama2 = new String[xnama2.size()];
                            arrnama2 = xnama2.toArray(arrnama2);

                            arrtgllunas = new String[xtgllunas.size()];
                            arrtgllunas = xtgllunas.toArray(arrtgllunas);

                            arrtgllunas_us = new String[xtgllunas_us.size()];
                            arrtgllunas_us = xtgllunas_us.toArray(arrtgllunas_us);

                            arrket = new String[xket.size()];
                            arrket = xket.toArray(arrket);

                            arracc = new String[xacc.size()];
                            arracc = xacc.toArray(arracc);

                            // img is filled from the icon list, one entry per row, each being the
                            // ic_pencairan3 drawable.
                            img = new int[xicon.size()];
                            Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                            Integer[] tempid = xid.toArray(new Integer[xid.size()]);
                            for (int x = 0; x < xicon.size(); x++) {
                                img[x] = temp[x];
                            }
                            isAdadata = true;

                        } else {
                            isAdadata = false;

                        }
                        stmt.close();
                        rs.close();
                    Conn.close();

                    // isSuccess becomes true only after the query and the reading of all rows
                    // finish without an exception.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // The finally block hands rs, stmt and Conn to FUNCTION_B.closeQuietly on every
                // path, including after an exception that skips the explicit close calls.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            // The message is also kept in lastMessage and returned for onPostExecute to toast.
            lastMessage = pesan;
            return lastMessage;
        }
    }
    /**
     * Loads the branch list for the given user id behind a blocking, non-cancelable progress
     * dialog, then hands it to listCabang.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ListPelunasanKhususActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();

                if (!r.equals("")){
                    Toast.makeText(ListPelunasanKhususActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // listCabang runs only when both flags are set. After a failure the spinner gets
                // no adapter, so no selection triggers a list load.
                if (isSuccess) {
                    if (isAdadata) {
                        listCabang();
                    }

                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = params[0];
            String ckd= params[1];
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection sqlcon = new DBSQLConnection();
                Conn = sqlcon.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // Only the user id is bound into the branch lookup.
                    String query = "exec mp_getInfo '','3',?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    rs = stmt.executeQuery();

                    int cc = 0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    // The prompt entry is always first, so real branches start at position 1;
                    // position 0 is the one the search check refuses.
                    xcmbcabang.add("-- Pilih Cabang --");

                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg")+" - "+rs.getString("namacbg"));
                        cc++;
                    }
                    // With no rows, isAdadata is still set true and isSuccess becomes true below,
                    // so onPostExecute calls listCabang either way; for non-level-1 users
                    // listCabang builds its own entry.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);

                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text is appended to the toast message after a line break.
                pesan = "proses ambil data cabang gagal \n"+e.toString();
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            lastMessage = pesan;
            return lastMessage;
        }
    }

    /**
     * Reloads the list on return only when bpro is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("-----re------"+bpro);
        if (bpro){
            init("");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Searches the view tree depth first and returns the first Toolbar found, which is the view
     * itself if it is one. It returns null when there is no Toolbar or when an exception occurs
     * during the walk.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup lol = getActionBar(viewGroup.getChildAt(i));
                        if (lol != null) {
                            return lol;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Hides the soft keyboard using the window of the activity's focused view; with no focused
     * view, nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
