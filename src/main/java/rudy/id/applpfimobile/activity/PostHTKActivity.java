/*
 * Screen for posting a collector's billing totals: on start it reads session values and
 * server-side settings, then a background task loads the AR list, the collector (AO) list and the
 * branch/posko list into array fields that the spinner and two search popups read. The user picks
 * a payment date, a print date, a collector and a branch/posko. The check button validates these
 * and runs loadDATA, whose getDATA call sums stored-procedure rows into the iT* totals and shows
 * the totals panel and post button when rows exist. Posting is offered only when the HR_07 setting
 * is "Y"; after confirmation, saveDATA calls saveTGHKOL on a branch connection and re-runs the
 * check on success. All three background tasks share the pesan, z, isSuccess and isAdadata fields,
 * so each onPostExecute reads whatever the most recent background run left in them.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class PostHTKActivity extends AppCompatActivity {

    /**
     * Static, so a path read from preferences by one instance stays for later instances; onCreate
     * replaces it with the xpathdir session value when present and falls back to
     * strSDCardPathName2 when that value is empty.
     */
    static String strSDCardPathName =  Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 =  Environment.getExternalStorageDirectory() + "/Pfi/";

    /**
     * Message fields shared by the background tasks: pesan is set inside getDATA, saveDATA and
     * DaftarAR, and z is what each doInBackground hands to its onPostExecute.
     */
    String z, pesan;
    /**
     * Outcome flags shared by all three tasks: isSuccess means the last database step completed,
     * and isAdadata means it produced at least one row (for DaftarAR, that the AR list was built).
     */
    Boolean isSuccess, isAdadata;

    private AVLoadingIndicatorView avi;
    private DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;

    /**
     * Dates are shown to the user in dd-MM-yyyy form but kept in sTGLBAYAR and sTGLPRINT in
     * yyyy-MM-dd form, which is what the stored procedures receive.
     */
    DateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Groups thousands using the default locale's separator; for example, 1234567 becomes
     * 1,234,567 in a locale that groups with commas, and 0 stays 0.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");

    private String TAG = "MyActivity";

    /**
     * sKODEAR holds the spinner's three-character prefix (AR1, AR2 or AR3) and sAR the digit
     * derived from it; sKODEAO and sCABPOSKO hold only the code part of the chosen popup entries;
     * sHR07 gates posting.
     */
    String ckodecbg = "", clevel = "", cnamacbg = "", cnamaposko = "", cuserid = "", ccurrent = "",
            sKODEAR, sKODEAO, sCABPOSKO, sTGLBAYAR, sTGLPRINT, sOPENCUTOFF,
            sAR, sHR07, sTGLSERVER;
    /**
     * Running totals filled by getDATA; they are null until init2 sets them to zero, so init2 must
     * run before any += on them.
     */
    Integer iTANG, iTDENDA, iTTTPANG, iTTTPKONS, iTRESC, iTKWIT, iGTOTAL;
    /**
     * Number of days before the device date that the payment-date picker may reach back to; it
     * stays 0 unless fnc.getHARIOFF succeeds.
     */
    int iHARI;
    /**
     * Server date with the time of day removed; it is the initial day of both pickers and the
     * latest allowed payment date.
     */
    Date dDATESERVER;

    EditText etTGLBAYAR, etTGLPRINT, etAO, etCABPOSKO;
    Spinner cmbkodeAR;
    TextView tvJLHKWIT, tvANG, tvDENDA, tvTTPANG, tvTTPKONS, tvRESC, tvSETOR, tvKETLIST;
    Button btCEK, btPOST, btLISTTGH;

    /**
     * Parallel arrays filled by DaftarAR: for each index, the code array and the description array
     * describe one row, and the KODEKET array holds their "code - description" join used for
     * searching. They stay null until a query returns rows.
     */
    String[] arrKODECAB, arrKETCAB, arrKODEKETCAB, arrKETAO, arrKODEAO, arrKODEKETAO, cmbAR;
    /**
     * svkode and svnama hold the current filtered search results; the item click listener indexes
     * them by list position, so they must match what the adapter shows.
     */
    String[] arrkodeCari, svkode, svnama;

    LinearLayout ll1;
    ImageView bgImage;
    AlertDialog alertDialogPopUp;
    /**
     * Holds the most recently inflated popup; listKOL and listCABPOSKO take their context from it,
     * so a popup must be opened before they fill a list.
     */
    private View popupSearchDialogView = null;
    ListView lViewCarikode;
    ListAdapter_simple2 lAdapterCariKode2;

    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncB = new FUNCTION_B();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_htk);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("KASIR");
        getSupportActionBar().setSubtitle("Posting Tagihan Kolektor");
        // Finds the first Toolbar under the decor view, then resizes its children 0 and 2; the
        // casts rely on those two children being TextViews.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Passed to the loading indicator as its indicator name.
        String indicator = getIntent().getStringExtra("indicator");

        // Each session value is read only if its key exists, so missing keys keep the empty-string
        // defaults from the field declarations.
        final SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xnamacbg")) {
            cnamacbg = pref.getString("xnamacbg", "");
        }
        if (pref.contains("xnamaposko")) {
            cnamaposko = pref.getString("xnamaposko", "");
        }
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }
        if (pref.contains("xcurrent")) {
            ccurrent = pref.getString("xcurrent", "");
        }
        if (pref.contains("xpathdir")) {
            strSDCardPathName = pref.getString("xpathdir", "");
        }

        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        //---Ambil Tanggal dari Server---
        dDATESERVER = new Date();
        // Formatting to dd-MM-yyyy and parsing back drops the time of day, leaving midnight of the
        // server date; if the server call or the parse fails, the device time set just above is
        // kept.
        try {
            String sdate = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            dDATESERVER = dateFormat.parse(sdate);
        } catch (Exception e) {
        }

        // Defaults to T, and a null or empty field value is also turned into T; only the exact
        // value Y later lets the post button proceed.
        sHR07 = "T";
        try {
            sHR07 = fnc.getFIELDSTR2("hrscr", "kodecbg = '" + ckodecbg + "'", "HR_07", ckodecbg);
            sHR07 = (sHR07 == null
                    || sHR07.equals("") ? "T" : sHR07);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both defaults hold if either call throws; because they share one try block, a failure in
        // getHARIOFF also skips getOPENCUTOFF.
        iHARI = 0;
        sOPENCUTOFF = "T";
        try {
            iHARI = fnc.getHARIOFF();
            sOPENCUTOFF = fnc.getOPENCUTOFF(ckodecbg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Debug output of the loaded settings to standard output.
        System.out.println("-------iHari---------: " + String.valueOf(iHARI));
        System.out.println("-------OpenCutOff--------: " + sOPENCUTOFF);
        System.out.println("-------Tgl Server--------: " + dateFormat.format(dDATESERVER));

        etTGLBAYAR = findViewById(R.id.etTGLBAYAR);
        etTGLPRINT = findViewById(R.id.etTGLPRINT);
        etAO = findViewById(R.id.etAO);
        etCABPOSKO = findViewById(R.id.etCABPOSKO);
        tvJLHKWIT = findViewById(R.id.tvJLHKWIT);
        tvANG = findViewById(R.id.tvANG);
        tvDENDA = findViewById(R.id.tvDENDA);
        tvTTPANG = findViewById(R.id.tvTTPANG);
        tvTTPKONS = findViewById(R.id.tvTTPKONS);
        tvRESC = findViewById(R.id.tvRESC);
        tvSETOR = findViewById(R.id.tvSETOR);
        ll1 = findViewById(R.id.ll1);
        btCEK = findViewById(R.id.btnCEK);
        btLISTTGH = findViewById(R.id.btnLISTTGH);
        btPOST = findViewById(R.id.btnPOST);

        // The indicator is hidden and gone until loadDATA shows it; the totals panel and the
        // no-data image are also gone until a check finishes.
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi .hide();

        bgImage = findViewById(R.id.bgImageHTK);

        avi.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);

        // Opens the picker in mode 1, the payment date, whose range is limited.
        etTGLBAYAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(1);
            }
        });

        // Opens the picker in mode 2, the print date, which has no range limits.
        etTGLPRINT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(2);
            }
        });

        // Returning true consumes every touch, so the field never starts normal editing. On
        // finger-up, a new search popup is built each time, and its views replace the shared popup
        // fields before listKOL reads them.
        etAO.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // setShowSoftInputOnFocus exists from API 21; older devices only make the text
                    // selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etAO.setShowSoftInputOnFocus(false);
                    } else {
                        etAO.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PostHTKActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PostHTKActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE KOLEKTOR");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    // Applies the DialogTheme animation to this popup's window before it is shown.
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // Runs after show so the list is attached to a visible popup; an empty query
                    // lists every collector, or nothing if arrKODEAO is still null.
                    listKOL("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    // Submitting and every text change both refilter, and clearing the box
                    // restores the full list; returning false keeps SearchView's default handling.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listKOL(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1) {
                                listKOL("");
                            } else {
                                listKOL(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // Same popup flow as the collector field, but it lists branch/posko entries and the chosen
        // entry fills sCABPOSKO.
        etCABPOSKO.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etCABPOSKO.setShowSoftInputOnFocus(false);
                    } else {
                        etCABPOSKO.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PostHTKActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(PostHTKActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    final TextView tvclose = popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    final SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE CAB/POSKO");

                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    listCABPOSKO("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listCABPOSKO(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            if (newText.length() < 1) {
                                listCABPOSKO("");
                            } else {
                                listCABPOSKO(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // Checks the four fields in order and reports only the first empty one; the AR choice is
        // not checked here because the spinner listener sets sKODEAR.
        btCEK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etTGLBAYAR.getText().toString().trim().equals("")) {
                    Toast.makeText(PostHTKActivity.this, "Tanggal Bayar tidak boleh kosong",
                            Toast.LENGTH_SHORT).show();
                } else if (etTGLPRINT.getText().toString().trim().equals("")) {
                    Toast.makeText(PostHTKActivity.this, "Tanggal Print tidak boleh kosong",
                            Toast.LENGTH_SHORT).show();
                } else if (etAO.getText().toString().trim().equals("")) {
                    Toast.makeText(PostHTKActivity.this, "Kode Aotagih (Kol) tidak boleh kosong",
                            Toast.LENGTH_SHORT).show();
                } else if (etCABPOSKO.getText().toString().trim().equals("")) {
                    Toast.makeText(PostHTKActivity.this, "Cabang/posko tidak boleh kosong",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Totals are zeroed and the panel, image and post button hidden before the
                    // query starts, so no earlier result stays on screen.
                    init2();
                    loadDATA ldDATA = new loadDATA();
                    ldDATA.execute();
                }
            }
        });

        // Passes the current collector code, the print date in yyyy-MM-dd form and the AR digit;
        // sKODEAO stays null until a collector is picked, and sTGLPRINT is empty until a print
        // date is chosen.
        btLISTTGH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostHTKActivity.this, ListAngTghMobileActivity.class);
                intent.putExtra("kodeao", sKODEAO);
                intent.putExtra("tglprint", sTGLPRINT);
                intent.putExtra("kodear", sAR);
                startActivity(intent);
            }
        });

        // Posting is allowed only when sHR07 is exactly Y; the confirmation cannot be dismissed by
        // tapping outside, and only the positive button starts saveDATA.
        btPOST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sHR07.equals("Y")) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA savedata = new saveDATA();
                                    savedata.execute();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PostHTKActivity.this);
                    builder.setMessage("Yakin Posting HTK Mobile ?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                } else {
                    Toast.makeText(PostHTKActivity.this, "Maaf,\nPosting HTK belum\nDapat dilakukan.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads the AR, collector and branch lists in the background while init runs on the UI
        // thread; the popups show nothing until this finishes.
        PostHTKActivity.DaftarAR dafAR = new PostHTKActivity.DaftarAR();
        dafAR.execute();

        // init can throw from fncB.getEOM; the exception is only logged, and the payment-date
        // field keeps whatever was set before the throw.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * kd 1 edits the payment date and any other value edits the print date. The picker opens on
     * the server date. For the payment date, the range runs from iHARI days before the device's
     * current time up to the server date; with iHARI 3, the earliest choice is three days before
     * the device date.
     */
    private void showDateDialog(int kd) {
        final int kode = kd;

        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(dDATESERVER);

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The chosen day is shown as dd-MM-yyyy and stored in yyyy-MM-dd form for the
                // queries.
                newDate.set(year, monthOfYear, dayOfMonth);

                if (kode == 1) {
                    etTGLBAYAR.setText(dateFormat.format(newDate.getTime()));
                    sTGLBAYAR = dateFormat_us.format(newDate.getTime());
                } else {
                    etTGLPRINT.setText(dateFormat.format(newDate.getTime()));
                    sTGLPRINT = dateFormat_us.format(newDate.getTime());
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        if (kode == 1) {
            Calendar cal = Calendar.getInstance();
            // Multiplying by -1 moves the calendar back iHARI days; with iHARI 0, the minimum is
            // the device's current time.
            cal.add(Calendar.DATE, iHARI*-1);
            System.out.println("hari cut off : " + iHARI);
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    /**
     * When sOPENCUTOFF is Y, the payment date is fixed to the date fncB.getEOM returns and the
     * field is disabled, so the picker cannot change it. The print-date string is cleared, and the
     * post button stays hidden until a check finds data.
     */
    public void init() throws Exception {
        etTGLBAYAR.setEnabled(true);
        if (sOPENCUTOFF.equals("Y")) {
            etTGLBAYAR.setText(dateFormat.format(fncB.getEOM(ccurrent, ckodecbg)));
            sTGLBAYAR = dateFormat_us.format(fncB.getEOM(ccurrent, ckodecbg));
            etTGLBAYAR.setEnabled(false);
        }

        sTGLPRINT = "";

        btPOST.setVisibility(View.GONE);
    }

    /**
     * Zeroes every total and hides the result views before a new check; getDATA calls it again
     * itself before summing.
     */
    public void init2() {
        iTANG = 0;
        iTDENDA = 0;
        iTTTPANG = 0;
        iTTTPKONS = 0;
        iTRESC = 0;
        iTKWIT = 0;
        iGTOTAL = 0;

        ll1.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        btPOST.setVisibility(View.GONE);
    }

    /**
     * A non-empty query filters arrKODEKETAO case-insensitively, so text in either the code or the
     * description matches. Each hit is split back with fixed offsets that assume a five-character
     * code followed by " - "; for example, "A0001 - X" gives code "A0001" and description "X". An
     * empty query shows arrKODEAO and arrKETAO directly.
     */
    public void listKOL(String query) {
        // Returns before touching the popup when the collector list has not been loaded.
        if (arrKODEAO == null) return;
        if (!query.equals("") && query != null) {
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                for (String str : arrKODEKETAO) {
                    if (str.toLowerCase().contains( query.toLowerCase())){
                        xkode.add(str.substring(0, 5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }

                // toArray fills the pre-sized arrays, so svkode and svnama keep the match order,
                // and index i in both belongs to one entry.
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

                // The adapter takes the popup's context and shows the filtered codes beside their
                // descriptions.
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking an item leaves "description - code" in the field,
                                // because the second setText replaces the first, and keeps only
                                // the code in sKODEAO for the queries.
                                final String selection = svkode[i] + " - " + svnama[i];
                                final String nama = svnama[i];
                                final String kode = svkode[i];
                                etAO.setText(selection);
                                etAO.setText(nama.trim() + " - " + kode);
                                sKODEAO = kode;
                                alertDialogPopUp.dismiss();
                            }
                        });
            }
        } else {
            // Shows nothing until DaftarAR has loaded arrKODEAO. It stays null until the collector
            // query returns at least one row.
            arrkodeCari = new String[arrKODEAO.length];
            if (arrKODEAO.length > 0) {
                // Unfiltered list, where the click indexes the loaded arrays directly.
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODEAO, arrKETAO);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                final String selection = arrKODEAO[i] + " - " + arrKETAO[i];
                                final String nama = arrKETAO[i];
                                final String kode = arrKODEAO[i];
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
     * Same flow as listKOL, but for branch/posko entries, and the split offsets assume a
     * three-character code: "P01 - NAME" gives code "P01" and description "NAME". A chosen entry
     * fills etCABPOSKO and sCABPOSKO.
     */
    public void listCABPOSKO(String query) {
        if (arrKODECAB == null) return;
        if (!query.equals("") && query != null) {
            ArrayList<String> xkode = new ArrayList<>();
            ArrayList<String> xket = new ArrayList<>();
            ArrayList<Integer> xicon = new ArrayList<>();

            xkode.clear();
            xket.clear();
            xicon.clear();

            if (query != null || !query.trim().equals("")) {
                for (String str : arrKODEKETCAB) {
                    if (str.toLowerCase().contains( query.toLowerCase())){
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
                for (int n = 0; n < xicon.size(); n++) {
                    imgsvkode[n] = temp[n];
                }

                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                final String selection = svkode[i] + " - " + svnama[i];
                                final String nama = svnama[i];
                                final String kode = svkode[i];
                                etCABPOSKO.setText(selection);
                                etCABPOSKO.setText(nama.trim() + " - " + kode);
                                sCABPOSKO = kode;
                                alertDialogPopUp.dismiss();
                            }
                        });
            }
        } else {
            // Shows nothing until DaftarAR has loaded arrKODECAB. It stays null until the
            // branch/posko query returns at least one row.
            arrkodeCari = new String[arrKODECAB.length];
            if (arrKODECAB.length > 0) {
                lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrKODECAB, arrKETCAB);
                lViewCarikode.setAdapter(lAdapterCariKode2);
                lViewCarikode.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                final String selection = arrKODECAB[i] + " - " + arrKETCAB[i];
                                final String nama = arrKETCAB[i];
                                final String kode = arrKODECAB[i];
                                etCABPOSKO.setText(selection);
                                etCABPOSKO.setText(nama.trim() + " - " + kode);
                                sCABPOSKO = kode;
                                alertDialogPopUp.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Runs getDATA off the UI thread while the loading indicator shows; the totals travel through
     * the shared fields, and the returned string carries only the message.
     */
    public class loadDATA extends AsyncTask<String, String, String> {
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
                // A non-empty message is toasted first, even when the query succeeded.
                if (!r.equals("")) {
                    Toast.makeText(PostHTKActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // With rows, the totals panel and post button appear and each total is formatted
                // with intFormat; a successful query with no rows shows the background image
                // instead.
                if (isSuccess) {
                    if (isAdadata) {
                        ll1.setVisibility(View.VISIBLE);
                        btPOST.setVisibility(View.VISIBLE);
                        tvJLHKWIT.setText(intFormat.format(iTKWIT));
                        tvANG.setText(intFormat.format(iTANG));
                        tvDENDA.setText(intFormat.format(iTDENDA));
                        tvTTPANG.setText(intFormat.format(iTTTPANG));
                        tvTTPKONS.setText(intFormat.format(iTTTPKONS));
                        tvRESC.setText(intFormat.format(iTRESC));
                        tvSETOR.setText(intFormat.format(iGTOTAL));
                    } else {
                        ll1.setVisibility(View.GONE);
                        btPOST.setVisibility(View.GONE);
                        bgImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed check adds a connection-failure toast after any message already
                    // shown.
                    Toast.makeText(PostHTKActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // getDATA catches its own exceptions, so this catch only handles failures outside
                // it; z becomes pesan, which is empty after a successful query.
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
     * Opens the main connection, runs mp_TGHKOLMOBILE for the branch, collector, print date and AR
     * digit, and adds each row into the totals according to its kodetrans. isSuccess becomes true
     * only after every row is read; any exception sets the failure message and closes the
     * connection quietly.
     */
    public void getDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection Conn = null;
        try {
            System.out.println("#1");
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                // Totals are reset here as well, so this path starts from zero even without the
                // earlier init2.
                init2();

                System.out.println("-----1-----:" + sKODEAO);
                System.out.println("-----2-----:" + sTGLPRINT);
                System.out.println("-----3-----:" + sKODEAR);
                String sar;
                // Maps AR1 to 1 and AR2 to 2, and any other value, including AR3, to 3. sKODEAR
                // must be set, since equals on null throws and ends in the failure message.
                if (sKODEAR.equals("AR1")) {
                    sar = "1";
                } else if (sKODEAR.equals("AR2")) {
                    sar = "2";
                } else {
                    sar = "3";
                }

                // The fourth argument is passed as the literal '0'; the other four are bound in
                // order.
                String query = "exec mp_TGHKOLMOBILE ?,?,?,'0',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, sKODEAO);
                stmt.setString(3, sTGLPRINT);
                stmt.setString(4, sar);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    // Type A is one receipt: it counts toward iTKWIT and adds ang + byrdenda +
                    // byrtitipan - titipan to the grand total; for example, 100000, 5000, 2000 and
                    // 10000 give 97000. D, T and R rows add one column to their own total and to
                    // the grand total.
                    if (rs.getString("kodetrans").equals("A")) {
                        iTANG += rs.getInt("ang");
                        iTDENDA += rs.getInt("byrdenda");
                        iTTTPANG += rs.getInt("titipan");
                        iTTTPKONS += rs.getInt("byrtitipan");
                        iGTOTAL += rs.getInt("ang") + rs.getInt("byrdenda") + rs.getInt("byrtitipan") -
                                rs.getInt("titipan");
                        iTKWIT += 1;
                    } else if (rs.getString("kodetrans").equals("D")) {
                        iTDENDA += rs.getInt("byrdenda");
                        iGTOTAL += rs.getInt("byrdenda");
                    } else if (rs.getString("kodetrans").equals("T")) {
                        iTTTPKONS += rs.getInt("byrtitipan");
                        iGTOTAL += rs.getInt("byrtitipan");
                    } else if (rs.getString("kodetrans").equals("R")) {
                        // R rows read the byrtitipan column but count under iTRESC, not iTTTPKONS.
                        iTRESC += rs.getInt("byrtitipan");
                        iGTOTAL += rs.getInt("byrtitipan");
                    }
                    // Set for every row, including rows of an unlisted kodetrans, so a single row
                    // is enough to show the panel.
                    isAdadata = true;
                }
                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            // Reached on both branches; on the success path the connection was already closed just
            // above.
            if (Conn != null) Conn.close();
        } catch (Exception e) {
            pesan = "Proses cari data gagal!";
            isSuccess = false;
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Posts the checked data by calling saveTGHKOL on the branch connection chosen by ckodecbg and
     * sAR, with a time-based progress dialog showing and the screen kept on while it runs.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Dismisses any dialog left from an earlier post before ShowProgressBar replaces
                // the field.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            ShowProgressBar();
            // Keeps the screen awake while the save runs; onPostExecute clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // ShowProgressBar's own thread may already have dismissed the dialog after its fixed
            // run, hence the isShowing check.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            try {
                Toast.makeText(PostHTKActivity.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // Clicking the check button in code revalidates the fields and reloads the
                    // totals, so the screen reflects the posted state.
                    btCEK.callOnClick();
                } else {
                    Toast.makeText(PostHTKActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {}

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The connection is chosen by branch code and AR digit; a null connection gives
                // the internet-access message and leaves isSuccess as it was.
                Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, sAR);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    try {
                        // Parameter order: payment date, print date, collector code, branch/posko
                        // code, AR digit, user id, branch code.
                        PreparedStatement prep = ConnCBG.prepareStatement("{call saveTGHKOL(?,?,?,?,?,?,?)}");
                        prep.setString(1, sTGLBAYAR);
                        prep.setString(2, sTGLPRINT);
                        prep.setString(3, sKODEAO);
                        prep.setString(4, sCABPOSKO);
                        prep.setString(5, sAR);
                        prep.setString(6, cuserid);
                        prep.setString(7, ckodecbg);
                        try {
                            ResultSet resultSet = prep.executeQuery();
                            // Each returned row overwrites pesan, and a row with sts false
                            // replaces it with the save-failed text. With no rows, pesan and
                            // isSuccess keep the values left by the last check.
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
                            isSuccess = false;
                            pesan = "Data gagal disimpan!";
                        }
                    } catch (Exception ep) {
                        ep.printStackTrace();
                        isSuccess = false;
                        pesan = "Data gagal disimpan!";
                    }
                }
                // Closed on every path that opened a connection, including after the inner
                // catches.
                if (ConnCBG != null) ConnCBG.close();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Binds cmbAR to the spinner, so DaftarAR must fill cmbAR first. The listener takes sKODEAR
     * from the first three characters and sets sAR to 2 for AR2, 3 for AR3 and 1 otherwise.
     * Spinner also reports its initial item as selected, so AR1 and 1 are set without any user
     * action.
     */
    private void listAR() {
        cmbkodeAR = (Spinner) findViewById(R.id.cmbAR);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(PostHTKActivity.this,
                android.R.layout.simple_spinner_dropdown_item, cmbAR);
        cmbkodeAR.setAdapter(adapter);
        cmbkodeAR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                try {
                    // No valid position clears both codes.
                    if (i == AdapterView.INVALID_POSITION) {
                        //Tidak ada apa apa
                        sKODEAR = "";
                        sAR = "";
                    } else {
                        sKODEAR = adapterView.getItemAtPosition(i).toString().substring(0, 3);

                        sAR = "1";
                        if (sKODEAR.equals("AR2")) {
                            sAR = "2";
                        } else if (sKODEAR.equals("AR3")) {
                            sAR = "3";
                        }
                    }
                    System.out.println("-----KODE AR------: " + sKODEAR);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(PostHTKActivity.this, "Error List Tenor : " + ex, Toast.LENGTH_LONG).show();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Loads the lists the screen needs behind a non-cancelable progress dialog: a fixed AR list,
     * then collectors (mp_INFOTBL with '25') and branches/poskos (with '24') into the parallel
     * array fields.
     */
    private class DaftarAR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(PostHTKActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // Shows any error text; listAR runs only when the connection opened, so a failed
                // load leaves the spinner empty and sKODEAR unset.
                if (!r.equals("")) {
                    Toast.makeText(PostHTKActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess) {
                    if (isAdadata) {
                        listAR();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(PostHTKActivity.this, "Error... : " + ex, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // -----------AR---------
                    String sAR1 = "AR1";
                    String sAR2 = "AR2";
                    String sAR3 = "AR3";
                    final int cc;
                    final int lvl;
                    ArrayList<String> xcmbAR = new ArrayList<String>();
                    xcmbAR.add(sAR1);
                    xcmbAR.add(sAR2);
                    xcmbAR.add(sAR3);
                    // cc and lvl are fixed at 2 and 1, so both tests pass, and the AR list is
                    // published with isAdadata true whenever the connection opens.
                    cc = 2;
                    lvl = 1;

                    if (cc > 0) {
                        cmbAR = new String[xcmbAR.size()];
                        cmbAR = xcmbAR.toArray(cmbAR);
                        if (lvl == 1) {
                            isAdadata = true;
                            System.out.println("----lvl1------");
                        }
                    }

                    // -----------KOLEKTOR (ao)---------
                    ArrayList<String> xarrKODEAO = new ArrayList<String>();
                    ArrayList<String> xarrKETAO = new ArrayList<String>();
                    ArrayList<String> xarrKODEKETAO = new ArrayList<String>();
                    ArrayList<Integer> xiconAO = new ArrayList<Integer>();
                    // Rows are read from the kode and Keterangan columns; the joined "kode -
                    // Keterangan" form is what listKOL searches and splits.
                    String query = "exec mp_INFOTBL ?,'25'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    int cc1 = 0;
                    while (rs.next()) {
                        xarrKODEAO.add(rs.getString("kode"));
                        xarrKETAO.add(rs.getString("Keterangan"));
                        xarrKODEKETAO.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        xiconAO.add(R.drawable.ic_no_avatar);
                        cc1++;
                    }

                    // Arrays are replaced only when rows came back, so an empty result keeps the
                    // previous arrays, or null on the first load.
                    if (cc1 > 0) {
                        arrKODEAO = new String[xarrKODEAO.size()];
                        arrKODEAO = xarrKODEAO.toArray(arrKODEAO);

                        arrKETAO = new String[xarrKETAO.size()];
                        arrKETAO = xarrKETAO.toArray(arrKETAO);

                        arrKODEKETAO = new String[xarrKODEKETAO.size()];
                        arrKODEKETAO = xarrKODEKETAO.toArray(arrKODEKETAO);
                    }
                    stmt.close();
                    rs.close();

                    // -----------CAB/POSKO---------
                    ArrayList<String> xarrKODECAB = new ArrayList<String>();
                    ArrayList<String> xarrKETCAB = new ArrayList<String>();
                    ArrayList<String> xarrKODEKETCAB = new ArrayList<String>();
                    ArrayList<Integer> xiconCAB = new ArrayList<Integer>();
                    String query1 = "exec mp_INFOTBL ?,'24'";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    ResultSet rs1 = stmt1.executeQuery();
                    int cc2 = 0;
                    while (rs1.next()) {
                        xarrKODECAB.add(rs1.getString("kode"));
                        xarrKETCAB.add(rs1.getString("Keterangan"));
                        xarrKODEKETCAB.add(rs1.getString("kode") + " - " + rs1.getString("Keterangan"));
                        xiconCAB.add(R.drawable.ic_no_avatar);
                        cc2++;
                    }

                    if (cc2 > 0) {
                        arrKODECAB = new String[xarrKODECAB.size()];
                        arrKODECAB = xarrKODECAB.toArray(arrKODECAB);

                        arrKETCAB = new String[xarrKETCAB.size()];
                        arrKETCAB = xarrKETCAB.toArray(arrKETCAB);

                        arrKODEKETCAB = new String[xarrKODEKETCAB.size()];
                        arrKODEKETCAB = xarrKODEKETCAB.toArray(arrKODEKETCAB);
                    }
                    stmt1.close();
                    rs1.close();

                    // Set only after both queries finish; an exception in either leaves isSuccess
                    // false, even though the AR list may already be built.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The message includes the exception text, and onPostExecute toasts it.
                pesan = "proses ambil data cabang gagal \n" + e.toString();
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Shows a horizontal 0-100 dialog whose progress depends only on time: a worker thread sends a
     * message every 700 ms and the handler adds 1, so the bar fills in about 70 seconds (100 × 0.7
     * s) and is then dismissed, whatever state the save is in.
     */
    private void ShowProgressBar() {
        // Created on the calling thread's looper; it is called from onPreExecute, so the
        // increments run on the UI thread.
        Handler handle =  new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nPosting data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the progressDialog field on each pass and stops once its progress
                    // reaches the maximum.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // The dismissal is posted back to the UI thread, because dialogs are changed
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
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

    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar found, or null
     * when there is none or an exception occurs; views that are not ViewGroups end their branch.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) return viewGroup;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup act = getActionBar(viewGroup.getChildAt(i));
                    if (act != null) return act;
                }
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
