/*
 * Static helpers for an Android client: pixel conversion, task and dialog cleanup, bitmap encoding
 * and scaled decoding, query-string building, and parsing and formatting of year-month-day
 * strings. The methods share no state. The date parsers hand back a zero-based month so it lines
 * up with Calendar, and the builders add one back when writing it out.
 */
package com.spring.tool;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Utils {
    /**
     * dip转为PX
     */
    public static int dip2px(Context mContext, float dip) {
        // Scales by the display density and adds 0.5 so the cast rounds to nearest for positive
        // values: 3dip at density 1.5 is 4.5 + 0.5, giving 5.
        float fontScale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dip * fontScale + 0.5f);
    }

    public static void cancelTask(AsyncTask... tasks) {
        // A null or empty varargs array does nothing. Null elements are skipped below, and
        // cancel(true) also interrupts a task that is already running.
        if (tasks == null || tasks.length <= 0)
            return;
        for (AsyncTask t : tasks) {
            if (t != null)
                t.cancel(true);
        }
    }

    /**
     * 安全的关闭对话框
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * bmp转换为数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. Compressing must come before the
        // optional recycle, since a recycled bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are taken before close, and closing a ByteArrayOutputStream does not affect
        // them.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 创建URL字符串
     **/
    public static String buildURL(HashMap<String, String> paramters, String site) {
        // An empty map returns site unchanged.
        String URL = site;
        if (!paramters.isEmpty()) {
            StringBuilder temp = new StringBuilder();
            temp.append(site);
            // Adds the separator only when site doesn't already end with one, so no doubled ?
            // appears.
            if (!site.endsWith("?")) {
                temp.append("?");
            }
            // Pairs come out in HashMap order, not insertion order. Only values are URL-encoded
            // and keys go in as given, so {k: "x y"} on site s gives s?k=x+y.
            for (Iterator<?> iter = paramters.entrySet().iterator(); iter
                    .hasNext(); ) {
                Map.Entry<String, String> para = (Map.Entry<String, String>) iter
                        .next();
                temp.append(para.getKey());
                temp.append("=");
                try {
                    temp.append(URLEncoder.encode(para.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    temp.append(para.getValue());
                }
                // Puts & only between pairs, never after the last.
                if (iter.hasNext()) {
                    temp.append("&");
                }
            }
            URL = temp.toString();
        }
        return URL;
    }

    public static int[] birthdayNum(String birthday) {
        // Stays all zeros when birthday is null or empty; otherwise it is filled as year,
        // zero-based month, day.
        int[] b = new int[3];
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            // Anything that does not split into exactly three parts on - falls back to the current
            // date.
            if (split != null && split.length == 3) {
                b[0] = Tools.StringToInt(split[0], 2000);
                int stringToInt = Tools.StringToInt(split[1], 1);
                // Shifts the month to zero-based to match Calendar, so a part read as 5 becomes 4.
                // A month read as 0 stays 0 instead of becoming -1.
                b[1] = (stringToInt != 0) ? stringToInt - 1 : stringToInt;
                b[2] = Tools.StringToInt(split[2], 1);
            } else {
                Calendar c = Calendar.getInstance();
                b[0] = c.get(Calendar.YEAR);
                b[1] = c.get(Calendar.MONTH);
                b[2] = c.get(Calendar.DAY_OF_MONTH);
            }
        }
        return b;
    }

    public static String buildbirthday(int y, int m, int d) {
        // Adds one to the zero-based month and pads nothing: y=7, m=0, d=5 gives 7-1-5.
        return new StringBuilder().append(y).append("-").append(m + 1).append("-").append(d).toString();
    }

    public static String buildbirthday(int y, int m) {
        // Pads the one-based month to two digits: m=8 gives 09 and m=10 gives 11.
        String mStr = m + 1 < 10 ? new StringBuilder().append("0").append(m + 1).toString() : new StringBuilder().append("").append(m + 1).toString();
        return new StringBuilder().append(y).append("-").append(mStr).toString();
    }

    /**
     * 图片路径解析
     */
    public static String getPathFromContentUri(ContentResolver cr, Uri contentUri) {
        String returnValue = null;
        // Content URIs are resolved through the media store DATA column and file URIs by their
        // path. Any other scheme returns null, as does a query that yields no cursor or no row.
        if ("content".equals(contentUri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = cr.query(contentUri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    returnValue = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        } else if ("file".equals(contentUri.getScheme())) {
            returnValue = contentUri.getPath();
        }

        return returnValue;
    }

    public static Bitmap decodeImage(ContentResolver resolver, Uri uri, int MAX_DIM) throws IOException {
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. That stream is then
        // spent, so each decode below opens a fresh one.
        o.inJustDecodeBounds = true;
        // Each stream opened here is closed once it is decoded.
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (SecurityException se) {
            se.printStackTrace();
            // A SecurityException on the first open returns null, while IOExceptions from any open
            // propagate to the caller.
            return bitmap;
        }
        int origWidth = o.outWidth;
        int origHeight = o.outHeight;
        o.inJustDecodeBounds = false;
        o.inScaled = false;
        o.inPurgeable = true;
        o.inInputShareable = true;
        o.inDither = true;
        // RGB_565 uses 2 bytes per pixel with no alpha, and inScaled false stops density scaling
        // from resizing the result.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        if (origWidth > MAX_DIM || origHeight > MAX_DIM) {
            int tmpWidth = origWidth;
            int tmpHeight = origHeight;
            int k = 1;
            // Halves while either half-size is still at least MAX_DIM, so the power-of-two sample
            // size leaves each side under twice MAX_DIM. With MAX_DIM 1024 and a 4000x3000 image,
            // 2000 is not below 1024, so k becomes 2. Then 1000 and 750 are both below, so it
            // stops and decodes at about 2000x1500.
            while (true) {
                if ((tmpWidth / 2 < MAX_DIM) && (tmpHeight / 2 < MAX_DIM)) {
                    break;
                }
                tmpWidth /= 2;
                tmpHeight /= 2;
                k *= 2;
            }
            o.inSampleSize = k;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, o);
            }
        } else {
            // Images within MAX_DIM on both sides decode at full size, with inSampleSize left at
            // its default.
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, o);
            }
        }
        return bitmap;
    }

    /**
     * Encode a URL segment
     */
    public static String encodeUrl(Map<String, String> param) {
        // A null map gives an empty string, not null.
        if (param == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        Set<String> keys = param.keySet();
        for (String key : keys) {
            String value = param.get(key);
            // Empty or null values are dropped, except under the keys description and url, which
            // are kept as key= with an empty value. For example, {a: 1, b: empty, url: null} gives
            // a=1&url= in map order.
            if (TextUtils.isEmpty(value) && !key.equals("description") && !key.equals("url")) {
                continue;
            }
            // The first flag keeps a leading & off the result.
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            try {
                // Unlike buildURL, this encodes keys as well as values.
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

            }
        }
        return sb.toString();
    }

    /**
     * Writes year, zero-based month and day into b in place, so b needs at least three slots.
     */
    public static void dateStringSpit(int[] b, String date) {
        // A null date becomes empty, which splits into one part and so takes the current-date
        // branch.
        date = date == null ? "" : date;
        String[] split = date.split("-");
        if (split != null && split.length == 3) {
            b[0] = Tools.StringToInt(split[0], 2000);
            int m = Tools.StringToInt(split[1], 0);
            // Makes the month zero-based and clamps it at 0, so a part read as 0 or below gives 0.
            b[1] = (m - 1) >= 0 ? (m - 1) : 0;
            b[2] = Tools.StringToInt(split[2], 1);
        } else {
            Calendar c = Calendar.getInstance();
            b[0] = c.get(Calendar.YEAR);
            b[1] = c.get(Calendar.MONTH);
            b[2] = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    public static String buildDateToString(int y, int m, int d) {
        // m is zero-based, and month and day are padded to two digits, so y=7, m=0, d=5 gives
        // 7-01-05.
        int mstr = m + 1;
        StringBuilder builder = new StringBuilder();
        builder.append(y).append("-");
        if (mstr < 10) {
            builder.append("0");
        }
        builder.append(mstr).append("-");
        if (d < 10) {
            builder.append("0");
        }
        builder.append(d);
        return builder.toString();
    }
}
