package com.ht.sdk.mid;

import android.app.Application;

/**
 * 中间件 Application 基类，接入方的 Application 需继承它（见 HtApplication）
 */
public class MidApplication extends Application {
}
