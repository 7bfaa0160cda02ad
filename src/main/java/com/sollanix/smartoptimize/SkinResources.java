/*
 * Static tables of resource ids, built once when the class loads, in which each list index stands
 * for a skin number. Callers pass a skin number and get back a drawable, layout or color id. The
 * selector, icon, layout and color getters return entry 0 when validIds lacks the index, while
 * getSkinPreview checks the list bounds instead. getSkinCount is the size of the preview list,
 * which sets how many skins the pager offers.
 */
package com.sollanix.smartoptimize;

import java.util.ArrayList;

// Resource ids per skin, indexed by skin number.
public class SkinResources {

    /**
     * Skin numbers the fallback getters accept. contains boxes the int argument, so membership
     * compares Integer values.
     */
    public static ArrayList validIds = new ValidIdList();
	
    @SuppressWarnings("unchecked")
	private static ArrayList backgrounds = new BackgroundDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList tabBarBackgrounds = new TabBgDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList systemButtons = new SystemButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList processButtons = new ProcessButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList cacheButtons = new CacheButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList tapButtons = new TapButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList cleanDataButtons = new CleanDataButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList widgetButtons = new WidgetButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList circleBackgrounds = new CircleBackgroundList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList memoryBackgrounds = new MemoryBackgroundList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList skinPreviews = new SkinPreviewList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList rightSelectors = new RightSelectorList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList leftSelectors = new LeftSelectorList();
    
	@SuppressWarnings("unchecked")
	private static ArrayList optimizeIcons = new OptimizeIconList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList refreshSelectors = new RefreshSelectorList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList onekeySelectors = new OnekeySelectorList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList layoutIds = new LayoutList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList itemLayouts = new ProcessManagerLayoutIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList arcColors =new GreenColorList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList barColors = new CyanColorList();

	/**
	 * Returns twelve with SkinPreviewList. SkinPagerAdapter uses it both for its page count and to
	 * find the last page.
	 */
	public static Integer getSkinCount(){
		return skinPreviews.size();
	}
	
	public static Integer getTabBarBackground(int index) {
		if (!SkinResources.validIds.contains(index))
			tabBarBackgrounds.get(0);
		return ((Integer) tabBarBackgrounds.get(index));
	}
	
	public static Integer getSystemButton(int index){
		if(!SkinResources.validIds.contains(index))
			systemButtons.get(0);
		return ((Integer) systemButtons.get(index));
	}
	
	public static Integer getProcessButton(int index){
		if(!SkinResources.validIds.contains(index))
			processButtons.get(0);
		return ((Integer) processButtons.get(index));
	}
	
	public static Integer getCacheButton(int index){
		if(!SkinResources.validIds.contains(index))
			cacheButtons.get(0);
		return ((Integer) cacheButtons.get(index));
	}
	
	public static Integer getTapButton(int index){
		if(!SkinResources.validIds.contains(index))
			tapButtons.get(0);
		return ((Integer) tapButtons.get(index));
	}
	
	public static Integer getCleanDataButton(int index){
		if(!SkinResources.validIds.contains(index))
			cleanDataButtons.get(0);
		return ((Integer) cleanDataButtons.get(index));
	}
	
	public static Integer getWidgetButton(int index){
		if(!SkinResources.validIds.contains(index))
			widgetButtons.get(0);
		return ((Integer) widgetButtons.get(index));
	}
	
	/**
	 * With CircleBackgroundList, index 3 gives circle_1, while indexes 0, 1, 2, 4 and 5 all give
	 * the plain circle drawable.
	 */
	public static Integer getCircleBackground(int index){
		if(!SkinResources.validIds.contains(index))
			circleBackgrounds.get(0);
		return ((Integer) circleBackgrounds.get(index));
	}
	
	/**
	 * With MemoryBackgroundList, indexes 3, 4 and 5 all give memorybg_3.
	 */
	public static Integer getMemoryBackground(int index){
		if(!SkinResources.validIds.contains(index))
			memoryBackgrounds.get(0);
		return ((Integer) memoryBackgrounds.get(index));
	}
	
	public static Integer getBackground(int index){
		if(!SkinResources.validIds.contains(index))
			backgrounds.get(0);
		return ((Integer) backgrounds.get(index));
	}
	
	/**
	 * Checks list bounds rather than validIds: -1 and 12 (one past the twelve previews) both give
	 * skin_00, and the pager asks for every position.
	 */
	public static Integer getSkinPreview(int index){
		if(index >= 0 && index < skinPreviews.size())
			return ((Integer) skinPreviews.get(index));
		else
			return ((Integer) skinPreviews.get(0));
	}
	
	/**
	 * SkinPagerAdapter calls this with the applied skin. A skin number missing from validIds gets
	 * entry 0, right_selection, which skins 2, 4, 5 and 6 also use.
	 */
	public static Integer getRightSelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) rightSelectors.get(0));
		else
		    return ((Integer) rightSelectors.get(index));
	}
	
	/**
	 * Same lookup as getRightSelector, over LeftSelectorList, whose entry 0 is also shared by
	 * skins 2, 4, 5 and 6.
	 */
	public static Integer getLeftSelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) leftSelectors.get(0));
		else
		   return ((Integer) leftSelectors.get(index));
	}
	
	/**
	 * Unlike the arrow selectors, every skin here has its own drawable, so only the fallback makes
	 * two skin numbers share onekeying_selector.
	 */
	public static Integer getOnekeySelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) onekeySelectors.get(0));
		else
		   return ((Integer) onekeySelectors.get(index));
	}
	
	/**
	 * Entry 0, onekeying_optimize, is both skin 0's icon and the result for any number not in
	 * validIds.
	 */
	public static Integer getOptimizeIcon(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) optimizeIcons.get(0));
		else
		   return ((Integer) optimizeIcons.get(index));
	}
	
	/**
	 * Index 7 gives refreshing_selector_7, and a number outside validIds gives
	 * refreshing_selector.
	 */
	public static Integer getRefreshSelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) refreshSelectors.get(0));
		else
		   return ((Integer) refreshSelectors.get(index));
	}
	
	/**
	 * Returns a LayoutList id, such as processmanager_5 for skin 5, or processmanager for a number
	 * outside validIds.
	 */
	public static Integer getLayout(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) layoutIds.get(0));
		else
		   return ((Integer) layoutIds.get(index));
	}
	
	/**
	 * ProcessListAdapter inflates each new row with this, passing ProcessManagerActivity.skinNo.
	 */
	public static Integer getItemLayout(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) itemLayouts.get(0));
		else
		   return ((Integer) itemLayouts.get(index));
	}
	
	public static Integer getArcColor(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) arcColors.get(0));
		else
		   return ((Integer) arcColors.get(index));
	}
	
	public static Integer getBarColor(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) barColors.get(0));
		else
		   return ((Integer) barColors.get(index));
	}
}
