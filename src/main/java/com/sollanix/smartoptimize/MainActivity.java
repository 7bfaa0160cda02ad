package com.sollanix.smartoptimize;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Launcher and tab host over the one-tap optimize, process manager and cache manager screens,
 * drawn with the saved skin. The menu opens the settings and the skin chooser.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Two-press exit: the first back press only warns. The tab screens set it again whenever they
	 * are created or paused.
	 */
	public static boolean exitHint = true;
	/** Screen density; SystemOptimizeView fits its dials to it. */
	public static float density = 1;
	/** The host on screen, so that the one the skin chooser restarts can take its place. */
	private static MainActivity shownHost;
	private static final int MENU_SETTING = 1;
	private static final int MENU_SKIN = 2;
	private static final int MENU_EXIT = 3;
	/**
	 * Same order as the tabs array: index i of showTab opens tabScreens[i] and selects tabs[i].
	 */
	private static final Class<?>[] tabScreens = { SystemOptimizeActivity.class,
			ProcessManagerActivity.class, CacheManagerActivity.class };
	private View[] tabs;
	private FrameLayout tabContent;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the optimize tab's view is created and drawn.
		density = getResources().getDisplayMetrics().density;
		setContentView(R.layout.main_tab);
		prefs = getSharedPreferences("com.sollanix.smartoptimize",
				Context.MODE_PRIVATE);
		// Skin 0 is used until the skin chooser has saved a number.
		int skinNo = prefs.getInt("skinNo", 0);
		findViewById(R.id.tab_host).setBackgroundResource(
				SkinResources.getBackground(skinNo));
		findViewById(R.id.tab_bar).setBackgroundResource(
				SkinResources.getTabBarBackground(skinNo));
		tabs = new View[] { findViewById(R.id.tab_system),
				findViewById(R.id.tab_process), findViewById(R.id.tab_cache) };
		tabs[0].setBackgroundResource(SkinResources.getSystemButton(skinNo));
		tabs[1].setBackgroundResource(SkinResources.getProcessButton(skinNo));
		tabs[2].setBackgroundResource(SkinResources.getCacheButton(skinNo));
		View moreButton = findViewById(R.id.tab_more);
		moreButton.setBackgroundResource(SkinResources.getTapButton(skinNo));
		moreButton.setOnClickListener(this);
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		tabContent = (FrameLayout) findViewById(R.id.tab_content);
		// The optimize tab is the one shown first.
		showTab(0);
		// The skin chooser restarts the host with "notView" false after a skin change; the host it
		// was opened from still shows the old skin, so it closes.
		if (!getIntent().getBooleanExtra("notView", true) && shownHost != null) {
			shownHost.finish();
		}
		// Set after the check above, so the old host is the one closed, never this one.
		shownHost = this;
	}

	/**
	 * Shows a tab's screen, started once and kept by the activity manager while the host lives.
	 */
	void showTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			// Exactly one tab is marked selected.
			tabs[i].setSelected(i == index);
		}
		// The class name is the id, so a tab opened again gets its running screen back instead of
		// a new one.
		View screen = getLocalActivityManager().startActivity(
				tabScreens[index].getName(),
				new Intent(this, tabScreens[index])).getDecorView();
		// A view can have only one parent, so the old screen is removed before the next one is
		// added, even when they are the same.
		tabContent.removeAllViews();
		tabContent.addView(screen, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onDestroy() {
		// A newer host may already have replaced this one; it keeps its place.
		if (shownHost == this) {
			shownHost = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
				return;
			}
		}
		// Anything that is not a tab is the more button, which opens the menu.
		openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTING, 0, R.string.menu_setting);
		menu.add(0, MENU_SKIN, 0, R.string.menu_skin);
		menu.add(0, MENU_EXIT, 0, R.string.menu_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTING:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		case MENU_SKIN:
			startActivity(new Intent(this, SkinActivity.class));
			return true;
		case MENU_EXIT:
			new AlertDialog.Builder(this).setIcon(R.drawable.icon)
					.setTitle(R.string.remind).setMessage(R.string.exit_confirm)
					.setPositiveButton(R.string.sure, new MainConfirmListener(this))
					.setNegativeButton(R.string.console, new MainCancelListener(this))
					.show();
			return true;
		}
		// Ids not handled here go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Confirmed exit.
	 */
	void onDialogConfirm() {
		finish();
	}

	/**
	 * Back closes the host only the second time; the tab screens arm the warning again.
	 */
	@Override
	public void onBackPressed() {
		if (exitHint) {
			// Stays false until a tab screen sets it again, so a second press closes the host.
			exitHint = false;
			Toast.makeText(this, R.string.touchagain, Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}
}
