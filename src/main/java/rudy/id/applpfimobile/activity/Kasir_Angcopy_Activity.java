/*
 * Reprints an earlier receipt of a contract in the session branch. The search loads one row per
 * stored receipt into kwitansi, and tapping a row checks the copy limit. After confirmation,
 * simpanCOPY records the copy through Kasir_Ang_Activity.kirimTertagih with a new timestamp and
 * copyke, rebuilds the receipt row in the layout tulisPDF expects, writes it to its own PDF and
 * shows it. It then searches again so the list shows the new copy number. The tapped list position
 * indexes kwitansi, so both are replaced together after each search.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;

/**
 * Kasir tile "Copy Angs": a contract's stored receipts (TERTAGIH of the branch, one a ke and kodetrans, with the last
 * copyke; mp_kasir 32), one picked is printed again as the next numbered copy: copyke + 1 with ketcopy "COPY n" through
 * the outbox to TERTAGIH as the original went, and Kasir_Ang_Activity's receipt PDF marked with it, shown in
 * ViewPdfActivity. The branch allows xjmlcetakcopy copies (LoginActivity stores it from TBLCABANG.jmlcetakcopy).
 */
public class Kasir_Angcopy_Activity extends MenuTitleActivity {
    String ckodecbg = "", cuserid = "", ckodeao = "", cnamacbg = "", strSDCardPathName = "";
    String sNOPK = "", sNAMA = "", sAR = "1";
    /**
     * The number of copies allowed after the original, 0 when the session stores none.
     */
    int ijmlcopy = 0;
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    EditText etNOPK;
    TextView tvINFO;
    ListView lvKWITANSI;
    /** Per receipt: ke, kodetrans, tglprint, ang, byrdenda, titipan (used), byrtitipan (taken in), last copyke. */
    ArrayList<String[]> kwitansi = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_kasir_angcopy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");
        ckodeao = prf.getString("xkodeao", "");
        cnamacbg = prf.getString("xnamacbg", "");
        ijmlcopy = prf.getInt("xjmlcetakcopy", 0);
        strSDCardPathName = prf.getString("xpathdir", "");
        if (strSDCardPathName.equals("")) strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
        new File(strSDCardPathName).mkdirs();
        etNOPK = findViewById(R.id.etNOPK);
        tvINFO = findViewById(R.id.tvINFO);
        lvKWITANSI = findViewById(R.id.lvANG);
        findViewById(R.id.btnCARI).setOnClickListener(v -> {
            if (etNOPK.getText().toString().trim().equals("")) {
                Toast.makeText(this, "NOPK harus diisi", Toast.LENGTH_SHORT).show();
            } else {
                new cariKWITANSI().execute(etNOPK.getText().toString().trim());
            }
        });
        // The tapped position indexes kwitansi directly.
        lvKWITANSI.setOnItemClickListener((parent, view, i, id) -> pilih(i));
    }

    private static String jenis(String kodetrans) {
        // Any code other than A or D is named as a deposit.
        return kodetrans.equals("A") ? "Angsuran" : kodetrans.equals("D") ? "Denda" : "Titipan";
    }

    /** The next copy of receipt i, once the branch's number of copies is not reached; asks first. */
    void pilih(int i) {
        String[] k = kwitansi.get(i);
        int copyke = Integer.parseInt(k[7]) + 1;
        // The original has copyke 1, so ijmlcopy copies are allowed: with ijmlcopy 2, a last
        // copyke of 1 or 2 leads to COPY 2 or COPY 3, and a last copyke of 3 is refused; with 0,
        // every copy is refused.
        if (copyke - 1 > ijmlcopy) {
            Toast.makeText(this, "Kwitansi sudah dicopy " + ijmlcopy + " kali", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle("Konfirmasi")
                .setMessage("Cetak COPY " + copyke + " kwitansi " + jenis(k[1]) + " ke-" + k[0] + " " + sNOPK + " ?")
                .setPositiveButton("Ya", (d, w) -> new simpanCOPY(k, copyke).execute())
                .setNegativeButton("Tidak", null).show();
    }

    public class cariKWITANSI extends AsyncTask<String, String, String> {
        ArrayList<String[]> rows = new ArrayList<>();
        String nopk, nama = "", ar = "1";

        @Override
        protected String doInBackground(String... params) {
            nopk = params[0];
            try (Connection Conn = new DBSQLConnection().openConnection()) {
                if (Conn == null) return "Check Your Internet Access!";
                // Always the session branch, so only that branch's receipts are listed.
                PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'32',?");
                stmt.setString(1, ckodecbg);
                stmt.setString(2, nopk);
                ResultSet rs = stmt.executeQuery();
                // Each row repeats the name; a row with a null ke gives the name only.
                while (rs.next()) {
                    nama = str(rs, "nama");
                    if (rs.getString("ke") != null) {
                        // ar stays "1" unless a receipt row brings one.
                        ar = str(rs, "ar");
                        rows.add(new String[]{str(rs, "ke"), str(rs, "kodetrans"), str(rs, "tglprint"), String.valueOf(rs.getLong("ang")),
                                String.valueOf(rs.getLong("byrdenda")), String.valueOf(rs.getLong("titipan")),
                                String.valueOf(rs.getLong("byrtitipan")), String.valueOf(rs.getInt("copyke"))});
                    }
                }
                rs.close();
                stmt.close();
                Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "proses cari data gagal";
            }
            if (nama.equals("")) return "NOPK " + nopk + " tidak ditemukan";
            return rows.isEmpty() ? "Tidak ada kwitansi" : "";
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(Kasir_Angcopy_Activity.this, r, Toast.LENGTH_SHORT).show();
            sNOPK = nama.equals("") ? "" : nopk;
            sNAMA = nama;
            sAR = ar;
            tvINFO.setText(nama.equals("") ? "" : nopk + " - " + nama);
            kwitansi = rows;
            String[] judul = new String[rows.size()], ket = new String[rows.size()], ket2 = new String[rows.size()], nourut = new String[rows.size()];
            int[] img = new int[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                String[] k = rows.get(i);
                // A deposit receipt shows the amount taken in; the others show installment plus
                // fine minus deposit used, e.g. 100,000 + 5,000 - 50,000 = 55,000.
                long jumlah = k[1].equals("T") ? Long.parseLong(k[6]) : Long.parseLong(k[3]) + Long.parseLong(k[4]) - Long.parseLong(k[5]);
                judul[i] = jenis(k[1]) + (k[1].equals("T") ? "" : " ke-" + k[0]);
                ket[i] = "Tgl print : " + k[2] + " / Jumlah : " + intFormat.format(jumlah);
                // copyke 1 is the original.
                ket2[i] = k[7].equals("1") ? "ASLI" : "COPY " + k[7];
                nourut[i] = intFormat.format(i + 1);
                img[i] = R.drawable.ic_kasir_byrang;
            }
            lvKWITANSI.setAdapter(new ListAdapter1(Kasir_Angcopy_Activity.this, judul, ket, ket2, img, nourut));
        }
    }

    public class simpanCOPY extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Boolean isSuccess = false;
        final String[] k;
        final String copyke, ketcopy, flpdf;

        simpanCOPY(String[] k, int copyke) {
            this.k = k;
            this.copyke = String.valueOf(copyke);
            ketcopy = "COPY " + copyke;
            // Branch 01, NOPK 123, an installment receipt for ke 4 and copy 2 give 01123A4COPY2, a
            // name apart from the original's 01123A, so the copy does not replace the original's
            // file.
            flpdf = ckodecbg + sNOPK + k[1] + k[0] + "COPY" + copyke;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Kasir_Angcopy_Activity.this);
            pDialog.setMessage("Cetak copy kwitansi...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SQLiteDatabase db = null;
            try (Connection Conn = new DBSQLConnection().openConnection()) {
                if (Conn == null) return "Check Your Internet Access!";
                String tglprint = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                db = new DataHelper(Kasir_Angcopy_Activity.this).getWritableDatabase();
                // Arguments in kirimTertagih's order: titipan is the deposit used (k[5]), byrdenda
                // is k[4] and byrtitipan is k[6]; tglprint is the current time, so the copy gets
                // its own outbox and TERTAGIH row.
                Kasir_Ang_Activity.kirimTertagih(Conn, db, new String[]{ckodecbg, ckodeao, sNOPK, k[0], k[5], k[4], k[6], tglprint,
                        copyke, k[1], sAR, "0.0", "0.0", ketcopy});
                Conn.close();
                // the receipt as Kasir_Ang_Activity wrote it: {ke, kodetrans, ang, denda, titipan used or taken in}
                ArrayList<String[]> isi = new ArrayList<>();
                isi.add(k[1].equals("T") ? new String[]{k[0], "T", "0", "0", k[6]} : new String[]{k[0], k[1], k[3], k[4], k[5]});
                // The PDF keeps the original receipt's print time k[2] and is headed by the
                // receipt's kind rather than the screen title.
                Kasir_Ang_Activity.tulisPDF(new File(strSDCardPathName + flpdf + ".pdf"), jenis(k[1]), cnamacbg, k[2], sNOPK, sNAMA,
                        isi, cuserid, ketcopy);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                return "Cetak copy kwitansi gagal";
            } finally {
                // The connection closes through try-with-resources; only the local database is
                // closed here.
                if (db != null) db.close();
            }
            return "Copy kwitansi berhasil disimpan";
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            Toast.makeText(Kasir_Angcopy_Activity.this, r, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                Intent intent = new Intent(Kasir_Angcopy_Activity.this, ViewPdfActivity.class);
                intent.putExtra("flpdf", flpdf);
                intent.putExtra("sar", sAR);
                startActivity(intent);
                // Reloads so the next tap on that receipt counts from the copy just made.
                new cariKWITANSI().execute(sNOPK);
            }
        }
    }
}
