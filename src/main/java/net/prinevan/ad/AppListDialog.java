/*
 * Shows a list of items in a paged, transparent dialog. The constructor splits the list into
 * pages: the first page holds up to 7 items and each later page up to 9. Each page is wrapped in a
 * CellViewGroup and added to a PageViewGroup. Portrait and landscape builds differ in sizes and
 * arrow placement, and only portrait gets a row of page dots. Both builds share previous, next and
 * close buttons. currentSelect and count hold the paging state; button clicks and the
 * PageViewGroup callback both change currentSelect, then move the dot (portrait only) and refresh
 * arrow visibility through setButtonState.
 */
package net.prinevan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

import net.prinevan.ad.view.CellViewGroup;
import net.prinevan.ad.view.PageChangeListener;
import net.prinevan.ad.view.PageViewGroup;

class AppListDialog extends BaseDialog implements View.OnClickListener , PageChangeListener{

	/**
	 * Holds one dot ImageView per page. Only the portrait layout creates it, so in landscape it
	 * stays null, and every use is guarded by isVertical_Horizontal().
	 */
	private LinearLayout mPageLayout = null;
	/**
	 * The dot currently drawn as selected. changePage turns it back to unselected before it picks
	 * the new dot.
	 */
	private ImageView mCurrentRadioButton = null;
	private ImageView mPreImageView = null;
	private ImageView mNextImageView = null;
	private ImageView mCloseImageView = null;

	/**
	 * Loaded once in initPage and shared by every dot, so changing pages only swaps bitmap
	 * references.
	 */
	private Bitmap selectTipBitmap = null;
	private Bitmap unselectTipBitmap = null;
	
	/**
	 * Zero-based index of the page on screen, kept in the range 0..count-1 by onClick and
	 * callback.
	 */
	private int currentSelect = 0;
	/**
	 * Number of pages from tranData. It is at least 1, because tranData always adds a page, even
	 * for an empty list.
	 */
	private int count;
	
	/**
	 * Assigned by whichever layout builder runs. It must exist before the constructor adds pages
	 * to it.
	 */
	private PageViewGroup mAppListView = null;
	/**
	 * Page size for every page after the first; the first page holds 7 items.
	 */
	public static final int EVERY_PAGE_SIZE = 9;
	
	/**
	 * View ids that the RelativeLayout rules refer to: the list goes BELOW id 0 (the title), and
	 * the page-tip bar goes ABOVE id 5 (the tacoty image).
	 */
	public static final int ID_DIALOG_TITLE_IMAGEVIEW=0;
	
	public static final int ID_APP_LIST_GALLERY=1;
	public static final int ID_RELATIVELAYOUT1=2;
	public static final int ID_PRE_IMAGEVIEW=3;
	public static final int ID_NEXT_IMAGEVIEW=4;
	public static final int ID_TACOTY=5;

	/**
	 * Orientation picks both the layout and the window size in dp scaled by density. For example,
	 * portrait 540x960 at density 1.5 gives a 450x645 px window.
	 */
	AppListDialog(Context context,ArrayList list, int showType) {
		super(context, showType);

		// Portrait here means the screen height is greater than its width, as measured by
		// BaseDialog at construction time.
		if(isVertical_Horizontal()){//竖屏
			window.setContentView(initVerticalView());
			WindowManager.LayoutParams lp=window.getAttributes();
			lp.width=(int)(300f* density);
			// Taller portrait window (430dp instead of 420dp) only for the two exact resolutions
			// named; every other screen gets 420dp.
			if(is540x960()||is720x1280())
				lp.height=(int)(430f* density);
			else
				lp.height=(int)(420f* density);
			lp.gravity=Gravity.CENTER;
			window.setAttributes(lp);
		}
		else{//横屏
			window.setContentView(initHorizontalView());
			WindowManager.LayoutParams lp=window.getAttributes();
			lp.width=(int)(350f* density);
			// Landscape height is 325dp for 720x1280, 330dp for 540x960 and 290dp for any other
			// size.
			if(is720x1280())
				lp.height=(int)(325f* density);
			else if(is540x960())
				lp.height=(int)(330f* density);
			else
				lp.height=(int)(290f* density);
			lp.gravity=Gravity.CENTER;
			window.setAttributes(lp);
		}
		mCloseImageView.setOnClickListener(this);

		// Pages are built after the layout because mAppListView only exists once a layout builder
		// has run.
		ArrayList result=tranData(list);
		count = result.size();
		for(Iterator it=result.iterator();it.hasNext();){
			ArrayList l = (ArrayList) it.next();
			CellViewGroup cellViewGroup=new CellViewGroup(context, l);
			mAppListView.addView(cellViewGroup);
		}
		
		// Dots are made only in portrait because mPageLayout is created only by the portrait tip
		// bar.
		if(isVertical_Horizontal()){
			initPage(count);
		}
		// The dialog starts on page 0, so previous is hidden; next is hidden too when there is a
		// single page.
		mPreImageView.setVisibility(View.INVISIBLE);
		if(count==1)
			mNextImageView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Example with 20 items: page 0 gets items 0-6; j=7 leaves 13 (more than 9), so items 7-15
	 * follow; j=16 leaves 4, so items 16-19 follow, for 3 pages. With 16 items, exactly 9 remain
	 * at j=7 and the result is 2 pages.
	 */
	private ArrayList tranData(ArrayList list){
		ArrayList result=new ArrayList();
		//如果显示个数不超过7个
		if(list.size()<=7){
			// For 7 or fewer items (an empty list included) the caller's list object itself
			// becomes the single page.
			result.add(list);
		}
		//如果显示个数大于7
		else{
			ArrayList page1=new ArrayList();
			for(int i=0;i<7;i++){
				Object b = list.get(i);
				page1.add(b);
			}
			result.add(page1);
			int j=7;
			for(;j<list.size();j+=EVERY_PAGE_SIZE){
				ArrayList pageTemp=new ArrayList();
				int num;
				// A full page ends at j+9; otherwise the page runs to the end of the list. When
				// exactly 9 remain, both branches give the same end.
				if((list.size()-j)>EVERY_PAGE_SIZE)
					num=j+EVERY_PAGE_SIZE;
				else
					num=list.size();
				for(int m=j;m<num;m++){
					Object b = list.get(m);
					pageTemp.add(b);
				}
				result.add(pageTemp);
			}
		}
		return result;
	}
	
	/**
	 * ---------------竖屏显示布局--------------
	 * */
	
	private View initVerticalView(){
		//最外层布局
		RelativeLayout mLayout=new RelativeLayout(this.getContext());
		// 280dp-wide outer frame. The inner panel below is inset 10dp on top, left and right,
		// which leaves room for the close button pinned to the outer frame's top-right corner.
		LinearLayout.LayoutParams mLayoutParams=new LinearLayout.LayoutParams((int)(280f*density), ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(mLayoutParams);
		mLayout.setGravity(Gravity.CENTER);
		
		//显示布局
		RelativeLayout mShowLayout=new RelativeLayout(this.getContext());
		RelativeLayout.LayoutParams mShowLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mShowLayoutParams.setMargins((int)(10f*density), (int)(10f*density), (int)(10f*density),0);
		mShowLayout.setLayoutParams(mShowLayoutParams);
		int padding=(int)(5f*density);
		mShowLayout.setPadding(padding, padding, padding, padding);
		Bitmap mShowLayoutBg=getAssetsImage("dialog_v_bg.png");
		Drawable mShowLayoutDrawable=new BitmapDrawable(mShowLayoutBg);
		mShowLayout.setBackgroundDrawable(mShowLayoutDrawable);
		mLayout.addView(mShowLayout);
		
		//显示logo
		int mTitleImageTopMargin=(int)(15f*density);
		// The title gets id 0, and the list's BELOW rule is anchored to that id.
		mShowLayout.addView(createTitleIcon(mTitleImageTopMargin));

		// The list sits 50dp below the title on 320x480 and 55dp below it on every other screen.
		if(is320x480()){
			int pageY=(int)(50f*density);
			mAppListView = createPageViewGroup(pageY);
		}else{
			int pageY=(int)(55f*density);
			mAppListView = createPageViewGroup(pageY);
		}
		mAppListView.setCallBackListener(this);
		mShowLayout.addView(mAppListView);
		
		// Bottom-left image with 5dp margins. Its id anchors the page-tip bar directly above it.
		ImageView tacoty=new ImageView(getContext());
		RelativeLayout.LayoutParams tacotyLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tacotyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tacotyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tacotyLayoutParams.leftMargin=(int)(5f*density);
		tacotyLayoutParams.bottomMargin=(int)(5f*density);
		tacoty.setLayoutParams(tacotyLayoutParams);
		tacoty.setId(ID_TACOTY);
		tacoty.setImageBitmap(getAssetsImage("tacoty.png"));
		mShowLayout.addView(tacoty);
		
		//加载页码布局
		mShowLayout.addView(createTipLayout());
		
		
		//关闭按钮
		mCloseImageView=createCloseView();
		mLayout.addView(mCloseImageView);
		return mLayout;
	}
	
	
	/**
	 * 创建关闭按钮
	 * */
	private ImageView createCloseView(){
		ImageView closeImageView = new ImageView(getContext());
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeImageView.setLayoutParams(closeParams);
		// onClick recognizes this button by identity against mCloseImageView.
		closeImageView.setOnClickListener(this);
        
		closeImageView.setImageBitmap(getAssetsImage("close_btn.png"));
		return closeImageView;
	}
	
	
	/**
	 * Centered image whose fixed id 0 lets createPageViewGroup place the list below it; topMargin
	 * is its distance from the panel top.
	 */
	private View createTitleIcon(int topMargin){
		ImageView titleImage=new ImageView(getContext());
		RelativeLayout.LayoutParams titleImageParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleImageParams.topMargin=topMargin;
		titleImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleImage.setLayoutParams(titleImageParams);
		titleImage.setId(ID_DIALOG_TITLE_IMAGEVIEW);
		titleImage.setImageBitmap(getAssetsImage("title_img.png"));
		return titleImage;
	}
	
	
	private PageViewGroup createPageViewGroup(int topMargin){
		PageViewGroup ap=new PageViewGroup(getContext());
		RelativeLayout.LayoutParams mAppListViewParams=null;
		// Portrait uses full width and a fixed 280dp height. Landscape uses a fixed 260dp width
		// and wraps its height. In both cases topMargin is the gap under the title.
		if(isVertical_Horizontal()){
			mAppListViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,(int)(280f*density));
		}else{
			mAppListViewParams = new RelativeLayout.LayoutParams(
					(int) (260f * density),LayoutParams.WRAP_CONTENT);
		}
		mAppListViewParams.leftMargin = (int) (5f * density);
		mAppListViewParams.topMargin=topMargin;
		mAppListViewParams.rightMargin = (int) (10f * density);
		mAppListViewParams.addRule(RelativeLayout.BELOW,ID_DIALOG_TITLE_IMAGEVIEW);
		mAppListViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ap.setId(ID_APP_LIST_GALLERY);
		ap.setLayoutParams(mAppListViewParams);
		return ap;
	}
	
	
	/**
	 * Builds a 220dp bar, centered, 10dp above the tacoty image, holding the dot row in the middle
	 * and the two arrows at its edges.
	 */
	private View createTipLayout(){
		RelativeLayout pageTipLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams pageTipLayoutParams = new RelativeLayout.LayoutParams(
				(int)(220f*density), LayoutParams.WRAP_CONTENT);
		int bottom = (int) (10f * density);
		pageTipLayoutParams.bottomMargin=bottom;
		pageTipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pageTipLayoutParams.addRule(RelativeLayout.ABOVE, ID_TACOTY);
		pageTipLayout.setLayoutParams(pageTipLayoutParams);
		pageTipLayout.setId(ID_RELATIVELAYOUT1);
		
		Bitmap pageTipLayoutBg = getAssetsImage("page_bg.png");
		Drawable pageTipLayoutDrawable = new BitmapDrawable(pageTipLayoutBg);
		pageTipLayout.setBackgroundDrawable(pageTipLayoutDrawable);
		
		//页码小点布局
		mPageLayout = new LinearLayout(getContext());
        // 45dp-tall row that initPage fills with dots; it wraps its width so it stays centered as
        // pages are added.
        RelativeLayout.LayoutParams mPageLayoutParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, (int) (45f * density));
        mPageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPageLayout.setLayoutParams(mPageLayoutParams);
        mPageLayout.setGravity(Gravity.CENTER);
		pageTipLayout.addView(mPageLayout);
		
		//添加上一页下一页按钮
		int btnPadding=(int)(10f*density);
		pageTipLayout.addView(createPreView(btnPadding));
		pageTipLayout.addView(createNextView(btnPadding));
		return pageTipLayout;
	}
	
	/**
	 * ---------------横屏显示布局--------------
	 * */
	
	private View initHorizontalView(){
		//最外层布局
		RelativeLayout mLayout=new RelativeLayout(getContext());
		// Landscape has no dot row. The arrows go straight into the panel, vertically centered at
		// its left and right edges.
		WindowManager.LayoutParams mLayoutParams=new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
		mLayout.setLayoutParams(mLayoutParams);
		
		//显示布局
		RelativeLayout mShowLayout=new RelativeLayout(getContext());
		RelativeLayout.LayoutParams mShowLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mShowLayoutParams.topMargin = (int) (8f * density);
		mShowLayoutParams.rightMargin=(int)(10f*density);
		mShowLayout.setLayoutParams(mShowLayoutParams);
		
		Bitmap mShowLayoutBg=getAssetsImage("dialog_h_bg.png");
		Drawable mShowLayoutDrawable=new BitmapDrawable(mShowLayoutBg);
		mShowLayout.setBackgroundDrawable(mShowLayoutDrawable);
		
		//添加上一页按钮
		int btnPadding=(int)(10f*density);
		mShowLayout.addView(createPreView(btnPadding));
		//显示logo
		if(is540x960() || is720x1280()){
			int mTTitleTopMargin=(int)(20f*density);
			mShowLayout.addView(createTitleIcon(mTTitleTopMargin));
		}else{
			if(is320x480()){
				int mTitleImageTopMargin=(int)(3*density);
				mShowLayout.addView(createTitleIcon(mTitleImageTopMargin));
			}else{
				int mTitleImageTopMargin=(int)(5*density);
				mShowLayout.addView(createTitleIcon(mTitleImageTopMargin));
			}
		}
		
		//添加下一页按钮
		mShowLayout.addView(createNextView(btnPadding));
		// The list's gap below the title starts at 28dp and becomes 50dp on 540x960 or 720x1280,
		// 40dp on 480x854, and 21dp on 320x480; 480x800 keeps 28dp.
		int bottom=(int)(28f*density);
		if(is540x960() || is720x1280())
			bottom=(int)(50f*density);
		else{
			if(is480x854())
				bottom=(int)(40f*density);
			else if(is320x480())
				bottom=(int)(21f*density);
		}
		mAppListView = createPageViewGroup(bottom);
		mAppListView.setCallBackListener(this);
		mShowLayout.addView(mAppListView);
		mLayout.addView(mShowLayout);
		
		//关闭按钮
		mCloseImageView=createCloseView();
		mLayout.addView(mCloseImageView);
		return mLayout;
	}
	
	
	/**
	 * 创建上一页按钮
	 * */
	private View createPreView(int btnPadding){
		// As a side effect this replaces the mPreImageView field, and onClick only recognizes the
		// most recently built button.
		mPreImageView=new ImageView(getContext());
		mPreImageView.setOnClickListener(this);
        RelativeLayout.LayoutParams mPreImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPreImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mPreImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mPreImageViewParams.leftMargin=btnPadding;
        mPreImageView.setLayoutParams(mPreImageViewParams);
        mPreImageView.setId(ID_PRE_IMAGEVIEW);
        mPreImageView.setImageBitmap(getAssetsImage("previous_btn.png"));
        return mPreImageView;
	}
	
	/**
	 * 创建下一页按钮
	 * */
	private View createNextView(int btnPadding){
		// Replaces mNextImageView the same way that createPreView replaces mPreImageView.
		mNextImageView=new ImageView(getContext());
		mNextImageView.setOnClickListener(this);
        RelativeLayout.LayoutParams mNextImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mNextImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mNextImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mNextImageViewParams.rightMargin=btnPadding;
        mNextImageView.setLayoutParams(mNextImageViewParams);
        mNextImageView.setId(ID_NEXT_IMAGEVIEW);
        mNextImageView.setImageBitmap(getAssetsImage("next_btn.png"));
        return mNextImageView;
	}
	
	/**
	 * 初始化小点图标
	 * 
	 * @param num
	 */

	private void initPage(int num) {
		
		selectTipBitmap = getAssetsImage("select_radio.png");
		unselectTipBitmap = getAssetsImage("unselect_radio.png");

		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (15f * density),(int)(15f * density));
			if(i!=num-1)
				params.rightMargin = (int)(10f * density);
			iv.setLayoutParams(params);

			// Dots only show position; paging is driven by the arrows and the PageViewGroup
			// callback.
			iv.setClickable(false);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				iv.setImageBitmap(selectTipBitmap);
				mCurrentRadioButton = iv;
			} else {
				iv.setImageBitmap(unselectTipBitmap);
			}
			mPageLayout.addView(iv);
		}

	}


	/**
	 * page must be a dot index in 0..count-1. The old dot is reset first so exactly one dot shows
	 * as selected.
	 */
	private void changePage(int page) {
		LinearLayout l = mPageLayout;
		if (mCurrentRadioButton != null) {
			mCurrentRadioButton.setImageBitmap(unselectTipBitmap);
		}
		mCurrentRadioButton = (ImageView) l.getChildAt(page);
		mCurrentRadioButton.setImageBitmap(selectTipBitmap);
	}
	
	/**
	 * 更新翻页按钮状态
	 * */
	private void setButtonState(int num){
		if(num==0){
			mPreImageView.setVisibility(View.INVISIBLE);
			if(count==1){
				mNextImageView.setVisibility(View.INVISIBLE);
			}
			else{
				mNextImageView.setVisibility(View.VISIBLE);
			}
		}
		else if(num==count-1){
			mNextImageView.setVisibility(View.INVISIBLE);
			if(count==1)
				mPreImageView.setVisibility(View.INVISIBLE);
			else
				mPreImageView.setVisibility(View.VISIBLE);
		}
		else{
			mPreImageView.setVisibility(View.VISIBLE);
			mNextImageView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 动画
	 * */
	
	private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,+1.0f, Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT, 0.0f                              
        );
        inFromRight.setDuration(300);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }
 
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT, 0.0f                            
        );
        inFromLeft.setDuration(300);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }
    
    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT,+1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT, 0.0f               
        );
        outtoRight.setDuration(300);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }
    
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT,-1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT, 0.0f                
        );
        outtoLeft.setDuration(300);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

	@Override
	public void onClick(View v) {
		if(v==mCloseImageView){
			this.dismiss();
		}
		else if(v==mPreImageView){
			if(currentSelect!=0){
				currentSelect--;
				
				if(isVertical_Horizontal()){
					changePage(currentSelect);
				}
				
				setButtonState(currentSelect);
				mAppListView.snapPrevious();
			}
		}
		else if(v==mNextImageView){
			if(currentSelect!=count-1){
				currentSelect++;
				if(isVertical_Horizontal()){
					changePage(currentSelect);
				}
				
				setButtonState(currentSelect);
				mAppListView.snapNext();
			}
		}
	}

	@Override
	public void callback(int currentPage) {
		currentSelect=currentPage;
		if(isVertical_Horizontal()){
			changePage(currentSelect);
		}
		setButtonState(currentSelect);
	}
}
