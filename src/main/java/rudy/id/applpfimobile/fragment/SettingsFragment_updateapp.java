/*
 * Settings screen that checks whether a newer build of the app exists and, if the user agrees,
 * downloads and installs it. onCreateView loads session values from the "mysession" preferences
 * and shows the built-in version label. Pressing the button runs cekVersion2, which asks a SQL
 * stored procedure for the latest version code and two download links for the stored branch code.
 * A higher code opens a confirmation dialog that starts DownloadNewVersion, which saves the APK
 * into the stored directory and then calls OpenNewVersion to launch the system installer. All
 * tasks share the version fields, the URL fields and the single ProgressDialog field bar.
 * cekVersion, downloadText and openHttpConnection offer a second check that reads a plain-text
 * version file over HTTP.
 */
package rudy.id.applpfimobile.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.service.AppService;

/**
 * The task fields below are written in doInBackground and read in onPostExecute. AsyncTask makes
 * writes from the background step visible to the post-execute callback on the UI thread.
 */
public class SettingsFragment_updateapp extends Fragment {
    private static String TAG = "SettingsFragment_updateapp";

    /**
     * Each value stays an empty string when the session lacks its key. Only ckodecbg is sent to
     * the server, as the stored-procedure parameter.
     */
    String cuserid= "",ckodecbg = "",ckodeao="",ckodeao2="";
    private int AppVersion = 1;
    public String BuildVersionPath = "";
    /**
     * With the default of 0, a query that returns no rows gives 0 > 94, which is false, so the
     * user is told the app is already up to date.
     */
    public int VersionCode = 0;
    public String VersionName = "";
    /**
     * urlapk is the primary download source and urlapk2 the fallback. Both come from the same
     * result row.
     */
    String urlapk="";
    String urlapk2="";
    /**
     * DownloadNewVersion writes the file with new File(dir, name), but OpenNewVersion and
     * onActivityResult join strSDCardPathName and "appfin.apk" by plain concatenation. The two
     * refer to the same file only when the stored path ends with a separator.
     */
    static String strSDCardPathName = "";

    public SettingsFragment_updateapp() {
        // Required empty public constructor
    }
    /**
     * The build's own version. The check tasks compare the server values against these.
     */
    int vcode;String vname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_settings_updateapp, container, false);

        SharedPreferences mySession = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);

        if (mySession.contains("xuserid")) {
            cuserid = mySession.getString("xuserid","");
        }
        if (mySession.contains("xkodecbg")) {
            ckodecbg = mySession.getString("xkodecbg","");
        }
        if (mySession.contains("xkodeao")) {
            ckodeao = mySession.getString("xkodeao","");
        }
        if (mySession.contains("xkodeao2")) {
            ckodeao2 = mySession.getString("xkodeao2","");
        }
        if (mySession.contains("xpathdir")) {
            strSDCardPathName = mySession.getString("xpathdir","");
        }

        // cekVersion2 compares only the integer code, so a server code of 95 or more triggers the
        // update prompt.
        vcode=94; vname="4.4.7J-2";

        TextView heading = (TextView) v.findViewById(R.id.heading); // title
        Button update_btn = (Button) v.findViewById(R.id.btn);
        heading.setText("Version " + vname);
        heading.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task instance is created on every click because an AsyncTask can be
                // executed only once.
                new cekVersion2().execute();
            }
        });
        return v;
    }
    /**
     * Each task's onPreExecute replaces this dialog, so a later dismiss() closes whichever dialog
     * was created last.
     */
    ProgressDialog bar;

    /**
     * Queries the database on a background thread, then on the UI thread shows an update prompt,
     * an up-to-date toast or a failure toast.
     */
    class cekVersion2 extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(getActivity());
            bar.setCancelable(false);
            bar.setMessage("Cek Versi...");
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                // A null connection yields false without any query, which shows the failure toast.
                if (Conn == null) {
                    result = false;
                } else {
                    String query = "exec mp_cekVersi2 ?";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    // If the procedure returns several rows, the values from the last row remain.
                    while (rs.next()) {
                        VersionCode = rs.getInt("f_versioncode");
                        VersionName= rs.getString("f_versionname");
                        urlapk= rs.getString("urlapk");
                        urlapk2= rs.getString("urlapk2");
                    }

                    stmt.close();
                    rs.close();
                    Conn.close();
                    result = true;
                }
                Conn.close();
            } catch (Exception ex) {
                result = false;
                System.out.println("-------------------------------- cek versi gagal" + ex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            bar.dismiss();
            if (aBoolean) {
                // Only version codes are compared here; VersionName is kept only so it can be
                // stored after a successful download.
                if (VersionCode>vcode) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Clears the static AppService flag before the download starts.
                                AppService.isCekNotif = false;
                                new DownloadNewVersion().execute();
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Both buttons share one listener, but only BUTTON_POSITIVE acts, so Cancel
                    // simply closes the dialog.
                    builder.setMessage("Update terbaru telah tersedia.").setPositiveButton("Update", dialogClickListener)
                            .setNegativeButton("Cancel.", dialogClickListener).show();

                } else {
                    Toast.makeText(getActivity(),"Aplikasi sudah terupdate",Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(getActivity(),"Update gagal!",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Alternative check that fills VersionCode and VersionName from a text file. Because
     * downloadText returns "" on I/O errors instead of throwing, the result is still true and the
     * fields keep their previous values. onPostExecute ignores the result and decides only from
     * the fields.
     */
    class cekVersion extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(getActivity());
            bar.setCancelable(false);
            bar.setMessage("Cek Versi...");
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;
            try {
                downloadText();
                result = true;
            } catch (Exception ex) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            bar.dismiss();
            // Both version names are reduced by removing dots and commas and then parsed as
            // integers. For example, "4.4.8" becomes 448. The code must also be at least vcode.
            if (VersionCode>=vcode && Integer.parseInt(VersionName.replaceAll("[,.]","")) > Integer.parseInt(vname.replaceAll("[,.]",""))) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            new DownloadNewVersion().execute();
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Update terbaru telah tersedia.").setPositiveButton("Update", dialogClickListener)
                        .setNegativeButton("Cancel.", dialogClickListener).show();
                AlertDialog alert=builder.create();
                alert.getWindow().getAttributes().windowAnimations= R.style.DialogTheme;
                alert.show();
            } else {
                Toast.makeText(getActivity(),"Aplikasi sudah terupdate",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads the whole response and builds a space-separated list of the single character after
     * each '='. It then stores the second entry as VersionName.
     */
    public void GetVersionFromServer(String BuildVersionPath){
        try {
            URL updateURL = new URL(BuildVersionPath.toString());
            HttpURLConnection conn = (HttpURLConnection)updateURL.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            String tes="";
            String s = baos.toString();
            int panjang;
            // takes the character after each '=' and advances past it
            for (int i = 0;i<s.length();i = panjang + 2){
                panjang = s.indexOf("=") + 1;
                tes=tes.toString().concat(Character.toString(s.charAt(panjang)));
                s = s.substring(panjang + 1);
                tes=tes+" ";
            }
            String tes1 []=tes.split(" ");

            VersionName = tes1[1].toString();
            baos.close();
        } catch (MalformedURLException e) {
            Toast.makeText(getActivity().getApplicationContext(), "Error." + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity().getApplicationContext(), "Error." +e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the APK, trying urlapk first and urlapk2 only if the first attempt throws. It
     * reports progress in percent and opens the installer when a download succeeds.
     */
    class DownloadNewVersion extends AsyncTask<String,Integer,Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            bar = new ProgressDialog(getActivity());
            bar.setCancelable(true);
            bar.setMessage("Downloading...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first progress value switches the spinner to a 0–100 bar.
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(values[0]);
            String msg = "";
            // Values of 100 and above, reached once downloaded bytes meet total_size, show the
            // finishing message instead of a percentage.
            if(values[0]>99){
                msg = "Finishing... ";
            }else{
                msg = "Downloading... " + values[0] + "%";
            }

            bar.setMessage(msg);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            bar.dismiss();
            if(aBoolean){

                SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("mysession", Context.MODE_PRIVATE);
                // Records the version just installed in the session. After cekVersion2 these are
                // the server's values.
                prefs.edit().putInt("xversioncode", VersionCode).apply();
                prefs.edit().putString("xversionname", VersionName).apply();

            }else{
                Toast.makeText(getActivity().getApplicationContext(),"Error: Update gagal \n-Silakan coba lagi",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;
            try {
                URL url = new URL(urlapk);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(true);
                c.connect();
                String PATH = strSDCardPathName;

                File file = new File(PATH);
                // Creates the target directory if it is missing; an existing directory is left as
                // is.
                file.mkdirs();
                File outputFile = new File(file, "appfin.apk");
                // The exact target file is removed first. Then every file in the folder whose name
                // starts with "appfin" and ends with ".apk" is deleted, so older downloads do not
                // accumulate.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                try {
                    File f = new File(PATH);
                    File[] files = f.listFiles(new FilenameFilter() { //returns the files in the folder only if they match the filter.
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith("appfin") && name.endsWith(".apk");
                        }
                    });
                    // listFiles returns null when the path is not a readable directory. The
                    // resulting NullPointerException is caught just below and the download
                    // continues.
                    for (File fil : files) {
                        if (!fil.delete()) {
                            System.err.println("Can't remove " + fil.getAbsolutePath());
                        } else {
                            fil.delete();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = c.getInputStream();
                // A fixed byte count serves as 100%. After 7,715,846 bytes, per is 771,584,600 /
                // 15,431,692 = 50. A larger file reports values above 100, which show as
                // finishing.
                int total_size = 15431692;
                byte[] buffer = new byte[1024];
                int len1 = 0, per = 0, downloaded = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    downloaded += len1;
                    per = (downloaded * 100) / total_size;
                    publishProgress(per);
                }
                fos.close();
                is.close();

                // OpenNewVersion rebuilds its path from strSDCardPathName rather than using this
                // argument. It catches its own exceptions, so installer errors do not trigger the
                // fallback download.
                OpenNewVersion(PATH);
                result = true;
            }catch (Exception e){
                result = false;
                e.printStackTrace();
            }
            // The fallback repeats the same cleanup, download and install steps using urlapk2.
            if(!result){
                try {
                    URL url = new URL(urlapk2);
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    c.setDoOutput(true);
                    c.connect();
                    String PATH = strSDCardPathName;

                    File file = new File(PATH);
                    file.mkdirs();
                    File outputFile = new File(file, "appfin.apk");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    try {
                        File f = new File(PATH);
                        File[] files = f.listFiles(new FilenameFilter() { //returns the files in the folder only if they match the filter.
                            @Override
                            public boolean accept(File dir, String name) {
                                return name.startsWith("appfin") && name.endsWith(".apk");
                            }
                        });
                        for (File fil : files) {
                            if (!fil.delete()) {
                                System.err.println("Can't remove " + fil.getAbsolutePath());
                            } else {
                                fil.delete();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    FileOutputStream fos = new FileOutputStream(outputFile);
                    InputStream is = c.getInputStream();
                    int total_size = 15431692;
                    byte[] buffer = new byte[1024];
                    int len1 = 0, per = 0, downloaded = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                        downloaded += len1;
                        per = (downloaded * 100) / total_size;
                        publishProgress(per);
                    }
                    fos.close();
                    is.close();

                    OpenNewVersion(PATH);
                    result = true;
                }catch (Exception e){
                    result = false;
                    e.printStackTrace();
                }
            }
            return result;

        }
    }

    /**
     * Hands the downloaded APK to the platform installer, choosing the mechanism by Android
     * version.
     */
    void OpenNewVersion(String location) {
        try {
            File file = new File(strSDCardPathName + "appfin.apk");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8.0 and later, an app that may not install packages first sends
                    // the user to the unknown-sources settings screen with request code 1234.
                    // onActivityResult then finishes the install.
                    if(!getActivity().getPackageManager().canRequestPackageInstalls()){
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                .setData(Uri.parse(String.format("package:%s",getActivity().getPackageName()))), 1234);
                    }else{
                        Uri apkUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", file);
                        Intent intent2 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent2.setData(apkUri);
                        intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getActivity().startActivity(intent2);
                    }
                }else{
                    Uri apkUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", file);
                    Intent intent2 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    intent2.setData(apkUri);
                    intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getActivity().startActivity(intent2);
                }
            }else {
                // Below Android 7.0, a plain file URI with the APK MIME type is opened with
                // ACTION_VIEW in a new task.
                Uri apkUri = Uri.fromFile(file);
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent1);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1234, sent by OpenNewVersion, is handled; other codes fall through
        // untouched.
        switch (requestCode){
            case 1234:
                if(resultCode == getActivity().RESULT_OK){
                    File file = new File(strSDCardPathName + "appfin.apk");
                    // The permission is checked again because the user may return from settings
                    // without granting it. In that case nothing is launched.
                    if(getActivity().getPackageManager().canRequestPackageInstalls()){
                        Uri apkUri = FileProvider.getUriForFile(getActivity(), "rudy.id.applpfimobile.provider", file);
                        Intent intent2 = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent2.setData(apkUri);
                        intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getActivity().startActivity(intent2);
                    }
                }
                break;
        }
    }

    /**
     * Reads the whole version file and splits it on ';'. The first field becomes VersionCode and
     * the second VersionName, so "95;4.4.8" gives 95 and "4.4.8". On an I/O error it returns ""
     * and leaves both fields unchanged. A body without ';' or with a non-numeric first field
     * throws, which cekVersion turns into a false result.
     */
    private String downloadText() {
        int BUFFER_SIZE = 2000;
        InputStream in = null;
        try {
            in = openHttpConnection();
        } catch (IOException e) {
            return "";
        }

        String str = "";
        if (in != null) {
            InputStreamReader isr = new InputStreamReader(in);
            int charRead;
            char[] inputBuffer = new char[BUFFER_SIZE];
            try {
                // Each chunk is appended only for the characters actually read, so a short final
                // read adds no stale characters.
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    str += readString;
                    inputBuffer = new char[BUFFER_SIZE];
                }
                in.close();
            } catch (IOException e) {
                return "";
            }
        }
        if(str.length()>0) {
            String VersionLogMsg[] = str.split(";");
            VersionCode = Integer.parseInt(VersionLogMsg[0].toString());
            VersionName = VersionLogMsg[1].toString();
        }
        return str;
    }

    /**
     * Returns null for any non-200 response, which downloadText treats as an empty body. Any
     * failure while connecting becomes an IOException, which downloadText catches.
     */
    private InputStream openHttpConnection() throws IOException {
        InputStream in = null;
        int response = -1;

        // The setting "applpfimobile.versionurl" (a system property) points the version check elsewhere.
        URL url = new URL(System.getProperty("applpfimobile.versionurl", "http://updates.example/app/Version.txt"));
        URLConnection conn = url.openConnection();

        // Non-HTTP schemes in the configured URL are rejected before any request is made.
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }

        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            // Redirects are followed, so the version file may be served from a redirected
            // location.
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        } catch (Exception ex) {
            throw new IOException("Error connecting");
        }
        return in;
    }

    BroadcastReceiver receiver;

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void onReceive(Context context, Intent intent) {
    }
}
