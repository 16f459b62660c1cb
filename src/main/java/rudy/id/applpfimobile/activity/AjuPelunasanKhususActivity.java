package rudy.id.applpfimobile.activity;

import android.os.Bundle;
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

/**
 * One special-payoff (pelunasan khusus) application, opened from ListPelunasanKhususActivity for
 * rows whose acc is "" or "Y" (extras snopk, kodecab, acc, tgllunas, tgllunas_us, add). The
 * application is read back with the list's own statement, mp_PELUNASANKHUSUS mode '4', searched by
 * the nopk. The catalogue has no statement that submits or approves an application, so the screen
 * is read-only and ListPelunasanKhususActivity.bpro is left alone.
 */
public class AjuPelunasanKhususActivity extends MenuTitleActivity {
    String snopk = "", skodecab = "";
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    ListView lvDETAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Pelunasan Khusus");

        snopk = extra("snopk");
        skodecab = extra("kodecab");
        getSupportActionBar().setSubtitle("Cabang : " + skodecab);
        lvDETAIL = findViewById(R.id.lvDETAIL);

        add("No. PK", snopk);
        add("Tgl Lunas", extra("tgllunas"));
        listDATA();
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));
    }

    /** Takes the row of the searched list whose nopk is the one passed in. */
    public void listDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            PreparedStatement stmt = Conn.prepareStatement("exec mp_PELUNASANKHUSUS ?,'','','4','',?");
            stmt.setString(1, skodecab);
            stmt.setString(2, snopk);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                if (!str(rs, "nopk").equals(snopk.trim())) continue;
                add("Nama", str(rs, "nama"));
                add("AR", str(rs, "ar"));
                add("Tgl Pengajuan", rs.getDate("tglaju") == null ? "" : dateFormat.format(rs.getDate("tglaju")));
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
        xnilai.add(nilai.trim().equals("") ? "-" : nilai);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_aju_pelunasan_khusus;
    }
}
