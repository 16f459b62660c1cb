package rudy.id.applpfimobile.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.db.DBSQLConnection;

/**
 * Kasir tile "Pelunasan Khusus": the payoff of Kasir_Pelunasan_Activity for a contract whose special-payoff request
 * (AjuPelunasanKhususActivity; mp_PELUNASANKHUSUS '4' as ListPelunasanKhususActivity reads it) the region approved
 * (ACC REG); a request waiting, rejected or never made is refused. The receipt written is the request's print: mode '5'
 * stores its tglcetak, which the list shows as CETAK.
 */
public class Kasir_Pelunasan3_Activity extends Kasir_Pelunasan_Activity {

    @Override
    protected String tolak(Connection Conn, String nopk) throws Exception {
        PreparedStatement stmt = Conn.prepareStatement("exec mp_PELUNASANKHUSUS ?,'','','4','',?");
        stmt.setString(1, cabang());
        stmt.setString(2, nopk);
        ResultSet rs = stmt.executeQuery();
        String pesan = "Pelunasan khusus " + nopk + " belum diajukan";
        while (rs.next()) {
            if (!str(rs, "nopk").equals(nopk)) continue;
            pesan = str(rs, "tolak").equals("Y") ? "Pelunasan khusus " + nopk + " ditolak"
                    : str(rs, "accreg").equals("Y") ? "" : "Pelunasan khusus " + nopk + " belum di-ACC";
        }
        rs.close();
        stmt.close();
        return pesan;
    }

    @Override
    protected void tampilPDF(String flpdf) {
        new simpanCETAK().execute(sNOPK);
        super.tampilPDF(flpdf);
    }

    /** mp_PELUNASANKHUSUS kodecab, nopk, '', '5', userid: the approved request's payoff receipt printed; pesan/sts. */
    public class simpanCETAK extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String pesan = "";
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                PreparedStatement stmt = Conn.prepareStatement("exec mp_PELUNASANKHUSUS ?,?,'','5',?,''");
                stmt.setString(1, cabang());
                stmt.setString(2, params[0]);
                stmt.setString(3, cuserid);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    if (!rs.getBoolean("sts")) pesan = rs.getString("pesan");
                }
                rs.close();
                stmt.close();
                Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "Simpan tgl cetak gagal";
            } finally {
                if (Conn != null) try { Conn.close(); } catch (Exception ignored) { }
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(Kasir_Pelunasan3_Activity.this, r, Toast.LENGTH_SHORT).show();
        }
    }
}
