/*
 * Drives the account screens end to end against the stub server: registering with a phone code
 * then signing in, the register and change-password refusals, changing the password which logs out
 * so only the new one works, logging out from the Me tab, and a disabled account. submit fills
 * edit boxes by position and waits for the expected toast; startMainOnMe and restartShowsLogin
 * carry the shared steps of opening the Me tab and following the restart to the login screen.
 */
package com.jalvibex.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvibex.android.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import zf.tools.toolslibrary.sharedpreferences.SPUtils;

import static com.jalvibex.android.StartAndLoginTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: register, change password, log out, disabled account. */
public class AccountTest extends AppTestBase {
    /**
     * Box order matters: submit fills the first texts.length ids in this order, so one text fills
     * only the phone box.
     */
    private static final int[] REGISTER = {R.id.edtPhone, R.id.edtPhoneCode, R.id.edtPassword, R.id.edtPasswordConfirmation};
    private static final int[] CHANGE = {R.id.edtPassword, R.id.edtNewPassword, R.id.edtNewPasswordConfirmation};

    @Test
    public void registerWithPhoneCodeThenSignIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.txtbtnRegister).performClick();
        RegisterActivity reg = start(RegisterActivity.class, waitForStarted(login));
        // Only the phone is filled, so this requests a code; the button then shows the start of
        // its countdown.
        submit(reg, REGISTER, R.id.txtbtnGetCode, "验证码已发送", "13900000009");
        assertEquals("60秒", ((TextView) reg.findViewById(R.id.txtbtnGetCode)).getText().toString());
        // server.phoneCode returns the code the stub server issued for this phone, so registration
        // uses a valid code.
        submit(reg, REGISTER, R.id.txtbtnRegister, "注册成功", "13900000009", server.phoneCode("13900000009"), "abc1234", "abc1234");
        assertTrue(reg.isFinishing());
        login(this, login, "13900000009", "abc1234", "登录成功！");
        // The sign-in toast is followed by a start of MainClickActivity.
        assertEquals(MainClickActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, null);
        // One toast collects all three refusals in a single message.
        submit(reg, REGISTER, R.id.txtbtnRegister, "错误信息：\r\n手机号已注册\r\n验证码错误\r\n两次输入的密码不一致",
                PHONE, "000000", "abc1234", "abc1235");
        submit(reg, REGISTER, R.id.txtbtnRegister, "密码格式错误", PHONE, "000000", "abc12", "abc12");
        submit(reg, REGISTER, R.id.txtbtnGetCode, "请输入正确的手机号码", "1390000000");
        // None of the refused attempts closes the screen.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void changePasswordLogsOutAndOnlyNewPasswordWorks() throws Exception {
        MainClickActivity main = startMainOnMe();
        main.findViewById(R.id.llbtnChangePassword).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // The change screen is started for result with request code 1.
        assertEquals(1, forResult.requestCode);
        ChangePasswordActivity cp = start(ChangePasswordActivity.class, forResult.intent);
        submit(cp, CHANGE, R.id.txtbtnSubmit, "修改密码成功，请重新登录", PASSWORD, "newpass1", "newpass1");
        assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
        assertTrue(cp.isFinishing());
        // Feeding RESULT_OK back to main makes it start itself again, which restartShowsLogin
        // checks.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        LoginActivity login = start(LoginActivity.class, restartShowsLogin(main));
        // The old password is now refused and the new one accepted.
        login(this, login, PHONE, PASSWORD, "错误信息：\r\n密码错误");
        login(this, login, PHONE, "newpass1", "登录成功！");
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        signIn(PHONE, PASSWORD);
        ChangePasswordActivity cp = start(ChangePasswordActivity.class, null);
        submit(cp, CHANGE, R.id.txtbtnSubmit, "错误信息：原密码错误", "1234567", "newpass1", "newpass1");
        submit(cp, CHANGE, R.id.txtbtnSubmit, "错误信息：两次输入的密码不一致", PASSWORD, "newpass1", "newpass2");
        assertFalse(cp.isFinishing());
        // Without a success the screen leaves its result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cp).getResultCode());
    }

    @Test
    public void logoutFromMeClearsSavedLogin() throws Exception {
        MainClickActivity main = startMainOnMe();
        main.findViewById(R.id.llbtnLogout).performClick();
        SPUtils sp = new SPUtils(app);
        // The defaults -1L and x differ from the expected values, so the asserts pass only if
        // logout wrote 0 and an empty auth.
        assertEquals(0L, sp.getValue("key_user_id", -1L));
        assertEquals("", sp.getValue("key_userauth", "x"));
        restartShowsLogin(main);
    }

    @Test
    public void disabledAccountRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login(this, login, "13800000003", "123456", "错误信息：\r\n账号已被禁用");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Fills the first boxes of ids with texts, taps button and waits for the toast. */
    private void submit(Activity a, int[] ids, int button, String toast, String... texts) throws Exception {
        for (int i = 0; i < texts.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
        a.findViewById(button).performClick();
        waitForToast(toast);
    }

    private MainClickActivity startMainOnMe() throws Exception {
        final MainClickActivity main = StartAndLoginTest.startMain(this);
        main.findViewById(R.id.llbtnMe).performClick();
        // Waits until the post count label exists and no longer shows its zero text, meaning the
        // Me data has loaded.
        waitFor(() -> main.findViewById(R.id.txtPostCount) != null
                && !"0条".equals(((TextView) main.findViewById(R.id.txtPostCount)).getText().toString()));
        return main;
    }

    /** After a logout main restarts itself and finishes; that start opens the login screen. */
    private Intent restartShowsLogin(MainClickActivity main) throws Exception {
        // Main's own restart intent comes first; starting that intent shows the login screen
        // because the saved login is gone.
        Intent again = waitForStarted(main);
        assertEquals(MainClickActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Intent next = waitForStarted(start(MainClickActivity.class, again));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
