/*
 * Shows the rows returned by the stored procedure mp_getLISTPBPKB for the branch code saved in the
 * "mysession" preferences, and lets the user pick one to open Activity_bpkbkeluarcab. onCreate
 * reads the session values, hides every content view and starts the listPBPKB task. The task's
 * doInBackground runs the query and fills the parallel row arrays and the isSuccess/isAdadata
 * flags. Its onPostExecute then reads those fields on the UI thread and calls displPBPKB, which
 * builds the adapter and the click handler.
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

public class ListPengajuanBpkb_Activity extends AppCompatActivity {

    ListView lvLISTPBPKB;
    ListAdapter1 lAdapterLISTPPBPKB;

    ImageView bgImageLISTPBPKB;

    private ShimmerFrameLayout shimmerFrameLayout;
    private AVLoadingIndicatorView aviLISTPBPKB;

    /**
     * Parallel arrays in which index i describes the same result row. doInBackground fills them,
     * and displPBPKB and the click handler read them.
     */
    String[] nourut, arrnopk, arrnama, arrposko, pil;
    String[] descArr, descArr2;
    String[] titleArr;
    int[] img;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Each value stays empty when its key is absent from the session. Of these, only ckodecbg
     * feeds the query.
     */
    String ckodecbg="", cnamacbg="", clevel="",cuserid="";

    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    Boolean isSuccess=true,isAdadata=false;
    String z="", pesan="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpengajuanbpkb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sh = getSharedPreferences("mysession", MODE_PRIVATE);
        if (sh.contains("xkodecbg")) {ckodecbg = sh.getString("xkodecbg","");}
        if (sh.contains("xnamacbg")) {cnamacbg = sh.getString("xnamacbg","");}
        if (sh.contains("xlevel")) {clevel = sh.getString("xlevel","");}
        if (sh.contains("xuserid")) {cuserid = sh.getString("xuserid","");}

        shimmerFrameLayout=(ShimmerFrameLayout)findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTPBPKB = (ListView) findViewById(R.id.lvListPBPKB);

        // The name of the loading animation comes from the launching intent's "indicator" extra.
        String indi=getIntent().getStringExtra("indicator");
        aviLISTPBPKB=(AVLoadingIndicatorView)findViewById(R.id.aviListPBPKB);
        aviLISTPBPKB.setIndicator(indi);
        aviLISTPBPKB.hide();
        aviLISTPBPKB.setVisibility(View.GONE);

        bgImageLISTPBPKB= (ImageView) findViewById(R.id.bgImageListPBPKB);
        bgImageLISTPBPKB.setVisibility(View.GONE);

        // A new task runs on every onCreate, so recreating the activity reloads the list.
        final listPBPKB liPBPKB = new listPBPKB();
        liPBPKB.execute();

    }

    public class listPBPKB extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the shimmer placeholder is visible while the query runs. The list or the empty
            // image replaces it in onPostExecute.
            lvLISTPBPKB.setVisibility(View.GONE);
            bgImageLISTPBPKB.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTPBPKB.show();

        }

        @Override
        protected void onPostExecute(String r) {

            try {

                aviLISTPBPKB.hide();

                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // r is the message from doInBackground. It is empty after a successful query, so a
                // toast appears only on a connection or query failure.
                if(!r.equals(""))
                    Toast.makeText(ListPengajuanBpkb_Activity.this, r, Toast.LENGTH_SHORT).show();

                // There are three outcomes: rows found shows the list, while an empty result or a
                // failure both show the background image instead.
                if (isSuccess) {

                    if(isAdadata){
                        displPBPKB();

                        bgImageLISTPBPKB.setVisibility(View.GONE);
                        lvLISTPBPKB.setVisibility(View.VISIBLE);

                    }else{

                        bgImageLISTPBPKB.setVisibility(View.VISIBLE);
                        lvLISTPBPKB.setVisibility(View.GONE);
                    }

                }else{

                    bgImageLISTPBPKB.setVisibility(View.VISIBLE);
                    lvLISTPBPKB.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            // The flags are reset on each run so that a previous result cannot decide this run's
            // display.
            pesan="";
            isSuccess=false;
            isAdadata=false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {

                DBSQLConnection DB_Konek = new DBSQLConnection();
                Conn = DB_Konek.openConnection();

                // With no connection, no query runs, isSuccess stays false and the user sees
                // "Check Your Internet Access!".
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnopk = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xposko = new ArrayList<String>();
                    ArrayList<Integer> xicon = new ArrayList<>();

                    // The branch code is bound to the first parameter and the second argument is
                    // always '0'.
                    String query = "exec mp_getLISTPBPKB ?,'0'";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    rs = stmt.executeQuery();

                    int cc = 0;
                    while (rs.next()) {

                        // This is a one-based row number with thousands grouping: the first row
                        // shows "1" and the thousandth shows "1,000".
                        xnourut.add(intFormat.format(cc+1));
                        xnopk.add(rs.getString("nopk"));
                        xnama.add(rs.getString("nama").trim());
                        xposko.add(rs.getString("posko").trim());
                        xicon.add(R.drawable.ic_menu_bpkb4);

                        // cc counts the rows read, and zero rows leaves isAdadata false.
                        cc += 1;
                    }

                    if (cc > 0) {

                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrposko = new String[xposko.size()];
                        arrposko = xposko.toArray(arrposko);

                        // ListAdapter1 takes a primitive int[], so the boxed Integer list is
                        // copied element by element.
                        img=new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        for(int n = 0; n < xicon.size(); n++) img[n] = temp[n];

                        isAdadata = true;

                    } else {
                        isAdadata = false;
                    }

                    // These closes run only on the success path. closeQuietly in finally still
                    // releases the resources when an exception skips them.
                    stmt.close();
                    rs.close();

                    Conn.close();
                    isSuccess=true;

                }

                if (Conn != null) Conn.close();

            } catch (Exception e) {

                e.printStackTrace();
                // Any exception leaves isSuccess false, so onPostExecute shows this message and
                // the background image.
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            z=pesan;
            return z;
        }

    }

    private void displPBPKB(){

        // Copies the row arrays into the arrays the adapter and click handler use. pil and
        // descArr2 must stay in step with the list positions, because onItemClick indexes them by
        // position.
        pil=new String[arrnopk.length];
        titleArr=new String[arrnopk.length];
        descArr=new String[arrnopk.length];
        descArr2=new String[arrnopk.length];

        if(arrnopk.length>0) {

            lvLISTPBPKB.setVisibility(View.VISIBLE);

            for (int cc = 0; cc < arrnopk.length; cc++) {

                pil[cc]=arrnopk[cc];
                titleArr[cc]=arrnopk[cc];
                descArr[cc]=arrnama[cc];
                descArr2[cc]=arrposko[cc];
            }

            // Each row shows nopk as its title, nama and posko as its two descriptions, the icon
            // and its row number.
            lAdapterLISTPPBPKB = new ListAdapter1(ListPengajuanBpkb_Activity.this,titleArr,descArr,descArr2,img,nourut);
            lvLISTPBPKB.setAdapter(lAdapterLISTPPBPKB);
            lvLISTPBPKB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Intent myIntent = new Intent(ListPengajuanBpkb_Activity.this, Activity_bpkbkeluarcab.class);

                    // posko holds a 3-character code, a separator and its description
                    myIntent.putExtra("snopk",pil[i]);
                    // For example, a posko of "A01 Jakarta" sends sposko "A01" and sketposko
                    // "Jakarta". The value needs at least four characters for substring(4) to
                    // succeed.
                    myIntent.putExtra("sposko",descArr2[i].substring(0,3));
                    myIntent.putExtra("sketposko",descArr2[i].substring(4));

                    startActivity(myIntent);
                    // Finishing removes this list from the back stack, so pressing back on the
                    // next screen does not return here.
                    finish();

                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for the given activity, and does nothing when no view has focus.
     */
    public void dismissKeyboard(Activity activity){
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if(activity.getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
