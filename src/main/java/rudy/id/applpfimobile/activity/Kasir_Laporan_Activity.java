/*
 * Lists one day's cashier receipts. The day starts as today, and tapping the date field opens a
 * picker whose choice reloads the list. Each listLAPORAN run calls mp_kasir with the branch, the
 * mode from mode(), the day and the posko. Every result row becomes a list entry with a computed
 * amount that is added to the day's total, and onPostExecute rebuilds the whole list and total
 * from that run alone. Subclasses change only mode(), so they share the query shape and the row
 * layout.
 */
package rudy.id.applpfimobile.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Kasir tile "Lap. Kasir": the receipts the cashier took at the user's posko on a day (mp_kasir 23: installments,
 * late fines and deposits the Angsuran, Pelunasan, Denda Susulan and Titipan Ang tiles stored), with their total.
 */
public class Kasir_Laporan_Activity extends MenuTitleActivity {
    String ckodecbg = "", ckodeposko = "";
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Two formats for the same Calendar: dd-MM-yyyy for the field the user sees, and yyyy-MM-dd
     * for the date sent to the procedure.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Selected day, shared by the picker callback and every listLAPORAN task; it keeps the time of
     * day it was created with, which neither format shows.
     */
    Calendar tanggal = Calendar.getInstance();
    EditText etTANGGAL;
    TextView tvTOTAL;
    ListView lvLAPORAN;

    /** mp_kasir mode of the report: 23 the receipts of the user's posko. */
    protected String mode() {
        return "23";
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_kasir_laporan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        ckodeposko = prf.getString("xkodeposko", "");
        etTANGGAL = findViewById(R.id.etTANGGAL);
        tvTOTAL = findViewById(R.id.tvTOTAL);
        lvLAPORAN = findViewById(R.id.lvLAPORAN);
        etTANGGAL.setText(dateFormat.format(tanggal.getTime()));
        // The picker's month is zero-based like Calendar's, so y, m and d are set as given.
        etTANGGAL.setOnClickListener(v -> new DatePickerDialog(this, (view, y, m, d) -> {
            tanggal.set(y, m, d);
            etTANGGAL.setText(dateFormat.format(tanggal.getTime()));
            new listLAPORAN().execute();
        }, tanggal.get(Calendar.YEAR), tanggal.get(Calendar.MONTH), tanggal.get(Calendar.DAY_OF_MONTH)).show());
        new listLAPORAN().execute();
    }

    public class listLAPORAN extends AsyncTask<String, String, String> {
        /**
         * A fresh task is created per load, so rows and total start empty and a new date never
         * adds onto the previous day's figures.
         */
        ArrayList<String[]> rows = new ArrayList<>();
        long total = 0;

        @Override
        protected String doInBackground(String... params) {
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,?,?,?");
                stmt.setString(1, ckodecbg);
                stmt.setString(2, mode());
                stmt.setString(3, sqlFormat.format(tanggal.getTime()));
                stmt.setString(4, ckodeposko);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    String kode = str(rs, "kode");
                    long bayar = rs.getLong("bayar"), denda = rs.getLong("dendaang"), titipan = rs.getLong("titipanang");
                    // kode 1 is an installment, 2 a fine, and anything else is labelled Titipan.
                    String jenis = kode.equals("1") ? "Angsuran" : kode.equals("2") ? "Denda" : "Titipan";
                    String ke = str(rs, "ke").equals("") || kode.equals("3") ? "" : " ke-" + str(rs, "ke");
                    // For a deposit row the deposit itself is the amount; otherwise it is payment
                    // plus fine minus titipanang. For example, bayar 500,000, dendaang 20,000 and
                    // titipanang 100,000 give 420,000, shown as a line such as "Angsuran ke-5 :
                    // 420,000".
                    long jumlah = kode.equals("3") ? titipan : bayar + denda - titipan;
                    total += jumlah;
                    rows.add(new String[]{str(rs, "nopk") + " - " + str(rs, "nama"), jenis + ke + " : " + intFormat.format(jumlah),
                            "Ang : " + intFormat.format(bayar) + " / Denda : " + intFormat.format(denda) + " / Titipan : " + intFormat.format(titipan)});
                }
                rs.close();
                stmt.close();
                Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "proses cari data gagal";
            } finally {
                FUNCTION_B.closeQuietly(Conn);
            }
            // An empty string tells onPostExecute there is nothing to toast; rows read before an
            // exception are still listed even though the failure message is returned.
            return rows.isEmpty() ? "Data tidak ada" : "";
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(Kasir_Laporan_Activity.this, r, Toast.LENGTH_SHORT).show();
            // Parallel arrays for ListAdapter1, one slot per row in query order, with 1-based row
            // numbers and the same icon on every row.
            String[] judul = new String[rows.size()], ket = new String[rows.size()], ket2 = new String[rows.size()], nourut = new String[rows.size()];
            int[] img = new int[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                judul[i] = rows.get(i)[0];
                ket[i] = rows.get(i)[1];
                ket2[i] = rows.get(i)[2];
                nourut[i] = intFormat.format(i + 1);
                img[i] = R.drawable.ic_kasir_byrang;
            }
            lvLAPORAN.setAdapter(new ListAdapter1(Kasir_Laporan_Activity.this, judul, ket, ket2, img, nourut));
            // Set even when the day has no rows, so the previous total is replaced with 0.
            tvTOTAL.setText("Total : " + intFormat.format(total));
        }
    }
}
