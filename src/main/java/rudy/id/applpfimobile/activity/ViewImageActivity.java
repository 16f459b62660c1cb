/*
 * Shows a photo for a customer or contract in a zoomable view, with the source picked by the
 * "activity" extra. For LihatTagihanActivity, SurveiFragment and InfoNasabahFragment it decodes
 * the file path given in the "file" extra. For SurveiFragment only, when that file is missing, it
 * falls back to the fotorumah blob in the local SQLite survei table. The toolbar shows the ID
 * number, or the passed title when there is none, over "name (contract)". FLAG_SECURE is applied
 * unless the session preferences store false.
 */
package rudy.id.applpfimobile.activity;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import org.apache.commons.lang3.text.WordUtils;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.ZoomableImageView;

public class ViewImageActivity extends AppCompatActivity{

    Toolbar toolbar;
    DataHelper dbcenter;
    protected Cursor cursor;
    String kview;
    /**
     * Starts true, so screenshots are blocked unless "xflagsecure" is stored as false.
     */
    Boolean cflagsecure = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image2);

        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xflagsecure")) { cflagsecure = pref.getBoolean("xflagsecure", true);  }
        if (cflagsecure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        // capitalizeFully lowercases all but each word's first letter, e.g. "ABC DEF" becomes "Abc
        // Def"; it returns null for a null extra.
        final String cnopk = WordUtils.capitalizeFully(getIntent().getStringExtra("nopk"));
        final String cnama = WordUtils.capitalizeFully(getIntent().getStringExtra("namakons"));
        final String cnoktp = WordUtils.capitalizeFully(getIntent().getStringExtra("noktp"));
        kview = WordUtils.capitalizeFully(getIntent().getStringExtra("kview"));
        // A missing "kview" extra becomes "" so the equals check below cannot fail on null.
        kview = kview == null ? "" : kview;
        System.out.println("----kview---"+kview);
        // With kview "1" it sets the static bview flag on Map_sp1_activity.
        if (kview.equals("1")) Map_sp1_activity.bview = true ;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        System.out.println("---view---"+cnoktp);
        System.out.println("---tools---"+tootbartitle);
        // Uses the ID number when present, otherwise the passed title, e.g. a null noktp gives the
        // toolbartitle extra.
        String jdl = cnoktp == null || cnoktp.equals("") ? tootbartitle : cnoktp;
        // This title is replaced by jdl once the toolbar becomes the support action bar.
        toolbar.setTitle("Informasi");
        toolbar.setSubtitle(cnama.trim() + " (" + cnopk + ")");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(jdl);
        getSupportActionBar().setSubtitle(cnama.trim() + " (" + cnopk + ")");
        // From KitKat on, the window may lay out beyond the screen edges, letting the image extend
        // under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
        }


        ZoomableImageView touch = (ZoomableImageView) findViewById(R.id.image);

        // The three checks run independently; an "activity" value matching none of them leaves the
        // view empty.
        if (getIntent().getStringExtra("activity").equals("LihatTagihanActivity")){

            final String ckodecbg =  getIntent().getStringExtra("kodecbg");
            final String nopk =  getIntent().getStringExtra("nopk");
            String file =  getIntent().getStringExtra("file");

            File photo = new File(file);
            // When the file is missing, this caller shows no image.
            if (photo.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
                touch.setImageBitmap(myBitmap);
            }
        }

        if (getIntent().getStringExtra("activity").equals("SurveiFragment")){
            final String ckodecbg =  getIntent().getStringExtra("kodecbg");
            final String nopk =  getIntent().getStringExtra("nopk");
            String file =  getIntent().getStringExtra("file");

            File photo = new File(file);
            if (photo.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
                touch.setImageBitmap(myBitmap);

            } else {
                // fall back to the house photo stored in the local survey table
                dbcenter = new DataHelper(this);
                SQLiteDatabase db = dbcenter.getWritableDatabase();
                // The contract number is bound as a query parameter and only the first matching
                // survey row is read.
                cursor = db.rawQuery("select fotorumah from survei where nopk=? limit 1", new String[]{String.valueOf(nopk)});
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    // A survey row with a null photo column leaves the view empty.
                    if (cursor.getBlob(0) != null) {
                        byte[] ftrumah = cursor.getBlob(0);
                        Bitmap btrumah = BitmapFactory.decodeByteArray(ftrumah, 0, ftrumah.length);
                        touch.setImageBitmap(btrumah);
                    }
                }
                // The bitmap is already decoded here, so closing the cursor and database does not
                // affect the displayed image.
                cursor.close();
                db.close();
            }
        }

        if (getIntent().getStringExtra("activity").equals("InfoNasabahFragment")){
            final String ckodecbg =  getIntent().getStringExtra("kodecbg");
            final String nopk =  getIntent().getStringExtra("nopk");
            String file =  getIntent().getStringExtra("file");

            File photo = new File(file);
            // When the file is missing, this caller shows no image.
            if (photo.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
                touch.setImageBitmap(myBitmap);
            }
        }
    }
    /**
     * Searches the view tree depth first and returns the first Toolbar found, or null when there
     * is none or a lookup throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if(viewGroup instanceof Toolbar){
                    return viewGroup;
                }
                for(int i =0; i< viewGroup.getChildCount();i++){
                    ViewGroup viewGroup1 = getActionBar(viewGroup.getChildAt(i));
                    if(viewGroup1!=null){
                        return viewGroup1;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
