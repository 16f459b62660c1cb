/*
 * Shows the rows that stored procedure mp_getInfo returns for the noktp, nama and kodecbg values
 * passed in the launching intent. onCreate applies the stored screen-capture setting and restyles
 * the toolbar, which getActionBar finds by walking the view tree. It then calls listDATASLIK,
 * which fills parallel arrays with one slot per result row. ListDSLIK must run after that, because
 * it reads those arrays to build the list adapter. Any connection or query failure leaves a
 * message in pesan, which is shown as a toast between the two calls.
 */
package rudy.id.applpfimobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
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
import java.util.ArrayList;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.function.ListAdapter.ListAdapter1;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class Slik_Activity extends AppCompatActivity {

    ListView lViewSLIK;
    ListAdapter1 lAdapterSLIK;

    /**
     * nourutDSLIK starts as an empty array so ListDSLIK can still read its length when
     * listDATASLIK never reaches the result branch. The other arrays stay null until rows arrive,
     * and index i of every array comes from the same result row.
     */
    String[] nourutDSLIK = new String[0],pilurutDSLIK,descArrDSLIK,descArr2DSLIK,titleArrDSLIK,arrtempatDSLIK,arrnominalDSLIK,arrtglakhirDLISK,arrscollDSLIK;
    int[] imgDSLIK;

    TextView tvnoktp,tvnama;
    String noktp, nama, kodecbg;
    /**
     * Defaults to true, so the window stays flagged secure unless the session explicitly stores
     * false.
     */
    Boolean cflagsecure = true;

    DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Groups thousands with the locale's separator and drops decimals, so 1500000 becomes
     * "1,500,000" in an English locale.
     */
    DecimalFormat intFormat = new DecimalFormat("###,##0");
    /**
     * An empty string means the load succeeded; onCreate shows a toast only when this is
     * non-empty.
     */
    String pesan ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slik2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SLIK");
        getSupportActionBar().setSubtitle("CEK SLIK");

        // The first Toolbar in the decor view is used, and its children at indexes 0 and 2 are
        // cast to TextView and resized to 20sp and 14sp.
        ViewGroup vg = getActionBar(getWindow().getDecorView());
        TextView tv0 = (TextView)vg.getChildAt(0);
        tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextView tv2 = (TextView)vg.getChildAt(2);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        vg.setBackground(getResources().getDrawable(R.drawable.bg_toolbar));

        noktp = getIntent().getStringExtra("noktp");
        nama = getIntent().getStringExtra("nama");
        kodecbg = getIntent().getStringExtra("kodecbg");

        SharedPreferences s1 = getSharedPreferences("mysession", Context.MODE_PRIVATE);
        // The stored value overrides the default only when the key exists.
        if (s1.contains("xflagsecure")) {
            cflagsecure = s1.getBoolean("xflagsecure", true);
        }

        if (cflagsecure) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        tvnoktp = (TextView) findViewById(R.id.tvnoktp);
        tvnama = (TextView) findViewById(R.id.tvnama);
        lViewSLIK = (ListView)findViewById(R.id.itemListSLIK);

        tvnoktp.setText(noktp);
        tvnama.setText(nama);
        // The query runs synchronously here, and its arrays must be filled before ListDSLIK reads
        // them two lines below.
        listDATASLIK();
        if (!pesan.equals("")) Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
        ListDSLIK();


    }

    /**
     * Runs the query and copies each row into temporary lists, then into the field arrays. On a
     * null connection or any exception it sets pesan instead and leaves the arrays as they were.
     */
    public void listDATASLIK(){
        Connection Conn = null;
        try{
            DBSQLConnection DBSQLConnection =new DBSQLConnection();
            Conn = DBSQLConnection.openConnection();
            if(Conn == null){
                pesan = "Check Your Internet Access!";
            }
            else{
                ArrayList<String> xnourutDSLIK = new ArrayList<>();
                ArrayList<String> xtempatDSLIK = new ArrayList<>();
                ArrayList<String> xnominalDSLIK = new ArrayList<>();
                ArrayList<String> xtglakhirDSLIK = new ArrayList<>();
                ArrayList<String> xscollDSLIK = new ArrayList<>();
                ArrayList<Integer> xiconDSLIK = new ArrayList<>();

                // The branch code and noktp are bound as parameters, while '7' is passed as a
                // fixed literal.
                String query="exec mp_getInfo ?,'7',?";
                PreparedStatement stmt = Conn.prepareStatement(query);
                stmt.setString(1, kodecbg);
                stmt.setString(2, noktp);
                ResultSet rs = stmt.executeQuery();
                int cc=0;
                while(rs.next()) {
                    xnourutDSLIK.add(String.valueOf(rs.getInt("kode")));
                    // An empty tempatpinjam is shown as "-", and the value is trimmed before it is
                    // stored.
                    String ctempatpinj=rs.getString("tempatpinjam").equals("") ? "-":rs.getString("tempatpinjam");
                    xtempatDSLIK.add(ctempatpinj.trim());
                    xnominalDSLIK.add(intFormat.format(rs.getInt("nominal")));
                    String ctglk="-";
                    // A null contract end date is shown as "-" instead of a formatted dd-MM-yyyy
                    // date.
                    if(rs.getDate("tglakhir_kontrak") != null) ctglk = dateFormat2.format(rs.getDate("tglakhir_kontrak"));
                    xtglakhirDSLIK.add(ctglk);
                    xscollDSLIK.add(rs.getString("stscoll"));
                    // Every row gets the same icon.
                    xiconDSLIK.add(R.drawable.ic_maney1);
                    cc=cc+1;
                }
                // cc counts the rows read. When it is zero, nourutDSLIK is reset to an empty
                // array, so ListDSLIK builds no adapter.
                if(cc>0){
                    nourutDSLIK=new String[xnourutDSLIK.size()];
                    nourutDSLIK = xnourutDSLIK.toArray(nourutDSLIK);
                    arrtempatDSLIK=new String[xtempatDSLIK.size()];
                    arrtempatDSLIK = xtempatDSLIK.toArray(arrtempatDSLIK);
                    arrnominalDSLIK=new String[xnominalDSLIK.size()];
                    arrnominalDSLIK = xnominalDSLIK.toArray(arrnominalDSLIK);
                    arrtglakhirDLISK=new String[xtglakhirDSLIK.size()];
                    arrtglakhirDLISK = xtglakhirDSLIK.toArray(arrtglakhirDLISK);
                    arrscollDSLIK=new String[xscollDSLIK.size()];
                    arrscollDSLIK = xscollDSLIK.toArray(arrscollDSLIK);

                    imgDSLIK=new int[xiconDSLIK.size()];
                    // The adapter takes an int[], so the boxed Integer list is unboxed element by
                    // element.
                    Integer temp[] = xiconDSLIK.toArray(new Integer[xiconDSLIK.size()]);
                    for (int n = 0; n < xiconDSLIK.size(); n++) imgDSLIK[n] = temp[n];
                }
                else{
                    nourutDSLIK = new String[xnourutDSLIK.size()];
                }
                stmt.close();rs.close();
                Conn.close();
            }
            if (Conn != null) Conn.close();
        }
        catch (Exception e) {
            e.printStackTrace(); pesan = "proses cari data gagal";
        }
        finally {
            // Conn is passed to FUNCTION_B.closeQuietly whether or not the try block completed.
            FUNCTION_B.closeQuietly(Conn);
        }
    }

    /**
     * Clears the old adapter, then builds three display strings per row. For example, a row with
     * nominal "1,500,000" gets the description "Nominal : 1,500,000", and its second line joins
     * the end date and the stscoll value. nourutDSLIK is also passed to the adapter, and nothing
     * is set when there are no rows.
     */
    private void ListDSLIK(){
        lViewSLIK.setAdapter(null);
        pilurutDSLIK=new String[nourutDSLIK.length];
        titleArrDSLIK=new String[nourutDSLIK.length];
        descArrDSLIK=new String[nourutDSLIK.length];
        descArr2DSLIK=new String[nourutDSLIK.length];
        if(nourutDSLIK.length>0){
            for(int cc=0;cc<nourutDSLIK.length;cc++){
                pilurutDSLIK[cc]=nourutDSLIK[cc];
                titleArrDSLIK[cc]=arrtempatDSLIK[cc];
                descArrDSLIK[cc]="Nominal : "+arrnominalDSLIK[cc];
                descArr2DSLIK[cc]="Tgl Akhir Kontrak : "+arrtglakhirDLISK[cc]+", Sts Coll : "+arrscollDSLIK[cc];
            }
            lAdapterSLIK = new ListAdapter1(Slik_Activity.this, titleArrDSLIK, descArrDSLIK,
                    descArr2DSLIK,imgDSLIK,nourutDSLIK);
            lViewSLIK.setAdapter(lAdapterSLIK);
            lViewSLIK.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> listView,View itemView,int itemPosition,long itemId) {
                }
            });
        }
    }

    /**
     * Searches the tree depth-first and returns the first androidx Toolbar it meets. It returns
     * null when the view is not a ViewGroup, when no Toolbar is found, or when an exception
     * occurs.
     */
    public ViewGroup getActionBar(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if(vg instanceof Toolbar){
                    return vg;
                }
                for (int i = 0; i < vg.getChildCount(); i++) {
                    ViewGroup innerChild = getActionBar(vg.getChildAt(i));
                    if(innerChild != null) {
                        return innerChild;
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home: onBackPressed(); return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
