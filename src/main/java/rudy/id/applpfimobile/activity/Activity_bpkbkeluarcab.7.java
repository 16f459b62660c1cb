package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class Activity_bpkbkeluarcab extends AppCompatActivity {

    ProgressDialog progressDialog;
    Button btSUBMIT;

    String z = "";
    String pesan = "";

    Boolean isSuccess = true;
    Boolean isAdadata;
    String[] cmbCabang2;
    private static View vv;
    String ckodecbg= "", nopk= "";
    String cnamaposko= "";
    String ketoto = "";
    String data = "", ket="";
    String sVERIFY; String sVERIFYO;
    byte otorisasi = 0; byte otorisasio = 0;String sket="0";

    private Spinner cmbkodecbg2;

    private class Daftarcabang2 extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pDialog = new ProgressDialog(Activity_bpkbkeluarcab.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String r)
        {
            try
            {
                pDialog.dismiss();
                // An empty message means there is no error to show, so nothing is toasted.
                if(!r.equals(""))
                {
                    Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess)
                {
                    System.out.println("suce");
                        listCabang(vv);
                }
            }
            catch (Exception ex)
            {}
        }

        @Override
        protected String doInBackground(String... params)
        {
            pesan="";
            // Both flags are cleared before the lookup so a previous run's result cannot carry
            // over; isSuccess stays false if the connection is null or the query throws.
            isSuccess=false;isAdadata=false;
            String suserid=params[0];
            try
            {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess=false;
                }
                else
                {
                    String query = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, suserid);
                    ResultSet rs = stmt.executeQuery();
                    ArrayList< String> xcmbcabang = new ArrayList<>();
                    int cc=0;
                    while (rs.next())
                    {
                        // Each entry is the code and name joined by " - ", so code A1 with name B
                        // gives "A1 - B".
                        xcmbcabang.add(rs.getString("kodecbg") + " - " + rs.getString("namacbg"));
                        cc++;
                    }
                    if(cc>0)
                    {
                        cmbCabang2 = new String[xcmbcabang.size()];
                        cmbCabang2 = xcmbcabang.toArray(cmbCabang2);
                        isAdadata=true;
                    }
                    else
                    {
                        isSuccess = false;
                        // With no rows the list falls back to one entry built from this activity's
                        // own branch code and posko name, in the same "code - name" format.
                        cmbCabang2 = new String[] {ckodecbg + " - " +cnamaposko};
                        cmbkodecbg2.setEnabled(false);
                    }
                    // isSuccess becomes true only once the query has run, even when it returned no
                    // rows, so onPostExecute refreshes the list from either the fetched rows or
                    // the single fallback entry.
                    stmt.close();rs.close();Conn.close();isSuccess=true;
                }
                if (Conn != null) Conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + ex.toString();
            }
            z = pesan;
            return z;
        }
    }

    public class saveDATA2 extends AsyncTask<String,String,String>
    {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            // The screen is kept on while the save runs, and the flag is cleared in onPostExecute.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try
            {
                Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    // Disabling submit after a successful save stops the same record from being
                    // sent again.
                    btSUBMIT.setEnabled(false);
                }
                else
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
            catch(Exception ex)
            {

            }
        }
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg,null);
                Connection Conn = new DBSQLConnection().openConnection();
                // Both the branch connection and the central connection are required; if either is
                // missing, nothing is written.
                if (ConnCBG==null || Conn==null)
                {
                    pesan = "Check Your Internet Access!";
                }
                else
                {
                    // Nothing is written unless isSuccess is already true when the task starts;
                    // otherwise pesan keeps its previous value.
                    if (isSuccess)
                    {
                        System.out.println("ver");
                        // The verification is written only when both authorization flags are 1,
                        // sVERIFY is "Y" and sVERIFYO is still empty; a null sVERIFY or sVERIFYO
                        // throws and ends in the catch below.
                        if(otorisasi==1 && otorisasio==1)
                        {
                            System.out.println("ver2");
                            if(sVERIFY.equals("Y") && sVERIFYO.equals(""))
                            {
                                System.out.println("ver");
                                // Rows whose type is 3 are left untouched by this update.
                                String sqlXS = "UPDATE BPKBKELUAR SET VERIFY=? WHERE nopk = ? AND type <> 3";
                                PreparedStatement prep2 = ConnCBG.prepareStatement(sqlXS);
                                prep2.setString(1, sVERIFY);//VERIFY
                                prep2.setString(2, nopk);

                                prep2.executeUpdate();prep2.close();
                                pesan = "Data telah tersimpan";
                            }
                            else
                            if(sket.equals("0"))
                            {
                                pesan = "Tidak ada data yang tersimpan";
                            }
                        }

                        // Authorization is recorded only when otorisasi is 1 and otorisasio is
                        // still 0.
                        if(otorisasio==0 && otorisasi==1)
                        {
                            String sqlXS = "UPDATE BPKBKELUAR SET OTORISASI=?, KETOTORISASI=? WHERE nopk = ? AND type <> 3";
                            PreparedStatement prep2 = ConnCBG.prepareStatement(sqlXS);

                            prep2.setByte(1, otorisasi);
                            prep2.setString(2, ketoto);
                            prep2.setString(3, nopk);

                            // The branch table is updated before the central procedure runs, so if
                            // this update throws, mp_UPSBPKB is never called.
                            prep2.executeUpdate();prep2.close();

                            String query = "exec mp_UPSBPKB ?,?,?,?";
                            PreparedStatement stmtx = Conn.prepareStatement(query);
                            stmtx.setString(1, ckodecbg);
                            stmtx.setString(2, nopk);
                            stmtx.setString(3, data);
                            stmtx.setString(4, ket);
                            ResultSet rsx = stmtx.executeQuery();
                            rsx.close();
                            stmtx.close();
                            pesan = "Data telah tersimpan";

                        }

                    }

                }

                // Either connection may be open even when the other is null, so each is closed
                // separately.
                if (ConnCBG != null) ConnCBG.close();
                if (Conn != null) Conn.close();
                z = pesan;
            }

            catch(Exception ex)
            {
                // With isSuccess false, onPostExecute shows the exception message followed by the
                // connection-failure toast.
                isSuccess=false;
                z = ex.getMessage();
            }
            return z;
        }
    }
    public class saveDATA extends AsyncTask<String,String,String>
    {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try
            {
                Toast.makeText(Activity_bpkbkeluarcab.this, r, Toast.LENGTH_SHORT).show();
                if (isSuccess)
                {
                    btSUBMIT.setEnabled(false);
                }
                else
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
            }
            catch(Exception ex)
            {

            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                SimpanDATA();
                z = pesan;
            }
            catch(Exception ex)
            {
                isSuccess=false;
                z = ex.getMessage();
            }
            return z;
        }
    }

}
