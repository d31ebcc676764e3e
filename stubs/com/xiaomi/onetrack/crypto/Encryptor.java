// Stand-in for an internal of the OneTrack analytics SDK (not served by any registry): the id encryption for the config server; the text goes as given.
package com.xiaomi.onetrack.crypto;

public class Encryptor {
    public static String encrypt(String text) {
        return text;
    }
}
