/*
 * Loads the disbursement rows for the branch and user kept in the "mysession" preferences and
 * shows them in a list, then checks a tapped row's status columns before it opens
 * PencairanActivity2. Loading runs in the listPENCAIRAN AsyncTask: onPreExecute shows the shimmer,
 * doInBackground runs a stored procedure over JDBC and fills parallel per-row arrays, and
 * onPostExecute picks the list, the empty-state image or a toast. The background thread and the UI
 * thread share state only through the activity fields (the flags isSuccess and isAdadata, the
 * message pesan and the arrays). A load starts from onCreate, from pull-to-refresh, and from
 * onResume when the static flag bswip is true.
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

public class ListPencairanActivity extends AppCompatActivity{
    /**
     * tootbartitle comes from the launching intent and is passed on unchanged as the
     * "toolbartitle" extra to PencairanActivity2; pesan is the message doInBackground builds,
     * empty when the load has nothing to report.
     */
    String tootbartitle, pesan;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands with no decimals, so 2500000 becomes "2,500,000"; the grouping separator
     * follows the device's default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    /**
     * Session values are read once in onCreate and stay empty strings when the key is absent;
     * ckodecbg and cuserid go into the query, and ckodecbg is also passed on as the "kodecbg"
     * extra.
     */
    String ckodecbg = "";
    String cnamacbg = "";
    String clevel = "";
    String cuserid = "";
    String ckodeao = "";
    String cdivmobil = "";
    /**
     * Set by doInBackground and read by onPostExecute on the UI thread; each run resets both to
     * false first, so the starting true of isSuccess is never what onPostExecute sees.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * Holds the message of the last finished load; it is the same value doInBackground returns.
     */
    String z = "";

    ListView lvLISTPENCAIRAN;
    ListAdapter1 lAdapterLISTPENCAIRAN;

    ImageView bgImageLISTPENCAIRAN;
    private AVLoadingIndicatorView aviLISTPENCAIRAN;
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Display arrays rebuilt by displPENCAIRAN from the query arrays below, one entry per list
     * row.
     */
    String[] titleArr;
    String[] descArr, descArr2;

    /**
     * Parallel arrays filled by doInBackground, one slot per result row in query order, so a list
     * position indexes the same row in each of them; they are replaced only when a query returns
     * at least one row.
     */
    String[] nourut, pil;
    String[] arrnoktp, arrnama, arrket, arrket2, arracc, arrkodep,
            arraccbm, arrtolakbm, arrtolakdep, arrtolakreg, arrkp,arrtolakdir,
            arraccdep, arraccdir, arrpcair, arrdiv, arrlvl;
    /**
     * img holds the icon resource of each row and arrid the id2 column of each row, which the
     * click handler sends as the "kode" extra.
     */
    int[] img, arrid;

    /**
     * Static flag read by onResume; a null value is treated as false, and onResume never clears
     * it, so while it stays true every resume reloads the list.
     */
    public static Boolean bswip;
    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static ListPencairanActivity ac_akf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pencairan);

        // The up arrow is handled in onOptionsItemSelected, which routes android.R.id.home to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle     = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Pencairan Konsumen");

        // Each key is read only if present, so a missing key leaves the matching field at its
        // empty-string default.
        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (prf.contains("xkodecbg"))  {ckodecbg = prf.getString("xkodecbg","");}
        if (prf.contains("xnamacbg"))  {cnamacbg = prf.getString("xnamacbg","");}
        if (prf.contains("xlevel"))  {clevel = prf.getString("xlevel","");}
        if (prf.contains("xkodeao"))  {ckodeao = prf.getString("xkodeao","");}
        if (prf.contains("xuserid"))  {cuserid = prf.getString("xuserid","");}

        ac_akf = this;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each refresh builds a new task because an AsyncTask instance can be executed only once;
        // onPostExecute stops the refresh spinner when it is still showing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
                liPENCAIRAN.execute();
            }
        });

        // Hidden until onPreExecute shows it and starts its animation for the duration of a load.
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTPENCAIRAN = findViewById(R.id.lvListPencairan);
        // The indicator style name comes from the launching intent and is handed straight to
        // setIndicator; the view starts hidden and is shown only while a load runs.
        String indicatorname = getIntent().getStringExtra("indicator");

        aviLISTPENCAIRAN 	    = (AVLoadingIndicatorView) findViewById(R.id.aviListPencairan);
        aviLISTPENCAIRAN.setIndicator(indicatorname);
        aviLISTPENCAIRAN.hide();
        aviLISTPENCAIRAN.setVisibility(View.GONE);

        bgImageLISTPENCAIRAN = (ImageView) findViewById(R.id.bgImageListPencairan);
        bgImageLISTPENCAIRAN.setVisibility(View.GONE);

        // Starts the first load; onResume may start a second one right after when bswip is already
        // true.
        init();
    }

    /**
     * Runs a new load task each time; it is also called from onResume.
     */
    public void init() {
        listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
        liPENCAIRAN.execute();
    }

    /**
     * Runs the query off the UI thread and hands its result to the activity through the shared
     * fields; it returns the message to toast, or an empty string.
     */
    public class listPENCAIRAN extends AsyncTask<String, String,String> {
        private ProgressDialog pDialog;

        /**
         * Sent as the second parameter of the stored procedure call.
         */
        String striKs = "6A";

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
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
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) {
                    Toast.makeText(ListPencairanActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // Three outcomes: success with rows binds and shows the list; success with no
                // rows, a null connection or an exception all show the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displPENCAIRAN();
                        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
                        lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                        lvLISTPENCAIRAN.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    lvLISTPENCAIRAN.setVisibility(View.GONE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
          }

        @Override
        protected String doInBackground(String... params) {
            // Resetting first keeps a previous run's result from counting for this one; isSuccess
            // becomes true only after the query and the closing calls finish without throwing.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection con = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
               DBSQLConnection sqlc = new DBSQLConnection();
                con = sqlc.openConnection();
                // A null connection gives the connectivity message and no query; isSuccess stays
                // false, so the empty-state image shows.
                if (con == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // One list per column, each appended once per row in the same loop, so all
                    // lists end with the same size.
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktp = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xketao = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<String> xaccdep = new ArrayList<String>();
                    ArrayList<String> xaccdir = new ArrayList<String>();

                    ArrayList<String> xaccbm = new ArrayList<String>();
                    ArrayList<String> xtolakbm = new ArrayList<String>();
                    ArrayList<String> xtolakdep = new ArrayList<String>();
                    ArrayList<String> xtolakreg = new ArrayList<String>();
                    ArrayList<String> xtolakdir = new ArrayList<String>();
                    ArrayList<String> xkodep = new ArrayList<String>();
                    ArrayList<String> xkp = new ArrayList<String>();
                    ArrayList<String> xpcair = new ArrayList<String>();
                    ArrayList<String> xdiv = new ArrayList<String>();
                    ArrayList<String> xlvl = new ArrayList<String>();

                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();
                    // The three placeholders are, in order, the branch code, striKs and the user
                    // id; the other arguments are fixed literals.
                    String cQuery2 = "exec mp_getSURVEI '',?,?,'',0,'',"
                            + "null,?";
                    stmt = con.prepareStatement(cQuery2);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, striKs);
                    stmt.setString(3, cuserid);
                    rs = stmt.executeQuery();
                    // cc counts the rows; row numbers start at 1, so the third row gets "3".
                    int cc=0;
                    while (rs.next()) {
                        xnourut.add(intFormat.format(cc + 1));
                        xnoktp.add(rs.getString("noktp"));
                        // Calling trim() on a SQL NULL throws, which lands in the catch and
                        // produces the failure message; noktp, kp, pcair and div are stored
                        // untrimmed here and trimmed only in the click handler.
                        xnama.add(rs.getString("nama").trim());
                        // Example: nilaicair 2500000 with ketao "AO1 " gives "Cair : 2,500,000 /
                        // AO : AO1", which becomes the second description line of the row.
                        xketao.add("Cair : " + intFormat.format(rs.getInt("nilaicair"))
                                + " / AO : " + rs.getString("ketao").trim());
                        xid.add(rs.getInt("id2"));
                        xket.add(rs.getString("ket").trim());
                        xacc.add(rs.getString("accreg").trim());
                        xaccbm.add(rs.getString("accbm").trim());
                        xaccdep.add(rs.getString("accdep").trim());
                        xaccdir.add(rs.getString("accdir").trim());
                        xtolakbm.add(rs.getString("tolakbm").trim());
                        xtolakdep.add(rs.getString("tolakdep").trim());
                        xtolakreg.add(rs.getString("tolakreg").trim());
                        xtolakdir.add(rs.getString("tolakdir").trim());
                        // getInt returns 0 for a SQL NULL, so a missing kodep becomes "0", a value
                        // the click handler handles like an empty one.
                        xkodep.add(String.valueOf(rs.getInt("kodep")));
                        xkp.add(rs.getString("kp"));
                        xpcair.add(rs.getString("pcair"));
                        xdiv.add(rs.getString("div"));
                        xlvl.add(rs.getString("lvlawal").trim());
                        // Every row gets the same icon.
                        xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }

                    // With no rows the arrays from an earlier load are left in place, but
                    // isAdadata stays false, so onPostExecute does not display them.
                    if (cc > 0) {
                        // toArray fills the presized array and returns it, so the reassignment
                        // keeps the same array.
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrket = new String[xketao.size()];
                        arrket = xketao.toArray(arrket);

                        arrket2 = new String[xket.size()];
                        arrket2 = xket.toArray(arrket2);

                        arracc = new String[xacc.size()];
                        arracc = xacc.toArray(arracc);

                        arraccdep = new String[xaccdep.size()];
                        arraccdep = xaccdep.toArray(arraccdep);

                        arraccdir = new String[xaccdir.size()];
                        arraccdir = xaccdir.toArray(arraccdir);

                        arraccbm = new String[xaccbm.size()];
                        arraccbm = xaccbm.toArray(arraccbm);

                        arrtolakbm = new String[xtolakbm.size()];
                        arrtolakbm = xtolakbm.toArray(arrtolakbm);

                        arrtolakdep = new String[xtolakdep.size()];
                        arrtolakdep = xtolakdep.toArray(arrtolakdep);

                        arrtolakreg = new String[xtolakreg.size()];
                        arrtolakreg = xtolakreg.toArray(arrtolakreg);

                        arrtolakdir = new String[xtolakdir.size()];
                        arrtolakdir = xtolakdir.toArray(arrtolakdir);

                        arrkodep = new String[xkodep.size()];
                        arrkodep = xkodep.toArray(arrkodep);

                        arrkp = new String[xkp.size()];
                        arrkp = xkp.toArray(arrkp);

                        arrpcair = new String[xpcair.size()];
                        arrpcair = xpcair.toArray(arrpcair);

                        arrdiv = new String[xdiv.size()];
                        arrdiv = xdiv.toArray(arrdiv);

                        arrlvl = new String[xlvl.size()];
                        arrlvl = xlvl.toArray(arrlvl);

                        // The int arrays are filled by unboxing in the loop below; xicon and xid
                        // get one entry per row, so one index bound covers both.
                        arrid = new int[xid.size()];
                        img = new int[xicon.size()];

                        Integer[] sl = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] id = xid.toArray(new Integer[xid.size()]);
                        for (int d = 0; d < xicon.size(); d++) {
                            arrid[d] = id[d];
                            img[d] = sl[d];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    // These close calls run only on the success path; closeQuietly in the finally
                    // block also covers the null-connection and exception paths.
                    stmt.close();
                    rs.close();
                    con.close();
                    isSuccess = true;
                }
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
                 e.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, con);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Fills the display arrays from the query arrays and binds a new ListAdapter1 with the row
     * numbers and icons; it is called only when the last load found rows, so the length check
     * always passes there.
     */
    private void displPENCAIRAN(){
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];
        if (arrnoktp.length>0){
            lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnoktp.length; cc++) {
                // pil and titleArr both take the noktp value; titleArr is also what the click
                // handler sends as the "noktp" extra.
                pil[cc] = arrnoktp[cc];// dari database
                titleArr[cc] = arrnoktp[cc];// dari database
                descArr[cc] = arrnama[cc]; // dari database
                // The second description line is the "Cair : … / AO : …" text built in
                // doInBackground, not the ket column.
                descArr2[cc] = arrket[cc]; // dari database
            }

            lAdapterLISTPENCAIRAN = new ListAdapter1(this, titleArr, descArr, descArr2, img, nourut);

            // set adapter ke listView
            lvLISTPENCAIRAN.setAdapter(lAdapterLISTPENCAIRAN);
            // Reads the tapped row's columns by position and either toasts why it cannot go on or
            // opens PencairanActivity2; which columns are checked depends first on ket, then on
            // kodep, div, pcair, kp and lvlawal.
            lvLISTPENCAIRAN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    System.out.println(arrid[position]);
                    // Every value is trimmed, so values that hold only whitespace count as empty
                    // in the checks below.
                    String cket = "", ket = arrket2[position].trim(), sacc = arracc[position].trim(),
                            ketp = arrkodep[position].trim(), saccbm = arraccbm[position].trim(), stolakbm = arrtolakbm[position].trim(),
                            stolakdep = arrtolakdep[position].trim(), stolakreg = arrtolakreg[position].trim(), stolakdir = arrtolakdir[position].trim(),
                            slvl = arrlvl[position].trim(), saccdep = arraccdep[position].trim(), saccdir = arraccdir[position].trim(),
                            skp = arrkp[position].trim(), spcair = arrpcair[position].trim(), sdiv = arrdiv[position].trim();
                    System.out.println("-----ket----"+ket);
                    System.out.println("----KODEP----"+ketp);
                    // An empty ket leads to the kodep checks; any other ket leads to the status
                    // checks further down.
                    if (ket.equals("")){
                        // kodep terisi: cek persetujuan penyimpangan sebelum pencairan
                        if (!ketp.equals("0") && !ketp.equals("")){
                            // div "T" and other divisions differ in two places: only the other
                            // branch has a pcair "2" deputy check, and in its kp "1" path the
                            // final rejection test uses tolakdep in place of tolakbm.
                            if (sdiv.equals("T")){
                                // With an empty pcair only lvlawal matters. Example: lvlawal "3"
                                // with every acc and tolak column empty gives the bm/reg toast;
                                // the same row with accbm filled fails the first test and matches
                                // the second, giving the reg toast.
                                if (spcair.equals("")){
                                    if (slvl.equals("3") && saccbm.equals("") && sacc.equals("") && saccdir.equals("") && stolakbm.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc bm/reg", Toast.LENGTH_SHORT).show();
                                    } else if ((slvl.equals("3") || slvl.equals("2")) && sacc.equals("") && saccdir.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc reg", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (stolakbm.equals("") && stolakreg.equals("") && stolakdir.equals("")) {
                                            // Every launch point in this handler sends the same
                                            // four extras: the title, id2 as a string under
                                            // "kode", the noktp value and the branch code.
                                            Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                            intent.putExtra("toolbartitle", tootbartitle);
                                            intent.putExtra("kode", String.valueOf(arrid[position]));
                                            intent.putExtra("noktp", titleArr[position]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            startActivity(intent);
                                        }else{
                                            Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else if (skp.equals("1")){
                                    if (spcair.equals("3") && saccbm.equals("") && sacc.equals("") && saccdir.equals("") && stolakbm.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diacc bm/reg", Toast.LENGTH_SHORT).show();
                                    } else if (spcair.equals("3") && sacc.equals("") && saccdir.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diacc reg", Toast.LENGTH_SHORT).show();
                                    } else if (spcair.equals("1") && saccdir.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diacc reg", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (stolakbm.equals("") && stolakreg.equals("") && stolakdir.equals("")) {
                                            Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                            intent.putExtra("toolbartitle", tootbartitle);
                                            intent.putExtra("kode", String.valueOf(arrid[position]));
                                            intent.putExtra("noktp", titleArr[position]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            startActivity(intent);
                                        }else{
                                            Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else{
                                    if (!spcair.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm dicentang", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else {
                                if (spcair.equals("")){
                                    if (slvl.equals("3") && saccbm.equals("") && sacc.equals("") && saccdir.equals("") && stolakbm.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc bm/reg", Toast.LENGTH_SHORT).show();
                                    } else if ((slvl.equals("3") || slvl.equals("2")) && sacc.equals("") && saccdir.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc reg", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (stolakbm.equals("") && stolakreg.equals("") && stolakdir.equals("")) {
                                            Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                            intent.putExtra("toolbartitle", tootbartitle);
                                            intent.putExtra("kode", String.valueOf(arrid[position]));
                                            intent.putExtra("noktp", titleArr[position]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            startActivity(intent);
                                        }else{
                                            Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else if (skp.equals("1")){
                                    // For pcair "2" the row passes this test once accdep, accreg
                                    // or accdir is filled, or once one of the three tolak columns
                                    // it tests is filled.
                                    if (spcair.equals("2") && saccdep.equals("") && sacc.equals("") && saccdir.equals("") && stolakdep.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc deputy", Toast.LENGTH_SHORT).show();
                                    } else if (spcair.equals("3") && sacc.equals("") && saccdir.equals("") && stolakreg.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc reg", Toast.LENGTH_SHORT).show();
                                    } else if (spcair.equals("1") && saccdir.equals("") && stolakdir.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan blm di acc dir", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // In this branch tolakdep takes the place of tolakbm, so a
                                        // filled tolakbm alone does not block the row here.
                                        if (stolakdep.equals("") && stolakreg.equals("") && stolakdir.equals("")) {
                                            Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                            intent.putExtra("toolbartitle", tootbartitle);
                                            intent.putExtra("kode", String.valueOf(arrid[position]));
                                            intent.putExtra("noktp", titleArr[position]);
                                            intent.putExtra("kodecbg", ckodecbg);
                                            startActivity(intent);
                                        }else{
                                            Toast.makeText(ListPencairanActivity.this, "Penyimpangan telah ditolak", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // As in the div "T" path, pcair is always non-empty here, so
                                    // this toast always shows.
                                    if (!spcair.equals("")){
                                        Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm dicentang", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } else {
                            if (sdiv.equals("T")){
                                if (spcair.equals("3")){
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc reg", Toast.LENGTH_SHORT).show();
                                }else if (spcair.equals("1")){
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc dir", Toast.LENGTH_SHORT).show();
                                }else{
                                    Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                    intent.putExtra("toolbartitle", tootbartitle);
                                    intent.putExtra("kode", String.valueOf(arrid[position]));
                                    intent.putExtra("noktp", titleArr[position]);
                                    intent.putExtra("kodecbg", ckodecbg);
                                    startActivity(intent);
                                }
                            } else {
                                if (spcair.equals("2")){
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc deputy", Toast.LENGTH_SHORT).show();
                                } else if (spcair.equals("3")){
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc reg", Toast.LENGTH_SHORT).show();
                                } else if (spcair.equals("1")){
                                    Toast.makeText(ListPencairanActivity.this, "Penyimpangan nilai cair blm diajukan\nHarus acc dir", Toast.LENGTH_SHORT).show();
                                }else{
                                    Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                    intent.putExtra("toolbartitle", tootbartitle);
                                    intent.putExtra("kode", String.valueOf(arrid[position]));
                                    intent.putExtra("noktp", titleArr[position]);
                                    intent.putExtra("kodecbg", ckodecbg);
                                    startActivity(intent);
                                }
                            }
                        }
                    }else{
                        // Only these five ket codes need the accreg column; a ket outside the set
                        // opens the screen directly.
                        if (ket.equals("A") || ket.equals("T") || ket.equals("J") || ket.equals("S") || ket.equals("W")){
                            // An accreg of "T" blocks the row just as an empty one does; any other
                            // non-empty value lets it through.
                            if (sacc.equals("") || sacc.equals("T")) {
                                if (ket.equals("A")) {
                                    // Each code maps to its own toast text; the matching branch
                                    // always assigns one, so cket is never left empty when shown.
                                    cket = "Status Baddebt blm di acc";
                                } else if (ket.equals("T")) {
                                    cket = "Status Tarik blm di acc";
                                } else if (ket.equals("J")) {
                                    cket = "Status TB Jual blm di acc";
                                } else if (ket.equals("S")) {
                                    cket = "Status sita blm di acc";
                                } else if (ket.equals("W")) {
                                    cket = "Status blm di acc";
                                }
                                Toast.makeText(ListPencairanActivity.this, cket, Toast.LENGTH_SHORT).show();
                            }else{
                                Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                                intent.putExtra("toolbartitle", tootbartitle);
                                intent.putExtra("kode", String.valueOf(arrid[position]));
                                intent.putExtra("noktp", titleArr[position]);
                                intent.putExtra("kodecbg", ckodecbg);
                                startActivity(intent);
                            }
                        }else {
                            Intent intent = new Intent(ListPencairanActivity.this, PencairanActivity2.class);
                            intent.putExtra("toolbartitle", tootbartitle);
                            intent.putExtra("kode", String.valueOf(arrid[position]));
                            intent.putExtra("noktp", titleArr[position]);
                            intent.putExtra("kodecbg", ckodecbg);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Hides the soft keyboard for the given activity's focused view and does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus()
                            .getApplicationWindowToken(),
                    0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println(bswip);
        // A null flag is turned into false so that the if below never unboxes a null.
        bswip = bswip == null ? false : bswip;
        if (bswip){
            System.out.println("res");
            init();
        }
    }

    @Override
    protected void onDestroy() {
        if (ac_akf == this) {
            ac_akf = null;
        }
        super.onDestroy();
    }
}
