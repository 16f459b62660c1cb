package rudy.id.applpfimobile.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class Activity_bpkbkeluarcab extends AppCompatActivity {
    /**
     * Built once when the class loads. The trailing slash matters because file names are appended
     * to it by plain string concatenation.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory () + "/Pfi/";
    String mCurrentPhotoPath;
    Uri picUri;
    /**
     * Static, and read by clearTEXT and the static rotateImageIfRequired, so it must be assigned
     * before either runs.
     */
    private static Context context;
    String sALAMAT, sPOSKO, sFIN, sTGLSELESAI, sRANGKA;
    String sNOBPKB, sNOPOLISI, sNAMA, sNAMABPKB, sTGLJUAL, sJENIS,
            sBM , sMERK, sWARNA, sTAHUN, sMESIN;
    ImageView ivWAJAH, ivKP, ivKTP, ivTTD, ivAMBIL, ivSK, bgImage;
    CardView cv3, cv4;
    String nopk = "";
    String sKODE = "";
    int i = 0, iBARU = 0;
    GPSTracker gps;
    /**
     * Start at 0.0 and are overwritten only when a fix is available, so a photo with no fix is
     * stamped with the last known position or with 0.0,0.0.
     */
    Double lat = 0.0, lng = 0.0;
    FUNCTION_B fnc = new FUNCTION_B();
    CheckBox cboFDDENDA;
    TableLayout datakons;
    LinearLayout llfoto;
    Bitmap myBitmap;
    FloatingActionButton fab0, fab1, fab2, fab3, fab4;

    /**
     * Resets the capture form: camera icons on fab0, fab1, fab3 and fab4, all vehicle and customer
     * strings emptied, and the data table hidden behind the background image.
     */
    public void clearTEXT() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black, context.getTheme()));
        } else {
            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_black));
        }
        sNAMA = "";
        sALAMAT = "";
        sNAMABPKB = "";
        sTGLJUAL = "";
        sJENIS = "";
        sMERK = "";
        sWARNA = "";
        sTAHUN = "";
        sNOBPKB = "";
        sNOPOLISI = "";
        sRANGKA = "";
        sMESIN = "";
        sFIN = "";
        sBM="";
        sTGLSELESAI = "";
        sPOSKO = "";
        iBARU = 0;
        datakons.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        llfoto.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the camera's target file and records its path in mCurrentPhotoPath, which
     * onActivityResult reads back, so this must run before the camera is launched. createTempFile
     * inserts a generated number between prefix and suffix, so the name still starts with "PFI"
     * and ends with ".jpg", which is the pattern hpsFILE deletes.
     */
    private File createImageFile() throws IOException {
        DateFormat ds = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String ts = ds.format(new Date());
        String imageFileName = "PFI_" + nopk + sKODE;
        File storageDir = new File(strSDCardPathName);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
    /**
     * mkdir creates only the final level, so the external storage root must already exist.
     * Failures are ignored.
     */
    public static void createFolder() {
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Deletes every "PFI*.jpg" in the given directory, both leftover temp files and final photos.
     */
    private void hpsFILE(String spath){
        try {
            String PATH = spath;
                new File(PATH);
                File folder = new File(PATH);
                File[] files = folder.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.startsWith("PFI") && name.endsWith(".jpg");
                    }
                });
                // listFiles may return null, so check before iterating.
                if(files != null) {
                    for(File file2: files) {
                        if(!file2.delete()) {
                            System.err.println("Can't remove " + file2.getAbsolutePath());
                        }else{
                            file2.delete();
                        }
                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Depth-first search that returns the first androidx Toolbar found under the given view, or
     * null if there is none.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewgroup = (ViewGroup) view;
                if (viewgroup instanceof Toolbar) {
                    return viewgroup;
                } else {
                    for (int i=0; i< viewgroup.getChildCount(); i++) {
                        ViewGroup result = getActionBar(viewgroup.getChildAt(i));
                        if (result != null) return result;
                    }
                }
            }
        } catch (Exception e){
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File newFile, x, oldFile;
        try {
            String strNewName, NewPath;
            try {
                gps = new GPSTracker(Activity_bpkbkeluarcab.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // -1 is Activity.RESULT_OK. A cancelled capture leaves the temp file and the form
            // untouched.
            if (resultCode == -1) {
                if (gps.canGetLocation()) {
                    lat = gps.getLatitude();
                    lng = gps.getLongitude();
                    System.out.println("-------------------- lat " + lat);
                    System.out.println("-------------------- lng " + lng);
                }
                    // One final file per nopk and sKODE pair, so a retake replaces the earlier
                    // photo. For example, nopk "123" with sKODE "K" gives /Pfi/PFI_123K.jpg.
                    strNewName = "PFI_" + nopk + sKODE + ".jpg";
                    NewPath = strSDCardPathName + strNewName;

                File photoFile = new File(mCurrentPhotoPath);
                System.out.println(strNewName);
                System.out.println(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24+ the authority must match the FileProvider declared in the
                    // manifest, and that provider's paths must cover the /Pfi/ directory.
                    picUri = FileProvider.getUriForFile(Activity_bpkbkeluarcab.this, "rudy.id.applpfimobile.provider", photoFile);
                } else {
                    picUri = Uri.fromFile(photoFile);
                }

                try {
                    myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                    // Rotation comes before the resize and the orientation test, so bpro describes
                    // the upright image.
                    myBitmap = rotateImageIfRequired(myBitmap, picUri);
                    // A 4000x3000 photo becomes 1000x750, and a 3000x4000 photo becomes 750x1000.
                    myBitmap = getResizedBitmap(myBitmap, 1000);
                    Boolean bpro = true;
                    // bpro stays true for portrait and square images.
                    if (myBitmap.getWidth() > myBitmap.getHeight()){
                        bpro = false;
                    }
                    String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
                    DateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                    dateFormatter1.setLenient(false);
                    dateFormatter2.setLenient(false);
                    Date today = new Date();
                    String d = dateFormatter1.format(today);
                    String t = dateFormatter2.format(today);
                    // Stamp text has the form "dd-MM-yyyy, HH:mm:ss" on one line, followed by the
                    // address and "(lat,lng)".
                    String gText = d + ", " + t + "\n" + alamatgps + "(" + lat + "," + lng + ")";

                    myBitmap = fnc.drawMultilineTextToBitmap(Activity_bpkbkeluarcab.this, myBitmap, gText, bpro);


                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if ((bytes.toByteArray().length / 1024) > 800) {
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    } else {
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    }
                    // createNewFile returns false when the file exists, but FileOutputStream
                    // truncates it anyway, so a retake is still written.
                    newFile = new File(NewPath);
                    newFile.createNewFile();
                    FileOutputStream fileOut = new FileOutputStream(newFile);
                    fileOut.write(bytes.toByteArray());
                    fileOut.close();
                    oldFile = new File(mCurrentPhotoPath);
                    // The temp capture is removed only after the stamped copy has been written.
                    oldFile.delete();

                    x = new File(NewPath);
                    myBitmap = ImageUtils.compressImage(x.getPath(), Activity_bpkbkeluarcab.this, NewPath);
                    String iii = sKODE;

                    // sKODE selects the preview slot and its button: K fab1, T fab2, S fab3, W
                    // fab0, P fab4. A has no button icon to change, and an unknown code still
                    // saves the file but updates no view. Only K enables cboFDDENDA.
                    switch(iii) {
                        case "K":
                                {
                                ivKTP.setImageBitmap(myBitmap);
                                ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                                cboFDDENDA.setEnabled(true);
                                    ivKTP.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "T":
                                {
                                ivTTD.setImageBitmap(myBitmap);
                                ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ivTTD.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab2.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "S":
                                {
                                ivSK.setImageBitmap(myBitmap);
                                ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ivSK.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "W":
                                {
                                ivWAJAH.setImageBitmap(myBitmap);
                                ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ivWAJAH.setPadding(8, 8, 8, 8);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                    } else {
                                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                    }
                                break;
                            }
                        case "A":
                            {
                                ivAMBIL.setImageBitmap(myBitmap);
                                ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivAMBIL.setPadding(8, 8, 8, 8);
                                break;
                            }
                        case "P":
                            {
                                ivKP.setImageBitmap(myBitmap);
                                ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                                ivKP.setPadding(8, 8, 8, 8);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                                break;
                            }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception emf) {
            emf.printStackTrace();
        }
        // Reached even after a failure, because the outer catch swallows exceptions.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the EXIF orientation through the content resolver. Orientations other than 90, 180 or
     * 270 degrees, including flips, leave the bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException
    {
        ExifInterface ei = null;
        try {
            InputStream ii = context.getContentResolver().openInputStream(selectedImage);
            System.out.println("ii : " + ii);
            ei = new ExifInterface(ii);
        }catch (Exception e){}
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Recycles the input bitmap, so callers must use only the returned one. Rotating by 90 or 270
     * swaps width and height.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Scales so the longer side equals maxSize, keeping the aspect ratio with the other side
     * truncated. Smaller images are enlarged too. A square image takes the else branch and comes
     * out maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println(width);

        float bitmapRatio = (float) width / (float) height;
        // Landscape: limit the width; portrait: limit the height.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
