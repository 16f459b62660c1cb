/*
 * Reads the extras and the session in onCreate, then builds a two-column detail list: two rows
 * from the extras, then the rows listDATA fetches for the same nopk. listDATA runs synchronously
 * inside onCreate, before the adapter is created. SIMPAN, ACC and TOLAK each pass their mode to
 * simpan. simpan checks the typed payoff date and converts it, then hands mode and date to
 * saveDATA. The worker and onPostExecute share the fields pesan and isSuccess; saveDATA resets
 * both at the start of every run.
 */
package rudy.id.applpfimobile.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;


import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * One special-payoff (pelunasan khusus) application, opened from ListPelunasanKhususActivity for
 * rows whose acc is "" or "Y" (extras snopk, kodecab, acc, tgllunas, tgllunas_us, add). The
 * application is read back with the list's own statement, mp_PELUNASANKHUSUS mode '4', searched by
 * the nopk. The branch submits it again with the payoff date typed (mode '1'); a regional user
 * (level "1") approves (mode '2') or rejects (mode '3') it. A saved change sets
 * ListPelunasanKhususActivity.bpro, so the list reloads when it shows again.
 */
public class AjuPelunasanKhususActivity extends MenuTitleActivity {
    /**
     * pesan and isSuccess are written on the saveDATA worker thread and read in onPostExecute once
     * the worker has finished.
     */
    String snopk = "", skodecab = "", cuserid = "", clevel = "", pesan = "";
    boolean isSuccess = false;
    /**
     * xlabel and xnilai are parallel lists whose entries pair up by index; add is the only writer,
     * so they always grow together.
     */
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    /**
     * dateFormat is used to read the typed date and to display dates; dateFormat_us formats the
     * value sent to the procedure.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
    ListView lvDETAIL;
    EditText txtTGLLUNAS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Pelunasan Khusus");

        snopk = extra("snopk");
        skodecab = extra("kodecab");
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        cuserid = prefs.getString("xuserid", "");
        clevel = prefs.getString("xlevel", "");
        getSupportActionBar().setSubtitle("Cabang : " + skodecab);
        lvDETAIL = findViewById(R.id.lvDETAIL);
        txtTGLLUNAS = findViewById(R.id.etTGLLUNAS);
        txtTGLLUNAS.setText(extra("tgllunas"));

        // These rows are added first, so the screen shows No. PK and Tgl Lunas above the fetched
        // rows.
        add("No. PK", snopk);
        add("Tgl Lunas", extra("tgllunas"));
        listDATA();
        // toArray copies the lists at this moment, so every row must already be added; a row added
        // later would not appear.
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));

        Button btnSIMPAN = findViewById(R.id.btnSIMPAN), btnACC = findViewById(R.id.btnACC), btnTOLAK = findViewById(R.id.btnTOLAK);
        // Only a regional user decides; the branch only submits.
        btnSIMPAN.setVisibility(clevel.equals("1") ? View.GONE : View.VISIBLE);
        btnACC.setVisibility(clevel.equals("1") ? View.VISIBLE : View.GONE);
        btnTOLAK.setVisibility(clevel.equals("1") ? View.VISIBLE : View.GONE);
        btnSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan("1");
            }
        });
        btnACC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan("2");
            }
        });
        btnTOLAK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan("3");
            }
        });
    }

    private void simpan(String mode) {
        String stgl;
        try {
            // With lenient parsing off, a day past the month's end is rejected instead of rolling
            // into the next month.
            dateFormat.setLenient(false);
            // A text that does not parse throws, so the toast is shown and nothing is sent.
            stgl = dateFormat_us.format(dateFormat.parse(txtTGLLUNAS.getText().toString().trim()));
        } catch (Exception e) {
            Toast.makeText(this, "Tgl Lunas harus dd-MM-yyyy", Toast.LENGTH_SHORT).show();
            return;
        }
        // The order matters: doInBackground binds params[0] (mode) to position 4 and params[1]
        // (date) to position 3.
        new saveDATA().execute(mode, stgl);
    }

    /** Takes the row of the searched list whose nopk is the one passed in. */
    public void listDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Searches with the branch code as the first argument and the nopk as the sixth, under
            // mode '4'.
            PreparedStatement stmt = Conn.prepareStatement("exec mp_PELUNASANKHUSUS ?,'','','4','',?");
            stmt.setString(1, skodecab);
            stmt.setString(2, snopk);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // The search can return other applications, so only the row whose nopk equals the
                // trimmed snopk is used. The loop stops at the first match; with no match, only
                // the two rows from the extras are shown.
                if (!str(rs, "nopk").equals(snopk.trim())) continue;
                add("Nama", str(rs, "nama"));
                add("AR", str(rs, "ar"));
                // A NULL tglaju gives an empty string, which add then shows as "-".
                add("Tgl Pengajuan", rs.getDate("tglaju") == null ? "" : dateFormat.format(rs.getDate("tglaju")));
                // Only "Y" shows the check mark; any other value ends up as "-".
                add("ACC REG", str(rs, "accreg").equals("Y") ? "\u221A" : "");
                add("TOLAK REG", str(rs, "tolak").equals("Y") ? "\u221A" : "");
                add("Tgl Cetak", str(rs, "stglcetak"));
                break;
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    private void add(String label, String nilai) {
        xlabel.add(label);
        // nilai must not be null, because trim is called on it.
        xnilai.add(nilai.trim().equals("") ? "-" : nilai);
    }

    /** mp_PELUNASANKHUSUS kodecab, nopk, tgllunas (yyyy-MM-dd), mode, userid: pesan/sts. */
    public class saveDATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String r) {
            // An empty pesan, for example when the procedure returns no row, shows no toast.
            if (!r.equals("")) Toast.makeText(AjuPelunasanKhususActivity.this, r, Toast.LENGTH_SHORT).show();
            // The list is flagged and the screen closes only when sts is true; otherwise the user
            // stays here and can try again.
            if (isSuccess) {
                ListPelunasanKhususActivity.bpro = true;
                finish();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The reset keeps a result from an earlier click from carrying over to this run.
            pesan = "";
            isSuccess = false;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    // Save modes send an empty sixth argument. The positions are: branch, nopk,
                    // date in yyyy-MM-dd, mode, user id.
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_PELUNASANKHUSUS ?,?,?,?,?,''");
                    stmt.setString(1, skodecab);
                    stmt.setString(2, snopk);
                    stmt.setString(3, params[1]);
                    stmt.setString(4, params[0]);
                    stmt.setString(5, cuserid);
                    ResultSet rs = stmt.executeQuery();
                    // If several rows come back, the last one decides pesan and isSuccess.
                    while (rs.next()) {
                        pesan = rs.getString("pesan");
                        isSuccess = rs.getBoolean("sts");
                    }
                    rs.close();
                    stmt.close();
                    Conn.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception replaces whatever message the procedure may already have set.
                pesan = "Proses simpan data gagal";
            } finally {
                // Also runs on the failure path, where the connection was opened but a later step
                // threw.
                FUNCTION_B.closeQuietly(Conn);
            }
            return pesan;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_aju_pelunasan_khusus;
    }
}
