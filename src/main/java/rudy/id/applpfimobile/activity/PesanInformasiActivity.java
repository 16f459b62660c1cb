/*
 * Displays the message passed in the intent extra "pesan" in a full-screen text view, keeps the
 * screen on while it is open, and lets the home arrow act as back.
 */
package rudy.id.applpfimobile.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import rudy.id.applpfimobile.R;

public class PesanInformasiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesan_informasi);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        TextView tvpesan = (TextView) findViewById(R.id.isipesan);

        // The text is set only when extras exist; otherwise the layout's default text stays in
        // place.
        if (getIntent().getExtras() != null) {
            String pesan=getIntent().getStringExtra("pesan");
            tvpesan.setText(pesan);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
