/*
 * Checks how PayView works out and shows the price, built straight from a game activity, a coupon,
 * a usable-coupon count and the example pay info. payView inits the game once per test so the
 * server's game config, with its discount and row settings, is loaded before the view is made.
 * Coupons are parsed with Gson from the same JSON fields the server sends, so each test sets only
 * payMoney and reduceMoney.
 */
package com.ht.sdk.layout;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.layout.pay.PayView;
import com.ht.sdk.net.model.Coupon;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The price rules of the pay screen, with the game config the stand-in hands out at init (money 600). */
public class PayViewTest extends HostTestCase {

    @Test
    public void withoutCouponThePriceIsMoneyTimesDiscountAndTheRowsFollowTheConfig() {
        // A discount of 80 on money 600 gives 600 × 80 / 100 = 480.0.
        server.settings.payDiscount = 80;
        server.settings.isCoupon = 1;
        // An empty contact setting hides the hotline row.
        server.settings.payContacts = "";
        // The WeChat tip text comes from the config and is shown, while the Alipay tip stays
        // hidden.
        server.settings.wxPayShow = "随机立减";
        PayView v = payView(null, 0);
        assertEquals("480.0", text(v, "ht_pay_price"));
        assertEquals("0", text(v, "ht_pay_coupon_price"));
        assertEquals(View.INVISIBLE, view(v, "ht_pay_old_price").getVisibility());
        assertEquals("点击选择代金券>", text(v, "ht_pay_coupon_num"));
        assertEquals(View.GONE, view(v, "ht_pay_coupon_ly").getVisibility());
        assertEquals(View.INVISIBLE, view(v, "ht_pay_hotline_layout").getVisibility());
        assertEquals("随机立减", text(v, "ht_wx_pay_tips"));
        assertEquals(View.VISIBLE, view(v, "ht_wx_pay_tips").getVisibility());
        assertEquals(View.GONE, view(v, "ht_zfb_pay_tips").getVisibility());
    }

    @Test
    public void beforeTheConfigIsLoadedThePriceIsTheMoney() {
        startGame();   // the privacy dialog still waits, so no config has been fetched
        PayView v = new PayView(game, null, 0, GameActivity.samplePayInfo(), null);
        // With no config loaded there is no discount, so the price is the plain money of 600.
        assertEquals("600.0", text(v, "ht_pay_price"));
    }

    @Test
    public void aCouponSetsThePriceToItsPayMoneyNotBelowZeroAndStrikesTheOldPriceOnlyWhenLower() {
        // A coupon paying 540, below 600, shows the old price struck through.
        TextView old = view(payView(coupon(540, "60"), 3), "ht_pay_old_price");
        assertEquals("￥600", old.getText().toString());
        assertEquals(View.VISIBLE, old.getVisibility());
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // A payMoney of -5 is shown as 0, never below zero.
        assertEquals("0", text(payView(coupon(-5, "605"), 3), "ht_pay_price"));
        // A coupon paying 600 does not lower the price, so the old price stays hidden.
        assertEquals(View.INVISIBLE, view(payView(coupon(600, "0"), 3), "ht_pay_old_price").getVisibility());
    }

    private PayView payView(Coupon coupon, int usable) {
        // Several views are built in one test, and only the first needs the game to be started and
        // inited.
        if (game == null) {
            initGame();
        }
        return new PayView(game, coupon, usable, GameActivity.samplePayInfo(), null);
    }

    private static Coupon coupon(int payMoney, String reduceMoney) {
        return new Gson().fromJson("{\"couponMenberId\":7,\"payMoney\":" + payMoney + ",\"reduceMoney\":\"" + reduceMoney + "\"}",
                Coupon.class);
    }
}
