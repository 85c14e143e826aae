/*
 * Abstract hooks the login views call on their host to switch screens, open agreements or close
 * the dialog.
 */
package com.ht.sdk.layout.login;

public abstract class IClickCallback {

    public abstract void onClickRegister();

    public abstract void onClickAcountLogin();

    public abstract void onClickPhoneLogin();

    public abstract void onClickAgreement(int agreetOrPrivacy);

    public abstract void onForgetPassword();

    public abstract void dismiss();

    public abstract void onTravleAccountLogin();

}
