/*
 * Answers pull-to-refresh callbacks with timers only: a refresh reports SUCCEED to the layout
 * after 10000 ms, and a load-more posts a message after 2000 ms.
 */
package com.briverex.lnzwfw.ui;

import android.os.Handler;
import android.os.Message;

public class MyListener implements PullToRefreshLayout.OnRefreshListener
{
	/**
	 * new Handler() binds to the calling thread's looper, so the delayed finish runs back on that
	 * same thread.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
	{
		// 下拉刷新操作
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 10000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
			}
		}.sendEmptyMessageDelayed(0, 2000);
	}
}
