/*
 * Converts device pictures between Bitmap and PNG bytes: getBytes compresses a picture for storage
 * and getImage decodes those stored bytes back.
 */
package torrivex.iot.sample.older.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Turns a device picture into the bytes stored in ZBDeviceStorage._devimage and back.
 */
public class DbBitmapUtility {

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 0 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        // A missing image gives null rather than a decode attempt.
        if (image == null)
            return null;
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
