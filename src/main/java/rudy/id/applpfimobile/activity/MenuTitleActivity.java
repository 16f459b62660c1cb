package rudy.id.applpfimobile.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.sql.ResultSet;
import java.sql.SQLException;

import rudy.id.applpfimobile.R;

/**
 * Plain screen for a menu tile: a Toolbar titled by the "toolbartitle" extra, with a back arrow.
 * The tile activities whose real screen is not written yet extend it; the other screens written for
 * this project extend it too, giving their own layout (holding a Toolbar with id toolbar) through
 * layoutId().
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

    /** The string extra, or "" when it is absent. */
    protected String extra(String key) {
        String s = getIntent().getStringExtra(key);
        return s == null ? "" : s;
    }

    /** The column's value trimmed, or "" for NULL. */
    protected static String str(ResultSet rs, String col) throws SQLException {
        String s = rs.getString(col);
        return s == null ? "" : s.trim();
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
