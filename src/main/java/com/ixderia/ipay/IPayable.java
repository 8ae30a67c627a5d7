/*
 * Contract that SoulPay relies on for whichever payment channel it picks. It covers setup with a
 * callback, ready and busy checks, purchase requests by message id, price and product lookups,
 * lifecycle forwarding and exit.
 */
package com.ixderia.ipay;

import android.app.Activity;
import android.content.Context;

public interface IPayable {
    //初始化支付方式接口；
    void init(Activity context, IPayCallback cb);

    //获取是否初始化标记；
    boolean initFinish();

    //获取支付标记；
    boolean payingFlag();

    //请求支付；
    void pay(int msgId);

    //获取支付价格；
    float getPrice();

    //获取某个商品的价格；
    float getPriceById(int msgId);

    //获取商品名字
    String getProduct();

    //获取某个商品的名字
    String getProductById(int msgId);

    //生命周期回调
    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

    //退出游戏
    void exitGame(Context activity);
}
