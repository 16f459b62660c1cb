/*
 * Looks up a customer by a 16-character ID number on a SQL server and lists that customer's
 * loan-history rows, which can be added, edited and deleted through stored procedures. onCreate
 * wires the views. The GO button, the Enter key or a suggestion pick runs CheckData (getData),
 * which on a hit chains CariDSLIK to fill parallel arrays that ListDSLIK turns into the list.
 * Saves and deletes go through saveDATA/simpanDATA and deleteDATA/delDATA, and each refreshes the
 * list with CariDSLIK; the toolbar search runs CariNoKTP and ListCariNopk. Background tasks pass
 * results to the UI thread through shared fields (isSuccess, isAdadata, pesan, resultMessage), so
 * their doInBackground must finish before the UI reads them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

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

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_Del;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * The customButtonListener interface lets a ListAdapter_Del report a row button tap to
 * onButtonClickListener with the row position and value.
 */
public class SlikActivity extends AppCompatActivity implements ListAdapter_Del.customButtonListener {

    EditText txtNOKTP, txtPINJAMDI, txtNOMINAL, txtTGLAKHIR,txtSCOLL;
    RadioGroup rgSCOLL;
    RadioButton rbTADA,rbLANCAR,rbBD1,rbBD2,rbBD3,rbBD4;
    CheckBox cbxCOLL5;
    AutoCompleteTextView atKTP;
    TextView tvNAMA, tvALAMAT, tvHP,tvALAMAT2,tvALAMAT3;
    Button btSIMPAN, btCANCEL,ceknoktp;
    LinearLayout llSLIK, llSLIKDATA;
    CardView cv1,cv2,cvCariNoKTP;
    private ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar toolbarprogress;
    private AVLoadingIndicatorView avi,aviCariNoKTP;
    TableLayout tlDATAKONS;
    ImageView bgImage,bgImageCariNoKTP;
    /**
     * ckodecbg, cuserid and clevel come from the session preferences and stay null if the key is
     * missing. noktp is read from atKTP each time GO is pressed and is the ID used by getData,
     * CariDSLIK and simpanDATA. snoktp holds the ID passed in by the caller, or "".
     */
    String ckodecbg, cuserid, clevel, noktp, sNAMA, sALAMAT, sALAMAT2, sALAMAT3, sKODEPOS, sSCOLL, sNOMINAL, sHP, snoktp;
    Boolean cflagsecure = true;
    FloatingActionButton fabTambahDataSLIK;
    /**
     * Parallel arrays filled by CariDSLIK: index i in each one describes the same row. nourutDSLIK
     * holds the row "kode" values that edit and delete use as keys.
     */
    String[] nourutDSLIK, pilurutDSLIK, arrtempatDSLIK, arrnominalDSLIK, arrtglakhirDLISK, arrscollDSLIK;
    String[] titleArrDSLIK, descArrDSLIK, descArr2DSLIK;
    /**
     * arrKTP holds the "nama - noktp" suggestion labels and arrNOKTP the bare IDs, both from
     * loadKTP; the CariNoKTP arrays hold the results of the toolbar search, index-aligned.
     */
    String[] arrKTP, arrNOKTP, arrnoktpCariNoKTP, arrnamaCariNoKTP, arralamatCariNoKTP;
    String[] titleArrCariNoKTP, descArrCariNoKTP, descArr2CariNoKTP,pilCariNoKTP,nourutCariNoKTP;
    /**
     * sKODE is the key of the row loaded for editing and is sent as the ninth mp_SLIK parameter on
     * save; CLEARTEXT empties it. sKODEDEL is the key sent for delete. sTGLAKHIR holds the chosen
     * contract-end date as yyyy-MM-dd, or "".
     */
    String sKODE, sKODEDEL, sTGLAKHIR;
    int[] imgDSLIK,imgCariNoKTP;
    ListView lViewSLIK,lViewCariNoKTP;
    ListAdapter1 lAdapterSLIK,lAdapterCariNoKTP;
    private static final String TAG = "MyActivity";
    /**
     * dateFormat_US renders the date in the form field, dateFormat produces the value sent to the
     * server, and dateFormat2 renders dates in the list. All three use the default locale for
     * month names.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    /**
     * intFormat groups thousands with the default locale's separator; under an English locale
     * 1500000 becomes "1,500,000". This is why parsing later strips both commas and dots.
     */
    DecimalFormat intFormat = new DecimalFormat("###,###,##0");
    /**
     * nNOMINAL is the parsed amount sent on save (0 when status "0" is chosen). iKODE is the
     * parsed edit key. iCOLL5 is set to 1 by CariDSLIK when any row has stscoll "5", and ListDSLIK
     * mirrors it in cbxCOLL5.
     */
    Integer nNOMINAL, iKODE,iCOLL5;
    private DatePickerDialog datePickerDialog;

    /**
     * isSuccess, isAdadata and pesan are shared by every AsyncTask in this class. Each task's
     * doInBackground resets or sets them, and its onPostExecute reads them back (CariDSLIK and
     * CariNoKTP read a copy taken at the end of doInBackground). When a task
     * starts another one from onPostExecute (CheckData to CariDSLIK, saveDATA to CariDSLIK), it
     * has already finished reading these values.
     */
    Boolean isSuccess = true, isAdadata = false;
    String resultMessage = "";
    String pesan = "";
    FUNCTION_B fnc = new FUNCTION_B();
    ProgressDialog progressDialog, progressDialog2;
    //SearchView
    SearchView svCariNoKTP;
    MenuItem menuItemCariNoKTP;
    ListAdapter_Del lAdapterSLIK2;//tampil delete



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after setContentView, and every listener below depends on those
        // fields being assigned first.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slik);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);

        this.getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // Values stay null when a key is absent; clevel is compared with equals in ListDSLIK, so
        // that path needs the session to hold xlevel.
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }

        // The flag defaults to true, so FLAG_SECURE (which blocks screenshots and screen capture
        // of this window) is applied unless the session explicitly stores false.
        if (prefs.contains("xflagsecure")) {
            cflagsecure = prefs.getBoolean("xflagsecure", true);
        }
        if (cflagsecure) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The extra is normalised to "" so the equals checks here, at the end of onCreate and in
        // onDestroy can run without a null check.
        snoktp = getIntent().getStringExtra("noktp");
        snoktp = snoktp == null ? "" : snoktp;
        Log.d("LOG", "nokpt : " + snoktp);

        //shimmer toolbar
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE); //shimer toolbar

        cv1 = findViewById(R.id.cv1);
        cv2 = findViewById(R.id.cv2);

        cvCariNoKTP = findViewById(R.id.cvCariNoKTP);
        cvCariNoKTP.setVisibility(View.GONE);

        lViewCariNoKTP = findViewById(R.id.itemListCariNoKTP);

        // The same indicator name from the intent styles both loading animations; each starts
        // hidden until a task shows it.
        String indicator = getIntent().getStringExtra("indicator");
        aviCariNoKTP = findViewById(R.id.aviCariNoKTP);
        aviCariNoKTP.setIndicator(indicator);
        aviCariNoKTP.hide();
        aviCariNoKTP.setVisibility(View.GONE);

        bgImageCariNoKTP = findViewById(R.id.bgImageCariNoKTP);//bg image detail
        bgImageCariNoKTP.setVisibility(View.GONE);

        svCariNoKTP = new SearchView(getSupportActionBar().getThemedContext());

        tvNAMA = findViewById(R.id.tvNAMA);
        tvALAMAT = findViewById(R.id.tvALAMAT);
        tvHP = findViewById(R.id.tvHP);

        txtPINJAMDI = findViewById(R.id.etPINJAMNDI);
        txtNOMINAL = findViewById(R.id.etNOMINAL);
        txtTGLAKHIR = findViewById(R.id.etTGLAKHIR);
        rgSCOLL = findViewById(R.id.rgSCOLL);

        cbxCOLL5 = findViewById(R.id.cbxCOLL5);

        rbTADA = findViewById(R.id.rbTADA);
        rbLANCAR = findViewById(R.id.rbLANCAR);
        rbBD1 = findViewById(R.id.rbBD1);
        rbBD2 = findViewById(R.id.rbBD2);
        rbBD3 = findViewById(R.id.rbBD3);
        rbBD4 = findViewById(R.id.rbBD4);

        btSIMPAN = findViewById(R.id.btnSIMPANSLIK);
        btCANCEL = findViewById(R.id.btnCANCELSLIK);

        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.VISIBLE);

        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        bgImage = findViewById(R.id.bgImage);

        tlDATAKONS = findViewById(R.id.datakons);
        // The identity table, the add button and both list and form panels start hidden; only
        // CheckData's successful lookup makes them visible.
        tlDATAKONS.setVisibility(View.INVISIBLE);

        fabTambahDataSLIK = findViewById(R.id.fabTambahDataSLIK);
        fabTambahDataSLIK.setVisibility(View.INVISIBLE);

        llSLIK = findViewById(R.id.llSLIK);
        llSLIKDATA = findViewById(R.id.llSLIKDATA);
        llSLIK.setVisibility(View.INVISIBLE);
        llSLIKDATA.setVisibility(View.GONE);

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        toolbarprogress = findViewById(R.id.toolbarprogress);
        shimmerFrameLayout.setVisibility(View.GONE);
        toolbarprogress.setVisibility(View.GONE);

        lViewSLIK = findViewById(R.id.itemListSLIK);

        //PANGGIL LIST KTP
        if (snoktp.equals("")) {
            loadKTP ldKTP = new loadKTP();
            ldKTP.execute();
        }

        // The error is set, enabled and then cleared so the layout reserves space for the error
        // line from the start without showing a message.
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnoktp);
        inputLayout.setError("(no ktp harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");

        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the required-field message again; any text clears the
                // message but keeps error space enabled so the layout does not jump.
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(no ktp harus diisi)");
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
        //END CHECK VALUE INPUT

        ceknoktp = (Button) findViewById(R.id.ceknoktp);
        // The button has two modes keyed on its label. On "GO" it checks the length and starts
        // CheckData. Any other label, which CheckData sets to "X" after a lookup, unlocks the
        // field and resets the screen through CLEARTEXT2.
        ceknoktp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set variable to remember last view
                lastClickedView = v;

                noktp = atKTP.getText().toString();

                if (ceknoktp.getText().equals("GO")) {
                    // Only the length is checked here: a 15-character entry shows the 16-digit
                    // error, while any entry of 16 or more characters goes on to CheckData;
                    // getData repeats the lower bound.
                    if (noktp.length() < 1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    } else if (noktp.length() >= 1 && noktp.length() < 16) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(no ktp harus 16 digit)");
                    } else {
                        // The keyboard is hidden before the task starts so the loading animation
                        // and result panels are not covered.
                        dismissKeyboard(SlikActivity.this);
                        CheckData checkData = new CheckData();
                        checkData.execute("");
                    }
                } else {
                    atKTP.setEnabled(true);
                    CLEARTEXT2();
                    ceknoktp.setText("GO");
                }
            }
        });

        lViewSLIK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept lets this list scroll on its own when it sits
                // inside a scrolling container; returning false leaves normal list handling in
                // place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        lViewSLIK.setOnScrollListener(new AbsListView.OnScrollListener() {


            private boolean scrollEnabled;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topRowVerticalPosition = (lViewSLIK == null || lViewSLIK.getChildCount() == 0) ?
                        0 : lViewSLIK.getChildAt(0).getTop();
            }
        });

        //JIKA TOMBOL TAMBAH DATA SLIK DITEKAN
        fabTambahDataSLIK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the form and clearing it empties sKODE, so the next save sends an
                // empty key instead of the last edited row's key.
                llSLIK.setVisibility(View.GONE);
                llSLIKDATA.setVisibility(View.VISIBLE);
                CLEARTEXT();
            }
        });


        rgSCOLL.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button maps to a status code from "0" to "5", which simpanDATA sends
                // and getDATA2 maps back. clearCheck reports id -1, which matches no case, so
                // CLEARTEXT sets sSCOLL to "" itself.
                switch (checkedId) {
                    case R.id.rbTADA:
                        sSCOLL = "0";
                        break;
                    case R.id.rbLANCAR:
                        sSCOLL = "1";
                        break;
                    case R.id.rbBD1:
                        sSCOLL = "2";
                        break;
                    case R.id.rbBD2:
                        sSCOLL = "3";
                        break;
                    case R.id.rbBD3:
                        sSCOLL = "4";
                        break;
                    case R.id.rbBD4:
                        sSCOLL = "5";
                        break;
                }

            }


        });

        txtNOMINAL.addTextChangedListener(new TextWatcher() {

            String COMMA = ",";
            String DOT = ".";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The inner check has no body, so a lone "0" is still formatted below; the focus
                // listener is what clears it.
                if (s.length() > 0) {
                    if (s.toString().equals("0")) {
                    }
                }

                // Remove listener
                txtNOMINAL.removeTextChangedListener(this);

                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Both separators are stripped before parsing, so "1,234,5" becomes 12345
                        // and is shown again as "12,345" under an English locale. Text that is not
                        // a number, or exceeds the long range, throws, is caught, and stays as
                        // typed.
                        if (givenstring.contains(COMMA)) {
                            givenstring = givenstring.replaceAll("[,.]", ""); //remove comma and dot
                        }
                        if (givenstring.contains(DOT)) {
                            givenstring = givenstring.replaceAll("[,.]", ""); //remove comma and dot
                        }

                        Long longval = Long.parseLong(givenstring);

                        // Format the number
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);

                        txtNOMINAL.setText(formattedString);
                        // Set the cursor to the end of the string
                        txtNOMINAL.setSelection(txtNOMINAL.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Add listener
                txtNOMINAL.addTextChangedListener(this);
            }
        });

        txtNOMINAL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs on both gaining and losing focus, so a field holding only "0" is
                // emptied either way.
                if (txtNOMINAL.getText().toString().equals("0")) {
                    txtNOMINAL.setText("");
                }
            }
        });


        txtTGLAKHIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is set only through the picker, so sTGLAKHIR and the displayed text
                // change together.
                showDateDialog();
            }
        });

        atKTP = (AutoCompleteTextView) findViewById(R.id.txtNOKTP);

        atKTP.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down is routed to the GO button's handler, so both paths share one
                // validation; returning true stops the key from adding a newline.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on Enter key press
                    ceknoktp.callOnClick();
                    return true;
                }
                return false;
            }
        });


        // The search icon shows while the field is empty; the watcher below swaps it for the close
        // icon once there is text and removes it when the field is emptied again.
        atKTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);//icon search

        atKTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    atKTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);//icon X
                } else {
                    atKTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        atKTP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getTotalPaddingRight includes the right drawable's width, so a touch
                    // released anywhere over the close icon clears the field; returning true stops
                    // that touch from also moving the cursor.
                    if (event.getX() >= (atKTP.getWidth() - atKTP.getTotalPaddingRight())) {
                        atKTP.setText("");//triger X, default onclik belum di assign
                        return true;
                    }
                }
                return false;
            }
        });

        //JIKA BUTTON SIMPAN DI KLIK
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validasi form
                if (sSCOLL.equals("")) {
                    Toast.makeText(SlikActivity.this, "Status Coll tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!sSCOLL.equals("0")) {
                    if (txtPINJAMDI.getText().toString().trim().equals("")) {
                        Toast.makeText(SlikActivity.this, "Tempat Pinjam tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (txtNOMINAL.getText().toString().trim().equals("") || txtNOMINAL.getText().toString().trim().equals("0")) {
                        Toast.makeText(SlikActivity.this, "Nilai Nominal tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (sTGLAKHIR.equals("")) {
                        Toast.makeText(SlikActivity.this, "Tanggal AKhir Kontrak tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (sSCOLL.equals("")) {
                        Toast.makeText(SlikActivity.this, "Status Coll tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // After separators are removed, "1,500,000" parses to 1500000. Anything above
                    // Integer.MAX_VALUE (2147483647) fails parsing and shows the invalid-amount
                    // toast, and nothing is saved.
                    sNOMINAL = txtNOMINAL.getText().toString().replaceAll("[,.]", "");
                    try {
                        nNOMINAL = Integer.parseInt(sNOMINAL);
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(SlikActivity.this, "Nilai Nominal tidak valid!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    nNOMINAL = 0;
                }

                // Only the positive button starts saveDATA. The dialog is not cancelable, so the
                // user must pick one of the two buttons.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                SlikActivity.saveDATA savedata = new SlikActivity.saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(SlikActivity.this);
                builder.setMessage("Yakin Data yang diinput \nsudah benar?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        });

        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the form, including any loaded sKODE, and returns to the list
                // without reloading it.
                CLEARTEXT();
                llSLIK.setVisibility(View.VISIBLE);
                llSLIKDATA.setVisibility(View.GONE);
            }
        });

        // When an ID was passed in, the field is filled and the GO handler runs once. callOnClick
        // runs the listener directly, so the lookup happens even though the button is disabled
        // first, and the user cannot toggle it to reset afterwards.
        if (!snoktp.equals("")) {
            atKTP.setText(snoktp);
            ceknoktp.setEnabled(false);
            ceknoktp.callOnClick();
        }

    }

    //CLEAR TEKS

    public void CLEARTEXT() {
        txtPINJAMDI.setText("");
        txtNOMINAL.setText("");
        txtTGLAKHIR.setText("");
        rgSCOLL.clearCheck();
        sSCOLL = "";
        sTGLAKHIR = "";
        sKODE = "";
    }

    //CLEAR TEKS
    public void CLEARTEXT2() {
        // Returns the screen to its state before any lookup: form cleared, results hidden, list
        // adapter removed and the background image shown.
        CLEARTEXT();
        tlDATAKONS.setVisibility(View.INVISIBLE);
        llSLIKDATA.setVisibility(View.GONE);
        llSLIK.setVisibility(View.GONE);
        fabTambahDataSLIK.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        lViewSLIK.setAdapter(null);
        cbxCOLL5.setChecked(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);


        // A styled SearchView is built in code and attached as the search item's collapsible
        // action view, so the item expands into a search box in the toolbar.
        menuItemCariNoKTP = menu.findItem(R.id.action_search);
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());

        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView closeBtn = (ImageView) sv.findViewById(R.id.search_close_btn);
        closeBtn.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete searchAutoComplete = sv.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25, 0, 25, 0);

        MenuItemCompat.setShowAsAction(menuItemCariNoKTP, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNoKTP, sv);

        sv.setQueryHint("Cari noktp,nama..");

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {

                //KETIKA BUTTON GO ON KEYBOARD DIKLIK
                SlikActivity.CariNoKTP cariNoKTP = new SlikActivity.CariNoKTP();
                // Each submit starts a new CariNoKTP with the query text. Returning false lets the
                // SearchView run its own submit handling as well.
                cariNoKTP.execute(katapencarian);

                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                newText.length();
                return false;
            }

        });

        // Expanding search hides the two main cards and shows the results card; collapsing
        // reverses this. Returning true allows each change to proceed.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNoKTP, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {


                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cvCariNoKTP.setVisibility(View.GONE);

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                cv1.setVisibility(View.GONE);
                cv2.setVisibility(View.GONE);
                cvCariNoKTP.setVisibility(View.VISIBLE);
                bgImageCariNoKTP.setVisibility(View.VISIBLE);
                aviCariNoKTP.hide();

                return true;
            }
        });
        return true;
    }

    //tampil list hasil cari no ktp
    private void ListCariNopk(){
        int c2;
        c2 = 0;

        pilCariNoKTP = new String[arrnoktpCariNoKTP.length];
        titleArrCariNoKTP = new String[arrnoktpCariNoKTP.length];
        descArrCariNoKTP = new String[arrnoktpCariNoKTP.length];
        descArr2CariNoKTP = new String[arrnoktpCariNoKTP.length];

        if (arrnoktpCariNoKTP.length > 0) {
            lViewCariNoKTP.setVisibility(View.VISIBLE);

            while (c2 <arrnoktpCariNoKTP.length) {
                pilCariNoKTP[c2] = arrnoktpCariNoKTP[c2];
                titleArrCariNoKTP[c2] = arrnoktpCariNoKTP[c2];
                descArrCariNoKTP[c2] = arrnamaCariNoKTP[c2];
                descArr2CariNoKTP[c2] = arralamatCariNoKTP[c2];
                c2++;
            }

            lAdapterCariNoKTP = new ListAdapter1(this, titleArrCariNoKTP, descArrCariNoKTP,descArr2CariNoKTP,imgCariNoKTP,nourutCariNoKTP);
            lViewCariNoKTP.setAdapter(lAdapterCariNoKTP);
            lViewCariNoKTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a result collapses the search view, which restores the main cards
                    // through the collapse listener, and fills the ID field; the lookup itself
                    // waits for GO.
                    menuItemCariNoKTP.collapseActionView();
                    atKTP.setText(pilCariNoKTP[i]);
                }
            });
        }
    }


    //get data identitas
    public void getData() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        // An ID shorter than 16 characters sets a message without contacting the server, leaving
        // both flags false.
        if (noktp.length() < 16) {
            pesan = "No Ktp harus 16 digit";
            bgImage.setVisibility(View.VISIBLE);//set bg visible
        } else {
            Connection Conn = null;
            try {
                DBSQLConnection db = new DBSQLConnection();
                Conn = db.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    String query1;
                    System.out.println(ckodecbg);

                    query1 = "exec mp_SLIK ?,'1',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, noktp);
                    ResultSet rs1 = stmt1.executeQuery();
                    if (rs1.next()) {
                        // Each column is trimmed, so a null column throws here; the catch below
                        // then reports a failed lookup instead of a partial identity.
                        sNAMA = rs1.getString("nama").trim();
                        sALAMAT = rs1.getString("alamat").trim();
                        sALAMAT2 = "Kel. " + rs1.getString("kelurahan").trim() + ", Kec. " + rs1.getString("kecamatan").trim();
                        sALAMAT3 = "RT. " + rs1.getString("rt").trim() + " RW. " + rs1.getString("rw").trim();
                        sKODEPOS = rs1.getString("kodepos").trim();
                        sHP = rs1.getString("nohp").trim();


                        isAdadata = true;
                    } else {
                        pesan = "No Ktp tidak ditemukan";
                        isAdadata = false;
                    }

                    stmt1.close();
                    rs1.close();
                    Conn.close();

                    // A finished query counts as success even when no row matched; CheckData uses
                    // isAdadata to tell a found customer from a missing one.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                pesan = "Proses data gagal!";
                isSuccess = false;
                FUNCTION_B.closeQuietly(Conn);
            }
        }
    }

    //===============DATEPICKER======================================//
    private void showDateDialog() {

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                int dtYear = newDate.get(Calendar.YEAR);
                int dtMonth = newDate.get(Calendar.MONTH);
                int dtDay = newDate.get(Calendar.DAY_OF_MONTH);

                // The same date is stored twice: the field shows it as "dd MMMM yyyy" and
                // sTGLAKHIR keeps "yyyy-MM-dd" for simpanDATA.
                txtTGLAKHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLAKHIR = dateFormat.format(newDate.getTime());

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();


    }

    //tampil list druf
    private void ListDSLIK(){
        int c2;
        c2 = 0;

        lViewSLIK.setAdapter(null);

        pilurutDSLIK = new String[nourutDSLIK.length];
        titleArrDSLIK =  new String[nourutDSLIK.length];
        descArrDSLIK  =  new String[nourutDSLIK.length];
        descArr2DSLIK  =  new String[nourutDSLIK.length];

        if(nourutDSLIK.length > 0){
            cbxCOLL5.setChecked(false);

            // iCOLL5 comes from the same CariDSLIK run, so the checkbox is checked only when some
            // row's status is "5".
            if(iCOLL5==1) {
                cbxCOLL5.setChecked(true);
            }

            while (c2 < nourutDSLIK.length) {
                pilurutDSLIK[c2] = nourutDSLIK[c2];
                titleArrDSLIK[c2]  = arrtempatDSLIK[c2];
                // Each row shows the place as title, the formatted amount as the first line, and
                // the end date plus status code as the second.
                descArrDSLIK[c2]   = "Nominal : " + arrnominalDSLIK[c2];
                descArr2DSLIK[c2]   = "Tgl Akhir Kontrak : " + arrtglakhirDLISK[c2] + ", Sts Coll : " + arrscollDSLIK[c2];
                c2++;
            }

            lAdapterSLIK = new ListAdapter1(this,titleArrDSLIK,descArrDSLIK,descArr2DSLIK,imgDSLIK,nourutDSLIK);
            lViewSLIK.setAdapter(lAdapterSLIK);
            lViewSLIK.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int no,long l) {

                    // The edit and delete menu appears only for level "1" or "2"; other levels can
                    // tap rows with no effect.
                    if(clevel.equals("1") || clevel.equals("2")){
                        final CharSequence[] items = {"Edit", "Hapus", "Cancel"};

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SlikActivity.this);
                        builder.setTitle("Konfirmasi!");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {

                                if (items[item].equals("Edit")) {
                                    if(clevel.equals("3") || clevel.equals("2") || clevel.equals("1")) {
                                        // The tapped row's key comes from pilurutDSLIK at the same
                                        // position. getDATA2 then loads that row into the form,
                                        // and sKODE makes the next save target it.
                                        sKODE = pilurutDSLIK[no];
                                        iKODE = Integer.parseInt(sKODE);
                                        System.out.println(sKODE);
                                        getDATA2();

                                    }
                                }
                                else if (items[item].equals("Hapus")) {
                                    if(clevel.equals("3") || clevel.equals("2") || clevel.equals("1") ) {
                                        new AlertDialog.Builder(SlikActivity.this).setTitle("Konfirmasi Hapus?").setMessage("Yakin akan menghapus data ini?").setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The key is read only when the user confirms, then
                                                // deleteDATA sends it and refreshes the list on
                                                // success.
                                                sKODEDEL =  pilurutDSLIK[no];
                                                SlikActivity.deleteDATA dtDATA = new deleteDATA();
                                                dtDATA.execute();

                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                                else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();

                    }
                }
            });
        }
    }

    @Override
    public void onButtonClickListener(int position, String value) {
        // Shows a yes/no confirmation for the row reported by ListAdapter_Del; both buttons close
        // the dialog.
        new AlertDialog.Builder(SlikActivity.this).setTitle("Konfirmasi Hapus?").setMessage("Yakin akan menghapus data ini?")
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] kodedt = {value};
                        dialog.dismiss();
                    }
                }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    //get data edit
    public void getDATA2() {
        try {
            DBSQLConnection db = new DBSQLConnection();
            Connection Conn = db.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                llSLIK.setVisibility(View.GONE);
                llSLIKDATA.setVisibility(View.VISIBLE);

                String query = "";
                query = "exec mp_getInfo '" + ckodecbg + "','10','" + sKODE + "'";
                Statement stmt = Conn.createStatement();
                ResultSet rs = stmt.executeQuery(query);

                while (rs.next()) {

                    txtPINJAMDI.setText(rs.getString("tempatpinjam"));
                    txtNOMINAL.setText(intFormat.format(rs.getInt("nominal")));

                    // A null end date leaves both sTGLAKHIR and the field empty; otherwise the
                    // stored value and the displayed value come from the same date.
                    sTGLAKHIR = rs.getDate("tglakhir_kontrak")==null?"":dateFormat.format(rs.getDate("tglakhir_kontrak"));
                    if(sTGLAKHIR.equals("")) {
                        txtTGLAKHIR.setText("");
                    }else {
                        txtTGLAKHIR.setText(dateFormat_US.format(rs.getDate("tglakhir_kontrak")));
                    }

                    // Codes "0" to "4" check their own radio button, and any other value checks
                    // rbBD4. Checking a button fires the group listener, which sets sSCOLL to the
                    // same code again.
                    sSCOLL = rs.getString("stscoll");
                    if(sSCOLL.equals("0")) { rbTADA.setChecked(true); }
                    else if(sSCOLL.equals("1")) { rbLANCAR.setChecked(true); }
                    else if(sSCOLL.equals("2")) { rbBD1.setChecked(true); }
                    else if(sSCOLL.equals("3")) { rbBD2.setChecked(true); }
                    else if(sSCOLL.equals("4")) { rbBD3.setChecked(true); }
                    else { rbBD4.setChecked(true); }
                }

                stmt.close();
                rs.close();
            }
            Conn.close();
        } catch (Exception ex) {
        }
    }

    //proses delete
    public void delDATA() {
        isSuccess = false;
        pesan = "Proses hapus data gagal";
        try {
            DBSQLConnection db = new DBSQLConnection();
            Connection Conn = db.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_SLIK(?,?,?,?,?,?,?,?,?)}");

                    prep.setString(1, ckodecbg);
                    prep.setString(2, "3");
                    prep.setString(3, "");
                    prep.setString(4, "");
                    prep.setInt(5, 0);
                    prep.setString(6, "");
                    prep.setString(7, "");
                    prep.setString(8, "");
                    prep.setString(9, sKODEDEL);

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            // With several result rows the last one decides the outcome. A false
                            // sts replaces the server's message with a fixed failure text.
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal dihapus!";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception EE) {
                    EE.printStackTrace();
                }
            }

            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses hapus data gagal";
        }
    }


    //proses simpan
    public void simpanDATA() {
        isSuccess = false;
        pesan = "Proses simpan data gagal";
        try {
            DBSQLConnection db = new DBSQLConnection();
            Connection Conn = db.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // If nNOMINAL were null this log call would throw; the inner catch would then
                    // leave the default failure message and isSuccess false.
                    Log.i(TAG, nNOMINAL.toString());
                    PreparedStatement prep = Conn.prepareStatement("{call mp_SLIK(?,?,?,?,?,?,?,?,?)}");


                    prep.setString(1, ckodecbg);
                    prep.setString(2, "2");
                    prep.setString(3, noktp);
                    prep.setString(4, txtPINJAMDI.getText().toString().toUpperCase());
                    prep.setInt(5, nNOMINAL);
                    prep.setString(6, sTGLAKHIR);
                    prep.setString(7, sSCOLL);
                    prep.setString(8, cuserid);
                    prep.setString(9, sKODE);


                    try {
                        ResultSet resultSet = prep.executeQuery();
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
                    }
                } catch (Exception EE) {
                    EE.printStackTrace();
                }
            }

            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    //PROSES SIMPAN
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//tidak auto sleep screen
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) progressDialog.dismiss();//dismis progresbar

            try {
                // The server's message (or the failure text) is shown first. On success the form
                // is cleared, CariDSLIK reloads the list, and the view switches back to the list;
                // on failure a second toast follows.
                Toast.makeText(SlikActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    CLEARTEXT();
                    SlikActivity.CariDSLIK cariDSLIK = new CariDSLIK();
                    cariDSLIK.execute();
                    llSLIK.setVisibility(View.VISIBLE);
                    llSLIKDATA.setVisibility(View.GONE);
                } else {
                    Toast.makeText(SlikActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // resultMessage copies pesan after simpanDATA returns, and that value becomes the
            // message onPostExecute shows.
            try {
                simpanDATA();
                resultMessage = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                resultMessage = ex.getMessage();
            }

            return resultMessage;
        }
    }

    //PROSES HAPUS
    public class deleteDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar2();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//tidak auto sleep screen
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog2.isShowing()) progressDialog2.dismiss();//dismis progresbar

            try {
                Toast.makeText(SlikActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    CLEARTEXT();
                    SlikActivity.CariDSLIK cariDSLIK = new CariDSLIK();
                    cariDSLIK.execute();
                    llSLIK.setVisibility(View.VISIBLE);
                    llSLIKDATA.setVisibility(View.GONE);
                } else {
                    Toast.makeText(SlikActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                delDATA();
                resultMessage = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                resultMessage = ex.getMessage();
            }

            return resultMessage;
        }
    }

    //=============PROGRESS BAR================//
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
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop reads the progressDialog field on every pass, so it tracks
                    // whichever dialog the field points to at that moment.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    //=============PROGRESS BAR================//


    //=============PROGRESS BAR================//
    private void ShowProgressBar2() {
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog2.incrementProgressBy(1);
            }
        };

        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMax(100);
        progressDialog2.setTitle("Please Wait");
        progressDialog2.setMessage("\nHapus data ke server...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.show();
        progressDialog2.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDialog2.getProgress() < progressDialog2.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                } catch (Exception  e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    //=============PROGRESS BAR================//


    //=================================PROSES AMBIL DATA DI SP============================================//
    private class loadKTP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        //before start long running operation
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SlikActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        //after finishing long running operation, update UI
        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();

                // A non-empty message, whether a connection or query error, is shown. Suggestions
                // are installed only when the query finished and returned rows.
                if (!r.equals("")) {
                    Toast.makeText(SlikActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        listKTP();
                    }
                }
            } catch (Exception ex) {

            }
        }

        //long running operation
        @Override
        protected String doInBackground(String... args) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {
                DBSQLConnection db = new DBSQLConnection();
                Connection Conn = db.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println("----load ktp----");
                    ArrayList<String> xarrKTP = new ArrayList<String>();
                    ArrayList<String> xarrNOKTP = new ArrayList<String>();
                    ArrayList<Integer> xiconCabang = new ArrayList<Integer>();

                    String query = "exec mp_GETSURVEI '','" + ckodecbg + "','G'";
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    int cc = 0;
                    while (rs.next()) {
                        System.out.println(rs.getString("nama").trim() + " - " + rs.getString("noktp"));
                        // Each row gives a "nama - noktp" display label and the bare ID; both
                        // lists grow together, so their indexes match.
                        xarrKTP.add(rs.getString("nama").trim() + " - " + rs.getString("noktp"));
                        xarrNOKTP.add(rs.getString("noktp"));

                        cc = cc + 1;
                    }

                    if (cc > 0) {
                        arrKTP = new String[xarrKTP.size()];
                        arrKTP = xarrKTP.toArray(arrKTP);

                        arrNOKTP = new String[xarrNOKTP.size()];
                        arrNOKTP = xarrNOKTP.toArray(arrNOKTP);

                        System.out.println("ktp");

                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();

                    // Reaching this point marks success even when no rows came back; isAdadata
                    // alone decides whether listKTP runs.
                    isSuccess = true;

                }
                if (Conn != null) Conn.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                isSuccess = false;
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            resultMessage = pesan;
            return resultMessage;
        }
    }

    /**
     * Runs getData in the background and shows the result. Its onPostExecute starts CariDSLIK, so
     * the list loads only after the identity is shown.
     */
    public class CheckData extends AsyncTask<String, String, String> {

        //before start long running operation
        @Override
        protected void onPreExecute() {
            // Before the lookup the results table, both panels and the old list are cleared and
            // the loading animation shown, so stale data from a previous ID never shows during the
            // query.
            tlDATAKONS.setVisibility(View.INVISIBLE);
            super.onPreExecute();
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            llSLIK.setVisibility(View.GONE);
            llSLIKDATA.setVisibility(View.GONE);

            lViewSLIK.setAdapter(null);
        }

        //after finishing long running operation, update UI
        @Override
        protected void onPostExecute(String r) {
            avi.hide();

            try {

                if (!r.equals("")) {
                    Toast.makeText(SlikActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // On any finished query the field is locked and the button becomes "X", whether or
                // not a customer was found. The next press therefore resets the screen instead of
                // searching again.
                if (isSuccess) {
                    if (isAdadata) {
                        tlDATAKONS.setVisibility(View.VISIBLE);
                        llSLIK.setVisibility(View.VISIBLE);
                        fabTambahDataSLIK.setVisibility(View.VISIBLE);

                        tvNAMA.setText(sNAMA);
                        tvALAMAT.setText(sALAMAT);
                        tvHP.setText(sHP);

                        // The history list is loaded only for a found customer, using the noktp
                        // value that getData just used.
                        SlikActivity.CariDSLIK caridslik = new SlikActivity.CariDSLIK();
                        caridslik.execute();

                    } else {
                        tlDATAKONS.setVisibility(View.INVISIBLE);
                        llSLIKDATA.setVisibility(View.GONE);
                        llSLIK.setVisibility(View.GONE);
                        fabTambahDataSLIK.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                    }

                    atKTP.setEnabled(false);
                    ceknoktp.setText("X");
                } else {
                    Toast.makeText(SlikActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        //long running operation
        @Override
        protected String doInBackground(String... params) {
            try {
                //get data customer
                getData();
                resultMessage = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                resultMessage = ex.getMessage();
            }

            return resultMessage;
        }
    }

    //PROSES CARI ISI DARI LIST DRUF
    public class CariDSLIK extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        private boolean okSuccess;

        //before start long running operation
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //after finishing long running operation, update UI
        @Override
        protected void onPostExecute(String r) {

            try {
                if (!r.equals("")) {
                    Toast.makeText(SlikActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // ListDSLIK runs on both branches: with no rows nourutDSLIK is an empty array, so
                // it only clears the list and sets no adapter.
                if (okSuccess) {
                    if (isAdadata) {
                        //TAMPILKAN LISTDRUF
                        ListDSLIK();
                    } else {
                        ListDSLIK();//TAMPILKAN LISTDRUF
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //long running operation
        @Override
        protected String doInBackground(String... args) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {
                DBSQLConnection db = new DBSQLConnection();
                Connection Conn = db.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourutDSLIK = new ArrayList<>();
                    ArrayList<String> xtempatDSLIK = new ArrayList<>();
                    ArrayList<String> xnominalDSLIK = new ArrayList<>();
                    ArrayList<String> xtglakhirDSLIK= new ArrayList<>();
                    ArrayList<String> xscollDSLIK= new ArrayList<>();
                    ArrayList<Integer> xiconDSLIK = new ArrayList<Integer>();

                    Log.i(TAG, noktp);

                    String query;
                    query = "exec mp_getInfo ?,'7',?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, noktp);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    // iCOLL5 is reset before the loop so a status "5" from an earlier customer
                    // does not carry over.
                    iCOLL5 = 0;
                    while (rs.next()) {
                        xnourutDSLIK.add(String.valueOf(rs.getInt("kode")));
                        // An empty place becomes "-" and a null date becomes "-", so every list
                        // line has a value. A null place or status throws instead, and the catch
                        // reports a failed search.
                        String ctempatpinj =  rs.getString("tempatpinjam").equals("") ? "-" : rs.getString("tempatpinjam");
                        xtempatDSLIK.add(ctempatpinj);
                        xnominalDSLIK.add(intFormat.format(rs.getInt("nominal")));
                        String ctglk = rs.getDate("tglakhir_kontrak") == null ? "-" : dateFormat2.format(rs.getDate("tglakhir_kontrak"));
                        xtglakhirDSLIK.add(ctglk);
                        xscollDSLIK.add(rs.getString("stscoll"));
                        xiconDSLIK.add(R.drawable.ic_maney1);

                        if(rs.getString("stscoll").equals("5")){
                            iCOLL5=1;
                        }

                        cc = cc + 1;
                    }

                    if (cc > 0) {

                        nourutDSLIK = new String[xnourutDSLIK.size()];
                        nourutDSLIK = xnourutDSLIK.toArray(nourutDSLIK);

                        arrtempatDSLIK = new String[xtempatDSLIK.size()];
                        arrtempatDSLIK = xtempatDSLIK.toArray(arrtempatDSLIK);

                        arrnominalDSLIK = new String[xnominalDSLIK.size()];
                        arrnominalDSLIK = xnominalDSLIK.toArray(arrnominalDSLIK);

                        arrtglakhirDLISK = new String[xtglakhirDSLIK.size()];
                        arrtglakhirDLISK = xtglakhirDSLIK.toArray(arrtglakhirDLISK);

                        arrscollDSLIK = new String[xscollDSLIK.size()];
                        arrscollDSLIK = xscollDSLIK.toArray(arrscollDSLIK);

                        // The icon list is unboxed into an int array because the adapter takes
                        // int[] for images.
                        imgDSLIK = new int[xiconDSLIK.size()];
                        Integer[] temp = xiconDSLIK.toArray(new Integer[xiconDSLIK.size()]);
                        for (int n = 0; n < xiconDSLIK.size(); n++) {
                            imgDSLIK[n] = temp[n];
                        }

                        isAdadata = true;
                    } else {
                        isAdadata = false;
                        // With no rows only nourutDSLIK is replaced, with an empty array; the
                        // other arrays keep earlier contents, but ListDSLIK stops at the zero
                        // length before reading them.
                        nourutDSLIK = new String[xnourutDSLIK.size()];
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();

                    isSuccess = true;

                }
                if (Conn != null) Conn.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            resultMessage = pesan;
            okSuccess = isSuccess;

            return resultMessage;
        }
    }

    //PROSES CARI DATA KTP
    public class CariNoKTP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        private boolean okSuccess, okAdadata;

        //before start long running operation
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // While the query runs the results list and background image are hidden and the
            // shimmer and toolbar progress are shown; onPostExecute hides them again first.
            lViewCariNoKTP.setVisibility(View.GONE);
            bgImageCariNoKTP.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            toolbarprogress.setVisibility(View.VISIBLE);
        }

        //after finishing long running operation, update UI
        @Override
        protected void onPostExecute(String r) {

            try {
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                toolbarprogress.setVisibility(View.GONE);

                if (!r.equals("")) {
                    Toast.makeText(SlikActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // Results are listed only when the query finished and returned rows; an error or
                // an empty result both bring back the background image.
                if (okSuccess) {
                    if (okAdadata) {

                        ListCariNopk();
                        bgImageCariNoKTP.setVisibility(View.GONE);
                        lViewCariNoKTP.setVisibility(View.VISIBLE);

                    } else {
                        bgImageCariNoKTP.setVisibility(View.VISIBLE);
                        lViewCariNoKTP.setVisibility(View.GONE);
                    }
                } else {
                    bgImageCariNoKTP.setVisibility(View.VISIBLE);
                    lViewCariNoKTP.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //long running operation
        @Override
        protected String doInBackground(String... args) {
            String skatapencarian = args[0];

            pesan = "";
            isSuccess = false;
            isAdadata = false;

            try {
                //get data from database

                DBSQLConnection db = new DBSQLConnection();
                Connection Conn = db.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    ArrayList<String> xnourutCariNoKTP = new ArrayList<String>();
                    ArrayList<String> xnoktpCariNoKTP = new ArrayList<String>();
                    ArrayList<String> xnamaCariNoKTP = new ArrayList<String>();
                    ArrayList<String> xalamatCariNoKTP = new ArrayList<String>();
                    ArrayList<Integer> xiconCariNoKTP = new ArrayList<Integer>();

                    String query;
                    query = "exec mp_getInfo ?,'6',?";

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, skatapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    while (rs.next()) {

                        // Row numbers run from 1 and are formatted with intFormat, so the tenth
                        // result is "10"; they go to ListAdapter1 as the numbering array.
                        xnourutCariNoKTP.add(intFormat.format(cc + 1));
                        xnoktpCariNoKTP.add(rs.getString("noktp"));
                        xnamaCariNoKTP.add(rs.getString("nama").trim());
                        xalamatCariNoKTP.add(rs.getString("alamat").trim());
                        xiconCariNoKTP.add(R.drawable.ic_user_pinned);

                        cc = cc + 1;
                    }

                    if (cc > 0) {
                        nourutCariNoKTP = new String[xnourutCariNoKTP.size()];
                        nourutCariNoKTP = xnourutCariNoKTP.toArray(nourutCariNoKTP);
                        arrnoktpCariNoKTP = new String[xnoktpCariNoKTP.size()];
                        arrnoktpCariNoKTP = xnoktpCariNoKTP.toArray(arrnoktpCariNoKTP);
                        arrnamaCariNoKTP = new String[xnamaCariNoKTP.size()];
                        arrnamaCariNoKTP = xnamaCariNoKTP.toArray(arrnamaCariNoKTP);
                        arralamatCariNoKTP = new String[xalamatCariNoKTP.size()];
                        arralamatCariNoKTP = xalamatCariNoKTP.toArray(arralamatCariNoKTP);

                        imgCariNoKTP = new int[xiconCariNoKTP.size()];
                        Integer[]  temp = xiconCariNoKTP.toArray(new Integer[xiconCariNoKTP.size()]);
                        for(int n=0; n<xiconCariNoKTP.size(); n++) {
                            imgCariNoKTP[n]=temp[n];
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
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            }
            resultMessage = pesan;
            okSuccess = isSuccess;
            okAdadata = isAdadata;

            return resultMessage;
        }
    }

    //PROSES CARI KTP GO-----------------------------------------------
    private static View lastClickedView = null;

    /**
     * Installs the suggestion adapter on the ID field. Threshold 1 opens suggestions after the
     * first character typed. dismissDropDown keeps the list closed when the adapter is set.
     */
    private void listKTP() {
        atKTP.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrKTP));
        atKTP.setThreshold(1);
        atKTP.dismissDropDown();
        System.out.println("listktp");

        atKTP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String data = parent.getItemAtPosition(position).toString();
                System.out.println(id);
                System.out.println(position);

                // The picked label and 16 are passed to fnc.getRIGHT, its result is placed in the
                // field, and the GO handler runs so the lookup starts without a separate press.
                try {
                    atKTP.setText(fnc.getRIGHT(data, 16));

                    atKTP.getText().toString();
                    ceknoktp.callOnClick();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Only when the screen was opened with an ID extra does it set
     * ListSlikbeluminputActivity.bswip to true as it closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG","....1");
        System.out.println("des");
        if(!snoktp.equals("")) {
            ListSlikbeluminputActivity.bswip = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key and closes this screen.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar found. It returns null for
     * a view that is not a ViewGroup, for a tree with no Toolbar, or when an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                    if (actionBar != null) {
                        return actionBar;
                    }
                }
                return null;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Hides the soft keyboard with the focused view's window token; it does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    /**
     * Calls ConnectivityManager's getMobileDataEnabled by reflection, making it accessible first.
     * Any failure, such as the method being absent, leaves the result false.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Reads WifiManager.isWifiEnabled from the application context; an exception leaves the result
     * false.
     */
    public boolean isWifiEnabled(){
        boolean wifiEnabled = false;
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try {
            wifiEnabled = mng.isWifiEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
        return wifiEnabled;
    }

    //-----------------------------AKHIR PROSES CARI KTP GO------------------------------
}
