/*
 * Holds four link constants for ads: three market scheme links that open store pages by package
 * id, and one http link carrying site, article, link and image query parameters.
 */
package jp.brirovia.mk.libs.ad;

public interface AdInterface {
	public static final String COMICPAINTBOX_AD_LINK = "market://details?id=jp.brirovia.mk.comicpaintbox";
	public static final String CODECAMERA_AD_LINK = "market://details?id=jp.brirovia.mk.codecamera";
	public static final String COMICCAMERA_AD_LINK = "market://details?id=jp.memue.mk.comiccamera";
	public static final String MK_AD_LINK = "http://ads.example/ad/s/r?_site=12&_article=1386&_link=173004&_image=173007&d=1";
}
