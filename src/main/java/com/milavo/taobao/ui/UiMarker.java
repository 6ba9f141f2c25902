package com.milavo.taobao.ui;

/**
 * 标记接口
 */
public interface UiMarker {

}
