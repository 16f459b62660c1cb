/*
 * Loads one record by its nopk from a SQL server through stored procedures, lets the user edit it
 * on a form and writes it back. onCreate binds the views, wires the pick-list popups and loads the
 * lookup tables. GO runs CheckData, whose background getDATA reads the row and saves its images as
 * files; loadDATA then fills the form. The save button first runs CheckVERIFIKASI (checkDATA);
 * once the user confirms, its text becomes "Simpan" and the next tap runs saveDATA (simpanDATA).
 * Tasks and methods pass results through the shared fields pesan, isSuccess, isAdadata and z.
 */
package rudy.id.applpfimobile.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import rudy.id.applpfimobile.BuildConfig;
import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * All form state lives in instance fields of this activity. The inner AsyncTask classes read and
 * write those same fields, both from their background threads and from onPostExecute. What a task
 * reports is therefore whatever pesan, isSuccess and isAdadata hold when its onPostExecute runs.
 */
public class PencairanUpdateActivity extends AppCompatActivity {
    /**
     * Request code sent with the camera intent from the fab. onActivityResult handles a result
     * only when this code and RESULT_OK both match, so a cancelled capture leaves the current
     * photo in place.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Application context, stored statically in onCreate. The static rotateImageIfRequired opens
     * the captured photo through it, and clearTEXT and onActivityResult read its theme, so
     * onCreate must assign it before any of them runs.
     */
    private static Context context;
    private static View vv;
    /**
     * Folder for every cached file. Images are written here as branch code + nopk + a suffix such
     * as KONSUMEN.jpg, and the PDF as the same prefix + TTP.pdf. onCreate takes the value from the
     * session key xpathdir. File names are appended with no separator, so the path must end with
     * one.
     */
    static String strSDCardPathName = "";
    /**
     * Fallback folder, used when the session gives no xpathdir. It ends with a slash so names can
     * be appended directly, e.g. the folder + "001123456789KONSUMEN.jpg" for branch "001" and nopk
     * "123456789".
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    static int width = 1280;
    static int length = 720;

    /**
     * Branch spinner. Only level "1" users may change it. For other levels it is disabled, and
     * listCabang fills it with the single branch from the session.
     */
    Spinner cmbkodecbg;
    /**
     * Branch code from the session. It is the first parameter of most stored procedure calls and
     * the prefix of each cached file name. The spinner's selection listener replaces it with the
     * first three characters of the chosen entry.
     */
    String ckodecbg = "";
    /**
     * User level from the session. "1" unlocks the branch spinner. "2", "3" and "4" lock
     * etNILAICAIR, and keyTEXT keeps etPOLISI, etBPKB and etTGLSTNK locked for "3" and "4".
     */
    String clevel = "";
    /**
     * Session value sent with ckodenposko to the AO query in CheckData, so the surveyor list
     * depends on both.
     */
    String cstatus = "";
    String ckodeposko = "";
    String cuserid = "";
    String ckodenposko = "";
    String cnamacabang = "";
    /**
     * Code taken from the spinner selection. The placeholder entry "-- Pilih Cabang --" starts
     * with "-- ", which becomes "xxx" before it is copied into ckodecbg.
     */
    String ckodecab = "";
    String cnamacab = "";
    String cnamaposko = "";

    /**
     * Background image. It is hidden while CheckData runs, and getDATA makes it visible again when
     * the nopk is shorter than nine characters.
     */
    ImageView bgImage;
    FloatingActionButton fab;
    /**
     * Loading indicator. It is shown in CheckData.onPreExecute and hidden in its onPostExecute;
     * onCreate gives it the name passed in the intent extra "indicator".
     */
    private AVLoadingIndicatorView avi;

    String sORDER;
    /**
     * Source-order lists filled by CheckData. arrSORDER holds the codes and arrNamaSORDER the
     * descriptions at the same index. arrKodeSORDER holds "code - description" strings, which
     * ListSORDER searches and cuts apart again.
     */
    String[] arrSORDER, arrKodeSORDER, arrNamaSORDER;
    String sKODE = "";
    /**
     * Codes and descriptions of the most recent filtered search. The item-click listener of a
     * filtered list indexes into these arrays, so each search replaces them together with the
     * adapter.
     */
    String[] svket, svkode;

    EditText etSORDER, etTENOR, etAGEN, etADM, etDATI,
            etSURVEYOR, etKERJA, etALAMATKERJA, etSTATUS,
            etNOPK2, etPASANGAN, etKTPPASANGAN, etNILAICAIR, etSUBSIDI,
            etTANGGUNGAN, etANGSURAN, etNOKTP, etTGLLAHIR,
            etJENIS, etTYPE, etTAHUN, etWARNA, etPOLISI,
            etMESIN, etRANGKA, etSILINDER, etBPKB, etDEALER,
            etSTATUSPEND, etBIDANGUSAHA, etTEMPATKERJA, etESEK, etANGKE,
            etJENISIDEN, etPENJAMIN, etKTPPENJAMIN, etOTR2,
            etALAMAT, etKTP, etMERK, etPENERIMA, etSUMBERHASIL,
            etTGLPSTNK, etTGLSTNK;


    // OTR
    EditText etOTR1;

    RadioGroup rgFOTO, rgMYT;
    RadioButton rbMT, rbMY, rbFTPBB, rbFTREKTELP, rbFTREKAIR, rbFTREKLISTRIK;
    ImageView ivEKSKONS, ivSTNK, ivMESIN, ivRANGKA, ivRUMAH, ivTMPUSAHA,
            ivINTERVIEW, ivLAIN, ivKONSUMEN, ivKTP, ivKK, ivTRANSAKSI;
    /**
     * Image streams that getDATA reads from the loaded row. A non-null stream means the row held
     * that image. loadDATA uses this to decide which cached file to show, and btnPDF opens the PDF
     * only when impdf is non-null.
     */
    InputStream imekskons, imstnk, immesin,
            imrangka, imrumah, imtmpusaha,
            iminterview, imlain, imkk, impdf,
            imtransaksi;
    InputStream imwajah, imktp;
    /**
     * btnNOPK and the local ceknopk in onCreate are the same view (R.id.ceknopk). Its text
     * switches between "GO", which looks the nopk up, and "X", which resets the form.
     */
    Button btnSIMPAN, btnNOPK, btnPDF, btnNOPK2;
    CheckBox cbCEK, cbEFOTO;
    /**
     * Row holding the second nopk field, its photo and the checkbox. It is shown only when the
     * source order is "201".
     */
    LinearLayout llnopk2;
    RelativeLayout rlpencairan;
    TableLayout tlpencairan;
    /**
     * The pick-list popup that is currently open. Every item click dismisses it, and each new
     * popup replaces this reference, so only the latest popup can be reached through it.
     */
    AlertDialog alertDialogPopUp;
    /**
     * Icon resource ids, one per row, parallel to arrSORDER and arrAO. They go to
     * ListAdapter_simple together with the code and description arrays.
     */
    int[] imgSORDER, imgTENOR, imgAO;
    private ProgressDialog dialog, dialog2;
    /**
     * Dialog owned by CheckVERIFIKASI and CheckData2. Each task dismisses one that is still
     * showing before it creates its own, and onDestroy cancels one left open.
     */
    private ProgressDialog pDialog;
    /**
     * Horizontal progress dialog. ShowProgressBar creates it for saveDATA; saveDATA.onPostExecute
     * dismisses it, or onDestroy cancels it.
     */
    ProgressDialog progressDialog;
    Handler workHandler;
    /**
     * Result passed from a task's doInBackground to its onPostExecute. Most tasks copy pesan into
     * it.
     */
    String z;
    /**
     * Photo-type code: "1" to "4" from the rgFOTO buttons, or "" after clearTEXT. checkDATA
     * requires a non-empty value whenever ivLAIN shows an image, and simpanDATA sends it as
     * parameter 47.
     */
    String sFOTO;
    /**
     * The nopk being edited, copied from etNOPK when GO is pressed. It keys the record queries
     * and, with ckodecbg, names every cached file.
     */
    String nopk;
    String cnopk;
    String sJENIS;
    String sMERK;
    String sTYPE;
    String sTAHUN;
    String sWARNA;
    String sNOPOLISI;
    String sNOMESIN;
    String sNORANGKA;
    String sSILINDER;
    String sNOBPKB;
    String sDEALER;
    String sOTR;
    String sSUBSIDI;
    String sTENOR;
    String sANG;
    String sANG1;
    String sTGLSTNK;
    String sAOSURVEY;
    String sTGLLAHIR;
    String sNOKTP;
    String sALAMAT;
    String sAGEN;
    String sJADANG;
    String sNOESEK;
    String sPEMOHON;
    String sKTPPENJAMIN;
    String sCAIR;
    String sKL;
    /**
     * Second nopk, used when the source order is "201". getDATA reads it from nopk2, and loadDATA
     * falls back to nopk3 when it is empty. simpanDATA refreshes it from etNOPK2 before sending it
     * as parameter 52.
     */
    String sNOPK2;
    String sNOPK3;
    /**
     * The row's nopkkhs value, or "" when the column is null. A non-empty value keeps the record
     * read-only in CheckData and keeps cbCEK disabled in loadFOTOEKS.
     */
    String sNOPKKHS;
    String sPENERIMA;
    int isubdlr0 = 0;
    int iSUBDLR = 0;
    String sKODESTATUS;
    int isubdp2 = 150000;
    int isubdp3 = 0;
    int isubdp4 = 0;
    /**
     * Flag from the row's blacklist column. checkDATA turns a BPKB match reported by cekBPKB into
     * an error only when this is 1.
     */
    int iBLACKLIST = 0;
    /**
     * Amounts added to the admin fee in simpanDATA when sMYT is "T" and the tenor is over 6.
     * icurADM2 applies for an amount from 2,500,000 to 3,000,000, and icurADM3 for anything above
     * 3,000,000.
     */
    int icurADM2 = 400000;
    int icurADM3 = 500000;
    int iBUNGA = 0;
    String sKDADM;
    /**
     * Extra admin amount from the row's pladm column. simpanDATA adds it for tenors of 7 or more
     * when sMYT is "T", unless the amount bracket applies icurADM2 or icurADM3 instead.
     */
    int iPLADM = 0;
    /**
     * Either "T" or "Y" once a button in rgMYT is checked. getDATA turns a null or empty nokartu
     * into "T". clearTEXT sets it to "", and checkDATA reports an error while it stays empty.
     */
    String sMYT;
    /**
     * The row's legal value. When it is 1, CheckData opens the record read-only and loadFOTOEKS
     * keeps cbCEK disabled.
     */
    int iLEGAL = 0;
    /**
     * 0 or 1, copied from cbCEK by its click listener and sent as parameter 53. It returns to 0
     * whenever the second nopk is cleared, checked again, or found without a photo.
     */
    int iCEKLIST = 0;
    /**
     * 0 or 1, copied from cbEFOTO by its click listener. simpanDATA sends it as parameter 48.
     */
    int iEFOTO = 0;
    String sPENJAMIN;
    String cTGLPSTNK;
    String cTGLSTNK;
    Boolean bCEKLIST;
    Boolean bEFOTO;
    /**
     * Shared outcome flags. Each task resets them at the start of its background work and reads
     * them in onPostExecute. isSuccess means the server call finished; isAdadata means there is
     * data to show.
     */
    Boolean isSuccess;
    Boolean isAdadata;
    /**
     * True when the row's bprint column is 1. Together with level "3" or "4" it keeps etANGKE
     * locked in CheckData.
     */
    Boolean bPRINT;
    /**
     * The row's rate value. CheckData allows editing only when it is 0 and sJADANG is empty.
     */
    float nRATE;
    /**
     * Code sent as parameter 50. clearTEXT resets it to 0.
     */
    int iKODESQL;
    /**
     * Message shared by the checks and the database methods; "" means nothing went wrong.
     * checkDATA stops adding later checks once it is non-empty, and tasks copy it into z for
     * display.
     */
    String pesan;
    /**
     * True when a photo was found for the second nopk. loadFOTOEKS uses it to decide whether cbCEK
     * can be enabled.
     */
    Boolean bEKS;

    /**
     * Absolute path of the temporary file the camera writes into. It is set before the camera
     * starts and read in onActivityResult, which deletes the file after copying it.
     */
    String mCurrentPhotoPath;
    Uri picUri;
    Bitmap myBitmap;
    /**
     * Entries for the branch spinner. Daftarcabang fills it with a placeholder followed by "code -
     * name" rows. For levels other than "1", listCabang replaces it with the single session
     * branch.
     */
    String[] cmbCabang;
    EditText etNOPK;

    /**
     * ADM codes and their formatted amounts at matching indexes, filled by getKODEADM. The arrays
     * keep their old contents when a query returns no rows.
     */
    String[] arrADM, arrKETADM;
    String[] arrKODEKERJA, arrKERJA, arrKETKERJA;
    String[] arrSTATUS, arrKODESTATUS, arrKETSTATUS;
    String[] arrSEKTOR, arrKODESEKTOR, arrKETSEKTOR;
    String[] arrJENIS, arrKODEJENIS, arrKETJENIS;
    /**
     * List view inside the current popup. Every List* method sets its adapter and click listener,
     * so a popup must assign this field before it calls one of them.
     */
    ListView lViewCarikode;
    private DatePickerDialog datePickerDialog;
    private String TAG = "MyActivity";
    /**
     * Root view of the current popup. The List* methods use its context for their adapters.
     */
    private View popupSearchDialogView = null;

    ListAdapter_simple3 lAdapterCariKode3;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;
    String[] arrkodeCari, arrIDENTITAS, arrKODEIDENTITAS, arrKETIDENTITAS,
            arrGELAR, arrKODEGELAR, arrKETGELAR, arrTENOR, arrKODETENOR, arrKETTENOR,
            arrHASIL, arrKODEHASIL, arrKETHASIL,
            arrCAMAT, arrKODECAMAT, arrKETCAMAT, arrDEALER, arrKODEDEALER, arrKETDEALER,
            arrKODEADM, arrAGEN, arrKODEAGEN, arrKETAGEN, arrAO, arrKODEAO, arrKETAO;

    String sKTP;

    /**
     * Display format for dates in the form. Dates sent to the server use dateFormat_US, so each
     * date field is kept in both forms.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Groups thousands with the default locale's separator, so 1500000 becomes 1,500,000 or
     * 1.500.000. Every parser in this class strips both ',' and '.', so either output reads back
     * as the same number.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * yyyy-MM-dd format for dates passed to stored procedures, such as cTGLSTNK and the server
     * date in simpanDATA.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * fnc supplies description lookups, string checks and the server date. fncb is used here only
     * for getESEK; copyStream and closeQuietly are called statically on FUNCTION_B.
     */
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncb = new FUNCTION_B();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // view, so the loaded personal data and photos stay off screen captures.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pencairan_update);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The caller's extra "toolbartitle" becomes the title; a missing extra gives a null title.
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        String cgetpage = "Edit Pencairan Konsumen";
        getSupportActionBar().setSubtitle(cgetpage);
        // getActionBar returns the first Toolbar found in the view tree. The lines below expect
        // the title TextView at child 0 and the subtitle at child 2; a toolbar with a different
        // child order would fail these casts.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView title = (TextView) actionBar.getChildAt(0);
        TextView subtitle = (TextView) actionBar.getChildAt(2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar ));

        // Only a warning: loading continues, and the database calls that follow report their own
        // connection failures through pesan.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(PencairanUpdateActivity.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // Each session value is read only when its key exists, so a missing key leaves the field
        // at "" as declared.
        SharedPreferences session = getSharedPreferences("mysession", MODE_PRIVATE);
        if (session.contains("xkodecbg")) {
            ckodecbg = (session.getString("xkodecbg", ""));
        }
        if (session.contains("xlevel")) {
            clevel = (session.getString("xlevel", ""));
        }
        if (session.contains("xstatus")) {
            cstatus = (session.getString("xstatus", ""));
        }
        if (session.contains("xkodeposko")) {
            ckodeposko = (session.getString("xkodeposko", ""));
        }
        if (session.contains("xkodenposko")) {
            ckodenposko = (session.getString("xkodenposko", ""));
        }
        if (session.contains("xuserid")) {
            cuserid = (session.getString("xuserid", ""));
        }
        if (session.contains("xnamacbg")) {
            cnamacab = (session.getString("xnamacbg", ""));
        }
        if (session.contains("xnamaposko")) {
            cnamaposko = (session.getString("xnamaposko", ""));
        }
        // xnamacbg feeds two fields: simpanDATA sends cnamacab, and listCabang shows cnamacabang.
        if (session.contains("xnamacbg")) {
            cnamacabang = (session.getString("xnamacbg", ""));
        }
        if (session.contains("xpathdir")) {
            strSDCardPathName = (session.getString("xpathdir", ""));
        }
        // An empty or missing xpathdir falls back to the default folder.
        if (strSDCardPathName.equals("")) { strSDCardPathName=strSDCardPathName2;}

        // Stored before clearTEXT runs below, because clearTEXT reads context.getTheme() for the
        // camera icon.
        context = getApplicationContext();

        System.out.println(cstatus + " - " + ckodenposko + " " + strSDCardPathName);
        String indicator = getIntent().getStringExtra("indicator");

        cmbkodecbg = findViewById(R.id.cmbkodecbg);
        // Both paths list the user's branches through Daftarcabang; the second argument is "0" for
        // level "1" and "1" otherwise. Only level "1" gets an enabled spinner. For everyone else,
        // listCabang later shows just the session branch.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang listcabang = new Daftarcabang();
            listcabang.execute(cuserid, "0");
        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang listcabang = new Daftarcabang();
            listcabang.execute(cuserid, "1");
        }

        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = findViewById(R.id.bgImage);
        bgImage.setVisibility(View.INVISIBLE);
        etPENERIMA = findViewById(R.id.etpenerima);
        etKTP = findViewById(R.id.etktp);
        etALAMAT = findViewById(R.id.etalamat);
        etPENJAMIN = findViewById(R.id.etpenjamin);
        etKTPPENJAMIN = findViewById(R.id.etktppenjamin);
        etNILAICAIR = findViewById(R.id.etnilaicair);
        etANGSURAN = findViewById(R.id.etangsuran);
        etSORDER = findViewById(R.id.etsorder);
        etTENOR = findViewById(R.id.ettenor);
        etDEALER = findViewById(R.id.etdealer);
        etAGEN = findViewById(R.id.etagen);
        etSURVEYOR = findViewById(R.id.etsurveyor);
        etJENIS = findViewById(R.id.etjenis);
        etTYPE = findViewById(R.id.ettype);
        etMERK = findViewById(R.id.etmerk);
        etTAHUN = findViewById(R.id.ettahun);
        etWARNA = findViewById(R.id.etwarna);
        etPOLISI = findViewById(R.id.etpolisi);
        etBPKB = findViewById(R.id.etbpkb);
        etRANGKA = findViewById(R.id.etrangka);
        etMESIN = findViewById(R.id.etmesin);
        etSILINDER = findViewById(R.id.etsilinder);
        etESEK = findViewById(R.id.etesek);
        etOTR1 = findViewById(R.id.etotr1);
        etOTR2 = findViewById(R.id.etotr2);
        etTGLSTNK = findViewById(R.id.ettglstnk);
        etADM = findViewById(R.id.etadm);
        etSUBSIDI = findViewById(R.id.etsubsidi);
        etNOPK2 = findViewById(R.id.etNOPK2);
        cbCEK = findViewById(R.id.cbxCEK);
        cbEFOTO = findViewById(R.id.cbEFOTO);
        llnopk2 = findViewById(R.id.llnopk2);
        etANGKE = findViewById(R.id.etangke);
        rgMYT = findViewById(R.id.rgMYT);
        rgFOTO = findViewById(R.id.rgFOTO);
        rbMY = findViewById(R.id.oMYa);
        rbMT = findViewById(R.id.oMTidak);
        rbFTREKLISTRIK = findViewById(R.id.oFTREKLISTRIK);
        rbFTREKAIR = findViewById(R.id.oFTREKAIR);
        rbFTREKTELP = findViewById(R.id.oFTREKTELP);
        rbFTPBB = findViewById(R.id.oFTPBB);


        ivKONSUMEN = findViewById(R.id.ivfotokonsumen);
        ivRANGKA = findViewById(R.id.ivfotorangka);
        ivMESIN = findViewById(R.id.ivfotomesin);
        ivKTP = findViewById(R.id.ivfotoktp);
        ivKK = findViewById(R.id.ivfotokk);
        ivSTNK = findViewById(R.id.ivfotostnk);
        ivRUMAH = findViewById(R.id.ivfotorumah);
        ivINTERVIEW = findViewById(R.id.ivfotointerview);
        ivTRANSAKSI = findViewById(R.id.ivfototransaksi);
        ivEKSKONS = findViewById(R.id.ivfotoekskons);
        ivLAIN = findViewById(R.id.ivfotolain);
        ivTMPUSAHA = findViewById(R.id.ivfototmpusaha);

        fab = findViewById(R.id.fab);

        btnSIMPAN = findViewById(R.id.btnsimpan);
        btnNOPK = findViewById(R.id.ceknopk);
        btnNOPK2 = findViewById(R.id.ceknopk2);


        btnPDF = findViewById(R.id.btnPDF);


        // The camera button starts hidden. keyTEXT and the verify dialog change only whether it is
        // enabled.
        fab.setVisibility(View.GONE);

        // clearTEXT must run before keyTEXT, because keyTEXT calls sNOPK2.equals and sNOPK2 is
        // null until clearTEXT sets it to "". Both also need every view found above, which is why
        // they come after the findViewById block.
        clearTEXT();
        keyTEXT(false);

        // Loads the STATUS, IDENTITAS, CAMAT, KERJA, GELAR, SEKTOR and HASIL lookup tables used by
        // the list* pickers. A failed connection leaves those arrays null.
        listTABLE();

        // The layout ends with its error display enabled but empty. The watcher below shows "(nopk
        // harus diisi)" while the field is empty and clears it once text is typed.
        final TextInputLayout inputLayout = findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (charSequence.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The same button as btnNOPK. With the text "GO" it validates the nopk and starts
        // CheckData. With any other text (CheckData sets "X") it resets the form and reopens
        // etNOPK for a new lookup.
        final Button ceknopk = findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vv = view;
                // etNOPK is found later in onCreate, but a click can only arrive after onCreate
                // returns, so the field is set by then.
                nopk = etNOPK.getText().toString();
                if (ceknopk.getText().equals("GO")) {
                    // Only the length is checked. "" shows "(nopk harus diisi)", 1 to 8 characters
                    // show "(nopk harus 9 digit)", and 9 or more pass. So "12345678" is rejected,
                    // while "123456789" and a 10-character value both go to getDATA.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // The keyboard is hidden before the lookup so the loading indicator and
                        // the filled form can be seen.
                        dismissKeyboard(PencairanUpdateActivity.this);
                        CheckData cd = new CheckData();
                        cd.execute("");
                    }
                }
                else {
                    // Reset path. clearTEXT and keyTEXT(false) empty and lock the form. Clearing
                    // etNOPK then fires its watcher, which runs clearTEXT once more.
                    ceknopk.setText("GO");
                    clearTEXT();
                    keyTEXT(false);
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                }
            }
        });

        etNOPK = findViewById(R.id.txtNopk);
        etNOPK.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing Enter in the nopk field acts like tapping the button, so it looks up or
                // resets depending on the button's text.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

        // The right-hand drawable starts as a search icon. The watcher swaps it for a close icon
        // while the field has text and removes it when the field is empty. The touch listener
        // treats a tap on that area as "clear".
        etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the nopk empties and locks the form, so data loaded for one nopk
                // cannot be saved under another.
                clearTEXT();
                keyTEXT(false);
                if (s.length() > 0)
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The drawable sits in the right padding, so an ACTION_UP whose x is at or
                    // beyond the width minus the total right padding counts as a tap on the close
                    // icon. Returning true consumes that tap; other touches go on to normal
                    // editing.
                    if (event.getX() >= (etNOPK.getWidth() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        btnNOPK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the second nopk. The old photo and checklist are reset first, so a failed
                // or rejected lookup leaves nothing from the previous second nopk. A value of 9 or
                // more characters starts CheckData2.
                sNOPK2 = etNOPK2.getText().toString();
                ivEKSKONS.setImageResource(0);
                iCEKLIST = 0;
                cbCEK.setChecked(false);
                cbCEK.setEnabled(false);
                if (sNOPK2.length() < 1) {
                    Toast.makeText(PencairanUpdateActivity.this, "nopk harus diisi", Toast.LENGTH_SHORT).show();
                } else if (sNOPK2.length() >= 1 && sNOPK2.length() < 9) {
                    Toast.makeText(PencairanUpdateActivity.this, "nopk harus 9 digit", Toast.LENGTH_SHORT).show();
                } else {
                    dismissKeyboard(PencairanUpdateActivity.this);
                    CheckData2 cd = new CheckData2();
                    cd.execute("");
                }
            }
        });

        btnPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when the loaded row had a PDF. ViewPdfActivity receives the base name
                // (branch code + nopk + "TTP") without an extension; getDATA wrote the file as
                // that name plus ".pdf" in strSDCardPathName.
                if (impdf!=null) {
                    String nmfile = ckodecbg + nopk + "TTP" ;
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewPdfActivity.class);
                    intent.putExtra("flpdf", nmfile);
                    intent.putExtra("sar", "");
                    startActivity(intent);
                }
            }
        });

        rgMYT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // sMYT follows the checked button: oMTidak gives "T" and oMYa gives "Y". loadDATA
                // checks one of them, which also runs this listener.
                switch (checkedId) {
                    case R.id.oMTidak:
                        sMYT = "T";
                        break;
                    case R.id.oMYa:
                        sMYT = "Y";
                        break;
                }
            }
        });

        rgFOTO.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the four photo-type buttons to the codes "1" to "4". loadDATA maps the
                // stored code back to a button, and checkDATA requires a choice only when ivLAIN
                // holds an image.
                switch (checkedId) {
                    case R.id.oFTREKLISTRIK:
                        sFOTO = "1";
                        break;
                    case R.id.oFTREKAIR:
                        sFOTO = "2";
                        break;
                    case R.id.oFTREKTELP:
                        sFOTO = "3";
                        break;
                    case R.id.oFTPBB:
                        sFOTO = "4";
                        break;
                }
            }
        });

        etSORDER = findViewById(R.id.etsorder);
        etSORDER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On API 21 and later the soft keyboard is suppressed, so a touch only opens
                    // the popup; older versions make the text selectable instead. The listener
                    // returns true for every touch, so this field changes only through the popup.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSORDER.setShowSoftInputOnFocus(false);
                    } else {
                        etSORDER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    // popupSearchDialogView and lViewCarikode are shared fields that ListSORDER
                    // reads. They are taken from the new popup before ListSORDER fills it.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // The popup opens with the full list. The search view then calls ListSORDER
                    // again with the query, and clearing the query brings the full list back.
                    ListSORDER("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListSORDER(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListSORDER("");
                            } else {
                                ListSORDER(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // The tenor popup uses popup_search_dialog2, which has no search view here. ListTENOR
        // shows the fixed tenor list built in CheckData.
        etTENOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etTENOR.setShowSoftInputOnFocus(false);
                    } else {
                        etTENOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListTENOR("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        etDEALER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etDEALER.setShowSoftInputOnFocus(false);
                    } else {
                        etDEALER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // Agents depend on the chosen dealer, so the agent field is emptied when the
                    // dealer popup opens. Picking a dealer reloads the agent list through
                    // getKODEAGEN.
                    etAGEN.setText("");
                    ListDEALER("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListDEALER(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListDEALER("");
                            } else {
                                ListDEALER(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etAGEN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAGEN.setShowSoftInputOnFocus(false);
                    } else {
                        etAGEN.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // ListAGEN shows the agents from the last getKODEAGEN call. That call needs
                    // both an order and a dealer; without them the list is empty.
                    ListAGEN("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListAGEN(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListAGEN("");
                            } else {
                                ListAGEN(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etSURVEYOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSURVEYOR.setShowSoftInputOnFocus(false);
                    } else {
                        etSURVEYOR.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // The AO list was loaded in CheckData, filtered by the session values cstatus
                    // and ckodenposko.
                    ListSURVEYOR("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListSURVEYOR(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListSURVEYOR("");
                            } else {
                                ListSURVEYOR(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etJENIS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etJENIS.setShowSoftInputOnFocus(false);
                    } else {
                        etJENIS.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);

                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // JENIS picker. A pick from the full list clears etADM and reloads the ADM
                    // codes, because getKODEADM selects those by JENIS and tenor.
                    ListJENIS("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            ListJENIS(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) {
                                ListJENIS("");
                            } else {
                                ListJENIS(s);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etADM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etADM.setShowSoftInputOnFocus(false);
                    } else {
                        etADM.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PencairanUpdateActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PencairanUpdateActivity.this);
                    // ADM picker, with no search view. ListADM shows the codes for the current
                    // tenor and JENIS.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    ListADM("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        // Reformats the amount as it is typed. The watcher removes itself before setText and adds
        // itself back afterwards; otherwise setText would call afterTextChanged again without end.
        etNILAICAIR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etNILAICAIR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        // Both ',' and '.' are stripped before parsing, so text grouped with
                        // either separator reads back as one number. For example, typing a 0 after
                        // "150,000" gives "150,0000", which parses to 1500000 and is shown as
                        // "1,500,000".
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        // Text that is not a whole number, or that is beyond the range of a long,
                        // throws NumberFormatException. The exception is printed and the field
                        // keeps the raw text.
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etNILAICAIR.setText(formattedString);
                        // Moves the cursor to the end, because replacing the text would otherwise
                        // reset its position.
                        etNILAICAIR.setSelection(etNILAICAIR.getText().length());
                        // to place the cursor at the end of text in EditText
                        if (longval<=1500000) {
                            isubdlr0 = isubdp2;
                        } else {
                            isubdlr0 = iSUBDLR;
                        }
                        isubdlr0=0;
                        // Each parsed change of the amount also rewrites etSUBSIDI with isubdlr0,
                        // which is 0 at this point.
                        etSUBSIDI.setText(intFormat.format(isubdlr0));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etNILAICAIR.addTextChangedListener(this);
            }
        });

        // Runs both when the field gains focus and when it loses it. A lone "0" is cleared so the
        // user can type without deleting it first.
        etNILAICAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etNILAICAIR.getText().toString().equals("0")) {
                    etNILAICAIR.setText("");
                }
            }
        });

        // Same self-removing thousands formatter as etNILAICAIR, without touching the subsidy
        // field.
        etANGSURAN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etANGSURAN.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etANGSURAN.setText(formattedString);
                        etANGSURAN.setSelection(etANGSURAN.getText().length());
                        // to place the cursor at the end of text in EditText
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etANGSURAN.addTextChangedListener(this);
            }
        });

        etANGSURAN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etANGSURAN.getText().toString().equals("0")) {
                    etANGSURAN.setText("");
                }
            }
        });

        // Same formatter as the amount field. The formatted text is mirrored into etOTR2, and
        // emptying OTR1 empties OTR2 too, so the two stay equal while the user types.
        etOTR1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etOTR1.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etOTR1.setText(formattedString);
                        etOTR1.setSelection(etOTR1.getText().length());
                        // to place the cursor at the end of text in EditText

                        etOTR2.setText(etOTR1.getText());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    etOTR2.setText("");
                }
                etOTR1.addTextChangedListener(this);
            }
        });

        // A lone "0" is cleared from both OTR fields, which keeps them in step.
        etOTR1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etOTR1.getText().toString().equals("0")) {
                    etOTR1.setText("");
                    etOTR2.setText("");
                }
            }
        });

        // The STNK date is set only through the date dialog, which fills both the displayed text
        // and cTGLSTNK.
        etTGLSTNK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDateDialog();
            }
        });

        // Same self-removing thousands formatter for the subsidy field.
        etSUBSIDI.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etSUBSIDI.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etSUBSIDI.setText(formattedString);
                        etSUBSIDI.setSelection(etSUBSIDI.getText().length());
                        // to place the cursor at the end of text in EditText
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etSUBSIDI.addTextChangedListener(this);
            }
        });

        etSUBSIDI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (etSUBSIDI.getText().toString().equals("0")) {
                    etSUBSIDI.setText("");
                }
            }
        });

        // Runs when the ESEK field loses focus. A value shorter than 7 characters is replaced by
        // what fncb.getESEK returns for it and the branch, or by "" if that call throws. The
        // result is then checked against DATACS.
        etESEK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                System.out.println("bol : " + b);
                if (!b) {
                    if (etESEK.getText().toString().trim().length()<7) {
                        String noesek ="";
                        try {
                            noesek = fncb.getESEK(etESEK.getText().toString().trim(), ckodecbg);
                        } catch (Exception e){}
                        etESEK.setText(noesek);
                    }
                    String snoesek = etESEK.getText().toString().trim();

                    String ada ="";
                    String snopk ="";
                    Connection ConnCBG = null;
                    try {
                        // The typed number is bound as a parameter. A missing row or an empty
                        // tglprint leaves both ada and snopk "".
                        ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                        PreparedStatement stmt = ConnCBG.prepareStatement("SELECT tglprint, nopk FROM DATACS WHERE noesek = ?");
                        stmt.setString(1, snoesek);
                        ResultSet rs = stmt.executeQuery();
                        if (rs.next()) {
                            ada = dateFormat.format(rs.getDate("tglprint"));
                            snopk = rs.getString("nopk");
                        }
                    } catch (Exception e){
                    } finally {
                        FUNCTION_B.closeQuietly(ConnCBG);
                    }

                    // A printed ESEK number that belongs to another nopk is rejected, and the
                    // field goes back to the value loaded with the record. A number already
                    // printed for this same nopk is accepted.
                    if (!ada.equals("") && !nopk.equals(snopk)) {
                        Toast.makeText(PencairanUpdateActivity.this, "No. Esek sudah pernah dicetak\nTanggal : " +ada, Toast.LENGTH_SHORT).show();
                        etESEK.setText(sNOESEK);
                    }
                }
            }
        });

        // Opens the full-size viewer only when a photo is shown. The file path is built the same
        // way getDATA and onActivityResult name the cached file, so the viewer reads the current
        // copy.
        ivKONSUMEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KONSUMEN";
                if (ivKONSUMEN.getDrawable() != null) {
                        Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                        intent.putExtra("kodecbg", ckodecbg);
                        intent.putExtra("nopk", nopk);
                        intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                        intent.putExtra("activity", "InfoNasabahFragment");
                        intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KONSUMEN.jpg");
                        startActivity(intent);
                }
            }
        });

        ivMESIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "MESIN";
                if (ivMESIN.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "MESIN.jpg");
                    startActivity(intent);
                }
            }
        });

        ivRANGKA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "RANGKA";
                if (ivRANGKA.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "RANGKA.jpg");
                    startActivity(intent);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KTP";
                if (ivKTP.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KTP.jpg");
                    startActivity(intent);
                }
            }
        });

        ivKK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KK";
                if (ivKK.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KK.jpg");
                    startActivity(intent);
                }
            }
        });

        ivSTNK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "STNK";
                if (ivSTNK.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "STNK.jpg");
                    startActivity(intent);
                }
            }
        });

        ivRUMAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "RUMAH";
                if (ivRUMAH.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "RUMAH.jpg");
                    startActivity(intent);
                }
            }
        });

        ivTMPUSAHA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "TMPUSAHA";
                if (ivTMPUSAHA.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TMPUSAHA.jpg");
                    startActivity(intent);
                }
            }
        });

        ivINTERVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "INTERVIEW";
                if (ivINTERVIEW.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "INTERVIEW.jpg");
                    startActivity(intent);
                }
            }
        });

        ivTRANSAKSI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "TRANSAKSI";
                if (ivTRANSAKSI.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "TRANSAKSI.jpg");
                    startActivity(intent);
                }
            }
        });

        // loadFOTOEKS caches the second-nopk photo under the current nopk with the suffix
        // KONSUMEN2; that is the file opened here.
        ivEKSKONS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "KONSUMEN2";
                if (ivEKSKONS.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "KONSUMEN2.jpg");
                    startActivity(intent);
                }
            }
        });

        ivLAIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s =ckodecbg + nopk + "LAIN";
                if (ivLAIN.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdateActivity.this, ViewImageActivity.class);
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", etPENERIMA.getText().toString().trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + nopk + "LAIN.jpg");
                    startActivity(intent);
                }
            }
        });

        // Creates the cache folder before anything is written to it. Failures are ignored, so a
        // later file write is where the problem would show.
        createFolder();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the camera only when some app can handle the capture intent. The image is
                // written straight into a new file in the cache folder.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(PencairanUpdateActivity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        Uri photoURI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoURI = FileProvider.getUriForFile(PencairanUpdateActivity.this,
                                    "rudy.id.applpfimobile.provider",
                                    photoFile);
                        } else {
                            photoURI = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // The result comes back in onActivityResult with REQUEST_TAKE_PHOTO.
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // Keeps iCEKLIST in step with the checkbox. The box is enabled only when a photo exists
        // for the second nopk.
        cbCEK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    iCEKLIST =1;
                } else {
                    iCEKLIST =0;
                }
            }
        });

        cbEFOTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    iEFOTO =1;
                } else {
                    iEFOTO =0;
                }
            }
        });

        // Deletes every .jpg left in the cache folder from earlier sessions. PDF files do not
        // match the filter and are kept.
        hpsFILE(strSDCardPathName);

        btnSIMPAN = findViewById(R.id.btnsimpan);
        btnSIMPAN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Two-step save. While the text is "Verifikasi" (set by clearTEXT), a tap runs
                // CheckVERIFIKASI. After the user confirms, the text becomes "Simpan" and a tap
                // saves, but only when ivKONSUMEN has a drawable.
                if (btnSIMPAN.getText().toString().equals("Verifikasi")) {
                    CheckVERIFIKASI checkver = new CheckVERIFIKASI();
                    checkver.execute("");
                } else {
                    if (ivKONSUMEN.getDrawable() == null) {
                        Toast.makeText(PencairanUpdateActivity.this, "Foto Konsumen masih Kosong..!", Toast.LENGTH_SHORT).show();
                    } else {
                        saveDATA pub = new saveDATA();
                        pub.execute();
                    }
                }
            }
        });

    }


    /**
     * Fills the current popup with source orders. A non-empty query filters the "code -
     * description" strings case-insensitively; an empty one shows the arrays CheckData loaded. A
     * pick writes "code - description" to etSORDER and resets the second nopk, its photo and the
     * checklist. Only code "201" shows the second-nopk row.
     */
    public void ListSORDER(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();
            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode : arrKodeSORDER) {
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        // Entries are split at fixed offsets: the first 3 characters are the code
                        // and the text from index 6 is the description, so "201 - ABC" gives "201"
                        // and "ABC". This needs three-character codes followed by " - ".
                        xkode.add(kode.substring(0, 3));
                        xket.add(kode.substring(6));

                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                // The adapter takes an int[], so the boxed icon ids are copied over one by one.
                int svkodeimg[] = new int[xicon.size()];
                Integer[] temp2 = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) {
                    svkodeimg[i] = temp2[i];
                }

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, svkodeimg);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etSORDER.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                        // In the filtered list, choosing "201" also unticks and disables cbCEK
                        // until a second nopk with a photo is found.
                        if(svkode[i].equals("201")){
                            ivEKSKONS.setImageResource(0);
                            llnopk2.setVisibility(View.VISIBLE);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;

                            cbCEK.setChecked(false);
                            cbCEK.setEnabled(false);
                        }else{
                            ivEKSKONS.setImageResource(0);
                            llnopk2.setVisibility(View.GONE);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;

                        }

                    }
                });
            }
        } else {
            arrkodeCari = new String[arrSORDER.length];
            if (arrSORDER.length > 0) {
                // The full list is set up only when CheckData loaded at least one order.
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrSORDER, arrNamaSORDER, imgSORDER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrSORDER[i] + " - " + arrNamaSORDER[i];
                        String selectedFromList2 = arrNamaSORDER[i];

                        etSORDER.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                        if(arrSORDER[i].equals("201")){
                            llnopk2.setVisibility(View.VISIBLE);
                            ivEKSKONS.setImageResource(0);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;
                            cbCEK.setChecked(false);
                            cbCEK.setEnabled(false);
                        }else{
                            ivEKSKONS.setImageResource(0);
                            llnopk2.setVisibility(View.GONE);
                            etNOPK2.setText("");
                            sNOPK2 = "";
                            iCEKLIST = 0;
                        }

                    }
                });
            }
        }
    }

    /**
     * Only the full list is shown; a non-empty query leaves the list as it is. Picking a tenor
     * clears etADM and reloads the ADM codes, because getKODEADM selects them by tenor and JENIS.
     */
    public void ListTENOR(String searchtext)
    {
        if (searchtext.equals("") || searchtext == null) {
            arrkodeCari = new String[arrTENOR.length];
            if (arrTENOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrTENOR, arrKETTENOR);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrTENOR[i];
                        etTENOR.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                        etADM.setText("");
                        getKODEADM();
                    }
                });
            }
        }
    }

    /**
     * Dealer picker in the ListSORDER pattern. Picking a dealer writes "code - description" and
     * reloads that dealer's agents.
     */
    public void ListDEALER(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {

            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();

            xkode.clear();
            xket.clear();

            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode: arrKODEDEALER){
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        // Dealer codes are 6 characters, so "D00001 - Name" splits at index 6 and
                        // index 9 into "D00001" and "Name".
                        xkode.add(kode.substring(0, 6));
                        xket.add(kode.substring(9));
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etDEALER.setText(selectedFromList);
                        // getKODEAGEN reads etDEALER, so the new text is set before the agent list
                        // is reloaded.
                        getKODEAGEN();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            arrkodeCari = new String[arrDEALER.length];
            if (arrDEALER.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrDEALER, arrKETDEALER);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrDEALER[i] + " - " + arrKETDEALER[i];
                        String selectedFromList2 = arrKETDEALER[i];

                        etDEALER.setText(selectedFromList);
                        getKODEAGEN();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Agents come from getKODEAGEN, which first resets all three arrays to empty; with no order or
     * dealer chosen, the popup stays empty. The null checks cover the case where getKODEAGEN has
     * not run yet. Agent entries split at index 6 and 9, like dealer entries.
     */
    public void ListAGEN(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();

            xkode.clear();
            xket.clear();
            if (searchtext != null || !searchtext.trim().equals("")) {
                if (arrAGEN != null) {
                    for (String kode : arrKODEAGEN) {
                        if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                            xkode.add(kode.substring(0, 6));
                            xket.add(kode.substring(9));
                        }
                    }

                    svkode = xkode.toArray(svkode = new String[xkode.size()]);
                    svket = xket.toArray(svket = new String[xket.size()]);

                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedFromList = svkode[i] + " - " + svket[i];
                            String selectedFromList2 = svket[i];

                            etAGEN.setText(selectedFromList);
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        } else {
            if (arrAGEN != null) {

                arrkodeCari = new String[arrAGEN.length];
                if (arrAGEN.length > 0) {
                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrAGEN, arrKETAGEN);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedFromList = arrAGEN[i] + " - " + arrKETAGEN[i];
                            String selectedFromList2 = arrKETAGEN[i];

                            etAGEN.setText(selectedFromList);
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Surveyor picker in the ListSORDER pattern. Codes are 5 characters, so "01234 - Name" splits
     * into "01234" and, from index 8, "Name". simpanDATA later cuts etSURVEYOR at the same
     * offsets.
     */
    public void ListSURVEYOR(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {

            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();
            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode : arrKODEAO) {
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        xkode.add(kode.substring(0, 5));
                        xket.add(kode.substring(8));

                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                int svkodeimg[] = new int[xicon.size()];
                Integer[] temp2 = xicon.toArray(new Integer[xicon.size()]);
                for (int i = 0; i < xicon.size(); i++) {
                    svkodeimg[i] = temp2[i];
                }

                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, svkodeimg);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etSURVEYOR.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            arrkodeCari = new String[arrAO.length];
            if (arrAO.length > 0) {
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrAO, arrKETAO, imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrAO[i] + " - " + arrKETAO[i];
                        String selectedFromList2 = arrKETAO[i];

                        etSURVEYOR.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * JENIS picker. Filtered entries split at index 6 and 9. A pick from the full list also clears
     * etADM and reloads the ADM codes; a pick from a filtered list keeps them.
     */
    public void ListJENIS(String searchtext)
    {
        if (!searchtext.equals("") && searchtext != null) {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();

            if (searchtext != null || !searchtext.trim().equals("")) {
                for (String kode: arrKODEJENIS){
                    if (kode.toLowerCase().contains(searchtext.toLowerCase())) {
                        xkode.add(kode.substring(0, 6));
                        xket.add(kode.substring(9));
                    }
                }

                svkode = xkode.toArray(svkode = new String[xkode.size()]);
                svket = xket.toArray(svket = new String[xket.size()]);

                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = svkode[i] + " - " + svket[i];
                        String selectedFromList2 = svket[i];

                        etJENIS.setText(selectedFromList);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            arrkodeCari = new String[arrJENIS.length];
            if (arrJENIS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrJENIS, arrKETJENIS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrJENIS[i] + " - " + arrKETJENIS[i];
                        String selectedFromList2 = arrKETJENIS[i];

                        etJENIS.setText(selectedFromList);
                        alertDialogPopUp.dismiss();

                        etADM.setText("");
                        getKODEADM();
                    }
                });
            }
        }
    }

    /**
     * Shows the ADM codes for the current tenor and JENIS; there is no filtering. A pick writes
     * "code - amount" to etADM. simpanDATA later reads the first character as the code and the
     * text from index 4 as the amount, so "A - 150,000" gives "A" and 150000.
     */
    public void ListADM(String searchtext)
    {
        if (searchtext.equals("") || searchtext == null) {
            arrkodeCari = new String[arrADM.length];
            // nothing loaded yet: fetch the ADM codes first
            if (Integer.valueOf(arrADM.length == 0 ? 0 : arrADM.length) == 0)
            {
                getKODEADM();
            }
            if ((Integer.valueOf(arrADM.length > 0 ? arrADM.length : 0)) > 0) {
                if (arrADM.length > 0) {
                    lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrADM, arrKETADM);
                    lViewCarikode.setAdapter(lAdapterCariKode3);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String selectedFromList = arrADM[i] + " - " + arrKETADM[i];

                            etADM.setText(selectedFromList);
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * STATUS picker. A pick writes "code - description" to etSTATUS and takes its first character
     * as sKODESTATUS, so status codes are expected to be one character. For any code other than
     * "1", the related fields are emptied along with sTGLLAHIR.
     */
    public void listSTATUS(String searchtext)
    {
        if (searchtext.equals("") || searchtext == null) {
            arrkodeCari = new String[arrSTATUS.length];
            if (arrSTATUS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSTATUS, arrKETSTATUS);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selectedFromList = arrSTATUS[i] + " - " + arrKETSTATUS[i];

                        etSTATUS.setText(selectedFromList);
                        sKODESTATUS =  etSTATUS.getText().toString().substring(0,1);
                        System.out.println("Kode : " + selectedFromList);
                        System.out.println("Kode : " + sKODESTATUS);

                        // spouse fields are only editable for status code "1"
                        if(sKODESTATUS.equals("1"))
                        {
                            etPASANGAN.setEnabled(true);
                            etKTPPASANGAN.setEnabled(true);
                            etTGLLAHIR.setEnabled(true);

                        }else{
                            etPASANGAN.setText("");
                            etKTPPASANGAN.setText("");
                            etTGLLAHIR.setText("");
                            sTGLLAHIR = "";

                            etPASANGAN.setEnabled(false);
                            etKTPPASANGAN.setEnabled(false);
                            etTGLLAHIR.setEnabled(false);
                        }
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }


    // Identity types are only listed in full; a non-empty query shows nothing new.
    public void listJENISIDEN(String cari) {
        if (cari.equals("") || cari == null) {
            arrkodeCari = new String[arrIDENTITAS.length];
            if (arrIDENTITAS.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrIDENTITAS, arrKETIDENTITAS);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strIDENTITAS = arrIDENTITAS[i];
                        String strKETIDENTITAS = arrKETIDENTITAS[i];
                        String kk = strIDENTITAS + " - " + strKETIDENTITAS;
                        etJENISIDEN.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * STATUSPEND picker backed by the GELAR table. Filtered entries split at index 2 and 5, so "S1
     * - X" gives "S1" and "X". The full list uses arrGELAR and arrKETGELAR directly.
     */
    public void listSTATUSPEND(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                // entries are "code - description"; split them at fixed positions
                for (String str : arrKODEGELAR) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        kode.add(str.substring(0, 2));
                        ket.add(str.substring(5));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etSTATUSPEND.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrGELAR.length];
            if (arrGELAR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrGELAR, arrKETGELAR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrGELAR[i];
                        String strKET = arrKETGELAR[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETGELAR[i];
                        etSTATUSPEND.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * DATI picker backed by the CAMAT table. Filtered entries split at index 4 and 7, so "3201 -
     * X" gives "3201" and "X".
     */
    public void listDATI(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODECAMAT) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        kode.add(str.substring(0, 4));
                        ket.add(str.substring(7));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etDATI.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrCAMAT.length];
            if (arrCAMAT.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrCAMAT, arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrCAMAT[i];
                        String strKET = arrKETCAMAT[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETCAMAT[i];
                        etDATI.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * KERJA picker. Filtered entries split at index 3 and 6, so "123 - X" gives "123" and "X".
     */
    public void listKERJA(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODEKERJA) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        kode.add(str.substring(0, 3));
                        ket.add(str.substring(6));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etKERJA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrKERJA.length];
            if (arrKERJA.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrKERJA, arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrKERJA[i];
                        String strKET = arrKETKERJA[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETKERJA[i];
                        etKERJA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * BIDANGUSAHA picker backed by the SEKTOR table. Filtered entries split at index 6 and 9, the
     * same as dealer codes.
     */
    public void listSEKTOR(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODESEKTOR) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        kode.add(str.substring(0, 6));
                        ket.add(str.substring(9));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etBIDANGUSAHA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrSEKTOR.length];
            if (arrSEKTOR.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrSEKTOR, arrKETSEKTOR);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrSEKTOR[i];
                        String strKET = arrKETSEKTOR[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETSEKTOR[i];
                        etBIDANGUSAHA.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * SUMBERHASIL picker backed by the HASIL table. Codes are one character, so entries split at
     * index 1 and 4 and "2 - X" gives "2" and "X".
     */
    public void listHASIL(String cari) {
        if(!cari.equals("") && cari != null){
            ArrayList<String> kode = new ArrayList<String>();
            ArrayList<String> ket = new ArrayList<String>();

            kode.clear();
            ket.clear();
            if (cari != null || !cari.trim().equals("")) {
                for (String str : arrKODEHASIL) {
                    if (str.toLowerCase().contains(cari.toLowerCase())) {
                        kode.add(str.substring(0, 1));
                        ket.add(str.substring(4));
                    }
                }
                svkode = new String[kode.size()];
                svkode = kode.toArray(svkode);
                svket = new String[ket.size()];
                svket = ket.toArray(svket);
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = svkode[i];
                        String strKET = svket[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = svket[i];
                        etSUMBERHASIL.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else {
            arrkodeCari = new String[arrHASIL.length];
            if (arrHASIL.length > 0) {
                lAdapterCariKode3 = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrHASIL, arrKETHASIL);
                lViewCarikode.setAdapter(lAdapterCariKode3);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String strKODE = arrHASIL[i];
                        String strKET = arrKETHASIL[i];
                        String kk = strKODE + " - " + strKET;
                        String ee = arrKETHASIL[i];
                        etSUMBERHASIL.setText(kk);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Opens on today's date. The chosen date is written twice: dd-MM-yyyy into etTGLSTNK for
     * display, and yyyy-MM-dd into cTGLSTNK, which simpanDATA sends as parameter 22.
     */
    private void showDateDialog() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so month index 2 is formatted as
                // "03". The Calendar keeps the current time of day, but neither format prints it.
                newDate.set(year, monthOfYear, dayOfMonth);
                etTGLSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLSTNK = dateFormat_US.format(newDate.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void showDateDialog2() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etTGLPSTNK.setText(dateFormat.format(newDate.getTime()));
                cTGLPSTNK = dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private void showDateDialog3() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etTGLLAHIR.setText(dateFormat.format(newDate.getTime()));
                sTGLLAHIR = dateFormat_US.format(newDate.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Runs in CheckData.doInBackground. It reads the row for ckodecbg and nopk, copies each column
     * into the s*, i* and im* fields, and writes the images and the PDF into strSDCardPathName. It
     * reports through pesan, isSuccess and isAdadata, and loadDATA later reads these fields to
     * fill the form.
     */
    public void getDATA()  {

        pesan     = "";
        isSuccess = false;
        isAdadata = false;
        sKL        = "";

        // A nopk shorter than 9 characters never reaches the server. isSuccess stays false, so
        // CheckData shows this message followed by the connection-failure toast.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            try {
                String query1;
                System.out.println("#1");

                DBSQLConnection thdb = new DBSQLConnection();
                Connection Conn = thdb.openConnection();

                // openConnection returning null means there is no connection. The message goes
                // back through pesan, and isSuccess stays false.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;

                } else {


                    // Mode 'aa' of mp_PENCAIRAN returns the record. The branch code and nopk are
                    // bound as parameters.
                    query1 = "exec mp_PENCAIRAN ?,'aa',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();

                    // Only the first returned row is read.
                    if (rs1.next()) {
                        String nopkkhs;
                        if (rs1.getString("nopkkhs") == null) {
                            nopkkhs = "";
                        } else {
                            nopkkhs = rs1.getString("nopkkhs");
                        }

                        iBLACKLIST = rs1.getInt("blacklist");
                        iPLADM     = rs1.getInt("pladm");
                        iSUBDLR    = rs1.getInt("subdlr");

                        sPENERIMA  = rs1.getString("penerima");
                        sKTP       = rs1.getString("noktp");
                        sALAMAT    = rs1.getString("alamat");
                        sPENJAMIN  = rs1.getString("penjamin");
                        sKTPPENJAMIN = rs1.getString("noktp2");
                        sPEMOHON   = rs1.getString("pemohon");
                        // Numeric columns are formatted with grouping here, so loadDATA can show
                        // them as they are and the field watchers read them back.
                        sCAIR      = intFormat.format(rs1.getInt("nilaicair"));
                        sANG       = intFormat.format(rs1.getInt("ang"));
                        sORDER     = rs1.getString("sorder");
                        sTENOR     = rs1.getString("tenor");
                        sDEALER    = rs1.getString("kodedealer");
                        // A null kodeagen, nopk2, nopk3, sfoto or jadang makes its trim throw. The
                        // catch at the end then reports "Proses data gagal!" with isSuccess false,
                        // and nothing is shown.
                        sAGEN      = rs1.getString("kodeagen").trim();
                        sAOSURVEY  = rs1.getString("aokode");
                        sJENIS     = rs1.getString("kodejenis");
                        sTYPE      = rs1.getString("type");
                        sMERK      = rs1.getString("merk");
                        sTAHUN     = rs1.getString("tahun");
                        sWARNA     = rs1.getString("warna");
                        sNOPOLISI  = rs1.getString("nopolisi");
                        sNOBPKB    = rs1.getString("nobpkb");
                        sNORANGKA  = rs1.getString("norangka");
                        sNOMESIN   = rs1.getString("nomesin");
                        sSILINDER  = rs1.getString("silinder");
                        sOTR       = intFormat.format(rs1.getInt("otr"));
                        // The same date is kept in two forms: dd-MM-yyyy for display and
                        // yyyy-MM-dd in cTGLSTNK. A date still empty leaves both "".
                        sTGLSTNK   = rs1.getDate("tglstnk") == null ? "" : dateFormat.format(rs1.getDate("tglstnk"));
                        cTGLSTNK   = rs1.getDate("tglstnk") == null ? "" : dateFormat_US.format(rs1.getDate("tglstnk"));
                        sKDADM     = rs1.getString("kodeadm");
                        sSUBSIDI   = intFormat.format(rs1.getInt("subdp"));
                        sNOESEK    = rs1.getString("noesek");
                        sNOESEK    = (sNOESEK == null) ? "" : sNOESEK.trim();
                        iLEGAL     = rs1.getInt("legal");
                        sNOPKKHS   = nopkkhs;
                        sANG1      = rs1.getString("ang1");
                        bPRINT     = false;
                        if (rs1.getInt("bprint") ==  1) { bPRINT = true; }

                        imwajah      = rs1.getBinaryStream("wajah");
                        imrangka     = rs1.getBinaryStream("rangka");
                        immesin      = rs1.getBinaryStream("mesin");
                        imktp        = rs1.getBinaryStream("ktp");
                        imkk         = rs1.getBinaryStream("kk");
                        imstnk       = rs1.getBinaryStream("stnk");
                        imrumah      = rs1.getBinaryStream("rumah");
                        iminterview  = rs1.getBinaryStream("interview");
                        imtransaksi  = rs1.getBinaryStream("transaksi");
                        imlain       = rs1.getBinaryStream("lain");
                        imtmpusaha   = rs1.getBinaryStream("tmpusaha");
                        impdf        = rs1.getBinaryStream("pdf");

                        sNOPK2     = rs1.getString("nopk2").trim();
                        sNOPK3     = rs1.getString("nopk3").trim();
                        sFOTO      = rs1.getString("sfoto").trim();
                        iCEKLIST   = rs1.getInt("ceklist");
                        iEFOTO     = rs1.getInt("efoto");
                        sKL        = rs1.getString("kl");
                        sMYT       = rs1.getString("nokartu");
                        // A null or empty nokartu is treated as "T".
                        sMYT       = (sMYT == null || sMYT.equals("")) ? "T" : sMYT;
                        nRATE      = rs1.getFloat("rate");
                        sJADANG    = rs1.getString("jadang").trim();

                        // For pemohon "" or "2" the guarantor values are dropped. CheckData also
                        // disables the guarantor fields for "2".
                        if (sPEMOHON.equals("") || sPEMOHON.equals("2")) {
                            sPENJAMIN = "";
                            sKTPPENJAMIN = "";
                        }

                        bCEKLIST   = false;
                        if (iCEKLIST == 1)  { bCEKLIST = true; }
                        bEFOTO     = false;
                        if (iEFOTO == 1)    { bEFOTO = true; }

                        // Each image is written as branch code + nopk + suffix in the cache
                        // folder, replacing any earlier copy. loadDATA, the image viewers and
                        // simpanDATA all rely on these exact names.
                        String strNewName = ckodecbg + nopk + "KONSUMEN.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(cTGLSTNK);

                        // All copies share one try block. A failure stops the copies that remain
                        // and is only printed, so the lookup itself still succeeds.
                        try {
                            if (imwajah != null) {
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imwajah, fo);
                                fo.close();
                            }
                            if (immesin != null) {
                                strNewName = ckodecbg + nopk + "MESIN.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(immesin, fo);
                                fo.close();
                            }
                            if (imrangka != null) {
                                strNewName = ckodecbg + nopk + "RANGKA.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imrangka, fo);
                                fo.close();
                            }
                            if (imktp != null) {
                                strNewName = ckodecbg + nopk + "KTP.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imktp, fo);
                                fo.close();
                            }
                            if (imkk != null) {
                                strNewName = ckodecbg + nopk + "KK.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imkk, fo);
                                fo.close();
                            }
                            if (imstnk != null) {
                                strNewName = ckodecbg + nopk + "STNK.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imstnk, fo);
                                fo.close();
                            }
                            if (imlain != null) {
                                strNewName = ckodecbg + nopk + "LAIN.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imlain, fo);
                                fo.close();
                            }
                            if (imrumah != null) {
                                strNewName = ckodecbg + nopk + "RUMAH.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imrumah, fo);
                                fo.close();
                            }
                            if (imtmpusaha != null) {
                                strNewName = ckodecbg + nopk + "TMPUSAHA.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imtmpusaha, fo);
                                fo.close();
                            }
                            if (iminterview != null) {
                                strNewName = ckodecbg + nopk + "INTERVIEW.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(iminterview, fo);
                                fo.close();
                            }
                            if (imtransaksi != null) {
                                strNewName = ckodecbg + nopk + "TRANSAKSI.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imtransaksi, fo);
                                fo.close();
                            }
                            // The PDF is cached as the same prefix + TTP.pdf; hpsFILE only deletes
                            // .jpg files, so it stays.
                            if (impdf != null) {
                                strNewName = ckodecbg + nopk + "TTP.pdf";
                                NewPath = strSDCardPathName + strNewName;
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(impdf, fo);
                                fo.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
        }

                        System.out.println("#2");
                        System.out.println("Legal : " + iLEGAL);
                        if (rs1.getInt("legal") == 1) {
                            isAdadata = false;
                        } else if (!nopkkhs.equals("")) {
                            isAdadata = false;
                        } else {
                            isAdadata = true;
                        }
                        isAdadata = true;

                        // kl "1" blocks editing: the message is shown, and isAdadata false makes
                        // CheckData clear and lock the form.
                        if(sKL.equals("1")){
                            pesan = "Data bulan lalu tidak didapat diubah.";
                            isAdadata = false;
                        }
                    } else {
                        // With no row, the message is shown and isSuccess is still set true below,
                        // so CheckData clears the form without the connection-failure toast.
                        pesan = "Nopk tidak ditemukan di Data Pencairan";
                        isAdadata = false;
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
                // Any exception ends here, including a null trim and a failed query.
                pesan     = "Proses data gagal!";
                isSuccess = false;
            }
        }
    }

    /**
     * Quotes a value for a WHERE clause built by concatenation and doubles single quotes, so a'b
     * becomes 'a''b'. A null becomes 'null' through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Fills the form from the s* fields loaded earlier. Every String and Boolean field read here
     * must be non-null: the first exception skips the later views, the photo loads, getKODEAGEN
     * and getKODEADM, shows "Proses data gagal!" and is thrown on to the caller.
     */
    public void loadDATA() {
        try {
            // Any value other than "T" checks the Y button. Checking a button also runs the rgMYT
            // listener.
            if (sMYT.equals("T")) {
                rbMT.setChecked(true);
            } else {
                rbMY.setChecked(true);
            }
            // A code outside "1" to "4", including "", leaves no photo-type button checked.
            switch (sFOTO) {
                case "1":
                    rbFTREKLISTRIK.setChecked(true);
                    break;
                case "2":
                    rbFTREKAIR.setChecked(true);
                    break;
                case "3":
                    rbFTREKTELP.setChecked(true);
                    break;
                case "4":
                    rbFTPBB.setChecked(true);
                    break;
            }
            etPENERIMA.setText(sPENERIMA.trim());
            etKTP.setText(sKTP.trim());
            etALAMAT.setText(sALAMAT.trim());
            etPENJAMIN.setText(sPENJAMIN.trim());
            etKTPPENJAMIN.setText(sKTPPENJAMIN.trim());
            etNILAICAIR.setText(sCAIR.trim());
            etANGSURAN.setText(sANG.trim());

            // Descriptions are fetched per code with fnc.getFIELDSTRCAB, which takes the table,
            // the condition, the column and the branch code; the codes are quoted through
            // sqlLiteral. A null description passed to trim ends loadDATA as its Javadoc
            // describes.
            String sKETORDER = fnc.getFIELDSTRCAB("TBLORDER", "kdorder = " + sqlLiteral(sORDER), "keterangan",
                    ckodecbg);
            etSORDER.setText(sORDER + " - " + sKETORDER.trim());
            // The tenor is shown as, for example, "12 Bulan". getKODEADM and simpanDATA later read
            // its first two characters, which matches the two-digit entries of the tenor list in
            // CheckData.
            etTENOR.setText(sTENOR + " Bulan");

            String sKETDEALER = fnc.getFIELDSTRCAB("TBLSUPPLIER", "kdsupplier = " + sqlLiteral(sDEALER),
                    "keterangan", ckodecbg);
            etDEALER.setText(sDEALER.trim() + " - " + sKETDEALER.trim());

            String sKETAGEN = fnc.getFIELDSTRCAB("TBLAGEN", "kdsupplier = " + sqlLiteral(sDEALER) + " AND kdagen = "
                    + sqlLiteral(sAGEN), "keterangan", ckodecbg);

            // An empty agent code leaves etAGEN blank, and checkDATA then reports it as missing.
            if (sAGEN.trim().equals("")) {
                etAGEN.setText("");
            } else {
                etAGEN.setText(sAGEN.trim() + " - " + sKETAGEN.trim());
            }

            String sKETAO = fnc.getFIELDSTRCAB("TBLAO", "kdao = " + sqlLiteral(sAOSURVEY), "keterangan", ckodecbg);
            etSURVEYOR.setText(sAOSURVEY + " - " + sKETAO);

            String sKETJENIS = fnc.getFIELDSTRCAB("TBLJENIS", "kdjenis = " + sqlLiteral(sJENIS), "keterangan",
                    ckodecbg);
            etJENIS.setText(sJENIS + " - " + sKETJENIS);
            etTYPE.setText(sTYPE.trim());

            etMERK.setText(sMERK.trim());
            etTAHUN.setText(sTAHUN.trim());
            etWARNA.setText(sWARNA.trim());
            etBPKB.setText(sNOBPKB.trim());
            etPOLISI.setText(sNOPOLISI.trim());
            etBPKB.setText(sNOBPKB.trim());
            etRANGKA.setText(sNORANGKA.trim());
            etMESIN.setText(sNOMESIN.trim());
            etSILINDER.setText(sSILINDER.trim());
            etESEK.setText(sNOESEK.trim());
            etOTR1.setText(sOTR.trim());
            etOTR2.setText(sOTR.trim());
            etTGLSTNK.setText(sTGLSTNK);

            // The ADM amount is a numeric lookup on TBLADM by JENIS, tenor and code, formatted
            // with grouping. etADM then reads "code - amount", the same as a pick from ListADM.
            String sKETADM = intFormat.format(fnc.getFIELDNUM("TBLADM", "kdjenis = " + sqlLiteral(sJENIS)
                    + " AND lamaang = " + sqlLiteral(sTENOR) + " AND kdadm = " + sqlLiteral(sKDADM), "badm",
                    ckodecbg));
            System.out.println(sKETADM);
            etADM.setText(sKDADM + " - " + sKETADM);
            etSUBSIDI.setText(sSUBSIDI.trim());
            etANGKE.setText(sANG1);
            // these user levels may not edit the disbursement amount
            if (clevel.equals("3") || clevel.equals("2") || clevel.equals("4")) {
                etNILAICAIR.setEnabled(false);
            }

            // clearTEXT disables btnPDF; it is enabled here only when the row had a PDF.
            if (impdf != null) {
                btnPDF.setEnabled(true);
            }

            // Each image is shown from its cached file, not from the stream, because getDATA has
            // already copied the stream into that file.
            Uri imgPhoto;
            File photo;
            if (imwajah != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                // The signature changes on every call, so Glide never matches an earlier cache
                // entry and always decodes the current file. File names repeat for the same nopk,
                // so an older cached image would otherwise be shown.
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKONSUMEN);
                ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (immesin != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "MESIN" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivMESIN);
                ivMESIN.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imrangka != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "RANGKA" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRANGKA);
                ivRANGKA.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imktp != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "KTP" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imkk != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "KK" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKK);
                ivKK.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imstnk != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "STNK" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSTNK);
                ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imlain != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "LAIN" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLAIN);
                ivLAIN.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imrumah != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "RUMAH" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRUMAH);
                ivRUMAH.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imtmpusaha != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "TMPUSAHA" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTMPUSAHA);
                ivTMPUSAHA.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (iminterview != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "INTERVIEW" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivINTERVIEW);
                ivINTERVIEW.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imtransaksi != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "TRANSAKSI" + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTRANSAKSI);
                ivTRANSAKSI.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // For order "201" the second-nopk row is shown. nopk3 is used when nopk2 is empty, and
            // the second photo is loaded in the background only when a second nopk exists.
            if (sORDER.equals("201")) {
                llnopk2.setVisibility(View.VISIBLE);
                etNOPK2.setText(sNOPK2);
                if (sNOPK2.equals("") && !sNOPK3.equals("")) {
                    etNOPK2.setText(sNOPK3);
                    sNOPK2 = sNOPK3;
                }
                cbCEK.setChecked(bCEKLIST);
                if (sNOPK2.equals("")) {
                    System.out.println("nopk2 : ");
                    cbCEK.setChecked(false);
                    cbCEK.setEnabled(false);
                } else {
                    loadFOTOEKS loadFOTO = new loadFOTOEKS();
                    loadFOTO.execute();
                }
            }
            cbEFOTO.setChecked(bEFOTO);
            // Refreshes the agent and ADM lists for the loaded order, dealer, tenor and JENIS, so
            // the pickers match the form.
            getKODEAGEN();
            getKODEADM();
        } catch (Exception e) {
            // A half-filled form must not be opened for editing: the failure is shown and thrown
            // on, so CheckData stops before it unlocks the form.
            Toast.makeText(PencairanUpdateActivity.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
    }

    public void loadFOTOEKSz() {
        try {
            DBSQLConnection Koneksi = new DBSQLConnection();
            Connection Conn = Koneksi.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
            } else {
                String query1 = "exec mp_PENCAIRAN ?,'b',?";
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, sNOPK2);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    imekskons = rs.getBinaryStream("wajaheks");

                    // untuk menyimpan gambar
                    String strNewName = ckodecbg + nopk + "KONSUMEN2" + ".jpg";// the content that will be saved in
                    // SD card
                    String NewPath = strSDCardPathName + strNewName;
                    int size;
                    try {
                        if (imekskons != null) {

                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imekskons, fo);
                            fo.close();
                        }
                        Uri imgPhoto;
                        if (imekskons != null) {
                            File photo = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN2" + ".jpg");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhoto = FileProvider.getUriForFile(PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                            } else {
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(PencairanUpdateActivity.this).load(imgPhoto).placeholder(R.color.bg_layout)
                                    .fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivEKSKONS);
                            ivEKSKONS.setScaleType(ImageView.ScaleType.FIT_XY);
                            cbCEK.setEnabled(true);
                            bEKS = true;
                        } else {
                            iCEKLIST = 0;
                            cbCEK.setChecked(false);
                            cbCEK.setEnabled(false);
                            ivEKSKONS.setImageResource(0);
                            bEKS = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
        }
    }

    /**
     * Searches the view tree depth-first for the first Toolbar. Returns null when none is found or
     * when anything throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));

                    if (actionBar != null) {
                        return actionBar;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }


    public void loadSURVEY() {
        String sKODEORDER = "";
        String sKETORDER = "";
        String sKODEAO = "";
        String sKETAO = "";
        String sSTS = "";
        String sKETSTS = "";
        String sJNSIDEN = "";
        String sKETJNSIDEN = "";
        String sKODECAMAT= "";
        String sKETCAMAT= "";
        String sKERJA= "";
        String sKETKERJA = "";

        try{
            ResultSet rs;
            Connection Conn = new DBSQLConnection().openConnection();

            if(Conn == null){
                pesan = "Check Your Internet Access!";
            }else{

//-- 00.SURVEY
                String query1 = "exec mp_PENCAIRAN ?,'9',?,'','','','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, nopk);
                stmt.setString(3, sNOKTP);
                rs = stmt.executeQuery();

                if(rs.next()) { //-- set value
                    etPENERIMA.setText(rs.getString("nama"));
                    Integer iNILAICAIR = rs.getInt("nilaicair");
                    Integer iANG = rs.getInt("ang");
                    sKODEORDER = rs.getString("kdorder");
                    sKETORDER = fnc.getFIELDSTRCAB("TBLORDER","kdorder = '"+ escapeLiteral(sKODEORDER) +"'","keterangan",ckodecbg);
                    etNILAICAIR.setText(intFormat.format(iNILAICAIR));
                    etANGSURAN.setText(intFormat.format(iANG));
                    etSORDER.setText(sKODEORDER +" - "+  sKETORDER);
                    etTENOR.setText(rs.getString("tenor") +" Bulan");
                    etMERK.setText(rs.getString("jnskendaraan"));
                    etTAHUN.setText(rs.getString("tahun"));
                    sKODEAO = "0" + rs.getString("kodeao").substring(1,4);
                    sKETAO = fnc.getFIELDSTRCAB("TBLAO","kdao = '"+ escapeLiteral(sKODEAO) +"'","keterangan",ckodecbg);
                    sKETAO = (sKETAO == null) ? "" : sKETAO;
                    if (!sKETAO.equals("")) {
                        etSURVEYOR.setText(sKODEAO +" - "+  sKETAO);
                    }
                    etTGLSTNK.setText(dateFormat.format(rs.getDate("tglpstnk")));

                    sSTS = rs.getString("statuskawin");
                    sKETSTS = fnc.getFIELDSTR2("TBLSTATUSPERKAWINAN","kode = '"+ escapeLiteral(sSTS) +"'","keterangan","");
                    etSTATUS.setText(sSTS +" - "+  sKETSTS);

                    sJNSIDEN = "1";
                    sKETJNSIDEN = fnc.getFIELDSTR2("TBLIDENTITAS","kode = '"+ escapeLiteral(sJNSIDEN) +"'","keterangan","");
                    etJENISIDEN.setText(sJNSIDEN +" - "+  sKETJNSIDEN);

                    sKODECAMAT = rs.getString("kodecamat");
                    sKETCAMAT = fnc.getFIELDSTR2("TBLDATI","kabupaten = '"+ escapeLiteral(sKODECAMAT) +"'","nama","");
                    etDATI.setText(sKODECAMAT +" - "+  sKETCAMAT);

                    sKERJA = rs.getString("kodekerja");
                    sKETKERJA = fnc.getFIELDSTR2("TBLPEKERJAAN","kode = '"+ escapeLiteral(sKERJA) +"'","keterangan","");
                    etKERJA.setText(sKERJA +" - "+  sKETKERJA);
                    iKODESQL = rs.getInt("kode");
                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
        }

    }


    /**
     * Loads the agents for the current order and dealer through mode '37' of mp_INFOTBL. The keys
     * are the first 3 characters of etSORDER and the first 6 of etDEALER, so "201 - X" and "D00001
     * - Y" give "201" and "D00001".
     */
    public void getKODEAGEN() {
        String sORDER = etSORDER.getText().toString().trim();
        String sDEALER = etDEALER.getText().toString().trim();
        sORDER = (sORDER != null && !sORDER.equals("")) ? sORDER.substring(0,3) : "";
        sDEALER = (sDEALER != null && !sDEALER.equals("")) ? sDEALER.substring(0,6) : "";
        System.out.println("----sorder----" + sORDER);
        System.out.println("----dealer----" + sDEALER);

        ArrayList<String> xarrAGEN = new ArrayList<String>();
        ArrayList<String> xarrKETAGEN = new ArrayList<String>();
        ArrayList<String> xarrKODEAGEN = new ArrayList<String>();
        // All three arrays are reset to empty first. If either key is missing, the connection
        // fails or no row matches, ListAGEN shows an empty list rather than an earlier dealer's
        // agents.
        arrAGEN = xarrAGEN.toArray(new String[xarrAGEN.size()]);
        arrKETAGEN = xarrKETAGEN.toArray(new String[xarrKETAGEN.size()]);
        arrKODEAGEN = xarrKODEAGEN.toArray(new String[xarrKODEAGEN.size()]);
        if (!sORDER.equals("") && !sDEALER.equals("")) {
            try {
                ResultSet rs2;
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn == null) {
                    Toast.makeText(PencairanUpdateActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {

                    String query = "exec mp_INFOTBL ?,'37',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sDEALER);
                    stmt2.setString(3, sORDER);
                    rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {
                        xarrAGEN.add(rs2.getString("kode"));
                        xarrKETAGEN.add(rs2.getString("keterangan"));
                        xarrKODEAGEN.add(rs2.getString("kode") + " - " + rs2.getString("keterangan"));
                        cc++;
                    }
                    if (cc > 0) {
                        arrAGEN = xarrAGEN.toArray(new String[xarrAGEN.size()]);
                        arrKETAGEN = xarrKETAGEN.toArray(new String[xarrKETAGEN.size()]);
                        arrKODEAGEN = xarrKODEAGEN.toArray(new String[xarrKODEAGEN.size()]);
                    }
                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the ADM codes and amounts for the current tenor and JENIS through mode '5' of
     * mp_PENCAIRAN. The tenor key is the first two characters ("12 Bulan" gives "12") and the
     * JENIS key is the first character.
     */
    public void getKODEADM() {
        String sTENOR = etTENOR.getText().toString().trim();
        String sJENIS = etJENIS.getText().toString().trim();
        sTENOR = (sTENOR != null && !sTENOR.equals("")) ? sTENOR.substring(0,2) : "";
        sJENIS = (sJENIS != null && !sJENIS.equals("")) ? sJENIS.substring(0,1) : "";
        if (!sTENOR.equals("") && !sJENIS.equals("")) {
            try {
                ResultSet rs2;
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn == null) {
                    Toast.makeText(PencairanUpdateActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {

                    ArrayList<String> xarrADM = new ArrayList<String>();
                    ArrayList<String> xarrKETADM = new ArrayList<String>();
                    ArrayList<String> xarrKODEADM = new ArrayList<String>();

                    String query = "exec mp_PENCAIRAN ?,'5','',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sJENIS);
                    stmt2.setString(3, sTENOR);
                    rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {
                        xarrADM.add(rs2.getString("kdadm"));
                        xarrKETADM.add(intFormat.format(rs2.getInt("badm")));
                        xarrKODEADM.add(rs2.getString("kdadm") + " - " + intFormat.format(rs2.getInt("badm")));
                        cc++;
                    }
                    // Unlike getKODEAGEN, the arrays are replaced only when rows come back. A
                    // missing key, a failed connection or an empty result keeps the previous
                    // codes.
                    if (cc > 0) {
                        arrADM = xarrADM.toArray(new String[xarrADM.size()]);
                        arrKETADM = xarrKETADM.toArray(new String[xarrKETADM.size()]);
                        arrKODEADM = xarrKODEADM.toArray(new String[xarrKODEADM.size()]);
                    }

                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs in CheckVERIFIKASI.doInBackground and leaves its verdict in pesan: "" lets the user
     * confirm, and anything else is shown. A message from the second group of field checks
     * replaces one from the first group. The string, BPKB and photo checks run only while pesan is
     * still empty, and the last step reformats OTR and subsidy through setTEXT.
     */
    public void checkDATA() {
        if (etANGKE.getText().toString().trim().equals("")) {
            // An empty installment-number field is set to "0". setTEXT posts the write to the UI
            // thread, as checkDATA runs on a worker thread; no check below reads this field.
            setTEXT(etANGKE, "0");
        }
        if (sMYT.equals("")) {
            pesan = "Jenis Kredit Musiman boleh Kosong..!";
        }else if (etPENERIMA.getText().toString().trim().equals("")) {
            pesan = "Penerima/Pemohon tidak boleh Kosong..!";
        }else if (etKTP.getText().toString().trim().equals("")) {
            pesan = "No. KTP Pemohon tidak boleh Kosong..!";
        }else if (etKTP.getText().toString().trim().length() < 16) {
            pesan = "No. KTP Pemohon harus 16 digit...!";
        }else if (etALAMAT.getText().toString().trim().equals("")) {
            pesan = "Alamat Pemohon tidak boleh Kosong..!";
        } else if (sPEMOHON.trim().equals("1") && etPENJAMIN.getText().toString().trim().equals("")) {
            pesan = "Penjamin tidak boleh Kosong..!";
        } else if (sPEMOHON.trim().equals("1") && etKTPPENJAMIN.getText().toString().trim().equals("")) {
            pesan = "No. KTP Penjamin tidak boleh Kosong..!";
        } else if (sPEMOHON.trim().equals("1") && etKTPPENJAMIN.getText().toString().trim().length() < 16) {
            pesan = "No. KTP Penjamin harus 16 digit..!";
        }

        if (etNILAICAIR.getText().toString().trim().equals("")) {
            pesan = "Nilai Pencairan tidak boleh kosong..!";
        } else if (etANGSURAN.getText().toString().trim().equals("")) {
            pesan = "Angsuran tidak boleh Kosong..!";
        } else if (etSORDER.getText().toString().trim().equals("")) {
            pesan = "Sumber Order tidak boleh Kosong..!";
        } else if (etTENOR.getText().toString().trim().equals("")) {
            pesan = "Tenor tidak boleh Kosong..!";
        } else if (etDEALER.getText().toString().trim().equals("")) {
            pesan = "Dealer tidak boleh Kosong..!";
        } else if (etAGEN.getText().toString().trim().equals("")) {
            pesan = "Agen tidak boleh Kosong..!";
        } else if (etSURVEYOR.getText().toString().trim().equals("")) {
            pesan = "Ao Survey tidak boleh Kosong..!";
        } else if (etJENIS.getText().toString().trim().equals("")) {
            pesan = "Jenis Kendaraan tidak boleh Kosong..!";
        } else if (etTYPE.getText().toString().trim().equals("")) {
            pesan = "Type Kendaraan tidak boleh Kosong..!";
        } else if (etMERK.getText().toString().trim().equals("")) {
            pesan = "Merk Kendaraan tidak boleh Kosong..!";
        } else if (etTAHUN.getText().toString().trim().equals("") || etTAHUN.getText().toString().trim().length() < 4) {
            pesan = "Tahun Kendaraan tidak boleh Kosong/Harus 4 digit..!";
        } else if (etWARNA.getText().toString().trim().equals("")) {
            pesan = "Warna Kendaraan tidak boleh Kosong..!";
        } else if (etPOLISI.getText().toString().trim().equals("")) {
            pesan = "No. Polisi tidak boleh Kosong..!";
        } else if (etBPKB.getText().toString().trim().equals("")) {
            pesan = "No. Bpkb tidak boleh Kosong..!";
        } else if (etRANGKA.getText().toString().trim().equals("") || etMESIN.getText().toString().trim().equals("")) {
            pesan = "No Rangka/Mesin tidak boleh Kosong..!";
        } else if (etSILINDER.getText().toString().trim().equals("")) {
            pesan = "Silinder tidak boleh Kosong..!";
        } else if (etOTR1.getText().toString().trim().equals("")) {
            pesan = "Nilai OTR tidak boleh Kosong..!";
        } else if (etTGLSTNK.getText().toString().trim().equals("")) {
            pesan = "Tanggal STNK tidak boleh Kosong..!";
        } else if (etADM.getText().toString().trim().equals("")) {
            pesan = "Kode ADM tidak boleh Kosong..!";
        } else {
            Log.i(TAG,"SKIP 1");
        }

        //-- CEK STRING
        if (pesan.equals("")){
            try{
                // fnc.cekSTR returns the characters it rejects for the given mode: 0 for the name,
                // 2 for the plate and BPKB numbers. A non-empty result becomes the message; an
                // exception is only logged, so that check passes.
                String cek = fnc.cekSTR(etPENERIMA.getText().toString(),0,ckodecbg);
                if (!cek.equals("")){
                    pesan = "Penulisan Nama Penerima tidak boleh ada Char : " + cek;
                }
            }catch (Exception e){
                Log.i(TAG,"1");
            }
        }

        if (pesan.equals("")){
            try{
                String cek = fnc.cekSTR(etPOLISI.getText().toString(),2,ckodecbg);
                if (!cek.equals("")){
                    pesan = "Penulisan No. Polisi tidak boleh ada Char : " + cek;
                }
            }catch (Exception e){
                Log.i(TAG,"2");
            }
        }

        if (pesan.equals("")){
            try{
                String cek = fnc.cekSTR(etBPKB.getText().toString(),2,ckodecbg);
                if (!cek.equals("")){
                    pesan = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                }
            }catch (Exception e){
                Log.i(TAG,"3");
            }
        }

        //-- CEK BPKB
        if (pesan.equals("")){
            // cekBPKB returns "*" on a connection problem, "" when the BPKB number is unknown, and
            // otherwise a branch code. A branch code counts as an error only when iBLACKLIST is 1.
            String cekb = cekBPKB();
            System.out.println(cekb);
            if (!cekb.equals("")){
                if (cekb.equals("*")){
                    pesan = "Internet error...!";
                }else{
                    if (iBLACKLIST == 1){
                        pesan = "No. Bpkb pernah di jual TB di cab : " + cekb;
                    }
                }
            }
        }
        if (pesan.equals("")){
            //-- CEK FOTO LAIN - PBB
            if (ivLAIN.getDrawable() != null){
                // When ivLAIN shows an image, a photo type must be chosen.
                if (sFOTO.equals("")){
                    pesan = "Yang difoto Rek Listrik/Air/Telp/Pbb harus dipilih";
                }
            }
        }
        Log.i(TAG,"SKIP 2");

        if (pesan.equals("")){
            // Reaching this point means every check passed. Separators are stripped before
            // parsing, so "1,500,000" becomes 1500000. A NumberFormatException leaves checkDATA
            // and reaches CheckVERIFIKASI.
            String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
            Long lnilaicair = Long.parseLong(nilaicair);

            Log.i(TAG,"SKIP 2.1");
            // Parsing the first two tenor characters checks that they are numeric; a failure
            // throws out of checkDATA.
            Integer.parseInt(etTENOR.getText().toString().substring(0,2));
            String sorder = etSORDER.getText().toString().substring(0,3);

            String otr = etOTR1.getText().toString().replaceAll("[,.]", "");
            String otr2 = etOTR2.getText().toString().replaceAll("[,.]", "");

            Log.i(TAG,"SKIP 2.2");
            Long lotr = Long.parseLong(otr);
            Long lotr2 = Long.parseLong(otr2);

            Log.i(TAG,"SKIP 2.2.1");
            Log.i(TAG,sorder);

            // For order "201" both OTR values are set to the OTR1 amount.
            if (sorder.equals("201")){
                //Presentase diskon OTR = 0%

                lotr = lotr + 0L;
                lotr2 = lotr;
            }


            Log.i(TAG,"SKIP 2.2.2");
            Log.i(TAG,intFormat.format(lotr));
            Log.i(TAG,intFormat.format(lotr2));
            // The values are written back, reformatted, through setTEXT, because this code runs
            // off the UI thread.
            setTEXT(etOTR1,intFormat.format(lotr));
            setTEXT(etOTR2,intFormat.format(lotr2));

            Log.i(TAG,"SKIP 2.3");

            //-- CEK SUBSIDI DEALER
            isubdlr0 = iSUBDLR;
            if (lnilaicair <= 1500000L){
                isubdlr0 = isubdp2;
            }
            isubdlr0 = 0;
            setTEXT(etSUBSIDI,intFormat.format(0));
            Log.i(TAG,"SKIP 2.4");
        }
        Log.i(TAG,"SKIP 3");
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal built by
     * concatenation, e.g. a'b becomes a''b. String.valueOf(Object) is called, so null
     * becomes the text "null" rather than throwing.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Posts the change to the UI thread and returns at once. The view therefore shows the new text
     * only after the background work has moved on.
     */
    private void setTEXT(final TextView text, final String value){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(value);
            }
        });
    }


    /**
     * Returns the form to its empty, unloaded state. Every field and image is emptied and the
     * per-record flags are reset. Fields that CheckData or keyTEXT may have locked are enabled
     * again, and the save button goes back to "Verifikasi" so the next save starts with
     * verification. This runs on every edit of the nopk field.
     */
    public void clearTEXT(){
        etPENERIMA.setText("");
        etKTP.setText("");etALAMAT.setText("");
        etPENJAMIN.setText(""); etKTPPENJAMIN.setText(""); etNILAICAIR.setText(""); etANGSURAN.setText("");
        etSORDER.setText(""); etDEALER.setText(""); etTENOR.setText("");
        etAGEN.setText(""); etSURVEYOR.setText(""); etJENIS.setText("");etTYPE.setText("");etMERK.setText("");
        etTAHUN.setText("");etWARNA.setText(""); etPOLISI.setText("");etBPKB.setText("");etRANGKA.setText("");etMESIN.setText("");
        etSILINDER.setText(""); etESEK.setText("");etOTR1.setText("");etOTR2.setText("");
        // etANGKE starts at "0", not empty.
        etTGLSTNK.setText(""); etADM.setText("");etSUBSIDI.setText("");etANGKE.setText("0");
        etANGKE.setEnabled(true);
        etNOPK2.setText("");
        // sNOPK2 must be "" here, because keyTEXT calls equals on it.
        sNOPK2 = "";iCEKLIST = 0;
        iEFOTO = 0; bPRINT = false; etNILAICAIR.setEnabled(true);
        etPOLISI.setEnabled(true);etBPKB.setEnabled(true);etTGLSTNK.setEnabled(true);
        sPENJAMIN = "";
        sKTPPENJAMIN="";
        sPEMOHON = ""; etPENJAMIN.setEnabled(true); etKTPPENJAMIN.setEnabled(true);
        ivKONSUMEN.setImageResource(0);
        ivRANGKA.setImageResource(0);
        ivMESIN.setImageResource(0);
        ivKTP.setImageResource(0);
        ivKK.setImageResource(0);
        ivSTNK.setImageResource(0);
        ivRUMAH.setImageResource(0);
        ivINTERVIEW.setImageResource(0);
        ivTRANSAKSI.setImageResource(0);
        ivEKSKONS.setImageResource(0);
        ivLAIN.setImageResource(0);
        ivTMPUSAHA.setImageResource(0);

        isubdlr0 = 0; iBUNGA = 0; cTGLSTNK = "";cTGLPSTNK = ""; sTGLLAHIR = ""; sKODESTATUS = ""; iKODESQL = 0;

        cbCEK.setChecked(false);
        cbCEK.setEnabled(false);
        cbEFOTO.setChecked(false);
        // clearCheck fires the radio listeners with no matching id, so sMYT and sFOTO are set
        // explicitly afterwards.
        rgMYT.clearCheck(); sMYT = "";
        rgFOTO.clearCheck(); sFOTO = "";
        rbFTREKLISTRIK.setEnabled(true);rbFTREKAIR.setEnabled(true);rbFTREKTELP.setEnabled(true);rbFTPBB.setEnabled(true);
        llnopk2.setVisibility(View.GONE);
        btnPDF.setEnabled(false);

        // getDrawable(int, Theme) exists from API 21; older versions use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp,context.getTheme()));
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
        }
        btnSIMPAN.setText("Verifikasi");
        btnSIMPAN.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables every editable control together. cbCEK follows the flag only when a
     * second nopk is set. For levels "3" and "4", etPOLISI, etBPKB and etTGLSTNK stay locked
     * whatever the flag.
     */
    public void keyTEXT(Boolean val){
        rbMY.setEnabled(val);rbMT.setEnabled(val);
        rbFTREKLISTRIK.setEnabled(val);rbFTREKAIR.setEnabled(val);rbFTREKTELP.setEnabled(val);rbFTPBB.setEnabled(val);
        etPENERIMA.setEnabled(val);
        etKTP.setEnabled(val);etALAMAT.setEnabled(val);
        etPENJAMIN.setEnabled(val); etKTPPENJAMIN.setEnabled(val); etNILAICAIR.setEnabled(val); etANGSURAN.setEnabled(val);
        etSORDER.setEnabled(val); etDEALER.setEnabled(val);   etTENOR.setEnabled(val);
        etAGEN.setEnabled(val); etSURVEYOR.setEnabled(val); etJENIS.setEnabled(val);etTYPE.setEnabled(val);etMERK.setEnabled(val);
        etTAHUN.setEnabled(val);etWARNA.setEnabled(val); etPOLISI.setEnabled(val);etBPKB.setEnabled(val);etRANGKA.setEnabled(val);etMESIN.setEnabled(val);
        etSILINDER.setEnabled(val); etESEK.setEnabled(val);   etOTR1.setEnabled(val);
        etTGLSTNK.setEnabled(val); etADM.setEnabled(val);etSUBSIDI.setEnabled(val); etANGKE.setEnabled(val);etNOPK2.setEnabled(val);
        if(sNOPK2.equals("")) cbCEK.setEnabled(false); else cbCEK.setEnabled(val);
        btnNOPK2.setEnabled(val);
        cbEFOTO.setEnabled(val); fab.setEnabled(val);
        btnSIMPAN.setEnabled(val);
        if(clevel.equals("3") || clevel.equals("4")) {
            etPOLISI.setEnabled(false); etBPKB.setEnabled(false);etTGLSTNK.setEnabled(false);
        }
    }

    /**
     * Creates an empty temporary file in the cache folder. createTempFile inserts random
     * characters between the prefix and ".jpg", so this name cannot clash with the final
     * KONSUMEN.jpg that onActivityResult writes.
     */
    private File createImageFile() throws IOException {
        String imageFileName = ckodecbg + nopk  + "KONSUMEN";
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Turns a captured photo into the cached consumer image. It decodes the temporary file,
     * rotates it upright from its EXIF tag, scales it to width 1000 and encodes it as JPEG. It
     * then writes it over branch code + nopk + KONSUMEN.jpg, deletes the temporary file and shows
     * the bitmap. simpanDATA later uploads that file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Local message; the shared pesan field is not touched here.
        String pesan = "";
        if(requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                String strNewName = ckodecbg + nopk  + "KONSUMEN" + ".jpg";
                String NewPath = strSDCardPathName + strNewName;
                File f2;
                try {
                    File a = new File(mCurrentPhotoPath);
                    if(a.exists()) System.out.println("-------------------- file temp img exist ");
                    else { System.out.println("-------------------- file temp img not exist "); pesan = "file temp img not exist ";};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        picUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", a);
                    else picUri = Uri.fromFile(a);

                    try {
                        myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);
                        myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        myBitmap = getResizedBitmap(myBitmap, 1000); // Satuan Pixel

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Quality 100 is tried first. If the result is over 1000 KB by integer
                        // division, it is re-encoded once at quality 75. For example, 1,025,024
                        // bytes gives 1001 and is re-encoded, while 1,024,999 bytes gives 1000 and
                        // is kept.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        if ((bytes.toByteArray().length / 1024) > 1000) {
                            bytes.reset();
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                        }

                        f2 = new File(NewPath);
                        f2.createNewFile();

                        FileOutputStream fo = new FileOutputStream(f2);

                        fo.write(bytes.toByteArray());
                        fo.close();

                        // The temporary file is removed only after the final file has been
                        // written.
                        File file = new File(mCurrentPhotoPath);
                        file.delete();
                        ivKONSUMEN.setImageBitmap(myBitmap);
                        ivKONSUMEN.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The camera icon changes to the edit icon once a photo exists; clearTEXT
                        // puts the camera icon back.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp,context.getTheme()));
                        } else {
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                        pesan = "Proses capture gagal! silakan ulangi kembali";
                    }
                    if (mCurrentPhotoPath == null) {
                        Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = e.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = e.toString();
            }

        }
        // Any message collected above is shown once; only a failed capture produces one.
        if(!pesan.equals("")) Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the EXIF orientation of the captured file and rotates by 90, 180 or 270 degrees to
     * match. When the stream or the EXIF data cannot be read, or no rotation is tagged, the bitmap
     * is returned unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        InputStream imageStream = null;
        try {
            imageStream = context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(imageStream);
        } catch ( Exception e) { }
        finally {
            FUNCTION_B.closeQuietly(imageStream);
        }
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
     * Returns a rotated copy and recycles the input, so callers must use only the returned bitmap
     * afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
    /**
     * Scales to a width of maxSize and a height that keeps the aspect ratio. For positive sizes
     * the ratio is above 0, so landscape and portrait images both end at width maxSize. 4000x3000
     * gives ratio 1.333 and 1000x750; 3000x4000 gives ratio 0.75 and 1000x1333.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;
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
     * Static so it can use the static folder path. A folder that already exists is left as it is.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) { }
    }

    /**
     * Looks up the BPKB number through mode '6' of mp_PENCAIRAN. Returns the kodecbg of the first
     * matching row, "" when nothing matches, and "*" when there is no connection or anything
     * throws.
     */
    public String cekBPKB(){
        String ket = "";
        try{
            DBSQLConnection cbpftp = new DBSQLConnection();
            Connection Conn = cbpftp.openConnection();
            if (Conn == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                ket = "*";
            } else {
                String query = "exec mp_PENCAIRAN ?,'6','','','','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, etBPKB.getText().toString());
                ResultSet rs = stmt.executeQuery();
                if(rs.next()){
                    ket = rs.getString("kodecbg");
                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch(Exception e){   ket = "*";  }
        return ket;
    }

    /**
     * Runs in saveDATA.doInBackground and sends the whole form to savePENCAIRAN on the branch
     * connection. Codes are cut from the "code - description" fields at fixed offsets, grouped
     * numbers are stripped to digits, and the cached consumer photo is sent as a binary stream.
     * The procedure's result row sets pesan and isSuccess.
     */
    public void simpanDATA() {
        isSuccess = false; pesan = "";
        Connection ConnCBG;

        try {
            System.out.println("---kodecbg---"+ckodecbg);
            System.out.println("---kodecbg2---"+ckodecab);

            DBSQLConnection cbpftp = new DBSQLConnection();
            ConnCBG = cbpftp.openConnectionCBG(ckodecbg,null);
            if (ConnCBG == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenfotokonsumen = 0;
                FileInputStream fisfotokonsumen = null;
                try {
                    // The photo is sent only if the cached file exists; otherwise the parameter
                    // gets a null stream of length 0.
                    File pfotokonsumen = new File(strSDCardPathName + ckodecbg + nopk  + "KONSUMEN" + ".jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                    }
                    // The three image parameters declared here are sent as null streams of length
                    // 0.
                    int lenfotottdpmhn = 0;
                    FileInputStream fisfotottdpmhn = null;
                    int lenfotottdsps = 0;
                    FileInputStream fisfotottdsps = null;
                    int lenttdcs = 0;
                    FileInputStream fisttdcs = null;

                    //CALL SP
                    String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]","");
                    String angsuran = etANGSURAN.getText().toString().replaceAll("[,.]","");
                    String otr = etOTR1.getText().toString().replaceAll("[,.]","");
                    String otr2 = etOTR2.getText().toString().replaceAll("[,.]","");
                    String subsidi = etSUBSIDI.getText().toString().replaceAll("[,.]","");
                    // The ADM amount is the text after "code - ", so "A - 150,000" gives "150000".
                    // The code itself is the first character, sent as parameter 30.
                    String adm = etADM.getText().toString().substring(4).replaceAll("[,.]","");
                    int itenor = Integer.parseInt(etTENOR.getText().toString().substring(0,2));

                    Long lnilaicair = Long.parseLong(nilaicair);
                    Long langsuran  = Long.parseLong(angsuran);
                    Long lotr       = Long.parseLong(otr);
                    Long lotr2       = Long.parseLong(otr2);
                    Long lsubsidi   = Long.parseLong(subsidi);
                    Long ladm       = Long.parseLong(adm);

                    int itanggungan = iEFOTO;
                    if(etANGKE.getText().toString().trim().equals("")) etANGKE.setText("0");
                    System.out.println(cTGLSTNK);
                    Long lgadm = ladm;

                    // Admin fee when sMYT is "T": a tenor up to 6 keeps ladm, and from 7 iPLADM is
                    // added. An amount from 2,500,000 to 3,000,000 adds icurADM2 instead, and one
                    // above 3,000,000 adds icurADM3. With ladm 150000, tenor 12 and amount
                    // 2,800,000 the fee is 550,000. For "Y" the fee stays ladm.
                    if(sMYT.equals("T")){
                        if(itenor < 7) lgadm = ladm;
                        else lgadm = ladm + iPLADM;
                        if(itenor > 6) {
                            if ((lnilaicair >= 2500000 && lnilaicair <= 3000000)) lgadm = ladm + icurADM2;
                            else if ((lnilaicair > 3000000)) lgadm = ladm + icurADM3;
                        }
                    }

                    // The second nopk is read again from the field. An empty one forces iCEKLIST
                    // to 0, so no checklist is sent without it.
                    sNOPK2 = etNOPK2.getText().toString();
                    if(sNOPK2.equals("")) iCEKLIST = 0;

                    // 69 placeholders, bound in order below; the position of each setter must
                    // match the procedure's parameter list.
                    String SP = "{call savePENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?,?,?)}";
                    PreparedStatement prep = ConnCBG.prepareStatement(SP);
                    // The save date comes from the server through fnc.getTGLSERVER, not from the
                    // device clock.
                    prep.setString(1, dateFormat_US.format(fnc.getTGLSERVER(ckodecbg)));
                    prep.setString(2, etPENERIMA.getText().toString());
                    prep.setString(3, nopk);
                    prep.setLong(4, lnilaicair);
                    prep.setLong(5, langsuran);
                    prep.setString(6, etTENOR.getText().toString().substring(0,2));
                    prep.setString(7, etSORDER.getText().toString().substring(0,3));
                    // The surveyor code is the first 5 characters, and its name is the text from
                    // index 8 (parameter 34), matching the ListSURVEYOR format.
                    prep.setString(8, etSURVEYOR.getText().toString().substring(0,5));
                    prep.setString(9, etTYPE.getText().toString());
                    prep.setString(10, etMERK.getText().toString());
                    prep.setString(11, etTAHUN.getText().toString());
                    prep.setString(12, etWARNA.getText().toString() );
                    prep.setString(13, etSILINDER.getText().toString() );
                    prep.setLong(14, lotr );
                    prep.setLong(15, lotr2 );
                    prep.setLong(16, 0);
                    prep.setString(17, etPOLISI.getText().toString() );
                    prep.setString(18, etBPKB.getText().toString());
                    prep.setString(19, etMESIN.getText().toString().toString() );
                    prep.setString(20, etRANGKA.getText().toString());
                    prep.setString(21, etESEK.getText().toString() );
                    prep.setString(22, cTGLSTNK);
                    prep.setString(23, cTGLPSTNK);
                    prep.setString(24, cnamacab );
                    prep.setString(25, cnamaposko );
                    prep.setString(26, cuserid);
                    // Dealer and agent codes are the first 6 characters; JENIS and ADM codes are
                    // the first character.
                    prep.setString(27, etDEALER.getText().toString().substring(0,6));
                    prep.setString(28, etJENIS.getText().toString().substring(0,1));
                    prep.setLong(29, lsubsidi);
                    prep.setString(30, etADM.getText().toString().substring(0,1));
                    prep.setLong(31, lgadm);
                    prep.setBinaryStream(32, fisfotokonsumen, lenfotokonsumen);
                    prep.setString(33, ckodeposko );
                    prep.setString(34, etSURVEYOR.getText().toString().substring(8) );
                    prep.setString(35, etANGKE.getText().toString().trim() );
                    prep.setString(36, "");
                    prep.setString(37, "");
                    prep.setString(38, "");
                    prep.setString(39, "" );
                    prep.setString(40, "");
                    prep.setString(41, "" );
                    prep.setString(42, "" );
                    prep.setString(43, "");
                    prep.setString(44, "");
                    prep.setString(45, "" );
                    prep.setString(46, "" );
                    prep.setString(47, sFOTO );
                    prep.setInt(48, itanggungan);
                    prep.setString(49, ckodecbg);
                    prep.setInt(50, iKODESQL);
                    prep.setString(51, "1");
                    prep.setString(52, sNOPK2);
                    prep.setInt(53, iCEKLIST);
                    prep.setBinaryStream(54, fisfotottdpmhn , lenfotottdpmhn );
                    prep.setBinaryStream(55, fisfotottdsps , lenfotottdsps) ;
                    prep.setString(56, "Mobile" );
                    prep.setString(57, sMYT );
                    prep.setBinaryStream(58, fisttdcs, lenttdcs);
                    prep.setString(59, etKTP.getText().toString().trim());
                    prep.setString(60, etALAMAT.getText().toString().trim());
                    prep.setString(61, etPENJAMIN.getText().toString().trim());
                    prep.setString(62, etKTPPENJAMIN.getText().toString().trim() );
                    prep.setInt(63, 0 );
                    prep.setFloat(64, 0 );
                    prep.setFloat(65, 0 );
                    prep.setString(66, "");
                    prep.setString(67, "" );
                    prep.setString(68, "" );
                    prep.setString(69, etAGEN.getText().toString().substring(0,6));

                    try {
                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides. sts false replaces the message with "Data gagal disimpan!". A
                        // failing call is printed and leaves isSuccess false with an empty pesan.
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            isSuccess = resultSet.getBoolean("sts");
                            if (isSuccess) isSuccess = true;
                            else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Closed whether or not the procedure succeeded. If opening the connection or closing
            // it throws, pesan becomes "Proses simpan data gagal".
            if (ConnCBG != null) ConnCBG.close();
        } catch (Exception e) { e.printStackTrace(); pesan ="Proses simpan data gagal";}
    }

    /**
     * Shows a non-cancelable progress dialog for the save. The Handler is created on the UI
     * thread, so its messages advance the bar there, and a worker thread sends one every 700 ms.
     * saveDATA.onPostExecute dismisses the dialog when the save ends.
     */
    private void ShowProgressBar(){
        final Handler handle=new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }};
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
                    while (progressDialog.getProgress()<=progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    PencairanUpdateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG,".....");
                        }
                    });
                }
                catch (Exception e) { e.printStackTrace();}
            }
        }).start();
    }

    /**
     * Loads seven lookup tables with mp_INFOTBL, one mode each: '7' STATUS, '6' IDENTITAS, '1'
     * CAMAT, '2' KERJA, '8' GELAR, '9' SEKTOR and '10' HASIL. Each goes into code, description and
     * "code - description" arrays. An exception stops the tables that remain.
     */
    public void listTABLE() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                //------ BEGIN STATUS --------------------
                ArrayList<String> xarrSTATUS = new ArrayList<String>();
                ArrayList<String> xarrKETSTATUS = new ArrayList<String>();
                ArrayList<String> xarrKODESTATUS = new ArrayList<String>();

                String query = "exec mp_INFOTBL ?,'7'";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                int cc=0;
                while (rs.next()) {
                    xarrSTATUS.add(rs.getString("kode"));
                    xarrKETSTATUS.add(rs.getString("Keterangan"));
                    xarrKODESTATUS.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    cc++;
                }
                // The arrays are replaced only when rows came back; a table with no rows keeps its
                // previous arrays.
                if (cc>0) {
                    arrSTATUS = new String[xarrSTATUS.size()];
                    arrSTATUS = xarrSTATUS.toArray(arrSTATUS);

                    arrKETSTATUS = new String[xarrKETSTATUS.size()];
                    arrKETSTATUS = xarrKETSTATUS.toArray(arrKETSTATUS);

                    arrKODESTATUS = new String[xarrKODESTATUS.size()];
                    arrKODESTATUS = xarrKODESTATUS.toArray(arrKODESTATUS);
                }
                stmt.close();
                rs.close();
                //------ END STATUS ----------------------

                //------ BEGIN IDENTITAS --------------------
                ArrayList<String> xarrIDENTITAS = new ArrayList<String>();
                ArrayList<String> xarrKETIDENTITAS = new ArrayList<String>();
                ArrayList<String> xarrKODEIDENTITAS = new ArrayList<String>();

                query = "exec mp_INFOTBL ?,'6'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrIDENTITAS.add(rs.getString("kode"));
                    xarrKETIDENTITAS.add(rs.getString("Keterangan"));
                    xarrKODEIDENTITAS.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    cc++;
                }
                if (cc>0) {
                    arrIDENTITAS = new String[xarrIDENTITAS.size()];
                    arrIDENTITAS = xarrIDENTITAS.toArray(arrIDENTITAS);

                    arrKETIDENTITAS = new String[xarrKETIDENTITAS.size()];
                    arrKETIDENTITAS = xarrKETIDENTITAS.toArray(arrKETIDENTITAS);

                    arrKODEIDENTITAS = new String[xarrKODEIDENTITAS.size()];
                    arrKODEIDENTITAS = xarrKODEIDENTITAS.toArray(arrKODEIDENTITAS);
                }
                stmt.close();
                rs.close();
                //------ END IDENTITAS ----------------------

                //------ BEGIN KODE CAMAT --------------------
                ArrayList<String> xarrCAMAT = new ArrayList<String>();
                ArrayList<String> xarrKETCAMAT = new ArrayList<String>();
                ArrayList<String> xarrKODECAMAT = new ArrayList<String>();

                query = "exec mp_INFOTBL ?,'1'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrCAMAT.add(rs.getString("kode"));
                    xarrKETCAMAT.add(rs.getString("Keterangan"));
                    xarrKODECAMAT.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    cc++;
                }
                if (cc>0) {
                    arrCAMAT = new String[xarrCAMAT.size()];
                    arrCAMAT = xarrCAMAT.toArray(arrCAMAT);

                    arrKETCAMAT = new String[xarrKETCAMAT.size()];
                    arrKETCAMAT = xarrKETCAMAT.toArray(arrKETCAMAT);

                    arrKODECAMAT = new String[xarrKODECAMAT.size()];
                    arrKODECAMAT = xarrKODECAMAT.toArray(arrKODECAMAT);
                }
                stmt.close();
                rs.close();
                //------ END KODE CAMAT ----------------------

                //------ BEGIN KERJA ------------------------
                ArrayList<String> xarrKERJA = new ArrayList<String>();
                ArrayList<String> xarrKETKERJA = new ArrayList<String>();
                ArrayList<String> xarrKODEKERJA = new ArrayList<String>();
                ArrayList<Integer> xiconKERJA = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'2'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrKERJA.add( rs.getString("kode") );
                    xarrKETKERJA.add( rs.getString("Keterangan") );
                    xarrKODEKERJA.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconKERJA.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrKERJA = new String[xarrKERJA.size()];
                    arrKERJA = xarrKERJA.toArray(arrKERJA);

                    arrKETKERJA = new String[xarrKETKERJA.size()];
                    arrKETKERJA = xarrKETKERJA.toArray(arrKETKERJA);

                    arrKODEKERJA = new String[xarrKODEKERJA.size()];
                    arrKODEKERJA = xarrKODEKERJA.toArray(arrKODEKERJA);
                }
                stmt.close();
                rs.close();
                //------ END KERJA --------------------------

                //------ BEGIN GELAR ------------------------
                ArrayList<String> xarrGELAR = new ArrayList<String>();
                ArrayList<String> xarrKETGELAR = new ArrayList<String>();
                ArrayList<String> xarrKODEGELAR = new ArrayList<String>();
                ArrayList<Integer> xiconGELAR = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'8'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrGELAR.add( rs.getString("kode") );
                    xarrKETGELAR.add( rs.getString("Keterangan") );
                    xarrKODEGELAR.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconGELAR.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrGELAR = new String[xarrGELAR.size()];
                    arrGELAR = xarrGELAR.toArray(arrGELAR);

                    arrKETGELAR = new String[xarrKETGELAR.size()];
                    arrKETGELAR = xarrKETGELAR.toArray(arrKETGELAR);

                    arrKODEGELAR = new String[xarrKODEGELAR.size()];
                    arrKODEGELAR = xarrKODEGELAR.toArray(arrKODEGELAR);
                }
                stmt.close();
                rs.close();
                //------ END GELAR --------------------------

                //------ BEGIN SEKTOR KERJA ------------------------
                ArrayList<String> xarrSEKTOR = new ArrayList<String>();
                ArrayList<String> xarrKETSEKTOR = new ArrayList<String>();
                ArrayList<String> xarrKODESEKTOR = new ArrayList<String>();
                ArrayList<Integer> xiconSEKTOR = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'9'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrSEKTOR.add( rs.getString("kode") );
                    xarrKETSEKTOR.add( rs.getString("Keterangan") );
                    xarrKODESEKTOR.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconSEKTOR.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrSEKTOR = new String[xarrSEKTOR.size()];
                    arrSEKTOR = xarrSEKTOR.toArray(arrSEKTOR);

                    arrKETSEKTOR = new String[xarrKETSEKTOR.size()];
                    arrKETSEKTOR = xarrKETSEKTOR.toArray(arrKETSEKTOR);

                    arrKODESEKTOR = new String[xarrKODESEKTOR.size()];
                    arrKODESEKTOR = xarrKODESEKTOR.toArray(arrKODESEKTOR);
                }
                stmt.close();
                rs.close();
                //------ END SEKTOR KERJA ------------------------

                //------ BEGIN HASIL USAHA ------------------------
                ArrayList<String> xarrHASIL = new ArrayList<String>();
                ArrayList<String> xarrKETHASIL = new ArrayList<String>();
                ArrayList<String> xarrKODEHASIL = new ArrayList<String>();
                ArrayList<Integer> xiconHASIL = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'10'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrHASIL.add( rs.getString("kode") );
                    xarrKETHASIL.add( rs.getString("Keterangan") );
                    xarrKODEHASIL.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconHASIL.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrHASIL = new String[xarrHASIL.size()];
                    arrHASIL = xarrHASIL.toArray(arrHASIL);

                    arrKETHASIL = new String[xarrKETHASIL.size()];
                    arrKETHASIL = xarrKETHASIL.toArray(arrKETHASIL);

                    arrKODEHASIL = new String[xarrKODEHASIL.size()];
                    arrKODEHASIL = xarrKODEHASIL.toArray(arrKODEHASIL);
                }
                stmt.close();
                rs.close();
                //------ END HASIL USAHA ------------------------
            }
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the branch spinner. For levels other than "1" the list is just the session branch, so
     * its first selection restores that same code.
     */
    private void listCabang() {
        if (!clevel.equals("1")) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang };
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first selection once it is laid out, so ckodecbg is
                // replaced at that point: by the session branch's own code for other levels, and
                // by "xxx" for level "1" until a real branch is chosen, because the placeholder's
                // first three characters are "-- ".
                ckodecab = parent.getItemAtPosition(position).toString().substring(0,3);
                if (ckodecab.equals("-- ")) ckodecab = "xxx";
                ckodecbg = ckodecab;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Runs simpanDATA in the background behind the progress bar and keeps the screen on meanwhile.
     * On success the form is cleared and the nopk field reopened for the next record. Otherwise a
     * second toast follows the returned message.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog still showing from an earlier save is dismissed before a new one
            // is created.
            try {
                if (progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            } catch (Exception e) {e.printStackTrace();}
            ShowProgressBar();
            PencairanUpdateActivity.this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            PencairanUpdateActivity.this.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) progressDialog.dismiss();
            try {
                Toast.makeText(PencairanUpdateActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    btnSIMPAN.setEnabled(false);
                    clearTEXT();
                    keyTEXT(false);
                    btnNOPK.setText("GO"); etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                } else {
                    Toast.makeText(PencairanUpdateActivity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {;}
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                simpanDATA();

                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Deletes the .jpg files directly inside spath; failures are printed and the remaining files
     * are still tried. listFiles returns null for a missing folder, which is skipped.
     */
    private void hpsFILE(String spath) {
        try {
            File file = new File(spath);
            File folder = new File(spath);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if (files!=null) {
                for(File hps : files){
                    if(!hps.delete()){
                        System.err.println("Can't remove " + hps.getAbsolutePath());
                    } else {
                        hps.delete();
                    }
                }
            }
        } catch (Exception ex) { ex.printStackTrace();}
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token is taken
     * from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(null!=activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Calls the hidden getMobileDataEnabled through reflection; any failure, including the method
     * being absent, gives false. It reflects the user's setting, not whether a connection is
     * active.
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
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * True when the Wi-Fi radio is on, whether or not it is connected.
     */
    public boolean isWifiEnabled(){
        boolean wifiEnabled = false; // Assume disabled
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception ex) {ex.printStackTrace();}
        return wifiEnabled;
    }

    /**
     * Cancels dialogs that are still showing so they are not left attached to a destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"....1");
        if (progressDialog!=null) {
            if (progressDialog.isShowing()) progressDialog.cancel();
        }
        if (pDialog!=null) {
            if (pDialog.isShowing()) pDialog.cancel();
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Fetches the branches this user may pick (mode '3' of mp_getInfo) into cmbCabang; listCabang
     * then fills the spinner. It shares pesan, isSuccess and isAdadata with the other tasks.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        /**
         * Its own dialog, separate from the activity's pDialog field.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PencairanUpdateActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) Toast.makeText(PencairanUpdateActivity.this,r, Toast.LENGTH_SHORT).show();

                if (isSuccess && isAdadata) {
                    listCabang();
                }
            } catch (Exception ex) {;}
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            // strings[0] is the user id bound to the query; strings[1] is only printed.
            String suserid = strings[0];
            String ckd = strings[1];
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if(Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    String Select1 = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(Select1);
                    stmt1.setString(1, suserid);
                    ResultSet rs1 = stmt1.executeQuery();

                    int cc=0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    // The placeholder comes first, so a level "1" user starts with no branch
                    // chosen.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs1.next()) {
                        xcmbcabang.add(rs1.getString("kodecbg")+" - "+ rs1.getString("namacbg") );
                        cc++;
                    }
                    // cmbCabang is replaced only when rows come back. isAdadata is true either
                    // way, and isSuccess ends true once the query has finished, so listCabang runs
                    // after any completed query.
                    if (cc>0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        isAdadata = true;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n"+e.toString();
            }
            z = pesan;
            return z;
        }

    }

    /**
     * Runs checkDATA in the background. A message is shown as a toast. An empty message opens a
     * confirm dialog whose "Ya" locks the fields and turns the save button into "Simpan", so
     * nothing can change between verification and saving.
     */
    public class CheckVERIFIKASI extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();

                    pDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pDialog = new ProgressDialog(PencairanUpdateActivity.this);
            pDialog.setMessage("Verifikasi Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);// user dapat membatalkan progress dialog dengan tombol back
            pDialog.show();
        }

        @Override
        protected void onPostExecute(final String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(PencairanUpdateActivity.this, r, Toast.LENGTH_SHORT).show();
                } else {
                    // Cek dahulu apakah data sudah benar?
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    keyTEXT(false);
                                    // keyTEXT(false) also disables the save button and the fab, so
                                    // both are enabled again here for the save and the photo.
                                    btnSIMPAN.setEnabled(true);
                                    btnSIMPAN.setText("Simpan");
                                    fab.setEnabled(true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PencairanUpdateActivity.this);
                    builder.setMessage("Yakin data yang diinput sudah benar?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags before the checks, because checkDATA only adds to pesan
            // while it is empty.
            pesan = "";
            isSuccess = isAdadata = false;

            try {
                checkDATA();
                z = pesan;
            } catch (final Exception e) {
                isSuccess = false;
                z = e.getMessage();
                Log.i(TAG, "Error");
            }

            return z;
        }

    }

    /**
     * Checks that the second nopk exists in VIEW_AR. When it does, loadFOTOEKS fetches its photo.
     * When it does not, or the lookup fails, the checklist is reset and disabled.
     */
    public class CheckData2 extends AsyncTask<String, String, String> {
        /**
         * Name returned for the second nopk, or "" when there is none.
         */
        String adaeks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();

                    pDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pDialog = new ProgressDialog(PencairanUpdateActivity.this);
            pDialog.setMessage("Cek Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);// user dapat membatalkan progress dialog dengan tombol back
            pDialog.show();

        }

        @Override
        protected void onPostExecute(final String r) {
            try {
                pDialog.dismiss();
                if (isSuccess) {
                    if (!adaeks.equals("")) {
                        loadFOTOEKS loadEKS = new loadFOTOEKS();
                        loadEKS.execute();

                    } else {
                        Toast.makeText(PencairanUpdateActivity.this, r, Toast.LENGTH_SHORT).show();
                        iCEKLIST = 0;
                        cbCEK.setChecked(false);
                        cbCEK.setEnabled(false);
                        ivEKSKONS.setImageResource(0);
                    }
                } else {
                    Toast.makeText(PencairanUpdateActivity.this, "Koneksi server gagal", Toast.LENGTH_SHORT).show();
                    iCEKLIST = 0;
                    cbCEK.setChecked(false);
                    cbCEK.setEnabled(false);
                    ivEKSKONS.setImageResource(0);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = isAdadata = false;

            try {

                ////////////////// Cek Eks Konsumen dahulu ///////////////////
                adaeks = fnc.getFIELDSTRCAB("VIEW_AR", "nopk = '" + sNOPK2.replace("'", "''") + "'", "nama", ckodecbg);
                // A missing row counts as "not found". Only then is z set, and the toast in
                // onPostExecute shows it.
                adaeks = (adaeks == null) ? "" : adaeks;
                if (adaeks.equals("")) {
                    z = "Nopk tidak ketemu";
                }

                // isSuccess here means only that the lookup ran without an exception.
                isSuccess = true;
            } catch (final Exception e) {
                isSuccess = false;
                z = e.getMessage();
                Log.i(TAG, "Error");
            }

            return z;
        }
    }

    /**
     * Downloads the second nopk's photo (mode 'b' of mp_PENCAIRAN) into branch code + current nopk
     * + KONSUMEN2.jpg. It then shows the photo and decides whether cbCEK may be ticked.
     */
    public class loadFOTOEKS extends AsyncTask<String, String, String> {
        String adaeks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String r) {
            try {
                if (isSuccess) {
                    if (imekskons != null) {
                        // SET foto eks konsumen
                        File image2Check = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN2.jpg");
                        Uri imgPhoto1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto1 = FileProvider.getUriForFile(PencairanUpdateActivity.this,
                                    BuildConfig.APPLICATION_ID + ".provider", image2Check);
                        } else {
                            imgPhoto1 = Uri.fromFile(image2Check);
                        }
                        Glide.with(PencairanUpdateActivity.this)
                                .load(imgPhoto1)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature( String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivEKSKONS);
                        ivEKSKONS.setScaleType(ImageView.ScaleType.FIT_XY);
                        cbCEK.setEnabled(true);

                        bEKS = true;
                    } else {
                        iCEKLIST = 0;
                        cbCEK.setChecked(false);
                        cbCEK.setEnabled(false);
                        ivEKSKONS.setImageResource(0);

                        bEKS = false;
                    }

                    // Even with a photo, cbCEK stays disabled for a record that is legal or
                    // already has a KHS nopk.
                    if (iLEGAL == 1 || !sNOPKKHS.equals("")) {
                        cbCEK.setEnabled(false);
                    } else {
                        if (bEKS)
                            cbCEK.setEnabled(true);
                        else
                            cbCEK.setEnabled(false);
                    }
                } else {
                    Toast.makeText(PencairanUpdateActivity.this, "Koneksi server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = isAdadata = false;

            try {
                // LOAD FOTO EKSKONS
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    String query1;
                    query1 = "exec mp_PENCAIRAN ?,'b',?";
                    PreparedStatement stmt = Conn.prepareStatement(query1);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, sNOPK2);
                    ResultSet rs = stmt.executeQuery();

                    // No row means no photo: imekskons is cleared, so onPostExecute shows nothing.
                    Boolean nxt = rs.next();

                    if (nxt) {
                        imekskons = rs.getBinaryStream("wajaheks");
                        String strNewName, NewPath;
                        strNewName = ckodecbg + nopk + "KONSUMEN2.jpg";
                        NewPath = strSDCardPathName + strNewName;
                        try {
                            if (imekskons != null) {
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imekskons, fo);
                                fo.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        imekskons = null;
                    }
                    rs.close();
                    stmt.close();
                    isSuccess = true;
                }
                Conn.close();

            } catch (final Exception e) {
                isSuccess = false;
            }

            return z;
        }
    }


    // Checks the entered NOPK in the background, then fills the drop-down lists
    // and sets which fields are editable.
    public class CheckData extends AsyncTask<String, String, String> {
        /**
         * Shows the loading indicator and hides the background image while the record loads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE );
            avi.show();

            bgImage.setVisibility( View.INVISIBLE ); // Hide Image BG
        }

        /**
         * Outcomes are handled in order. A non-empty message is toasted first. No server result
         * gives the connection toast, and no usable data clears and locks the form. Otherwise
         * loadDATA fills the form and the record's flags decide whether it becomes editable.
         */
        @Override
        protected void onPostExecute(String result) {
            avi.hide();

            try {
                if (!result.equals( "" )) Toast.makeText( PencairanUpdateActivity.this, result, Toast.LENGTH_SHORT ).show();

                if (isSuccess == true) {
                    if (isAdadata == true) {
                        // loadDATA runs before the editability checks, so a record that ends up
                        // locked is still shown read-only. If loadDATA throws, the outer catch
                        // leaves the form locked.
                        loadDATA();

                        // Editing is allowed only for rate 0, an empty jadang, legal not 1 and no
                        // KHS nopk. Every other case shows a toast, locks etNOPK, hides the save
                        // button and sets the button to "X", so the next tap resets the form.
                        if (nRATE == 0 && sJADANG.equals( "" )) {
                            if(iLEGAL==1){
                                Toast.makeText( PencairanUpdateActivity.this, "Nopk sudah diotorisasi", Toast.LENGTH_SHORT ).show();
                                etNOPK.setEnabled( false );
                                btnNOPK.setText( "X" );
                                btnSIMPAN.setVisibility( View.GONE );
                            }
                            else if(!sNOPKKHS.equals("")){
                                Toast.makeText( PencairanUpdateActivity.this, "Nopk sudah diinput di KHS", Toast.LENGTH_SHORT ).show();
                                etNOPK.setEnabled( false );
                                btnNOPK.setText( "X" );
                                btnSIMPAN.setVisibility( View.GONE );
                            }
                            else{
                                try {
                                    Connection Conn = null;
                                    PreparedStatement stmt;
                                    ResultSet rs;

                                    DBSQLConnection dbSQLConnection = new DBSQLConnection();
                                    Conn = dbSQLConnection.openConnection();

                                    if (Conn == null) {
                                        Toast.makeText( PencairanUpdateActivity.this, "", Toast.LENGTH_SHORT ).show();
                                    } else {
                                        // Editable path: the nopk is locked, the fields are
                                        // enabled, and the camera stays disabled until
                                        // verification.
                                        etNOPK.setEnabled( false );
                                        btnNOPK.setText( "X" );
                                        keyTEXT( true );
                                        fab.setEnabled( false );
                                        etPENERIMA.requestFocus();
                                        // For levels "3" and "4", a printed record keeps etANGKE
                                        // locked.
                                        if(bPRINT==true && (clevel.equals( "3" )|| clevel.equals( "4" ))){
                                            etANGKE.setEnabled( false );
                                        }
                                        // Without a LAIN image no photo type is required, so its
                                        // buttons are disabled.
                                        if(imlain == null){
                                            System.out.println("------imlain------");
                                            rbFTREKLISTRIK.setEnabled( false );
                                            rbFTREKAIR.setEnabled( false );
                                            rbFTREKTELP.setEnabled( false );
                                            rbFTPBB.setEnabled( false );
                                        }
                                        // Pemohon "2" has no guarantor; getDATA has already
                                        // emptied those values.
                                        if (sPEMOHON.equals("2")){
                                            etPENJAMIN.setEnabled( false );
                                            etKTPPENJAMIN.setEnabled( false );
                                        }

                                        ArrayList<String> xarrSorder   = new ArrayList<String>();
                                        ArrayList<String> xarrNamaSorder   = new ArrayList<String>();
                                        ArrayList<String> xarrKodeSorder   = new ArrayList<String>();
                                        ArrayList<Integer> xiconSorder   = new ArrayList<Integer>();
                                        int i=0;
                                        // The order, dealer, AO and JENIS pick lists are loaded
                                        // now for this branch. Each list keeps its old arrays when
                                        // its query returns no rows.
                                        String query = "exec mp_PENCAIRAN ?,'1'";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrSorder.add(rs.getString("kdorder"));
                                            xarrNamaSorder.add(rs.getString("Keterangan"));
                                            xarrKodeSorder.add(rs.getString("kdorder")+" - "+rs.getString("Keterangan"));
                                            xiconSorder.add(R.drawable.ic_no_avatar);
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrSORDER = new String[xarrSorder.size()];
                                            arrSORDER = xarrSorder.toArray(arrSORDER);
                                            arrNamaSORDER = new String[xarrNamaSorder.size()];
                                            arrNamaSORDER = xarrNamaSorder.toArray(arrNamaSORDER);
                                            arrKodeSORDER = new String[xarrKodeSorder.size()];
                                            arrKodeSORDER = xarrKodeSorder.toArray(arrKodeSORDER);

                                            imgSORDER = new int[xiconSorder.size()];
                                            Integer [] temp = xiconSorder.toArray(new Integer[xiconSorder.size()]);
                                            for (int n = 0; n<xiconSorder.size(); n++){
                                                imgSORDER[n] = temp[n];
                                            }
                                        }
                                        stmt.close();
                                        rs.close();

                                        // The tenor choices are fixed here rather than read from
                                        // the server. Their two-digit prefix is what getKODEADM
                                        // and simpanDATA read.
                                        ArrayList<String> xarrTENOR   = new ArrayList<String>();
                                        ArrayList<String> xarrKETTENOR   = new ArrayList<String>();
                                        xarrTENOR.add("03 Bulan");
                                        xarrTENOR.add("06 Bulan");
                                        xarrTENOR.add("12 Bulan");
                                        xarrTENOR.add("18 Bulan");
                                        xarrTENOR.add("24 Bulan");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");

                                        arrTENOR = new String[xarrTENOR.size()];
                                        arrTENOR = xarrTENOR.toArray(arrTENOR);
                                        arrKETTENOR = new String[xarrKETTENOR.size()];
                                        arrKETTENOR = xarrKETTENOR.toArray(arrKETTENOR);

                                        ArrayList<String> xarrDEALER   = new ArrayList<String>();
                                        ArrayList<String> xarrKETDEALER   = new ArrayList<String>();
                                        ArrayList<String> xarrKODEDEALER   = new ArrayList<String>();
                                        i=0;
                                        query = "exec mp_PENCAIRAN ?,'2'";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrDEALER.add(rs.getString("kdsupplier"));
                                            xarrKETDEALER.add(rs.getString("Keterangan"));
                                            xarrKODEDEALER.add(rs.getString("kdsupplier")+" - "+rs.getString("Keterangan"));
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrDEALER = new String[xarrDEALER.size()];
                                            arrDEALER = xarrDEALER.toArray(arrDEALER);
                                            arrKETDEALER = new String[xarrKETDEALER.size()];
                                            arrKETDEALER = xarrKETDEALER.toArray(arrKETDEALER);
                                            arrKODEDEALER = new String[xarrKODEDEALER.size()];
                                            arrKODEDEALER = xarrKODEDEALER.toArray(arrKODEDEALER);
                                        }
                                        stmt.close();
                                        rs.close();

                                        ArrayList<String> xarrAO   = new ArrayList<String>();
                                        ArrayList<String> xarrKETAO   = new ArrayList<String>();
                                        ArrayList<String> xarrKODEAO   = new ArrayList<String>();
                                        ArrayList<Integer> xiconAO   = new ArrayList<Integer>();
                                        i=0;
                                        // The AO list is filtered by the session values cstatus
                                        // and ckodenposko.
                                        query = "exec mp_PENCAIRAN ?,'3','','','',?,?";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        stmt.setString(2, cstatus);
                                        stmt.setString(3, ckodenposko);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrAO.add(rs.getString( "kdsurveyor" ));
                                            xarrKETAO.add(rs.getString("Keterangan"));
                                            xarrKODEAO.add(rs.getString("kdsurveyor")+" - "+rs.getString("Keterangan"));
                                            xiconAO.add(R.drawable.ic_no_avatar);
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrAO = new String[xarrAO.size()];
                                            arrAO = xarrAO.toArray(arrAO);
                                            arrKETAO = new String[xarrKETAO.size()];
                                            arrKETAO = xarrKETAO.toArray(arrKETAO);
                                            arrKODEAO = new String[xarrKODEAO.size()];
                                            arrKODEAO = xarrKODEAO.toArray(arrKODEAO);

                                            imgAO = new int[xiconAO.size()];
                                            Integer [] temp = xiconAO.toArray(new Integer[xiconAO.size()]);
                                            for (int n = 0; n<xiconAO.size(); n++){
                                                imgAO[n] = temp[n];
                                            }
                                        }
                                        stmt.close();
                                        rs.close();

                                        ArrayList<String> xarrJENIS   = new ArrayList<String>();
                                        ArrayList<String> xarrKETJENIS   = new ArrayList<String>();
                                        ArrayList<String> xarrKODEJENIS   = new ArrayList<String>();
                                        i=0;
                                        query = "exec mp_PENCAIRAN ?,'4'";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrJENIS.add(rs.getString("kdjenis"));
                                            xarrKETJENIS.add(rs.getString("Keterangan"));
                                            xarrKODEJENIS.add(rs.getString("kdjenis")+" - "+rs.getString("Keterangan"));
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrJENIS = new String[xarrJENIS.size()];
                                            arrJENIS = xarrJENIS.toArray(arrJENIS);
                                            arrKETJENIS = new String[xarrKETJENIS.size()];
                                            arrKETJENIS = xarrKETJENIS.toArray(arrKETJENIS);
                                            arrKODEJENIS = new String[xarrKODEJENIS.size()];
                                            arrKODEJENIS = xarrKODEJENIS.toArray(arrKODEJENIS);
                                        }
                                        stmt.close();
                                        rs.close();

                                        // keyTEXT(true) enabled these fields, so levels "2" to "4"
                                        // lock them again afterwards.
                                        if (clevel.equals( "2" )|| clevel.equals( "3" )|| clevel.equals( "4" )) {
                                            etNILAICAIR.setEnabled( false );
                                            etPOLISI.setEnabled( false );
                                            etBPKB.setEnabled( false );
                                            etTGLSTNK.setEnabled( false );
                                        }
                                    }
                                    Conn.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText( PencairanUpdateActivity.this, "Nopk kons gadai", Toast.LENGTH_SHORT ).show();
                            etNOPK.setEnabled( false );
                            btnNOPK.setText( "X" );
                            btnSIMPAN.setVisibility( View.GONE );
                        }
                    } else {
                        // Record not found, or kl "1": the form is emptied and locked.
                        clearTEXT();
                        keyTEXT( false );
                    }
                } else {
                    Toast.makeText( PencairanUpdateActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT ).show();
                }
            } catch (Exception ex) {
            }
        }

        /**
         * getDATA does the lookup, and its message becomes the result shown by onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                getDATA();
                z =pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

    }
}
