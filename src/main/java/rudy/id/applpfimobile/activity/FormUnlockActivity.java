/*
 * Shows one user's program lock state and a list of dated entries for a branch, and saves a new
 * lock state to the server. On start and on swipe-to-refresh, listP queries the server in the
 * background, fills parallel arrays and passes them to displBATAL, which binds them to the list.
 * The save button asks for confirmation. Then saveDATA shows a timed progress dialog and runs
 * simpanDATA off the main thread, sending 1 when the switch is on and 0 when it is off. The
 * background code and the UI thread share the fields isSuccess, isAdadata and pesan: each task
 * writes them in doInBackground and reads them in onPostExecute.
 */
package rudy.id.applpfimobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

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

/**
 * Takes the person's identity, branch code and lock flag from the launching intent, and the
 * session values from the "mysession" preferences.
 */
public class FormUnlockActivity extends AppCompatActivity {

    Context context;
    /**
     * Formats each row's tgljual date as day-month-year separated by dashes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Prints whole numbers with thousands grouping and no decimals, for row numbers and the sales,
     * scan and oto counts; in a locale that groups with commas, 1234567 becomes "1,234,567".
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");

    TextView tvNAMA, tvNIP, tvUSER, tvABSEN, tvSPASI;
    EditText etKRONO;

    Switch sPROGRAM;
    Button btSIMPAN, btHAPUS;

    EditText etOPH, etONILAICAIR, etOTR, etHSURVEY;
    EditText etCAIRMAX;

    RadioGroup rgACCREG, rgACCBM;
    RadioButton rbACCREG, rbACCBM, rbTOLAKREG, rbTOLAKBM;

    CheckBox cbP1, cbP2, cbP3, cbP4, cbP5;

    FrameLayout fl0;
    LinearLayout ll01;

    LinearLayout llreg, llbm;

    private ShimmerFrameLayout shimmerFrameLayout;
    ListView lvLISTP;
    SwipeRefreshLayout swipeRefreshLayout;

    int iNILAICAIR, iONILAICAIR, iCAIRMAX;
    int iOPH, iOTR, iPOS;
    int iPH, iKODESQL;

    Spinner cmbkodep;
    String[] cmbPenyimpangan;

    int[] img;

    /**
     * Parallel arrays from the last load that returned rows: index i of nourut, arrnoktp, arrnama
     * and arrket describes the same list row.
     */
    String[] nourut, pil, titleArr, descArr, descArr2, arrket, arrnama, arrnoktp;
    ListAdapter3a lAdapterLISTP;
    ProgressDialog progressDialog;

    String sNIP, sNAMA, sUSER, sABSEN, sKODE, sKODEACC, sACCBM, sKD, sKODECAB, sKP;
    String sTOLAKREG, sTOLAKBM, sLEVELAWAL, sLOCK;
    String sP1 = "", sP2 = "", sP3 = "", sP4 = "", sP5 = "";
    String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "";

    /**
     * Set by the background tasks and read in their onPostExecute on the UI thread. Each listP run
     * resets all three before it queries.
     */
    Boolean isSuccess = true, isAdadata = false;
    String z = "", pesan = "";

    /**
     * Static handle to the application context, assigned in onCreate.
     */
    public static Context contextOfApplication;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the screen content from appearing in screenshots or on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_form_unlock);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String judul = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        contextOfApplication = getApplicationContext();

        final SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;

        sNIP = getIntent().getStringExtra("nip");
        sNAMA = getIntent().getStringExtra("nama");
        sUSER = getIntent().getStringExtra("user");
        sABSEN = getIntent().getStringExtra("absen");
        sLOCK = getIntent().getStringExtra("lock");
        sKODECAB = getIntent().getStringExtra("kodecab");

        // sKODEACC is not assigned before this point, so the field's initial null is turned into
        // an empty string here.
        sKODEACC = (sKODEACC == null ? "" : sKODEACC);

        iKODESQL = 0;
        // Cleared on entry and set to true only after a successful save, so it tells whether this
        // screen saved before closing.
        ListlockActivity.bpro = false;

        System.out.println("-----nama-----" + sNAMA);
        System.out.println("-----noktp-----" + sNIP);
        System.out.println("----KODEACC----" + sKODEACC);
        System.out.println("----lock----" + sLOCK);

        // Each session value is copied only when its key exists; otherwise the field keeps its
        // empty-string default.
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xnamaposko")) {
            cnamaposko = pref.getString("xnamaposko", "");
        }
        if (pref.contains("xnamacbg")) {
            cnamacabang = pref.getString("xnamacbg", "");
        }

        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        tvNAMA = findViewById(R.id.tvnama);
        tvNIP = findViewById(R.id.tvnip);
        tvUSER = findViewById(R.id.tvuser);
        tvABSEN = findViewById(R.id.tvabsen);

        sPROGRAM = findViewById(R.id.swprogram);

        btSIMPAN = findViewById(R.id.btSIMPAN);

        tvNAMA.setText(sNAMA);
        tvNIP.setText(sNIP);
        tvUSER.setText(sUSER);
        tvABSEN.setText(sABSEN);

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTP = findViewById(R.id.lvListP);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pulling down reloads the list through init; listP's onPostExecute stops the refresh
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init("");
            }
        });

        // Keeps the switch label in step with its state: checked shows UnLock and unchecked shows
        // lock.
        sPROGRAM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sPROGRAM.setText(Html.fromHtml("<b>Program</b> <br /><i>Status : UnLock</i>"));
                    System.out.println("11");
                } else {
                    sPROGRAM.setText(Html.fromHtml("<b>Program</b> <br /><i>Status : lock</i>"));
                    System.out.println("22");
                }
            }
        });

        // The "lock" extra must be present, because equals is called on it. "Y" means locked, so
        // the switch starts off. This runs after the listener is registered, so that a state
        // change triggers the label update.
        if (sLOCK.equals("Y")) {
            sPROGRAM.setChecked(false);
        } else {
            sPROGRAM.setChecked(true);
        }

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                sKD = "1";
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(FormUnlockActivity.this);
                builder.setMessage("Yakin Simpan data ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        // Initial load with an empty search string.
        listP liP = new listP();
        liP.execute("");
    }

    /**
     * Reloads the list. It always sends an empty search string to listP.
     */
    public void init(String cari) {
        listP liP = new listP();
        liP.execute("");
    }


    /**
     * Runs on saveDATA's background thread. It calls mp_getINFOKET in mode "10" to store the
     * switch state for sUSER in branch sKODECAB, and reports the outcome through pesan and
     * isSuccess.
     */
    public void simpanDATA() {
        Connection Conn;
        ResultSet hasil;
        PreparedStatement prep;

        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    int ipk = 0;
                    // Switch on (shown as UnLock) sends 1, switch off sends 0.
                    if (sPROGRAM.isChecked()) {
                        ipk = 1;
                    } else {
                        ipk = 0;
                    }
                    System.out.println("---lock----" + ipk);
                    prep = Conn.prepareStatement("{call mp_getINFOKET(?,?,?,?)}");
                    prep.setString(1, sKODECAB);
                    prep.setString(2, "10");
                    prep.setString(3, sUSER);
                    prep.setInt(4, ipk);
                    try {
                        hasil = prep.executeQuery();
                        // If several rows come back, the last one decides pesan and isSuccess. If
                        // none come back, both keep the values they held before the call.
                        while (hasil.next()) {
                            pesan = hasil.getString("pesan");
                            // When sts is false, the server's message is replaced by a fixed
                            // failure text; with sKD "1" that is the save-failed text.
                            if (hasil.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                if (sKD.equals("1")) {
                                    pesan = "Data gagal disimpan!";
                                } else {
                                    pesan = "Data gagal dihapus!";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        isSuccess = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isSuccess = false;
                }
            }
            // The connection is closed whether the call succeeded or not, unless opening it
            // failed.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }


    /**
     * Zeroes the counters used in the non-save branch of saveDATA's result handling.
     */
    private void CLEARDATA() {
        iOPH = 0;
        iONILAICAIR = 0;
        iOTR = 0;
        iPOS = 0;
        iCAIRMAX = 0;
    }

    /**
     * Copies the parallel arrays into the adapter's arrays and shows the list. Row i shows the
     * date as its title, arrnama[i] and arrket[i] as its two description lines, and nourut[i] as
     * its number. It must run only after a load has filled arrnoktp, which onPostExecute ensures
     * by checking isAdadata.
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
            lAdapterLISTP = new ListAdapter3a(FormUnlockActivity.this, titleArr, descArr, descArr2, nourut);
            lvLISTP.setAdapter(lAdapterLISTP);
            lvLISTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A tap only prints the row's date to standard output.
                    System.out.println(arrnoktp[i]);
                }
            });

        }
    }

    private void ShowProgressBar() {
        // Runs on the main thread, so the dialog is updated from the thread that created it. Each
        // message advances the bar by one step.
        @SuppressLint("HandlerLeak") final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                progressDialog.incrementProgressBy(1);

            }
        };

        progressDialog = new ProgressDialog(FormUnlockActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Sends one tick every 700 ms until the bar reaches its maximum of 100. A full bar
        // therefore takes 100 × 700 ms = 70 seconds, and the loop keeps running after the dialog
        // is dismissed until that point.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the list in the background. doInBackground fills the shared arrays, and onPostExecute
     * hides the shimmer placeholder and binds the rows.
     */
    public class listP extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

        }

        @Override
        protected void onPostExecute(String r) {
            try {
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Stops the swipe spinner when the load was started by a pull-to-refresh.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // doInBackground returns pesan, which is empty after a successful load, so a toast
                // appears only for an error.
                if (!r.equals("")) {
                    Toast.makeText(FormUnlockActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // Rebinds only when the query worked and returned at least one row. After a load
                // with no rows, the list keeps what it showed before.
                if (isSuccess && isAdadata) {
                    displBATAL();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The search text goes into the query's second placeholder; init and onCreate pass "".
            String skatapencarian = params[0];
            String query = "";
            // Resetting these here ensures onPostExecute never reads a result left over from an
            // earlier run.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn != null) {
                    ArrayList<String> xnourut = new ArrayList<>();
                    ArrayList<String> xkode = new ArrayList<String>();

                    ArrayList<String> xnoktp = new ArrayList<>();
                    ArrayList<String> xtitle = new ArrayList<String>();

                    ArrayList<String> xnama = new ArrayList<>();
                    ArrayList<String> xdesc = new ArrayList<String>();

                    ArrayList<String> xket = new ArrayList<>();
                    ArrayList<String> xdesc2 = new ArrayList<String>();

                    ArrayList<String> xnonsr = new ArrayList<>();
                    ArrayList<String> xnsr = new ArrayList<>();

                    ArrayList<Integer> xid = new ArrayList<>();
                    ArrayList<Integer> xicon = new ArrayList<>();

                    int cc = 0;

                    // Mode '11' of the same stored procedure that simpanDATA calls in mode "10"
                    // returns the rows for branch sKODECAB.
                    query = "exec mp_getINFOKET ?,'11',?";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, sKODECAB);
                    stmt.setString(2, skatapencarian);
                    rs = stmt.executeQuery();

                    // Builds one list row per result row. cc counts the rows, so the numbers shown
                    // are 1, 2, 3 and so on.
                    while (rs.next()) {
                        String tglaju = dateFormat.format(rs.getDate("tgljual"));
                        xnourut.add(intFormat.format(cc + 1));

                        xnoktp.add(tglaju);
                        String skode = rs.getString("kode").trim();

                        // kode selects the detail lines. Code 1 shows the sales count and the scan
                        // and authorisation counts. Code 2 shows the voucher number marked AP.
                        // Code 3 shows a dash marked HTK.
                        if (skode.equals("1")) {
                            xnama.add("Sales : " + intFormat.format(rs.getInt("sales")));

                            String ket = "Scan : " + intFormat.format(rs.getInt("scan")) + " / Otorisasi : " + intFormat.format(rs.getInt("oto"));
                            xket.add(ket);
                        }
                        if (skode.equals("2")) {
                            xnama.add("No vcr : " + rs.getString("no_vcr"));
                            xket.add("Ket : AP");
                        }
                        if (skode.equals("3")) {
                            xnama.add("-");
                            xket.add("Ket : HTK");
                        }
                        xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }
                    // The arrays are replaced only when rows came back; isAdadata tells
                    // onPostExecute whether to rebind.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrnoktp = new String[xnoktp.size()];
                        arrnoktp = xnoktp.toArray(arrnoktp);

                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);

                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);

                        img = new int[xicon.size()];
                        // Unboxes the icon list into img; every row uses the same drawable.
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] xtemp = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;

                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Success means the query ran, whether or not it returned rows.
                    isSuccess = true;
                } else {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any exception the statement, result set and connection are closed, and
                // isSuccess stays at the false set at the start.
                FUNCTION_B.closeQuietly(stmt, rs, Conn);
                pesan = "proses cari data gagal";
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Saves the switch state. A progress dialog and keep-screen-on cover the call, and on success
     * the activity closes.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen awake while the save runs; the flag is cleared first thing in
            // onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The dialog is dismissed before the result toast, even though the tick thread may
            // still be running.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // r is pesan from simpanDATA, or the exception message if simpanDATA threw.
                Toast.makeText(FormUnlockActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // After a confirmed save (sKD "1"), the button is hidden,
                    // ListlockActivity.bpro is set and the screen closes.
                    if (sKD.equals("1")) {
                        btSIMPAN.setVisibility(View.GONE);
                        System.out.println("-----xxxx-------");
                        ListlockActivity.bpro = true;
                        finish();
                    } else {
                        // For any other sKD the screen stays open and only the counters are reset.
                        CLEARDATA();
                    }
                } else {
                    // Any failure also shows a connection-failed toast after the server's message.
                    Toast.makeText(FormUnlockActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                simpanDATA();
                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Depth-first search of the view tree for the first Toolbar. A child's result is returned as
     * soon as one is found. A non-group view, a tree with no Toolbar, or any exception during the
     * walk gives null.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup childResult = getActionBar(viewGroup.getChildAt(i));
                    if (childResult != null) return childResult;
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * it does nothing.
     */
    public void dismissKeyboard(Activity ac) {
        InputMethodManager inputManager = (InputMethodManager) ac.getSystemService(INPUT_METHOD_SERVICE);
        if (ac.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(
                    ac.getCurrentFocus().getApplicationWindowToken(),
                    0);
        }
    }

}
