/*
 * Lists rows returned by the mp_PENYIMPANGAN stored procedure for one chosen branch and a search
 * text, and opens FormPenyimpanganActivity with the tapped row's details. onCreate reads the
 * session values and starts Daftarcabang, which loads the branch list into the spinner through
 * listCabang. Selecting a branch, submitting a search, pulling to refresh or resuming while bpro
 * is true all go through init, which starts a listP task. listP fills parallel arrays in the
 * background, and its onPostExecute hands them to displBATAL to build the list. Both tasks share
 * the isSuccess, isAdadata, pesan and result fields: each doInBackground resets them and each
 * onPostExecute reads them.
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
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Activity state lives in fields shared by the UI thread and the two AsyncTasks; the row arrays
 * are replaced wholesale, and only at the end of a listP run that returned at least one row.
 */
public class ListPenyimpangan2Activity extends AppCompatActivity {
    /**
     * Assigned the application context in onCreate; being public static, it can be read without a
     * reference to this activity.
     */
    public static Context contextOfApplication;
    /**
     * Checked in onResume to decide whether to reload; within this class it is only ever set to
     * false (in onCreate), so a reload on resume depends on other code setting it true.
     */
    public static Boolean bpro;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Parallel arrays indexed by list position: arrnoktp holds the display text (noktp plus an
     * optional nopk suffix) while arrnoktp2 holds the bare noktp, and arrnama carries the date
     * suffix while arrnama2 keeps the plain name.
     */
    String[] arrnopk,arrnoktp,arrnoktp2,arrnama,arrket,arracc,arrnama2,arrph,arrnilcair;
    /**
     * The kode column of each row, sent to the form as the kodesql extra.
     */
    Integer[] arrid;
    ImageView bgImageLISTP;
    private AVLoadingIndicatorView aviLISTP;
    MenuItem menuItemCariNopk;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Formats the tanggal column as day-month-year for the row description.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the 1-based row number with grouping, so row 1234 shows as 1,234 in an English
     * locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvLISTP;
    ListAdapter3a lAdapterLISTP;
    /**
     * The most recent listP started by init, kept so the next init can cancel it before starting
     * another.
     */
    listP taskListP;
    /**
     * Session values copied from the mysession preferences in onCreate; each stays empty when its
     * key is absent.
     */
    String cuserid="",ckodecbg="",clevel="",cnamaposko="",cnamacabang="";
    //-- Cabang
    Spinner cmbkodecbg;
    /**
     * cmbCabang feeds the spinner, and nourut holds the row numbers passed to ListAdapter3a; the
     * others are rebuilt by displBATAL from the row arrays.
     */
    String[] cmbCabang,pil,titleArr,descArr,descArr2,nourut;
    /**
     * Branch code sent as the first parameter to mp_PENYIMPANGAN; set by the spinner listener, or
     * "xxx" when the placeholder is selected.
     */
    String ckodecab="";

    int[] img;

    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Current search-box text; init always sends this field, whatever argument it is given.
     */
    String sketcari;
    /**
     * Points at the most recently created instance of this activity.
     */
    public static ListPenyimpangan2Activity fr_fref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_penyimpangan2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();
        // Session data written elsewhere under the name mysession and read here in private mode.
        SharedPreferences sharedPreferences = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;
        fr_fref = this;

        // Each key is read only when present, so a missing key leaves the field at its empty
        // default.
        if (sharedPreferences.contains("xuserid"))
        {
            cuserid = sharedPreferences.getString("xuserid", "");
        }
        if (sharedPreferences.contains("xkodecbg"))
        {
            ckodecbg = sharedPreferences.getString("xkodecbg", "");
        }
        if (sharedPreferences.contains("xlevel"))
        {
            clevel = sharedPreferences.getString("xlevel", "");
        }
        if (sharedPreferences.contains("xnamaposko"))
        {
            cnamaposko = sharedPreferences.getString("xnamaposko", "");
        }
        if (sharedPreferences.contains("xnamacbg"))
        {
            cnamacabang = sharedPreferences.getString("xnamacbg", "");
        }
        // Until the spinner reports a selection, searches use the logged-in branch from the
        // session.
        ckodecab = ckodecbg;//default per kode cabang, sesuai pilihan
        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        //--------------------------------------------------------------
        cmbkodecbg = findViewById(R.id.cmbkodecbg);
        // Only level "1" may pick a branch; other levels get a disabled spinner, which listCabang
        // later fills with their own branch alone.
        if(clevel.equals("1"))
        {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang thd = new Daftarcabang();
            // The second argument is only printed by Daftarcabang; both branches run the same
            // query for this user id.
            thd.execute(cuserid,"0");
        }
        else
        {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang thd = new Daftarcabang();
            thd.execute(cuserid,"1");
        }
        //--------------------------------------------------------------
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull-to-refresh reruns the current search, because init reads sketcari rather than its
        // argument.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        init("");
                    }
                }
        );
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTP = findViewById(R.id.lvListP);
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTP = (AVLoadingIndicatorView) findViewById(R.id.aviListP);
        // The indicator style name comes from the launching intent; the view starts hidden and
        // listP shows it while loading.
        aviLISTP.setIndicator(indicator);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);
        bgImageLISTP = findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);
        //--------------------------------------------------------------
        sketcari="";
        // Cleared at creation so the first onResume does not start a load before the branch
        // spinner is set up.
        bpro=false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        // The SearchView is built here and attached to the menu item as its action view, replacing
        // any view declared in the menu resource.
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView close = (ImageView)sv.findViewById(R.id.search_close_btn);  // Change Close button color
        close.setColorFilter(getResources().getColor(R.color.black));
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)sv.findViewById(R.id.search_src_text);  // Set Hint Text Color
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25,0,25,0);
        // COLLAPSE_ACTION_VIEW lets the item fold back into an icon; the expand listener below
        // must return true for that to happen.
        MenuItemCompat.setShowAsAction(menuItemCariNopk,MenuItemCompat.SHOW_AS_ACTION_IF_ROOM| MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW); // Attach SearchView with SeachItem
        MenuItemCompat.setActionView(menuItemCariNopk,sv);
        sv.setQueryHint("Cari noktp,nama,tgl aju...");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                // At level "1", position 0 is the placeholder, so the search is refused until a
                // branch is chosen; other levels have their own branch at position 0, which is why
                // the level test is also required.
                if((cmbkodecbg.getSelectedItemPosition()==0) & (clevel.equals("1")))
                {
                    Toast.makeText(ListPenyimpangan2Activity.this, "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    sketcari=katapencarian;
                    init(katapencarian);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Keeps sketcari in step with every keystroke, so a later refresh or branch change
                // reuses the text even if it was never submitted.
                if(newText.length() < 1)
                {
                    sketcari = "";
                    System.out.println("---ketcari---"+sketcari);
                }
                else
                {
                    sketcari = newText;
                }
                return false;
            }
        });
        //listener untuk menangkap kejadian expand/collapse action item view
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                System.out.println("---xx---");
                // Returning false here would keep the search field from opening.
                return true; // Return true to expand action view
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                System.out.println("---x---");
                return true;  // Return true to collapse action view
            }
        });
        return true;
    }

    /**
     * Replaces any running load with a fresh listP. cancel(false) does not interrupt the old
     * task's query, but AsyncTask then calls onCancelled instead of onPostExecute for it, so its
     * results never reach the screen.
     */
    public void init(String ccari)
    {
        if (taskListP != null) {
            taskListP.cancel(false);
        }
        listP thd = new listP();
        taskListP = thd;
        thd.execute(sketcari);
    }

    /**
     * Builds the list from the arrays left by the last listP; it is only called when that run
     * found rows, so every array has the same nonzero length.
     */
    private void displBATAL(){
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr  = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        // With an empty result the arrays would be zero-length and the list would keep its
        // previous adapter.
        if(arrnoktp.length > 0)
        {
            lvLISTP.setVisibility(View.VISIBLE);
            for (int cc=0; cc < arrnoktp.length; cc++){
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            // Titles show noktp with the optional nopk, the first description shows the name and
            // date, the second shows ketp with the approval marks, and nourut supplies the row
            // numbers.
            lAdapterLISTP = new ListAdapter3a(this, titleArr,descArr,descArr2,nourut);
            lvLISTP.setAdapter(lAdapterLISTP);
            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    System.out.println(arrnoktp[position]);
                    String sacc = arracc[position];
                    String noktp = arrnoktp2[position];
                    String nama = arrnama[position];
                    // ph and nilaicair were stored as decimal strings of getInt values, so parsing
                    // them back cannot fail for rows built by listP.
                    Integer iph = Integer.parseInt(arrph[position]);
                    Integer icair = Integer.parseInt(arrnilcair[position]);
                    String sid = String.valueOf(arrid[position]);
                    System.out.println("-----acc----"+sacc);
                    System.out.println("-----id----"+sid);
                    // listP stores only "" or "Y" in arracc, so any row it produced passes this
                    // test and opens the form.
                    if(sacc.equals("") | sacc.equals("Y"))
                    {
                        // The form receives the bare noktp from arrnoktp2, the name text from
                        // arrnama including its date suffix, and kodeacc fixed at "1".
                        Intent  i = new Intent(ListPenyimpangan2Activity.this, FormPenyimpanganActivity.class);
                        i.putExtra("kodesql",sid);
                        i.putExtra("noktp",noktp);
                        i.putExtra("nama",nama);
                        i.putExtra("ph",iph);
                        i.putExtra("nilaicair",icair);
                        i.putExtra("kodeacc","1");
                        startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Installs the branch list in the spinner and attaches the listener that triggers a reload on
     * each selection; called only from Daftarcabang.onPostExecute after a successful query.
     */
    private void listCabang() {
        if (!clevel.equals("1")) {
            // Non-level-1 users see only their own branch, built from the session in the same
            // "code - name" form the query produces, so the listener's three-character cut still
            // yields the code.
            cmbCabang = new String[] {ckodecbg+" - "+cnamacabang};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_dropdown_item,cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the branch code is the first three characters of the item
                ckodecab = parent.getItemAtPosition(position).toString().substring(0,3);
                // The placeholder "-- Pilih Cabang --" cuts to "-- ", which is mapped to "xxx" so
                // the procedure is never called with the placeholder text; an item shorter than
                // three characters would make substring throw.
                if(ckodecab.equals("-- "))
                {
                    ckodecab = "xxx";
                }
                init("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        System.out.println("-----re------"+bpro);
        // Reloads on return from another screen only when bpro has been set; the first resume
        // after onCreate skips it.
        if(bpro)
        {
            init("");
        }
    }
    //Action Bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Depth-first search of a view tree for the first Toolbar, checking each ViewGroup before its
     * children; it returns null if none is found or any exception occurs.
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
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    //-----------------------------------------------------------------------------
    public void dismissKeyboard(Activity activity)
    {
        // Hides the soft keyboard for whichever view has focus; with no focused view it does
        // nothing.
        InputMethodManager imm  = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    //-----------------------------------------------------------------------------
    Boolean isSuccess=true,isAdadata=false;
    /**
     * Status fields shared by listP and Daftarcabang: pesan holds the error text, result its copy
     * returned to onPostExecute, and the two flags report whether the query ran and whether rows
     * came back.
     */
    String result="",pesan="";
    /**
     * Runs the mp_PENYIMPANGAN query off the UI thread and converts the rows into the activity's
     * parallel arrays; the single parameter is the search text.
     */
    public class listP extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides both the list and the empty-state image so only the loading shimmer and
            // indicator show while the query runs.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTP.show();//menampilkan loading

        }
        @Override
        protected void onPostExecute(String r)
        {
            // Whatever the outcome, the loaders and the pull-to-refresh spinner are stopped first,
            // so an error never leaves them running.
            try {
                aviLISTP.hide();  //dismis loading control
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A non-empty result is the error text from doInBackground; an empty string means
                // no error.
                if (!r.equals("")) {
                    //---Jika ada kesalahan
                    Toast.makeText(ListPenyimpangan2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                // A failed query and an empty result both end the same way, showing the background
                // image in place of the list.
                if (isSuccess) {
                    if (isAdadata) {
                        displBATAL();
                        bgImageLISTP.setVisibility(View.GONE);
                        lvLISTP.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTP.setVisibility(View.VISIBLE);
                        lvLISTP.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTP.setVisibility(View.VISIBLE);
                    lvLISTP.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // Sent unchanged as the second procedure parameter; an empty string is passed as is.
            String skatapencarian = params[0];
            pesan = "";
            // Reset first because the fields are shared, so flags left by an earlier task cannot
            // leak into this run's outcome.
            isSuccess = false;isAdadata=false;
            // Declared outside the try so the catch block can still close the connection if the
            // query fails.
            Connection Conn = null;
            try {
                String query1b="",nopk,noktp,ph,nilaicair;
                DBSQLConnection dbse = new DBSQLConnection();
                Conn = dbse.openConnection();
                // A null connection is reported as a connectivity problem and leaves isSuccess
                // false, so onPostExecute shows the empty-state image.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else {
                    ArrayList xnourut = new ArrayList<>();
                    ArrayList xnopk = new ArrayList<>();
                    ArrayList xnoktp = new ArrayList<>();
                    ArrayList xnoktp2 = new ArrayList<>();
                    ArrayList xnama = new ArrayList<>();
                    ArrayList xnama2 = new ArrayList<>();
                    ArrayList xket = new ArrayList<>();
                    ArrayList xacc = new ArrayList<>();
                    ArrayList xph = new ArrayList<>();
                    ArrayList xnilcair = new ArrayList<>();
                    ArrayList xid = new ArrayList<>();
                    ArrayList xicon = new ArrayList<>();
                    int cc=0;
                    // branch code and search text are passed as statement parameters
                    query1b = "exec mp_PENYIMPANGAN ?,'5',0,'',0,0,0,0,?";
                    // The procedure's other arguments are fixed literals; only the branch code and
                    // the search text vary.
                    PreparedStatement stmt = Conn.prepareStatement(query1b);
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, String.valueOf(skatapencarian));
                    ResultSet rs = stmt.executeQuery();
                    // Each row appends exactly one entry to every list, keeping the lists aligned
                    // by index.
                    while (rs.next()) {
                        // A NULL tanggal would make format throw, sending the whole load to the
                        // catch block.
                        String tglaju = dateFormat.format(rs.getDate("tanggal"));
                                            // Row numbers start at 1, so the third row shows as 3.
                                            xnourut.add(intFormat.format(cc+1));
                                            xnopk.add("nopk");
                                            nopk = rs.getString("nopk");
                                            // A blank nopk shows noktp alone; otherwise it is
                                            // appended in parentheses, so noktp A1 with nopk B2
                                            // displays as "A1 (B2)".
                                            if (nopk.trim().equals("")) {
                                                nopk = "";
                                            } else {
                                                nopk = " (" + rs.getString("nopk") + ")";
                                            }
                                            noktp = rs.getString("noktp");
                                            xnoktp.add(noktp+nopk);
                                            xnoktp2.add(rs.getString("noktp"));
                                            // getInt returns 0 for an SQL NULL, so ph and
                                            // nilaicair are always numeric strings.
                                            ph = String.valueOf(rs.getInt("ph"));
                                            xph.add(ph);
                                            nilaicair = String.valueOf(rs.getInt("nilaicair"));
                                            xnilcair.add(nilaicair);
                                            // The name is trimmed and followed by the formatted
                                            // submission date; a NULL nama makes trim throw and
                                            // fails the load.
                                            xnama.add(rs.getString("nama").trim() +" / Tgl.AJU : "+ tglaju);

                                            xnama2.add(rs.getString("nama"));

                                            // The three flag columns are trimmed before
                                            // comparison, so a padded value such as "Y " still
                                            // counts; a NULL in any of them throws and fails the
                                            // load.
                                            String sACCBM = rs.getString("accbm");
                                                   sACCBM = sACCBM.trim();
                                            String sACCREG = rs.getString("accreg");
                                                   sACCREG = sACCREG.trim();
                                            String sTOLAKREG = rs.getString("tolakreg");
                                                   sTOLAKREG = sTOLAKREG.trim();
                                            String sKET = rs.getString("ketp");
                                                   // Each "Y" flag appends its label and a √ mark, so
                                                   // ketp "X" with only accbm = "Y" becomes "X / ACC BM
                                                   // : √".
                                                   if (sACCBM.equals("Y")) {
                                                       sKET = sKET + " / ACC BM : \u221A";
                                                   }
                                                   if (sACCREG.equals("Y")) {
                                                       sKET = sKET + " / ACC REG : \u221A";
                                                   }
                                                   if (sTOLAKREG.equals("Y")) {
                                                       sKET = sKET + " / TOLAK REG : \u221A";
                                                   }
                                            xket.add(sKET);
                                                   String sACC = "";
                                                   // The row is marked "Y" when either accreg or
                                                   // tolakreg is "Y"; the accbm flag alone leaves it
                                                   // empty.
                                                   if (sACCREG.equals("Y") | sTOLAKREG.equals("Y")) {
                                                       sACC = "Y";
                                                   }
                                            xacc.add(sACC);
                                            xid.add(rs.getInt("kode"));
                                            xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }
                    // Arrays are replaced only when rows arrived; with none, the previous arrays
                    // remain, but onPostExecute hides the list.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = (String[]) xnourut.toArray(nourut);
                        arrnopk = new String[xnopk.size()];
                        arrnopk = (String[]) xnopk.toArray(arrnopk);
                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = (String[]) xnoktp.toArray(arrnoktp);
                        arrnoktp2 = new String[xnoktp2.size()];
                        arrnoktp2 = (String[]) xnoktp2.toArray(arrnoktp2);
                        arrnama = new String[xnama.size()];
                        arrnama = (String[]) xnama.toArray(arrnama);
                        arrnama2 = new String[xnama2.size()];
                        arrnama2 = (String[]) xnama2.toArray(arrnama2);
                        arrket = new String[xket.size()];
                        arrket = (String[]) xket.toArray(arrket);
                        arracc = new String[xacc.size()];
                        arracc = (String[]) xacc.toArray(arracc);
                        arrph = new String[xph.size()];
                        arrph = (String[]) xph.toArray(arrph);
                        arrnilcair = new String[xnilcair.size()];
                        arrnilcair = (String[]) xnilcair.toArray(arrnilcair);
                        arrid = new Integer[xid.size()];
                        arrid = (Integer[]) xid.toArray(arrid);
                        // The icon ids are unboxed into an int array of the same length as the
                        // other row arrays.
                        img = new int[xicon.size()];
                        Integer[] temp = (Integer[]) xicon.toArray(new Integer[xicon.size()]);
                        Integer[] id = (Integer[]) xid.toArray(new Integer[xid.size()]);
                        for (int xx=0; xx < xicon.size(); xx++) {
                            img[xx] = temp[xx];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Set only after every row was read and the resources closed, so a failure
                    // anywhere above leaves it false.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ca) {
                // Any failure, including a NULL column that makes trim throw, is reported with one
                // generic message and the connection is closed quietly.
                ca.printStackTrace();
                pesan = "proses cari data gagal";
                FUNCTION_B.closeQuietly(Conn);
            }
            // The message is also kept in the shared result field before being handed to
            // onPostExecute.
            result = pesan;
            return result;
        }
    }

    /**
     * Loads the branch list for a user id behind a modal progress dialog, then hands it to
     * listCabang on the UI thread.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(ListPenyimpangan2Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try {
                // Dismissed first so that a later exception, which the empty catch swallows,
                // cannot leave the dialog showing.
                pDialog.dismiss();
                if(!r.equals("")) {
                    //---Jika ada kesalahan
                    Toast.makeText(ListPenyimpangan2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                // listCabang runs only when both flags are set; a failed connection or a query
                // exception leaves the spinner empty.
                if(isSuccess) {
                    if(isAdadata) {
                        listCabang();
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            // Reset at the start because these fields are shared with listP.
            isSuccess = false;isAdadata = false;
            String suserid = params[0];
            // Printed only; it does not change the query.
            String ckd = params[1];
            try
            {
                String query1b="";
                DBSQLConnection dbse = new DBSQLConnection();
                Connection Conn = dbse.openConnection();
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else {
                    System.out.println(ckd);
                    // The procedure is called with the user id as its only parameter.
                    query1b = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query1b);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    System.out.println("xxx");
                    ArrayList xcmbcabang = new ArrayList<>();
                    // The placeholder is always at position 0, which is why onQueryTextSubmit
                    // treats position 0 as "no branch chosen" at level "1".
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next())
                    {
                        // Items take the form "code - name"; the spinner listener keeps only the
                        // first three characters as the branch code.
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    if (cc> 0)
                    {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = (String[]) xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        // isSuccess is set true below whenever the query completes, and isAdadata
                        // is true here too, so onPostExecute calls listCabang even with no rows.
                        // cmbCabang then holds only the placeholder.
                        cmbCabang = (String[]) xcmbcabang.toArray(new String[xcmbcabang.size()]);
                        isSuccess = false;
                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Reached whenever the query completes without an exception, whether or not it
                    // returned rows.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n"+ex.toString();
            }
            result = pesan;
            return result;
        }
    }
}
