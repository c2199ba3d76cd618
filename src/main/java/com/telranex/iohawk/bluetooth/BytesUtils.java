package com.telranex.iohawk.bluetooth;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Hex helpers for the BLE frames, and the short click tone of the light screen.
 */
public class BytesUtils {

    private static ToneGenerator toneGenerator;

    // 字节数组转十六进制字符串，大写，无分隔符
    public static String BytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 16-bit sum of all bytes of a hex string, low byte first, as 4 hex digits.
     * Example: "3A10AA0100" gives "F500".
     */
    public static String evenCheckSum(String hex) {
        int sum = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X%02X", sum & 0xff, (sum >> 8) & 0xff);
    }

    // 包序号：十六进制数转 4 位，低字节在前，"1" 得 "0100"
    public static String replacePos(String hex) {
        int pos = Integer.parseInt(hex, 16);
        return String.format("%02X%02X", pos & 0xff, (pos >> 8) & 0xff);
    }

    public static int hex2Int(String hex) {
        return Integer.parseInt(hex, 16);
    }

    // 按键提示音
    public static void sendSound() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
    }
}
