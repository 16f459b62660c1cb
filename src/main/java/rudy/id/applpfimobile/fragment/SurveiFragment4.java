/*
 * Edits one field survey at a time in the local survei2 table and sends it to the server in two
 * stored-procedure calls. onCreateView wires the form, reloads the branch's newest unsent draft
 * with bukaDRAFT, then loads the AO list. The three photos pass through fixed files in the working
 * folder: capture writes a file, onActivityResult shrinks it and keeps its bytes in foto, and
 * bukaDRAFT writes stored bytes back into those files. Both buttons validate with cekDATA and
 * rewrite the draft first, so kirimDATA reads the survey fields from the just-saved row. That row
 * is marked sent only when both server answers report success.
 */
package rudy.id.applpfimobile.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.ViewImageActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Utility tile "Survey", shown in R.id.flFRAGMENT: the field-survey form of the local table survei2 (applicant,
 * order, survey fields, address, AO, photos of the consumer, the electricity bill and the house, the GPS position).
 * SIMPAN DRAFT keeps it in survei2 (kirim 'T'), where it is found again on the next visit; KIRIM sends the application
 * to the server (mp_NSLIK '1', as the Nasabah screens do), then the draft's survey fields (mp_survei2 '1'), and marks
 * the row sent (kirim 'Y'). The photos and the position stay in the draft.
 */
public class SurveiFragment4 extends Fragment {

    /**
     * FOTO, KOLOM, ivFOTO, foto and the capture request codes all share index order 0 consumer, 1
     * electricity bill, 2 house.
     */
    static final String[] FOTO = {"KONSUMEN", "PLN", "RUMAH"};
    static final String[] KOLOM = {"fotokonsumen", "fotopln", "fotorumah"};
    /** The survei2 columns of the survey's own inputs, and those inputs. */
    static final String[] ISIAN = {"kdorder", "jnskendaraan", "tahun", "tglpstnk", "kepemilikan", "ang", "ph", "keperluan",
            "kodekerja", "pekerjaan", "lamabekerja", "penghasilan", "penjamin", "hubpenjamin", "alamatpenjamin", "stsrumah",
            "lamamenempati", "daya", "ceklingkungan"};
    /**
     * Matched to ISIAN by index; both arrays must keep the same length and order.
     */
    static final int[] ID_ISIAN = {R.id.etKDORDER, R.id.etJNSKENDARAAN, R.id.etTAHUN, R.id.etTGLPSTNK, R.id.etKEPEMILIKAN,
            R.id.etANG, R.id.etPH, R.id.etKEPERLUAN, R.id.etKODEKERJA, R.id.etPEKERJAAN, R.id.etLAMABEKERJA, R.id.etPENGHASILAN,
            R.id.etPENJAMIN, R.id.etHUBPENJAMIN, R.id.etALAMATPENJAMIN, R.id.etSTSRUMAH, R.id.etLAMAMENEMPATI, R.id.etDAYA,
            R.id.etCEKLINGKUNGAN};
    /** The survei2 columns the form does not fill (all not null). */
    static final String[] KOSONG = {"nopk2", "denda", "spokok"};
    /** The survei2 columns that mp_survei2 '1' stores on the server's application, in its argument order. */
    static final String[] SURVEI = {"kdorder", "type", "jnskendaraan", "tahun", "tglpstnk", "kepemilikan", "nilaicair", "tenor",
            "ang", "ph", "keperluan", "kodekerja", "pekerjaan", "lamabekerja", "penghasilan", "penjamin", "hubpenjamin",
            "alamatpenjamin", "stsrumah", "lamamenempati", "daya", "ceklingkungan"};

    EditText etKTP, etNAMA, etALAMAT, etTYPE, etNILAICAIR, etTENOR;
    EditText[] etISIAN = new EditText[ISIAN.length];
    Spinner cmbAO;
    ImageView[] ivFOTO = new ImageView[3];
    TextView tvLOKASI;
    /**
     * Null means no photo yet; cekDATA blocks sending while any entry is null.
     */
    byte[][] foto = new byte[3][];
    String ckodecbg = "", cuserid = "", ckodeao = "", pesan = "", strSDCardPathName = "";
    /**
     * lat/lng are re-read at each check and stored with the draft; lattakepic/lngtakepic are taken
     * when a photo is accepted. All zero means no fix yet.
     */
    double lat = 0, lng = 0, lattakepic = 0, lngtakepic = 0;
    /**
     * Holds the AO codes parallel to the spinner rows; it stays empty until DaftarAO finishes.
     */
    String[] arrKODEAO = new String[0];
    Boolean isSuccess = false;
    DataHelper dbcenter;

    public SurveiFragment4() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Survey");
        View v = inflater.inflate(R.layout.fragment_survei4, container, false);
        SharedPreferences prf = getActivity().getSharedPreferences("mysession", Activity.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");
        ckodeao = prf.getString("xkodeao", "");
        strSDCardPathName = prf.getString("xpathdir", "");
        // Falls back to /Pfi/ on external storage when the session has no folder, and creates it
        // so the photo files can be written.
        if (strSDCardPathName.equals("")) strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
        new File(strSDCardPathName).mkdirs();
        dbcenter = new DataHelper(getContext());

        etKTP = v.findViewById(R.id.etKTP);
        etNAMA = v.findViewById(R.id.etNAMA);
        etALAMAT = v.findViewById(R.id.etALAMAT);
        etTYPE = v.findViewById(R.id.etTYPE);
        etNILAICAIR = v.findViewById(R.id.etNILAICAIR);
        etTENOR = v.findViewById(R.id.etTENOR);
        for (int i = 0; i < ISIAN.length; i++) etISIAN[i] = v.findViewById(ID_ISIAN[i]);
        cmbAO = v.findViewById(R.id.cmbAO);
        tvLOKASI = v.findViewById(R.id.tvLOKASI);
        ivFOTO[0] = v.findViewById(R.id.imKONS);
        ivFOTO[1] = v.findViewById(R.id.imPLN);
        ivFOTO[2] = v.findViewById(R.id.imRUMAH);
        int[] bt = {R.id.btFOTOKONS, R.id.btFOTOPLN, R.id.btFOTORUMAH};
        for (int i = 0; i < 3; i++) {
            final int k = i;
            // Request code is the photo index plus one, which onActivityResult maps back.
            v.findViewById(bt[i]).setOnClickListener(view -> ambilFOTO(k));
        }
        // Only the house photo opens the viewer, and only once it has bytes; the KTP number is
        // passed as nopk.
        ivFOTO[2].setOnClickListener(view -> {
            if (foto[2] == null) return;
            Intent intent = new Intent(getContext(), ViewImageActivity.class);
            intent.putExtra("toolbartitle", "VIEW FOTO RUMAH");
            intent.putExtra("kodecbg", ckodecbg);
            intent.putExtra("nopk", etKTP.getText().toString().trim());
            intent.putExtra("namakons", etNAMA.getText().toString().trim());
            intent.putExtra("activity", "SurveiFragment");
            intent.putExtra("file", file(2).getPath());
            startActivity(intent);
        });
        v.findViewById(R.id.btSIMPAN).setOnClickListener(view -> {
            // A draft needs only a 16-digit KTP and a name; sending runs the full check.
            if (!cekDATA(false)) return;
            simpanDRAFT();
            Toast.makeText(getContext(), "Draft survey disimpan", Toast.LENGTH_SHORT).show();
        });
        v.findViewById(R.id.btKIRIM).setOnClickListener(view -> {
            if (!cekDATA(true)) return;
            // Saved before sending so kirimSURVEI finds the current values in the unsent row.
            simpanDRAFT();
            new kirimDATA().execute();
        });
        // Runs before DaftarAO starts, so a draft's AO code is already in ckodeao when the spinner
        // picks its selection.
        bukaDRAFT();
        new DaftarAO().execute();
        return v;
    }

    private File file(int i) {
        // One fixed file name per photo type, so each capture overwrites the previous one of that
        // type.
        return new File(strSDCardPathName + "SURVEI_" + FOTO[i] + ".jpg");
    }

    private void ambilFOTO(int i) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns silently when no camera app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) == null) return;
        try {
            // The camera writes the full photo into the file through this content URI; no image
            // data comes back in the result intent.
            Uri photoURI = FileProvider.getUriForFile(getContext(), "rudy.id.applpfimobile.provider", file(i));
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, i + 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shrinks the photo in its file, shows it and keeps its bytes and the position it was taken at. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled captures and any request code other than 1 to 3.
        if (resultCode != Activity.RESULT_OK || requestCode < 1 || requestCode > 3) return;
        int i = requestCode - 1;
        try {
            String path = file(i).getPath();
            // The same path is used as input and output, so the file is replaced by its shrunk
            // version before its bytes are read below.
            ivFOTO[i].setImageBitmap(ImageUtils.compressImage(path, getContext(), path));
            foto[i] = Files.readAllBytes(file(i).toPath());
            GPSTracker gps = new GPSTracker(getContext());
            // Without a location fix, the previous photo position is kept.
            if (gps.canGetLocation()) {
                lattakepic = gps.getLatitude();
                lngtakepic = gps.getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    /** A draft needs the applicant; sending needs the whole form, the three photos and the GPS position. */
    private boolean cekDATA(boolean kirim) {
        String msg = "";
        // Reading the position here updates the stored and shown location on every save or send;
        // without a fix the old values stay.
        GPSTracker gps = new GPSTracker(getContext());
        if (gps.canGetLocation()) {
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            tvLOKASI.setText("Lokasi : " + lat + ", " + lng);
        }
        // The checks run in order, and only the first failing one sets the toast message.
        if (etKTP.getText().toString().trim().length() != 16) msg = "No. KTP harus 16 Digit";
        else if (etNAMA.getText().toString().trim().equals("")) msg = "Nama Pemohon tidak boleh kosong!";
        else if (kirim && etALAMAT.getText().toString().trim().equals("")) msg = "Alamat tidak boleh kosong!";
        else if (kirim && (etTYPE.getText().toString().trim().equals("") || etNILAICAIR.getText().toString().trim().equals("")
                || etTENOR.getText().toString().trim().equals(""))) msg = "Data order (type, nilai cair, tenor) harus diisi!";
        else if (kirim && kodeAO().equals("")) msg = "Ao Survey tidak boleh kosong!";
        else if (kirim) {
            // Stops at the first missing photo, so only one photo is named in the message.
            for (int i = 0; i < 3 && msg.equals(""); i++) {
                if (foto[i] == null) msg = "Foto " + FOTO[i] + " masih Kosong..!";
            }
            if (msg.equals("") && lat == 0 && lng == 0) msg = "Lokasi GPS belum didapat, aktifkan GPS!";
        }
        if (!msg.equals("")) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        return msg.equals("");
    }

    private String kodeAO() {
        int p = cmbAO.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, and the list is empty
        // before DaftarAO finishes; either case falls back to ckodeao.
        return p >= 0 && p < arrKODEAO.length ? arrKODEAO[p] : ckodeao;
    }

    /** The form as the branch's one unsent row of its KTP in survei2. */
    private void simpanDRAFT() {
        String noktp = etKTP.getText().toString().trim();
        ContentValues cv = new ContentValues();
        // Filled with empty strings so the insert does not leave these columns NULL.
        for (String k : KOSONG) cv.put(k, "");
        cv.put("kodecbg", ckodecbg);
        cv.put("kodeao", kodeAO());
        cv.put("noktp", noktp);
        cv.put("nama", etNAMA.getText().toString().trim().toUpperCase());
        cv.put("alamat", etALAMAT.getText().toString().trim().toUpperCase());
        cv.put("type", etTYPE.getText().toString().trim().toUpperCase());
        cv.put("nilaicair", etNILAICAIR.getText().toString().trim());
        cv.put("tenor", etTENOR.getText().toString().trim());
        for (int i = 0; i < ISIAN.length; i++) cv.put(ISIAN[i], etISIAN[i].getText().toString().trim().toUpperCase());
        cv.put("stskons", "1");
        // A photo not yet taken is stored as NULL.
        for (int i = 0; i < 3; i++) cv.put(KOLOM[i], foto[i]);
        cv.put("lat", String.valueOf(lat));
        cv.put("lng", String.valueOf(lng));
        cv.put("lattakepic", String.valueOf(lattakepic));
        cv.put("lngtakepic", String.valueOf(lngtakepic));
        cv.put("kirim", "T");
        SQLiteDatabase db = dbcenter.getWritableDatabase();
        // Deleting before inserting keeps at most one unsent row per branch and KTP; rows already
        // marked 'Y' are not touched.
        db.delete("survei2", "kodecbg = ? and noktp = ? and kirim = 'T'", new String[]{ckodecbg, noktp});
        db.insert("survei2", null, cv);
    }

    /** The branch's last unsent draft back into the form, its photos into their files. */
    private void bukaDRAFT() {
        SQLiteDatabase db = dbcenter.getReadableDatabase();
        // The highest rowid is the most recently inserted draft.
        Cursor cursor = db.rawQuery("select * from survei2 where kodecbg = ? and kirim = 'T' order by rowid desc limit 1",
                new String[]{ckodecbg});
        if (cursor.moveToFirst()) {
            etKTP.setText(cursor.getString(cursor.getColumnIndexOrThrow("noktp")));
            etNAMA.setText(cursor.getString(cursor.getColumnIndexOrThrow("nama")));
            etALAMAT.setText(cursor.getString(cursor.getColumnIndexOrThrow("alamat")));
            etTYPE.setText(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            etNILAICAIR.setText(cursor.getString(cursor.getColumnIndexOrThrow("nilaicair")));
            etTENOR.setText(cursor.getString(cursor.getColumnIndexOrThrow("tenor")));
            for (int i = 0; i < ISIAN.length; i++) etISIAN[i].setText(cursor.getString(cursor.getColumnIndexOrThrow(ISIAN[i])));
            ckodeao = cursor.getString(cursor.getColumnIndexOrThrow("kodeao"));
            // Read back with parseDouble because simpanDRAFT stores the coordinates as strings;
            // only the photo position is restored, and lat/lng are read again at the next check.
            lattakepic = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("lattakepic")));
            lngtakepic = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("lngtakepic")));
            for (int i = 0; i < 3; i++) {
                foto[i] = cursor.getBlob(cursor.getColumnIndexOrThrow(KOLOM[i]));
                if (foto[i] == null) continue;
                // Writing the bytes back to the fixed files lets the house viewer and later
                // captures find the draft's photos on disk.
                try (FileOutputStream fo = new FileOutputStream(file(i))) {
                    fo.write(foto[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shown from the stored bytes directly, so a failed file write still leaves the
                // image visible.
                Bitmap bmp = BitmapFactory.decodeByteArray(foto[i], 0, foto[i].length);
                ivFOTO[i].setImageBitmap(bmp);
            }
        }
        cursor.close();
    }

    /** The branch's AOs (mp_INFOTBL '5') into the AO list; the draft's AO is picked. */
    private class DaftarAO extends AsyncTask<String, String, String> {
        ArrayList<String> xkode = new ArrayList<>(), xket = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                PreparedStatement stmt = Conn.prepareStatement("exec mp_INFOTBL ?,?");
                stmt.setString(1, ckodecbg);
                stmt.setString(2, "5");
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    xkode.add(rs.getString("kode").trim());
                    // The spinner row shows code and description, while xkode keeps only the code
                    // at the same index.
                    xket.add(rs.getString("kode").trim() + " - " + rs.getString("Keterangan"));
                }
                rs.close();
                stmt.close();
                Conn.close();
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "proses ambil data AO gagal";
            } finally {
                FUNCTION_B.closeQuietly(Conn);
            }
        }

        @Override
        protected void onPostExecute(String r) {
            // Returns when the fragment is no longer attached, since the result could not be
            // shown.
            if (getContext() == null) return;
            if (!r.equals("")) Toast.makeText(getContext(), r, Toast.LENGTH_SHORT).show();
            arrKODEAO = xkode.toArray(new String[0]);
            cmbAO.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, xket));
            // The draft's or session's AO is picked only when it is in the list; otherwise the
            // spinner keeps its first row.
            if (xkode.contains(ckodeao)) cmbAO.setSelection(xkode.indexOf(ckodeao));
        }
    }

    /**
     * Sends the application (mp_NSLIK '1', a new customer, pemohon 1 with a guarantor or 2 alone) with its survey and marks
     * the draft sent.
     */
    private class kirimDATA extends AsyncTask<String, String, String> {
        /**
         * Field initializers run when the task is constructed on the UI thread, so the views are
         * read there and not in doInBackground.
         */
        String noktp = etKTP.getText().toString().trim(), nama = etNAMA.getText().toString().trim().toUpperCase(),
                alamat = etALAMAT.getText().toString().trim().toUpperCase(), kodeao = kodeAO(),
                pemohon = ((EditText) getView().findViewById(R.id.etPENJAMIN)).getText().toString().trim().equals("") ? "2" : "1";

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                StringBuilder q = new StringBuilder("{call mp_NSLIK(?");
                // Appends 48 more placeholders after the first, for 49 parameters in all.
                for (int i = 2; i <= 49; i++) q.append(",?");
                PreparedStatement prep = Conn.prepareStatement(q.append(")}").toString());
                // Every parameter is first set to "", and only the positions below are
                // overwritten, so none stays unbound.
                for (int i = 1; i <= 49; i++) prep.setString(i, "");
                prep.setString(1, ckodecbg);
                prep.setString(2, "1");
                prep.setString(3, noktp);
                prep.setString(4, nama);
                prep.setString(5, alamat);
                prep.setString(11, null);
                prep.setString(15, kodeao);
                prep.setString(17, cuserid);
                prep.setString(19, pemohon);
                prep.setString(20, "1");
                prep.setInt(22, 0);
                prep.setInt(23, 0);
                prep.setString(24, "0");
                prep.setInt(28, 0);
                prep.setString(35, "0");
                prep.setInt(49, 0);
                // jawab sets pesan and isSuccess from the server's answer; the survey call runs
                // only when that answer reports success.
                jawab(prep);
                if (isSuccess) kirimSURVEI(Conn);
                Conn.close();
                // isSuccess now holds the survey call's answer too, so the draft is marked 'Y'
                // only when both calls succeeded.
                if (isSuccess) {
                    ContentValues cv = new ContentValues();
                    cv.put("kirim", "Y");
                    dbcenter.getWritableDatabase().update("survei2", cv, "kodecbg = ? and noktp = ? and kirim = 'T'",
                            new String[]{ckodecbg, noktp});
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                pesan = "Proses kirim data gagal";
            } finally {
                FUNCTION_B.closeQuietly(Conn);
            }
            return pesan;
        }

        /** The draft's survey fields onto the application just sent (mp_survei2 '1', which also sets the survey date). */
        private void kirimSURVEI(Connection Conn) throws Exception {
            // Four leading parameters, then one per SURVEI column: 4 + 22 = 26 placeholders after
            // the literal '1'.
            StringBuilder q = new StringBuilder("exec mp_survei2 '1',?,?,?,?");
            for (String k : SURVEI) q.append(",?");
            PreparedStatement prep = Conn.prepareStatement(q.toString());
            prep.setString(1, ckodecbg);
            prep.setString(2, kodeao);
            prep.setString(3, "");
            prep.setString(4, noktp);
            // Must run before the draft is marked 'Y', since it selects the unsent row. The
            // cursor's columns follow SURVEI, so column i fills parameter 5 + i.
            Cursor draft = dbcenter.getReadableDatabase().query("survei2", SURVEI, "kodecbg = ? and noktp = ? and kirim = 'T'",
                    new String[]{ckodecbg, noktp}, null, null, null);
            draft.moveToFirst();
            for (int i = 0; i < SURVEI.length; i++) prep.setString(5 + i, draft.getString(i));
            draft.close();
            jawab(prep);
        }

        /** Runs the call and keeps its answer row (pesan, sts). */
        private void jawab(PreparedStatement prep) throws Exception {
            ResultSet rs = prep.executeQuery();
            // Keeps the last row's values; with no rows, pesan and isSuccess keep what they held
            // before this call.
            while (rs.next()) {
                pesan = rs.getString("pesan");
                isSuccess = rs.getBoolean("sts");
            }
            rs.close();
            prep.close();
        }

        @Override
        protected void onPostExecute(String r) {
            if (getContext() == null) return;
            Toast.makeText(getContext(), r, Toast.LENGTH_SHORT).show();
            // On success the text fields, positions and photos are cleared, while the AO selection
            // and the photo files stay as they are.
            if (isSuccess) {
                etKTP.setText("");
                etNAMA.setText("");
                etALAMAT.setText("");
                etTYPE.setText("");
                etNILAICAIR.setText("");
                etTENOR.setText("");
                for (EditText et : etISIAN) et.setText("");
                lat = 0;
                lng = 0;
                lattakepic = 0;
                lngtakepic = 0;
                for (int i = 0; i < 3; i++) {
                    foto[i] = null;
                    ivFOTO[i].setImageDrawable(null);
                }
            }
        }
    }
}
