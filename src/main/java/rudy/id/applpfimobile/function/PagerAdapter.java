/*
 * Builds the settings tab fragments for a view pager, choosing the tab set by user level. Level
 * "1" gets four tabs without the test-print screen, and any other level gets five. getCount
 * returns the tab count given by the caller, so it must match that level's set.
 */
package rudy.id.applpfimobile.function;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import rudy.id.applpfimobile.fragment.SettingsFragment_fixer;
import rudy.id.applpfimobile.fragment.SettingsFragment_pendingitem;
import rudy.id.applpfimobile.fragment.SettingsFragment_testprint;
import rudy.id.applpfimobile.fragment.SettingsFragment_updateapp;
import rudy.id.applpfimobile.fragment.SettingsFragment_user;

public class PagerAdapter extends FragmentStatePagerAdapter {
	String clevel,cdept;
	int mNumOfTabs;

	public PagerAdapter(FragmentManager fm, int NumOfTabs, String level ,String dept) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
		this.clevel = level;
		this.cdept = dept;
	}

	/**
	 * Example: at position 2, level "1" yields the pending-item tab and level "2" yields test
	 * print. A position past the level's set returns null. A null level throws on equals.
	 */
	@Override
	public Fragment getItem(int position) {
		if (clevel.equals("1")) {
			switch (position) {
				case 0:
					return new SettingsFragment_updateapp();
				case 1:
					return new SettingsFragment_user();
				case 2:
					return new SettingsFragment_pendingitem();
				case 3:
					return new SettingsFragment_fixer();
				default:
					return null;
			}
		}else {

			switch (position) {
				case 0:
					return new SettingsFragment_updateapp();
				case 1:
					return new SettingsFragment_user();
				case 2:
					return new SettingsFragment_testprint();
				case 3:
					return new SettingsFragment_pendingitem();
				case 4:
					return new SettingsFragment_fixer();
				default:
					return null;
			}
		}
	}

	@Override
	public int getCount() {
		return mNumOfTabs;
	}

}
