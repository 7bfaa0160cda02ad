/*
 * Picks a random entry animation for an ad view, or none, with a fresh draw on each call: a full
 * rotation about its own center, a slide in from the left, a drop from above, a fade-in, or a
 * scale-up around the parent's center.
 */
package net.prinevan.ad.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

/**
 * 动画广告工具类
 */

public class AnimationAdUtil {
	private Random random = new Random();
	
	public Animation randomAnimation(){
		Animation anima = null;
		// nextInt(15) yields 0 to 14, and only 2, 4, 6, 8 and 10 have cases, so 10 of 15 draws
		// return null and callers must handle that.
		int p = random.nextInt(15);
		switch(p){
			case 2:{
				anima = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
				anima.setDuration(1000);
				break;
			}
			case 4:{
				// Starts 80% of the parent's width to the left of its place and ends in its place.
				anima = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.8F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
				anima.setDuration(800);
				break;
			}
			case 6:{
				anima = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
				anima.setDuration(500);
				break;
			}
			case 8:{
				anima = new AlphaAnimation(0.3F, 1.0F);
				anima.setDuration(1000);
				break;
			}
			case 10:{
				anima = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_PARENT, 0.5F, Animation.RELATIVE_TO_PARENT, 0.5F);
				anima.setDuration(800);
				break;
			}
			default:{
				break;
			}
		}
		return anima;
	}
}
