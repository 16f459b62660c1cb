/*
 * Builds the settings tab strip from the session level. It passes the tab count, level and
 * department to PagerAdapter, which has to map each position to the same page the tab strip shows
 * there. The pager and the tabs are linked in both directions, so swiping and tapping stay in
 * step.
 */
package rudy.id.applpfimobile.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import rudy.id.applpfimobile.R;
import rudy.id.applpfimobile.function.PagerAdapter;

/**
 * Settings tabs through function.PagerAdapter: update app, user, unless the session level is "1"
 * test print, then pending items and fixer.
 */
public class SettingsActivity extends MenuTitleActivity {
    String clevel = "", cdept = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Settings");
        SharedPreferences prefs = getSharedPreferences("mysession", MODE_PRIVATE);
        // A missing key leaves the level as "", which counts as not "1".
        if (prefs.contains("xlevel")) {
            clevel = prefs.getString("xlevel", "");
        }
        if (prefs.contains("xdept")) {
            cdept = prefs.getString("xdept", "");
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Update Aplikasi"));
        tabLayout.addTab(tabLayout.newTab().setText("User"));
        // PagerAdapter has no test-print tab for level "1".
        if (!clevel.equals("1")) {
            tabLayout.addTab(tabLayout.newTab().setText("Test Print"));
        }
        tabLayout.addTab(tabLayout.newTab().setText("Pending Item"));
        tabLayout.addTab(tabLayout.newTab().setText("Fixer"));

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The count is read after every tab has been added, so it matches the tabs that were
        // shown.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), clevel, cdept));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_settings;
    }
}
