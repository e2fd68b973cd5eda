/*
 * Stand-in for the maker's zf.tools.toolslibrary library (not available): the activity template that
 * the app's screens extend. Written from the app's own calls.
 */
package zf.tools.toolslibrary.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public Intent mIntent = null;
    public LayoutInflater mLayoutInflater = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseInit();
        setContentView(getView());
        init(savedInstanceState);
        setValue();
        setEvent();
        loadData();
    }

    public void baseInit() {
        mLayoutInflater = LayoutInflater.from(this);
    }

    public abstract int getView();

    public abstract void init(Bundle savedInstanceState);

    public abstract void setValue();

    public abstract void setEvent();

    public abstract void loadData();

    public void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the one instance of cls in containerId (created on first use, tagged with the class
     * name) and hides the other fragments of that container.
     */
    public void showFragment(int containerId, Class<? extends Fragment> cls) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getId() == containerId) transaction.hide(fragment);
        }
        Fragment fragment = manager.findFragmentByTag(cls.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, cls.getName());
            transaction.add(containerId, fragment, cls.getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Calls this activity's public method of the given name with the given arguments.
     */
    public void CallbackActivityMethod(String name, Object... args) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        int count = args == null ? 0 : args.length;
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                method.invoke(this, args == null ? new Object[0] : args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
