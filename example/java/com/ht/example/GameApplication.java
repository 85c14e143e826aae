package com.ht.example;

import com.ht.sdk.HtApplication;
import com.ht.sdk.reward.HtAdSdk;

/**
 * The example game's Application, named in its manifest: HtApplication's setup, then the reward ads'
 * as a game that shows ads does.
 */
public class GameApplication extends HtApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        HtAdSdk.getInstance().onApplicationCreate(this);
    }
}
