package rudy.id.applpfimobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import rudy.id.applpfimobile.R;

/**
 * Drawer "About Us": the app's label and the same version text as the popup_aboutapp dialog.
 */
public class AboutUsActivity extends MenuTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("About Us");
        TextView tvappname = (TextView) findViewById(R.id.tvappname);
        tvappname.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView tvversion = (TextView) findViewById(R.id.tvversion);
        tvversion.setText("4.4.7J-2");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_about_us;
    }
}
