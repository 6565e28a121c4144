/*
 * Holds the TextView references of one row for reuse. It has VIEWHolder's six textSbdajbxx fields
 * and its delete and edit views, and in place of the single textJW_ field it has seven textWS_
 * fields.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.widget.TextView;

class VIEWHolder_WS{
    TextView textSbdajbxxNum;
    TextView textSbdajbxxName;
    TextView textSbdajbxxType;
    TextView textSbdajbxxLianName;
    TextView textSbdajbxxTel;
    TextView textSbdajbxxEmail;
    TextView textWS_SBDW_JBXXTXDZ;

    TextView textWS_SBDW_JBXXXMDWZCDZ;

    TextView textWS_SBDW_JBXXXMDWXZ;
    TextView textWS_SBDW_JBXXLXSJ;
    TextView textWS_SBDW_JBXXCZ;
    TextView textWS_SBDW_JBXXZYJYFW;
    TextView textWS_SBDW_JBXXZBJSFXT;
    /**
     * 删除文本
     */
    TextView textSbdajbxxDelete;
    /**
     * 编辑文本
     */
    TextView textSbdajbxxEdit;
}
