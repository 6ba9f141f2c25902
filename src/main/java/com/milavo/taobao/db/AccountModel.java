/*
 * A row of AccountModel, filled by column name through reflection.
 */
package com.milavo.taobao.db;

/** 本地帐号 (表 AccountModel) */
public class AccountModel {
	private int id;
	private String nickname;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}
}
