/*
 * Shows one survey record and its deviation details on a read-only screen. onCreate reads the user
 * id and level from the "mysession" preferences and takes the record code ("kodesql") and branch
 * code ("kodecab") from the intent. It then binds the views, wires the SLIK button and calls
 * listDATA. listDATA runs the mp_GETSURVEI procedure over JDBC on the calling thread and writes
 * the first row into the views. Coded columns become labels, either through fixed switch tables or
 * through fnc.getFIELDSTR2 lookups. The KTP number and name that listDATA stores are what the SLIK
 * button later passes on, so before or without a successful load it sends null.
 */
package rudy.id.applpfimobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_A;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class AccPenyimpanganActivity extends AppCompatActivity {
    Context context;
    /**
     * Set in onCreate to the application context and held statically, so it outlives this activity
     * instance.
     */
    public static Context contextOfApplication;
    TextView tvtglaju,tvnopk,tvtglaccbm,tvtglaccreg, tvnopkx, tvnoktp, tvnama, tvpemohon,tvlmkerja, tvstsrumah,tvkrono,
            tvktp2,tvkk2, tvorder,tvtype,tvpekerjaan,tvkendaraan,tvkepemilikan,tvdaya,tvalamatlain,tvclingkungan,tvtenor,tvdenda,tvspokok,tvcair,
            tvcairmax,tvocair,tvph,tvoph,tvotr,tvkatkons,tvgaji,tvcoll5,tvtahun,tvpenyimpangan,tvkeperluan,tvang,tvalamat,
            tvtglpstnk,tvpenjamin,tvalamatpenjamin,tvhubpenjamin,tvhsurvey,tvhsurvey2,tvlmtempat;
    RadioGroup rgACCREG,rgACCBM;
    RadioButton rbACCREG,rbTOLAKREG,rbACCBM,rbTOLAKBM;
    String cuserid="",ckodecbg="",clevel="",cnamaposko="",cnamacabang="";
    /**
     * sNOKTP and sNAMA are filled by listDATA and read by the SLIK button listener. skatkons ends
     * up holding the displayed category, "-" when the column is blank.
     */
    String sACCREG,sTOLAKREG,sACCBM,sTOLAKBM,sNAMA,sKODE,sNOKTP,sNOPK2,skatkons;
    String sKETx,sACC,sKP;
    FUNCTION_A fnc = new FUNCTION_A();
    Button btSIMPAN,btSLIK;
    LinearLayout llnopk,llp1,llspokok;
    Boolean isSuccess = true,isAdadata=false;
    String z ="";
    String pesan="";
    /**
     * Numeric form of sKODE, bound as the integer parameter of the mp_GETSURVEI call.
     */
    int iKODESQL;
    ProgressDialog progressDialog;
    /**
     * listDATA assigns icair from nilaicair and iph from ph, in addition to showing them
     * formatted.
     */
    int iph,iang,icair,ispokok,idenda;
    int igaji;

    /**
     * Formats the tglpstnk date with the full month name, in the default locale's language.
     */
    SimpleDateFormat dateFormat_US = new SimpleDateFormat("dd MMMM yyyy");
    DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * Amount format with grouping and no decimals. For example 1500000 becomes "1,500,000" where
     * the locale uses comma grouping.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    DateFormat  dateFormat2a = new SimpleDateFormat(
            "dd-MM-yyyy hh:MM:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_penyimpangan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("toolbartitle");
        getSupportActionBar().setTitle("Penyimpangan");

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        contextOfApplication = getApplicationContext();
        //--ambil user dan level dari sesi--
        SharedPreferences prfs = getSharedPreferences("mysession",
                Context.MODE_PRIVATE);
        if (prfs.contains("xuserid")) {
            cuserid = prfs.getString("xuserid", "");
        }
        if (prfs.contains("xlevel")) {
            clevel = prfs.getString("xlevel", "");
        }
        context=this;
        // Both extras come from the starting intent. sKODE must hold a decimal integer, because
        // the parseInt below throws on null or non-numeric text and onCreate stops there.
        sKODE = getIntent().getStringExtra("kodesql");
        ckodecbg = getIntent().getStringExtra("kodecab");
        System.out.println("-----kodesql----"+sKODE);

        iKODESQL = Integer.parseInt(sKODE);
        tvnopkx = findViewById(R.id.tvpk); tvnoktp = findViewById(R.id.tvktp); tvnama = findViewById(R.id.tvnama);  tvcoll5 = findViewById(R.id.tvcoll);
        tvktp2 = findViewById(R.id.tvktp2); tvkk2 = findViewById(R.id.tvkk2);tvpemohon = findViewById(R.id.tvpemohon);
        tvalamat =  findViewById(R.id.tvalamat);
        tvalamatlain =  findViewById(R.id.tvalamatlain);
        tvpenjamin =  findViewById(R.id.tvpenjamin);
        tvalamatpenjamin =  findViewById(R.id.tvalamatpenjamin);
        tvhubpenjamin =  findViewById(R.id.tvhubungan);
        tvorder =  findViewById(R.id.tvsorder);
        tvtype =  findViewById(R.id.tvtype);
        tvkendaraan =  findViewById(R.id.tvkendaraan);
        tvtahun =  findViewById(R.id.tvtahun);
        tvtglpstnk =  findViewById(R.id.tvtglpstnk);
        tvkepemilikan =  findViewById(R.id.tvkepemilikan);
        tvcair = findViewById(R.id.tvcair);    tvtenor = findViewById(R.id.tvtenor); tvang = findViewById(R.id.tvang);
        tvph =  findViewById(R.id.tvph);
        tvkeperluan =  findViewById(R.id.tvkeperluan);
        tvpekerjaan =  findViewById(R.id.tvpekerjaan);
        tvlmkerja =  findViewById(R.id.tvlmkerja);
        tvgaji =  findViewById(R.id.tvgaji);
        tvstsrumah =  findViewById(R.id.tvstsrumah);
        tvlmtempat =  findViewById(R.id.tvlmtempat);
        tvdaya =  findViewById(R.id.tvdaya);
        tvclingkungan=  findViewById(R.id.tvclingkungan);
        tvkatkons  =  findViewById(R.id.tvkatkons);
        tvnopk = findViewById(R.id.tvnopk);
        tvdenda = findViewById(R.id.tvdenda);
        tvspokok = findViewById(R.id.tvspokok);
        tvpenyimpangan = findViewById(R.id.tvpenyimpangan);
        tvotr = findViewById(R.id.tvotr);
        tvcairmax = findViewById(R.id.tvcairmax);
        tvoph = findViewById(R.id.tvoph);
        tvocair = findViewById(R.id.tvocair);
        tvtglaju= findViewById(R.id.tvtglaju);
        tvtglaccbm = findViewById(R.id.tvtglaccbm);
        tvtglaccreg = findViewById(R.id.tvtglaccreg);

        tvkrono = findViewById(R.id.tvkrono);
        tvhsurvey = findViewById(R.id.tvhsurvey);
        tvhsurvey2 = findViewById(R.id.tvhsurvey2);

        rgACCREG = findViewById(R.id.rgACCREG);
        rbACCREG =  findViewById(R.id.oACCREG);
        rbTOLAKREG =  findViewById(R.id.oTOLAKREG);

        rgACCBM = findViewById(R.id.rgACCBM);
        rbACCBM = findViewById(R.id.oACCBM);
        rbTOLAKBM = findViewById(R.id.oTOLAKBM);

        btSLIK = findViewById(R.id.btnslik);
        llnopk = findViewById(R.id.llnopk);
        llspokok = findViewById(R.id.llspokok);
        // Hidden by default. listDATA makes these rows visible only for order codes 200 and 201.
        llnopk.setVisibility(View.GONE);
        llspokok.setVisibility(View.GONE);
        // Opens Slik_Activity with the KTP number, name and branch code. The first two are
        // whatever listDATA last stored.
        btSLIK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(AccPenyimpanganActivity.this,Slik_Activity.class);
                    intent.putExtra("noktp",sNOKTP);
                    intent.putExtra("nama",sNAMA);
                    intent.putExtra("kodecbg",ckodecbg);
                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The REG decision flags start empty and are replaced by the trimmed paccreg and ptolakreg
        // values when a row is found.
        sACCREG = "";  sTOLAKREG = "";
        // Runs the database read synchronously inside onCreate, so the screen appears only after
        // the query and lookups finish or fail.
        listDATA();
    }
    //## #####  bisa ada ,bisa tdk ada ###
    public void listDATA() {
        dismissKeyboard(AccPenyimpanganActivity.this);
        Connection Conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Any exception in this block stops filling the screen at that point. Fields set earlier
        // keep their values, later ones keep their layout defaults, and the error is shown to the
        // user in a short message. A null column read before trim() or equals(), or a null tglpstnk, ends it this
        // way.
        try {
            DBSQLConnection sqlConnection = new DBSQLConnection();
            Conn = sqlConnection.openConnection();
            // A null connection means nothing can be loaded. The user is told to check network
            // access and the method falls through to the cleanup.
            if (Conn == null) {
                pesan = "Check Your Internet Access!";
                Toast.makeText(context, pesan, Toast.LENGTH_LONG).show();
            } else {
                System.out.println(sKODE);
                // The first placeholder takes the branch code as a string and the second the
                // record code as an int. The other arguments are fixed literals.
                String  query = "exec mp_GETSURVEI '',?,'D','',?";
                    stmt = Conn.prepareStatement(query);
                    stmt.setString(1, ckodecbg);
                    stmt.setInt(2, iKODESQL);
                    rs = stmt.executeQuery();
                    // Only one row is read. Any further rows the procedure returns are ignored.
                    if (rs.next()) {
                        String sket = "PENJAMIN";
                        // Applicant type "2" is shown as TUNGGAL. Every other value, including a
                        // blank, is shown as PENJAMIN.
                        if (rs.getString("pemohon").equals("2")) {
                            sket = "TUNGGAL";
                        }
                        sNOKTP = rs.getString("noktp");
                        sNAMA = rs.getString("nama");
                        tvnopkx.setText(rs.getString("nopk"));
                        tvnoktp.setText(rs.getString("noktp"));
                        tvnama.setText(rs.getString("nama"));
                        tvpemohon.setText(sket);
                        tvktp2.setText(rs.getString("noktp2").trim());
                        tvkk2.setText(rs.getString("nokk").trim());

                        tvalamat.setText(rs.getString("alamat").trim());
                        // Optional text fields that are blank after trimming are shown as "-"
                        // rather than left empty.
                        if (rs.getString("alamatlain").trim().equals("")) {
                            tvalamatlain.setText("-");
                        } else {
                            tvalamatlain.setText(rs.getString("alamatlain").trim());
                        }
                        if (rs.getString("penjamin").trim().equals("")) {
                            tvpenjamin.setText("-");
                        } else {
                            tvpenjamin.setText(rs.getString("penjamin").trim());
                        }
                        if (rs.getString("alamatpenjamin").trim().equals("")) {
                            tvalamatpenjamin.setText("-");
                        } else {
                            tvalamatpenjamin.setText(rs.getString("alamatpenjamin").trim());
                        }
                        // Relationship codes 1 to 3 map to fixed labels, and any other code shows
                        // "-". A null column makes the switch throw, which ends the fill through
                        // the catch.
                        switch (rs.getString("hubpenjamin")) {
                            case "1":
                                tvhubpenjamin.setText("Suami/Istri");
                                break;
                            case "2":
                                tvhubpenjamin.setText("Orang Tua");
                                break;
                            case "3":
                                tvhubpenjamin.setText("Orang Lain");
                                break;
                            default:
                                tvhubpenjamin.setText("-");
                                break;
                        }
                        String sorder = rs.getString("kdorder");
                        // The order code is escaped by quoteLiteral before being put into the
                        // condition text given to the TBLORDER lookup. The type and job lookups
                        // below do the same.
                        tvorder.setText(fnc.getFIELDSTR2("TBLORDER", "kode = '" + quoteLiteral(sorder) + "'", "keterangan", ""));

                        // Order codes 200 and 201 reveal the second PK number and the fine amount.
                        // Only code 200 also reveals the principal balance row; for 201 it stays
                        // hidden.
                        if (rs.getString("kdorder").equals("200") || (rs.getString("kdorder").equals("201"))) {
                            llnopk.setVisibility(View.VISIBLE);
                            sNOPK2 = rs.getString("nopk2");
                            tvnopk.setText(rs.getString("nopk2"));

                            tvdenda.setText(intFormat.format(rs.getInt("denda")));
                            if (rs.getString("kdorder").equals("200")) {
                                llspokok.setVisibility(View.VISIBLE);
                                tvspokok.setText(intFormat.format(rs.getInt("spokok")));
                            }
                        }
                        String type = rs.getString("type");
                        tvtype.setText(fnc.getFIELDSTR2("TBLTYPE", "kode = '" + quoteLiteral(type) + "'", "keterangan", ""));
                        tvkendaraan.setText(rs.getString("jnskendaraan").trim());
                        Date tgl = rs.getDate("tglpstnk");
                        tvtahun.setText(rs.getString("tahun"));

                        tvtglpstnk.setText(dateFormat_US.format(tgl));

                        // Ownership codes other than 1 or 2 match no case and leave the layout
                        // text in place. The same holds for the length-of-work, housing,
                        // length-of-stay and power switches below.
                        switch (rs.getString("kepemilikan")) {
                            case "1":
                                tvkepemilikan.setText("A/N SENDIRI");
                                break;
                            case "2":
                                tvkepemilikan.setText("ORANG LAIN");
                                break;
                        }
                        tvcair.setText(intFormat.format(rs.getInt("nilaicair")));
                        icair = rs.getInt("nilaicair");
                        tvtenor.setText(rs.getString("tenor"));
                        tvang.setText(intFormat.format(rs.getInt("ang")));
                        tvph.setText(intFormat.format(rs.getInt("ph")));
                        iph = rs.getInt("ph");
                        tvkeperluan.setText(rs.getString("keperluan"));
                        String kerja = rs.getString("kodekerja");
                        String ketkerja = fnc.getFIELDSTR2("TBLPEKERJAAN", "kode = '" + quoteLiteral(kerja) + "'", "keterangan", "");
                        // For job code "099" the lookup description is shown followed by the
                        // free-text pekerjaan in parentheses, as in "desc (text)". Every other
                        // code shows only the free-text column.
                        if (kerja.equals("099")) {
                            tvpekerjaan.setText(ketkerja.trim() + " (" + rs.getString("pekerjaan").trim() + ")");
                        } else {
                            tvpekerjaan.setText(rs.getString("pekerjaan").trim());
                        }
                        switch (rs.getString("lamabekerja")) {
                            case "1":
                                tvlmkerja.setText(" < 1 THN");
                                break;
                            case "2":
                                tvlmkerja.setText(" < 2 THN");
                                break;
                            case "3":
                                tvlmkerja.setText(" >= 2 THN");
                                break;
                        }

                        // The penghasilan value is shown formatted but not stored in igaji.
                        tvgaji.setText(intFormat.format(rs.getInt("penghasilan")));

                        switch (rs.getString("stsrumah")) {
                            case "1":
                                tvstsrumah.setText("Milik Sendiri");
                                break;
                            case "2":
                                tvstsrumah.setText("Orang Tua");
                                break;
                            case "3":
                                tvstsrumah.setText("Kontrak");
                                break;
                        }
                        switch (rs.getString("lamamenempati")) {
                            case "1":
                                tvlmtempat.setText("< 1 THN");
                                break;
                            case "2":
                                tvlmtempat.setText("< 2 THN");
                                break;
                            case "3":
                                tvlmtempat.setText(">= 2 THN");
                                break;
                        }
                        // Power codes 1 to 4 map to fixed wattage bands; code 4 means above 1300
                        // watts.
                        switch (rs.getString("daya")) {
                            case "1":
                                tvdaya.setText("450 WATT");
                                break;
                            case "2":
                                tvdaya.setText("900 WATT");
                                break;
                            case "3":
                                tvdaya.setText("1300 WATT");
                                break;
                            case "4":
                                tvdaya.setText("> 1300 WATT");
                                break;
                        }
                        tvclingkungan.setText(rs.getString("ceklingkungan"));

                        String katkons;
                        // The trimmed category is kept in skatkons. A blank value becomes "-" both
                        // on screen and in the field.
                        if ((skatkons = rs.getString("katkons").trim()).equals("")) {
                            katkons = "-";
                        } else {
                            katkons = skatkons;
                        }
                        skatkons = katkons;
                        tvkatkons.setText(katkons);

                        tvcoll5.setText(rs.getString("stscoll"));
                        tvpenyimpangan.setText(rs.getString("ketp"));
                        tvotr.setText(intFormat.format(rs.getInt("otr")));
                        tvcairmax.setText(intFormat.format(rs.getInt("cairmax")));
                        tvoph.setText(intFormat.format(rs.getInt("oph")));
                        tvocair.setText(intFormat.format(rs.getInt("ocair")));

                        tvkrono.setText(rs.getString("pkrono"));
                        tvhsurvey.setText(rs.getString("phsurvey"));
                        String shsurvei2 = "-";
                        // A blank survey result shows "-". A non-blank one is shown untrimmed,
                        // unlike most other text columns.
                        if (!rs.getString("hasilsurvei").trim().equals("")) {
                            shsurvei2 = rs.getString("hasilsurvei");
                        }
                        tvhsurvey2.setText(shsurvei2);


                        //---ACC-TOLAK REG-----
                        sKP = rs.getString("kp");
                        // The decision flags are trimmed so that padded database values still
                        // compare equal to "Y".
                        sACCREG = rs.getString("paccreg").trim();
                        sTOLAKREG = rs.getString("ptolakreg").trim();
                        sACCBM = rs.getString("paccbm").trim();
                        sTOLAKBM = rs.getString("ptolakbm").trim();
                        String stglaju = rs.getString("ptglaju");
                        String stglbm = "-"; String stglreg = "-";
                        // A null BM or REG approval date is shown as "-". The ptglaju date is
                        // shown as returned, with no such fallback.
                        if (rs.getString("ptglbm") != null){
                            stglbm = rs.getString("ptglbm");
                        }
                        if (rs.getString("ptglreg") != null){
                            stglreg = rs.getString("ptglreg");
                        }
                        tvtglaju.setText(stglaju);
                        tvtglaccbm.setText(stglbm);
                        tvtglaccreg.setText(stglreg);
                        //tampilkan yg pilih dan TIDAK bisa dipilih lagi
                        if (sACCBM.equals("Y") || (sTOLAKBM.equals("Y"))) {
                            if (sACCBM.equals("Y")) {
                                rbACCBM.setChecked(true);
                            } else {
                                rbTOLAKBM.setChecked(true);
                            }
                        }

                        if (sACCREG.equals("Y") || (sTOLAKREG.equals("Y"))) {
                            if (sACCREG.equals("Y")) {
                                rbACCREG.setChecked(true);
                            } else {
                                rbTOLAKREG.setChecked(true);
                            }
                        }
                        // All four choices are locked once a row is loaded, whether or not a
                        // decision exists, so the screen only shows past decisions.
                        rbACCBM.setEnabled(false);
                        rbTOLAKBM.setEnabled(false);
                        rbACCREG.setEnabled(false);
                        rbTOLAKREG.setEnabled(false);
                    }
                    // These closes cover the normal path. The closeQuietly call in finally
                    // releases the same resources when an exception skips this point.
                    stmt.close();
                    rs.close();
                    Conn.close();
            }
            if (Conn != null) Conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on every path, including after the earlier explicit closes, so it is passed
            // whatever rs, stmt and Conn last held.
            FUNCTION_B.closeQuietly(rs, stmt, Conn);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate behaves like the system Back action. Other menu items
        // go to the superclass.
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Depth-first search of the view tree for the first Toolbar. It returns the Toolbar itself
     * when given one, otherwise the first match among children in index order. It returns null for
     * non-group views, trees without a Toolbar, or when traversal throws.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup instanceof Toolbar) {
                    return viewGroup;
                }
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    ViewGroup ret = getActionBar(viewGroup.getChildAt(i));
                    if (ret != null) {
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, so O'Neil
     * becomes O''Neil. A null value becomes the text "null" through String.valueOf instead of
     * throwing.
     */
    private static String quoteLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Hides the soft keyboard only when some view in the given activity holds focus, since the
     * window token is taken from that view.
     */
    public void dismissKeyboard(Activity context){
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(context.getCurrentFocus()!=null){
            inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getApplicationWindowToken(), 0);}
    }
}
