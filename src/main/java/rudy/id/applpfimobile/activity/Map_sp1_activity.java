package rudy.id.applpfimobile.activity;

import android.os.Bundle;
import android.widget.TextView;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;
import rudy.id.applpfimobile.service.GPSTracker;

/**
 * Cs2Fragment tile "Kelengkapan MAP", started with only the standard tile extras (toolbartitle,
 * tvtrans1, ts), so the only position it has is the device's own: read once through GPSTracker and
 * shown as an address line and a marker on a MapView (zoom 16). Without a fix the map stays
 * unmarked.
 */
public class Map_sp1_activity extends MenuTitleActivity implements OnMapReadyCallback {
    /**
     * Set to true by ViewImageActivity when it is opened with kview "1". No existing screen reads
     * it back.
     */
    public static boolean bview;

    MapView mapView;
    TextView tvLOKASI;
    double lat = 0.0, lng = 0.0;
    boolean bLOKASI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String judul = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(judul == null ? "Kelengkapan MAP" : judul);

        tvLOKASI = findViewById(R.id.tvLOKASI);
        GPSTracker gps = new GPSTracker(Map_sp1_activity.this);
        if (gps.canGetLocation()) {
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            bLOKASI = true;
            tvLOKASI.setText(FUNCTION_B.getCompleteAddressString(this, lat, lng) + "(" + lat + "," + lng + ")");
        } else {
            tvLOKASI.setText("Lokasi belum didapat, aktifkan GPS");
        }

        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_map_sp1;
    }
}
