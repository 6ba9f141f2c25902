/*
 * A request waiting in SendQueue; SenderThread posts its content to the address in name.
 */
package com.milavo.taobao.queue;

/** 待发送请求: name 为目标地址, content 为发送内容 */
public class QueueItem {
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
