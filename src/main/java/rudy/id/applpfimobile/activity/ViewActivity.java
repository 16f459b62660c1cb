/*
 * Shows a stored JPEG photo for the contract number passed in the intent, in a touch image view.
 * The folder comes from the "xpathdir" session preference, or from the dir_app path when that key
 * is missing, or from the dir_app2 path when the stored value is empty. The window blocks
 * screenshots unless the preferences store false for "xflagsecure".
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import org.apache.commons.lang3.text.WordUtils;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.function.TouchImageView;

public class ViewActivity extends AppCompatActivity {

    Button bnback;
    PhotoView photoView;
    Bitmap myBitmap;
    TouchImageView mImageView;
    Boolean cflagsecure;
    String strSDCardPathName = "";
    String strSDCardPathName2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view2);
        strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
        strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app2) + "/";
        getSupportActionBar().setSubtitle(WordUtils.capitalizeFully(getIntent().getStringExtra("subtitle")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String tootbartitle = getIntent().getStringExtra("toolbartitle");
        String cnopk = getIntent().getStringExtra("subtitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle( WordUtils.capitalizeFully(getIntent().getStringExtra("subtitle")));

        SharedPreferences pref = getSharedPreferences("mysession", MODE_PRIVATE);
        if (pref.contains("xpathdir")) {
            strSDCardPathName = pref.getString("xpathdir", "");
        }
        if (strSDCardPathName.equals("")) strSDCardPathName = strSDCardPathName2;

        if (pref.contains("xflagsecure")) {
            cflagsecure = pref.getBoolean("xflagsecure", true);
        }
        // cflagsecure is null when the preference is absent, and that case counts as secure, so
        // FLAG_SECURE is on by default.
        if (cflagsecure == null || cflagsecure){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        mImageView = (TouchImageView) findViewById(R.id.imageview);

        // The file name comes from the "nopk" extra, e.g. nopk "123" gives "PFI_123.jpg" inside
        // the chosen folder; this replaces the subtitle value read earlier.
        cnopk = getIntent().getStringExtra("nopk");
        System.out.println(cnopk);
        Uri imgPhoto;

        File photo = new File(strSDCardPathName + "PFI_"+ cnopk +".jpg");
        // From Android N a content URI is built through the FileProvider authority; older versions
        // use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            System.out.println("load");
            imgPhoto = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", photo);
        }else {
            System.out.println("load2");
            imgPhoto = Uri.fromFile(photo);
        }

        // The current-time signature gives each load a new cache key, so an earlier cached image
        // is not reused when the file has been replaced.
        Glide.with(this)
                .load(imgPhoto)
                .placeholder(R.color.bg_layout)
                .fitCenter()
                .crossFade()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the soft keyboard only when a view in the given activity has focus.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus()!=null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
