/*
 * State for one TabLayout tab: its label, fragment class and instance, the custom view with its
 * icon and text views, and the selected and normal icons and colors. setSelect binds the bean to a
 * tab on first use and then restyles the icon and text on each call; isUseImage and isUseText
 * choose which of the two are styled.
 */
package com.jalvibex.android.bean;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvibex.android.widget.MyBaseAppCompatFragment;

public class TabItemBean {
    public String name = "";
    public Class<? extends MyBaseAppCompatFragment> fragmentClass = null;
    public MyBaseAppCompatFragment fragment = null;
    public TabLayout.Tab tab = null;
    public View viewTab = null;
    public ImageView imgTab = null;
    public TextView txtTab = null;

    public int iconSelect = 0;
    public int iconNormal = 0;
    public int textSelectColor = 0;
    public int textColor = 0;

    public boolean isInit = false;
    public boolean isSelect = false;
    public boolean isUseImage = true;
    public boolean isUseText = true;

    public TabItemBean(String name) {
        this.name = name;
    }

    /**
     * Returns with nothing changed if viewTab is null or an enabled part lacks its view, e.g.
     * isUseImage true with imgTab null. The first call that gets past that check keeps the given
     * tab, tags it with this bean and installs viewTab; later calls keep that first tab and ignore
     * the argument. The label text is set once, then the colour and icon follow the new selection
     * state.
     */
    public void setSelect(TabLayout.Tab tab, boolean isSelect) {
        if (viewTab == null ||
                (imgTab == null && isUseImage) ||
                (txtTab == null && isUseText)) {
            return;
        }

        if (this.isSelect != isSelect) {
            this.isSelect = isSelect;
        }

        if (this.tab == null) {
            this.tab = tab;
            this.tab.setTag(this);
            this.tab.setCustomView(viewTab);
        }

        if (!isInit) {
            isInit = true;
            if (txtTab != null) {
                txtTab.setText(name);
            }
        }

        if (isUseText) {
            if (this.isSelect) {
                txtTab.setTextColor(textSelectColor);
            } else {
                txtTab.setTextColor(textColor);
            }
        }
        if (isUseImage) {
            if (this.isSelect) {
                imgTab.setImageResource(iconSelect);
            } else {
                imgTab.setImageResource(iconNormal);
            }
        }
    }
}
