/*
 * Items put on the shared queue are taken one at a time by a single daemon thread, started by
 * start. That thread posts each item and logs the reply or the error.
 */
package com.milavo.taobao.queue;

import com.milavo.taobao.NetWork;
import com.milavo.taobao.utils.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** 发送队列: 后台线程逐个把内容 POST 到 name 指定的地址 */
public final class SendQueue {
	/**
	 * Only QueueItem objects may be added, because the sender casts each element it takes.
	 */
	public static BlockingQueue queue = new LinkedBlockingQueue();

	private static Thread sender;

	private SendQueue() {
	}

	/** 启动发送线程 (只启动一次) */
	public static synchronized void start() {
		if (sender == null) {
			sender = new SenderThread();
			sender.setDaemon(true);
			sender.start();
		}
	}

	private static final class SenderThread extends Thread {
		SenderThread() {
			super("SendQueue");
		}

		@Override
		public void run() {
			while (true) {
				QueueItem item;
				try {
					item = (QueueItem) queue.take();
				} catch (InterruptedException e) {
					// An interrupt ends the thread, while a failed send is only logged and the
					// loop moves on to the next item.
					return;
				}
				try {
					String response = NetWork.postRequest(item.getName(), item.getContent());
					LogUtil.debug("SendQueue", "response==>" + response);
				} catch (Exception e) {
					LogUtil.error("SendQueue", "send " + item.getName(), e);
				}
			}
		}
	}
}
