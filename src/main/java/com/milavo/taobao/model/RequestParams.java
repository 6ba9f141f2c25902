package com.milavo.taobao.model;

/** 请求参数 */
public class RequestParams {
}
