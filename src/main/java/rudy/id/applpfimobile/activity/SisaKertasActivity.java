/*
 * Lets a user view and record how much printer paper is left (sisa kertas, in cm) for a branch or
 * for a collector, using JDBC stored-procedure calls. onCreate reads the login session, wires the
 * views, starts Daftarcabang to fill the branch and collector pick lists, and calls init(), which
 * runs listKERTASPRINT to load entries for the current pick. Choosing an entry in a search popup
 * (listCAB or listKOL) sets sKODECAB or sKODEAO and reloads the list. The floating button or a
 * tapped row opens the input card, and Simpan validates with checkDATA before saveDATA runs
 * simpanDATA off the UI thread. The tasks pass results through the shared fields pesan, z,
 * isSuccess and isAdadata: doInBackground writes them and onPostExecute reads them.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter4;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter_simple3;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

/**
 * The mode lives in iPIL (1 for branch, 2 for collector) and picks which code is queried and
 * saved. The list card and the input card share one screen and are swapped by visibility.
 */
public class SisaKertasActivity extends AppCompatActivity {
    /**
     * Taken from the launching intent's toolbartitle extra and shown as the action bar title.
     */
    String tootbartitle;
    /**
     * Used only for the log line written when the timed progress dialog closes itself.
     */
    private  String TAG="myACTIVITY";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, acts like the back button; other items
        // get the default handling.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sisa_kertas);
        // Enables the up arrow handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tootbartitle=getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle(tootbartitle);
        getSupportActionBar().setSubtitle("");
        // Each session value is read only when its key exists; otherwise the field keeps its
        // empty-string default. ckodecbg is the first argument of every stored-procedure call in
        // this class and also goes to the server date and time lookups.
        final SharedPreferences splogin = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (splogin.contains("xkodecbg")){
            ckodecbg=splogin.getString("xkodecbg","");
        }
        if (splogin.contains("xnamacbg")){
            cnamacbg=splogin.getString("xnamacbg","");
        }
        if (splogin.contains("xlevel")){
            clevel=splogin.getString("xlevel","");
        }
        if (splogin.contains("xuserid")){
            cuserid=splogin.getString("xuserid","");
        }
        if (splogin.contains("xkodeposko")){
            ckodeposko=splogin.getString("xkodeposko","");
        }
        rgCABAO= (RadioGroup) findViewById(R.id.rgCABAO);
        rbCAB= (RadioButton) findViewById(R.id.oCAB);
        rbKOLEKTOR= (RadioButton) findViewById(R.id.oKOLEKTOR);

        rgJNSPRINT= (RadioGroup) findViewById(R.id.rgJNSPRINTER);
        rbBESAR=(RadioButton) findViewById(R.id.oBESAR);
        rbKECIL=(RadioButton) findViewById(R.id.oKECIL);

        llCAB = (LinearLayout)findViewById(R.id.llCAB);
        llKOLEKTOR = (LinearLayout)findViewById(R.id.llKOLEKTOR);

        cvLISTKERTAS= (CardView)findViewById(R.id.cvListKertas);
        cvINPUT= (CardView)findViewById(R.id.cvINPUT);
        cvKET= (CardView)findViewById(R.id.cvKET);
        rlKET=(RelativeLayout) findViewById(R.id.rlKET);
        btSIMPAN= (Button) findViewById(R.id.btnSIMPAN);
        btCANCEL = (Button)findViewById(R.id.btnCANCEL);

        etCAB = (EditText) findViewById(R.id.etCAB);
        etKOLEKTOR = (EditText)findViewById(R.id.etKOLEKTOR);

        etTGLINPUT = (EditText)findViewById(R.id.etTGLINPUT);
        etSISA = (EditText)findViewById(R.id.etSISA);
        etTGLPRINT = (EditText) findViewById(R.id.etTGLPRINT);

        etKETERANGAN = (EditText)findViewById(R.id.etKETERANGAN);

        // The input date cannot be edited by hand. It is filled by CLEARTEXT from the server
        // clock, or copied from a tapped row.
        etTGLINPUT.setEnabled(false);
        lvLISTKERTAS = (ListView)findViewById(R.id.lvListKertas);

        // Starts in branch mode with the collector picker hidden. The radio is checked before the
        // rgCABAO listener is attached, so this does not trigger an init(); the first load comes
        // from the init() at the end of onCreate.
        llKOLEKTOR.setVisibility(View.GONE);
        rbCAB.setChecked(true);
        iPIL=1;

        // The list card starts visible and the input card hidden. fab, a row tap, btCANCEL and a
        // successful save toggle these two.
        cvLISTKERTAS.setVisibility(View.VISIBLE);
        cvINPUT.setVisibility(View.GONE);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(true);
        // Pull-to-refresh reloads the list for the current mode and code;
        // listKERTASPRINT.onPostExecute stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listKERTASPRINT ls=new listKERTASPRINT();
                ls.execute();
            }
        });
        shimmerFrameLayout= (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        // Name of the loading animation passed in by the caller and handed to the indicator view.
        String indicator=getIntent().getStringExtra("indicator");
        aviLISTKERTAS = (AVLoadingIndicatorView) findViewById(R.id.aviListKertas);
        aviLISTKERTAS.setIndicator(indicator);
        // The indicator and the empty-state image start hidden; listKERTASPRINT shows and hides
        // them as loads start and finish.
        aviLISTKERTAS.hide();
        aviLISTKERTAS.setVisibility(View.GONE);
        bgImageLISTKERTAS= (ImageView) findViewById(R.id.bgImageListKertas);
        bgImageLISTKERTAS.setVisibility(View.GONE);
        // Switching mode swaps the visible picker and reloads the list with the other mode's code.
        // Each of sKODECAB and sKODEAO keeps its last pick while the other mode is active.
        rgCABAO.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.oCAB:
                        llCAB.setVisibility(View.VISIBLE);
                        llKOLEKTOR.setVisibility(View.GONE);
                        iPIL=1;
                        init();
                        break;
                    case R.id.oKOLEKTOR:
                        llCAB.setVisibility(View.GONE);
                        llKOLEKTOR.setVisibility(View.VISIBLE);
                        iPIL=2;
                        init();
                        break;
                }
            }
        });

        // Maps the printer radio to the code sent as the last save parameter: oBESAR gives "1" and
        // oKECIL gives "2". Checking a radio from code, as CLEARTEXT and a row tap do, fires this
        // too, so sJNSPRINT stays in step.
        rgJNSPRINT.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                switch (i){
                    case R.id.oBESAR:
                        sJNSPRINT="1";
                        break;
                    case R.id.oKECIL:
                        sJNSPRINT="2";
                        break;
                }
            }
        });
        // The branch field works as a button: on finger-up it opens a search popup instead of the
        // keyboard. Returning true consumes every touch event, so the EditText never handles the
        // touch itself.
        etCAB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    // setShowSoftInputOnFocus exists only from API 21; older devices fall back to
                    // making the text selectable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etCAB.setShowSoftInputOnFocus(false);
                    } else {
                        etCAB.setTextIsSelectable(true);
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SisaKertasActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater=LayoutInflater.from(SisaKertasActivity.this);
                    // The popup view and its list are stored in fields because listCAB builds its
                    // adapter and click handler on them. Each tap inflates a fresh popup and
                    // replaces both.
                    popupSearchDialogView=layoutInflater.inflate(R.layout.popup_search_dialog,null);
                    TextView tvclose=(TextView) popupSearchDialogView.findViewById(R.id.tvclose);

                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode=(SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp=alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    // Fills the popup with every branch. listCAB returns at once while arrCAB is
                    // still null, which leaves the list empty until Daftarcabang has found
                    // branches.
                    listCAB("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    // Submitting and each keystroke both re-filter, and clearing the box shows the
                    // full list again. Returning false leaves the SearchView's default handling in
                    // place.
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listCAB(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) listCAB("");
                            else listCAB(s);
                            return false;
                        }
                    });
                }
                return true;
            }
        });
        // Same picker flow as the branch field, but over the collector lists through listKOL.
        etKOLEKTOR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        etKOLEKTOR.setShowSoftInputOnFocus(false);
                    } else {
                        etKOLEKTOR.setTextIsSelectable(true);
                    }

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SisaKertasActivity.this);
                    alertDialogBuilder.setCancelable(true);
                    LayoutInflater layoutInflater=LayoutInflater.from(SisaKertasActivity.this);
                    popupSearchDialogView=layoutInflater.inflate(R.layout.popup_search_dialog,null);
                    TextView tvclose=(TextView) popupSearchDialogView.findViewById(R.id.tvclose);

                    lViewCarikode = (ListView) popupSearchDialogView.findViewById(R.id.itemListCariKode);
                    SearchView svcarikode=(SearchView) popupSearchDialogView.findViewById(R.id.svcarikode);
                    alertDialogBuilder.setView(popupSearchDialogView);
                    alertDialogPopUp=alertDialogBuilder.create();
                    alertDialogPopUp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    alertDialogPopUp.show();
                    listKOL("");
                    tvclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialogPopUp.dismiss();
                        }
                    });
                    svcarikode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            listKOL(query);
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            if (s.length()<1) listKOL("");
                            else listKOL(s);
                            return false;
                        }
                    });
                }
                return true;
            }
        });

        fab = (FloatingActionButton)findViewById(R.id.fabKERTAS);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a branch (mode 1) or a collector (mode 2) has been picked,
                // which shows as the code still holding its field default. Otherwise it opens an
                // empty input card, and CLEARTEXT fills both dates from the server.
                if(iPIL==1 && sKODECAB.equals("xq1")) return;
                if(iPIL==2 && sKODEAO.equals("xx000")) return;
                cvLISTKERTAS.setVisibility(View.GONE);
                cvINPUT.setVisibility(View.VISIBLE);
                cvKET.setVisibility(View.GONE);
                CLEARTEXT();
            }
        });

        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pesan is cleared so checkDATA's result alone decides: any non-empty message is
                // shown and nothing is saved.
                pesan="";
                checkDATA();
                if (!pesan.equals("")){
                    Toast.makeText(SisaKertasActivity.this, pesan, Toast.LENGTH_LONG).show();
                }else{
                    // The save runs only after the user confirms with Ya. The dialog cannot be
                    // cancelled, so one of its two buttons must be pressed.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveDATA svDATA=new saveDATA();
                                    svDATA.execute();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SisaKertasActivity.this);
                    builder.setMessage("Yakin simpan data?").setPositiveButton("Ya", dialogClickListener)
                            .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();

                }
            }
        });

        btCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the list without clearing the input fields, so they still hold the
                // abandoned values until CLEARTEXT or a row tap.
                cvLISTKERTAS.setVisibility(View.VISIBLE);
                cvINPUT.setVisibility(View.GONE);
                cvKET.setVisibility(View.VISIBLE);
            }
        });
        //dapatkan daftar cabang dan kolektor
        Daftarcabang dfCABANG=new Daftarcabang();
        // AsyncTask.execute uses the default serial executor, so this load of the pick lists
        // finishes its background work before the list load from init() starts. The user id is
        // passed as the task's argument.
        dfCABANG.execute(cuserid);

        init();
    }

    /**
     * Every reload goes through here. It creates a new listKERTASPRINT each time because an
     * AsyncTask instance can run only once.
     */
    public void init(){
        listKERTASPRINT js=new listKERTASPRINT();
        js.execute();
    }
    /**
     * Fills the popup with branches and binds the pick handler. An empty query shows arrCAB and
     * arrNAMACAB as loaded. Any other query is matched case-insensitively against the combined
     * "code - name" strings in arrKODECAB, so it can hit either the code or the name.
     */
    public void listCAB(String s){
        if (arrCAB == null) return;
        if (s.equals("") || s==null){
            arrkodeCari=new String[arrCAB.length];
            if (arrCAB.length>0){
                lAdapterCariKode3 =new ListAdapter_simple3(popupSearchDialogView.getContext(),arrCAB,arrNAMACAB);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The field shows code and name together, while only the code goes into
                        // sKODECAB for queries and saving. The list then reloads for the new
                        // branch and the popup closes.
                        String tvval = arrCAB[i]+" - "+arrNAMACAB[i];
                        String tval=arrNAMACAB[i];
                        etCAB.setText(tvval);
                        sKODECAB=arrCAB[i];
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else{
            ArrayList<String> xkode =new ArrayList<String>();
            ArrayList<String> xket =new ArrayList<String>();
            xkode.clear(); xket.clear();

            if (s != null || !s.trim().equals("")) {
                // The split expects a three-character code followed by the three-character
                // separator: for "AB1 - Pusat", substring(0,3) gives "AB1" and substring(6) gives
                // "Pusat".
                for (String str: arrKODECAB){
                    if (str.toLowerCase().contains(s.toLowerCase())){
                        xkode.add(str.substring(0,3));
                        xket.add(str.substring(6));

                    }
                }
                // svkode and svket are fields, not locals, so the click handler below reads the
                // same filtered arrays the adapter shows. The next filter replaces them.
                svkode=xkode.toArray(svkode = new String[xkode.size()]);

                svket=xket.toArray(svket = new String[xket.size()]);

                lAdapterCariKode3 =new ListAdapter_simple3(popupSearchDialogView.getContext(),svkode,svket);
                lViewCarikode.setAdapter(lAdapterCariKode3);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String tvval = svkode[i]+" - "+svket[i];
                        String tval=svket[i];
                        etCAB.setText(tvval);
                        sKODECAB=svkode[i];
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }
    /**
     * Collector version of listCAB. It also passes one icon per row to ListAdapter_simple: imgAO
     * for the full list, or a rebuilt array for a filtered one.
     */
    public void listKOL(String s){
        if (arrAO == null) return;
        if (s.equals("") || s==null){
            arrkodeCari=new String[arrAO.length];
            if (arrAO.length>0){
                lAdapterCariKode=new ListAdapter_simple(popupSearchDialogView.getContext(),arrAO,arrNAMAAO,imgAO);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String tvval = arrAO[i]+" - "+arrNAMAAO[i];
                        String tval=arrNAMAAO[i];
                        etKOLEKTOR.setText(tvval);
                        sKODEAO=arrAO[i];
                        System.out.println(sKODEAO);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }else{
            ArrayList<String> xkode =new ArrayList<String>();
            ArrayList<String> xket =new ArrayList<String>();
            ArrayList<Integer> xicon =new ArrayList<Integer>();
            xkode.clear(); xket.clear(); xicon.clear();
            if (s != null || !s.trim().equals("")) {
                // The split expects a five-character code: for "K0012 - Area", substring(0,5) is
                // "K0012" and substring(8) skips the code plus " - " to give "Area".
                for (String str: arrKODEAO){
                    if (str.toLowerCase().contains(s.toLowerCase())){
                        xkode.add(str.substring(0,5));
                        xket.add(str.substring(8));
                        xicon.add(R.drawable.ic_no_avatar);

                    }
                }
                svkode=xkode.toArray(svkode = new String[xkode.size()]);
                svket=xket.toArray(svket = new String[xket.size()]);
                // Unboxes the icon list into the int[] the adapter takes.
                int[] imgsvkode = new int[xicon.size()];
                Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                for(int n = 0; n < xicon.size(); n++){
                    imgsvkode[n] = temp[n];
                }
                lAdapterCariKode=new ListAdapter_simple(popupSearchDialogView.getContext(),svkode,svket,imgsvkode);
                lViewCarikode.setAdapter(lAdapterCariKode);
                lViewCarikode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String tvval = svkode[i]+" - "+svket[i];
                        String tval=svket[i];
                        etKOLEKTOR.setText(tvval);
                        sKODEAO=svkode[i];
                        System.out.println(sKODEAO);
                        init();
                        alertDialogPopUp.dismiss();
                    }
                });
            }
        }

    }
    /**
     * Builds the list adapter from the arrays filled by listKERTASPRINT, which all have one slot
     * per row at matching indexes. It is called from listKERTASPRINT.onPostExecute when the load
     * reported rows.
     */
    private void displKERTAS(){
        int cc;
        pil = new String[arrKET1.length];
        titleArr = new String[arrKET1.length];
        descArr2 = new String[arrKET1.length];
        descArr3 = new String[arrKET1.length];
        descArr4 = new String[arrKET1.length];
        if (arrKET1.length>0){
            lvLISTKERTAS.setVisibility(View.VISIBLE);
            for (cc = 0; cc <arrKET1.length; cc++) {
                pil[cc]=arrKET1[cc];
                titleArr[cc] = arrKET1[cc];
                descArr2[cc] =  arrKET2[cc];
                descArr3[cc] =  arrKET3[cc];
                descArr4[cc] =  arrKET4[cc];
            }
            // The row title is the input timestamp. The descriptions add print time and remaining
            // length, printer type and remark, along with the row number and icon arrays.
            lAdapterLISTKERTAS = new ListAdapter4(this, titleArr, descArr2,descArr4, img,nourut,descArr3);
            lvLISTKERTAS.setAdapter(lAdapterLISTKERTAS);
            // Tapping a row opens the input card filled from the same index in each array, so an
            // entry can be edited and saved again.
            lvLISTKERTAS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cvLISTKERTAS.setVisibility(View.GONE);
                    cvINPUT.setVisibility(View.VISIBLE);
                    cvKET.setVisibility(View.GONE);
                    etTGLINPUT.setText(arrKET1[i]);
                    // Shows the remaining length with grouping and two decimals, so 1234.5 becomes
                    // "1,234.50"; simpanDATA strips the commas before parsing.
                    etSISA.setText(decimalFormat.format(arrSISA[i]));
                    etTGLPRINT.setText(arrTGLPRINT[i]);

                    etKETERANGAN.setText(arrKET[i]);
                    sJNSPRINT=arrJNSPRINT[i];
                    // Any printer code other than "1" selects the small-printer radio.
                    if (arrJNSPRINT[i].equals("1")){
                        rbBESAR.setChecked(true);
                    }else{
                        rbKECIL.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Leaves a message in pesan when the input cannot be saved; btSIMPAN treats an empty pesan as
     * valid. The empty-field checks report the first empty field in the order shown. The date
     * parsing below runs anyway, and if it fails its message replaces the earlier one.
     */
    public void checkDATA(){


        if(etTGLINPUT.getText().toString().trim().equals("")){
            pesan="Tanggal Input/Keterangan tidak boleh kosong..";
        }
        else if(etSISA.getText().toString().trim().equals("")){
            pesan="Sisa kertas tidak boleh kosong...";
        }else if(etTGLPRINT.getText().toString().trim().equals("")){
            pesan="Tanggal Print tidak boleh kosong..";
        }else if(etKETERANGAN.getText().toString().trim().equals("")){
            pesan="Keterangan tidak boleh kosong..";
        }

        try {
            // Both date fields must match dateFormat4 (day-month-year, then
            // hours:minutes:seconds). They are rewritten year-first with dateFormat5 into
            // sTGLINPUT and sTGLPRINT for the database. The print field is then rewritten in the
            // standard screen form.
            dTGLINPUT=dateFormat4.parse(etTGLINPUT.getText().toString().trim());
            sTGLINPUT=dateFormat5.format(dTGLINPUT);

            dTGLPRINT=dateFormat4.parse(etTGLPRINT.getText().toString().trim());
            sTGLPRINT=dateFormat5.format(dTGLPRINT);
            etTGLPRINT.setText(dateFormat4.format(dTGLPRINT));
        }catch (Exception ex){
            ex.printStackTrace();
            pesan="Penginputan Tanggal Print salah...";
        }
    }

    /**
     * Runs on the saveDATA background thread and reports through pesan and isSuccess. A null
     * connection, a failed call or an unparseable length each ends with isSuccess false and a
     * message in pesan.
     */
    public void simpanDATA(){
        pesan="";
        isSuccess=false;
        try{
            DBSQLConnection dbsql = new DBSQLConnection();
            Connection Conn = dbsql.openConnection();
            if(Conn==null){
                pesan="Check Your Internet Access!";
                isSuccess=false;
            }else {
                try {
                    // Removes the grouping commas added by decimalFormat, so "1,234.50" parses as
                    // 1234.5. Text that is still not a number throws and is reported by the outer
                    // catch.
                    String sisa = etSISA.getText().toString().replaceAll("[,]", "");
                    Double dbsisa = Double.parseDouble(sisa);
                    System.out.println(ckodecab);
                    System.out.println(sTGLINPUT);
                    // Twelve positional parameters. The branch code is sent only in mode 1 and the
                    // collector code only in mode 2; the other slot is blank. Dates use the
                    // year-first form set by checkDATA, and the printer code comes from sJNSPRINT.
                    PreparedStatement prep = Conn.prepareStatement("{call mp_KERTASPRINT(?,?,?,?,?,?,?,?,?,?,?,?)}");
                    prep.setString(1, ckodecbg);
                    prep.setString(2, iPIL == 1 ? sKODECAB : "");
                    prep.setString(3, iPIL == 2 ? sKODEAO : "");
                    prep.setString(4, sTGLINPUT);
                    prep.setString(5, "");
                    prep.setDouble(6, dbsisa);
                    prep.setString(7, "");
                    prep.setString(8, sTGLPRINT);
                    prep.setString(9, cuserid);
                    prep.setString(10, "1");
                    prep.setString(11, etKETERANGAN.getText().toString().trim());
                    prep.setString(12, sJNSPRINT);
                    try {

                        // Each returned row overwrites pesan and isSuccess, so the last row
                        // decides. A false sts replaces the server message with a fixed failure
                        // text. With no rows, pesan stays empty and isSuccess stays false.
                        ResultSet rs = prep.executeQuery();
                        /* Get Resultset from query */
                        while (rs.next()) {
                            pesan = rs.getString("pesan");
                            if (rs.getBoolean("sts")) {
                                isSuccess = true;

                            } else {
                                isSuccess = false;
                                pesan = "Data gagal disimpan!";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pesan = "Proses simpan data gagal \n" + ex.toString();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pesan = "Proses simpan data gagal \n" + ex.toString();
                }
            }
            if (Conn != null) Conn.close();
        }catch (Exception ex) {
            ex.printStackTrace();
            pesan="Proses simpan data gagal";
        }
    }

    /**
     * Shows a horizontal dialog that fills on a timer, not from real progress. The thread below
     * adds one step every 700 ms, so it reaches the maximum of 100 after about 70 seconds and
     * closes itself, unless saveDATA closes it first.
     */
    private void ShowProgressBar() {
        // Created while on the UI thread, since this method is called from onPreExecute, so its
        // messages are handled on that thread, where the dialog may be changed.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCancelable(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass sleeps, then asks the handler to add one step; the loop ends once
                    // progress reaches the maximum.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
                    }
                    // The dismissal is posted to the UI thread because this loop runs on a worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Log.i(TAG,".....");
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Resets the form for a new entry: empty text fields, the small printer selected (code "2"),
     * and both date fields set to the server date in dateFormat plus the server time, both fetched
     * through FUNCTION_A for ckodecbg.
     */
    public void CLEARTEXT(){
        etTGLINPUT.setText("");
        etSISA.setText("");
        etTGLPRINT.setText("");
        etKETERANGAN.setText("");
        sJNSPRINT="2";
        rbKECIL.setChecked(true);
        String tTIME="",tTGL="";
        // If the lookup throws, any part not yet fetched stays empty. With neither part, both date
        // fields hold a single space, which trims to empty, so checkDATA rejects the form.
        try {
            tTGL = dateFormat.format(fnc.getTGLSERVER(ckodecbg));
            tTIME=fnc.getTIMESERVER(ckodecbg);
        }catch (Exception ex){

        }
        etTGLINPUT.setText(tTGL+" "+tTIME);
        etTGLPRINT.setText(tTGL+" "+tTIME);
    }

    /**
     * Hides the soft keyboard for whichever view in act has focus; it does nothing when no view is
     * focused.
     */
    public void dismissKeyboard(Activity act){
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(act.INPUT_METHOD_SERVICE);
        if (act.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(act.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    /* ASYNCRTASK */

    public class saveDATA extends AsyncTask<String,String,String> {
        /**
         * Background save started from the confirmation dialog: onPreExecute shows the timed
         * dialog, doInBackground calls simpanDATA, and onPostExecute reports the result and, on
         * success, returns to a refreshed list.
         */
        View vw;
        /**
         * Closes any progress dialog left from an earlier save before opening a new one, so
         * progressDialog tracks a single dialog. It also keeps the screen on while the save runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog=null;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            ShowProgressBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r){
            // Clears the keep-screen-on flag set in onPreExecute and closes the timed dialog if it
            // is still running.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if(progressDialog.isShowing()) progressDialog.dismiss();
            try {
                // The server or error message is always shown. A failed save adds a second,
                // generic connection message.
                Toast.makeText(SisaKertasActivity.this, r, Toast.LENGTH_SHORT).show();
                // On success the form is cleared, the list card returns, and init() reloads so the
                // saved entry appears.
                if(isSuccess==true){
                    CLEARTEXT();
                    cvLISTKERTAS.setVisibility(View.VISIBLE);
                    cvINPUT.setVisibility(View.GONE);
                    cvKET.setVisibility(View.VISIBLE);

                    init();
                }else{
                    Toast.makeText(SisaKertasActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                simpanDATA();
                z=pesan;
            } catch (Exception e) {
                isSuccess = false;
                z = e.getMessage();
            }
            return z;
        }
    }

    /**
     * Loads paper entries for the picked branch or collector. The shared fields are reset at the
     * start of doInBackground, the row arrays are replaced only when rows come back, and
     * onPostExecute chooses between the list and the empty-state image.
     */
    public class listKERTASPRINT extends AsyncTask<String,String,String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Removes the old rows and shows the shimmer placeholder and indicator while loading.
            lvLISTKERTAS.setAdapter(null);
            bgImageLISTKERTAS.setVisibility(View.GONE);
            //shimer
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            aviLISTKERTAS.show();
        }

        @Override
        protected void onPostExecute(String r){
            try {
                aviLISTKERTAS.hide();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmerAnimation();
                // Stops the pull-to-refresh spinner when the load came from a swipe.
                if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                if(!r.equals("")) Toast.makeText(SisaKertasActivity.this, r, Toast.LENGTH_SHORT).show();
                // The printer-type radios are enabled only in branch mode.
                if(iPIL==1){
                    rbBESAR.setEnabled(true);
                    rbKECIL.setEnabled(true);
                }else{
                    rbBESAR.setEnabled(false);
                    rbKECIL.setEnabled(false);
                }
                // Rows are shown only when the query ran and returned at least one row; a failure
                // or an empty result shows the background image instead.
                if(isSuccess==true) {
                    if (isAdadata) {
                        displKERTAS();
                        bgImageLISTKERTAS.setVisibility(View.GONE);
                        lvLISTKERTAS.setVisibility(View.VISIBLE);
                    }else{
                        //kosongkan list view
                        bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                        lvLISTKERTAS.setVisibility(View.GONE);
                    }
                }else{
                    bgImageLISTKERTAS.setVisibility(View.VISIBLE);
                    lvLISTKERTAS.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Resets the shared result fields so that values left by another task cannot mark this
            // load as done or as having rows.
            pesan="";isSuccess=false;isAdadata=false;
            Connection Conn = null;
            try{
                DBSQLConnection dbsql = new DBSQLConnection();
                Conn = dbsql.openConnection();
                if(Conn==null){
                    pesan="Check Your Internet Access!";
                    isSuccess=false;
                }else {
                    // The second argument is one of two fixed selectors chosen by mode, and the
                    // third is the code picked for that mode. Before any pick, the field's default
                    // code is sent.
                    PreparedStatement stmt = Conn.prepareStatement("{call mp_INFOTBL(?,?,?)}");
                    stmt.setString(1, ckodecbg);
                    if(iPIL==1){
                        stmt.setString(2, "14");
                        stmt.setString(3, sKODECAB);
                    }else{
                        stmt.setString(2, "15");
                        stmt.setString(3, sKODEAO);
                    }

                    ResultSet rs = stmt.executeQuery();
                    int cc=0;
                    ArrayList<String> xnourut=new ArrayList<String>();
                    ArrayList<String> xKET1 =new ArrayList<String>();
                    ArrayList<String> xKET2 =new ArrayList<String>();
                    ArrayList<String> xKET3 =new ArrayList<String>();
                    ArrayList<String> xKET4 =new ArrayList<String>();
                    ArrayList<String> xTGLPRINT =new ArrayList<String>();
                    ArrayList<Double> xSISA =new ArrayList<Double>();
                    ArrayList<String> xKET =new ArrayList<String>();
                    ArrayList<String> xJNSPRINT =new ArrayList<String>();

                    ArrayList<Integer> xicon =new ArrayList<Integer>();
                    // Each row adds one slot to every parallel list: the title from input date and
                    // time, display strings for print time, remaining length in cm, remark and
                    // printer type, and raw values kept for the edit form. The row counter cc
                    // starts at 0, so the first row's number is "1" (cc+1 through intFormat).
                    while(rs.next()){
                        String tKET1=dateFormat.format(rs.getDate("tglinput"))+" "+rs.getString("jaminput");
                        String tKET2=dateFormat.format(rs.getDate("tglinput2"))+" "+rs.getString("jaminput2");
                        xnourut.add(intFormat.format((cc+1)));
                        xKET1.add(tKET1);
                        xKET2.add("T.Print : "+tKET2+" / Sisa : "+decimalFormat.format(rs.getDouble("sisa"))+ " Cm");
                        xKET3.add("Ket : "+rs.getString("keterangan").trim());
                        xKET4.add("Jns Printer : "+rs.getString("jenisprint").trim());
                        xTGLPRINT.add(tKET2);
                        xKET.add(rs.getString("keterangan"));
                        xSISA.add(rs.getDouble("sisa"));
                        xJNSPRINT.add(rs.getString("jenisprint").trim());
                        xicon.add(R.drawable.ic_struk_1a);
                        cc+=1;
                    }
                    // The arrays are replaced only when at least one row came back. On an empty
                    // result the previous arrays remain, but isAdadata stays false, so they are
                    // not shown.
                    if(cc>0){
                        nourut=new String[xnourut.size()];
                        nourut=xnourut.toArray(nourut);
                        arrKET1=new String[xKET1.size()];
                        arrKET1=xKET1.toArray(arrKET1);
                        arrKET2=new String[xKET2.size()];
                        arrKET2=xKET2.toArray(arrKET2);
                        arrKET3=new String[xKET3.size()];
                        arrKET3=xKET3.toArray(arrKET3);
                        arrKET4=new String[xKET4.size()];
                        arrKET4=xKET4.toArray(arrKET4);
                        arrTGLPRINT=new String[xTGLPRINT.size()];
                        arrTGLPRINT=xTGLPRINT.toArray(arrTGLPRINT);
                        arrSISA=new Double[xSISA.size()];
                        arrSISA=xSISA.toArray(arrSISA);
                        arrKET=new String[xKET.size()];
                        arrKET=xKET.toArray(arrKET);
                        arrJNSPRINT=new String[xJNSPRINT.size()];
                        arrJNSPRINT=xJNSPRINT.toArray(arrJNSPRINT);
                        // One icon per row, unboxed into the int[] ListAdapter4 takes.
                        img = new int[xicon.size()];
                        Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
                        for(int n = 0; n < xicon.size(); n++){
                            img[n]=temp[n];
                        }
                        isAdadata=true;
                    }else{
                        isAdadata=false;
                    }
                    stmt.close(); rs.close();
                    Conn.close();
                    isSuccess=true;
                }
                // Conn.close() may run more than once on the success path; repeated calls on a
                // closed connection have no effect.
                if (Conn != null) Conn.close();
            }catch (Exception ex){
                ex.printStackTrace();
                pesan="proses cari data gagal";
            }finally {
                // Passes the connection to FUNCTION_B.closeQuietly in every case, including when
                // an exception skipped the closes above.
                FUNCTION_B.closeQuietly(Conn);
            }
            // z carries the message back; an empty string means onPostExecute shows no toast.
            z=pesan;
            return z;
        }
    }
    /**
     * Fetches the collector and branch pick lists behind a Processing dialog. Results go to arrAO,
     * arrNAMAAO, arrKODEAO and imgAO, and to arrCAB, arrNAMACAB and arrKODECAB. A set whose query
     * returns no rows is not touched (still null on the first run), so listKOL or listCAB returns
     * early.
     */
    private class Daftarcabang extends AsyncTask<String,String,String>{
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the lists before picking.
            pDialog = new ProgressDialog(SisaKertasActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Only reports a message; the pick lists are read later, when a popup opens.
                pDialog.dismiss();
                if (!s.equals("")) {
                    Toast.makeText(SisaKertasActivity.this, s, Toast.LENGTH_SHORT).show();
                }
                if(isSuccess==true) {
                    if (isAdadata==true) {

                    }
                }
            }catch (Exception ex){

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            pesan="";isSuccess=false;
            isAdadata=false;
            // strings[0] is the user id passed from onCreate.
            String user=strings[0];
            Connection Conn = null;
            try {
                DBSQLConnection dbsql = new DBSQLConnection();
                Conn = dbsql.openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    //mp_INFOTBL
                    PreparedStatement stmt = Conn.prepareStatement("{call mp_INFOTBL(?,?)}");
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "12");
                    ResultSet rs = stmt.executeQuery();
                    int cc = 0;
                    ArrayList<String> xarrAO = new ArrayList<String>();
                    ArrayList<String> xarrKETAO = new ArrayList<String>();
                    ArrayList<String> xarrKODEAO = new ArrayList<String>();
                    ArrayList<Integer> xiconAO = new ArrayList<Integer>();
                    // First query: collectors, each with kode and Keterangan. The combined "kode -
                    // Keterangan" string is what listKOL searches and slices.
                    while (rs.next()) {
                        xarrAO.add(rs.getString("kode"));
                        xarrKETAO.add(rs.getString("Keterangan"));
                        xarrKODEAO.add(rs.getString("kode") + " - " + rs.getString("Keterangan"));
                        xiconAO.add(R.drawable.ic_no_avatar);
                        cc++;
                    }
                    if (cc > 0) {
                        arrAO = new String[xarrAO.size()];
                        arrAO = xarrAO.toArray(arrAO);
                        arrNAMAAO = new String[xarrKETAO.size()];
                        arrNAMAAO = xarrKETAO.toArray(arrNAMAAO);
                        arrKODEAO=new String[xarrKODEAO.size()];
                        arrKODEAO=xarrKODEAO.toArray(arrKODEAO);
                        imgAO = new int[xiconAO.size()];
                        Integer[] temp = xiconAO.toArray(new Integer[xiconAO.size()]);
                        for (int n = 0; n < xiconAO.size(); n++) {
                            imgAO[n] = temp[n];
                        }
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }
                    stmt.close();rs.close();

                    // Second query on the same connection: branches, with kdcab as the code. Their
                    // combined strings feed the search in listCAB.
                    stmt = Conn.prepareStatement("{call mp_getINFOKET(?,?)}");
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, "2");
                    rs = stmt.executeQuery();
                    cc = 0;
                    ArrayList<String> xarrCAB = new ArrayList<String>();
                    ArrayList<String> xarrKETCAB = new ArrayList<String>();
                    ArrayList<String> xarrKODECAB = new ArrayList<String>();
                    ArrayList<Integer> xiconCAB = new ArrayList<Integer>();
                    while (rs.next()) {
                        xarrCAB.add(rs.getString("kdcab"));
                        xarrKETCAB.add(rs.getString("Keterangan"));
                        xarrKODECAB.add(rs.getString("kdcab") +" - "+rs.getString("Keterangan"));
                        cc++;
                    }
                    if (cc > 0) {
                        arrCAB = new String[xarrCAB.size()];
                        arrCAB = xarrCAB.toArray(arrCAB);
                        arrNAMACAB = new String[xarrKETCAB.size()];
                        arrNAMACAB = xarrKETCAB.toArray(arrNAMACAB);
                        arrKODECAB = new String[xarrKODECAB.size()];
                        arrKODECAB = xarrKODECAB.toArray(arrKODECAB);
                        isAdadata = true;
                    } else {
                        isSuccess = false;
                    }
                    stmt.close();rs.close();

                    Conn.close();
                    // Reaching this point counts as success even when one of the queries returned
                    // no rows.
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            }catch (Exception ex){
                ex.printStackTrace();
                // A failure in either query ends here, with the exception text added to the
                // message.
                pesan="proses ambil data cabang gagal \n"+ex.toString();
            }finally {
                FUNCTION_B.closeQuietly(Conn);
            }
            z=pesan;
            return z;
        }
    }


    /**
     * Session values read in onCreate; empty when the key is missing.
     */
    String ckodecbg="",cnamacbg="",clevel="",cuserid="",ckodeposko="";
    AlertDialog alertDialogPopUp;
    private View popupSearchDialogView = null;
    ListAdapter_simple lAdapterCariKode;
    ListAdapter_simple3 lAdapterCariKode3;
    ListView lViewCarikode;
    String ckodecab="";
    /**
     * Current picks and save inputs. The code defaults count as nothing picked yet, which fab
     * checks. sTGLINPUT and sTGLPRINT are set year-first by checkDATA, and sJNSPRINT is "1" or "2"
     * from the printer radios.
     */
    String sKODEAO="xx000",sKODECAB="xq1",sTGLINPUT,sTGLPRINT,sJNSPRINT="2";
    /**
     * 1 for branch mode, 2 for collector mode; selects the query selector, code and save
     * parameters.
     */
    int iPIL=1;
    Date dTGLINPUT,dTGLPRINT;
    LinearLayout llCAB,llKOLEKTOR;
    EditText etCAB,etKOLEKTOR,etTGLINPUT,etSISA,etTGLPRINT,etKETERANGAN;
    Button btSIMPAN,btCANCEL;
    RelativeLayout rlKET;
    CardView cvLISTKERTAS,cvINPUT,cvKET;
    ImageView bgImageLISTKERTAS;
    /**
     * Pick-list data from Daftarcabang: codes, names and combined "code - name" strings at
     * matching indexes.
     */
    String[]arrkodeCari,arrCAB,arrNAMACAB,arrKODECAB;
    String[]arrAO,arrNAMAAO,arrKODEAO;
    ListView lvLISTKERTAS;
    int[]img,imgAO;
    RadioButton rbCAB,rbKOLEKTOR;
    RadioGroup rgCABAO,rgJNSPRINT;
    RadioButton rbBESAR,rbKECIL;
    String [] pil,nourut,titleArr,descArr2,descArr3,descArr4;
    /**
     * Parallel per-row arrays from listKERTASPRINT, plus svkode and svket, which hold the latest
     * filtered picker result.
     */
    String[] arrKET1,arrKET2,arrKET3,arrKET4,arrTGLPRINT,arrKET,arrJNSPRINT,svkode,svket;
    /**
     * Raw remaining lengths, formatted with decimalFormat when a row is opened.
     */
    Double[] arrSISA;
    /**
     * The one timed dialog shared by ShowProgressBar and saveDATA.
     */
    ProgressDialog progressDialog;
    private AVLoadingIndicatorView aviLISTKERTAS;

    private ShimmerFrameLayout shimmerFrameLayout;
    ListAdapter4 lAdapterLISTKERTAS;
    FloatingActionButton fab;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Date patterns: dateFormat for dates alone, dateFormat4 for the editable date-time fields,
     * and dateFormat5 for values sent to the database.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * US symbols fix the comma as the grouping separator and the dot as the decimal point on any
     * device locale; simpanDATA's comma removal depends on this.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Whole-number format for the row numbers; it uses the device locale's symbols.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * Result flags shared by all three tasks and by simpanDATA.
     */
    Boolean isSuccess=true,isAdadata=false;
    /**
     * pesan holds the message being built; z is the value returned from doInBackground.
     */
    String z = "", pesan = "";
    /**
     * Supplies the server date and time used by CLEARTEXT.
     */
    FUNCTION_A fnc = new FUNCTION_A();
}
