/*
 * Lets a user pick a voucher code, loads that voucher's rows from a remote SQL server into the
 * local SQLite table apvcr, shows totals and flags, optionally attaches a PDF, and submits it
 * through the stored procedure saveAP. onCreate reads the session preferences, wires the listeners
 * and calls getNOVCR to fill the voucher arrays. Choosing a voucher, either from the search dialog
 * or from the "novcr" extra, sets sVCR and calls init. init clears the form, the apvcr table and
 * the stored PDFs, then runs loadDATA, whose background getDATA fills fields that onPostExecute
 * shows. Saving runs saveDATA. Background tasks and the UI thread share the sACC1, sACC2, sOACC2,
 * sDOK, isSuccess, isAdadata and pesan fields.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class APVcrActivity extends AppCompatActivity {
    /**
     * Folder under external storage where PDFs are written and cleared. onCreate may replace it
     * from the session key "xpathdir". strSDCardPathName2 keeps this default for when the stored
     * value is empty. Being static, a replaced path stays in effect for later instances in the
     * same process.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";

    /**
     * dateFormat gives yyyy-MM-dd and is used for the print date in updateAP. dateFormat2 gives
     * dd-MM-yyyy and is used for displayed dates and as the suffix of voucher PDF names.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Groups thousands with commas, so 1234567 becomes "1,234,567". intFormat2 uses the same
     * grouping inside literal parentheses, so 1500 becomes "(1,500)".
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");
    DecimalFormat intFormat2 = new DecimalFormat("(#,###,###,##0)");
    private String TAG = "MyActivity";

    Button btSIMPAN, btPDF, btBACK, btLISTKONS;
    TextView tvSUPPLIER, tvBANK, tvTGLBAYAR, tvKONS, tvCAIR, tvBAYAR, tvKETLIST;
    EditText etVCR;
    CheckBox cbACC1, cbACC2;
    ProgressDialog progressDialog;
    AlertDialog alertDialogPopUp;
    DataHelper dbcenter, dbcenter2;
    /**
     * Session values from the "mysession" preferences, left as "" when a key is absent. clevel
     * decides who may tick the acc2 box and whether saving needs it ticked.
     */
    String ckodecbg = "", clevel = "", cnamacbg = "", cnamaposko = "", cuserid = "";
    /**
     * arrVCR holds codes and arrKETVCR the descriptions at the same index. arrVCR2 holds "code -
     * description" strings that listVCR searches. svkode and svnama hold the current filtered
     * result, so click listeners can index them by list position.
     */
    String[] arrVCR, arrKETVCR, arrVCR2, svkode, svnama, arrkodeCari;
    int[] imgVCR;
    /**
     * Per-voucher state filled by getDATA. sACC1 is "Y" unless some row has ap_post 0. sACC2
     * follows the checkbox, while sOACC2 keeps the acc2 value loaded from the server. sDOK is "Y"
     * when the server has a stored document.
     */
    String cvcr, cnovcr, sTGLBAYAR, sSUPPLIER, sKETSUPPLIER, sBANK, sACCBANK, sKETBANK, sKONS, sCAIR, sBAYAR, sACC1,  sACC2, sOACC2, sDOK, sVCR;

    Boolean  bDOWN;
    InputStream imDOKUMEN;
    /**
     * 0 means btPDF's view mode opens the locally attached Rekon file; 1 means it opens the
     * voucher PDF that getDATA downloaded.
     */
    int iDOK = 0;

    ListAdapter_simple2 lAdapterCariKode2;
    private View popupSearchDialogView = null;
    ListView lViewCarikode;

    /**
     * Written by the background work in getDATA and saveDATA, and read afterwards in
     * onPostExecute. pesan carries the message that the tasks return.
     */
    Boolean isSuccess = true, isAdadata = false;
    String z = "", pesan = "";
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncB = new FUNCTION_B();

    private AVLoadingIndicatorView avi;
    private Uri filePath;
    /**
     * Request code matched in onActivityResult to recognise the PDF picker result.
     */
    private int PICK_PDF_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_vcr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("AP");
        getSupportActionBar().setSubtitle("Pembayaran vcr AP");

        // Finds the Toolbar inside the decor view and restyles it. Child 0 is taken as the title
        // TextView and child 2 as the subtitle TextView.
        ViewGroup vg = getActionBar(getWindow().getDecorView());
        ((TextView)vg.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView)vg.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        vg.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Name of the loading animation passed to the AVLoadingIndicatorView below.
        String indicator = getIntent().getStringExtra("indicator");

        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if(pref.contains("xkodecbg")){ckodecbg = pref.getString("xkodecbg","");}
        if(pref.contains("xlevel")){clevel = pref.getString("xlevel","");}
        if(pref.contains("xnamacbg")){cnamacbg  = pref.getString("xnamacbg","");}
        if(pref.contains("xnamaposko")){cnamaposko = pref.getString("xnamaposko","");}
        if(pref.contains("xuserid")){cuserid = pref.getString("xuserid","");}
        // A stored path overrides the default folder. The next line puts the default back when the
        // stored value is empty.
        if(pref.contains("xpathdir")){strSDCardPathName = pref.getString("xpathdir","");}
        if(strSDCardPathName.equals("")){strSDCardPathName = strSDCardPathName2;}


        // When this extra is present the voucher is fixed: the field is locked and the voucher
        // loads at the end of onCreate without the search dialog.
        cnovcr = getIntent().getStringExtra("novcr");

        etVCR = (EditText) findViewById(R.id.etVCR);
        tvSUPPLIER = (TextView) findViewById(R.id.tvSUPPLIER);
        tvTGLBAYAR = (TextView) findViewById(R.id.tvTGLBAYAR);
        tvBANK = (TextView) findViewById(R.id.tvBANK);
        tvKONS = (TextView) findViewById(R.id.tvKONS);
        tvCAIR = (TextView) findViewById(R.id.tvCAIR);
        tvBAYAR = (TextView) findViewById(R.id.tvBAYAR);
        cbACC2 = (CheckBox) findViewById(R.id.cbACC2);
        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);
        btPDF = (Button) findViewById(R.id.btnPDF);
        btBACK = (Button) findViewById(R.id.btnBACK);
        btLISTKONS = (Button) findViewById(R.id.btnLISTKONS);

        // Both buttons stay hidden until loadDATA shows a voucher, or until a PDF has been
        // attached.
        btPDF.setVisibility(View.GONE);
        btBACK.setVisibility(View.GONE);

        //progress bar
        avi = findViewById(R.id.avi);
        avi.setIndicator(indicator);
        avi.hide();

        // Tapping the voucher field opens a search dialog instead of a keyboard. Returning true
        // consumes every touch, so the EditText's own touch handling never runs.
        etVCR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On API 21 and later the soft keyboard is suppressed on focus; older versions
                    // only make the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etVCR.setShowSoftInputOnFocus(false);
                    } else {
                        etVCR.setTextIsSelectable(true);
                    }

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(APVcrActivity.this);
                    alertDialogBuilder.setCancelable(true);

                    LayoutInflater layoutInflater = LayoutInflater.from(APVcrActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    tvKETLIST = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);

                    tvKETLIST.setText("TABLE VOUCHER");
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    // Shows the full voucher list. It must run after popupSearchDialogView and
                    // lViewCarikode are assigned above, because listVCR builds its adapter from
                    // them.
                    listVCR("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogPopUp.dismiss();
                        }
                    });

                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String nama) {
                            listVCR(nama);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String key) {
                            // An empty query brings back the unfiltered list, since listVCR treats
                            // "" as "show everything".
                            if (key.length() < 1) {
                                listVCR("");
                            }else{
                                listVCR(key);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        // The acc2 flag only changes when a voucher is chosen and the level is neither "3" nor
        // "4". In the other cases the box is unticked again and sACC2 keeps its previous value.
        cbACC2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (etVCR.getText().toString().trim().equals("")){
                    cbACC2.setChecked(false);
                }else {
                    if(clevel.equals("3") || clevel.equals("4")) {
                        cbACC2.setChecked(false);
                    }else{
                        boolean bCR = ((CheckBox) v).isChecked();
                        if (bCR) {
                            sACC2 = "Y";
                        } else {
                            sACC2 = "";
                        }
                    }
                }
            }
        });

        btLISTKONS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list screen for the chosen voucher and passes sVCR as "vcr". Nothing
                // happens while the field is empty.
                if(!etVCR.getText().toString().trim().equals("")){
                    Intent intent = new Intent(APVcrActivity.this, ListKonsAPActivity.class);
                    intent.putExtra("vcr", sVCR);
                    startActivity(intent);
                }
            }
        });


        btPDF.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button text doubles as its mode. This exact text launches a PDF picker
                // through ACTION_GET_CONTENT; any other text opens the viewer.
                if (btPDF.getText().toString().equals("Lampirkan Dokumen Pdf")){
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select file Pdf"), PICK_PDF_REQUEST);
                }else{
                    // With iDOK 0 the viewer gets "Rekon", matching Rekon.pdf from
                    // onActivityResult. Otherwise it gets the name getDATA used: the regex removes
                    // '/', ',' and '.', so "V/01,2.3" becomes "V0123" and then "_" plus sTGLBAYAR
                    // is added.
                    String nmfile = (iDOK==0 ? "Rekon" : sVCR.trim().replaceAll("[/\\,.]","") + "_" + sTGLBAYAR);
                    Intent intent = new Intent(APVcrActivity.this, ViewPdfActivity.class);
                    intent.putExtra("flpdf", nmfile);
                    intent.putExtra("sar", "AP");
                    startActivity(intent);
                }
            }
        });

        btBACK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // Returns btPDF to picker mode. Any Rekon.pdf already copied stays in the
                    // folder, and saveDATA still sends it.
                    btPDF.setText("Lampirkan Dokumen Pdf");
                    btBACK.setVisibility(View.GONE);
            }
        });


        btSIMPAN.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if (!etVCR.getText().toString().trim().equals("")) {
                    // Debug output of the three flags the level check below reads.
                    System.out.println("acc1 : " + sACC1);
                    System.out.println("acc2 : " + sACC2);
                    System.out.println("dok  : " + sDOK);

                    // cekData returns "" only when no apvcr row has post "0"; otherwise it returns
                    // the message shown in the toast.
                    String err = cekData();
                    if (err.equals("")) {
                        // Levels "1" and "2" must tick acc2 before saving when the server already
                        // had acc2 "Y" or a stored document exists. Example: level "1", sOACC2 "Y"
                        // and the box unticked leave sACC2 "", so a toast appears and nothing is
                        // saved. Other levels save directly.
                        if (clevel.equals("1") || clevel.equals("2")) {
                            if ((sACC2 == null || sACC2.trim().equals("")) && ("Y".equals(sOACC2) || sDOK.equals("Y"))) {
                                Toast.makeText(APVcrActivity.this, "Acc belum dilakukan..!", Toast.LENGTH_SHORT).show();
                            }else{
                                saveDATA svDATA = new saveDATA();
                                svDATA.execute();
                            }
                        }else{
                            saveDATA svDATA = new saveDATA();
                            svDATA.execute();
                        }
                    } else {
                        Toast.makeText(APVcrActivity.this, err, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Fills arrVCR, arrKETVCR and arrVCR2 during onCreate, before any search dialog can read
        // them.
        getNOVCR();

        if(cnovcr != null) {
            dismissKeyboard(this);
            // Locks the field and loads the voucher passed in by the caller, skipping the search
            // dialog.
            cvcr = cnovcr !=null ? cnovcr : "";

            sVCR = cvcr;
            etVCR.setText(cvcr);
            etVCR.setEnabled(false);
            init();
        }

    }

    /**
     * Resets the screen, then starts the background load. init2 must run first, because it empties
     * apvcr and deletes the PDFs that getDATA is about to write again.
     */
    public void init(){
        init2();
        loadDATA ldDATA = new loadDATA();
        ldDATA.execute();
    }

    /**
     * Clears the labels and the sDOK/iDOK state and unlocks the checkbox and save button. It puts
     * btPDF back in picker mode, deletes every row of the local apvcr table and removes each .pdf
     * in the storage folder, including Rekon.pdf.
     */
    public void init2(){
        tvSUPPLIER.setText("");
        tvTGLBAYAR.setText("");
        tvBANK.setText("");
        tvKONS.setText("");
        tvCAIR.setText("");
        tvBAYAR.setText("");
        sDOK = "";
        iDOK = 0;
        cbACC2.setChecked(false);
        cbACC2.setEnabled(true);
        btSIMPAN.setVisibility(View.VISIBLE);
        btPDF.setVisibility(View.GONE);
        btBACK.setVisibility(View.GONE);
        btSIMPAN.setEnabled(true)    ;

        dbcenter = new DataHelper(this);
        SQLiteDatabase dbs = dbcenter.getWritableDatabase();
        dbs.execSQL("delete from apvcr ;");
        dbs.close();
        dbcenter.close();

        btPDF.setText("Lampirkan Dokumen Pdf");
        hpsFILEPDF(strSDCardPathName);
    }

    /**
     * Reads the post column of each apvcr row, in nopk order. Rows with post "1" and "0" give
     * "Check list belum lengkap". An empty table, or one with no "0", returns "".
     */
    public String cekData(){
        String ada = "";
        Cursor cKODE;
        dbcenter = new DataHelper(this);
        SQLiteDatabase dbs = dbcenter.getWritableDatabase();
        cKODE = dbs.rawQuery("select post from apvcr order by nopk", null);
        cKODE.moveToFirst();
        if (cKODE.getCount() > 0){
            for(int i =0; i < cKODE.getCount(); i++){
                cKODE.moveToPosition(i);
                String x = cKODE.getString(0).trim();
                if(x.equals("0")){
                    ada = "x";
                }
            }
        }

        if(ada.equals("x")){
            ada = "Check list belum lengkap";

        }

        cKODE.close();
        dbs.close();
        dbcenter.close();

        return ada;
    }

    /**
     * Does nothing until getNOVCR has filled arrVCR with at least one entry. An empty query shows
     * arrVCR with arrKETVCR as they are. Any other query filters arrVCR2 without regard to case,
     * so it matches either the code or the description.
     */
    public void listVCR(String nama) {
        if (arrVCR != null && arrVCR.length > 0) {
            if (nama.equals("") || nama == null) {
                arrkodeCari = new String[arrVCR.length];
                if (arrVCR.length > 0) {
                    lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrVCR, arrKETVCR);
                    lViewCarikode.setAdapter(lAdapterCariKode2);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Selecting a row records the code in the field and in sVCR, closes
                            // the dialog and reloads through init.
                            String selection = arrVCR[position];
                            String skode = arrVCR[position];
                            etVCR.setText(selection);
                            etVCR.setText(skode);
                            sVCR = skode;

                            alertDialogPopUp.dismiss();
                            init();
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

                if (nama != null || !nama.trim().equals("")) {
                    for (String i : arrVCR2) {
                        if (i.toLowerCase().contains(nama.toLowerCase())) {
                            // Splits a match at fixed positions: the first 10 characters form the
                            // code and text from index 12 on forms the description. For
                            // "ABCDEFGHIJ - Foo" this gives "ABCDEFGHIJ" and " Foo", keeping the
                            // space before Foo.
                            xkode.add(i.substring(0,10));
                            xket.add(i.substring(12));
                            xicon.add(R.drawable.ic_no_avatar);
                        }
                    }

                    // The filtered lists become the svkode and svnama arrays, which the click
                    // listener below indexes by list position.
                    svkode = new String[xkode.size()];
                    svkode = xkode.toArray(svkode);

                    svnama = new String[xket.size()];
                    svnama = xket.toArray(svnama);

                    int[] imgsvkode = new int[xicon.size()];
                    Integer[] temp = xicon.toArray(new Integer[xicon.size()]);

                    for (int n = 0; n < xicon.size(); n++) {
                        imgsvkode[n] = temp[n];
                    }
                    lAdapterCariKode2 = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svnama);
                    lViewCarikode.setAdapter(lAdapterCariKode2);
                    lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String selection = svkode[position] + " - " + svnama[position];
                            String sket = svnama[position];
                            // Picks the code from the filtered arrays at the clicked position, so
                            // the choice matches the row that was shown.
                            String skode = svkode[position];
                            etVCR.setText(selection);
                            etVCR.setText(skode);
                            sVCR = skode;

                            alertDialogPopUp.dismiss();
                            init();
                        }
                    });

                }
            }
        }
    }

    /**
     * Runs mp_INFOTBL with the branch code and a fixed second argument, collecting kode and
     * keterangan for each row. Exceptions are only printed. pesan is set only when no connection
     * opens, and this method does not show it.
     */
    public void getNOVCR(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        try {
            DBSQLConnection sqlcon = new DBSQLConnection();
            Connection Conn = sqlcon.openConnection();

            if (Conn == null) {
                pesan ="Check Your Internet Access!";
                isSuccess = false;

            } else {
                ArrayList<String> xarrVCR = new ArrayList<>();
                ArrayList<String> xarrKETVCR = new ArrayList<>();
                ArrayList<String> xarrVCR2 = new ArrayList<>();

                // The branch code is bound as a parameter; the second argument is fixed in the
                // query text.
                String query = "exec mp_INFOTBL ?,'22'";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();

                int cc = 0;

                while (rs.next()) {
                    xarrVCR.add(rs.getString("kode"));
                    xarrKETVCR.add(rs.getString("keterangan"));
                    xarrVCR2.add(rs.getString("kode")+" - "+rs.getString("keterangan"));

                    cc++;
                }

                if (cc > 0) {
                    arrVCR = new String[xarrVCR.size()];
                    arrVCR = xarrVCR.toArray(arrVCR);

                    arrKETVCR = new String[xarrKETVCR.size()];
                    arrKETVCR = xarrKETVCR.toArray(arrKETVCR);

                    arrVCR2 = new String[xarrVCR2.size()];
                    arrVCR2 = xarrVCR2.toArray(arrVCR2);

                }else{
                    // With no rows, arrVCR becomes an empty array, so listVCR shows nothing.
                    // arrKETVCR and arrVCR2 keep whatever they held before.
                    arrVCR = new String[xarrVCR.size()];
                }

                stmt.close(); rs.close();
            }

            Conn.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on loadDATA's background thread. It resets the voucher fields, checks for a stored
     * document, then runs mp_getINFOKET for the voucher, inserting each row into apvcr while
     * summing totals. It then looks up the supplier and bank descriptions and writes the document
     * to a PDF. isSuccess becomes true only when this whole path finishes. Any exception sets the
     * failure message instead.
     */
    public void getDATA(){
        pesan = "";
        isSuccess = false; isAdadata =false;
        Connection Conn = null;
        PreparedStatement stmt = null;
        SQLiteDatabase dbs = null;
        try {

            DBSQLConnection sqlcon = new DBSQLConnection();
            Conn = sqlcon.openConnection();

            if (Conn == null) {
                pesan ="Check Your Internet Access!";
                isSuccess = false;

            } else {
                System.out.println("cab : " + ckodecbg);
                System.out.println("cab : " + sVCR);

                dbcenter = new DataHelper(this);
                dbs = dbcenter.getWritableDatabase();

                sSUPPLIER = "";
                sBANK = "";
                sACCBANK = "";
                sTGLBAYAR = "";
                // sACC1 starts as "Y" and drops to "" once any row has ap_post 0. sACC2 and sOACC2
                // end up holding the acc2 value of the last row.
                sACC1 = "Y";
                sACC2 = "";
                sOACC2 = "";
                int icair = 0, ibayar = 0, ikons = 0;

                String spost = "" ;
                // quoteLiteral is applied because the voucher is spliced into a quoted filter
                // string. "A'B" becomes "A''B".
                InputStream imDOKS = fnc.getFIELDIMG("AP_ACC", "novoucher = '" + quoteLiteral(sVCR) + "'", "mutasi", ckodecbg);
                // A returned stream means the server holds a document, so sDOK becomes "Y".
                sDOK = (imDOKS == null ?  "" : "Y");
                System.out.println("---------1--------");


                String query = "exec mp_getINFOKET ?,'7',?";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, sVCR);
                ResultSet rs = stmt.executeQuery();
                System.out.println("---------2--------");

                while (rs.next()){
                    sSUPPLIER = rs.getString("supplier");
                    sBANK = rs.getString("kdbank");
                    sACCBANK = rs.getString("gbank");
                    // Supplier, bank and date are overwritten on each row, so they show the last
                    // row. The counters accumulate across all rows.
                    sTGLBAYAR = dateFormat2.format(rs.getDate("tgl_vcr")); //tgl vcr

                    ikons = ikons+1;
                    // Sums as int. Rows with nilaicair 1000 and 2500 give icair 3500, shown as
                    // "3,500". ikons counts the rows.
                    icair = icair + rs.getInt("nilaicair");
                    ibayar = ibayar + rs.getInt("jml_bayar");

                    if(rs.getInt("ap_post")==0){
                        sACC1 = "";
                    }
                    sACC2 = rs.getString("acc2");
                    sOACC2 = sACC2;
                    int inpost = rs.getInt("ap_post");
                    spost = String.valueOf(inpost);
                    String inopk = rs.getString("no_faktur");
                    // One extra lookup per row, taking the name from VIEW_AR by the row's
                    // no_faktur.
                    String nama =  fnc.getFIELDSTR("VIEW_AR", "nopk = '"+ quoteLiteral(inopk) +"'", "nama", ckodecbg);

                    System.out.println("--------3-------");
                    ContentValues cv = new ContentValues();
                    cv.put("novoucher", sVCR);
                    cv.put("nopk", rs.getString("no_faktur").trim());
                    cv.put("nama", nama);
                    cv.put("bayar", String.valueOf(rs.getInt("jml_bayar")));
                    cv.put("pot", String.valueOf(rs.getInt("pot")));
                    cv.put("dp", String.valueOf(rs.getInt("dp")));
                    cv.put("ang", String.valueOf(rs.getInt("ang")));
                    cv.put("adm", String.valueOf(rs.getInt("adm")));
                    // adm2 is stored with the same adm value as adm.
                    cv.put("adm2", String.valueOf(rs.getInt("adm")));
                    cv.put("asur", String.valueOf(rs.getInt("asur")));
                    cv.put("nilaicair", String.valueOf(rs.getInt("nilaicair")));
                    cv.put("tgljual", dateFormat2.format(rs.getDate("tgljual")));
                    cv.put("acc1", rs.getString("acc1").trim());
                    cv.put("acc2", rs.getString("acc2").trim());
                    cv.put("dok", sDOK);
                    // The row's ap_post as a string. cekData later refuses to save while any row
                    // holds "0".
                    cv.put("post", spost);

                    dbs.insert("apvcr", null, cv);
                    System.out.println("--------Insert Apvcr--------");
                    // Set once at least one row is inserted. Zero rows leave it false, and
                    // onPostExecute then reports no data.
                    isAdadata = true;
                }

                sKONS = intFormat.format(ikons);
                sCAIR = intFormat.format(icair);
                sBAYAR = intFormat.format(ibayar);

                // Turns the last row's supplier and bank codes into descriptions for display.
                sKETSUPPLIER = fnc.getFIELDSTR("TBLSUPPLIER", "kdsupplier = '"+ quoteLiteral(sSUPPLIER) +"'", "keterangan", ckodecbg);
                sKETBANK = fnc.getFIELDSTR("TBLBANK", "kdbank = '"+ quoteLiteral(sBANK) +"'", "keterangan", ckodecbg);

                if (imDOKS != null){
                    // Builds the same base name btPDF sends to the viewer when iDOK is 1, so the
                    // downloaded file can be found again.
                    String svcr = sVCR.trim().replaceAll("[/\\,.]", "") + "_" + sTGLBAYAR;
                    String NewPath = strSDCardPathName + svcr + ".pdf";
                    System.out.println("-------vcr------:" + svcr);

                    try {

                        File f = new File(NewPath);
                        // FileOutputStream would create the file anyway and truncates any existing
                        // one. A copy failure is only printed and sDOK stays "Y".
                        f.createNewFile();

                        FileOutputStream fo = new FileOutputStream(f);
                        FUNCTION_B.copyStream(imDOKS, fo);

                        fo.close();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (imDOKS !=null ) {imDOKS.close();}
                System.out.println("-----Doks------:  " + sDOK);


                stmt.close(); rs.close();
                Conn.close();


                dbs.close();
                dbcenter.close();

                isSuccess = true;

            }

            if (Conn != null) {
                Conn.close();
            }

        }catch (Exception ex){
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        } finally {
            // Runs on every path, including exceptions: the statement and connection are closed
            // through closeQuietly, and the local database is closed if it is still open.
            FUNCTION_B.closeQuietly(stmt, Conn);
            if (dbs != null && dbs.isOpen()) { dbs.close(); }
        }

    }


    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal. null is passed
     * through unchanged.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Deletes files whose names end with ".pdf", with case mattering. listFiles returns null for a
     * missing folder or an I/O error, and then nothing is deleted.
     */
    private void hpsFILEPDF(String spath){
        try {
            System.out.println("-----Hapus pdf ------ : " + spath);
            File dir = new File(spath);

            File folder = new File(spath);
            File[] files = folder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( final File dir,
                                       final String name ) {
                    return name.endsWith( ".pdf" );
                }
            } );
            if (files != null) {
                for (File file2 : files) {
                    System.out.println("----ada----");
                    if (!file2.delete()) {
                        System.err.println("Can't remove " + file2.getAbsolutePath());
                    }else{file2.delete();}
                }
            }
        }catch (Exception ex){ex.printStackTrace();}
    }


    /**
     * Gives an AP_BELI row a print number only while its nocetak is empty. The number joins the
     * month text for tgljtp with getNOMOR of the AP_NOMOR counter plus one, and the row is stamped
     * with the server date. Example: counter 41 gives snomor "42". Exceptions are rethrown to the
     * caller.
     */
    public void updateAP(String nopk, Date tgljtp) throws Exception{

        try {

            DBSQLConnection sqlcon = new DBSQLConnection();
            Connection ConnCBG = sqlcon.openConnectionCBG(ckodecbg, "1");

            String query;
            PreparedStatement prep;


            String sbulan = fncB.getBULAN(tgljtp);
            int nomor = fnc.getFIELDINT("AP_NOMOR","BULAN = '"+ quoteLiteral(sbulan) +"'", "nomor", ckodecbg);
            String snomor = String.valueOf(nomor + 1).trim();
            String snocetak = sbulan + fncB.getNOMOR(snomor);
            String stglcetak =  dateFormat.format(fnc.getTGLSERVER(ckodecbg));

            String snocetakfld = fnc.getFIELDSTR("AP_BELI", "nopk = '" + quoteLiteral(nopk) +"'", "nocetak", ckodecbg);
            // A missing value counts as empty, so that row is treated as not yet numbered.
            snocetakfld = (snocetakfld == null ? "" : snocetakfld);
            boolean bupdate = false;
            int icetak = 0;
            System.out.println("nocetak : " + snocetak);
            System.out.println("tglcetak :" + stglcetak);
            System.out.println("--------field nocetak:---- " + snocetakfld);

            if(snocetakfld.equals("")) {
                query = "UPDATE AP_BELI SET NOCETAK=?, TGLCETAK=? WHERE NOPK = ?";
                prep = ConnCBG.prepareStatement(query);
                prep.setString(1, snocetak);
                prep.setString(2, stglcetak);
                prep.setString(3, nopk);
                prep.executeUpdate();
                prep.close();
                bupdate = true;
                icetak = 1;
                System.out.println("-----update apbeli-----");
            }

            // The month counter advances only when a number was actually written to AP_BELI.
            if(bupdate) {
                query = "UPDATE AP_NOMOR SET NOMOR = NOMOR + 1 WHERE BULAN = ?";
                prep = ConnCBG.prepareStatement(query);
                prep.setString(1, sbulan);
                prep.executeUpdate();
                prep.close();
            }
            ConnCBG.close();


        }catch (Exception ex){
            throw ex;
        }

    }

    //======================== Save Data ==========================

    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        /**
         * Dismisses any earlier progress dialog before ShowProgressBar creates a new one, and
         * keeps the screen on while the save runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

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
                Toast.makeText(APVcrActivity.this, r, Toast.LENGTH_SHORT).show();
                if(isSuccess) {
                    btSIMPAN.setVisibility(View.GONE);
                    btPDF.setVisibility(View.GONE);
                    btBACK.setVisibility(View.GONE);
                }else{
                    Toast.makeText(APVcrActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception ex){}
        }
        @Override
        protected String doInBackground(String... params) {
            isSuccess = false;
            try {
                String query;

                DBSQLConnection sqlcon = new DBSQLConnection();
                Connection ConnCBG = sqlcon.openConnectionCBG(ckodecbg, "1");
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";

                } else {
                    try {
                        // This is the file onActivityResult writes. init2 deletes it, so only a
                        // document attached after the last voucher selection is sent.
                        String strNewName = "Rekon.pdf";
                        String NewPath = strSDCardPathName + strNewName;

                        int len = 0;
                        File fl = new File(NewPath);
                        FileInputStream fs_file = null;
                        if (fl.exists()) {
                            fs_file = new FileInputStream(fl);
                            len = (int) fl.length();
                        }

                        PreparedStatement prep;
                        query = "{call saveAP(?,?,?,?)}";
                        prep = ConnCBG.prepareStatement(query);
                        prep.setString(1, sVCR);
                        prep.setString(2, clevel);
                        prep.setString(3, cuserid);
                        // When no file exists, a null stream with length 0 is bound.
                        prep.setBinaryStream(4, fs_file, len);

                        try {
                            ResultSet rs = prep.executeQuery();

                            while (rs.next()) {
                                pesan = rs.getString("pesan");
                                boolean sts = rs.getBoolean("sts");
                                if(sts){
                                    isSuccess =true;
                                }else{
                                    isSuccess =false;
                                    pesan ="Data gagal disimpan!";
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (fs_file != null) {
                            fs_file.close();
                        }
                        prep.close();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                if (ConnCBG != null) {
                    ConnCBG.close();
                }

                z = pesan;
            } catch (Exception e) {
                isSuccess = false;
                z = e.getMessage();
            }

            return z;
        }
    }


    //==================== Load Data =================
    public class loadDATA extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading animation for the whole time getDATA runs.
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }

        @Override
        protected void onPostExecute(String r) {

            avi.hide();

            try {
                if(!r.equals("")) {
                    Toast.makeText(APVcrActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                if(isSuccess) {
                    if(isAdadata){

                        tvSUPPLIER.setText(sSUPPLIER.trim() + " - " + sKETSUPPLIER);
                        tvTGLBAYAR.setText(sTGLBAYAR);
                        tvBANK.setText(sBANK.trim() + " - " + sKETBANK.trim() + " (" + sACCBANK +")");
                        tvKONS.setText(sKONS);
                        tvCAIR.setText(sCAIR);
                        tvBAYAR.setText(sBAYAR);


                        // The box is ticked and locked only when all rows are posted and acc2 is
                        // "Y". Otherwise sACC2 is cleared, so the user must tick it again before
                        // saving.
                        if (sACC1.equals("Y") && sACC2.equals("Y")){
                            cbACC2.setChecked(true);
                            cbACC2.setEnabled(false);
                        }else{
                            cbACC2.setChecked(false);
                            sACC2 = "";
                        }

                        // With no stored document the checkbox is disabled and btPDF is offered in
                        // picker mode. With one, iDOK becomes 1 and the new text puts btPDF in
                        // view mode for the downloaded file.
                        if(sDOK.equals("")){
                            cbACC2.setEnabled(false);
                            btPDF.setVisibility(View.VISIBLE);
                        }else{ //Y
                            iDOK = 1;
                            btPDF.setText("VIEW DOKUMEN PDF");
                            btPDF.setVisibility(View.VISIBLE);
                        }

                        // A voucher that already has acc2 "Y" cannot be saved again.
                        if (sACC2.equals("Y")){
                            btSIMPAN.setEnabled(false);
                        }

                    }else{
                        Toast.makeText(APVcrActivity.this, "Data tidak diketemukan", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(APVcrActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception ex){}
        }

        @Override
        protected String doInBackground(String... params) {
            try{

                getDATA();
                z = pesan;

            }catch (Exception e){
                isSuccess =false;
                z = e.getMessage();
            }

            return z;
        }
    }

    /**
     * Shows a timer, not real progress. The Handler is created on the UI thread from onPreExecute,
     * and each message it receives adds 1. A worker thread sends a message every 700 ms until the
     * bar reaches 100, about 70 seconds, then dismisses it. onPostExecute dismisses it sooner when
     * the save ends.
     */
    private void ShowProgressBar() {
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


        new Thread(new Runnable() {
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
                            Log.i(TAG , ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PDF_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            filePath = data.getData();

            String strNewName = "Rekon.pdf";
            String NewPath = strSDCardPathName + strNewName;


            try {
                InputStream inputStream = getContentResolver().openInputStream(filePath);
                OutputStream f = new FileOutputStream(NewPath);
                FUNCTION_B.copyStream(inputStream, f);
                f.close();

                inputStream.close();

                btPDF.setText("View Lap Dokumen Pdf");
                btBACK.setVisibility(View.VISIBLE);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public  void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "....1");
        System.out.println("----Destroy----");
        if(cnovcr != null) {
            VcrBlmAccActivity.bswip = false;
            finish();
            VcrBlmAccActivity.ac_akf.init();
        }
    }

    /**
     * Searches the view tree depth-first and returns the first androidx Toolbar found. It returns
     * null when there is none or when an exception occurs.
     */
    public ViewGroup getActionBar(View view){
        try{
            if(view instanceof ViewGroup){
                ViewGroup vg=(ViewGroup)view;
                if(vg instanceof Toolbar){
                    return vg;
                }

                for(int i=0;i<vg.getChildCount();i++){
                    ViewGroup example = getActionBar(vg.getChildAt(i));
                    if(example!=null){
                        return example;
                    }
                }
            }
            return null;

        }catch (Exception ex){
            return null;
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    public  boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    //auto off keyboard
    public void dismissKeyboard(Activity activity) {
        // Hides the soft keyboard, but only when some view currently has focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }


}
