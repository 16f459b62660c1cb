/*
 * Lets a user look up an applicant by a 16-digit KTP number, see the name and the first- and
 * second-level approve/reject flags returned by a stored procedure, tick cancellation boxes, and
 * after a confirmation submit the cancellation through a second stored procedure. The check
 * button's label acts as the screen's state: "CEK" runs the lookup in the cekERR background task,
 * which calls getDATA2, and "X" resets the form. The background methods write shared fields
 * (noktp, the status strings, iKODESQL, isSuccess, isAdadata, pesan, result), and the
 * onPostExecute callbacks read them on the UI thread. A lookup has to succeed before a save:
 * simpanDATA sends the noktp and iKODESQL values from the lookup, and the checkboxes are enabled
 * only by the lookup's result.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class BatalPengajuanActivity extends AppCompatActivity {

    Context context;
    EditText etKTP, etNAMA;
    RadioButton rbACC, rbTOLAK, rbACC2, rbTOLAK2;
    RadioGroup rgACC, rgACC2;
    CheckBox cbREG, cbSUPV;
    Button btBATALPENGAJUAN, btCEKKTP;
    /**
     * sACC, sTOLAK, sACC2 and sTOLAK2 hold the "Y" flags from the lookup; sREG and sSUPV are "Y"
     * when their checkbox is ticked and "" otherwise, and are passed to the cancel procedure.
     */
    String noktp, ckodecbg, clevel, cuserid, sACC, sTOLAK, sACC2, sTOLAK2, snama, sREG, sSUPV;
    /**
     * isSuccess and isAdadata are set on the background thread and read afterwards in
     * onPostExecute.
     */
    Boolean isSuccess = true, isAdadata = false,  bDOWN;
    /**
     * pesan carries the message from the last database call; result is what each background task
     * returns to its onPostExecute.
     */
    String result = "", pesan = "";
    ProgressDialog progressDialog;
    /**
     * Filled from the "kode" column of the lookup row and sent back as the second argument of the
     * cancel procedure.
     */
    Integer iKODESQL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batal_pengajuan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        intent.getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LoginActivity.contextOfApplication = getApplicationContext();
        // Session values come from the "mysession" preferences; a missing key leaves its field
        // null.
        SharedPreferences sp = getSharedPreferences("mysession", MODE_PRIVATE);
        this.context = BatalPengajuanActivity.this;

        if (sp.contains("xuserid")) {
            this.cuserid = sp.getString("xuserid", "");
        }
        if (sp.contains("xkodecbg")) {
            this.ckodecbg = sp.getString("xkodecbg", "");
        }
        if (sp.contains("xlevel")) {
            this.clevel = sp.getString("xlevel", "");
        }

        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        etKTP = (EditText) findViewById(R.id.etKTP);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        rgACC = (RadioGroup) findViewById(R.id.rgACC);
        rgACC2 = (RadioGroup) findViewById(R.id.rgACC2);
        rbACC = (RadioButton) findViewById(R.id.oACC);
        rbTOLAK = (RadioButton) findViewById(R.id.oTOLAK);
        rbACC2 = (RadioButton) findViewById(R.id.oACC2);
        rbTOLAK2 = (RadioButton) findViewById(R.id.oTOLAK2);
        cbREG= (CheckBox) findViewById(R.id.cbREG);
        cbSUPV= (CheckBox) findViewById(R.id.cbSUPV);
        btBATALPENGAJUAN = (Button) findViewById(R.id.btBATALPENGAJUAN);
        btCEKKTP = (Button) findViewById(R.id.ceknoktp);
        // Starts with an empty KTP field, every status radio button and checkbox disabled, and the
        // cancel button hidden.
        CLEARTEXT(0);

        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noktp = etKTP.getText().toString().trim();
                // "CEK" means no lookup is shown yet; cekERR switches the label to "X" after a
                // lookup, so the next click clears the form instead.
                if (btCEKKTP.getText().equals("CEK")) {
                    // Only the length is checked: "" gives the required error, "12345" gives the
                    // 16-digit error, and any text of 16 or more characters goes to the lookup.
                    if(noktp.length()<1){
                        etKTP.setError("No KTP harus diisi");
                    }else if(noktp.length()<16){
                        etKTP.setError("No KTP harus 16 digit");
                    }else {
                        cekKTP();
                    }
                } else {
                    btCEKKTP.setText("CEK");
                    // Kode 1 keeps the typed KTP number so it can be corrected, and re-enables the
                    // field that the lookup locked.
                    CLEARTEXT(1);
                    etKTP.requestFocus();
                }
            }
        });

        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any gain or loss of focus clears the validation error.
                etKTP.setError(null);
            }
        });
        // The cancel button stays visible while at least one of the two boxes is ticked; the
        // matching handler below mirrors this for the supervisor box.
        cbREG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox p = (CheckBox) v;
                if(p.isChecked())
                {
                    btBATALPENGAJUAN.setVisibility(View.VISIBLE);
                    sREG="Y";
                }
                else
                {
                    sREG="";
                    if(cbSUPV.isChecked()) {
                        btBATALPENGAJUAN.setVisibility(View.VISIBLE);
                    }else {
                        btBATALPENGAJUAN.setVisibility(View.GONE);
                    }
                }

            }
        });
        cbSUPV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox p = (CheckBox) v;
                if(p.isChecked())
                {
                    btBATALPENGAJUAN.setVisibility(View.VISIBLE);
                    sSUPV="Y";
                }
                else
                {
                    sSUPV="";
                    if(cbREG.isChecked()) {
                        btBATALPENGAJUAN.setVisibility(View.VISIBLE);
                    }else {
                        btBATALPENGAJUAN.setVisibility(View.GONE);
                    }
                }

            }
        });

        btBATALPENGAJUAN.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                view.startAnimation(animRotate);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button has a case, so "Tidak" just closes the dialog
                        // without saving.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(BatalPengajuanActivity.this);
                builder.setMessage("Yakin Batal Pengajuan Survey?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });
    }

    public void cekKTP(){
        // Re-reads the field into the shared noktp, which getDATA2 and cekERR's onPostExecute use
        // later.
        noktp = etKTP.getText().toString().trim();
        if(!noktp.isEmpty()) {
            cekERR cekData = new cekERR();
            cekData.execute(noktp);
        }
    }

    public void CLEARTEXT(int kode)
    {
        // Kode 0 also clears the KTP text; any other value keeps it. The status strings are reset
        // as well so a previous lookup's flags are not submitted.
        if(kode==0)
            etKTP.setText("");
        etKTP.setEnabled(true);
        etNAMA.setText("");
        rgACC.clearCheck();
        rgACC2.clearCheck();
        cbREG.setChecked(false);
        cbSUPV.setChecked(false);
        rbACC.setEnabled(false);
        rbTOLAK.setEnabled(false);
        rbACC2.setEnabled(false);
        rbTOLAK2.setEnabled(false);
        cbREG.setEnabled(false);
        cbSUPV.setEnabled(false);

        sACC="";
        sTOLAK="";
        sACC2="";
        sTOLAK2="";
        sREG="";
        sSUPV="";

        btBATALPENGAJUAN.setVisibility(View.GONE);

    }

    /**
     * Runs on the background thread, and the result is left only in fields. isSuccess becomes true
     * only if the query ran, isAdadata becomes true only if a row came back, and pesan stays ""
     * when a row was found.
     */
    public void getDATA2(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        try{

            DBSQLConnection con = new DBSQLConnection();
            Conn = con.openConnection();
            if(Conn == null){
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else {
                System.out.println(ckodecbg);
                System.out.println(noktp);
                PreparedStatement stmt1 = Conn.prepareStatement("{call mp_NSLIK(?,?,?)}");
                stmt1.setString(1, this.ckodecbg);
                stmt1.setString(2, "5");
                stmt1.setString(3, noktp);
                ResultSet rs1 = stmt1.executeQuery();
                // Only the first row is read; any further rows are ignored.
                if (rs1.next()) {
                    snama = rs1.getString("nama");
                    sACC = rs1.getString("acc1");
                    sACC2 = rs1.getString("acc2");
                    sTOLAK = rs1.getString("tolak");
                    sTOLAK2 = rs1.getString("tolak2");
                    iKODESQL = rs1.getInt("kode");
                    isAdadata = true;
                } else {
                    pesan = "No Ktp tidak ditemukan";
                    isAdadata = false;
                }

                stmt1.close();
                rs1.close();
                Conn.close();
                isSuccess = true;
            }
            if(Conn != null) Conn.close();
        }catch (Exception e){
            pesan = "Proses cari data gagal!";
            isSuccess = false;
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Sends the KTP number, the lookup code and both checkbox flags with the branch code. Each
     * returned row overwrites pesan, so the last row decides the outcome.
     */
    public void simpanDATA() {
        isSuccess = false;
        try {
            DBSQLConnection con = new DBSQLConnection();
            Connection Conn = con.openConnection();
            if(Conn == null){
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_BATALPENGAJUANSURVEY(?,?,?,?,?)}");
                    prep.setString(1,noktp);
                    prep.setInt(2,iKODESQL);
                    prep.setString(3, sSUPV);
                    prep.setString(4, sREG);
                    prep.setString(5, this.ckodecbg);
                    try {
                        ResultSet rsl = prep.executeQuery();
                        while (rsl.next()) {
                            pesan = rsl.getString("pesan");
                            // When sts is false, the server's message is replaced by a fixed
                            // failure text.
                            if(rsl.getBoolean("sts"))
                                isSuccess = true;
                            else
                            {
                                isSuccess = false;
                                pesan = "Data gagal diupdate!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses ubah data gagal";
        }
    }

    /**
     * The bar does not track the real work. A worker thread posts a message every 700 ms and the
     * handler adds 1 on the thread that created it, so the bar reaches 100 after about 70 seconds
     * unless saveDATA dismisses it first.
     */
    private void ShowProgressBar() {

        // The handler binds to the calling thread's looper; this method is called from
        // onPreExecute on the main thread, so progressDialog is updated on the UI thread.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(BatalPengajuanActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nUpdate data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar found, or null when there
     * is none or an error occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }

                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup innerChild = getActionBar(vg.getChildAt(i));
                    if (innerChild != null) {
                        return innerChild;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void dismissKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Does nothing when no view has focus, because there is no window token to hide the
        // keyboard from.
        if(activity.getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Shows the timed progress bar, runs simpanDATA off the main thread, then shows pesan as a
     * toast.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        View view;

        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                Toast.makeText(BatalPengajuanActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success the form is fully reset, including the KTP text, ready for the next
                // applicant.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");
                    CLEARTEXT(0);
                    etKTP.requestFocus();

                } else {
                    // A failed save shows this second toast after the server or error message.
                    Toast.makeText(BatalPengajuanActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                simpanDATA();
                // pesan is copied into the shared result, which becomes the onPostExecute
                // argument.
                result = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }
    }

    /**
     * Runs the lookup off the main thread behind a spinner dialog, then fills the form from the
     * fields that getDATA2 set.
     */
    public class cekERR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BatalPengajuanActivity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // The KTP field is locked and the label set to "X" whatever the outcome, so a
                // retry first needs the reset click.
                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                // A non-empty result is the "not found" or failure message, shown as a toast.
                if (r.equals("")) {
                    if (isSuccess && isAdadata) {
                        etNAMA.setText(snama);
                        Integer.parseInt(clevel);

                        // The first-level flags enable only the supervisor box and the
                        // second-level flags only the regional box. For example, acc1 "Y" with
                        // acc2 and tolak2 empty checks rbACC and leaves cbREG disabled.
                        if(sACC.equals("Y")) {
                            rbACC.setChecked(true);
                            cbSUPV.setEnabled(true);
                        }
                        if(sTOLAK.equals("Y")) {
                            rbTOLAK.setChecked(true);
                            cbSUPV.setEnabled(true);
                        }
                        if(sACC2.equals("Y")) {
                            rbACC2.setChecked(true);
                            cbREG.setEnabled(true);
                        }
                        if(sTOLAK2.equals("Y")) {
                            rbTOLAK2.setChecked(true);
                            cbREG.setEnabled(true);
                        }
                    }
                } else {
                    Toast.makeText(BatalPengajuanActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // cekKTP never passes an empty number, so the "Error..." branch is reached only by
            // other callers.
            String sNOKTP = strings[0];
            result = "";
            System.out.println(sNOKTP + " " + ckodecbg);
            try {
                if(sNOKTP.isEmpty())
                {
                    result = "Error...";
                }
                else {
                    getDATA2();
                    result = pesan;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }



}
