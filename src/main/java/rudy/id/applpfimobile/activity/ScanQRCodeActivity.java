/*
 * Starts a barcode scan as soon as the screen opens, then passes the scanned text to one of two
 * fragments and closes. onCreate launches the scanner through IntentIntegrator. The answer arrives
 * in onActivityResult, which stores it in nopk, shows it, and forwards it to the fragment chosen
 * by the "kode" extra. cekDATA separately fills the three text views from a stored-procedure row
 * keyed by ckodecbg and nopk.
 */
package rudy.id.applpfimobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarcab_scan2;
import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarpos_scan2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class ScanQRCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llSearch;
    private Button scanBtn;
    private TextView tvNOPK, tvNAMA, tvNOBPKB;

    /**
     * kode comes from the launching intent and picks the receiving fragment; nopk holds the last
     * scanned text, or "" after a cancelled or unrecognised result.
     */
    String clevel="", ckodecbg="", cstatus ="", ckodeposko = "", cuserid = "", kode, nopk = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        kode = getIntent().getStringExtra("kode");

        tvNOPK = (TextView)findViewById(R.id.tvnopk);
        tvNAMA = (TextView)findViewById(R.id.tvatasnama);
        tvNOBPKB = (TextView)findViewById(R.id.tvbpkbpolisi);

        // The scan begins right away, before the user touches anything; the 480 by 480 extras are
        // passed to the scanner as its scan-area size.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setCameraId(0);
        integrator.addExtra("SCAN_WIDTH", 480);
        integrator.addExtra("SCAN_HEIGHT", 480);
        integrator.setPrompt("Scan Barcode");
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Starts another scan with the same formats, camera and prompt, but without the size extras.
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
            // Reset before parsing so that a cancelled scan, or a result that is not the
            // scanner's, forwards "" and not an earlier scan.
            nopk = "";
            if (scanningResult != null){
                if (scanningResult.getContents() == null){
                    Toast toast = Toast.makeText(this, "Keluar dari Scan Barcode", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    nopk = scanningResult.getContents();
                    tvNOPK.setText(scanningResult.getContents());
                }
            }
            // Every result is forwarded, including a cancel or a null parse: kode "0" goes to
            // Fragment_bpkbkeluarcab_scan2 and any other value to Fragment_bpkbkeluarpos_scan2,
            // and the activity then closes.
            if (kode.equals("0")) {
                Fragment_bpkbkeluarcab_scan2.fr_akf.upDATA(nopk);
            } else {
                Fragment_bpkbkeluarpos_scan2.fr_akf.upDATA(nopk);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returning true without inflating anything keeps the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Makes the toolbar's up arrow act like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs mp_DTKONS with ckodecbg and nopk on a new SQL connection and copies the first row's
     * nopk, nama and nobpkb columns into the text views. Failures are only printed, and the
     * connection is handed to FUNCTION_B.closeQuietly on every path.
     */
    public void cekDATA() {
        Connection Conn = null;
        try {
            System.out.println(ckodecbg);
            System.out.println(nopk);
            DBSQLConnection connSQL = new DBSQLConnection();
            Conn = connSQL.openConnection();

            String query1 = "exec mp_DTKONS ?,?";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            stmt1.setString(2, nopk);
            ResultSet rs1 = stmt1.executeQuery();
            if (rs1.next())
            {
                tvNOPK.setText(rs1.getString("nopk"));
                tvNAMA.setText(rs1.getString("nama"));
                tvNOBPKB.setText(rs1.getString("nobpkb"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            FUNCTION_B.closeQuietly(Conn);
        }
    }
}
