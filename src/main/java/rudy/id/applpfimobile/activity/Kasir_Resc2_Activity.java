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
 * Cashier view of an approved reschedule (resc), opened from ListPengajuanResc_Activity with the
 * String extras toolbartitle, snopk, ske, sidmresc, sbunga, stenor and sbayar. It shows the
 * contract read with mp_kasir mode '16' and the reschedule values passed in. The catalogue has no
 * statement that records the resc payment or its receipt, so nothing is saved here and
 * ListPengajuanResc_Activity.bswip is left alone.
 */
public class Kasir_Resc2_Activity extends MenuTitleActivity {
    String ckodecbg = "", snopk = "";
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvDETAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("toolbartitle"));
        getSupportActionBar().setSubtitle("Resc");

        ckodecbg = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xkodecbg", "");
        snopk = extra("snopk");
        lvDETAIL = findViewById(R.id.lvDETAIL);

        add("No. PK", snopk);
        add("Angsuran Ke", extra("ske"));
        add("ID Resc", extra("sidmresc"));
        add("Bunga Tunggakan", angka(extra("sbunga")));
        add("Tenor Tunggakan", extra("stenor"));
        add("Bayar Resc", angka(extra("sbayar")));
        listDATA();
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));
    }

    public void listDATA() {
        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'16',?,''");
            stmt.setString(1, ckodecbg);
            stmt.setString(2, snopk);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                add("Nama", str(rs, "nama"));
                add("Alamat", str(rs, "alamat"));
                add("Unit", str(rs, "unit"));
                add("AR", str(rs, "ar"));
                add("Angsuran", intFormat.format(rs.getInt("ang")));
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    private String angka(String s) {
        try {
            return intFormat.format(Long.parseLong(s.trim()));
        } catch (Exception e) {
            return s;
        }
    }

    private void add(String label, String nilai) {
        xlabel.add(label);
        xnilai.add(nilai.trim().equals("") ? "-" : nilai);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_kasir_resc2;
    }
}
