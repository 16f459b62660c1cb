/*
 * Scans a barcode, looks the scanned nopk up in the local databpkb SQLite table, and passes a
 * found record to StockopnamebpkbFragment2 before closing. onActivityResult starts CheckData,
 * whose doInBackground calls getData. getData writes the record fields plus pesan, isSuccess and
 * isAdadata into this activity's fields, and onPostExecute reads those same fields on the UI
 * thread. A found record is copied into the fragment's static fields and added with addDATA. A
 * cancelled scan closes the screen, and every other outcome restarts the scanner.
 */
package rudy.id.applpfimobile.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.fragment.StockopnamebpkbFragment2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

public class Scanbpkb2Activity extends AppCompatActivity implements View.OnClickListener {
    protected Cursor cursor,cursor2;
    DataHelper dbcenter,dbcenter1;
    SQLiteDatabase db;
    /**
     * dateFormat2 parses tgljual in the yyyy-MM-dd form it is stored in, and dateFormat renders it
     * as dd-MM-yyyy for display.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private AVLoadingIndicatorView avi;
    String tootbartitle;

    String kodecbg = "", userid = "";
    String z = "", pesan = "";

    String nopk = "", nama = "", nobpkb = "", sbpkb = "", ar = "", stgljual, nopolisi;

    Date tglserver;

    /**
     * Outcome flags written by getData on the worker thread and read in CheckData.onPostExecute;
     * getData clears both to false at the start of every lookup.
     */
    Boolean isSuccess = true, isAdadata = false;

    FUNCTION_A fnc = new FUNCTION_A();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbpkb2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("BARCODE BPKB");
        getSupportActionBar().setSubtitle("scan");
        // getActionBar finds the first Toolbar in the window; its first and third children are
        // then resized as text views, to 20dp and 14dp.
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

        // Cleared before scanning so the fragment's nopk stays "" unless a lookup succeeds.
        StockopnamebpkbFragment2.nopk = "";
        scanbarcode();
    }

    /**
     * Starts the scanner with beep and barcode image enabled. It is called again after each failed
     * lookup so the user can rescan without leaving the screen.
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
            // A null result means the request was not the scanner's; nothing else happens and the
            // screen stays open.
            if (scanningResult != null){
                // Null contents means the user left the scanner, so the activity closes instead of
                // rescanning.
                if (scanningResult.getContents() == null){
                    Toast toast = Toast.makeText(this, "Keluar dari Scan Barcode", Toast.LENGTH_LONG);
                    toast.show();

                    finish();
                } else {
                    nopk = scanningResult.getContents();
                    // A new CheckData is made for each scan because an AsyncTask instance can run
                    // only once.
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
     * Runs on CheckData's worker thread and reports only through fields: pesan carries the
     * message, and isSuccess and isAdadata become true together only when a row is found and its
     * date parses.
     */
    public void getData() {
        pesan = "";
        isSuccess = false; isAdadata = false;
        System.out.println(nopk);
        // Only the length is checked. An 8-character scan such as "12345678" is rejected without a
        // query, while 9 or more characters go on to the lookup.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
        } else {
            try {
                System.out.println("pk. " + nopk);

                dbcenter = new DataHelper(this);
                db = dbcenter.getWritableDatabase();
                String query = "select nopk, nama, nobpkb, nopolisi, sbpkb, ar, tgljual from databpkb where nopk = ?";
                // The column indexes used below follow the select list: 1 nama, 2 nobpkb, 3
                // nopolisi, 4 sbpkb, 5 ar, 6 tgljual.
                cursor = db.rawQuery(query, new String[]{nopk});
                cursor.moveToFirst();

                if (cursor.getCount()>0) {
                    System.out.println(kodecbg);
                    System.out.println(nopk);
                    System.out.println(userid);

                    System.out.println(cursor.getString(1));
                    nama = cursor.getString(1);
                    ar = cursor.getString(5);
                    nobpkb = cursor.getString(2);
                    sbpkb = cursor.getString(4);
                    String stgl = cursor.getString(6);
                    // Parsing throws if tgljual is not in yyyy-MM-dd form, and the catch turns
                    // that into the failure message.
                    Date dateTgl = dateFormat2.parse(stgl);
                    stgljual = dateFormat.format(dateTgl);
                    nopolisi = cursor.getString(3);

                    isAdadata = true;
                    isSuccess = true;
                } else {
                    // A missing row leaves isSuccess false, so onPostExecute shows pesan and
                    // rescans.
                    pesan = "Nopk tidak ditemukan"; isAdadata = false;
                }
            } catch (Exception ex) {
                pesan = "Proses cari data gagal!";
                isSuccess = false;
            } finally {
                // cursor, db and dbcenter are fields, so they are closed here after each query,
                // whether it succeeded or threw.
                if (cursor != null) cursor.close();
                if (db != null) db.close();
                if (dbcenter != null) dbcenter.close();
            }
        }
    }

    /**
     * Android runs onPreExecute and onPostExecute on the UI thread around doInBackground, so the
     * shared fields are read only after getData has finished.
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
                // A message is toasted here only on success, and getData leaves pesan empty when
                // it finds a row, so a found record normally shows no toast.
                if (isSuccess && !r.equals("")) {
                    Toast.makeText(Scanbpkb2Activity.this, r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess){
                    if (isAdadata) {
                        // ket joins the display fields as "tgljual / nobpkb / nopolisi / sbpkb /
                        // ar"; nobpkb and nopolisi are trimmed and the others are used as read.
                        String ket = stgljual + " / " + nobpkb.trim() + " / " + nopolisi.trim() + " / " + sbpkb + " / " + ar;

                        // The fragment takes the record through its static fields, so every field,
                        // including ke "I", status and nopolisi, is set before fr_bpkb.addDATA()
                        // is called.
                        StockopnamebpkbFragment2.nopk = nopk;
                        StockopnamebpkbFragment2.nama = nama;
                        StockopnamebpkbFragment2.nobpkb = ket;

                        //add data new
                        StockopnamebpkbFragment2.ke = "I";
                        StockopnamebpkbFragment2.status = sbpkb;
                        StockopnamebpkbFragment2.nopolisi = nopolisi;

                        System.out.println(StockopnamebpkbFragment2.nopk);
                        System.out.println(StockopnamebpkbFragment2.nobpkb);
                        StockopnamebpkbFragment2.fr_bpkb.addDATA();
                        System.out.println("add");

                        finish();
                    } else {
                        StockopnamebpkbFragment2.nopk = "";
                        scanbarcode();
                    }
                } else {
                    // Failures show pesan, or the exception message from doInBackground, and
                    // restart the scanner.
                    Toast.makeText(Scanbpkb2Activity.this, r, Toast.LENGTH_LONG).show();
                    scanbarcode();
                }
            } catch (Exception ex){
                // An exception during the hand-over clears the fragment's nopk, shows a fixed
                // failure message and rescans.
                StockopnamebpkbFragment2.nopk = "";
                Toast.makeText(Scanbpkb2Activity.this, "Proses cari data gagal!", Toast.LENGTH_LONG).show();
                scanbarcode();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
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
