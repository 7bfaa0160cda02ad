/* Stand-in for the Jumptap (SmarTap) ad SDK class of the same name, used by net.prinevan.ad.JaSmarTapAdapter: not Jumptap's code. */
package com.jumptap.adtag;

public class JtAdWidgetSettingsFactory {
    public static JtAdWidgetSettings createWidgetSettings() {
        return new JtAdWidgetSettings();
    }
}
