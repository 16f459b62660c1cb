/*
 * Looks up one record by a 9-character nopk on a SQL server, shows its customer, dealer and agent
 * fields, and shows the KTP and TTD images stored with it. onCreate reads session values from the
 * "mysession" preferences, settles the shared folder path in LoginActivity.strSDCardPathName,
 * creates that folder and deletes old .jpg files, then wires the input field and the GO/X button.
 * A GO click starts CheckData: its getData runs off the UI thread, fills the text fields and
 * writes both image blobs as JPEG files into the folder, and onPostExecute reads those same fields
 * and loads the files with Glide. Work and UI pass data only through fields such as nopk, pesan,
 * isSuccess, isAdadata and imKTP/imTTD, so getData must finish before onPostExecute reads them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.CustomMapView;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class CekAgenActivity extends AppCompatActivity {

    /**
     * Set to the clicked view on every click of the check button.
     */
    private static View vv;
    TableLayout datakons;
    ImageView ivKTP, ivTTD;
    TextView tvnama, tvtgljual, tvdealer, tvagen, tvnik, tvnamaagen;
    TextView tvlatitude, tvlongitude;
    Button ceknopk;
    Button btSUBMIT;
    FloatingActionButton fab0, fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8, fab9, fab10, fab11;
    /**
     * Reset to false on each GO lookup; saveDATA sets b1 to true when its run reports success.
     */
    Boolean b1, b2, b3, b4;
    boolean bLEGAL;
    /**
     * Holds the application context, not the activity, assigned in onCreate; the static
     * rotateImageIfRequired and the FileProvider calls in CheckData read it, so they need onCreate
     * to have run first.
     */
    private static Context context;
    public static final int REQUEST_CODE_CAMERA = 0x0001;
    public static final int REQUEST_CODE_GALLERY = 0x0002;
    public final int REQUEST_CAMERA = 0;
    public final int SELECT_FILE = 1;
    ProgressDialog progressDialog;
    EditText txtnopk;
    RadioButton rbFTREKLISTRIK, rbFTREKTELP, rbFTREKAIR, rbFTPBB;
    RadioGroup rgFOTO;
    Uri fileUri;
    CardView cv1, cv2, cv3;
    InputStream imKTP, imTTD;
    Intent intent;

    /**
     * dateFormat turns the tgljual column into day-month-year text in getData; the other two
     * formats are not read in this class.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");
    /**
     * isSuccess means the query ran without an exception on an open connection; isAdadata means a
     * row came back. getData sets both to false first, so every lookup starts from a failed state.
     */
    Boolean isSuccess = true, isAdadata = false;

    //---tempat pathdir di sdcard---
    static String getStrSDCardPathName = "";
    /**
     * Fallback folder under external storage; it ends with "/", so file names can be appended
     * directly, as in "PFI_" + nopk + "KTP.jpg".
     */
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";

    private AVLoadingIndicatorView avi;
    ImageView bgImage;

    /**
     * Session values copied from SharedPreferences in onCreate; a missing key leaves the value as
     * "".
     */
    String clevel = "", ckodecbg = "", cstatus = "", ckodeposko = "", cuserid = "";
    String nopk = "", sKODE = "", result = "", pesan = "";
    /**
     * Filled by getData from the first result row and shown by CheckData.onPostExecute.
     */
    String nama = "", tgljual = "", dealer = "", ketdealer = "", agen = "", ketagen = "", nik = "", namaagen = "";
    String sFOTO = "";
    byte baru = 0;
    int cair = 0, ang2 = 0;

    int iEFOTO = 0;
    Double dlatitude = 0.0, dlongitude = 0.0, lat = 0.0, lng = 0.0,
            lat2 = 0.0, lng2 = 0.0, lat3 = 0.0, lng3 = 0.0, latA= 0.0,lngA = 0.0;

    String addressText = "", addressText2 = "", addressText3 = "";
    String mCurrentPhotoPath;
    Bitmap myBitmap;
    Uri picUri;
    ImageView imageView;

    GPSTracker gps;

    FUNCTION_B fncB = new FUNCTION_B();
    ImageUtils imu = new ImageUtils();

    static final int REQUEST_TAKE_PHOTO = 1;
    private GoogleMap mMap;
    private CustomMapView mapView;
    private Marker mMarker, mMarker2, mMarker3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps preview, because
        // the screen shows personal ID images.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_cek_agen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("cs");
        // getActionBar returns the first Toolbar in the window's view tree; the next lines assume
        // its children 0 and 2 are the title and subtitle TextViews.
        ViewGroup actionBarLayout = getActionBar(getWindow().getDecorView());
        ((TextView)actionBarLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView)actionBarLayout.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        actionBarLayout.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        context = getApplicationContext();

        // Only warns; the screen still loads and a later lookup reports its own connection
        // failure.
        if (!this.isMobileDataEnabled() && !this.isWifiEnabled()){
            Toast.makeText(this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }

        //GET CONSTANTA dari SHAREDPREFERENCES
        SharedPreferences my_sesi = getSharedPreferences("mysession", MODE_PRIVATE);
        // Each key is read only if present, so an absent key keeps the "" default set at the
        // field.
        if(my_sesi.contains("xkodecbg"))
            ckodecbg = my_sesi.getString("xkodecbg", "");
        if(my_sesi.contains("xlevel"))
            clevel = my_sesi.getString("xlevel", "");
        if(my_sesi.contains("xstatus"))
            cstatus = my_sesi.getString("xstatus", "");
        if(my_sesi.contains("xkodeposko"))
            ckodeposko = my_sesi.getString("xkodeposko", "");
        if(my_sesi.contains("xuserid"))
            cuserid = my_sesi.getString("xuserid", "");
        // The saved path overrides the static path shared with LoginActivity; an empty result
        // falls back to strSDCardPathName2 below. This must happen before createFolder and
        // hpsFILE, which use the path.
        if(my_sesi.contains("xpathdir"))
            LoginActivity.strSDCardPathName = my_sesi.getString("xpathdir", "");

        if (LoginActivity.strSDCardPathName.equals("")) LoginActivity.strSDCardPathName = strSDCardPathName2;
        System.out.println(LoginActivity.strSDCardPathName);


        datakons = (TableLayout)findViewById(R.id.datakons);
        // Stays hidden until onPostExecute finds a record.
        datakons.setVisibility(View.INVISIBLE);

        tvnama = (TextView) findViewById(R.id.tvnama);
        tvtgljual = (TextView) findViewById(R.id.tvtgljual);
        tvdealer = (TextView) findViewById(R.id.tvdealer);
        tvagen = (TextView) findViewById(R.id.tvagen);
        tvnik = (TextView) findViewById(R.id.tvnik);
        tvnamaagen = (TextView) findViewById(R.id.tvnamaagen);
        ivKTP = (ImageView) findViewById(R.id.imKTP);
        ivTTD = (ImageView) findViewById(R.id.imTTD);

        cv1 = (CardView) findViewById(R.id.cv1);
        cv2 = (CardView) findViewById(R.id.cv2);
        cv3 = (CardView) findViewById(R.id.cv3);

        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);

        // The folder is created first, then every .jpg is removed from both the session folder and
        // the fallback folder; when the two paths are the same, the second call finds nothing.
        createFolder();
        hpsFILE(LoginActivity.strSDCardPathName);
        hpsFILE(strSDCardPathName2);

        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Turning the error on and then setting it to "" keeps the error area enabled but empty
        // until the watcher below fills it.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the required message; any text clears it. Length is not
                // checked here, only on GO.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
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

        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The indicator style comes from the intent extra; the indicator stays hidden until
        // CheckData.onPreExecute shows it.
        avi.setIndicator(indicator);
        avi.hide();
        bgImage = (ImageView) findViewById(R.id.bgImage);

        ceknopk = (Button) findViewById(R.id.ceknopk);
        // The button label is the mode: "GO" runs a lookup, and any other label, set to "X" by
        // onPostExecute after a found record, resets the screen for a new nopk.
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vv = v;
                // txtnopk is assigned after this listener is set, but it is read only on click, by
                // which time onCreate has assigned it.
                nopk = txtnopk.getText().toString();
                if (ceknopk.getText().equals("GO")) {
                    ivKTP.setImageResource(0);
                    ivTTD.setImageResource(0);
                    b1 = false;
                    b2 = false;
                    b3 = false;
                    b4 = false;
                    iEFOTO = 0;

                    // Validation by length: "" gives the required message, "12345678" (8 chars)
                    // gives the 9-digit message, and "123456789" or anything longer goes to the
                    // lookup.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        //BUATE dismiss keyboard
                        dismissKeyboard(CekAgenActivity.this);
                        // A new task is created per click because an AsyncTask instance can
                        // execute only once.
                        CheckData cekData = new CheckData();
                        cekData.execute("");
                    }
                } else {
                    // Reset mode: re-enables the field and hides the data; the typed nopk stays in
                    // the field for editing.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    datakons.setVisibility(View.INVISIBLE);

                    CLEAR_();
                }
            }
        });
        //buat cekkeypress nopk
        txtnopk = (EditText) findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on key-down only and consumed, so one press runs the button
                // logic once and does not reach the EditText.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });
        //ganti icon clear text editview
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                }else{
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap on the right-hand icon clears the field
                if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= txtnopk.getWidth() - txtnopk.getTotalPaddingRight()) {
                    // The touch is consumed so the field does not also move the cursor on that
                    // tap.
                    txtnopk.setText("");
                    return true;
                }
                return false;
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This name must match the file getData writes, e.g. nopk 123456789 gives
                // "PFI_123456789KTP.jpg" in the session folder.
                String snopk = "PFI_" + nopk + "KTP";
                // The viewer opens only when an image is shown; CLEAR_ and CheckData.onPreExecute
                // clear the view with resource 0.
                if (ivKTP.getDrawable() != null) {
                    Intent lihat = new Intent(CekAgenActivity.this, ViewImageActivity.class);
                    lihat.putExtra("toolbartitle", "VIEW FOTO KTP");
                    lihat.putExtra("kodecbg", ckodecbg);
                    lihat.putExtra("nopk", nopk);
                    lihat.putExtra("namakons", nama.trim());
                    lihat.putExtra("activity", "InfoNasabahFragment");
                    lihat.putExtra("file", LoginActivity.strSDCardPathName+snopk+".jpg");

                    startActivity(lihat);
                }
            }
        });
        ivTTD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopk = "PFI_" + nopk + "TTD";
                if (ivTTD.getDrawable() != null) {
                    Intent lihat = new Intent(CekAgenActivity.this, ViewImageActivity.class);
                    lihat.putExtra("toolbartitle", "VIEW FOTO TTD");
                    lihat.putExtra("kodecbg", ckodecbg);
                    lihat.putExtra("nopk", nopk);
                    lihat.putExtra("namakons", nama.trim());
                    lihat.putExtra("activity", "InfoNasabahFragment");
                    lihat.putExtra("file", LoginActivity.strSDCardPathName+snopk+".jpg");

                    startActivity(lihat);
                }
            }
        });

    }

    /**
     * Blanks both image views only; the JPEG files stay on disk until hpsFILE runs in the next
     * onCreate.
     */
    private void CLEAR_() {
        ivKTP.setImageResource(0);
        ivTTD.setImageResource(0);
    }

    /**
     * Runs on the AsyncTask worker thread and reports only through fields: pesan holds the user
     * message ("" when a record is found), isSuccess tells whether the query ran, and isAdadata
     * tells whether a row matched.
     */
    public void getData() {
        pesan = ""; isSuccess = isAdadata = false;
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        }else {
            Connection Conn = null;
            PreparedStatement stmt1 = null;
            ResultSet rs1 = null;
            try {
                DBSQLConnection sqc = new DBSQLConnection();
                Conn = sqc.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!"; isSuccess = false;
                } else {
                    //-----------ISI------------
                    System.out.println(ckodecbg);
                    // Stored procedure call with kodecbg and nopk bound as parameters; the third
                    // argument is the fixed literal '7'.
                    String query1 = "exec mp_CS ?,?,'7'";

                    stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    rs1 = stmt1.executeQuery();

                    // Only the first row is used; further rows are ignored.
                    if(rs1.next()) {
                        System.out.println(rs1.getString("nama"));
                        nama = rs1.getString("nama").trim();
                        // A null tgljual or a failing column read throws here, lands in the outer
                        // catch, and gives "Proses data gagal!" with isSuccess false.
                        tgljual = dateFormat.format(rs1.getDate("tgljual"));
                        dealer = rs1.getString("kodedealer");
                        ketdealer = rs1.getString("ketdealer");
                        agen = rs1.getString("kodeagen");
                        ketagen = rs1.getString("ketagen");
                        nik = rs1.getString("nikagen");
                        namaagen = rs1.getString("namaagen");
                        // The blob streams are tied to the open result set, so both are copied to
                        // files below before rs1 is closed.
                        imKTP = rs1.getBinaryStream("ft_ktp");
                        imTTD = rs1.getBinaryStream("ft_ttd");

                        // Blank NIK and agent name become "-" for display.
                        nik = nik.equals("")?"-":nik;
                        namaagen = !namaagen.equals("")?namaagen:"-";

                        System.out.println("-----1------");

                        //---------- SIMPAN FOTO KE FOLDER (KTP) -------------
                        if(imKTP != null) {
                            // The file name joins prefix, nopk and image kind, with no separator
                            // after the folder path, so the folder path has to end with "/".
                            String strNewName5 = "PFI_"+nopk+"KTP.jpg";
                            String NewPath5 = LoginActivity.strSDCardPathName + strNewName5;
                            try{
                                File f = new File(NewPath5);
                                // createNewFile does nothing if the file exists, and
                                // FileOutputStream truncates it anyway, so a repeated lookup
                                // overwrites the old image.
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                try {
                                    FUNCTION_B.copyStream(imKTP, fo);
                                } finally {
                                    fo.close();
                                }
                            }catch(Exception ex)
                            { ex.printStackTrace(); }
                        }
                        //---------- END SIMPAN FOTO KE FOLDER (KTP) -------------

                        //---------- SIMPAN FOTO KE FOLDER (TTD)-------------
                        if(imTTD != null) {
                            String strNewName6 = "PFI_"+nopk+"TTD.jpg";
                            String NewPath6 = LoginActivity.strSDCardPathName + strNewName6;
                            try{
                                File f = new File(NewPath6);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                try {
                                    FUNCTION_B.copyStream(imTTD, fo);
                                } finally {
                                    fo.close();
                                }
                            }catch(Exception ex)
                            { ex.printStackTrace(); }
                        }
                        //---------- END SIMPAN FOTO KE FOLDER (TTD)-------------
                        isAdadata = true;
                    }else {
                        // No match is a successful query: isSuccess becomes true below, so
                        // onPostExecute shows the background image instead of the connection
                        // error.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();
                    Conn.close();

                    // Reached only when no statement above threw; closeQuietly in finally also
                    // covers the early-exit and error paths.
                    isSuccess = true;
                }

                if (Conn != null)
                    Conn.close();

            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
            } finally {
                FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
            }
        }
    }

    /**
     * UI side of the lookup: onPreExecute clears the screen and shows the indicator,
     * doInBackground runs getData, and onPostExecute fills the views from the fields getData set.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            datakons.setVisibility(View.INVISIBLE);
            super.onPreExecute();
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            ivKTP.setImageResource(0);
            ivTTD.setImageResource(0);
            System.out.println("#1");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getData();
                // pesan is "" on a found record, so onPostExecute shows no toast in that case.
                result = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try {
                if (!r.equals(""))
                    Toast.makeText(CekAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                // Three outcomes: found shows the data and images; query ran but no match hides
                // the table and shows bgImage; query failed also shows the connection-failed toast
                // after the pesan toast.
                if (isSuccess) {
                    if (isAdadata) {
                        cv3.setVisibility(View.VISIBLE);
                        datakons.setVisibility(View.VISIBLE);
                        // The "X" label puts the button into reset mode and the field is locked,
                        // so a new nopk needs a reset first.
                        ceknopk.setText("X");
                        txtnopk.setEnabled(false);

                        tvnama.setText(nama);
                        tvtgljual.setText(tgljual);
                        tvdealer.setText(dealer + " - " + ketdealer);
                        // A blank agent code shows "-" instead of " - " with an empty name.
                        if (agen.trim().equals(""))
                            tvagen.setText("-");
                        else
                            tvagen.setText(agen + " - " + ketagen);
                        tvnik.setText(nik);
                        tvnamaagen.setText(namaagen);


                        // The stream field only shows that the column was not null; the file path
                        // is rebuilt with the same name getData used.
                        if (imKTP != null) {
                            File photoj = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "KTP.jpg");
                            Uri imgPhotoj;
                            // From API 24 a file URI cannot be shared, so a content URI is built;
                            // the authority string must match the provider declared for the app.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(
                                        CekAgenActivity.context,
                                        "rudy.id.applpfimobile.provider",
                                        photoj);
                            } else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }

                            Glide.with(CekAgenActivity.this).load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter().crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setPadding(8, 8, 8, 8);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (imTTD != null) {
                            File photoj = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "TTD.jpg");
                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(
                                        CekAgenActivity.context,
                                        "rudy.id.applpfimobile.provider",
                                        photoj);
                            } else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }

                            Glide.with(CekAgenActivity.this).load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter().crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setPadding(8, 8, 8, 8);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }else {
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                } else
                    Toast.makeText(CekAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * mkdir creates only the last path segment, so the parent directory must already exist; any
     * failure is ignored and later writes to the folder fail.
     */
    public static void createFolder(){
        File folder = new File(LoginActivity.strSDCardPathName);
        try {
            if (!folder.exists())
                folder.mkdir();
        }catch(Exception ex){ }
    }

    //Delete all .jpg files in the folder
    private void hpsFILE(String spath) {
        try {
            // Matching is case-sensitive: "a.jpg" is deleted, "a.JPG" is not.
            FilenameFilter jpgFileFilter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg");
                }
            };

            new File(spath);
            File folder = new File(spath);
            File[] list = folder.listFiles(jpgFileFilter);
            if (list != null) {
                for (File file : list) {
                    if (!file.delete()) {
                        System.err.println("Can't remove " + file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates an empty, uniquely named file such as "PFI_" + nopk + sKODE + random digits + ".jpg"
     * in the session folder and records its absolute path in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PFI_"+nopk+sKODE;
        File storageDir = new File(LoginActivity.strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }

    /**
     * Returns the DATA column of the first row for the URI, so the URI must resolve to a
     * MediaStore row that has that column.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    //Bitmap Image Rotating issue
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        InputStream input = null;
        ExifInterface ei = null;

        try {
            input = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : " + input);
            ei = new ExifInterface(input);
        }catch(Exception ex){ }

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
    //Bitmap Image Rotating issue
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio: 4000x3000 with
     * maxSize 1000 gives ratio 1.33, so 1000x750; 3000x4000 gives ratio 0.75, so 750x1000; a
     * square takes the else branch and becomes maxSize x maxSize. Smaller images are scaled up as
     * well.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        System.out.println(width);

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {//Manggil OnBackpreesnya
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree that returns the first Toolbar found; a tree with no
     * Toolbar, or an exception during the walk, returns null.
     */
    public ViewGroup getActionBar(View viewMy) {
        try {
            if (viewMy instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewMy;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                        if (actionBar != null) {
                            return actionBar;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * The progress is time-based, not tied to any work: the no-argument Handler binds to the
     * calling thread's looper (the UI thread when called from onPreExecute), and the thread adds 1
     * every 700 ms, so the bar fills in about 70 s unless the dialog is dismissed first. ikode
     * only picks the message; 0 has no step count, 1 and 2 show 2/4 and 3/4, and every other value
     * shows 4/4.
     */
    private void ShowProgressBar(final int ikode) {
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
        if (ikode == 0)
            progressDialog.setMessage("\nSimpan data ke server...");
        else if (ikode == 1)
            progressDialog.setMessage("\nSimpan data ke server 2/4...");
        else if (ikode == 2)
            progressDialog.setMessage("\nSimpan data ke server 3/4...");
        else
            progressDialog.setMessage("\nSimpan data ke server 4/4...");

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The loop stops as soon as the dialog is dismissed or reaches max 100, which
                    // ends the thread.
                    while(progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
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
     * Hides the soft keyboard only when some view has focus; otherwise nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //find current focused component
        if (null != activity.getCurrentFocus())
            //hide the soft keyboard
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * The screen is kept on from onPreExecute until onPostExecute clears the flag, and the
     * progress dialog from ShowProgressBar(0) is dismissed there too.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar(0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Returns the current pesan, so the toast in onPostExecute shows whatever message
                // the last lookup left.
                result = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                Toast.makeText(CekAgenActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success b1 is set to true; on failure a second toast reports the connection
                // error.
                if (isSuccess) {
                    b1 = true;
                }else {
                    Toast.makeText(CekAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch(Exception ex){ }
        }
    }

    /**
     * Reads the hidden getMobileDataEnabled method by reflection; any failure is printed and
     * counted as disabled, so then only the Wi-Fi state decides the warning in onCreate.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        }catch(Exception e){
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reports whether the Wi-Fi radio is on, not whether it is connected; an exception counts as
     * off.
     */
    public boolean isWifiEnabled(){
        boolean wifiDataEnabled = false;
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try{
            wifiDataEnabled = mng.isWifiEnabled();
        }catch(Exception ex){ ex.printStackTrace(); }
        return wifiDataEnabled;
    }

  }
