/*
 * List row type that inflates `gov_list_item3`, with an image spanning the width less 24dp of
 * margin at a 7:4 ratio.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class GovStyle1ItemView3 extends GovStyle1ItemViewBase {

    public GovStyle1ItemView3(Context context) {
        super(context);
        addView(mLayoutInflater.inflate(R.layout.gov_list_item3, null, false));
    }

    public static GovStyle1ItemView3 getInstance(Context context) {
        return new GovStyle1ItemView3(context);
    }

    @Override
    public void setImageSize() {
        width = Variable.WIDTH - Util.toDip(24);
        // Multiplies before dividing to keep precision, e.g. a width of 1008 gives 1008 * 4 / 7 =
        // 576.
        height = width * 4 / 7;
    }

}
