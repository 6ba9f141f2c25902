/*
 * Shared charset name that PacketUtil.readString uses to decode string fields.
 */
package app.protocol;

public final class Charsets {
    public static String charsetName = "GBK";
}
