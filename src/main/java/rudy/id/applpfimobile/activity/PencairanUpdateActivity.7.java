package rudy.id.applpfimobile.activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

public class PencairanUpdateActivity extends AppCompatActivity {
    /**
     * Depth-first search of the view tree for the first Toolbar; returns null if none is found or
     * an exception occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup actionBar = getActionBar(viewGroup.getChildAt(i));

                    if (actionBar != null) {
                        return actionBar;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    EditText etPENERIMA ;
    EditText etKTP ;
    EditText etALAMAT ;
    EditText etJENISIDEN ;
    EditText etANGKE ;
    EditText etNILAICAIR ;
    EditText etANGSURAN ;
    EditText etTENOR  ;
    EditText etSORDER ;
    EditText etSURVEYOR ;
    EditText etDATI ;
    EditText etKERJA ;
    EditText etJENIS ;
    EditText etTYPE ;
    EditText etMERK ;
    EditText etTAHUN ;
    EditText etWARNA ;
    EditText etPOLISI ;
    EditText etBPKB ;
    EditText etRANGKA ;
    EditText etMESIN ;
    EditText etSILINDER ;
    EditText etOTR1 ;
    EditText etOTR2 ;
    EditText etTGLSTNK;
    EditText etSUBSIDI;
    EditText etPENJAMIN;
    EditText etKTPPENJAMIN;
    ImageView ivLAIN;

    EditText etSTATUS ;
    EditText etADM ;
    EditText etDEALER ;
    EditText etAGEN ;

    String nopk;
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats whole amounts with thousands grouping, e.g. 1500000 as "1,500,000" in the default
     * locale's symbols.
     */
    DecimalFormat intFormat = new DecimalFormat("#,###,###,##0");

    String[] arrADM;
    String[] arrAGEN;
    String[] arrKETADM;
    String[] arrKETAGEN;
    String[] arrKODEADM;
    String[] arrKODEAGEN;

    private String TAG = "MyActivity";
    String ckodecbg = "";

    String sMYT;
    String sPEMOHON;
    String sNOKTP;
    String sFOTO;
    String pesan ;
    int iKODESQL;


    public void loadSURVEY() {
        String sKODEORDER = "";
        String sKETORDER = "";
        String sKODEAO = "";
        String sKETAO = "";
        String sSTS = "";
        String sKETSTS = "";
        String sJNSIDEN = "";
        String sKETJNSIDEN = "";
        String sKODECAMAT= "";
        String sKETCAMAT= "";
        String sKERJA= "";
        String sKETKERJA = "";

        try{
            ResultSet rs;
            Connection Conn = new DBSQLConnection().openConnection();

            if(Conn == null){
                pesan = "Check Your Internet Access!";
            }else{

//-- 00.SURVEY
                String query1 = "exec mp_PENCAIRAN ?,'9',?,'','','','','',?";
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, ckodecbg);
                stmt.setString(2, nopk);
                stmt.setString(3, sNOKTP);
                rs = stmt.executeQuery();

                // Only the first row is used; with no row every field is left unchanged.
                if(rs.next()) { //-- set value
                    etPENERIMA.setText(rs.getString("nama"));
                    Integer iNILAICAIR = rs.getInt("nilaicair");
                    Integer iANG = rs.getInt("ang");
                    sKODEORDER = rs.getString("kdorder");
                    sKETORDER = fnc.getFIELDSTRCAB("TBLORDER","kdorder = '"+ escapeLiteral(sKODEORDER) +"'","keterangan",ckodecbg);
                    etNILAICAIR.setText(intFormat.format(iNILAICAIR));
                    etANGSURAN.setText(intFormat.format(iANG));
                    etSORDER.setText(sKODEORDER +" - "+  sKETORDER);
                    etTENOR.setText(rs.getString("tenor") +" Bulan");
                    etMERK.setText(rs.getString("jnskendaraan"));
                    etTAHUN.setText(rs.getString("tahun"));
                    // Keeps characters 1 to 3 of kodeao and prefixes "0", e.g. "A123x" gives
                    // "0123". kodeao needs at least four characters; otherwise the exception ends
                    // the fill and later fields keep their old text.
                    sKODEAO = "0" + rs.getString("kodeao").substring(1,4);
                    sKETAO = fnc.getFIELDSTRCAB("TBLAO","kdao = '"+ escapeLiteral(sKODEAO) +"'","keterangan",ckodecbg);
                    // A missing description is treated as empty, and the surveyor field is then
                    // left as it was.
                    sKETAO = (sKETAO == null) ? "" : sKETAO;
                    if (!sKETAO.equals("")) {
                        etSURVEYOR.setText(sKODEAO +" - "+  sKETAO);
                    }
                    etTGLSTNK.setText(dateFormat.format(rs.getDate("tglpstnk")));

                    sSTS = rs.getString("statuskawin");
                    sKETSTS = fnc.getFIELDSTR2("TBLSTATUSPERKAWINAN","kode = '"+ escapeLiteral(sSTS) +"'","keterangan","");
                    etSTATUS.setText(sSTS +" - "+  sKETSTS);

                    // Identity type is always filled as code "1", not read from the row.
                    sJNSIDEN = "1";
                    sKETJNSIDEN = fnc.getFIELDSTR2("TBLIDENTITAS","kode = '"+ escapeLiteral(sJNSIDEN) +"'","keterangan","");
                    etJENISIDEN.setText(sJNSIDEN +" - "+  sKETJNSIDEN);

                    sKODECAMAT = rs.getString("kodecamat");
                    sKETCAMAT = fnc.getFIELDSTR2("TBLDATI","kabupaten = '"+ escapeLiteral(sKODECAMAT) +"'","nama","");
                    etDATI.setText(sKODECAMAT +" - "+  sKETCAMAT);

                    sKERJA = rs.getString("kodekerja");
                    sKETKERJA = fnc.getFIELDSTR2("TBLPEKERJAAN","kode = '"+ escapeLiteral(sKERJA) +"'","keterangan","");
                    etKERJA.setText(sKERJA +" - "+  sKETKERJA);
                    iKODESQL = rs.getInt("kode");
                }
                rs.close();
                stmt.close();
            }
            Conn.close();
        } catch (Exception e) {
        }

    }


    public void getKODEAGEN() {
        String sORDER = etSORDER.getText().toString().trim();
        String sDEALER = etDEALER.getText().toString().trim();
        // etSORDER holds "code - description" (see loadSURVEY), so the first three characters are
        // the order code, e.g. "201 - X" gives "201". A non-empty value shorter than three
        // characters throws here, before the try.
        sORDER = (sORDER != null && !sORDER.equals("")) ? sORDER.substring(0,3) : "";
        // The dealer code is taken as the first six characters of the dealer field.
        sDEALER = (sDEALER != null && !sDEALER.equals("")) ? sDEALER.substring(0,6) : "";
        System.out.println("----sorder----" + sORDER);
        System.out.println("----dealer----" + sDEALER);

        ArrayList<String> xarrAGEN = new ArrayList<String>();
        ArrayList<String> xarrKETAGEN = new ArrayList<String>();
        ArrayList<String> xarrKODEAGEN = new ArrayList<String>();
        // The agent arrays are reset to empty before querying, so a blank order/dealer, a failed
        // query or zero rows leaves no agent list from an earlier call.
        arrAGEN = xarrAGEN.toArray(new String[xarrAGEN.size()]);
        arrKETAGEN = xarrKETAGEN.toArray(new String[xarrKETAGEN.size()]);
        arrKODEAGEN = xarrKODEAGEN.toArray(new String[xarrKODEAGEN.size()]);
        if (!sORDER.equals("") && !sDEALER.equals("")) {
            try {
                ResultSet rs2;
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn == null) {
                    Toast.makeText(PencairanUpdateActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {

                    String query = "exec mp_INFOTBL ?,'37',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sDEALER);
                    stmt2.setString(3, sORDER);
                    rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {
                        xarrAGEN.add(rs2.getString("kode"));
                        xarrKETAGEN.add(rs2.getString("keterangan"));
                        xarrKODEAGEN.add(rs2.getString("kode") + " - " + rs2.getString("keterangan"));
                        cc++;
                    }
                    // Arrays are replaced only when at least one row came back.
                    if (cc > 0) {
                        arrAGEN = xarrAGEN.toArray(new String[xarrAGEN.size()]);
                        arrKETAGEN = xarrKETAGEN.toArray(new String[xarrKETAGEN.size()]);
                        arrKODEAGEN = xarrKODEAGEN.toArray(new String[xarrKODEAGEN.size()]);
                    }
                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getKODEADM() {
        String sTENOR = etTENOR.getText().toString().trim();
        String sJENIS = etJENIS.getText().toString().trim();
        // Tenor text is "<n> Bulan" (see loadSURVEY), so two characters give the month count, e.g.
        // "12 Bulan" gives "12".
        sTENOR = (sTENOR != null && !sTENOR.equals("")) ? sTENOR.substring(0,2) : "";
        // Only the first character of the vehicle type is sent as the type code.
        sJENIS = (sJENIS != null && !sJENIS.equals("")) ? sJENIS.substring(0,1) : "";
        // Unlike getKODEAGEN, the ADM arrays are not reset here, so blank input or zero rows keeps
        // the previous lists.
        if (!sTENOR.equals("") && !sJENIS.equals("")) {
            try {
                ResultSet rs2;
                Connection Conn = new DBSQLConnection().openConnection();

                if (Conn == null) {
                    Toast.makeText(PencairanUpdateActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {

                    ArrayList<String> xarrADM = new ArrayList<String>();
                    ArrayList<String> xarrKETADM = new ArrayList<String>();
                    ArrayList<String> xarrKODEADM = new ArrayList<String>();

                    String query = "exec mp_PENCAIRAN ?,'5','',?,?";
                    PreparedStatement stmt2 = Conn.prepareStatement(query);
                    stmt2.setString(1, ckodecbg);
                    stmt2.setString(2, sJENIS);
                    stmt2.setString(3, sTENOR);
                    rs2 = stmt2.executeQuery();
                    int cc = 0;
                    while (rs2.next()) {
                        xarrADM.add(rs2.getString("kdadm"));
                        // Fee is shown with thousands grouping, e.g. 150000 as "150,000"; the
                        // separator follows the default locale.
                        xarrKETADM.add(intFormat.format(rs2.getInt("badm")));
                        xarrKODEADM.add(rs2.getString("kdadm") + " - " + intFormat.format(rs2.getInt("badm")));
                        cc++;
                    }
                    if (cc > 0) {
                        arrADM = xarrADM.toArray(new String[xarrADM.size()]);
                        arrKETADM = xarrKETADM.toArray(new String[xarrKETADM.size()]);
                        arrKODEADM = xarrKODEADM.toArray(new String[xarrKODEADM.size()]);
                    }

                    stmt2.close();
                    rs2.close();
                }
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * pesan must be "" before this call; afterwards an empty pesan means every check passed,
     * otherwise it holds the message to show.
     */
    public void checkDATA() {
        if (etANGKE.getText().toString().trim().equals("")) {
            // An empty installment-number field is filled with "0" before any check.
            etANGKE.setText("0");
        }
        if (sMYT.equals("")) {
            pesan = "Jenis Kredit Musiman boleh Kosong..!";
        }else if (etPENERIMA.getText().toString().trim().equals("")) {
            pesan = "Penerima/Pemohon tidak boleh Kosong..!";
        }else if (etKTP.getText().toString().trim().equals("")) {
            pesan = "No. KTP Pemohon tidak boleh Kosong..!";
        }else if (etKTP.getText().toString().trim().length() < 16) {
            pesan = "No. KTP Pemohon harus 16 digit...!";
        }else if (etALAMAT.getText().toString().trim().equals("")) {
            pesan = "Alamat Pemohon tidak boleh Kosong..!";
        } else if (sPEMOHON.trim().equals("1") && etPENJAMIN.getText().toString().trim().equals("")) {
            pesan = "Penjamin tidak boleh Kosong..!";
        } else if (sPEMOHON.trim().equals("1") && etKTPPENJAMIN.getText().toString().trim().equals("")) {
            pesan = "No. KTP Penjamin tidak boleh Kosong..!";
        } else if (sPEMOHON.trim().equals("1") && etKTPPENJAMIN.getText().toString().trim().length() < 16) {
            pesan = "No. KTP Penjamin harus 16 digit..!";
        }

        // This second chain runs regardless of the first, so a message here overwrites one set
        // above.
        if (etNILAICAIR.getText().toString().trim().equals("")) {
            pesan = "Nilai Pencairan tidak boleh kosong..!";
        } else if (etANGSURAN.getText().toString().trim().equals("")) {
            pesan = "Angsuran tidak boleh Kosong..!";
        } else if (etSORDER.getText().toString().trim().equals("")) {
            pesan = "Sumber Order tidak boleh Kosong..!";
        } else if (etTENOR.getText().toString().trim().equals("")) {
            pesan = "Tenor tidak boleh Kosong..!";
        } else if (etDEALER.getText().toString().trim().equals("")) {
            pesan = "Dealer tidak boleh Kosong..!";
        } else if (etAGEN.getText().toString().trim().equals("")) {
            pesan = "Agen tidak boleh Kosong..!";
        } else if (etSURVEYOR.getText().toString().trim().equals("")) {
            pesan = "Ao Survey tidak boleh Kosong..!";
        } else if (etJENIS.getText().toString().trim().equals("")) {
            pesan = "Jenis Kendaraan tidak boleh Kosong..!";
        } else if (etTYPE.getText().toString().trim().equals("")) {
            pesan = "Type Kendaraan tidak boleh Kosong..!";
        } else if (etMERK.getText().toString().trim().equals("")) {
            pesan = "Merk Kendaraan tidak boleh Kosong..!";
        } else if (etTAHUN.getText().toString().trim().equals("") || etTAHUN.getText().toString().trim().length() < 4) {
            pesan = "Tahun Kendaraan tidak boleh Kosong/Harus 4 digit..!";
        } else if (etWARNA.getText().toString().trim().equals("")) {
            pesan = "Warna Kendaraan tidak boleh Kosong..!";
        } else if (etPOLISI.getText().toString().trim().equals("")) {
            pesan = "No. Polisi tidak boleh Kosong..!";
        } else if (etBPKB.getText().toString().trim().equals("")) {
            pesan = "No. Bpkb tidak boleh Kosong..!";
        } else if (etRANGKA.getText().toString().trim().equals("") || etMESIN.getText().toString().trim().equals("")) {
            pesan = "No Rangka/Mesin tidak boleh Kosong..!";
        } else if (etSILINDER.getText().toString().trim().equals("")) {
            pesan = "Silinder tidak boleh Kosong..!";
        } else if (etOTR1.getText().toString().trim().equals("")) {
            pesan = "Nilai OTR tidak boleh Kosong..!";
        } else if (etTGLSTNK.getText().toString().trim().equals("")) {
            pesan = "Tanggal STNK tidak boleh Kosong..!";
        } else if (etADM.getText().toString().trim().equals("")) {
            pesan = "Kode ADM tidak boleh Kosong..!";
        } else {
            Log.i(TAG,"SKIP 1");
        }

        //-- CEK STRING
        if (pesan.equals("")){
            try{
                String cek = fnc.cekSTR(etPENERIMA.getText().toString(),0,ckodecbg);
                if (!cek.equals("")){
                    pesan = "Penulisan Nama Penerima tidak boleh ada Char : " + cek;
                }
            }catch (Exception e){
                Log.i(TAG,"1");
            }
        }

        if (pesan.equals("")){
            try{
                String cek = fnc.cekSTR(etPOLISI.getText().toString(),2,ckodecbg);
                if (!cek.equals("")){
                    pesan = "Penulisan No. Polisi tidak boleh ada Char : " + cek;
                }
            }catch (Exception e){
                Log.i(TAG,"2");
            }
        }

        if (pesan.equals("")){
            try{
                String cek = fnc.cekSTR(etBPKB.getText().toString(),2,ckodecbg);
                if (!cek.equals("")){
                    pesan = "Penulisan No. Bpkb tidak boleh ada Char : " + cek;
                }
            }catch (Exception e){
                Log.i(TAG,"3");
            }
        }

        //-- CEK BPKB
        if (pesan.equals("")){
            String cekb = cekBPKB();
            System.out.println(cekb);
            if (!cekb.equals("")){
                // "*" from cekBPKB is reported as a connection error; any other non-empty result
                // names a branch and is reported only when iBLACKLIST is 1.
                if (cekb.equals("*")){
                    pesan = "Internet error...!";
                }else{
                    if (iBLACKLIST == 1){
                        pesan = "No. Bpkb pernah di jual TB di cab : " + cekb;
                    }
                }
            }
        }
        if (pesan.equals("")){
            //-- CEK FOTO LAIN - PBB
            if (ivLAIN.getDrawable() != null){
                if (sFOTO.equals("")){
                    pesan = "Yang difoto Rek Listrik/Air/Telp/Pbb harus dipilih";
                }
            }
        }
        Log.i(TAG,"SKIP 2");

        if (pesan.equals("")){
            // Grouping separators from intFormat are stripped so parseLong accepts the text, e.g.
            // "1,500,000" becomes 1500000.
            String nilaicair = etNILAICAIR.getText().toString().replaceAll("[,.]", "");
            Long lnilaicair = Long.parseLong(nilaicair);

            Log.i(TAG,"SKIP 2.1");
            // Throws if the first two characters of the tenor are not digits.
            Integer.parseInt(etTENOR.getText().toString().substring(0,2));
            String sorder = etSORDER.getText().toString().substring(0,3);

            String otr = etOTR1.getText().toString().replaceAll("[,.]", "");
            String otr2 = etOTR2.getText().toString().replaceAll("[,.]", "");

            Log.i(TAG,"SKIP 2.2");
            Long lotr = Long.parseLong(otr);
            Long lotr2 = Long.parseLong(otr2);

            Log.i(TAG,"SKIP 2.2.1");
            Log.i(TAG,sorder);

            // For order code "201" the second OTR is made equal to the first.
            if (sorder.equals("201")){
                //Presentase diskon OTR = 0%

                lotr = lotr + 0L;
                lotr2 = lotr;
            }


            Log.i(TAG,"SKIP 2.2.2");
            Log.i(TAG,intFormat.format(lotr));
            Log.i(TAG,intFormat.format(lotr2));
            // setTEXT posts the write to the UI thread, so this also works when checkDATA runs on
            // a worker thread.
            setTEXT(etOTR1,intFormat.format(lotr));
            setTEXT(etOTR2,intFormat.format(lotr2));

            Log.i(TAG,"SKIP 2.3");

            //-- CEK SUBSIDI DEALER
            isubdlr0 = iSUBDLR;
            if (lnilaicair <= 1500000L){
                isubdlr0 = isubdp2;
            }
            isubdlr0 = 0;
            setTEXT(etSUBSIDI,intFormat.format(0));
            Log.i(TAG,"SKIP 2.4");
        }
        Log.i(TAG,"SKIP 3");
    }

    int isubdlr0;
    int iBLACKLIST = 0;
    int iSUBDLR = 0;
    int isubdp2 = 150000;

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal built by
     * concatenation, e.g. a'b becomes a''b. The cast selects String.valueOf(Object), so null
     * becomes the text "null" rather than throwing.
     */
    private static String escapeLiteral(String value) {
        return String.valueOf((Object) value).replace("'", "''");
    }

    private void setTEXT(final TextView text, final String value){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text.setText(value);
            }
        });
    }

    FUNCTION_A fnc = new FUNCTION_A();
}
