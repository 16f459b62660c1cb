package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.io.File;

import rudy.id.applpfimobile.R;

/**
 * In-app PDF viewer. Callers write the file first and pass its base name without ".pdf" as flpdf
 * (Rekon, FIDUCIA_<nopk>, <kodecbg><nopk>TTP, <kodecbg><nopk>_TTP, <vcr>_<tgl>, <dd-MM-yyyy>) and a
 * tag sar ("AP", "FIDUCIA", an AR code, "" or none), shown as the subtitle. The file is
 * <xpathdir><flpdf>.pdf, with /sdcard/Pfi/ when the session has no working folder. Pages are drawn
 * with PdfRenderer at screen width, one list row per page, as they scroll into view.
 */
public class ViewPdfActivity extends MenuTitleActivity {
    String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";
    ParcelFileDescriptor pfd;
    PdfRenderer renderer;
    TextView tvKET;
    ListView lvPDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String flpdf = getIntent().getStringExtra("flpdf");
        String sar = getIntent().getStringExtra("sar");
        getSupportActionBar().setTitle(flpdf);
        if (sar != null && !sar.equals("")) getSupportActionBar().setSubtitle(sar);

        String xpathdir = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xpathdir", "");
        if (xpathdir != null && !xpathdir.equals("")) strSDCardPathName = xpathdir;
        tvKET = findViewById(R.id.tvKET);
        lvPDF = findViewById(R.id.lvPDF);
        tampilPDF(new File(strSDCardPathName + flpdf + ".pdf"));
    }

    public void tampilPDF(File file) {
        if (!file.exists()) {
            pesan("File PDF tidak ditemukan\n" + file.getName());
            return;
        }
        try {
            pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(pfd);
            lvPDF.setAdapter(new PageAdapter());
        } catch (Exception e) {
            e.printStackTrace();
            pesan("File PDF tidak bisa dibuka");
        }
    }

    private void pesan(String s) {
        tvKET.setText(s);
        tvKET.setVisibility(View.VISIBLE);
    }

    /** Renders page i when its row is shown; the renderer allows one open page at a time. */
    private Bitmap renderPage(int i) {
        PdfRenderer.Page page = renderer.openPage(i);
        int lebar = getResources().getDisplayMetrics().widthPixels;
        int tinggi = Math.max(1, lebar * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bmp = Bitmap.createBitmap(lebar, tinggi, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bmp;
    }

    private class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ViewPdfActivity.this);
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setAdjustViewBounds(true);
            iv.setImageBitmap(renderPage(i));
            return iv;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (renderer != null) renderer.close();
            if (pfd != null) pfd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_view_pdf;
    }
}
