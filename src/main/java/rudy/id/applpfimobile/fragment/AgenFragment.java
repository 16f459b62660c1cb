/*
 * Builds an agent menu screen inside MainActivity. onCreateView reads the user's branch code,
 * level and names from the "mysession" preferences, fills the header labels, and shows a
 * three-cell grid whose taps open BayarAgenActivity, ListBayarAgenActivity or AddAgenActivity.
 * Each tap sends the tapped label as the toolbartitle extra and, on Lollipop and later, runs a
 * shared-element transition on the cell's text view. The grid arrays are only filled in
 * onCreateView, and the click handler indexes them by position, so clicks rely on that view having
 * been built. Arguments given to newInstance are read back in onCreate.
 */
package rudy.id.applpfimobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.AddAgenActivity;
import rudy.id.applpfimobile.activity.BayarAgenActivity;
import rudy.id.applpfimobile.activity.ListBayarAgenActivity;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.function.CustomGridViewAdapter;

public class AgenFragment extends Fragment {
    EditText txtnopk;
    TextView tvnamauser, tvnamacbg, tvlevel, tvcurrentdate, tvtotang, tvtotkwit;
    LinearLayout llprofile;
    ImageView bgImage;
    /**
     * Static, so one value is shared by every instance of this class and outlives any single
     * fragment.
     */
    public static AgenFragment fr_legal;
    /**
     * Static like fr_legal, so it is reachable through the class without an instance.
     */
    public static String lkode;
    /**
     * These session values start empty and keep that value when the matching preference key is
     * absent.
     */
    String ckodecbg = "" ;
    String clevel = "" ;
    String ckwitmanual = "" ;
    String nopk = "" ;
    Boolean isSuccess = true, isAdadata = false;
    String result = "", pesan = "";
    /**
     * Day, month and year with two-digit day and month joined by dashes, formatted in the device's
     * default locale.
     */
    SimpleDateFormat  dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Puts the month's short name between day and year; that month text follows the default
     * locale.
     */
    SimpleDateFormat  dateFormat2 = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Always two decimals, so 1234.5 formats as 1234.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * No decimals, grouped by thousands: 1234567 formats as 1,234,567, using the default locale's
     * grouping separator.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Numeric form of clevel, parsed in onCreateView.
     */
    int iLEVEL;
    GridView androidGridView;
    /**
     * Empty until onCreateView fills it; the adapter and the click handler both index it by grid
     * position, so it must match gridViewImageId in length and order.
     */
    String[] gridViewString = {};

    int[] gridViewImageId = {  };
    CustomGridViewAdapter customGridView;
    private AVLoadingIndicatorView avi;
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, so parameters go
     * through newInstance and the arguments Bundle instead.
     */
    public AgenFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AgenFragment.
     */
    public static AgenFragment newInstance(String param1, String param2) {
        AgenFragment fragment = new AgenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here are kept by the framework when it recreates the fragment, unlike
        // fields set after construction.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the plain constructor; mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The host must be MainActivity, because the action bar subtitle is cleared through a cast to
     * that class; the session is read before any label is filled, since the labels use those
     * values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("");
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_legal, container, false);
        // Keys are read only when present, so a missing key leaves the field at its empty default.
        SharedPreferences mysession = getActivity().getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if(mysession.contains("xkodecbg")){
            ckodecbg = mysession.getString("xkodecbg","") ;
        }
        if(mysession.contains("xlevel")){
            clevel = mysession.getString("xlevel","") ;
        }
        if(mysession.contains("xkwitmanual")){
            ckwitmanual = mysession.getString("xkwitmanual","") ;
        }
        // On Android, System.out output is routed to logcat.
        System.out.println("kwt : " + ckwitmanual);
        // Precondition: xlevel must hold a decimal integer string. If it is absent, clevel stays
        // empty and Integer.parseInt throws NumberFormatException, which stops view creation.
        iLEVEL = Integer.parseInt(clevel);

        tvnamauser = (TextView) root.findViewById(R.id.tvnamauser);
        tvnamacbg = (TextView) root.findViewById(R.id.tvnamacab);
        // The level title is written into the view whose id is tvcurrentdate.
        tvlevel = (TextView) root.findViewById(R.id.tvcurrentdate);
        // An empty xnama is shown as empty. Only the first character is
        // uppercased and the rest stay lowercase, so "ABC DEF" becomes "Abc def".
        String nmuser = mysession.getString("xnama","").toLowerCase();
        nmuser = nmuser.isEmpty() ? nmuser : Character.toUpperCase(nmuser.charAt(0)) + nmuser.substring(1);
        tvnamauser.setText(nmuser);
        // xnamacbg follows the same rule: an empty one is shown as empty, and only its first letter is
        // capitalised.
        String nmcbguser = mysession.getString("xnamacbg","").toLowerCase();
        nmcbguser = nmcbguser.isEmpty() ? nmcbguser : Character.toUpperCase(nmcbguser.charAt(0)) + nmcbguser.substring(1);
        tvnamacbg.setText(nmcbguser);
        llprofile = (LinearLayout) root.findViewById(R.id.llprofile);

        //loadimages
        Glide.with(getActivity()).load(R.drawable.bg_header7).asBitmap().into(new SimpleTarget<Bitmap>(600, 195) {
            // Glide calls this on the main thread once bg_header7 has been decoded at the 600 by
            // 195 size the target asks for.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // the drawable is built but not applied to any view
                Drawable drawable = new BitmapDrawable(llprofile.getResources(), resource);
            }
        });

        // Maps the level code to a title, so "3" gives "Supervisor". Any code outside 1 to 4,
        // including an empty one, leaves the label empty.
        String leveluser = "";
        switch (clevel){
            case "1" : leveluser = "Regional";
                break;
            case "2" : leveluser = "Manager";
                break;
            case "3" : leveluser = "Supervisor";
                break;
            case "4" : leveluser = "Staff";
                break;
        }
        tvlevel.setText(leveluser);

        // Index order here decides what each cell opens in the switch below: position 0 opens
        // BayarAgenActivity, position 1 ListBayarAgenActivity and position 2 AddAgenActivity.
        gridViewString = new String[] {
                "Bayar Agen", "List Byr Agen", "Add Agen Baru",
        } ;
        // One icon per label in the same order; the first and third cells share an icon.
        gridViewImageId = new int[] {
                R.drawable.ic_debitur2 , R.drawable.ic_kasir_laporan, R.drawable.ic_debitur2,
        };

        customGridView = new CustomGridViewAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (GridView) root.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridView);

        //onclick
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is the tapped cell's index, so tapping the second cell (position 1)
                // opens ListBayarAgenActivity with toolbartitle "List Byr Agen".
                switch (position) {
                    case 0:
                        Intent i = new Intent(getContext(), BayarAgenActivity.class);
                        i.putExtra("toolbartitle", gridViewString[position]);
                        // getTransitionName and scene transitions exist only from API 21, so older
                        // devices start the activity plainly, with no tvtrans1 or ts extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final ArrayList<Pair<View, String>> ts = new ArrayList<>();
                            // The text view's transition name goes out as tvtrans1, and ts is sent
                            // as an empty list; the same view and name are paired below, and a
                            // matching transition name on the opened screen is what links the two
                            // views.
                            i.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            i.putExtra("ts", ts);
                            Pair pair1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            android.app.ActivityOptions options =
                                    android.app.ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                            pair1);
                            startActivity(i, options.toBundle());
                            // Passing zero for both animations turns off the default window
                            // animation, leaving only the shared-element transition.
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(i);
                        }
                        break;
                    case 1:
                        Intent j = new Intent(getContext(), ListBayarAgenActivity.class);
                        j.putExtra("toolbartitle", gridViewString[position]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final ArrayList<Pair<View, String>> ts = new ArrayList<>();
                            j.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            j.putExtra("ts", ts);
                            Pair pair1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            android.app.ActivityOptions options =
                                    android.app.ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                            pair1);
                            startActivity(j, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(j);
                        }
                        break;
                    case 2:
                        Intent k = new Intent(getContext(), AddAgenActivity.class);
                        k.putExtra("toolbartitle", gridViewString[position]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final ArrayList<Pair<View, String>> ts = new ArrayList<>();
                            k.putExtra("tvtrans1", view.findViewById(R.id.android_gridview_text).getTransitionName());
                            k.putExtra("ts", ts);
                            Pair pair1 = Pair.create(view.findViewById(R.id.android_gridview_text), view.findViewById(R.id.android_gridview_text).getTransitionName());
                            android.app.ActivityOptions options =
                                    android.app.ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                            pair1);
                            startActivity(k, options.toBundle());
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            startActivity(k);
                        }
                        break;
                    // Any position without a case gets a long toast that names the tapped label.
                    default:
                        Toast.makeText(getActivity(), "Menu " + gridViewString[position] + " belum tersedia ", Toast.LENGTH_LONG).show();
                        break;
                }


            }
        });

        return root;
    }

    /**
     * Forwards uri only while mListener is set; onDetach clears it, so no call reaches a host
     * after detach.
     */
    public void onButtonPressed(Uri uri) {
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
        // Dropping the listener means the detached host is no longer referenced from this
        // fragment.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
