/*
 * Converts government-module beans into the shapes other screens use: one data record becomes a
 * detail bean, and a module list becomes tab entries that carry only titles.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ModGovDataBean;
import com.zenbefen.android.factory.bean.ModGovDetailBean;
import com.zenbefen.android.factory.bean.ModGovModuleBean;
import com.zenbefen.android.factory.bean.TabData;

import java.util.ArrayList;
import java.util.List;

public class GovDataConvertUtil {

    public static ModGovDetailBean modData2Detail(ModGovDataBean source) {
        if (source == null) return null;
        ModGovDetailBean bean = new ModGovDetailBean();
        bean.setId(source.getId());
        bean.setCss_id(source.getCss_id());
        bean.setName(source.getName());
        // A missing image object becomes an empty string, so this path never puts a null picture
        // URL into the detail bean.
        bean.setIndexpic(source.getIndexpic() != null ? source.getIndexpic().normalUrl() : "");
        return bean;
    }

    public static List<TabData> modGovData2Tab(List<ModGovModuleBean> list) {
        List<TabData> tabDataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ModGovModuleBean bean = list.get(i);
            TabData tabData = new TabData();
            // A null element still yields a tab with an empty title, so the tab count always
            // equals the input size.
            tabData.setTitle(bean != null ? bean.getName() : "");
            tabDataList.add(tabData);
        }
        return tabDataList;
    }

}
