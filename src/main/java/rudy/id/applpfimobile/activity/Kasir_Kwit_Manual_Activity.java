/*
 * Records a hand-written receipt. onCreate reads the session's branch, user and posko codes and
 * finds the four inputs. The save button checks that none is blank and asks for confirmation, then
 * simpanKWITANSI sends the values to mp_kasir mode 33 off the UI thread. The server's reply row
 * supplies the message shown and the sts flag, and only a true sts clears the form for the next
 * receipt.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * KasirFragment's menu item "Kwit Manual" (shown when the branch keeps manual receipts, xkwitmanual "Y"): records a
 * hand-written receipt by its number (NOPK, receipt number, installment ke, amount; mp_kasir 33), which the server refuses
 * for an unknown NOPK or a receipt number already used.
 */
public class Kasir_Kwit_Manual_Activity extends MenuTitleActivity {
    /**
     * Session codes read once in onCreate from the mysession preferences; a missing key leaves ""
     * and that is what gets sent.
     */
    String ckodecbg = "", cuserid = "", ckodeposko = "";
    EditText etNOPK, etNOKWIT, etKE, etJUMLAH;

    @Override
    protected int layoutId() {
        return R.layout.activity_kasir_kwit_manual;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");
        ckodeposko = prf.getString("xkodeposko", "");
        etNOPK = findViewById(R.id.etNOPK);
        etNOKWIT = findViewById(R.id.etNOKWIT);
        etKE = findViewById(R.id.etKE);
        etJUMLAH = findViewById(R.id.etJUMLAH);
        findViewById(R.id.btnSIMPAN).setOnClickListener(v -> {
            // Fields are checked in display order, so the first blank one is the one named, by its
            // hint followed by "harus diisi"; a value of only spaces counts as blank.
            for (EditText et : new EditText[]{etNOPK, etNOKWIT, etKE, etJUMLAH}) {
                if (et.getText().toString().trim().equals("")) {
                    Toast.makeText(this, et.getHint() + " harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Nothing is saved without the Ya answer, and the receipt number in the prompt is
            // upper-cased the same way it is sent.
            new AlertDialog.Builder(this).setTitle("Konfirmasi")
                    .setMessage("Simpan kwitansi manual " + etNOKWIT.getText().toString().trim().toUpperCase() + " ?")
                    .setPositiveButton("Ya", (d, w) -> new simpanKWITANSI().execute())
                    .setNegativeButton("Tidak", null).show();
        });
    }

    public class simpanKWITANSI extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Boolean isSuccess = false;
        /**
         * Filled when the task object is created on the UI thread, before execute, so
         * doInBackground never reads the views. The order matches the seven ? markers, with mode
         * 33 fixed between the branch and the NOPK.
         */
        String[] nilai = {ckodecbg, etNOPK.getText().toString().trim(), etNOKWIT.getText().toString().trim().toUpperCase(),
                etKE.getText().toString().trim(), etJUMLAH.getText().toString().trim(), cuserid, ckodeposko};

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Kasir_Kwit_Manual_Activity.this);
            pDialog.setMessage("Simpan kwitansi manual...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String pesan = "Simpan kwitansi manual gagal";
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'33',?,?,?,?,?,?");
                // nilai[0] goes to parameter 1, so reordering the array reorders the procedure's
                // arguments.
                for (int p = 0; p < nilai.length; p++) stmt.setString(p + 1, nilai[p]);
                ResultSet rs = stmt.executeQuery();
                // Only the first reply row is read; with no row the default failure message stays
                // and isSuccess stays false.
                if (rs.next()) {
                    pesan = rs.getString("pesan");
                    isSuccess = rs.getBoolean("sts");
                }
                rs.close();
                stmt.close();
                Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FUNCTION_B.closeQuietly(Conn);
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            Toast.makeText(Kasir_Kwit_Manual_Activity.this, r, Toast.LENGTH_SHORT).show();
            // A failed save keeps the entered values so they can be corrected and sent again.
            if (isSuccess) {
                for (EditText et : new EditText[]{etNOPK, etNOKWIT, etKE, etJUMLAH}) et.setText("");
            }
        }
    }
}
