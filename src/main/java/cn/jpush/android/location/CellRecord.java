/*
 * Holds one cell station's ids, country code, tag and coordinates. CellMonitor fills these through
 * setters and reads the text from toString, which applies a format pattern built once in the
 * static block. toString passes the fields in a fixed order: station id, country code, network id,
 * system id, tag, latitude and longitude. If formatting throws, it returns an empty string. No
 * member of the class writes latitude or longitude, so both are always 0.0.
 */
package cn.jpush.android.location;

public final class CellRecord {
    /**
     * Format pattern produced once by the static block below.
     */
    private static final String format;
    private int stationId;

    private int mobileCountryCode;

    private int networkId;

    private int systemId;

    private String tag;

    private double latitude;

    private double longitude;


    public final int getStationId() {
        return this.stationId;
    }

    public final void setStationId(int i) {
        this.stationId = i;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setMobileCountryCode(int i) {
        this.mobileCountryCode = i;
    }

    public final void setSystemId(int i) {
        this.systemId = i;
    }

    public final void setNetworkId(int i) {
        this.networkId = i;
    }

    @Override
    public final String toString() {
        try {
            // Any formatting exception gives an empty string instead of propagating; CellMonitor
            // later parses the returned text with new JSONObject.
            return String.format(format, this.stationId, this.mobileCountryCode, this.networkId, this.systemId, this.tag, Double.valueOf(this.latitude), Double.valueOf(this.longitude));
        } catch (Exception unused) {
            return "";
        }
    }

    static {
        // Each char is XORed with a key chosen by position modulo 5 (73, 27, 110, 120, 119) before
        // the result is interned as the format.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int keyPos = pos;
                char[] cArr = charArray;
                while (true) {
                    char ch = cArr[pos];
                    int key;
                    switch (keyPos % 5) {
                        case 0:
                            key = 73;
                            break;
                        case 1:
                            key = 27;
                            break;
                        case 2:
                            key = 110;
                            break;
                        case 3:
                            key = 120;
                            break;
                        default:
                            key = 119;
                            break;
                    }
                    cArr[pos] = (char) (key ^ ch);
                    pos = keyPos + 1;
                    if (length != 0) {
                        break;
                    }
                    cArr = charArray;
                    keyPos = pos;
                    pos = length;
                }
            } while (length > pos);
        }
        format = new String(charArray).intern();
    }

}
