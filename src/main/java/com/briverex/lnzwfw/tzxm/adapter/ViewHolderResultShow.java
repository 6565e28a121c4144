/*
 * Holds the text views of one result row, including a no-record placeholder, so they can be
 * reused.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.widget.TextView;

/**
 * ResultShow的ViewHolder
 */

class ViewHolderResultShow {
    TextView textNONE;//无记录
    TextView textRusultShowItemContent;//名称
    TextView textRusultShowItemTime;//时间
}
