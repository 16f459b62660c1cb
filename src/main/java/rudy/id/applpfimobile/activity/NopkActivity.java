/*
 * Lets the user enter a PK number, looks it up in a remote database off the UI thread, and hands a
 * found record to StockopnamebpkbFragment before closing. A click on the button, or Enter in the
 * field, checks the entered length and starts a CheckData task. Its doInBackground calls getData,
 * which fills this activity's fields and the isSuccess/isAdadata flags. onPostExecute then reads
 * those same fields on the UI thread. The activity fields are the only channel between the query
 * and the result handling, so getData must finish before they are read.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.fragment.StockopnamebpkbFragment;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class NopkActivity extends AppCompatActivity {

    private AVLoadingIndicatorView avi;
    EditText txtnopk;
    Button ceknopk;
    ImageView bgImage;
    /**
     * Formats the row's tgljual date as day-month-year with dashes for the summary line built in
     * onPostExecute.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    String ckodecbg = "";
    String cuserid = "";
    String nopk = "";
    /**
     * Holds doInBackground's return value, which onPostExecute shows as a toast when it is not
     * empty.
     */
    String z = "";
    /**
     * Message from getData; an empty string means there is nothing to report.
     */
    String pesan = "";
    /**
     * Columns of the found row, written by getData on the background thread and read by
     * onPostExecute.
     */
    String nama = "",nobpkb="",sbpkb="",stgljual,ar="",nopolisi;
    /**
     * Taken from intent extras and bound as the first and third stored-procedure parameters.
     */
    String kodecbg = "",userid="";
    /**
     * isSuccess means the query ran, whether or not it returned a row; isAdadata means a row was
     * found.
     */
    Boolean isSuccess = true,isAdadata = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nopk);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String  toolbartitle = getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("MANUAL NO.PK");
        // Finds the Toolbar in the window's view tree so its first child can be set to 20dp text
        // and the bar can get its own background.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        TextView title = (TextView) actionBar.getChildAt(2);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));
        kodecbg = getIntent().getStringExtra("kodecbg");
        userid = getIntent().getStringExtra("userid");
        String indicator = getIntent().getStringExtra("indicator");
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The intent's indicator name picks the loading animation, which stays hidden until
        // CheckData starts.
        avi.setIndicator(indicator);
        avi.hide();


        bgImage = (ImageView) findViewById(R.id.bgImage);
        bgImage.setVisibility(View.INVISIBLE);
        final TextInputLayout inputLayout = (TextInputLayout) findViewById(R.id.layoutnopk);
        // Sets the error, enables it, then blanks it, so the error area stays enabled and later
        // checks only swap its text.
        inputLayout.setError("(nopk harus diisi)");
        inputLayout.setErrorEnabled(true);
        inputLayout.setError("");

        // Shows the "required" message whenever the field becomes empty and blanks it once
        // anything is typed; the 9-character rule is checked only on click.
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 1) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("(nopk harus diisi)");
                }
                if (s.length() > 0) {
                    inputLayout.setError("");
                    inputLayout.setErrorEnabled(true);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });

        ceknopk = (Button)findViewById(R.id.ceknopk);
        ceknopk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // txtnopk is assigned further down in onCreate, which finishes before any click
                // can arrive.
                nopk =  txtnopk.getText().toString();
                // The button's label works as a mode switch: "GO" validates and searches, and any
                // other label resets to "GO" and re-enables the field.
                if ( ceknopk.getText().equals("GO")){
                    if(nopk.length() <1) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus diisi)");
                    }
                    else if(nopk.length() >=1 && nopk.length() <9) {
                        inputLayout.setErrorEnabled(true);
                        inputLayout.setError("(nopk harus 9 digit)");
                    }
                    else{
                        dismissKeyboard(NopkActivity.this);
                        // A new task is made on each click because an AsyncTask instance can be
                        // executed only once.
                        CheckData checkData = new CheckData();
                        checkData.execute("");
                    }

                }
                else{
                    ceknopk.setText("GO");
                    txtnopk.setEnabled(true);

                }
            }
        });


        txtnopk = (EditText)findViewById(R.id.txtNopk);
        txtnopk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Routes Enter through the same click path; returning true consumes the key so no
                // newline reaches the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    ceknopk.callOnClick();
                    return true;
                }
                return false;
            }
        });
        txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_edittext, 0);
        txtnopk.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a clear icon while there is text and no icon when empty, which replaces
                // the search icon set above after the first edit.
                if (s.length() > 0) {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_edittext, 0);
                } else {
                    txtnopk.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the drawable at the right end clears the field
        txtnopk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getTotalPaddingRight includes the compound drawable's width, so the hit zone
                    // is the icon's column; with width 600 and total right padding 80, a release
                    // at x of 520 or more clears the text.
                    if (event.getX() >= (txtnopk.getWidth() - txtnopk.getTotalPaddingRight())) {
                        txtnopk.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public void getData() {

        // Resets the message and both flags so results from an earlier search cannot leak into
        // this one.
        pesan = "";

        isSuccess = false;
        isAdadata = false;
        if(nopk.length() <  9){
            pesan = "Nopk harus 9 digit";
            bgImage.setVisibility(View.VISIBLE);
        }
        else {
            Connection Conn = null;
            PreparedStatement stmt1 = null;
            ResultSet rs1 = null;
            try {
                DBSQLConnection dbcon = new DBSQLConnection();
                Conn = dbcon.openConnection();
                // A null connection means no database was reached; isSuccess stays false, so
                // onPostExecute reports a server failure.
                if (Conn == null)
                {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                }
                else
                {
                    System.out.println(ckodecbg);
                    // The third procedure argument is fixed as '0'; the placeholders take kodecbg,
                    // nopk and userid in that order.
                    String query1 ="exec mp_LEGAL ?,?,'0',?";
                    stmt1 = Conn.prepareStatement(query1);
                    stmt1.setString(1, kodecbg);
                    stmt1.setString(2, nopk);
                    stmt1.setString(3, userid);
                    rs1 = stmt1.executeQuery();


                    // Only the first row is used, even if the procedure returns more.
                    if (rs1.next())
                    {
                        System.out.println(rs1.getString("nama"));
                        nama = rs1.getString("nama");
                        ar = rs1.getString("ar");
                        nobpkb = rs1.getString("nobpkb");
                        sbpkb = rs1.getString("sbpkb");
                        stgljual = dateFormat.format(rs1.getDate("tgljual"));
                        nopolisi = rs1.getString("nopolisi");
                        isAdadata = true;
                    }
                    else{
                        // No row still counts as success, so onPostExecute shows this message and
                        // then finishes without adding data.
                        pesan = "Nopk tidak ditemukan";
                        isAdadata = false;
                    }
                    stmt1.close();
                    rs1.close();
                    Conn.close();
                    isSuccess = true;
                }
                if (Conn != null) Conn.close();
            }catch (Exception e)
            {
                // Any failure in opening, querying or reading, including a null tgljual passed to
                // the formatter, lands here and marks the search as failed.
                isSuccess = false;
                pesan = "Proses cari data gagal!";
            } finally {
                // Passes the result set, statement and connection again in finally so they are
                // released on the exception path too.
                FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
            }
        }
    }

    /**
     * Runs the lookup in the background and shows the loading indicator until the result handler
     * hides it.
     */
    public class CheckData extends AsyncTask<String,String,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }


       @Override
        protected void onPostExecute(String r) {

            avi.hide();
               try {
                   // Shows getData's message first, so a "not found" or failure text appears
                   // before the activity closes or a second toast follows.
                   if(!r.equals("")){
                       Toast.makeText(NopkActivity.this, r, Toast.LENGTH_SHORT).show();
                   }
                   if (isSuccess) {
                       if (isAdadata) {
                           // Joins the row into one display line in the order date / nobpkb /
                           // nopolisi / sbpkb / ar, trimming only nobpkb and nopolisi.
                           String nb = stgljual + " / " + nobpkb.trim() + " / " + nopolisi.trim() +  " / " +sbpkb + " / " + ar;
                           // These are static fields that addDATA reads, so all of them must be
                           // set before the call below.
                           StockopnamebpkbFragment.nama = nama;
                           StockopnamebpkbFragment.nopk = nopk;
                           StockopnamebpkbFragment.nobpkb = nb;
                           StockopnamebpkbFragment.ke ="I";
                           System.out.println(StockopnamebpkbFragment.nopk);
                           System.out.println(StockopnamebpkbFragment.nobpkb);
                           StockopnamebpkbFragment.fr_bpkb.addDATA();
                           System.out.println("add");
                           finish();

                       }
                       else {
                           // Blanks the fragment's nopk when nothing was found, so no earlier
                           // value stays there.
                           StockopnamebpkbFragment.nopk ="";
                           finish();
                       }

                   } else {

                       // The activity stays open on failure so the user can retry the same number.
                       Toast.makeText(NopkActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                   }


               } catch (Exception e) {

               }
           }



        @Override
        protected String doInBackground(String... params) {




            try {

                // getData catches its own query errors; this catch handles anything thrown outside
                // them and returns the exception message instead.
                getData();
                z = pesan;


            } catch (Exception ex) {

                isSuccess = false;
                z = ex.getMessage();
            }
            return z;
        }
    }


    // Recursively searches the view tree for the Toolbar
    public ViewGroup getActionBar(View actionbar) {
        // Returns null for non-view-groups, so leaves of the tree end that branch of the search.
        try {
            if ((actionbar == null) || !(actionbar instanceof ViewGroup)) {
                return null;
            }

            ViewGroup vGroup = (ViewGroup) actionbar;

            if (vGroup instanceof Toolbar) {
                return vGroup;
            }

            ViewGroup toolbar = null;
            // Depth-first: the first Toolbar found in child order is returned, and null means none
            // exists or an exception was swallowed.
            for (int i = 0; i < vGroup.getChildCount(); i++) {
                toolbar = getActionBar(vGroup.getChildAt(i));

                if (toolbar != null) {
                    return toolbar;
                }
            }

        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Makes the toolbar's up arrow act the same as the back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, because the window token is taken
        // from the focused view.
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }
}
