/*
 * Lets an officer look up a contract by NOPK, tick its credit-folder points and save them, with
 * the device position shown on a map below. cariDATA turns the NOPK into a survey code and reads
 * the checklist into sINFO, sPOINT and iBIAYA. Its onPostExecute then copies these into the info
 * text, the seven check boxes and the cost field. iKODESQL links the two tasks: it stays 0 until a
 * lookup returns a checklist row, and SIMPAN refuses to run while it is 0. simpanDATA reads the
 * boxes on the UI thread before saving.
 */
package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.CustomMapView;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * Cs2Fragment tile "Kelengkapan MAP", started with only the standard tile extras (toolbartitle,
 * tvtrans1, ts). The officer types a contract's NOPK; its survey (DT_SURVEY.kode of the branch) is
 * looked up and the credit-folder checklist read with mp_MAP '1' as KelengkapanMapActivity does:
 * points 1-6 and the KTP check are ticked where "Y", and only point 5 unlocks the cost. SIMPAN saves
 * the ticks and the cost with mp_MAP '2'. Below, the device's own position (GPSTracker, read once)
 * is shown as an address line and a marker on the map (zoom 16); without a fix it stays unmarked.
 */
public class Map_sp1_activity extends MenuTitleActivity implements OnMapReadyCallback {
    /**
     * Set to true by ViewImageActivity when it is opened with kview "1". No existing screen reads
     * it back.
     */
    public static boolean bview;

    CustomMapView mapView;
    TextView tvLOKASI, tvINFO;
    EditText etNOPK, etBIAYA;
    /**
     * Indexes 0-5 are points 1-6 and index 6 is the KTP check. This is the same order as sPOINT,
     * kolom in cariDATA and nilai in simpanDATA.
     */
    CheckBox[] cbPOINT;
    String ckodecbg = "", pesan = "", sINFO = "";
    /**
     * Written by cariDATA's worker thread and read in its onPostExecute only when iKODESQL is
     * non-zero.
     */
    String[] sPOINT = new String[7];
    /**
     * iKODESQL is the looked-up survey code, with 0 meaning none. iBIAYA is the stored cost.
     */
    int iKODESQL = 0, iBIAYA = 0;
    Boolean isSuccess = false;
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Device position, read once in onCreate. bLOKASI tells onMapReady whether it holds a fix.
     */
    double lat = 0.0, lng = 0.0;
    boolean bLOKASI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String judul = getIntent().getStringExtra("toolbartitle");
        // Always sets a title here, whereas MenuTitleActivity sets one only when the extra is
        // present.
        getSupportActionBar().setTitle(judul == null ? "Kelengkapan MAP" : judul);

        ckodecbg = getSharedPreferences("mysession", Context.MODE_PRIVATE).getString("xkodecbg", "");
        tvINFO = findViewById(R.id.tvINFO);
        etNOPK = findViewById(R.id.etNOPK);
        etBIAYA = findViewById(R.id.etBIAYA);
        // The cost field stays disabled until point 5 is ticked. The listener below follows that
        // box, including ticks set by a lookup.
        etBIAYA.setEnabled(false);
        cbPOINT = new CheckBox[] {findViewById(R.id.cbPOINT1), findViewById(R.id.cbPOINT2), findViewById(R.id.cbPOINT3),
                findViewById(R.id.cbPOINT4), findViewById(R.id.cbPOINT5), findViewById(R.id.cbPOINT6), findViewById(R.id.cbCEKKTP)};
        cbPOINT[4].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etBIAYA.setEnabled(isChecked);
            }
        });
        findViewById(R.id.btnCARI).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nopk = etNOPK.getText().toString().trim();
                if (nopk.equals("")) {
                    Toast.makeText(Map_sp1_activity.this, "No.PK tidak boleh kosong", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed NOPK is the task's only parameter.
                    new cariDATA().execute(nopk);
                }
            }
        });
        findViewById(R.id.btnSIMPAN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save needs a completed lookup, because mp_MAP '2' is keyed by the survey code.
                if (iKODESQL == 0) {
                    Toast.makeText(Map_sp1_activity.this, "Cari No.PK terlebih dahulu", Toast.LENGTH_SHORT).show();
                } else {
                    new simpanDATA().execute();
                }
            }
        });

        tvLOKASI = findViewById(R.id.tvLOKASI);
        GPSTracker gps = new GPSTracker(Map_sp1_activity.this);
        if (gps.canGetLocation()) {
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            bLOKASI = true;
            // The address from FUNCTION_B, followed by the raw coordinates in brackets.
            tvLOKASI.setText(FUNCTION_B.getCompleteAddressString(this, lat, lng) + "(" + lat + "," + lng + ")");
        } else {
            tvLOKASI.setText("Lokasi belum didapat, aktifkan GPS");
        }

        mapView = findViewById(R.id.mapView);
        // The MapView gets onCreate with the saved state before getMapAsync; onMapReady is called
        // once the map is usable.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    /** Reads the survey of the typed NOPK and its checklist; a NOPK without a survey is not found. */
    private class cariDATA extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            // Cleared first, so a failed or empty lookup leaves nothing to save and onPostExecute
            // clears the form.
            iKODESQL = 0;
            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    return "Check Your Internet Access!";
                }
                PreparedStatement stmt = Conn.prepareStatement("SELECT kode FROM DT_SURVEY WHERE kodecbg = ? AND NOPK = ?");
                stmt.setString(1, ckodecbg);
                stmt.setString(2, params[0]);
                ResultSet rs = stmt.executeQuery();
                // Only the first matching survey is used. No row gives 0, which is treated as not
                // found.
                int kode = rs.next() ? rs.getInt("kode") : 0;
                rs.close();
                stmt.close();
                if (kode == 0) {
                    pesan = "No.PK tidak ditemukan";
                } else {
                    stmt = Conn.prepareStatement("exec mp_MAP '1',?");
                    stmt.setInt(1, kode);
                    rs = stmt.executeQuery();
                    String[] kolom = {"point1", "point2", "point3", "point4", "point5", "point6", "cek_ktp"};
                    while (rs.next()) {
                        sINFO = str(rs, "nama") + "\n" + str(rs, "noktp") + "\n" + str(rs, "alamat") + "\n"
                                + str(rs, "jnskendaraan") + "/" + str(rs, "type") + "/" + str(rs, "tahun");
                        for (int i = 0; i < kolom.length; i++) sPOINT[i] = str(rs, kolom[i]);
                        iBIAYA = rs.getInt("Biaya");
                        // Set only inside the loop. A survey with no checklist row therefore keeps
                        // iKODESQL at 0 and clears the form without a message.
                        iKODESQL = kode;
                    }
                    rs.close();
                    stmt.close();
                }
                Conn.close();
                isSuccess = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "proses cari data gagal";
            } finally {
                // Closes the connection on every exit, including the early return and an
                // exception.
                FUNCTION_B.closeQuietly(Conn);
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            if (!r.equals("")) {
                Toast.makeText(Map_sp1_activity.this, r, Toast.LENGTH_SHORT).show();
            }
            tvINFO.setText(iKODESQL == 0 ? "" : sINFO);
            // A box is ticked only for "Y". After a lookup that found nothing, every box is
            // cleared.
            for (int i = 0; i < cbPOINT.length; i++) cbPOINT[i].setChecked(iKODESQL != 0 && sPOINT[i].equals("Y"));
            // A zero cost leaves the field empty rather than showing 0.
            etBIAYA.setText(iKODESQL != 0 && iBIAYA != 0 ? intFormat.format(iBIAYA) : "");
        }
    }

    /** Saves the ticks ("Y"/"T") and the cost, which counts only with point 5. */
    private class simpanDATA extends AsyncTask<String, String, String> {
        String[] nilai = new String[7];
        int biaya = 0;

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the worker starts, so doInBackground does not touch the
            // views.
            for (int i = 0; i < cbPOINT.length; i++) nilai[i] = cbPOINT[i].isChecked() ? "Y" : "T";
            // Strips grouping commas and any other non-digit, so "1,250,000" becomes 1250000. The
            // cost is 0 when point 5 is unticked or the field has no digits.
            String sBIAYA = etBIAYA.getText().toString().replaceAll("[^0-9]", "");
            biaya = cbPOINT[4].isChecked() && !sBIAYA.equals("") ? Integer.parseInt(sBIAYA) : 0;
        }

        @Override
        protected String doInBackground(String... params) {
            pesan = "";
            isSuccess = false;
            try {
                Connection Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    return "Check Your Internet Access!";
                }
                // Ten parameters: the mode, the survey code, the seven flags in cbPOINT order at
                // positions 3-9, and the cost at 10.
                CallableStatement prep = Conn.prepareCall("{call mp_MAP(?,?,?,?,?,?,?,?,?,?)}");
                prep.setString(1, "2");
                prep.setInt(2, iKODESQL);
                for (int i = 0; i < nilai.length; i++) prep.setString(i + 3, nilai[i]);
                prep.setInt(10, biaya);
                ResultSet rs = prep.executeQuery();
                // The procedure answers with rows of pesan and sts, and the last row decides the
                // message and the flag.
                while (rs.next()) {
                    pesan = rs.getString("pesan");
                    isSuccess = rs.getBoolean("sts");
                }
                rs.close();
                prep.close();
                Conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                pesan = "Proses simpan data gagal";
            }
            return pesan;
        }

        @Override
        protected void onPostExecute(String r) {
            // Always toasts the result, which is either the procedure's message or the failure
            // text.
            Toast.makeText(Map_sp1_activity.this, r, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (bLOKASI) {
            LatLng lokasi = new LatLng(lat, lng);
            googleMap.addMarker(new MarkerOptions().position(lokasi).title("Lokasi"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lokasi, 16));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is passed on to the MapView, which does not follow the activity by
        // itself.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the same bundle that onCreate later hands to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_map_sp1;
    }
}
