/*
 * Shows the read-only checklist of one survey. onCreate reads the survey code from the kodesql
 * extra. listDATA then runs mp_MAP mode '1' directly on the UI thread and fills a two-column list
 * of eight fixed labels with their values. The labels in item and the column names in kolom are
 * matched by index, and nilai holds the shown value of each. tvINFO carries the consumer and
 * vehicle lines of the survey.
 */
package rudy.id.applpfimobile.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;

/**
 * Document checklist of the survey being authorised, opened by the checklist button of
 * InfoOtorisasiActivity with the extra kodesql ("0" when tapped before that screen finished
 * loading). The items are read with mp_MAP mode '1', the statement KelengkapanMapActivity uses for
 * the same survey, and listed read-only with their ticks.
 */
public class ListCheckListActivity extends MenuTitleActivity {
    int iKODESQL = 0;
    TextView tvINFO;
    ListView lvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Checklist");

        try {
            // A missing extra gives null, which parseInt rejects, and a non-numeric one throws
            // too. Both fall back to 0, which is still passed to mp_MAP.
            iKODESQL = Integer.parseInt(getIntent().getStringExtra("kodesql"));
        } catch (Exception e) { iKODESQL = 0; }
        tvINFO = findViewById(R.id.tvINFO);
        lvList = findViewById(R.id.lvList);
        listDATA();
    }

    public void listDATA() {
        String[] item = {"Point 1", "Point 2", "Point 3", "Point 4", "Point 5", "Point 6", "Cek KTP", "Cek HP"};
        String[] kolom = {"point1", "point2", "point3", "point4", "point5", "point6", "cek_ktp", "CEKHP"};
        String[] nilai = new String[item.length];
        // Every slot starts as "-", so the list still shows a placeholder for each label when no
        // row arrives or the query fails.
        java.util.Arrays.fill(nilai, "-");
        // Set before the query so it stays when no row is returned; each row replaces it.
        tvINFO.setText("Data tidak ditemukan");
        Connection Conn = null;
        try {
            Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            PreparedStatement stmt = Conn.prepareStatement("exec mp_MAP '1',?");
            stmt.setInt(1, iKODESQL);
            ResultSet rs = stmt.executeQuery();
            // As in KelengkapanMapActivity, a later row overwrites an earlier one.
            while (rs.next()) {
                tvINFO.setText(str(rs, "nama") + "\n" + str(rs, "noktp") + "\n" + str(rs, "alamat") + "\n"
                        + str(rs, "jnskendaraan") + " / " + str(rs, "type") + " / " + str(rs, "tahun"));
                for (int i = 0; i < kolom.length; i++) {
                    String s = str(rs, kolom[i]);
                    // Maps the stored value to its display. "Y" becomes a check mark, an empty or
                    // NULL column (str gives "") becomes "-", and any other value, such as "T", is
                    // shown as it is.
                    nilai[i] = s.equals("Y") ? "\u221A" : s.equals("") ? "-" : s;
                }
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        } finally {
            if (Conn != null) try { Conn.close(); } catch (Exception ignored) { }
            // In finally, so the adapter is set on success, on failure and after the early return
            // for a missing connection, always with the eight fixed labels.
            lvList.setAdapter(new ListAdapter_simple2(this, item, nilai));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_list_check_list;
    }
}
