package rudy.id.applpfimobile.myFUNCTION;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Shrinks a saved photo before it is shown and uploaded.
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1000;
    private static final int QUALITY = 80;

    public ImageUtils() {
    }

    /**
     * Decodes the JPEG at filePath, sampled down by powers of two and then scaled so that its
     * longer side is at most 1000 px, writes it as a quality 80 JPEG to newPath (callers pass the
     * same file for both) and returns the reduced bitmap for the preview. On a failed write the
     * bitmap is still returned; an undecodable file gives null and leaves newPath untouched.
     */
    public static Bitmap compressImage(String filePath, Context context, String newPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIZE) {
            float ratio = (float) MAX_SIZE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        try {
            FileOutputStream out = new FileOutputStream(newPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
