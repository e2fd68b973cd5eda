/*
 * Bottom tab bar of the main screen with three buttons: index, generalize and me. init binds each
 * button's views into a BottomBean whose position is its order in lstBottom, setEvent wires the
 * clicks, and loadData selects the first tab. Selecting a tab updates every button's icon and text
 * color and asks the host MainClickActivity to show the page at that position, so the host must be
 * that activity and its page order must match.
 */
package com.jalvibex.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvibex.android.R;
import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.bean.BottomBean;
import com.jalvibex.android.widget.MyBaseAppCompatFragment;

import java.util.ArrayList;

/**
 * 主界面底部按钮栏
 */
public class MainBottomFragment extends MyBaseAppCompatFragment {

    private ArrayList<BottomBean> lstBottom = new ArrayList<>();

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_main_bottom;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
        // Clearing keeps a second init, for example after the view is recreated, from adding
        // duplicate buttons.
        lstBottom.clear();
        addBottom(v, R.id.llbtnIndex, R.id.imgIndex, R.id.txtIndex, MainClickActivity.TAB_INDEX,
                R.drawable.ico_mainbottom_index_select, R.drawable.ico_mainbottom_index_normal);
        addBottom(v, R.id.llbtnGeneralize, R.id.imgGeneralize, R.id.txtGeneralize, MainClickActivity.TAB_GENERALIZE,
                R.drawable.ico_mainbottom_generalize_select, R.drawable.ico_mainbottom_generalize_normal);
        addBottom(v, R.id.llbtnMe, R.id.imgMe, R.id.txtMe, MainClickActivity.TAB_ME,
                R.drawable.ico_mainbottom_me_select, R.drawable.ico_mainbottom_me_normal);
    }

    @Override
    public void setValue() {

    }

    @Override
    public void setEvent() {
        for (final BottomBean bean : lstBottom) {
            bean.llButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBottom(bean.position);
                }
            });
        }
    }

    @Override
    public void loadData() {
        selectBottom(0);
    }

    private void addBottom(View v, int llId, int imgId, int txtId, String name, int iconSelect, int iconNormal) {
        BottomBean bean = new BottomBean();
        bean.llButton = (LinearLayout) v.findViewById(llId);
        bean.imgIcon = (ImageView) v.findViewById(imgId);
        bean.txtName = (TextView) v.findViewById(txtId);
        // The label is the tab constant defined by MainClickActivity.
        bean.txtName.setText(name);
        // Read before the add, so the three calls above get positions 0, 1 and 2 in call order.
        bean.position = lstBottom.size();
        bean.iconSelect = iconSelect;
        bean.iconNormal = iconNormal;
        bean.nameSelectColor = getResources().getColor(R.color.colorPrimaryText);
        bean.nameNormalColor = getResources().getColor(R.color.colorBottomText);
        lstBottom.add(bean);
    }

    /**
     * 选中按钮并显示对应页面
     */
    private void selectBottom(int position) {
        // Example: selectBottom(1) gives generalize its selected icon and color, while index and
        // me get their normal ones.
        for (BottomBean bean : lstBottom) {
            boolean isSelect = bean.position == position;
            bean.imgIcon.setImageResource(isSelect ? bean.iconSelect : bean.iconNormal);
            bean.txtName.setTextColor(isSelect ? bean.nameSelectColor : bean.nameNormalColor);
        }
        ((MainClickActivity) mActivity).showFragment(position);
    }
}
