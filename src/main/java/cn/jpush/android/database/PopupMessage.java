/*
 * An in-app message of type 3 adds a send mode to the fields parsed by InAppMessage and picks its
 * display path from that mode. display first asks MessageUtils.needsDownload with the network
 * flag, retry count and context. If that returns true, the message is handed to
 * ServiceInterface.handleMessage. Otherwise send mode 1 starts an activity from the receiver
 * intent, mode 0 dispatches with two true flags, and other modes only lead to a log call.
 */
package cn.jpush.android.database;

import android.content.Context;

import cn.jpush.android.api.MessageDispatcher;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class PopupMessage extends InAppMessage {

    public PopupMessage() {
        this.messageType = 3;
        this.config = null;
    }

    @Override
    public final boolean parseExtra(Context context, JSONObject jsonObject) {
        Logger.beginTrace();
        // The parent's result is returned unchanged, so a failed parent parse is passed on even
        // though sendMode is still read.
        boolean result = super.parseExtra(context, jsonObject);
        // A missing key gives send mode 0, the dispatch path.
        this.sendMode = jsonObject.optInt(strings3[0], 0);
        return result;
    }

    @Override
    public final void display(Context context) {
        Logger.beginTrace();
        // needsDownload is checked before sendMode, so a message it accepts goes to handleMessage
        // whatever its mode.
        if (MessageUtils.needsDownload(this.networkRequired, this.retryTimes, context)) {
            ServiceInterface.handleMessage(context, this);
        } else if (this.sendMode == 1) {
            context.startActivity(DeviceUtil.buildReceiverIntent(context, this, true));
        } else if (this.sendMode == 0) {
            MessageDispatcher.dispatch(context, this, true, true);
        } else {
            // Reached for any send mode other than 0 or 1, e.g. 2, which is neither shown nor
            // dispatched.
            new StringBuilder(strings3[1]).append(this.sendMode).toString();
            Logger.logRequest();
        }
    }

    /**
     * Two entries: index 0 is the send mode key, index 1 the unknown-mode log prefix.
     */
    private static final String[] strings3;

    static {
        // Same XOR loop as the other tables, with keys 63, 64, 10, 49, 70; the default state
        // stores index 0, and state 0 stores index 1 and exits.
        String[] strings = new String[2];
        String string = "";
        int state = -1;
        String[] array = strings;
        int index = 0;
        String string2;
    l1:  while (true) {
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
                            key = 63;
                            break;
                        case 1:
                            key = 64;
                            break;
                        case 2:
                            key = 10;
                            break;
                        case 3:
                            key = 49;
                            break;
                        default:
                            key = 70;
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
            string2 = new String(charArray).intern();
            switch (state) {
                case 0:
                    array[index] = string2;
                    break l1;
                default:
                    array[index] = string2;
                    string = "";
                    index = 1;
                    array = strings;
                    state = 0;
                    continue l1;
            }
        }
    }
    strings3 = array;
    }

}
