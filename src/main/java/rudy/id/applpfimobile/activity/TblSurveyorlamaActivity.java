/*
 * Lists the session branch's long-pending survey applications in one ListView, with no input from
 * the user. onCreate reads the branch code from the "mysession" preferences and starts
 * listSURVEYLAMA once. The task first loads that branch's AO codes and names from the branch
 * database into a map, then queries DT_SURVEY on the central connection and joins each row to its
 * AO name in memory. It builds four parallel lists of row texts, which onPostExecute binds to a
 * ListAdapter1 on the UI thread.
 */
package rudy.id.applpfimobile.activity;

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
import java.util.HashMap;
import java.util.Map;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Utility tile "Data Surveyor Lama" (TABEL SURVEY LAMA PROSES): the branch's applications (DT_SURVEY) still in
 * process (no NOPK, not rejected) entered more than 7 days ago, oldest first, each with its surveyor (the AO, named
 * from the branch's TBLAO), state and age in days.
 */
public class TblSurveyorlamaActivity extends MenuTitleActivity {
    /**
     * Filled only in onPostExecute; the list stays empty until the task ends.
     */
    ListView lvSURVEYLAMA;
    /**
     * ckodecbg filters both queries; pesan carries the task's toast text, and "" means nothing to
     * report.
     */
    String ckodecbg = "", pesan = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat intFormat = new DecimalFormat("###,##0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        lvSURVEYLAMA = findViewById(R.id.lvSURVEYLAMA);
        new listSURVEYLAMA().execute();
    }

    public class listSURVEYLAMA extends AsyncTask<String, String, String> {
        /**
         * Four parallel lists: index n in each belongs to the same DT_SURVEY row, so they must
         * always be appended together.
         */
        ArrayList<String> xnoktp = new ArrayList<>(), xnama = new ArrayList<>(), xket = new ArrayList<>(), xnourut = new ArrayList<>();

        @Override
        protected String doInBackground(String... args) {
            pesan = "";
            Connection cbg = null, Conn = null;
            try {
                // The surveyors' names are in the branch database.
                Map<String, String> ao = new HashMap<>();
                cbg = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                // Returning early still runs the finally block and leaves the lists empty, so
                // onPostExecute shows the message over an empty list.
                if (cbg == null) return "Check Your Internet Access!";
                ResultSet ra = cbg.createStatement().executeQuery("SELECT KDAO, KETERANGAN FROM TBLAO");
                while (ra.next()) ao.put(str(ra, "KDAO"), str(ra, "KETERANGAN"));
                cbg.close();

                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                // Pending means no NOPK yet, neither rejection flag set to 'Y', and entered more
                // than 7 days before the server's current time; lama is the whole days since
                // entry, oldest first.
                PreparedStatement stmt = Conn.prepareStatement("SELECT noktp, nama, kodeao, tglentry, tglsurvey, acc1, acc2,"
                        + " DATEDIFF(day, tglentry, CURRENT_TIMESTAMP) lama FROM DT_SURVEY WHERE kodecbg = ? AND COALESCE(NOPK, '') = ''"
                        + " AND COALESCE(tolak, '') <> 'Y' AND COALESCE(tolak2, '') <> 'Y' AND tglentry < DATEADD(day, -7, CURRENT_TIMESTAMP)"
                        + " ORDER BY tglentry");
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    String kodeao = str(rs, "kodeao");
                    // State is chosen in order: no survey date gives BELUM SURVEI; otherwise
                    // either approval flag 'Y' gives BELUM CAIR; otherwise BELUM ACC.
                    String ket = rs.getDate("tglsurvey") == null ? "BELUM SURVEI"
                            : str(rs, "acc2").equals("Y") || str(rs, "acc1").equals("Y") ? "BELUM CAIR" : "BELUM ACC";
                    xnoktp.add(str(rs, "noktp"));
                    xnama.add(str(rs, "nama"));
                    // The AO name is appended only when the code was found in the branch's TBLAO;
                    // an unknown code shows alone.
                    xket.add("Surveyor : " + kodeao + (ao.containsKey(kodeao) ? " - " + ao.get(kodeao) : "") + " / " + ket
                            + " / " + dateFormat.format(rs.getDate("tglentry")) + " / " + rs.getInt("lama") + " hari");
                    // Running 1-based number from the list size after the add, grouped with
                    // commas, e.g. the 1000th row shows "1,000".
                    xnourut.add(intFormat.format(xnoktp.size()));
                }
                rs.close();
                stmt.close();
                Conn.close();
                // Only a successful query with no rows sets this message; a failure has already
                // set its own.
                if (xnoktp.isEmpty()) pesan = "Data survey lama proses tidak ada";
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // Runs on every exit path, including the early returns, so a connection left open
                // by an exception is still released.
                FUNCTION_B.closeQuietly(cbg, Conn);
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            // An empty result stays silent; any message, including the no-data one, is shown as a
            // short toast.
            if (!r.equals("")) Toast.makeText(TblSurveyorlamaActivity.this, r, Toast.LENGTH_SHORT).show();
            String[] arrnoktp = xnoktp.toArray(new String[0]);
            int[] img = new int[arrnoktp.length];
            // Every row uses the same customer icon, one entry for each KTP number.
            java.util.Arrays.fill(img, R.drawable.ic_customer);
            lvSURVEYLAMA.setAdapter(new ListAdapter1(TblSurveyorlamaActivity.this, arrnoktp, xnama.toArray(new String[0]),
                    xket.toArray(new String[0]), img, xnourut.toArray(new String[0])));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_tbl_surveyorlama;
    }
}
