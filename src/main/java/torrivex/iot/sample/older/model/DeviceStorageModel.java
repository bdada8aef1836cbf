/*
 * Holds the state of one device as the app shows it: relay, sensor, energy and identity values,
 * plus an optional image and an attached MultiFunctionModel. Nearly every member is a plain getter
 * or setter with no checks. The one decoding step is setMode, which unpacks a packed status int
 * into the auto/manual text, mPm2 and mpm10. A later setPm2 or setPm10 call overwrites what
 * setMode derived, so the last call wins.
 */
package torrivex.iot.sample.older.model;

import android.graphics.Bitmap;

import torrivex.iot.sample.abulCode.ReflectiveToString;

public class DeviceStorageModel extends ReflectiveToString {
	private Bitmap mainImage;

	private int mRstatus; // relay status
	private int mDevSerial = 1; // device serial no
	private int mDevicetype = 100; //device type
	private float mHumidity = 0.00f;
	/**
	 * Only setMode sets this, to "Manual" or "Auto" from bit 2. It stays null until setMode has
	 * run.
	 */
	private String mAMode; // auto / manual
	private int mPm2 = 0; // pm2 ON or OFF
	private String mDeviceID  = "18FE000ED0EF0000"; // device ID i.e. MAK address.
	private float mTempratue = 0.00f; // temperature value.
	/**
	 * Only setInterfaceMode sets this. setMode does not store its argument here, despite the
	 * shared name.
	 */
	private int mMode; // interface mode.
	private int mRelayType = 0;
	private String mSwitchID = "0000";
	private String mRunnungHrs = "00:00";
	private String mStoppedHrs = "00:00";
	private String mDeviceTag = "DEFAULT";
	/**
	 * setMode sets this to 100, 75, 50, 25 or 0, but setPm10 stores any int.
	 */
	private int mpm10 = 0; // pm10 status (ON100% to 25% / OFF)
	private int mNoRelays = 4; //No. of relays in device
	private int mAlarmType = 0; //Alarm type
	private byte mConnect = 0; // Device connected/Disconnected.
	private int mVoltCount = 0;
	private float mCt = 0.00f;
	private float mKwh = 0.00f;
	private int mPahese = 0;
	/**
	 * Null until setmMultiFModel is called, so callers reading its values must check for null
	 * first.
	 */
	private MultiFunctionModel mMultiFModel;

	public int getAlarmType() {
		return mAlarmType;
	}

	public int getDevSerial() {
		return mDevSerial;
	}

	public String getDeviceID() {
		return mDeviceID;
	}
	
	public String getDeviceTag() {
		return mDeviceTag;
	}
	
	public int getDeviceType() {
		return mDevicetype;
	}

	public float getHumidity() {
		return mHumidity;
	}
	
	public int getInterfaceMode() {
		return mMode;
	}
	public Bitmap getMainImage() {
		return mainImage;
	}

	public String getMode() {
		return mAMode;
	}

	public int getNoRelays() {
		return mNoRelays;
	}

	public int getPahese() {
		return mPahese;
	}

	public int getPm10Value() {
		return mpm10;
	}

	public int getPm2() {
		return mPm2;
	}

	public int getRelayStatus() {
		return mRstatus;
	}

	public int getRelayType() {
		return mRelayType;
	}

	public String getRunnungHrs() {
		return mRunnungHrs;
	}

	public String getStoppedHrs() {
		return mStoppedHrs;
	}

	public String getSwitchID() {
		return mSwitchID;
	}

	public int getVoltCount() {
		return mVoltCount;
	}

	public float getmCt() {
		return mCt;
	}

	public float getmKwh() {
		return mKwh;
	}

	public MultiFunctionModel getmMultiFModel() {
		return mMultiFModel;
	}

	public float getmTempratue() {
		return mTempratue;
	}

	public byte isConnect() {
		return mConnect;
	}

	public void setAlarmType(int mAlarmType) {
		this.mAlarmType = mAlarmType;
	}

	public void setConnect(byte mConnect) {
		this.mConnect = mConnect;
	}

	public void setDevSerial(int mDevSerial) {
		this.mDevSerial = mDevSerial;
	}

	public void setDeviceID(String mDeviceID) {
		this.mDeviceID = mDeviceID;
	}
	public void setDeviceTag(String pTag) {
		this.mDeviceTag = pTag;
	}
	public void setDeviceType(int mDevicetype) {
		this.mDevicetype = mDevicetype;
	}

	public void setHumidity(float mHumidity) {
		this.mHumidity = mHumidity;
	}
	
	public void setInterfaceMode(int pInterfaceMode) {
		this.mMode = pInterfaceMode;
	}
	
	public void setMainImage(Bitmap mainImage) {
		this.mainImage = mainImage;
	}

	/**
	 * Decodes bits of the packed value. Bit 2 set means "Manual" and clear means "Auto". Bit 3 set
	 * gives mPm2 0 and clear gives 1. Bits 7 down to 4 pick mpm10 by the first clear bit: bit 7
	 * gives 100, bit 6 gives 75, bit 5 gives 50, bit 4 gives 25, and none clear gives 0. Example:
	 * 0xF4 is 1111 0100, giving Manual, mPm2 1 and mpm10 0. Example: 0x84 is 1000 0100, giving
	 * Manual, mPm2 1 and mpm10 75. Bits 0, 1 and those above 7 are ignored.
	 */
	public void setMode(int mMode) {
		int value = (mMode >> 2) & 1;

		if (value == 1) {
			this.mAMode = "Manual";
		} else {
			this.mAMode = "Auto";
		}

		value = (mMode >> 3) & 1;

		if (value == 1) {
			this.mPm2 = 0;
		} else {
			this.mPm2 = 1;
		}

		// When bit 7 is clear the result is 100 whatever bits 6 to 4 hold. Each lower bit is read
		// only when every higher bit in this group is set.
		value = (mMode >> 7) & 1;

		if (value == 0) {
			mpm10 = 100;
		} else {
			value = (mMode >> 6) & 1;
			if (value == 0) {
				mpm10 = 75;
			} else {
				value = (mMode >> 5) & 1;
				if (value == 0) {
					mpm10 = 50;
				} else {
					value = (mMode >> 4) & 1;
					if (value == 0) {
						mpm10 = 25;
					} else {
						mpm10 = 0;
					}
				}
			}
		}
	}

	public void setNoRelays(int mNoRelays) {
		this.mNoRelays = mNoRelays;
	}

	public void setPahese(int mPahese) {
		this.mPahese = mPahese;
	}
	
	public void setPm10(int pPM10Value) {
		this.mpm10 = pPM10Value;
	}
	
	public void setPm2(int mPm2) {
		this.mPm2 = mPm2;
	}

	public void setRelayStatus(int mRstatus) {
		this.mRstatus = mRstatus;
	}

	public void setRelayType(int mRelayType) {
		this.mRelayType = mRelayType;
	}

	public void setRunnungHrs(String mRunnungHrs) {
		this.mRunnungHrs = mRunnungHrs;
	}

	public void setStoppedHrs(String stopHr) {
		this.mStoppedHrs = stopHr;
	}

	public void setSwitchID(String mSwitchID) {
		this.mSwitchID = mSwitchID;
	}

	public void setTempratue(float mTempratue) {
		this.mTempratue = mTempratue;
	}

	public void setVoltCount(int mVoltCount) {
		this.mVoltCount = mVoltCount;
	}

	public void setmCt(float mCt) {
		this.mCt = mCt;
	}

	public void setmKwh(float mKwh) {
		this.mKwh = mKwh;
	}

	public void setmMultiFModel(MultiFunctionModel mMultiFModel) {
		this.mMultiFModel = mMultiFModel;
	}

}
