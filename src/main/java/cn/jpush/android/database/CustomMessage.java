/*
 * A push message of type 2 reads its extra fields from a JSON object. When displayed, it reports
 * status 995 for its message id and then routes itself by its action value. Action 0 goes to
 * ServiceInterface.handleMessage, but only while the network is connected. Action 1 goes straight
 * to MessageDispatcher.dispatch, and any other action only leads to a log call. parseExtra must
 * run before display, because display reads the action that parseExtra fills, and the JSON keys
 * come from the strings4 table built once in the static initializer.
 */
package cn.jpush.android.database;

import android.content.Context;

import cn.jpush.android.api.MessageDispatcher;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.Logger;

import org.json.JSONObject;

public final class CustomMessage extends PushMessage {
    /**
     * Routing selector for display; parseExtra defaults it to 0 when the key is absent, so such a
     * message takes the network-gated path.
     */
    public int action;
    public String path;
    public String content;
    public String text;
    public String title3;
    public String subject;

    public CustomMessage() {
        // Sets the inherited type code to 2; PopupMessage in the same package uses 3.
        this.messageType = 2;
    }

    @Override
    public final boolean parseExtra(Context context, JSONObject jsonObject) {
        Logger.beginTrace();
        // optInt and optString do not throw on a missing key but return the given default, so
        // parseExtra always returns true and absent fields become 0 or the empty string.
        this.action = jsonObject.optInt(strings4[2], 0);
        this.text = jsonObject.optString(strings4[5], "");
        this.title3 = jsonObject.optString(strings4[1], "");
        this.subject = jsonObject.optString(strings4[4], "");
        this.path = jsonObject.optString(strings4[3], "");
        return true;
    }

    @Override
    public final void display(Context context) {
        Logger.beginTrace();
        // Status 995 is reported before the action check, so it goes out even for an action value
        // that is then only logged.
        ServiceInterface.reportStatus(this.msgId, 995, context);
        if (this.action == 0) {
            // When offline, an action 0 message is neither handled nor kept here; display simply
            // returns.
            if (DeviceUtil.isNetworkConnected(context)) {
                ServiceInterface.handleMessage(context, this);
            }
        } else if (this.action == 1) {
            MessageDispatcher.dispatch(context, this);
        } else {
            // Reached for any action other than 0 or 1, e.g. 2, which is never dispatched.
            new StringBuilder(strings4[0]).append(this.action).toString();
            Logger.logRequest();
        }
    }

    /**
     * Six-entry table of JSON keys and the unknown-action log prefix, filled once by the static
     * block below.
     */
    private static final String[] strings4;

    static {
        // Each pass turns the current source string into a char array, XORs every char with a key
        // chosen by position modulo 5, interns the result and stores it at the current index; the
        // state switch then moves to the next index.
        String[] strings = new String[6];
        String string = "";
        int state = -1;
        String[] array = strings;
        int index = 0;
        String string2;
    l1:
        while (true) {
            char[] charArray = string.toCharArray();
            int pos = 0;
            int mode = -1;
            int length = charArray.length;
            // Arrays of length 0 or 1 enter the XOR step at once through mode 0; longer ones reach
            // it through the length > pos check below.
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
                        // Keys repeat every five chars, e.g. position 7 gives 7 % 5 = 2 and so key
                        // 90.
                        switch (keyPos % 5) {
                            case 0:
                                key = 27;
                                break;
                            case 1:
                                key = 107;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 55;
                                break;
                            default:
                                key = 101;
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
                // Default state (-1) stores index 0, states 0 to 3 store indices 1 to 4, and state
                // 4 stores index 5 and leaves the outer loop.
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
        strings4 = array;
    }
}
