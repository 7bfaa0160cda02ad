/*
 * Shows one ad from an ExpandBannerAdBean as a centered dialog with one or two images and a close
 * button. The constructor picks a vertical or horizontal layout with isVertical_Horizontal(),
 * builds the view tree (which assigns the three view fields), sizes the window, and then fills the
 * images from the ad's byte data as a GIF or a decoded bitmap. Each image view starts hidden and
 * becomes visible and clickable only when its data is present. Clicking an image opens that
 * image's link and reports the click through BIInterface, while the close button only dismisses
 * the dialog.
 */
package net.prinevan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Date;

import net.prinevan.ad.bean.BannerAdBean;
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.constant.AdLayoutConstant;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.CommonUtils;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.view.GifView;

/**
 * 图片广告的弹窗
 */
class AdDialog extends BaseDialog implements OnClickListener {

	/**
	 * First image. It is the upper one in the vertical layout and the left one in the horizontal
	 * layout.
	 */
	private GifView mAdImgTop = null;

	/**
	 * Second image. The constructor fills it only when the popup type is 2.
	 */
	private GifView mAdImgBottom = null;

	/**
	 * Assigned by initVerticalView or initHorizontalView, so it is null until the content view has
	 * been built.
	 */
	private ImageView mCloseImageView = null;

	// 广告图片视图的id

	public static final int ID_AD_IMG_IMAGEVIEW_TOP = 0;

	/**
	 * These ids are applied to the image views through setId in createGifView.
	 */
	public static final int ID_AD_IMG_IMAGEVIEW_BOTTOM = 1;

	/**
	 * Stored after the views are built. onClick reads it and guards against null.
	 */
	private ExpandBannerAdBean mCurrentAd = null;

	AdDialog(Context context, ExpandBannerAdBean ad, int type) {
		super(context, type);

		// Vertical windows are 285 x 440 dp. At density 2.0 the cast gives 570 x 880 px.
		if (isVertical_Horizontal()) {

			// The content view must be built first, because the listener and image calls below use
			// the view fields it assigns.
			window.setContentView(initVerticalView());
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.height = (int) (440 * density);
			lp.width = (int) (285 * density);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
		} else {

			// Horizontal windows are 445 x 250 dp. At density 1.5 that is 667.5 x 375, which the
			// int cast cuts to 667 x 375 px.
			window.setContentView(initHorizontalView());
			WindowManager.LayoutParams lp = this.getWindow().getAttributes();
			lp.height = (int) (250 * density);
			lp.width = (int) (445 * density);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
		}

		// This must run after the content view is built, or mCloseImageView would still be null.
		mCloseImageView.setOnClickListener(this);

		mCurrentAd = ad;

		// 图片类型 2 为 gif，弹窗类型 2 为两张图
		if (isVertical_Horizontal()) {

			// Without first-image data the top view stays GONE and never receives clicks.
			if (null != ad.getImageDataV1()) {
				// One image type governs both images, so a GIF ad supplies GIF bytes for both
				// slots.
				if (ad.getBannerAdImageType() == BannerAdBean.IMAGE_GIF) {
					mAdImgTop.setGifImage(ad.getImageDataV1());
				} else {
					mAdImgTop.setImageBitmap(decodeAdImage(ad.getImageDataV1()));
				}
				mAdImgTop.setVisibility(View.VISIBLE);
				mAdImgTop.setOnClickListener(this);
			} else {
				Logger.getLogger().e("bannner image1 is null");
			}

			// For any popup type other than 2, the second view stays GONE and the same "image2 is
			// null" line is logged.
			if (ad.getPopupType() == 2 && null != ad.getImageDataV2()) {
				if (ad.getBannerAdImageType() == BannerAdBean.IMAGE_GIF) {
					mAdImgBottom.setGifImage(ad.getImageDataV2());
				} else {
					mAdImgBottom.setImageBitmap(decodeAdImage(ad.getImageDataV2()));
				}

				mAdImgBottom.setVisibility(View.VISIBLE);
				mAdImgBottom.setOnClickListener(this);
			} else {
				Logger.getLogger().e("bannner image2 is null");
			}

		} else {
			// The horizontal branch mirrors the vertical one but reads the H image data instead of
			// the V data.
			if (null != ad.getImageDataH1()) {
				if (ad.getBannerAdImageType() == BannerAdBean.IMAGE_GIF) {
					mAdImgTop.setGifImage(ad.getImageDataH1());
				} else {
					mAdImgTop.setImageBitmap(decodeAdImage(ad.getImageDataH1()));
				}
				mAdImgTop.setVisibility(View.VISIBLE);
				mAdImgTop.setOnClickListener(this);
			} else {
				Logger.getLogger().e("bannner image1 is null");
			}

			if (ad.getPopupType() == 2 && null != ad.getImageDataH2()) {
				if (ad.getBannerAdImageType() == BannerAdBean.IMAGE_GIF) {
					mAdImgBottom.setGifImage(ad.getImageDataH2());
				} else {
					mAdImgBottom.setImageBitmap(decodeAdImage(ad.getImageDataH2()));
				}

				mAdImgBottom.setVisibility(View.VISIBLE);
				mAdImgBottom.setOnClickListener(this);
			} else {
				Logger.getLogger().e("bannner image2 is null");
			}
		}

	}

	/**
	 * Builds a full-size root holding a padded background and a centered vertical column of the
	 * two image views, with the close button placed in the root's top-right corner.
	 */
	private View initVerticalView() {
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		contentLayout.setGravity(Gravity.CENTER);

		// bg view
		RelativeLayout bgImageLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bgImageLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The background is inset 10 dp from the top and right, so the close button, aligned to
		// the root's top-right, sits over the background's corner.
		bgImageLayoutParams.setMargins(0,
				(int) (10 * density), (int) (10 * density), 0);

		bgImageLayout.setLayoutParams(bgImageLayoutParams);
		bgImageLayout.setPadding((int) (10 * density),
				(int) (10 * density), (int) (10 * density), (int) (10 * density));
		bgImageLayout.setGravity(Gravity.CENTER);
		bgImageLayout.setBackgroundDrawable(new BitmapDrawable(
				getAssetsImage("dialog_v_bg.png")));
		contentLayout.addView(bgImageLayout);

		// add image
		LinearLayout imageLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageLayout.setLayoutParams(imageLayoutParams);
		imageLayout.setGravity(Gravity.CENTER);
		imageLayout.setOrientation(LinearLayout.VERTICAL);

		mAdImgTop = createGifView(ID_AD_IMG_IMAGEVIEW_TOP, 0);
		imageLayout.addView(mAdImgTop);

		// The 9 dp gap becomes a top margin here, because createGifView checks the same
		// orientation.
		mAdImgBottom = createGifView(ID_AD_IMG_IMAGEVIEW_BOTTOM, (int) (9 * density));
		imageLayout.addView(mAdImgBottom);
		bgImageLayout.addView(imageLayout);

		// add close image
		mCloseImageView = createCloseView(0, 0);
		contentLayout.addView(mCloseImageView);

		return contentLayout;
	}

	/**
	 * Same structure as initVerticalView, but it uses the horizontal background and lays the
	 * images out in a row.
	 */
	private View initHorizontalView() {
		RelativeLayout contentLayout = new RelativeLayout(getContext());
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		contentLayout.setGravity(Gravity.CENTER);

		// bg view
		RelativeLayout bgImageLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bgImageLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bgImageLayoutParams.setMargins(0, (int) (10 * density),
				(int) (10 * density), 0);
		bgImageLayout.setLayoutParams(bgImageLayoutParams);
		bgImageLayout.setPadding((int) (10 * density),
				(int) (10 * density), (int) (10 * density), (int) (10 * density));
		bgImageLayout.setGravity(Gravity.CENTER);
		bgImageLayout.setBackgroundDrawable(new BitmapDrawable(
				getAssetsImage("dialog_h_bg.png")));
		contentLayout.addView(bgImageLayout);

		// add image
		LinearLayout imageLayout = new LinearLayout(getContext());
		// Unlike the vertical layout, the row's height matches its parent.
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageLayout.setLayoutParams(imageLayoutParams);
		imageLayout.setGravity(Gravity.CENTER);
		imageLayout.setOrientation(LinearLayout.HORIZONTAL);

		mAdImgTop = createGifView(ID_AD_IMG_IMAGEVIEW_TOP, 0);
		imageLayout.addView(mAdImgTop);

		// In this layout the 9 dp gap becomes the left margin of the second image.
		mAdImgBottom = createGifView(ID_AD_IMG_IMAGEVIEW_BOTTOM, (int) (9 * density));
		imageLayout.addView(mAdImgBottom);
		bgImageLayout.addView(imageLayout);

		// add close image
		mCloseImageView = createCloseView((int) (0 * density), (int) (0 * density));
		contentLayout.addView(mCloseImageView);

		return contentLayout;
	}

	/**
	 * Decodes a still ad image; null when the data is no image. The decoded bitmap's density is
	 * divided by the screen density and cut to an int. For example, 160 / 2.0 gives 80, and
	 * 160 / 1.5 gives 106. Drawing then scales against this lowered value and not the decode
	 * density.
	 */
	private Bitmap decodeAdImage(byte[] data) {
		// Callers check the array for null first. A null array would throw here at data.length.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			bitmap.setDensity((int) (bitmap.getDensity() / density));
		}
		return bitmap;
	}

	/**
	 * Builds a hidden, FIT_XY-stretched image view for the column or row. Weight 1 on both views
	 * splits any spare space along the layout's axis between them.
	 */
	private GifView createGifView(int id, int margin) {

		GifView gifView = new GifView(getContext());
		if (isVertical_Horizontal()) {
			LinearLayout.LayoutParams gifLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// A margin of 0 leaves the default unset, so only the second view gets a gap.
			if (0 != margin) {
				gifLayoutParams.topMargin = margin;
			}
			gifLayoutParams.weight = 1;
			gifView.setLayoutParams(gifLayoutParams);

		} else {
			LinearLayout.LayoutParams gifLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (0 != margin) {
				gifLayoutParams.leftMargin = margin;
			}
			gifLayoutParams.weight = 1;
			gifView.setLayoutParams(gifLayoutParams);
		}

		gifView.setId(id);
		gifView.setScaleType(ScaleType.FIT_XY);
		// Starts GONE so that missing image data leaves no empty slot. The constructor reveals the
		// view once data is set.
		gifView.setVisibility(View.GONE);

		return gifView;
	}

	/**
	 * A zero argument leaves that margin unset. Both callers pass zeros.
	 */
	private ImageView createCloseView(int y_dp, int x_dp) {

		ImageView closeView = new ImageView(getContext());
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (0 != y_dp) {
			closeLayoutParams.topMargin = y_dp;
		}
		if (0 != x_dp) {
			closeLayoutParams.rightMargin = x_dp;
		}
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeView.setLayoutParams(closeLayoutParams);
		closeView.setImageBitmap(getAssetsImage("close_btn.png"));
		return closeView;
	}

	@Override
	public void onClick(View v) {

		// pushType is 1 for a push ad and 2 otherwise, including when mCurrentAd is null.
		int pushType = 0;

		if (null != mCurrentAd && mCurrentAd.isPush()) {
			pushType = 1;
		} else {
			pushType = 2;
		}

		// Identity checks against the fields tell which of the three views fired.
		if (v == mAdImgTop) {

			if (null != mCurrentAd) {
				// Opens the first link, then records the click twice, once through adClick and
				// once through uploadAnalysisLogClick.
				CommonUtils.openUrl(mCurrentAd.getLink(), getContext());
				BIInterface.adClick(v.getContext(), new Date(),
						mCurrentAd.getLink(), mCurrentAd.getAdId(), BIInterface
								.getAdType(showType, mCurrentAd.getPopupType()),
						pushType, getActvityName());
				BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(),
						mCurrentAd.getPlanId(), AdLayoutConstant.AdType
								.getTarget(showType, mCurrentAd.getPopupType(),
										1));
			} else {
				Logger.getLogger().e("click bannner currentAd is null");
			}

		} else if (v == mAdImgBottom) {

			if (null != mCurrentAd) {
				// The second image uses getLink2 but reports the same ad id, plan id, ad type and
				// target as the first.
				CommonUtils.openUrl(mCurrentAd.getLink2(), getContext());
				BIInterface.adClick(v.getContext(), new Date(), mCurrentAd
						.getLink2(), mCurrentAd.getAdId(), BIInterface
						.getAdType(showType, mCurrentAd.getPopupType()),
						pushType, getActvityName());
				BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(),
						mCurrentAd.getPlanId(), AdLayoutConstant.AdType
								.getTarget(showType, mCurrentAd.getPopupType(),
										1));
			} else {
				Logger.getLogger().e("click bannner currentAd is null");
			}

		} else if (v == mCloseImageView) {
			// Closing records no click event.
			this.dismiss();
		}

	}

}
