/*
 * Enums that turn the app's numeric and string codes into named states, event sources, device
 * types and meter registers. FromWhome, DeviceOnOff and InterfaceMode decode an int by array
 * position and fall back to a fixed constant when the number is too large. DevInfo and ModeBus
 * look codes up in a map that is filled once when the enum class loads, and they give null for
 * unknown codes.
 */
package torrivex.iot.sample.older.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    public static enum DisplayType {
        APP,
        REPORT;
    }

    public static enum MotorState {
        STOP,
        FARWORD,
        REVERSE;
    }

    public static enum FromWhome {

        ADMIN,
        USER1,
        USER2,
        USER3,

        POWER_DOWN,
        POWER_UP,
        LOCAL_SWITCH,
        TIMER,
        ALARM,
        SYSTEM_ALERT,
        CIH_DOOR_OPEN,
        IR_LISTEN,
        RELAY_FALIURE,
        PRODUCTION_LOW,
        RELAY_RECOVERED,
        USB_GATEWAY,
        SYS_GENERATE,
        CHECK_STATUS;
        private static FromWhome values[] = null;

        /**
         * Caches values() on first use, since each call to values() returns a fresh array. Indexes
         * of 18 or more become 8, which is ALARM, so fromInt(25) returns ALARM; a negative index
         * throws ArrayIndexOutOfBoundsException.
         */
        public static FromWhome fromInt(int i) {
            if (values == null) {
                values = FromWhome.values();
            }
            if (i >= values.length) {
                i = 8;
            }
            return values[i];
        }
    }

    public enum RelayState {RELAY1, RELAY2}

    public static enum DeviceOnOff {
        DEVICE_OFF,
        DEVICE_ON,
        DEVICE_NO_POWEROFF,
        DEVICE_NO_POWERON,
        DEVICE_NO_POWER,
        DEVICE_NO_RESPOND,
        DEVICE_NA,
        GEN_DISABLED,
        DONE;
        private static DeviceOnOff values[] = null;

        /**
         * Same lookup as FromWhome.fromInt: indexes of 9 or more fall back to 6, DEVICE_NA, so
         * fromInt(12) returns DEVICE_NA, and negatives throw.
         */
        public static DeviceOnOff fromInt(int i) {
            if (values == null) {
                values = DeviceOnOff.values();
            }
            if (i >= values.length) {
                i = 6;
            }
            return values[i];
        }
    }

    public static enum Port {
        PORT1,
        PORT2,
        PORT3,
        PORT4;
    }

    public static enum AlarmType {
        TIMER,
        ALARM,
        CURRENT,
        PULSE,
        PHASE,
        DATE;
    }
    public static enum LevelType {GENSET,WATER}

    public static enum DevInfo {
        SMARTPLUG_IOT_RELAY(100),
        MASH_IOT(101),
        MFM_MODBUS_IOT(102),
        DUSTSENSOR_IOT(103),
        DHT_IOT(104),
        DIMMER_OP_IOT(105),
        RELAY_ONLY(106),
        RELAY_WITH_IR(107),
        INDUSTRIAL_DEVICE(108),
        IOT_PANEL(109),
        IOT_SWITCHER(110),
        IOT_STREETLIGHT(111),
        IOT_HOMESECURITY(112),
        IOT_NODEVICE(113),
        IOT_PUMPSTARTER(114),
        IOT_FUELMONITOR(115),
        IOT_LOCKER(116),
        IOT_GASALARMS(117),
        IOT_MOTOR(118),
        IOT_GENSET(119),
        IOT_OHT_PUMP(120),
        IOT_DOORMOTOR(121),
        IOT_GENSET_TIPL(122),
        IOT_SOLAR_LIGHT(123),
        IOT_TUBEWELL(124),
        IOT_ALERT_NOTIFY(125),
        IOT_LED_DISPLAY(126),
        IOT_CL_TEMP(127),
        IOT_GAS_SENSOR_MQ135(128),
        IOT_GAS_SENSOR_MQ135_ALL(129),
        IOT_MOTION_SENSOR(130),
        IOT_FLUID_TEMPERATURE(131),
        IOT_LORA_GATEWAY(132),
        IOT_LORA_DEVICE(133),
        IOT_DIGITAL_CLOCK(134),
        IOT_LPG_CH4_MQ5(135),
        IOT_MQ131_CL2_O3_NO2(136);

        /**
         * Numeric code, used as the key in the lookup map.
         */
        private Integer Value;

        // Maps database values to their constants.
        private static Map<Integer, DevInfo> lookup = new HashMap<Integer, DevInfo>();

        static {
            // Runs after every constant is built and after lookup is initialised, because lookup
            // is declared above this block; a code listed twice would keep only the later
            // constant. Errors are logged, not rethrown, which can leave the map partly filled.
            try {
                for (DevInfo s : DevInfo.values()) {
                    lookup.put(s.getDbValue(), s);
                }
            } catch (Exception ex) {
                Log.e("DeviceInfo", ex.getMessage());
            }
        }

        private DevInfo(Integer dbValue) {
            Value = dbValue;
        }

        public Integer getDbValue() {
            return Value;
        }

        /**
         * Exact match on the code, e.g. 118 gives IOT_MOTOR; a code outside 100 to 136, or null,
         * gives null.
         */
        public static DevInfo fromDbValue(Integer dbValue) {
            return lookup.get(dbValue);
        }
    }

    public enum DateType {
        REPORT,
        APP,
        ALARM;
    }

    public static enum InterfaceMode {
        WIFI,
        GPRS,
        OTHER;

        private static InterfaceMode values[] = null;

        /**
         * Values above 2 fall back to 1, GPRS, so readFromData(7) returns GPRS; negatives throw
         * ArrayIndexOutOfBoundsException.
         */
        public static InterfaceMode readFromData(int data) {
            if (values == null) {
                values = InterfaceMode.values();
            }
            if (data > 2) {
                data = 1;
            }
            return values[data];
        }
    }

    public static enum ModeBus {
        VOLTAGE("0001"),
        KWH("003B"),
        CURRENT("0011"),
        FREQUENCY("0039"),
        PF("0037");

        private String Value;

        // Maps stored register values to their constants.
        private static Map<String, ModeBus> lookup = new HashMap<String, ModeBus>();

        static {
            try {
                for (ModeBus s : ModeBus.values()) {
                    lookup.put(s.getStoreValue(), s);
                }
            } catch (Exception ex) {
                Log.e("DeviceInfo", ex.getMessage());
            }
        }

        private ModeBus(String stringValue) {
            Value = stringValue;
        }

        public String getStoreValue() {
            return Value;
        }

        /**
         * Matches the four-character string exactly and case-sensitively, so "003B" gives KWH
         * while "003b" or an unknown string gives null.
         */
        public static ModeBus fromStorage(String storageValue) {
            return lookup.get(storageValue);
        }
    }

}
