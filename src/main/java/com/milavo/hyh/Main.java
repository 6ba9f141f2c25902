/*
 * Entry activity whose only work is delegating creation to the shared launcher activity.
 */
package com.milavo.hyh;

import android.os.Bundle;

public class Main extends com.milavo.taobao.Main {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
