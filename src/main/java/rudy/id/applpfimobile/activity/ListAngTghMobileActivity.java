/*
 * Lists one collector's printed receipts for a date and AR. onCreate reads the branch from the
 * session and the three trimmed extras, and listDATA queries mp_TGHKOLMOBILE mode 0 only when all
 * three are filled. Each row becomes one list entry, titled by its transaction code and showing
 * its installment, fine and deposit amounts. The count of entries is shown above the list.
 */
package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3;

/**
 * Receipts one collector printed through the mobile app on one date, opened by "List Tagihan" in
 * PostHTKActivity (extras kodeao, tglprint as yyyy-MM-dd, kodear "1"/"2"/"3"; a value not picked
 * yet arrives as null or ""). It lists the rows of mp_TGHKOLMOBILE mode '0', the statement
 * PostHTKActivity sums before posting, one row per receipt with its amounts.
 */
public class ListAngTghMobileActivity extends MenuTitleActivity {
    String ckodecbg = "", skodeao = "", stglprint = "", skodear = "";
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    TextView tvJUMLAH;
    ListView lvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("List Tagihan");

        ckodecbg = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xkodecbg", "");
        skodeao = extra("kodeao").trim();
        stglprint = extra("tglprint").trim();
        skodear = extra("kodear").trim();
        getSupportActionBar().setSubtitle("Kol : " + skodeao + " / Tgl : " + stglprint + " / AR-" + skodear);
        tvJUMLAH = findViewById(R.id.tvJUMLAH);
        lvList = findViewById(R.id.lvList);

        // Any missing choice skips the query and leaves the list without an adapter, with the
        // reason shown in the count field.
        if (skodeao.equals("") || stglprint.equals("") || skodear.equals("")) {
            tvJUMLAH.setText("Kolektor, AR dan Tanggal Print belum dipilih");
        } else {
            listDATA();
        }
    }

    public void listDATA() {
        ArrayList<String> xjudul = new ArrayList<>(), xket = new ArrayList<>(), xket2 = new ArrayList<>(), xnourut = new ArrayList<>();
        // try-with-resources accepts a null resource and skips closing it, so the null check
        // inside can return early without an exception.
        try (Connection Conn = new DBSQLConnection().openConnection()) {
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Arguments in order: branch, collector, print date, fixed mode 0, and AR code.
            PreparedStatement stmt = Conn.prepareStatement("exec mp_TGHKOLMOBILE ?,?,?,'0',?");
            stmt.setString(1, ckodecbg);
            stmt.setString(2, skodeao);
            stmt.setString(3, stglprint);
            stmt.setString(4, skodear);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                // A null kodetrans becomes "" so ketTRANS can switch on it, since a switch on a
                // null String throws.
                String kode = rs.getString("kodetrans") == null ? "" : rs.getString("kodetrans").trim();
                // Numbered from the current count before the row is added, so numbering starts at
                // 1.
                xnourut.add(intFormat.format(xnourut.size() + 1));
                xjudul.add(ketTRANS(kode));
                xket.add("Ang : " + intFormat.format(rs.getInt("ang")) + " / Denda : " + intFormat.format(rs.getInt("byrdenda")));
                xket2.add("Titipan : " + intFormat.format(rs.getInt("titipan")) + " / Byr Titipan : " + intFormat.format(rs.getInt("byrtitipan")));
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
        // Runs after a failure too, so rows read before an exception are still counted and listed.
        tvJUMLAH.setText(xjudul.isEmpty() ? "Tidak ada data" : "Jumlah : " + xjudul.size());
        lvList.setAdapter(new ListAdapter3(this, xjudul.toArray(new String[0]), xket.toArray(new String[0]),
                xket2.toArray(new String[0]), xnourut.toArray(new String[0])));
    }

    /** The transaction codes PostHTKActivity distinguishes when it sums these rows. */
    private static String ketTRANS(String kode) {
        // Unknown codes are returned unchanged; for example, "X" stays "X" and "" stays "".
        switch (kode) {
            case "A": return "A - Angsuran";
            case "D": return "D - Denda";
            case "T": return "T - Titipan";
            case "R": return "R - Resc";
            default: return kode;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_list_ang_tgh_mobile;
    }
}
