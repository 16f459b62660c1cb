package rudy.id.applpfimobile.activity;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;

/**
 * Looks up a contract by nopk, either typed into txtnopk or picked from search results, and loads
 * its record, fines and stored images.
 */
public class Activity_bpkbkeluarcab extends AppCompatActivity {

    TableLayout datakons;
    /**
     * Groups digits in threes with the default locale's separator, so 1234567 shows as 1,234,567
     * or 1.234.567 depending on locale.
     */
    DecimalFormat intFormat=new DecimalFormat("##,###,###,##0");
    EditText txtnopk;
    CardView cv1,cv2, cv3, cv4, cvCariNopk;
    ImageView bgImage;
    String ckodecbg="", nopk = "";
    public static String cnopk, cposko;
    private AVLoadingIndicatorView avi;
    String sNAMA, sALAMAT, sNAMABPKB,sTGLJUAL,sJENIS,sMERK,sWARNA,sTAHUN,sRANGKA,sMESIN,sBM,sNOBPKB,sTGLSELESAI, sKET1="";
    /**
     * Resolved once when the class loads. The trailing slash lets file names be appended directly.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    String sNOPOLISI, sPOSKO, sFIN, sKRONO, sKRONO2,namalegalbpkb,namaheadbpkb;
    byte otorisasi = 0,otorisasio = 0,baru=0,frposko=0;
    InputStream imkonsumen,imwajah,imwajah2, imktp, imtandatangan, imsk,imkp;
    String data = "",ket = "",namapenerima,namabpkb="",atasnama="",tgljual="",jenismerk="",warnatahun="",bpkbpolisi="",rangkamesin="",tgllunas="",cambil="";
    String pesan="";
    public static String cketposko;
    Boolean isSuccess = true,isAdadata;
    MenuItem menuItemCariNopk;
    ListAdapter1 lAdapterCariNopk;
    ListView lViewCariNopk;
    String[] arrnopkCariNopk,arrnamaCariNopk,arralamatCariNopk,arrnopolisiCariNopk,arrangCariNopk,nourutCariNopk,descArrCariNopk,descArr2CariNopk,titleArrCariNopk,pilCariNopk;
    int imgCariNopk[];

    /**
     * Building the menu also resets the screen: the detail cards and data table stay hidden until
     * a record is shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        datakons.setVisibility(View.GONE);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.search_plate);
        ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseIcon.setColorFilter(R.color.black);
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        int textColor = getResources().getColor(R.color.black);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(textColor);
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25, 0, 25, 0);
        // COLLAPSE_ACTION_VIEW makes the search field expand from an icon, which is what triggers
        // the expand and collapse listener below.
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, searchView);
        searchView.setQueryHint("Cari nopk,nama,alamat,nopol.."); searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Only a submitted query starts a search; typing alone triggers nothing. Returning
            // false leaves the SearchView's own submit handling in place.
            public boolean onQueryTextSubmit(String katapencarian) {
                CariNopk cari = new CariNopk();
                cari.execute(katapencarian);
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                String text = newText;
                int textLength = text.length();
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            // Collapsing returns to the entry form: the input cards come back and the search
            // result card is hidden.
            public boolean onMenuItemActionCollapse(MenuItem item) {
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.GONE);
                cv4.setVisibility(View.GONE);
                datakons.setVisibility(View.GONE);
                cvCariNopk.setVisibility(View.GONE);
                return true;
            }

            // Expanding swaps the form cards for the search result card. Returning true lets the
            // action view actually expand.
            public boolean onMenuItemActionExpand(MenuItem item) {
                cv1.setVisibility(View.GONE);
                cv2.setVisibility(View.GONE);
                cv3.setVisibility(View.GONE);
                cv4.setVisibility(View.GONE);
                cvCariNopk.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                avi.hide();
                return true;
            }
        });
        return true;
    }

    /**
     * Builds the search result list. Every CariNopk array must be at least as long as
     * arrnopkCariNopk, because all are indexed by the same position.
     */
    private void ListCariNopk() {
        int t;
        pilCariNopk = new String[arrnopkCariNopk.length];
        titleArrCariNopk = new String[arrnopkCariNopk.length];
        descArrCariNopk = new String[arrnopkCariNopk.length];
        descArr2CariNopk = new String[arrnopkCariNopk.length];
        // With no results the arrays are left empty and the list and its previous adapter are not
        // touched.
        if (arrnopkCariNopk.length > 0) {
            lViewCariNopk.setVisibility(View.VISIBLE); for (t = 0; t < arrnopkCariNopk.length; t = t + 1) {
                pilCariNopk[t] = arrnopkCariNopk[t];
                titleArrCariNopk[t] = arrnopkCariNopk[t] + " - No.Pol : " + arrnopolisiCariNopk[t];
                // Each installment entry must parse as an int, or this throws. For example,
                // "1500000" shows as "Name - Ang : 1,500,000".
                descArrCariNopk[t] = arrnamaCariNopk[t] + " - Ang : " + intFormat.format(Integer.parseInt(arrangCariNopk[t]));
                descArr2CariNopk[t] = arralamatCariNopk[t];
            }
            lAdapterCariNopk = new ListAdapter1(this,titleArrCariNopk, descArrCariNopk,descArr2CariNopk,imgCariNopk,nourutCariNopk);
            lViewCariNopk.setAdapter(lAdapterCariNopk);
            lViewCariNopk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Collapsing first restores the form cards through the collapse listener. Then
                    // the chosen nopk fills the input field.
                    menuItemCariNopk.collapseActionView();
                    txtnopk.setText(pilCariNopk[i]);
                }
            });
        }
    }

    /**
     * dateFormat gives day-month-year for display text; dateFormat2 gives year-month-day for the
     * s-prefixed fields.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    String sAMBIL="",sFAMBIL,sKASIRPLNS,sACCPLNS,sKASIRDND="'",sACCDENDA="",sFDDENDA,sFDDENDAO,sVERIFY,sVERIFYO,sVLOCK="T";

    /**
     * Loads one contract into the activity's fields. Callers read isSuccess, isAdadata and pesan
     * afterwards, so all three are reset first.
     */
    public void getData() {
        pesan = ""; isSuccess = false; isAdadata = false;
        // Values shorter than 9 characters are rejected before any connection is opened. Longer
        // values still reach the query.
        if (nopk.length() < 9) {
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        } else {
            try {
                DBSQLConnection conSQL = new DBSQLConnection();
                Connection Conn = conSQL.openConnection();
                // A null connection is reported as a network problem instead of throwing.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckodecbg);
                    // Reset so a lookup that finds nothing does not keep the previous record's
                    // value.
                    iBARU=0;
                    // Parameter order is fixed: branch code first, then nopk. Only the first
                    // returned row is read.
                    String query1 = "exec mp_BPKBKELUAR2 ?,?" ;
                    PreparedStatement stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, ckodecbg);
                    stmt1.setString(2, nopk);
                    ResultSet rs1 = stmt1.executeQuery();

                    if(rs1.next()) {
                        System.out.println(rs1.getString("nama"));
                        String sada = rs1.getDate("tglselesai")==null ? "" : "ok";System.out.println("sada : " + sada);
                        // A row without a completion date is treated as no data. isSuccess still
                        // ends true while isAdadata stays false and pesan stays empty, so the
                        // caller sees neither an error nor a record.
                        if(sada.equals("")){
                            System.out.println("Empty");
                        }else{
                            iBARU=rs1.getInt("baru"); atasnama=rs1.getString("penerima").trim();
                            namabpkb=rs1.getString("namabpkb").trim();    tgljual=dateFormat.format(rs1.getDate("tgljual"));
                            jenismerk=rs1.getString("jenismerk").trim();  warnatahun=rs1.getString("warnatahun").trim();
                            bpkbpolisi=rs1.getString("bpkbpolisi").trim();      rangkamesin=rs1.getString("rangkamesin");
                            tgllunas=dateFormat.format(rs1.getDate("tglselesai")); namalegalbpkb=rs1.getString("namalegal");namaheadbpkb=rs1.getString("namahlegal");
                            // otorisasio and otorisasi both start from the same loaded value, as
                            // do sFDDENDA/sFDDENDAO and sVERIFY/sVERIFYO.
                            otorisasio = otorisasi = rs1.getByte("otorisasi");baru = rs1.getByte("baru");iBARU = rs1.getByte("baru");frposko = rs1.getByte("frposko");
                            imkonsumen = rs1.getBinaryStream("fotokonsumen");imwajah = rs1.getBinaryStream("wajah");imwajah2 = rs1.getBinaryStream("wajah2");imktp = rs1.getBinaryStream("ktp");imtandatangan = rs1.getBinaryStream("tandatangan");
                            imsk = rs1.getBinaryStream("sk");imkp = rs1.getBinaryStream("kp");sAMBIL=rs1.getString("ambil");
                            data=rs1.getString("data").trim();ket=rs1.getString("ket").trim();sKET1=rs1.getString("ket").trim();
                            sFDDENDA=sFDDENDAO=rs1.getString("fddenda").trim();
                            sVERIFY=rs1.getString("verify").trim();
                            sNAMA=rs1.getString("nama"); sALAMAT=rs1.getString("alrum"); sNAMABPKB=rs1.getString("namabpkb"); sTGLJUAL=dateFormat2.format(rs1.getDate("tgljual"));
                            sJENIS=rs1.getString("jenis"); sMERK=rs1.getString("merk"); sWARNA=rs1.getString("warna");
                            sTAHUN=rs1.getString("tahun"); sNOBPKB=rs1.getString("nobpkb"); sNOPOLISI=rs1.getString("nopolisi");
                            sRANGKA=rs1.getString("norangka"); sMESIN=rs1.getString("nomesin"); sFIN=rs1.getString("fin");sBM=rs1.getString("bm");sTGLSELESAI=dateFormat2.format(rs1.getDate("tglselesai"));
                            sPOSKO=rs1.getString("posko").trim();
                            sKASIRDND=rs1.getString("kasirdnd").trim();sACCDENDA=rs1.getString("accdenda").trim();
                            sKRONO=rs1.getString("kronologis"); sKASIRPLNS=rs1.getString("kasirplns").trim(); sACCPLNS=rs1.getString("accplns").trim();
                            sKRONO2=rs1.getString("kronologis2");sVLOCK=rs1.getString("vlock");
                            sVERIFYO=sVERIFY;
                            System.out.println(sAMBIL);
                            namapenerima=atasnama;

                            totdenda=rs1.getInt("totaldenda");
                            totbyrdenda=rs1.getInt("dendabayar");
                            dendadibyrplns=rs1.getInt("dendadibyrplns");
                            // Overpayment is clamped to zero. For example, a total of 50000 with
                            // 20000 paid gives 30000, and with 60000 paid gives 0.
                            selisih=totdenda-totbyrdenda;if(selisih<0){selisih=0;}
                            System.out.println(sAMBIL);
                            System.out.println(MainActivity.cketposko);
                            System.out.println("---denda byr plns---"+dendadibyrplns);
                            System.out.println("---BARU---"+baru);
                            System.out.println("---selisih---"+selisih);
                            // The pickup field is filled from cposko and cketposko only when cnopk
                            // and cketposko are set and the record has no pickup text of its own.
                            if(!(cnopk==null)){
                                if(sAMBIL.equals("") && !(cketposko==null)){
                                    sAMBIL=cposko+" - "+cketposko;
                                    cambil=cposko+" - "+cketposko;
                                }
                            }
                            System.out.println(totdenda);
                            System.out.println(totbyrdenda);
                            System.out.println(sAMBIL);
                            // Each image is written as strSDCardPathName + "PFI_" + nopk + suffix
                            // + ".jpg". For nopk 123456789, the face photo becomes
                            // PFI_123456789W.jpg. An existing file of the same name is
                            // overwritten.
                            if (imkonsumen != null) {
                                String strNewName = "PFI_" + nopk + ".jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imkonsumen.available();
                                    byte[] buf = new byte[size];
                                    imkonsumen.read(buf);
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close(); System.out.println(strNewName);
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imwajah != null) {
                                String strNewName = "PFI_" + nopk + "W.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imwajah.available();
                                    byte[] buf = new byte[size];
                                    imwajah.read(buf);
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imktp != null) {
                                String strNewName = "PFI_" + nopk + "K.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imktp.available();
                                    byte[] buf = new byte[size];
                                    imktp.read(buf);
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imtandatangan != null) {
                                String strNewName = "PFI_" + nopk + "T.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imtandatangan.available();
                                    byte[] buf = new byte[size];
                                    imtandatangan.read(buf);
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imsk != null) {
                                String strNewName = "PFI_" + nopk + "S.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imsk.available();
                                    byte[] buf = new byte[size];
                                    imsk.read(buf);
                                    File f = new File(NewPath);
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            if (imkp != null) {
                                String strNewName = "PFI_" + nopk + "P.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imkp.available();
                                    byte[] buf = new byte[size];imkp.read(buf);
                                    File f = new File(NewPath); f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f); fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            // sFAMBIL is set as soon as this stream exists, even if writing the
                            // file then fails.
                            if (imwajah2 != null) {sFAMBIL="Y";
                                String strNewName = "PFI_" + nopk + "A.jpg";
                                String NewPath = strSDCardPathName + strNewName;
                                try {
                                    int size = imwajah2.available();
                                    byte[] buf = new byte[size];imwajah2.read(buf);
                                    File f = new File(NewPath); f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(buf);
                                    fo.close();
                                } catch (Exception ex) {ex.printStackTrace();}
                            }
                            System.out.println("loadx");
                            // Set last, so it only becomes true once all fields and image writes
                            // have run.
                            isAdadata = true;
                        }
                    }else {
                        // No row at all is reported through pesan, unlike a row without a
                        // completion date.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }
                    stmt1.close();rs1.close();Conn.close();
                    isSuccess = true;
                }
                Conn.close();
            } catch (Exception e) {
                pesan = "Proses data gagal!";
                isSuccess = false;
            }
        }
    }

    int totdenda=0,dendadibyrplns=0,totbyrdenda=0,selisih=0,i=0,iBARU=0;

}
