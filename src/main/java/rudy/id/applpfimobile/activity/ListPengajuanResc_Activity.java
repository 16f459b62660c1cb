/*
 * Lists rescheduling entries for one branch and post, taken from the "mysession" preferences
 * (ckodecbg, ckodeposko), from a database reached through DBSQLConnection. The user can open a new
 * or unapproved entry, work out the minimum payment for an extended tenor, attach a photo stamped
 * with date, time and GPS address, and submit it through a stored procedure. Three AsyncTasks do
 * the background work: listPRESC fills the parallel arr* arrays that displPRESC binds to the list,
 * CheckData loads one nopk into shared fields that formIsi copies into the form, and saveDATA
 * calls simpanDATA. These fields are one shared state, so the expected order is lookup or list
 * tap, then VERIFIKASI (cekDATA), then a photo, then AJUKAN or UPDATE, while approved rows open
 * Kasir_Resc2_Activity once cekRESC finds the entry on the server.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.CekStatus;
import rudy.id.applpfimobile.function.CheckPermission;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * Implements the GoogleApiClient connection and failure callbacks so the activity itself can be
 * handed to the client builders in buildGoogleApiClient and EnableGPSAutoMatically.
 */
public class ListPengajuanResc_Activity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    /**
     * fab switches from the list to the entry form. fab2 starts the camera and stays hidden until
     * cekDATA accepts the amounts, so a photo can only be taken after verification.
     */
    FloatingActionButton fab,fab2;
    // Data PRESC
    String[] pil, titleArr,descArr2,descArr3,nourut;
    ListView lvLISTPRESC;
    /**
     * cvLISTPRESC shows the list. cvNOPK and cvipPRESC make up the entry form and are always shown
     * or hidden as a pair, opposite to the list card.
     */
    CardView cvLISTPRESC, cvNOPK,cvipPRESC;
    Button btSIMPAN, btCANCEL, ceknopk;
    /**
     * etbayar and ettenortgk hold numbers grouped by DecimalFormat, so the text watchers, btSIMPAN
     * and simpanDATA strip ',' and '.' before parsing; "1,250,000" becomes 1250000.
     */
    EditText txtnopk,etnama,etalamat,ettglbayar,etar,etbayar,etbungatgk,etunit,ettenortgk;
    ImageView ivKONSUMENRESC;
    private ShimmerFrameLayout shimmerFrameLayout;
    ImageView bgImageLISTPRESC;
    private AVLoadingIndicatorView aviLISTPRESC;
    SwipeRefreshLayout swipeRefreshLayout;

    // Deklarasi Adapter  dan String
    ListAdapter_simple lAdapterCariKode;
    ListAdapter1 lAdapterLISTPRESC;
    /**
     * Application context stored statically in onCreate. The static rotateImageIfRequired needs it
     * to open content Uris and the drawable lookups use its theme, so it must be set before
     * formBersih first runs.
     */
    private static Context context;
    /**
     * When true, onResume reloads the list; a null value is treated as false there.
     */
    public static Boolean bswip;
    /**
     * dTGLRESC, dTGLRESC2 and dTGLRESC3 are fixed cut-off dates in ascending order, parsed in
     * onCreate. dTGLINI is today's date as CheckData uses it. dTGLBAYAR is re-parsed from
     * ctglbayar by the tenor handlers and is the date cekDATA compares.
     */
    Date dDate, dTGLRESC,dTGLRESC2,dTGLRESC3,dTGLBAYAR,dTGLINI;
    /**
     * spkang comes from the "pkang" column in CheckData or from arrNOPK on a list tap. When it is
     * non-empty, the tenor is pushed back to ntenortgk, the payment is forced to 0 and cekDATA
     * skips its checks. cnopk is the nopk column as the server returns it; nopk is the typed value
     * or the one cut from the list label.
     */
    String sTGLRESC, sTGLRESC2, sTGLRESC3,sTGLINI,nopk,cnopk,cke,cnama,calamat,ctglbayar,
            tenortgk,bungatgk,cunit,bayarresc,spkang,ckodeaotagih;

    // Array variable
    int[] img,imgRESC;
    /**
     * Parallel arrays that listPRESC fills together, one element per result row, so index i refers
     * to the same entry in every array. displPRESC's click handler reads all of them by the tapped
     * position.
     */
    String[] arrIDMRESC,arrKET1,arrKET2,arrKET3,arrAR,arrACC,arrTGLAJU,arrLAT,arrLNG,arrKOL,arrNAMA,
            arrUNIT,arrALAMAT,arrTENOR,arrBUNGA,arrTUNGGAK,arrBAYAR,arrTOMBOK,arrNOPK,arrNOPK2;
    /**
     * Streams of the "foto" column, one per row, consumed when a row is tapped and written to the
     * local photo file.
     */
    InputStream[] arrFOTO;

    // Pengolahan Database
    String car="1", ckodeposko="",
            ckodecbg="", clevel="",cuserid="", z="",pesan="", idresc="";
    /**
     * isAdadata and isSuccess are shared by listPRESC, CheckData and saveDATA. Each task resets
     * them at the start of its background work and reads them in onPostExecute, so it sees
     * whatever the most recent background run left. bBack false keeps the home button from leaving
     * while the form is open.
     */
    Boolean isAdadata=false, bBack=true, isSuccess=true;
    InputStream imFRESC;

    // GPS
    GPSTracker gps;
    /**
     * Coordinates captured when the photo is taken and sent as parameters 14 and 15 by simpanDATA.
     * formBersih resets them to 0.0, which is also the value sent when no location fix was
     * available.
     */
    Double lat=0.0, lng=0.0;
    static Double dlat=0.0, dlng=0.0;

    // Class
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();
    ImageUtils imu = new ImageUtils();

    // Tanggal
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * dateFormat (dd-MM-yyyy) is for display and dateFormat2 gives compact yyyyMMdd text. The
     * dateFormat_US (yyyy-MM-dd) strings above are the ones compared and stored.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd");

    // Operator terhadap lapangan
    int nbyrmin=50000,nbyrmin2=0,nbyrmin3=0,nang=0,nbungatgk=0,ntenortgk=0,ntunggak=0,iUPDATE=0,
            nkomdenda=0,nbayarresc=0;
    /**
     * Set to "1" from arrTOMBOK when a tapped approved row had its "tbk" column true. It makes the
     * click handler ask for confirmation before opening Kasir_Resc2_Activity.
     */
    String ctbk="0";

    // Tampil gambar
    static int width = 1280;
    /**
     * width and length give the fixed 1280 x 720 size that ResizeImages scales wide photos to. The
     * locals in getResizedBitmap shadow width.
     */
    static int length = 720;
    /**
     * Record the last size produced by getResizedBitmap.
     */
    int itinggi=0, ilebar=0;;
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * intFormat groups thousands without decimals in the default locale, e.g. 1250000 becomes
     * "1,250,000" in an English locale. The parsers strip either separator, so both grouping
     * styles are handled.
     */
    DecimalFormat intFormat = new DecimalFormat("###,###,##0");
    /**
     * dftime parses the combined server date-time in formIsi and the "tglaju2" value of a tapped
     * row.
     */
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DateFormat dftime2 = new SimpleDateFormat("HH:mm:ss");
    Bitmap myBitmap;
    /**
     * mCurrentPhotoPath is the camera's temp file. sdate is the submission timestamp text,
     * yyyy-MM-dd HH:mm:ss from formIsi or the row's own value, sent as parameter 16.
     */
    String mCurrentPhotoPath,sdate="", tootbartitle;
    Uri picUri;
    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Photo directory, taken from the "xpathdir" preference or, when that is empty, from
     * strSDCardPathName2. File names are appended by plain concatenation, so the value needs a
     * trailing separator, as the fallback has.
     */
    static String strSDCardPathName = "";
    static String strSDCardPathName2 = Environment
            .getExternalStorageDirectory() + "/Pfi/";

    // Google API Client
    GoogleApiClient mGoogleApiClient;
    /**
     * Save progress dialog that ShowProgressBar creates and saveDATA dismisses.
     */
    ProgressDialog progressDialog;

    private String TAG = "myACTIVITY";

    /**
     * Reads the session, works out the date bounds, binds the views, clears the form and wires the
     * listeners, then checks GPS, creates the photo folder and starts the first list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pengajuan_resc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The same title is forwarded to Kasir_Resc2_Activity when an approved row is opened.
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Pengajuan dan Cetak Resc");

        // Missing keys leave the "" defaults in place.
        SharedPreferences spp = getSharedPreferences("mysession", MODE_PRIVATE);
        if (spp.contains("xkodecbg")) {
            ckodecbg = spp.getString("xkodecbg", "");
        }
        if (spp.contains("xlevel")) {
            clevel = spp.getString("xlevel", "");
        }
        if (spp.contains("xuserid")) {
            cuserid = spp.getString("xuserid", "");
        }
        if (spp.contains("xkodeposko")) {
            ckodeposko = spp.getString("xkodeposko", "");
        }
        if (spp.contains("xpathdir")) {
            strSDCardPathName = spp.getString("xpathdir", "");
        }

        if (strSDCardPathName.equals("")) {
            strSDCardPathName = ListPengajuanResc_Activity.strSDCardPathName2;
        }

        CheckPermission.checkAndRequestPermissions(this);
        context = getApplicationContext();

        // dDate starts as the device time. It is then replaced by the server date passed through
        // dd-MM-yyyy and parsed back, which drops the time of day; on any failure the device value
        // stays. formBersih uses it as the default payment date.
        dDate = new Date();
        try {
            String sdate = dateFormat.format(fncA.getTGLSERVER(ckodecbg));
            dDate = dateFormat.parse(sdate);
        } catch (Exception e) {
        }

        // nbyrmin is a per-month floor of 50000. Each calculation recomputes nbyrmin2 = nbyrmin ×
        // tenor and nbyrmin3 = (nbungatgk + 30000) × tenor. The three strings are the ascending
        // cut-off dates that every payment rule compares against.
        nbyrmin = 50000;
        sTGLRESC ="2021-01-01";
        sTGLRESC2 ="2021-02-01";
        sTGLRESC3 ="2021-12-01";

        // sTGLINI defaults to the device date and takes the server date when getTGLSERVER
        // succeeds. If one parse below fails, that date and the ones after it stay null.
        sTGLINI = dateFormat_US.format(new Date());
        try {
            sTGLINI = dateFormat_US.format(fncA.getTGLSERVER(ckodecbg));
        } catch (Exception sdf) {
        }
        try {
            dTGLRESC = dateFormat_US.parse(sTGLRESC);
            dTGLRESC2 = dateFormat_US.parse(sTGLRESC2);
            dTGLRESC3 = dateFormat_US.parse(sTGLRESC3);
            dTGLINI = dateFormat_US.parse(sTGLINI);
        } catch (Exception dd) {
        }

        lvLISTPRESC = findViewById(R.id.lvListPRESC);
        cvLISTPRESC = findViewById(R.id.cvListPRESC);
        cvipPRESC = findViewById(R.id.cvipPRESC);
        cvNOPK = findViewById(R.id.cvNOPK);
        btSIMPAN = findViewById(R.id.btnSIMPAN);
        btCANCEL = findViewById(R.id.btnCANCEL);

        // At start the list is visible and the form is hidden.
        cvLISTPRESC.setVisibility(View.VISIBLE);
        cvNOPK.setVisibility(View.GONE);
        cvipPRESC.setVisibility(View.GONE);

        txtnopk = findViewById(R.id.txtNopk);
        ceknopk = findViewById(R.id.ceknopk);
        ettglbayar = findViewById(R.id.ettglbayar);
        etar = findViewById(R.id.etar);
        etnama = findViewById(R.id.etnama);
        etalamat =findViewById(R.id.etalamat);
        etunit = findViewById(R.id.etunit);
        etbungatgk = findViewById(R.id.etbungatgk);
        ettenortgk = findViewById(R.id.ettenortgk);
        etbayar = findViewById(R.id.etbayar);
        ivKONSUMENRESC = findViewById(R.id.ivfotokonsumenresc);

        fab2 = findViewById(R.id.fab2);

        // Pull-to-refresh reloads the list; listPRESC.onPostExecute stops the refresh spinner.
        swipeRefreshLayout= findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                init();
            }
        });
        // Runs before the text watchers below are registered, so setting the fields to "0" here
        // triggers no payment calculation. It touches fab2, ivKONSUMENRESC, btSIMPAN and context,
        // all assigned above.
        formBersih();

        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        // The "indicator" extra chooses the AVLoadingIndicatorView style. The indicator stays
        // hidden until a list load starts.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTPRESC = (AVLoadingIndicatorView)findViewById(R.id.aviListPRESC);
        aviLISTPRESC.setIndicator(indicator);
        aviLISTPRESC.hide();
        aviLISTPRESC.setVisibility(View.GONE);
        bgImageLISTPRESC = (ImageView) findViewById(R.id.bgImageListPRESC);
        bgImageLISTPRESC.setVisibility(View.GONE);

        // Setting and then clearing the error leaves the error display enabled with empty text.
        final TextInputLayout inputLayout = findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An emptied nopk field shows the error and wipes the form. Values from the
                // previous lookup are cleared and btSIMPAN is disabled again.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                    formBersih();
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
        });
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nopk = txtnopk.getText().toString();
                // Only the length is checked. "" gives the required error and 1 to 8 characters
                // the 9-digit error, e.g. "12345678". Nine or more characters pass, non-digits
                // included, and start CheckData.
                if (nopk.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                } else if (nopk.length() >= 1 && nopk.length() < 9) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus 9 digit)");
                    ceknopk.requestFocus();
                } else {
                    // The form is cleared before the lookup so CheckData's results land on an
                    // empty form; CheckData.onPostExecute fills it through formIsi.
                    formBersih();
                    dismissKeyboard(ListPengajuanResc_Activity.this);
                    // Call AsyncTask
                    CheckData cData = new CheckData();
                    cData.execute(nopk);
                }
            }
        });
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode ==
                                    KeyEvent.KEYCODE_ENTER) {
                        // Enter on key-down runs the same path as the search button and consumes
                        // the event. Other keys fall through to normal handling.
                        ceknopk.callOnClick();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        // The trailing drawable starts as a search icon. The watcher below swaps it for a close
        // icon while text is present and removes it when the field is empty.
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the icon when its x lies in the right padding area,
                    // where the drawable sits. Clearing the text fires the inputLayout watcher,
                    // which clears the form.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        // Tap on the clear icon empties the field
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // Regroups etbayar's digits after each edit.
        etbayar.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText and added back at the end, so the change
                // does not re-enter this method in a loop.
                etbayar.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Both ',' and '.' are removed whichever grouping separator the locale
                        // uses, so "1.250.000" and "1,250,000" both parse to 1250000.
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        // While spkang is non-empty, any typed amount is replaced with "0". Parse
                        // failures and other exceptions are printed and leave the text as typed.
                        if (spkang.equals("")) {
                            etbayar.setText(formattedString);
                            etbayar.setSelection(etbayar.getText().length());
                        }else{
                            etbayar.setText("0");
                            etbayar.setSelection(etbayar.getText().length());
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etbayar.addTextChangedListener(this);
            }
        });

        etbayar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (etbayar.getText().toString().equals("0")) {
                }
            }
        });

        // Recomputes the suggested payment in etbayar whenever the tenor text changes.
        ettenortgk.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                ettenortgk.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(","))
                            givenstring = givenstring.replaceAll("[,.]", "");
                        if (givenstring.contains("."))
                            givenstring = givenstring.replaceAll("[,.]", "");

                        Long longval;
                        longval = Long.parseLong(givenstring);

                        // dbyr is bunga × tenor and dbyr3 is (bunga + 30000) × tenor, each passed
                        // through fnc.getROUND3. The int × Long product is computed as long.
                        Double dbyr = fnc.getROUND3(nbungatgk * longval);
                        Double dbyr3 = fnc.getROUND3((nbungatgk+30000) * longval);

                        if (longval == 0) {
                            dbyr = 0.0;
                            dbyr3 = 0.0;
                        }
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(dbyr);
                        formatter.format(dbyr3);
                        // Setting etbayar fires its own watcher, which regroups the digits or
                        // forces "0" when spkang is set.
                        etbayar.setText(formattedString);
                        ettenortgk.setSelection(ettenortgk.getText().length());

                        System.out.println("tglx : "+ctglbayar);
                        try {
                            // ctglbayar is yyyy-MM-dd text set by formBersih or a list tap. If
                            // parsing fails, dTGLBAYAR keeps its previous value.
                            dTGLBAYAR = dateFormat_US.parse(ctglbayar);
                        }catch (Exception cc){}

                        String stenor =String.valueOf(longval);
                        // int arithmetic. For example, tenor 2 and bunga 40000 give nbyrmin2
                        // 100000 and nbyrmin3 140000.
                        nbyrmin2 = nbyrmin * Integer.parseInt(stenor);
                        nbyrmin3 = (nbungatgk+30000) * Integer.parseInt(stenor);

                        System.out.println("tgl      : "+dateFormat.format(dTGLBAYAR));
                        System.out.println("tglresc  : "+dateFormat.format(dTGLRESC));
                        System.out.println("tglresc2 : "+dateFormat.format(dTGLRESC2));
                        System.out.println("tglresc3 : "+dateFormat.format(dTGLRESC3));
                        if (spkang.equals("")) {
                            // Minimum payment depends on where the payment date falls between the reschedule dates
                            if (!dTGLBAYAR.after(dTGLRESC) && !dTGLBAYAR.equals(dTGLRESC) || !dTGLBAYAR.before(dTGLRESC2)) {
                                // Reached when the date is before dTGLRESC or on or after
                                // dTGLRESC2, because && binds tighter than ||. Before dTGLRESC3
                                // the suggestion is nbyrmin2 when nbyrmin3 is smaller, otherwise
                                // dbyr3. Bunga 15000 and tenor 2 give 90000 < 100000, so 100000 is
                                // suggested; bunga 40000 gives 140000.
                                if (dTGLBAYAR.before(dTGLRESC3)) {
                                    if (nbyrmin3 < nbyrmin2) {
                                        etbayar.setText(formatter.format(nbyrmin2));
                                    } else {
                                        etbayar.setText(formatter.format(dbyr3));
                                    }
                                } else if (nbungatgk < nbyrmin) {
                                    nbyrmin2 = nbyrmin * Integer.parseInt(stenor);
                                    etbayar.setText(formatter.format(nbyrmin2));
                                } else {
                                    dbyr3 = fnc.getROUND3((nbungatgk + 50000) * longval);
                                    etbayar.setText(formatter.format(dbyr3));
                                }
                            } else if (dbyr < nbyrmin2) {
                                formattedString = formatter.format(nbyrmin2);
                                etbayar.setText(formattedString);
                            }
                        } else {
                            // With spkang set, the tenor goes back to ntenortgk and the payment to
                            // 0, undoing the edit. The watcher is detached at this point, so this
                            // setText does not recurse.
                            ettenortgk.setText(formatter.format(ntenortgk));
                            ettenortgk.setSelection(ettenortgk.getText().length());
                            etbayar.setText(intFormat.format(0));
                        }

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ettenortgk.addTextChangedListener(this);
            }
        });
        // Runs the same calculation as the tenor watcher, using intFormat, on both focus gain and
        // focus loss. Entering or leaving the field overwrites etbayar with the suggested amount.
        ettenortgk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                int tenor=0;
                if (ettenortgk.getText().toString().trim().equals("")) {
                    tenor = 0;
                }else{
                    tenor = Integer.parseInt(ettenortgk.getText().toString());
                }
                Double dbyr = fnc.getROUND3(nbungatgk * tenor);
                Double dbyr3 = fnc.getROUND3((nbungatgk+30000) * tenor);

                if (tenor==0) {
                    dbyr = 0.0;
                    dbyr3 = 0.0;
                }
                try {
                    dTGLBAYAR = dateFormat_US.parse(ctglbayar);
                }catch (Exception cc){}
                etbayar.setText(intFormat.format(dbyr));
                nbyrmin2 = nbyrmin*tenor;
                nbyrmin3 = (nbungatgk+30000)*tenor;
                // spkang is null-checked here because it stays unset until a lookup or a list tap
                // assigns it.
                if (spkang == null || spkang.equals("")) {
                    // Minimum payment depends on where the payment date falls between the reschedule dates
                    if (!dTGLBAYAR.after(dTGLRESC) && !dTGLBAYAR.equals(dTGLRESC) || !dTGLBAYAR.before(dTGLRESC2)) {
                        if (dTGLBAYAR.before(dTGLRESC3)) {
                            if (nbyrmin3 < nbyrmin2) {
                                etbayar.setText(intFormat.format(nbyrmin2));
                            } else {
                                etbayar.setText(intFormat.format(dbyr3));
                            }
                        } else if (nbungatgk < nbyrmin) {
                            nbyrmin2 = nbyrmin*tenor;
                            etbayar.setText(intFormat.format(nbyrmin2));
                        } else {
                            dbyr3 = fnc.getROUND3((nbungatgk + 50000) * tenor);
                            etbayar.setText(intFormat.format(dbyr3));
                        }
                    } else if (dbyr < nbyrmin2) {
                        etbayar.setText(intFormat.format(nbyrmin2));
                    }
                }else{
                    ettenortgk.setText(intFormat.format(ntenortgk));
                    ettenortgk.setSelection(ettenortgk.getText().length());
                    etbayar.setText(intFormat.format(0));
                }
            }
        });


        fab = (FloatingActionButton) findViewById(R.id.fabPRESC);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Perintah untuk memanggil form pengajuan resc
                cvLISTPRESC.setVisibility(View.GONE);
                cvNOPK.setVisibility(View.VISIBLE);
                cvipPRESC.setVisibility(View.VISIBLE);
                // bBack false sends the home button to the default handling while the form is
                // open. btCANCEL and onResume set it back to true.
                bBack=false;
                formBersih();
                txtnopk.setText("");
                inputLayout.setErrorEnabled(false);
                txtnopk.requestFocus();
            }
        });

        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTPRESC.setVisibility(View.VISIBLE);
                cvipPRESC.setVisibility(View.GONE);
                cvNOPK.setVisibility(View.GONE);
                // Clearing txtnopk also fires the inputLayout watcher. The explicit formBersih
                // then resets the rest, and init reloads the list.
                txtnopk.setText("");
                formBersih();
                bBack=true;
                init();
            }
        });

        // Works in two stages chosen by the button label. "VERIFIKASI" runs cekDATA and, on
        // success, locks the amount fields and shows the camera button; any other label ("AJUKAN"
        // or "UPDATE") requires a photo and asks for confirmation before saveDATA.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String givenstring = etbayar.getText().toString().toString();

                if (givenstring.contains(","))
                    givenstring = givenstring.replaceAll("[,.]", "");
                if (givenstring.contains("."))
                    givenstring = givenstring.replaceAll("[,.]", "");
                Long longval;
                // An empty amount counts as 0, which cekDATA rejects whenever the minimum it
                // applies is above zero.
                if (givenstring.trim().equals("")) {
                    longval = new Long(0);
                } else {
                    longval = Long.parseLong(givenstring);
                }

                if (btSIMPAN.getText().toString().equals("VERIFIKASI")) {
                    if (cekDATA(longval) ) {
                        ettenortgk.setEnabled(false);
                        etbayar.setEnabled(false);
                        fab2.setVisibility(View.VISIBLE);
                        // iUPDATE is 1 only after tapping an unapproved list row, so the label
                        // becomes "UPDATE" there and "AJUKAN" after a fresh lookup.
                        if (iUPDATE == 0) {
                            btSIMPAN.setText("AJUKAN");
                        } else {
                            btSIMPAN.setText("UPDATE");
                        }
                    }

                } else {
                    // Cek Foto Kosong
                    if (ivKONSUMENRESC.getDrawable() == null) {
                        Toast.makeText(ListPengajuanResc_Activity.this, "Foto Pengajuan Kons Resc masih Kosong..!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // saveDATA starts only on "Ya". "Tidak" just closes the dialog and keeps the
                    // verified form.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA svDATA = new saveDATA();
                                    svDATA.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    String vket;
                    if (iUPDATE==0) {
                        vket = "Yakin ajukan Resc ?";
                    }else{
                        vket = "Yakin update Resc ?";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListPengajuanResc_Activity.this);
                    builder.setMessage(vket).setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                }
            }
        });

        ivKONSUMENRESC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = ckodecbg + nopk + "KONSUMENRESC";
                // Opens the shown photo in ViewImageActivity, passing the path built from
                // strSDCardPathName, ckodecbg and cnopk. Nothing happens when no photo is shown.
                if (ivKONSUMENRESC.getDrawable() != null) {
                    Intent in = new Intent(ListPengajuanResc_Activity.this, ViewImageActivity.class);
                    in.putExtra("toolbartitle", "VIEW FOTO KONSUMEN RESC");
                    in.putExtra("kodecbg",ckodecbg);
                    in.putExtra("nopk",cnopk);
                    in.putExtra("namakons",cnama.trim());
                    in.putExtra("activity", "SurveiFragment");
                    in.putExtra("file",strSDCardPathName+ckodecbg+cnopk+"KONSUMENRESC.jpg");
                    startActivity(in);
                }
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera flow: a temp file is created in strSDCardPathName and its Uri goes to
                // EXTRA_OUTPUT. From API level N on this is a FileProvider content Uri, since file
                // Uris can't be shared there. onActivityResult later reads mCurrentPhotoPath. Any
                // exception is swallowed, so a failure simply starts no camera.
                try{
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            Toast.makeText(ListPengajuanResc_Activity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri ImageCaptureUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ImageCaptureUri = FileProvider.getUriForFile(
                                        ListPengajuanResc_Activity.this, "rudy.id.applpfimobile.provider",
                                        photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    ImageCaptureUri);
                            // The intent is pinned to the first matching camera app.
                            // resolveActivity above returned non-null, so the list has at least
                            // one entry.
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                }catch (Exception ee){
                }
            }
        });

        // If GPS is off, a non-cancelable dialog asks the user to enable it.
        if (!CekStatus.isGPSEnable(ListPengajuanResc_Activity.this)) {
            showDialogGPS();
        }

        // The photo directory is created before the first load or capture writes into it.
        createFolder();
        init();
    }

    /**
     * The dialog offers only a positive button and can't be cancelled, so the only way to close it
     * runs EnableGPSAutoMatically's settings check.
     */
    private void showDialogGPS(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ListPengajuanResc_Activity.this);
        builder.setCancelable(false);
        builder.setTitle("Enable GPS");
        builder.setMessage("Please enable GPS");
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EnableGPSAutoMatically();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * A new listPRESC is created on each call because an AsyncTask instance can be executed only
     * once.
     */
    public void init(){
        listPRESC liPRESC = new listPRESC();
        liPRESC.execute();
    }

    /**
     * Called only from listPRESC.onPostExecute when isAdadata is true, so the arr* arrays hold the
     * rows just loaded.
     */
    private void displPRESC() {
        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];;
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        if (arrKET1.length > 0) {
            lvLISTPRESC.setVisibility(View.VISIBLE);

            for (int cc = 0; cc < arrKET1.length; cc++) {
                pil[cc] = arrKET1[cc];
                titleArr[cc] = arrKET1[cc];
                descArr2[cc] = arrKET2[cc];
                descArr3[cc] = arrKET3[cc];
            }
            // The click handler below reads from the arr* arrays rather than from the adapter,
            // relying on list position i matching the array index.
            lAdapterLISTPRESC = new ListAdapter1(ListPengajuanResc_Activity.this, titleArr, descArr2, descArr3, img, nourut);
            lvLISTPRESC.setAdapter(lAdapterLISTPRESC);
            lvLISTPRESC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The label was built as nopk + " / " + ke, so the first 9 characters are
                    // taken as nopk and everything from index 12 as ke: "123456789 / 3" gives
                    // "123456789" and "3". This split is only right when nopk is 9 characters
                    // long.
                    nopk = arrKET1[i].substring(0, 9);
                    cke = arrKET1[i].substring(12);
                    cnama = arrNAMA[i];
                    cunit = arrUNIT[i];
                    calamat= arrALAMAT[i];
                    // These strings were built from getInt in listPRESC, so parseInt gets plain
                    // integers.
                    nbungatgk=Integer.parseInt(arrBUNGA[i]);
                    ntenortgk=Integer.parseInt(arrTENOR[i]);
                    ntunggak =Integer.parseInt(arrTUNGGAK[i]);
                    nbayarresc =Integer.parseInt(arrBAYAR[i]);
                    idresc = arrIDMRESC[i];
                    sdate = arrTGLAJU[i];
                    ckodeaotagih = arrKOL[i];
                    imFRESC = arrFOTO[i];
                    lat = Double.parseDouble(arrLAT[i]);
                    lng = Double.parseDouble(arrLNG[i]);
                    ctbk = arrTOMBOK[i];
                    spkang = arrNOPK[i];
                    cnopk= arrNOPK2[i];

                    // "0" in arrACC means the row's "setuju" column was false. Such an entry
                    // reopens in the form for editing with iUPDATE set to 1; approved rows take
                    // the printing path in the else branch.
                    if (arrACC[i].equals("0")) {
                        cvLISTPRESC.setVisibility(View.GONE);
                        cvipPRESC.setVisibility(View.VISIBLE);
                        cvNOPK.setVisibility(View.VISIBLE);
                        System.out.println(arrKET1[i]);
                        System.out.println(arrKET1[i].trim().length());
                        System.out.println("Date : : "+sdate);

                        // Ambil foto konsumen kons resc
                        if (imFRESC != null) {
                            String strNewName4 = ckodecbg+ nopk+"KONSUMENRESC.jpg";
                            String NewPath4 = strSDCardPathName + strNewName4;
                            System.out.println(NewPath4);
                            System.out.println("load...");
                            try {
                                int size = imFRESC.available();
                                System.out.println("size : "+size);
                                byte[] buf = new byte[size];
                                imFRESC.read(buf);
                                File f = new File(NewPath4);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (imFRESC != null) {
                            System.out.println("loady");

                            // A StringSignature made from the current time gives Glide a fresh
                            // cache key, so a file rewritten under the same name is not served
                            // from an older cached copy.
                            String s = strSDCardPathName + ckodecbg + nopk + "KONSUMENRESC.jpg";
                            File photos = new File(s);
                            Uri imgPhotos;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                imgPhotos = FileProvider.getUriForFile(ListPengajuanResc_Activity.this.getApplicationContext(), "rudy.id.applpfimobile.provider", photos);
                            else
                                imgPhotos = Uri.fromFile(photos);
                            System.out.println("url : " + imgPhotos);

                            DrawableRequestBuilder<Uri> builder = Glide.with(ListPengajuanResc_Activity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade();
                            String s2 = String.valueOf(System.currentTimeMillis());
                            builder.signature(new StringSignature(s2))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKONSUMENRESC);
                            ivKONSUMENRESC.setPadding(8,8,8,8);
                            ivKONSUMENRESC.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The camera button switches to the edit icon once a stored photo is
                            // shown.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, ListPengajuanResc_Activity.context.getTheme()));
                            } else {
                                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                            }
                        }

                        // The row's "tglaju2" value, parsed with dftime, becomes the payment date.
                        // If it does not parse, the current device date is used.
                        Date tglbayar = new Date();
                        try {
                            tglbayar = dftime.parse(arrTGLAJU[i]);
                        }catch (Exception dd){}
                        // ctglbayar is the yyyy-MM-dd text that the tenor handlers parse into
                        // dTGLBAYAR.
                        ctglbayar = dateFormat_US.format(tglbayar);
                        car = arrAR[i];
                            // The lookup controls are disabled so the nopk can't change while an
                            // existing entry is edited. The setText calls on ettenortgk and
                            // etbayar run their watchers.
                            txtnopk.setText(nopk);
                            txtnopk.setEnabled(false);
                            ceknopk.setEnabled(false);
                            ettglbayar.setText(dateFormat.format(tglbayar));
                            etar.setText(car);
                            etnama.setText(cnama);
                            etunit.setText(cunit);
                            etalamat.setText(calamat);
                            etbungatgk.setText(intFormat.format(nbungatgk));
                            ettenortgk.setText(intFormat.format(ntenortgk));
                            etbayar.setText(intFormat.format(nbayarresc));
                        System.out.println(nopk + " " + cke);
                        System.out.println(ctglbayar);
                        // formIsi is not called on this path, so idresc keeps the row's idmresc
                        // and sdate keeps the row's date. The save therefore goes to the existing
                        // entry.
                        iUPDATE=1;
                            btSIMPAN.setEnabled(true);
                        bBack=false;
                    } else {
                        // Resc dengan tombokan
                        if (ctbk.equals("1")) {
                            // cekRESC must find the entry on the server before printing can start.
                            // For "tbk" rows the user confirms first; other approved rows open
                            // Kasir_Resc2_Activity straight away.
                            if (cekRESC()) {
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Every value, numbers included, is passed to
                                                // Kasir_Resc2_Activity as a string extra.
                                                Intent in3 = new Intent(ListPengajuanResc_Activity.this, Kasir_Resc2_Activity.class);
                                                in3.putExtra("toolbartitle",tootbartitle);
                                                in3.putExtra("snopk", nopk);
                                                in3.putExtra("ske", cke);
                                                in3.putExtra("sidmresc",idresc);
                                                in3.putExtra("sbunga", String.valueOf(nbungatgk));
                                                in3.putExtra("stenor", String.valueOf(ntenortgk));
                                                in3.putExtra("sbayar", String.valueOf(nbayarresc));
                                                startActivity(in3);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                //No button clicked
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(ListPengajuanResc_Activity.this);
                                builder.setMessage("No. PK : "+nopk+" Tombokan.\nLanjutkan ?").setPositiveButton("Ya", dialogClickListener)
                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                            } else {
                                Toast.makeText(ListPengajuanResc_Activity.this, "Untuk Resc No. PK : "+nopk+"\nsudah tercetak.", Toast.LENGTH_SHORT).show();
                            }
                        // Cetak Resc Biasa
                        }else{
                            if (cekRESC()) {
                                Intent in3 = new Intent(ListPengajuanResc_Activity.this, Kasir_Resc2_Activity.class);
                                in3.putExtra("toolbartitle", tootbartitle);
                                in3.putExtra("snopk", nopk);
                                in3.putExtra("ske", cke);
                                in3.putExtra("sidmresc", idresc);
                                in3.putExtra("sbunga", String.valueOf(nbungatgk));
                                in3.putExtra("stenor", String.valueOf(ntenortgk));
                                in3.putExtra("sbayar", String.valueOf(nbayarresc));
                                startActivity(in3);
                            } else {
                                Toast.makeText(ListPengajuanResc_Activity.this, "Untuk Resc No. PK : "+nopk+"\nsudah tercetak.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * Returns true when mp_INFOTBL, called with the fixed argument '17', returns at least one row
     * for the branch, post and idresc. A missing connection or any exception gives false, with the
     * exception printed. It runs on the calling thread, which here is the list click handler's.
     */
    private boolean cekRESC() {
        Boolean bval = false;
        pesan = "";
        try {
            DBSQLConnection kk = new DBSQLConnection();
            Connection Conn = kk.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                bval = false;
            } else {
                String query = "exec mp_INFOTBL ?,'17',?,?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, ckodeposko);
                stmt.setString(3, idresc);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    bval = true;
                }
                stmt.close();
                rs.close();
            }
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bval;
    }

    /**
     * Checks the amount against the minimum for the window dTGLBAYAR falls in: before dTGLRESC,
     * from dTGLRESC to dTGLRESC2, from dTGLRESC2 to dTGLRESC3, and later. On failure it shows the
     * minimum, puts a suggested amount in etbayar and returns false. With spkang set it returns
     * true without any check.
     */
    private boolean cekDATA(Long longval) {
        Boolean bval = true;
        int tenor = 0;
        if (ettenortgk.getText().toString().trim().equals("")) {
            tenor = 0;
        }else{
            tenor = Integer.parseInt(ettenortgk.getText().toString());
        }
        // dbyr and dbyr3 are the rounded values written back into etbayar. dbyr2 is the unrounded
        // bunga × tenor used in the comparisons.
        Double dbyr = fnc.getROUND3(nbungatgk * tenor);
        Double dbyr2 = (double) (nbungatgk * tenor);
        Double dbyr3 = fnc.getROUND3((nbungatgk+30000) * tenor);
        nbyrmin2 = nbyrmin*tenor;
        nbyrmin3 = (nbungatgk+30000)*tenor;

        if (spkang.equals("")) {
            // Before dTGLRESC the amount must reach bunga × tenor. A date before dTGLRESC whose
            // amount already reaches it fails the next two tests and is then checked by the last
            // two branches.
            if (longval < dbyr2 && dTGLBAYAR.before(dTGLRESC)) {
                Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + intFormat.format(nbungatgk * tenor), Toast.LENGTH_SHORT).show();
                etbayar.setText(intFormat.format(dbyr));
                bval = false;
            } else if ((dTGLBAYAR.after(dTGLRESC) || dTGLBAYAR.equals(dTGLRESC)) && dTGLBAYAR.before(dTGLRESC2)) {
                if (dbyr2 < nbyrmin2) {
                    if (longval < nbyrmin2) {
                        Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + this.intFormat.format(nbyrmin2), Toast.LENGTH_SHORT).show();
                        etbayar.setText(this.intFormat.format(nbyrmin2));
                        bval = false;
                    }

                } else {
                    if (longval < dbyr2) {
                        Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + this.intFormat.format(nbungatgk * tenor), Toast.LENGTH_SHORT).show();
                        etbayar.setText(this.intFormat.format(dbyr));
                        bval = false;
                    }
                }
            } else if ((dTGLBAYAR.after(dTGLRESC2) || dTGLBAYAR.equals(dTGLRESC2)) && dTGLBAYAR.before(dTGLRESC3)) {
                if (longval < nbyrmin2 && nbyrmin3 < nbyrmin2) {
                    Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + this.intFormat.format(nbyrmin2), Toast.LENGTH_SHORT).show();
                    etbayar.setText(this.intFormat.format(nbyrmin2));
                    bval = false;
                } else if (longval < nbyrmin3) {
                    Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + this.intFormat.format(nbyrmin3), Toast.LENGTH_SHORT).show();
                    etbayar.setText(this.intFormat.format(dbyr3));
                    bval = false;
                }

            } else if (nbungatgk < nbyrmin) {
                if (longval < nbyrmin2) {
                    Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + this.intFormat.format(nbyrmin2), Toast.LENGTH_SHORT).show();
                    etbayar.setText(this.intFormat.format(nbyrmin2));
                    bval = false;
                }
            } else {
                dbyr3 = fnc.getROUND3((nbungatgk + 50000) * tenor);
                // nbyrmin3 is overwritten with the +50000 figure here, so after this branch it no
                // longer holds the +30000 value the other code sets.
                nbyrmin3 = (nbungatgk + 50000) * tenor;
                if (longval < nbyrmin3) {
                    Toast.makeText(ListPengajuanResc_Activity.this, "Pembayaran min : " + this.intFormat.format(nbyrmin3), Toast.LENGTH_SHORT).show();
                    etbayar.setText(this.intFormat.format(dbyr3));
                    bval = false;
                }
            }

            // A tenor of "" or "0" is refused only after the amount has passed, so each press
            // shows at most one toast.
            if (bval==true) {
                if (ettenortgk.getText().toString().trim().equals("") || ettenortgk.getText().toString().trim().equals("0")) {
                    Toast.makeText(ListPengajuanResc_Activity.this, "Perpanjang tenor tidak boleh nol", Toast.LENGTH_SHORT).show();
                    bval = false;
                }
            }

        }
        return bval;
    }

    /**
     * Resets the form, the camera and save controls, and the per-entry numbers. nopk, cke, spkang,
     * idresc and sdate are left as they are; the next lookup or list tap overwrites them.
     */
    private void formBersih() {
        etnama.setText("");
        etalamat.setText("");
        // Once the watchers are registered, each setText fires the field's watcher; ettenortgk "0"
        // makes the tenor watcher compute a zero payment.
        etbayar.getText().clear();
        etbayar.setText("0");
        etbungatgk.getText().clear();
        etbungatgk.setText("0");
        ettenortgk.getText().clear();
        ettenortgk.setText("0");
        etunit.setText("");
        etar.setText("");
        // The payment date falls back to dDate, the server date read in onCreate.
        ettglbayar.setText(dateFormat.format(dDate));
        ctglbayar=dateFormat_US.format(dDate);
        ettenortgk.setEnabled(true);
        etbayar.setEnabled(true);
        ettenortgk.setEnabled(true);
        etbayar.setEnabled(true);
        // Stays disabled until formIsi or a list tap fills the form. The relabel makes the next
        // press verify again.
        btSIMPAN.setEnabled(false);
        btSIMPAN.setText("VERIFIKASI");
        ivKONSUMENRESC.setImageResource(0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp, ListPengajuanResc_Activity.context.getTheme()));
        } else {
            fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
        }
        fab2.setVisibility(View.GONE);
        ntunggak=0;
        iUPDATE=0;
        txtnopk.setEnabled(true);
        ceknopk.setEnabled(true);
        imFRESC =null;
        lat=0.0;
        lng=0.0;
        System.out.println("fm");
    }

    /**
     * Copies CheckData's results into the form and builds a new idresc from the server date and
     * time. It calls fncA on the UI thread and throws if either call or the parse fails;
     * CheckData.onPostExecute catches that and disables btSIMPAN.
     */
    private void formIsi() throws Exception{
        etnama.setText(cnama);
        etalamat.setText(calamat);
        etar.setText("AR"+car);
        nkomdenda=0;
        ettglbayar.setEnabled(false);
        etunit.setText(cunit);
        etbungatgk.setText(intFormat.format(nbungatgk));
        ettenortgk.setText(intFormat.format(ntenortgk));
        etbayar.setText(intFormat.format(nbayarresc));
        btSIMPAN.setEnabled(true);

        // var idresc
        Date dAju = fncA.getTGLSERVER(ckodecbg);
        String stime = fncA.getTIMESERVER(ckodecbg);
        sdate = dateFormat_US.format(dAju)+" "+stime;
        // Parsing the combined text with dftime checks that it reads as yyyy-MM-dd HH:mm:ss before
        // it is used.
        dAju = dftime.parse(sdate);
        System.out.println("xx : "+dftime.format(dAju));
        stime = stime.replaceAll(":", "");
        idresc = nopk+cke+dateFormat2.format(dAju)+stime;
        System.out.println(sdate);
        System.out.println(idresc);
        // idresc is nopk, then cke, then sdate with '-', ':' and spaces removed. "123456789", "3"
        // and a yyyy-MM-dd HH:mm:ss value give 9 + 1 + 14 = 24 characters.
        idresc = nopk+cke+sdate.replaceAll("[-: ]", "");
        System.out.println(idresc);
    }

    /**
     * createTempFile puts a generated number between the prefix and ".jpg", so each capture gets
     * its own temp name. The prefix needs at least 3 characters, which the "KONSUMENRESC" suffix
     * ensures. onActivityResult writes the final file under the fixed name.
     */
    private File createImageFile() throws IOException {
        String imageFileName = ckodecbg + nopk + "KONSUMENRESC";
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Turns the captured temp file into the final stamped photo. It rotates by EXIF, scales to
     * 1000 px wide, draws date, time, address and coordinates, compresses, writes to ckodecbg +
     * nopk + "KONSUMENRESC.jpg", deletes the temp file and shows the result. Other request codes,
     * such as 1000 from EnableGPSAutoMatically, only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This local pesan shadows the field. Whatever it holds at the end is shown as a long
        // toast.
        String pesan = "";
        if (requestCode == REQUEST_TAKE_PHOTO) {
            try{
                // A GPSTracker is created even when the capture was cancelled. If construction
                // throws, gps keeps its earlier value, and a failing canGetLocation call below is
                // caught.
                gps = new GPSTracker(ListPengajuanResc_Activity.this);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (resultCode == Activity.RESULT_OK) {
                try {

                    String strNewName = ckodecbg + nopk + "KONSUMENRESC.jpg";
                    String NewPath = strSDCardPathName + strNewName;
                    // The coordinates reset to 0.0 and stay there when no location can be read.
                    lat=0.0;
                    lng=0.0;
                    try {
                        if (gps.canGetLocation()) {
                            lat = gps.getLatitude();
                            lng  = gps.getLongitude();
                            System.out.println("-------------------- lat "+lat);
                            System.out.println("-------------------- lng "+lng);
                        }
                        File tempFile = new File(mCurrentPhotoPath);
                        if (tempFile.exists()) {
                            System.out.println("-------------------- file temp img exist ");
                        }else{
                            System.out.println("-------------------- file temp img not exist ");
                            pesan = "file temp img not exist ";
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            picUri = FileProvider.getUriForFile(ListPengajuanResc_Activity.this, "rudy.id.applpfimobile.provider", tempFile);
                        else
                            picUri = Uri.fromFile(tempFile);
                        boolean bpro = false;
                        try {

                            // The bitmap is rotated before resizing, so the width getResizedBitmap
                            // sees is the upright width.
                            myBitmap = MediaStore.Images.Media.getBitmap(ListPengajuanResc_Activity.this.getContentResolver(), picUri);
                            myBitmap = rotateImageIfRequired(myBitmap,picUri);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            System.out.println(myBitmap.getWidth());
                            System.out.println(myBitmap.getHeight());

                            // bpro is true for portrait or square images and false for landscape.
                            // It goes to drawMultilineTextToBitmap with the stamp text.
                            bpro=true;
                            if (myBitmap.getWidth() > myBitmap.getHeight()) {
                                bpro=false;
                            }
                            String alamatgps = "";
                            alamatgps = FUNCTION_B.getCompleteAddressString(ListPengajuanResc_Activity.context, lat, lng);

                            DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                            DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                            dateFormatter1.setLenient(false);
                            dateFormatter2.setLenient(false);
                            Date today =new Date();
                            String d = dateFormatter1.format(today);
                            String t = dateFormatter2.format(today);

                            String gText = d+", "+t+"\n"+alamatgps+"("+lat+","+lng+")";
                            myBitmap = fnc.drawMultilineTextToBitmap(ListPengajuanResc_Activity.this, myBitmap,gText,bpro);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            // Quality 100 is tried first and quality 75 only when the result
                            // exceeds 800 KB by integer division. 819199 bytes gives 799 and is
                            // kept; 900000 bytes gives 878 and is recompressed.
                            if ((bytes.toByteArray().length/1024) > 800) {
                                bytes.reset();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                            }
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                            fo.close();
                            System.out.println("w = "+myBitmap.getWidth());
                            System.out.println("h = "+myBitmap.getHeight());
                            // The temp capture is deleted only after the final file is written, so
                            // a failure above leaves it on disk.
                            File file = new File(mCurrentPhotoPath);
                            file.delete();

                            File x = new File(NewPath);
                            // The bitmap shown is the one ImageUtils.compressImage returns for the
                            // file just written.
                            myBitmap = ImageUtils.compressImage(x.getPath(), ListPengajuanResc_Activity.this, NewPath);
                            ivKONSUMENRESC.setImageBitmap(myBitmap);
                            ivKONSUMENRESC.setScaleType(ImageView.ScaleType.FIT_XY);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, ListPengajuanResc_Activity.context.getTheme()));
                            } else {
                                fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ListPengajuanResc_Activity.this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            pesan = "Proses capture gagal! silakan ulangi kembali" ;
                        }

                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(ListPengajuanResc_Activity.this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pesan = ex.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = e.toString();
                }
            }

        }
        if (!pesan.equals("")) {
            Toast.makeText(ListPengajuanResc_Activity.this, pesan, Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Writes ORIENTATION_ROTATE_90 into the EXIF data of the file at sTo and saves it. Any failure
     * is printed and not rethrown.
     */
    public void Exifi(String sTo) throws IOException {
        try{
            System.out.println(sTo);
            System.out.println(mCurrentPhotoPath);
            File xf = new File(sTo);
            ExifInterface exifi = new ExifInterface(xf.getAbsolutePath());
            exifi.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exifi.saveAttributes();
        } catch (Exception cc) {
            cc.printStackTrace();
        }

    }

    /**
     * Decodes sPath and scales images wider than 2000 px to the fixed width × length size;
     * narrower images keep their size. It then writes a JPEG to sTo with the same 800 KB quality
     * rule as onActivityResult and tags it ROTATE_90. A 4032 px wide photo becomes 1280 x 720
     * whatever its aspect; a 1920 px one is unchanged.
     */
    public void ResizeImages(String sPath,String sTo) throws IOException{

        Bitmap photo;
        photo = BitmapFactory.decodeFile(sPath);
        int lebar = photo.getWidth();
        int tinggi =photo.getHeight();
        if (lebar > 4000) {
            photo = Bitmap.createScaledBitmap(photo, width, length, false);
        } else if (lebar > 3000) {
            photo = Bitmap.createScaledBitmap(photo, width, length, false);
        } else if (lebar > 2000) {
            photo = Bitmap.createScaledBitmap(photo, width, length, false);
        }
        System.out.println("rzize");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        if ((bytes.toByteArray().length/1024) > 800) {
            bytes.reset();
            photo.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
        }
        File f = new File(sTo);
        f.createNewFile();
        //write the bytes in file
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();
        File deleteFile = new File(sPath);

        try{
            File xf = new File(sTo);
            ExifInterface exifi = new ExifInterface(xf.getAbsolutePath());
            exifi.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exifi.saveAttributes();
        } catch (Exception cc) {
            cc.printStackTrace();
        }

    }

    /**
     * Reads the EXIF orientation through the content resolver of the static context. If the stream
     * or its EXIF data can't be read, the bitmap is returned unchanged. Only the 90, 180 and 270
     * rotations are applied; mirrored or other values leave the image as it is.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        InputStream input = null;
        try{
            input = ListPengajuanResc_Activity.context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(input);
        }
        catch (Exception e){

        }
        finally {
            FUNCTION_B.closeQuietly(input);
        }
        if (ei == null) return img;


        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        System.out.println("ori : "+orientation);
        System.out.println(ExifInterface.ORIENTATION_ROTATE_90);
        System.out.println(ExifInterface.ORIENTATION_ROTATE_180);
        System.out.println(ExifInterface.ORIENTATION_ROTATE_270);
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
     * Returns a rotated copy and recycles the source, so callers must use only the returned
     * bitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales to maxSize pixels wide, with the height from the aspect ratio. Any bitmap with
     * positive sides has a positive ratio, so 4000 x 3000 at 1000 becomes 1000 x 750 and 3000 x
     * 4000 becomes 1000 x 1333. Smaller images are scaled up the same way.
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
        System.out.println("height : "+height);
        System.out.println("widht : "+width);
        itinggi=height;
        ilebar=width;
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Creates the photo directory and any missing parents. Failures are ignored.
     */
    public static void createFolder(){
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs on saveDATA's background thread. It opens a connection, binds the photo file and the
     * form values to mp_ajutrans and reads the reply. isSuccess ends true only when the last
     * returned row has "sts" true; pesan carries that row's "pesan", "Data gagal disimpan!" for a
     * false status, or an error text.
     */
    public void simpanDATA() {
        pesan = "";

        isSuccess = false;
        try {
            DBSQLConnection kk = new DBSQLConnection();
            Connection Conn = kk.openConnection();
            if (Conn == null) {

                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenfotoajuresc = 0;
                FileInputStream fisfotoajuresc = null;
                PreparedStatement prep = null;

                try {
                    // A missing photo file binds a null stream of length 0.
                    File pfotoajuresc = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMENRESC.jpg");
                    if (pfotoajuresc.exists()) {
                        fisfotoajuresc = new FileInputStream(pfotoajuresc);
                        lenfotoajuresc = (int) pfotoajuresc.length();
                    }
                    // Separators are removed before parseInt. An empty field or a value beyond int
                    // range throws; the catch below prints it, leaving isSuccess false and pesan
                    // empty.
                    String sbunga = etbungatgk.getText().toString().replaceAll("[,.]", "");
                    String sbayarresc = etbayar.getText().toString().replaceAll("[,.]", "");
                    String stenortgk = ettenortgk.getText().toString().replaceAll("[,.]", "");
                    int ibunga = Integer.parseInt(sbunga);
                    int ibayarresc = Integer.parseInt(sbayarresc);
                    int itenortgk = Integer.parseInt(stenortgk);
                    String slat = String.valueOf(lat);
                    String slng = String.valueOf(lng);
                    System.out.println(ckodecbg);
                    System.out.println(ckodeaotagih);
                    System.out.println(idresc);
                    System.out.println(nopk + cke);
                    System.out.println(String.valueOf(ibunga));
                    System.out.println(String.valueOf(ntunggak));
                    System.out.println(String.valueOf(itenortgk));
                    System.out.println(String.valueOf(ibayarresc));
                    System.out.println(car);
                    System.out.println(sdate);
                    System.out.println(clevel);
                    System.out.println(ckodeposko);
                    System.out.println(fisfotoajuresc);

                    // Twenty parameters in fixed positions. Parameters 1, 6 and 20 are constants,
                    // 13 is the photo stream, 14 and 15 are the coordinates, and 16 is the sdate
                    // timestamp.
                    prep = Conn.prepareStatement("{call mp_ajutrans(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

                    prep.setString(1, "1");
                    prep.setString(2, ckodecbg);
                    prep.setString(3, ckodeaotagih);
                    prep.setString(4, idresc);
                    prep.setString(5, cuserid);
                    prep.setString(6, "0");
                    prep.setString(7, nopk);
                    prep.setString(8, cke);
                    prep.setString(9, String.valueOf(ibunga));
                    prep.setString(10, String.valueOf(ntunggak));
                    prep.setString(11, String.valueOf(itenortgk));
                    prep.setString(12, String.valueOf(ibayarresc));
                    prep.setBinaryStream(13, fisfotoajuresc, lenfotoajuresc);
                    prep.setString(14,slat);
                    prep.setString(15,slng);
                    prep.setString(16, sdate);
                    prep.setString(17, car);
                    prep.setString(18, clevel);
                    prep.setString(19, ckodeposko);
                    prep.setString(20, "K");

                    ResultSet resultSet = null;
                    try {
                        resultSet = prep.executeQuery();
                        // Each returned row overwrites pesan and isSuccess, so only the last row's
                        // message and status remain.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        FUNCTION_B.closeQuietly(resultSet);
                    }
                }catch (Exception pp){
                    pp.printStackTrace();
                } finally {
                    // Closes the statement and the file stream whether or not the call succeeded.
                    FUNCTION_B.closeQuietly(prep, fisfotoajuresc);
                }
            }
            if (Conn != null) Conn.close();
        }catch (Exception ex) {
            ex.printStackTrace();
            // Only failures outside the inner try, such as opening or closing the connection,
            // replace pesan with this text.
            pesan="Proses simpan data gagal";
        }
    }

    /**
     * Shows a horizontal dialog whose progress follows time, not the save. A worker thread posts a
     * message every 700 ms, and the Handler, bound to the UI thread that calls this, adds 1 each
     * time. The 100 steps take about 70 seconds before the thread dismisses the dialog;
     * saveDATA.onPostExecute normally dismisses it sooner.
     */
    private void ShowProgressBar() {
        final Handler handle = new Handler() {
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
        progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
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
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG,".....");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Deletes each file ending in ".jpg" directly inside the directory spath, and reports failed
     * deletions on standard error. If spath is not a directory, listFiles returns null and nothing
     * happens.
     */
    private void hpsFILE(String spath){
        try{
            File file = new File(spath);
            File folder = new File(spath);
            File[] files = folder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( final File dir,
                                       final String name ) {
                    return name.endsWith( ".jpg" );
                }
            } );
            if ( files != null ) {
                for ( final File file2 : files ) {
                    if ( !file2.delete() ) {
                        System.err.println( "Can't remove " + file2.getAbsolutePath() );
                    } else {
                        file2.delete();
                    }
                }
            }
        }catch (Exception cc){
            cc.printStackTrace();
        }
    }

    /**
     * Re-enables the home button and reloads the list when bswip is true. onResume also follows
     * onCreate, so with bswip true the first start loads the list twice.
     */
    @Override
    public void onResume(){
        super.onResume();
        bBack=true;
        System.out.println(bswip);
        bswip = bswip == null ? false : bswip;
        if (bswip == true) {
            System.out.println("res");
            init();
        }
    }

    /**
     * The home button goes back only while bBack is true; with the form open it falls through to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && bBack) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the form on a background thread while a progress dialog shows and the screen is kept
     * on. On success it resets the form and reloads the list.
     */
    public class saveDATA extends AsyncTask<String ,String,String> {
        View vw;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try{
                // A dialog left over from an earlier save is dismissed before ShowProgressBar puts
                // a new one in the same field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try{
                // The returned message is shown first; on failure a second toast follows it.
                Toast.makeText(ListPengajuanResc_Activity.this, r, Toast.LENGTH_SHORT).show();
                if(isSuccess) {
                    // After a successful save, the form is cleared, the list card returns and the
                    // list is reloaded from the server.
                    formBersih();
                    cvLISTPRESC.setVisibility(View.VISIBLE);
                    cvipPRESC.setVisibility(View.GONE);
                    cvNOPK.setVisibility(View.GONE);
                    init();
                }else {
                    Toast.makeText(ListPengajuanResc_Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){

            }

        }

        @Override
        protected String doInBackground(String ... params)
        {
            // simpanDATA catches its own exceptions, so z is normally pesan; this catch covers
            // anything that still escapes.
            try {
                simpanDATA();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Loads the entries for ckodecbg and ckodeposko into the arr* arrays and shows them. When
     * there are none, or the load failed, the background image is shown instead.
     */
    public class listPRESC extends AsyncTask<String ,String,String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The old adapter is removed first, so rows from a previous load can't be tapped while
            // the arrays are replaced.
            lvLISTPRESC.setAdapter(null);
            bgImageLISTPRESC.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTPRESC.show();
        }

        @Override
        protected void onPostExecute(String r)
        {
            try {
                aviLISTPRESC.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                // r is pesan, so an empty string means there is nothing to report.
                if (!r.equals("")) Toast.makeText(ListPengajuanResc_Activity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {

                    if (isAdadata) {
                        displPRESC();
                        bgImageLISTPRESC.setVisibility(View.GONE);
                        lvLISTPRESC.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTPRESC.setVisibility(View.VISIBLE);
                        lvLISTPRESC.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTPRESC.setVisibility(View.VISIBLE);
                    lvLISTPRESC.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String ... params)
        {
            // isSuccess becomes true only after the query and the loop complete, and isAdadata
            // only when at least one row was read.
            pesan="";
            isSuccess = false;
            isAdadata = false;
            ArrayList<String> xnourut= new ArrayList<>();
            ArrayList<String> ket1List= new ArrayList<>();
            ArrayList<String> ket2List= new ArrayList<>();
            ArrayList<String> xKET3= new ArrayList<>();
            ArrayList<String> xAR= new ArrayList<>();
            ArrayList<String> accList= new ArrayList<>();
            ArrayList<String> xKOL= new ArrayList<>();
            ArrayList<String> namaList= new ArrayList<>();
            ArrayList<String> unitList= new ArrayList<>();
            ArrayList<String> xALAMAT= new ArrayList<>();
            ArrayList<String> bungaList= new ArrayList<>();
            ArrayList<String> xTENOR= new ArrayList<>();
            ArrayList<String> xTUNGGAK= new ArrayList<>();
            ArrayList<String> xBAYAR= new ArrayList<>();
            ArrayList<String> idmrescList= new ArrayList<>();
            ArrayList<String> xTGLAJU = new ArrayList<>();
            ArrayList<String> latList= new ArrayList<>();
            ArrayList<String> xLNG= new ArrayList<>();
            ArrayList<String> tombokList= new ArrayList<>();
            ArrayList<String> xNOPK = new ArrayList<>();
            ArrayList<String> nopk2List = new ArrayList<>();
            ArrayList<InputStream> xFOTO= new ArrayList<>();
            ArrayList<Integer> iconList = new ArrayList<>();
            try {
                DBSQLConnection kk = new DBSQLConnection();
                Connection Conn = kk.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    int cc=0;
                    String query="";
                    System.out.println("posko : "+ckodeposko);
                    query = "exec mp_INFOTBL ?,'16',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, ckodeposko);
                    ResultSet rs = stmt.executeQuery();
                    String sacc="0";
                    String ketacc="";
                    String stbk="0";
                    while (rs.next()) {
                        ketacc="-";
                        sacc="0";
                        stbk="0";
                        // Status text per row: "-" when "setuju" is false, "Acc" when it is true,
                        // and "Acc (Tombokan)" when "tbk" is also true. sacc and stbk carry the
                        // same two flags as "0"/"1" strings for the click handler.
                        if (rs.getBoolean("setuju")) {
                            ketacc="Acc";
                            stbk="0";
                            if (rs.getBoolean("tbk")) {
                                ketacc+=" (Tombokan)";
                                stbk="1";
                            }
                            sacc="1";
                        }
                        xnourut.add(intFormat.format(cc + 1));
                        // displPRESC splits this nopk + " / " + ke label at fixed offsets.
                        ket1List.add(rs.getString("nopk")+" / "+rs.getString("ke"));
                        ket2List.add(rs.getString("nama").trim());
                        xKET3.add("Tenor : "+intFormat.format(rs.getInt("tenor"))
                                +" / Bayar : "+intFormat.format(rs.getInt("nilai"))
                                +" / Status : "+ketacc);
                        iconList.add(R.drawable.ic_resc2);
                        tombokList.add(stbk);
                        xAR.add(rs.getString("ar"));
                        accList.add(sacc);
                        xKOL.add(rs.getString("kodeao"));
                        namaList.add(rs.getString("nama"));
                        unitList.add(rs.getString("unit"));
                        xALAMAT.add(rs.getString("alamat"));
                        bungaList.add(String.valueOf(rs.getInt("bunga")));
                        xTENOR.add(String.valueOf(rs.getInt("tenor")));
                        xTUNGGAK.add(String.valueOf(rs.getInt("tunggak")));
                        xBAYAR.add(String.valueOf(rs.getInt("nilai")));
                        idmrescList.add(rs.getString("idmresc"));
                        xTGLAJU.add(rs.getString("tglaju2"));
                        latList.add(String.valueOf(rs.getDouble("latitude")));
                        xLNG.add(String.valueOf(rs.getDouble("longitude")));
                        // The stream is kept with the row and read only when that row is tapped.
                        xFOTO.add(rs.getBinaryStream("foto"));
                        String snopk="";
                        // arrNOPK holds the nopk only for rows whose "nilai" is 0; other rows get
                        // "". On tap the value becomes spkang, which locks the payment at 0.
                        if (rs.getInt("nilai") == 0) {
                            snopk = rs.getString("nopk");
                        }
                        xNOPK.add(snopk);
                        nopk2List.add(rs.getString("nopk"));
                        cc++;
                    }
                    // The arrays are replaced only when rows were read. With none, the previous
                    // arrays remain, but isAdadata false keeps displPRESC from running.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrKET1 = new String[ket1List.size()];
                        arrKET1 = ket1List.toArray(arrKET1);
                        arrKET2 = new String[ket2List.size()];
                        arrKET2 = ket2List.toArray(arrKET2);
                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3);
                        arrAR = new String[xAR.size()];
                        arrAR = xAR.toArray(arrAR);
                        arrACC = new String[accList.size()];
                        arrACC = accList.toArray(arrACC);
                        arrKOL = new String[xKOL.size()];
                        arrKOL = xKOL.toArray(arrKOL);
                        arrNAMA = new String[namaList.size()];
                        arrNAMA = namaList.toArray(arrNAMA);
                        arrUNIT = new String[unitList.size()];
                        arrUNIT = unitList.toArray(arrUNIT);
                        arrALAMAT = new String[xALAMAT.size()];
                        arrALAMAT = xALAMAT.toArray(arrALAMAT);
                        arrBUNGA = new String[bungaList.size()];
                        arrBUNGA = bungaList.toArray(arrBUNGA);
                        arrTENOR = new String[xTENOR.size()];
                        arrTENOR = xTENOR.toArray(arrTENOR);
                        arrTUNGGAK = new String[xTUNGGAK.size()];
                        arrTUNGGAK = xTUNGGAK.toArray(arrTUNGGAK);
                        arrBAYAR = new String[xBAYAR.size()];
                        arrBAYAR = xBAYAR.toArray(arrBAYAR);
                        arrIDMRESC = new String[idmrescList.size()];
                        arrIDMRESC= idmrescList.toArray(arrIDMRESC);
                        arrTGLAJU = new String[xTGLAJU.size()];
                        arrTGLAJU= xTGLAJU.toArray(arrTGLAJU);
                        arrLAT = new String[latList.size()];
                        arrLAT= latList.toArray(arrLAT);
                        arrLNG = new String[xLNG.size()];
                        arrLNG= xLNG.toArray(arrLNG);
                        arrTOMBOK = new String[tombokList.size()];
                        arrTOMBOK = tombokList.toArray(arrTOMBOK);
                        arrFOTO = new InputStream[xFOTO.size()];
                        arrFOTO = xFOTO.toArray(arrFOTO);
                        arrNOPK = new String[xNOPK.size()];
                        arrNOPK = xNOPK.toArray(arrNOPK);
                        arrNOPK2 = new String[nopk2List.size()];
                        arrNOPK2 = nopk2List.toArray(arrNOPK2);
                        // Unboxes the icon ids into the int[] that ListAdapter1 takes.
                        Integer[] iconTEMP = new Integer[iconList.size()];
                        iconTEMP = iconList.toArray(iconTEMP);
                        img = new int[iconList.size()];
                        for (int cl = 0; cl < iconList.size(); cl++) {
                            img[cl] = iconTEMP[cl];
                        }
                        isAdadata = true;
                    } else {
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess=true;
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

    /**
     * Looks up one nopk and fills the shared fields with the customer's data plus a default tenor
     * and payment. onPostExecute calls formIsi when a row was found.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListPengajuanResc_Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // The dialog is cancelable, but cancelling only hides it; the lookup still
                // completes and fills the form.
                pDialog.dismiss();
                if (!r.equals("")) Toast.makeText(ListPengajuanResc_Activity.this, r, Toast.LENGTH_LONG).show();
                // formIsi can throw while reading the server date through fncA. The catch then
                // disables the save button and shows the error.
                if (isSuccess && isAdadata) {
                    formIsi();
                }
            } catch (Exception ex) {
                btSIMPAN.setEnabled(false);
                Toast.makeText(ListPengajuanResc_Activity.this, "proses ambil data gagal \n" + ex.toString(), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // The number arrives as params[0]. The length check below reads the nopk field, which
            // the click handler set to the same value.
            String snopk= params[0];
            pesan = "";
            isSuccess = false;
            isAdadata=false;
            if (nopk.length()<9) {
                pesan="Nopk harus 9 digit";
            }else {

                try {
                    DBSQLConnection kk = new DBSQLConnection();
                    Connection Conn = kk.openConnection();
                    if (Conn == null) {
                        pesan = "Check Your Internet Access!";
                        isSuccess = false;
                    } else {
                        // Runs mp_kasir with the fixed argument '16' and an empty last argument
                        // for the branch and nopk. Only the first returned row is used.
                        String query = "exec mp_kasir ?,'16',?,''";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        stmt.setString(2, snopk);
                        ResultSet rs = stmt.executeQuery();
                        int ike=0;
                        if (rs.next()) {
                            cnopk = rs.getString("nopk");
                            cke = rs.getString("ke");
                            cnama = rs.getString("nama");
                            calamat = rs.getString("alamat");
                            nang=rs.getInt("ang");
                            nbungatgk = rs.getInt("bunga");
                            // ntenortgk comes from "tunggak" and ntunggak from "tunggak2";
                            // simpanDATA sends ntunggak as parameter 10.
                            ntenortgk = rs.getInt("tunggak");
                            ntunggak = rs.getInt("tunggak2");
                            spkang = rs.getString("pkang");
                            ike = Integer.parseInt(cke);

                            // A non-empty "pkang" with zero ntenortgk is treated as empty, so the
                            // normal calculation runs for it.
                            if (!spkang.equals("")) {
                                if (ntenortgk == 0) {
                                    spkang="";
                                }
                            }
                            // With spkang empty, the default tenor is 2 when ke is below 7 and 1
                            // otherwise. A non-numeric ke makes parseInt throw, and the catch
                            // below reports it.
                            if (spkang.equals("")) {
                                if (ike < 7) {
                                    ntenortgk=2;
                                }else{
                                    ntenortgk=1;
                                }
                            }
                            if (spkang.equals("")) {
                                // The default payment starts from bunga × tenor rounded, then
                                // applies the date rules using dTGLINI, today's date, instead of
                                // the payment date. Example: ke 3 and bunga 40000 give tenor 2 and
                                // 80000, with nbyrmin2 100000 and nbyrmin3 140000.
                                nbayarresc = nbungatgk * ntenortgk;
                                Double dbyrresc = fnc.getROUND3(nbayarresc);
                                Double dbyr3 = fnc.getROUND3((nbungatgk+30000) * ntenortgk);
                                nbayarresc = dbyrresc.intValue();
                                nbyrmin2 = nbyrmin * ntenortgk;
                                nbyrmin3 = (nbungatgk+30000) * ntenortgk;

                                // Default payment depends on where today's date falls between the reschedule dates
                                if (!dTGLINI.after(dTGLRESC) && !dTGLINI.equals(dTGLRESC) || !dTGLINI.before(dTGLRESC2)) {
                                    // Reached when today is before dTGLRESC or on or after
                                    // dTGLRESC2. Before dTGLRESC3 the default is nbyrmin2 when
                                    // nbyrmin3 is smaller, otherwise rounded nbyrmin3, so the
                                    // example gives 140000. Later dates get nbyrmin2 for bunga
                                    // under 50000, otherwise (bunga + 50000) × tenor rounded.
                                    if (dTGLINI.before(dTGLRESC3)) {
                                        if (nbyrmin3 < nbyrmin2) {
                                            nbayarresc = nbyrmin2;
                                        } else {
                                            nbayarresc = dbyr3.intValue();
                                        }
                                    } else if (nbungatgk < nbyrmin) {
                                        nbyrmin2 = nbyrmin * ntenortgk;
                                        nbayarresc = nbyrmin2;
                                    } else {
                                        dbyr3 = fnc.getROUND3((nbungatgk + 50000) * ntenortgk);
                                        nbayarresc = dbyr3.intValue();
                                    }
                                } else if (nbayarresc < nbyrmin2) {
                                    nbayarresc = nbyrmin2;
                                }
                            } else {
                                // An entry locked by spkang defaults to a zero payment, with the
                                // tenor taken from "tunggak".
                                nbayarresc = 0;
                            }
                            car= rs.getString("ar");
                            ckodeaotagih = rs.getString("kodeaotagih");
                            cunit = rs.getString("unit");
                            System.out.println("Tunggak : "+ntunggak);
                            // isAdadata is set only after every column read has succeeded, so a
                            // failure part-way leaves it false and formIsi is skipped.
                            isAdadata=true;

                        } else {
                            // When no row comes back, the message is set and isSuccess still
                            // becomes true, so the toast shows and formIsi is skipped.
                            pesan="Nopk tidak ditemukan";
                            isAdadata = false;
                        }

                        stmt.close();
                        rs.close();
                        Conn.close();

                        isSuccess = true;
                    }
                    if (Conn != null) Conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = "proses ambil data gagal \n" + e.toString();
                }
                z = pesan;
            }

            return z;
        }
    }

    /**
     * Builds a client for the location services API with this activity as callback, keeps it in
     * mGoogleApiClient and connects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * These connection callbacks take no action; EnableGPSAutoMatically handles its outcome in its
     * own result callback.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Checks the location settings for a high-accuracy request (30 s interval, 5 s fastest) on a
     * fresh client. When the settings need changing, the system resolution dialog starts with
     * request code 1000, which onActivityResult only passes to super. Exceptions are ignored.
     */
    private void EnableGPSAutoMatically() {
        int stage=0;
        try{

            System.out.println("En");
            if (stage == 0) {
                final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).build();
                googleApiClient.connect();

                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);

                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final com.google.android.gms.common.api.Status status = result.getStatus();
                        // The client is disconnected as soon as the result arrives, because it
                        // serves only this one check.
                        googleApiClient.disconnect();
                        result.getLocationSettingsStates();
                        switch (status.getStatusCode()){
                            case LocationSettingsStatusCodes.SUCCESS:
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    status.startResolutionForResult(ListPengajuanResc_Activity.this,1000);

                                }catch (IntentSender.SendIntentException e){}
                                break;
                        }
                    }
                });
            }


        }catch (Exception sem){}
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view
     * nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
