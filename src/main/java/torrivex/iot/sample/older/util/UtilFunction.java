package torrivex.iot.sample.older.util;

import android.content.Context;

import java.util.Locale;

/**
 * Decoding of the hex text fields of device frames.
 */
public class UtilFunction {

    public UtilFunction(Context context) {
    }

    /**
     * A hex field (1 to 8 characters) as a number.
     */
    public int getItemDecodeToInt(String strItem) {
        return (int) Long.parseLong(strItem.trim(), 16);
    }

    /**
     * A hex field as a number, for the readings stored in REAL columns.
     */
    public float getItemDecodeToFloat(String strItem) {
        return (float) Long.parseLong(strItem.trim(), 16);
    }

    /**
     * The 16-character device id as it is stored in ZBDeviceStorage._devid and held as the
     * connection's MAK address.
     */
    public String getItemDecodeToString(String strItem) {
        return strItem.trim().toUpperCase(Locale.US);
    }

    /**
     * A 4-character field sent low byte first ("ABCD" becomes "CDAB").
     */
    public static String SwapValue(String strValue) {
        if (strValue == null || strValue.length() != 4)
            return strValue;
        return strValue.substring(2, 4) + strValue.substring(0, 2);
    }

    /**
     * A running/stopped time counted in minutes as "HH:mm".
     */
    public String getTimeStamp(int value, DeviceInfo.DevInfo model) {
        return String.format(Locale.US, "%02d:%02d", value / 60, value % 60);
    }
}
