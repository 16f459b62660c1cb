package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;

public class PencairanUpdateActivity extends AppCompatActivity {
    private String TAG = "MyActivity";

    Button btnSIMPAN,btnNOPK;
    EditText etNOPK;
    ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    Boolean isSuccess, isAdadata;
    /**
     * z carries the result text that each background task returns to its onPostExecute.
     */
    String pesan, z;
    Spinner cmbkodecbg;
    String[] cmbCabang, arrKODECAMAT,arrCAMAT,arrKETCAMAT;
    String[] arrSTATUS,arrKODESTATUS,arrKETSTATUS;
    String[] arrKERJA,arrKODEKERJA,arrKETKERJA;
    String[] arrHASIL,arrKODEHASIL,arrKETHASIL;
    String[] arrGELAR,arrKODEGELAR,arrKETGELAR;
    String[] arrSEKTOR,arrKODESEKTOR,arrKETSEKTOR;
    String[] arrIDENTITAS,arrKODEIDENTITAS,arrKETIDENTITAS;

    private void ShowProgressBar(){
        // The no-argument Handler binds to the calling thread's Looper. ShowProgressBar is called
        // from onPreExecute, so progress updates run on the UI thread.
        final Handler handle=new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }};
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Not cancelable, so the back key cannot hide the dialog while a save is still running.
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bar advances one unit every 700 ms, so reaching 100 takes about 70
                    // seconds. The real dismissal of this dialog happens in onPostExecute.
                    while (progressDialog.getProgress()<=progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    PencairanUpdateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG,".....");
                        }
                    });
                }
                catch (Exception e) { e.printStackTrace();}
            }
        }).start();
    }

    public void listTABLE() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        try {
            // A null connection is reported through pesan instead of an exception. Callers read
            // pesan and isSuccess afterwards.
            Connection Conn = new DBSQLConnection().openConnection();
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                isSuccess = false;
            } else {
                //------ BEGIN STATUS --------------------
                ArrayList<String> xarrSTATUS = new ArrayList<String>();
                ArrayList<String> xarrKETSTATUS = new ArrayList<String>();
                ArrayList<String> xarrKODESTATUS = new ArrayList<String>();

                // Each block below runs mp_INFOTBL for the selected branch with a different table
                // selector. Each fills three index-aligned arrays: the code, the description, and
                // the "code - description" display text.
                String query = "exec mp_INFOTBL ?,'7'";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                ResultSet rs = stmt.executeQuery();
                int cc=0;
                while (rs.next()) {
                    xarrSTATUS.add(rs.getString("kode"));
                    xarrKETSTATUS.add(rs.getString("Keterangan"));
                    // For example, kode "A1" and Keterangan "Foo" give the display entry "A1 -
                    // Foo".
                    xarrKODESTATUS.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    cc++;
                }
                // With zero rows the arrays keep their previous contents, which may still be null,
                // rather than becoming empty.
                if (cc>0) {
                    arrSTATUS = new String[xarrSTATUS.size()];
                    arrSTATUS = xarrSTATUS.toArray(arrSTATUS);

                    arrKETSTATUS = new String[xarrKETSTATUS.size()];
                    arrKETSTATUS = xarrKETSTATUS.toArray(arrKETSTATUS);

                    arrKODESTATUS = new String[xarrKODESTATUS.size()];
                    arrKODESTATUS = xarrKODESTATUS.toArray(arrKODESTATUS);
                }
                stmt.close();
                rs.close();
                //------ END STATUS ----------------------

                //------ BEGIN IDENTITAS --------------------
                ArrayList<String> xarrIDENTITAS = new ArrayList<String>();
                ArrayList<String> xarrKETIDENTITAS = new ArrayList<String>();
                ArrayList<String> xarrKODEIDENTITAS = new ArrayList<String>();

                query = "exec mp_INFOTBL ?,'6'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrIDENTITAS.add(rs.getString("kode"));
                    xarrKETIDENTITAS.add(rs.getString("Keterangan"));
                    xarrKODEIDENTITAS.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    cc++;
                }
                if (cc>0) {
                    arrIDENTITAS = new String[xarrIDENTITAS.size()];
                    arrIDENTITAS = xarrIDENTITAS.toArray(arrIDENTITAS);

                    arrKETIDENTITAS = new String[xarrKETIDENTITAS.size()];
                    arrKETIDENTITAS = xarrKETIDENTITAS.toArray(arrKETIDENTITAS);

                    arrKODEIDENTITAS = new String[xarrKODEIDENTITAS.size()];
                    arrKODEIDENTITAS = xarrKODEIDENTITAS.toArray(arrKODEIDENTITAS);
                }
                stmt.close();
                rs.close();
                //------ END IDENTITAS ----------------------

                //------ BEGIN KODE CAMAT --------------------
                ArrayList<String> xarrCAMAT = new ArrayList<String>();
                ArrayList<String> xarrKETCAMAT = new ArrayList<String>();
                ArrayList<String> xarrKODECAMAT = new ArrayList<String>();

                query = "exec mp_INFOTBL ?,'1'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrCAMAT.add(rs.getString("kode"));
                    xarrKETCAMAT.add(rs.getString("Keterangan"));
                    xarrKODECAMAT.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    cc++;
                }
                if (cc>0) {
                    arrCAMAT = new String[xarrCAMAT.size()];
                    arrCAMAT = xarrCAMAT.toArray(arrCAMAT);

                    arrKETCAMAT = new String[xarrKETCAMAT.size()];
                    arrKETCAMAT = xarrKETCAMAT.toArray(arrKETCAMAT);

                    arrKODECAMAT = new String[xarrKODECAMAT.size()];
                    arrKODECAMAT = xarrKODECAMAT.toArray(arrKODECAMAT);
                }
                stmt.close();
                rs.close();
                //------ END KODE CAMAT ----------------------

                //------ BEGIN KERJA ------------------------
                ArrayList<String> xarrKERJA = new ArrayList<String>();
                ArrayList<String> xarrKETKERJA = new ArrayList<String>();
                ArrayList<String> xarrKODEKERJA = new ArrayList<String>();
                ArrayList<Integer> xiconKERJA = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'2'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrKERJA.add( rs.getString("kode") );
                    xarrKETKERJA.add( rs.getString("Keterangan") );
                    xarrKODEKERJA.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconKERJA.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrKERJA = new String[xarrKERJA.size()];
                    arrKERJA = xarrKERJA.toArray(arrKERJA);

                    arrKETKERJA = new String[xarrKETKERJA.size()];
                    arrKETKERJA = xarrKETKERJA.toArray(arrKETKERJA);

                    arrKODEKERJA = new String[xarrKODEKERJA.size()];
                    arrKODEKERJA = xarrKODEKERJA.toArray(arrKODEKERJA);
                }
                stmt.close();
                rs.close();
                //------ END KERJA --------------------------

                //------ BEGIN GELAR ------------------------
                ArrayList<String> xarrGELAR = new ArrayList<String>();
                ArrayList<String> xarrKETGELAR = new ArrayList<String>();
                ArrayList<String> xarrKODEGELAR = new ArrayList<String>();
                ArrayList<Integer> xiconGELAR = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'8'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrGELAR.add( rs.getString("kode") );
                    xarrKETGELAR.add( rs.getString("Keterangan") );
                    xarrKODEGELAR.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconGELAR.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrGELAR = new String[xarrGELAR.size()];
                    arrGELAR = xarrGELAR.toArray(arrGELAR);

                    arrKETGELAR = new String[xarrKETGELAR.size()];
                    arrKETGELAR = xarrKETGELAR.toArray(arrKETGELAR);

                    arrKODEGELAR = new String[xarrKODEGELAR.size()];
                    arrKODEGELAR = xarrKODEGELAR.toArray(arrKODEGELAR);
                }
                stmt.close();
                rs.close();
                //------ END GELAR --------------------------

                //------ BEGIN SEKTOR KERJA ------------------------
                ArrayList<String> xarrSEKTOR = new ArrayList<String>();
                ArrayList<String> xarrKETSEKTOR = new ArrayList<String>();
                ArrayList<String> xarrKODESEKTOR = new ArrayList<String>();
                ArrayList<Integer> xiconSEKTOR = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'9'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrSEKTOR.add( rs.getString("kode") );
                    xarrKETSEKTOR.add( rs.getString("Keterangan") );
                    xarrKODESEKTOR.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconSEKTOR.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrSEKTOR = new String[xarrSEKTOR.size()];
                    arrSEKTOR = xarrSEKTOR.toArray(arrSEKTOR);

                    arrKETSEKTOR = new String[xarrKETSEKTOR.size()];
                    arrKETSEKTOR = xarrKETSEKTOR.toArray(arrKETSEKTOR);

                    arrKODESEKTOR = new String[xarrKODESEKTOR.size()];
                    arrKODESEKTOR = xarrKODESEKTOR.toArray(arrKODESEKTOR);
                }
                stmt.close();
                rs.close();
                //------ END SEKTOR KERJA ------------------------

                //------ BEGIN HASIL USAHA ------------------------
                ArrayList<String> xarrHASIL = new ArrayList<String>();
                ArrayList<String> xarrKETHASIL = new ArrayList<String>();
                ArrayList<String> xarrKODEHASIL = new ArrayList<String>();
                ArrayList<Integer> xiconHASIL = new ArrayList<Integer>();

                query = "exec mp_INFOTBL ?,'10'";
                stmt = Conn.prepareStatement(query);
                stmt.setString(1, ckodecbg);
                rs = stmt.executeQuery();
                cc=0;
                while (rs.next()) {
                    xarrHASIL.add( rs.getString("kode") );
                    xarrKETHASIL.add( rs.getString("Keterangan") );
                    xarrKODEHASIL.add( rs.getString("kode")+" - "+rs.getString("Keterangan") );
                    xiconHASIL.add( R.drawable.ic_no_avatar );
                    cc++;
                }
                if (cc>0) {
                    arrHASIL = new String[xarrHASIL.size()];
                    arrHASIL = xarrHASIL.toArray(arrHASIL);

                    arrKETHASIL = new String[xarrKETHASIL.size()];
                    arrKETHASIL = xarrKETHASIL.toArray(arrKETHASIL);

                    arrKODEHASIL = new String[xarrKODEHASIL.size()];
                    arrKODEHASIL = xarrKODEHASIL.toArray(arrKODEHASIL);
                }
                stmt.close();
                rs.close();
                //------ END HASIL USAHA ------------------------
            }
            Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ckodecbg starts empty and is overwritten by the spinner selection, with "xxx" standing for
     * the placeholder.
     */
    String ckodecbg ="",clevel="",cnamacabang="",ckodecab="";
    private void listCabang() {
        // Any level other than "1" sees only its own branch. Level "1" depends on cmbCabang having
        // been filled by Daftarcabang first.
        if (!clevel.equals("1")) {
            cmbCabang = new String[]{ckodecbg + " - " + cnamacabang };
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,cmbCabang);
        cmbkodecbg.setAdapter(adapter);
        cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the first three characters of the selected "kode - nama" entry, so branch
                // codes are assumed to be exactly three characters: "012 - Name" gives "012". An
                // entry shorter than three characters throws StringIndexOutOfBoundsException.
                ckodecab = parent.getItemAtPosition(position).toString().substring(0,3);
                // The "-- Pilih Cabang --" placeholder yields "-- ", which is mapped to the marker
                // "xxx" rather than kept as a code.
                if (ckodecab.equals("-- ")) ckodecab = "xxx";
                // ckodecbg is the branch parameter for every mp_INFOTBL call in listTABLE, so
                // changing the selection changes which lookup rows are loaded next.
                ckodecbg = ckodecab;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Any dialog still showing from an earlier run is dismissed before ShowProgressBar
                // replaces the field. Otherwise its window would stay on screen without a
                // reference.
                if (progressDialog!=null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            } catch (Exception e) {e.printStackTrace();}
            ShowProgressBar();
            // Keeps the screen awake for the whole save. The flag is cleared again in
            // onPostExecute.
            PencairanUpdateActivity.this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            PencairanUpdateActivity.this.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing()) progressDialog.dismiss();
            try {
                Toast.makeText(PencairanUpdateActivity.this, r, Toast.LENGTH_SHORT).show();
                // After a successful save the form is cleared and locked, and the NOPK field is
                // reopened for the next entry.
                if (isSuccess) {
                    btnSIMPAN.setEnabled(false);
                    clearTEXT();
                    keyTEXT(false);
                    btnNOPK.setText("GO"); etNOPK.setEnabled(true);
                    etNOPK.setText("");
                    etNOPK.requestFocus();
                } else {
                    Toast.makeText(PencairanUpdateActivity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {;}
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                simpanDATA();

                // The result text is whatever simpanDATA left in pesan. If it throws, the
                // exception message is shown instead and isSuccess is forced to false.
                z = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }

    private void hpsFILE(String spath) {
        try {
            String PATH = spath;
            File file = new File(PATH);
            File folder = new File(PATH);
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Only names ending in ".jpg" in this one directory are matched; subfolders
                    // are not searched. listFiles returns null when the path is not a readable
                    // directory, hence the check below.
                    return name.endsWith(".jpg");
                }
            });
            if (files!=null) {
                for(File hps : files){
                    if(!hps.delete()){
                        System.err.println("Can't remove " + hps.getAbsolutePath());
                    } else {
                        hps.delete();
                    }
                }
            }
        } catch (Exception ex) { ex.printStackTrace();}
    }

    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm =(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if(null!=activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is not part of the public ConnectivityManager API, so it is
            // looked up by reflection. Any failure, such as the method being absent, leaves the
            // result false.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    public boolean isWifiEnabled(){
        boolean wifiEnabled = false; // Assume disabled
        // The application context is used to obtain WifiManager so the service does not hold on to
        // this activity.
        WifiManager mng = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifiEnabled = mng.isWifiEnabled();
        } catch (Exception ex) {ex.printStackTrace();}
        return wifiEnabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"....1");
        // Dialogs still showing when the activity is destroyed are cancelled, so their windows are
        // not left attached to a finished activity.
        if (progressDialog!=null) {
            if (progressDialog.isShowing()) progressDialog.cancel();
        }
        if (pDialog!=null) {
            if (pDialog.isShowing()) pDialog.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves exactly like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private class Daftarcabang extends AsyncTask<String, String, String> {
        /**
         * This shadows the activity field of the same name, so this dialog is dismissed only in
         * onPostExecute, not in onDestroy.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PencairanUpdateActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                // An empty pesan means no message to show, so no toast appears.
                if (!r.equals("")) Toast.makeText(PencairanUpdateActivity.this,r, Toast.LENGTH_SHORT).show();

                if (isSuccess && isAdadata) {
                    listCabang();
                }
            } catch (Exception ex) {;}
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            // Callers must pass at least two arguments. This indexing is outside the try, so a
            // shorter call throws instead of setting pesan.
            String suserid = strings[0];
            String ckd = strings[1];
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if(Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println(ckd);
                    // The user id is the only bound parameter, and each row must supply the
                    // columns kodecbg and namacbg.
                    String Select1 = "exec mp_getInfo '','3',?";
                    PreparedStatement stmt1 = Conn.prepareStatement(Select1);
                    stmt1.setString(1, suserid);
                    ResultSet rs1 = stmt1.executeQuery();

                    int cc=0;
                    System.out.println("xxx");
                    ArrayList<String> xcmbcabang = new ArrayList<String>();
                    // The placeholder always sits at index 0, and its first three characters are
                    // what onItemSelected checks for.
                    xcmbcabang.add("-- Pilih Cabang --");
                    while (rs1.next()) {
                        xcmbcabang.add(rs1.getString("kodecbg")+" - "+ rs1.getString("namacbg") );
                        cc++;
                    }
                    // cc counts only server rows, not the placeholder, so cmbCabang is replaced
                    // only when at least one branch came back.
                    if (cc>0) {
                        cmbCabang = new String[xcmbcabang.size()];
                        cmbCabang = xcmbcabang.toArray(cmbCabang);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                        isAdadata = true;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    // isSuccess becomes true once the query and closes finish without throwing,
                    // and onPostExecute needs it together with isAdadata before it rebuilds the
                    // spinner.
                    isSuccess = true;
                }
                Conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n"+e.toString();
            }
            z = pesan;
            return z;
        }

    }
}
