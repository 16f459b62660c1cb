/*
 * Lets a user photograph or pick an image of a vehicle registration document, sends it to an OCR
 * web service, shows the extracted fields, and saves them to a database through a stored
 * procedure. The floating button clears the form and opens a camera or gallery chooser.
 * onActivityResult turns the chosen image into a JPEG file and starts CheckOCR, whose result
 * bacaJsonSTNK parses into the activity's string fields and text views. Only a successful parse
 * enables the save button, which runs saveDATA and so simpanDATA in the background. The background
 * tasks and the UI thread share the fields z, pesan, isSuccess, id and responseData.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class FotoOCRSTNKActivity extends AppCompatActivity {
    /**
     * Latest decoded photo, replaced on each result; onActivityResult both writes it to disk and
     * shows it in ivfoto.
     */
    Bitmap myBitmap;
    Uri picUri;
    Button btCEKOCR;
    private static final String TAG = "MyActivity";
    /**
     * Static so the static rotateImageIfRequired and the OCR dialogs can reach a Context; it is
     * set in onCreate and cleared in onDestroy.
     */
    private static Context context;

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so a newer instance that already
        // stored itself keeps its reference.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
    private String imagePath;
    /**
     * Center code read from the session preferences and passed on to ViewImageActivity when the
     * photo is tapped.
     */
    String ckodecbg;
    /**
     * First value of each pair comes from the registration page of the OCR result and the second
     * (suffix 2 or _THN) from the annual tax page; clearDATA resets them all to empty strings so
     * later trim calls in simpanDATA and the click handler never meet null.
     */
    String mCurrentPhotoPath, ALAMAT, PEMILIK,NOPOLISI, MERK, TYPE, JENIS, MODEL, TAHUN,
            SILINDER, NORANGKA, NOMESIN, WARNA, NOBPKB, TGLBERLAKU, TGLBERLAKU_THN, sTGLS,sTGLS_THN;
    String ALAMAT2, PEMILIK2,NOPOLISI2, MERK2, TYPE2, JENIS2, MODEL2, TAHUN2, SILINDER2, NORANGKA2, NOMESIN2, WARNA2,
            NOBPKB2, TGLBERLAKU2,TGLBERLAKU_THN2;
    /**
     * Directory read from preferences; file names are appended to it directly, so it has to end
     * with a path separator.
     */
    static String strSDCardPathName = "";
    ImageView ivfoto;
    File fl;
    FloatingActionButton fab;
    ProgressDialog progressDialog;
    /**
     * Width and height of the bitmap before its last resize, recorded by getResizedBitmap.
     */
    int iwidth, iheight;
    TextView tvNOPOLISI, tvPEMILIK, tvALAMAT, tvMERK, tvTYPE, tvJENIS,tvTAHUN, tvSILINDER, tvNORANGKA, tvNOMESIN, tvWARNA,
            tvNOBPKB, tvTGLBERLAKU;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final int SELECT_FILE = 1;
    GPSTracker gps;
    Double latA=0.0,lngA=0.0;
    FUNCTION_A fnc=new FUNCTION_A();
    ImageUtils imu=new ImageUtils();
    /**
     * z, pesan and isSuccess carry a task's message and outcome from doInBackground to
     * onPostExecute; both tasks reset or overwrite them.
     */
    String z = "";
    String pesan = "";
    Boolean isSuccess = false;
    /**
     * The camera and the gallery both use this one request code; onActivityResult tells them apart
     * by whether the result intent carries a data URI.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Selects the temp and output file names; it is only set by the floating button, so
     * createImageFile and onActivityResult expect the flow to have started there.
     */
    String sKODE; //B
    /**
     * One shared client for every OCR call, allowing 60 seconds to connect, 120 to upload the
     * image and 60 to read the reply.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    public String API_URL = "https://reqres.in/api/users/2";
    private String API_USER = "YOUR_API_USER";
    private String API_PASS = "YOUR_API_PASS";
    private String API_KEY = "YOUR_API_KEY";
    /**
     * Raw body of the last successful OCR response, kept for onPostExecute to parse.
     */
    String responseData = "";
    /**
     * Service selector passed to CheckOCR as its first parameter; "3" picks the STNK endpoint, and
     * CheckOCR writes the value it used back here.
     */
    String id = "3";
    FUNCTION_B fncB=new FUNCTION_B();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the action bar and the views below can be found.
        setContentView(R.layout.activity_foto_ocrstnk);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Survei");
        getSupportActionBar().setSubtitle("Foto STNK OCR");

        // The title and subtitle are resized by reaching into the toolbar's children, relying on
        // the title being child 0 and the subtitle child 2.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        TextView tvTitle = (TextView) actionBar.getChildAt(0);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView tvSubtitle = (TextView) actionBar.getChildAt(2);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        // Both keys are read only if present, so a missing key leaves the path at its empty
        // default and the center code null.
        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if(pref.contains("xpathdir")) {
            strSDCardPathName = pref.getString("xpathdir", "");
        }
        if(pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        context = this;

        //find view
        btCEKOCR = (Button) findViewById(R.id.btCEKOCR);
        ivfoto = (ImageView) findViewById(R.id.ivfoto);
        tvNOPOLISI = (TextView) findViewById(R.id.tvnopolisi);
        tvPEMILIK = (TextView) findViewById(R.id.tvpemilik);
        tvALAMAT = (TextView) findViewById(R.id.tvalamat);
        tvMERK = (TextView) findViewById(R.id.tvmerk);
        tvTYPE = (TextView) findViewById(R.id.tvtype);
        tvJENIS = (TextView) findViewById(R.id.tvjenis);
        tvTAHUN = (TextView) findViewById(R.id.tvtahun);
        tvSILINDER = (TextView) findViewById(R.id.tvsilinder);
        tvNORANGKA = (TextView) findViewById(R.id.tvnorangka);
        tvNOMESIN = (TextView) findViewById(R.id.tvnomesin);
        tvWARNA = (TextView) findViewById(R.id.tvwarna);
        tvNOBPKB = (TextView) findViewById(R.id.tvnobpkb);
        tvTGLBERLAKU = (TextView) findViewById(R.id.tvtglberlaku);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "B" makes createImageFile and onActivityResult use the STNK file names;
                // clearDATA resets every field so no value from an earlier scan is shown or saved.
                sKODE = "B";
                clearDATA();
                selectImage();
            }
        });

        ivfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no photo loaded nothing opens; otherwise the viewer gets the saved OCR
                // output file, which onActivityResult writes under the same name.
                if (ivfoto.getDrawable() != null ) {
                    Intent intent = new Intent(FotoOCRSTNKActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW STNK");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", NOPOLISI);
                    intent.putExtra("namakons", PEMILIK.trim());
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName + "STNKFOTO_OCR.jpg");
                    startActivity(intent);
                }
            }
        });
        // Saving stays disabled until bacaJsonSTNK has parsed a successful OCR result.
        btCEKOCR.setEnabled(false);
        btCEKOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The save only runs while a photo is shown, and it happens off the UI thread
                    // because simpanDATA opens a database connection.
                    if (ivfoto.getDrawable() != null) {
                        saveDATA svDATA = new saveDATA();
                        svDATA.execute();
                    }
                } catch (Exception ex) {

                }
            }
        });

    }
    /**
     * Resets every parsed field and label to empty, removes the photo and disables saving, so a
     * new capture starts with no values left from the last one.
     */
    public void clearDATA() {
        NOPOLISI = "";PEMILIK = ""; NOPOLISI2 = ""; PEMILIK2 = "";
        ALAMAT = ""; MERK = ""; TYPE = ""; JENIS = ""; MODEL = ""; ALAMAT2 = ""; MERK2 = ""; TYPE2 = ""; JENIS2 = ""; MODEL2  = "";
        TAHUN = ""; SILINDER = ""; TAHUN2 = ""; SILINDER2 = ""; NORANGKA = ""; NOMESIN = ""; NORANGKA2 = ""; NOMESIN2 = "";
        WARNA = ""; NOBPKB = ""; TGLBERLAKU = "";TGLBERLAKU_THN ="";WARNA2 = "";
        NOBPKB2 = ""; TGLBERLAKU2 = "";TGLBERLAKU_THN2 = "";
        sTGLS="";sTGLS_THN="";
        ivfoto.setImageResource(0);
        btCEKOCR.setEnabled(false);
        //clear value
        tvNOPOLISI.setText(""); tvPEMILIK.setText(""); tvALAMAT.setText(""); tvMERK.setText(""); tvTYPE.setText(""); tvJENIS.setText("");
        tvTAHUN.setText(""); tvSILINDER.setText(""); tvNORANGKA.setText(""); tvNOMESIN.setText(""); tvWARNA.setText(""); tvNOBPKB.setText("");
        tvTGLBERLAKU.setText("");
    }
    /**
     * Shows a three-item chooser; Camera and Gallery both end in startActivityForResult with
     * REQUEST_TAKE_PHOTO, and Cancel only restores the camera icon and closes the dialog.
     */
    private void selectImage() {
        ivfoto.setImageResource(0);

        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The camera is only started when some activity can handle the capture intent
                    // and the temp file was created.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            Toast.makeText(FotoOCRSTNKActivity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                        }
                        Uri ImageCaptureUri;
                        if (photoFile != null) {
                            // From Android N on, a file URI cannot be handed to another app, so
                            // the temp file is shared through the FileProvider authority; older
                            // versions use a plain file URI.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // save foto ke eksternal
                                ImageCaptureUri = FileProvider.getUriForFile(FotoOCRSTNKActivity.this,
                                        "rudy.id.applpfimobile.provider", photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }

                            // EXTRA_OUTPUT makes the camera write the full image into the temp
                            // file, and onActivityResult then reads it back through picUri.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                            List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            // The intent is pinned to the first activity that answers it, so the
                            // system skips its app chooser.
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                } else if (items[item].equals("Gallery")) {
                    Intent takePictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            // A temp file is made for the gallery too, so that mCurrentPhotoPath
                            // is set before onActivityResult reads it and later deletes the file.
                            createImageFile();
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        } catch (IOException ex) {
                            Toast.makeText(FotoOCRSTNKActivity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (items[item].equals("Cancel")) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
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
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (type == null) type = "image/*";
        return type;
    }
    /**
     * Parses an OCR reply shaped as status plus read.halaman_stnk and read.halaman_pajak_tahunan,
     * where each field is an object holding a "value". A status other than SUCCESS only shows a
     * toast. A missing key throws a JSONException that is only printed, so fields read before it
     * stay set while the save button stays disabled.
     */
    private void bacaJsonSTNK(String json) {
        try {
            JSONObject jsonobject = new JSONObject(json);
            String status = jsonobject.getString("status");
            if (status.equals("SUCCESS")) {

                JSONObject read = jsonobject.getJSONObject("read");
                JSONObject read2 = read.getJSONObject("halaman_stnk");
                JSONObject read3 = read.getJSONObject("halaman_pajak_tahunan");

                System.out.println("-----read2----" + read2);
                System.out.println("-----read3----" + read3);

                NOPOLISI = read2.getJSONObject("nomor_registrasi").getString("value");
                NOPOLISI2= read3.getJSONObject("nomor_registrasi").getString("value");
                NOBPKB = read2.getJSONObject("nomor_bpkb").getString("value");
                NOBPKB2= read3.getJSONObject("nomor_bpkb").getString("value");

                // The number cleanup runs in its own try so a failure there keeps the raw OCR
                // values and parsing goes on.
                try {
                    NOPOLISI = fncB.getNOBLANK(NOPOLISI);
                    NOBPKB = fncB.getNOBLANK(NOBPKB);
                    NOPOLISI2 = fncB.getNOBLANK(NOPOLISI2);
                    NOBPKB2 = fncB.getNOBLANK(NOBPKB2);
                } catch (Exception ex) {

                }
                System.out.println("---nopol---" + NOPOLISI);

                PEMILIK = read2.getJSONObject("nama_pemilik").getString("value");
                PEMILIK2= read3.getJSONObject("nama_pemilik").getString("value");
                ALAMAT = read2.getJSONObject("alamat").getString("value");
                ALAMAT2= read3.getJSONObject("alamat").getString("value");
                MERK = read2.getJSONObject("merk").getString("value");
                MERK2 = read3.getJSONObject("merk").getString("value");
                TYPE = read2.getJSONObject("tipe").getString("value");
                TYPE2 = read3.getJSONObject("tipe").getString("value");
                JENIS = read2.getJSONObject("jenis").getString("value");
                JENIS2 = read3.getJSONObject("jenis").getString("value");
                MODEL = read2.getJSONObject("model").getString("value");
                MODEL2 = read3.getJSONObject("model").getString("value");
                TAHUN = read2.getJSONObject("tahun_pembuatan").getString("value");
                TAHUN2 = read3.getJSONObject("tahun_pembuatan").getString("value");
                SILINDER = read2.getJSONObject("isi_silinder").getString("value");
                SILINDER2 = read3.getJSONObject("isi_silinder").getString("value");
                NORANGKA = read2.getJSONObject("nomor_rangka").getString("value");
                NORANGKA2 = read3.getJSONObject("nomor_rangka").getString("value");
                NOMESIN = read2.getJSONObject("nomor_mesin").getString("value");
                NOMESIN2 = read3.getJSONObject("nomor_mesin").getString("value");
                WARNA = read2.getJSONObject("warna").getString("value");
                WARNA2 = read3.getJSONObject("warna").getString("value");
                TGLBERLAKU = read2.getJSONObject("berlaku_sampai").getString("value");
                TGLBERLAKU_THN = read3.getJSONObject("berlaku_sampai").getString("value");
                // The tax page's expiry is kept twice: TGLBERLAKU_THN may be replaced just below,
                // while TGLBERLAKU_THN2 keeps the raw value for display.
                TGLBERLAKU_THN2 = read3.getJSONObject("berlaku_sampai").getString("value");

                // If the tax page gave no expiry date, the registration page's date is used for
                // the second date that simpanDATA saves.
                if (TGLBERLAKU_THN.equals("") && !TGLBERLAKU.equals("")) {
                    TGLBERLAKU_THN = TGLBERLAKU;
                }
                try {
                    sTGLS = fnc.getTGLVERSI(TGLBERLAKU);
                    sTGLS_THN = fnc.getTGLVERSI(TGLBERLAKU_THN);
                } catch (Exception ex) {
                }
                // Each label shows both pages' readings as "registration / tax", for example "B
                // 1234 XY / B 1234 XY".
                tvNOPOLISI.setText(NOPOLISI.trim() + " / " + NOPOLISI2.trim());
                tvPEMILIK.setText(PEMILIK.trim() + " / " + PEMILIK2.trim());
                tvALAMAT.setText(ALAMAT.trim() + " / " + ALAMAT2.trim());
                tvMERK.setText(MERK.trim() + " / " + MERK2.trim());
                tvTYPE.setText(TYPE.trim() + " / " + TYPE2.trim());
                tvJENIS.setText(JENIS.trim() + " / " + JENIS2.trim());
                tvTAHUN.setText(TAHUN.trim() + " / " + TAHUN2.trim());
                tvSILINDER.setText(SILINDER.trim() + " / " + SILINDER2.trim());
                tvNORANGKA.setText(NORANGKA.trim() + " / " + NORANGKA2.trim());
                tvNOMESIN.setText(NOMESIN.trim() + " / " + NOMESIN2.trim());
                tvWARNA.setText(WARNA.trim() + " / " + WARNA2.trim());
                tvNOBPKB.setText(NOBPKB.trim() + " / " + NOBPKB2.trim());
                tvTGLBERLAKU.setText(TGLBERLAKU.trim() + " / " + TGLBERLAKU_THN2.trim());

                System.out.println("-----nopolisi-----" + NOPOLISI);
                System.out.println("-----nama------" + ALAMAT);
                System.out.println("-----MERK------" + MERK);
                System.out.println("-----TYPE------" + TYPE);
                System.out.println("-----norangka------" + NORANGKA);
                System.out.println("-----nomesin------" + NOMESIN);
                System.out.println("-----nobpkb------" + NOBPKB);
                System.out.println("-----tanggal berlaku------" + TGLBERLAKU + " " + sTGLS);
                System.out.println("-----tanggal berlaku_thn------" + TGLBERLAKU_THN + " " + sTGLS_THN);

                // Reaching this line means every field was read, and only then can the user save.
                btCEKOCR.setEnabled(true);

            } else {
                Toast.makeText(this, "Baca data OCR gagal !", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole asset file as UTF-8; choices 0, 1 and 2 each select one file, any other value
     * opens an empty name, and any IOException returns null.
     */
    public String loadJSONFromAsset(int pil) {
        String json = null;
        String namajson = "";
        try {
            switch (pil) {
                case 0:
                    namajson = "responbv.json";
                    break;
                case 1:
                    namajson = "responktp.json";
                    break;
                case 2:
                    namajson = "responkk.json";
                    break;
            }
            InputStream is = getAssets().open(namajson);

            // The buffer is sized from available() and filled with one read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Calls the stored procedure with 17 parameters; the first two are fixed and the rest are the
     * parsed fields, trimmed and mostly upper-cased. It runs on the background thread of saveDATA
     * and reports only through pesan and isSuccess. The last returned row decides both, and a call
     * that returns no rows leaves pesan empty and isSuccess false.
     */
    public void simpanDATA() {
        pesan = "";
        isSuccess = false;
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            // A null connection is reported as a network problem rather than thrown, so saveDATA
            // still gets a message to show.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    String query = "{call mp_OCRSTNK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";//nama stored procedure-nya
                    PreparedStatement prep = Conn.prepareStatement(query);
                    prep.setString(1, "0");
                    prep.setInt(2, 11111);
                    prep.setString(3, NOPOLISI.trim().toUpperCase());
                    prep.setString(4, PEMILIK.trim().toUpperCase());
                    prep.setString(5, ALAMAT.trim().toUpperCase());
                    prep.setString(6, MERK.trim().toUpperCase());
                    prep.setString(7, TYPE.trim().toUpperCase());
                    prep.setString(8, JENIS.trim().toUpperCase());
                    prep.setString(9, MODEL.trim().toUpperCase());
                    // Year, cylinder size and the two dates are sent trimmed but keep their case.
                    prep.setString(10, TAHUN.trim());
                    prep.setString(11, SILINDER.trim());
                    prep.setString(12, NORANGKA.trim().toUpperCase());
                    prep.setString(13, NOMESIN.trim().toUpperCase());
                    prep.setString(14, WARNA.trim().toUpperCase());
                    prep.setString(15, NOBPKB.trim().toUpperCase());
                    prep.setString(16, TGLBERLAKU.trim());
                    prep.setString(17, TGLBERLAKU_THN.trim());

                    // Errors while running the query are only printed, so pesan and isSuccess keep
                    // the values set before it ran.
                    try {
                        ResultSet resultSet = prep.executeQuery();
                        Log.i(TAG,"S1");
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            System.out.println("-----pesan saveX----" + pesan+ " "+TGLBERLAKU);
                            // The sts column decides success, and a false value replaces the
                            // server's message with a fixed failure text.
                            if (resultSet.getBoolean("sts")) {
                                isSuccess = true;
                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                            System.out.println("-----pesan save----" + pesan);
                        }

                    } catch (Exception s) {
                        s.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Reached after the inner catch blocks, so the connection is closed whether or not the
            // query failed.
            if (Conn != null) {
                Conn.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }
    /**
     * Shows a non-cancelable horizontal progress dialog that a worker thread moves forward by one
     * every 700 ms, so it reaches 100 after about 70 seconds and the thread then ends. The Handler
     * is created on the calling thread, here the UI thread from onPreExecute, so the increments
     * run where the dialog lives.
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
     * Creates a unique empty .jpg in strSDCardPathName, with a prefix chosen by sKODE, and
     * remembers its path in mCurrentPhotoPath so onActivityResult can read and then delete it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imgFile="";
        if (sKODE.equals("B")) {
            imgFile= "STNKFOTO_TEMP";
        }else {
            imgFile= "FTWA_TEMP";
        }
        System.out.println("img : " + imgFile);

        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imgFile,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Loads the picked or captured image, corrects its EXIF rotation, writes it as a JPEG under a
     * fixed name (STNKFOTO_OCR.jpg for code "B"), starts CheckOCR on that file, deletes the temp
     * file and shows the bitmap. Any message collected in the local pesan is shown as one toast at
     * the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pesan = "";
        Boolean YN = true;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            try {
                if (resultCode == RESULT_OK) { // request code and result code both are OK
                    String strNewName, NewPath;
                    if (sKODE.equals("B")) {
                        strNewName = "STNKFOTO_OCR.jpg";
                    }else {
                        strNewName = "FT_WA.jpg";
                    }

                    NewPath= strSDCardPathName+strNewName;
                    System.out.println("path : "+NewPath);
                    try {
                        File tempFile = new File(mCurrentPhotoPath);
                        System.out.println("a :" +  tempFile ) ;
                        if (tempFile.exists ()==true) {
                            System.out.println ("-------------------- file temp img exist ");
                        } else {
                            System.out.println ("-------------------- file temp img not exist ");
                            pesan = "file temp img not exist ";
                        }
                        // picUri points at the temp file, which the camera filled through
                        // EXTRA_OUTPUT; it is read when no gallery URI came back.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            picUri = FileProvider.getUriForFile(this,
                                    "rudy.id.applpfimobile.provider", tempFile);
                        } else {
                            picUri = Uri.fromFile(tempFile);
                        }

                        try {
                            // A non-null data URI means the gallery was used, so the picked image
                            // is read directly and not resized.
                            if ((sKODE.equals("B") || sKODE.equals("C")) && requestCode == REQUEST_TAKE_PHOTO && data != null && data.getData() != null) { //request code gallery
                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                myBitmap = rotateImageIfRequired(myBitmap, data.getData());
                                Uri imgUri = data.getData();
                                String[] filepathColum = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(imgUri, filepathColum, null, null, null);
                                cursor.moveToFirst();
                                int columIndex = cursor.getColumnIndex(filepathColum[0]);
                                String imgDecoderStr = cursor.getString(columIndex);
                                cursor.close();
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                YN = false;
                            } else {
                                // Camera path: the photo is read from the temp file, rotated, then
                                // scaled to 1000 pixels wide.
                                myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                                myBitmap = rotateImageIfRequired(myBitmap, picUri);
                                myBitmap = getResizedBitmap(myBitmap, 1000);
                                YN = true;

                            }
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                            int icompquality = 100;

                            if (bytes.toByteArray().length / 1024 > 1000) {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, icompquality, bytes);
                            } else {
                                myBitmap.compress(Bitmap.CompressFormat.JPEG, icompquality, bytes);
                            }

                            // The output file keeps a fixed name so that each new capture
                            // overwrites the last one, and the photo viewer opens the same path.
                            File newFile = new File(NewPath);
                            newFile.createNewFile();
                            FileOutputStream fileOut = new FileOutputStream(newFile);
                            fileOut.write(bytes.toByteArray());
                            fileOut.close();

                            // The OCR request runs in the background with the current id, normally
                            // "3"; its result arrives later in CheckOCR.onPostExecute.
                            CheckOCR checkOCR = new CheckOCR();
                            checkOCR.execute(id, newFile.getAbsolutePath(), "","");
                            // The temp file is no longer needed once its contents are saved under
                            // the fixed name.
                            File file = new File(mCurrentPhotoPath);
                            file.delete();
                            fl = new File(NewPath);
                            // Only code "B" shows the result and switches the button to an edit
                            // icon, telling the user that tapping it again replaces the photo.
                            if (sKODE.equals("B")) {
                                ivfoto.setImageBitmap(myBitmap);
                                ivfoto.setScaleType(ImageView.ScaleType.FIT_XY);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                                } else {
                                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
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
                    }catch(Exception e){
                        e.printStackTrace();
                        pesan = e.toString();
                    }
                }else {
                    // On a cancelled result the button goes back to the camera icon and no fields
                    // change.
                    if (sKODE.equals("B")) {
                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
                    }
                    System.out.println("test");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = ex.toString();
            }
        }
        if (!pesan.equals("")) {
            Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the EXIF orientation from the image's content stream and rotates by 90, 180 or 270
     * degrees to match; other orientation values, and any failure to read EXIF, return the bitmap
     * unchanged. It uses the static context, so it must run while an instance is alive.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img,Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try (InputStream ii = context.getContentResolver().openInputStream(selectedImage)) {
            System.out.println("ii : " + ii);
            ei = new ExifInterface(ii);
        }catch (Exception ex) {

        }
        if (ei == null) return img;
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        System.out.println(orientation );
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
     * Returns a rotated copy and recycles the input, so the caller must use only the returned
     * bitmap afterward.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Fixes the width at maxSize and derives the height from the aspect ratio; for example
     * 4000x3000 with maxSize 1000 gives ratio 1.333 and a 1000x750 result.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        iwidth = image.getWidth();
        iheight = image.getHeight();
        float bitmapRatio = (float) width / height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Searches the view tree depth-first and returns the first Toolbar it meets, or null if none
     * exists or an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (!(vg instanceof Toolbar)) {
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        ViewGroup viewgroup = getActionBar(vg.getChildAt(i));
                        if (viewgroup != null) return viewgroup;
                    }
                } else return vg;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The up arrow enabled in onCreate acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the soft keyboard only when the given activity has a focused view, since the window
     * token is taken from that view.
     */
    public void dismissKeyboard(Activity contextX) {
        InputMethodManager imm= (InputMethodManager)contextX.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(contextX.getCurrentFocus()!= null)
            imm.hideSoftInputFromWindow(contextX.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Runs simpanDATA off the UI thread while the timed progress dialog shows and the screen is
     * kept on, then shows the resulting message.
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
                Toast.makeText(FotoOCRSTNKActivity.this, r, Toast.LENGTH_SHORT).show();
                // A failed save shows a second toast after the server's or the method's own
                // message.
                if (!isSuccess) {
                    Toast.makeText(FotoOCRSTNKActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                simpanDATA();
                // simpanDATA catches its own errors, so this returns whatever message it left in
                // pesan, which may be empty.
                z = pesan;

            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();

            }
            return z;
        }
    }

    /**
     * Posts one multipart request to the OCR service chosen by the first parameter and hands a
     * successful reply to the parser. The parameters are id, image path or NIK, name and date of
     * birth; sid "0" sends the last three as form fields, and every other sid uploads the file at
     * params[1]. On the UI thread it then parses the reply, or shows an alert when the call
     * failed.
     */
    private class CheckOCR extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the static context, which onCreate sets to this activity.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected String doInBackground(String... params) {
            // The shared result fields are reset first, so a failed call cannot keep isSuccess or
            // a message from an earlier task.
            z = "";
            pesan = "";
            isSuccess = false;
            String sid = params[0];
            // params[1] is the image path, or the NIK for verification (sid "0")
            String image = params[1];
            String nik = params[1];
            String nama = params[2];
            String dok = params[3];

            try {
                System.out.println("------------------------------------background sid : " + sid);
                id = sid;
                String endpoint = "";
                // Any sid outside "0" to "3" leaves the endpoint empty.
                switch (sid) {
                    case "0":
                        endpoint = FotoOCRActivity.ocrUrl("/identity/v1/verification");
                        break;
                    case "1":
                        endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/ktp");
                        break;
                    case "2":
                        endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/kk");
                        break;
                    case "3":
                        endpoint = FotoOCRActivity.ocrUrl("/ocr/v1/stnk");
                        break;
                }

                // Each request carries both a basic-auth header and an API key header.
                String credential = Credentials.basic(API_USER, API_PASS);

                System.out.println("------------------------------------endpoint : " + endpoint);

                try {
                    Request.Builder request = new Request.Builder()
                            .header("Authorization", credential)
                            .header("x-api-key", API_KEY)
                            .url(endpoint);

                    MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);

                    if (sid.equals("0")) {
                        requestBodyBuilder
                                .addFormDataPart("nik", nik)
                                .addFormDataPart("name", nama)
                                .addFormDataPart("date_of_birth", dok);
                    } else {
                        File file = new File(image);
                        RequestBody requestBody = RequestBody.create(file, MediaType.parse(getMimeType(file)));
                        requestBodyBuilder.addFormDataPart("image", file.getName(), requestBody);
                    }

                    RequestBody body = requestBodyBuilder.build();

                    request.post(body);

                    Request httpRequest = request.build();
                    // try-with-resources closes the response; the body is read only once, as a
                    // string, before it is checked.
                    try (Response response = client.newCall(httpRequest).execute()) {
                        String responseTxt = "null";
                        if (response.body() != null) {
                            responseTxt = response.body().string();
                        }

                        if (!response.isSuccessful()) {
                            System.out.println("------------------------------------failure ");
                            System.out.println("Failure: "+responseTxt);
                        } else {
                            System.out.println("Response: "+responseTxt);
                            // Parsing here only checks that the reply is JSON; if it is not, the
                            // exception is caught below and isSuccess stays false.
                            JSONObject json = new JSONObject(responseTxt);
                            System.out.println("------------------------------------Response sukses json : " + json);
                            System.out.println("------------------------------------Response sukses: " + responseTxt);
                            // The raw text, not the parsed object, is kept so that bacaJsonSTNK
                            // can parse it again on the UI thread.
                            responseData = responseTxt;
                            isSuccess = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only errors outside the request block become a message; request failures just
                // leave isSuccess false.
                z = "Proses data gagal!\n" + e;
            }
            return z;
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                if (!r.equals("")) {
                    Toast.makeText(FotoOCRSTNKActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                if (isSuccess) {
                    // Only the STNK service's reply is parsed; a successful reply for any other id
                    // shows nothing.
                    if (id.equals("3")) {
                        bacaJsonSTNK(responseData);
                    }
                } else {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {

                                case DialogInterface.BUTTON_POSITIVE:
                                    try {
                                        System.out.println("----gagal----");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    };

                    System.out.println("-----step1----");
                    // Falls back to a fixed text unless pesan was set when this runs.
                    String xpsn = "OCR gagal baca file Data!";
                    if (!pesan.equals("")) {
                        xpsn = pesan;
                    }
                    // The alert cannot be cancelled, so the user has to tap Ok to close it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(xpsn)
                            .setPositiveButton("Ok", dialogClickListener)
                            .setCancelable(false).show();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
