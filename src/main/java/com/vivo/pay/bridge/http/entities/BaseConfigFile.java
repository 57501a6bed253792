/*
 * Describes one downloadable config file by key, AID, file value and MD5; toString prints all four
 * fields.
 */
package com.vivo.pay.bridge.http.entities;

public class BaseConfigFile {
    public String fileKey;
    public String aid;
    public String file;
    public String fileMd5;

    @Override
    public String toString() {
        return "BaseConfigFile{" +
                "fileKey='" + fileKey + '\'' +
                ", aid='" + aid + '\'' +
                ", file='" + file + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
