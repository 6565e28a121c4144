/*
 * Holds a lookup that turns an area code into its index in an AreaModel list.
 */
package com.briverex.lnzwfw.mydeclare.helper;

import com.briverex.lnzwfw.mine.model.AreaModel;

import java.util.List;

/**
 * 个人资料页的辅助方法
 */
public class MyInforHelper {

    /**
     * 地区编码在列表中的位置，找不到时为 0
     */
    public static int getPosition(List<AreaModel> list, String areaCode) {
        if (list == null || areaCode == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            if (areaCode.equals(list.get(i).getArea_code())) {
                return i;
            }
        }
        // A missing list, a missing code and no match all return 0, the same as a match in the
        // first slot, so callers cannot tell these cases apart.
        return 0;
    }
}
