package rudy.id.applpfimobile.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class PencairanUpdateActivity extends AppCompatActivity {
    /**
     * Each group of arrays is filled from one query and is index-aligned. Position n holds the
     * code, its description and the combined "code - description" label for the same row, and the
     * img arrays hold one drawable per row.
     */
    String[] arrSORDER, arrNamaSORDER, arrKodeSORDER;
    String[] arrTENOR, arrKETTENOR;
    String[] arrDEALER, arrKETDEALER, arrKODEDEALER;
    String[] arrAO, arrKETAO, arrKODEAO;
    String[] arrJENIS, arrKETJENIS, arrKODEJENIS;
    int[] imgSORDER, imgAO;

    private AVLoadingIndicatorView avi;
    Button btnNOPK, btnSIMPAN;

    String z;
    Boolean isSuccess, isAdadata;

    String pesan, sPEMOHON, sJADANG, sNOPKKHS, ckodecbg = "",clevel="", cstatus="", ckodenposko ="";
    InputStream imlain; float nRATE;
    FloatingActionButton fab;
    ImageView bgImage;
    Boolean bPRINT;
    int iLEGAL=0;

    EditText etNOPK, etPENERIMA, etNILAICAIR, etPENJAMIN, etKTPPENJAMIN, etANGKE, etPOLISI, etTGLSTNK, etBPKB;

    RadioButton rbFTREKLISTRIK,rbFTREKAIR,rbFTREKTELP, rbFTPBB;


    // Checks the entered NOPK in the background, then fills the drop-down lists
    // and sets which fields are editable.
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown and the background image hidden while the lookup runs.
            // onPostExecute only hides the spinner and leaves the image hidden.
            avi.setVisibility(View.VISIBLE );
            avi.show();

            bgImage.setVisibility( View.INVISIBLE ); // Hide Image BG
        }

        @Override
        protected void onPostExecute(String result) {
            avi.hide();

            try {
                // An empty result means there is nothing to report, so no toast appears.
                if (!result.equals( "" )) Toast.makeText( PencairanUpdateActivity.this, result, Toast.LENGTH_SHORT ).show();

                // Comparing the Boolean fields with == true unboxes them, so a null isSuccess or
                // isAdadata throws. The empty catch below then stops all further handling.
                if (isSuccess == true) {
                    if (isAdadata == true) {
                        loadDATA();

                        // The lookup dropdowns are loaded only when nRATE is 0 and sJADANG is
                        // empty. Any other combination locks the form with the "kons gadai"
                        // message. sJADANG and sNOPKKHS must be non-null here, because a null
                        // makes equals throw and the outer catch ends handling without a message.
                        if (nRATE == 0 && sJADANG.equals( "" )) {
                            // iLEGAL is tested before sNOPKKHS, so a NOPK that meets both
                            // conditions only shows the authorisation message.
                            if(iLEGAL==1){
                                Toast.makeText( PencairanUpdateActivity.this, "Nopk sudah diotorisasi", Toast.LENGTH_SHORT ).show();
                                etNOPK.setEnabled( false );
                                btnNOPK.setText( "X" );
                                btnSIMPAN.setVisibility( View.GONE );
                            }
                            else if(!sNOPKKHS.equals("")){
                                Toast.makeText( PencairanUpdateActivity.this, "Nopk sudah diinput di KHS", Toast.LENGTH_SHORT ).show();
                                etNOPK.setEnabled( false );
                                btnNOPK.setText( "X" );
                                btnSIMPAN.setVisibility( View.GONE );
                            }
                            else{
                                try {
                                    Connection Conn = null;
                                    PreparedStatement stmt;
                                    ResultSet rs;

                                    DBSQLConnection dbSQLConnection = new DBSQLConnection();
                                    Conn = dbSQLConnection.openConnection();

                                    if (Conn == null) {
                                        Toast.makeText( PencairanUpdateActivity.this, "", Toast.LENGTH_SHORT ).show();
                                    } else {
                                        // A successful check fixes the NOPK. The button caption
                                        // becomes "X" and fab is disabled while the record is
                                        // being edited.
                                        etNOPK.setEnabled( false );
                                        btnNOPK.setText( "X" );
                                        // keyTEXT(true) runs first, and the disable calls below
                                        // then turn individual fields back off. Reversing the
                                        // order would re-enable them.
                                        keyTEXT( true );
                                        fab.setEnabled( false );
                                        etPENERIMA.requestFocus();
                                        // bPRINT is unboxed here, so it must be set before this
                                        // point. At levels 3 and 4 a true value keeps etANGKE
                                        // read-only.
                                        if(bPRINT==true && (clevel.equals( "3" )|| clevel.equals( "4" ))){
                                            etANGKE.setEnabled( false );
                                        }
                                        // Without an imlain stream the four bill-proof radio
                                        // buttons stay disabled.
                                        if(imlain == null){
                                            System.out.println("------imlain------");
                                            rbFTREKLISTRIK.setEnabled( false );
                                            rbFTREKAIR.setEnabled( false );
                                            rbFTREKTELP.setEnabled( false );
                                            rbFTPBB.setEnabled( false );
                                        }
                                        // When sPEMOHON is "2", the guarantor name and guarantor
                                        // KTP fields cannot be edited.
                                        if (sPEMOHON.equals("2")){
                                            etPENJAMIN.setEnabled( false );
                                            etKTPPENJAMIN.setEnabled( false );
                                        }

                                        ArrayList<String> xarrSorder   = new ArrayList<String>();
                                        ArrayList<String> xarrNamaSorder   = new ArrayList<String>();
                                        ArrayList<String> xarrKodeSorder   = new ArrayList<String>();
                                        ArrayList<Integer> xiconSorder   = new ArrayList<Integer>();
                                        int i=0;
                                        // Every list comes from mp_PENCAIRAN with the branch code
                                        // ckodecbg first, and the quoted second argument selects
                                        // which list is returned.
                                        String query = "exec mp_PENCAIRAN ?,'1'";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrSorder.add(rs.getString("kdorder"));
                                            xarrNamaSorder.add(rs.getString("Keterangan"));
                                            // The label joins the two columns with " - ", so a row
                                            // with kdorder 01 and Keterangan ABC gives "01 - ABC".
                                            xarrKodeSorder.add(rs.getString("kdorder")+" - "+rs.getString("Keterangan"));
                                            xiconSorder.add(R.drawable.ic_no_avatar);
                                            i++;
                                        }
                                        // The arrays are replaced only when the query returns
                                        // rows. With zero rows they keep whatever they held
                                        // before, which is null if nothing was loaded yet.
                                        if (i > 0) {
                                            arrSORDER = new String[xarrSorder.size()];
                                            arrSORDER = xarrSorder.toArray(arrSORDER);
                                            arrNamaSORDER = new String[xarrNamaSorder.size()];
                                            arrNamaSORDER = xarrNamaSorder.toArray(arrNamaSORDER);
                                            arrKodeSORDER = new String[xarrKodeSorder.size()];
                                            arrKodeSORDER = xarrKodeSorder.toArray(arrKodeSORDER);

                                            // toArray only yields Integer objects, so the loop
                                            // unboxes them one by one into the int array.
                                            imgSORDER = new int[xiconSorder.size()];
                                            Integer [] temp = xiconSorder.toArray(new Integer[xiconSorder.size()]);
                                            for (int n = 0; n<xiconSorder.size(); n++){
                                                imgSORDER[n] = temp[n];
                                            }
                                        }
                                        stmt.close();
                                        rs.close();

                                        // The tenor choices are fixed rather than queried.
                                        // arrKETTENOR gets one empty description per tenor so both
                                        // arrays stay the same length, five entries each.
                                        ArrayList<String> xarrTENOR   = new ArrayList<String>();
                                        ArrayList<String> xarrKETTENOR   = new ArrayList<String>();
                                        xarrTENOR.add("03 Bulan");
                                        xarrTENOR.add("06 Bulan");
                                        xarrTENOR.add("12 Bulan");
                                        xarrTENOR.add("18 Bulan");
                                        xarrTENOR.add("24 Bulan");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");
                                        xarrKETTENOR.add("");

                                        arrTENOR = new String[xarrTENOR.size()];
                                        arrTENOR = xarrTENOR.toArray(arrTENOR);
                                        arrKETTENOR = new String[xarrKETTENOR.size()];
                                        arrKETTENOR = xarrKETTENOR.toArray(arrKETTENOR);

                                        ArrayList<String> xarrDEALER   = new ArrayList<String>();
                                        ArrayList<String> xarrKETDEALER   = new ArrayList<String>();
                                        ArrayList<String> xarrKODEDEALER   = new ArrayList<String>();
                                        i=0;
                                        query = "exec mp_PENCAIRAN ?,'2'";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrDEALER.add(rs.getString("kdsupplier"));
                                            xarrKETDEALER.add(rs.getString("Keterangan"));
                                            xarrKODEDEALER.add(rs.getString("kdsupplier")+" - "+rs.getString("Keterangan"));
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrDEALER = new String[xarrDEALER.size()];
                                            arrDEALER = xarrDEALER.toArray(arrDEALER);
                                            arrKETDEALER = new String[xarrKETDEALER.size()];
                                            arrKETDEALER = xarrKETDEALER.toArray(arrKETDEALER);
                                            arrKODEDEALER = new String[xarrKODEDEALER.size()];
                                            arrKODEDEALER = xarrKODEDEALER.toArray(arrKODEDEALER);
                                        }
                                        stmt.close();
                                        rs.close();

                                        ArrayList<String> xarrAO   = new ArrayList<String>();
                                        ArrayList<String> xarrKETAO   = new ArrayList<String>();
                                        ArrayList<String> xarrKODEAO   = new ArrayList<String>();
                                        ArrayList<Integer> xiconAO   = new ArrayList<Integer>();
                                        i=0;
                                        // The three empty strings fill the third to fifth
                                        // procedure arguments, so cstatus and ckodenposko arrive
                                        // as the sixth and seventh.
                                        query = "exec mp_PENCAIRAN ?,'3','','','',?,?";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        stmt.setString(2, cstatus);
                                        stmt.setString(3, ckodenposko);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrAO.add(rs.getString( "kdsurveyor" ));
                                            xarrKETAO.add(rs.getString("Keterangan"));
                                            xarrKODEAO.add(rs.getString("kdsurveyor")+" - "+rs.getString("Keterangan"));
                                            xiconAO.add(R.drawable.ic_no_avatar);
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrAO = new String[xarrAO.size()];
                                            arrAO = xarrAO.toArray(arrAO);
                                            arrKETAO = new String[xarrKETAO.size()];
                                            arrKETAO = xarrKETAO.toArray(arrKETAO);
                                            arrKODEAO = new String[xarrKODEAO.size()];
                                            arrKODEAO = xarrKODEAO.toArray(arrKODEAO);

                                            imgAO = new int[xiconAO.size()];
                                            Integer [] temp = xiconAO.toArray(new Integer[xiconAO.size()]);
                                            for (int n = 0; n<xiconAO.size(); n++){
                                                imgAO[n] = temp[n];
                                            }
                                        }
                                        stmt.close();
                                        rs.close();

                                        ArrayList<String> xarrJENIS   = new ArrayList<String>();
                                        ArrayList<String> xarrKETJENIS   = new ArrayList<String>();
                                        ArrayList<String> xarrKODEJENIS   = new ArrayList<String>();
                                        i=0;
                                        query = "exec mp_PENCAIRAN ?,'4'";

                                        stmt = Conn.prepareStatement(query);
                                        stmt.setString(1, ckodecbg);
                                        rs = stmt.executeQuery();
                                        while (rs.next()) {
                                            xarrJENIS.add(rs.getString("kdjenis"));
                                            xarrKETJENIS.add(rs.getString("Keterangan"));
                                            xarrKODEJENIS.add(rs.getString("kdjenis")+" - "+rs.getString("Keterangan"));
                                            i++;
                                        }
                                        if (i > 0) {
                                            arrJENIS = new String[xarrJENIS.size()];
                                            arrJENIS = xarrJENIS.toArray(arrJENIS);
                                            arrKETJENIS = new String[xarrKETJENIS.size()];
                                            arrKETJENIS = xarrKETJENIS.toArray(arrKETJENIS);
                                            arrKODEJENIS = new String[xarrKODEJENIS.size()];
                                            arrKODEJENIS = xarrKODEJENIS.toArray(arrKODEJENIS);
                                        }
                                        stmt.close();
                                        rs.close();

                                        // This runs after the level 3 and 4 check above, so at
                                        // levels 3 and 4 both rules apply. At level 2 only this
                                        // block applies.
                                        if (clevel.equals( "2" )|| clevel.equals( "3" )|| clevel.equals( "4" )) {
                                            etNILAICAIR.setEnabled( false );
                                            etPOLISI.setEnabled( false );
                                            etBPKB.setEnabled( false );
                                            etTGLSTNK.setEnabled( false );
                                        }
                                    }
                                    Conn.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText( PencairanUpdateActivity.this, "Nopk kons gadai", Toast.LENGTH_SHORT ).show();
                            etNOPK.setEnabled( false );
                            btnNOPK.setText( "X" );
                            btnSIMPAN.setVisibility( View.GONE );
                        }
                    } else {
                        // When no record matches, the fields are emptied and locked again, so
                        // stale data from an earlier NOPK cannot be edited.
                        clearTEXT();
                        keyTEXT( false );
                    }
                } else {
                    Toast.makeText( PencairanUpdateActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT ).show();
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // On failure isSuccess is set to false and the exception text becomes the result. If
            // that text is null, result.equals in onPostExecute throws and the connection-failure
            // toast is never shown.
            try {
                getDATA();
                // The message that getDATA leaves in pesan becomes the result shown by
                // onPostExecute.
                z =pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }

    }

}
