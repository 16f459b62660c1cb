/*
 * Reads a photo of a KTP card through a remote OCR service and stores the recognised fields on the
 * server. The floating button clears the screen and offers camera or gallery. onActivityResult
 * puts the image into one fixed file, shrinks it and starts CheckOCR, which posts it on a
 * background thread and hands a successful JSON reply to bacaJsonKTP. bacaJsonKTP fills the field
 * strings and the derived codes sJK, sSTSKAWIN and sTGL_LHR, shows them and enables CEKOCR.
 * saveDATA then runs simpanDATA, which passes those fields to a stored procedure. Both tasks
 * report through the shared activity fields z, pesan, isSuccess and responseData rather than only
 * through their return values.
 */
package rudy.id.applpfimobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Utility tile "t-OCRKTP", the KTP twin of FotoOCRSTNKActivity: a photo of a KTP goes to the OCR service's KTP
 * endpoint, the fields it reads are shown, and CEKOCR stores them with mp_OCRKTPSTNK (the STNK fields left empty).
 */
public class FotoOCRKTPActivity extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult copies a picked file only for
     * REQUEST_GALLERY; any other OK result is taken to mean the camera has already written the
     * file.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    static final int REQUEST_GALLERY = 2;
    /**
     * One client is shared by every OCR request. The 120-second write timeout bounds the upload of
     * the image body, while the connect and read limits stay at 60 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * These three values are sent on each OCR request, the first two as Basic credentials and the
     * key as the x-api-key header.
     */
    private String API_USER = "YOUR_API_USER";
    private String API_PASS = "YOUR_API_PASS";
    private String API_KEY = "YOUR_API_KEY";

    /**
     * The session values stay empty when their keys are missing. The path is joined to the file
     * name with no separator, so it must already end with one. The branch and user ids are sent as
     * procedure parameters 34 and 35.
     */
    String strSDCardPathName = "", ckodecbg = "", cuserid = "";
    /**
     * These hold the raw OCR strings plus three derived codes: sJK for gender, sSTSKAWIN for
     * marital status and sTGL_LHR for the converted birth date. simpanDATA trims them, so they
     * must be non-null by the time CEKOCR is pressed.
     */
    String NIK, NAMA, TEMPAT_LAHIR, TGL_LAHIR, JENIS_KELAMIN, GOL_DARAH, ALAMAT, RT, RW, KELURAHAN, KECAMATAN,
            KABUPATEN, PROVINSI, AGAMA, STS_KAWIN, PEKERJAAN, WARGANEGARA, sJK, sSTSKAWIN, sTGL_LHR;
    /**
     * Shared between the two tasks and their onPostExecute methods. Each doInBackground resets
     * them, so a result left over from an earlier run cannot leak into the next one.
     */
    String z = "", pesan = "", responseData = "";
    Boolean isSuccess = false;
    /**
     * Used only to convert the OCR birth date in bacaJsonKTP.
     */
    FUNCTION_A fnc = new FUNCTION_A();
    ImageView ivfoto;
    Button btCEKOCR;
    FloatingActionButton fab;
    ProgressDialog progressDialog;
    TextView tvNIK, tvNAMA, tvTTGL, tvJKD, tvALAMAT, tvRTRW, tvKEL, tvKEC, tvAGAMA, tvSTSKAWIN, tvPEKERJAAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_ocrktp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Survei");
        getSupportActionBar().setSubtitle("Foto KTP OCR");

        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xpathdir")) {
            strSDCardPathName = pref.getString("xpathdir", "");
        }
        if (pref.contains("xkodecbg")) {
            ckodecbg = pref.getString("xkodecbg", "");
        }
        if (pref.contains("xuserid")) {
            cuserid = pref.getString("xuserid", "");
        }

        btCEKOCR = findViewById(R.id.btCEKOCR);
        ivfoto = findViewById(R.id.ivfoto);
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

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing happens before the picker opens. A cancelled pick therefore leaves an
                // empty screen with CEKOCR disabled, never showing the previous card's fields.
                clearDATA();
                selectImage();
            }
        });

        // Stays disabled until bacaJsonKTP reads a successful OCR reply.
        btCEKOCR.setEnabled(false);
        btCEKOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivfoto.getDrawable() != null) {
                    saveDATA svDATA = new saveDATA();
                    svDATA.execute();
                }
            }
        });
    }

    /**
     * Sets every field to "" rather than null, so the later trim and equals calls in bacaJsonKTP
     * and simpanDATA cannot hit a null.
     */
    public void clearDATA() {
        NIK = ""; NAMA = ""; TEMPAT_LAHIR = ""; TGL_LAHIR = ""; JENIS_KELAMIN = ""; GOL_DARAH = ""; ALAMAT = "";
        RT = ""; RW = ""; KELURAHAN = ""; KECAMATAN = ""; KABUPATEN = ""; PROVINSI = ""; AGAMA = ""; STS_KAWIN = "";
        PEKERJAAN = ""; WARGANEGARA = ""; sJK = ""; sSTSKAWIN = ""; sTGL_LHR = "";
        ivfoto.setImageResource(0);
        btCEKOCR.setEnabled(false);
        tvNIK.setText(""); tvNAMA.setText(""); tvTTGL.setText(""); tvJKD.setText(""); tvALAMAT.setText("");
        tvRTRW.setText(""); tvKEL.setText(""); tvKEC.setText(""); tvAGAMA.setText(""); tvSTSKAWIN.setText("");
        tvPEKERJAAN.setText("");
    }

    /**
     * This is the single working file. Every new photo overwrites the last one, and both the
     * camera output and the gallery copy end up here.
     */
    private String fotoPath() {
        return strSDCardPathName + "KTPFOTO_OCR.jpg";
    }

    private void selectImage() {
        // Choices are matched by their label text with equals. Cancel, and any label that matches
        // neither branch, just dismisses the dialog.
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    // The camera app writes the full-size image straight to this provider URI. The
                    // write-permission flag is what lets that app write into it.
                    Uri uri = FileProvider.getUriForFile(FotoOCRKTPActivity.this, "rudy.id.applpfimobile.provider", new File(fotoPath()));
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no app can take a picture, nothing happens and no message is shown.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                    }
                } else if (items[item].equals("Gallery")) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /** The camera writes straight into KTPFOTO_OCR.jpg, a gallery pick is copied there; it is shrunk, shown and read. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends here, leaving the screen as clearDATA left it.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // A gallery item is copied into fotoPath, so both branches continue from the same
            // file.
            if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(fotoPath())) {
                    FUNCTION_B.copyStream(in, out);
                }
            }
            // Source and destination are the same path. The file CheckOCR uploads is therefore
            // whatever compressImage wrote, not the original capture.
            Bitmap myBitmap = ImageUtils.compressImage(fotoPath(), this, fotoPath());
            ivfoto.setImageBitmap(myBitmap);
            ivfoto.setScaleType(ImageView.ScaleType.FIT_XY);
            CheckOCR checkOCR = new CheckOCR();
            // An exception from the copy or the compression shows the toast below, and no OCR
            // request is sent.
            checkOCR.execute(fotoPath());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    /** Expects status "SUCCESS" and, under "read", the KTP fields, each holding a "value". */
    private void bacaJsonKTP(String json) {
        try {
            JSONObject jsonobject = new JSONObject(json);
            // A missing "status" key throws JSONException, which is handled like a failed read.
            if (jsonobject.getString("status").equals("SUCCESS")) {
                // Each field is fetched with getJSONObject and getString, so one missing key
                // throws. In that case the fields assigned so far stay set but are not shown, and
                // CEKOCR stays disabled.
                JSONObject read = jsonobject.getJSONObject("read");
                NIK = read.getJSONObject("nik").getString("value");
                NAMA = read.getJSONObject("nama").getString("value");
                TEMPAT_LAHIR = read.getJSONObject("tempatLahir").getString("value");
                TGL_LAHIR = read.getJSONObject("tanggalLahir").getString("value");
                JENIS_KELAMIN = read.getJSONObject("jenisKelamin").getString("value");
                GOL_DARAH = read.getJSONObject("golonganDarah").getString("value");
                ALAMAT = read.getJSONObject("alamat").getString("value");
                String TRT = read.getJSONObject("rtRw").getString("value");
                KELURAHAN = read.getJSONObject("kelurahanDesa").getString("value");
                KECAMATAN = read.getJSONObject("kecamatan").getString("value");
                KABUPATEN = read.getJSONObject("kotaKabupaten").getString("value");
                PROVINSI = read.getJSONObject("provinsi").getString("value");
                AGAMA = read.getJSONObject("agama").getString("value");
                STS_KAWIN = read.getJSONObject("statusPerkawinan").getString("value");
                PEKERJAAN = read.getJSONObject("pekerjaan").getString("value");
                WARGANEGARA = read.getJSONObject("kewarganegaraan").getString("value");

                // rtRw is read as "RRR/WWW".
                String[] rtrw = TRT.split("/");
                // For example, "005/012" gives RT "005" and RW "012". A value with no slash, such
                // as "005", gives RW "". An empty value gives an empty RT.
                RT = rtrw[0];
                RW = rtrw.length > 1 ? rtrw[1] : "";
                // Only the exact text "PEREMPUAN" maps to "W". Any other value, including an empty
                // one, maps to "P".
                sJK = JENIS_KELAMIN.equals("PEREMPUAN") ? "W" : "P";
                // "KAWIN" maps to "1", anything starting with "CERAI" maps to "3", and everything
                // else maps to "2". "BELUM KAWIN" is not equal to "KAWIN", so it becomes "2".
                if (STS_KAWIN.equals("KAWIN")) {
                    sSTSKAWIN = "1";
                } else if (STS_KAWIN.startsWith("CERAI")) {
                    sSTSKAWIN = "3";
                } else {
                    sSTSKAWIN = "2";
                }
                // A conversion failure is swallowed. sTGL_LHR then keeps the "" set by clearDATA,
                // and that empty value is what parameter 5 receives.
                try {
                    sTGL_LHR = fnc.getTGLVERSI(TGL_LAHIR);
                } catch (Exception ex) {
                }

                tvNIK.setText(NIK);
                tvNAMA.setText(NAMA.trim());
                tvTTGL.setText(TEMPAT_LAHIR.trim() + "/" + TGL_LAHIR);
                tvJKD.setText(JENIS_KELAMIN.trim() + "/" + GOL_DARAH);
                tvALAMAT.setText(ALAMAT.trim());
                tvRTRW.setText(RT.trim() + "/" + RW);
                tvKEL.setText(KELURAHAN.trim());
                tvKEC.setText(KECAMATAN.trim());
                tvAGAMA.setText(AGAMA.trim());
                tvSTSKAWIN.setText(STS_KAWIN.trim());
                tvPEKERJAAN.setText(PEKERJAAN.trim());

                // Only a reply that parsed completely can be saved.
                btCEKOCR.setEnabled(true);
            } else {
                Toast.makeText(this, "Baca data OCR KTP gagal !", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Baca data OCR KTP gagal !", Toast.LENGTH_LONG).show();
        }
    }

    /** Runs on the background thread of saveDATA and reports through pesan and isSuccess. */
    public void simpanDATA() {
        try {
            // A null connection is reported as a network problem, and the procedure is never
            // called.
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                try {
                    // The call takes 35 positional parameters. Position 1 is the constant "0",
                    // positions 2 to 18 are the KTP fields, and 34 and 35 are the branch and user
                    // ids.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_OCRKTPSTNK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, "0");
                    prep.setString(2, NIK.trim());
                    // Free-text fields are trimmed and uppercased before sending. sTGL_LHR, sJK
                    // and sSTSKAWIN go as already-coded values.
                    prep.setString(3, NAMA.trim().toUpperCase());
                    prep.setString(4, TEMPAT_LAHIR.trim().toUpperCase());
                    prep.setString(5, sTGL_LHR);
                    prep.setString(6, sJK);
                    prep.setString(7, GOL_DARAH.toUpperCase());
                    prep.setString(8, ALAMAT.trim().toUpperCase());
                    prep.setString(9, RT.trim());
                    prep.setString(10, RW.trim());
                    prep.setString(11, KELURAHAN.trim().toUpperCase());
                    prep.setString(12, KECAMATAN.trim().toUpperCase());
                    prep.setString(13, KABUPATEN.trim().toUpperCase());
                    prep.setString(14, PROVINSI.trim().toUpperCase());
                    prep.setString(15, AGAMA.trim().toUpperCase());
                    prep.setString(16, sSTSKAWIN);
                    prep.setString(17, PEKERJAAN.trim().toUpperCase());
                    prep.setString(18, WARGANEGARA.trim().toUpperCase());
                    // 19 to 33 are the STNK fields, which this screen does not read.
                    for (int i = 19; i <= 33; i++) {
                        prep.setString(i, "");
                    }
                    prep.setString(34, ckodecbg);
                    prep.setString(35, cuserid);

                    // Each result row is expected to carry "pesan" and "sts", and the last row
                    // decides the outcome. If no rows come back, pesan stays "" and isSuccess
                    // stays false, as doInBackground set them.
                    ResultSet resultSet = prep.executeQuery();
                    while (resultSet.next()) {
                        pesan = resultSet.getString("pesan");
                        if (resultSet.getBoolean("sts")) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                            // On a false sts, the server's message is replaced by this fixed text.
                            pesan = "Data gagal disimpan!";
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isSuccess = false;
                    pesan = "Proses simpan data gagal";
                }
                Conn.close();
            }
        } catch (Exception ex) {
            // This catches failures when opening or closing the connection. pesan gets the generic
            // failure text.
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current fields through simpanDATA. The non-cancelable dialog blocks the screen
     * until the save finishes.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FotoOCRKTPActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("\nSimpan data ke server...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(FotoOCRKTPActivity.this, r, Toast.LENGTH_SHORT).show();
            // r is pesan, so the first toast can be blank. The extra toast covers a failure that
            // left no message, for example a procedure that returned no rows.
            if (!isSuccess && (r == null || r.isEmpty())) {
                Toast.makeText(FotoOCRKTPActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resetting here stops an isSuccess of true left by CheckOCR from counting as a
            // successful save.
            pesan = "";
            isSuccess = false;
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

    /** Posts the photo (params[0]) to the KTP endpoint; a reply that parses as JSON goes to bacaJsonKTP. */
    private class CheckOCR extends AsyncTask<String, String, String> {
        /**
         * The dialog can be dismissed with back, but that does not cancel the task. onPostExecute
         * still runs and still fills in the fields.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FotoOCRKTPActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected String doInBackground(String... params) {
            // With the shared state reset, a failure at any step below leaves isSuccess false.
            z = "";
            pesan = "";
            isSuccess = false;
            try {
                File file = new File(params[0]);
                // A multipart form with one part named "image", carrying the file's own name and
                // typed as image/jpeg.
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                        .build();
                // FotoOCRActivity.ocrUrl resolves the endpoint path "/ocr/v1/ktp" to the full URL.
                Request request = new Request.Builder()
                        .header("Authorization", Credentials.basic(API_USER, API_PASS))
                        .header("x-api-key", API_KEY)
                        .url(FotoOCRActivity.ocrUrl("/ocr/v1/ktp"))
                        .post(body)
                        .build();
                // The response is closed by the try-with-resources block. A missing body becomes
                // the text "null", which new JSONObject rejects, so that case counts as a failure.
                try (Response response = client.newCall(request).execute()) {
                    String responseTxt = response.body() != null ? response.body().string() : "null";
                    if (response.isSuccessful()) {
                        // The object is built only to check that the text is a JSON object, and
                        // then discarded. A 2xx reply that is not JSON throws and leaves isSuccess
                        // false. The "status" value is checked later, in bacaJsonKTP.
                        new JSONObject(responseTxt);
                        responseData = responseTxt;
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // z is "" here. onPostExecute ignores it and reads isSuccess and responseData instead.
            return z;
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A non-2xx reply, a network error and an unparseable body all end in this alert.
            if (isSuccess) {
                bacaJsonKTP(responseData);
            } else {
                new AlertDialog.Builder(FotoOCRKTPActivity.this).setMessage("OCR gagal baca file Data!")
                        .setPositiveButton("Ok", null).setCancelable(false).show();
            }
        }
    }
}
