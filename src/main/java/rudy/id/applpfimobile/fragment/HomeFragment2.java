/*
 * Shows a home screen for the signed-in user. On creating its view it first asks for fine location
 * permission on API 23 and up, and warns by toast when neither mobile data nor Wi-Fi reports
 * enabled. It then reads session values from the "mysession" preferences and fills a profile
 * header whose background depends on the hour. It also shows a five-image carousel, two box images
 * and a footer, and for levels "1" and "2" a draggable three-entry menu that opens
 * Manage_Activity. When the device time is automatic, CheckData runs getData on a worker thread,
 * which compares the stored login date with today and signs out on a mismatch except for level
 * "1"; the session fields must be loaded before CheckData starts, because getData reads clevel.
 */
package rudy.id.applpfimobile.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.activity.Manage_Activity;
import rudy.id.applpfimobile.db.DataHelper;
import rudy.id.applpfimobile.function.CekStatus;

public class HomeFragment2 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Session values copied from preferences in onCreateView; each stays "" when its key is
     * absent, and both the menu setup and getData compare clevel against level codes.
     */
    String ckodecbg = "";
    String cuserid = "";
    String cnamauser = "";
    String clevel = "";
    String cnamacbg = "";
    /**
     * Static, so it is shared by every instance and holds whichever view was inflated most
     * recently.
     */
    public static View vv;
    TextView tvfooter;
    TextView tvuserid;
    TextView tvnamauser;
    TextView tvnamacbg;
    TextView tvjuduluserid;
    TextView tvlevel;
    View iclayout1;
    LinearLayout ll1a;
    LinearLayout ll1b;
    LinearLayout llprofile;
    CarouselView carouselView;
    /**
     * Drawable IDs for the carousel; the array length sets the page count and each index is the
     * position passed to imageListener, so the order here is the display order.
     */
    int[] sampleImages = {R.drawable.img_carousel_1b, R.drawable.img_carousel_2b, R.drawable.img_carousel_3b, R.drawable.img_carousel_4b, R.drawable.img_carousel_5b};
    /**
     * Request code passed to requestPermissions and handed back to the activity's permission
     * result callback, so that callback can tell this request apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    DataHelper dbcenter;
    /**
     * Assigned by each query in getData and closed in its finally block.
     */
    protected Cursor cursor;
    private BoomMenuButton bmb;
    private ArrayList<Pair> piecesAndButtons = new ArrayList<Pair>();


    /**
     * Called by the carousel for each page; position indexes sampleImages and stays within 0 to 4
     * because the page count comes from its length. Glide keeps the image in its disk cache (ALL)
     * and fades it in.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Glide.with(getContext())
                    .load(sampleImages[position])
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    };





    public HomeFragment2() {

    }


    /**
     * Packs both strings into the arguments bundle, which onCreate reads back; the framework keeps
     * arguments set this way when it recreates the fragment, which constructor parameters would
     * not survive.
     */
    public static HomeFragment2 newInstance(String param1, String param2) {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was made with the no-argument constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }


    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23 (M); below that the permission is
            // granted at install time.
            checkLocationPermission();
        }

        // Both checks return false when their lookup throws, so a failed lookup counts as
        // disabled; the toast only warns and the view is still built.
        if (!isMobileDataEnabled() && !isWifiEnabled()) {
            Toast.makeText(getActivity(),"Internet/Mobile data/Wifi tidak aktif!", Toast.LENGTH_SHORT).show();
        }


        SharedPreferences prefs = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (prefs.contains("xkodecbg")) {
            ckodecbg = prefs.getString("xkodecbg", "");
        }

        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }

        if (prefs.contains("xuserid")) {
            cuserid = prefs.getString("xuserid", "");
        }

        if (prefs.contains("xnama")) {
            cnamauser = prefs.getString("xnama", "");
            System.out.println(cnamauser);
        }

        if (prefs.contains("xnamacbg")) {
            cnamacbg = prefs.getString("xnamacbg", "");
        }

        // An empty branch code means no session; signOut is called, but this method continues and
        // builds the view anyway, so the other fields may also be "".
        if(ckodecbg.equals("")) {
            CekStatus.signOut(getActivity());
        }

        // Static field on MainActivity, reset to "1" on every view creation here.
        MainActivity.ckodebpkb = "1";

        // Lower-cases the whole name and then upper-cases its first letter, so "SALES TEAM"
        // becomes "Sales team"; the isEmpty check keeps charAt(0) from throwing on an empty name.
        String nmuser = cnamauser.toLowerCase();
        if (!nmuser.isEmpty()) {
            nmuser = Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        }
        // The branch name is not lower-cased first, so only its first letter changes: "north"
        // becomes "North" while "NORTH" stays as it is.
        String nmcbguser = cnamacbg;
        if (!nmcbguser.isEmpty()) {
            nmcbguser = Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        }

        final View v = inflater.inflate(R.layout.fragment_home2, container, false);

        ll1a = (LinearLayout) v.findViewById(R.id.ll1a);
        ll1b = (LinearLayout) v.findViewById(R.id.ll1b);
        ivimg1 = (ImageView) v.findViewById(R.id.ivimg1);
        ivimg2 = (ImageView) v.findViewById(R.id.ivimg2);
        llprofile = (LinearLayout) v.findViewById(R.id.llprofile);
        Calendar c = Calendar.getInstance();
        // The hour of day (0 to 23, device time zone) picks the header: 6–10 and 15–17 use
        // bg_header6, 11–14 use bg_header_siang, and every other hour (0–5, 18–23) uses
        // bg_header_malam; at hour 16, for example, the third branch loads bg_header6.
        int jam = c.get(Calendar.HOUR_OF_DAY);
        if (jam >= 6 && jam <= 10) {
            // Glide decodes the drawable as a 600 by 195 bitmap and the SimpleTarget sets it as
            // llprofile's background when ready, which happens asynchronously after this method
            // returns.
            Glide.with(getActivity())
                    .load(R.drawable.bg_header6)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable dw = new BitmapDrawable(llprofile.getResources(), resource);
                            // setBackground exists only from API 16 (JELLY_BEAN); on older devices
                            // the header keeps its layout background.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(dw);
                            }
                        }
                    });
        } else if (jam >= 11 && jam <= 14) {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header_siang)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable dw = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(dw);
                            }
                        }
                    });
        } else if (jam >= 15 && jam <= 17) {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header6)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable dw = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(dw);
                            }
                        }
                    });
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.bg_header_malam)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(600, 195) { // Width and height
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable dw = new BitmapDrawable(llprofile.getResources(), resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                llprofile.setBackground(dw);
                            }
                        }
                    });
        }

        tvnamauser = (TextView) v.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) v.findViewById(R.id.tvnamacbg);
        tvlevel = (TextView) v.findViewById(R.id.tvlevel);
        tvuserid = (TextView) v.findViewById(R.id.tvuserid);
        tvjuduluserid = (TextView) v.findViewById(R.id.tvjuduluserid);

        tvjuduluserid.setText("User ID");
        tvnamauser.setText(nmuser);
        tvnamacbg.setText(nmcbguser);
        tvuserid.setText(cuserid);

        // Any level code other than "1" to "4", including "" from a missing key, is shown as
        // "Admin".
        String leveluser = "Admin";
        switch (clevel) {
            case "1":
                leveluser = "Regional";
                break;
            case "2":
                leveluser = "Manager";
                break;
            case "3":
                leveluser = "Supervisor";
                break;
            case "4":
                leveluser = "Staff";
                break;
            default:
                leveluser = "Admin";
                break;
        }
        tvlevel.setText(leveluser);


        vv = v;
        // getData compares the stored login date with the device clock, so the sign-out check only
        // runs when the time is automatic; otherwise a toast is the only result.
        if (!CekStatus.isTimeAutomatic(getActivity())) {
            Toast.makeText(getActivity(), "Tanggal device tidak sesuai/otomatis!", Toast.LENGTH_SHORT).show();
        } else {
            CheckData checkData = new CheckData();
            checkData.execute("");
        }


        Glide.with(getActivity())
                .load(R.drawable.img_box_home1b)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivimg1);
        Glide.with(getActivity())
                .load(R.drawable.img_box_home2b)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivimg2);


        iclayout1 = v.findViewById(R.id.iclayout1);
        iclayout1.setVisibility(View.VISIBLE);

        carouselView =  (CarouselView) v.findViewById(R.id.carouselView);
        carouselView.setPageCount(sampleImages.length);

        carouselView.setImageListener(imageListener);
        // Tapping any page stops automatic scrolling; nothing in this class starts it again.
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                carouselView.pauseCarousel();
            }
        });



        tvfooter = (TextView) v.findViewById(R.id.tvfooter);
        // The year is read from the device clock each time the view is created.
        tvfooter.setText("All Rights Reserved " + "|" + " Copyright " + "\u00A9" + " " + (Calendar.getInstance().get(Calendar.YEAR)));


        bmb = (BoomMenuButton) v.findViewById(R.id.bmb);
        // Only levels "1" and "2" see the menu; every other level, including an empty one, gets it
        // hidden.
        if (clevel.equals("1")||clevel.equals("2")) {
            bmb.setVisibility(View.VISIBLE);

            bmb.setButtonEnum(ButtonEnum.Ham);
            bmb.setNormalColor(this.getResources().getColor(R.color.progressSpinner_primary_light));
            bmb.setAlpha(0.75F);
            bmb.setRippleEffect(true);
            // The HAM_3 piece and button placements expect exactly three buttons, matching the
            // three addBuilder calls below; adding or removing a builder means changing both enums
            // with it.
            bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_3);
            bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_3);
            bmb.setDuration(500);
            bmb.setAutoHide(true);
            // Builders are added in order, and that order is the index passed to onClicked: 0 for
            // Manage User, 1 for Manage Imei, 2 for Parameter Cutoff.
            bmb.addBuilder(new HamButton.Builder()
                    .normalColor(this.getResources().getColor(R.color.fab_color_normal_green))
                    .normalImageRes(R.drawable.ic_manage_user_white_24dp)
                    .imageRect(new Rect(0, 0, Util.dp2px(60), Util.dp2px(60)))
                    .imagePadding(new Rect(20, 20, 20, 20))
                    .normalText("Manage User")
                    .subNormalText("Pengaturan untuk User ID")
                    .subTextRect(new Rect(Util.dp2px(70), Util.dp2px(35), Util.dp2px(280), Util.dp2px(55)))
                    .textSize(24)
                    .subTextSize(12));
            bmb.addBuilder(new HamButton.Builder()
                    .normalColor(this.getResources().getColor(R.color.blue_logo_mid))
                    .normalImageRes(R.drawable.ic_manage_imei_white_24dp)
                    .imageRect(new Rect(0, 0, Util.dp2px(60), Util.dp2px(60)))
                    .imagePadding(new Rect(20, 20, 20, 20))
                    .normalText("Manage Imei")
                    .subNormalText("Pengaturan untuk Imei Device")
                    .subTextRect(new Rect(Util.dp2px(70), Util.dp2px(35), Util.dp2px(280), Util.dp2px(55)))
                    .textSize(24)
                    .subTextSize(12));
            bmb.addBuilder(new HamButton.Builder()
                    .normalColor(this.getResources().getColor(R.color.red))
                    .normalImageRes(R.drawable.ic_manage_cutoff_white_24dp)
                    .imageRect(new Rect(0, 0, Util.dp2px(60), Util.dp2px(60)))
                    .imagePadding(new Rect(20, 20, 20, 20))
                    .normalText("Parameter Cutoff")
                    .subNormalText("Pengaturan untuk Open Cutoff")
                    .subTextRect(new Rect(Util.dp2px(70), Util.dp2px(35), Util.dp2px(280), Util.dp2px(55)))
                    .textSize(24)
                    .subTextSize(12));

            bmb.setOnBoomListener(new OnBoomListener() {
                @Override
                public void onClicked(int index, BoomButton boomButton) {
                    // Each entry opens Manage_Activity with a toolbar title and a kodemenufab code
                    // equal to the index plus one; an index outside 0 to 2 does nothing.
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(getActivity(), Manage_Activity.class);
                            intent.putExtra("toolbartitle", "Manage User");
                            intent.putExtra("kodemenufab", "1");
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent2 = new Intent(getActivity(), Manage_Activity.class);
                            intent2.putExtra("toolbartitle", "Manage Imei");
                            intent2.putExtra("kodemenufab", "2");
                            startActivity(intent2);
                            break;
                        case 2:
                            Intent intent3 = new Intent(getActivity(), Manage_Activity.class);
                            intent3.putExtra("toolbartitle", "Parameter Open Cutoff");
                            intent3.putExtra("kodemenufab", "3");
                            startActivity(intent3);
                            break;
                    }
                }

                @Override
                public void onBackgroundClick() {

                }

                @Override
                public void onBoomWillHide() {

                }

                @Override
                public void onBoomDidHide() {

                }

                @Override
                public void onBoomWillShow() {

                }

                @Override
                public void onBoomDidShow() {

                }
            });

            // Lets the menu button be dragged around the screen
            bmb.setOnTouchListener(new View.OnTouchListener() {

                // Offset from the finger's raw screen position to the view's position, captured on
                // ACTION_DOWN so the view keeps its grip point instead of jumping under the
                // finger.
                float dX;
                float dY;
                // Records whether a move came after the last down, which is how a tap is told
                // apart from a drag on release.
                int lastAction;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // For example, a view at x 300 touched at raw x 320 gives dX -20;
                            // moving the finger to raw x 420 then places the view at x 400.
                            dX = view.getX() - motionEvent.getRawX();
                            dY = view.getY() - motionEvent.getRawY();
                            lastAction = MotionEvent.ACTION_DOWN;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            view.setY(motionEvent.getRawY() + dY);
                            view.setX(motionEvent.getRawX() + dX);
                            lastAction = MotionEvent.ACTION_MOVE;
                            break;

                        case MotionEvent.ACTION_UP:
                            // After a plain tap the release is consumed by breaking to return
                            // true; after a drag it falls through to default and returns false, so
                            // the release is passed on to the view's own handling.
                            if (lastAction == MotionEvent.ACTION_DOWN)
                                break;

                        default:
                            return false;
                    }
                    return true;
                }
            });


        } else {
            bmb.setVisibility(View.GONE);
        }


        return v;
    }


    public void onButtonPressed(Uri uri) {
        // Forwards only while a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    private OnFragmentInteractionListener mListener;

    ImageView ivimg1;
    ImageView ivimg2;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts the system
     * request and returns false at once; the user's answer arrives later through the activity's
     * permission result callback with MY_PERMISSIONS_REQUEST_LOCATION. Both branches send the same
     * request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }





    /**
     * Looks up getMobileDataEnabled by reflection on the ConnectivityManager's runtime class and
     * invokes it. getDeclaredMethod finds only methods declared on that exact class, and any
     * failure (missing method, access or invoke error) leaves the result false.
     */
    public boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
        e.printStackTrace();
        }
        return mobileDataEnabled;
    }


    public boolean isWifiEnabled(){
        boolean isEnabled = false;
        // Reads the Wi-Fi state through the application context; any exception leaves the result
        // false.
        WifiManager mng = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try {
            isEnabled = mng.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("STEP6");
        return isEnabled;
    }



    /**
     * Keeps the session only when the stored login date is today: for levels other than "1", an
     * earlier or later date signs out. It only shows a toast when the time is not automatic, and
     * does nothing when the table has no rows or the stored date is empty.
     */
    public void getData() {
        if (!CekStatus.isTimeAutomatic(getActivity())) {
            Toast.makeText(getActivity(), "Tanggal device tidak sesuai/otomatis!", Toast.LENGTH_SHORT).show();
        } else {
            dbcenter = new DataHelper(getActivity());
            SQLiteDatabase db2 = dbcenter.getReadableDatabase();
            try {
            // ifnull turns a null tgllogin into "", so getString yields a string and the empty
            // check below applies.
            cursor = db2.rawQuery("select ifnull(tgllogin,'') from parameter", null);
            String mtgllogin = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // With several rows, the loop leaves the last row's value in mtgllogin.
                for (int cc = 0; cc < cursor.getCount(); cc++) {
                    cursor.moveToPosition(cc);
                    mtgllogin = cursor.getString(0);
                }


                try {
                    if (!mtgllogin.equals("")) {

                        // Formatting and then parsing today drops the time of day and gives
                        // midnight, so a date stored as yyyy-MM-dd compares equal on the same day
                        // rather than before it.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                        Calendar c = Calendar.getInstance();
                        String a = df.format(c.getTime());
                        Date today = df.parse(a);
                        c.add(Calendar.DAY_OF_YEAR, 1);
                        String b = df.format(c.getTime());
                        df.parse(b);
                        // A value that cannot be parsed throws ParseException, which is caught
                        // below, so no sign-out happens for it.
                        Date tgllogin = df.parse(mtgllogin);

                        System.out.println("TGL P2 : " + mtgllogin);
                        // Only a login from today is valid, except for level 1
                        if(!clevel.equals("1")) {
                            if (tgllogin.before(today)) {
                                CekStatus.signOut(getActivity());
                            }

                            if (tgllogin.after(today)) {
                                CekStatus.signOut(getActivity());
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            } finally {
                // Runs even when the query throws, closing the cursor, then the database, then the
                // helper.
                if (cursor != null) {
                    cursor.close();
                }
                db2.close();
                dbcenter.close();
            }
        }
    }


    /**
     * Runs getData off the UI thread; doInBackground returns "" on success or the exception's
     * message on failure, and isSuccess records which case occurred.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        String z = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String r) {
            try {

                if (r.equals("")) {
                    if (clevel.equals("4")) {
                        if (isSuccess) {

                        } else {

                        }
                    } else {

                    }
                } else {

                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                getData();
                isSuccess = true;
                z = "";
            } catch (Exception ex) {
                isSuccess = false;
                z = ex.getMessage();
            }
            return z;

        }

    }
}
