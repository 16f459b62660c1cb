/*
 * Looks up one record by the nopk typed into txtnopk, shows its details and stored photos, and
 * lets the user reset its otorisasi flag. The GO button runs CheckData, whose background step
 * getData calls mp_BPKBKELUAR2, fills shared fields and writes each non-null photo stream to
 * strSDCardPathName as PFI_<nopk><suffix>.jpg. CheckData.onPostExecute then copies those fields
 * into the views and loads the photos back from those files. After a confirmation dialog, the
 * cancel button runs saveDATA, whose SimpanDATA updates BPKBKELUAR and calls mp_UPSBPKB with data
 * and ket from the last lookup, so a lookup must come before a cancel.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class Activity_BatalOtorisasiPBPKB extends AppCompatActivity {

    /**
     * dateFormat renders dates for display as dd-MM-yyyy, and dateFormat2 gives the yyyy-MM-dd
     * strings stored in the s-prefixed fields.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * intFormat groups thousands and drops decimals. Under an English locale 1250000 prints as
     * 1,250,000; other locales use their own grouping separator.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");

    /**
     * The fee fields are filled from totdenda, totbyrdenda and selisih after a lookup, and
     * onCreate sets each to 0 at start.
     */
    EditText txtDENDATERHITUNG, txtDENDABAYAR, txtSELISIH;
    EditText txtNAMAPENERIMA, txtNAMALEGALBPKB, txtNAMAHEADBPKB, txtPENGAMBILANDI;

    /**
     * Session values are read from the mysession preferences in onCreate. ckodecbg goes to both
     * the lookup procedure and the connection used for the update, and clevel must hold an integer
     * because onCreate parses it.
     */
    String clevel = "", ckodecbg = "", cstatus = "", ckodeposko = "";
    String cuserid = "";
    String sNAMA, sALAMAT, sTGLJUAL, sJENIS, sMERK;
    String sWARNA, sTAHUN, sNOBPKB, sNOPOLISI, sRANGKA;
    String sMESIN, sFIN, sBM, sTGLSELESAI, sPOSKO;
    String sNAMABPKB, sFAMBIL, sVERIFY, sVERIFYO;
    String sKODE = "";
    String sAMBIL = "";
    String z = "", pesan = "";
    /**
     * getData writes these display strings on the background thread, and CheckData.onPostExecute
     * copies them into the TextViews and EditTexts.
     */
    String atasnama = "", namabpkb = "", tgljual = "", jenismerk = "", warnatahun = "", bpkbpolisi = "", rangkamesin = "", tgllunas = "";
    String namapenerima = "", namalegalbpkb = "", namaheadbpkb = "", pengambilandi = "", cambil = "", ketoto = "";
    /**
     * data and ket come from the last lookup, and SimpanDATA passes them back into mp_UPSBPKB.
     * sFDDENDA decides whether cboFDDENDA is shown checked.
     */
    String data = "", sFDDENDA, sFDDENDAO, ket = "", sKET1 = "", sKET2 = "", sket = "0";
    String [] cmbCabang;
    /**
     * nopk is taken from txtnopk when GO is pressed. It drives the query, the cached photo file
     * names, the viewer intents and the WHERE clause of the update.
     */
    String nopk = "", nopk2 = "";

    static final int REQUEST_TAKE_PHOTO = 1;
    String mCurrentPhotoPath;
    Uri picUri;
    /**
     * onCreate sets this to the current instance, and the FileProvider and content resolver calls
     * use it. onDestroy clears it only if it still points at the instance being destroyed.
     */
    private static Context context;

    Button btKTP, btSK, btKP, btWAJAH, btTTD, btAMBIL, btBATALOTO;
    ImageView ivKonsumen, ivWAJAH, ivKTP, ivSK, ivKP, ivAMBIL, ivTTD;
    ImageView bgImage;

    /**
     * These status flags are shared between the background work and onPostExecute. getData and
     * SimpanDATA reset them at the start of each run.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * Photo streams read from the result set. JDBC returns null for an SQL NULL column, so after
     * getData a non-null field means that photo column held data. The photo click handlers and
     * onPostExecute test these for null, and a non-null imwajah2 also blocks the cancel button.
     */
    InputStream imkonsumen, imwajah, imwajah2, imktp, imtandatangan, imsk, imkp;
    Bitmap myBitmap;
    CheckBox cboVERIFY, cboFDDENDA, cbOTORISASI;
    int ilevel;
    TableLayout datakons;
    LinearLayout llfoto;
    /**
     * Folder for the cached photos. The xpathdir preference may replace it, and strSDCardPathName2
     * is the fallback for an empty value. Both are static so the static createFolder can use the
     * first. File names are appended directly, so the value needs a trailing slash, e.g. .../Pfi/
     * plus PFI_123456789.jpg.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    /**
     * otorisasi holds the value read by getData and gates the cancel button. otorisasio is the
     * value SimpanDATA writes, which it sets to 0.
     */
    byte otorisasi = 0, otorisasio = 0, baru = 0, frposko = 0;
    /**
     * Fee totals from the lookup. selisih is the unpaid part and is clamped at zero in getData.
     */
    int totdenda=0, totbyrdenda=0, selisih=0, ipos = 0, i = 0, iBARU = 0;
    private AVLoadingIndicatorView avi;
    private ProgressDialog pDialog;
    ProgressDialog progressDialog;
    ProgressBar pgsBAR, toolbarprogress;
    TextView tvatasnama, tvnamabpkb, tvtgljual, tvjenismerk, tvwarnatahun;
    TextView tvbpkbpolisi, tvrangkamesin, tvtgllunas, tvtgl_lunas;
    CardView cv1, cv2, cv3;
    EditText txtnopk, txtnopk2;
    private Button ceknopk;

    /**
     * Reads the session, binds the views, clears cached photos, and wires the lookup, photo-viewer
     * and cancel handlers. No record is loaded until GO is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batal_otorisasi_pbpkb);

        //====Untuk set judul toolbar=========
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Bpkb");
        getSupportActionBar().setSubtitle("Batal Otorisasi P.Bpkb");

        // getActionBar searches the window for the Toolbar. The next lines assume its child 0 and
        // child 2 are the title and subtitle TextViews, so a toolbar with another child order, or
        // none found, throws here.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        //====== End Set Title =============//

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Kept in the static field so the FileProvider and MediaStore calls in CheckData can reach
        // a Context.
        context = this;

        // Each key is read only when present, so missing keys keep the empty-string defaults
        // declared above.
        SharedPreferences prefs = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel","");
        }
        if (prefs.contains("xstatus")) {
            cstatus = prefs.getString("xstatus", "");
        }
        if (prefs.contains("xkodeposko")) {
            ckodeposko = prefs.getString("xkodeposko", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        // An xpathdir value replaces the default photo folder. An empty stored value falls back to
        // strSDCardPathName2 just below.
        if (prefs.contains("xpathdir")){
            strSDCardPathName = prefs.getString("xpathdir","");
        }
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        datakons = findViewById(R.id.datakons);
        // The details table stays hidden until a lookup finds a complete row.
        datakons.setVisibility(View.INVISIBLE);
        System.out.println("cts :" + cstatus);

        // Throws NumberFormatException when xlevel is missing, because clevel then stays empty.
        ilevel = Integer.parseInt(clevel);

        tvatasnama = findViewById(R.id.tvatasnama);
        tvnamabpkb =findViewById(R.id.tvnamabpkb);
        tvtgljual = findViewById(R.id.tvtgljual);
        tvjenismerk = findViewById(R.id.tvjenismerk);
        tvwarnatahun = findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = findViewById(R.id.tvrangkamesin);
        tvtgllunas = findViewById(R.id.tvtgllunas);
        tvtgl_lunas = findViewById(R.id.tvtgl_lunas);

        tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        txtDENDATERHITUNG = (EditText) findViewById(R.id.etDENDATERHITUNG);
        txtDENDABAYAR = (EditText) findViewById(R.id.etDENDABAYAR);
        txtSELISIH = (EditText) findViewById(R.id.etSELISIH);
        txtNAMAPENERIMA = (EditText) findViewById(R.id.etNAMAPENERIMA);
        txtNAMALEGALBPKB = (EditText) findViewById(R.id.etNAMALEGALBPKB);
        txtNAMAHEADBPKB = (EditText) findViewById(R.id.etNAMAHEADBPKB);
        txtPENGAMBILANDI = (EditText) findViewById(R.id.etPENGAMBILANDI);
        // The fee fields show 0 until a lookup fills them.
        txtDENDATERHITUNG.setText("0");
        txtDENDABAYAR.setText("0");
        txtSELISIH.setText("0");

        btBATALOTO = (Button) findViewById(R.id.btnBATALOTO);
        pgsBAR = (ProgressBar) findViewById(R.id.pgBAR);

        ivKonsumen = (ImageView) findViewById(R.id.imKONSUMEN);
        ivWAJAH = (ImageView) findViewById(R.id.imWAJAH);
        ivKTP = (ImageView) findViewById(R.id.imKTP);
        ivTTD = (ImageView) findViewById(R.id.imTTD);
        ivSK = (ImageView) findViewById(R.id.imSK);
        ivKP = (ImageView) findViewById(R.id.imKP);
        ivAMBIL = (ImageView) findViewById(R.id.imAMBIL);

        cboFDDENDA = (CheckBox) findViewById(R.id.cbxFDDENDA);
        cv1 = (CardView) findViewById(R.id.cv1);
        cv2 = (CardView) findViewById(R.id.cv2);
        cv3 = (CardView) findViewById(R.id.cv3);
        // cv3 stays hidden until CheckData finishes.
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);

        // The caller passes the name of the loading animation, and it is handed to
        // avi.setIndicator below.
        String indicator = getIntent().getStringExtra("indicator");
        llfoto = findViewById(R.id.llfoto);

        // Makes sure the photo folder exists, then removes PFI*.jpg files left by an earlier
        // lookup so their images are not shown for a new nopk.
        createFolder();
        hpsFILE(strSDCardPathName);

        // Setting and then clearing the error while leaving it enabled keeps the error row's space
        // reserved, so the layout does not shift when a message appears.
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field shows the required message. Any text clears it but keeps the
                // error row enabled.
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

        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = (ImageView) findViewById(R.id.bgImage);
        ceknopk = findViewById(R.id.ceknopk);
        // This button toggles between two states. GO validates and runs the lookup. X is set after
        // a successful lookup; it unlocks the field and clears the previous result.
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is kept in the static vv, which onDestroy clears.
                vv = view;
                if (ceknopk.getText().equals("GO")) {
                    nopk = txtnopk.getText().toString();
                    // Hides the previous result card and re-enables cancel before the new lookup.
                    // onPostExecute then decides whether cancel stays usable.
                    cv3.setVisibility(View.GONE);
                    btBATALOTO.setEnabled(true);
                    // Only the length is checked. An empty value shows the required message, and 1
                    // to 8 characters show the nine-digit message. Nine or more characters, e.g.
                    // 123456789, run the lookup.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        dismissKeyboard(Activity_BatalOtorisasiPBPKB.this);
                        // CheckData runs getData off the main thread and updates the views
                        // afterwards.
                        Activity_BatalOtorisasiPBPKB.CheckData checkData = new Activity_BatalOtorisasiPBPKB.CheckData();
                        checkData.execute("");
                    }
                } else {
                    // The X branch unlocks and empties the field, then resets the details panel
                    // for a new search.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }
            }
        });

        // Assigned after ceknopk's listener is registered. That works because the listener reads
        // txtnopk only when it is clicked.
        txtnopk = findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // An Enter key press acts like pressing the GO or X button. Returning true
                // consumes the key so no newline is added.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });
        // The search icon shows while the field is empty, and the close icon once text is present.
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                }
                else {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap whose x falls inside the right padding area, which includes the
                    // drawable, counts as a tap on the close icon and clears the field.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // Opens ViewImageActivity on the file getData wrote for this photo, PFI_<nopk>.jpg. It
        // reacts only when the view has a drawable and imkonsumen shows the photo exists. sNAMA is
        // trimmed, so getData must have set it or clearTEXT must have reset it.
        ivKonsumen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopk;
                snopk = "PFI_" + nopk;
                if (ivKonsumen.getDrawable() != null) {
                    if (imkonsumen != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopk + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Same viewer launch for the photo held in imwajah, file suffix W.
        ivWAJAH.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopkw;
                snopkw = "PFI_" + nopk + "W";
                if (ivWAJAH.getDrawable() != null) {
                    if (imwajah != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO WAJAH");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopkw + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Same viewer launch for the photo held in imktp, file suffix K.
        ivKTP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopkk;
                snopkk = "PFI_" + nopk + "K";
                if (ivKTP.getDrawable() != null) {
                    if (imktp != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO KTP");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopkk + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Same viewer launch for the photo held in imtandatangan, file suffix T.
        ivTTD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopkt;
                snopkt = "PFI_" + nopk + "T";
                if (ivTTD.getDrawable() != null) {
                    if (imtandatangan != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO TTD");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopkt + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Same viewer launch for the photo held in imsk, file suffix S.
        ivSK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopks;
                snopks = "PFI_" + nopk + "S";
                if (ivSK.getDrawable() != null) {
                    if (imsk != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO SK");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopks + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Same viewer launch for the photo held in imkp, file suffix P. Each suffix must match the
        // one getData uses when writing the file.
        ivKP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopks;
                snopks = "PFI_" + nopk + "P";
                if (ivKP.getDrawable() != null) {
                    if (imkp != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO KP");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopks + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Same viewer launch for the photo held in imwajah2, file suffix A.
        ivAMBIL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String snopka;
                snopka = "PFI_" + nopk + "A";
                if (ivAMBIL.getDrawable() != null) {
                    if (imwajah2 != null) {
                        Intent i = new Intent(Activity_BatalOtorisasiPBPKB.this, ViewImageActivity.class);
                        i.putExtra("toolbartitle", "VIEW FOTO AMBIL");
                        i.putExtra("kodecbg", ckodecbg);
                        i.putExtra("nopk", nopk);
                        i.putExtra("namakons",sNAMA.trim());
                        i.putExtra("activity","InfoNasabahFragment");
                        i.putExtra("file", strSDCardPathName + snopka + ".jpg");
                        startActivity(i);
                    }
                }
            }
        });

        // Asks for confirmation first, and only the positive button starts saveDATA. The dialog
        // cannot be dismissed by tapping outside or pressing Back, so one of its two buttons must
        // be chosen.
        btBATALOTO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                Activity_BatalOtorisasiPBPKB.saveDATA svdata = new Activity_BatalOtorisasiPBPKB.saveDATA();
                                svdata.execute();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_BatalOtorisasiPBPKB.this);
                builder.setMessage("Yakin Batal Otorisasi ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        // The toolbar progress indicator is hidden at start.
        toolbarprogress = findViewById(R.id.toolbarprogress);
        toolbarprogress.setVisibility(View.GONE);

    }

    /**
     * Holds the last view clicked on ceknopk. It is static, so onDestroy sets it to null.
     */
    private static View vv;
    /**
     * Background lookup. onPreExecute hides old results and shows the spinner, and doInBackground
     * calls getData. onPostExecute binds the shared fields to the views and decides whether
     * cancelling is allowed.
     */
    public class CheckData extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            datakons.setVisibility(View.INVISIBLE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            System.out.println("#1");
            // Cached photos are deleted again before each lookup, so the files loaded in
            // onPostExecute are only those getData writes for the current nopk.
            hpsFILE(strSDCardPathName);
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            cv3.setVisibility(View.VISIBLE);
            try {
                // r is pesan or an exception message, and a non-empty one is shown. A null r makes
                // equals throw, which the catch at the end handles as a display failure.
                if (!r.equals("")) {
                    Toast.makeText(Activity_BatalOtorisasiPBPKB.this, r, Toast.LENGTH_SHORT).show();
                }

                // isSuccess false means getData got no connection or failed. isAdadata false with
                // success means either no row, or a row with no tglselesai.
                if (isSuccess) {
                    if (isAdadata) {
                        // Locks the entry and turns the button into X, so the next press resets
                        // the screen.
                        txtnopk.setEnabled(false);
                        ceknopk.setText("X");
                        datakons.setVisibility(View.VISIBLE);
                        // data is appended after a slash when present, e.g. atasnama A and data B
                        // show as A / B.
                        if (data.equals("")) {tvatasnama.setText(atasnama);}
                        else { tvatasnama.setText(atasnama + " / " + data); }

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
                        txtPENGAMBILANDI.setText(pengambilandi);
                        System.out.println("c1");
                        // Example: totdenda 150000 and totbyrdenda 100000 give selisih 50000,
                        // shown as 150,000, 100,000 and 50,000 under an English locale.
                        txtDENDATERHITUNG.setText(intFormat.format(totdenda));
                        txtDENDABAYAR.setText(intFormat.format(totbyrdenda));
                        txtSELISIH.setText(intFormat.format(selisih));
                        System.out.println("loada");

                        Integer.valueOf(clevel).intValue();

                        // Each photo is loaded only if getData found it, and it is read from the
                        // file getData wrote. On Android N and later a content URI from the app's
                        // FileProvider is used; before that, a plain file URI.
                        if (imkonsumen != null) {
                            final File photo = new File(strSDCardPathName + "PFI_" + nopk + ".jpg");
                            final Uri imgPhoto;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                System.out.println("load");
                                //= Output to FileProvider;
                                imgPhoto = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photo);
                            }
                            else{
                                System.out.println("load2");
                                //= Output to File;
                                imgPhoto = Uri.fromFile(photo);
                            }
                            // A signature based on the current time gives every load a new cache
                            // key. Glide therefore never reuses an image cached for an earlier
                            // nopk under the same file name.
                            Glide.with(Activity_BatalOtorisasiPBPKB.this).load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKonsumen);
                            // FIT_XY stretches the image to fill the view, ignoring its aspect
                            // ratio.
                            ivKonsumen.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Same loading pattern for imwajah, file suffix W.
                        if (imwajah != null) {
                            final File photow = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
                            final Uri imgPhotow;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //= Output to FileProvider;
                                imgPhotow = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photow);
                            }
                            else{
                                //= Output to File;
                                imgPhotow = Uri.fromFile(photow);
                            }
                            Glide.with(Activity_BatalOtorisasiPBPKB.this).load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Same loading pattern for imktp, file suffix K.
                        if (imktp != null) {
                            final File photok = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");
                            final Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //= Output to FileProvider;
                                imgPhotok = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photok);
                            }
                            else{
                                //= Output to File;
                                imgPhotok = Uri.fromFile(photok);
                            }
                            Glide.with(Activity_BatalOtorisasiPBPKB.this).load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Same loading pattern for imtandatangan, file suffix T.
                        if (imtandatangan != null) {
                            final File photot = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");
                            final Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //= Output to FileProvider;
                                imgPhotot = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photot);
                            }
                            else{
                                //= Output to File;
                                imgPhotot = Uri.fromFile(photot);
                            }
                            Glide.with(Activity_BatalOtorisasiPBPKB.this).load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Same loading pattern for imsk, file suffix S.
                        if (imsk != null) {
                            final File photos = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");
                            final Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //= Output to FileProvider;
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            }
                            else{
                                //= Output to File;
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(Activity_BatalOtorisasiPBPKB.this).load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Same loading pattern for imkp, file suffix P.
                        if (imkp != null) {
                            final File photos = new File(strSDCardPathName + "PFI_" + nopk + "P" + ".jpg");
                            final Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //= Output to FileProvider;
                                imgPhotos = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photos);
                            }
                            else{
                                //= Output to File;
                                imgPhotos = Uri.fromFile(photos);
                            }
                            Glide.with(Activity_BatalOtorisasiPBPKB.this).load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // The photo from imwajah2 is not loaded through Glide. It is decoded
                        // synchronously through MediaStore on the main thread and set directly as
                        // a bitmap.
                        if (imwajah2 != null) {
                            final File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");
                            final Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //= Output to FileProvider;
                                imgPhotoj = FileProvider.getUriForFile(context, "rudy.id.applpfimobile.provider", photoj);
                            }
                            else{
                                //= Output to File;
                                imgPhotoj = Uri.fromFile(photoj);
                            }
                            myBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imgPhotoj);
                            ivAMBIL.setImageBitmap(myBitmap);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        System.out.println("load..1");
                        System.out.println("denda : " + sFDDENDA);
                        // Only the value Y checks the box. The box is then disabled, so it is
                        // display only.
                        if (sFDDENDA.equals("Y")) {
                            cboFDDENDA.setChecked(true);
                        }

                        cboFDDENDA.setEnabled(false);
                        System.out.println("oto : " + otorisasi);

                        // The recipient and pickup fields are display only on this screen.
                        txtNAMAPENERIMA.setEnabled(false);
                        txtNAMALEGALBPKB.setEnabled(false);
                        txtNAMAHEADBPKB.setEnabled(false);
                        txtPENGAMBILANDI.setEnabled(false);

                        // Cancelling is only allowed when authorised and the pickup photo is not taken yet
                        if (otorisasi == 1 && imwajah2 == null){
                            btBATALOTO.setVisibility(View.VISIBLE);
                            btBATALOTO.setEnabled(true);
                        }
                        else{
                            // Otherwise cancel is hidden, and the toast tells which condition
                            // failed. An existing imwajah2 photo is reported ahead of a missing
                            // authorisation.
                            btBATALOTO.setEnabled(false);
                            btBATALOTO.setVisibility(View.GONE);
                            if (imwajah2 != null){
                                Toast.makeText(Activity_BatalOtorisasiPBPKB.this, "Pengambilan foto BPKB \nsudah dilakukan...!", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(Activity_BatalOtorisasiPBPKB.this, "Otorisasi belum dilakukan...!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // With no data, the background image shows again. For a missing row, the
                        // not-found message was already toasted above. For a row with empty
                        // tglselesai, pesan is empty and no message is shown.
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                    }
                } else {
                    // Shown after any pesan toast, e.g. after the internet-access message when no
                    // connection opened.
                    Toast.makeText(Activity_BatalOtorisasiPBPKB.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while binding, such as a photo file that cannot be opened, hides
                // the cancel button.
                btBATALOTO.setEnabled(false);
                btBATALOTO.setVisibility(View.GONE);
                Toast.makeText(Activity_BatalOtorisasiPBPKB.this, "Gagal menampilkan data...!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs getData on the worker thread and returns its message. If an exception escapes
         * getData, failure is marked and the exception text is returned instead.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                getData();
                z = pesan;
            } catch (Exception e) {
                isSuccess = false;
                z = e.getMessage();
            }

            return z;
        }
    }

    /**
     * Loads the record for nopk and branch ckodecbg through mp_BPKBKELUAR2, fills the shared
     * fields and writes each photo to the cache folder. Results come back only through fields:
     * pesan for the message, isSuccess for whether the query ran, and isAdadata for whether a
     * complete row was loaded.
     */
    public void getData() {
        // The flags start false, so an early exit reports failure.
        pesan = ""; isSuccess = false; isAdadata = false;
        // Repeats the nine-character minimum, so a call with a short nopk sets a message and skips
        // the database.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            Connection Conn = null;
            try {
                DBSQLConnection ConnectionClass = new DBSQLConnection();
                Conn = ConnectionClass.openConnection();
                // A null connection is treated as a network failure.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckodecbg);
                    iBARU = 0;
                    // Takes two parameters, branch code then nopk, and only the first row returned
                    // is used.
                    String query = "exec mp_BPKBKELUAR2 ?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, nopk);
                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        System.out.println(rs.getString("nama"));
                        String sada;
                        // A row with null tglselesai counts as no data. No field is filled,
                        // isAdadata stays false and the message stays empty.
                        if (rs.getDate("tglselesai") == null) {sada = ""; }
                        else { sada = "ok";}
                        System.out.println("sada : " + sada);
                        if (sada.equals("")) {
                            System.out.println("Empty");
                        } else {
                            iBARU = rs.getInt("baru");
                            // Calling trim on a null column, or formatting a null tgljual, throws.
                            // The outer catch then reports the generic failure and sets isSuccess
                            // false.
                            atasnama = rs.getString("penerima").trim();
                            namabpkb = rs.getString("namabpkb").trim();
                            tgljual = dateFormat.format(rs.getDate("tgljual"));
                            jenismerk = rs.getString("jenismerk").trim();
                            warnatahun = rs.getString("warnatahun").trim();
                            bpkbpolisi = rs.getString("bpkbpolisi").trim();
                            // These columns are stored untrimmed and may be null. setText shows a
                            // null value as empty.
                            rangkamesin  = rs.getString("rangkamesin");
                            tgllunas = dateFormat.format(rs.getDate("tglselesai"));
                            namalegalbpkb = rs.getString("namalegal");
                            namaheadbpkb = rs.getString("namahlegal");
                            pengambilandi = rs.getString("ambildi");
                            // onPostExecute compares this with 1 to decide whether cancelling is
                            // allowed.
                            otorisasi = rs.getByte("otorisasi");

                            // Each stream is copied to a file further down while rs is still open.
                            // After that the fields serve only as has-photo flags.
                            imkonsumen = rs.getBinaryStream("fotokonsumen");
                            imwajah = rs.getBinaryStream("wajah");
                            imwajah2= rs.getBinaryStream("wajah2");
                            imktp = rs.getBinaryStream("ktp");
                            imtandatangan = rs.getBinaryStream("tandatangan");
                            imsk = rs.getBinaryStream("sk");
                            imkp = rs.getBinaryStream("kp");

                            // Kept for SimpanDATA, which sends data and ket back to mp_UPSBPKB.
                            data = rs.getString("data").trim();
                            ket = rs.getString("ket").trim();
                            sKET1 = rs.getString("ket").trim();
                            sFDDENDA = rs.getString("fddenda").trim();
                            sFDDENDAO = sFDDENDA;

                            sNAMA = rs.getString("nama");
                            sALAMAT = rs.getString("alrum");
                            sNAMABPKB = rs.getString("namabpkb");
                            sTGLJUAL = dateFormat2.format(rs.getDate("tgljual"));
                            sJENIS = rs.getString("jenis");
                            sMERK = rs.getString("merk");
                            sWARNA = rs.getString("warna");
                            sTAHUN = rs.getString("tahun");
                            sNOBPKB = rs.getString("nobpkb");
                            sNOPOLISI = rs.getString("nopolisi");
                            sRANGKA = rs.getString("norangka");
                            sMESIN = rs.getString("nomesin");
                            sFIN = rs.getString("fin");
                            sBM = rs.getString("bm");
                            sTGLSELESAI = dateFormat2.format(rs.getDate("tglselesai"));
                            sPOSKO = rs.getString("posko");

                            sVERIFYO = sVERIFY;
                            namapenerima = atasnama;

                            // Unpaid amount, clamped at zero. For example, 100000 owed and 120000
                            // paid gives -20000, which is stored as 0.
                            totdenda = rs.getInt("totaldenda");
                            totbyrdenda = rs.getInt("dendabayar");
                            selisih = totdenda - totbyrdenda;
                            if (selisih < 0){selisih=0;}
                            System.out.println(totdenda);
                            System.out.println(totbyrdenda);

                            // Writes the stream to PFI_<nopk>.jpg, e.g. PFI_123456789.jpg, the
                            // same name the viewers and onPostExecute rebuild. A failed write is
                            // only printed, so the remaining photos are still attempted.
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

                            // Same copy with suffix W. Every suffix here must stay in step with
                            // the readers in onCreate and onPostExecute.
                            if (imwajah != null) {
                                String strNewName = "PFI_" + nopk + "W" + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imwajah, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Same copy with suffix K.
                            if (imktp != null) {
                                String strNewName = "PFI_" + nopk + "K" + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imktp, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Same copy with suffix T.
                            if (imtandatangan != null) {
                                String strNewName = "PFI_" + nopk + "T" + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imtandatangan, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Same copy with suffix S.
                            if (imsk != null) {
                                String strNewName = "PFI_" + nopk + "S" + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imsk, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // Same copy with suffix P.
                            if (imkp != null) {
                                String strNewName = "PFI_" + nopk + "P" + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imkp, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // sFAMBIL marks that this photo exists. Its non-null stream also
                            // disables cancelling in onPostExecute.
                            if (imwajah2 != null) {
                                sFAMBIL = "Y";
                                String strNewName = "PFI_" + nopk + "A" + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    FUNCTION_B.copyStream(imwajah2, fo);
                                    fo.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            System.out.println("loadx");
                            // Set only after every field and file above, so a row that fails
                            // partway never counts as found.
                            isAdadata = true;
                        }
                    } else {
                        // No row exists for this branch and nopk.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess records that the query ran, whether or not a row was found.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
                FUNCTION_B.closeQuietly(Conn);
            }
        }
    }

    /**
     * Background update started from the confirmation dialog. It shows a timed progress dialog and
     * runs SimpanDATA. It then toasts pesan and disables the cancel button on success.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // The screen is kept on during the update.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // Clears the same flag onCreate set, so after a save the screen no longer stays on for
            // the rest of this activity.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // progressDialog was created by ShowProgressBar during onPreExecute.
            if (progressDialog.isShowing()) { progressDialog.dismiss(); }
            try {
                Toast.makeText(Activity_BatalOtorisasiPBPKB.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    btBATALOTO.setEnabled(false);
                } else {
                    Toast.makeText(Activity_BatalOtorisasiPBPKB.this, "Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ignored){}
        }

        /**
         * Same pattern as CheckData: pesan on a normal return, or the exception text if SimpanDATA
         * throws.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                SimpanDATA();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Resets the authorisation for nopk. It opens a branch connection through openConnectionCBG
     * and a main connection, and needs both to be non-null. It then updates BPKBKELUAR on the
     * branch and calls mp_UPSBPKB on the main connection. data and ket from the last getData are
     * sent along, so it depends on a completed lookup.
     */
    public void SimpanDATA() {
        pesan = ""; isSuccess = false; sket = "0";
        try {
            DBSQLConnection ConnectionClass = new DBSQLConnection();
            Connection ConnCBG = ConnectionClass.openConnectionCBG(ckodecbg, null);
            Connection Conn = new DBSQLConnection().openConnection();
            if (ConnCBG == null || Conn == null){
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else {
                try {
                    if (isSuccess = true) {
                        otorisasio = 0;
                        // Sets OTORISASI to 0 and empties KETOTORISASI and VERIFY for every row
                        // with this nopk whose type is not 3.
                        String query = "UPDATE BPKBKELUAR SET OTORISASI=?, KETOTORISASI=?, "
                                + "VERIFY=? WHERE nopk = ? AND type <> 3";
                        PreparedStatement prep = ConnCBG.prepareStatement(query);
                        prep.setByte(1, otorisasio);
                        prep.setString(2, "");
                        prep.setString(3, "");
                        prep.setString(4, nopk);
                        prep.executeUpdate();
                        prep.close();
                        // Parameters are branch, nopk, data and ket, plus the fixed literal '1'.
                        // The update above has already run on the other connection when this
                        // starts.
                        query = "exec mp_UPSBPKB ?,?,?,?,'1'";
                        PreparedStatement stmtx = Conn.prepareStatement(query);
                        stmtx.setString(1, ckodecbg);
                        stmtx.setString(2, nopk);
                        stmtx.setString(3, data);
                        stmtx.setString(4, ket);
                        ResultSet rsx = stmtx.executeQuery();
                        rsx.close();stmtx.close();
                        // Set only after both statements complete.
                        pesan = "Data telah terupdate";
                    }
                } catch (Exception e) {
                    // A failure in either statement gives the update-failed message.
                    isSuccess = false;
                    pesan = "Proses update data gagal";
                    e.printStackTrace();
                }
            }
            // Runs after both branches, so a connection that did open is still closed when the
            // other one failed.
            if (ConnCBG != null) {
                ConnCBG.close();
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }


    /**
     * Shows a horizontal dialog from 0 to 100 that advances with time, not with real progress. A
     * worker thread posts a message every 700 ms, and the handler adds 1 on the main thread, where
     * onPreExecute created it. The bar therefore fills in about 70 seconds unless onPostExecute
     * dismisses it first.
     */
    private void ShowProgressBar() {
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
        progressDialog.setMessage("\nUpdate data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Back cannot close the dialog while the update runs.
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends once progress reaches the max of 100. An interrupt ends it
                    // early through the catch.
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

    private void setProgressValue(int progress) {
        pgsBAR.setProgress(progress);
    }

    /**
     * mkdir creates only the last folder level, so the parent must already exist. Errors are
     * ignored, and later writes then fail inside getData's per-photo catches.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets the s-prefixed strings to empty and returns the panels to the no-result state. sNAMA
     * becomes empty rather than null, so the viewer handlers can still trim it.
     */
    public void clearTEXT () {
        sNAMA = ""; sALAMAT = ""; sNAMABPKB = ""; sTGLJUAL = "";
        sJENIS = ""; sMERK = ""; sWARNA = ""; sTAHUN = ""; sNOBPKB = ""; sNOPOLISI = "";
        sRANGKA = ""; sMESIN = ""; sFIN = ""; sBM = ""; sTGLSELESAI = ""; sPOSKO = "";

        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        llfoto.setVisibility(View.VISIBLE);
    }

    // Deletes the cached PFI*.jpg photos in the given folder
    private void hpsFILE(String spath) {
        try {
            String PATH = spath;
            File path = new File(PATH);
            PATH = path.toString();
            File f = new File(PATH);
            // Matches names such as PFI_123456789W.jpg. listFiles returns null when the folder is
            // missing or unreadable, which the null check below covers.
            File file[] = f.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.startsWith("PFI") && name.endsWith(".jpg");
                }
            });

            if (file != null) {
                for (File file2 : file) {
                    // A failed delete is only logged.
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    } else {
                        file2.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Depth-first search of the view tree for the first androidx Toolbar. Returns null when none
     * exists or a lookup throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup tmpView = getActionBar(viewGroup.getChildAt(i));
                    if (tmpView != null) {
                        return tmpView;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view, nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm=(InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),0);
        }
    }

    /**
     * Clears the static references so they do not keep this activity alive. context is cleared
     * only if no newer instance has replaced it.
     */
    @Override
    protected void onDestroy() {
        vv = null;
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /**
     * The up arrow enabled in onCreate behaves like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
