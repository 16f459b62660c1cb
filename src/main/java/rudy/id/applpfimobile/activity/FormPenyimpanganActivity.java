/*
 * onCreate takes the branch from the list's static fr_fref, the level from the session and the
 * survey kode from the extras. It builds four rows from the extras, then listDATA synchronously
 * adds the survey rows before the adapter is set. The save button checks that a choice and a note
 * are given and asks for confirmation. Then saveDATA runs with mode and note. The worker and
 * onPostExecute share pesan and isSuccess.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;


import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Deviation (penyimpangan) record of one survey, opened from ListPenyimpangan2Activity for rows
 * whose acc is "" or "Y" (extras kodesql, noktp, nama, ph and nilaicair as Integer, kodeacc). It
 * shows the passed values and the survey's deviation data read by kode with mp_GETSURVEI mode 'D'
 * for the branch picked in the list (ListPenyimpangan2Activity.fr_fref.ckodecab). The user decides
 * ACC or TOLAK with a note; the decision is saved for that branch with mp_PENYIMPANGAN (mode 1 ACC,
 * 2 TOLAK, for the session level) and ListPenyimpangan2Activity.bpro is set so the list reloads
 * when it shows again.
 */
public class FormPenyimpanganActivity extends MenuTitleActivity {
    /**
     * ckodecbg is copied once in onCreate, so a later change to the list's fr_fref does not affect
     * this screen.
     */
    String ckodecbg = "", skodesql = "", clevel = "", pesan = "";
    /**
     * Written on the saveDATA worker and read in onPostExecute.
     */
    boolean isSuccess = false;
    EditText etKET;
    RadioButton rbACC, rbTOLAK;
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    /**
     * Groups thousands with no decimals, using the default locale's symbols: 1500000 becomes
     * "1,500,000", and 0 becomes "0".
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvDETAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Penyimpangan");

        // fr_fref must already be set by the list when this screen opens.
        ckodecbg = ListPenyimpangan2Activity.fr_fref.ckodecab;
        clevel = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xlevel", "");
        // A missing kodesql becomes "". parseInt then throws in listDATA and in the save, and both
        // paths catch it and show their failure message.
        skodesql = getIntent().getStringExtra("kodesql") == null ? "" : getIntent().getStringExtra("kodesql");
        lvDETAIL = findViewById(R.id.lvDETAIL);

        add("No. KTP", getIntent().getStringExtra("noktp"));
        add("Nama", getIntent().getStringExtra("nama"));
        // getIntExtra gives 0 when the extra is missing or is not an int, so the row shows "0".
        add("PH", intFormat.format(getIntent().getIntExtra("ph", 0)));
        add("Nilai Cair", intFormat.format(getIntent().getIntExtra("nilaicair", 0)));
        listDATA();
        // toArray copies the lists here, so listDATA must run first for its rows to appear.
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));
        etKET = findViewById(R.id.etKET);
        rbACC = findViewById(R.id.rbACC);
        rbTOLAK = findViewById(R.id.rbTOLAK);
        findViewById(R.id.btSIMPAN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is checked before the note, so only the first missing input is
                // reported.
                if (!rbACC.isChecked() && !rbTOLAK.isChecked()) {
                    Toast.makeText(FormPenyimpanganActivity.this, "Pilih ACC atau TOLAK", Toast.LENGTH_SHORT).show();
                } else if (etKET.getText().toString().trim().equals("")) {
                    Toast.makeText(FormPenyimpanganActivity.this, "Keterangan belum diisi", Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(FormPenyimpanganActivity.this).setMessage("Yakin Simpan data ?")
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACC sends mode "1"; otherwise TOLAK sends "2". The note is
                                    // sent trimmed.
                                    new saveDATA().execute(rbACC.isChecked() ? "1" : "2", etKET.getText().toString().trim());
                                }
                            }).setNegativeButton("Tidak", null).setCancelable(false).show();
                }
            }
        });
    }

    /** Saves the decision (args: mode, note) and answers the server's pesan; on success the list reloads on return. */
    public class saveDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(FormPenyimpanganActivity.this);
            pDialog.setMessage("Simpan data ke server...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            pDialog.dismiss();
            // The toast is always shown, including the connection message and the default failure
            // text.
            Toast.makeText(FormPenyimpanganActivity.this, r, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                ListPenyimpangan2Activity.bpro = true;
                finish();
            }
        }

        @Override
        protected String doInBackground(String... p) {
            // The default message stays when the procedure returns no row; isSuccess then stays
            // false.
            pesan = "Data gagal disimpan!";
            isSuccess = false;
            Connection Conn = null;
            PreparedStatement cs = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                // The early return still runs the finally block, and the returned text replaces
                // pesan for onPostExecute.
                if (Conn == null) return "Check Your Internet Access!";
                // Nine parameters: branch, mode, kode, note, ph, nilaicair, two zeros, level.
                cs = Conn.prepareStatement("{call mp_PENYIMPANGAN(?,?,?,?,?,?,?,?,?)}");
                cs.setString(1, ckodecbg);
                cs.setString(2, p[0]);
                // A non-numeric kodesql throws here, and the catch reports "Proses simpan data
                // gagal".
                cs.setInt(3, Integer.parseInt(skodesql.trim()));
                cs.setString(4, p[1]);
                // ph and nilaicair are read again from the intent, so the values saved match the
                // ones shown.
                cs.setInt(5, getIntent().getIntExtra("ph", 0));
                cs.setInt(6, getIntent().getIntExtra("nilaicair", 0));
                cs.setInt(7, 0);
                cs.setInt(8, 0);
                cs.setString(9, clevel);
                ResultSet rs = cs.executeQuery();
                // If several rows come back, the last one decides the result.
                while (rs.next()) {
                    pesan = rs.getString("pesan");
                    isSuccess = rs.getBoolean("sts");
                }
                rs.close();
                cs.close();
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "Proses simpan data gagal";
            } finally {
                FUNCTION_B.closeQuietly(cs, Conn);
            }
            return pesan;
        }
    }

    public void listDATA() {
        try {
            // Parsing before the connection opens means a bad kode fails without opening a
            // connection.
            int iKODESQL = Integer.parseInt(skodesql.trim());
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Arguments: an empty first value, the branch, mode 'D', an empty fourth value, then
            // the kode as an int.
            PreparedStatement stmt = Conn.prepareStatement("exec mp_GETSURVEI '',?,'D','',?");
            stmt.setString(1, ckodecbg);
            stmt.setInt(2, iKODESQL);
            ResultSet rs = stmt.executeQuery();
            // Only the first row is used; with no row, only the four rows from the extras are
            // shown.
            if (rs.next()) {
                add("No. PK", str(rs, "nopk"));
                add("Penyimpangan", str(rs, "ketp"));
                add("Kendaraan", str(rs, "jnskendaraan") + " / " + str(rs, "tahun"));
                // getInt returns 0 for NULL, so a missing amount shows "0" rather than "-".
                add("OTR", intFormat.format(rs.getInt("otr")));
                add("Nilai Cair Max", intFormat.format(rs.getInt("cairmax")));
                add("O. Cair", intFormat.format(rs.getInt("ocair")));
                add("O. PH", intFormat.format(rs.getInt("oph")));
                add("Hasil Survei", str(rs, "phsurvey"));
                add("Tenor / Angsuran", str(rs, "tenor") + " / " + intFormat.format(rs.getInt("ang")));
                add("Hasil Survei 2", str(rs, "hasilsurvei"));
                add("ACC / Tolak BM", str(rs, "paccbm") + " / " + str(rs, "ptolakbm"));
                add("ACC / Tolak REG", str(rs, "paccreg") + " / " + str(rs, "ptolakreg"));
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    /** A null or blank value is shown as "-". */
    private void add(String label, String nilai) {
        xlabel.add(label);
        // Unlike the blank check alone, the stored value is also trimmed before display.
        xnilai.add(nilai == null || nilai.trim().equals("") ? "-" : nilai.trim());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_form_penyimpangan;
    }
}
