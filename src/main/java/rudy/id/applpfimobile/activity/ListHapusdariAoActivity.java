/*
 * Lists survey records for the session's branch from a SQL database through a stored procedure,
 * and deletes them on the server after the user confirms. onCreate reads session values from the
 * "mysession" preferences, wires the pull-to-refresh and the delete button, then calls init to
 * start listHAPUSAO. listHAPUSAO fills the shared parallel arrays and the flags isSuccess,
 * isAdadata and pesan in its background step. Its onPostExecute reads those fields and calls
 * displPENCAIRAN to bind them to a ListAdapter3. hpsDATA runs simpanDATA off the UI thread behind
 * a progress dialog and reloads the list through init when the deletion reports success.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ListHapusdariAoActivity extends AppCompatActivity {
    /**
     * Parallel arrays filled by listHAPUSAO from the same result rows, so index i in each one
     * belongs to row i. They are replaced only when at least one row came back.
     */
    String[] nourut;
    String[] arrnoktp;
    String[] arrnama;
    String[] arrket;
    int[] arrid;

    /**
     * Built by displPENCAIRAN with the same length as arrnoktp and handed to ListAdapter3.
     */
    String[] descArr;
    String[] descArr2;
    String[] titleArr;
    int[] img;

    String[] pil;
    ListAdapter3 lAdapterLISTHAPUSAO;
    ListView lvLISTHAPUSAO;

    Button btHAPUS;

    /**
     * dateFormat renders the date columns as dd-MM-yyyy. intFormat renders the 1-based row number
     * with grouping, so 1234 becomes "1,234".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    String tootbartitle;
    private AVLoadingIndicatorView aviLISTHAPUSAO;
    ImageView bgImageLISTHAPUSAO;

    /**
     * Session values read in onCreate. Each one stays "" when its key is absent.
     */
    String
        ckodecbg = "",cnamacbg = "", clevel = "", cuserid = "", ckodeao = "";
    /**
     * Result flags written by the background step of either task and read in that task's
     * onPostExecute. Each task sees whatever the last writer set.
     */
    Boolean isSuccess = true, isAdadata=false;
    /**
     * pesan holds the message from the latest database call. z is what doInBackground returns and
     * what onPostExecute toasts.
     */
    String z = "", pesan = "";

    private ShimmerFrameLayout shimmerFrameLayout;

    ProgressDialog progressDialog;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static ListHapusdariAoActivity ac_akf;
    /**
     * Read in onResume, where null is treated as false.
     */
    public static Boolean bswip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_hapusdari_ao);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        // Kept in a field while the action bar title and subtitle are blanked.
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");


        SharedPreferences sh = getSharedPreferences("mysession", Context.MODE_PRIVATE);

        if (sh.contains("xkodecbg")){ ckodecbg = sh.getString("xkodecbg", "");
        }
        if (sh.contains("xnamacbg")){ cnamacbg = sh.getString("xnamacbg", "");
        }
        if (sh.contains("xlevel")){ clevel = sh.getString("xlevel", "");
        }
        if (sh.contains("xkodeao")){ ckodeao = sh.getString("xkodeao", "");
        }
        if (sh.contains("xuserid")){ cuserid = sh.getString("xuserid", "");
        }
        // Played on the delete button each time it is tapped.
        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        ac_akf = this;
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Each pull creates a new listHAPUSAO because an AsyncTask instance can execute only once.
        // The task's onPostExecute stops the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListHapusdariAoActivity.listHAPUSAO liHAPUSAO = new ListHapusdariAoActivity.listHAPUSAO();
                liHAPUSAO.execute();
            }
        });

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        btHAPUS = (Button)findViewById(R.id.btHAPUS);
        lvLISTHAPUSAO = (ListView)findViewById(R.id.lvListHAPUSAO);
        // The indicator style name comes from the intent. The indicator starts hidden and is shown
        // only while a list load runs.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTHAPUSAO = (AVLoadingIndicatorView) findViewById(R.id.aviListHAPUSAO);
        aviLISTHAPUSAO.setIndicator(indicator);
        aviLISTHAPUSAO.hide();
        aviLISTHAPUSAO.setVisibility(View.GONE);
        bgImageLISTHAPUSAO = (ImageView)findViewById(R.id.bgImageListHAPUSAO);
        bgImageLISTHAPUSAO.setVisibility(View.GONE);

        // Only the positive "Ya" button starts the deletion. "Tidak" just closes the dialog, and
        // setCancelable(false) keeps back or outside taps from dismissing it.
        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animRotate);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ListHapusdariAoActivity.hpsDATA hpsdata = new ListHapusdariAoActivity.hpsDATA();
                                hpsdata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(ListHapusdariAoActivity.this);
                builder.setMessage("Yakin Hapus Data Survey\nDi server ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        init();

    }

    /**
     * Starts a new list load on every call: on create, after a successful deletion, and on resume
     * when bswip is true.
     */
    public void init(){
        ListHapusdariAoActivity.listHAPUSAO liHAPUSAO = new ListHapusdariAoActivity.listHAPUSAO();
        liHAPUSAO.execute();
    }
    /**
     * Must run only after listHAPUSAO has set arrnoktp, because it reads arrnoktp.length;
     * onPostExecute calls it only when isAdadata is true. Row i becomes title arrnoktp[i], first
     * line arrnama[i] and second line arrket[i], numbered by nourut[i]. Two rows, for example,
     * give arrays of length 2 numbered "1" and "2".
     */
    private void displPENCAIRAN() {
        pil = new String[arrnoktp.length];
        titleArr = new String[arrnoktp.length];
        descArr = new String[arrnoktp.length];
        descArr2 = new String[arrnoktp.length];
        if(arrnoktp.length>0){
            lvLISTHAPUSAO.setVisibility(View.VISIBLE);
            for(int cc=0;cc < arrnoktp.length;cc++){
                pil[cc] = arrnoktp[cc];
                titleArr[cc] = arrnoktp[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
            }
            lAdapterLISTHAPUSAO = new ListAdapter3(this, titleArr, descArr, descArr2,
                    nourut);
            lvLISTHAPUSAO.setAdapter(lAdapterLISTHAPUSAO);
            lvLISTHAPUSAO.setOnItemClickListener(new AdapterView
                    .OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent,
                                        final View view,
                                        int position,
                                        long id) {

                    // A tap only prints the row's KTP number to standard output.
                    System.out.println(arrnoktp[position]);

                }
            });
        }
    }

    /**
     * Runs on hpsDATA's background thread and reports only through isSuccess and pesan. It calls
     * mp_HAPUSPENGAJUANSURVEY with "", 0, the branch code, the trimmed user id and "1". pesan is
     * not cleared first, so a call that returns no rows leaves the previous message in place.
     */
    public void simpanDATA(){
        isSuccess = false;
        try{
            Connection Conn = new DBSQLConnection().openConnection();
            // Without a connection, the message asks the user to check network access.
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess=false;
            }else{
                try{
                    PreparedStatement prep = Conn.prepareStatement("{call mp_HAPUSPENGAJUANSURVEY(?,?,?,?,?)}");
                    prep.setString(1, "");
                    prep.setInt(2,0);
                    prep.setString(3, ckodecbg);
                    prep.setString(4,cuserid.trim());
                    prep.setString(5,"1");
                    // isSuccess is reset at the start of this method. If the procedure returns no
                    // rows, it stays false.
                    try{
                        ResultSet resultSet = prep.executeQuery();
                        // Each row overwrites pesan, and a false sts replaces it with a fixed
                        // failure text. When several rows come back, the last one decides both
                        // flag and message.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts") == true){
                                isSuccess = true;
                            }else{
                                isSuccess = false;
                                pesan = "Data gagal dihapus!";
                            }
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
            if (Conn != null) Conn.close();
        }catch (Exception ex){
            ex.printStackTrace();
            pesan = "Proses hapus data gagal";
        }

    }

    public class hpsDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try{
                Toast.makeText(ListHapusdariAoActivity.this, r, Toast.LENGTH_SHORT).show();
                if(isSuccess) {
                    init();
                }else{
                    Toast.makeText(ListHapusdariAoActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }


        }

        @Override
        protected String doInBackground(String... params) {

            try {
                simpanDATA();
                z=pesan;

            }catch (Exception ex){
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    public class listHAPUSAO extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lvLISTHAPUSAO.setVisibility(View.GONE);
            bgImageLISTHAPUSAO.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTHAPUSAO.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                aviLISTHAPUSAO.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                if(!r.equals("")){
                    Toast.makeText(ListHapusdariAoActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if(isSuccess) {
                    if (isAdadata){
                        displPENCAIRAN();
                        bgImageLISTHAPUSAO.setVisibility(View.GONE);
                        lvLISTHAPUSAO.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTHAPUSAO.setVisibility(View.VISIBLE);
                        lvLISTHAPUSAO.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTHAPUSAO.setVisibility(View.VISIBLE);
                    lvLISTHAPUSAO.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags so that any early exit or exception leaves isSuccess false.
            // The arrays are not cleared, but an empty result keeps them hidden through isAdadata.
            pesan="";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;

            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan="Check Your Internet Access!";
                    isSuccess = false;
                }else{
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnoktpx = new ArrayList<String>();
                    ArrayList<String> xnamax = new ArrayList<String>();
                    ArrayList<String> xketx = new ArrayList<String>();

                    ArrayList<String> xfilex = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    rs=null;
                    stmt = null;
                    String query = "";
                    int cc = 0;
                    // branch code is passed as a parameter, not concatenated into the SQL
                    query = "{call mp_getSURVEI(?,?,?)}";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, "");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, "A");
                    rs = stmt.executeQuery();
                    // Each row adds its number (cc + 1), its KTP number, "name / Tgl Hapus : date"
                    // and "Ao : code/ Tgl. Entry : date / Tgl Survey : date". A null survey date
                    // prints "-". tglhapus, tglentry, nama and kodeao are used without null
                    // checks, so a null there throws and the catch below handles it.
                    while(rs.next())
                    {
                        String tglhapus = dateFormat.format(rs.getDate("tglhapus"));

                        xnourut.add(intFormat.format(cc + 1));
                        xnoktpx.add(rs.getString("noktp"));
                        xnamax.add(rs.getString("nama").trim()+" / Tgl Hapus : "+ tglhapus);

                        String tglentry = dateFormat.format(rs.getDate("tglentry"));
                        String tglsurvey = rs.getDate("tglsurvey")==null ? "-" :dateFormat.format(rs.getDate("tglsurvey"));
                        xketx.add("Ao : "+rs.getString("kodeao").trim()+"/ Tgl. Entry : "+ tglentry +
                                " / Tgl Survey : "+ tglsurvey );
                        xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }

                    // The lists become arrays only when rows exist. img receives one icon per row,
                    // while arrid takes the size of xid.
                    if(cc > 0){
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktpx.size()];
                        arrnoktp = xnoktpx.toArray(arrnoktp);

                        arrnama = new String[xnamax.size()];
                        arrnama = xnamax.toArray(arrnama);

                        arrket = new String[xketx.size()];
                        arrket = xketx.toArray(arrket);

                        arrid = new int[xid.size()];
                        img = new int[xicon.size()];

                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] integers = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    }else{
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Reached only after the query and the whole row loop have finished.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            }
            catch (Exception ex)
            {
                // isSuccess stays false here, so onPostExecute toasts this text and shows the
                // empty-state image.
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            finally
            {
                // Passes the result set, statement and connection to FUNCTION_B.closeQuietly on
                // every path, including after an exception.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            z= pesan;
            return z;


        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Creates the shared progressDialog that hpsDATA.onPostExecute later dismisses. The
     * no-argument Handler binds to the calling thread's looper, which is the UI thread when called
     * from onPreExecute. A worker thread posts one message every 700 ms, and each message adds 1
     * to the progress. The loop stops when the dialog closes or the progress reaches the maximum
     * of 100, so the bar fills after about 70 seconds and then stays full.
     */
    private void ShowProgressBar()
    {
        Handler handle = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nHapus data di server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                try
                {
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax())
                    {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus; otherwise it does
     * nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus()
                            .getApplicationWindowToken(), 0);
    }
    @Override
    public void onResume() {
        super.onResume();

        System.out.println(bswip);
        if (bswip = (bswip == null ? false : bswip.booleanValue())){
            System.out.println("res");
            init();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points to this instance, so a reference
        // already set by a newer instance is kept.
        if (ac_akf == this) {
            ac_akf = null;
        }
        super.onDestroy();
    }
}
