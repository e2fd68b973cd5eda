/*
 * Holds a phone string, a newPhone string, a phones array and isMobile and isFixed integer flags;
 * unlike the other beans it does not implement IUserClass.
 */
package com.jalvibex.android.bean;

import java.util.Arrays;

public class DisposePhoneBean {
    public String phone = "";
    public String newPhone = "";
    public String[] phones = new String[]{};
    public int isMobile = 0;
    public int isFixed = 0;

    /**
     * Puts all five fields on one line in angle brackets; the array goes through Arrays.toString,
     * so {"a","b"} prints as [a, b].
     */
    @Override
    public String toString() {
        return "<DisposePhoneBean:"
                + "phone=" + phone + ","
                + "newPhone=" + newPhone + ","
                + "phones=" + Arrays.toString(phones) + ","
                + "isMobile=" + isMobile + ","
                + "isFixed=" + isFixed + ">";
    }
}
