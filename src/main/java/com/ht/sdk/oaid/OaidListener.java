/*
 * Receives the three device ids. OaidFactory and OAIDHelper pass empty strings when none can be
 * obtained.
 */
package com.ht.sdk.oaid;

public interface OaidListener {

	void OnIdsAvalid(String oaid, String vaid, String aaid);

}
