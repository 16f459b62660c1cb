/*
 * Lets the signed-in user change their password and shows their profile photo. onCreateView reads
 * session values from the "mysession" preferences, wires the change button and loads the photo. A
 * click validates the inputs against the cached password, then hands the encrypted new password to
 * ProsesData, which calls a stored procedure on a background thread through DBSQLConnection. On
 * success, onPostExecute writes the new password back to the same preferences. The click handler
 * and the task share the fields cuserid, ckodecbg, cimei, cpassword and newpass.
 */
package rudy.id.applpfimobile.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.CircleTransform;
import rudy.id.applpfimobile.function.Encryption;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class SettingsFragment_user extends Fragment {
    /**
     * Session values filled in onCreateView; they keep these empty defaults when a key is absent.
     */
    String cuserid="",ckodecbg="",ckodeao="",ckodeao2="";
    Bitmap myBitmap;
    Button btn;
    ImageView ivfotoprofileuser,ivfotonavheader,ivfotohome,ivpopupfotoprofile;
    FloatingActionButton fabfotoprofile;
    private ProgressDialog mProgressDialog;
    AVLoadingIndicatorView avifotoprofile;
    Uri picUri;
    private static Context context;
    private static final int GALLERY_REQUEST_CODE = 100;
    static final int REQUEST_TAKE_PHOTO = 1;
    String mCurrentPhotoPath;
    static String strSDCardPathName = "";
    static String strSDCardPathNameProfile = "";
    static int width = 1280;
    static int length = 720;
    DataHelper dbcenter;
    protected Cursor cursor;
    String cimei;
    EditText etpasswordlama,etpasswordbaru;
    String cpassword;
    Encryption encrypt = new Encryption();
    String newpass;

    public SettingsFragment_user() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_user, container, false);
        // Each key is read only if present, so a missing key leaves the field at its initializer:
        // empty for cuserid and ckodecbg, null for cpassword and cimei.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (sharedPref.contains("xuserid")) {
            cuserid = sharedPref.getString("xuserid", "");
        }
        if (sharedPref.contains("xkodecbg")) {
            ckodecbg = sharedPref.getString("xkodecbg", "");
        }
        if (sharedPref.contains("xpassword")) {
            cpassword = sharedPref.getString("xpassword", "");
        }

        if (sharedPref.contains("ximei")) {
            cimei = sharedPref.getString("ximei", "");
        }
        if (sharedPref.contains("xpathdir")) {
            strSDCardPathName = sharedPref.getString("xpathdir", "");
        }

        // No separator is inserted, so the stored path must end with one, e.g. "/x/" gives
        // "/x/profile/".
        strSDCardPathNameProfile = strSDCardPathName + "profile/";

        context = getContext();
        etpasswordlama = (EditText) v.findViewById(R.id.etpasslama);
        etpasswordbaru = (EditText) v.findViewById(R.id.etpassbaru);

        btn = (Button)v.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View mView) {
                // only rejected when both fields are empty
                if ((etpasswordlama.getText()==null || etpasswordlama.getText().toString().equals("")) && (etpasswordbaru.getText()==null || etpasswordbaru.getText().toString().equals("")))
                {
                    Toast.makeText(getActivity(), "Password harus diisi", Toast.LENGTH_LONG).show();
                }
                else
                if (etpasswordbaru.getText().length()< 4){
                    Toast.makeText(getActivity(), "Password baru minimal 4 digit", Toast.LENGTH_LONG).show();
                }
                else
                if (!etpasswordlama.getText().toString().equals(cpassword)){
                    Toast.makeText(getActivity(), "Password tidak sesuai", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Kept in a field so onPostExecute can store it after success; the task itself
                    // receives only the encrypted form.
                    newpass = etpasswordbaru.getText().toString();
                    try {
                        ProsesData proses = new ProsesData();
                        // If encryption throws, the exception is only printed, so no task starts
                        // and no message is shown.
                        proses.execute(encrypt.encryptAndEncode(newpass));
                    }
                    catch (Exception e){e.printStackTrace();}
                }
            }
        });


        ivfotoprofileuser = (ImageView) v.findViewById(R.id.ivfotoprofileuser);
        ivfotoprofileuser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View mView) {
            }
        });
        fabfotoprofile = (FloatingActionButton) v.findViewById(R.id.fabfotoprofile);
        fabfotoprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must run after ivfotoprofileuser is assigned, because Glide loads into that view.
        setFotoProfile();
        return v;
    }

    /**
     * doInBackground sets z and isSuccess, and onPostExecute reads them back on the UI thread; z
     * stays empty on success.
     */
    public class ProsesData extends AsyncTask<String,String,String>
    {
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("waiting process..");
            mProgressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        @Override
        protected void onPostExecute(String r)
        {
            mProgressDialog.dismiss();
            try {
                // r is z, so only failure messages reach this toast.
                if (!r.equals("")) {
                    Toast.makeText(getActivity(), r, Toast.LENGTH_LONG).show();
                }
                if (isSuccess) {
                    SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("mysession", Context.MODE_PRIVATE);
                    // Stores the password as typed, not the encrypted form, so the next
                    // old-password comparison in the click handler matches it.
                    sharedPreferences.edit().putString("xpassword", newpass).apply();
                    Toast.makeText(getActivity(), "Password berhasil diubah", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception ex){
                Toast.makeText(getActivity(), ex.toString() , Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String spass = params[0];
            Connection Conn = null;
            try {
                DBSQLConnection dbconn = new DBSQLConnection();
                Conn = dbconn.openConnection();
                if (Conn == null){
                    z = "Koneksi ke server gagal";
                    isSuccess = false;
                }
                else{
                    // Four placeholders are bound in order: branch code, user id, device id and
                    // encrypted password; the third and fifth arguments are fixed literals.
                    String query = "exec mp_cekStatusUser ?,?,'6',?,'',?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, cuserid);
                    stmt.setString(3, cimei);
                    stmt.setString(4, spass);
                    stmt.executeUpdate();
                    stmt.close();
                    Conn.close();

                    // Success means only that no exception was thrown; the update count is not
                    // inspected.
                    isSuccess = true;
                }
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z= "Proses gagal!\n"+ex.getMessage();
                ex.printStackTrace();
                // Only the failure path closes the connection here; the success path closes it
                // directly above.
                FUNCTION_B.closeQuietly(Conn);
            }

            return z;
        }
    }

    private void setFotoProfile(){
        try {
            // The file name joins the profile folder, branch code and user id, e.g. "/x/profile/"
            // + "01" + "u7" gives "/x/profile/01u7.jpg".
            File photo = new File(strSDCardPathNameProfile+ckodecbg+cuserid+".jpg");
            if (photo.exists()) {
                Uri imgPhoto;
                // From Android N a content URI from the app's FileProvider authority is used;
                // older versions take a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgPhoto = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", photo);
                }else{
                    imgPhoto = Uri.fromFile(photo);
                }
                Glide.with(getActivity())
                        .load(imgPhoto)
                        .crossFade()
                        .thumbnail(0.5f)
                        .bitmapTransform(new CircleTransform(getActivity()))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivfotoprofileuser);
            } else {
                // With no saved photo, the bundled default user image is shown instead.
                Glide.with(getActivity())
                        .load(R.drawable.logo_user)
                        .crossFade()
                        .centerCrop()
                        .into(ivfotoprofileuser);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }




}
