/*
 * Collects the current cell tower data from TelephonyManager and turns it into JSON for the
 * serving and neighbouring cells. The constructor registers a CellStateListener for cell location
 * and signal changes only when the permission named by strings[13] is held. Without it,
 * telephonyManager stays null and queries return zeros, an empty array or null. refreshCellInfo
 * resets and refills the GSM fields and, on CDMA phones, reads base station ids and coordinates;
 * the getters call it each time while queried is false. toJsonArray combines getNeighborCellIds
 * with these fields and, when a CDMA location is valid, swaps the result for the single record
 * from getCellJsonString.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellMonitor {
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    /**
     * Serving GSM cell id; stays 0 unless the reported id is between 1 and 65534.
     */
    private int cellId;
    private int locationAreaCode;
    private int mobileCountryCode;
    private int mobileNetworkCode;
    /**
     * Serving-cell signal placed after the cell id in getNeighborCellIds; this class reads it but
     * never writes it.
     */
    int signalDbm;
    private boolean gsm;
    /**
     * Set only at the end of a successful CDMA read, either from CdmaCellLocation or by
     * reflection; hasLocation returns it.
     */
    private boolean locationValid;
    /**
     * Lazy-refresh guard: while false, every getter re-reads the phone state; in this class it is
     * set true only in getCellJsonString on a CDMA phone.
     */
    boolean queried;
    /**
     * Holds at most one CDMA record, since each add is preceded by clear.
     */
    private ArrayList<CellRecord> cellRecords = new ArrayList<>();
    private String cellString;
    private int stationId;
    /**
     * Degrees derived by dividing the raw base station value by 14400, e.g. 720000 gives 50.0.
     */
    private double latitude;
    private double longitude;
    private int systemId;
    private int networkId;
    private static final String[] strings;

    static {
        // Fourteen-entry table built with keys 43, 85, 75, 95, 73 by position modulo 5; the
        // default state stores index 0 and states 0 to 12 store indices 1 to 13.
        String[] values = new String[14];
        String string = "";
        int state = -1;
        String[] array = values;
        int index = 0;
    l1:
        while (true) {
            char[] charArray = string.toCharArray();
            int pos = 0;
            int mode = -1;
            int length = charArray.length;
            if (1 >= length) {
                mode = 0;
            }
            while (true) {

                if (mode == 0) {
                    int keyPos = pos;
                    char[] cArray = charArray;
                    while (true) {
                        char ch = cArray[pos];
                        int key;
                        switch (keyPos % 5) {
                            case 0:
                                key = 43;
                                break;
                            case 1:
                                key = 85;
                                break;
                            case 2:
                                key = 75;
                                break;
                            case 3:
                                key = 95;
                                break;
                            default:
                                key = 73;
                                break;
                        }
                        cArray[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        if (length == 0) {
                            keyPos = pos;
                            cArray = charArray;
                            pos = length;
                            continue;
                        }
                        break;
                    }
                    mode = 1;
                }
                if (length > pos) {
                    mode = 0;
                    continue;
                }
                String string2 = new String(charArray).intern();
                switch (state) {
                    case 0:
                        array[index] = string2;
                        index = 2;
                        string = "";
                        state = 1;
                        continue l1;
                    case 1:
                        array[index] = string2;
                        index = 3;
                        string = "";
                        state = 2;
                        continue l1;
                    case 2:
                        array[index] = string2;
                        index = 4;
                        string = "";
                        state = 3;
                        continue l1;
                    case 3:
                        array[index] = string2;
                        index = 5;
                        string = "";
                        state = 4;
                        continue l1;
                    case 4:
                        array[index] = string2;
                        index = 6;
                        string = "";
                        state = 5;
                        continue l1;
                    case 5:
                        array[index] = string2;
                        index = 7;
                        string = "";
                        state = 6;
                        continue l1;
                    case 6:
                        array[index] = string2;
                        index = 8;
                        string = "";
                        state = 7;
                        continue l1;
                    case 7:
                        array[index] = string2;
                        index = 9;
                        string = "";
                        state = 8;
                        continue l1;
                    case 8:
                        array[index] = string2;
                        index = 10;
                        string = "";
                        state = 9;
                        continue l1;
                    case 9:
                        array[index] = string2;
                        index = 11;
                        string = "";
                        state = 10;
                        continue l1;
                    case 10:
                        array[index] = string2;
                        index = 12;
                        string = "";
                        state = 11;
                        continue l1;
                    case 11:
                        array[index] = string2;
                        index = 13;
                        string = "";
                        state = 12;
                        continue l1;
                    case 12:
                        array[index] = string2;
                        break l1;
                    default:
                        array[index] = string2;
                        string = "";
                        index = 1;
                        array = values;
                        state = 0;
                        continue l1;
                }
            }
        }
        strings = array;
    }

    public CellMonitor(Context context) {
        // Without this permission both phoneListener and telephonyManager stay null, and every
        // later query takes its null path.
        if (DeviceUtil.hasPermission(context, strings[13])) {
            this.phoneListener = new CellStateListener(this);
            this.telephonyManager = ((TelephonyManager) context.getSystemService(strings[12]));
            // One registration covers both events, as the two listen flags are ORed into one mask.
            this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }
    }

    private int getCellId() {
        if (!this.queried) {
            refreshCellInfo();
        }
        return this.cellId;
    }

    private void refreshCellInfo() {
        // The GSM fields and both flags are reset; the CDMA ids and coordinates are not, so they
        // keep earlier values when this pass skips the CDMA branch.
        this.gsm = false;
        this.locationValid = false;
        this.cellId = 0;
        this.locationAreaCode = 0;
        this.mobileCountryCode = 0;
        this.mobileNetworkCode = 0;
        if (this.telephonyManager == null) {
            return;
        }
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        if (cellLocation != null) {
            // GSM values are taken only when both the phone type and the location class say GSM.
            if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && (cellLocation instanceof GsmCellLocation)) {
                this.gsm = true;
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                int cellId = gsmCellLocation.getCid();
                // Zero, negative and 65535 ids are rejected, leaving both cell id and area code at
                // 0.
                if (cellId > 0 && cellId != 65535) {
                    this.cellId = cellId;
                    this.locationAreaCode = gsmCellLocation.getLac();
                }
            }
            try {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                // Only a five-character operator is split 3 + 2, e.g. "12345" gives country 123
                // and network 45; any other length leaves both at 0.
                if (length == 5) {
                    this.mobileCountryCode = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mobileNetworkCode = Integer.parseInt(networkOperator.substring(3, length));
                }
                if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    if (cellLocation instanceof CdmaCellLocation) {
                        if (cellLocation != null) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                            this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
                            this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
                            this.systemId = cdmaCellLocation.getSystemId();
                            this.stationId = cdmaCellLocation.getBaseStationId();
                            this.networkId = cdmaCellLocation.getNetworkId();
                            new StringBuilder("").append(this.systemId).toString();
                            Logger.endTrace();
                            new StringBuilder("").append(this.stationId).toString();
                            Logger.endTrace();
                            new StringBuilder("").append(this.networkId).toString();
                            Logger.endTrace();
                            CellRecord record = new CellRecord();
                            record.setStationId(this.stationId);
                            record.setNetworkId(this.networkId);
                            record.setSystemId(this.systemId);
                            // Unlike getCellJsonString, this path checks for at least three
                            // characters before parsing the country code.
                            if (networkOperator != null) {
                                if (networkOperator.length() >= 3) {
                                    record.setMobileCountryCode(Integer.parseInt(networkOperator.substring(0, 3)));
                                }
                            }
                            record.setTag(strings[0]);
                            this.cellRecords.clear();
                            this.cellRecords.add(record);
                            new StringBuilder("").append(record.getStationId()).toString();
                            Logger.logRequest();
                            // The record text is kept in cellString before the location is marked
                            // valid.
                            this.cellString = record.toString();
                            this.locationValid = true;
                        }
                    } else {
                        // Read the CDMA values by reflection when the location is not a CdmaCellLocation
                        Method stationIdMethod = cellLocation.getClass().getMethod(strings[5], new Class[0]);
                        Method systemIdMethod = cellLocation.getClass().getMethod(strings[4], new Class[0]);
                        Method networkIdMethod = cellLocation.getClass().getMethod(strings[1], new Class[0]);
                        Object[] objects = new Object[0];

                        // Each getter must exist and return an Integer; otherwise the exception
                        // skips the rest, and locationValid stays false. This branch builds no
                        // CellRecord and leaves cellString unchanged.
                        this.stationId = ((Integer) stationIdMethod.invoke(cellLocation, objects)).intValue();
                        this.systemId = ((Integer) systemIdMethod.invoke(cellLocation, objects)).intValue();
                        this.networkId = ((Integer) networkIdMethod.invoke(cellLocation, objects)).intValue();
                        Method latitudeMethod = cellLocation.getClass().getMethod(strings[3], new Class[0]);
                        Method longitudeMethod = cellLocation.getClass().getMethod(strings[2], new Class[0]);
                        this.latitude = ((Integer) latitudeMethod.invoke(cellLocation, objects)).intValue() / 14400.0d;
                        this.longitude = ((Integer) longitudeMethod.invoke(cellLocation, objects)).intValue() / 14400.0d;
                        this.locationValid = true;
                    }
                }
            } catch (Exception unused) {
                // Any exception, such as a number parse failure, ends the refresh with whatever
                // fields were already set.
                Logger.logNoop();
            }
        }
    }

    public final int getStationId() {
        if (!this.queried) {
            refreshCellInfo();
        }
        return this.stationId;
    }

    /**
     * Unlike refreshCellInfo, no fields are reset, and queried becomes true on any CDMA phone even
     * when no record is built, which stops later lazy refreshes. Text is returned only for a
     * CdmaCellLocation; every other case, including an exception, gives null.
     */
    public final String getCellJsonString() {
        if (this.telephonyManager == null) {
            return null;
        }
        CellLocation cellLocation = this.telephonyManager.getCellLocation();
        try {
            String networkOperator = this.telephonyManager.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5) {
                this.mobileCountryCode = Integer.parseInt(networkOperator.substring(0, 3));
                this.mobileNetworkCode = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                this.queried = true;
                if (cellLocation instanceof CdmaCellLocation) {
                    if (cellLocation != null) {
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                        this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0d;
                        this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0d;
                        this.systemId = cdmaCellLocation.getSystemId();
                        this.stationId = cdmaCellLocation.getBaseStationId();
                        this.networkId = cdmaCellLocation.getNetworkId();
                        new StringBuilder("").append(this.systemId).toString();
                        Logger.endTrace();
                        new StringBuilder("").append(this.stationId).toString();
                        Logger.endTrace();
                        new StringBuilder("").append(this.networkId).toString();
                        Logger.endTrace();
                        CellRecord record = new CellRecord();
                        record.setStationId(this.stationId);
                        record.setNetworkId(this.networkId);
                        record.setSystemId(this.systemId);
                        // No length check here: an operator shorter than three characters throws,
                        // and the method returns null through the catch.
                        record.setMobileCountryCode(Integer.parseInt(networkOperator.substring(0, 3)));
                        record.setTag(strings[0]);
                        this.cellRecords.clear();
                        this.cellRecords.add(record);
                        new StringBuilder("").append(record.getStationId()).toString();
                        Logger.logRequest();
                        this.cellString = record.toString();
                        return this.cellString;
                    }
                }
            }
        } catch (Exception unused) {
            return null;
        }
        return null;
    }

    public final JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        // Runs first and may itself trigger refreshCellInfo through getCellId.
        int[] neighborCellIds = getNeighborCellIds();
        if (!this.queried) {
            refreshCellInfo();
        }
        // Held as a double, unlike the integer country and network codes.
        double areaCode = this.locationAreaCode;
        if (!this.queried) {
            refreshCellInfo();
        }
        int countryCode = this.mobileCountryCode;
        if (!this.queried) {
            refreshCellInfo();
        }
        int networkCode = this.mobileNetworkCode;
        // Fallback when fewer than two entries come back, e.g. an empty array or a lone cell id:
        // one pair of the serving id with a fixed signal of -60.
        if (neighborCellIds == null || neighborCellIds.length < 2) {
            neighborCellIds = new int[]{this.cellId, -60};
        }

        // Walks (id, signal) pairs at i = 0, 2 and 4, so at most three cells are written; every
        // array reaching here has even length.
        for (int i = 0; i < neighborCellIds.length && i <= 4; i += 2) {
            int rssi = neighborCellIds[i + 1];
            int signal = rssi;
            // Values 0 to 31 are treated as ASU and converted by 2 * asu - 113, e.g. 10 gives -93;
            // other values such as -60 pass unchanged.
            if (rssi >= 0 && rssi <= 31) {
                signal = ((rssi * 2) - 113);
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(strings[6], neighborCellIds[i]);
                jsonObject.put(strings[9], areaCode);
                jsonObject.put(strings[8], countryCode);
                jsonObject.put(strings[10], networkCode);
                jsonObject.put(strings[11], signal);
                jsonObject.put(strings[7], 0);
                jsonArray.put(jsonObject);
            } catch (Exception e) {
                // A failed put only prints the trace and skips that cell's entry.
                e.printStackTrace();

            }
        }
        // A valid CDMA location with non-null text replaces the whole array with one parsed
        // object, dropping the entries built above; a JSON parse failure keeps them.
        if (hasLocation()) {
            String cellJson = getCellJsonString();
            try {
                if (cellJson != null) {
                    jsonArray = new JSONArray().put(new JSONObject(cellJson));
                }
            } catch (JSONException unused) {
            }
        }
        return jsonArray;
    }

    /**
     * Layout is serving id, signalDbm, then id and rssi per valid neighbour; a serving id of 0
     * gives an empty array, and no neighbours gives just the id.
     */
    public final int[] getNeighborCellIds() {
        int[] neighborCellIds;
        if (getCellId() == 0) {
            return new int[0];
        }
        List<NeighboringCellInfo> neighboringInfo = this.telephonyManager.getNeighboringCellInfo();
        if (neighboringInfo == null || neighboringInfo.size() == 0) {
            return new int[]{getCellId()};
        }
        // Sized for every neighbour plus the serving pair and trimmed to the used length, e.g.
        // three neighbours with one invalid id fill 6 of 8 slots.
        int[] cells = new int[((neighboringInfo.size() * 2) + 2)];
        cells[0] = getCellId();
        cells[1] = this.signalDbm;
        int i = 2;
        for (NeighboringCellInfo neighboringCellInfo : neighboringInfo) {
            int cellId = neighboringCellInfo.getCid();
            if (cellId > 0 && cellId != 65535) {
                int index = i + 1;
                cells[i] = cellId;
                i = index + 1;
                cells[index] = neighboringCellInfo.getRssi();
            }
        }
        neighborCellIds = new int[i];
        System.arraycopy(cells, 0, neighborCellIds, 0, i);
        return neighborCellIds;
    }

    public final boolean hasLocation() {
        if (!this.queried) {
            refreshCellInfo();
        }
        return this.locationValid;
    }

    public final boolean isGsm() {
        if (!this.queried) {
            refreshCellInfo();
        }
        return this.gsm;
    }

    public final float getSignalStrength() {
        // The calls here may refresh cached state, but the returned value is the same constant on
        // every call.
        if (!hasLocation() && isGsm()) {
            getNeighborCellIds();
        }
        return 10653532.0E2f;
    }
}
