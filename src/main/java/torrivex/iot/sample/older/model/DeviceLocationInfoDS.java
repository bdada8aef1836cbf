/*
 * A mutable bean filled through setters that carries one device's id, tag, type and coordinates.
 */
package torrivex.iot.sample.older.model;

/**
 * Where one device stands: its id, tag, type and coordinates as stored in ZBDeviceStorage.
 */
public class DeviceLocationInfoDS {

	/**
	 * Fields start null (type 0) until set.
	 */
	private String deviceID;
	private String deviceName;
	private int deviceType;
	/**
	 * Coordinates are kept as strings, with no parsing or range check here.
	 */
	private String latitude;
	private String longitude;

	public DeviceLocationInfoDS() {
	}

	/**
	 * deviceID has a setter but no getter, so nothing in this class reads it back.
	 */
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
