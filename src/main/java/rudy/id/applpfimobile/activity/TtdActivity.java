/*
 * Looks up a user of the current branch on the server, shows and saves that user's signature
 * image, and sends a newly captured signature back to the server. At startup listTABLE loads the
 * branch's user list into parallel arrays, which the popup picker shows through listUSER. The
 * check button runs cekERR, whose background step getDATA2 reads the name and signature blob and
 * writes the blob to a file; the main thread then shows that file through Glide. The floating
 * button opens MySignature3 and uploadTTD reloads the file, while the save button runs saveDATA,
 * whose simpanDATA streams the file to a stored procedure. Background steps and main-thread
 * callbacks share results through the fields isSuccess, isAdadata, pesan, z and userid, and all
 * signature files live under strSDCardPathName.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class TtdActivity extends AppCompatActivity {
    /**
     * Set by getDATA2 and simpanDATA on a background thread and read by onPostExecute on the main
     * thread; isAdadata is true only when the lookup query returned a row.
     */
    Boolean isSuccess = true, isAdadata = false;
    /**
     * userid is the id last checked and the base of the signature file name, and CLEARTEXT empties
     * it; ckodecbg, cuserid and clevel come from the session preferences and stay null when their
     * keys are absent.
     */
    String userid, ckodecbg, cuserid, skode, snama, clevel;
    /**
     * z is what both AsyncTasks return to onPostExecute; pesan is the message left by the database
     * helpers, and an empty pesan after getDATA2 means a row was found.
     */
    String z = "", pesan = "";
    EditText etUSERID, etNAMA;
    ImageView ivTTD;
    FloatingActionButton fab;
    Button btSIMPAN, btCEKUSERID;
    /**
     * Binary stream of the signature column from the last lookup; by the time onPostExecute reads
     * it the stream has already been copied to disk, so only its non-null state is used there, as
     * a sign that a signature exists.
     */
    InputStream imTTD;
    Context context;
    String mCurrentPhotoPath;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static TtdActivity ac_akf;
    /**
     * Directory for signature files, taken from the "xpathdir" preference or the fallback below;
     * file paths are built by plain concatenation, so the value is expected to end with a
     * separator, as the fallback does.
     */
    static String strSDCardPathName = "";
    static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";

    TextInputLayout tilUSERID;
    AlertDialog alertDialogPopUp;
    /**
     * Inflated anew each time the picker opens; listUSER takes its context and list view from it,
     * so listUSER only works after the touch handler has inflated it.
     */
    private View popupSearchDialogView = null;
    ProgressDialog progressDialog;

    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple3 lAdapterCariKode3;

    ListView lViewCarikode;

    /**
     * arrUSER, arrKETUSER and arrKODEUSER are parallel arrays filled by listTABLE, one entry per
     * returned row at the same index; arrKETUSER and arrKODEUSER both hold the "nama" column.
     */
    String[] arrkodeCari, arrUSER, arrKETUSER, arrKODEUSER;
    /**
     * Filtered results from the search branch of listUSER, kept as fields so the item click
     * listener can index them by position.
     */
    String[] svket, svkode;

    static final int REQUEST_TAKE_PHOTO = 1;

    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Reads the session values, binds the views and loads the user list before any listener is
     * attached, then puts the form in its starting state: empty fields, userid field editable,
     * save button disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttd);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntent().getStringExtra("toolbartitle");

        getSupportActionBar().setTitle("");
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LoginActivity.contextOfApplication = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        context = this;
        // Each value is read only when its key exists; a missing "xlevel" leaves clevel null,
        // which later makes the parseInt in cekERR throw and land in its catch.
        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xpathdir")) {
            strSDCardPathName = prefs.getString("xpathdir", "");
        }
        // An absent or empty stored path falls back to the folder under external storage.
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }
        ac_akf = this;
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
        etUSERID = (EditText) findViewById(R.id.etUSERID);
        etNAMA = (EditText) findViewById(R.id.etNAMA);
        tilUSERID = (TextInputLayout) findViewById(R.id.tilUSERID);
        ivTTD = (ImageView) findViewById(R.id.ivttduser);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
        btCEKUSERID = (Button) findViewById(R.id.cekuserid);
        // listTABLE uses ckodecbg in its query, so it must run after the preferences are read.
        listTABLE();
        // CLEARTEXT hides the floating button, and ofTEXT(false, 2) leaves the userid field
        // enabled while disabling save, so nothing can be saved before a check.
        CLEARTEXT(0);
        ofTEXT(false, 2);
        btCEKUSERID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userid = etUSERID.getText().toString().trim();
                // The button label acts as the mode: "CEK" runs a lookup, while any other label,
                // set to "X" by cekERR after a lookup, resets the form for the next user.
                if ((btCEKUSERID.getText().equals("CEK"))) {
                    if (userid.length() < 1) {
                        Toast.makeText(TtdActivity.this, "Userid tidak boleh kosong", Toast.LENGTH_SHORT).show();

                    } else {
                        // Locks the userid field and enables save before the lookup starts, so the
                        // id cannot change while the task runs.
                        ofTEXT(true, 1);
                        cekUSER();
                    }
                } else {
                    btCEKUSERID.setText("CEK");
                    CLEARTEXT(1);
                    ofTEXT(false, 2);
                    etUSERID.requestFocus();
                }
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animRotate);
                // CLEARTEXT sets the image resource to 0, which removes the drawable, so this
                // check blocks saving until a signature has been loaded or captured.
                if (ivTTD.getDrawable() == null) {
                    Toast.makeText(TtdActivity.this, "Tanda Tangan masih Kosong..!", Toast.LENGTH_SHORT).show();
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Confirming starts the upload task; declining re-applies
                                // ofTEXT(true, 1), keeping the field locked and save enabled.
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA sDATA = new saveDATA();
                                    sDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    ofTEXT(true, 1);
                                    break;
                            }
                        }
                    };
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TtdActivity.this);
                    builder.setMessage("Yakin Tanda Tangan sudah ok?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            }
        });

        // Tapping the userid field opens the user picker instead of the keyboard; returning true
        // consumes every touch so the field never handles it itself.
        etUSERID.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // setShowSoftInputOnFocus exists only from API 21, so older versions fall back
                    // to making the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etUSERID.setShowSoftInputOnFocus(false);
                    } else {
                        etUSERID.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TtdActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(TtdActivity.this);
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog2, null);

                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    alertDialogBuilder.setView(popupSearchDialogView);

                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // Called after show so the list view inside the just-inflated popup exists
                    // when the adapter is attached.
                    listUSER("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        ivTTD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileflmsk = userid.trim() + "_TTD";
                // Opens the viewer only when an image is shown, passing the same file path that
                // ttdFile builds for this userid.
                if (ivTTD.getDrawable() != null) {
                    Intent intent = new Intent(TtdActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", "CS");
                    intent.putExtra("namakons", cuserid.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + userid.trim() + "_TTD.jpg");
                    startActivity(intent);
                }
            }
        });
        // Creates the signature folder before any lookup can write into it.
        createFolder();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts signature capture for the checked userid with kodeft "3", the same code
                // that uploadTTD acts on.
                Intent i = new Intent(TtdActivity.this, MySignature3.class);
                i.putExtra("toolbartitle", "TANDA TANGAN");
                i.putExtra("nopk", userid);
                i.putExtra("kode", ckodecbg);
                i.putExtra("kodeft", "3");
                startActivity(i);
            }
        });
    }

    /**
     * Re-reads the field and starts cekERR with the trimmed id; an empty id does nothing, though
     * the check button already rejects that case.
     */
    public void cekUSER() {
        userid = etUSERID.getText().toString().trim();
        if (userid.isEmpty()) {

        } else {
            cekERR cERR = new cekERR();
            cERR.execute(userid);
        }
    }

    /**
     * Returns the form to its empty state: both text fields blank, image removed, userid emptied,
     * floating button hidden and save button visible.
     */
    public void CLEARTEXT(int kode) {
        if (kode == 0) etUSERID.setText("");
        etUSERID.setText("");
        etNAMA.setText("");
        ivTTD.setImageResource(0);
        userid = "";
        fab.setVisibility(View.GONE);
        btSIMPAN.setVisibility(View.VISIBLE);
    }

    /**
     * kode picks how the userid field is set: 0 follows bVAL, 1 disables it and any other value
     * enables it; the save button always follows bVAL. For example, ofTEXT(false, 2) gives an
     * editable field and a disabled save button.
     */
    public void ofTEXT(boolean bVAL, int kode) {
        if (kode == 0) {
            etUSERID.setEnabled(bVAL);
        } else if (kode == 1) {
            etUSERID.setEnabled(false);
        } else {
            etUSERID.setEnabled(true);
        }
        btSIMPAN.setEnabled((bVAL));
    }

    /**
     * Background lookup of one userid; it shows a non-cancelable dialog while getDATA2 runs and
     * then updates the form from the shared fields.
     */
    public class cekERR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TtdActivity.this);
            pDialog.setMessage("Cek Userid ....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // These run on every outcome, so after any lookup the field is locked and the
                // button reads "X" until the user presses it to reset.
                etUSERID.setText(userid);
                btCEKUSERID.setText("X");
                etUSERID.setEnabled(false);
                // An empty result means getDATA2 set no error message, which happens only when a
                // row was found.
                if (r.equals("")) {
                    if (isSuccess == true && isAdadata == true) {
                        etNAMA.setText(snama);
                        // The parsed level is not used further, but the parse throws for a null or
                        // non-numeric clevel, which sends control to the catch that hides the save
                        // button.
                        int level = Integer.parseInt(clevel);
                        if (imTTD != null) {
                            File photos = new File(strSDCardPathName + userid + "_TTD.jpg");
                            Uri imgPhotos;
                            // From API 24 a file URI cannot be shared, so a FileProvider content
                            // URI is used there and a plain file URI below it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                String authority = "rudy.id.applpfimobile.provider";
                                imgPhotos = FileProvider.getUriForFile(TtdActivity.this.getApplicationContext(), authority, photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }

                            // The time-based signature gives every load a new cache key, so a file
                            // rewritten at the same path is shown fresh instead of from Glide's
                            // cache.
                            Glide.with(TtdActivity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setPadding(8, 8, 8, 8);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // The capture button appears only for a found user, so capturing always
                        // has a checked userid to name the file.
                        fab.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a lookup error the message is shown and both the field and the save
                    // button stay disabled.
                    Toast.makeText(TtdActivity.this, r, Toast.LENGTH_SHORT).show();
                    ofTEXT(false, 1);
                }
            } catch (Exception ex) {
                ofTEXT(false, 1);
                btSIMPAN.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs getDATA2 off the main thread and returns its message; an empty id returns
            // "Error..." without touching the server.
            String sUSERID = strings[0];
            z = "";
            System.out.println(sUSERID + " " + ckodecbg);
            try {
                if (sUSERID.isEmpty()) {
                    z = "Error...";
                } else {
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
     * Resets the shared flags, then runs mp_INFOTBL with the branch code and userid as bound
     * parameters and reads only the first row. A found row sets snama and isAdadata and copies the
     * signature blob to the user's file, while no row sets a not-found message. isSuccess becomes
     * true once the query completes, whether or not a row was found; a null connection or any
     * exception leaves it false with a message in pesan.
     */
    public void getDATA2() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                System.out.println(ckodecbg);
                System.out.println(userid);
                String query = "exec mp_INFOTBL ?,'26','','',?";
                PreparedStatement stmt2 = Conn.prepareStatement(query);
                stmt2.setString(1, ckodecbg);
                stmt2.setString(2, userid);
                ResultSet rs2 = stmt2.executeQuery();
                if (rs2.next()) {
                    snama = rs2.getString("nama");
                    imTTD = rs2.getBinaryStream("ttd");
                    if (imTTD != null) {
                        String strNewName = userid + "_TTD.jpg";
                        final String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath + "");
                        try {
                            // ttdFile rejects an id that would resolve outside the folder; that
                            // IOException, like any write error, is only printed, so the lookup
                            // still counts as found with no file written.
                            File f = ttdFile(userid);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            // The copy has to happen before the result set is closed, because the
                            // stream is read from it.
                            FUNCTION_B.copyStream(imTTD, fo);
                            fo.close();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                    isAdadata = true;
                } else {
                    pesan = "Userid tidak ditemukan";
                    isAdadata = false;
                }
                stmt2.close();
                rs2.close();
                Conn.close();
                isSuccess = true;
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            pesan = "Proses cari data gagal!";
            isSuccess = false;
        }
    }

    /**
     * Upload task: shows the progress dialog and keeps the screen on while simpanDATA runs, then
     * reports the result.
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Toast.makeText(TtdActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success the form returns to its starting state for the next user; on failure
                // a connection message is shown after the returned one.
                if (isSuccess == true) {
                    btCEKUSERID.setText("CEK");
                    ofTEXT(false, 2);
                    CLEARTEXT(0);
                    etUSERID.requestFocus();
                } else {
                    Toast.makeText(TtdActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // simpanDATA catches its own exceptions, so this catch only sees what escapes it, and
            // uses that exception's message as the result.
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
     * Streams the user's signature file to the mp_TTDUSER procedure with the branch code and the
     * id from the locked userid field. Each returned row replaces pesan, and a false "sts" sets
     * isSuccess false with a failure message. If the query itself throws, the error is only
     * printed, isSuccess stays false and pesan keeps whatever the last lookup left there.
     */
    public void simpanDATA() {
        isSuccess = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenttd = 0;
                FileInputStream fisttd = null;
                // An id rejected by ttdFile throws here and reaches the outer catch, which sets
                // the update-failed message.
                File pttd = ttdFile(userid);
                // A missing file sends a null stream with length 0; the length is cast to int
                // because this setBinaryStream overload takes an int.
                if (pttd.exists()) {
                    fisttd = new FileInputStream(pttd);
                    lenttd = (int) pttd.length();
                }
                PreparedStatement cs = Conn.prepareStatement("{call mp_TTDUSER(?,?,?)}");
                cs.setString(1, ckodecbg);
                cs.setString(2, etUSERID.getText().toString().trim());
                cs.setBinaryStream(3, fisttd, lenttd);
                try {
                    ResultSet rs = cs.executeQuery();
                    while (rs.next()) {
                        pesan = rs.getString("pesan");
                        if (rs.getBoolean("sts")) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                            pesan = "TTD gagal disimpan!";
                        }
                    }
                    rs.close();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                cs.close();
                if (fisttd != null) {
                    fisttd.close();
                }
            }
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses update data gagal";
        }
    }

    /**
     * Shows a horizontal dialog whose progress is simulated, not measured: a worker thread posts a
     * message every 700 ms and the handler, created on the calling main thread, adds 1 on that
     * thread. Reaching the maximum of 100 takes about 100 × 0.7 s = 70 s, after which the loop
     * ends; onPostExecute dismisses the dialog whenever the upload finishes.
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reloads the signature file of the current userid into the image view when kodeft is "3",
     * using the same URI choice and cache-busting signature as the lookup.
     */
    public void uploadTTD(String kodeft) {
        if (kodeft.equals("3")) {
            File photo = new File(strSDCardPathName + userid + "_TTD.jpg");
            Uri imgPhoto;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = "rudy.id.applpfimobile.provider";
                imgPhoto = FileProvider.getUriForFile(this, authority, photo);
            } else {
                imgPhoto = Uri.fromFile(photo);
            }
            Glide.with(TtdActivity.this).load(imgPhoto)
                    .placeholder(R.color.bg_layout)
                    .fitCenter()
                    .crossFade()
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivTTD);
            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * An empty query shows every loaded user, with userids as codes and names as descriptions; any
     * other query filters by name. When listTABLE loaded nothing the arrays are null and nothing
     * is shown.
     */
    public void listUSER(String query) {
        if (query.equals("") || query == null) {
            if (arrUSER == null) {
                // no user list was loaded from the server
                return;
            }
            arrkodeCari = new String[arrUSER.length];
            if (arrUSER.length > 0) {
                ListAdapter_simple3 adapter = new ListAdapter_simple3(popupSearchDialogView.getContext(), arrUSER, arrKETUSER);
                lAdapterCariKode3 = adapter;
                lViewCarikode.setAdapter(adapter);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing a row only fills the userid field; the user still has to press
                        // the check button to run the lookup.
                        final String selection = arrUSER[i];
                        final String selectionName = arrKETUSER[i];
                        etUSERID.setText(selection);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            xkode.clear();
            xket.clear();

            if (query != null || !query.trim().equals("")) {
                // Keeps names that contain the query, ignoring case; for example the query "an"
                // over the names "Andi", "Budi" and "Dana" keeps "Andi" and "Dana", each paired
                // with an empty code.
                for (String item : arrKODEUSER) {
                    if (item.toLowerCase().contains(query.toLowerCase())) {
                        xkode.add("");
                        xket.add(item.substring(0));
                    }
                }
                svkode = new String[xkode.size()];
                svkode = xkode.toArray(svkode);
                svket = new String[xket.size()];
                svket = xket.toArray(svket);
                ListAdapter_simple3 adapter = new ListAdapter_simple3(popupSearchDialogView.getContext(), svkode, svket);
                lAdapterCariKode3 = adapter;
                lViewCarikode.setAdapter(adapter);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        final String selection = svkode[i] + " - " + svket[i];
                        final String selectionName = svket[i];
                        etUSERID.setText(selection);
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Runs mp_INFOTBL with the branch code and '27' and collects each row's trimmed userid and
     * name into the parallel arrays. The arrays are replaced only when at least one row arrives,
     * so an empty result keeps the previous arrays, which are null on the first run. Any exception
     * is only printed, leaving the list empty.
     */
    public void listTABLE() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                ArrayList<String> xarrUSER = new ArrayList<String>();
                ArrayList<String> xarrKETUSER = new ArrayList<String>();
                ArrayList<String> xarrKODEUSER = new ArrayList<String>();
                String query = "exec mp_INFOTBL '" + ckodecbg + "','27'";
                Statement stmt2 = Conn.createStatement();
                ResultSet rs2 = stmt2.executeQuery(query);
                int cc = 0;
                while (rs2.next()) {
                    xarrUSER.add(rs2.getString("userid").trim());
                    xarrKETUSER.add(rs2.getString("nama").trim());
                    xarrKODEUSER.add(rs2.getString("nama").trim());
                    cc = cc + 1;
                }
                if (cc > 0) {
                    arrUSER = new String[xarrUSER.size()];
                    arrUSER = xarrUSER.toArray(arrUSER);

                    arrKETUSER = new String[xarrKETUSER.size()];
                    arrKETUSER = xarrKETUSER.toArray(arrKETUSER);

                    arrKODEUSER = new String[xarrKODEUSER.size()];
                    arrKODEUSER = xarrKODEUSER.toArray(arrKODEUSER);
                }
                stmt2.close();
                rs2.close();
            }
            Conn.close();
        } catch (Exception ex0) {
            ex0.printStackTrace();
        }
    }

    /**
     * Builds the canonical signature file for an id and requires its parent to be the canonical
     * signature folder, found from the same name built without an id; an id such as "../a" or
     * "x/y" resolves elsewhere and throws. For the folder "/sdcard/Pfi/" and id "123" the result
     * is "/sdcard/Pfi/123_TTD.jpg".
     */
    private static File ttdFile(String id) throws IOException {
        File f = new File(strSDCardPathName + id + "_TTD.jpg").getCanonicalFile();
        File dir = new File(strSDCardPathName + "_TTD.jpg").getCanonicalFile().getParentFile();
        File parent = f.getParentFile();
        if (dir == null || parent == null || !parent.equals(dir)) {
            throw new IOException("Invalid userid");
        }
        return f;
    }

    /**
     * Creates the signature folder and any missing parents when absent; failures are ignored, so a
     * later write fails inside its own catch instead.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists())
                folder.mkdirs();
        } catch (Exception e) {
        }
    }

    /**
     * The home arrow enabled in onCreate behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Depth-first search of the view tree that returns the first Toolbar found, or null when there
     * is none or an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof Toolbar) {
                return (ViewGroup) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup result = getActionBar(viewGroup.getChildAt(i));
                    if (result != null) return result;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the focused view of the given activity; with no focused view it
     * does nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

}
