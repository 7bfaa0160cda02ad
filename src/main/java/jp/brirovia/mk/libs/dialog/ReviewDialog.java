package jp.brirovia.mk.libs.dialog;

public class ReviewDialog {
	private ReviewDialog$Builder mBuilder;

	ReviewDialog(ReviewDialog$Builder builder) {
		mBuilder = builder;
	}

	/**
	 * mIsShow stops a second dialog until a button clears it.
	 */
	public void show() {
		if (!mBuilder.mIsShow) {
			mBuilder.mIsShow = true;
			mBuilder.show();
		}
	}
}
