/*
 * Screen that loads one record by a nine-character number from a SQL Server stored procedure,
 * shows its fields and stored image, and lets the user send an updated amount, plate number, BPKB
 * number and STNK date back. onCreate reads the session values, clears old downloaded images and
 * starts Daftarcabang to fill the branch spinner. The GO button runs CheckData, which calls
 * getDATA on a worker thread and fills the form in onPostExecute. The save button runs checkDATA
 * on the click thread, asks for confirmation, then runs saveDATA, which calls simpanDATA. The
 * background work reports to the UI only through the shared fields pesan, z, isSuccess and
 * isAdadata, read in each onPostExecute.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class PencairanUpdate2Activity extends AppCompatActivity {
    /**
     * Shared between UI callbacks and the background tasks: pesan collects the current error or
     * server message, z is what each doInBackground returns, and the lowercase s/i fields carry
     * the last looked-up row into CheckData.onPostExecute. ckodecbg starts from the session and is
     * replaced by the spinner selection; cTGLSTNK is only set by a successful checkDATA and is
     * read by simpanDATA.
     */
    String z,ckodecbg = "",clevel = "",cnamacbg = "",cnamaposko = "",cuserid = "",nopk = "",spenerima,stglstnk,skl,snobpkb,snopolisi,cTGLSTNK,tt;
    /**
     * isSuccess means the last database step completed, even with no matching row; isAdadata means
     * a matching row that may be edited was found.
     */
    Boolean isSuccess,isAdadata;
    Button btSIMPAN,btnNOPK;
    EditText etPENERIMA,etNILAICAIR,etTGLSTNK,etNOPOLISI,etNOBPKB,etNOPK;
    ImageView ivSTNK;
    String pesan;
    String[] cmbCabang;
    /**
     * Stream from the last lookup row; getDATA copies it to a file, and CheckData only checks it
     * for null to decide whether to show that file.
     */
    InputStream imSTNK;
    Spinner cmbkodecbg;
    private AVLoadingIndicatorView avi;
    private static View vv;
    ProgressDialog progressDialog;
    int inilaicair,iBLACKLIST = 0;

    /**
     * Default image folder under external storage; a non-empty xpathdir session value replaces it,
     * and strSDCardPathName2 keeps the default for when that value is empty. Static, so
     * createFolder can use it without an instance.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory()+"/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory()+"/Pfi/";
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Matches the dd/MM/yyyy text that the STNK date watcher produces, so a date from the database
     * lands in the field in the same shape.
     */
    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * Whole-number display with grouping, e.g. 15000000 becomes "15,000,000", the same shape the
     * amount watcher produces.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Used by checkDATA to turn the entered date into the yyyy-MM-dd value sent to the server.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    private String TAG = "MyActivity";
    FUNCTION_A fnc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pencairan_update2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Update Pencairan TglStnk");
        // Finds the first Toolbar in the window's view tree; children 0 and 2 are cast to TextView
        // as title and subtitle, so a different child order would throw here.
        ViewGroup actionBar  = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Only warns; the screen still opens and later database calls report their own failure.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(this, "Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fnc = new FUNCTION_A();
        final String indicator = getIntent().getStringExtra("indicator");
        // Each key is read only when present, so a missing key leaves the field at its "" default.
        SharedPreferences preferences = getSharedPreferences("mysession", MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xnamaposko")) {
            cnamaposko = preferences.getString("xnamaposko", "");
        }
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }
        if (preferences.contains("xpathdir")) {
            strSDCardPathName = preferences.getString("xpathdir", "");
        }

        if(strSDCardPathName.equals("")){
            strSDCardPathName = strSDCardPathName2;
        }
        // The folder is made first, then earlier PFI*.jpg downloads are removed so an image from a
        // previous lookup is never shown for a new number.
        createFolder();
        hpsFILE(strSDCardPathName);

        System.out.println(cuserid);
        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        cmbkodecbg.setEnabled(true);
        // Fills the branch spinner in the background using the session user id.
        Daftarcabang daftarcabang = new Daftarcabang();
        daftarcabang.execute(cuserid);

        avi=(AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();
        etNOPK = (EditText)findViewById(R.id.txtNOPK);
        etPENERIMA = (EditText)findViewById(R.id.etPENERIMA);
        etNILAICAIR = (EditText)findViewById(R.id.etNILAICAIR);
        etNOPOLISI = (EditText)findViewById(R.id.etNOPOLISI);
        etNOBPKB = (EditText)findViewById(R.id.etNOBPKB);
        etTGLSTNK = (EditText)findViewById(R.id.etTGLSTNK);
        ivSTNK  = (ImageView) findViewById(R.id.imSTNK);
        btnNOPK = (Button)findViewById(R.id.ceknopk);
        btSIMPAN = (Button)findViewById(R.id.btnSIMPAN);

        clearTEXT();
        // The error stays enabled with an empty text; the watcher below switches between the
        // required-field message and an empty message as the text length changes.
        final TextInputLayout inputLayout = (TextInputLayout)findViewById(R.id.layoutnopk);

        inputLayout.setError("(No.PK harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(No.PK harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
            @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) { }
            @Override public void afterTextChanged(Editable arg0) {}
        });


        final Button ceknopk = (Button)findViewById(R.id.ceknopk);

        // The button has two roles chosen by its label: "GO" validates and starts the lookup, any
        // other label ("X", set after a successful lookup) resets the form for a new number.
        ceknopk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vv  = v;
                nopk = etNOPK.getText().toString();
                System.out.println(nopk);
                if(ceknopk.getText().equals("GO")){
                    if(nopk.length() < 1){
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(No.PK harus diisi)");

                    }else{
                        // Lengths 1 to 8 are rejected here; 9 or more pass, and getDATA repeats
                        // the under-9 check.
                        if(nopk.length() >= 1 && nopk.length()< 9){
                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError("(No.PK harus 9 digit)");
                        }else{
                            dismissKeyboard(PencairanUpdate2Activity.this);
                            System.out.println(ckodecbg);
                            CheckData checkdata = new CheckData();
                            checkdata.execute("");
                        }
                    }
                }else{
                    ceknopk.setText("GO");
                    clearTEXT();
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                }
            }
        });



        // Enter on the hardware or soft keyboard runs the same handler as the GO button.
        etNOPK.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });


        etNOPK.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_search_edittext, 0);
        // Every edit of the number clears the loaded fields, so the form never shows data for a
        // number other than the one typed; the right-hand icon changes to a clear icon once there
        // is text.
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {}
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearTEXT();
                if (s.length() > 0)
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_close_edittext, 0);
                else
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            }
        });

        // A tap release inside the right padding, where the clear icon is drawn, empties the
        // field; e.g. width 500 and right padding 60 means any x of 440 or more.
        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() >= (etNOPK.getWidth() - etNOPK.getTotalPaddingRight())) {
                        etNOPK.setText("");
                        return true;
                    }
                }
                return false;
            }
        });


        // Reformats the amount with thousands separators while typing.
        etNILAICAIR.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                // The watcher detaches itself before setText so its own change does not call it
                // again, and reattaches at the end whatever happened.
                etNILAICAIR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Commas and dots are both removed, so "1,234,567" and "1.234.567" both
                        // parse to 1234567 and show as "1,234,567"; a decimal part such as "12.50"
                        // becomes 1250.
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etNILAICAIR.setText(formattedString);
                        etNILAICAIR.setSelection(etNILAICAIR.getText().length());
                    }catch(NumberFormatException nfe){
                        // Input that is not a whole number leaves the text as typed.
                        nfe.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etNILAICAIR.addTextChangedListener(this);
            }
        });
        // Runs on both gaining and losing focus, so a lone "0" is cleared either way.
        etNILAICAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(etNILAICAIR.getText().toString().equals("0")){
                    etNILAICAIR.setText("");
                }
            }
        });

        // Masks the STNK date as dd/mm/yyyy while typing, filling untyped places with the letters
        // D, M and Y.
        etTGLSTNK.addTextChangedListener(new TextWatcher() {

            // current holds the last text this watcher wrote; the equality check below makes the
            // watcher skip the call caused by its own setText.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Leaves only digits, so both typed text and the previous text are compared as
                    // bare digit strings.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // The cursor moves one place past each slash already reached: 2 digits gives
                    // 3, 4 digits gives 6, 5 digits gives 7.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Pads the digits with the letters still missing, e.g. "120" becomes
                    // "120MYYYY" and then shows as "12/0M/YYYY".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        // Once eight digits exist the month is clamped to 1..12, the year to
                        // 1900..2100 and the day to that month's length; e.g. "31022023" becomes
                        // 28/02/2023 and "15132023" becomes 15/12/2023.
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Always yields ten characters in dd/mm/yyyy shape, which checkDATA relies on
                    // when it reads fixed positions.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // Keeps the cursor inside 0..length, since the delete adjustment can go below
                    // zero.
                    sel = sel >= 0 ? sel : 0;
                    current = clean;
                    etTGLSTNK.setText(current);
                    etTGLSTNK.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The image is only tappable after CheckData has loaded it, which is also when spenerima
        // has been filled; the viewer gets the path of the downloaded file.
        ivSTNK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String snopk = "PFI_"+nopk+"E";
                if (ivSTNK.getDrawable() != null) {
                    Intent intent = new Intent(PencairanUpdate2Activity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW FOTO STNK");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nopk);
                    intent.putExtra("namakons", spenerima.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + snopk + ".jpg");
                    startActivity(intent);
                }
            }
        });

        // checkDATA leaves pesan empty only when all checks pass; then a non-cancelable dialog
        // asks to confirm, and only the positive button starts saveDATA.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pesan = "";
                checkDATA();
                if (!pesan.equals("")) {
                    Toast.makeText(PencairanUpdate2Activity.this, pesan, Toast.LENGTH_SHORT).show();
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    PencairanUpdate2Activity.saveDATA svDATA = new PencairanUpdate2Activity.saveDATA();
                                    svDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(PencairanUpdate2Activity.this);
                    builder.setMessage("Yakin Update data ?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });
    }

    /**
     * Resets the editable fields, removes the image and hides the save button. Emptying etTGLSTNK
     * passes through the date watcher, so a field that held a date ends up showing "DD/MM/YYYY"
     * rather than nothing.
     */
    public void clearTEXT(){
        etPENERIMA.setText("");
        etNILAICAIR.setText("");
        etNOPOLISI.setText("");
        etNOBPKB.setText("");
        etTGLSTNK.setText("");

        etPENERIMA.setEnabled(false);

        ivSTNK.setImageResource(0);
        btSIMPAN.setVisibility(View.GONE);
    }


    /**
     * Runs on CheckData's worker thread. Calls mp_PENCAIRAN in mode 'c' for the branch and number,
     * copies the first row into the shared fields and writes its image stream to PFI_<nopk>E.jpg
     * in the image folder. isSuccess is true whenever the query ran; isAdadata is true only when a
     * row exists and its kl is not "1".
     */
    public void getDATA(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        if(nopk.length() < 9){
            pesan = "No.PK harus 9 digit";
        }else {
            Connection Conn = null;
            try {
                System.out.println("#1");
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    System.out.println("cab : " + ckodecbg);
                    PreparedStatement stmt1 = Conn.prepareStatement("exec mp_PENCAIRAN ?,'c',?");
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();
                    if (rs1.next()) {
                        spenerima = rs1.getString("penerima");
                        inilaicair = rs1.getInt("nilaicair");
                        snopolisi = rs1.getString("nopolisi");
                        snobpkb = rs1.getString("nobpkb");
                        // A null date becomes "", which the date watcher turns into placeholders
                        // when shown.
                        stglstnk = rs1.getDate("tglstnk") == null ? "" : dateFormat2.format(rs1.getDate("tglstnk"));
                        skl = rs1.getString("kl");
                        imSTNK = rs1.getBinaryStream("isstnk");
                        // The image is written before the connection is closed, while the stream
                        // from the row can still be read; a write error is only printed and the
                        // lookup continues.
                        if (imSTNK != null) {
                            String strNewName4 = "PFI_" + nopk + "E.jpg";
                            String NewPath4 = strSDCardPathName + strNewName4;
                            System.out.println(NewPath4);
                            try {
                                File f = new File(NewPath4);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                FUNCTION_B.copyStream(imSTNK, fo);
                                fo.close();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // A kl of "1" marks the row as read-only and its message is shown; a null
                        // kl throws and falls into the catch below, reporting "Proses data
                        // gagal!".
                        if(skl.equals("1")){
                            pesan = "No.PK bulan lalu tidak dapat diubah.";
                            isAdadata = false;
                        }else {
                            isAdadata = true;
                        }
                    } else {
                        pesan = "No.PK tidak ditemukan di pencairan.";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
            } finally {
                FUNCTION_B.closeQuietly(Conn);
            }
        }
    }

    /**
     * Builds pesan from the first failing check, since each later check runs only while pesan is
     * still empty. Level "1" users must give amount, plate and BPKB numbers and pass a character
     * check and a remote BPKB lookup; every user must give a complete date. On success it sets tt
     * and cTGLSTNK for simpanDATA, so it has to run before saveDATA.
     */
    public void checkDATA(){
        String s1 = etTGLSTNK.getText().toString().trim();
        String d1 = "D",d2 = "D",m1 = "M", m2 = "M",y1 = "Y", y2 = "Y",y3 = "Y", y4 = "Y";

        // Reads fixed positions of the dd/mm/yyyy text from the date watcher; a placeholder letter
        // in any of them, e.g. "05/0M/YYYY", fails the date check below.
        if(s1.length()>0){
            d1 = Character.toString(s1.charAt(0));
            d2 = Character.toString(s1.charAt(1));
            m1 = Character.toString(s1.charAt(3));
            m2 = Character.toString(s1.charAt(4));
            y1 = Character.toString(s1.charAt(6));
            y2 = Character.toString(s1.charAt(7));
            y3 = Character.toString(s1.charAt(8));
            y4 = Character.toString(s1.charAt(9));
        }

        if(clevel.equals("1")){
            if (etNILAICAIR.getText().toString().trim().equals("") || etNILAICAIR.getText().toString().trim().equals("0")) {
                pesan = "Nilai Pencairan tidak boleh kosong..!";
            } else {
                if (etNOPOLISI.getText().toString().trim().equals("")) {
                    pesan = "No. POLISI tidak boleh kosong..";
                } else {
                    if (etNOBPKB.getText().toString().trim().equals("")) {
                        pesan = "No. BPKB tidak boleh kosong..";
                    }
                }
            }

            if(pesan.equals("")) {
                try {
                    // Apostrophes and spaces are removed and written back into the field, so the
                    // character check, the lookup and the save all use the stripped value.
                    String nobpkb = etNOBPKB.getText().toString().replaceAll("[' ]","");
                    etNOBPKB.setText(nobpkb);
                    // A non-empty result is shown to the user as the disallowed characters.
                    String cek = fnc.cekSTR(etNOBPKB.getText().toString().trim(), 2,ckodecbg);
                    if (!cek.equals("")) {
                        pesan = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                    }

                } catch (Exception e) {
                    Log.i(TAG, "3");
                }
            }

            if(pesan.equals("")) {
                // cekBPKB runs a database call on the calling thread; "*" means the call failed,
                // "" no matching row, anything else the branch code of the row found.
                String cekb = cekBPKB();
                System.out.println(cekb);
                if(!cekb.equals("")){
                    if(cekb.equals("*")){
                        pesan = "Internet error...!";
                    }else{
                        if(iBLACKLIST==1){
                            pesan = "No. Bpkb pernah di jual TB di cab : "+cekb;
                        }
                    }
                }
            }
        }
        if(pesan.equals("")) {
            if(etTGLSTNK.getText().toString().trim().equals("") || d1.equals("D") || d2.equals("D") ||
                    m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y")
                    || y3.equals("Y") || y4.equals("Y")){
                pesan = "Tanggal STNK tidak boleh Kosong/tidak valid..!";
            }
        }

        // Reorders the date for the server, e.g. "07/03/2024" gives tt "2024-03-07"; the
        // two-character pieces pass through the padding unchanged.
        if (pesan.equals("")) {
            String sday = d1+d2;
            String smonth = m1+m2;
            String syear = y1+y2+y3+y4;

            smonth = smonth.trim();
            smonth  = smonth.length() > 1 ? smonth : "0" + smonth;
            sday  = sday.trim();
            sday  = sday.length() <= 1 ? "0" + sday : sday;

            tt = syear + "-" + smonth + "-" + sday;


            // If parsing fails x keeps the current date, so cTGLSTNK then holds today's date
            // instead of the entered one.
            Date x = new Date();
            try {
                x = dateFormat_US.parse(tt);
            } catch (Exception e) {}
            cTGLSTNK = dateFormat_US.format(x);
            Log.i(TAG, cTGLSTNK);
        }
    }


    /**
     * Looks up the BPKB number with mp_PENCAIRAN mode '6', passing it as the eighth argument with
     * blanks between, and returns the kodecbg of the first row found.
     */
    public String  cekBPKB(){
        String ket = "";
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(PencairanUpdate2Activity.this, "", Toast.LENGTH_SHORT).show();
                ket = "*";
            }
            else{
                PreparedStatement stmt = Conn.prepareStatement("exec mp_PENCAIRAN ?,'6','','','','','',?");
                stmt.setString(1, ckodecbg);
                stmt.setString(2, etNOBPKB.getText().toString().trim());
                ResultSet rs = stmt.executeQuery();
                if(rs.next()) {
                    ket = rs.getString("kodecbg");
                }
                rs.close();
                stmt.close();
            }
            Conn.close();

        } catch (Exception ex) {
            // Any failure, including a null connection, yields "*", which checkDATA reports as an
            // internet error.
            ket = "*" ;
            FUNCTION_B.closeQuietly(Conn);
        }
        return ket;
    }

    /**
     * Runs on saveDATA's worker thread and sends the update through mp_PENCAIRAN in mode "d" with
     * twelve arguments: branch, number, four blanks, BPKB number, the cTGLSTNK set by checkDATA,
     * 0, the amount and the plate number. Leaves its outcome in pesan and isSuccess.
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
                    // Removes the display separators, e.g. "1,500,000" becomes 1500000; an empty
                    // or non-numeric amount throws and ends as "Proses update data gagal".
                    String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
                    Long lnilaicair = Long.parseLong(nilaicair);

                    PreparedStatement prep = Conn.prepareStatement("{call mp_PENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1,ckodecbg);
                    prep.setString(2,"d");
                    prep.setString(3,nopk);
                    prep.setString(4,"");
                    prep.setString(5,"");
                    prep.setString(6,"");
                    prep.setString(7,"");
                    prep.setString(8,etNOBPKB.getText().toString().trim());
                    prep.setString(9,cTGLSTNK);
                    prep.setInt(10,0);
                    prep.setLong(11,lnilaicair);
                    prep.setString(12,etNOPOLISI.getText().toString().trim());

                    try {
                        ResultSet result = prep.executeQuery();
                        // The last row decides: its "pesan" is kept when "nilai" is true,
                        // otherwise the message becomes "Data gagal diupdate!". No rows leaves
                        // isSuccess false and pesan empty.
                        while (result.next()) {
                            pesan = result.getString("pesan");
                            if (result.getBoolean("nilai")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal diupdate!";

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pesan = "Proses update data gagal";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pesan = "Proses update data gagal";
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a horizontal dialog whose bar advances one step every 700 ms, about 70 s to reach 100,
     * independent of the save itself.
     */
    private void ShowProgressBar(){

        // Created on the UI thread from saveDATA.onPreExecute, so its messages update the dialog
        // on that thread while the counting thread only sleeps and posts.
        Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(PencairanUpdate2Activity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nUpdate data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable(){
            public void run(){
                try{
                    // The loop stops only when the bar is full, even if saveDATA dismissed the
                    // dialog earlier.
                    while(progressDialog.getProgress()<progressDialog.getMax()){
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
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }




    /**
     * Fills the spinner from cmbCabang and, whenever an entry is chosen, takes the first three
     * characters of "code - name" as the branch code used by every later query.
     */
    private void listCabang(View v){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ckodecbg = parent.getItemAtPosition(position).toString().substring(0,3);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * mkdir makes only the last folder of the path, so its parent has to exist already; failures
     * are ignored.
     */
    public static void createFolder(){
        File folder = new File(strSDCardPathName);
        System.out.println("create");
        try{
            if (!folder.exists()) {
                folder.mkdir();
            }
        }catch (Exception e){}
    }

    /**
     * Loads the branches available to the user while a non-cancelable dialog blocks the screen.
     */
    private class Daftarcabang extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PencairanUpdate2Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try{
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(PencairanUpdate2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    System.out.println("suce");
                    listCabang(vv);
                }
            }catch (Exception e ){}
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            String suserid = params[0];
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else{
                    // mp_getInfo mode '3' returns the branches for the user id, each turned into
                    // "kodecbg - namacbg".
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_getInfo '','3',?");
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    int cc = 0;
                    while (rs.next()){
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    // With no rows the spinner gets a single entry built from the session branch
                    // and is disabled.
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        cmbCabang = new String[] { ckodecbg+" - "+cnamaposko};
                        cmbkodecbg.setEnabled(false);
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Set after the query whether or not rows came back, so the fallback entry is
                    // still placed in the spinner.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (final Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n"+e.toString();
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }



    /**
     * Runs getDATA off the UI thread behind the loading indicator, then fills and unlocks the
     * form.
     */
    public class CheckData extends AsyncTask<String,String,String> {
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
                if (!r.equals("")) {
                    Toast.makeText(PencairanUpdate2Activity.this, r, Toast.LENGTH_SHORT).show();
                }
                // isSuccess false means the database step failed; isAdadata false means no
                // editable row, so the form is cleared after the message.
                if(isSuccess){
                    if(isAdadata){
                        etPENERIMA.setText(spenerima);
                        // Produces the same grouped text the amount watcher would, e.g. 2500000
                        // shows as "2,500,000".
                        etNILAICAIR.setText(intFormat.format(inilaicair));
                        etNOPOLISI.setText(snopolisi);
                        etNOBPKB.setText(snobpkb);
                        etTGLSTNK.setText(stglstnk);
                        if (imSTNK != null) {
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "E.jpg");
                            Uri imgPhotos;
                            // From Android N a content URI from FileProvider is used; its
                            // authority string has to match a provider declared for the app. Older
                            // versions use a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "rudy.id.applpfimobile.provider", photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }
                            // The time-based signature makes Glide treat each load as new, so a
                            // fresh download under the same file name is not replaced by a cached
                            // image.
                            Glide.with(PencairanUpdate2Activity.this)
                                    .load(imgPhotos)

                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSTNK);
                            ivSTNK.setPadding(8,8,8,8);
                            ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // Fields are locked for everyone and reopened only for level "1" users.
                        etNOBPKB.setEnabled(false);
                        etNILAICAIR.setEnabled(false);
                        etNOPOLISI.setEnabled(false);
                        etTGLSTNK.setEnabled(false);

                        if(clevel.equals("1")){
                            etNOBPKB.setEnabled(true);
                            etNILAICAIR.setEnabled(true);
                            etNOPOLISI.setEnabled(true);
                            etTGLSTNK.setEnabled(true);
                        }

                        // Locks the number and switches the lookup button to its reset role.
                        etNOPK.setEnabled(false);
                        btnNOPK.setText("X");
                        btSIMPAN.setVisibility(View.VISIBLE);

                    }else{
                        clearTEXT();
                    }
                }else{
                    Toast.makeText(PencairanUpdate2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){}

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

    /**
     * Runs simpanDATA off the UI thread behind the timed progress dialog and resets the form on
     * success.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Removes any dialog left from an earlier save before ShowProgressBar creates a
                // new one.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // Clears the keep-screen-on flag that onCreate also set, so it stays off for the rest
            // of the screen's life.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // Shows the server or error message even when it is empty.
                Toast.makeText(PencairanUpdate2Activity.this, r, Toast.LENGTH_SHORT).show();
                // On success the form returns to the state of a fresh lookup: save hidden, fields
                // cleared, number field unlocked and empty.
                if (isSuccess) {
                    btSIMPAN.setVisibility(View.GONE);
                    clearTEXT();
                    btnNOPK.setText("GO");
                    etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();

                }else{
                    Toast.makeText(PencairanUpdate2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e ){}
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
     * Deletes files in spath whose names start with "PFI" and end with ".jpg"; a missing or
     * unreadable folder gives a null list and nothing is deleted.
     */
    private void hpsFILE(String spath){
        try{
            File f = new File(spath);
            File folder = new File(spath);
            File[] files = folder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( final File dir,
                                       final String name ) {
                    return name.startsWith( "PFI" ) && name.endsWith( ".jpg" );
                }
            } );
            if ( files == null ) {

            } else {
                for ( final File file : files ) {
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
     * Depth-first search of the view tree for the first Toolbar; returns null when none is found
     * or a lookup throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                        ViewGroup group = getActionBar(viewGroup.getChildAt(i));
                        if (group != null) {
                            return group;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:{
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for whichever view of the activity has focus; with no focused view
     * nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Reports the mobile data switch, not an active connection; any failure of the reflective call
     * returns false.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            // hidden API, reached through reflection
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Reports whether the Wi-Fi radio is on, not whether a network is connected; failure returns
     * false.
     */
    public boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiEnabled;
    }
}
