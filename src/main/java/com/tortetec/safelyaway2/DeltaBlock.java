/*
 * Holds one block's payload text and cipher block reference as plain mutable strings;
 * Delta.addDeltaBlock reads both and writes a self-closing element when the payload is null.
 */
package com.tortetec.safelyaway2;

public class DeltaBlock {

	private static final long serialVersionUID = -5562408640311796738L;	
	
	private String payloadText;	
	private String cipherBlockRefText;
	
	
	public void setPayloadText(String payloadText) {
		this.payloadText = payloadText;
	}
	
	public void setCipherBlockRefText(String cipherBlockRefText) {
		this.cipherBlockRefText = cipherBlockRefText;
	}
	
	public String getPayloadText() {
		return payloadText;
	}
	
	public String getCipherBlockRefText() {
		return cipherBlockRefText;
	}
	
	
}
