/*
 * Checks that MkLayout draws its default banner centred within a 50 px band of a 480x60 bitmap at
 * mdpi. Also checks that MkAdManager.randAdResource yields six different banners over many draws.
 */
package jp.brirovia.mk.libs.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashSet;
import java.util.Set;

import jp.brirovia.mk.libs.ad.MkAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class MkLayoutTest {

    private static final int BANNER_4 = 0xFFC62828;

    @Test
    public void drawsTheDefaultBannerCentredAtFiftyDpHigh() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap screen = Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888);

        new MkLayout(context).draw(new Canvas(screen));

        // banner_4 (320x50) fits 480 wide and 50dp high unscaled, so it starts at (480 - 320) / 2.
        assertEquals(0, screen.getPixel(79, 25));
        assertEquals(BANNER_4, screen.getPixel(80, 0));
        assertEquals(BANNER_4, screen.getPixel(399, 49));
        // 400 is 80 + 320, the first column past the banner; row 50 below is the first row past
        // its height.
        assertEquals(0, screen.getPixel(400, 25));
        assertEquals(0, screen.getPixel(200, 50));
    }

    @Test
    public void adManagerPicksAmongTheSixBuiltInBanners() {
        MkAdManager manager = new MkAdManager();
        Set<Integer> colours = new HashSet<>();
        // 200 random draws make it very likely that all six banners, told apart by their top-left
        // pixel, appear at least once.
        for (int i = 0; i < 200; i++) {
            colours.add(manager.randAdResource(RuntimeEnvironment.getApplication().getResources(), 0).getPixel(0, 0));
        }
        assertEquals(6, colours.size());
    }
}
