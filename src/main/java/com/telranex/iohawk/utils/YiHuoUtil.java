package com.telranex.iohawk.utils;

/**
 * XOR (异或) check bytes of the AA..BB frames.
 */
public class YiHuoUtil {

    // 所有字节异或，两位十六进制：AA^19^06^00 = B5
    public static String xor(String hex) {
        int x = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            x ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return String.format("%02X", x);
    }

    // 帧校验：除最后两个字节（校验字节和 BB）外所有字节异或，10 字节帧即字节 0..7
    public static int getXor_1_1(byte[] data) {
        int x = 0;
        for (int i = 0; i < data.length - 2; i++) {
            x ^= data[i] & 0xff;
        }
        return x;
    }
}
