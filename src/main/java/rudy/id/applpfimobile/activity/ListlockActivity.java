/*
 * Shows a searchable list of user records with a lock status, read from a database procedure, and
 * opens an unlock form for the tapped row. onCreate loads the session, then the Daftarcabang task
 * fills the branch spinner. Selecting a branch runs the listP task, which stores each row in
 * parallel arrays that displBATAL turns into list items. Both background tasks write the same
 * pesan, isSuccess and isAdadata fields: each resets them at the start of doInBackground and reads
 * them in onPostExecute. Search text, swipe refresh and a flagged onResume also start listP.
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

public class ListlockActivity extends AppCompatActivity {
    Context context;
    /**
     * dateFormat renders tglproses for display and for the date extra; intFormat adds grouping to
     * row numbers, so row 1234 shows as 1,234 where the locale groups with commas.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    private AVLoadingIndicatorView aviLISTP;
    private ShimmerFrameLayout shimmerFrameLayout;
    ListAdapter3a lAdapterLISTP;
    ListView lvLISTP;
    String sketcari;
    ImageView bgImageLISTP;
    SwipeRefreshLayout swipeRefreshLayout;
    MenuItem menuItemCariNopk;
    /**
     * Static handle to the current instance, set in onCreate.
     */
    public static ListlockActivity fr_fref;
    public static Context contextOfApplication;
    /**
     * When true, onResume reloads the list; onCreate sets it to false.
     */
    public static Boolean bpro;
    ProgressDialog progressDialog;
    String[] pil;
    /**
     * Parallel arrays replaced by listP whenever rows come back, one entry per row, indexed by
     * list position in displBATAL and the click handler.
     */
    String[] descArr, descArr2, titleArr;
    int[] img;
    Integer[] arrid;
    String[] nourut, arracc, arrket, arrnopk, arrnoktp, arrnoktp2, arrnama, arrnama2;
    String[] arrph, arrnilcair;
    Spinner cmbkodecbg;
    String[] cmbCabang;
    /**
     * Session values read in onCreate; ckodecab is the branch code sent to the list query,
     * starting as the user's own branch and then following the spinner.
     */
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "", ckodecab = "";
    /**
     * Result flags shared by both background tasks: each doInBackground resets them first and its
     * onPostExecute reads them to decide what to show.
     */
    Boolean isSuccess = true, isAdadata = false;
    String z = "";
    String pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_lock);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        contextOfApplication = getApplicationContext();

        SharedPreferences settings = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context = this;
        fr_fref = ListlockActivity.this;

        // Each key is read only if present; otherwise the field keeps its empty default.
        if (settings.contains("xuserid")) {
            cuserid = settings.getString("xuserid", "");
        }
        if (settings.contains("xkodecbg")) {
            ckodecbg = settings.getString("xkodecbg", "");
        }
        if (settings.contains("xlevel")) {
            clevel = settings.getString("xlevel", "");
        }
        if (settings.contains("xnamaposko")) {
            cnamaposko = settings.getString("xnamaposko", "");
        }
        if (settings.contains("xnamacbg")) {
            cnamacabang = settings.getString("xnamacbg", "");
        }

        ckodecab = ckodecbg;


        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Both paths run the same branch query, and the task only logs the second argument; level
        // "1" gets an enabled spinner with every fetched branch, while other levels get a disabled
        // spinner that listCabang reduces to the user's own branch.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid, "0");

        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid, "1");
        }

        //swipe to refresh
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull reloads through init, so the current search text in sketcari still applies.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init("");
            }
        });

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTP = findViewById(R.id.lvListP);

        // The loading indicator style comes from the launching intent.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTP = findViewById(R.id.aviListP);
        aviLISTP.setIndicator(indicator);
        aviLISTP.hide();
        aviLISTP.setVisibility(View.GONE);

        bgImageLISTP = (ImageView) findViewById(R.id.bgImageListP);
        bgImageLISTP.setVisibility(View.GONE);

        sketcari = "";

        bpro = false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        menuItemCariNopk = menu.findItem(R.id.action_search);
        // The SearchView is built in code and attached as the action view of the search menu item.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, searchView);

        // These ids belong to the appcompat SearchView layout; they restyle its text box, close
        // button and hint.
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.search_plate);
        int searchCloseIconId = R.id.search_close_btn;
        ImageView closeButton = searchView.findViewById(searchCloseIconId);
        closeButton.setColorFilter(getResources().getColor(R.color.black));
        int searchTextId = R.id.search_src_text;
        SearchView.SearchAutoComplete searchTextView = searchView.findViewById(searchTextId);
        searchTextView.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchTextView.setTextColor(getResources().getColor(R.color.black));
        searchTextView.setTextSize(14);
        searchTextView.setPadding(25, 0, 25, 0);

        searchView.setQueryHint("Cari noktp,nama,tgl aju...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                // Index 0 of the spinner is the "-- Pilih Cabang --" placeholder, so a level-1
                // user must pick a real branch before searching; returning false keeps
                // SearchView's default submit handling.
                if (cmbkodecbg.getSelectedItemPosition() == 0 && clevel.equals("1")) {
                    Toast.makeText(ListlockActivity.this, "Cabang belum dipilih!", Toast.LENGTH_SHORT).show();
                } else {
                    sketcari = katapencarian;
                    init(katapencarian);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke updates sketcari, so after the box is cleared a swipe refresh
                // lists everything again.
                if (newText.length() < 1) {
                    sketcari = "";
                    System.out.println("---ketcari---" + sketcari);
                } else {
                    sketcari = newText;
                }
                return false;
            }
        });

        // Returning true allows the item to expand and collapse; collapsing does not reset
        // sketcari.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                System.out.println("---xx---");
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                System.out.println("---x---");
                return true;
            }
        });

        return true;

    }

    /**
     * Runs the list query with sketcari, not with the argument; every search path sets sketcari
     * before calling this, and the other callers pass "".
     */
    public void init(String cari) {
        ListlockActivity.listP liP = new ListlockActivity.listP();
        liP.execute(sketcari);
    }

    /**
     * Builds the adapter's title, description and status arrays from the row arrays. It runs only
     * when listP found rows, so arrnoktp is non-null here.
     */
    private void displBATAL() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];

        if (arrnoktp.length > 0) {
            lvLISTP.setVisibility(View.VISIBLE);

            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            // nourut supplies the row numbers shown beside each item.
            lAdapterLISTP = new ListAdapter3a(ListlockActivity.this, titleArr, descArr, descArr2, nourut);
            lvLISTP.setAdapter(lAdapterLISTP);
            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    System.out.println(arrnoktp[position]);

                    // The extras use the untrimmed nip and nama columns, the raw lock flag, the
                    // userid and the formatted process date (sent as "absen"), plus the selected
                    // branch code.
                    String xnip = arrnoktp2[position];
                    String xnama = arrnama2[position];
                    String kunci = arrph[position];
                    String xuser = arrnilcair[position];
                    String xid = arrnopk[position];
                    String ket = "";

                    if (ket.equals("") || ket.equals("Y")) {
                        Intent a = new Intent(ListlockActivity.this, FormUnlockActivity.class);
                        a.putExtra("nip", xnip);
                        a.putExtra("nama", xnama);
                        a.putExtra("lock", kunci);
                        a.putExtra("user", xuser);
                        a.putExtra("absen", xid);
                        a.putExtra("kodecab", ckodecab);
                        startActivity(a);
                    }

                }

            });
        }

    }

    /**
     * For non-level-1 users the fetched list is replaced by one entry built from the session, such
     * as "ABC - Name", so only the user's own branch can be chosen.
     */
    private void listCabang() {
        if (!clevel.equals("1")) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The branch code is the first three characters of the entry: "ABC - Name" gives
                // "ABC", and the placeholder "-- Pilih Cabang --" gives "-- ", which becomes
                // "xxx".
                ckodecab = parent.getItemAtPosition(position).toString().substring(0, 3);
                if (ckodecab.equals("-- ")) {
                    ckodecab = "xxx";
                }

                // Android reports the initial selection after the adapter is set, so this also
                // does the first list load, with "xxx" for a level-1 user who has not picked a
                // branch yet.
                init("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("-----re------" + bpro);
        // Reloads on return to this screen only when bpro is true.
        if (bpro) {
            init("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree that returns the first Toolbar found, or null if there
     * is none or if any exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    int childCount = viewGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                        if (actionBar != null) {
                            return actionBar;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when a view in the activity has focus.
     */
    public void dismissKeyboard(Activity mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mContext.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Background task that loads the branch list for the user into cmbCabang and then fills the
     * spinner through listCabang.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            // menyiapkan dialog progress
            pDialog = new ProgressDialog(ListlockActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // The dialog is dismissed first. Any message is shown as a toast, and the spinner
                // is filled only when both flags are true.
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(ListlockActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess && isAdadata) {
                    listCabang();
                }
            } catch (Exception e) {
            }
        }


        @Override
        protected String doInBackground(String... strings) {
            // Resets the shared flags so a failure leaves isSuccess false.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String suserid = strings[0], ckd = strings[1];

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection m = new DBSQLConnection();
                Conn = m.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // The user id is the procedure's third parameter, and rows give kodecbg and
                    // namacbg.
                    String query = "exec mp_getInfo '','3',?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    rs = stmt.executeQuery();

                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    int cc = 0;
                    System.out.println("xxx");
                    // The placeholder takes index 0, so real branches start at index 1.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }

                    // With zero rows the array holds only the placeholder and isAdadata is still
                    // true. Because isSuccess is set to true below, listCabang then shows a
                    // spinner with just "-- Pilih Cabang --".
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        cmbCabang = xcmbcabang.toArray(new String[xcmbcabang.size()]);
                        isSuccess = false;
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
            } catch (Exception ex) {

                ex.printStackTrace();
                // On an exception isSuccess stays false, so the spinner is not filled and the
                // toast includes the exception text.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            } finally {
                // Runs on every path, including when the connection could not be opened.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            z = pesan;
            return z;
        }

    }

    /**
     * Background task that runs the lock-status query for ckodecab and the search text, then shows
     * either the list or the empty-state image.
     */
    public class listP extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the list and empty image and shows the shimmer placeholder while loading.
            lvLISTP.setVisibility(View.GONE);
            bgImageLISTP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTP.show();

        }

        @Override
        protected void onPostExecute(String r) {

            try {
                aviLISTP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // awal - swipe to refresh
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // akhir - swipe to refresh
                if (!r.equals("")) {
                    Toast.makeText(ListlockActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // Rows found show the list. No rows, or a failed query, shows the background image
                // instead.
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


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Resets the shared flags so a failure or an empty result is reported correctly.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String
                    skatapencarian = strings[0];
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection m = new DBSQLConnection();
                Conn = m.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnopk = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnoktp2 = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xnama2 = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<String> xph = new ArrayList<String>();
                    ArrayList<String> xnilcair = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    String sket;

                    // Parameters are the branch code and the search text; rows supply tglproses,
                    // nip, userid, nama and lock.
                    String query = "exec mp_getINFOKET ?,'9',?";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecab);
                    stmt.setString(2, skatapencarian);

                    rs = stmt.executeQuery();

                    int cc = 0;
                    while (rs.next()) {
                        // A null tglproses makes format throw, which ends in the catch and reports
                        // the search as failed.
                        String tglaju = dateFormat.format(rs.getDate("tglproses"));

                        // Row numbers start at 1: the third row gets "3".
                        xnourut.add(intFormat.format(cc + 1));
                        xnopk.add(tglaju);
                        // The title joins the trimmed nip with the user id, for example "1234/
                        // User : u1"; the untrimmed nip is kept separately for the unlock form.
                        xnoktp.add(rs.getString("nip").trim() + "/ User : " + rs.getString("userid"));
                        xnoktp2.add(rs.getString("nip"));
                        xph.add(rs.getString("lock"));
                        xnilcair.add(rs.getString("userid"));
                        xnama.add(rs.getString("nama").trim() + " / Tgl.Proses : " + tglaju);
                        xnama2.add(rs.getString("nama"));

                        // A trimmed lock value of "Y" gives "Status program : Lock", "T" gives
                        // "unLock", and any other value leaves only the prefix.
                        sket = "Status program : ";
                        if (rs.getString("lock").trim().equals("Y")) {
                            sket = sket + "Lock";
                        } else if (rs.getString("lock").trim().equals("T")) {
                            sket = sket + "unLock";
                        }

                        xket.add(sket);
                        // These lists get a constant per row (empty text, id 0 and the same icon)
                        // so their arrays match the row count.
                        xacc.add("");
                        xid.add(0);
                        xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }
                    // Arrays are replaced only when rows exist; with zero rows the old arrays
                    // stay, but isAdadata is false so they are not shown.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);
                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);
                        arrnoktp2 = new String[xnoktp2.size()];
                        arrnoktp2 = xnoktp2.toArray(arrnoktp2);
                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);
                        arrnama2 = new String[xnama2.size()];
                        arrnama2 = xnama2.toArray(arrnama2);
                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);
                        arracc = new String[xacc.size()];
                        arracc = xacc.toArray(arracc);
                        arrph = new String[xph.size()];
                        arrph = xph.toArray(arrph);
                        arrnilcair = new String[xnilcair.size()];
                        arrnilcair = xnilcair.toArray(arrnilcair);

                        arrid = new Integer[xid.size()];
                        arrid = xid.toArray(arrid);

                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] iii = xid.toArray(new Integer[xid.size()]);

                        // Unboxes the icon ids into the primitive int array.
                        for (int i = 0; i < xicon.size(); i++) {
                            img[i] = temp[i];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Success is set even for zero rows, which leads onPostExecute to show the
                    // empty-state image.
                    isSuccess = true;

                }
            } catch (Exception ex) {

                ex.printStackTrace();
                // Unlike the branch task, this message leaves out the exception text.
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            z = pesan;
            return z;
        }

    }

}
