/*
 * Runs one disbursement entry from load to submit. onCreate reads the session and intent,
 * loadSURVEY fills the form from the server, and loadDRAFT then overwrites those fields with any
 * local draft under the same kodesql. A SIMPAN tap runs cekDATA, requires the photo file, writes
 * the draft and starts saveDATA, whose worker thread runs simpanDATA. The fields cTGLSTNK,
 * cTGLPSTNK, pesan and isSuccess carry values between these steps, so cekDATA must run before
 * simpanDATA. Subclasses change only tabel, subtitle and afterSave.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Disbursement (pencairan) entry for one survey tapped in ListPencairanActivity or
 * ListPencairanGadaiActivity (extras toolbartitle, kode, noktp, kodecbg). The survey is read by its
 * kode with mp_GETSURVEI mode 'D'; its key fields are shown and prefill the contract form. SIMPAN
 * sends the form through savePENCAIRAN on the branch database, with the same 69 parameters in the
 * same order as PencairanUpdateActivity.simpanDATA (values this screen does not collect go as
 * "", 0 or NULL), with the consumer photo taken here (<kodecbg><nopk>KONSUMEN.jpg, as
 * PencairanUpdateActivity names it). The form is kept as a draft in the local table tabel() (by
 * kodesql) from SIMPAN until the server accepts it, and a reopened survey is filled from its draft.
 * After a successful save the parent lists are flagged to reload and the screen closes.
 */
public class PencairanActivity2 extends MenuTitleActivity {
    /**
     * Session values, read once in onCreate. ckodecbg can be replaced by the "kodecbg" extra. File
     * names are appended to strSDCardPathName with no separator, so the folder path has to end
     * with one, as the default does.
     */
    String ckodecbg = "", cuserid = "", ckodeposko = "", cnamacab = "", cnamaposko = "", strSDCardPathName = "";
    /**
     * Survey values set by loadSURVEY and passed unchanged to savePENCAIRAN. sNOKTP starts from
     * the "noktp" extra and is overwritten when the survey row is found.
     */
    String sNOKTP = "", sALAMAT = "", sPENJAMIN = "", sKTPPENJAMIN = "", sNOPK2 = "";
    /**
     * cTGLSTNK is the typed STNK date converted to yyyy-MM-dd by cekDATA. cTGLPSTNK stays "" when
     * the survey has no tglpstnk. pesan is written on the worker thread and shown in
     * onPostExecute.
     */
    String cTGLSTNK = "", cTGLPSTNK = "", pesan = "";
    /**
     * Both the survey key for mp_GETSURVEI and the draft key (kodesql). It is 0 when the "kode"
     * extra is missing or not a number.
     */
    int iKODESQL = 0;
    Boolean isSuccess = false;

    TextView tvINFO;
    EditText etNOPK, etPENERIMA, etNILAICAIR, etANGSURAN, etTENOR, etSORDER, etSURVEYOR, etDEALER, etAGEN,
            etJENIS, etADM, etNILAIADM, etTYPE, etMERK, etTAHUN, etWARNA, etSILINDER, etOTR, etPOLISI,
            etBPKB, etMESIN, etRANGKA, etTGLSTNK, etESEK;
    Button btnSIMPAN, btnFOTO;
    ImageView ivKONSUMEN;
    String mCurrentPhotoPath = "";

    /**
     * dateFormat both shows and parses the user's date, and dateFormat_US is the form sent to the
     * server. cekDATA turns this shared dateFormat non-lenient, so a day past the end of its month
     * is rejected instead of rolling over into the next month.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Groups thousands for the summary text, so 1500000 shows as "1,500,000" in an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncb = new FUNCTION_B();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("toolbartitle"));
        getSupportActionBar().setSubtitle(subtitle());

        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");
        ckodeposko = prf.getString("xkodeposko", "");
        cnamacab = prf.getString("xnamacbg", "");
        cnamaposko = prf.getString("xnamaposko", "");
        strSDCardPathName = prf.getString("xpathdir", "");
        // Without a stored path, photos go to a Pfi folder on external storage.
        if (strSDCardPathName.equals("")) strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
        new File(strSDCardPathName).mkdirs();
        // The extra wins over the session branch. The survey query, the photo names and the branch
        // connection all use this value.
        if (getIntent().getStringExtra("kodecbg") != null) ckodecbg = getIntent().getStringExtra("kodecbg");
        if (getIntent().getStringExtra("noktp") != null) sNOKTP = getIntent().getStringExtra("noktp");
        try {
            // parseInt throws on a null or non-numeric extra, which leaves 0.
            iKODESQL = Integer.parseInt(getIntent().getStringExtra("kode"));
        } catch (Exception e) { iKODESQL = 0; }

        tvINFO = findViewById(R.id.tvINFO);
        etNOPK = findViewById(R.id.etNOPK); etPENERIMA = findViewById(R.id.etPENERIMA);
        etNILAICAIR = findViewById(R.id.etNILAICAIR); etANGSURAN = findViewById(R.id.etANGSURAN);
        etTENOR = findViewById(R.id.etTENOR); etSORDER = findViewById(R.id.etSORDER);
        etSURVEYOR = findViewById(R.id.etSURVEYOR); etDEALER = findViewById(R.id.etDEALER);
        etAGEN = findViewById(R.id.etAGEN); etJENIS = findViewById(R.id.etJENIS);
        etADM = findViewById(R.id.etADM); etNILAIADM = findViewById(R.id.etNILAIADM);
        etTYPE = findViewById(R.id.etTYPE); etMERK = findViewById(R.id.etMERK);
        etTAHUN = findViewById(R.id.etTAHUN); etWARNA = findViewById(R.id.etWARNA);
        etSILINDER = findViewById(R.id.etSILINDER); etOTR = findViewById(R.id.etOTR);
        etPOLISI = findViewById(R.id.etPOLISI); etBPKB = findViewById(R.id.etBPKB);
        etMESIN = findViewById(R.id.etMESIN); etRANGKA = findViewById(R.id.etRANGKA);
        etTGLSTNK = findViewById(R.id.etTGLSTNK); etESEK = findViewById(R.id.etESEK);
        btnSIMPAN = findViewById(R.id.btnSIMPAN);
        // Validation comes first, then the photo check. The draft is written before the network
        // call, so a failed or interrupted save can still be restored by loadDRAFT when the screen
        // is reopened.
        btnSIMPAN.setOnClickListener(v -> {
            if (cekDATA()) {
                // The photo file is named by the NOPK currently typed, so editing NOPK after
                // taking the photo makes it count as missing.
                if (!fotoKONSUMEN().exists()) {
                    Toast.makeText(this, "Foto Konsumen masih Kosong..!", Toast.LENGTH_SHORT).show();
                    return;
                }
                simpanDRAFT();
                new saveDATA().execute();
            }
        });
        ivKONSUMEN = findViewById(R.id.ivKONSUMEN);
        btnFOTO = findViewById(R.id.btnFOTO);
        btnFOTO.setOnClickListener(v -> ambilFOTO());
        ivKONSUMEN.setOnClickListener(v -> {
            // Nothing is opened until a photo has been shown.
            if (ivKONSUMEN.getDrawable() == null) return;
            Intent intent = new Intent(this, ViewImageActivity.class);
            intent.putExtra("toolbartitle", "VIEW FOTO KONSUMEN");
            intent.putExtra("kodecbg", ckodecbg);
            intent.putExtra("nopk", txt(etNOPK));
            intent.putExtra("namakons", txt(etPENERIMA));
            intent.putExtra("activity", "InfoNasabahFragment");
            intent.putExtra("file", fotoKONSUMEN().getPath());
            startActivity(intent);
        });
        // The survey is loaded before the draft, so any draft values replace the server prefill.
        loadSURVEY();
        loadDRAFT();
    }

    /** The local draft table: pencairan here, pencairangadai for the pawn form. */
    protected String tabel() {
        // Subclasses override this to keep their drafts in a separate local table.
        return "pencairan";
    }

    /** The consumer photo of the typed NOPK, the file simpanDATA sends. */
    private File fotoKONSUMEN() {
        // The file name uses what fncb.getNOPK returns for the typed text and branch. If that call
        // throws, the typed text is used as it stands.
        String nopk = txt(etNOPK);
        try {
            nopk = fncb.getNOPK(nopk, ckodecbg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the same name simpanDATA builds when it reads the photo to upload.
        return new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN.jpg");
    }

    /** The photo needs the NOPK it is named by; the camera writes a temp file that onActivityResult shrinks into place. */
    private void ambilFOTO() {
        // The final file name needs the NOPK, so capture is refused while it is empty.
        if (txt(etNOPK).equals("")) {
            etNOPK.setError("Harus diisi");
            etNOPK.requestFocus();
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app to handle the intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) return;
        try {
            // The temp file is created in the photo folder itself, so the later renameTo stays
            // inside one directory. createTempFile adds random digits, which keeps each capture's
            // name unique.
            File photoFile = File.createTempFile(ckodecbg + "KONSUMEN", ".jpg", new File(strSDCardPathName));
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch shows the failure toast.
            Uri photoURI = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Request code 1 is the only one onActivityResult acts on.
            startActivityForResult(takePictureIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled captures are ignored.
        if (requestCode != 1 || resultCode != RESULT_OK) return;
        File temp = new File(mCurrentPhotoPath);
        // The target name is worked out when the camera returns, from the NOPK typed at that
        // moment.
        String NewPath = fotoKONSUMEN().getPath();
        // On Android's file system a rename replaces an existing file of that name, so a retaken
        // photo takes the place of the earlier one.
        if (!temp.renameTo(new File(NewPath))) {
            Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
            return;
        }
        // compressImage is given NewPath as both its source and its destination.
        ivKONSUMEN.setImageBitmap(ImageUtils.compressImage(NewPath, this, NewPath));
        ivKONSUMEN.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * KOLOM and isian() are paired by index, so KOLOM[i] is the draft column for isian()[i].
     * simpanDRAFT writes in this order and loadDRAFT reads the cursor in it, so both arrays must
     * change together.
     */
    private static final String[] KOLOM = {"nopk", "penerima", "nilaicair", "ang", "tenor", "sorder", "nmsurvey", "dealer",
            "agen", "jenis", "adm", "nilaiadm", "type", "merk", "tahun", "warna", "silinder", "otr", "polisi", "bpkb",
            "mesin", "rangka", "tglstnk", "esek"};

    /**
     * A fresh array is built on each call, but it always holds the same views in the same order.
     */
    private EditText[] isian() {
        return new EditText[]{etNOPK, etPENERIMA, etNILAICAIR, etANGSURAN, etTENOR, etSORDER, etSURVEYOR, etDEALER,
                etAGEN, etJENIS, etADM, etNILAIADM, etTYPE, etMERK, etTAHUN, etWARNA, etSILINDER, etOTR, etPOLISI,
                etBPKB, etMESIN, etRANGKA, etTGLSTNK, etESEK};
    }

    /** Keeps the form in the local table until the server has it; the columns this form lacks stay "". */
    private void simpanDRAFT() {
        ContentValues cv = new ContentValues();
        // The draft table's columns that have no field on this form are written as "".
        for (String k : new String[]{"ao", "otr2", "tglpstnk", "subsidi", "angke", "kodestatus", "pasangan", "ktppasangan",
                "tgllahir", "jenisiden", "statuspend", "dati", "kerja", "tempatkerja", "bidangusaha", "alamatkerja",
                "sumberhasil", "tanggungan", "jeniskredit"}) cv.put(k, "");
        EditText[] et = isian();
        for (int i = 0; i < KOLOM.length; i++) cv.put(KOLOM[i], txt(et[i]));
        // kodesql is stored as text, and every lookup compares it with String.valueOf(iKODESQL).
        cv.put("kodesql", String.valueOf(iKODESQL));
        SQLiteDatabase db = new DataHelper(this).getWritableDatabase();
        // Deleting before inserting keeps at most one draft row for each survey.
        db.delete(tabel(), "kodesql=?", new String[]{String.valueOf(iKODESQL)});
        db.insert(tabel(), null, cv);
        db.close();
    }

    /** A draft of this survey, left by a save the server did not take, fills the form again. */
    private void loadDRAFT() {
        SQLiteDatabase db = new DataHelper(this).getWritableDatabase();
        Cursor cursor = db.query(tabel(), KOLOM, "kodesql=?", new String[]{String.valueOf(iKODESQL)}, null, null, null);
        if (cursor.moveToFirst()) {
            EditText[] et = isian();
            // Every field is replaced, and a blank draft value also clears the prefill from
            // loadSURVEY.
            for (int i = 0; i < KOLOM.length; i++) et[i].setText(cursor.getString(i));
        }
        cursor.close();
        db.close();
        // The preview is decoded at full size from the same file fotoKONSUMEN names.
        if (!txt(etNOPK).equals("") && fotoKONSUMEN().exists()) {
            ivKONSUMEN.setImageBitmap(android.graphics.BitmapFactory.decodeFile(fotoKONSUMEN().getPath()));
        }
    }

    /**
     * Called only after the server reports success, so a failed save keeps its draft.
     */
    private void hapusDRAFT() {
        SQLiteDatabase db = new DataHelper(this).getWritableDatabase();
        db.delete(tabel(), "kodesql=?", new String[]{String.valueOf(iKODESQL)});
        db.close();
    }

    protected String subtitle() {
        return "Pencairan Konsumen";
    }

    /** Both lists open this screen, so both reload on their next resume. */
    protected void afterSave() {
        // These static flags tell each list to reload when it is next resumed.
        ListPencairanActivity.bswip = true;
        ListPencairanGadaiActivity.bswip = true;
    }

    /** Reads the survey (first row only) and fills the summary and the form. */
    public void loadSURVEY() {
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The procedure takes an empty first argument, the branch, mode 'D', an empty fourth
            // argument and the survey kodesql.
            PreparedStatement stmt = Conn.prepareStatement("exec mp_GETSURVEI '',?,'D','',?");
            stmt.setString(1, ckodecbg);
            stmt.setInt(2, iKODESQL);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                sNOKTP = str(rs, "noktp");
                sALAMAT = str(rs, "alamat");
                sPENJAMIN = str(rs, "penjamin");
                sKTPPENJAMIN = str(rs, "noktp2");
                sNOPK2 = str(rs, "nopk2");
                // tglpstnk fills both the sent yyyy-MM-dd value and the dd-MM-yyyy STNK field,
                // which the user can then edit.
                Date tglpstnk = rs.getDate("tglpstnk");
                if (tglpstnk != null) {
                    cTGLPSTNK = dateFormat_US.format(tglpstnk);
                    etTGLSTNK.setText(dateFormat.format(tglpstnk));
                }
                tvINFO.setText("No. KTP : " + sNOKTP
                        + "\nNama : " + str(rs, "nama")
                        + "\nAlamat : " + sALAMAT
                        + "\nPenjamin : " + (sPENJAMIN.equals("") ? "-" : sPENJAMIN)
                        + "\nOrder : " + str(rs, "kdorder")
                        + "\nKendaraan : " + str(rs, "jnskendaraan") + " / " + str(rs, "type") + " / " + str(rs, "tahun")
                        + "\nNilai Cair : " + intFormat.format(rs.getInt("nilaicair"))
                        + "\nTenor : " + str(rs, "tenor") + " / Angsuran : " + intFormat.format(rs.getInt("ang"))
                        + "\nOTR : " + intFormat.format(rs.getInt("otr"))
                        + "\nHasil Survei : " + str(rs, "hasilsurvei"));
                etNOPK.setText(str(rs, "nopk"));
                etPENERIMA.setText(str(rs, "nama"));
                // getInt returns 0 for SQL NULL, so a missing amount shows as "0" rather than
                // blank.
                etNILAICAIR.setText(String.valueOf(rs.getInt("nilaicair")));
                etANGSURAN.setText(String.valueOf(rs.getInt("ang")));
                etTENOR.setText(str(rs, "tenor"));
                etSORDER.setText(str(rs, "kdorder"));
                etTYPE.setText(str(rs, "type"));
                etMERK.setText(str(rs, "jnskendaraan"));
                etTAHUN.setText(str(rs, "tahun"));
                etOTR.setText(String.valueOf(rs.getInt("otr")));
            } else {
                tvINFO.setText("Data survei tidak ditemukan");
                // With no survey row the form cannot be saved.
                btnSIMPAN.setEnabled(false);
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        } finally {
            // The finally block also closes the connection on the early return and after an
            // exception.
            if (Conn != null) try { Conn.close(); } catch (Exception ignored) { }
        }
    }

    /** Every field the procedure takes a code or amount from must be filled; the STNK date must parse. */
    private boolean cekDATA() {
        // NILAIADM, TYPE, MERK, TAHUN, WARNA, SILINDER, OTR and ESEK may stay empty. The empty
        // amounts are later sent as 0.
        EditText[] wajib = {etNOPK, etPENERIMA, etNILAICAIR, etANGSURAN, etTENOR, etSORDER, etSURVEYOR,
                etDEALER, etAGEN, etJENIS, etADM, etPOLISI, etBPKB, etMESIN, etRANGKA, etTGLSTNK};
        for (EditText et : wajib) {
            // Only the first empty field gets the error and the focus. The user sees the next one
            // on the following tap.
            if (et.getText().toString().trim().equals("")) {
                et.setError("Harus diisi");
                et.requestFocus();
                return false;
            }
        }
        try {
            dateFormat.setLenient(false);
            // A typed value in dd-MM-yyyy order is stored in yyyy-MM-dd order for the procedure.
            cTGLSTNK = dateFormat_US.format(dateFormat.parse(etTGLSTNK.getText().toString().trim()));
        } catch (Exception e) {
            etTGLSTNK.setError("Format dd-MM-yyyy");
            etTGLSTNK.requestFocus();
            return false;
        }
        return true;
    }

    /** Runs on the saveDATA worker thread and reports through pesan and isSuccess. */
    public void simpanDATA() {
        // Reset first so a message or flag left from an earlier attempt is never reported for this
        // one.
        isSuccess = false;
        pesan = "";
        Connection ConnCBG = null;
        FileInputStream fisfoto = null;
        try {
            // This is the same NOPK conversion fotoKONSUMEN uses. If it throws, the catch reports
            // the general save failure.
            String nopk = fncb.getNOPK(txt(etNOPK), ckodecbg);
            ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
            if (ConnCBG == null) {
                pesan = "Check Your Internet Access!";
                return;
            }
            // The consumer photo is taken from the same file name PencairanUpdateActivity uses;
            // without it a NULL image is sent.
            File pfoto = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN.jpg");
            // A missing photo leaves null here, which the binding loop below sends as a NULL
            // stream.
            fisfoto = pfoto.exists() ? new FileInputStream(pfoto) : null;
            // The OTR amount is read once and sent in two parameters, 14 and 15.
            Long lotr = angka(etOTR);
            // The array's order must match the parameter order of savePENCAIRAN, and the trailing
            // comments give the positions. The Java type of each entry picks its JDBC setter
            // below, so 0 (Integer), 0L (Long) and 0f (Float) are bound differently.
            Object[] val = {
                    dateFormat_US.format(fnc.getTGLSERVER(ckodecbg)), txt(etPENERIMA), nopk,          // 1-3
                    angka(etNILAICAIR), angka(etANGSURAN), txt(etTENOR), txt(etSORDER), txt(etSURVEYOR), // 4-8
                    txt(etTYPE), txt(etMERK), txt(etTAHUN), txt(etWARNA), txt(etSILINDER),              // 9-13
                    lotr, lotr, 0L, txt(etPOLISI), txt(etBPKB), txt(etMESIN), txt(etRANGKA), txt(etESEK), // 14-21
                    cTGLSTNK, cTGLPSTNK, cnamacab, cnamaposko, cuserid,                                 // 22-26
                    txt(etDEALER), txt(etJENIS), 0L, txt(etADM), angka(etNILAIADM), fisfoto,              // 27-32
                    ckodeposko, "", "0", "", "", "", "", "", "", "", "", "", "", "",                    // 33-46
                    "", 0, ckodecbg, iKODESQL, "1", sNOPK2, 0, null, null, "Mobile", "T", null,          // 47-58
                    sNOKTP, sALAMAT, sPENJAMIN, sKTPPENJAMIN, 0, 0f, 0f, "", "", "", txt(etAGEN)};      // 59-69
            // One "?" is added per array entry, so the placeholder count always follows
            // val.length, which is 69 today.
            String SP = "{call savePENCAIRAN(" + String.join(",", Collections.nCopies(val.length, "?")) + ")}";
            PreparedStatement prep = ConnCBG.prepareStatement(SP);
            for (int i = 0; i < val.length; i++) {
                Object o = val[i];
                // Any entry that is not Long, Integer, Float, a FileInputStream or null is cast to
                // String. A different type would throw ClassCastException and end in the "Proses
                // simpan data gagal" message.
                if (o instanceof Long) prep.setLong(i + 1, (Long) o);
                else if (o instanceof Integer) prep.setInt(i + 1, (Integer) o);
                else if (o instanceof Float) prep.setFloat(i + 1, (Float) o);
                else if (o instanceof FileInputStream) prep.setBinaryStream(i + 1, (FileInputStream) o, (int) pfoto.length());
                else if (o == null) prep.setBinaryStream(i + 1, null, 0);
                else prep.setString(i + 1, (String) o);
            }
            // savePENCAIRAN has to return rows with pesan and sts columns. Otherwise the loop
            // below leaves isSuccess false and pesan "".
            ResultSet rs = prep.executeQuery();
            // The last row decides; a false sts replaces the server message.
            while (rs.next()) {
                pesan = rs.getString("pesan");
                isSuccess = rs.getBoolean("sts");
                if (!isSuccess) pesan = "Data gagal disimpan!";
            }
            rs.close();
            prep.close();
            if (fisfoto != null) fisfoto.close();
            ConnCBG.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            pesan = "Proses simpan data gagal";
        } finally {
            if (fisfoto != null) try { fisfoto.close(); } catch (Exception ignored) { }
            if (ConnCBG != null) try { ConnCBG.close(); } catch (Exception ignored) { }
        }
    }

    /**
     * A worker task around simpanDATA. Its non-cancelable progress dialog blocks further taps
     * until the save ends.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(PencairanActivity2.this);
            pDialog.setMessage("Simpan data...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            simpanDATA();
            // The message becomes onPostExecute's argument, while isSuccess is read there straight
            // from the field.
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            // An empty message, such as from a result set with no rows, shows no toast.
            if (r != null && !r.equals("")) Toast.makeText(PencairanActivity2.this, r, Toast.LENGTH_SHORT).show();
            // Only success clears the draft, flags the lists and closes the screen. On failure the
            // form stays open with its draft.
            if (isSuccess) {
                hapusDRAFT();
                afterSave();
                finish();
            }
        }
    }

    private static String txt(EditText et) {
        // Every text value is sent trimmed.
        return et.getText().toString().trim();
    }

    /**
     * Every non-digit is stripped, so "1.500.000" gives 1500000, "-5" gives 5 and "12,5" gives
     * 125. More digits than a long can hold makes parseLong throw, which simpanDATA's catch turns
     * into its failure message.
     */
    private static Long angka(EditText et) {
        String s = et.getText().toString().replaceAll("[^0-9]", "");
        return s.equals("") ? 0L : Long.parseLong(s);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pencairan2;
    }
}
