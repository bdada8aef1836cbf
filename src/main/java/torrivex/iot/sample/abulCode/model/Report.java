/*
 * Holds one device reading, mapped both to JSON through Gson annotations and to a row of the
 * report table. Each @Expose field carries a capitalized JSON key, such as DeviceKwh for
 * deviceKwh. timeMillis and clientHandle have no annotations, so a Gson instance set to require
 * @Expose skips them. updateTimeMillis turns the deviceOnOffDateTime text into timeMillis, the
 * value the report queries filter and compare on. The remaining methods are plain accessors that
 * the database layer uses to bind rows and to rebuild them.
 */
package torrivex.iot.sample.abulCode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Report {
  @Expose
  @SerializedName("DeviceState")
  private int deviceState;
  @Expose
  @SerializedName("FutureUse1")
  private String futureUse1;
  @Expose
  @SerializedName("ToWhomeReceived")
  private int toWhomeReceived;
  @Expose
  @SerializedName("DeviceCurrentInfo")
  private double deviceCurrentInfo;
  @Expose
  @SerializedName("DevicePhase1Voltage")
  private double devicePhase1Voltage;
  @Expose
  @SerializedName("DevicePhase2Voltage")
  private double devicePhase2Voltage;
  @Expose
  @SerializedName("DevicePhase3Voltage")
  private double devicePhase3Voltage;
  @Expose
  @SerializedName("DevicePortsInfo")
  private int devicePortsInfo;
  @Expose
  @SerializedName("DeviceKwh")
  private double deviceKwh;
  @Expose
  @SerializedName("WaterOilInLiters")
  private double waterOilInLiters;
  @Expose
  @SerializedName("DevicePhase1Current")
  private double devicePhase1Current;
  @Expose
  @SerializedName("DevicePhase2Current")
  private double devicePhase2Current;
  @Expose
  @SerializedName("DevicePhase3Current")
  private double devicePhase3Current;
  @Expose
  @SerializedName("DeviceVolt1Low")
  private double deviceVolt1Low;
  @Expose
  @SerializedName("DeviceVolt2Low")
  private double deviceVolt2Low;
  @Expose
  @SerializedName("DeviceVolt3Low")
  private double deviceVolt3Low;
  @Expose
  @SerializedName("WaterOilLevel")
  private int waterOilLevel;
  @Expose
  @SerializedName("DeviceOnOffDateTime")
  private String deviceOnOffDateTime;
  /**
   * Not exchanged as JSON; it is filled either by updateTimeMillis or from a stored row.
   */
  private long timeMillis;
  /**
   * Set by the app rather than read from JSON. The DAO stores it with each row and selects rows by
   * it.
   */
  private String clientHandle;

  // Sets time in millis from the on/off date time
  public void updateTimeMillis() {
    // The text carries no zone, so it is read in the device's default time zone; the same string
    // yields different millisecond values on devices set to different zones.
    timeMillis = parseDeviceOnOffDateTime().getTimeInMillis();
  }

  public Calendar parseDeviceOnOffDateTime() {

    // A fresh formatter on each call, since SimpleDateFormat keeps mutable parse state and is not
    // thread-safe. The pattern has no zone or fraction fields.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    Date pdate = null;
    try {
      // parse(String) starts at index 0 and may stop before the end, so text after the seconds,
      // such as a fractional part, is ignored. The formatter is lenient by default, so month 13
      // rolls into the next year instead of failing.
      pdate = simpleDateFormat.parse(deviceOnOffDateTime);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // getInstance uses the default zone and locale; only its time is replaced by the parsed value.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(pdate);

    return calendar;
  }

  public String getClientHandle() {
    return clientHandle;
  }

  public double getDeviceCurrentInfo() {
    return deviceCurrentInfo;
  }

  public double getDeviceKwh() {
    return deviceKwh;
  }

  public String getDeviceOnOffDateTime() {
    return deviceOnOffDateTime;
  }

  public double getDevicePhase1Current() {
    return devicePhase1Current;
  }

  public double getDevicePhase1Voltage() {
    return devicePhase1Voltage;
  }

  public double getDevicePhase2Current() {
    return devicePhase2Current;
  }

  public double getDevicePhase2Voltage() {
    return devicePhase2Voltage;
  }

  public double getDevicePhase3Current() {
    return devicePhase3Current;
  }

  public double getDevicePhase3Voltage() {
    return devicePhase3Voltage;
  }

  public int getDevicePortsInfo() {
    return devicePortsInfo;
  }

  public int getDeviceState() {
    return deviceState;
  }

  public double getDeviceVolt1Low() {
    return deviceVolt1Low;
  }

  public double getDeviceVolt2Low() {
    return deviceVolt2Low;
  }

  public double getDeviceVolt3Low() {
    return deviceVolt3Low;
  }

  public String getFutureUse1() {
    return futureUse1;
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public int getToWhomeReceived() {
    return toWhomeReceived;
  }

  public double getWaterOilInLiters() {
    return waterOilInLiters;
  }

  public int getWaterOilLevel() {
    return waterOilLevel;
  }

  /**
   * The DAO matches handles with IS, so a null handle set here groups the row with other rows
   * stored with a NULL clientHandle.
   */
  public void setClientHandle(String clientHandle) {
    this.clientHandle = clientHandle;
  }

  public void setDeviceCurrentInfo(double deviceCurrentInfo) {
    this.deviceCurrentInfo = deviceCurrentInfo;
  }

  public void setDeviceKwh(double deviceKwh) {
    this.deviceKwh = deviceKwh;
  }

  public void setDeviceOnOffDateTime(String deviceOnOffDateTime) {
    this.deviceOnOffDateTime = deviceOnOffDateTime;
  }

  public void setDevicePhase1Current(double devicePhase1Current) {
    this.devicePhase1Current = devicePhase1Current;
  }

  public void setDevicePhase1Voltage(double devicePhase1Voltage) {
    this.devicePhase1Voltage = devicePhase1Voltage;
  }

  public void setDevicePhase2Current(double devicePhase2Current) {
    this.devicePhase2Current = devicePhase2Current;
  }

  public void setDevicePhase2Voltage(double devicePhase2Voltage) {
    this.devicePhase2Voltage = devicePhase2Voltage;
  }

  public void setDevicePhase3Current(double devicePhase3Current) {
    this.devicePhase3Current = devicePhase3Current;
  }

  public void setDevicePhase3Voltage(double devicePhase3Voltage) {
    this.devicePhase3Voltage = devicePhase3Voltage;
  }

  public void setDevicePortsInfo(int devicePortsInfo) {
    this.devicePortsInfo = devicePortsInfo;
  }

  public void setDeviceState(int deviceState) {
    this.deviceState = deviceState;
  }

  public void setDeviceVolt1Low(double deviceVolt1Low) {
    this.deviceVolt1Low = deviceVolt1Low;
  }

  public void setDeviceVolt2Low(double deviceVolt2Low) {
    this.deviceVolt2Low = deviceVolt2Low;
  }

  public void setDeviceVolt3Low(double deviceVolt3Low) {
    this.deviceVolt3Low = deviceVolt3Low;
  }

  public void setFutureUse1(String futureUse1) {
    this.futureUse1 = futureUse1;
  }

  /**
   * The DAO calls this when it rebuilds rows from the database. The stored value is taken as is
   * and is not checked against deviceOnOffDateTime.
   */
  public void setTimeMillis(long timeMillis) {
    this.timeMillis = timeMillis;
  }

  public void setToWhomeReceived(int toWhomeReceived) {
    this.toWhomeReceived = toWhomeReceived;
  }

  public void setWaterOilInLiters(double waterOilInLiters) {
    this.waterOilInLiters = waterOilInLiters;
  }

  public void setWaterOilLevel(int waterOilLevel) {
    this.waterOilLevel = waterOilLevel;
  }

}
