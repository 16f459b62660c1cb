/*
 * Lets a user look up a survey submission by ID card number and delete it on the server. Tapping
 * the check button runs cekERR, whose background step getDATA2 calls mp_NSLIK and stores the name,
 * payout value, survey date, officer and a row code in activity fields. Its onPostExecute copies
 * them into the form and shows the delete button. Confirming delete runs saveDATA, whose
 * simpanDATA calls mp_HAPUSPENGAJUANSURVEY with that row code. The shared fields pesan, z,
 * isSuccess and isAdadata carry results from background threads to the UI callbacks, so a lookup
 * must come before any delete.
 */
package rudy.id.applpfimobile.activity;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class HapusHasilSurveyActivity extends AppCompatActivity {

    Context context;
    String cuserid, ckodecbg, clevel;
    EditText etKTP, etNAMA, etNILAICARI, etTGLSURVEY, etAOSURVEY;
    Button btCEKKTP, btHAPUS;
    /**
     * Formats the survey date for display as day-month-year text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups digits with the default locale's separator, so 1500000 shows as 1,500,000 where the
     * comma is used.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * Written by the background steps and read in onPostExecute; isAdadata is true whenever the
     * lookup found a row, even if a rule then blocks deletion.
     */
    Boolean isSuccess = true, isAdadata=false;
    /**
     * pesan holds the message set by getDATA2 or simpanDATA; z is the value each task returns to
     * onPostExecute.
     */
    String noktp, z ="",pesan="", sNAMA,sNILAICAIR,sTGLSURVEY, sAOSURVEY, sNOPK;
    /**
     * Filled from the lookup's "kode" column and passed as the second argument of the delete
     * procedure; it stays null until a lookup finds a row.
     */
    Integer iKODESQL;
    /**
     * Created by ShowProgressBar for each delete and dismissed in saveDATA.onPostExecute.
     */
    ProgressDialog progressDialog;
    Boolean bDOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hapus_hasil_survey);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LoginActivity.contextOfApplication = getApplicationContext();
        // Each session value stays null when its key is missing from the preferences.
        final SharedPreferences prf = getSharedPreferences("mysession", MODE_PRIVATE);
        context = HapusHasilSurveyActivity.this;
        if(prf.contains("xuserid")){
            cuserid = prf.getString("xuserid", "");
        }
        if(prf.contains("xkodecbg")){
            ckodecbg = prf.getString("xkodecbg", "");
        }
        if(prf.contains("xlevel")){
            clevel = prf.getString("xlevel", "");
        }

        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        etKTP = (EditText)findViewById(R.id.etKTP);
        etNAMA = (EditText)findViewById(R.id.etNAMA);
        etNILAICARI = (EditText)findViewById(R.id.etNILAICAIR);
        etTGLSURVEY = (EditText)findViewById(R.id.etTGLSURVEY);
        etAOSURVEY = (EditText)findViewById(R.id. etAOSURVEY);
        btHAPUS = (Button)findViewById(R.id.btHAPUSPENGAJUAN);
        btCEKKTP = (Button)findViewById(R.id.ceknoktp);
        // Starts with an empty form and the delete button hidden, so deletion is only offered
        // after a lookup.
        CLEARTEXT(0);
        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noktp = etKTP.getText().toString().trim();
                // The button text works as a mode flag: "CEK" searches, while "X" means a result
                // is shown and a tap resets the form. For example, a 15-character entry only sets
                // the "16 digit" error and runs no query.
                if(btCEKKTP.getText().equals("CEK")){
                    if(noktp.length() < 1){
                        etKTP.setError("No KTP harus diisi");
                    } else if(noktp.length() < 16){
                        etKTP.setError("No KTP harus 16 digit");
                    }
                    else {
                        cekKTP();
                    }
                }else{
                    btCEKKTP.setText("CEK");
                    // Mode 1 keeps the typed number, so the user can correct it and search again.
                    CLEARTEXT(1);
                    etKTP.requestFocus();
                }
            }
        });

        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the error whenever the field gains or loses focus.
                etKTP.setError(null);
            }
        });

        btHAPUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animRotate);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the delete task; the negative button
                        // just lets the dialog close.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                saveDATA rc = new saveDATA();
                                rc.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(HapusHasilSurveyActivity.this);
                // Not cancelable, so the user must pick Ya or Tidak.
                builder.setMessage("Yakin Hapus Pengajuan Survey?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });
    }

    /**
     * Runs the delete off the UI thread with a progress dialog, then shows the result and resets
     * the form on success.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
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
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(HapusHasilSurveyActivity.this, r, Toast.LENGTH_SHORT).show();
                // isSuccess is set by simpanDATA; on failure the user sees the returned message
                // and then a connection-failure toast.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");
                    CLEARTEXT(0);
                    etKTP.requestFocus();
                } else {
                    Toast.makeText(HapusHasilSurveyActivity.this, "Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){}
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // simpanDATA catches its own exceptions and reports them through pesan and
                // isSuccess.
                simpanDATA();
                z=pesan;
            }catch (Exception ex){
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs the lookup only when the trimmed number is not empty.
     */
    public void cekKTP(){
        noktp = etKTP.getText().toString().trim();
        if(noktp.isEmpty()){
            return;
        }
        cekERR rc = new cekERR();
        rc.execute(noktp);
    }

    /**
     * Runs the lookup in the background behind a non-cancelable dialog, then fills the form or
     * shows the blocking message.
     */
    public class cekERR extends AsyncTask<String,String,String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(HapusHasilSurveyActivity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute (String r)
        {
            try {
                pDialog.dismiss();
                // Whatever the result, the number is locked and the button switches to "X", so the
                // user must reset before searching again.
                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                // An empty message means no rule blocked the record. For example, a row with empty
                // nopk, acc2 "N" and null tolak values leaves pesan empty, so the fields fill and
                // delete appears. A blocked or missing record only shows the toast.
                if (r.equals("")) {
                    if (isSuccess && isAdadata) {
                        etNAMA.setText(sNAMA);
                        etNILAICARI.setText(sNILAICAIR);
                        etTGLSURVEY.setText(sTGLSURVEY);
                        etAOSURVEY.setText(sAOSURVEY);
                        Integer ilevl = Integer.parseInt(clevel);
                        btHAPUS.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(HapusHasilSurveyActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){}
        }

        @Override
        protected String doInBackground(String... params) {

            String sNOKTP = params[0];
            // Resets z so a message from an earlier task does not carry over.
            z = "";
            System.out.println(sNOKTP + " " + ckodecbg);
            try{
                // An empty number returns "Error..." without opening a connection.
                if (sNOKTP.isEmpty()){
                    z = "Error...";
                }else{
                    getDATA2();
                    z=pesan;
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Code 0 also clears the number field, and any other code keeps it. Every call re-enables the
     * number field, empties the result fields and hides the delete button.
     */
    public void CLEARTEXT(int kode){
        if(kode==0) {
            etKTP.setText("");
        }
        etKTP.setEnabled(true);
        etNAMA.setText("");
        etNILAICARI.setText("");
        etTGLSURVEY.setText("");
        etAOSURVEY.setText("");
        btHAPUS.setVisibility(View.GONE);
    }

    /**
     * Runs on the background thread and reports only through the shared fields. It resets them
     * first so a failed query cannot leave results from an earlier search.
     */
    public void getDATA2(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        try{
            DBSQLConnection mm = new DBSQLConnection();
            Conn = mm.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(noktp);
                // Passes the branch code, the literal '5' and the ID number; only the first
                // returned row is read.
                PreparedStatement stmt1 = Conn.prepareStatement("exec mp_NSLIK ?,'5',?");
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, noktp);
                ResultSet rs1 = stmt1.executeQuery();
                if(rs1.next()){
                    sNAMA = rs1.getString("nama");
                    // getInt returns 0 for an SQL NULL, so a missing value shows as "0".
                    Integer inilai = rs1.getInt("nilaicair");
                    sNILAICAIR = intFormat.format(inilai);
                    Date tgl = rs1.getDate("tglsurvey");
                    String stgl = tgl == null ? "" : dateFormat.format(tgl);
                    // A null date becomes an empty string and then "-".
                    sTGLSURVEY = stgl.equals("") ? "-" : stgl;
                    // Trims the officer text and appends the code, so "AO " with "A01" gives "AO
                    // (A01)".
                    sAOSURVEY = rs1.getString("ketao").trim()+" ("+rs1.getString("kodeao")+")";
                    sNOPK = rs1.getString("nopk");
                    iKODESQL = rs1.getInt("kode");
                    String sacc2 = rs1.getString("acc2");
                    String tolak = rs1.getString("tolak");
                    String tolak2 = rs1.getString("tolak2");
                    // Nulls become empty strings so the equals checks below do not throw.
                    tolak = tolak == null ? "" : tolak;
                    tolak2 = tolak2 == null ? "" : tolak2;
                    sacc2 = sacc2 == null ? "" : sacc2;
                    // The checks run in order and each overwrites pesan, so the rejection check
                    // wins over the approval check, which wins over the nopk check. For example, a
                    // filled nopk with acc2 "Y" yields the approval message.
                    if(!sNOPK.equals("")){
                        pesan = "Nopk telah terinput \nDipengajuan Survey";
                    }
                    if (sacc2.equals("Y")){
                        pesan = "No.KTP sudah di acc BM/Reg";
                    }
                    if(tolak.equals("Y") || tolak2.equals("Y")){
                        pesan = "No. KTP sudah diinput Tolak\nSupv atau Bm";
                    }
                    isAdadata = true;
                }
                else{
                    pesan = "No Ktp tidak ditemukan atau \nNoPK telah terinput";
                    isAdadata = false;
                }
                stmt1.close();
                rs1.close();
                Conn.close();
                // Set only after the query and closes have completed without an exception.
                isSuccess = true;
            }
            if (Conn != null) {
                Conn.close();
            }
        }catch (Exception ex){
            // Any exception replaces whatever message was set and marks the lookup failed.
            pesan = "Proses cari data gagal!";
            isSuccess = false;
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Calls the delete procedure for the record from the last lookup and reports through pesan and
     * isSuccess. Every failure path sets a generic message instead of throwing.
     */
    public void simpanDATA(){
        try{
            DBSQLConnection mm = new DBSQLConnection();
            Connection Conn = mm.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try
                {
                    // JDBC call escape for a procedure with five parameters.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_HAPUSPENGAJUANSURVEY(?,?,?,?,?)}");
                    prep.setString(1,noktp);
                    // Unboxing a null iKODESQL throws here and is caught below, giving "Proses
                    // hapus data gagal".
                    prep.setInt(2,iKODESQL);
                    prep.setString(3,ckodecbg);
                    // A null cuserid, for example when "xuserid" is absent from preferences,
                    // throws here and ends in the catch below.
                    prep.setString(4,cuserid.trim());
                    prep.setString(5,"0");
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Each row overwrites pesan and isSuccess, so the last row decides. If no
                        // row comes back, both keep their lookup values, which for a deletable
                        // record are an empty string and true.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            Boolean valid = resultSet.getBoolean("sts");
                            if (valid){
                                isSuccess = true;
                            }
                            else{
                                isSuccess = false;
                                // A false sts replaces the server's message with a generic one.
                                pesan ="Data gagal dihapus!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess = false;
                        pesan = "Proses hapus data gagal";
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    isSuccess = false;
                    pesan = "Proses hapus data gagal";
                }
            }
            // Reached whether or not the call succeeded, because both inner catches absorb call
            // errors.
            if (Conn != null) {
                Conn.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            isSuccess = false;
            pesan = "Proses hapus data gagal";
        }
    }

    /**
     * Shows a horizontal dialog whose progress is driven by time, not by the delete. A worker
     * thread sends a message every 700 ms, and the handler adds 1 on the thread that created it,
     * here the UI thread. Reaching 100 takes about 70 seconds, and the loop keeps ticking after
     * dismissal until then.
     */
    private void ShowProgressBar(){
        final Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg){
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
        new Thread(new Runnable() {
            @Override public void run() {
                try{
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {  //called when the up affordance/carat in actionbar is pressed
        // Treats the toolbar's up arrow like the back button.
        if(menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar found, the view itself
     * included. It returns null when none exists or when a lookup throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            if (vg instanceof Toolbar) {
                return vg;
            }
            for (int i = 0; i < vg.getChildCount(); i++) {
                ViewGroup innerView = getActionBar(vg.getChildAt(i));
                if (innerView != null) return innerView;
            }

            }
        } catch (Exception ex){
            /* ignore */
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the focused view, and does nothing when no view has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }
}
