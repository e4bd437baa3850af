/*
 * STAND-IN for the member-credit service (an outside server). It records each credit operation in
 * the log and in operations, so a run can see them.
 */
package com.zenbefen.android.factory.util.credit;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CCMemberCreditUtil {

    public static final List<String> operations = Collections.synchronizedList(new ArrayList<String>());

    public static void creditOpration(String operation, Object callback) {
        operations.add(operation);
        Log.i("CCMemberCreditUtil", "credit " + operation);
    }
}
