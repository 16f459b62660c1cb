/*
 * Lists the rows of the local SQLite outbox table and sends them to a remote SQL server.
 * onCreateView reads the session codes, wires the send button and calls RefreshList, which
 * rebuilds a set of parallel arrays from the outbox and binds them to the list; tapping a row
 * opens a detail dialog built from the same arrays. The send handler reads the outbox rows for the
 * two officer codes, runs a stored procedure once per row over JDBC, deletes those local rows and
 * calls RefreshList again. Both paths share the cursor and dbcenter fields, and the arrays are
 * indexed by list position.
 */
package rudy.id.applpfimobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.DetectConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;

/**
 * Views, session codes and per-row arrays are fields so that the listeners created in RefreshList
 * can read them by list position when a click happens.
 */
public class SettingsFragment_pendingitem  extends Fragment {
    /**
     * Shared by the send handler and RefreshList; each path assigns it, reads it and closes it
     * before the other runs, and the refresh at the end of a send reassigns it.
     */
    protected Cursor cursor;
    DataHelper dbcenter;
    ListView lView;
    ListAdapter1 lAdapter;
    String[] daftar;
    String[] pil;
    Button btnkirim;
    TextView tvclose,tvnopk,tvke,tvtglprint,tvtitipan,tvbyrdenda,tvbyrtitipan,
            tvkodeao,tvcopyke,tvkodetrans,tvar,tvlat,tvlng;
    /**
     * Each code stays an empty string when its session key is missing; the send query accepts rows
     * whose kodeao equals either ckodeao or ckodeao2.
     */
    String  cuserid = "", ckodecbg = "",
            ckodeao = "", ckodeao2 = "";
    String[] titleArr,descArr,descArr2;
    /**
     * Parallel arrays: index i in every array describes list row i, and RefreshList sizes all of
     * them from the same cursor count.
     */
    String[] nourut,arry,arry_ar,arry_nopk,arry_ke,arry_tglprint,arry_titipan,arry_byrdenda,
            arry_byrtitipan,arry_kodeao,arry_copyke,arry_kodetrans;
    Double[] arry_lat,arry_lng;
    int[] img;
    ImageView bgImage;
    private AVLoadingIndicatorView avi;
    private View popupInputDialogView = null;
    Boolean isSuccess = true, isAdadata = false;
    String[] ketpaid;
    String z = "", pesan = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Groups thousands and drops decimals using the default locale's symbols, so 1234567 becomes
     * "1,234,567" in an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings_pendingitem, container, false);
        // Reads the private "mysession" preferences; each field below is only overwritten when its
        // key exists.
        SharedPreferences session = this.getActivity().getSharedPreferences("mysession",Context.MODE_PRIVATE);

        if (session.contains("xuserid")) {
            cuserid = session.getString("xuserid", "");
        }
        if (session.contains("xkodecbg")) {this.ckodecbg = session.getString("xkodecbg", "");}
        if (session.contains("xkodeao")) {
            this.ckodeao = session.getString("xkodeao", "");
        }
        if (session.contains("xkodeao2")) {
            this.ckodeao2 = session.getString("xkodeao2", "");
        }
        lView = (ListView) v.findViewById(R.id.itemListdata);

        Intent intent = getActivity().getIntent();
        // The indicator style is taken from the string extra "indicator" on the intent that
        // started the host activity; the indicator is hidden right after it is set.
        String indicator = intent.getStringExtra("indicator");
        this.avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        this.avi.setIndicator(indicator);
        this.avi.hide();
        this.bgImage = (ImageView)v.findViewById(R.id.bgImage);

        this.btnkirim = (Button) v.findViewById(R.id.btnkirim);
        this.btnkirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View xvv) {
                // upload the pending outbox rows to the server, then clear them locally
                try {
                    // Without connectivity nothing is read or sent and only the "Tidak
                    // terkoneksi!" toast is shown.
                    if (DetectConnection.checkInternetConnection(getActivity())) {
                        Connection Conn = new DBSQLConnection().openConnection();
                        // A null connection from openConnection means the server could not be
                        // reached, so the local outbox is left untouched.
                        if (Conn==null) {
                            Toast.makeText(getActivity(), "Koneksi ke server gagal!", Toast.LENGTH_LONG).show();
                        } else {
                            Statement stmt = Conn.createStatement();
                            dbcenter = new DataHelper(getActivity());
                            SQLiteDatabase db = dbcenter.getWritableDatabase();

                            SQLiteDatabase db2 = dbcenter.getReadableDatabase();
                            // Rows are grouped by the concatenation nopk || ke || kodetrans, so
                            // several outbox rows with the same combination are sent once. A
                            // missing tglprint is replaced by the fixed text '1900-00-00 00:00'.
                            // Column indices 0 to 12 follow the select list: nopk, ke, titipan,
                            // byrdenda, byrtitipan, tglprint, copyke, kodetrans, ar, kodeao, lat,
                            // lng, ketcopy.
                            cursor = db2.rawQuery("SELECT nopk,ke,titipan,byrdenda,byrtitipan,ifnull(tglprint,'1900-00-00 00:00'),copyke,kodetrans,ar,kodeao,lat,lng,ketcopy FROM outbox where kodeao=? or kodeao=? group by (nopk || ke || kodetrans) order by (nopk || ke)", new String[]{ckodeao, ckodeao2});
                            // With no matching rows nothing is sent or deleted; the handles are
                            // still closed and the list is refreshed.
                            if (cursor.getCount() > 0) {
                                try {
                                    if (DetectConnection.checkInternetConnection(getActivity())) {
                                        if (Conn != null) {
                                            try {
                                                cursor.moveToFirst();
                                                for (int cc = 0; cc < cursor.getCount(); cc++) {
                                                    cursor.moveToPosition(cc);

                                                    // Fourteen placeholders: the branch code followed by
                                                    // the thirteen outbox columns.
                                                    String query = "exec mp_insertTertagih ?,?,?,?,?,?,?,?,?,?,?,?,?,?";
                                                    // procedure parameters after the branch code, in outbox column order
                                                    int[] columns = {9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12};
                                                    PreparedStatement pstmt = Conn.prepareStatement(query);
                                                    pstmt.setString(1, ckodecbg);
                                                    // Parameter p + 2 takes column columns[p]: parameter
                                                    // 2 gets kodeao (9), 3 gets nopk (0), 4 ke, 5
                                                    // titipan, 6 byrdenda, 7 byrtitipan, 8 tglprint, 9
                                                    // copyke, 10 kodetrans, 11 ar, 12 lat, 13 lng and 14
                                                    // ketcopy (12).
                                                    for (int p = 0; p < columns.length; p++) {
                                                        // Every value is sent as a string, lat and lng
                                                        // included; a SQL NULL column reaches String.valueOf
                                                        // as a null String and is sent as the text "null".
                                                        pstmt.setString(p + 2, String.valueOf(cursor.getString(columns[p])));
                                                    }
                                                    // Each row is executed on its own. If any row
                                                    // throws, control jumps to the catch below and the
                                                    // local delete is skipped, while rows already
                                                    // executed remain on the server.
                                                    pstmt.executeUpdate();
                                                    pstmt.close();
                                                }
                                                String sql = "delete from outbox where kodeao=? or kodeao=?;";
                                                // Reached only after every grouped row has been sent
                                                // without an exception. It removes all outbox rows
                                                // for both codes, including the duplicates that the
                                                // group by collapsed.
                                                db.execSQL(sql, new Object[]{ckodeao, ckodeao2});

                                            } catch (Exception ex) {
                                                Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        stmt.close();Conn.close();
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                            // The cursor and both database handles are closed here; RefreshList
                            // opens a new DataHelper of its own.
                            cursor.close(); db.close(); db2.close();
                            stmt.close();Conn.close();
                            // getView() is the fragment's root view, which RefreshList needs in
                            // order to find the list again.
                            RefreshList(getView());
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tidak terkoneksi!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Catches failures outside the inner blocks, such as creating the statement or
                    // running the local query, and shows only a generic message.
                    Toast.makeText(getActivity(), "Upload data gagal!", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Initial fill uses the freshly inflated view, because getView() is not yet set during
        // onCreateView.
        RefreshList(v);

        return v;
    }

    /**
     * Reads every outbox row into the parallel arrays, switches between the list and the
     * empty-state image, and binds the adapter and click listener. vw must be the fragment's root
     * view.
     */
    public void RefreshList(final View vw){
        try {
            dbcenter = new DataHelper(getActivity());
            SQLiteDatabase db = dbcenter.getReadableDatabase();
            // No kodeao filter is applied here, so rows for every officer code are listed. The
            // column indices differ from the send query: 2 is tglprint, 6 kodeao, 9 ar, 10 lat, 11
            // lng.
            cursor = db.rawQuery("select nopk,ke,tglprint,titipan,byrdenda,byrtitipan,kodeao,copyke,kodetrans,ar,lat,lng from outbox order by nopk", null);
            // With zero rows every array is empty, and the else branch hides the list.
            pil = new String[cursor.getCount()];
            titleArr = new String[cursor.getCount()];
            descArr = new String[cursor.getCount()];
            descArr2 = new String[cursor.getCount()];
            img = new int[cursor.getCount()];
            nourut = new String[cursor.getCount()];
            arry_nopk = new String[cursor.getCount()];
            arry_ke = new String[cursor.getCount()];
            arry_tglprint = new String[cursor.getCount()];
            arry_titipan = new String[cursor.getCount()];
            arry_byrdenda = new String[cursor.getCount()];
            arry_byrtitipan = new String[cursor.getCount()];
            arry_kodeao = new String[cursor.getCount()];
            arry_copyke = new String[cursor.getCount()];
            arry_kodetrans = new String[cursor.getCount()];
            arry_ar = new String[cursor.getCount()];
            arry_lat = new Double[cursor.getCount()];
            arry_lng = new Double[cursor.getCount()];
            if (cursor.getCount() > 0) {
                // Rows hide the empty-state image and show the list and the send button.
                this.bgImage.setVisibility(View.INVISIBLE);
                this.lView.setVisibility(View.VISIBLE);
                this.btnkirim.setVisibility(View.VISIBLE);
                cursor.moveToFirst();
                for (int cc = 0; cc < cursor.getCount(); cc++) {
                    cursor.moveToPosition(cc);
                    pil[cc] = cursor.getString(0);
                    // For example, nopk "A1" and ke "3" give the title "A1 - 3".
                    titleArr[cc] = cursor.getString(0) + " - " + cursor.getString(1);
                    descArr[cc] = cursor.getString(2);
                    // Amounts are read as ints and formatted with grouping, e.g. 150000, 0 and
                    // 25000 give "Titipan : 150,000 , Byr Denda : 0 , Byr Titipan : 25,000".
                    descArr2[cc] = "Titipan : " + intFormat.format(cursor.getInt(3)) + " , Byr Denda : " + intFormat.format(cursor.getInt(4)) + " , Byr Titipan : " + intFormat.format(cursor.getInt(5));
                    // The displayed number is one-based: row 0 shows "1".
                    nourut[cc] = intFormat.format(cc + 1);
                    img[cc] = R.drawable.ic_user_ao2;

                    arry_nopk[cc] = cursor.getString(0);
                    arry_ke[cc] = cursor.getString(1);
                    arry_tglprint[cc] = cursor.getString(2);
                    arry_titipan[cc] = intFormat.format(cursor.getInt(3));
                    arry_byrdenda[cc] = intFormat.format(cursor.getInt(4));
                    arry_byrtitipan[cc] = intFormat.format(cursor.getInt(5));

                    arry_kodeao[cc] = cursor.getString(6);
                    arry_copyke[cc] = cursor.getString(7);
                    arry_kodetrans[cc] = cursor.getString(8);
                    arry_ar[cc] = cursor.getString(9);
                    arry_lat[cc] = cursor.getDouble(10);
                    arry_lng[cc] = cursor.getDouble(11);
                }
                lView = (ListView) vw.findViewById(R.id.itemListdata);
                lAdapter = new ListAdapter1(getActivity(), titleArr, descArr, descArr2, img, nourut);
                lView.setAdapter(lAdapter);
                // The listener reads the array fields at click time, so after a refresh it sees
                // the new arrays and position i matches the new adapter.
                lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        final String s = pil[i];
                        final String snopk = arry_nopk[i];
                        final String ske = arry_ke[i];
                        final String stglprint = arry_tglprint[i];
                        final String stitipan = arry_titipan[i];
                        final String sbyrdenda = arry_byrdenda[i];
                        final String sbyrtitipan = arry_byrtitipan[i];
                        final String skodeao = arry_kodeao[i];
                        final String scopyke = arry_copyke[i];
                        final String skodetrans = arry_kodetrans[i];
                        final String sar = arry_ar[i];
                        final Double slat = arry_lat[i];
                        final Double slng = arry_lng[i];

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Detail Informasi");
                        alertDialogBuilder.setIcon(R.drawable.ic_info);
                        // Back key and outside touches do not close the dialog; only tvclose does.
                        alertDialogBuilder.setCancelable(false);

                        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                        // Inflated without a parent because the dialog becomes its container in
                        // setView.
                        popupInputDialogView = layoutInflater.inflate(R.layout.popup_dtl_pendingitem_dialog, null);

                        tvnopk =(TextView) popupInputDialogView.findViewById(R.id.tvnopk);
                        tvke = (TextView) popupInputDialogView.findViewById(R.id.tvke);
                        tvtglprint = (TextView) popupInputDialogView.findViewById(R.id.tvtglprint);
                        tvtitipan = (TextView) popupInputDialogView.findViewById(R.id.tvtitipan);
                        tvbyrdenda = (TextView) popupInputDialogView.findViewById(R.id.tvbyrdenda);
                        tvbyrtitipan = (TextView) popupInputDialogView.findViewById(R.id.tvbyrtitipan);

                        tvkodeao = (TextView) popupInputDialogView.findViewById(R.id.tvkodeao);
                        tvcopyke = (TextView) popupInputDialogView.findViewById(R.id.tvcopyke);
                        tvkodetrans = (TextView) popupInputDialogView.findViewById(R.id.tvkodetrans);
                        tvar = (TextView) popupInputDialogView.findViewById(R.id.tvar);
                        tvlat = (TextView) popupInputDialogView.findViewById(R.id.tvlat);
                        tvlng = (TextView) popupInputDialogView.findViewById(R.id.tvlng);

                        tvclose = (TextView) popupInputDialogView.findViewById(R.id.tvclose);

                        tvnopk.setText(snopk); tvke.setText(ske); tvtglprint.setText(stglprint); tvtitipan.setText(stitipan);
                        tvbyrdenda.setText(sbyrdenda); tvbyrtitipan.setText(sbyrtitipan);
                        tvkodeao.setText(skodeao); tvcopyke.setText(scopyke);
                        tvkodetrans.setText(skodetrans); tvar.setText(sar);
                        // Double.toString prints the stored coordinate, e.g. -6.2 shows as "-6.2".
                        tvlat.setText(slat.toString()); tvlng.setText(slng.toString());

                        alertDialogBuilder.setView(popupInputDialogView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                        // The listener is attached after show(), using the dialog instance created
                        // just above.
                        tvclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                            }
                        });

                    }
                });
            } else {
                // INVISIBLE keeps the layout space while hiding the list and send button, so a
                // send cannot be started from an empty outbox.
                this.bgImage.setVisibility(View.VISIBLE);
                this.lView.setVisibility(View.INVISIBLE);
                this.btnkirim.setVisibility(View.INVISIBLE);
            }
            // Closes the cursor and database for this refresh only; the arrays stay filled for the
            // click listener.
            cursor.close();
            db.close();

        } catch (Exception ex) {

        }
    }
}
