/*
 * Loads the branch's vouchers from the remote SQL database and lists them, and tapping a row opens
 * APVcrActivity for that voucher. onCreate wires the views, reads the branch code from the
 * "mysession" preferences and calls init, which starts a listAP task. The task's doInBackground
 * fills the shared row arrays and the isSuccess/isAdadata flags off the UI thread. onPostExecute
 * then reads those flags on the UI thread and calls displAP to build the adapter. A
 * swipe-to-refresh, or onResume when the static bswip flag is true, runs the task again.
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
import android.widget.TextView;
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
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;
import rudy.id.applpfimobile.function.MyItem;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class VcrBlmAccActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance; onCreate sets it to this, so it is reachable
     * through a static reference.
     */
    public static VcrBlmAccActivity ac_akf;

    /**
     * Parallel per-row arrays of equal length filled by doInBackground; arrnopk holds the display
     * title "voucher / No.PK : invoice", while arrnopk2 holds only the voucher number sent on
     * click.
     */
    String[] nourut,arrnopk, titleArr, descArr, arrnopk2, arrnama, arrket, descArr2;
    DataHelper dbcenter;
    /**
     * When true at onResume, the list is reloaded and the flag is reset to false.
     */
    public static Boolean bswip;
    SwipeRefreshLayout swipeRefreshLayout;
    String[] pil;
    ListView lvLISTAP;
    ListAdapter3 lAdapterLISTAP;
    ImageView bgImageLISTAP;
    TextView tvVCR;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands with no decimals, e.g. 1500000 becomes "1,500,000"; intFormat2 wraps the
     * same pattern in parentheses.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DecimalFormat intFormat2 = new DecimalFormat("(#,###,###,##0)");
    String ckodecbg="", sVCR="";
    private ShimmerFrameLayout shimmerFrameLayout;
    ArrayList<MyItem> myitems = new ArrayList<MyItem>();
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread to
     * choose between the list and the empty image.
     */
    Boolean isSuccess = true, isAdadata= false;
    String z = "";
    String pesan = "";
    private AVLoadingIndicatorView aviLISTAP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcr_blm_acc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("AP");
        getSupportActionBar().setSubtitle("");
        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        // Without the key, ckodecbg stays "" and that empty code is what the query binds.
        if (pref.contains("xkodecbg")) { ckodecbg = pref.getString("xkodecbg", "");  }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each pull starts a new listAP because one AsyncTask instance can execute only once;
        // onPostExecute stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                listAP liAP = new listAP();
                liAP.execute();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        lvLISTAP = (ListView) findViewById(R.id.lvListAP);

        // The indicator style name comes from the launching intent and is applied to the loading
        // view.
        final String indicator = getIntent().getStringExtra("indicator");
        aviLISTAP = (AVLoadingIndicatorView)findViewById(R.id.aviListAP);
        aviLISTAP.setIndicator(indicator);
        aviLISTAP.hide();
        aviLISTAP.setVisibility(View.GONE);

        bgImageLISTAP = (ImageView) findViewById(R.id.bgImageListAP);
        bgImageLISTAP.setVisibility(View.GONE);


        // bswip starts false so the onResume that follows onCreate does not start a second load on
        // top of init.
        bswip = false; ac_akf=this;
        init();
    }

    public void init(){
        listAP liAP = new listAP();
        liAP.execute();
    }
    /**
     * Copies the loaded rows into the adapter arrays and binds ListAdapter3 with title, two
     * description lines and the row number. It is only called when isAdadata is true, so the
     * arrays are filled; with zero rows nothing is bound.
     */
    private void displAP(){
        pil = new String[arrnopk.length];

        titleArr = new String[arrnopk.length];
        descArr = new String[arrnopk.length];
        descArr2 = new String[arrnopk.length];

        if(arrnopk.length > 0){
            lvLISTAP.setVisibility(View.VISIBLE);
            for (int cc=0; cc < arrnopk.length; cc++){
                pil[cc] = arrnopk[cc];
                titleArr[cc] = arrnopk[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }

            lAdapterLISTAP = new ListAdapter3(this, titleArr, descArr, descArr2, nourut);
            lvLISTAP.setAdapter(lAdapterLISTAP);

            // The click position indexes arrnopk2, so row 0 sends the first voucher number as the
            // "novcr" extra.
            lvLISTAP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    System.out.println(arrnopk[i]);
                    String novcr = arrnopk2[i];
                    System.out.println("------nopk-----"+novcr);
                    Intent a = new Intent(VcrBlmAccActivity.this, APVcrActivity.class);
                    a.putExtra("novcr", novcr);
                    startActivity(a);
                }
            });
        }
    }

    /**
     * onPreExecute hides the list and empty image and shows the shimmer and indicator, and
     * onPostExecute undoes that before showing the outcome.
     */
    public class listAP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            lvLISTAP.setVisibility(View.GONE);
            bgImageLISTAP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTAP.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                aviLISTAP.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // The result is pesan, which is "" on success, so a toast only appears for an
                // error message.
                if(!result.equals("")){
                    Toast.makeText(VcrBlmAccActivity.this, result, Toast.LENGTH_SHORT).show();
                }

                // Only success with rows shows the list; success with no rows and failure both
                // show the background image.
                if (isSuccess == true) {
                    if (isAdadata == true) {

                        displAP();

                        bgImageLISTAP.setVisibility(View.GONE);
                        lvLISTAP.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTAP.setVisibility(View.VISIBLE);
                        lvLISTAP.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTAP.setVisibility(View.VISIBLE);
                    lvLISTAP.setVisibility(View.GONE);
                }
            } catch (Exception e){
                e.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Flags reset first so a previous run's state is not shown; if an exception is thrown,
            // isSuccess stays false.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn != null) {

                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnopk = new ArrayList<String>();
                    ArrayList<String> xnopk2 = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();

                    // cc counts rows and gives 1-based row numbers, e.g. the third row gets "3".
                    int cc=0;
                    // Runs the stored procedure with the branch code bound as its first argument
                    // and a fixed second argument.
                    String query = "exec mp_INFOTBL ?,'23'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        String novcr = rs.getString("no_vcr");
                        String nopk = rs.getString("no_faktur");
                        String nama = rs.getString("nama");
                        String tgljual = dateFormat.format(rs.getDate("tgljual"));
                        // JDBC getInt returns 0 for SQL NULL, so a missing amount shows as "0".
                        String bayar = intFormat.format(rs.getInt("jml_bayar"));
                        String nilaicair = intFormat.format(rs.getInt("nilaicair"));

                        System.out.println("----------2: ");

                        xnourut.add(intFormat.format(cc+1));
                        xnopk.add(novcr +" / No.PK : "+ nopk);
                        xnopk2.add(novcr);
                        xnama.add(nama.trim() +" / "+ tgljual);
                        xket.add("Nilai Cair : "+ nilaicair +" / Bayar : "+ bayar);

                        cc++;
                    }
                    // The arrays are only replaced when rows arrive; with zero rows the old arrays
                    // remain but isAdadata false keeps them hidden.
                    if (cc>0){
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);

                        arrnopk2 = new String[xnopk2.size()];
                        arrnopk2 = xnopk2.toArray(arrnopk2);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        isAdadata =true;
                    }else
                        isAdadata = false;

                    // Set even with zero rows, separating "connected but empty" from a failed
                    // connection or query.
                    isSuccess = true;
                }else{
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex){
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // Runs on both paths, so the connection is also closed when the query throws.
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("------resume-----: "+ bswip);
        // A null flag is treated as false.
        bswip = bswip == null ? false : bswip;
        if (bswip == true) {
            System.out.println("----res-----");
            init();
            bswip = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when a view in the given activity has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus()!=null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
