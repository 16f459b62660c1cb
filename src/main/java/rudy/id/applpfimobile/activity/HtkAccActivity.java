/*
 * Runs a daily collection reconciliation screen. The user picks a date and an AR group, and the
 * screen pulls per-posko rows from the branch database, caches them in the local SQLite table
 * rekon and sums them into on-screen totals. The user can then approve the figures, attach a PDF
 * and save them back to the server. Startup runs DaftarAR and then listAR. A spinner selection or
 * a date pick calls init3 and then init(0), which starts loadDATA and getDATA. Shared fields carry
 * the results of the background tasks to their onPostExecute, and saveDATA uploads the cached
 * rekon rows rather than the screen.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Single activity that owns all state for the screen. The nested AsyncTask classes read and write
 * its fields directly instead of passing values, so a field is only meaningful after the task that
 * fills it has run.
 */
public class HtkAccActivity  extends AppCompatActivity {

    /**
     * Labels for the summed columns. onCreate binds the first group and tvSETORKU, and init3 and
     * loadDATA write the formatted totals into them.
     */
    TextView tvJLHKWIT, tvPB, tvPOT, tvTTPANG, tvTTPKGK, tvTTPANGIN, tvDENDA,tvSALES, tvRESC, tvLAIN, tvTOTAL,tvSETOR, tvSELISIH;
    TextView tvJLHKWIT2, tvPB2, tvPOT2, tvTTPANG2,tvTTPKGK2, tvTTPANGIN2, tvDENDA2,tvSALES2, tvRESC2, tvLAIN2, tvTOTAL2, tvSETOR2, tvSELISIH2;

    TextView tvSETORKU;
    Button btLISTPOSKO,btSIMPAN, btPDF, btBACK;
    EditText etTGL, etSETOR, etKETERANGAN;
    /**
     * Holds the current row's dokumen1 stream only while getDATA copies it to a file; it is closed
     * right after that copy.
     */
    InputStream imDOKUMEN;
    /**
     * Message set by getDATA, saveDATA and DaftarAR. Each task copies it into result, and its
     * onPostExecute shows it as a toast when it is non-empty.
     */
    String pesan;
    CheckBox cbACC1, cbACC2;

    /**
     * Set on worker threads and read afterwards on the UI thread. isSuccess means the work
     * finished, and isAdadata means at least one row or entry was produced; every task assigns
     * both before its onPostExecute reads them.
     */
    Boolean isSuccess, isAdadata;
    ListView lvHTK;

    /**
     * Static handle to the live instance, reassigned in every onCreate so other code can reach
     * this screen.
     */
    public static HtkAccActivity ac_akf;

    /**
     * Running totals across all posko rows of the chosen date. getDATA adds to the plain fields,
     * while the fields ending in 2 are only zeroed in init2, because the local-mode loop declares
     * its own iTOTAL2, iSETOR2 and iSELISIH2 that shadow them.
     */
    Integer iJLHKWIT,iJLHKWIT2,iPB,iPB2, iPOT, iPOT2, iTTPANG, iTTPANG2,iTTPKGK, iTTPKGK2,iTTPANGIN, iTTPANGIN2, iDENDA, iDENDA2;
    /**
     * iKODE selects the getDATA mode: 0 reloads from the server and rebuilds the cache, and any
     * other value recomputes the totals from the local rekon table.
     */
    Integer iRESC, iRESC2, iLAIN, iLAIN2, iSALES, iSALES2, iTOTAL, iTOTAL2, iSETOR,iSETOR2, iSELISIH, iSELISIH2, iKODE, iSETORKU, iSETORKU2;

    /**
     * A fresh DataHelper is created for each database use and closed again at the end of that use.
     */
    DataHelper dbcenter,dbcenter2;
    /**
     * SQL-side date form. sTGL is always written with this pattern and is sent as the tanggal
     * value in every query and statement.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Display form shown in etTGL. getDATA also uses that displayed text as the file name for a
     * stored document.
     */
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Whole-number format that groups every three digits with the default locale's grouping
     * symbol, so 1234567 prints as 1,234,567 where the comma is that symbol.
     */
    DecimalFormat  intFormat = new DecimalFormat("#,###,###,##0");
    /**
     * Used only for a negative difference. loadDATA negates the value first, so -200 is shown as
     * (200).
     */
    DecimalFormat  intFormat2 = new DecimalFormat("(#,###,###,##0)");

    /**
     * sTGL stays empty until a date is picked, and sKET holds the note loaded with the data.
     */
    String sTGL, sKET;

    /**
     * When true, onResume triggers a fresh server load. The field is public and static so that
     * other code can set it, and onCreate resets it to false.
     */
    public static Boolean bswip;

    private DatePickerDialog datePickerDialog;
    /**
     * Request code for the PDF picker, matched in onActivityResult.
     */
    private int PICK_PDF_REQUEST = 1;
    private Uri filePath;

    /**
     * Approval state. sACC1 and sACC2 hold Y or an empty string for the two checkboxes, and sDOKS
     * mirrors the dok column. sOACC2 keeps the second approval as loaded, so saveDATA can tell a
     * new approval from an existing one.
     */
    String sACC1, sACC2, sDOKS, sADA, sOACC2, result;
    Bitmap myBitmap;
    ProgressDialog progressDialog;
    private String TAG = "MyActivity";

    /**
     * Session values from the mysession preferences. Each one keeps its empty default when its key
     * is missing.
     */
    String ckodecbg = "", clevel = "", cnamacbg ="", cnamaposko="", cuserid = "";
    Spinner cmbkodeAR;
    /**
     * sKODEAR holds the first three characters of the selected spinner entry, and cmbAR holds the
     * entries that DaftarAR builds.
     */
    String sKODEAR, cmbAR[];

    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;

    String []pil, nourut, titleArr, descArr, arrket, arrposko, arrselisih;
    String []descArr2, arrposko2;

    ImageView bgImage;
    RelativeLayout rl2, rl3;
    ListAdapter3 lAdapterHTK;

    CardView cv1,cv2,cv3;
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Working folder for the PDF files. It is static, so a path read from the preferences in
     * onCreate stays in effect for later instances. strSDCardPathName2 keeps the default folder to
     * fall back on.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htk_acc);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String xket = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("KASIR");
        getSupportActionBar().setSubtitle("Rekonsiliasi Tagihan Harian");
        // Finds the Toolbar in the decor view and resizes its children at index 0 and index 2 as
        // title and subtitle. This requires getActionBar to find a toolbar whose children at those
        // indexes are TextViews; otherwise onCreate throws.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        (( TextView)  actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        (( TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Keeps the display on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Name of the loading-indicator style passed by the caller; avi uses it from then on.
        String indicator = getIntent().getStringExtra("indicator");

        SharedPreferences sp = getSharedPreferences("mysession",MODE_PRIVATE);
        if(sp.contains("xkodecbg")){
            ckodecbg = sp.getString("xkodecbg", "");
        }
        if(sp.contains("xlevel")){
            clevel = sp.getString("xlevel", "");
        }
        if(sp.contains("xnamacbg")){
            cnamacbg = sp.getString("xnamacbg", "");
        }
        if(sp.contains("xnamaposko")){
            cnamaposko = sp.getString("xnamaposko", "");
        }
        if(sp.contains("xuserid")){
            cuserid = sp.getString("xuserid", "");
        }
        if(sp.contains("xpathdir")) {
            strSDCardPathName  = sp.getString("xpathdir", "");
        }
        // An empty stored path would turn every PDF path into a bare relative file name, so the
        // default folder is restored instead.
        if(strSDCardPathName.equals("")){
            strSDCardPathName = strSDCardPathName2;
        }

        ac_akf = this;
        bswip = false;

        cv1 = findViewById(R.id.cv1);
        cv2 = findViewById(R.id.cv2);

        etTGL = (EditText) findViewById(R.id.etTGL);
        etSETOR = findViewById(R.id.etSETOR);
        etKETERANGAN = findViewById(R.id.etKETERANGAN);

        tvJLHKWIT = (TextView) findViewById(R.id.tvJLHKWIT);
        tvPB = (TextView) findViewById(R.id.tvPB);
        tvPOT= (TextView) findViewById(R.id.tvPOT);
        tvTTPANG = (TextView) findViewById(R.id.tvTTPANG);
        tvTTPKGK = (TextView) findViewById(R.id.tvTTPKGK);
        tvTTPANGIN = (TextView) findViewById(R.id.tvTTPANGIN);
        tvDENDA = (TextView) findViewById(R.id.tvDENDA);
        tvRESC = (TextView) findViewById(R.id.tvRESC);
        tvLAIN = (TextView) findViewById(R.id.tvLAIN);
        tvSALES = (TextView) findViewById(R.id.tvSALES);
        tvSETORKU = (TextView) findViewById(R.id.tvSETORKU);
        tvTOTAL = (TextView) findViewById(R.id.tvTOTAL);
        tvSETOR = (TextView) findViewById(R.id.tvSETOR);
        tvSELISIH = (TextView) findViewById(R.id.tvSELISIH);

        cbACC1 = (CheckBox) findViewById(R.id.cbACC1);
        cbACC2 = (CheckBox) findViewById(R.id.cbACC2);

        btLISTPOSKO = (Button) findViewById(R.id.btnLISTPOSKO);
        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);
        btPDF = (Button) findViewById(R.id.btnPDF);
        btBACK = (Button) findViewById(R.id.btnBACK);

        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);

        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);
        // The indicator stays hidden until loadDATA starts.
        avi.hide();

        bgImage = (ImageView)findViewById(R.id.bgImageHTK);
        avi.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);

        // Both result panels stay hidden until a load finds data.
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);

        sTGL = "";

        btBACK.setVisibility(View.GONE);

        // The date can only be chosen through the picker dialog, never by typing.
        etTGL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        // Opens the per-posko list with the displayed date in dd-MM-yyyy form, the current
        // document and approval flags and the AR code, so that screen works from the same
        // selection.
        btLISTPOSKO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HtkAccActivity.this, ListHTKPoskoActivity.class);
                intent.putExtra("tgl", etTGL.getText().toString());
                intent.putExtra("sdok", sDOKS);
                intent.putExtra("sacc1", sACC1);
                intent.putExtra("sacc2", sACC2);
                intent.putExtra("sar", sKODEAR);
                startActivity(intent);
            }
        });

        btPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the state. With the attach label it opens a PDF picker,
                // whose result is handled in onActivityResult. With any other label it opens the
                // viewer on the file copied there.
                if(btPDF.getText().toString().equals("Lampirkan Dokumen Pdf")) {
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select file Pdf"), PICK_PDF_REQUEST);
                } else{
                    // The name Rekon matches the Rekon.pdf file that onActivityResult writes.
                    Intent intent = new Intent(HtkAccActivity.this, ViewPdfActivity.class);
                    intent.putExtra("flpdf", "Rekon");
                    startActivity(intent);
                }
            }
        });

        // Only restores the attach label and hides itself. The copied Rekon.pdf stays on disk, so
        // saveDATA still uploads it unless hpsFILEPDF removes it on the next date pick or AR
        // change.
        btBACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btPDF.setText("Lampirkan Dokumen Pdf");
                btBACK.setVisibility(View.GONE);
            }
        });

        // sACC1 follows the first checkbox: Y when it is ticked and an empty string otherwise.
        cbACC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sACC1= "Y";
                }else {
                    sACC1= "";
                }
            }
        });

        cbACC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 3 and 4 may not give the second approval. The tick is undone at once and
                // sACC2 keeps its previous value.
                if(clevel.equals("3") || clevel.equals("4")){
                    cbACC2.setChecked(false);
                }else {
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        sACC2 = "Y";
                    } else {
                        sACC2 = "";
                    }
                }
            }
        });

        // Saving requires the first approval. When the loaded row carries a document (sDOKS is Y),
        // the second approval is required as well; only then does saveDATA run.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    System.out.println("acc1 : " + sACC1);
                    System.out.println("acc2 : " + sACC2);
                    System.out.println("dok  : " + sDOKS);
                    if (sACC1.trim().equals("")){
                        Toast.makeText(HtkAccActivity.this, "Acc belum dilakukan..!", Toast.LENGTH_SHORT).show();
                    } else if (sDOKS.equals("Y") && sACC2.trim().equals("")){
                        Toast.makeText(HtkAccActivity.this, "Acc belum dilakukan..!", Toast.LENGTH_SHORT).show();
                    } else {
                        saveDATA svDATA = new saveDATA();
                        svDATA.execute();
                    }
            }
        });

        // Builds the AR choices in the background. listAR then fills the spinner, and its
        // selection sets sKODEAR, which getDATA and saveDATA read before any load or save.
        DaftarAR dafAR = new DaftarAR();
        dafAR.execute();

    }

    /**
     * Opens the picker on today's date. On confirmation the date is stored in both formats, and
     * the field is disabled until loadDATA's onPostExecute enables it again. Every PDF in the
     * working folder is deleted so a file from the previous date is not uploaded, init3 resets the
     * form, and a server load starts. init3 must come first because the new-date branch of getDATA
     * writes the current sDOKS into each cached row.
     */
    private void showDateDialog() {
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                int xyear = newDate.get(Calendar.YEAR);
                int xmonth = newDate.get(Calendar.MONTH);
                int xday= newDate.get(Calendar.DAY_OF_MONTH);
                etTGL.setText(dateFormat2.format(newDate.getTime()));
                // sTGL is the yyyy-MM-dd form that every server query and statement uses.
                sTGL = dateFormat.format(newDate.getTime());
                etTGL.setEnabled(false);

                hpsFILEPDF(strSDCardPathName);
                init3();
                init(0);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Runs the same reset-and-reload sequence as a date pick. It is used when the AR group changes
     * after a date is already chosen, and sTGL keeps its value.
     */
    public void initAR3(){
        etTGL.setEnabled(false);

        hpsFILEPDF(strSDCardPathName);
        init3();
        init(0);

    }
    /**
     * Stores the mode for getDATA in iKODE and starts loadDATA. The mode is read on the worker
     * thread, so it must be set before execute.
     */
    public void init(int ikd){
        iKODE = ikd;
        loadDATA ldDATA = new loadDATA();
        ldDATA.execute();
    }

    /**
     * Zeroes every total before a fresh summation. In server mode it also empties rekon, so that
     * the rows inserted next are the only ones for this date and AR group. Local mode keeps the
     * table because it reads from it.
     */
    public void init2(){
        iJLHKWIT=0; iJLHKWIT2=0; iPB=0;iPB2=0; iPOT=0; iPOT2=0; iTTPANG=0; iTTPANG2=0;iTTPKGK=0; iTTPKGK2=0;
        iTTPANGIN=0; iTTPANGIN2=0; iDENDA=0; iDENDA2=0; iRESC=0; iRESC2=0; iLAIN=0; iLAIN2=0; iSALES=0;
        iSALES2=0; iSETORKU=0; iSETORKU2=0; iTOTAL=0; iTOTAL2=0; iSETOR=0; iSETOR2=0; iSELISIH=0; iSELISIH2=0;

        if(iKODE == 0) {
            dbcenter = new DataHelper(HtkAccActivity.this);
            SQLiteDatabase db = dbcenter.getWritableDatabase();

            String sql2 = "delete from rekon ;";
            // A delete without a where clause removes every cached row.
            db.execSQL(sql2);

            db.close();
            dbcenter.close();
        }

        System.out.println("-----init2-----");
    }

    /**
     * Returns the form to its state before any load. Approvals are cleared and enabled again,
     * sDOKS is set to T, and the note is editable. The save and attach buttons are visible with
     * the attach label, the panels are hidden and every displayed total reads 0.
     */
    public void init3() {
        etKETERANGAN.setText("");

        sKET = "";
        sACC1 = ""; sACC2=""; sDOKS = "T";
        sACC1 = ""; sACC2=""; sDOKS = "T"; sADA = ""; sOACC2 = "";
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        cbACC1.setEnabled(true);
        cbACC2.setEnabled(true);
        cbACC1.setChecked(false);
        cbACC2.setChecked(false);

        etKETERANGAN.setEnabled(true);
        btSIMPAN.setVisibility(View.VISIBLE);
        btBACK.setVisibility(View.GONE);
        btPDF.setText("Lampirkan Dokumen Pdf");
        btPDF.setVisibility(View.VISIBLE);

        iJLHKWIT=0; iPB=0; iPOT=0; iTTPANG=0;iTTPKGK=0;
        iTTPANGIN=0; iDENDA=0; iRESC=0; iLAIN=0; iSALES=0;
        iSETORKU=0; iTOTAL=0; iSETOR=0; iSELISIH=0;

        tvJLHKWIT.setText(intFormat.format(iJLHKWIT));
        tvPB.setText(intFormat.format(iPB));
        tvPOT.setText(intFormat.format(iPOT));
        tvTTPANG.setText(intFormat.format(iTTPANG));
        tvTTPKGK.setText(intFormat.format(iTTPKGK));
        tvTTPANGIN.setText(intFormat.format(iTTPANGIN));
        tvDENDA.setText(intFormat.format(iDENDA));
        tvRESC.setText(intFormat.format(iRESC));
        tvLAIN.setText(intFormat.format(iLAIN));
        tvSALES.setText(intFormat.format(iSALES));
        tvSETORKU.setText(intFormat.format(iSETORKU));
        tvTOTAL.setText(intFormat.format(iTOTAL));
        tvSETOR.setText(intFormat.format(iSETOR));
        tvSELISIH.setText(intFormat.format(iSELISIH));
    }
    /**
     * Runs on loadDATA's worker thread. Depending on iKODE it either queries the branch server and
     * rebuilds rekon, or re-sums rekon. In both modes it fills the totals and approval fields and
     * reports through isSuccess, isAdadata and pesan. Any exception is caught and becomes a
     * failure message, so loadDATA never sees it.
     */
    public void getDATA(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        try{
            System.out.println("#1");
            // Maps the spinner code to the connection group. AR1 selects 1, and every other code,
            // including AR3, selects 3; that value picks both the connection and the query
            // variants below.
            String xKDAR = "3";
            // sKODEAR must already be set by the spinner. A null value throws here and ends up as
            // the failure message through the catch.
            if(sKODEAR.equals("AR1")){
                xKDAR = "1";
            }
            System.out.println("------AR-----: " + xKDAR);

            if(iKODE == 0) {
                DBSQLConnection sqlCon = new DBSQLConnection();
                // A null connection is the only case treated as no network, and then nothing is
                // read.
                Connection ConnCBG = sqlCon.openConnectionCBG(ckodecbg, xKDAR);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println("cab : " + ckodecbg);
                    System.out.println("cab : " + sTGL);

                    // init2 runs only after the connection is open, so a failed connection leaves
                    // the previous cache and totals untouched.
                    init2();

                    dbcenter = new DataHelper(HtkAccActivity.this);
                    SQLiteDatabase db = dbcenter.getWritableDatabase();

                    // A tanggal found in REKAPHTK2 means the date was saved before: rows then
                    // carry stored deposits and approvals (branch d). A null result means the date
                    // is new.
                    Date dtgl = null;
                    if (xKDAR.equals("1")) {
                        dtgl = fnc.getFIELDDATE("REKAPHTK2", "tanggal = " + sqlLiteral(sTGL), "tanggal", ckodecbg);
                    } else {
                        dtgl = fnc.getFIELDDATE3("REKAPHTK2", "tanggal = " + sqlLiteral(sTGL), "tanggal", ckodecbg, xKDAR);
                    }

                    String ada = "";
                    if (dtgl == null) {
                        ada = "";
                    } else {
                        ada = "d";
                    }

                    String queryStmt = "" ;
                    if(xKDAR.equals("1")) {
                        // Both procedures take the date and the branch code, in that order.
                        queryStmt = "exec procHTKOL ?,?";
                    } else {
                        queryStmt = "exec procHTKOL3 ?,?";
                    }
                    System.out.println("ada : " + queryStmt);

                    PreparedStatement stmt = ConnCBG.prepareStatement(queryStmt);
                    stmt.setString(1, sTGL);
                    stmt.setString(2, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    // Each result row is one posko. The two branches read differently named
                    // columns for the same figures, and each appends exactly one row to rekon.
                    while (rs.next()) {
                        String sket = "";
                        String sacc1 = "", sacc2 = "";

                        if (ada.equals("d")) {
                            String sposko = rs.getString("posko");
                            String sKDAR = "1";
                            // The posko description comes from TBLCABANG, and a null lookup
                            // becomes an empty string.
                            if (xKDAR.equals("1")) {
                                sket = fnc.getFIELDSTR("TBLCABANG", "kdcab = " + sqlLiteral(sposko), "keterangan", ckodecbg);
                            }else {
                                sket = fnc.getFIELDSTR3("TBLCABANG", "kdcab = " + sqlLiteral(sposko), "keterangan", ckodecbg, xKDAR);
                            }
                            if(sket == null) {
                                sket = "";
                            }
                            // Six fixed channel codes replace the description and get kode 2 to 7,
                            // while any other posko keeps kode 1. Local reads order by kode, so
                            // ordinary posko rows come first and the channel rows follow in this
                            // order.
                            if (sposko.equals("AFM")) {
                                sKDAR = "2";
                                sket = "ALFAMART";
                            } else if (sposko.equals("IDM")) {
                                sKDAR = "3";
                                sket = "INDOMART";
                            } else if (sposko.equals("TOP")) {
                                sKDAR = "4";
                                sket = "TOKOPEDIA";
                            } else if (sposko.equals("SHP")) {
                                sKDAR = "5";
                                sket = "SHOPEE";
                            }else if (sposko.equals("BCA")) {
                                sKDAR = "6";
                                sket = "BCA  VA";
                            }else if (sposko.equals("BCL")) {
                                sKDAR = "7";
                                sket = "BAYAR DARI CAB. LAIN";
                            }

                            // Adds this row into the screen totals before the row itself is
                            // cached.
                            iJLHKWIT += rs.getInt("jlhkwit");
                            iPB += rs.getInt("jumlah");
                            iPOT += rs.getInt("pot");
                            iTTPANG += rs.getInt("ttpang");
                            iTTPKGK += rs.getInt("ttpkgk");
                            iTTPANGIN += rs.getInt("ttpang2");
                            iDENDA += rs.getInt("denda");
                            iRESC += rs.getInt("resc");
                            iLAIN += rs.getInt("lain");
                            iSALES += rs.getInt("sales");
                            iSETORKU += rs.getInt("setorku");

                            // Every row overwrites the approval, document and note values, so
                            // after the loop they hold the last row's values. sOACC2 captures the
                            // stored second approval for saveDATA's comparison.
                            sacc1 = rs.getString("sacc1");
                            sacc2 = rs.getString("sacc2");
                            sDOKS = rs.getString("sdok");
                            sACC1 = rs.getString("sacc1"); sACC2 = rs.getString("sacc2"); sOACC2 = sACC2;
                            sKET = rs.getString("keterangan");

                            // A stored document is written to a file named after the displayed
                            // date plus .pdf in the working folder, replacing any file of that
                            // name. Failures in that step are only logged, so the row is still
                            // processed.
                            imDOKUMEN = rs.getBinaryStream("dokumen1");
                            if(imDOKUMEN != null) {
                                String fName = etTGL.getText().toString().trim();
                                String strNewName =  fName + ".pdf";
                                String NewPath = strSDCardPathName + strNewName;
                                try{

                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imDOKUMEN, fo);
                                    fo.close();
                                }catch (Exception ep){
                                    ep.printStackTrace();
                                }
                            }
                            if(imDOKUMEN != null)imDOKUMEN.close();

                            // The row total is jumlah minus both ttp columns, plus ttpang2, denda
                            // and resc, minus lain. For example, jumlah 1000, ttpang 200, ttpkgk
                            // 100, ttpang2 50, denda 30, resc 20 and lain 10 give 1000 - 300 + 50
                            // + 30 + 20 - 10 = 790.
                            Integer total = rs.getInt("jumlah")- (rs.getInt("ttpang") +  rs.getInt("ttpkgk")) +
                                    rs.getInt("ttpang2") + rs.getInt("denda") + rs.getInt("resc") - rs.getInt("lain");
                            // The floor at 0 keeps a row whose deductions exceed its payments from
                            // lowering iTOTAL.
                            if (total < 0) {
                                total = 0;
                            }
                            System.out.println("--2--");
                            Integer setor = rs.getInt("setor");
                            // The difference is the deposit minus the absolute remainder of the
                            // total after sales and setorku. Continuing the example with setor
                            // 700, sales 40 and setorku 50: |790 - 40 - 50| = 700, so selisih is
                            // 0; with setor 500 it would be -200.
                            Integer selisih = setor - Math.abs(total - rs.getInt("sales") - rs.getInt("setorku"));

                            iTOTAL = iTOTAL + total;
                            iSETOR = iSETOR + setor;
                            iSELISIH = iSELISIH + selisih;

                            // Values are stored as strings. Every local reader parses them back
                            // with Integer.valueOf after trim, so each numeric column must hold a
                            // plain integer.
                            ContentValues cv3 = new ContentValues();
                            cv3.put("posko", sposko);
                            cv3.put("keterangan", sket);
                            cv3.put("jlhkwit", String.valueOf(rs.getInt("jlhkwit")));
                            cv3.put("pb", String.valueOf(rs.getInt("jumlah")));
                            cv3.put("pot", String.valueOf(rs.getInt("pot")));
                            cv3.put("denda", String.valueOf(rs.getInt("denda")));
                            cv3.put("ttpang", String.valueOf(rs.getInt("ttpang")));
                            cv3.put("ttpkgk", String.valueOf(rs.getInt("ttpkgk")));
                            cv3.put("ttpang2", String.valueOf(rs.getInt("ttpang2")));
                            cv3.put("resc", String.valueOf(rs.getInt("resc")));
                            cv3.put("sales", String.valueOf(rs.getInt("sales")));
                            cv3.put("setorku", String.valueOf(rs.getInt("setorku")));
                            cv3.put("lain", String.valueOf(rs.getInt("lain")));
                            cv3.put("setor", String.valueOf(setor));
                            // The per-row approvals from the server are cached so a later local
                            // recompute restores them.
                            cv3.put("acc1", sacc1);
                            cv3.put("acc2", sacc2);
                            cv3.put("dok", sDOKS);
                            cv3.put("kode", sKDAR);
                            db.insert("rekon", null, cv3);
                            System.out.println("--3--");

                        } else {
                            System.out.println("--1--");
                            System.out.println(rs.getString("posko"));
                            System.out.println(rs.getInt("bayar"));
                            String sposko = rs.getString("posko");
                            String sKDAR = "1";
                            if (xKDAR.equals("1")) {
                                sket = fnc.getFIELDSTR("TBLCABANG", "kdcab = " + sqlLiteral(sposko), "keterangan", ckodecbg);
                            }else {
                                sket = fnc.getFIELDSTR3("TBLCABANG", "kdcab = " + sqlLiteral(sposko), "keterangan", ckodecbg, xKDAR);
                            }
                            if(sket == null) {
                                sket = "";
                            }
                            if (sposko.equals("AFM")) {
                                sKDAR = "2";
                                sket = "ALFAMART";
                            } else if (sposko.equals("IDM")) {
                                sKDAR = "3";
                                sket = "INDOMART";
                            } else if (sposko.equals("TOP")) {
                                sKDAR = "4";
                                sket = "TOKOPEDIA";
                            } else if (sposko.equals("SHP")) {
                                sKDAR = "5";
                                sket = "SHOPEE";
                            }else if (sposko.equals("BCA")) {
                                sKDAR = "6";
                                sket = "BCA VA";
                            }else if (sposko.equals("BCL")) {
                                sKDAR = "7";
                                sket = "BAYAR DARI CAB. LAIN";
                            }

                            // Same totals read from this procedure's columns bayar, titipanang,
                            // titipankgk and titipanang2. Its setor column feeds setorku, not the
                            // deposit.
                            iJLHKWIT += rs.getInt("jlhkwit");
                            iPB += rs.getInt("bayar");
                            iPOT += rs.getInt("pot");
                            iTTPANG += rs.getInt("titipanang");
                            iTTPKGK += rs.getInt("titipankgk");
                            iTTPANGIN += rs.getInt("titipanang2");
                            iDENDA += rs.getInt("denda");
                            iRESC += rs.getInt("resc");
                            iLAIN += rs.getInt("lain");
                            iSALES += rs.getInt("sales");
                            iSETORKU += rs.getInt("setor");

                            Integer total = rs.getInt("bayar")- (rs.getInt("titipanang") + rs.getInt("titipankgk")) +
                                    rs.getInt("titipanang2") + rs.getInt("denda") + rs.getInt("resc") - rs.getInt("lain");
                            if (total < 0) {
                                total = 0;
                            }
                            System.out.println("--2--");
                            // no deposit is recorded yet for new data
                            Integer setor = 0;
                            // With setor at 0, selisih is the negated absolute remainder, so a new
                            // date shows zero or a negative difference. For example, total 790,
                            // sales 40 and a setor column of 50 give -700.
                            Integer selisih = setor - Math.abs(total - rs.getInt("sales") - rs.getInt("setor"));

                            iTOTAL = iTOTAL + total;
                            iSETOR = iSETOR + setor;
                            iSELISIH = iSELISIH + selisih;

                            ContentValues cv3 = new ContentValues();
                            cv3.put("posko", sposko);
                            cv3.put("keterangan", sket);
                            cv3.put("jlhkwit", String.valueOf(rs.getInt("jlhkwit")));
                            cv3.put("pb", String.valueOf(rs.getInt("bayar")));
                            cv3.put("pot", String.valueOf(rs.getInt("pot")));
                            cv3.put("denda", String.valueOf(rs.getInt("denda")));
                            cv3.put("ttpang", String.valueOf(rs.getInt("titipanang")));
                            cv3.put("ttpkgk", String.valueOf(rs.getInt("titipankgk")));
                            cv3.put("ttpang2", String.valueOf(rs.getInt("titipanang2")));
                            cv3.put("resc", String.valueOf(rs.getInt("resc")));
                            cv3.put("sales", String.valueOf(rs.getInt("sales")));
                            cv3.put("setorku", String.valueOf(rs.getInt("setor")));
                            cv3.put("lain", String.valueOf(rs.getInt("lain")));
                            cv3.put("setor", String.valueOf(setor));
                            // Approvals start empty for a new date. dok takes the current sDOKS,
                            // which is T after init3.
                            cv3.put("acc1", "");
                            cv3.put("acc2", "");
                            cv3.put("dok", sDOKS);
                            cv3.put("kode", sKDAR);
                            db.insert("rekon", null, cv3);
                            System.out.println("--3--");
                        }
                        // Marks that at least one row was read, which loadDATA needs before it
                        // fills the screen.
                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                    ConnCBG.close();
                    db.close();
                    dbcenter.close();
                    isSuccess = true;
                }
                // Under the java.sql contract, closing an already closed Connection is a no-op, so
                // this second close on the success path does no harm.
                if (ConnCBG != null) {
                    ConnCBG.close();
                }
            } else {
                // Local mode reads no network and rebuilds the totals from rekon. sKET takes the
                // note currently typed, so loadDATA writes the same text back.
                init2();
                dbcenter = new DataHelper(HtkAccActivity.this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                sKET = etKETERANGAN.getText().toString().trim();

                // Column order matters because the loop reads by index: 2 to 11 are figures, 12 is
                // setor, 13 and 14 are approvals, 15 is dok and 16 is setorku.
                String sqlter = "select posko, keterangan, jlhkwit, pb, pot, denda, ttpang, ttpkgk, ttpang2, resc, sales," +
                        "lain, setor, acc1, acc2, dok, setorku from rekon  order by kode";
                Cursor cursor2 = db.rawQuery(sqlter, null);
                cursor2.moveToFirst();
                if (cursor2.getCount() > 0) {
                    for (int i = 0; i < cursor2.getCount(); i++) {
                        cursor2.moveToPosition(i);

                        iJLHKWIT += Integer.valueOf(cursor2.getString(2).trim());
                        iPB += Integer.valueOf(cursor2.getString(3).trim());
                        iPOT += Integer.valueOf(cursor2.getString(4).trim());
                        iDENDA += Integer.valueOf(cursor2.getString(5).trim());
                        iTTPANG+= Integer.valueOf(cursor2.getString(6).trim());
                        iTTPKGK += Integer.valueOf(cursor2.getString(7).trim());
                        iTTPANGIN += Integer.valueOf(cursor2.getString(8).trim());
                        iRESC += Integer.valueOf(cursor2.getString(9).trim());
                        iSALES += Integer.valueOf(cursor2.getString(10).trim());
                        iSETORKU += Integer.valueOf(cursor2.getString(16).trim());
                        iLAIN += Integer.valueOf(cursor2.getString(11).trim());
                        // As in server mode, the last cached row decides the approval and document
                        // flags.
                        sACC1 = cursor2.getString(13).trim(); sACC2 = cursor2.getString(14).trim();
                        sDOKS = cursor2.getString(15).trim(); sOACC2 = sACC2;

                        System.out.println("----------2: ");

                        // Same formula as the server branch, applied to the cached strings. The
                        // shadowing locals iTOTAL2, iSETOR2 and iSELISIH2 hold the per-row values.
                        Integer iTOTAL2 = Integer.valueOf(cursor2.getString(3).trim())- (Integer.valueOf(cursor2.getString(6).trim()) +  Integer.valueOf(cursor2.getString(7).trim()))
                                + Integer.valueOf(cursor2.getString(8).trim()) + Integer.valueOf(cursor2.getString(5).trim())
                                + Integer.valueOf(cursor2.getString(9).trim()) - Integer.valueOf(cursor2.getString(11).trim());
                        if (iTOTAL2 < 0) {
                            iTOTAL2 = 0;
                        }
                        System.out.println("--2--");
                        Integer iSETOR2 = Integer.valueOf(cursor2.getString(12).trim());
                        Integer iSELISIH2 = iSETOR2 - Math.abs(iTOTAL2 -Integer.valueOf(cursor2.getString(10).trim())- Integer.valueOf(cursor2.getString(16).trim()));

                        iTOTAL = iTOTAL + iTOTAL2;
                        iSETOR = iSETOR + iSETOR2;
                        iSELISIH = iSELISIH + iSELISIH2;

                        isAdadata = true;
                    }
                }
                db.close();
                cursor2.close();
                dbcenter.close();

                isSuccess = true;
            }
        }catch (Exception error){
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        }
    }

    /**
     * Builds a quoted SQL string literal for the lookup conditions by doubling embedded single
     * quotes, so a'b becomes 'a''b'. String.valueOf turns null into the text null, which gives
     * 'null' rather than SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    //progres bar
    private void ShowProgressBar() {
        // This method runs from saveDATA's onPreExecute on the UI thread, so the handler is bound
        // to the main looper and its progress increments happen there.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(HtkAccActivity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The worker posts one tick every 700 ms until progress reaches the maximum of 100, which
        // takes about 70 seconds, and then dismisses the dialog on the UI thread. saveDATA's
        // onPostExecute can dismiss it sooner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Depth-first search through the view tree for the first androidx Toolbar, checking each group
     * before its children. It returns null when none is found or when any exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup innerVg = getActionBar(vg.getChildAt(i));
                    if (innerVg != null) {
                        return innerVg;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Shows the loading indicator, runs getDATA in the background and then pushes the results into
     * the views. Its result string is pesan, or the exception message if getDATA itself throws.
     */
    public class loadDATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }
        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try{
                // A non-empty message is shown first, and isSuccess then decides between filling
                // the screen and showing the connection toast.
                if(!r.equals("")) {
                    Toast.makeText(HtkAccActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                etTGL.setEnabled(true);

                // When a load succeeds with no rows nothing changes, so the zeros and hidden
                // panels left by init3 remain.
                if(isSuccess){
                    if(isAdadata){
                        tvJLHKWIT.setText(intFormat.format(iJLHKWIT));
                        tvPB.setText(intFormat.format(iPB));
                        tvPOT.setText(intFormat.format(iPOT));
                        tvTTPANG.setText(intFormat.format(iTTPANG));
                        tvTTPKGK.setText(intFormat.format(iTTPKGK));
                        tvTTPANGIN.setText(intFormat.format(iTTPANGIN));
                        tvDENDA.setText(intFormat.format(iDENDA));
                        tvRESC.setText(intFormat.format(iRESC));
                        tvLAIN.setText(intFormat.format(iLAIN));
                        tvSALES.setText(intFormat.format(iSALES));
                        tvSETORKU.setText(intFormat.format(iSETORKU));
                        tvTOTAL.setText(intFormat.format(iTOTAL));
                        tvSETOR.setText(intFormat.format(iSETOR));
                        // A negative total difference is shown as its magnitude in parentheses.
                        if(iSELISIH < 0){
                            tvSELISIH.setText(intFormat2.format(iSELISIH * -1));
                        }else{
                            tvSELISIH.setText(intFormat.format(iSELISIH));
                        }
                        etKETERANGAN.setText(sKET);
                        // A saved note locks the note field, while an empty one leaves it
                        // editable.
                        if(!sKET.equals("")){
                            etKETERANGAN.setEnabled(false);
                        }
                        // A given approval is shown ticked and locked. Otherwise the box is only
                        // unticked and stays as enabled as init3 left it.
                        if(sACC1.equals("Y")){
                            cbACC1.setChecked(true);
                            cbACC1.setEnabled(false);
                        }else{
                            cbACC1.setChecked(false);
                        }
                        if(sACC2.equals("Y")){
                            cbACC2.setChecked(true);
                            cbACC2.setEnabled(false);
                        }else{
                            cbACC2.setChecked(false);
                        }
                        // Without a stored document (T or empty) the second approval is blocked.
                        // With one, the attach button is hidden because a document already exists.
                        if(sDOKS.equals("T") || sDOKS.equals("")){
                            cbACC2.setEnabled(false);
                        }else{
                            btPDF.setVisibility(View.GONE);
                        }
                        rl2.setVisibility(View.VISIBLE);
                        rl3.setVisibility(View.VISIBLE);
                        // With both approvals given nothing is left to save, so the save button is
                        // hidden.
                        if(sACC1.equals("Y") && sACC2.equals("Y")){
                            btSIMPAN.setVisibility(View.GONE);
                        }
                        etTGL.setEnabled(true);

                    }
                }else{
                    Toast.makeText(HtkAccActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try{
                getDATA();
                // Hands the message from getDATA to onPostExecute.
                result = pesan;
            }catch (Exception ex){
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }
    }

    /**
     * Pushes the cached rekon rows and the approval header to the branch server. Insert or update
     * is decided by the same REKAPHTK2 date lookup that getDATA uses, checked again at save time.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A dialog left from an earlier save is dismissed first, because ShowProgressBar
                // replaces the progressDialog field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected void onPostExecute(String r) {
            // Window flags are a bitmask, so this also clears the keep-screen-on flag that
            // onCreate set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try{
                Toast.makeText(HtkAccActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a successful save, the save, attach and back buttons are hidden so the
                // same data is not sent twice from this screen.
                if(isSuccess){
                    btSIMPAN.setVisibility(View.GONE);
                    btPDF.setVisibility(View.GONE);
                    btBACK.setVisibility(View.GONE);
                }else{
                    Toast.makeText(HtkAccActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){

            }
        }
        @Override
        protected String doInBackground(String... args) {
            try{
                isSuccess = false;
                // Same AR-to-group mapping as getDATA, so the save goes to the database the rows
                // were loaded from.
                String xKDAR = "3";
                if(sKODEAR.equals("AR1")){
                    xKDAR = "1";
                }
                DBSQLConnection sqlCon = new DBSQLConnection();
                Connection ConnCBG = sqlCon.openConnectionCBG(ckodecbg, xKDAR);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    try {
                        String sql = "";
                        PreparedStatement prep = null;
                        Date dtgl  = null;
                        if(xKDAR.equals("1")) {
                            dtgl = fnc.getFIELDDATE("REKAPHTK2", "tanggal = " + sqlLiteral(sTGL), "tanggal", ckodecbg);
                        }else{
                            dtgl = fnc.getFIELDDATE3("REKAPHTK2", "tanggal = " + sqlLiteral(sTGL), "tanggal", ckodecbg, xKDAR);
                        }
                        String ada = "";
                        if (dtgl == null) {
                            ada = "";
                        } else {
                            ada = "d";
                        }
                        // No header exists for the date, so this is the first save. Each cached
                        // row becomes a new REKAPHTK row, and then one REKAPHTK2 header is
                        // inserted.
                        if (ada.equals("")) {
                            dbcenter = new DataHelper(HtkAccActivity.this);

                            SQLiteDatabase db = dbcenter.getWritableDatabase();

                            String sqlter = "select posko, keterangan, jlhkwit, pb, pot, denda, ttpang, ttpkgk, ttpang2, resc, sales," +
                                    "lain, setor, setorku from rekon  order by kode";
                            Cursor cursor2 = db.rawQuery(sqlter, null);
                            cursor2.moveToFirst();
                            if (cursor2.getCount() > 0) {
                                for (int i = 0; i < cursor2.getCount(); i++) {
                                    cursor2.moveToPosition(i);

                                    String sposko = cursor2.getString(0).trim();
                                    Integer ijlhkwit = Integer.valueOf(cursor2.getString(2).trim());
                                    Integer ipb = Integer.valueOf(cursor2.getString(3).trim());
                                    Integer ipot = Integer.valueOf(cursor2.getString(4).trim());
                                    Integer idenda = Integer.valueOf(cursor2.getString(5).trim());
                                    Integer ittpang= Integer.valueOf(cursor2.getString(6).trim());
                                    Integer ittpkgk = Integer.valueOf(cursor2.getString(7).trim());
                                    Integer ittpangin = Integer.valueOf(cursor2.getString(8).trim());
                                    Integer iresc = Integer.valueOf(cursor2.getString(9).trim());
                                    Integer isales = Integer.valueOf(cursor2.getString(10).trim());
                                    Integer ilain = Integer.valueOf(cursor2.getString(11).trim());

                                    Integer isetor = Integer.valueOf(cursor2.getString(12).trim());
                                    Integer isetorku = Integer.valueOf(cursor2.getString(13).trim());

                                    System.out.println("----------2: ");

                                    // Placeholder order follows the column list, not the cursor:
                                    // setor is bound at 12, lain at 13 and setorku at 14.
                                    sql = "INSERT INTO REKAPHTK (TANGGAL, POSKO, JLHKWIT, JUMLAH, POT, TTPANG, TTPKGK, TTPANG2, DENDA, RESC, SALES, SETOR, LAIN, SETORKU) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                                    prep = ConnCBG.prepareStatement(sql);

                                    prep.setString(1, sTGL);
                                    prep.setString(2, sposko);
                                    prep.setInt(3, ijlhkwit);
                                    prep.setInt(4, ipb);
                                    prep.setInt(5, ipot);
                                    prep.setInt(6, ittpang);
                                    prep.setInt(7, ittpkgk);
                                    prep.setInt(8, ittpangin);
                                    prep.setInt(9, idenda);
                                    prep.setInt(10, iresc);
                                    prep.setInt(11, isales);
                                    prep.setInt(12, isetor);
                                    prep.setInt(13, ilain);
                                    prep.setInt(14, isetorku);

                                    prep.executeUpdate();
                                    prep.close();

                                    // Records that at least one detail row was sent.
                                    isAdadata = true;
                                }

                                //insert or update KASIR/REKAPHTK2
                                String fName = "Rekon";
                                String strNewName =  fName + ".pdf";
                                String NewPath = strSDCardPathName + strNewName;
                                FileInputStream fis = null;
                                int length = 0;
                                File fl = new File(NewPath);
                                // The attached file is read from Rekon.pdf, the name
                                // onActivityResult writes, and fis stays null with length 0 when
                                // it is absent. length is cast to int, so the file must stay under
                                // 2 GB.
                                if (fl.exists()) {
                                    fis = new FileInputStream(fl);
                                    length = (int) fl.length();
                                }

                                // The approval time is built from fnc.getTGLSERVER formatted as
                                // yyyy-MM-dd, a space and fnc.getTIMESERVER, not from the device
                                // clock.
                                String tgltime =  dateFormat.format(fnc.getTGLSERVER(ckodecbg)) + " " + fnc.getTIMESERVER(ckodecbg);

                                // The statement with dokumen1 is chosen only when the file was
                                // opened, so parameter 8 is bound exactly when the SQL contains
                                // it. USERNAME2 is stored empty until the second approval.
                                if(fis == null){
                                    sql = "INSERT INTO REKAPHTK2 (TANGGAL, KETERANGAN, ACC1, ACC2, TGLACC1, USERNAME1, USERNAME2) VALUES (?,?,?,?,?,?,?)";
                                }else{
                                    sql = "INSERT INTO REKAPHTK2 (TANGGAL, KETERANGAN, ACC1, ACC2, TGLACC1, USERNAME1, USERNAME2, dokumen1) VALUES (?,?,?,?,?,?,?,?)";
                                }

                                prep = ConnCBG.prepareStatement(sql);
                                prep.setString(1, sTGL);
                                prep.setString(2, etKETERANGAN.getText().toString().trim());
                                prep.setString(3, sACC1);
                                prep.setString(4, sACC2);
                                prep.setString(5, tgltime);
                                prep.setString(6, cuserid);
                                prep.setString(7, "");
                                if (fl.exists()) {
                                    prep.setBinaryStream(8, fis, length);
                                }

                                prep.executeUpdate();
                                prep.close();

                                // After the upload the stream is closed and the attach button is
                                // hidden on the UI thread, because this code runs on the worker.
                                if(fis != null){
                                    fis.close();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            btPDF.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }

                                if (fl.exists()) {
                                    // The uploaded file is removed so a later save does not send
                                    // it again.
                                    fl.delete();
                                }

                                // Success is set only when at least one cached row existed. With
                                // an empty rekon nothing is sent and isSuccess stays false.
                                pesan = "Data telah tersimpam";
                                isSuccess = true;
                            }

                            db.close();
                            cursor2.close();
                            dbcenter.close();

                        } else {
                            // The date was already saved: existing REKAPHTK rows are updated by
                            // date and posko, and the header update depends on which approval is
                            // new.
                            dbcenter = new DataHelper(HtkAccActivity.this);
                            SQLiteDatabase db = dbcenter.getWritableDatabase();

                            String fName = "Rekon";
                            String strNewName =  fName + ".pdf";
                            String NewPath = strSDCardPathName + strNewName;
                            FileInputStream fis = null;
                            int length = 0;
                            File fl = new File(NewPath);
                            if (fl.exists()) {
                                fis = new FileInputStream(fl);
                                length = (int) fl.length();
                            }

                            String sqlter = "select posko, keterangan, jlhkwit, pb, pot, denda, ttpang, ttpkgk, ttpang2, resc, sales," +
                                    "lain, setor, setorku from rekon  order by kode";
                            Cursor cursor2 = db.rawQuery(sqlter, null);
                            cursor2.moveToFirst();
                            if (cursor2.getCount() > 0) {
                                for (int i = 0; i < cursor2.getCount(); i++) {
                                    cursor2.moveToPosition(i);

                                    String sposko = cursor2.getString(0).trim();
                                    Integer ijlhkwit = Integer.valueOf(cursor2.getString(2).trim());
                                    Integer ipb = Integer.valueOf(cursor2.getString(3).trim());
                                    Integer ipot = Integer.valueOf(cursor2.getString(4).trim());
                                    Integer idenda = Integer.valueOf(cursor2.getString(5).trim());
                                    Integer ittpang= Integer.valueOf(cursor2.getString(6).trim());
                                    Integer ittpkgk = Integer.valueOf(cursor2.getString(7).trim());
                                    Integer ittpangin = Integer.valueOf(cursor2.getString(8).trim());
                                    Integer iresc = Integer.valueOf(cursor2.getString(9).trim());
                                    Integer isales = Integer.valueOf(cursor2.getString(10).trim());
                                    Integer ilain = Integer.valueOf(cursor2.getString(11).trim());

                                    Integer isetor = Integer.valueOf(cursor2.getString(12).trim());
                                    Integer isetorku = Integer.valueOf(cursor2.getString(13).trim());


                                    System.out.println("----------2: ");

                                    // A cached posko without a matching server row is not added,
                                    // because an UPDATE that matches nothing changes no rows.
                                    sql = "UPDATE REKAPHTK SET JLHKWIT=?, JUMLAH=?, POT=?, TTPANG=?, TTPKGK=?, TTPANG2=?, DENDA=?," +
                                            "RESC=?, SALES=?, SETOR=?, LAIN=?, SETORKU=? WHERE TANGGAL = ? AND POSKO = ?";

                                    prep = ConnCBG.prepareStatement(sql);

                                    prep.setInt(1, ijlhkwit);
                                    prep.setInt(2, ipb);
                                    prep.setInt(3, ipot);
                                    prep.setInt(4, ittpang);
                                    prep.setInt(5, ittpkgk);
                                    prep.setInt(6, ittpangin);
                                    prep.setInt(7, idenda);
                                    prep.setInt(8, iresc);
                                    prep.setInt(9, isales);
                                    prep.setInt(10, isetor);
                                    prep.setInt(11, ilain);
                                    prep.setInt(12, isetorku);
                                    prep.setString(13, sTGL);
                                    prep.setString(14, sposko);

                                    prep.executeUpdate();
                                    prep.close();

                                    isAdadata = true;

                                }

                                //insert or update KASIR/REKAPHTK2
                                String tgltime =  dateFormat.format(fnc.getTGLSERVER(ckodecbg)) + " " + fnc.getTIMESERVER(ckodecbg);
                                // The first approval is now given and the second is still empty:
                                // the note and ACC1 are stored, plus the document when a file is
                                // attached. Parameter positions shift by one when dokumen1 is
                                // present, so the date is bound at 4 instead of 3.
                                if(sACC1.trim().equals("Y") && sACC2.trim().equals("")){
                                    if(fis == null){
                                        sql = "UPDATE REKAPHTK2 SET KETERANGAN=?, ACC1=? WHERE TANGGAL = ?";
                                    }else{
                                        sql = "UPDATE REKAPHTK2 SET KETERANGAN=?, ACC1=?, dokumen1=? WHERE TANGGAL = ?";
                                    }
                                    prep = ConnCBG.prepareStatement(sql);

                                    prep.setString(1, etKETERANGAN.getText().toString().trim());
                                    prep.setString(2, sACC1);
                                    if (fis != null) {
                                        prep.setBinaryStream(3, fis, length);
                                        prep.setString(4, sTGL);
                                    } else {
                                        prep.setString(3, sTGL);
                                    }

                                    prep.executeUpdate();
                                    prep.close();

                                    if(fis != null){
                                        fis.close();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                btPDF.setVisibility(View.INVISIBLE);
                                            }
                                        });
                                    }

                                    if (fl.exists()) {
                                        fl.delete();
                                    }

                                } else if(sACC2.equals("Y") && sOACC2.trim().equals("")) {

                                    // The second approval is newly given, since it was empty when
                                    // loaded: it is stored with the server timestamp and the
                                    // current user. Any other combination updates only the detail
                                    // rows.
                                    sql = "UPDATE REKAPHTK2 SET KETERANGAN=?, ACC2=?, TGLACC2=?, USERNAME2=? WHERE TANGGAL = ?";

                                    prep = ConnCBG.prepareStatement(sql);

                                    prep.setString(1, etKETERANGAN.getText().toString().trim());
                                    prep.setString(2, sACC2);
                                    prep.setString(3, tgltime);
                                    prep.setString(4, cuserid);
                                    prep.setString(5, sTGL);

                                    prep.executeUpdate();
                                    prep.close();
                                }
                                // This message is set whenever cached rows existed, whichever
                                // header branch ran.
                                pesan = "Data telah terupdate";
                                isSuccess = true;
                            }

                            db.close();
                            cursor2.close();
                            dbcenter.close();

                        }
                    } catch (Exception ep) {
                        // Errors inside the save are only logged. isSuccess stays false and the
                        // connection is still closed below.
                        ep.printStackTrace();
                    }
                }
                if (ConnCBG != null) {
                    ConnCBG.close();
                }
                result = pesan;
            }catch (Exception ex){
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        System.out.println(bswip);
        // A null flag is treated as false, so a resume before any flag is set does not trigger a
        // load.
        if(bswip == null) bswip = false;
        if(bswip) {
            System.out.println("res");
            init(0);
        }
    }

    /**
     * Looks for a file named after the displayed date with a _rekon.pdf suffix and offers it to
     * PDF viewers through a chooser. A missing file gives a toast, and a missing viewer is
     * ignored.
     */
    public void displaypdf() {
        String fName = etTGL.getText().toString().trim();
        File pdfFile = new File(strSDCardPathName + fName + "_rekon.pdf");
        Toast.makeText(getApplicationContext(), pdfFile.toString() , Toast.LENGTH_LONG).show();
        if (pdfFile.exists()) { //Checking whether file exists or not
            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
            objIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            Intent intent = Intent.createChooser(objIntent, "Open File");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);  //Starting the pdf viewer
            } catch (ActivityNotFoundException e) {

            }
        } else {
            Toast.makeText(getApplicationContext(), "File path is incorrect." , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the picked PDF into Rekon.pdf in the working folder, replacing any earlier copy, and
     * switches btPDF to its view label. A cancelled pick or empty data changes nothing, and copy
     * errors are logged with the label left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PDF_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null ) {
            filePath = data.getData();
            InputStream inputStream = null;
            try {

                String fName = "Rekon";
                String strNewName =  fName + ".pdf";
                String NewPath = strSDCardPathName + strNewName;

                inputStream = getContentResolver().openInputStream(filePath);
                OutputStream f = new FileOutputStream(NewPath);
                FUNCTION_B.copyStream(inputStream, f);
                f.close();
                inputStream.close();

                // The new label makes the next tap on btPDF open the viewer instead of the picker.
                btPDF.setText("View Lap Dokumen Pdf");
                btBACK.setVisibility(View.VISIBLE);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads Rekon.pdf into dokumen1 of the REKAPHTK2 row matched by the literal in its WHERE
     * clause, on a connection opened with a null group argument. Failures set pesan; success
     * leaves it empty.
     */
    public void initPDF(){
        pesan = "";
        isSuccess = false;

        try {
            DBSQLConnection sqlCon = new DBSQLConnection();
            Connection Conn = sqlCon.openConnectionCBG(ckodecbg, null);
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {

                String fName = "Rekon";
                String strNewName =  fName + ".pdf";
                String NewPath = strSDCardPathName + strNewName;
                FileInputStream fis = null;
                int length = 0;
                File fl = new File(NewPath);
                if (fl.exists()) {
                    fis = new FileInputStream(fl);
                    length = (int) fl.length();
                }

                String sql = "Update RekapHTK2 set dokumen1=? where tanggal = '2022-09-07'";
                PreparedStatement prep = Conn.prepareStatement(sql);
                prep.setBinaryStream(1, fis,length);
                prep.executeUpdate();
                prep.close();
                Conn.close();

            }
        }catch (Exception ex){
            ex.printStackTrace();
            pesan = "Gagal Simpan data";
        }
    }

    /**
     * Reads the whole content in 1024-byte chunks and returns it as Base64 text; Base64.DEFAULT
     * inserts line breaks in the output. If reading fails, whatever was read before the error is
     * encoded, which may be nothing.
     */
    public String getStringPdf(Uri filepath) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            inputStream = getContentResolver().openInputStream(filepath);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();

            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FUNCTION_B.closeQuietly(inputStream);
        }

        byte[] pdfByteArray = byteArrayOutputStream.toByteArray();

        return Base64.encodeToString(pdfByteArray, Base64.DEFAULT);
    }

    /**
     * Deletes every file whose name ends in .pdf directly inside the given folder. listFiles
     * returns null for a missing folder, which is skipped. A failed deletion is reported on stderr
     * and does not stop the loop.
     */
    private void hpsFILEPDF(String spath){
        try {
            System.out.println("-----Hapus pdf ------ : " + spath);
            File fold= new File(spath);
            final File folder = new File(spath);
            final File[] files = folder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( final File dir,
                                       final String name ) {
                    return name.endsWith( ".pdf" );
                }
            } );
            if ( null != files ) {
                for ( final File file : files ) {
                    System.out.println("----ada----");
                    if ( !file.delete() ) {
                        System.err.println( "Can't remove " + file.getAbsolutePath() );
                    }else{
                        file.delete();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the two fixed AR choices while a modal dialog is shown. cc is fixed at 2, so the list
     * is always published, isSuccess and isAdadata end true, and onPostExecute calls listAR.
     */
    private class DaftarAR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(HtkAccActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try{
                // The modal dialog is closed before anything else, so the screen is usable again
                // even if listAR fails.
                pDialog.dismiss();
                if(!r.equals("")) {
                    Toast.makeText(HtkAccActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if(isSuccess){
                    if(isAdadata){
                        listAR();
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(HtkAccActivity.this, "Error... : " + ex, Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(String... args) {
            pesan = "";
            isSuccess = false; isAdadata = false;
            try{
                int cc = 2;

                ArrayList<String> xcmbAR = new ArrayList<String>();

                xcmbAR.add("AR1-AR2");
                xcmbAR.add("AR3");
                if(cc > 0) {
                    cmbAR = new String[xcmbAR.size()];
                    cmbAR = xcmbAR.toArray(cmbAR);
                    isAdadata = true;
                    System.out.println("----lvl1------");
                } else {
                    isSuccess = false;
                }
                isSuccess = true;
            }catch(Exception ex){
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n"+ex.toString();
            }
            result = pesan;
            return result;
        }
    }

    /**
     * Binds cmbAR to the spinner. The first three characters of the chosen entry become sKODEAR,
     * so AR1-AR2 gives AR1 and AR3 gives AR3.
     */
    private void listAR() {
        cmbkodeAR = (Spinner) findViewById(R.id.cmbAR);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HtkAccActivity.this, android.R.layout.simple_spinner_dropdown_item, cmbAR);
        cmbkodeAR.setAdapter(adapter);

        cmbkodeAR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Android reports no selection as -1 (AdapterView.INVALID_POSITION), which
                    // clears the code.
                    if(position == -1){
                        sKODEAR = "";
                    }else{
                        sKODEAR = parent.getItemAtPosition(position).toString().substring(0,3);
                        // A reload starts only once a date is shown in etTGL. The spinner also
                        // reports its initial selection, which sets sKODEAR before the user picks
                        // a date.
                        if(!etTGL.getText().toString().trim().equals("")) {
                            initAR3();
                        }
                    }

                    System.out.println("-----KODE AR------: " +sKODEAR);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(HtkAccActivity.this, "Error List Tenor : " + ex, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    /**
     * The toolbar's home arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the soft keyboard for the view that has focus, and does nothing when no view has
     * focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Reads the mobile-data setting through reflection on the non-public getMobileDataEnabled
     * method of ConnectivityManager. Any failure, including the method being absent, leaves the
     * result false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Returns false whenever the Wi-Fi service call throws.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false; // Assume disabled
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }

}
