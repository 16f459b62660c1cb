/*
 * Shows one survey as label/value rows. onCreate turns the extras into strings and adds the KTP
 * number, name and sex, then listDATA appends the survey fields read from the owning branch, and
 * the adapter is built last from both lists. A kode that is not a number, or a query that fails or
 * returns nothing, leaves only the identity rows, with a toast saying why.
 */
package rudy.id.applpfimobile.activity;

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
 * Read-only result of the last survey of a debtor, opened from the KTP-check dialogs of the Nasabah
 * screens (extras kode, noktp, nama, kodecbg = the branch that owns the survey, jk, level). The
 * survey is read from that branch by its kode with mp_GETSURVEI mode 'D' and shown as label/value
 * rows; without a row only the passed identity is shown.
 */
public class Korwil_SurveiDetail2_Activity extends MenuTitleActivity {
    /**
     * Extra values after nz, never null, so the later equals and trim calls need no null checks.
     */
    String skode = "", snoktp = "", snama = "", skodecbg = "", sjk = "";
    ArrayList<String> xlabel = new ArrayList<>();
    ArrayList<String> xnilai = new ArrayList<>();
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvDETAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Hasil Survei");

        skode = nz(getIntent().getStringExtra("kode"));
        snoktp = nz(getIntent().getStringExtra("noktp"));
        snama = nz(getIntent().getStringExtra("nama"));
        skodecbg = nz(getIntent().getStringExtra("kodecbg"));
        sjk = nz(getIntent().getStringExtra("jk"));
        getSupportActionBar().setSubtitle("Cabang : " + skodecbg);
        lvDETAIL = findViewById(R.id.lvDETAIL);

        add("No. KTP", snoktp);
        add("Nama", snama);
        // W shows as WANITA and P as PRIA; any other code, including "", is shown as given, and ""
        // then becomes "-" in add.
        add("Jenis Kelamin", sjk.equals("W") ? "WANITA" : sjk.equals("P") ? "PRIA" : sjk);
        listDATA();
        // Built after listDATA because toArray copies the lists, so rows added later would not
        // appear.
        lvDETAIL.setAdapter(new ListAdapter_simple2(this, xlabel.toArray(new String[0]), xnilai.toArray(new String[0])));
    }

    /** Adds the survey rows after the identity rows; a failure leaves only what is known. */
    public void listDATA() {
        try {
            // Parsed before connecting, so an empty or non-numeric kode ends in the catch with
            // "proses cari data gagal" and no query is sent.
            int iKODESQL = Integer.parseInt(skode.trim());
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The branch is the one passed in, not the session branch, so a survey owned by
            // another branch is read there; the call uses mode D with the numeric kode as the last
            // argument.
            PreparedStatement stmt = Conn.prepareStatement("exec mp_GETSURVEI '',?,'D','',?");
            stmt.setString(1, skodecbg);
            stmt.setInt(2, iKODESQL);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                // pemohon 2 is shown as TUNGGAL; every other value, including an empty one, is
                // shown as PENJAMIN.
                add("Pemohon", str(rs, "pemohon").equals("2") ? "TUNGGAL" : "PENJAMIN");
                add("No. PK", str(rs, "nopk"));
                add("Alamat", str(rs, "alamat"));
                add("Penjamin", str(rs, "penjamin"));
                add("Alamat Penjamin", str(rs, "alamatpenjamin"));
                add("Sumber Order", str(rs, "kdorder"));
                // Joined fields keep their separators, so a row whose three parts are all empty
                // shows " /  / " rather than "-".
                add("Kendaraan", str(rs, "jnskendaraan") + " / " + str(rs, "type") + " / " + str(rs, "tahun"));
                // Amounts are read as int and grouped; for example, 85000000 shows as 85,000,000.
                add("Nilai Cair", intFormat.format(rs.getInt("nilaicair")));
                add("Tenor / Angsuran", str(rs, "tenor") + " / " + intFormat.format(rs.getInt("ang")));
                add("PH", intFormat.format(rs.getInt("ph")));
                add("OTR", intFormat.format(rs.getInt("otr")));
                add("Pekerjaan", str(rs, "pekerjaan"));
                add("Penghasilan", intFormat.format(rs.getInt("penghasilan")));
                add("Kategori Konsumen", str(rs, "katkons"));
                add("Hasil Survei", str(rs, "hasilsurvei"));
                add("Penyimpangan", str(rs, "ketp"));
                add("Tgl Pengajuan", str(rs, "ptglaju"));
                add("Tgl Survei", str(rs, "ptglsurvei"));
                add("ACC / Tolak BM", str(rs, "paccbm") + " / " + str(rs, "ptolakbm") + "  " + str(rs, "ptglbm"));
                add("ACC / Tolak REG", str(rs, "paccreg") + " / " + str(rs, "ptolakreg") + "  " + str(rs, "ptglreg"));
            } else {
                Toast.makeText(this, "Data survei tidak ditemukan", Toast.LENGTH_SHORT).show();
            }
            rs.close();
            stmt.close();
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "proses cari data gagal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty or all-space values show as "-" so no row appears blank.
     */
    private void add(String label, String nilai) {
        xlabel.add(label);
        xnilai.add(nilai.trim().equals("") ? "-" : nilai);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_korwil_survei_detail2;
    }
}
