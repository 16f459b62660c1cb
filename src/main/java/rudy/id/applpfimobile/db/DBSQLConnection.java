/*
 * Opens jTDS JDBC connections to SQL Server, taking the server from a system-property override or
 * else from encrypted server entries tried in turn. Each open* method first calls serverSetting;
 * without an override it reads the encrypted server key last saved under "xipsvr" in the
 * "mysession" preferences. It decrypts that key and the credentials with
 * Encryption.decodeAndDecrypt, tries the server, and moves to the next entry while Conn is still
 * null. The key of the last server tried is written back so later calls start there. Connection
 * failures are logged and come back as a null Connection.
 */
package rudy.id.applpfimobile.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import rudy.id.applpfimobile.activity.LoginActivity;
import rudy.id.applpfimobile.function.Encryption;

public class DBSQLConnection {
    /**
     * Hold the decrypted server, database, user and password from the most recent attempt. They
     * are overwritten on every try, so after a fallback they describe the last server attempted.
     */
    String ip,db,un,pass;
    /**
     * Encrypted server key read from the "xipsvr" preference. It stays null until such a
     * preference exists, and it keeps its value between calls on the same instance.
     */
    String cipsvr;

    /**
     * The x* constants stay encrypted and are only used as input to encrypt.decodeAndDecrypt. The
     * server keys themselves, not their decrypted values, are what gets stored in the preferences
     * and compared in openConnectionLogin.
     */
    private static final String xip2 = "FEzjq4N5sxjG_HaWSe-6OA**";
    private static final String xip2b = "DGFYs1TFSbNCMGqrzvtMkA**";
    private static final String xip = "dTQbhRRBtmXVDqCI6q2jZw**";
    private static final String xip3 = "dTQbhRRBtmXVDqCI6q2jZw**";
    private static final String xipbiznet = "6dAInQ4B9FjfFqRjzQS8VQ**";

    private static final String xun = "ttUEjxJ5tUY*";
    private static final String xdb = "aIETmTko0MBFeHt-8G8ACg**";
    private static final String xpass = "RMsdFJCPeFQmMe7y9XKwXw**";
    private static final String xpassbaru = "Txe9knw_BOU*";
    private static final String xun2 = "ESB36kZpSTQ*";

    Encryption encrypt = new Encryption();

    /**
     * Shared result of the open* methods. It is only replaced when an attempt reaches
     * connectionclass. If decryption throws before that, it keeps whatever an earlier call on this
     * instance left in it.
     */
    Connection Conn;

    /**
     * Read once, when the object is built. LoginActivity must have set its context before this
     * class is instantiated, or the preference reads in the open* methods fail.
     */
    public Context applicationContext = LoginActivity.getContextOfApplication();


    /**
     * The one place that reads the server setting: the system property "applpfimobile.sqlserver" in
     * the form host:port/database;user;password. When it is set, every open* method connects to that
     * server (the branch and BLACKLIST databases keep their own names); when it is not, null.
     */
    static String[] serverSetting() {
        String setting = System.getProperty("applpfimobile.sqlserver");
        if (setting == null) return null;
        // The limit of 3 keeps any further ';' inside the password. For example
        // "host:1433/DB;u;p;q" gives parts {"host:1433/DB", "u", "p;q"} and returns {"host:1433",
        // "DB", "u", "p;q"}. A value without '/' or with fewer than two ';' throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = setting.split(";", 3);
        String[] server = parts[0].split("/", 2);
        return new String[] {server[0], server[1], parts[1], parts[2]};
    }

    public Connection openConnection(){
        String[] setting = serverSetting();
        // An override bypasses the preferences entirely and leaves "xipsvr" untouched.
        if (setting != null) return connectionclass(setting[2], setting[3], setting[1], setting[0]);

        SharedPreferences pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ////// ambil data dari session
        if(pref.contains("xipsvr")) {
            cipsvr = pref.getString("xipsvr", "");
        }
        // No remembered server: try xip first, then xip2.
        if(cipsvr==null){
            String sipsvr="";
            try {
                db = new String(encrypt.decodeAndDecrypt(xdb));
                ip = new String(encrypt.decodeAndDecrypt(xip));
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                Conn = connectionclass(un, pass, db, ip);
                // sipsvr is set whether or not Conn is null, because connectionclass returns null
                // instead of throwing. So after two failures the stored key is xip2.
                sipsvr=xip;
            } catch (Exception ex1) {
                Log.e("error IP1 : ", ex1.getMessage());
            }


            if(Conn==null) {
                try {
                    db = new String(encrypt.decodeAndDecrypt(xdb));
                    ip = new String(encrypt.decodeAndDecrypt(xip2));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, db, ip);
                    sipsvr=xip2;
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                }
            }
            pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
            // Saves the key of the last server whose credentials decrypted. If both decryptions
            // threw, the empty string is saved.
            pref.edit().putString("xipsvr", sipsvr).apply();

        }else{
            // sipsvr stays empty when the remembered server works, and in that case nothing is
            // written back.
            String sipsvr="";
            try {
                db = new String(encrypt.decodeAndDecrypt(xdb));
                ip = new String(encrypt.decodeAndDecrypt(cipsvr));
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                Conn = connectionclass(un, pass, db, ip);
            } catch (Exception ex2) {
                Log.e("error IP session : ", ex2.getMessage());
            }
            // The remembered server failed, so fall back to xip2 and remember it.
            if(Conn==null) {
                try {
                    db = new String(encrypt.decodeAndDecrypt(xdb));
                    ip = new String(encrypt.decodeAndDecrypt(xip2));//ip2
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, db, ip);
                    sipsvr=xip2;
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                }
                pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
                pref.edit().putString("xipsvr", sipsvr).apply();
            }
            // Last resort is xip. Its key is stored even when this attempt also fails.
            if(Conn==null) {
                try{
                    db = new String(encrypt.decodeAndDecrypt(xdb));
                    ip = new String(encrypt.decodeAndDecrypt(xip));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, db, ip);
                    sipsvr=xip;
                } catch (Exception ex1) {
                    Log.e("error IP : ", ex1.getMessage());
                }
                pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
                pref.edit().putString("xipsvr", sipsvr).apply();
            }
        }
        return Conn;
    }


    public Connection openConnectionBLACKLIST(){
        String[] setting = serverSetting();
        // Same server choice and fallback order as openConnection. Only the database name is fixed
        // to "BLACKLIST" in place of the decrypted xdb.
        if (setting != null) return connectionclass(setting[2], setting[3], "BLACKLIST", setting[0]);
        SharedPreferences pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ////// ambil data dari session
        if(pref.contains("xipsvr")) {
            cipsvr = pref.getString("xipsvr", "");
        }
        // Key absent: xip, then xip2, as in openConnection.
        if(cipsvr==null){
            String sipsvr="";
            try {
                db = "BLACKLIST";
                ip = new String(encrypt.decodeAndDecrypt(xip));
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                Conn = connectionclass(un, pass, db, ip);
                sipsvr=xip;
            } catch (Exception ex1) {
                Log.e("error IP1 : ", ex1.getMessage());
            }
            if(Conn==null) {
                try {
                    db = "BLACKLIST";
                    ip = new String(encrypt.decodeAndDecrypt(xip2));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, db, ip);
                    sipsvr=xip2;
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                }
            }
            pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
            pref.edit().putString("xipsvr", sipsvr).apply();
        }else{
            String sipsvr="";
            try {
                db = "BLACKLIST";
                ip = new String(encrypt.decodeAndDecrypt(cipsvr));
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                Conn = connectionclass(un, pass, db, ip);
            } catch (Exception ex2) {
                Log.e("error IP session : ", ex2.getMessage());
            }
            if(Conn==null) {
                try {
                    db = "BLACKLIST";
                    ip = new String(encrypt.decodeAndDecrypt(xip2));//ip2
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, db, ip);
                    sipsvr=xip2;
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                }
                pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
                pref.edit().putString("xipsvr", sipsvr).apply();
            }
            if(Conn==null) {
                try{
                    db = "BLACKLIST";
                    ip = new String(encrypt.decodeAndDecrypt(xip));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, db, ip);
                    sipsvr=xip;
                } catch (Exception ex1) {
                    Log.e("error IP : ", ex1.getMessage());
                }
                pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
                pref.edit().putString("xipsvr", sipsvr).apply();
            }
        }
        return Conn;
    }

    /**
     * ipserver is an encrypted server key compared against xip, not a plain address. A null
     * argument throws NullPointerException at equals. Unlike the other open* methods, this one
     * ignores the remembered "xipsvr" and always overwrites it.
     */
    public Connection openConnectionLogin(String ipserver){
        String[] setting = serverSetting();
        if (setting != null) return connectionclassLogin(setting[2], setting[3], setting[1], setting[0]);

        String sipsvr = "";

        String xipserver1 = "";
        String xipserver2 = "";

        // The order is chosen from the argument: an empty string or xip puts xip first, and any
        // other value puts xip2 first. For example, passing xip2 tries xip2 and then xip.
        if(ipserver.equals("")){
            xipserver1 = xip;//ip 1
            xipserver2 = xip2;//ip 2
        }else if(xip.equals(ipserver)){
            xipserver1 = xip;//ip 1
            xipserver2 = xip2;//ip 2
        }else{
            xipserver1 = xip2;//ip 1
            xipserver2 = xip;//ip 2
        }

            try {

                db = new String(encrypt.decodeAndDecrypt(xdb));
                ip = new String(encrypt.decodeAndDecrypt(xipserver1));//ip 1
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                // The timed variant is used so an unreachable first server fails within its
                // timeouts before the second one is tried.
                Conn = connectionclassLogin(un, pass, db, ip);
                sipsvr=xipserver1;//IP 1
            } catch (Exception ex1) {
                Log.e("error IP1 : ", ex1.getMessage());
                System.out.println("---------Conn ip1 Login gagal----"+ex1.getMessage());
            }

            // Reached only when the first attempt produced no connection, or when its decryption
            // threw and Conn was already null.
            if(Conn==null) {
                try {
                    System.out.println("---------Cek ip2 Login ");
                    db = new String(encrypt.decodeAndDecrypt(xdb));
                    ip = new String(encrypt.decodeAndDecrypt(xipserver2));//ip 2
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclassLogin(un, pass, db, ip);
                    sipsvr=xipserver2;//IP 2
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                    System.out.println("---------Conn ip2 Login gagal----"+ex2.getMessage());
                }
            }
            // Stores the key of the last server tried, so the plain open* methods start from it
            // afterwards.
            SharedPreferences pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);
            pref.edit().putString("xipsvr",sipsvr).apply(); /// SIMPAN SUBYEK IP server (IP 1 atau 2) Ke App Local di PREFERENCES


        return Conn;
    }



    public Connection connectionclass(String user, String password, String database, String server)
    {
        // permitAll lets the blocking network connect run on whichever thread calls this,
        // including the UI thread, without a StrictMode violation. It replaces that thread's
        // policy for all later work.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try
        {
            // Loading the class registers the jTDS driver with DriverManager before getConnection
            // looks up the jdbc:jtds URL.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            // Credentials go straight into the URL as properties, so a ';' in the user or password
            // would split them into separate properties.
            ConnectionURL = "jdbc:jtds:sqlserver://" + server + "/" + database + ";user="+user+";password="+password+";";
            connection = DriverManager.getConnection(ConnectionURL);
        }
        catch (SQLException se)
        {
            Log.e("error here 1 : ", se.getMessage());
            se.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            Log.e("error here 2 : ", e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Log.e("error here 3 : ", e.getMessage());
            e.printStackTrace();
        }
        return connection;
    }


    /**
     * Same as connectionclass except that the URL adds the jTDS loginTimeout and socketTimeout
     * properties, both 10 seconds, so a dead server fails within bounded time.
     */
    public Connection connectionclassLogin(String user, String password, String database, String server)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection connection = null;
        String ConnectionURL = null;
        try
        {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            // No ';' separates the timeout properties from the password's trailing ';'. The
            // preceding ";" already ends the password property.
            ConnectionURL = "jdbc:jtds:sqlserver://" + server + "/" + database + ";user="+user+";password="+password+";"+"loginTimeout=10;socketTimeout=10";
            connection = DriverManager.getConnection(ConnectionURL);
        }
        catch (SQLException se)
        {
            Log.e("error here 1 : ", se.getMessage());
            se.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            Log.e("error here 2 : ", e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            Log.e("error here 3 : ", e.getMessage());
            e.printStackTrace();
        }
        return connection;
    }



    /**
     * Connects to a branch database whose name is kodecbg plus a suffix chosen from ar. It uses
     * the same remembered-server fallback as openConnection.
     */
    public Connection openConnectionCBG(String kodecbg,String ar){
        SharedPreferences pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        ////// ambil data dari session
        if(pref.contains("xipsvr")) {
            cipsvr = pref.getString("xipsvr", "");
        }
        // ar "2" gives kodecbg + "_AR2" and ar "3" gives "_AR3". Null, "1" or any other value
        // gives "_AR". For example, kodecbg "JKT" with ar "2" becomes "JKT_AR2".
        String dbcbg="";
        if(ar!=null){
            if (ar.equals("1")) {
                dbcbg = kodecbg + "_AR";
            } else if (ar.equals("2")) {
                dbcbg = kodecbg + "_AR2";
            } else if (ar.equals("3")) {
                dbcbg = kodecbg + "_AR3";
            }else{
                dbcbg = kodecbg + "_AR";
            }
        }else{
            dbcbg = kodecbg + "_AR";
        }
        // The override check comes after the preferences are read, so cipsvr is updated even when
        // the override is then used. The override's own database name is ignored in favour of
        // dbcbg.
        String[] setting = serverSetting();
        if (setting != null) return connectionclass(setting[2], setting[3], dbcbg, setting[0]);
        // No remembered server: xip, then xip2. The key stored afterwards is the last one tried.
        if(cipsvr==null) {
            String sipsvr="";
            try {
                ip = new String(encrypt.decodeAndDecrypt(xip));
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                Conn = connectionclass(un, pass, dbcbg, ip);
                sipsvr=xip;
            } catch (Exception ex1) {
                Log.e("error IP1 : ", ex1.getMessage());
            }
            if (Conn == null) {
                try {
                    ip = new String(encrypt.decodeAndDecrypt(xip2));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, dbcbg, ip);
                    sipsvr=xip2;
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                }
            }

            pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
            pref.edit().putString("xipsvr", sipsvr).apply();

        }else{
            String sipsvr="";
            try {
                ip = new String(encrypt.decodeAndDecrypt(cipsvr));
                un = new String(encrypt.decodeAndDecrypt(xun));
                pass = new String(encrypt.decodeAndDecrypt(xpass));
                Conn = connectionclass(un, pass, dbcbg, ip);
            } catch (Exception ex2) {
                Log.e("error IP session : ", ex2.getMessage());
            }
            // The remembered server failed, so try xip2 and store its key.
            if(Conn==null){
                try {
                    ip = new String(encrypt.decodeAndDecrypt(xip2));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, dbcbg, ip);
                    sipsvr=xip2;
                } catch (Exception ex2) {
                    Log.e("error IP2 : ", ex2.getMessage());
                }
                pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
                pref.edit().putString("xipsvr", sipsvr).apply();
            }
            // Final fallback to xip. Its key is stored even if this attempt also fails.
            if(Conn==null) {
                try {
                    ip = new String(encrypt.decodeAndDecrypt(xip));
                    un = new String(encrypt.decodeAndDecrypt(xun));
                    pass = new String(encrypt.decodeAndDecrypt(xpass));
                    Conn = connectionclass(un, pass, dbcbg, ip);
                    sipsvr=xip;
                } catch (Exception ex1) {
                    Log.e("error IP : ", ex1.getMessage());
                }
                pref = applicationContext.getSharedPreferences("mysession", Context.MODE_PRIVATE);//MODE_PRIVATE
                pref.edit().putString("xipsvr", sipsvr).apply();
            }
        }
        return Conn;
    }

}
