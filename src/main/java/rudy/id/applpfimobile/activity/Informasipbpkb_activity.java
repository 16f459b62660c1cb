/*
 * Shows a record's number, name, posko, `tgllunas` and user id, all passed in as intent extras. A
 * button forwards the number and posko values to `MainActivity`. `onCreate` and `onNewIntent` both
 * read the same extras and redraw through `displayDATA`, so a new intent sent to a running
 * instance replaces what is shown. `displayDATA` also clears three static fields of
 * `MainActivity`. `getDATA` is a second way to fill the same views from the `mp_getINFOBPKB`
 * procedure.
 */
package rudy.id.applpfimobile.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.db.DBSQLConnection;
import rudy.id.applpfimobile.myFUNCTION.FUNCTION_B;

public class Informasipbpkb_activity extends AppCompatActivity {
    TextView tvNOPK,tvNAMA, tvPOSKO, tvTGLLUNAS, tvUSERID;

    Button btPENGAJUAN;

    private DrawerLayout drawer;

    String sisi, nopk, nama, posko, ketposko, tgllunas, userid, kodecab, menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasipbpkb);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle("PERMATA FINANCE");

        tvNOPK = (TextView)findViewById(R.id.tvnopk);
        tvNAMA = (TextView)findViewById(R.id.tvatasnama);
        tvPOSKO = (TextView)findViewById(R.id.tvposko);
        tvTGLLUNAS = (TextView)findViewById(R.id.tvtgllunas);
        tvUSERID = (TextView)findViewById(R.id.tvuserid);
        btPENGAJUAN = (Button)findViewById(R.id.btPENGAJUAN);

        tvNOPK.setText(""); tvNAMA.setText(""); tvPOSKO.setText("");

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        menu = getIntent().getStringExtra("menuFragment");
        sisi = getIntent().getStringExtra("isi");
        kodecab = getIntent().getStringExtra("kodecab");
        System.out.println("isi : " +sisi);
        nopk = getIntent().getStringExtra("nopk");
        nama = getIntent().getStringExtra("nama");
        posko = getIntent().getStringExtra("posko");
        ketposko = getIntent().getStringExtra("ketposko");
        tgllunas = getIntent().getStringExtra("tgllunas");
        userid = getIntent().getStringExtra("userid");
        // Fills the views from the extras only; no database call is made here.
        displayDATA();

        btPENGAJUAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver gets the values under new extra names: `snopk`, `sposko` and
                // `sketposko`, plus `menu`. `finish` then removes this screen from the back stack.
                Intent intent = new Intent(Informasipbpkb_activity.this, MainActivity.class);
                intent.putExtra("menu", menu);
                intent.putExtra("snopk", nopk);
                intent.putExtra("sposko", posko);
                intent.putExtra("sketposko", ketposko);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("xx");
        menu = intent.getStringExtra("menuFragment");
        sisi = intent.getStringExtra("isi");
        kodecab = intent.getStringExtra("kodecab");
        nopk = intent.getStringExtra("nopk");
        nama = intent.getStringExtra("nama");
        posko = intent.getStringExtra("posko");
        ketposko = intent.getStringExtra("ketposko");
        tgllunas = intent.getStringExtra("tgllunas");
        userid = intent.getStringExtra("userid");
        System.out.println("isi : " +sisi);

        tvNOPK.setText(""); tvNAMA.setText(""); tvPOSKO.setText("");
        displayDATA();

        // Replaces the earlier listener; unlike the one set in `onCreate`, this one does not call
        // `finish`.
        btPENGAJUAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Informasipbpkb_activity.this, MainActivity.class);
                intent.putExtra("menu", menu);
                intent.putExtra("snopk", nopk);
                intent.putExtra("sposko", posko);
                intent.putExtra("sketposko", ketposko);
                startActivity(intent);
            }
        });
    }

    public void displayDATA(){
        // The static values in `MainActivity` are nulled each time this screen is redrawn.
        MainActivity.cnopk = null; MainActivity.cposko = null; MainActivity.cketposko = null;
        tvNOPK.setText(""); tvNAMA.setText(""); tvPOSKO.setText(""); tvTGLLUNAS.setText(""); tvUSERID.setText("");

        tvNOPK.setText(nopk);
        tvNAMA.setText(nama);
        // The `ketposko` extra must be present, because `trim` on null throws. For example, " ABC
        // " with posko "01" shows "ABC (01)".
        tvPOSKO.setText(ketposko.trim()+" ("+posko+")");
        tvTGLLUNAS.setText(tgllunas);
        tvUSERID.setText(userid);
    }

    /**
     * Runs the query on the calling thread and writes the views directly, so every returned row
     * overwrites them and the last row wins.
     */
    public void getDATA(){
        System.out.println(nopk +" " +kodecab);
        Connection Conn = null;
        PreparedStatement stmt1 = null;
        ResultSet rs1 = null;
        try {
            Conn =  new DBSQLConnection().openConnection();
            stmt1 = Conn.prepareStatement("{call mp_getINFOBPKB(?,?)}");
            stmt1.setString(1, kodecab);
            stmt1.setString(2, nopk);
            rs1 = stmt1.executeQuery();
            while(rs1.next()){
                // The `DATA` and `KETERANGAN` columns must not be null, because `trim` is called
                // on them. A non-empty `DATA` is appended in parentheses: nopk "123" with data "X"
                // shows "123 (X)".
                String data = rs1.getString("DATA").trim();
                String pk = nopk;
                if (!data.equals(""))
                {
                    pk = nopk + " ("+data+")";
                }
                tvNOPK.setText(pk);
                tvNAMA.setText(rs1.getString("NAMA"));
                String ket = rs1.getString("KETERANGAN").trim();
                tvPOSKO.setText(ket+" ("+rs1.getString("POSKO")+")");
            }
        }catch(Exception ex){
            ex.printStackTrace();
        } finally {
            // Closes the result set, statement and connection in one call from `finally`, so they
            // are released even when the query throws.
            FUNCTION_B.closeQuietly(rs1, stmt1, Conn);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
}
