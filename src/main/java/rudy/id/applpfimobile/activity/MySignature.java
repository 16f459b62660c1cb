/*
 * Captures a finger-drawn signature and saves it as a JPEG for the screen that opened it. onCreate
 * reads nopk, kode and kodeft from the intent and picks the folder: the session's xpathdir, or the
 * Pfi folder on external storage. It then places a Pad inside flTTD. HAPUS only clears the pad.
 * SIMPAN runs simpanTTD, which refuses an empty pad, renders the Pad to a bitmap and writes it
 * under namaFile(), then calls kirimTTD() and closes the screen. namaFile() and kirimTTD() are the
 * only per-caller steps.
 */
package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarcab;
import rudy.id.applpfimobile.fragment.Fragment_bpkbkeluarpos;

/**
 * Signature pad for the consumer signature of the BPKB release screens. The drawing is saved as
 * <xpathdir>PFI_<nopk>T.jpg and the caller is told through its static instance's uploadTTD(),
 * because the caller starts this screen without a result. MySignature2, MySignature3 and
 * MySignatureAgen reuse this screen and change only namaFile() and kirimTTD().
 */
public class MySignature extends AppCompatActivity {
    /**
     * kode selects which caller kirimTTD notifies; nopk names the file.
     */
    String nopk = "", kode = "", kodeft = "";
    String strSDCardPathName = "";
    /**
     * The default folder ends with a slash, so namaFile() can be appended directly.
     */
    String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
    Pad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_signature);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("toolbartitle"));

        nopk = extra("nopk");
        kode = extra("kode");
        kodeft = extra("kodeft");

        // Same folder rule as the callers: xpathdir from the session, or /Pfi/ on external storage.
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        // Together with the empty check below, an absent or empty xpathdir both fall back to the
        // default folder.
        if (prefs.contains("xpathdir")) {
            strSDCardPathName = prefs.getString("xpathdir", "");
        }
        if (strSDCardPathName.equals("")) {
            strSDCardPathName = strSDCardPathName2;
        }

        // The Pad is built in code and added to the flTTD frame, so it fills that frame.
        pad = new Pad(this);
        ((FrameLayout) findViewById(R.id.flTTD)).addView(pad);

        Button btnHapus = (Button) findViewById(R.id.btnHapus);
        btnHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pad.clear();
            }
        });
        Button btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpanTTD();
            }
        });
    }

    String extra(String key) {
        String s = getIntent().getStringExtra(key);
        return s == null ? "" : s;
    }

    /** File name the caller's uploadTTD reads. */
    String namaFile() {
        // For example, nopk "123" gives PFI_123T.jpg, written into the chosen folder.
        return "PFI_" + nopk + "T.jpg";
    }

    /** Tells the screen that started this one to reload the signature. */
    void kirimTTD() {
        // kode "0" reaches the branch release fragment and "1" the posko one; any other value,
        // including a missing extra, notifies nobody. Each static instance is null-checked because
        // that fragment may not be live.
        if (kode.equals("0")) {
            if (Fragment_bpkbkeluarcab.fr_akf != null) Fragment_bpkbkeluarcab.fr_akf.uploadTTD();
        } else if (kode.equals("1")) {
            if (Fragment_bpkbkeluarpos.fr_akf != null) Fragment_bpkbkeluarpos.fr_akf.uploadTTD();
        }
    }

    void simpanTTD() {
        // kosong becomes false only after a move, so a lone tap does not count as a signature.
        if (pad.kosong) {
            Toast.makeText(this, "Tanda tangan belum diisi", Toast.LENGTH_LONG).show();
            return;
        }
        File folder = new File(strSDCardPathName);
        // Creates the folder together with any missing parents; if that fails, the write below
        // throws.
        if (!folder.exists()) folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(strSDCardPathName + namaFile()));
            // Quality-100 JPEG; an earlier file of the same name is overwritten.
            pad.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Tanda tangan gagal disimpan", Toast.LENGTH_LONG).show();
            // On failure the screen stays open and the caller is not notified.
            return;
        }
        // The caller is told only after the file is closed, so its uploadTTD reads the complete
        // image.
        kirimTTD();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Drawing surface: a black path following the finger on a white background. */
    public static class Pad extends View {
        Path path = new Path();
        Paint paint = new Paint();
        boolean kosong = true;

        public Pad(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // A stroke width of 4 dp, converted to pixels by the display density, e.g. 8 px at
            // density 2.
            paint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new sub-path, so separate strokes are not joined by
                    // a line.
                    path.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Points batched into this event are added first, so a fast stroke follows
                    // every sample instead of jumping between events.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    path.lineTo(event.getX(), event.getY());
                    kosong = false;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    // UP is consumed to end the gesture. No point is added, since the last move
                    // already reached it.
                    return true;
                default:
                    return false;
            }
        }

        void clear() {
            path.reset();
            kosong = true;
            invalidate();
        }

        Bitmap getBitmap() {
            // Width and height are floored at 1 because createBitmap rejects zero, which a pad not
            // yet laid out would report.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White is painted first because the view background is not part of this bitmap and
            // JPEG has no transparency.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
