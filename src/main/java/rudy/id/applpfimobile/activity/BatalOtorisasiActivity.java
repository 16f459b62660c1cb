/*
 * Lets a user look up a contract number (No.PK) and then set the legal column to 0 for that number
 * in the branch database. onCreate loads session values from SharedPreferences, fills the branch
 * spinner, and wires the input listeners. Pressing GO with a nine-character number runs CheckData,
 * whose background step getDATA fills the result fields and reveals the cancel button. Confirming
 * that button runs saveDATA, whose background step simpanDATA runs the UPDATE. The background
 * steps hand results back only through the shared fields pesan, isSuccess, isAdadata and z, which
 * each onPostExecute reads after its doInBackground has returned.
 */
package rudy.id.applpfimobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FilenameFilter;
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

/**
 * The search button's label doubles as a mode flag: "GO" means a search can run, and "X" means a
 * record is loaded and the next press resets the screen.
 */
public class BatalOtorisasiActivity extends AppCompatActivity {
    /**
     * Spinner entries in the form "code - name". listCabang cuts the branch code from an entry by
     * taking its first three characters.
     */
    String[] cmbCabang;
    /**
     * The first five values come from the "mysession" preferences. nopk is captured when GO is
     * pressed and then read by getDATA and simpanDATA. pesan carries the user-facing message out
     * of every background step.
     */
    String ckodecbg = "", clevel = "", cnamacbg = "", cnamaposko = "",
            cuserid = "", nopk = "", pesan, z;
    Spinner cmbkodecbg;
    Button btnNOPK,btBATAL;
    /**
     * isSuccess means the database step ran to completion, whether or not a row matched. isAdadata
     * means a matching row exists and may be changed. Both stay null until a task assigns them.
     */
    Boolean isSuccess, isAdadata ;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Matches the dd/MM/yyyy layout that the STNK date watcher produces, so a date fetched from
     * the database passes through the watcher unchanged.
     */
    DateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DateFormat dftime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Used by checkDATA to turn the assembled yyyy-MM-dd text into a Date and back again, which
     * normalises it.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    private AVLoadingIndicatorView avi;
    private String TAG = "MyActivity";
    EditText etNOPK, etPENERIMA, etNOBPKB, etTGLSTNK ;
    //dialog progressbar
    ProgressDialog progressDialog;

    /**
     * spenerima, snobpkb, stglstnk, skl and spkkhs are written by getDATA on the worker thread and
     * shown by CheckData.onPostExecute. cTGLSTNK and tt are written by checkDATA.
     */
    String spenerima, snobpkb, stglstnk, skl, spkkhs, cTGLSTNK, tt;
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Static holder for the last clicked GO view. Daftarcabang passes it on to listCabang.
     */
    private static View vv;
    /**
     * Starts at 0. cekBPKB's branch code becomes an error message only while this equals 1.
     */
    int iBLACKLIST =0;
    /**
     * Static default folder on external storage. onCreate replaces it with the session's
     * "xpathdir" value when that value is present and non-empty; the second field keeps the
     * default for that fallback.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    TextInputLayout inputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batal_otorisasi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The subtitle comes from the launching intent, so it is null when the extra is missing.
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("LEGAL");
        getSupportActionBar().setSubtitle(tootbartitle);
        // Searches the window's view tree for the first Toolbar. The code then casts its children
        // 0 and 2 to TextView to resize the title (20dip) and subtitle (14dip), so it depends on
        // that child order.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        //checking mobile data / wifi
        if(!isMobileDataEnabled() && !isWifiEnabled()){
            Toast.makeText(this,"Internet/Mobile data/Wifi tidak aktif!",Toast.LENGTH_SHORT).show();
        }
        //biar gk sleep
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Names the animation style for the loading indicator used by CheckData and initTABLE.
        final String indicator = getIntent().getStringExtra("indicator");
        SharedPreferences prefs = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // Each key is read only if present, so a missing key leaves the field's "" default in
        // place.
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
        if (prefs.contains("xpathdir")) {
            strSDCardPathName = prefs.getString("xpathdir", "");
        }
        // An empty stored path would point the folder at the storage root, so it falls back to the
        // default path.
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        System.out.println(cuserid);
        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Level "1" users can pick any branch returned for their user id, loaded in the
        // background. Every other level gets a disabled spinner holding only its own session
        // branch.
        if (clevel.equals("1")) {
            cmbkodecbg.setEnabled(true);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid);
        } else {
            cmbkodecbg.setEnabled(false);
            // The argument is ignored by listCabang, so null is harmless here.
            listCabang(null);
        }

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(indicator);
        // Stays hidden until CheckData or initTABLE shows it.
        avi.hide();


        etNOPK = (EditText) findViewById(R.id.txtNOPK);

        etPENERIMA = (EditText) findViewById(R.id.etPENERIMA);
        etNOBPKB = (EditText) findViewById(R.id.etNOBPKB);
        etTGLSTNK = (EditText) findViewById(R.id.etTGLSTNK);

        btnNOPK = (Button) findViewById(R.id.ceknopk);
        btBATAL = (Button) findViewById(R.id.btnBATAL);


        // Starts with empty, locked result fields and the cancel button hidden.
        clearTEXT();

        inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Enabling the error with empty text keeps the TextInputLayout's error row reserved, so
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

                // Shows the "required" message whenever the field is empty and clears it as soon
                // as any character is typed. The length rule is enforced only on GO.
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
                // Stored statically so Daftarcabang can pass it to listCabang.
                vv = v;
                nopk = etNOPK.getText().toString();
                System.out.println(nopk);
                // Compares the button label to pick between running a search and resetting the
                // screen.
                if (ceknopk.getText().equals("GO")) {
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(No.PK harus diisi)");
                    } else if(nopk.length() >= 1 && nopk.length() < 9){
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(No.PK harus 9 digit)");
                    }else {
                        // Hides the keyboard so the loading indicator and toasts are visible, then
                        // runs the lookup in the background. The empty-string argument is not
                        // used.
                        dismissKeyboard(BatalOtorisasiActivity.this);
                        System.out.println(ckodecbg);
                        CheckData ck = new CheckData();
                        ck.execute("");
                    }
                } else {
                    // Reset path: returns the label to "GO", clears the results, unlocks the PK
                    // field and empties it.
                    ceknopk.setText("GO");
                    clearTEXT();
                    etNOPK.setEnabled(true);
                    etNOPK.requestFocus();
                    clearTEXT2();
                }
            }
        });

        etNOPK.setOnKeyListener(new View.OnKeyListener() {
            // Enter triggers the same click handler, so in "X" mode it resets the screen instead
            // of searching.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });

        etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        etNOPK.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit to the PK clears the shown record and hides the cancel button, so a
                // record is never left beside a number it was not loaded for.
                clearTEXT();
                if (s.length() > 0) {
                    // The trailing icon becomes a close mark while there is text and a search mark
                    // while the field is empty; the touch listener below makes that area clear the
                    // field.
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);

                } else {
                    etNOPK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);

                }
            }
        });

        etNOPK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getTotalPaddingRight includes the right drawable's width, so an ACTION_UP at
                    // or past width minus that value lands on the icon. For example, with width
                    // 600 and total right padding 80, any x at or above 520 clears the field and
                    // consumes the event.
                    if (event.getX() >= (etNOPK.getWidth() - etNOPK.getTotalPaddingRight())) {
                        clearTEXT2();
                        return true;
                    }
                }

                return false;
            }
        });


        //Untuk editext dengan format date
        etTGLSTNK.addTextChangedListener(new TextWatcher() {
            // Holds the last text this watcher wrote. Calling setText re-enters onTextChanged, and
            // the equality check stops that echo from being processed again.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Keeps only the digits. The first alternative removes anything that is
                    // neither a digit nor a dot, and the second removes dots.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    int sel = cl;
                    // Moves the caret one extra place for each slash already reached. Three digits
                    // give sel 4 (just after "12/3"), and four digits give sel 6 (just past the
                    // second slash).
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Pads the missing positions with the matching letters of DDMMYYYY. For
                    // example, "1" becomes "1DMMYYYY" and is displayed as "1D/MM/YYYY". checkDATA
                    // treats those letters as an unfinished date.
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // The month is clamped to 1 through 12 and the year to 1900 through 2100
                        // before the calendar is set, so the day can be capped by the real length
                        // of that month.
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);

                        // Typing 31022023 gives month 2 and year 2023, whose February has 28 days,
                        // so the text becomes 28022023 and then 28/02/2023.
                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    // Always formats eight characters as xx/xx/xxxx, whether they are digits,
                    // letters, or a mix.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    etTGLSTNK.setText(current);
                    // Caps the caret at the text length. A computed position can run past the end
                    // once all eight digits are typed.
                    etTGLSTNK.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });





        btBATAL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesan = "";
                if (!pesan.equals("")) {
                    Toast.makeText(BatalOtorisasiActivity.this, pesan, Toast.LENGTH_SHORT).show();
                } else {
                    // Only the positive button starts saveDATA. The negative button just closes
                    // the dialog, and setCancelable(false) blocks dismissing it any other way.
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

                    AlertDialog.Builder builder = new AlertDialog.Builder(BatalOtorisasiActivity.this);
                    builder.setMessage("Yakin Batal Otorisasi ?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });




    }

    public void clearTEXT2() {
        // Clearing the PK text also runs the PK field's text watcher, which calls clearTEXT. The
        // setError("") afterwards leaves no error text showing once the field is emptied.
        inputLayout.setEnabled(false);
        etNOPK.setText("");
        inputLayout.setError("");
        inputLayout.setEnabled(true);
    }

    public void clearTEXT() {
        // Only the result fields and the cancel button are reset. The PK field and the GO/X label
        // are left to the callers.
        etPENERIMA.setText("");
        etNOBPKB.setText("");
        etTGLSTNK.setText("");
        etPENERIMA.setEnabled(false);
        btBATAL.setVisibility(View.GONE);
    }

    public void getDATA() {
        // Runs on CheckData's worker thread. It resets all three outputs first, so a failed run
        // never reports the result of an earlier search.
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        // A length check that repeats GO's rule, so getDATA also rejects a short number when
        // called some other way.
        if (nopk.length() < 9) {
            pesan = "No.PK harus 9 digit";
        } else {
            Connection Conn = null;
            try {
                System.out.println("#1");
                DBSQLConnection koneksidb = new DBSQLConnection();
                Conn = koneksidb.openConnection();
                // A null connection is reported as a network problem with isSuccess false, so
                // CheckData shows its connection-failure toast as well.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println("cab : " + ckodecbg);

                    // The branch code and the PK are bound as parameters. Only the first row of
                    // the result is read.
                    String query1 = "exec mp_PENCAIRAN ?,'c',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();
                    if (rs1.next()) {
                        spenerima = rs1.getString("penerima");
                        snobpkb = rs1.getString("nobpkb");
                        // Formatted as dd/MM/yyyy so that, once placed in the STNK field, the date
                        // watcher accepts it unchanged. For example, 15 March 2022 becomes
                        // 15/03/2022.
                        stglstnk = dateFormat2.format(rs1.getDate("tglstnk"));
                        skl = rs1.getString("kl");
                        spkkhs = rs1.getString("pkkhs");
                        // A kl value of "1" blocks the record first, before pkkhs is checked. If
                        // either column were null, equals would throw and the catch below would
                        // report a generic failure.
                        if (skl.equals("1")) {
                            pesan = "No.PK bulan lalu tidak dapat diubah.";
                            isAdadata = false;
                        } else if (spkkhs.equals("1")) {
                            pesan = "No.PK sudah terinput di KHS";
                            isAdadata = false;
                        } else {
                            isAdadata = true;
                        }
                    } else {
                        pesan = "No.PK tidak ditemukan di pencairan.";
                        isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();//tutup koneksi
                    // Reached whether or not a row matched. Found-versus-missing is carried only
                    // by isAdadata and pesan.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();//tutup koneksi
            } catch (Exception e) {
                // Any failure after the connection opens, such as a bad column or a null date,
                // ends here with isSuccess false.
                pesan = "Proses cari data gagal!";
                isSuccess = false;
                FUNCTION_B.closeQuietly(Conn);
            }
        }
    }

    public void checkDATA() {
        // Validation pass that leaves its verdict in pesan. pesan must already be non-null on
        // entry, and empty for a fresh check, because every step tests pesan.equals("").
        String s1 = etTGLSTNK.getText().toString().trim();

        // The letters mirror the date watcher's placeholders. Any D, M or Y left at positions 0-1,
        // 3-4 or 6-9 of a non-empty field marks the date as unfinished. The character reads assume
        // the field holds at least ten characters.
        String d1 = "D", d2 = "D", m1 = "M", m2 = "M", y1 = "Y", y2 = "Y", y3 = "Y", y4 = "Y";
        if (s1.length() > 0) {
            d1 = Character.toString(s1.charAt(0));
            d2 = Character.toString(s1.charAt(1));
            m1 = Character.toString(s1.charAt(3));
            m2 = Character.toString(s1.charAt(4));
            y1 = Character.toString(s1.charAt(6));
            y2 = Character.toString(s1.charAt(7));
            y3 = Character.toString(s1.charAt(8));
            y4 = Character.toString(s1.charAt(9));
        }

        // The BPKB checks run only for level "1" users. Other levels go straight to the date
        // check.
        if (clevel.equals("1")) {

            if (etNOBPKB.getText().toString().trim().equals("")) {
                pesan = "No. BPKB tidak boleh kosong..";
            }

            //cek / filter string
            if (pesan.equals("")) {
                try {
                    // Removes apostrophes and spaces from the BPKB number and writes it back, so
                    // the later check and query see the cleaned value.
                    String nobpkb = etNOBPKB.getText().toString().replaceAll("[' ]", "");
                    etNOBPKB.setText(nobpkb);
                    //cek ada char g valid atau tidak
                    String cek = fnc.cekSTR(etNOBPKB.getText().toString().trim(), 2, ckodecbg);
                    if (!cek.equals("")) {
                        pesan = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                    }
                } catch (Exception e) {
                    Log.i(TAG, "3");
                }
            }

            //cek nobpkb apakah pernah di jual di cabang lain
            if (pesan.equals("")) {
                // cekBPKB reports "*" for a connection or query failure, "" when no row is found,
                // and otherwise a branch code.
                String cekb = cekBPKB();
                System.out.println(cekb);
                if (!cekb.equals("")) {
                    if (cekb.equals("*")) {
                        pesan = "Internet error...!";
                    } else {
                        if (iBLACKLIST == 1) {
                            pesan = "No. Bpkb pernah di jual TB di cab : " + cekb;
                        }
                    }

                }
            }

        }

        //tanggal
        if (pesan.equals("")) {
            //validasi tanggal
            if (etTGLSTNK.getText().toString().trim().equals("") || d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y") || y3.equals("Y") || y4.equals("Y")) {
                pesan = "Tanggal STNK tidak boleh Kosong/tidak valid..!";
            }
        }

        if (pesan.equals("")) {
            String sday = (d1 + d2);
            String smonth = (m1 + m2);
            String syear = (y1 + y2 + y3 + y4);
            smonth = smonth.trim();
            // Because the date watcher always writes two characters per part, this padding is
            // reached only if a part was trimmed down to one character.
            if (smonth.length() <= 1) {
                smonth = "0" + smonth;
            }
            sday = sday.trim();
            if (sday.length() <= 1) {
                sday = "0" + sday;
            }
            // Rebuilds the date as yyyy-MM-dd. For example, 28/02/2023 becomes 2023-02-28.
            tt = syear + "-" + smonth + "-" + sday;
            Date x = new Date();
            try {
                // If parsing fails, x keeps the current date, so cTGLSTNK silently becomes today's
                // date.
                x = dateFormat_US.parse(tt);
            } catch (Exception e) {
            }
            cTGLSTNK = dateFormat_US.format(x);
            Log.i(TAG, cTGLSTNK);

        }

    }

    public String cekBPKB() {
        // Returns the "kodecbg" column of the first row for this BPKB number, "" when there is
        // none, or "*" on any failure.
        String ket = "";
        try {
            DBSQLConnection koneksidb = new DBSQLConnection();
            Connection Conn = koneksidb.openConnection();
            // A null connection gives "*". Conn.close() below then throws, but the catch also sets
            // "*", so the result is the same.
            if (Conn == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                ket = "*";
            } else {
                String query;
                query = "exec mp_PENCAIRAN ?,'6','','','','','',?";

                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                // The BPKB is read from the field after the trim, so it matches what checkDATA
                // validated.
                stmt.setString(2, etNOBPKB.getText().toString().trim());
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    ket = rs.getString("kodecbg");
                }
                rs.close();
                stmt.close();
            }
            Conn.close();//tutup koneksi
        } catch (Exception e) {
            ket = "*";//error
        }
        return ket;
    }

    public void simpanDATA() {
        // Runs on saveDATA's worker thread. It connects to the branch database chosen by ckodecbg,
        // not to the one getDATA used.
        pesan = "";
        isSuccess = false;
        try {
            //koneksi ke DB CBG
            DBSQLConnection koneksidb = new DBSQLConnection();
            Connection ConnCBG = koneksidb.openConnectionCBG(ckodecbg, null);
            if (ConnCBG == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // isSuccess is set to true before the update and reset to false if the update
                    // throws. The number of rows updated is not checked, so a PK that matches no
                    // row still counts as a success.
                    isSuccess = true;
                    String query3 = "UPDATE DATACS SET legal=? WHERE nopk = ?";
                    PreparedStatement prep = ConnCBG.prepareStatement(query3);
                    // Sets the legal column to 0 for the PK captured at the last GO press.
                    prep.setInt(1, 0);
                    prep.setString(2, nopk);
                    prep.executeUpdate();
                    prep.close();
                    pesan = "Data telah terupdate";
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                    pesan = "Proses update data gagal";
                }
            }
            if (ConnCBG != null) ConnCBG.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    //progressbar
    @SuppressLint("HandlerLeak")
    private void ShowProgressBar() {
        // prepare for a progress bar dialog
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(this);
        // Runs from 0 to 100 in one-step ticks every 700 ms, so if nothing closes it sooner the
        // dialog closes by itself after about 70 seconds. saveDATA.onPostExecute usually closes it
        // first.
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\n" + "Update data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Reads the progress from the worker thread as the loop condition. The dismiss
                    // after the loop is posted back to the UI thread.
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

    //di baca duluan sebelum activity launch
    private class Daftarcabang extends AsyncTask<String, String, String> {
        /**
         * Branch-list loader run only for level "1" users. Its blocking dialog keeps the screen
         * unusable until the list arrives.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BatalOtorisasiActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // Shows any error text first. The spinner is filled only when the query finished,
                // including the case where it returned no rows.
                if (!r.equals("")) {
                    Toast.makeText(BatalOtorisasiActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    System.out.println("suce");
                    listCabang(vv);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared outputs before querying.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String suserid = params[0];
            try {
                DBSQLConnection koneksidb = new DBSQLConnection();
                Connection Conn = koneksidb.openConnection();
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
                        // Each row becomes "code - name", which is the layout listCabang's
                        // three-character cut relies on.
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    // With no rows, the single fallback entry uses the session's posko name rather
                    // than the branch name. The spinner is also disabled here, from the worker
                    // thread.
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
                    // Set after the statement succeeds, whether or not rows were found.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + e.toString();
            }
            // The message travels both as the return value and through the shared field z.
            z = pesan;
            return z;
        }
    }

    /**
     * Runs getDATA off the UI thread while the loading indicator is visible, then moves the result
     * into the form.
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
                // An empty message means a record was found and may be changed. Any other text
                // explains why not, or why the search failed.
                if (!r.equals("")) {
                    Toast.makeText(BatalOtorisasiActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        etPENERIMA.setText(spenerima);
                        etNOBPKB.setText(snobpkb);
                        // Setting this field passes the value through the date watcher. The
                        // dd/MM/yyyy text already matches, so it is kept unchanged.
                        etTGLSTNK.setText(stglstnk);
                        etNOPK.setEnabled(false);
                        // Locking the PK field and switching the label to "X" makes the next
                        // button press a reset rather than a new search.
                        btnNOPK.setText("X");
                        btBATAL.setVisibility(View.VISIBLE);
                    } else {
                        // A completed query with nothing to change leaves the form empty and the
                        // cancel button hidden.
                        clearTEXT();
                    }
                } else {
                    Toast.makeText(BatalOtorisasiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // getDATA catches its own errors. This outer catch covers anything that escapes
                // it.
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
     * Runs simpanDATA in the background behind the horizontal progress dialog, then returns the
     * screen to search mode when it succeeds.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Closes any dialog left over from an earlier save before ShowProgressBar creates
                // a new one, so two dialogs never stack.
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
            // The keep-screen-on flag is a single window bit, so clearing it here also ends the
            // keep-awake state set in onCreate.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            try {
                // The message is shown whatever the outcome. A failure adds a second, generic
                // connection-failure toast.
                Toast.makeText(BatalOtorisasiActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // Undoes what CheckData showed: hides the cancel button, clears the fields,
                    // restores "GO", and unlocks and empties the PK field.
                    btBATAL.setVisibility(View.GONE);
                    clearTEXT();
                    btnNOPK.setText("GO");
                    etNOPK.setEnabled(true);
                    etNOPK.requestFocus();
                    clearTEXT2();
                } else {
                    Toast.makeText(BatalOtorisasiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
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
     * Shows the loading indicator for one background round that does no work and returns the
     * current value of z.
     */
    public class initTABLE extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            avi.setVisibility(View.VISIBLE);
            avi.show();
        }

        @Override
        protected void onPostExecute(String r) {


            avi.hide();


        }

        @Override
        protected String doInBackground(String... params) {
            return z;
        }
    }

    /**
     * Fills the given spinner from cmbCabang. Level "1" keeps the loaded list and falls back to
     * the session branch only if the list is empty. Every other level always gets the single
     * session branch. The view argument is not used.
     */
    private void listCabang(View v) {
        // add items to cmbcabang listbox
        Spinner cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        if (clevel.equals("1")) {
            if (cmbCabang.length <= 0) {
                cmbCabang = new String[]{ckodecbg + " - " + cnamacbg};
            }
        } else {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacbg};
        }
        // The same dropdown layout serves both the closed spinner and its list.
        ArrayAdapter adapter = new ArrayAdapter(BatalOtorisasiActivity.this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);

        // The selection keeps only the first three characters as the branch code, so "012 - Name"
        // sets ckodecbg to "012". Setting the adapter normally selects position 0, so ckodecbg
        // takes the first entry's code at once.
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // On selecting a spinner item
                ckodecbg = parent.getItemAtPosition(position).toString().substring(0, 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * Static, so it uses whatever value strSDCardPathName holds at the time it is called.
     */
    public static void createFolder() {

        // Create a new folder in SD Card
        File folder = new File(strSDCardPathName);
        System.out.println("create");

        try {

            // Create the folder with the directory tree
            if (!folder.exists()) {
                // File.mkdir creates only the last directory, so the parent directory must already
                // exist. Errors are swallowed.
                folder.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the files in the given directory whose names start with "PFI" and end with ".jpg".
     */
    private void hpsFILE(String spath) {
        try {
            final File file = new File(spath);

            File folder = new File(spath);

            // listFiles returns null when the path is not a readable directory, which the null
            // check below handles.
            File[] files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.startsWith("PFI") && name.endsWith(".jpg");
                }
            });


            if (files !=null){
                for (File f : files) {
                    if (!f.delete()) {
                        System.err.println("Can't remove " + f.getAbsolutePath());
                    } else {
                        f.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar found, or null
     * if there is none or the search throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    // Children are searched in order, and the first non-null result ends the
                    // search.
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup result = getActionBar(viewGroup.getChildAt(i));
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }


        return null;
    }

    //MENU TOOLBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Jika button home (android.R.id.home) dana tekan
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the system back button.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    //MENU TOOLBAR

    public void dismissKeyboard(Activity activity) {
        // Hides the keyboard using the focused view's window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no token, so the keyboard is left alone.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    0);
        }
    }

    /**
     * Calls the connectivity service's getMobileDataEnabled method through reflection. Any
     * failure, including the method not existing, leaves the result false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            // getDeclaredMethod looks only at the runtime class itself, not its superclasses, and
            // setAccessible allows the call even if the method is not public.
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
     * Reports whether the Wi-Fi radio is switched on, not whether a network is connected. Any
     * exception gives false.
     */
    public boolean isWifiEnabled(){
        boolean isWifiEnabled = false; //Assume disabled
        // Taken from the application context so the WifiManager does not hold a reference to this
        // activity.
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            isWifiEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWifiEnabled;
    }
}
