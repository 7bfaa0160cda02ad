/*
 * Builds an exit dialog whose body is a list of banner buttons for other apps, two per row in
 * portrait or three in landscape, with more, yes and no buttons below. The Builder constructor
 * stores the activity and column count in static fields, and setBanners filters and stores the
 * banner list. show then inflates the layout and attaches BannerListAdapter, which reads those
 * statics to fill each row, so setBanners must run before show. Tapping a banner opens its store
 * page.
 */
package com.lornelin.menuelib.rev1.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lornelin.menuelib.rev1.R;

import java.util.ArrayList;
import java.util.List;

public class QuitDialog {

	/**
	 * These equal DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL, which
	 * show assigns to more, no and yes, so a listener can compare whichButton against them.
	 */
	public static final int MORE = -1;
	public static final int NO = -2;
	public static final int YES = -3;

	static int sColumn; // 横の列数
	static List<Banner> sBanners;
	static Activity sActivity;
	/**
	 * One id per button slot in a row; the row layout holds three, which limits the column count
	 * to three.
	 */
	static int[] sButtonIds = {
		R.id.quitdialog_button_banner_0,
		R.id.quitdialog_button_banner_1,
		R.id.quitdialog_button_banner_2
	};

	static public class Banner {
		int mBannerDrawableId;
		String mPackageName;

		public Banner(int bannerDrawableId, String appName) {
			mBannerDrawableId = bannerDrawableId;
			mPackageName = appName;
		}
	}

	static public class Builder extends AlertDialog.Builder {

		public Builder(Context activity, Drawable iconDrawable) {
			super(activity);
			sActivity = (Activity) activity;
			setIcon(iconDrawable);

			String tmpTitle = activity.getString(R.string.common_quitdialog_title);
			setTitle(tmpTitle);

	        Configuration config = sActivity.getResources().getConfiguration();
	        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	sColumn = 3;
	        } else {
	        	sColumn = 2;
	        }
		}

		public void setBanners(Banner[] banners) {
			sBanners = new ArrayList<QuitDialog.Banner>();
			for (Banner b : banners) {
				// Drops the banner for the running app itself, matched by package name.
				if (b.mPackageName.equals(sActivity.getPackageName()) == false) {
					sBanners.add(b);
				}
			}
		}

		public AlertDialog show(DialogInterface.OnClickListener listener) {

			LayoutInflater inflater = LayoutInflater.from(sActivity);
			View layout = inflater.inflate(R.layout.quit_dialog, null);

			BannerListAdapter adapter = new BannerListAdapter();

			setView(layout);

			// バナー（広告）
			ListView listView = (ListView) layout.findViewById(R.id.quitdialog_list_banner);
			listView.setItemsCanFocus(true);
			listView.setAdapter(adapter);

			listView.setItemsCanFocus(true);
			listView.setAdapter(adapter);
			// ボタン・＋アプリ
			setPositiveButton(sActivity.getString(R.string.common_quitdialog_button_more), listener);
			// ボタン・はい
			setNeutralButton(sActivity.getString(R.string.common_quitdialog_button_yes), listener);
			// ボタン・いいえ
			setNegativeButton(sActivity.getString(R.string.common_quitdialog_button_no), listener);

			AlertDialog a = create();
			a.show();

			return a;
		}
	}

	static class BannerListAdapter extends BaseAdapter implements android.view.View.OnClickListener {

		@Override
		public int getCount() {
			// Number of rows, rounded up: 5 banners in 2 columns give (5 + 1) / 2 = 3 rows.
			return ((sBanners.size() + (sColumn - 1)) / sColumn);
		}

		@Override
		public Object getItem(int position) {
			return sBanners.get(position * sColumn);
		}

		@Override
		public long getItemId(int position) {
			return position * sColumn;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(sActivity);
				view = inflater.inflate(R.layout.row_quitdialoglist, null);
			} else {
				view = convertView;
			}

			Button button;
			int i;
			// 表示 columnCount 分だけは登録します
			// はみ出した部分は非表示
			for (i = 0; i < sColumn; i++) {
				button = (Button) view.findViewById(sButtonIds[i]);
				// The last row may be partial: with 5 banners and 2 columns, row 2 fills slot 0
				// with index 4 and hides slot 1, since index 5 is past the end.
				if (position * sColumn + i >= sBanners.size()) {
					button.setVisibility(View.INVISIBLE);

				} else {
					Banner ad = sBanners.get(position * sColumn + i);
					if (ad != null) {
						button.setBackgroundDrawable(sActivity.getResources().getDrawable(ad.mBannerDrawableId));
						button.setTag(ad);
						button.setOnClickListener(this);
						button.setVisibility(View.VISIBLE);
					}
				}
			}
			// columnCount その他は非表示
			for (i = sColumn; i < 3; i++) {
				button = (Button) view.findViewById(sButtonIds[i]);
				button.setVisibility(View.INVISIBLE);
			}

			return view;
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof Banner) {
				Banner ad = (Banner) v.getTag();
				// 広告相互UP用AppsへGO
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.mPackageName));
				sActivity.startActivity(intent);
			}
		}

	}
}
