package rudy.id.applpfimobile.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.BuildConfig;
import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

/**
 * The three tasks share isSuccess, pesan, z, imekskons and pDialog through these fields, so each
 * task resets them before it runs.
 */
public class PencairanUpdateActivity extends AppCompatActivity {

    String sNOPK2,sNOPKKHS;
    String pesan,nopk;
    String z;
    Boolean isSuccess, isAdadata;
    InputStream imekskons;
    String ckodecbg = "";
    private String TAG = "MyActivity";

    private ProgressDialog pDialog;
    Boolean bEKS;
    /**
     * File names are appended straight to this prefix, so it must end with a path separator. Being
     * static, it is shared by every instance.
     */
    static String strSDCardPathName = "";

    FloatingActionButton fab;
    CheckBox cbCEK;
    Button btnSIMPAN;
    ImageView ivEKSKONS;
    int iLEGAL = 0;
    int iCEKLIST = 0;
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Runs checkDATA in the background. An empty result means the input passed, and the user is
     * then asked to confirm it.
     */
    public class CheckVERIFIKASI extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();

                    pDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only one progress dialog is kept. Any dialog left by an earlier task is closed
            // before this one is shown.
            pDialog = new ProgressDialog(PencairanUpdateActivity.this);
            pDialog.setMessage("Verifikasi Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);// user dapat membatalkan progress dialog dengan tombol back
            pDialog.show();
        }

        @Override
        protected void onPostExecute(final String r) {
            try {
                pDialog.dismiss();
                // A non-empty result is a message to show. An empty one means verification passed.
                if (!r.equals("")) {
                    Toast.makeText(PencairanUpdateActivity.this, r, Toast.LENGTH_SHORT).show();
                } else {
                    // Cek dahulu apakah data sudah benar?
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    keyTEXT(false);
                                    btnSIMPAN.setEnabled(true);
                                    btnSIMPAN.setText("Simpan");
                                    fab.setEnabled(true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(PencairanUpdateActivity.this);
                    builder.setMessage("Yakin data yang diinput sudah benar?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = isAdadata = false;

            try {
                checkDATA();
                // pesan stays empty unless checkDATA sets a message. An empty pesan becomes the
                // pass result.
                z = pesan;
            } catch (final Exception e) {
                isSuccess = false;
                z = e.getMessage();
                Log.i(TAG, "Error");
            }

            return z;
        }

    }

    public class CheckData2 extends AsyncTask<String, String, String> {
        String adaeks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();

                    pDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pDialog = new ProgressDialog(PencairanUpdateActivity.this);
            pDialog.setMessage("Cek Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);// user dapat membatalkan progress dialog dengan tombol back
            pDialog.show();

        }

        @Override
        protected void onPostExecute(final String r) {
            try {
                pDialog.dismiss();
                if (isSuccess) {
                    // The photo is loaded only when VIEW_AR returned a name for this nopk. The
                    // photo task then runs after this dialog is dismissed.
                    if (!adaeks.equals("")) {
                        loadFOTOEKS loadEKS = new loadFOTOEKS();
                        loadEKS.execute();

                    } else {
                        Toast.makeText(PencairanUpdateActivity.this, r, Toast.LENGTH_SHORT).show();
                        // Clear the checklist and the image so a photo from an earlier nopk cannot
                        // stay approved.
                        iCEKLIST = 0;
                        cbCEK.setChecked(false);
                        cbCEK.setEnabled(false);
                        ivEKSKONS.setImageResource(0);
                    }
                } else {
                    Toast.makeText(PencairanUpdateActivity.this, "Koneksi server gagal", Toast.LENGTH_SHORT).show();
                    iCEKLIST = 0;
                    cbCEK.setChecked(false);
                    cbCEK.setEnabled(false);
                    ivEKSKONS.setImageResource(0);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = isAdadata = false;

            try {

                ////////////////// Cek Eks Konsumen dahulu ///////////////////
                adaeks = fnc.getFIELDSTRCAB("VIEW_AR", "nopk = '" + sNOPK2.replace("'", "''") + "'", "nama", ckodecbg);
                // A null result is treated the same as not found.
                adaeks = (adaeks == null) ? "" : adaeks;
                if (adaeks.equals("")) {
                    z = "Nopk tidak ketemu";
                }

                // Set even when the nopk is not found. false here only means the lookup itself
                // threw, which onPostExecute reports as a server failure.
                isSuccess = true;
            } catch (final Exception e) {
                isSuccess = false;
                z = e.getMessage();
                Log.i(TAG, "Error");
            }

            return z;
        }
    }

    /**
     * Downloads the customer photo to local storage and then shows it. It also decides whether the
     * checklist may be ticked.
     */
    public class loadFOTOEKS extends AsyncTask<String, String, String> {
        String adaeks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String r) {
            try {
                if (isSuccess) {
                    if (imekskons != null) {
                        // SET foto eks konsumen
                        File image2Check = new File(strSDCardPathName + ckodecbg + nopk + "KONSUMEN2.jpg");
                        Uri imgPhoto1;
                        // From Android 7.0 the image is loaded through a content URI from the
                        // provider registered as APPLICATION_ID + ".provider". Older versions use
                        // a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgPhoto1 = FileProvider.getUriForFile(PencairanUpdateActivity.this,
                                    BuildConfig.APPLICATION_ID + ".provider", image2Check);
                        } else {
                            imgPhoto1 = Uri.fromFile(image2Check);
                        }
                        Glide.with(PencairanUpdateActivity.this)
                                .load(imgPhoto1)
                                .placeholder(R.color.bg_layout)
                                .fitCenter()
                                .crossFade()
                                .signature(new StringSignature( String.valueOf(System.currentTimeMillis())))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivEKSKONS);
                        ivEKSKONS.setScaleType(ImageView.ScaleType.FIT_XY);
                        cbCEK.setEnabled(true);

                        // Records whether a photo is on screen. The lock rule below reads it.
                        bEKS = true;
                    } else {
                        iCEKLIST = 0;
                        cbCEK.setChecked(false);
                        cbCEK.setEnabled(false);
                        ivEKSKONS.setImageResource(0);

                        bEKS = false;
                    }

                    // A legal flag of 1 or a non-empty sNOPKKHS locks the checkbox even when a
                    // photo exists. This overrides the enabling done above.
                    if (iLEGAL == 1 || !sNOPKKHS.equals("")) {
                        cbCEK.setEnabled(false);
                    } else {
                        if (bEKS)
                            cbCEK.setEnabled(true);
                        else
                            cbCEK.setEnabled(false);
                    }
                } else {
                    Toast.makeText(PencairanUpdateActivity.this, "Koneksi server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = isAdadata = false;

            try {
                // LOAD FOTO EKSKONS
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    String query1;
                    // Mode 'b' with branch code and nopk. Only the first row's wajaheks column is
                    // read.
                    query1 = "exec mp_PENCAIRAN ?,'b',?";
                    PreparedStatement stmt = Conn.prepareStatement(query1);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, sNOPK2);
                    ResultSet rs = stmt.executeQuery();

                    Boolean nxt = rs.next();

                    if (nxt) {
                        // The stream is kept in the shared field, because onPostExecute decides
                        // from it whether a photo exists.
                        imekskons = rs.getBinaryStream("wajaheks");
                        String strNewName, NewPath;
                        strNewName = ckodecbg + nopk + "KONSUMEN2.jpg";
                        NewPath = strSDCardPathName + strNewName;
                        try {
                            if (imekskons != null) {
                                int size = imekskons.available();
                                byte[] buf = new byte[size];
                                imekskons.read(buf);
                                File f = new File(NewPath);
                                f.createNewFile();
                                FileOutputStream fo = new FileOutputStream(f);
                                fo.write(buf);
                                fo.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // null tells onPostExecute there is no photo, so the checkbox is cleared
                        // and disabled.
                        imekskons = null;
                    }
                    rs.close();
                    stmt.close();
                    // Reached only after the query completes without throwing.
                    isSuccess = true;
                }
                Conn.close();

            } catch (final Exception e) {
                isSuccess = false;
            }

            return z;
        }
    }

}
