/*
 * Stand-in for the MSA OAID SDK's IdSupplier, written from oaid/OAIDHelper.
 * MdidSdkHelper answers with the ids a run set through MdidSdkHelper.setIds.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
