/*
 * Shows and saves branch setup values. When the view is created, the branch code is read from the
 * "mysession" preferences, the progress bar is shown and CheckData runs. CheckData calls mp_SETUP
 * with mode '0' on a background thread and copies the first row into the fragment's fields, and
 * its onPostExecute fills the text boxes and switches from them. The save button runs saveDATA,
 * which reads the boxes and switches back into the same fields and calls mp_SETUP with mode '1'
 * and fifteen bound values. The two date boxes open pickers whose yyyy-MM-dd results are kept for
 * that save.
 */
package rudy.id.applpfimobile.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.activity.MainActivity;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class Fragment_Setup extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    EditText ethari1, ethari2, etcekhposting, etharitb, etharijtb, ettgllibur,
            ettglcutoff,etkwitcopy,ethrsurvey;
    Switch spkhusus, sblakclist, skwitmanual, sopencoffcab,stglbayaroff;
    ProgressBar toolbarprogress;
    Button btnsimpan;
    /**
     * Boxed values shared by both tasks: CheckData fills them from the result row and saveDATA
     * overwrites them from the text boxes before binding them.
     */
    Integer ihari1, ihari2, icekhposting, iharitb, iharijtb, ipkhusus, iblacklist,
            ikwitcopy,ihrsurvey;
    private static View rootView;
    /**
     * Replaced in onCreateView by a Locale.US formatter with the same pattern, so the displayed
     * dates use Western digits whatever the device locale.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Gives the yyyy-MM-dd form that is stored in ctgllibur or ctglcutoff and later bound as a
     * string parameter of mp_SETUP.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");

    private DatePickerDialog datePickerDialog;
    /**
     * Set by CheckData and read in its onPostExecute. The load fills the form only when the call
     * finished (isSuccess) and a row came back (isAdadata).
     */
    Boolean isSuccess = true;
    Boolean isAdadata = false;
    /**
     * ctgllibur and ctglcutoff stay "" until a date is picked, so a save without picking sends
     * empty strings for both dates.
     */
    String result = "", pesan = "",ctgllibur = "",ctglcutoff="",ckwitmanual="",copencoffcab="",
            ctglbayaroff ="" ;
    String ckodecbg = "";

    public Fragment_Setup() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings in the arguments Bundle, so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static Fragment_Setup newInstance(String param1, String param2) {
        Fragment_Setup fragment = new Fragment_Setup();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ((MainActivity) getActivity()).getSupportActionBar()
                .setSubtitle("");

        View v = inflater.inflate(R.layout.fragment_setup, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("mysession",
                Context.MODE_PRIVATE);
        // Without the key, ckodecbg stays "" and both procedure calls get an empty branch code.
        if (preferences.contains("xkodecbg"))
            ckodecbg = preferences.getString("xkodecbg", "");
        ethari1 = (EditText) v.findViewById(R.id.ethari1);
        ethari2 = (EditText) v.findViewById(R.id.ethari2);
        etcekhposting = (EditText) v.findViewById(R.id.etcekhposting);
        etharitb = (EditText) v.findViewById(R.id.etharitb);
        etharijtb = (EditText) v.findViewById(R.id.etharijtb);
        ettgllibur = (EditText) v.findViewById(R.id.ettgllibur);
        ettglcutoff = (EditText) v.findViewById(R.id.ettglcutoff);
        etkwitcopy = (EditText) v.findViewById(R.id.etkwitcopy);
        ethrsurvey = (EditText) v.findViewById(R.id.ethrsurvey);
        btnsimpan = (Button) v.findViewById(R.id.btnsimpansetup);
        btnsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new task because an AsyncTask instance can be executed only
                // once.
                saveDATA savedata = new saveDATA();
                savedata.execute();
            }
        });


        spkhusus = (Switch) v.findViewById(R.id.swpkhusus);
        // Only changes the label. setChecked calls from CheckData also fire this listener when the
        // state changes, so the loaded status shows as Ya or Tidak.
        spkhusus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    spkhusus.setText(Html.fromHtml("<b>Pelunasan Khusus</b> <br /><i>Status : Ya</i>"));
                else
                    spkhusus.setText(Html.fromHtml("<b>Pelunasan Khusus</b> <br /><i>Status : Tidak</i>"));

            }
        });
        sblakclist = (Switch) v.findViewById(R.id.swblacklist);
        sblakclist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    sblakclist.setText(Html.fromHtml("<b>Black List</b> <br /><i>Status : Ya</i>"));
                else
                    sblakclist.setText(Html.fromHtml("<b>Black List</b> <br /><i>Status : Tidak</i>"));

            }
        });

        skwitmanual = (Switch) v.findViewById(R.id.swkwitmanual);
        skwitmanual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    skwitmanual.setText(Html.fromHtml("<b>Kwitansi Manual Cabang</b> <br /><i>Status : Ya</i>"));
                else
                    skwitmanual.setText(Html.fromHtml("<b>Kwitansi Manual Cabang</b> <br /><i>Status : Tidak</i>"));

            }
        });

        sopencoffcab = (Switch) v.findViewById(R.id.swopencoffcab);
        sopencoffcab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    sopencoffcab.setText(Html.fromHtml("<b>Open Cut Off Cabang</b> <br /><i>Status : Ya</i>"));
                else
                    sopencoffcab.setText(Html.fromHtml("<b>Open Cut Off Cabang</b> <br /><i>Status : Tidak</i>"));

            }
        });
        stglbayaroff = (Switch) v.findViewById(R.id.swtglbayaroff);
        stglbayaroff .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    stglbayaroff .setText(Html.fromHtml("<b>Tanggal Bayar Off</b> <br /><i>Status : Ya</i>"));
                else
                    stglbayaroff .setText(Html.fromHtml("<b>Tanggal Bayar Off</b> <br /><i>Status : Tidak</i>"));

            }
        });

        // Must run before any date is picked, because both picker callbacks format with this
        // field.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        ettgllibur = (EditText) v.findViewById(R.id.ettgllibur);
        ettgllibur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog1();
            }
        });

        ettglcutoff = (EditText) v.findViewById(R.id.ettglcutoff);
        ettglcutoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog2();
            }
        });

        toolbarprogress = (ProgressBar) v.findViewById(R.id.toolbarprogress);
        // Stays visible until CheckData's onPostExecute hides it, whether or not the load worked.
        toolbarprogress.setVisibility(View.VISIBLE);


        // Runs after every view and listener is bound, because onPostExecute writes into these
        // views.
        CheckData checkdata = new CheckData();
        checkdata.execute();

        rootView = v;
        return v;
    }

    private void showDateDialog1() {
        // The picker opens on today's date, not on the date already shown in the box.
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(),

                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker gives a zero-based month, which matches Calendar.set. For
                        // example, month index 2 becomes "03" in both the displayed and the stored
                        // format.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        ettgllibur.setText(dateFormat.format(newDate.getTime()));
                        // This value, not the text in the box, is what saveDATA sends as the
                        // holiday date.
                        ctgllibur = dateFormat_US.format(newDate.getTime());
                        System.out.println(ctgllibur);
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
    private void showDateDialog2() {
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(),

                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        ettglcutoff.setText(dateFormat.format(newDate.getTime()));
                        ctglcutoff = dateFormat_US.format(newDate.getTime());
                        System.out.println(ctglcutoff);

                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Loads the setup row for ckodecbg. doInBackground only fills the shared fields and flags, and
     * onPostExecute moves them into the views on the main thread.
     */
    public class CheckData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            pesan = "";
            isSuccess = false;
            isAdadata = false;

            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // Mode '0' reads the setup. The branch code is the only bound value.
                    String query = "exec mp_SETUP ?,'0'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    // Only the first row is read. With no row, isAdadata stays false and the form
                    // keeps its layout defaults.
                    if (rs.next()) {

                        // getInt returns 0 for SQL NULL, so a missing value shows as "0" in its
                        // box.
                        ihari1 = rs.getInt("hari1");
                        ihari2 = rs.getInt("hari2");
                        icekhposting = rs.getInt("m_cekhariposting");
                        iharitb = rs.getInt("haritb");
                        iharijtb = rs.getInt("harijualtb");
                        ipkhusus = rs.getInt("pkhusus");
                        iblacklist = rs.getInt("blacklist");
                        ckwitmanual =rs.getString("kwitmanual");
                        ikwitcopy =rs.getInt("m_jmlcetakcopy");
                        ihrsurvey = rs.getInt("S_HRSURVEY");
                        // Unlike the numeric columns, kwitmanual and f_off are read as strings,
                        // and null is possible. onPostExecute treats null or "" as "disable the
                        // switch".
                        ctglbayaroff = rs.getString("f_off");


                        System.out.println(ihari1);

                        isAdadata = true;

                    } else
                        isAdadata = false;
                    rs.close();
                    stmt.close();
                }
                if (Conn != null)
                    Conn.close();
                // This is reached even when the connection was null. The toast then shows the
                // internet message, but isAdadata is false, so no fields are filled.
                isSuccess = true;

            } catch (Exception e) {
                e.printStackTrace();
                // isSuccess stays false, so onPostExecute only shows this text.
                pesan = "proses gagal " + "\n" + e.toString();
            } finally {
                // Runs on every path, including after the explicit close above or after an
                // exception thrown mid-query.
                FUNCTION_B.closeQuietly(Conn);
            }

            result = pesan;
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                toolbarprogress.setVisibility(View.GONE);

                // Any non-empty pesan, whether a connection or exception message, is shown before
                // the fields are filled.
                if (!result.equals("")) {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }

                if (isSuccess && isAdadata) {
                    ethari1.setText(ihari1.toString());
                    ethari2.setText(ihari2.toString());
                    etcekhposting.setText(icekhposting.toString());
                    etharitb.setText(iharitb.toString());
                    etharijtb.setText(iharijtb.toString());
                    etkwitcopy.setText(ikwitcopy.toString());
                    ethrsurvey.setText(ihrsurvey.toString());

                    // Any non-zero pkhusus turns the switch on. For example, a value of 2 gives
                    // checked.
                    if(ipkhusus ==0 ){
                        spkhusus.setChecked(false);
                    } else {
                        spkhusus.setChecked(true);
                    }

                    // Blacklist uses the opposite test: only exactly 1 turns it on, so a value of
                    // 2 gives unchecked.
                    if(iblacklist ==1 ){
                        sblakclist.setChecked(true);
                    } else {
                        sblakclist.setChecked(false);
                    }

                    // Re-enable first, because an earlier load may have disabled the switch. ""
                    // or null disables it, "Y" checks it, and any other value unchecks it.
                    skwitmanual.setEnabled(true);
                    if(ckwitmanual == null || ckwitmanual.equals("") ) {
                        skwitmanual.setEnabled(false);
                    } else if (ckwitmanual.equals("Y") ) {
                        skwitmanual.setChecked(true);
                    } else {
                        skwitmanual.setChecked(false);
                    }

                    // Open cut off is not loaded from the row. Each load resets it to unchecked,
                    // so a save sends "T" unless the user turns it on again.
                    sopencoffcab.setEnabled(true);
                    sopencoffcab.setChecked(false);
                    stglbayaroff.setEnabled(true);
                    if(ctglbayaroff == null || ctglbayaroff.equals("") ) {
                        stglbayaroff.setEnabled(false);
                    } else if(ctglbayaroff.equals("Y")){
                        stglbayaroff.setChecked(true);
                    } else {
                        stglbayaroff.setChecked(false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Saves the form. onPreExecute shows a blocking dialog, doInBackground reads the views and
     * calls the procedure, and onPostExecute dismisses the dialog and shows the procedure's
     * message.
     */
    public class saveDATA extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        /**
         * Shadows the fragment's isSuccess, so this task's assignments never reach the flags
         * CheckData uses.
         */
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Proses Update...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot leave the dialog until onPostExecute dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            pesan = "";
            isSuccess = false;


            Connection Conn = null;
            try {
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    // An empty or non-numeric box throws NumberFormatException here. The catch
                    // turns that into "proses update data gagal", and nothing is sent.
                    ihari1 = Integer.parseInt(ethari1.getText().toString());
                    ihari2 = Integer.parseInt(ethari2.getText().toString());
                    icekhposting = Integer.parseInt(etcekhposting.getText().toString());
                    iharitb = Integer.parseInt(etharitb.getText().toString());
                    iharijtb = Integer.parseInt(etharijtb.getText().toString());
                    ikwitcopy = Integer.parseInt(etkwitcopy.getText().toString());
                    ihrsurvey = Integer.parseInt(ethrsurvey.getText().toString());

                    int ipk,ibl ;

                    if(spkhusus.isChecked()){
                        ipk = 1;
                    } else{ipk = 0;}

                    if(sblakclist.isChecked()){
                        ibl = 1;
                    } else{ibl = 0;}

                    // Each switch is saved as Y or T. A disabled kwitmanual switch keeps its
                    // checked state and is still saved from it.
                    if(skwitmanual.isChecked()){
                        ckwitmanual = "Y";
                    } else{ckwitmanual = "T";}

                    copencoffcab ="T";
                    if(sopencoffcab.isChecked()){
                        copencoffcab = "Y";
                    }

                    if(stglbayaroff.isChecked()){
                        ctglbayaroff = "Y";
                    } else {ctglbayaroff = "T";}

                    // Mode '1' writes the setup. The fifteen placeholders are bound 1 to 15 below
                    // in the procedure's parameter order, so adding or moving a value means
                    // renumbering every later index.
                    String query = "exec mp_SETUP ?,'1',?,?,?,?,?,?,?,?,?,?,?,?,?,?";
                    System.out.println(query);
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setInt(2, ihari1);
                    stmt.setInt(3, ihari2);
                    stmt.setInt(4, icekhposting);
                    stmt.setInt(5, iharitb);
                    stmt.setInt(6, iharijtb);
                    stmt.setInt(7, ipk);
                    stmt.setInt(8, ibl);
                    // Both dates go as yyyy-MM-dd strings, or "" if none was picked.
                    stmt.setString(9, ctgllibur);
                    stmt.setString(10, ctglcutoff);
                    stmt.setInt(11, ikwitcopy);
                    stmt.setString(12, ckwitmanual);
                    stmt.setString(13, copencoffcab);
                    stmt.setString(14, ctglbayaroff);
                    stmt.setInt(15, ihrsurvey);
                    ResultSet rs = stmt.executeQuery();
                    // Every returned row overwrites pesan, so the last row's message is shown.
                    // isSuccess becomes true if any row has sts true.
                    while (rs.next()) {
                        pesan = rs.getString("pesan");
                        if (rs.getBoolean("sts")) {
                            isSuccess = true;
                        }
                    }
                    rs.close();
                    stmt.close();
                }
                if (Conn != null)
                    Conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses update data gagal";
            } finally {
                FUNCTION_B.closeQuietly(Conn);
            }
            // A null pesan from the procedure makes result null.
            result = pesan;

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismissing first keeps the dialog from staying open when result is null and
                // result.equals throws into the catch below.
                pDialog.dismiss();
                if (!result.equals("")) {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
