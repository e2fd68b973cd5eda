package com.jalvibex.android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvibex.android.activity.LoginActivity;
import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.fragment.MainIndexFragment;
import com.jalvibex.android.fragment.MainMeFragment;
import com.jalvibex.android.fragment.ProivisionsFragment;
import com.jalvibex.android.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import zf.tools.toolslibrary.sharedpreferences.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: start, login, saved login, bottom bar. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startWithoutLoginOpensLogin() throws Exception {
        MainClickActivity main = Robolectric.buildActivity(MainClickActivity.class).setup().get();
        Intent next = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginOpensMainScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edtPhone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(PASSWORD);
        login.findViewById(R.id.txtbtnLogin).performClick();
        waitForToast("登录成功！");
        Intent next = waitForStarted(login);
        assertEquals(MainClickActivity.class.getName(), next.getComponent().getClassName());
        final MainClickActivity main = start(MainClickActivity.class, next);
        waitFor(() -> main.findViewById(R.id.llbtnSoking) != null);
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("超级搜客", "首页", "推广", "我的")));
    }

    @Test
    public void loginRefusalsStayOnLoginScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // the server's refusal first: the button must answer again after it
        String[][] cases = {{PHONE, "1234567", "错误信息：\r\n密码错误"}, {"1380000000", PASSWORD, "请输入正确的手机号码"},
                {PHONE, "12345", "密码格式错误"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            ((EditText) login.findViewById(R.id.edtPhone)).setText(c[0]);
            ((EditText) login.findViewById(R.id.edtPassword)).setText(c[1]);
            login.findViewById(R.id.txtbtnLogin).performClick();
            waitForToast(c[2]);
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedLoginGoesStraightToMainScreen() throws Exception {
        MainClickActivity main = startMain();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("张三", StorageUtils.getInstance().user.name);
        assertTrue(texts(main.getWindow().getDecorView()).contains("为您推荐"));
    }

    @Test
    public void rejectedTokenClearsLoginAndOpensLogin() throws Exception {
        SPUtils sp = new SPUtils(app);
        sp.setValue("key_user_id", 1L);
        sp.setValue("key_userauth", "a token this server never gave");
        MainClickActivity main = Robolectric.buildActivity(MainClickActivity.class).setup().get();
        waitForToast("登录信息错误，请重新登录");
        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(0L, sp.getValue("key_user_id", -1L));
        assertEquals("", sp.getValue("key_userauth", "x"));
    }

    @Test
    public void bottomBarSwitchesPagesAndMarksButton() throws Exception {
        MainClickActivity main = startMain();
        int[] buttons = {R.id.llbtnIndex, R.id.llbtnGeneralize, R.id.llbtnMe};
        int[] names = {R.id.txtIndex, R.id.txtGeneralize, R.id.txtMe};
        Class<?>[] pages = {MainIndexFragment.class, ProivisionsFragment.class, MainMeFragment.class};
        for (int chosen : new int[]{1, 2, 0}) {
            main.findViewById(buttons[chosen]).performClick();
            waitFor(() -> true);
            for (int i = 0; i < 3; i++) {
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(pages[i].getName());
                assertEquals(i == chosen, page != null && page.isVisible());
                int color = main.getResources().getColor(i == chosen ? R.color.colorPrimaryText : R.color.colorBottomText);
                assertEquals(color, ((TextView) main.findViewById(names[i])).getCurrentTextColor());
            }
        }
        // the 我的 page's counts arrive from its own thread
        waitFor(() -> !"0条".equals(((TextView) main.findViewById(R.id.txtPostCount)).getText().toString()));
    }

    private MainClickActivity startMain() throws Exception {
        saveLogin(PHONE, PASSWORD);
        final MainClickActivity main = Robolectric.buildActivity(MainClickActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.llbtnMe) != null && texts(main.getWindow().getDecorView()).contains("为您推荐"));
        return main;
    }
}
