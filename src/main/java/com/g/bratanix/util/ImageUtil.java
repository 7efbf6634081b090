package com.g.bratanix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /**
     * 读取图片头文件
     *
     * @param inputStream 读取文件输入流对象
     * @return 文件头信息
     */
    public static String readImageHeaderHex(InputStream inputStream) {
        AppMethodBeat.i(4814);
        String fileTypeHex = null;

        try {
            byte[] b = new byte[4];
            /**
             * int read(byte[] b, int off, int len)
             * 参数说明
             * b - 将输入流中最多 len 个数据字节读入 byte 数组
             * off - 起始偏移量
             * len - 要读取的最大字节数
             */
            inputStream.read(b, 0, b.length);
            fileTypeHex = bytesToHex(b);
        } catch (Exception e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException closeError) {
            }

        }

        AppMethodBeat.o(4814);
        return fileTypeHex;
    }

    private static String bytesToHex(byte[] src) {
        AppMethodBeat.i(4816);
        StringBuilder stringBuilder = new StringBuilder();
        if (src != null && src.length > 0) {
            for (int i = 0; i < src.length; ++i) {
                int v = src[i] & 255;
                String hv = Integer.toHexString(v).toUpperCase();
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }

            System.out.println(stringBuilder.toString());

            String result = stringBuilder.toString();
            AppMethodBeat.o(4816);
            return result;

        } else {
            AppMethodBeat.o(4816);
            return null;
        }
    }

    /**
     * 判断是否为gif图片
     *
     * @param fileTypeHex
     * @return true:是gif图片，false:非gif图片
     */
    public static boolean isGif(String fileTypeHex) {
        AppMethodBeat.i(4818);
        String fileType = detectImageType(fileTypeHex);
        boolean result = fileType.equals("gif");
        AppMethodBeat.o(4818);
        return result;
    }

    /**
     * 判断是否为静态图片
     *
     * @param fileTypeHex
     * @return true:是静态图片，false:非静态图片
     */
    public static boolean isStaticImage(String fileTypeHex) {
        AppMethodBeat.i(4819);
        String fileType = detectImageType(fileTypeHex);
        boolean result =
                fileType.equals("jpg")
                        || fileType.equals("jpeg")
                        || fileType.equals("png")
                        || fileType.equals("bmp");
        AppMethodBeat.o(4819);

        return result;
    }

    private static String detectImageType(String fileTypeHex) {
        AppMethodBeat.i(4817);
        if ("".equals(fileTypeHex) || fileTypeHex.startsWith("")) {
            AppMethodBeat.o(4817);
            return "jpg";
        } else if (fileTypeHex.startsWith("")) {
            AppMethodBeat.o(4817);
            return "jpeg";
        } else if ("".equals(fileTypeHex) || fileTypeHex.startsWith("")) {
            AppMethodBeat.o(4817);
            return "png";
        } else if ("".equals(fileTypeHex) || fileTypeHex.startsWith("")) {
            AppMethodBeat.o(4817);
            return "gif";
        }
        if ("".equals(fileTypeHex) || fileTypeHex.startsWith("")) {
            AppMethodBeat.o(4817);
            return "bmp";

        } else {
            AppMethodBeat.o(4817);
            return "unknown";
        }
    }

    public static int getDrawableId(String drawable, Context mContext) {
        AppMethodBeat.i(4820);
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        int resID = mContext.getResources().getIdentifier(drawable, "drawable", appInfo.packageName);
        AppMethodBeat.o(4820);
        return resID;
    }
}
