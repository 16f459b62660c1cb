/*
 * Captures a KTP photo and then an STNK photo from the camera or gallery, writes each under a
 * fixed file name in the configured directory, sends it to an OCR HTTP endpoint and shows the
 * parsed fields, then saves the combined record through a stored procedure. Choosing a picture
 * runs selectImage and then onActivityResult, which rotates, scales and writes the image. The KTP
 * OCR task passes its JSON to bacaJsonKTP, which starts the STNK task; that task's JSON goes to
 * bacaJsonSTNK, which relabels the button for upload. Upload copies the edited NIK and plate
 * number back into the fields and runs saveDATA, which calls simpanDATA off the main thread. The
 * tasks and simpanDATA share z, pesan, isSuccess, id and responseData, and sKODE ("B" for KTP, "C"
 * for STNK) picks which image, file and views each step uses.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class FotoOCR2Activity extends AppCompatActivity {
    /**
     * Directory for the temp and final photos, read from the "xpathdir" preference in onCreate. It
     * is static, so every instance shares it. File names are appended to it directly
     * ("KTPFOTO_OCR.jpg"), so the stored value must end with a path separator.
     */
    static String strSDCardPathName="";
    private static final String TAG = "MyActivity";

    /**
     * Static reference to the live instance. The progress dialogs, the failure dialogs and the
     * static rotateImageIfRequired all use it, so it must be set (onCreate) before any of them
     * runs.
     */
    private static Context context;

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance that has already stored itself keeps its reference.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
    /**
     * f and fstnk are the written KTP and STNK files, set in onActivityResult; bacaJsonKTP reads
     * fstnk's path to start the STNK OCR, so the STNK photo must exist before the KTP result is
     * parsed.
     */
    File f,fl,flstnk,fstnk;
    /**
     * Parsed OCR values (upper-case names) and their converted forms (s-prefixed) that simpanDATA
     * binds. clearDATA and clearDATA2 reset most of them to empty, and bacaJsonKTP and
     * bacaJsonSTNK fill them. sKODE holds "B" or "C" for the image currently being captured.
     */
    String AGAMA,ALAMAT,GOL_DARAH,JENIS_KELAMIN,KABUPATEN,KECAMATAN,KELURAHAN,NAMA,NIK
            ,PEKERJAAN,PROVINSI,RT,RW,STS_KAWIN,TEMPAT_LAHIR,TGL_LAHIR,WARGANEGARA,TGLBERLAKU,TGLBERLAKU_THN
            ,ALAMATSTNK,MERK,TYPE,JENIS,MODEL,PEMILIK,TAHUN,WARNA,NOPOLISI,NOPOLISI2,NOBPKB,NOBPKB2,NORANGKA
            ,NOMESIN,SILINDER
            ,sAGAMA,sGOLDARAH,sSTSKAWIN,sJK,sTGL_LHR,sTGLLAHIR,sTGLS,sTGLS_THN,sTGLSTNK,sKODE;
    TextView tvAGAMA,tvALAMAT,tvJKD,tvKEC,tvKEL,tvNAMA,tvNIK,tvPEKERJAAN,tvRTRW,tvSTSKAWIN,tvTTGL;
    TextView tvPEMILIK,tvTYPE,tvMERK,tvTAHUN,tvWARNA,tvNOPOLISI,tvNOBPKB,tvNORANGKA,tvNOMESIN,tvSILINDER,tvTGLSTNK;
    EditText etKTPOCR,etNOPOLISIOCR;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Button btCEKOCR;
    ProgressDialog progressDialog;
    ImageView ivfoto,ivfotostnk;
    FloatingActionButton fab,fabstnk;
    public final int SELECT_FILE=1;
    String ckodecbg,cdebitur,cuserid;

    GPSTracker gps;
    Double latA=Double.valueOf(0),lngA=Double.valueOf(0);
    private String imagePath;
    FUNCTION_A fnc = new FUNCTION_A();
    ImageUtils imu = new ImageUtils();
    /**
     * State shared by the background tasks and their onPostExecute: z is the text a task returns
     * for a toast, pesan is a message (a failure text, or the stored procedure's reply) and
     * isSuccess tells the post step which branch to take.
     */
    String z = "",pesan = "";
    Boolean isSuccess = false;
    int iwidth,iheight,iKODE;
    /**
     * Both the camera and the gallery requests use this code, so onActivityResult tells them apart
     * only by whether the returned Intent carries a data URI.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    String mCurrentPhotoPath;
    Bitmap myBitmap;
    Uri picUri;
    public String API_URL = "https://reqres.in/api/users/2";
    private String API_USER = "YOUR_API_USER";
    private String API_PASS = "YOUR_API_PASS";
    private String API_KEY = "YOUR_API_KEY";
    String responseData = "";
    /**
     * One shared client for every OCR call: 60 s to connect, 120 s to write the image upload and
     * 60 s to read the reply.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    /**
     * id is overwritten by each OCR task with its selector so onPostExecute knows which parser to
     * run; id2 "3" selects the STNK endpoint when bacaJsonKTP starts the second task.
     */
    String id = "1";
    String id2 = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_ocr2);

        cdebitur = getIntent().getStringExtra("cdebitur");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Debitur " + cdebitur);
        getSupportActionBar().setSubtitle("Foto KTP OCR");
        // Finds the Toolbar in the window's view tree and resizes its title and subtitle. The
        // casts assume the title is child 0 and the subtitle child 2; if no Toolbar is found,
        // actionBar is null and the next line throws.
        final ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView)actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((TextView)actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Session values written elsewhere under "mysession"; a missing key leaves the matching
        // field unchanged (null for cuserid and ckodecbg on a fresh instance).
        SharedPreferences sharedPreferences = getSharedPreferences("mysession",MODE_PRIVATE);
        if (sharedPreferences.contains("xpathdir")){
            strSDCardPathName = sharedPreferences.getString("xpathdir", "");
        }
        if (sharedPreferences.contains("xuserid")){
            cuserid = sharedPreferences.getString("xuserid", "");
        }

        if (sharedPreferences.contains("xkodecbg")){
            ckodecbg = sharedPreferences.getString("xkodecbg", "");
        }

        context = this;

        btCEKOCR = findViewById(R.id.btCEKOCR);
        ivfoto = findViewById(R.id.ivfoto);
        ivfotostnk = findViewById(R.id.ivfotostnk);
        tvNIK = findViewById(R.id.tvnik);
        tvNAMA = findViewById(R.id.tvnama);
        tvTTGL = findViewById(R.id.tvttgl);
        tvJKD = findViewById(R.id.tvjkd);
        tvALAMAT = findViewById(R.id.tvalamat);
        tvRTRW = findViewById(R.id.tvrtrw);
        tvKEL = findViewById(R.id.tvkel);
        tvKEC = findViewById(R.id.tvkec);
        tvAGAMA = findViewById(R.id.tvagama);
        tvSTSKAWIN = findViewById(R.id.tvstskawin);
        tvPEKERJAAN = findViewById(R.id.tvpekerjaan);

        tvPEMILIK = findViewById(R.id.tvpemilik);
        tvTYPE = findViewById(R.id.tvtype);
        tvMERK = findViewById(R.id.tvmerk);
        tvTAHUN = findViewById(R.id.tvtahun);
        tvWARNA = findViewById(R.id.tvwarna);
        tvNOPOLISI = findViewById(R.id.tvnopolisi);
        tvNOBPKB = findViewById(R.id.tvnobpkb);
        tvNORANGKA = findViewById(R.id.tvnorangka);
        tvNOMESIN = findViewById(R.id.tvnomesin);
        tvSILINDER = findViewById(R.id.tvsilinder);
        tvTGLSTNK = findViewById(R.id.tvtglstnk);

        etKTPOCR = findViewById(R.id.etKTPOCR);
        etNOPOLISIOCR = findViewById(R.id.etNOPOLISIOCR);

        fab = findViewById(R.id.fab);
        fabstnk = findViewById(R.id.fabstnk);

        // Starting the KTP photo clears every KTP field and resets the button to "CEK OCR". The
        // STNK data is left as it is.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                sKODE = "B";
                iKODE = 1;
                clearDATA();
                selectImage();
            }
        });

        // The STNK photo can only be taken once a KTP image is shown, which keeps the
        // KTP-then-STNK order that bacaJsonKTP relies on.
        fabstnk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (ivfoto.getDrawable() != null) {
                    sKODE = "C";
                    iKODE = 2;
                    clearDATA2();
                    selectImage();
                }
            }
        });

        // Opens the saved KTP file in the viewer. NAMA has been set at least to "" by clearDATA
        // when the photo was taken, so the trim here has a value.
        ivfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ivfoto.getDrawable() != null) {
                Intent i = new Intent(FotoOCR2Activity.this, ViewImageActivity.class);
                i.putExtra("toolbartitle", "VIEW KTP");
                i.putExtra("kodecbg", ckodecbg);
                i.putExtra("nopk", NIK);
                i.putExtra("namakons", NAMA.trim());
                i.putExtra("activity", "InfoNasabahFragment");
                i.putExtra("file", strSDCardPathName + "KTPFOTO_OCR.jpg");
                startActivity(i);
            }
            }
        });

        ivfotostnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ivfotostnk.getDrawable() != null) {
                    Intent i = new Intent(FotoOCR2Activity.this, ViewImageActivity.class);
                    i.putExtra("toolbartitle", "VIEW STNK");
                    i.putExtra("kodecbg", ckodecbg);
                    i.putExtra("nopk", NIK);
                    i.putExtra("namakons", NAMA.trim());
                    i.putExtra("activity", "InfoNasabahFragment");
                    i.putExtra("file", strSDCardPathName + "STNKFOTO_OCR.jpg");
                    startActivity(i);
                }
            }
        });

        btCEKOCR.setEnabled(true);
        btCEKOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The button's label selects the mode. Only the exact text "CEK OCR" asks to
                    // confirm the photos; any other label ("UPLOAD DATA" or "upload DATA") goes to
                    // the upload branch.
                    if(btCEKOCR.getText().equals("CEK OCR")) {
                        if(ivfoto.getDrawable() != null && ivfotostnk.getDrawable() != null) {

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(FotoOCR2Activity.this);
                            builder.setMessage("Yakin Posisi Foto KTP dan STNK \nsudah benar?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                        } else {
                            Toast.makeText(FotoOCR2Activity.this,"Foto KTP/STNK belum ada!" , Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Upload needs both images and both edited OCR numbers. Each failed check
                        // shows a toast and returns before any dialog opens.
                        if(ivfoto.getDrawable() != null && ivfotostnk.getDrawable() != null) {

                            if(etKTPOCR.getText().toString().trim().equals("")) {
                                Toast.makeText(FotoOCR2Activity.this,"No. KTP OCR tidak boleh kosong!" , Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if(etNOPOLISIOCR.getText().toString().trim().equals("")) {
                                Toast.makeText(FotoOCR2Activity.this,"No. Polisi OCR tidak boleh kosong!" , Toast.LENGTH_SHORT).show();
                                return;
                            }

                            try {

                                String cekKATA = "";

                                // cekSTR returns the characters in the plate number that it
                                // rejects, or "" when there are none. If the check throws, it is
                                // only logged and the upload goes on.
                                cekKATA = fnc.cekSTR(etNOPOLISIOCR.getText().toString(), 2, ckodecbg);
                                if (!cekKATA.equals("")) {
                                    String spsn = "Penulisan No. Polisi tidak boleh ada Char : " + cekKATA;
                                    Toast.makeText(FotoOCR2Activity.this, spsn, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            } catch (Exception ex) {
                                Log.i("MyActivity", "2");
                            }

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:

                                            // The user's edits win: the edited KTP number and
                                            // plate number replace the OCR values before saveDATA
                                            // binds them.
                                            NIK = etKTPOCR.getText().toString().trim();
                                            NOPOLISI = etNOPOLISIOCR.getText().toString().trim();

                                            saveDATA svDATA = new saveDATA();
                                            svDATA.execute();

                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:

                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(FotoOCR2Activity.this);
                            builder.setMessage("Pastikan No. KTP OCR dan\nNo. Polisi OCR sudah benar?").setPositiveButton("Ya", dialogClickListener).setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                        }
                    }
                }catch (Exception ex){}
            }
        });

        // Both edits stay disabled until an OCR parse fills them in (bacaJsonKTP enables the KTP
        // one, bacaJsonSTNK the plate one).
        etKTPOCR.setEnabled(false);
        etNOPOLISIOCR.setEnabled(false);
    }

    /**
     * Resets the KTP values and views, disables the KTP number edit and puts the button back to
     * "CEK OCR" and enabled. The conversions (sJK, sSTSKAWIN, sTGL_LHR) are cleared as well, so a
     * failed parse cannot leave stale values for simpanDATA.
     */
    public void clearDATA(){

        NIK = "";
        NAMA = "";
        TEMPAT_LAHIR = "";
        TGL_LAHIR = "";
        JENIS_KELAMIN  = "";
        GOL_DARAH = "";
        ALAMAT = "";
        RT = "";
        RW = "";
        KELURAHAN = "";
        KECAMATAN = "";
        KABUPATEN = "";
        PROVINSI = "";
        AGAMA = "";
        STS_KAWIN = "";
        PEKERJAAN = "";
        WARGANEGARA = "";

        sGOLDARAH = "";
        sAGAMA = "";
        sSTSKAWIN = "";
        sJK = "";
        sTGL_LHR = "";

        ivfoto.setImageResource(0);
        btCEKOCR.setEnabled(true);
        btCEKOCR.setText("CEK OCR");
        tvNIK.setText("");
        tvNAMA.setText("");
        tvTTGL.setText("");
        tvJKD.setText("");
        tvALAMAT.setText("");
        tvRTRW.setText("");
        tvKEL.setText("");
        tvKEC.setText("");
        tvAGAMA.setText("");
        tvSTSKAWIN.setText("");
        tvPEKERJAAN.setText("");
        etKTPOCR.setText("");
        etKTPOCR.setEnabled(false);
    }

    /**
     * Resets the STNK values and views and disables the plate edit. It does not reset ALAMATSTNK,
     * JENIS, MODEL, the validity dates or the button label; bacaJsonSTNK overwrites those.
     */
    public void clearDATA2(){

        PEMILIK = "";
        TYPE = "";
        MERK = "";
        TAHUN = "";
        WARNA = "";
        NOPOLISI = "";
        NOBPKB = "";
        NORANGKA = "";
        NOMESIN = "";
        SILINDER = "";

        sTGLSTNK = "";

        ivfotostnk.setImageResource(0);
        tvPEMILIK.setText("");
        tvTYPE.setText("");
        tvMERK.setText("");
        tvTAHUN.setText("");
        tvWARNA.setText("");
        tvNOPOLISI.setText("");
        tvNOBPKB.setText("");
        tvNORANGKA.setText("");
        tvNOMESIN.setText("");
        tvSILINDER.setText("");
        tvTGLSTNK.setText("");
        etNOPOLISIOCR.setText("");
        etNOPOLISIOCR.setEnabled(false);

    }

    //buka camera-----------------------------------------------------------------------------------------------------

    private void selectImage() {

        // Clears the image that is about to be replaced, so a cancelled or failed capture leaves
        // no image and the photo-required checks fail until a new one is saved.
        if(sKODE.equals("B")) {
            ivfoto.setImageResource(0);
        }else{
            ivfotostnk.setImageResource(0);
        }

        final CharSequence[] items = {"Camera","Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FotoOCR2Activity.this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    Intent takePictureIntent = new Intent( "android.media.action.IMAGE_CAPTURE");
                    File photoFile = null;
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            Toast.makeText(FotoOCR2Activity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                        }

                        if (photoFile != null) {

                            Uri ImageCaptureUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                ImageCaptureUri = FileProvider.getUriForFile(FotoOCR2Activity.this, "rudy.id.applpfimobile.provider", photoFile);
                            }else{
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,ImageCaptureUri);

                            // The resolveActivity check just above means at least one activity
                            // matches, and the intent is pinned to the first of them.
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);

                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else if (items[item].equals("Gallery")) {

                    Intent takePictureIntent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // Gallery picks also create a temp file so that mCurrentPhotoPath
                            // points at a fresh file; onActivityResult opens that path and deletes
                            // it afterwards.
                            createImageFile();
                        } catch (IOException ex) {
                        }

                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                } else if (items[item].equals("Cancel")) {

                    // Cancel restores the camera icon on the button that opened the chooser. It
                    // uses iKODE, which the two click handlers set in step with sKODE.
                    if(iKODE == 1){
                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    }else{
                        fabstnk.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    }

                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    static String getMimeType(File file) {
        String type = null;
        String url = file.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().
                    getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (type == null) {
            type = "image/*";
        }
        return type;
    }

    /**
     * Expects {"status":"SUCCESS","read":{...}}, where each field is an object with a "value"
     * string. Any missing key throws JSONException, which is printed; fields assigned before the
     * missing key keep their new values and the views are not updated.
     */
    private void bacaJsonKTP(String response){

        try {

            JSONObject jsonobject = new JSONObject(response);

            if(jsonobject.getString("status").equals("SUCCESS")){

                JSONObject jsonno = jsonobject.getJSONObject("read");

                System.out.println("-----read----"+jsonno);

                NIK = jsonno.getJSONObject("nik").getString("value");
                NAMA = jsonno.getJSONObject("nama").getString("value");
                TEMPAT_LAHIR = jsonno.getJSONObject("tempatLahir").getString("value");
                TGL_LAHIR = jsonno.getJSONObject("tanggalLahir").getString("value");
                JENIS_KELAMIN  = jsonno.getJSONObject("jenisKelamin").getString("value");
                GOL_DARAH = jsonno.getJSONObject("golonganDarah").getString("value");
                ALAMAT = jsonno.getJSONObject("alamat").getString("value");
                String TRT = jsonno.getJSONObject("rtRw").getString("value");
                KELURAHAN = jsonno.getJSONObject("kelurahanDesa").getString("value");
                KECAMATAN = jsonno.getJSONObject("kecamatan").getString("value");
                KABUPATEN = jsonno.getJSONObject("kotaKabupaten").getString("value");
                PROVINSI = jsonno.getJSONObject("provinsi").getString("value");
                AGAMA = jsonno.getJSONObject("agama").getString("value");
                STS_KAWIN = jsonno.getJSONObject("statusPerkawinan").getString("value");
                PEKERJAAN = jsonno.getJSONObject("pekerjaan").getString("value");
                WARGANEGARA = jsonno.getJSONObject("kewarganegaraan").getString("value");
                // The value is discarded, but a missing "berlakuHingga" key still throws and ends
                // the parse here.
                jsonno.getJSONObject("berlakuHingga").getString("value");

                // rtRw is expected as "RRR/WWW": for "001/002" RT is "001" and RW is "002". A
                // shorter value keeps what is there, and RW is empty when nothing follows.
                RT = TRT.substring(0, Math.min(3, TRT.length()));
                RW = TRT.length() > 4 ? TRT.substring(4) : "";

                // Only the exact text "PEREMPUAN" gives "W". Anything else, including an empty or
                // lower-case reading, gives "P".
                if (JENIS_KELAMIN.equals("PEREMPUAN")){
                    sJK = "W";
                }else{
                    sJK = "P";
                }

                // "KAWIN" maps to "1", "CERAI" (also "CERAI HIDUP"/"CERAI MATI") to "3", everything
                // else to "2". Extra spaces or lower case fall into "2".
                if (STS_KAWIN.equals("KAWIN") ){
                    sSTSKAWIN = "1";
                }else if (STS_KAWIN.startsWith("CERAI")) {
                    sSTSKAWIN ="3";
                }else{
                    sSTSKAWIN ="2";
                }

                // If the date conversion throws, sTGL_LHR keeps its earlier value, which is ""
                // after clearDATA.
                try {
                    sTGL_LHR = fnc.getTGLVERSI(TGL_LAHIR);
                }catch (Exception ex){
                }

                tvNIK.setText(NIK);
                tvNAMA.setText(NAMA.trim());
                tvTTGL.setText(TEMPAT_LAHIR.trim()+"/"+TGL_LAHIR);
                tvJKD.setText(JENIS_KELAMIN.trim()+"/"+GOL_DARAH);
                tvALAMAT.setText(ALAMAT.trim());
                tvRTRW.setText(RT.trim()+"/"+ RW);
                tvKEL.setText(KELURAHAN.trim());
                tvKEC.setText(KECAMATAN.trim());
                tvAGAMA.setText(AGAMA.trim());
                tvSTSKAWIN.setText(STS_KAWIN.trim());
                tvPEKERJAAN.setText(PEKERJAAN.trim());

                System.out.println("-----noktp-----"+NIK);
                System.out.println("-----nama------"+ALAMAT);
                System.out.println("-----rt------"+RT);
                System.out.println("-----rw------"+RW);
                System.out.println("-----tanggal lahir------"+TGL_LAHIR+" "+sTGL_LHR);

                etKTPOCR.setText(NIK);
                etKTPOCR.setEnabled(true);

                // Chains the STNK OCR only after a successful KTP parse. fstnk must already be set
                // by an STNK capture; if it is not, the call throws and CheckOCR.onPostExecute's
                // catch only prints it.
                CheckOCRSTNK check = new CheckOCRSTNK();
                check.execute(id2, fstnk.getAbsolutePath(), "", "");

            }else{

                Toast.makeText(this, "Baca data OCR KTP gagal !", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the saveDATA background thread. It binds the KTP and STNK values to a 35-parameter
     * stored procedure and reads its rows. If no row comes back, isSuccess stays false and pesan
     * keeps its previous value.
     */
    public void simpanDATA(){

        Connection Conn;
        isSuccess = false;

        try {

            DBSQLConnection dbc = new DBSQLConnection();
            Conn = dbc.openConnection();
            PreparedStatement cstmt;
            ResultSet rs;

            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {

                try {

                    // Parameter order must match the procedure exactly. Slot 1 is the constant
                    // "0", slots 2–18 are KTP data, slots 19–33 are STNK data, and the branch code
                    // and user id come last.
                    cstmt = Conn.prepareStatement("{call mp_OCRKTPSTNK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

                    cstmt.setString(1, "0");
                    cstmt.setString(2, NIK);
                    cstmt.setString(3, NAMA.trim().toUpperCase());
                    cstmt.setString(4, TEMPAT_LAHIR.trim().toUpperCase());
                    cstmt.setString(5, sTGL_LHR);
                    cstmt.setString(6, sJK);
                    cstmt.setString(7, GOL_DARAH.toUpperCase());
                    cstmt.setString(8, ALAMAT.trim().toUpperCase());
                    cstmt.setString(9, RT.trim());
                    cstmt.setString(10,RW.trim());
                    cstmt.setString(11, KELURAHAN.trim().toUpperCase());
                    cstmt.setString(12, KECAMATAN.trim().toUpperCase());
                    cstmt.setString(13, KABUPATEN.trim().toUpperCase());
                    cstmt.setString(14, PROVINSI.trim().toUpperCase());
                    cstmt.setString(15, AGAMA.trim().toUpperCase());
                    cstmt.setString(16, sSTSKAWIN);
                    cstmt.setString(17, PEKERJAAN.trim().toUpperCase());
                    cstmt.setString(18, WARGANEGARA.trim().toUpperCase());
                    cstmt.setString(19, NOPOLISI.trim().toUpperCase());
                    cstmt.setString(20, PEMILIK.trim().toUpperCase());
                    cstmt.setString(21, ALAMATSTNK.trim().toUpperCase());
                    cstmt.setString(22, MERK.trim().toUpperCase());
                    cstmt.setString(23, TYPE.trim().toUpperCase());
                    cstmt.setString(24, JENIS.trim().toUpperCase());
                    cstmt.setString(25, MODEL.trim().toUpperCase());
                    cstmt.setString(26, TAHUN.trim().toUpperCase());
                    cstmt.setString(27, SILINDER.trim().toUpperCase());
                    cstmt.setString(28, NORANGKA.trim().toUpperCase());
                    cstmt.setString(29, NOMESIN.trim().toUpperCase());
                    cstmt.setString(30, WARNA.trim().toUpperCase());
                    cstmt.setString(31, NOBPKB.trim().toUpperCase());
                    cstmt.setString(32, sTGLS);
                    cstmt.setString(33, sTGLS_THN);
                    cstmt.setString(34, ckodecbg);
                    cstmt.setString(35, cuserid);

                    try {

                        rs = cstmt.executeQuery();
                        Log.i(TAG, "S1");

                        // Each row overwrites pesan and isSuccess, so the last row decides. A row
                        // with a false "sts" replaces the server message with "Data gagal
                        // disimpan!".
                        while (rs.next()) {
                            pesan = rs.getString("pesan") ;
                            System.out.println("-----pesan saveX----"+pesan+ " "+TGL_LAHIR);

                            if (rs.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }

                            System.out.println("-----pesan save----"+pesan);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Errors while binding or running the statement are caught and printed inside. Only a
            // failure to open or close the connection reaches the outer catch and sets the generic
            // "Proses simpan data gagal" message.
            if (Conn != null) Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";

        }
    }

    /**
     * Posts an image, or identity fields, to an OCR endpoint. When the selector is "1" and the
     * call succeeds, onPostExecute passes the JSON to bacaJsonKTP.
     */
    private class CheckOCR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        /**
         * params are {selector, value1, value2, value3}. For selector "0", value1 to value3 are
         * the nik, name and date of birth; for any other selector, value1 is the image file path
         * and the rest are ignored.
         */
        @Override
        protected String doInBackground(String... params) {

            z = "";
            pesan = "";
            String endpoint = "",sid,svalue1,svalue2,svalue3;
            int idOCR = 0;
            isSuccess = false;

            sid = params[0];
            svalue1 = params[1];
            svalue2 = params[2];
            svalue3 = params[3];

            try{

                System.out.println("------------------------------------background sid : "+sid);

                if(pesan.equals("")){

                    id = sid;
                    // Maps the text selector to an endpoint: "1" KTP, "2" KK, "3" STNK, "0"
                    // identity verification. Any other text gives -1, which matches no case and
                    // leaves endpoint as "".
                    switch (id) {
                        case "1":
                            idOCR = 1;
                            break;
                        case "2":
                            idOCR = 2;
                            break;
                        case "3":
                            idOCR = 3;
                            break;
                        case "0":
                            idOCR = 0;
                            break;
                        default:
                            idOCR = -1;
                            break;
                    }

                    switch (idOCR) {
                        case 1:
                            endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/ktp");
                            break;
                        case 2:
                            endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/kk");
                            break;
                        case 3:
                            endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/stnk");
                            break;
                        case 0:
                            endpoint = FotoOCRActivity.ocrUrl("/identity/v1/verification");
                            break;
                    }

                    String authCredential = Credentials.basic(API_USER, API_PASS);

                    System.out.println("------------------------------------endpoint : "+endpoint);

                    try {

                        Request.Builder httpRequest = new Request.Builder().header("Authorization", authCredential).header("x-api-key", API_KEY).url(endpoint);
                        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                        // Identity verification sends three text form parts. Every other selector
                        // uploads the file as the "image" part, with its content type taken from
                        // getMimeType.
                        if (sid.equals("0")){
                            bodyBuilder.addFormDataPart("nik", svalue1).addFormDataPart("name", svalue2).addFormDataPart("date_of_birth", svalue3);

                        }
                        else {

                            File file = new File(svalue1);
                            RequestBody fileBody = RequestBody.create(file, MediaType.parse(getMimeType(file)));
                            bodyBuilder.addFormDataPart("image", file.getName(), fileBody);

                        }
                        RequestBody reqBody = bodyBuilder.build();

                        httpRequest.post(reqBody);
                        Request request = httpRequest.build();

                        try (Response response = client.newCall(request).execute()) {

                            // The body is read once, before the status check. A non-2xx reply is
                            // only printed. A 2xx reply must also parse as JSON, or the exception
                            // is caught and isSuccess stays false.
                            String xr = response.body() != null ? response.body().string(): "null";
                            if (!response.isSuccessful()) {

                                System.out.println("------------------------------------failure ");
                                System.out.println("Failure: " + xr);
                            }

                            else {
                                System.out.println("Response: " + xr);

                                JSONObject jsonobj = new JSONObject(xr);
                                System.out.println("------------------------------------Response sukses json : " + jsonobj);
                                System.out.println("------------------------------------Response sukses: " + xr);

                                responseData = xr;
                                isSuccess = true;
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }catch (Exception ex){

                        ex.printStackTrace();
                    }
                }

            }catch (Exception ex){

                ex.printStackTrace();
                z = "Proses data gagal!\n" +ex;
            }

            // z is non-empty only when the outermost try fails. Network and parse errors are
            // caught further in and only leave isSuccess false.
            return z;
        }

        @Override
        protected void onPostExecute(String r) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (pDialog.isShowing())
                pDialog.dismiss();

            try {
                if(!r.equals(""))
                    Toast.makeText(FotoOCR2Activity.this, r, Toast.LENGTH_SHORT).show();
                // Only selector "1" has a parser here. A successful call with any other id does
                // nothing further.
                if(isSuccess) {

                    switch (id) {
                        case "1":
                            bacaJsonKTP(responseData);
                            break;
                    }

                }else{

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    try{

                                        System.out.println("----gagal----");


                                    }catch (Exception ex){ex.printStackTrace();}

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    System.out.println("-----step1----");
                    String xpsn = "OCR KTP gagal baca file Data!";

                    if (!pesan.equals(""))
                        xpsn = pesan;

                    // After a failed KTP OCR the button shows "upload DATA" and is disabled.
                    // Taking a new KTP photo (clearDATA) restores "CEK OCR" and enables it.
                    btCEKOCR.setText("upload DATA");
                    btCEKOCR.setEnabled(false);

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FotoOCR2Activity.context);
                    builder.setMessage(xpsn).setPositiveButton("Ok", dialogClickListener).setCancelable(false).show();

                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same request flow as CheckOCR, started by bacaJsonKTP with selector "3" and the STNK file
     * path. On success it dispatches to bacaJsonSTNK; on failure it shows a dialog and leaves the
     * button as it is.
     */
    private class CheckOCRSTNK extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Processing OCR STNK...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected String doInBackground(String... params) {

            z = "";
            pesan = "";
            String endpoint = "",sid,svalue1,svalue2,svalue3;
            int idOCR = 0;
            isSuccess = false;

            sid = params[0];
            svalue1 = params[1];
            svalue2 = params[2];
            svalue3 = params[3];

            try{

                System.out.println("------------------------------------background sid : "+sid);
                System.out.println("------------------------------------path : "+svalue1);

                if(pesan.equals("")){

                    id = sid;
                    switch (id) {
                        case "1":
                            idOCR = 1;
                            break;
                        case "2":
                            idOCR = 2;
                            break;
                        case "3":
                            idOCR = 3;
                            break;
                        case "0":
                            idOCR = 0;
                            break;
                        default:
                            idOCR = -1;
                            break;
                    }

                    switch (idOCR) {
                        case 1:
                            endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/ktp");
                            break;
                        case 2:
                            endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/kk");
                            break;
                        case 3:
                            endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/stnk");
                            break;
                        case 0:
                            endpoint = FotoOCRActivity.ocrUrl("/identity/v1/verification");
                            break;
                    }

                    String authCredential = Credentials.basic(API_USER, API_PASS);

                    System.out.println("------------------------------------endpoint : "+endpoint);

                    try {

                        Request.Builder httpRequest = new Request.Builder().header("Authorization", authCredential).header("x-api-key", API_KEY).url(endpoint);
                        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                        if (sid.equals("0")){
                            bodyBuilder.addFormDataPart("nik", svalue1).addFormDataPart("name", svalue2).addFormDataPart("date_of_birth", svalue3);

                        }
                        else {

                            File file = new File(svalue1);
                            RequestBody fileBody = RequestBody.create(file, MediaType.parse(getMimeType(file)));
                            bodyBuilder.addFormDataPart("image", file.getName(), fileBody);

                        }
                        RequestBody reqBody = bodyBuilder.build();

                        httpRequest.post(reqBody);
                        Request request = httpRequest.build();

                        try (Response response = client.newCall(request).execute()) {

                            String xr = response.body() != null ? response.body().string(): "null";
                            if (!response.isSuccessful()) {

                                System.out.println("------------------------------------failure ");
                                System.out.println("Failure: " + xr);
                            }

                            else {
                                System.out.println("Response: " + xr);

                                JSONObject jsonobj = new JSONObject(xr);
                                System.out.println("------------------------------------Response sukses json : " + jsonobj);
                                System.out.println("------------------------------------Response sukses: " + xr);

                                responseData = xr;
                                isSuccess = true;
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }catch (Exception ex){

                        ex.printStackTrace();
                    }
                }

            }catch (Exception ex){

                ex.printStackTrace();
                z = "Proses data gagal!\n" +ex;
            }

            return z;
        }

        @Override
        protected void onPostExecute(String r) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (pDialog.isShowing())
                pDialog.dismiss();

            try {
                if(!r.equals(""))
                    Toast.makeText(FotoOCR2Activity.this, r, Toast.LENGTH_SHORT).show();
                if(isSuccess) {

                    // Only the STNK selector is handled. This task is started only with id2, so id
                    // is "3" here.
                    switch (id) {

                        case "3":
                            bacaJsonSTNK(responseData);
                            break;
                    }

                }else{

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    try{

                                        System.out.println("----gagal----");


                                    }catch (Exception ex){ex.printStackTrace();}

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    System.out.println("-----step1----");
                    String xpsn = "OCR STNK gagal baca file Data!";

                    if (!pesan.equals(""))
                        xpsn = pesan;

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(FotoOCR2Activity.context);
                    builder.setMessage(xpsn).setPositiveButton("Ok", dialogClickListener).setCancelable(false).show();

                }

            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs simpanDATA on a background thread behind the horizontal progress dialog. doInBackground
     * returns pesan, which is shown as a toast whatever the outcome.
     */
    public class saveDATA extends AsyncTask<String,String,String> {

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

            try{

                Toast.makeText(FotoOCR2Activity.this,r, Toast.LENGTH_SHORT).show();

                // On success, the confirmed NIK is passed to loadNIK on NasabahOcr2Activity.ac_akf
                // and this screen closes. If that static reference is null, the exception is
                // swallowed and the screen stays open.
                if(isSuccess){

                    NasabahOcr2Activity.ac_akf.loadNIK(NIK);
                    finish();
                }
                else
                {
                    Toast.makeText(FotoOCR2Activity.this,"Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }

            }catch(Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // simpanDATA catches its own exceptions, so this catch only sees failures outside
                // it. z then becomes the exception message.
                simpanDATA();
                z = pesan;

            }catch (Exception ex){

                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }



    /**
     * Shows a 0–100 horizontal dialog whose progress is not linked to the save. A background
     * thread sends a message every 700 ms, and the Handler, created on the calling (main) thread,
     * adds 1 per message, so the bar fills in about 70 s.
     */
    private void ShowProgressBar(){

        final Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };

        progressDialog = new ProgressDialog(FotoOCR2Activity.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\n" + "Simpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        progressDialog.setCancelable(false);

        // The loop ends only when progress reaches the maximum, even if saveDATA has already
        // dismissed the dialog.
        Thread background = new Thread(new Runnable() {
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
        });

        background.start();

    }

    /**
     * File.createTempFile inserts a generated number between the prefix and ".jpg", for example
     * "KTPFOTO_TEMP" plus digits plus ".jpg", so each capture gets a new file. Its path is stored
     * in mCurrentPhotoPath for onActivityResult, and the directory must already exist or
     * createTempFile throws IOException.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "";

        if(sKODE.equals("B")) {
            imageFileName = "KTPFOTO_TEMP";
        }
        else{
            imageFileName = "STNKFOTO_TEMP";
        }

        System.out.println("img : " + imageFileName);

        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String strNewName = "";
        String pesan = "";
        Boolean isNewcam = true;

        if (requestCode == REQUEST_TAKE_PHOTO) {
            try {
                // Any other result only restores the camera icon.
                if (resultCode == RESULT_OK) {

                    // Final names are fixed, so a new capture of the same kind replaces the
                    // previous file, and the image viewer and the OCR upload read these same
                    // paths.
                    if(sKODE.equals("B")) {
                        strNewName = "KTPFOTO_OCR.jpg";
                    }
                    else{
                        strNewName = "STNKFOTO_OCR.jpg";
                    }

                    String NewPath = strSDCardPathName + strNewName;
                    System.out.println("path : " + NewPath);

                    try {

                        File tempFile = new File(mCurrentPhotoPath);
                        System.out.println("a :" + tempFile);

                        if (tempFile.exists()) {
                            System.out.println("-------------------- file temp img exist ");
                        } else {
                            System.out.println("-------------------- file temp img not exist ");
                            pesan = "file temp img not exist ";
                        }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                picUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", tempFile);
                            }else{
                                picUri = Uri.fromFile(tempFile);
                            }

                        try {

                            // A returned data URI means a gallery pick. That image is decoded and
                            // rotated but not resized, and isNewcam records the source.
                            if ((sKODE.equals("B") || sKODE.equals("C")) && requestCode == REQUEST_TAKE_PHOTO && data != null && data.getData() != null) {

                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                myBitmap = rotateImageIfRequired(myBitmap, data.getData()) ;

                                Uri imgUri = data.getData();

                                String[] filepathColum = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(imgUri, filepathColum, null, null, null);
                                cursor.moveToFirst();
                                int columIndex = cursor.getColumnIndex(filepathColum[0]);
                                String imgDecoderStr = cursor.getString(columIndex);
                                cursor.close();

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                isNewcam = false;
                            }
                            else {
                                // Camera capture: the image was written to the temp file passed as
                                // EXTRA_OUTPUT, so it is read back through picUri, rotated, then
                                // scaled to 1000 px wide. For an STNK photo, getResizedBitmap
                                // returns null when the image is portrait.
                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                                myBitmap = rotateImageIfRequired(myBitmap, picUri) ;

                                    int maxResolution = 1000;
                                    myBitmap = getResizedBitmap(myBitmap, maxResolution);

                                isNewcam = true;
                            }

                            if (myBitmap != null) {

                                int icompquality = 100;
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                if (bytes.toByteArray().length / 1024 > 1000) {
                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, icompquality, bytes);
                                } else {
                                    myBitmap.compress(Bitmap.CompressFormat.JPEG, icompquality, bytes);
                                }

                                // Writes the JPEG bytes (quality 100) to the fixed path and
                                // records the file in f or fstnk. bacaJsonKTP later reads fstnk's
                                // path.
                                if(sKODE.equals("B")) {
                                    f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(bytes.toByteArray());

                                    fo.close();
                                }
                                else{

                                    fstnk = new File(NewPath);
                                    fstnk.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(fstnk);
                                    fo.write(bytes.toByteArray());

                                    fo.close();
                                }

                            } else {
                                Toast.makeText(FotoOCR2Activity.this, "Harap Foto dengan posisi Landscape", Toast.LENGTH_SHORT).show();
                            }

                            // The temp file is deleted whether or not a bitmap was produced; only
                            // the fixed-name copy remains.
                            File file = new File(mCurrentPhotoPath);
                            file.delete();

                            if (myBitmap != null) {

                                if(sKODE.equals("B")) {
                                    fl = new File(NewPath);
                                }
                                else{
                                    flstnk = new File(NewPath);
                                }

                                if(sKODE.equals("B")) {
                                    ivfoto.setImageBitmap(myBitmap);
                                    ivfoto.setScaleType(ImageView.ScaleType.FIT_XY);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                                    else
                                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                                }
                                else{
                                    ivfotostnk.setImageBitmap(myBitmap);
                                    ivfotostnk.setScaleType(ImageView.ScaleType.FIT_XY);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        fabstnk.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                                    else
                                        fabstnk.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                            pesan = "Proses capture gagal! silakan ulangi kembali";
                        }

                        if (mCurrentPhotoPath == null) {
                            Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pesan = ex.toString();
                    }

                } else {

                    if(sKODE.equals("B")) {
                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    }else{
                        fabstnk.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    }
                    System.out.println("test");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = ex.toString();
            }
        }

        if(!pesan.equals(""))
            Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the EXIF orientation through the static context and undoes 90, 180 and 270 degree
     * rotations. If the stream or EXIF cannot be read, or the tag is any other value (normal,
     * undefined, mirrored), the bitmap comes back unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = null;
        try (InputStream is = context.getContentResolver().openInputStream(selectedImage)) {
            System.out.println("ii : " + is);

            ei = new ExifInterface(is);
        } catch (Exception ex) {
        }
        if (ei == null) return img;

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        System.out.println(orientation);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);

            default:
                return img;
        }
    }

    /**
     * The source bitmap is recycled after the rotated copy is made, so callers must use only the
     * returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales to maxSize pixels wide and keeps the aspect ratio. For any positive width and height
     * the ratio is above 0, so the else branch applies only to a zero-width image. It also stores
     * the original size in iwidth and iheight.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();
        iwidth = image.getWidth();
        iheight = image.getHeight();

        try {

            System.out.println("w :" + iwidth );
            System.out.println("h :" + iheight);

            // Example with maxSize 1000: a 4000×3000 image has ratio 1.333 and becomes 1000×750; a
            // 3000×4000 image has ratio 0.75 and becomes 1000×1333, which the next check treats as
            // portrait.
            float bitmapRatio = (float)width / (float) height;
            if (bitmapRatio > 0) {
                width = maxSize;
                height = (int)(width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int)(height * bitmapRatio);
            }

        }catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getResizeBitmap #1 : "+ex, Toast.LENGTH_LONG).show();
        }

        System.out.println("w2 :" + width );
        System.out.println("h2 :" + height);

        // the KTP photo is always scaled; any other photo must be landscape
        if(sKODE == "B")
            return Bitmap.createScaledBitmap(image, width, height, true);
        else if(height > width)
            return null;
        else
            return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Same width-based scaling as getResizedBitmap, but with no orientation check, so it never
     * returns null.
     */
    public Bitmap getResizedBitmap2(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();
        iwidth = image.getWidth();
        iheight = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int)(width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int)(height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(image, width, height, true);

    }

    /**
     * Expects read.halaman_stnk and read.halaman_pajak_tahunan, each holding fields with a "value"
     * string. A missing key throws JSONException, which is printed, and the button is not
     * relabelled.
     */
    private void bacaJsonSTNK(String response) {

        try {

            JSONObject jsonobject = new JSONObject(response);

            if(jsonobject.getString("status").equals("SUCCESS")){

                JSONObject jsonno = jsonobject.getJSONObject("read");
                JSONObject jsonno2 = jsonno.getJSONObject("halaman_stnk");
                JSONObject jsonno3 = jsonno.getJSONObject("halaman_pajak_tahunan");

                System.out.println("-----read2----"+jsonno2);
                System.out.println("-----read3----"+jsonno3);

                NOPOLISI = jsonno2.getJSONObject("nomor_registrasi").getString("value");
                NOPOLISI2 = jsonno3.getJSONObject("nomor_registrasi").getString("value");
                NOBPKB = jsonno2.getJSONObject("nomor_bpkb").getString("value");
                NOBPKB2 = jsonno3.getJSONObject("nomor_bpkb").getString("value");

                try {

                    NOPOLISI = fnc.getNOBLANK(NOPOLISI);
                    NOBPKB = fnc.getNOBLANK(NOBPKB);

                    NOPOLISI2 = fnc.getNOBLANK(NOPOLISI2);
                    NOBPKB2 = fnc.getNOBLANK(NOBPKB2);
                }
                catch (Exception ex){}


                // The annual-tax page wins when it has a non-blank value. For example,
                // registration "" on that page keeps the halaman_stnk value, and a non-blank one
                // replaces it. The same rule applies to the BPKB number.
                if(!NOBPKB2.trim().equals("")){
                    NOBPKB = NOBPKB2;
                }

                if(!NOPOLISI2.trim().equals("")){
                    NOPOLISI = NOPOLISI2;
                }

                System.out.println("---nopol---"+NOPOLISI);

                PEMILIK = jsonno2.getJSONObject("nama_pemilik").getString("value");
                ALAMATSTNK = jsonno2.getJSONObject("alamat").getString("value");
                MERK = jsonno2.getJSONObject("merk").getString("value");
                TYPE = jsonno2.getJSONObject("tipe").getString("value");
                JENIS = jsonno2.getJSONObject("jenis").getString("value");
                MODEL = jsonno2.getJSONObject("model").getString("value");
                TAHUN = jsonno2.getJSONObject("tahun_pembuatan").getString("value");
                SILINDER = jsonno2.getJSONObject("isi_silinder").getString("value");
                NORANGKA = jsonno2.getJSONObject("nomor_rangka").getString("value");
                NOMESIN = jsonno2.getJSONObject("nomor_mesin").getString("value");
                WARNA = jsonno2.getJSONObject("warna").getString("value");
                TGLBERLAKU = jsonno2.getJSONObject("berlaku_sampai").getString("value");
                TGLBERLAKU_THN = jsonno3.getJSONObject("berlaku_sampai").getString("value");

                // An empty annual validity date falls back to the halaman_stnk date. That date is
                // shown and sent as sTGLS_THN.
                if (TGLBERLAKU_THN.equals("") && !TGLBERLAKU.equals("")){
                    TGLBERLAKU_THN = TGLBERLAKU;
                }

                try {
                    sTGLS = fnc.getTGLVERSI(TGLBERLAKU);
                    sTGLS_THN = fnc.getTGLVERSI(TGLBERLAKU_THN);
                }catch (Exception ex){
                }

                tvPEMILIK.setText(PEMILIK.trim());
                tvMERK.setText(MERK.trim());
                tvTYPE.setText(TYPE.trim());
                tvTAHUN.setText(TAHUN.trim());
                tvWARNA.setText(WARNA.trim());
                tvNOPOLISI.setText(NOPOLISI.trim());
                tvNOBPKB.setText(NOBPKB.trim());
                tvNORANGKA.setText(NORANGKA.trim());
                tvNOMESIN.setText(NOMESIN.trim());
                tvSILINDER.setText(SILINDER.trim());
                tvTGLSTNK.setText(TGLBERLAKU_THN.trim());

                System.out.println("-----nopolisi-----"+NOPOLISI);
                System.out.println("-----nama------"+ALAMAT);
                System.out.println("-----MERK------"+MERK);
                System.out.println("-----TYPE------"+TYPE);
                System.out.println("-----norangka------"+NORANGKA);
                System.out.println("-----nomesin------"+NOMESIN);
                System.out.println("-----nobpkb------"+NOBPKB);
                System.out.println("-----tanggal berlaku------"+TGLBERLAKU+"  "+sTGLS);
                System.out.println("-----tanggal berlaku_thn------"+TGLBERLAKU_THN+"  "+sTGLS_THN);

                etNOPOLISIOCR.setText(NOPOLISI);
                etNOPOLISIOCR.setEnabled(true);

                // Relabelling the button moves its next click into the upload branch. The label is
                // no longer "CEK OCR", so no further OCR runs from the button.
                btCEKOCR.setText("UPLOAD DATA");

            }else{

                Toast.makeText(this, "Baca data OCR STNK gagal !", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first androidx Toolbar found, or null
     * when there is none. Any exception during the walk also gives null.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                } else {
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        ViewGroup viewgroup = getActionBar(vg.getChildAt(i));
                        if (viewgroup != null)
                            return viewgroup;
                    }
                }
            }
        } catch (Exception e) { }
        return null;
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, behaves like the back button.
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
     * Hides the soft keyboard for the given activity, but only when some view there holds focus,
     * since the window token is taken from that view.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

}
