/*
 * List row type that inflates `gov_list_item1` and sizes a square head image at 12% of the screen
 * width plus a wide 7:4 image.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.modgoventerprisestyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class GovStyle1ItemView1 extends GovStyle1ItemViewBase {

    public GovStyle1ItemView1(Context context) {
        super(context);
        addView(mLayoutInflater.inflate(R.layout.gov_list_item1, null, false));
    }

    public static GovStyle1ItemView1 getInstance(Context context) {
        return new GovStyle1ItemView1(context);
    }

    @Override
    public void setImageSize() {
        head_width = (int) (Variable.WIDTH * 0.12);
        // For example, on a 1080 px screen the head is (int)129.6 = 129 px square. The image is
        // the width minus 24dp of side margins, with height = width * 4 / 7.
        head_height = head_width;
        width = Variable.WIDTH - Util.toDip(24);
        height = width * 4 / 7;
    }


}
