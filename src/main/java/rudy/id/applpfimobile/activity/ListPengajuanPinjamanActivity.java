/*
 * Lists the loan applications the logged-in user may see, and opens one on tap. onCreate reads
 * branch, status, posko and level from the mysession preferences and starts listPENGAJUAN. That
 * task queries DT_SURVEY in the background into its own lists. Its onPostExecute copies those
 * lists into the activity's arrays and sets the adapter. The click handler reads the arrays by the
 * tapped position, and they line up with the adapter rows because both come from the same lists in
 * the same order.
 */
package rudy.id.applpfimobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;

/**
 * Cs2 tile "List Pengajuan Kredit": the loan applications (surveys, DT_SURVEY) of the branch, or of the user's posko
 * for a posko user (xstatus 1/2), newest first, each with its state (not surveyed, awaiting approval, ACC, TOLAK).
 * A row opens its survey result in Korwil_SurveiDetail2_Activity.
 */
public class ListPengajuanPinjamanActivity extends MenuTitleActivity {
    ListView lvPENGAJUAN;
    /**
     * Session values are read once in onCreate. A cstatus of "0" selects the whole-branch query.
     */
    String ckodecbg = "", cstatus = "", ckodeposko = "", clevel = "", pesan = "";
    /**
     * Filled by listPENGAJUAN.onPostExecute with one entry per list row, and read by the item
     * click to build the detail intent.
     */
    String[] arrkode, arrnoktp, arrnama, arrjk;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cstatus = prf.getString("xstatus", "");
        ckodeposko = prf.getString("xkodeposko", "");
        clevel = prf.getString("xlevel", "");
        lvPENGAJUAN = findViewById(R.id.lvPENGAJUAN);
        lvPENGAJUAN.setOnItemClickListener((parent, view, i, id) -> {
            // Passes the survey key and the tapped row's KTP number, name and gender, plus the
            // branch and the user's level.
            Intent intent = new Intent(this, Korwil_SurveiDetail2_Activity.class);
            intent.putExtra("kode", arrkode[i]);
            intent.putExtra("noktp", arrnoktp[i]);
            intent.putExtra("nama", arrnama[i]);
            intent.putExtra("kodecbg", ckodecbg);
            intent.putExtra("jk", arrjk[i]);
            intent.putExtra("level", clevel);
            startActivity(intent);
        });
        new listPENGAJUAN().execute();
    }

    public class listPENGAJUAN extends AsyncTask<String, String, String> {
        /**
         * Collected per task run and turned into arrays only in onPostExecute, on the UI thread.
         */
        ArrayList<String> xkode = new ArrayList<>(), xnoktp = new ArrayList<>(), xnama = new ArrayList<>(), xjk = new ArrayList<>(),
                xket = new ArrayList<>(), xnourut = new ArrayList<>();

        @Override
        protected String doInBackground(String... args) {
            pesan = "";
            // try-with-resources closes a non-null connection on every exit, including a thrown
            // exception.
            try (Connection Conn = new DBSQLConnection().openConnection()) {
                if (Conn == null) return "Check Your Internet Access!";
                // A branch user (status 0) sees the whole branch, a posko user only the posko's applications.
                PreparedStatement stmt = Conn.prepareStatement("SELECT kode, noktp, nama, jeniskelamin, kodeao, tglentry, tglsurvey,"
                        + " acc1, acc2, tolak, tolak2, nilaicair FROM DT_SURVEY WHERE kodecbg = ?"
                        + (cstatus.equals("0") ? "" : " AND kodeposko = ?") + " ORDER BY tglentry DESC");
                stmt.setString(1, ckodecbg);
                // The second parameter exists only when the posko filter was appended, so it is
                // bound under the same condition.
                if (!cstatus.equals("0")) stmt.setString(2, ckodeposko);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    xkode.add(String.valueOf(rs.getInt("kode")));
                    xnoktp.add(str(rs, "noktp"));
                    xnama.add(str(rs, "nama"));
                    xjk.add(str(rs, "jeniskelamin"));
                    // The state is picked in order. No survey date gives BELUM SURVEI. Then acc2
                    // "Y" gives ACC. Then tolak2 "Y", or tolak "Y" with an empty acc2, gives
                    // TOLAK. Anything else gives BELUM ACC. For example, with a survey date, tolak
                    // "Y" and acc2 "" give TOLAK, but tolak "Y" and acc2 "T" give BELUM ACC.
                    String ket = rs.getDate("tglsurvey") == null ? "BELUM SURVEI"
                            : str(rs, "acc2").equals("Y") ? "ACC"
                            : str(rs, "tolak2").equals("Y") || (str(rs, "tolak").equals("Y") && str(rs, "acc2").equals("")) ? "TOLAK"
                            : "BELUM ACC";
                    xket.add(ket + " / " + str(rs, "kodeao") + " / " + dateFormat.format(rs.getDate("tglentry"))
                            + " / " + intFormat.format(rs.getInt("nilaicair")));
                    // The row number uses the grouping format, so the 1000th row shows 1,000.
                    xnourut.add(intFormat.format(xkode.size()));
                }
                rs.close();
                stmt.close();
                Conn.close();
                // An empty result is reported as a message, and onPostExecute still sets an empty
                // adapter.
                if (xkode.isEmpty()) pesan = "Data pengajuan tidak ada";
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(ListPengajuanPinjamanActivity.this, r, Toast.LENGTH_SHORT).show();
            // Also runs after a failure, giving arrays of whatever rows were read before the
            // error, possibly none.
            arrkode = xkode.toArray(new String[0]);
            arrnoktp = xnoktp.toArray(new String[0]);
            arrnama = xnama.toArray(new String[0]);
            arrjk = xjk.toArray(new String[0]);
            // Every row gets the same customer icon.
            int[] img = new int[arrkode.length];
            java.util.Arrays.fill(img, R.drawable.ic_customer);
            lvPENGAJUAN.setAdapter(new ListAdapter1(ListPengajuanPinjamanActivity.this, arrnoktp, arrnama,
                    xket.toArray(new String[0]), img, xnourut.toArray(new String[0])));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_list_pengajuan_pinjaman;
    }
}
