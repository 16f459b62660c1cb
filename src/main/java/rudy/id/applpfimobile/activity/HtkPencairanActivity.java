/*
 * Shows the records of one posko and date from a branch database and lets the user add, edit or
 * delete one, using stored procedure mp_REKONSELHARIAN for each operation. onCreate reads intent
 * extras and session preferences into fields that every database call reuses, then starts
 * listPENCAIRAN. That task fills parallel arrays, and displPENCAIRAN binds them to the list and to
 * its per-row Edit/Hapus dialog. The form card feeds saveDATA, and deletes go through saveDATA2
 * and simpanDATA2. The shared fields isSuccess, isAdadata and pesan carry results from background
 * work to onPostExecute, and each successful write ends in init reloading the list.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter4a;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class HtkPencairanActivity extends AppCompatActivity {


    /**
     * The two cards are toggled so only one shows at a time: cv1 in list mode and cv2 in form
     * mode, switched by the fab, the cancel button, the Edit choice and a successful save.
     */
    CardView cv1, cv2;
    FloatingActionButton fab;
    EditText etNOPK, etNAMA, etCAIR, etNAMACS, etNAMAKSIR;
    TextView tvTGL, tvCAB;
    Button btSIMPAN, btCANCEL;
    /**
     * Formats row numbers and amounts for the list; the pattern always prints at least one digit,
     * e.g. 0 gives "0" and 1500 gives "1,500" where the default locale groups with commas.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvLISTPENCAIRAN;
    private AVLoadingIndicatorView aviLISTPENCAIRAN;
    ImageView bgImageLISTPENCAIRAN;
    private String TAG = "MyActivity";
    ProgressDialog progressDialog;
    /**
     * pil, titleArr and the descArr arrays are rebuilt by displPENCAIRAN; nourut is filled by
     * listPENCAIRAN with 1-based row numbers; all are indexed by list position.
     */
    String[] pil, titleArr, descArr, descArr2, descArr3, nourut;
    int[] img;
    ListAdapter4a lAdapterLISTPENCAIRAN;
    /**
     * Session values from the "mysession" preferences; each stays "" when its key is missing, and
     * ckodecbg and cuserid are sent with every procedure call.
     */
    String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", cstatus = "";
    /**
     * Written by whichever background task ran last and read in its onPostExecute, so the list,
     * save and delete tasks share these flags.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    /**
     * pesan holds the user message built in doInBackground and z is what the task returns; an
     * empty message means nothing is toasted after a load.
     */
    String z = "";
    String pesan = "", pesan2 = "";
    /**
     * sPOSKO, sTGL and sAR come from the intent and go into every database call; NOPK is set when
     * Simpan is pressed.
     */
    String sPOSKO, sKETPOSKO, sTGL, sTGL2, sAR, NOPK;
    String tootbartitle;
    /**
     * True in add mode (set by CLEARTEXT) and false in edit mode (set by the Edit choice); it
     * stays null until one of those runs.
     */
    Boolean bKOND;
    FUNCTION_A fnc = new FUNCTION_A();
    SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Parallel arrays with one entry per row from the last load that returned rows; the same index
     * refers to the same record in every array.
     */
    String[] arrnopk, arrnama, arrcair, arrnama2, arrnamacs, arrnamakasir;

    /**
     * Reads the screen parameters, wires the views and listeners, starts in list mode and triggers
     * the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htk_pencairan);

        // The up arrow is handled in onOptionsItemSelected, which routes it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        sPOSKO = getIntent().getStringExtra("posko");
        sKETPOSKO = getIntent().getStringExtra("ketposko");
        sTGL = getIntent().getStringExtra("tgl");
        sTGL2 = getIntent().getStringExtra("tgl2");
        sAR = getIntent().getStringExtra("ar");

        // A missing key leaves the matching field at its "" default instead of overwriting it.
        SharedPreferences preferences = getSharedPreferences("mysession", MODE_PRIVATE);
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xstatus")) {
            cstatus = preferences.getString("xstatus", "");
        }
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }

        AnimationUtils.loadAnimation(this, R.anim.anim_alfa);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads through init; listPENCAIRAN.onPostExecute stops the refresh
        // spinner when the load finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        // The shimmer placeholder is hidden until a load starts in listPENCAIRAN.onPreExecute.
        shimmerFrameLayout.setVisibility(View.GONE);

        lvLISTPENCAIRAN = (ListView) findViewById(R.id.lvListPENCAIRAN);

        String indicator = getIntent().getStringExtra("indicator");
        aviLISTPENCAIRAN = (AVLoadingIndicatorView) findViewById(R.id.aviListPENCAIRAN);
        // The indicator style name is passed in by the caller as the "indicator" extra.
        aviLISTPENCAIRAN.setIndicator(indicator);
        aviLISTPENCAIRAN.hide();
        aviLISTPENCAIRAN.setVisibility(View.GONE);

        bgImageLISTPENCAIRAN = (ImageView) findViewById(R.id.bgImageListPENCAIRAN);
        bgImageLISTPENCAIRAN.setVisibility(View.GONE);

        cv1 = (CardView) findViewById(R.id.cv1);
        cv2 = (CardView) findViewById(R.id.cv2);
        fab = findViewById(R.id.fabPENCAIRAN);
        etNOPK = (EditText) findViewById(R.id.etNOPK);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        etCAIR = (EditText) findViewById(R.id.etCAIR);
        etNAMACS = (EditText) findViewById(R.id.etNAMACS);
        etNAMAKSIR = (EditText) findViewById(R.id.etNAMAKASIR);
        tvTGL = (TextView) findViewById(R.id.tvTGL);
        tvCAB = (TextView) findViewById(R.id.tvCAB);
        btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
        btCANCEL = (Button) findViewById(R.id.btCANCEL);
        lvLISTPENCAIRAN = (ListView) findViewById(R.id.lvListPENCAIRAN);

        // The screen opens in list mode with the entry form hidden.
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.GONE);

        tvTGL.setText(sTGL2);
        // The header shows the posko code followed by its description, e.g. "P01 - Description".
        tvCAB.setText(sPOSKO + " - " + sKETPOSKO);

        // Regroups the amount with thousands separators as the user types.
        etCAIR.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below would fire afterTextChanged again and recurse, so the watcher
                // detaches itself first and reattaches at the end, even after an exception.
                etCAIR.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        // Both , and . are stripped because DecimalFormat uses the default
                        // locale's grouping character, so the previous formatting may have used
                        // either.
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        // Input beyond the Long range or with other characters throws
                        // NumberFormatException, which is caught, and the text stays as typed.
                        // Typing 1234567 becomes "1,234,567" under comma grouping.
                        Long longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etCAIR.setText(formattedString);
                        // Without this the caret would jump to the start after setText replaces
                        // the text.
                        etCAIR.setSelection(etCAIR.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                etCAIR.addTextChangedListener(this);
            }
        });
        etCAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // A lone "0" is cleared whenever focus changes, so the user starts typing on an
                // empty field.
                if (etCAIR.getText().toString().equals("0")) {
                    etCAIR.setText("");
                } else if (!etCAIR.getText().toString().trim().equals("")) {
                    String b = etCAIR.getText().toString();
                    String sang = b.replaceAll("[,.]", "");
                    long bilval = Long.parseLong(sang);
                    DecimalFormat formatter = new DecimalFormat("###,###,###");
                }
            }
        });

        // Opens an empty form in add mode; CLEARTEXT sets bKOND true and unlocks the nopk field.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cv1.setVisibility(View.GONE);
                cv2.setVisibility(View.VISIBLE);
                CLEARTEXT();
            }
        });

        // Returns to list mode and reloads; saveDATA2 triggers this same handler after a
        // successful delete.
        btCANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.GONE);
                init();
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("lvl : " + clevel);
                // Each failed check shows a toast and returns before the confirmation dialog, so
                // no write starts on invalid input.
                NOPK = etNOPK.getText().toString().trim();
                if (NOPK.equals("")) {
                    Toast.makeText(HtkPencairanActivity.this, "No. PK harus diisi..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only input shorter than nine characters is rejected here; longer input passes
                // this check.
                if (NOPK.length() < 9) {
                    Toast.makeText(HtkPencairanActivity.this, "No. PK harus 9 digit..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String ada = "";
                try {
                    // quotes are doubled so the typed number cannot break out of the SQL literal
                    ada = fnc.getFIELDSTR("DATAPREKONSEL", "nopk = '" + NOPK.replace("'", "''") + "'", "nopk", ckodecbg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("----pk----" + ada);
                // A non-empty lookup result means a DATAPREKONSEL row with this nopk exists; if
                // the lookup throws, ada stays "" and the duplicate check passes.
                if (!ada.equals("")) {
                    // The duplicate block applies only in add mode; in edit mode the record being
                    // changed already exists under this nopk.
                    if (bKOND) {
                        Toast.makeText(HtkPencairanActivity.this, "No. PK : " + NOPK + " sudah ada..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (etNAMA.getText().toString().trim().equals("")) {
                    Toast.makeText(HtkPencairanActivity.this, "Nama Konsumen harus diisi..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etNAMACS.getText().toString().trim().equals("")) {
                    Toast.makeText(HtkPencairanActivity.this, "Nama CS harus diisi..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etNAMAKSIR.getText().toString().trim().equals("")) {
                    Toast.makeText(HtkPencairanActivity.this, "Nama KASIR harus diisi..!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Positive starts saveDATA; negative does nothing and leaves the form filled.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                saveDATA savedata = new saveDATA();
                                savedata.execute();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(HtkPencairanActivity.this);
                // Not cancelable, so the dialog closes only through Ya or Tidak.
                builder.setMessage("Yakin data yang diinput" + "\n" + "Udah benar ?").
                        setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();


            }
        });


        // First load of the list for the posko and date passed in the intent.
        init();
    }

    /**
     * An AsyncTask instance can run only once, so each reload builds a new task.
     */
    public void init() {
        listPENCAIRAN liPENCAIRAN = new listPENCAIRAN();
        liPENCAIRAN.execute();
    }


    /**
     * Resets the form for a new entry and puts the screen in add mode.
     */
    public void CLEARTEXT() {
        etNOPK.setText("");
        etNAMA.setText("");
        etCAIR.setText("");
        etNAMACS.setText("");
        etNAMAKSIR.setText("");
        bKOND = true;
        etNOPK.setEnabled(true);
    }

    /**
     * Copies the loaded arrays into the adapter arrays and attaches the item dialog; only called
     * when isAdadata is true, so arrnopk was filled by the last load.
     */
    private void displPENCAIRAN() {
        pil = new String[arrnopk.length];
        titleArr = new String[arrnopk.length];
        descArr = new String[arrnopk.length];
        descArr2 = new String[arrnopk.length];
        descArr3 = new String[arrnopk.length];
        if (arrnopk.length > 0) {
            lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
            int cc = 0;
            while (cc < arrnopk.length) {
                pil[cc] = arrnopk[cc];
                titleArr[cc] = arrnopk[cc];
                descArr[cc] = arrnama[cc];
                descArr2[cc] = arrcair[cc];
                descArr3[cc] = arrnama2[cc];
                cc++;
            }

            // nourut is passed straight from listPENCAIRAN and has the same length as the copied
            // arrays.
            lAdapterLISTPENCAIRAN = new ListAdapter4a(this, titleArr, descArr, descArr2, nourut, descArr3);
            lvLISTPENCAIRAN.setAdapter(lAdapterLISTPENCAIRAN);

            // The row position is captured as no, so the Edit and Hapus choices read the same
            // index from every parallel array.
            lvLISTPENCAIRAN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view,
                                        final int position, long id) {
                    System.out.println(arrnopk[position]);

                    final int no = position;

                    final CharSequence[] items = {"Edit", "Hapus", "Cancel"};

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HtkPencairanActivity.this);
                    builder.setTitle("Konfirmasi!");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if (items[item].equals("Edit")) {
                                // Edit mode: bKOND false skips the duplicate check, and the nopk
                                // field is locked so the saved record keeps its number.
                                bKOND = false;
                                cv1.setVisibility(View.GONE);
                                cv2.setVisibility(View.VISIBLE);
                                etNOPK.setEnabled(false);

                                etNOPK.setText(arrnopk[no]);
                                etNAMA.setText(arrnama[no]);
                                // arrcair already holds grouped text such as "1,500"; the watcher
                                // strips it to 1500 and regroups it, so the field shows the same
                                // value.
                                etCAIR.setText(arrcair[no]);
                                etNAMACS.setText(arrnamacs[no]);
                                etNAMAKSIR.setText(arrnamakasir[no]);
                                dialog.dismiss();
                            } else if (items[item].equals("Hapus")) {
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // simpanDATA2 reads the number to delete from
                                                // etNOPK, so the row's nopk is copied there first.
                                                etNOPK.setText(arrnopk[no]);
                                                saveDATA2 savedata2 = new saveDATA2();
                                                savedata2.execute();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(HtkPencairanActivity.this);
                                builder.setMessage("Hapus Nopk : " + arrnopk[no] + "\n" + "Dari Pinjm. Pencairan ?").
                                        setPositiveButton("Ya", dialogClickListener)
                                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                            } else if (items[item].equals("Cancel")) {
                                dialog.dismiss();
                            }

                        }
                    });
                    builder.setCancelable(false).show();
                }
            });
        }
    }

    /**
     * Loads the rows for the current posko and date in the background and switches the list
     * between loading, data and empty states.
     */
    public class listPENCAIRAN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While loading, the list and the empty image are hidden and the shimmer placeholder
            // is shown instead.
            lvLISTPENCAIRAN.setVisibility(View.GONE);
            bgImageLISTPENCAIRAN.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTPENCAIRAN.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                aviLISTPENCAIRAN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();

                // Only a swipe-triggered load sets the spinner, so it is cleared only when active.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A successful load returns "", so a toast appears only for a connection or query
                // failure.
                if (!result.equals("")) {
                    Toast.makeText(HtkPencairanActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                // Three outcomes: rows found shows the list; success with no rows or any failure
                // shows the background image instead.
                if (isSuccess) {
                    if (isAdadata) {
                        displPENCAIRAN();
                        bgImageLISTPENCAIRAN.setVisibility(View.GONE);
                        lvLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    } else {
                        bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                        lvLISTPENCAIRAN.setVisibility(View.GONE);
                    }

                } else {
                    bgImageLISTPENCAIRAN.setVisibility(View.VISIBLE);
                    lvLISTPENCAIRAN.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Runs the list query and fills the parallel arrays; the flags are reset first so values
         * left by an earlier save or delete task cannot leak into this result.
         */
        @Override
        protected String doInBackground(String... args) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                DBSQLConnection dbc = new DBSQLConnection();
                // A null connection is treated as having no network: the message is set and
                // isSuccess stays false.
                Conn = dbc.openConnectionCBG(ckodecbg, sAR);
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xnopk = new ArrayList<String>();
                    ArrayList<String> xnama = new ArrayList<String>();
                    ArrayList<String> xcair = new ArrayList<String>();
                    ArrayList<String> xnama2 = new ArrayList<String>();
                    ArrayList<String> xnamacs = new ArrayList<String>();
                    ArrayList<String> xnamakasir = new ArrayList<String>();
                    ArrayList<Integer> xicon = new ArrayList<Integer>();

                    // The fourth argument selects the operation: this list call passes "3", the
                    // save passes "4" and the delete passes "5".
                    String query = "exec mp_REKONSELHARIAN ?,?,?,?";

                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, sPOSKO);
                    stmt.setString(3, sTGL);
                    stmt.setString(4, "3");
                    rs = stmt.executeQuery();
                    int cc = 0;
                    String sKET = "";

                    // Every field of a row is appended at the same index in each list. A null nama
                    // or namacs makes trim throw, and the whole load ends in the catch with
                    // isSuccess false.
                    while (rs.next()) {
                        xnourut.add(intFormat.format(cc + 1));
                        xnopk.add(rs.getString("nopk"));
                        xnama.add(rs.getString("nama").trim());
                        xcair.add(intFormat.format(rs.getInt("cair")));
                        // Builds the second description line, e.g. "CS : Ani / KASIR : Budi"; only
                        // the CS name is trimmed.
                        sKET = "CS : " + rs.getString("namacs").trim()+" / "+"KASIR : "+ rs.getString("namakasir");
                        xnama2.add(sKET);
                        xnamacs.add(rs.getString("namacs"));
                        xnamakasir.add(rs.getString("namakasir"));
                        xicon.add(R.drawable.ic_pencairan3);
                        cc += 1;
                    }
                    // The arrays are replaced only when rows came back; with none, the old arrays
                    // stay but isAdadata false keeps the list hidden.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);
                        arrnopk = new String[xnopk.size()];
                        arrnopk = xnopk.toArray(arrnopk);
                        arrnama = new String[xnama.size()];
                        arrnama = xnama.toArray(arrnama);
                        arrcair = new String[xcair.size()];
                        arrcair = xcair.toArray(arrcair);
                        arrnama2 = new String[xnama2.size()];
                        arrnama2 = xnama2.toArray(arrnama2);
                        arrnamacs = new String[xnamacs.size()];
                        arrnamacs = xnamacs.toArray(arrnamacs);
                        arrnamakasir = new String[xnamakasir.size()];
                        arrnamakasir = xnamakasir.toArray(arrnamakasir);
                        // The boxed icon ids are unboxed one by one into the int array, keeping
                        // the row order.
                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        for (int n = 0; n < xicon.size(); n++) {
                            img[n] = temp[n];
                        }
                        isAdadata = true;
                    }else{
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Set only after every row was read, so an exception anywhere above leaves it
                    // false.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // Runs on every path, including after the explicit closes above.
                FUNCTION_B.closeQuietly(rs, stmt, Conn);
            }
            // On success pesan is still the "" set at the start, so onPostExecute shows no toast.
            z = pesan;
            return z;
        }
    }

    /**
     * Saves the form through the procedure's "4" mode while a progress dialog blocks the screen.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A dialog still showing from an earlier task is dismissed before ShowProgressBar
                // replaces the field with a new one.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShowProgressBar();

            // Keeps the screen on during the write; the flag is cleared in onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String result) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The dialog may already be gone, because ShowProgressBar's own thread dismisses it
            // once the bar is full.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                Toast.makeText(HtkPencairanActivity.this, result, Toast.LENGTH_SHORT).show();
                // On success the form closes and the list reloads; on failure the form stays
                // filled so the user can retry.
                if (isSuccess) {
                    cv1.setVisibility(View.VISIBLE);
                    cv2.setVisibility(View.GONE);
                    init();
                } else {
                    Toast.makeText(HtkPencairanActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... args) {
            isSuccess = false;
            try {
                DBSQLConnection dbc = new DBSQLConnection();
                Connection ConnCBG = dbc.openConnectionCBG(ckodecbg, sAR);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    try {
                        PreparedStatement prep = null;
                        // The grouped amount is turned back into a number, e.g. "1,500,000"
                        // becomes 1500000; an empty field is sent as 0.
                        String sCAIR = etCAIR.getText().toString().replaceAll("[,.]", "");
                        Long lCAIR = 0L;
                        if (sCAIR.trim().equals("")) {
                            sCAIR = "0";
                        }
                        lCAIR = Long.parseLong(sCAIR);
                        System.out.println("----------2: ");
                        // Fourteen positional parameters: branch, posko and date, mode "4", the
                        // amount, three zero amounts, user id, the four form fields and sAR.
                        prep = ConnCBG.prepareStatement("{call mp_REKONSELHARIAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                        prep.setString(1, ckodecbg);
                        prep.setString(2, sPOSKO);
                        prep.setString(3, sTGL);
                        prep.setString(4, "4");
                        prep.setLong(5, lCAIR);
                        prep.setLong(6, 0);
                        prep.setLong(7, 0);
                        prep.setLong(8, 0);
                        prep.setString(9, cuserid);
                        prep.setString(10, etNOPK.getText().toString().trim());
                        prep.setString(11, etNAMA.getText().toString().trim());
                        prep.setString(12, etNAMACS.getText().toString().trim());
                        prep.setString(13, etNAMAKSIR.getText().toString().trim());
                        prep.setString(14, sAR);
                        try {
                            ResultSet resultSet = prep.executeQuery();
                            // The last returned row decides the outcome; a false sts replaces the
                            // procedure's message with a fixed failure text.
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
                    } catch (Exception ep) {
                        ep.printStackTrace();
                    }
                }
                if (ConnCBG != null) {
                    ConnCBG.close();
                }
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                // A failure outside the inner blocks returns the exception's own message as the
                // toast text.
                z = ex.getMessage();
            }
            return z;
        }
    }


    /**
     * Deletes the record whose nopk is in etNOPK through the procedure's "5" mode and leaves the
     * outcome in isSuccess and pesan. It is called from saveDATA2's background thread.
     */
    public void simpanDATA2() {
        isSuccess = false;
        try {
            DBSQLConnection dbc = new DBSQLConnection();
            Connection Conn = dbc.openConnectionCBG(ckodecbg, sAR);
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep;
                    prep = Conn.prepareStatement("{call mp_REKONSELHARIAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, sPOSKO);
                    prep.setString(3, sTGL);
                    // Only the branch, posko, date, user id, nopk and sAR carry values here; the
                    // amounts are zero and the name fields are "".
                    prep.setString(4, "5");
                    prep.setLong(5, 0l);
                    prep.setLong(6, 0l);
                    prep.setLong(7, 0l);
                    prep.setLong(8, 0l);
                    prep.setString(9, cuserid);
                    prep.setString(10, etNOPK.getText().toString().trim());
                    prep.setString(11, "");
                    prep.setString(12, "");
                    prep.setString(13, "");
                    prep.setString(14, sAR);
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // As in saveDATA, the last row decides the outcome and a false sts swaps
                        // in a fixed failure text.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal dihapus!";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed query gets its own message, separate from a failed prepare
                        // (next catch) or a failed connection (outer catch).
                        pesan = "Data gagal dihapus!";
                    }
                    System.out.println(pesan);
                    // Only reached when the prepare succeeded.
                    prep.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = "Koneksi ke server gagal.";
                }
            }
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Runs simpanDATA2 in the background behind the same progress dialog that saveDATA uses.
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
        protected void onPostExecute(String result) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(HtkPencairanActivity.this, result, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    // Success reuses the cancel button's handler to return to list mode and
                    // reload.
                    btCANCEL.callOnClick();
                } else {
                    Toast.makeText(HtkPencairanActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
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

    /**
     * Shows a horizontal progress dialog and advances it from a worker thread. The Handler is
     * created here on the UI thread, so each increment runs there; the worker posts one tick every
     * 700 ms until the dialog is dismissed or reaches 100, i.e. about 70 seconds, and then
     * dismisses it.
     */
    private void ShowProgressBar() {
        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\n" + "Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The worker holds this local reference, so it keeps tracking the dialog it was started
        // for even if a later call replaces the field.
        final ProgressDialog dialog = progressDialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (dialog.isShowing() && dialog.getProgress() < dialog
                            .getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());

                    }
                    // dismiss must run on the UI thread, not on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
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
     * Depth-first search from view for the first Toolbar, returning the first match in child
     * order; non-group views and any exception yield null.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                } else {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));
                        if (actionBar != null) {
                            return actionBar;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Closes this screen and then calls init(0) on RekonselActivity.ac_akf, which must be set by
     * then.
     */
    @Override
    public void onBackPressed() {
        System.out.println("-----back-----");
        finish();
        RekonselActivity.ac_akf.init(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow follows the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Hides the soft keyboard only when a view in the activity has focus, since the window token
     * is taken from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
        }
    }
}
