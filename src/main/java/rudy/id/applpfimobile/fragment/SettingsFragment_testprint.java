/*
 * Builds a sample receipt PDF sized to the chosen receipt paper and opens it in ViewPdfActivity.
 * onCreateView reads the working folder, branch name and user ID from "mysession" and wires a
 * radio group that sets sJNSPRINT and refreshes the paper label. The button writes
 * <folder>TESTPRINT.pdf with cetakPDF, then starts the viewer with the base name and the paper
 * label as extras. cetakPDF lays out each line through baris, so page width is the only part that
 * depends on the printer type.
 */
package rudy.id.applpfimobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.ViewPdfActivity;
import rudy.id.applpfimobile.myFUNCTION.PositionedArrow;

/**
 * Tab "Test Print" of SettingsActivity (PagerAdapter tab 2). The app has no printer code, so the
 * test print is a sample receipt written as <xpathdir>TESTPRINT.pdf on the paper of the chosen
 * printer type (BESAR "1" / KECIL "2", as in the receipt-paper screens) and shown in ViewPdfActivity.
 */
public class SettingsFragment_testprint extends Fragment {
    RadioGroup rgJNSPRINT;
    Button btnTESTPRINT;
    TextView tvKERTAS;
    /**
     * sJNSPRINT starts as "2", so the KECIL paper is used until the BESAR option is checked.
     */
    String sJNSPRINT = "2", cnamacbg = "", cuserid = "";
    /**
     * Uses the same default folder and the same "xpathdir" override as ViewPdfActivity, so the
     * viewer opens the file written here.
     */
    String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";

    public SettingsFragment_testprint() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_testprint, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        String xpathdir = prefs.getString("xpathdir", "");
        if (xpathdir != null && !xpathdir.equals("")) strSDCardPathName = xpathdir;
        cnamacbg = prefs.getString("xnamacbg", "");
        cuserid = prefs.getString("xuserid", "");

        rgJNSPRINT = (RadioGroup) v.findViewById(R.id.rgJNSPRINTER);
        tvKERTAS = (TextView) v.findViewById(R.id.tvKERTAS);
        btnTESTPRINT = (Button) v.findViewById(R.id.btnTESTPRINT);
        rgJNSPRINT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // Any checked id other than oBESAR counts as KECIL.
                sJNSPRINT = (i == R.id.oBESAR) ? "1" : "2";
                tvKERTAS.setText(ketKERTAS());
            }
        });
        // Sets the label once at start, because the listener only fires when the selection
        // changes.
        tvKERTAS.setText(ketKERTAS());
        btnTESTPRINT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The file is complete before the viewer starts; if writing throws, the viewer
                    // is not opened and a toast is shown instead.
                    cetakPDF(new File(strSDCardPathName + "TESTPRINT.pdf"));
                    Intent i = new Intent(getActivity(), ViewPdfActivity.class);
                    // Passed without the extension; the viewer adds ".pdf" to the same folder
                    // path.
                    i.putExtra("flpdf", "TESTPRINT");
                    i.putExtra("sar", ketKERTAS());
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Test print gagal", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /** The paper of the printer type: BESAR 80 mm, KECIL 58 mm wide rolls. */
    private String ketKERTAS() {
        return sJNSPRINT.equals("1") ? "Kertas BESAR (80 mm)" : "Kertas KECIL (58 mm)";
    }

    /** A sample installment receipt, one line a label with its value pushed right. */
    private void cetakPDF(File file) throws Exception {
        // Creates the working folder if it is missing, so the stream can open the file.
        file.getParentFile().mkdirs();
        // Converts millimetres to PDF points at 72 points per 25.4 mm: 80 mm gives about 226.8 pt
        // and 58 mm about 164.4 pt.
        float lebar = (sJNSPRINT.equals("1") ? 80f : 58f) * 72f / 25.4f;
        // The page is a fixed 300 pt high, with 8 pt margins on every side.
        Document doc = new Document(new Rectangle(lebar, 300f), 8f, 8f, 8f, 8f);
        PdfWriter.getInstance(doc, new FileOutputStream(file));
        doc.open();
        // Courier is fixed-width at 0.6 em, so each 7 pt character takes 4.2 pt. The 32-dash rule
        // is 134.4 pt wide and fits the 58 mm text width of about 148.4 pt.
        Font font = FontFactory.getFont(FontFactory.COURIER, 7f);
        Paragraph judul = new Paragraph("TEST PRINT", FontFactory.getFont(FontFactory.COURIER_BOLD, 9f));
        judul.setAlignment(Element.ALIGN_CENTER);
        doc.add(judul);
        baris(doc, font, "Cabang", cnamacbg);
        baris(doc, font, "User", cuserid);
        baris(doc, font, "Tanggal", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        baris(doc, font, "Kertas", ketKERTAS());
        doc.add(new Paragraph("--------------------------------", font));
        // Fixed sample values; no real contract is read.
        baris(doc, font, "No.PK", "0000000000");
        baris(doc, font, "Angsuran Ke", "1");
        baris(doc, font, "Angsuran", "1,000,000");
        baris(doc, font, "Denda", "0");
        baris(doc, font, "Total", "1,000,000");
        doc.add(new Paragraph("--------------------------------", font));
        Paragraph akhir = new Paragraph("Test print berhasil", font);
        akhir.setAlignment(Element.ALIGN_CENTER);
        doc.add(akhir);
        doc.close();
    }

    /**
     * Puts the label, a chunk built from PositionedArrow, and the value in one paragraph with the
     * same font, so each call adds exactly one line.
     */
    private void baris(Document doc, Font font, String label, String nilai) throws Exception {
        Paragraph p = new Paragraph(label, font);
        p.add(new Chunk(new PositionedArrow()));
        p.add(new Chunk(nilai, font));
        doc.add(p);
    }
}
