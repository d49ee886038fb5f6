/*
 * Handles images returned by a picker: getResultUri gives the Uri on success, and decodeUri reads
 * that Uri twice, once for its size only and once decoded at a power-of-two scale so the longer
 * side ends up at most 1280 px.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 选图/拍照返回结果的处理
 */
public final class ImageResultUtil {

    /** 解码后长边不超过此像素 */
    private static final int MAX_SIDE = 1280;

    private ImageResultUtil() {
    }

    /**
     * 选图界面返回的图片地址；取消或没有图片时为 null。
     */
    public static Uri getResultUri(int requestCode, int resultCode, Intent data, Activity activity) {
        // requestCode is not checked here; callers match it themselves before calling.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    /**
     * 按比例缩小解码，读不出时为 null。
     */
    public static Bitmap decodeUri(Uri uri, Context context) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles until the scaled long side fits, e.g. 4000x3000: 4000 > 1280, 2000 > 1280,
            // 1000 fits, so inSampleSize is 4 and the result is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a Uri that cannot be opened, is logged and returns null.
            e.printStackTrace();
            return null;
        }
    }
}
