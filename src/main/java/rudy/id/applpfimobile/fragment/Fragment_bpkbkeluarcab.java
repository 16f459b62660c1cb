/*
 * Drives a screen that looks up one nopk, shows its stored record and photos, lets the user
 * capture or borrow replacement photos, and writes the result back to the server. A nopk typed in,
 * or handed over through MainActivity.cnopk, goes to CheckData. Its background getData call runs
 * mp_BPKBKELUAR2, keeps the record in fields, and writes each returned image blob to a JPEG in
 * strSDCardPathName named PFI_ plus the nopk plus a one-letter suffix. CheckData's onPostExecute
 * then shows those files, decides which controls stay editable, and starts Daftarcabang to fill
 * the branch spinner. Camera results, a spinner choice (cekPPOSKO) and the second-nopk lookup
 * (loadNOPKLAIN) overwrite the same files, and SimpanDATA reads them back when saving. The many
 * instance fields are shared state between these AsyncTasks and listeners, and the action-bar
 * search (CariNopk) lists matches whose pick fills the nopk box.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.MySignature;
import rudy.id.applpfimobile.activity.ViewActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Keeps the whole screen's state in instance fields that the listeners and AsyncTasks read and
 * write in turn. onCreateView and onCreateOptionsMenu cast the host activity to MainActivity, so
 * the fragment must be hosted by that activity.
 */
public class Fragment_bpkbkeluarcab extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static View vv;
    /**
     * Set to the live instance in onCreateView. Being static, it keeps pointing at the most
     * recently created instance until another view is built.
     */
    public static Fragment_bpkbkeluarcab fr_akf;
    /**
     * Every camera launch uses this one request code, and onActivityResult does not check it. The
     * pending sKODE letter alone decides which photo a camera result belongs to.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    String mCurrentPhotoPath;
    Uri picUri;
    /**
     * Working folder for all PFI_ JPEG files. It is static and is replaced in onCreateView by the
     * stored "xpathdir" preference when that exists. It ends in a slash, so file names are
     * appended to it directly.
     */
    static String strSDCardPathName=Environment.getExternalStorageDirectory()+"/Pfi/";
    /**
     * Unchanged copy of the default folder, used as the fallback when the stored path turns out to
     * be empty.
     */
    static String strSDCardPathName2=Environment.getExternalStorageDirectory()+"/Pfi/";
    /**
     * Image streams taken from the current result row. Each is copied into its file right away,
     * and CheckData.onPostExecute later only checks which of them are non-null to decide which
     * files to display.
     */
    InputStream imkonsumen,imktp,imwajah,imwajah2,imkp,imtandatangan,imsk;

    /**
     * Application context kept statically, because the static rotateImageIfRequired needs a
     * ContentResolver and has no instance to ask.
     */
    private static Context context;
    CardView cv1,cv2,cv3,cv4,cvCariNopk;
    ProgressBar pgsBAR;
    ImageView ivKonsumen,ivKTP,ivWAJAH,ivTTD,ivSK,ivKP,ivAMBIL,bgImage,bgImageCariNopk;
    Bitmap myBitmap;
    Button btWAJAH,btKTP,btTTD,btSK,btKP,btSUBMIT;
    EditText txtNAMAPENERIMA,txtNAMALEGALBPKB,txtNAMAHEADBPKB,txtDENDATERHITUNG,txtDENDABAYAR,txtSELISIH;
    ProgressDialog progressDialog;
    TextView tvatasnama,tvnamabpkb,tvtgljual,tvjenismerk,tvwarnatahun,tvbpkbpolisi,tvrangkamesin,tvtgllunas,tvtgl_lunas;
    Button btAMBIL;
    private Spinner cmbkodecbg;
    CheckBox cbOTORISASI,cboFDDENDA,cboVERIFY;
    String[] cmbCabang;
    private Button ceknopk;
    EditText txtnopk,txtnopk2;
    TableLayout datakons;
    SearchView svCariNopk;

    private String mParam1;
    private String mParam2;
    /**
     * dateFormat gives the dd-MM-yyyy text shown on screen, dateFormat2 gives the yyyy-MM-dd
     * strings sent back through savePBPKB2, and dateFormat3 stamps the authorization note in
     * ketoto.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups whole numbers in threes using the default locale's separator. For example, 1500000
     * becomes 1,500,000 under an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * Session values copied from the "mysession" preferences in onCreateView. They stay "" when a
     * key is absent.
     */
    String clevel = "";
    String ckodecbg = "";
    String cstatus = "";
    String ckodeposko = "";
    String cuserid = "";
    String nopk = "";
    String nopk2 = "";
    /**
     * One-letter code of the photo being captured (W, K, T, S or P). It is set by the capture
     * button before the camera starts, and onActivityResult uses it both as the file-name suffix
     * and to choose the target ImageView.
     */
    String sKODE = "";
    private AVLoadingIndicatorView avi,aviCariNopk;
    private ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar toolbarprogress;

    String sAMBIL = "";
    /**
     * z carries each AsyncTask's return string, and pesan is the message the worker methods leave
     * behind for it. Both are shared by all tasks, so two tasks running at once can overwrite each
     * other's text.
     */
    String z = "";
    String pesan = "";
    String atasnama ="";
    String namabpkb ="";
    String tgljual = "";
    String jenismerk = "";
    String warnatahun = "";
    String bpkbpolisi = "";
    String rangkamesin ="";
    String tgllunas ="";
    /**
     * Trimmed text of the entry currently chosen in the branch spinner. A value of "eks-Kons" lets
     * the submit button skip the required-photo checks, and the same text is sent as parameter 21
     * of savePBPKB2.
     */
    String cambil ="";
    String ketoto = "";
    String data = "";
    String ket = "";
    String sKET1 ="";
    String sKET2 ="";
    String namalegalbpkb;
    String namaheadbpkb;
    String namapenerima;
    /**
     * Result flags that the worker methods set and onPostExecute reads. isSuccess means the server
     * was reached, and isAdadata means a usable row came back.
     */
    Boolean isSuccess=true;
    Boolean isAdadata=false;
    /**
     * Set when the screen was opened with a nopk from MainActivity.cnopk.
     */
    Boolean bPro=false;
    /**
     * otorisasi follows the checkbox and the loaded row, while otorisasio keeps the value as
     * loaded. SimpanDATA compares the two to spot an authorization that was newly granted in this
     * session.
     */
    byte otorisasi=0;
    byte otorisasio=0;
    byte baru =0;
    byte frposko =0;
    /**
     * Fine total, amount paid and their difference. The difference is clamped at zero in getData.
     */
    int totdenda=0;
    int totbyrdenda=0;
    int selisih=0;
    /**
     * ipos is the spinner index that Daftarcabang computes to preselect the saved pickup place.
     * iBARU mirrors the row's "baru" value and gates the notification call and the cv4 card.
     */
    int ipos=0,i=0,iBARU=0;
    int ilevel;
    /**
     * Raw row values passed unchanged into savePBPKB2 as parameters 2 to 13 and 17 to 20. The
     * dates in this group are already formatted as yyyy-MM-dd.
     */
    String sFDDENDA,sFDDENDAO,sVERIFY,sVERIFYO,sFAMBIL,sNAMA,sALAMAT,sNAMABPKB,sTGLJUAL,sJENIS,sMERK,sWARNA,sTAHUN,
            sNOBPKB,sNOPOLISI,sRANGKA,sMESIN,sFIN,sBM,sTGLSELESAI,sPOSKO;
    FUNCTION_B fnc = new FUNCTION_B();
    private ProgressDialog pDialog;
    ListView lViewCariNopk;
    ListAdapter1 lAdapterCariNopk;
    /**
     * Parallel arrays filled by CariNopk. Index n of every array describes the same result row,
     * and ListCariNopk assumes they all have equal length.
     */
    String[] nourutCariNopk ;
    String[] arrnopkCariNopk ;
    String[] arrnamaCariNopk ;
    String[] arralamatCariNopk ;
    String[] arrnopolisiCariNopk ;
    String[] arrangCariNopk;
    String[] pilCariNopk;
    int[] imgCariNopk;
    String[] titleArrCariNopk,descArrCariNopk,descArr2CariNopk;
    MenuItem menuItemCariNopk;
    public Fragment_bpkbkeluarcab() {
        // Required empty public constructor
    }
    /**
     * Stores both arguments in the fragment's Bundle, so they survive re-creation. onCreate copies
     * them back into mParam1 and mParam2.
     */
    public static Fragment_bpkbkeluarcab newInstance(String param1, String param2) {
        Fragment_bpkbkeluarcab fragment = new Fragment_bpkbkeluarcab();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onCreateOptionsMenu, which adds the search item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MainActivity main = (MainActivity)getActivity();
        main.getActionBar();
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Cab Pengajuan");
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_bpkbkeluarcab, container, false);
        // Keeps the display awake while this screen is shown. saveDATA adds the flag again and
        // clears it once a save finishes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getActivity().getApplicationContext();
        System.out.println("L1");
        // Only warns the user. The lookups still run, and openConnection then reports the failure
        // through pesan.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(getActivity(), "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }
        // Each key is read only if present, so a missing key leaves the matching field at "".
        SharedPreferences sharedPreference = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);

        if(sharedPreference.contains("xkodecbg"))
        {
            ckodecbg = sharedPreference.getString("xkodecbg", "");
        }
        if(sharedPreference.contains("xlevel"))
        {
            clevel = sharedPreference.getString("xlevel", "");
        }
        if(sharedPreference.contains("xstatus"))
        {
            cstatus = sharedPreference.getString("xstatus", "");
        }
        if(sharedPreference.contains("xkodeposko"))
        {
            ckodeposko = sharedPreference.getString("xkodeposko", "");
        }
        if(sharedPreference.contains("xuserid"))
        {
            cuserid= sharedPreference.getString("xuserid", "");
        }
        if(sharedPreference.contains("xpathdir"))
        {
            strSDCardPathName= sharedPreference.getString("xpathdir", "");
        }
        // A stored path may be empty, in which case the default folder is used. Otherwise every
        // file name would resolve relative to the process's working directory.
        if(strSDCardPathName.equals("")){
            strSDCardPathName=strSDCardPathName2;
        }
        shimmerFrameLayout= (ShimmerFrameLayout)v.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        datakons= (TableLayout)v.findViewById(R.id.datakons);
        datakons.setVisibility(View.INVISIBLE);
        System.out.println("cts :"+cstatus);
        // xlevel must hold an integer. If it is missing, clevel stays "" and parseInt throws here,
        // before any view is wired.
        ilevel = Integer.parseInt(clevel);
        fr_akf = Fragment_bpkbkeluarcab.this;
        tvatasnama = (TextView)v.findViewById(R.id.tvatasnama);
        tvnamabpkb = (TextView)v.findViewById(R.id.tvnamabpkb);
        tvtgljual = (TextView)v.findViewById(R.id.tvtgljual);
        tvjenismerk = (TextView)v.findViewById(R.id.tvjenismerk);
        tvwarnatahun = (TextView)v.findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = (TextView)v.findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = (TextView)v.findViewById(R.id.tvrangkamesin);
        tvtgllunas = (TextView)v.findViewById(R.id.tvtgllunas);
        tvtgl_lunas = (TextView)v.findViewById(R.id.tvtgl_lunas);
        tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtDENDATERHITUNG= (EditText)v.findViewById(R.id.etDENDATERHITUNG);
        txtDENDABAYAR= (EditText)v.findViewById(R.id.etDENDABAYAR);
        txtSELISIH= (EditText)v.findViewById(R.id.etSELISIH);
        txtNAMAPENERIMA= (EditText)v.findViewById(R.id.etNAMAPENERIMA);
        txtNAMALEGALBPKB= (EditText)v.findViewById(R.id.etNAMALEGALBPKB);
        txtNAMAHEADBPKB= (EditText)v.findViewById(R.id.etNAMAHEADBPKB);
        // The fine fields start at "0" until CheckData fills them from a loaded record.
        txtDENDATERHITUNG.setText("0");
        txtDENDABAYAR.setText("0");
        txtSELISIH.setText("0");

        btWAJAH= (Button)v.findViewById(R.id.btnWAJAH);
        btKTP= (Button)v.findViewById(R.id.btnKTP);
        btTTD= (Button)v.findViewById(R.id.btnTTD);
        btSK= (Button)v.findViewById(R.id.btnSK);
        btKP= (Button)v.findViewById(R.id.btnKP);
        btSUBMIT= (Button)v.findViewById(R.id.btnSUBMIT);
        pgsBAR= (ProgressBar)v.findViewById(R.id.pgBAR);
        ivKonsumen= (ImageView)v.findViewById(R.id.imKonsumen);
        ivWAJAH= (ImageView)v.findViewById(R.id.imWAJAH);
        ivKTP= (ImageView)v.findViewById(R.id.imKTP);
        ivTTD= (ImageView)v.findViewById(R.id.imTTD);
        ivSK= (ImageView)v.findViewById(R.id.imSK);
        ivKP= (ImageView)v.findViewById(R.id.imKP);
        ivAMBIL= (ImageView)v.findViewById(R.id.imAMBIL);
        cmbkodecbg = (Spinner)v.findViewById(R.id.cmbkodecbg);
        cbOTORISASI = (CheckBox)v.findViewById(R.id.cbxOTORISASI);
        cboFDDENDA = (CheckBox)v.findViewById(R.id.cbxFDDENDA);
        cboVERIFY = (CheckBox)v.findViewById(R.id.cbxVERIFY);
        cv1= (CardView) v.findViewById(R.id.cv1);
        cv2= (CardView) v.findViewById(R.id.cv2);
        cv3= (CardView) v.findViewById(R.id.cv3);
        cv4= (CardView) v.findViewById(R.id.cv4);
        cvCariNopk= (CardView)v.findViewById(R.id.cvCariNopk);
        // Starting layout: cv1 and cv2 are visible, while cv3, cv4 and the search-result card stay
        // hidden until a lookup or a search opens them.
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        cvCariNopk.setVisibility(View.GONE);
        lViewCariNopk = (ListView)v.findViewById(R.id.itemListCariNopk);
        Intent in = getActivity().getIntent();
        // The loading indicators take their style name from the host activity's intent extra
        // "indicator".
        String indicator = in.getStringExtra("indicator");
        aviCariNopk = (AVLoadingIndicatorView) v.findViewById(R.id.aviCariNopk);
        aviCariNopk.setIndicator(indicator);
        aviCariNopk.hide();
        aviCariNopk.setVisibility(View.GONE);
        bgImageCariNopk = (ImageView)v.findViewById(R.id.bgImageCariNopk);
        bgImageCariNopk.setVisibility(View.GONE);

        // The folder is created first, then every .jpg already in it is deleted. This way leftover
        // files from an earlier record cannot be shown or uploaded as part of this one.
        createFolder();
        hpsFILE(strSDCardPathName);
        final TextInputLayout inputLayout = (TextInputLayout) v.findViewById(R.id.layoutnopk);
        // Setting and then clearing the message leaves error display enabled but empty. The
        // watcher below switches the message on and off as the box changes.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only reacts to empty versus non-empty text. The 9-character rule is
                // checked when the lookup button is pressed.
                if(s.length()<1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if(s.length()>0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final TextInputLayout inputLayout2 = (TextInputLayout) v.findViewById(R.id.layoutnopk2);
        inputLayout2.setError("(nopk harus diisi)");
        inputLayout2.setErrorEnabled(true);
        inputLayout2.setError("");
        inputLayout2.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<1) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus diisi)");
                }
                if(s.length()>0) {
                    inputLayout2.setError("");
                    inputLayout2.setErrorEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        bgImage = (ImageView)v.findViewById(R.id.bgImage);
        ceknopk = (Button)v.findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                // The button toggles. While it reads "GO" it starts a lookup. After a record is
                // found, CheckData sets it to "X", and the next press takes the else branch to
                // unlock and clear the box.
                if(ceknopk.getText().equals("GO")) {
                    // Clears every per-record value and control before a new lookup. Without this,
                    // flags such as otorisasi, sFDDENDA or the old images would carry over into
                    // the next nopk's screen and save.
                    nopk = txtnopk.getText().toString();
                    cv3.setVisibility(View.GONE);
                    otorisasi =0;
                    ipos=0;
                    iBARU=0;
                    sAMBIL="";
                    data ="";
                    ket ="";
                    sKET1 ="";
                    ivKonsumen.setImageResource(0);
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivKP.setImageResource(0);
                    ivAMBIL.setImageResource(0);
                    btWAJAH.setEnabled(true);
                    btKTP.setEnabled(true);
                    btTTD.setEnabled(true);
                    btSK.setEnabled(true);
                    btKP.setEnabled(true);
                    btSUBMIT.setEnabled(true);
                    cbOTORISASI.setEnabled(true);
                    cbOTORISASI.setChecked(false);
                    cboFDDENDA.setEnabled(true);
                    cboFDDENDA.setChecked(false);
                    cboVERIFY.setEnabled(true);
                    cboVERIFY.setChecked(false);
                    otorisasio=0;
                    baru=0;
                    frposko=0;
                    sFDDENDA="";
                    sFDDENDAO="";
                    sVERIFY="";
                    sVERIFYO="";
                    sFAMBIL="";
                    // Length rules: an empty box asks for input, 1 to 8 characters gives the
                    // 9-digit message, and anything of length 9 or more goes ahead. For example,
                    // "12345" stops at the second branch.
                    if (nopk.length()<1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    }
                    else if (nopk.length()>=1 && nopk.length()<9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // The keyboard is hidden before CheckData starts, so the result card is
                        // not covered.
                        dismissKeyboard(getActivity()); //This will remove virtual keyboard

                        CheckData checkData = new CheckData();
                        checkData.execute("");
                    }
                }
                else {
                    // Reset path: the box is unlocked, cleared and focused, and clearTEXT drops
                    // the saved row values and hides the cards.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }
            }
        });

        // Assigned after the ceknopk listener that reads it. This works because that listener only
        // runs on a later click.
        txtnopk= (EditText)v.findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down reuses the button's click logic. Returning true consumes the
                // key so no line break reaches the box.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            ceknopk.callOnClick();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        txtnopk.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The right-hand drawable is the search icon at start, a close icon while the box
                // holds text, and nothing once it is emptied.
                if(s.length() > 0 ){
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_close_edittext, 0);
                }
                else{
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
                }
            }
        });
        txtnopk.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // a tap on the right-hand drawable clears the field
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The x position is measured from the view's left edge, and width minus total
                    // right padding is where the right drawable area begins. With width 600 and
                    // right padding 80, a release at x ≥ 520 clears the box.
                    if(event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");

                        return true;
                    }
                }
                return false;
            }
        });
        final Button ceknopk2 = (Button)v.findViewById(R.id.ceknopk2);
        // Second lookup for another nopk whose photos can be copied onto the current one. It uses
        // the same length rules as the main box, then runs loadPKLAIN.
        ceknopk2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                // Cleared so a status left over from an earlier second lookup is not reused.
                sKET2 = "";
                nopk2 = txtnopk2.getText().toString();
                if (nopk2.length()<1) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus diisi)");
                }
                else if (nopk2.length()>=1 && nopk2.length()<9) {
                    inputLayout2.setErrorEnabled(true);
                    inputLayout2.setError("(nopk harus 9 digit)");
                } else {
                    dismissKeyboard(getActivity()); //This will remove virtual keyboard
                    loadPKLAIN ldDATA = new loadPKLAIN();
                    ldDATA.execute("");

                }
            }
        });

        txtnopk2 = (EditText) v.findViewById(R.id.txtNopk2);
        txtnopk2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            ceknopk2.callOnClick();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }

        });

        txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
                    txtnopk2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });
        txtnopk2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap on the right-hand drawable clears the field
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same right-edge hit test as the first box: a release inside the drawable
                    // area clears the text and consumes the event.
                    if (event.getX() >= (txtnopk2.getWidth() - txtnopk2.getTotalPaddingRight())) {
                        txtnopk2.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // A tap does nothing while the view has no drawable. Otherwise ViewActivity is started
        // with nopk alone, matching the suffix-less file name used for the customer photo.
        ivKonsumen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null == ivKonsumen.getDrawable()) {
                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO KONSUMEN");
                    i.putExtra("nopk",nopk);
                    startActivity(i);
                }
            }
        });

        ivWAJAH.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The extra is nopk plus "W", the same letter used in this photo's file name. The
                // ImageViews below follow the same pattern with K, T, S, P and A.
                String snopkw = nopk + "W";
                if (null == ivWAJAH.getDrawable()) {

                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO WAJAH");
                    i.putExtra("nopk",snopkw);
                    startActivity(i);
                }
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String snopkk = nopk + "K";
                if (null == ivKTP.getDrawable()) {
                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO KTP");
                    i.putExtra("nopk",snopkk);
                    startActivity(i);
                }
            }
        });

        ivTTD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String snopkt = nopk + "T";
                if (null == ivTTD.getDrawable()) {
                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO TTD");
                    i.putExtra("nopk",snopkt);
                    startActivity(i);
                }
            }
        });

        ivSK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String snopks = nopk + "S";
                if (null == ivSK.getDrawable()) {
                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO SK");
                    i.putExtra("nopk",snopks);
                    startActivity(i);
                }
            }
        });

        ivKP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String snopks = nopk + "P";
                if (null == ivKP.getDrawable()) {
                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO KP");
                    i.putExtra("nopk",snopks);
                    startActivity(i);
                }
            }
        });

        ivAMBIL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String snopka = nopk + "A";
                if (null == ivAMBIL.getDrawable()) {
                }
                else {
                    Intent i = new Intent(getActivity(), ViewActivity.class);
                    i.putExtra("toolbartitle","VIEW GAMBAR");
                    i.putExtra("subtitle","FOTO AMBIL");
                    i.putExtra("nopk",snopka);
                    startActivity(i);
                }
            }
        });
        btWAJAH.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                // sKODE must be set before the camera starts, because onActivityResult reads it to
                // name the file and pick the view.
                sKODE = "W";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Only continues when some app can handle the capture intent.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        // The camera writes into the temporary file given as EXTRA_OUTPUT.
                        // onActivityResult later re-encodes it under the fixed PFI_ name.
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        btKTP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                sKODE = "K";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // The signature screen is started without a result request, so onActivityResult is not
        // involved for this photo. It receives nopk and kode "0" as extras.
        btTTD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                sKODE = "T";
                Intent i = new Intent(getActivity(), MySignature.class);
                i.putExtra("toolbartitle","TANDA TANGAN KONSUMEN");
                i.putExtra("nopk",nopk);
                i.putExtra("kode","0");
                startActivity(i);
            }
        });

        btSK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                sKODE = "S";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        btKP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv = v;
                sKODE = "P";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Toast.makeText(getActivity(), "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        Uri ImageCaptureUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });
        cbOTORISASI.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checking records authorization in the form user id, a slash, then the current
                // time as dd-MM-yyyy HH:mm:ss. Unchecking clears both values.
                if (((CheckBox) v).isChecked()) {
                    otorisasi =1;
                    ketoto = cuserid.trim()+"/"+ dateFormat3.format(new Date());
                }
                else {
                    ketoto="";
                    otorisasi =0;
                }
                System.out.println("ot :"+otorisasi);
            }
        });

        cboFDDENDA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "Y" when checked, "" when unchecked. The value goes to savePBPKB2 as parameter
                // 24.
                if (((CheckBox) v).isChecked()) {
                    sFDDENDA="Y";
                }
                else {
                    sFDDENDA="";
                }
            }
        });

        cboVERIFY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // sVERIFY drives the VERIFY update in SimpanDATA, which only runs when it is "Y"
                // and the loaded sVERIFYO was "".
                if (((CheckBox) v).isChecked()) {
                    sVERIFY="Y";
                }
                else {
                    sVERIFY="";
                }
            }
        });

        btSUBMIT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File photow = new File(strSDCardPathName+"PFI_"+nopk+"W.jpg");
                // The three required-photo checks are skipped when the pickup choice is "eks-Kons"
                // or when ket is non-empty and not "J". In every other case, empty face, ID or
                // signature views block the save with a toast.
                if (cambil.equals("eks-Kons") || (!ket.equals("") && !ket.equals("J")) ) {

                }
                else {
                    if (ivWAJAH.getDrawable()==null) {
                        Toast.makeText(getActivity(), "Foto Wajah Konsumen masih kosong",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (ivKTP.getDrawable()==null) {
                        Toast.makeText(getActivity(), "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (ivTTD.getDrawable()==null) {
                        Toast.makeText(getActivity(), "Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String xNAMAPENERIMA = txtNAMAPENERIMA.getText().toString();
                String xNAMALEGALBPKB = txtNAMALEGALBPKB.getText().toString();
                String xNAMAHEADBPKB = txtNAMAHEADBPKB.getText().toString();
                // The names typed in the three boxes are read again inside SimpanDATA, so the save
                // uses whatever the boxes hold when it runs.
                saveDATA svdata = new saveDATA();
                svdata.execute();

            }
        });

        // When MainActivity passes a nopk in, the box is filled and the lookup is triggered at
        // once. CheckData.onPostExecute clears the handed-over values, so this happens once per
        // hand-over.
        if (MainActivity.cnopk != null) {
            bPro = true;
            dismissKeyboard(getActivity()); //This will remove virtual keyboard
            String vnopk = MainActivity.cnopk;
            vnopk = vnopk !=null ? vnopk:"";
            txtnopk.setText(vnopk);
            ceknopk.callOnClick();
        }

        // The shimmer layout and toolbar progress bar start hidden, and CariNopk shows them only
        // while a search is running.
        shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = (ProgressBar) v.findViewById(R.id.toolbarprogress);
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        vv = v;
        return v;
    }

    /**
     * Encodes the view's current picture as PNG. PNG is lossless, so the quality argument 100 has
     * no effect. The drawable must be a BitmapDrawable, or the cast throws.
     */
    private byte[] ImageViewToByte(ImageView image) {
        Bitmap bitmap=((BitmapDrawable)image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
    /**
     * Adds the search item with a SearchView built in code and themed from the action bar. The
     * record cards are hidden while the menu is created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.options_menu, menu);
        cv3.setVisibility(View.GONE);
        datakons.setVisibility(View.GONE);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        SearchView sv = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());

        // Restyles the internal parts of the SearchView (plate background, close icon and text
        // field) by looking them up through the appcompat view ids.
        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate); //selected background

        ImageView iconBTNClose = ((ImageView) sv.findViewById(R.id.search_close_btn));
        iconBTNClose.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete textargumen = (SearchView.SearchAutoComplete) sv.findViewById(R.id.search_src_text);
        textargumen.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        textargumen.setTextColor(getResources().getColor(R.color.black));
        textargumen.setTextSize(14);
        textargumen.setPadding( 25, 0, 25, 0 );

        // The item collapses into a single action view, so expanding and collapsing it fire the
        // listener set below.
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, sv);

        sv.setQueryHint("Cari nopk,nama,alamat,nopol..");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                CariNopk cariNopk = new CariNopk();
                cariNopk.execute(katapencarian);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText.length();
                return false;
            }
        });
        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.GONE);
                datakons.setVisibility(View.GONE);
                cvCariNopk.setVisibility(View.GONE);

                return true;
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                cv1.setVisibility(View.GONE);
                cv2.setVisibility(View.GONE);
                cv3.setVisibility(View.GONE);
                cvCariNopk.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                avi.hide();
                return true;
            }
        };
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, expandListener);
    }

    /**
     * Builds list rows from the arrays that CariNopk filled. Each title is the nopk plus the plate
     * number, each description is the name plus the grouped amount, and the second description is
     * the address.
     */
    private void ListCariNopk() {
        pilCariNopk = new String[arrnopkCariNopk.length];
        titleArrCariNopk = new String[arrnopkCariNopk.length];
        descArrCariNopk = new String[arrnopkCariNopk.length];
        descArr2CariNopk = new String[arrnopkCariNopk.length];

        if (arrnopkCariNopk.length > 0) {
            lViewCariNopk.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnopkCariNopk.length; cc++) {
                pilCariNopk[cc] = arrnopkCariNopk[cc];
                titleArrCariNopk[cc] = arrnopkCariNopk[cc] + " - No.Pol : " + arrnopolisiCariNopk[cc];
                // arrangCariNopk must hold integer text. For example, "2500000" is shown as "Ang :
                // 2,500,000" under an English locale.
                descArrCariNopk[cc] = arrnamaCariNopk[cc] + " - Ang : " + intFormat.format(Integer.parseInt(arrangCariNopk[cc]));
                descArr2CariNopk[cc] = arralamatCariNopk[cc];
            }
            lAdapterCariNopk = new ListAdapter1(getActivity(), titleArrCariNopk, descArrCariNopk, descArr2CariNopk, imgCariNopk, nourutCariNopk);
            lViewCariNopk.setAdapter(lAdapterCariNopk);
            lViewCariNopk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a row collapses the search and puts that nopk in the box. The lookup
                    // itself waits until GO or Enter is pressed.
                    menuItemCariNopk.collapseActionView();
                    txtnopk.setText(pilCariNopk[i]);

                }
            });
        }
    }
    /**
     * Runs on CheckData's worker thread and reports back only through fields. pesan, isSuccess and
     * isAdadata are reset first, so the result reflects this call alone.
     */
    public void getData() {
        pesan ="";
        isSuccess=false;
        isAdadata=false;
        // Repeats the click handler's length check, so a direct call with a short nopk sets the
        // message without touching the server.
        if (nopk.length()<9) {
            pesan ="Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        }
        else {
            try {
                DBSQLConnection myconn = new DBSQLConnection();
                Connection Conn = myconn.openConnection();
                if (Conn == null)
                {
                    pesan ="Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    System.out.println(ckodecbg);
                    String sada="";
                    iBARU=0;
                    // mp_BPKBKELUAR2 takes the session branch code and the nopk, and at most the
                    // first row is read.
                    String query1 = "exec mp_BPKBKELUAR2 ?,?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();
                    if (rs1.next())
                    {
                        System.out.println(rs1.getString("nama"));
                        // A row with a null tglselesai counts as not ready. Nothing is copied and
                        // isAdadata stays false, so onPostExecute hides the record table even
                        // though isSuccess ends up true.
                        if(rs1.getDate("tglselesai") == null)
                        {
                            sada ="";
                        }
                        else
                        {
                            sada ="ok";
                        }
                        System.out.println("sada : "+sada);
                        if (sada.equals("")) {
                            System.out.println("Empty");
                        }
                        else
                        {
                            iBARU=rs1.getInt("baru");
                            atasnama = rs1.getString("penerima").trim();
                            namabpkb = rs1.getString("namabpkb").trim();
                            tgljual = dateFormat.format(rs1.getDate("tgljual"));
                            jenismerk = rs1.getString("jenismerk").trim();
                            warnatahun = rs1.getString("warnatahun").trim();
                            bpkbpolisi = rs1.getString("bpkbpolisi").trim();
                            rangkamesin = rs1.getString("rangkamesin");
                            tgllunas = dateFormat.format(rs1.getDate("tglselesai"));
                            namalegalbpkb = rs1.getString("namalegal");
                            namaheadbpkb = rs1.getString("namahlegal");
                            // The loaded authorization value goes into both fields. From here on,
                            // otorisasi can change with the checkbox while otorisasio keeps what
                            // the server had.
                            otorisasio =otorisasi=rs1.getByte("otorisasi");
                            baru = rs1.getByte("baru");
                            iBARU = rs1.getByte("baru");
                            frposko = rs1.getByte("frposko");
                            imkonsumen = rs1.getBinaryStream("fotokonsumen");
                            imwajah = rs1.getBinaryStream("wajah");
                            imwajah2 = rs1.getBinaryStream("wajah2");
                            imktp = rs1.getBinaryStream("ktp");
                            imtandatangan = rs1.getBinaryStream("tandatangan");
                            imsk = rs1.getBinaryStream("sk");
                            imkp = rs1.getBinaryStream("kp");
                            sAMBIL= rs1.getString("ambil");
                            data =  rs1.getString("data").trim();
                            ket =  rs1.getString("ket").trim();
                            sKET1 =  rs1.getString("ket").trim();
                            // sFDDENDAO and sVERIFYO keep the loaded values, so later steps can
                            // tell whether the user changed them.
                            sFDDENDA=sFDDENDAO = rs1.getString("fddenda").trim();
                            sVERIFY = rs1.getString("verify").trim();
                            sNAMA = rs1.getString("nama");
                            sALAMAT = rs1.getString("alrum");
                            sNAMABPKB = rs1.getString("namabpkb");
                            sTGLJUAL = dateFormat2.format(rs1.getDate("tgljual"));
                            sJENIS = rs1.getString("jenis");
                            sMERK = rs1.getString("merk");
                            sWARNA = rs1.getString("warna");
                            sTAHUN = rs1.getString("tahun");
                            sNOBPKB = rs1.getString("nobpkb");
                            sNOPOLISI = rs1.getString("nopolisi");
                            sRANGKA = rs1.getString("norangka");
                            sMESIN = rs1.getString("nomesin");
                            sFIN = rs1.getString("fin");
                            sBM = rs1.getString("bm");
                            sTGLSELESAI = dateFormat2.format(rs1.getDate("tglselesai"));
                            sPOSKO = rs1.getString("posko");
                            sVERIFYO = sVERIFY;
                            System.out.println(sAMBIL);
                            namapenerima = atasnama;
                            totdenda = rs1.getInt("totaldenda");
                            totbyrdenda = rs1.getInt("dendabayar");
                            // Outstanding fine, clamped at zero. For example, 150000 − 100000
                            // gives 50000, while 150000 − 200000 gives −50000, which is stored as
                            // 0.
                            selisih = totdenda - totbyrdenda;
                            if (selisih<0) {
                                selisih=0;
                            }
                            System.out.println(sAMBIL);
                            System.out.println(MainActivity.cketposko);
                            // For a hand-over from MainActivity with no saved pickup place, the
                            // pickup text is built from MainActivity.cposko and cketposko.
                            // Daftarcabang then uses it to preselect the spinner entry.
                            if (MainActivity.cnopk != null) {
                                if (sAMBIL.equals("") && MainActivity.cketposko != null) {
                                    sAMBIL = MainActivity.cposko + " - " + MainActivity.cketposko;
                                    cambil = MainActivity.cposko + " - " + MainActivity.cketposko;
                                }
                            }
                            System.out.println(totdenda);
                            System.out.println(totbyrdenda);
                            System.out.println(sAMBIL);
                            // Each blob is copied into its own PFI_ file inside its own try block,
                            // so one failed write does not stop the remaining images. The customer
                            // photo has no suffix letter.
                            if (imkonsumen != null) {
                                String strNewName = "PFI_" + nopk + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imkonsumen, fo);
                                    fo.close();
                                    System.out.println(strNewName);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            if (imwajah != null) {
                                String strNewName1 = "PFI_" + nopk + "W.jpg";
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
                                String strNewName2 = "PFI_" + nopk + "K.jpg";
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
                            if (imtandatangan != null) {
                                String strNewName3 = "PFI_" + nopk + "T.jpg";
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
                                String strNewName4 = "PFI_" + nopk + "S.jpg";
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
                                String strNewName6 = "PFI_" + nopk + "P.jpg";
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
                            // The second face image is stored under the "A" suffix, and sFAMBIL
                            // becomes "Y". CheckData.onPostExecute uses both to decide the verify
                            // and submit controls.
                            if (imwajah2 != null) {
                                sFAMBIL ="Y";
                                String strNewName5 = "PFI_" + nopk + "A.jpg";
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
                            System.out.println("loadx");
                            isAdadata= true;
                        }
                    } else {
                        // Reaching the server without finding a row still counts as success. The
                        // message explains the empty result instead.
                        pesan ="Nopk tidak ditemukan";
                        isAdadata=false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    // isSuccess is set only after the statement, result set and connection are
                    // closed, so any exception before this point leaves it false and sets the
                    // failure message.
                    isSuccess=true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan ="Proses data gagal!";
                isSuccess= false;
            }
        }
    }

    /**
     * Clears the row values that SimpanDATA would send and hides the record and photo cards,
     * bringing back the background image.
     */
    public void clearTEXT() {
        sNAMA="";
        sALAMAT="";
        sNAMABPKB="";
        sTGLJUAL="";
        sJENIS="";
        sMERK="";
        sWARNA="";
        sTAHUN="";
        sNOBPKB="";
        sNOPOLISI="";
        sRANGKA="";
        sMESIN="";
        sFIN="";
        sBM="";
        sTGLSELESAI="";
        sPOSKO="";
        iBARU=0;
        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
    }
    /**
     * Fills the branch spinner from cmbCabang, which Daftarcabang must have built first. The
     * spinner is looked up by id through the activity's view tree.
     */
    public void listCABANG() {
        Spinner cmbkodecbgx = (Spinner) getActivity().findViewById(R.id.cmbkodecbg);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( getActivity(),  android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbkodecbgx.setAdapter(adapter);
        cmbkodecbgx.setEnabled(true);
        // An authorized record, or one marked frposko with baru set, keeps the spinner locked so
        // its pickup place cannot change.
        if (otorisasi ==1) {
            cmbkodecbgx.setEnabled(false);
        }
        if(frposko == 1 && baru==1) {
            cmbkodecbgx.setEnabled(false);
        }

        // Reset before the listener is attached, because setAdapter may fire onItemSelected, which
        // writes the chosen text back into cambil.
        cambil ="";
        cmbkodecbgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // frposko without baru means a new spinner choice replaces the photos, so all
                // photo views are cleared first. With baru also set, the views are left as they
                // are.
                if(frposko == 1 && baru==1) {
                }
                else if(frposko == 1 ) {
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivKP.setImageResource(0);
                    ivAMBIL.setImageResource(0);
                }

                cambil = parent.getItemAtPosition(pos).toString();
                cambil = cambil.trim();
                // The two fixed entries are plain choices. Any branch entry with baru at 0 fetches
                // that branch's stored photos through cekPPOSKO.
                if (cambil.equals("Cabang") || cambil.equals("eks-Kons")) {

                }
                else {
                    if (baru ==0) {
                        cekPPOSKO();
                    }
                    else if(baru ==0 && cambil.equals("eks-Kons")) {
                        if (clevel.equals("3") || clevel.equals("4")) {
                            cbOTORISASI.setEnabled(false);
                        }
                        else {
                            cbOTORISASI.setEnabled(true);
                        }
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Called from the spinner listener on the UI thread, and runs its query there. cambil must be
     * a branch entry of at least three characters, because the substring is taken before the try
     * block.
     */
    public  void cekPPOSKO() {
        // Takes the first three characters of the entry. For an entry "123 - Name" this gives
        // "123", which is passed as the third procedure argument.
        String skd=cambil.substring(0,3);
        System.out.println("Cekp : "+ skd);
        try
        {
            ivWAJAH.setImageResource(0);
            ivKTP.setImageResource(0);
            ivTTD.setImageResource(0);
            ivSK.setImageResource(0);
            ivKP.setImageResource(0);
            ivAMBIL.setImageResource(0);
            cboFDDENDA.setChecked(false);
            DBSQLConnection myconn = new DBSQLConnection();
            Connection Conn = myconn.openConnection();
            // mp_BPKBKELUARPOS2 gets the branch code, nopk and the picked code, with a fixed
            // fourth argument of 1.
            String query1 = "exec mp_BPKBKELUARPOS2 ?,?,?,1";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            stmt1.setString(2, nopk);
            stmt1.setString(3, skd);
            ResultSet rs1 = stmt1.executeQuery();
            String sada = "";
            if (rs1.next()) {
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
                    // The FDDENDA flag comes from this branch's row, and the checkbox is ticked
                    // below when it is "Y".
                    sFDDENDA = rs1.getString("fddenda");
                    // Each image is written to the same PFI_ file name the main lookup uses, so a
                    // later submit uploads the branch's photos in place of the earlier ones.
                    if (imwajah != null) {
                        String strNewName1 = "PFI_" + nopk + "W.jpg";
                        String NewPath1 = strSDCardPathName + strNewName1;
                        try {
                            File f = new File(NewPath1);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah, fo);
                            fo.close();
                            File photow = new File(strSDCardPathName+"PFI_"+nopk+"W.jpg");
                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);
                            } else {

                                imgPhotow = Uri.fromFile(photow);
                            }
                            // A signature made from the current time gives each load a new cache
                            // key. Because the file name stays the same while its content changes,
                            // Glide would otherwise show a cached older picture.
                            Glide.with(getActivity())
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
                        String strNewName2 = "PFI_" + nopk + "K.jpg";
                        String NewPath2 = strSDCardPathName + strNewName2;
                        try {
                            File f = new File(NewPath2);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imktp, fo);
                            fo.close();
                            File photok = new File(strSDCardPathName+"PFI_"+nopk+"K.jpg");
                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);
                            } else {

                                imgPhotok = Uri.fromFile(photok);
                            }
                            Glide.with(getActivity())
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
                    if (sFDDENDA.equals("Y")) {
                        cboFDDENDA.setChecked(true);
                    }
                    if (imtandatangan != null) {
                        String strNewName3 = "PFI_" + nopk + "T.jpg";
                        String NewPath3 = strSDCardPathName + strNewName3;
                        try {
                            File f = new File(NewPath3);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imtandatangan, fo);
                            fo.close();
                            File photot = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);
                            } else {

                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(getActivity())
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
                        String strNewName4 = "PFI_" + nopk + "S.jpg";
                        String NewPath4 = strSDCardPathName + strNewName4;
                        try {
                            File f = new File(NewPath4);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imsk, fo);
                            fo.close();
                            File photos = new File(strSDCardPathName+"PFI_"+nopk+"S.jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity())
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
                        String strNewName6 = "PFI_" + nopk + "P.jpg";
                        String NewPath6 = strSDCardPathName + strNewName6;
                        try {
                            File f = new File(NewPath6);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imkp, fo);
                            fo.close();
                            File photos = new File(strSDCardPathName+"PFI_"+nopk+"P.jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity())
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
                        String strNewName5 = "PFI_" + nopk + "A.jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;
                        try {
                            File f = new File(NewPath5);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah2, fo);
                            fo.close();
                            File photoj = new File(strSDCardPathName+"PFI_"+nopk+"A.jpg");
                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);
                            } else {

                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            Glide.with(getActivity())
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
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /** Shows a photo that loadNOPKLAIN loaded on its worker thread, on the UI thread. */
    private void showFOTO(final ImageView iv, final Bitmap bm) {
        // The bitmap is decoded on the worker thread, but views may only be changed on the main
        // thread, so the assignment is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(bm);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });
    }

    /**
     * Runs on loadPKLAIN's worker thread. It looks up nopk2 and, if that record's ket is "J",
     * copies its photos into the files named after the current nopk. The copied photos then appear
     * on screen and go out with the next submit.
     */
    public  void loadNOPKLAIN() throws ExecutionException {
        try {
            // Glide requires the disk cache to be cleared off the main thread, which is the case
            // here. Clearing it stops older copies of the overwritten file names from being shown.
            Glide.get(getActivity()).clearDiskCache();
            // Clearing the views and the FDDENDA box has to run on the main thread.
            getActivity().runOnUiThread(new Runnable() {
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
            MainActivity activity = (MainActivity) getActivity();
            DBSQLConnection myconn = new DBSQLConnection();
            Connection Conn = myconn.openConnection();
            String query1 = "exec mp_BPKBKELUAR2 ?,?";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            // Only the lookup uses nopk2. Every file written below is named after nopk.
            stmt1.setString(2, nopk2);
            ResultSet rs1 = stmt1.executeQuery();
            String sada = "";
            if (rs1.next()) {
                if (rs1.getDate("tglselesai") == null) {
                    sada = "";
                } else {
                    sada = "ok";
                }
                // photos from the other contract are only taken over when its status is "J"
                sKET2 = rs1.getString("ket").trim();
                // Any status other than "J" leaves the current photos as they are and reports why.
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
                        String strNewName1 = "PFI_" + nopk + "W.jpg";
                        String NewPath1 = strSDCardPathName + strNewName1;
                        try {
                            File f = new File(NewPath1);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah, fo);
                            fo.close();
                            File photow = new File(strSDCardPathName+"PFI_"+nopk+"W.jpg");
                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);
                            } else {

                                imgPhotow = Uri.fromFile(photow);
                            }
                            // Each copied file is decoded, turned upright from its EXIF
                            // orientation, and scaled to 1000 pixels wide before being posted to
                            // its view.
                            myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhotow);
                            myBitmap = rotateImageIfRequired(myBitmap, imgPhotow);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            showFOTO(ivWAJAH, myBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imktp != null) {
                        String strNewName2 = "PFI_" + nopk + "K.jpg";
                        String NewPath2 = strSDCardPathName + strNewName2;
                        try {
                            File f = new File(NewPath2);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imktp, fo);
                            fo.close();
                            File photok = new File(strSDCardPathName+"PFI_"+nopk+"K.jpg");
                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);
                            } else {

                                imgPhotok = Uri.fromFile(photok);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhotok);
                            myBitmap = rotateImageIfRequired(myBitmap, imgPhotok);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            showFOTO(ivKTP, myBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // This check reads the current sFDDENDA field, not a value from the nopk2 row.
                    if (sFDDENDA.equals("Y")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cboFDDENDA.setChecked(true);
                            }
                        });
                    }
                    if (imtandatangan != null) {
                        String strNewName3 = "PFI_" + nopk + "T.jpg";
                        String NewPath3 = strSDCardPathName + strNewName3;
                        try {
                            File f = new File(NewPath3);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imtandatangan, fo);
                            fo.close();
                            File photot = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);
                            } else {

                                imgPhotot = Uri.fromFile(photot);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhotot);
                            myBitmap = rotateImageIfRequired(myBitmap, imgPhotot);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            showFOTO(ivTTD, myBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imsk != null) {
                        String strNewName4 = "PFI_" + nopk + "S.jpg";
                        String NewPath4 = strSDCardPathName + strNewName4;
                        try {
                            File f = new File(NewPath4);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imsk, fo);
                            fo.close();
                            File photos = new File(strSDCardPathName+"PFI_"+nopk+"S.jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhotos);
                            myBitmap = rotateImageIfRequired(myBitmap, imgPhotos);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            showFOTO(ivSK, myBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imkp != null) {
                        String strNewName6 = "PFI_" + nopk + "P.jpg";
                        String NewPath6 = strSDCardPathName + strNewName6;
                        try {
                            File f = new File(NewPath6);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imkp, fo);
                            fo.close();
                            File photos = new File(strSDCardPathName+"PFI_"+nopk+"P.jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhotos);
                            myBitmap = rotateImageIfRequired(myBitmap, imgPhotos);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            showFOTO(ivKP, myBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imwajah2 != null) {
                        String strNewName5 = "PFI_" + nopk + "A.jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;
                        try {
                            File f = new File(NewPath5);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imwajah2, fo);
                            fo.close();
                            File photoj = new File(strSDCardPathName+"PFI_"+nopk+"A.jpg");
                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);
                            } else {

                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgPhotoj);
                            myBitmap = rotateImageIfRequired(myBitmap, imgPhotoj);
                            myBitmap = getResizedBitmap(myBitmap, 1000);
                            showFOTO(ivAMBIL, myBitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Success message, set once every present image has been processed, even if a
                    // single image failed inside its own try block.
                    pesan = "Foto telah terupload...";
                }
            } else {
                pesan = "Proses Upload foto tidak ketemu...";
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            pesan = "Proses Upload Foto gagal";
        }
    }

    /**
     * Reads the mobile-data switch by calling ConnectivityManager's non-public
     * getMobileDataEnabled through reflection. Any failure, such as the method being absent,
     * leaves the result false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Reports whether Wi-Fi is switched on, not whether a network is reachable. An exception
     * leaves the result false.
     */
    public boolean isWifiEnabled(){
        boolean wifiEnabled = false; // Assume disabled
        WifiManager mng = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }
    /**
     * mkdir creates only the last folder level, so the parent must already exist. Failures are
     * ignored, and later file writes then report their own errors.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);//folder
        try {
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Deletes each file in the folder whose name ends in ".jpg" and prints a line for any it
     * cannot remove. A missing folder gives a null listing and nothing happens.
     */
    private void hpsFILE(String spath) {
        try {
            File file = new File(spath);
            File folder = new File(spath);// mengacu folder tersebut
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            }); // hapus semua file extension jpg

            if (files != null) {
                for (File f : files) {
                    if (!f.delete())
                        System.err.println("Can't remove " + f.getAbsolutePath());
                    else{
                        f.delete();
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * createTempFile inserts a unique number between the "PFI_"+nopk+sKODE prefix and ".jpg", so
     * the camera output never overwrites the fixed-name file. mCurrentPhotoPath remembers this
     * temporary file for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PFI_"+nopk+sKODE;
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {

            // Target name built from the same pattern the lookups use, for example
            // PFI_123456789W.jpg for a face photo.
            String strNewName = "PFI_"+nopk+sKODE+".jpg";
            String NewPath = strSDCardPathName + strNewName;
            File photo = new File(mCurrentPhotoPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                picUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photo);
            } else {

                picUri = Uri.fromFile(photo);
            }
            try
            {
                myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                myBitmap = rotateImageIfRequired(myBitmap,picUri);
                // Scaled to 685 pixels wide before encoding, which keeps the upload small.
                myBitmap = getResizedBitmap(myBitmap, 685);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap is encoded as JPEG at full quality and re-encoded at 75 if the result
                // exceeds 800 KB. For example, 950 KB (950 after the division by 1024) triggers
                // the second pass, while 600 KB is kept.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                if(bytes.toByteArray().length/1024 > 800) {
                    bytes.reset();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                }

                File f = new File(NewPath);
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();

                // The temporary camera file is removed once its re-encoded copy is written.
                File file = new File(mCurrentPhotoPath);
                file.delete();
                // "T" and "A" are also handled, although the capture buttons shown only set W, K,
                // S and P.
                switch(sKODE)
                {
                    case "T" :
                        ivTTD.setImageBitmap(myBitmap);
                        ivTTD.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        break;
                    case "W" :
                        ivWAJAH.setImageBitmap(myBitmap);
                        ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case "K" :
                        ivKTP.setImageBitmap(myBitmap);
                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        // A new ID photo unlocks the FDDENDA box, which CheckData disables while
                        // no ID image exists.
                        cboFDDENDA.setEnabled(true);
                        break;
                    case "S" :
                        ivSK.setImageBitmap(myBitmap);
                        ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case "P" :
                        ivKP.setImageBitmap(myBitmap);
                        ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case "A" :
                        ivAMBIL.setImageBitmap(myBitmap);
                        ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        // The superclass call is made for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Reads the EXIF orientation from the image URI through the static context. If the stream or
     * the EXIF data cannot be read, the bitmap is returned unrotated.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : "+in);
            ei = new ExifInterface(in);
        }
        catch(Exception e) {
        }
        finally {
            FUNCTION_B.closeQuietly(in);
        }
        if (ei == null) return img;
        // Only the 90°, 180° and 270° tags lead to rotation. Mirrored or missing tags return the
        // bitmap unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch(orientation) {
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
     * The input bitmap is recycled after the rotated copy is made, so callers must use only the
     * returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
    /**
     * Scales to maxSize wide and keeps the aspect ratio. For example, 2000×1500 has ratio 1.333,
     * so with maxSize 685 the result is 685×513.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);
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
     * Reloads the signature view from its PFI_ file. The time-based signature avoids Glide
     * returning a cached older version of the same path.
     */
    public void uploadTTD() {
        File photo = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
        Uri imgPhoto;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgPhoto = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photo);
        } else {

            imgPhoto = Uri.fromFile(photo);
        }
        Glide.with(getActivity())
                .load(imgPhoto)
                .placeholder(R.color.bg_layout)
                .fitCenter()
                .crossFade()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivTTD);
    }
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view holds focus, because the window token comes from
        // that view.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Shows a blocking horizontal progress dialog that a background thread advances by one step
     * every 700 ms. Reaching 100 takes about 70 seconds, and saveDATA.onPostExecute dismisses it
     * when the save ends.
     */
    private void ShowProgressBar() {
        // The Handler binds to the looper of the thread that creates it, here the main thread via
        // onPreExecute, so the dialog is updated on the UI thread.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(this.getActivity());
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
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Runs on saveDATA's worker thread. It needs both the branch connection and the main
     * connection, and reports back through pesan and isSuccess.
     */
    public void SimpanDATA() {
        pesan ="";
        isSuccess = false;
        String NewPathw = strSDCardPathName+"PFI_"+nopk+"W.jpg";
        File pw = new File(NewPathw);
        try
        {
            Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
            Connection Conn = new DBSQLConnection().openConnection();
            // If either connection fails, nothing is written and the internet message is returned.
            if (ConnCBG == null || Conn == null)
            {
                pesan ="Check Your Internet Access!";
                isSuccess=false;
            }
            else
            {
                try {
                    // Each of the six photo files is opened only if it exists. A missing file
                    // passes a null stream with length 0, so the procedure receives an empty value
                    // for that image.
                    int lenwajah = 0, lenktp = 0, lentt = 0, lensk=0, lenkp=0, lenwajah2=0;
                    FileInputStream fiswajah = null, fisktp = null, fistt = null, fissk = null, fiskp = null, fiswajah2 = null;
                    String NewPathwajah = strSDCardPathName+"PFI_"+nopk+"W.jpg";
                    File pwajah = new File(NewPathwajah);
                    if(pwajah.exists()){
                        fiswajah = new FileInputStream(pwajah);
                        lenwajah = (int)pwajah.length();
                    }
                    String NewPathktp = strSDCardPathName+"PFI_"+nopk+"K.jpg";
                    File pktp = new File(NewPathktp);
                    if(pktp.exists()){
                        fisktp = new FileInputStream(pktp);
                        lenktp = (int)pktp.length();
                    }
                    String NewPathtt = strSDCardPathName+"PFI_"+nopk+"T.jpg";
                    File ptt = new File(NewPathtt);
                    if(ptt.exists()){
                        fistt = new FileInputStream(ptt);
                        lentt = (int)ptt.length();
                    }
                    String NewPathsk = strSDCardPathName+"PFI_"+nopk+"S.jpg";
                    File psk = new File(NewPathsk);
                    if(psk.exists()){
                        fissk = new FileInputStream(psk);
                        lensk = (int)psk.length();
                    }
                    String NewPathkp = strSDCardPathName+"PFI_"+nopk+"P.jpg";
                    File pkp = new File(NewPathkp);
                    if(pkp.exists()){
                        fiskp = new FileInputStream(pkp);
                        lenkp = (int)pkp.length();
                    }
                    String NewPathwajah2 = strSDCardPathName+"PFI_"+nopk+"A.jpg";
                    File pwajah2 = new File(NewPathwajah2);
                    if(pwajah2.exists()){
                        fiswajah2 = new FileInputStream(pwajah2);
                        lenwajah2 = (int)pwajah2.length();
                    }

                    // The full record save through savePBPKB2 runs only for a record that was not
                    // authorized when loaded. An already authorized record skips it and counts as
                    // success.
                    if (otorisasio == 0) {
                        String query1 = "exec mp_BPKBKELUAR2 '" + ckodecbg + "','" + nopk + "'";
                        // The 31 parameters are the nopk and row fields, the three edited names,
                        // the pickup choice, the authorization value, data, the FDDENDA and VERIFY
                        // flags, and then the six images in the order face, ID, signature, SK, KP
                        // and second face.
                        PreparedStatement prep = ConnCBG.prepareStatement("{call savePBPKB2(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                        prep.setString(1, nopk);
                        prep.setString(2, sNAMA);
                        prep.setString(3, sALAMAT);
                        prep.setString(4, sNAMABPKB);
                        prep.setString(5, sTGLJUAL);
                        prep.setString(6, sJENIS);
                        prep.setString(7, sMERK);
                        prep.setString(8, sWARNA);
                        prep.setString(9, sTAHUN);
                        prep.setString(10, sNOBPKB);
                        prep.setString(11, sNOPOLISI);
                        prep.setString(12, sRANGKA);
                        prep.setString(13, sMESIN);
                        prep.setString(14,txtNAMAPENERIMA.getText().toString());
                        prep.setString(15, txtNAMALEGALBPKB.getText().toString());
                        prep.setString(16, txtNAMAHEADBPKB.getText().toString());
                        prep.setString(17, sFIN);
                        prep.setString(18, sBM);
                        prep.setString(19, sTGLSELESAI);
                        prep.setString(20, sPOSKO);
                        prep.setString(21, cambil);
                        prep.setInt(22, otorisasio);
                        prep.setString(23, data);
                        prep.setString(24, sFDDENDA);
                        prep.setString(25, sVERIFY);
                        prep.setBinaryStream(26, fiswajah, lenwajah);
                        prep.setBinaryStream(27, fisktp, lenktp);
                        prep.setBinaryStream(28, fistt, lentt);
                        prep.setBinaryStream(29, fissk, lensk);
                        prep.setBinaryStream(30, fiskp, lenkp);
                        prep.setBinaryStream(31, fiswajah2, lenwajah2);
                        try {
                            ResultSet resultSet = prep.executeQuery();
                            // Each returned row carries pesan and sts, and the last row decides
                            // the outcome. A false sts replaces the message with the generic
                            // failure text.
                            while (resultSet.next()) {
                                pesan = resultSet.getString("pesan");
                                if (resultSet.getBoolean("sts") == true) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = false;
                                    pesan ="Data gagal disimpan!";
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        System.out.println(iBARU);
                        // The notification call runs only for records whose baru value was 0,
                        // using the branch code and the session status.
                        if(iBARU==0) {
                            fnc.getNOTIF(ckodecbg, cstatus);
                        }
                    }
                    else {
                        isSuccess=true;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Follow-up updates run only after a successful save, or after an already
                // authorized record skipped the save.
                if (isSuccess==true) {
                    if (otorisasi ==1) {
                        // On an authorized record the only change allowed is setting VERIFY from
                        // empty to "Y". Any other state reports that nothing was saved.
                        if (sVERIFY.equals("Y") && sVERIFYO.equals("")) {
                            String query3 = "UPDATE BPKBKELUAR SET VERIFY=? WHERE nopk = ? AND type <> 3";
                            PreparedStatement prep2 = ConnCBG.prepareStatement(query3);
                            prep2.setString(1, sVERIFY);
                            prep2.setString(2, nopk);
                            prep2.executeUpdate();
                            prep2.close();
                            pesan ="Data telah tersimpan";
                        }
                        else {
                            pesan ="Tidak ada data yang tersimpan";
                        }
                    }
                    // A newly granted authorization writes OTORISASI and the user/time note to the
                    // branch table, then runs mp_UPSBPKB on the main server with branch, nopk,
                    // data and ket.
                    if (otorisasio == 0 && otorisasi == 1) {
                        String query3 = "UPDATE BPKBKELUAR SET OTORISASI=?, KETOTORISASI=? WHERE nopk = ? AND type <> 3";
                        PreparedStatement prep2 = ConnCBG.prepareStatement(query3);
                        prep2.setByte(1, otorisasi);
                        prep2.setString(2, ketoto);
                        prep2.setString(3, nopk);
                        prep2.executeUpdate();
                        prep2.close();
                        String query = "exec mp_UPSBPKB ?,?,?,?";
                        PreparedStatement stmtx = Conn.prepareStatement(query);
                        stmtx.setString(1, ckodecbg);
                        stmtx.setString(2, nopk);
                        stmtx.setString(3, data);
                        stmtx.setString(4, ket);
                        ResultSet rsx = stmtx.executeQuery();
                        rsx.close();
                        stmtx.close();
                        pesan ="Data telah tersimpan";
                    }
                }
            }
            if (ConnCBG != null) ConnCBG.close();
            if (Conn != null) Conn.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            pesan ="Proses simpan data gagal";
        }
    }

    /**
     * Sets the layout's progress bar to the given value.
     */
    private void setProgressValue(final int progress) {
        // set the progress
        pgsBAR.setProgress(progress);
    }

    /**
     * Runs SimpanDATA in the background with the progress dialog shown. On success the submit
     * button is disabled so the same record is not sent twice.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            ShowProgressBar();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected void onPostExecute(String r){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing() ) {
                progressDialog.dismiss();
            }
                try {
                    // The returned message is always shown. A failure adds the connection toast
                    // after it.
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                    if(isSuccess==true) {
                        btSUBMIT.setEnabled(false);
                    }
                    else {
                        Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                }


        }
        @Override
        protected String doInBackground(String... params){
            try {
                SimpanDATA();
                z = pesan;
            }
            catch (Exception ex){
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }


    /**
     * Runs loadNOPKLAIN in the background behind a dialog and shows its message when done.
     */
    public class loadPKLAIN extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // ProgressDialog.show is static, so calling it through the field works even while
            // pDialog is still null. The dialog it returns is stored for dismissal.
            pDialog = pDialog.show(getActivity(), "Please Wait", "Foto is loading...");
        }
        @Override
        protected void onPostExecute(String r){
            try {
                pDialog.dismiss();
                Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
            }
            catch (Exception ex){
            }
        }
        @Override
        protected String doInBackground(String... params){
            try {
                loadNOPKLAIN();
                z = pesan;
            }
            catch (Exception ex){
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Builds the branch spinner entries on a worker thread. On success with data, onPostExecute
     * fills the spinner and selects ipos.
     */
    public class Daftarcabang extends AsyncTask<String,String,String> {
        /**
         * Its own dialog field hides the fragment's pDialog, so this task never touches
         * loadPKLAIN's dialog.
         */
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata==true) {
                        listCABANG();
                        cmbkodecbg.setSelection(ipos);
                    }
                }
                else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            }
            catch (Exception ex){

            }
        }
        @Override
        protected String doInBackground(String... params){
            pesan ="";
            isSuccess = false;
            isAdadata=false;
            try {
                DBSQLConnection myconn = new DBSQLConnection();
                Connection Conn = myconn.openConnectionCBG(ckodecbg, null);
                                if (Conn == null)
                {
                    pesan ="Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    String query = "";
                    // Status "0" lists every branch whose code does not start with 0. Any other
                    // status lists only the session's ckodeposko.
                    if (cstatus.equals("0")) {
                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB NOT LIKE '0%' ORDER BY KDCAB";
                    }
                    else {
                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB = '" +ckodeposko+ "' ORDER BY KDCAB";
                    }
                    System.out.println("kode posko : "+ckodeposko);

                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    int cc = 0;
                    // For status "0" the list starts with "Cabang" at index 0 and "eks-Kons" at
                    // index 1. The cc counter starts at 1 and rises per row, so the first branch
                    // row is index 2. ipos ends at whichever entry matches the saved pickup text.
                    if (cstatus.equals("0")) {
                        if (sAMBIL.equals("Cabang")) {
                            ipos = 0;
                        }
                        if (sAMBIL.equals("eks-Kons")) {
                            ipos = 1;
                        }
                        xcmbcabang.add("Cabang");
                        xcmbcabang.add("eks-Kons");
                        cc = 1;
                        String sketpos = "";
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc = cc + 1;
                            sketpos = rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN");
                            if (sAMBIL.trim().equals(sketpos.trim())) {
                                ipos = cc;
                            }
                        }
                    }
                    else {
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc = cc + 1;
                        }
                     }

                    System.out.println("cab "+cc);
                    // With status "0" the counter already starts at 1, so the array is built even
                    // when the query returns no rows.
                    if (cc > 0) {

                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }
                    else {
                        isSuccess=false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess=true;
                }
                if (Conn != null) Conn.close();
                }
            catch(Exception e)
            {
                e.printStackTrace();
                pesan ="proses ambil data cabang gagal";
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Main lookup task: it clears old files and UI, runs getData in the background, then shows the
     * record, loads its photos and sets which controls are editable.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            datakons.setVisibility(View.INVISIBLE);
            cv4.setVisibility(View.GONE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            System.out.println("#1");
            // Old JPEGs are deleted before getData writes the new ones, so only this nopk's photos
            // exist when they are displayed and later uploaded.
            hpsFILE(strSDCardPathName);
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            cv3.setVisibility(View.VISIBLE);
            // The hand-over values from MainActivity are cleared once used, so a later lookup does
            // not reuse them.
            MainActivity.cnopk = null;
            MainActivity.cposko = null;
            MainActivity.cketposko = null;
            try {
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {

                    if (isAdadata == true) {
                        txtnopk.setEnabled(false);
                        ceknopk.setText("X");
                        datakons.setVisibility(View.VISIBLE);
                        // The cv4 card is shown only for level 3 or below, when the loaded ket is
                        // "J" and baru is 0.
                        if (ilevel<=3 && sKET1.equals("J") && iBARU==0) {
                            cv4.setVisibility(View.VISIBLE);
                        }
                        if (data.equals("")) {
                            tvatasnama.setText(atasnama);
                        }
                        else {
                            tvatasnama.setText(atasnama+" / "+data);
                        }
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
                        txtDENDATERHITUNG.setText(intFormat.format(totdenda));
                        txtDENDABAYAR.setText(intFormat.format(totbyrdenda));
                        txtSELISIH.setText(intFormat.format(selisih));
                        System.out.println("loada");
                        // This local copy of the level hides the field of the same name for the
                        // rest of this method.
                        final int ilevel = Integer.valueOf(clevel);
                        // Only images that came back from the server are shown. Each reads the
                        // file that getData wrote under the matching suffix.
                        if (imkonsumen != null) {
                            File photo = new File(strSDCardPathName + "PFI_" + nopk + ".jpg");
                            Uri imgPhoto;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                System.out.println("load");
                                imgPhoto = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photo);
                            } else {
                                System.out.println("load2");
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKonsumen);
                            ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imwajah != null) {
                            File photow = new File(strSDCardPathName+"PFI_"+nopk+"W.jpg");
                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);
                            } else {

                                imgPhotow = Uri.fromFile(photow);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imktp != null) {
                            File photok = new File(strSDCardPathName+"PFI_"+nopk+"K.jpg");
                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);
                            } else {

                                imgPhotok = Uri.fromFile(photok);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imtandatangan != null) {
                            File photot = new File(strSDCardPathName+"PFI_"+nopk+"T.jpg");
                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);
                            } else {

                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imsk != null) {
                            File photos = new File(strSDCardPathName+"PFI_"+nopk+"S.jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imkp != null) {
                            File photos = new File(strSDCardPathName+"PFI_"+nopk+"P.jpg");
                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            } else {

                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imwajah2 != null) {
                            File photoj = new File(strSDCardPathName+"PFI_"+nopk+"A.jpg");
                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);
                            } else {

                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            Glide.with(getActivity())
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // Authorized record: the capture buttons, the names and the FDDENDA and
                        // authorization boxes are locked. Submit stays possible only when there is
                        // a second face image whose verify flag is still empty.
                        if (otorisasi==1) {
                            btWAJAH.setEnabled(false);
                            btKTP.setEnabled(false);
                            btTTD.setEnabled(false);
                            btSK.setEnabled(false);
                            btKP.setEnabled(false);
                            cbOTORISASI.setChecked(true);
                            cbOTORISASI.setEnabled(false);
                            if (sFDDENDA.equals("Y")) {
                                cboFDDENDA.setChecked(true);
                            }
                            cboFDDENDA.setEnabled(false);
                            txtNAMAPENERIMA.setEnabled(false);
                            txtNAMALEGALBPKB.setEnabled(false);
                            txtNAMAHEADBPKB.setEnabled(false);
                            // frposko or an "eks-Kons" pickup also blocks submit and verify. The
                            // second-face check below can re-enable both.
                            if (frposko == 1 || sAMBIL.equals("eks-Kons")) {
                                btSUBMIT.setEnabled(false);
                                cboVERIFY.setEnabled(false);
                            }
                            if (imwajah2 != null) {
                                btSUBMIT.setEnabled(false);
                                System.out.println("ver : "+sVERIFY);
                                if (sVERIFY.equals("Y")) {
                                    cboVERIFY.setChecked(true);
                                    cboVERIFY.setEnabled(false);
                                }
                                else {
                                    cboVERIFY.setEnabled(true);
                                    btSUBMIT.setEnabled(true);
                                }

                            }

                        }
                        else {
                            txtNAMAPENERIMA.setEnabled(true);
                            txtNAMALEGALBPKB.setEnabled(true);
                            txtNAMAHEADBPKB.setEnabled(true);
                            if (frposko == 1) {
                                btWAJAH.setEnabled(false);
                                btKTP.setEnabled(false);
                                btTTD.setEnabled(false);
                                btSK.setEnabled(false);
                                if (sFDDENDA.equals("Y")) {
                                    cboFDDENDA.setChecked(true);
                                }
                                if (ilevel <=2) {
                                    if (sAMBIL.equals("eks-Kons")) {
                                        cboFDDENDA.setEnabled(false);
                                    }
                                    else {
                                        cboFDDENDA.setEnabled(true);
                                    }
                                }
                                else {
                                    cboFDDENDA.setEnabled(false);
                                }

                            }
                            else {
                                if (sFDDENDA.equals("Y")) {
                                    cboFDDENDA.setChecked(true);
                                }
                                // Without an ID image, the FDDENDA box is cleared and locked. A
                                // new ID photo unlocks it in onActivityResult.
                                if (imktp==null) {
                                    cboFDDENDA.setChecked(false);
                                    cboFDDENDA.setEnabled(false);
                                }
                            }
                            // Authorization can be granted only for records with baru set, and not
                            // by levels 3 or 4.
                            if (baru==0) {
                                cbOTORISASI.setEnabled(false);
                            }
                            else if(clevel.equals("3") || clevel.equals("4"))
                            {
                                cbOTORISASI.setEnabled(false);
                            }

                            cboVERIFY.setEnabled(false);
                        }
                        // A second face image with verify "Y" locks verify, and one without it
                        // keeps submit available. Without that image, an authorized record with
                        // ket "W", an "eks-Kons" pickup or no second face locks verify.
                        if (imwajah2 != null) {
                            if (sVERIFY.equals("Y")) {
                                cboVERIFY.setChecked(true);
                                cboVERIFY.setEnabled(false);
                            }
                            else {
                                btSUBMIT.setEnabled(true);
                            }
                        }
                        else {
                            if (otorisasi ==1 && (ket.equals("W") || sAMBIL.equals("eks-Kons") || sFAMBIL.equals(""))) {
                                cboVERIFY.setEnabled(false);
                            }
                        }
                        // The branch list is loaded only after a record is shown, because its
                        // preselection depends on sAMBIL from this record.
                        Daftarcabang daftarcabang = new Daftarcabang();
                        daftarcabang.execute();
                    } else {
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                        cv4.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {

            }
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
     * Searches by any text the user types and fills the parallel result arrays for ListCariNopk.
     * The shimmer and toolbar progress show while it runs.
     */
    public class CariNopk extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            lViewCariNopk.setVisibility(View.GONE);
            bgImageCariNopk.setVisibility(View.GONE);
            aviCariNopk.show();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String r){
            try {
                aviCariNopk.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                toolbarprogress.setVisibility(View.GONE);

                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        ListCariNopk();
                        bgImageCariNopk.setVisibility(View.GONE);
                        lViewCariNopk.setVisibility(View.VISIBLE);
                    }
                    else {
                        bgImageCariNopk.setVisibility(View.VISIBLE);
                        lViewCariNopk.setVisibility(View.GONE);
                    }
                }
                else {
                    bgImageCariNopk.setVisibility(View.VISIBLE);
                    lViewCariNopk.setVisibility(View.GONE);
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... params){
            // params[0] is the submitted query, passed unchanged as the procedure's search
            // argument.
            String katapencarian=params[0];
            pesan ="";
            isSuccess = false;
            isAdadata=false;
            try {
                DBSQLConnection myconn = new DBSQLConnection();
                Connection Conn = myconn.openConnection();
                if (Conn == null)
                {
                    pesan ="Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    ArrayList<String> xnourutCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopkCariNopk = new ArrayList<String>();
                    ArrayList<String> xnamaCariNopk = new ArrayList<String>();
                    ArrayList<String> xalamatCariNopk = new ArrayList<String>();
                    ArrayList<String> xnopolisiCariNopk = new ArrayList<String>();
                    ArrayList<String> xangCariNopk = new ArrayList<String>();
                    ArrayList<Integer> xiconCariNopk = new ArrayList<Integer>();
                    // mp_getInfo receives the branch code, a fixed '1', and the search text.
                    String query = "exec mp_getInfo ?,'1',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, katapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    while (rs.next()) {
                        // Row numbers start at 1 and use the same grouping format as the amounts.
                        xnourutCariNopk.add(intFormat.format((cc+1)));
                        xnopkCariNopk.add(rs.getString("nopk"));
                        xnamaCariNopk.add(rs.getString("nama").trim());
                        xalamatCariNopk.add(rs.getString("alamat").trim());
                        xnopolisiCariNopk.add(rs.getString("nopolisi"));
                        xangCariNopk.add(rs.getString("ang"));
                        xiconCariNopk.add(R.drawable.ic_user_pinned);
                        cc=cc+1;
                    }
                    // The arrays are replaced only when rows came back. With no rows, isAdadata is
                    // false and onPostExecute shows the empty-state image, not the old list.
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
                        // The adapter takes an int array, so the boxed icon list is unboxed
                        // element by element.
                        imgCariNopk = new int[xiconCariNopk.size()];
                        Integer[] temp = xiconCariNopk.toArray(new Integer[xiconCariNopk.size()]);
                        for(int n = 0; n < xiconCariNopk.size(); n++)
                            imgCariNopk[n]=temp[n];
                        isAdadata=true;
                    }
                    else {
                        isAdadata=false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Reaching the server counts as success even with zero matches. isAdadata
                    // tells the two cases apart.
                    isSuccess=true;
                }
                if (Conn != null) Conn.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                pesan ="proses cari data gagal";
            }
            z = pesan;
            return z;
        }
    }


}
