/*
 * Runs a two-step screen for replacing a stored 16-digit KTP number. Pressing CEK starts cekERR,
 * which runs getDATA2 on a background thread to call the mp_NSLIK procedure for the old number,
 * storing the name and kode in fields. Pressing the change button asks for confirmation, then
 * starts saveDATA, which runs simpanDATA to call mp_UBAHNOKTP with the old number, that kode, the
 * new number and the branch code. Results pass back through the shared fields pesan, isSuccess,
 * isAdadata and z, which each task's onPostExecute reads on the UI thread, so an update needs a
 * lookup that has already set iKODESQL.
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
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class GantiNoktpActivity extends AppCompatActivity {
    EditText etKTP, etKTPBARU, etNAMA;
    TextInputLayout tilNOKTP;
    Button btUBAHKTP, btCEKKTP;
    Context context;

    /**
     * Session values from the "mysession" preferences; each stays null if its key is absent.
     */
    String cuserid, ckodecbg, clevel;

    /**
     * noktp is the old number taken when CEK is pressed; snama and skode are filled by a
     * successful lookup.
     */
    String noktp, noktpbaru, snama, skode;
    Boolean bDOWN;

    /**
     * Written by the background work and read in onPostExecute; isAdadata is true only when the
     * lookup returned a row.
     */
    Boolean isSuccess = true,isAdadata=false;
    /**
     * Result string returned from doInBackground; empty means no error message.
     */
    String z = "";
    String pesan = "";

    /**
     * Kode from the lookup row, passed as the second argument of the update procedure.
     */
    Integer iKODESQL;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gantinoktp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sets LoginActivity's static context field to the application context.
        LoginActivity.contextOfApplication = getApplicationContext();
        SharedPreferences sp = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context = this;
        if (sp.contains("xuserid")) {
            cuserid = sp.getString("xuserid", "");
        }

        if (sp.contains("xkodecbg")) {
            ckodecbg = sp.getString("xkodecbg", "");
        }

        if (sp.contains("xlevel")) {
            clevel = sp.getString("xlevel", "");
        }

        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        etKTP = (EditText) findViewById(R.id.etKTP);
        etKTPBARU = (EditText) findViewById(R.id.etKTPBARU);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        tilNOKTP = (TextInputLayout) findViewById(R.id.tilKTP);
        btUBAHKTP = (Button) findViewById(R.id.btUBAHKTP);
        btCEKKTP = (Button) findViewById(R.id.ceknoktp);

        // Starting state: every field is empty, the old-number field is editable, and the
        // new-number field and change button are disabled.
        CLEARTEXT(0);
        ofTEXT(false,2);

        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label selects the mode: "CEK" validates and looks up; any other
                // label, set to "X" after a lookup, resets the form.
                noktp=etKTP.getText().toString().trim();
                if (btCEKKTP.getText().equals("CEK")){
                    if (noktp.length()<1){
                        etKTP.setError("No KTP harus diisi");
                    }else if (noktp.length()<16){
                        // Only a minimum of 16 characters is checked here; e.g. "1234" gets this
                        // error and no lookup runs.
                        etKTP.setError("No KTP harus 16 digit");
                    }else{
                        // Locks the old-number field and enables the new-number field and change
                        // button before the lookup; a failed lookup disables them again in
                        // onPostExecute.
                        ofTEXT(true,1);
                        cekKTP();
                    }

                }else{
                    btCEKKTP.setText("CEK");
                    // CLEARTEXT(1) keeps the typed old number and clears only the name and new
                    // number.
                    CLEARTEXT(1);
                    ofTEXT(false,2);
                    etKTP.requestFocus();

                }

            }
        });
        btUBAHKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animRotate);
                String cktp2=etKTPBARU.getText().toString().trim();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // A new task object is needed for each save, since an AsyncTask
                                // can be executed only once.
                                GantiNoktpActivity.saveDATA rdta = new GantiNoktpActivity.saveDATA();
                                rdta.execute();

                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Declining leaves the old number locked and the new-number field
                                // and change button enabled so the entry can be edited.
                                ofTEXT(true,1);
                                break;
                        }
                    }
                };

                // Same checks as the old number: an empty entry or fewer than 16 characters stops
                // before the dialog.
                if(etKTPBARU.getText().toString().trim().equals("")){
                    etKTPBARU.requestFocus();
                    etKTPBARU.setError("No. KTP Baru harus diisi");
                }else if (etKTPBARU.getText().toString().trim().length() < 16) {
                    etKTPBARU.requestFocus();
                    etKTPBARU.setError("No. KTP Baru harus 16 Digit");

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GantiNoktpActivity.this);
                    builder.setMessage("No. KTP lama : " + noktp + "\n" +
                                    "No. KTP baru  : " + cktp2 + "\n" +
                                    "Yakin No." + "KTP baru sudah benar?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton(
                                    "Tidak", dialogClickListener)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Clears any validation error once focus moves in or out of the field.
        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                etKTP.setError(null);
            }
        });

        tilNOKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                tilNOKTP.setError(null);
            }
        });

        etKTPBARU.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                etKTPBARU.setError(null);
            }
        });
    }

    public void cekKTP(){

        // Reads the field again so the task gets the current trimmed text; an empty value starts
        // no task.
        noktp = etKTP.getText().toString().trim();
        if (noktp.isEmpty()) {
            return;
         }

        cekERR ktp = new cekERR();
        ktp.execute(noktp);

    }

    /**
     * kode 0 also clears the old number; any other value keeps it. The change button is always
     * made visible again, undoing the hiding done after a failed lookup.
     */
    public void CLEARTEXT(int kode){
        if (kode==0) {
            etKTP.setText("");
        }

        etNAMA.setText("");
        etKTPBARU.setText("");

        btUBAHKTP.setVisibility(View.VISIBLE);
    }

    /**
     * The new-number field and change button always follow bVAL. kode picks the old-number field:
     * 0 follows bVAL, 1 disables it, anything else enables it. E.g. ofTEXT(true,1) locks the old
     * number and opens the new one.
     */
    public void ofTEXT(boolean bVAL,int kode){
        if (kode==0){
            etKTP.setEnabled(bVAL);
        }else if(kode==1){
            etKTP.setEnabled(false);
        }else{
            etKTP.setEnabled(true);
        }

        etKTPBARU.setEnabled(bVAL);
        btUBAHKTP.setEnabled(bVAL);

    }
    public void getDATA2() {

        // Flags are reset first so values from an earlier lookup do not carry over.
        pesan = "";
        isSuccess = false;
        isAdadata=false;

        Connection Conn = null;
        try {

            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(noktp);
                String query1 = "{call mp_NSLIK(?,?,?)}";
                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, "5");
                stmt1.setString(3, noktp);
                ResultSet rs1 = stmt1.executeQuery();
                // Only the first row is read. Outcomes: a row gives isAdadata true and pesan
                // empty; no row gives a not-found pesan; a null connection or an exception sets
                // isSuccess false with a message.
                if (rs1.next()) {
                        snama = rs1.getString("nama");
                        skode = String.valueOf(rs1.getInt("kode"));
                        iKODESQL=rs1.getInt("kode");

                        isAdadata = true;
                } else {
                    pesan = "No Ktp lama tidak ditemukan";
                    isAdadata=false;
                    bDOWN=false;
                }
                stmt1.close();
                rs1.close();
                Conn.close();
                isSuccess = true;

            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception e) {
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        } finally {
            FUNCTION_B.closeQuietly(Conn);
        }



    }

    public void simpanDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            } else {
                try {
                    // The new number is read from the field while this runs on the background
                    // thread.
                    noktpbaru= etKTPBARU.getText().toString().trim();
                    // define stored procedure
                    PreparedStatement prep = Conn.prepareStatement("{call mp_UBAHNOKTP(?,?,?,?)}");
                    prep.setString(1, noktp);
                    prep.setInt(2,iKODESQL);
                    prep.setString(3, etKTPBARU.getText().toString());
                    prep.setString(4, ckodecbg);
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Every row is visited, so the last row's values decide the result. A
                        // false "sts" replaces the procedure's message with a fixed failure text,
                        // and if no row comes back, pesan and isSuccess keep their earlier values.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal diubah!";
                            }
                        }
                    } catch (Exception ek) {
                        ek.printStackTrace();
                        isSuccess = false;
                        pesan = "Proses ubah data gagal";
                    }

                } catch (Exception es) {
                    es.printStackTrace();

                }

            }
            if (Conn != null) Conn.close();
        } catch (Exception eks) {
            eks.printStackTrace();
            pesan="Proses ubah data gagal";

        }

    }

    private void ShowProgressBar() {

        // Created on the UI thread from onPreExecute, so messages from the worker below are
        // handled on the main thread, where the dialog may be changed.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Got the message from working thread.
                super.handleMessage(msg);
                // Update the progress bar
                progressDialog.incrementProgressBy(1);
            }
        };
        // Create a new progress dialog
        progressDialog = new ProgressDialog(GantiNoktpActivity.this);
        // The worker adds 1 every 700 ms, so the bar fills after 100 steps, about 70 seconds,
        // unless the save finishes and dismisses it first.
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        // Display a horizontal bar
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // This dialog can't be canceled by pressing the back key
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when the dialog is dismissed or the progress reaches the
                    // maximum, so the thread does not outlive the save by more than one sleep.
                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
                        // Sleep the thread for 700 milliseconds
                        Thread.sleep(700);
                        // Update the progress bar
                        handle.sendMessage(handle.obtainMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it is not left attached to a destroyed
        // activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            // The toolbar's up arrow, enabled in onCreate, acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Depth-first search of the view tree that returns the first Toolbar found, or null when there
     * is none or an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if(view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if(viewGroup instanceof Toolbar) {
                    return (ViewGroup) view;
                } else {
                    for(int i=0; i<viewGroup.getChildCount();i++){
                        ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                        if(actionBar!=null)
                            return actionBar;
                    }
                }
            }
        } catch (Exception e) {
            // just in case
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus; otherwise it does
     * nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    /**
     * Shows a non-cancelable dialog, runs the lookup in the background, and returns pesan, which
     * is empty only when a row was found.
     */
    public class cekERR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(GantiNoktpActivity.this);
            pDialog.setMessage("Cek No. KTP Lama...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();


                // Whatever the result, the old number is shown and locked, and the button becomes
                // "X" so the next press resets the form.
                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);

                if (r.equals("")) {
                    if (isSuccess && isAdadata) {
                        etNAMA.setText(snama);
                        // A missing or non-numeric clevel makes this parse throw, sending control
                        // to the catch below.
                        Integer.parseInt(clevel);
                        etKTPBARU.requestFocus();
                    }
                } else {
                    // Any message means no row was found or the lookup failed, so the new-number
                    // field and change button are disabled.
                    Toast.makeText(GantiNoktpActivity.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false,1);
                }
            } catch (Exception e) {
                // On any exception here, the form is locked and the change button hidden; a later
                // reset restores it through CLEARTEXT.
                ofTEXT(false,1);
                btUBAHKTP.setVisibility(View.GONE);
            }

        }
        @Override
        protected String doInBackground(String... params) {
            String sNOKTP=params[0];
            z = "";

            System.out.println(sNOKTP +" "+ckodecbg);
            try {
                // Reached only with a non-empty number, because cekKTP returns before starting the
                // task on empty input.
                if (sNOKTP.isEmpty()){
                    z="Error...";
                }else{
                    getDATA2();
                    z=pesan;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return z;
        }
    }
    /**
     * Shows the timed progress dialog, runs simpanDATA in the background, and reports pesan on the
     * UI thread.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Display the progress dialog
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // Clears the keep-screen-on flag set in onCreate and again in onPreExecute, so the
            // screen may turn off after a save.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                Toast.makeText(GantiNoktpActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success the form returns to its starting state with an empty old number,
                // ready for another lookup.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");
                    ofTEXT(false,2);
                    CLEARTEXT(0);
                    etKTP.requestFocus();
                } else {
                    // On failure, a second toast follows the procedure's or error message.
                    Toast.makeText(GantiNoktpActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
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
                // Sets failure and returns the exception text in place of pesan.
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

}
