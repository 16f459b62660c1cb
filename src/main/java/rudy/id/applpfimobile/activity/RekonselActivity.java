/*
 * Runs a daily cash reconciliation screen: once a collection post and a date are chosen, it pulls
 * per-category amounts from a stored procedure over JDBC, shows them, derives a closing total and
 * lets four manual amounts be saved back through the same procedure. On start DaftarDATA fills the
 * AR and post spinner arrays; picking a post or a date calls init, which runs loadDATA and, on its
 * worker thread, getDATA. Background work writes shared fields (the amount ints, pesan, result,
 * isSuccess, isAdadata) that each task's onPostExecute then reads on the UI thread. Two extra
 * buttons pass the same selection to other screens.
 */
package rudy.id.applpfimobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.wang.avi.AVLoadingIndicatorView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

/**
 * Keeps the selection, the loaded amounts and the widgets as fields so listeners and the three
 * async tasks share them; pesan, result and the two flags are single fields, so they hold only the
 * outcome of the task that wrote them last.
 */
public class RekonselActivity extends AppCompatActivity{

    /**
     * Recreated on every tap of the date field by showDateDialog.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Query format, year-month-day; sTGL is built with it and is what both stored procedure calls
     * receive.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Display format, day-month-year, used for the date field text and for sTGL2, which goes to
     * the other screens.
     */
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Formats every amount shown on screen with grouping separators and at least one integer
     * digit; the separator character follows the device's default locale.
     */
    DecimalFormat intFormat = new DecimalFormat(
            "#,###,###,##0");
    DecimalFormat intFormat2 = new DecimalFormat(
            "(#,###,###,##0)");
    /**
     * Save progress dialog shared by ShowProgressBar, its timer thread and saveDATA; saveDATA
     * closes a still-showing one before ShowProgressBar builds a new one.
     */
    ProgressDialog progressDialog;
    /**
     * Loading animation shown while loadDATA runs; its style comes from the indicator intent
     * extra.
     */
    private AVLoadingIndicatorView avi;
    ImageView bgImage;
    private String TAG = "MyActivity";

    /**
     * Date field plus four manual HTK amount fields; the amount fields hold grouped digits as text
     * and are stripped back to bare digits before any parse.
     */
    EditText etTGL,
            etHTKMANUALANG1,
            etHTKMANUALANG2,
            etHTKMANUALDND1,
            etHTKMANUALDND2,
            etPK;
    /**
     * AR choices built by DaftarDATA; the shown code fills it with a single entry.
     */
    String [] cmbAR;
    Spinner cmbkodeAR;
    /**
     * cmbPOSKO holds the post labels "kode - Keterangan" and arrKET the bare descriptions at the
     * same index, so one spinner position selects both.
     */
    String [] cmbPOSKO;
    String [] arrKET;
    Spinner cmbkodePOSKO;

    /**
     * Session values read in onCreate; each stays empty when its key is missing from the
     * preferences.
     */
    String ckodecbg = "", clevel = "", cnamacbg = "",cnamaposko = "", cuserid = "";
    Button btSIMPAN, btPENCAIRAN, btSETORKU;
    /**
     * Load mode set by init; getDATA only queries when it is 0.
     */
    int iKODE = 0;
    /**
     * Outcome flags written by whichever background task ran last and read in its onPostExecute;
     * isAdadata means the query completed, not that rows came back.
     */
    Boolean isSuccess, isAdadata;
    /**
     * Current selection: sKODEAR and sKODEPOSKO are the first three characters of the chosen
     * spinner labels, sTGL is year-month-day for queries and sTGL2 day-month-year for the other
     * screens. An empty sTGL or sKODEPOSKO blocks loading, saving and both navigation buttons.
     */
    String sKODEAR, sKODEPOSKO, sKETPOSKO, sTGL, sTGL2;
    TextView tvPENERIMAAN,tvINHTK,tvANG1, tvDENDAANG1,tvDENDASUSULAN1,tvKGK1,tvTITIPIN1,tvTITIPOUT1,tvANG2,tvDENDAANG2,tvDENDASUSULAN2,tvTITIPIN2,tvTITIPOUT2,tvBYRLAIN,tvSALES,tvSETORKU,tvCABLAIN,tvSUCOLL;

    /**
     * Amounts filled by getDATA: suffix 1 comes from rows whose kasir is Y, suffix 2 from rows
     * with an empty kasir, and the HTK, SALES and SETORKU values from rows marked X; iSUCOLL is
     * derived from all of them in loadDATA.
     */
    int iANG1,
    iDENDAANG1,
    iDENDASUSULAN1,
    iTITIPIN1,
    iTITIPOUT1,
    iKGK1,
    iANG2,
    iDENDAANG2,
    iDENDASUSULAN2,
    iTITIPIN2,
    iTITIPOUT2,
    iANGLAIN,
            iSALES,
            iSETORKU,
            iCABLAIN,
            iHTKANG1,
    iHTKANG2,
    iHTKDENDA1,
    iHTKDENDA2,
    iSUCOLL;
    /**
     * Points at the most recently created instance; assigned in onCreate.
     */
    public static RekonselActivity ac_akf;
    /**
     * Value returned by the background tasks, copied from pesan or from an exception message.
     */
    String result;
    /**
     * User message set during background work; an empty string means nothing to report and
     * suppresses the toast.
     */
    String pesan;

    /**
     * Builds the screen in a fixed order: toolbar styling, session values, view lookups, field and
     * button listeners, then DaftarDATA, whose result the spinners need. No amounts load here;
     * loading waits until both a post and a date are picked.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rekonsel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String str = getIntent().getStringExtra("toolbartitle");

        getSupportActionBar().setTitle("KASIR");
        getSupportActionBar().setSubtitle("Rekonsiliasi Harian");

        // Finds the first Toolbar in the window and restyles it; the casts rely on the title being
        // child 0 and the subtitle child 2 of that toolbar.
        ViewGroup actionBar = getActionBar(getWindow().getDecorView());
        ((TextView) actionBar.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        ((TextView) actionBar.getChildAt(2)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        actionBar.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        this.getWindow().addFlags(FLAG_KEEP_SCREEN_ON);    //Untuk device agar tidak sleep mode

        // Names the animation style applied to avi below.
        String indicator = getIntent().getStringExtra("indicator");

        // Reads branch code, level, names and user id from the private mysession preferences;
        // ckodecbg picks the database for every query and cuserid is sent with each save.
        SharedPreferences shpref = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        if (shpref.contains("xkodecbg")) {
            ckodecbg = shpref.getString("xkodecbg", "");
        }
        if (shpref.contains("xlevel")) {
            clevel = shpref.getString("xlevel", "");
        }
        if (shpref.contains("xnamacbg")) {
            cnamacbg = shpref.getString("xnamacbg", "");
        }
        if (shpref.contains("xnamaposko")) {
            cnamaposko = shpref.getString("xnamaposko", "");
        }
        if (shpref.contains("xuserid")) {
            cuserid = shpref.getString("xuserid", "");
        }

        // Summary labels that loadDATA fills with formatted amounts.
        tvPENERIMAAN = (TextView) findViewById(R.id.tvPENERIMAAN);
        tvINHTK = (TextView) findViewById(R.id.tvINHTK);
        tvANG1  = (TextView) findViewById(R.id.tvANG1);
        tvDENDAANG1  = (TextView) findViewById(R.id.tvDENDAANG1);
        tvDENDASUSULAN1  = (TextView) findViewById(R.id.tvDENDASUSULAN1);
        tvKGK1  = (TextView) findViewById(R.id.tvKGK1);
        tvTITIPIN1  = (TextView) findViewById(R.id.tvTITIPIN1);
        tvTITIPOUT1  = (TextView) findViewById(R.id.tvTITIPOUT1);
        tvANG2  = (TextView) findViewById(R.id.tvANG2);
        tvDENDAANG2  = (TextView) findViewById(R.id.tvDENDAANG2);
        tvDENDASUSULAN2  = (TextView) findViewById(R.id.tvDENDASUSULAN2);
        tvTITIPIN2  = (TextView) findViewById(R.id.tvTITIPIN2);
        tvTITIPOUT2  = (TextView) findViewById(R.id.tvTITIPOUT2);
        tvBYRLAIN  = (TextView) findViewById(R.id.tvBYRLAIN);
        tvSALES  = (TextView) findViewById(R.id.tvSALES);
        tvSETORKU  = (TextView) findViewById(R.id.tvSETORKU);
        tvCABLAIN  = (TextView) findViewById(R.id.tvCABLAIN);
        tvSUCOLL  = (TextView) findViewById(R.id.tvSUCOLL);

        // The four HTK fields are editable and also overwritten by loadDATA with the stored
        // amounts.
        etTGL = (EditText) findViewById(R.id.etTGL);
        etHTKMANUALANG1 = (EditText) findViewById(R.id.etHTKMANUALANG1);
        etHTKMANUALANG2 = (EditText) findViewById(R.id.etHTKMANUALANG2);
        etHTKMANUALDND1 = (EditText) findViewById(R.id.etHTKMANUALDND1);
        etHTKMANUALDND2 = (EditText) findViewById(R.id.etHTKMANUALDND2);

        // Save button plus two buttons that open other screens with the current selection.
        btSIMPAN = (Button) findViewById(R.id.btnSIMPAN);
        btPENCAIRAN = (Button) findViewById(R.id.btnPENCAIRAN);
        btSETORKU = (Button) findViewById(R.id.btnSETORKU);

        //Loader
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // hide plus GONE keeps the animation off until loadDATA shows it; bgImage stays hidden in
        // the shown code.
        avi.setIndicator(indicator);
        avi.hide();
        bgImage = (ImageView) findViewById(R.id.bgImageHTK);
        avi.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        // Underlines the two section headers.
        tvPENERIMAAN.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvINHTK.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Start empty so the equals checks in the listeners see no selection; sKODEAR stays null
        // until the AR spinner reports a choice.
        sKODEPOSKO = "";
        sKETPOSKO = "";
        sTGL = "";
        sTGL2 = "";
        ac_akf = this;

        // The date is set only through the picker dialog, never by typing.
        etTGL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();

            }
        });

        // Regroups the digits while the user types; the other three amount fields get identical
        // watchers below.
        etHTKMANUALANG1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Detached while rewriting the text because setText would call afterTextChanged
                // again and loop forever; it is reattached at the end even when parsing fails.
                etHTKMANUALANG1.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        // Both comma and period are stripped because the grouping separator
                        // depends on the locale: typing 1,2345 gives 12345, shown again as 12,345
                        // where the separator is a comma.
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        // Any other non-digit character makes parseLong throw; the catch then
                        // leaves the text exactly as typed.
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etHTKMANUALANG1.setText(formattedString);
                        // Moves the caret to the end, since replacing the whole text would
                        // otherwise reset its position.
                        etHTKMANUALANG1.setSelection(etHTKMANUALANG1.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                etHTKMANUALANG1.addTextChangedListener(this);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Fires on both gaining and losing focus: a blank field or one holding 0 is set to 0,
        // while any other value keeps its text.
        etHTKMANUALANG1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!etHTKMANUALANG1.getText().toString().equals("0") && !etHTKMANUALANG1.getText().toString().trim().equals("")) {
                    String strjmlbayar = "";
                    if (!etHTKMANUALANG1.getText().toString().trim().equals("")) {
                        strjmlbayar = etHTKMANUALANG1.getText().toString().replaceAll("[,.]", "");
                        int jmlbyr = Integer.parseInt(strjmlbayar);
                        DecimalFormat intFormat = new DecimalFormat("###,###,###");
                    }
                } else {
                    etHTKMANUALANG1.setText("0");
                }

            }
        });

        // Same regrouping watcher as the first amount field, for the second HTK amount.
        etHTKMANUALANG2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                etHTKMANUALANG2.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etHTKMANUALANG2.setText(formattedString);
                        etHTKMANUALANG2.setSelection(etHTKMANUALANG2.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                etHTKMANUALANG2.addTextChangedListener(this);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Same blank-to-0 rule on focus change as the first field.
        etHTKMANUALANG2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!etHTKMANUALANG2.getText().toString().equals("0") && !etHTKMANUALANG2.getText().toString().trim().equals("")) {
                    String strjmlbayar = "";
                    if (!etHTKMANUALANG2.getText().toString().trim().equals("")) {
                        strjmlbayar = etHTKMANUALANG2.getText().toString().replaceAll("[,.]", "");
                        int jmlbyr = Integer.parseInt(strjmlbayar);
                        DecimalFormat intFormat = new DecimalFormat("###,###,###");
                    }
                } else {
                    etHTKMANUALANG2.setText("0");
                }

            }
        });

        // Same regrouping watcher, for the first HTK fine amount.
        etHTKMANUALDND1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                etHTKMANUALDND1.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etHTKMANUALDND1.setText(formattedString);
                        etHTKMANUALDND1.setSelection(etHTKMANUALDND1.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                etHTKMANUALDND1.addTextChangedListener(this);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Same blank-to-0 rule on focus change.
        etHTKMANUALDND1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!etHTKMANUALDND1.getText().toString().equals("0") && !etHTKMANUALDND1.getText().toString().trim().equals("")) {
                    String strjmlbayar = "";
                    if (!etHTKMANUALDND1.getText().toString().trim().equals("")) {
                        strjmlbayar = etHTKMANUALDND1.getText().toString().replaceAll("[,.]", "");
                        int jmlbyr = Integer.parseInt(strjmlbayar);
                        DecimalFormat intFormat = new DecimalFormat("###,###,###");
                    }
                } else {
                    etHTKMANUALDND1.setText("0");
                }

            }
        });

        // Same regrouping watcher, for the second HTK fine amount.
        etHTKMANUALDND2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                etHTKMANUALDND2.removeTextChangedListener(this);
                if (!s.toString().equals("")) {
                    try {
                        String givenstring = s.toString();
                        if (givenstring.contains(",")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        if (givenstring.contains(".")) {
                            givenstring = givenstring.replaceAll("[,.]", "");
                        }
                        Long longval;
                        longval = Long.parseLong(givenstring);
                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String formattedString = formatter.format(longval);
                        etHTKMANUALDND2.setText(formattedString);
                        etHTKMANUALDND2.setSelection(etHTKMANUALDND2.getText().length());
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                etHTKMANUALDND2.addTextChangedListener(this);

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        // Same blank-to-0 rule on focus change.
        etHTKMANUALDND2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!etHTKMANUALDND2.getText().toString().equals("0") && !etHTKMANUALDND2.getText().toString().trim().equals("")) {
                    String strjmlbayar = "";
                    if (!etHTKMANUALDND2.getText().toString().trim().equals("")) {
                        strjmlbayar = etHTKMANUALDND2.getText().toString().replaceAll("[,.]", "");
                        int jmlbyr = Integer.parseInt(strjmlbayar);
                        DecimalFormat intFormat = new DecimalFormat("###,###,###");
                    }
                } else {
                    etHTKMANUALDND2.setText("0");
                }

            }
        });


        // Opens HtkPencairanActivity with the post, its description, both date forms and an AR
        // flag.
        btPENCAIRAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sAR = "";
                // The flag is 1 for AR1 and 3 for anything else, null included, since the constant
                // is the receiver; with the single AR1-AR2 entry the code is AR1, giving 1.
                if("AR1".equals(sKODEAR)){
                    sAR = "1";
                }else{sAR = "3";}
                // Without a chosen date and post the click does nothing.
                if(!sTGL.equals("") && !sKODEPOSKO.equals("")) {
                    Intent i = new Intent (RekonselActivity.this, HtkPencairanActivity.class);
                    i.putExtra("posko", sKODEPOSKO);
                    i.putExtra("ketposko", sKETPOSKO);
                    i.putExtra("tgl", sTGL);
                    i.putExtra("tgl2", sTGL2);
                    i.putExtra("ar", sAR);
                    startActivity(i);
                }

            }
        });

        // Same extras and the same guard as the other button, for HtkSetorkuActivity.
        btSETORKU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sAR = "";
                if("AR1".equals(sKODEAR)){
                    sAR = "1";
                }else{sAR = "3";}
                if(!sTGL.equals("") && !sKODEPOSKO.equals("")) {
                    Intent i = new Intent (RekonselActivity.this, HtkSetorkuActivity.class);
                    i.putExtra("posko", sKODEPOSKO);
                    i.putExtra("ketposko", sKETPOSKO);
                    i.putExtra("tgl", sTGL);
                    i.putExtra("tgl2", sTGL2);
                    i.putExtra("ar", sAR);
                    startActivity(i);
                }

            }
        });


        // Saves the four manual HTK amounts for the chosen post and date.
        btSIMPAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking focus moves it off any amount field, whose focus listener then normalizes
                // a blank value before the checks below.
                btSIMPAN.requestFocus();

                try{
                    // Blank fields are filled with a formatted 0 so the save always has a number
                    // to parse.
                    if (etHTKMANUALANG1.getText().toString().trim().equals("")) {
                        etHTKMANUALANG1.setText(intFormat.format(0));

                    }
                    if (etHTKMANUALANG2.getText().toString().trim().equals("")) {
                        etHTKMANUALANG2.setText(intFormat.format(0));

                    }
                    if (etHTKMANUALDND1.getText().toString().trim().equals("")) {
                        etHTKMANUALDND1.setText(intFormat.format(0));
                        System.out.println("------dnd1-----");
                    }
                    if (etHTKMANUALDND2.getText().toString().trim().equals("")) {
                        etHTKMANUALDND2.setText(intFormat.format(0));

                    }
                }catch (Exception ex){

                }
                // Without a date and a post the click only normalizes the fields and saves
                // nothing.
                if(!sTGL.equals("") && !sKODEPOSKO.equals("")) {
                    saveDATA svDATA = new saveDATA();
                    svDATA.execute();
                }
            }
        });

        // Fetches the spinner data first; nothing else loads until a post and a date exist.
        DaftarDATA dafDATA = new DaftarDATA();
        dafDATA.execute();

    }

    /**
     * Stores the load mode and starts loadDATA, whose worker thread runs getDATA; each call starts
     * a new task that writes the same shared fields.
     */
    public void init(int ikd){
        iKODE = ikd;
        loadDATA ldDATA = new loadDATA();
        ldDATA.execute();
    }

    /**
     * Opens a picker preset to today's date; choosing a date stores it in both formats and reloads
     * when a post is already chosen.
     */
    private void showDateDialog(){

        /**
         * Calendar untuk mendapatkan tanggal sekarang
         */
        Calendar newCalendar = Calendar.getInstance();

        /**
         * Initiate DatePicker dialog
         */
        datePickerDialog= new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /**
                 * Method ini dipanggil saat kita selesai memilih tanggal di DatePicker
                 */

                /**
                 * Set Calendar untuk menampung tanggal yang dipilih
                 */
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it passes straight through.
                newDate.set(year, monthOfYear, dayOfMonth);

                /**
                 * Update TextView dengan tanggal yang kita pilih
                 */
                int iTahun = newDate.get(Calendar.YEAR);
                int iBulan = newDate.get(Calendar.MONTH);
                int iTanggal = newDate.get(Calendar.DAY_OF_MONTH);
                etTGL.setText( dateFormat2.format(newDate.getTime()));
                // The year-month-day form goes to the stored procedures; the day-month-year form
                // goes to the field and the other screens.
                sTGL = dateFormat.format(newDate.getTime());
                sTGL2 = dateFormat2.format(newDate.getTime());

                etTGL.setEnabled(true);
                // Either order of choosing works: this covers a post picked first, and the post
                // spinner covers a date picked first.
                if(!sKODEPOSKO.equals("")){
                    init(0);
                }
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        /**
         * Tampilkan DatePicker dialog
         */
        datePickerDialog.show();
    }

    /**
     * Binds the AR spinner to cmbAR and records the chosen code in sKODEAR.
     */
    private void listAR() {
        cmbkodeAR = (Spinner) findViewById(R.id.cmbAR);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbAR);
        cmbkodeAR.setAdapter(adapter);
        cmbkodeAR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Clears the selected code.
                    if (position == AdapterView.INVALID_POSITION) {
                        sKODEAR = "";
                    }else{
                        // Keeps the first three characters: AR1-AR2 gives AR1. A label shorter
                        // than three characters throws, which the catch turns into a toast.
                        sKODEAR = parent.getItemAtPosition(position).toString().substring(0,3);
                    }
                    System.out.println("-----KODE AR------: "+sKODEAR);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(RekonselActivity.this, "Error List Tenor : " + ex, Toast.LENGTH_LONG).show();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Binds the post spinner to cmbPOSKO; selecting an item sets both the code and its description
     * and may trigger a load.
     */
    private void listPOSKO() {
        cmbkodePOSKO = (Spinner) findViewById(R.id.cmbPOSKO);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cmbPOSKO);
        cmbkodePOSKO.setAdapter(adapter);
        cmbkodePOSKO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == AdapterView.INVALID_POSITION) {
                        sKETPOSKO = "";
                        sKODEPOSKO = "";
                    }else{
                        // arrKET was filled in the same loop as cmbPOSKO, so the same index yields
                        // this label's description.
                        sKETPOSKO = arrKET[position];
                        // For a label "123 - Name" the code is 123; codes of any other length
                        // would pick up part of the separator or be cut short.
                        sKODEPOSKO = parent.getItemAtPosition(position).toString().substring(0,3);
                        // Reloads only once a date is also set.
                        if(!sTGL.equals("")){
                            init(0);
                        }
                    }
                    System.out.println("-----KODE POSKO------: "+sKODEPOSKO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(RekonselActivity.this, "Error List Tenor : " + ex, Toast.LENGTH_LONG).show();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }
    /**
     * Runs on loadDATA's worker thread: resets the flags and message, opens the branch connection
     * for the chosen AR, and folds the reconciliation rows into the amount fields. It never
     * throws; errors come back through pesan and isSuccess.
     */
    public void getDATA() {
        pesan = "";
        isSuccess = false;
        isAdadata = false;
        Connection ConnCBG = null;
        try {
            System.out.println("#1");
            String sAR = "";
            // Needs sKODEAR already set by the AR spinner; a null here lands in the catch and
            // reports a failed search.
            if(sKODEAR.equals("AR1")){
                sAR = "1";
            }else{sAR = "3";}
            System.out.println("------AR-----: "+sAR);
            // Any other mode skips the query and leaves isSuccess false, so loadDATA shows a
            // connection failure.
            if (iKODE == 0) {
                ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, sAR);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    System.out.println("cab   : "+ckodecbg);
                    System.out.println("POSKO : "+sKODEPOSKO);
                    System.out.println("cab : "+sTGL);
                    // Every amount is zeroed before reading so a post or date with fewer rows does
                    // not keep values from the previous load.
                    iANG1 = 0;
                    iANG2 = 0;

                    iDENDAANG1 = 0;
                    iDENDASUSULAN1 = 0;
                    iTITIPIN1 = 0;
                    iTITIPOUT1 = 0;
                    iKGK1 = 0;
                    iDENDAANG2 = 0;
                    iDENDASUSULAN2 = 0;
                    iTITIPIN2 = 0;
                    iTITIPOUT2 = 0;
                    iANGLAIN = 0;
                    iSALES = 0;
                    iSETORKU = 0;
                    iCABLAIN = 0;
                    iHTKANG1 = 0;
                    iHTKANG2 = 0;
                    iHTKDENDA1 = 0;
                    iHTKDENDA2 = 0;
                    iSUCOLL = 0;
                    // The three-argument form reads the reconciliation; the save uses a
                    // nine-argument form of the same procedure.
                    String query = "exec mp_REKONSELHARIAN ?,?,?";
                    System.out.println("ada : "+query);
                    PreparedStatement stmt = ConnCBG.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setString(2, sKODEPOSKO);
                    stmt.setString(3, sTGL);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        // trim makes an all-space kasir count as empty; a null kode or kasir
                        // throws and fails the whole load.
                        String kode = rs.getString("kode").trim();
                        String kasir = rs.getString("kasir").trim();
                        // Kode 1 rows: bayar and dendaang overwrite, so the last matching row
                        // wins, while titipan columns add up; e.g. kasir Y rows of kode 1 and kode
                        // 2 with titipanang 100 and 40 give iTITIPOUT1 = 140.
                        if (kode.equals("1")) {
                            if (kasir.equals("Y")){
                                iANG1 = rs.getInt("bayar");
                                iDENDAANG1 = rs.getInt("dendaang");
                                iKGK1 += rs.getInt("titipankgk");
                                iTITIPOUT1 += rs.getInt("titipanang");
                            }else if (kasir.equals("")){
                                iANG2 = rs.getInt("bayar");
                                iDENDAANG2 = rs.getInt("dendaang");
                                iTITIPOUT2 += rs.getInt("titipanang");
                            }

                        } else if (kode.equals("2")) {
                            // Kode 2 rows fill the DENDASUSULAN pair from dendaang and add their
                            // titipan columns to the same totals as kode 1.
                            if (kasir.equals("Y")){
                                iDENDASUSULAN1 = rs.getInt("dendaang");
                                iKGK1 += rs.getInt("titipankgk");
                                iTITIPOUT1 += rs.getInt("titipanang");
                            }else if (kasir.equals("")){
                                iDENDASUSULAN2 = rs.getInt("dendaang");
                                iTITIPOUT2 += rs.getInt("titipanang");
                            }

                            System.out.println("--3--");
                        }  else if (kode.equals("3")) {
                            // Kode 3 rows only add titipanang into the TITIPIN totals, split by
                            // kasir Y or empty.
                            if (kasir.equals("Y")) {
                                iTITIPIN1 += rs.getInt("titipanang");
                            }else if (kasir.equals("")){
                                iTITIPIN2 += rs.getInt("titipanang");
                            }

                            System.out.println("--3--");
                        }else if (kode.equals("4")) {
                            // Kode 4 counts only for kasir Y and kode L for any kasir; both take
                            // bayar.
                            if (kasir.equals("Y")) {
                                iCABLAIN = rs.getInt("bayar");
                            }
                        }else if (kode.equals("L")){
                            iANGLAIN = rs.getInt("bayar");
                        }else if (kode.equals("5") && kasir.equals("X")) {
                            // Codes 5 to 9 and A count only when kasir is X, each taking bayar
                            // from its row; rows with other codes are skipped but still mark data
                            // as found.
                            iHTKANG1 = rs.getInt("bayar");
                        } else if (kode.equals("6") && kasir.equals("X")) {
                            iHTKANG2 = rs.getInt("bayar");
                        } else if (kode.equals("7") && kasir.equals("X")) {
                            iHTKDENDA1 = rs.getInt("bayar");
                        } else if (kode.equals("8") && kasir.equals("X")) {
                            iHTKDENDA2 = rs.getInt("bayar");
                        } else if (kode.equals("9") && kasir.equals("X")) {
                            iSALES = rs.getInt("bayar");
                        }else if (kode.equals("A") && kasir.equals("X")) {
                            iSETORKU = rs.getInt("bayar");
                        }

                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                    ConnCBG.close();
                    // Set even when the loop found no rows, so an empty result still shows as
                    // zeros on screen.
                    isAdadata = true;
                    isSuccess = true;
                }
                if (ConnCBG != null) {
                    ConnCBG.close();
                }
            }
        }catch(Exception e){
            // Any SQL or null error ends here; the connection is closed quietly and loadDATA shows
            // this message.
            pesan = "Proses cari data gagal!";
            isSuccess = false;
            FUNCTION_B.closeQuietly(ConnCBG);
        }
    }

    /**
     * Shows a horizontal dialog that a worker thread advances one step every 700 ms, so it fills
     * in about 70 seconds (100 steps × 700 ms) and then closes itself, unless saveDATA closes it
     * sooner.
     */
    private void ShowProgressBar() {
        // Created on the UI thread, since saveDATA calls this from onPreExecute, so handleMessage
        // updates the dialog there rather than on the worker.
        final Handler handle = new Handler() {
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
            public void run() {
                try {
                    // Only the progress value is checked, so ticking continues after an early
                    // dismiss; the final dismiss is posted back to the UI thread.
                    while (progressDialog.getProgress() < progressDialog.getMax()) {
                        Thread.sleep(700);
                        handle.sendMessage(handle.obtainMessage());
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
    }


    /**
     * Depth-first search of the view tree for the first androidx Toolbar, checking each group
     * before its children; returns null when none is found or a lookup throws.
     */
    @SuppressLint("NewApi")
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg instanceof Toolbar) {
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup innerCh = getActionBar(vg.getChildAt(i));
                    if (innerCh != null) {
                        return innerCh;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The Up arrow enabled in onCreate behaves like the Back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard for the given activity's focused view; with nothing focused it does
     * nothing.
     */
    public void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
    }

    /**
     * Sends the four manual amounts with the post, date and user id; onPreExecute and
     * onPostExecute run on the UI thread, doInBackground on a worker.
     */
    public class saveDATA extends AsyncTask<String, String, String> {
        View vw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Closes a dialog left over from an earlier save before ShowProgressBar creates a
                // new one.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ShowProgressBar();
            // Keeps the screen on during the save; onPostExecute clears the flag, which also
            // removes the one onCreate set.
            getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r) {
            getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
            // Closes the timed dialog as soon as the save returns.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // Shows the procedure's message or the exception text; a failed save adds a
                // second, fixed toast.
                Toast.makeText(RekonselActivity.this, r, Toast.LENGTH_SHORT).show();
                if (!isSuccess) {
                    Toast.makeText(RekonselActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }



        @Override
        protected String doInBackground(String... params) {
            try {
                // Reset first so any early exit below counts as a failure.
                isSuccess = false;
                String sAR = "";
                // Same AR mapping as the load; sKODEAR must already be set.
                if(sKODEAR.equals("AR1")){
                    sAR = "1";
                }else{sAR = "3";}
                Connection ConnCBG = new DBSQLConnection().openConnectionCBG(ckodecbg, sAR);
                if (ConnCBG == null) {
                    pesan = "Check Your Internet Access!";
                } else {
                    try{
                        // Separators are stripped and blanks become 0, so 1,500,000 is sent as
                        // 1500000.
                        String htkANG1 = etHTKMANUALANG1.getText().toString().replaceAll("[,.]", "");
                        String htkANG2 = etHTKMANUALANG2.getText().toString().replaceAll("[,.]", "");
                        String htkDENDA1 = etHTKMANUALDND1.getText().toString().replaceAll("[,.]", "");
                        String htkDENDA2 = etHTKMANUALDND2.getText().toString().replaceAll("[,.]", "");
                        if(htkANG1.trim().equals("")){
                            htkANG1 = "0";
                        }
                        if(htkANG2.trim().equals("")){
                            htkANG2 = "0";
                        }
                        if(htkDENDA1.trim().equals("")){
                            htkDENDA1 = "0";
                        }
                        if(htkDENDA2.trim().equals("")){
                            htkDENDA2 = "0";
                        }
                        System.out.println("---xx---:"+htkANG1);
                        // parseLong accepts only digits and an optional sign; other text throws,
                        // the inner catch skips the call, and pesan stays as it was.
                        Long lhtkang1 = Long.parseLong(htkANG1);
                        Long lhtkang2 = Long.parseLong(htkANG2);
                        Long lhtkdenda1 = Long.parseLong(htkDENDA1);
                        Long lhtkdenda2 = Long.parseLong(htkDENDA2);
                        System.out.println("---htk1----"+lhtkang1);
                        System.out.println("---htk2----"+lhtkang2);
                        System.out.println("---denda1----"+lhtkdenda1);
                        System.out.println("---denda2----"+lhtkdenda2);
                        System.out.println("----------2: ");
                        // Arguments in order: branch, post, date, a fixed 2, the four amounts, and
                        // the user id.
                        PreparedStatement call = ConnCBG.prepareStatement("{call mp_REKONSELHARIAN(?,?,?,?,?,?,?,?,?)}");
                        call.setString(1, ckodecbg);
                        call.setString(2, sKODEPOSKO);
                        call.setString(3, sTGL);
                        call.setString(4, "2");
                        call.setLong(5, lhtkang1);
                        call.setLong(6, lhtkang2);
                        call.setLong(7, lhtkdenda1);
                        call.setLong(8, lhtkdenda2);
                        call.setString(9, cuserid);

                        try {
                            ResultSet result = call.executeQuery();
                            while (result.next()) {
                                // Each returned row replaces pesan; a false sts swaps in a fixed
                                // failure message, and the last row decides isSuccess.
                                pesan = result.getString("pesan");
                                if(result.getBoolean("sts")){
                                    isSuccess = true;
                                }else{
                                    isSuccess = false;
                                    pesan = "Data gagal disimpan!";
                                }
                            }
                        }catch (Exception ep){
                            ep.printStackTrace();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                if (ConnCBG != null) {
                    ConnCBG.close();
                }
                // A failure inside the inner try still returns pesan with isSuccess false, so
                // onPostExecute shows both toasts.
                result = pesan;
            } catch (Exception ex) {
                // An exception from opening or closing the connection sends its message as the
                // toast text instead.
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }

    }

    /**
     * Shows the animation, runs getDATA on a worker thread and copies the amounts into the views
     * afterwards.
     */
    public class loadDATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }

        @Override
        protected void onPostExecute(String r) {
            avi.hide();
            try {
                // An empty pesan, as after a good load, shows no toast.
                if (!r.equals("")) {
                    Toast.makeText(RekonselActivity.this, r, Toast.LENGTH_SHORT).show();
                }
                etTGL.setEnabled(true);
                // On failure the views keep the values of the previous load.
                if (isSuccess) {
                    if (isAdadata) {
                        tvANG1.setText(intFormat.format(iANG1));
                        tvDENDAANG1.setText(intFormat.format(iDENDAANG1));
                        tvDENDASUSULAN1.setText(intFormat.format(iDENDASUSULAN1));
                        tvKGK1.setText(intFormat.format(iKGK1));
                        tvTITIPIN1.setText(intFormat.format(iTITIPIN1));
                        tvTITIPOUT1.setText(intFormat.format(iTITIPOUT1));
                        tvANG2.setText(intFormat.format(iANG2));
                        tvDENDAANG2.setText(intFormat.format(iDENDAANG2));
                        tvDENDASUSULAN2.setText(intFormat.format(iDENDASUSULAN2));
                        tvTITIPIN2.setText(intFormat.format(iTITIPIN2));
                        tvTITIPOUT2.setText(intFormat.format(iTITIPOUT2));

                        // The manual fields are overwritten with the stored amounts; their
                        // watchers then regroup the text.
                        etHTKMANUALANG1.setText(intFormat.format(iHTKANG1));
                        etHTKMANUALANG2.setText(intFormat.format(iHTKANG2));
                        etHTKMANUALDND1.setText(intFormat.format(iHTKDENDA1));
                        etHTKMANUALDND2.setText(intFormat.format(iHTKDENDA2));

                        tvBYRLAIN.setText(intFormat.format(iANGLAIN));
                        tvSALES.setText(intFormat.format(iSALES));
                        tvSETORKU.setText(intFormat.format(iSETORKU));
                        tvCABLAIN.setText(intFormat.format(iCABLAIN));

                        //===hitung sucoll
                        iSUCOLL =(iANG1+iDENDAANG1+iDENDASUSULAN1-iKGK1+iTITIPIN1-iTITIPOUT1) ;
                        // Total = first cashier group + second group + the four HTK amounts +
                        // CABLAIN − SALES − SETORKU, with KGK and TITIPOUT subtracted inside their
                        // groups. E.g. ANG1 1000, DENDAANG1 50, DENDASUSULAN1 20, KGK1 30,
                        // TITIPIN1 10, TITIPOUT1 5 gives 1045; ANG2 500 brings 1545; HTK 100 gives
                        // 1645; SALES 200 and SETORKU 45 leave 1400.
                        iSUCOLL =  iSUCOLL + (iANG2+iDENDAANG2+iDENDASUSULAN2+iTITIPIN2-iTITIPOUT2);
                        iSUCOLL = iSUCOLL+ (iHTKANG1 + iHTKANG2 + iHTKDENDA1 + iHTKDENDA2+iCABLAIN);
                        iSUCOLL = iSUCOLL- (iSALES + iSETORKU);
                        tvSUCOLL.setText(intFormat.format(iSUCOLL));

                    }
                } else {
                    Toast.makeText(RekonselActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // getDATA catches its own errors, so this catch rarely runs; result carries pesan
                // to onPostExecute.
                getDATA();
                result = pesan;
            } catch (Exception ex) {
                isSuccess = false;
                result = ex.getMessage();
            }
            return result;
        }

    }


    /**
     * Loads the AR and post lists once, on start, and binds both spinners when it finishes.
     */
    private class DaftarDATA extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocking, non-cancelable dialog while the lists load.
            pDialog = new ProgressDialog(RekonselActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected void onPostExecute(String r) {
            try {
                pDialog.dismiss();
                if (!r.equals("")) {
                    Toast.makeText(RekonselActivity.this, r, Toast.LENGTH_SHORT).show();
                }

                // Both flags are true whenever the post query ran, since the AR list always sets
                // isAdadata; after an error the spinners stay unbound.
                if (isSuccess) {
                    if (isAdadata) {
                        listAR();
                        listPOSKO();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(RekonselActivity.this, "Error... : " + ex, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Resets the shared outcome before the work so a failure cannot inherit an earlier
            // success.
            pesan = "";
            isSuccess = false;
            isAdadata = false;
            Connection Conn = null;
            try {
                // Default connection without branch or AR, unlike getDATA and saveDATA, which pass
                // both.
                Conn = new DBSQLConnection().openConnection();
                if (Conn == null) {
                    pesan = "Check Your Internet Access!";
                    isSuccess = false;
                } else {
                    int cc = 0;
                    // The AR list is fixed to one entry, AR1-AR2, and cc is set positive, so the
                    // array is always built.
                    ArrayList<String> xcmbAR = new ArrayList<String>();
                    xcmbAR.add("AR1-AR2");
                    cc = 2;
                    if (cc > 0) {
                        cmbAR = new String[xcmbAR.size()];
                        cmbAR = xcmbAR.toArray(cmbAR);
                        isAdadata = true;
                        System.out.println("----lvl1------");
                    } else {
                        isSuccess = false;
                    }

                    cc=0;
                    ArrayList<String> xcmbCAB = new ArrayList<String>();
                    ArrayList<String> xKET = new ArrayList<String>();
                    // The second argument '24' is fixed; the branch code is the only bound
                    // parameter.
                    String query = "exec mp_INFOTBL ?,'24'";
                    PreparedStatement stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    ResultSet rs = stmt.executeQuery();
                    while (rs.next()) {
                        // Label and description are added in the same pass so cmbPOSKO and arrKET
                        // stay index-aligned; JDBC column labels match case-insensitively, so
                        // Keterangan and keterangan read the same column.
                        xcmbCAB.add(rs.getString("kode") + " - " + rs.getString("Keterangan").trim());
                        xKET.add(rs.getString("keterangan").trim());
                        cc++;
                    }
                    // With no rows the post arrays keep whatever they held before.
                    if (cc > 0) {
                        cmbPOSKO = new String[xcmbCAB.size()];
                        cmbPOSKO = xcmbCAB.toArray(cmbPOSKO);
                        arrKET = new String[xKET.size()];
                        arrKET = xKET.toArray(arrKET);
                        isAdadata = true;
                    }
                    stmt.close();
                    rs.close();
                }
                // Also reached when the connection is null; isAdadata then stays false, so only
                // the message toast appears.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                pesan = "proses ambil data cabang gagal \n" + e.toString();
            } finally {
                // Closes the connection on every path; the statement and result set are closed
                // only on the normal path.
                FUNCTION_B.closeQuietly(Conn);
            }
            // The message, empty on success, becomes the task result shown by onPostExecute.
            result = pesan;
            return result;
        }
    }


}
