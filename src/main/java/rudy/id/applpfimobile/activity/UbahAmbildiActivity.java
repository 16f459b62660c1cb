/*
 * Lets a user look up a BPKB record by its nopk, review its details and fines, and change the
 * branch it will be collected from. Pressing GO or Enter runs CheckData, whose background getData
 * call executes the mp_BPKBKELUAR2 procedure and copies the first row into activity fields. Its
 * post-execute step then shows the record, locks the nopk input and starts Daftarcabang.
 * Daftarcabang fills the branch spinner from TBLCABANG and preselects the entry matching the
 * record's current ambil value, and the spinner listener keeps cambil in step with the choice.
 * Submit runs saveDATA, whose SimpanDATA call writes cambil into BPKBKELUAR.ambil for the current
 * nopk. The tasks pass results through shared fields such as pesan, isSuccess, isAdadata and z,
 * which each database step resets before its post-execute step reads them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Keeps the looked-up record, the fine totals and the branch choice in instance fields, so that
 * the AsyncTask inner classes can fill them in their background step and read them in their
 * post-execute step.
 */
public class UbahAmbildiActivity extends AppCompatActivity {
    TableLayout datakons;
    TextView tvatasnama, tvnamabpkb, tvtgljual, tvjenismerk, tvwarnatahun, tvbpkbpolisi, tvrangkamesin,
            tvtgllunas, tvtgl_lunas;
    private Button ceknopk;
    Button btSUBMIT;
    EditText txtnopk, txtDENDATERHITUNG, txtDENDABAYAR, txtSELISIH,
            txtNAMAPENERIMA, txtNAMALEGALBPKB, txtNAMAHEADBPKB;
    ProgressBar pgsBAR, toolbarprogress;
    String[] cmbCabang;

    /**
     * Gives day-month-year text for the on-screen labels, while dateFormat2 gives year-month-day
     * text for the s-prefixed fields filled by getData.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    InputStream imWAJAH2, imWAJAH;

    String namapenerima, namalegalbpkb, namaheadbpkb;

    String z;

    /**
     * Base folder used by the submit handler to build a file name: nopk 123456789 gives this
     * folder plus PFI_123456789W.jpg. onCreate replaces it with the session's xpathdir when that
     * key is present.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";

    private static View vv;

    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands for the three fine fields. For example, 1500000 is shown as 1,500,000 in a
     * locale whose grouping separator is a comma.
     */
    DecimalFormat intFormat = new DecimalFormat("##,###,###,##0");

    Context context;
    private Spinner cmbkodecbg;

    /**
     * Session values read from the mysession preferences in onCreate; they stay empty when a key
     * is absent.
     */
    String clevel = "";
    String ckodecbg = "";
    String cstatus = "";
    String ckodeposko = "";
    String cuserid = "";
    /**
     * Set from the input only when GO passes the length check; getData and SimpanDATA both use it
     * as the record key.
     */
    String nopk = "";

    /**
     * Display strings copied from the first result row by getData and written to the labels by
     * CheckData.onPostExecute.
     */
    String atasnama = "", namabpkb = "", tgljual = "", jenismerk = "", warnatahun = "", bpkbpolisi = "", rangkamesin = "", tgllunas = "";
    /**
     * cambil is the trimmed text of the current spinner item and is the value SimpanDATA writes.
     * When data is non-empty it is appended to the receiver name as "name / data".
     */
    String cambil = "", ketoto = "", data = "", ket = "";

    /**
     * sKET1 holds the trimmed ket column. Daftarcabang leaves out every branch row when it equals
     * "J".
     */
    String sKET1 = "", sKET2 = "", sket = "0";
    String sNAMA, sALAMAT, sNAMABPKB, sTGLJUAL, sJENIS, sMERK, sWARNA, sTAHUN, sNOBPKB, sNOPOLISI, sRANGKA, sMESIN,
            sFIN, sBM, sTGLSELESAI, sPOSKO, sAMBIL;
    Boolean isSuccess = true;

    private AVLoadingIndicatorView avi;
    ImageView bgImage;
    private ShimmerFrameLayout shimmerFrameLayout;

    String pesan;
    /**
     * selisih is the unpaid part of the fine, clamped at zero. For example, a totaldenda of 50000
     * with a dendabayar of 70000 gives -20000, which is stored as 0.
     */
    int totdenda = 0, totbyrdenda = 0, selisih = 0;
    ProgressDialog progressDialog;

    /**
     * Meaning depends on the last writer. After getData it says whether the record may be shown;
     * after Daftarcabang it says whether the branch array was built.
     */
    Boolean isAdadata = false;
    Boolean bPro = false;

    /**
     * Spinner position of the branch whose text matches sAMBIL. It is 0, the "Cabang" placeholder,
     * when nothing matches.
     */
    int ipos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubah_ambildi);

        // Enables the home arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Bpkb");
        getSupportActionBar().setSubtitle("Ubah Pengambilan di");
        // Finds the first Toolbar under the decor view and restyles its child 0 as the title and
        // its child 2 as the subtitle.
        ViewGroup toolbarContainer = getActionBar(getWindow().getDecorView());
        TextView toolbarTitle = (TextView) toolbarContainer.getChildAt(0);
        toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView toolbarSubTitle = (TextView) toolbarContainer.getChildAt(2);
        toolbarSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        toolbarContainer.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Keeps the screen on while this activity is shown. saveDATA.onPostExecute clears the
        // flag, so after a save the normal screen timeout applies again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        SharedPreferences pref = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (pref.contains("xkodecbg")) ckodecbg = pref.getString("xkodecbg", "");   //seting XKodeCbg
        if (pref.contains("xlevel")) clevel = pref.getString("xlevel", "");   //seting xlevel
        if (pref.contains("xstatus")) cstatus = pref.getString("xstatus", "");   //seting xstatus
        if (pref.contains("xkodeposko")) ckodeposko = pref.getString("xkodeposko", "");   //seting XKodeposko
        if (pref.contains("xuserid")) cuserid = pref.getString("xuserid", "");   //seting xuserid
        // A stored xpathdir overrides the static default path; the check below restores the
        // default if the stored value is empty.
        if (pref.contains("xpathdir")) strSDCardPathName = pref.getString("xpathdir", ""); //seting xpathdir

        if (strSDCardPathName.equals("")) strSDCardPathName = strSDCardPathName2;

        datakons = (TableLayout) findViewById(R.id.datakons);
        // The record table stays hidden until CheckData accepts a record.
        datakons.setVisibility(View.INVISIBLE);
        tvatasnama = (TextView) findViewById(R.id.tvatasnama);
        tvnamabpkb = (TextView) findViewById(R.id.tvnamabpkb);
        tvtgljual = (TextView) findViewById(R.id.tvtgljual);
        tvjenismerk = (TextView) findViewById(R.id.tvjenismerk);
        tvwarnatahun = (TextView) findViewById(R.id.tvwarnatahun);
        tvbpkbpolisi = (TextView) findViewById(R.id.tvbpkbpolisi);
        tvrangkamesin = (TextView) findViewById(R.id.tvrangkamesin);
        tvtgllunas = (TextView) findViewById(R.id.tvtgllunas);
        tvtgl_lunas = (TextView) findViewById(R.id.tvtgl_lunas);
        tvtgllunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvtgl_lunas.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The three fine fields start at "0" until a lookup fills them with grouped values.
        txtDENDATERHITUNG = (EditText) findViewById(R.id.etDENDATERHITUNG);
        txtDENDABAYAR = (EditText) findViewById(R.id.etDENDABAYAR);
        txtSELISIH = (EditText) findViewById(R.id.etSELISIH);
        txtNAMAPENERIMA = (EditText) findViewById(R.id.etNAMAPENERIMA);
        txtNAMALEGALBPKB = (EditText) findViewById(R.id.etNAMALEGALBPKB);
        txtNAMAHEADBPKB = (EditText) findViewById(R.id.etNAMAHEADBPKB);
        txtDENDATERHITUNG.setText("0");
        txtDENDABAYAR.setText("0");
        txtSELISIH.setText("0");

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);

        btSUBMIT = (Button) findViewById(R.id.btnSUBMIT);

        Intent intent = getIntent();
        String indicatorName = intent.getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The loading animation style comes from the launching intent's "indicator" extra; the
        // animation is shown only during CheckData.
        avi.setIndicator(indicatorName);
        avi.hide();
        bgImage = (ImageView) findViewById(R.id.bgImage);

        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Setting the error, enabling it and then clearing the text leaves the error area enabled
        // with no message showing.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the "required" hint while the nopk box is empty and clears it as soon as
                // any character is typed.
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

        ceknopk = (Button) findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the clicked view in the static vv field.
                vv = v;
                // The button label acts as the mode flag: "GO" means search, and "X", set after a
                // successful lookup, means reset for a new nopk.
                if (ceknopk.getText().equals("GO")) {

                    nopk = txtnopk.getText().toString();
                    // Only the length is checked. An empty input asks for a value, "12345678" (8
                    // chars) asks for 9 digits, and 9 or more characters start the lookup.
                    if (nopk.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (nopk.length() >= 1 && nopk.length() < 9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    } else {
                        // Hides the soft keyboard before the background lookup so the loading
                        // indicator and results are visible.
                        dismissKeyboard(UbahAmbildiActivity.this);
                        CheckData cb = new CheckData();
                        cb.execute("");
                    }
                } else {
                    // Reset mode: it re-enables and clears the input and returns to "GO".
                    // clearTEXT hides the table but does not reset cambil, sAMBIL or the display
                    // strings.
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);
                    txtnopk.setText("");
                    txtnopk.requestFocus();
                    clearTEXT();
                }
            }
        });
        // Assigned after the GO listener is attached. This still works because that listener reads
        // txtnopk only when a click happens, which is after onCreate returns.
        txtnopk = (EditText) findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter on key-down triggers the same path as tapping GO, and returning true
                    // consumes the key.
                    ceknopk.callOnClick();
                    return true;
                }

                return false;
            }
        });

        // Starts with the search icon; the text watcher below replaces it with the clear icon or
        // with none on the first edit.
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);

        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while there is text, so the touch listener's
                // right-edge tap has something to hit.
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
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
                // Checks only the finger-up event, so a tap completes before the text is cleared.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // tap on the right drawable clears the input
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        // Clearing the text makes the watcher remove the icon. Returning true
                        // keeps the tap from reaching the EditText's own handling.
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        btSUBMIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File imageFile = new File(strSDCardPathName + "PFI_" + nopk + "W.jpg");
                String vnamapen = txtNAMAPENERIMA.getText().toString();
                String vnamalegalbpkb = txtNAMALEGALBPKB.getText().toString();
                String vnamaheadbpkb = txtNAMAHEADBPKB.getText().toString();

                // Saves nopk and cambil as they were left by the last lookup and spinner
                // selection, only while that lookup's record is shown (the button reads "X").
                if (ceknopk.getText().equals("GO")) return;
                // The background step sends only the current cambil and nopk.
                saveDATA svdata = new saveDATA();
                svdata.execute();
            }
        });

        toolbarprogress = (ProgressBar) findViewById(R.id.toolbarprogress);
        toolbarprogress.setVisibility(View.GONE);
    } //ONCREATE

    /**
     * Returns the screen to its empty state: clears the s-prefixed record fields, hides the table
     * and shows the background image.
     */
    public void clearTEXT() {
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
        sBM = "";
        sTGLSELESAI = "";
        sPOSKO = "";

        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
    }

    /**
     * Called from CheckData's background thread. It leaves pesan as the toast text, sets isSuccess
     * when the query completed, and sets isAdadata only when the record may be shown.
     */
    public void getData() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        // Repeats the length rule of the GO handler, so a nopk shorter than 9 characters never
        // reaches the database.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            Connection Conn = null;
            PreparedStatement stmt1 = null;
            ResultSet rs1 = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                // A null connection is reported as a network problem, with isSuccess false, so the
                // caller adds its "connection failed" toast.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    System.out.println(ckodecbg);
                    // The procedure receives the session branch code and the nopk as parameters,
                    // with the literal '2' as a third argument; only the first returned row is
                    // used.
                    String query1 = "exec mp_BPKBKELUAR2 ?,?,'2'";
                    stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    rs1 = stmt1.executeQuery();

                    if (rs1.next()) {
                        System.out.println(rs1.getString("nama"));
                        String querymaster;
                        // A row with no tglselesai is skipped entirely. pesan stays empty and
                        // isAdadata stays false, so CheckData shows the background image without
                        // any message.
                        if (rs1.getDate("tglselesai") == null) {
                            querymaster = "";
                        } else {
                            querymaster = "ok";
                        }
                        System.out.println("sada : " + querymaster);
                        if (querymaster.equals("")) {
                            System.out.println("Empty");
                        } else {
                            atasnama = rs1.getString("penerima").trim();
                            namabpkb = rs1.getString("namabpkb").trim();
                            // The same dates are kept twice: in dd-MM-yyyy for the labels here and
                            // in yyyy-MM-dd in sTGLJUAL and sTGLSELESAI below.
                            tgljual = dateFormat.format(rs1.getDate("tgljual"));
                            jenismerk = rs1.getString("jenismerk").trim();
                            warnatahun = rs1.getString("warnatahun").trim();
                            bpkbpolisi = rs1.getString("bpkbpolisi").trim();
                            rangkamesin = rs1.getString("rangkamesin");
                            tgllunas = dateFormat.format(rs1.getDate("tglselesai"));
                            namalegalbpkb = rs1.getString("namalegal");
                            namaheadbpkb = rs1.getString("namahlegal");

                            // The current collection branch text. Daftarcabang compares it with
                            // each "KDCAB - KETERANGAN" entry to choose the initial spinner
                            // position.
                            sAMBIL = rs1.getString("ambil").trim();
                            data = rs1.getString("data").trim();
                            ket = rs1.getString("ket").trim();

                            sKET1 = rs1.getString("ket").trim();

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
                            // Both image columns are read as streams only to test for their
                            // presence below.
                            imWAJAH = rs1.getBinaryStream("wajah");
                            imWAJAH2 = rs1.getBinaryStream("wajah2");

                            System.out.println(sAMBIL);

                            System.out.println("------ket1-----:" + sKET1);

                            namapenerima = atasnama;

                            totdenda = rs1.getInt("totaldenda");
                            totbyrdenda = rs1.getInt("dendabayar");
                            // The fine still owed, worked as total minus paid; it is never
                            // negative on screen.
                            selisih = totdenda - totbyrdenda;
                            if (selisih < 0) selisih = 0;

                            System.out.println(sAMBIL);
                            System.out.println(totdenda);
                            System.out.println(totbyrdenda);
                            System.out.println(sAMBIL);
                            System.out.println("loadx");
                            // The record is shown only when the first image column is present and
                            // the second is absent; any other combination ends with the background
                            // image.
                            if (imWAJAH != null && imWAJAH2 == null) {
                                isAdadata = true;
                            } else {
                                isAdadata = false;
                            }
                        }

                    } else {
                        // No row for this branch and nopk gives this message and leaves the form
                        // hidden.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    // Set after the query finishes, whether or not a record was accepted;
                    // isAdadata carries that separate result.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                // Any exception is reported with a single generic message, and isSuccess stays
                // false.
                pesan = "Proses data gagal!";
                isSuccess = false;
            } finally {
                FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
            }
        }
    }

    /**
     * Runs getData off the UI thread and then applies its result to the views; it is started only
     * from the GO handler.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the table and background and shows the loading animation while the query runs.
            datakons.setVisibility(View.INVISIBLE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            System.out.println("#1");
        }
        @Override
        protected void onPostExecute(String r) {
            avi.hide();

            try {

                // Any non-empty pesan is shown, including "Nopk tidak ditemukan", before the
                // success flags are checked.
                if (!r.equals("")) {
                    Toast.makeText(UbahAmbildiActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    // Locks the input and flips the button to "X", so the next tap resets instead
                    // of searching again.
                    if (isAdadata) {
                        txtnopk.setEnabled(false);
                        ceknopk.setText("X");
                        datakons.setVisibility(View.VISIBLE);

                        if (data.equals("")) {
                            tvatasnama.setText(atasnama);
                        } else {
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

                        // Fine amounts are ints formatted with thousand grouping.
                        txtDENDATERHITUNG.setText(intFormat.format(totdenda));
                        txtDENDABAYAR.setText(intFormat.format(totbyrdenda));
                        txtSELISIH.setText(intFormat.format(selisih));


                        System.out.println("loada");

                        Integer.valueOf(clevel);
                        // The three name fields only display the values read from the record and
                        // cannot be edited.
                        txtNAMAPENERIMA.setEnabled(false);
                        txtNAMALEGALBPKB.setEnabled(false);
                        txtNAMAHEADBPKB.setEnabled(false);
                        // Started here, after getData has set sKET1 and sAMBIL, because
                        // Daftarcabang needs both to build and position the branch list.
                        Daftarcabang dc = new Daftarcabang();
                        dc.execute();
                    } else {
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Shown when getData failed or the connection could not be opened.
                    Toast.makeText(UbahAmbildiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                // z receives pesan so the post-execute step gets the lookup message as its
                // argument.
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
     * Binds cmbCabang, built by Daftarcabang, to the spinner and attaches the listener that tracks
     * the chosen branch.
     */
    public void listCABANG() {
        Spinner cmbkodecbgx = (Spinner) findViewById(R.id.cmbkodecbg);
        ArrayAdapter<String> cmbCabangAdapter = new ArrayAdapter<String>(UbahAmbildiActivity.this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbCabangAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        cmbkodecbgx.setAdapter(cmbCabangAdapter);
        cmbkodecbgx.setEnabled(true);

        // Cleared first so that cambil reflects only a selection made on the new adapter.
        cambil = "";
        cmbkodecbgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The trimmed item text becomes the value SimpanDATA stores. The "Cabang"
                // placeholder at position 0 is a selectable item too.
                cambil = (parent.getItemAtPosition(pos).toString().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Runs on saveDATA's background thread, connecting to the branch database chosen by ckodecbg.
     * It sets pesan for the toast, and sets isSuccess only after the update ran.
     */
    public void SimpanDATA() {
        pesan = "";
        isSuccess = false;

        Connection ConnCBG = null;
        PreparedStatement prep2 = null;
        try {
            ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                // Changes ambil on every row for this nopk except those whose type is 3.
                String query3 = "UPDATE BPKBKELUAR SET ambil=? WHERE nopk = ? AND type <> 3";
                prep2 = ConnCBG.prepareStatement(query3);
                prep2.setString(1, cambil);
                prep2.setString(2, nopk);
                prep2.executeUpdate();
                pesan = "Data telah terupdate";
                prep2.close();
                isSuccess = true;
            }
            if (ConnCBG != null) ConnCBG.close();
        } catch (Exception ep) {
            ep.printStackTrace();
            // On failure pesan gets this text and isSuccess stays false, so saveDATA also shows
            // the connection-failed toast.
            pesan = "Data gagal terupdate";
        } finally {
            FUNCTION_B.closeQuietly(prep2, ConnCBG);
        }
    }

    /**
     * Shows a horizontal, non-cancelable dialog whose bar is advanced by a timer thread;
     * saveDATA.onPostExecute dismisses it when the update returns.
     */
    private void ShowProgressBar() {
        // Created on the UI thread inside onPreExecute, so handleMessage runs there and may touch
        // the dialog.
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(UbahAmbildiActivity.this);
        progressDialog.setMax(100);

        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nUpdate data ke server...");

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Sends one tick every 700 ms until progress reaches 100, so a full bar takes about 70
        // seconds and says nothing about the real update.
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
     * Depth-first search of the view tree that returns the first androidx Toolbar. It returns null
     * when none is found or when any exception occurs.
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

    /**
     * Runs SimpanDATA in the background while the progress dialog is showing, then reports the
     * outcome.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Sets the keep-screen-on flag again for the duration of the update; the post-execute
            // step clears it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Checked before dismissing because the dialog may already be gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // pesan is always shown. On failure a second toast about the connection follows
                // it.
                Toast.makeText(UbahAmbildiActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // After one successful update, Submit is disabled, and it is not re-enabled
                    // anywhere in this activity.
                    btSUBMIT.setEnabled(false);
                } else {
                    Toast.makeText(UbahAmbildiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);

    }

    /**
     * Loads the branch list for the spinner and works out which entry to preselect; it is started
     * only after CheckData has shown a record.
     */
    public class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking, non-cancelable dialog keeps the user from acting while the list loads.
            pDialog = new ProgressDialog(UbahAmbildiActivity.this);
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
                    Toast.makeText(UbahAmbildiActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        listCABANG();
                        System.out.println("-----ipos2-----" + ipos);
                        // Applied after listCABANG has set the adapter, so the index refers to the
                        // new items; the listener then sets cambil from that item.
                        cmbkodecbg.setSelection(ipos);
                    }
                } else {
                    Toast.makeText(UbahAmbildiActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Resets the shared flags that CheckData set, so the post-execute step below reads
            // only this task's result.
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                Conn = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Excludes branch codes that start with '0' and sorts the rest by code.
                    String query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB NOT LIKE '0%' ORDER BY KDCAB";
                    System.out.println("kode posko : " + ckodeposko);
                    stmt = Conn.createStatement();
                    rs = stmt.executeQuery(query);

                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    String sketpos = "";

                    ipos = 0;
                    System.out.println(sKET1);
                    int cc = 0;
                    // Position 0 is always the "Cabang" placeholder, so branch rows start at
                    // position 1.
                    xcmbcabang.add("Cabang");
                    // With ket "J" the list keeps only the placeholder and ipos stays 0.
                    if (sKET1.equals("J")) {
                        cc = 1;
                    } else {
                        cc = 1;
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc += 1;
                            sketpos = rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN");
                            // cc is incremented before the match is tested, so ipos equals the
                            // adapter position of the matching row. The first row makes cc 2, and
                            // if it matches, ipos is 1.
                            if (sAMBIL.trim().equals(sketpos.trim())) ipos = cc - 1;
                        }
                    }

                    System.out.println("cab "+cc);
                    System.out.println("-----ipos----" + ipos);

                    if (cc > 0) {
                        // Converts the list to the array that listCABANG hands to the adapter.
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Marks success once the query and list building completed without an
                    // exception.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // On error the message is returned with isSuccess false, so the spinner is not
                // filled and the connection-failed toast appears.
                pesan = "proses ambil data cabang gagal";
            } finally {
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }

            z = pesan;
            return z;
        }
    } //END AMBIL CABANG
}
