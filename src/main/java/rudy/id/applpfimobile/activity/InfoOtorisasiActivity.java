/*
 * Shows one contract record for review. A background task calls a stored procedure with the
 * session's branch code and the contract number from the intent. It writes each non-null image
 * column and the PDF column to files in a local folder. The UI thread then fills text views, radio
 * buttons, image views and a map marker from the fields the task set. Those fields are shared
 * between the worker thread, onPostExecute and the click listeners, which rebuild the same file
 * paths to open a viewer or pass the record key to other screens. onCreate deletes old .jpg files
 * and wires every view before it starts the task.
 */
package rudy.id.applpfimobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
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

public class InfoOtorisasiActivity extends AppCompatActivity implements OnMapReadyCallback{
    String tootbartitle;

    int pos;
    /**
     * Read from the "ketoto" extra. An empty value labels the confirm button "Otorisasi" and any
     * other value labels it "Batal"; both labels run the same click handler. The value must be
     * non-null, because equals is called on it in onCreate.
     */
    String ketoto;
    /**
     * From here on, the record fields are written by displayDATA.doInBackground on a worker thread
     * and read on the UI thread in onPostExecute and in the click listeners. They stay null until
     * a row has been read.
     */
    String noktp;
    String tglcair;
    String penerima;
    /**
     * Disbursed amount formatted by intFormat. For example, 15000000 becomes "15,000,000" where
     * the default locale groups digits with commas.
     */
    String cair;
    /**
     * Built as instalment plus " / " plus tenor. For example, an instalment of 1250000 and a tenor
     * of "36" give "1,250,000 / 36".
     */
    String angtenor;
    /**
     * Order code, then " - ", then the description looked up in TBLORDER for that code. sorder2
     * keeps the bare code, which onPostExecute compares with "201".
     */
    String sorder;
    String sorder2;
    String dealer;
    String agen;
    String type;
    String merk;
    String tahunwarna;
    String silinder;
    String otr;
    String polbpkb;
    String rangka;
    String mesin;
    String tglstnk;
    String ao;
    String posko;
    String possales;
    /**
     * Raw housing-status code. doInBackground turns an empty value into "E", and onPostExecute
     * maps "1", "2", "3" and "E" to labels. Any other code leaves the view's text unchanged.
     */
    String stsrumah;
    /**
     * Second contract number, replaced by "-" when the column is null or empty. It is shown only
     * for order code "201".
     */
    String nopk2;
    /**
     * String forms of lat and lng, produced with Double.toString. For example, -6.2 gives "-6.2".
     */
    String slat,slng;
    /**
     * "Y" makes the btnP button visible. It is reset to "" before each query, so no row or another
     * value keeps the button hidden.
     */
    String saccreg;
    /**
     * Print flag from column cprint_tt. The confirm button only finishes the screen when this
     * equals "Y" exactly, and the comparison is case-sensitive.
     */
    String sprint_tt;
    /**
     * Numeric record key from column "kodes". It is passed as a string extra to three other
     * screens and is reset to 0 before the query, so a missing row sends "0".
     */
    int iKODESQL;
    /**
     * Photo-type code. "1" to "4" tick one of the four radio buttons, and other values leave the
     * group cleared.
     */
    String sfoto;
    /**
     * A value of 1 ticks cbCEK, but only when the order code is "201".
     */
    int ceklist;

    /**
     * These radio buttons are disabled in onCreate, so they only display sfoto and cannot be
     * changed by the user.
     */
    RadioButton rbFTREKLISTRIK;
    RadioButton rbFTREKAIR;
    RadioButton rbFTREKTELP;
    RadioButton rbFTPBB;
    RadioGroup rgFOTO;

    /**
     * Each stream is non-null only when its column held data. doInBackground drains it into a
     * file. onPostExecute then uses the null check only as a flag to load that file, never reading
     * the stream again.
     */
    InputStream imKONSUMEN;
    InputStream imRUMAH;
    InputStream imTMPUSAHA;
    InputStream imKENDARAAN;
    InputStream imTRANSAKSI;
    InputStream imSTNK;
    InputStream imKTP;
    InputStream imKK;
    InputStream imRANGKA;
    InputStream imMESIN;
    InputStream imINTERVIEW;
    InputStream imLAIN;
    /**
     * The PDF column. Non-null enables btnPDF and gates its click handler.
     */
    InputStream imPDF;
    private GoogleMap mMap;

    /**
     * Day-month-year with two-digit day and month and four-digit year. Used by fmtDate.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Grouping with no decimals. The ##0 tail keeps at least one digit, so 0 prints "0" and 950
     * prints "950". The separator symbol comes from the default locale.
     */
    DecimalFormat intFormat   = new DecimalFormat("###,##0");

    ImageView ivKONSUMEN,ivRUMAH,ivTMPUSAHA,ivKENDARAAN,ivTRANSAKSI,ivSTNK,ivKTP,ivKK,ivLAIN,ivRANGKA,ivMESIN,ivINTERVIEW;

    TextView tvNOPK,tvNOKTP,tvTGLCAIR,tvPENERIMA,tvCAIR;
    TextView tvANGTENOR,tvSORDER,tvDEALER,tvAGEN,tvTYPE,tvMERK,tvTAHUNWARNA,tvSILINDER,tvOTR;
    TextView tvPOLBPKB,tvRANGKA,tvMESIN,tvTGLSTNK,tvAO,tvPOSKO,tvPOSSALES,tvSTSRUMAH,tvNOPK2,tvLAT,tvLNG,tvCEKLIST;
    LinearLayout llnopk2;
    Button btnOTO,btnP,btnCHECKLIST,btnMAP,btnPDF;

    /**
     * Folder prefix for every file written and read here. It is concatenated directly with file
     * names, so it must end with a path separator. Being static, a value set earlier survives when
     * the "xpathdir" preference is missing.
     */
    static String strSDCardPathName = "";
    /**
     * Fallback folder used when no path preference gives a value; it ends with "/Pfi/".
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * Branch code from the session preferences. It is the first query parameter and the first part
     * of every file name, for example branch "01" and contract "123" give "01123_KTP.jpg".
     */
    String ckodecbg = "";
    String nopk = "";

    /**
     * Its getFIELDSTR is called with a table, a where clause, a column name and the branch code.
     * Its result is appended after " - " to build the order, dealer, agent and officer labels.
     */
    FUNCTION_A fnc  =  new FUNCTION_A();

    /**
     * Both start at 0.0, so a map callback that runs before the task has read the row places the
     * marker at 0,0.
     */
    Double lat = 0.0, lng = 0.0;
    private CustomMapView mapView;

    CheckBox cbCEK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this screen out of screenshots, screen recordings and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_info_otorisasi);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = "Otorisasi";
        getSupportActionBar().setTitle(tootbartitle);

        SharedPreferences myhope = getSharedPreferences("mysession", MODE_PRIVATE);

        // Each preference is read only when present. An empty or missing path falls back to the
        // external-storage default on the next line.
        if (myhope.contains("xkodecbg")) { ckodecbg = myhope.getString("xkodecbg", ""); }
        if (myhope.contains("xpathdir")) { strSDCardPathName = myhope.getString("xpathdir", ""); }
        if (strSDCardPathName.equals("")) { strSDCardPathName = strSDCardPathName2; }

        nopk = getIntent().getStringExtra("nopk");
        // Integer.parseInt throws NumberFormatException when the "pos" extra is missing or not
        // numeric, which ends the activity during onCreate.
        pos = Integer.parseInt(getIntent().getStringExtra("pos"));
        ketoto = getIntent().getStringExtra("ketoto");
        System.out.println(pos);
        System.out.println(strSDCardPathName);

        // Cleared before the task starts, so the confirm button refuses to close the screen until
        // a loaded row sets it to "Y".
        sprint_tt ="";

        tvNOPK = (TextView) findViewById(R.id.tvNOPK);
        tvNOKTP = (TextView) findViewById(R.id.tvNOKTP);
        tvTGLCAIR = (TextView) findViewById(R.id.tvTGLCAIR);
        tvPENERIMA = (TextView) findViewById(R.id.tvPENERIMA);
        tvCAIR = (TextView) findViewById(R.id.tvCAIR);
        tvANGTENOR = (TextView) findViewById(R.id.tvANGTENOR);
        tvSORDER = (TextView) findViewById(R.id.tvSORDER);
        tvDEALER = (TextView) findViewById(R.id.tvDEALER);
        tvAGEN = (TextView) findViewById(R.id.tvAGEN);
        tvTYPE = (TextView) findViewById(R.id.tvTYPE);
        tvMERK = (TextView) findViewById(R.id.tvMERK);
        tvTAHUNWARNA = (TextView) findViewById(R.id.tvTAHUNWARNA);
        tvSILINDER = (TextView) findViewById(R.id.tvSILINDER);
        tvOTR = (TextView) findViewById(R.id.tvOTR);
        tvPOLBPKB = (TextView) findViewById(R.id.tvPOLBPKB);
        tvRANGKA = (TextView) findViewById(R.id.tvRANGKA);
        tvMESIN = (TextView) findViewById(R.id.tvMESIN);
        tvTGLSTNK = (TextView) findViewById(R.id.tvTGLSTNK);
        tvAO = (TextView) findViewById(R.id.tvAO);
        tvPOSKO = (TextView) findViewById(R.id.tvPOSKO);
        tvPOSSALES = (TextView) findViewById(R.id.tvPOSSALES);
        tvSTSRUMAH = (TextView) findViewById(R.id.tvSTSRUMAH);
        tvNOPK2 = (TextView) findViewById(R.id.tvNOPK2);
        tvLAT = (TextView) findViewById(R.id.tvLAT);
        tvLNG = (TextView) findViewById(R.id.tvLNG);

        rgFOTO = (RadioGroup) findViewById(R.id.rgFOTO);
        rbFTREKLISTRIK = (RadioButton) findViewById(R.id.oFTREKLISTRIK);
        rbFTREKAIR = (RadioButton) findViewById(R.id.oFTREKAIR);
        rbFTREKTELP = (RadioButton) findViewById(R.id.oFTREKTELP);
        rbFTPBB = (RadioButton) findViewById(R.id.oFTPBB);

        ivKONSUMEN     = (ImageView) findViewById(R.id.imKONSUMEN);
        ivRUMAH         = (ImageView) findViewById(R.id.imRUMAH);
        ivTMPUSAHA      = (ImageView) findViewById(R.id.imTMPUSAHA);
        ivKENDARAAN    = (ImageView) findViewById(R.id.imKENDARAAN);
        ivTRANSAKSI    = (ImageView) findViewById(R.id.imTRANSAKSI);
        ivSTNK          = (ImageView) findViewById(R.id.imSTNK);
        ivKTP           = (ImageView) findViewById(R.id.imKTP);
        ivKK            = (ImageView) findViewById(R.id.imKK);
        ivRANGKA        = (ImageView) findViewById(R.id.imRANGKA);
        ivMESIN         = (ImageView) findViewById(R.id.imMESIN);
        ivINTERVIEW     = (ImageView) findViewById(R.id.imINTERVIEW);
        ivLAIN          = (ImageView) findViewById(R.id.imLAIN);
        cbCEK  = (CheckBox) findViewById(R.id.cbxCEK);

        btnP = (Button) findViewById(R.id.btnp);
        btnCHECKLIST   = (Button) findViewById(R.id.btnchecklist);
        btnMAP = (Button) findViewById(R.id.btnmap);
        btnOTO = (Button) findViewById(R.id.btnOTORISASI);
        btnPDF = (Button) findViewById(R.id.btnPDF);

        llnopk2= (LinearLayout) findViewById(R.id.llnopk2);
        // The second-contract row starts hidden; onPostExecute shows it only for order code "201".
        llnopk2.setVisibility(View.GONE);

        if (ketoto.equals(""))	{	btnOTO.setText("Otorisasi"); }
        else 					{	btnOTO.setText("Batal"); }

        btnOTO.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // When the record's print flag is "Y", the static flag on OtorisasiActivity is set
                // to true before this screen closes. Otherwise the screen stays open and a toast
                // reports that the printout is missing.
                if (sprint_tt.equals("Y")) {
                    OtorisasiActivity.bswip=true;
                    InfoOtorisasiActivity.this.finish();
                }
                else {
                    Toast.makeText(InfoOtorisasiActivity.this, "TT Pencairan belum dicetak.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mapView = (CustomMapView) findViewById(R.id.map);
        // MapView needs its lifecycle forwarded by hand. onCreate is forwarded here; the activity
        // callbacks below forward the rest, onResume included.
        mapView.onCreate(savedInstanceState);
        // The map framework calls onMapReady later on the main thread, before or after the task
        // finishes. onPostExecute therefore calls onMapReady again, so the marker ends up at the
        // loaded coordinates in either order.
        mapView.getMapAsync(this);

        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is also disabled until a PDF loads. The name passed to the viewer is
                // branch plus contract plus "_TTP", without the folder and the ".pdf" suffix that
                // doInBackground used when writing the file.
                if (imPDF != null) {
                    String nmfile = ckodecbg + nopk + "_TTP";
                    Intent intent = new Intent(InfoOtorisasiActivity.this, ViewPdfActivity.class);
                    intent.putExtra("flpdf", nmfile);
                    intent.putExtra("sar", "");
                    startActivity(intent);
                }
            }
        });

        btnP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden unless the record's paccreg column is "Y". It passes the record key and
                // branch code as strings.
                Intent intent = new Intent(InfoOtorisasiActivity.this, AccPenyimpanganActivity.class);
                intent.putExtra("kodesql", String.valueOf(iKODESQL));
                intent.putExtra("kodecab", ckodecbg);
                startActivity(intent);
            }
        });

        btnCHECKLIST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the activity is wrapped so that an exception is printed instead of
                // ending this screen; the checklist screen receives only the record key.
                try {
                    Intent intent = new Intent(InfoOtorisasiActivity.this, ListCheckListActivity.class);
                    intent.putExtra("kodesql",String.valueOf(iKODESQL));
                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnMAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the checklist button, opening the map screen with the record
                // key.
                try {
                    Intent intent = new Intent(InfoOtorisasiActivity.this, KelengkapanMapActivity.class);
                    intent.putExtra("kodesql",String.valueOf(iKODESQL));
                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivKONSUMEN.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // The viewer opens only when the view holds a drawable. onPostExecute starts a
                // Glide load only for columns that had data, and the placeholder counts as a
                // drawable once that load starts. The path must match the one doInBackground
                // writes, and it must end in .jpg so hpsFILE clears it next time.
                if(ivKONSUMEN.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_KONSUMEN.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivRUMAH.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _RUMAH file.
                if(ivRUMAH.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_RUMAH.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivTMPUSAHA.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _TMPUSAHA file.
                if(ivTMPUSAHA.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_TMPUSAHA.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivKENDARAAN.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _KENDARAAN file.
                if(ivKENDARAAN.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_KENDARAAN.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivTRANSAKSI.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _TRANSAKSI file.
                if(ivTRANSAKSI.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_TRANSAKSI.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivSTNK.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _STNK file.
                if(ivSTNK.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_STNK.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Unlike most image handlers, this one also passes the identity number, and it
                // trims the recipient name. trim throws if penerima is still null, which can only
                // happen when the view holds a drawable without a loaded row.
                if(ivKTP.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima.trim());
                    myIntent.putExtra("noktp", noktp);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_KTP.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivKK.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Passes the identity number like the KTP handler, but without trimming the name.
                if(ivKK.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("noktp", noktp);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_KK.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivLAIN.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _LAIN file.
                if(ivLAIN.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_LAIN.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivRANGKA.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _RANGKA file.
                if(ivRANGKA.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_RANGKA.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivMESIN.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _MESIN file.
                if(ivMESIN.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_MESIN.jpg");
                    startActivity(myIntent);
                }
            }
        });

        ivINTERVIEW.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                // Same as the consumer photo, using the _INTERVIEW file.
                if(ivINTERVIEW.getDrawable()!=null){
                    Intent myIntent = new Intent(InfoOtorisasiActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", penerima);
                    myIntent.putExtra("activity",	"InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "_INTERVIEW.jpg");
                    startActivity(myIntent);
                }
            }
        });

        // Removes every .jpg in the folder, not only this contract's, so images of a previously
        // viewed contract cannot appear. The PDF does not match the filter, but doInBackground
        // overwrites it when the column has data.
        hpsFILE(strSDCardPathName);
        // Initial state before data arrives: no PDF, no photo type and btnP hidden. onPostExecute
        // turns on only what the loaded row supports.
        btnPDF.setEnabled(false);
        rgFOTO.clearCheck();
        rbFTREKLISTRIK.setEnabled(false);
        rbFTREKAIR.setEnabled(false);
        rbFTREKTELP.setEnabled(false);
        rbFTPBB.setEnabled(false);
        btnP.setVisibility(View.GONE);

        // Started last, so every view and listener exists before onPostExecute touches them.
        displayDATA dispDATA=new displayDATA();
        dispDATA.execute();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        System.out.println("2");
        try {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(true);

            LatLng lokasi = new LatLng(lat, lng);

            MarkerOptions marker = new MarkerOptions();
            marker.position(lokasi);
            marker.title("Lokasi");

            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            // This replaces the icon set on the previous line, so the drawable resource is what
            // the marker shows.
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pinmarkermaps));

            // Clearing first keeps exactly one marker when this runs more than once.
            mMap.clear();
            mMap.addMarker(marker).showInfoWindow();

            // Zoom 16 centres the camera on the marker at street level; moveCamera jumps there
            // without animation.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lokasi)
                    .zoom(16)
                    .build();

            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.moveCamera(cu);

            try {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }catch (Exception e){e.printStackTrace();}
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Deletes every .jpg file in the given folder
    private void hpsFILE(String sPATH){
        try{
            // The suffix test is case-sensitive, so a file ending in ".JPG" stays.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            };
            new File(sPATH);
            File folder = new File(sPATH);
            // listFiles returns null when the folder does not exist or is not a directory, and the
            // null check turns that into no work.
            File[] listOfFiles = folder.listFiles(filter);
            if (listOfFiles!=null){
                for ( File file2 :  listOfFiles ) {
                    // A failed delete is only reported on standard error, and the loop continues
                    // with the next file.
                    if ( !file2.delete() ) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    }
                    else{
                        file2.delete();
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow behaves like Back, returning to whichever screen started this one.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own pause and destroyed before its own
        // destroy, mirroring onCreate and onResume, where the activity goes first.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    private static String escapeSqlLiteral(String value){
        // Doubles each single quote so the value stays inside a quoted SQL literal; for example,
        // A'B becomes A''B. A null input returns null, and string concatenation then writes the
        // text null into the clause.
        return (value == null) ? null : value.replace("'", "''");
    }

    // Copies the whole stream into the file and closes the file even when a write fails.
    private static void saveStream(InputStream in, File f) throws IOException {
        // Opening the stream truncates an existing file, so a reload replaces the old image
        // instead of appending to it. The input stream is left open for the caller.
        FileOutputStream fo = new FileOutputStream(f);
        try {
            FUNCTION_B.copyStream(in, fo);
        } finally {
            fo.close();
        }
    }

    // Formats a date column, showing "-" when it is null.
    private String fmtDate(java.util.Date d){
        // A java.sql.Date from ResultSet.getDate is a java.util.Date, so column values pass
        // straight in.
        return (d == null) ? "-" : dateFormat.format(d);
    }

    public void dismissKeyboard(Activity act){
        InputMethodManager imm = (InputMethodManager)act.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to use, so nothing is hidden.
        if(act.getCurrentFocus()!=null)
        {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Inner AsyncTask: doInBackground fills the outer activity's fields on a worker thread, and
     * onPostExecute copies them into views on the UI thread. z carries a message for a toast and
     * stays empty when the connection opens.
     */
    public class displayDATA extends AsyncTask<String,Integer,String>{
        private ProgressDialog pDialog;
        String z ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InfoOtorisasiActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog with Back only closes the dialog; the task keeps running and
            // onPostExecute still fills the views.
            pDialog.setCancelable(true);
            pDialog.show();
            // Keeps the screen on during the load, and onPostExecute clears the flag. If the task
            // never reaches onPostExecute, the flag stays set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected void onProgressUpdate(Integer...progress){
            super.onProgressUpdate(progress);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(progress[0]);
            // Values above 99 show "Finishing..."; any other value, for example 45, shows "Loading
            // Data... 45%".
            if (progress[0]>99){
                pDialog.setMessage("Finishing... ");
            }else{
                pDialog.setMessage("Loading Data... " +progress[0] +"%");
            }
        }
        @Override
        protected void onPostExecute(String r){
            // Everything runs in one try with an empty catch, so the first exception skips all
            // later updates. With no row found, stsrumah is null and the switch on it throws,
            // leaving the images, buttons and map as they were.
            try{
                pDialog.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // r is the task's z. It is non-empty only when no connection could be opened, and
                // an exception inside doInBackground leaves it empty, so no toast appears.
                if (!r.equals("")) { Toast.makeText(InfoOtorisasiActivity.this, r, Toast.LENGTH_SHORT).show(); }
                tvNOPK.setText(nopk);
                tvNOKTP.setText(noktp);
                tvTGLCAIR.setText(tglcair);
                tvPENERIMA.setText(penerima);
                tvCAIR.setText(cair);
                tvANGTENOR.setText(angtenor);
                tvSORDER.setText(sorder);
                tvDEALER.setText(dealer);
                tvAGEN.setText(agen);
                tvTYPE.setText(type);
                tvMERK.setText(merk);
                tvTAHUNWARNA.setText(tahunwarna);
                tvSILINDER.setText(silinder);
                tvOTR.setText(otr);
                tvPOLBPKB.setText(polbpkb);
                tvRANGKA.setText(rangka);
                tvMESIN.setText(mesin);
                tvTGLSTNK.setText(tglstnk);
                tvAO.setText(ao);
                tvPOSKO.setText(posko);
                tvPOSSALES.setText(possales);

                // Codes other than "1", "2", "3" and "E" match no case and leave the view's text
                // unchanged.
                switch  (stsrumah){
                    case "1" :
                        tvSTSRUMAH.setText("Milik Sendiri"); break;
                    case "2" :
                        tvSTSRUMAH.setText("Orang Tua"); break;
                    case "3" :
                        tvSTSRUMAH.setText("Kontrak"); break;
                    case "E" :
                        tvSTSRUMAH.setText("-"); break;
                }
                // equals is called on sorder2, so a null order code throws here and the catch
                // skips every later update.
                if (sorder2.equals("201"))
                {
                    llnopk2.setVisibility(View.VISIBLE);
                    tvNOPK2.setText(nopk2);
                    cbCEK.setChecked(false);

                    if (ceklist == 1) {
                        cbCEK.setChecked(true);
                    }
                }
                else
                {
                    llnopk2.setVisibility(View.GONE);
                }

                // A code outside "1" to "4" ticks nothing, leaving the group cleared from
                // onCreate.
                switch  (sfoto)
                {
                    case "1" : rbFTREKLISTRIK.setChecked(true); break;
                    case "2" : rbFTREKAIR.setChecked(true); break;
                    case "3" : rbFTREKTELP.setChecked(true); break;
                    case "4" : rbFTPBB.setChecked(true); break;
                }

                tvLAT.setText(slat);
                tvLNG.setText(slng);

                // imPDF is non-null only when the PDF column had data, even if writing the file
                // failed.
                if (imPDF != null){ btnPDF.setEnabled(true); }

                Uri imgPhoto;
                // From Android N on, the file is exposed through the app's FileProvider authority,
                // and older versions use a plain file URI. getUriForFile throws
                // IllegalArgumentException for a file outside the provider's configured paths,
                // which the outer catch turns into skipped updates.
                if (imKONSUMEN != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_KONSUMEN.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    // The time-based signature gives each load a new cache key, so Glide does not
                    // serve an earlier image cached under the same path. DiskCacheStrategy.ALL
                    // still stores the new result.
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKONSUMEN);
                    // FIT_XY stretches the image to fill the view without keeping its aspect
                    // ratio.
                    ivKONSUMEN.setScaleType(ScaleType.FIT_XY);
                }
                // The same URI and Glide steps repeat for each image column below; only the file
                // suffix and the target view change.
                if (imRUMAH != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_RUMAH.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRUMAH);
                    ivRUMAH.setScaleType(ScaleType.FIT_XY);
                }                if (imTMPUSAHA != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_TMPUSAHA.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTMPUSAHA);
                    ivTMPUSAHA.setScaleType(ScaleType.FIT_XY);
                }                if (imKENDARAAN != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_KENDARAAN.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKENDARAAN);
                    ivKENDARAAN.setScaleType(ScaleType.FIT_XY);
                }                if (imTRANSAKSI != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_TRANSAKSI.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTRANSAKSI);
                    ivTRANSAKSI.setScaleType(ScaleType.FIT_XY);
                }                if (imSTNK != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_STNK.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSTNK);
                    ivSTNK.setScaleType(ScaleType.FIT_XY);
                }                if (imKTP != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_KTP.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                    ivKTP.setScaleType(ScaleType.FIT_XY);
                }                if (imKK != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_KK.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKK);
                    ivKK.setScaleType(ScaleType.FIT_XY);
                }                if (imLAIN != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_LAIN.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLAIN);
                    ivLAIN.setScaleType(ScaleType.FIT_XY);
                }                if (imRANGKA != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_RANGKA.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRANGKA);
                    ivRANGKA.setScaleType(ScaleType.FIT_XY);
                }                if (imMESIN != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_MESIN.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivMESIN);
                    ivMESIN.setScaleType(ScaleType.FIT_XY);
                }                if (imINTERVIEW != null){
                    File outFile = new File(strSDCardPathName + ckodecbg + nopk + "_INTERVIEW.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgPhoto = FileProvider.getUriForFile(InfoOtorisasiActivity.this, "rudy.id.applpfimobile.provider", outFile);
                    } else {
                        imgPhoto = Uri.fromFile(outFile);
                    }
                    Glide.with(InfoOtorisasiActivity.this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                            signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivINTERVIEW);
                    ivINTERVIEW.setScaleType(ScaleType.FIT_XY);
                }

                // equals is called on saccreg, so a null paccreg column throws here and skips the
                // map refresh after it.
                if (saccreg.equals("Y")) { btnP.setVisibility(View.VISIBLE); }
                // Redraws the marker at the coordinates just loaded; see onMapReady for the case
                // where the map is not ready yet.
                onMapReady(mMap);
            }
            catch (Exception ex){}
        }
        @Override
        protected String doInBackground(String... params) {
            // Exceptions anywhere in the load are printed and swallowed, so fields read before the
            // failure keep their values, and the ones after stay as they were.
            try{
                Connection Conn = new DBSQLConnection().openConnection();
                // A null connection leaves every field untouched and sets only the message shown
                // by onPostExecute.
                if (Conn == null){
                    z ="Check Your Internet Access!";
                }
                else
                {
                    try {
                    // Reset before the query so that no row found leaves btnP hidden and passes
                    // key 0 to the other screens.
                    saccreg = "";
                    iKODESQL = 0;
                    // Stored procedure call with the branch and contract bound as parameters and
                    // the other two arguments fixed.
                    String query = "exec mp_GETINFO ?,'11',?,''";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, nopk);
                    ResultSet rs = stmt.executeQuery();
                    // Only the first row is used, and an empty result skips all assignments.
                    if (rs.next()){
                        noktp = rs.getString("noktp");
                        // A null date shows as "-".
                        tglcair = fmtDate(rs.getDate("tanggal"));
                        penerima = rs.getString("penerima");
                        // getInt returns 0 for SQL NULL, so a missing amount shows "0".
                        cair = intFormat.format(rs.getInt("nilaicair"));
                        angtenor = intFormat.format(rs.getInt("ang")) + " / " + rs.getString("tenor");
                        // Each lookup builds its where clause by concatenation, escaping the code
                        // with escapeSqlLiteral, and goes through fnc with the branch code.
                        sorder = rs.getString("sorder") + " - " + fnc.getFIELDSTR("TBLORDER", "kdorder = '" + escapeSqlLiteral(rs.getString("sorder")) + "'", "keterangan", ckodecbg);
                        sorder2 =rs.getString("sorder");
                        dealer = rs.getString("kodedealer") + " - " + fnc.getFIELDSTR("TBLSUPPLIER", "kdsupplier = '" + escapeSqlLiteral(rs.getString("kodedealer")) + "'", "keterangan", ckodecbg);
                        System.out.println("-----agen-----" + rs.getString("kodeagen"));
                        // A blank agent code, after trimming, shows "-". Otherwise the agent is
                        // looked up by both dealer and agent code. trim throws when the column is
                        // null, and the outer catch then ends the load.
                        agen = (rs.getString("kodeagen").trim().equals("")) ? "-" : (rs.getString("kodeagen") + " - " + fnc.getFIELDSTR("TBLAGEN", "kdsupplier = '" + escapeSqlLiteral(rs.getString("kodedealer")) + "' AND kdagen = '" + escapeSqlLiteral(rs.getString("kodeagen")) + "'", "keterangan", ckodecbg));
                        type = rs.getString("type");
                        merk = rs.getString("merk");
                        tahunwarna = rs.getString("tahun") + " / " + rs.getString("warna");
                        silinder = rs.getString("silinder");
                        otr = intFormat.format(rs.getInt("otr"));
                        polbpkb = rs.getString("nopolisi") + " / " + rs.getString("nobpkb");
                        rangka = rs.getString("norangka");
                        mesin = rs.getString("nomesin");
                        tglstnk = fmtDate(rs.getDate("tglstnk"));
                        ao = rs.getString("aokode") + " - " + fnc.getFIELDSTR("TBLAO", "kdao = '" + escapeSqlLiteral(rs.getString("aokode")) + "'", "keterangan", ckodecbg);
                        posko = rs.getString("posko");
                        possales = rs.getString("possales");
                        nopk2 = rs.getString("nopk2");
                        ceklist = rs.getInt("ceklist");
                        stsrumah = rs.getString("stsrumah");
                        // Empty becomes "E" so onPostExecute can show "-"; equals throws if the
                        // column is null.
                        stsrumah = (stsrumah.equals(""))?"E":stsrumah;
                        sfoto = rs.getString("sfoto");
                        saccreg = rs.getString("paccreg");
                        iKODESQL = rs.getInt("kodes");
                        // Null or empty second contract number shows as "-".
                        nopk2 = (nopk2 == null || nopk2.equals(""))? "-" : nopk2;
                        // trim drops padding so the "Y" check in the button listener can match,
                        // and a null value becomes empty.
                        String cprint = rs.getString("cprint_tt");
                        sprint_tt = (cprint == null) ? "" : cprint.trim();

                        // getBinaryStream returns null for SQL NULL. Each stream is drained into
                        // its file below, before the finally closes the connection, after which
                        // the streams can no longer be read.
                        imKONSUMEN = rs.getBinaryStream("wajah");
                        imRUMAH = rs.getBinaryStream("rumah");
                        imTMPUSAHA = rs.getBinaryStream("tmpusaha");
                        imKENDARAAN = rs.getBinaryStream("kendaraan");
                        imTRANSAKSI = rs.getBinaryStream("transaksi");
                        imSTNK = rs.getBinaryStream("stnk");
                        imKTP = rs.getBinaryStream("ktp");
                        imKK = rs.getBinaryStream("kk");
                        imRANGKA = rs.getBinaryStream("rangka");
                        imMESIN = rs.getBinaryStream("mesin");
                        imINTERVIEW = rs.getBinaryStream("interview");
                        imLAIN = rs.getBinaryStream("lain");
                        imPDF = rs.getBinaryStream("ttp");

                        // createNewFile only creates a missing empty file and returns false if it
                        // already exists; saveStream then writes the content either way. Each
                        // image has its own try, so one failed write does not stop the rest.
                        if (imKONSUMEN != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_KONSUMEN.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imKONSUMEN, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imRUMAH != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_RUMAH.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imRUMAH, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imTMPUSAHA != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_TMPUSAHA.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imTMPUSAHA, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imKENDARAAN != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_KENDARAAN.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imKENDARAAN, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imTRANSAKSI != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_TRANSAKSI.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imTRANSAKSI, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imSTNK != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_STNK.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imSTNK, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imKTP != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_KTP.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imKTP, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imKK != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_KK.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imKK, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imLAIN != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_LAIN.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imLAIN, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imRANGKA != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_RANGKA.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imRANGKA, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imMESIN != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_MESIN.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imMESIN, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        if (imINTERVIEW != null){
                            String NewPath = strSDCardPathName + ckodecbg + nopk + "_INTERVIEW.jpg";
                            try {
                                File f = new File(NewPath);
                                f.createNewFile();
                                saveStream(imINTERVIEW, f);
                            }
                            catch (Exception ex) { ex.printStackTrace(); }
                        }

                        // Unlike the image blocks, this write has no inner try. A failure jumps to
                        // the outer catch and skips the coordinates below, which then stay 0.0 and
                        // slat and slng stay null.
                        if (imPDF != null){
                            String strNewName = ckodecbg + nopk + "_TTP.pdf";
                            String NewPath = strSDCardPathName + strNewName;
                            File fout = new File(NewPath);
                            fout.createNewFile();
                            saveStream(imPDF, fout);
                        }
                        // getDouble returns 0 for SQL NULL, so a missing position maps to 0,0.
                        lat = rs.getDouble("latitude");
                        lng = rs.getDouble("longitude");
                        slat = lat.toString();
                        slng = lng.toString();
                    }
                    } finally {
                        // Closed in finally whether the row was read or the load threw, after
                        // every stream has been drained.
                        Conn.close();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Empty on success or on a swallowed exception; non-empty only when no connection was
            // available.
            return z;
        }
    }
}
