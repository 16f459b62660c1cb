/*
 * Scans a barcode, looks the scanned nopk up on the SQL server through the mp_LEGAL stored
 * procedure, and hands a found record to StockopnamebpkbFragment before closing. onActivityResult
 * starts CheckData, whose doInBackground runs getData. getData leaves the record fields, pesan,
 * isSuccess and isAdadata in this activity's fields, and onPostExecute reads them on the UI
 * thread. Found records go into the fragment's static fields and are added with addDATA. A
 * cancelled scan closes the screen, while not-found or failed lookups restart the scanner.
 */
package rudy.id.applpfimobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.fragment.StockopnamebpkbFragment;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ScanbpkbActivity extends AppCompatActivity implements View.OnClickListener {
    private AVLoadingIndicatorView avi;
    String tootbartitle;

    /**
     * Both come from the launching intent and are passed to the stored procedure on every lookup.
     */
    String kodecbg = "", userid = "";
    String z = "", pesan = "";

    String nopk = "", nama = "", nobpkb = "", sbpkb = "", ar = "", stgljual, nopolisi;

    Date tglserver;

    /**
     * isSuccess means the server call completed, whether or not a row matched; isAdadata says
     * whether one did. getData resets both to false first.
     */
    Boolean isSuccess = true, isAdadata = false;

    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Formats the server's tgljual date as dd-MM-yyyy for the display string.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbpkb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("BARCODE BPKB");
        getSupportActionBar().setSubtitle("scan");
        // getActionBar finds the first Toolbar in the window; its first and third children are
        // resized as text views, to 20dp and 14dp.
        ViewGroup action = getActionBar(getWindow().getDecorView());
        ((TextView)action.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView)action.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        action.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        kodecbg = getIntent().getStringExtra("kodecbg");
        userid = getIntent().getStringExtra("userid");

        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        // Cleared up front so the fragment's nopk stays "" unless a lookup finds a record.
        StockopnamebpkbFragment.nopk = "";
        scanbarcode();
    }

    /**
     * Starts the scanner with beep and barcode image enabled. CheckData calls it again after
     * not-found or failed lookups to allow another attempt.
     */
    public void scanbarcode() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scanIntegrator.setCameraId(0);
        scanIntegrator.addExtra("SCAN_WIDTH", 0);
        scanIntegrator.addExtra("SCAN_HEIGHT", 0);
        scanIntegrator.setPrompt("Scan Barcode");
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setBarcodeImageEnabled(true);
        scanIntegrator.initiateScan();
    }

    /**
     * Starts a scan with only the basic format, camera, prompt and orientation options.
     */
    @Override
    public void onClick(View v) {
        try {
            //scan
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            scanIntegrator.setCameraId(0);
            scanIntegrator.setPrompt("Scan Barcode");
            scanIntegrator.setOrientationLocked(false);
            scanIntegrator.initiateScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,resultCode, intent);
            nopk = "";
            // A null result means the request was not the scanner's, so nothing further happens.
            if (scanningResult != null){
                // Null contents means the user left the scanner, so the screen closes instead of
                // rescanning.
                if (scanningResult.getContents() == null){
                    Toast toast = Toast.makeText(this, "Keluar dari Scan Barcode", Toast.LENGTH_LONG);
                    toast.show();

                    finish();
                } else {
                    nopk = scanningResult.getContents();
                    // A fresh CheckData is created each time because an AsyncTask instance can be
                    // executed only once.
                    CheckData cekData = new CheckData();
                    cekData.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Runs on the worker thread. With a connection it ends with isSuccess true whether or not a
     * row matched, and with isAdadata true only on a match. With no connection, or on any
     * exception, isSuccess stays false and pesan holds the reason.
     */
    public void getData() {
        pesan = "";
        isSuccess = false; isAdadata = false;
        // Only the length is checked. An 8-character scan such as "12345678" is rejected without
        // contacting the server, while 9 or more characters are queried.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
        } else {
            Connection Conn = null;
            try {
                DBSQLConnection connSQL = new DBSQLConnection();
                Conn = connSQL.openConnection();
                // A null connection from openConnection is reported through pesan, not as an
                // exception.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(kodecbg);
                    System.out.println(nopk);
                    System.out.println(userid);

                    // The procedure takes kodecbg, nopk, the fixed value '0' and userid, in that
                    // order.
                    String query1 = "exec mp_LEGAL ?,?,'0',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, kodecbg);
                    stmt1.setString(2, nopk);
                    stmt1.setString(3, userid);
                    ResultSet rs1 = stmt1.executeQuery();
                    if (rs1.next())
                    {
                        System.out.println(rs1.getString("nama"));
                        nama = rs1.getString("nama");
                        ar = rs1.getString("ar");
                        nobpkb = rs1.getString("nobpkb");
                        sbpkb = rs1.getString("sbpkb");
                        // tgljual is read as a SQL date. A null value makes format throw, which
                        // ends in the catch with the failure message.
                        stgljual = ""+dateFormat.format(rs1.getDate("tgljual"));
                        nopolisi = rs1.getString("nopolisi");

                        isAdadata = true;
                    }
                    else
                    {
                        pesan = "Nopk tidak ditemukan"; isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    // isSuccess is set only after the closes, so an exception while closing still
                    // counts as a failed lookup.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception ex) {
                pesan = "Proses cari data gagal!";
                isSuccess = false;
            } finally {
                // The connection is passed to FUNCTION_B.closeQuietly on every path, including
                // after an exception.
                FUNCTION_B.closeQuietly(Conn);
            }
        }
    }

    /**
     * Android runs onPreExecute and onPostExecute on the UI thread around doInBackground, so the
     * fields that getData writes are read only after it returns.
     */
    public class CheckData extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }

        @Override
        protected void onPostExecute(String r)
        {
            avi.hide();
            try {
                // Any non-empty message is shown, whatever the outcome. For example, a not-found
                // lookup shows pesan here and then rescans below.
                if (!r.equals("")) {
                    Toast.makeText(ScanbpkbActivity.this, r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess){
                    if (isAdadata) {
                        // ket joins the display fields as "tgljual / nobpkb / nopolisi / sbpkb /
                        // ar"; nobpkb and nopolisi are trimmed and the rest are used as read.
                        String ket = stgljual + " / " + nobpkb.trim() + " / " + nopolisi.trim() + " / " + sbpkb + " / " + ar;

                        // The fragment receives the record through static fields, so nopk, nama,
                        // nobpkb and ke "I" are all set before fr_bpkb.addDATA() runs.
                        StockopnamebpkbFragment.nopk = nopk;
                        StockopnamebpkbFragment.nama = nama;
                        StockopnamebpkbFragment.nobpkb = ket;

                        //add data new
                        StockopnamebpkbFragment.ke = "I";

                        System.out.println(StockopnamebpkbFragment.nopk);
                        System.out.println(StockopnamebpkbFragment.nobpkb);
                        StockopnamebpkbFragment.fr_bpkb.addDATA();
                        System.out.println("add");

                        finish();
                    } else {
                        StockopnamebpkbFragment.nopk = "";
                        scanbarcode();
                    }
                } else {
                    // This fixed message follows any pesan already shown above, and the scanner is
                    // then restarted.
                    Toast.makeText(ScanbpkbActivity.this, "Koneksi ke server gagal", Toast.LENGTH_LONG).show();
                    scanbarcode();
                }
            } catch (Exception ex){
                // An exception during the hand-over clears the fragment's nopk, shows a fixed
                // failure message and rescans.
                StockopnamebpkbFragment.nopk = "";
                Toast.makeText(ScanbpkbActivity.this, "Proses cari data gagal!", Toast.LENGTH_LONG).show();
                scanbarcode();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // pesan becomes the task result; an exception escaping getData marks failure and uses
            // its message instead.
            try {
                getData();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("xxx");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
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
     * Depth-first search of the view tree. It returns the first ViewGroup that is a Toolbar, or
     * null if there is none or the walk throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup res = getActionBar(vg.getChildAt(i));
                    if (res != null) return res;
                }
            } else {
                return null;
            }
        } catch (Exception e){ }
        return null;
    }
}
