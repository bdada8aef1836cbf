/*
 * Holds the data for one switch control: title, button label, device type, a relay status and a
 * relay value. The only constructor sets all five, so callers never see the field defaults.
 * Setters then change single fields without checks.
 */
package torrivex.iot.sample.older.model;

public class ViewSwitcherModel {
	private String mTitleText = "Default";
	private String mButtonLabel = "Switch 1";
	/**
	 * mrelayStatus and mCRelay are separate ints, read through getrelayStatus and getCRelay.
	 * Nothing here keeps them consistent.
	 */
	private int mrelayStatus = 0;
	private int mCRelay = 0;
	private int mDevType = 0;

	public ViewSwitcherModel(String titleText, String ButtonLabel, int devType, int relayStatus, int relay) {
		this.mTitleText = titleText;
		this.mButtonLabel = ButtonLabel;
		this.mDevType = devType;
		this.mrelayStatus = relayStatus;
		this.mCRelay = relay;
	}

	public String getButtonLabel() {
		return mButtonLabel;
	}

	public int getCRelay() {
		return mCRelay;
	}

	public int getDevType() {
		return mDevType;
	}

	public String getTitleText() {
		return mTitleText;
	}

	public int getrelayStatus() {
		return mrelayStatus;
	}

	public void setButtonLabel(String pLabel) {
		this.mButtonLabel = pLabel;
	}

	public void setCRelay(int mCRelay) {
		this.mCRelay = mCRelay;
	}

	public void setDevType(int mDevType) {
		this.mDevType = mDevType;
	}

	public void setTitleText(String pTitleText) {
		this.mTitleText = pTitleText;
	}

	public void setrelayStatus(int mrelayStatus) {
		this.mrelayStatus = mrelayStatus;
	}

}
