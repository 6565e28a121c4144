package com.briverex.lnzwfw.tzxm.adapter;

import android.widget.TextView;

/**
 * 项目备案
 */

class ViewHolders {
    /**
     * Package-private class and fields: only adapters in this package can hold or fill these row
     * views.
     */
    TextView textSbdajbxxNum;//序号
    TextView textSbdajbxxDelete;//删除
    TextView textSbdajbxxEdit;//编辑
    TextView textSbdajbxxName;//项目名称
    TextView textSbdajbxxType;//项目类型
    TextView textSbdajbxxTel;//手机号码
    TextView textSbdajbxxLianName;//联系人
    TextView textSbdajbxxEmail;//电子邮箱
}
