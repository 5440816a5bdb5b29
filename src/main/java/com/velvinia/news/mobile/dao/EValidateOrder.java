package com.velvinia.news.mobile.dao;

/**
 * Holds one ValidateOrder as validate; it is null until set.
 */
public class EValidateOrder extends BaseEobj {
	private static final long serialVersionUID = 1L;
	
	private ValidateOrder validate;

	/**
	 * @return the validate
	 */
	public ValidateOrder getValidate() {
		return validate;
	}

	/**
	 * @param validate the validate to set
	 */
	public void setValidate(ValidateOrder validate) {
		this.validate = validate;
	}
}
