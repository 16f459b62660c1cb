package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class Activity_bpkbkeluarcab extends AppCompatActivity {
    /**
     * FileProvider and getTheme below use this static context, so it must be set before loadPKLAIN
     * finishes.
     */
    private static Context context;
    /**
     * This is computed once when the class loads. File names are appended directly to it, so the
     * trailing slash is required.
     */
    static String strSDCardPathName = Environment.getExternalStorageDirectory() + "/Pfi/";

    CardView cv4;
    ImageView bgImage;
    private ProgressDialog pDialog;
    TableLayout datakons;
    String ckodecbg="", cstatus="",ckodeposko = "";
    String nopk = "";
    String sAMBIL = "";
    String z = "";
    String pesan = "", sKET1="";
    ImageView ivWAJAH, ivKTP, ivSK, ivKP, ivTTD, ivAMBIL;
    InputStream imwajah, imktp,  imsk, imkp, imtandatangan, imwajah2;
    Boolean isSuccess = true;
    Boolean isAdadata ;

    int ipos = 0;

    private Spinner cmbkodecbg;
    private AVLoadingIndicatorView avi;

    String[] cmbCabang;
    FloatingActionButton fab0, fab1, fab3, fab4;

    public class Daftarcabang extends AsyncTask<String,String,String> {
        /**
         * This local dialog shadows the activity field, so it does not replace the dialog
         * loadPKLAIN keeps in pDialog.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Activity_bpkbkeluarcab.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String m) {
            try{
                pDialog.dismiss();
                // An empty message means there is nothing to report. pesan starts as "" and is
                // only set on failure.
                if (!m.equals(""))
                    Toast.makeText(Activity_bpkbkeluarcab.this, m, Toast.LENGTH_SHORT).show();

                if (isSuccess){
                    if (isAdadata) {
                        listCABANG();
                        // The selection is applied only after listCABANG has filled the spinner,
                        // because ipos indexes into cmbCabang.
                        cmbkodecbg.setSelection(ipos);
                    }
                }else{
                    Toast.makeText(Activity_bpkbkeluarcab.this, "Koneksi ke server gagal",
                            Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            // These are shared outer fields that onPostExecute reads. They are reset here so a
            // result from an earlier run cannot leak into this one.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            try {
                String query = "";
                DBSQLConnection connectionClass = new DBSQLConnection();
                Connection Conn = connectionClass.openConnectionCBG(ckodecbg, null);
                // A null connection is reported as a connectivity problem. isSuccess stays false,
                // so the "Koneksi ke server gagal" toast follows.
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {

                    // Status "0" lists every branch whose code does not start with '0'. Any other
                    // status lists only the branch equal to ckodeposko, which is bound as the
                    // single parameter.
                    if(cstatus.equals("0")){
                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB NOT LIKE '0%' ORDER BY KDCAB";
                    }else{
                        query = "SELECT KDCAB, KETERANGAN FROM TBLCABANG WHERE KDCAB = ?" +
                                " ORDER BY KDCAB" ;
                    }
                    System.out.println("kode posko : "+ckodeposko);

                    PreparedStatement stmt = Conn.prepareStatement(query);
                    // The parameter exists only in the second query, so it must be bound under the
                    // same condition that chose that query.
                    if (!cstatus.equals("0")) {
                        stmt.setString(1, ckodeposko);
                    }
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;

                    java.util.ArrayList<String> xcmbcabang = new java.util.ArrayList<String>();
                    if (cstatus.equals("0")) {
                        // the first two entries are fixed choices, branches follow them
                        if (sAMBIL.equals("Cabang")) ipos = 0;
                        if (sAMBIL.equals("eks-Kons")) ipos = 1;
                        System.out.println(sKET1);
                        xcmbcabang.add("Cabang");
                            if (!sKET1.equals("J")) {
                                xcmbcabang.add("eks-Kons");
                                cc = 1;
                                // cc starts at 1 and is raised before the compare, so it always
                                // equals the row's index in the spinner list. With rows A and B,
                                // the list is Cabang, eks-Kons, A, B, and B gives ipos = 3.
                                while (rs.next()) {
                                    xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                                    cc = cc + 1;
                                    String sketpos = rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN");
                                    if (sAMBIL.trim().equals(sketpos.trim()))
                                        ipos = cc;
                                }
                            }else
                            cc = 1;
                    }else {
                        while (rs.next()) {
                            xcmbcabang.add(rs.getString("KDCAB") + " - " + rs.getString("KETERANGAN"));
                            cc = cc + 1;
                        }
                    }
                    System.out.println("cab "+cc);
                    if (cc > 0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    }else{
                        isSuccess = false;
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    // This is reached whenever the query ran without an exception, even if it
                    // returned no rows. isAdadata, not isSuccess, decides whether the spinner is
                    // refilled.
                    isSuccess = true;
                }
                Conn.close();
            }catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal";
            }
            z = pesan;
            return z;
        }
    }

    public class loadPKLAIN extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This task stores its dialog in the activity field, which onPostExecute dismisses.
            pDialog = ProgressDialog.show(Activity_bpkbkeluarcab.this, "Please Wait",
                    "Foto is loading...");
        }

        @Override
        protected void onPostExecute(String m) {
            try{
                pDialog.dismiss();
                Toast.makeText(Activity_bpkbkeluarcab.this, m, Toast.LENGTH_SHORT).show();

                if (isSuccess){

                    if (imwajah != null) {
                        // The stream itself is not read here. It only marks that this photo
                        // exists, and the image is loaded from the file. For nopk "123" the file
                        // is PFI_123W.jpg inside strSDCardPathName.
                        File photow = new File(strSDCardPathName + "PFI_" + nopk + "W" + ".jpg");
                        Uri imgPhotow;

                        // From Android N a content URI is built through FileProvider, and this
                        // authority must match a provider the app declares. Older versions use a
                        // plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotow = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photow);
                        }else {
                            imgPhotow = Uri.fromFile(photow);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotow).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivWAJAH);
                    ivWAJAH.setScaleType(ImageView.ScaleType.FIT_XY);

                    // The two-argument getDrawable that takes a theme exists only from API 21.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The edit icon marks that a photo is already present. The signature (T)
                        // and A photos have no button to switch.
                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                    } else {
                        fab0.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                    }

                    }
                    if (imktp != null) {

                        File photok = new File(strSDCardPathName + "PFI_" + nopk + "K" + ".jpg");
                        Uri imgPhotok;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotok = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photok);
                        }else {
                            imgPhotok = Uri.fromFile(photok);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotok).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKTP);
                        ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        } else {
                            fab1.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }
                    }

                    if (imtandatangan != null) {

                        File photot = new File(strSDCardPathName + "PFI_" + nopk + "T" + ".jpg");
                        Uri imgPhotot;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotot = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photot);
                        }else {
                            imgPhotot = Uri.fromFile(photot);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotot).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTTD);
                        ivTTD.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    if (imsk != null) {

                        File photos = new File(strSDCardPathName + "PFI_" + nopk + "S" + ".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photos);
                        }else {
                            imgPhotos = Uri.fromFile(photos);
                        }

                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSK);
                        ivSK.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        } else {
                            fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }

                    }

                    if (imkp != null) {

                        File photos = new File(strSDCardPathName + "PFI_" + nopk + "P" + ".jpg");
                        Uri imgPhotos;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotos = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photos);
                        }else {
                            imgPhotos = Uri.fromFile(photos);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotos).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivKP);
                        ivKP.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                        } else {
                            fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                        }

                    }

                    if (imwajah2 != null) {

                        File photoj = new File(strSDCardPathName + "PFI_" + nopk + "A" + ".jpg");
                        Uri imgPhotoj;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhotoj = FileProvider.getUriForFile(context,
                                    "rudy.id.applpfimobile.provider", photoj);
                        }else {
                            imgPhotoj = Uri.fromFile(photoj);
                        }
                        Glide.with(Activity_bpkbkeluarcab.this).load(imgPhotoj).placeholder(R.color.bg_layout).fitCenter().
                                crossFade().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAMBIL);
                        ivAMBIL.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }catch (Exception e){}
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                loadNOPKLAIN();
                z = pesan;
            } catch (Exception ex) {
                // On failure the exception message becomes the toast text instead of pesan.
                z = ex.getMessage();
            }
            return z;
        }
    }

    public class CheckData extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The previous result is hidden and the loading indicator is shown before the new
            // check starts.
            datakons.setVisibility(View.INVISIBLE);
            cv4.setVisibility(View.GONE);
            avi.show();
            bgImage.setVisibility(View.INVISIBLE);
            System.out.println("#1");
            hpsFILE(Activity_bpkbkeluarcab.strSDCardPathName);
        }

    }

}
