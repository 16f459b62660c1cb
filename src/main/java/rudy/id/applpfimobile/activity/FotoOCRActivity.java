/*
 * Takes a KTP photo, reads it through the OCR service and stores the result for the open debtor
 * screen. A photo from selectImage lands in onActivityResult, which clears the previous read and
 * starts CheckOCR. CheckOCR's reply goes to bacaJsonKTP, which fills the shared ktp array and
 * re-enables the NIK field and the save button. Confirming the save copies the edited NIK into
 * ktp[0] and runs saveDATA. saveDATA calls simpanDATA off the UI thread, and the isSuccess and
 * pesan it leaves decide whether the NIK is handed on and the screen closes.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * KTP OCR for the applicant ("Pemohon") or guarantor ("Penjamin") named by the extra cdebitur, the
 * KTP-only sibling of FotoOCR2Activity. The KTP photo (camera or gallery) is kept as
 * KTPFOTO_OCR.jpg in the working folder and sent to the glair.ai KTP endpoint as soon as it is
 * taken; the fields read back are shown and the NIK can be corrected. UPLOAD DATA stores them with
 * mp_OCRKTPSTNK (STNK fields empty), hands the NIK to the open debtor screen through loadNIK and
 * closes. For the applicant NasabahOcrActivity.bOCRDEB is set, so its KTP check knows the data
 * came from OCR.
 */
public class FotoOCRActivity extends MenuTitleActivity {
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result and
     * ignore any other.
     */
    static final int REQUEST_TAKE_PHOTO = 1, REQUEST_GALLERY = 2;
    // The same placeholders FotoOCR2Activity carries; the real account is not in the sources.
    private final String API_USER = "YOUR_API_USER", API_PASS = "YOUR_API_PASS", API_KEY = "YOUR_API_KEY";
    /**
     * The one place that reads the OCR service's address: the setting "applpfimobile.ocrurl" (a system property),
     * by default the glair.ai API the screens were written for. FotoOCR2Activity and FotoOCRSTNKActivity use it too.
     */
    static String ocrUrl(String path) {
        // With no property set, ocrUrl("/ocr/v1/ktp") returns the default host with that path
        // appended; a property value replaces only the host part, so it must not end with a slash.
        return System.getProperty("applpfimobile.ocrurl", "https://api.vision.glair.ai") + path;
    }

    /**
     * One static client shared by every instance of this screen; the write timeout is twice the
     * others because the request body carries the whole photo.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /**
     * fotoPath appends the file name directly, so strSDCardPathName must end with a separator;
     * ckodecbg and cuserid become the last two procedure parameters, and pesan carries
     * simpanDATA's message to saveDATA.
     */
    String strSDCardPathName = "", ckodecbg = "", cuserid = "", cdebitur = "", pesan = "";
    /** KTP fields in the order of mp_OCRKTPSTNK parameters 2 to 18. */
    String[] ktp = new String[17];
    /**
     * Written by simpanDATA on the background thread and read in saveDATA.onPostExecute after it.
     */
    Boolean isSuccess = false;
    FUNCTION_A fnc = new FUNCTION_A();
    ImageView ivfoto;
    TextView tvHASIL;
    EditText etKTPOCR;
    Button btSIMPAN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes "", so the title reads just "Debitur " and the "Pemohon" check
        // in saveDATA never matches.
        cdebitur = getIntent().getStringExtra("cdebitur") == null ? "" : getIntent().getStringExtra("cdebitur");
        getSupportActionBar().setTitle("Debitur " + cdebitur);
        getSupportActionBar().setSubtitle("Foto KTP OCR");

        SharedPreferences prf = getSharedPreferences("mysession", MODE_PRIVATE);
        strSDCardPathName = prf.getString("xpathdir", "");
        // Fallback folder when the session stores no working folder.
        if (strSDCardPathName.equals("")) strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");

        ivfoto = findViewById(R.id.ivfoto);
        tvHASIL = findViewById(R.id.tvHASIL);
        etKTPOCR = findViewById(R.id.etKTPOCR);
        btSIMPAN = findViewById(R.id.btSIMPAN);
        findViewById(R.id.btFOTO).setOnClickListener(v -> selectImage());
        btSIMPAN.setOnClickListener(v -> {
            // Whitespace-only input counts as empty, because the text is trimmed first.
            if (etKTPOCR.getText().toString().trim().equals("")) {
                Toast.makeText(this, "No. KTP OCR tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(this).setMessage("Pastikan No. KTP OCR sudah benar?")
                    .setPositiveButton("Ya", (d, w) -> {
                        // The NIK is taken from the field only at confirmation, so a hand
                        // correction replaces the OCR value both in the stored row and in what
                        // loadNIK receives.
                        ktp[0] = etKTPOCR.getText().toString().trim();
                        new saveDATA().execute();
                    })
                    .setNegativeButton("Tidak", null).setCancelable(false).show();
        });
    }

    /** The camera writes straight into KTPFOTO_OCR.jpg; a gallery pick is copied there. */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        new AlertDialog.Builder(this).setTitle("Add Photo!").setItems(items, (dialog, item) -> {
            try {
                if (item == 0) {
                    // The camera app writes the full image to this URI through the same provider
                    // authority Kasir_Angpdf2_Activity uses; without the write-grant flag it could
                    // not write to the app's file.
                    Uri uri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", new File(fotoPath()));
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_TAKE_PHOTO);
                } else if (item == 1) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                } else {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    private String fotoPath() {
        return strSDCardPathName + "KTPFOTO_OCR.jpg";
    }

    /** Shrinks the photo in place, shows it and starts the OCR read. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an unknown request returns early, so the previous photo and read
        // stay as they were.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_GALLERY)) return;
        String NewPath = fotoPath();
        try {
            // Only a gallery pick needs copying; if it carries no URI, nothing is copied and
            // whatever file already sits at the path is processed again.
            if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(NewPath)) {
                    FUNCTION_B.copyStream(in, out);
                }
            }
            Bitmap myBitmap = ImageUtils.compressImage(NewPath, this, NewPath);
            ivfoto.setImageBitmap(myBitmap);
            // A new photo drops the previous read until the OCR answers again.
            Arrays.fill(ktp, "");
            tvHASIL.setText("");
            etKTPOCR.setText("");
            // The field and button stay off until bacaJsonKTP succeeds, so a failed read never
            // leaves data from an earlier photo available to save.
            etKTPOCR.setEnabled(false);
            btSIMPAN.setEnabled(false);
            new CheckOCR().execute(NewPath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    /** Posts the photo to the KTP endpoint; the reply body, or null on failure, goes to bacaJsonKTP. */
    private class CheckOCR extends AsyncTask<String, String, String> {
        private final ProgressDialog pDialog = new ProgressDialog(FotoOCRActivity.this);

        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Processing...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                File file = new File(params[0]);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg"))).build();
                Request request = new Request.Builder().header("Authorization", Credentials.basic(API_USER, API_PASS))
                        .header("x-api-key", API_KEY).url(ocrUrl("/ocr/v1/ktp")).post(body).build();
                try (Response response = client.newCall(request).execute()) {
                    // A non-2xx status or an empty body gives null, which onPostExecute reports
                    // exactly like an unreadable reply.
                    return response.isSuccessful() && response.body() != null ? response.body().string() : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String r) {
            pDialog.dismiss();
            // bacaJsonKTP runs only for a non-null reply; both failures show the same toast and
            // leave the save button off.
            if (r == null || !bacaJsonKTP(r)) Toast.makeText(FotoOCRActivity.this, "OCR KTP gagal baca file Data!", Toast.LENGTH_LONG).show();
        }
    }

    /** Fills ktp[] and the screen from a SUCCESS reply, mapping sex, marital status and birth date to the codes FotoOCR2Activity sends. */
    private boolean bacaJsonKTP(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-SUCCESS status returns false and leaves ktp as onActivityResult
            // cleared it.
            if (!json.optString("status").equals("SUCCESS")) return false;
            JSONObject read = json.getJSONObject("read");
            String[] key = {"nik", "nama", "tempatLahir", "tanggalLahir", "jenisKelamin", "golonganDarah", "alamat", "rtRw",
                    "kelurahanDesa", "kecamatan", "kotaKabupaten", "provinsi", "agama", "statusPerkawinan", "pekerjaan", "kewarganegaraan"};
            String[] v = new String[key.length];
            for (int i = 0; i < key.length; i++) {
                JSONObject o = read.optJSONObject(key[i]);
                // A field absent from "read" becomes "", so partial reads still fill every slot.
                v[i] = o == null ? "" : o.optString("value", "").trim();
            }
            // The appended slash guarantees two parts: "003/005" becomes "003/005/", split to
            // ["003","005",""], giving RT "003" and RW "005"; an empty value gives ["",""].
            String[] rtrw = (v[7] + "/").split("/", -1);
            String tgl = "";
            // Any conversion failure leaves the birth date empty instead of failing the whole
            // read.
            try { tgl = fnc.getTGLVERSI(v[3]); } catch (Exception e) { tgl = ""; }
            // Only the exact value "PEREMPUAN" gives "W"; anything else, even an empty read, gives
            // "P".
            String jk = v[4].equals("PEREMPUAN") ? "W" : "P";
            // "KAWIN" gives "1", a value starting with "CERAI" such as "CERAI HIDUP" gives "3",
            // and everything else, including "BELUM KAWIN" and "", gives "2".
            String kawin = v[13].equals("KAWIN") ? "1" : v[13].startsWith("CERAI") ? "3" : "2";
            // Seventeen values because RT/RW is split in two; the NIK is stored as read, while the
            // text fields are upper-cased.
            String[] isi = {v[0], v[1].toUpperCase(), v[2].toUpperCase(), tgl, jk, v[5].toUpperCase(), v[6].toUpperCase(),
                    rtrw[0].trim(), rtrw.length > 1 ? rtrw[1].trim() : "", v[8].toUpperCase(), v[9].toUpperCase(),
                    v[10].toUpperCase(), v[11].toUpperCase(), v[12].toUpperCase(), kawin, v[14].toUpperCase(), v[15].toUpperCase()};
            System.arraycopy(isi, 0, ktp, 0, ktp.length);
            // The summary shows the raw OCR values, not the mapped codes.
            tvHASIL.setText("NIK : " + v[0] + "\nNama : " + v[1] + "\nTTL : " + v[2] + " / " + v[3]
                    + "\nJK / Gol. Darah : " + v[4] + " / " + v[5] + "\nAlamat : " + v[6] + "\nRT/RW : " + v[7]
                    + "\nKel/Desa : " + v[8] + "\nKecamatan : " + v[9] + "\nAgama : " + v[12]
                    + "\nStatus Perkawinan : " + v[13] + "\nPekerjaan : " + v[14]);
            etKTPOCR.setText(v[0]);
            etKTPOCR.setEnabled(true);
            btSIMPAN.setEnabled(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void simpanDATA() {
        isSuccess = false;
        pesan = "";
        // The try-with-resources closes the connection on every path, including the early return
        // when no connection could be opened.
        try (Connection Conn = new DBSQLConnection().openConnection()) {
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                return;
            }
            String[] p = new String[35];
            Arrays.fill(p, "");                               // 19-33: STNK fields and dates, none here
            // The first parameter is always "0" from this screen.
            p[0] = "0";
            // ktp[0..16] fill p[1..17], which are procedure parameters 2 to 18.
            System.arraycopy(ktp, 0, p, 1, ktp.length);      // 2-18
            p[33] = ckodecbg;
            p[34] = cuserid;
            PreparedStatement cstmt = Conn.prepareStatement("{call mp_OCRKTPSTNK(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            // JDBC parameters are 1-based, so p[i] binds to position i+1.
            for (int i = 0; i < p.length; i++) cstmt.setString(i + 1, p[i]);
            ResultSet rs = cstmt.executeQuery();
            // Each row overwrites the previous, so the last row decides; sts false replaces the
            // server message with a fixed one.
            while (rs.next()) {
                pesan = rs.getString("pesan");
                isSuccess = rs.getBoolean("sts");
                if (!isSuccess) pesan = "Data gagal disimpan!";
            }
            rs.close();
            cstmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            pesan = "Proses simpan data gagal";
        }
    }

    public class saveDATA extends AsyncTask<String, String, String> {
        private final ProgressDialog pDialog = new ProgressDialog(FotoOCRActivity.this);

        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Upload data...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // simpanDATA blocks on the database, so it runs here; pesan is read only after it
            // returns.
            simpanDATA();
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            pDialog.dismiss();
            // The message is shown for success and failure alike.
            if (r != null && !r.equals("")) Toast.makeText(FotoOCRActivity.this, r, Toast.LENGTH_SHORT).show();
            // On failure the screen stays open with its data so the upload can be retried.
            if (!isSuccess) return;
            // NasabahOcrActivity starts this screen for both debtors; NasabahOcr2Activity only for
            // the guarantor. The NIK goes to whichever of them is still open.
            if (hidup(NasabahOcrActivity.ac_akf)) {
                // Only the applicant's read sets the flag; a guarantor read passes the NIK without
                // it.
                if (cdebitur.equals("Pemohon")) NasabahOcrActivity.bOCRDEB = true;
                NasabahOcrActivity.ac_akf.loadNIK(ktp[0]);
            } else if (hidup(NasabahOcr2Activity.ac_akf)) {
                NasabahOcr2Activity.ac_akf.loadNIK(ktp[0]);
            }
            // The screen closes only after a successful save, whether or not a debtor screen was
            // found to receive the NIK.
            finish();
        }
    }

    private static boolean hidup(Activity a) {
        // Skips a screen that is finishing or destroyed so loadNIK is never called on it.
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    @Override
    protected int layoutId() {
        // This layout must hold the toolbar and the view ids onCreate looks up.
        return R.layout.activity_foto_ocr;
    }
}
