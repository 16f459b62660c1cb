/*
 * Records payments to agents. The user picks a post, a supplier, an agent and a payment date. They
 * then add contracts (nopk), each with an amount, to a pending list on the server, and finally
 * save the whole batch with the agent's signature image. Supplier and post lookups are loaded once
 * at start by Daftarcabang, and agent lookups are loaded per supplier by getKODEAGEN. Each server
 * round trip runs in an AsyncTask whose doInBackground calls a helper that opens its own JDBC
 * connection and calls a stored procedure with an action code. Results come back only through the
 * shared fields pesan, isSuccess and isAdadata, which onPostExecute reads. The panel rl0 holds the
 * header and pending list, and rl1 holds the single-contract entry form.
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
import android.net.Uri;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class BayarAgenActivity extends AppCompatActivity {

    private String TAG = "myACTIVITY";

    /**
     * Holds whichever lookup popup (post, supplier or agent) was shown last. The item-click and
     * close handlers dismiss it through this field, so each new popup replaces the reference to
     * the previous one.
     */
    AlertDialog alertDialogPopUp;


    /**
     * Request code that onActivityResult checks before it treats a returned result as a camera
     * capture of the agent's KTP photo.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * imgSUPPLIER gets one icon resource id per supplier row, filled by Daftarcabang in the same
     * order as the supplier code arrays.
     */
    int[] img, imgSUPPLIER;
    /**
     * svkode paired with svnama or svket holds the rows that passed the current search filter. A
     * click index inside a filtered popup therefore maps back to the same filtered code and text.
     * nourut holds the 1-based row labels shown beside each pending contract.
     */
    String[] titleArr, descArr2, descArr3, pil, svkode, svnama, svket,nourut;
    /**
     * Several parallel arrays share indexes. arrKET1 to arrKET3 and arrKODE are rebuilt by
     * listAGEN for the pending list. arrAGEN, arrKETAGEN, arrKODEAGEN and arrKTP are rebuilt by
     * getKODEAGEN for the current supplier. arrSUPPLIER, arrKetSUPPLIER and arrKODESUPPLIER come
     * from Daftarcabang. The arrKODE... forms hold "code - text" strings used for searching.
     */
    String[] arrKET, arrKET1, arrKET2, arrKET3,arrAGEN,arrALAMAT,arrKETAGEN,arrSUPPLIER,arrKetSUPPLIER,arrKODESUPPLIER,arrKODEAGEN,arrKTP,arrNAMA,arrVERIFIKASI;

    /**
     * The day-month-year pattern is used for every date shown to the user and to drop the time
     * part from the server date in onCreate.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Year-first pattern used for every date sent to the stored procedures (sTGLBAYAR and
     * cTGLJUAL), while the fields on screen show the day-first form.
     */
    DateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");

    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    /**
     * Formats whole numbers with the default locale's grouping separator, e.g. 1250000 becomes
     * "1,250,000" under an English locale. It is used for amounts, the bonus prefill and the row
     * numbers of the pending list.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    Button btCANCEL,btREFRESH,btTAMBAH,cekNOPK,btSIMPAN;
    FloatingActionButton fabAGEN,fabTTD;
    ImageView ivKTP,ivTTDAGEN,bgImage,bgImageLISTAGEN;
    ListView lvLISTAGEN;
    CardView cvLISTAGEN,cvPOSKO,cvipAGEN;
    MenuItem menuItemCariNopk;
    private AVLoadingIndicatorView avi;
    private AVLoadingIndicatorView aviLISTAGEN;
    /**
     * Set by getResizedBitmap to the size of the last bitmap it was given, before scaling.
     */
    int iwidth = 0,iheight=0;

    private ShimmerFrameLayout shimmerFrameLayout;
    EditText etAGEN,etSUPPLIER,etPOSKO,etNOPK,etTGLBAYAR,etTTLBAYAR,etBAYAR;
    TextView tvKETLIST,tvNAMA,tvTGLJUAL,tvNILAICAIR,tvTENOR,tvTAHUN,tvATASNAMA,tvNILAI;
    ListView lViewCarikode;

    ListAdapter_simple2 lAdapterCariKode;
    ListAdapter3a lAdapterLISTAGEN;
    SwipeRefreshLayout swipeRefreshLayout;
    Date dDATESERVER;

    /**
     * iTTLBAYAR is the sum of the bayar column over the pending rows, summed by listAGEN.
     * iNILAICAIR and iBONUS come from getData for the looked-up contract. iBAYAR is the amount
     * parsed from etBAYAR when a contract is added.
     */
    int iBAYAR,iTTLBAYAR,iNILAI,iBONUS,iNILAICAIR;
    RelativeLayout rl0,rl1;

    /**
     * Absolute path of the temporary file from createImageFile. onActivityResult reads the capture
     * from it and deletes it after writing the final KTP image.
     */
    String mCurrentPhotoPath;

    private DatePickerDialog datePickerDialog;
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncB = new FUNCTION_B();

    ImageUtils imu = new ImageUtils();
    /**
     * loadDATA sets imKTP to the ft_ktp stream of the agent row, or null when the agent has no
     * row. loadFOTO treats a non-null value as proof that the KTP file was written to disk.
     */
    InputStream imKTP,imTTDAGEN;
    GPSTracker gps;
    Uri picUri;
    Bitmap myBitmap;
    /**
     * Last GPS fix, stamped onto the KTP photo. Both stay 0.0 when the tracker cannot get a
     * location.
     */
    Double lat = 0.0, lng = 0.0;

    /**
     * Chooses the resize policy in getResizedBitmap. With 1, any orientation is scaled. With any
     * other value, such as this 2, a result taller than wide returns null, which onActivityResult
     * reports as a request for a landscape photo.
     */
    static Integer iKODE = 2;

    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static BayarAgenActivity ac_akf;
    /**
     * Folder for every image this screen reads or writes. Names are appended directly, so the
     * stored path must end with a separator, as the /Pfi/ fallback does.
     */
    static String strSDCardPathName = "";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * Application context kept statically so the static rotateImageIfRequired and the GPS address
     * lookup can use a content resolver without an activity reference.
     */
    private static Context context;
    private static View vv;
    /**
     * NOPK is the contract number typed into the lookup field, and sNOPK is the contract number of
     * the pending row tapped for deletion. sTGLJUAL holds the sale date in display form and
     * cTGLJUAL the same date in server form.
     */
    String NOPK,pesan = "",sATASNAMA,sTGLJUAL,cTGLJUAL,sTENOR,sTAHUN,sNAMA,sNOPK,tootbartitle;
    static int width = 1280, length = 720;
    ProgressDialog progressDialog;

    /**
     * Session values copied from the "mysession" preferences in onCreate. Each stays "" when its
     * key is absent. ckodecbg, the branch code, is the first parameter of nearly every query.
     */
    String ckodecbg = "",
            cnamacbg = "",
            clevel = "",
            cuserid = "",
            ckodeposko = "",
            ckodecab = "";

    /**
     * isSuccess and isAdadata are reset at the start of each helper and read in onPostExecute.
     * isSuccess means the server call finished, and isAdadata means rows came back. Every task
     * shares them, so they always reflect the helper that ran last.
     */
    Boolean isSuccess = true,isAdadata=false;String z = "";

    /**
     * iHARI is the number of days before today that the payment date picker allows.
     */
    int iHARI,ipos;

    /**
     * Current header selection. "" means not chosen. The reload guards run only when sPOSKO,
     * sKODESUPPLIER, sKODEAGEN and sTGLBAYAR are all non-empty.
     */
    String  sKETSUPPLIER,sNMAGEN,sKODESUPPLIER="",sPOSKO="",sKODEAGEN="",sNOKTP,sTGLBAYAR="",sketcari="";

    String[] arrKODE,cmbCabang,arrKODEKETCAB;
    Spinner cmbkodecbg;

    /**
     * Set by init. A value of 1 makes the list load go on to load the agent's photos through
     * loadFOTO, and 0 reloads only the list.
     */
    int iKD=0;




    //-----------------

    protected void onCreate(Bundle savedInstanceState) {
        // onCreate reads the session values and the server date, binds the views, clears old
        // images, wires every listener, and then starts Daftarcabang to fill the supplier and post
        // lookups. The form is usable before that task finishes, but the lookup popups stay empty
        // until it does.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bayar_agen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");

        // Each key is read only if present, so a missing key keeps the field's "" default rather
        // than replacing it.
        SharedPreferences getSharedata = getSharedPreferences("mysession", MODE_PRIVATE);
        if (getSharedata.contains("xkodecbg")) {
            ckodecbg = getSharedata.getString("xkodecbg", "");
        }
        if (getSharedata.contains("xnamacbg")) {
            cnamacbg = getSharedata.getString("xnamacbg", "");
        }
        if (getSharedata.contains("xlevel")) {
            clevel = getSharedata.getString("xlevel", "");
        }
        if (getSharedata.contains("xuserid")) {
            cuserid = getSharedata.getString("xuserid", "");
        }
        if (getSharedata.contains("xkodeposko")) {
            ckodeposko = getSharedata.getString("xkodeposko", "");
        }
        if (getSharedata.contains("xpathdir")) {
            strSDCardPathName = getSharedata.getString("xpathdir", "");
        }

        // An empty stored path falls back to the /Pfi/ folder on external storage.
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        // The server date is formatted and parsed back so that its time part is dropped. If the
        // fetch or the parse fails, dDATESERVER keeps the device's current date and time.
        dDATESERVER = new Date();
        try {

            String sdate = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            dDATESERVER = dateFormat.parse(sdate);
        } catch (Exception e) {
        }

        iHARI = 5;
        System.out.println("-----kodeposko-----" + ckodeposko);


        // Both statics are filled here, and the static helpers below depend on context being set
        // first.
        context = getApplicationContext();
        ac_akf = BayarAgenActivity.this;


        etSUPPLIER = (EditText)findViewById(R.id.etSUPPLIER);
        etAGEN = (EditText)findViewById(R.id.etAGEN);
        etPOSKO = (EditText)findViewById(R.id.etPOSKO);
        etTGLBAYAR = (EditText)findViewById(R.id.etTGLBAYAR);
        etTTLBAYAR = (EditText)findViewById(R.id.etTTLBAYAR);
        etBAYAR = (EditText) findViewById(R.id.etBAYAR);
        ivKTP = (ImageView)findViewById(R.id.ivKTP);
        ivTTDAGEN = (ImageView)findViewById(R.id.ivTTDAGEN);


        tvNAMA = (TextView)findViewById(R.id.tvnama);
        tvTGLJUAL = (TextView)findViewById(R.id.tvtgljual);
        tvNILAICAIR = (TextView)findViewById(R.id.tvnilaicair);
        tvTENOR = (TextView)findViewById(R.id.tvtenor);
        tvTAHUN = (TextView)findViewById(R.id.tvtahun);
        tvATASNAMA = (TextView)findViewById(R.id.tvatasnama);
        tvNILAI = (TextView)findViewById(R.id.tvnilai);

        rl0 = (RelativeLayout)findViewById(R.id.rl0);
        rl1 = (RelativeLayout)findViewById(R.id.rl1);



        rl0.setVisibility(View.VISIBLE);
        rl1.setVisibility(View.GONE);

        fabAGEN = (FloatingActionButton)findViewById(R.id.fabAGEN);
        fabTTD = (FloatingActionButton)findViewById(R.id.fab1);
        btSIMPAN = (Button)findViewById(R.id.btnSIMPAN);
        btTAMBAH = (Button)findViewById(R.id.btnTAMBAH);
        btCANCEL = (Button) findViewById(R.id.btnCANCEL);
        btREFRESH = (Button) findViewById(R.id.btnREFRESH);
        lvLISTAGEN = (ListView)findViewById(R.id.lvListAgen);

        // Deletes every .jpg left in the image folder, so the KTP and signature files later found
        // by name come only from this session's downloads or captures.
        hpsFILE(strSDCardPathName);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the list and photos with whatever selection is current. Unlike
        // btREFRESH, it does not first check that all four header values are chosen.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // data refresh listener
                System.out.println("---swip----");
                init(1);
            }
        });


        //-------shimmer------------
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        final String kode = getIntent().getStringExtra("indicator");
        aviLISTAGEN = (AVLoadingIndicatorView) findViewById(R.id.aviListAgen);
        aviLISTAGEN.setIndicator(kode);
        aviLISTAGEN.hide();
        aviLISTAGEN.setVisibility(View.GONE);
        bgImageLISTAGEN = (ImageView)findViewById(R.id.bgImageListAgen);
        bgImageLISTAGEN.setVisibility(View.GONE);

        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);

        // The error is set and then cleared with error display left enabled, so the field starts
        // with no visible message.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");

        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the required-field message while the field is empty and removes it as soon
                // as a character is typed.
                if(s.length()<1){
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if(s.length()>0){
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(kode);
        avi.hide();
        bgImage = (ImageView)findViewById(R.id.bgImage);

        cekNOPK = (Button) findViewById(R.id.ceknopk);
        // The button toggles between "GO" and "X". On GO, a contract number shorter than 9
        // characters is rejected; e.g. "12345678" shows the 9-digit message, while "123456789" (or
        // anything longer) starts CheckData. On X it unlocks the field and clears the looked-up
        // contract.
        cekNOPK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;

                NOPK = etNOPK.getText().toString();

                if(cekNOPK.getText().equals("GO")) {

                    if(NOPK.length() < 1){
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    }
                    else if(NOPK.length()>=1 && NOPK.length() < 9){
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    }
                    else {
                        // The keyboard is hidden before the lookup so it does not cover the result
                        // panel.
                        dismissKeyboard(BayarAgenActivity.this);
                        CheckData loadData = new CheckData();
                        loadData.execute("");
                    }
                }
                else {

                    cekNOPK.setText("GO");
                    etNOPK.setEnabled(true);
                    CLEAR_("");

                }

            }
        });


        // etNOPK is bound after the click listener above, but that listener reads it only when
        // clicked, so the order works.
        etNOPK = (EditText) findViewById(R.id.txtNopk);

        etNOPK.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down acts like tapping the GO/X button, and returning true stops
                // the key from also inserting a newline.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            cekNOPK.callOnClick();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        etNOPK.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_search_edittext, 0);

        etNOPK.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A close icon appears while there is text and no icon while the field is empty.
                // The touch listener below uses this drawable as a clear button.
                if (s.length() > 0)
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                else
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        etNOPK.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The touch counts as a tap on the icon when it lands within the right
                    // padding, which includes the compound drawable. The field is then emptied and
                    // the event consumed.
                    if (event.getX() >= (etNOPK.getWidth() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });


        // The post field works as a picker. The soft keyboard is suppressed, and on touch-up a
        // search popup lists posts. Returning true for every touch event keeps the field from
        // taking normal focus or a cursor.
        etPOSKO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etPOSKO.setShowSoftInputOnFocus(false);

                    } else {
                        etPOSKO.setTextIsSelectable(true);

                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BayarAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);

                    LayoutInflater layoutInflater = LayoutInflater.from(BayarAgenActivity.this);
                    // popupSearchDialogView is a shared field. listCABPOSKO, listSUPPLIER and
                    // ListAGEN take its context and set adapters on lViewCarikode, so the popup
                    // must be inflated before they run.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView)popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    final SearchView svcarikode = (SearchView)popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE CAB/POSKO");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listCABPOSKO("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Both submit and every text change refilter the list, and an empty query
                    // restores the full list.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            listCABPOSKO(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1){
                                listCABPOSKO("");}
                            else{
                                listCABPOSKO(newText);
                            }
                            return false;
                        }

                    });


                }
                return true;

            }
        });

        // Supplier picker built the same way as the post picker. Picking a supplier clears the
        // agent and reloads the agent lookup through getKODEAGEN.
        etSUPPLIER.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etSUPPLIER.setShowSoftInputOnFocus(false);

                    } else {
                        etSUPPLIER.setTextIsSelectable(true);

                    }


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BayarAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);

                    LayoutInflater layoutInflater = LayoutInflater.from(BayarAgenActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);

                    lViewCarikode = (ListView)popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView)popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    tvket.setText("list DATA SUPPLIER");

                    listSUPPLIER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            listSUPPLIER(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1){
                                listSUPPLIER("");}
                            else{
                                listSUPPLIER(newText);
                            }
                            return false;
                        }

                    });
                }
                return true;

            }
        });

        // Agent picker. Its lists come from getKODEAGEN, so before a supplier is picked the popup
        // shows no rows.
        etAGEN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAGEN.setShowSoftInputOnFocus(false);

                    } else {
                        etAGEN.setTextIsSelectable(true);

                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BayarAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);

                    LayoutInflater layoutInflater = LayoutInflater.from(BayarAgenActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);

                    lViewCarikode = (ListView)popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView)popupSearchDialogView.findViewById(R.id.svcarikode);

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    tvket.setText("LIST DATA AGEN");

                    ListAGEN("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            ListAGEN(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1){
                                ListAGEN("");}
                            else{
                                ListAGEN(newText);
                            }
                            return false;
                        }

                    });
                }
                return true;

            }
        });

        // Opens the date picker limited to the cut-off window (kode 1).
        etTGLBAYAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDateDialog(1);

            }
        });



        fabAGEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry panel opens only when post, supplier, agent and date are all chosen;
                // otherwise the tap does nothing. CLEAR_("0") resets the form and re-enables the
                // contract field before the panel is shown.
                if(!sPOSKO.equals("")&& !sKODESUPPLIER.equals("")&& !sKODEAGEN.equals("")&& !sTGLBAYAR.equals("")) {

                    CLEAR_("0");
                    rl0.setVisibility(View.GONE);
                    rl1.setVisibility(View.VISIBLE);

                }

            }
        });

        etBAYAR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before calling setText, because setText would
                // otherwise fire this method again without end, and reattaches at the end.
                etBAYAR.removeTextChangedListener(this);

                if (!s.toString().equals("")) {

                    try {
                        String givenstring = s.toString();
                        // Both separators are stripped, so the amount is always whole. Typing
                        // "12,5000" gives 125000, shown as "125,000" under an English locale. Text
                        // that does not parse, such as "-", is left unchanged, with the exception
                        // printed.
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }

                        Long longval = Long.parseLong(givenstring);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        etBAYAR.setText(formattedString);
                        etBAYAR.setSelection(etBAYAR.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etBAYAR.addTextChangedListener(this);

            }
        });

        etBAYAR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // A prefilled "0" is cleared when focus changes so the user can type an amount
                // straight away.
                if (etBAYAR.getText().toString().equals("0")) {
                    etBAYAR.setText("");
                } else if (!etBAYAR.getText().toString().trim().equals("")) {
                    String sang = etBAYAR.getText().toString().replaceAll("[,.]", "");
                    try {
                        Integer esang = Integer.parseInt(sang);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });


        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pesan is cleared first because checkDATA sets it only when a rule fails. An
                // empty pesan afterwards means every check passed, and the save is then confirmed
                // in a dialog before saveDATA runs.
                pesan = "";
                checkDATA();
                if(!pesan.equals("")){

                    Toast.makeText(BayarAgenActivity.this,pesan,Toast.LENGTH_LONG).show();
                }
                else {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    //--------
                                    saveDATA svDATA = new saveDATA();
                                    svDATA.execute();
                                    //--------
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(BayarAgenActivity.this);
                    builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }



            }
        });


        btTAMBAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("----save temp-----");

                // Adds the looked-up contract with its amount to the server's pending list through
                // saveDATATEMP, which returns to the list panel on success.
                saveDATATEMP svDATATEMP = new saveDATATEMP();
                svDATATEMP.execute();

            }
        });



        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns to the header and list panel without clearing the entry form.
                rl0.setVisibility(View.VISIBLE);
                rl1.setVisibility(View.GONE);
            }
        });

        btREFRESH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes only when all four header values are set, and passes 1 so the photos
                // are reloaded too.
                if(!sPOSKO.equals("")&& !sKODESUPPLIER.equals("")&& !sKODEAGEN.equals("")&& !sTGLBAYAR.equals("")) {

                    init(1);
                }
            }
        });


        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = ckodecbg + sKODEAGEN + "KTP";

                // The viewer opens only when an image is shown. It gets the file path of the
                // stored KTP image, with the agent name and KTP number sent under the keys "nopk"
                // and "namakons".
                if(ivKTP.getDrawable()!=null) {

                    Intent intent = new Intent(BayarAgenActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO KTP AGEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", sNMAGEN);
                    intent.putExtra("namakons", sNOKTP);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + sKODEAGEN + "KTP.jpg");
                    startActivity(intent);
                }

            }
        });

        fabTTD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Starts the signature screen with the agent code under "nopk" and the branch
                    // under "kode". simpanDATA later reads the signature from the folder as branch
                    // code + agent code + "TTDAGEN.jpg".
                    Intent i = new Intent(BayarAgenActivity.this, MySignatureAgen.class);
                    i.putExtra("toolbartitle", "TANDA TANGAN AGEN");
                    i.putExtra("nopk", sKODEAGEN);
                    i.putExtra("kode", ckodecbg);
                    i.putExtra("kodeft", "1");


                    startActivity(i);


            }
        });

        ivTTDAGEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = ckodecbg + sKODEAGEN + "TTDAGEN";


                // Same viewer flow as the KTP image, for the signature file.
                if(ivTTDAGEN.getDrawable()!=null) {
                    Intent intent = new Intent(BayarAgenActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN AGEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", sNMAGEN);
                    intent.putExtra("namakons", sNOKTP);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + ckodecbg + sKODEAGEN + "TTDAGEN.jpg");
                    startActivity(intent);
                }
            }
        });


        // The folder is created before anything is written to it, and CLEARTEXT sets the header
        // fields to their empty state.
        createFolder();
        CLEARTEXT();

        Daftarcabang ldatacab = new Daftarcabang();
        ldatacab.execute(cuserid);

    }



    //-------------------------------------------------------------------

    public void init(int kode) {

        // iKD is stored before listAGEN starts because the task's onPostExecute reads it to decide
        // whether to run loadFOTO after the list.
        iKD = kode;

        listAGEN agent_ta = new listAGEN();
        agent_ta.execute();

    }

    //    ------------------DATE---------------------------
    private void showDateDialog(final int kode) {

        /** Tanggal Server**/

        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on the server date rather than the device date.
        newCalendar.setTime(dDATESERVER);

        datePickerDialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);
                // The same picked day is kept twice: in day-first form for the field and in
                // year-first form for queries. A change of date reloads the list only when the
                // other three selections are set.
                etTGLBAYAR.setText(dateFormat.format(newDate.getTime()));
                sTGLBAYAR = dateFormat_us.format(newDate.getTime());

                if(!sKODESUPPLIER.equals("")&& !sKODEAGEN.equals("")&& !sPOSKO.equals("")){

                    init(0);
                }

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // With kode 1, the earliest day is the device's today minus iHARI days and the latest is
        // the server date; e.g. with iHARI 5 the user can go back five days. Other kodes leave the
        // picker unbounded.
        if(kode==1)

        {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, iHARI * -1);
            System.out.println("hari cut off : " + iHARI);
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }




    /**
     * Runs on CheckData's background thread. It looks up one contract for the chosen branch,
     * supplier and agent, copies its fields into the shared fields for onPostExecute to show, and
     * reports the outcome through pesan, isSuccess and isAdadata.
     */
    public void getData(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        // The length is checked again here because the helper can be reached without going through
        // the button's own check.
        if(NOPK.length()<9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);

        }

        else

        {

            Connection Conn = null;
            PreparedStatement stmt1 = null;
            ResultSet rs1 = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {

                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

//                 ambil data
                    System.out.println(ckodecbg);
                    System.out.println(sKODESUPPLIER);
                    System.out.println(sKODEAGEN);

                    // Action '1' of mp_AGEN. The parameters are bound in order: branch, contract
                    // number, supplier, agent.
                    String query1 = "exec mp_AGEN '1',?,'',?,?,?";
                    stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, NOPK);
                    stmt1.setString(3, sKODESUPPLIER);
                    stmt1.setString(4, sKODEAGEN);
                    rs1 = stmt1.executeQuery();

                    // Only the first returned row is used. No row gives "Nopk tidak ditemukan"
                    // with isSuccess still true, so onPostExecute shows the not-found image rather
                    // than a connection error.
                    if ((rs1.next())) {


                        System.out.println(rs1.getString("nama"));

                        sNAMA =rs1.getString("nama").trim();
                        // The sale date is kept in day-first form for display and year-first form
                        // for the later add call.
                        sTGLJUAL = dateFormat.format(rs1.getDate("tgljual"));
                        cTGLJUAL = dateFormat_us.format(rs1.getDate("tgljual"));
                        iNILAICAIR = rs1.getInt("nilaicair");
                        sTENOR = rs1.getString("tenor");
                        sTAHUN = rs1.getString("tahun");
                        sATASNAMA = rs1.getString("atasnama");
                        // The bonus is shown and also prefilled as the payment amount by
                        // CheckData.
                        iBONUS = rs1.getInt("bonus");

                        System.out.println("-----1------");
                        isAdadata = true;

                    }
                    else {


                        pesan = "Nopk tidak ditemukan";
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

                // Any exception, including a null column value, ends in this message. The finally
                // block closes whatever was opened.
                pesan = "Proses data gagal!";
                isSuccess = false;

            } finally {
                FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
            }


        }

    }

    /**
     * Runs on saveDATATEMP's background thread. It parses the amount, sends the contract fields
     * from getData together with the header selection to action '2', and sets pesan and isSuccess
     * from the procedure's reply row.
     */
    public void simpanDATATEMP() {
        pesan = "";
        isSuccess = false;

        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {

                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {

                    System.out.println("----tglbayar----"+sTGLBAYAR);
                    System.out.println("----tgljual----"+cTGLJUAL);
                    System.out.println("----nopk----"+NOPK);
                    System.out.println("----nilaicair----"+iNILAICAIR);
                    System.out.println("----bonus----"+iBONUS);
                    System.out.println("----nama----"+sNAMA);
                    System.out.println("----tenor----"+sTENOR);
                    System.out.println("----tahun----"+sTAHUN);
                    System.out.println("----atasnama----"+sATASNAMA);
                    System.out.println("----supplier----"+sKODESUPPLIER);
                    System.out.println("----agen----"+sKODEAGEN);
                    System.out.println("----posko----"+sPOSKO);

                    // An empty amount counts as 0, and "1,250,000" becomes 1250000. Values above
                    // 2147483647 make parseInt throw; pesan then reports the invalid amount and
                    // isSuccess stays false.
                    if(etBAYAR.getText().toString().trim().equals("")){
                        iBAYAR =0;
                    }else{
                        String sbayar = etBAYAR.getText().toString().replaceAll("[,.]", "");
                        try {
                            iBAYAR = Integer.parseInt(sbayar);
                        } catch (NumberFormatException nfe) {
                            pesan = "Nilai bayar tidak valid!";
                            throw nfe;
                        }
                    }


                    // The 14 parameters are bound by position. They must follow the procedure's
                    // order, with amounts bound as integers and dates as year-first strings.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_AGEN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, "2");
                    prep.setString(2, ckodecbg);
                    prep.setString(3, sPOSKO);
                    prep.setString(4, NOPK);
                    prep.setString(5, sKODESUPPLIER);
                    prep.setString(6,sKODEAGEN);
                    prep.setString(7,sTGLBAYAR);
                    prep.setString(8,sNAMA);
                    prep.setString(9,cTGLJUAL);
                    prep.setInt   (10,iNILAICAIR);
                    prep.setString(11,sTENOR);
                    prep.setString(12,sTAHUN);
                    prep.setString(13,sATASNAMA);
                    prep.setInt(14,iBAYAR);

                    try {
                        ResultSet resultSet = prep.executeQuery();

                        // If several rows come back, the last one decides. When sts is false, the
                        // server's message is replaced by a generic failure. No row leaves
                        // isSuccess false and pesan empty.
                        while (resultSet.next()) {

                            pesan = resultSet.getString("pesan");
                            Boolean sts = resultSet.getBoolean("sts");
                            if (sts == true) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            if (Conn != null) Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }


    }


    /**
     * Runs on deleteDATA's background thread. It removes the contract held in sNOPK, set when a
     * pending row is tapped, from the chosen post's pending list through action '3'.
     */
    public void delDATA() {
        pesan = "";
        isSuccess = false;

        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {

                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_AGEN(?,?,?,?)}");
                    prep.setString(1, "3");
                    prep.setString(2, ckodecbg);
                    prep.setString(3, sPOSKO);
                    prep.setString(4, sNOPK);

                    try {
                        ResultSet resultSet = prep.executeQuery();

                        while (resultSet.next()) {

                            pesan = resultSet.getString("pesan");
                            Boolean sts = resultSet.getBoolean("sts");
                            if (sts == true) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal dihapus!";
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            if (Conn != null) Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses hapus data gagal";
        }


    }

    /**
     * Copies the listAGEN arrays into new display arrays and binds them to ListAdapter3a together
     * with the row numbers. Tapping a row offers deletion after a second confirmation, and with
     * iKD 1 the agent photos are then loaded.
     */
    private void displAGEN() {

        int cc;

        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];

        //        jika ada data
        if (arrKET1.length > 0) {

            lvLISTAGEN.setVisibility(View.VISIBLE);

            for (cc = 0; cc < arrKET1.length; cc++) {

                pil[cc] = arrKET1[cc];
                titleArr[cc] = arrKET1[cc];
                descArr2[cc] = arrKET2[cc];
                descArr3[cc] = arrKET3[cc];
            }

            lAdapterLISTAGEN = new ListAdapter3a(this, titleArr,descArr2,descArr3,nourut);
            lvLISTAGEN.setAdapter(lAdapterLISTAGEN);

            lvLISTAGEN.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped index matches arrKODE because both come from the same result rows
                    // in the same order.
                    sNOPK = arrKODE[i];


                    final int no = i;

                    final CharSequence[] items = {"Hapus", "Cancel"};

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(BayarAgenActivity.this);
                    builder1.setTitle("Konfirmasi!");
                    builder1.setIcon(R.mipmap.ic_launcher);
                    builder1.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            // Choosing "Hapus" needs a further yes/no confirmation before
                            // deleteDATA runs, and "Cancel" only closes the menu.
                            if (items[item].equals("Hapus")) {

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //--------
                                                deleteDATA dlDATA = new deleteDATA();
                                                dlDATA.execute();
                                                //--------
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };


                                AlertDialog.Builder builder = new AlertDialog.Builder(BayarAgenActivity.this);
                                builder.setMessage("Yakin akan menghapus PK ini ?" + " " + arrKODE[no] ).setPositiveButton("Ya", dialogClickListener)
                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                            }

                            else if (items[item].equals("Cancel")) {
                                dialog.dismiss();

                            }

                        }

                    });
                    builder1.setCancelable(false).show();

                }
            });


            // Photos load after the list so that their task starts only when the list has arrived.
            if(iKD==1) {
                loadFOTO ldFOTO = new loadFOTO();
                ldFOTO.execute();
            }

        }
    }

    /**
     * Runs on loadFOTO's background thread. It asks mp_FTAGEN for the agent's images by branch and
     * KTP number and writes the ft_ktp bytes to branch + agent + "KTP.jpg" in the image folder.
     */
    private void loadDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        try
        {

            Connection Conn = new DBSQLConnection().openConnection();

            if (Conn == null) {

                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                String query1 = "exec mp_FTAGEN '1',?,'','','',?";

                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, sNOKTP);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    /*Buka Foto...!*/
                    if ((imKTP = rs.getBinaryStream("ft_ktp")) != null) {
                        String strNewName = ckodecbg + sKODEAGEN + "KTP" + ".jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imKTP, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    System.out.println("---imktp--"+imKTP);
                    System.out.println("---imttd--"+imTTDAGEN);
                }
                else {
                    imKTP =null;
                    imTTDAGEN = null;
                }

                rs.close();
                stmt.close();

                // isAdadata and isSuccess become true even when no image row was found. In that
                // case imKTP is null, so loadFOTO shows nothing.
                isAdadata = true;
                isSuccess = true;

        }
            Conn.close();
        }
        catch (Exception e) {

            e.printStackTrace();

        }

    }



    /**
     * Runs on saveDATA's background thread. It sends the header selection, the displayed total and
     * the signature image to action '4', with the contract fields sent empty or zero, and reads
     * pesan and sts from the reply.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;

        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {

                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {

                    FileInputStream fisfotottdagen = null;
                    int lenfotottdagen =0;
                    File pfotottdagen = new File(strSDCardPathName+ckodecbg+sKODEAGEN+"TTDAGEN.jpg");
                    // The signature is attached only when its file exists and ivTTDAGEN currently
                    // shows a drawable. Otherwise a null stream of length 0 is bound.
                    if (pfotottdagen.exists()) {
                        if(ivTTDAGEN.getDrawable()!=null) {
                            fisfotottdagen = new FileInputStream(pfotottdagen);
                            lenfotottdagen = (int) pfotottdagen.length();
                        }
                    }

                    System.out.println(ckodecbg);
                    System.out.println("----alamat----");
                    // The total comes from the displayed field with separators removed, e.g.
                    // "3,750,000" becomes 3750000. An empty field makes parseLong throw, and the
                    // inner catch then leaves isSuccess false.
                    String ttlbayar = etTTLBAYAR.getText().toString().replaceAll("[,.]", "");
                    Long lttlbayar = Long.parseLong(ttlbayar);

                    System.out.println("--ttl bayar"+ttlbayar);
                    PreparedStatement prep = Conn.prepareStatement("{call mp_AGEN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, "4");
                    prep.setString(2, ckodecbg);
                    prep.setString(3, sPOSKO);
                    prep.setString(4,"");
                    prep.setString(5,sKODESUPPLIER);
                    prep.setString(6,sKODEAGEN);
                    prep.setString(7,sTGLBAYAR);
                    prep.setString(8,"");
                    prep.setString(9,"");
                    prep.setInt   (10,0);
                    prep.setString(11,"");
                    prep.setString(12,"");
                    prep.setString(13,"");
                    prep.setLong      (14,lttlbayar);
                    prep.setString(15,cuserid);
                    prep.setBinaryStream(16,fisfotottdagen,lenfotottdagen);

                    try {
                        ResultSet resultSet = prep.executeQuery();

                        while (resultSet.next()) {

                            pesan = resultSet.getString("pesan");
                            Boolean sts = resultSet.getBoolean("sts");
                            if (sts == true) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            if (Conn != null) Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }


    }


    /**
     * Shows a horizontal progress dialog that a background thread advances by 1 every 700 ms.
     * Reaching 100 takes about 70 seconds, after which the thread dismisses it on the UI thread.
     * The save tasks usually dismiss it sooner in onPostExecute.
     */
    private void ShowProgressBar() {
        /**============ ProgressBar ===========**/
        final Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog (this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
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
                    runOnUiThread(new Runnable() {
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

    /**======== Cari kode cabang dan posko ===================**/
    private View popupSearchDialogView = null;
    /**
     * Post lookup arrays filled by Daftarcabang: codes, names, and "code - name" strings used for
     * searching. They stay null until that task finds rows.
     */
    String[] arrKODECAB;
    String[] arrKETCAB;
    String[] arrkodeCari;

    /**
     * An empty query shows every post. Any other query keeps the entries of arrKODEKETCAB that
     * contain it, ignoring case, so it can match the code or the name. Picking a row stores the
     * code in sPOSKO and reloads the list when the rest of the header is set.
     */
    public void listCABPOSKO(String query) {

        //-----kode

        if(!query.equals("")&&query!=null) {

            final ArrayList<String> xkode = new ArrayList<String>();
            final ArrayList<String> xket = new ArrayList<String>();
            final ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if(query!=null || !query.trim().equals("")) {

                for (String str :  arrKODEKETCAB) {

                    if(str.toLowerCase().contains(query.toLowerCase())) {

                        // The entry is split by position, which assumes a 3-character code
                        // followed by " - ". For example, "A01 - NAME" yields code "A01" and name
                        // "NAME".
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n=0; n<xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        // The second setText overwrites the first, so the field shows the name
                        // first, e.g. "NAME - A01".
                        etPOSKO.setText(selection);
                        etPOSKO.setText(nama.trim()+ " - "+ kode);

                        sPOSKO = kode;




                        alertDialogPopUp.dismiss();
                        if(!sKODESUPPLIER.equals("")&& !sKODEAGEN.equals("")&& !sTGLBAYAR.equals("")) {

                            init(0);
                        }

                    }
                });

            }

        }

        else {

            // Null until Daftarcabang has loaded posts, and then the popup stays empty.
            if (arrKODECAB == null) {
                return;
            }

            arrkodeCari = new String[arrKODECAB.length];

            if (arrKODECAB.length > 0) {

                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrKODECAB,arrKETCAB);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrKODECAB[i]+" - "+arrKETCAB[i];
                        String nama = arrKETCAB[i];
                        String kode = arrKODECAB[i];

                        etPOSKO.setText(selection);
                        etPOSKO.setText(nama.trim()+ " - "+ kode);

                        sPOSKO = kode;




                        alertDialogPopUp.dismiss();
                        if(!sKODESUPPLIER.equals("")&& !sKODEAGEN.equals("")&& !sTGLBAYAR.equals("")) {

                            init(0);
                        }

                    }
                });

            }

        }


    }



    /**
     * Same filter scheme as listCABPOSKO, over supplier strings. A pick stores the code and text,
     * clears the agent field, the images and the pending list, and reloads the agent lookup for
     * that supplier.
     */
    public void listSUPPLIER(String query) {

        //-----kode

        if(!query.equals("")&&query!=null) {

            final ArrayList<String> xkode = new ArrayList<String>();
            final ArrayList<String> xket = new ArrayList<String>();
            final ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if(query!=null || !query.trim().equals("")) {

                for (String str :  arrKODESUPPLIER) {

                    if(str.toLowerCase().contains(query.toLowerCase())) {

                        // Supplier entries are split assuming a 6-character code, so characters 0
                        // to 5 give the code and everything from index 9 (after " - ") gives the
                        // name.
                        xkode.add(str.substring(0,6));
                        xket.add(str.substring(9));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                svkode = xkode.toArray(new String[xkode.size()]);
                svket = xket.toArray(new String[xket.size()]);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n=0; n<xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svket);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = svkode[i]+" - "+svket[i];
                        String s = svket[i];

                        etSUPPLIER.setText(selection);


                        sKODESUPPLIER = svkode[i];
                        sKETSUPPLIER = svket[i];
                        System.out.println(sKODESUPPLIER);

                        alertDialogPopUp.dismiss();

                        // Clearing the agent field and the list keeps agent data from the previous
                        // supplier off the screen before getKODEAGEN rebuilds the agent arrays.
                        etAGEN.setText("");
                        ivKTP.setImageResource(0);
                        ivTTDAGEN.setImageResource(0);
                        lvLISTAGEN.setAdapter(null);



                        getKODEAGEN();
                    }
                });

            }

        }

        else {

            arrkodeCari = new String[arrSUPPLIER.length];

            if (arrSUPPLIER.length > 0) {

                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(),arrSUPPLIER,arrKetSUPPLIER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrSUPPLIER[i]+" - "+arrKetSUPPLIER[i];
                        String s = arrKetSUPPLIER[i];

                        etSUPPLIER.setText(selection);

                        sKODESUPPLIER = arrSUPPLIER[i];
                        sKETSUPPLIER = arrKetSUPPLIER[i];
                        System.out.println(sKODESUPPLIER);

                        alertDialogPopUp.dismiss();
                        etAGEN.setText("");
                        ivKTP.setImageResource(0);
                        ivTTDAGEN.setImageResource(0);
                        lvLISTAGEN.setAdapter(null);


                        getKODEAGEN();


                    }
                });

            }

        }


    }


    /**
     * Agent picker search over arrKODEAGEN, split like the supplier entries. A pick stores the
     * agent code and name, looks up the KTP number, and with the rest of the header set reloads
     * the list and photos through init(1).
     */
    public void ListAGEN(String query) {

        //-----kode

        if(!query.equals("")&&query!=null) {

            final ArrayList<String> xkode = new ArrayList<String>();
            final ArrayList<String> xket = new ArrayList<String>();

            xkode.clear();
            xket.clear();


            if((query!=null || !query.trim().equals(""))&&arrAGEN!=null) {

                for (String str :  arrKODEAGEN) {

                    if(str.toLowerCase().contains(query.toLowerCase())) {

                        xkode.add(str.substring(0,6));
                        xket.add(str.substring(9));
                    }
                }
                svkode = xkode.toArray(new String[xkode.size()]);
                svket = xket.toArray(new String[xket.size()]);


                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(),svkode,svket);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        sNOKTP = arrKTP[i];

                        String selection = svkode[i]+" - "+svket[i];
                        String nama = svket[i];
                        sNMAGEN =nama;

                        etAGEN.setText(selection);

                        sKODEAGEN = svkode[i];



                        alertDialogPopUp.dismiss();

                        // sNOKTP is re-read from TBLAGEN for the chosen supplier and agent. If
                        // that lookup throws, the value first taken from arrKTP stays.
                        String ket = "kdsupplier = '" + sKODESUPPLIER + "' AND kdagen = '" + sKODEAGEN + "'";
                        try {
                            sNOKTP = fnc.getFIELDSTR("TBLAGEN", ket, "noktp",ckodecbg);
                        } catch (Exception e) {

                        }


                        if (!sKODESUPPLIER.equals("") && !sPOSKO.equals("") && !sTGLBAYAR.equals("")) {
                            // Both images are cleared before the reload so the previous agent's
                            // photos are not left on screen while the new ones load.
                            ivKTP.setImageResource(0);
                            ivTTDAGEN.setImageResource(0);

                            init(1);
                        }

                        System.out.println("----KTP2----"+sNOKTP);
                    }
                });

            }

        }

        else {

            // arrAGEN is null until a supplier has been picked at least once.
            if(arrAGEN!=null) {

                arrkodeCari = new String[arrAGEN.length];

                if (arrAGEN.length > 0) {

                    lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrAGEN, arrKETAGEN);
                    lViewCarikode.setAdapter(lAdapterCariKode);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            sNOKTP = arrKTP[i];

                            String selection = arrAGEN[i] + " - " + arrKETAGEN[i];
                            String nama = arrKETAGEN[i];
                            sNMAGEN = nama;

                            etAGEN.setText(selection);

                            sKODEAGEN = arrAGEN[i];


                            alertDialogPopUp.dismiss();


                            if (!sKODESUPPLIER.equals("") && !sPOSKO.equals("") && !sTGLBAYAR.equals("")) {
                                ivKTP.setImageResource(0);
                                ivTTDAGEN.setImageResource(0);

                                init(1);
                            }

                            System.out.println("----KTP2----" + sNOKTP);
                        }
                    });

                }
            }
        }


    }

    /**
     * Rebuilds the agent lookup for the supplier shown in etSUPPLIER by calling mp_INFOTBL with
     * list code '37'. The supplier code is the first 6 characters of the field, e.g. "D00001 -
     * NAME" gives "D00001".
     */
    public void getKODEAGEN() {
        String sORDER = "";
        String sDEALER = etSUPPLIER.getText().toString().trim();
        sDEALER = sDEALER != null && !sDEALER.equals("") ? sDEALER.substring(0, 6) : "";
        System.out.println("----sorder----" + sORDER);
        System.out.println("----dealer----" + sDEALER);

        final ArrayList<String> xarrAGEN = new ArrayList<String>();
        final ArrayList<String> xarrKTP = new ArrayList<String>();
        final ArrayList<String> xarrKETAGEN = new ArrayList<String>();
        final ArrayList<String> xarrKODEAGEN = new ArrayList<String>();

        // The four arrays are reset to empty first. A supplier with no agents, or a failed query,
        // therefore leaves empty lookups rather than the previous supplier's agents.
        arrAGEN = xarrAGEN.toArray(new String[xarrAGEN.size()]);
        arrKETAGEN = xarrKETAGEN.toArray(new String[xarrKETAGEN.size()]);
        arrKODEAGEN = xarrKODEAGEN.toArray(new String[xarrKODEAGEN.size()]);
        arrKTP = xarrKTP.toArray(new String[xarrKTP.size()]);


        if (!sDEALER.equals("")) {
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {

                    Toast.makeText(BayarAgenActivity.this, "", Toast.LENGTH_SHORT).show();

                } else {

                    String query = "exec mp_INFOTBL ?,'37',?,?";



                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sDEALER);
                    stmt2.setString(3, sORDER);
                    ResultSet rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {

                        xarrAGEN.add(rs2.getString("kode"));
                        xarrKETAGEN.add(rs2.getString("keterangan"));
                        xarrKODEAGEN.add(rs2.getString("kode") + " - " + rs2.getString("keterangan"));
                        xarrKTP.add(rs2.getString("noktp"));
                        cc = cc + 1;

                    }
                    // Arrays are replaced only when rows came back, and all four always keep the
                    // same length and order.
                    if (cc > 0) {
                        arrAGEN =xarrAGEN.toArray(new String[xarrAGEN.size()]);
                        arrKETAGEN = xarrKETAGEN.toArray(new String[xarrKETAGEN.size()]);
                        arrKODEAGEN =xarrKODEAGEN.toArray(new String[xarrKODEAGEN.size()]);
                        arrKTP = xarrKTP.toArray(new String[xarrKTP.size()]);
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

//     ----------------------------------------------

    public void CLEARTEXT() {

        // Clears the visible header fields, the total, the list and both images. Emptying
        // sKODEAGEN and sTGLBAYAR blocks the guarded reloads and fabAGEN until those are picked
        // again.
        etTGLBAYAR.setText("");
        etPOSKO.setText("");
        etSUPPLIER.setText("");
        etAGEN.setText("");
        etTTLBAYAR.setText("");

        sKODEAGEN = "";
        sNOKTP = "";
        sNAMA="";
        sTGLBAYAR ="";
        iKD =0;
        lvLISTAGEN.setAdapter(null);
        ivKTP.setImageResource(0);
        ivTTDAGEN.setImageResource(0);


        // Puts the save and add-contract buttons back, and requests focus for the date field so
        // entry starts there.
        fabAGEN.setVisibility(View.VISIBLE);
        btSIMPAN.setVisibility(View.VISIBLE);

        etTGLBAYAR.requestFocus();

    }


    public void CLEAR_(String kode) {


        // Resets the contract entry panel: the shown fields, the amount, and the numeric and
        // string values filled by getData. The add button is hidden again until a new lookup
        // succeeds.
        tvNAMA.setText("");
        tvTGLJUAL.setText("");
        tvNILAICAIR.setText("");
        tvTENOR.setText("");
        tvTAHUN.setText("");
        tvATASNAMA.setText("");
        tvNILAI.setText("");

        etBAYAR.setText("");

        iNILAICAIR =0;
        iBONUS =0;
        iBAYAR =0;
        iNILAI = 0;

        btTAMBAH.setVisibility(View.GONE);

        // Only kode "0" also resets the GO button and unlocks the contract field. The X-button
        // path does that itself before it calls here.
        if(kode.equals("0")) {

            cekNOPK.setText("GO");
            etNOPK.setEnabled(true);
        }

        sNAMA="";
        sTGLJUAL="";
        sTENOR="";
        sTAHUN="";

        sATASNAMA="";

        cTGLJUAL="";


    }


    //-----daftar supplier dan cabang/posko -----------
    private class Daftarcabang extends AsyncTask<String, String, String> {

        /**
         * Blocking, non-cancelable dialog shown while the lookups load.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BayarAgenActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(final String r) {

            try {
                pDialog.dismiss();

                // Any message from doInBackground is shown, including the connection error and the
                // exception text.
                if (!r.equals("")) {
                    Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata) {

                    }

                }

            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {

            // Loads both lookups over one connection: suppliers with list code '35', then posts
            // with list code '24', each row giving a code and a description.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String s = params[0];

            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn != null) {

                    String query = "exec mp_INFOTBL ?,'35'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    ipos = 0;
                    final ArrayList<String> xarrSUPPLIER = new ArrayList<String>();
                    final ArrayList<String> xarrKETSUPPLIER= new ArrayList<String>();
                    final ArrayList<String> xarrKODESUPPLIER = new ArrayList<String>();
                    final ArrayList<Integer> xiconSUPPLIER = new ArrayList<Integer>();
                    //----data
                    while (rs.next()) {

                        xarrSUPPLIER.add(rs.getString("kode"));
                        xarrKETSUPPLIER.add(rs.getString("Keterangan"));
                        xarrKODESUPPLIER.add(rs.getString("kode")+" - "+rs.getString("Keterangan"));
                        xiconSUPPLIER.add(R.drawable.ic_no_avatar);
                        cc = cc + 1;



                    }

                    // The supplier arrays are replaced only when rows came back, and imgSUPPLIER
                    // gets one icon id per supplier.
                    if (cc > 0) {

                        arrSUPPLIER =new String[xarrSUPPLIER.size()];
                        arrSUPPLIER =xarrSUPPLIER.toArray(arrSUPPLIER);

                        arrKetSUPPLIER = new String[xarrKETSUPPLIER.size()];
                        arrKetSUPPLIER = xarrKETSUPPLIER.toArray(arrKetSUPPLIER);

                        arrKODESUPPLIER =new String[xarrKODESUPPLIER.size()];
                        arrKODESUPPLIER =xarrKODESUPPLIER.toArray(arrKODESUPPLIER);

                        imgSUPPLIER = new int[xiconSUPPLIER.size()];
                        Integer[] temp = xiconSUPPLIER.toArray(new Integer[xiconSUPPLIER.size()]);
                        for(int n=0; n<xiconSUPPLIER.size(); n++){
                            imgSUPPLIER[n] = temp[n];
                        }

                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();

//                    ----------------------KODE CAB/POSKO------------------------
                    ArrayList<String> xarrKODECAB = new ArrayList<String>();
                    ArrayList<String> xarrKETCAB = new ArrayList<String>();
                    ArrayList<String> xarrKODEKETCAB = new ArrayList<String>();
                    ArrayList<Integer> xiconCAB = new ArrayList<Integer>();

                    // Post lookup query, and its rows fill arrKODECAB, arrKETCAB and arrKODEKETCAB
                    // in the same order.
                    String query1 = "exec mp_INFOTBL ?,'24'";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    ResultSet rs1 = stmt1.executeQuery();
                    int cc1 = 0;
                    //----data
                    while (rs1.next()) {

                        xarrKODECAB.add(rs1.getString("kode"));
                        xarrKETCAB.add(rs1.getString("Keterangan"));
                        xarrKODEKETCAB.add(rs1.getString("kode")+" - "+rs1.getString("Keterangan"));
                        xiconCAB.add(R.drawable.ic_no_avatar);
                        cc1 = cc1 + 1;

                    }

                    if (cc1 > 0) {

                        arrKODECAB =new String[xarrKODECAB.size()];
                        arrKODECAB =xarrKODECAB.toArray(arrKODECAB);

                        arrKETCAB = new String[xarrKETCAB.size()];
                        arrKETCAB = xarrKETCAB.toArray(arrKETCAB);

                        arrKODEKETCAB =new String[xarrKODEKETCAB.size()];
                        arrKODEKETCAB =xarrKODEKETCAB.toArray(arrKODEKETCAB);

                    }

                    stmt1.close();
                    rs1.close();
                    // isSuccess is set to true after both queries even when no suppliers were
                    // found, so the earlier false does not reach onPostExecute.
                    Conn.close();
                    //------end
                    isSuccess = true;
                } else {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }

            z = pesan;
            return z;
        }

    }

    /**
     * Checks the fields in order and sets pesan to the first failure, leaving pesan untouched when
     * all pass. The last rule needs a bound list adapter, and listAGEN clears it before each load
     * while displAGEN binds it only when rows exist, so an empty pending list blocks saving.
     */
    public void checkDATA() {

        ListAdapter adapter = lvLISTAGEN.getAdapter();

        if (etTGLBAYAR.getText().toString().trim().equals("")) {
            pesan="Tanggal bayar tidak boleh kosong!";
        }
        else if (etPOSKO.getText().toString().trim().equals("")) {
            pesan="Posko tidak boleh kosong!";
        }
        else if (etSUPPLIER.getText().toString().trim().equals("")) {
            pesan="Supplier/Dealer tidak boleh kosong!";
        }
        else if (etAGEN.getText().toString().trim().equals("")) {
            pesan="Agen tidak boleh kosong!";
        }

        else if(adapter==null) {
            pesan="Data masih kosong";
        }

    }




    //-----------------------------------------photo ----------------

    //------------UPLOAD KTP

    public static  void createFolder(){
        // Creates the image folder and any missing parents. Failures are ignored, and a later
        // write to a missing folder then fails where it happens.
        File folder = new File(strSDCardPathName);
        try {
            //check whether its exist or not
            if(!folder.exists()){
                folder.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * createTempFile inserts generated characters between the prefix and ".jpg", so the temporary
     * name never equals the final KTP.jpg name. Its path is kept for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = ckodecbg+sKODEAGEN+"KTP";
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * For a camera result, the method decodes the temporary capture, fixes its rotation and scales
     * it to width 1000. It stamps the date, time, address and coordinates on it, saves it as
     * branch + agent + "KTP.jpg", deletes the temporary file and shows the image.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File photos;
        // This local pesan shadows the field, so messages here are shown only by the toast at the
        // end and never reach the tasks' shared result.
        String pesan = "";

        if (requestCode == REQUEST_TAKE_PHOTO) {
            try{
                // The tracker is created before the result code is checked. If creation throws,
                // gps stays null and the later canGetLocation call lands in the outer catch.
                gps = new GPSTracker(BayarAgenActivity.this);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (resultCode == Activity.RESULT_OK) {
                try {
                    String strNewName = ckodecbg+sKODEAGEN+"KTP" + ".jpg";
                    String NewPath = strSDCardPathName + strNewName;

                    if (gps.canGetLocation()) {
                        lat = gps.getLatitude();
                        lng = gps.getLongitude();
                        System.out.println("-------------------- lat "+lat);
                        System.out.println("-------------------- lng "+lng);
                    }

                    photos = new File(mCurrentPhotoPath);
                    if ( photos.exists()){ //pengecekan photos
                        System.out.println("-------------------- file temp img exist ");
                    }else{
                        System.out.println("-------------------- file temp img not exist ");
                        pesan="file temp img not exist ";
                    }

                    // From Android N on, file URIs cannot be shared, so a FileProvider content URI
                    // is used for the same file.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        picUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", photos);
                    } else {
                        picUri = Uri.fromFile(photos);
                    }

                    try {
                        myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                        // The order matters. Rotation comes before resizing so that the landscape
                        // check in getResizedBitmap sees the upright image. A 4000x3000 capture
                        // becomes 1000x750, while a 3000x4000 one would be 1000x1333 and returns
                        // null.
                        myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        myBitmap = getResizedBitmap(myBitmap, 1000);

                        if (myBitmap == null) {
                            Toast.makeText(BayarAgenActivity.this, "Harap Foto dengan posisi Landscape", Toast.LENGTH_SHORT).show();
                        } else {
                            // true for portrait (width not larger than height)
                            Boolean bpro = true;
                            if (myBitmap.getWidth() > myBitmap.getHeight()) {
                                bpro = false;
                            }

                            String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
                            DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                            DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");

                            dateFormatter1.setLenient(false);
                            dateFormatter2.setLenient(false);
                            Date today = new Date();

                            String d = dateFormatter1.format(today);
                            String t = dateFormatter2.format(today);

                            // The stamp has two lines: date and time, then the address followed by
                            // the coordinates, e.g. "(0.0,0.0)" when no fix was available.
                            String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";

                            myBitmap = fncB.drawMultilineTextToBitmap(BayarAgenActivity.this, myBitmap, gText, bpro);

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            if ((bytes.toByteArray().length / 1024) > 1000) {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            } else {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            }
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();

                            //delete temp
                            File file = new File(mCurrentPhotoPath);
                            // The temporary capture is removed once the final JPEG is on disk, and
                            // the return value of delete is not checked.
                            boolean deleted = file.delete();
                            //end delete

                            File x = new File(NewPath);
                            // The saved file is read back through ImageUtils.compressImage, and
                            // that result is what the view shows.
                            myBitmap = ImageUtils.compressImage(x.getPath(), BayarAgenActivity.this, NewPath);

                            ivKTP.setImageBitmap(myBitmap);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                // After a successful capture, fabAGEN's icon switches to the edit
                                // icon. The themed overload is used where it exists (Lollipop and
                                // later).
                                fabAGEN.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                            } else {
                                fabAGEN.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(BayarAgenActivity.this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                        pesan="Proses capture gagal! silakan ulangi kembali";
                    }

                    // Checked after the work above, so when the path is null this toast follows
                    // the exception caught by the outer catch.
                    if (mCurrentPhotoPath == null) {
                        Toast.makeText(BayarAgenActivity.this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan=e.toString();
                }
            }
        }

        if(!pesan.equals("")){
            Toast.makeText(BayarAgenActivity.this,pesan,Toast.LENGTH_LONG).show();
        }
        // The super call runs after this handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the EXIF orientation through the static context's content resolver. If the stream or
     * EXIF data cannot be read, the image comes back unchanged. Only 90, 180 and 270 degree tags
     * rotate, and every other value, including the mirrored ones, returns the input.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei=null;
        InputStream inputStream = null;
        try {
            inputStream  =context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(inputStream);
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        if (ei == null) {
            return img;
        }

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
     * The source bitmap is recycled, so callers must use only the returned bitmap after this call.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * For any non-empty image the ratio is positive, so the width always becomes maxSize and the
     * height follows the aspect ratio, e.g. 2000x1000 with 1000 gives 1000x500.
     */
    public Bitmap getResizedBitmap2(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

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
     * Scales to a width of maxSize, keeping the aspect ratio, and records the source size in
     * iwidth and iheight. With iKODE other than 1, a result taller than wide returns null instead
     * of a bitmap.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();

        iwidth = image.getWidth();
        iheight = image.getHeight();

        try {

            System.out.println("w :"+iwidth);
            System.out.println("h :"+iheight);
            float bitmapRatio = (float) width / (float) iheight;
            if (bitmapRatio > 0) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(BayarAgenActivity.this,"Error getResizeBitmap #1 : "+e,Toast.LENGTH_LONG).show();
        }

        System.out.println("w2 :"+width);
        System.out.println("h2 :"+height);
        // With iKODE 1, any orientation is scaled. Otherwise, e.g. 1000x1333 from a portrait shot
        // returns null, and 1000x750 is scaled normally.
        if(iKODE==1) {
            return Bitmap.createScaledBitmap(image, width, height, true);
        }
        else {
            if (height > width) {
                return null;
            }
            else {
                return Bitmap.createScaledBitmap(image, width, height, true);
            }
        }
    }
//---- end ------- KTP

    //---- ------TTD AGEN------------

    public void uploadTTD(){
        // Shows the agent's signature file from the image folder in ivTTDAGEN, using a
        // FileProvider URI on Android N and later.
        File photo = new File(strSDCardPathName+ckodecbg+sKODEAGEN+"TTDAGEN.jpg");

        Uri imgPhoto;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgPhoto = FileProvider.getUriForFile(
                    this,
                    "rudy.id.applpfimobile.provider", photo);
        } else {
            imgPhoto = Uri.fromFile(photo);
        }

        // The signature key changes on every call, so Glide reloads the file instead of reusing a
        // cached image for the same path after the signature has been redrawn.
        Glide.with(this)
                .load(imgPhoto)
                .placeholder(R.color.bg_layout)
                .fitCenter()
                .crossFade()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))

                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTTDAGEN);

        ivTTDAGEN.setScaleType(ImageView.ScaleType.FIT_XY);

    }


    // ------------

    //------- delete file jpg di folder photo ------------

    private void hpsFILE(String spath){

        // Only names ending in ".jpg" are listed. listFiles returns null for a missing or
        // unreadable folder, which the check below handles.
        try {
            File dir = new File(spath);
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            });
            if (files != null) {
                for (File file : files) {
                    // A file that cannot be deleted is logged and skipped, so the remaining files
                    // are still processed.
                    if (!file.delete()) {
                        System.err.println("Can't remove " + file.getAbsolutePath());
                        continue;
                    } else {
                        file.delete();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

   //--------------------------------------END -----------------

    public boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar Up arrow behaves like the Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for whichever view has focus. Nothing happens when no view has
     * focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }




    //--------------------LOAD FOTO ------------------//
    private class loadFOTO extends AsyncTask<String, String, String> {

        /**
         * Blocking, non-cancelable dialog shown while the agent's images download.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BayarAgenActivity.this);
            pDialog.setMessage("load Foto...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(final String r) {

            try {

                pDialog.dismiss();

                if (!r.equals("")) {
                    Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata) {

                        // The image is shown only when loadDATA saw a KTP stream, and the file is
                        // loaded from the name loadDATA wrote.
                        if(imKTP!=null) {

                            File photos = new File(strSDCardPathName+ckodecbg+sKODEAGEN+"KTP.jpg");
                            Uri imgPhotos;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // A content URI is needed from Android N on. The application
                                // context is passed because the provider lookup needs only the
                                // package.
                                imgPhotos = FileProvider.getUriForFile(BayarAgenActivity.this.getApplicationContext(), "rudy.id.applpfimobile.provider", photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }

                            // The time-based signature makes Glide reload the file every time,
                            // even though the path for the same agent does not change.
                            Glide.with(BayarAgenActivity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))

                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);

                            ivKTP.setPadding(8, 8, 8, 8);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);


                        }

                        if(imTTDAGEN!=null){

                            File photos = new File( strSDCardPathName+ckodecbg+sKODEAGEN+"TTDAGEN.jpg");
                            Uri imgPhotos;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(BayarAgenActivity.this.getApplicationContext(), "rudy.id.applpfimobile.provider", photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }


                            Glide.with(BayarAgenActivity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))

                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTDAGEN);

                            ivTTDAGEN.setPadding(8, 8, 8, 8);
                            ivTTDAGEN.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                    }

                }

            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Any message or exception text becomes the task result and is shown as a toast.
                loadDATA();

                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    //-------- save --------

    public class saveDATA extends AsyncTask<String, String, String> {

        /**
         * Not read by the task.
         */
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A progress dialog left from an earlier task is closed first, because ShowProgressBar
            // replaces the shared progressDialog field with a new one.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ShowProgressBar();
            // The screen is kept on while the save runs and released in onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(final String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success, the header is cleared and the list reloaded. With the agent and date
                // now empty, that reload asks for the cleared selection.
                if (isSuccess) {
                    CLEARTEXT();
                    init(0);
                } else {
                    Toast.makeText(BayarAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // simpanDATA catches its own errors, so this catch is reached only by exceptions
                // thrown outside its try blocks.
                simpanDATA();

                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

    }

    // -----------------------------

    //-------- save TEMP --------

    public class saveDATATEMP extends AsyncTask<String, String, String> {

        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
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
        protected void onPostExecute(final String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a contract is added, the view returns to the list panel and the list is
                // reloaded without reloading the photos.
                if (isSuccess) {
                    rl0.setVisibility(View.VISIBLE);
                    rl1.setVisibility(View.GONE);
                    init(0);
                } else {
                    Toast.makeText(BayarAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // The shared pesan set by simpanDATATEMP becomes the task result.
                simpanDATATEMP();
                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

    }

    // -----------------------------

    //----------DELETE ---------------
    public class deleteDATA extends AsyncTask<String, String, String> {

        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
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
        protected void onPostExecute(final String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {

                Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a delete, the same return-and-reload path as an add is used, so the
                // removed row disappears from the list.
                if (isSuccess) {
                    rl0.setVisibility(View.VISIBLE);
                    rl1.setVisibility(View.GONE);
                    init(0);
                } else {
                    Toast.makeText(BayarAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // delDATA reads sNOPK, which the row click set before the dialogs were shown.
                delDATA();

                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

    }



    //----END -----
    // ---------------LIST AGEN----------------------------
    public class listAGEN extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The adapter is cleared before loading, so an empty or failed reload leaves no rows
            // from an earlier selection, and checkDATA then sees no adapter.
            lvLISTAGEN.setAdapter(null);
            bgImageLISTAGEN.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();

            aviLISTAGEN.show();

        }

        @Override
        protected void onPostExecute(final String r) {

            try {

                aviLISTAGEN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (!r.equals("")) {
                    Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata) {

                        // A zero total shows an empty field rather than "0", and simpanDATA cannot
                        // parse that empty value as a total.
                        if (iTTLBAYAR == 0) {
                            etTTLBAYAR.setText("");
                        }
                        else {
                            String sTTLBAYAR = intFormat.format(iTTLBAYAR);
                            etTTLBAYAR.setText(sTTLBAYAR);
                        }

                        displAGEN();

                        bgImageLISTAGEN.setVisibility(View.GONE);
                        lvLISTAGEN.setVisibility(View.VISIBLE);

                        System.out.println("-----KODE-----"+iKD);
                        System.out.println("-----KTP-----"+sNOKTP);

                    }
                    else {


                        etTTLBAYAR.setText("");

                        bgImageLISTAGEN.setVisibility(View.VISIBLE);
                        lvLISTAGEN.setVisibility(View.GONE);

                        // With no pending rows, the photos are still loaded when iKD is 1, because
                        // displAGEN, which would otherwise start loadFOTO, is not called in this
                        // branch.
                        if(iKD==1) {
                            loadFOTO ldFOTO = new loadFOTO();
                            ldFOTO.execute();
                        }
                    }

                }
                else {

                    bgImageLISTAGEN.setVisibility(View.VISIBLE);
                    lvLISTAGEN.setVisibility(View.GONE);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            // Lists the pending contracts for branch, post, supplier, agent and date (action '0'),
            // building display strings for each row and summing the amounts.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {

                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    final ArrayList<String> xnourut = new ArrayList<String>();
                    final ArrayList<String> xKET1 = new ArrayList<String>();
                    final ArrayList<String> xKET2 = new ArrayList<String>();
                    final ArrayList<String> xKET3 = new ArrayList<String>();
                    ArrayList<String> xKODE = new ArrayList<String>();

                    final ArrayList<Integer> xicon = new ArrayList<Integer>();

                    //                 ambil data
                    String query = "exec mp_AGEN '0',?,?,'',?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, sPOSKO);
                    stmt.setString(3, sKODESUPPLIER);
                    stmt.setString(4, sKODEAGEN);
                    stmt.setString(5, sTGLBAYAR);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    iTTLBAYAR =0;

                    while (rs.next()) {


                        // Row labels count from 1 and pass through intFormat, so row 1000 shows as
                        // "1,000" under an English locale.
                        xnourut.add(intFormat.format(cc+1));
                        // Each row becomes three lines: "nopk/name", "sale date / registered
                        // name", and "nilaicair / tenor / tahun / bayar", with both amounts
                        // grouped by intFormat.
                        xKET1.add(rs.getString("nopk")+"/"+rs.getString("nama").trim());
                        xKET2.add(dateFormat.format(rs.getDate("tgljual"))+" / "+rs.getString("atasnama"));
                        xKET3.add(intFormat.format(rs.getInt("nilaicair"))+" / "
                                + rs.getString("tenor")+" / "
                                + rs.getString("tahun")+" / "+intFormat.format(rs.getInt("bayar")));
                        xKODE.add(rs.getString("nopk"));
                        // The total is an int sum, so totals above 2,147,483,647 wrap around.
                        iTTLBAYAR = iTTLBAYAR + rs.getInt("bayar");

                        System.out.println("-----"+xKET1);
                        System.out.println("-----"+xKET3);

                        cc = cc + 1;

                    }

                    // The display arrays are replaced only when rows came back. With none,
                    // isAdadata is false and onPostExecute shows the empty-state image instead of
                    // calling displAGEN.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrKET1 = new String[xKET1.size()];
                        arrKET1 = xKET1.toArray(arrKET1);

                        arrKET2 = new String[xKET2.size()];
                        arrKET2 = xKET2.toArray(arrKET2);

                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3);

                        arrKODE = new String[xKODE.size()];
                        arrKODE = xKODE.toArray(arrKODE);

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    //------end
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            }

            z = pesan;
            return z;
        }
    }
    //-----------------------------------

    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator replaces the not-found image for the duration of the lookup.
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();

            bgImage.setVisibility(View.INVISIBLE);

            System.out.println("#1");

        }

        @Override
        protected void onPostExecute(final String r) {

            avi.hide();

            try {

                if (!r.equals("")) {
                    Toast.makeText(BayarAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata) {

                        // A found contract locks the number field and turns the button into "X",
                        // which clears the lookup on the next tap.
                        cekNOPK.setText("X");
                        etNOPK.setEnabled(false);

                        tvNAMA.setText(sNAMA);
                        tvTGLJUAL.setText(sTGLJUAL);
                        tvNILAICAIR.setText(intFormat.format(iNILAICAIR));
                        tvTENOR.setText(sTENOR);
                        tvTAHUN.setText(sTAHUN);
                        tvATASNAMA.setText(sATASNAMA);
                        tvNILAI.setText(intFormat.format(iBONUS));

                        // The amount field is prefilled with the bonus, formatted the same way as
                        // the watcher formats typed input.
                        etBAYAR.setText(intFormat.format(iBONUS));

                        btTAMBAH.setVisibility(View.VISIBLE);

                    } else {

                        // isSuccess with no data means the contract was not found, so the
                        // not-found image is shown along with the toast of pesan.
                        bgImage.setVisibility(View.VISIBLE);

                    }

                } else {
                    Toast.makeText(BayarAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // getData catches its own errors, so z normally carries the message it left in
                // pesan.
                getData();

                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

}
