/*
 * Takes cashier payments on one contract at a time. A background search (cariNOPK) fills the
 * activity's shared state: sNOPK, sNAMA, sAR, lTITIPAN, tagihan and the parallel checkbox list
 * items. hitung recomputes the sums from that state on every checkbox change, and bayar checks it
 * before simpanBAYAR turns the picked rows into receipt rows, saves each on the server and in the
 * outbox through kirimTertagih, writes one PDF with tulisPDF and searches the contract again. A
 * search must succeed first, as bayar refuses while sNOPK is empty. Subclasses change only
 * kodetrans, cabang, tolak and tampilPDF, and the copy screen reuses the two static helpers.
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

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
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
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_Checkbox_kasirang;
import rudy.id.applpfimobile.function.MyItem;
import rudy.id.applpfimobile.myFUNCTION.PositionedArrow;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * Kasir tile "Angsuran": a contract found by NOPK (mp_kasir 21) shows its due installments with their fines in
 * ListAdapter_Checkbox_kasirang; the picked ones are summed (installments + fines, less the contract's deposit used on the installments), paid
 * with an amount not short of the total (mp_kasir 22 a receipt each), and each receipt goes through the local outbox
 * to TERTAGIH (mp_insertTertagih) and into the PDF <xpathdir><kodecbg><nopk><kodetrans>.pdf shown in ViewPdfActivity.
 * Pelunasan, Denda Susulan and Titipan Ang are the same screen with another kodetrans(); the by-WA screens share the PDF
 * (tampilPDF), Pelunasan Khusus refuses a contract without an approved request (tolak).
 */
public class Kasir_Ang_Activity extends MenuTitleActivity {
    /**
     * Session values read once in onCreate; strSDCardPathName is a prefix that file names are
     * appended to directly, so it has to end with a separator, as the built-in default does.
     */
    String ckodecbg = "", cuserid = "", ckodeao = "", ckodeposko = "", cnamacbg = "", strSDCardPathName = "";
    /**
     * sNOPK stays "" until a search finds a contract, and a failed search resets it; sAR comes
     * from the search's ar column and is passed on to TERTAGIH and ViewPdfActivity.
     */
    String sNOPK = "", sNAMA = "", sAR = "1";
    /**
     * Whole-unit amounts: lTITIPAN is the deposit balance from the search, and the other four are
     * rewritten by each hitung call.
     */
    long lTITIPAN = 0, lANG = 0, lDENDA = 0, lPAKAI = 0, lTOTAL = 0;
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    EditText etNOPK, etBAYAR;
    TextView tvINFO, tvANG, tvDENDA, tvTITIPAN, tvTOTAL;
    ListView lvANG;
    /**
     * tagihan rows are {ke, due date as dd-MM-yyyy or "", installment, fine} as strings; items
     * holds the checkbox state at the same index, and both are replaced together after a search so
     * the indexes stay matched.
     */
    ArrayList<String[]> tagihan = new ArrayList<>();
    ArrayList<MyItem> items = new ArrayList<>();

    /** A installment, L payoff (every due installment and fine), D late fine, T deposit. */
    protected String kodetrans() {
        return "A";
    }

    /** The branch whose contract is paid (its database takes the receipt). */
    protected String cabang() {
        return ckodecbg;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_kasir_ang;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prf = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ckodecbg = prf.getString("xkodecbg", "");
        cuserid = prf.getString("xuserid", "");
        ckodeao = prf.getString("xkodeao", "");
        ckodeposko = prf.getString("xkodeposko", "");
        cnamacbg = prf.getString("xnamacbg", "");
        strSDCardPathName = prf.getString("xpathdir", "");
        if (strSDCardPathName.equals("")) strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
        // Creates the folder up front so the receipt's FileOutputStream can open a file in it
        // later.
        new File(strSDCardPathName).mkdirs();
        etNOPK = findViewById(R.id.etNOPK);
        etBAYAR = findViewById(R.id.etBAYAR);
        tvINFO = findViewById(R.id.tvINFO);
        tvANG = findViewById(R.id.tvANG);
        tvDENDA = findViewById(R.id.tvDENDA);
        tvTITIPAN = findViewById(R.id.tvTITIPAN);
        tvTOTAL = findViewById(R.id.tvTOTAL);
        lvANG = findViewById(R.id.lvANG);
        if (kodetrans().equals("T")) etBAYAR.setHint("Jumlah Titipan");
        findViewById(R.id.btnCARI).setOnClickListener(v -> {
            // In this class cabang() is the session branch, so "" means the session has no branch;
            // the other-branch subclass returns "" until a branch is picked.
            if (cabang().equals("")) {
                Toast.makeText(this, "Pilih cabang terlebih dahulu", Toast.LENGTH_SHORT).show();
            } else if (etNOPK.getText().toString().trim().equals("")) {
                Toast.makeText(this, "NOPK harus diisi", Toast.LENGTH_SHORT).show();
            } else {
                new cariNOPK().execute(etNOPK.getText().toString().trim());
            }
        });
        findViewById(R.id.btnBAYAR).setOnClickListener(v -> bayar());
        // Runs on the empty lists so the labels show zero amounts before any search.
        hitung();
    }

    /** Whether row i is paid: the cashier picks installments and fines; a payoff takes every row, a deposit none. */
    private boolean dipilih(int i) {
        // A payoff returns true even for an unticked row, and a deposit returns false even for a
        // ticked one; only the other codes follow the checkbox.
        return kodetrans().equals("L") || (!kodetrans().equals("T") && items.get(i).isChecked());
    }

    /** Sums the picked rows: installments, fines, the deposit used on the installments (up to the balance), the total. */
    void hitung() {
        lANG = 0;
        lDENDA = 0;
        for (int i = 0; i < tagihan.size(); i++) {
            if (dipilih(i)) {
                lANG += Long.parseLong(tagihan.get(i)[2]);
                lDENDA += Long.parseLong(tagihan.get(i)[3]);
            }
        }
        // The deposit only offsets installments, never fines. Example: a deposit of 150,000, two
        // picked installments of 100,000 each and 5,000 of fines give lANG 200,000, lPAKAI 150,000
        // and lTOTAL 55,000; with a deposit of 300,000, lPAKAI is capped at 200,000 and lTOTAL is
        // 5,000.
        lPAKAI = Math.min(lTITIPAN, lANG);
        lTOTAL = lANG + lDENDA - lPAKAI;
        tvANG.setText("Angsuran : " + intFormat.format(lANG));
        tvDENDA.setText("Denda : " + intFormat.format(lDENDA));
        tvTITIPAN.setText("Titipan : " + intFormat.format(lTITIPAN));
        tvTOTAL.setText("Total : " + intFormat.format(lTOTAL));
    }

    private long jumlahBayar() {
        try {
            // Both separators are dropped, so "1.250.000" and "1,250,000" each give 1250000; text
            // that still does not parse, or is too large for a long, gives 0, which bayar refuses
            // on the deposit screen and on the others unless the total is 0.
            return Long.parseLong(etBAYAR.getText().toString().replace(",", "").replace(".", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Refuses a payment with no contract, nothing picked or an amount short of the total; otherwise asks first. */
    void bayar() {
        String pesan = "";
        int dipilih = 0;
        // Counts the rows to be paid with the same rule hitung uses, so this check and the sums
        // agree.
        for (int i = 0; i < tagihan.size(); i++) if (dipilih(i)) dipilih++;
        if (sNOPK.equals("")) {
            pesan = "Cari NOPK terlebih dahulu";
        } else if (kodetrans().equals("T")) {
            if (jumlahBayar() <= 0) pesan = "Jumlah titipan harus diisi";
        } else if (dipilih == 0) {
            pesan = kodetrans().equals("L") ? "Tidak ada tagihan" : "Pilih tagihan yang akan dibayar";
        } else if (jumlahBayar() < lTOTAL) {
            pesan = "Jumlah bayar kurang dari total " + intFormat.format(lTOTAL);
        }
        if (!pesan.equals("")) {
            Toast.makeText(this, pesan, Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is saved unless the cashier confirms; simpanBAYAR reads the fields as they stand
        // at that moment.
        new AlertDialog.Builder(this).setTitle("Konfirmasi")
                .setMessage("Simpan pembayaran " + sNOPK + " - " + sNAMA + " ?")
                .setPositiveButton("Ya", (d, w) -> new simpanBAYAR().execute())
                .setNegativeButton("Tidak", null).show();
    }

    /** Why the contract found may not be paid on this screen, "" when it may (the search's connection is open). */
    protected String tolak(Connection Conn, String nopk) throws Exception {
        // Called by the search only when a contract was found and while its connection is still
        // open; returning non-empty text clears the result and shows that text.
        return "";
    }

    /** What becomes of the receipt written (<xpathdir><flpdf>.pdf): shown in ViewPdfActivity. */
    protected void tampilPDF(String flpdf) {
        // flpdf is the file name without folder or extension; the viewer also gets sAR.
        Intent intent = new Intent(this, ViewPdfActivity.class);
        intent.putExtra("flpdf", flpdf);
        intent.putExtra("sar", sAR);
        startActivity(intent);
    }

    /**
     * Results collect in the task's own fields and reach the activity only in onPostExecute on the
     * UI thread, so hitung and bayar never see a half-loaded list.
     */
    public class cariNOPK extends AsyncTask<String, String, String> {
        ArrayList<String[]> rows = new ArrayList<>();
        String nopk, nama = "", alamat = "", ar = "1";
        long titipan = 0;

        @Override
        protected String doInBackground(String... params) {
            nopk = params[0];
            Connection Conn = null;
            PreparedStatement stmt = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                stmt = Conn.prepareStatement("exec mp_kasir ?,'21',?,?");
                stmt.setString(1, cabang());
                stmt.setString(2, nopk);
                // The payoff and fine screens pass their own code; installment, deposit and any
                // other code ask with "A".
                stmt.setString(3, kodetrans().equals("L") || kodetrans().equals("D") ? kodetrans() : "A");
                ResultSet rs = stmt.executeQuery();
                // Every row repeats the contract columns, and the last row's values are kept; a
                // row whose ke is null carries the contract only and adds no bill.
                while (rs.next()) {
                    nama = str(rs, "nama");
                    alamat = str(rs, "alamat");
                    ar = str(rs, "ar");
                    titipan = rs.getLong("titipan");
                    if (rs.getString("ke") != null) {
                        rows.add(new String[]{str(rs, "ke"), rs.getDate("tgljt") == null ? "" : dateFormat.format(rs.getDate("tgljt")),
                                String.valueOf(rs.getLong("ang")), String.valueOf(rs.getLong("denda"))});
                    }
                }
                rs.close();
                stmt.close();
                // tolak runs only for a found contract, before the connection closes.
                String ditolak = nama.equals("") ? "" : tolak(Conn, nopk);
                Conn.close();
                // A refusal empties the name and rows, so onPostExecute clears sNOPK and the list
                // just as for a contract not found.
                if (!ditolak.equals("")) {
                    nama = "";
                    rows.clear();
                    return ditolak;
                }
            } catch (Exception e) {
                e.printStackTrace();
                nama = "";
                rows.clear();
                return "proses cari data gagal";
            } finally {
                // Runs on every exit from the try, including the early return when no connection
                // opens and the path through an exception.
                FUNCTION_B.closeQuietly(stmt, Conn);
            }
            if (nama.equals("")) return "NOPK " + nopk + " tidak ditemukan";
            // The deposit screen accepts a contract with no bills; the others report it.
            return rows.isEmpty() && !kodetrans().equals("T") ? "Tidak ada tagihan" : "";
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) Toast.makeText(Kasir_Ang_Activity.this, r, Toast.LENGTH_SHORT).show();
            // Every outcome, failures included, overwrites the previous contract's state, so a
            // stale contract cannot be paid after a failed search.
            sNOPK = nama.equals("") ? "" : nopk;
            sNAMA = nama;
            sAR = ar;
            lTITIPAN = titipan;
            tvINFO.setText(nama.equals("") ? "" : nopk + " - " + nama + "\n" + alamat);
            tagihan = rows;
            items = new ArrayList<>();
            String[] judul = new String[rows.size()], ket = new String[rows.size()], ket2 = new String[rows.size()], nourut = new String[rows.size()];
            int[] img = new int[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                String[] b = rows.get(i);
                // Payoff rows start ticked, and dipilih counts them either way.
                items.add(new MyItem(b[0], kodetrans().equals("L")));
                judul[i] = "Angsuran ke-" + b[0];
                ket[i] = "Jatuh tempo : " + b[1];
                ket2[i] = "Ang : " + intFormat.format(Long.parseLong(b[2])) + " / Denda : " + intFormat.format(Long.parseLong(b[3]));
                nourut[i] = intFormat.format(i + 1);
                img[i] = R.drawable.ic_kasir_byrang;
            }
            ListAdapter_Checkbox_kasirang adapter = new ListAdapter_Checkbox_kasirang(Kasir_Ang_Activity.this, judul, ket, ket2, img, nourut, items);
            // Each tick or untick recomputes the sums.
            adapter.setCustomCheckListener((position, ke, isChecked) -> hitung());
            lvANG.setAdapter(adapter);
            // The amount entered is cleared so it is checked afresh against the new total.
            etBAYAR.setText("");
            hitung();
        }
    }

    /**
     * cbg and flpdf are fixed when the task is built after confirmation; for example, branch 01,
     * NOPK 123 and code A give 01123A, the same name for each payment of that contract and code,
     * so the newer PDF replaces the older.
     */
    public class simpanBAYAR extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Boolean isSuccess = false;
        String cbg = cabang(), flpdf = cbg + sNOPK + kodetrans();
        ArrayList<String[]> kwitansi = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Kasir_Ang_Activity.this);
            pDialog.setMessage("Simpan pembayaran...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Spreads lPAKAI over the picked rows in list order: with 150,000 and two installments
            // of 100,000, the first row uses 100,000 and the second 50,000, leaving 0.
            long sisa = lPAKAI;
            if (kodetrans().equals("T")) {
                // A deposit is a single receipt with ke 0 whose last field is the amount entered.
                kwitansi.add(new String[]{"0", "T", "0", "0", String.valueOf(jumlahBayar())});
            }
            for (int i = 0; i < tagihan.size(); i++) {
                if (!dipilih(i)) continue;
                String[] b = tagihan.get(i);
                long pakai = Math.min(sisa, Long.parseLong(b[2]));
                sisa -= pakai;
                // A row without an installment amount is a fine-only row and is coded D.
                String trans = Long.parseLong(b[2]) > 0 ? "A" : "D";
                kwitansi.add(new String[]{b[0], trans, b[2], b[3], String.valueOf(pakai)});
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Connection Conn = null;
            SQLiteDatabase db = null;
            String hasil = "Pembayaran berhasil disimpan";
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) return "Check Your Internet Access!";
                // One timestamp covers every receipt of this payment; kirimTertagih also uses it
                // to find the outbox row it deletes.
                String tglprint = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                db = new DataHelper(Kasir_Ang_Activity.this).getWritableDatabase();
                for (String[] k : kwitansi) {
                    // a contract of another branch is taken outside its poskos; kodecbg keeps the branch that took it
                    PreparedStatement stmt = Conn.prepareStatement("exec mp_kasir ?,'22',?,?,?,?,?,?,?,?,?");
                    // Ten arguments: branch, NOPK, ke, code, installment, fine, deposit used or
                    // taken in, poskos (only when the branch is the user's own), user and the
                    // user's branch.
                    String[] nilai = {cbg, sNOPK, k[0], k[1], k[2], k[3], k[4], cbg.equals(ckodecbg) ? ckodeposko : "", cuserid, ckodecbg};
                    for (int p = 0; p < nilai.length; p++) stmt.setString(p + 1, nilai[p]);
                    ResultSet rs = stmt.executeQuery();
                    // A result with no row counts as a refusal.
                    boolean ada = rs.next();
                    String pesan = ada ? rs.getString("pesan") : "Simpan pembayaran gagal";
                    boolean sts = ada && rs.getBoolean("sts");
                    rs.close();
                    stmt.close();
                    if (!sts) {
                        // Compared by reference with the first receipt. If the first is refused,
                        // nothing was saved, so the connection closes and the server's message
                        // returns with no PDF; a later refusal still reaches isSuccess, so the PDF
                        // and a new search follow with that message.
                        if (k != kwitansi.get(0)) {
                            // the receipts saved before the refused one get their PDF, and the contract is searched again
                            kwitansi.subList(kwitansi.indexOf(k), kwitansi.size()).clear();
                            hasil = pesan;
                            break;
                        }
                        Conn.close();
                        return pesan;
                    }
                    // For a deposit receipt the amount goes to byrtitipan with titipan 0; for the
                    // others titipan is the deposit used and byrtitipan is 0.
                    String titipan = k[1].equals("T") ? "0" : k[4], byrtitipan = k[1].equals("T") ? k[4] : "0";
                    // copyke 1 and ASLI mark the original; lat and lng are sent as 0.0.
                    kirimTertagih(Conn, db, new String[]{cbg, ckodeao, sNOPK, k[0], titipan, k[3], byrtitipan, tglprint, "1", k[1], sAR,
                            "0.0", "0.0", "ASLI"});
                }
                Conn.close();
                // The action bar title names the receipt's kind in its heading.
                tulisPDF(new File(strSDCardPathName + flpdf + ".pdf"), getSupportActionBar().getTitle().toString(), cnamacbg,
                        tglprint, sNOPK, sNAMA, kwitansi, cuserid, "ASLI");
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                return "Simpan pembayaran gagal";
            } finally {
                FUNCTION_B.closeQuietly(Conn);
                if (db != null) db.close();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String r) {
            if (pDialog.isShowing()) pDialog.dismiss();
            Toast.makeText(Kasir_Ang_Activity.this, r, Toast.LENGTH_SHORT).show();
            if (isSuccess) {
                // Only after a save does the PDF open and the contract reload, so the list and
                // deposit balance reflect what was just paid.
                tampilPDF(flpdf);
                new cariNOPK().execute(sNOPK);
            }
        }
    }

    /**
     * One receipt through the local outbox to TERTAGIH (mp_insertTertagih), as the collectors' receipts go; k holds the
     * procedure's arguments: kodecbg, kodeao, nopk, ke, titipan, byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar,
     * lat, lng, ketcopy.
     */
    static void kirimTertagih(Connection Conn, SQLiteDatabase db, String[] k) throws Exception {
        // Writes the outbox row before calling the server and deletes it only after the call
        // returns; if the call throws, the exception passes up and the outbox row stays.
        db.execSQL("insert into outbox (nopk,ke,titipan,byrdenda,byrtitipan,tglprint,kodeao,copyke,kodetrans,ar,ketcopy)"
                + " values (?,?,?,?,?,?,?,?,?,?,?)", new Object[]{k[2], k[3], k[4], k[5], k[6], k[7], k[1], k[8], k[9], k[10], k[13]});
        PreparedStatement pstmt = Conn.prepareStatement("exec mp_insertTertagih ?,?,?,?,?,?,?,?,?,?,?,?,?,?");
        // The fourteen values bind in the order listed above.
        for (int p = 0; p < k.length; p++) pstmt.setString(p + 1, k[p]);
        pstmt.executeUpdate();
        pstmt.close();
        // Finds the row by NOPK, ke, code, tglprint and copyke, so the receipts of one payment
        // differ by ke or code.
        db.execSQL("delete from outbox where nopk=? and ke=? and kodetrans=? and tglprint=? and copyke=?", new Object[]{k[2], k[3], k[9], k[7], k[8]});
    }

    /**
     * The receipt of the kwitansi rows {ke, kodetrans, ang, denda, titipan}: one line a label with its value pushed right,
     * as the TTP, under the title and ketcopy (ASLI, or COPY n for the copies Kasir_Angcopy_Activity prints).
     */
    static void tulisPDF(File file, String jenis, String cnamacbg, String tglprint, String sNOPK, String sNAMA,
                         ArrayList<String[]> kwitansi, String cuserid, String ketcopy) throws Exception {
        // On failure the partial file is closed and deleted before the exception passes on, so no
        // broken PDF is left under that name.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            tulisPDF(fos, jenis, cnamacbg, tglprint, sNOPK, sNAMA, kwitansi, cuserid, ketcopy);
        } catch (Exception e) {
            fos.close();
            file.delete();
            throw e;
        }
    }

    private static void tulisPDF(FileOutputStream fos, String jenis, String cnamacbg, String tglprint, String sNOPK, String sNAMA,
                                 ArrayList<String[]> kwitansi, String cuserid, String ketcopy) throws Exception {
        DecimalFormat intFormat = new DecimalFormat("###,##0");
        // An A6 page with 18-point margins.
        Document doc = new Document(PageSize.A6, 18f, 18f, 18f, 18f);
        PdfWriter.getInstance(doc, fos);
        doc.open();
        Font font = FontFactory.getFont(FontFactory.HELVETICA, 9f);
        Paragraph judul = new Paragraph("KWITANSI " + jenis.toUpperCase(),
                FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11f));
        judul.setAlignment(Element.ALIGN_CENTER);
        doc.add(judul);
        Paragraph cabang = new Paragraph("Cabang " + cnamacbg, font);
        cabang.setAlignment(Element.ALIGN_CENTER);
        doc.add(cabang);
        Paragraph copy = new Paragraph(ketcopy, font);
        copy.setAlignment(Element.ALIGN_CENTER);
        doc.add(copy);
        ArrayList<String[]> isi = new ArrayList<>();
        isi.add(new String[]{"Tanggal", tglprint});
        isi.add(new String[]{"No. PK", sNOPK});
        isi.add(new String[]{"Nama", sNAMA});
        long jumlah = 0;
        for (String[] k : kwitansi) {
            // Each receipt row adds installment + fine - deposit used, so 100,000, 5,000 and
            // 50,000 add 55,000; a deposit row adds its amount instead.
            long ang = Long.parseLong(k[2]), denda = Long.parseLong(k[3]), pakai = Long.parseLong(k[4]);
            if (k[1].equals("T")) {
                isi.add(new String[]{"Titipan", intFormat.format(pakai)});
                jumlah += pakai;
                continue;
            }
            // Zero amounts get no line.
            if (ang > 0) isi.add(new String[]{"Angsuran ke-" + k[0], intFormat.format(ang)});
            if (denda > 0) isi.add(new String[]{"Denda ke-" + k[0], intFormat.format(denda)});
            if (pakai > 0) isi.add(new String[]{"Titipan dipakai", "-" + intFormat.format(pakai)});
            jumlah += ang + denda - pakai;
        }
        isi.add(new String[]{"Jumlah", intFormat.format(jumlah)});
        isi.add(new String[]{"Kasir", cuserid});
        for (String[] b : isi) {
            Paragraph p = new Paragraph(b[0], font);
            p.add(new Chunk(new PositionedArrow()));
            p.add(new Chunk(b[1], font));
            doc.add(p);
        }
        doc.close();
    }
}
