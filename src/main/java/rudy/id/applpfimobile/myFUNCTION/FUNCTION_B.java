/*
 * Helpers that pad code numbers with zeros, format dates with month abbreviations such as Peb and
 * Ags, stamp text onto photos, turn coordinates into a multi-line address and shrink JPEG files
 * until they fit a byte limit. Each database method opens a branch connection through
 * DBSQLConnection.openConnectionCBG, runs one query or stored procedure, and closes the connection
 * again through closeQuietly in a finally block, so no connection outlives a call. getNOTIF and
 * getNOTIF2 write the static MainActivity.iCOUNT and the text of MainActivity.mCount2, which is
 * the only state shared with other classes. Within the class, only sSQL is rewritten between
 * calls, and no method depends on another having run first.
 */
package rudy.id.applpfimobile.myFUNCTION;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.WordUtils;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;

/**
 * Although it extends Activity, none of the shown methods uses the instance as a Context. They
 * work on their arguments, a passed Context, static MainActivity fields or a fresh database
 * connection.
 */
public class FUNCTION_B extends Activity {

    /**
     * Tag for the Log.i calls in getTGL and getBULAN.
     */
    private static final String TAG = "MyActivity";
    /**
     * SQL text of the latest stored-procedure call. getBOM, getEOM and getADDMONTH each overwrite
     * it, so calls made at the same time on one instance share it.
     */
    String sSQL;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used only by getNOPK, to look up the value prepended to short numbers.
     */
    FUNCTION_A fnc = new FUNCTION_A();

    /**
     * Brings a number shorter than 9 characters to 7 digits and prepends a value looked up for
     * kdcab; inputs of 9 or more characters come back unchanged and get no prefix. The switch
     * tests the untrimmed length but pads the trimmed text. Example: "123" has length 3, becomes
     * "0000123", and the looked-up value is then put in front.
     */
    public String getNOPK(String nopk, String kdcab) throws Exception {
        String sKDCAB = "";

        if (nopk.length() < 9) {
            switch (nopk.length()) {
                case 1:
                    nopk = "000000" + nopk.trim();
                    break;
                case 2:
                    nopk = "00000" + nopk.trim();
                    break;
                case 3:
                    nopk = "0000" + nopk.trim();
                    break;
                case 4:
                    nopk = "000" + nopk.trim();
                    break;
                case 5:
                    nopk = "00" + nopk.trim();
                    break;
                case 6:
                    nopk = "0" + nopk.trim();
                    break;
                case 7:
                    nopk = nopk.trim();
                    break;
                default:
                    // Reached for length 8, which is cut to its first 7 characters, and for an
                    // empty string, where substring(0, 7) throws StringIndexOutOfBoundsException
                    // to the caller.
                    nopk = nopk.substring(0, 7);
                    break;
            }
            // The lookup runs only for short inputs, and any exception it throws passes straight
            // out of getNOPK.
            sKDCAB = fnc.getFIELDSTR("TBLPARAMETER", "KETERANGAN = 'X_NOCABANG'", "type1", kdcab);
            nopk = sKDCAB + nopk;
        }

        return nopk;
    }

    /**
     * Left-pads a one-character value to two characters: "5" gives "05" and an empty string gives
     * "0".
     */
    public String getKE(String ke, String kdcab) throws Exception {
        if (ke.length() < 2) {
            ke = "0" + ke.trim();
        }

        return ke;
    }

    /**
     * Left-pads numbers of 1 to 6 characters to 6 digits, so "42" becomes "000042"; 7 or more
     * characters are returned unchanged.
     */
    public String getESEK(String noesek, String kdcab) throws Exception {
        if (noesek.length() < 7) {
            switch (noesek.length()) {
                case 1:
                    noesek = "00000" + noesek.trim();
                    break;
                case 2:
                    noesek = "0000" + noesek.trim();
                    break;
                case 3:
                    noesek = "000" + noesek.trim();
                    break;
                case 4:
                    noesek = "00" + noesek.trim();
                    break;
                case 5:
                    noesek = "0" + noesek.trim();
                    break;
                case 6:
                    noesek = noesek.trim();
                    break;
                default:
                    // Only an empty string gets here, and substring(0, 6) then throws
                    // StringIndexOutOfBoundsException.
                    noesek = noesek.substring(0, 6);
                    break;
            }
        }

        return noesek;
    }

    /**
     * Left-pads numbers of 1 to 3 characters to 4 digits, so "7" becomes "0007"; 4 or more
     * characters pass through unchanged.
     */
    public String getNOMOR(String nomor) throws Exception {
        if (nomor.length() < 4) {
            switch (nomor.length()) {
                case 1:
                    nomor = "000" + nomor.trim();
                    break;
                case 2:
                    nomor = "00" + nomor.trim();
                    break;
                case 3:
                    nomor = "0" + nomor.trim();
                    break;
                default:
                    // Only an empty string gets here, where substring(0, 3) throws
                    // StringIndexOutOfBoundsException.
                    nomor = nomor.substring(0, 3);
                    break;
            }
        }

        return nomor;
    }

    /**
     * Counts the commas and parentheses in s; text with none of them and fewer than 4 characters
     * counts as 1. Example: "1,(2)" gives 3, "12" gives 1 and "1234" gives 0. A null s throws
     * NullPointerException.
     */
    public int seekKOMA(String s) {
        int x = 0;
        int i = 0;

        for (i = 0; i < s.length(); i++) {
            if ((s.charAt(i) == ',') || (s.charAt(i) == '(') || (s.charAt(i) == ')')) {
                x = x + 1;
            }
        }

        if ((x == 0) && (s.length() < 4)) {
            x = 1;
        }

        return x;
    }

    /**
     * Fixed table: 1 gives 4; 2, 5 and 9 give 3; 3, 6, 10 and 13 give 2; 7, 11 and 14 give 1. Any
     * other value, including 4, 8 and 12, gives 0.
     */
    public int iPOSISI(int p) {
        int x = 0;
        switch (p) {
            case 1:
                x = 4;
                break;
            case 2:
                x = 3;
                break;
            case 3:
                x = 2;
                break;
            case 7:
                x = 1;
                break;
            case 9:
                x = 3;
                break;
            case 10:
                x = 2;
                break;
            case 11:
                x = 1;
                break;
            case 13:
                x = 2;
                break;
            case 14:
                x = 1;
                break;
            case 5:
                x = 3;
                break;
            case 6:
                x = 2;
                break;
            default:
                break;
        }

        return x;
    }

    /**
     * Loads the number of unread M_NOTIF rows whose kodeao is 'POSKO' into MainActivity.iCOUNT and
     * shows it on MainActivity.mCount2. Errors are only printed.
     */
    public void getNOTIF(String ckdcab, String csts) {
        Connection Conn = null;
        try {
            boolean bconn = true;
            DBSQLConnection dbSQLConn = new DBSQLConnection();
            Conn = dbSQLConn.openConnectionCBG(ckdcab, null);
            // The reset comes before any query, so a csts other than "0", or a query that fails,
            // leaves iCOUNT at 0 rather than at an earlier value.
            MainActivity.iCOUNT = 0;

            if (Conn == null) {
                bconn = false;
            } else {
                String query = "";
                // Only status "0" runs the query; any other csts leaves iCOUNT at 0, so the label
                // is cleared.
                if (csts.equals("0")) {
                    query = "SELECT COUNT(*) AS TOTAL FROM M_NOTIF WHERE baca=0 and kodeao = 'POSKO'";
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    if (rs.next()) {
                        // The alias is TOTAL; JDBC matches column labels without regard to case,
                        // so "total" finds it.
                        MainActivity.iCOUNT = rs.getInt("total");
                    }
                    rs.close();
                    stmt.close();
                }
            }
            // Closing here and again in finally does no harm, because Connection.close on a closed
            // connection does nothing.
            Conn.close();

            if (bconn) {
                // A zero count clears the label instead of showing "0".
                if (MainActivity.iCOUNT > 0) {
                    MainActivity.mCount2.setText(MainActivity.iCOUNT + "");
                } else {
                    MainActivity.mCount2.setText("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(Conn);
        }
    }

    /**
     * Runs the same steps and query as getNOTIF and writes the same static fields, so the two give
     * identical results for the same arguments.
     */
    public void getNOTIF2(String ckdcab, String csts) {
        Connection Conn = null;
        try {
            boolean bconn = true;
            DBSQLConnection dbSQLConn = new DBSQLConnection();
            Conn = dbSQLConn.openConnectionCBG(ckdcab, null);
            MainActivity.iCOUNT = 0;

            if (Conn == null) {
                bconn = false;
            } else {
                String query = "";
                if (csts.equals("0")) {
                    query = "SELECT COUNT(*) AS TOTAL FROM M_NOTIF WHERE baca=0 and kodeao = 'POSKO'";
                    Statement stmt = Conn.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    if (rs.next()) {
                        MainActivity.iCOUNT = rs.getInt("total");
                    }
                    rs.close();
                    stmt.close();
                }
            }
            Conn.close();

            if (bconn) {
                if (MainActivity.iCOUNT > 0) {
                    MainActivity.mCount2.setText(MainActivity.iCOUNT + "");
                } else {
                    MainActivity.mCount2.setText("");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(Conn);
        }
    }

    /**
     * Builds a string of iVAL spaces by repeated concatenation; zero or a negative count gives "".
     */
    public String getSPACE(int iVAL) {
        int k = 0;
        String sPACE = "";

        for (k = 0; k < iVAL; k++) {
            sPACE = sPACE + " ";
        }
        return sPACE;
    }

    /**
     * Moves the value up to the next multiple of 1000, always adding a full step: 12345 minus 345
     * plus 1000 gives 13000, and 12000 also gives 13000. Java's % keeps the sign of the dividend,
     * so -1500 gives -1500 + 500 + 1000 = 0.
     */
    public Double getROUND3(double iVAL) {
        double rounded;
        double sisa = iVAL % 1000;
        rounded = iVAL - sisa + 1000;
        return rounded;
    }

    /**
     * Formats the date as a two-digit day, a month abbreviation and the year, joined by spaces;
     * day 5 of the third month gives "05 Mar" followed by the year. The Calendar uses the default
     * time zone.
     */
    public String getTGL(Date dtgl) throws Exception {
        String sDAY = "", sYEAR = "", sKET = "";
        String sTGL;
        Integer iDAY, iMONTH, iYEAR;

        Calendar cal = Calendar.getInstance();
        cal.setTime(dtgl);
        iDAY = cal.get(Calendar.DAY_OF_MONTH);
        iMONTH = cal.get(Calendar.MONTH);
        iYEAR = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, matching the switch cases.
        iMONTH = iMONTH + 1;
        sDAY = String.valueOf(iDAY);
        if (sDAY.length() <= 1) {
            sDAY = "0" + sDAY;
        }
        sYEAR = String.valueOf(iYEAR);

        Log.i(TAG, "HARI : " + cal.getTime());

        try {
            switch (iMONTH) {
                case 1:
                    sKET = "Jan";
                    break;
                case 2:
                    sKET = "Peb";
                    break;
                case 3:
                    sKET = "Mar";
                    break;
                case 4:
                    sKET = "Apr";
                    break;
                case 5:
                    sKET = "Mei";
                    break;
                case 6:
                    sKET = "Jun";
                    break;
                case 7:
                    sKET = "Jul";
                    break;
                case 8:
                    sKET = "Ags";
                    break;
                case 9:
                    sKET = "Sep";
                    break;
                case 10:
                    sKET = "Okt";
                    break;
                case 11:
                    sKET = "Nov";
                    break;
                case 12:
                    sKET = "Des";
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        sTGL = sDAY + " " + sKET + " " + sYEAR;
        return sTGL;
    }

    /**
     * Returns the month of dtgl as two digits, "01" to "12", after adding 1 to the zero-based
     * Calendar.MONTH.
     */
    public String getBULAN(Date dtgl) throws Exception {
        String sMONTH = "";
        Integer iMONTH;

        Calendar cal = Calendar.getInstance();
        cal.setTime(dtgl);
        iMONTH = cal.get(Calendar.MONTH);

        sMONTH = String.valueOf(iMONTH + 1).trim();
        sMONTH = (sMONTH.length() > 1 ? sMONTH : "0" + sMONTH);

        Log.i(TAG, "HARI : " + cal.getTime());
        return sMONTH;
    }

    /**
     * Collects up to batas characters, working from the back toward the front. len comes from the
     * trimmed text, but the indices address ket itself, running from len-1 down to len-batas.
     * Example: "12345" with batas 3 reads indices 4, 3 and 2 and gives "345"; a batas of 0 or less
     * gives "", and a batas at or above len gives the first len characters.
     */
    public String getRIGHT(String ket, int batas) throws Exception {
        int i, j, len;
        len = ket.trim().length();
        String sCHAR = "";

        for (i = 1; i <= len; i++) {
            j = ((len - i));
            if (i <= batas) {
                try {
                    sCHAR = Character.toString(ket.charAt(j)) + sCHAR;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
        }
        return sCHAR;
    }

    /**
     * Runs stored procedure BOM with tgl as its string argument and returns the "tgl" column of
     * the first row. No row, a failed connection or any SQL error gives null, since every
     * exception is caught and printed despite the throws clause.
     */
    public java.sql.Date getBOM(String tgl, String ckdcab) throws Exception {
        java.sql.Date dTGL = null;

        Connection Conn = null;
        try {
            sSQL = "EXEC BOM ?";

            DBSQLConnection dbSQLConn = new DBSQLConnection();
            Conn = dbSQLConn.openConnectionCBG(ckdcab, "");

            PreparedStatement st = Conn.prepareStatement(sSQL);
            st.setString(1, tgl);
            ResultSet rs = st.executeQuery();

            if (rs.next()) {
                dTGL = rs.getDate("tgl");
            }

            rs.close();
            st.close();
            Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(Conn);
        }

        return dTGL;
    }

    /**
     * Same steps as getBOM, but calls stored procedure EOM; no row or any error gives null.
     */
    public java.sql.Date getEOM(String tgl, String ckdcab) throws Exception {
        java.sql.Date dTGL = null;

        Connection Conn = null;
        try {
            sSQL = "EXEC EOM ?";

            DBSQLConnection dbSQLConn = new DBSQLConnection();
            Conn = dbSQLConn.openConnectionCBG(ckdcab, "");

            PreparedStatement st = Conn.prepareStatement(sSQL);
            st.setString(1, tgl);
            ResultSet rs = st.executeQuery();

            if (rs.next()) {
                dTGL = rs.getDate("tgl");
            }

            rs.close();
            st.close();
            Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(Conn);
        }

        return dTGL;
    }

    /**
     * Calls stored procedure ADDMONTH with tgl and nval and returns the first row's "tgl" date, or
     * null when there is no row or anything fails.
     */
    public java.sql.Date getADDMONTH(String tgl, Integer nval, String ckdcab) throws Exception {
        java.sql.Date dTGL = null;

        Connection Conn = null;
        try {
            sSQL = "EXEC ADDMONTH ?, ?";

            DBSQLConnection dbSQLConn = new DBSQLConnection();
            Conn = dbSQLConn.openConnectionCBG(ckdcab, "");

            PreparedStatement st = Conn.prepareStatement(sSQL);
            st.setString(1, tgl);
            // A null nval is bound as SQL NULL of type INTEGER, because passing it to setInt would
            // unbox it and throw NullPointerException.
            if (nval == null) {
                st.setNull(2, Types.INTEGER);
            } else {
                st.setInt(2, nval);
            }
            ResultSet rs = st.executeQuery();

            if (rs.next()) {
                dTGL = rs.getDate("tgl");
            }

            rs.close();
            st.close();
            Conn.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(Conn);
        }

        return dTGL;
    }

    /**
     * Returns a copy of bitmap with gText drawn in white with a dark grey shadow near its
     * bottom-right corner; the passed bitmap itself is not drawn on.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext, Bitmap bitmap, String gText, Boolean bpro) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // getConfig can return null when a bitmap's format has no public Config; ARGB_8888 is used
        // then, so the copy always gets a valid config.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // A mutable copy is required, because a Canvas can only draw on a mutable bitmap.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.rgb(255, 255, 255));
        System.out.println("Bpro 2: " + bpro);

        try {
            // The JPEG encoding at quality 100 serves only to measure the image for the text-size
            // choice, and the bytes are then discarded. If encoding fails, the empty catch keeps
            // TextPaint's default text size.
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bmpStream);
            byte[] bmpPicByteArray = bmpStream.toByteArray();

            // text size depends on the mode and on the encoded image size
            if (bpro) {
                paint.setTextSize((int) (14 * scale));
                Log.d("compressBitmap", "Size 14: " + bmpPicByteArray.length / 1024 + " kb");
            } else {
                // Integer division by 1024 gives whole kilobytes: 600000 bytes is 585 KB, which is
                // above 500, so the text gets 12 dp; 400000 bytes is 390 KB and gets 13 dp.
                if (bmpPicByteArray.length / 1024 > 500) {
                    paint.setTextSize((int) (12 * scale));
                    Log.d("compressBitmap", "Size 12: " + bmpPicByteArray.length / 1024 + " kb");
                } else {
                    paint.setTextSize((int) (13 * scale));
                    Log.d("compressBitmap", "Size 13: " + bmpPicByteArray.length / 1024 + " kb");
                }
            }

            bmpStream.close();
        }
        catch (Exception e) {
        }

        Typeface myfont = ResourcesCompat.getFont(gContext, R.font.alegreya_sc_regular);

        paint.setTypeface(myfont);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);
        paint.setAntiAlias(true);

        // Lines wrap at the bitmap width less 16 dp, and the 0.8 spacing multiplier on the next
        // line packs them closer than the font's normal line height.
        int textWidth = canvas.getWidth() - (int) (16 * scale);
        StaticLayout textLayout = new StaticLayout(gText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 0.8F, 0.0F, false);
        int textHeight = textLayout.getHeight();

        // save and restore keep the translation from affecting any later drawing on this canvas.
        canvas.save();
        // The origin goes 8 px in from the right border and the layout height plus 5 px up from
        // the bottom, so the last line ends 5 px above the bottom edge.
        canvas.translate(canvas.getWidth() - 8, canvas.getHeight() - textLayout.getHeight() - 5);

        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    /** Copies in to its end into out, whatever in.available() says; neither stream is closed. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read may return fewer bytes than the buffer holds, so only the first n are written, and
        // the loop stops only when read returns -1.
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
    }

    /** Closes each given JDBC object or stream that is not null, in order; a close that fails is only logged. */
    public static void closeQuietly(AutoCloseable... items) {
        // A failure while closing one item does not stop the remaining items from being closed.
        for (AutoCloseable item : items) {
            if (item != null) {
                try {
                    item.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reverse-geocodes the point with the device locale and builds up to five lines, each ending
     * in "\n": a street line, then sub-locality, locality, sub-admin area, and admin area with the
     * postal code. A latitude or longitude of exactly 0, an empty result list or a geocoder error
     * gives "".
     */
    public static String getCompleteAddressString(Context context, double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        if (latitude != 0 && longitude != 0) {

            try {
                // Only one result is requested. An empty list makes get(0) throw and a Geocoder
                // IOException also lands in the catch; both leave "".
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null) {
                    Address address = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    String alamat = addresses.get(0).getAddressLine(0).trim();
                    int ilen = alamat.length();
                    int ikoma = StringUtils.countMatches(alamat, ",");
                    // With limit ikoma, split yields at most ikoma pieces, and the last one keeps
                    // the rest. Example: "A, B, C, D" gives "A", " B", " C, D". Fewer than three
                    // commas leaves the missing pieces 1 and 2 empty.
                    String[] arralamat = alamat.split(",", ikoma);

                    int x = 1;

                    for (String s : arralamat) {
                        if (x < ikoma) {
                            x++;
                        }
                    }

                    String[] arralamat1 = alamat.split(",", ikoma);

                    String almt = arralamat1[0].trim();
                    String almt2 = (arralamat1.length > 1 ? arralamat1[1] : null);
                    String almt3 = (arralamat1.length > 2 ? arralamat1[2] : null);

                    // capitalizeFully lowercases each word and then upper-cases its first letter,
                    // so "NORTH ROAD" becomes "North Road". The geocoder fields below get the same
                    // treatment, so the equality checks compare like with like.
                    almt2 = (almt2 == null ? "" : WordUtils.capitalizeFully(almt2.trim()));
                    almt3 = (almt3 == null ? "" : WordUtils.capitalizeFully(almt3.trim()));

                    int spaceCount2 = StringUtils.countMatches(almt2, " ");
                    int spaceCount3 = StringUtils.countMatches(almt3, " ");

                    // capitalizeFully returns null for null, so the null check after it still
                    // covers a missing field.
                    String desa = WordUtils.capitalizeFully(addresses.get(0).getSubLocality());
                    desa = (desa == null ? "" : desa.trim());

                    String kec = WordUtils.capitalizeFully(addresses.get(0).getLocality());
                    kec = (kec == null ? "" : kec.trim());

                    String kab = WordUtils.capitalizeFully(addresses.get(0).getSubAdminArea());
                    kab = (kab == null ? "" : kab.trim());

                    String prop = WordUtils.capitalizeFully(addresses.get(0).getAdminArea());
                    prop = (prop == null ? "" : prop.trim());

                    String kodepos = addresses.get(0).getPostalCode();
                    kodepos = (kodepos == null ? "" : kodepos);

                    System.out.println(spaceCount2);
                    System.out.println(spaceCount3);

                    int idesa = StringUtils.countMatches(desa, " ");

                    String[] arralamat2 = almt2.split(",", spaceCount2);
                    String[] arralamat3 = almt3.split(",", spaceCount3);
                    String[] arraldesa = desa.split(",", idesa);

                    // A non-empty postal code is appended to the admin-area line after a space.
                    if (!kodepos.equals("")) {
                        prop = prop.trim() + " " + kodepos;
                    }

                    // A first piece under 8 characters is replaced by the second piece, unless
                    // that piece is empty or equals desa; otherwise the first piece becomes the
                    // first line. Example: "No. 5, North Road, ..." gives "No. 5", which has 5
                    // characters, so "North Road" is used instead.
                    if (almt.length() < 8) {
                        if (!almt2.equals("") && !almt2.equals(desa)) {
                            strReturnedAddress.append(almt2.trim()).append("" + "\n");
                        }
                    } else {
                        strReturnedAddress.append(almt.trim()).append("" + "\n");
                    }

                    // desa is skipped when it equals kec, so the same name never appears on two
                    // consecutive lines.
                    if (!desa.equals("") && !desa.equals(kec)) {
                        strReturnedAddress.append(desa.trim()).append("" + "\n");
                    }

                    if (!kec.equals("")) {
                        strReturnedAddress.append(kec.trim()).append("" + "\n");
                    }

                    if (!kab.equals("")) {
                        strReturnedAddress.append(kab.trim()).append("" + "\n");
                    }

                    // prop is non-empty whenever a postal code exists, because the code was
                    // appended above.
                    if (!prop.equals("")) {
                        strReturnedAddress.append(prop.trim()).append("" + "\n");
                    }

                    strAdd = strReturnedAddress.toString();
                } else {
                    strAdd = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return strAdd;
    }

    /**
     * Like drawMultilineTextToBitmap, but with a fixed 14 dp size, left alignment and normal line
     * spacing. The text block sits 30 px from the left border, with its bottom 50 px above the
     * bottom edge.
     */
    public Bitmap drawMultilineTextToBitmapx(Context gContext, Bitmap bitmap, String gText) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize((int) (14 * scale));

        Typeface myfont = ResourcesCompat.getFont(gContext, R.font.alegreya_sc_regular);

        paint.setTypeface(myfont);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

        int textWidth = canvas.getWidth() - (int) (16 * scale);
        StaticLayout textLayout = new StaticLayout(gText, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int textHeight = textLayout.getHeight();

        canvas.save();
        canvas.translate(30, (canvas.getHeight() - textHeight) - 50);

        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    /**
     * Joins every address line of the first geocoder result, each followed by "\n". The
     * zero-coordinate, empty-result and error cases give "" as in getCompleteAddressString.
     */
    public static String getCompleteAddressStringx(Context context, double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        if (latitude != 0 && longitude != 0) {

            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null) {
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    // getMaxAddressLineIndex is -1 when the address has no lines, so the loop adds
                    // nothing and the result is "".
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i));
                        strReturnedAddress.append("\n");
                    }
                    strAdd = strReturnedAddress.toString();
                    System.out.println(strReturnedAddress.toString());
                } else {
                    strAdd = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return strAdd;
    }

    /**
     * Re-encodes the image file at spath as JPEG with falling quality until it fits under a byte
     * limit, writes it back to spath and returns the quality used. Errors are swallowed, so a file
     * that cannot be decoded or written still returns the quality reached.
     */
    public int getCOMPRESSQUALITY(String spath) {
        int iQUALITY = 100;

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(spath, null);
            // Starting at 104 makes the first pass encode at 99, after its decrement of 5; the
            // qualities tried are 99, 94, and so on down to 9 and 4.
            iQUALITY = 104;

            int maxImageSize;
            // The limit is 90000 bytes on Build.VERSION_CODES.Q and later, and 60000 bytes before
            // that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                maxImageSize = 90000;
            }
            else {
                maxImageSize = 60000;
            }
            // Starting streamLength at the limit forces at least one encoding pass.
            int streamLength = maxImageSize;

            // lower the JPEG quality in steps of 5 until the encoded size drops below the limit
            // or no further step stays within the valid quality range
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            // Example with the 90000 limit: if quality 99 encodes to 120000 bytes and 94 to 85000,
            // the loop stops after 94, and that quality is written and returned. If even quality 4
            // stays over the limit, the loop ends because 4 is below 5, and 4 is used.
            while (streamLength >= maxImageSize && iQUALITY >= 5) {
                bmpStream = new ByteArrayOutputStream();
                iQUALITY = iQUALITY - 5;

                Log.d("ACT", "Quality: " + iQUALITY);
                bitmap.compress(Bitmap.CompressFormat.JPEG, iQUALITY, bmpStream);

                byte[] bmpPicByteArray2 = bmpStream.toByteArray();
                streamLength = bmpPicByteArray2.length;

                Log.d("ACT", "Size : " + streamLength);
                Log.d("ACT", "Size Byte : " + streamLength / 1024);
            }

            try {
                // Overwrites the source file with the quality that first met the limit, or the
                // lowest quality tried.
                FileOutputStream bmpFile = new FileOutputStream(spath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, iQUALITY, bmpFile);
                bmpFile.flush();
                bmpFile.close();
            } catch (Exception e) {
                Log.e("ACT", "Error on saving file");
            }

            bmpStream.close();
        } catch (Exception ex) {
        }

        return iQUALITY;
    }

    /**
     * Returns ket with every ' ' removed, while tabs and other whitespace stay. "A B C" gives
     * "ABC", and an empty string gives "".
     */
    public String getNOBLANK(String ket) throws Exception {
        int i, j, len;
        len = ket.length();
        String sCHAR = "";

        for (i = 0; i < len; i++) {
            j = i;
            try {
                String schr = Character.toString(ket.charAt(j));
                if (!schr.equals(" ")) {
                    sCHAR = sCHAR + schr;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }

        return sCHAR;
    }

    public interface IOnBackPressed {
        boolean onBackPressed();
    }
}
