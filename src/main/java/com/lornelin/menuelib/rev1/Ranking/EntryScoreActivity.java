/*
 * Shows the player's name and score and lets them register the score, view rankings or go back,
 * reporting the choice through a result code from RankingManager. The name and score come in as
 * intent extras that init() copies into the views once onCreate has bound them. Registering calls
 * RankingManager.entry on a worker thread and handles the answer on the UI thread. Every exit path
 * calls setResult before finish so the caller gets a code.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.menuelib.rev1.R;

public class EntryScoreActivity extends Activity {

	// スコア結果表示関係


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is handled: it returns ENTRY_SCORE_RESULT_BACK and closes the
		// screen. The event still reaches super afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RankingManager.ENTRY_SCORE_RESULT_BACK);
				finish();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * These views are bound in onCreate, so setUserName and setScore must not run before
	 * findViewById has filled them.
	 */
	private EditText mNameEdit;
	private TextView mScoreText;
	private Button mButtonUpdateAndSee = null;
	private Button mButtonBack = null;
	private Button mButtonSee = null;

	// ユーザー名の設定
	public void setUserName(String aUserName) {
		Log.d(this.getClass().getName() + ".setUserName()", aUserName);
		mNameEdit.setText(aUserName);
	}

	// スコアの設定
	public void setScore(int aScore) {
		Log.d(this.getClass().getName() + ".setScore()", "" + aScore);
		mScoreText.setText(Integer.toString(aScore));
	}



	private void init()
	{
		Intent intent = getIntent();
		// The keys "UserName" and "Score" must match the extras that RankingManager.showEntryScore
		// puts in the intent. A missing score shows as 0.
		setUserName(intent.getStringExtra("UserName"));
		setScore(intent.getIntExtra("Score", 0));
	}


	// アクティビティ作成時
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルを消す
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 画面構築
		setContentView(R.layout.common_view_entry_score);

		// コントロール紐付け
		mNameEdit = (EditText) findViewById(R.id.view_entry_score_value_name);
		mScoreText = (TextView) findViewById(R.id.view_entry_score_value_score);
		mButtonUpdateAndSee = (Button) findViewById(R.id.view_entry_score_button_update_and_see);
		mButtonSee = (Button) findViewById(R.id.view_entry_score_button_see);
		mButtonBack = (Button) findViewById(R.id.view_entry_score_button_back);


		// Called only after the views are bound, because both setters write straight into them.
		init();

		//　イベント
		mButtonUpdateAndSee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {

				String strMsg = "";
				// [ランキング登録]
				final String value = mNameEdit.getText().toString();
				// An empty name shows message e1 and sends nothing to the server.
				if (value.length() > 0) {
					// 通信は別スレッドで行い、結果はUIスレッドで受ける
					v.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// entry sends this name together with the score stored by
							// RankingManager.showEntryScore, and flags a name change when it
							// differs from the name fetched there.
							final boolean entered = RankingManager.entry(value);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On success the caller gets ENTRY_NEXT. On failure the button
									// comes back and toast e0 is shown, leaving the screen open
									// for a retry.
									if (entered) {
										// 成功
										setResult(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT);
										finish();
									}
									else {
										v.setEnabled(true);
										Toast.makeText(getApplicationContext(), getString(R.string.common_ranking_entry_e0), 3000).show();
									}
								}
							});
						}
					}).start();
					// Returning here keeps the toast at the bottom for the empty-name case only.
					return;
				}
				else {
					strMsg = getString(R.string.common_ranking_entry_e1);
				}
				Toast.makeText(getApplicationContext(),strMsg, 3000).show();
			}
		});

		//　イベント
		mButtonSee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the same ENTRY_NEXT code as a successful registration, but sends
				// nothing, so the caller cannot tell the two apart.
				setResult(RankingManager.ENTRY_SCORE_RESULT_ENTRY_NEXT);
				finish();
			}
		});

		mButtonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does the same as the Back key in dispatchKeyEvent.
				setResult(RankingManager.ENTRY_SCORE_RESULT_BACK);
				finish();
			}
		});
	}
}
