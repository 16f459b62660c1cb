/*
 * Lists one branch's pending records and lets the user add a new record after looking up a
 * 9-character number. Depending on user level it also lets the user view, approve, edit or delete
 * listed rows, mostly through stored procedures on the connection that DBSQLConnection opens.
 * onCreate reads the session and starts Daftarcabang and DaftarAR. DaftarAR's completion creates
 * the two code spinners and then calls init() to load the list. Each AsyncTask passes its outcome
 * through shared activity fields (isSuccess, isAdadata, pesan, pesan2, z and the arr* arrays):
 * doInBackground writes them and onPostExecute reads them. Every form method needs cmbkodeAR and
 * cmbkodeBATAL to be assigned first.
 */
package rudy.id.applpfimobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class PembatalanActivity extends AppCompatActivity {
    /**
     * Used only as the log tag when the progress thread in ShowProgressBar finishes.
     */
    private String TAG = "myACTIVITY";
    String tootbartitle;
    SwipeRefreshLayout swipeRefreshLayout;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats the server date in simpanDATA2, which then appends a space and the server time
     * string.
     */
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats whole numbers with grouping and no decimals, for the amount field and the list's row
     * numbers; under an English default locale 1234567 becomes 1,234,567.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * ckodecbg and cnamacbg are the session's own branch. ckodecab is the branch code sent with
     * the list, lookup and save calls; it starts equal to ckodecbg until the branch spinner
     * changes it. clevel drives permissions: "1" may pick any branch, "0" and "1" get the Acc
     * menu, and "2" gets Edit/Hapus and must fill etKET.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", cstatus = "", ckodecab = "";
    /**
     * Shared outcome flags. isSuccess means the database round trip completed and isAdadata means
     * it produced usable rows; each task's doInBackground sets them and its onPostExecute reads
     * them.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * z is the string a task returns to onPostExecute. pesan is the message from the last database
     * step. pesan2 is the text cekERR returns, so a found-but-rejected row reports through pesan
     * while a missing row or a failed query reports through pesan2.
     */
    String z = "", pesan = "", pesan2 = "";
    /**
     * Supplies the server date and time that simpanDATA2 stamps on an approval.
     */
    FUNCTION_A fnc = new FUNCTION_A();
    /**
     * Horizontal dialog created by ShowProgressBar and dismissed by whichever of saveDATA,
     * saveDATA2 or the progress thread gets there first.
     */
    ProgressDialog progressDialog;

    FloatingActionButton fab;
    Button btSIMPAN, btCANCEL,btCEK;
    String cmbAR[];
    Spinner cmbkodeAR;
    /**
     * sKODEAR is the label picked in the AR spinner and sAR its code "1" to "3". cAR is the code
     * read from a clicked list row, which listDATA uses to reposition the spinner.
     */
    String sKODEAR, sAR, cAR;

    String cmbBATAL[];
    Spinner cmbkodeBATAL;
    /**
     * sBATAL, "1" to "4", decides which amount column and which validation rule getDATA2 applies
     * and is sent to the save procedure. cBATAL is the clicked row's code used by listDATA.
     */
    String sKODEBATAL, sBATAL, cBATAL;

    String cmbCabang[];
    Spinner cmbkodecbg;

    EditText etNOPK, etKE, etNAMA, etKET, etJUM;
    CardView cv1;
    /**
     * sKEDND1 and sKEDND2 are the two entry numbers returned by the lookup; when sBATAL is "3",
     * btSIMPAN checks the typed entry against them. sKRONO is the stored text that listDATA puts
     * into etKET.
     */
    String sNOPK, sKE,sKEDND1,sKEDND2,sNAMA, sKRONO;
    /**
     * Row id of the list entry being edited, approved or deleted; the fab resets it to 0 for a new
     * entry before the save procedure receives it.
     */
    int iID=0;

    /**
     * sKD is the mode passed to mp_BATALPK by simpanDATA: "2" for a new entry from the fab, "5"
     * for edit and "6" for view-only from the list menu. sKODE is the mode for simpanDATA2: "4"
     * approve, "3" delete, and "1" a direct flag update.
     */
    String sKD, sKODE;
    /**
     * Filled by the lookup or the clicked row and passed as the seventh and eighth arguments of
     * mp_BATALPK in simpanDATA.
     */
    int iKODE=0,iJUM=0;

    private ShimmerFrameLayout shimmerFrameLayout;

    ListView lvLISTBATAL;
    ListAdapter3 lAdapterLISTBATAL;
    CardView cvLISTBATAL;
    ImageView bgImageLISTBATAL;
    private AVLoadingIndicatorView aviLISTBATAL;
    /**
     * Display copies that displBATAL hands to ListAdapter3; nourut holds the formatted 1-based row
     * numbers.
     */
    String[] pil, nourut, titleArr, descArr,descArr2;
    int[] img;

    /**
     * Parallel arrays filled by listBATAL, one element per returned row in the procedure's order.
     * The item click indexes all of them with the same position, so they must always be rebuilt
     * together.
     */
    String[] arrnopk,arrnopk2,arrnopk3,arrnama, arrke, arrket, arrar,arracc,arrbatal,arrkrono;
    Integer[] arrid,arrjumlah,arrkode;



    /**
     * Reads the session, sets up the branch spinner by level and wires the form buttons. It starts
     * DaftarAR last, and DaftarAR's completion creates the code spinners and triggers the first
     * list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembatalan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        // Missing session keys leave the fields empty; a user with no stored level therefore takes
        // the non-"1" path below.
        SharedPreferences user = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (user.contains("xkodecbg")) ckodecbg = user.getString("xkodecbg", "");
        if (user.contains("xnamacbg")) cnamacbg = user.getString("xnamacbg", "");
        if (user.contains("xlevel")) clevel = user.getString("xlevel", "");
        if (user.contains("xstatus")) cstatus = user.getString("xstatus", "");
        if (user.contains("xuserid")) cuserid = user.getString("xuserid", "");
        ckodecab = ckodecbg;

        System.out.println("cab : "+ckodecab);
        AnimationUtils.loadAnimation(PembatalanActivity.this, R.anim.anim_alfa);

        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        // Level "1" gets an enabled selector filled with every branch returned for the user. Any
        // other level gets a disabled selector holding only the session branch, so Daftarcabang is
        // told "1" and does not build a list.
        if (clevel.equals("1")){
            cmbkodecbg.setEnabled(true);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid,"0");
        }else{
            cmbkodecbg.setEnabled(false);
            cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);
            Daftarcabang daftarcabang = new Daftarcabang();
            daftarcabang.execute(cuserid,"1");
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // A pull to refresh reloads the list; listBATAL's onPostExecute stops the refresh
        // indicator.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        init();
                    }
                }
        );


        // Hidden until listBATAL's onPreExecute shows it for the length of a load.
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTBATAL = (ListView) findViewById(R.id.lvListBATAL);

        // The loading indicator's style name comes from the launching intent; the indicator is
        // shown only while the list loads.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTBATAL = (AVLoadingIndicatorView) findViewById(R.id.aviListBATAL);
        aviLISTBATAL.setIndicator(indicator);
        aviLISTBATAL.hide();
        aviLISTBATAL.setVisibility(View.GONE);
        bgImageLISTBATAL = (ImageView) findViewById(R.id.bgImageListBATAL);
        bgImageLISTBATAL.setVisibility(View.GONE);

        cvLISTBATAL = (CardView) findViewById(R.id.cvListBATAL);

        cv1 = (CardView) findViewById(R.id.cv1);
        fab = (FloatingActionButton) findViewById(R.id.fabBATAL);
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etKE = (EditText) findViewById(R.id.etKE);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        etKET = (EditText) findViewById(R.id.etKET);
        etJUM = (EditText) findViewById(R.id.etJUM);
        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);
        btCANCEL = (Button) findViewById(R.id.btnCANCEL);
        btCEK = (Button) findViewById(R.id.ceknopk);
        lvLISTBATAL = (ListView) findViewById(R.id.lvListBATAL);


        // The list card and the form card are alternatives: every handler that shows one hides the
        // other.
        cvLISTBATAL.setVisibility(View.VISIBLE);
        cv1.setVisibility(View.GONE);

        // Opens an empty form for a new entry; sKD "2" and iID 0 tell the save procedure it is an
        // insert. offTEXT2(true) runs before CLEARTEXT so the inputs are enabled, and CLEARTEXT
        // then disables etKE and btSIMPAN again until a lookup succeeds.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cvLISTBATAL.setVisibility(View.GONE);
                cv1.setVisibility(View.VISIBLE);
                offTEXT2(true);
                CLEARTEXT();
                sKD="2";
                iID=0;
            }
        });

        // btCEK's label selects its role. "CEK" validates the number and starts the lookup; "X",
        // which is set after a lookup, clears the number-related fields so another number can be
        // tried. Any trimmed input shorter than 9 characters is refused before reaching the
        // database.
        btCEK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sNOPK = etNOPK.getText().toString().trim();
                if (btCEK.getText().equals("CEK")){
                    if (sNOPK.length()<1){
                        etNOPK.setError("No PK harus diisi");
                    }else if(sNOPK.length()<9) {
                        etNOPK.setError("No PK harus 9 digit");
                    }else{
                        cekNOPK();
                    }
                }else{
                    btCEK.setText("CEK");
                    // CLEARTEXT2 keeps both spinner selections, so the retry uses the same AR and
                    // type choices.
                    CLEARTEXT2();
                    etNOPK.requestFocus();
                }

            }
        });

        // Returns to the list and reloads it; saveDATA and saveDATA2 reuse this handler through
        // callOnClick after a successful save.
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvLISTBATAL.setVisibility(View.VISIBLE);
                cv1.setVisibility(View.GONE);

                init();
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For type "3" the typed entry is padded to two characters and must equal one of
                // the two entries found by the lookup. Typing 5 becomes "05" and passes only if
                // sKEDND1 or sKEDND2 is "05".
                if (sBATAL.equals("3")){
                    String sKEDND = etKE.getText().toString().trim();
                    if (sKEDND.length()<2) sKEDND="0"+sKEDND;
                    if (!sKEDND.equals(sKEDND1) && !sKEDND.equals(sKEDND2)){
                        Toast.makeText(PembatalanActivity.this,"Ke : "+sKEDND+" tidak ada di Denda",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    System.out.println(sKEDND);
                }

                System.out.println("lvl : "+clevel);
                // Level "2" cannot save without text in etKET; other levels may leave it blank.
                if (clevel.equals("2")){
                    if(etKET.getText().toString().trim().equals("")){
                        Toast.makeText(PembatalanActivity.this,"Kronologis harus diisi..!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Only the positive button starts saveDATA; the negative button falls through the
                // switch and the dialog simply closes.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                saveDATA savedata = new saveDATA();
                                savedata.execute();

                                break;
                        }
                    }
                };

                // A new entry (sKD "2") is confirmed with the selected type label in the message;
                // every other mode gets the update wording.
                if (sKD.equals("2")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PembatalanActivity.this);
                    builder.setMessage("Yakin input pembatalan "+sKODEBATAL+" ?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }else{
                    new AlertDialog.Builder(PembatalanActivity.this)
                            .setMessage("Yakin Update data pembatalan ?")
                            .setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false)
                            .show();
                }

            }
        });

        // Started after all views are bound. Its onPostExecute assigns cmbkodeAR and cmbkodeBATAL,
        // which CLEARTEXT, offTEXT, offTEXT2 and listDATA all dereference.
        DaftarAR dafAR = new DaftarAR();
        dafAR.execute();

    }

    /**
     * Each call starts a fresh list task. It is called from swipe refresh, btCANCEL, DaftarAR's
     * completion and every branch selection.
     */
    public void init(){
        listBATAL liBATAL = new listBATAL();
        liBATAL.execute();
    }

    /**
     * Resets the form for a new entry, including both spinners back to position 0, and leaves
     * btSIMPAN and etKE disabled until a lookup accepts a number.
     */
    public void CLEARTEXT(){
        etNOPK.setText("");
        etKE.setText("");
        etNAMA.setText("");
        etKET.setText("");
        etJUM.setText("");
        cmbkodeAR.setSelection(0);
        cmbkodeBATAL.setSelection(0);
        btSIMPAN.setEnabled(false);
        etKE.setEnabled(false);

        sKEDND1="";
        sKEDND2="";

        btCEK.setText("CEK");
        etNOPK.setEnabled(true);
        etKET.setEnabled(true);
        offTEXT(true);
    }

    /**
     * Same reset as CLEARTEXT, except that the spinner selections and etKET's enabled state are
     * kept.
     */
    public void CLEARTEXT2(){
        etNOPK.setText("");
        etKE.setText("");
        etNAMA.setText("");
        etKET.setText("");
        etJUM.setText("");
        btSIMPAN.setEnabled(false);
        etKE.setEnabled(false);

        sKEDND1="";
        sKEDND2="";

        btCEK.setText("CEK");
        etNOPK.setEnabled(true);
        offTEXT(true);
    }

    /**
     * Locks or unlocks only the two code spinners. cekERR locks them because the displayed lookup
     * result depends on the codes chosen when it ran.
     */
    public void offTEXT(boolean bVAL){
        cmbkodeAR.setEnabled(bVAL);
        cmbkodeBATAL.setEnabled(bVAL);
    }

    /**
     * Also toggles the number field, the entry field and btCEK, and puts btCEK back to its "CEK"
     * role. listDATA passes false to freeze everything that identifies the record.
     */
    public void offTEXT2(boolean bVAL){
        cmbkodeAR.setEnabled(bVAL);
        cmbkodeBATAL.setEnabled(bVAL);
        etNOPK.setEnabled(bVAL);
        etKE.setEnabled(bVAL);
        btCEK.setText("CEK");
        btCEK.setEnabled(bVAL);
    }

    public void cekNOPK(){
        // Guard so an empty number never starts a lookup task.
        if (sNOPK.isEmpty()) return;

        cekERR ceknopk = new cekERR();
        ceknopk.execute();
    }

    /**
     * Looks up sNOPK with the current branch and codes through getDATA2 on a background thread,
     * then fills the form on the main thread. A non-empty return is pesan2 and is shown as a
     * toast. An empty return leaves the outcome to isSuccess and isAdadata: found data fills the
     * fields, and a rejection shows pesan.
     */
    public class cekERR extends AsyncTask<String, String, String>{
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PembatalanActivity.this);
            pDialog.setMessage("Cek No. PK ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();

                // These steps run before the outcome is checked, so after any lookup the number
                // and spinners stay locked until the user presses "X".
                etNOPK.setText(sNOPK);
                btCEK.setText("X");
                offTEXT(false);
                etNOPK.setEnabled(false);
                if (r.equals("")){
                    if (isSuccess){
                        etNAMA.setText(sNAMA);
                        if (isAdadata){
                            etNAMA.setText(sNAMA);
                            etKE.setText(sKE);
                            etJUM.setText(intFormat.format(iJUM));

                            Integer.parseInt(clevel);
                            // Only type "3" lets the user edit the entry number, because btSIMPAN
                            // then checks it against sKEDND1 and sKEDND2.
                            if (sBATAL.equals("3")){
                                etKE.setEnabled(true);
                                etKE.requestFocus();
                            }

                            btSIMPAN.setEnabled(true);
                        }else{
                            Toast.makeText(PembatalanActivity.this,pesan,Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(PembatalanActivity.this,r,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                    System.out.println("------Error-----");
                    btSIMPAN.setEnabled(false);
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset so a previous task's return value cannot leak into this one.
            z="";
            try {
                if (sNOPK.isEmpty()){
                    z="Error...";
                    return z;
                }else{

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
     * Loads the user's branches through mp_getInfo. Mode "0" builds cmbCabang with a placeholder
     * first item, while mode "1" leaves cmbCabang for listCabang to fill from the session.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Decided at the end of doInBackground and read in onPostExecute, so listCabang runs only
         * when there is something to show.
         */
        private boolean bCabang = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PembatalanActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // Errors appear as a toast; an empty message means nothing went wrong.
                if (!r.equals("")) Toast.makeText(PembatalanActivity.this, r, Toast.LENGTH_SHORT).show();
                if (bCabang) {
                    listCabang();
                }
            } catch (Exception e) {
            }
        }

        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false;
            isAdadata=false;
            // strings[0] is the user id for the query and strings[1] is the mode, "0" or "1".
            String suserid = strings[0];
            String ckd = strings[1];
            try {
                DBSQLConnection koneksi = new DBSQLConnection();
                Connection c = koneksi.openConnection();

                if (c == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    String query = "exec mp_getInfo '','3','" + suserid + "'";
                    Statement stmt = c.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    int cc = 0;
                    // only the branch selector (level 1) needs the full branch list
                    if (ckd.equals("0")) {
                        System.out.println("xxx");
                        ArrayList<String> xcmbcabang = new ArrayList<String>();
                        xcmbcabang.add("-- Pilih Cabang --");
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                            cc++;
                        }

                        // cc counts database rows only, not the placeholder, so a user with no
                        // branches leaves isAdadata false.
                        if (cc > 0) {
                            cmbCabang = new String[xcmbcabang.size()];
                            cmbCabang = xcmbcabang.toArray(cmbCabang);
                            isAdadata = true;
                        } else {
                            isSuccess = false;
                        }
                    }
                    stmt.close();
                    rs.close();
                    c.close();
                    // Marks success once the query completes, whatever the mode or row count.
                    isSuccess = true;
                }
                if (c != null) c.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + e.toString();
            }
            // Worked cases: mode "0" with three rows gives isSuccess and isAdadata true, so
            // bCabang is true. Mode "0" with no rows leaves isAdadata false, so bCabang is false.
            // Mode "1" needs only the completed query. A null connection or an exception before
            // the query finishes leaves isSuccess false, so bCabang is false.
            bCabang = isSuccess && (isAdadata || !ckd.equals("0"));
            z=pesan;
            return z;
        }
    }

    /**
     * Runs mp_batalpk in mode '1' for the current branch, number and AR code, and copies the first
     * returned row into the shared fields. The rules below turn a found row into either isAdadata
     * true or a reason in pesan; a missing row or a failure sets pesan2 instead. It runs on
     * cekERR's background thread, and cekERR reads the fields only after it returns.
     */
    public void getDATA2(){
        pesan="";
        pesan2="";
        isSuccess=false;
        isAdadata=false;
        Connection c = null;
        PreparedStatement stmt1 = null;

        try {
            DBSQLConnection koneksi = new DBSQLConnection();
            c = koneksi.openConnection();

            if (c == null) {
                pesan = "Check Your Internet Access!";
                isSuccess=false;
            }else{
                System.out.println(ckodecbg);
                System.out.println(sNOPK);
                System.out.println(sBATAL);

                String kodeAR="",query1;
                // AR code "1" is sent as an empty string, while "2" and "3" are sent as they are;
                // with AR2 selected the third argument is "2".
                if (sAR.equals("1")){kodeAR="";}else{kodeAR=sAR;}

                // The placeholders bind by position (branch, number, AR code); the literals fill
                // the mode and an empty argument.
                query1="exec mp_batalpk ?,'1',?,'',?";

                stmt1 = c.prepareStatement(query1);
                stmt1.setString(1, ckodecab);
                stmt1.setString(2, sNOPK);
                stmt1.setString(3, kodeAR);
                ResultSet rs1 = stmt1.executeQuery();
                if (rs1.next()) {
                    // A null in any trimmed column throws here and lands in the catch, which
                    // reports "Proses cari data gagal!" through pesan2.
                    sNAMA = rs1.getString("nama").trim();
                    sKE = rs1.getString("ke").trim();
                    sKEDND2 = rs1.getString("kednd2").trim();
                    sKEDND1 = rs1.getString("kednd1").trim();
                    String sLUNAS = rs1.getString("lunas").trim();
                    iKODE = rs1.getInt("kode");
                    iJUM=0;
                    // The amount shown in etJUM depends on the selected type; with DENDA SUSULAN
                    // selected (sBATAL "3") it comes from byrdenda, and any code outside "1" to
                    // "3" reads jumtitip.
                    if (sBATAL.equals("1")) {
                        iJUM = rs1.getInt("totalbyr");
                    }else if(sBATAL.equals("2")){
                        iJUM = rs1.getInt("ang");
                    }else if(sBATAL.equals("3")){
                        iJUM = rs1.getInt("byrdenda");
                    }else{
                        iJUM = rs1.getInt("jumtitip");
                    }

                    System.out.println("LUNAS : "+sLUNAS);
                    System.out.println("KE : "+sKE);
                    System.out.println("KEDND1 : "+sKEDND1);
                    System.out.println("KEDND2 : "+sKEDND2);
                    System.out.println("KODE "+iKODE);

                    // The first matching rule wins. For example, sBATAL "2" with ke "07" and lunas
                    // "Y" passes the second rule but is rejected by the third; type "4" is
                    // rejected only when kode is 0.
                    if (sBATAL.equals("1") && (sLUNAS.equals("") || sLUNAS.equals("T"))){
                        pesan="No. PK tidak ada di Pelunasan";
                        isAdadata=false;
                    }else if(sBATAL.equals("2") && sKE.equals("")){
                        pesan="No. PK tidak ada di Pembayaran\nAngsuran";
                        isAdadata=false;
                    }else if(sBATAL.equals("2") && !sKE.equals("") && sLUNAS.equals("Y")){
                        pesan="No. PK terinput Pelunasan";
                        isAdadata=false;
                    }else if(sBATAL.equals("3") && sKEDND2.equals("")){
                        pesan="No. PK tidak ada di Pembayaran\nDenda Susulan";
                        isAdadata=false;
                    }else if(sBATAL.equals("4") && iKODE==0){
                        pesan="No. PK tidak ada di Titipan";
                        isAdadata=false;
                    }else{
                        isAdadata=true;
                    }

                    // Only accepted rows adjust sKE: types "1" and "4" show no entry number, type
                    // "3" shows sKEDND2 instead of ke, and type "2" keeps ke.
                    if (pesan.equals("")){
                        if (sBATAL.equals("1") || sBATAL.equals("4")){
                            sKE="";
                        }else if (sBATAL.equals("3")){
                            sKE=sKEDND2;
                        }
                    }
                    System.out.println(pesan);
                }
                else{
                    // Set in pesan2 rather than pesan so cekERR returns it and shows it as a
                    // toast.
                    pesan2= "No PK tidak ditemukan";
                    isAdadata=false;
                }
                stmt1.close();
                rs1.close();
                c.close();
                // Set even when a rule rejected the row; isAdadata, not isSuccess, carries the
                // rejection.
                isSuccess=true;

            }
            c.close();
        } catch (Exception e) {
            // Any failure, including a null trimmed column, reports through pesan2 with isSuccess
            // false.
            pesan2 = "Proses cari data gagal!";
            isSuccess=false;
        } finally {
            // FUNCTION_B.closeQuietly receives the statement and connection on every exit path,
            // including after the explicit closes above.
            FUNCTION_B.closeQuietly(stmt1, c);
        }
    }

    /**
     * Builds the fixed option labels for both spinners without touching the database. The label
     * text matters because the spinner listeners map it to codes: AR1 to AR3 become "1" to "3",
     * and PELUNASAN, ANGSURAN, DENDA SUSULAN and TITIPAN become "1" to "4". The insertion order
     * must match listDATA, which selects position code minus one.
     */
    private class DaftarAR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PembatalanActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) Toast.makeText(PembatalanActivity.this, r, Toast.LENGTH_SHORT).show();
                // listBATAL() here is the spinner setup method, not the list task class of the
                // same name that init() starts. Both spinners are created before init so that list
                // clicks and form methods find them assigned.
                if (isSuccess && isAdadata) {
                    listAR();
                    listBATAL();
                    init();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PembatalanActivity.this, "Error... : " + e, Toast.LENGTH_LONG).show();
            }
        }

        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false;
            isAdadata=false;
            try {
                int cc = 2;
                ArrayList<String> xcmbAR = new ArrayList<String>();
                ArrayList<String> xcmbBATAL = new ArrayList<String>();


                xcmbAR.add("AR1");
                xcmbAR.add("AR2");
                xcmbAR.add("AR3");

                if (cc > 0) {
                    cmbAR = new String[xcmbAR.size()];
                    cmbAR = xcmbAR.toArray(cmbAR);
                    isAdadata = true;
                    System.out.println("----lvl1------");
                }

                xcmbBATAL.add("PELUNASAN");
                xcmbBATAL.add("ANGSURAN");
                xcmbBATAL.add("DENDA SUSULAN");
                xcmbBATAL.add("TITIPAN");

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
     * Loads the entries for ckodecab through mp_batalpk mode '0' and turns each row into display
     * strings plus the parallel arr* arrays. onPostExecute then shows either the list or the
     * empty-state image.
     */
    public class listBATAL extends AsyncTask<String, String, String>{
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
            try{
                aviLISTBATAL.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Stops the pull-to-refresh indicator when the load was started by a swipe; other
                // callers leave it untouched.
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (!r.equals("")) Toast.makeText(PembatalanActivity.this, r, Toast.LENGTH_SHORT).show();

                // A failed load and an empty result both show the background image; only a
                // successful load with rows calls displBATAL.
                if (isSuccess){
                    if (isAdadata){
                        displBATAL();
                        bgImageLISTBATAL.setVisibility(View.GONE);
                        lvLISTBATAL.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTBATAL.setVisibility(View.VISIBLE);
                        lvLISTBATAL.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTBATAL.setVisibility(View.VISIBLE);
                    lvLISTBATAL.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan = "";
            // Reset first so a failed connection or an exception reports failure instead of an
            // earlier task's result.
            isSuccess = false;
            isAdadata=false;
            Connection c = null;
            Statement st = null;
            try {
                DBSQLConnection koneksi = new DBSQLConnection();
                c = koneksi.openConnection();

                if (c == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }else{
                    ArrayList<String> arr = new ArrayList<String>();
                    ArrayList<String> xnopk = new ArrayList<String>();
                    ArrayList<String> xnopk2 = new ArrayList<String>();
                    ArrayList<String> xnopk3 = new ArrayList<String>();
                    ArrayList<String> xke = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xket = new ArrayList<String>();
                    ArrayList<String> xbatal = new ArrayList<String>();
                    ArrayList<String> xacc = new ArrayList<String>();
                    ArrayList<String> xar = new ArrayList<String>();
                    ArrayList<String> xkrono = new ArrayList<String>();
                    ArrayList<Integer> xid = new ArrayList<Integer>();
                    ArrayList<Integer> xjumlah = new ArrayList<Integer>();
                    ArrayList<Integer> xkode = new ArrayList<Integer>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    String query = "exec mp_batalpk '" + ckodecab + "','0'";
                    st = c.createStatement();
                    ResultSet rs = st.executeQuery(query);
                    int cc = 0;
                    while (rs.next()){
                        dateFormat.format(rs.getDate("tglaju"));

                        // Row numbers are 1-based and formatted with intFormat, so the thousandth
                        // row reads 1,000 under an English locale.
                        arr.add(intFormat.format(cc+1));
                        String sKET="",sKET1="",sKET2="";
                        // Types "2" and "3" add the entry number to the title. For kodebatal "2",
                        // nopk "123456789", ke "05" and kodear "1", the title is "123456789 / 05
                        // ----> AR1" and the description starts with "ANGSURAN / Tgl Aju : "
                        // followed by tglaju2 and the acc REG mark.
                        if (rs.getString("kodebatal").equals("1")){
                            sKET = rs.getString("nopk");
                            sKET2="PELUNASAN";
                        }else if(rs.getString("kodebatal").equals("2")){
                            sKET = rs.getString("nopk") + " / " + rs.getString("ke");
                            sKET2="ANGSURAN";
                        }else if(rs.getString("kodebatal").equals("3")){
                            sKET = rs.getString("nopk") + " / " + rs.getString("ke");
                            sKET2="DENDA SUSULAN";
                        }else{
                            sKET = rs.getString("nopk");
                            sKET2="TITIPAN";
                        }

                        sKET2 = sKET2+" / Tgl Aju : "+rs.getString("tglaju2");
                        // Only an exact "Y" shows as approved; any other value shows "-". The
                        // trimmed value stored in xacc is what the click handler later tests for
                        // empty.
                        if (rs.getString("accreg").equals("Y")){
                            sKET2=sKET2+"     acc REG : Y";
                        }else{
                            sKET2=sKET2+"     acc REG : -";
                        }

                        sKET1 = sKET + " ----> AR"+rs.getString("kodear");
                        xnopk.add(sKET1);
                        xnama.add(rs.getString("nama").trim());
                        xke.add(rs.getString("ke"));
                        xket.add(sKET2);
                        xbatal.add(rs.getString("kodebatal"));
                        xacc.add(rs.getString("accreg").trim());
                        // arrnopk2 holds the number with the trimmed entry appended when there is
                        // one, for the delete confirmation text. arrnopk3 keeps the bare number
                        // that edit, view and save use.
                        if (rs.getString("ke").trim().equals("")){
                            xnopk2.add(rs.getString("nopk"));
                        }else{
                            xnopk2.add(rs.getString("nopk") + " / " + rs.getString("ke").trim());
                        }
                        xnopk3.add(rs.getString("nopk"));
                        xid.add(rs.getInt("id"));
                        xjumlah.add(rs.getInt("jumlah"));
                        xkode.add(rs.getInt("kodeid"));
                        xar.add(rs.getString("kodear"));
                        xkrono.add(rs.getString("kronologis"));
                        xicon.add(R.drawable.ic_pencairan3);

                        cc++;
                    }

                    // Arrays are replaced only when at least one row came back. With zero rows the
                    // previous arrays remain, but isAdadata false keeps displBATAL from using
                    // them.
                    if (cc>0){
                        nourut = new String[arr.size()];
                        nourut = arr.toArray(nourut);
                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);
                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);
                        arrket = new String[xket.size()];
                        arrket = xket.toArray(arrket);
                        arrke = new String[xke.size()];
                        arrke = xke.toArray(arrke);
                        arrbatal = new String[xbatal.size()];
                        arrbatal = xbatal.toArray(arrbatal);
                        arracc = new String[xacc.size()];
                        arracc = xacc.toArray(arracc);
                        arrar = new String[xar.size()];
                        arrar = xar.toArray(arrar);
                        arrnopk2 = new String[xnopk2.size()];
                        arrnopk2 = xnopk2.toArray(arrnopk2);
                        arrnopk3 = new String[xnopk3.size()];
                        arrnopk3 = xnopk3.toArray(arrnopk3);
                        arrkrono = new String[xkrono.size()];
                        arrkrono = xkrono.toArray(arrkrono);
                        arrid = new Integer[xid.size()];
                        arrid = xid.toArray(arrid);
                        arrkode = new Integer[xkode.size()];
                        arrkode = xkode.toArray(arrkode);
                        arrjumlah = new Integer[xjumlah.size()];
                        arrjumlah = xjumlah.toArray(arrjumlah);
                        // Copies the boxed icon resource ids into the primitive img array one
                        // element at a time.
                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        Integer[] _img = xid.toArray(new Integer[xid.size()]);
                        for (int i=0; i<xicon.size(); i++) {
                            img[i] = temp[i];
                        }
                        isAdadata=true;
                    }else{
                        isAdadata=false;
                    }

                    st.close();
                    rs.close();
                    c.close();
                    isSuccess=true;

                }
                if (c != null) c.close();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception before the query finishes leaves isSuccess false from the reset, so
                // onPostExecute shows the empty image together with this toast.
                pesan="proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(st, c);
            }
            z = pesan;
            return z;
        }

    }

    /**
     * Copies the loaded arrays into the adapter's arrays and installs a click listener. The
     * listener indexes the same parallel arrays by position, so every arr* array must come from
     * one listBATAL run.
     */
    private void displBATAL(){
        pil = new String[arrnopk.length];
        titleArr = new String[arrnopk.length];
        descArr = new String[arrnopk.length];
        descArr2 = new String[arrnopk.length];

        if(arrnopk.length>0){
            lvLISTBATAL.setVisibility(View.VISIBLE);
            for (int a=0; a<arrnopk.length; a++){
                pil[a] = arrnopk[a];
                titleArr[a] = arrnopk[a];
                descArr[a] = arrnama[a];
                descArr2[a] = arrket[a];
            }

            lAdapterLISTBATAL = new ListAdapter3(PembatalanActivity.this, titleArr, descArr, descArr2,nourut);
            lvLISTBATAL.setAdapter(lAdapterLISTBATAL);

            lvLISTBATAL.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Each click first copies the row into the shared form fields at any level, so
                    // listDATA, saveDATA and saveDATA2 work on this row.
                    System.out.println(arrnopk[i]);
                    cBATAL = arrbatal[i];
                    sBATAL=cBATAL;
                    cAR = arrar[i];
                    sAR=cAR;
                    sNAMA = arrnama[i];
                    sKE = arrke[i];
                    iJUM = arrjumlah[i];
                    sNOPK = arrnopk3[i];
                    sKRONO = arrkrono[i];
                    iKODE = arrkode[i];

                    // Levels "0" and "1" get the Lihat/Acc menu only for rows whose trimmed accreg
                    // is empty. Rows already marked get no menu at any level.
                    if (clevel.equals("0") || clevel.equals("1")){
                        if (arracc[i].equals("")){
                            iID = arrid[i];
                            // Approval mode for simpanDATA2, paired with this row's id in iID.
                            sKODE="4";
                            String sket="";
                            // sket is used only in the confirmation text; a code outside "1" to
                            // "4" leaves it empty.
                            if (arrbatal[i].equals("1")){
                                sket = "PELUNASAN";
                            }else if (arrbatal[i].equals("2")){
                                sket = "ANGSURAN";
                            }else if (arrbatal[i].equals("3")){
                                sket = "DENDA SUSULAN";
                            }else if (arrbatal[i].equals("4")){
                                sket = "TITIPAN";
                            }

                            final String sket3 = sket;
                            final CharSequence[] items = {"Lihat", "Acc", "Cancel"};
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PembatalanActivity.this);
                            builder.setTitle("Konfirmasi!");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    if (items[item].equals("Lihat")) {
                                        // View mode: sKD "6" makes listDATA disable btSIMPAN and
                                        // etKET.
                                        sKD="6";
                                        listDATA();
                                        dialog.dismiss();
                                    } else if (items[item].equals("Acc")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:

                                                        // saveDATA2 reads sKODE, iID and the fields this
                                                        // click set, all of which must still describe the
                                                        // clicked row when it runs.
                                                        saveDATA2 savedata2 = new saveDATA2();
                                                        savedata2.execute();

                                                        break;
                                                }
                                            }
                                        };

                                        AlertDialog.Builder builder = new AlertDialog.Builder(PembatalanActivity.this);
                                        builder.setMessage("Yakin acc pembatalan "+sket3+" ?").setPositiveButton("Ya", dialogClickListener)
                                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                                    } else if (items[item].equals("Cancel")) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            builder.setCancelable(false).show();
                        }
                    }

                    // Level "2" gets Edit/Hapus for rows with an empty accreg, using the
                    // number-plus-entry text in the prompt.
                    if (clevel.equals("2")){
                        if (arracc[i].equals("")){
                            iID = arrid[i];
                            String sket = arrnopk2[i];
                            // Delete mode for simpanDATA2, which also chooses the delete-specific
                            // failure message.
                            sKODE="3";
                            final CharSequence[] items = {"Edit", "Hapus", "Cancel"};
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PembatalanActivity.this);
                            builder.setTitle("Konfirmasi!");
                            builder.setIcon(R.mipmap.ic_launcher);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    if (items[item].equals("Edit")) {
                                        // Edit mode: sKD "5" makes btSIMPAN send an update for
                                        // iID, and listDATA leaves etKET as it was while locking
                                        // the inputs that identify the record.
                                        sKD="5";
                                        listDATA();
                                        dialog.dismiss();
                                    } else if (items[item].equals("Hapus")) {
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:

                                                        saveDATA2 savedata2 = new saveDATA2();
                                                        savedata2.execute();

                                                        break;
                                                }
                                            }
                                        };

                                        AlertDialog.Builder builder = new AlertDialog.Builder(PembatalanActivity.this);
                                        builder.setMessage("Hapus dari list pembatalan : "+sket+" ?").setPositiveButton("Ya", dialogClickListener)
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
     * Shows the form filled from the clicked row, with the record-identifying inputs locked.
     * Spinner positions come from the codes: cAR "2" selects position 1 (AR2) and cBATAL "3"
     * selects position 2 (DENDA SUSULAN). A code that is not a number makes parseInt throw.
     */
    public void listDATA(){
        cvLISTBATAL.setVisibility(View.GONE);
        cv1.setVisibility(View.VISIBLE);

        offTEXT2(false);
        // View mode turns off saving and the remark field; edit mode keeps their current state.
        if (sKD.equals("6")){
            btSIMPAN.setEnabled(false);
            etKET.setEnabled(false);
        }
        int iar = Integer.parseInt(cAR);
        int ibatal = Integer.parseInt(cBATAL);
        cmbkodeAR.setSelection(iar-1);
        cmbkodeBATAL.setSelection(ibatal-1);
        etNOPK.setText(sNOPK);
        etNAMA.setText(sNAMA);
        etKE.setText(sKE);
        etJUM.setText(intFormat.format(iJUM));
        etKET.setText(sKRONO);

    }

    /**
     * Saves the form through simpanDATA while the timed progress dialog runs and the screen is
     * kept on. The string shown afterwards is the procedure's pesan or the exception message.
     */
    public class saveDATA extends AsyncTask<String, String, String>{

        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // Keeps the screen on while the save runs; onPostExecute clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The dialog may already be gone if the progress thread reached its maximum first (100
            // ticks of 700 ms, about 70 seconds).
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(PembatalanActivity.this,r,Toast.LENGTH_SHORT).show();
                if (isSuccess){
                    // On success the list card returns and reloads; on failure a second toast
                    // follows the returned message.
                    btCANCEL.callOnClick();
                }else{
                    Toast.makeText(PembatalanActivity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                simpanDATA();
                z = pesan;
            }catch (Exception ex){
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Calls mp_BATALPK with twelve positional arguments, where sKD selects insert ("2") or update
     * ("5") and iID names the row, 0 for a new one. Result rows carry pesan and sts, and a false
     * sts replaces pesan with a generic failure text. The inner catches cover statement errors;
     * the outer one covers opening and closing the connection.
     */
    public void simpanDATA(){
        try {

            DBSQLConnection koneksi = new DBSQLConnection();
            Connection c = koneksi.openConnection();

            if (c == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try{
                    PreparedStatement prep = c.prepareStatement(
                            "{call mp_BATALPK(?,?,?,?,?,?,?,?,?,?,?,?)}");

                    // Argument order must match the procedure: branch, mode, number, typed entry,
                    // AR code, type, kode, amount, remark, user, level, row id.
                    prep.setString(1, ckodecab);
                    prep.setString(2, sKD);
                    prep.setString(3, sNOPK);
                    prep.setString(4, etKE.getText().toString().trim());
                    prep.setString(5, sAR);
                    prep.setString(6, sBATAL);
                    prep.setInt(7, iKODE);
                    prep.setInt(8, iJUM);
                    prep.setString(9, etKET.getText().toString().trim());
                    prep.setString(10, cuserid);
                    prep.setString(11, clevel);
                    prep.setInt(12, iID);

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // If the procedure returns several rows, the last one decides pesan and
                        // isSuccess.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")){
                                isSuccess = true;
                            }else{
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess = false;
                        pesan = "Data gagal disimpan!";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    isSuccess = false;
                    pesan = "Data gagal disimpan!";
                }

            }
            if (c != null) c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Runs simpanDATA2 for the approve or delete chosen from the list menu. Unlike saveDATA, on
     * failure it repeats the returned message instead of a fixed text.
     */
    public class saveDATA2 extends AsyncTask<String, String, String>{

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
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(PembatalanActivity.this,r,Toast.LENGTH_SHORT).show();
                if (isSuccess){
                    btCANCEL.callOnClick();
                }else{
                    Toast.makeText(PembatalanActivity.this,r,Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                simpanDATA2();
                z = pesan;
            }catch (Exception ex){
                isSuccess=false;
                z=ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Applies the list-menu action held in sKODE. Mode "1" sets accreg to "Y" with the server
     * timestamp and user through a direct UPDATE. Other modes go through mp_BATALPK with kode and
     * amount passed as 0, and the returned pesan and sts decide the outcome.
     */
    public void simpanDATA2(){
        try {

            DBSQLConnection koneksi = new DBSQLConnection();
            Connection c = koneksi.openConnection();

            if (c == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try{

                    String timel="";
                    // The timestamp is the server date as year-month-day, a space, then the server
                    // time string, both fetched for the session branch ckodecbg. It is fetched
                    // before the mode check, so a failure here ends in "Koneksi ke server gagal."
                    // for every mode.
                    String sdate = dateFormat4.format(fnc.getTGLSERVER(ckodecbg));
                    timel = fnc.getTIMESERVER(ckodecbg);
                    sdate=sdate+" "+timel;

                    if(sKODE.equals("1")){
                        String query3 = "UPDATE DT_BATAL SET accreg=?, tglaccreg=?, useridreg=? WHERE id = "+iID;
                        PreparedStatement prep2 = c.prepareStatement(query3);

                        prep2.setString(1, "Y");
                        prep2.setString(2, sdate);
                        prep2.setString(3, cuserid);
                        prep2.executeUpdate();
                        pesan="Data telah terupdate";

                        prep2.close();
                        isSuccess=true;
                    }else{
                        PreparedStatement prep = c.prepareStatement(
                                "{call mp_BATALPK(?,?,?,?,?,?,?,?,?,?,?,?)}");

                        prep.setString(1, ckodecab);
                        prep.setString(2, sKODE);
                        prep.setString(3, sNOPK);
                        prep.setString(4, etKE.getText().toString().trim());
                        prep.setString(5, sAR);
                        prep.setString(6, sBATAL);
                        prep.setInt(7, 0);
                        prep.setInt(8, 0);
                        prep.setString(9, etKET.getText().toString().trim());
                        prep.setString(10, cuserid);
                        prep.setString(11, clevel);
                        prep.setInt(12, iID);

                        try {
                            ResultSet resultSet = prep.executeQuery();
                            while (resultSet.next()) {
                                pesan = resultSet.getString("pesan");
                                if (resultSet.getBoolean("sts")){
                                    isSuccess = true;
                                }else{
                                    isSuccess = false;
                                    // The failure text follows the mode: "3" reports a failed
                                    // delete, while any other mode, such as approval "4", reports
                                    // a failed update.
                                    if (sKODE.equals("3")){
                                        pesan = "Data gagal dihapus!";
                                    }else{
                                        pesan = "Data gagal diupdate!";
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSuccess = false;
                            if (sKODE.equals("3")){
                                pesan = "Data gagal dihapus!";
                            }else{
                                pesan = "Data gagal diupdate!";
                            }
                        }
                        System.out.println(pesan);
                        prep.close();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    isSuccess = false;
                    pesan="Koneksi ke server gagal.";
                }

            }
            if (c != null) c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Creates the AR spinner from cmbAR and maps the first three characters of the chosen label to
     * sAR: "AR2" gives "2", "AR3" gives "3" and anything else gives "1". substring(0, 3) requires
     * labels at least three characters long.
     */
    private void listAR() {
        cmbkodeAR = (Spinner) findViewById(R.id.cmbAR);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbAR);
        cmbkodeAR.setAdapter(adapter);
        cmbkodeAR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                try {
                    if (pos == AdapterView.INVALID_POSITION) {
                        sKODEAR = "";
                        sAR="";
                    } else {

                        sKODEAR = adapterView.getItemAtPosition(pos).toString().substring(0, 3);
                        sAR="1";
                        if (sKODEAR.equals("AR2")){
                            sAR="2";
                        }else if (sKODEAR.equals("AR3")){
                            sAR="3";
                        }
                    }
                    System.out.println("-----KODE AR------: " + sKODEAR);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PembatalanActivity.this, "Error List Data : " + e, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Creates the type spinner and maps the whole label to sBATAL: ANGSURAN gives "2", DENDA
     * SUSULAN "3", TITIPAN "4", and any other label falls back to "1". It shares its name with the
     * list task class, but it is a method and the class is only ever created with new.
     */
    private void listBATAL() {
        cmbkodeBATAL = (Spinner) findViewById(R.id.cmbBATAL);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbBATAL);
        cmbkodeBATAL.setAdapter(adapter);
        cmbkodeBATAL.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                try {
                    if (pos == AdapterView.INVALID_POSITION) {
                        sKODEBATAL = "";
                        sBATAL="";
                    } else {

                        sKODEBATAL = adapterView.getItemAtPosition(pos).toString().substring(0);
                        sBATAL="1";
                        if (sKODEBATAL.equals("ANGSURAN")){
                            sBATAL="2";
                        }else if (sKODEBATAL.equals("DENDA SUSULAN")){
                            sBATAL="3";
                        }else if (sKODEBATAL.equals("TITIPAN")){
                            sBATAL="4";
                        }
                    }
                    System.out.println("-----KODE BATAL------: " + sKODEBATAL);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PembatalanActivity.this, "Error List Data : " + e, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Shows a horizontal dialog whose progress is driven by time alone. The Handler is created on
     * the main thread (this is called from onPreExecute), so each increment runs there. The worker
     * thread posts one message every 700 ms until progress reaches 100, about 70 seconds, keeps
     * ticking even if a save task dismissed the dialog earlier, and then dismisses it on the UI
     * thread.
     */
    private void ShowProgressBar() {

        @SuppressLint("HandlerLeak") final Handler handle = new Handler() {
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
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Fills the branch spinner: level "1" uses Daftarcabang's list with its placeholder first, and
     * other levels get the single entry ckodecbg + " - " + cnamacbg. A selection takes the first
     * three characters as the branch code and reloads the list. The placeholder yields "-- ",
     * which maps back to the session branch, so the code relies on three-character branch codes.
     */
    private void listCabang() {
        Spinner cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);

        if (!clevel.equals("1")){
            cmbCabang = new String[1];
            cmbCabang[0] = ckodecbg+" - "+cnamacbg;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                ckodecab = adapterView.getItemAtPosition(pos).toString().substring(0, 3);
                if (ckodecab.equals("-- ")) {
                    ckodecab = ckodecbg;
                }
                init();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to the previous activity (if there is any)
            return true;
        }

        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when the given activity has a focused view, since the window
     * token comes from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

}
