/*
 * Covers start, login and the bottom bar. One group shows how MainClickActivity reacts to no saved
 * login, a good one or a rejected one. Another shows how LoginActivity answers good and bad input,
 * and how the bottom bar switches pages and recolours its labels. Each test starts a screen and
 * checks the next one through waitForStarted or through the texts and toasts it waits for. The
 * static helpers startMain and login are shared with other test classes and take the running test
 * for its waiting methods.
 */
package com.jalvibex.android;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvibex.android.activity.LoginActivity;
import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.fragment.*;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Urls;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zf.tools.toolslibrary.sharedpreferences.SPUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: start, login, saved login, bottom bar. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void startWithoutLoginOpensLogin() throws Exception {
        MainClickActivity main = start(MainClickActivity.class, null);
        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void loginOpensMainScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login(this, login, PHONE, PASSWORD, "登录成功！");
        Intent next = waitForStarted(login);
        assertEquals(MainClickActivity.class.getName(), next.getComponent().getClassName());
        final MainClickActivity main = start(MainClickActivity.class, next);
        waitFor(() -> texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("超级搜客", "首页", "推广", "我的")));
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        String server = Urls.BASE_URL;
        Urls.BASE_URL = server + "/gone"; // answers {"msg":0} with no errinfo
        // The login fails on the server's answer alone, with no error text to show.
        login(this, login, PHONE, PASSWORD, "登录失败");
        Urls.BASE_URL = server;
        // A wrong password is refused by the server, whose error text is shown after the prefix.
        login(this, login, PHONE, "1234567", "错误信息：\r\n密码错误"); // the server's; the button answers again after it
        // A 10-digit phone and a 5-character password are refused on the device by format checks.
        login(this, login, "1380000000", PASSWORD, "请输入正确的手机号码");
        login(this, login, PHONE, "12345", "密码格式错误");
        // None of the four refusals opened a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginGoesStraightToMainScreen() throws Exception {
        MainClickActivity main = startMain(this);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The saved login was checked with the server, which filled in the user.
        assertEquals("张三", StorageUtils.getInstance().user.name);
    }

    @Test
    public void rejectedTokenClearsLoginAndOpensLogin() throws Exception {
        SPUtils sp = new SPUtils(app);
        sp.setValue("key_user_id", 1L);
        sp.setValue("key_userauth", "a token this server never gave");
        MainClickActivity main = start(MainClickActivity.class, null);
        waitForToast("登录信息错误，请重新登录");
        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        // Defaults -1 and "x" differ from the expected values, so these asserts prove the keys
        // were rewritten to 0 and "" rather than merely read as defaults.
        assertEquals(0L, sp.getValue("key_user_id", -1L));
        assertEquals("", sp.getValue("key_userauth", "x"));
    }

    @Test
    public void bottomBarSwitchesPagesAndMarksButton() throws Exception {
        final MainClickActivity main = startMain(this);
        int[] buttons = {R.id.llbtnIndex, R.id.llbtnGeneralize, R.id.llbtnMe}, names = {R.id.txtIndex, R.id.txtGeneralize, R.id.txtMe};
        Class<?>[] pages = {MainIndexFragment.class, ProivisionsFragment.class, MainMeFragment.class};
        // The order 1, 2, 0 starts away from the home page shown at start, so every click is a
        // real switch.
        for (int chosen : new int[]{1, 2, 0}) {
            main.findViewById(buttons[chosen]).performClick();
            waitFor(() -> true);
            for (int i = 0; i < 3; i++) {
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(pages[i].getName());
                // Only the chosen page is visible; a page never added counts as not visible.
                assertEquals(i == chosen, page != null && page.isVisible());
                // The chosen label takes the primary text colour and the other two take the
                // bottom-bar colour.
                int color = main.getResources().getColor(i == chosen ? R.color.colorPrimaryText : R.color.colorBottomText);
                assertEquals(color, ((TextView) main.findViewById(names[i])).getCurrentTextColor());
            }
        }
        waitFor(() -> !"0条".equals(((TextView) main.findViewById(R.id.txtPostCount)).getText().toString())); // 我的's own thread done
    }

    /** The main screen after a start with a saved login, its home page shown. */
    static MainClickActivity startMain(AppTestBase t) throws Exception {
        t.saveLogin(PHONE, PASSWORD);
        final MainClickActivity main = t.start(MainClickActivity.class, null);
        // The home page is recognised by its recommendation heading plus the bottom-bar labels.
        t.waitFor(() -> texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("为您推荐", "首页", "推广", "我的")));
        return main;
    }

    /** Signs in on the login screen (AccountTest uses it too) and waits for the toast. */
    static void login(AppTestBase t, LoginActivity login, String phone, String password, String toast) throws Exception {
        // Reset so waitForToast matches this attempt's toast rather than one left by an earlier
        // call.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.txtbtnLogin).performClick();
        t.waitForToast(toast);
    }
}
