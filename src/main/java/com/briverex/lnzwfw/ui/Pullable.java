/*
 * Contract a pullable child view implements so its container knows which pull direction is
 * allowed.
 */
package com.briverex.lnzwfw.ui;

/**
 * 判断子view是否在页面顶部和底部
 */
public interface Pullable
{
	boolean canPullDown();

	boolean canPullUp();
}
