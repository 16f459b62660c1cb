/*
 * Lists paper-length entries per printer type for a chosen branch and lets the user add or edit
 * one, using database stored procedures over JDBC. On start the session is read from shared
 * preferences, then Daftarcabang fills the branch spinner. A spinner selection sets ckodecab and
 * runs listKERTASPRINT, whose parallel arrays feed displKERTAS and its row click handler. The
 * floating button or a row click swaps the list card for the input card. Simpan runs checkDATA,
 * asks for confirmation, and then saveDATA calls simpanDATA off the UI thread and reloads the list
 * on success. The background tasks report through the shared fields pesan, isSuccess, isAdadata
 * and z, which they set in doInBackground and read back in onPostExecute.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class KertasPrintActivity extends AppCompatActivity {
    /**
     * Log tag used by ShowProgressBar when its dialog is dismissed.
     */
    private String TAG = "myACTIVITY";

    // View
    // =================================================================================

    EditText etKETERANGAN,etPANJANG,etTGLAKTIF;
    Button btSIMPAN,btCANCEL ;

    // SWITCH
    // =================================================================================
    Switch swAKTIF;

    // RADIO GROUP
    // =================================================================================
    RadioGroup rgJNSPRINT;
    /**
     * The two buttons of rgJNSPRINT: BESAR maps to printer type "1" and KECIL to "2", held in
     * sJNSPRINT.
     */
    RadioButton rbBESAR,rbKECIL;

    // FORMAT TANGGAL
    // =================================================================================

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    /**
     * dateFormat4 parses the day-month-year text the user sees, and dateFormat5 writes the
     * year-month-day text the stored procedure receives, with the time kept to the second.
     */
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Locale.US fixes a comma for grouping and a point for decimals, which simpanDATA relies on
     * when it strips commas; 1500 formats as 1,500.00.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Uses the default locale and is used only for row numbers, so row 1 shows as "1" and, in a US
     * locale, row 1000 as "1,000".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    // FUNCTION
    // =================================================================================

    FUNCTION_A fnc;

    // SESSION
    // =================================================================================

    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeposko = "";
    /**
     * Branch code taken from the spinner selection; both the list query and the save send it, so a
     * selection must have happened before either runs.
     */
    String ckodecab = "";
    /**
     * sJNSPRINT and sAKTIF track the form's current choices; sTGLINPUT and sTGLAKTIF are filled by
     * checkDATA in yyyy-MM-dd HH:mm:ss form just before a save.
     */
    String sJNSPRINT = "1", sAKTIF = "Y", sTGLAKTIF, sTGLINPUT;
    Date dTGLAKTIF, dTGLINPUT;
    String  tootbartitle;
    /**
     * Shared result flags: each background task resets them in doInBackground and reads them in
     * onPostExecute, so at any moment they hold the outcome of whichever task wrote last.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * pesan collects the user message from validation and background work; z is the copy of it
     * that each task returns to onPostExecute.
     */
    String z = "", pesan ="",  ketposko="";


    // LIST ADAPTER
    // =================================================================================
    ListAdapter1 lAdapterLISTKERTAS ;
    /**
     * titleArr, descArr2 and descArr3 are the copies that displKERTAS builds from the loaded
     * arrays and hands to the list adapter.
     */
    String[] pil;
    String[] titleArr;
    String[] descArr2;
    String[] descArr3;
    /**
     * nourut holds 1-based row labels and img one icon id per row; both are built by
     * listKERTASPRINT.
     */
    String[] nourut;
    int[] img;
    /**
     * Parallel arrays filled by listKERTASPRINT with one entry per result row at the same index.
     * The row click handler indexes them by list position, so they must stay in the same order as
     * the adapter's rows.
     */
    String[] arrKET1,arrKET2,arrKET3 ;
    String[] arrAKTIF,arrJNSPRINT,arrTGLAKTIF;
    /**
     * Raw lengths from the query, reformatted with decimalFormat when a row is opened.
     */
    Double[] arrPANJANG;


    // CARDVIEW
    // =================================================================================
    CardView cvLISTKERTASPRINT, cvipKERTASPRINT,cvPOSKO;

    //LISTVIEW
    // =================================================================================
    ListView lvLISTKERTAS;

    //IMAGE VIEW
    // =================================================================================
    ImageView bgImageLISTKERTAS ;

    // FLOATING ACTION BUTTON
    // =================================================================================
    FloatingActionButton fab;

    // SPINNER
    // =================================================================================
    Spinner cmbkodecbg;
    /**
     * Spinner items in "kdcab - keterangan" form, filled by Daftarcabang.
     */
    String[] cmbCabang;

    // PROGRESSDIALOG
    // =================================================================================
    ProgressDialog progressDialog;

    // INT
    // =================================================================================
    int ipos ;


    // SWIPE REFRESH LAYOUT
    // =================================================================================

    SwipeRefreshLayout swipeRefreshLayout;

    // SHIMMER
    // =================================================================================

    private ShimmerFrameLayout shimmerFrameLayout;

    // WAIT INDICATOR
    // =================================================================================
    private AVLoadingIndicatorView aviLISTKERTAS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kertas_print);

        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the launching intent; if the extra is absent, getStringExtra
        // returns null.
        tootbartitle = getIntent().getStringExtra("toolbartitle");

        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");

        //=============================================
        // CLASS
        //=============================================
        fnc = new FUNCTION_A();

        //=============================================
        // SESSION
        //=============================================
        SharedPreferences sharedPref = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // Each session key is read only if present, so an absent key leaves its field as the empty
        // string. ckodecbg is sent with every query and every server time lookup.
        if(sharedPref.contains("xkodecbg")) ckodecbg = sharedPref.getString("xkodecbg", "");
        if(sharedPref.contains("xnamacbg")) cnamacbg = sharedPref.getString("xnamacbg", "");
        if(sharedPref.contains("xlevel")) clevel = sharedPref.getString("xlevel", "");
        if(sharedPref.contains("xuserid")) cuserid = sharedPref.getString("xuserid", "");
        if(sharedPref.contains("xkodeposko")) ckodeposko = sharedPref.getString("xkodeposko", "");

        //=============================================
        // ASSIGN VIEW
        //=============================================

        etKETERANGAN = (EditText) findViewById(R.id.etKETERANGAN);
        etPANJANG = (EditText) findViewById(R.id.etPANJANG);
        etTGLAKTIF = (EditText) findViewById(R.id.etTGLAKTIF);
        rgJNSPRINT = (RadioGroup) findViewById(R.id.rgJNSPRINTER);
        rbBESAR = (RadioButton) findViewById(R.id.oBESAR);
        rbKECIL = (RadioButton) findViewById(R.id.oKECIL);

        swAKTIF = (Switch) findViewById(R.id.swAKTIF) ;

        // The input timestamp field is not editable by the user; only CLEARTEXT or a row click
        // fills it.
        etKETERANGAN.setEnabled(false);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        lvLISTKERTAS = (ListView) findViewById(R.id.lvListKertas);

        cvLISTKERTASPRINT = (CardView) findViewById(R.id.cvListKertasPrint);
        cvipKERTASPRINT = (CardView) findViewById(R.id.cvipKertasPrint);
        cvPOSKO = (CardView) findViewById(R.id.cvPOSKO);

        // The screen starts on the list card; only the floating button or a row click shows the
        // input card.
        cvLISTKERTASPRINT.setVisibility(View.VISIBLE);
        cvipKERTASPRINT.setVisibility(View.GONE);

        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);
        btCANCEL = (Button) findViewById(R.id.btnCANCEL);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the list for the current ckodecab; listKERTASPRINT.onPostExecute
        // stops the refresh animation.
        swipeRefreshLayout.setOnRefreshListener(  new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listKERTASPRINT liKERTASPRINT = new listKERTASPRINT();
                liKERTASPRINT.execute();
            }
        });

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        // Shimmer and the loading indicator stay hidden until listKERTASPRINT.onPreExecute shows
        // them.
        shimmerFrameLayout.setVisibility(View.GONE);

        String indicator = getIntent().getStringExtra("indicator");
        aviLISTKERTAS = (AVLoadingIndicatorView) findViewById(R.id.aviListKertas);
        // The indicator style name comes from the intent extra "indicator".
        aviLISTKERTAS.setIndicator(indicator);
        aviLISTKERTAS.hide();
        aviLISTKERTAS.setVisibility(View.GONE);

        bgImageLISTKERTAS = (ImageView) findViewById(R.id.bgImageListKertas) ;
        bgImageLISTKERTAS.setVisibility(View.GONE);

        rgJNSPRINT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports checkedId -1, which matches neither case, so sJNSPRINT keeps
                // its previous value; CLEARTEXT therefore sets it to "1" itself.
                switch (checkedId) {
                    case R.id.oBESAR:
                        sJNSPRINT = "1";
                        break;
                    case R.id.oKECIL:
                        sJNSPRINT = "2";
                        break;
                }
            }
        });

        etPANJANG.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // This runs both when the field gains focus and when it loses it, because the
                // focus flag is ignored. Only the exact text "0" is cleared, so "0.00" stays.
                if(  etPANJANG.getText().toString().equals("0") ) {
                    etPANJANG.setText("");
                }
            }
        });

        swAKTIF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores "Y" and fills the active timestamp with the server
                // date and time as a default. If both lookups throw, the field gets a single
                // space, which checkDATA trims to empty and does not parse.
                if(isChecked) {
                    swAKTIF.setText(Html.fromHtml("<b>AKTIF</b> <br /><i>Status : Ya</i>"));
                    sAKTIF = "Y" ;

                    String time = "",tgl = "" ;
                    try {
                        tgl = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
                        time = fnc.getTIMESERVER(ckodecbg);
                    }catch(Exception e) {}
                    etTGLAKTIF.setText(tgl + " " + time);
                    etTGLAKTIF.setEnabled(true);


                }
                else {
                    // Turning it off stores "T" and also resets sTGLAKTIF here, because checkDATA
                    // rewrites it only when the active date field has text.
                    swAKTIF.setText(Html.fromHtml("<b>AKTIF</b> <br /><i>Status : Tidak</i>"));
                    sAKTIF = "T" ;
                    etTGLAKTIF.setText("");
                    etTGLAKTIF.setEnabled(false);
                    sTGLAKTIF = "";
                }
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fabKERTAS) ;

        //------------
        // CLICK
        //-------------
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New entry: hide the list and branch cards and show the form. CLEARTEXT puts the
                // current server timestamp in both date fields.
                cvLISTKERTASPRINT.setVisibility(View.GONE);
                cvipKERTASPRINT.setVisibility(View.VISIBLE);
                cvPOSKO.setVisibility(View.GONE);
                CLEARTEXT();

            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pesan is cleared first because checkDATA sets it only when a check fails, so an
                // empty pesan after the call means the form passed.
                pesan = "";
                checkDATA();
                if (!pesan.equals("")) {
                    Toast.makeText(KertasPrintActivity.this, pesan, Toast.LENGTH_LONG).show();
                }
                else {
                    // The save starts only from the positive button; the dialog is not cancelable,
                    // so the user has to choose Ya or Tidak.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                saveDATA svDATA = new saveDATA() ;
                                svDATA.execute() ;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(KertasPrintActivity.this);
                    builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });

        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the list without clearing the form; the next floating-button press
                // calls CLEARTEXT.
                cvLISTKERTASPRINT.setVisibility(View.VISIBLE);
                cvipKERTASPRINT.setVisibility(View.GONE);
                cvPOSKO.setVisibility(View.VISIBLE);

            }
        });

        /////////////////////////////////////////////////////////////
        // LOAD PERTAMAKALI
        ////////////////////////////////////////////////////////////
        CLEARTEXT() ;

       // The branch list loads first. At startup the paper list is loaded only through the
       // spinner's selection callback, which sets ckodecab and calls init. The argument passed
       // here is the session user id.
       Daftarcabang dc = new Daftarcabang();
        dc.execute(cuserid);

    }           //end onCreate

    /**
     * Starts a fresh list load with a new task object each time, since an AsyncTask instance can
     * be executed only once.
     */
    public void init() {
        listKERTASPRINT liKERTASPRINT = new listKERTASPRINT();
        liKERTASPRINT.execute();
    }

    /**
     * Called only from listKERTASPRINT.onPostExecute when isAdadata is true, so arrKET1 is
     * non-null and non-empty here.
     */
    private void displKERTAS()
        {
            // The copies are sized from arrKET1, and the loop reads arrKET2 and arrKET3 at the
            // same index, relying on listKERTASPRINT filling all the arrays together.
            pil = new String[arrKET1.length];
            titleArr = new String[arrKET1.length];
            descArr2 = new String[arrKET1.length];
            descArr3 = new String[arrKET1.length];

            if(arrKET1.length > 0) {
                lvLISTKERTAS.setVisibility(View.VISIBLE);
                for(int cc = 0 ; cc < arrKET1.length ; cc++) {
                    pil[cc] = arrKET1[cc];
                    titleArr[cc] = arrKET1[cc];
                    descArr2[cc] = arrKET2[cc];
                    descArr3[cc] = arrKET3[cc];
                }

                lAdapterLISTKERTAS = new ListAdapter1(KertasPrintActivity.this, titleArr, descArr2, descArr3, img, nourut);
                lvLISTKERTAS.setAdapter(lAdapterLISTKERTAS);

                // The click listener is attached again on every load and reads the field arrays by
                // position, so it always uses the arrays from the latest load.
                lvLISTKERTAS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        cvLISTKERTASPRINT.setVisibility(View.GONE);
                        cvipKERTASPRINT.setVisibility(View.VISIBLE);
                        cvPOSKO.setVisibility(View.GONE);

                        // Puts the row's input timestamp, a dd-MM-yyyy date plus jaminput, into
                        // the form; checkDATA parses it again, so jaminput must be HH:mm:ss for
                        // the save to get an input time.
                        etKETERANGAN.setText(arrKET1[i]) ;

                        if (arrJNSPRINT[i].trim().equals("1") ) {
                            rbBESAR.setChecked(true);
                            sJNSPRINT = "1";
                        }
                        else {
                            rbKECIL.setChecked(true);
                            sJNSPRINT = "2";
                        }

                        // Shows the length with grouping, for example 1500.0 as 1,500.00;
                        // simpanDATA removes the commas again before parsing.
                        etPANJANG.setText(decimalFormat.format(arrPANJANG[i])) ;

                        // Changing the switch fires its listener, which either writes the server
                        // time into etTGLAKTIF or clears it and sTGLAKTIF. The stored active date
                        // is set after this so that it replaces what the listener wrote.
                        if( arrAKTIF[i].equals("Y")) {
                            swAKTIF.setChecked(true);
                            etTGLAKTIF.setEnabled(true);
                            sAKTIF = "Y";
                        }
                        else {
                            swAKTIF.setChecked(false);
                            etTGLAKTIF.setEnabled(false);
                            sAKTIF = "T";
                        }
                        etTGLAKTIF.setText(arrTGLAKTIF[i]);

                    }
                });


            }
    }

    /**
     * Binds cmbCabang to the spinner, so it must run after Daftarcabang has filled that array; it
     * is called only from that task's onPostExecute.
     */
    private void listCabang() {
        ArrayAdapter<String> spi = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(spi);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // kode cabang = 3 karakter pertama item
                ckodecab = adapterView.getItemAtPosition(i).toString().substring(0,3);
                // Each selection, including the first one applied by Daftarcabang, reloads the
                // paper list for the chosen branch.
                init();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView){

                // do nothing
            }
        });
    }

    //  SIMPAN DATA
    //========================================================================
    public void simpanDATA() {
        // Runs on the saveDATA background thread. isSuccess starts false, so a missing connection,
        // a bad length, a query error or an empty result all leave it false, and pesan holds the
        // message that saveDATA shows.
        pesan = "";  isSuccess = false;

        try {
            // A null connection is reported to the user as a network problem, and no statement is
            // prepared.
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false ;
            } else {
                try {

                    // The length field is shown with grouping, as in "1,500.00", so commas are
                    // stripped before parsing: "1,500.00" becomes "1500.00", which parses to
                    // 1500.0. Non-numeric text throws here and is caught below, leaving isSuccess
                    // false and pesan set to a message about the length.
                    String panjang = etPANJANG.getText().toString().replaceAll("[,]", "");
                    Double dbpanjang = Double.parseDouble(panjang) ;

                    // Writes the values sent as parameters 2, 4 and 6 to standard output.
                    System.out.println(ckodecab);
                    System.out.println(sTGLINPUT);
                    System.out.println(dbpanjang) ;

                    // The order of the eleven setters must match the procedure's parameter list;
                    // parameters 3 and 11 are sent as empty text and parameter 10 as "0".
                    PreparedStatement prep = Conn.prepareStatement("{call mp_KERTASPRINT(?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, ckodecab);
                    prep.setString(3, "");
                    prep.setString(4, sTGLINPUT);
                    prep.setString(5, sJNSPRINT );
                    prep.setDouble(6,   dbpanjang );
                    prep.setString(7, sAKTIF );
                    // sTGLAKTIF is "" when the switch is off, because the switch listener and a
                    // failed parse in checkDATA both reset it to that.
                    prep.setString(8, sTGLAKTIF);
                    prep.setString(9, cuserid);
                    prep.setString(10, "0");
                    prep.setString(11, "");

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        isSuccess = false;
                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides. A false sts replaces the server text with a generic failure
                        // message; with no rows, isSuccess stays false and pesan stays empty.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            isSuccess = resultSet.getBoolean("sts");

                            if (isSuccess) {
                                isSuccess = true ;
                            } else {
                                isSuccess = false ;
                                pesan = "Data gagal disimpan!" ;
                            }
                        }
                    } catch (Exception e) {
                        // A query failure is only printed: isSuccess stays false from the reset
                        // above, and pesan is not changed.
                        e.printStackTrace();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    pesan = "Panjang kertas tidak valid...";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The connection is closed on every path that reaches here, including parse and query
            // failures caught above. An exception while closing goes to the outer catch, which
            // replaces pesan.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal" ;
        }

    }

    //  PROGRESSDIALOG
    //========================================================================

    private void ShowProgressBar() {
        // Created on the UI thread from onPreExecute, so its messages are handled there; each
        // message moves the bar forward by one.
        Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ((ProgressDialog) msg.obj).incrementProgressBy(1);
            }
        };

        // A maximum of 100 with one step every 700 ms fills the bar in about 70 seconds. The bar
        // shows elapsed time, not save progress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Final local copy for the worker thread, so the worker keeps the dialog it started with
        // even if progressDialog is later replaced.
        final ProgressDialog dlg = progressDialog;

        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // The progress changes happen on the UI thread through the handler. The loop
                    // ends once the bar reaches its maximum, and the dialog is then dismissed
                    // through runOnUiThread.
                    while (dlg.getProgress() < dlg.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage(0, dlg));
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dlg.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //  BERSIHKAN TEXT
    //========================================================================

    public void CLEARTEXT() {
        // Resets the form for a new entry; it is also called at startup and after a successful
        // save.
        etKETERANGAN.setText("");
        // clearCheck followed by checking rbBESAR leaves BESAR selected; the listener ignores the
        // -1 reported in between.
        rgJNSPRINT.clearCheck();
        // The default length 1500.00 is plain text without grouping, so it parses unchanged in
        // simpanDATA.
        etPANJANG.setText("1500.00");
        etTGLAKTIF.setText("");
        sJNSPRINT = "1";
        sAKTIF = "Y" ;
        // If the switch was off, turning it on fires its listener, which also fetches the server
        // time; the lines below overwrite etTGLAKTIF in either case.
        swAKTIF.setChecked(true);
        rbBESAR.setChecked(true);


        // If a server lookup throws, the parts gathered so far remain. If both fail, both fields
        // get a single space, which checkDATA treats as an empty input timestamp.
        String time = "",tgl = "" ;
        try {
            tgl = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            time = fnc.getTIMESERVER(ckodecbg);
        }catch(Exception e) {}
        // The input timestamp is server date plus server time. checkDATA parses this text with
        // dd-MM-yyyy HH:mm:ss, so the server time must come as HH:mm:ss or sTGLINPUT is left
        // null.
        etKETERANGAN.setText(tgl + " " + time);
        etTGLAKTIF.setText(tgl + " " + time);

    }

    //  CEK DATA
    //========================================================================

    public void checkDATA() {
        // The three empty-field checks form an else-if chain, so only the first failure sets
        // pesan. sJNSPRINT is normally "1" or "2", since every assignment to it in this class uses
        // one of those values.
        if (etKETERANGAN.getText().toString().trim().equals("")) {
            pesan = "Tanggal Input/Keterangan tidak boleh kosong..";
        } else if (sJNSPRINT.trim().equals("")) {
            pesan = "Jenis Printer harus dipilih..";

        } else if (etPANJANG.getText().toString().trim().equals("")) {
            pesan = "Panjang kertas tidak boleh kosong...";
        }


        // Parse failures here are silent and leave sTGLINPUT null. The target
        // pattern is yyyy-MM-dd HH:mm:ss, which is what the stored procedure receives.
        try {
            dTGLINPUT = dateFormat4.parse(etKETERANGAN.getText().toString().trim());
            sTGLINPUT = dateFormat5.format(dTGLINPUT);
        } catch(Exception ex) { sTGLINPUT = null; }



        // The active date is parsed only when the field has text; when it is empty, sTGLAKTIF
        // keeps whatever the switch listener or an earlier check left there.
        if(!etTGLAKTIF.getText().toString().trim().equals("")) {
            System.out.println("ok") ;
            try {
                dTGLAKTIF = dateFormat4.parse(etTGLAKTIF.getText().toString().trim());
                sTGLAKTIF = dateFormat5.format(dTGLAKTIF);
                // Writing the parsed date back normalises the field. Parsing is lenient by
                // default, so day 32 of month 01 rolls over and is shown as day 01 of month 02.
                etTGLAKTIF.setText(dateFormat4.format(dTGLAKTIF));


            } catch (ParseException e) {
                e.printStackTrace();
                // This message overwrites any earlier one from the empty-field checks, and
                // sTGLAKTIF is cleared.
                pesan = "Penginputan Tanggal Aktif salah...";
                sTGLAKTIF = "" ;
            }
        }


    }

    //  SYSTEM
    //========================================================================


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar up arrow, enabled in onCreate, as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus; in that case nothing is hidden.
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }

    //  CLASS
    //========================================================================



    //==============================================================================================
    // SIMPAN DATA KERTAS PRINT
    public class saveDATA   extends AsyncTask<String, String, String> {
        View vw ;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try {
                // Any earlier dialog still on screen is dismissed before ShowProgressBar creates a
                // new one, because progressDialog holds only one dialog at a time.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    }
            } catch( Exception ex) {
                ex.printStackTrace();
            }
            ShowProgressBar();
            // Keeps the screen on while saving; onPostExecute clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        @Override
        protected void onPostExecute(String r)
        {
            // r is pesan as copied by doInBackground. It is shown first, and when isSuccess is
            // false a second toast about the server connection follows, whatever the cause of the
            // failure.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                }
            try {
                Toast.makeText(KertasPrintActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // On success the form is reset, the list and branch cards return, and the list
                    // is reloaded from the server.
                    CLEARTEXT();

                    cvLISTKERTASPRINT.setVisibility(View.VISIBLE);
                    cvipKERTASPRINT.setVisibility(View.GONE);
                    cvPOSKO.setVisibility(View.VISIBLE);

                    init();
                }
                else
                    Toast.makeText(KertasPrintActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
            catch(Exception ex)
            {}

        }
        @Override
        protected String doInBackground(String... params)
        {
            // simpanDATA catches its exceptions internally and reports through pesan and
            // isSuccess; z carries pesan to onPostExecute.
            try	{
                simpanDATA();
                z = pesan;
            }
            catch (Exception e)		{
                isSuccess = false;
                z = e.getMessage();
            }
            return z;
        }

    }           //end saveDATA

    //==============================================================================================
    // CARI DATA CABANG
    private class Daftarcabang extends AsyncTask<String, String, String> {
        /**
         * Blocking dialog shown while the branch list loads and dismissed in onPostExecute.
         */
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KertasPrintActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // An empty result string means there is no message to show, so no toast appears.
                if( !r.equals("") )
                    Toast.makeText(KertasPrintActivity.this, r, Toast.LENGTH_SHORT).show();
                // listCabang runs only when the query succeeded and returned rows; otherwise the
                // spinner gets no items and no paper list is loaded.
                if (isSuccess) {
                    if(isAdadata) {
                        listCabang();
                        // ipos selects the session's own branch; the resulting selection callback
                        // sets ckodecab and loads the list.
                        cmbkodecbg.setSelection(ipos);

                    }

                }
            }
            catch(Exception ex) {}
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "" ;
            isSuccess = false ;
            isAdadata = false;

            String kduser = params[0] ;


            Connection Conn = null;
            try	{
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false ;
                }
                else {
                    // Calls mp_getINFOKET in mode '2' with the session's ckodecbg; each row
                    // supplies the kdcab and keterangan columns.
                    String query = "exec mp_getINFOKET ?,'2'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0 ;
                    ArrayList<String> xcmbcabang = new ArrayList<String>();

                    ipos = 0 ;
                    while(rs.next())
                    {
                        // listCabang later takes the first three characters of each item as the
                        // branch code, so for a kdcab of three characters, "A01 - Pusat" gives
                        // "A01".
                        xcmbcabang.add( rs.getString("kdcab") + " - " + rs.getString("keterangan")) ;

                        // ipos ends on the row whose kdcab equals the session code. If none match
                        // it stays 0, and if several match the last one wins.
                        if( ckodecbg.equals(rs.getString("kdcab")) ) {
                            ipos = cc ;
                        }
                        cc++;
                    }

                    // cmbCabang is replaced only when rows exist.
                    if(cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang) ;
                        isAdadata = true ;
                    }
                    else {
                        isSuccess = false ;
                    }
                    stmt.close() ;
                    rs.close() ;
                    Conn.close();
                    // isSuccess becomes true whenever the query completes, even with no rows;
                    // isAdadata tells onPostExecute whether there is anything to list.
                    isSuccess = true ;
                }
                if (Conn != null) Conn.close();

            }
            catch(Exception e)
            {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + e.toString();
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }           //end Daftarcabang

    //==============================================================================================
    // CARI LIST KERTAS PRINT
    public class listKERTASPRINT extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The old adapter is removed first so that stale rows are not shown while loading;
            // shimmer and the indicator run until onPostExecute.
            lvLISTKERTAS.setAdapter(null);
            bgImageLISTKERTAS.setVisibility(View.GONE);

            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTKERTAS.show();
        }
        @Override
        protected void onPostExecute(String r) {
            try {

                aviLISTKERTAS.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Stops the pull-to-refresh animation when the load was started by a swipe.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (!r.equals(""))
                    Toast.makeText(KertasPrintActivity.this, r, Toast.LENGTH_SHORT).show();

                // The list appears only when the query succeeded and returned rows; both an empty
                // result and a failure show the background image instead.
                if (isSuccess) {
                    if(isAdadata) {
                        displKERTAS();
                        bgImageLISTKERTAS.setVisibility(View.GONE);
                        lvLISTKERTAS.setVisibility(View.VISIBLE);
                    }
                    else {
                        bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                        lvLISTKERTAS.setVisibility(View.GONE);
                    }
                }
                else {
                    bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                    lvLISTKERTAS.setVisibility(View.GONE);
                }

            }
            catch(Exception ex) {ex.printStackTrace();}
        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags before the query; pesan stays empty on success, so
            // onPostExecute shows no toast.
            pesan = "" ;
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            PreparedStatement stmt = null;
            try	{
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false ;
                }
                else {
                    int cc = 0 ;
                    ArrayList<String> xnourut           = new ArrayList<String>();
                    ArrayList<String> xKET1             = new ArrayList<String>();
                    ArrayList<String> xKET2             = new ArrayList<String>();
                    ArrayList<String> xKET3             = new ArrayList<String>();
                    ArrayList<String> xAKTIF            = new ArrayList<String>();

                    ArrayList<String> xTGLAKTIF         = new ArrayList<String>();
                    ArrayList<String> xJNSPRINT         = new ArrayList<String>();
                    ArrayList<Double> xPANJANG          = new ArrayList<Double>();
                    ArrayList<Integer> xicon            = new ArrayList<Integer>();

                    // Calls mp_INFOTBL in mode '11', filtered by the session's ckodecbg and the
                    // selected ckodecab.
                    String query = "exec mp_INFOTBL ?,'11',?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, ckodecab);
                    ResultSet rs = stmt.executeQuery();
                    while(rs.next())
                    {
                        String kettgl = dateFormat.format(rs.getDate("tglinput")) + " " + rs.getString("jaminput") ;
                        // Row labels are 1-based, so the first row gets "1".
                        xnourut.add(intFormat.format(cc+1));
                        xKET1.add( kettgl);
                        String s = rs.getString("jenisprint").trim() ;
                        // With jenisprint "1" and panjang 1500, KET2 reads "Jenis Printer : 1 /
                        // Panjang : 1,500.00 Cm".
                        xKET2.add("Jenis Printer : " + s +  " / Panjang : " + decimalFormat.format(rs.getDouble("panjang")) + " Cm");

                        s = "Tidak" ;
                        // Only an aktif value of exactly "Y" shows as Ya; any other value,
                        // including padded text, shows as Tidak.
                        if( rs.getString("aktif").equals("Y"))
                            s = "Ya";

                        kettgl = "-" ;
                        // A null tglaktif stores an empty active date for the form and shows "-"
                        // in KET3, for example "Aktif : Tidak / -".
                        if( rs.getDate("tglaktif") == null)
                            xTGLAKTIF.add("");
                        else {
                            kettgl = dateFormat.format(rs.getDate("tglaktif")) + " " + rs.getString("jamaktif") ;
                            xTGLAKTIF.add(kettgl);
                        }
                        xKET3.add( "Aktif : " + s + " / " + kettgl);
                        xicon.add(R.drawable.ic_struk_1a);
                        xAKTIF.add(rs.getString("aktif"));
                        // jenisprint is stored untrimmed. The row click compares it to "1"
                        // after trimming, and any other value selects the small printer.
                        xJNSPRINT.add(rs.getString("jenisprint"));
                        xPANJANG.add(rs.getDouble("panjang"));

                        cc++;
                    }

                    // The arrays are replaced only when rows exist. With no rows they keep the
                    // previous load's contents, but isAdadata stays false, so displKERTAS does not
                    // run.
                    if(cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut) ;
                        arrKET1 = new String[xKET1.size()];
                        arrKET1 = xKET1.toArray(arrKET1) ;
                        arrKET2 = new String[xKET2.size()];
                        arrKET2 = xKET2.toArray(arrKET2) ;
                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3) ;
                        arrAKTIF = new String[xAKTIF.size()];
                        arrAKTIF = xAKTIF.toArray(arrAKTIF) ;
                        arrTGLAKTIF = new String[xTGLAKTIF.size()];
                        arrTGLAKTIF = xTGLAKTIF.toArray(arrTGLAKTIF) ;
                        arrJNSPRINT = new String[xJNSPRINT.size()];
                        arrJNSPRINT = xJNSPRINT.toArray(arrJNSPRINT) ;
                        arrPANJANG = new Double[xPANJANG.size()];
                        arrPANJANG = xPANJANG.toArray(arrPANJANG);

                        // The icon list is unboxed into the int array that the list adapter takes.
                        img = new int[xicon.size()];
                        Integer[] temp = new Integer[xicon.size()];
                        temp = xicon.toArray(temp);

                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n].intValue();
                        }
                        isAdadata = true ;
                    }
                    else
                        isAdadata = false ;

                    stmt.close();
                    rs.close();

                    Conn.close();
                    // isSuccess becomes true whenever the query completes, even with zero rows.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // A failure while connecting, querying or reading any column ends the load with
                // this message, and onPostExecute then shows the background image.
                pesan = "proses cari data gagal";
                FUNCTION_B.closeQuietly(stmt, Conn);
            }
            z = pesan;
            return z;
        }

    }           //end listKERTASPRINT

}
