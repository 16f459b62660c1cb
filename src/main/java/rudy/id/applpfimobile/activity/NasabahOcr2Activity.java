/*
 * Runs a data-entry screen for an applicant's identity, address, status and vehicle details,
 * checked against a SQL server. The operator enters or scans a KTP number. cekERR runs getDATA2
 * off the main thread, then its onPostExecute fills the form from an earlier record or an OCR
 * record and picks which dialog and which inputs to enable. dispDATA checks a previous NOPK for
 * status '2' and '3' customers, and saveDATA sends the verified form through simpanDATA. The
 * background methods write shared activity fields (the s*, i* and b* values, pesan, isSuccess)
 * that the matching onPostExecute then reads, so one lookup has to finish before the next starts.
 * The captions of btCEKKTP ('CEK'/'X') and btSIMPAN ('VERIFIKASI'/'SIMPAN') act as state flags.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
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

import androidx.appcompat.app.ActionBar;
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
 * Implements OnDateSetListener so that showDateDialog2 can pass the activity itself as the date
 * picker's callback. The date picked there arrives in onDateSet at the end of the class.
 */
public class NasabahOcr2Activity extends AppCompatActivity  implements DatePickerDialog.OnDateSetListener
{
    private static final String TAG = "MyActivity";
    /**
     * Assigned to the running instance in onCreate. Because it is static, it keeps pointing at the
     * most recently created screen until the next onCreate replaces it, and code outside the
     * instance can reach that screen through it.
     */
    public static NasabahOcr2Activity ac_akf;
    EditText etKTP,etNAMA,etALAMAT,etALAMATLAIN, etRT,etRW,etKECAMATAN,etTEMPATLAHIR,etTGLLAHIR, etHP,etAO;
    EditText etKTP2, etKK, etKATKONS, etNOPK, etDENDA, etSPOKOK;
    EditText etTYPE, etMERK, etTAHUN, etWARNA, etPOLISI, etBPKB, etRANGKA, etMESIN, etSILINDER, etTGLSTNK;
    RadioButton rbPRIA,rbWANITA,rbKAWIN,rbBKAWIN,rbCERAI, rbPENJAMIN,rbTUNGGAL,rbKONSBARU,rbKONSEKS,rbKONSRO;
    RadioGroup rgJK,rgKW,rgPEMOHON,rgSTATUSKONS;
    DataHelper dbcenter, dbcenter2;
    protected Cursor cursor, cursor2;
    /**
     * Static flag, set true only by getDATA2 when no earlier record exists but the mode '6' query
     * returns OCR data for the KTP. CLEARTEXT resets it. While it is true, cekERR fills the form
     * from the OCR values and the kecamatan popup opens already filtered by the OCR text sKEC.
     * Being static, its value outlives this instance.
     */
    public static  boolean bOCR=false;
    /**
     * Defaults to true, so FLAG_SECURE is applied unless the session explicitly stores false under
     * xflagsecure.
     */
    Boolean cflagsecure = true;
    /**
     * Session values read in onCreate. A missing preference key leaves the field null, and later
     * code calls methods on several of them directly: equals on chr21 and ckodecbg, parseInt on
     * clevel. Those keys therefore need to be present.
     */
    String cuserid,ckodecbg, ckodeao, ckodeposko, clevel, chr21;
    String sTYPE,sMERK,sTAHUN,sWARNA, sPOLISI,sBPKB,sRANGKA,sMESIN,sSILINDER,sTGLSTNK;
    Button btOCR, btOCR2, btSIMPAN,btCEKKTP, btCEKNOPK;
    /**
     * The radio listeners set sJK to 'P' or 'W', sKW to '1', '2' or '3', and sPEMOHON to '1' for
     * rbPENJAMIN or '2' for rbTUNGGAL. An empty string means no choice yet, which the verification
     * step rejects. sKODELURAH, sKODECAMAT and sKODEAO hold the codes picked in the popups and
     * sent by simpanDATA.
     */
    String sRT,sRW,sJK,sKW,sKODELURAH,sKODECAMAT,sTGLLAHIR,sKODEKERJA,sPEMOHON="", sKODEPOS,sKODEAO,sKODECAB,sULANG;
    String sKELURAHAN, sKECAMATAN, sKETAO;
    /**
     * Values from a stored record loaded by getDATA2. sKTP2 is the record's second KTP, blanked
     * when pemohon is '2'. sKTP2A keeps the unblanked copy. sKTP3 is the record's own KTP, offered
     * in the guarantor dialog.
     */
    String sPEMOHON2="",sSTATUSKAWIN="",sNOPK="",sKTP2="", sKTP2A="",sKTP3="",sKK="",sKETKONS="",sALAMATLAIN="";
    String sKODEPOSLAIN="",sKETKODEPOSLAIN="",sKODEPOSKO="",sKETPOSKO="",sSURVEI="",sACC1="",sACC2="",sKETSTATUS="",sTOLAK="",sTOLAK2="";
    /**
     * sSTATUSKONS is the status chosen on screen ('1', '2' or '3' from rgSTATUSKONS) and is what
     * gets saved. sSTATUSKONS2 is the stored record's status on the same scale, used to mirror the
     * record and to decide whether a NOPK recheck is needed.
     */
    String sSTATUSKONS="", sSTATUSKONS2="", sKODE="",sNAMA="",sALAMAT="", sNOHP="",sNOPK2="",sNOPK3="",sKODESURV="";
    String sKETACC2="";
    /**
     * sKODENIK tells loadNIK where a scanned NIK goes: '1' into etKTP, '2' into etKTP2. btOCR sets
     * '1', btOCR2 sets '2', and CLEARTEXT resets it to '1'. sKEL and sKEC hold the OCR kelurahan
     * and kabupaten texts.
     */
    String sTEMPAT_LAHIR="", sJENIKELAMIN="",sKEL="",sKEC="",sKODENIK="1";
    /**
     * iDENDA and iSPOKOK come from a successful dispDATA and are sent by simpanDATA. The *2 pair
     * are the stored record's values and are only displayed. All four are boxed Integers that
     * start at 0 and are reset to 0 by CLEARTEXT.
     */
    Integer iDENDA=0,iDENDA2=0, iSPOKOK=0, iSPOKOK2=0;
    Date tglacc2;
    /**
     * Filled by dispDATA from the lmeks and mineks columns. A status '2' NOPK is refused when
     * lmeks is greater than mineks.
     */
    int ilmeks, imineks;
    int[] imgAO, imgCAMAT, imgKERJA, imgKODEPOS, imgLURAH;
    LinearLayout llnopk,llspokok;
    /**
     * noktp is the trimmed KTP under lookup; cekERR and the dialogs compare against it. sKD holds
     * the lookup mode passed to cekKTP, and getDATA2 reads it on the background thread.
     */
    String noktp,sKD;
    Date tgllahir, tglstnk;
    /**
     * pesan carries the outcome of whichever background step ran last. For cekERR and dispDATA an
     * empty pesan means the step succeeded. saveDATA shows it as a toast. Every task writes this
     * same field, so its value belongs to the most recent task.
     */
    String z="", pesan="", tgllunas="";
    /**
     * Written by the item-click handlers of listKELURAHAN, listKODEPOS and listPEKERJAAN.
     */
    EditText etKELURAHAN, etKODEPOSLAIN, etPEKERJAAN;
    /**
     * bDOWN starts as false and is assigned by getDATA2. The status listener unboxes it for choices
     * 2 and 3.
     */
    Boolean isSuccess = true,isAdadata=false,bDOWN=false;


    ProgressDialog progressDialog;
    /**
     * dateFormat (yyyy-MM-dd) is the form exchanged with the server and used for parsing.
     * dateFormat_US and dateFormat2 give 'dd MMMM yyyy' text for dialogs. dateFormat3 produces the
     * same dd/MM/yyyy layout that the text watchers enforce, so values put back into the date
     * fields keep their fixed character positions.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Groups thousands for display of denda and spokok. For example, 1250000 becomes '1,250,000'
     * under a locale that uses a comma separator, because DecimalFormat takes its symbols from the
     * default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");


    ListView lViewCarikode;
    TextView tvKETLIST;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;
    /**
     * For each table, arrKODE* and arrKET* are parallel arrays of codes and names, shown when the
     * search text is empty. arrKODEKET* holds the same rows as single 'kode - Keterangan' strings,
     * which the filters search and split. svkode and svnama hold the latest filtered result, and
     * the current list's click handler reads from them.
     */
    String[] svkode,svnama,arrkodeCari, arrKODECAMAT,arrKETCAMAT,arrKODEKETCAMAT,arrKODEAO,arrKETAO,arrKODEKETAO;
    String[] arrKODELURAH,arrKETLURAH,arrKODEKETLURAH,arrKODEKERJA,arrKETKERJA,arrKODEKETKERJA, arrKODEPOS,arrKETKODEPOS,arrKODEKETKODEPOS;
    private CharSequence title;
    /**
     * Holds the most recently inflated search popup. The list methods take their adapter's context
     * from it, so they can only run after one of the touch listeners has inflated a popup.
     */
    private View popupSearchDialogView = null;
    private Toolbar toolbar;
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();
    /**
     * The open search popup. Every item-click handler dismisses it after storing the picked code.
     */
    AlertDialog alertDialogPopUp;
    TextInputLayout tilNOKTP;
    /**
     * Reads the session, binds the views, then resets the form so that only etKTP and its button
     * are usable. It loads the kecamatan and AO tables with getDATA, which runs its queries
     * synchronously on the main thread, before any listener is attached. Everything else happens
     * through the listeners wired below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasabah_ocr2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        actionBar.setTitle("");

        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(android.graphics.Color.WHITE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LoginActivity.contextOfApplication=getApplicationContext();


        SharedPreferences cmysession = this.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        context=this;


        // Each contains check means a missing key leaves the field at its previous value, which is
        // null for these Strings, instead of the default passed to getString. For example, chr21
        // stays null rather than becoming 'T' when xhr21 is absent.
        if(cmysession.contains("xuserid")) cuserid = cmysession.getString("xuserid", "");
        if(cmysession.contains("xkodecbg")) ckodecbg = cmysession.getString("xkodecbg", "");
        if(cmysession.contains("xkodeposko")) ckodeposko = cmysession.getString("xkodeposko", "");
        if(cmysession.contains("xlevel")) clevel = cmysession.getString("xlevel", "");
        if(cmysession.contains("xkodeao")) ckodeao = cmysession.getString("xkodeao", "");
        if(cmysession.contains("xhr21")) chr21 = cmysession.getString("xhr21","T");
        if(cmysession.contains("xflagsecure")) cflagsecure = cmysession.getBoolean("xflagsecure",true);

        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        // clearFlags removes it when the session turns it off.
        if(cflagsecure) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        System.out.println("-----KODEAO-----"+ckodeao);
        ac_akf = this;

        // Played on btSIMPAN at every press, before either phase of that handler runs.
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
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


        etTYPE = (EditText)findViewById(R.id.ettype);
        etMERK = (EditText)findViewById(R.id.etmerk);
        etTAHUN = (EditText)findViewById(R.id.ettahun);
        etWARNA = (EditText)findViewById(R.id.etwarna);
        etPOLISI = (EditText)findViewById(R.id.etpolisi);
        etBPKB = (EditText)findViewById(R.id.etbpkb);
        etRANGKA = (EditText)findViewById(R.id.etrangka);
        etMESIN = (EditText)findViewById(R.id.etmesin);
        etSILINDER = (EditText)findViewById(R.id.etsilinder);
        etTGLSTNK = (EditText)findViewById(R.id.ettglstnk);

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

        tilNOKTP = (TextInputLayout)findViewById(R.id.tilKTP);
        rlcoordinatorlayout = (RelativeLayout) findViewById(R.id.rlCoordinatorLayout);
        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);

        btOCR = (Button) findViewById(R.id.btocr);
        btOCR2 = (Button) findViewById(R.id.btocr2);
        btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
        btCEKKTP = (Button) findViewById(R.id.ceknoktp);
        btCEKNOPK = (Button) findViewById(R.id.ceknopk);

        // Sets the button to its first phase. CLEARTEXT(0) empties every field, then
        // ofTEXT(false,2) disables all inputs except etKTP. The operator therefore has to check a
        // KTP number before anything else can be entered.
        btSIMPAN.setText("VERIFIKASI");
        CLEARTEXT(0);
        ofTEXT(false,2);
        // Fills arrKODECAMAT and arrKODEAO with their companion arrays. If the connection or query
        // fails, or no rows come back, they stay null, and listKECAMATAN and listAO then return
        // without showing anything.
        getDATA();

        // Turns the field into a popup picker instead of a text input. Only ACTION_UP opens the
        // dialog, and returning true for every event consumes the touch so the field does not
        // handle it normally. On API 21 and above, setShowSoftInputOnFocus(false) also keeps the
        // keyboard from appearing.
        etKECAMATAN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etKECAMATAN.setShowSoftInputOnFocus(false);
                    } else {
                        etKECAMATAN.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahOcr2Activity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahOcr2Activity.this);

                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    // The query listener is attached only further down, so this submitted prefill
                    // does not trigger a search by itself. The explicit listKECAMATAN call after
                    // show() builds the first list with the same lower-cased OCR text.
                    if(bOCR) svcarikode.setQuery(sKEC.toLowerCase(), true);
                    tvKETLIST.setText("TABLE KECAMATAN");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    // The animation style is set on the window attributes before show(), so it
                    // applies when the popup opens.
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // listKECAMATAN reads popupSearchDialogView and lViewCarikode, which were
                    // assigned just above for this popup. That is why the call comes after
                    // inflation and not before.
                    listKECAMATAN(bOCR ? sKEC.toLowerCase() : "");
                    tvclose.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Every keystroke refilters the list. Clearing the query goes back to the full
                    // table through listKECAMATAN(""). Returning false leaves the SearchView's
                    // default handling in place.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            listKECAMATAN(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if(s.length()<1){
                                listKECAMATAN("");
                            }else{
                                listKECAMATAN(s);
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

        // Masks etTGLLAHIR as dd/MM/yyyy while typing. On each change it keeps only the digits,
        // pads them with the remaining letters of 'DDMMYYYY', and inserts the slashes. The field
        // current remembers the last text written, so the nested onTextChanged caused by setText
        // sees equal text and returns instead of looping.
        etTGLLAHIR.addTextChangedListener(new TextWatcher() {

            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Drops every non-digit; the second alternative also removes dots, which the
                    // character class alone would let through. The slashes and placeholder letters
                    // from the previous pass disappear here, so only the typed digits are rebuilt
                    // each time.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    // sel becomes the cursor position in the masked text: one per digit plus one
                    // per slash already passed. One digit gives 1, '120' gives 4 (after the first
                    // slash), and '1203' gives 6. When a delete removed only a slash or letter,
                    // the digits equal cleanC, and the decrement on the following line moves the
                    // cursor back one place.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Partial input is padded from the same position of the pattern. Digits '1203'
                    // become '1203YYYY' and are shown as '12/03/YYYY'. The leftover letters are
                    // what btSIMPAN later reads as an incomplete date.
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // With eight or more digits, the month is clamped to 1..12 and the year to
                        // 1900..2100 before the day is limited to the month's length. For example,
                        // month 13 becomes 12 and year 1850 becomes 1900. Digits past the eighth
                        // are lost because only the first eight are parsed and formatted back.
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon-1);
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // %02d prints a four-digit year in full, so the result is always eight
                        // characters long for the substrings that follow.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // Puts the slashes at indexes 2 and 5, giving ten characters. btSIMPAN relies
                    // on this layout when it reads the date digits by fixed index.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // Writing the text re-enters onTextChanged with text equal to current, which
                    // returns at once. The selection is capped at the text length, so sel can
                    // never point past the end.
                    etTGLLAHIR.setText(current);
                    etTGLLAHIR.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // event radio button
        rgJK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs both for user taps and for setChecked calls made from cekERR. clearCheck in
                // CLEARTEXT reports id -1, which matches no case and leaves the value CLEARTEXT
                // already set.
                switch (checkedId) {
                    case R.id.oPRIA:
                        sJK = "P";
                        break;
                    case R.id.oWANITA:
                        sJK = "W";
                        break;
                }
            }
        });

        rgKW.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three marital-status buttons to '1', '2' and '3', the same codes cekERR
                // reads back from statuskawin.
                switch (checkedId) {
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
        rgPEMOHON.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing '1' shows btOCR2 so a second KTP can be scanned into etKTP2. Choosing
                // '2' hides it. Verification checks etKTP2 more strictly when the value is '1'.
                switch (checkedId) {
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
        rgSTATUSKONS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Status '1' needs no previous contract: the NOPK and spokok rows are hidden and
                // the rest of the form is enabled. Statuses '2' and '3' open the NOPK row, with
                // spokok shown for '3' only, and lock the remaining inputs through ofTEXT2(false)
                // until dispDATA accepts a NOPK and calls ofTEXT2(true).
                switch (checkedId) {
                    case R.id.oKONSBARU:
                        sSTATUSKONS = "1";
                        llnopk.setVisibility(View.GONE);
                        llspokok.setVisibility(View.GONE);
                        // The chained assignment sets both boxed fields to 0. A new customer is
                        // therefore saved with zero denda and spokok, an empty NOPK and an empty
                        // kodesurv.
                        iDENDA=iSPOKOK=0;
                        etNOPK.setText("");
                        sNOPK2="";
                        sKODESURV="";
                        ofTEXT2(true);
                        etHP.requestFocus();

                        break;
                    case R.id.oKONSEKS:
                        sSTATUSKONS = "2";
                        // bDOWN is true only while cekERR checks this button to mirror a stored
                        // status '2' or '3' record (getDATA2 sets it). In that case the listener
                        // leaves the fields cekERR is filling untouched and clears bDOWN, so the
                        // next user tap runs the full branch again.
                        if (!bDOWN) {
                            llnopk.setVisibility(View.VISIBLE);
                            llspokok.setVisibility(View.GONE);
                            etNOPK.setEnabled(true);
                            btCEKNOPK.setEnabled(true);
                            etNOPK.setText("");
                            etDENDA.setText("");
                            etSPOKOK.setText("");
                            sNOPK2 = "";
                            sKODESURV = "";
                            ofTEXT2(false);
                            etNOPK.requestFocus();
                        }else{
                            bDOWN=false;
                        }
                        break;
                    case R.id.oKONSRO:
                        sSTATUSKONS = "3";
                        // Same flow as status '2', and it also shows the spokok row. The same
                        // bDOWN check skips the reset while a stored record is being mirrored.
                        if (!bDOWN) {
                            llnopk.setVisibility(View.VISIBLE);
                            llspokok.setVisibility(View.VISIBLE);
                            etNOPK.setEnabled(true);
                            btCEKNOPK.setEnabled(true);
                            etNOPK.setText("");
                            etDENDA.setText("");
                            etSPOKOK.setText("");
                            sNOPK2 = "";
                            sKODESURV = "";
                            ofTEXT2(false);
                            etNOPK.requestFocus();
                        }else{
                            bDOWN=false;
                        }
                        break;
                }
            }
        });

        // These focus listeners clear the error that verification placed on a field as soon as its
        // focus changes, whether focus is gained or lost.
        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etKTP.setError(null);
                if (!hasFocus) {
                    return;
                }
            }
        });
        // The TextInputLayout around etKTP keeps its own error, so it is cleared separately from
        // etKTP's.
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

        // AO picker. It follows the same popup pattern as the kecamatan field, but the search
        // always starts empty, with no OCR prefill.
        etAO.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAO.setShowSoftInputOnFocus(false);
                    } else {
                        etAO.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahOcr2Activity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahOcr2Activity.this);

                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE AO");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // listAO returns at once if arrKODEAO is still null after getDATA, leaving the
                    // popup list empty.
                    listAO("");
                    tvclose.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            listAO(s);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if(s.length()<1){
                                listAO("");
                            }else{
                                listAO(s);
                            }

                            return false;
                        }
                    });
                }
                return true;
            }
        });


        // With caption 'CEK', the KTP must have at least 16 characters after trimming: an empty
        // entry or one of 15 characters only sets an error. Any other caption (cekERR sets 'X')
        // resets the whole form back to the initial KTP-only state.
        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noktp = etKTP.getText().toString().trim();

                if (btCEKKTP.getText().equals("CEK")) {
                    if (noktp.length() < 1) {
                        etKTP.setError("No KTP harus diisi");
                    } else if (noktp.length() < 16) {
                        etKTP.setError("No KTP harus 16 digit");
                    }else {
                        // The form is enabled with etKTP locked before the lookup starts.
                        // cekKTP('0') runs cekERR, which reads etKTP again and later decides which
                        // inputs stay enabled.
                        ofTEXT(true,1);
                        cekKTP("0");
                    }
                } else {
                    btCEKKTP.setText("CEK");
                    CLEARTEXT(0);
                    ofTEXT(false,2);
                    etKTP.requestFocus();
                }
            }
        });


        // At least 9 characters after trimming are required before dispDATA queries the NOPK; 8
        // characters only show a toast. sNOPK2 keeps the checked value for simpanDATA.
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sNOPK2 = etNOPK.getText().toString().trim();
                System.out.println(sNOPK2);
                pesan="";
                if (sNOPK2.length()<9){
                    Toast.makeText(NasabahOcr2Activity.this, "No.PK kurang dari 9 digit", Toast.LENGTH_SHORT).show();
                }else {
                    dispDATA cs = new dispDATA();
                    cs.execute();
                }
            }
        });

        // Two-phase handler. With caption 'VERIFIKASI' it validates the form and, if every check
        // passes, locks it and switches to 'SIMPAN'. With 'SIMPAN' it asks for confirmation before
        // saving. Both date fields are split into characters first, because both phases share
        // these local variables.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animRotate);
                // The letter defaults mean 'not supplied'. They stay in place when a date field is
                // empty. When the watcher left placeholders such as '12/MM/YYYY', the extracted
                // characters are letters too, so the date checks below catch both cases.
                String d1 = "D",d2="D",m1="M",m2="M",y1="Y",y2="Y",y3="Y",y4="Y";
                String d21 = "D",d22="D",m21="M",m22="M",y21="Y",y22="Y",y23="Y",y24="Y";
                String cktp="";
                String cktp2="";
                String cnokk="";


                String s1=etTGLLAHIR.getText().toString().trim();
                String s2=etTGLSTNK.getText().toString().trim();

                // Indexes 0, 1, 3, 4 and 6 to 9 are the digits of the watcher's dd/MM/yyyy mask;
                // the slashes at 2 and 5 are skipped. The watcher always leaves any non-empty text
                // exactly ten characters long, and these fixed indexes depend on that.
                if (s1.length()>0) {
                    d1 = Character.toString(s1.charAt(0));
                    d2 = Character.toString(s1.charAt(1));
                    m1 = Character.toString(s1.charAt(3));
                    m2 = Character.toString(s1.charAt(4));
                    y1 = Character.toString(s1.charAt(6));
                    y2 = Character.toString(s1.charAt(7));
                    y3 = Character.toString(s1.charAt(8));
                    y4 = Character.toString(s1.charAt(9));
                }

                if (s2.length()>0) {
                    d21 = Character.toString(s2.charAt(0));
                    d22 = Character.toString(s2.charAt(1));
                    m21 = Character.toString(s2.charAt(3));
                    m22 = Character.toString(s2.charAt(4));
                    y21= Character.toString(s2.charAt(6));
                    y22= Character.toString(s2.charAt(7));
                    y23= Character.toString(s2.charAt(8));
                    y24= Character.toString(s2.charAt(9));
                }

                // Only cktp and cktp2 are used below, in the check that the guarantor KTP differs
                // from the applicant's.
                cktp= etKTP.getText().toString().trim();
                cktp2= etKTP2.getText().toString().trim();
                cnokk= etKK.getText().toString().trim();

                // Verification phase. fncA.getRT rewrites RT and RW first, so the values stored in
                // sRT and sRW are the ones simpanDATA sends, not the raw field text.
                if (btSIMPAN.getText().equals("VERIFIKASI")) {

                    // If getRT throws, the exception is swallowed and sRT and sRW keep their
                    // previous values, for example those loaded by getDATA2.
                    try {
                        sRT= fncA.getRT(etRT.getText().toString().trim());
                        sRW= fncA.getRT(etRW.getText().toString().trim());
                    } catch (Exception e) {
                    }

                    System.out.println(sRT);
                    System.out.println(sRW);

                    if (etKTP.getText().toString().trim().equals("")) {
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus diisi");
                    }else if (etKTP.getText().toString().trim().length()<16) {
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus 16 Digit");
                    }else if (etNAMA.getText().toString().trim().equals("")) {
                        etNAMA.requestFocus();
                        etNAMA.setError("Nama Harus diisi");
                    }else{
                        // cekSTR with mode 0 returns an empty string when the name is acceptable,
                        // or the offending characters otherwise. Returning here keeps the caption
                        // at 'VERIFIKASI'. An exception from cekSTR is ignored, so validation goes
                        // on.
                        try {
                            String cek = fncA.cekSTR(etNAMA.getText().toString(), 0, ckodecbg);
                            if (!cek.equals("")) {
                                etNAMA.requestFocus();
                                etNAMA.setError("Nama tidak boleh ada Char : " + cek);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // The chain stops at the first failing check, which either focuses the
                        // field with an error or shows a toast. Only when every check passes does
                        // the last else lock the form for saving.
                        if (etALAMAT.getText().toString().trim().equals("")) {
                            etALAMAT.requestFocus();
                            etALAMAT.setError("Alamat Harus diisi");
                        } else if (etRT.getText().toString().trim().equals("")) {
                            etRT.requestFocus();
                            etRT.setError("RT Harus diisi, isi 0 jidak tidak ada");
                        } else if (etRW.getText().toString().trim().equals("")) {
                            etRW.requestFocus();
                            etRW.setError("RW Harus diisi, isi 0 jidak tidak ada");
                        } else if (etKECAMATAN.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Kabupaten/Kecamatan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etTEMPATLAHIR.getText().toString().trim().equals("")) {
                            etTEMPATLAHIR.requestFocus();
                            etTEMPATLAHIR.setError("Tempat Lahir Harus diisi");
                        } else if (etTGLLAHIR.getText().toString().trim().equals("")
                                || d1.equals("D")
                                || d2.equals("D")
                                || m1.equals("M")
                                || m2.equals("M")
                                || y1.equals("Y")
                                || y2.equals("Y")
                                || y3.equals("Y")
                                || y4.equals("Y")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Tanggal Lahir tidak boleh kosong/tidak valid", Toast.LENGTH_SHORT).show();
                        } else if (sJK.trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Jenis Kelamin harus dipilih!", Toast.LENGTH_SHORT).show();
                        } else if (sKW.trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Status Perkawinan harus dipilih!", Toast.LENGTH_SHORT).show();
                        } else if (sPEMOHON.trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Status Pemohon harus dipilih!", Toast.LENGTH_SHORT).show();
                        } else if (sPEMOHON.equals("1") && etKTP2.getText().toString().trim().equals("")) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin harus diisi");
                        } else if (sPEMOHON.equals("1") && etKTP2.getText().toString().trim().length()<16) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                        } else if (sPEMOHON.equals("1") && sPEMOHON.trim().equals("1") && cktp2.equals(cktp)) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin tidak boleh sama\ndengan No.KTP Pemohon");
                        } else if (!etKTP2.getText().toString().trim().equals("") && etKTP2.getText().toString().trim().length()<16) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                        } else if (etKK.getText().toString().trim().equals("")) {
                            etKK.requestFocus();
                            etKK.setError("No. KK harus diisi");
                        } else if (sSTATUSKONS.trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                        } else if ((sSTATUSKONS.trim().equals("2") || sSTATUSKONS.trim().equals("3")) && etNOPK.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                        } else if (etAO.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etTYPE.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Type Kendaraan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etMERK.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Merk Kendaraan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etTAHUN.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Tahun Kendaraan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etWARNA.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Warna Kendaraan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etPOLISI.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "No. Polisi tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etBPKB.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "No. Bpkb tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etRANGKA.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "No. Rangka tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etMESIN.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "No. Mesin tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etSILINDER.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Silinder Kendaraan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        } else if (etTGLSTNK.getText().toString().trim().equals("")
                                || d21.equals("D")
                                || d22.equals("D")
                                || m21.equals("M")
                                || m22.equals("M")
                                || y21.equals("Y")
                                || y22.equals("Y")
                                || y23.equals("Y")
                                || y24.equals("Y")) {
                            Toast.makeText(NasabahOcr2Activity.this, "Tanggal Stnk tidak boleh kosong/tidak valid", Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-empty spsn means a toast has already been shown. Each return
                            // leaves the listener with the caption unchanged, so the operator
                            // corrects the field and presses 'VERIFIKASI' again.
                            String spsn = "";

                            try {
                                String cek = fncA.cekSTR(etPOLISI.getText().toString(), 2, ckodecbg);
                                if (!cek.equals("")) {
                                    spsn = "Penulisan No. Polisi tidak boleh ada Char : " + cek;
                                    Toast.makeText(NasabahOcr2Activity.this, spsn, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "2");
                            }

                            // The BPKB number goes through the same cekSTR mode 2 check as the
                            // plate number. An exception from either check is only logged.
                            if (spsn.equals("")) {
                                try {
                                    String cek = fncA.cekSTR(etBPKB.getText().toString(), 2, ckodecbg);
                                    if (!cek.equals("")) {
                                        spsn = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                                        Toast.makeText(NasabahOcr2Activity.this, spsn, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (Exception e) {
                                    Log.i(TAG, "3");
                                }
                            }

                            // Both postal codes are reset. sKODEPOS is then looked up from
                            // VIEW_LURAH using sKODELURAH, and stays empty if that lookup fails.
                            sKODEPOS = "";
                            sKODEPOSLAIN = "";

                            try {
                                sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '" + quoteValue(sKODELURAH) + "'", "kodepos", ckodecbg);
                            } catch (Exception e) {
                            }
                            // Rebuilds each date as yyyy-MM-dd for dateFormat. For example, day
                            // '07' and month '05' end up as '-05-07' after the four year digits.
                            // The single-character padding branches keep each piece two characters
                            // wide.
                            String x1 = d1 + d2;
                            String x2 = m1 + m2;
                            String x3 = y1 + y2 + y3 + y4;
                            String x4 = d21 + d22;
                            String x5 = m21 + m22;
                            String x6 = y21 + y22 + y23 + y24;
                            x2 = x2.trim();
                            if (x2.length() <= 1) x2 = "0" + x2;
                            x1 = x1.trim();
                            if (x1.length() <= 1) x1 = "0" + x1;

                            x5=x5.trim();
                            if (x5.length() <= 1) x5 = "0" + x5;
                            x4=x4.trim();
                            if (x4.length() <= 1) x4 = "0" + x4;

                            tt = x3 + "-" + x2 + "-" + x1;
                            tt2 = x6 + "-" + x5 + "-" + x4;
                            Date x = new Date();
                            Date x_ = new Date();
                            // Both dates are parsed inside one try. If the first parse fails, the
                            // second is skipped too, and both keep the current date from new
                            // Date(), which is then formatted and sent.
                            try {
                                x = dateFormat.parse(tt);
                                x_ = dateFormat.parse(tt2);
                            } catch (Exception e) {

                            }
                            // sTGLLAHIR and sTGLSTNK now hold the yyyy-MM-dd strings that
                            // simpanDATA sends.
                            sTGLLAHIR = dateFormat.format(x);
                            sTGLSTNK = dateFormat.format(x_);
                            // Verification passed: every input is locked. The button is explicitly
                            // re-enabled, because ofTEXT(false,1) also disabled it, and its new
                            // caption makes the next press open the confirmation dialog.
                            ofTEXT(false,1);
                            btSIMPAN.setEnabled(true);
                            btSIMPAN.setText("SIMPAN");
                        }
                    }
                } else {
                    // The confirmation is not cancelable, so the operator has to choose 'Ya' or
                    // 'Tidak'.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The button is hidden before the task starts, so it cannot be
                                    // pressed again while saveDATA runs. saveDATA.onPostExecute
                                    // shows it again only when saving fails.
                                    btSIMPAN.setVisibility(View.GONE);
                                    saveDATA cs = new saveDATA();
                                    cs.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Back to editing with etKTP locked. For status '2' or '3',
                                    // the NOPK field and its check button stay locked, so the
                                    // dispDATA values still belong to the NOPK shown.
                                    ofTEXT(true,1);
                                    if (sSTATUSKONS.equals("2")  || sSTATUSKONS.equals("3")){
                                        etNOPK.setEnabled(false);
                                        btCEKNOPK.setEnabled(false);
                                    }

                                    btSIMPAN.setText("VERIFIKASI");
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                    builder.setMessage("Yakin Data yang diinput \nsudah benar?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                }
            }
        });


        // Before starting a scan, checks this user's ocr_user row on the main thread, comparing
        // its date with the server date from fncA.getTGLSERVER.
        btOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("---ocr---");
                int ierr=0;
                Connection Conn = null;
                try {
                    // If openConnection returns null, the Conn.close() after the if block throws;
                    // the catch then shows 'Proses data gagal!' and no scan starts.
                    Conn = new DBSQLConnection().openConnection();
                    if (Conn != null) {
                        Date tglini = fncA.getTGLSERVER(ckodecbg);
                        String stglini = dateFormat.format(tglini);

                        String query = "Select * from ocr_user where kodecbg = ? and userid = ?";
                        PreparedStatement stmt = Conn.prepareStatement(query);
                        stmt.setString(1, ckodecbg);
                        stmt.setString(2, cuserid);
                        ResultSet rs = stmt.executeQuery();
                        // The scan is refused when fotoke is 2 or more on the server's current
                        // date. A row with fotoke below 2, a row dated another day, or no row at
                        // all lets it go ahead.
                        if (rs.next()) {
                            int fotoke= rs.getInt("fotoke");
                            String stglocr = dateFormat.format(rs.getDate("tanggal"));

                            if (fotoke>=2  && stglini.equals(stglocr)) ierr=1;
                        }
                        stmt.close();
                        rs.close();
                    }
                    Conn.close();

                    // sKODENIK '1' makes loadNIK write a scanned NIK into etKTP. The toast is
                    // shown whenever the scan activity is started.
                    if(ierr==0) {
                        sKODENIK = "1";
                        Toast.makeText(NasabahOcr2Activity.this, "OCT STNK belum aktif", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(NasabahOcr2Activity.this, FotoOCR2Activity.class);
                        intent.putExtra("cdebitur","Pemohon");
                        startActivity(intent);
                    }else{
                        Toast.makeText(NasabahOcr2Activity.this, "Pernah melakukan Foto yang sama\nLebih dari 1X" , Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(NasabahOcr2Activity.this, "Proses data gagal!", Toast.LENGTH_SHORT).show();
                } finally {
                    if (Conn != null) try { Conn.close(); } catch (Exception e) { e.printStackTrace(); }
                }
            }
        });

        // Second-KTP scan. sKODENIK becomes '2' even when chr21 is not 'Y' and nothing is opened.
        // If the xhr21 key was missing from the session, chr21 is null and the equals call throws
        // here.
        btOCR2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("---ocr---");
                sKODENIK = "2";
                if (chr21.equals("Y")){
                    Intent intent = new Intent(NasabahOcr2Activity.this, FotoOCRActivity.class);
                    intent.putExtra("cdebitur","Penjamin");
                    startActivity(intent);
                }
            }
        });
        //*** ACTIVATE textChangeListener
        etTGLSTNK.addTextChangedListener(new TextWatcher() {
            // The same dd/MM/yyyy mask as etTGLLAHIR's watcher, with its own current, ddmmyyyy and
            // cal fields so the two date fields do not share state. btSIMPAN reads this field at
            // the same fixed indexes.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));
                        mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012
                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    etTGLSTNK.setText(current);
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


    }


    /**
     * Doubles each single quote so the value can sit inside the quoted SQL literals built for
     * getFIELDSTRCAB; for example A'B becomes A''B. String.valueOf turns a null argument into the
     * text 'null'.
     */
    private static String quoteValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * requestFocus is called twice. Only when both calls succeed does the window switch the soft
     * keyboard to always visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus() && view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fills the open popup with kelurahan rows. An empty query shows arrKODELURAH and arrKETLURAH
     * unchanged. Any other query keeps the arrKODEKETLURAH entries that contain it, ignoring case,
     * so a fragment of either the code or the name matches. A picked row sets sKODELURAH and shows
     * the name followed by its postal code from VIEW_LURAH.
     */
    public void listKELURAHAN(String kode_) {
        if(kode_.equals("") || kode_== null) {
            arrkodeCari = new String[arrKODELURAH.length];
            if (arrKODELURAH.length > 0) {

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), arrKODELURAH,arrKETLURAH);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = arrKODELURAH[position] + " - " + arrKETLURAH[position];
                        String nama = arrKETLURAH[position];
                        String kode = arrKODELURAH[position];


                        try {
                            sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '" + quoteValue(kode) + "'", "kodepos", ckodecbg);
                        } catch (Exception e) {

                        }
                        // An exception in the lookup keeps sKODEPOS's previous value, while a null
                        // result becomes an empty string. With an empty code only the name is
                        // shown; otherwise the field reads 'name (kodepos)'.
                        if(sKODEPOS==null) sKODEPOS="";
                        etKELURAHAN.setText(selection);

                        if (sKODEPOS.equals("")){
                            etKELURAHAN.setText(nama);
                        }else{
                            etKELURAHAN.setText(nama.trim() + " (" + sKODEPOS + ")");
                        }

                        sKODELURAH=kode;
                        alertDialogPopUp.dismiss();

                    }
                });
            }
        }else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if(kode_ != null || !kode_.trim().equals("") ) {
                for (String str : arrKODEKETLURAH) {
                    if (str.toLowerCase().contains(kode_.toLowerCase())) {
                        // Entries are split at fixed offsets: the first 11 characters form the
                        // code, and the name starts at index 14, after the 3-character ' - '
                        // separator. Each filtered code and name pair stays at the same index in
                        // both lists.
                        xkode.add(str.substring(0,11));
                        xket.add(str.substring(14));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), svkode,svnama);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                // The handler reads svkode and svnama, which are replaced together with the
                // adapter, so a clicked position always refers to the list being shown.
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = svkode[position] + " - " + svnama[position];
                        String nama = svnama[position];
                        String kode = svkode[position];

                        try {
                            sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '" + quoteValue(kode) + "'", "kodepos", ckodecbg);
                        } catch (Exception e) {

                        }
                        if(sKODEPOS==null) sKODEPOS="";
                        etKELURAHAN.setText(selection);
                        if (sKODEPOS.equals("")){
                            etKELURAHAN.setText(nama);
                        }else{
                            etKELURAHAN.setText(nama.trim() + " (" + sKODEPOS + ")");
                        }
                        sKODELURAH=kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }
    }


    /**
     * Fills the open popup with kecamatan rows. It returns at once while getDATA has not loaded
     * any. An empty query shows the full parallel arrays; any other query filters the combined
     * 'kode - Keterangan' strings, ignoring case.
     */
    public void listKECAMATAN(String kode_) {
        if (arrKODECAMAT == null) return;
        if(kode_.equals("") || kode_== null) {
            arrkodeCari = new String[arrKODECAMAT.length];
            if (arrKODECAMAT.length > 0) {

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), arrKODECAMAT,arrKETCAMAT);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = arrKODECAMAT[position] + " - " + arrKETCAMAT[position];
                        String nama = arrKETCAMAT[position];
                        String kode = arrKODECAMAT[position];

                        etKECAMATAN.setText(selection);
                        // The name replaces the 'kode - name' text straight away, so only the name
                        // stays visible. The code goes to sKODECAMAT, which simpanDATA sends as
                        // parameter 9.
                        etKECAMATAN.setText(nama);
                        sKODECAMAT=kode;

                        alertDialogPopUp.dismiss();

                    }
                });
            }
        }else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if(kode_ != null || !kode_.trim().equals("") ) {
                for (String str : arrKODEKETCAMAT) {
                    if (str.toLowerCase().contains(kode_.toLowerCase())) {
                        // The offsets expect every kecamatan code from getDATA to be 4 characters
                        // long, since getDATA joins code and name with ' - '. For an entry 'ABCD -
                        // NAME' this gives code 'ABCD' and name 'NAME'.
                        xkode.add(str.substring(0,4));
                        xket.add(str.substring(7));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), svkode,svnama);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                // As in the unfiltered branch, only sKODECAMAT and the visible name change.
                // sKODELURAH and sKODEPOS are left as they were.
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = svkode[position] + " - " + svnama[position];
                        String nama = svnama[position];
                        String kode = svkode[position];

                        etKECAMATAN.setText(selection);
                        etKECAMATAN.setText(nama);
                        sKODECAMAT=kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }
    }

    /**
     * Fills the open popup with postal-code rows. The picked code is stored trimmed in
     * sKODEPOSLAIN and shown as 'code (name)'; the earlier setText calls are overwritten right
     * away.
     */
    public void listKODEPOS(String kode_) {
        if(kode_.equals("") || kode_== null) {
            arrkodeCari = new String[arrKODEPOS.length];
            if (arrKODEPOS.length > 0) {

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), arrKODEPOS,arrKETKODEPOS);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = arrKODEPOS[position] + " - " + arrKETKODEPOS[position];
                        String nama = arrKETKODEPOS[position];
                        String kode = arrKODEPOS[position];

                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if (!sKODEPOSLAIN.equals(""))etKODEPOSLAIN.setText(sKODEPOSLAIN + " (" + nama.trim() + ")");
                        sKODEPOSLAIN = kode.trim();

                        alertDialogPopUp.dismiss();

                    }
                });
            }
        }else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if(kode_ != null || !kode_.trim().equals("") ) {
                for (String str : arrKODEKETKODEPOS) {
                    if (str.toLowerCase().contains(kode_.toLowerCase())) {
                        // Offsets 7 and 10 expect a 7-character code, then ' - ', then the name.
                        xkode.add(str.substring(0,7));
                        xket.add(str.substring(10));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), svkode,svnama);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = svkode[position] + " - " + svnama[position];
                        String nama = svnama[position];
                        String kode = svkode[position];

                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if (!sKODEPOSLAIN.equals(""))etKODEPOSLAIN.setText(sKODEPOSLAIN + " (" + nama.trim() + ")");
                        sKODEPOSLAIN = kode.trim();
                        alertDialogPopUp.dismiss();
                    }
                });
            }

        }
    }


    /**
     * Fills the open popup with occupation rows. The picked code goes to sKODEKERJA and only the
     * name is shown. Filtering splits the entries after a 3-character code, with the name starting
     * at index 6.
     */
    public void listPEKERJAAN(String kode_) {
        if(kode_.equals("") || kode_== null) {
            arrkodeCari = new String[arrKODEKERJA.length];
            if (arrKODEKERJA.length > 0) {

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), arrKODEKERJA,arrKETKERJA);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = arrKODEKERJA[position] + " - " + arrKETKERJA[position];
                        String nama = arrKETKERJA[position];
                        String kode = arrKODEKERJA[position];

                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);

                        sKODEKERJA=kode;
                        alertDialogPopUp.dismiss();

                    }
                });
            }
        }else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if(kode_ != null || !kode_.trim().equals("") ) {
                for (String str : arrKODEKETKERJA) {
                    if (str.toLowerCase().contains(kode_.toLowerCase())) {
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), svkode,svnama);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = svkode[position] + " - " + svnama[position];
                        String nama = svnama[position];
                        String kode = svkode[position];

                        etPEKERJAAN.setText(selection);
                        etPEKERJAAN.setText(nama);
                        sKODEKERJA=kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Fills the open popup with AO rows and returns at once while arrKODEAO is null. A pick stores
     * the code in sKODEAO, which simpanDATA sends as parameter 15. The field then reads 'name -
     * code', and verification only checks that it is not empty.
     */
    public void listAO(String kode_) {
        if (arrKODEAO == null) return;
        if(kode_.equals("") || kode_== null) {
            arrkodeCari = new String[arrKODEAO.length];
            if (arrKODEAO.length > 0) {

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), arrKODEAO,arrKETAO);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = arrKODEAO[position] + " - " + arrKETAO[position];
                        String nama = arrKETAO[position];
                        String kode = arrKODEAO[position];

                        etAO.setText(selection);
                        etAO.setText(nama.trim() + " - " + kode);
                        sKODEAO=kode;
                        alertDialogPopUp.dismiss();

                    }
                });
            }
        }else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();
            xket.clear();
            xicon.clear();

            if(kode_ != null || !kode_.trim().equals("") ) {
                for (String str : arrKODEKETAO) {
                    if (str.toLowerCase().contains(kode_.toLowerCase())) {
                        // Offsets 5 and 8 expect every AO code from getDATA to be 5 characters
                        // long, followed by ' - ' and the name.
                        xkode.add(str.substring(0,5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                svkode = xkode.toArray(new String[xkode.size()]);
                svnama = xket.toArray(new String[xket.size()]);
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(this.popupSearchDialogView.getContext(), svkode,svnama);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selection = svkode[position] + " - " + svnama[position];
                        String nama = svnama[position];
                        String kode = svkode[position];

                        etAO.setText(selection);
                        etAO.setText(nama.trim() + " - " + kode);
                        sKODEAO=kode;
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Loads the lookup tables for the session branch through mp_INFOTBL. Mode '1' fills the
     * kecamatan arrays and mode '5' fills the AO arrays. If Conn is null, pesan gets the internet
     * message and the close call after the if block throws into the catch, which only prints the
     * trace, so the arrays stay as they were.
     */
    public void getDATA() {
        pesan="";
        Connection Conn;
        isSuccess=false;
        isAdadata = false;

        try {
            Conn = new DBSQLConnection().openConnection();
            dbcenter2 = new DataHelper(this);
            dbcenter2.getWritableDatabase();

            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {

                ArrayList<String> xarrKODECAMAT = new ArrayList<String>();
                ArrayList<String> xarrKETCAMAT = new ArrayList<String>();
                ArrayList<String> xarrKODEKETCAMAT = new ArrayList<String>();

                // Only the branch code is bound; the mode is part of the SQL text.
                String query="exec mp_INFOTBL ?,'1'";

                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                int cc=0;
                while (rs.next()) {
                    xarrKODECAMAT.add(rs.getString("kode"));
                    xarrKETCAMAT.add(rs.getString("Keterangan"));
                    // The combined string is what the search filters match against and later split
                    // at fixed offsets. Its code part therefore has to be exactly as long as those
                    // offsets expect.
                    xarrKODEKETCAMAT.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                    cc++;

                }

                // cc counts the rows. With zero rows the old arrays are kept, so after an empty
                // first load arrKODECAMAT stays null, which listKECAMATAN checks for.
                if (cc>0) {
                    arrKODECAMAT = xarrKODECAMAT.toArray(new String[xarrKODECAMAT.size()]);
                    arrKETCAMAT = xarrKETCAMAT.toArray(new String[xarrKETCAMAT.size()]);

                    arrKODEKETCAMAT = xarrKODEKETCAMAT.toArray(new String[xarrKODEKETCAMAT.size()]);
                }
                stmt.close();
                rs.close();

                //AO
                ArrayList<String> xarrKODEAO = new ArrayList<String>();
                ArrayList<String> xarrKETAO = new ArrayList<String>();
                ArrayList<String> xarrKODEKETAO = new ArrayList<String>();
                // The same pattern for the AO table. The statement and result set are new objects,
                // so the kecamatan ones are already closed.
                query="exec mp_INFOTBL ?,'5'";

                PreparedStatement stmt1 = Conn.prepareStatement(query);
                stmt1.setString(1, ckodecbg);
                ResultSet rs1 = stmt1.executeQuery();
                int cc1=0;
                while (rs1.next()) {
                    xarrKODEAO.add(rs1.getString("kode"));
                    xarrKETAO.add(rs1.getString("Keterangan"));
                    xarrKODEKETAO.add(rs1.getString("kode") + " - " + rs1.getString("Keterangan"));
                    cc1++;

                }

                if (cc1>0) {
                    arrKODEAO = xarrKODEAO.toArray(new String[xarrKODEAO.size()]);
                    arrKETAO = xarrKETAO.toArray(new String[xarrKETAO.size()]);

                    arrKODEKETAO = xarrKODEKETAO.toArray(new String[xarrKODEKETAO.size()]);
                }
                stmt1.close();
                rs1.close();

            }
            Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enables or disables every input together, with a separate rule for etKTP. kode 0 makes etKTP
     * follow bVAL, kode 1 always locks it, and any other kode always enables it. So ofTEXT(true,1)
     * edits a checked KTP's details, and ofTEXT(false,2) leaves only the KTP editable.
     */
    public void ofTEXT(boolean bVAL, int kode){
        if (kode==0) {
            etKTP.setEnabled(bVAL);
        }else if (kode==1) {
            etKTP.setEnabled(false);
        }else {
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
        etTYPE.setEnabled(bVAL);
        etMERK.setEnabled(bVAL);
        etTAHUN.setEnabled(bVAL);
        etWARNA.setEnabled(bVAL);
        etPOLISI.setEnabled(bVAL);
        etBPKB.setEnabled(bVAL);
        etRANGKA.setEnabled(bVAL);
        etMESIN.setEnabled(bVAL);
        etSILINDER.setEnabled(bVAL);
        etTGLSTNK.setEnabled(bVAL);

        // The save button follows bVAL as well. Callers that need it enabled after a lock, such as
        // verification, re-enable it afterwards.
        btSIMPAN.setEnabled(bVAL);
    }

    /**
     * Same as ofTEXT, but it leaves etKTP, the three customer-status buttons and etNOPK alone. The
     * status listeners and dispDATA use it to lock or unlock the rest of the form without undoing
     * the status choice or the NOPK lock.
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
        etTYPE.setEnabled(bVAL);
        etMERK.setEnabled(bVAL);
        etTAHUN.setEnabled(bVAL);
        etWARNA.setEnabled(bVAL);
        etPOLISI.setEnabled(bVAL);
        etBPKB.setEnabled(bVAL);
        etRANGKA.setEnabled(bVAL);
        etMESIN.setEnabled(bVAL);
        etSILINDER.setEnabled(bVAL);
        etTGLSTNK.setEnabled(bVAL);

        btSIMPAN.setEnabled(bVAL);
    }


    /**
     * Returns the form to its initial values. kode 0 also empties etKTP; any other kode keeps the
     * KTP text, which cekERR uses when it finds no data. It clears every field, resets the code
     * and status strings and the denda and spokok values, hides the NOPK rows, and restores the
     * 'VERIFIKASI' caption.
     */
    public void CLEARTEXT(int kode){
        if (kode==0)  etKTP.setText("");
        etNAMA.setText("");
        etALAMAT.setText("");
        etALAMATLAIN.setText("");
        etRT.setText("");
        etRW.setText("");
        etKECAMATAN.setText("");
        etTEMPATLAHIR.setText("");
        etTGLLAHIR.setText("");

        // clearCheck fires the radio listeners with id -1, which matches none of their cases. The
        // string resets below therefore decide the final values.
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

        etTYPE.setText("");
        etMERK.setText("");


        etTAHUN.setText("");
        etWARNA.setText("");
        etPOLISI.setText("");
        etBPKB.setText("");
        etRANGKA.setText("");
        etMESIN.setText("");
        etSILINDER.setText("");
        etTGLSTNK.setText("");

        sJK = "";
        sKW= "";
        sPEMOHON = "";
        sSTATUSKONS = "";
        sSTATUSKONS2="";

        sKELURAHAN="";
        sSURVEI="";
        sKODELURAH = "";
        sKODECAMAT = "";
        sKODEKERJA = "";
        sTGLLAHIR = "";
        sKODEPOS = "";
        sKODEAO = "";
        sKODECAB = "";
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

        sKODEPOSLAIN="";
        sKETKODEPOSLAIN="";

        sTYPE="";
        sMERK="";

        sTAHUN="";
        sWARNA="";
        sPOLISI="";
        sBPKB="";
        sRANGKA="";
        sMESIN="";
        sSILINDER="";
        sTGLSTNK="";

        iDENDA=0;
        iSPOKOK=0;
        iDENDA2=0;
        iSPOKOK2=0;

        sKTP2A="";
        sKEL="";
        sKEC="";
        sKODENIK="1";

        // bOCR is static, so resetting it here also ends the OCR prefill for the kecamatan popup.
        bOCR=false;
        btOCR.setEnabled(true);
        btOCR2.setEnabled(true);

        etAO.setEnabled(true);
        // The AO goes back to the logged-in user's code, and etAO shows its keterangan from TBLAO.
        // If that lookup throws, etAO keeps the empty text set above.
        sKODEAO=ckodeao;
        try {
            etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + quoteValue(sKODEAO) + "'", "keterangan", ckodecbg));
        } catch (Exception e) {

        }

        // The NOPK input and its button are re-enabled here, because dispDATA and the dialogs may
        // have locked them for the previous KTP.
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        etNOPK.setEnabled(true);
        btCEKNOPK.setEnabled(true);

        btOCR2.setVisibility(View.GONE);
        btSIMPAN.setVisibility(View.VISIBLE);
        btSIMPAN.setText("VERIFIKASI");
    }


    /**
     * Repeats the AO reset from the end of CLEARTEXT, but prints the stack trace when the lookup
     * throws.
     */
    public void getAO(){

        sKODEAO=ckodeao;
        try {
            etAO.setText(fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + quoteValue(sKODEAO) + "'", "keterangan", ckodecbg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a lookup on the trimmed etKTP text and does nothing when it is empty. kd '0' makes
     * getDATA2 call mp_NSLIK with mode '2'; any other kd uses mode '3'. sKD is written before the
     * task starts so that the background thread reads the right mode.
     */
    public void cekKTP(String kd){
        noktp=etKTP.getText().toString().trim();
        if( noktp.isEmpty() ) return;

        sKD=kd;
        cekERR cs = new cekERR();
        cs.execute(noktp);
    }


    /**
     * Runs on cekERR's worker thread. It first looks for an earlier record for noktp. If there is
     * none, it looks for OCR data with mode '6'. If there is none of that either, it stores
     * fncA.getBLACKLIST's result in sKETKONS. isAdadata, bOCR and bDOWN tell onPostExecute which
     * case happened. isSuccess becomes true only when the method reaches its end without an
     * exception.
     */
    public void getDATA2() {
        pesan="";
        Connection Conn;
        isSuccess=false;
        isAdadata = false;

        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(noktp);
                System.out.println("------sKD-----"+sKD);

                String query = "exec mp_NSLIK ?,?,?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                // Maps the lookup mode to the procedure's second argument: '2' for sKD '0', '3'
                // otherwise.
                stmt.setString(2, sKD.equals("0") ? "2" : "3");
                stmt.setString(3, noktp);
                ResultSet rs = stmt.executeQuery();

                // Only the first row is used. Several columns are trimmed or formatted directly,
                // so a NULL in kodecbg, nama, alamat, alamatlain, kodepos, kodepos2, ketkodepos2,
                // noktp2, noktp, nokk or tgllahir throws into the outer catch, which sets 'Proses
                // data gagal!'.
                if (rs.next()) {
                    sNOPK= rs.getString("nopk");
                    sKODE = rs.getString("kode");
                    sKODECAB= rs.getString("kodecbg").trim();

                    sNAMA = rs.getString("nama").trim();
                    sALAMAT = rs.getString("alamat").trim();
                    sALAMATLAIN = rs.getString("alamatlain").trim();
                    sKODECAMAT = rs.getString("kodecamat");
                    sKODELURAH = rs.getString("kodelurah");
                    sKELURAHAN=rs.getString("kelurahan");
                    sKECAMATAN=rs.getString("kecamatan");

                    sKODEPOS=rs.getString("kodepos").trim();
                    sKODEPOSLAIN=rs.getString("kodepos2").trim();
                    sKETKODEPOSLAIN=rs.getString("ketkodepos2").trim();

                    sRT = rs.getString("rt");
                    sRW = rs.getString("rw");
                    sNOHP = rs.getString("nohp");
                    sTEMPAT_LAHIR = rs.getString("tempat_lahir");

                    tgllahir = rs.getDate("tgllahir");
                    sJENIKELAMIN = rs.getString("jeniskelamin");
                    sSTATUSKAWIN = rs.getString("statuskawin");
                    sPEMOHON2 = rs.getString("pemohon");
                    sKTP2 = rs.getString("noktp2").trim();
                    sKTP2A = sKTP2;
                    sKTP3 = rs.getString("noktp").trim();
                    sKK = rs.getString("nokk").trim();
                    sSTATUSKONS2 = rs.getString("stskons");
                    sNOPK3 = rs.getString("nopk2");
                    iDENDA2 = rs.getInt("denda");
                    iSPOKOK2 = rs.getInt("spokok");

                    sKODEAO = rs.getString("kodeao");
                    sKETAO = rs.getString("ketao");
                    sULANG = rs.getString("ulang");
                    sKODEPOSKO = rs.getString("kodeposko");
                    // Only whether the survey date is NULL is kept: 'a' means a survey exists and
                    // an empty string means it does not. cekERR uses this to pick which dialog to
                    // show.
                    sSURVEI = rs.getDate("tglsurvey") == null ? "" : "a";
                    sACC1 = rs.getString("acc1")==null ? "" :  rs.getString("acc1");
                    sACC2 = rs.getString("acc2")==null ? "" :  rs.getString("acc2");

                    tglacc2 = rs.getDate("tglacc2");
                    // tglacc2 is reduced the same way, to 'a' or an empty string.
                    sKETACC2 = rs.getDate("tglacc2") == null ? "" : "a";
                    sTOLAK = rs.getString("tolak")==null ? "" :  rs.getString("tolak");
                    sTOLAK2 = rs.getString("tolak2")==null ? "" : rs.getString("tolak2");
                    sKETKONS = rs.getString("katkons");

                    sTYPE = rs.getString("type");
                    sMERK = rs.getString("merk");

                    sTAHUN = rs.getString("tahun");
                    sWARNA = rs.getString("warna");
                    sPOLISI = rs.getString("nopolisi");
                    sBPKB = rs.getString("nobpkb");
                    sRANGKA = rs.getString("norangka");
                    sMESIN = rs.getString("nomesin");
                    sSILINDER = rs.getString("silinder");

                    tglstnk = rs.getDate("tglstnk");
                    // A NULL tglstnk leaves sTGLSTNK at its previous value; cekERR then also
                    // leaves etTGLSTNK untouched.
                    if (tglstnk !=null) sTGLSTNK = dateFormat.format(tglstnk);

                    sTGLLAHIR = dateFormat.format(tgllahir);
                    sKODEPOSLAIN="";
                    // For pemohon '2', the stored second KTP is cleared, so cekERR's guarantor
                    // match can only succeed for records with another pemohon code. sKTP2A keeps
                    // the original value.
                    if (sPEMOHON2.equals("2")) sKTP2="";
                    // True for stored statuses '2' and '3'. When cekERR checks the matching radio
                    // button, the status listener sees this flag and keeps the mirrored values
                    // instead of clearing them.
                    bDOWN = "2".equals(sSTATUSKONS2) || "3".equals(sSTATUSKONS2);
                    isAdadata = true;
                    System.out.println("-----1 kocecab----"+sKODECAB);
                    System.out.println("-----1 survey----"+sSURVEI);

                }else{
                    // The fallback query with mode '6' binds the branch and the KTP. Any row found
                    // provides the name, address, birth data and vehicle data used by the OCR
                    // prefill.
                    String query1 = "exec mp_NSLIK ?,'6',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, noktp);
                    ResultSet rs1 = stmt1.executeQuery();

                    if (rs1.next()) {
                        sNAMA = rs1.getString("nama").trim();
                        sALAMAT = rs1.getString("alamat").trim();
                        sRT = rs1.getString("rt");
                        sRW = rs1.getString("rw");

                        sTEMPAT_LAHIR = rs1.getString("tempat_lahir");
                        tgllahir = rs1.getDate("tgl_lahir");
                        sJENIKELAMIN = rs1.getString("jenis_kelamin");
                        sSTATUSKAWIN = rs1.getString("status_kawin");

                        sKEL = rs1.getString("kelurahan");
                        sKEC = rs1.getString("kabupaten");
                        sTGLLAHIR = dateFormat.format(tgllahir);

                        // Every value that only an earlier record could supply is cleared, so
                        // nothing from a previous lookup is carried into the OCR prefill or the
                        // save.
                        sNOPK = "";sKODECAB = ckodecbg;
                        sKTP2 = "";
                        sKTP3 = "";
                        sKK = "";
                        sKTP2A = "";
                        sALAMATLAIN = "";
                        sKODECAMAT = "";
                        sKODELURAH = "";
                        sKODEPOSLAIN="";sKETKODEPOSLAIN="";
                        sKELURAHAN="";sKECAMATAN="";
                        sNOHP ="";
                        sPEMOHON2="";
                        sSTATUSKONS2="";
                        sNOPK3="";
                        iDENDA2=0;
                        iSPOKOK2=0;
                        sULANG="";

                        sKODEPOSKO="";
                        sSURVEI="";
                        sACC1="";
                        sACC2="";
                        sKETACC2="";
                        sTOLAK="";
                        sTOLAK2="";
                        sKETKONS="";
                        try {
                            // Looks up the AO name for sKODEAO, which at this point still holds
                            // the previous value, normally the logged-in user's code from
                            // CLEARTEXT.
                            sKETAO = fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + quoteValue(sKODEAO) + "'", "keterangan", ckodecbg);
                        } catch (Exception e) {

                        }

                        // The vehicle columns are trimmed. A NULL in any of them jumps to the
                        // catch, which reports 'Proses data gagal!' and returns before bOCR is
                        // set, while the personal fields filled above remain.
                        try {
                            sTYPE = rs1.getString("type").trim();
                            sMERK = rs1.getString("merk").trim();

                            sTAHUN = rs1.getString("tahun").trim();
                            sWARNA = rs1.getString("warna").trim();
                            sPOLISI = rs1.getString("nopolisi").trim();
                            sBPKB = rs1.getString("nobpkb").trim();
                            sRANGKA = rs1.getString("norangka").trim();
                            sMESIN = rs1.getString("nomesin").trim();
                            sSILINDER = rs1.getString("silinder").trim();

                            tglstnk = rs1.getDate("tglstnk");
                            if (tglstnk != null) sTGLSTNK = dateFormat.format(tglstnk);
                            // Marks the OCR case for cekERR, which then fills name, address and
                            // birth data but leaves the vehicle fields empty.
                            bOCR=true;
                            bDOWN=false;
                            isAdadata = false;

                            System.out.println("-----ketemu ocr ktp----");
                        } catch (Exception e) {
                            // The early return closes every statement, result set and the
                            // connection itself, because the cleanup after this block is skipped.
                            pesan="Proses data gagal!";
                            isSuccess = false;
                            rs1.close();
                            stmt1.close();
                            rs.close();
                            stmt.close();
                            Conn.close();
                            return;
                        }
                    }else{
                        System.out.println("-----cek bl------");

                        // No earlier record and no OCR row. The result text is kept in sKETKONS,
                        // and cekERR shows it in etKATKONS after clearing the form.
                        sKETKONS=fncA.getBLACKLIST(noktp, dateFormat.format(new Date()));
                        isAdadata = false;
                        bDOWN=false;
                    }
                    stmt1.close();
                    rs1.close();
                }

                stmt.close();
                rs.close();
                Conn.close();

                // Reached only when every query above succeeded. cekERR treats isSuccess together
                // with an empty pesan as the signal to fill the form.
                isSuccess=true;
                System.out.println("KET KONS : "+sKETKONS);
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            pesan="Proses data gagal!";
            isSuccess = false;
        }
    }


    //select date script
    private DatePickerDialog datePickerDialog;

    /**
     * Opens a system date picker on today's date. The chosen date is written to etTGLLAHIR as 'dd
     * MMMM yyyy' text, which the field's watcher then reduces to its digits and remasks. sTGLLAHIR
     * gets the yyyy-MM-dd form.
     */
    private void showDateDialog(){
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                int iday, imonth, iyear;
                iday = newDate.get(Calendar.DAY_OF_MONTH);
                imonth = newDate.get(Calendar.MONTH);
                iyear = newDate.get(Calendar.YEAR);


                // The setText goes through etTGLLAHIR's watcher, which strips the month name and
                // remasks the remaining digits.
                etTGLLAHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLLAHIR = dateFormat.format(newDate.getTime());

                Toast.makeText(NasabahOcr2Activity.this, sTGLLAHIR, Toast.LENGTH_SHORT).show();

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener mListerner;
    protected DatePickerDialog dialog;
    String tt,tt2;
    /**
     * Opens a Holo-themed date picker with this activity as its callback, so the picked date
     * reaches onDateSet. The latest selectable date is five years before the current time in GMT.
     */
    private void showDateDialog2() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        int year = c.get( Calendar.YEAR );
        int month = c.get( Calendar.MONTH );
        int day = c.get( Calendar.DAY_OF_MONTH );

        // The anonymous subclass reads month and year from the locals above, which the Calendar
        // supplied before the five-year shift below.
        dialog = new DatePickerDialog( this, AlertDialog.THEME_HOLO_LIGHT, this, year, month, day ) {
            protected void onCreate( Bundle savedInstanceState ) {
                super.onCreate( savedInstanceState );
                Resources res = getContext().getResources();
                int dialogDay = res.getIdentifier( "android:id/day", null, null );
                if( dialogDay != 0 ) {
                    findViewById( dialogDay );
                }

                // uses the looked-up view id as the day part
                tt=dialogDay+"/"+month+"/"+year;
            }
            // Updates the dialog title while the wheels move. The month arrives zero-based, so
            // month 0 and day 5 become '-01-05' before parsing. A failed parse shows the current
            // date.
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);

                String ii = String.valueOf(month+1);
                ii=ii.length()>1? ii  : "0"+ii;
                String jj = String.valueOf(day);
                jj = jj.length()<=1? "0"+jj : jj;
                tt = year + "-" + ii+ "-" + jj;

                Log.i(TAG, tt);
                Date dtgl=new Date();
                try {
                    dtgl=dateFormat.parse(tt);
                }catch (Exception e){

                }

                Log.i(TAG, dateFormat.format(dtgl));
                dialog.setTitle(dateFormat2.format(dtgl));
            }
        };

        // The same Calendar is moved back five years after it supplied the starting values, and it
        // sets both the latest allowed date and the initial title.
        c.add(Calendar.YEAR, -5);
        dialog.getDatePicker().setMaxDate( c.getTimeInMillis() );

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle(dateFormat2.format(c.getTime()));
        dialog.show();

        mListerner = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String ii = String.valueOf(month+1);
                ii=ii.length()>1? ii  : "0"+ii;
                String jj = String.valueOf(day);
                jj = jj.length()<=1? "0"+jj : jj;
                tt = year + "-" + ii+ "-" + jj;

                Date dtgl=new Date();
                try {
                    dtgl=dateFormat.parse(tt);
                }catch (Exception e){

                }

                etTGLLAHIR.setText(dateFormat_US.format(dtgl));
                sTGLLAHIR = dateFormat.format(dtgl);
                Log.i(TAG, "set");
            }
        };
    }

    /**
     * Receives the date picked in showDateDialog2. The zero-based month is shifted and padded, so
     * month 0 and day 5 become '01' and '05' in the yyyy-MM-dd string. A failed parse keeps the
     * current date.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String ii = String.valueOf(month+1);
        ii=ii.length()>1? ii  : "0"+ii;
        String jj = String.valueOf(day);
        jj = jj.length()<=1? "0"+jj : jj;
        tt = year + "-" + ii+ "-" + jj;

        Date dtgl=new Date();
        try {
            dtgl=dateFormat.parse(tt);
        }catch (Exception e){

        }
        // The text comes from fnc.getTGL, and any exception there is ignored. sTGLLAHIR is set
        // from the parsed date in either case.
        try {
            etTGLLAHIR.setText(fnc.getTGL(dtgl));
        }catch (Exception e){

        }
        sTGLLAHIR=dateFormat.format(dtgl);
        Log.i(TAG, "x");
    }

    Context context;
    RelativeLayout rlcoordinatorlayout;
    /**
     * Sends the verified form to mp_NSLIK with '1' as the second argument. Texts are read straight
     * from the views, trimmed and mostly upper-cased. Codes come from the pickers, the radio
     * listeners and dispDATA. Each result row carries pesan and sts. If the call throws or returns
     * no rows, isSuccess stays false.
     */
    public void simpanDATA() {
        isSuccess = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan="Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {
                    System.out.println("-----sv KODEAO----"+sKODEAO);
                    // Line breaks in both addresses become spaces before upper-casing, so a
                    // multi-line address is sent as a single line.
                    String alamatstr = etALAMAT.getText().toString().trim();
                    String alamat = alamatstr.replaceAll("\n", " ");

                    String alamatstr2 = etALAMATLAIN.getText().toString().trim();
                    String alamatlain = alamatstr2.replaceAll("\n", " ");

                    // There are 48 placeholders, bound by position below. Adding or removing one
                    // means renumbering every later index.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_NSLIK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1,ckodecbg);
                    prep.setString(2,"1");
                    prep.setString(3,etKTP.getText().toString());
                    prep.setString(4,etNAMA.getText().toString().trim().toUpperCase());
                    prep.setString(5,alamat.toUpperCase());
                    // sRT and sRW are the values fncA.getRT produced during verification, not the
                    // raw field text.
                    prep.setString(6,sRT);
                    prep.setString(7,sRW);
                    prep.setString(8,sKODELURAH);
                    prep.setString(9,sKODECAMAT);
                    prep.setString(10,etTEMPATLAHIR.getText().toString().trim().toUpperCase());
                    // sTGLLAHIR is the yyyy-MM-dd string built at verification. Parameter 48 gets
                    // sTGLSTNK in the same format.
                    prep.setString(11,sTGLLAHIR);
                    prep.setString(12,sJK);
                    prep.setString(13,sKW);
                    prep.setString(14,etHP.getText().toString());
                    // sKODEAO is the logged-in AO unless the AO popup or a loaded record replaced
                    // it.
                    prep.setString(15,sKODEAO);

                    prep.setString(16,sKODEPOS);
                    prep.setString(17,cuserid);

                    prep.setString(18,sULANG);
                    prep.setString(19,sPEMOHON);
                    prep.setString(20,sSTATUSKONS);
                    // NOPK, denda, spokok and kodesurv come from the last successful dispDATA.
                    // Choosing status '1' resets them to empty or zero.
                    prep.setString(21,sNOPK2);
                    prep.setInt(22,iDENDA);

                    prep.setInt(23,iSPOKOK);
                    // Fixed values, except that position 30 carries sKODESURV. Their positions
                    // have to keep matching the procedure's parameter list.
                    prep.setString(24,"0");

                    prep.setString(25,"");
                    prep.setString(26,"");
                    prep.setString(27,"");
                    prep.setInt(28,0);
                    prep.setString(29,"");
                    prep.setString(30,sKODESURV);

                    prep.setString(31,etKTP2.getText().toString());
                    prep.setString(32,etKK.getText().toString());
                    prep.setString(33,alamatlain.toUpperCase());

                    prep.setString(34,etKATKONS.getText().toString().toUpperCase());
                    prep.setString(35,"0");
                    prep.setString(36,"");
                    prep.setString(37,"");

                    // sKODEPOSLAIN is reset during verification, so it is sent as an empty string
                    // unless something changes it after that step.
                    prep.setString(38,sKODEPOSLAIN);
                    prep.setString(39,etTYPE.getText().toString().trim().toUpperCase());
                    prep.setString(40,etMERK.getText().toString().trim().toUpperCase());
                    prep.setString(41,etTAHUN.getText().toString().trim());
                    prep.setString(42,etWARNA.getText().toString().trim().toUpperCase());
                    prep.setString(43,etPOLISI.getText().toString().trim().toUpperCase());
                    prep.setString(44,etBPKB.getText().toString().trim().toUpperCase());
                    prep.setString(45,etRANGKA.getText().toString().trim().toUpperCase());
                    prep.setString(46,etMESIN.getText().toString().trim().toUpperCase());
                    prep.setString(47,etSILINDER.getText().toString().trim().toUpperCase());
                    prep.setString(48,sTGLSTNK);

                    ResultSet resultSet;
                    // If the call throws, the exception is only printed, pesan keeps whatever it
                    // held before and isSuccess stays false.
                    try {
                        resultSet = prep.executeQuery();
                        Log.i(TAG, "S1");

                        // Each row overwrites pesan and isSuccess, so the last row decides. An sts
                        // of false replaces the server text with 'Data gagal disimpan!'.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Conn != null) Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan="Proses simpan data gagal";
        }
    }

    /**
     * Shows a non-cancelable horizontal progress dialog whose bar advances on a timer, not by
     * actual save progress.
     */
    private void ShowProgressBar() {

        // Created on the main thread, because saveDATA.onPreExecute calls this method.
        // handleMessage therefore updates the dialog on that thread while the worker below only
        // posts messages.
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
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Posts one tick every 700 ms until progress reaches 100, so the bar fills after about 70
        // seconds (100 × 700 ms) however long the save takes. The loop checks only getProgress,
        // not whether the dialog is still showing.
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
     * Puts a scanned NIK into etKTP when sKODENIK is '1', and into etKTP2 for any other value.
     */
    public void loadNIK(String sNIK){
        System.out.println("----bOCR-----"+bOCR);
        if (sKODENIK.equals("1")){
            etKTP.setText(sNIK);
        }else{
            etKTP2.setText(sNIK);
        }
    }

    /**
     * The home arrow enabled in onCreate acts like the back button. Other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Searches depth-first through the view tree and returns the first Toolbar found. It returns
     * null if there is none or if traversal throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup viewActionBar = getActionBar(viewGroup.getChildAt(i));
                    if (viewActionBar != null) {
                        return viewActionBar;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard only when the activity has a focused view, because the window token
     * is taken from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }


    /**
     * Runs simpanDATA off the main thread, with the timed progress dialog and keep-screen-on flag
     * in place.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ShowProgressBar creates progressDialog, which onPostExecute later dismisses. This
            // call has to come first.
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            // Clears the keep-screen-on flag, including the one onCreate set, so after a save the
            // screen may turn off as usual.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) progressDialog.dismiss();

            try {
                Toast.makeText(NasabahOcr2Activity.this, r, Toast.LENGTH_SHORT).show();
                // On success the screen goes back to its initial state: caption 'CEK', inputs
                // disabled except etKTP, everything cleared, and focus on the KTP field.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");
                    ofTEXT(false,2);
                    CLEARTEXT(0);
                    etKTP.requestFocus();
                } else {
                    // On failure the save button comes back with caption 'SIMPAN', so the next
                    // press asks for confirmation again without another verification. The server's
                    // message toast is followed by a generic one.
                    btSIMPAN.setVisibility(View.VISIBLE);
                    Toast.makeText(NasabahOcr2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {

            }
        }

        /**
         * Returns pesan as left by simpanDATA, or the exception's message if one escapes.
         */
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
     * Checks the previous contract number in sNOPK2 for statuses '2' and '3'. When it is accepted,
     * it stores denda, spokok and kodesurv for the save.
     */
    public class dispDATA extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(NasabahOcr2Activity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog != null) pDialog.dismiss();
            else pDialog = null;

            // An empty pesan means the NOPK passed. Denda is shown only when it is non-zero.
            // Spokok is kept only for status '3'; otherwise it is cleared and zeroed, so
            // simpanDATA sends 0.
            if (pesan.equals("")) {
                if (iDENDA != 0) etDENDA.setText(intFormat.format(iDENDA));
                if (sSTATUSKONS.equals("3")) {
                    if (iSPOKOK != 0) etSPOKOK.setText(intFormat.format(iSPOKOK));
                } else {
                    etSPOKOK.setText("");
                    iSPOKOK = 0;
                }
                // The accepted NOPK is locked, and ofTEXT2(true) unlocks the rest of the form,
                // including the save button that the 'Pengajuan baru?' path had disabled.
                etNOPK.setEnabled(false);
                btCEKNOPK.setEnabled(false);
                etHP.requestFocus();
                ofTEXT2(true);
            }else{
                Toast.makeText(NasabahOcr2Activity.this, pesan, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Queries mp_survei2 with mode '4' for the session branch, the logged-in AO code ckodeao
         * and sNOPK2, then reduces the outcome to pesan.
         */
        @Override
        protected String doInBackground(String... params) {
            pesan="";
            try {
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn != null) {
                    String query = "exec mp_survei2 '4',?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, ckodeao);
                    stmt.setString(3, sNOPK2);
                    ResultSet rs = stmt.executeQuery();

                    if (rs.next()) {
                        ilmeks = rs.getInt("lmeks");
                        imineks = rs.getInt("mineks");
                        tgllunas=rs.getString("tgllunas");


                        // The checks run in order: an empty nopk column, then for status '2' an
                        // empty tgllunas, then lmeks greater than mineks. Status '3' only needs a
                        // non-empty nopk. A NULL nopk, or a NULL tgllunas for status '2', throws
                        // and gives 'Data Error...!'.
                        if (rs.getString("nopk").trim().equals("")) {
                            pesan="NO.PK tidak ketemu!";
                        }else if (sSTATUSKONS.equals("2") && tgllunas.equals("")) {
                            pesan="No. PK belum lunas";
                        }else if (sSTATUSKONS.equals("2") && ilmeks>imineks) {
                            pesan="Untuk pengajuan Eks Konsumen\nTgl lunas sampai dengan tgl\nsekarang lebih dari 6 Bulan";
                        }else{
                            // getInt returns 0 for an SQL NULL, so a missing denda or spokok is
                            // stored as 0.
                            iDENDA = rs.getInt("denda");
                            iDENDA=iDENDA==null?0:iDENDA;
                            iSPOKOK = rs.getInt("spokok");
                            iSPOKOK=iSPOKOK==null?0:iSPOKOK;
                            sKODESURV = rs.getString("kodesurv");
                        }
                    } else {
                        pesan="NO.PK tidak ketemu";
                    }
                    rs.close();
                    stmt.close();
                    Conn.close();
                } else {
                    pesan="Check Your Internet Access!";
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                pesan="Data Error...!";
            }
            // The same value is available to onPostExecute through the shared pesan field, which
            // is what it reads.
            return pesan;
        }
    }

    /**
     * Runs getDATA2 for the KTP passed to execute(). Its onPostExecute fills the form and chooses
     * the next step from isAdadata, bOCR, the branch, the survey and approval state, and sULANG.
     */
    public class cekERR extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(NasabahOcr2Activity.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        @Override
        protected void onPostExecute(String r) {
            // Whatever the outcome, the KTP field and btOCR are locked and the caption becomes
            // 'X', so btCEKKTP now resets the form instead of starting another lookup.
            try {
                pDialog.dismiss();
                etKTP.setText(noktp);
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                btOCR.setEnabled(false);
                System.out.println("---btocr---");

                // A non-empty result or a false isSuccess leaves the form as it is. Exceptions in
                // the prefill are caught silently, which stops the rest of this method.
                if (r.equals("") && isSuccess) {
                    //cek nama & tgllahir

                    if (isAdadata) {
                        // An earlier record exists: its stored values are copied into the fields,
                        // then a dialog decides whether a new entry is allowed.
                        etNAMA.setText(sNAMA);
                        etALAMAT.setText(sALAMAT);
                        etALAMATLAIN.setText(sALAMATLAIN);
                        etRT.setText(sRT);
                        etRW.setText(sRW);
                        System.out.println("kode : "+sKELURAHAN+" - "+sKODECAB);

                        // Normalises a null or blank kelurahan name to an empty string;
                        // etKECAMATAN shows the stored kecamatan name.
                        if (sKELURAHAN ==null || sKELURAHAN.trim().equals("")) {
                            System.out.println("kel-null");
                            sKELURAHAN="";
                        }
                        // sKODECAMAT and sKODELURAH were already loaded from the record, so the
                        // codes match the names shown without using the popups.
                        etKECAMATAN.setText(sKECAMATAN);
                        etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                        etTGLLAHIR.setText(dateFormat3.format(tgllahir));
                        // A switch on a null String throws, so a NULL jeniskelamin, statuskawin,
                        // pemohon or stskons ends the prefill at that point through the outer
                        // catch.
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

                        // For pemohon '2', sKTP2 was blanked in getDATA2, so etKTP2 stays empty.
                        etKTP2.setText(sKTP2);
                        etKK.setText(sKK);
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
                        }
                        // For a stored status '2' or '3', the stored NOPK, denda and spokok are
                        // shown, and the check button is locked until a dialog allows a new entry.
                        if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                            llnopk.setVisibility(View.VISIBLE);
                            etNOPK.setText(sNOPK3);
                            btCEKNOPK.setEnabled(false);
                            etDENDA.setText(intFormat.format(iDENDA2));
                            if (sSTATUSKONS2.equals("3")) {
                                llspokok.setVisibility(View.VISIBLE);
                                etSPOKOK.setText(intFormat.format(iSPOKOK2));
                            }
                        }
                        etHP.setText(sNOHP);
                        // Looks up the AO name using the record's branch sKODECAB, on the main
                        // thread, only when getDATA2 did not supply one.
                        if (sKETAO == null || sKETAO.trim().equals("")) {
                            sKETAO= fncA.getFIELDSTRCAB("TBLAO", "kdao = '" + quoteValue(sKODEAO) + "'", "keterangan", sKODECAB);
                        }
                        etAO.setText(sKETAO);
                        // The posko name comes from TBLCABANG, again using the record's branch. A
                        // null result becomes an empty string so the dialogs can use it in text.
                        sKETPOSKO= fncA.getFIELDSTRCAB("TBLCABANG", "kdcab = '" + quoteValue(sKODEPOSKO) + "'", "keterangan", sKODECAB);
                        if(sKETPOSKO==null) sKETPOSKO="";
                        // Levels above 3 lock every input including etKTP; clevel has to be
                        // numeric or parseInt throws. A later dialog that calls ofTEXT(true,1)
                        // unlocks the form again.
                        if(Integer.parseInt(clevel)>3) ofTEXT(false,0);
                        // Once a survey exists, the AO of this record can no longer be changed.
                        if (sSURVEI.equals("a")) etAO.setEnabled(false);
                        //set data
                        etKATKONS.setText(sKETKONS);
                        etTYPE.setText(sTYPE);
                        etMERK.setText(sMERK);

                        etTAHUN.setText(sTAHUN);
                        etWARNA.setText(sWARNA);
                        etPOLISI.setText(sPOLISI);
                        etBPKB.setText(sBPKB);
                        etRANGKA.setText(sRANGKA);
                        etMESIN.setText(sMESIN);
                        etSILINDER.setText(sSILINDER);
                        if (tglstnk != null) etTGLSTNK.setText(dateFormat3.format(tglstnk));

                        System.out.println(sACC1 +" - "+sACC2);
                        System.out.println(sTOLAK + " - "+sTOLAK2);

                         // Derives the status text from the approval and rejection flags. acc1 'Y'
                         // with empty acc2 and tolak2 gives '' because of the next line. acc2 'Y'
                         // gives 'ACC'. tolak 'Y' with empty acc2, or tolak2 'Y', gives 'TOLAK'.
                         // If neither branch applies, sKETSTATUS keeps its previous value, which
                         // CLEARTEXT sets to ''.
                         if ((sACC1.equals("Y") && sTOLAK2.trim().equals("")) || (sACC2.equals("Y"))) {
                             sKETSTATUS = "ACC";
                             // Approval by acc1 alone, without acc2, does not count as 'ACC' and
                             // falls into the 'not yet approved' dialog.
                             if (sACC1.trim().equals("Y") && sACC2.trim().equals("")) sKETSTATUS = "";
                             if (sACC1.trim().equals("") && sACC2.trim().equals("") && sTOLAK.trim().equals("") && sTOLAK2.trim().equals("") ) sKETSTATUS = "";
                        } else if ((sTOLAK.equals("Y") && sACC2.trim().equals("")) || (sTOLAK2.equals("Y"))) {
                             sKETSTATUS = "TOLAK";
                        }

                        System.out.println(sKETSTATUS);
                        System.out.println(sKETSTATUS);


                        System.out.println("cab   : "+ckodecbg+" - "+sKODECAB);
                        System.out.println("KTP 3 : "+sKTP3);
                        System.out.println("KTP   : "+noktp);
                        System.out.println("KTP 2 : "+sKTP2);

                        // Reached when the entered KTP was stored as the guarantor KTP on the
                        // record of applicant sKTP3, during a mode "0" lookup. "Ya" reruns the
                        // lookup on the applicant's KTP. "Tidak" reruns it on the entered KTP in
                        // mode "1" (procedure mode "3"), whatever the record's status.
                        if (noktp.equals(sKTP2)  && sKD.equals("0")) {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // cekKTP reads etKTP, so the applicant's KTP has to be
                                            // written there before the lookup restarts in mode
                                            // '0'.
                                            etKTP.setText(sKTP3);
                                            cekKTP("0");
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // With sKD now '1', the condition guarding this dialog
                                            // fails on the rerun, so the same question is not
                                            // asked again.
                                            cekKTP("1");
                                            break;
                                    }
                                }
                            };

                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                            builder.setMessage("No. KTP: "+noktp+"\nPernah menjadi Penjamin\nDi No.KTP : "+sKTP3+"\nNama : "+sNAMA
                                    +"\nDicabang : "+sKODECAB+"\nStatus : "+sKETSTATUS+ "\nCek Data No. KTP : "+sKTP3+" ?")
                                    .setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                        } else {

                            // Record from the session's own branch. The dialogs below depend, in
                            // order, on survey presence, status text and NOPK.
                            if (ckodecbg.equals(sKODECAB)) {
                                // Not surveyed yet: the dialog is informational and has only one
                                // button, and saving stays hidden.
                                if (sSURVEI.equals("")) {

                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    };

                                    // Only a positive 'Ok' button is set, so the negative case
                                    // above is never chosen from this dialog.
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : Belum di Survei")
                                        .setPositiveButton("Ok", dialogClickListener).setCancelable(false).show();
                                } else if (sKETSTATUS.equals("")) {

                                    // Surveyed but not decided: the operator can open the survey
                                    // detail, but no new entry is allowed either way.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    Intent intent = new Intent(NasabahOcr2Activity.this, Korwil_SurveiDetail2_Activity.class);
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

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : Belum di Acc\nLihat Hasil Survey?")
                                            .setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                } else  if (sKETSTATUS.equals("TOLAK")) {

                                    // Rejected. A new entry is allowed only when sULANG holds
                                    // something other than '' or 'T'. 'Ya' also opens the last
                                    // survey in Korwil_SurveiDetail2_Activity.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // sULANG controls re-entry. An empty value or 'T'
                                                    // keeps saving hidden; any other value re-enables
                                                    // the form with etKTP locked and restarts at
                                                    // 'VERIFIKASI'.
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }else{
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }
                                                    Intent intent = new Intent(NasabahOcr2Activity.this, Korwil_SurveiDetail2_Activity.class);
                                                    intent.putExtra("kode", sKODE);
                                                    intent.putExtra("noktp", noktp);
                                                    intent.putExtra("nama", sNAMA);
                                                    intent.putExtra("kodecbg", sKODECAB);
                                                    intent.putExtra("jk", sJENIKELAMIN);
                                                    intent.putExtra("level", clevel);
                                                    startActivity(intent);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }else{
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }
                                                    break;
                                            }
                                        }
                                    };

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?")
                                            .setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();


                                } else if (sNOPK.trim().equals("")) {
                                    // No stored NOPK: the save button is hidden and no dialog
                                    // explains why.
                                    btSIMPAN.setVisibility(View.GONE);

                                }  else {

                                    // Approved with a stored NOPK: 'Ya' starts a new entry for the
                                    // same KTP and marks it with sULANG 'Y', which simpanDATA
                                    // sends as parameter 18.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true, 1);
                                                    etAO.setEnabled(true);
                                                    sULANG = "Y";
                                                    // For a stored status '2' or '3', the save button
                                                    // stays disabled until the NOPK is checked again.
                                                    // dispDATA's success path re-enables it through
                                                    // ofTEXT2(true).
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

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Pengajuan baru?").setPositiveButton("Ya", dialogClickListener)
                                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }
                            } else {
                                // Record from another branch. The same survey and status tests
                                // apply, but the last case opens the survey detail on 'Ya' and
                                // allows a new entry on both buttons.
                                if (sSURVEI.equals("")) {
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    break;
                                            }
                                        }
                                    };

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : Belum di Survei")
                                            .setPositiveButton("Ok", dialogClickListener).setCancelable(false).show();

                                } else if (sKETSTATUS.equals("")) {
                                    // Same 'not yet approved' handling as for the session's
                                    // branch: the survey detail is available, but saving stays
                                    // hidden.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.GONE);
                                                    Intent intent = new Intent(NasabahOcr2Activity.this, Korwil_SurveiDetail2_Activity.class);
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

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : Belum di Acc\nLihat Hasil Survey?")
                                            .setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                } else  if (sKETSTATUS.equals("TOLAK")) {
                                    // Same sULANG rule as for the session's branch, so a rejected
                                    // record from another branch can be re-entered only when
                                    // sULANG allows it.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }else{
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }
                                                    Intent intent = new Intent(NasabahOcr2Activity.this, Korwil_SurveiDetail2_Activity.class);
                                                    intent.putExtra("kode", sKODE);
                                                    intent.putExtra("noktp", noktp);
                                                    intent.putExtra("nama", sNAMA);
                                                    intent.putExtra("kodecbg", sKODECAB);
                                                    intent.putExtra("jk", sJENIKELAMIN);
                                                    intent.putExtra("level", clevel);
                                                    startActivity(intent);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    if (!sULANG.trim().equals("") && !sULANG.trim().equals("T")) {
                                                        btSIMPAN.setVisibility(View.VISIBLE);
                                                        ofTEXT(true,1);
                                                        etAO.setEnabled(true);
                                                        btSIMPAN.setText("VERIFIKASI");
                                                    }else{
                                                        btSIMPAN.setVisibility(View.GONE);
                                                    }
                                                    break;
                                            }
                                        }
                                    };

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?")
                                            .setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                } else {
                                    // Approved record from another branch. Both answers open the
                                    // form for a new entry with sULANG 'Y'; 'Ya' also opens the
                                    // last survey.
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which){

                                                case DialogInterface.BUTTON_POSITIVE:
                                                    btSIMPAN.setVisibility(View.VISIBLE);
                                                    ofTEXT(true,1);
                                                    etAO.setEnabled(true);

                                                    sULANG = "Y";
                                                    if (sSTATUSKONS2.equals("2") || sSTATUSKONS2.equals("3")) {
                                                        btCEKNOPK.setEnabled(true);
                                                        btSIMPAN.setEnabled(false);
                                                    }

                                                    btSIMPAN.setText("VERIFIKASI");
                                                    Intent intent = new Intent(NasabahOcr2Activity.this, Korwil_SurveiDetail2_Activity.class);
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
                                                    ofTEXT(true,1);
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

                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahOcr2Activity.this);
                                    builder.setMessage("Debitur sudah ada di Cabang : " + sKODECAB+"\nPosko : "+sKETPOSKO+"\nSurveyor : "+sKETAO+"\nStatus : "+sKETSTATUS+"\nLihat Survey Terakhir?")
                                            .setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                }
                            }
                        }
                    } else {
                        System.out.println("false");
                        // No earlier record. With OCR data, the personal fields are prefilled and
                        // the vehicle fields stay empty for manual entry.
                        if (bOCR) {
                            etNAMA.setText(sNAMA);
                            etALAMAT.setText(sALAMAT);
                            etRT.setText(sRT);
                            etRW.setText(sRW);

                            etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                            etTGLLAHIR.setText(dateFormat3.format(tgllahir));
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
                            }
                        } else {
                            // Without OCR data, the form is cleared but the KTP text is kept.
                            // CLEARTEXT(1) re-enables btOCR, so it is disabled again right after.
                            CLEARTEXT(1);
                            btOCR.setEnabled(false);
                        }
                        // Either way the form becomes editable with etKTP locked, and etKATKONS
                        // shows the getBLACKLIST result, or '' in the OCR case.
                        ofTEXT(true,1);
                        etKATKONS.setText(sKETKONS);
                        etNAMA.requestFocus();
                    }
                }
            }catch (Exception ex){
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The KTP passed to execute(). An empty value returns 'Error...' without querying,
            // although cekKTP never starts the task with an empty value.
            String sNOKTP = params[0];
            z="";

            System.out.println(sNOKTP +" "+ ckodecbg);
            try {
                // Otherwise the result is pesan from getDATA2: an empty string when the lookup
                // succeeded.
                if( sNOKTP.isEmpty() ) {
                    z = "Error...";
                } else {
                    getDATA2();
                    z=pesan;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;
        }
    }

}
