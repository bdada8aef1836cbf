/*
 * A plain mutable holder for one device's settings: identity fields, integer fields with preset
 * defaults, sensor thresholds, an enable flag, an update marker and three mobile number strings.
 * Each field has its own getter and setter with no validation, conversion or link between fields,
 * so a value comes back exactly as stored. Nothing recomputes mCheckSum when mCmd or the other
 * preset fields change, so callers must keep them consistent.
 */
package torrivex.iot.sample.older.model;

import android.graphics.Bitmap;

public class DeviceSettingsModel {

    private int devSerial = 1;
    private String DevID = "18EF570D342A0000";
    private int devType = 100;
    private String devTag = "Default";
    /**
     * Starts null, so getDevImage returns null until setDevImage is called, and callers must
     * handle that case.
     */
    private Bitmap devImage = null;

    /**
     * These six fields start with fixed preset values rather than zero, and each setter overwrites
     * one of them independently.
     */
    private int mSalve = 1;
    private int mFCode = 4;
    private int mSetMode = 0;
    private int mCmd = 59;//3B
    private int FByte = 4;
    private int mCheckSum = 32772;

    /**
     * Every threshold and the count start at 0 and accept any int, including negative values.
     */
    private int mVoltageCount = 0;
    private int mLpgThresh = 0;
    private int mSmokeThresh = 0;
    private int mNaturalThres = 0;
    private int mTempThresh = 0;
    private int mHumidityThresh = 0;
    private boolean IsEnable = false;
    /**
     * Kept as a String, not an int, so callers compare it as text.
     */
    private String mUpdateOn = "0";

    /**
     * The three numbers start as empty strings rather than null, but the setters store whatever
     * they are given, including null.
     */
    private String mMobile1 = "";
    private String mMobile2 = "";
    private String mMobile3 = "";

    /**
     * The only setter for mMobile3, spelled with a capital S, unlike setMobile1 and setMobile2.
     */
    public void SetMobile3(String name)
    {
        this.mMobile3 =name;
    }

    public int getCheckSum() {
        return mCheckSum;
    }

    public int getCmd() {
        return mCmd;
    }

    public String getDevID() {
        return DevID;
    }

    public Bitmap getDevImage() {
        return devImage;
    }

    public int getDevSerial() {
        return devSerial;
    }

    public String getDevTag() {
        return devTag;
    }

    public int getDevType() {
        return devType;
    }

    public int getFByte() {
        return FByte;
    }

    public int getFCode() {
        return mFCode;
    }

    public int getHumidityThresh() {
        return mHumidityThresh;
    }

    public int getLpgThresh() {
        return mLpgThresh;
    }

    public String getMobile1() {
        return mMobile1;
    }

    public String getMobile2() {
        return mMobile2;
    }

    public String getMobile3() {
        return mMobile3;
    }

    public int getNaturalThres() {
        return mNaturalThres;
    }

    public int getSalve() {
        return mSalve;
    }

    public int getSetMode() {
        return mSetMode;
    }

    public int getSmokeThresh() {
        return mSmokeThresh;
    }

    public int getTempThresh() {
        return mTempThresh;
    }

    public String getUpdateOn() {
        return mUpdateOn;
    }

    public int getVoltageCount() {
        return mVoltageCount;
    }

    /**
     * Reads the IsEnable flag, which is false until setEnable(true) is called.
     */
    public boolean isEnable() {
        return IsEnable;
    }

    public void setCheckSum(int checkSum) {
        mCheckSum = checkSum;
    }

    public void setCmd(int cmd) {
        mCmd = cmd;
    }

    public void setDevID(String devID) {
        DevID = devID;
    }

    /**
     * Stores the Bitmap reference as given, without copying it.
     */
    public void setDevImage(Bitmap devImage) {
        this.devImage = devImage;
    }

    public void setDevSerial(int devSerial) {
        this.devSerial = devSerial;
    }

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public void setFByte(int FByte) {
        this.FByte = FByte;
    }

    public void setFCode(int FCode) {
        mFCode = FCode;
    }

    public void setHumidityThresh(int humidityThresh) {
        mHumidityThresh = humidityThresh;
    }

    public void setLpgThresh(int lpgThresh) {
        mLpgThresh = lpgThresh;
    }

    public void setMobile1(String mobile1) {
        mMobile1 = mobile1;
    }

    public void setMobile2(String mobile2) {
        mMobile2 = mobile2;
    }

    public void setNaturalThres(int naturalThres) {
        mNaturalThres = naturalThres;
    }

    public void setSalve(int salve) {
        mSalve = salve;
    }

    public void setSetMode(int setMode) {
        mSetMode = setMode;
    }

    public void setSmokeThresh(int smokeThresh) {
        mSmokeThresh = smokeThresh;
    }

    public void setTempThresh(int tempThresh) {
        mTempThresh = tempThresh;
    }

    public void setUpdateOn(String updateOn) {
        mUpdateOn = updateOn;
    }

    public void setVoltageCount(int voltageCount) {
        mVoltageCount = voltageCount;
    }
}
