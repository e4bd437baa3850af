/*
 * List row type that inflates `gov_list_item2`, with a small 4:3 image sized from the screen
 * width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.variable.Variable;

public class GovStyle1ItemView2 extends GovStyle1ItemViewBase {

    public GovStyle1ItemView2(Context context) {
        super(context);
        addView(mLayoutInflater.inflate(R.layout.gov_list_item2, null, false));
    }

    public static GovStyle1ItemView2 getInstance(Context context) {
        return new GovStyle1ItemView2(context);
    }

    @Override
    public void setImageSize() {
        // Integer maths: 1080 * 4 / 15 = 288 px wide, and 288 * 3 / 4 = 216 px high.
        width = Variable.WIDTH * 4 / 15;
        height = width * 3 / 4;
    }


}
