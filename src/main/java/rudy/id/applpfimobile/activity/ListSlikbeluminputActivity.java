/*
 * Shows a list of records still waiting for SLIK input for the branch code kept in the "mysession"
 * preferences, and opens SlikActivity for the row the user taps. onCreate reads the session
 * values, wires up swipe-to-refresh and calls init, which starts the listPENCAIRAN AsyncTask
 * unless the loading flag says one is already running. doInBackground runs a stored procedure and
 * fills parallel arrays plus the isSuccess and isAdadata flags. onPostExecute reads those flags on
 * the UI thread and shows either the list, built by displPENCAIRAN, or the background image.
 * onResume reloads the list when the static bswip flag is true.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class ListSlikbeluminputActivity extends AppCompatActivity {
    ListView lvLISTPENCAIRAN;
    ListAdapter1 lAdapterLISTPENCAIRAN;
    SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView aviLISTPENCAIRAN;
    private ShimmerFrameLayout shimmerFrameLayout;
    ImageView bgImageLISTPENCAIRAN;
    /**
     * Public static, so it is shared by every instance. This class only reads it in onResume,
     * where null is turned into false.
     */
    public static Boolean bswip;
    int[] img, arrid;
    /**
     * nourut, arrnoktp, arrnama and arrket are reassigned together with img in doInBackground, so
     * they have the same length and index i describes the same row in each.
     */
    String[] nourut, arrnoktp, arrnama, arrket, arrlp;
    String[] pil,titleArr,descArr,descArr2;
    String tootbartitle;
    /**
     * Formats tglentry as day-month-year with dashes for the row description.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Row numbers get grouping separators, so 1234 becomes "1,234" in a locale that groups with
     * commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Each value stays "" when its preference key is absent. Only ckodecbg is sent to the query.
     */
    String
            ckodecbg = "",
            cnamacbg = "",
            clevel = "",
            cuserid = "",
            ckodeao = "";

    /**
     * Written on the background thread and read in onPostExecute. doInBackground resets both to
     * false at the start of every run.
     */
    Boolean isSuccess=true,
            isAdadata = false;
    String z="";
    String pesan = "";
    /**
     * Set in onPreExecute and cleared in onPostExecute, so init and the swipe handler cannot start
     * a second load while one is running.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_slikbeluminput);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("List Slik Belum Input");

        SharedPreferences preferences = getSharedPreferences("mysession",MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao", "");
        }
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The ignored refresh leaves the spinner running. The running task's onPostExecute
                // stops it, because it checks isRefreshing.
                if (loading) return;
                listPENCAIRAN tq = new listPENCAIRAN();
                tq.execute();
            }
        });


        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTPENCAIRAN = (ListView) findViewById(R.id.lvListPencairan);

        // The indicator style named in the launching intent is applied to the loading view, which
        // starts hidden until onPreExecute shows it.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTPENCAIRAN = (AVLoadingIndicatorView) findViewById(R.id.aviListPencairan);
        aviLISTPENCAIRAN.setIndicator(indicator);
        aviLISTPENCAIRAN.hide();
        aviLISTPENCAIRAN.setVisibility(View.GONE);

        bgImageLISTPENCAIRAN = (ImageView) findViewById(R.id.bgImageListPencairan);
        bgImageLISTPENCAIRAN.setVisibility(View.GONE);

        init();

    }

    public void init(){
                    if (loading) return;
                    listPENCAIRAN tq = new listPENCAIRAN();
                    tq.execute();
    }

    /**
     * Copies the fetched arrays into the adapter's title and description arrays. It relies on
     * arrnoktp being non-null, which holds because it is only called when isAdadata is true, and
     * that flag is set only after the arrays are assigned.
     */
    private void displPENCAIRAN() {

        this.pil = new String[this.arrnoktp.length];
        this.titleArr = new String[this.arrnoktp.length];
        this.descArr = new String[this.arrnoktp.length];
        this.descArr2 = new String[this.arrnoktp.length];
        if (this.arrnoktp.length > 0) {
            lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
            for(int cc=0;cc<this.arrnoktp.length;cc++){
                this.pil[cc]=this.arrnoktp[cc];
                this.titleArr[cc] = this.arrnoktp[cc];
                this.descArr[cc] = this.arrnama[cc];
                this.descArr2[cc] = this.arrket[cc];
            }


            lAdapterLISTPENCAIRAN = new ListAdapter1(this,this.titleArr,this.descArr,this.descArr2,this.img,this.nourut);
            lvLISTPENCAIRAN.setAdapter(lAdapterLISTPENCAIRAN);
            lvLISTPENCAIRAN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Adapter position i is used directly as the index into arrnoktp, so the click
                    // opens the same row that was drawn at that position.
                    System.out.println(arrnoktp[i]);
                    Intent intent = new Intent(ListSlikbeluminputActivity.this, SlikActivity.class);
                    intent.putExtra("noktp",arrnoktp[i]);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(bswip);
        // Turning null into false avoids a NullPointerException when the Boolean is unboxed in the
        // if below.
        bswip = bswip == null ? false : bswip;
        if (bswip) {
            System.out.println("res");
            init();
        }
    }


    /**
     * onPreExecute hides the list and shows the shimmer. doInBackground talks to the database off
     * the UI thread, and onPostExecute restores the views from the shared flags.
     */
    public class listPENCAIRAN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lvLISTPENCAIRAN.setVisibility(View.GONE);
            bgImageLISTPENCAIRAN.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            loading = true;
            aviLISTPENCAIRAN.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            // Cleared before the try block, so an exception while updating views still lets later
            // loads start.
            loading = false;
            try {

                aviLISTPENCAIRAN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // result is the pesan message, and an empty string means there is nothing to
                // report. For example, a null connection toasts "Check Your Internet Access!" and
                // then shows the background image, because isSuccess is false.
                if (!result.equals("")) {
                    Toast.makeText(ListSlikbeluminputActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                // A successful query with no rows and a failed load both end with the background
                // image in place of the list.
                if (isSuccess) {
                    if(isAdadata) {
                        displPENCAIRAN();
                        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
                        lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                        lvLISTPENCAIRAN.setVisibility(View.GONE);
                    }
                }else {
                    bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    lvLISTPENCAIRAN.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // All three values are reset, so a message or flag from an earlier run cannot carry
            // over into this one.
            pesan = "";
            isSuccess = false;
            isAdadata=false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                // openConnection can return null. In that case no query runs and isSuccess stays
                // false.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    int cc = 0;
                    ArrayList<String> xnourut  = new ArrayList<>();
                    ArrayList<String> xnoktp  = new ArrayList<>();
                    ArrayList<String> xnama  = new ArrayList<>();
                    ArrayList<String> xket  = new ArrayList<>();
                    ArrayList<String> xlp  = new ArrayList<>();
                    ArrayList<Integer> xid  = new ArrayList<>();
                    ArrayList<Integer> xicon  = new ArrayList<>();
                    String query="";
                    // The single placeholder is bound to ckodecbg, and the other two arguments are
                    // fixed literals.
                    query = "exec mp_getINFOKET ?,'6',''";


                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    rs = stmt.executeQuery();
                    while (rs.next()){
                        // cc starts at 0, so the first row is numbered "1" and the count matches
                        // the number of rows read.
                        xnourut.add(intFormat.format(cc+1));
                        xnoktp.add(rs.getString("noktp"));
                        xnama.add(rs.getString("nama").toUpperCase().trim());

                        // Builds the description, for example ketao " ao one " with kodeao "A01"
                        // gives "AO ONE (A01)", followed by " / " and the formatted tglentry.
                        String cket = rs.getString("ketao").toUpperCase().trim() + " ("+rs.getString("kodeao") + ")";
                        cket +=" / "+dateFormat.format(rs.getDate("tglentry"));

                        xket.add(cket);
                        xicon.add(R.drawable.ic_customer);
                        cc++;
                    }

                    // When there are no rows, the arrays keep the previous run's contents, but
                    // isAdadata is false, so they are not displayed.
                    if(cc>0){
                        String[] tmpnourut = new String[xnourut.size()];
                        tmpnourut = xnourut.toArray(tmpnourut);
                        nourut = tmpnourut;

                        String[] tmpnoktp = new String[xnoktp.size()];
                        tmpnoktp = xnoktp.toArray(tmpnoktp);
                        arrnoktp = tmpnoktp;

                        String[] tmpnama = new String[xnama.size()];
                        tmpnama = xnama.toArray(tmpnama);
                        arrnama = tmpnama;

                        String[] tmpket = new String[xket.size()];
                        tmpket = xket.toArray(tmpket);
                        arrket = tmpket;

                        // The adapter takes an int[], so the boxed icon ids are copied one by one
                        // into img.
                        img = new int[xicon.size()];
                        Integer[] tmpicon = xicon.toArray((new Integer[xicon.size()]));
                        Integer[] tmpidd = xid.toArray(new Integer[xid.size()]);

                        for(int n=0;n<xicon.size();n++){
                            img[n] = tmpicon[n];
                        }
                        isAdadata = true ;
                    }else{
                        isAdadata = false ;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess becomes true only after the query and all row reads finish without
                    // throwing.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception leaves isSuccess false from the reset above, so the user sees this
                // message and the background image. The finally block closes rs, stmt and Conn on
                // both paths.
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            // The message is also kept in the field z before it is returned to onPostExecute.
            z = pesan;
            return z;
        }
    }
}
