/*
 * Skin picker screen: a ViewPager shows the skins, and an apply button switches to the skin on
 * screen. Two static fields hold the state shared with the pager, page-change and apply listeners:
 * shownSkin is the page last recorded as shown, and currentSkin is the skin saved under skinNo. A
 * one-time notice dialog appears on the first visit, tracked by the free_dialog flag.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import net.prinevan.ad.AdLayout;

public class SkinActivity extends Activity {

	Button applyButton;
	ViewPager viewPager;
	private SkinPagerAdapter pagerAdapter;
	 int selectedIndex=0;
     static int shownSkin=0;
     static int currentSkin = 0;
     String tag = null;
	SharedPreferences prefs;
	private AdLayout adLayout;
	 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		prefs = SkinActivity.this.getSharedPreferences("com.sollanix.smartoptimize",
				Context.MODE_PRIVATE);
		// free_dialog defaults to true, so the notice appears until false has been written once.
		// commit writes that value synchronously before the screen goes on.
		boolean isFirstGallery = prefs.getBoolean("free_dialog", true);
		CharSequence message = getResources().getText(R.string.free_dialog);
		CharSequence buttontext = getResources().getText(R.string.sure);
		if (isFirstGallery) {
			AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(SkinActivity.this);
			dialogBuilder.setMessage(message).setPositiveButton(buttontext, null).show();
			prefs.edit().putBoolean("free_dialog", false).commit();
		}
		// When no skin has been saved yet, currentSkin falls back to the page last shown.
		currentSkin = prefs.getInt("skinNo", shownSkin);
		pagerAdapter = new SkinPagerAdapter(SkinActivity.this);
		adLayout = (AdLayout) findViewById(R.id.adlayout);
		adLayout.setAdLayoutListener(new SkinPageListener(this));
		applyButton=(Button) findViewById(R.id.btntest);
		// The button uses the one-key selector of the saved skin, not of the page being shown.
		int currIcon = SkinResources.getOnekeySelector(currentSkin);
		applyButton.setBackgroundResource(currIcon);
		// Only skin 6 changes the button text colour; every other skin keeps the layout's colour.
		if (currentSkin == 6) {
			applyButton.setTextColor(Color.parseColor("#b8fffe"));
		}
		applyButton.setOnClickListener(new SkinApplyClickListener(this));
		// shownSkin is static and shared with other classes, so the apply button's state
		// reflects whichever page they last recorded.
		if (shownSkin == currentSkin) {
			applyButton.setText(R.string.none);
			applyButton.setEnabled(false);
		} else {
			applyButton.setText(R.string.change);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new SkinPageChangeListener(this));
	}

	protected void onResume() {
		super.onResume();
		// The adapter is reattached on each resume, and the pager jumps to the page held in
		// shownSkin.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(shownSkin, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adLayout != null) {
			adLayout.onDestroy();
		}
	}
}
