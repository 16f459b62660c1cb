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
 * The activity is its own DatePickerDialog.OnDateSetListener, so showDateDialog2 can pass this as
 * the callback and onDateSet below receives the picked date.
 */
public class NasabahActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Form inputs bound in onCreate. ofTEXT, ofTEXT2 and CLEARTEXT enable, disable and empty them
     * as groups, and the button handlers read their trimmed text directly when validating and
     * saving. In this class, etDENDA and etSPOKOK are only written by code, with amounts from
     * dispDATA or getDATA2.
     */
    EditText etNAMA,etALAMAT,etALAMATLAIN,etRT,etRW,etKECAMATAN,etKELURAHAN,etPEKERJAAN,etNOPK, etDENDA, etSPOKOK,
            etTEMPATLAHIR,etTGLLAHIR,etHP,etAO,etKATKONS,etKTP,etKTP2,etKK,etKODEPOSLAIN;
    /**
     * Heading of the search popup, set to "TABLE KECAMATAN" or "TABLE AO" each time a popup is
     * inflated.
     */
    TextView tvKETLIST;
    /**
     * Listeners on these groups copy the checked button into sJK, sKW, sPEMOHON and sSTATUSKONS.
     * Validation and simpanDATA read those strings, not the buttons, so code that checks a button
     * by hand relies on the listener firing to keep the strings in step.
     */
    RadioGroup rgJK, rgKW, rgPEMOHON, rgSTATUSKONS;
    RadioButton rbPRIA, rbWANITA, rbKAWIN, rbBKAWIN, rbCERAI, rbPENJAMIN, rbTUNGGAL,
            rbKONSBARU, rbKONSEKS, rbKONSRO;
    /**
     * btSIMPAN's text doubles as state: "VERIFIKASI" means the next click validates, and "SIMPAN"
     * means it asks for confirmation and saves. btCEKKTP works the same way: it reads "CEK" before
     * a lookup and "X" after one, and a click on "X" resets the form instead of checking again.
     */
    Button btSIMPAN, btCEKKTP, btCEKNOPK;
    TextInputLayout tilNOKTP;
    RelativeLayout rlcoordinatorlayout;
    /**
     * llnopk holds the contract-number row, shown for status "2" and "3". llspokok holds the
     * amount row, shown only for status "3". CLEARTEXT hides both.
     */
    LinearLayout llnopk,llspokok;

    /**
     * Holds the latest search popup. The list methods' item click handlers and the close label
     * dismiss it through this field, so each new popup replaces the one they act on.
     */
    AlertDialog alertDialogPopUp;
    /**
     * Inflated anew for every popup. The list methods build their adapters from its context, so
     * they are only called once a popup has been inflated.
     */
    private View popupSearchDialogView = null;
    ListView lViewCarikode;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;
    private Toolbar toolbar;
    private CharSequence title;
    /**
     * Horizontal progress dialog created by ShowProgressBar and dismissed in
     * saveDATA.onPostExecute.
     */
    ProgressDialog progressDialog;

    Context context;
    /**
     * Session values copied from preferences in onCreate; a missing key leaves its field null.
     * noktp is the KTP number under check: btCEKKTP and cekKTP set it from etKTP, and getDATA2 and
     * cekERR.onPostExecute read it.
     */
    String cuserid,ckodecbg,ckodeposko,clevel,ckodeao,noktp;
    protected Cursor cursor;
    protected Cursor cursor2;
    /**
     * Flags shared with the background tasks. isSuccess and isAdadata report whether getDATA2
     * reached the server and whether it found a row. bDOWN tells the status radio listener that a
     * loaded record is being shown, so checking its button must not wipe the contract-number
     * fields.
     */
    Boolean isSuccess = true,isAdadata=false,bDOWN=false;
    /**
     * z carries a task's return value. pesan carries the message from the last database step; in
     * cekERR and dispDATA an empty string means the step went through.
     */
    String z="",pesan="";
    /**
     * A mixed store. Some strings hold choices made in the form (sJK, sKW, sPEMOHON, sSTATUSKONS,
     * sKODECAMAT, sKODEAO); others hold columns loaded by getDATA2 for display and dialogs.
     * CLEARTEXT sets most of them to "". Validation depends on that, because it calls trim() on
     * sJK, sKW, sPEMOHON and sSTATUSKONS without null checks.
     */
    String tt,sJK,sKW,sPEMOHON,sSTATUSKONS,sSTATUSKONS2,sKODELURAH,sKODECAMAT,sRT,sRW,sKELURAHAN,sKECAMATAN,
            sKODEKERJA,sKODEPOS, sKODEPOSLAIN,sKETKODEPOSLAIN,sNOPK,sNOPK2, sNOPK3,sKODESURV,sSURVEI,
            sTGLLAHIR,sKODEAO,sKODECAB,sKTP2,sKTP3,sKK,sNOHP,sPEMOHON2,sKODE,sNAMA,sALAMAT,sALAMATLAIN,sTEMPAT_LAHIR,
            sJENIKELAMIN,sSTATUSKAWIN,sKETAO,sULANG,sACC1,sACC2,sKODEPOSKO,sTOLAK,sTOLAK2,sKETACC2,sKETSTATUS,
            sKETPOSKO,sKETKONS,sKD;
    /**
     * Parallel lookup arrays. For each list, arrKODEx[i] and arrKETx[i] come from the same row,
     * and arrKODEKETx[i] joins them as "kode - Keterangan"; the search filters match against the
     * joined form and split it at fixed offsets. svkode and svnama hold the current filtered
     * result, which the item click handlers index into.
     */
    String[] arrKODECAMAT,arrKETCAMAT,arrKODEKERJA,arrKODEAO,arrKETKERJA,arrKETAO,arrKODEKETCAMAT,arrKODEKETKERJA,
            arrKODEKETAO,arrKODELURAH,arrKETLURAH,arrKODEKETLURAH,arrKODEPOS,arrKETKODEPOS,arrKODEKETKODEPOS,
            svkode,svnama,arrkodeCari;
    /**
     * dbcenter2 is the local SQLite helper that getDATA opens in writable mode.
     */
    DataHelper dbcenter,dbcenter2;
    /**
     * All four formats use the default locale. dateFormat ("yyyy-MM-dd") is the form sent to the
     * server in sTGLLAHIR. dateFormat3 ("dd/MM/yyyy") matches the mask the TextWatcher keeps in
     * etTGLLAHIR. The two "dd MMMM yyyy" formats write month names in the device language.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Groups thousands with the locale's separator, so 2500000 shows as "2,500,000" in an English
     * locale. Used for the denda and spokok amounts.
     */
    DecimalFormat intFormat = new DecimalFormat( "###,##0" );
    int[] imgKODEPOS, imgKERJA, imgCAMAT, imgAO, imgLURAH;
    private DatePickerDialog datePickerDialog;

    /**
     * tgllahir and tglacc2 come from getDATA2. iDENDA and iSPOKOK hold the amounts dispDATA found
     * for the contract being entered, and they go to simpanDATA. iDENDA2 and iSPOKOK2 hold the
     * amounts of an already saved record and are only displayed. All four are Integer, and
     * CLEARTEXT sets them to 0 so the unboxing setInt calls in simpanDATA have a value to read.
     */
    Date tgllahir,tglacc2;
    Integer iDENDA,iSPOKOK,iDENDA2,iSPOKOK2;
    protected DatePickerDialog dialog;
    DatePickerDialog.OnDateSetListener mListerner;
    /**
     * Values from mp_survei2, read by dispDATA. For status "2", ilmeks is compared with imineks,
     * and tgllunas must be non-empty.
     */
    int ilmeks=0,imineks=0;
    String tgllunas="";

    /**
     * Helper instances. fncA serves the column lookups, the name check and the RT formatting; fnc
     * formats the picked date in onDateSet.
     */
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();

    private static final String TAG = "MyActivity";
    /**
     * Builds the screen in a fixed order: session values, then view binding, then CLEARTEXT,
     * ofTEXT and getDATA, then the listeners. CLEARTEXT and ofTEXT touch llnopk, btSIMPAN and the
     * inputs, so they must come after the findViewById calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasabah);

        // The up arrow is handled in onOptionsItemSelected, which calls onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Keeps the display on while this screen is open; saveDATA adds and clears the same flag
        // around a save.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Publishes the application context through LoginActivity's static field for use outside
        // this class.
        LoginActivity.contextOfApplication = getApplicationContext();
        // Private session store. Each value is copied only if its key exists, so cuserid,
        // ckodecbg, clevel and ckodeao stay null when the session lacks them, and they are passed
        // straight into queries later.
        SharedPreferences sharedpreferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context=this;

        if (sharedpreferences.contains("xuserid")) { cuserid=sharedpreferences.getString("xuserid",""); }
        if (sharedpreferences.contains("xkodecbg")) { ckodecbg=sharedpreferences.getString("xkodecbg",""); }
        if (sharedpreferences.contains("xkodeposko")) { ckodeposko=sharedpreferences.getString("xkodeposko",""); }
        if (sharedpreferences.contains("xlevel")) { clevel=sharedpreferences.getString("xlevel",""); }
        if (sharedpreferences.contains("xkodeao")) { ckodeao=sharedpreferences.getString("xkodeao",""); }
        // Loaded once here and played on the save button at the start of each click.
        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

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
        rbKONSRO  = (RadioButton) findViewById(R.id.oKONSRO);

        etHP = (EditText) findViewById(R.id.etHP);
        etAO  = (EditText) findViewById(R.id.etAO);
        etKATKONS = (EditText) findViewById(R.id.etKATKONS);
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etDENDA = (EditText) findViewById(R.id.etDENDA);
        etSPOKOK= (EditText) findViewById(R.id.etSPOKOK);

        // The TextInputLayout has its own focus listener, which clears the layout's error text
        // separately from the one on etKTP.
        tilNOKTP  = (TextInputLayout) findViewById(R.id.tilKTP);
        rlcoordinatorlayout = (RelativeLayout) findViewById(R.id.rlCoordinatorLayout);

        llnopk=(LinearLayout) findViewById(R.id.llnopk);
        llspokok=(LinearLayout) findViewById(R.id.llspokok);
        btSIMPAN  = (Button) findViewById(R.id.btSIMPAN);
        btCEKKTP = (Button) findViewById(R.id.ceknoktp);
        btCEKNOPK = (Button) findViewById(R.id.ceknopk);

        // Starts the two-step save in validate mode; CLEARTEXT sets the same label again.
        btSIMPAN.setText("VERIFIKASI");

        // CLEARTEXT(0) empties every input, including the KTP, and refills etAO from the session's
        // AO code. ofTEXT(false,2) then leaves only etKTP enabled. getDATA fills the KECAMATAN and
        // AO arrays that the popups below read.
        CLEARTEXT(0);
        ofTEXT(false,2);
        getDATA();

        // The KECAMATAN field acts as a picker: touching it opens a searchable list instead of
        // taking typed text.
        etKECAMATAN.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Acting only on ACTION_UP opens one popup per tap. Returning true for every event
                // keeps the EditText's own touch handling from running, and with it the cursor and
                // keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // setShowSoftInputOnFocus exists from API 21; older devices fall back to
                    // making the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    { etKECAMATAN.setShowSoftInputOnFocus(false); } else
                    { etKECAMATAN.setTextIsSelectable(true); }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahActivity.this);

                    // A fresh layout for every tap. tvKETLIST, lViewCarikode and
                    // popupSearchDialogView are overwritten, so the list methods always fill the
                    // popup just opened.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    tvKETLIST.setText("TABLE KECAMATAN");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    // The window animation is set before show so that it applies when the dialog
                    // appears.
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // Shows the full list at once. listKECAMATAN returns without filling anything
                    // when getDATA left the arrays null.
                    listKECAMATAN("");

                    tvclose.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view) { alertDialogPopUp.dismiss(); }
                    });

                    // Submitting and typing both refilter the same list. Returning false leaves
                    // the SearchView's default submit handling in place.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listKECAMATAN(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Clearing the box restores the whole list; any other text filters it,
                            // ignoring case, on the joined code and name.
                            if (newText.length() < 1) {
                                listKECAMATAN("");
                            } else {
                                listKECAMATAN(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    });

        // Masks typed digits into a fixed "DD/MM/YYYY" shape, filling unfilled positions with the
        // letters of "DDMMYYYY". The save button relies on those letters: a date that still shows
        // D, M or Y counts as incomplete. Any non-empty text here is kept at exactly ten
        // characters, which the charAt reads in the save handler need.
        etTGLLAHIR.addTextChangedListener(new TextWatcher() {

        // current holds the last text this watcher wrote. Comparing against it stops the setText
        // below from being processed a second time when it re-enters onTextChanged.
        private String current = "";
        private String ddmmyyyy = "DDMMYYYY";
        // One Calendar reused for every completed date; it is used only to find how many days the
        // typed month and year have.
        private Calendar cal = Calendar.getInstance();

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!s.toString().equals(current)) {
                // Keeps digits only: the pattern removes every non-digit character and every dot.
                // For example, "15/0MM/YYYY" after typing a "0" becomes "150".
                String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                // sel becomes the cursor position in the masked text: one step per digit, plus one
                // for each slash already passed. Three digits "150" give 3 + 1 = 4, which is just
                // after "15/0".
                int cl = clean.length();
                int sel = cl;
                for (int i = 2; i <= cl && i < 6; i += 2) {
                    sel++;
                }
                //Fix for pressing delete next to a forward slash
                if (clean.equals(cleanC)) sel--;

                // With fewer than eight digits, the rest is padded with the matching tail of the
                // placeholder: "150" + "MYYYY" = "150MYYYY", shown as "15/0M/YYYY".
                if (clean.length() < 8){
                    clean = clean + ddmmyyyy.substring(clean.length());
                }else{
                    //This part makes sure that when we finish entering numbers
                    //the date is correct, fixing it otherwise
                    int day  = Integer.parseInt(clean.substring(0,2));
                    int mon  = Integer.parseInt(clean.substring(2,4));
                    int year = Integer.parseInt(clean.substring(4,8));

                    // Month is clamped to 1..12 and year to 1900..2100. "31132105" gives month 12
                    // and year 2100, so it ends as "31/12/2100".
                    mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                    cal.set(Calendar.MONTH, mon-1);
                    year = (year<1900)?1900:(year>2100)?2100:year;
                    cal.set(Calendar.YEAR, year);
                    // ^ first set year for the line below to work correctly
                    //with leap years - otherwise, date e.g. 29/02/2012
                    //would be automatically corrected to 28/02/2012

                    day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                    // "%02d" pads day and month to two digits and leaves the four-digit year
                    // whole, so the result is always eight digits. A typed "31022001" is cut to
                    // February's 28 days and becomes "28022001".
                    clean = String.format("%02d%02d%02d",day, mon, year);
                }

                // Inserts the slashes: "28022001" becomes "28/02/2001".
                clean = String.format("%s/%s/%s", clean.substring(0, 2),
                        clean.substring(2, 4),
                        clean.substring(4, 8));

                // Keeps the cursor within 0..length. The delete adjustment above can take it to -1
                // when no digits remain, and extra typed digits can push it past the end.
                sel = sel < 0 ? 0 : sel;
                current = clean;
                // Writing the text calls onTextChanged again, which does nothing because the text
                // now equals current.
                etTGLLAHIR.setText(current);
                etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
            }
        }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Stores "P" or "W" for simpanDATA. clearCheck in CLEARTEXT reports id -1, which matches
        // no case, so CLEARTEXT resets the strings separately.
        rgJK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.oPRIA:
                    sJK="P";
                    break;
                case R.id.oWANITA:
                    sJK="W";
                    break;
            }
        }
    });

        // "1", "2" or "3" for the three buttons, sent as sKW.
        rgKW.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch(checkedId){
                case R.id.oKAWIN:
                    sKW="1";
                    break;
                case R.id.oBKAWIN:
                    sKW="2";
                    break;
                case R.id.oCERAI:
                    sKW="3";
                    break;
                default:
                    break;
            }
        }
    });

        // "1" for oPENJAMIN and "2" for oTUNGGAL. In the save handler, "1" makes the second KTP
        // and its checks mandatory.
        rgPEMOHON.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.oPENJAMIN:
                    sPEMOHON="1";
                    break;
                case R.id.oTUNGGAL:
                    sPEMOHON="2";
                    break;
            }
        }
        });

        // Choosing a status also reshapes the form. "1" hides both contract rows, zeroes the
        // amounts, clears sNOPK2 and sKODESURV and unlocks the personal fields. "2" and "3" show
        // the contract row (and, for "3", the amount row), clear those inputs, and lock the
        // personal fields and btSIMPAN through ofTEXT2(false) until dispDATA accepts a contract
        // number.
        rgSTATUSKONS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.oKONSBARU:
                    sSTATUSKONS="1";
                    llnopk.setVisibility(View.GONE);
                    llspokok.setVisibility(View.GONE);
                    iDENDA=0;
                    iSPOKOK=0;

                    etNOPK.setText("");
                    sNOPK2="";
                    sKODESURV="";
                    ofTEXT2(true);
                    etHP.requestFocus();
                    break;
                case R.id.oKONSEKS:
                    sSTATUSKONS="2";
                    // bDOWN is true while cekERR is showing a loaded record with status "2" or
                    // "3". The reset is skipped once so the loaded contract number and amounts
                    // survive, then the flag is cleared so the next manual choice resets normally.
                    if(!bDOWN) {
                        llnopk.setVisibility(View.VISIBLE);
                        llspokok.setVisibility(View.GONE);
                        etNOPK.setEnabled(true);
                        btCEKNOPK.setEnabled(true);
                        etNOPK.setText("");
                        etDENDA.setText("");
                        etSPOKOK.setText("");
                        sNOPK2="";
                        sKODESURV="";
                        ofTEXT2(false);
                        etNOPK.requestFocus();
                    }
                    bDOWN=false;
                    break;
                case R.id.oKONSRO:
                    sSTATUSKONS="3";
                    if(!bDOWN) {
                        llnopk.setVisibility(View.VISIBLE);
                        llspokok.setVisibility(View.VISIBLE);
                        etNOPK.setEnabled(true);
                        btCEKNOPK.setEnabled(true);
                        etNOPK.setText("");
                        etDENDA.setText("");
                        etSPOKOK.setText("");
                        sNOPK2="";
                        sKODESURV="";
                        ofTEXT2(false);
                        etNOPK.requestFocus();
                    }
                    bDOWN=false;
                    break;
            }
        }
    });

        // Each of these listeners removes the field's error marker on any focus change, gained or
        // lost, so an error set by validation disappears as soon as the user moves into or out of
        // the field.
        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etKTP.setError(null);
        }
    });

        tilNOKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            tilNOKTP.setError(null);
        }
    });

        etNAMA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etNAMA.setError(null);
        }
    });

        etALAMAT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etALAMAT.setError(null);
        }
    });

        etRT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etRT.setError(null);
        }
    });

        etRW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etRW.setError(null);
        }
    });

        etTEMPATLAHIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etTEMPATLAHIR.setError(null);
        }
    });

        etALAMATLAIN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etALAMATLAIN.setError(null);
        }
    });

        etKTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etKTP2.setError(null);
        }
    });

        etKK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            etKK.setError(null);
        }
    });

        // Same picker pattern as the KECAMATAN field, filled here by listAO; choosing a row sets
        // sKODEAO and shows the name followed by the code.
        etAO.setOnTouchListener(new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                { etAO.setShowSoftInputOnFocus(false); } else
                { etAO.setTextIsSelectable(true); }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahActivity.this);
                alertDialogBuilder.setCancelable(true);
                LayoutInflater layoutInflater = LayoutInflater.from(NasabahActivity.this);

                popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                tvKETLIST.setText("TABLE AO");

                alertDialogBuilder.setView(popupSearchDialogView);
                alertDialogPopUp = alertDialogBuilder.create();
                alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                alertDialogPopUp.show();

                // listAO reads arrKODEAO without a null check, so this call needs getDATA to have
                // loaded at least one AO row.
                listAO("");

                tvclose.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) { alertDialogPopUp.dismiss(); }
                });

                svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        listAO(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (newText.length() < 1) {
                            listAO("");
                        } else {
                            listAO(newText);
                        }
                        return false;
                    }
                });
            }
            return true;
        }
    });

        // Two modes, chosen by the label. With "CEK", the KTP must be non-empty and at least 16
        // characters, and then tbluseronline is queried for this user's deb column; only "Y" lets
        // the lookup go ahead. Any other label clears and relocks the form so a new KTP can be
        // entered.
        btCEKKTP.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // noktp is set here as well as in cekKTP; the length checks below use this copy.
            noktp = etKTP.getText().toString().trim();

            if(btCEKKTP.getText().equals("CEK")) {
                if(noktp.length()<1){
                    etKTP.setError("No KTP harus diisi");
                } else {
                    // Only a lower bound is checked: 16 characters pass, 15 are refused, and
                    // longer input is not refused here.
                    if(noktp.length()<16){
                        etKTP.setError("No KTP harus 16 digit");
                    } else {
                        // Default used when tbluseronline has no row for cuserid, so a user
                        // without a row is refused just like one whose deb is not "Y".
                        String manual = "T";
                        try {
                            DBSQLConnection ctr = new DBSQLConnection();
                            String query = "";
                            // openConnectionCBG takes the branch code. A null connection is
                            // reported as no network access and ends the click before any lookup.
                            Connection Conn = ctr.openConnectionCBG(ckodecbg,"");
                            if (Conn != null) {
                                query = "Select * from tbluseronline where userid = ?";
                                PreparedStatement stmt = Conn.prepareStatement(query);
                                stmt.setString(1, cuserid);
                                ResultSet rs = stmt.executeQuery();
                                if (rs.next()) {
                                    manual = rs.getString("deb");
                                }
                                stmt.close();
                                rs.close();
                            } else {
                                Toast.makeText(NasabahActivity.this,"Check Your Internet Access!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Conn.close();

                            // ofTEXT(true,1) unlocks the form while keeping etKTP fixed.
                            // cekKTP("0") then starts the background lookup with sKD "0", which
                            // makes getDATA2 call mp_NSLIK with '2'.
                            if(manual.equals("Y")) {
                                ofTEXT(true, 1);
                                cekKTP("0");
                            } else {
                                Toast.makeText(NasabahActivity.this,"Penginputan Debitur manual\n" +
                                        "Tidak bisa dilakukan.",Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Resets for another number: the label goes back to "CEK", CLEARTEXT(0) empties
                // everything including etKTP, and ofTEXT(false,2) leaves only etKTP editable.
                btCEKKTP.setText("CEK");
                CLEARTEXT(0);
                ofTEXT(false,2);
                etKTP.requestFocus();
            }
        }
    });

        // Checks the contract number before a status "2" or "3" form can be completed. Fewer than
        // 9 characters are refused locally; otherwise dispDATA asks the server and, on success,
        // locks the number and unlocks the rest of the form.
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sNOPK2 = etNOPK.getText().toString().trim();
            System.out.println(sNOPK2);
            pesan ="";
            if(sNOPK2.length()<9) {
                Toast.makeText(NasabahActivity.this, "No.PK kurang dari 9 digit", Toast.LENGTH_SHORT).show();
            } else {
                // A new task object is needed for every click, because an AsyncTask instance can
                // be executed only once.
                dispDATA dpDATA = new dispDATA();
                dpDATA.execute();
            }
        }
    });

        // Two-step save. In "VERIFIKASI" mode a chain of checks runs in a fixed order and stops at
        // the first failure with a field error or a toast. When all checks pass, sKODEPOS and
        // sTGLLAHIR are derived, the form is frozen and the label becomes "SIMPAN". In "SIMPAN"
        // mode a non-cancelable confirmation either starts saveDATA or unlocks the form for
        // editing.
        btSIMPAN.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            v.startAnimation(animRotate);
            // Reads the masked date by fixed positions: in "15/08/1990" the day is at 0-1, the
            // month at 3-4 and the year at 6-9. An empty field keeps the D, M and Y placeholders,
            // which the date check below rejects just like unfilled mask letters.
            String s1 = etTGLLAHIR.getText().toString().trim();
            String d1="D",d2="D";
            String m1="M",m2="M";
            String y1="Y",y2="Y",y3="Y",y4="Y";

            if(s1.length()>0) {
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
            String ckk = etKK.getText().toString().trim();

            if(btSIMPAN.getText().equals("VERIFIKASI")) {
                try {
                    // sRT and sRW are the values simpanDATA sends, taken from whatever fncA.getRT
                    // returns for the typed text. If it throws, they keep their previous values,
                    // including ones loaded by getDATA2.
                    sRT = fncA.getRT(etRT.getText().toString().trim());
                    sRW= fncA.getRT(etRW.getText().toString().trim());
                } catch (Exception e) {}
                System.out.println(sRT);
                System.out.println(sRW);
                // Order of checks: KTP present and at least 16 characters; name present and
                // passing the server check; address, RT, RW, KECAMATAN and birthplace; a complete
                // date; the three radio strings; then second KTP, KK, status, contract number and
                // AO, depending on the choices made.
                if(etKTP.getText().toString().trim().equals("")) {
                    etKTP.requestFocus();
                    etKTP.setError("No. KTP harus diisi");
                } else {
                    if(etKTP.getText().toString().trim().length() < 16) {
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus 16 Digit");
                    } else {
                        if(etNAMA.getText().toString().trim().equals("")) {
                            etNAMA.requestFocus();
                            etNAMA.setError("Nama Harus diisi");
                        } else {
                            try {
                                // A non-empty result from cekSTR is appended to the name error and
                                // blocks the save. A thrown exception is reported as a failed
                                // server connection and also stops validation.
                                String cek = fncA.cekSTR(etNAMA.getText().toString(), 0, ckodecbg);
                                if (!cek.equals("")) {
                                    etNAMA.requestFocus();
                                    etNAMA.setError("Nama tidak boleh ada Char : " + cek);
                                    return;
                                }
                            } catch (Exception e) {
                                etNAMA.requestFocus();
                                etNAMA.setError("Koneksi ke server gagal");
                                return;
                            }

                            if(etALAMAT.getText().toString().trim().equals("")) {
                                etALAMAT.requestFocus();
                                etALAMAT.setError("Alamat Harus diisi");
                            } else {
                                    // An empty RT or RW is refused, and the message asks for 0
                                    // when there is none.
                                    if(etRT.getText().toString().trim().equals("")) {
                                        etRT.requestFocus();
                                        etRT.setError("RT Harus diisi, isi 0 jidak tidak ada");
                                    } else {
                                        if(etRW.getText().toString().trim().equals("")) {
                                            etRW.requestFocus();
                                            etRW.setError("RW Harus diisi, isi 0 jidak tidak ada");
                                        } else {
                                            if (etKECAMATAN.getText().toString().trim().equals("")) {
                                                Toast.makeText(NasabahActivity.this, "Kabupaten/Kecamatan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                            } else {
                                                    if(etTEMPATLAHIR.getText().toString().trim().equals("")) {
                                                        etTEMPATLAHIR.requestFocus();
                                                        etTEMPATLAHIR.setError("Tempat Lahir Harus diisi");
                                                    } else {
                                                        // Rejects an empty field or any mask letter left in
                                                        // the day, month or year, so "15/0M/YYYY" fails on
                                                        // m2 and on y1 to y4.
                                                        if(etTGLLAHIR.getText().toString().trim().equals("")  ||
                                                                d1.equals("D") || d2.equals("D") || m1.equals("M") || m2.equals("M") ||
                                                                y1.equals("Y") || y2.equals("Y")  || y3.equals("Y")  || y4.equals("Y")) {
                                                            Toast.makeText(NasabahActivity.this, "Tanggal Lahir tidak boleh kosong/tidak valid", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // sJK, sKW and sPEMOHON stay "" until a button is
                                                            // checked, because CLEARTEXT and the listeners are
                                                            // the only places that set them.
                                                            if(sJK.trim().equals("")) {
                                                                Toast.makeText(NasabahActivity.this, "Jenis Kelamin harus dipilih!", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                if(sKW.trim().equals("")) {
                                                                    Toast.makeText(NasabahActivity.this, "Status Perkawinan harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    if(sPEMOHON.trim().equals("")) {
                                                                        Toast.makeText(NasabahActivity.this, "Status Pemohon harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        // With sPEMOHON "1", the second KTP is mandatory,
                                                                        // must be at least 16 characters and must differ
                                                                        // from the first KTP. With "2", an empty second KTP
                                                                        // is accepted, but a filled one is length-checked.
                                                                        if(sPEMOHON.equals("1")) {
                                                                            if(etKTP2.getText().toString().trim().equals("")) {
                                                                                etKTP2.requestFocus();
                                                                                etKTP2.setError("No. KTP Penjamin harus diisi");
                                                                            } else {
                                                                                if (etKTP2.getText().toString().trim().length() < 16) {
                                                                                    etKTP2.requestFocus();
                                                                                    etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                                                                                } else {
                                                                                    if (sPEMOHON.trim().equals("1")) {
                                                                                        // Compares the trimmed values read at the top of the
                                                                                        // click, so spaces around either number do not hide
                                                                                        // a match.
                                                                                        if (cktp2.equals(cktp)) {
                                                                                            etKTP2.requestFocus();
                                                                                            etKTP2.setError("No. KTP Penjamin tidak boleh sama\ndengan No.KTP Pemohon");
                                                                                        } else {
                                                                                            if (!etKTP2.getText().toString().trim().equals("")) {
                                                                                                if (etKTP2.getText().toString().trim().length() < 16) {
                                                                                                    etKTP2.requestFocus();
                                                                                                    etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                                                                                                } else {
                                                                                                    if (etKK.getText().toString().trim().equals("")) {
                                                                                                        etKK.requestFocus();
                                                                                                        etKK.setError("No. KK harus diisi");
                                                                                                    } else {
                                                                                                        if (sSTATUSKONS.trim().equals("")) {
                                                                                                            Toast.makeText(NasabahActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                                                        } else {
                                                                                                            // For status "2" or "3" the contract number field
                                                                                                            // must also have text before the AO check; status
                                                                                                            // "1" goes straight to the AO check.
                                                                                                            if (sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) {
                                                                                                                if (etNOPK.getText().toString().trim().equals("")) {
                                                                                                                    Toast.makeText(NasabahActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                                                                                                } else {
                                                                                                                    if (etAO.getText().toString().trim().equals("")) {
                                                                                                                        Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                                    } else {
                                                                                                                        // Final step once every check passes. sKODEPOSLAIN
                                                                                                                        // is reset, sKODEPOS is looked up from VIEW_LURAH by
                                                                                                                        // sKODELURAH (and stays "" if the lookup throws),
                                                                                                                        // and the masked date is turned into sTGLLAHIR.
                                                                                                                        sKODEPOS="";
                                                                                                                        sKODEPOSLAIN="";
                                                                                                                        try {
                                                                                                                            sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                                        } catch (Exception e) {}

                                                                                                                        // Rebuilds the date as yyyy-MM-dd: "15/08/1990"
                                                                                                                        // gives sday "15", smonth "08", syear "1990" and tt
                                                                                                                        // "1990-08-15". Each part already has two
                                                                                                                        // characters, so the zero padding leaves them
                                                                                                                        // unchanged.
                                                                                                                        String sday = d1 + d2;
                                                                                                                        String smonth = m1 + m2;
                                                                                                                        String syear = y1 + y2 + y3 + y4;

                                                                                                                        smonth = smonth.trim();
                                                                                                                        smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                                        sday = sday.trim();
                                                                                                                        sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                                        tt = syear + "-" + smonth + "-" + sday;

                                                                                                                        // x starts as the current time, so a failed parse
                                                                                                                        // would leave sTGLLAHIR at today's date. The mask
                                                                                                                        // clamps day and month, and the placeholder check
                                                                                                                        // rules out letters, so tt is a valid date by this
                                                                                                                        // point.
                                                                                                                        Date x = new Date();
                                                                                                                        try {
                                                                                                                            x = dateFormat.parse(tt);
                                                                                                                        } catch (Exception e) {}
                                                                                                                        sTGLLAHIR = dateFormat.format(x);

                                                                                                                        // ofTEXT(false,1) freezes every input and btSIMPAN
                                                                                                                        // for review; btSIMPAN alone is then re-enabled so
                                                                                                                        // the next click reaches the confirmation branch.
                                                                                                                        ofTEXT(false,1);
                                                                                                                        btSIMPAN.setEnabled(true);
                                                                                                                        btSIMPAN.setText("SIMPAN");
                                                                                                                    }
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Status "1" path: no contract number is needed,
                                                                                                                // only an AO, followed by the same derivation of
                                                                                                                // sKODEPOS and sTGLLAHIR.
                                                                                                                if (etAO.getText().toString().trim().equals("")) {
                                                                                                                    Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                                } else {
                                                                                                                    sKODEPOS="";
                                                                                                                    sKODEPOSLAIN="";
                                                                                                                    try {
                                                                                                                        sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                                    } catch (Exception e) {}

                                                                                                                    String sday = d1 + d2;
                                                                                                                    String smonth = m1 + m2;
                                                                                                                    String syear = y1 + y2 + y3 + y4;

                                                                                                                    smonth = smonth.trim();
                                                                                                                    smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                                    sday = sday.trim();
                                                                                                                    sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                                    tt = syear + "-" + smonth + "-" + sday;

                                                                                                                    Date x = new Date();
                                                                                                                    try {
                                                                                                                        x = dateFormat.parse(tt);
                                                                                                                    } catch (Exception e) {}
                                                                                                                    sTGLLAHIR = dateFormat.format(x);

                                                                                                                    ofTEXT(false,1);
                                                                                                                    btSIMPAN.setEnabled(true);
                                                                                                                    btSIMPAN.setText("SIMPAN");
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                if (etKK.getText().toString().trim().equals("")) {
                                                                                                    etKK.requestFocus();
                                                                                                    etKK.setError("No. KK harus diisi");
                                                                                                } else {
                                                                                                    if (sSTATUSKONS.trim().equals("")) {
                                                                                                        Toast.makeText(NasabahActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                                                    } else {
                                                                                                        if (sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) {
                                                                                                            if (etNOPK.getText().toString().trim().equals("")) {
                                                                                                                Toast.makeText(NasabahActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                                                                                            } else {
                                                                                                                if (etAO.getText().toString().trim().equals("")) {
                                                                                                                    Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                                } else {
                                                                                                                    sKODEPOS="";
                                                                                                                    sKODEPOSLAIN="";
                                                                                                                    try {
                                                                                                                        sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                                    } catch (Exception e) {}

                                                                                                                    String sday = d1 + d2;
                                                                                                                    String smonth = m1 + m2;
                                                                                                                    String syear = y1 + y2 + y3 + y4;

                                                                                                                    smonth = smonth.trim();
                                                                                                                    smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                                    sday = sday.trim();
                                                                                                                    sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                                    tt = syear + "-" + smonth + "-" + sday;

                                                                                                                    Date x = new Date();
                                                                                                                    try {
                                                                                                                        x = dateFormat.parse(tt);
                                                                                                                    } catch (Exception e) {}
                                                                                                                    sTGLLAHIR = dateFormat.format(x);

                                                                                                                    ofTEXT(false,1);
                                                                                                                    btSIMPAN.setEnabled(true);
                                                                                                                    btSIMPAN.setText("SIMPAN");
                                                                                                                }
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (etAO.getText().toString().trim().equals("")) {
                                                                                                                Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                            } else {
                                                                                                                sKODEPOS="";
                                                                                                                sKODEPOSLAIN="";
                                                                                                                try {
                                                                                                                    sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                                } catch (Exception e) {}

                                                                                                                String sday = d1 + d2;
                                                                                                                String smonth = m1 + m2;
                                                                                                                String syear = y1 + y2 + y3 + y4;

                                                                                                                smonth = smonth.trim();
                                                                                                                smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                                sday = sday.trim();
                                                                                                                sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                                tt = syear + "-" + smonth + "-" + sday;

                                                                                                                Date x = new Date();
                                                                                                                try {
                                                                                                                    x = dateFormat.parse(tt);
                                                                                                                } catch (Exception e) {}
                                                                                                                sTGLLAHIR = dateFormat.format(x);

                                                                                                                ofTEXT(false,1);
                                                                                                                btSIMPAN.setEnabled(true);
                                                                                                                btSIMPAN.setText("SIMPAN");
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        if (etKK.getText().toString().trim().equals("")) {
                                                                                            etKK.requestFocus();
                                                                                            etKK.setError("No. KK harus diisi");
                                                                                        } else {
                                                                                            if (sSTATUSKONS.trim().equals("")) {
                                                                                                Toast.makeText(NasabahActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                                            } else {
                                                                                                if (sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) {
                                                                                                    if (etNOPK.getText().toString().trim().equals("")) {
                                                                                                        Toast.makeText(NasabahActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                                                                                    } else {
                                                                                                        if (etAO.getText().toString().trim().equals("")) {
                                                                                                            Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                        } else {
                                                                                                            sKODEPOS="";
                                                                                                            sKODEPOSLAIN="";
                                                                                                            try {
                                                                                                                sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                            } catch (Exception e) {}

                                                                                                            String sday = d1 + d2;
                                                                                                            String smonth = m1 + m2;
                                                                                                            String syear = y1 + y2 + y3 + y4;

                                                                                                            smonth = smonth.trim();
                                                                                                            smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                            sday = sday.trim();
                                                                                                            sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                            tt = syear + "-" + smonth + "-" + sday;

                                                                                                            Date x = new Date();
                                                                                                            try {
                                                                                                                x = dateFormat.parse(tt);
                                                                                                            } catch (Exception e) {}
                                                                                                            sTGLLAHIR = dateFormat.format(x);

                                                                                                            ofTEXT(false,1);
                                                                                                            btSIMPAN.setEnabled(true);
                                                                                                            btSIMPAN.setText("SIMPAN");
                                                                                                        }
                                                                                                    }
                                                                                                } else {
                                                                                                    if (etAO.getText().toString().trim().equals("")) {
                                                                                                        Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                    } else {
                                                                                                        sKODEPOS="";
                                                                                                        sKODEPOSLAIN="";
                                                                                                        try {
                                                                                                            sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                        } catch (Exception e) {}

                                                                                                        String sday = d1 + d2;
                                                                                                        String smonth = m1 + m2;
                                                                                                        String syear = y1 + y2 + y3 + y4;

                                                                                                        smonth = smonth.trim();
                                                                                                        smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                        sday = sday.trim();
                                                                                                        sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                        tt = syear + "-" + smonth + "-" + sday;

                                                                                                        Date x = new Date();
                                                                                                        try {
                                                                                                            x = dateFormat.parse(tt);
                                                                                                        } catch (Exception e) {}
                                                                                                        sTGLLAHIR = dateFormat.format(x);

                                                                                                        ofTEXT(false,1);
                                                                                                        btSIMPAN.setEnabled(true);
                                                                                                        btSIMPAN.setText("SIMPAN");
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        } else {
                                                                            // With sPEMOHON "2", the second KTP is optional, but
                                                                            // a filled one must have at least 16 characters; KK
                                                                            // is required either way.
                                                                            if(!etKTP2.getText().toString().trim().equals("")) {
                                                                                if (etKTP2.getText().toString().trim().length() < 16) {
                                                                                    etKTP2.requestFocus();
                                                                                    etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                                                                                } else {
                                                                                    if (etKK.getText().toString().trim().equals("")) {
                                                                                        etKK.requestFocus();
                                                                                        etKK.setError("No. KK harus diisi");
                                                                                    } else {
                                                                                        if (sSTATUSKONS.trim().equals("")) {
                                                                                            Toast.makeText(NasabahActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                                        } else {
                                                                                            // Same split as for sPEMOHON "1": a contract number
                                                                                            // is needed only for status "2" or "3", and every
                                                                                            // path ends with the AO check and the derivation of
                                                                                            // sKODEPOS and sTGLLAHIR.
                                                                                            if (sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) {
                                                                                                if (etNOPK.getText().toString().trim().equals("")) {
                                                                                                    Toast.makeText(NasabahActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                                                                                } else {
                                                                                                    if (etAO.getText().toString().trim().equals("")) {
                                                                                                        Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                    } else {
                                                                                                        sKODEPOS="";
                                                                                                        sKODEPOSLAIN="";
                                                                                                        try {
                                                                                                            sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                        } catch (Exception e) {}

                                                                                                        String sday = d1 + d2;
                                                                                                        String smonth = m1 + m2;
                                                                                                        String syear = y1 + y2 + y3 + y4;

                                                                                                        smonth = smonth.trim();
                                                                                                        smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                        sday = sday.trim();
                                                                                                        sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                        tt = syear + "-" + smonth + "-" + sday;

                                                                                                        Date x = new Date();
                                                                                                        try {
                                                                                                            x = dateFormat.parse(tt);
                                                                                                        } catch (Exception e) {}
                                                                                                        sTGLLAHIR = dateFormat.format(x);

                                                                                                        ofTEXT(false,1);
                                                                                                        btSIMPAN.setEnabled(true);
                                                                                                        btSIMPAN.setText("SIMPAN");
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                if (etAO.getText().toString().trim().equals("")) {
                                                                                                    Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                } else {
                                                                                                    sKODEPOS="";
                                                                                                    sKODEPOSLAIN="";
                                                                                                    try {
                                                                                                        sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                    } catch (Exception e) {}

                                                                                                    String sday = d1 + d2;
                                                                                                    String smonth = m1 + m2;
                                                                                                    String syear = y1 + y2 + y3 + y4;

                                                                                                    smonth = smonth.trim();
                                                                                                    smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                    sday = sday.trim();
                                                                                                    sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                    tt = syear + "-" + smonth + "-" + sday;

                                                                                                    Date x = new Date();
                                                                                                    try {
                                                                                                        x = dateFormat.parse(tt);
                                                                                                    } catch (Exception e) {}
                                                                                                    sTGLLAHIR = dateFormat.format(x);

                                                                                                    ofTEXT(false,1);
                                                                                                    btSIMPAN.setEnabled(true);
                                                                                                    btSIMPAN.setText("SIMPAN");
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                // sPEMOHON "2" with no second KTP: the same KK,
                                                                                // status, contract-number and AO checks follow.
                                                                                if (etKK.getText().toString().trim().equals("")) {
                                                                                    etKK.requestFocus();
                                                                                    etKK.setError("No. KK harus diisi");
                                                                                } else {
                                                                                    if (sSTATUSKONS.trim().equals("")) {
                                                                                        Toast.makeText(NasabahActivity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                                                                                    } else {
                                                                                        if (sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) {
                                                                                            if (etNOPK.getText().toString().trim().equals("")) {
                                                                                                Toast.makeText(NasabahActivity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                                                                                            } else {
                                                                                                if (etAO.getText().toString().trim().equals("")) {
                                                                                                    Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                                } else {
                                                                                                    sKODEPOS="";
                                                                                                    sKODEPOSLAIN="";
                                                                                                    try {
                                                                                                        sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                    } catch (Exception e) {}

                                                                                                    String sday = d1 + d2;
                                                                                                    String smonth = m1 + m2;
                                                                                                    String syear = y1 + y2 + y3 + y4;

                                                                                                    smonth = smonth.trim();
                                                                                                    smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                    sday = sday.trim();
                                                                                                    sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                    tt = syear + "-" + smonth + "-" + sday;

                                                                                                    Date x = new Date();
                                                                                                    try {
                                                                                                        x = dateFormat.parse(tt);
                                                                                                    } catch (Exception e) {}
                                                                                                    sTGLLAHIR = dateFormat.format(x);

                                                                                                    ofTEXT(false,1);
                                                                                                    btSIMPAN.setEnabled(true);
                                                                                                    btSIMPAN.setText("SIMPAN");
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            if (etAO.getText().toString().trim().equals("")) {
                                                                                                Toast.makeText(NasabahActivity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                                                                                            } else {
                                                                                                sKODEPOS="";
                                                                                                sKODEPOSLAIN="";
                                                                                                try {
                                                                                                    sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+sKODELURAH+"'","kodepos",ckodecbg);
                                                                                                } catch (Exception e) {}

                                                                                                String sday = d1 + d2;
                                                                                                String smonth = m1 + m2;
                                                                                                String syear = y1 + y2 + y3 + y4;

                                                                                                smonth = smonth.trim();
                                                                                                smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                                                                                                sday = sday.trim();
                                                                                                sday = sday.length() > 1 ? sday : "0" + sday;

                                                                                                tt = syear + "-" + smonth + "-" + sday;

                                                                                                Date x = new Date();
                                                                                                try {
                                                                                                    x = dateFormat.parse(tt);
                                                                                                } catch (Exception e) {}
                                                                                                sTGLLAHIR = dateFormat.format(x);

                                                                                                ofTEXT(false,1);
                                                                                                btSIMPAN.setEnabled(true);
                                                                                                btSIMPAN.setText("SIMPAN");
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                            }
                                        }
                                    }
                            }
                        }
                    }
                }
            } else {
                // Confirmation for "SIMPAN" mode. "Ya" hides btSIMPAN so it cannot be pressed
                // while saveDATA runs; saveDATA's onPostExecute shows it again on failure and
                // resets the form on success. "Tidak" reopens the form with etKTP still fixed and
                // goes back to "VERIFIKASI".
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                btSIMPAN.setVisibility(View.GONE);
                                // A new task per confirmation, since an AsyncTask instance runs
                                // only once.
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                ofTEXT(true,1);
                                // ofTEXT(true,1) re-enabled etNOPK, so for status "2" or "3" the
                                // contract field and its check button are locked again. This keeps
                                // the number dispDATA accepted in step with the iDENDA, iSPOKOK
                                // and sKODESURV that will be saved.
                                if(sSTATUSKONS.equals("2") || sSTATUSKONS.equals("3")) {
                                    etNOPK.setEnabled(false);
                                    btCEKNOPK.setEnabled(false);
                                }
                                btSIMPAN.setText("VERIFIKASI");
                                break;
                        }
                    }
                };

                // setCancelable(false) means the dialog can only close through one of its two
                // buttons, so the frozen form always ends in either a save or an unlock.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                builder.setMessage("Yakin Data yang diinput \nsudah benar?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
            }
        }
    });
    }

    /**
     * Asks the view for focus and, when it accepts, sets the window's soft input mode so the
     * keyboard is shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if(view.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

    /**
     * Fills the search popup with KELURAHAN rows: all of them for an empty query, otherwise those
     * whose "kode - ket" text contains the query, ignoring case. Picking a row stores sKODELURAH,
     * looks up its postal code in VIEW_LURAH and shows "name (postcode)", or the name alone when
     * no code comes back.
     */
    public void listKELURAHAN(String query) {
        if( (query.equals("")) || (query==null) ) {
            // Local alias captured by the click handler, which indexes it and arrKETLURAH by the
            // clicked position; the positions match because the adapter is built from the same two
            // arrays.
            String[] arrKODEKELURAH = arrKODELURAH;
            arrkodeCari = new String[arrKODEKELURAH.length];

            if(arrKODEKELURAH.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEKELURAH, arrKETLURAH);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEKELURAH[i]+" - "+arrKETLURAH[i];
                        String nama = arrKETLURAH[i];
                        String kode = arrKODEKELURAH[i];

                        // A thrown lookup leaves sKODEPOS as it was, and a null result becomes ""
                        // so the check below can call equals on it.
                        try{sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+kode+"'","kodepos",ckodecbg);}catch (Exception e){}
                        sKODEPOS = sKODEPOS==null ? "" : sKODEPOS;

                        etKELURAHAN.setText(selection);
                        // The "code - name" text set just before is replaced at once, so the final
                        // text is the name, with the postal code in brackets when one was found.
                        if(sKODEPOS.equals("")) {
                            etKELURAHAN.setText(nama);
                        } else {
                            etKELURAHAN.setText(nama.trim() + " (" + sKODEPOS + ")");
                        }

                        // sKODELURAH is what verification uses for the VIEW_LURAH postal-code
                        // lookup and what simpanDATA sends as the kelurahan code.
                        sKODELURAH = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode= new ArrayList<String>();
            ArrayList<String> xket= new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if( (query!=null) || !(query.trim().equals("")) ){
                // Splits each match at fixed offsets: an 11-character code, then " - ", then the
                // name from offset 14. For example, "12345678901 - Name" gives "12345678901" and
                // "Name". A code of any other length would be cut at the wrong place.
                for (String str : arrKODEKETLURAH) {
                    if (str.toLowerCase().contains(query.toLowerCase())) {
                        xkode.add(str.substring(0, 11));
                        xket.add(str.substring(14));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // The filtered arrays go into the shared svkode and svnama, which the click
                // handler below reads, so a click maps to its position in the filtered list, not
                // the full one.
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = new Integer[xicon.size()];
                temp = xicon.toArray(temp);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        try{sKODEPOS=fncA.getFIELDSTRCAB("VIEW_LURAH","kode = '"+kode+"'","kodepos",ckodecbg);} catch (Exception e){}
                        sKODEPOS = sKODEPOS==null ? "" : sKODEPOS;

                        etKELURAHAN.setText(selection);
                        if(sKODEPOS.equals("")) {
                            etKELURAHAN.setText(nama);
                        } else {
                            etKELURAHAN.setText(nama.trim() + " (" + sKODEPOS + ")");
                        }

                        sKODELURAH = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same scheme for KECAMATAN rows. It returns early when getDATA has not filled arrKODECAMAT or
     * arrKODEKETCAMAT. A pick shows the name alone and stores the code in sKODECAMAT, which
     * simpanDATA sends.
     */
    public void listKECAMATAN(String query) {
        if (arrKODECAMAT == null || arrKODEKETCAMAT == null) { return; }
        if( (query.equals("")) || (query==null) ) {
            arrkodeCari = new String[arrKODECAMAT.length];

            if(arrKODECAMAT.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODECAMAT, arrKETCAMAT);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // As with the other pickers, the "code - name" text is overwritten
                        // straight away; the code survives only in sKODECAMAT.
                        String selection = arrKODECAMAT[i]+" - "+arrKETCAMAT[i];
                        String nama = arrKETCAMAT[i];
                        String kode = arrKODECAMAT[i];

                        etKECAMATAN.setText(selection);
                        etKECAMATAN.setText(nama);

                        sKODECAMAT = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode= new ArrayList<String>();
            ArrayList<String> xket= new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if( (query!=null) || !(query.trim().equals("")) ){
                // Codes here are 4 characters long: "1234 - Name" splits into "1234" and, from
                // offset 7, "Name".
                for (String str : arrKODEKETCAMAT) {
                    if (str.toLowerCase().contains(query.toLowerCase())) {
                        xkode.add(str.substring(0, 4));
                        xket.add(str.substring(7));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = new Integer[xicon.size()];
                temp = xicon.toArray(temp);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        etKECAMATAN.setText(selection);
                        etKECAMATAN.setText(nama);

                        sKODECAMAT = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same scheme for postal-code rows. A pick sets sKODEPOSLAIN to the trimmed code and shows
     * "code (name)", or just the name when the trimmed code is empty.
     */
    public void listKODEPOS(String query) {
        if( (query.equals("")) || (query==null) ) {
            String[] arrKODEKODEPOS = arrKODEPOS;
            arrkodeCari = new String[arrKODEKODEPOS.length];

            if(arrKODEKODEPOS.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEKODEPOS, arrKETKODEPOS);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEKODEPOS[i]+" - "+arrKETKODEPOS[i];
                        String nama = arrKETKODEPOS[i];
                        String kode = arrKODEKODEPOS[i];

                        // sKODEPOSLAIN is set before the text is built, so the empty check can see
                        // it; a code "1234567" with name "Name" ends as "1234567 (Name)".
                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if(!sKODEPOSLAIN.equals("")) {
                            etKODEPOSLAIN.setText(sKODEPOSLAIN + " (" + nama.trim() + ")");
                        }
                        sKODEPOSLAIN = kode.trim();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode= new ArrayList<String>();
            ArrayList<String> xket= new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if( (query!=null) || !(query.trim().equals("")) ){
                for (String str : arrKODEKETKODEPOS) {
                    if (str.toLowerCase().contains(query.toLowerCase())) {
                        // 7-character codes, with the name from offset 10.
                        xkode.add(str.substring(0, 7));
                        xket.add(str.substring(10));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = new Integer[xicon.size()];
                temp = xicon.toArray(temp);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if(!sKODEPOSLAIN.equals("")) {
                            etKODEPOSLAIN.setText(sKODEPOSLAIN + " (" + nama.trim() + ")");
                        }
                        sKODEPOSLAIN = kode.trim();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same scheme for PEKERJAAN rows; a pick shows the name and stores the code in sKODEKERJA.
     */
    public void listPEKERJAAN(String query) {
        if( (query.equals("")) || (query==null) ) {
            arrkodeCari = new String[arrKODEKERJA.length];

            if(arrKODEKERJA.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEKERJA, arrKETKERJA);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEKERJA[i]+" - "+arrKETKERJA[i];
                        String nama = arrKETKERJA[i];
                        String kode = arrKODEKERJA[i];

                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);

                        sKODEKERJA = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode= new ArrayList<String>();
            ArrayList<String> xket= new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if( (query!=null) || !(query.trim().equals("")) ){
                for (String str : arrKODEKETKERJA) {
                    if (str.toLowerCase().contains(query.toLowerCase())) {
                        // 3-character codes, with the name from offset 6.
                        xkode.add(str.substring(0, 3));
                        xket.add(str.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = new Integer[xicon.size()];
                temp = xicon.toArray(temp);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);

                        sKODEKERJA = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Same scheme for AO rows; a pick shows "name - code" and stores the code in sKODEAO, which
     * simpanDATA sends as the AO.
     */
    public void listAO(String query) {
        if( (query.equals("")) || (query==null) ) {
            arrkodeCari = new String[arrKODEAO.length];

            if(arrKODEAO.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEAO, arrKETAO);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = arrKODEAO[i]+" - "+arrKETAO[i];
                        String nama = arrKETAO[i];
                        String kode = arrKODEAO[i];

                        // The final text trims the name and appends the code, so "Name " with code
                        // "AB123" shows as "Name - AB123".
                        etAO.setText(selection);
                        etAO.setText(nama.trim() + " - " + kode);

                        sKODEAO = kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode= new ArrayList<String>();
            ArrayList<String> xket= new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if( (query!=null) || !(query.trim().equals("")) ){
                for (String str : arrKODEKETAO) {
                    if (str.toLowerCase().contains(query.toLowerCase())) {
                        // 5-character codes, with the name from offset 8, for example "AB123 -
                        // Name".
                        xkode.add(str.substring(0, 5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);

                svnama = new String[xket.size()];
                svnama = xket.toArray(svnama);

                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = new Integer[xicon.size()];
                temp = xicon.toArray(temp);

                for (int n = 0; n < xicon.size(); ++n) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);

                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i]+" - "+svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];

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
     * Loads the KECAMATAN and AO pick lists for branch ckodecbg by calling mp_INFOTBL twice on one
     * connection, with '1' and then '5' as the second argument. Each array set is replaced only
     * when its call returns at least one row, so an empty result leaves the earlier arrays, or
     * null on first load. Any exception is only printed.
     */
    public void getDATA() {
        pesan="";
        isSuccess=false;
        isAdadata=false;
        try {
            DBSQLConnection ctr = new DBSQLConnection();
            Connection Conn=ctr.openConnection();
            String query="";

            // Opens the local SQLite helper in writable mode before the remote work starts.
            dbcenter2 = new DataHelper(this); //LOAD SQLITE
            dbcenter2.getWritableDatabase();

            // A null connection is recorded only in pesan and isSuccess; no lookup arrays are
            // filled.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                ArrayList<String> xarrKODECAMAT = new ArrayList<String>();
                ArrayList<String> xarrKETCAMAT  = new ArrayList<String>();
                ArrayList<String> xarrKODEKETCAMAT  = new ArrayList<String>();
                query = "exec mp_INFOTBL ?,'1'";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                int cc=0;

                // Each row feeds the three lists together, so index i of the code, name and joined
                // arrays describes the same row; cc counts the rows.
                while (rs.next()) {
                    xarrKODECAMAT.add(rs.getString("kode"));
                    xarrKETCAMAT.add(rs.getString("Keterangan"));
                    xarrKODEKETCAMAT.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                    cc = cc + 1;
                }

                // With zero rows the arrays are left as they were.
                if(cc>0) {
                    arrKODECAMAT = new String[xarrKODECAMAT.size()];
                    arrKODECAMAT = xarrKODECAMAT.toArray(arrKODECAMAT);

                    arrKETCAMAT = new String[xarrKETCAMAT.size()];
                    arrKETCAMAT = xarrKETCAMAT.toArray(arrKETCAMAT);

                    arrKODEKETCAMAT = new String[xarrKODEKETCAMAT.size()];
                    arrKODEKETCAMAT = xarrKODEKETCAMAT.toArray(arrKODEKETCAMAT);
                }
                stmt.close();
                rs.close();


                ArrayList<String> xarrKODEAO = new ArrayList<String>();
                ArrayList<String> xarrKETAO  = new ArrayList<String>();
                ArrayList<String> xarrKODEKETAO = new ArrayList<String>();

                // Second call on the same connection, this time for the AO arrays that listAO
                // reads.
                query = "exec mp_INFOTBL ?,'5'";
                PreparedStatement stmt1 = Conn.prepareStatement(query);
                stmt1.setString(1, ckodecbg);
                ResultSet rs1 = stmt1.executeQuery();
                int cc1=0;

                while (rs1.next()) {
                    xarrKODEAO.add(rs1.getString("kode"));
                    xarrKETAO.add(rs1.getString("Keterangan"));
                    xarrKODEKETAO.add(rs1.getString("kode") + " - " + rs1.getString("Keterangan"));
                    cc1 = cc1 + 1;
                }

                if(cc1>0) {
                    arrKODEAO = new String[xarrKODEAO.size()];
                    arrKODEAO = xarrKODEAO.toArray(arrKODEAO);

                    arrKETAO = new String[xarrKETAO.size()];
                    arrKETAO = xarrKETAO.toArray(arrKETAO);

                    arrKODEKETAO = new String[xarrKODEKETAO.size()];
                    arrKODEKETAO = xarrKODEKETAO.toArray(arrKODEKETAO);
                }
                stmt1.close();
                rs1.close();
            }
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * kode decides how etKTP is treated: 0 makes it follow bVAL, 1 always disables it, and any
     * other value always enables it. The other inputs, the radio buttons and btSIMPAN then follow
     * bVAL; etAO, btCEKKTP, btCEKNOPK and the amount fields are left alone. So (false,2) leaves
     * only etKTP usable, (true,1) opens the form around a fixed KTP, and (false,1) freezes it for
     * confirmation.
     */
    public void ofTEXT(boolean bVAL,int kode) {
        if(kode==0) {
            etKTP.setEnabled(bVAL);
        } else {
            if(kode==1) {
                etKTP.setEnabled(false);
            } else {
                etKTP.setEnabled(true);
            }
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
        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * Toggles the personal fields and btSIMPAN only, leaving etKTP, etNOPK and the status radio
     * buttons as they are. Choosing a status can therefore lock or unlock the rest of the form
     * without undoing the status choice or the contract check.
     */
    public void ofTEXT2(boolean bVAL) {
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
        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * kode 0 also empties etKTP; any other value keeps it, which cekERR uses (with 1) after a
     * lookup finds no record so the number just checked stays on screen. Besides emptying the
     * inputs, this resets the form strings, the amounts and bDOWN, restores sKODEAO to the
     * session's ckodeao with its name in etAO, hides the contract rows and shows btSIMPAN in
     * "VERIFIKASI" mode.
     */
    public void CLEARTEXT(int kode) {
        if(kode==0) {
            etKTP.setText("");
        }
        etNAMA.setText("");
        etALAMAT.setText("");
        etALAMATLAIN.setText("");
        etRT.setText("");
        etRW.setText("");
        etKECAMATAN.setText("");
        etTEMPATLAHIR.setText("");
        etTGLLAHIR.setText("");
        // clearCheck makes each group's listener fire with id -1, which matches no case, so the
        // status listener does not touch the contract rows here; the strings are reset below.
        rgJK.clearCheck();
        rgKW.clearCheck();
        rgPEMOHON.clearCheck();
        rgSTATUSKONS.clearCheck();
        etHP.setText("");
        etAO.setText("");
        etNOPK.setText("");
        etDENDA.setText("");
        etSPOKOK.setText("");
        etKTP2.setText("");
        etKK.setText("");
        etKATKONS.setText("");

        sJK="";
        sKW="";
        sPEMOHON="";
        sSTATUSKONS="";
        sSTATUSKONS2="";
        sKODELURAH="";
        sKODECAMAT="";
        sKELURAHAN="";
        sKODEKERJA="";
        sTGLLAHIR="";
        sKODEPOS="";
        sKODEAO="";
        sKODECAB="";
        sACC1="";
        sACC2="";
        sTOLAK="";
        sTOLAK2="";
        sKETSTATUS="";
        sULANG="";
        sNOPK="";
        sKETACC2="";
        sKODEPOSKO="";
        sKETPOSKO="";
        sNOPK2="";
        sNOPK3="";
        sKODESURV="";
        sSURVEI="";
        sKODEPOSLAIN="";
        sKETKODEPOSLAIN="";

        // The amounts go back to 0 rather than null, because simpanDATA passes iDENDA and iSPOKOK
        // to setInt, which unboxes them.
        iDENDA=0;
        iSPOKOK=0;
        iDENDA2=0;
        iSPOKOK2=0;
        bDOWN=false;

        etAO.setEnabled(true);
        // The session's AO code is the default. Its name comes from TBLAO for the current branch,
        // and a failed lookup leaves etAO empty.
        sKODEAO=ckodeao;
        try{ etAO.setText(fncA.getFIELDSTRCAB("TBLAO","kdao = '" + sKODEAO + "'","keterangan",ckodecbg));}catch (Exception e){}
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        etNOPK.setEnabled(true);
        btCEKNOPK.setEnabled(true);

        btSIMPAN.setVisibility(View.VISIBLE);
        btSIMPAN.setText("VERIFIKASI");

        System.out.println("----ssurvei----" + sSURVEI);
    }

    /**
     * Sets sKODEAO back to the session's ckodeao and shows its TBLAO name in etAO, as CLEARTEXT
     * does at its end, but printing the stack trace of a failed lookup.
     */
    public void getAO() {
        sKODEAO = ckodeao;
        try{ etAO.setText(fncA.getFIELDSTRCAB("TBLAO","kdao = '" + sKODEAO + "'","keterangan",ckodecbg));} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the KTP lookup off the UI thread. doInBackground calls getDATA2 and returns pesan, so
     * "" means the query went through. onPostExecute then fills the form from the fields getDATA2
     * set and decides, from branch, survey date and approval flags, whether the user may enter a
     * new application, only view the last survey, or neither.
     */
    public class cekERR extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Non-cancelable, so the form cannot be used until the lookup finishes.
            pDialog = new ProgressDialog(NasabahActivity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r){
            try{
                pDialog.dismiss();

                // Shows the number that was actually looked up, locks it and turns the button into
                // "X", so the next click on it resets the form.
                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);

                // r is the pesan left by getDATA2. A non-empty value is shown as a toast and
                // nothing else on the form changes.
                if(r.equals("")) {
                    if(isSuccess) {
                        // isAdadata true means mp_NSLIK returned a row; false leads to the branch
                        // that opens an empty form and keeps the KTP.
                        if(isAdadata) {
                            // The s-prefixed values were written by getDATA2 on the background
                            // thread and are read here on the UI thread, after doInBackground has
                            // returned.
                            etNAMA.setText(sNAMA);
                            etALAMAT.setText(sALAMAT);
                            etALAMATLAIN.setText(sALAMATLAIN);
                            etRT.setText(sRT);
                            etRW.setText(sRW);
                            System.out.println("kode : "+sKELURAHAN +" - "+ sKODECAB);
                            if(sKELURAHAN == null || sKELURAHAN.trim().equals("")){
                                System.out.println("kel-null");
                                sKELURAHAN = "";
                            }
                            // Only the name is shown; the sKODECAMAT code loaded by getDATA2 stays
                            // in place for simpanDATA unless a new pick replaces it.
                            etKECAMATAN.setText(sKECAMATAN);
                            etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                            // The birth date is written as "dd/MM/yyyy", for example "15/08/1990".
                            // The date mask reproduces that text unchanged because it already has
                            // eight digits in the right places.
                            etTGLLAHIR.setText(dateFormat3.format(tgllahir));
                            // Switching on a null String throws a NullPointerException, so a null
                            // jeniskelamin, statuskawin, pemohon or stskons column ends in the
                            // catch below with the "Proses data gagal!" toast. Each setChecked
                            // also fires the group's listener, which writes the same code again.
                            switch (sJENIKELAMIN) {
                                case "P":
                                    sJK = "P";
                                    rbPRIA.setChecked(true);
                                    break;
                                case "W":
                                    sJK = "W";
                                    rbWANITA.setChecked(true);
                                    break;
                            }
                            switch (sSTATUSKAWIN) {
                                case "1":
                                    sKW = "1";
                                    rbKAWIN.setChecked(true);
                                    break;
                                case "2":
                                    sKW = "2";
                                    rbBKAWIN.setChecked(true);
                                    break;
                                case "3":
                                    sKW = "3";
                                    rbCERAI.setChecked(true);
                                    break;
                                default:
                                    break;
                            }
                            switch (sPEMOHON2) {
                                case "1":
                                    sPEMOHON = "1";
                                    rbPENJAMIN.setChecked(true);
                                    break;
                                case "2":
                                    sPEMOHON = "2";
                                    rbTUNGGAL.setChecked(true);
                                    break;
                            }
                            etKTP2.setText(sKTP2);
                            etKK.setText(sKK);
                            // Checking rbKONSEKS or rbKONSRO fires the status listener while bDOWN
                            // is true, so the listener leaves the contract fields alone and the
                            // block below fills them from the record. Checking rbKONSBARU runs the
                            // "1" case, which unlocks the personal fields and zeroes iDENDA and
                            // iSPOKOK.
                            switch (sSTATUSKONS2) {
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
                                default:
                                    break;
                            }
                            if(sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                llnopk.setVisibility(View.VISIBLE);
                                etNOPK.setText(sNOPK3);
                                btCEKNOPK.setEnabled(false);
                                // iDENDA2 and iSPOKOK2 are display-only. The amounts simpanDATA
                                // sends are iDENDA and iSPOKOK, which dispDATA or the status
                                // listener set.
                                etDENDA.setText(intFormat.format(iDENDA2));
                                if(sSTATUSKONS2.equals("3")) {
                                    llspokok.setVisibility(View.VISIBLE);
                                    etSPOKOK.setText(intFormat.format(iSPOKOK2));
                                }
                            }
                            etHP.setText(sNOHP);
                            // When the record has no AO name, it is looked up in TBLAO by the
                            // record's sKODEAO within the record's branch sKODECAB.
                            if(sKETAO==null || sKETAO.trim().equals("")) {
                                sKETAO = fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + sKODEAO + "'", "keterangan", sKODECAB);
                            }
                            etAO.setText(sKETAO);
                            // The posko name comes from TBLCABANG by the record's kodeposko; null
                            // becomes "" so the dialog text below does not show "null".
                            sKETPOSKO = fncA.getFIELDSTRCAB("TBLCABANG","kdcab = '"+sKODEPOSKO+"'","keterangan",sKODECAB);
                            sKETPOSKO = sKETPOSKO==null?"":sKETPOSKO;
                            // clevel is parsed as a number. Above 3, every input and btSIMPAN are
                            // locked, including etKTP since kode is 0; a null or non-numeric
                            // clevel throws into the catch below.
                            if(Integer.parseInt(clevel) > 3) {
                                ofTEXT(false,0);
                            }
                            // "a" is the marker getDATA2 stores when tglsurvey is present, so a
                            // surveyed record keeps its AO fixed.
                            if( sSURVEI.equals("a") ) { etAO.setEnabled(false); }
                            etKATKONS.setText(sKETKONS);

                            System.out.println(sACC1+" - "+sACC2);
                            System.out.println(sTOLAK+" - "+sTOLAK2);
                            // Derives sKETSTATUS. The first test groups as (acc1 "Y" and tolak2
                            // empty) or acc2 "Y". acc1 "Y" with acc2 "" gives "ACC" and then "",
                            // because acc2 is still empty; acc1 "Y" with acc2 "Y" gives "ACC";
                            // acc1 "", acc2 "" and tolak "Y" give "TOLAK". When neither test
                            // matches, sKETSTATUS keeps its earlier value, which CLEARTEXT sets to
                            // "".
                            if((sACC1.equals("Y") && (sTOLAK2.trim().equals("")) || sACC2.equals("Y"))) {
                                sKETSTATUS = "ACC";
                                if( (sACC1.trim().equals("Y")) && (sACC2.trim().equals("")) ) { sKETSTATUS = ""; }
                                if( (sACC1.trim().equals("")) && (sACC2.trim().equals("")) && (sTOLAK.trim().equals("")) &&(sTOLAK2.trim().equals("")) ) { sKETSTATUS = ""; }
                            } else if((sTOLAK.equals("Y") && (sACC2.trim().equals(""))) || (sTOLAK2.equals("Y"))) {
                                sKETSTATUS = "TOLAK";
                            }
                            System.out.println(sKETSTATUS);

                            System.out.println(sKETSTATUS);
                            System.out.println("cab   : "+ckodecbg+ " - "+ sKODECAB);
                            System.out.println("KTP 3 : "+ sKTP3);
                            System.out.println("KTP   : "+ noktp);
                            System.out.println("KTP 2 : "+ sKTP2);

                            //CEK JIKA NO. KTP PERNAH MENJADI PENJAMIN (SAMA DG KTP2)

                            if(noktp.equals(sKTP2) && sKD.equals("0")) {
                                // Shown when the looked-up number equals the record's second KTP
                                // in mode "0". "Ya" puts the record's own KTP, sKTP3, into etKTP
                                // and looks that number up in mode "0"; "Tidak" looks the same
                                // number up again in mode "1". Because this dialog needs sKD "0",
                                // the mode "1" lookup does not ask again.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                etKTP.setText(sKTP3);
                                                cekKTP("0");
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                cekKTP("1");
                                                break;
                                        }
                                    }
                                };

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                // The message names the checked KTP, the record's own KTP, the
                                // name, the branch and the derived sKETSTATUS.
                                builder.setMessage("No. KTP: "+noktp
                                        +"\nPernah menjadi Penjamin" +
                                        "\nDi No.KTP : " + sKTP3 +
                                        "\nNama : " + sNAMA +
                                        "\nDicabang : " + sKODECAB +
                                        "\nStatus : " + sKETSTATUS +
                                        "\nCek Data No. KTP : " + sKTP3 + " ?" )
                                        .setPositiveButton("Ya", dialogClickListener)
                                        .setNegativeButton("Tidak", dialogClickListener)
                                        .setCancelable(false)
                                        .show();
                            } else {
                                //JIKA CABANG SAMA
                                if(ckodecbg.equals(sKODECAB)) {
                                    // In the user's own branch, a record with no survey date gets
                                    // only an information dialog with a single "Ok" button, and
                                    // btSIMPAN is hidden so no new entry can be saved.
                                    if (sSURVEI.equals("")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        btSIMPAN.setVisibility(View.GONE);
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                    default:
                                                        btSIMPAN.setVisibility(View.GONE);
                                                        break;
                                                }
                                            }
                                        };

                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                        builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                "\nPosko : " + sKETPOSKO +
                                                "\nSurveyor : " + sKETAO +
                                                "\nStatus : Belum di Survei")
                                                .setPositiveButton("Ok", dialogClickListener)
                                                .setCancelable(false)
                                                .show();
                                    } else {
                                        // Surveyed, with sKETSTATUS "". "Ya" opens
                                        // Korwil_SurveiDetail2_Activity with the record's kode,
                                        // KTP, name, branch and gender code plus the user's level;
                                        // both answers hide btSIMPAN.
                                        if (sKETSTATUS.equals("")) {
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            btSIMPAN.setVisibility(View.GONE);
                                                            Intent intent = new Intent(NasabahActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                            intent.putExtra("kode", sKODE);
                                                            intent.putExtra("noktp", noktp);
                                                            intent.putExtra("nama", sNAMA);
                                                            intent.putExtra("kodecbg", sKODECAB);
                                                            intent.putExtra("jk", sJENIKELAMIN);
                                                            intent.putExtra("level", clevel);
                                                            startActivity(intent);
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            btSIMPAN.setVisibility(View.GONE);
                                                            break;
                                                    }
                                                }
                                            };

                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                            builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                    "\nPosko : " + sKETPOSKO +
                                                    "\nSurveyor : " + sKETAO +
                                                    "\nStatus : Belum di Acc" +
                                                    "\nLihat Hasil Survey?")
                                                    .setPositiveButton("Ya", dialogClickListener)
                                                    .setNegativeButton("Tidak", dialogClickListener)
                                                    .setCancelable(false)
                                                    .show();
                                        } else if (sKETSTATUS.equals("TOLAK")) {
                                            // sKETSTATUS "TOLAK". sULANG "" or "T" keeps saving
                                            // hidden; any other value reopens the form (etKTP
                                            // fixed, etAO enabled) in "VERIFIKASI" mode. "Ya" also
                                            // opens the survey detail.
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            if (sULANG.trim().equals("") || sULANG.trim().equals("T")) {
                                                                btSIMPAN.setVisibility(View.GONE);
                                                            } else {
                                                                btSIMPAN.setVisibility(View.VISIBLE);
                                                                ofTEXT(true, 1);
                                                                etAO.setEnabled(true);
                                                                btSIMPAN.setText("VERIFIKASI");
                                                            }
                                                            Intent intent = new Intent(NasabahActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                            intent.putExtra("kode", sKODE);
                                                            intent.putExtra("noktp", noktp);
                                                            intent.putExtra("nama", sNAMA);
                                                            intent.putExtra("kodecbg", sKODECAB);
                                                            intent.putExtra("jk", sJENIKELAMIN);
                                                            intent.putExtra("level", clevel);
                                                            startActivity(intent);
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            if (sULANG.trim().equals("") || sULANG.trim().equals("T")) {
                                                                btSIMPAN.setVisibility(View.GONE);
                                                            } else {
                                                                btSIMPAN.setVisibility(View.VISIBLE);
                                                                ofTEXT(true, 1);
                                                                etAO.setEnabled(true);
                                                                btSIMPAN.setText("VERIFIKASI");
                                                            }
                                                            break;
                                                    }
                                                }
                                            };

                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                            builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                    "\nPosko : " + sKETPOSKO +
                                                    "\nSurveyor : " + sKETAO +
                                                    "\nStatus : " + sKETSTATUS +
                                                    "\nLihat Survey Terakhir?")
                                                    .setPositiveButton("Ya", dialogClickListener)
                                                    .setNegativeButton("Tidak", dialogClickListener)
                                                    .setCancelable(false)
                                                    .show();
                                        } else {
                                            // Any other status in the own branch: with no nopk,
                                            // btSIMPAN is hidden and no dialog is shown; with one,
                                            // the user is asked whether to file a new application.
                                            if (sNOPK.trim().equals("")) {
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
                                                                // sULANG "Y" is later sent by simpanDATA. For a
                                                                // loaded status "2" or "3", btCEKNOPK is re-enabled
                                                                // and btSIMPAN disabled, so the contract number must
                                                                // pass dispDATA again; dispDATA's success re-enables
                                                                // btSIMPAN through ofTEXT2(true).
                                                                sULANG = "Y";
                                                                if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                                                    btCEKNOPK.setEnabled(true);
                                                                    btSIMPAN.setEnabled(false);
                                                                }
                                                                btSIMPAN.setText("VERIFIKASI");
                                                                break;

                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                btSIMPAN.setVisibility(View.GONE);
                                                                break;
                                                        }
                                                    }
                                                };

                                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                                builder.setMessage("Pengajuan baru?").setPositiveButton("Ya", dialogClickListener)
                                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                            }
                                        }
                                    }
                                } else {
                                    // Record from another branch: the same dialogs as the
                                    // own-branch case, except that for a status other than "" or
                                    // "TOLAK" there is always a dialog, whatever sNOPK holds.
                                    if (sSURVEI.equals("")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        btSIMPAN.setVisibility(View.GONE);
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        btSIMPAN.setVisibility(View.GONE);
                                                        break;
                                                }
                                            }
                                        };

                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                        builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                "\nPosko : " + sKETPOSKO +
                                                "\nSurveyor : " + sKETAO +
                                                "\nStatus : Belum di Survei")
                                                .setPositiveButton("Ok", dialogClickListener)
                                                .setCancelable(false)
                                                .show();
                                    } else {
                                        if (sKETSTATUS.equals("")) {
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            btSIMPAN.setVisibility(View.GONE);
                                                            Intent intent = new Intent(NasabahActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                            intent.putExtra("kode", sKODE);
                                                            intent.putExtra("noktp", noktp);
                                                            intent.putExtra("nama", sNAMA);
                                                            intent.putExtra("kodecbg", sKODECAB);
                                                            intent.putExtra("jk", sJENIKELAMIN);
                                                            intent.putExtra("level", clevel);
                                                            startActivity(intent);
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            btSIMPAN.setVisibility(View.GONE);
                                                            break;
                                                    }
                                                }
                                            };

                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                            builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                    "\nPosko : " + sKETPOSKO +
                                                    "\nSurveyor : " + sKETAO +
                                                    "\nStatus : Belum di Acc" +
                                                    "\nLihat Hasil Survey?")
                                                    .setPositiveButton("Ya", dialogClickListener)
                                                    .setNegativeButton("Tidak", dialogClickListener)
                                                    .setCancelable(false)
                                                    .show();
                                        } else if (sKETSTATUS.equals("TOLAK")) {
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            if (sULANG.trim().equals("") || sULANG.trim().equals("T")) {
                                                                btSIMPAN.setVisibility(View.GONE);
                                                            } else {
                                                                btSIMPAN.setVisibility(View.VISIBLE);
                                                                ofTEXT(true, 1);
                                                                etAO.setEnabled(true);
                                                                btSIMPAN.setText("VERIFIKASI");
                                                            }
                                                            Intent intent = new Intent(NasabahActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                            intent.putExtra("kode", sKODE);
                                                            intent.putExtra("noktp", noktp);
                                                            intent.putExtra("nama", sNAMA);
                                                            intent.putExtra("kodecbg", sKODECAB);
                                                            intent.putExtra("jk", sJENIKELAMIN);
                                                            intent.putExtra("level", clevel);
                                                            startActivity(intent);
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            if (sULANG.trim().equals("") || sULANG.trim().equals("T")) {
                                                                btSIMPAN.setVisibility(View.GONE);
                                                            } else {
                                                                btSIMPAN.setVisibility(View.VISIBLE);
                                                                ofTEXT(true, 1);
                                                                etAO.setEnabled(true);
                                                                btSIMPAN.setText("VERIFIKASI");
                                                            }
                                                            break;
                                                    }
                                                }
                                            };

                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                            builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                    "\nPosko : " + sKETPOSKO +
                                                    "\nSurveyor : " + sKETAO +
                                                    "\nStatus : " + sKETSTATUS +
                                                    "\nLihat Survey Terakhir?")
                                                    .setPositiveButton("Ya", dialogClickListener)
                                                    .setNegativeButton("Tidak", dialogClickListener)
                                                    .setCancelable(false)
                                                    .show();
                                        } else {
                                            // Here both answers reopen the form for a new
                                            // application with sULANG "Y" and the same contract
                                            // re-check rule; "Ya" also opens the survey detail.
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            btSIMPAN.setVisibility(View.VISIBLE);
                                                            ofTEXT(true, 1);
                                                            etAO.setEnabled(true);
                                                            sULANG = "Y";
                                                            if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                                                btCEKNOPK.setEnabled(true);
                                                                btSIMPAN.setEnabled(false);
                                                            }
                                                            btSIMPAN.setText("VERIFIKASI");
                                                            Intent intent = new Intent(NasabahActivity.this, Korwil_SurveiDetail2_Activity.class);
                                                            intent.putExtra("kode", sKODE);
                                                            intent.putExtra("noktp", noktp);
                                                            intent.putExtra("nama", sNAMA);
                                                            intent.putExtra("kodecbg", sKODECAB);
                                                            intent.putExtra("jk", sJENIKELAMIN);
                                                            intent.putExtra("level", clevel);
                                                            startActivity(intent);
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            btSIMPAN.setVisibility(View.VISIBLE);
                                                            ofTEXT(true, 1);
                                                            etAO.setEnabled(true);
                                                            sULANG = "Y";
                                                            if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                                                btCEKNOPK.setEnabled(true);
                                                                btSIMPAN.setEnabled(false);
                                                            }
                                                            btSIMPAN.setText("VERIFIKASI");
                                                            break;
                                                    }
                                                }
                                            };

                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity.this);
                                            builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB +
                                                    "\nPosko : " + sKETPOSKO +
                                                    "\nSurveyor : " + sKETAO +
                                                    "\nStatus : " + sKETSTATUS +
                                                    "\nLihat Survey Terakhir?")
                                                    .setPositiveButton("Ya", dialogClickListener)
                                                    .setNegativeButton("Tidak", dialogClickListener)
                                                    .setCancelable(false)
                                                    .show();
                                        }
                                    }
                                }
                            }
                        } else {
                            // No record found. CLEARTEXT(1) empties the form but keeps the KTP,
                            // ofTEXT(true,1) opens it, and etKATKONS shows the sKETKONS value
                            // getDATA2 took from fncA.getBLACKLIST.
                            System.out.println("false");
                            System.out.println("-----survei----" + sSURVEI);
                            CLEARTEXT(1);
                            ofTEXT(true, 1);
                            etKATKONS.setText(sKETKONS);
                            etNAMA.requestFocus();
                        }
                    }
                } else {
                    Toast.makeText(NasabahActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                // Any exception while filling the form or building a dialog is reduced to this one
                // toast; fields set before the failure keep their new values.
                Toast.makeText(NasabahActivity.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params){
            // The parameter is only tested for emptiness. getDATA2 reads the noktp field, which
            // cekKTP set to the same value before execute.
            String sNOKTP = params[0];
            z="";

            System.out.println(sNOKTP+" "+ckodecbg);

            try {
                if (sNOKTP.isEmpty()) {
                    z = "Error...";
                } else {
                    getDATA2();
                    z = pesan;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Reads etKTP into noktp and does nothing when it is empty. Otherwise it stores kd in sKD,
     * which picks the mp_NSLIK mode in getDATA2 and gates the second-KTP dialog in cekERR, and
     * then starts a new cekERR.
     */
    public void cekKTP(String kd) {
        noktp = etKTP.getText().toString().trim();

        if(noktp.isEmpty()) {
            return;
        }

        sKD=kd;
        // A fresh task each call, since an AsyncTask instance can be executed only once.
        cekERR cekerr = new cekERR();
        cekerr.execute(noktp);
    }

    /**
     * Looks up the KTP in noktp for branch ckodecbg through mp_NSLIK, passing '2' as the second
     * argument when sKD is "0" and '3' otherwise. A row sets the record fields and isAdadata; no
     * row asks fncA.getBLACKLIST for sKETKONS. isSuccess becomes true only after the query
     * completes, and any exception sets pesan to "Proses data gagal!".
     */
    public void getDATA2() {
        pesan="";
        isSuccess=false;
        isAdadata=false;
        Connection Conn = null;
        try {
            DBSQLConnection ctr = new DBSQLConnection();
            Conn=ctr.openConnection();
            String query="";

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(noktp);
                if(sKD.equals("0")) {
                    query = "exec mp_NSLIK ?,'2',?";
                } else {
                    query = "exec mp_NSLIK ?,'3',?";
                }
                PreparedStatement stmt1 = Conn.prepareStatement(query);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, noktp);
                ResultSet rs1 = stmt1.executeQuery();

                // Only the first row is read. Columns read with trim(), and the tgllahir date,
                // must not be null: a null there throws and the whole lookup is reported as
                // failed. acc1, acc2, tolak, tolak2, tglsurvey and tglacc2 are null-checked and
                // become "" instead.
                if (rs1.next()) {
                    sNOPK       = rs1.getString("nopk");
                    sKODE       = rs1.getString("kode");
                    // Trimmed so that the comparison with ckodecbg in cekERR is not thrown off by
                    // trailing spaces in the stored branch code.
                    sKODECAB    = rs1.getString("kodecbg").trim();
                    sNAMA       = rs1.getString("nama").trim();
                    sALAMAT     = rs1.getString("alamat").trim();
                    sALAMATLAIN = rs1.getString("alamatlain").trim();
                    sKODECAMAT  = rs1.getString("kodecamat");
                    sKODELURAH  = rs1.getString("kodelurah");
                    sKELURAHAN  = rs1.getString("kelurahan");
                    sKECAMATAN  = rs1.getString("kecamatan");
                    sKODEPOS    = rs1.getString("kodepos").trim();
                    sKODEPOSLAIN= rs1.getString("kodepos2").trim();
                    sKETKODEPOSLAIN= rs1.getString("ketkodepos2").trim();
                    sRT         = rs1.getString("rt");
                    sRW         = rs1.getString("rw");
                    sNOHP       = rs1.getString("nohp");
                    sTEMPAT_LAHIR= rs1.getString("tempat_lahir");
                    // getDate returns a java.sql.Date. It is formatted into sTGLLAHIR below, and
                    // again as "dd/MM/yyyy" in cekERR, so a null birth date fails the lookup.
                    tgllahir    = rs1.getDate("tgllahir");
                    sJENIKELAMIN= rs1.getString("jeniskelamin");
                    sSTATUSKAWIN= rs1.getString("statuskawin");
                    sPEMOHON2   = rs1.getString("pemohon");
                    sKTP2       = rs1.getString("noktp2").trim();
                    sKTP3       = rs1.getString("noktp").trim();
                    sKK         = rs1.getString("nokk").trim();
                    sSTATUSKONS2= rs1.getString("stskons");
                    sNOPK3      = rs1.getString("nopk2");
                    // getInt returns 0 for SQL NULL, so empty amount columns show as 0.
                    iDENDA2     = rs1.getInt("denda");
                    iSPOKOK2    = rs1.getInt("spokok");
                    sKODEAO     = rs1.getString("kodeao");
                    sKETAO      = rs1.getString("ketao");
                    sULANG      = rs1.getString("ulang");
                    sKODEPOSKO  = rs1.getString("kodeposko");
                    // sSURVEI and sKETACC2 record only whether the date exists: "a" when it is
                    // present, "" when it is null.
                    sSURVEI     = (rs1.getDate("tglsurvey")==null?"":"a");
                    sACC1       = (rs1.getString("acc1")==null?"":rs1.getString("acc1"));
                    sACC2       = (rs1.getString("acc2")==null?"":rs1.getString("acc2"));
                    tglacc2     = rs1.getDate("tglacc2");
                    sKETACC2    = (rs1.getDate("tglacc2")==null?"":"a");
                    sTOLAK      = (rs1.getString("tolak")==null?"":rs1.getString("tolak"));
                    sTOLAK2     = (rs1.getString("tolak2")==null?"":rs1.getString("tolak2"));
                    sKETKONS    = rs1.getString("katkons");
                    sTGLLAHIR   = dateFormat.format(tgllahir);
                    // sKODEPOSLAIN ends as "" after every successful lookup; only a pick in
                    // listKODEPOS sets it again.
                    sKODEPOSLAIN="";
                    // bDOWN marks a loaded status "2" or "3", so the status listener fired when
                    // cekERR checks the matching button keeps the loaded contract fields. Writing
                    // "2".equals(...) keeps this line itself from throwing on a null stskons.
                    bDOWN       ="2".equals(sSTATUSKONS2) || "3".equals(sSTATUSKONS2);
                    isAdadata   =true;
                } else {
                    System.out.println("-----cek bl------");
                    // No record: the lookup gets the KTP and today's date as "yyyy-MM-dd", and its
                    // result is later shown in etKATKONS.
                    sKETKONS=fncA.getBLACKLIST(noktp,dateFormat.format(new Date()));
                    isAdadata   =false;
                    bDOWN=false;
                }
                stmt1.close();
                rs1.close();
                Conn.close();
                // Set for both the found and not-found cases, once the statement and connection
                // are closed.
                isSuccess = true;
                System.out.println("KET KONS : "+ sKETKONS);
            }
            // JDBC defines close on an already closed connection as a no-op, so repeating it after
            // the close above has no effect.
            if (Conn != null) Conn.close();
        } catch (Exception e) {
            pesan = "Proses data gagal!";
            isSuccess = false;
            // On failure, the connection, which may still be open, is handed to
            // FUNCTION_B.closeQuietly.
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Opens a date picker set to today. A picked date goes into etTGLLAHIR as "dd MMMM yyyy" and
     * into sTGLLAHIR as "yyyy-MM-dd", and sTGLLAHIR is echoed in a toast.
     */
    private void showDateDialog(){
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so the values can be passed
                // to set unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);

                int aa = newDate.get(Calendar.YEAR);
                int ab = newDate.get(Calendar.MONTH);
                int ac = newDate.get(Calendar.DATE);
                etTGLLAHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLLAHIR = dateFormat.format(newDate.getTime());
                Toast.makeText(NasabahActivity.this,sTGLLAHIR,Toast.LENGTH_SHORT).show();
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Opens a holo-styled picker that reports to this activity's onDateSet. The latest selectable
     * date is five years before today in GMT, and the title follows the wheels as they turn.
     */
    private void showDateDialog2(){
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        dialog = new DatePickerDialog(this,AlertDialog.THEME_HOLO_LIGHT , this,year,month,day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                final int day = getContext().getResources().getIdentifier("android:id/day", null, null);
                if(day != 0){
                    final View dayPicker = findViewById(day);
                }
                tt = day+"/"+month+"/"+year;
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);

                // DatePicker months are zero-based, so 1 is added: year 1990, month 7, day 5 give
                // "1990-08-05", and the title becomes "05 August 1990" in an English locale.
                String smonth = String.valueOf(month+1);
                smonth = smonth.length() > 1 ? smonth : "0"+smonth;

                String sday = String.valueOf(day);
                sday = sday.length() > 1 ? sday : "0"+sday;

                tt = year+"-"+smonth+"-"+sday;

                Log.i(TAG, tt);

                Date dtgl = new Date();

                try {
                    dtgl = dateFormat.parse(tt) ;
                }catch (Exception e){}

                Log.i(TAG, dateFormat.format(dtgl));
                // The title is rebuilt on every wheel change from the parsed date; if parsing
                // failed it would show today's date.
                dialog.setTitle(dateFormat2.format(dtgl));
            }
        };

        // Subtracting five years before setMaxDate caps the picker, and the same Calendar provides
        // the first title, so the dialog opens showing that cap date as its title.
        c.add(Calendar.YEAR,-5);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle(dateFormat2.format(c.getTime()));
        dialog.show();

        mListerner = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String smonth = String.valueOf(month+1);
                smonth = smonth.length() > 1 ? smonth : "0"+smonth;

                String sday = String.valueOf(day);
                sday = sday.length() > 1 ? sday : "0"+sday;

                tt = year+"-"+smonth+"-"+sday;

                Date dtgl = new Date();
                try {
                    dtgl = dateFormat.parse(tt) ;
                }catch (Exception e){}
                etTGLLAHIR.setText(dateFormat_US.format(dtgl));
                sTGLLAHIR = dateFormat.format(dtgl) ;
                Log.i(TAG, "set");
            }
        };
    }

    /**
     * Called by the dialog from showDateDialog2, because the activity was passed as its listener.
     * It does the same yyyy-MM-dd conversion, so 1990, 7, 5 give "1990-08-05". etTGLLAHIR shows
     * whatever fnc.getTGL makes of that date, and sTGLLAHIR keeps the yyyy-MM-dd form.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String smonth = String.valueOf(month+1);
        smonth = smonth.length() > 1 ? smonth : "0"+smonth;

        String sday = String.valueOf(day);
        sday = sday.length() > 1 ? sday : "0"+sday;

        tt = year+"-"+smonth+"-"+sday;

        Date dtgl = new Date();

        try {
            dtgl = dateFormat.parse(tt) ;
        }catch (Exception e){}

        // If fnc.getTGL throws, etTGLLAHIR keeps its text, but sTGLLAHIR is still updated on the
        // next line.
        try {etTGLLAHIR.setText(fnc.getTGL(dtgl));} catch (Exception e) {}
        sTGLLAHIR = dateFormat.format(dtgl);
        Log.i(TAG, "x");
    }

    /**
     * Sends the form to mp_NSLIK with "1" as the second argument and 38 parameters in all. It
     * mixes view text read here with codes set earlier by the pickers, the radio listeners,
     * dispDATA and verification. The procedure's rows report the outcome: sts true sets isSuccess
     * and keeps the server's pesan, while false replaces pesan with "Data gagal disimpan!". Called
     * from saveDATA.doInBackground.
     */
    public void simpanDATA() {
        isSuccess = false;
        try {
            DBSQLConnection ctr=new DBSQLConnection();
            Connection Conn=ctr.openConnection();
            if (Conn==null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try{
                    // Line breaks in both addresses become spaces, and the name, addresses,
                    // birthplace and etKATKONS text are upper-cased before sending.
                    String alamatstr = etALAMAT.getText().toString().trim();
                    String alamat = alamatstr.replaceAll("\n"," ");
                    String alamatstr2 = etALAMATLAIN.getText().toString().trim();
                    String alamatlain = alamatstr2.replaceAll("\n"," ");

                    // Parameter order must match the procedure's signature. Parameters 1-23 carry
                    // branch, mode, KTP, name, address, RT, RW, kelurahan and kecamatan codes,
                    // birthplace, date, sJK, sKW, phone, AO, postcode, user, sULANG, sPEMOHON,
                    // status, contract number and the two amounts. Parameters 30-34 carry
                    // sKODESURV, second KTP, KK, other address and etKATKONS text, and 38 carries
                    // sKODEPOSLAIN. The rest are fixed "0", "" or 0.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_NSLIK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

                    prep.setString(1, ckodecbg);
                    prep.setString(2, "1");
                    prep.setString(3, etKTP.getText().toString());
                    prep.setString(4, etNAMA.getText().toString().toUpperCase());
                    prep.setString(5, alamat.toUpperCase());
                    prep.setString(6, sRT);
                    prep.setString(7, sRW);
                    prep.setString(8, sKODELURAH);
                    prep.setString(9, sKODECAMAT);
                    prep.setString(10, etTEMPATLAHIR.getText().toString().toUpperCase());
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
                    // sNOPK2 is the number dispDATA checked; for status "1" the status listener
                    // cleared it to "".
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
                    prep.setString(38, sKODEPOSLAIN); //kodepos pengganti

                    // When several rows come back, the last one decides. No rows leave isSuccess
                    // false and pesan unchanged, and an exception here is only printed, which also
                    // leaves isSuccess false.
                    try {
                        ResultSet resultSet=prep.executeQuery();
                        Log.i(TAG, "S1");
                        while (resultSet.next()) {
                            pesan=resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")==true)
                            { isSuccess=true; }
                            else { isSuccess=false; pesan="Data gagal disimpan!"; }
                        }
                    } catch (Exception e) { e.printStackTrace();}
                }catch (Exception e) {e.printStackTrace();}
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex){
            ex.printStackTrace();
            // isSuccess is still false from the top of the method, so saveDATA treats this as a
            // failure and shows this text.
            pesan = "Proses simpan data gagal";
        }
    }

    /**
     * Shows a non-cancelable horizontal bar that advances on a timer, not with the save itself. A
     * background thread posts one message every 700 ms, and the Handler, bound to the looper of
     * the calling UI thread, adds 1 each time, so 0 to 100 takes about 70 seconds. The thread
     * stops only when the bar reaches its maximum, even if the dialog was dismissed earlier.
     */
    private void ShowProgressBar() {
        //intializing handler
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                //increment progressbar
                progressDialog.incrementProgressBy(1);

            }

        };

        progressDialog = new ProgressDialog(this);

        //setting the limit of progressbar
        progressDialog.setMax(100);

        //setting the title of the progressbar
        progressDialog.setTitle("Please Wait");

        //setting message while progessbar is running
        progressDialog.setMessage("\nSimpan data ke server...");

        //horizontal style shows the progress digits
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        //make progressbar visible to the user
        progressDialog.show();
        progressDialog.setCancelable(false);
        //Starting a seperate thread to increment the progress asynchronously
        new Thread(new Runnable() {
            public void run() {
                try
                {
                    while (progressDialog.getProgress() < progressDialog.getMax())
                    {
                        Thread.sleep(700);
                        //sending this msg
                        handle.sendMessage(handle.obtainMessage());
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Checks the contract number sNOPK2 through mp_survei2 for the branch and the session's AO
     * code ckodeao. doInBackground leaves pesan "" when the contract is accepted and sets iDENDA,
     * iSPOKOK and sKODESURV; onPostExecute then shows the amounts, locks the contract field and
     * unlocks the rest of the form.
     */
    public class dispDATA extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r){
            // Setting pDialog to null after dismissing makes sure the dismiss runs only once for
            // this task.
            if (this.pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // Tests pesan rather than r; both hold the same value, because doInBackground returns
            // pesan.
            if(pesan.equals("")) {
                // A zero denda leaves etDENDA as it was, which the status listener emptied when
                // the status was chosen. Spokok is shown only for status "3"; other statuses clear
                // the field and zero iSPOKOK so simpanDATA sends 0.
                if(iDENDA!=0) { etDENDA.setText(intFormat.format(iDENDA)); }
                if(sSTATUSKONS.equals("3")) {
                    if (iSPOKOK != 0) {
                        etSPOKOK.setText(intFormat.format(iSPOKOK));
                    }
                } else {
                    etSPOKOK.setText("");
                    iSPOKOK = 0;
                }
                // The accepted number is locked so the amounts and sKODESURV stay matched to it,
                // and ofTEXT2(true) unlocks the personal fields and btSIMPAN.
                etNOPK.setEnabled(false);
                btCEKNOPK.setEnabled(false);
                etHP.requestFocus();
                ofTEXT2(true);
            } else {
                Toast.makeText(NasabahActivity.this,pesan,Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params){
            pesan="";
            try {
                DBSQLConnection ctr = new DBSQLConnection();
                // Opens a new connection for each check; a null connection sets the no-network
                // message and skips the query.
                Connection Conn = ctr.openConnection();
                String query="";
                ResultSet rs = null;

                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    // The procedure gets '4' first, then the branch, the session's AO code and the
                    // contract number.
                    query = "exec mp_survei2 '4',?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, ckodeao);
                    stmt.setString(3, sNOPK2);
                    rs = stmt.executeQuery();

                    if (rs.next()) {
                        ilmeks=rs.getInt("lmeks");
                        imineks=rs.getInt("mineks");
                        tgllunas=rs.getString("tgllunas");
                        // Rejections come in this order: a blank nopk in the row, then, for status
                        // "2" only, an empty tgllunas and lmeks above mineks. Status "3" skips
                        // both date checks. A null nopk, or a null tgllunas under status "2",
                        // throws and becomes "Data Error...!".
                        if (rs.getString("nopk").trim().equals("")) {
                            pesan = "NO.PK tidak ketemu!";
                        } else {
                            if(sSTATUSKONS.equals("2") && tgllunas.equals("") ) {
                                pesan = "No. PK belum lunas";
                            } else {
                                // The limit compared against is the mineks value returned in the
                                // same row.
                                if(sSTATUSKONS.equals("2") && ilmeks  > imineks) {
                                    pesan = "Untuk pengajuan Eks Konsumen\nTgl lunas sampai dengan tgl\nsekarang lebih dari 6 Bulan";
                                } else {
                                    // getInt returns 0 for SQL NULL, so empty amount columns
                                    // become 0.
                                    iDENDA = rs.getInt("denda");
                                    iDENDA = iDENDA==null?0:iDENDA;
                                    iSPOKOK = rs.getInt("spokok");
                                    iSPOKOK = iSPOKOK==null?0:iSPOKOK;
                                    sKODESURV= rs.getString("kodesurv");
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
                // Closing a JDBC connection that is already closed is a no-op, so this repeat has
                // no effect after the close above.
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan = "Data Error...!";
            }
            return pesan;
        }
    }

    /**
     * Wraps simpanDATA in a background task. Before it runs, the progress bar and the
     * keep-screen-on flag are set; afterwards the flag is cleared, the bar dismissed and the
     * returned message toasted. Success resets the screen for the next KTP; failure shows btSIMPAN
     * again (it was hidden when the save was confirmed) so the user can retry.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Dismisses only if the bar is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try{
                Toast.makeText(NasabahActivity.this,r,Toast.LENGTH_SHORT).show();
                // isSuccess is true only when simpanDATA read a row whose sts column was true.
                if(isSuccess) {
                    btCEKKTP.setText("CEK");
                    // ofTEXT(false,2) leaves only etKTP enabled and CLEARTEXT(0) empties
                    // everything, giving the same state as a freshly opened screen, with the KTP
                    // button back at "CEK".
                    ofTEXT(false, 2);
                    CLEARTEXT(0);
                    etKTP.requestFocus();
                } else {
                    // A second toast follows the server's message, and btSIMPAN reappears still in
                    // "SIMPAN" mode for another attempt.
                    btSIMPAN.setVisibility(View.VISIBLE);
                    Toast.makeText(NasabahActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {}
        }

        @Override
        protected String doInBackground(String... params){
            try{
                simpanDATA();
                // z takes pesan, so the toast shows the server's message or a failure text; if
                // simpanDATA itself throws, the exception's message is shown instead.
                z=pesan;
            } catch (Exception ex){
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Searches a view tree depth-first for the first androidx Toolbar, checking each group before
     * its children. Returns null when none is found, when the view is not a group, or when the
     * walk throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                if (viewGroup instanceof Toolbar) { return viewGroup; }

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));

                    if (actionBar != null) { return actionBar; }
                }
            }
        } catch (Exception e) {}

        return null;
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view it
     * does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
