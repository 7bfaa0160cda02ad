package com.sollanix.smartoptimize;

import java.util.ArrayList;

// Resource ids per skin, indexed by skin number.
public class SkinResources {

    /**
     * Skin numbers accepted by the getters below. Every list must hold one entry per skin, in skin
     * order.
     */
    public static ArrayList validIds = new ValidIdList();
	
    @SuppressWarnings("unchecked")
	private static ArrayList headerIcons = new BackgroundDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList itemIcons = new TabBgDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList tabIcons = new SystemButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList statusIcons = new ProcessButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList toggleIcons = new CacheButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList arrowIcons = new TapButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList dividerIcons = new CleanDataButtonDrawableIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList indicatorIcons = new WidgetButtonDrawableIds();
	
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
	private static ArrayList pagerLayouts = new ProcessManagerLayoutIds();
	
	@SuppressWarnings("unchecked")
	private static ArrayList listLayouts =new GreenColorList();
	
	@SuppressWarnings("unchecked")
	private static ArrayList dialogLayouts = new CyanColorList();

	/**
	 * The count comes from the preview list, so the other lists must be at least this long.
	 */
	public static Integer getSkinCount(){
		return skinPreviews.size();
	}
	
	/**
	 * The entry at index is always returned; the validIds check does not change the result.
	 */
	public static Integer getItemIcon(int index) {
		if (!SkinResources.validIds.contains(index))
			itemIcons.get(0);
		return ((Integer) itemIcons.get(index));
	}
	
	public static Integer getTabIcon(int index){
		if(!SkinResources.validIds.contains(index))
			tabIcons.get(0);
		return ((Integer) tabIcons.get(index));
	}
	
	public static Integer getStatusIcon(int index){
		if(!SkinResources.validIds.contains(index))
			statusIcons.get(0);
		return ((Integer) statusIcons.get(index));
	}
	
	public static Integer getToggleIcon(int index){
		if(!SkinResources.validIds.contains(index))
			toggleIcons.get(0);
		return ((Integer) toggleIcons.get(index));
	}
	
	public static Integer getArrowIcon(int index){
		if(!SkinResources.validIds.contains(index))
			arrowIcons.get(0);
		return ((Integer) arrowIcons.get(index));
	}
	
	public static Integer getDividerIcon(int index){
		if(!SkinResources.validIds.contains(index))
			dividerIcons.get(0);
		return ((Integer) dividerIcons.get(index));
	}
	
	public static Integer getIndicatorIcon(int index){
		if(!SkinResources.validIds.contains(index))
			indicatorIcons.get(0);
		return ((Integer) indicatorIcons.get(index));
	}
	
	public static Integer getCircleBackground(int index){
		if(!SkinResources.validIds.contains(index))
			circleBackgrounds.get(0);
		return ((Integer) circleBackgrounds.get(index));
	}
	
	public static Integer getMemoryBackground(int index){
		if(!SkinResources.validIds.contains(index))
			memoryBackgrounds.get(0);
		return ((Integer) memoryBackgrounds.get(index));
	}
	
	public static Integer getHeaderIcon(int index){
		if(!SkinResources.validIds.contains(index))
			headerIcons.get(0);
		return ((Integer) headerIcons.get(index));
	}
	
	public static Integer getSkinPreview(int index){
		// Only this getter checks bounds itself; any index outside 0..size-1 returns preview 0.
		if(index >= 0 && index < skinPreviews.size())
			return ((Integer) skinPreviews.get(index));
		else
			return ((Integer) skinPreviews.get(0));
	}
	
	public static Integer getRightSelector(int index){
		// A skin number missing from validIds falls back to entry 0. The same rule holds for the
		// getters that follow.
		if(!SkinResources.validIds.contains(index))
			return ((Integer) rightSelectors.get(0));
		else
		    return ((Integer) rightSelectors.get(index));
	}
	
	public static Integer getLeftSelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) leftSelectors.get(0));
		else
		   return ((Integer) leftSelectors.get(index));
	}
	
	public static Integer getOnekeySelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) onekeySelectors.get(0));
		else
		   return ((Integer) onekeySelectors.get(index));
	}
	
	public static Integer getOptimizeIcon(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) optimizeIcons.get(0));
		else
		   return ((Integer) optimizeIcons.get(index));
	}
	
	public static Integer getRefreshSelector(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) refreshSelectors.get(0));
		else
		   return ((Integer) refreshSelectors.get(index));
	}
	
	public static Integer getLayout(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) layoutIds.get(0));
		else
		   return ((Integer) layoutIds.get(index));
	}
	
	/**
	 * Supplies the row layout inflated for each process list entry.
	 */
	public static Integer getPagerLayout(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) pagerLayouts.get(0));
		else
		   return ((Integer) pagerLayouts.get(index));
	}
	
	public static Integer getListLayout(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) listLayouts.get(0));
		else
		   return ((Integer) listLayouts.get(index));
	}
	
	public static Integer getDialogLayout(int index){
		if(!SkinResources.validIds.contains(index))
			return ((Integer) dialogLayouts.get(0));
		else
		   return ((Integer) dialogLayouts.get(index));
	}
}
