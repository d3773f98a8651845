/*
 * Carries one policy number to cancel; only a setter is declared.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class DCACancelOrderPolicy {

    private String policyNo;

	public void setPolicyNo(String policyId) {
        this.policyNo = policyId;
    }

}
