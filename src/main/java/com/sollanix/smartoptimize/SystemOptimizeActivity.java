/*
 * Optimisation screen whose single skinned button starts SystemOptimizeLaunchRunnable on a new
 * thread. The ready flag lets only one such thread start until onResume or onActivityResult sets
 * it back to true. Back or Home needs two presses: the first shows a hint and clears the static
 * exitHint, the second finishes, and other screens set exitHint back to true when they start or
 * pause.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.prinevan.ad.AdLayout;

public class SystemOptimizeActivity extends Activity implements View.OnClickListener {

	private Button optimizeButton;
	private TextView messageText;
	boolean ready;
	/**
	 * Public and static so that other screens can re-arm the press-twice hint. It is a boxed
	 * Boolean and is unboxed in onKeyDown.
	 */
	public static Boolean exitHint = true;
	private SharedPreferences prefs;
	private AdLayout adLayout;
	private static int skinNo = 0;
	Handler handler;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from a launched activity re-enables the button, whatever the request or
		// result code.
		ready = true;
	}

	@Override
	public void onClick(View v) {
		if (ready) {
			ready = false;
			Thread progressThread = new Thread(new SystemOptimizeLaunchRunnable(
					this));
			progressThread.start();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemoptimize);
		messageText = (TextView) findViewById(R.id.phonemessage);
		optimizeButton = (Button) findViewById(R.id.btn_optimize);
		optimizeButton.setOnClickListener(this);
		prefs = this.getSharedPreferences("com.sollanix.smartoptimize",
				Context.MODE_PRIVATE);
		skinNo = prefs.getInt("skinNo", 0);
		optimizeButton.setBackgroundResource(SkinResources.getOptimizeIcon(skinNo));
		// Skins 3 and 11 make the message white, skins 6 and 10 give it a fixed colour, and skins
		// 7 to 9 change the button text colour. Every other skin keeps the layout colours.
		if (skinNo == 3 || skinNo == 11) {
			messageText.setTextColor(Color.WHITE);
		}
		if(skinNo == 6){
			messageText.setTextColor(Color.parseColor("#b8fffe"));
		}
		if(skinNo == 7 || skinNo == 8 || skinNo == 9){
			optimizeButton.setTextColor(Color.parseColor("#562323"));
		}
		if(skinNo == 10){
			messageText.setTextColor(Color.parseColor("#fdfdfd"));
		}
		adLayout = (AdLayout) findViewById(R.id.adlayout);
		adLayout.setAdLayoutListener(new SystemOptimizeAdListener(this));
		ready = true;
		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ready = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adLayout != null) {
			adLayout.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (exitHint) {
				exitHint = false;
				Toast toast = Toast.makeText(this, R.string.touchagain, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				finish();
			}
		}
		// Every key is reported as not handled, including the two that were acted on.
		return false;
	}

	@Override
	protected void onPause() {
		MainActivity.exitHint = true;
		super.onPause();
	}

}
