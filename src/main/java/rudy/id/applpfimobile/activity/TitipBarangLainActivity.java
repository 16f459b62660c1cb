/*
 * Records a repossessed item deposited at another branch, by looking up an entry by branch and
 * number and saving the deposit details through a stored procedure. onCreate reads the launch map
 * and session values, wires the form, clears it, and then starts Daftarcabang to fill the branch
 * spinner. Picking a branch and entering a number of at least nine characters starts CheckData,
 * whose result formIsi copies into the form; the save button appears only for unposted entries.
 * Saving checks the required inputs and runs saveDATA, which calls simpanDATA off the UI thread.
 * All three tasks talk to the UI through shared fields: doInBackground writes isSuccess,
 * isAdadata, pesan and the s* values, and onPostExecute reads them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.FixScreenDisplay;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class TitipBarangLainActivity extends AppCompatActivity {
    /**
     * Log tag used by the progress thread's final runnable and by onDestroy.
     */
    private String TAG = "myACTIVITY";

    /**
     * formIsi fills these fields and formBersih empties them; etnama, etmitra and etinvoice are
     * also read directly by simpanDATA, so edits made after the lookup are what get saved.
     */
    EditText etnama, etkendaraan, etpolisi, etwarna, ettgltitip,etinvoice, etmitra;
    /**
     * Each pair works as a yes/no choice. The click listeners keep at most one box of a pair
     * checked and store the choice in sKK or sSTNK as "Y", "T" or "".
     */
    CheckBox cbKK1, cbKK2, cbSTNK1, cbSTNK2 ;
    EditText  txtnopk;
    Button btSIMPAN, ceknopk;

    ProgressDialog progressDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Display pattern day-month-year, used for the date field and for sTGLTITIP.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Year-month-day pattern, used for cTGLTITIP, which is the form of the date sent to the save
     * procedure.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Spinner labels built by Daftarcabang; index 0 is always the "-- Pilih Cabang --" placeholder
     * and each later entry reads "KODECAB - KETERANGAN".
     */
    String[] cmbCabang;
    Spinner cmbkodecbg;

    /**
     * cNOPK and cKODECAB come from the launch intent; cTGLTITIP holds the deposit date in
     * year-month-day form.
     */
    String cNOPK, cKODECAB, cTGLTITIP;
    /**
     * The looked-up or entered record. CheckData writes these on a background thread, and formIsi
     * and simpanDATA read them. formBersih resets them all to "" except sAR, which it sets to "1".
     */
    String sNOPK, sKODECAB, sAR, sTGLTITIP, sNAMA, sNOPOLISI, sKBRG, sWARNA, sMITRA,sINVOICE, sSTNK, sKK;
    /**
     * Session values from the "mysession" preferences; each one stays "" when its key is absent.
     */
    String cuserid = "", cnamauser = "", ckodecbg = "", cnamacbg = "", clevel = "";
    /**
     * iPOST decides whether the save button is shown (only when it is 0); iKODEIN is sent as the
     * fourth save parameter.
     */
    int iPOST, iKODEIN;

    /**
     * Result flags and message shared by all three tasks. Each task resets them at the start of
     * its background work, so they describe only the most recent task.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String z = "";
    String pesan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FixScreenDisplay.initScreenDisplay(this);
        setContentView(R.layout.activity_titip_barang_lain);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //set judul toolbar dengan text dan subtext
        String tootbartitle= "Titipan Brg Tarikan";
        // After the title and subtitle are set, getActionBar finds the Toolbar in the decor view.
        // Its children at index 0 and 2 are cast to TextView and resized to 20 and 14 dip, so
        // those positions must hold TextViews or the cast throws.
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("Cabang. Lain");

        //set ukuran teks judul dan subjudul toolbar
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        //set background toolbar dengan drawable
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // The intent must carry a HashMap under "map" with keys nopk, kodecab and kodein. A
        // missing or non-numeric kodein makes Integer.valueOf throw NumberFormatException.
        Intent intent = getIntent();
        HashMap<String, String> map = (HashMap<String, String>)intent.getSerializableExtra("map");
        // A non-empty cNOPK means the screen opens on a known entry. Once the branches load, the
        // spinner is preselected, both inputs are locked and the lookup runs by itself.
        cNOPK = map.get("nopk");
        // A non-empty cKODECAB restricts the branch list to that branch; an empty one lists every
        // branch except the user's own.
        cKODECAB = map.get("kodecab");
        // This value does not last: formBersih at the end of onCreate sets iKODEIN to 0, and
        // CheckData later replaces it with the "kode" column.
        iKODEIN = Integer.valueOf(map.get("kodein"));

        // Each key is read only when present, so a missing key keeps the "" default rather than
        // reading a null.
        SharedPreferences preferences = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (preferences.contains("xuserid")) {
            cuserid = preferences.getString("xuserid", "");
        }
        if (preferences.contains("xlevel")) {
            clevel = preferences.getString("xlevel", "");
        }
        if (preferences.contains("xkodecbg")) {
            ckodecbg = preferences.getString("xkodecbg", "");
        }
        if (preferences.contains("xnamacbg")) {
            cnamacbg = preferences.getString("xnamacbg", "");
        }
        if (preferences.contains("xnama")) {
            cnamauser = preferences.getString("xnama", "");
        }

        etnama = (EditText)findViewById(R.id.etnama);
        etkendaraan = (EditText)findViewById(R.id.etkendaraan);
        etpolisi = (EditText)findViewById(R.id.etnopolisi);
        etwarna = (EditText)findViewById(R.id.etwarna);
        ettgltitip = (EditText)findViewById(R.id.ettgltitip);
        etmitra = (EditText)findViewById(R.id.etnmmitra);
        etinvoice = (EditText)findViewById(R.id.etinvoice);

        cbKK1 = (CheckBox)findViewById(R.id.cbKK1);
        cbKK2 = (CheckBox)findViewById(R.id.cbKK2);
        cbSTNK1 = (CheckBox)findViewById(R.id.cbSTNK1);
        cbSTNK2 = (CheckBox)findViewById(R.id.cbSTNK2);

        btSIMPAN = (Button)findViewById(R.id.btSIMPAN);
        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);

        //-- validasi kosong pada nopk ------------------------------------------------------------------
        final TextInputLayout inputLayout = findViewById(R.id.layoutnopk);
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");

        // Emptying the number field clears the whole form through formBersih and hides the save
        // button. Data from an earlier lookup therefore can't stay on screen under a different
        // number.
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                    formBersih();
                }
                if (s.length() > 0){
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });
        //-- end -----------------------------------------------------------------------------------------------

        ceknopk = (Button)findViewById(R.id.ceknopk);
        // Checks run in this order: a branch must be chosen, then the number must be non-empty,
        // then it must have at least nine characters. Only then is the form cleared and the lookup
        // started.
        ceknopk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cmbkodecbg.getSelectedItem() == null) {
                    Toast.makeText(TitipBarangLainActivity.this, "Cabang belum dipilih!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Takes the first three characters of the spinner label, which is the branch code
                // when codes are three characters long. The placeholder yields "-- ", but position
                // 0 is rejected just below.
                sKODECAB = cmbkodecbg.getSelectedItem().toString().substring(0, 3);
                sNOPK = txtnopk.getText().toString();

                System.out.println("----:"+cmbkodecbg.getSelectedItemPosition());

                // Position 0 is the placeholder entry added by Daftarcabang.
                if (cmbkodecbg.getSelectedItemPosition() == 0) {
                    Toast.makeText(TitipBarangLainActivity.this, "Cabang belum dipilih!",Toast.LENGTH_SHORT).show();
                } else if (sNOPK.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                } else if (sNOPK.length() >= 1 && sNOPK.length() < 9) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus 9 digit)");
                    ceknopk.requestFocus();
                } else {
                    // Clearing first means a failed or empty lookup leaves blank fields and a
                    // hidden save button.
                    formBersih();

                    dismissKeyboard(TitipBarangLainActivity.this);
                    CheckData checkData = new CheckData();
                    // Branch code and number are passed as params[0] and params[1].
                    checkData.execute(sKODECAB, sNOPK);
                }
            }
        });

        txtnopk = (EditText)findViewById(R.id.txtNopk);
        // Pressing Enter in the number field runs the same handler as the lookup button.
        txtnopk.setOnKeyListener(new TextView.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        ceknopk.callOnClick();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        //-- end ----------------------------------------------------------------------

        //textfield nopk -------------------------------------------------------------------------------------------
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_search_edittext,0);
        // Shows a close icon while the field has text and no icon when it is empty; the search
        // icon set above is shown only until the first edit.
        txtnopk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_close_edittext,0);
                } else {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        //action di klik x
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // A touch that ends inside the right padding, where the close icon is drawn,
                    // clears the text. That fires this field's text watchers just as typing would.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        //datepicker untuk tgltitip ----------------------------------------------------------
        ettgltitip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is chosen only through the picker, which sets the field text and both
                // date fields together.
                showDateDialog();
            }
        });
        //--------------------------------------------------------------------------------------

        //kunci kontak
        cbKK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox cb = (CheckBox) view;
                if(cb.isChecked()){
                    // "Y" marks the first key box; unchecking leaves "", which the save check
                    // rejects.
                    sKK = "Y";
                    cbKK2.setChecked(false);
                } else {
                    sKK="";
                }
            }
        });
        //tidak kunci kontak
        cbKK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox cb = (CheckBox) view;
                if(cb.isChecked()){
                    // "T" marks the second key box and unchecks the first, so only one value is
                    // held.
                    sKK = "T";
                    cbKK1.setChecked(false);
                } else {
                    sKK="";
                }
            }
        });
        //ada stnk
        cbSTNK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox cb = (CheckBox) view;
                if(cb.isChecked()){
                    // STNK boxes follow the same "Y" / "T" / "" rule as the key boxes.
                    sSTNK = "Y";
                    cbSTNK2.setChecked(false);
                } else {
                    sSTNK="";
                }
            }
        });
        //tidak ada stnk
        cbSTNK2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CheckBox cb = (CheckBox) view;
                if(cb.isChecked()){
                    sSTNK = "T";
                    cbSTNK1.setChecked(false);
                } else {
                    sSTNK="";
                }
            }
        });

        //simpan data
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sTGLTITIP is set by the picker or by a lookup that returned a date, and the
                // visible field must also be non-empty. formBersih guarantees sTGLTITIP is ""
                // rather than null before any lookup.
                if (sTGLTITIP.equals("") || ettgltitip.getText().toString().trim().equals("")) {
                    Toast.makeText(TitipBarangLainActivity.this, "Tgl Titip harus diiisi", Toast.LENGTH_LONG).show();
                    return;
                }

                if (etmitra.getText().toString().trim().equals("")) {
                    Toast.makeText(TitipBarangLainActivity.this, "Mitra Tarik harus diiisi", Toast.LENGTH_LONG).show();
                    return;
                }

                // sKK and sSTNK must each hold a value set by a checkbox click or by the lookup;
                // an empty value stops the save here.
                if (sKK.trim().equals("")) {
                    Toast.makeText(TitipBarangLainActivity.this, "Kunci Kontak harus diiisi", Toast.LENGTH_LONG).show();
                    return;
                }

                if (sSTNK.trim().equals("")) {
                    Toast.makeText(TitipBarangLainActivity.this, "Stnk harus diiisi", Toast.LENGTH_LONG).show();
                    return;
                }

                // A new task is created for each click, because an AsyncTask instance can be
                // executed only once.
                saveDATA svDATA = new saveDATA();
                svDATA.execute();

            }
        });
        //--------------------------------------------------------------------------------------

        cNOPK.equals("");

        // Runs before the branch load so that every s* field starts non-null and the save button
        // starts hidden.
        formBersih();

        // Started last, after all listeners exist, because its onPostExecute may call
        // ceknopk.callOnClick().
        Daftarcabang daftarcabang = new Daftarcabang();
        daftarcabang.execute();

    }

    /**
     * Loads the selectable branches behind a progress dialog that can't be cancelled, then fills
     * the spinner.
     */
    public class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TitipBarangLainActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // r is the message from doInBackground; "" means there is nothing to show.
                if (!r.equals("")) {
                    Toast.makeText(TitipBarangLainActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                // The spinner is filled only when the query finished and at least one real branch
                // row was added.
                if(isSuccess && isAdadata) {
                    listCabang();

                    if (!cNOPK.equals("")) {
                        // When the list was filtered to cKODECAB it holds the placeholder plus the
                        // matching rows, so index 1 is the first match. The lookup then runs for
                        // the number passed in the intent.
                        cmbkodecbg.setSelection(1);
                        txtnopk.setText(cNOPK);
                        txtnopk.setEnabled(false);
                        cmbkodecbg.setEnabled(false);
                        ceknopk.callOnClick();
                    }
                }

            } catch (Exception ignored) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared flags so stale values from an earlier task are not reported.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                DBSQLConnection SQLConn = new DBSQLConnection();
                Conn = SQLConn.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // The stored procedure mp_kasir is called with the user's branch code and '6'
                    // as its first two arguments.
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'6','',''");
                    stmt.setString(1, ckodecbg);
                    final ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    xcmbcabang.add("-- Pilih Cabang --");

                    // With no cKODECAB, every row except the user's own branch is added. Otherwise
                    // only rows equal to cKODECAB are added. For example, with user branch 001 and
                    // rows 001, 002, 003, the list is placeholder, 002, 003; with cKODECAB "003"
                    // it is placeholder, 003.
                    while (rs.next()) {
                        if (cKODECAB.equals("")) {
                            if (!ckodecbg.equals(rs.getString("KODECAB"))) {
                                xcmbcabang.add(rs.getString("KODECAB") + " - " + rs.getString("KETERANGAN"));
                                cc++;
                            }
                            continue;
                        }

                        if (cKODECAB.equals(rs.getString("KODECAB"))) {
                            xcmbcabang.add(rs.getString("KODECAB") + " - " + rs.getString("KETERANGAN"));
                            cc++;
                        }
                    }

                    // cc counts real rows only, without the placeholder. With zero rows cmbCabang
                    // is not rebuilt and isAdadata stays false, so onPostExecute leaves the
                    // spinner alone.
                    if (cc > 0) {
                        cmbCabang = new String[(xcmbcabang.size())];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();

                    Conn.close();
                    // Set whenever the query completes, even with no rows; isAdadata is what tells
                    // whether rows were found.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the message is set and isSuccess stays false, so onPostExecute
                // shows only the message.
                pesan = "proses ambil data cabang gagal";
                FUNCTION_B.closeQuietly(Conn);
            }
            z = pesan;
            return z;
        }
    }

    /**
     * Looks up one entry by branch code and number and loads its fields into the shared s* values.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TitipBarangLainActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            // This dialog can be cancelled by the user, unlike the one in Daftarcabang.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(TitipBarangLainActivity.this, r, Toast.LENGTH_LONG).show();
                }
                // The form is filled only when a row was found; otherwise it stays as formBersih
                // left it.
                if(isSuccess && isAdadata) {
                    formIsi();
                }

            } catch (Exception ignored) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String skodecbg = params[0];
            String snopk = params[1];
            pesan = "";
            isSuccess = false;
            isAdadata = false;

            // Reads the field sNOPK, which the click handler sets to the same value passed as
            // params[1].
            if (sNOPK.length() < 9) {
                pesan = "Nopk harus 9 digit";
            } else {
                Connection Conn = null;
                try {
                    DBSQLConnection SQLConn = new DBSQLConnection();
                    Conn = SQLConn.openConnection();
                    if (Conn == null) {
                        pesan = "Check Your Internet Access!";
                        isSuccess = false;
                    } else {
                        // mp_kasir is called with '20' as its second argument; only the first
                        // returned row is used.
                        PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'20',?,''");
                        stmt.setString(1, skodecbg);
                        stmt.setString(2, snopk);
                        final ResultSet rs = stmt.executeQuery();

                        if (rs.next()) {
                            sNAMA = rs.getString("nama").trim();
                            sKBRG = rs.getString("kbrg").trim();
                            sNOPOLISI = rs.getString("nopolisi").trim();
                            sWARNA = rs.getString("warna").trim();
                            // A null date leaves both date fields as formBersih set them (""), so
                            // the user must pick a date before saving.
                            if (rs.getDate("tgltitip") != null) {
                                sTGLTITIP = dateFormat.format(rs.getDate("tgltitip"));
                                cTGLTITIP = dateFormat_US.format(rs.getDate("tgltitip"));
                            }
                            sMITRA = rs.getString("mitra").trim();
                            sINVOICE = rs.getString("invoice").trim();
                            // formIsi checks the first box for "Y" and the second box for any
                            // other non-empty value.
                            sKK = rs.getString("kuncikontak").trim();
                            sSTNK = rs.getString("stnk").trim();
                            // A non-zero posting value keeps the save button hidden in formIsi.
                            iPOST = rs.getInt("posting");
                            sAR = rs.getString("ar");
                            // Replaces the value from the intent; this number becomes the fourth
                            // argument of the save call.
                            iKODEIN = rs.getInt("kode");
                            isAdadata = true;
                        } else {
                            pesan = "Nopk tidak ditemukan";
                            isAdadata = false;
                        }

                        stmt.close();
                        rs.close();

                        Conn.close();
                        isSuccess = true;
                    }
                    if (Conn != null) Conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception text is appended to the message that is shown as a long toast.
                    pesan = "proses ambil data gagal \n" + e.toString();
                    FUNCTION_B.closeQuietly(Conn);
                }
                z = pesan;
            }
            return z;
        }
    }

    /**
     * Resets the whole form and record state. setChecked does not fire the checkboxes' click
     * listeners, so sKK and sSTNK are reset here explicitly.
     */
    public void formBersih() {
        etnama.setText("");
        etkendaraan.setText("");
        etpolisi.setText("");
        etwarna.setText("");
        ettgltitip.setText("");
        etmitra.setText("");
        etinvoice.setText("");

        cbKK1.setChecked(false);
        cbKK2.setChecked(false);
        cbSTNK1.setChecked(false);
        cbSTNK2.setChecked(false);

        sKK = "";
        sSTNK = "";
        sNAMA = "";
        sKBRG = "";
        sNOPOLISI = "";
        sWARNA = "";
        sTGLTITIP = "";
        cTGLTITIP = "";
        sMITRA = "";
        iPOST = 0;
        sAR = "1";
        iKODEIN = 0;
        sINVOICE = "";

        btSIMPAN.setVisibility(View.GONE);
    }

    /**
     * Copies the looked-up record into the views. Checkbox states come from sKK and sSTNK, which
     * already hold the values because setChecked fires no click listener.
     */
    public void formIsi() {
        etnama.setText(sNAMA);
        etkendaraan.setText(sKBRG);
        etpolisi.setText(sNOPOLISI);
        etwarna.setText(sWARNA);
        ettgltitip.setText(sTGLTITIP);
        etmitra.setText(sMITRA);
        etinvoice.setText(sINVOICE);

        if(!sKK.equals("")) {
            if (sKK.equals("Y")) {
                cbKK1.setChecked(true);
            } else {
                cbKK2.setChecked(true);
            }
        }

        if(!sSTNK.equals("") ) {
            if (sSTNK.equals("Y")) {
                cbSTNK1.setChecked(true);
            } else {
                cbSTNK2.setChecked(true);
            }
        }

        // Only unposted entries (posting 0) can be saved from this screen.
        if (iPOST == 0) {
            btSIMPAN.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a date picker on today, limited to the range from 30 days ago up to now.
     */
    private void showDateDialog(){
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's own month field, so it is passed
                // through without adjustment. The same date is then stored in both display and
                // year-month-day form.
                newDate.set(year, monthOfYear, dayOfMonth);
                ettgltitip.setText(dateFormat.format(newDate.getTime()));
                sTGLTITIP = dateFormat.format(newDate.getTime());
                cTGLTITIP = dateFormat_US.format(newDate.getTime());

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar cal = Calendar.getInstance();
        // The earliest allowed date is 30 days before now; the latest is the moment the dialog was
        // built.
        cal.add(Calendar.DAY_OF_MONTH, -30);
        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Runs simpanDATA off the UI thread, showing a progress bar and keeping the screen on until it
     * returns.
     */
    public class saveDATA extends AsyncTask<String,String,String> {
        View vw;
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            try {
                // Closes any progress dialog left over from an earlier save before ShowProgressBar
                // creates a new one.
                if(progressDialog != null && progressDialog.isShowing()) {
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
        protected void onPostExecute(String r){
            // Clears the keep-screen-on flag set in onPreExecute and closes the dialog before the
            // result is shown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(TitipBarangLainActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success, init() is called on ListTitipBrgCabLainActivity.ac_akf and this
                // screen closes. On failure the procedure's or exception's message is shown first,
                // then "Koneksi ke server gagal".
                if(isSuccess) {
                    ListTitipBrgCabLainActivity.ac_akf.init();
                    finish();
                } else {
                    Toast.makeText(TitipBarangLainActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                simpanDATA();
                // simpanDATA catches its own exceptions, so the outer catch only handles anything
                // thrown outside them.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    /**
     * Calls the save procedure with 13 parameters: the selected branch, the user's branch, "0",
     * the entry code, the number, name, date, partner, key flag, STNK flag, user id, AR value and
     * invoice. Text fields are trimmed and upper-cased.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;
        try {
            DBSQLConnection SQLConn = new DBSQLConnection();
            Connection Conn = SQLConn.openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    PreparedStatement prep = Conn.prepareStatement("{call mp_TITIPBRGCABLAIN(?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, sKODECAB);
                    prep.setString(2, ckodecbg);
                    prep.setString(3,"0");
                    prep.setInt(4,iKODEIN);
                    prep.setString(5,sNOPK);        //nopk
                    prep.setString(6, etnama.getText().toString().trim().toUpperCase());             //nama
                    prep.setString(7,cTGLTITIP);     //tgltitip
                    prep.setString(8,etmitra.getText().toString().trim().toUpperCase());            //mitra
                    prep.setString(9,sKK);           //kuncikontak
                    prep.setString(10,sSTNK);        //stnk
                    prep.setString(11,cuserid);
                    prep.setString(12,sAR);          //AR
                    prep.setString(13,etinvoice.getText().toString().trim().toUpperCase());        //invoice

                    try {
                        final ResultSet rs = prep.executeQuery();
                        boolean b_hasil;

                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides the result. With no rows, isSuccess stays false and pesan stays
                        // "".
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            b_hasil = rs.getBoolean("sts");
                            if (b_hasil==true) {
                                isSuccess = true;
                            }else {
                                isSuccess = false;
                                // When the procedure reports failure, its own message is replaced
                                // with a fixed one.
                                pesan = "Data gagal disimpan!";
                            }
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                        pesan = "Proses simpan data gagal \n" + e.toString();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    pesan = "Proses simpan data gagal \n" + e.toString();
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan  = "Proses simpan data gagal";
        }
    }


    /**
     * Binds cmbCabang to the spinner. The selection listener does nothing; the selection is read
     * directly when the lookup button is clicked.
     */
    private void listCabang(){
        cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        cmbkodecbg.setAdapter(adapter);

        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) { }
            @Override public void onNothingSelected(AdapterView<?> arg0) { }
        });
    }

    /**
     * Shows a horizontal progress bar with maximum 100. A background thread adds 1 every 700 ms
     * through a Handler, so filling it takes 100 × 700 ms = 70 s before the thread dismisses it.
     * The bar is not tied to the save itself, and saveDATA's onPostExecute usually dismisses it
     * first.
     */
    private void ShowProgressBar(){
        // A Handler created with no arguments uses the looper of the calling thread. This method
        // is called from onPreExecute on the UI thread, so incrementProgressBy runs on the UI
        // thread.
        final Handler handle = new Handler(){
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
            public void run()
            {
                try
                {
                    while (progressDialog.getProgress() < progressDialog.getMax())
                    {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, "....."); }});
                } catch(Exception ex){ ex.printStackTrace(); }
            } }).start();
    }

    /**
     * Searches the view tree depth-first and returns the first androidx Toolbar found. It returns
     * null when none exists, and any exception during the search also yields null.
     */
    public ViewGroup getActionBar(View view)
    {
        try {
            if (view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup; }
                for (int i = 0; i < viewGroup.getChildCount(); i++){
                    ViewGroup actionbarW = getActionBar(viewGroup.getChildAt(i));
                    if (actionbarW != null){
                        return actionbarW; }
                }
            }
        }catch (Exception ignored){ }
        return null;
    }

    //button back di toolbar
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) acts as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * the focused view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus()) {
            imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getApplicationWindowToken(), 0);

        }
    }

    public void onDestroy(){
        super.onDestroy();
        Log.i(TAG, "....1");

        // Cancels a save progress dialog that is still showing so it is not left attached to the
        // destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        System.out.println("des");

        // Sets the static flag bswip2 on ListTitipBrgCabLainActivity each time this screen is
        // destroyed, whether or not a save happened.
        ListTitipBrgCabLainActivity.bswip2 = true;
    }

}
