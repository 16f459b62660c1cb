package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;


import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;

/**
 * Deviation (penyimpangan) record of one survey, opened from ListPenyimpangan2Activity for rows
 * whose acc is "" or "Y" (extras kodesql, noktp, nama, ph and nilaicair as Integer, kodeacc). It
 * shows the passed values and the survey's deviation data read by kode with mp_GETSURVEI mode 'D'
 * for the session branch. The catalogue has no statement that saves a deviation decision, so the
 * screen is read-only and ListPenyimpangan2Activity.bpro is left alone.
 */
public class FormPenyimpanganActivity extends MenuTitleActivity {
    String ckodecbg = "", skodesql = "";
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvDETAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Penyimpangan");

        ckodecbg = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xkodecbg", "");
        skodesql = getIntent().getStringExtra("kodesql") == null ? "" : getIntent().getStringExtra("kodesql");
        lvDETAIL = findViewById(R.id.lvDETAIL);

        add("No. KTP", getIntent().getStringExtra("noktp"));
        add("Nama", getIntent().getStringExtra("nama"));
        add("PH", intFormat.format(getIntent().getIntExtra("ph", 0)));
        add("Nilai Cair", intFormat.format(getIntent().getIntExtra("nilaicair", 0)));
        listDATA();
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));
    }

    public void listDATA() {
        try {
            int iKODESQL = Integer.parseInt(skodesql.trim());
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            PreparedStatement stmt = Conn.prepareStatement("exec mp_GETSURVEI '',?,'D','',?");
            stmt.setString(1, ckodecbg);
            stmt.setInt(2, iKODESQL);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                add("No. PK", str(rs, "nopk"));
                add("Penyimpangan", str(rs, "ketp"));
                add("Kendaraan", str(rs, "jnskendaraan") + " / " + str(rs, "tahun"));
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
        xnilai.add(nilai == null || nilai.trim().equals("") ? "-" : nilai.trim());
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_form_penyimpangan;
    }
}
