/*
 * Collects registration error texts, a message and a separate success flag.
 */
package torrivex.iot.sample.older.model;

import java.util.ArrayList;

public class UserRegistrationResult {
	private ArrayList<String> _errors;
	private boolean Success;
	private String _message;

	public UserRegistrationResult() {
		this._errors = new ArrayList<String>();
	}

	/**
	 * Derived from the error list: true while no error has been added, whatever setSuccess stored.
	 * isSuccess below returns that stored flag instead.
	 */
	public boolean IsSuccess() {
		return this._errors.size() == 0;
	}

	public String getErrorMessage() {
		return this._errors.size() > 0 ? this._errors.get(0) : null;
	}

	public String getMessage() {
		return _message;
	}

	public boolean isSuccess() {
		return Success;
	}

	/**
	 * Appends rather than replaces, so repeated calls keep every text, and getErrorMessage reports
	 * only the first.
	 */
	public void setErrors(String errorText) {
		this._errors.add(errorText);
	}

	public void setMessage(String _message) {
		this._message = _message;
	}

	public void setSuccess(boolean success) {
		this.Success = success;
	}
}
