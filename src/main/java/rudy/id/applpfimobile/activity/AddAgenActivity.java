/*
 * Lets a user pick a supplier, list its agents (agen) from a remote SQL Server over JDBC, and
 * create or edit one agent with a KTP photo and a signature image. onCreate loads the supplier
 * list through Daftarcabang. Picking a supplier runs listAGEN, and displAGEN binds the rows.
 * Tapping a row fills the form, and loadFOTO writes the stored images to local .jpg files. Saving
 * takes two presses: checkDATA validates, then saveDATA uploads through simpanDATA. The tasks talk
 * to the UI only through the shared fields pesan, isSuccess, isAdadata and taskResult, which each
 * task resets before it works.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter3a;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple2;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.myFUNCTION.ImageUtils;
import rudy.id.applpfimobile.service.GPSTracker;

public class AddAgenActivity extends AppCompatActivity {
    /**
     * Used only by the log call in ShowProgressBar.
     */
    private String TAG = "myACTIVITY";

    /**
     * Folder for every image file this screen writes or reads. onCreate sets it from the
     * "xpathdir" preference or falls back to strSDCardPathName2. File names are appended with no
     * separator, so the value must end with "/". For example "/Pfi/" + "01" + "A00001" + "KTP.jpg"
     * gives "/Pfi/01A00001KTP.jpg".
     */
    static String strSDCardPathName ="";
    static String strSDCardPathName2= Environment.getExternalStorageDirectory()+"/Pfi/";
    /**
     * Application context, assigned in onCreate. The static rotateImageIfRequired and every
     * getDrawable(..., context.getTheme()) call depend on it, so it must be set before CLEARTEXT
     * first runs.
     */
    private static Context context;
    /**
     * Points at the most recently created instance; onCreate assigns it.
     */
    public static AddAgenActivity ac_akf; //deklarasi global
    static int width = 1280;
    static int length = 720;

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * URI of the temporary camera file, rebuilt in onActivityResult before decoding.
     */
    Uri picUri;

    /**
     * Read only by getResizedBitmap. With 1 any orientation is scaled; with 2, the value here, a
     * result taller than wide comes back as null, which onActivityResult reports as a request to
     * shoot in landscape.
     */
    static Integer iKODE = 2;
    /**
     * Uploads the current form through simpanDATA off the UI thread. On success it returns to the
     * list and reloads it; on failure it stays on the form so the entered data is kept.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog left from an earlier run is dismissed before ShowProgressBar replaces the
            // progressDialog field, so the old one is not left on screen with nothing pointing to
            // it.
            try{
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            ShowProgressBar();
            // Keeps the display awake during the upload; onPostExecute clears the flag whatever
            // the outcome.
            AddAgenActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected void onPostExecute(String result) {
            AddAgenActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // ShowProgressBar's own thread dismisses the dialog once it reaches 100 steps of 700
            // ms (about 70 seconds), so it may already be closed here.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            try{
                // result is pesan from simpanDATA, either the stored procedure's message or a
                // failure text, or an exception message from doInBackground.
                Toast.makeText(AddAgenActivity.this, result, Toast.LENGTH_SHORT).show();
                // simpanDATA sets isSuccess only when the last result row has sts true.
                if(isSuccess){
                    // clear
                    CLEARTEXT();
                    cvLISTAGEN.setVisibility(View.VISIBLE);
                    cvipAGEN.setVisibility(View.GONE);
                    cvPOSKO.setVisibility(View.VISIBLE);
                    menuItemCariNopk.setEnabled(true);
                    // init ignores its argument and searches with sketcari, so the reload keeps
                    // the last text typed in the toolbar search.
                    init("");
                }else{
                    // The form stays visible and filled so the user can retry; only the toolbar
                    // search is re-enabled.
                    Toast.makeText(AddAgenActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                    menuItemCariNopk.setEnabled(true);
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            // simpanDATA catches almost everything itself, so this normally returns pesan; the
            // catch only covers an exception that escapes it.
            try {
                simpanDATA();
                taskResult = pesan;
            }catch (Exception ex){
                isSuccess = false;
                taskResult = ex.getMessage();
            }
            return taskResult;
        }
    }
    /**
     * Loads the supplier list for branch ckodecbg through mp_INFOTBL into the parallel arrays
     * arrSUPPLIER, arrKetSUPPLIER, arrKODESUPPLIER and imgSUPPLIER, which the supplier popup
     * reads.
     */
    private class Daftarcabang extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocking, non-cancelable dialog, so the user cannot open the supplier popup before
            // the arrays exist.
            pDialog = new ProgressDialog(AddAgenActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                pDialog.dismiss();
                // Only non-empty messages are shown; a successful load toasts nothing.
                if(!result.equals(""))
                    Toast.makeText(AddAgenActivity.this, result, Toast.LENGTH_SHORT).show();

                if(isSuccess && isAdadata){
                }
            }catch (Exception e){

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Clears the shared flags first so values left by an earlier task are not read as this
            // task's result.
            pesan = "";
            isSuccess= false;
            isAdadata = false;
            String s = params[0];
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    String query = "exec mp_INFOTBL '" + ckodecbg + "','35'";  //SUPPLIER
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    int cc = 0;
                    ipos = cc;
                    ArrayList<String> xarrSUPPLIER = new ArrayList<String>();
                    ArrayList<String> xarrKETSUPPLIER = new ArrayList<String>();
                    ArrayList<String> xarrKODESUPPLIER = new ArrayList<String>();
                    ArrayList<Integer> xiconSUPPLIER = new ArrayList<Integer>();

                    while (rs.next()) {
                        xarrSUPPLIER.add(rs.getString("kode"));
                        xarrKETSUPPLIER.add(rs.getString("Keterangan"));
                        // Entries have the form "kode - Keterangan". listSUPPLIER matches search
                        // text against them and cuts them back apart at fixed offsets. For "ABC123
                        // - TOKO", substring(0,6) gives "ABC123" and substring(9) gives "TOKO",
                        // which holds only while every code is six characters.
                        xarrKODESUPPLIER.add(rs.getString("kode")+" - "+rs.getString("Keterangan"));
                        xiconSUPPLIER.add(R.drawable.ic_no_avatar);
                        cc++;

                    }
                    // The arrays are replaced only when rows arrived. With zero rows the previous
                    // arrays stay; on a first load they stay null, and listSUPPLIER then shows
                    // nothing.
                    if (cc > 0) {
                        arrSUPPLIER = new String[xarrSUPPLIER.size()];
                        arrSUPPLIER = xarrSUPPLIER.toArray(arrSUPPLIER);
                        arrKetSUPPLIER = new String[xarrKETSUPPLIER.size()];
                        arrKetSUPPLIER = xarrKETSUPPLIER.toArray(arrKetSUPPLIER);
                        arrKODESUPPLIER = new String[xarrKODESUPPLIER.size()];
                        arrKODESUPPLIER = xarrKODESUPPLIER.toArray(arrKODESUPPLIER);
                        //SIMPAN ICON
                        imgSUPPLIER = new int[xiconSUPPLIER.size()];
                        Integer[] temp = xiconSUPPLIER.toArray(new Integer[xiconSUPPLIER.size()]);
                        // Unboxes the Integer list into the primitive int array kept in
                        // imgSUPPLIER.
                        for (int n = 0; n < xiconSUPPLIER.size(); n++) imgSUPPLIER[n] = temp[n];
                        isAdadata = true;
                    }else{
                        isSuccess = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    // Marks success whenever the query ran, even with zero rows; isAdadata is what
                    // tells the two apart.
                    isSuccess = true;
                }
                // Closing an already closed JDBC connection has no effect, so this second close is
                // harmless on the normal path.
                if (Conn != null) Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // pesan gets the exception text, so onPostExecute shows it as a toast.
                pesan = "proses ambil data cabang gagal \n"+e.toString();
            }
            taskResult = pesan;
            return taskResult;
        }
    }
    /**
     * Fetches the agents of branch ckodecbg and supplier sKODESUPPLIER that match the search text,
     * through mp_INFOTBL. It fills parallel arrays in which one index means the same row
     * everywhere, and displAGEN and its click handler rely on that.
     */
    public class listAGEN extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Drops the old adapter and shows the shimmer and loading indicator, so stale rows are
            // not visible while the query runs.
            lvLISTAGEN.setAdapter(null);
            bgImageLISTAGEN.setVisibility(View.GONE);
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTAGEN.show();
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                aviLISTAGEN.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Stops the pull-to-refresh spinner when the swipe gesture started this load.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if(!result.equals(""))
                    Toast.makeText(AddAgenActivity.this, result, Toast.LENGTH_SHORT).show();

                // There are three outcomes: rows go to the list; success with no rows or a failure
                // both hide the list and show the empty-state image.
                if(isSuccess){
                    if(isAdadata) {
                        displAGEN();
                        bgImageLISTAGEN.setVisibility(View.GONE);
                        lvLISTAGEN.setVisibility(View.VISIBLE);
                    }else{
                        bgImageLISTAGEN.setVisibility(View.VISIBLE);
                        lvLISTAGEN.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTAGEN.setVisibility(View.VISIBLE);
                    lvLISTAGEN.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String skatapencarian;
            // A null search term is sent as an empty string.
            skatapencarian = params[0] == null ? "" : params[0];
            pesan = "";
            isSuccess= false;
            isAdadata = false;

            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn != null) {
                    ArrayList<String> xnourut = new ArrayList<String>();
                    ArrayList<String> xKET1 = new ArrayList<String>();
                    ArrayList<String> xKET2 = new ArrayList<String>();
                    ArrayList<String> xKET3 = new ArrayList<String>();
                    ArrayList<String> xKODE = new ArrayList<String>();
                    ArrayList<String> xKET = new ArrayList<String>();
                    ArrayList<String> xKTP = new ArrayList<String>();
                    ArrayList<String> xNAMA = new ArrayList<String>();
                    ArrayList<String> xALAMAT = new ArrayList<String>();
                    ArrayList<String> xVERIFIKASI = new ArrayList<String>();
                    String sket ="";

                    String query = "exec mp_INFOTBL ?,?,?,?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "36");
                    stmt.setString(3, sKODESUPPLIER);
                    stmt.setString(4, skatapencarian);
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    while (rs.next()) {
                        // Row numbers start at 1 and use intFormat, so the thousandth row gets a
                        // grouping separator.
                        xnourut.add(intFormat.format(cc + 1));

                        // Only the display text turns a blank verifikasi into "T"; xVERIFIKASI
                        // keeps the raw column. A null column throws here and ends the task in the
                        // catch with the search-failure message.
                        String ver = rs.getString("verifikasi").trim();
                        ver = ver.equals("")?"T":ver;
                        sket = "Verifikasi : "+ver;

                        // The arrKET1 to arrKET3 values are the three display lines per row. The
                        // arrays from arrKODE on keep raw values that the row click copies into
                        // the form.
                        xKET1.add(rs.getString("kode")+ " - "+rs.getString("keterangan").trim());
                        xKET2.add(rs.getString("NOKTP")+" / "+sket);
                        xKET3.add(rs.getString("NAMA"));

                        xKODE.add(rs.getString("kode"));
                        xKET.add(rs.getString("keterangan"));
                        xKTP.add(rs.getString("noktp"));
                        xNAMA.add(rs.getString("nama"));
                        xALAMAT.add(rs.getString("alamat"));
                        xVERIFIKASI.add(rs.getString("verifikasi"));

                        cc++;
                    }
                    // With no rows the old arrays stay, but isAdadata false stops onPostExecute
                    // from calling displAGEN with them.
                    if (cc > 0) {
                        nourut = new String[xnourut.size()];
                        nourut = xnourut.toArray(nourut);

                        arrKET1 = new String[xKET1.size()];
                        arrKET1 = xKET1.toArray(arrKET1);

                        arrKET2 = new String[xKET2.size()];
                        arrKET2 = xKET2.toArray(arrKET2);

                        arrKET3 = new String[xKET3.size()];
                        arrKET3 = xKET3.toArray(arrKET3);


                        arrKODE = new String[xKODE.size()];
                        arrKODE = xKODE.toArray(arrKODE);

                        arrKET = new String[xKET.size()];
                        arrKET = xKET.toArray(arrKET);

                        arrKTP = new String[xKTP.size()];
                        arrKTP = xKTP.toArray(arrKTP);

                        arrNAMA = new String[xNAMA.size()];
                        arrNAMA = xNAMA.toArray(arrNAMA);

                        arrALAMAT = new String[xALAMAT.size()];
                        arrALAMAT = xALAMAT.toArray(arrALAMAT);

                        arrVERIFIKASI = new String[xVERIFIKASI.size()];
                        arrVERIFIKASI = xVERIFIKASI.toArray(arrVERIFIKASI);
                        isAdadata = true;
                    }else{
                        isAdadata = false;
                    }
                    stmt.close();
                    rs.close();
                    Conn.close();
                    isSuccess = true;
                }else{
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                if (Conn != null) Conn.close();
            }catch (Exception e){
                e.printStackTrace();
                pesan = "proses cari data gagal";
                // Closes the connection without throwing, in case the failure came after it was
                // opened.
                FUNCTION_B.closeQuietly(Conn);
            }
            taskResult = pesan;
            return taskResult;
        }
    }
    /**
     * Fetches the selected agent's stored KTP photo and signature through loadDATA, then shows the
     * local files that loadDATA wrote.
     */
    private class loadFOTO extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddAgenActivity.this);
            pDialog.setMessage("load Foto...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            try{
                pDialog.dismiss();
                if(!result.equals(""))
                    Toast.makeText(AddAgenActivity.this, result, Toast.LENGTH_SHORT).show();

                // loadDATA sets isAdadata after any query that ran. When no row was found both
                // streams are null, so no image loads, but unverified agents still get the capture
                // buttons.
                if(isSuccess && isAdadata){
                    if(imKTP != null) {
                        // This name must match the file loadDATA wrote: folder + ckodecbg +
                        // sKODEAGEN + "KTP.jpg".
                        File photos = new File(strSDCardPathName + ckodecbg+sKODEAGEN+"KTP"+".jpg");
                        Uri imgPhotos;
                        // From Android N a FileProvider content URI is used for the file; earlier
                        // versions use a plain file URI.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "rudy.id.applpfimobile.provider", photos);
                        } else {
                            imgPhotos = Uri.fromFile(photos);
                        }
                        // A signature built from the current time gives each load a new cache key,
                        // so Glide reads the freshly rewritten file instead of a cached copy at
                        // the same path.
                        Glide.with(AddAgenActivity.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                        ivKTP.setPadding(8,8,8,8);
                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The edit icon on fab0 marks that a KTP photo exists; CLEARTEXT puts
                            // the camera icon back.
                            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                        } else {
                            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                        }
                    }
                    if(imTTDAGEN != null) {
                        File photos = new File(strSDCardPathName + ckodecbg+sKODEAGEN+"TTDAGEN"+".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(getApplicationContext(), "rudy.id.applpfimobile.provider", photos);
                        } else {
                            imgPhotos = Uri.fromFile(photos);
                        }
                        Glide.with(AddAgenActivity.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDAGEN);
                        ivTTDAGEN.setPadding(8,8,8,8);
                        ivTTDAGEN.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    // Agents with sVERIFIKASI "Y" stay read-only; all others get the photo and
                    // signature buttons.
                    if (!"Y".equals(sVERIFIKASI)) {
                        fab0.setVisibility(View.VISIBLE);
                        fab1.setVisibility(View.VISIBLE);
                    }
                }

            }catch (Exception e){

            }
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                loadDATA();
                taskResult = pesan;
            }catch (Exception ex){
                isSuccess = false;
                taskResult = ex.getMessage();
            }
            return taskResult;
        }
    }

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    /**
     * Formats the 1-based row numbers in listAGEN.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    String cKODEAGEN;
    /**
     * Index-aligned arrays written by listAGEN and read by displAGEN and its row click.
     */
    String[] nourut,arrKET1 ,arrKET2 ,arrKET3 ,arrKODE ,arrKET ,arrKTP ,arrNAMA ,arrALAMAT,arrVERIFIKASI, pil, titleArr, descArr2,descArr3;
    /**
     * The agent open in the form. An empty sKODEAGEN means a new agent; file naming and the
     * duplicate checks in checkDATA branch on that.
     */
    String sKODEAGEN,sKETERANGAN,sNOKTP,sNAMA,sALAMAT,sVERIFIKASI;
    String tootbartitle;
    /**
     * Original bitmap size, recorded by getResizedBitmap.
     */
    int iwidth=0,iheight=0;
    /**
     * Chained assignment: lat is set to 0.0 and lng gets the same value, so both are 0.0 until a
     * GPS fix replaces them.
     */
    Double lat,lng = lat = 0.0;
    /**
     * Set to 0 by Daftarcabang.
     */
    int ipos;
    int[] img;

    GPSTracker gps;
    /**
     * Streams from the last loadDATA. loadFOTO checks them only for null, as a sign that a file
     * was written.
     */
    InputStream imKTP , imTTDAGEN;

    private AVLoadingIndicatorView aviLISTAGEN;
    private ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView bgImageLISTAGEN;

    EditText etSUPPLIER,etKODEAGEN,etKETERANGAN,etNOKTP,etNAMA,etALAMAT;
    TextView tvAGEN,tvSUPPLIER,tvKETERANGAN,tvKETLIST;
    CheckBox cbxVERIFIKASI;
    Button btSIMPAN, btCANCEL;

    ImageView ivKTP,ivTTDAGEN;
    ListView lvLISTAGEN;
    CardView cvLISTAGEN,cvipAGEN,cvPOSKO;

    FloatingActionButton fab,fab0,fab1;

    ListAdapter3a lAdapterLISTAGEN;

    private View popupSearchDialogView = null;
    ListView lViewCarikode;
    ListAdapter_simple2 lAdapterCariKode;

    ProgressDialog progressDialog;

    AlertDialog alertDialogPopUp;
    /**
     * Session values from the "mysession" preferences. A missing key keeps the empty default.
     */
    String ckodecbg = "", cnamacbg = "", clevel ="", cuserid="",ckodeposko="",ckodecab="";
    /**
     * Shared message slot. Tasks, checkDATA and simpanDATA write it and UI code reads it; empty
     * means no error.
     */
    String pesan="";
    /**
     * Last text from the toolbar search. init and swipe refresh pass it to listAGEN.
     */
    String sketcari="";

    FUNCTION_A fnc = new FUNCTION_A();
    FUNCTION_B fncB = new FUNCTION_B();

    /**
     * Shared result flags. Each task resets them at its start and reads them in onPostExecute.
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    String taskResult="";
    /**
     * Assigned in onCreateOptionsMenu. Handlers that call setEnabled on it expect the menu to be
     * created already.
     */
    MenuItem menuItemCariNopk;

    /**
     * Empty until a supplier is picked from the popup. The add button and the toolbar search do
     * nothing useful until it is set.
     */
    String sKODESUPPLIER="",sKETSUPPLIER;
    /**
     * arrSUPPLIER and arrKetSUPPLIER hold the full list. svkode and svket hold the filtered list
     * shown in the popup, and the filtered click handler reads them by the same position.
     */
    String[] arrSUPPLIER,arrKetSUPPLIER,arrKODESUPPLIER, svkode, svket,arrkodeCari;
    int[] imgSUPPLIER;
    String[] cmbCabang;

    /**
     * Absolute path of the temporary camera file. createImageFile sets it and onActivityResult
     * reads it.
     */
    String mCurrentPhotoPath;
    Spinner cmbkodecbg;

    ImageUtils imu = new ImageUtils();
    Bitmap myBitmap;
    /**
     * Binds views, loads the session, clears cached images, wires every handler, and finally
     * resets the form and starts the supplier load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_agen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");

        // Each key is read only if present, so the fields keep their "" defaults otherwise.
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) ckodecbg= prefs.getString("xkodecbg", "");
        if (prefs.contains("xnamacbg")) cnamacbg= prefs.getString("xnamacbg", "");
        if (prefs.contains("xlevel")) clevel= prefs.getString("xlevel", "");
        if (prefs.contains("xuserid")) cuserid= prefs.getString("xuserid", "");
        if (prefs.contains("xkodeposko")) ckodeposko = prefs.getString("xkodeposko", "");
        if (prefs.contains("xpathdir")) strSDCardPathName = prefs.getString("xpathdir", "");
        // An empty preference falls back to the fixed folder under external storage.
        strSDCardPathName = strSDCardPathName.equals("")?strSDCardPathName2:strSDCardPathName;
        System.out.println("---kodecab---"+ckodecab);

        // Set before CLEARTEXT runs at the end of onCreate, because CLEARTEXT calls
        // context.getTheme().
        context = getApplicationContext();
        ac_akf = this;
        etSUPPLIER = findViewById(R.id.etSUPPLIER);
        etKODEAGEN = findViewById(R.id.etKODEAGEN);
        etKETERANGAN = findViewById(R.id.etKETERANGAN);
        etNOKTP = findViewById(R.id.etNOKTP);
        etNAMA = findViewById(R.id.etNAMA);
        etALAMAT = findViewById(R.id.etALAMAT);
        cbxVERIFIKASI = findViewById(R.id.cbxVERIFIKASI);

        fab0 = findViewById(R.id.fab0);
        fab1 = findViewById(R.id.fab1);
        ivKTP = findViewById(R.id.ivKTP);
        ivTTDAGEN = findViewById(R.id.ivTTDAGEN);
        cmbkodecbg = findViewById(R.id.cmbkodecbg);

        lvLISTAGEN = findViewById(R.id.lvListAgen);
        cvLISTAGEN = findViewById(R.id.cvListAgen);
        cvipAGEN = findViewById(R.id.cvipAgen);
        cvPOSKO = findViewById(R.id.cvPOSKO);

        // The screen starts in list mode with the form card hidden.
        cvLISTAGEN.setVisibility(View.VISIBLE);
        cvipAGEN.setVisibility(View.GONE);
        btSIMPAN = findViewById(R.id.btnSIMPAN);
        btCANCEL = findViewById(R.id.btnCANCEL);

        // Deletes every .jpg in the image folder each time the screen opens, so images from
        // earlier sessions are not reused; loadFOTO downloads them again when needed.
        hpsFILE(strSDCardPathName);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh reruns the agent query with the last search text.
            @Override
            public void onRefresh() {
                listAGEN lg = new listAGEN();
                lg.execute(sketcari);
            }
        });
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout); shimmerFrameLayout.setVisibility(View.GONE);
        // The loading indicator's style name comes from the launching intent.
        String indicator = getIntent().getStringExtra("indicator");
        aviLISTAGEN = findViewById(R.id.aviListAgen);
        aviLISTAGEN.setIndicator(indicator);
        aviLISTAGEN.hide(); aviLISTAGEN.setVisibility(View.GONE);

        bgImageLISTAGEN = findViewById(R.id.bgImageListAgen);
        bgImageLISTAGEN.setVisibility(View.GONE);

        etSUPPLIER.setOnTouchListener(new View.OnTouchListener() {
            // Opens the supplier picker popup on ACTION_UP instead of editing. Returning true for
            // every event means the field never handles touches itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Stops the soft keyboard from appearing for this field.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        etSUPPLIER.setShowSoftInputOnFocus(false);
                    } else
                    {
                        etSUPPLIER.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddAgenActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater = LayoutInflater.from(AddAgenActivity.this);
                    // A new popup view is inflated on each open. popupSearchDialogView and
                    // lViewCarikode then point at it, and listSUPPLIER writes into them, so
                    // listSUPPLIER must only run after this.
                    popupSearchDialogView = layoutInflater.inflate(R.layout.popup_search_dialog, null);
                    TextView tvclose = (TextView) popupSearchDialogView.findViewById(R.id.tvclose);
                    TextView tvket = (TextView) popupSearchDialogView.findViewById(R.id.tvKETLIST);
                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode = (SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp = alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();

                    tvket.setText("list DATA SUPPLIER");
                    // Fills the popup with the full supplier list.
                    listSUPPLIER("");

                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listSUPPLIER(query);
                            return false;
                        }
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // An emptied search box restores the full list; any other text filters
                            // as the user types.
                            if (newText.length() < 1) {
                                listSUPPLIER("");
                            } else {
                                listSUPPLIER(newText);
                            }
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        fab = findViewById(R.id.fabAGEN);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an empty form only after a supplier is picked; otherwise the tap does
                // nothing.
                if(!sKODESUPPLIER.equals("")) {
                    cvLISTAGEN.setVisibility(View.GONE);
                    cvipAGEN.setVisibility(View.VISIBLE);
                    cvPOSKO.setVisibility(View.GONE);
                    // Toolbar search is disabled while the form is shown.
                    menuItemCariNopk.setEnabled(false);
                    CLEARTEXT();
                }
            }
        });
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step save. While the label is "Verifikasi", pesan is cleared and checkDATA
                // runs, and a pass changes the label to "Simpan". On the next press pesan is not
                // cleared, so the branch depends on whatever pesan holds at that moment.
                if (btSIMPAN.getText().toString().equals("Verifikasi")) {
                    pesan="";
                    checkDATA();
                }
                if (!pesan.equals("")) {
                    Toast.makeText(AddAgenActivity.this, pesan, Toast.LENGTH_LONG).show();
                } else {
                    if (btSIMPAN.getText().toString().equals("Verifikasi")) {
                        btSIMPAN.setText("Simpan");
                    } else if (btSIMPAN.getText().toString().trim().equals("Simpan")) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Only "Ya" starts the upload; "Tidak" just closes the dialog.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        saveDATA svDATA = new saveDATA();
                                        svDATA.execute();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AddAgenActivity.this);
                        builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener)
                                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                    }
                }
            }
        });
        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the list without clearing the form; CLEARTEXT runs the next time
                // the form opens.
                cvLISTAGEN.setVisibility(View.VISIBLE);
                cvipAGEN.setVisibility(View.GONE);
                cvPOSKO.setVisibility(View.VISIBLE);
                menuItemCariNopk.setEnabled(true);
            }
        });

        ivKTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String ktpKey = ckodecbg+sKODEAGEN+"KTP";
               // CLEARTEXT's setImageResource(0) leaves no drawable, so a tap does nothing until
               // an image or a Glide placeholder is shown.
               if(ivKTP.getDrawable() != null) {
                   String noktp, nama;
                   noktp = etNOKTP.getText().toString().trim();
                   nama = etNAMA.getText().toString().trim().toUpperCase();
                   Intent intent = new Intent(AddAgenActivity.this, ViewImageActivity.class);
                   intent.putExtra("toolbartitle", "VIEW FOTO KTP AGEN");
                   intent.putExtra("kodecbg", ckodecbg);
                   // By these keys, "nopk" carries the upper-cased name and "namakons" carries the
                   // KTP number.
                   intent.putExtra("nopk", nama);
                   intent.putExtra("namakons", noktp);
                   intent.putExtra("activity", "InfoNasabahFragment");
                   // Same file name rule as loadDATA and onActivityResult, so the viewer opens the
                   // file shown here.
                   intent.putExtra("file", strSDCardPathName+ckodecbg+sKODEAGEN+"KTP.jpg");
                   startActivity(intent);
               }
            }
        });
        ivTTDAGEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ttdKey = ckodecbg+sKODEAGEN+"TTDAGEN";
                if(ivTTDAGEN.getDrawable() != null) {
                    String noktp, nama;
                    noktp = etNOKTP.getText().toString().trim();
                    nama = etNAMA.getText().toString().trim().toUpperCase();
                    Intent intent = new Intent(AddAgenActivity.this, ViewImageActivity.class);
                    intent.putExtra("toolbartitle", "VIEW TANDA TANGAN AGEN");
                    intent.putExtra("kodecbg", ckodecbg);
                    intent.putExtra("nopk", nama);
                    intent.putExtra("namakons", noktp);
                    intent.putExtra("activity", "InfoNasabahFragment");
                    intent.putExtra("file", strSDCardPathName+ckodecbg+sKODEAGEN+"TTDAGEN.jpg");
                    startActivity(intent);
                }
            }
        });
        cbxVERIFIKASI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value simpanDATA sends as parameter 9: "Y" when checked, "" otherwise.
                if(((CheckBox) view).isChecked()){
                    sVERIFIKASI = "Y";
                }else{
                    sVERIFIKASI = "";
                }
                System.out.println("---ver--- :"+sVERIFIKASI);
            }
        });

        // Creates the image folder before any capture writes to it.
        createFolder();
        fab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires an agent code because the photo file name is built from it.
                if(!etKODEAGEN.getText().toString().trim().equals("")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Does nothing when no app handles the capture intent.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            // createImageFile returns a uniquely named temporary file;
                            // onActivityResult later writes the final KTP file separately.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            Toast.makeText(AddAgenActivity.this, "Gagal membuat file foto", Toast.LENGTH_SHORT).show();

                        }
                        if (photoFile != null) {
                            mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri ImageCaptureUri;
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                ImageCaptureUri = FileProvider.getUriForFile(AddAgenActivity.this, "rudy.id.applpfimobile.provider", photoFile);
                            } else {
                                ImageCaptureUri = Uri.fromFile(photoFile);
                            }
                            // With EXTRA_OUTPUT the camera writes the full-size image to the
                            // temporary file instead of returning a thumbnail.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCaptureUri);
                            final List<ResolveInfo> listcam = getPackageManager().queryIntentActivities(takePictureIntent, 0);
                            // Pins the intent to the first camera app found; resolveActivity
                            // already found one.
                            takePictureIntent.setPackage(listcam.get(0).activityInfo.packageName);
                            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                }
            }
        });
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snopt;
                // Passes the saved code or, for a new agent, the typed code; the signature screen
                // gets it as "nopk".
                snopt = !sKODEAGEN.equals("") ? sKODEAGEN : etKODEAGEN.getText().toString().trim();
                if(!etKODEAGEN.getText().toString().trim().equals("")) {
                    Intent intent = new Intent(AddAgenActivity.this, MySignatureAgen.class);
                    intent.putExtra("toolbartitle", "TANDA TANGAN AGEN");
                    intent.putExtra("nopk", snopt);
                    intent.putExtra("kode", ckodecbg);
                    intent.putExtra("kodeft", "2");
                    startActivity(intent);
                }
            }
        });
        // Starts in new-agent state, then loads suppliers with a blocking dialog.
        CLEARTEXT();
        Daftarcabang di = new Daftarcabang();
        di.execute(cuserid);
    }
    /**
     * Builds the toolbar SearchView in code, restyles its inner views by their appcompat ids, and
     * sets it as the collapsible action view of the search item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        menuItemCariNopk = menu.findItem(R.id.action_search);
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        sv.findViewById(R.id.search_plate);
        sv.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.search_plate);
        ImageView closeButton = (ImageView) sv.findViewById(R.id.search_close_btn);
        closeButton.setColorFilter(getResources().getColor(R.color.black));

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) sv.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.colorDivinder));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.black));
        searchAutoComplete.setTextSize(14);
        searchAutoComplete.setPadding(25, 0, 25, 0);
        MenuItemCompat.setShowAsAction(menuItemCariNopk, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(menuItemCariNopk, sv);

        sv.setQueryHint("Cari kdagen,ket,nama...");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String katapencarian) {
                if(sKODESUPPLIER.equals("")){
                    Toast.makeText(AddAgenActivity.this, "Kode Supplier tidak boleh kosong!", Toast.LENGTH_SHORT).show();
                }else {
                    sketcari = katapencarian;
                    init(katapencarian);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only updates sketcari; the list reloads on submit or on swipe refresh.
                if (newText.length() < 1) {
                    sketcari = "";
                    System.out.println("---ketcari---"+sketcari);
                }else {
                    sketcari = newText;
                }
                return false;
            }
        });

        // Both callbacks return true so expanding and collapsing go ahead; they only log.
        MenuItemCompat.setOnActionExpandListener(menuItemCariNopk, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                System.out.println("---x---");
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                System.out.println("---xx---");
                return true; // Return true to expand action view
            }
        });

        return true;
    }
    /**
     * Starts listAGEN with sketcari, ignoring cari. A call with "" still searches with the last
     * text typed.
     */
    public void init(String cari) {
        // A null sketcari is sent as "".
        sketcari = sketcari == null?"":sketcari;

        listAGEN l = new listAGEN();
        l.execute(sketcari);
    }
    /**
     * Copies the three display arrays into the adapter's arrays, binds ListAdapter3a with nourut
     * as row numbers, and sets the click handler that opens a row in the form.
     */
    private void displAGEN(){
        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        int ii = 0;
        // listAGEN calls this only when rows arrived, so the length check just guards an empty
        // result.
        if(arrKET1.length>0) {
            lvLISTAGEN.setVisibility(View.VISIBLE);
            for (int cc = 0; cc < arrKET1.length; cc++) {
                pil[ii] = arrKET1[cc];

                titleArr[ii] = arrKET1[cc];
                descArr2[ii] = arrKET2[cc];
                descArr3[ii] = arrKET3[cc];
                ii++;
            }
            lAdapterLISTAGEN = new ListAdapter3a(this, titleArr, descArr2, descArr3, nourut);
            lvLISTAGEN.setAdapter(lAdapterLISTAGEN);
            lvLISTAGEN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cvLISTAGEN.setVisibility(View.GONE);
                    cvipAGEN.setVisibility(View.VISIBLE);
                    cvPOSKO.setVisibility(View.GONE);

                    // CLEARTEXT first resets everything. The row values are written afterwards,
                    // and the now non-empty sKODEAGEN marks the form as editing an existing agent.
                    CLEARTEXT();
                    sKODEAGEN = arrKODE[i];
                    sKETERANGAN = arrKET[i];
                    sNOKTP = arrKTP[i];
                    sNAMA = arrNAMA[i];
                    sALAMAT = arrALAMAT[i];
                    sVERIFIKASI = arrVERIFIKASI[i];

                    etKODEAGEN.setText(sKODEAGEN);
                    etKETERANGAN.setText(sKETERANGAN);
                    etNOKTP.setText(sNOKTP);
                    etNAMA.setText(sNAMA);
                    etALAMAT.setText(sALAMAT);

                    // The code stays locked for existing agents because it names the record and
                    // its image files.
                    etKODEAGEN.setEnabled(false);

                    cbxVERIFIKASI.setChecked(false);
                    // A verified agent becomes read-only: the checkbox is ticked and the photo,
                    // signature and save buttons are hidden.
                    if(sVERIFIKASI.equals("Y")){
                        cbxVERIFIKASI.setChecked(true);
                        fab0.setVisibility(View.GONE);
                        fab1.setVisibility(View.GONE);
                        btSIMPAN.setVisibility(View.GONE);

                    }
                    menuItemCariNopk.setEnabled(false);

                    // Images are fetched after the form is filled because loadDATA looks them up
                    // by sNOKTP and names the files with sKODEAGEN.
                    loadFOTO lt = new loadFOTO();
                    lt.execute();
                }
            });
        }
    }
    /**
     * Runs mp_FTAGEN in mode "1" for branch ckodecbg and KTP sNOKTP. It saves the ft_ktp and
     * ft_ttd columns of the first row as local .jpg files named by branch and agent code. Called
     * from loadFOTO's background thread.
     */
    private void loadDATA(){
        pesan = "";
        isSuccess = false;
        isAdadata = false;

        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else {

                String query1 = "exec mp_FTAGEN ?,?,?,?,?,?";
                PreparedStatement stmt = Conn.prepareStatement(query1);
                stmt.setString(1, "1");
                stmt.setString(2, ckodecbg);
                stmt.setString(3, "");
                stmt.setString(4, "");
                stmt.setString(5, "");
                stmt.setString(6, sNOKTP);
                ResultSet rs = stmt.executeQuery();
                // Only the first row is used; with no row both streams are cleared to null.
                if(rs.next()){
                    imKTP = rs.getBinaryStream("ft_ktp");
                    imTTDAGEN = rs.getBinaryStream("ft_ttd");
                    // JDBC returns null for an SQL NULL column, so a missing image writes no file.
                    if(imKTP != null) {
                        String s = ckodecbg+sKODEAGEN;
                        String strNewName = s + "KTP" + ".jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            File f = new File(NewPath);
                            // createNewFile has no effect on an existing file, and
                            // FileOutputStream truncates it, so a new download replaces the old
                            // content.
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            // The copy happens while the result set is still open, before rs.close
                            // below.
                            FUNCTION_B.copyStream(imKTP, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if(imTTDAGEN != null) {
                        String s = ckodecbg+sKODEAGEN;
                        String strNewName = s + "TTDAGEN" + ".jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        System.out.println(NewPath);
                        try {
                            File f = new File(NewPath);
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            FUNCTION_B.copyStream(imTTDAGEN, fo);
                            fo.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The fields keep the consumed streams; loadFOTO only checks them for null.
                    System.out.println("---imktp--"+imKTP);
                    System.out.println("---imttd--"+imTTDAGEN);
                }else{
                    imKTP = null;
                    imTTDAGEN = null;
                }
                rs.close();
                stmt.close();
                // Both flags are set once the query ran, whether or not a row was found.
                isAdadata = true;
                isSuccess = true;
            }
            Conn.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the form and both local image files to mp_FTAGEN in mode "2". The result rows set
     * pesan and isSuccess, which saveDATA reads. Runs on saveDATA's background thread.
     */
    public void simpanDATA(){
        pesan = "";
        isSuccess = false;

        try {
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            }else {
                int lenfotoktp = 0;
                FileInputStream fisfotoktp = null;
                File pfotoktp;
                try {
                    pfotoktp = new File(strSDCardPathName +ckodecbg+sKODEAGEN+"KTP" + ".jpg");
                    // The file is found with the same rule as createImageFile, onActivityResult
                    // and uploadTTD: the saved code when sKODEAGEN is set, otherwise the typed
                    // code. After checkDATA passes, sKODEAGEN already holds the typed code.
                    pfotoktp = sKODEAGEN.equals("") ? new File(strSDCardPathName +ckodecbg+etKODEAGEN.getText().toString().trim()+"KTP" + ".jpg") : new File(strSDCardPathName +ckodecbg+sKODEAGEN+"KTP" + ".jpg");
                    // A missing file leaves a null stream and length 0 for that parameter.
                    if (pfotoktp.exists()) {
                        fisfotoktp = new FileInputStream(pfotoktp);
                        // The file length is cast to int, which holds for files under 2 GiB.
                        lenfotoktp = (int) pfotoktp.length();
                    }
                    int lenfotottdagen = 0;
                    FileInputStream fisfotottdagen = null;
                    File pfotottdagen;
                    pfotottdagen = new File(strSDCardPathName +ckodecbg+sKODEAGEN+"TTDAGEN" + ".jpg");
                    pfotottdagen = sKODEAGEN.equals("") ? new File(strSDCardPathName +ckodecbg+etKODEAGEN.getText().toString().trim()+"TTDAGEN" + ".jpg") : new File(strSDCardPathName +ckodecbg+sKODEAGEN+"TTDAGEN" + ".jpg");
                    if (pfotottdagen.exists()) {
                        fisfotottdagen = new FileInputStream(pfotottdagen);
                        lenfotottdagen = (int) pfotottdagen.length();
                    }

                    // Form values are read after the image files are located. Keterangan, nama and
                    // alamat are upper-cased; the code and the KTP number are sent as typed.
                    sKODEAGEN = etKODEAGEN.getText().toString().trim();
                    sKETERANGAN = etKETERANGAN.getText().toString().trim().toUpperCase();
                    sNOKTP = etNOKTP.getText().toString().trim();
                    sNAMA = etNAMA.getText().toString().trim().toUpperCase();
                    sALAMAT = etALAMAT.getText().toString().trim().toUpperCase();

                    System.out.println(ckodecab);
                    System.out.println("----supplier---"+sKODESUPPLIER);
                    System.out.println("----agen---"+sKODEAGEN);
                    System.out.println("----keterangan---"+sKETERANGAN);
                    System.out.println("----alamat----"+sALAMAT);

                    // JDBC call escape syntax for the stored procedure, with 11 parameters in the
                    // order set below.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_FTAGEN(?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, "2"); //1=load, 2=save
                    prep.setString(2, ckodecbg);
                    prep.setString(3, sKODESUPPLIER);
                    prep.setString(4, sKODEAGEN);
                    prep.setString(5, sKETERANGAN);
                    prep.setString(6, sNOKTP);
                    prep.setString(7, sNAMA);
                    prep.setString(8, sALAMAT);
                    prep.setString(9, sVERIFIKASI);
                    // The length argument must match the bytes the stream can supply; a file's own
                    // length does.
                    prep.setBinaryStream(10, fisfotoktp, lenfotoktp);
                    prep.setBinaryStream(11, fisfotottdagen, lenfotottdagen);

                    try {
                        ResultSet resultSet = prep.executeQuery();
                        // Every row overwrites pesan, so the last row decides. A false sts
                        // replaces the server message with a fixed failure text.
                        while (resultSet.next()) {
                            pesan = resultSet.getString("pesan");
                            Boolean xsts = resultSet.getBoolean("sts");
                            if (xsts) {
                                isSuccess = true;
                            }else{
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                        resultSet.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    prep.close();
                    // The file streams are closed only after execution, because the driver reads
                    // them while executing.
                    if (fisfotoktp != null) fisfotoktp.close();
                    if (fisfotottdagen != null) fisfotottdagen.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Conn != null) Conn.close();
        }catch (Exception ex){
            ex.printStackTrace();
            pesan = "Proses simpan data gagal";
        }
    }
    /**
     * Shows a horizontal progress dialog that advances by time, not by upload progress. A worker
     * thread posts a message every 700 ms, and the Handler, created on the UI thread that calls
     * this from onPreExecute, adds 1 per message. After 100 steps, about 70 seconds, the dialog is
     * dismissed.
     */
    private void ShowProgressBar() {
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs until the bar reaches its max of 100 or the thread is interrupted.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // Dismissal is posted to the UI thread because dialogs must be touched there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG, ".....");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fills the popup list, either the whole supplier list or the entries matching query. A row
     * click picks that supplier, writes "kode - ket" into etSUPPLIER, reloads the agents and
     * closes the popup.
     */
    public void listSUPPLIER(String query) {
        // Shows nothing until Daftarcabang has filled the arrays.
        if (arrSUPPLIER == null) return;
        if (query.equals("") || query == null) {
            arrkodeCari = new String[arrSUPPLIER.length];
            if(arrSUPPLIER.length>0) {
                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(), arrSUPPLIER, arrKetSUPPLIER);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                        String kode = arrSUPPLIER[position];
                        String ket = arrKetSUPPLIER[position];
                        String seltext = arrSUPPLIER[position] + " - " + arrKetSUPPLIER[position];
                        etSUPPLIER.setText(seltext);
                        // The chosen code drives every later agent query and save.
                        sKODESUPPLIER = arrSUPPLIER[position];
                        sKETSUPPLIER = arrKetSUPPLIER[position];
                        System.out.println(sKODESUPPLIER);
                        // Reloads the agent list for the newly chosen supplier, using the current
                        // sketcari.
                        init("");
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        } else {
            ArrayList<String> xkode = new ArrayList<String>();
            ArrayList<String> xket = new ArrayList<String>();
            ArrayList<Integer> xicon = new ArrayList<Integer>();
            xkode.clear();xket.clear();xicon.clear();

            if (query != null || !query.trim().equals("")) {
                // Case-insensitive substring match on "kode - Keterangan", so the text can hit
                // either the code or the description. For example "toko" matches "ABC123 - TOKO",
                // which is then split at the fixed offsets described in Daftarcabang.
                for (String str : arrKODESUPPLIER) {
                    if (str.toLowerCase().contains((query).toLowerCase())) {
                        xkode.add(str.substring(0,6));
                        xket.add(str.substring(9));
                        xicon.add(R.drawable.ic_no_avatar);
                    }
                }
                // The filtered arrays are kept in fields so the click listener reads the same
                // arrays that back the adapter.
                svkode = new String[0];svkode = xkode.toArray(svkode);
                svket = new String[0];svket = xket.toArray(svket);
                //SIMPAN ICON
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n = 0; n < xicon.size(); n++)imgsvkode[n] = temp[n];
                lAdapterCariKode = new ListAdapter_simple2(popupSearchDialogView.getContext(), svkode, svket);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                        String seltext = svkode[position] + " - " + svket[position];
                        String ket = svket[position];
                        etSUPPLIER.setText(seltext);
                        sKODESUPPLIER = svkode[position];
                        sKETSUPPLIER = svket[position];
                        System.out.println(sKODESUPPLIER);
                        init("");
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Resets the form to the new-agent state. Fields, images and the selected agent's values are
     * cleared; the photo and signature buttons are hidden; save is shown with the label
     * "Verifikasi"; the text fields are enabled.
     */
    public void CLEARTEXT(){
        etKODEAGEN.setText("");
        etKETERANGAN.setText("");
        etNOKTP.setText("");
        etNAMA.setText("");
        etALAMAT.setText("");
        ivKTP.setImageResource(0);
        ivTTDAGEN.setImageResource(0);

        sKODEAGEN="";
        sKETERANGAN = "";
        sNOKTP = "";
        sNAMA="";
        sALAMAT="";
        sVERIFIKASI ="";

        etKODEAGEN.setEnabled(true);

        fab0.setVisibility(View.GONE);
        fab1.setVisibility(View.GONE);
        btSIMPAN.setVisibility(View.VISIBLE);
        // Resets the two-step save, so the next press validates again.
        btSIMPAN.setText("Verifikasi");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp, context.getTheme()));
        } else {
            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera_24dp));
        }
        cbxVERIFIKASI.setChecked(false);
        cbxVERIFIKASI.setEnabled(true);
        // At level "4" the verification checkbox stays disabled.
        if(clevel.equals("4")){
            cbxVERIFIKASI.setEnabled(false);
        }
        textOFF(true);
    }
    /**
     * Enables the five text fields when bVAL is true and disables them when false.
     */
    public void textOFF(Boolean bVAL){
        etKODEAGEN.setEnabled(bVAL);
        etKETERANGAN.setEnabled(bVAL);
        etNOKTP.setEnabled(bVAL);
        etNAMA.setEnabled(bVAL);
        etALAMAT.setEnabled(bVAL);
    }
    /**
     * Validates the form in order and stops at the first failure, leaving its message in pesan. If
     * those pass, it queries TBLAGEN on the branch connection for an existing agent code or KTP
     * number under the supplier. If all pass, it locks the form and shows the photo and signature
     * buttons. Runs inside the save button's click handler.
     */
    public void checkDATA(){
        // Only minimum lengths are checked: at least 6 characters for the code and 16 for the KTP
        // number; longer values pass.
        if(etKODEAGEN.getText().toString().trim().equals(""))
            pesan = "Kode Agen tidak boleh kosong";
        else if(etKODEAGEN.getText().toString().trim().length() < 6)
            pesan = "Kode Agen harus 6 Digit";
        else if(etKETERANGAN.getText().toString().trim().equals(""))
            pesan = "Keterangan tidak boleh kosong";
        else if(etNOKTP.getText().toString().trim().equals(""))
            pesan = "No. KTP Agen tidak boleh kosong";
        else if(etNOKTP.getText().toString().trim().length() < 16)
            pesan = "No. KTP harus 16 digit";
        else if(etNAMA.getText().toString().trim().equals(""))
            pesan = "Nama Ktp Agen tidak boleh kosong";
        else if(etALAMAT.getText().toString().trim().equals(""))
            pesan = "Alamat Agen tidak boleh kosong";
        // The database checks run only when the local checks passed.
        if(pesan.equals("")) {
            try {
                Connection Conn = new DBSQLConnection().openConnectionCBG(ckodecbg, "");
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    String kodeagen,noktp;
                    noktp = etNOKTP.getText().toString().trim();
                    kodeagen = etKODEAGEN.getText().toString().trim();
                    String query = "Select * From TBLAGEN where kdsupplier = ? and kdagen = ?";
                    System.out.println("---kodeagen---"+kodeagen);
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, sKODESUPPLIER);
                    stmt.setString(2, kodeagen);
                    ResultSet rs = stmt.executeQuery();
                    // A duplicate code counts only for a new agent; an existing agent would
                    // otherwise match its own row.
                    if(rs.next()) {
                        if (!rs.getString("kdagen").equals("")) {
                            if(sKODEAGEN.equals("")) pesan = "Kode Agen : " + kodeagen + "\nDi Supplier : " + sKODESUPPLIER + " Sudah ada!";
                        }
                    }
                    rs.close();
                    stmt.close();

                    // For a new agent any matching KTP row is a conflict; for an existing one only
                    // a row with a different kdagen. Only the first matching row is examined.
                    if(pesan.equals("")) {
                        String query1 = "Select * From TBLAGEN where kdsupplier = ? and noktp = ?";
                        System.out.println("---noktp2---"+noktp);
                        PreparedStatement stmt2 = Conn.prepareStatement(query1);
                        stmt2.setString(1, sKODESUPPLIER);
                        stmt2.setString(2, noktp);
                        ResultSet rs2 = stmt2.executeQuery();
                        if(rs2.next()) {
                            if (!rs2.getString("noktp").equals("")) {
                                if(sKODEAGEN.equals("") || !rs2.getString("kdagen").equals(sKODEAGEN)) pesan = "No. KTP : " + noktp + "\nDi Supplier : " + sKODESUPPLIER + " Sudah ada!";
                            }
                        }
                        rs2.close();
                        stmt2.close();
                    }
                }
                Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A message set before the failure is kept; otherwise a generic failure text is
                // used.
                if (pesan.equals("")) pesan = "Proses verifikasi data gagal";
            }
        }
        // On a pass, the form is locked so the values cannot change between verification and
        // saving. sKODEAGEN takes the typed code, so later file names use it.
        if(pesan.equals("")) {
            etKODEAGEN.setEnabled(false);

            fab0.setVisibility(View.VISIBLE);
            fab1.setVisibility(View.VISIBLE);
            //DISABLE
            sKODEAGEN = etKODEAGEN.getText().toString().trim();
            textOFF(false);
        }
    }

    //CAMERA
    public static void createFolder(){
        // mkdirs creates any missing parent folders. Failures are ignored, and a later file write
        // then fails instead.
        File folder = new File(strSDCardPathName);
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }catch (Exception e){}
    }
    /**
     * Uses branch + code + "KTP" as the prefix. createTempFile adds random digits and ".jpg", so
     * the temporary file never has the final name that onActivityResult writes. The fixed "KTP"
     * ending keeps the prefix above createTempFile's three-character minimum.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String s = ckodecbg+sKODEAGEN+"KTP";
        String imageFileName = !sKODEAGEN.equals("") ? s : ckodecbg+etKODEAGEN.getText().toString().trim()+"KTP";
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
     * Turns the captured photo into the final KTP image. It decodes the temporary file, rotates it
     * by EXIF and scales it to width 1000, rejecting portrait. It stamps the date, time, address
     * and coordinates on it, writes it to the fixed KTP name, deletes the temporary file and shows
     * the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local pesan shadows the shared field, so capture errors never disturb the message
        // used by the tasks and the save button.
        String pesan="";
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    gps = new GPSTracker(AddAgenActivity.this);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String s = ckodecbg+sKODEAGEN+"KTP"+ ".jpg";
                        // Same naming rule as simpanDATA, so the upload finds this file; each
                        // capture overwrites the previous one.
                        String strNewName = !sKODEAGEN.equals("") ? s : ckodecbg+etKODEAGEN.getText().toString().trim()+"KTP"+".jpg";
                        String NewPath = strSDCardPathName + strNewName;
                        try {
                            try{
                                // Without a fix, lat and lng keep their previous values, 0.0 at
                                // first.
                                if (gps.canGetLocation()) {
                                    lat = gps.getLatitude();
                                    lng = gps.getLongitude();
                                    System.out.println("-------------------- lat "+lat);
                                    System.out.println("-------------------- lng " +lng);
                                }
                                File f = new File(mCurrentPhotoPath);
                                if (f.exists()) {
                                    System.out.println("-------------------- file temp img exist " );
                                } else {
                                    System.out.println("-------------------- file temp img not exist " );
                                    pesan = "file temp img not exist ";
                                }
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    picUri = FileProvider.getUriForFile(AddAgenActivity.this, "rudy.id.applpfimobile.provider", f);
                                } else {
                                    picUri = Uri.fromFile(f);
                                }
                                try{
                                    // Full-size decode, then EXIF rotation, then scaling to width
                                    // 1000; for example 4000×3000 becomes 1000×750.
                                    myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUri);
                                    myBitmap = rotateImageIfRequired(myBitmap, picUri);
                                    myBitmap = getResizedBitmap(myBitmap, 1000);

                                    // null comes from getResizedBitmap when the scaled image is
                                    // taller than wide.
                                    if(myBitmap == null){
                                        Toast.makeText(this, "Harap Foto dengan posisi Landscape", Toast.LENGTH_SHORT).show();
                                    }else {
                                        //CEK w > h
                                        Boolean bpro = true;
                                        // Portrait was already rejected, so bpro stays true only
                                        // for a square image.
                                        if(myBitmap.getWidth() > myBitmap.getHeight()) {
                                            bpro = false;
                                        }

                                        String alamatgps = FUNCTION_B.getCompleteAddressString(context, lat, lng);
                                        DateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                                        DateFormat dateFormatter2 = new SimpleDateFormat("HH:mm:ss");
                                        dateFormatter.setLenient(false);
                                        dateFormatter2.setLenient(false);
                                        Date today = new Date();
                                        String stodaydate = dateFormatter.format(today);
                                        String stodaytime = dateFormatter2.format(today);
                                        stodaydate = "" + stodaydate;
                                        // The stamp has two lines, "dd-MM-yyyy, HH:mm:ss", then
                                        // the address followed by "(lat,lng)".
                                        String gText = stodaydate+", "+stodaytime+"\n"+alamatgps+"("+lat+","+lng+")";

                                        myBitmap = fncB.drawMultilineTextToBitmap(this, myBitmap, gText, bpro);
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        long length = (bytes.toByteArray().length/1024);
                                        if(length > 1000){
                                            // JPEG at quality 100 into memory, then written to the
                                            // final path.
                                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                        }else{
                                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                                        }

                                        File f2 = new File(NewPath);
                                        f2.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(f2);
                                        fo.write(bytes.toByteArray());
                                        fo.close();

                                        //hapus f temp
                                        File file = new File(mCurrentPhotoPath);
                                        // The temporary capture is removed once the final file
                                        // exists.
                                        file.delete();

                                        File compFile = new File(NewPath);
                                        // Runs ImageUtils.compressImage on the final file with
                                        // NewPath as its output argument and shows the returned
                                        // bitmap.
                                        myBitmap = ImageUtils.compressImage(compFile.getPath(), AddAgenActivity.this, NewPath);
                                        ivKTP.setImageBitmap(myBitmap);
                                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            // The edit icon marks that a KTP photo now exists.
                                            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp, context.getTheme()));
                                        } else {
                                            fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_24dp));
                                        }

                                    }
                                } catch (IOException ex2) {
                                    ex2.printStackTrace();
                                    Toast.makeText(this, "Proses capture gagal! silakan ulangi kembali", Toast.LENGTH_SHORT).show();
                                    pesan = "Proses capture gagal! silakan ulangi kembali";
                                }
                                if (mCurrentPhotoPath == null) Toast.makeText(this, "Proses capture gagal! ulangi kembali", Toast.LENGTH_SHORT).show();
                            }catch (Exception e) {
                                e.printStackTrace();
                                pesan = e.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pesan = e.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pesan = e.toString();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            pesan = e.toString();
        }
        // Every collected message is shown once, in a single long toast.
        if(!pesan.equals("")) Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();

        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Reads the EXIF orientation through the static context and rotates by 90, 180 or 270 degrees.
     * If EXIF cannot be read, or the orientation is any other value such as a mirrored one, the
     * bitmap comes back unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(selectedImage);
            ei = new ExifInterface(in);
            in.close();
        } catch (Exception ex2) {}
        if (ei == null) return img;

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
     * Returns a rotated copy and recycles the input, so callers must use only the return value; a
     * 90-degree turn of 4000×3000 gives 3000×4000.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
    /**
     * Scales to width maxSize, keeping the aspect ratio. For 4000×3000 and 1000 the ratio is
     * 1.333, giving 1000×750.
     */
    public  Bitmap getResizedBitmap2(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    /**
     * Scales to width maxSize, keeping the aspect ratio, and records the original size in iwidth
     * and iheight. With iKODE 2 a portrait result comes back as null: 3000×4000 has ratio 0.75,
     * giving 1000×1333, which is rejected.
     */
    public  Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        iwidth = image.getWidth();
        iheight = image.getHeight();
        try{
            System.out.println("w :"+iwidth);
            System.out.println("h :"+iheight);
            float bitmapRatio = (float) width / (float) iheight;
            if (bitmapRatio > 0) {
                width = maxSize;
                height = (int) (width / bitmapRatio);
            } else {
                height = maxSize;
                width = (int) (height * bitmapRatio);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error getResizeBitmap #1 : "+e, Toast.LENGTH_LONG).show();
        }
        System.out.println("w2 :"+width);
        System.out.println("h2 :"+height);
        // Only iKODE 1 accepts a result taller than wide.
        if(iKODE == 1)
            return Bitmap.createScaledBitmap(image, width, height, true);
        else{
            if(height > width)
                return null;
            else
                return Bitmap.createScaledBitmap(image, width, height, true);
        }
    }

    /**
     * Only displays the local signature file in ivTTDAGEN; it sends nothing to the server. The
     * file name follows the same saved-code-or-typed-code rule as elsewhere.
     */
    public void uploadTTD() {
        File photo = new File(strSDCardPathName +  ckodecbg+sKODEAGEN+"TTDAGEN"+".jpg");
        photo = !sKODEAGEN.equals("") ? new File(strSDCardPathName +  ckodecbg+sKODEAGEN+"TTDAGEN"+".jpg") : new File(strSDCardPathName +  ckodecbg+etKODEAGEN.getText().toString().trim()+"TTDAGEN"+".jpg");
        Uri imgPhoto;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            imgPhoto = FileProvider.getUriForFile(this, "rudy.id.applpfimobile.provider", photo);
        } else {
            imgPhoto = Uri.fromFile(photo);
        }
        // The time-based signature makes Glide skip its cache, so a re-signed file at the same
        // path is shown fresh.
        Glide.with(this).load(imgPhoto).placeholder(R.color.bg_layout).fitCenter().crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTDAGEN);
        ivTTDAGEN.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    /**
     * Deletes every .jpg directly inside spath, without descending into subfolders. A missing
     * folder makes listFiles return null, and then nothing happens.
     */
    private void hpsFILE(String spath) {
        try{
            File check = new File(spath);
            File folder = new File(spath);
            File[] files = folder.listFiles( new FilenameFilter() {
                @Override
                public boolean accept( File dir, String name ) {
                    return name.endsWith(".jpg");
                }
            } );
            if (files != null) {
                for (File file2 : files){
                    if ( !file2.delete() ) {
                        // A failed delete is only logged; the remaining files are still processed.
                        System.err.println( "Can't remove " + file2.getAbsolutePath() );
                    }else{
                        file2.delete();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // method to dismiss keyboard
    public void dismissKeyboard(Activity activity){
        // Hides the soft keyboard for the focused view; with nothing focused it does nothing.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
}
