/*
 * Extends PilihPencairanActivity, which supplies the contract fields sNOPK, sNAMA, ckodecbg and
 * strSDCardPathName, plus cekNOPK. Each position in FOTO ties one photo to its button, its
 * thumbnail, its local file, its camera request code (index+1) and its PENCAIRAN column (index+1).
 * pilih deletes the local files and runs loadFOTO, which writes back whatever the server holds.
 * The camera goes through a temp file that onActivityResult stamps and moves into the photo's
 * file. saveFOTO uploads both files in one UPDATE and, on success, calls pilih so the screen
 * reloads from the server. The local files are the shared state: SIMPAN needs both of them, and a
 * thumbnail tap opens them.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * Cs2 tile "Foto Konsumen": the consumer photos of a disbursed contract. A picked contract shows the
 * photos the server holds (PENCAIRAN.wajah and ktp, saved as <kodecbg><nopk>KONSUMEN.jpg / KTP.jpg,
 * the names PencairanUpdateActivity uses); the camera retakes them, stamped with date, time and GPS
 * position like the other photo screens; SIMPAN sends both to the server and shows them again from
 * there. A thumbnail opens the photo in ViewImageActivity.
 */
public class FotoPencairan2Activity extends PilihPencairanActivity {
    /**
     * The order is significant. Index 0 must stay aligned with ivKONSUMEN, btnKONSUMEN, request
     * code 1 and the wajah column; index 1 with the KTP views, request code 2 and the ktp column.
     */
    static final String[] FOTO = {"KONSUMEN", "KTP"};
    ImageView[] ivFOTO;
    /**
     * The temp file of the capture in progress, passed from ambilFOTO to onActivityResult. Only
     * one capture is tracked at a time.
     */
    String mCurrentPhotoPath = "";
    Double lat = 0.0, lng = 0.0;
    GPSTracker gps;
    FUNCTION_B fncb = new FUNCTION_B();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle("Foto Pencairan");
        // Views and buttons are listed in the same order as FOTO.
        ivFOTO = new ImageView[]{findViewById(R.id.ivKONSUMEN), findViewById(R.id.ivKTP)};
        int[] tombol = {R.id.btnKONSUMEN, R.id.btnKTP};
        for (int i = 0; i < FOTO.length; i++) {
            // Each iteration gets its own copy, so each button's lambda keeps its own index.
            final int k = i;
            findViewById(tombol[i]).setOnClickListener(v -> ambilFOTO(k));
            ivFOTO[i].setOnClickListener(v -> lihatFOTO(k));
        }
        findViewById(R.id.btnSIMPAN).setOnClickListener(v -> {
            if (!cekNOPK()) return;
            for (int i = 0; i < FOTO.length; i++) {
                // Both files must exist, and the first missing one is named. For example, with
                // only KONSUMEN taken the toast reads "Foto KTP masih Kosong..!".
                if (!file(i).exists()) {
                    Toast.makeText(this, "Foto " + FOTO[i] + " masih Kosong..!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            new saveFOTO().execute();
        });
    }

    /**
     * Builds the name from the branch, the contract and the photo label. With ckodecbg "01" and
     * sNOPK "123", photo 0 is "01123KONSUMEN.jpg" under strSDCardPathName.
     */
    private File file(int i) {
        return new File(strSDCardPathName + ckodecbg + sNOPK + FOTO[i] + ".jpg");
    }

    @Override
    protected void pilih() {
        for (int i = 0; i < FOTO.length; i++) {
            // Deleting first means a photo the server lacks shows blank, rather than the previous
            // contract's picture. loadFOTO recreates the files the server has.
            file(i).delete();
            ivFOTO[i].setImageDrawable(null);
        }
        new loadFOTO().execute();
    }

    private void lihatFOTO(int i) {
        // An empty thumbnail opens nothing.
        if (ivFOTO[i].getDrawable() == null) return;
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("toolbartitle", "VIEW FOTO " + FOTO[i]);
        intent.putExtra("kodecbg", ckodecbg);
        intent.putExtra("nopk", sNOPK);
        intent.putExtra("namakons", sNAMA);
        intent.putExtra("activity", "InfoNasabahFragment");
        intent.putExtra("file", file(i).getPath());
        startActivity(intent);
    }

    private void ambilFOTO(int i) {
        if (!cekNOPK()) return;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) return;
        try {
            // createTempFile adds random characters between prefix and suffix. The capture
            // therefore never touches the photo's final file until it has been stamped.
            File photoFile = File.createTempFile(ckodecbg + sNOPK + FOTO[i], ".jpg", new File(strSDCardPathName));
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            Uri photoURI = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Request code is index+1: 1 for KONSUMEN, 2 for KTP. onActivityResult subtracts 1 to
            // get the index back.
            startActivityForResult(takePictureIntent, i + 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    /** Stamps the photo with the capture's date, time and position, then shrinks it into the photo's file. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results outside 1..FOTO.length belong to other requests and are left to the superclass.
        if (requestCode < 1 || requestCode > FOTO.length) return;
        if (resultCode != RESULT_OK) {
            // A cancelled capture removes only the temp file. The existing photo file is kept.
            new File(mCurrentPhotoPath).delete();
            return;
        }
        int i = requestCode - 1;
        // Reset before each capture, so a capture without a GPS fix is stamped with (0.0,0.0) and
        // not a stale position.
        lat = 0.0;
        lng = 0.0;
        try {
            gps = new GPSTracker(this);
            if (gps.canGetLocation()) {
                lat = gps.getLatitude();
                lng = gps.getLongitude();
            }
            File temp = new File(mCurrentPhotoPath);
            Bitmap myBitmap = BitmapFactory.decodeFile(temp.getPath());
            String gText = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss").format(new Date()) + "\n"
                    + FUNCTION_B.getCompleteAddressString(this, lat, lng) + "(" + lat + "," + lng + ")";
            // The last argument is true when the image is portrait or square, that is, when its
            // width is at most its height.
            myBitmap = fncb.drawMultilineTextToBitmap(this, myBitmap, gText, myBitmap.getWidth() <= myBitmap.getHeight());
            String NewPath = file(i).getPath();
            FileOutputStream fo = new FileOutputStream(NewPath);
            // Written at full quality, then shrunk in place by compressImage below.
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.close();
            // The temp file is deleted only after the stamped copy is written. If an exception
            // happens earlier, the temp file stays.
            temp.delete();
            ivFOTO[i].setImageBitmap(ImageUtils.compressImage(NewPath, this, NewPath));
            ivFOTO[i].setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    /** The contract's photos from the server into their files and thumbnails. */
    public class loadFOTO extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try (Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null)) {
                if (ConnCBG == null) return "Check Your Internet Access!";
                PreparedStatement stmt = ConnCBG.prepareStatement("SELECT wajah, ktp FROM PENCAIRAN WHERE nopk = ?");
                stmt.setString(1, sNOPK);
                ResultSet rs = stmt.executeQuery();
                // Only the first matching row is used. If no row matches, the files removed by
                // pilih stay absent and the thumbnails stay empty.
                if (rs.next()) {
                    for (int i = 0; i < FOTO.length; i++) {
                        // Column i+1 follows FOTO order, so wajah maps to KONSUMEN and ktp to KTP.
                        // A null column leaves that file absent.
                        byte[] b = rs.getBytes(i + 1);
                        if (b == null) continue;
                        try (FileOutputStream fo = new FileOutputStream(file(i))) {
                            fo.write(b);
                        }
                    }
                }
                rs.close();
                stmt.close();
                ConnCBG.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "proses cari data gagal";
            }
            // An empty result means success. onPostExecute shows a toast only for a non-empty
            // message.
            return "";
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(FotoPencairan2Activity.this, r, Toast.LENGTH_SHORT).show();
            for (int i = 0; i < FOTO.length; i++) {
                // Only files that exist, meaning the photos just downloaded, get a thumbnail,
                // decoded at full size.
                if (file(i).exists()) ivFOTO[i].setImageBitmap(BitmapFactory.decodeFile(file(i).getPath()));
            }
        }
    }

    public class saveFOTO extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(FotoPencairan2Activity.this);
            pDialog.setMessage("Simpan foto...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Kept in an array so the finally block can close every stream opened before a
            // failure.
            FileInputStream[] fis = new FileInputStream[FOTO.length];
            try (Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null)) {
                if (ConnCBG == null) return "Check Your Internet Access!";
                PreparedStatement prep = ConnCBG.prepareStatement("UPDATE PENCAIRAN SET wajah = ?, ktp = ? WHERE nopk = ?");
                for (int i = 0; i < FOTO.length; i++) {
                    fis[i] = new FileInputStream(file(i));
                    // Parameter i+1 follows the SET order, wajah then ktp. The file length is
                    // passed as an int.
                    prep.setBinaryStream(i + 1, fis[i], (int) file(i).length());
                }
                prep.setString(3, sNOPK);
                // The result is false when no PENCAIRAN row has this nopk.
                isSuccess = prep.executeUpdate() > 0;
                prep.close();
                for (FileInputStream f : fis) f.close();
                ConnCBG.close();
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                for (FileInputStream f : fis) {
                    FUNCTION_B.closeQuietly(f);
                }
            }
            return isSuccess ? "Foto berhasil disimpan" : "Foto gagal disimpan!";
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            Toast.makeText(FotoPencairan2Activity.this, r, Toast.LENGTH_SHORT).show();
            // pilih deletes the local files and reloads them from the server, so the thumbnails
            // show what was actually stored.
            if (isSuccess) pilih();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_foto_pencairan2;
    }
}
