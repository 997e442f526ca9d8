/*
 * Decodes a Base64 string into a Bitmap. BitmapFactory returns null when the bytes are not a
 * decodable image.
 */
package cc.brilavel.silvertape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Imaging {

    public static Bitmap decodeToImage(String imageString){
        byte[] decodedBytes = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
