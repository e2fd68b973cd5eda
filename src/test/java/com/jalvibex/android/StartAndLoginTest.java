package com.jalvibex.android;

import android.content.Intent;
import android.widget.EditText;

import com.jalvibex.android.activity.LoginActivity;
import com.jalvibex.android.activity.MainClickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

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
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
