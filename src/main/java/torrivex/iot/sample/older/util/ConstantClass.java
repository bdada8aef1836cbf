/*
 * Shared static settings and request codes for the app, plus a helper that reads a whole byte
 * stream into one string.
 */
package torrivex.iot.sample.older.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConstantClass {

    public static boolean isEmulatorOrMobile = true;

    public static float FONT_SIZE = 40;
    public static float FONT_SIZE1 = 12;
    public static int DEVICE_LIST = -11;
    public static int DEVICE_LOCATIONS = -12;
    public static int FRAG_VIEW = 0;

    public static final int REQUEST_CHECK_SETTINGS = 1111;
    public static final int REQUEST_LOCATION_PERMISSION = 1112;
    public static boolean authOnSameFragment = false;

    public static final String FUNC_CODE = "04";
    public static final String SLAVE_ID = "01";

    /**
     * Reads with the platform default charset and closes the stream in the finally block even
     * after a read error, returning whatever text was read so far; an empty stream gives an empty
     * string.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets exactly one newline: the input
                // a\r\nb yields a\nb\n.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
