package net.prinevan.ad.view;

/**
 * Told by {@link PageViewGroup} which page is showing after the page changes.
 */
public interface PageChangeListener {

    /**
     * @param currentPage the index of the page now showing, from 0
     */
    public void callback(int currentPage);
}
