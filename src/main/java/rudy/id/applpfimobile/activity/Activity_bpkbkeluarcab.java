/*
 * Runs one Android screen that looks up a record by a nopk of at least nine characters, shows its
 * details and photos, lets the user retake photos and tick approval checkboxes, and saves
 * everything through stored procedures over JDBC. onCreate reads the session from
 * SharedPreferences and wires the views. The GO button starts CheckData, whose background getData
 * copies each photo blob into a file named PFI_<nopk><suffix>.jpg under strSDCardPathName; its
 * onPostExecute then fills the views, applies the level-based enabling rules and starts
 * Daftarcabang. Camera results, the photo copy from a second nopk and the branch switch in
 * cekPPOSKO all rewrite those same files, and SimpanDATA later reads them back as the blobs to
 * save. The AsyncTasks share pesan, isSuccess and isAdadata, several resetting them at the start
 * of doInBackground, so each onPostExecute reads whatever the latest writer left.
 */
package rudy.id.applpfimobile.activity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.exifinterface.media.ExifInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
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
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/*
 * Declares the fields used by this screen: UI views, photo streams,
 * search-result arrays, formatters, and working state values.
 */
@SuppressWarnings("ALL")
public class Activity_bpkbkeluarcab extends AppCompatActivity {

    /**
     * Request code passed with every camera launch from fab0, fab1, fab3 and fab4.
     * onActivityResult does not look at it; it picks the target image from sKODE instead. A new
     * kind of capture therefore only needs its own sKODE letter and a matching case in that
     * switch.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    private Button ceknopk;
    /**
     * Coordinates read from GPSTracker in onActivityResult when a location is available, and 0.0
     * until then. They are printed into the text stamped on each captured photo and passed to
     * FUNCTION_B.getCompleteAddressString to get the address line of that text.
     */
    Double lat = 0.0, lng = 0.0;
    private Spinner cmbkodecbg;
    private Spinner cmbkodecbg2;
    /**
     * Two loading animations: avi covers the record lookup in CheckData and the search expansion,
     * aviCariNopk covers the search query in CariNopk.
     */
    private AVLoadingIndicatorView avi, aviCariNopk;
    /**
     * cmbCabang feeds the cmbkodecbg spinner and cmbCabang2 the cmbkodecbg2 spinner. The *CariNopk
     * arrays are parallel, index for index, one entry per search row from CariNopk. ListCariNopk
     * builds the list texts from them by a shared index, so all of them must keep the same length.
     */
    String[] cmbCabang, cmbCabang2, arralamatCariNopk,
            arrnopolisiCariNopk, arrnamaCariNopk, arrnopkCariNopk,
            nourutCariNopk, descArrCariNopk, descArr2CariNopk, arrangCariNopk,
            pilCariNopk, titleArrCariNopk;
    /**
     * One drawable id per search row, unboxed from a list because ListAdapter1 takes an int array.
     */
    int[] imgCariNopk;
    ListAdapter1 lAdapterCariNopk;
    ListView lViewCariNopk;
    /**
     * picUri and myBitmap carry the latest capture through onActivityResult. picUri is the URI of
     * the camera's temp file; myBitmap is the bitmap as it is rotated, resized, stamped and
     * finally recompressed.
     */
    Uri picUri;
    Bitmap myBitmap;
    SearchView svCariNopk;
    ProgressBar pgsBAR, toolbarprogress;
    ImageView bgImage, bgImageCariNopk;
    /**
     * cv1 and cv2 are the entry cards, cv3 the result card, cv4 an extra card shown only for some
     * records, and cvCariNopk the search card. The menu expand and collapse handlers swap between
     * these groups.
     */
    CardView cv1, cv2, cv3, cv4, cvCariNopk;
    TableLayout datakons, tldisc;
    MenuItem menuItemCariNopk;
    FloatingActionButton fab0, fab1, fab2, fab3, fab4, fab5;
    Button btAMBIL, btKP, btKTP, btSK, btSUBMIT, btTTD, btWAJAH;
    /**
     * Blob streams taken from the last queried row. Besides being copied into files, a non-null
     * value is later used as a marker that the matching photo file was written, as in
     * CheckData.onPostExecute and loadPKLAIN.onPostExecute. Those methods load the file and not
     * the already-consumed stream. getData sets all seven streams; cekPPOSKO and loadNOPKLAIN
     * overwrite six of them.
     */
    InputStream imkonsumen, imtandatangan, imktp, imkp, imsk, imwajah, imwajah2;
    /**
     * One ImageView per photo kind, each paired with a file suffix: ivKonsumen has none, ivWAJAH
     * W, ivKTP K, ivTTD T, ivSK S, ivKP P and ivAMBIL A. The submit check and the viewer listeners
     * test getDrawable() to decide whether a photo is present.
     */
    ImageView ivKonsumen, ivTTD, ivKTP, ivKP, ivSK, ivWAJAH, ivAMBIL;
    EditText txtNAMALEGALBPKB, txtNAMAHEADBPKB, txtKRONO, txtNAMAPENERIMA,
            txtDENDABAYAR, txtDENDATERHITUNG, txtSELISIH, txtnopk, txtnopk2;
    /**
     * cbOTORISASI drives otorisasi and ketoto, cboFDDENDA drives sFDDENDA, and cboVERIFY drives
     * sVERIFY. cbACCBM and cbKASIR are only set from loaded values in CheckData.onPostExecute and
     * feed nothing back.
     */
    CheckBox cbOTORISASI, cboFDDENDA, cboVERIFY, cbKASIR, cbACCBM;
    LinearLayout llfoto;
    /**
     * Static reference to the running instance, set in onCreate; a newer instance of the screen
     * replaces it.
     */
    public static Activity_bpkbkeluarcab ac_akf;
    /**
     * Raw values of the loaded row. getData fills them, clearTEXT blanks most of them, and
     * SimpanDATA sends many of them unchanged as parameters of savePBPKB2. sTGLJUAL and
     * sTGLSELESAI hold yyyy-MM-dd text for that call. sVERIFYO and sFDDENDAO keep the values as
     * loaded, so later code can tell whether a change was made on screen.
     */
    String namapenerima, namaheadbpkb, namalegalbpkb, sNAMABPKB, sMERK, sTAHUN, sWARNA,
            sNOPOLISI, sJENIS, sRANGKA, sMESIN, sKRONO, sKRONO2, sTGLJUAL, sTGLSELESAI,
            sHR14, sHR15, sFIN, sFAMBIL, mCurrentPhotoPath,
            sFDDENDA, sFDDENDAO, sVERIFY, sVERIFYO, sBM, sKASIRPLNS, sACCPLNS, sALAMAT,
            sPOSKO, sNAMA;
    /**
     * Static copies of the intent extras snopk, sposko and sketposko. A non-null cnopk starts an
     * automatic lookup at the end of onCreate. getData then builds sAMBIL from cposko and
     * cketposko when the row has no ambil value.
     */
    public static String cketposko, cnopk, cposko;
    GPSTracker gps;
    TextView tvatasnama, tvwarnatahun, tvbpkbpolisi, tvtgljual, tvrangkamesin, tvtgllunas,
            tvnamabpkb, tvjenismerk, tvtgl_lunas;
    ProgressDialog progressDialog;
    /**
     * dateFormat gives the dd-MM-yyyy dates shown on screen. dateFormat2 gives the yyyy-MM-dd text
     * stored in sTGLJUAL and sTGLSELESAI for the save call. dateFormat3 gives the timestamp
     * appended to the user id in ketoto.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Whole-number format with grouping, used for the fine fields, search amounts and row numbers.
     * With a comma as the grouping separator, 2500000 prints as 2,500,000; the separator itself
     * follows the default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * Per-record working state. The GO click resets most of it before each lookup, so flags of the
     * previous record cannot reach the next one. sVLOCK starts as T. sket becomes 1 only when
     * SimpanDATA actually calls savePBPKB2, and SimpanDATA's final message depends on that.
     */
    String clevel = "", ckodecbg = "", cstatus = "", ckodeposko = "", cnamaposko = "",
            cuserid = "", nopk = "", nopk2 = "", sKODE = "",
            sAMBIL = "", sKASIRDND = "'", sACCDENDA = "",
            sVLOCK = "T", z = "", pesan = "", atasnama = "", namabpkb = "", tgljual = "",
            jenismerk = "", warnatahun = "", bpkbpolisi = "", rangkamesin = "", tgllunas = "",
            cambil = "", sNOBPKB, sKET1 = "", sKET2 = "", ketoto = "", data = "", ket = "",
            sket = "0";
    /**
     * Folder for all PFI photo files. onCreate replaces the first value with the xpathdir
     * preference and falls back to the second when that is empty. Because the field is static, the
     * chosen folder is shared with every use in the class, including the static createFolder.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/",
            strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    private ProgressDialog pDialog;
    /**
     * Result flags shared by the background tasks: isSuccess means the server call finished, and
     * isAdadata means it returned usable rows. Each onPostExecute branches on them. A task that
     * does not reset them therefore inherits the previous task's outcome.
     */
    Boolean isSuccess = true, isAdadata = false, bPro = false;
    /**
     * otorisasi follows the authorisation checkbox, while otorisasio keeps the value loaded from
     * the row. getData sets both to the same byte, so otorisasio 0 with otorisasi 1 means the box
     * was newly ticked; in that case SimpanDATA writes OTORISASI. baru and frposko are flags
     * copied from the row that steer enabling in listCABANG and CheckData.onPostExecute.
     */
    byte otorisasi = 0, otorisasio = 0, baru = 0, frposko = 0;
    /**
     * Fine amounts from the row and values derived from them. selisih is totdenda minus
     * totbyrdenda, clamped at zero in getData. ipos is the spinner index Daftarcabang computes for
     * sAMBIL, ilevel the numeric form of clevel, and iBARU the row's baru as an int that decides
     * whether SimpanDATA sends a notification.
     */
    int totdenda = 0, dendadibyrplns = 0, totbyrdenda = 0, selisih = 0,
            ipos = 0, i = 0, ilevel, iBARU = 0;
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();
    ImageUtils imu = new ImageUtils();
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * vv stores the last clicked view and is handed to listCabang. context is the application
     * context set in onCreate; it is kept static so the static rotateImageIfRequired can open
     * content URIs.
     */
    private static View vv;
    private static Context context;

    /**
     * Builds the screen. It reads extras and the session from SharedPreferences, loads the HR_14
     * and HR_15 flags, binds every view and listener, starts Daftarcabang2 for the second spinner
     * and clears leftover PFI files. When the activity was started with snopk it then clicks GO
     * itself, so the lookup runs without user input. That explicit click comes after txtnopk is
     * bound, which the GO handler needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before getSupportActionBar and every findViewById below.
        setContentView(R.layout.activity_bpkbkeluarcab);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Bpkb");
        getSupportActionBar().setSubtitle("Cab Pengajuan");

        /////////////////////// CUSTOM TOOLBAR /////////////////////////
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        // Resizes the toolbar texts found by getActionBar: child 0 is treated as the title and
        // child 2 as the subtitle. This depends on the Toolbar holding TextViews at those two
        // positions.
        TextView textviewTitle = (TextView) actionBar.getChildAt(0);
        textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView textviewToolbar = (TextView) actionBar.getChildAt(2);
        textviewToolbar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        /////////////////////////////////////////////////////////////////

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stored before any FileProvider call or onActivityResult, because both read this static
        // field.
        Activity_bpkbkeluarcab.context = getApplicationContext();
        cnopk = getIntent().getStringExtra("snopk");
        cposko = getIntent().getStringExtra("sposko");
        cketposko = getIntent().getStringExtra("sketposko");

        // Only warns; the screen still loads, and each server call reports its own connection
        // failure.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(Activity_bpkbkeluarcab.this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // Read from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        // Each key is read only when present, so a missing key leaves its field at the empty
        // default.
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xstatus")) {
            cstatus = prefs.getString("xstatus", "");
        }
        if (prefs.contains("xkodeposko")) {
            ckodeposko = prefs.getString("xkodeposko", "");
        }
        if (prefs.contains("xnamaposko")) {
            cnamaposko = prefs.getString("xnamaposko", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }

        // A stored empty xpathdir would leave no folder at all, so the default external-storage
        // folder is restored.
        if (prefs.contains("xpathdir")) {
            strSDCardPathName = prefs.getString("xpathdir", "");
        }
        if(strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        System.out.println(strSDCardPathName);

        // HR flags of the branch, "T" when not set
        sHR14 = "T";
        sHR15 = "T";
        try {
            sHR14 = fncA.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_14", ckodecbg);
            if (sHR14 == null || sHR14.equals(""))
                sHR14 = "T";
            sHR15 = fncA.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_15", ckodecbg);
            if (sHR15 == null || sHR15.equals(""))
                sHR15 = "T";
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("HR 14 : "+ sHR14);

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        datakons = (TableLayout)findViewById(R.id.datakons);
        tldisc = (TableLayout)findViewById(R.id.tlDISCDENDA);

        // The details stay hidden until CheckData finds a record.
        datakons.setVisibility(View.INVISIBLE);
        tldisc.setVisibility(View.GONE);

        /////////////////  AMBIL SETTING PREFERENCES //////////////////
        System.out.println("cts :" + cstatus);
        // clevel must be an integer string here. If the xlevel preference is missing, clevel is
        // empty and parseInt throws.
        ilevel = Integer.parseInt(clevel);
        ac_akf = this;

        tvatasnama = (TextView)findViewById(R.id.tvatasnama);
        tvnamabpkb = (TextView)findViewById(R.id.tvnamabpkb);
        tvtgljual = (TextView)findViewById(R.id.tvtgljual);
        tvjenismerk = (TextView)findViewById(R.id.tvjenismerk);
        tvwarnatahun = (TextView)findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = (TextView)findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = (TextView)findViewById(R.id.tvrangkamesin);
        tvtgllunas = (TextView)findViewById(R.id.tvtgllunas);
        tvtgl_lunas = (TextView)findViewById(R.id.tvtgl_lunas);
        // Both date labels are drawn underlined; no click handler is attached to them in this
        // screen.
        tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtDENDATERHITUNG = (EditText)findViewById(R.id.etDENDATERHITUNG);
        txtDENDABAYAR = (EditText)findViewById(R.id.etDENDABAYAR);
        txtSELISIH = (EditText)findViewById(R.id.etSELISIH);
        txtNAMAPENERIMA = (EditText)findViewById(R.id.etNAMAPENERIMA);
        txtNAMALEGALBPKB = (EditText)findViewById(R.id.etNAMALEGALBPKB); //Nama Legal BPKB
        txtNAMAHEADBPKB = (EditText)findViewById(R.id.etNAMAHEADBPKB);
        txtKRONO = (EditText)findViewById(R.id.etKRONOLOGIS);

        // The fine fields start at zero so they show a number before any lookup.
        txtDENDATERHITUNG.setText("0");
        txtDENDABAYAR.setText("0");
        txtSELISIH.setText("0");

        fab0 = (FloatingActionButton)findViewById(R.id.fab0);
        fab1 = (FloatingActionButton)findViewById(R.id.fab1);
        fab2 = (FloatingActionButton)findViewById(R.id.fab2);
        fab3 = (FloatingActionButton)findViewById(R.id.fab3);
        fab4 = (FloatingActionButton)findViewById(R.id.fab4);
        btSUBMIT = (Button) findViewById(R.id.btnSUBMIT);
        pgsBAR = (ProgressBar)findViewById(R.id.pgBAR);

        ivKonsumen = (ImageView)findViewById(R.id.imKONSUMEN);
        ivWAJAH = (ImageView)findViewById(R.id.imWAJAH);
        ivKTP = (ImageView)findViewById(R.id.imKTP);
        ivTTD = (ImageView)findViewById(R.id.imTTD);
        ivSK = (ImageView)findViewById(R.id.imSK);
        ivKP = (ImageView)findViewById(R.id.imKP);
        ivAMBIL = (ImageView)findViewById(R.id.imAMBIL);

        // cmbkodecbg is filled by Daftarcabang after a lookup. cmbkodecbg2 is filled right away
        // with the user's branches by Daftarcabang2, and its selection can replace ckodecbg for
        // every later query.
        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        cmbkodecbg2 = (Spinner) findViewById(R.id.cmbkodecbg2);
        cmbkodecbg2.setEnabled(true);
        Daftarcabang2 daftarcab2 = new Daftarcabang2();
        daftarcab2.execute(cuserid);

        cbOTORISASI = (CheckBox) findViewById(R.id.cbxOTORISASI);
        cboFDDENDA = (CheckBox) findViewById(R.id.cbxFDDENDA);
        cboVERIFY = (CheckBox) findViewById(R.id.cbxVERIFY);
        cbACCBM = (CheckBox) findViewById(R.id.cbACCBM);
        cbKASIR = (CheckBox) findViewById(R.id.cbACCKASIR);

        cv1 = (CardView) findViewById(R.id.cv1);
        cv2 = (CardView) findViewById(R.id.cv2);
        cv3 = (CardView) findViewById(R.id.cv3);
        cv4 = (CardView) findViewById(R.id.cv4);
        cvCariNopk = (CardView) findViewById(R.id.cvCariNopk);
        // Initial cards: cv1 and cv2 are visible, while the result card cv3, cv4 and the search
        // card stay hidden until a lookup or search shows them.
        cv1.setVisibility((View.VISIBLE));
        cv2.setVisibility((View.VISIBLE));
        cv3.setVisibility((View.GONE));
        cv4.setVisibility((View.GONE));
        cvCariNopk.setVisibility((View.GONE));
        lViewCariNopk = (ListView) findViewById(R.id.itemListCariNopk);
        // The same indicator name from the intent is used for both loading animations.
        String indicator = getIntent().getStringExtra("indicator");
        aviCariNopk = (AVLoadingIndicatorView) findViewById(R.id.aviCariNopk);
        aviCariNopk.setIndicator(indicator);
        aviCariNopk.hide();
        aviCariNopk.setVisibility(View.GONE);
        bgImageCariNopk = (ImageView) findViewById(R.id.bgImageCariNopk);
        bgImageCariNopk.setVisibility(View.GONE);

        llfoto = (LinearLayout)findViewById(R.id.llfoto);

        // The folder is created first, then every PFI*.jpg in it is deleted. Photo files of an
        // earlier record therefore cannot be shown or sent for a new one.
        createFolder();
        hpsFILE(strSDCardPathName);

        ///////////////////////// nopk /////////////////////////
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Setting the error text and then clearing it leaves error mode enabled with no message
        // showing. The watcher below switches the message on and off from there.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Shows the required-field message when the text is empty and clears it otherwise;
            // error mode stays enabled in both cases.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
        });
/////////////////////////// end nopk ///////////////////////////

/////////////////////////// nopk2 //////////////////////////////////
        final TextInputLayout inputLayout2 = (TextInputLayout) findViewById(R.id.layoutnopk2);
        // Same error setup for the second nopk field, which drives the photo copy from another
        // record.
        inputLayout2.setError("(nopk harus diisi)");
        inputLayout2.setErrorEnabled(true);
        inputLayout2.setError("");
        inputLayout2.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() < 1) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout2.setError("");
                    inputLayout2.setErrorEnabled(true);
                }
            }
        });
/////////////////////////// end nopk2 ///////////////////////////
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        bgImage = (ImageView)findViewById(R.id.bgImage);
        ceknopk = (Button) findViewById(R.id.ceknopk);
        // The button text doubles as state: GO runs a lookup, and any other text resets the form
        // for a new entry. CheckData sets the text to X after a hit.
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is kept in vv, which listCabang later receives.
                vv = v;
                if (ceknopk.getText().equals("GO")) {
                    // Everything derived from the previous record is reset before validation:
                    // images, flags and checkbox states. This must happen before CheckData,
                    // because getData only fills these values when the new row has a tglselesai
                    // date.
                    nopk = txtnopk.getText().toString();
                    cv3.setVisibility(View.GONE);
                    otorisasi = 0;
                    ipos = 0;
                    iBARU = 0;
                    sAMBIL="";
                    data = ""; ket = "";
                    sKET1 = ""; sKASIRDND="";
                    sACCDENDA = "";
                    cbACCBM.setChecked(false);
                    cbKASIR.setChecked(false);
                    tldisc.setVisibility(View.GONE);

                    ivKonsumen.setImageResource(0);
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivKP.setImageResource(0);
                    ivAMBIL.setImageResource(0);

                    // All five capture fabs and the submit button start enabled for each lookup.
                    // CheckData.onPostExecute hides or disables them again according to the new
                    // record.
                    fab0.setVisibility(View.VISIBLE);
                    fab1.setVisibility(View.VISIBLE);
                    fab2.setVisibility(View.VISIBLE);
                    fab3.setVisibility(View.VISIBLE);
                    fab4.setVisibility(View.VISIBLE);

                    btSUBMIT.setEnabled(true);

                    cbOTORISASI.setEnabled(true);
                    cbOTORISASI.setChecked(false);
                    cboFDDENDA.setEnabled(true);
                    cboFDDENDA.setChecked(false);
                    cboVERIFY.setEnabled(true);
                    cboVERIFY.setChecked(false);

                    // Loaded-state flags return to their empty values. A row without tglselesai,
                    // which getData does not copy, then leaves nothing behind from the previous
                    // record.
                    otorisasio = 0; baru = 0;
                    frposko = 0;
                    sFDDENDA = ""; sFDDENDAO = "";
                    sVERIFY = ""; sVERIFYO = "";
                    sFAMBIL = "";


                    // Only the length is checked. 0 characters gives the required message, 1 to 8
                    // characters give the nine-digit message, and 9 or more start CheckData. For
                    // example, 12345678 stops with the nine-digit message, while a ten-character
                    // entry is sent as typed.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // The keyboard is hidden before the asynchronous lookup starts.
                        dismissKeyboard(Activity_bpkbkeluarcab.this);

                        CheckData cd = new CheckData();
                        cd.execute("");
                    }

                }else{
                    // Reset path. It re-enables the field that CheckData disabled after a hit,
                    // clears it and blanks the record through clearTEXT; the next click then reads
                    // GO again.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }

            }
        });

        // Bound after the GO listener is created, which works because that listener first reads
        // txtnopk only when clicked.
        txtnopk = (EditText) findViewById(R.id.txtNopk);
        // Enter on key down runs the same handler as tapping the button. Returning true keeps the
        // key from reaching the EditText.
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

//////////// SET CLEAR TEXT ///////////
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);

        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0)
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // a tap on the right-hand drawable clears the text
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // The drawable area is measured from the right edge. With a width of 600 and a
                    // total right padding of 80, touches at x of 520 or more clear the field and
                    // consume the event. Other touches fall through to the normal EditText
                    // handling.
                    if(event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight()))
                    {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
/////////////////////////// end SET CLEAR TEXT ///////////////
        final Button ceknopk2 = (Button) findViewById(R.id.ceknopk2);
        ceknopk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKET2 = "";
                nopk2 = txtnopk2.getText().toString();

                if (nopk2.length() < 1) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus diisi)");
                } else if (nopk2.length() >= 1 && nopk2.length() < 9) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus 9 digit)");
                } else {
                    dismissKeyboard(Activity_bpkbkeluarcab.this);

                    loadPKLAIN ldDATA = new loadPKLAIN();
                    ldDATA.execute("");
                }
            }
        });

        // Same enter-key and clear-icon wiring as the first field, aimed at ceknopk2.
        txtnopk2 = (EditText) findViewById(R.id.txtNopk2);
        txtnopk2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // if the event is a key down event on the enter button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk2.callOnClick();
                    return true;
                }
                return false;
            }
        });
//////////// SET CLEAR TEXT ///////////
        txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);

        txtnopk2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0)
                    txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtnopk2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getX() >= (txtnopk2.getWidth() - txtnopk2.getTotalPaddingRight()))
                    {
                        txtnopk2.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
/////////////////////////// end SET CLEAR TEXT ///////////////

        ivKonsumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer opens only when the view already shows a drawable. It receives the
                // file path built from the same PFI_<nopk> name that getData writes, plus the
                // branch, nopk and trimmed sNAMA.
                String snopk = "PFI_" + nopk;

                if(ivKonsumen.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        // Same viewer launch for the W file. Each viewer below differs only in its title and
        // suffix letter.
        ivWAJAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopkw = "PFI_" + nopk + "W";
                if(ivWAJAH.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO WAJAH");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopkw + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopkk = "PFI_" + nopk + "K";
                if(ivKTP.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KTP");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopkk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivTTD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopkt = "PFI_" + nopk + "T";
                if(ivTTD.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO TTD");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopkt + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivSK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopks = "PFI_" + nopk + "S";
                if(ivSK.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO SK");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopks + ".jpg");
                    startActivity(intent);
                }
            }
        });

        ivKP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopks = "PFI_" + nopk + "P";
                if(ivKP.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KP");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopks + ".jpg");
                    startActivity(intent);
                }
            }
        });

        // The A file comes from the wajah2 blob written by getData, cekPPOSKO or loadNOPKLAIN.
        ivAMBIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String snopka = "PFI_" + nopk + "A";
                if(ivAMBIL.getDrawable() != null) {
                    Intent intent = new Intent(Activity_bpkbkeluarcab.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO AMBIL");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", sNAMA.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopka + ".jpg");
                    startActivity(intent);
                }
            }
        });

        // sKODE is set before the camera starts because onActivityResult reads it to choose the
        // final file name and the target view. The picture first goes to a unique temp file from
        // createImageFile. Its path is kept in mCurrentPhotoPath so onActivityResult can read it
        // and delete it afterwards.
        fab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE = "W";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // A failed temp file shows a toast and stops this capture; everything
                        // below runs only when a file exists.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();
                        System.out.println(mCurrentPhotoPath);
                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        // The intent is pinned to the first matching camera app, so no app chooser
                        // is shown.
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // fab1 takes the K photo with the same flow as fab0.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE= "K";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // The signature is drawn in MySignature2, which is started without a request code, so
        // onActivityResult does not receive its result. sKODE is still switched to T.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vv = v;
                sKODE= "T";

                Intent i = new Intent(Activity_bpkbkeluarcab.this, MySignature2.class);
                i.putExtra("toolbartitle", "TANDA TANGAN KONSUMEN");
                i.putExtra("nopk", nopk);
                i.putExtra("kode", "0");
                startActivity(i);
            }
        });

        // fab3 takes the S photo, and fab4 below takes the P photo, with the same flow as fab0.
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE= "S";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                sKODE= "P";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        mCurrentPhotoPath = photoFile.getAbsolutePath();

                        Uri ImageCaptureUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ImageCaptureUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this,
                                    "rudy.id.applpfimobile.provider", photoFile);
                        else
                            ImageCaptureUri = Uri.fromFile(photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });


        // Ticking records who authorised and when in ketoto, as the user id, a slash and a
        // dd-MM-yyyy HH:mm:ss timestamp; unticking clears it. SimpanDATA writes both values to the
        // row only when the loaded value otorisasio was 0.
        cbOTORISASI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statuschecked = ((CheckBox) v).isChecked();
                if(statuschecked){
                    otorisasi = 1;
                    ketoto = cuserid.trim() + "/" + dateFormat3.format(new Date());
                } else  {
                    ketoto = "";
                    otorisasi = 0;
                }
                System.out.println("ot :" + otorisasi);
            }
        });

        // Y when ticked and empty otherwise; SimpanDATA passes the value as parameter 24 of
        // savePBPKB2.
        cboFDDENDA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statuschecked = ((CheckBox) v).isChecked();
                if(statuschecked){
                    sFDDENDA = "Y";
                } else {
                    sFDDENDA = "";
                }
            }
        });

        // Y when ticked. SimpanDATA compares it with sVERIFYO, so the VERIFY update runs only when
        // verify is newly set.
        cboVERIFY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean statuschecked = ((CheckBox) v).isChecked();
                if(statuschecked){
                    sVERIFY = "Y";
                } else {
                    sVERIFY = "";
                }
            }
        });


        btSUBMIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File fo = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");
                // photos are required unless the BPKB is taken by a former customer
                if(!cambil.equals("eks-Kons") && (ket.equals("") || ket.equals("J"))) {
                    if (ivWAJAH.getDrawable() == null) {
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ivKTP.getDrawable() == null) {
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ivTTD.getDrawable() == null) {
                        Toast.makeText(Activity_bpkbkeluarcab.this, "Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                String sNAMAP = txtNAMAPENERIMA.getText().toString();
                String sNAMALEG = txtNAMALEGALBPKB.getText().toString();
                String sNAMAHEAD = txtNAMAHEADBPKB.getText().toString();

                // The save runs in the background. saveDATA.onPostExecute disables the button
                // after a success so the same data is not sent twice.
                saveDATA svdata = new saveDATA();
                svdata.execute();
            }
        });

        System.out.println(cnopk);
        // Started from another screen with snopk: the number is put in the field and the GO
        // handler is clicked directly. The lookup runs when the button still reads GO.
        if (cnopk!=null){
            bPro = true;
            dismissKeyboard(Activity_bpkbkeluarcab.this);
            txtnopk.setText(cnopk !=null? cnopk : "");
            ceknopk.callOnClick();
        }

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = (ProgressBar) findViewById(R.id.toolbarprogress);

        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);
    }

    /**
     * Builds the search action view in code and hides the result cards. Submitting a query starts
     * CariNopk with the typed text. Expanding the search swaps the cards for the search card;
     * collapsing brings back cv1 and cv2 and hides the rest.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        datakons.setVisibility(View.GONE);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        // The plate, the close button and the text view are looked up by the appcompat
        // SearchView's own ids to restyle them. Colours and a 25 px side padding are applied to
        // the text field.
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.search_plate);
        ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseIcon.setColorFilter(getResources().getColor(R.color.black));
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        int textColor = getResources().getColor(R.color.black);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(textColor);
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25, 0, 25, 0);
        // Collapsing the action view is what triggers onMenuItemActionCollapse. ListCariNopk
        // relies on this when a row is tapped, so the entry cards come back.
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, searchView);
        searchView.setQueryHint("Cari nopk,nama,alamat,nopol.."); searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false lets the SearchView run its default submit handling after the search
            // has started.
            public boolean onQueryTextSubmit(String katapencarian) {
                CariNopk cari = new CariNopk();
                cari.execute(katapencarian);
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                int textLength = newText.length();
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            public boolean onMenuItemActionCollapse(MenuItem item) {
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.GONE);
                cv4.setVisibility(View.GONE);
                datakons.setVisibility(View.GONE);
                cvCariNopk.setVisibility(View.GONE);
                return true;
            }

            public boolean onMenuItemActionExpand(MenuItem item) {
                cv1.setVisibility(View.GONE);
                cv2.setVisibility(View.GONE);
                cv3.setVisibility(View.GONE);
                cv4.setVisibility(View.GONE);
                cvCariNopk.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                avi.hide();
                return true;
            }
        });
        return true;
    }

    /**
     * Turns the parallel search arrays into list rows. The title is nopk - No.Pol, the description
     * is name - Ang with the amount grouped by intFormat, and the second description is the
     * address. For example, nopk 123456789, nopolisi AB1234CD and ang 2500000 give the title
     * 123456789 - No.Pol : AB1234CD and the amount 2,500,000. ang must parse as an int or the loop
     * throws. With no rows the list is left unchanged.
     */
    private void ListCariNopk() {
        int t;
        // All four output arrays are sized from the nopk array, which CariNopk filled together
        // with the others, so a single index serves every array.
        pilCariNopk = new String[arrnopkCariNopk.length];
        titleArrCariNopk = new String[arrnopkCariNopk.length];
        descArrCariNopk = new String[arrnopkCariNopk.length];
        descArr2CariNopk = new String[arrnopkCariNopk.length];
        if (arrnopkCariNopk.length > 0) {
            lViewCariNopk.setVisibility(View.VISIBLE); for (t = 0; t < arrnopkCariNopk.length; t = t + 1) {
                pilCariNopk[t] = arrnopkCariNopk[t];
                titleArrCariNopk[t] = arrnopkCariNopk[t] + " - No.Pol : " + arrnopolisiCariNopk[t];
                descArrCariNopk[t] = arrnamaCariNopk[t] + " - Ang : " + intFormat.format(Integer.parseInt(arrangCariNopk[t]));
                descArr2CariNopk[t] = arralamatCariNopk[t];
            }
            // nourutCariNopk and imgCariNopk go to the adapter exactly as CariNopk built them.
            lAdapterCariNopk = new ListAdapter1(this,titleArrCariNopk, descArrCariNopk,descArr2CariNopk,imgCariNopk,nourutCariNopk);
            lViewCariNopk.setAdapter(lAdapterCariNopk);
            // A tap collapses the search and copies the chosen nopk into txtnopk; the lookup
            // itself waits for the GO button.
            lViewCariNopk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    menuItemCariNopk.collapseActionView();
                    txtnopk.setText(pilCariNopk[i]);
                }
            });
        }
    }

    /**
     * Runs on CheckData's background thread. It calls mp_BPKBKELUAR2 with the branch and nopk. For
     * a row that has a tglselesai date, it copies every column into fields and every photo blob
     * into its PFI file. pesan, isSuccess and isAdadata report the outcome: not found sets
     * isAdadata false with a message, and any exception sets isSuccess false with a failure
     * message.
     */
    public void getData() {
        pesan = ""; isSuccess = false; isAdadata = false;
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            try {
                // A new connection is opened for each lookup and closed before returning on the
                // normal path.
                DBSQLConnection conSQL = new DBSQLConnection();
                Connection Conn = conSQL.openConnection();
                // A null connection is reported as a network problem; no query is attempted.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckodecbg);
                    iBARU=0;
                    // Two parameters, branch code then nopk; only the first result row is read.
                    String query1 = "exec mp_BPKBKELUAR2 ?,?" ;
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();

                    if(rs1.next()) {
                        System.out.println(rs1.getString("nama"));
                        // A row without tglselesai counts as no data: isAdadata stays false and
                        // pesan stays empty. After isSuccess is set below, CheckData hides the
                        // details without any message.
                        String sada = rs1.getDate("tglselesai")==null ? "" : "ok";System.out.println("sada : " + sada);
                        if(sada.equals("")){
                            System.out.println("Empty");
                        }else{
                            // getString(...).trim() throws on a null column. Any such exception
                            // lands in the outer catch and reports the whole lookup as failed.
                            iBARU=rs1.getInt("baru"); atasnama=rs1.getString("penerima").trim();
                            namabpkb=rs1.getString("namabpkb").trim();    tgljual=dateFormat.format(rs1.getDate("tgljual"));
                            jenismerk=rs1.getString("jenismerk").trim();  warnatahun=rs1.getString("warnatahun").trim();
                            bpkbpolisi=rs1.getString("bpkbpolisi").trim();      rangkamesin=rs1.getString("rangkamesin");
                            tgllunas=dateFormat.format(rs1.getDate("tglselesai")); namalegalbpkb=rs1.getString("namalegal");namaheadbpkb=rs1.getString("namahlegal");
                            // The chained assignment starts otorisasi and otorisasio equal, so
                            // only a later tick on cbOTORISASI makes them differ.
                            otorisasio = otorisasi = rs1.getByte("otorisasi");baru = rs1.getByte("baru");iBARU = rs1.getByte("baru");frposko = rs1.getByte("frposko");
                            imkonsumen = rs1.getBinaryStream("fotokonsumen");imwajah = rs1.getBinaryStream("wajah");imwajah2 = rs1.getBinaryStream("wajah2");imktp = rs1.getBinaryStream("ktp");imtandatangan = rs1.getBinaryStream("tandatangan");
                            imsk = rs1.getBinaryStream("sk");imkp = rs1.getBinaryStream("kp");sAMBIL=rs1.getString("ambil");
                            data=rs1.getString("data").trim();ket=rs1.getString("ket").trim();sKET1=rs1.getString("ket").trim();
                            // sFDDENDAO keeps the loaded value while sFDDENDA later follows the
                            // checkbox.
                            sFDDENDA=sFDDENDAO=rs1.getString("fddenda").trim();
                            sVERIFY=rs1.getString("verify").trim();
                            sNAMA=rs1.getString("nama"); sALAMAT=rs1.getString("alrum"); sNAMABPKB=rs1.getString("namabpkb"); sTGLJUAL=dateFormat2.format(rs1.getDate("tgljual"));
                            sJENIS=rs1.getString("jenis"); sMERK=rs1.getString("merk"); sWARNA=rs1.getString("warna");
                            sTAHUN=rs1.getString("tahun"); sNOBPKB=rs1.getString("nobpkb"); sNOPOLISI=rs1.getString("nopolisi");
                            sRANGKA=rs1.getString("norangka"); sMESIN=rs1.getString("nomesin"); sFIN=rs1.getString("fin");sBM=rs1.getString("bm");sTGLSELESAI=dateFormat2.format(rs1.getDate("tglselesai"));
                            sPOSKO=rs1.getString("posko").trim();
                            sKASIRDND=rs1.getString("kasirdnd").trim();sACCDENDA=rs1.getString("accdenda").trim();
                            sKRONO=rs1.getString("kronologis"); sKASIRPLNS=rs1.getString("kasirplns").trim(); sACCPLNS=rs1.getString("accplns").trim();
                            sKRONO2=rs1.getString("kronologis2");sVLOCK=rs1.getString("vlock");
                            // Snapshot of the loaded verify value. SimpanDATA runs the VERIFY
                            // update only when sVERIFY is Y and this snapshot is empty.
                            sVERIFYO=sVERIFY;
                            System.out.println(sAMBIL);
                            namapenerima=atasnama;

                            totdenda=rs1.getInt("totaldenda");
                            totbyrdenda=rs1.getInt("dendabayar");
                            dendadibyrplns=rs1.getInt("dendadibyrplns");
                            // Outstanding fine, never below zero. totdenda 150000 with dendabayar
                            // 200000 gives -50000, which is clamped to 0. 150000 against 50000
                            // gives 100000.
                            selisih=totdenda-totbyrdenda;if(selisih<0){selisih=0;}
                            System.out.println(sAMBIL);
                            System.out.println(MainActivity.cketposko);
                            System.out.println("---denda byr plns---"+dendadibyrplns);
                            System.out.println("---BARU---"+baru);
                            System.out.println("---selisih---"+selisih);
                            // Only when the screen was opened with snopk and the row has no ambil
                            // yet do sAMBIL and cambil become cposko - cketposko. Daftarcabang
                            // then matches sAMBIL against the branch list to preselect that entry.
                            if(!(cnopk==null)){
                                if(sAMBIL.equals("") && !(cketposko==null)){
                                    sAMBIL=cposko+" - "+cketposko;
                                    cambil=cposko+" - "+cketposko;
                                }
                            }
                            System.out.println(totdenda);
                            System.out.println(totbyrdenda);
                            System.out.println(sAMBIL);
                            // Blobs are copied to files while the ResultSet is still open, because
                            // a JDBC binary stream can only be read until its result set or
                            // connection is closed below. Each file uses the
                            // PFI_<nopk><suffix>.jpg name that the viewers, onActivityResult and
                            // SimpanDATA also use. A failed copy is only printed, and the next
                            // photo is still processed.
                            if (imkonsumen != null) {
                                String strNewName = "PFI_" + nopk + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imkonsumen, fo);
                                    fo.close(); System.out.println(strNewName);
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imwajah != null) {
                                String strNewName = "PFI_" + nopk + "W.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imwajah, fo);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imktp != null) {
                                String strNewName = "PFI_" + nopk + "K.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imktp, fo);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imtandatangan != null) {
                                String strNewName = "PFI_" + nopk + "T.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imtandatangan, fo);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imsk != null) {
                                String strNewName = "PFI_" + nopk + "S.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imsk, fo);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imkp != null) {
                                String strNewName = "PFI_" + nopk + "P.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath); f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f); FUNCTION_B.copyStream(imkp, fo);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            // sFAMBIL marks that the row carried a wajah2 photo;
                            // CheckData.onPostExecute reads it for the verify checkbox.
                            if (imwajah2 != null) {sFAMBIL="Y";
                                String strNewName = "PFI_" + nopk + "A.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath); f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imwajah2, fo);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            System.out.println("loadx");
                            // Set only after all fields were read, so an exception thrown before
                            // this point leaves it false.
                            isAdadata = true;
                        }
                    }else {
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }
                    // isSuccess is true even for a missing row, because the call itself finished;
                    // isAdadata separates the two outcomes.
                    stmt1.close();rs1.close();Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
            }
        }
    }


    /**
     * Fills the first spinner from cmbCabang. It locks the spinner when the record is authorised,
     * or when both frposko and baru are 1. cambil is cleared here and set again by the selection
     * listener whenever the spinner reports a selection, including the one made by
     * Daftarcabang.onPostExecute.
     */
    public void listCABANG() {
        Spinner cmbkodecbgx = (Spinner) findViewById(R.id.cmbkodecbg);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbkodecbgx.setAdapter(adapter);
        cmbkodecbgx.setEnabled(true);
        if (otorisasi == 1) {
            cmbkodecbgx.setEnabled(false);
        }
        if (frposko == 1) {
            if (baru == 1) {
                cmbkodecbgx.setEnabled(false);
            }
        }
        cambil = "";
        cmbkodecbgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Changing the choice on a record with frposko 1 and baru other than 1 clears the
                // six photo views before the new choice is applied.
                if (frposko == 1) {
                    if (baru != 1) {
                        ivWAJAH.setImageResource(0);
                        ivKTP.setImageResource(0);
                        ivTTD.setImageResource(0);
                        ivSK.setImageResource(0);
                        ivKP.setImageResource(0);
                        ivAMBIL.setImageResource(0);
                    }
                }
                // The two fixed entries, Cabang and eks-Kons, keep the photo area visible and only
                // adjust cbOTORISASI: with baru 0 it is disabled, and for eks-Kons it is
                // re-enabled unless clevel is 3 or 4. Any other entry is a branch line. With baru
                // 0 it reloads photos for that branch through cekPPOSKO; with baru 1 it only
                // disables the checkbox when the record is already authorised.
                cambil = parent.getItemAtPosition(pos).toString().trim();
                if (cambil.equals("Cabang") || (cambil.equals("eks-Kons"))) {
                    if (baru == 0) {
                        cbOTORISASI.setEnabled(false);
                        llfoto.setVisibility(LinearLayout.VISIBLE);
                        if (cambil.equals("eks-Kons")) {
                            llfoto.setVisibility(LinearLayout.VISIBLE);
                            if (clevel.equals("3") || (clevel.equals("4"))) {
                                cbOTORISASI.setEnabled(false);
                            } else {
                                cbOTORISASI.setEnabled(true);
                            }
                        }
                    } else {
                        llfoto.setVisibility(LinearLayout.VISIBLE);
                        if (cambil.equals("eks-Kons")) {
                            llfoto.setVisibility(LinearLayout.VISIBLE);
                        }
                    }
                } else {
                    llfoto.setVisibility(LinearLayout.VISIBLE);
                    if (baru == 0) {
                        cbOTORISASI.setEnabled(false);
                        cekPPOSKO();
                    } else {
                        if (otorisasi == 1) {
                            cbOTORISASI.setEnabled(false);
                        }
                        if (baru == 0 && cambil.equals("eks-Kons")) {
                            llfoto.setVisibility(LinearLayout.VISIBLE);
                            if (clevel.equals("3") || (clevel.equals("4"))) {
                                cbOTORISASI.setEnabled(false);
                            } else {
                                cbOTORISASI.setEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }


    /**
     * Reloads the photos for the branch chosen in the first spinner. The first three characters of
     * cambil, such as A01 from A01 - name, go to mp_BPKBKELUARPOS2 with the branch code and nopk.
     * The views and cboFDDENDA are cleared first, then each non-null blob is written to its PFI
     * file and loaded into its view. cambil needs at least three characters, because the substring
     * is taken before the try.
     */
    public void cekPPOSKO() {
        String skd;
        skd = cambil.substring(0, 3);
        System.out.println("Cekp : " + skd);

        try {
            // The views are cleared before the query, so a branch without photos shows empty slots
            // rather than the previous branch's images.
            ivWAJAH.setImageResource(0);
            ivKTP.setImageResource(0);
            ivTTD.setImageResource(0);
            ivSK.setImageResource(0);
            ivKP.setImageResource(0);
            ivAMBIL.setImageResource(0);
            cboFDDENDA.setChecked(false);
            DBSQLConnection connect = new DBSQLConnection();
            Connection Conn = connect.openConnection();
            String sada;
            String query1 = "exec mp_BPKBKELUARPOS2 ?,?,?,1";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            stmt1.setString(2, nopk);
            stmt1.setString(3, skd);
            ResultSet rs1 = stmt1.executeQuery();

            if (rs1.next()) {
                // As in getData, a row without tglselesai loads nothing.
                if (rs1.getDate("tglselesai") == null) {
                    sada = "";
                } else {
                    sada = "ok";
                }
                if (sada.equals("")) {
                    System.out.println("Empty");
                } else {
                    imwajah = rs1.getBinaryStream("wajah");
                    imwajah2 = rs1.getBinaryStream("wajah2");
                    imktp = rs1.getBinaryStream("ktp");
                    imtandatangan = rs1.getBinaryStream("tandatangan");
                    imsk = rs1.getBinaryStream("sk");
                    imkp = rs1.getBinaryStream("kp");
                    // Read from this row; cboFDDENDA is ticked below only when the value is Y.
                    sFDDENDA = rs1.getString("fddenda");
                    if (imwajah != null) {
                        String strNewName1 = "PFI_" + nopk + "W" + ".jpg";
                        String NewPath1 = strSDCardPathName + strNewName1;
                        try {
                            // The stream is copied to the file in chunks until it ends.
                            File f = new File(NewPath1);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah, fo);
                            fo.close();
                            File photow = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");

                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotow = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photow);
                            } else {
                                 imgPhotow = Uri.fromFile(photow);
                            }

                            // The signature changes on every call, so Glide treats each load as a
                            // new key. It therefore shows the freshly written file instead of a
                            // cached image for the same URI.
                            Glide.with(this)
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }
                    if (imktp != null) {
                        String strNewName2 = "PFI_" + nopk + "K" + ".jpg";
                        String NewPath2 = strSDCardPathName + strNewName2;
                        try {
                            File f = new File(NewPath2);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imktp, fo);
                            fo.close();
                            File photok = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");

                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotok = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photok);
                            } else {
                                imgPhotok = Uri.fromFile(photok);
                            }

                            Glide.with(this)
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if ((sFDDENDA).equals("Y")) {
                        cboFDDENDA.setChecked(true);
                    }
                    if (imtandatangan != null) {
                        String strNewName3 = "PFI_" + nopk + "T" + ".jpg";
                        String NewPath3 = strSDCardPathName + strNewName3;
                        try {
                            File f = new File(NewPath3);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imtandatangan, fo);
                            fo.close();
                            File photot = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");

                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotot = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photot);
                            } else {
                                imgPhotot = Uri.fromFile(photot);
                            }

                            Glide.with(this)
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imsk != null) {
                        String strNewName4 = "PFI_" + nopk + "S" + ".jpg";
                        String NewPath4 = strSDCardPathName + strNewName4;
                        try {
                            File f = new File(NewPath4);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imsk, fo);
                            fo.close();
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }

                            Glide.with(this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imkp != null) {
                        String strNewName6 = "PFI_" + nopk + "P" + ".jpg";
                        String NewPath6 = strSDCardPathName + strNewName6;
                        try {
                            File f = new File(NewPath6);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imkp, fo);
                            fo.close();
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "P" + ".jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }

                            Glide.with(this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imwajah2 != null) {
                        String strNewName5 = "PFI_" + nopk + "A" + ".jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;
                        try {
                            File f = new File(NewPath5);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah2, fo);
                            fo.close();
                            File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photoj);
                            } else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }

                            Glide.with(this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs on loadPKLAIN's background thread. It copies the photos of record nopk2 into files
     * named for the current nopk, so the views and a later submit use them as the current record's
     * photos. Glide's disk cache is cleared first, which must happen off the main thread, and view
     * changes are posted with runOnUiThread. Only a row whose ket is J is accepted; pesan and
     * isSuccess report the outcome.
     */
    public void loadNOPKLAIN() throws ExecutionException {
        try {
            Glide.get(this).clearDiskCache();
            isSuccess = false;
            // View calls must run on the UI thread, so the resets are posted there; the file
            // copies below may start before those resets run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivKP.setImageResource(0);
                    ivAMBIL.setImageResource(0);
                    cboFDDENDA.setChecked(false);
                }
            });
            System.out.println("s1");

            // Queries the same procedure as getData, but for nopk2.
            DBSQLConnection connect = new DBSQLConnection();
            Connection Conn = connect.openConnection();
            String query1 = "exec mp_BPKBKELUAR2 ?,?";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            stmt1.setString(2, nopk2);
            ResultSet rs1 = stmt1.executeQuery();

            if (rs1.next()) {
                rs1.getDate("tglselesai");
                // A row whose ket is not J is refused with a message, and isSuccess stays false,
                // so loadPKLAIN shows no photos.
                sKET2 = rs1.getString("ket").trim();
                if (!sKET2.equals("J")) {
                    pesan = "Proses Upload foto tidak ketemu/bukan status TB...";
                    System.out.println("Empty");
                } else {
                    imwajah = rs1.getBinaryStream("wajah");
                    imwajah2 = rs1.getBinaryStream("wajah2");
                    imktp = rs1.getBinaryStream("ktp");
                    imtandatangan = rs1.getBinaryStream("tandatangan");
                    imsk = rs1.getBinaryStream("sk");
                    imkp = rs1.getBinaryStream("kp");
                    System.out.println("s2");
                    if (imwajah != null) {
                        // The name uses nopk, not nopk2: the copied photo replaces the current
                        // record's W file.
                        String strNewName1 = "PFI_" + nopk + "W" + ".jpg";
                        String NewPath1 = strSDCardPathName + strNewName1;
                        try {
                            File f = new File(NewPath1);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imktp != null) {
                        String strNewName2 = "PFI_" + nopk + "K" + ".jpg";
                        String NewPath2 = strSDCardPathName + strNewName2;
                        try {
                            File f = new File(NewPath2);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imktp, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // This tests the current record's sFDDENDA, not a value from the nopk2 row,
                    // and ticks the box on the UI thread.
                    if ((sFDDENDA).equals("Y")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cboFDDENDA.setChecked(true);
                            }
                        });
                    }
                    if (imtandatangan != null) {
                        String strNewName3 = "PFI_" + nopk + "T" + ".jpg";
                        String NewPath3 = strSDCardPathName + strNewName3;
                        try {
                            File f = new File(NewPath3);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imtandatangan, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imsk != null) {
                        String strNewName4 = "PFI_" + nopk + "S" + ".jpg";
                        String NewPath4 = strSDCardPathName + strNewName4;
                        try {
                            File f = new File(NewPath4);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imsk, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imkp != null) {
                        String strNewName6 = "PFI_" + nopk + "P" + ".jpg";
                        String NewPath6 = strSDCardPathName + strNewName6;
                        try {
                            File f = new File(NewPath6);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imkp, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imwajah2 != null) {
                        String strNewName5 = "PFI_" + nopk + "A" + ".jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;
                        try {
                            File f = new File(NewPath5);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah2, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Reached after all six optional copies; a failed copy is printed but does not
                    // change this result.
                    pesan = "Foto telah terupload...";
                    isSuccess = true;
                }
            } else {
                // No row for nopk2; isSuccess stays false from the start of the method.
                pesan = "Proses Upload foto tidak ketemu...";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses Upload Foto gagal";
        }
    }

    /**
     * Blanks the loaded record after the reset click. The camera icons return on fab0, fab1, fab3
     * and fab4, the row values that SimpanDATA sends are emptied, iBARU is zeroed, and the detail
     * area is hidden with the background image shown. Photo views, flags and files are left as
     * they are; the next GO click and CheckData.onPreExecute clear those.
     */
    public void clearTEXT() {
        // The Theme overload of getDrawable exists from Lollipop on; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        sNAMA = "";
        sALAMAT = "";
        sNAMABPKB = "";
        sTGLJUAL = "";
        sJENIS = "";
        sMERK = "";
        sWARNA = "";
        sTAHUN = "";
        sNOBPKB = "";
        sNOPOLISI = "";
        sRANGKA = "";
        sMESIN = "";
        sFIN = "";
        sBM="";
        sTGLSELESAI = "";
        sPOSKO = "";
        iBARU = 0;
        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        llfoto.setVisibility(View.VISIBLE);
    }

    /**
     * File.createTempFile appends a random number to the prefix. A capture therefore goes to a
     * name such as PFI_123456789W plus digits plus .jpg, and never overwrites the final
     * PFI_123456789W.jpg before onActivityResult accepts the photo. The PFI_ part also meets
     * createTempFile's three-character minimum prefix and matches hpsFILE's filter, so leftover
     * temp files are removed with the others.
     */
    private File createImageFile() throws IOException {
        DateFormat ds = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String ts = ds.format(new Date());
        String imageFileName = "PFI_" + nopk + sKODE;
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * mkdir creates only the last folder level, so the parent folder must already exist. Failures
     * are ignored, and later file writes report their own errors.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Deletes every file in spath whose name starts with PFI and ends with .jpg. A missing folder
     * yields no files, and nothing happens.
     */
    private void hpsFILE(String spath){
        try {
                new File(spath);
                File folder = new File(spath);
                File[] files = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.startsWith("PFI") && name.endsWith(".jpg");
                    }
                });
                // listFiles may return null, so check before iterating.
                if(files != null) {
                    for(File file2: files) {
                        if(!file2.delete()) {
                            System.err.println("Can't remove " + file2.getAbsolutePath());
                        }else{
                            file2.delete();
                        }
                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Depth-first search of the view tree for the first androidx Toolbar. It returns null when
     * none is found or a lookup throws; onCreate uses the result directly.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) view;
                if (viewgroup instanceof Toolbar) {
                    return viewgroup;
                } else {
                    // Children are searched in order, and the first Toolbar found at any depth is
                    // returned.
                    for (int i=0; i< viewgroup.getChildCount(); i++) {
                        ViewGroup result = getActionBar(viewgroup.getChildAt(i));
                        if (result != null) return result;
                    }
                }
            }
        } catch (Exception e){
        }
        return null;
    }

    /**
     * Handles a camera result. It gets a location, reads the temp file into a bitmap, rotates it
     * upright by EXIF, scales its longer side to 1000 px and stamps date, time, address and
     * coordinates on it. It then saves the photo as PFI_<nopk><sKODE>.jpg, deletes the temp file
     * and shows the compressed result in the view chosen by sKODE. Any failure is printed, and the
     * view is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File newFile, x, oldFile;
        try {
            String strNewName, NewPath;
            try {
                // A new GPSTracker is built for every result; a failure while building it is only
                // printed.
                gps = new GPSTracker(Activity_bpkbkeluarcab.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A cancelled capture leaves the temp file and the form untouched.
            if (resultCode == RESULT_OK) {
                // Location is optional: without it, lat and lng keep their previous values (0.0 on
                // the first capture) and are still printed on the photo.
                if (gps.canGetLocation()) {
                    lat = gps.getLatitude();
                    lng = gps.getLongitude();
                    System.out.println("-------------------- lat " + lat);
                    System.out.println("-------------------- lng " + lng);
                }
                    // Final name from the current nopk and sKODE, for example PFI_123456789K.jpg
                    // for fab1. It replaces any earlier photo of that kind.
                    strNewName = "PFI_" + nopk + sKODE + ".jpg";
                    NewPath = strSDCardPathName + strNewName;

                File photoFile = new File(mCurrentPhotoPath);
                System.out.println(strNewName);
                System.out.println(photoFile);
                // The temp file is read back through the same kind of URI the camera wrote to.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    picUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this, "rudy.id.applpfimobile.provider", photoFile);
                } else {
                    picUri = Uri.fromFile(photoFile);
                }

                try {
                    // The temp file is decoded at full size before rotating and resizing.
                    myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                    myBitmap = rotateImageIfRequired(myBitmap, picUri);
                    myBitmap = getResizedBitmap(myBitmap, 1000);
                    // bpro is true for portrait or square images and false for landscape ones; it
                    // is passed with the text to drawMultilineTextToBitmap.
                    Boolean bpro = true;
                    if (myBitmap.getWidth() > myBitmap.getHeight()){
                        bpro = false;
                    }
                    // The address comes from FUNCTION_B.getCompleteAddressString with the current
                    // coordinates.
                    String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
                    DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                    dateFormatter1.setLenient(false);
                    dateFormatter2.setLenient(false);
                    Date today = new Date();
                    String d = dateFormatter1.format(today);
                    String t = dateFormatter2.format(today);
                    // The stamp reads the date, a comma, the time, a line break, then the address
                    // followed by the coordinates in brackets, as in address(lat,lng).
                    String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";

                    myBitmap = fnc.drawMultilineTextToBitmap(Activity_bpkbkeluarcab.this, myBitmap, gText, bpro);


                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if ((bytes.toByteArray().length / 1024) > 800) {
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    } else {
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    }
                    // The stamped JPEG is written at quality 100 under the final name before the
                    // temp file is deleted.
                    newFile = new File(NewPath);
                    newFile.createNewFile();
                    FileOutputStream fileOut = new FileOutputStream(newFile);
                    fileOut.write(bytes.toByteArray());
                    fileOut.close();
                    // The temp file is removed only after the final file has been written. An
                    // IOException before this point leaves the temp file for hpsFILE to remove.
                    oldFile = new File(mCurrentPhotoPath);
                    oldFile.delete();

                    x = new File(NewPath);
                    // ImageUtils.compressImage works on the saved file, and the bitmap it returns
                    // is what the view shows.
                    myBitmap = ImageUtils.compressImage(x.getPath(), Activity_bpkbkeluarcab.this, NewPath);
                    // sKODE picks the view and the fab whose icon changes to the edit icon. A K
                    // photo also enables cboFDDENDA; the A case changes no fab.
                    switch(sKODE) {
                        case "K":
                                {
                                ivKTP.setImageBitmap(myBitmap);
                                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                                cboFDDENDA.setEnabled(true);
                                    ivKTP.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "T":
                                {
                                ivTTD.setImageBitmap(myBitmap);
                                ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ivTTD.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "S":
                                {
                                ivSK.setImageBitmap(myBitmap);
                                ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ivSK.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "W":
                                {
                                ivWAJAH.setImageBitmap(myBitmap);
                                ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ivWAJAH.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "A":
                            {
                                ivAMBIL.setImageBitmap(myBitmap);
                                ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivAMBIL.setPadding(8, 8, 8, 8);
                                break;
                            }
                        case "P":
                            {
                                ivKP.setImageBitmap(myBitmap);
                                ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKP.setPadding(8, 8, 8, 8);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception emf) {
            emf.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the EXIF orientation through a content stream and turns the bitmap to match. When the
     * stream or EXIF cannot be read, or the tag is missing or holds any other value, the original
     * bitmap is returned unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException
    {
        ExifInterface ei = null;
        InputStream ii = null;
        try {
            // context is the static application context, which this static method needs to open
            // the URI.
            ii = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : " + ii);
            ei = new ExifInterface(ii);
        }catch (Exception e){
        } finally {
            FUNCTION_B.closeQuietly(ii);
        }
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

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
     * Returns a rotated copy and recycles the source, so callers must use only the returned bitmap
     * afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap with the matrix swaps width and height for 90 and 270 degrees; the true
        // flag smooths the rotated pixels.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. 4000x3000 has ratio
     * 1.33 and becomes 1000x750; 3000x4000 becomes 750x1000; a square goes through the else branch
     * and becomes 1000x1000. Smaller images are scaled up in the same way.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);

        float bitmapRatio = (float) width / (float) height;
        // Landscape: limit the width; portrait: limit the height.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

	
	/**
	 * Runs on saveDATA's background thread and saves the record. It needs both the branch
	 * connection and the main connection. It opens each existing PFI photo file as a stream and,
	 * when allowed, sends the row values, the form fields and the six photos to savePBPKB2 on the
	 * branch connection. It then writes VERIFY or OTORISASI updates depending on how the
	 * checkboxes changed. pesan and isSuccess carry the outcome back to saveDATA.
	 */
	public void SimpanDATA() {
        pesan = "";
        isSuccess = false;
        sket = "0";
        String str3 = strSDCardPathName + "PFI_"+nopk+"W.jpg";
		File file3 = new File(str3);
        try {
        	// openConnectionCBG takes the branch code and null. The save and the column updates go
        	// to that connection, while mp_UPSBPKB goes to the main one.
        	Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
        	Connection Conn = new DBSQLConnection().openConnection();
            if (ConnCBG == null || Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
            	// File lengths are cast from long to int to serve as setBinaryStream's length
            	// argument.
            	int lenwajah=0, lenktp=0, lentt=0, lensk=0, lenkp=0, lenwajahb=0;
    			FileInputStream fiswajah = null, fisktp = null, fistt = null, fissk = null, fiskp = null, fiswajahb = null;
            	try{
                	str3 = strSDCardPathName + "PFI_"+nopk+"W.jpg";
                    file3 = new File(str3);
                    // A missing file leaves its stream null and its length 0, and the photo is
                    // passed that way.
                    if(file3.exists()) {
		    			fiswajah = new FileInputStream(file3);
		    			lenwajah = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"K.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fisktp = new FileInputStream(file3);
		    			lenktp = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"T.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fistt = new FileInputStream(file3);
		    			lentt = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"S.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fissk = new FileInputStream(file3);
		    			lensk = (int)file3.length();
                    }
                    str3 = strSDCardPathName + "PFI_"+nopk+"P.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
		    			fiskp = new FileInputStream(file3);
		    			lenkp = (int)file3.length();
		    		}
                    str3 = strSDCardPathName + "PFI_"+nopk+"A.jpg";
                    file3 = new File(str3);
                    if(file3.exists()) {
                    	fiswajahb = new FileInputStream(file3);
		    			lenwajahb = (int)file3.length();
                    }
    			
                    sket = "0";
    			    // The full save runs for a record not yet authorised, or for any record when
    			    // clevel is 1 or 2. Otherwise isSuccess is set true without calling it, so
    			    // only the update steps below can run.
    			    if((otorisasio == 0) || clevel.equals("1") || clevel.equals("2") ) {
                		String queryprc = "exec mp_BPKBKELUAR2 '"+ckodecbg+"','"+nopk+"'";
                		// otoo keeps the loaded value while otorisasio is forced to 0 for
                		// parameter 22; it is restored only when the procedure reports success.
                		// Trace: a record loaded with 1 at level 2 sends 0, and after sts true
                		// otorisasio is 1 again, so the verify branch below runs.
                		byte otoo = otorisasio;
                		
                		sket = "1";
                		if(otorisasio==1) otorisasio = 0;
                		
                		System.out.println("denda :"+sFDDENDA);
                		// Parameter order must match the procedure: 1 to 13 are row values, 14 to
                		// 16 the three name fields, 17 to 25 further row values and flags, and 26
                		// to 31 the W, K, T, S, P and A photos.
                		PreparedStatement cstmt = ConnCBG.prepareStatement("{call savePBPKB2(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
        		        
        		        cstmt.setString(1, nopk);
        		        cstmt.setString(2, sNAMA);
        		        cstmt.setString(3, sALAMAT);
        		        cstmt.setString(4, sNAMABPKB);
        		        cstmt.setString(5, sTGLJUAL);
        		        cstmt.setString(6, sJENIS);
        		        cstmt.setString(7, sMERK);
        		        cstmt.setString(8, sWARNA);
        		        cstmt.setString(9, sTAHUN);
        		        cstmt.setString(10, sNOBPKB);
        		        cstmt.setString(11, sNOPOLISI);
        		        cstmt.setString(12, sRANGKA);
        		        cstmt.setString(13, sMESIN);
        		        cstmt.setString(14, txtNAMAPENERIMA.getText().toString());
        		        cstmt.setString(15, txtNAMALEGALBPKB.getText().toString());
        		        cstmt.setString(16, txtNAMAHEADBPKB.getText().toString());
        		        cstmt.setString(17, sFIN);
        		        cstmt.setString(18, sBM);
        		        cstmt.setString(19, sTGLSELESAI);
        		        cstmt.setString(20, sPOSKO);
    		        	cstmt.setString(21, cambil);
    		            cstmt.setInt(22, otorisasio);
    		        	cstmt.setString(23, data);
    		        	cstmt.setString(24, sFDDENDA);
    		        	cstmt.setString(25, sVERIFY);
    		        	cstmt.setBinaryStream(26, fiswajah, lenwajah);
    		            cstmt.setBinaryStream(27, fisktp, lenktp);
    		            cstmt.setBinaryStream(28, fistt, lentt);
    		            cstmt.setBinaryStream(29, fissk, lensk);
    		            cstmt.setBinaryStream(30, fiskp, lenkp);
    		            cstmt.setBinaryStream(31, fiswajahb, lenwajahb);
                
        		        try {
	        		        ResultSet rs = null;
	        		        rs = cstmt.executeQuery();
	        		        // Each returned row overwrites pesan. A false sts replaces the message
	        		        // with a generic one and marks failure. An exception while executing
	        		        // is only printed and leaves isSuccess false.
	        		        while (rs.next()) {
	                            pesan = rs.getString("pesan");
	                            if(rs.getBoolean("sts")) 
	                            { 
	                                isSuccess = true;
	                                otorisasio = otoo;
	                            } else {
	                                isSuccess = false;
	                                pesan = "Data gagal disimpan!"; 
	                            }
	                        }
        		        }catch (Exception e) {
        		            e.printStackTrace();
        		        } 

        		        System.out.println(iBARU);
                        // iBARU 0 triggers fnc.getNOTIF with the branch and status after the save
                        // attempt, whatever its result.
                        if (iBARU==0) {
                            fnc.getNOTIF(ckodecbg, cstatus);
                        }              
    			    }else {
    				    // A skipped save counts as success so the updates below can still record
    				    // authorisation or verify.
    				    isSuccess = true;
    			    }
    			}catch (Exception e) {
    				e.printStackTrace();
    			}
        		
            	// The follow-up updates run only after a successful or skipped save. With both
            	// flags at 1, the VERIFY column is written when verify was newly ticked;
            	// otherwise, if nothing was saved, the message says so.
            	if(isSuccess) {
					if(otorisasi == 1 && otorisasio == 1) {
						if(sVERIFY.equals("Y") && sVERIFYO.equals("")) {
							String query3 = "UPDATE BPKBKELUAR SET VERIFY=? WHERE nopk = ? AND type <> 3";
							PreparedStatement pstmt33 = ConnCBG.prepareStatement(query3);
							pstmt33.setString(1, sVERIFY);
							pstmt33.setString(2, nopk);
							pstmt33.executeUpdate();
							pstmt33.close();

							pesan = "Data telah tersimpan";
						} else if(sket.equals("0")) {
							pesan = "Tidak ada data yang tersimpan";
						}
					}
					// Newly ticked authorisation: OTORISASI and KETOTORISASI are written on the
					// branch connection, then mp_UPSBPKB runs on the main connection. Trace:
					// loaded 0 and ticked at level 3, the full save runs with 0 and succeeds,
					// otorisasio returns to 0, and this block writes 1.
					if(otorisasio == 0 && otorisasi==1)
					{
						String query2 = "UPDATE BPKBKELUAR SET OTORISASI=?, KETOTORISASI=? WHERE nopk = ? AND type <> 3";
						PreparedStatement pstmt3 = ConnCBG.prepareStatement(query2);
						pstmt3.setByte(1, otorisasi);
						pstmt3.setString(2, ketoto);
						pstmt3.setString(3, nopk);
						pstmt3.executeUpdate();
						pstmt3.close();

						String queryprc = "exec mp_UPSBPKB ?,?,?,?";
						PreparedStatement stmtx;
						stmtx = Conn.prepareStatement(queryprc); 
						stmtx.setString(1, ckodecbg);
						stmtx.setString(2, nopk);
						stmtx.setString(3, data);
						stmtx.setString(4, ket);
						ResultSet rsx = stmtx.executeQuery();
						rsx.close();
						stmtx.close();
						pesan = "Data telah tersimpan";
					}
            	}
            }

            // Both connections are closed on the normal path; an exception skips these closes and
            // sets the failure message.
            if (ConnCBG != null) ConnCBG.close();
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
        	ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }
    
    //=============ProgressBar=================
    private void ShowProgressBar() {
        // Shows a horizontal dialog whose bar rises by 1 every 700 ms until it reaches its max of
        // 100, about 70 seconds. It only shows that time is passing; the save task's onPostExecute
        // dismisses it when the work ends. The Handler is created on the calling UI thread, so the
        // increments run there.
        Handler handle = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);           
            }
        };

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
                        try{
                            while (progressDialog.getProgress() < progressDialog.getMax()) {
                                Thread.sleep(700);
                                handle.sendMessage(handle.obtainMessage());                     
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                }
        }).start();
    }
    private void setProgressValue(final int progress) {
        // set the progress
        pgsBAR.setProgress(progress);
    }
    
    /**
     * Loads the T file for nopk into ivTTD with a fresh signature, so a newly saved signature
     * image shows instead of a cached one.
     */
    public void uploadTTD(){
        File file = new File(strSDCardPathName + "PFI_"+nopk+"T.jpg");
        Uri imgPhoto;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        	imgPhoto = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", file);
        }else{
        	imgPhoto = Uri.fromFile(file);
        }
        Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout)
        .fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
    }

    /**
     * Fills the second spinner from cmbCabang2. Each selection replaces ckodecbg with the first
     * three characters of the entry (B07 from B07 - name) and rereads HR_14 for that branch,
     * falling back to T; HR_15 keeps the value read in onCreate. The spinner also reports its
     * first selection, so ckodecbg switches to the first entry once the list appears.
     */
    private void listCabang(View v)
    {
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang2);
        cmbkodecbg2.setAdapter(adapter);
        cmbkodecbg2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ckodecbg = parent.getItemAtPosition(pos).toString();
                ckodecbg = ckodecbg.substring(0,3);

                sHR14 = "T";
                try {
                    sHR14 = fncA.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_14",ckodecbg);
                    sHR14 = (sHR14 != null && !sHR14.equals("")) ? sHR14 : "T";
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Hides the soft keyboard only when some view has focus, since the window token is taken from
     * that view.
     */
    public void dismissKeyboard(Activity activity) { 
    	InputMethodManager imm = (InputMethodManager) activity.getSystemService(
    	Activity.INPUT_METHOD_SERVICE);
    	if (null != activity.getCurrentFocus()) 
    	imm.hideSoftInputFromWindow(activity.getCurrentFocus()
    	.getApplicationWindowToken(), 0); 
    }
    /**
     * Calls ConnectivityManager's non-public getMobileDataEnabled by reflection. Any failure,
     * including the method not existing, returns false.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        final ConnectivityManager cm = (ConnectivityManager) this.getSystemService( Context.CONNECTIVITY_SERVICE );
		try {

			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method     method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean)method.invoke(cm);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        return mobileDataEnabled;
    }
    /**
     * Returns false also when the WifiManager call throws.
     */
    public boolean isWifiEnabled() {
    	boolean wifiEnabled = false;
    	WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try{
			wifiEnabled = mng.isWifiEnabled();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return wifiEnabled;
    }
    
    /**
     * The toolbar's up arrow behaves like the back button.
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
     * Loads the branches available to the user id passed to execute, for the second spinner, using
     * mp_getInfo with '' and '3' as its first two arguments. Rows become kodecbg - namacbg
     * entries. With no rows, the list falls back to one entry for the session branch and posko
     * name, and the spinner is disabled. isSuccess ends true after a completed query, which makes
     * onPostExecute call listCabang.
     */
    private class Daftarcabang2 extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pDialog = new ProgressDialog(Activity_bpkbkeluarcab.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r)
        {
            try
            {
                pDialog.dismiss();
                // A non-empty pesan is a failure message and is shown before listCabang is tried.
                if(!r.equals(""))
                {
                    Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess)
                {
                    System.out.println("suce");
                        listCabang(vv);
                }
            }
            catch (Exception ex)
            {}
        }

        @Override
        protected String doInBackground(String... params)
        {
            pesan="";
            isSuccess=false;isAdadata=false;
            String suserid=params[0];
            try
            {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    ArrayList< String> xcmbcabang = new ArrayList<>();
                    int cc=0;
                    while (rs.next())
                    {
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    if(cc>0)
                    {
                        cmbCabang2 = new String[xcmbcabang.size()];
                        cmbCabang2 = xcmbcabang.toArray(cmbCabang2);
                        isAdadata=true;
                    }
                    else
                    {
                        isSuccess = false;
                        // Fallback entry built from the session branch code and posko name, in the
                        // same code - name shape that listCabang cuts to three characters.
                        cmbCabang2 = new String[] {ckodecbg + " - " +cnamaposko};
                        cmbkodecbg2.setEnabled(false);
                    }
                    // Set after the closes, so reaching this line means the query completed, even
                    // if it returned nothing.
                    stmt.close();rs.close();Conn.close();isSuccess=true;
                }
                if (Conn != null) Conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            // The message goes through the shared field z, which other tasks also assign.
            z = pesan;
            return z;
        }
    }

    /**
     * Runs only SimpanDATA's follow-up VERIFY and OTORISASI updates, without savePBPKB2. It acts
     * only when isSuccess is already true from the last task, and resets neither isSuccess nor
     * sket, so its outcome depends on the previous save. A failure sets isSuccess false and
     * returns the exception message.
     */
    public class saveDATA2 extends AsyncTask<String,String,String>
    {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // The screen stays on during the save and is released in onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dismissing removes the visible bar even if it has not reached 100.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try
            {
                Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    btSUBMIT.setEnabled(false);
                }
                else
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
            catch(Exception ex)
            {

            }
        }
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg,null);
                Connection Conn = new DBSQLConnection().openConnection();
                if (ConnCBG==null || Conn==null)
                {
                    pesan = "Check Your Internet Access!";
                }
                else
                {
                    if (isSuccess)
                    {
                        System.out.println("ver");
                        if(otorisasi==1 && otorisasio==1)
                        {
                            System.out.println("ver2");
                            if(sVERIFY.equals("Y") && sVERIFYO.equals(""))
                            {
                                System.out.println("ver");
                                String sqlXS = "UPDATE BPKBKELUAR SET VERIFY=? WHERE nopk = ? AND type <> 3";
                                PreparedStatement prep2 = ConnCBG.prepareStatement(sqlXS);
                                prep2.setString(1, sVERIFY);//VERIFY
                                prep2.setString(2, nopk);

                                prep2.executeUpdate();prep2.close();
                                pesan = "Data telah tersimpan";
                            }
                            else
                            if(sket.equals("0"))
                            {
                                pesan = "Tidak ada data yang tersimpan";
                            }
                        }

                        if(otorisasio==0 && otorisasi==1)
                        {
                            String sqlXS = "UPDATE BPKBKELUAR SET OTORISASI=?, KETOTORISASI=? WHERE nopk = ? AND type <> 3";
                            PreparedStatement prep2 = ConnCBG.prepareStatement(sqlXS);

                            prep2.setByte(1, otorisasi);
                            prep2.setString(2, ketoto);
                            prep2.setString(3, nopk);

                            prep2.executeUpdate();prep2.close();

                            String query = "exec mp_UPSBPKB ?,?,?,?";
                            PreparedStatement stmtx = Conn.prepareStatement(query);
                            stmtx.setString(1, ckodecbg);
                            stmtx.setString(2, nopk);
                            stmtx.setString(3, data);
                            stmtx.setString(4, ket);
                            ResultSet rsx = stmtx.executeQuery();
                            rsx.close();
                            stmtx.close();
                            pesan = "Data telah tersimpan";

                        }

                    }

                }

                if (ConnCBG != null) ConnCBG.close();
                if (Conn != null) Conn.close();
                z = pesan;
            }

            catch(Exception ex)
            {
                isSuccess=false;
                z = ex.getMessage();
            }
            return z;
        }
    }
    /**
     * Submit task: it shows the timed progress dialog, keeps the screen on during the save, runs
     * SimpanDATA and returns its pesan. A success disables btSUBMIT so the same data is not sent
     * twice; a failure shows a second toast about the connection.
     */
    public class saveDATA extends AsyncTask<String,String,String>
    {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try
            {
                Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    btSUBMIT.setEnabled(false);
                }
                else
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
            catch(Exception ex)
            {

            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                SimpanDATA();
                z = pesan;
            }
            catch(Exception ex)
            {
                isSuccess=false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Builds the first spinner's list on the branch connection. With cstatus 0 the list starts
     * with Cabang, followed, unless sKET1 is J, by eks-Kons and every branch whose code does not
     * start with 0. Any other status lists only the branch matching ckodeposko. ipos records which
     * entry equals sAMBIL, so onPostExecute can preselect it.
     */
    public class Daftarcabang extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Activity_bpkbkeluarcab.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String m) {
            try{
                pDialog.dismiss();
                if (!m.equals(""))
                    Toast.makeText(Activity_bpkbkeluarcab.this, m, Toast.LENGTH_SHORT).show();

                // listCABANG and setSelection need the list, so both run only when rows were
                // found.
                if (isSuccess){
                    if (isAdadata) {
                        listCABANG();
                        cmbkodecbg.setSelection(ipos);
                    }
                }else{
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal",
                            Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                String query = "";
                DBSQLConnection connectionClass = new DBSQLConnection();
                // TBLCABANG is read from the branch database for ckodecbg, not from the main one.
                Connection Conn = connectionClass.openConnectionCBG(ckodecbg, null);
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    if(cstatus.equals("0")){
                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB NOT LIKE '0%' ORDER BY KDCAB";
                    }else{
                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB = ?" +
                                " ORDER BY KDCAB" ;
                    }
                    System.out.println("kode posko : "+ckodeposko);

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    // Only the query for a non-zero status has a parameter, so it is bound only
                    // then.
                    if (!cstatus.equals("0")) {
                        stmt.setString(1, ckodeposko);
                    }
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    java.util.ArrayList<String> xcmbcabang = new java.util.ArrayList<String>();
                    if (cstatus.equals("0")) {
                        // the first two entries are fixed choices, branches follow them
                        if (sAMBIL.equals("Cabang")) ipos = 0;
                        // ipos is the list index of the stored choice: Cabang is 0 and eks-Kons 1.
                        // Branch rows start at index 2, because cc is 1 before the loop and is
                        // incremented before the comparison. Trace: sAMBIL B02 - name with rows
                        // B01 and B02 gives the list Cabang, eks-Kons, B01, B02 and ipos 3.
                        // Without a match, ipos keeps its earlier value, which is 0 after a GO
                        // click.
                        if (sAMBIL.equals("eks-Kons") && !sKET1.equals("J")) ipos = 1;
                        System.out.println(sKET1);
                        xcmbcabang.add("Cabang");
                            // With sKET1 J only Cabang is offered and the branch rows are never
                            // read; cc is still set to 1 so the list counts as having data.
                            if (!sKET1.equals("J")) {
                                xcmbcabang.add("eks-Kons");
                                cc = 1;
                                while (rs.next()) {
                                    xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                                    cc = cc + 1;
                                    String sketpos = rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN");
                                    if (sAMBIL.trim().equals(sketpos.trim()))
                                        ipos = cc;
                                }
                            }else
                            cc = 1;
                    }else {
                        // Other statuses get only the branch matching ckodeposko. Zero rows leave
                        // isAdadata false, but isSuccess is still set true after the query, so
                        // onPostExecute shows nothing and no error.
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc = cc + 1;
                        }
                    }
                    System.out.println("cab "+cc);
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }else{
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            }catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal";
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Copies another record's photos. It shows a blocking dialog, runs loadNOPKLAIN, and after
     * success loads every copied PFI file of the current nopk into its view. fab icons change to
     * edit for W, K, S and P; the T and A views only get their image.
     */
    public class loadPKLAIN extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show both creates and shows the dialog; it is kept in the activity's
            // pDialog field for onPostExecute.
            pDialog = ProgressDialog.show(Activity_bpkbkeluarcab.this, "Please Wait",
                    "Foto is loading...");
        }

        @Override
        protected void onPostExecute(String m) {
            try{
                pDialog.dismiss();
                // pesan is shown in every outcome: a copy message, a not-found message or a
                // failure message.
                Toast.makeText(Activity_bpkbkeluarcab.this, m, Toast.LENGTH_SHORT).show();

                if (isSuccess){

                    // The stream field is only a marker here; the image comes from the file
                    // written in loadNOPKLAIN.
                    if (imwajah != null) {
                        File photow = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
                        Uri imgPhotow;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotow = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photow);
                        }else {
                            imgPhotow = Uri.fromFile(photow);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotow).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivWAJAH);
                    ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                    } else {
                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                    }

                    }
                    if (imktp != null) {

                        File photok = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");
                        Uri imgPhotok;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotok = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photok);
                        }else {
                            imgPhotok = Uri.fromFile(photok);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotok).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        } else {
                            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                    }

                    if (imtandatangan != null) {

                        File photot = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");
                        Uri imgPhotot;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotot = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photot);
                        }else {
                            imgPhotot = Uri.fromFile(photot);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotot).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
                        ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imsk != null) {

                        File photos = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photos);
                        }else {
                            imgPhotos = Uri.fromFile(photos);
                        }

                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSK);
                        ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        } else {
                            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }

                    }

                    if (imkp != null) {

                        File photos = new File(strSDCardPathName + "PFI_" + nopk + "P" + ".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photos);
                        }else {
                            imgPhotos = Uri.fromFile(photos);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKP);
                        ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        } else {
                            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }

                    }

                    if (imwajah2 != null) {

                        File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");
                        Uri imgPhotoj;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotoj = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photoj);
                        }else {
                            imgPhotoj = Uri.fromFile(photoj);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotoj).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAMBIL);
                        ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Returns pesan from loadNOPKLAIN; an ExecutionException escaping it returns the
                // exception message instead.
                loadNOPKLAIN();
                z = pesan;
            } catch (Exception ex) {
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Runs the lookup for nopk. It clears old files and shows the loader, calls getData in the
     * background, then on the UI thread fills the detail views and applies the rules that enable
     * the fabs, checkboxes and submit button. Daftarcabang is started last, once sAMBIL and sKET1
     * are known.
     */
    public class CheckData extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The details are hidden and the loader shown before the background lookup starts.
            datakons.setVisibility(View.INVISIBLE);
            cv4.setVisibility(View.GONE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            System.out.println("#1");
            // Old PFI files are deleted before the new ones are written, so a photo missing from
            // the new row cannot be picked up from the previous record.
            hpsFILE(Activity_bpkbkeluarcab.strSDCardPathName);
        }

        // Fills the screen with the loaded customer data, photos and checkbox states once the lookup finishes.
        @Override
        protected void onPostExecute(String result) {
            avi.hide();
            cv3.setVisibility(View.VISIBLE);
            // MainActivity's static hand-over values are cleared once the lookup ends, whatever
            // its outcome.
            MainActivity.cnopk = null;
            MainActivity.cposko = null;
            MainActivity.cketposko = null;

            try {
                if(!result.equals("")) Toast.makeText(Activity_bpkbkeluarcab.this, result, Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    if(isAdadata) {
                        // After a hit the input is locked and the button reads X, so the next
                        // click resets the form instead of searching again.
                        txtnopk.setEnabled(false);
                        ceknopk.setText("X");
                        datakons.setVisibility(View.VISIBLE);
                        // cv4 appears only for ilevel up to 3, when sKET1 is J and iBARU is 0.
                        if(ilevel <= 3 && sKET1.equals("J") && iBARU ==0) cv4.setVisibility(View.VISIBLE);
                        // The data column is appended after a slash when it is present.
                        if(data.equals("")) tvatasnama.setText(atasnama);else tvatasnama.setText(atasnama+" / "+data);
                        tvnamabpkb.setText(namabpkb);
                        tvtgljual.setText(tgljual);
                        tvjenismerk.setText(jenismerk);
                        tvwarnatahun.setText(warnatahun);
                        tvbpkbpolisi.setText(bpkbpolisi);
                        tvrangkamesin.setText(rangkamesin);
                        tvtgllunas.setText(tgllunas);
                        txtNAMAPENERIMA.setText(namapenerima);
                        txtNAMALEGALBPKB.setText(namalegalbpkb);
                        txtNAMAHEADBPKB.setText(namaheadbpkb);
                        System.out.println("c1");
                        // The three fine amounts are shown grouped by intFormat, for example
                        // 150000 as 150,000 with a comma separator.
                        txtDENDATERHITUNG.setText(intFormat.format(totdenda));
                        txtDENDABAYAR.setText(intFormat.format(totbyrdenda));
                        txtSELISIH.setText(intFormat.format(selisih));

                        System.out.println("loada");
                        // Local int copy of the level, with the same value as the field parsed in
                        // onCreate.
                        int ilevel = Integer.valueOf(clevel);
                        // Each non-null stream means getData wrote the matching file; the file is
                        // loaded, not the stream.
                        if(imkonsumen != null){
                            final File photo = new File(strSDCardPathName+"PFI_"+nopk+".jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                System.out.println("load");
                                imgPhoto = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photo);
                            }else {
                                System.out.println("load2");
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKonsumen);
                            ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if(imwajah != null){
                            final File photow = new File(strSDCardPathName+"PFI_"+nopk+"W.jpg");
                            Uri imgPhotow;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                imgPhotow = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photow);
                            }else {
                                imgPhotow = Uri.fromFile(photow);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imktp != null){
                            final File photok = new File(strSDCardPathName+"PFI_"+nopk+"K.jpg");
                            Uri imgPhotok;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                imgPhotok = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photok);
                            }else {
                                imgPhotok = Uri.fromFile(photok);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imtandatangan != null){
                            final File photot = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
                            Uri imgPhotot;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                imgPhotot = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photot);
                            }else {
                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if(imsk != null){
                            final File photos = new File(strSDCardPathName+"PFI_"+nopk+"S.jpg");
                            Uri imgPhotos;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                imgPhotos = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            }else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imkp != null){
                            final File photos = new File(strSDCardPathName+"PFI_"+nopk+"P.jpg");
                            Uri imgPhotos;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                imgPhotos = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            }else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black,context.getTheme()));
                            else fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                        if(imwajah2 != null){
                            final File photoj = new File(strSDCardPathName+"PFI_"+nopk+"A.jpg");
                            Uri imgPhotoj;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                imgPhotoj = FileProvider.getUriForFile(
                                        context,
                                        "rudy.id.applpfimobile.provider",
                                        photoj);
                            }else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            Glide.with(Activity_bpkbkeluarcab.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // Authorised record: the first three fabs and the name fields are locked.
                        // fab3, fab4 and cboFDDENDA stay usable only for clevel 1 or 2, and only
                        // when sAMBIL is not eks-Kons. When frposko is 1 or ambil is eks-Kons,
                        // submit is blocked for eks-Kons or a lower level. A wajah2 photo reopens
                        // submit for level 1 or 2 outside eks-Kons.
                        if(otorisasi == 1){
                            fab0.setVisibility(View.GONE);
                            fab1.setVisibility(View.GONE);
                            fab2.setVisibility(View.GONE);
                            if(clevel.equals("1") || clevel.equals("2")){
                                if(sAMBIL.equals("eks-Kons")){
                                    fab3.setVisibility(View.GONE);
                                    fab4.setVisibility(View.GONE);
                                }else {
                                    fab3.setVisibility(View.VISIBLE);
                                    fab4.setVisibility(View.VISIBLE);
                                }
                            }else {
                                fab3.setVisibility(View.GONE);
                                fab4.setVisibility(View.GONE);
                            }
                            cbOTORISASI.setChecked(true);
                            cbOTORISASI.setEnabled(false);
                            if(sFDDENDA.equals("Y")) cboFDDENDA.setChecked(true);
                            if(clevel.equals("1") || clevel.equals("2")){
                                if(sAMBIL.equals("eks-Kons")) cboFDDENDA.setEnabled(false);
                                else cboFDDENDA.setEnabled(true);
                            }else {
                                cboFDDENDA.setEnabled(false);
                            }

                            txtNAMAPENERIMA.setEnabled(false);
                            txtNAMALEGALBPKB.setEnabled(false);
                            txtNAMAHEADBPKB.setEnabled(false);
                            if(frposko == 1 || sAMBIL.equals("eks-Kons")){
                                if(sAMBIL.equals("eks-Kons")) btSUBMIT.setEnabled(false);
                                else if(clevel.equals("1") || clevel.equals("2")) {
                                    if (sAMBIL.equals("eks-Kons")) btSUBMIT.setEnabled(false);
                                    else btSUBMIT.setEnabled(true);
                                }else {
                                    btSUBMIT.setEnabled(false);
                                }
                                cboVERIFY.setEnabled(false);
                            }
                            if(imwajah2 != null){
                                if(clevel.equals("1") || clevel.equals("2")) {
                                    if(sAMBIL.equals("eks-Kons")) btSUBMIT.setEnabled(false);
                                    else btSUBMIT.setEnabled(true);
                                }else {
                                    btSUBMIT.setEnabled(false);
                                }
                                System.out.println("ver : " + sVERIFY);
                                // Verify handling when a wajah2 photo exists. If verify is already
                                // Y, the box is shown ticked and locked. Otherwise sVLOCK Y locks
                                // verify and submit, except for clevel 1. In all other cases both
                                // stay open.
                                if(sVERIFY.equals("Y")){
                                    cboVERIFY.setChecked(true);
                                    cboVERIFY.setEnabled(false);
                                }else if(sVLOCK.equals("Y")){
                                    cboVERIFY.setEnabled(false);
                                    btSUBMIT.setEnabled(false);

                                    if(clevel.equals("1")){
                                        cboVERIFY.setEnabled(true);
                                        btSUBMIT.setEnabled(true);
                                    }
                                }else {
                                    cboVERIFY.setEnabled(true);
                                    btSUBMIT.setEnabled(true);
                                }
                            }
                        }else {
                            // Record not yet authorised: the names are editable. With frposko 1,
                            // only fab3 remains, for level 1 or 2 outside eks-Kons, and cboFDDENDA
                            // is editable for ilevel up to 2 outside eks-Kons. With frposko 0,
                            // cboFDDENDA is forced off and locked when there is no KTP photo.
                            txtNAMAPENERIMA.setEnabled(true);
                            txtNAMALEGALBPKB.setEnabled(true);
                            txtNAMAHEADBPKB.setEnabled(true);
                            if(frposko == 1){
                                fab0.setVisibility(View.GONE);
                                fab1.setVisibility(View.GONE);
                                fab2.setVisibility(View.GONE);
                                if(clevel.equals("1") || clevel.equals("2")) {
                                    if(sAMBIL.equals("eks-Kons")) fab3.setVisibility(View.GONE);
                                    else fab3.setVisibility(View.VISIBLE);
                                }else {
                                    fab3.setVisibility(View.GONE);
                                }
                                if(sFDDENDA.equals("Y")) cboFDDENDA.setChecked(true);
                                if(ilevel <= 2){
                                    if(sAMBIL.equals("eks-Kons")) cboFDDENDA.setEnabled(false);
                                    else cboFDDENDA.setEnabled(true);
                                }else {
                                    cboFDDENDA.setEnabled(false);
                                }
                            }else {
                                if(sFDDENDA.equals("Y")) cboFDDENDA.setChecked(true);
                                if(imktp == null) {
                                    cboFDDENDA.setChecked(false);
                                    cboFDDENDA.setEnabled(false);
                                }
                            }
                            // cbOTORISASI is locked for baru 0, and for clevel 3 or 4. For baru 1
                            // records with an empty ket, HR_15 and HR_14 decide whether an
                            // outstanding fine blocks it.
                            if(baru == 0){
                                System.out.println("oto");
                                cbOTORISASI.setEnabled(false);
                            }else{
                                if(clevel.equals("3") || clevel.equals("4")){
                                    cbOTORISASI.setEnabled(false);
                                }
                                if(ket.equals("")){
                                    if(sHR15.equals("Y")){
                                        if (clevel.equals("2")) {
                                            // && binds tighter than ||, so this reads: selisih > 0
                                            // and either both kasirdnd and accdenda Y, or accplns
                                            // and kasirplns Y with a paid fine above 0. Trace with
                                            // HR_15 Y and clevel 2: selisih 100000 with kasirdnd
                                            // and accdenda Y leaves the box as it is. With neither
                                            // pair set, HR_14 Y disables it because selisih is
                                            // above 0, and HR_14 not Y disables it anyway. selisih
                                            // 0 also lands in the else branch, where only HR_14
                                            // not Y disables it.
                                            if (selisih > 0 && (sKASIRDND.trim().equals("Y") && sACCDENDA.trim().equals("Y") || (sACCPLNS.equals("Y") && sKASIRPLNS.equals("Y") && dendadibyrplns > 0))) {
                                                System.out.println("---1---");
                                            } else {
                                                System.out.println("---2---");
                                                if(sHR14.equals("Y")){
                                                    if(clevel.equals("2") && selisih > 0){
                                                        cbOTORISASI.setEnabled(false);
                                                    }
                                                }else cbOTORISASI.setEnabled(false);
                                            }
                                        }
                                    }else {
                                        // Without HR_15 Y, only HR_14 Y with clevel 2 and an
                                        // outstanding fine disables the box.
                                        if(sHR14.equals("Y")){
                                            if(clevel.equals("2") && selisih > 0){
                                                cbOTORISASI.setEnabled(false);
                                            }
                                        }
                                    }
                                }
                            }
                            // Verify is locked for unauthorised records here; the wajah2 rules
                            // below can still tick it.
                            cboVERIFY.setEnabled(false);
                        }
                        // Applies after both branches above: an existing wajah2 photo decides
                        // submit from the verify and lock values, and clevel 1 is allowed past the
                        // lock.
                        if(imwajah2 != null){
                            if(sVERIFY.equals("Y")){
                                cboVERIFY.setChecked(true);
                                cboVERIFY.setEnabled(false);
                            }else if(sVLOCK.equals("Y")){
                                btSUBMIT.setEnabled(false);
                                if(clevel.equals("1")) {
                                    btSUBMIT.setEnabled(true);
                                }
                            }else {
                                btSUBMIT.setEnabled(true);
                            }
                        }else {
                            if(otorisasi == 1){
                                // Authorised record without a wajah2 photo: verify is locked when
                                // ket is W, when ambil is eks-Kons, or when sFAMBIL is empty.
                                if(ket.equals("W") || sAMBIL.equals("eks-Kons") || sFAMBIL.equals("")){
                                    cboVERIFY.setEnabled(false);
                                    if(sAMBIL.equals("eks-Kons")) llfoto.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The fine table appears only for an empty ket with an outstanding fine.
                        // accdenda Y selects the kasirdnd and accdenda pair and the first
                        // kronologis text; otherwise the plns pair and kronologis2 fill the same
                        // checkboxes and text field.
                        if(ket.equals("")){
                            if(selisih > 0) {
                                tldisc.setVisibility(View.VISIBLE);
                                cbACCBM.setChecked(false);
                                cbKASIR.setChecked(false);
                                if(sACCDENDA.equals("Y")) {
                                    if(sACCDENDA.equals("Y")) cbACCBM.setChecked(true);
                                    if(sKASIRDND.equals("Y")) cbKASIR.setChecked(true);
                                    txtKRONO.setText(sKRONO);
                                }else {
                                    if(sACCPLNS.equals("Y")) cbACCBM.setChecked(true);
                                    if(sKASIRPLNS.equals("Y")) cbKASIR.setChecked(true);
                                    txtKRONO.setText(sKRONO2);
                                }
                            }
                        }

                        // Started here because Daftarcabang computes ipos from sAMBIL and sKET1,
                        // which getData has just set.
                        Daftarcabang ml = new Daftarcabang();
                        ml.execute();
                    }else {
                        // A finished call without usable data hides the details again.
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                        cv4.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // isSuccess false means the connection or query failed; the task's own pesan
                    // was already shown above when it was non-empty.
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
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

    /**
     * Searches records for the typed text with mp_getInfo, passing the branch, '1' and the
     * keyword, and stores each row in the parallel *CariNopk arrays. onPostExecute builds the list
     * with ListCariNopk when rows came back and shows the empty-state image otherwise.
     */
    public class CariNopk extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and the empty-state image are hidden, and the shimmer and toolbar progress
            // shown, while the query runs.
            lViewCariNopk.setVisibility(View.GONE);
            bgImageCariNopk.setVisibility(View.GONE);
            aviCariNopk.show();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviCariNopk.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                toolbarprogress.setVisibility(View.GONE);
                if (!r.equals(""))
                    Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    if (isAdadata) {
                        ListCariNopk();
                        bgImageCariNopk.setVisibility(View.GONE);
                        lViewCariNopk.setVisibility(View.VISIBLE);
                    } else {
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        lViewCariNopk.setVisibility(View.GONE);
                    }
                } else {
                    bgImageCariNopk.setVisibility(View.VISIBLE);
                    lViewCariNopk.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String skatapencarian = params[0];
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                DBSQLConnection dbsqlConnection = new DBSQLConnection();
                Connection Conn = dbsqlConnection.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourutCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopkCariNopk = new ArrayList<String>();
                    ArrayList<String> xnamaCariNopk = new ArrayList<String>();
                    ArrayList<String> xalamatCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopolisiCariNopk = new ArrayList<String>();
                    ArrayList<String> xangCariNopk = new ArrayList<String>();
                    ArrayList<Integer> xiconCariNopk = new ArrayList<Integer>();

                    String query = "exec mp_getInfo ?,'1',?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    // Searches within the current branch; the second spinner may have changed
                    // ckodecbg since onCreate.
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, skatapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    while (rs.next()) {
                        // Row numbers start at 1 and go through intFormat, so the thousandth row
                        // reads 1,000 with a comma separator.
                        xnourutCariNopk.add(intFormat.format(cc + 1));
                        xnopkCariNopk.add(rs.getString("nopk"));
                        xnamaCariNopk.add(rs.getString("nama").trim());
                        xalamatCariNopk.add(rs.getString("alamat").trim());
                        xnopolisiCariNopk.add(rs.getString("nopolisi"));
                        xangCariNopk.add(rs.getString("ang"));
                        xiconCariNopk.add(R.drawable.ic_user_pinned);
                        cc += 1;
                    }
                    // The arrays are replaced only when rows exist. With none, the old arrays
                    // stay, but isAdadata false keeps ListCariNopk from using them.
                    if (cc > 0) {
                        nourutCariNopk = new String[xnourutCariNopk.size()];
                        nourutCariNopk = xnourutCariNopk.toArray(nourutCariNopk);

                        arrnopkCariNopk = new String[xnopkCariNopk.size()];
                        arrnopkCariNopk = xnopkCariNopk.toArray(arrnopkCariNopk);

                        arrnamaCariNopk = new String[xnamaCariNopk.size()];
                        arrnamaCariNopk = xnamaCariNopk.toArray(arrnamaCariNopk);

                        arralamatCariNopk = new String[xalamatCariNopk.size()];
                        arralamatCariNopk = xalamatCariNopk.toArray(arralamatCariNopk);

                        arrnopolisiCariNopk = new String[xnopolisiCariNopk.size()];
                        arrnopolisiCariNopk = xnopolisiCariNopk.toArray(arrnopolisiCariNopk);

                        arrangCariNopk = new String[xangCariNopk.size()];
                        arrangCariNopk = xangCariNopk.toArray(arrangCariNopk);

                        // ListAdapter1 takes an int array, so the boxed icon ids are unboxed one
                        // by one.
                        imgCariNopk = new int[xiconCariNopk.size()];
                        Integer[] temp = xiconCariNopk.toArray(new Integer[xiconCariNopk.size()]);
                        for (int n = 0; n < xiconCariNopk.size(); n++) {
                            imgCariNopk[n] = temp[n];
                        }

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            }
            z = pesan;
            return z;
        }
    }
}
