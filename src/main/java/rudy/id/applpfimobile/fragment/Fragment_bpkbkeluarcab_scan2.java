/*
 * Looks up one record by a nopk that is typed, scanned or passed to upDATA, shows its details,
 * fine totals and stored photos, and lets the user take and upload one extra photo. Lookups run in
 * CheckData: getData calls a stored procedure on a background thread, copies each photo blob into
 * a jpg in the work folder, and fills fields that onPostExecute then shows, loading the images
 * back from those files. CheckData then starts Daftarcabang, which fills the branch spinner. The
 * camera button writes a stamped photo to the folder, and Submit runs saveDATA, whose simpanDATA
 * writes that photo to the WAJAH2 column. pesan, z, isSuccess and isAdadata are shared by all
 * three tasks, so the tasks must run one at a time.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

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
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.ScanQRCodeActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * Fragment for one lookup-and-capture screen; nearly all state lives in instance fields that the
 * AsyncTask inner classes write in the background and read on the UI thread.
 */
public class Fragment_bpkbkeluarcab_scan2 extends Fragment {

    /**
     * Progress dialog created by ShowProgressBar and dismissed in saveDATA.onPostExecute; it is
     * null until the first save starts.
     */
    ProgressDialog progressDialog;

    /**
     * Spinner entries built by Daftarcabang.doInBackground and handed to the adapter in
     * listCABANG, so listCABANG must run only after that task has filled it.
     */
    String[] cmbCabang;
    /**
     * Set to the instance whose view was created most recently in onCreateView; being static, it
     * keeps pointing at that instance until another view is created.
     */
    public static Fragment_bpkbkeluarcab_scan2 fr_akf;
    TableLayout datakons;

    Button btSUBMIT;
    Button btAMBIL,btKP,btKTP,btSK,btTTD,btWAJAH;
    FloatingActionButton fab;
    TextView tvnopk,tvatasnama,tvnamabpkb,tvtgljual,tvjenismerk,tvwarnatahun,tvbpkbpolisi,tvrangkamesin,tvtgllunas,tvtgl_lunas;
    EditText txtNAMAPENERIMA,txtNAMALEGALBPKB,txtNAMAHEADBPKB;
    EditText txtDENDATERHITUNG,txtDENDABAYAR,txtSELISIH;
    CardView cv1,cv2,cv3,cvCariNopk;
    ImageView ivKonsumen,ivWAJAH,ivKTP,ivTTD,ivSK,ivKP,ivAMBIL;
    private Spinner cmbkodecbg;
    CheckBox cbOTORISASI,cboFDDENDA,cboVERIFY;
    Bitmap myBitmap;
    Uri picUri;

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");

    private Button ceknopk;
    EditText txtnopk;

    String[] titleArrCariNopk;
    int[] imgCariNopk;
    String[] descArrCariNopk;
    String[] descArr2CariNopk;
    String[] arralamatCariNopk,arrangCariNopk,arrnamaCariNopk,arrnopkCariNopk,arrnopolisiCariNopk;
    String[] nourutCariNopk,pilCariNopk;

    ListAdapter1 lAdapterCariNopk;
    ListView lViewCariNopk;
    SearchView svCariNopk;
    MenuItem menuItemCariNopk;

    private AVLoadingIndicatorView avi;
    private AVLoadingIndicatorView aviCariNopk;

    /**
     * Session values read from the "mysession" preferences in onCreateView; they keep "" when a
     * key is absent, which makes cstatus fall into the non-"0" branch of Daftarcabang.
     */
    String clevel="",ckodecbg="",cstatus="",ckodeposko="",cuserid="";
    String nopk = "";

    ImageView bgImage;
    ImageView bgImageCariNopk;
    /**
     * sAMBIL holds the server "ambil" value, used to preselect the spinner and, when it equals
     * "eks-Kons", to block submitting; sKODE is the letter added to the next photo's file name and
     * picks the ImageView in onActivityResult.
     */
    String sAMBIL = "",sKODE = "";
    /**
     * sFAMBIL becomes "Y" only when the server row already holds a wajah2 photo; simpanDATA
     * uploads only while it is empty. The names ending in O keep the values first read from the
     * server.
     */
    String sFAMBIL,sFDDENDA,sFDDENDAO,sVERIFY,sVERIFYO;
    private String mParam1,mParam2;
   /**
    * Work folder for all downloaded and captured jpg files; file names are appended to it
    * directly, so any path saved under "xpathdir" must end with a separator.
    */
   static String strSDCardPathName = Environment.getExternalStorageDirectory()+ "/Pfi/";
   static String strSDCardPathName2 = Environment.getExternalStorageDirectory()+ "/Pfi/";

    String cambil="";

    /**
     * Path of the temporary file handed to the camera; onActivityResult reads it, so it must be
     * set by createImageFile before the camera returns.
     */
    String mCurrentPhotoPath;
    /**
     * Request code passed to startActivityForResult; onActivityResult does not check it and treats
     * every RESULT_OK as a camera result.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * pesan collects the message set by getData, simpanDATA or Daftarcabang; z is what
     * doInBackground returns and onPostExecute shows as a toast when it is not empty.
     */
    String pesan = "",z = "";
    String atasnama="",namabpkb="",tgljual="",jenismerk="",warnatahun="",bpkbpolisi="",rangkamesin="",
            tgllunas="";
    String namapenerima,namalegalbpkb,namaheadbpkb;
    String ketoto="",data="",ket="";
    /**
     * Result flags shared by every task: isSuccess means the server was reached, isAdadata means
     * usable rows came back. Each background method resets them first, so a task that starts while
     * another runs would overwrite its result.
     */
    Boolean isSuccess=true,isAdadata=false;

    /**
     * Per-record flags read from the server row; otorisasi, frposko and baru decide which controls
     * stay enabled after a lookup, and otorisasio keeps the value as first loaded.
     */
    byte otorisasi=0,otorisasio=0,baru=0,frposko=0;
    /**
     * Fine totals from the server; selisih is totdenda minus totbyrdenda and never goes below
     * zero.
     */
    int totdenda = 0, totbyrdenda = 0,selisih=0;
    /**
     * Spinner index chosen in Daftarcabang from sAMBIL and applied after listCABANG builds the
     * adapter; it is reset to 0 before every new lookup.
     */
    int ipos = 0;

    private static View vv;

    String sNAMA = "";

    /**
     * Stores the two strings in the argument Bundle so that onCreate can read them back after the
     * fragment is recreated.
     */
    public static Fragment_bpkbkeluarcab_scan2 newInstance(String param1, String param2) {
        Fragment_bpkbkeluarcab_scan2 fragment = new Fragment_bpkbkeluarcab_scan2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_bpkbkeluarcab_scan2() {
        // Required empty public constructor
    }

    /**
     * Turns on the options menu for this fragment and copies the arguments, if any, into mParam1
     * and mParam2.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Blob streams from the last server row; besides being copied to files, a non-null value later
     * serves as the sign that this photo exists.
     */
    InputStream imkonsumen,imwajah,imwajah2,imktp,imtandatangan,imsk,imkp;

    /**
     * Last known position, starting at 0.0; when GPS cannot give a location the previous values
     * are written into the photo stamp.
     */
    Double lat = 0.0,lng = 0.0;
    FUNCTION_B fnc = new FUNCTION_B();
    GPSTracker gps;
    ImageUtils imu = new ImageUtils();


    /**
     * Application context kept in a static field so the static rotateImageIfRequired can open
     * content URIs; it is set in onCreateView, so that must run before any photo is processed.
     */
    private static Context context;

    /**
     * Builds the whole screen: reads the session, prepares the work folder, resets the views and
     * wires every listener. No lookup runs until GO, Enter, the scan flow or upDATA triggers one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final MainActivity main = (MainActivity) getActivity();
        main.getActionBar();
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Cab Penyerahan");

       final View v = inflater.inflate(R.layout.fragment_bpkbkeluarcab_scan2, container, false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The application context rather than the activity is stored, so the static field does not
        // keep the activity alive.
        context = getActivity().getApplicationContext();

        // Only warns; the lookup can still be started and fails later with a message if no
        // connection opens.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(getActivity(), "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        // get session
        SharedPreferences preferences =getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xkodecbg")){ckodecbg = preferences.getString("xkodecbg","");}
        if (preferences.contains("xlevel")) {  clevel = preferences.getString("xlevel","");}
        if (preferences.contains("xstatus")) {  cstatus = preferences.getString("xstatus","");}
        if (preferences.contains("xkodeposko")) {  ckodeposko = preferences.getString("xkodeposko","");}
        if (preferences.contains("xuserid")) {  cuserid = preferences.getString("xuserid","");}
        // A saved folder path replaces the default; an empty saved value is caught by the check
        // below and the default is put back.
        if (preferences.contains("xpathdir")) {  strSDCardPathName = preferences.getString("xpathdir","");}
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }
        datakons = (TableLayout) v.findViewById(R.id.datakons);
        datakons.setVisibility(View.INVISIBLE);

        fr_akf = this;
        tvnopk= (TextView)v.findViewById(R.id.tvnopk);
        tvatasnama= (TextView)v.findViewById(R.id.tvatasnama);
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

        txtDENDATERHITUNG = (EditText)v.findViewById(R.id.etDENDATERHITUNG);
        txtDENDABAYAR = (EditText)v.findViewById(R.id.etDENDABAYAR);
        txtSELISIH = (EditText)v.findViewById(R.id.etSELISIH);

        txtNAMAPENERIMA = (EditText)v.findViewById(R.id.etNAMAPENERIMA);
        txtNAMALEGALBPKB = (EditText)v.findViewById(R.id.etNAMALEGALBPKB);
        txtNAMAHEADBPKB = (EditText)v.findViewById(R.id.etNAMAHEADBPKB);

        txtDENDATERHITUNG.setText("0");
        txtDENDABAYAR.setText("0");
        txtSELISIH.setText("0");

        btSUBMIT = (Button) v.findViewById(R.id.btnSUBMIT);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        ivKonsumen = (ImageView) v.findViewById(R.id.imKONSUMEN);
        ivWAJAH = (ImageView) v.findViewById(R.id.imWAJAH);
        ivKTP = (ImageView) v.findViewById(R.id.imKTP);
        ivTTD = (ImageView) v.findViewById(R.id.imTTD);
        ivSK = (ImageView) v.findViewById(R.id.imSK);
        ivKP = (ImageView) v.findViewById(R.id.imKP);
        ivAMBIL = (ImageView) v.findViewById(R.id.imAMBIL);

        cmbkodecbg = (Spinner) v.findViewById(R.id.cmbkodecbg);
        cboFDDENDA = (CheckBox) v.findViewById(R.id.cbxFDDENDA);


        cv1 = (CardView)v.findViewById(R.id.cv1);
        cv2 = (CardView)v.findViewById(R.id.cv2);
        cv3 = (CardView)v.findViewById(R.id.cv3);
        cvCariNopk = (CardView)v.findViewById(R.id.cvCariNopk);

        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        cvCariNopk.setVisibility(View.GONE);

        String indicator = getActivity().getIntent().getStringExtra("indicator");

        aviCariNopk = (AVLoadingIndicatorView) v.findViewById(R.id.aviCariNopk);
        aviCariNopk.setIndicator(indicator);
        aviCariNopk.hide();
        aviCariNopk.setVisibility(View.GONE);

        bgImageCariNopk = (ImageView) v.findViewById(R.id.bgImageCariNopk);
        bgImageCariNopk.setVisibility(View.GONE);

        //buat folder jika belum ada, lalu hapus file jpg lama
        createFolder();
        // Runs after the path is final: the folder is created if needed, then every jpg left in it
        // is deleted, so images from an earlier record are never shown for a new one.
        hpsFILE(strSDCardPathName);

        // The error is set, enabled and then cleared so the layout keeps room for the error line
        // from the start and the form does not jump when the first error appears.
        final TextInputLayout inputLayout = (TextInputLayout) v.findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }
            // Shows the "required" hint while the box is empty and clears it as soon as one
            // character is typed; the length rule is checked only on GO.
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                    if (s.length() < 1) {
                        inputLayout.setErrorEnabled(true);inputLayout.setError("(nopk harus diisi)");
                    }if(s.length()>0){
                    inputLayout.setError("");inputLayout.setErrorEnabled(true);
                }
            }
            public void afterTextChanged(Editable s) {

            }
        });

        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        bgImage = (ImageView) v.findViewById(R.id.bgImage);

        ceknopk = (Button) v.findViewById(R.id.ceknopk);
        // One button works both ways: with the text "GO" it starts a lookup, and after a record is
        // shown its text is "X" and it clears the form for the next nopk.
        ceknopk.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(final View v) {
                vv = v;
                // Before validating, every value and image left from the previous record is
                // cleared, so a lookup that fails never shows mixed data.
                if (ceknopk.getText().equals("GO")) {
                    nopk = txtnopk.getText().toString();

                    cv3.setVisibility(View.GONE);
                    otorisasi = 0;

                    ipos = 0;
                    sAMBIL = "";
                    data="";ket="";
                    ivKonsumen.setImageResource(0);
                    ivWAJAH.setImageResource(0);
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    ivSK.setImageResource(0);
                    ivKP.setImageResource(0);
                    ivAMBIL.setImageResource(0);

                    btSUBMIT.setEnabled(true);
                    cboFDDENDA.setEnabled(true);
                    cboFDDENDA.setChecked(false);
                    otorisasio = 0;baru = 0; frposko = 0;
                    sFDDENDA = "";sFDDENDAO = "";sVERIFY = "";sVERIFYO = "";sFAMBIL = "";

                    // Example: "12345" has length 5 and gets the 9-digit error; any text of 9 or
                    // more characters hides the keyboard and starts CheckData.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        dismissKeyboard(getActivity());
                        CheckData checkData = new CheckData();
                        checkData.execute("");
                    }
                } else {
                    // X branch: unlocks and empties the nopk box and restores the default screen
                    // through clearTEXT, which also shows the camera button again.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }
            }
        });


        // Assigned after the GO listener is attached, but that listener only reads it on a click,
        // which cannot happen before this method returns.
        txtnopk = (EditText) v.findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the hardware or soft keyboard acts like pressing the lookup button;
                // only ACTION_DOWN counts, so one key press does not start two lookups.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    ceknopk.callOnClick();
                    return true;
                }return false;
            }
        });


        txtnopk.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while there is text; the touch listener below depends
                // on that icon taking up the right-hand padding.
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                }else {
                        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });
        txtnopk.setOnTouchListener(new EditText .OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch that ends inside the right padding, where the clear icon is drawn,
                    // empties the box and consumes the event; other touches go on as normal.
                    if(event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                            txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });


        // Scan button: resets the screen like GO and then opens the QR scanner screen; the lookup
        // itself does not start here.
        Button cekscan = (Button) v.findViewById(R.id.scan_button);
        cekscan.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(final View v) {
                vv = v;
                nopk = txtnopk.getText().toString();
                cv3.setVisibility(View.GONE);
                datakons.setVisibility(View.INVISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                otorisasi = 0;

                ipos = 0;
                sAMBIL = "";
                data="";ket="";
                ivKonsumen.setImageResource(0);
                ivWAJAH.setImageResource(0);
                ivKTP.setImageResource(0);
                ivTTD.setImageResource(0);
                ivSK.setImageResource(0);
                ivKP.setImageResource(0);
                ivAMBIL.setImageResource(0);

                btSUBMIT.setEnabled(true);
                cboFDDENDA.setEnabled(true);
                cboFDDENDA.setChecked(false);
                otorisasio = 0;baru = 0; frposko = 0;
                sFDDENDA = "";sFDDENDAO = "";sVERIFY = "";sVERIFYO = "";sFAMBIL = "";

                // The scanner is started with kode "0" by startActivity, not for a result, so no
                // result comes back to onActivityResult from it.
                Intent i = new Intent(getActivity(), ScanQRCodeActivity.class);
                i.putExtra("kode", "0");
                startActivity(i);

                dismissKeyboard(getActivity());
            }
        });

        // Each photo view opens a full-screen viewer with the local file for its letter suffix; a
        // tap does nothing while the view has no drawable.
        ivKonsumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is the fixed prefix plus nopk with no letter, the same name
                // getData writes the customer photo to, so the viewer opens the copy saved by the
                // last lookup.
                String snopk = "PFI_" + nopk;
                if(ivKonsumen.getDrawable() != null) {
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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
        ivWAJAH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopkw = "PFI_" + nopk + "W";
                if(ivWAJAH.getDrawable() != null) {
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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
        ivAMBIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopka = "PFI_" + nopk + "A";
                if(ivAMBIL.getDrawable() != null) {
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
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


        // Camera button: creates a temporary file, passes its URI to the camera app, and leaves
        // the processing to onActivityResult.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                // The code is always "A" here, so each photo from this button ends up in ivAMBIL
                // and in the file with suffix A.
                sKODE = "A";
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Goes on only when some activity can take pictures; otherwise the click does
                // nothing.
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
                        Uri ImageCaptureUri = null;
                        // From Android N on, a plain file URI cannot be given to another app, so a
                        // FileProvider content URI is used; the authority must match the provider
                        // declared for the app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ImageCaptureUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photoFile);
                        } else {
                            ImageCaptureUri = Uri.fromFile(photoFile);
                        }

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                        // The intent is pinned to the first matching camera app, so no chooser is
                        // shown.
                        List<ResolveInfo> listcam = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, 0);
                        takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                }
            }
        });

        // Submit requires the face, KTP, signature and pickup photos in that order and names the
        // first missing one; only when all four exist does saveDATA run.
        btSUBMIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File filepicw = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");
                if (ivWAJAH.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else if (ivKTP.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto KTP Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else if (ivTTD.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto Tanda Tangan Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else if (ivAMBIL.getDrawable() == null) {
                    Toast.makeText(getActivity(), "Foto Ambil Wajah Konsumen masih kosong", Toast.LENGTH_SHORT).show();
                } else {
                    saveDATA svDATA = new saveDATA();
                    svDATA.execute();
                }
            }
        });

        vv = v;

        return v;
    }

    /**
     * Runs one lookup: getData in the background, then fills and locks the screen on the UI thread
     * and starts the spinner load.
     */
    public class CheckData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the old record and placeholder and shows the loading indicator while the query
            // runs.
            datakons.setVisibility(View.INVISIBLE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            System.out.println("#1");
        }
        @Override
        protected void onPostExecute(String r) {
            // Any exception while filling the views is caught and ignored, so the rest of the
            // update stops at the first error without a message.
            avi.hide();
            cv3.setVisibility(View.VISIBLE);
            try {
                if(!r.equals("")){
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                // Three outcomes: no server (connection toast), server but no usable row
                // (placeholder back), or a row found (all views filled and locked).
                if (isSuccess) {
                    if(isAdadata) {
                        datakons.setVisibility(View.VISIBLE);
                        ceknopk.setText("X");
                        txtnopk.setEnabled(false);
                        tvnopk.setText(nopk);


                        // When the row has a non-empty data field it is added after the name with
                        // a slash, for example a name and a data value of "X" show as "name / X".
                        if(data.equals("")){
                            tvatasnama.setText(atasnama);
                        }else{
                            tvatasnama.setText(atasnama + " / " + data);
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

                        // intFormat groups digits by threes with no decimals, so a total of
                        // 1500000 is shown as 1,500,000 with the default locale's separator.
                        txtDENDATERHITUNG.setText(intFormat.format(totdenda));
                        txtDENDABAYAR.setText(intFormat.format(totbyrdenda));
                        txtSELISIH.setText(intFormat.format(selisih));

                        System.out.println("loada");

                        // A non-null stream means getData wrote this photo to the work folder, so
                        // the image is loaded back from that file, not from the stream.
                        if (imkonsumen != null) {
                            File photo = new File(strSDCardPathName + "PFI_" + nopk + ".jpg");
                            Uri imgPhoto;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                System.out.println("load");
                                imgPhoto = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photo);
                            }else{
                                System.out.println("load2");
                                imgPhoto = Uri.fromFile(photo);
                            }
                            // A signature made from the current time gives each load a new cache
                            // key, so Glide always reads the fresh file instead of an older image
                            // with the same name.
                            Glide.with(getActivity()).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKonsumen);
                            ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imwajah != null) {
                            File photow = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");
                            Uri imgPhotow;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);
                            }else {
                                imgPhotow = Uri.fromFile(photow);
                            }
                            Glide.with(getActivity()).load(imgPhotow).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivWAJAH);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imktp != null) {
                            File photok = new File(strSDCardPathName + "PFI_" + nopk + "K.jpg");
                            Uri imgPhotok;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);
                            }else {
                                imgPhotok = Uri.fromFile(photok);
                            }
                            Glide.with(getActivity()).load(imgPhotok).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imtandatangan != null) {
                            File photot = new File(strSDCardPathName + "PFI_" + nopk + "T.jpg");
                            Uri imgPhotot;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);
                            }else {
                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(getActivity()).load(imgPhotot).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imsk != null) {
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "S.jpg");
                            Uri imgPhotos;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            }else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity()).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imkp != null) {
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "P.jpg");
                            Uri imgPhotos;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            }else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(getActivity()).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imwajah2 != null) {
                            File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A"  + ".jpg");
                            Uri imgPhotoj;
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);
                            }else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            Glide.with(getActivity()).load(imgPhotoj).placeholder(R.color.bg_layout).fitCenter().crossFade().
                                    signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        txtNAMAPENERIMA.setEnabled(false);
                        txtNAMALEGALBPKB.setEnabled(false);
                        txtNAMAHEADBPKB.setEnabled(false);

                        // Authorised record: the fine checkbox only shows the server value and is
                        // locked, and the camera and Submit are turned off when the record came
                        // through posko or was picked up as "eks-Kons".
                        if (otorisasi == 1) {
                            if (sFDDENDA.equals("Y")) {
                                cboFDDENDA.setChecked(true);
                            }
                            cboFDDENDA.setEnabled(false);

                            if(frposko==1 || sAMBIL.equals("eks-Kons")){
                                fab.setVisibility(View.GONE);
                                btSUBMIT.setEnabled(false);
                            }

                            // A pickup photo already on the server also disables Submit for an
                            // authorised record.
                            if(imwajah2!=null){
                                btSUBMIT.setEnabled(false);
                                System.out.println("ver : " + sVERIFY);
                            }
                        } else {
                            // Unauthorised record: the fine box shows the server value, except
                            // outside posko where it is cleared when no KTP photo exists, and the
                            // camera and Submit are always turned off.
                            if (frposko == 1) {
                                if (sFDDENDA.equals("Y")) {
                                    cboFDDENDA.setChecked(true);
                                }

                            } else {
                                if (sFDDENDA.equals("Y")) {
                                    cboFDDENDA.setChecked(true);
                                }
                                if(imktp==null) {
                                    cboFDDENDA.setChecked(false);
                                }
                            }
                            cboFDDENDA.setEnabled(false);
                            fab.setVisibility(View.GONE);
                            btSUBMIT.setEnabled(false);

                        }
                        
                        // Whatever the authorisation, an existing pickup photo hides the camera
                        // and disables Submit; clearTEXT shows the camera again for the next
                        // record.
                        if(imwajah2!=null){
                            fab.setVisibility(View.GONE);
                            btSUBMIT.setEnabled(false);
                        }

                        // Chained from here so the branch list loads only after the record, which
                        // Daftarcabang needs for sAMBIL and to preselect ipos.
                        Daftarcabang daftarcabang = new Daftarcabang();
                        daftarcabang.execute();

                    }else{
                        // A found row without a payoff date ends up here with no toast, because
                        // getData leaves pesan empty.
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                    }
                } else {
                    // Reached when getData threw or no connection opened, after the message in r
                    // has been shown.
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {}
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
     * Loads the branch list for the spinner after a successful lookup and chooses which entry to
     * preselect.
     */
    public class Daftarcabang extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking dialog that cannot be cancelled keeps the user from changing the screen
            // while the list loads.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        private ProgressDialog pDialog;
        @Override
        protected void onPostExecute(String r) {

            try{
                // The dialog is dismissed first, so it closes even when a later step throws.
                pDialog.dismiss();
                if(!r.equals("")){
                    Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    // The spinner is filled only when rows came back; ipos must be applied after
                    // listCABANG sets the adapter, or the selection is lost.
                    if(isAdadata){
                        listCABANG();

                        cmbkodecbg.setSelection(ipos);
                    }

                } else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){

            }

        }
        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String query;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;

            try {
                // Uses the branch connection for the session's branch code, not the connection
                // that getData uses.
                Conn = new DBSQLConnection().openConnectionCBG(ckodecbg,null);
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    // Status "0" lists every branch whose code does not start with 0; any other
                    // status lists only the branch equal to the session's posko code.
                    if(cstatus.equals("0")) {

                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB NOT LIKE '0%' ORDER BY KDCAB";
                    }else{

                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB = ? ORDER BY KDCAB";
                    }
                    System.out.println("kode posko : " + ckodeposko);
                    stmt = Conn.prepareStatement(query);
                    // The posko code is bound only for the second query, which is the only one
                    // with a ? placeholder.
                    if (!cstatus.equals("0")) {
                        stmt.setString(1, ckodeposko);
                    }
                    rs = stmt.executeQuery();

                    int cc=0;
                    ArrayList<String> xcmbcabang = new ArrayList<String>();

                    // pilihan "Cabang" dan "eks-Kons" hanya untuk status 0
                    if (cstatus.equals("0")) {
                        // For status "0" the two fixed entries come first, so ipos 0 stands for
                        // "Cabang" and 1 for "eks-Kons".
                        if (sAMBIL.equals("Cabang")) {
                            ipos = 0;
                        }
                        if (sAMBIL.equals("eks-Kons")) {
                            ipos = 1;
                        }
                        xcmbcabang.add("Cabang");
                        xcmbcabang.add("eks-Kons");
                        cc=1;

                        // cc starts at 1 to count the fixed entries, so it equals the index of the
                        // row just added. Example: if sAMBIL equals the text of the first database
                        // row, cc is 2 when that row is added and ipos becomes 2, its place after
                        // the two fixed entries.
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc=cc+1;
                            String sketpos = rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN");
                            if (sAMBIL.trim().equals(sketpos.trim())) {
                                ipos = cc;
                            }
                        }
                    } else {
                        // Other statuses get no fixed entries; ipos keeps its value, which is 0
                        // after a lookup started from GO or the scan button.
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc=cc+1;
                        }
                    }

                        System.out.println("cab " + cc);

                        // For status "0" cc is at least 1 because of the fixed entries, so
                        // isAdadata is set even when the table returns no rows.
                        if (cc > 0) {
                            cmbCabang = new String[xcmbcabang.size()];
                            cmbCabang = xcmbcabang.toArray(cmbCabang);
                            isAdadata=true;
                        } else {
                            isSuccess = false;
                        }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess is set true after the resources close, overwriting the false set
                    // above when the list was empty.
                    isSuccess = true;
                    }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan="proses ambil data cabang gagal";
            } finally {
                // Closes whatever is still open even after an exception.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Public entry that runs a lookup for a nopk given from outside the fragment; an empty string
     * just shows the placeholder. The length rule is left to getData.
     */
    public void upDATA (String pk){
        System.out.println("Nopk : "+ pk);
        nopk = pk;
        txtnopk.setText(pk);

        if(!pk.equals("")) {
            //cari data di sql
            CheckData checkData = new CheckData();
            checkData.execute("");
        }else {
            datakons.setVisibility(View.INVISIBLE);
            bgImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-encodes the bitmap shown in an ImageView as PNG; PNG is lossless, so the quality value
     * 100 has no effect. It needs the drawable to be a BitmapDrawable.
     */
    private byte[] ImageViewToByte(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Runs on the CheckData worker thread and fills the record fields that onPostExecute reads; it
     * must not touch views directly, hence the post call below.
     */
    public void getData(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        String query1;

        // Repeats the length rule for callers such as upDATA; the placeholder is shown through
        // post because this runs off the UI thread.
        if (nopk.length() < 9) {
            pesan="Nopk harus 9 digit";
            bgImage.post(new Runnable() {
                @Override
                public void run() {
                    bgImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Connection Conn = null;
            PreparedStatement stmt1 = null;
            ResultSet rs1 = null;
            try {
                // Opens the main connection, not the branch one; a null result means no connection
                // and becomes the internet message.
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    System.out.println(ckodecbg);
                    // Stored procedure called with the session branch code and the nopk as its two
                    // parameters.
                    query1 = "exec mp_BPKBKELUAR2 ?,?";

                    stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    rs1 = stmt1.executeQuery();
                    // Only the first returned row is read; an empty result gives the not-found
                    // message.
                    if (rs1.next()) {
                        System.out.println(rs1.getString("nama"));

                        String sada = "";
                        // sada is "ok" only when the row has a payoff date; without one nothing is
                        // loaded and isAdadata stays false.
                        if (rs1.getDate("tglselesai") == null) {
                            sada = "";
                        } else {
                            sada = "ok";
                        }
                        System.out.println("sada : " + sada);
                        if (sada.equals("")) {
                            System.out.println("Empty");
                        } else {
                            // The trim calls need non-null columns; a null makes the outer catch
                            // report a failed process instead of showing partial data.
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
                            // The chained assignment keeps otorisasio equal to the value first
                            // read, while otorisasi is the working copy.
                            otorisasio = otorisasi = rs1.getByte("otorisasi");
                            baru = rs1.getByte("baru");
                            frposko = rs1.getByte("frposko");
                            imkonsumen = rs1.getBinaryStream("fotokonsumen");
                            imwajah = rs1.getBinaryStream("wajah");
                            imwajah2 = rs1.getBinaryStream("wajah2");
                            imktp = rs1.getBinaryStream("ktp");
                            imtandatangan = rs1.getBinaryStream("tandatangan");
                            imsk = rs1.getBinaryStream("sk");
                            imkp = rs1.getBinaryStream("kp");
                            sAMBIL = rs1.getString("ambil");
                            data = rs1.getString("data").trim();
                            ket  = rs1.getString("ket").trim();
                            // sFDDENDAO keeps the server fine flag beside the working copy
                            // sFDDENDA, which onPostExecute uses to tick the fine box.
                            sFDDENDAO = sFDDENDA = rs1.getString("fddenda").trim();
                            sVERIFY = rs1.getString("verify").trim();

                            sNAMA = rs1.getString("nama");

                            sVERIFYO = sVERIFY;
                            namapenerima = atasnama;
                            totdenda = rs1.getInt("totaldenda");
                            totbyrdenda = rs1.getInt("dendabayar");

                            // Example: 250000 counted and 300000 paid gives -50000, which is
                            // clamped to 0; 250000 and 100000 give 150000.
                            selisih = totdenda - totbyrdenda;
                            if(selisih<0){
                                selisih = 0;
                            }

                            System.out.println(totdenda);
                            System.out.println(totbyrdenda);

                            // Each blob is copied to a file named by nopk and a letter so the UI
                            // thread can later load it; a failed copy is printed and the other
                            // photos are still tried.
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
                            // Marks that the pickup photo already exists on the server, which
                            // stops simpanDATA from uploading another.
                            if (imwajah2 != null) {
                                sFAMBIL = "Y";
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

                            // Set only after all fields are filled, so a partly read row is never
                            // shown as found.
                            isAdadata = true;
                        }
                    } else {
                        // No row for this branch and nopk; the message is shown as a toast by
                        // onPostExecute.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    // Reached only after the query ran; it means the server answered, whether or
                    // not a row was found.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                // Any SQL, column or format error ends here, marks the lookup as failed and hides
                // what was read.
                pesan = "Proses data gagal!";
                isSuccess = false;
            } finally {
                FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
            }
        }
    }

    /**
     * Puts the screen back to its empty state: placeholder shown, record and extra card hidden,
     * camera button visible with the camera icon, and Submit enabled.
     */
    public void clearTEXT() {
        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);

        fab.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        btSUBMIT.setEnabled(true);
    }

    /**
     * Builds the spinner from cmbCabang, so it must run after Daftarcabang has filled that array;
     * the spinner is found again through the activity's view tree.
     */
    public void listCABANG() {

        Spinner cmbkodecbg = (Spinner) getActivity().findViewById(R.id.cmbkodecbg);
        ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setEnabled(false);

        if (otorisasi == 1){
            cmbkodecbg.setEnabled(false);
        }
        if(frposko==1 && baru==1){
            cmbkodecbg.setEnabled(false);
        }

        // cambil is cleared first and then holds the trimmed text of whichever entry the spinner
        // reports as selected.
        cambil="";
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                cambil = parent.getItemAtPosition(pos).toString().trim();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the mobile data setting through reflection on a hidden method of ConnectivityManager;
     * any failure, such as the method not existing, gives false.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Returns whether Wi-Fi is switched on, not whether a network is reachable; an exception gives
     * false.
     */
    public boolean isWifiEnabled(){
        boolean wifi = false; // set the Wifi connection false
        WifiManager mng = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifi = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifi;
    }

    /**
     * Creates only the last folder of the path with mkdir, so the parent must already exist; any
     * failure is ignored.
     */
    public static void createFolder(){
        File folder = new File(strSDCardPathName);
        boolean success = true;

        try {
            if(!folder.exists()) {
                success = folder.mkdir();
            }
        }catch (Exception e){

        }
    }

    /**
     * Deletes every file ending in .jpg directly in the given folder; a missing or unreadable
     * folder gives a null list and nothing happens.
     */
    private void hpsFILE(String spath){
        try {
            File file = new File(spath);
            File folder = new File(spath);
            File[] files = folder.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {

                    return name.endsWith( ".jpg" );
                }
            } );

            if (files != null){
                for (File file2 : files) {
                    if ( !file2.delete() ) {
                        System.err.println( "Can't remove " + file2.getAbsolutePath() );
                    }
                    else {
                        file2.delete();
                    }
                }

            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Makes a new empty file for the camera whose name starts with the prefix, nopk and sKODE;
     * createTempFile adds a unique number, so repeated shots never overwrite each other before
     * processing.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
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
     * Turns a camera result into the final photo: reads and rotates the shot, scales it, stamps
     * date, time, address and position, saves it under its fixed name, deletes the temporary file
     * and shows it.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        try {
            // A tracker is made for each result; if it fails, the location step below throws and
            // the outer catch ends the processing without a message.
            gps = new GPSTracker(getActivity());

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            final Context context = getActivity();
            if (resultCode == Activity.RESULT_OK){
                // The position is updated only when available; otherwise the stamp uses the
                // previous lat and lng values.
                if (gps.canGetLocation()) {
                    lat = gps.getLatitude();
                    lng = gps.getLongitude();
                    System.out.println("-------------------- lat " + lat);
                    System.out.println("-------------------- lng " + lng);
                }

                // The final name has no random part, for example nopk 123456789 with code A gives
                // the prefix, 123456789A.jpg; this is the name the viewer and simpanDATA read.
                String strNewName = "PFI_" + nopk + sKODE + ".jpg";
                String NewPath = strSDCardPathName + strNewName;

                File photoFile = new File(mCurrentPhotoPath);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    picUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider",photoFile);
                }else{
                    picUri = Uri.fromFile(photoFile);
                }

                try {
                      // The temporary file is read through the same kind of URI the camera wrote
                      // to, then turned upright and scaled to 1000 pixels wide.
                      myBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), picUri);
                      myBitmap = rotateImageIfRequired(myBitmap, picUri);
                      myBitmap = getResizedBitmap(myBitmap, 1000);

                      // bpro is true for portrait or square images and false when width is greater
                      // than height; it is passed on to the text drawing.
                      Boolean bpro = true;
                      if(myBitmap.getWidth()>myBitmap.getHeight()){
                          bpro = false;
                      }

                      String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
                      DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                      DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                      dateFormatter.setLenient(false);
                      dateFormatter2.setLenient(false);
                      Date today = new Date();
                      String d = dateFormatter.format(today);
                      String t = dateFormatter2.format(today);
                      // Example stamp: "05-03-2024, 14:07:09" on the first line, then the address
                      // text followed by "(lat,lng)".
                      String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";

                      myBitmap = fnc.drawMultilineTextToBitmap(getActivity(), myBitmap, gText,bpro);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    // compress to the format you want, JPEG, PNG
                    if (bytes.toByteArray().length / 1024 > 800){
                        // The stamped bitmap is encoded as JPEG at quality 100 into an in-memory
                        // buffer.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    }
                    else {
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    }

                    // get the byte array
                    File f = new File(NewPath);
                    // Writes the buffer to the fixed name, replacing any earlier photo of the same
                    // kind for this nopk.
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    // The temporary file is removed once the fixed-name copy exists, so only one
                    // file per photo kind stays in the folder.
                    File file = new File(mCurrentPhotoPath);
                    file.delete();

                    File x = new File(NewPath);
                    // compressImage is given the saved file, and the bitmap it returns is what the
                    // screen shows.
                    myBitmap = imu.compressImage(x.getPath(),getActivity(),NewPath);

                    // The photo code picks the target view; the KTP case also re-enables the fine
                    // checkbox, and the pickup case swaps the camera icon for the edit icon.
                    switch (sKODE) {
                        case "W":
                            ivWAJAH.setImageBitmap(myBitmap);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case "T":
                            ivTTD.setImageBitmap(myBitmap);
                            ivTTD.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            break;
                        case "K":
                            ivKTP.setImageBitmap(myBitmap);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);

                            cboFDDENDA.setEnabled(true);
                            break;
                        case "S":
                            ivSK.setImageBitmap(myBitmap);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case "P":
                            ivKP.setImageBitmap(myBitmap);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case "A":
                            ivAMBIL.setImageBitmap(myBitmap);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                            } else {
                                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                            }
                            break;
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }
    /**
     * Turns the bitmap upright using the EXIF orientation of the file behind the URI; if the data
     * cannot be read, the bitmap is returned unchanged. It uses the static context set in
     * onCreateView.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        InputStream ii = null;
        try {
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

        // Example: an orientation tag of ROTATE_90 turns a 4000x3000 shot into 3000x4000; mirrored
        // and unknown tags leave the image as it is.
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
     * The width is set to maxSize and the height follows the aspect ratio. Example: 4000x3000
     * gives ratio 1.333 and 1000x750; 3000x4000 gives ratio 0.75 and 1000x1333.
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
     * Reloads the signature photo from its fixed-name file into ivTTD, using a time signature so
     * the newest file is shown instead of a cached copy.
     */
    public void uploadTTD(){
        Uri imgPhoto;
        File photo = new File(strSDCardPathName + "PFI_" + nopk + "T.jpg");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            imgPhoto = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photo);
        }else{
            imgPhoto = Uri.fromFile(photo);
        }

        Glide.with(getActivity()).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().
                signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view it
     * does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Shows a horizontal progress dialog that only counts by time: a thread posts one message
     * every 700 ms and the handler adds 1 on the UI thread.
     */
    private void ShowProgressBar(){
        final Handler handle  = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1); // Incremented By Value 1
            }
        };

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // With max 100 and one step per 700 ms, the bar is full after about 70 seconds
                    // even if the save is still running; saveDATA dismisses it as soon as the save
                    // ends.
                    while (progressDialog.getProgress() < progressDialog.getMax())
                    {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }).start();
    }

    /**
     * Saves the pickup photo in the background while the timed progress dialog is shown and the
     * screen stays on.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // The screen is kept on while the upload runs, and onPostExecute clears the flag
            // again.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {

            // The dialog is dismissed only if still showing, then the result message is shown, and
            // a successful save disables Submit so the same photo is not sent twice.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(getActivity(), r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    btSUBMIT.setEnabled(false);
                } else {
                    Toast.makeText(getActivity(), "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){}
        }
        @Override
        protected String doInBackground(String... params) {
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
     * Runs on the saveDATA worker thread; it reads the drawable of ivAMBIL and the photo file
     * saved by onActivityResult, and sends the file to the branch database.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;

        File filepicw = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");

        try {
            // Uses the same branch connection as Daftarcabang, chosen by the session branch code.
            Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg,null);
            System.out.println(ConnCBG);
            if (ConnCBG == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                FileInputStream fis5 = null;
                // simpan foto ambil hanya jika belum ada di server
                try {

                    // Uploads only when a pickup photo is shown and the server had none at lookup
                    // time, matching onPostExecute, which disables Submit once such a photo
                    // exists.
                    if (ivAMBIL.getDrawable() !=null && sFAMBIL.equals("")) {
                        String strNewName5 = "PFI_" + nopk + "A.jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;

                        File f5 = new File(NewPath5);
                        fis5 = new FileInputStream(f5);
                        int len5 = (int) f5.length();
                        // Writes the photo into WAJAH2 for every row with this nopk whose type is
                        // not 3.
                        String query3 = "UPDATE BPKBKELUAR SET WAJAH2=? WHERE nopk = ? AND type <> 3";

                        PreparedStatement prep2 = ConnCBG.prepareStatement(query3);
                        // The file length is passed as the stream length so the driver reads the
                        // whole file.
                        prep2.setBinaryStream(1, fis5, len5);
                        prep2.setString(2, nopk);
                        prep2.executeUpdate();
                        prep2.close();
                        fis5.close();

                        pesan = "Data telah tersimpan";
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = "Data gagal tersimpan";
                    isSuccess = false;
                    FUNCTION_B.closeQuietly(fis5);
                }
            }

            // Closes the branch connection after the update; an exception while opening or closing
            // it sets the failure message.
            if (ConnCBG != null) {
                ConnCBG.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }
}
