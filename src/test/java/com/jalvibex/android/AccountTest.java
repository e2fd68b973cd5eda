package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvibex.android.activity.ChangePasswordActivity;
import com.jalvibex.android.activity.LoginActivity;
import com.jalvibex.android.activity.MainClickActivity;
import com.jalvibex.android.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zf.tools.toolslibrary.sharedpreferences.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: register, change password, log out, disabled account. */
public class AccountTest extends AppTestBase {

    @Test
    public void registerWithPhoneCodeThenSignIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.txtbtnRegister).performClick();
        RegisterActivity reg = start(RegisterActivity.class, waitForStarted(login));
        fill(reg, R.id.edtPhone, "13900000009");
        reg.findViewById(R.id.txtbtnGetCode).performClick();
        waitForToast("验证码已发送");
        assertEquals("60秒", ((TextView) reg.findViewById(R.id.txtbtnGetCode)).getText().toString());
        fill(reg, R.id.edtPhoneCode, server.phoneCode("13900000009"));
        fill(reg, R.id.edtPassword, "abc1234");
        fill(reg, R.id.edtPasswordConfirmation, "abc1234");
        reg.findViewById(R.id.txtbtnRegister).performClick();
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());
        login(login, "13900000009", "abc1234", "登录成功！");
        assertEquals(MainClickActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, null);
        fill(reg, R.id.edtPhone, PHONE);
        fill(reg, R.id.edtPhoneCode, "000000");
        fill(reg, R.id.edtPassword, "abc1234");
        fill(reg, R.id.edtPasswordConfirmation, "abc1235");
        reg.findViewById(R.id.txtbtnRegister).performClick();
        waitForToast("错误信息：\r\n手机号已注册\r\n验证码错误\r\n两次输入的密码不一致");
        fill(reg, R.id.edtPassword, "abc12");
        reg.findViewById(R.id.txtbtnRegister).performClick();
        waitForToast("密码格式错误");
        fill(reg, R.id.edtPhone, "1390000000");
        reg.findViewById(R.id.txtbtnGetCode).performClick();
        waitForToast("请输入正确的手机号码");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void changePasswordLogsOutAndOnlyNewPasswordWorks() throws Exception {
        MainClickActivity main = startMainOnMe();
        main.findViewById(R.id.llbtnChangePassword).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        ChangePasswordActivity cp = start(ChangePasswordActivity.class, forResult.intent);
        fill(cp, R.id.edtPassword, PASSWORD);
        fill(cp, R.id.edtNewPassword, "newpass1");
        fill(cp, R.id.edtNewPasswordConfirmation, "newpass1");
        cp.findViewById(R.id.txtbtnSubmit).performClick();
        waitForToast("修改密码成功，请重新登录");
        assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
        assertTrue(cp.isFinishing());
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        LoginActivity login = start(LoginActivity.class, restartShowsLogin(main));
        login(login, PHONE, PASSWORD, "错误信息：\r\n密码错误");
        login(login, PHONE, "newpass1", "登录成功！");
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        signIn(PHONE, PASSWORD);
        ChangePasswordActivity cp = start(ChangePasswordActivity.class, null);
        String[][] cases = {{"1234567", "newpass1", "newpass1", "错误信息：原密码错误"},
                {PASSWORD, "newpass1", "newpass2", "错误信息：两次输入的密码不一致"}};
        for (String[] c : cases) {
            fill(cp, R.id.edtPassword, c[0]);
            fill(cp, R.id.edtNewPassword, c[1]);
            fill(cp, R.id.edtNewPasswordConfirmation, c[2]);
            cp.findViewById(R.id.txtbtnSubmit).performClick();
            waitForToast(c[3]);
        }
        assertFalse(cp.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cp).getResultCode());
    }

    @Test
    public void logoutFromMeClearsSavedLogin() throws Exception {
        MainClickActivity main = startMainOnMe();
        main.findViewById(R.id.llbtnLogout).performClick();
        SPUtils sp = new SPUtils(app);
        assertEquals(0L, sp.getValue("key_user_id", -1L));
        assertEquals("", sp.getValue("key_userauth", "x"));
        restartShowsLogin(main);
    }

    @Test
    public void disabledAccountRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login(login, "13800000003", "123456", "错误信息：\r\n账号已被禁用");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void login(LoginActivity login, String phone, String password, String toast) throws Exception {
        ShadowToast.reset();
        fill(login, R.id.edtPhone, phone);
        fill(login, R.id.edtPassword, password);
        login.findViewById(R.id.txtbtnLogin).performClick();
        waitForToast(toast);
    }

    /** The main screen, signed in, on its 我的 page with the counts loaded. */
    private MainClickActivity startMainOnMe() throws Exception {
        saveLogin(PHONE, PASSWORD);
        final MainClickActivity main = Robolectric.buildActivity(MainClickActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.llbtnMe) != null);
        main.findViewById(R.id.llbtnMe).performClick();
        waitFor(() -> main.findViewById(R.id.txtPostCount) != null
                && !"0条".equals(((TextView) main.findViewById(R.id.txtPostCount)).getText().toString()));
        return main;
    }

    /** main has logged out: it restarts itself and finishes; the new start opens the login screen. */
    private Intent restartShowsLogin(MainClickActivity main) throws Exception {
        Intent again = waitForStarted(main);
        assertEquals(MainClickActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Intent next = waitForStarted(start(MainClickActivity.class, again));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
