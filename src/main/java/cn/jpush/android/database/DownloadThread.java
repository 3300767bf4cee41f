/*
 * A worker thread uses the status, key and silent flag of one message to decide whether it or a
 * second message is dispatched. For silent messages it first fetches the second message's url text
 * and saves it to a file. Status 1 reports 995 and dispatches the first message, then goes on to
 * the second. Otherwise the thread returns on a key that is not exactly one character, and it logs
 * and returns on any status but 0. A non-silent message dispatches the second message directly. A
 * silent one with a valid url fetches the text in up to four tries, downloads the resource list,
 * writes the file and stores its path in localPath before dispatch. Failures report 1014, and an
 * invalid url reports 996.
 */
package cn.jpush.android.database;

import android.content.Context;

import cn.jpush.android.api.MessageDispatcher;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.DirectoryUtils;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.HttpUtils;
import cn.jpush.android.util.Logger;

final class DownloadThread extends Thread {

    /**
     * Three-entry table: index 0 prefixes the unknown-status log text, index 1 prefixes localPath
     * and index 2 is appended to the rich-message file name.
     */
    private static final String[] strings;

    /**
     * Supplies the control values (status, key, silent, hasDelay); message2 supplies the id, url
     * and resources and is the one dispatched after the download.
     */
    final BaseMessage message;
    final Context context;
    final BaseMessage message2;

    static {
        // Same XOR loop as the other string tables, with keys 63, 47, 43, 84, 27 by position
        // modulo 5 and three states storing indices 0, 1 and 2.
        String[] values = new String[3];
        String string = "";
        int state = -1;
        String[] array = values;
        int index = 0;
        String string2;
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
                                key = 63;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 84;
                                break;
                            default:
                                key = 27;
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
                        index = 2;
                        string = "";
                        state = 1;
                        continue l1;
                    case 1:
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

    DownloadThread(BaseMessage message, Context context, BaseMessage message2) {
        this.message = message;
        this.context = context;
        this.message2 = message2;
    }

    @Override
    public final void run() {
        // Status 1 dispatches the first message and then still falls through to process message2,
        // so one run can dispatch both.
        if (this.message.status == 1) {
            ServiceInterface.reportStatus(this.message.msgId, 995, this.context);
            MessageDispatcher.dispatch(this.context, this.message);
        } else {
            // Only a key of exactly one character passes; e.g. a two-character key returns with no
            // status report.
            if (this.message.key.equals("") || this.message.key.length() > 1) {
                return;
            }
            // Reached only with a one-character key, so status checks other than 1 never run for
            // other keys.
            if (this.message.status != 0) {
                new StringBuilder(strings[0]).append(this.message.status).toString();
                Logger.logRequest();
                return;
            }
        }
        String msgId = this.message2.msgId;
        String url = this.message2.url;
        if (!this.message.silent) {
            ServiceInterface.reportStatus(msgId, 995, this.context);
            MessageDispatcher.dispatch(this.context, this.message2);
        } else if (MessageUtils.isValidUrl(url)) {
            String content = null;
            boolean downloaded = false;
            // Up to four download attempts
            for (int attempt = 0; attempt < 4; attempt++) {
                // Each try calls fetchText with 5 and 5000L; content keeps the last fetched value
                // whether or not a try succeeded.
                content = HttpUtils.fetchText(url, 5, 5000L);
                if (!HttpUtils.isInvalidResult(content)) {
                    downloaded = true;
                    break;
                }
            }
            // After four rejected results two reports go out: 1014, then 1021 carrying device JSON
            // built from the url.
            if (!downloaded) {
                Logger.logRequest();
                ServiceInterface.reportStatus(msgId, 1014, this.context);
                ServiceInterface.reportStatus(msgId, 1021, DeviceUtil.buildDeviceJson(this.context, url), this.context);
                return;
            }
            String substring = url.substring(0, url.lastIndexOf("") + 1);
            // downloadResourceList receives the url base, the id and the isReady flag; its result
            // matters only when hasDelay is set.
            boolean resourcesReady = PushMessage.downloadResourceList(this.message2.resources, this.context, substring, msgId, this.message2.isReady());
            // Without hasDelay the file is written even if resources failed; with hasDelay a
            // failed resource download reports 1014 and stops.
            if (!this.message.hasDelay || resourcesReady) {
                String filePath;
                // isReady picks the rich-message directory with the strings[2] suffix, otherwise
                // the plain message directory with the bare id.
                if (this.message2.isReady()) {
                    filePath = DirectoryUtils.getRichMessageDir(this.context, msgId) + msgId + strings[2];
                } else {
                    filePath = DirectoryUtils.getMessageDir(this.context, msgId) + msgId;
                }
                // A failed write reports 1014 and nothing is dispatched.
                if (FileUtils.writeTextFile(filePath, content, this.context)) {
                    // localPath is set before dispatch so the dispatched message carries the
                    // written file's location.
                    this.message2.localPath = new StringBuilder(strings[1]).append(filePath).toString();
                    ServiceInterface.reportStatus(msgId, 995, this.context);
                    MessageDispatcher.dispatch(this.context, this.message2);
                    return;
                }
                ServiceInterface.reportStatus(msgId, 1014, this.context);
                return;
            }
            Logger.logRequest();
            ServiceInterface.reportStatus(msgId, 1014, this.context);
        } else {
            // An invalid url reports 996 with no fetch attempt.
            ServiceInterface.reportStatus(msgId, 996, this.context);
        }
    }
}
