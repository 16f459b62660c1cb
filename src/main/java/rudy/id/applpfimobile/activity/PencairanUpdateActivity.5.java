package rudy.id.applpfimobile.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class PencairanUpdateActivity extends AppCompatActivity {
    /**
     * This path is shared by all instances and is the prefix for every saved attachment. The
     * default "" leaves the file names relative.
     */
    static String strSDCardPathName = "";

    ImageView    bgImage;

    /**
     * SimpleDateFormat and DecimalFormat are not thread-safe, so one instance must not run getDATA
     * on two threads at once.
     */
    DateFormat    dateFormat    = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat     = new DecimalFormat("#,###,###,##0");
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These flags hold the column values as read. They stay 0 until a record is loaded.
     */
    int      iBLACKLIST = 0,
             iPLADM     = 0,
             iSUBDLR    = 0,
             iLEGAL     = 0,
             iCEKLIST   = 0,
             iEFOTO     = 0;
    float    nRATE;
    Boolean  bCEKLIST,
             bEFOTO,
             bPRINT;

    /**
     * ckodecbg is the first query parameter and the start of every saved file name.
     */
    String   nopk, ckodecbg = "",
             pesan,
             sPEMOHON, sPENJAMIN, sKTPPENJAMIN, sPENERIMA, sKTP, sAGEN, sANG1, sNOMESIN,
             sDEALER, sJENIS, sTYPE, sMERK, sNOPOLISI, sALAMAT, sWARNA, sNORANGKA, sKDADM,
             sCAIR, sANG, sTENOR, sSUBSIDI, sOTR, sSILINDER, sTGLSTNK, sORDER, sFOTO,
             sTAHUN, sAOSURVEY, sNOBPKB, sNOESEK, sNOPKKHS, sJADANG, sNOPK2, sNOPK3,
             sKL, sMYT, cTGLSTNK;

    InputStream
        impdf, imtmpusaha, imlain, imrumah, iminterview, imtransaksi,
        imstnk, imkk, imktp, imrangka, immesin, imwajah;

    Boolean  isSuccess, isAdadata;

    /**
     * Loads one record for ckodecbg and nopk into the fields and saves its attachments as files.
     * It never throws: the outcome is left in pesan, isSuccess and isAdadata. nopk must not be
     * null.
     */
    public void getDATA()  {

        pesan     = "";
        isSuccess = false;
        isAdadata = false;
        sKL        = "";

        // Only lengths below 9 are rejected. Longer values go on to the query unchanged.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            try {
                String query1;
                System.out.println("#1");

                DBSQLConnection thdb = new DBSQLConnection();
                Connection Conn = thdb.openConnection();

                // A null connection is reported as a network problem, and nothing else runs.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;

                } else {


                    // The placeholders bind by position: 1 is ckodecbg and 2 is nopk, with the
                    // literal 'aa' fixed between them.
                    query1 = "exec mp_PENCAIRAN ?,'aa',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();

                    // Only the first row is read; any further rows are ignored.
                    if (rs1.next()) {
                        String nopkkhs;
                        // A null nopkkhs is turned into "" so it can be compared with equals
                        // later.
                        if (rs1.getString("nopkkhs") == null) {
                            nopkkhs = "";
                        } else {
                            nopkkhs = rs1.getString("nopkkhs");
                        }

                        iBLACKLIST = rs1.getInt("blacklist");
                        iPLADM     = rs1.getInt("pladm");
                        iSUBDLR    = rs1.getInt("subdlr");

                        sPENERIMA  = rs1.getString("penerima");
                        sKTP       = rs1.getString("noktp");
                        sALAMAT    = rs1.getString("alamat");
                        sPENJAMIN  = rs1.getString("penjamin");
                        sKTPPENJAMIN = rs1.getString("noktp2");
                        sPEMOHON   = rs1.getString("pemohon");
                        // Amounts are formatted with the default locale's grouping separator. For
                        // example, 12500000 becomes "12,500,000" in an English locale.
                        sCAIR      = intFormat.format(rs1.getInt("nilaicair"));
                        sANG       = intFormat.format(rs1.getInt("ang"));
                        sORDER     = rs1.getString("sorder");
                        sTENOR     = rs1.getString("tenor");
                        sDEALER    = rs1.getString("kodedealer");
                        sAGEN      = rs1.getString("kodeagen").trim();
                        sAOSURVEY  = rs1.getString("aokode");
                        sJENIS     = rs1.getString("kodejenis");
                        sTYPE      = rs1.getString("type");
                        sMERK      = rs1.getString("merk");
                        sTAHUN     = rs1.getString("tahun");
                        sWARNA     = rs1.getString("warna");
                        sNOPOLISI  = rs1.getString("nopolisi");
                        sNOBPKB    = rs1.getString("nobpkb");
                        sNORANGKA  = rs1.getString("norangka");
                        sNOMESIN   = rs1.getString("nomesin");
                        sSILINDER  = rs1.getString("silinder");
                        sOTR       = intFormat.format(rs1.getInt("otr"));
                        // The same date is kept in two forms: dd-MM-yyyy for display and
                        // yyyy-MM-dd in cTGLSTNK.
                        sTGLSTNK   = dateFormat.format(rs1.getDate("tglstnk"));
                        cTGLSTNK   = dateFormat_US.format(rs1.getDate("tglstnk"));
                        sKDADM     = rs1.getString("kodeadm");
                        sSUBSIDI   = intFormat.format(rs1.getInt("subdp"));
                        sNOESEK    = rs1.getString("noesek");
                        // A null noesek becomes "", and any other value is trimmed.
                        sNOESEK    = (sNOESEK == null) ? "" : sNOESEK.trim();
                        iLEGAL     = rs1.getInt("legal");
                        sNOPKKHS   = nopkkhs;
                        sANG1      = rs1.getString("ang1");
                        bPRINT     = false;
                        // Only the value 1 sets bPRINT; every other value leaves it false.
                        if (rs1.getInt("bprint") ==  1) { bPRINT = true; }

                        // These streams come from the open result set, so every file below has to
                        // be written before rs1 is closed.
                        imwajah      = rs1.getBinaryStream("wajah");
                        imrangka     = rs1.getBinaryStream("rangka");
                        immesin      = rs1.getBinaryStream("mesin");
                        imktp        = rs1.getBinaryStream("ktp");
                        imkk         = rs1.getBinaryStream("kk");
                        imstnk       = rs1.getBinaryStream("stnk");
                        imrumah      = rs1.getBinaryStream("rumah");
                        iminterview  = rs1.getBinaryStream("interview");
                        imtransaksi  = rs1.getBinaryStream("transaksi");
                        imlain       = rs1.getBinaryStream("lain");
                        imtmpusaha   = rs1.getBinaryStream("tmpusaha");
                        impdf        = rs1.getBinaryStream("pdf");

                        sNOPK2     = rs1.getString("nopk2").trim();
                        sNOPK3     = rs1.getString("nopk3").trim();
                        sFOTO      = rs1.getString("sfoto").trim();
                        iCEKLIST   = rs1.getInt("ceklist");
                        iEFOTO     = rs1.getInt("efoto");
                        sKL        = rs1.getString("kl");
                        sMYT       = rs1.getString("nokartu");
                        // A null or empty nokartu defaults to "T".
                        sMYT       = (sMYT == null || sMYT.equals("")) ? "T" : sMYT;
                        nRATE      = rs1.getFloat("rate");
                        sJADANG    = rs1.getString("jadang").trim();

                        // A pemohon of "" or "2" clears both guarantor fields, whatever the query
                        // returned for them.
                        if (sPEMOHON.equals("") || sPEMOHON.equals("2")) {
                            sPENJAMIN = "";
                            sKTPPENJAMIN = "";
                        }

                        bCEKLIST   = false;
                        // Only the value 1 counts as set for these two flags.
                        if (iCEKLIST == 1)  { bCEKLIST = true; }
                        bEFOTO     = false;
                        if (iEFOTO == 1)    { bEFOTO = true; }

                        // Output files are named ckodecbg + nopk + suffix and joined straight onto
                        // strSDCardPathName, so that prefix must end with a path separator. An
                        // existing file of the same name is overwritten.
                        String strNewName = ckodecbg + nopk + "KONSUMEN.jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(cTGLSTNK);

                        // A failure writing any one file skips all the files after it, but the
                        // record still counts as loaded; the exception is only printed.
                        try {
                            if (imwajah != null) {
                                int size = imwajah.available();
                                byte[] buf = new byte[size];
                                imwajah.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (immesin != null) {
                                strNewName = ckodecbg + nopk + "MESIN.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = immesin.available();
                                byte[] buf = new byte[size];
                                immesin.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imrangka != null) {
                                strNewName = ckodecbg + nopk + "RANGKA.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imrangka.available();
                                byte[] buf = new byte[size];
                                imrangka.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imktp != null) {
                                strNewName = ckodecbg + nopk + "KTP.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imktp.available();
                                byte[] buf = new byte[size];
                                imktp.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imkk != null) {
                                strNewName = ckodecbg + nopk + "KK.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imkk.available();
                                byte[] buf = new byte[size];
                                imkk.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imstnk != null) {
                                strNewName = ckodecbg + nopk + "STNK.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imstnk.available();
                                byte[] buf = new byte[size];
                                imstnk.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imlain != null) {
                                strNewName = ckodecbg + nopk + "LAIN.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imlain.available();
                                byte[] buf = new byte[size];
                                imlain.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imrumah != null) {
                                strNewName = ckodecbg + nopk + "RUMAH.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imrumah.available();
                                byte[] buf = new byte[size];
                                imrumah.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imtmpusaha != null) {
                                strNewName = ckodecbg + nopk + "TMPUSAHA.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imtmpusaha.available();
                                byte[] buf = new byte[size];
                                imtmpusaha.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (iminterview != null) {
                                strNewName = ckodecbg + nopk + "INTERVIEW.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = iminterview.available();
                                byte[] buf = new byte[size];
                                iminterview.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            if (imtransaksi != null) {
                                strNewName = ckodecbg + nopk + "TRANSAKSI.jpg";
                                NewPath = strSDCardPathName + strNewName;
                                int size = imtransaksi.available();
                                byte[] buf = new byte[size];
                                imtransaksi.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                            // The PDF is saved with the suffix TTP.pdf, unlike the .jpg image
                            // files.
                            if (impdf != null) {
                                strNewName = ckodecbg + nopk + "TTP.pdf";
                                NewPath = strSDCardPathName + strNewName;
                                int size = impdf.available();
                                byte[] buf = new byte[size];
                                impdf.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
        }

                        System.out.println("#2");
                        System.out.println("Legal : " + iLEGAL);
                        if (rs1.getInt("legal") == 1) {
                            isAdadata = false;
                        } else if (!nopkkhs.equals("")) {
                            isAdadata = false;
                        } else {
                            isAdadata = true;
                        }
                        isAdadata = true;

                        // This check runs last, so a kl of "1" overrides every earlier setting of
                        // isAdadata. A null kl ends in the outer catch.
                        if(sKL.equals("1")){
                            pesan = "Data bulan lalu tidak didapat diubah.";
                            isAdadata = false;
                        }
                    } else {
                        // With no matching row, isSuccess still ends true after the resources are
                        // closed below.
                        pesan = "Nopk tidak ditemukan di Data Pencairan";
                        isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    // isSuccess means the query ran, even when no row was found; isAdadata tells
                    // the two cases apart.
                    isSuccess = true;
                }
                if (Conn != null) {
                    Conn.close();
                }
            } catch (Exception e) {
                pesan     = "Proses data gagal!";
                isSuccess = false;
            }
        }
    }
}
