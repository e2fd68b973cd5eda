/*
 * Robolectric test of MainActivity's three-page pager and its bottom tabs. It checks that swiping
 * the pager and tapping a tab keep each other in step, and that only the selected tab shows its
 * selected color and icon.
 */
package com.jalvibex.android;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvibex.android.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the pager main screen. */
public class MainActivityTest extends AppTestBase {
    /**
     * The three arrays are indexed by tab position: label, selected icon, normal icon.
     */
    private static final String[] NAMES = {"首页", "推广", "我的"};
    private static final int[] SELECT = {R.drawable.ico_mainbottom_index_select, R.drawable.ico_mainbottom_generalize_select, R.drawable.ico_mainbottom_me_select};
    private static final int[] NORMAL = {R.drawable.ico_mainbottom_index_normal, R.drawable.ico_mainbottom_generalize_normal, R.drawable.ico_mainbottom_me_normal};

    @Test
    public void threePagesUnderTabsThatSwitchAndMark() throws Exception {
        signIn(PHONE, PASSWORD);
        MainActivity main = start(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.tabBottom);
        ViewPager pager = main.findViewById(R.id.vpMain);
        assertEquals(3, pager.getChildCount());
        assertMarked(tabs, 0);
        pager.setCurrentItem(2); // where a swipe ends
        // Runs pending main-looper work so the pager's change reaches the tabs before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertMarked(tabs, 2);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertMarked(tabs, 1);
    }

    private void assertMarked(TabLayout tabs, int selected) {
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            TextView txt = tab.findViewById(R.id.tv);
            assertEquals(NAMES[i], txt.getText().toString());
            // The selected tab's text uses the primary text color and every other tab the bottom
            // text color.
            assertEquals(app.getResources().getColor(i == selected ? R.color.colorPrimaryText : R.color.colorBottomText), txt.getCurrentTextColor());
            ImageView img = tab.findViewById(R.id.imgTab);
            // The icon is checked by the drawable resource it was created from.
            assertEquals(i == selected ? SELECT[i] : NORMAL[i], shadowOf(img.getDrawable()).getCreatedFromResId());
        }
    }
}
