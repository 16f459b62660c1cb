package rudy.id.applpfimobile.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import rudy.id.applpfimobile.R;

/**
 * Plain screen for a menu tile: a Toolbar titled by the "toolbartitle" extra, with a back arrow.
 * The tile activities whose real screen is not written yet extend it; a subclass may give its
 * own layout (holding a Toolbar with id toolbar) through layoutId().
 */
public class MenuTitleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().getStringExtra("toolbartitle") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("toolbartitle"));
        }
    }

    protected int layoutId() {
        return R.layout.activity_menu_title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
