/*
 * Shows a searchable list of records for one branch, read from a SQL Server stored procedure over
 * JDBC. onCreate reads the session values and starts Daftarcabang, which loads the branch spinner.
 * Picking a spinner entry, submitting a search or swiping to refresh calls init. init runs listP,
 * which queries on a background thread, fills parallel row arrays and lets displBATAL build the
 * list; tapping a row opens AccPenyimpanganActivity. Both tasks share the isSuccess, isAdadata and
 * pesan fields: doInBackground writes them and onPostExecute reads them.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ListPenyimpanganActivity extends AppCompatActivity {

    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Public static reference to this activity type; it is not assigned anywhere in this class.
     */
    public static ListPenyimpanganActivity fr_fref;

    private AVLoadingIndicatorView aviLISTP;


    ImageView bgImageLISTP;
    Spinner cmbkodecbg;
    ListAdapter3a lAdapterLISTP;
    ListView lvLISTP;
    /**
     * Set in onCreate to the application context; being static, it outlives any single activity
     * instance.
     */
    public static Context contextOfApplication;
    Context context;


    /**
     * Flags shared by both AsyncTasks: each doInBackground resets them to false and sets them from
     * its query, and the matching onPostExecute reads them on the UI thread.
     */
    Boolean isSuccess=true, isAdadata=false;
    /**
     * onCreate sets this to false, so the first onResume does not reload; when true, every resume
     * reruns the list query.
     */
    public static Boolean bpro;
    /**
     * pesan is the user message built during a task, and z carries it out as the task result; an
     * empty string means no toast is shown.
     */
    String z=""; String pesan="";


    MenuItem menuItemCariNopk;

    /**
     * Current search text, kept in step with every keystroke; init always queries with this value.
     */
    String sketcari;
    /**
     * Parallel arrays filled by listP: index i in each one describes the same result row, and the
     * click handler relies on that alignment.
     */
    String[] pil,arracc, arrket, descArr, titleArr, nourut, arrnopk, arrnoktp, arrnama, arrnama2;
    String[] cmbCabang, descArr2;
    int[] img;
    Integer[] arrid;

    /**
     * Session values loaded in onCreate; ckodecab is the branch actually sent to the query and is
     * overwritten on each spinner selection.
     */
    String cuserid="", ckodecbg="", clevel="", cnamaposko="", cnamacabang="", ckodecab="";

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Grouping pattern for row numbers, so with a comma as the locale's separator row 1234 shows
     * as 1,234.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");




    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_penyimpangan);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent callerIntent = getIntent();
        String xtoolbartitle = callerIntent.getStringExtra("toolbartitle");
        this.getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();
        // Missing keys leave the fields as "".
        SharedPreferences pref1 = getSharedPreferences("mysession", MODE_PRIVATE);
        context = ListPenyimpanganActivity.this;
        if (pref1.contains("xuserid")) {
            cuserid = pref1.getString("xuserid", "");
        }
        if (pref1.contains("xkodecbg")) {
            ckodecbg = pref1.getString("xkodecbg", "");
        }
        if (pref1.contains("xlevel")) {
            clevel = pref1.getString("xlevel", "");
        }
        if (pref1.contains("xnamaposko")) {
            cnamaposko = pref1.getString("xnamaposko", "");
        }
        if (pref1.contains("xnamacbg")) {
            cnamacabang = pref1.getString("xnamacbg", "");
        }
        // ckodecab starts as the user's own branch, so a load before any spinner selection still
        // has a branch code.
        ckodecab = ckodecbg;




        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        cmbkodecbg = findViewById(R.id.cmbkodecbg);
        // Both cases run the same branch query; level "1" gets an editable spinner, while other
        // levels get a locked spinner that listCabang later reduces to their own branch.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang xx = new Daftarcabang();
            xx.execute(cuserid, "0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang xx = new Daftarcabang();
            xx.execute(cuserid, "1");
        }


        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The argument is not used by init, so a refresh reruns the query with
                        // whatever text is currently in sketcari.
                        init("");
                    }
                }
        );

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTP = findViewById(R.id.lvListP);
        callerIntent = getIntent();
        String xindikator = callerIntent.getStringExtra("indicator");
        aviLISTP = findViewById(R.id.aviListP);
        // The indicator style comes from the caller's "indicator" extra; the view stays hidden
        // until listP starts.
        aviLISTP.setIndicator(xindikator);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);
        bgImageLISTP = findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);

        sketcari="";
        bpro=false;
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        menuItemCariNopk = menu.findItem(R.id.action_search);



        // The SearchView is built in code with the action bar's themed context and then attached
        // to the menu item as its action view.
        SearchView searchViewnopk = new SearchView(this.getSupportActionBar().getThemedContext());


        // Inner views of the SearchView are looked up by their AppCompat ids so the plate, close
        // icon and text field can be restyled.
        searchViewnopk.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);

        ImageView searchCloseIcon = searchViewnopk.findViewById(R.id.search_close_btn);
        searchCloseIcon.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete searchTextView = searchViewnopk.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchTextView.setTextColor(getResources().getColor(R.color.black));
        searchTextView.setTextSize(14);
        searchTextView.setPadding(25, 0, 25, 0);




        // The item collapses back to an icon when the search is closed.
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, searchViewnopk);
        searchViewnopk.setQueryHint("Cari noktp,nama,tgl aju...");

        searchViewnopk.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                // For level-"1" users, position 0 is the "-- Pilih Cabang --" placeholder, so they
                // cannot search until a branch is chosen. For other users, position 0 is their
                // single branch, so the search runs.
                if (cmbkodecbg.getSelectedItemPosition()==0) {
                    if (clevel.equals("1")) {
                        Toast.makeText(ListPenyimpanganActivity.this, "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                    } else {
                        sketcari=katapencarian;
                        init(katapencarian);
                    }
                } else {
                    sketcari=katapencarian;
                    init(katapencarian);
                }

                // Returning false leaves the submit to SearchView's default handling after the
                // query has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An emptied field resets sketcari to "", so a later refresh or branch change
                // loads without a filter.
                if(newText.length()<1){
                    sketcari = "";
                    System.out.println("---ketcari---"+sketcari);
                }else{
                    sketcari=newText;
                }
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                System.out.println("---xx---");
                // Returning true lets the search item both expand and collapse.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                System.out.println("---x---");
                return true;
            }
        });

        return true;
    }




    /**
     * Background loader for the record list; only one execute is allowed per instance, which is
     * why init creates a new one each time.
     */
    public class listP extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and the empty-state image are hidden while the shimmer placeholder and
            // indicator show progress.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTP.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                aviLISTP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Ends the swipe spinner when the load was started by a pull-to-refresh.
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if(!r.equals(""))Toast.makeText(ListPenyimpanganActivity.this, r, Toast.LENGTH_SHORT).show();
                // The list is shown only when the query succeeded and returned rows; a failure or
                // zero rows shows the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displBATAL();
                        bgImageLISTP.setVisibility(View.GONE);
                        lvLISTP.setVisibility(View.VISIBLE);
                    }else {
                        bgImageLISTP.setVisibility(View.VISIBLE);
                        lvLISTP.setVisibility(View.GONE);
                    }
                }else {
                    bgImageLISTP.setVisibility(View.VISIBLE);
                    lvLISTP.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // The only parameter is the search text passed in by init.
            String skatapencarian = strings[0];
            pesan = "";
            // Resetting first means a null connection or an exception leaves isSuccess false, so
            // onPostExecute shows the empty state.
            isSuccess = false; isAdadata=false;
            Connection Conn = null;
            try {



                DBSQLConnection dbc=new DBSQLConnection();
                Conn=dbc.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xxnourut = new ArrayList<>();
                    ArrayList<String> xxnopk = new ArrayList<>();
                    ArrayList<String> xxnoktp = new ArrayList<>();
                    ArrayList<String> xxnama = new ArrayList<>();
                    ArrayList<String> xxnama2 = new ArrayList<>();
                    ArrayList<String> xxket = new ArrayList<>();
                    ArrayList<String> xxacc = new ArrayList<>();
                    ArrayList<Integer> xxid = new ArrayList<>();
                    ArrayList<Integer> xxicon = new ArrayList<>();


                    // The first placeholder takes the branch code and the last takes the search
                    // text; the other procedure arguments are fixed.
                    String qry = "exec mp_PENYIMPANGAN ?,'5',0,'',0,0,0,0,?";
                    PreparedStatement stmt = Conn.prepareStatement(qry);
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, skatapencarian);
                    ResultSet resultSet = stmt.executeQuery();

                    int cc = 0;
                    while (resultSet.next()){
                        // The "tanggal" column is rendered as dd-MM-yyyy for the row's subtitle.
                        String sTGLAJU = dateFormat.format(resultSet.getDate("tanggal"));

                        // Rows are numbered from 1, so the first row shows "1".
                        xxnourut.add(intFormat.format(cc + 1));
                        xxnopk.add("nopk");
                        String sPK = resultSet.getString("noktp");
                        // The title is the noktp value, with nopk in parentheses when it is not
                        // blank; for example, noktp "123" and nopk "PK9" give "123 (PK9)".
                        if (!resultSet.getString("nopk").trim().equals("")) sPK += " (" + resultSet.getString("nopk") + ")";
                        xxnoktp.add(sPK);
                        xxnama.add(resultSet.getString("nama").trim() + " / Tgl.AJU : " + sTGLAJU);
                        xxnama2.add(resultSet.getString("nama"));

                        String sKET = resultSet.getString("ketp");
                        // The flag columns are trimmed before comparison; a null value here makes
                        // trim throw, and the catch block then reports the search as failed.
                        String sACCBM = resultSet.getString("accbm").trim();
                        String sACCREG = resultSet.getString("accreg").trim();
                        String sTOLAKREG = resultSet.getString("tolakreg").trim();
                        // Each flag equal to "Y" adds a check-marked label. For example, accbm "Y"
                        // with the others "N" gives ketp + " / ACC BM : √".
                        if (sACCBM.equals("Y")) sKET += " / ACC BM : √";
                        if (sACCREG.equals("Y")) sKET += " / ACC REG : √";
                        if (sTOLAKREG.equals("Y")) sKET += " / TOLAK REG : √";
                        String sACC = "";
                        // sACC is "Y" when the region either approved or rejected the record, and
                        // "" otherwise; the click handler reads it.
                        if (sACCREG.equals("Y") || sTOLAKREG.equals("Y")) sACC += "Y";
                        xxket.add(sKET);
                        xxacc.add(sACC);
                        Integer kddok = resultSet.getInt("kode");
                        xxid.add(kddok);
                        xxicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }
                    // The arrays are replaced only when rows came back; with zero rows the old
                    // arrays stay, but isAdadata false keeps them hidden.
                    if (cc>0) {
                        nourut = new String[xxnourut.size()];
                        nourut = xxnourut.toArray(nourut);
                        arrnopk = new String[xxnopk.size()];
                        arrnopk = xxnopk.toArray(arrnopk);
                        arrnoktp = new String[xxnoktp.size()];
                        arrnoktp = xxnoktp.toArray(arrnoktp);
                        arrnama = new String[xxnama.size()];
                        arrnama = xxnama.toArray(arrnama);
                        arrnama2 = new String[xxnama2.size()];
                        arrnama2 = xxnama2.toArray(arrnama2);
                        arrket = new String[xxket.size()];
                        arrket = xxket.toArray(arrket);
                        arracc = new String[xxacc.size()];
                        arracc = xxacc.toArray(arracc);
                        arrid = new Integer[xxid.size()];
                        arrid = xxid.toArray(arrid);

                        img = new int[xxicon.size()];
                        Integer[] xxxicon = xxicon.toArray(new Integer[xxicon.size()]);
                        Integer[] xxxid = xxid.toArray(new Integer[xxid.size()]);
                        // Unboxes the icon ids into the primitive int array.
                        for (int g=0; g<xxicon.size(); g++){
                            img[g] = xxxicon[g];
                        }
                        isAdadata = true;
                    }else {
                        isAdadata = false;
                    }
                    stmt.close();
                    resultSet.close();
                    Conn.close();
                    // isSuccess becomes true only after every row has been read and the resources
                    // closed.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * The cari parameter is not read; the query always uses the current sketcari.
     */
    public void init (String cari) {
        listP liP = new listP();
        String[] loji = {sketcari};
        liP.execute(loji);
    }

    /**
     * Loads the branch list for the spinner while showing a modal dialog that cannot be cancelled.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListPenyimpanganActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                pDialog.dismiss();
                if(!r.equals(""))Toast.makeText(ListPenyimpanganActivity.this, r, Toast.LENGTH_SHORT).show();
                // The spinner is filled only when the query succeeded and listCabang has something
                // to show; other errors only produce the toast.
                if (isSuccess && isAdadata) {
                    listCabang();
                }
            }catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false; isAdadata=false;
            String skodeuser = strings[0];
            String skodecab = strings[1];
            Connection Conn = null;
            try {
                DBSQLConnection dbc=new DBSQLConnection();
                Conn=dbc.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // strings[1] is only printed; the query below depends on the user id alone.
                    System.out.println(skodecab);

                    // Mode '3' of the info procedure, called with the user id, returns the branch
                    // rows with kodecbg and namacbg.
                    String qry = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(qry);
                    stmt.setString(1, skodeuser);
                    ResultSet resultSet = stmt.executeQuery();

                    int cc = 0;
                    System.out.println("xxx");

                    // The placeholder sits at index 0, so database branches start at index 1; cc
                    // counts only the database rows.
                    ArrayList<String> xcmbcabang = new ArrayList<>();xcmbcabang.add("-- Pilih Cabang --");
                    while (resultSet.next()){
                        String sKODECBG = resultSet.getString("kodecbg");
                        String sNAMACBG = resultSet.getString("namacbg");
                        // Entries read as "code - name"; the spinner listener later takes the
                        // first three characters as the code.
                        xcmbcabang.add(sKODECBG + " - " + sNAMACBG);
                        cc++;
                    }
                    if (cc>0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);

                        isAdadata=true;
                    }else {
                        // With no rows, level-"1" users get an error toast and no spinner data.
                        // Other levels keep isAdadata true, so listCabang still runs and shows
                        // their own branch. The isSuccess=false set here is overwritten below.
                        isSuccess=false;isAdadata=!clevel.equals("1");
                        if (clevel.equals("1")) pesan = "Data cabang tidak ditemukan";
                    }
                    stmt.close();
                    resultSet.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The message includes the exception text so the toast shows the cause.
                pesan = "proses ambil data cabang gagal \n"+ex.toString();
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }


    /**
     * Copies the row arrays into the adapter's title, description and detail arrays, all sized to
     * the row count, then binds them with the row numbers.
     */
    private void displBATAL(){
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if(arrnoktp.length > 0) {
            lvLISTP.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            // Titles come from noktp (with nopk), descriptions from name plus date, and details
            // from the approval text.
            lAdapterLISTP = new ListAdapter3a(ListPenyimpanganActivity.this, titleArr, descArr, descArr2, nourut);
            lvLISTP.setAdapter(lAdapterLISTP);

            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    System.out.println(arrnoktp[i]);
                    String sacc = arracc[i];
                    String sid = String.valueOf(arrid[i]);
                    System.out.println("-----acc----"+sacc);
                    System.out.println("-----id----"+sid);

                    // sACC is only ever "" or "Y", so every row opens the detail screen, receiving
                    // the record code as a string and the current branch.
                    if (sacc.equals("") || sacc.equals("Y")) {
                        Intent intent = new Intent(ListPenyimpanganActivity.this, AccPenyimpanganActivity.class);
                        intent.putExtra("kodesql", sid);
                        intent.putExtra("kodecab", ckodecab);
                        startActivity(intent);
                    }
                }

            });
        }
    }

    /**
     * Binds the branch entries to the spinner; for non-"1" levels, the fetched list is replaced by
     * one entry built from the session branch code and name.
     */
    private void listCabang(){
        if (!clevel.equals("1")) {
            cmbCabang = new String[] {ckodecbg + " - " + cnamacabang};
        }
        ArrayAdapter<String> aAdptcmbcbg = new ArrayAdapter<String>(ListPenyimpanganActivity.this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(aAdptcmbcbg);

        cmbkodecbg.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // the first three characters are the branch code; the "-- Pilih Cabang --" entry maps to "xxx"
                        ckodecab = parentView.getItemAtPosition(position).toString().substring(0,3);
                        if (ckodecab.equals("-- ")) ckodecab = "xxx";
                        // Every selection, the placeholder included, reloads the list with the
                        // current search text; with the placeholder selected, the query is sent
                        // "xxx" as its branch.
                        init("");
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
    }



    @Override
    public void onResume() {
        super.onResume();
        System.out.println("-----re------"+bpro);
        // onResume also runs on return from the detail screen, so setting bpro to true elsewhere
        // makes the list refresh then.
        if (bpro){
            init("");
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Searches the view tree depth-first and returns the first Toolbar found; it returns null if
     * there is none or if any exception occurs.
     */
    public  ViewGroup getActionBar(View view){
        try {
            if (view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup)view;
                if ( viewGroup instanceof Toolbar){
                    return (ViewGroup)view;
                } else {
                    int  childCount = viewGroup.getChildCount();
                    for (int i=0; i<childCount; i++){
                        ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                        if (actionBar != null){
                            return actionBar;
                        }
                    }
                }
            }
        } catch (Exception ex){
        }
        return null;
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus, because its window token is needed.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }


}
