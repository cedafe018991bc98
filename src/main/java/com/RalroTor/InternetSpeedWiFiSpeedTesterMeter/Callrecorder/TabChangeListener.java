/*
 * On every tab switch, sets the second tab content view to the measured width and height of the
 * first.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.Callrecorder;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {

    private final TabHost tabHost;

    TabChangeListener(TabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public final void onTabChanged(String tabId) {
        // There must be at least two content children, and before the first measure pass both
        // measured sizes are 0.
        tabHost.getTabContentView().getChildAt(1).getLayoutParams().width = tabHost.getTabContentView().getChildAt(0).getMeasuredWidth();
        tabHost.getTabContentView().getChildAt(1).getLayoutParams().height = tabHost.getTabContentView().getChildAt(0).getMeasuredHeight();
    }
}
