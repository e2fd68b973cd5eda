/*
 * Checks Tools.disposePhoneXX masking, with mask folding each result into one string. It also
 * checks the rules that decide whether a signed-in user sees full or masked numbers.
 */
package com.jalvibex.android;

import com.jalvibex.android.bean.DisposePhoneBean;
import com.jalvibex.android.bean.MapItemBean;
import com.jalvibex.android.bean.UserBean;
import com.jalvibex.android.utils.StorageUtils;
import com.jalvibex.android.utils.Tools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Tools' phone masking and the user / map right rules. */
public class ToolsRulesTest extends AppTestBase {

    static String mask(String phone, String areacode) {
        DisposePhoneBean b = Tools.disposePhoneXX(phone, areacode, ";");
        // Masked text, a space, then isMobile, isFixed and the number count; "139****2345; 101"
        // means one mobile, no fixed line, one number.
        return b.newPhone + " " + b.isMobile + b.isFixed + b.phones.length;
    }

    @Test
    public void mobileKeepsFirst3AndLast4FixedKeepsItsWholeAreaCode() {
        // An 11-digit mobile keeps its first 3 and last 4 digits, with 4 stars between.
        assertEquals("139****2345; 101", mask("13957112345", "0571"));
        // Area code 0571 is kept whole and the remaining 8 digits are masked.
        assertEquals("0571********; 011", mask("057187979889", "0571"));
        assertEquals("010********; 011", mask("01065128899", "010"));
        // A 400 number keeps its first and last three digits and counts as fixed.
        assertEquals("400****234; 011", mask("4008201234", "0571"));
        // The dash is masked with the 8 digits after 0574, giving 9 stars; one fixed line and one
        // mobile make 2 numbers.
        assertEquals("0574*********;139****0002; 112", mask("0574-87301234;13967800002", "0574"));
    }

    @Test
    public void fullNumbersOnlyWithTheRightOfAnActiveUser() throws Exception {
        signIn(PHONE, PASSWORD); // soking_auth and MAP_GAODEDITU, never activated
        StorageUtils su = StorageUtils.getInstance();
        su.mapauth = ",MAP_GAODEDITU,";
        // Never activated, so no rights pass, even with the map listed in mapauth.
        assertFalse(Tools.isUserActivate());
        assertFalse(Tools.isUserMap("MAP_GAODEDITU"));
        assertFalse(Tools.isUserSokingsAuth());
        UserBean u = su.user;
        long now = System.currentTimeMillis();
        u.isactivate = true;
        u.begintime_json = now - 100000;
        u.endtime_json = now - 1000; // expired
        // The active flag alone is not enough; both past and future begin/end windows fail.
        assertFalse(Tools.isUserActivate());
        u.begintime_json = now + 100000; // not begun
        u.endtime_json = now + 200000;
        assertFalse(Tools.isUserActivate());
        MapItemBean bean = new MapItemBean();
        bean.phone = "13957112345";
        bean.hintPhone = "139****2345;";
        // Without rights both choices give the masked hintPhone.
        assertEquals("139****2345;", Tools.choicePhone(bean));
        assertEquals("139****2345;", Tools.choiceSokingPhone(bean));
        su.currentMapAuth = true;
        // currentMapAuth alone switches choicePhone to the full number, even though the user's
        // window has not begun.
        assertEquals("13957112345", Tools.choicePhone(bean));
    }
}
