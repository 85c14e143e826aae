/*
 * Stand-in for the MSA OAID SDK's IIdentifierListener, written from oaid/OAIDHelper.
 * MdidSdkHelper.InitSdk calls it (see there for how a run gives the ids).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
