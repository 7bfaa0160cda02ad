package net.prinevan.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AppBean;
import net.prinevan.ad.constant.AdLayoutConstant;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.CommonUtils;

/**
 * Used to display the icons
 */
public class CellViewGroup extends ViewGroup implements View.OnClickListener {


    /**
     * Icon height
     */
    public final static int ICON_HEIGHT = 80;
    /**
     * Icon width
     */
    public final static int ICON_WIDTH = 80;
    /**
     * The screen density
     */
    private float density;

    /**
     * The height of each cell in pixels
     */
    private int mHeight;

    /**
     * The width of each cell in pixels
     */
    private int mWidth;
    /**
     * The left margin
     */
    private final int LEFT = 5;
    /**
     * The top margin
     */
    private final int TOP = 5;
    /**
     * The device dimensions
     */
    private DisplayMetrics dm = null;


    /**
     * The length of the text is displayed
     */
    private final int TEXT_LENGTH = 9;


    public CellViewGroup(Context context, ArrayList listData) {
        super(context);
        init(context, listData);
    }


    /**
     * Dynamically set the width and height of each cell
     *
     * @param context
     */
    private void init(Context context, ArrayList listData) {

        dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        density = dm.density;


        // Cell size is the 80-unit icon scaled by density, e.g. density 2.0 gives 160x160 pixels.
        mWidth = (int) (ICON_WIDTH * density);
        mHeight = (int) (ICON_HEIGHT * density);
        int count = listData.size();
        for (int i = 0; i < count; i++) {
            AsyncTextView img = new AsyncTextView(context);
            img.setDensity(density);
            String text = ((AppBean) listData.get(i)).getName();
            img.setText(((AppBean) listData.get(i)).getName());
            img.setUrl(((AppBean) listData.get(i)).getIconUrl());
            img.setTag(listData.get(i));
            img.setTextColor(Color.WHITE);
            img.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            img.setSingleLine();
            // Only non-top entries are truncated to TEXT_LENGTH units; the top entry keeps its
            // full name.
            if (!((AppBean) listData.get(i)).isTop()) {
                img.setEllipsize(TextUtils.TruncateAt.END);
                img.setText(CommonUtils.truncateText(text, TEXT_LENGTH));
            } else {
                img.setText(text);
            }
            img.setGravity(Gravity.CENTER);
            // Text size is multiplied by density here and is also interpreted by setTextSize in
            // scaled units, so density enters twice.
            if (is320x480()) {
                img.setTextSize(15 * density);
            } else if (is720x1280()) {//720*1280
                img.setTextSize(7 * density);
            } else {
                img.setTextSize(8 * density);
            }
            img.setOnClickListener(this);
            addView(img);
        }

    }

    /**
     * the resolution ratio of device 320*480
     *
     * @return whether the resolution ratio of device 320*480
     */
    private boolean is320x480() {
        // Both orientations match, so landscape 480x320 counts too.
        return (dm.widthPixels == 320 && dm.heightPixels == 480) || (dm.widthPixels == 480 && dm.heightPixels == 320);
    }

    /**
     * the resolution ratio of device 720*1280
     *
     * @return whether the resolution ratio of device 720*1280
     */
    private boolean is720x1280() {
        return (dm.widthPixels == 720 && dm.heightPixels == 1280) || (dm.widthPixels == 1280 && dm.heightPixels == 720);
    }

    /**
     * Determine whether the default content
     *
     * @param view
     * @return true if the view's app is the top (main) app
     */
    private boolean isMainApp(View view) {
        // Every child's tag must be an AppBean, or this cast fails during layout and measure.
        return ((AppBean) view.getTag()).isTop();
    }

    /**
     * Get the name of the current Activity
     *
     * @return the class name of the hosting context
     */
    protected String getActvityName() {
        String acName = this.getContext().getClass().getName();
        return acName;
    }

    @Override
    public void onClick(View v) {
        // The URL is opened before the click is reported, so a failed open still records the
        // click.
        AppBean app = (AppBean) v.getTag();
        if (app != null) {
            CommonUtils.openUrl(app.getMarketUrl(), this.getContext());
            // Push entries report source 1 and target 2; others source 2 and target 1, always at
            // level 3.
            int source = app.isPush() ? 1 : 2;
            int level = 3;
            int target;
            if (app.isPush()) {
                target = 2;
            } else {
                target = 1;
            }
            String adType = BIInterface.getAdType(target, level);
            BIInterface.adClick(v.getContext(), new Date(),
                    app.getId(), app.getPlanId(), adType, source, getActvityName());
            adType = AdLayoutConstant.AdType.getTarget(target, level, 1);
            BIInterface.uploadAnalysisLogClick(app.getId(), app.getPlanId(), adType);

        }
    }


    /**
     * Only the first child may be laid out as the full-width top entry; children are then placed
     * three per row.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int left = LEFT;
        int currentLeft = (int) (density * left);
        // The top start coordinates
        int currentTop = 0;
        // The number of controls per row
        int column = 3;
        int count = getChildCount();
        if (count > 0) {
            int childIndex = 0;
            View childView = getChildAt(childIndex);
            if (isMainApp(childView)) {
                childView.layout(currentLeft, 0, getWidth(), mHeight);
                currentTop += mHeight + (int) (TOP * density);
                childIndex += 1;
            }
            for (int i = childIndex; i < count; i += column) {
                // The last row may hold fewer than three children, so the inner bound is capped at
                // count.
                for (int j = i; j < (i + column > count ? count : i + column); j++) {
                    View itemView = getChildAt(j);
                    // A GONE child takes no slot, so later children in the row shift left, but the
                    // row still ends after three indexes.
                    if (itemView.getVisibility() != View.GONE) {
                        itemView.layout(currentLeft, currentTop, currentLeft + mWidth,
                                currentTop + mHeight);
                        currentLeft += mWidth + (int) (left * density);
                    }
                }
                // Row finished, start a new row
                currentLeft = (int) (left * density);
                // A new row always advances by one cell height plus the TOP margin, e.g. at
                // density 2.0 that is 160 + 10 = 170 pixels.
                currentTop += mHeight + (int) (TOP * density);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // It will receive a value of width according to the size of the respective controls
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // It will receive a value of height according to the size of the respective controls
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The group takes whatever size its parent offers, independent of its children.
        setMeasuredDimension(sizeWidth, sizeHeight);
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View childView = this.getChildAt(j);
            if (isMainApp(childView)) {
                // The top entry is measured with the width onLayout gives it: the group's, less
                // the left margin.
                childView.measure(MeasureSpec.makeMeasureSpec(sizeWidth - (int) (LEFT * density),
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
            } else {
                childView.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
            }
        }
    }


}
