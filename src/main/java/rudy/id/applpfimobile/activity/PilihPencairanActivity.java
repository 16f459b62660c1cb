/*
 * Loads the branch's contract list once in a background task when the screen is created. Each tap
 * then stores that row's contract and name and calls the subclass's pilih(), which can check
 * cekNOPK before using sNOPK. The four parallel arrays are filled on the worker thread and read by
 * index by both the click listener and the list adapter, so they must keep the same length and row
 * order.
 */
package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * The part FotoPencairan2Activity and CetakTTPActivity share: the branch's disbursed contracts
 * (PENCAIRAN of the branch database, newest first) in lvNOPK; a tapped row becomes sNOPK/sNAMA,
 * shown in tvINFO, and is passed to pilih().
 */
public abstract class PilihPencairanActivity extends MenuTitleActivity {
    /**
     * sNOPK stays "" until a row is tapped, which is what cekNOPK tests.
     */
    String ckodecbg = "", cuserid = "", cnamacbg = "", strSDCardPathName = "", sNOPK = "", sNAMA = "";
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    ListView lvNOPK;
    TextView tvINFO;
    /**
     * The arrays are index-aligned and remain null until the list has loaded successfully.
     */
    String[] arrnopk, arrnama, arrket, nourut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");
        cnamacbg = prf.getString("xnamacbg", "");
        strSDCardPathName = prf.getString("xpathdir", "");
        if (strSDCardPathName.equals("")) strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
        new File(strSDCardPathName).mkdirs();
        tvINFO = findViewById(R.id.tvINFO);
        lvNOPK = findViewById(R.id.lvNOPK);
        // i indexes the same arrays the adapter was built from.
        lvNOPK.setOnItemClickListener((parent, view, i, id) -> {
            sNOPK = arrnopk[i];
            sNAMA = arrnama[i];
            tvINFO.setText(sNOPK + " - " + sNAMA);
            pilih();
        });
        new listNOPK().execute();
    }

    protected abstract void pilih();

    /** True when a contract is picked, otherwise says so. */
    protected boolean cekNOPK() {
        if (sNOPK.equals("")) Toast.makeText(this, "Pilih kontrak terlebih dahulu", Toast.LENGTH_SHORT).show();
        return !sNOPK.equals("");
    }

    public class listNOPK extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            ArrayList<String[]> rows = new ArrayList<>();
            Connection ConnCBG = null;
            try {
                ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                // Returning here leaves the arrays null, so onPostExecute shows the message and
                // builds no list.
                if (ConnCBG == null) return "Check Your Internet Access!";
                PreparedStatement stmt = ConnCBG.prepareStatement(
                        "SELECT nopk, penerima, nilaicair FROM PENCAIRAN ORDER BY tanggal DESC, nopk");
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    // nourut numbers the rows from 1 through intFormat, so row 1000 shows as
                    // "1,000" in an English locale.
                    rows.add(new String[]{rs.getString("nopk").trim(), str(rs, "penerima"),
                            "Cair : " + intFormat.format(rs.getInt("nilaicair")), intFormat.format(rows.size() + 1)});
                }
                rs.close();
                stmt.close();
                ConnCBG.close();
            } catch (Exception e) {
                e.printStackTrace();
                FUNCTION_B.closeQuietly(ConnCBG);
                return "proses cari data gagal";
            }
            arrnopk = new String[rows.size()];
            arrnama = new String[rows.size()];
            arrket = new String[rows.size()];
            nourut = new String[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                arrnopk[i] = rows.get(i)[0];
                arrnama[i] = rows.get(i)[1];
                arrket[i] = rows.get(i)[2];
                nourut[i] = rows.get(i)[3];
            }
            // An empty result still sets empty arrays, so an empty list is shown along with the
            // message.
            return rows.isEmpty() ? "Data pencairan tidak ada" : "";
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(PilihPencairanActivity.this, r, Toast.LENGTH_SHORT).show();
            if (arrnopk == null) return;
            int[] img = new int[arrnopk.length];
            // Every row gets the same icon.
            java.util.Arrays.fill(img, R.drawable.ic_pencairan3);
            lvNOPK.setAdapter(new ListAdapter1(PilihPencairanActivity.this, arrnopk, arrnama, arrket, img, nourut));
        }
    }
}
