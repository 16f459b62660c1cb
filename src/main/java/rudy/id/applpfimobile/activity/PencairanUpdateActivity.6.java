package rudy.id.applpfimobile.activity;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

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
import java.text.DecimalFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

/**
 * Screen for updating a disbursement record. It shows the stored fields and photos, and hides or
 * locks parts depending on the order code and the user level.
 */
public class PencairanUpdateActivity extends AppCompatActivity {
    /**
     * This field is static, so every instance builds its photo paths from the same prefix.
     */
    static String strSDCardPathName = "";
    LinearLayout llnopk2;
    RadioButton rbMY, rbMT, rbFTREKLISTRIK, rbFTREKAIR, rbFTREKTELP, rbFTPBB;
    EditText etNOPK2, etPENERIMA, etKTP, etALAMAT, etPENJAMIN, etKTPPENJAMIN, etNILAICAIR, etANGSURAN, etSORDER, etTENOR,
            etDEALER, etAGEN, etSURVEYOR, etJENIS, etTYPE, etMERK, etTAHUN, etWARNA, etBPKB, etPOLISI, etRANGKA, etMESIN,
            etSILINDER, etESEK, etOTR1, etOTR2, etTGLSTNK, etSUBSIDI, etANGKE, etADM;
    ImageView ivKONSUMEN, ivEKSKONS, ivMESIN, ivRANGKA, ivKTP, ivKK, ivSTNK, ivLAIN, ivRUMAH, ivTMPUSAHA, ivINTERVIEW,
            ivTRANSAKSI;
    Button btnPDF;
    CheckBox cbCEK, cbEFOTO;

    /**
     * These are boxed values, so each one must be assigned before loadDATA or unboxing throws.
     */
    Boolean bEKS, bCEKLIST, bEFOTO;
    String nopk, pesan;
    String sKTP, sALAMAT, sPENJAMIN, sKTPPENJAMIN, sCAIR, sANG, sANG1, sORDER, sDEALER, sAGEN, sAOSURVEY, sJENIS, sTYPE, sMERK,
            sTAHUN, sWARNA, sNOBPKB, sNOPOLISI, sNORANGKA, sNOMESIN, sSILINDER, sNOESEK, sOTR, sTGLSTNK, sPENERIMA, sTENOR,
            sSUBSIDI, sKDADM, sFOTO, sMYT, sNOPK2, sNOPK3;
    InputStream impdf, imwajah, immesin, imrangka, imktp, imkk, imstnk, imlain, imrumah, imtmpusaha, iminterview, imtransaksi,
            imekskons;
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");

    String ckodecbg = "", clevel = "";
    int iCEKLIST = 0;

    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Quotes a value for SQL text by wrapping it in single quotes and doubling any quote inside.
     * For example, O'Hara becomes 'O''Hara'. A null value becomes the text 'null' because
     * String.valueOf is used.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Fills the form from the s* fields loaded earlier. Every String and Boolean field read here
     * must be non-null: the first exception ends the method in the empty catch, so later views,
     * the photo loads, getKODEAGEN and getKODEADM are all skipped.
     */
    public void loadDATA() {
        try {
            // Any value other than "T" selects rbMY.
            if (sMYT.equals("T")) {
                rbMT.setChecked(true);
            } else {
                rbMY.setChecked(true);
            }
            // Values other than "1" to "4" leave all four radio buttons in their current state.
            switch (sFOTO) {
                case "1":
                    rbFTREKLISTRIK.setChecked(true);
                    break;
                case "2":
                    rbFTREKAIR.setChecked(true);
                    break;
                case "3":
                    rbFTREKTELP.setChecked(true);
                    break;
                case "4":
                    rbFTPBB.setChecked(true);
                    break;
            }
            etPENERIMA.setText(sPENERIMA.trim());
            etKTP.setText(sKTP.trim());
            etALAMAT.setText(sALAMAT.trim());
            etPENJAMIN.setText(sPENJAMIN.trim());
            etKTPPENJAMIN.setText(sKTPPENJAMIN.trim());
            etNILAICAIR.setText(sCAIR.trim());
            etANGSURAN.setText(sANG.trim());

            // Each code is shown as "code - description", with the description looked up for the
            // current branch ckodecbg.
            String sKETORDER = fnc.getFIELDSTRCAB("TBLORDER", "kdorder = " + sqlLiteral(sORDER), "keterangan",
                    ckodecbg);
            etSORDER.setText(sORDER + " - " + sKETORDER.trim());
            etTENOR.setText(sTENOR + " Bulan");

            String sKETDEALER = fnc.getFIELDSTRCAB("TBLSUPPLIER", "kdsupplier = " + sqlLiteral(sDEALER),
                    "keterangan", ckodecbg);
            etDEALER.setText(sDEALER.trim() + " - " + sKETDEALER.trim());

            // The agent is looked up by both supplier and agent code. An empty agent code still
            // runs the lookup, but the field is left blank.
            String sKETAGEN = fnc.getFIELDSTRCAB("TBLAGEN", "kdsupplier = " + sqlLiteral(sDEALER) + " AND kdagen = "
                    + sqlLiteral(sAGEN), "keterangan", ckodecbg);

            if (sAGEN.trim().equals("")) {
                etAGEN.setText("");
            } else {
                etAGEN.setText(sAGEN.trim() + " - " + sKETAGEN.trim());
            }

            String sKETAO = fnc.getFIELDSTRCAB("TBLAO", "kdao = " + sqlLiteral(sAOSURVEY), "keterangan", ckodecbg);
            etSURVEYOR.setText(sAOSURVEY + " - " + sKETAO);

            String sKETJENIS = fnc.getFIELDSTRCAB("TBLJENIS", "kdjenis = " + sqlLiteral(sJENIS), "keterangan",
                    ckodecbg);
            etJENIS.setText(sJENIS + " - " + sKETJENIS);
            etTYPE.setText(sTYPE.trim());

            etMERK.setText(sMERK.trim());
            etTAHUN.setText(sTAHUN.trim());
            etWARNA.setText(sWARNA.trim());
            etBPKB.setText(sNOBPKB.trim());
            etPOLISI.setText(sNOPOLISI.trim());
            etBPKB.setText(sNOBPKB.trim());
            etRANGKA.setText(sNORANGKA.trim());
            etMESIN.setText(sNOMESIN.trim());
            etSILINDER.setText(sSILINDER.trim());
            etESEK.setText(sNOESEK.trim());
            etOTR1.setText(sOTR.trim());
            etOTR2.setText(sOTR.trim());
            etTGLSTNK.setText(sTGLSTNK);

            // The admin fee is looked up by type, tenor and admin code, then formatted with
            // grouping. For example, 1500000 becomes 1,500,000, with the separator taken from the
            // default locale.
            String sKETADM = intFormat.format(fnc.getFIELDNUM("TBLADM", "kdjenis = " + sqlLiteral(sJENIS)
                    + " AND lamaang = " + sqlLiteral(sTENOR) + " AND kdadm = " + sqlLiteral(sKDADM), "badm",
                    ckodecbg));
            System.out.println(sKETADM);
            etADM.setText(sKDADM + " - " + sKETADM);
            etSUBSIDI.setText(sSUBSIDI.trim());
            etANGKE.setText(sANG1);
            // these user levels may not edit the disbursement amount
            if (clevel.equals("3") || clevel.equals("2") || clevel.equals("4")) {
                etNILAICAIR.setEnabled(false);
            }

            // The PDF button is only ever enabled here, never disabled, so a stream loaded earlier
            // keeps it on.
            if (impdf != null) {
                btnPDF.setEnabled(true);
            }

            Uri imgPhoto;
            File photo;
            if (imwajah != null) {
                // Photos are read back from files already written under strSDCardPathName; the
                // stream field only signals that the photo exists and is never read here. With
                // ckodecbg "01" and nopk "123" the file is strSDCardPathName +
                // "01123KONSUMEN.jpg", so the prefix must end with a path separator.
                photo = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    // On API 24 and up the image is given as a FileProvider content URI. The
                    // authority string must match the provider declared in the manifest, or
                    // getUriForFile throws.
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                // The time-based signature gives every load a new cache key, so a file rewritten
                // under the same name is shown fresh instead of from Glide's cache. The other
                // photo blocks below follow the same pattern.
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKONSUMEN);
                ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (immesin != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "MESIN" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivMESIN);
                ivMESIN.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imrangka != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "RANGKA" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRANGKA);
                ivRANGKA.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imktp != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "KTP" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imkk != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "KK" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKK);
                ivKK.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imstnk != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "STNK" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSTNK);
                ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imlain != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "LAIN" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLAIN);
                ivLAIN.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imrumah != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "RUMAH" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRUMAH);
                ivRUMAH.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imtmpusaha != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "TMPUSAHA" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTMPUSAHA);
                ivTMPUSAHA.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (iminterview != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "INTERVIEW" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivINTERVIEW);
                ivINTERVIEW.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            if (imtransaksi != null) {
                photo = new File(strSDCardPathName + ckodecbg + nopk + "TRANSAKSI" + ".jpg");
                if (Build.VERSION.SDK_INT >= 24) {
                    imgPhoto = FileProvider.getUriForFile(
                            PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                } else {
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(PencairanUpdateActivity.this).load(imgPhoto)
                        .placeholder(R.color.bg_layout).fitCenter().crossFade()
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTRANSAKSI);
                ivTRANSAKSI.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // Only order code "201" shows the second-contract section. For other orders cbCEK
            // keeps its current state.
            if (sORDER.equals("201")) {
                llnopk2.setVisibility(View.VISIBLE);
                etNOPK2.setText(sNOPK2);
                // When the second contract number is empty but the third is not, the third is
                // used. It is also copied into sNOPK2 because loadFOTOEKSz queries by sNOPK2.
                if (sNOPK2.equals("") && !sNOPK3.equals("")) {
                    etNOPK2.setText(sNOPK3);
                    sNOPK2 = sNOPK3;
                }
                // The saved checklist state is applied first, then overridden below when no second
                // contract number exists.
                cbCEK.setChecked(bCEKLIST);
                // Without a second contract number the check box is cleared and locked, and the
                // extra photo is never requested.
                if (sNOPK2.equals("")) {
                    System.out.println("nopk2 : ");
                    cbCEK.setChecked(false);
                    cbCEK.setEnabled(false);
                } else {
                    loadFOTOEKS loadFOTO = new loadFOTOEKS();
                    loadFOTO.execute();
                }
            }
            // bEFOTO is applied for every order code, unlike the checklist state, which is only
            // applied for order "201".
            cbEFOTO.setChecked(bEFOTO);
            getKODEAGEN();
            getKODEADM();
        } catch (Exception e) {
        }
    }

    /**
     * Loads the extra consumer photo for sNOPK2 from the database, saves it as a file and shows it
     * in ivEKSKONS. This method also changes views directly, so the thread it runs on must be
     * allowed to touch the UI.
     */
    public void loadFOTOEKSz() {
        try {
            DBSQLConnection Koneksi = new DBSQLConnection();
            Connection Conn = Koneksi.openConnection();
            if (Conn == null) {
                // With no connection only the message is set, and no view is changed.
                pesan = "Check Your Internet Access!";
            } else {
                // The stored procedure takes the branch code, the fixed mode 'b' and the second
                // contract number. Only the first row is used, and when there is no row nothing on
                // screen or in bEKS changes.
                String query1 = "exec mp_PENCAIRAN ?,'b',?";
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, sNOPK2);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    imekskons = rs.getBinaryStream("wajaheks");

                    // untuk menyimpan gambar
                    String strNewName = ckodecbg + nopk + "KONSUMEN2" + ".jpg";// the content that will be saved in
                    // SD card
                    String NewPath = strSDCardPathName + strNewName;
                    int size;
                    try {
                        // The file is written only when the row holds a photo. The same null check
                        // then decides between showing the photo and resetting the controls.
                        if (imekskons != null) {

                            size = imekskons.available(); // Get the size of the file
                            byte[] buf = new byte[size];
                            imekskons.read(buf);
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(buf);
                            fo.close();
                        }
                        Uri imgPhoto;
                        if (imekskons != null) {
                            File photo = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN2" + ".jpg");
                            if (Build.VERSION.SDK_INT >= 24) {
                                imgPhoto = FileProvider.getUriForFile(PencairanUpdateActivity.this, "rudy.id.applpfimobile.provider", photo);
                            } else {
                                imgPhoto = Uri.fromFile(photo);
                            }
                            Glide.with(PencairanUpdateActivity.this).load(imgPhoto).placeholder(R.color.bg_layout)
                                    .fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivEKSKONS);
                            ivEKSKONS.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The check box is enabled only after the extra photo has been shown,
                            // which ties the checklist to a visible image.
                            cbCEK.setEnabled(true);
                            bEKS = true;
                        } else {
                            iCEKLIST = 0;
                            cbCEK.setChecked(false);
                            cbCEK.setEnabled(false);
                            ivEKSKONS.setImageResource(0);
                            bEKS = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
        }
    }

}
