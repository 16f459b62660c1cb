/*
 * Lets a user look up a customer by KTP number, review or edit the record in a form, and write it
 * back through the mp_NSLIK stored procedure. onCreate reads the session values (user, branch,
 * level, secure flag), clears and locks the form, loads the kecamatan and AO pick lists over JDBC,
 * and wires every listener. Pressing CEK runs cekERR, whose background step getDATA2 fills many
 * activity fields that its onPostExecute then copies into the views. For status 2 or 3 the PK
 * number is checked by dispDATA, and switching a loaded 2 or 3 record to status 1 may load order
 * sources through DaftarORDER. The save button first validates and locks the form under the label
 * VERIFIKASI, then after a confirmed SIMPAN runs saveDATA, which calls simpanDATA and clears the
 * form on success. Tasks and UI handlers share plain fields such as pesan, isSuccess, isAdadata
 * and the s* strings, so each task's result is read from those fields once it finishes.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Implements OnDateSetListener so showDateDialog2 can pass the activity itself as the callback
 * that receives the confirmed birth date.
 */
public class NasabahActivity2 extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Holds the most recently built search popup; every list item click handler dismisses it after
     * a pick, so it must be assigned before any list method runs.
     */
    AlertDialog alertDialogPopUp;
    /**
     * Inflated view of the current search popup; the list methods take their adapter context from
     * it, so it has to be inflated before listKECAMATAN or listAO is called.
     */
    private View popupSearchDialogView = null;
    private static final String TAG = "MyActivity";

    TextView tvKETLIST;
    ListView lViewCarikode;
    String[] arrkodeCari;
    /**
     * Codes and descriptions of the last filtered search; the filtered item click handlers index
     * into these arrays, so they are replaced together with the adapter on every search and always
     * line up with the visible rows.
     */
    String[] svkode, svnama;
    int[] imgAO, imgLURAH, imgKERJA, imgKODEPOS, imgCAMAT;

    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple2 lAdapterCariKode2;

    /**
     * Status flags written by database helpers and background tasks and read in onPostExecute;
     * isSuccess reports that the database call ran, isAdadata that it returned rows.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * z holds a task's return text and pesan the message left by the last database helper; both
     * are shared by every task, so a task's onPostExecute reads whatever its own background step
     * just wrote.
     */
    String z = "", pesan = "";
    FUNCTION_B fnc = new FUNCTION_B();
    FUNCTION_A fncA = new FUNCTION_A();

    /**
     * Groups whole numbers in thousands, e.g. 1250000 formats as 1,250,000 in an English locale;
     * the grouping separator follows the device's default locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    Integer iDENDA, iSPOKOK, iKODESQL;
    String sNAMA, sKODE, sALAMAT, sALAMATLAIN, sRT, sRW, sTEMPAT_LAHIR, sJK, sJENIKELAMIN, sSTATUSKAWIN, sKW, sSTATUSKONS, sOSTATUSKONS, sPEMOHON, sPEMOHON2, sPJ, sKODELURAH, sKODECAMAT, sKELURAHAN, sKECAMATAN,
            sKODEPOSKO, sKETPOSKO, sTGLLAHIR, sNOHP, sULANG, sKODEAO, sKETAO, sKODESQL;
    String sKODECAB, sACC1, sACC2, sNOPK, sKETSTATUS, sKETACC2, sNOPK2, sONOPK2, sNAMAPENJAMIN, sALAMATPENJAMIN;
    /**
     * Values read by dispDATA from the PK lookup; for status 2 the check fails when ilmeks is
     * larger than imineks.
     */
    int ilmeks, imineks;
    String tgllunas = "";
    String noktp;

    Date tgllahir, tglacc2;

    /**
     * Display format with the full month name, e.g. 05 January 1990 in an English locale; month
     * names follow the default locale.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * The yyyy-MM-dd form sent to the database and used to parse the text built from picker
     * values.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy");

    /**
     * True right after getDATA2 loads a record whose status is not "1"; the next status 2 or 3
     * selection then keeps the loaded PK data and clears the flag instead of resetting the PK
     * fields.
     */
    Boolean bDOWN;
    String ckodecbg, cuserid, clevel;
    Context context;
    /**
     * Defaults to true, so the window is marked secure unless the session explicitly stores false.
     */
    Boolean cflagsecure = true;

    Button btCEKKTP, btCEKNOPK, btSIMPAN;
    private CharSequence title;
    private Toolbar toolbar;
    RadioButton rbPRIA, rbWANITA, rbKAWIN, rbBKAWIN, rbTUNGGAL, rbPENJAMIN, rbPJ1, rbPJ2, rbPJ3, rbCERAI,
            rbKONSBARU, rbKONSEKS, rbKONSRO;
    RadioGroup rgJK, rgKW, rgPEMOHON, rgPJ, rgSTATUSKONS;
    CheckBox cbIDEM;
    EditText etKTP, etNAMA, etALAMAT, etALAMATLAIN, etRT, etRW, etKECAMATAN, etKELURAHAN, etTEMPATLAHIR, etTGLLAHIR,
            etNAMAPENJAMIN, etALAMATPENJAMIN, etHP, etAO, etNOPK, etDENDA, etSPOKOK, etKODEPOSLAIN, etPEKERJAAN;
    LinearLayout llJAMIN, llnopk, llspokok;

    TextInputLayout tilNOKTP;
    RelativeLayout rlcoordinatorlayout;

    /**
     * sOKDORDER keeps the order code loaded with the record, while sKDORDER is the one that will
     * be saved and is rewritten by the status radios and the order spinner. sSURVEI is "a" when
     * the loaded record has a survey date and "" otherwise.
     */
    String sKDORDER, sOKDORDER, sTOLAK, sTOLAK2, sSURVEI, sKODESURV, sUPDATE;
    /**
     * Spinner entries built by DaftarORDER; entry 0 is the prompt text.
     */
    String cmbORDER[];
    Spinner cmbkodeorder;
    LinearLayout llsorder;

    ProgressDialog progressDialog;

    EditText etKTP2, etKK;
    /**
     * sKTP2o remembers the guarantor KTP while the single-applicant option has overwritten that
     * field with the applicant's KTP, so selecting the guarantor option again can restore it.
     */
    String sKTP2, sKK, sKTP2o;

    //--Lokasi--
    String[] arrKETKERJA, arrKODEKERJA, arrKODECAMAT, arrKETCAMAT, arrKODELURAH, arrKETLURAH, arrKODEPOS, arrKETKODEPOS,
            arrKODEAO, arrKETAO, arrKODEKETLURAH, arrKODEKETCAMAT, arrKODEKETKODEPOS, arrKODEKETKERJA, arrKODEKETAO;
    /**
     * sKODEPOSLAIN is the second postal code loaded by getDATA2 and sent as the last mp_NSLIK
     * parameter; sKODEPOS is re-read from the chosen kelurahan during verification.
     */
    String sKODEPOSLAIN, sKODEPOS, sKODEKERJA, sKETKODEPOSLAIN;
    private DatePickerDialog datePickerDialog;

    /**
     * Birth-date picker built by showDateDialog2; its onDateChanged override retitles it, so the
     * field is also read from inside that anonymous subclass.
     */
    protected DatePickerDialog dialog;
    DatePickerDialog.OnDateSetListener mListerner;
    /**
     * Scratch text shared by the date callbacks; after a date change it holds the picked date as
     * yyyy-MM-dd.
     */
    String tt;

    /**
     * Builds the form, loads session values and lookup lists, then attaches all listeners. The
     * order matters: views are looked up first, CLEARTEXT then sets every state string to "", and
     * only after that may ofTEXT run, because it calls equals on sPEMOHON and would throw on a
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasabah2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Intent intent = getIntent();
        String strTitle = intent.getStringExtra("toolbartitle"); //if it's a string you stored.
        // The title extra is read but the toolbar is given an empty title.
        getSupportActionBar().setTitle(""); //set your title

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        LoginActivity.contextOfApplication = getApplicationContext();
        // Session values saved under mysession; a missing key leaves the matching field null.
        SharedPreferences mysession = getSharedPreferences("mysession", MODE_PRIVATE);
        this.context = this;
        if (mysession.contains("xuserid"))
            cuserid = mysession.getString("xuserid", "");

        if (mysession.contains("xkodecbg"))
            ckodecbg = mysession.getString("xkodecbg", "");

        if (mysession.contains("xlevel"))
            clevel = mysession.getString("xlevel", "");

        //secure window
        if (mysession.contains("xflagsecure"))
            cflagsecure = mysession.getBoolean("xflagsecure", true);

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        if (cflagsecure)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Played on the save button each time it is pressed.
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        // These lookups must come before CLEARTEXT and ofTEXT, which touch almost every one of
        // these widgets.
        etKTP = (EditText) findViewById(R.id.etKTP);
        etKTP2 = (EditText) findViewById(R.id.etKTP2);
        etKK = (EditText) findViewById(R.id.etKK);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        etALAMAT = (EditText) findViewById(R.id.etALAMAT);
        etALAMATLAIN = (EditText) findViewById(R.id.etALAMATLAIN);
        etRT = (EditText) findViewById(R.id.etRT);
        etRW = (EditText) findViewById(R.id.etRW);
        etKECAMATAN = (EditText) findViewById(R.id.etCAMAT);
        etTEMPATLAHIR = (EditText) findViewById(R.id.etTEMPATLAHIR);
        etTGLLAHIR = (EditText) findViewById(R.id.etTGLLAHIR);
        etNAMAPENJAMIN = (EditText) findViewById(R.id.etNAMAPENJAMIN);
        etALAMATPENJAMIN = (EditText) findViewById(R.id.etALAMATPENJAMIN);
        rgJK = (RadioGroup) findViewById(R.id.rgJK);
        rgKW = (RadioGroup) findViewById(R.id.rgKW);
        rgPEMOHON = (RadioGroup) findViewById(R.id.rgPEMOHON);
        rgPJ = (RadioGroup) findViewById(R.id.rgPJ);
        rgSTATUSKONS = (RadioGroup) findViewById(R.id.rgSTATUSKONS);
        rbPRIA = (RadioButton) findViewById(R.id.oPRIA);
        rbWANITA = (RadioButton) findViewById(R.id.oWANITA);
        rbKAWIN = (RadioButton) findViewById(R.id.oKAWIN);
        rbBKAWIN = (RadioButton) findViewById(R.id.oBKAWIN);
        rbCERAI = (RadioButton) findViewById(R.id.oCERAI);
        rbPENJAMIN = (RadioButton) findViewById(R.id.oPENJAMIN);
        rbTUNGGAL = (RadioButton) findViewById(R.id.oTUNGGAL);
        rbPJ1 = (RadioButton) findViewById(R.id.oPJ1);
        rbPJ2 = (RadioButton) findViewById(R.id.oPJ2);
        rbPJ3 = (RadioButton) findViewById(R.id.oPJ3);
        cbIDEM = (CheckBox) findViewById(R.id.cbIDEM);
        rbKONSBARU = (RadioButton) findViewById(R.id.oKONSBARU);
        rbKONSEKS = (RadioButton) findViewById(R.id.oKONSEKS);
        rbKONSRO = (RadioButton) findViewById(R.id.oKONSRO);
        etHP = (EditText) findViewById(R.id.etHP);
        etAO = (EditText) findViewById(R.id.etAO);
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etDENDA = (EditText) findViewById(R.id.etDENDA);
        etSPOKOK = (EditText) findViewById(R.id.etSPOKOK);
        tilNOKTP = (TextInputLayout) findViewById(R.id.tilKTP);

        rlcoordinatorlayout = (RelativeLayout) findViewById(R.id.rlCoordinatorLayout);
        llJAMIN = (LinearLayout) findViewById(R.id.lljamin);
        llnopk = (LinearLayout) findViewById(R.id.llnopk);
        llspokok = (LinearLayout) findViewById(R.id.llspokok);
        llsorder = (LinearLayout) findViewById(R.id.llsorder);

        btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
        btCEKKTP = (Button) findViewById(R.id.ceknoktp);
        btCEKNOPK = (Button) findViewById(R.id.ceknopk);

        // The save button's label is its state: VERIFIKASI validates and locks, SIMPAN asks for
        // confirmation and saves. The click handler compares against these exact strings.
        btSIMPAN.setText("VERIFIKASI");

        cmbkodeorder = (Spinner) findViewById(R.id.cmbORDER);

        // Empties every field and resets the state strings, then enables only the KTP input so the
        // user must run CEK before anything else can be edited.
        CLEARTEXT(0);
        ofTEXT(false, 2);

        // Loads the kecamatan and AO arrays before the listeners are attached; if it loads nothing
        // those arrays stay null and the search popups show an empty list.
        getDATA();

        // Touching the kecamatan field opens a searchable pick list instead of typing; returning
        // true consumes every touch event, so the field itself never receives the touch.
        etKECAMATAN.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // setShowSoftInputOnFocus exists from API 21, so older devices only make the
                    // text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etKECAMATAN.setShowSoftInputOnFocus(false);
                    } else {
                        etKECAMATAN.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahActivity2.this);
                    alertDialogBuilder.setCancelable(true);

                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahActivity2.this);
                    // Each touch inflates a fresh popup and replaces the shared popup view and
                    // list fields, so the list methods always target the newest dialog.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE KECAMATAN");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    // The DialogTheme window animation is applied before the dialog is shown.
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // Fills the list with every kecamatan as soon as the popup is up; the search
                    // box then narrows it.
                    listKECAMATAN("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listKECAMATAN(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Clearing the search text restores the full list rather than
                            // filtering on an empty string.
                            if (newText.length() < 1)
                                listKECAMATAN("");
                            else
                                listKECAMATAN(newText);
                            return false;
                        }

                    });
                }
                return true;
            }
        });

        // The birth date is only set through the picker, which writes both the display text and
        // sTGLLAHIR.
        etTGLLAHIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog2();
            }
        });

        // Radio choices map to the codes later sent to mp_NSLIK; clearCheck reports -1, which
        // matches no case and leaves the code as it was.
        rgJK.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        // Toggles the guarantor section. The single option saves the current guarantor KTP in
        // sKTP2o and copies the applicant KTP into that field; the guarantor option restores it
        // only while the field still equals the applicant KTP. Example: guarantor A, applicant B;
        // choose single, the field becomes B and sKTP2o holds A; choose guarantor, the field
        // returns to A.
        rgPEMOHON.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oPENJAMIN:
                        sPEMOHON = "1";
                        etNAMAPENJAMIN.setEnabled(true);
                        etALAMATPENJAMIN.setEnabled(true);
                        rbPJ1.setEnabled(true);
                        rbPJ2.setEnabled(true);
                        rbPJ3.setEnabled(true);
                        cbIDEM.setEnabled(true);
                        if (!etKTP2.getText().toString().trim().equals("")) {
                            if (etKTP2.getText().toString().trim().equals(etKTP.getText().toString().trim()))
                                etKTP2.setText(sKTP2o);
                        }

                        break;
                    case R.id.oTUNGGAL:
                        sPEMOHON = "2";
                        etNAMAPENJAMIN.setEnabled(false);
                        etALAMATPENJAMIN.setEnabled(false);
                        rbPJ1.setEnabled(false);
                        rbPJ2.setEnabled(false);
                        rbPJ3.setEnabled(false);
                        // The single option drops any guarantor name, address and relation so they
                        // are neither validated nor saved.
                        sNAMAPENJAMIN = "";
                        sALAMATPENJAMIN = "";
                        sPJ = "";
                        etNAMAPENJAMIN.setText(sNAMAPENJAMIN);
                        etALAMATPENJAMIN.setText(sALAMATPENJAMIN);
                        rgPJ.clearCheck();
                        cbIDEM.setEnabled(false);
                        sKTP2o = etKTP2.getText().toString();
                        etKTP2.setText(etKTP.getText().toString());
                        break;
                }
            }
        });

        rgPJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oPJ1:
                        sPJ = "1";
                        break;
                    case R.id.oPJ2:
                        sPJ = "2";
                        break;
                    case R.id.oPJ3:
                        sPJ = "3";
                        break;
                }
            }
        });

        // Customer status drives which PK and order widgets show. Status 1 clears PK data; status
        // 2 and 3 open the PK entry and need a passing dispDATA check before saving. While bDOWN
        // is set, a 2 or 3 selection only records the status, so values just loaded by cekERR
        // survive its programmatic check.
        rgSTATUSKONS.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.oKONSBARU:
                        sSTATUSKONS = "1";
                        llnopk.setVisibility(View.GONE);
                        llspokok.setVisibility(View.GONE);

                        // A new customer has no fine, principal or PK link, so these are reset and
                        // the form unlocked.
                        iDENDA = iSPOKOK = 0;
                        etNOPK.setText("");
                        sNOPK2 = "";
                        sKODESURV = "";
                        ofTEXT2(true);

                        // Runs only for records loaded with an order code. A record that was
                        // already status 1 gets its original code back; one loaded as 2 or 3 must
                        // pick a fresh source from the spinner that DaftarORDER fills.
                        if (!sOKDORDER.trim().equals("")) {
                            sKDORDER = sOKDORDER;
                            if (sOSTATUSKONS.equals("2") || sOSTATUSKONS.equals("3")) {
                                sKDORDER = "";
                                llsorder.setVisibility(View.VISIBLE);
                                DaftarORDER dafORDER = new DaftarORDER();
                                dafORDER.execute("");
                            }
                        }
                        etHP.requestFocus();
                        break;
                    case R.id.oKONSEKS:
                        sSTATUSKONS = "2";
                        // For a user selection, the PK row is opened, earlier PK values cleared
                        // and the rest of the form locked through ofTEXT2(false) until dispDATA
                        // accepts a PK. The fixed order code 201 applies only when the record came
                        // with an order code.
                        if (!bDOWN) {
                            llnopk.setVisibility(View.VISIBLE);
                            llspokok.setVisibility(View.GONE);
                            llsorder.setVisibility(View.GONE);
                            etNOPK.setEnabled(true);
                            btCEKNOPK.setEnabled(true);
                            etNOPK.setText("");
                            etDENDA.setText("");
                            etSPOKOK.setText("");
                            sNOPK2 = "";
                            sKODESURV = "";
                            ofTEXT2(false);
                            sKDORDER = "";
                            if (!sOKDORDER.trim().equals(""))
                                sKDORDER = "201";
                            etNOPK.requestFocus();
                        } else
                            bDOWN = false;
                        break;
                    case R.id.oKONSRO:
                        sSTATUSKONS = "3";
                        // Same as status 2, but the principal row is also shown, and the order
                        // code becomes 200 when the record came with one.
                        if (!bDOWN) {
                            llnopk.setVisibility(View.VISIBLE);
                            llspokok.setVisibility(View.VISIBLE);
                            llsorder.setVisibility(View.GONE);
                            etNOPK.setEnabled(true);
                            btCEKNOPK.setEnabled(true);

                            etNOPK.setText("");
                            etDENDA.setText("");
                            etSPOKOK.setText("");
                            sNOPK2 = "";
                            sKODESURV = "";
                            ofTEXT2(false);
                            sKDORDER = "";
                            if (!sOKDORDER.trim().equals(""))
                                sKDORDER = "200";
                            etNOPK.requestFocus();
                        } else
                            bDOWN = false;
                        break;
                }
            }
        });

        //focus request
        etKTP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Any focus change, gained or lost, clears the error marker set by validation; the
            // listeners below do the same for their fields.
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

        etKECAMATAN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                etKECAMATAN.setError(null);
            }
        });

        etALAMATLAIN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                etALAMATLAIN.setError(null);
            }
        });

        etTEMPATLAHIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                etTEMPATLAHIR.setError(null);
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

        // Ticking copies the applicant address into the guarantor address; unticking empties it
        // rather than restoring an earlier value.
        cbIDEM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked())
                    etALAMATPENJAMIN.setText(etALAMAT.getText().toString());
                else
                    etALAMATPENJAMIN.setText("");
            }
        });

        // Same popup pattern as the kecamatan field, filled from the AO arrays by listAO; a pick
        // writes "name - code" into the field and the code into sKODEAO.
        etAO.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAO.setShowSoftInputOnFocus(false);
                    } else {
                        etAO.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NasabahActivity2.this);
                    alertDialogBuilder.setCancelable(true);

                    LayoutInflater layoutInflater = LayoutInflater.from(NasabahActivity2.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);

                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = popupSearchDialogView.findViewById(R.id.itemListCariKode);

                    SearchView svcarikode = popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE AO");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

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
                            listAO(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1)
                                listAO("");
                            else
                                listAO(newText);
                            return false;
                        }

                    });
                }
                return true;
            }
        });

        // With the label CEK the KTP length is validated and the lookup started. Any other label
        // (X after a lookup) clears everything except the KTP and unlocks only that field so a new
        // number can be checked.
        btCEKKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noktp = etKTP.getText().toString().trim();
                if (btCEKKTP.getText().equals("CEK")) {
                    // Both checks go by length only: an empty value and one shorter than 16
                    // characters get different messages.
                    if (noktp.length() < 1)
                        etKTP.setError("No KTP harus diisi");
                    else if (noktp.length() < 16)
                        etKTP.setError("No KTP harus 16 digit");
                    else {
                        // Unlocks the form while keeping the KTP fixed, before the background
                        // lookup starts.
                        ofTEXT(true, 1);
                        cekKTP();
                    }
                } else {
                    btCEKKTP.setText("CEK");
                    CLEARTEXT(1);
                    ofTEXT(false, 2);
                    etKTP.requestFocus();
                }
            }
        });

        // Copies the typed PK into sNOPK2 before dispDATA runs; dispDATA empties it again when the
        // lookup fails, and the save validation checks exactly that. pesan is cleared first so an
        // older message is not read as this lookup's result.
        btCEKNOPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sNOPK2 = etNOPK.getText().toString().trim();
                System.out.println(sNOPK);
                pesan = "";
                if (sNOPK2.length() < 9)
                    Toast.makeText(NasabahActivity2.this, "No.PK kurang dari 9 digit", Toast.LENGTH_SHORT).show();
                else {
                    dispDATA dpDATA = new dispDATA();
                    dpDATA.execute("");
                }
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animRotate);
                String cktp = etKTP.getText().toString().trim();
                String cktp2 = etKTP2.getText().toString().trim();
                String ckk = etKK.getText().toString().trim();

                // VERIFIKASI path: each check stops at the first failing field, focusing it or
                // showing a toast. When all pass, the form is locked and the label becomes SIMPAN,
                // so the next press asks for confirmation.
                if (btSIMPAN.getText().equals("VERIFIKASI")) {
                    if (etKTP.getText().toString().trim().equals("")) {
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus diisi");
                        return;
                    }
                    if (etKTP.getText().toString().trim().length() < 16) {
                        etKTP.requestFocus();
                        etKTP.setError("No. KTP harus 16 Digit");
                        return;
                    }
                    if (etNAMA.getText().toString().trim().equals("")) {
                        etNAMA.requestFocus();
                        etNAMA.setError("Nama Harus diisi");
                        return;
                    }
                    // cekSTR returns the disallowed characters found in the name, or an empty
                    // string when none are found; any exception is reported as a failed server
                    // connection.
                    try {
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
                    if (etALAMAT.getText().toString().trim().equals("")) {
                        etALAMAT.requestFocus();
                        etALAMAT.setError("Alamat Harus diisi");
                        return;
                    }
                    if (etRT.getText().toString().trim().equals("")) {
                        etRT.requestFocus();
                        etRT.setError("RT Harus diisi, isi 0 jidak tidak ada");
                        return;
                    }
                    if (etRW.getText().toString().trim().equals("")) {
                        etRW.requestFocus();
                        etRW.setError("RW Harus diisi, isi 0 jidak tidak ada");
                        return;
                    }
                    if (etKECAMATAN.getText().toString().trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Kabupaten/Kecamatan tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    etALAMATLAIN.getText().toString().trim().equals("");
                    if (etTEMPATLAHIR.getText().toString().trim().equals("")) {
                        etTEMPATLAHIR.requestFocus();
                        etTEMPATLAHIR.setError("Tempat Lahir Harus diisi");
                        return;
                    }
                    if (etTGLLAHIR.getText().toString().trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Tanggal Lahir tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // These codes come from the radio listeners or the loaded record; CLEARTEXT
                    // makes them empty strings at the start.
                    if (sJK.trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Jenis Kelamin harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (sKW.trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Status Perkawinan harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (sPEMOHON.trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Status Pemohon harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With a guarantor, the guarantor KTP is required, must be 16 characters and
                    // must differ from the applicant's.
                    if (sPEMOHON.equals("1")) {
                        if (etKTP2.getText().toString().trim().equals("")) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin harus diisi");
                            return;
                        }
                        if (etKTP2.getText().toString().trim().length() < 16) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                            return;
                        }
                        if ((sPEMOHON.trim().equals("1") && cktp2.equals(cktp))) {
                            etKTP2.requestFocus();
                            etKTP2.setError("No. KTP Penjamin tidak boleh sama\n" +
                                    "dengan No.KTP Pemohon");
                            return;
                        }
                    }
                    // A guarantor KTP that is present must be 16 characters even in
                    // single-applicant mode.
                    if (!etKTP2.getText().toString().trim().equals("") && etKTP2.getText().toString().trim().length() < 16) {
                        etKTP2.requestFocus();
                        etKTP2.setError("No. KTP Penjamin harus 16 Digit");
                        return;
                    }
                    if (etKK.getText().toString().trim().equals("")) {
                        etKK.requestFocus();
                        etKK.setError("No. KK harus diisi");
                        return;
                    }
                    // Guarantor name, relation and address are only required once the record has a
                    // survey date, that is when sSURVEI is "a".
                    if (sSURVEI.equals("a")) {
                        if (sPEMOHON.equals("1") && etNAMAPENJAMIN.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahActivity2.this, "Nama Penjamin tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (sPEMOHON.equals("1") && sPJ.trim().equals("")) {
                            Toast.makeText(NasabahActivity2.this, "Hubungan Penjamin tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (sPEMOHON.equals("1") && etALAMATPENJAMIN.getText().toString().trim().equals("")) {
                            Toast.makeText(NasabahActivity2.this, "Alamat Penjamin tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (sSTATUSKONS.trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Status Konsumen harus dipilih!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Status 2 or 3 needs a PK of at least 9 characters that passed dispDATA; a
                    // failed check empties sNOPK2 and is caught by the second test.
                    if (sSTATUSKONS.equals("2") || sSTATUSKONS.equals("3")) {
                        if (etNOPK.getText().toString().trim().length() < 9) {
                            Toast.makeText(NasabahActivity2.this, "No.PK kurang dari 9 digit..!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (sNOPK2.equals("")) {
                            Toast.makeText(NasabahActivity2.this, "No.PK tidak boleh kosong..!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // A status 1 record that came with an order code must pick a source from the
                    // spinner; choosing the prompt at position 0 leaves sKDORDER empty.
                    if (sSTATUSKONS.equals("1") && !sOKDORDER.equals("") && sKDORDER.equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Sumber Order harus dipilih..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (etAO.getText().toString().trim().equals("")) {
                        Toast.makeText(NasabahActivity2.this, "Ao Survey tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The postal code is re-read from VIEW_LURAH for the current kelurahan code;
                    // the code is quote-escaped because it is placed inside the condition text.
                    sKODEPOS = "";
                    try {
                        sKODEPOS = fncA.getFIELDSTRCAB("VIEW_LURAH", "kode = '" + escapeQuotes(sKODELURAH) + "'", "kodepos", ckodecbg);
                    } catch (Exception ex) {
                        Toast.makeText(NasabahActivity2.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Without a survey date, or in single mode, guarantor data is blanked; with
                    // both, it is taken from the fields in upper case.
                    if (sSURVEI.equals("") || sPEMOHON.equals("2")) {
                        sNAMAPENJAMIN = "";
                        sALAMATPENJAMIN = "";
                        sPJ = "";
                    }
                    if (sSURVEI.equals("a") && sPEMOHON.equals("1")) {
                        sNAMAPENJAMIN = etNAMAPENJAMIN.getText().toString().trim();
                        sALAMATPENJAMIN = etALAMATPENJAMIN.getText().toString().trim();
                        sNAMAPENJAMIN = sNAMAPENJAMIN.toUpperCase();
                        sALAMATPENJAMIN = sALAMATPENJAMIN.toUpperCase();
                    }
                    // Locks everything, KTP included, while the confirmation step is pending; the
                    // save button is re-enabled afterwards because ofTEXT also disables it.
                    ofTEXT(false, 1);
                    btSIMPAN.setEnabled(true);

                    btSIMPAN.setText("SIMPAN");
                } else {
                    // Yes starts saveDATA; No unlocks the form and returns to VERIFIKASI so the
                    // data can be edited and checked again.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    //Yes button clicked
                                    saveDATA savedata = new saveDATA();
                                    savedata.execute("");
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    ofTEXT(true, 1);
                                    btSIMPAN.setText("VERIFIKASI");
                                    break;
                            }
                        }
                    };

                    // Not cancelable, so the dialog closes only through Ya or Tidak.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NasabahActivity2.this);
                    builder.setMessage("Yakin Data yang diinput \nsudah benar?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b becomes
     * a''b; null is returned unchanged.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Requests focus and, when the view accepts it, sets the window to show the soft keyboard.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            if (view.requestFocus())
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fills the popup list with kelurahan entries. An empty query shows the full arrays; otherwise
     * entries of arrKODEKETLURAH containing the query, ignoring case, are split back into code and
     * description.
     */
    public void listKELURAHAN(String query) {
        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODELURAH.length];
            if (arrKODELURAH.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODELURAH, arrKETLURAH);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrKODELURAH[i] + " - " + arrKETLURAH[i];
                        String nama = arrKETLURAH[i];
                        String kode = arrKODELURAH[i];
                        // The field ends up showing only the name; the code kept in sKODELURAH is
                        // what is saved.
                        etKELURAHAN.setText(selection);
                        etKELURAHAN.setText(nama);
                        sKODELURAH = kode;

                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                for (String a : arrKODEKETLURAH) {
                    if (a.toLowerCase().contains(query.toLowerCase())) {
                        // Assumes each combined entry is an 11-character code, then " - ", then
                        // the description, so the description starts at index 14.
                        xkode.add(a.substring(0, 11));
                        xket.add(a.substring(14));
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
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];
                        etKELURAHAN.setText(selection);
                        etKELURAHAN.setText(nama);
                        sKODELURAH = kode;

                        alertDialogPopUp.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Returns at once when getDATA loaded no kecamatan rows, since the arrays are then null.
     */
    public void listKECAMATAN(String query) {
        if (arrKODECAMAT == null)
            return;
        if (query.equals("") || query == null) {
            // An empty query shows every kecamatan, and the click handler indexes the full arrays.
            arrkodeCari = new String[arrKODECAMAT.length];
            if (arrKODECAMAT.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODECAMAT, arrKETCAMAT);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrKODECAMAT[i] + " - " + arrKETCAMAT[i];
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
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                // Matching runs on the combined "code - description" text, so a query can hit
                // either part.
                for (String a : arrKODEKETCAMAT) {
                    if (a.toLowerCase().contains(query.toLowerCase())) {
                        // Each code is taken as 4 characters and the description from index 7,
                        // e.g. "ABCD - Name" gives ABCD and Name.
                        xkode.add(a.substring(0, 4));
                        xket.add(a.substring(7));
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
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];
                        // The field shows only the name; the code kept in sKODECAMAT is what
                        // simpanDATA sends.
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
     * Postal-code pick list following the same flow as the kecamatan list, using the kodepos
     * arrays.
     */
    public void listKODEPOS(String query) {
        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODEPOS.length];
            if (arrKODEPOS.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEPOS, arrKETKODEPOS);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrKODEPOS[i] + " - " + arrKETKODEPOS[i];
                        String nama = arrKETKODEPOS[i];
                        String kode = arrKODEPOS[i];
                        // When the trimmed code is not blank the field shows "code (name)", e.g.
                        // code 12345 and name X gives 12345 (X).
                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if (!sKODEPOSLAIN.equals(""))
                            etKODEPOSLAIN.setText(sKODEPOSLAIN + " (" + nama.trim() + ")");
                        sKODEPOSLAIN = kode.trim();

                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                for (String a : arrKODEKETKODEPOS) {
                    if (a.toLowerCase().contains(query.toLowerCase())) {
                        // Combined entries are split at 7 characters for the code and index 10 for
                        // the description.
                        xkode.add(a.substring(0, 7));
                        xket.add(a.substring(10));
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
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svnama[i];
                        String nama = svnama[i];
                        String kode = svkode[i];
                        sKODEPOSLAIN = kode.trim();
                        etKODEPOSLAIN.setText(selection);
                        etKODEPOSLAIN.setText(nama);
                        if (!sKODEPOSLAIN.equals(""))
                            etKODEPOSLAIN.setText(sKODEPOSLAIN + " (" + nama.trim() + ")");
                        sKODEPOSLAIN = kode.trim();

                        alertDialogPopUp.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Occupation pick list following the same flow; the pick is written to etPEKERJAAN and
     * sKODEKERJA.
     */
    public void listPEKERJAAN(String query) {
        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODEKERJA.length];
            if (arrKODEKERJA.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEKERJA, arrKETKERJA);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrKODEKERJA[i] + " - " + arrKETKERJA[i];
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
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                for (String a : arrKODEKETKERJA) {
                    if (a.toLowerCase().contains(query.toLowerCase())) {
                        // Codes are taken as 3 characters and descriptions from index 6.
                        xkode.add(a.substring(0, 3));
                        xket.add(a.substring(6));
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
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = svkode[i] + " - " + svnama[i];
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
     * AO pick list; returns when getDATA loaded no AO rows.
     */
    public void listAO(String query) {
        if (arrKODEAO == null)
            return;
        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrKODEAO.length];
            if (arrKODEAO.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEAO, arrKETAO);

                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String selection = arrKODEAO[i] + " - " + arrKETAO[i];
                        String nama = arrKETAO[i];
                        String kode = arrKODEAO[i];
                        etAO.setText(selection);
                        // Stored as "name - code", the layout cekERR also writes for a loaded
                        // record, while sKODEAO keeps only the code.
                        etAO.setText(nama.trim() + " - " + kode);
                        sKODEAO = kode;

                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                for (String a : arrKODEKETAO) {
                    if (a.toLowerCase().contains(query.toLowerCase())) {
                        // Codes are taken as 5 characters and descriptions from index 8, matching
                        // the "code - name" strings built in getDATA.
                        xkode.add(a.substring(0, 5));
                        xket.add(a.substring(8));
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
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = svkode[i] + " - " + svnama[i];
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
     * Loads the kecamatan list (selector "1") and the AO list (selector "5") for the user's branch
     * from mp_INFOTBL. Each row is kept three ways: code, description, and "code - description"
     * for searching. Arrays are replaced only when rows came back, so an empty result leaves them
     * as they were; any exception is printed and otherwise ignored.
     */
    public void getDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        try {
            DBSQLConnection mydb = new DBSQLConnection();
            Connection Conn = mydb.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                //CAMAT
                ArrayList<String> xarrKODECAMAT = new ArrayList<String>();
                ArrayList<String> xarrKETCAMAT = new ArrayList<String>();
                ArrayList<String> xarrKODEKETCAMAT = new ArrayList<>();
                String query = "exec mp_INFOTBL ?,?";
                PreparedStatement stmt1 = Conn.prepareStatement(query);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, "1");
                ResultSet rs1 = stmt1.executeQuery();
                int cc = 0;
                // The three lists grow in step, so index i refers to the same row in each array.
                while (rs1.next()) {
                    xarrKODECAMAT.add(rs1.getString("kode"));
                    xarrKETCAMAT.add(rs1.getString("Keterangan"));
                    xarrKODEKETCAMAT.add(rs1.getString("kode") + " - " + rs1.getString("Keterangan"));
                    cc++;
                }
                if (cc > 0) {
                    arrKODECAMAT = new String[xarrKODECAMAT.size()];
                    arrKODECAMAT = xarrKODECAMAT.toArray(arrKODECAMAT);

                    arrKETCAMAT = new String[xarrKETCAMAT.size()];
                    arrKETCAMAT = xarrKETCAMAT.toArray(arrKETCAMAT);

                    arrKODEKETCAMAT = new String[xarrKODEKETCAMAT.size()];
                    arrKODEKETCAMAT = xarrKODEKETCAMAT.toArray(arrKODEKETCAMAT);

                }
                stmt1.close();
                rs1.close();

                //AO
                ArrayList<String> xarrKODEAO = new ArrayList<String>();
                ArrayList<String> xarrKETAO = new ArrayList<String>();
                ArrayList<String> xarrKODEKETAO = new ArrayList<String>();
                String query1 = "exec mp_INFOTBL ?,?";
                PreparedStatement stmt11 = Conn.prepareStatement(query1);
                stmt11.setString(1, ckodecbg);
                stmt11.setString(2, "5");
                ResultSet rs11 = stmt11.executeQuery();
                int cc1 = 0;
                while (rs11.next()) {
                    xarrKODEAO.add(rs11.getString("kode"));
                    xarrKETAO.add(rs11.getString("Keterangan"));
                    xarrKODEKETAO.add(rs11.getString("kode") + " - " + rs11.getString("Keterangan"));
                    cc1++;
                }
                if (cc1 > 0) {
                    arrKODEAO = new String[xarrKODEAO.size()];
                    arrKODEAO = xarrKODEAO.toArray(arrKODEAO);

                    arrKETAO = new String[xarrKETAO.size()];
                    arrKETAO = xarrKETAO.toArray(arrKETAO);

                    arrKODEKETAO = new String[xarrKODEKETAO.size()];
                    arrKODEKETAO = xarrKODEKETAO.toArray(arrKODEKETAO);
                }
                stmt11.close();
                rs11.close();
            }
            Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enables or disables the whole form. kode sets the KTP field: 0 follows bVAL, 1 disables it,
     * any other value enables it. Example: ofTEXT(true, 1) unlocks the form while keeping the KTP
     * fixed. Guarantor controls stay disabled whenever sPEMOHON is "2", so sPEMOHON must not be
     * null here.
     */
    public void ofTEXT(boolean bVAL, int kode) {
        if (kode == 0)
            etKTP.setEnabled(bVAL);
        else if (kode == 1)
            etKTP.setEnabled(false);
        else
            etKTP.setEnabled(true);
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
        etNAMAPENJAMIN.setEnabled(bVAL);
        etALAMATPENJAMIN.setEnabled(bVAL);
        rbPJ1.setEnabled(bVAL);
        rbPJ2.setEnabled(bVAL);
        rbPJ3.setEnabled(bVAL);
        rbKONSBARU.setEnabled(bVAL);
        rbKONSEKS.setEnabled(bVAL);
        rbKONSRO.setEnabled(bVAL);
        etKTP2.setEnabled(bVAL);
        etKK.setEnabled(bVAL);
        cbIDEM.setEnabled(bVAL);
        etHP.setEnabled(bVAL);
        etAO.setEnabled(bVAL);
        etNOPK.setEnabled(bVAL);
        cmbkodeorder.setEnabled(bVAL);
        btSIMPAN.setEnabled(bVAL);

        // Applied after the blanket change so single mode wins over bVAL.
        if (sPEMOHON.equals("2")) {
            etNAMAPENJAMIN.setEnabled(false);
            etALAMATPENJAMIN.setEnabled(false);
            rbPJ1.setEnabled(false);
            rbPJ2.setEnabled(false);
            rbPJ3.setEnabled(false);
            cbIDEM.setEnabled(false);
        }
    }

    /**
     * Like ofTEXT but leaves the KTP, the status radios, the PK field and the order spinner alone,
     * so status and PK lookup stay usable while the rest of the form is locked.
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
        etNAMAPENJAMIN.setEnabled(bVAL);
        etALAMATPENJAMIN.setEnabled(bVAL);
        rbPJ1.setEnabled(bVAL);
        rbPJ2.setEnabled(bVAL);
        rbPJ3.setEnabled(bVAL);
        cbIDEM.setEnabled(bVAL);
        etHP.setEnabled(bVAL);
        etAO.setEnabled(bVAL);
        etKTP2.setEnabled(bVAL);
        etKK.setEnabled(bVAL);
        btSIMPAN.setEnabled(bVAL);

        if (sPEMOHON.equals("2")) {
            etNAMAPENJAMIN.setEnabled(false);
            etALAMATPENJAMIN.setEnabled(false);
            rbPJ1.setEnabled(false);
            rbPJ2.setEnabled(false);
            rbPJ3.setEnabled(false);
            cbIDEM.setEnabled(false);
        }
    }

    /**
     * Resets the form. kode 0 also empties the KTP field; any other value keeps it so the same
     * number can be looked up again.
     */
    public void CLEARTEXT(int kode) {
        if (kode == 0)
            etKTP.setText("");
        etNAMA.setText("");
        etALAMAT.setText("");
        etALAMATLAIN.setText("");
        etRT.setText("");
        etRW.setText("");
        etKECAMATAN.setText("");
        etTEMPATLAHIR.setText("");
        etTGLLAHIR.setText("");
        etNAMAPENJAMIN.setText("");
        etALAMATPENJAMIN.setText("");
        // Clearing the radio groups fires their listeners with -1; the codes are reset afterwards,
        // so they end as empty strings.
        rgJK.clearCheck();
        rgKW.clearCheck();
        rgPEMOHON.clearCheck();
        rgPJ.clearCheck();
        rgSTATUSKONS.clearCheck();
        cbIDEM.setChecked(false);
        etHP.setText("");
        etAO.setText("");
        etNOPK.setText("");
        etDENDA.setText("");
        etSPOKOK.setText("");
        etKTP2.setText("");
        etKK.setText("");

        sJK = sKW = sPEMOHON = sPJ = sSTATUSKONS = sOSTATUSKONS = sKELURAHAN = sKODELURAH = sKODECAMAT =
                sKODEKERJA = sTGLLAHIR = sKODEPOS = sKODEAO = sKODECAB = sACC1 = sACC2 =
                        sTOLAK = sTOLAK2 = sKETSTATUS = sULANG = sNOPK = sKETACC2 = sKODEPOSKO =
                                sKETPOSKO = sNAMAPENJAMIN = sALAMATPENJAMIN =
                                        sNOPK2 = sKODESURV = "";
        iDENDA = iSPOKOK = 0;
        // Cleared so the next status selection is handled as a user change.
        bDOWN = false;
        sKDORDER = sOKDORDER = sKTP2 = sKK = sKTP2o = "";
        sKODEPOSLAIN = sKETKODEPOSLAIN = "";
        // Hides the guarantor, PK, principal and order rows and returns the buttons to their
        // starting state.
        btSIMPAN.setVisibility(View.VISIBLE);
        btSIMPAN.setText("VERIFIKASI");
        llJAMIN.setVisibility(View.GONE);
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        llsorder.setVisibility(View.GONE);
        etNOPK.setEnabled(true);
        btCEKNOPK.setEnabled(true);
    }

    /**
     * Re-reads and trims the KTP and starts cekERR; an empty number does nothing.
     */
    public void cekKTP() {
        noktp = etKTP.getText().toString().trim();

        if (noktp.isEmpty())
            return;

        cekERR cekerr = new cekERR();
        cekerr.execute(noktp);
    }

    /**
     * Runs on cekERR's background thread. Calls mp_NSLIK with selector "2" for the user's branch
     * and KTP and copies the first row into activity fields. Found: pesan stays empty and
     * isAdadata is true. Not found: pesan holds the message. Any exception, including a null in a
     * trimmed column or in the birth date, sets pesan to the generic failure text.
     */
    public void getDATA2() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        PreparedStatement stmt1 = null;
        ResultSet rs1 = null;
        try {

            DBSQLConnection mydb = new DBSQLConnection();
            Conn = mydb.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                System.out.println(ckodecbg);
                System.out.println(noktp);
                String query1 = "exec mp_NSLIK ?,?,?";
                stmt1 = Conn.prepareStatement(query1);
                stmt1.setString(1, ckodecbg);
                stmt1.setString(2, "2");
                stmt1.setString(3, noktp);
                rs1 = stmt1.executeQuery();

                // Only the first row is read.
                if (rs1.next()) {
                    sNOPK = rs1.getString("nopk");
                    sKODE = rs1.getString("kode");
                    sKODECAB = rs1.getString("kodecbg").trim();
                    sNAMA = rs1.getString("nama").trim();
                    sALAMAT = rs1.getString("alamat").trim();
                    sALAMATLAIN = rs1.getString("alamatlain").trim();
                    sKODECAMAT = rs1.getString("kodecamat");
                    sKODELURAH = rs1.getString("kodelurah");
                    sKELURAHAN = rs1.getString("kelurahan");
                    sKECAMATAN = rs1.getString("kecamatan");
                    sKODEPOS = rs1.getString("kodepos").trim();
                    sKODEPOSLAIN = rs1.getString("kodepos2").trim();
                    sKETKODEPOSLAIN = rs1.getString("ketkodepos2").trim();
                    sRT = rs1.getString("rt");
                    sRW = rs1.getString("rw");
                    sNOHP = rs1.getString("nohp");
                    sTEMPAT_LAHIR = rs1.getString("tempat_lahir");
                    tgllahir = rs1.getDate("tgllahir");
                    sJENIKELAMIN = rs1.getString("jeniskelamin");
                    sSTATUSKAWIN = rs1.getString("statuskawin");
                    sPEMOHON = rs1.getString("pemohon");
                    sPEMOHON2 = rs1.getString("pemohon");
                    sKODEAO = rs1.getString("kodeao");
                    sKETAO = rs1.getString("ketao");
                    sULANG = rs1.getString("ulang");
                    sKODEPOSKO = rs1.getString("kodeposko");
                    // Only the presence of these dates is used: "a" when set, "" when null.
                    sSURVEI = rs1.getDate("tglsurvey") == null ? "" : "a";
                    sACC1 = rs1.getString("acc1") == null ? "" : rs1.getString("acc1");
                    sACC2 = rs1.getString("acc2") == null ? "" : rs1.getString("acc2");
                    tglacc2 = rs1.getDate("tglacc2");
                    sKETACC2 = rs1.getDate("tglacc2") == null ? "" : "a";
                    sTOLAK = rs1.getString("tolak") == null ? "" : rs1.getString("tolak");
                    sTOLAK2 = rs1.getString("tolak2") == null ? "" : rs1.getString("tolak2");
                    // The O-prefixed copies keep the loaded status, PK and order code so later
                    // steps can tell whether the user changed them.
                    sOSTATUSKONS = sSTATUSKONS = rs1.getString("stskons");
                    sONOPK2 = sNOPK2 = rs1.getString("nopk2");
                    sOKDORDER = sKDORDER = rs1.getString("kdorder");
                    iDENDA = rs1.getInt("denda");
                    iSPOKOK = rs1.getInt("spokok");
                    sKTP2 = rs1.getString("noktp2");
                    sKK = rs1.getString("nokk");
                    sKODESURV = rs1.getString("kodesurv");
                    // A null order code becomes "", and sOKDORDER is its trimmed copy, which the
                    // status listener and validation compare with "".
                    sKDORDER = sKDORDER == null ? "" : sKDORDER;
                    sOKDORDER = sKDORDER.trim();
                    // Stored as yyyy-MM-dd, the same form the date picker writes.
                    sTGLLAHIR = dateFormat.format(tgllahir).toString();
                    // The kode column read as a number becomes iKODESQL, sent back as parameter 28
                    // when saving.
                    iKODESQL = rs1.getInt("kode");
                    sKODESQL = iKODESQL.toString().trim();
                    sNAMAPENJAMIN = rs1.getString("penjamin");
                    sALAMATPENJAMIN = rs1.getString("alamatpenjamin");
                    sPJ = rs1.getString("hubpenjamin");
                    System.out.println("o : " + sOKDORDER);

                    isAdadata = true;
                    // Set for loaded status 2 or 3 so the status radio checked by cekERR keeps the
                    // loaded PK data; status 1 needs no guard.
                    bDOWN = true;
                    if (sSTATUSKONS.equals("1"))
                        bDOWN = false;
                } else {
                    pesan = "No Ktp tidak ditemukan";
                    isAdadata = false;
                    bDOWN = false;
                }
                stmt1.close();
                rs1.close();

                Conn.close();
                // isSuccess means the query ran, whether or not a row was found.
                isSuccess = true;
            }
            if (Conn != null)
                Conn.close();

        } catch (Exception ex) {
            pesan = "Proses data gagal!";
            isSuccess = false;
            try {
                if (rs1 != null)
                    rs1.close();
            } catch (Exception e) {
            }
            try {
                if (stmt1 != null)
                    stmt1.close();
            } catch (Exception e) {
            }
            try {
                if (Conn != null)
                    Conn.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picker variant that opens on today's date and writes the chosen date both as display text
     * and as yyyy-MM-dd in sTGLLAHIR.
     */
    private void showDateDialog() {

        // Calendar untuk mendapatkan tanggal sekarang
        Calendar newCalendar = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            // Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Set Calendar untuk menampung tanggal yang dipilih
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                int year2 = newDate.get(newDate.YEAR);
                int month2 = newDate.get(newDate.MONTH);
                int day2 = newDate.get(newDate.DAY_OF_MONTH);

                // Update TextView dengan tanggal yang kita pilih
                etTGLLAHIR.setText(dateFormat_US.format(newDate.getTime()));
                sTGLLAHIR = dateFormat.format(newDate.getTime());
                Toast.makeText(NasabahActivity2.this, sTGLLAHIR, Toast.LENGTH_SHORT).show();
            }

        },
                // Set Calendar untuk ditampilkan di DatePicker
                newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Tampilkan DatePicker dialog
        datePickerDialog.show();

    }

    /**
     * Opens the birth-date picker in the Holo light theme with the activity as its onDateSet
     * callback. Today's date is read in GMT, the latest selectable date is capped, and the title
     * follows the date under the wheels.
     */
    private void showDateDialog2() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, this, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Looks up the platform id android:id/day; tt only records the numbers.
                int divierId = getContext().getResources().getIdentifier("android:id/day", null, null);
                if (divierId != 0) {
                    View divider = findViewById(divierId);
                }

                tt = divierId + "/" + month + "/" + year;
            }

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                // Builds yyyy-MM-dd with zero padding; the picker's month is 0-based, so year
                // 1990, month 0, day 5 gives 1990-01-05, shown as the title 05 January 1990 in an
                // English locale.
                String smonth = String.valueOf(month + 1);
                smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                String sday = String.valueOf(day);
                sday = sday.length() > 1 ? sday : "0" + sday;

                tt = year + "-" + smonth + "-" + sday;
                Log.i(TAG, tt);

                Date dtgl = new Date();
                try {
                    // If parsing fails, dtgl keeps the current time.
                    dtgl = dateFormat.parse(tt);
                } catch (Exception ex) {
                }

                Log.i(TAG, dateFormat.format(dtgl));
                dialog.setTitle(dateFormat2.format(dtgl));
            }
        };

        // the latest selectable birth date is five years ago
        c.add(Calendar.YEAR, -5);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        // Transparent window background behind the picker.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The initial title shows the latest allowed date.
        dialog.setTitle(dateFormat2.format(c.getTime()));
        dialog.show();

        mListerner = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String smonth = String.valueOf(month + 1);
                smonth = smonth.length() > 1 ? smonth : "0" + smonth;
                String sday = String.valueOf(day);
                sday = sday.length() > 1 ? sday : "0" + sday;

                tt = year + "-" + smonth + "-" + sday;

                Date dtgl = new Date();
                try {
                    dtgl = dateFormat.parse(tt);
                } catch (Exception ex) {
                }

                etTGLLAHIR.setText(dateFormat_US.format(dtgl));
                sTGLLAHIR = dateFormat.format(dtgl);
                Log.i(TAG, "set");
            }
        };
    }

    /**
     * Receives the date confirmed in showDateDialog2's picker. The zero-padded yyyy-MM-dd text is
     * parsed, shown through fnc.getTGL and stored in sTGLLAHIR, which simpanDATA sends unchanged.
     * A failed parse falls back to the current date; a getTGL exception leaves the field text as
     * it was.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String smonth = String.valueOf(month + 1);
        smonth = smonth.length() > 1 ? smonth : "0" + smonth;
        String sday = String.valueOf(day);
        sday = sday.length() > 1 ? sday : "0" + sday;

        tt = year + "-" + smonth + "-" + sday;

        Date dtgl = new Date();
        try {
            dtgl = dateFormat.parse(tt);
        } catch (Exception ex) {
        }

        try {
            etTGLLAHIR.setText(fnc.getTGL(dtgl));
        } catch (Exception ex) {
        }

        sTGLLAHIR = dateFormat.format(dtgl);
        Log.i(TAG, "x");

    }

    /**
     * Runs on saveDATA's background thread and writes the form through mp_NSLIK with selector "1"
     * and 38 parameters in a fixed order. isSuccess becomes true only when a returned row has sts
     * true; a false sts replaces the server message with the failure text. Exceptions are printed
     * and leave isSuccess false.
     */
    public void simpanDATA() {
        isSuccess = false;
        try {
            DBSQLConnection mydb = new DBSQLConnection();
            Connection Conn = mydb.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    System.out.println("-----nopk old-----: " + sONOPK2);
                    System.out.println("-----nopk2-----: " + sNOPK2);
                    System.out.println("-----sts kons-----: " + sSTATUSKONS);
                    String alamatstr = etALAMAT.getText().toString().trim();
                    // Line breaks in both addresses are turned into spaces before saving; names
                    // and addresses are sent in upper case.
                    String alamat = alamatstr.replaceAll("\n", " ");

                    String alamatstr2 = etALAMATLAIN.getText().toString().trim();
                    String alamatlain = alamatstr2.replaceAll("\n", " ");

                    sUPDATE = "Y";

                    // "E" when the customer status or its PK number changed, except a switch back to a new customer
                    String sDown = "";
                    // Examples: old 1, new 2 gives E; old 2 or 3, new 1 gives ""; same status 3
                    // with the PK changed from A to B gives E; same status 1 gives "".
                    if (!sSTATUSKONS.equals(sOSTATUSKONS)) {
                        sDown = "E";
                        if (sOSTATUSKONS.equals("2") && sSTATUSKONS.equals("1"))
                            sDown = "";
                        else if (sOSTATUSKONS.equals("3") && sSTATUSKONS.equals("1"))
                            sDown = "";
                    } else {
                        if (sSTATUSKONS.equals("2") || sSTATUSKONS.equals("3")) {
                            if (!sNOPK2.equals(sONOPK2))
                                sDown = "E";
                        }
                    }

                    System.out.println("sv : " + sKODESURV);
                    // Parameter positions must match the procedure: 24, 34 and 35 are fixed
                    // values, 28 is the key read by getDATA2, 37 is the change flag computed above
                    // and 38 the second postal code.
                    PreparedStatement stmt1 = Conn.prepareStatement("{call mp_NSLIK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, "1");
                    stmt1.setString(3, etKTP.getText().toString());
                    stmt1.setString(4, etNAMA.getText().toString().toUpperCase());
                    stmt1.setString(5, alamat.toUpperCase());
                    stmt1.setString(6, etRT.getText().toString());
                    stmt1.setString(7, etRW.getText().toString());
                    stmt1.setString(8, sKODELURAH);

                    stmt1.setString(9, sKODECAMAT);
                    stmt1.setString(10, etTEMPATLAHIR.getText().toString().toUpperCase());
                    stmt1.setString(11, sTGLLAHIR);
                    stmt1.setString(12, sJK);
                    stmt1.setString(13, sKW);
                    stmt1.setString(14, etHP.getText().toString());
                    stmt1.setString(15, sKODEAO);
                    stmt1.setString(16, sKODEPOS);
                    stmt1.setString(17, cuserid);
                    stmt1.setString(18, sULANG);
                    stmt1.setString(19, sPEMOHON);
                    stmt1.setString(20, sSTATUSKONS);
                    stmt1.setString(21, sNOPK2);
                    stmt1.setInt(22, iDENDA);
                    stmt1.setInt(23, iSPOKOK);
                    stmt1.setString(24, "1");
                    stmt1.setString(25, sNAMAPENJAMIN);
                    stmt1.setString(26, sALAMATPENJAMIN);
                    stmt1.setString(27, sPJ);
                    stmt1.setInt(28, iKODESQL);
                    stmt1.setString(29, sKDORDER);
                    stmt1.setString(30, sKODESURV);
                    stmt1.setString(31, etKTP2.getText().toString());
                    stmt1.setString(32, etKK.getText().toString());
                    stmt1.setString(33, alamatlain.toUpperCase());
                    stmt1.setString(34, "");
                    stmt1.setString(35, "0");
                    stmt1.setString(36, sUPDATE);
                    stmt1.setString(37, sDown);
                    stmt1.setString(38, sKODEPOSLAIN);
                    try {
                        ResultSet rs1 = stmt1.executeQuery();
                        Log.i(TAG, "S1");
                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides the outcome.
                        while (rs1.next()) {
                            pesan = rs1.getString("pesan");
                            if (rs1.getBoolean("sts"))
                                isSuccess = true;
                            else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Conn != null)
                Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    /**
     * Shows a horizontal progress dialog that advances one step every 700 ms from a worker thread.
     * The Handler is created on the UI thread inside onPreExecute, so the increments run there.
     * With a max of 100 the bar fills after about 70 seconds unless saveDATA dismisses it first.
     */
    private void ShowProgressBar() {
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(NasabahActivity2.this);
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Binds cmbORDER to the order spinner. Position 0 is the prompt and leaves sKDORDER empty;
     * other entries are "code - description" and the first three characters become the code, e.g.
     * "105 - X" gives 105.
     */
    private void listORDER() {
        System.out.println("li");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbORDER);
        cmbkodeorder.setAdapter(adapter);
        cmbkodeorder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println(position);
                if (position == 0)
                    sKDORDER = "";
                else {
                    sKDORDER = parent.getItemAtPosition(position).toString().substring(0, 3);
                    System.out.println(sKDORDER);
                    // Choosing a source clears and hides any PK data, since a status 1 record
                    // carries no PK link.
                    sNOPK2 = "";
                    etNOPK.setText("");
                    etDENDA.setText("");
                    etSPOKOK.setText("");
                    llnopk.setVisibility(View.GONE);
                    llspokok.setVisibility(View.GONE);
                    etNOPK.setEnabled(true);
                    btCEKNOPK.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree for the first Toolbar; returns null when none is found
     * or the walk throws.
     */
    public ViewGroup getActionBar(View contentView) {
        try {
            if (contentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) contentView;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup actionbar = getActionBar(viewGroup.getChildAt(i));
                        if (actionbar != null)
                            return actionbar;
                    }
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the focused view; does nothing when no view has focus.
     */
    public void dismissKeyboard(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Saves the form off the UI thread. The screen is kept on and a progress bar shown during the
     * save. On success the form is cleared for the next KTP; otherwise a connection-failure toast
     * follows the returned message.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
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
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                Toast.makeText(NasabahActivity2.this, r, Toast.LENGTH_SHORT).show();

                // The label goes back to CEK and CLEARTEXT(0) empties the KTP too, ready for a
                // fresh lookup.
                if (isSuccess) {
                    btCEKKTP.setText("CEK");
                    ofTEXT(false, 2);
                    CLEARTEXT(0);
                    etKTP.requestFocus();
                } else
                    Toast.makeText(NasabahActivity2.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                simpanDATA();
                // simpanDATA's message becomes the toast text.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Background KTP lookup. doInBackground runs getDATA2 and returns its message; an empty result
     * means the record was found, and onPostExecute then copies the loaded fields into the views
     * and decides what may be edited.
     */
    public class cekERR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahActivity2.this);
            pDialog.setMessage("Cek No. KTP...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                etKTP.setText(noktp);
                // With the label X, the next press of the KTP button resets the form instead of
                // looking up again.
                btCEKKTP.setText("X");
                etKTP.setEnabled(false);
                if (r.equals("")) {
                    if (isSuccess && isAdadata) {

                        etNAMA.setText(sNAMA);
                        etALAMAT.setText(sALAMAT);
                        etALAMATLAIN.setText(sALAMATLAIN);
                        etRT.setText(sRT);
                        etRW.setText(sRW);
                        System.out.println("kode : " + sKELURAHAN + " - " + sKODECAB);
                        sKELURAHAN = (sKELURAHAN == null || sKELURAHAN.trim().equals("") ? "" : sKELURAHAN);
                        etKECAMATAN.setText(sKECAMATAN);
                        etTEMPATLAHIR.setText(sTEMPAT_LAHIR);
                        etTGLLAHIR.setText(fnc.getTGL(tgllahir));
                        // Checking a radio fires its group listener, so those listeners also run
                        // while the loaded codes are copied in.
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

                        // Runs after the applicant radio is set, so the stored guarantor KTP
                        // replaces anything the rgPEMOHON listener wrote into that field.
                        etKTP2.setText(sKTP2);
                        etKK.setText(sKK);
                        // For status 2 or 3 bDOWN is still true here, so the listener keeps the
                        // loaded PK and only clears the flag.
                        switch (sSTATUSKONS) {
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

                        if (sSTATUSKONS.equals("2") || sSTATUSKONS.equals("3")) {
                            llnopk.setVisibility(View.VISIBLE);
                            etNOPK.setText(sNOPK2);
                            btCEKNOPK.setEnabled(true);
                            etDENDA.setText(intFormat.format(iDENDA));

                            if (sSTATUSKONS.equals("3")) {
                                llspokok.setVisibility(View.VISIBLE);
                                etSPOKOK.setText(intFormat.format(iSPOKOK));
                            }
                        }
                        etHP.setText(sNOHP);
                        // A blank AO name is looked up from TBLAO in the record's branch, then
                        // shown as "name - code", like an AO picked from the list.
                        sKETAO = (sKETAO == null || sKETAO.trim().equals("") ? fncA.getFIELDSTR("TBLAO", "kdao = '" + escapeQuotes(sKODEAO) + "'", "keterangan", sKODECAB) : sKETAO);
                        sKETAO = (sKETAO.trim().equals("") ? sKETAO : sKETAO.trim() + " - " + sKODEAO);

                        etAO.setText(sKETAO);
                        sKETPOSKO = fncA.getFIELDSTR("TBLCABANG", "kdcab = '" + escapeQuotes(sKODEPOSKO) + "'", "keterangan", sKODECAB);
                        sKETPOSKO = (sKETPOSKO == null ? "" : sKETPOSKO);

                        int kdL = Integer.parseInt(clevel);

                        // Once a survey date exists, the AO can no longer be changed.
                        if (sSURVEI.equals("a"))
                            etAO.setEnabled(false);

                        // Guarantor details are shown only after a survey; without one the section
                        // is hidden and its values emptied.
                        if (sSURVEI.equals("")) {
                            llJAMIN.setVisibility(View.GONE);
                            sNAMAPENJAMIN = "";
                            sALAMATPENJAMIN = "";
                            sPJ = "";
                        } else {
                            llJAMIN.setVisibility(View.VISIBLE);
                            etNAMAPENJAMIN.setText(sNAMAPENJAMIN);
                            etALAMATPENJAMIN.setText(sALAMATPENJAMIN);
                            switch (sPJ) {
                                case "1":
                                    sPJ = "1";
                                    rbPJ1.setChecked(true);
                                    break;
                                case "2":
                                    sPJ = "2";
                                    rbPJ2.setChecked(true);
                                    break;
                                case "3":
                                    sPJ = "3";
                                    rbPJ3.setChecked(true);
                                    break;
                            }

                            if (sPEMOHON.equals("2")) {
                                sNAMAPENJAMIN = "";
                                sALAMATPENJAMIN = "";
                                sPJ = "";
                                etNAMAPENJAMIN.setEnabled(false);
                                etALAMATPENJAMIN.setEnabled(false);
                                rgPJ.clearCheck();
                                rbPJ1.setEnabled(false);
                                rbPJ2.setEnabled(false);
                                rbPJ3.setEnabled(false);
                                cbIDEM.setEnabled(false);

                                etNAMAPENJAMIN.setText(sNAMAPENJAMIN);
                                etALAMATPENJAMIN.setText(sALAMATPENJAMIN);
                            }
                        }

                        System.out.println(sACC1 + " - " + sACC2);
                        System.out.println(sTOLAK + " - " + sTOLAK2);

                        // Derives the approval state. Examples: acc1 Y, tolak2 empty, acc2 empty
                        // gives ""; acc2 Y gives ACC; acc1 empty, tolak Y, acc2 empty gives TOLAK.
                        // Other combinations leave the value unchanged.
                        if ((sACC1.equals("Y") && sTOLAK2.trim().equals("")) || (sACC2.equals("Y"))) {
                            sKETSTATUS = "ACC";
                            if (sACC1.trim().equals("Y") && sACC2.trim().equals(""))
                                sKETSTATUS = "";

                            if (sACC1.trim().equals("") && sACC2.trim().equals("") && sTOLAK.trim().equals("") && sTOLAK2.trim().equals(""))
                                sKETSTATUS = "";

                        } else if ((sTOLAK.equals("Y") && sACC2.trim().equals("")) || (sTOLAK2.equals("Y")))
                            sKETSTATUS = "TOLAK";
                        System.out.println(sKETSTATUS);

                        // Editing is allowed only for records of the user's own branch without a
                        // PK number; a record with one hides the save button. For another branch's
                        // record neither path runs and the controls keep the state set before the
                        // lookup.
                        if (ckodecbg.equals(sKODECAB)) {
                            if (!sNOPK.equals("")) {
                                btSIMPAN.setVisibility(View.GONE);
                            } else {
                                btSIMPAN.setVisibility(View.VISIBLE);
                                ofTEXT(true, 1);
                                if (sSURVEI.equals("a"))
                                    etAO.setEnabled(false);
                                btSIMPAN.setText("VERIFIKASI");
                            }
                        }
                    }
                } else {
                    // A non-empty message, such as not found or a connection problem, locks the
                    // form and hides the save button.
                    Toast.makeText(NasabahActivity2.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false, 1);
                    btSIMPAN.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Any exception while filling the views, for example a null code in a switch or a
                // non-numeric clevel, locks the form the same way.
                ofTEXT(false, 1);
                btSIMPAN.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The KTP arrives as the task parameter; an empty one returns an error text without
            // touching the database.
            String sNOKTP = params[0];
            z = "";
            System.out.println(sNOKTP + " " + ckodecbg);
            try {
                if (sNOKTP.isEmpty())
                    z = "Error...";
                else {
                    getDATA2();
                    z = pesan;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Checks the PK number in sNOPK2 against the chosen status. On success doInBackground leaves
     * pesan empty and fills iDENDA, iSPOKOK and sKODESURV; onPostExecute then shows the amounts,
     * freezes the PK entry and unlocks the form, or on any message clears the PK data and keeps
     * the form locked.
     */
    public class dispDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahActivity2.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog != null)
                pDialog.dismiss();
            else
                pDialog = null;

            // pesan is read rather than r; both hold the same text.
            if (!pesan.equals("")) {
                Toast.makeText(NasabahActivity2.this, pesan, Toast.LENGTH_SHORT).show();
                etDENDA.setText("");
                etSPOKOK.setText("");
                iDENDA = 0;
                iSPOKOK = 0;
                sNOPK2 = "";
                sKODESURV = "";
                ofTEXT2(false);
            } else {
                // A zero amount leaves its field as it was; the principal is kept only for status
                // 3.
                if (iDENDA != 0)
                    etDENDA.setText(intFormat.format(iDENDA));
                if (sSTATUSKONS.equals("3")) {
                    if (iSPOKOK != 0)
                        etSPOKOK.setText(intFormat.format(iSPOKOK));
                } else {
                    etSPOKOK.setText("");
                    iSPOKOK = 0;
                }

                // The PK field and its button are frozen so the checked PK cannot change without
                // choosing the status again.
                etNOPK.setEnabled(false);
                btCEKNOPK.setEnabled(false);
                etHP.requestFocus();
                ofTEXT2(true);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            try {
                DBSQLConnection mydb = new DBSQLConnection();
                Connection Conn = mydb.openConnection();
                if (Conn == null)
                    pesan = "Check Your Internet Access!";
                else {
                    // mp_survei2 with selector "4" is queried by branch and PK number.
                    String query = "exec mp_survei2 ?,?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, "4");
                    stmt.setString(2, ckodecbg);
                    stmt.setString(3, "");
                    stmt.setString(4, sNOPK2);
                    ResultSet rs = stmt.executeQuery();
                    if (rs.next()) {
                        ilmeks = rs.getInt("lmeks");
                        imineks = rs.getInt("mineks");
                        tgllunas = rs.getString("tgllunas");
                        // Checked in order: a blank nopk means no match; for status 2 the PK also
                        // needs a payoff date, and ilmeks must not exceed imineks. Status 3 passes
                        // once the PK exists.
                        if (rs.getString("nopk").trim().equals(""))
                            pesan = "NO.PK tidak ketemu!";
                        else if (sSTATUSKONS.equals("2") && tgllunas.equals(""))
                            pesan = "No. PK belum lunas";
                        else if (sSTATUSKONS.equals("2") && (ilmeks > imineks))
                            pesan = "Untuk pengajuan Eks Konsumen\nTgl lunas sampai dengan tgl\nsekarang lebih dari 6 Bulan";
                        else {
                            iDENDA = rs.getInt("denda");
                            iDENDA = (iDENDA == null ? 0 : iDENDA);
                            iSPOKOK = rs.getInt("spokok");
                            iSPOKOK = (iSPOKOK == null ? 0 : iSPOKOK);
                            sKODESURV = rs.getString("kodesurv");
                            System.out.println("surv : " + sKODESURV);
                        }
                    } else
                        pesan = "NO.PK tidak ketemu";
                    rs.close();
                    stmt.close();

                    Conn.close();
                }
                if (Conn != null)
                    Conn.close();
            } catch (Exception ex) {
                // Any exception becomes a generic message, so onPostExecute clears the PK data.
                pesan = "Data Error...!";
            }
            return pesan;
        }
    }

    /**
     * Loads the order sources for the spinner shown when a loaded status 2 or 3 record is switched
     * to status 1.
     */
    private class DaftarORDER extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NasabahActivity2.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals(""))
                    Toast.makeText(NasabahActivity2.this, r, Toast.LENGTH_SHORT).show();

                // The spinner is filled only when at least one source came back.
                if (isSuccess && isAdadata)
                    listORDER();
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                DBSQLConnection mydb = new DBSQLConnection();
                Connection Conn = mydb.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query1 = "exec mp_getInfo '','8'";
                    Statement stmt1 = Conn.createStatement();
                    ResultSet rs1 = stmt1.executeQuery(query1);
                    ArrayList<String> xcmbORDER = new ArrayList<String>();
                    int cc = 0;
                    // The prompt is added first, so listORDER treats position 0 as no choice.
                    xcmbORDER.add("--Pilih Sumber Order--");

                    while (rs1.next()) {
                        // Codes 200 and 201 are left out because the status 3 and 2 radios assign
                        // them directly.
                        if (!rs1.getString("kode").equals("200") && !rs1.getString("kode").equals("201")) {
                            xcmbORDER.add(rs1.getString("kode") + " - " + rs1.getString("keterangan").trim());
                            cc++;
                            System.out.println(cc);
                        }
                    }

                    if (cc > 0) {
                        cmbORDER = new String[xcmbORDER.size()];
                        cmbORDER = xcmbORDER.toArray(cmbORDER);
                        isAdadata = true;
                    } else
                        isSuccess = false;
                    stmt1.close();
                    rs1.close();

                    Conn.close();
                    // isSuccess is set whenever the query ran; only isAdadata tells whether any
                    // source was found.
                    isSuccess = true;
                }
                if (Conn != null)
                    Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is appended to the message shown by onPostExecute.
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }

}
