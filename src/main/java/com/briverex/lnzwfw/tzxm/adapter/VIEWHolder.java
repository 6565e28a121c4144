/*
 * Holds the TextView references of one row, including its delete and edit text views, so a
 * recycled row is rebound without new lookups.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.widget.TextView;

class VIEWHolder{
    TextView textSbdajbxxNum;
    TextView textSbdajbxxName;
    TextView textSbdajbxxType;
    TextView textSbdajbxxLianName;
    TextView textSbdajbxxTel;
    TextView textSbdajbxxEmail;
    TextView textJW_SBDW_JBXXXMDWXZ;
    /**
     * 删除文本
     */
    TextView textSbdajbxxDelete;
    /**
     * 编辑文本
     */
    TextView textSbdajbxxEdit;
}
