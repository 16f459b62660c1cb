package rudy.id.applpfimobile.activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.ExecutionException;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class Activity_bpkbkeluarcab extends AppCompatActivity {

    private static Context context;
    /**
     * Built once when the class loads. Every image file path in this class starts with this
     * folder.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    private Spinner cmbkodecbg;
    CheckBox cbOTORISASI;
    CheckBox cboFDDENDA;
    String sFDDENDA;

    InputStream imkp;
    InputStream imktp;
    InputStream imsk;
    InputStream imtandatangan;
    InputStream imwajah;
    InputStream imwajah2;

    ImageView ivKTP;
    ImageView ivWAJAH;
    ImageView ivTTD;
    ImageView ivSK;
    ImageView ivKP;
    ImageView ivAMBIL;
    LinearLayout llfoto;

    String clevel = "";
    String[] cmbCabang ;
    String ckodecbg = "";
    String nopk = "";
    String nopk2 = "";
    String pesan = "";
    String cambil = "";
    String sKET2 = "";

    Boolean isSuccess = true;

    /**
     * These flags are compared only against 0 and 1 in this class.
     */
    byte otorisasi = 0;
    byte baru = 0;
    byte frposko = 0;


    /**
     * Fills the branch spinner from cmbCabang and wires the listener that switches photo and
     * authorisation state. cmbCabang must be set before this call.
     */
    public void listCABANG() {
        Spinner cmbkodecbgx = (Spinner) findViewById(R.id.cmbkodecbg);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, cmbCabang);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbkodecbgx.setAdapter(adapter);
        cmbkodecbgx.setEnabled(true);
        // The spinner stays locked when otorisasi is 1, or when frposko and baru are both 1.
        if (otorisasi == 1) {
            cmbkodecbgx.setEnabled(false);
        }
        if (frposko == 1) {
            if (baru == 1) {
                cmbkodecbgx.setEnabled(false);
            }
        }
        // cambil is reset so that a value left from an earlier adapter is not used before the
        // first selection arrives.
        cambil = "";
        // A spinner normally reports its initial selection once it is laid out. With baru at 0 and
        // a first item other than "Cabang" or "eks-Kons", that alone triggers a cekPPOSKO lookup.
        cmbkodecbgx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // With frposko 1 and baru not 1, every selection clears the six image views before
                // anything else is decided.
                if (frposko == 1) {
                    if (baru != 1) {
                        ivWAJAH.setImageResource(0);
                        ivKTP.setImageResource(0);
                        ivTTD.setImageResource(0);
                        ivSK.setImageResource(0);
                        ivKP.setImageResource(0);
                        ivAMBIL.setImageResource(0);
                    }
                }
                cambil = parent.getItemAtPosition(pos).toString().trim();
                // "Cabang" and "eks-Kons" never trigger a lookup. Every other item is passed to
                // cekPPOSKO, which uses its first three characters as a code.
                if (cambil.equals("Cabang") || (cambil.equals("eks-Kons"))) {
                    if (baru == 0) {
                        cbOTORISASI.setEnabled(false);
                        llfoto.setVisibility(LinearLayout.VISIBLE);
                        if (cambil.equals("eks-Kons")) {
                            llfoto.setVisibility(LinearLayout.VISIBLE);
                            // With eks-Kons and baru 0, levels "3" and "4" keep the authorisation
                            // box disabled. Every other level enables it.
                            if (clevel.equals("3") || (clevel.equals("4"))) {
                                cbOTORISASI.setEnabled(false);
                            } else {
                                cbOTORISASI.setEnabled(true);
                            }
                        }
                    } else {
                        llfoto.setVisibility(LinearLayout.VISIBLE);
                        if (cambil.equals("eks-Kons")) {
                            llfoto.setVisibility(LinearLayout.VISIBLE);
                        }
                    }
                } else {
                    // Entries other than "Cabang" and "eks-Kons" always show the photo panel. With
                    // baru 0 the authorisation box is disabled before the lookup runs.
                    llfoto.setVisibility(LinearLayout.VISIBLE);
                    if (baru == 0) {
                        cbOTORISASI.setEnabled(false);
                        cekPPOSKO();
                    } else {
                        if (otorisasi == 1) {
                            cbOTORISASI.setEnabled(false);
                        }
                        if (baru == 0 && cambil.equals("eks-Kons")) {
                            llfoto.setVisibility(LinearLayout.VISIBLE);
                            if (clevel.equals("3") || (clevel.equals("4"))) {
                                cbOTORISASI.setEnabled(false);
                            } else {
                                cbOTORISASI.setEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }


    /**
     * Loads the record for nopk at branch ckodecbg under the selected code and shows its images.
     * Failures are printed and swallowed, so a caller cannot tell a miss from an error.
     */
    public void cekPPOSKO() {
        String skd;
        // cambil must hold at least three characters here. A shorter value throws before the try
        // below is entered, so the exception reaches the spinner listener uncaught.
        skd = cambil.substring(0, 3);
        System.out.println("Cekp : " + skd);

        try {
            // Views and the denda box are cleared before the query. A miss, an unfinished record
            // or a failure therefore leaves them blank instead of showing the previous record.
            ivWAJAH.setImageResource(0);
            ivKTP.setImageResource(0);
            ivTTD.setImageResource(0);
            ivSK.setImageResource(0);
            ivKP.setImageResource(0);
            ivAMBIL.setImageResource(0);
            cboFDDENDA.setChecked(false);
            DBSQLConnection connect = new DBSQLConnection();
            Connection Conn = connect.openConnection();
            String sada;
            // The parameters are the branch code, nopk, the three-character code from cambil, and
            // a fixed 1. Only the first row is used.
            String query1 = "exec mp_BPKBKELUARPOS2 ?,?,?,1";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            stmt1.setString(2, nopk);
            stmt1.setString(3, skd);
            ResultSet rs1 = stmt1.executeQuery();

            if (rs1.next()) {
                // A null tglselesai means the record is treated as unfinished. Nothing is loaded,
                // and the views stay cleared.
                if (rs1.getDate("tglselesai") == null) {
                    sada = "";
                } else {
                    sada = "ok";
                }
                if (sada.equals("")) {
                    System.out.println("Empty");
                } else {
                    // All six streams are taken from the same row before any is read. A null
                    // stream skips only its own image.
                    imwajah = rs1.getBinaryStream("wajah");
                    imwajah2 = rs1.getBinaryStream("wajah2");
                    imktp = rs1.getBinaryStream("ktp");
                    imtandatangan = rs1.getBinaryStream("tandatangan");
                    imsk = rs1.getBinaryStream("sk");
                    imkp = rs1.getBinaryStream("kp");
                    sFDDENDA = rs1.getString("fddenda");
                    if (imwajah != null) {
                        // The file name is the prefix, nopk and one letter per image: W face, K
                        // KTP, T signature, S SK, P KP, A second face. For example, nopk "123"
                        // gives PFI_123W.jpg under strSDCardPathName.
                        String strNewName1 = "PFI_" + nopk + "W" + ".jpg";
                        String NewPath1 = strSDCardPathName + strNewName1;
                        try {
                            // The buffer is sized from available() and filled with a single read
                            // call. The file receives whatever that buffer holds.
                            int size = imwajah.available();
                            byte[] buf = new byte[size];
                            imwajah.read(buf);
                            File f = new File(NewPath1);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                            File photow = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");

                            Uri imgPhotow;
                            // From Android N (API 24) a content URI is built through FileProvider.
                            // The authority string must match the provider declared for the app,
                            // and the file must lie inside a path that provider exposes, or
                            // getUriForFile throws. Static context must be non-null at this point.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotow = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photow);
                            } else {
                                 imgPhotow = Uri.fromFile(photow);
                            }

                            Glide.with(this)
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivWAJAH);
                            // The scale type is set after the load request has been queued.
                            ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }
                    if (imktp != null) {
                        String strNewName2 = "PFI_" + nopk + "K" + ".jpg";
                        String NewPath2 = strSDCardPathName + strNewName2;
                        try {
                            int size = imktp.available();
                            byte[] buf = new byte[size];
                            imktp.read(buf);
                            File f = new File(NewPath2);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                            File photok = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");

                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotok = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photok);
                            } else {
                                imgPhotok = Uri.fromFile(photok);
                            }

                            Glide.with(this)
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The denda check sits between the KTP and signature steps. A null fddenda
                    // column throws here, the outer catch takes it, and the signature, SK, KP and
                    // wajah2 files are then neither written nor shown.
                    if ((sFDDENDA).equals("Y")) {
                        cboFDDENDA.setChecked(true);
                    }
                    if (imtandatangan != null) {
                        String strNewName3 = "PFI_" + nopk + "T" + ".jpg";
                        String NewPath3 = strSDCardPathName + strNewName3;
                        try {
                            int size = imtandatangan.available();
                            byte[] buf = new byte[size];
                            imtandatangan.read(buf);
                            File f = new File(NewPath3);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                            File photot = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");

                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotot = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photot);
                            } else {
                                imgPhotot = Uri.fromFile(photot);
                            }

                            Glide.with(this)
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTTD);
                            ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imsk != null) {
                        String strNewName4 = "PFI_" + nopk + "S" + ".jpg";
                        String NewPath4 = strSDCardPathName + strNewName4;
                        try {
                            int size = imsk.available();
                            byte[] buf = new byte[size];
                            imsk.read(buf);
                            File f = new File(NewPath4);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }

                            Glide.with(this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSK);
                            ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imkp != null) {
                        String strNewName6 = "PFI_" + nopk + "P" + ".jpg";
                        String NewPath6 = strSDCardPathName + strNewName6;
                        try {
                            int size = imkp.available();
                            byte[] buf = new byte[size];
                            imkp.read(buf);
                            File f = new File(NewPath6);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                            File photos = new File(strSDCardPathName + "PFI_" + nopk + "P" + ".jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotos = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photos);
                            } else {
                                imgPhotos = Uri.fromFile(photos);
                            }

                            Glide.with(this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKP);
                            ivKP.setScaleType(ImageView.ScaleType.FIT_XY);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imwajah2 != null) {
                        String strNewName5 = "PFI_" + nopk + "A" + ".jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;
                        try {
                            int size = imwajah2.available();
                            byte[] buf = new byte[size];
                            imwajah2.read(buf);
                            File f = new File(NewPath5);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                            File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgPhotoj = FileProvider.getUriForFile(context,
                                        "rudy.id.applpfimobile.provider",
                                        photoj);
                            } else {
                                imgPhotoj = Uri.fromFile(photoj);
                            }

                            Glide.with(this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivAMBIL);
                            ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Looks up nopk2 at branch ckodecbg and saves its six images to disk. The result is reported
     * only through pesan and isSuccess, not by throwing.
     */
    public void loadNOPKLAIN() throws ExecutionException {
        try {
            // Glide accepts a disk cache clear only off the main thread. When it throws, the catch
            // at the end reports "Proses Upload Foto gagal" and nothing is loaded.
            Glide.get(this).clearDiskCache();
            // isSuccess becomes true only on the single path where ket is "J" and every step up to
            // the final message completes. Every other outcome leaves it false.
            isSuccess = false;
            ivWAJAH.setImageResource(0);
            ivKTP.setImageResource(0);
            ivTTD.setImageResource(0);
            ivSK.setImageResource(0);
            ivKP.setImageResource(0);
            ivAMBIL.setImageResource(0);
            cboFDDENDA.setChecked(false);
            System.out.println("s1");

            DBSQLConnection connect = new DBSQLConnection();
            Connection Conn = connect.openConnection();
            String query1 = "exec mp_BPKBKELUAR2 ?,?";
            PreparedStatement stmt1 = Conn.prepareStatement(query1);
            stmt1.setString(1, ckodecbg);
            stmt1.setString(2, nopk2);
            ResultSet rs1 = stmt1.executeQuery();

            // A missing row, a ket other than "J" and a thrown exception each leave a different
            // pesan. Callers can tell these outcomes apart only through that text and isSuccess.
            if (rs1.next()) {
                rs1.getDate("tglselesai");
                // A null ket column throws here, and the catch reports failure.
                sKET2 = rs1.getString("ket").trim();
                // Only status "J" proceeds to writing files. Any other ket leaves the files from
                // earlier runs untouched.
                if (!sKET2.equals("J")) {
                    pesan = "Proses Upload foto tidak ketemu/bukan status TB...";
                    System.out.println("Empty");
                } else {
                    imwajah = rs1.getBinaryStream("wajah");
                    imwajah2 = rs1.getBinaryStream("wajah2");
                    imktp = rs1.getBinaryStream("ktp");
                    imtandatangan = rs1.getBinaryStream("tandatangan");
                    imsk = rs1.getBinaryStream("sk");
                    imkp = rs1.getBinaryStream("kp");
                    System.out.println("s2");
                    // Unlike cekPPOSKO, this path only writes the files and loads nothing into the
                    // image views, which were cleared above.
                    if (imwajah != null) {
                        // Files are named after nopk, not nopk2, the number used in the query. A
                        // hit therefore overwrites the same PFI_<nopk><letter>.jpg files that
                        // cekPPOSKO writes and displays.
                        String strNewName1 = "PFI_" + nopk + "W" + ".jpg";
                        String NewPath1 = strSDCardPathName + strNewName1;
                        try {
                            int size = imwajah.available();
                            byte[] buf = new byte[size];
                            imwajah.read(buf);
                            File f = new File(NewPath1);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imktp != null) {
                        String strNewName2 = "PFI_" + nopk + "K" + ".jpg";
                        String NewPath2 = strSDCardPathName + strNewName2;
                        try {
                            int size = imktp.available();
                            byte[] buf = new byte[size];
                            imktp.read(buf);
                            File f = new File(NewPath2);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // sFDDENDA is not read from this result set. The value comes from the last
                    // cekPPOSKO run. If none has run it is null, the outer catch sets pesan to the
                    // failure text, and isSuccess stays false.
                    if ((sFDDENDA).equals("Y")) {
                        cboFDDENDA.setChecked(true);
                    }
                    if (imtandatangan != null) {
                        String strNewName3 = "PFI_" + nopk + "T" + ".jpg";
                        String NewPath3 = strSDCardPathName + strNewName3;
                        try {
                            int size = imtandatangan.available();
                            byte[] buf = new byte[size];
                            imtandatangan.read(buf);
                            File f = new File(NewPath3);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imsk != null) {
                        String strNewName4 = "PFI_" + nopk + "S" + ".jpg";
                        String NewPath4 = strSDCardPathName + strNewName4;
                        try {
                            int size = imsk.available();
                            byte[] buf = new byte[size];
                            imsk.read(buf);
                            File f = new File(NewPath4);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imkp != null) {
                        String strNewName6 = "PFI_" + nopk + "P" + ".jpg";
                        String NewPath6 = strSDCardPathName + strNewName6;
                        try {
                            int size = imkp.available();
                            byte[] buf = new byte[size];
                            imkp.read(buf);
                            File f = new File(NewPath6);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (imwajah2 != null) {
                        String strNewName5 = "PFI_" + nopk + "A" + ".jpg";
                        String NewPath5 = strSDCardPathName + strNewName5;
                        try {
                            int size = imwajah2.available();
                            byte[] buf = new byte[size];
                            imwajah2.read(buf);
                            File f = new File(NewPath5);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    pesan = "Foto telah terupload...";
                    isSuccess = true;
                }
            } else {
                pesan = "Proses Upload foto tidak ketemu...";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            pesan = "Proses Upload Foto gagal";
        }
    }
}
