/*
 * Shows one branch's list of payment-code entries for a given post and date, and lets the user
 * add, edit and delete them on a remote SQL database through the stored procedure
 * mp_REKONSELHARIAN. onCreate reads intent extras and session values, wires the views and calls
 * init. init runs listSETORKU, which fills the parallel arrays that displPENCAIRAN turns into the
 * list. The two cards cv1 (list) and cv2 (form) are swapped by the fab, Cancel, Edit and a
 * successful save or delete. saveDATA and saveDATA2 write through the same procedure, share the
 * pesan and isSuccess fields with the list task, and reload the list when they succeed.
 */
package rudy.id.applpfimobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;

public class HtkSetorkuActivity extends AppCompatActivity {
  /**
   * Groups digits in threes and always prints at least one digit, using the default locale's
   * grouping sign, e.g. 1500000 becomes "1,500,000" and 0 becomes "0". It formats both the row
   * numbers and the amounts loaded by listSETORKU.
   */
  DecimalFormat intFormat = new DecimalFormat("###,##0");

  private String TAG = "MyActivity";

  //--------mysession--------------
  String ckodecbg = "", cnamacbg = "", clevel = "", cuserid = "", cstatus = "";
  /**
   * cv1 holds the list and cv2 the entry form. Every handler that shows one of them hides the
   * other.
   */
  CardView cv1, cv2;
  /**
   * etCAIR is regrouped by its TextWatcher as the user types. saveDATA strips the separators again
   * before sending the number.
   */
  EditText etKODEPAYMENT, etCAIR;
  /**
   * Filled from the form when Save is pressed, then checked for emptiness and, in new-entry mode,
   * for an existing match.
   */
  String KODEPAYMENT;
  Button btSIMPAN, btCANCEL;
  //----toolbar----
  String tootbartitle, sPOSKO, sKETPOSKO, sTGL, sAR, sTGL2;
  SwipeRefreshLayout swipeRefreshLayout;
  private ShimmerFrameLayout shimmerFrameLayout;
  private AVLoadingIndicatorView aviLISTSETORKU;
  ListView lvLISTSETORKU;
  ImageView bgImageLISTSETORKU;

  //----progressDialog----------
  ProgressDialog progressDialog;
  /**
   * pesan holds the message of whichever background task ran last. The list, save and delete tasks
   * all write it, so tasks running at the same time overwrite each other's text.
   */
  String pesan = "", z = "";
  String pesan2 = "";
  /**
   * Each background task sets this to false at its start and to true only when its database step
   * completes. The matching onPostExecute reads it to choose what to show.
   */
  Boolean isSuccess = true;
  /**
   * True only when the last list query returned at least one row.
   */
  Boolean isAdadata = false;
  FUNCTION_A fnc = new FUNCTION_A();

  //----listadapter---------
  ListAdapter lAdapterLISTSETORKU;
  /**
   * Rebuilt in displPENCAIRAN with the length of arrkode. Only titleArr and descArr, together with
   * img and nourut, are passed to the adapter.
   */
  String[] pil, titleArr, descArr, descArr2, descArr3;
  /**
   * Parallel arrays filled from the same result rows, so index i in each one and list position i
   * refer to the same entry.
   */
  String[] nourut, arrkode, arrcair;
  /**
   * Set true by CLEARTEXT (new entry from the fab) and false by Edit. The duplicate-code check on
   * Save runs only while it is true.
   */
  Boolean bKOND;
  /**
   * One drawable id per row, built alongside the string arrays.
   */
  int[] img;
  FloatingActionButton fab;
  TextView tvTGL, tvCAB;

  @SuppressLint("SetTextI18n")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_htksetorku);
    // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home and is routed
    // to onBackPressed.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    tootbartitle = getIntent().getStringExtra("toolbartitle");
    getSupportActionBar().setTitle("");
    getSupportActionBar().setSubtitle("");

    // posko and tgl are passed to every stored-procedure call, and ar opens the connection and
    // fills the last procedure slot. tgl2 and ketposko are only displayed. Any extra the caller
    // left out comes back as null.
    sPOSKO = getIntent().getStringExtra("posko");
    sKETPOSKO = getIntent().getStringExtra("ketposko");
    sTGL = getIntent().getStringExtra("tgl");
    sTGL2 = getIntent().getStringExtra("tgl2");
    sAR = getIntent().getStringExtra("ar");

    // Each session value is read only when its key exists. Otherwise the field keeps its initial
    // "".
    SharedPreferences preferences = getSharedPreferences("mysession", MODE_PRIVATE);
    if (preferences.contains("xkodecbg")) {
      ckodecbg = preferences.getString("xkodecbg", "");
    }
    if (preferences.contains("xnamacbg")) {
      cnamacbg = preferences.getString("xnamacbg", "");
    }
    if (preferences.contains("xlevel")) {
      clevel = preferences.getString("xlevel", "");
    }
    if (preferences.contains("xstatus")) {
      cstatus = preferences.getString("xstatus", "");
    }
    if (preferences.contains("xuserid")) {
      cuserid = preferences.getString("xuserid", "");
    }

    AnimationUtils.loadAnimation(HtkSetorkuActivity.this, R.anim.anim_alfa);

    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    swipeRefreshLayout.setEnabled(true);
    // Pull-to-refresh starts a new list load. listSETORKU.onPostExecute turns the refresh spinner
    // off again.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        init();
      }
    });

    shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
    shimmerFrameLayout.setVisibility(View.GONE);

    //-----listview---------
    lvLISTSETORKU = (ListView) findViewById(R.id.lvListSETORKU);

    // The indicator name taken from the intent selects the loading-indicator style. The indicator
    // stays hidden until a list load starts.
    String indicator = getIntent().getStringExtra("indicator");
    aviLISTSETORKU = (AVLoadingIndicatorView) findViewById(R.id.aviListSETORKU);
    aviLISTSETORKU.setIndicator(indicator);
    aviLISTSETORKU.hide();
    aviLISTSETORKU.setVisibility(View.GONE);

    bgImageLISTSETORKU = (ImageView) findViewById(R.id.bgImageListSETORKU);
    bgImageLISTSETORKU.setVisibility(View.GONE);

    //--------content------------------------
    cv1 = (CardView) findViewById(R.id.cv1);
    cv2 = (CardView) findViewById(R.id.cv2);
    fab=(FloatingActionButton) findViewById(R.id.fabSETORKU);

    etKODEPAYMENT = (EditText) findViewById(R.id.etKODEPAYMENT);
    etCAIR = (EditText) findViewById(R.id.etCAIR);

    tvTGL = (TextView) findViewById(R.id.tvTGL);
    tvCAB = (TextView) findViewById(R.id.tvCAB);

    btSIMPAN = (Button) findViewById(R.id.btSIMPAN);
    btCANCEL = (Button) findViewById(R.id.btCANCEL);

    //-----listview---------
    lvLISTSETORKU = (ListView) findViewById(R.id.lvListSETORKU);

    // The screen starts on the list card with the form hidden.
    cv1.setVisibility(View.VISIBLE);
    cv2.setVisibility(View.GONE);

    tvTGL.setText(sTGL2);
    tvCAB.setText(sPOSKO+" - "+sKETPOSKO);

    // Regroups the amount on every edit. Commas and dots are stripped, the digits are parsed as a
    // long and written back with grouping. Typing "12345" gives "12,345", and the next keystroke
    // giving "12,3456" becomes "123456" and then "123,456". Text that is not a number, or too long
    // for a long, throws NumberFormatException, which is caught, so the text stays as typed.
    etCAIR.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @SuppressLint("DefaultLocale")
      public void afterTextChanged(Editable s) {
        // setText below would call afterTextChanged again. Detaching the watcher first prevents
        // that re-entry, and it is attached again at the end.
        etCAIR.removeTextChangedListener(this);
        if (!s.toString().equals("")) {
          try {
            String givenstring = s.toString();
            String formattedString = "";
            // Both branches apply the same pattern, so any mix of commas and dots is removed in
            // one pass.
            if (givenstring.contains(",")) {
              givenstring = givenstring.replaceAll("[,.]", "");
            }
            if (givenstring.contains(".")) {
              givenstring = givenstring.replaceAll("[,.]", "");
            }
            Long longval = Long.parseLong(givenstring);
            DecimalFormat formatter = new DecimalFormat("###,###,###");
            formattedString = formatter.format(longval);
            etCAIR.setText(formattedString);
            // setText moves the caret to the start, so it is put back at the end to keep typing
            // natural.
            etCAIR.setSelection(etCAIR.getText().length());
          } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        etCAIR.addTextChangedListener(this);
      }
    });
    etCAIR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @SuppressLint("LongLogTag")
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // A field holding exactly "0" is emptied when focus changes, so the user does not type
        // after a leading zero.
        if (etCAIR.getText().toString().equals("0")) {
          etCAIR.setText("");
        } else {
          if (!etCAIR.getText().toString().trim().equals("")) {
            String sang = etCAIR.getText().toString();
            sang = sang.replaceAll("[,.]", "");
            long Sang = Long.parseLong(sang);
            DecimalFormat formatter = new DecimalFormat("###,###,###");
            String formatjual = formatter.format(Sang);
          }
        }
      }
    });
    // Opens an empty form in new-entry mode.
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cv1.setVisibility(View.GONE);
        cv2.setVisibility(View.VISIBLE);
        CLEARTEXT();
      }
    });
    // Returns to the list and reloads it. saveDATA2 also reaches this handler through callOnClick
    // after a successful delete.
    btCANCEL.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cv1.setVisibility(View.VISIBLE);
        cv2.setVisibility(View.GONE);
        init();
      }
    });
    // Order of the save flow: the code must be non-empty, a new entry must not match an existing
    // code, then the user confirms, and only then does saveDATA run.
    btSIMPAN.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        System.out.println("lvl : "+clevel);
        KODEPAYMENT = etKODEPAYMENT.getText().toString().trim();
        if (KODEPAYMENT.equals("")){
          Toast.makeText(HtkSetorkuActivity.this, "Kode Payment harus di"+"isi..!", Toast.LENGTH_SHORT).show();
          return;
        }
        String ada = "";
        // A non-empty result from the lookup counts as an existing code. If the call throws, ada
        // stays "" and the duplicate check passes.
        try {
          // quotes doubled so the typed code cannot break out of the SQL literal
          ada = fnc.getFIELDSTR("DATAPREKONSEL","namacs= '"+KODEPAYMENT.replace("'", "''")+"' AND kode = '4'","namacs",ckodecbg);
        } catch (Exception e) {
          e.printStackTrace();
        }
        System.out.println("----pk----"+ada);
        // Skipped in Edit mode. There the code field holds the selected row's own code and is
        // disabled, so only the amount changes.
        if ( (!ada.equals("")) && (bKOND) ) {
          Toast.makeText(HtkSetorkuActivity.this, "Kode Payment : " + KODEPAYMENT+" sudah ada..!", Toast.LENGTH_SHORT).show();
          return;
        }
        // Only the positive button starts saveDATA. setCancelable(false) forces the user to pick
        // one of the two buttons.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which){
              case DialogInterface.BUTTON_POSITIVE:
                      saveDATA savedata = new saveDATA();
                      savedata.execute();
                      break;
              case DialogInterface.BUTTON_NEGATIVE:
                      break;
              }
          }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(HtkSetorkuActivity.this);
        builder.setMessage("Yakin data yang diinput\nUdah benar ?").setPositiveButton("Ya", dialogClickListener)
                .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
      }
    });

    // First load of the list when the activity opens.
    init();
  }

  /**
   * Each call starts a new listSETORKU. A refresh while a load is still running therefore starts a
   * second task that writes the same fields.
   */
  public void init() {
    listSETORKU p;
    p = new listSETORKU();
    p.execute();
  }
  /**
   * Resets the form for a new entry. Setting etCAIR to "" reaches the watcher, which ignores empty
   * text. bKOND=true turns the duplicate check back on.
   */
  public void CLEARTEXT(){
    etKODEPAYMENT.setText("");
    etCAIR.setText("");
    bKOND = true;
    etKODEPAYMENT.setEnabled(true);
  }
  /**
   * Must run after listSETORKU has filled arrkode and arrcair. That is why it is called only from
   * that task's onPostExecute when rows exist. With zero rows nothing is set up.
   */
  private void displPENCAIRAN(){
    pil = new String[arrkode.length];
    titleArr = new String[arrkode.length];
    descArr = new String[arrkode.length];
    descArr2 = new String[arrkode.length];

    if(arrkode.length>0){
      lvLISTSETORKU.setVisibility(View.VISIBLE);
      for(int cc=0;cc<arrkode.length;cc++){
        pil[cc]=arrkode[cc];
        titleArr[cc]=arrkode[cc];
        descArr[cc]=arrcair[cc];
      }
      // Each row shows the payment code as its title, the formatted amount as its description, an
      // icon and the 1-based row number.
      lAdapterLISTSETORKU = new ListAdapter(HtkSetorkuActivity.this,titleArr,descArr,img,nourut);
      lvLISTSETORKU.setAdapter(lAdapterLISTSETORKU);
      // Tapping a row opens a choice of Edit, Hapus (delete) or Cancel for that row.
      lvLISTSETORKU.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          System.out.println(arrkode[i]);
          // The position is copied so the nested dialog listeners can read it after this method
          // returns.
          int no=i;
          final CharSequence[] items = {"Edit", "Hapus", "Cancel"};
          android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HtkSetorkuActivity.this);
          builder.setTitle("Konfirmasi!");
          builder.setIcon(R.mipmap.ic_launcher);
          builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
              // Edit loads the row into the form and locks the code field, because the code
              // identifies the entry being updated. bKOND=false skips the duplicate check.
              if (items[item].equals("Edit")) {
                bKOND = false;
                cv1.setVisibility(View.GONE);
                cv2.setVisibility(View.VISIBLE);
                etKODEPAYMENT.setEnabled(false);
                etKODEPAYMENT.setText(arrkode[no]);
                // arrcair already holds grouped text such as "1,500,000". The watcher strips it
                // and regroups it to the same value.
                etCAIR.setText(arrcair[no]);
                dialog.dismiss();
              } else if (items[item].equals("Hapus")) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                      case DialogInterface.BUTTON_POSITIVE:
                        // simpanDATA2 reads the key from etKODEPAYMENT, so the selected row's code
                        // is written there before the delete starts.
                        etKODEPAYMENT.setText(arrkode[no]);
                        saveDATA2 savedata2 = new saveDATA2();
                        savedata2.execute();
                        break;
                      case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    }
                  }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(HtkSetorkuActivity.this);
                // Deleting needs a second confirmation that names the code being removed.
                builder.setMessage("Hapus Kode Payment : "+arrkode[no]+"\nDari Setorku ?").setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).setCancelable(false).show();
              } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
              }
            }
          });
          // setCancelable(false) means the options dialog closes only through one of its items.
          builder.setCancelable(false).show();
        }
      });
    }
  }

  /**
   * Loads the list rows for the branch, post and date in the background and decides between
   * showing the list and showing the empty image.
   */
  public class listSETORKU extends AsyncTask<String, String, String> {
    private ProgressDialog pDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      lvLISTSETORKU.setVisibility(View.GONE);
      bgImageLISTSETORKU.setVisibility(View.GONE);
      shimmerFrameLayout.setVisibility(View.VISIBLE);
      shimmerFrameLayout.startShimmerAnimation();
      aviLISTSETORKU.show();
    }

    @Override
    protected void onPostExecute(String r) {
      try {
        aviLISTSETORKU.hide();
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        if (swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(false);
        }
        // r is pesan, which stays "" on success, so a toast appears only for a failure message.
        if (!r.equals("")) {
          Toast.makeText(HtkSetorkuActivity.this, r, Toast.LENGTH_SHORT).show();
        }
        if (isSuccess) {
          if (isAdadata) {
            displPENCAIRAN();
            bgImageLISTSETORKU.setVisibility(View.GONE);
            lvLISTSETORKU.setVisibility(View.VISIBLE);
          } else {
            bgImageLISTSETORKU.setVisibility(View.VISIBLE);
            lvLISTSETORKU.setVisibility(View.GONE);
          }
        } else {
          bgImageLISTSETORKU.setVisibility(View.VISIBLE);
          lvLISTSETORKU.setVisibility(View.GONE);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    @Override
    protected String doInBackground(String... params) {
      pesan = "";
      isSuccess = false;
      isAdadata = false;
      try {
        DBSQLConnection dbh = new DBSQLConnection();
        Connection Conn = dbh.openConnectionCBG(ckodecbg, sAR);
        if (Conn == null) {
          pesan = "Check Your Internet Access!";
          isSuccess = false;
        } else {
          ArrayList<String> xnourut=new ArrayList<String>();
          ArrayList<String> xkode=new ArrayList<String>();
          ArrayList<String> xcair=new ArrayList<String>();
          ArrayList<Integer> xicon = new ArrayList<Integer>();
          // Uses the same procedure as the save and delete calls but with four placeholders, the
          // fourth fixed to "6".
          String query="exec mp_REKONSELHARIAN ?,?,?,?";
          PreparedStatement stmt = Conn.prepareStatement(query);
          stmt.setString(1, ckodecbg);
          stmt.setString(2, sPOSKO);
          stmt.setString(3, sTGL);
          stmt.setString(4, "6");
          ResultSet rs = stmt.executeQuery();
          int cc=0;
          // Row numbers start at 1. The code is trimmed and the amount is read as an int and
          // grouped. For example, the third row with cair 1500000 gives nourut "3" and arrcair
          // "1,500,000".
          while(rs.next()){
            xnourut.add(String.valueOf(intFormat.format(cc+1)));
            xkode.add(rs.getString("namacs").trim());
            xcair.add(String.valueOf(intFormat.format(rs.getInt("cair"))));
            xicon.add(R.drawable.ic_pencairan3);
            cc++;
          }
          // The arrays are replaced only when rows came back. With zero rows the old arrays stay,
          // but isAdadata=false keeps them from being shown.
          if (cc > 0) {
            nourut = new String[xnourut.size()];
            nourut = xnourut.toArray(nourut);
            arrkode = new String[xkode.size()];
            arrkode = xkode.toArray(arrkode);
            arrcair = new String[xcair.size()];
            arrcair = xcair.toArray(arrcair);
            img = new int[xicon.size()];
            // The adapter takes an int[], so the boxed icon ids are copied into a primitive array.
            Integer[] temp = xicon.toArray(new Integer[xicon.size()]);
            for(int n=0;n<xicon.size();n++){
              img[n]= temp[n];
            }
            isAdadata = true;
          } else {
            isAdadata = false;
          }
          stmt.close();
          rs.close();
          Conn.close();
          // Reached only after the query ran and its resources were closed without an exception.
          isSuccess = true;
        } // end else konek
        if (Conn != null) {
          Conn.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        // On any exception isSuccess stays false, so onPostExecute shows this message and the
        // empty image.
        pesan = "proses cari data gagal";
      }
      z = pesan;
      return z;
    }
  }
  /**
   * Inserts or updates one entry with the form's code and amount, then returns to a reloaded list
   * on success.
   */
  @SuppressLint("StaticFieldLeak")
  public class saveDATA extends AsyncTask<String, String, String> {
    View vw;
    /**
     * A progress dialog still open from an earlier save is dismissed and cleared before a new one
     * is shown. The screen is kept on until onPostExecute runs.
     */
    protected void onPreExecute() {
      super.onPreExecute();
      try {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
          progressDialog = null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      ShowProgressBar();
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPostExecute(String r) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // ShowProgressBar's timer thread may already have dismissed the dialog, so it is dismissed
      // here only while still showing.
      if (progressDialog.isShowing())
        progressDialog.dismiss();
      try {
        Toast.makeText(HtkSetorkuActivity.this, r, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
          cv1.setVisibility(View.VISIBLE);
          cv2.setVisibility(View.GONE);
          init();
        } else {
          Toast.makeText(HtkSetorkuActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
        }
      } catch (Exception ex) {
      }
    }

    @Override
    protected String doInBackground(String... params) {
      pesan = "";
      isSuccess = false;
      try {
        //------buka koneksi-----------------------
        DBSQLConnection dbh = new DBSQLConnection();
        Connection ConnCBG = dbh.openConnectionCBG(ckodecbg, sAR);
        if (ConnCBG == null) {
          pesan = "Check Your Internet Access!";
          } else {
          try {
            // The grouped amount is turned back into a number, e.g. "1,250,000" becomes 1250000.
            // An empty field is sent as 0.
            String sCAIR = etCAIR.getText().toString();
            sCAIR = sCAIR.replaceAll("[,.]", "");
            if (sCAIR.trim().equals("")) {
              sCAIR = "0";
            }
            Long lCAIR = Long.parseLong(sCAIR);
            System.out.println("----------2: ");
            // Fourteen-slot call with "7" in slot 4. Slot 5 carries the amount, slot 9 the user
            // id, slot 12 the payment code and slot 14 the ar extra. The other slots are fixed
            // zeros or empty strings.
            PreparedStatement prep = ConnCBG.prepareStatement("{call mp_REKONSELHARIAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            prep.setString(1, ckodecbg);
            prep.setString(2, sPOSKO);
            prep.setString(3, sTGL);
            prep.setString(4, "7");
            prep.setLong(5, lCAIR);
            prep.setLong(6, 0);
            prep.setLong(7, 0);
            prep.setLong(8, 0);
            prep.setString(9,cuserid);
            prep.setString(10,"");
            prep.setString(11,"");
            prep.setString(12, etKODEPAYMENT.getText().toString().trim());
            prep.setString(13,"");
            prep.setString(14,sAR);
            try {
              ResultSet rs = prep.executeQuery();
              // Each returned row overwrites the message, so the last row decides the result. A
              // row with sts false replaces the server text with a fixed failure message.
              while (rs.next()) {
                pesan = rs.getString("pesan");
                if (rs.getBoolean("sts") == true) {
                  isSuccess = true;
                } else {
                  isSuccess = false;
                  pesan = "Data gagal disimpan!";
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          } catch(Exception ep){
              ep.printStackTrace();
          }
        }
        if (ConnCBG != null) {
          ConnCBG.close();
        }
        z = pesan;
      } catch (Exception ex) {
        isSuccess = false;
        // An exception from opening or closing the connection is returned as its own message, with
        // isSuccess false.
        z = ex.getMessage();
      }
      return z;
    }
  }
  /**
   * Deletes the entry whose code is in etKODEPAYMENT. The work is done in simpanDATA2, and on
   * success the list is reloaded by triggering the Cancel button.
   */
  @SuppressLint("StaticFieldLeak")
  public class saveDATA2 extends AsyncTask<String, String, String> {
    View vw;
    protected void onPreExecute() {
      super.onPreExecute();
      // The screen is kept on and the progress dialog shown until onPostExecute clears them.
      ShowProgressBar();
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPostExecute(String r) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      if (progressDialog.isShowing())
        progressDialog.dismiss();
      try {
        Toast.makeText(HtkSetorkuActivity.this, r, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
          // Runs the Cancel handler, which shows the list card again and calls init.
          btCANCEL.callOnClick();
        } else {
          Toast.makeText(HtkSetorkuActivity.this, r, Toast.LENGTH_SHORT).show();
        }
      } catch (Exception ex) {
      }
    }

    @Override
    protected String doInBackground(String... params) {
      try {
        // simpanDATA2 leaves its result in pesan and isSuccess, which this task then hands to
        // onPostExecute.
        simpanDATA2();
        z = pesan;
      } catch (Exception ex) {
        isSuccess = false;
        z = ex.getMessage();
      }
      return z;
    }
  }
  /**
   * Runs on saveDATA2's background thread. It makes the same fourteen-slot call as saveDATA, but
   * with "8" in slot 4, all numeric slots zero and the code from etKODEPAYMENT as the key. The
   * message shows which step failed: the query itself, preparing the statement, or opening or
   * closing the connection.
   */
  public void simpanDATA2(){
    pesan = "";
    isSuccess = false;
    try {
      DBSQLConnection dbh = new DBSQLConnection();
      Connection Conn = dbh.openConnectionCBG(ckodecbg, sAR);
      if (Conn == null) {
        pesan = "Check Your Internet Access!";
        isSuccess = false;
      } else {
        try {
            PreparedStatement prep = Conn.prepareStatement("{call mp_REKONSELHARIAN(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            prep.setString(1, ckodecbg);
            prep.setString(2, sPOSKO);
            prep.setString(3, sTGL);
            prep.setString(4, "8");
            prep.setLong(5,  0);
            prep.setLong(6,  0);
            prep.setLong(7,  0);
            prep.setLong(8,  0);
            prep.setString(9,cuserid);
            prep.setString(10,"");
            prep.setString(11,"");
            prep.setString(12, etKODEPAYMENT.getText().toString().trim());
            prep.setString(13,"");
            prep.setString(14,sAR);
            try {
              ResultSet rs = prep.executeQuery();
              while (rs.next()) {
                pesan = rs.getString("pesan");
                // As in saveDATA, the last returned row decides. sts false replaces the server
                // message with a fixed delete-failure text.
                if (rs.getBoolean("sts") == true) {
                  isSuccess = true;
                } else {
                  isSuccess = false;
                  pesan = "Data gagal dihapus!";
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              pesan = "Data gagal dihapus!";
            }
            System.out.println(pesan);
            prep.close();
        } catch (Exception e) {
          e.printStackTrace();
          pesan = "Koneksi ke server gagal.";
        }
      }
      if (Conn != null) {
        Conn.close();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      pesan = "Proses update data gagal";
    }
  }
  /**
   * Shows a horizontal progress dialog from 0 to 100 that a timer thread advances by 1 every 700
   * ms. The progress measures elapsed time, not save progress. The Handler is created on the
   * calling UI thread, so the increments are applied there.
   */
  private void ShowProgressBar() {
    //menyiapkan handler untuk interaksi dengan thread lain yang bukan UI thread
    final Handler handle = new Handler() {
      //Mekanisme menghandle message yang datang
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //ketika message ini diterima, kerjakan ini
        progressDialog.incrementProgressBy(1); //Menambah progress dari progress bar sebesar 1%
      }
    };
    progressDialog = new ProgressDialog(this);
    progressDialog.setMax(100);
    progressDialog.setTitle("Please Wait");
    progressDialog.setMessage("\nSimpan data ke server...");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.show();
    // setCancelable(false) stops a back press from closing the dialog while the save runs.
    progressDialog.setCancelable(false);
    new Thread(new Runnable() {
      public void run() {
        try {
          // 100 steps at 700 ms each take about 70 seconds. After that the dialog is dismissed on
          // the UI thread, whether or not the task has finished.
          while (progressDialog.getProgress() < progressDialog.getMax()) {
            Thread.sleep(700);
            handle.sendMessage(handle.obtainMessage()); //Send message ke handler
          }
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              progressDialog.dismiss();
              Log.i(TAG, ".....");
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
  }//end void showprogressbar

  /**
   * Depth-first search of the view tree for the first Toolbar, checking a group before its
   * children. It returns null for a plain View, for a tree with no Toolbar, or when an exception
   * occurs.
   */
  public ViewGroup getActionBar(View toplevelLayout) {
    try {
      if (toplevelLayout instanceof ViewGroup) {
        ViewGroup viewGroup = (ViewGroup) toplevelLayout;
        if (viewGroup instanceof Toolbar) {
          return viewGroup;
        } else {
          for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View innerView = viewGroup.getChildAt(i);
            ViewGroup actionBarInsider = getActionBar(innerView);
            if (actionBarInsider != null) {
              return actionBarInsider;
            }
          }
        }
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }
  @Override
  public void onBackPressed() {
    System.out.println("-----back-----");
    finish();
    RekonselActivity.ac_akf.init(0);
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home){
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  /**
   * Hides the soft keyboard using the focused view's window token. When nothing has focus there is
   * no token to use, so nothing is done.
   */
  public void dismissKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
    if (activity.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }
  }
}
