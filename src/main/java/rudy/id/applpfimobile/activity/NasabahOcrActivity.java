package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Implements DatePickerDialog.OnDateSetListener so showDateDialog2 can pass the activity itself as
 * the picker callback; its onDateSet writes both the displayed date and sTGLLAHIR.
 */
public class NasabahOcrActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener  {

    /**
     * Form inputs; most are bound by findViewById in onCreate, and many are read back as trimmed
     * text during verification and in simpanDATA.
     */
    EditText etKTP, etNAMA, etALAMAT, etALAMATLAIN, etRT,etRW,etKECAMATAN,etKELURAHAN,etPEKERJAAN,etTEMPATLAHIR,etTGLLAHIR,etKTP2,etKK,etHP,etAO,etNOPK,etDENDA,etSPOKOK,etKATKONS,etROKE,etKODEPOSLAIN;
    /**
     * Radio groups whose listeners turn the checked button into the one-character codes sJK, sKW,
     * sPEMOHON and sSTATUSKONS that simpanDATA sends.
     */
    RadioGroup rgJK, rgKW,rgSTATUSKONS, rgPEMOHON;
    RadioButton rbPRIA,rbWANITA,rbKAWIN,rbBKAWIN,rbCERAI,rbPENJAMIN,rbTUNGGAL,rbKONSBARU,rbKONSEKS,rbKONSRO ;
    /**
     * Panels shown only for status "2" (llnopk) or status "3" (llnopk and llspokok); CLEARTEXT
     * hides both again.
     */
    LinearLayout llnopk, llspokok;
    /**
     * btSIMPAN and btCEKKTP carry state in their labels: btSIMPAN switches between "VERIFIKASI"
     * and "SIMPAN", btCEKKTP between "CEK" and "X", and their click handlers branch on that text.
     */
    Button btSIMPAN,btCEKKTP,btCEKNOPK,btOCR,btOCR2;

    private CharSequence title;
    private Toolbar toolbar;
    RelativeLayout rlcoordinatorlayout;
    TextInputLayout tilNOKTP;
    /**
     * Used by showDateDialog and the mListerner callback to show a date as day, full month name
     * and year in the default locale, e.g. 05 July 1990 in an English locale.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Canonical yyyy-MM-dd form used for sTGLLAHIR, for parsing the tt strings built from picker
     * or mask digits, and for comparing dates as text in the OCR quota check.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Same pattern as dateFormat_US; used for the title of the spinner date picker in
     * showDateDialog2.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Matches the DD/MM/YYYY mask written by the birth-date TextWatcher, so a stored birth date
     * formatted with it passes through the mask unchanged.
     */
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Formats the amounts shown in etDENDA, etSPOKOK and etROKE with grouping, e.g. 1500000
     * becomes 1,500,000 when the default locale groups with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    private DatePickerDialog datePickerDialog;
    protected DatePickerDialog dialog;
    DatePickerDialog.OnDateSetListener mListerner;

    /**
     * getDATA assigns dbcenter2 a DataHelper and opens its writable database before the remote
     * queries run.
     */
    DataHelper dbcenter, dbcenter2;
    protected Cursor cursor, cursor2;
    /**
     * Outcome flags written by getDATA2 and simpanDATA on a background thread and read in the
     * tasks' onPostExecute: isSuccess means the database step completed, isAdadata that a stored
     * record exists for the KTP number.
     */
    Boolean isSuccess=true, isAdadata=false;
    /**
     * Session values copied from the "mysession" preferences in onCreate; a key that is absent
     * leaves its field null.
     */
    String cuserid,ckodecbg,ckodeao,ckodeposko,clevel, sKTP2A, chr21;
    /**
     * Scratch state shared across tasks: z is the string a task returns, pesan the message a
     * database step reports (empty when it has nothing to report), tt the last assembled date
     * text, sKD the lookup mode cekKTP hands to getDATA2, and noktp the KTP number being looked
     * up.
     */
    String z="", pesan="", tgllunas="", tt,sKD, noktp;
    /**
     * Birth date read by getDATA2, kept as a Date so onPostExecute can format it for the masked
     * field.
     */
    Date tgllahir,tglacc2;
    /**
     * Values from mp_survei2 compared in dispDATA: a status "2" NOPK is refused when ilmeks is
     * greater than imineks.
     */
    int ilmeks,imineks;
    Context context;
    /**
     * Record state: fields with a 2 or 3 suffix such as sSTATUSKONS2, sPEMOHON2, sKTP3 and sNOPK3
     * hold what getDATA2 read from a stored record, while sSTATUSKONS and sPEMOHON hold the form's
     * current choice and sNOPK2 the NOPK typed for checking; CLEARTEXT sets most of them back to
     * empty strings.
     */
    String sNOPK,sKODE,sNAMA,sALAMAT,sRT,sRW,sALAMATLAIN,sKECAMATAN,sKELURAHAN,sKEC,sKEL,sNOHP,sTEMPAT_LAHIR,sJENIKELAMIN,
            sJK,sKW,sSTATUSKAWIN,sPEMOHON,sPEMOHON2,sKTP2,sKTP3,sKK,sKODEKERJA,sSTATUSKONS,sSTATUSKONS2,
            sACC1,sACC2,sTOLAK,sTOLAK2,sULANG,sSURVEI,sKETSTATUS,sKETAO,sKETACC2,sTGLLAHIR,sKODEAO,sKODECAB,
            sKODELURAH, sKODECAMAT, sKETPOSKO, sKODEPOSKO,sNOPK2,sNOPK3,sKODESURV, sKODEPOSLAIN, sKODEPOS, sKETKODEPOSLAIN,sKETKONS,sKODENIK;
    /**
     * Defaults to true, so FLAG_SECURE is applied unless the preference stores false.
     */
    Boolean cflagsecure = true;
    /**
     * iDENDA2 and iSPOKOK2 hold a stored record's amounts from getDATA2, while iDENDA and iSPOKOK
     * hold the amounts dispDATA fetched for the typed NOPK; iROKE is written by both paths, so
     * whichever ran last wins.
     */
    Integer iDENDA2, iSPOKOK2, iROKE;
    /**
     * Set by getDATA2 when a stored record has status "2" or "3"; when cekERR then checks the
     * matching radio button, the status listener consumes the flag once and skips clearing the
     * NOPK fields cekERR is about to fill.
     */
    Boolean bDOWN = false;

    /**
     * Re-inflated each time a picker opens; the list methods build their adapters from its
     * context, so they must run after a picker has been shown.
     */
    private View popupSearchDialogView = null;
    ListAdapter_simple lAdapterCariKode;
    /**
     * Lookup tables filled row by row in the same order, so index i in the code, description and
     * combined "code - description" arrays refers to one row; the combined form is what the search
     * filter matches against.
     */
    String[] arrKODELURAH,arrKODECAMAT,arrKODEKERJA,arrKODEPOS,arrKODEAO,arrkodeCari;
    String[] arrKODEKETLURAH,arrKODEKETCAMAT,arrKODEKETKERJA,arrKODEKETKODEPOS,arrKODEKETAO;
    String[] arrKETLURAH,arrKETCAMAT,arrKETKERJA,arrKETKODEPOS,arrKETAO;
    ListView lViewCarikode;
    ListAdapter_simple2 lAdapterCariKode2;
    /**
     * Filtered codes and descriptions from the last non-empty search; the active list click
     * handler indexes into these, so they must match the adapter on screen.
     */
    String[] svkode, svnama;
    TextView tvKETLIST;
    ProgressDialog progressDialog;
    int imgLURAH[], imgKERJA[], imgCAMAT[], imgKODEPOS[], imgAO[];
    Integer iDENDA,iSPOKOK;
    AlertDialog alertDialogPopUp;
    /**
     * fnc formats the picked date in onDateSet; fncA serves the single-field lookups, RT
     * normalisation, name check, server date and blacklist query used across the class.
     */
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();

    private static final String TAG = "MyActivity";
    /**
     * Static flags that outlive one instance: bOCR turns true when getDATA2 finds the number only
     * through the OCR lookup and makes the KECAMATAN picker start filtered by sKEC, and bOCRDEB
     * lets the CEK button skip the tbluseronline permission query; CLEARTEXT resets both.
     */
    public static boolean bOCR = false, bOCRDEB=false;
    /**
     * Points at the most recently created instance, assigned in onCreate, so code outside the
     * activity can reach loadNIK.
     */
    public static NasabahOcrActivity ac_akf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasabah_ocr);
        // Shows the up arrow; onOptionsItemSelected maps it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Keeps the display awake while the form is open; saveDATA adds and later clears the same
        // flag around a save.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LoginActivity.contextOfApplication = getApplicationContext();

        final SharedPreferences preferences = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;

        // Each key is read only when contains() reports it, so a missing key leaves its field null
        // instead of taking the getString default.
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }

        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }

        if (preferences.contains("xkodeposko")) {
            ckodeposko = preferences.getString("xkodeposko", "");
        }

        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }

        if (preferences.contains("xkodeao")) {
            ckodeao = preferences.getString("xkodeao", "");
        }
        if (preferences.contains("xhr21")) {
            chr21 = preferences.getString("xhr21", "T");
        }

        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view; it
        // is cleared explicitly when the preference is false so the window matches the setting.
        if (preferences.contains("xflagsecure")) {
            cflagsecure = preferences.getBoolean("xflagsecure", true);
        }

        if (cflagsecure) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        System.out.println("-----KODEAO-----"+ckodeao);

        ac_akf = this;

        //LOAD ANIMATION
        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        //GET COMPONENT
        etKTP = (EditText) findViewById(R.id.etKTP);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        etALAMAT = (EditText) findViewById(R.id.etALAMAT);
        etALAMATLAIN = (EditText) findViewById(R.id.etALAMATLAIN);
        etRT = (EditText) findViewById(R.id.etRT);
        etRW = (EditText) findViewById(R.id.etRW);
        etKECAMATAN = (EditText) findViewById(R.id.etCAMAT);
        etTEMPATLAHIR = (EditText) findViewById(R.id.etTEMPATLAHIR);
        etTGLLAHIR = (EditText) findViewById(R.id.etTGLLAHIR);
        rgJK = (RadioGroup) findViewById(R.id.rgJK);
        rgKW = (RadioGroup) findViewById(R.id.rgKW);
        rgPEMOHON = (RadioGroup) findViewById(R.id.rgPEMOHON);
        rgSTATUSKONS = (RadioGroup) findViewById(R.id.rgSTATUSKONS);
        etKTP2 = (EditText) findViewById(R.id.etKTP2);
        etKK = (EditText) findViewById(R.id.etKK);
        rbPRIA = (RadioButton) findViewById(R.id.oPRIA);
        rbWANITA = (RadioButton) findViewById(R.id.oWANITA);
        rbKAWIN = (RadioButton) findViewById(R.id.oKAWIN);
        rbBKAWIN = (RadioButton) findViewById(R.id.oBKAWIN);
        rbCERAI = (RadioButton) findViewById(R.id.oCERAI);
        rbPENJAMIN = (RadioButton) findViewById(R.id.oPENJAMIN);
        rbTUNGGAL = (RadioButton) findViewById(R.id.oTUNGGAL);
        rbKONSBARU = (RadioButton) findViewById(R.id.oKONSBARU);
        rbKONSEKS = (RadioButton) findViewById(R.id.oKONSEKS);
        rbKONSRO = (RadioButton) findViewById(R.id.oKONSRO);
        etHP = (EditText) findViewById(R.id.etHP);
        etAO = (EditText) findViewById(R.id.etAO);
        etKATKONS = (EditText) findViewById(R.id.etKATKONS);
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etDENDA = (EditText) findViewById(R.id.etDENDA);
        etSPOKOK = (EditText) findViewById(R.id.etSPOKOK);
        etROKE = (EditText) findViewById(R.id.etROKE);
        tilNOKTP = (TextInputLayout)findViewById(R.id.tilKTP);

        rlcoordinatorlayout = (RelativeLayout) findViewById(R.id.rlCoordinatorLayout);
        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);

        btOCR = (Button) findViewById(R.id.btocr);
        btOCR2 = (Button) findViewById(R.id.btocr2);
        btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
        btCEKKTP = (Button) findViewById(R.id.ceknoktp);
        btCEKNOPK = (Button) findViewById(R.id.ceknopk);

        //INIT
        btSIMPAN.setText("VERIFIKASI");
        // Order matters: CLEARTEXT needs the bound views and the session codes read above because
        // it looks up the AO name, ofTEXT(false,2) then disables everything but the KTP field, and
        // getDATA fills the KECAMATAN and AO arrays the pickers depend on.
        CLEARTEXT(0);
        ofTEXT(false,2);
        getDATA();


        //SPINNER ----------------------------------

        etKECAMATAN.setOnTouchListener(new View.OnTouchListener() {
            // Turns the KECAMATAN field into a picker: on finger-up it suppresses the soft
            // keyboard and opens a search dialog over the KECAMATAN table; returning true consumes
            // every touch, so the field does not take keyboard input this way.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // setShowSoftInputOnFocus exists from Lollipop on; older versions fall back to
                    // making the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etKECAMATAN.setShowSoftInputOnFocus(false);
                    } else {
                        etKECAMATAN.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahOcrActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahOcrActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    // After an OCR match the search box starts with the lower-cased kabupaten text
                    // from the OCR row, and the list below is filtered with the same text.
                    if(bOCR) svcarikode.setQuery(sKEC.toLowerCase(),true);

                    tvKETLIST.setText("TABLE KECAMATAN");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    // The animation style has to be set on the created dialog's window before
                    // show() for it to apply.
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // Called after show() so popupSearchDialogView and lViewCarikode belong to the
                    // dialog now on screen.
                    listKECAMATAN(bOCR ? sKEC.toLowerCase() : "");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Both submitting and typing re-filter the list; returning false leaves
                    // SearchView's own default handling in place.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            //SAAT KILIK TOMBOL SEARCH
                            listKECAMATAN(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // An emptied query restores the full table instead of an empty match
                            // list.
                            if (newText.length() < 1) {
                                listKECAMATAN("");
                            } else {
                                //SAAT TEXT BERUBAH
                                listKECAMATAN(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });

        // TGL LAHIR
        etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Masks free typing into DD/MM/YYYY: digits are kept, missing positions show the letters
        // of DDMMYYYY, and a complete entry is clamped into a valid calendar date.
        etTGLLAHIR.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // current is the last text this watcher wrote; comparing against it stops the setText
            // below from re-entering the watcher endlessly.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Strips everything that is not a digit, including the inserted slashes and
                    // placeholder letters, e.g. "31/0M/YYYY" becomes "310".
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel is the cursor position in the masked text: one slash is counted after
                    // the day digits and one after the month digits, e.g. 4 digits give 4 + 2 = 6,
                    // just after "31/02/", and 3 digits give 4, just after "31/0".
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // A partial entry is padded with the matching placeholder letters, e.g. "310"
                    // becomes "310MYYYY" and is shown as "31/0M/YYYY".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        // With eight or more digits only the first eight are parsed and
                        // re-emitted, so any further digit typed is dropped.
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Month is clamped to 1..12 and year to 1900..2100, e.g. month 13 becomes
                        // 12 and year 1850 becomes 1900.
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // The year goes through %02d, which still prints all four digits, e.g. day
                        // 5, month 7, year 1990 gives "05071990".
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Re-inserts the slashes, so text written by this watcher has the
                    // ten-character DD/MM/YYYY shape that the SIMPAN handler reads by position.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The cursor is kept between 0 and the text length, since the deletion
                    // adjustment can push it below zero and more than eight digits can push it
                    // past the end, e.g. 9 digits give sel 11 against a length of 10.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    etTGLLAHIR.setText(current);
                    etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        //RADIO BUTTON ------------------------------
        rgJK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            // clearCheck in CLEARTEXT fires this listener with -1, which matches no case, so the
            // code keeps whatever CLEARTEXT assigns afterwards.
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch(checkedId){
                    case R.id.oPRIA:
                        sJK = "P";
                        break;
                    case R.id.oWANITA:
                        sJK = "W";
                        break;
                }
            }
        });

        // Marital codes "1", "2" and "3" are the same values cekERR maps back onto these buttons
        // from the stored statuskawin column.
        rgKW.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch(checkedId){
                    case R.id.oKAWIN:
                        sKW = "1";
                        break;
                    case R.id.oBKAWIN:
                        sKW = "2";
                        break;
                    case R.id.oCERAI:
                        sKW = "3";
                        break;
                }
            }
        });

        // Pemohon code "1" needs a second KTP number, so its OCR button is shown; code "2" hides
        // it.
        rgPEMOHON.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch(checkedId) {
                    case R.id.oPENJAMIN:
                        sPEMOHON = "1";
                        btOCR2.setVisibility(View.VISIBLE);
                        break;
                    case R.id.oTUNGGAL:
                        sPEMOHON = "2";
                        btOCR2.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Each status resets the NOPK section: "1" hides it and zeroes the amounts, while "2" and
        // "3" show it, clear it and lock the personal fields until dispDATA accepts a NOPK and
        // calls ofTEXT2(true).
        rgSTATUSKONS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch(checkedId) {
                    case R.id.oKONSBARU:
                        sSTATUSKONS = "1";

                        llnopk.setVisibility(View.GONE);
                        llspokok.setVisibility(View.GONE);
                        iDENDA=0;
                        iSPOKOK=0;
                        iROKE=0;

                        etNOPK.setText("");
                        sNOPK2 = "";
                        sKODESURV ="";
                        ofTEXT2(true);
                        etHP.requestFocus();
                        break;
                    case R.id.oKONSEKS:
                        sSTATUSKONS = "2";
                        // bDOWN is true only while cekERR restores a stored status "2" or "3"
                        // record; that one programmatic check is let through without wiping the
                        // NOPK, amounts and locks cekERR sets next.
                        if(bDOWN){
                            bDOWN = false;
                            break;
                        }

                        // Status "2" shows only the NOPK panel, not llspokok.
                        llnopk.setVisibility(View.VISIBLE);
                        llspokok.setVisibility(View.GONE);
                        etNOPK.setEnabled(true);
                        btCEKNOPK.setEnabled(true);
                        etNOPK.setText("");
                        etDENDA.setText("");
                        etSPOKOK.setText("");
                        sNOPK2 = "";
                        sKODESURV ="";
                        ofTEXT2(false);
                        etNOPK.requestFocus();
                        break;
                    case R.id.oKONSRO:
                        sSTATUSKONS = "3";
                        if(bDOWN){
                            bDOWN = false;
                            break;
                        }

                        // Status "3" shows both panels; dispDATA later fills etSPOKOK and etROKE
                        // for this status only.
                        llnopk.setVisibility(View.VISIBLE);
                        llspokok.setVisibility(View.VISIBLE);
                        etNOPK.setEnabled(true);
                        btCEKNOPK.setEnabled(true);
                        etNOPK.setText("");
                        etDENDA.setText("");
                        etSPOKOK.setText("");
                        sNOPK2 = "";
                        sKODESURV ="";
                        ofTEXT2(false);
                        etNOPK.requestFocus();
                        break;
                }
            }
        });

        //EDITTEXT EVENT ---------------------------------------------

        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Focusing a field clears its error so a message from the last validation does not
            // linger; the same pattern repeats for the fields below.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etKTP.setError(null);
                if (!hasFocus) {
                    return;
                }
            }
        });

        // The TextInputLayout wrapper keeps its own error state, cleared separately from the inner
        // EditText.
        tilNOKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tilNOKTP.setError(null);
            }
        });

        etNAMA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etNAMA.setError(null);
            }
        });
        etALAMAT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etALAMAT.setError(null);
            }
        });
        etRT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etRT.setError(null);
            }
        });
        etRW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etRW.setError(null);
            }
        });
        etTEMPATLAHIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTEMPATLAHIR.setError(null);
            }
        });
        etALAMATLAIN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etALAMATLAIN.setError(null);
            }
        });
        etKTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etKTP2.setError(null);
            }
        });
        etKK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etKK.setError(null);
            }
        });

        // Same picker pattern as KECAMATAN, over the AO table; this handler opens it unfiltered.
        etAO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAO.setShowSoftInputOnFocus(false);
                    } else {
                        etAO.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahOcrActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahOcrActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE AO");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // listAO returns at once when getDATA loaded no AO rows, leaving the list
                    // empty.
                    listAO("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            //SAAT KILIK TOMBOL SEARCH
                            listAO(query);

                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1) {
                                listAO("");
                            } else {
                                //SAAT TEXT BERUBAH
                                listAO(newText);
                            }
                            return false;
                        }
                    });
                }

                return true;
            }
        });



        //CLIK TOMBOL CEK
        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            // The CEK button toggles: labelled "CEK" it validates the number and starts a lookup,
            // labelled "X" (as cekERR leaves it) it clears the form for a new number.
            @Override
            public void onClick(View v) {
                //EKSEKUSI!
                noktp = etKTP.getText().toString().trim();

                if(btCEKKTP.getText().equals("CEK")){
                    // Only the length is checked, so any entry of 16 or more characters passes,
                    // e.g. a 17-digit entry is accepted here.
                    if(noktp.length()<1){
                        etKTP.setError("No KTP harus diisi");
                        return;
                    } else if(noktp.length()<16){
                        etKTP.setError("No KTP harus 16 digit");
                        return;
                    }

                    // OCR
                    if(bOCRDEB){
                        ofTEXT(true,1);
                        cekKTP("0");
                    }else {
                        // Unless bOCRDEB is set, the user's deb column in tbluseronline must be
                        // "Y"; starting from "T" means a user without a row is refused.
                        String bdeb = "T";
                        Connection Conn = null;
                        try {
                            DBSQLConnection connSTR = new DBSQLConnection();
                            // This check opens the branch connection from openConnectionCBG with
                            // the session branch code, unlike the other queries that use
                            // openConnection.
                            Conn = connSTR.openConnectionCBG(ckodecbg,"");
                            if (Conn != null) {
                                String query = "Select * from tbluseronline where userid = ?";
                                PreparedStatement stmt = Conn.prepareStatement(query);
                                stmt.setString(1, cuserid);
                                ResultSet rs = stmt.executeQuery();

                                if (rs.next()) {
                                    bdeb = rs.getString("deb");
                                }

                                stmt.close();
                                rs.close();
                            }
                            Conn.close();

                            if(bdeb.equals("Y")){
                                ofTEXT(true,1);
                                // Mode "0" is the first pass, which may offer to jump to the
                                // record this number is linked to.
                                cekKTP("0");
                            }else {
                                Toast.makeText(NasabahOcrActivity.this, "Penginputan Debitur manual\nTidak bisa dilakukan.", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the connection is closed without raising a second
                            // exception and the user sees the generic failure toast.
                            FUNCTION_B.closeQuietly(Conn);
                            Toast.makeText(NasabahOcrActivity.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // Reset branch: back to the blank state where only the KTP field is editable.
                    btCEKKTP.setText("CEK");
                    CLEARTEXT(0);
                    ofTEXT(false,2);
                    etKTP.requestFocus();
                }
            }

        });

        //CLIK TOMBOL CEK2
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sNOPK2 is the NOPK that dispDATA checks and simpanDATA later sends.
                sNOPK2 = etNOPK.getText().toString().trim();
                System.out.println(sNOPK2);
                pesan = "";

                // Fewer than 9 characters is rejected before any database work.
                if(sNOPK2.length()<9){
                    Toast.makeText(NasabahOcrActivity.this, "No.PK kurang dari 9 digit", Toast.LENGTH_SHORT).show();
                    return;
                }

                dispDATA dpDATA =  new dispDATA();
                dpDATA.execute();
            }

        });

        //CLIK TOMBOL SIMPAN
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // animRotate, loaded once in onCreate, plays on each press of SIMPAN.
                v.startAnimation(animRotate);

                // The birth date is read by fixed positions from the DD/MM/YYYY mask, e.g.
                // "05/07/1990" yields d1 '0', d2 '5', m1 '0', m2 '7' and y1..y4 '1','9','9','0',
                // skipping the slashes at positions 2 and 5.
                String s1 = etTGLLAHIR.getText().toString().trim();

                // The letters D, M and Y double as sentinels: they stay when the field is empty
                // and also appear while the mask still shows placeholders, e.g. "05/07/19YY"
                // leaves y3 and y4 as "Y", and the validation below rejects both cases.
                String d1 = "D", d2 = "D";
                String m1 = "M", m2 = "M";
                String y1 = "Y", y2 = "Y", y3 = "Y", y4 = "Y";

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

                String cktp = etKTP.getText().toString().trim();
                String cktp2 = etKTP2.getText().toString().trim();
                etKK.getText().toString().trim();

                // First press validates, normalises and locks the form; the second press, after
                // the label has changed to SIMPAN, goes to the confirmation dialog.
                if(btSIMPAN.getText().equals("VERIFIKASI")){
                    try{
                        // RT and RW are normalised through fncA.getRT into sRT and sRW, which
                        // simpanDATA sends instead of the raw text; if the call throws, the
                        // previous values stay.
                        sRT = fncA.getRT(etRT.getText().toString().trim());
                        sRW = fncA.getRT(etRW.getText().toString().trim());
                    }catch (Exception e){

                    }
                    System.out.println(sRT);
                    System.out.println(sRW);

                    // Checks run in order and stop at the first failure, which either focuses the
                    // field and sets its error or shows a toast; sJK, sKW, sPEMOHON and
                    // sSTATUSKONS are compared as strings that CLEARTEXT initialises to empty.
                    if(etKTP.getText().toString().trim().equals("")) {
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus diisi");
                        return;
                    }else if(etKTP.getText().toString().trim().length()<16){
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus 16 Digit");
                        return;
                    }else if(etNAMA.getText().toString().trim().equals("")) {
                        etNAMA.requestFocus();
                        etNAMA.setError("Nama Harus diisi");
                        return;
                    }

                    try {
                        // A non-empty result from fncA.cekSTR is shown in the name error and
                        // blocks verification; an exception here skips the check instead of
                        // blocking.
                        String cek = fncA.cekSTR(etNAMA.getText().toString(), 0, ckodecbg);
                        if(!cek.equals("")) {
                            etNAMA.requestFocus();
                            etNAMA.setError("Nama tidak boleh ada Char : "+cek);
                            return;
                        }
                    }catch (Exception e){
                    }

                    if(etALAMAT.getText().toString().trim().equals("")) {
                        etALAMAT.requestFocus();
                        etALAMAT.setError("Alamat Harus diisi");
                        return;
                    }else if(etRT.getText().toString().trim().equals("")) {
                        etRT.requestFocus();
                        etRT.setError("RT Harus diisi, isi 0 jidak tidak ada");
                        return;
                    } else if(etRW.getText().toString().trim().equals("")) {
                        etRW.requestFocus();
                        etRW.setError("RW Harus diisi, isi 0 jidak tidak ada");
                        return;
                    } else if(etKECAMATAN.getText().toString().trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "Kabupaten/Kecamatan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(etTEMPATLAHIR.getText().toString().trim().equals("")) {
                        etTEMPATLAHIR.requestFocus();
                        etTEMPATLAHIR.setError("Tempat Lahir Harus diisi");
                        return;
                    } else if(etTGLLAHIR.getText().toString().trim().equals("")||
                            d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") || y1.equals("Y") || y2.equals("Y") || y3.equals("Y") || y4.equals("Y")) {
                        Toast.makeText(NasabahOcrActivity.this, "Tanggal Lahir tidak boleh kosong/tidak valid", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(sJK.trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "Jenis Kelamin harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(sKW.trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "Status Perkawinan harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(sPEMOHON.trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "Status Pemohon harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if(sPEMOHON.equals("1") && etKTP2.getText().toString().trim().equals("")) {
                        etKTP2.requestFocus();
                        etKTP2.setError("No. KTP Penjamin harus diisi");
                        return;
                    } else if(sPEMOHON.equals("1") && etKTP2.getText().toString().trim().length()<16) {
                        etKTP2.requestFocus();
                        etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                        return;
                    } else if(sPEMOHON.equals("1") && sPEMOHON.trim().equals("1") && cktp2.equals(cktp)) {
                        etKTP2.requestFocus();
                        etKTP2.setError("No. KTP Penjamin tidak boleh sama\ndengan No.KTP Pemohon");
                        return;
                    }else if(!etKTP2.getText().toString().trim().equals("") && etKTP2.getText().toString().trim().length()<16) {
                        etKTP2.requestFocus();
                        etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                        return;
                    }else if(etKK.getText().toString().trim().equals("")) {
                        etKK.requestFocus();
                        etKK.setError("No. KK harus diisi");
                        return;
                    } else if(sSTATUSKONS.trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if((sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) && etNOPK.getText().toString().trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                        return;
                    }  else if(etAO.getText().toString().trim().equals("")) {
                        Toast.makeText(NasabahOcrActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The postcode sent with the record is looked up in VIEW_LURAH for the current
                    // sKODELURAH; a failed lookup leaves it empty because of the reset just above.
                    sKODEPOS = "";
                    sKODEPOSLAIN = "";
                    try {
                        sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '"+sKODELURAH+"'", "kodepos", ckodecbg);
                    }catch (Exception e){

                    }
                    // Reassembles the date as yyyy-MM-dd, e.g. "05/07/1990" gives tt "1990-07-05";
                    // the zero-padding steps leave the two-character parts unchanged, since the
                    // positional read yields two characters for day and month.
                    String sday = d1+d2;
                    String smonth = m1+m2;
                    String syear = y1+y2+y3+y4;

                    smonth = smonth.trim();
                    smonth = smonth.length()>1?smonth:"0"+smonth;
                    sday = sday.trim();
                    sday = sday.length()>1?sday:"0"+sday;
                    tt = syear +"-"+smonth+"-"+sday;

                    // If tt does not parse, x stays at the current date and sTGLLAHIR becomes
                    // today; the sentinel check above keeps placeholder letters from reaching this
                    // point.
                    Date x = new Date();
                    try {
                        x = dateFormat.parse(tt);
                    }catch (Exception e){

                    }
                    sTGLLAHIR = dateFormat.format(x);

                    // Locks every input including the KTP field, then re-enables only SIMPAN,
                    // which ofTEXT had disabled, under its new label.
                    ofTEXT(false,1);
                    btSIMPAN.setEnabled(true);
                    btSIMPAN.setText("SIMPAN");

                }else {
                    //SHOW MESSAGE
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        // Confirmation step: Ya hides SIMPAN so it cannot be pressed again while
                        // saveDATA runs; Tidak unlocks the form for editing and returns to the
                        // VERIFIKASI stage.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    btSIMPAN.setVisibility(View.GONE);
                                    saveDATA savedata = new saveDATA();
                                    savedata.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    ofTEXT(true,1);
                                    // For status "2" and "3" the NOPK was already accepted by
                                    // dispDATA, so its field and check button stay locked while
                                    // the rest is edited.
                                    if(sSTATUSKONS.equals("2")||sSTATUSKONS.equals("3")) {
                                        etNOPK.setEnabled(false);
                                        btCEKNOPK.setEnabled(false);
                                    }
                                    btSIMPAN.setText("VERIFIKASI");
                                    break;
                            }
                        }
                    };
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                    builder.setMessage("Yakin Data yang diinput \nsudah benar?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }

        });

        // OCR
        btOCR.setOnClickListener(new View.OnClickListener() {
            // Starts the applicant OCR capture unless the user's ocr_user row for this branch
            // shows fotoke of 2 or more on the server's current date, e.g. fotoke 2 dated today
            // blocks, fotoke 5 dated another day allows.
            @Override
            public void onClick(View v) {
                System.out.println("---ocr---");
                int ierr = 0;
                Connection Conn = null;
                try {
                    DBSQLConnection connSTR = new DBSQLConnection();
                    Conn = connSTR.openConnection();
                    if (Conn != null) {
                        // The server date from fncA.getTGLSERVER and the stored tanggal are both
                        // formatted as yyyy-MM-dd, so the comparison ignores time of day.
                        Date tglini = fncA.getTGLSERVER(ckodecbg);
                        String stglini = dateFormat.format(tglini);
                        String query = "Select * from ocr_user where kodecbg = ? and userid = ?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        stmt.setString(2, cuserid);
                        ResultSet rs = stmt.executeQuery();
                        if (rs.next()) {
                            int fotoke = rs.getInt("fotoke");
                            String stglocr = dateFormat.format(rs.getDate("tanggal"));
                            if(fotoke>=2 && stglini.equals(stglocr)) {
                                ierr = 1;
                            }
                        }
                        stmt.close();
                        rs.close();
                    }
                    Conn.close();

                    if(ierr==0) {
                        // sKODENIK "1" makes loadNIK write the scanned number into the applicant
                        // field.
                        sKODENIK = "1";
                        Intent myIntent = new Intent(NasabahOcrActivity.this, FotoOCRActivity.class);
                        myIntent.putExtra("cdebitur", "Pemohon");
                        NasabahOcrActivity.this.startActivity(myIntent);
                    }else {
                        Toast.makeText(NasabahOcrActivity.this, "Pernah melakukan Foto yang sama\nLebih dari 1X", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FUNCTION_B.closeQuietly(Conn);
                    Toast.makeText(NasabahOcrActivity.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // OCR2
        btOCR2.setOnClickListener(new View.OnClickListener() {
            // The second capture has no quota check; it opens only when the session value chr21 is
            // "Y", and sKODENIK "2" routes the result to etKTP2.
            @Override
            public void onClick(View v) {
                System.out.println("---ocr---");
                sKODENIK = "2";

                if(chr21.equals("Y")){
                    Intent myIntent = new Intent(NasabahOcrActivity.this, FotoOCRActivity.class);
                    myIntent.putExtra("cdebitur", "Penjamin");
                    NasabahOcrActivity.this.startActivity(myIntent);
                }
            }
        });
    }

    /**
     * Forces the soft keyboard visible for the window when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if(view.requestFocus()){
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

//**************PAKAI ARRAY **************//
    //LIST KELURAHAN
    public void listKELURAHAN(String query){
        // Fills the search dialog's list with KELURAHAN rows: an empty query binds the full code
        // and description arrays, any other query keeps rows whose combined "code - description"
        // text contains it, ignoring case, so a match on either part counts.
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        ArrayList<Integer> xicon = new ArrayList<>();

        xkode.clear();
        xket.clear();
        xicon.clear();

        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODELURAH.length];
            if(arrKODELURAH.length>0){
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODELURAH,arrKETLURAH);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // On a pick the postcode is looked up in VIEW_LURAH; the field shows "name
                        // (postcode)", or only the name when none is found, and sKODELURAH keeps
                        // the code for saving.
                        String selection = arrKODELURAH[i]+" - "+arrKETLURAH[i];
                        String nama = arrKETLURAH[i];
                        String kode = arrKODELURAH[i];

                        //ON CLICK LIST
                        try{
                            sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '"+kode+"'", "kodepos", ckodecbg);
                        }catch (Exception e){
                        }
                        // A null lookup result becomes an empty string so the equals test below
                        // cannot throw.
                        sKODEPOS = sKODEPOS==null?"":sKODEPOS;
                        etKELURAHAN.setText(selection);
                        if(sKODEPOS.equals("")) {
                            etKELURAHAN.setText(nama);
                        }else {
                            etKELURAHAN.setText(nama.trim() + " (" + sKODEPOS + ")");
                        }
                        sKODELURAH = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else {
            if(query != null || !query.trim().equals("")) {
                for(String str : arrKODEKETLURAH) {
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // The combined string is split at fixed offsets: the first 11 characters
                        // are the code and the text from index 14 is the description, skipping the
                        // three-character " - " separator; this relies on each code in the table
                        // being 11 characters long.
                        xkode.add(str.substring(0,11));
                        xket.add(str.substring(14));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // The filtered arrays replace svkode and svnama, and a new adapter and click
                // handler are bound so indexes refer to the filtered rows.
                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        //ON CLICK LIST
                        try{
                            sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '"+kode+"'", "kodepos", ckodecbg);
                        }catch (Exception e){
                        }
                        sKODEPOS = sKODEPOS==null?"":sKODEPOS;
                        etKELURAHAN.setText(selection);
                        if(sKODEPOS.equals("")) {
                            etKELURAHAN.setText(nama);
                        }else {
                            etKELURAHAN.setText(nama.trim() + " (" + sKODEPOS + ")");
                        }
                        sKODELURAH = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //LIST KECAMATAN
    public void listKECAMATAN(String query){
        // Returns without touching the list when getDATA loaded no KECAMATAN rows, since both
        // arrays stay null in that case.
        if (arrKODECAMAT == null || arrKODEKETCAMAT == null) return;
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        ArrayList<Integer> xicon = new ArrayList<>();

        xkode.clear();
        xket.clear();
        xicon.clear();

        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODECAMAT.length];
            if(arrKODECAMAT.length>0){
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODECAMAT,arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODECAMAT[i]+" - "+arrKETCAMAT[i];
                        String nama = arrKETCAMAT[i];
                        String kode = arrKODECAMAT[i];

                        //ON CLICK LIST
                        etKECAMATAN.setText(selection);
                        // The second setText replaces the first, so the field ends up showing only
                        // the description; the code goes to sKODECAMAT for saving.
                        etKECAMATAN.setText(nama);
                        sKODECAMAT = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else {
            if(query != null || !query.trim().equals("")) {
                for(String str : arrKODEKETCAMAT) {
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // Codes are 4 characters here, so the description starts at index 7, e.g.
                        // "1234 - NAME" splits into "1234" and "NAME".
                        xkode.add(str.substring(0,4));
                        xket.add(str.substring(7));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        //ON CLICK LIST
                        etKECAMATAN.setText(selection);
                        etKECAMATAN.setText(nama);
                        sKODECAMAT = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //LIST KODE POS
    public void listKODEPOS(String query){
        // Same two-mode filtering as listKELURAHAN over the postcode table; a pick sets
        // sKODEPOSLAIN and labels the field with code and name.
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        ArrayList<Integer> xicon = new ArrayList<>();

        xkode.clear();
        xket.clear();
        xicon.clear();

        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODEPOS.length];
            if(arrKODEPOS.length>0){
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEPOS,arrKETKODEPOS);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEPOS[i]+" - "+arrKETKODEPOS[i];
                        String nama = arrKETKODEPOS[i];
                        String kode = arrKODEPOS[i];

                        //ON CLICK LIST
                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        // The trimmed code is shown as "code (name)"; an empty code leaves only
                        // the name from the line before.
                        if(!sKODEPOSLAIN.equals("")) etKODEPOSLAIN.setText(sKODEPOSLAIN+" ("+nama.trim()+")");
                        sKODEPOSLAIN = kode.trim();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else {
            if(query != null || !query.trim().equals("")) {
                for(String str : arrKODEKETKODEPOS) {
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // Postcodes take 7 characters, so the description starts at index 10.
                        xkode.add(str.substring(0,7));
                        xket.add(str.substring(10));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        //ON CLICK LIST
                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if(!sKODEPOSLAIN.equals("")) etKODEPOSLAIN.setText(sKODEPOSLAIN+" ("+nama.trim()+")");
                        sKODEPOSLAIN = kode.trim();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //LIST PEKERJAAN
    public void listPEKERJAAN(String query){
        // Same pattern over the PEKERJAAN table; a pick shows the description and stores the code
        // in sKODEKERJA.
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        ArrayList<Integer> xicon = new ArrayList<>();

        xkode.clear();
        xket.clear();
        xicon.clear();

        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODEKERJA.length];
            if(arrKODEKERJA.length>0){
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEKERJA,arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEKERJA[i]+" - "+arrKETKERJA[i];
                        String nama = arrKETKERJA[i];
                        String kode = arrKODEKERJA[i];

                        //ON CLICK LIST
                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);
                        sKODEKERJA = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else {
            if(query != null || !query.trim().equals("")) {
                for(String str : arrKODEKETKERJA) {
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // Codes are 3 characters and the description starts at index 6.
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        //ON CLICK LIST
                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);
                        sKODEKERJA = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    //LIST AO
    public void listAO(String query){
        // Same pattern over the AO table; a pick shows "name - code" and sets sKODEAO, which
        // simpanDATA sends. The arrays are null when getDATA returned no AO rows or failed.
        if (arrKODEAO == null) return;
        ArrayList<String> xkode = new ArrayList<>();
        ArrayList<String> xket = new ArrayList<>();
        ArrayList<Integer> xicon = new ArrayList<>();

        xkode.clear();
        xket.clear();
        xicon.clear();

        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODEAO.length];
            if(arrKODEAO.length>0){
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEAO,arrKETAO);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEAO[i]+" - "+arrKETAO[i];
                        String nama = arrKETAO[i];
                        String kode = arrKODEAO[i];

                        //ON CLICK LIST
                        etAO.setText(selection);
                        etAO.setText(nama.trim() + " - " + kode);
                        sKODEAO = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else {
            if(query != null || !query.trim().equals("")) {
                for(String str : arrKODEKETAO) {
                    if(str.toLowerCase().contains(query.toLowerCase())) {
                        // AO codes are 5 characters and the description starts at index 8, e.g.
                        // "12345 - NAME" gives "12345" and "NAME".
                        xkode.add(str.substring(0,5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode,svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        //ON CLICK LIST
                        etAO.setText(selection);
                        etAO.setText(nama.trim() + " - " + kode);
                        sKODEAO = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Loads two lookup tables for the session branch through mp_INFOTBL: type "1" rows fill the
     * KECAMATAN arrays and type "5" rows the AO arrays, each row supplying a kode and a
     * Keterangan; it runs synchronously from onCreate.
     */
    public void getDATA(){
        pesan = "";
        isSuccess = false; isAdadata = false;
        try{
            DBSQLConnection connSTR = new DBSQLConnection();
            Connection Conn = connSTR.openConnection();
            // Opens the local DataHelper database for writing before the remote work starts.
            dbcenter2 = new DataHelper(this);
            dbcenter2.getWritableDatabase();

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                //KECAMATAN
                ArrayList<String> xarrKODECAMAT = new ArrayList<>();
                ArrayList<String> xarrKETCAMAT = new ArrayList<>();
                ArrayList<String> xarrKODEKETCAMAT = new ArrayList<>();
                String query = "exec mp_INFOTBL ?,?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, "1");
                ResultSet rs = stmt.executeQuery();
                int cc=0;
                while (rs.next()) {
                    xarrKODECAMAT.add(rs.getString("kode"));
                    xarrKETCAMAT.add(rs.getString("Keterangan"));
                    xarrKODEKETCAMAT.add(rs.getString("kode") +" - "+ rs.getString("Keterangan"));
                    cc++;
                }
                // Arrays are replaced only when rows came back, so an empty result leaves them as
                // they were, null on a first load, and the picker then shows nothing.
                if(cc>0){
                    arrKODECAMAT = xarrKODECAMAT.toArray(new String[xarrKODECAMAT.size()]);
                    arrKETCAMAT = xarrKETCAMAT.toArray(new String[xarrKETCAMAT.size()]);
                    arrKODEKETCAMAT = xarrKODEKETCAMAT.toArray(new String[xarrKODEKETCAMAT.size()]);
                }

                stmt.close();
                rs.close();

                //AO
                ArrayList<String> xarrKODEAO = new ArrayList<>();
                ArrayList<String> xarrKETAO = new ArrayList<>();
                ArrayList<String> xarrKODEKETAO = new ArrayList<>();
                query = "exec mp_INFOTBL ?,?";
                PreparedStatement stmt1 = Conn.prepareStatement(query);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, "5");
                ResultSet rs1 = stmt1.executeQuery();
                cc=0;
                while (rs1.next()) {
                    xarrKODEAO.add(rs1.getString("kode"));
                    xarrKETAO.add(rs1.getString("Keterangan"));
                    xarrKODEKETAO.add(rs1.getString("kode") +" - "+ rs1.getString("Keterangan"));
                    cc++;
                }
                if(cc>0){
                    arrKODEAO = xarrKODEAO.toArray(new String[xarrKODEAO.size()]);
                    arrKETAO = xarrKETAO.toArray(new String[xarrKETAO.size()]);
                    arrKODEKETAO = xarrKODEKETAO.toArray(new String[xarrKODEKETAO.size()]);
                }

                stmt1.close();
                rs1.close();
            }
            Conn.close();

        } catch (Exception e) {
            // Failures are only printed; the arrays keep whatever state they reached, so a failure
            // after the KECAMATAN load still leaves that list usable.
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the form in one call; kode decides the KTP field: 0 follows bVAL, 1
     * disables it, anything else enables it. Callers use (false,2) for a blank form where only the
     * number can be typed, (true,1) for editing with the number locked, (false,1) after
     * verification and (false,0) to make a loaded record fully read-only.
     */
    public void ofTEXT(boolean bVAL, int kode){
        if(kode==0) {
            etKTP.setEnabled(bVAL);
        }else if(kode==1){
            etKTP.setEnabled(false);
        } else {
            etKTP.setEnabled(true);
        }

        etNAMA.setEnabled(bVAL);
        etALAMAT.setEnabled(bVAL);
        etALAMATLAIN.setEnabled(bVAL);
        etRT.setEnabled(bVAL);
        etRW.setEnabled(bVAL);
        etKECAMATAN.setEnabled(bVAL);
        etTEMPATLAHIR.setEnabled(bVAL);
        etTGLLAHIR.setEnabled(bVAL);

        rbPRIA.setEnabled(bVAL);
        rbWANITA.setEnabled(bVAL);
        rbKAWIN.setEnabled(bVAL);
        rbBKAWIN.setEnabled(bVAL);
        rbCERAI.setEnabled(bVAL);
        rbPENJAMIN.setEnabled(bVAL);
        rbTUNGGAL.setEnabled(bVAL);
        rbKONSBARU.setEnabled(bVAL);
        rbKONSEKS.setEnabled(bVAL);
        rbKONSRO.setEnabled(bVAL);

        etHP.setEnabled(bVAL);

        etNOPK.setEnabled(bVAL);
        etKTP2.setEnabled(bVAL);
        etKK.setEnabled(bVAL);
        btOCR2.setEnabled(bVAL);

        // SIMPAN follows bVAL as well, so a caller that locks the form but still needs the button,
        // as the VERIFIKASI step does, must re-enable it afterwards.
        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * Like ofTEXT but leaves the KTP field, the status radios and the NOPK input alone, so the
     * NOPK flow can lock or unlock the personal fields without undoing the status just chosen.
     */
    public void ofTEXT2(boolean bVAL){
        etNAMA.setEnabled(bVAL);
        etALAMAT.setEnabled(bVAL);
        etALAMATLAIN.setEnabled(bVAL);
        etRT.setEnabled(bVAL);
        etRW.setEnabled(bVAL);
        etKECAMATAN.setEnabled(bVAL);
        etTEMPATLAHIR.setEnabled(bVAL);
        etTGLLAHIR.setEnabled(bVAL);

        rbPRIA.setEnabled(bVAL);
        rbWANITA.setEnabled(bVAL);
        rbKAWIN.setEnabled(bVAL);
        rbBKAWIN.setEnabled(bVAL);
        rbCERAI.setEnabled(bVAL);
        rbPENJAMIN.setEnabled(bVAL);
        rbTUNGGAL.setEnabled(bVAL);

        etHP.setEnabled(bVAL);

        etKTP2.setEnabled(bVAL);
        etKK.setEnabled(bVAL);
        btOCR2.setEnabled(bVAL);

        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * Resets the form and nearly all record state; kode 0 also clears the KTP number, while kode 1
     * keeps it, which cekERR uses when no record exists so the typed number stays. The AO returns
     * to the session's ckodeao with its name looked up in TBLAO, and the static OCR flags and
     * sKODENIK return to their starting values.
     */
    public void CLEARTEXT(int kode){
        if(kode==0) etKTP.setText("");
        etNAMA.setText("");
        etALAMAT.setText("");
        etALAMATLAIN.setText("");
        etRT.setText("");
        etRW.setText("");
        etKECAMATAN.setText("");
        etTEMPATLAHIR.setText("");
        // Through the masking TextWatcher this shows the DD/MM/YYYY placeholder whenever the field
        // held text before, because the watcher rewrites any change it did not write itself; only
        // the very first clear leaves it empty.
        etTGLLAHIR.setText("");
        // clearCheck fires each group's listener with -1, which matches no case; the codes are
        // emptied just below, so nothing set by a listener survives.
        rgJK.clearCheck();
        rgKW.clearCheck();
        rgPEMOHON.clearCheck();
        rgSTATUSKONS.clearCheck();
        etHP.setText("");
        etAO.setText("");

        etNOPK.setText("");
        etDENDA.setText("");
        etSPOKOK.setText("");
        etROKE.setText("");
        etKTP2.setText("");
        etKK.setText("");
        etKATKONS.setText("");

        // Empty strings rather than null, so the validation and save paths can call trim and
        // equals on them.
        sJK = "";
        sKW = "";
        sPEMOHON = "";
        sSTATUSKONS = "";
        sSTATUSKONS2 = "";
        sKELURAHAN = "";
        sSURVEI = "";
        sKODELURAH = "";
        sKODECAMAT = "";
        sKODEKERJA = "";
        sTGLLAHIR = "";
        sKODEPOS = "";
        sKODEAO = "";
        sKODECAB = "";
        sACC1 = "";
        sACC2 = "";
        sTOLAK = "";
        sTOLAK2 = "";
        sKETSTATUS = "";
        sULANG = "";
        sNOPK = "";
        sKETACC2 = "";
        sKODEPOSKO = "";
        sKETPOSKO = "";
        sNOPK2 = "";
        sNOPK3 = "";
        sKODESURV = "";
        sKODEPOSLAIN = "";
        // sKETKONS is not reset here, which lets the blacklist text from getDATA2 survive the
        // CLEARTEXT(1) call in cekERR.
        sKETKODEPOSLAIN = "";

        iDENDA = 0;
        iSPOKOK = 0;
        iROKE = 0;
        iDENDA2 = 0;
        iSPOKOK2 = 0;

        sKTP2A = "";
        sKEL = "";
        sKEC = "";
        sKODENIK = "1";

        // Clearing bOCR stops the KECAMATAN picker from starting with the last OCR text.
        bOCR = false;
        bOCRDEB = false;
        btOCR.setEnabled(true);
        btOCR2.setEnabled(true);

        etAO.setEnabled(true);
        // A failed AO lookup leaves the field without a name but keeps sKODEAO at the session
        // code.
        sKODEAO = ckodeao;
        try{
            etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '"+sKODEAO+"'", "keterangan", ckodecbg));
        }catch (Exception e){

        }

        // Back to the layout with no status chosen: both NOPK panels and the second OCR button
        // hidden, NOPK input and check button ready for a later status choice.
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        etNOPK.setEnabled(true);
        btCEKNOPK.setEnabled(true);
        btOCR2.setVisibility(View.GONE);

        btSIMPAN.setVisibility(View.VISIBLE);
        btSIMPAN.setText("VERIFIKASI");
    }

    /**
     * The same AO reset that CLEARTEXT performs, without touching any other field.
     */
    public void getAO(){
        sKODEAO = ckodeao;
        try{
            etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '"+sKODEAO+"'", "keterangan", ckodecbg));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a lookup of the number in etKTP, doing nothing for an empty field; kd is kept in sKD
     * because getDATA2 reads it there: "0" is the first pass, "1" the pass after the user declined
     * to switch to the linked record.
     */
    public void cekKTP(String kd){
        noktp = etKTP.getText().toString().trim();
        if (noktp.isEmpty()) return;

        sKD = kd;
        cekERR cekerr = new cekERR();
        cekerr.execute(noktp);
    }

    //CLASS BACK TASK
    public class cekERR extends AsyncTask<String,String,String> {
        /**
         * Runs getDATA2 off the UI thread behind a modal progress dialog, then applies its results
         * to the form; results travel through the activity's fields, and only the error message
         * comes back as the task's return value.
         */
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahOcrActivity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            // Whatever the outcome, the number is restored and locked, the CEK button relabelled
            // "X" so the next press resets, and OCR capture disabled.
            try {
                pDialog.dismiss();

                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                btOCR.setEnabled(false);

                System.out.println("---btocr---");

                // Three outcomes: a completed lookup with a stored record, a completed lookup
                // without one, and a non-empty message from getDATA2 shown as a toast.
                if (r.equals("") && isSuccess ){
                    if(isAdadata){
                        etNAMA.setText(sNAMA);
                        etALAMAT.setText(sALAMAT);
                        etALAMATLAIN.setText(sALAMATLAIN);
                        etRT.setText(sRT);
                        etRW.setText(sRW);

                        System.out.println("kode : "+sKELURAHAN+" - "+sKODECAB);
                        if(sKELURAHAN==null || sKELURAHAN.trim().equals("")) {
                            System.out.println("kel-null");
                            sKELURAHAN = "";
                        }
                        etKECAMATAN.setText(sKECAMATAN);
                        etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                        // dd/MM/yyyy text passes through the masking TextWatcher unchanged because
                        // it already holds a valid full date.
                        etTGLLAHIR.setText(dateFormat3.format(tgllahir));
                        // Checking a radio fires its group listener, which writes the same code
                        // again; a value outside the listed cases checks no button here.
                        switch (sJENIKELAMIN){
                            case "P":
                                sJK = "P";
                                rbPRIA.setChecked(true);
                                break;
                            case "W":
                                sJK = "W";
                                rbWANITA.setChecked(true);
                                break;
                        }
                        switch (sSTATUSKAWIN){
                            case "1":
                                sKW = "1";
                                rbKAWIN.setChecked(true);
                                break;
                            case "2":
                                sKW = "2";
                                rbBKAWIN.setChecked(true);;
                                break;
                            case "3":
                                sKW = "3";
                                rbCERAI.setChecked(true);
                                break;
                        }

                        // Checking rbPENJAMIN also shows the second OCR button through the
                        // rgPEMOHON listener.
                        switch (sPEMOHON2){
                            case "1":
                                sPEMOHON = "1";
                                rbPENJAMIN.setChecked(true);
                                break;
                            case "2":
                                sPEMOHON = "2";
                                rbTUNGGAL.setChecked(true);;
                                break;
                        }
                        etKTP2.setText(sKTP2);
                        etKK.setText(sKK);
                        
                        // For status "2" or "3" the check fires the status listener while bDOWN is
                        // true, so the NOPK section is kept intact for the values set next.
                        switch (sSTATUSKONS2){
                            case "1":
                                sSTATUSKONS = "1";
                                rbKONSBARU.setChecked(true);
                                break;
                            case "2":
                                sSTATUSKONS = "2";
                                rbKONSEKS.setChecked(true);
                                break;
                            case "3":
                                sSTATUSKONS = "3";
                                rbKONSRO.setChecked(true);
                                break;
                        }

                        // A stored record comes with an already-checked NOPK, so the field is
                        // filled and its check button disabled; status "3" also shows etSPOKOK and
                        // etROKE.
                        if(sSTATUSKONS2.equals("2")||sSTATUSKONS2.equals("3")) {
                            llnopk.setVisibility(View.VISIBLE);
                            etNOPK.setText(sNOPK3);
                            btCEKNOPK.setEnabled(false);
                            etDENDA.setText(intFormat.format(iDENDA2));

                            if(sSTATUSKONS2.equals("3")) {
                                llspokok.setVisibility(View.VISIBLE);
                                etSPOKOK.setText(intFormat.format(iSPOKOK2));
                                etROKE.setText(intFormat.format(iROKE));
                            }
                        }

                        etHP.setText(sNOHP);

                        // A missing AO name is looked up in TBLAO on the record's own branch
                        // sKODECAB rather than the session branch.
                        if(sKETAO==null || sKETAO.trim().equals("")) {
                            sKETAO = fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + sKODEAO + "'", "keterangan", sKODECAB);
                        }
                        etAO.setText(sKETAO);

                        // The posko name comes from TBLCABANG on the record's branch and appears
                        // only in the dialog texts below; null becomes empty.
                        sKETPOSKO = fncA.getFIELDSTRCAB("TBLCABANG", "kdcab = '"+sKODEPOSKO+"'", "keterangan", sKODECAB);
                        sKETPOSKO = sKETPOSKO==null?"":sKETPOSKO;

                        // clevel is parsed as a number; above 3 the whole form, KTP field
                        // included, becomes read-only.
                        if(Integer.parseInt(clevel) > 3) {
                            ofTEXT(false,0);
                        }
                        // A record with a survey date keeps its AO locked.
                        if(sSURVEI.equals("a")) etAO.setEnabled(false);
                        etKATKONS.setText(sKETKONS);

                        System.out.println(sACC1+" - "+sACC2);
                        System.out.println(sTOLAK+" - "+sTOLAK2);

                        // Derives sKETSTATUS from the four flags, e.g. acc2 "Y" gives "ACC"; acc1
                        // "Y" with acc2 and tolak2 empty gives ""; tolak "Y" with acc2 empty, or
                        // tolak2 "Y", gives "TOLAK" when the ACC branch did not match. If neither
                        // branch matches, sKETSTATUS keeps its earlier value.
                        if((sACC1.equals("Y") && sTOLAK2.trim().equals("")) || sACC2.equals("Y")){
                            sKETSTATUS = "ACC";
                            if(sACC1.trim().equals("Y") && sACC2.trim().equals("")){
                                sKETSTATUS = "";
                            }
                            if(sACC1.trim().equals("") && sACC2.trim().equals("") && sTOLAK.trim().equals("") && sTOLAK2.trim().equals("")){
                                sKETSTATUS = "";
                            }
                        }else if((sTOLAK.equals("Y") && sACC2.trim().equals("")) || sTOLAK2.equals("Y")){
                            sKETSTATUS = "TOLAK";
                        }

                        System.out.println(sKETSTATUS);
                        System.out.println(sKETSTATUS);

                        System.out.println("cab   : "+ckodecbg+" - "+sKODECAB);
                        System.out.println("KTP 3 : "+sKTP3);
                        System.out.println("KTP   : "+noktp);
                        System.out.println("KTP 2 : "+sKTP2);
                        // The record found lists the entered number as its second number and has
                        // sKTP3 as its main number; on the first pass the user may switch to sKTP3
                        // and rerun with "0", or stay and rerun with "1", which asks mp_NSLIK with
                        // kodeproses "3" instead of "2". getDATA2 clears sKTP2 for pemohon "2", so
                        // this prompt does not appear for those records.
                        if(noktp.equals(sKTP2) && sKD.equals("0")) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            etKTP.setText(sKTP3);
                                            cekKTP("0");
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            cekKTP("1");
                                            break;
                                    }
                                }
                            };
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                            builder.setMessage("No. KTP: "+noktp+"\nPernah menjadi Penjamin\nDi No.KTP : "+sKTP3+ "\nNama : "+sNAMA+"\nDicabang : "+sKODECAB+ "\nStatus : "+sKETSTATUS+"\nCek Data No. KTP : " + sKTP3 + " ?")
                                    .setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                        }else {
                            // From here the handling depends on whether the record belongs to the
                            // session branch; both sides show the same status dialogs except in
                            // the final case.
                            if(ckodecbg.equals(sKODECAB)) {
                                // No survey date yet: only an Ok button, and SIMPAN stays hidden.
                                if(sSURVEI.equals("")) {
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : Belum di Survei")
                                            .setPositiveButton("Ok", dialogClickListener)
                                            .setCancelable(false).show();
                                }else if(sKETSTATUS.equals("")) {
                                    // Surveyed but undecided: the user may open the survey detail,
                                    // and SIMPAN is hidden either way.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    //lihat hasil survei
                                                    Intent myIntent = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                    myIntent.putExtra("kode", sKODE);
                                                    myIntent.putExtra("noktp", noktp);
                                                    myIntent.putExtra("nama", sNAMA);
                                                    myIntent.putExtra("kodecbg", sKODECAB);
                                                    myIntent.putExtra("jk", sJENIKELAMIN);
                                                    myIntent.putExtra("level", clevel);
                                                    NasabahOcrActivity.this.startActivity(myIntent);

                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : Belum di Acc\nLihat Hasil Survey?")
                                            .setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }else if (sKETSTATUS.equals("TOLAK")) {
                                    // Rejected: SIMPAN reopens only when sULANG holds something
                                    // other than empty or "T", and Ya also opens the survey detail
                                    // screen.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    //lihat hasil survei terakhir
                                                    if(sULANG.trim().equals("") || sULANG.trim().equals("T")){
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }else {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        etAO.setEnabled(true);

                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }

                                                    Intent myIntent = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                    myIntent.putExtra("kode", sKODE);
                                                    myIntent.putExtra("noktp", noktp);
                                                    myIntent.putExtra("nama", sNAMA);
                                                    myIntent.putExtra("kodecbg", sKODECAB);
                                                    myIntent.putExtra("jk", sJENIKELAMIN);
                                                    myIntent.putExtra("level", clevel);
                                                    NasabahOcrActivity.this.startActivity(myIntent);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if(sULANG.trim().equals("") || sULANG.trim().equals("T")){
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }else {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?")
                                            .setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }else {
                                    // Any other status in this branch: with no stored NOPK SIMPAN
                                    // is hidden; otherwise the user may start a new application,
                                    // which unlocks the form and sets sULANG to "Y".
                                    if(sNOPK.trim().equals("")) {
                                        btSIMPAN.setVisibility(View.GONE);
                                    } else {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true, 1);
                                                        etAO.setEnabled(true);
                                                        sULANG = "Y";

                                                        // Status "2" or "3" must pass the NOPK check again
                                                        // before SIMPAN is enabled, which dispDATA does
                                                        // through ofTEXT2(true).
                                                        if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                                            btCEKNOPK.setEnabled(true);
                                                            btSIMPAN.setEnabled(false);
                                                        }

                                                        btSIMPAN.setText("VERIFIKASI");
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        //No button clicked
                                                        btSIMPAN.setVisibility(View.GONE);
                                                        break;
                                                }
                                            }
                                        };
                                        new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this)
                                                .setMessage("Pengajuan baru?")
                                                .setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                    }
                                }
                            }else {
                                // Record from another branch: the same dialogs as above up to the
                                // final case.
                                if(sSURVEI.equals("")) {
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : Belum di Survei")
                                            .setPositiveButton("Ok", dialogClickListener)
                                            .setCancelable(false).show();
                                }else if(sKETSTATUS.equals("")) {
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);

                                                    //lihat hasil survei
                                                    Intent myIntent = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                    myIntent.putExtra("kode", sKODE);
                                                    myIntent.putExtra("noktp", noktp);
                                                    myIntent.putExtra("nama", sNAMA);
                                                    myIntent.putExtra("kodecbg", sKODECAB);
                                                    myIntent.putExtra("jk", sJENIKELAMIN);
                                                    myIntent.putExtra("level", clevel);
                                                    NasabahOcrActivity.this.startActivity(myIntent);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : Belum di Acc\nLihat Hasil Survey?")
                                            .setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }else if (sKETSTATUS.equals("TOLAK")) {
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    //lihat hasil survei terakhir
                                                    if(sULANG.trim().equals("") || sULANG.trim().equals("T")){
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }else {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true, 1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }

                                                    Intent myIntent = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                    myIntent.putExtra("kode", sKODE);
                                                    myIntent.putExtra("noktp", noktp);
                                                    myIntent.putExtra("nama", sNAMA);
                                                    myIntent.putExtra("kodecbg", sKODECAB);
                                                    myIntent.putExtra("jk", sJENIKELAMIN);
                                                    myIntent.putExtra("level", clevel);
                                                    NasabahOcrActivity.this.startActivity(myIntent);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    if(sULANG.trim().equals("") || sULANG.trim().equals("T")){
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }else {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true, 1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?")
                                            .setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }else {
                                    // Unlike the same-branch case, both buttons reopen the form
                                    // for a new application here, and Ya also opens the survey
                                    // detail.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    etAO.setEnabled(true);
                                                    sULANG = "Y";

                                                    if(sSTATUSKONS2.equals("2")||sSTATUSKONS2.equals("3")) {
                                                        btCEKNOPK.setEnabled(true);
                                                        btSIMPAN.setEnabled(false);
                                                    }

                                                    btSIMPAN.setText("VERIFIKASI");

                                                    //lihat hasil survei
                                                    Intent myIntent = new Intent(NasabahOcrActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                    myIntent.putExtra("kode", sKODE);
                                                    myIntent.putExtra("noktp", noktp);
                                                    myIntent.putExtra("nama", sNAMA);
                                                    myIntent.putExtra("kodecbg", sKODECAB);
                                                    myIntent.putExtra("jk", sJENIKELAMIN);
                                                    myIntent.putExtra("level", clevel);
                                                    NasabahOcrActivity.this.startActivity(myIntent);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    etAO.setEnabled(true);
                                                    sULANG = "Y";
                                                    if(sSTATUSKONS2.equals("2")||sSTATUSKONS2.equals("3")) {
                                                        btCEKNOPK.setEnabled(true);
                                                        btSIMPAN.setEnabled(false);
                                                    }

                                                    btSIMPAN.setText("VERIFIKASI");
                                                    break;
                                            }
                                        }
                                    };
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcrActivity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB + "\nPosko : " + sKETPOSKO + "\nSurveyor : " + sKETAO + "\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?")
                                            .setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }
                            }
                        }

                    }else {
                        // No stored record: after an OCR match the identity fields are filled from
                        // the OCR row, otherwise the form is cleared while keeping the number and
                        // OCR stays off; either way the form opens for entry with the KTP field
                        // locked.
                        System.out.println("false");
                        if(bOCR){
                            etNAMA.setText(sNAMA);
                            etALAMAT.setText(sALAMAT);
                            etRT.setText(sRT);
                            etRW.setText(sRW);
                            etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                            etTGLLAHIR.setText(dateFormat3.format(tgllahir));
                            switch (sJENIKELAMIN){
                                case "P":
                                    sJK = "P";
                                    rbPRIA.setChecked(true);
                                    break;
                                case "W":
                                    sJK = "W";
                                    rbWANITA.setChecked(true);
                                    break;
                            }
                            switch (sSTATUSKAWIN){
                                case "1":
                                    sKW = "1";
                                    rbKAWIN.setChecked(true);
                                    break;
                                case "2":
                                    sKW = "2";
                                    rbBKAWIN.setChecked(true);;
                                    break;
                                case "3":
                                    sKW = "3";
                                    rbCERAI.setChecked(true);
                                    break;
                            }
                        }else{
                            // CLEARTEXT re-enables btOCR, so it is disabled again right after.
                            CLEARTEXT(1);
                            btOCR.setEnabled(false);
                        }

                        ofTEXT(true,1);
                        // sKETKONS holds the blacklist result when the number went through that
                        // check, or empty after an OCR match.
                        etKATKONS.setText(sKETKONS);
                        etNAMA.requestFocus();
                    }
                } else if (!r.equals("")) {
                    Toast.makeText(NasabahOcrActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while filling the form stops the remaining steps and shows the
                // generic failure toast, leaving the form partly filled.
                Toast.makeText(NasabahOcrActivity.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The parameter is only tested for emptiness; getDATA2 reads the noktp field that cekKTP
         * set, and the returned string is pesan, empty when getDATA2 had nothing to report.
         */
        @Override
        protected String doInBackground(String... noktp2) {
            String sNOKTP = noktp2[0];
            z = "";

            System.out.println(sNOKTP+" "+ckodecbg);

            try {
                if (sNOKTP.isEmpty()) z = "Error...";
                else {
                    getDATA2();
                    z = pesan;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            return z;
        }
    }


    /**
     * Looks the number up in three steps: mp_NSLIK with kodeproses "2" or "3" for a stored record,
     * then mode "6" for an OCR row, then fncA.getBLACKLIST for today's date. Results go into the
     * activity's fields; isSuccess becomes true only once the statements and connection close
     * without error, and pesan carries any failure message.
     */
    public void getDATA2(){
        pesan = "";
        isSuccess = false; isAdadata = false;
        Connection Conn = null;
        try{
            DBSQLConnection connSTR = new DBSQLConnection();
            Conn = connSTR.openConnection();

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(noktp);

                //*****LIHAT DI NS_LIK
                String kodeproses;
                // sKD "0" selects kodeproses "2", any other value "3".
                if(sKD.equals("0")) kodeproses = "2";
                else kodeproses = "3";
                // The same procedure serves lookup and save; the second argument selects the mode.
                PreparedStatement stmt = Conn.prepareStatement("exec mp_NSLIK ?,?,?");
                stmt.setString(1, ckodecbg);
                stmt.setString(2, kodeproses);
                stmt.setString(3, noktp);
                ResultSet rs = stmt.executeQuery();

                // Only the first row is read; a trimmed column that comes back null throws and the
                // outer catch reports a failure.
                if (rs.next()) {
                    sNOPK = rs.getString("nopk");
                    sKODE = rs.getString("kode");
                    sKODECAB = rs.getString("kodecbg").trim();
                    sNAMA = rs.getString("nama").trim();
                    sALAMAT = rs.getString("alamat").trim();
                    sALAMATLAIN = rs.getString("alamatlain").trim();
                    sKODECAMAT = rs.getString("kodecamat");
                    sKODELURAH = rs.getString("kodelurah");
                    sKELURAHAN = rs.getString("kelurahan");
                    sKECAMATAN = rs.getString("kecamatan");
                    sKODEPOS = rs.getString("kodepos").trim();
                    sKODEPOSLAIN = rs.getString("kodepos2").trim();
                    sKETKODEPOSLAIN = rs.getString("ketkodepos2").trim();
                    sRT = rs.getString("rt");
                    sRW = rs.getString("rw");
                    sNOHP = rs.getString("nohp");
                    sTEMPAT_LAHIR = rs.getString("tempat_lahir");
                    tgllahir = rs.getDate("tgllahir");
                    sJENIKELAMIN = rs.getString("jeniskelamin");
                    sSTATUSKAWIN = rs.getString("statuskawin");
                    sPEMOHON2 = rs.getString("pemohon");
                    // sKTP2A keeps the raw second number, while sKTP2 is cleared below for pemohon
                    // "2".
                    sKTP2A = sKTP2 = rs.getString("noktp2").trim();
                    sKTP3 = rs.getString("noktp").trim();
                    sKK = rs.getString("nokk").trim();
                    sSTATUSKONS2 = rs.getString("stskons");
                    sNOPK3 = rs.getString("nopk2");
                    iDENDA2 = rs.getInt("denda");
                    iSPOKOK2 = rs.getInt("spokok");
                    iROKE = rs.getInt("roke");
                    sKODEAO = rs.getString("kodeao");
                    sKETAO = rs.getString("ketao");
                    sULANG = rs.getString("ulang");
                    sKODEPOSKO = rs.getString("kodeposko");
                    // Only the presence of a survey date matters: it becomes the marker "a", empty
                    // otherwise.
                    sSURVEI = rs.getDate("tglsurvey")==null?"":"a";
                    sACC1 = rs.getString("acc1")==null?"":rs.getString("acc1");
                    sACC2 = rs.getString("acc2")==null?"":rs.getString("acc2");
                    tglacc2 = rs.getDate("tglacc2");
                    sKETACC2 = rs.getDate("tglacc2")==null?"":"a";
                    sTOLAK = rs.getString("tolak")==null?"":rs.getString("tolak");
                    sTOLAK2 = rs.getString("tolak2")==null?"":rs.getString("tolak2");
                    sKETKONS = rs.getString("katkons");

                    sTGLLAHIR = dateFormat.format(tgllahir);

                    sKODEPOSLAIN = "";
                    if(sPEMOHON2.equals("2")){
                        sKTP2 = "";
                    }

                    // Lets the status listener skip its reset once when cekERR re-checks a status
                    // "2" or "3" radio.
                    bDOWN = "2".equals(sSTATUSKONS2) || "3".equals(sSTATUSKONS2);
                    isAdadata = true;

                    System.out.println("-----1 kocecab----"+ sKODECAB);
                    System.out.println("-----1 survey----"+ sSURVEI);

                } else {
                    // No stored record: mode "6" looks for an OCR row by the same number, whose
                    // columns use other names such as tgl_lahir, jenis_kelamin and kabupaten.
                    PreparedStatement stmt2 = Conn.prepareStatement("exec mp_NSLIK ?,?,?");
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, "6");
                    stmt2.setString(3, noktp);
                    ResultSet rs2 = stmt2.executeQuery();

                    if (rs2.next()) {
                        sNAMA = rs2.getString("nama").trim();
                        sALAMAT = rs2.getString("alamat").trim();
                        sRT = rs2.getString("rt");
                        sRW = rs2.getString("rw");
                        sTEMPAT_LAHIR = rs2.getString("tempat_lahir");
                        tgllahir = rs2.getDate("tgl_lahir");
                        sJENIKELAMIN = rs2.getString("jenis_kelamin");
                        sSTATUSKAWIN = rs2.getString("status_kawin");
                        sKEL = rs2.getString("kelurahan");
                        sKEC = rs2.getString("kabupaten");

                        sTGLLAHIR = dateFormat.format(tgllahir);

                        // Everything the OCR row does not supply is reset so values from an
                        // earlier lookup cannot leak into the new form; the branch becomes the
                        // session branch.
                        sNOPK = "";
                        sKODECAB = ckodecbg;
                        sKTP2 = "";
                        sKTP3= "";
                        sKK = "";
                        sKTP2A= "";
                        sALAMATLAIN= "";
                        sKODECAMAT = "";
                        sKODELURAH = "";
                        sKODEPOSLAIN = "";
                        sKETKODEPOSLAIN = "";
                        sKELURAHAN = "";
                        sKECAMATAN = "";
                        sNOHP = "";
                        sPEMOHON2 = "";
                        sSTATUSKONS2 = "";
                        sNOPK3 = "";
                        iDENDA2 = 0;
                        iSPOKOK2 = 0;
                        iROKE = 0;
                        sULANG="";
                        sKODEPOSKO = "";
                        sSURVEI = "";
                        sACC1 = "";
                        sACC2 = "";
                        sKETACC2 = "";
                        sTOLAK = "";
                        sTOLAK2 = "";
                        sKETKONS = "";

                        try{
                            // Resolves the name of whatever AO sKODEAO currently holds; a failure
                            // leaves sKETAO unchanged.
                            sKETAO = fncA.getFIELDSTRCAB("TBLAO", "kdao = '"+sKODEAO+"'", "keterangan", ckodecbg);
                        }catch (Exception e){

                        }

                        try {
                            // bOCR tells cekERR to prefill from this row and the KECAMATAN picker
                            // to search for sKEC.
                            bOCR = true;
                            bDOWN = false;
                            isAdadata = false;
                            System.out.println("-----ketemu ocr ktp----");
                        } catch (Exception e) {
                            pesan = "Proses data gagal!";
                            isSuccess = false;
                            return;
                        }
                    }else {
                        //***LIHAT BL
                        System.out.println("-----cek bl------");
                        // Neither source knows the number: the blacklist result for today's
                        // yyyy-MM-dd date goes into sKETKONS, which cekERR shows in etKATKONS.
                        sKETKONS = fncA.getBLACKLIST(noktp,dateFormat.format(new Date()));
                        isAdadata = false;
                        bDOWN = false;
                    }

                    try {
                        stmt2.close();
                        rs2.close();
                    } catch (Exception e) {
                        pesan = "Proses data gagal!";
                        isSuccess = false;
                        return;
                    }
                }

                // Success is reported only after the statements and connection close; each early
                // return leaves isSuccess false with the failure message in pesan.
                try {
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;

                    System.out.println("KET KONS : "+sKETKONS);
                } catch (Exception e) {
                    pesan = "Proses data gagal!";
                    isSuccess = false;
                    return;
                }
            }

            try {
                // Closing an already closed JDBC connection has no effect, so this close after the
                // one above changes nothing in the normal path.
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
                return;
            }
        } catch (Exception e) {
            pesan = "Proses data gagal!";
            isSuccess = false;
            // Any exception marks the lookup failed and closes the connection without throwing
            // again.
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Opens the platform date picker at today's date; the chosen date goes to etTGLLAHIR as "dd
     * MMMM yyyy" text and to sTGLLAHIR as yyyy-MM-dd.
     */
    private void showDateDialog() {
        Calendar newCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, matching Calendar.set.
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.get(Calendar.YEAR);
                newDate.get(Calendar.MONTH);
                newDate.get(Calendar.DATE);

                etTGLLAHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLLAHIR = dateFormat.format(newDate.getTime());

                Toast.makeText(NasabahOcrActivity.this,sTGLLAHIR,Toast.LENGTH_SHORT).show();
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Opens a Holo-themed date picker capped at five years before today, computed in GMT, whose
     * title follows the spinner as "dd MMMM yyyy"; the chosen date reaches the activity's own
     * onDateSet because this is passed as the callback.
     */
    private void showDateDialog2() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day =c.get(Calendar.DATE);

        dialog = new DatePickerDialog (this, AlertDialog.THEME_HOLO_LIGHT,
                this, year , month, day)
        {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Resolves the platform's internal day spinner id by name; 0 means no such view
                // exists.
                int day = getContext().getResources().getIdentifier("android:id/day", null, null);
                if(day != 0){
                    findViewById(day);
                }

                tt = (day + "/" + month + "/" + year);
            }
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // month is zero-based, so 1 is added and single digits padded, e.g. year 1990,
                // month 6, day 5 gives tt "1990-07-05".
                String smonth = String.valueOf(month+1);
                smonth = smonth.length()>1?smonth:"0"+smonth;
                String sday = String.valueOf(day);
                sday = sday.length()>1?sday:"0"+sday;
                tt = year +"-"+smonth+"-"+sday;
                Log.i(TAG,tt);

                Date dtgl = new Date();
                try{
                    dtgl = dateFormat.parse(tt);
                }catch (Exception e){

                }
                Log.i(TAG,dateFormat.format(dtgl));

                // If tt does not parse, the title shows today's date instead.
                dialog.setTitle(dateFormat2.format(dtgl));
            }
        };

        // Subtracted after the initial year, month and day were taken, so the cap is five years
        // before today, and the title starts at that capped date.
        c.add(Calendar.YEAR, -5);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle(dateFormat2.format(c.getTime()));

        dialog.show();

        mListerner =new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String smonth = String.valueOf(month+1);
                smonth = smonth.length()>1?smonth:"0"+smonth;
                String sday = String.valueOf(day);
                sday = sday.length()>1?sday:"0"+sday;
                tt = year +"-"+smonth+"-"+sday;
                Date dtgl = new Date();
                try{
                    dtgl = dateFormat.parse(tt);
                }catch (Exception e){

                }
                etTGLLAHIR.setText(dateFormat_US.format(dtgl));
                sTGLLAHIR = dateFormat.format(dtgl);
                Log.i(TAG, "set");
            }
        };
    }

    /**
     * Picker callback for showDateDialog2: builds yyyy-MM-dd from the zero-based month, shows the
     * date as fnc.getTGL formats it and stores sTGLLAHIR; an unparseable date falls back to today.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String smonth = String.valueOf(month+1);
        smonth = smonth.length()>1?smonth:"0"+smonth;
        String sday = String.valueOf(day);
        sday = sday.length()>1?sday:"0"+sday;
        tt = year +"-"+smonth+"-"+sday;
        Date dtgl = new Date();
        try{
            dtgl = dateFormat.parse(tt);
        }catch (Exception e){
        }
        try{
            etTGLLAHIR.setText(fnc.getTGL(dtgl));
        }catch (Exception e){
        }
        sTGLLAHIR = dateFormat.format(dtgl);

        Log.i(TAG, "x");
    }

    /**
     * Sends the verified form to mp_NSLIK in mode "1" with 49 positional parameters, many of them
     * fixed "0", "" or 0; text fields are upper-cased and newlines in both addresses become
     * spaces, and isSuccess ends true only if the last result row has sts true.
     */
    public void simpanDATA(){
        isSuccess = false;
        try{
            DBSQLConnection connSTR = new DBSQLConnection();
            Connection Conn = connSTR.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                    try {
                        System.out.println("-----sv KODEAO----" + sKODEAO);

                        String alamatstr = etALAMAT.getText().toString().trim();
                        // Newlines are replaced so a multi-line address is stored as one line.
                        String alamat = alamatstr.replaceAll("\n", " ");
                        String alamatstr2 = etALAMATLAIN.getText().toString().trim();
                        String alamatlain = alamatstr2.replaceAll("\n", " ");
                        String sQuery = "{call mp_NSLIK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
                        PreparedStatement prep = Conn.prepareStatement(sQuery);
                        prep.setString(1, ckodecbg);
                        // Mode "1" selects the save action; getDATA2 calls the same procedure with
                        // "2", "3" and "6" for lookups.
                        prep.setString(2, "1");
                        prep.setString(3, etKTP.getText().toString());
                        prep.setString(4, etNAMA.getText().toString().toUpperCase());
                        prep.setString(5, alamat.toUpperCase());
                        // sRT and sRW are the values normalised during verification, not the raw
                        // field text.
                        prep.setString(6, sRT);
                        prep.setString(7, sRW);
                        prep.setString(8, sKODELURAH);
                        prep.setString(9, sKODECAMAT);
                        prep.setString(10, etTEMPATLAHIR.getText().toString().toUpperCase());
                        // sTGLLAHIR is the yyyy-MM-dd date assembled when VERIFIKASI was pressed.
                        prep.setString(11, sTGLLAHIR);
                        prep.setString(12, sJK);
                        prep.setString(13, sKW);
                        prep.setString(14, etHP.getText().toString());
                        prep.setString(15, sKODEAO);
                        prep.setString(16, sKODEPOS);
                        prep.setString(17, cuserid);
                        prep.setString(18, sULANG);
                        prep.setString(19, sPEMOHON);
                        prep.setString(20, sSTATUSKONS);
                        // For status "1" the NOPK, amounts and sKODESURV are empty or zero because
                        // the status listener reset them.
                        prep.setString(21, sNOPK2);
                        prep.setInt(22, iDENDA);
                        prep.setInt(23, iSPOKOK);
                        prep.setString(24, "0");
                        prep.setString(25, "");
                        prep.setString(26, "");
                        prep.setString(27, "");
                        prep.setInt(28, 0);
                        prep.setString(29, "");
                        prep.setString(30, sKODESURV);
                        prep.setString(31, etKTP2.getText().toString());
                        prep.setString(32, etKK.getText().toString());
                        prep.setString(33, alamatlain.toUpperCase());
                        prep.setString(34, etKATKONS.getText().toString().toUpperCase());
                        prep.setString(35, "0");
                        prep.setString(36, "");
                        prep.setString(37, "");
                        prep.setString(38, sKODEPOSLAIN);
                        prep.setString(39, "");
                        prep.setString(40, "");
                        prep.setString(41, "");
                        prep.setString(42, "");
                        prep.setString(43, "");
                        prep.setString(44, "");
                        prep.setString(45, "");
                        prep.setString(46, "");
                        prep.setString(47, "");
                        prep.setString(48, "");
                        prep.setInt(49, iROKE);


                        try {
                            // Every returned row overwrites pesan and isSuccess, so the last row
                            // decides; a failing row replaces the server message with a fixed one.
                            ResultSet resultSet = prep.executeQuery();
                            Log.i(TAG, "S1");
                            while (resultSet.next()) {
                                pesan = resultSet.getString("pesan");
                                boolean sts = resultSet.getBoolean("sts");
                                if (sts) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = false;
                                    pesan = "Data gagal disimpan!";
                                }
                            }
                        } catch (Exception e) {
                            // A failing query is only printed and leaves isSuccess false.
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            // Only connection-level failures reach here and set the fixed failure message.
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    //show progress bar
    private void ShowProgressBar() {
        // Shows a horizontal 0-100 progress dialog that advances by time rather than by real
        // progress: a worker thread posts a message every 700 ms and this Handler, created on the
        // UI thread where onPreExecute runs, adds 1 per message, so the bar fills after about 100
        // × 0.7 = 70 seconds unless saveDATA dismisses it first.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(NasabahOcrActivity.this);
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
     * Saves the form through simpanDATA in the background while ShowProgressBar runs, then resets
     * the form on success or shows SIMPAN again on failure.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (progressDialog.isShowing()) progressDialog.dismiss();
            try{
                // The returned message is shown first; on failure a second toast follows.
                Toast.makeText(NasabahOcrActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // Success returns the screen to its starting state: CEK label, only the KTP
                    // field enabled and the record state cleared.
                    btCEKKTP.setText("CEK");
                    ofTEXT(false,2);
                    CLEARTEXT(0);
                    etKTP.requestFocus();
                }else {
                    btSIMPAN.setVisibility(View.VISIBLE);
                    Toast.makeText(NasabahOcrActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
            }
        }

        @Override
        protected String doInBackground(String... userid2) {
            try {
                simpanDATA();
                // z carries pesan as simpanDATA left it; an exception's message replaces it.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Checks the typed NOPK through mp_survei2 mode "4" with the session branch and AO, the NOPK
     * and the KTP number, and on success loads the amounts simpanDATA sends.
     */
    public class dispDATA extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahOcrActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            if(pDialog != null)
                pDialog.dismiss();
            else
                pDialog = null;
            // An empty pesan means the NOPK was accepted: amounts are shown, the NOPK locked and
            // the personal fields plus SIMPAN unlocked.
            if(pesan.equals("")) {
                // A zero amount leaves etDENDA as the status listener cleared it, e.g. 250000
                // shows as 250,000 while 0 shows nothing.
                if(iDENDA!=0) etDENDA.setText(intFormat.format(iDENDA));
                // Only status "3" shows etSPOKOK and etROKE; for status "2" iSPOKOK is zeroed so
                // simpanDATA sends 0.
                if(sSTATUSKONS.equals("3")){
                    if(iSPOKOK!=0) {
                        etSPOKOK.setText(intFormat.format(iSPOKOK));
                        etROKE.setText(intFormat.format(iROKE));
                    }
                }else {
                    etSPOKOK.setText("");
                    iSPOKOK = 0;
                }

                etNOPK.setEnabled(false);
                btCEKNOPK.setEnabled(false);
                etHP.requestFocus();

                ofTEXT2(true);
            }else {
                Toast.makeText(NasabahOcrActivity.this, pesan, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... uid) {
            // pesan doubles as the result: empty means accepted, anything else is shown as a
            // toast.
            pesan = "";
            try {
                DBSQLConnection connSTR = new DBSQLConnection();
                Connection Conn = connSTR.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else{
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_survei2 ?,?,?,?,?");
                    stmt.setString(1, "4");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, ckodeao);
                    stmt.setString(4, sNOPK2);
                    stmt.setString(5, noktp);
                    ResultSet rs = stmt.executeQuery();

                    // Rules in order: a blank nopk column means not found, status "2" needs a
                    // non-empty tgllunas, and status "2" is refused when lmeks is greater than
                    // mineks; otherwise the amounts, kodesurv and roke are taken, and status "3"
                    // skips both status "2" checks.
                    if(rs.next()){
                        ilmeks = rs.getInt("lmeks");
                        imineks = rs.getInt("mineks");
                        tgllunas = rs.getString("tgllunas");

                        if(rs.getString("nopk").trim().equals("")){
                            pesan = "NO.PK tidak ketemu!";
                        }else {
                            if(sSTATUSKONS.equals("2") && tgllunas.equals("")) {
                                pesan = "No. PK belum lunas";
                            }else {
                                if(sSTATUSKONS.equals("2") && ilmeks>imineks){
                                    pesan = "Untuk pengajuan Eks Konsumen\nTgl lunas sampai dengan tgl\nsekarang lebih dari 6 Bulan";
                                }else {
                                    iDENDA = rs.getInt("denda");
                                    iDENDA = iDENDA==null?0:iDENDA;
                                    iSPOKOK = rs.getInt("spokok");
                                    iSPOKOK = iSPOKOK==null?0:iSPOKOK;
                                    sKODESURV = rs.getString("kodesurv");
                                    // roke is read as text and parsed; a null or non-numeric value
                                    // throws and ends the check with the generic error message.
                                    iROKE = Integer.parseInt(rs.getString("roke"));
                                    iROKE = iROKE ==null?0: iROKE;
                                }
                            }
                        }
                    } else {
                        pesan = "NO.PK tidak ketemu";
                    }

                    rs.close();
                    stmt.close();

                    Conn.close();
                }
                // Closing an already closed JDBC connection has no effect, so this close changes
                // nothing after the one above.
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan = "Data Error...!";
            }

            return pesan;
        }
    }

    /**
     * Writes a scanned number into etKTP when sKODENIK is "1", as set by the first OCR button and
     * by CLEARTEXT, and into etKTP2 otherwise.
     */
    public void loadNIK(String sNIK) {
        System.out.println("----bOCR-----"+bOCR);
        if(sKODENIK.equals("1")) {
            etKTP.setText(sNIK);
        }else {
            etKTP2.setText(sNIK);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of a view tree for the first androidx Toolbar; returns null when there is
     * none or when the traversal throws.
     */
    public  ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }

                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    ViewGroup inner = getActionBar(child);
                    if (inner != null)
                        return inner;
                }
            }

        } catch (Exception e) { }

        return null;
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view it does
     * nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
