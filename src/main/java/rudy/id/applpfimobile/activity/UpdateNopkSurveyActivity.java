/*
 * Looks up a survey record by identity number and then writes a new PK number onto that record.
 * The CEK button checks the typed number and starts cekERR, whose background step calls getDATA2
 * to fill snama, iKODESQL, pesan and the success flags; its UI step then shows the name or a
 * message. The update button checks the PK number against two lookups, asks for confirmation and
 * starts saveDATA, whose simpanDATA updates the DT_SURVEY row chosen by the kode from the last
 * lookup. So a lookup must run before an update. Results pass between the background methods and
 * the UI callbacks through the activity's shared fields.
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

import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class UpdateNopkSurveyActivity extends AppCompatActivity {

    EditText etKTP, etNOPK,etNAMA;
    Button btUPDATE,btCEKKTP;
    TextInputLayout tilNOKTP;
    Boolean bDOWN;
    ProgressDialog progressDialog;
    /**
     * pesan carries the result message that getDATA2 and simpanDATA set; z is the value the
     * background tasks return, so it ends up as the String passed to onPostExecute.
     */
    String cuserid,ckodecbg,clevel,noktp,pesan,z,snama,noktpbaru,skode,nopk;
    /**
     * Both flags are written on the background thread by getDATA2 or simpanDATA and read later in
     * onPostExecute; isAdadata tells a found row apart from a query that simply ran.
     */
    Boolean isSuccess=true,isAdadata=false;
    Integer iKODESQL;
    FUNCTION_A fnc = new FUNCTION_A();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z="";pesan="";

        setContentView(R.layout.activity_update_nopk_survey);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LoginActivity.contextOfApplication = getApplicationContext();

        // Session values are read only when their key exists, otherwise the fields stay null. A
        // null clevel makes Integer.parseInt throw in cekERR.onPostExecute, which lands in its
        // catch branch.
        SharedPreferences ssnom = getSharedPreferences("mysession", MODE_PRIVATE);
        context=UpdateNopkSurveyActivity.this;
        if(ssnom.contains("xuserid")) { cuserid = ssnom.getString("xuserid", ""); }
        if(ssnom.contains("xkodecbg")) { ckodecbg = ssnom.getString("xkodecbg", ""); }
        if(ssnom.contains("xlevel")) { clevel = ssnom.getString("xlevel", ""); }

        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        etKTP = this.findViewById (R.id.etKTP);etNOPK = this.findViewById (R.id.etNOPK);etNAMA = this.findViewById (R.id.etNAMA);
        tilNOKTP = this.findViewById (R.id.tilKTP);
        btUPDATE = this.findViewById (R.id.btUPDATE);btCEKKTP = this.findViewById (R.id.ceknoktp);

        // Initial state: all three fields empty, the identity field editable, and the PK field and
        // update button disabled, so only a lookup is possible at first.
        CLEARTEXT(0);ofTEXT(false,2);

        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noktp=etKTP.getText().toString().trim();
                // The same button serves as "CEK" (lookup) and "X" (reset); cekERR.onPostExecute
                // switches its text to "X". The reset branch keeps the typed identity number,
                // clears name and PK, and unlocks the identity field again.
                if (btCEKKTP.getText().equals("CEK")){
                    if (noktp.length()<1) {
                        etKTP.setError("No KTP harus diisi");
                    } else {
                        // Only the length is checked: 15 characters are rejected, while 16 or more
                        // characters of any kind pass.
                        if (noktp.length()<16){
                            etKTP.setError("No KTP harus 16 digit");
                        } else{
                            // The identity field is locked and PK entry enabled before the lookup
                            // result is known; the failure paths in cekERR turn PK entry off
                            // again.
                            ofTEXT(true,1);
                            cekKTP();
                        }
                    }
                }else{
                    btCEKKTP.setText("CEK");
                    CLEARTEXT(1);ofTEXT(false,2);
                    etKTP.requestFocus();
                }
            }
        });

        btUPDATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.startAnimation(animRotate);
                String cnopk = etNOPK.getText().toString().trim();
                if (etNOPK.getText().toString().trim().equals("")){
                    etNOPK.requestFocus();
                    etNOPK.setError("No. PK harus diisi");
                } else {
                    // Only a minimum length is enforced, so a 10-character value passes this
                    // check.
                    if (etNOPK.getText().toString().trim().length()<9){
                        etNOPK.requestFocus();
                        etNOPK.setError("No. PK harus 9 Digit");
                    } else {
                        String cnopkcs="",cnopk2="";
                        // quotes are doubled so the typed value stays a literal in the SQL condition
                        String cnopkSql = cnopk.replace("'", "''");
                        // If either lookup throws, its value stays "", so a failure of the first
                        // lookup shows up as the "not in Pencairan" error below.
                        try {
                            cnopkcs = fnc.getFIELDSTR("DATACS","nopk = '"+cnopkSql+"'" , "nopk",ckodecbg);
                            cnopkcs=(cnopkcs==null?"":  cnopkcs.trim());
                            cnopk2 = fnc.getFIELDSTR2("DT_SURVEY","kodecbg = '"+ckodecbg+"' and nopk = '"+cnopkSql+"'" , "nopk",ckodecbg);
                            cnopk2=(cnopk2==null?"":  cnopk2.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The PK must exist in DATACS and must not already exist in DT_SURVEY for
                        // this branch; only then is the confirmation shown.
                        if (cnopkcs.equals("")) {
                            etNOPK.requestFocus();
                            etNOPK.setError("No. PK tidak ada di Pencairan");
                        }else {
                            if (!cnopk2.equals("") ) {
                                etNOPK.requestFocus();
                                etNOPK.setError("No. PK telah terinput di\nData Survey");
                            }else {
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                saveDATA savedata = new saveDATA();
                                                savedata.execute();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                ofTEXT(true,1);
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateNopkSurveyActivity.this);
                                // Not cancelable, so the dialog closes only through "Ya" (save) or
                                // "Tidak" (keep the form as it is).
                                builder.setMessage("Yakin No.PK baru sudah benar?").setPositiveButton("Ya", dialogClickListener)
                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                            }
                        }
                    }
                }
            }
        });

        etKTP.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                etKTP.setError(null);
            }
        });

        tilNOKTP.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                tilNOKTP.setError(null);
            }
        });

        etNOPK.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                etNOPK.setError(null);
            }
        });
    }

    /**
     * Runs the identity lookup off the UI thread behind a non-cancelable progress dialog.
     */
    public class cekERR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UpdateNopkSurveyActivity.this);
            pDialog.setMessage("Cek No. KTP ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * r is pesan from getDATA2, so "" means a row was found and approved. Example: a row whose
         * acc2 is null gives "Data survey belum diacc Bm/Reg", which is shown as a toast, and PK
         * entry is disabled.
         */
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                etKTP.setText(noktp);
                // Whatever the outcome, the identity field is locked and the button becomes "X",
                // so the user must reset before trying another number.
                btCEKKTP.setText("X");etKTP.setEnabled(false);
                if (r.equals("")){
                    if (isSuccess && isAdadata) {
                        etNAMA.setText(snama);
                        Integer ireg = Integer.parseInt(clevel);
                        etNOPK.requestFocus();
                    }
                } else {
                    Toast.makeText(UpdateNopkSurveyActivity.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false,1);
                }
            } catch (Exception ex) {
                // Reached for example when clevel is null and parseInt throws; PK entry is
                // disabled and the update button hidden until CLEARTEXT shows it again.
                ofTEXT(false,1);btUPDATE.setVisibility(View.GONE);
            }
        }

        protected String doInBackground(String... params) {
            // params[0] is the trimmed number that cekKTP passes to execute.
            String sNOKTP = params[0];z = "";
            System.out.println(sNOKTP+" "+ckodecbg);
            try {
                if (sNOKTP.isEmpty()) { z = "Error...";
                } else { getDATA2();
                    z = pesan;
                }
            } catch (Exception e) { e.printStackTrace();}
            return z;
        }
    }

    /**
     * The field is read again here and the task starts only for a non-empty value, so the
     * "Error..." branch in doInBackground is not reached from this path.
     */
    public void cekKTP(){
        noktp=etKTP.getText().toString().trim();
        if(!noktp.isEmpty()) {
            cekERR cekMail = new cekERR();
            cekMail.execute(noktp);
        }
    }

    /**
     * kode 0 also clears the identity field; any other value keeps it. The update button is always
     * made visible again.
     */
    public void CLEARTEXT(int kode){
        if (kode==0) etKTP.setText("");
        etNAMA.setText("");etNOPK.setText("");btUPDATE.setVisibility(View.VISIBLE);
    }

    /**
     * kode 0 makes the identity field follow bVAL, kode 1 always locks it, and any other kode
     * always unlocks it. The PK field and update button always follow bVAL; for example
     * ofTEXT(true,1) gives identity off, PK on.
     */
    public void ofTEXT(boolean bVAL,int kode){
        if (kode==0){
            etKTP.setEnabled(bVAL);
        }else{
            if (kode==1){etKTP.setEnabled(false);
            }else { etKTP.setEnabled(true); }
        }
        etNOPK.setEnabled(bVAL);btUPDATE.setEnabled(bVAL);

    }

    public void getDATA2(){
        // The flags and message are reset first, so results from an earlier lookup cannot leak
        // into this one.
        pesan = "";isSuccess=false;isAdadata=false;
        Connection Conn = null;
        try{
            Conn = new DBSQLConnection ().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!"; isSuccess = false;
            } else {
                System.out.println(ckodecbg);System.out.println(nopk);
                // Stored procedure call with the branch code, a constant '5' and the identity
                // number as arguments; only the first returned row is used.
                String query1 = "exec mp_NSLIK ?,'5',?";
                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, noktp);
                ResultSet rs1 = stmt1.executeQuery();
                if (rs1.next()){
                    snama=rs1.getString("nama");
                    skode=String.valueOf(rs1.getInt("kode"));
                    // This kode picks the row that simpanDATA updates, so it must come from a
                    // successful lookup before saving.
                    iKODESQL = rs1.getInt("kode");
                    String acc2=rs1.getString("acc2");
                    System.out.println("-----acc2------"+acc2);
                    acc2=(acc2==null?"":acc2.trim());
                    // A null or blank acc2 sets a message while isAdadata stays true;
                    // onPostExecute treats any non-empty message as a failure.
                    if (acc2.equals("")){
                        pesan="Data survey belum diacc Bm/Reg";
                    }
                    isAdadata=true;
                }else{ pesan = "No Ktp tidak ditemukan";isAdadata=false;
                    bDOWN = false;
                }

                stmt1.close(); rs1.close(); Conn.close();
                // isSuccess is true even when no row was found; isAdadata and pesan carry that
                // case.
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception e) {
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        } finally {
            // Runs on every path, including when the try block threw before its own close.
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Called from saveDATA.doInBackground, so the PK text is read from the field on the background
     * thread. The SET value is bound as a parameter, and the row is selected by iKODESQL from the
     * last lookup.
     */
    public void simpanDATA() {
        Connection Conn = null;
        try{
            Conn = new DBSQLConnection ().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                nopk=etNOPK.getText().toString().trim();
                String query3 = "UPDATE DT_SURVEY SET NOPK=? WHERE kode = "+iKODESQL;
                PreparedStatement prep2 = Conn.prepareStatement(query3);
                prep2.setString(1,nopk);
                // The success message is set once executeUpdate returns, whatever row count it
                // reports.
                prep2.executeUpdate(); pesan = "Data telah terupdate";
                prep2.close();isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
            isSuccess = false;
        } finally {
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Runs simpanDATA off the UI thread, with a progress dialog and the screen kept on while it
     * works.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        View vw;
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // Clearing the flag also drops the keep-screen-on flag set in onCreate for the rest of
            // the activity.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(UpdateNopkSurveyActivity.this, r, Toast.LENGTH_SHORT).show();

                // On success the form goes back to its initial state, ready for a new identity
                // number.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");ofTEXT(false,2);CLEARTEXT(0);etKTP.requestFocus();
                } else {
                    // On failure two toasts appear: the specific pesan first, then this generic
                    // message.
                    Toast.makeText(UpdateNopkSurveyActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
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
                // Covers exceptions that escape simpanDATA; the exception message becomes the
                // toast text.
                isSuccess = false;    z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * The horizontal bar is timed, not tied to the real save. A worker thread posts one message
     * every 700 ms, and the Handler (bound to the calling thread, the main thread here) adds 1 per
     * message. With max 100 that is about 70 seconds. The thread keeps running until the bar
     * reaches the max, even after the dialog is dismissed.
     */
    private void ShowProgressBar() {
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1); // Increment the Progress Bar
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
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

    /**
     * The toolbar's home arrow, enabled in onCreate, behaves like the back button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Depth-first search that returns the first Toolbar found under the given view, or null if
     * there is none; any exception also yields null.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar)  return viewGroup;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup childResult = getActionBar(viewGroup.getChildAt(i));
                    if (childResult != null) return childResult;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when the activity has a focused view to take the window token
     * from.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
