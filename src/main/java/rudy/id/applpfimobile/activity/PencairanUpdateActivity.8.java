package rudy.id.applpfimobile.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

public class PencairanUpdateActivity extends AppCompatActivity {
    ImageView ivKONSUMEN,ivRANGKA,ivMESIN,ivKTP,ivKK,ivSTNK,ivRUMAH,ivINTERVIEW,ivTRANSAKSI,ivEKSKONS,ivLAIN, ivTMPUSAHA;
    RadioGroup rgFOTO, rgMYT;
    RadioButton rbFTREKLISTRIK, rbFTREKAIR, rbFTREKTELP, rbFTPBB, rbMY, rbMT;
    EditText etPENERIMA, etKTP, etALAMAT, etPENJAMIN, etKTPPENJAMIN, etNILAICAIR,
            etANGSURAN,etSORDER,etDEALER,etTENOR, etAGEN, etSURVEYOR,etJENIS,etTYPE,etMERK,
            etTAHUN,etWARNA,etPOLISI,etBPKB,etRANGKA,etMESIN,etSILINDER, etESEK,etOTR1, etOTR2,
            etTGLSTNK,etADM,etSUBSIDI,etANGKE,etNOPK2;
    CheckBox cbCEK, cbEFOTO;
    LinearLayout llnopk2;

    /**
     * This is static so the static rotateImageIfRequired can reach a ContentResolver, and
     * clearTEXT reads its theme. It must be assigned before either runs.
     */
    private static Context context;
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
    FloatingActionButton fab;
    Button btnNOPK2,btnPDF,btnSIMPAN;
    String ckodecbg = "", clevel="", ckodeposko="", cuserid="", ckodecab="", cnamacab = "", cnamaposko="";
    /**
     * These are admin fee surcharges used by simpanDATA for tenors above 6.
     */
    int iPLADM = 0, icurADM2 = 400000, icurADM3=500000, iBUNGA = 0, iCEKLIST = 0, iEFOTO = 0;
    String  cTGLSTNK, cTGLPSTNK;

    String sKODESTATUS, sNOPK2, sPENJAMIN, sKTPPENJAMIN, sPEMOHON, sFOTO, sMYT, sTGLLAHIR;
    Bitmap myBitmap;
    String  nopk;
    /**
     * This path is joined to file names by plain concatenation, so it must end with a separator.
     */
    static String strSDCardPathName = "";
    FUNCTION_A fnc = new FUNCTION_A();
    String pesan;
    Boolean isSuccess;
    int isubdlr0, iKODESQL;
    Boolean bPRINT;


    /**
     * Resets the form to a new-entry state. The button reads "Verifikasi" again, the PDF button is
     * disabled and the photo field cleared. etANGKE goes back to "0" rather than empty.
     */
    public void clearTEXT(){
        etPENERIMA.setText("");
        etKTP.setText("");etALAMAT.setText("");
        etPENJAMIN.setText(""); etKTPPENJAMIN.setText(""); etNILAICAIR.setText(""); etANGSURAN.setText("");
        etSORDER.setText(""); etDEALER.setText(""); etTENOR.setText("");
        etAGEN.setText(""); etSURVEYOR.setText(""); etJENIS.setText("");etTYPE.setText("");etMERK.setText("");
        etTAHUN.setText("");etWARNA.setText(""); etPOLISI.setText("");etBPKB.setText("");etRANGKA.setText("");etMESIN.setText("");
        etSILINDER.setText(""); etESEK.setText("");etOTR1.setText("");etOTR2.setText("");
        etTGLSTNK.setText(""); etADM.setText("");etSUBSIDI.setText("");etANGKE.setText("0");
        etANGKE.setEnabled(true);
        etNOPK2.setText("");
        sNOPK2 = "";iCEKLIST = 0;
        iEFOTO = 0; bPRINT = false; etNILAICAIR.setEnabled(true);
        etPOLISI.setEnabled(true);etBPKB.setEnabled(true);etTGLSTNK.setEnabled(true);
        sPENJAMIN = "";
        sKTPPENJAMIN="";
        sPEMOHON = ""; etPENJAMIN.setEnabled(true); etKTPPENJAMIN.setEnabled(true);
        ivKONSUMEN.setImageResource(0);
        ivRANGKA.setImageResource(0);
        ivMESIN.setImageResource(0);
        ivKTP.setImageResource(0);
        ivKK.setImageResource(0);
        ivSTNK.setImageResource(0);
        ivRUMAH.setImageResource(0);
        ivINTERVIEW.setImageResource(0);
        ivTRANSAKSI.setImageResource(0);
        ivEKSKONS.setImageResource(0);
        ivLAIN.setImageResource(0);
        ivTMPUSAHA.setImageResource(0);

        // Hidden state tied to the previous record is cleared too, so stale dates or status codes
        // are not saved with a new entry.
        isubdlr0 = 0; iBUNGA = 0; cTGLSTNK = "";cTGLPSTNK = ""; sTGLLAHIR = ""; sKODESTATUS = ""; iKODESQL = 0;

        cbCEK.setChecked(false);
        cbCEK.setEnabled(false);
        cbEFOTO.setChecked(false);
        rgMYT.clearCheck(); sMYT = "";
        rgFOTO.clearCheck(); sFOTO = "";
        rbFTREKLISTRIK.setEnabled(true);rbFTREKAIR.setEnabled(true);rbFTREKTELP.setEnabled(true);rbFTPBB.setEnabled(true);
        llnopk2.setVisibility(View.GONE);
        btnPDF.setEnabled(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp,context.getTheme()));
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
        }
        btnSIMPAN.setText("Verifikasi");
        btnSIMPAN.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables all inputs together. The checklist box can only be enabled when a second
     * PK number is present. Levels 3 and 4 never get the plate, BPKB and STNK date fields
     * editable, even when val is true.
     */
    public void keyTEXT(Boolean val){
        rbMY.setEnabled(val);rbMT.setEnabled(val);
        rbFTREKLISTRIK.setEnabled(val);rbFTREKAIR.setEnabled(val);rbFTREKTELP.setEnabled(val);rbFTPBB.setEnabled(val);
        etPENERIMA.setEnabled(val);
        etKTP.setEnabled(val);etALAMAT.setEnabled(val);
        etPENJAMIN.setEnabled(val); etKTPPENJAMIN.setEnabled(val); etNILAICAIR.setEnabled(val); etANGSURAN.setEnabled(val);
        etSORDER.setEnabled(val); etDEALER.setEnabled(val);   etTENOR.setEnabled(val);
        etAGEN.setEnabled(val); etSURVEYOR.setEnabled(val); etJENIS.setEnabled(val);etTYPE.setEnabled(val);etMERK.setEnabled(val);
        etTAHUN.setEnabled(val);etWARNA.setEnabled(val); etPOLISI.setEnabled(val);etBPKB.setEnabled(val);etRANGKA.setEnabled(val);etMESIN.setEnabled(val);
        etSILINDER.setEnabled(val); etESEK.setEnabled(val);   etOTR1.setEnabled(val);
        etTGLSTNK.setEnabled(val); etADM.setEnabled(val);etSUBSIDI.setEnabled(val); etANGKE.setEnabled(val);etNOPK2.setEnabled(val);
        if(sNOPK2.equals("")) cbCEK.setEnabled(false); else cbCEK.setEnabled(val);
        btnNOPK2.setEnabled(val);
        cbEFOTO.setEnabled(val); fab.setEnabled(val);
        btnSIMPAN.setEnabled(val);
        if(clevel.equals("3") || clevel.equals("4")) {
            etPOLISI.setEnabled(false); etBPKB.setEnabled(false);etTGLSTNK.setEnabled(false);
        }
    }

    /**
     * createTempFile inserts random characters between prefix and suffix, so the real path is kept
     * in mCurrentPhotoPath for onActivityResult.
     */
    private File createImageFile() throws IOException {
        String imageFileName = ckodecbg + nopk  + "KONSUMEN";
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    String mCurrentPhotoPath;
    Uri picUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        String pesan = "";
        if(requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // The photo is saved under a fixed name built from branch code and PK number.
                // simpanDATA reads that exact path, and the random-suffixed temp file is deleted
                // afterwards.
                String strNewName = ckodecbg + nopk  + "KONSUMEN" + ".jpg";
                String NewPath = strSDCardPathName + strNewName;
                File f2;
                try {
                    File a = new File(mCurrentPhotoPath);
                    if(a.exists()) System.out.println("-------------------- file temp img exist ");
                    else { System.out.println("-------------------- file temp img not exist "); pesan = "file temp img not exist ";};
                    // From API 24 the file is addressed through the FileProvider. The authority
                    // string must match the provider declared in the manifest.
                    if (Build.VERSION.SDK_INT >= 24)
                        picUri = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", a);
                    else picUri = Uri.fromFile(a);

                    try {
                        myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);
                        // rotateImage recycles its input, so only the returned bitmap may be used
                        // after this.
                        myBitmap = rotateImageIfRequired(myBitmap, picUri);
                        myBitmap = getResizedBitmap(myBitmap, 1000); // Satuan Pixel

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        if ((bytes.toByteArray().length / 1024) > 1000) {
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
                        } else {
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        }

                        f2 = new File(NewPath);
                        f2.createNewFile();

                        FileOutputStream fo = new FileOutputStream(f2);

                        fo.write(bytes.toByteArray());
                        fo.close();

                        File file = new File(mCurrentPhotoPath);
                        file.delete();
                        ivKONSUMEN.setImageBitmap(myBitmap);
                        ivKONSUMEN.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp,context.getTheme()));
                        } else {
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                        pesan = "Proses capture gagal! silakan ulangi kembali";
                    }
                    if (mCurrentPhotoPath == null) {
                        Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pesan = e.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                pesan = e.toString();
            }

        }
        if(!pesan.equals("")) Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This relies on the static context having been set, since a static method cannot reach the
     * activity. Only 90, 180 and 270 orientations are rotated; any other EXIF value returns the
     * bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try {
            InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(imageStream);
        } catch ( Exception e) { }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
     * The source bitmap is recycled here, so callers must not reuse the bitmap they passed in.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
    /**
     * Width is set to maxSize and height follows the aspect ratio. For example, 4000x3000 gives a
     * ratio of 1.333 and a result of 1000x750.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;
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
     * mkdirs also creates missing parent folders. Any failure is ignored, so later file writes are
     * where a missing folder shows up.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) { }
    }

    /**
     * Returns the kodecbg of the first row found for the entered BPKB number, "" when none is
     * found, and "*" when the connection or query fails.
     */
    public String cekBPKB(){
        String ket = "";
        try{
            DBSQLConnection cbpftp = new DBSQLConnection();
            Connection Conn = cbpftp.openConnection();
            if (Conn == null) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                ket = "*";
            } else {
                // Only the branch code and BPKB number are bound; the mode '6' and the empty
                // arguments are fixed in the statement text.
                String query = "exec mp_PENCAIRAN ?,'6','','','','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, etBPKB.getText().toString());
                ResultSet rs = stmt.executeQuery();
                if(rs.next()){
                    ket = rs.getString("kodecbg");
                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch(Exception e){   ket = "*";  }
        return ket;
    }

    /**
     * Results are reported through pesan and isSuccess rather than a return value. Callers read
     * both after this returns.
     */
    public void simpanDATA() {
        isSuccess = false; pesan = "";
        Connection ConnCBG;

        try {
            System.out.println("---kodecbg---"+ckodecbg);
            System.out.println("---kodecbg2---"+ckodecab);

            DBSQLConnection cbpftp = new DBSQLConnection();
            ConnCBG = cbpftp.openConnectionCBG(ckodecbg,null);
            if (ConnCBG == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                int lenfotokonsumen = 0;
                FileInputStream fisfotokonsumen = null;
                try {
                    // This is the same fixed name onActivityResult writes the re-encoded photo to.
                    // When the file is absent, a null stream with length 0 is bound.
                    File pfotokonsumen = new File(strSDCardPathName + ckodecbg + nopk  + "KONSUMEN" + ".jpg");
                    if (pfotokonsumen.exists()) {
                        fisfotokonsumen = new FileInputStream(pfotokonsumen);
                        lenfotokonsumen = (int) pfotokonsumen.length();
                    }
                    int lenfotottdpmhn = 0;
                    FileInputStream fisfotottdpmhn = null;
                    int lenfotottdsps = 0;
                    FileInputStream fisfotottdsps = null;
                    int lenttdcs = 0;
                    FileInputStream fisttdcs = null;

                    //CALL SP
                    String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]","");
                    String angsuran = etANGSURAN.getText().toString().replaceAll("[,.]","");
                    String otr = etOTR1.getText().toString().replaceAll("[,.]","");
                    String otr2 = etOTR2.getText().toString().replaceAll("[,.]","");
                    String subsidi = etSUBSIDI.getText().toString().replaceAll("[,.]","");
                    // The first four characters of the admin field are skipped for the amount,
                    // while parameter 30 sends only its first character.
                    String adm = etADM.getText().toString().substring(4).replaceAll("[,.]","");
                    // The tenor is read from the first two characters, so the field must hold at
                    // least two digits.
                    int itenor = Integer.parseInt(etTENOR.getText().toString().substring(0,2));

                    Long lnilaicair = Long.parseLong(nilaicair);
                    Long langsuran  = Long.parseLong(angsuran);
                    Long lotr       = Long.parseLong(otr);
                    Long lotr2       = Long.parseLong(otr2);
                    Long lsubsidi   = Long.parseLong(subsidi);
                    Long ladm       = Long.parseLong(adm);

                    // The e-photo flag is sent as the dependents count parameter.
                    int itanggungan = iEFOTO;
                    // An empty dependents field is normalised to "0" before it is sent as
                    // parameter 35.
                    if(etANGKE.getText().toString().trim().equals("")) etANGKE.setText("0");
                    System.out.println(cTGLSTNK);
                    Long lgadm = ladm;

                    // Only for sMYT "T" is the admin fee raised. Tenor up to 6 keeps the typed
                    // fee; longer tenors add iPLADM, unless the amount is at least 2,500,000,
                    // which replaces iPLADM. For example, with a fee of 100,000, tenor 12 and
                    // amount 2,800,000, the fee becomes 100,000 + 400,000 = 500,000.
                    if(sMYT.equals("T")){
                        if(itenor < 7) lgadm = ladm;
                        else lgadm = ladm + iPLADM;
                        if(itenor > 6) {
                            // The 2,500,000–3,000,000 band takes icurADM2 and anything above takes
                            // icurADM3. Both replace iPLADM and are not added to it.
                            if ((lnilaicair >= 2500000 && lnilaicair <= 3000000)) lgadm = ladm + icurADM2;
                            else if ((lnilaicair > 3000000)) lgadm = ladm + icurADM3;
                        }
                    }

                    sNOPK2 = etNOPK2.getText().toString();
                    // With no second PK number the checklist flag is always sent as 0, whatever
                    // was ticked.
                    if(sNOPK2.equals("")) iCEKLIST = 0;

                    // There are 69 placeholders bound by position below. Adding or removing one
                    // shifts every later index, so it must follow savePENCAIRAN's parameter order.
                    String SP = "{call savePENCAIRAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?,?,?)}";
                    PreparedStatement prep = ConnCBG.prepareStatement(SP);
                    prep.setString(1, dateFormat_US.format(fnc.getTGLSERVER(ckodecbg)));
                    prep.setString(2, etPENERIMA.getText().toString());
                    prep.setString(3, nopk);
                    prep.setLong(4, lnilaicair);
                    prep.setLong(5, langsuran);
                    prep.setString(6, etTENOR.getText().toString().substring(0,2));
                    // These fixed-width prefixes (3, 5, 6 and 1 characters) assume the fields were
                    // filled in a code-first format. Shorter text throws and aborts the save.
                    prep.setString(7, etSORDER.getText().toString().substring(0,3));
                    prep.setString(8, etSURVEYOR.getText().toString().substring(0,5));
                    prep.setString(9, etTYPE.getText().toString());
                    prep.setString(10, etMERK.getText().toString());
                    prep.setString(11, etTAHUN.getText().toString());
                    prep.setString(12, etWARNA.getText().toString() );
                    prep.setString(13, etSILINDER.getText().toString() );
                    prep.setLong(14, lotr );
                    prep.setLong(15, lotr2 );
                    prep.setLong(16, 0);
                    prep.setString(17, etPOLISI.getText().toString() );
                    prep.setString(18, etBPKB.getText().toString());
                    prep.setString(19, etMESIN.getText().toString().toString() );
                    prep.setString(20, etRANGKA.getText().toString());
                    prep.setString(21, etESEK.getText().toString() );
                    prep.setString(22, cTGLSTNK);
                    prep.setString(23, cTGLPSTNK);
                    prep.setString(24, cnamacab );
                    prep.setString(25, cnamaposko );
                    prep.setString(26, cuserid);
                    prep.setString(27, etDEALER.getText().toString().substring(0,6));
                    prep.setString(28, etJENIS.getText().toString().substring(0,1));
                    prep.setLong(29, lsubsidi);
                    prep.setString(30, etADM.getText().toString().substring(0,1));
                    prep.setLong(31, lgadm);
                    prep.setBinaryStream(32, fisfotokonsumen, (int) lenfotokonsumen);
                    prep.setString(33, ckodeposko );
                    // This sends the surveyor text from index 8 onward, while parameter 8 sends
                    // only its first five characters.
                    prep.setString(34, etSURVEYOR.getText().toString().substring(8) );
                    prep.setString(35, etANGKE.getText().toString().trim() );
                    prep.setString(36, "");
                    prep.setString(37, "");
                    prep.setString(38, "");
                    prep.setString(39, "" );
                    prep.setString(40, "");
                    prep.setString(41, "" );
                    prep.setString(42, "" );
                    prep.setString(43, "");
                    prep.setString(44, "");
                    prep.setString(45, "" );
                    prep.setString(46, "" );
                    prep.setString(47, sFOTO );
                    prep.setInt(48, itanggungan);
                    prep.setString(49, ckodecbg);
                    prep.setInt(50, iKODESQL);
                    prep.setString(51, "1");
                    prep.setString(52, sNOPK2);
                    prep.setInt(53, iCEKLIST);
                    prep.setBinaryStream(54, fisfotottdpmhn , lenfotottdpmhn );
                    prep.setBinaryStream(55, fisfotottdsps , lenfotottdsps) ;
                    prep.setString(56, "Mobile" );
                    prep.setString(57, sMYT );
                    prep.setBinaryStream(58, fisttdcs, lenttdcs);
                    prep.setString(59, etKTP.getText().toString().trim());
                    prep.setString(60, etALAMAT.getText().toString().trim());
                    prep.setString(61, etPENJAMIN.getText().toString().trim());
                    prep.setString(62, etKTPPENJAMIN.getText().toString().trim() );
                    prep.setInt(63, 0 );
                    prep.setFloat(64, 0 );
                    prep.setFloat(65, 0 );
                    prep.setString(66, "");
                    prep.setString(67, "" );
                    prep.setString(68, "" );
                    prep.setString(69, etAGEN.getText().toString().substring(0,6));

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // If several rows come back, the last one decides. A false sts replaces
                        // the server message with a fixed failure text, and no rows leaves
                        // isSuccess false.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            isSuccess = resultSet.getBoolean("sts");
                            if (isSuccess) isSuccess = true;
                            else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ConnCBG.close();
        } catch (Exception e) { e.printStackTrace(); pesan ="Proses simpan data gagal";}
    }


}
