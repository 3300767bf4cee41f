/*
 * Static helpers the push service uses for device identity, connectivity, manifest checks and time
 * windows. Most literal text comes from the strings table built in the static initializer, and
 * methods reach entries by fixed index, so every method depends on that table's order. getDeviceId
 * reads a cached id from preferences and checks it against a minimum length and the
 * invalidIdPrefixes list; if it fails, getDeviceId walks getDeviceIdentifier's fallback chain down
 * to getOrCreateUuid, which keeps its result in preferences and in a file on external storage.
 * checkPushSetup inspects the manifest through the declared-component and resolver lookups, may
 * register the shared PushReceiver at runtime (which unregisterPushReceiver later undoes), and
 * appends to the static permission lists. acquireWakeLock and releaseWakeLock share one wake lock
 * through the WakeLockManager singleton.
 */
package cn.jpush.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.JPushConstants;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.database.PushMessage;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.MetaDataUtil;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtil 
{	
	/**
	 * Single PushReceiver instance, created lazily by registerPushReceivers and reused for every
	 * runtime registration; unregisterPushReceiver needs it to undo them. It is not cleared after
	 * unregistering.
	 */
	private static PushReceiver receiver;
	
	/**
	 * Text table filled once at class load; callers index it by position, so inserting or
	 * reordering entries changes what every strings[n] reference means.
	 */
	private static final String[] strings;
	
	/**
	 * Values that disqualify a device id in isValidDeviceId, by equality or prefix. It is not
	 * final and addInvalidIdPrefix grows it at runtime, so a later getDeviceId call can reject an
	 * id that was accepted earlier.
	 */
	private static List<String> invalidIdPrefixes;
    /**
     * Location of the id file, resolved once at class load from the external storage directory;
     * getOrCreateUuid reads its first line and writes newly generated ids to it.
     */
    private static final String idFilePath;
    /**
     * Permissions checkPushSetup treats as mandatory: the first one not granted fails the check.
     * checkPushSetup also appends the app's own permission on each pass, so the list grows with
     * repeated calls.
     */
    private static final ArrayList<String> requiredPermissions;
    /**
     * Checked by checkPushSetup only after every required permission is granted; a missing entry
     * just logs a warning.
     */
    private static final ArrayList<String> recommendedPermissions;
    /**
     * Handled like recommendedPermissions, except the warning text gets an extra suffix from
     * strings[70].
     */
    private static final ArrayList<String> optionalPermissions;

    // Decodes the obfuscated string table and the permission lists in order.
    static
    {
        // Each entry passes through decodeString and then decodeChars; the array index is the
        // identifier used throughout the class.
        strings = new String[] {
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")),
            decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString("")), decodeChars(decodeString(""))
        };

        // Initial rejection values; addInvalidIdPrefix can append more later.
        invalidIdPrefixes = new ArrayList<String>();
        invalidIdPrefixes.add(decodeChars(decodeString("")));
        invalidIdPrefixes.add(decodeChars(decodeString("")));
        invalidIdPrefixes.add(decodeChars(decodeString("")));
        invalidIdPrefixes.add(decodeChars(decodeString("")));
        // Evaluated when the class loads, so the path reflects the storage directory at that
        // moment, not at the time of use.
        idFilePath = Environment.getExternalStorageDirectory().getPath() + decodeChars(decodeString(""));
        requiredPermissions = new ArrayList<String>();
        recommendedPermissions = new ArrayList<String>();
        // Five fixed entries; checkPushSetup adds the package-specific permission later.
        requiredPermissions.add(decodeChars(decodeString("")));
        requiredPermissions.add(decodeChars(decodeString("")));
        requiredPermissions.add(decodeChars(decodeString("")));
        requiredPermissions.add(decodeChars(decodeString("")));
        requiredPermissions.add(decodeChars(decodeString("")));
        recommendedPermissions.add(decodeChars(decodeString("")));
        optionalPermissions = new ArrayList<String>();
        optionalPermissions.add(decodeChars(decodeString("")));
        optionalPermissions.add(decodeChars(decodeString("")));
        optionalPermissions.add(decodeChars(decodeString("")));
        optionalPermissions.add(decodeChars(decodeString("")));
    }
    
    /**
     * Scales dp by the display density and truncates toward zero: density 1.5 with 3 dp gives 4.5,
     * returned as 4; density 2.0 with 1.5 dp gives 3.
     */
    public static int dpToPx(Context context, float dp)
    {
        return (int)(context.getResources().getDisplayMetrics().density * dp);
    }
    
    /**
     * Needs a header of at least six bytes: a big-endian 16-bit value in bytes 0–1, byte 2, byte
     * 3, and a big-endian 16-bit value in bytes 4–5. Only byte 3 is returned, as an unsigned
     * value, and a null or shorter buffer gives -1. Example: {0x01,0x02,0x03,0x2A,0x00,0x10} reads
     * 258, 3, 42 and 16 and returns 42.
     */
    public static int parseHeaderLength(byte[] buffer)
    {
        int res = -1;

        if ((buffer != null) && (buffer.length >= 6))
        {
            int flags1;
            int flags2;
            int msgLen2;

            flags1 = 0;
            // Masking with 0xFF stops Java's signed bytes from sign-extending: byte 0xFF adds 255,
            // not -1.
            for (int i = 0; i < 2; i++) {
                flags1 <<= 8;
                flags1 += buffer[i] & 0xFF;
            }
            flags2 = buffer[2] & 0xFF;

            res = buffer[3] & 0xFF;

            msgLen2 = 0;
            for (int i = 0; i < 2; i++) {
                msgLen2 <<= 8;
                msgLen2 += buffer[i + 4] & 0xFF;
            }

            new StringBuilder(strings[51])
              .append(flags1).append(strings[52])
              .append(flags2).append(strings[53])
              .append(res).append(strings[50])
              .append(msgLen2).toString();
            
            Logger.endTrace();
        }
        return res;
    }
	
    /**
     * Packs the message and cache flag into an intent with action strings[64] and the app's
     * package name as category, the same pair checkPushSetup queries activities for. NEW_TASK lets
     * it start from a non-Activity context such as a service or receiver.
     */
    public static Intent buildReceiverIntent(Context context, PushMessage message, boolean isCache)
    {
        Intent intent = new Intent();
        intent.putExtra(strings[76], isCache);
        intent.putExtra(strings[75], message);
        intent.setAction(strings[64]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
    /**
     * Builds one delimited string with strings[7] after each field, in this order: OS release with
     * SDK level, model, metadata value, device, channel and app key. A 0/1 flag taken from the APK
     * path follows, and the screen size comes last. Fields are positional, so whatever parses this
     * string depends on the order.
     */
    public static String buildDeviceInfo(Context context, String appKey)
    {
          boolean isDebuggable = false;
  
          // The two parts are joined with nothing between them: release "9" and SDK 28 give "928".
          String systemVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
          String systemModel = Build.MODEL;
          String pkgVersion = MetaDataUtil.getMetaData(context, strings[10], strings[9]);
          String deviceName = Build.DEVICE;
          // An empty channel becomes a single space so the field still fills its slot.
          String channelId = StringUtils.isEmpty(JPushConstants.channel) ? " " : JPushConstants.channel;
          
          String deviceInfo = systemVersion + strings[7] + systemModel + strings[7] + 
                             pkgVersion + strings[7] + deviceName + strings[7] + channelId + strings[7] + 
                             appKey + strings[7];
  
          // The flag ends up 1 only when the APK source directory starts with strings[12]. An
          // empty path, a strings[8] prefix or any other prefix all leave it 0.
          String sourceDir = context.getApplicationInfo().sourceDir;
          
          if (StringUtils.isEmpty(sourceDir))
          {
              isDebuggable = false;
              
              Logger.logCleanup();
          }
          else
          {
              new StringBuilder(strings[13])
                .append(sourceDir).toString();
              Logger.logRequest();
              
              if (sourceDir.startsWith(strings[12]))
              {
                isDebuggable = true;
              }
              else if (sourceDir.startsWith(strings[8]))
              {
                isDebuggable = false;
              }
              else
              {
                  Logger.endTrace();
              }
          }
          
          deviceInfo = deviceInfo + ((isDebuggable) ? 1 : 0) + strings[7];
          
          DisplayMetrics dm = context.getResources().getDisplayMetrics();
          // Without metrics, strings[11] fills the slot; otherwise width and height are
          // concatenated, e.g. 1080 and 1920 give "10801920".
          if (dm == null) {
            deviceInfo = deviceInfo + strings[11];
          } else {
            deviceInfo = deviceInfo + dm.widthPixels + "" + dm.heightPixels;
          }

          return deviceInfo;
    }
  
    
    /**
     * Broadcasts the message fields with extraData as the intent category, then reports action
     * 1018 for the message id. Any exception, including a null message, is logged and swallowed.
     * The report sits after the send in the same try, so a failed send skips it.
     */
    public static void sendMessageBroadcast(Context context, PushMessage messageNew)
    {
          try
          {
              Intent intent = new Intent(strings[34]);
              intent.putExtra(strings[35], messageNew.templateName);
              intent.putExtra(strings[30], messageNew.title);
              intent.putExtra(strings[33], messageNew.category);
              intent.putExtra(strings[32], messageNew.actionUrl);
              intent.putExtra(strings[28], messageNew.groupName);
              
              // The subtitle extra is added only when isReady() returns true.
              if (messageNew.isReady()) {
                intent.putExtra(strings[27], messageNew.subtitle);
              }
              intent.addCategory(messageNew.extraData);
              // The receiver permission, formatted from strings[31] with extraData, limits
              // delivery to apps that hold it.
              context.sendBroadcast(intent, String.format(strings[31], new Object[] { messageNew.extraData }));
              
              new StringBuilder(strings[29])
                .append(String.format(strings[31], new Object[] { messageNew.extraData })).toString();
              
              Logger.endTrace();
              
              // Reached only when sendBroadcast did not throw.
              ServiceInterface.reportAction(messageNew.msgId, 1018, context);
          }
          catch (Exception localException)
          {
              localException.getMessage();
              
              Logger.logCleanup();
          }
    }
  
  /**
   * Appends to the shared rejection list. This affects every later isValidDeviceId call, including
   * the check getDeviceId runs again on the cached id.
   */
  public static void addInvalidIdPrefix(String prefix)
  {
      invalidIdPrefixes.add(prefix);
  }
  
  /**
   * True only when the external storage state equals strings[77]; getOrCreateUuid uses this to
   * choose between private preferences and the id file.
   */
  public static boolean isSdCardMounted()
  {
      String status = Environment.getExternalStorageState();
      boolean ret = status.equals(strings[77]);
      if (!ret) {
          Logger.logRequest();
      }
      return ret;
  }
  
  /**
   * Connected means an active network exists and reports isConnected; no active network gives
   * false.
   */
  public static boolean isNetworkConnected(Context context)
  {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService(strings[6]);
      NetworkInfo ni = cm.getActiveNetworkInfo();
      return (ni != null) && (ni.isConnected());
  }
  
  /**
   * Starts another app, first through its launcher intent and, when there is none, through an
   * explicit intent to launchClassName with category strings[38]. A null context throws. An empty
   * package, a missing launcher with no class name, or a failing startActivity each return false.
   */
  public static boolean startTargetActivity(Context context, String packageName, String launchClassName)
  {
    if (context == null) {
      throw new IllegalArgumentException(strings[78]);
    }
    
    if (TextUtils.isEmpty(packageName)) {
      new StringBuilder(strings[79])
        .append(packageName).toString();
      Logger.logSetup();
      return false;
    }
    
    boolean result = false;
    // Null when the package is not installed or has no launcher activity, which leads to the
    // explicit-class path.
    Intent its = getLaunchIntent(context, packageName);

      try
      {
        if (its == null)
        {
          if (TextUtils.isEmpty(launchClassName)) {
        	  Logger.logRequest();
        	  
            return false;
          }
          
          its = new Intent();
          its.setClassName(packageName, launchClassName);
          its.addCategory(strings[38]);
        }

        // setFlags replaces any flags the launch intent already carried with NEW_TASK alone;
        // NEW_TASK is needed because the context need not be an Activity.
        its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(its);
        
        result = true;
      }
      catch (Exception localException)
      {
          Logger.logError();        
      }
    
    return result;
  }
  
  /**
   * True when at least one receiver matches the action with the app's package as category. The
   * query covers all installed packages, not only this one.
   */
  public static boolean hasBroadcastReceiver(Context context, String action, boolean isGlobal)
  {
      PackageManager pm = context.getPackageManager();
      Intent infIntent = new Intent(action);
      
      infIntent.addCategory(context.getPackageName());
      return !pm.queryBroadcastReceivers(infIntent, 0).isEmpty();
  }
  
  /**
   * JSON form of buildDeviceInfo: the same OS, model, metadata, device, channel and key values
   * plus the network type, without the APK flag or screen size. A JSONException stops the
   * remaining puts, and the partly filled object is still returned.
   */
  public static String buildDeviceJson(Context context, String appKey)
  {
      String systemVersion = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
      String systemModel = Build.MODEL;
      String pkgVersion = MetaDataUtil.getMetaData(context, strings[10], strings[9]);
      String deviceName = Build.DEVICE;
      String channelId = StringUtils.isEmpty(JPushConstants.channel) ? " " : JPushConstants.channel;
      String net = getNetworkType(context);
      
      JSONObject deviceInfo = new JSONObject();
      try
      {
          deviceInfo.put(strings[43], systemVersion);
          deviceInfo.put(strings[41], systemModel);
          deviceInfo.put(strings[9], pkgVersion);
          deviceInfo.put(strings[44], deviceName);
          deviceInfo.put(strings[42], channelId);
          deviceInfo.put(strings[45], net);
          deviceInfo.put(strings[40], appKey);
      }
      catch (JSONException localJSONException) {}
      
      return deviceInfo.toString();
    }
    
    /**
     * Hashes with the digest algorithm named by strings[39] and returns lowercase hex, or "" on
     * any failure. Each char is cast to one byte, so only its low eight bits count: 'A' (0x41) and
     * U+0141 both become 0x41.
     */
    private static String md5Hex(String str)
    {
      MessageDigest md = null;
      String result = "";
      try
      {
          md = MessageDigest.getInstance(strings[39]);
          char[] arr = str.toCharArray();
          byte[] byteArr = new byte[arr.length];
          for (int i = 0; i < arr.length; i++) {
              byteArr[i] = ((byte)arr[i]);
          }
          byte[] encryArr = md.digest(byteArr);
          StringBuffer sb = new StringBuffer();
          for (int i = 0; i < encryArr.length; i++)
          {
              // Integer.toHexString writes values below 16 as one digit, e.g. 0x0A gives "a" and
              // 0xAB gives "ab", so the output length depends on the digest bytes.
              int bt = encryArr[i] & 0xFF;
              if (bt < 16) {
                sb.append("");
              }
              sb.append(Integer.toHexString(bt));
          }
          result = sb.toString();
      }
      catch (Exception localException)
      {
          Logger.logRequest();
      }
      return result;
    }
    
    public static short getShortPref(Context ctx)
    {
    	return PrefsUtil.getShort(ctx);
    }

  /**
   * Releases the shared lock only while it is held, so calling this without a prior
   * acquireWakeLock, or twice, leaves the lock alone. The lock object stays in WakeLockManager for
   * reuse.
   */
  public static void releaseWakeLock()
  {
      PowerManager.WakeLock wl = WakeLockManager.getInstance().getWakeLock();
      if (wl != null)
      {
          if (wl.isHeld()) {
              wl.release();
          }

          Logger.logRequest();
      }
  }
  
    
  /**
   * Looks only at receivers in the app's own package for the action and compares the fully
   * qualified class name exactly. checkPushSetup uses it to warn when PushReceiver also handles
   * strings[65].
   */
  private static boolean hasReceiverFor(Context context, String cls, String action)
  {
      PackageManager pm = context.getPackageManager();
      Intent local = new Intent(action);
      
      local.setPackage(context.getPackageName());
      
      List<ResolveInfo> infos = pm.queryBroadcastReceivers(local, 0);
      for (ResolveInfo rif : infos)
      {
          ActivityInfo activityInfo = rif.activityInfo;
          if ((activityInfo != null) && (activityInfo.name.equals(cls))) {
              return true;
          }
      }
      return false;
  }
  
  /**
   * Queries services for the action across all installed packages, so a matching service in
   * another app also counts.
   */
  private static boolean hasServiceFor(Context context, String action, boolean isJob)
  {
      PackageManager pm = context.getPackageManager();
      Intent local = new Intent(action);
      
      List<ResolveInfo> localList = pm.queryIntentServices(local, 0);
      return !localList.isEmpty();
  }
    
    /**
     * Returns strings[22] when there is no active network or the type name is null. Otherwise it
     * returns the type name followed directly by the subtype name when there is one, e.g. "MOBILE"
     * and "LTE" give "MOBILELTE".
     */
    public static String getNetworkType(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(strings[6]);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni == null) {
          return strings[22];
        }

        String typeName = ni.getTypeName();
        String typeDetail = ni.getSubtypeName();
        if (typeName == null) {
            typeName = strings[22];
        }
        else if (typeDetail != null) {
            typeName = typeName + "" + typeDetail;
        }

        return typeName;
    }

  /**
   * Throws IllegalArgumentException for a null context or an empty permission; otherwise checks
   * the grant for this app's own package.
   */
  public static boolean hasPermission(Context context, String permission)
  {
    if ((context == null) || (TextUtils.isEmpty(permission))) {
      throw new IllegalArgumentException(strings[23]);
    }
    return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
  }
  
    /**
     * Rejects null, empty or shorter-than-10-char ids, and any id equal to or starting with an
     * entry of invalidIdPrefixes. "0123456789" passes unless a listed prefix matches; a 9-char id
     * fails in every case.
     */
    private static boolean isValidDeviceId(String deviceId)
    {
        boolean ret = true;
        
        if ((StringUtils.isEmpty(deviceId)) || (deviceId.length() < 10)) {
          ret = false;
        }
        else
        {
          for (int i = 0; i < invalidIdPrefixes.size(); i++) {
            if ((deviceId.equals(invalidIdPrefixes.get(i))) || (deviceId.startsWith(invalidIdPrefixes.get(i)))) {
              ret = false;
              break;
            }
          }
        }
        return ret;
    }
    
    /**
     * Empty string when there is no active network. Unlike getNetworkType it adds no subtype and
     * has no strings[22] fallback; the type name is upper-cased with the default locale.
     */
    public static String getNetworkTypeUpper(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(strings[6]);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni == null ? "" : ni.getTypeName().toUpperCase(Locale.getDefault());
    }
    
    /**
     * Asks PackageManager for the receiver component in this app's package; NameNotFoundException
     * means it is absent from the manifest and yields false. The class name must be fully
     * qualified, which is why checkPushSetup passes canonical names.
     */
    public static boolean isReceiverDeclared(Context context, String cls)
    {
        PackageManager pm = context.getPackageManager();
        ComponentName cmp = new ComponentName(context.getPackageName(), cls);
        boolean declared = false;
        try
        {
            pm.getReceiverInfo(cmp, PackageManager.GET_META_DATA);
            declared = true;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {}
        return declared;
    }
  
    /**
     * Resolves the activity in this app that answers action strings[36] with category strings[38],
     * then starts it by explicit class name with NEW_TASK so it works from a service or receiver
     * context.
     */
    public static void launchMainActivity(Context context)
    {
        Intent intent = new Intent(strings[36]);
        String payload = null;
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        if (!StringUtils.isEmpty(payload)) {
            intent.putExtra(strings[28], payload);
        }
        intent.addCategory(strings[38]);
        
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
        new StringBuilder(strings[37])
          .append(ri.activityInfo.name).toString();
        Logger.endTrace();
        
        intent.setClassName(packageName, ri.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        context.startActivity(intent);
    }
  
    /**
     * Opens the file at apkPath through an intent with action strings[14] and MIME type
     * strings[15]; NEW_TASK allows starting it from a non-Activity context.
     */
    public static void installApk(Context context, String apkPath)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(strings[14]);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), strings[15]);
        context.startActivity(intent);
    }
    
    /**
     * Uses the same system service name, strings[21], that acquireWakeLock uses to get
     * PowerManager.
     */
    public static boolean isScreenOn(Context pContext)
    {
        PowerManager pm = (PowerManager)pContext.getSystemService(strings[21]);
        return pm.isScreenOn();
    }
  
    /**
     * True when PackageManager knows the package and false on NameNotFoundException. The result
     * says the package is installed, not that it is running.
     */
    public static boolean isPackageInstalled(Context context, String pkgName)
    {
        boolean isRunning = false;
        try
        {
        	  context.getPackageManager().getApplicationInfo(pkgName, 0);
        	  isRunning = true;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {}
        return isRunning;
    }
    
    /**
     * Reads the sticky broadcast for strings[26]: registering a null receiver returns the last
     * sticky intent without subscribing. The level extra strings[24] is returned only while the
     * status is CHARGING or FULL; any other status, such as DISCHARGING, gives -1.
     */
    public static int getBatteryLevel(Context ctx)
    {
        int level = -1;
        IntentFilter ifilter = new IntentFilter(strings[26]);
        Intent batteryStatus = ctx.registerReceiver(null, ifilter);

        int status = batteryStatus.getIntExtra(strings[25], -1);

        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
        if (isCharging) {
            level = batteryStatus.getIntExtra(strings[24], -1);
        }
        return level;
    }
    
    /**
     * Applies the same argument checks as hasPermission. Returns true when any installed package
     * defines the permission, whether or not it is granted.
     */
    private static boolean isPermissionDefined(Context context, String permission)
    {
        if ((context == null) || (TextUtils.isEmpty(permission))) {
            throw new IllegalArgumentException(strings[23]);
        }
        
        PackageManager pm = context.getPackageManager();
        boolean isPermDefined = false;
        try
        {
        	pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
        	isPermDefined = true;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {}
        
        return isPermDefined;
    }
    
    /**
     * Returns the cached id under preference key strings[54] and checks it again on every call. An
     * empty or now-invalid id is replaced with whatever getDeviceIdentifier returns and stored
     * back, so an empty result is recomputed on the next call.
     */
    public static String getDeviceId(Context context)
    {
        String appId = PrefsUtil.getString(context, strings[54], "");
        if ((StringUtils.isEmpty(appId)) || (!isValidDeviceId(appId)))
        {
            appId = getDeviceIdentifier(context);
            
            PrefsUtil.putString(context, strings[54], appId);
        }
        return appId;
    }
  
  /**
   * Service counterpart of isReceiverDeclared, with the same fully-qualified-name requirement.
   */
  private static boolean isServiceDeclared(Context context, String cls)
  {
      PackageManager pm = context.getPackageManager();
      ComponentName cmp = new ComponentName(context.getPackageName(), cls);
      boolean declared = false;
      try
      {
          pm.getServiceInfo(cmp, PackageManager.GET_META_DATA);
          declared = true;
      }
      catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {}
      return declared;
    }
  
    /**
     * Creates the shared lock on first use as PARTIAL with ON_AFTER_RELEASE, then acquires it only
     * when it is not already held. WakeLocks are reference-counted by default, so skipping a
     * second acquire keeps a single releaseWakeLock call enough to free it.
     */
    public static void acquireWakeLock(Context context)
    {
        PowerManager powerMgr = (PowerManager)context.getSystemService(strings[21]);
        if (WakeLockManager.getInstance().getWakeLock() == null) {
            PowerManager.WakeLock localwakeLock = powerMgr.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, strings[80]);
            WakeLockManager.getInstance().setWakeLock(localwakeLock);
        }
        if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
            WakeLockManager.getInstance().getWakeLock().acquire();
        }
        Logger.logRequest();
    }
    
    /**
     * Activity counterpart of isReceiverDeclared.
     */
    private static boolean isActivityDeclared(Context context, String cls)
    {
        PackageManager pm = context.getPackageManager();
        ComponentName cmp = new ComponentName(context.getPackageName(), cls);
        boolean declared = false;
        try
        {
          pm.getActivityInfo(cmp, PackageManager.GET_META_DATA);
          declared = true;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException localNameNotFoundException) {}
        return declared;
    }
    
    /**
     * Returns the launcher intent of an installed package. It returns null when the package is
     * unknown, because getPackageInfo then throws NameNotFoundException, or when the package has
     * no launcher entry.
     */
    private static Intent getLaunchIntent(Context context, String packageName)
    {
        try
        {
        	PackageManager pm = context.getPackageManager();
        	if (pm.getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
        		return pm.getLaunchIntentForPackage(packageName);
        	}
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e) {}
        
        return null;
    }
    
    /**
     * Decides whether now falls inside a weekly schedule. No value under strings[1] gives false; a
     * value there with an empty schedule under strings[3] gives true. Otherwise parts[0] lists day
     * digits and parts[1] holds a start and an end hour. A digit d matches when
     * Calendar.DAY_OF_WEEK equals d+1 (SUNDAY is 1, so 0 means Sunday). Example: days "135" with
     * hours 8 to 20 on Wednesday (4) at 14:00 matches digit 3 and returns true.
     */
    public static boolean isWithinWeekSchedule(Context context)
    {
        boolean inInterval;
        try
        {
            inInterval = false;
            if (PrefsUtil.getString(context, strings[1], "").equals("")) {
            	Logger.endTrace();
            	
                return inInterval;
            }
            
            String schedule = PrefsUtil.getString(context, strings[3], "");
            if (StringUtils.isEmpty(schedule)) {
            	Logger.endTrace();
                return true;
            }
            
            new StringBuilder(strings[2])
              .append(schedule).toString();
            Logger.endTrace();
            
            String[] parts = schedule.split("");
            String days = parts[0];
            String timeInterval = parts[1];
            char[] scheduleDays = days.toCharArray();
            String[] timeIntervals = timeInterval.split(strings[0]);

            Calendar todayCal = Calendar.getInstance();
            int today = todayCal.get(Calendar.DAY_OF_WEEK);
            int hour = todayCal.get(Calendar.HOUR_OF_DAY);
            
            for (char ch : scheduleDays)
            {
            	if (today != Integer.valueOf(String.valueOf(ch)).intValue() + 1) {
            		continue;
            	}
            	
                int startHour = Integer.valueOf(timeIntervals[0]);
                int endHour = Integer.valueOf(timeIntervals[1]);
            
            	// Both bounds are inclusive: with 8 and 20, any time in hour 20 (up to 20:59)
            	// still matches, while hour 21 does not.
            	if ((hour < startHour) || (hour > endHour)) {
            		continue;
            	}
            	
                inInterval = true;
                break;
            }
        }
        catch (Exception localException)
        {
            // Parse failures, such as a missing part or a non-digit day, return true, the same as
            // an empty schedule.
            inInterval = true;
        }
        
        return inInterval;
    }
    
    /**
     * Reads a JSON config under strings[16] holding a start and an end hour and minute. A missing
     * field, a negative value, a minute above 59, an hour above 23, or malformed JSON gives false.
     * Three cases follow, depending on how the start and end hours compare, and all include both
     * ends.
     */
    public static boolean isInQuietHours(Context context)
    {
        int endHour = 0;
        int endMin = 0;
        
        boolean isInQuiet = false;

        String configJson = PrefsUtil.getString(context, strings[16], "");
        if (TextUtils.isEmpty(configJson)) {
          return false;
        }
        try
        {
            JSONObject config = new JSONObject(configJson);
            int startHour = config.optInt(strings[18], -1);
            int startMin = config.optInt(strings[20], -1);
            endHour = config.optInt(strings[19], -1);
            endMin = config.optInt(strings[17], -1);
            if ((startHour < 0) || (startMin < 0) || (endHour < 0) || (endMin < 0)) {
            	return false;
            }
            
            if ((startMin > 59) || (endMin > 59) || (endHour > 23) || (startHour > 23)) {
            	return false;
            }
            
            Calendar now = Calendar.getInstance();
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int nowMin = now.get(Calendar.MINUTE);

            // Same-day range: 9:30–17:00 includes 9:30 and 17:00 but not 9:15 or 17:01.
            if (startHour < endHour)
            {
                if (((nowHour > startHour) && (nowHour < endHour)) || ((nowHour == startHour) && (nowMin >= startMin)) || ((nowHour == endHour) && (nowMin <= endMin)))
                {
                    isInQuiet = true;
                }
            }
            else if (startHour == endHour)
            {
                // Range within one hour: only minutes from startMin to endMin count, so 8:10–8:50
                // covers 8:10 through 8:50, and 8:50–8:10 matches no minute.
                if ((nowHour == startHour) && 
                    (nowMin >= startMin) && (nowMin <= endMin))
                  isInQuiet = true;
            }
            else {
                // Range crossing midnight, e.g. 22:30–6:15. A time is outside when its hour lies
                // from endHour to startHour inclusive and it is not on a minute-checked edge. So
                // 12:00 is outside, while 23:00, 22:45, 6:10 and 6:15 are inside.
                if ((startHour <= endHour) || 
                    (((nowHour <= startHour) || (nowHour > 23)) && ((nowHour < 0) || (nowHour >= endHour)) && ((nowHour != startHour) || (nowMin < startMin)) && ((nowHour != endHour) || (nowMin > endMin)))) {
                	return false;
                }
                isInQuiet = true;
            }
        }
        catch (JSONException localJSONException)
        {
        }
        
        return isInQuiet;
    }
  
    /**
     * Checks the manifest in a fixed chain: PushService declared, a service for strings[60], a
     * service for strings[68], PushReceiver declared, a receiver for strings[74], AlarmReceiver
     * declared, the app permission defined, then the required permissions. Each step runs only if
     * the one before it passed, and the first failure logs an error and skips the rest. The result
     * is true only when the chain did not fail and the app key is set.
     */
    public static boolean checkPushSetup(Context context)
    {
        boolean pushOk = true;
        boolean servicesOk = true;
        
        Logger.debug(strings[66], strings[62]);
        
        String serviceClsName = PushService.class.getCanonicalName();
        if (!isServiceDeclared(context, serviceClsName))
        {
            servicesOk = false;
            Logger.error(strings[66],
                    new StringBuilder(strings[69]).append(serviceClsName).toString());
        }
        else
        {
            String action = strings[60];
            if (!hasServiceFor(context, action, false))
            {
                servicesOk = false;
                          Logger.error(strings[66], strings[59]);
            }
            else
            {
                      String channelReceiverAction = strings[68];
                      if (!hasServiceFor(context, channelReceiverAction, false))
                      {
                          servicesOk = false;
                          Logger.error(strings[66], strings[61]);
                      }
                      else
                      {
                          serviceClsName = DownloadService.class.getCanonicalName();
                          isServiceDeclared(context, serviceClsName);
                          
                          serviceClsName = PushReceiver.class.getCanonicalName();
                          // A missing manifest receiver does not fail the check. The remaining
                          // checks are skipped, and servicesOk stays true.
                          if (!isReceiverDeclared(context, serviceClsName))
                          {
                            Logger.error(strings[66], 
                                    new StringBuilder(strings[67]).append(serviceClsName).toString());
                            // Without a declared receiver, register one at runtime.
                            registerPushReceivers(context);
                          }
                          else
                          {
                            // Only a warning: PushReceiver also handling strings[65] does not fail
                            // the check.
                            if (hasReceiverFor(context, serviceClsName, strings[65])) {
                                Logger.warn(strings[66], strings[63]);
                            }
  
                            action = strings[74];
                            if (!hasBroadcastReceiver(context, action, true))
                            {
                          servicesOk = false;
                                Logger.error(strings[66], strings[72]);                            
                            }
                            else
                            {
                            	String alarmClsName = AlarmReceiver.class.getCanonicalName();
                              if (!isReceiverDeclared(context, alarmClsName))
                              {
                                servicesOk = false;
                                Logger.error(strings[66],
                                    new StringBuilder(strings[67]).append(alarmClsName).toString());                              
                              }
                              else
                              {
                            	  String activityClsName = PushActivity.class.getCanonicalName();
                                isActivityDeclared(context, activityClsName);
  
                                PackageManager pm = context.getPackageManager();
                                Intent it = new Intent(strings[64]);
                                it.addCategory(context.getPackageName());
                                // The result of this lookup is not used.
                                if (pm.queryIntentActivities(it, 0).isEmpty()) {
                                }

                                  // The expected permission is the package name followed by
                                  // strings[55], so it differs per app.
                                  String appPermission = context.getPackageName() + strings[55];
                                  if (!isPermissionDefined(context, appPermission))
                                  {
                                    servicesOk = false;
                                    Logger.error(strings[66], 
                                            new StringBuilder(strings[56]).append(appPermission).toString());                              
                                  }
                                  else
                                  {
                                    // Appended to the static list on every call, so repeated
                                    // checks accumulate copies. The loop stops at the first
                                    // permission not granted.
                                    requiredPermissions.add(appPermission);
                                    for (String perm : requiredPermissions) {
                                      if (!hasPermission(context.getApplicationContext(), perm))
                                      {
                                    	servicesOk = false;
                                        Logger.error(strings[66], 
                                        		new StringBuilder(strings[58]).append(perm).toString());                                   
                                        break;
                                      }
                                    }
  
                                    // Recommended and optional permissions are checked only once
                                    // every required one is granted, and a missing one only warns.
                                    if (servicesOk) {
                                      for (String perm : recommendedPermissions) {
                                        if (!hasPermission(context.getApplicationContext(), perm)) {
                                          Logger.warn(strings[66], new StringBuilder(strings[73]).append(perm).toString());
                                        }
                                      }
  
                                      for (String perm : optionalPermissions) {
                                        if (!hasPermission(context.getApplicationContext(), perm)) {
                                          Logger.warn(strings[66], new StringBuilder(strings[73]).append(perm).append(strings[70]).toString());
                                        }
                                      }
                                    }
                                  }
                              }
                            }
                          }
                        }
            }
        }
        // The app key is checked however far the manifest chain got.
        if (StringUtils.isEmpty(JPushConstants.appKey))
        {
            pushOk = false;
            
            Logger.warn(strings[66], strings[71]);
        }
        
        // Outside debug mode, a warning is logged when the launcher activity does not extend an
        // instrumented base class; the result is not affected.
        if ((!JPushConstants.debugMode) && (!isInstrumented(context))) {
          Logger.warn(strings[66], strings[57]);
        }
        
        if ((!pushOk) || (!servicesOk)) {
            pushOk = false;
        }
        return pushOk;
    }
  
    /**
     * Undoes registerPushReceivers, and only in the situation where that runs: a receiver instance
     * exists and PushReceiver is not declared in the manifest. An exception from
     * unregisterReceiver, such as for a receiver never registered with this context, is logged and
     * swallowed.
     */
    public static void unregisterPushReceiver(Context context)
    {
        if ((receiver != null) && 
          (!isReceiverDeclared(context, PushReceiver.class.getCanonicalName()))) {
          try
          {
            context.unregisterReceiver(receiver);
          }
          catch (Exception localException)
          {
          	localException.getMessage();
          	
            Logger.logCleanup();
          }
        }
    }
    
    /**
     * Hashes the Wi-Fi MAC address joined with Build.MODEL through md5Hex. Returns null when the
     * MAC is null or empty, or when any call throws.
     */
    private static String getMacAddressHash(Context ctx)
    {
        String result = null;
        try
        {
            WifiManager wifiMan = (WifiManager)ctx.getSystemService(strings[5]);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            String macAddr = wifiInfo.getMacAddress();
            if ((macAddr != null) && (!macAddr.equals("")))
            {
            	new StringBuilder(strings[4]).append(macAddr).toString(); 
            	Logger.endTrace();
            	
                result = md5Hex(macAddr + Build.MODEL);            
            }
        }
        catch (Exception localException)
        {
            Logger.logNoop();
        }
        
        return result;
    }
    
    /**
     * Takes the first acceptable id in this order. First the telephony device id, when permission
     * strings[87] is granted. Then the Settings.Secure value strings[86], unless it is empty,
     * invalid, or equal to strings[89] after lower-casing. Then the MAC hash, and finally
     * getOrCreateUuid, with null turned into "". Any exception jumps straight to getOrCreateUuid.
     */
    private static String getDeviceIdentifier(Context ctx)
    {
        String imei = "";
        try
        {
            if (hasPermission(ctx, strings[87]))
            {
                TelephonyManager tm = (TelephonyManager)ctx.getSystemService(strings[88]);
                imei = tm.getDeviceId();
            }
            if (!isValidDeviceId(imei))
            {
                String androidID = Settings.Secure.getString(ctx.getContentResolver(), strings[86]);
                if ((StringUtils.isEmpty(androidID)) || (!isValidDeviceId(androidID)) || 
                strings[89].equals(androidID.toLowerCase(Locale.getDefault())))
                {
                	imei = getMacAddressHash(ctx);
                    if ((StringUtils.isEmpty(imei)) || (!isValidDeviceId(imei)))
                    {
                        imei = getOrCreateUuid(ctx);
                        if (imei == null) {
                            imei = "";
                        }
                    }
                } else {
                	imei = androidID;                	
                }
            }
        }
        catch (Exception localException)
        {
            Logger.logNoop();
            imei = getOrCreateUuid(ctx);
        }
        return imei;
    }
  
	/**
	 * Resolves a generated id that stays stable across calls. A value under strings[49] in private
	 * preferences strings[46] is returned first. Without mounted external storage, a random UUID
	 * is created and saved there. With storage mounted, the PrefsUtil value under strings[48] is
	 * used, then the first line of the id file; if both are missing, a new id is generated, saved
	 * to PrefsUtil and written to the file. The mounted branch never writes strings[49].
	 */
	private static String getOrCreateUuid(Context ctx)
    {
        	SharedPreferences pref = null;
	        FileInputStream fis = null;
	        FileOutputStream fout = null;
	        
            String uuid = null;
            Logger.logRequest();
            uuid = ctx.getSharedPreferences(strings[46], Context.MODE_PRIVATE).getString(strings[49], null);
            if (!StringUtils.isEmpty(uuid)) {
            	return uuid;
            }
            
            if (!isSdCardMounted())
            {
                pref = ctx.getSharedPreferences(strings[46], Context.MODE_PRIVATE);
                uuid = pref.getString(strings[49], null);
                if (uuid == null)
                {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(strings[49], uuid);
                    editor.commit();
                }
                return uuid;
            }
            
            uuid = PrefsUtil.getString(ctx, strings[48], null);
            if (uuid == null)
            {
                // Reads and writes go to idFilePath, fixed at class load.
                File jcoreIdf = new File(idFilePath);
                if (jcoreIdf.exists()) {
                    try
                    {
                    	fis = new FileInputStream(jcoreIdf);
                        // Only the first line is used; an empty file falls through to generating a
                        // new id.
                        List<String> idfc = FileUtils.readLines(fis);
                        if (idfc.size() > 0)
                        {
                        uuid = idfc.get(0);
                        	
                        	PrefsUtil.putString(ctx, strings[48], uuid);
                        	
                            new StringBuilder(strings[47]).append(uuid).toString();        
                        	Logger.endTrace();
                        	return uuid;
                        }
                    }
                    catch (FileNotFoundException localFileNotFoundException) {}
                }
                // The new id is the hash of a name-based UUID built from the current time in
                // milliseconds, so two ids made in the same millisecond are equal.
                uuid = StringUtils.md5Hex(UUID.nameUUIDFromBytes((System.currentTimeMillis() + "").getBytes()).toString());

            	// Saved to preferences before the file is touched, so the id stays cached even if
            	// the file step fails. If createNewFile throws, the id is returned without writing
            	// the file.
            	PrefsUtil.putString(ctx, strings[48], uuid);
            	
                try
                {
                	jcoreIdf.createNewFile();
                }
                catch (IOException localIOException1)
                {
                    Logger.logNoop();
                    return uuid;
                }
                
                try
                {
                	fout = new FileOutputStream(jcoreIdf);
                    
                    fout.write(uuid.getBytes());
                    fout.flush();
                    
                    Logger.endTrace();
                }
                catch (IOException localIOException2)
                {
                    Logger.logNoop();
                }
                finally
                {
                	// Closing in finally releases the stream whether or not the write succeeded;
                	// errors from close are ignored.
                	if (null != fout)
               		  try {
               		    fout.close();
               		  } catch (IOException localIOException4) {
               		  }
                }
            }
            return uuid;
    }
    
    /**
     * True only when the activity resolved in this app for action strings[36] with category
     * strings[38] is a subclass of InstrumentedActivity or InstrumentedListActivity. No resolved
     * activity, a class that cannot be loaded, or any other exception gives false.
     */
    private static boolean isInstrumented(Context context)
    {
        boolean instrumented = false;
        try
        {
            Intent its = new Intent(strings[36]);
            its.setPackage(context.getPackageName());
            its.addCategory(strings[38]);
            
            PackageManager pm = context.getPackageManager();
            ResolveInfo ri = pm.resolveActivity(its, 0);
            
            ActivityInfo acInfo = ri.activityInfo;
            if (acInfo != null)
            {
                Class cls = Class.forName(acInfo.name);
                if (cls != null) {
                    if ((!InstrumentedActivity.class.isAssignableFrom(cls)) && 
                        (!InstrumentedListActivity.class.isAssignableFrom(cls))) {
                    	instrumented = false;
                    }
                    else {
                        instrumented = true;
                    }
                }
            }
        }
        catch (Exception localException) {}
        
        return instrumented;
    }
    
  /**
   * Registers the shared PushReceiver for five filters. The first two registrations sit outside
   * the try, so their exceptions reach the caller; failures in the last three are ignored. Two
   * filters also require data scheme strings[83]. The strings[74] filter uses the app package as
   * category and SYSTEM_HIGH_PRIORITY, matching what hasBroadcastReceiver looks for in
   * checkPushSetup.
   */
  private static void registerPushReceivers(Context context)
  {
    Logger.endTrace();
    // One instance serves every filter, so a single unregisterReceiver call removes all of its
    // registrations.
    if (receiver == null) {
      receiver = new PushReceiver();
    }
    context.registerReceiver(receiver, new IntentFilter(strings[85]));
    context.registerReceiver(receiver, new IntentFilter(strings[81]));
    
    try {
      IntentFilter os = new IntentFilter(strings[84]);
      os.addDataScheme(strings[83]);
      IntentFilter filter1 = new IntentFilter(strings[82]);
      filter1.addDataScheme(strings[83]);
      IntentFilter intent = new IntentFilter(strings[74]);
      intent.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
      intent.addCategory(context.getPackageName());
      
      context.registerReceiver(receiver, os);
      context.registerReceiver(receiver, filter1);
      context.registerReceiver(receiver, intent);
    }
    catch (Exception localException)
    {
    }
  }
  
  // XORs each char with a five-value repeating key.
  private static String decodeChars(char[] xmlStorage) {
	// The key index cycles with j % 5: positions 0 and 5 use the first key, and position 7 uses
	// the third.
	int[] keys = { 18, 64, 35, 27, 74 };
	int keyCnt = keys.length;

	// Decodes in place, so the caller's array is changed.
	for (int j = 0; j < xmlStorage.length; j++) {
		xmlStorage[j] = (char) (keys[j%keyCnt] ^ xmlStorage[j]);
	}

	// Interning makes equal results share one String instance.
	return new String(xmlStorage).intern();
	}
    
    // A single-char string has its char XORed with the key; longer ones are returned unchanged.
    private static char[] decodeString(String xmlString) {
        // 字符串与字节数据转换
        char[] xmlStorage = xmlString.toCharArray();

        // 异或的值
        int key = (int) 74;

        int length;
        do {
            length = xmlStorage.length;
            if (length >= 2) {
                return xmlStorage;
            }
        } while (length == 0);

        // Changes only the array made by toCharArray, so the input string itself is untouched.
        xmlStorage[0] = (char) (key ^ xmlStorage[0]);
        return xmlStorage;
    }
}
