/*
 * Shows a list of records fetched for the branch code saved in the "mysession" preferences, and
 * opens a detail screen for the row the user taps. onCreate reads the session values, wires up the
 * views and starts the listPENCAIRAN task through init. The same task runs again on
 * swipe-to-refresh, and in onResume when the static flag bswip is true. The task's doInBackground
 * fills the parallel row arrays and the isSuccess and isAdadata flags, which onPostExecute then
 * reads on the UI thread to choose between the list and the background image. displPENCAIRAN
 * builds the adapter from those arrays and uses arrket2 and arracc to decide which activity a tap
 * opens, or whether to show a toast instead.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ListPencairanGadaiActivity extends AppCompatActivity {
    ImageView bgImageLISTPENCAIRAN;
    SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView aviLISTPENCAIRAN;
    private ShimmerFrameLayout shimmerFrameLayout;
    ListView lvLISTPENCAIRAN;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats with thousands grouping and no decimals, using the default locale's grouping symbol;
     * for example 1500000 becomes "1,500,000" under an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Session values stay "" when the matching preference key is absent; ckodecbg is the only one
     * bound into the query, and it is also forwarded to the detail screens.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeao = "";
    String[] pil;
    String[] titleArr;
    String tootbartitle;
    String[] descArr;
    String[] descArr2;
    /**
     * Parallel arrays in which index i describes the same result row in every array;
     * doInBackground replaces them only when the query returns at least one row.
     */
    String[] nourut, arrnoktp, arrnama, arrket, arrket2, arracc, arrlp;
    int[] arrid, img;
    ListAdapter1 lAdapterLISTPENCAIRAN;
    /**
     * Written by the background thread and read in onPostExecute; doInBackground resets both to
     * false at the start of every run.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static ListPencairanGadaiActivity ac_akf;
    /**
     * Static flag checked in onResume to decide whether to reload; a null value is treated as
     * false.
     */
    public static Boolean bswip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pencairan_gadai);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Pencairan Konsumen Gadai");
        // Each key is read only if present, so a missing key leaves the field's initial ""
        // unchanged.
        SharedPreferences sharedPref = this.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPref.contains("xkodecbg")) {
            ckodecbg = sharedPref.getString("xkodecbg", "");
        }
        if (sharedPref.contains("xnamacbg")) {
            cnamacbg = sharedPref.getString("xnamacbg", "");
        }
        if (sharedPref.contains("xlevel")) {
            clevel = sharedPref.getString("xlevel", "");
        }
        if (sharedPref.contains("xkodeao")) {
            ckodeao = sharedPref.getString("xkodeao", "");
        }
        if (sharedPref.contains("xuserid")) {
            cuserid = sharedPref.getString("xuserid", "");
        }

        ac_akf = this;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull-down starts a fresh task, and onPostExecute turns the refresh spinner off again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listPENCAIRAN l = new listPENCAIRAN();
                l.execute();
            }
        });
        shimmerFrameLayout = (ShimmerFrameLayout)findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTPENCAIRAN = (ListView) findViewById(R.id.lvListPencairan);
        // The indicator name comes from the launching intent and is passed straight to
        // setIndicator; the indicator is then hidden until a load starts.
        String indicatorLISTPENCAIRAN = getIntent().getStringExtra("indicator");
        aviLISTPENCAIRAN = (AVLoadingIndicatorView) findViewById(R.id.aviListPencairan);
        aviLISTPENCAIRAN.setIndicator(indicatorLISTPENCAIRAN);
        aviLISTPENCAIRAN.hide();
        aviLISTPENCAIRAN.setVisibility(View.GONE);
        bgImageLISTPENCAIRAN = (ImageView) findViewById(R.id.bgImageListPencairan);
        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
        init();
    }

    public void init() {
        listPENCAIRAN l = new listPENCAIRAN();
        l.execute();
    }

    /**
     * Expects every row array to be filled and of equal length; onPostExecute calls this only when
     * isAdadata is true. titleArr is indexed by list position, so it must stay aligned with arrid,
     * arrket2 and arracc for taps to resolve to the right row.
     */
    private void displPENCAIRAN() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];
        if (arrnoktp.length > 0) {
            lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnoktp.length; cc++) {
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            // Each row's title is the ID number, its first description is the name, and its second
            // is the "Cair : ... / AO : ..." text built in doInBackground.
            lAdapterLISTPENCAIRAN = new ListAdapter1(ListPencairanGadaiActivity.this, titleArr, descArr, descArr2, img, nourut);
            lvLISTPENCAIRAN.setAdapter(lAdapterLISTPENCAIRAN);

            lvLISTPENCAIRAN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(arrid[position]);
                    String cket = "";
                    // arrket2 holds the "ket" column and arracc holds the "accreg" column of the
                    // same row; both are trimmed before comparison, so values made only of spaces
                    // count as empty.
                    String ket = arrket2[position].trim();
                    String sacc = arracc[position].trim();
                    System.out.println("-----ket----" + ket);
                    // An empty status opens PencairanGadaiActivity, passing the row id as a
                    // string.
                    if (ket.equals("")) {
                        Intent intent = new Intent(ListPencairanGadaiActivity.this, PencairanGadaiActivity.class);
                        intent.putExtra("toolbartitle", tootbartitle);
                        intent.putExtra("kode", String.valueOf(arrid[position]));
                        intent.putExtra("noktp", titleArr[position]);
                        intent.putExtra("kodecbg", ckodecbg);
                        startActivity(intent);
                    } else if (ket.equals("A") || ket.equals("T") || ket.equals("J") || ket.equals("S") || ket.equals("W")) {
                        if (sacc.equals("") || sacc.equals("T")) {
                            if (ket.equals("A")) {
                                cket = "Status Baddebt blm di acc";
                            } else if (ket.equals("T")) {
                                cket = "Status Tarik blm di acc";
                            } else if (ket.equals("J")) {
                                cket = "Status TB Jual blm di acc";
                            } else if (ket.equals("S")) {
                                cket = "Status sita blm di acc";
                            } else if (ket.equals("W")) {
                                cket = "Status W blm di acc";
                            }

                            Toast.makeText(ListPencairanGadaiActivity.this, cket, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ListPencairanGadaiActivity.this, PencairanActivity2.class);
                            intent.putExtra("toolbartitle", tootbartitle);
                            intent.putExtra("kode", String.valueOf(arrid[position]));
                            intent.putExtra("noktp", titleArr[position]);
                            intent.putExtra("kodecbg", ckodecbg);
                            startActivity(intent);
                        }
                    } else {
                        // Any other status value opens PencairanActivity2 without checking accreg.
                        Intent intent = new Intent(ListPencairanGadaiActivity.this, PencairanActivity2.class);
                        intent.putExtra("toolbartitle", tootbartitle);
                        intent.putExtra("kode", String.valueOf(arrid[position]));
                        intent.putExtra("noktp", titleArr[position]);
                        intent.putExtra("kodecbg", ckodecbg);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * Runs the query off the UI thread. The returned string is the message to toast, and it is
     * empty when the load succeeds.
     */
    public class listPENCAIRAN extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While loading, both the list and the empty-state image are hidden and the shimmer
            // placeholder is shown in their place.
            lvLISTPENCAIRAN.setVisibility(View.GONE);
            bgImageLISTPENCAIRAN.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTPENCAIRAN.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {

                aviLISTPENCAIRAN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Only a load started by the swipe gesture leaves the refresh spinner running, so
                // it is stopped here.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) {
                    Toast.makeText(ListPencairanGadaiActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // A failed load shows the same background image as a load that returned no rows;
                // any error text has already been toasted above.
                if (isSuccess) {
                    if (isAdadata) { // Jika ada data yang di tampilkan
                        displPENCAIRAN();
                        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
                        lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    } else { // Tampilkan Gambar Bisa Jadi Data Kosong (Tidak ada Data)
                        bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                        lvLISTPENCAIRAN.setVisibility(View.GONE);
                    }
                } else { // Tampilkan Gambar Bisa Jadi Data Kosong (Tidak ada Data)
                    bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    lvLISTPENCAIRAN.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // Flags are cleared before each run so that results from an earlier load cannot leak
            // into this one; isSuccess becomes true only after the query completes.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                DBSQLConnection DBconn = new DBSQLConnection();
                Conn = DBconn.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xket2 = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<String> xlp = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    String query = "";
                    // The branch code is bound as the procedure's only parameter; the other two
                    // arguments are fixed literals.
                    query = "exec mp_getSURVEI '',?,'6'";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    // cc counts the rows read; nourut stores its 1-based position as display text,
                    // so the third row gets "3".
                    int cc = 0;
                    while (rs.next()) {
                        xnourut.add(intFormat.format(cc + 1));
                        xnoktp.add(rs.getString("noktp"));
                        xnama.add(rs.getString("nama").trim());
                        // For example, a nilaicair of 1500000 and a ketao of "X" give "Cair :
                        // 1,500,000 / AO : X" under an English locale.
                        xket.add("Cair : " + intFormat.format(rs.getInt("nilaicair")) + " / AO : " + rs.getString("ketao").trim());
                        xid.add(rs.getInt("id2"));
                        xket2.add(rs.getString("ket"));
                        xacc.add(rs.getString("accreg"));
                        xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }
                    // When no rows are returned, the arrays from an earlier load are kept, but
                    // isAdadata stays false, so displPENCAIRAN is not called with them.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);
                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);
                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);
                        arrket2 = new String[xket2.size()];
                        arrket2 = xket2.toArray(arrket2);
                        arracc = new String[xacc.size()];
                        arracc = xacc.toArray(arracc);
                        arrid = new int[xid.size()];
                        img = new int[xicon.size()];
                        // Unboxes the Integer lists into the int arrays; both lists gain exactly
                        // one entry per row, so they always have the same size.
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] tempid = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            arrid[n] = tempid[n];
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // This is set only after the rows are read and the resources are closed, so
                    // any exception before this point leaves isSuccess false.
                    isSuccess = true;
                }


                // On the success path the connection is already closed here; under JDBC, closing a
                // closed Connection has no effect.
                if (Conn != null) {
                    Conn.close();
                }

            } catch (Exception e) {
                // Any failure, including a missing column, replaces the message with a generic
                // one, and the connection is handed to FUNCTION_B.closeQuietly.
                e.printStackTrace();
                pesan = "proses cari data gagal";
                FUNCTION_B.closeQuietly(Conn);
            }
            // The message is stored in both pesan and z, and it is also the value passed to
            // onPostExecute.
            z = pesan;
            return z;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view holds focus, because the window token is
        // taken from that view.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(bswip);
        // A null flag is stored back as false. Because onResume also runs right after onCreate, a
        // true flag starts a second load straight after the first.
        bswip = bswip == null ? false : bswip;
        if (bswip) {
            System.out.println("res");
            init();
        }
    }

}
