/*
 * A screen for print-paper records per AO code: the user picks an AO from a searchable popup, sees
 * that AO's saved records, and adds or edits one. On create it reads session values from the
 * "mysession" preferences, fills the form with CLEARTEXT, and runs Daftarcabang, which loads the
 * AO arrays that listAO filters. Picking an AO sets sKODEAO and calls init, whose listKERTASPRINT
 * task loads the records into parallel arrays that displKERTAS binds to the list. Saving runs
 * btSIMPAN, then checkDATA, then a confirmation dialog, then saveDATA and simpanDATA, and on
 * success the list reloads. The background tasks and the UI share status through the fields pesan,
 * isSuccess, isAdadata and z.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * The widget fields hold the entry being edited. The arrays below are parallel, read by the same
 * position index, and each background task replaces them wholesale with new arrays.
 */
public class KertasPrintAoActivity extends AppCompatActivity {
    EditText etAO, etKETERANGAN, etPANJANG, etTGLAKTIF;
    CardView cvLISTKERTASPRINT, cvipKERTASPRINT, cvPOSKO;
    Spinner cmbkodecbg;
    ListView lViewCarikode, lvLISTKERTAS;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter1 lAdapterLISTKERTAS;
    FloatingActionButton fab;
    RadioGroup rgJNSPRINT;
    RadioButton rbBESAR, rbKECIL;
    Switch swAKTIF;
    Button btSIMPAN, btCANCEL;
    private ShimmerFrameLayout shimmerFrameLayout;
    ImageView bgImageLISTKERTAS;
    SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView aviLISTKERTAS;
    private String TAG = "myACTIVITY";

    /**
     * dd-MM-yyyy is the display form for dates read from result sets and for the date part of the
     * form's timestamps.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    /**
     * dateFormat4 parses timestamps as they appear in the form ("dd-MM-yyyy HH:mm:ss"), and
     * dateFormat5 turns the same Date into "yyyy-MM-dd HH:mm:ss", the form passed to the stored
     * procedure.
     */
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * US symbols fix the separators, so a length of 1500 prints as "1,500.00". simpanDATA strips
     * the comma again before parsing.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Uses the default locale, so row numbers past 999 carry that locale's grouping separator.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    AlertDialog alertDialogPopUp;
    private View popupSearchDialogView = null;
    FUNCTION_A fnc = new FUNCTION_A();
    ProgressDialog progressDialog;

    /**
     * Session values are read in onCreate and stay "" when a preference key is absent.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", ckodeposko = "", ckodecab = "";

    String[] cmbCabang;
    /**
     * arrAO, arrNamaAO, arrKODEAO and imgAO are filled together by Daftarcabang. arrKODEAO holds
     * "kode - Keterangan" strings that listAO searches. nourut, titleArr, descArr2 and descArr3
     * feed the record list adapter.
     */
    String[] arrAO, arrNamaAO, arrKODEAO, arrkodeCari, nourut, pil, titleArr, descArr2, descArr3;
    /**
     * Per-record arrays filled by listKERTASPRINT. Index i in each one belongs to list row i,
     * which the row click listener relies on.
     */
    String[] arrKET1, arrKET2, arrKET3, arrAKTIF, arrTGLAKTIF, arrJNSPRINT;
    /**
     * Filtered search results are kept in fields so the popup's click listener can map a filtered
     * position back to its code and name.
     */
    String[] svkode, svket;
    Double[] arrPANJANG;
    int[] img, imgAO;

    /**
     * sJNSPRINT is "1" or "2" from the radio group and sAKTIF is "Y" or "T" from the switch.
     * sTGLINPUT and sTGLAKTIF are yyyy-MM-dd HH:mm:ss strings produced by checkDATA.
     */
    String sTGLINPUT, sJNSPRINT = "1", sAKTIF = "Y", sTGLAKTIF;

    /**
     * Status flags written by whichever task ran last, then read by that task's onPostExecute on
     * the UI thread.
     */
    Boolean isSuccess =true, isAdadata = false;
    String z = "", pesan = "";
    int ipos;
    /**
     * sKODEAO stays empty until an AO is picked, and the fab does nothing while it is empty.
     */
    String sKODEAO = "", ketposko="";

    String tootbartitle;
    Date dTGLINPUT, dTGLAKTIF;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kertas_print_ao);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title comes from the launching intent's "toolbartitle" extra.
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");
        // Each key is read only if present, so missing keys keep the "" defaults declared above.
        SharedPreferences sharedPreferences = getSharedPreferences("mysession",MODE_PRIVATE);
        if(sharedPreferences.contains("xkodecbg")) ckodecbg=sharedPreferences.getString("xkodecbg", "");
        if (sharedPreferences.contains("xnamacbg")) cnamacbg=sharedPreferences.getString("xnamacbg", "");
        if (sharedPreferences.contains("xlevel")) clevel=sharedPreferences.getString("xlevel", "");
        if (sharedPreferences.contains("xuserid")) cuserid=sharedPreferences.getString("xuserid", "");
        if (sharedPreferences.contains("xkodeposko")) ckodeposko=sharedPreferences.getString("xkodeposko", "");

        etAO = (EditText)findViewById(R.id.etAO);
        etKETERANGAN = (EditText)findViewById(R.id.etKETERANGAN);
        etPANJANG = (EditText)findViewById(R.id.etPANJANG);
        etTGLAKTIF= (EditText)findViewById(R.id.etTGLAKTIF);
        rgJNSPRINT = (RadioGroup)findViewById(R.id.rgJNSPRINTER);
        rbBESAR = (RadioButton)findViewById(R.id.oBESAR);
        rbKECIL = (RadioButton)findViewById(R.id.oKECIL);
        swAKTIF = (Switch)findViewById(R.id.swAKTIF);
        // The input timestamp is not typed. CLEARTEXT fills it for a new entry, and a tapped row
        // fills it with that record's timestamp.
        etKETERANGAN.setEnabled(false);

        cmbkodecbg = (Spinner)findViewById(R.id.cmbkodecbg);
        lvLISTKERTAS = (ListView)findViewById(R.id.lvListKertas);
        cvLISTKERTASPRINT = (CardView)findViewById(R.id.cvListKertasPrint);
        cvipKERTASPRINT = (CardView)findViewById(R.id.cvipKertasPrint);
        cvPOSKO = (CardView)findViewById(R.id.cvPOSKO);
        // The list card starts visible and the input card hidden. The fab, a row click, Cancel and
        // a successful save switch between them.
        cvLISTKERTASPRINT.setVisibility(View.VISIBLE);
        cvipKERTASPRINT.setVisibility(View.GONE);

        btSIMPAN = (Button)findViewById(R.id.btnSIMPAN);
        btCANCEL = (Button)findViewById(R.id.btnCANCEL);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reruns the record query for the current sKODEAO.
        // listKERTASPRINT.onPostExecute stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listKERTASPRINT listKERTASPRINT = new listKERTASPRINT();
                listKERTASPRINT.execute();
            }
        });
        ///////////////////// Shimmer Effect
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        //////////  AVI Loading
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTKERTAS = (AVLoadingIndicatorView)findViewById(R.id.aviListKertas);
        // The indicator style name comes from the intent's "indicator" extra. The view stays
        // hidden until listKERTASPRINT shows it.
        aviLISTKERTAS.setIndicator(indicator);
        aviLISTKERTAS.hide();
        aviLISTKERTAS.setVisibility(View.GONE);
        bgImageLISTKERTAS = (ImageView)findViewById(R.id.bgImageListKertas);
        bgImageLISTKERTAS.setVisibility(View.GONE);

        // Tapping etAO opens the AO search popup instead of letting the user type a code.
        etAO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP opens one dialog per tap instead of one for each touch
                // event of the gesture.
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // setShowSoftInputOnFocus exists from API 21 (LOLLIPOP). Older devices take
                    // the setTextIsSelectable branch instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        etAO.setShowSoftInputOnFocus(false);
                    }
                    else
                    {
                        etAO.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(KertasPrintAoActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(KertasPrintAoActivity.this);
                    // Each tap inflates a fresh popup view and stores it in the field, because
                    // listAO takes its adapter context and list view from the latest popup.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog,
                            null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // An empty query shows the full AO list. If Daftarcabang has not filled arrAO
                    // yet, listAO returns at once and the popup list stays empty.
                    listAO("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // The list is filtered both on submit and on every text change. Clearing the
                    // text makes newText empty, which restores the full list.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listAO(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if(newText.length() >= 1)
                            {
                                listAO(newText);
                            }
                            else
                            {
                                listAO("");
                            }
                            return false;
                        }
                    });
                }
                // Returning true for every event consumes the touch, so the EditText's own touch
                // handling does not run.
                return true;
            }
        });

        // Maps the checked radio to the print type code. clearCheck in CLEARTEXT reports checkedId
        // -1, which matches neither case, so sJNSPRINT keeps its value.
        rgJNSPRINT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
                    case R.id.oBESAR: sJNSPRINT = "1";break;
                    case R.id.oKECIL: sJNSPRINT = "2";break;
                }
            }
        });

        etPANJANG.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On any focus change, a bare "0" is cleared so the user can type fresh. Values
                // like "0.00" or "1500.00" are left as they are.
                if(etPANJANG.getText().toString().equals("0"))
                {
                    etPANJANG.setText("");
                }
            }
        });

        // The switch drives sAKTIF and whether the activation timestamp can be edited.
        swAKTIF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    swAKTIF.setText(Html.fromHtml("<b>AKTIF</b> <br /><i>Status : Ya</i>"));
                    sAKTIF = "Y";
                    String time = "";
                    String tgl = "";
                    try {
                       // Exceptions from the fnc calls are swallowed and leave tgl and time empty,
                       // so the field becomes a single space. checkDATA trims that to empty and
                       // skips parsing it.
                       tgl = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
                       time = fnc.getTIMESERVER(ckodecbg);
                    }catch (Exception ex){}
                    etTGLAKTIF.setText(tgl+" "+time);
                    etTGLAKTIF.setEnabled(true);
                }
                else{
                    // Turning the switch off blanks the field and sTGLAKTIF, so simpanDATA sends
                    // "" as the activation timestamp.
                    swAKTIF.setText(Html.fromHtml("<b>AKTIF</b> <br /><i>Status : Tidak</i>"));
                    sAKTIF = "T";
                    etTGLAKTIF.setText("");
                    etTGLAKTIF.setEnabled(false);
                    sTGLAKTIF = "";
                }
            }
        });

        fab = (FloatingActionButton)findViewById(R.id.fabKERTAS);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form opens only after an AO is chosen, and CLEARTEXT resets it for a new
                // entry.
                if(!sKODEAO.equals(""))
                {
                    cvLISTKERTASPRINT.setVisibility(View.GONE);
                    cvipKERTASPRINT.setVisibility(View.VISIBLE);
                    cvPOSKO.setVisibility(View.GONE);
                    CLEARTEXT();
                }
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pesan is reset first so that only checkDATA's message decides whether the
                // confirmation dialog appears.
                pesan = "";
                checkDATA();
                if(!pesan.equals("")){
                    Toast.makeText(KertasPrintAoActivity.this, pesan, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Only the positive button starts saveDATA. The dialog cannot be cancelled by
                    // tapping outside, so the user must pick one of the two buttons.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA svDATA = new saveDATA();
                                    svDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(KertasPrintAoActivity.this);
                    builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });

        // Cancel only switches cards. Form values stay until the next CLEARTEXT or row click.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTKERTASPRINT.setVisibility(View.VISIBLE);
                cvipKERTASPRINT.setVisibility(View.GONE);
                cvPOSKO.setVisibility(View.VISIBLE);
            }
        });
        // CLEARTEXT runs before the AO list is loaded, so the input and activation timestamps
        // already hold the fnc date and time when the form first opens.
        CLEARTEXT();
        // Loads the AO list in the background. listAO depends on the arrays it fills.
        Daftarcabang daftarcabang = new Daftarcabang();
        daftarcabang.execute(cuserid);
    }

    /**
     * An AsyncTask instance can execute only once, so every reload builds a new listKERTASPRINT.
     */
    public void init()
    {
        listKERTASPRINT listKERTASPRINT = new listKERTASPRINT();
        listKERTASPRINT.execute();
    }
    ////////////// Display kertas print list
    private void displKERTAS()
    {
        // Requires arrKET1 to be non-null. Only listKERTASPRINT.onPostExecute calls this, and only
        // when isAdadata is true, which means the arrays were just filled.
        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        if(arrKET1.length>0)
        {
            lvLISTKERTAS.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrKET1.length; cc++)
            {
                pil[cc] = arrKET1[cc];
                titleArr[cc] = arrKET1[cc];
                descArr2[cc] = arrKET2[cc];
                descArr3[cc] = arrKET3[cc];
            }
            // ListAdapter1 receives, for each row, a title, two description lines, an icon and the
            // row number, all built in listKERTASPRINT.doInBackground.
            lAdapterLISTKERTAS = new ListAdapter1(this, titleArr, descArr2,
                    descArr3, img,nourut);
            lvLISTKERTAS.setAdapter(lAdapterLISTKERTAS);

            // A row click fills the form from the same index of the parallel arrays. The record's
            // own input timestamp goes into etKETERANGAN, and checkDATA parses it back into
            // sTGLINPUT, which identifies the record when it is saved.
            lvLISTKERTAS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cvLISTKERTASPRINT.setVisibility(View.GONE);
                    cvipKERTASPRINT.setVisibility(View.VISIBLE);
                    cvPOSKO.setVisibility(View.GONE);
                    etKETERANGAN.setText(arrKET1[i]);
                    // Any value other than "1" selects the small printer and sets code "2".
                    if(arrJNSPRINT[i].equals("1")) {
                        rbBESAR.setChecked(true);
                        sJNSPRINT = "1";
                    }
                    else
                    {
                        rbKECIL.setChecked(true);
                        sJNSPRINT = "2";
                    }
                    // A stored length of 1500.0 shows as "1,500.00".
                    etPANJANG.setText(decimalFormat.format(arrPANJANG[i]));
                    // setChecked runs the switch listener when the state changes. Turning it on
                    // there overwrites etTGLAKTIF with the fnc timestamp.
                    if(arrAKTIF[i].equals("Y"))
                    {
                        swAKTIF.setChecked(true);
                        etTGLAKTIF.setEnabled(true);
                        sAKTIF="Y";
                    }else{
                        swAKTIF.setChecked(false);
                        etTGLAKTIF.setEnabled(false);
                        sAKTIF="T";
                    }
                    // Set after setChecked so the record's stored activation timestamp replaces
                    // whatever the switch listener wrote. A record with no activation date gets
                    // "".
                    etTGLAKTIF.setText(arrTGLAKTIF[i]);
                }
            });
        }
    }

    /**
     * Runs on saveDATA's worker thread and reads the length from etPANJANG. It reports only
     * through pesan and isSuccess.
     */
    public void simpanDATA()
    {
        pesan="";
        // isSuccess starts false, so every failure path leaves it false. Only a returned row with
        // sts true sets it to true.
        isSuccess = false;
        try
        {
            Connection Conn = new DBSQLConnection().openConnection();
            // A null connection is reported as a connectivity problem, and no statement is run.
            if(Conn == null)
            {
                pesan="Check Your Internet Access!";
                isSuccess=false;
            }
            else
            {
                try
                {
                    // Strips the grouping commas, so "1,500.00" becomes "1500.00" and then 1500.0.
                    // Text that is not a number throws, and the catch below turns that into the
                    // generic failure message.
                    String panjang = etPANJANG.getText().toString().replaceAll("[,]", "");
                    Double dbpanjang = Double.parseDouble(panjang);
                    System.out.println(ckodecab);
                    System.out.println(sTGLINPUT);
                    // Eleven positional parameters in the order the procedure expects: cbg code,
                    // an empty string, AO code, input timestamp, print type, length, active flag,
                    // activation timestamp, user id, the literal "0", and another empty string.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_KERTASPRINT(?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1,ckodecbg);
                    prep.setString(2,"");
                    prep.setString(3,sKODEAO);
                    prep.setString(4,sTGLINPUT);
                    prep.setString(5,sJNSPRINT);
                    prep.setDouble(6,dbpanjang);
                    prep.setString(7,sAKTIF);
                    prep.setString(8,sTGLAKTIF);
                    prep.setString(9,cuserid);
                    prep.setString(10,"0");
                    prep.setString(11,"");
                    try
                    {
                        ResultSet resultSet = prep.executeQuery();
                        // Each returned row overwrites pesan, and the last row's sts decides
                        // isSuccess. A false sts replaces the server's message with a fixed
                        // failure text. No rows leaves pesan "" and isSuccess false.
                        while (resultSet.next())
                        {
                            pesan = resultSet.getString("pesan");
                            boolean sts = resultSet.getBoolean("sts");
                            if (sts)
                            {
                                isSuccess=true;
                            }
                            else{
                                isSuccess=false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    }catch (Exception ex){ex.printStackTrace(); pesan = "Proses simpan data gagal";}
                }catch (Exception ex){ex.printStackTrace(); pesan = "Proses simpan data gagal";}

            }
            // The connection is closed whether the inner statement succeeded or was caught.
            if (Conn != null) Conn.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }

    }
    /**
     * Shows a 0–100 horizontal progress dialog advanced by one every 700 ms on a worker thread,
     * unrelated to the real save. Left alone it reaches 100 after about 100 × 700 ms = 70 s and
     * dismisses itself. saveDATA.onPostExecute dismisses it sooner.
     */
    private void ShowProgressBar()
    {
        // The no-argument Handler binds to the calling thread's looper. This method is called from
        // onPreExecute on the UI thread, so handleMessage updates the dialog on the UI thread.
        final Handler handle = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1); // Incremented By Value 1
            }
        };
        progressDialog=new ProgressDialog(this);
        progressDialog.setMax(100); // Maximum Progress Value
        progressDialog.setTitle("Please Wait"); // Setting Title
        progressDialog.setMessage("\nSimpan data ke server..."); // Setting Message
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // Progress Dialog
        progressDialog.show(); // Display Progress Dialog
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                try
                {
                    // The worker thread never touches the dialog's progress itself. It only posts
                    // messages, and the Handler applies the increments.
                    while (progressDialog.getProgress() < progressDialog.getMax())
                    {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissal is posted to the UI thread because dialogs must be changed on the
                    // main thread.
                    KertasPrintAoActivity.this.runOnUiThread(new Runnable() {
                        public void run()
                        {
                            progressDialog.dismiss();
                            Log.i(TAG,".....");
                        }
                    });
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
    ///////////////// list AO
    public void listAO(String query)
    {
        // Returns without changes when Daftarcabang has not filled arrAO, for example when its
        // query returned no rows or failed.
        if (arrAO == null) return;
        if(query.equals("") || query == null)
        {
            arrkodeCari = new String[arrAO.length];
            if(arrAO.length>0)
            {
                // Uses the context and list view of the popup most recently inflated by the etAO
                // touch listener.
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), arrAO, arrNamaAO, imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The full list is shown unfiltered, so position i maps straight into
                        // arrAO and arrNamaAO.
                        String selection = arrAO[i]+" - "+arrNamaAO[i];
                        String namaSales = arrNamaAO[i];
                        etAO.setText(selection);
                        sKODEAO = arrAO[i];
                        System.out.println(sKODEAO);
                        // init loads the chosen AO's records before the popup closes.
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
        else
        {
            if (query != null || !query.trim().equals(""))
            {
                ArrayList<String> xkode = new ArrayList<String>();
                ArrayList<String> xket = new ArrayList<String>();
                ArrayList<Integer> xicon = new ArrayList<>();
                xkode.clear();
                xket.clear();
                xicon.clear();
                // Case-insensitive substring match against "kode - Keterangan", so a query can
                // match either the code or the name.
                for (String str : arrKODEAO)
                {
                    if (str.toLowerCase().contains(query.toLowerCase()))
                    {
                        // entries are "kode - keterangan" with a 5-character kode
                        xkode.add(str.substring(0,5));
                        // substring(8) skips the five-character kode plus the three-character " -
                        // " separator, so "AB123 - NAME" gives "NAME".
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                // The filtered results are kept in fields so that the listener below maps filtered
                // position i back to its own code and name.
                svkode = new String[xkode.size()];
                svket = new String[xket.size()];
                svkode = xkode.toArray(svkode);
                svket = xket.toArray(svket);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = new Integer[xicon.size()];
                temp = xicon.toArray(temp);
                // Unboxes the Integer list into the int[] that ListAdapter_simple takes.
                for(int n=0; n<xicon.size(); n++ )
                {
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode = new ListAdapter_simple(popupSearchDialogView.getContext(), svkode, svket, imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svket[i];
                        String namaSales = svket[i];
                        etAO.setText(selection);
                        sKODEAO = svkode[i];
                        System.out.println(sKODEAO);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //////////// Clear Text
    public void CLEARTEXT()
    {
        // Resets the form to its defaults: print type "1", length "1500.00", active "Y", and both
        // timestamps taken from fnc.
        etKETERANGAN.setText("");
        // clearCheck then rbBESAR.setChecked makes the radio listener see -1 and then oBESAR,
        // which ends with sJNSPRINT "1".
        rgJNSPRINT.clearCheck();
        etPANJANG.setText("1500.00");
        etTGLAKTIF.setText("");
        sJNSPRINT = "1";
        sAKTIF = "Y";
        // setChecked(true) runs the switch listener only if the switch was off. The lines below
        // set etTGLAKTIF in either case.
        swAKTIF.setChecked(true);
        rbBESAR.setChecked(true);
        String time = "";
        String tgl = "";
        try {
            tgl = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            time = fnc.getTIMESERVER(ckodecbg);
        }catch (Exception ex){}
        // The input timestamp is written in the dd-MM-yyyy form that checkDATA parses with
        // dateFormat4. If the fnc calls fail, the field gets " ", and checkDATA trims that to
        // empty and reports the input-date message.
        etKETERANGAN.setText(tgl+" "+time);
        etTGLAKTIF.setText(tgl+" "+time);
    }

    //////////// check data //////////////////
    public void checkDATA()
    {
        // Field checks run in priority order and set only the first failing message. The
        // activation-date parse below runs regardless and can replace that message.
        if (etKETERANGAN.getText().toString().trim().equals(""))
        {
            pesan="Tanggal Input/Keterangan tidak boleh kosong..";
        }
        else if (sJNSPRINT.trim().equals(""))
        {
            pesan="Jenis Printer harus dipilih..";
        }
        else if (etPANJANG.getText().toString().trim().equals(""))
        {
            pesan= "Panjang kertas tidak boleh kosong...";
        }
        // A parse failure here is ignored and leaves sTGLINPUT at whatever it held before.
        try {
           // Converts the dd-MM-yyyy HH:mm:ss text into the yyyy-MM-dd HH:mm:ss string that
           // simpanDATA passes as parameter 4.
           dTGLINPUT = dateFormat4.parse(etKETERANGAN.getText().toString().trim());
           sTGLINPUT = dateFormat5.format(dTGLINPUT);
        }catch (Exception ex){}
        // A blank activation field is skipped, which leaves sTGLAKTIF as the switch listener set
        // it ("" when the switch is off).
        if (!etTGLAKTIF.getText().toString().trim().equals(""))
        {
            System.out.println("ok");
            try {
                dTGLAKTIF = dateFormat4.parse(etTGLAKTIF.getText().toString().trim());
                sTGLAKTIF = dateFormat5.format(dTGLAKTIF);
                // Writes the parsed value back so the field shows the normalised date.
                // SimpleDateFormat is lenient by default, so day 32 of month 01 rolls over to day
                // 01 of month 02.
                etTGLAKTIF.setText(dateFormat4.format(dTGLAKTIF));
            } catch (ParseException e) {
                e.printStackTrace();
                pesan="Penginputan Tanggal Aktif salah...";
                sTGLAKTIF="";
            }
        }
    }
    //////////// check data //////////////////

    ///////////////////// list kertas print
    public  class listKERTASPRINT extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The adapter is removed first so the previous AO's rows disappear while the new query
            // runs behind the shimmer and loading indicator.
            lvLISTKERTAS.setAdapter(null);
            bgImageLISTKERTAS.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTKERTAS.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try
            {
                // Runs on the UI thread. It stops both loaders and the swipe spinner, then shows
                // doInBackground's message when it is not empty.
                aviLISTKERTAS.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                if(!r.equals("")) Toast.makeText(KertasPrintAoActivity.this,r,Toast.LENGTH_SHORT).show();
                // The list is shown only when the query succeeded and returned rows. In every
                // other case, failure or zero rows, the background image is shown instead.
                if (isSuccess){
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
                else
                {
                    bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                    lvLISTKERTAS.setVisibility(View.GONE);
                }
            }catch (Exception ex)
            { ex.printStackTrace(); }
        }

        @Override
        protected String doInBackground(String... params) {
            // The shared flags are reset so onPostExecute reflects only this run.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try
            {
                Conn = new DBSQLConnection().openConnection();
                if(Conn == null)
                {
                    pesan="Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    ArrayList<String> xKET2 = new ArrayList<String>();
                    ArrayList<String> xKET3 = new ArrayList<String>();
                    ArrayList<String> xKET1 = new ArrayList<String>(); // keterangan 1
                    ArrayList<String> xnourut = new ArrayList<String>(); // No Urut
                    ArrayList<String> xAKTIF = new ArrayList<>();
                    ArrayList<String> xTGLAKTIF = new ArrayList<>();
                    ArrayList<Double> xPANJANG = new ArrayList<>();
                    ArrayList<String> xJNSPRINT = new ArrayList<>();
                    ArrayList<Integer> xicon = new ArrayList<>();
                    String kettgl="";

                    // Calls mp_INFOTBL with the cbg code, the selector "13" and the chosen AO
                    // code.
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_INFOTBL ?,?,?");
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "13");
                    stmt.setString(3, sKODEAO);
                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    while(rs.next())
                    {
                        // The title is the tglinput date as dd-MM-yyyy plus the jaminput text.
                        // When the row is edited, this exact string is parsed again by checkDATA
                        // with dateFormat4.
                        kettgl = dateFormat.format(rs.getDate("tglinput"))+" "+rs.getString("jaminput");
                        // Row numbers start at 1: the first row shows "1" and the thousandth shows
                        // "1,000" or the default locale's equivalent.
                        xnourut.add(intFormat.format(cc+1));
                        xKET1.add(kettgl);
                        String jenprint = rs.getString("jenisprint").trim();
                        // jenisprint is trimmed only for this display line. The untrimmed value
                        // goes into xJNSPRINT for the edit form.
                        xKET2.add("Jenis Printer : "+jenprint+" / Panjang : "+decimalFormat.format(rs.getDouble("panjang"))+" Cm");
                        String aktif = "Tidak";
                        // Any aktif value other than "Y" is shown as "Tidak".
                        if (rs.getString("aktif").equals("Y")) aktif = "Ya";
                        // A null tglaktif shows as "-" in the description but is stored as "", so
                        // editing that row leaves the activation field blank.
                        if (rs.getDate("tglaktif")  == null)
                        {
                            kettgl ="-";
                            xTGLAKTIF.add("");
                        }else
                        {
                            kettgl = dateFormat.format(rs.getDate("tglaktif"))+" "+rs.getString("jamaktif");
                            xTGLAKTIF.add(kettgl);
                        }
                        xKET3.add("Aktif : "+aktif+" / "+kettgl);
                        xicon.add(R.drawable.ic_struk_1a);
                        xAKTIF.add(rs.getString("aktif"));
                        xJNSPRINT.add(rs.getString("jenisprint"));
                        xPANJANG.add(rs.getDouble("panjang"));
                        cc++;
                    }
                    // The arrays are replaced only when rows came back. With zero rows the
                    // previous AO's arrays remain, and isAdadata false keeps displKERTAS from
                    // running.
                    if(cc>0)
                    {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrKET1= new String[xKET1.size()];
                        arrKET1= xKET1.toArray(arrKET1);
                        arrKET2= new String[xKET2.size()];
                        arrKET2 = xKET2.toArray(arrKET2);
                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3);
                        arrAKTIF = new String[xAKTIF.size()];
                        arrAKTIF = xAKTIF.toArray(arrAKTIF);
                        arrTGLAKTIF = new String[xTGLAKTIF.size()];
                        arrTGLAKTIF = xTGLAKTIF.toArray(arrTGLAKTIF);
                        arrJNSPRINT = new String[xJNSPRINT.size()];
                        arrJNSPRINT = xJNSPRINT.toArray(arrJNSPRINT);
                        arrPANJANG = new Double[xPANJANG.size()];
                        arrPANJANG = xPANJANG.toArray(arrPANJANG);
                        img = new int[xicon.size()];
                        Integer[] temp = new Integer[xicon.size()];
                        temp = xicon.toArray(temp);
                        // Unboxes the icon ids into the int[] that ListAdapter1 takes.
                        for(int n=0; n<xicon.size(); n++ )
                        {
                            img[n] = temp[n];
                        }
                        isAdadata=true;
                    }
                    else
                    {
                        isAdadata=false;
                    }
                    // Closes the statement, result set and connection on success. The second close
                    // below is a no-op, because JDBC defines closing an already closed connection
                    // as one.
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess=true;
                }
                if (Conn != null) Conn.close();
            }
            catch (Exception ex){
                ex.printStackTrace();
                pesan = "proses cari data gagal";
                FUNCTION_B.closeQuietly(Conn);
            }
            // The returned message becomes a toast in onPostExecute when it is not empty.
            z=pesan;
            return z;
        }
    }
    ///////////////////// list kertas print

    ///////////////////// save kertas print
    public class saveDATA extends AsyncTask<String, String, String>
    {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Dismisses any dialog left from an earlier save so the one ShowProgressBar
                // creates is the only one showing. The field is then replaced.
                if(progressDialog!=null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog=null;
                }
            } catch (Exception ex) {ex.printStackTrace();}
            ShowProgressBar();
            // Keeps the screen on while saving. onPostExecute clears the flag.
            KertasPrintAoActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            KertasPrintAoActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Ends the dialog as soon as the save returns, without waiting for its simulated
            // progress to reach 100.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try
            {
                Toast.makeText(KertasPrintAoActivity.this,r,Toast.LENGTH_SHORT).show();
                // On success the form resets, the list card returns and the records reload. On
                // failure a second toast follows the message.
                if (isSuccess)
                {
                    CLEARTEXT();
                    cvLISTKERTASPRINT.setVisibility(View.VISIBLE);
                    cvipKERTASPRINT.setVisibility(View.GONE);
                    cvPOSKO.setVisibility(View.VISIBLE);
                    init();
                }else {
                    Toast.makeText(KertasPrintAoActivity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex){}
        }

        @Override
        protected String doInBackground(String... params) {
            // simpanDATA reports through pesan and isSuccess. Any exception that escapes it
            // replaces the message with the exception's text.
            try {
                simpanDATA();
                z = pesan;
            }catch (Exception ex){
                isSuccess=false;
                z = ex.getMessage();
            }
            return z;
        }
    }
    ///////////////////// save kertas print

    ///////////////// Cabang
    private class Daftarcabang extends AsyncTask<String,String,String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal, non-cancellable dialog blocks the screen while the AO list loads.
            pDialog = new ProgressDialog(KertasPrintAoActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if(!r.equals("")) Toast.makeText(KertasPrintAoActivity.this,r,Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    if (isAdadata){
                    }
                }
            } catch (Exception ex)
            { }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            String cuserid = params[0];
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Calls mp_INFOTBL with only two parameters: the cbg code and the selector
                    // "12".
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_INFOTBL ?,?");
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "12");
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    ipos=0;
                    ArrayList<String> xarrAO = new ArrayList<String>();
                    ArrayList<String> xarrKETAO = new ArrayList<String>();
                    ArrayList<String> xarrKODEAO = new ArrayList<String>();
                    ArrayList<Integer> xiconAO = new ArrayList<>();

                    while (rs.next())
                    {
                        xarrAO.add(rs.getString("kode")); // Kode AO
                        xarrKETAO.add(rs.getString("Keterangan")); // Keterangan AO
                        // The combined "kode - Keterangan" string is what listAO searches and then
                        // splits again at fixed offsets.
                        xarrKODEAO.add(rs.getString("kode")+" - "+rs.getString("Keterangan")); // Kode - Keterangan AO
                        xiconAO.add(R.drawable.ic_no_avatar); // img ikon
                        cc++;
                    }

                    // The arrays are assigned only when rows exist. With zero rows arrAO stays
                    // null and listAO returns at once.
                    if (cc > 0) {
                        arrAO = new String[xarrAO.size()];
                        arrAO = xarrAO.toArray(arrAO);
                        arrNamaAO = new String[xarrKETAO.size()];
                        arrNamaAO = xarrKETAO.toArray(arrNamaAO);
                        arrKODEAO = new String[xarrKODEAO.size()];
                        arrKODEAO = xarrKODEAO.toArray(arrKODEAO);
                        imgAO = new int[xiconAO.size()];
                        Integer[] temp = new Integer[xiconAO.size()];
                        temp = xiconAO.toArray(temp);
                        for(int n=0; n<xiconAO.size(); n++ )
                        {
                            imgAO[n] = temp[n];
                        }
                        isAdadata = true;
                    } else
                        isSuccess = false;

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // isSuccess ends true whenever the query ran, including the zero-row case that
                    // set it false just above.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The failure message includes the exception's text and is shown as a toast in
                // onPostExecute.
                pesan = "proses ambil data cabang gagal " + "\n" + ex.toString();
                FUNCTION_B.closeQuietly(Conn);
            }

            z = pesan;
            return z;
        }
    }
    //////////////// Cabang

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when some view has focus. With no focused view there is no
     * window token to pass, so nothing happens.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
