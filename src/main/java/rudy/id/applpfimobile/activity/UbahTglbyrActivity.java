/*
 * Shows a branch's pending requests to change a recorded date for a PK number and entry number,
 * read from stored procedure mp_batalpk mode '8'. Users can add, edit, remove or accept these
 * requests through calls to mp_BATALPK. At start, values from the "mysession" preferences choose
 * the branch, Daftarcabang fills the branch spinner, DaftarAR fills the two fixed spinners, and
 * then init() loads the list through the listBATAL task. A tapped row either opens the form
 * through listDATA or goes straight to saveDATA2; the fab opens an empty form, where CEK runs
 * cekERR and getDATA2 and save runs saveDATA and simpanDATA. All tasks share the fields isSuccess,
 * isAdadata, pesan, pesan2 and z, and a successful save clicks the cancel button to return to the
 * list and reload it.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter4a;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class UbahTglbyrActivity extends AppCompatActivity {
    private String TAG = "myACTIVITY";
    private DatePickerDialog datePickerDialog;
    /**
     * Two date formats are kept apart on purpose: dd-MM-yyyy is only shown in the EditTexts and
     * list rows, and yyyy-MM-dd is the text sent to the stored procedures as the chosen date
     * (sTGLBY2).
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd");

    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");

    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ProgressDialog progressDialog;

    /**
     * ckodecbg always holds the session branch code. ckodecab is the branch actually sent to the
     * database: it starts as ckodecbg and is replaced whenever the branch spinner changes. clevel
     * drives most of the UI decisions, with "1", "0" and "2" each taking a different path.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", cstatus="", ckodecab="";
    /**
     * These hold the tapped row's kodear and kodebatal codes as text. listDATA parses them with
     * Integer.parseInt to pick spinner positions, so they must be numeric strings.
     */
    String cAR, cBATAL;

    /**
     * Number of days back from today that the date picker allows. It is set by getDATA2 or by a
     * tapped row. CLEARTEXT resets it to 0, so before a lookup the picker allows only today.
     */
    int haricutoff;
    Date dTGLBY, dTGLBY2;

    /**
     * sKD is the mode code passed as parameter 2 by simpanDATA: "2" for a new entry from the fab
     * and "5" for an edit. sKODE is the mode code passed by simpanDATA2: "4" to accept and "3" for
     * Hapus. sAR and sBATAL are the numeric codes derived from the two spinners.
     */
    String sKD, sKODE, sKODEAR, sKODEBATAL, sTGLBY2, sTGLBY3, sNOPK, sKE, sAR, sBATAL, sNAMA,sKEDND1,
            sKEDND2, sTGLBYAWAL, sKRONO;
    /**
     * iKODE becomes 1 when the lookup reports lunas "Y", or takes the row's kodeid. iJUM is always
     * sent as 0 from the shown paths. iID is the database id of the tapped row, and the fab sets
     * it to 0 for a new entry.
     */
    int iJUM, iKODE, iID;

    String tootbartitle;
    /**
     * These flags are activity-wide and shared by every AsyncTask. Each task clears them at the
     * start of doInBackground and reads them in onPostExecute, so they only describe the most
     * recently finished background step.
     */
    Boolean isSuccess = true, isAdadata=false;
    /**
     * pesan carries messages from the list, branch and save steps. pesan2 carries the lookup
     * result of getDATA2, where empty means a row was found. z is the value returned to
     * onPostExecute.
     */
    String z = "", pesan="", pesan2="";
    FUNCTION_A fnc = new FUNCTION_A();

    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    ListView lvLISTBATAL;
    CardView cv1, cvLISTBATAL;
    private AVLoadingIndicatorView aviLISTBATAL;
    ImageView bgImageLISTBATAL;
    Button btCEK, btSIMPAN, btCANCEL;
    FloatingActionButton fab;
    EditText etNOPK, etKE, etNAMA, etKET, etTGLBY, etTGLBY2;
    Spinner cmbkodeAR, cmbkodeBATAL, cmbkodecbg;
    /**
     * Parallel arrays filled by the listBATAL task. Index i in each one describes the same result
     * row, and displBATAL and the item click handler rely on this alignment by using the clicked
     * position in all of them.
     */
    String [] nourut, arrar,arrke, arrnopk, arrnama, arrnama2, arrket, arrbatal, arracc, arrnopk2, arrnopk3,
            arrtglby1, arrtglby2, arrtglbya;
    String [] cmbAR,cmbBATAL, pil, descArr, descArr2, descArr3, titleArr, arrkrono;
    Integer[] arrjumlah, arrid, arrkode;
    String[] cmbCabang;

    int[] img;
    ListAdapter4a lAdapterLISTBATAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubah_tglbyr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // kasi back ke home di toolbar
        // tootbartitle is read from the intent, but the action bar title and subtitle are then set
        // to empty strings.
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        // Each key is read only if present, so a missing key leaves the field at its empty-string
        // default rather than null. The later equals calls on clevel depend on that.
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xnamacbg")) {
            cnamacbg = pref.getString("xnamacbg", "");
        }
        if (pref.contains("xlevel")) {
            clevel = pref.getString("xlevel", "");
        }
        if (pref.contains("xstatus")) {
            cstatus = pref.getString("xstatus", "");
        }
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }

        ckodecab = ckodecbg;
        System.out.println("cab : "+ckodecab);

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        //------------------------------------ cabang -------------------------------------
        cmbkodecbg =  findViewById(R.id.cmbkodecbg);
        // Level "1" gets an editable spinner filled from the database (mode "0" of Daftarcabang).
        // Other levels get a locked spinner, and listCabang replaces its contents with the single
        // session branch (mode "1").
        if (clevel.equals("1")){
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang xdaftarcabang = new Daftarcabang();
            xdaftarcabang.execute(cuserid, "0");

        } else {
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang xdaftarcabang = new Daftarcabang();
            xdaftarcabang.execute(cuserid, "1");
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh only reloads the list; it does not reload the branch or the fixed
        // spinners.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTBATAL =  findViewById(R.id.lvListBATAL);
        String indiname =  getIntent().getStringExtra("indicator");
        aviLISTBATAL = findViewById(R.id.aviListBATAL);
        // The loading indicator style name comes from the intent extra "indicator".
        aviLISTBATAL.setIndicator(indiname);
        aviLISTBATAL.hide();
        aviLISTBATAL.setVisibility(View.GONE);

        bgImageLISTBATAL = findViewById(R.id.bgImageListBATAL);
        bgImageLISTBATAL.setVisibility(View.GONE);

        cvLISTBATAL =  findViewById(R.id.cvListBATAL);
        cv1 =  findViewById(R.id.cv1);
        fab =  findViewById(R.id.fabBATAL);

        etNOPK = findViewById(R.id.etNOPK);
        etKE = findViewById(R.id.etKE);
        etNAMA = findViewById(R.id.etNAMA);
        etKET = findViewById(R.id.etKET);
        etTGLBY = findViewById(R.id.etTGLBY);
        etTGLBY2 = findViewById(R.id.etTGLBY2);

        btSIMPAN = findViewById(R.id.btnSIMPAN);
        btCANCEL = findViewById(R.id.btnCANCEL);
        btCEK = findViewById(R.id.ceknopk);

        lvLISTBATAL =  findViewById(R.id.lvListBATAL);
        // The activity starts in list mode: the list card is visible and the form card cv1 is
        // hidden. Form and list swap visibility in the fab, btCANCEL and listDATA handlers.
        cvLISTBATAL.setVisibility(View.VISIBLE);
        cv1.setVisibility(View.GONE);

        // Level "1" cannot create new entries because the fab is hidden. Such users can still
        // accept rows from the list through the level "0"/"1" branch of the item click.
        if (clevel.equals("1")){
            fab.setVisibility(View.GONE);
        }

        // The fab opens a blank form for a new entry. It sets sKD to "2" and iID to 0 so that
        // simpanDATA inserts instead of editing. It uses cmbkodeAR and cmbkodeBATAL, which exist
        // only after DaftarAR has finished and called listAR and listBATAL.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTBATAL.setVisibility(View.GONE);
                cv1.setVisibility(View.VISIBLE);

                offTEXT2(true);
                CLEARTEXT();
                sKD = "2";
                iID = 0;
            }
        });

        //--------------------------------------- cek nopk --------------------------------------
        btCEK.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sNOPK = etNOPK.getText().toString().trim();
                sKE = etKE.getText().toString().trim();
                // The button toggles between two roles by its own label. "CEK" validates and runs
                // the lookup, which then sets the label to "X". "X" clears the lookup and unlocks
                // the PK and entry fields again.
                if(btCEK.getText().equals("CEK")) {
                    if (sNOPK.length() < 1) {
                        etNOPK.setError("No PK harus diisi");
                    } else if (sNOPK.length() < 9) {
                        etNOPK.setError("No PK harus 9 digit");
                    } else if (sKE.length() <1){
                        etKE.setError("Ke harus diisi");
                    } else {
                        // Single-digit entry numbers are zero-padded before the lookup, so "3" is
                        // sent as "03" and shown that way in the field.
                        if (sKE.length() == 1) {
                            sKE = "0" + sKE;
                            etKE.setText(sKE);
                        }
                        cekNOPK();
                    }
                } else {
                    btCEK.setText("CEK");
                    CLEARTEXT2();
                    etNOPK.requestFocus();
                }
            }

        }));

        etTGLBY2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvLISTBATAL.setVisibility(View.VISIBLE);
                cv1.setVisibility(View.GONE);
                init();
            }
        });
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("lvl : "+clevel);
               // sTGLBY2 is empty after CLEARTEXT until a date is picked in showDateDialog. A row
               // opened for Edit already carries the row's ISO date.
               if (sTGLBY2.equals("")) {
                    Toast.makeText(UbahTglbyrActivity.this, "Tgl Bayar harus diisi..!", Toast.LENGTH_SHORT).show();
                } else if (clevel.equals("2") && etKET.getText().toString().trim().equals("")) {
                    Toast.makeText(UbahTglbyrActivity.this, "Kronologis harus diisi..!", Toast.LENGTH_SHORT).show();
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which== DialogInterface.BUTTON_POSITIVE){
                                saveDATA xsaveDATA = new saveDATA();
                                xsaveDATA.execute();
                            }
                        }
                    };
                    // Only the confirmation text depends on sKD; both answers go through the same
                    // listener, and only the positive button starts saveDATA.
                    if(sKD.equals("2")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(UbahTglbyrActivity.this);
                        builder.setMessage("Yakin input perubahan\nTgl bayar "+sKODEBATAL+" ?")
                                .setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                    } else {
                        new AlertDialog.Builder(UbahTglbyrActivity.this)
                                .setMessage("Yakin Update data\nperubahan tgl bayar ?")
                                .setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener)
                                .setCancelable(false)
                                .show();
                    }
                }
            }
        });

        // DaftarAR builds the AR and kind spinners and then calls init(), so the first list load
        // waits for this task.
        DaftarAR xdaftarAR = new DaftarAR();
        xdaftarAR.execute();
    }

    /**
     * Opens a date picker limited to the range [today minus haricutoff days, today]. The picked
     * date is written twice: as dd-MM-yyyy into etTGLBY2 for display and as yyyy-MM-dd into
     * sTGLBY2 for the procedures.
     */
    private void showDateDialog(){
        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        final Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                /**
                 * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
                 */

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                // DatePicker reports zero-based months, the same convention Calendar.set expects,
                // so the values are passed through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);

                etTGLBY2.setText(dateFormat.format(newDate.getTime()));
                sTGLBY2  = dateFormat4.format(newDate.getTime());
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        /**
         * Method ini digunakan untuk membatasi tanggal minimum yang dapat dipilih pada DatePicker
         */
        Calendar cal = Calendar.getInstance();
        // Example: with haricutoff 3 on the 10th, the earliest selectable day is the 7th. With
        // haricutoff 0, only today can be chosen.
        cal.add(Calendar.DATE, haricutoff * -1);
        System.out.println("hari cut off : "+haricutoff);
        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

        /**
         * Method ini digunakan untuk membatasi tanggal maksimum yang dapat dipilih pada DatePicker
         */
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.show();
    }

    /**
     * Starts the listBATAL AsyncTask, not the spinner method of the same name. It is called from
     * refresh, cancel, branch selection and the end of DaftarAR.
     */
    public void init() {
        listBATAL xlistBATAL = new listBATAL();
        xlistBATAL.execute();
    }

    /**
     * Full reset for a new entry. It clears the text fields, sets both spinners to position 0 (AR1
     * and the first kind), clears sTGLBY2, haricutoff, iJUM and iKODE, and leaves the PK, entry
     * and etKET fields enabled. offTEXT(true) disables the date field, but the later
     * etKET.setEnabled(true) is overridden by that call. It needs cmbkodeAR and cmbkodeBATAL to be
     * already assigned.
     */
    public void CLEARTEXT(){
        etNOPK.setText("");
        etKE.setText("");
        etNAMA.setText("");
        etKET.setText("");
        etTGLBY.setText("");
        etTGLBY2.setText("");

        cmbkodeAR.setSelection(0);
        cmbkodeBATAL.setSelection(0);
        btSIMPAN.setEnabled(false);
        etKE.setEnabled(false);
        sKEDND1 = "";
        sKEDND2 = "";
        sTGLBY2 = "";
        btCEK.setText("CEK");

        etNOPK.setEnabled(true);
        etKE.setEnabled(true);
        etKET.setEnabled(true);
        offTEXT(true);

        haricutoff=0;
        iJUM=0; iKODE=0;
    }

    /**
     * Lighter reset used by the "X" button. It clears the fields and unlocks the PK and entry
     * inputs, but keeps the spinner selections, sTGLBY2, haricutoff and the iKODE/iJUM values from
     * the previous lookup.
     */
    public void CLEARTEXT2(){
        etNOPK.setText("");
        etKE.setText("");
        etNAMA.setText("");
        etKET.setText("");
        etTGLBY.setText("");
        etTGLBY2.setText("");

        btSIMPAN.setEnabled(false);
        etKE.setEnabled(true);
        sKEDND1 = "";
        sKEDND2 = "";
        btCEK.setText("CEK");

        etNOPK.setEnabled(true);
        offTEXT(true);
    }
    /**
     * Switches the form between two phases: with true, the spinners are editable and the date and
     * etKET fields are locked; with false, the reverse. cekERR calls it with false once a lookup
     * has run.
     */
    public void offTEXT (boolean bVAL) {
        cmbkodeAR.setEnabled(bVAL);
        cmbkodeBATAL.setEnabled(bVAL);
        etTGLBY2.setEnabled(!bVAL);
        etKET.setEnabled(!bVAL);
    }

    /**
     * Locks or unlocks the key fields (spinners, PK, entry and the check button) together.
     * listDATA passes false so an edited row keeps its identity, and the fab passes true for a
     * fresh entry.
     */
    public void offTEXT2 (boolean bVAL) {
        cmbkodeAR.setEnabled(bVAL);
        cmbkodeBATAL.setEnabled(bVAL);
        etNOPK.setEnabled(bVAL);
        etKE.setEnabled(bVAL);
        btCEK.setText("CEK");
        btCEK.setEnabled(bVAL);
    }

    /**
     * The empty check stops the task from starting; cekERR repeats the same check in the
     * background.
     */
    public void cekNOPK() {
        if (sNOPK.isEmpty()) {
            return;
        }
        UbahTglbyrActivity.cekERR xcekerr = new UbahTglbyrActivity.cekERR();
        xcekerr.execute();
    }

    /**
     * Looks up one PK and entry through mp_batalpk mode '6' and fills sNAMA, dTGLBY, haricutoff
     * and iKODE from the first row. Result reporting uses pesan2, which stays empty when a row is
     * found, plus isSuccess and isAdadata. It runs on the cekERR background thread and reads the
     * current spinner-derived sAR and sBATAL.
     */
    public void getDATA2 (){
        String sKAR="";
        pesan =""; pesan2="";
        isSuccess = false; isAdadata=false;
        Connection Conn = null;
        try {
            DBSQLConnection connectionClass = new DBSQLConnection();
            Conn = connectionClass.openConnection();
            if (Conn == null){
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg); System.out.println(sNOPK);
                System.out.println(sKE);
                System.out.println(sBATAL);

                // AR code "1" is sent as an empty string, and the others are sent as they are. For
                // example, AR2 gives sKAR "2", while AR1 gives "".
                if (!sAR.equals("1")){
                    sKAR = sAR;
                }

                String query = "exec mp_batalpk ?,'6',?,?,?,?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecab);
                stmt.setString(2, sNOPK);
                stmt.setString(3, sKE);
                stmt.setString(4, sKAR);
                stmt.setString(5, sBATAL);
                ResultSet rs = stmt.executeQuery();

                if (rs.next()) {

                    sNAMA = rs.getString("nama").trim();
                    String sLUNAS = rs.getString("lunas").trim();
                    dTGLBY = rs.getDate("tglby");
                    haricutoff = rs.getInt("haricutoff");
                    iJUM = 0; iKODE = 0;
                    // A lunas value of "Y" becomes iKODE 1, which simpanDATA later sends as
                    // parameter 7. Any other value leaves it at 0.
                    if (sLUNAS.equals("Y")) {
                        iKODE = 1;
                    }
                    System.out.println("LUNAS : "+sLUNAS);
                    System.out.println("KE : "+sKE);

                    isAdadata=true;
                    System.out.println(pesan);
                } else {
                    // The not-found text depends on the selected kind: "1" gives one message and
                    // any other code gives the second.
                    if (sBATAL.equals("1")){
                        pesan2 = "Angsuran tidak ditemukan";
                    } else {
                        pesan2 = "Denda Angs tidak ditemukan";
                    }
                    isAdadata=false;
                }

                stmt.close();
                rs.close();
                Conn.close();
                isSuccess = true;
            }
            Conn.close();
        } catch (Exception ex) {
            // Any SQL or null-value failure (for example a null nama before trim) ends here. The
            // non-empty pesan2 then makes cekERR toast it instead of filling the form.
            pesan2 = "Proses cari data gagal!";
            isSuccess = false;
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Sends the current form to mp_BATALPK with 13 parameters. Parameter 2 is sKD ("2" for new,
     * "5" for edit) and parameter 12 is iID (0 for new, the row id for edit). The entry and etKET
     * values come straight from the EditTexts, not from the fields. It sets neither pesan nor
     * isSuccess up front, so they only change when the procedure returns a row or an exception
     * occurs.
     */
    public void simpanDATA() {
        try {
            DBSQLConnection connectionClass = new DBSQLConnection();
            Connection Conn = connectionClass.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {

                    System.out.println("kode sd :"+sKD);
                    System.out.println("tglby :"+sTGLBY2);
                    System.out.println("---id--- :"+iID);
                    PreparedStatement cstmt2 = Conn.prepareStatement("{call mp_BATALPK(?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    cstmt2.setString(1, ckodecab);
                    cstmt2.setString(2, sKD);
                    cstmt2.setString(3, sNOPK);
                    cstmt2.setString(4, etKE.getText().toString().trim());
                    // Unlike getDATA2, the raw sAR is sent here, so AR1 goes out as "1".
                    cstmt2.setString(5, sAR);
                    cstmt2.setString(6, sBATAL);
                    cstmt2.setInt(7, iKODE);
                    cstmt2.setInt(8, iJUM);
                    cstmt2.setString(9, etKET.getText().toString().trim());
                    cstmt2.setString(10, cuserid);
                    cstmt2.setString(11, clevel);
                    cstmt2.setInt(12, iID);
                    cstmt2.setString(13, sTGLBY2);

                    try {
                        ResultSet rs2 = cstmt2.executeQuery();
                        // If several rows come back, the last one decides the outcome. A false sts
                        // replaces the server message with a generic failure text.
                        while (rs2.next()) {
                            pesan = rs2.getString("pesan");
                            if (rs2.getBoolean("sts")) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                    pesan = "Data gagal disimpan!";
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Copies the list arrays into the display arrays and binds them to the ListView through
     * ListAdapter4a. Each row shows the arrnopk title, name, arrket status line, nourut number and
     * the old/new date line. An empty result never reaches here, because the listBATAL task calls
     * it only when isAdadata is true.
     */
    private void displBATAL(){
        pil = new String [arrnopk.length];
        titleArr = new String [arrnopk.length];
        descArr = new String [arrnopk.length];
        descArr2 = new String [arrnopk.length];
        descArr3 = new String [arrnopk.length];

        if (arrnopk.length > 0) {
            lvLISTBATAL.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrnopk.length; cc++) {
                pil[cc] = arrnopk[cc];
                titleArr[cc] = arrnopk[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrket[cc];
                descArr3[cc] = arrnama2[cc];
            }

            lAdapterLISTBATAL = new ListAdapter4a(this, titleArr, descArr, descArr2, nourut, descArr3);
            lvLISTBATAL.setAdapter(lAdapterLISTBATAL);
            // Every tap first copies the row's values into the activity fields, even when no
            // dialog follows. Rows whose arracc is non-empty open no dialog, so already accepted
            // rows cannot be changed from here.
            lvLISTBATAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(arrnopk[position]);

                    cBATAL = arrbatal[position];
                    sBATAL = cBATAL;
                    cAR = arrar[position];
                    sAR = cAR;
                    sNAMA = arrnama[position];
                    sKE = arrke[position];
                    sNOPK = arrnopk3[position];
                    sKRONO = arrkrono[position];

                    // iJUM is reset to 0 here, and haricutoff takes the row's value so the date
                    // picker range matches the row if it is edited.
                    iKODE = arrkode[position]; iJUM=0;
                    sTGLBYAWAL = arrtglbya[position];
                    sTGLBY2 = arrtglby2[position];
                    sTGLBY3 = arrtglby1[position];
                    haricutoff = arrjumlah[position];
                    String sket4 = arrnopk2[position];

                    // Levels "0" and "1" get an accept confirmation. The positive answer runs
                    // saveDATA2 with sKODE "4", which sends iKODE and iJUM as 0 and the row's
                    // stored new date in sTGLBY2.
                    if ((clevel.equals("0") || clevel.equals("1"))) {
                        if (arracc[position].equals("")) {
                            iID = arrid[position];
                            sKODE = "4";
                            String sket = "";
                            // Kind "1" is labelled as an installment, with "/PELUNASAN" appended
                            // when kodeid is 1. Kind "2" gets the other label, and any other kind
                            // gets an empty label.
                            if (arrbatal[position].equals("1")) {
                                sket = "ANGSURAN";
                                if (iKODE==1) { sket=sket+"/PELUNASAN"; }
                            } else if (arrbatal[position].equals("2")) {
                                sket = "DENDA SUSULAN";
                            } else {
                                sket="";
                            }
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which==DialogInterface.BUTTON_POSITIVE){
                                        saveDATA2 xsaveDATA2 = new saveDATA2();
                                        xsaveDATA2.execute();
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(UbahTglbyrActivity.this);
                            builder.setMessage("Yakin Acc Ubah Tgl bayar\n"+sket+"\n"+sket4+"\nTgl Bayar : "+sTGLBYAWAL+"\nUbah ke   : "+sTGLBY3+" ?")
                                    .setPositiveButton("Ya", dialogClickListener)
                                    .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                        }
                    }
                    // Level "2" gets a three-option menu. Edit sets sKD to "5" and opens the
                    // filled form. Hapus asks again and then runs saveDATA2 with sKODE "3". Cancel
                    // only closes the menu.
                    if (clevel.equals("2")) {
                        if (arracc[position].equals("")) {

                            iID = arrid[position];
                            final String sket2 = arrnopk2[position];
                            sKODE = "3";
                            final CharSequence[] items = {"Edit", "Hapus", "Cancel"};
                            // This menu uses the framework android.app.AlertDialog, whose setItems
                            // list fits the Edit/Hapus/Cancel choice; the yes/no confirmations use
                            // the AppCompat builder.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UbahTglbyrActivity.this);
                            builder.setTitle("Konfirmasi!");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    if (items[item].equals("Edit")) {
                                        sKD = "5";
                                        listDATA();
                                        dialog.dismiss();
                                    }  else if (items[item].equals("Hapus")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if(which==DialogInterface.BUTTON_POSITIVE){
                                                    saveDATA2 xsaveDATA2 = new saveDATA2();
                                                    xsaveDATA2.execute();
                                                }
                                            }
                                        };
                                        AlertDialog.Builder builder = new AlertDialog.Builder(UbahTglbyrActivity.this);
                                        builder.setMessage("Hapus dari list perubahan\nTgl bayar : "+sket2+" ?")
                                                .setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                                    } else if (items[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.setCancelable(false).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the form filled from the tapped row, with the key fields locked by offTEXT2(false).
     * Because sKD stays "5", the later save goes through simpanDATA as an edit of iID. The "6"
     * branch is the only place here that disables saving.
     */
    public void listDATA(){
        cvLISTBATAL.setVisibility(View.GONE);
        cv1.setVisibility(View.VISIBLE);

        offTEXT2(false);
        if (sKD.equals("6")) {
            btSIMPAN.setEnabled(false);
            etKET.setEnabled(false);
        }

        int iar = Integer.parseInt(cAR);
        int ibatal = Integer.parseInt(cBATAL);

        // Spinner positions come from the numeric codes minus one, since the spinners are built in
        // code order. For example, cAR "2" selects position 1 (AR2) and cBATAL "2" selects
        // position 1 (the second kind).
        cmbkodeAR.setSelection(iar-1);
        cmbkodeBATAL.setSelection(ibatal-1);
        etNOPK.setText(sNOPK);
        etNAMA.setText(sNAMA);
        etKE.setText(sKE);
        etTGLBY.setText(sTGLBYAWAL);
        etTGLBY2.setText(sTGLBY3);
        etKET.setText(sKRONO);
    }

    /**
     * Performs the actions started from a list row. sKODE "1" marks the DT_BATAL2 row as accepted
     * directly, with the server date and time. Any other code, such as "3" or "4", calls
     * mp_BATALPK with the row's iID. Results go to pesan and isSuccess for saveDATA2.
     */
    public void simpanDATA2() {
        try {
            DBSQLConnection connectionClass = new DBSQLConnection();
            Connection Conn = connectionClass.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {
                    String xtglhariini = "";
                    // The timestamp is built as "yyyy-MM-dd" from the server date plus a space and
                    // the server time text, both taken from FUNCTION_A for the session branch.
                    xtglhariini = dateFormat4.format(fnc.getTGLSERVER(ckodecbg));
                    xtglhariini = xtglhariini + " " + fnc.getTIMESERVER(ckodecbg);

                    if (sKODE.equals("1")) {
                        // The id is concatenated into the SQL text, while the other three values
                        // are bound parameters.
                        String query = "UPDATE DT_BATAL2 SET accreg=?, tglaccreg=?, useridreg=? WHERE id = "+iID;
                        PreparedStatement updatePS = Conn.prepareStatement(query);
                        updatePS.setString(1, "Y");
                        updatePS.setString(2, xtglhariini);
                        updatePS.setString(3, cuserid);

                        updatePS.executeUpdate();
                        pesan = "Data telah terupdate";
                        updatePS.close();
                        isSuccess = true;
                    } else {
                        System.out.println("---skode---- "+sKODE);
                        System.out.println("---tglby---- "+sTGLBY2);
                        System.out.println("---id---- "+iID);
                        PreparedStatement cstmt2 = Conn.prepareStatement("{call mp_BATALPK(?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                        cstmt2.setString(1, ckodecab);
                        cstmt2.setString(2, sKODE);
                        cstmt2.setString(3, sNOPK);
                        cstmt2.setString(4, etKE.getText().toString().trim());
                        cstmt2.setString(5, sAR);
                        cstmt2.setString(6, sBATAL);
                        // Parameters 7 and 8 are fixed at 0 for row actions, unlike simpanDATA,
                        // which sends the lookup's iKODE and iJUM.
                        cstmt2.setInt(7, 0);
                        cstmt2.setInt(8, 0);
                        cstmt2.setString(9, etKET.getText().toString().trim());
                        cstmt2.setString(10, cuserid);
                        cstmt2.setString(11, clevel);
                        cstmt2.setInt(12, iID);
                        cstmt2.setString(13, sTGLBY2);

                        try {
                            ResultSet rs2 = cstmt2.executeQuery();
                            while (rs2.next()) {
                                pesan = rs2.getString("pesan");
                                if (rs2.getBoolean("sts")) {
                                    isSuccess = true;
                                } else {
                                    isSuccess = false;
                                    // The failure text depends on the action: code "3" gets the
                                    // failed-removal message and any other code gets the
                                    // failed-update message.
                                    if (sKODE.equals("3")) {
                                        pesan = "Data gagal dihapus!";
                                    } else {
                                        pesan = "Data gagal diupdate!";
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSuccess = false;
                            pesan = "Koneksi ke server gagal.";
                        }
                        System.out.println(pesan);
                        cstmt2.close();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                    pesan = "Koneksi ke server gagal.";
                }
            }
            if (Conn != null) Conn.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Loads the branch choices for the user through mp_getInfo. With mode "0" it builds a
     * placeholder plus "kodecbg - namacbg" entries. Any other mode skips the rows and only flags
     * data as present, so listCabang builds the single session branch instead. onPostExecute fills
     * the spinner only when both success and data flags are set.
     */
    private class Daftarcabang extends AsyncTask <String,String, String> {
        private ProgressDialog pDialog;
        private boolean bCabang = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UbahTglbyrActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if(!r.equals("")) {
                    Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if(bCabang) {
                    listCabang();
                }
            } catch (Exception ex) { }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan ="";
            isSuccess = false; isAdadata=false;
            String suserid = params[0];
            String ckd = params[1];

            try {
                DBSQLConnection connectionClass = new DBSQLConnection();
                Connection Conn = connectionClass.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // The user id is concatenated into the query text, not bound as a parameter.
                    String query = "exec mp_getInfo '','3','"+suserid+"'";
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    int cc = 0;
                    if (ckd.equals("0")) {
                    System.out.println("xxx");
                        ArrayList<String> xcmbcabang = new ArrayList<String>();
                        xcmbcabang.add("-- Pilih Cabang --");

                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                            cc++;
                        }

                        // When the user has no branches, isAdadata stays false. bCabang is then
                        // false and the spinner is never filled, so the list is not loaded from a
                        // branch selection.
                        if (cc > 0) {
                            cmbCabang = new String[xcmbcabang.size()];
                            cmbCabang = xcmbcabang.toArray(cmbCabang);
                            isAdadata = true;
                        } else {
                            isSuccess = false;
                        }
                    } else {
                        isAdadata = true;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + e.toString();
            }
            // bCabang is computed on the background thread before returning, so onPostExecute
            // reads this task's own result rather than the shared flags, which another task may
            // have changed by then.
            bCabang = isSuccess && isAdadata;
            z = pesan;
            return z;
        }
    }

    /**
     * Binds the branch spinner. Non-"1" levels always get a single item built from the session
     * code and name. Selecting an item takes its first three characters as the branch code and
     * reloads the list.
     */
    private void listCabang(){
        cmbkodecbg =  findViewById(R.id.cmbkodecbg);

        if (!clevel.equals("1")) {
            cmbCabang = new String [] {ckodecbg+ " - " +cnamacbg};
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This relies on every branch code being exactly three characters, because
                    // "kodecbg - namacbg" is cut at index 3. The placeholder yields "-- ", which
                    // falls back to the session branch.
                    ckodecab = parent.getItemAtPosition(position).toString().substring(0, 3);
                    if (ckodecab.equals("-- ")) { ckodecab = ckodecbg; }
                    init();
                }
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
    }

    /**
     * Runs the PK lookup off the UI thread and then switches the form to its second phase. The
     * button becomes "X", the spinners, PK and entry fields are locked, and the date and etKET
     * fields open. This happens even when the lookup fails, so the user clears it with "X".
     */
    public class cekERR extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UbahTglbyrActivity.this);
            pDialog.setMessage("Cek No. PK ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                etNOPK.setText(sNOPK);
                btCEK.setText("X");
                offTEXT(false);
                etNOPK.setEnabled(false);
                etKE.setEnabled(false);

                // An empty result string means getDATA2 found a row. Saving is enabled only when
                // the lookup succeeded, a row exists and clevel parses as an integer.
                if(r.equals("")) {
                    if(isSuccess) {
                        etNAMA.setText(sNAMA);
                        if(isAdadata){
                            etNAMA.setText(sNAMA);
                            // dTGLBY comes from the lookup row. A null date throws inside format
                            // and lands in the catch, leaving save disabled.
                            etTGLBY.setText(dateFormat.format(dTGLBY));
                            // a non-numeric level ends in the catch below and keeps save disabled
                            Integer.parseInt(clevel);
                            btSIMPAN.setEnabled(true);
                        } else {
                            Toast.makeText(UbahTglbyrActivity.this, pesan, Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                System.out.println("------Error-----");
                btSIMPAN.setEnabled(false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            z = "";
            try {
                // This repeats cekNOPK's guard, because the task could also be started without
                // that method.
                if (sNOPK.isEmpty()) {
                    z = "Error...";
                } else {
                    getDATA2();
                    z = pesan2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return z;
        }
    }

    /**
     * Reloads the request list for the current ckodecab through mp_batalpk mode '8'. It shows the
     * shimmer and indicator while loading, then either displays the list or the empty-state image.
     * The parallel arrays are replaced only when at least one row arrives. With zero rows they
     * keep their old contents, but isAdadata false hides the list.
     */
    public class listBATAL extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lvLISTBATAL.setVisibility(View.GONE);
            bgImageLISTBATAL.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTBATAL.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                aviLISTBATAL.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) {
                    Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    if (isAdadata) {
                        displBATAL();
                        bgImageLISTBATAL.setVisibility(View.GONE);
                        lvLISTBATAL.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTBATAL.setVisibility(View.VISIBLE);
                        lvLISTBATAL.setVisibility(View.GONE);
                    }
                } else {
                    bgImageLISTBATAL.setVisibility(View.VISIBLE);
                    lvLISTBATAL.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan ="";
            isSuccess = false; isAdadata=false;
            Connection Conn = null;
            try {
                DBSQLConnection connectionClass = new DBSQLConnection();
                Conn = connectionClass.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourut      = new ArrayList<String>();
                    ArrayList<String> xnopk        = new ArrayList<String>();
                    ArrayList<String> xnopk2       = new ArrayList<String>();
                    ArrayList<String> xnopk3       = new ArrayList<String>();
                    ArrayList<String> xnama        = new ArrayList<String>();
                    ArrayList<String> xket         = new ArrayList<String>();
                    ArrayList<String> xnama2       = new ArrayList<String>();
                    ArrayList<String> xbatal       = new ArrayList<String>();
                    ArrayList<String> xacc         = new ArrayList<String>();
                    ArrayList<String> xar          = new ArrayList<String>();
                    ArrayList<String> xke          = new ArrayList<String>();
                    ArrayList<String> xkrono       = new ArrayList<String>();
                    ArrayList<String> xtglby1      = new ArrayList<String>();
                    ArrayList<String> xtglby2      = new ArrayList<String>();
                    ArrayList<String> xtglbya      = new ArrayList<String>();
                    ArrayList<Integer> xjumlah     = new ArrayList<Integer>();
                    ArrayList<Integer> xid         = new ArrayList<Integer>();
                    ArrayList<Integer> xkode       = new ArrayList<Integer>();
                    ArrayList<Integer> xicon       = new ArrayList<Integer>();

                    int cc=0;
                    String query = "exec mp_batalpk '"+ckodecab+"','8'";
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    while (rs.next()) {
                        dateFormat.format(rs.getDate("tglaju"));
                        // The row number is formatted with grouping, so the 1000th row shows as
                        // "1,000" in an English locale.
                        xnourut.add(intFormat.format(cc+1));
                        String ssts = "";
                        String sket="";
                        // Kind "1" rows are labelled as installments and other kinds with the
                        // second label. The status line sket3 adds the request date text and shows
                        // "Y" or "-" depending on whether accreg equals "Y".
                        if (rs.getString("kodebatal").equals("1")) {
                            sket = rs.getString("nopk");
                            ssts = "ANGSURAN";
                        } else {
                            sket = rs.getString("nopk")+" / "+rs.getString("ke");
                            ssts = "DENDA SUSULAN";
                        }
                        String sket2 = rs.getString("nopk")+" / "+rs.getString("ke");
                        String sket3 = ssts + " / Tgl Aju : "+rs.getString("tglaju2");
                        if (rs.getString("accreg").equals("Y")) {
                            sket3 = sket3 + "     acc REG : Y";
                        } else {
                            sket3 = sket3 + "     acc REG : -";
                        }

                        String sket4 = "Tgl Bayar : "+dateFormat.format(rs.getDate("tglby"))+" diubah ke tgl : "+dateFormat.format(rs.getDate("tglby2"));
                        // The list title is "nopk / ke ----> AR" plus the kodear code. For
                        // example, nopk 123456789, ke 02 and kodear 2 give "123456789 / 02 ---->
                        // AR2".
                        sket2 = sket2+" ----> AR"+rs.getString("kodear");
                        xnopk.add(sket2);
                        xnama.add(rs.getString("nama").trim());
                        xke.add(rs.getString("ke"));
                        xket.add(sket3);
                        xnama2.add(sket4);
                        xbatal.add(rs.getString("kodebatal"));
                        xacc.add(rs.getString("accreg").trim());
                        // Rows with a blank entry number get just the PK in the confirmation
                        // label, and the others get "nopk / ke". The padding around ke is trimmed
                        // only here.
                        if (rs.getString("ke").trim().equals("")) {
                            xnopk2.add(rs.getString("nopk"));
                        } else {
                            xnopk2.add(rs.getString("nopk")+" / "+rs.getString("ke").trim());
                        }
                        xnopk3.add(rs.getString("nopk"));
                        xid.add(rs.getInt("id"));
                        xjumlah.add(rs.getInt("haricutoff"));
                        xkode.add(rs.getInt("kodeid"));
                        xar.add(rs.getString("kodear"));
                        xkrono.add(rs.getString("kronologis"));
                        // The new date is stored twice: dd-MM-yyyy for the dialog text and
                        // yyyy-MM-dd as sTGLBY2, so that an edit or accept can resend it
                        // unchanged. The old date is kept for display only.
                        xtglby1.add(dateFormat.format(rs.getDate("tglby2")));
                        xtglby2.add(dateFormat4.format(rs.getDate("tglby2")));
                        xtglbya.add(dateFormat.format(rs.getDate("tglby")));

                        xicon.add(R.drawable.ic_pencairan3);
                        cc++;
                    }
                    if (cc > 0) {
                        nourut   = new String[xnourut.size()];
                        nourut   = xnourut.toArray(nourut);
                        arrnopk   = new String[xnopk.size()];
                        arrnopk   = xnopk.toArray(arrnopk);
                        arrnama   = new String[xnama.size()];
                        arrnama   = xnama.toArray(arrnama);
                        arrnama2 = new String[xnama2.size()];
                        arrnama2 = xnama2.toArray(arrnama2);
                        arrket   = new String[xket.size()];
                        arrket   = xket.toArray(arrket);
                        arrke   = new String[xke.size()];
                        arrke   = xke.toArray(arrke);
                        arrbatal = new String[xbatal.size()];
                        arrbatal = xbatal.toArray(arrbatal);
                        arracc   = new String[xacc .size()];
                        arracc   = xacc.toArray(arracc);
                        arrar   = new String[xar.size()];
                        arrar   = xar.toArray(arrar);
                        arrnopk2  = new String[xnopk2.size()];
                        arrnopk2  = xnopk2.toArray(arrnopk2);
                        arrnopk3  = new String[xnopk3.size()];
                        arrnopk3  = xnopk3.toArray(arrnopk3);
                        arrkrono  = new String[xkrono.size()];
                        arrkrono  = xkrono.toArray(arrkrono);
                        arrtglby1  = new String[xtglby1.size()];
                        arrtglby1  = xtglby1.toArray(arrtglby1);
                        arrtglby2  = new String[xtglby2.size()];
                        arrtglby2  = xtglby2.toArray(arrtglby2);
                        arrtglbya  = new String[xtglbya.size()];
                        arrtglbya  = xtglbya.toArray(arrtglbya);
                        arrjumlah = new Integer[xjumlah.size()];
                        arrjumlah = xjumlah.toArray(arrjumlah);
                        arrid     = new Integer[xid.size()];
                        arrid     = xid.toArray(arrid);
                        arrkode = new Integer[xkode.size()];
                        arrkode = xkode.toArray(arrkode);

                        // img is copied element by element because the ArrayList holds boxed
                        // Integer values while img is a primitive int array.
                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] temp2 = xid.toArray(new Integer[xid.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }

                        isAdadata = true;

                    } else { isAdadata = false; }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Runs simpanDATA behind the horizontal progress dialog and keeps the screen on while it
     * works. On success it clicks btCANCEL, which hides the form and reloads the list. On failure
     * the result toast is followed by a second connection-failure toast.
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
            // The dialog may already be closed by ShowProgressBar's own timer thread, so dismissal
            // is checked first.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();

                if(isSuccess) {
                    btCANCEL.callOnClick();
                } else {
                    Toast.makeText(UbahTglbyrActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) { }
        }

        @Override
        protected String doInBackground(String... args) {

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
     * Same flow as saveDATA but runs simpanDATA2 for row actions. On failure it shows the result
     * message a second time instead of a fixed text.
     */
    public class saveDATA2 extends AsyncTask<String, String, String> {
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();

                if(isSuccess) {
                    btCANCEL.callOnClick();
                } else {
                    Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) { }
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                simpanDATA2();
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    //-------------------------- Spinner ---------------------------------------
    private void listAR(){
        cmbkodeAR = findViewById(R.id.cmbAR);
        final ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, cmbAR);
        cmbkodeAR.setAdapter(adapter);
        cmbkodeAR.setOnItemSelectedListener(new
                AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        try {
                            if(pos != AdapterView.INVALID_POSITION){
                                sKODEAR = parent.getItemAtPosition(pos).toString().substring(0,3);
                                sAR = "1";
                                if (sKODEAR.equals("AR2")){
                                    sAR = "2";
                                } else if (sKODEAR.equals("AR3")){
                                    sAR = "3";
                                }
                            }else{
                                sKODEAR = "";
                                sAR="";
                            }
                            System.out.println("-----KODE AR------: "+sKODEAR);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(UbahTglbyrActivity.this,"Error List Data : " + ex, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) { }
                });
    }

    /**
     * Binds the kind spinner. The whole item text is compared: "DENDA SUSULAN" gives sBATAL "2"
     * and any other item gives "1". sKODEBATAL keeps the text for the new-entry confirmation.
     */
    private void listBATAL(){
        cmbkodeBATAL = findViewById(R.id.cmbBATAL);
        final ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, cmbBATAL);
        cmbkodeBATAL.setAdapter(adapter);
        cmbkodeBATAL.setOnItemSelectedListener(new
               AdapterView.OnItemSelectedListener() {
                   @Override
                   public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                       try {
                           if(pos != AdapterView.INVALID_POSITION){
                               sKODEBATAL = parent.getItemAtPosition(pos).toString().substring(0);
                               sBATAL = "1";
                               if (sKODEBATAL.equals("DENDA SUSULAN")){
                                   sBATAL = "2";
                               }
                           }else{
                               sKODEBATAL = "";
                               sBATAL="";
                           }
                           System.out.println("-----KODE BATAL------: "+sKODEBATAL+" "+sBATAL);
                       } catch (Exception ex) {
                           ex.printStackTrace();
                           Toast.makeText(UbahTglbyrActivity.this,"Error List Data : " + ex, Toast.LENGTH_LONG).show();
                       }
                   }

                   @Override
                   public void onNothingSelected(AdapterView<?> adapterView) { }
              });
    }

    /**
     * Builds the two fixed spinner lists in memory without a database call. On success it binds
     * both spinners and triggers the first list load. The counter cc is fixed at 2, so both blocks
     * always run.
     */
    private class DaftarAR extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UbahTglbyrActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if(!r.equals("")) {
                    Toast.makeText(UbahTglbyrActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if(isSuccess) {
                    if (isAdadata) {
                        listAR();
                        listBATAL();
                        init();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(UbahTglbyrActivity.this, "Error... : "+ex, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan ="";
            isSuccess = false; isAdadata=false;
            try {
                int cc=2;
                ArrayList<String> xcmbAR = new ArrayList<String>();
                ArrayList<String> xcmbBATAL = new ArrayList<String>();
                // Item order matters: listDATA selects position code-1, so AR1, AR2 and AR3 must
                // stay in this order, and likewise the two kinds below.
                xcmbAR.add("AR1");
                xcmbAR.add("AR2");
                xcmbAR.add("AR3");

                if (cc > 0) {
                    cmbAR = new String[xcmbAR.size()];
                    cmbAR = xcmbAR.toArray(cmbAR);
                    isAdadata = true;
                    System.out.println("----lvl1------");
                }

                xcmbBATAL.add("ANGSURAN");
                xcmbBATAL.add("DENDA SUSULAN");

                if (cc > 0) {
                    cmbBATAL = new String[xcmbBATAL.size()];
                    cmbBATAL = xcmbBATAL.toArray(cmbBATAL);
                    isAdadata = true;
                    System.out.println("----lvl1------");
                }

                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses gagal.. \n" + e.toString();
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Shows a 0–100 horizontal progress dialog that a background thread advances by 1 every 700
     * ms, so the bar fills in about 70 seconds (100 × 700 ms) and then dismisses itself. Whichever
     * comes first, the task finishing or the timer running out, closes the dialog.
     */
    private void ShowProgressBar() {
        // The Handler is created here without a Looper argument, so it binds to the calling
        // thread. It is called from onPreExecute on the UI thread, which means incrementProgressBy
        // runs on the UI thread.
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
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // progress is capped at max, so the loop has to stop once max is reached
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissal is posted back to the UI thread because dialogs must be touched
                    // from the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });

                } catch (Exception e) { e.printStackTrace(); }
            }
        }).start();
    }

    //-----------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home), enabled in onCreate, acts like the system
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for the view that currently has focus. When nothing is focused there
     * is no window token to pass, so the call is skipped.
     */
    public void dismissKeyboard(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
