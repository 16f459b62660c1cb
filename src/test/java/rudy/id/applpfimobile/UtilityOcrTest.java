/*
 * Robolectric tests for the OCR KTP and OCR STNK tiles (14 and 15). Each test photographs a card
 * through the fab's "Camera" choice and waits until btCEKOCR is enabled. It checks the fields
 * shown, presses the button, and reads the stored OCR_KTP row from MAINDB. start() logs in, opens
 * both tiles with xhr20 "XX", and prepares the camera app and the Pfi folder before any screen
 * opens. PhotoDecoder replaces MediaStore.Images.Media.getBitmap for every test in the class, so
 * the STNK screen reads the photo's real pixels.
 */
package rudy.id.applpfimobile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;

import rudy.id.applpfimobile.activity.FotoOCRKTPActivity;
import rudy.id.applpfimobile.activity.FotoOCRSTNKActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** t-OCRKTP and t-OCRSTNK (Utility tiles 14 and 15, xhr20 "XX"): a card's photo read by the OCR stand-in and stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilityOcrTest.PhotoDecoder.class)
public class UtilityOcrTest {

    /**
     * MediaStore.Images.Media.getBitmap as the phone does it (decoding the stream), which FotoOCRSTNKActivity reads its
     * photo with; Robolectric's ImageDecoder hands back a blank bitmap.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PhotoDecoder {
        /**
         * Decodes the photo stream with BitmapFactory, which returns null when the data is not an
         * image; the stream closes even if decoding throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Fourteen key=value fields; stnkIsReadAndSaved writes them under two page prefixes, which
     * makes 28 lines of card text.
     */
    private static final String[] STNK = {"nomor_registrasi=B 1234 XYZ", "nomor_bpkb=R 0987654", "nama_pemilik=HENDRA WIJAYA",
            "alamat=JL. DUKU 2 JAKARTA", "merk=HONDA", "tipe=VARIO 125", "jenis=SPD MOTOR", "model=SOLO", "tahun_pembuatan=2023",
            "isi_silinder=125", "nomor_rangka=MH1JM2110PK000123", "nomor_mesin=JM21E1000123", "warna=HITAM",
            "berlaku_sampai=31-12-2028"};

    private final Context app = RuntimeEnvironment.getApplication();
    private StandIns servers;

    @Before
    public void start() throws Exception {
        servers = StandIns.start();
        Sessions.device(app, "a1b2c3d4e5f60718");
        Sessions.loggedIn(app);
        // "XX" opens tiles 14 and 15; the last test changes it to "T" to see both tiles start
        // nothing.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xhr20", "XX").commit();
        Sessions.cameraApp(app);
        // Creates the Pfi folder in external storage before any screen opens; mkdirs() returns
        // false and changes nothing when the folder already exists.
        Environment.getExternalStorageDirectory().toPath().resolve("Pfi").toFile().mkdirs();
    }

    @After
    public void stop() {
        servers.close();
    }

    /** The fab, "Camera", and the camera's photo of a card carrying text as a QR code (a plain photo when null). */
    private static void photo(Activity screen, String text) {
        screen.findViewById(R.id.fab).performClick();
        // Item 0 of the fab's dialog is "Camera".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        try {
            // A null text gives a plain JPEG with no card on it; checked exceptions become
            // AssertionError, so photo() can run inside the lambdas passed to Sessions.toast.
            Sessions.takePhoto(screen, text == null ? Sessions.jpeg() : CsSurveyTest.ktpPhoto(text));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String server(String sql) throws Exception {
        try (Connection db = servers.db("MAINDB"); ResultSet rs = db.createStatement().executeQuery(sql)) {
            // Returns the first column of the first row as a String, or null when the query finds
            // no row.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void stnkIsReadAndSaved() throws Exception {
        FotoOCRSTNKActivity stnk = UtilityAdminTest.tile(15, FotoOCRSTNKActivity.class);
        StringBuilder card = new StringBuilder();
        // The same fields appear under both the STNK page and the annual-tax page; each value is
        // shown paired with its twin.
        for (String page : new String[] {"halaman_stnk.", "halaman_pajak_tahunan."}) {
            for (String field : STNK) card.append(page).append(field).append('\n');
        }
        photo(stnk, card.toString());
        Sessions.until(() -> stnk.findViewById(R.id.btCEKOCR).isEnabled());
        // "B 1234 XYZ" is shown without spaces, the STNK page's value first and the tax page's
        // second.
        assertEquals("B1234XYZ / B1234XYZ", text(stnk, R.id.tvnopolisi));
        assertEquals("HENDRA WIJAYA / HENDRA WIJAYA", text(stnk, R.id.tvpemilik));
        assertEquals("Data OCR STNK berhasil disimpan", Sessions.toast(() -> stnk.findViewById(R.id.btCEKOCR).performClick()));
        // The stored row keeps the number without spaces and turns "31-12-2028" into the date
        // 2028-12-31.
        assertEquals("HONDA VARIO 125 R0987654 2028-12-31", server("SELECT CONCAT(merk, ' ', type, ' ', nobpkb, ' ', tglstnk)"
                + " FROM OCR_KTP WHERE nopolisi = 'B1234XYZ'"));
    }

    @Test
    public void ktpIsReadAndSaved() throws Exception {
        FotoOCRKTPActivity ktp = UtilityAdminTest.tile(14, FotoOCRKTPActivity.class);
        photo(ktp, "nik=3171016708920011\nnama=Sri Wahyuni\ntempatLahir=Bogor\ntanggalLahir=17-08-1992\n"
                + "jenisKelamin=PEREMPUAN\ngolonganDarah=A\nalamat=Jl. Duku 2\nrtRw=003/004\nkelurahanDesa=Menteng\n"
                + "kecamatan=Menteng\nkotaKabupaten=Jakarta Pusat\nprovinsi=DKI Jakarta\nagama=Islam\nstatusPerkawinan=KAWIN\n"
                + "pekerjaan=Karyawan\nkewarganegaraan=WNI\nberlakuHingga=SEUMUR HIDUP");
        Sessions.until(() -> ktp.findViewById(R.id.btCEKOCR).isEnabled());
        assertEquals("3171016708920011", text(ktp, R.id.tvnik));
        // Birthplace and birth date are joined with "/" on the screen.
        assertEquals("Bogor/17-08-1992", text(ktp, R.id.tvttgl));
        assertEquals("Data OCR berhasil disimpan", Sessions.toast(() -> ktp.findViewById(R.id.btCEKOCR).performClick()));
        // The name is stored in upper case, the birth date as 1992-08-17, PEREMPUAN as "W", rtRw
        // split into rt and rw, and the userid as JKT02.
        assertEquals("SRI WAHYUNI 1992-08-17 W 003/004 JKT02", server("SELECT CONCAT(nama, ' ', tgl_lahir, ' ', jenis_kelamin,"
                + " ' ', rt, '/', rw, ' ', userid) FROM OCR_KTP WHERE nik = '3171016708920011'"));
    }

    @Test
    public void aPhotoWithoutACardIsNotSavedAndTheTilesNeedXhr20() throws Exception {
        FotoOCRSTNKActivity stnk = UtilityAdminTest.tile(15, FotoOCRSTNKActivity.class);
        // A photo without a card gives the failure toast and leaves btCEKOCR disabled.
        assertEquals("Baca data OCR gagal !", Sessions.toast(() -> photo(stnk, null)));
        assertFalse(stnk.findViewById(R.id.btCEKOCR).isEnabled());
        FotoOCRKTPActivity ktp = UtilityAdminTest.tile(14, FotoOCRKTPActivity.class);
        assertEquals("Baca data OCR KTP gagal !", Sessions.toast(() -> photo(ktp, null)));
        assertFalse(ktp.findViewById(R.id.btCEKOCR).isEnabled());

        // With xhr20 "T", both tiles start no screen, so tile() returns null for each.
        app.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putString("xhr20", "T").commit();
        assertNull(UtilityAdminTest.tile(14, FotoOCRKTPActivity.class));
        assertNull(UtilityAdminTest.tile(15, FotoOCRSTNKActivity.class));
    }
}
