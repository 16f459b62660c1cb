/*
 * Looks up one contract by its No.PK number, shows the stored fields, photo and PDF for it, and
 * lets the user attach a new photo or PDF and a certificate number before saving them back to the
 * database. Background tasks (Daftarcabang, CheckData, saveDATA) call the database through the
 * shared fields pesan, isSuccess, isAdadata and z, which onPostExecute reads back on the UI
 * thread. Files named "FIDUCIA_" plus nopk with a .jpg or .pdf extension in strSDCardPathName
 * carry data between the steps: getDATA writes them from the query, onActivityResult overwrites
 * them with picked content, and simpanDATA uploads whatever exists there. The order of use is a
 * lookup through the GO button first, then attaching, then saving; clearTEXT wipes the form and
 * every .jpg and .pdf in the folder whenever the number is edited or a save succeeds.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * The activity holds every piece of form state in instance fields, so the lookup result, the
 * chosen attachments and the flags used to route activity results all live here and are reset
 * together by clearTEXT.
 */
public class FiduciaActivity extends AppCompatActivity {
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Used for the nilaicair amount, so an integer value of 15000000 is shown as "15,000,000" with
     * no decimals.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DateFormat dftime=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    Bitmap myBitmap;

    EditText etFIDUCIA,etPENERIMA, etCAIR, etTGLJUAL,etNOPK;
    ImageView ivFIDUCIA;

    String sPENERIMA, sTGLJUAL, sCAIR,sNOFIDUCIA,sPDF;
    int iCAIR;
    String mCurrentPhotoPath;
    /**
     * Default storage folder under external storage; onCreate replaces it with the session's
     * "xpathdir" value when that key is present.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * Fallback copy of the default folder, used when the stored "xpathdir" value is empty.
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    GPSTracker gps;
    private String TAG = "MyActivity";
    public final int REQUEST_CAMERA = 0;
    public final int SELECT_FILE = 1;
    /**
     * Shares the value 1 with PICK_PDF_REQUEST, so onActivityResult cannot tell a photo result
     * from a PDF result by request code alone and uses iPDF instead.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    InputStream imFIDUCIA,imPDF;
    Button btnNOPK,btSIMPAN,btPDF,btBACK;
    /**
     * Same value as REQUEST_TAKE_PHOTO; the PDF branch in onActivityResult also requires iPDF to
     * be 0.
     */
    private int PICK_PDF_REQUEST = 1;
    /**
     * iPDF is 1 when the floating button starts a photo pick and 0 when the PDF button starts a
     * file pick; CheckData also sets it to 1 when the record already has a PDF.
     */
    int iBLACKLIST=0,iPDF=0;
    FloatingActionButton fab;
    private AVLoadingIndicatorView avi;
    /**
     * Written by the background lookups and saves and read in their onPostExecute; isSuccess means
     * the database call completed, isAdadata means a matching row or branch list was found.
     */
    Boolean isSuccess, isAdadata;
    ProgressDialog progressDialog;
    /**
     * pesan collects the user message from the database helpers, z is what each task returns for
     * its toast, and nopk holds the number entered when GO was pressed, which names every local
     * file.
     */
    String z, pesan,nopk = "";
    /**
     * latA and lngA receive the device position in onActivityResult; lat and lng are copied from
     * them for camera photos and appear in the stamped text.
     */
    Double dlatitude = new Double(0),
            dlongitude = new Double(0),lat=0.0,lng=0.0,latA=0.0,lngA=0.0;
    String addressText = "";

    /**
     * Set to the clicked view when GO is pressed and later passed to listCabang.
     */
    private static View vv;
    String cuserid = "", ckodecbg = "", clevel = "", cnamacbg = "", cnamaposko = "";
    Spinner cmbkodecbg;
    String[] cmbCabang;
    /**
     * Application context stored in onCreate so the static rotateImageIfRequired methods can reach
     * a ContentResolver.
     */
    private static Context context;
    Uri filePath, fileUri;
    Uri picUri;
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncB = new FUNCTION_B();
    ImageUtils imu = new ImageUtils();
    String tootbartitle;
    /**
     * Reads the toolbar title, indicator name and session values, prepares the storage folder,
     * starts loading the branch list, then wires the No.PK field, the GO/X button, the photo and
     * PDF controls and the save button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiducia);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intents = getIntent();
        tootbartitle = intents.getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        context=getApplicationContext();

        // Only warns; the screen still loads and later database calls report "Check Your Internet
        // Access!" if no connection can be opened.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(FiduciaActivity.this,"Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent myIntent = getIntent();
        String indicator = myIntent.getStringExtra("indicator");
        // Session values saved under "mysession"; each key is read only if present, so a missing
        // key leaves the field at its empty default.
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xnamacbg")) {
            cnamacbg = prefs.getString("xnamacbg", "");
        }
        if (prefs.contains("xnamaposko")) {
            cnamaposko = prefs.getString("xnamaposko", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        // A stored path that is present but empty is replaced by the default folder on the
        // following check.
        if (prefs.contains("xpathdir")) {
            strSDCardPathName = prefs.getString("xpathdir", "");
        }
        if(strSDCardPathName.equals("")){
            strSDCardPathName = strSDCardPathName2;
        }
        // The folder must exist before any file is written; leftover .jpg and .pdf files are then
        // removed so simpanDATA cannot upload an attachment left from an earlier session.
        FiduciaActivity.createFolder();
        hpsFILE(strSDCardPathName);
        hpsFILEPDF(strSDCardPathName);
        System.out.println(cuserid);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        cmbkodecbg.setEnabled(true);
        // load cabang
        FiduciaActivity.Daftarcabang daftarcabang = new FiduciaActivity.Daftarcabang();
        daftarcabang.execute(cuserid);

        avi=(AVLoadingIndicatorView) findViewById(R.id.avi);
        // The loading animation style comes from the "indicator" intent extra and stays hidden
        // until CheckData runs.
        avi.setIndicator(indicator);
        avi.hide();

        etNOPK = (EditText) findViewById(R.id.txtNOPK);
        etPENERIMA = (EditText) findViewById(R.id.etPENERIMA);
        etCAIR = (EditText) findViewById(R.id.etCAIR);
        etTGLJUAL = (EditText) findViewById(R.id.etTGLJUAL);
        etFIDUCIA = (EditText) findViewById(R.id.etFIDUCIA);
        ivFIDUCIA =(ImageView)findViewById(R.id.imFIDUCIA);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        btPDF=(Button)findViewById(R.id.btnPDF);
        btBACK=(Button)findViewById(R.id.btnBACK);
        btnNOPK=(Button)findViewById(R.id.ceknopk);
        btSIMPAN=(Button)findViewById(R.id.btnSIMPAN);

        // Hides the photo, PDF and save controls until a lookup succeeds, and deletes local
        // attachment files again.
        clearTEXT();
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Setting and then blanking the error leaves the error area enabled with no message, so
        // later messages appear without shifting the layout.
        inputLayout.setError("(No.PK harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");

        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the required message; any text blanks it while keeping the
                // error area enabled.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(No.PK harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final Button ceknopk = (Button) findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The clicked view is kept in vv, and the current text becomes nopk, which the
                    // lookup and file names depend on.
                    vv = v;
                    nopk = etNOPK.getText().toString();
                    System.out.println(nopk);
                // The button text doubles as state: "GO" means run a lookup, while "X" (set by
                // CheckData after a hit) means reset the form for a new number.
                if(ceknopk.getText().equals("GO")) {
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(No.PK harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(No.PK harus 9 digit)");
                    } else {
                        // The keyboard is hidden before the background lookup starts so the loaded
                        // fields are visible.
                        dismissKeyboard(FiduciaActivity.this);
                        System.out.println(ckodecbg);
                        CheckData checkData = new CheckData();
                        checkData.execute("");
                    }
                }else{
                    // Reset path: back to "GO", form and local files cleared, and the number field
                    // unlocked and emptied.
                    ceknopk.setText("GO");
                    clearTEXT();
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                }
            }
        });
        // Pressing Enter on the number field runs the same click handler as the GO/X button and
        // consumes the key.
        etNOPK.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            ceknopk.callOnClick();
                            return true;
                    }
                }
                return false;
            }
        });
        etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        // Any change to the number, including the setText("") calls used for resetting, runs
        // clearTEXT, so editing after a lookup discards the loaded data and local attachment
        // files.
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearTEXT();
                if (s.length() > 0) {
                    // The right icon switches between a clear icon when text is present and
                    // nothing when empty.
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A touch released over the right-hand drawable area clears the text; with a width of 600
        // and total right padding of 80, any x at or beyond 520 counts.
        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (etNOPK.getWidth() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        // iPDF must be set to 1 before the chooser opens, because the photo and PDF request codes
        // are equal and onActivityResult uses this flag to pick the photo branch.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iPDF=1;
                selectImage();
            }
        });
        ivFIDUCIA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer is opened only when a photo is shown, and is given the local file
                // FIDUCIA_<nopk>.jpg rather than the bitmap.
                String snopk = "FIDUCIA_"+nopk;
                if (ivFIDUCIA.getDrawable() != null) {
                    Intent myIntent = new Intent(FiduciaActivity.this, ViewImageActivity.class);
                    myIntent.putExtra("toolbartitle", "VIEW FOTO FIDUCIA");
                    myIntent.putExtra("kodecbg", ckodecbg);
                    myIntent.putExtra("nopk", nopk);
                    myIntent.putExtra("namakons", sPENERIMA.trim());
                    myIntent.putExtra("activity", "InfoNasabahFragment");
                    myIntent.putExtra("file", strSDCardPathName + snopk + ".jpg");
                    startActivity(myIntent);
                }
            }
        });
        btPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Setting iPDF to 0 routes the file-picker result into the PDF branch of
                    // onActivityResult.
                    iPDF = 0;
                    // The button label decides the action: only the exact attach label opens a PDF
                    // picker; the view labels set after attaching or after a lookup open
                    // ViewPdfActivity with the file base name.
                    if (btPDF.getText().toString().equals("Lampirkan Dokumen Pdf")) {
                        Intent intent = new Intent();
                        intent.setType("application/pdf");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select file Pdf"), PICK_PDF_REQUEST);

                    } else {
                        String nmfile = "FIDUCIA_" + nopk;
                        Intent myIntent = new Intent(FiduciaActivity.this, ViewPdfActivity.class);
                        myIntent.putExtra("flpdf", nmfile);
                        myIntent.putExtra("sar", "FIDUCIA");
                        startActivity(myIntent);
                    }
            }
        });
        // Restores the attach label so the next tap picks a new PDF; the copied file stays on disk
        // and is still uploaded on save unless replaced or cleared.
        btBACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btPDF.setText("Lampirkan Dokumen Pdf");
                btBACK.setVisibility(View.GONE);
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // pesan is cleared first because checkDATA only ever sets it, so a message
                        // from an earlier call would otherwise block the save.
                        pesan="";
                        checkDATA();
                        if(!pesan.equals("")){
                            Toast.makeText(FiduciaActivity.this, pesan, Toast.LENGTH_SHORT).show();
                        }else{
                            // Only the positive button starts saveDATA; the negative button and
                            // the non-cancelable dialog leave the form unchanged.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            saveDATA svDATA = new saveDATA();
                                            svDATA.execute();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(FiduciaActivity.this);
                            builder.setMessage("Yakin simpan data ?")
                                    .setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                        }
            }
        });
    }
    /**
     * Resets the displayed fields, disables the read-only ones, hides every action control and
     * restores the attach label and camera icon, then deletes all .jpg and .pdf files in the
     * folder, not only those for the current number.
     */
    public void clearTEXT(){
        etPENERIMA.setText("");
        etCAIR.setText("");
        etTGLJUAL.setText("");
        etFIDUCIA.setText("");
        etPENERIMA.setEnabled(false);
        etCAIR.setEnabled(false);
        etTGLJUAL.setEnabled(false);
        ivFIDUCIA.setImageResource(0);
        fab.setVisibility(View.GONE);
        btSIMPAN.setVisibility(View.GONE);
        btPDF.setVisibility(View.GONE);
        btBACK.setVisibility(View.GONE);
        btPDF.setText("Lampirkan Dokumen Pdf");
        // sPDF and iPDF are cleared so a following lookup decides afresh whether a stored PDF
        // exists.
        sPDF="";
        iPDF=0;
        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
        hpsFILE(strSDCardPathName);
        hpsFILEPDF(strSDCardPathName);
    }
    /**
     * Runs on CheckData's background thread and fills the s* fields, the local files and the
     * flags. isSuccess is true whenever the query ran, even with no row; isAdadata tells whether a
     * row was found, and pesan carries the user message.
     */
    public void getDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        // Repeats the length check from the click handler so the database is never queried with
        // fewer than 9 characters.
        if (nopk.length()<9) {
            pesan = "No.PK harus 9 digit";
        }
        else{
            try {
                System.out.println("#1");
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                System.out.println("cab : "+ckodecbg);

                // Procedure mp_FIDUCIA with mode '1', given the branch code and the contract
                // number; only the first returned row is read.
                String query1 = "exec mp_FIDUCIA ?,'1',?";
                PreparedStatement stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, nopk);
                ResultSet rs1 = stmt1.executeQuery();
            if(rs1.next()){
                sPENERIMA = rs1.getString("nama");
                // The date is shown as dd-MM-yyyy; a null date makes format throw, which lands in
                // the outer catch and reports "Proses data gagal!".
                sTGLJUAL=dateFormat.format(rs1.getDate("tgljual"));
                sCAIR=intFormat.format(rs1.getInt("nilaicair"));
                sNOFIDUCIA = rs1.getString("nofiducia");
                imFIDUCIA = rs1.getBinaryStream("ft_fiducia");
                imPDF = rs1.getBinaryStream("fiduciapdf");
                // "Y" marks that the record has a stored PDF; CheckData then switches the PDF
                // button to its view label.
                sPDF = imPDF != null ? "Y" : "";
                // The stored photo is written to FIDUCIA_<nopk>.jpg for Glide and the viewer; a
                // write failure is only printed and the lookup still counts as found.
                if (imFIDUCIA != null) {
                    //baca photo
                    String strNewName4 = "FIDUCIA_" +nopk+ ".jpg";
                    String NewPath4 = strSDCardPathName + strNewName4;
                    System.out.println(NewPath4);
                    try {
                        File f = new File(NewPath4);
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        FUNCTION_B.copyStream(imFIDUCIA, fo);
                        fo.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The stored PDF goes to FIDUCIA_<nopk>.pdf, where ViewPdfActivity and a later
                // save will find it.
                if (imPDF != null) {
                    String svcr = "FIDUCIA_" + nopk;
                    String NewPath = strSDCardPathName + svcr + ".pdf";
                    System.out.println("-------vcr------:" + svcr);
                    try {
                        File f = new File(NewPath);
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        FUNCTION_B.copyStream(imPDF, fo);
                        fo.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                if (imPDF != null) {
                    imPDF.close();
                }
                isAdadata = true;
            }else{
                pesan="No.PK tidak ditemukan.";
                isAdadata = false;
            }
            stmt1.close();
            rs1.close();
            Conn.close();
            // Marks the query itself as completed regardless of whether a row was found.
            isSuccess = true;
            }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                // Any failure, including a failed connection or formatting of a null column,
                // leaves isSuccess false so CheckData shows its connection-failure toast.
                pesan = "Proses data gagal!";
                isSuccess = false;
            }
        }
    }
    /**
     * Sets pesan only when the certificate number is blank after trimming; the caller must clear
     * pesan before calling.
     */
    public void checkDATA(){
        if(etFIDUCIA.getText().toString().trim().equals("")){
            pesan = "No. Sertifikat Fiducia  tidak boleh kosong..";
        }
    }
    /**
     * Runs on saveDATA's background thread and sends the number, the upper-cased certificate
     * number, the user id and any local photo and PDF to mp_FIDUCIA mode "2". A missing file is
     * sent as a null stream with length 0; each result row overwrites pesan, and a row with sts
     * false replaces it with "Data gagal disimpan!".
     */
    public void simpanDATA(){
        pesan = "";
        isSuccess = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                FileInputStream fisfotofiducia = null;
                FileInputStream fisfiduciapdf = null;
                int lenfotofiducia=0,lenfiduciapdf=0;
                try {
                    File pfotofiducia = new File(strSDCardPathName+"FIDUCIA_"+nopk+".jpg");
                    File pfiduciapdf = new File(strSDCardPathName+"FIDUCIA_"+nopk+".pdf");
                    // Files are looked up by the current nopk, so only attachments written under
                    // that number are uploaded.
                    if (pfotofiducia.exists()) {
                        fisfotofiducia = new FileInputStream(pfotofiducia);
                        // The length is narrowed to int for setBinaryStream; a 2 MB file gives
                        // 2097152.
                        lenfotofiducia = (int) pfotofiducia.length();
                        System.out.println("rumah");
                    }
                    if (pfiduciapdf.exists()) {
                        fisfiduciapdf = new FileInputStream(pfiduciapdf);
                        lenfiduciapdf = (int) pfiduciapdf.length();
                        System.out.println("pdf");
                    }
                    // Parameter order is branch code, mode "2", contract number, certificate
                    // number, photo bytes, user id, PDF bytes.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_FIDUCIA(?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, "2");
                    prep.setString(3, nopk);
                    prep.setString(4, etFIDUCIA.getText().toString().toUpperCase());
                    prep.setBinaryStream(5, fisfotofiducia, lenfotofiducia);
                    prep.setString(6, cuserid);
                    prep.setBinaryStream(7, fisfiduciapdf, lenfiduciapdf);
                    // A failure while executing or reading results is only printed, leaving
                    // isSuccess false and pesan as it was, which saveDATA reports as a connection
                    // failure.
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only an exception outside the inner handlers, such as opening or closing the
            // connection, produces "Proses update data gagal".
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }
    /**
     * Offers Camera, Gallery or Cancel; both image choices start an activity with
     * REQUEST_TAKE_PHOTO and both create a temporary file first so that mCurrentPhotoPath is set
     * for onActivityResult.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FiduciaActivity.this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            // The photo goes into a new temp file in the storage folder; if
                            // creation fails a toast is shown and the camera is not started.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            Toast.makeText(FiduciaActivity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            Uri ImageCaptureUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ImageCaptureUri = FileProvider.getUriForFile(FiduciaActivity.this,"rudy.id.applpfimobile.provider",photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                            // The intent is pinned to the first activity that can take a picture,
                            // so no app chooser appears.
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent,0);
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else if (items[item].equals("Gallery")) {
                    Intent takePictureIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // The temp file is still created for a gallery pick because
                            // onActivityResult builds picUri from mCurrentPhotoPath in both cases;
                            // any error is ignored.
                            createImageFile();
                        } catch (IOException ex) {
                        }
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * File.createTempFile inserts a random number between the prefix and ".jpg", so each call
     * gives a new name such as FIDUCIA_<nopk><digits>.jpg. The ".jpg" ending lets hpsFILE remove
     * leftovers, and the path is kept in mCurrentPhotoPath for onActivityResult to read and later
     * delete.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "FIDUCIA_" + nopk;
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * Handles both the PDF picker and the photo pickers. A PDF is copied to FIDUCIA_<nopk>.pdf; a
     * photo is decoded, rotated from EXIF, scaled, stamped with date, time and address for camera
     * shots, and written to FIDUCIA_<nopk>.jpg before being shown. Every exception is swallowed,
     * so a failed step leaves the previous preview and files as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Boolean bCAMERA=true;
        Boolean bpro=true;
        try {
             // If construction throws, gps stays null and the canGetLocation call below throws
             // into the outer catch, so the whole result is dropped.
             gps = new GPSTracker(FiduciaActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            System.out.println("okk");
            if (resultCode == RESULT_OK) {
                // The device position is read for every successful result; it is stamped only on
                // camera photos.
                if (gps.canGetLocation()) {
                    latA = gps.getLatitude();
                    lngA = gps.getLongitude();
                    System.out.println("-------------------- lat " + lat);
                    System.out.println("-------------------- lng " + lng);
                }
                // Chosen only when the picker was opened from the PDF button (iPDF 0) and returned
                // a Uri; every other successful result is treated as a photo.
                if (requestCode == PICK_PDF_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null && iPDF==0) {
                    filePath = data.getData();
                    String strNewName = "FIDUCIA_" +nopk+ ".pdf";
                    String NewPath = strSDCardPathName + strNewName;
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(filePath);
                        OutputStream f = new FileOutputStream(NewPath);
                        FUNCTION_B.copyStream(inputStream, f);
                        f.close();
                        inputStream.close();
                                // After a successful copy the button switches to its view label
                                // and the back button appears to allow picking again.
                                btPDF.setText("View Lap Dokumen Pdf");
                                btBACK.setVisibility(View.VISIBLE);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    String strNewName = "FIDUCIA_" + nopk + ".jpg";
                    String NewPath = strSDCardPathName + strNewName;
                    // Built from the temp file made in selectImage; for a camera shot this is
                    // where the picture was written.
                    File imageFile = new File(mCurrentPhotoPath);
                    System.out.println(strNewName);
                    System.out.println(imageFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        picUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", imageFile);
                    } else {
                        picUri = Uri.fromFile(imageFile);
                    }

                    try {
                        // A gallery pick returns a data Uri, so the bitmap comes from there and
                        // bCAMERA becomes false, which skips the stamp below.
                        if (requestCode == REQUEST_TAKE_PHOTO && data != null && data.getData() != null) {
                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                            Uri imgUri = data.getData();
                            String[] filepathColum = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(imgUri, filepathColum, null, null, null);
                            cursor.moveToFirst();
                            int columIndex = cursor.getColumnIndex(filepathColum[0]);
                            String imgDecodeString = cursor.getString(columIndex);
                            System.out.println("cr : "+imgDecodeString);
                            bCAMERA = false;
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        } else {
                            // Camera path: the bitmap is read from the file the camera wrote, and
                            // the device position is copied into lat and lng for the stamp.
                            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                            myBitmap = rotateImageIfRequired(myBitmap, picUri);
                            Location lcGPS= readGeoTagImage(mCurrentPhotoPath);
                            lat=latA;
                            lng=lngA;
                        }
                        // Scales to a width of 1000, keeping the aspect ratio.
                        myBitmap = getResizedBitmap(myBitmap, 1000);

                        // Landscape images set bpro false, which is passed on to the stamping
                        // helper.
                        if (myBitmap.getWidth() > myBitmap.getHeight()) {
                            bpro=false;
                        }
                        File f = new File(NewPath);
                        if(bCAMERA){
                             // The stamp is "dd-MM-yyyy, HH:mm:ss", a newline, the address text
                             // and the coordinates, so lat 1.5 and lng 2.25 end it with
                             // "(1.5,2.25)".
                             String alamatgps = FUNCTION_B.getCompleteAddressString(context,latA,lngA);
                             DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                             DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                             dateFormatter1.setLenient(false);
                             dateFormatter2.setLenient(false);
                             Date today = new Date();
                             String d = dateFormatter1.format(today);
                             String t = dateFormatter2.format(today);
                             String gText=d+", "+t+"\n"+alamatgps+"("+lat+","+lng+")";
                             myBitmap = fncB.drawMultilineTextToBitmap(FiduciaActivity.this,myBitmap,gText,bpro );
                        }
                        // The bitmap is encoded as JPEG at quality 100 and written over
                        // FIDUCIA_<nopk>.jpg.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        if (bytes.toByteArray().length / 1024 > 1000) {
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        } else {
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        }
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                        // The temp file from createImageFile is removed once the final image has
                        // been written.
                        File file = new File(mCurrentPhotoPath);
                        file.delete();
                        File compressedFile = new File(NewPath);
                        // The helper is given the final file as both source and target; the bitmap
                        // it returns is what the preview shows.
                        myBitmap=ImageUtils.compressImage(compressedFile.getPath(),FiduciaActivity.this,NewPath);
                        ivFIDUCIA.setImageBitmap(myBitmap);
                        ivFIDUCIA.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivFIDUCIA.setPadding(8, 8, 8, 8);
                        // The themed getDrawable overload exists only from API 21; older devices
                        // use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        }else{
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception ex){

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns the MediaStore DATA column of the first row for the Uri.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    /**
     * Decodes the bitmap through a read-only file descriptor; an IOException is printed and null
     * is returned.
     */
    private Bitmap uriToBitmap(Uri selectedFileUri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedFileUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return image;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reads the EXIF orientation through the static context; if the stream or EXIF cannot be read
     * the bitmap is returned unchanged. Only 90, 180 and 270 degree tags cause a rotation, so
     * mirrored orientations come back as they are, and a rotated result means the input bitmap has
     * been recycled.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei=null;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : "+inputStream);
            ei = new ExifInterface(inputStream);
        } catch (Exception e) {
        } finally {
            FUNCTION_B.closeQuietly(inputStream);
        }
        if (ei == null) return img;

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        System.out.println("iii : "+orientation);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            default:
                return img;
        }
    }
    /**
     * Rotates any portrait bitmap by 90 degrees regardless of EXIF; for example 3000x4000 becomes
     * 4000x3000. Landscape or square bitmaps follow the EXIF tag like rotateImageIfRequired.
     */
    private static Bitmap rotateImageIfRequired2(Bitmap img, Uri selectedImage) throws IOException {
        int width = img.getWidth();
        int height = img.getHeight();
        System.out.println("h:"+height);
        System.out.println("w:"+width);
        ExifInterface ei=null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : "+inputStream);
            ei = new ExifInterface(inputStream);
        } catch (Exception e) {
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        System.out.println("iii : "+orientation);
        if(height>width){
            return rotateImage(img, 90);
        }else {
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(img, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(img, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(img, 270);
                default:
                    return img;
            }
        }
    }
    /**
     * Creates a rotated copy and recycles the input, so callers must use only the returned bitmap;
     * the shown callers pass only 90, 180 or 270.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Rotates by the MediaStore orientation column of picUri, using -1 when the query returns no
     * row.
     */
    public Bitmap rotateBitmap(Bitmap input){
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = getContentResolver().query(picUri, orientationColumn, null, null, null);
        int orientation = -1;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        Log.d("tryOrientation",orientation+"");
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.setRotate(orientation);
        return Bitmap.createBitmap(input,0,0, input.getWidth(), input.getHeight(), rotationMatrix, true);
    }
    /**
     * bitmapRatio is positive for any non-empty bitmap, so the width always becomes maxSize:
     * 4000x3000 gives 1000x750, and 3000x4000 gives 1000x1333.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Returns a Location with an empty provider name; latitude and longitude are set only when the
     * EXIF data holds GPS tags, otherwise both stay 0, and a read error is printed.
     */
    public Location readGeoTagImage(String imagePath /*use mCurrentPhotoPath*/) {
        Location loc = new Location("");
        try {
            ExifInterface exif = new ExifInterface(imagePath );
            float[] latlong = new float[2];
            if(exif.getLatLong(latlong)) {
                loc.setLatitude(latlong[0]);
                loc.setLongitude(latlong[1]);
            }
            String timestamp = exif.getAttribute(ExifInterface.TAG_DATETIME);
            SimpleDateFormat exifFormatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return loc;
    }
    /**
     * The dialog is not tied to the save's real progress: a worker thread posts one message every
     * 700 ms and the Handler adds 1 each time, so it reaches 100 after about 70 seconds and then
     * dismisses itself. saveDATA dismisses it earlier when the save finishes.
     */
    private void ShowProgressBar() {
        // The Handler binds to the looper of the calling thread; it is created from onPreExecute,
        // so increments run on the UI thread.
        final Handler handle = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nUpdate data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        final Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        background.start();
    }
    /**
     * Shows the entries from cmbCabang, each "code - name", and on selection keeps the first three
     * characters as ckodecbg, so "012 - Name" gives "012". Setting the adapter normally triggers a
     * selection of the first item, which replaces the session's branch code.
     */
    private void listCabang(View v) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item,
                cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        ckodecbg = parent.getItemAtPosition(position).toString()
                                .substring(0, 3);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }
    /**
     * Loads the branches for the user id with mp_getInfo mode '3'. With no rows it falls back to a
     * single entry built from the session's branch code and posko name and disables the spinner.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking, non-cancelable dialog covers the screen until the branch list returns.
            pDialog = new ProgressDialog(FiduciaActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // Any non-empty message from the query is shown; the spinner is filled only when
                // the query ran.
                if (!r.equals("")) {
                    Toast.makeText(FiduciaActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    System.out.println("suce");
                    listCabang(vv);
                }
            } catch (Exception ex) {
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // These fields are shared with CheckData and saveDATA; AsyncTask.execute runs tasks
            // one after another, so a lookup started while this runs waits for it.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = params[0];
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    int cc = 0;
                    while (rs.next()) {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    // cc counts the rows, so cc > 0 means at least one branch entry was added.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        cmbCabang = new String[]{ckodecbg + " - " + cnamaposko};
                        cmbkodecbg.setEnabled(false);
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Set after both the found and the fallback case, so listCabang runs whenever
                    // the query completes.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is added to the message shown by onPostExecute.
                pesan = "proses ambil data cabang gagal " + "\n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }
    /**
     * mkdir creates only the last folder level; if the parent is missing nothing is created and no
     * error is reported.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        System.out.println("create");
        try {
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception ex) {

        }
    }
    /**
     * Deletes every file in the folder whose name ends with ".jpg" (case-sensitive); listFiles
     * returns null for a missing folder, in which case nothing happens.
     */
    private void hpsFILE(String spath) {
        try{
        File file = new File(spath);
        File folder = new File(spath);
        File[] files = folder.listFiles( new FilenameFilter() {
            public boolean accept( File dir, String name ) {
                return name.endsWith( ".jpg" );
            }
        } );
        if(files != null) {
            for (File file2 : files) {
                if (!file2.delete()) {
                    System.err.println("Can't remove " + file2.getAbsolutePath());
                } else {
                    file2.delete();
                }
            }
        }
       }catch (Exception ex){
        ex.printStackTrace();
        }
    }
    /**
     * Deletes every file in the folder whose name ends with ".pdf", in the same way as hpsFILE.
     */
    private void hpsFILEPDF(String spath) {
        try{
        System.out.println("-----Hapus pdf ------ : "+spath);
        File file = new File(spath);
        File folder = new File(spath);
        File[] files = folder.listFiles( new FilenameFilter() {
            public boolean accept( File dir, String name ) {
                return name.endsWith( ".pdf" );
            }
        } );
        if(files != null) {
            for (File file2 : files) {
                System.out.println("----ada----");
			if (!file2.delete()) {
                System.err.println("Can't remove " + file2.getAbsolutePath());
            } else {
                file2.delete();
            }
		}
        }
        }catch (Exception ex){
        ex.printStackTrace();
        }
    }
    /**
     * Searches the view tree depth first and returns the first androidx Toolbar found, or null
     * when there is none or an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try{
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup instanceof Toolbar) {
                return viewGroup;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ViewGroup star = getActionBar(viewGroup.getChildAt(i));
                if (star != null) {
                    return star;
                }
            }
        }} catch (Exception e) {
        }
        return null;
    }
    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Hides the soft keyboard only when some view has focus, since the window token comes from the
     * focused view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
    /**
     * Reads the mobile data setting through the ConnectivityManager method getMobileDataEnabled by
     * reflection; any failure returns false.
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
     * Reports whether Wi-Fi is switched on, not whether it is connected; an exception returns
     * false.
     */
    public boolean isWifiEnabled(){
        boolean wifiEnabled = false; // Assume disabled
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled=mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }
    /**
     * Runs simpanDATA off the UI thread behind the timed progress dialog and, on success, resets
     * the form for the next number.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Any earlier dialog is dismissed first so ShowProgressBar can replace the shared
                // progressDialog field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // This also removes the keep-screen-on flag added in onCreate, so the screen may turn
            // off after the first save.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // r is pesan from simpanDATA, so a save that returns no result row shows an empty
                // toast followed by the failure toast.
                Toast.makeText(FiduciaActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a successful save the form, the number field and the local attachment
                // files are cleared, and the button goes back to "GO".
                if (isSuccess) {
                    btSIMPAN.setVisibility(View.GONE);
                    clearTEXT();
                    btnNOPK.setText("GO");
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                } else {
                    Toast.makeText(FiduciaActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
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
                isSuccess = false;
                // An exception that escapes simpanDATA sends its message as the toast text and
                // marks the save failed.
                z = ex.getMessage();
            }
            return z;
        }
    }
    /**
     * Runs getDATA in the background and, if a row was found, fills the form, shows the stored
     * photo and PDF state, locks the number field and reveals the save controls.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }
        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try {
                // pesan from getDATA is shown when set, such as "No.PK tidak ditemukan.".
                if (!r.equals("")) {
                    Toast.makeText(FiduciaActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        etPENERIMA.setText(sPENERIMA);
                        etTGLJUAL.setText(sTGLJUAL);
                        etCAIR.setText(sCAIR);
                        etFIDUCIA.setText(sNOFIDUCIA);
                        // The photo is shown from the file getDATA wrote, not from the stream.
                        if (imFIDUCIA != null) {
                            File photos = new File(strSDCardPathName + "FIDUCIA_" + nopk + ".jpg");
                            Uri imgPhotos;
                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                 imgPhotos = FileProvider.getUriForFile(getApplicationContext(),"rudy.id.applpfimobile.provider", photos);
                            } else {
                                 imgPhotos = Uri.fromFile(photos);
                            }
                            // A signature built from the current time gives each load a new cache
                            // key, so a photo for the same path is never served from an earlier
                            // load.
                            Glide.with(FiduciaActivity.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivFIDUCIA);
                            ivFIDUCIA.setPadding(8, 8, 8, 8);
                            ivFIDUCIA.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                 fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                            }else{
                                 fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                            }
                        }
                        // Without a stored PDF the button keeps its attach label; with one, iPDF
                        // is 1 and the view label makes a tap open the viewer.
                        if(sPDF.equals("")){
                            btPDF.setVisibility(View.VISIBLE);
                        }else{
                            iPDF = 1;//bukan pilih pdf dr galery
                            btPDF.setText("VIEW DOKUMEN PDF");
                            btPDF.setVisibility(View.VISIBLE);
                        }

                        // The number is locked and the button reads "X", so the next tap on it
                        // resets the form instead of searching.
                        etNOPK.setEnabled(false);
                        btnNOPK.setText("X");
                        fab.setVisibility(View.VISIBLE);
                        btSIMPAN.setVisibility(View.VISIBLE);
                    }else{
                        // No matching row: the form stays cleared while the entered number remains
                        // editable.
                        clearTEXT();
                    }
                } else {
                    Toast.makeText(FiduciaActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                getDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }
}
