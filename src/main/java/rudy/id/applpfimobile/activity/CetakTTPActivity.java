/*
 * When btnCETAK is tapped and the parent's cekNOPK check passes, cetakTTP runs in the background.
 * It opens the branch database for ckodecbg and reads the PENCAIRAN row of sNOPK. It writes the
 * receipt PDF through the two tulisPDF overloads, then uploads the file's bytes back into that
 * row. Only when the update changes a row does onPostExecute open ViewPdfActivity with the bare
 * file name. The contract and branch fields come from PilihPencairanActivity.
 */
package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.PositionedArrow;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Cs2 tile "Cetak TT Pencairan": the disbursement receipt (tanda terima pencairan) of a picked
 * contract, written as <xpathdir><kodecbg><nopk>TTP.pdf from the contract's PENCAIRAN row, stored
 * with the contract (PENCAIRAN.pdf, which PencairanUpdateActivity and InfoOtorisasiActivity read
 * back as the TTP) and shown in ViewPdfActivity.
 */
public class CetakTTPActivity extends PilihPencairanActivity {
    /**
     * Formats the row's tanggal column on the receipt.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle("Tanda Terima Pencairan");
        findViewById(R.id.btnCETAK).setOnClickListener(v -> {
            if (cekNOPK()) new cetakTTP().execute();
        });
    }

    /**
     * Left empty, so the parent's pilih hook does nothing on this screen; printing starts only
     * from btnCETAK.
     */
    @Override
    protected void pilih() {
    }

    /**
     * Returns the name without ".pdf". For example, kodecbg "01" and nopk "123" give "01123TTP";
     * doInBackground adds the extension, and ViewPdfActivity receives the bare name.
     */
    private String flpdf() {
        return ckodecbg + sNOPK + "TTP";
    }

    public class cetakTTP extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Set by the worker; onPostExecute reads it to decide whether to open the viewer.
         */
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(CetakTTPActivity.this);
            pDialog.setMessage("Cetak TTP...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Connection ConnCBG = null;
            PreparedStatement stmt = null;
            PreparedStatement prep = null;
            FileInputStream fis = null;
            try {
                ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, null);
                if (ConnCBG == null) return "Check Your Internet Access!";
                stmt = ConnCBG.prepareStatement("SELECT * FROM PENCAIRAN WHERE nopk = ?");
                stmt.setString(1, sNOPK);
                ResultSet rs = stmt.executeQuery();
                // The path is built before the row is checked. With no matching row, nothing is
                // written in this run, and the upload below depends only on whether a file already
                // exists at that path.
                File file = new File(strSDCardPathName + flpdf() + ".pdf");
                if (rs.next()) tulisPDF(rs, file);
                rs.close();
                stmt.close();
                if (file.exists()) {
                    prep = ConnCBG.prepareStatement("UPDATE PENCAIRAN SET pdf = ? WHERE nopk = ?");
                    fis = new FileInputStream(file);
                    // The whole file is streamed as the pdf column; its length is cast to int.
                    prep.setBinaryStream(1, fis, (int) file.length());
                    prep.setString(2, sNOPK);
                    // Counts as success only when at least one PENCAIRAN row was updated.
                    isSuccess = prep.executeUpdate() > 0;
                    prep.close();
                    fis.close();
                }
                ConnCBG.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Closes whatever is still open on the failure path; the normal path closes each
                // resource above.
                FUNCTION_B.closeQuietly(fis, prep, stmt, ConnCBG);
                isSuccess = false;
            }
            // An empty string means success; onPostExecute shows a toast only for a non-empty
            // message.
            return isSuccess ? "" : "Cetak TTP gagal";
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            if (!r.equals("")) Toast.makeText(CetakTTPActivity.this, r, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                Intent intent = new Intent(CetakTTPActivity.this, ViewPdfActivity.class);
                intent.putExtra("flpdf", flpdf());
                // The viewer is given an empty sar.
                intent.putExtra("sar", "");
                startActivity(intent);
            }
        }
    }

    /** One line a label with its value pushed right, as the test print's receipt. */
    private void tulisPDF(ResultSet rs, File file) throws Exception {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            tulisPDF(rs, fos);
        } catch (Exception e) {
            // A failed write closes the stream and deletes the partial file, so the exists check
            // cannot upload a half-written PDF; the exception then goes to doInBackground.
            fos.close();
            file.delete();
            throw e;
        }
    }

    private void tulisPDF(ResultSet rs, FileOutputStream fos) throws Exception {
        // The page is A5 with 36-point margins on every side.
        Document doc = new Document(PageSize.A5, 36f, 36f, 36f, 36f);
        PdfWriter.getInstance(doc, fos);
        doc.open();
        Font font = FontFactory.getFont(FontFactory.HELVETICA, 10f);
        Paragraph judul = new Paragraph("TANDA TERIMA PENCAIRAN", FontFactory.getFont(FontFactory.HELVETICA_BOLD, 13f));
        judul.setAlignment(Element.ALIGN_CENTER);
        doc.add(judul);
        Paragraph cabang = new Paragraph("Cabang " + cnamacbg, font);
        cabang.setAlignment(Element.ALIGN_CENTER);
        doc.add(cabang);
        doc.add(new Paragraph(" ", font));
        // NULL money columns print as 0 because JDBC getLong returns 0 for NULL; a NULL tanggal
        // prints as empty.
        String[][] isi = {{"No. PK", sNOPK}, {"Tanggal", rs.getDate("tanggal") == null ? "" : dateFormat.format(rs.getDate("tanggal"))},
                {"Penerima", str(rs, "penerima")}, {"No. KTP", str(rs, "noktp")}, {"Alamat", str(rs, "alamat")},
                {"Nilai Cair", intFormat.format(rs.getLong("nilaicair"))}, {"Angsuran", intFormat.format(rs.getLong("ang"))},
                {"Tenor", str(rs, "tenor") + " bulan"}, {"Kendaraan", str(rs, "merk") + " " + str(rs, "type") + " " + str(rs, "tahun")},
                {"Warna", str(rs, "warna")}, {"No. Polisi", str(rs, "nopolisi")}, {"No. BPKB", str(rs, "nobpkb")},
                {"No. Rangka", str(rs, "norangka")}, {"No. Mesin", str(rs, "nomesin")}};
        for (String[] b : isi) {
            Paragraph p = new Paragraph(b[0], font);
            // Each row is its label, a PositionedArrow chunk, then its value, all in the same
            // paragraph.
            p.add(new Chunk(new PositionedArrow()));
            p.add(new Chunk(b[1], font));
            doc.add(p);
        }
        doc.add(new Paragraph(" \n\n", font));
        Paragraph ttd = new Paragraph("Penerima", font);
        ttd.add(new Chunk(new PositionedArrow()));
        // The signature line uses the same layout: the recipient on the left, the CS and the
        // session user id on the right.
        ttd.add(new Chunk("CS (" + cuserid + ")", font));
        doc.add(ttd);
        doc.add(new Paragraph("\n\n\n(" + str(rs, "penerima") + ")", font));
        // Closing the document finishes the PDF; this must happen before doInBackground checks the
        // file and reads it for upload.
        doc.close();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_cetak_ttp;
    }
}
