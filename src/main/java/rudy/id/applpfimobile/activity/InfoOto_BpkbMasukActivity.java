/*
 * Shows one record, looked up by the `nopk` extra, and lets the user authorize it. `onCreate`
 * reads the branch code and storage path from the "mysession" preferences and takes the record
 * keys from intent extras. It then wires the checkbox and save button and starts `displayDATA`.
 * That task runs `mp_getINFOKET` off the UI thread, keeps the columns in activity fields, and
 * copies them into the text views. It also locks the form if loading failed or the row is already
 * marked "Y". Saving runs `proUPDATE` only while the checkbox is ticked; on success
 * `OtoBpkbMasukActivity.bswip` is set true and the screen closes.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.CustomMapView;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class InfoOto_BpkbMasukActivity extends AppCompatActivity {

    int iKODESQL;

    private GoogleMap mMap;
    private CustomMapView mapView;

    /**
     * Static, so the value is shared by every instance; `onCreate` overwrites it from the
     * `xpathdir` preference and falls back to the external-storage "/Pfi/" folder when that is
     * empty.
     */
    static String strSDCardPathName = "", strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";

    TextView tvNOPK, tvNOKTP, tvTGLCAIR, tvPENERIMA,
            tvMERK, tvTAHUN,tvWARNA,tvSILINDER,tvPOLISI,tvBPKB,tvRANGKA,tvMESIN,tvTGLSTNK;
    TextView tvNOPK2,tvPOSKO,tvTYPE,tvPOLBPKB,tvAGEN,tvDEALER,tvOTR,tvAO,tvSTSRUMAH,tvLAT,tvLNG,tvCEKLIST,
            tvCAIR, tvANGTENOR,tvTAHUNWARNA,tvSORDER, tvPOSSALES;

    ImageView ivKTP,ivKK,ivKONSUMEN,ivRUMAH,ivKENDARAAN,ivSTNK,ivRANGKA,ivMESIN,ivINTERVIEW,ivTMPUSAHA,ivTRANSAKSI,ivLAIN;
    InputStream imKTP,imKK,imKONSUMEN,imRUMAH,imKENDARAAN,imSTNK,imRANGKA,imMESIN,imINTERVIEW,imTMPUSAHA,imTRANSAKSI,imLAIN,imPDF;

    LinearLayout llnopk2;
    RadioGroup rgFOTO;
    RadioButton rbFTPBB,rbFTREKAIR,rbFTREKLISTRIK,rbFTREKTELP;
    Button btnCHECKLIST,btnMAP,btnP,btnPDF;
    int ceklist;

    CheckBox cbVER;
    Button btnSIMPAN;
    /**
     * Copy of the row's `oto` column; "Y" makes `onPostExecute` tick, disable and hide the
     * authorize controls.
     */
    String saccreg;

    String tootbartitle,sfoto;

    String ckodecbg="";
    String nopk="";
    int pos;
    String ketoto="";
    String sprint_tt="";

    FUNCTION_A fnc = new FUNCTION_A();

    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    String noktp,tglcair,penerima,merk,tahun,warna,silinder,polisi,bpkb;

    String rangka,mesin,tglstnk,posko,type,agen,dealer,otr,ao,stsrumah,slat,slng,nopk2,polbpkb;

    String cair,angtenor,tahunwarna,sorder,sorder2,possales;

    Double lat = 0.0,lng=0.0;

    String cuserid="";

    /**
     * "Y" while the verify checkbox is ticked and "" otherwise; the save button refuses to run the
     * update while it is blank.
     */
    String sOTO = "";

    /**
     * Written by `proUPDATE`'s background thread and read in its `onPostExecute`, which runs after
     * `doInBackground` returns.
     */
    Boolean isSuccess = true,isAdadata=false;
    /**
     * Message returned by `proUPDATE`; `displayDATA` declares its own `z`, which hides this one
     * inside that task.
     */
    String z = "";

    String pesan="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `FLAG_SECURE` keeps the window out of screenshots and shows it blank in the recent-apps
        // list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_info_oto_bpkbmasuk);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = "Otorisasi";
        getSupportActionBar().setTitle(tootbartitle);

        SharedPreferences pref;
        pref = getSharedPreferences("mysession", Activity.MODE_PRIVATE);
        // Without a saved branch code, `ckodecbg` stays "" and is still passed to both procedures.
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }

        if (pref.contains("xpathdir")) {
            strSDCardPathName = pref.getString("xpathdir", "");
        }

        // An empty preference value and a missing key both end here and use the default folder.
        if (strSDCardPathName.equals("")){
            strSDCardPathName = strSDCardPathName2;
        }

        nopk=getIntent().getStringExtra("nopk");
        // The `pos` extra must be a decimal integer string; a missing or non-numeric value throws
        // `NumberFormatException` and `onCreate` fails.
        pos = Integer.parseInt(getIntent().getStringExtra("pos"));
        ketoto = getIntent().getStringExtra("ketoto");
        cuserid = getIntent().getStringExtra("userid");
        System.out.println(pos);
        System.out.println(strSDCardPathName);
        sprint_tt = "";
        // Cleared on each open; it becomes true only after a successful `proUPDATE`, so it stays
        // false if the user leaves without authorizing.
        OtoBpkbMasukActivity.bswip=false; //BERI KETERANGAN jika sudah diotorisasi

        tvNOPK  = (TextView)findViewById(R.id.tvNOPK);
        tvNOKTP  = (TextView)findViewById(R.id.tvNOKTP);
        tvTGLCAIR  = (TextView)findViewById(R.id.tvTGLCAIR);
        tvPENERIMA  = (TextView)findViewById(R.id.tvPENERIMA);
        tvBPKB  = (TextView)findViewById(R.id.tvBPKB);
        tvPOLISI  = (TextView)findViewById(R.id.tvPOLISI);
        tvRANGKA  = (TextView)findViewById(R.id.tvRANGKA);
        tvMESIN  = (TextView)findViewById(R.id.tvMESIN);
        tvMERK  = (TextView)findViewById(R.id.tvMERK);
        tvTAHUN  = (TextView)findViewById(R.id.tvTAHUN);
        tvWARNA  = (TextView)findViewById(R.id.tvWARNA);
        tvSILINDER  = (TextView)findViewById(R.id.tvSILINDER);
        tvTGLSTNK  = (TextView)findViewById(R.id.tvTGLSTNK);
        cbVER = (CheckBox) findViewById(R.id.cbxVERIFY);
        btnSIMPAN = (Button)findViewById(R.id.btnSIMPAN);
        // Starts unlocked; `displayDATA.onPostExecute` may lock the form again once the record is
        // known.
        cbVER.setChecked(false);
        cbVER.setEnabled(true);
        btnSIMPAN.setVisibility(View.VISIBLE);
        cbVER.setOnClickListener(new CheckBox.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    sOTO = "Y";
                }
                else {
                    sOTO = "";
                }
            }
        });

        btnSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `trim` means a value of only spaces also counts as not authorized.
                if (sOTO.trim().equals("")){
                    Toast.makeText(InfoOto_BpkbMasukActivity.this, "Otorisasi belum dilakukan..!", Toast.LENGTH_SHORT).show();
                }
                else {
                    new  proUPDATE().execute();
                }
            }
        });
        // Started after the listeners are set, so the buttons exist before the task can disable or
        // hide them.
        new displayDATA().execute();
    }

    /**
     * Loads the record in the background and fills the screen; it returns "" when it succeeds and
     * an error text otherwise.
     */
    public class displayDATA extends AsyncTask<String, Integer, String> {
        String z = "";
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InfoOto_BpkbMasukActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            InfoOto_BpkbMasukActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(progress[0]);
            String msg = "";
            // With values 0 to 99 the message shows the percent, for example 42 gives "Loading
            // Data... 42%"; above 99 it shows the finishing text.
            if (progress[0] > 99) {
                msg = "Finishing... ";
            }else{
                msg = "Loading Data... " + progress[0] + "%";
            }
            pDialog.setMessage(msg);
        }

        @Override
        protected void onPostExecute(String result) {
            // If no connection was opened or the load failed, the message is shown and the form
            // is locked so it cannot be authorized from incomplete data.
            try {
                pDialog.dismiss();
                // A non-empty result means no connection or a failed query, so the message is
                // shown and the form is locked.
                if (result != null && !result.equals("")) {
                    Toast.makeText(InfoOto_BpkbMasukActivity.this, result, Toast.LENGTH_SHORT).show();
                    cbVER.setEnabled(false);
                    btnSIMPAN.setVisibility(View.GONE);
                }
                // If no row matched, the fields are still null, and the views are set with null.
                tvNOPK.setText(nopk);
                tvNOKTP.setText(noktp);
                tvTGLCAIR.setText(tglcair);
                tvPENERIMA.setText(penerima);
                tvMERK.setText(merk);
                tvTAHUN.setText(tahun);
                tvWARNA.setText(warna);
                tvSILINDER.setText(silinder);
                tvPOLISI.setText(polisi);
                tvBPKB.setText(bpkb);
                tvRANGKA.setText(rangka);
                tvMESIN.setText(mesin);
                tvTGLSTNK.setText(tglstnk);
                // Writing `"Y".equals` first avoids a `NullPointerException` when the column was
                // null or the query never ran.
                if ("Y".equals(saccreg)) {
                    cbVER.setChecked(true);
                    cbVER.setEnabled(false);
                    btnSIMPAN.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Connection Conn = null;
            try {
                Conn =  new DBSQLConnection().openConnection();
                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    // Reset before the query so a missing row leaves "" rather than a value from
                    // an earlier load.
                    saccreg = "";
                    iKODESQL = 0;
                    // Parameters, in order: branch code, the fixed code "8", and the record
                    // number.
                    PreparedStatement stmt = Conn.prepareStatement("{call mp_getINFOKET(?,?,?)}");
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "8");
                    stmt.setString(3, nopk);
                    ResultSet rs = stmt.executeQuery();
                    // Only the first row is read; any further rows are ignored.
                    if (rs.next()) {
                        noktp = rs.getString("noktp1");
                        // A null date is shown as an empty text.
                        tglcair = formatDate(rs.getDate("tgljual"));
                        penerima = rs.getString("nama");
                        merk = rs.getString("kbrg");
                        tahun = rs.getString("tahun");
                        warna = rs.getString("warna");
                        silinder = rs.getString("silinder");
                        polisi = rs.getString("nopolisi");
                        bpkb = rs.getString("nobpkb");
                        rangka = rs.getString("norangka");
                        mesin = rs.getString("nomesin");
                        tglstnk = formatDate(rs.getDate("tglstnk"));

                        saccreg = rs.getString("oto");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                z = ex.toString();
            } finally {
                // Closed here, so an error during the query still releases the connection.
                FUNCTION_B.closeQuietly(Conn);
            }
            // `z` is still "" here unless the connection or the query failed.
            return z;
        }
    }

    /**
     * Sends the authorization for `nopk` by the current user and reports the server's message.
     */
    public class proUPDATE extends AsyncTask<String, Integer, String> {
        private ProgressDialog pDialog;
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InfoOto_BpkbMasukActivity.this);
            pDialog.setMessage("Process Update...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            InfoOto_BpkbMasukActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(progress[0]);
            String msg = "";
            if (progress[0] > 99) {
                msg = "Finishing... ";
            }else{
                msg = "Proses Update... " + progress[0] + "%";
            }
            pDialog.setMessage(msg);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is cancelable, so the user may already have closed it.
                if(pDialog.isShowing())
                    pDialog.dismiss();

                // The result can be the server message, the fixed failure text, "Empty" when no
                // row came back, or the no-connection text.
                Toast.makeText(InfoOto_BpkbMasukActivity.this, result, Toast.LENGTH_SHORT).show();
                // On failure the result toast is followed by a second, generic toast.
                if (isSuccess)
                {
                    // Tells `OtoBpkbMasukActivity` through its static flag that this record was
                    // authorized before the screen closes.
                    OtoBpkbMasukActivity.bswip=true;
                    finish();
                }else{
                    Toast.makeText(InfoOto_BpkbMasukActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Starts false, so only a returned row whose `sts` is true marks success.
                isSuccess = false;
                Connection Conn =  new DBSQLConnection().openConnection();
                if (Conn == null) {
                    z = "Check Your Internet Access!";
                } else {
                    try {
                        // Stays "Empty" if the procedure returns no rows or the query throws.
                        z = "Empty";
                        // Parameters, in order: the fixed code "3", branch code, two empty
                        // strings, the record number and the user id.
                        PreparedStatement prep = Conn.prepareStatement("{call mp_getOTORISASI(?,?,?,?,?,?)}");
                        prep.setString(1, "3");
                        prep.setString(2, ckodecbg);
                        prep.setString(3, "");
                        prep.setString(4, "");
                        prep.setString(5, nopk);
                        prep.setString(6, cuserid);
                        try {
                            ResultSet rs = prep.executeQuery();
                            // Each row overwrites both `z` and `isSuccess`, so the last row
                            // decides. For example, rows with `sts` true and then false end as a
                            // failure with the fixed failure text.
                            while (rs.next()) {
                                z = rs.getString("pesan");
                                if (rs.getBoolean("sts")) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = false;
                                    // The server's `pesan` from this row is replaced by the fixed
                                    // failure text.
                                    z = "Data gagal diupdate!"; // update gagal.
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return z;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * A null date becomes "" instead of throwing; any other date is formatted as two-digit day,
     * two-digit month and four-digit year, joined by dashes.
     */
    private String formatDate(java.util.Date d) {
        return d == null ? "" : dateFormat.format(d);
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, because the window
     * token is taken from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
