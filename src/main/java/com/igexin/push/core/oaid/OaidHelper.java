/*
 * Reads a device OAID from a source chosen once, at class load, by device manufacturer: the source
 * is asked whether its vendor component exists, then connected, then read. Service sources bind a
 * vendor service through OaidServiceConnection and call it with a raw Binder transaction via
 * OaidBinderProxy. Content sources query a vendor content provider through a ContentResolver, and
 * one source loads a platform class by reflection. init must run before fetchOaid, because it
 * stores the application context and sets the available flag that fetchOaid checks. The result is
 * cached in the static oaid field, and loadOaidAsync does the same work on a one-thread executor
 * and hands the result to an OaidCallback.
 */
package com.igexin.push.core.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OaidHelper {

  /**
   * Cached result; once it is non-empty, loadOaidAsync and resolveOaid return it without touching
   * the provider again.
   */
  public static String oaid;
  /**
   * Result of the latest checkSupported call made by init; it stays false when init returns early.
   */
  static boolean supported;

  /**
   * Volatile so that the double-checked locking in getInstance never publishes a half-built
   * instance to another thread.
   */
  private static volatile OaidHelper instance = null;
  /**
   * Null for any manufacturer not listed below, which makes init a no-op and fetchOaid return
   * null.
   */
  private static final OaidProvider provider;

  // Pick the vendor-specific OAID source by device manufacturer.
  static {
    AppMethodBeat.i(25785);
    // Uppercasing lets mixed-case values match, e.g. "Xiaomi" becomes "XIAOMI" and selects
    // ReflectionIdProvider.
    switch (Build.MANUFACTURER.toUpperCase()) {
      case "LENOVO":
      case "ZUI":
        provider = new ZuiIdProvider();
        break;
      case "SAMSUNG":
        provider = new SamsungIdProvider();
        break;
      case "XIAOMI":
      case "BLACKSHARK":
      case "REDMI":
        provider = new ReflectionIdProvider();
        break;
      case "OPPO":
        provider = new OppoIdProvider();
        break;
      case "VIVO":
      case "IQOO":
        provider = new VivoIdProvider();
        break;
      case "ASUS":
        provider = new AsusIdProvider();
        break;
      case "HUA_WEI":
      case "HONOR":
      case "HUAWEI":
        provider = new HuaweiIdProvider();
        break;
      case "MEIZU":
        provider = new MeizuIdProvider();
        break;
      default:
        provider = null;
    }
    AppMethodBeat.o(25785);
  }

  private static Context appContext = null;
  /**
   * Set only by init from provider.connect and read by resolveOaid and fetchOaid; it keeps its
   * previous value whenever init returns early or checkSupported fails.
   */
  private static boolean available = false;
  /**
   * With a core size of 0 and an unbounded queue, execute starts a worker only when none is
   * running, so tasks run one at a time on a single thread that exits after 10 idle seconds.
   */
  public static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

  public static OaidHelper getInstance() {
    AppMethodBeat.i(25774);
    if (instance == null) {
      synchronized (OaidHelper.class) {
        if (instance == null) {
          instance = new OaidHelper();
        }
      }
    }
    OaidHelper oaidHelper = instance;
    AppMethodBeat.o(25774);
    return oaidHelper;
  }

  /**
   * Returns a cached id on the caller's thread; otherwise it queues a task that runs init and
   * fetchOaid and then calls the callback on the executor thread, possibly with null. If execute
   * throws, the exception is swallowed and the callback is never called.
   */
  private void loadOaidAsync(final Context context, final OaidCallback callback) {
    AppMethodBeat.i(25775);
    if (!TextUtils.isEmpty(oaid)) {
      callback.onOaidLoaded(oaid);
      AppMethodBeat.o(25775);
      return;
    }
    try {
      // Each call made while oaid is empty queues its own task, so several queued calls each run
      // init and try to connect again.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          AppMethodBeat.i(25751);
          init(context);
          oaid = fetchOaid();
          callback.onOaidLoaded(oaid);
          AppMethodBeat.o(25751);
        }
      });
    } catch (Throwable e) {}
    AppMethodBeat.o(25775);
  }

  /**
   * Synchronous variant that runs init on the calling thread. For service sources, connect waits
   * on a latch that onServiceConnected counts down, and that callback is delivered on the main
   * thread, so this must be called from another thread.
   */
  private static String resolveOaid(Context context) {
    AppMethodBeat.i(25776);
    String str = null;
    if (!TextUtils.isEmpty(oaid)) {
      str = oaid;
    } else {
      // Runs init whenever no id is cached, so a failed earlier attempt is retried on the next
      // call.
      init(context);
      if (available) {
        oaid = fetchOaid();
        str = oaid;
      }
    }
    AppMethodBeat.o(25776);
    return str;
  }

  /**
   * Stores the application context rather than the given one so the service binding is not tied to
   * a short-lived component. appContext must be set first because checkSupported reads it.
   */
  static void init(Context context) {
    AppMethodBeat.i(25778);
    if (provider == null || context == null) {
      AppMethodBeat.o(25778);
      return;
    }
    appContext = context.getApplicationContext();
    supported = checkSupported();
    if (supported) {
      // connect is attempted only for a supported source; otherwise available keeps its prior
      // value, which is false until a connect succeeds.
      available = provider.connect(appContext);
    }
    AppMethodBeat.o(25778);
  }

  /**
   * Returns false when appContext or provider is null, and treats any exception thrown by the
   * provider's check as unsupported.
   */
  private static boolean checkSupported() {
    AppMethodBeat.i(25779);
    boolean z = false;
    try {
      if (appContext == null) {
        AppMethodBeat.o(25779);
        return false;
      }
      if (provider != null) {
        z = provider.isSupported(appContext);
        AppMethodBeat.o(25779);
        return z;
      }
    } catch (Throwable th) {
    }
    AppMethodBeat.o(25779);
    return z;
  }

  /**
   * Yields null when appContext or provider is null or available is false; any exception from the
   * provider is swallowed and also yields null.
   */
  static String fetchOaid() {
    AppMethodBeat.i(25781);
    String str = null;
    try {
      if (appContext == null) {
        AppMethodBeat.o(25781);
      } else if (provider != null && available) {
        str = provider.getOaid(appContext);
        AppMethodBeat.o(25781);
      } else {
        AppMethodBeat.o(25781);
      }
    } catch (Throwable th) {
      AppMethodBeat.o(25781);
    }
    return str;
  }

  /**
   * Binds by package plus action, with no explicit service class. The base getPackageName,
   * getSignatureHash and getIdKey return null, so its transaction carries only the interface token
   * and uses code 1.
   */
  public static final class HuaweiIdProvider extends ServiceIdProvider {

    private static final String servicePackage = "com.huawei.hwid";
    private static final String serviceAction3 = "com.uodis.opendevice.OPENIDS_SERVICE";
    private static final String interfaceName3 = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    public HuaweiIdProvider() {
      super(servicePackage, null, serviceAction3, interfaceName3);
    }

    @Override
    public final boolean isSupported(Context context) {
      AppMethodBeat.i(25789);
      boolean supported = super.isSupported(context);
      AppMethodBeat.o(25789);
      return supported;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25786);
      String oaid = super.getOaid(context);
      AppMethodBeat.o(25786);
      return oaid;
    }

    @Override
    public final boolean connect(Context context) {
      AppMethodBeat.i(25787);
      boolean connect = super.connect(context);
      AppMethodBeat.o(25787);
      return connect;
    }
  }

  /**
   * The only service source that sends string arguments: the caller's package name, the hex SHA-1
   * of its signing certificate and the key "OUID", written in that order after the interface
   * token. It binds an explicit component together with an action.
   */
  public static final class OppoIdProvider extends ServiceIdProvider {

    private static final String servicePackage = "com.heytap.openid";
    private static final String serviceClass3 = "com.heytap.openid.IdentifyService";
    private static final String serviceAction4 = "action.com.heytap.openid.OPEN_ID_SERVICE";
    private static final String interfaceName4 = "com.heytap.openid.IOpenID";
    /**
     * Lazily filled from the context and reused on later calls by this instance.
     */
    private String packageName3;
    /**
     * Computed once; it stays null if the package has no signatures or the lookup throws, and
     * transactString then leaves it out of the parcel.
     */
    private String signatureHash;

    @Override
    protected final String getIdKey() {
      return "OUID";
    }

    public OppoIdProvider() {
      super(servicePackage, serviceClass3, serviceAction4, interfaceName4);
    }

    @Override
    public final boolean isSupported(Context context) {
      AppMethodBeat.i(25743);
      boolean supported = super.isSupported(context);
      AppMethodBeat.o(25743);
      return supported;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25741);
      String oaid = super.getOaid(context);
      AppMethodBeat.o(25741);
      return oaid;
    }

    @Override
    public final boolean connect(Context context) {
      AppMethodBeat.i(25742);
      boolean connect = super.connect(context);
      AppMethodBeat.o(25742);
      return connect;
    }

    @Override
    protected final String getPackageName(Context context) {
      AppMethodBeat.i(25739);
      if (TextUtils.isEmpty(this.packageName3)) {
        this.packageName3 = context.getPackageName();
      }
      String str = this.packageName3;
      AppMethodBeat.o(25739);
      return str;
    }

    // Lowercase hex SHA-1 of the app's first signing certificate.
    @Override
    protected final String getSignatureHash(Context context) {
      AppMethodBeat.i(25740);
      try {
        if (TextUtils.isEmpty(this.signatureHash)) {
          this.packageName3 = getPackageName(context);
          // 64 is PackageManager.GET_SIGNATURES, which is needed for the signatures array to be
          // filled.
          Signature[] signatureArr = context.getPackageManager().getPackageInfo(this.packageName3, 64).signatures;
          if (signatureArr != null && signatureArr.length > 0) {
            byte[] byteArray = signatureArr[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(byteArray);
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
              // OR-ing with 256 forces a three-digit hex string, and substring(1, 3) keeps the low
              // two digits, giving zero padding: byte 0x0A gives 266, "10a" and then "0a", while
              // byte -1 gives 511, "1ff" and then "ff".
              stringBuilder.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
            }
            this.signatureHash = stringBuilder.toString();
          }
        }
      } catch (Throwable th) {
      }
      String str = this.signatureHash;
      AppMethodBeat.o(25740);
      return str;
    }
  }

  /**
   * Binds an explicit component with no action and uses the base transaction with code 1 and no
   * arguments.
   */
  public static final class SamsungIdProvider extends ServiceIdProvider {

    private static final String servicePackage = "com.samsung.android.deviceidservice";
    private static final String serviceClass4 = "com.samsung.android.deviceidservice.DeviceIdService";
    private static final String interfaceName5 = "com.samsung.android.deviceidservice.IDeviceIdService";

    public SamsungIdProvider() {
      super(servicePackage, serviceClass4, null, interfaceName5);
    }

    @Override
    public final boolean isSupported(Context context) {
      AppMethodBeat.i(25747);
      boolean supported = super.isSupported(context);
      AppMethodBeat.o(25747);
      return supported;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25744);
      String oaid = super.getOaid(context);
      AppMethodBeat.o(25744);
      return oaid;
    }

    @Override
    public final boolean connect(Context context) {
      AppMethodBeat.i(25746);
      boolean connect = super.connect(context);
      AppMethodBeat.o(25746);
      return connect;
    }
  }

  /**
   * Differs from the base only in sending transaction code 2; it binds an explicit component with
   * an action.
   */
  public static final class AsusIdProvider extends ServiceIdProvider {

    private static final String servicePackage = "com.asus.msa.SupplementaryDID";
    private static final String serviceClass2 = "com.asus.msa.SupplementaryDID.SupplementaryDIDService";
    private static final String serviceAction2 = "com.asus.msa.action.ACCESS_DID";
    private static final String interfaceName2 = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    @Override
    public final boolean isSupported(Context context) {
      AppMethodBeat.i(25750);
      boolean supported = super.isSupported(context);
      AppMethodBeat.o(25750);
      return supported;
    }

    @Override
    protected final int getTransactCode() {
      return 2;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25748);
      String oaid = super.getOaid(context);
      AppMethodBeat.o(25748);
      return oaid;
    }

    @Override
    public final boolean connect(Context context) {
      AppMethodBeat.i(25749);
      boolean connect = super.connect(context);
      AppMethodBeat.o(25749);
      return connect;
    }

    public AsusIdProvider() {
      super(servicePackage, serviceClass2, serviceAction2, interfaceName2);
    }
  }

  /**
   * Has no service or content provider. isSupported loads a platform class by name, connect always
   * succeeds, and getOaid calls that class's getOAID(Context) on a fresh instance.
   */
  public static final class ReflectionIdProvider implements OaidProvider {

    private static String cachedOaid;
    /**
     * Set by isSupported; init always calls isSupported before fetchOaid can reach getOaid, which
     * dereferences this field.
     */
    private Class idProviderClass = null;

    @Override
    public final boolean isSupported(Context context) {
      boolean z = false;
      AppMethodBeat.i(25752);
      try {
        this.idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
        z = true;
      } catch (Throwable th) {
      }
      AppMethodBeat.o(25752);
      return z;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25753);
      if (TextUtils.isEmpty(cachedOaid)) {
        try {
          Object idProvider = this.idProviderClass.newInstance();
          // The instance is created through its no-argument constructor, and the returned object
          // is turned into text with String.valueOf.
          cachedOaid = String.valueOf(this.idProviderClass.getMethod("getOAID", new Class[]{Context.class}).invoke(idProvider, new Object[]{context}));
        } catch (Throwable th) {
          // Clearing the cache on any failure makes the next call try the reflective lookup again.
          cachedOaid = null;
        }
      }
      String str = cachedOaid;
      AppMethodBeat.o(25753);
      return str;
    }

    @Override
    public final boolean connect(Context context) {
      return true;
    }
  }

  /**
   * Binds an explicit component with no action, and uses transaction code 1 with no arguments.
   */
  public static final class ZuiIdProvider extends ServiceIdProvider {

    private static final String servicePackage = "com.zui.deviceidservice";
    private static final String serviceClass5 = "com.zui.deviceidservice.DeviceidService";
    private static final String interfaceName6 = "com.zui.deviceidservice.IDeviceidInterface";

    public ZuiIdProvider() {
      super(servicePackage, serviceClass5, null, interfaceName6);
    }

    @Override
    public final boolean isSupported(Context context) {
      AppMethodBeat.i(25767);
      boolean supported = super.isSupported(context);
      AppMethodBeat.o(25767);
      return supported;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25763);
      String oaid = super.getOaid(context);
      AppMethodBeat.o(25763);
      return oaid;
    }

    @Override
    public final boolean connect(Context context) {
      AppMethodBeat.i(25765);
      boolean connect = super.connect(context);
      AppMethodBeat.o(25765);
      return connect;
    }
  }

  public static final class VivoIdProvider extends ContentProviderIdSource {
    public VivoIdProvider() {
      super("com.vivo.vms.IdProvider", "IdentifierId/OAID");
    }
  }

  public static final class MeizuIdProvider extends ContentProviderIdSource {
    public MeizuIdProvider() {
      super("com.meizu.flyme.openidsdk", "");
    }

    @Override
    public final boolean isSupported(Context context) {
      AppMethodBeat.i(25754);
      // When the base check has already cached false, the fallback query below runs again on every
      // call, because this override does not look at checked itself.
      if (super.isSupported(context)) {
        // Writes the inherited static ContentProviderIdSource.available, not OaidHelper.available,
        // because an inherited field hides the enclosing class's field of the same name.
        available = true;
      } else {
        try {
          // Fallback probe that sends the selection argument "support" and treats a "value" of "0"
          // as supported.
          Cursor query = context.getContentResolver().query(Uri.parse("content://com.meizu.flyme.openidsdk/"), null, null, new String[]{"support"}, null);
          // Returning here, on an empty value or on an exception, leaves checked unset, so the
          // base check will run again on the next call.
          if (query == null) {
            AppMethodBeat.o(25754);
            return false;
          }
          query.moveToFirst();
          int columnIndex = query.getColumnIndex("value");
          if (columnIndex < 0) {
            available = false;
          } else {
            String string = query.getString(columnIndex);
            if (TextUtils.isEmpty(string)) {
              AppMethodBeat.o(25754);
              return false;
            }
            available = "0".equals(string);
          }
        } catch (Throwable th) {
          available = false;
          AppMethodBeat.o(25754);
          return false;
        }
      }
      this.checked = true;
      boolean z = available;
      AppMethodBeat.o(25754);
      return z;
    }

    @Override
    public final String getOaid(Context context) {
      AppMethodBeat.i(25755);
      // The field is passed as selection arguments, not as a projection, so the base query sends
      // {"oaid"}.
      projection = new String[]{"oaid"};
      String oaid = super.getOaid(context);
      AppMethodBeat.o(25755);
      return oaid;
    }
  }

  /**
   * Base class for sources reached through a bound service. supported, checked, cachedOaid and the
   * latch are static, so every subclass in the process shares them. Subclasses change the
   * transaction by overriding getPackageName, getSignatureHash, getIdKey and getTransactCode.
   */
  static class ServiceIdProvider implements OaidProvider {

    private static boolean supported = false;
    private static boolean checked = false;
    private static String cachedOaid;
    /**
     * Count of 1, so once onServiceConnected has counted it down, every later await returns at
     * once and a later bind reads whatever binder is stored at that moment.
     */
    private static final CountDownLatch latch = new CountDownLatch(1);

    private String packageName;
    private String serviceClass;
    private String serviceAction;
    private String interfaceName;
    private OaidServiceConnection connection;

    /**
     * Calls getLongVersionCode reflectively, which exists from API 28; any failure returns 0,
     * which isSupported treats as not installed.
     */
    private static long getVersionCode(PackageInfo packageInfo) {
      AppMethodBeat.i(25757);
      try {
        Method declaredMethod = PackageInfo.class.getDeclaredMethod("getLongVersionCode", new Class[0]);
        declaredMethod.setAccessible(true);
        long longValue = ((Long) declaredMethod.invoke(packageInfo, new Object[0])).longValue();
        AppMethodBeat.o(25757);
        return longValue;
      } catch (Exception e) {
        AppMethodBeat.o(25757);
        return 0;
      }
    }

    public ServiceIdProvider(String packageName, String serviceClass, String serviceAction, String interfaceName) {
      this.packageName = packageName;
      this.serviceClass = serviceClass;
      this.serviceAction = serviceAction;
      this.interfaceName = interfaceName;
    }

    /**
     * Null by default; transactString skips empty strings, so no key is written.
     */
    protected String getIdKey() {
      return null;
    }

    /**
     * Treats the vendor package as present when it is installed with a positive version code. Only
     * the SDK ≤ 27 path and the null-context or empty-package case store their result in the
     * static cache. Failures on API 28+ and a missing package, which throws and is caught, return
     * false uncached and are checked again on the next call.
     */
    @Override
    public boolean isSupported(Context context) {
      boolean z = false;
      AppMethodBeat.i(25756);
      if (!checked) {
        if (context != null && !TextUtils.isEmpty(this.packageName)) {
          try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(this.packageName, 0);
            // The int versionCode is used up to API 27, and the long version code from API 28 on.
            if (Build.VERSION.SDK_INT <= 27) {
              if (packageInfo != null && packageInfo.versionCode > 0) {
                z = true;
              }
            } else if (packageInfo == null || getVersionCode(packageInfo) < 1) {
              AppMethodBeat.o(25756);
              return false;
            } else {
              // On API 28+ a positive result is returned without being cached.
              AppMethodBeat.o(25756);
              return true;
            }
          } catch (Throwable th) {
            AppMethodBeat.o(25756);
            return false;
          }
        }
        supported = z;
        checked = true;
      }
      z = supported;
      AppMethodBeat.o(25756);
      return z;
    }

    /**
     * Binder transaction code sent by default; AsusIdProvider overrides it with 2.
     */
    protected int getTransactCode() {
      return 1;
    }

    /**
     * Makes a transaction only when no id is cached and connect has produced a proxy, so a failed
     * connect leaves the result null.
     */
    @Override
    public String getOaid(Context context) {
      AppMethodBeat.i(25759);
      if (TextUtils.isEmpty(cachedOaid) && this.connection != null && this.connection.proxy != null) {
        try {
          cachedOaid = this.connection.proxy.transactString(getPackageName(context), getSignatureHash(context), getIdKey(), getTransactCode());
          if (!TextUtils.isEmpty(cachedOaid)) {
            // The service is unbound only after a non-empty id is received; transactString returns
            // "" on failure, which leaves the cache empty and the connection open for another try.
            context.unbindService(this.connection);
          }
        } catch (Throwable th) {
        }
      }
      String str = cachedOaid;
      AppMethodBeat.o(25759);
      return str;
    }

    /**
     * Builds the bind intent and blocks inside OaidServiceConnection.bindService until the service
     * connects. The connection object is created once and reused, so a call made while a proxy
     * exists returns true without binding again.
     */
    @Override
    public boolean connect(Context context) {
      AppMethodBeat.i(25758);
      boolean z;
      if (context == null || TextUtils.isEmpty(this.packageName)) {
        z = false;
        AppMethodBeat.o(25758);
        return z;
      }
      if (this.connection == null) {
        this.connection = new OaidServiceConnection(this.interfaceName, latch);
      }
      Intent intent = new Intent();
      // An explicit class gives a component intent (Samsung, ZUI, OPPO, Asus); otherwise the
      // intent is limited to the package and relies on the action (Huawei).
      if (TextUtils.isEmpty(this.serviceClass)) {
        intent.setPackage(this.packageName);
      } else {
        intent.setComponent(new ComponentName(this.packageName, this.serviceClass));
      }
      if (!TextUtils.isEmpty(this.serviceAction)) {
        intent.setAction(this.serviceAction);
      }
      z = this.connection.bindService(context, intent);
      AppMethodBeat.o(25758);
      return z;
    }

    protected String getPackageName(Context context) {
      return null;
    }

    protected String getSignatureHash(Context context) {
      return null;
    }
  }

  /**
   * Base class for sources read through a content provider; connect always returns true, so init's
   * availability depends only on isSupported. available and cachedOaid are static and shared by
   * all subclasses, while checked is kept per instance.
   */
  public static class ContentProviderIdSource implements OaidProvider {
    protected static boolean available = false;
    protected boolean checked = false;
    private static String cachedOaid;
    private String authority;
    private String path;
    /**
     * Passed to the query as selection arguments; it is null unless a subclass sets it, as
     * MeizuIdProvider does.
     */
    String[] projection;

    private void setProjection(String[] strArr) {
      this.projection = strArr;
    }

    public ContentProviderIdSource(String str, String str2) {
      this.authority = str;
      this.path = str2;
    }

    @Override
    public boolean isSupported(Context context) {
      AppMethodBeat.i(25770);
      if (!this.checked) {
        if (context == null) {
          AppMethodBeat.o(25770);
          return false;
        }
        try {
          PackageManager packageManager = context.getPackageManager();
          // resolveContentProvider returns null when no installed provider serves the authority.
          if (packageManager == null || packageManager.resolveContentProvider(this.authority, 0) == null) {
            available = false;
          } else {
            available = true;
          }
        } catch (Throwable th) {
          available = false;
        }
        this.checked = true;
      }
      boolean z = available;
      AppMethodBeat.o(25770);
      return z;
    }

    @Override
    public String getOaid(Context context) {
      AppMethodBeat.i(25771);
      if (TextUtils.isEmpty(cachedOaid)) {
        Uri parse = Uri.parse("content://" + this.authority + "/" + this.path);
        try {
          Cursor query = context.getContentResolver().query(parse, null, null, this.projection, null);
          if (query != null) {
            query.moveToFirst();
            // A missing "value" column or an empty cursor makes getString throw; the catch then
            // clears the cache so a later call retries.
            cachedOaid = query.getString(query.getColumnIndex("value"));
          }
        } catch (Throwable th) {
          cachedOaid = null;
        }
      }
      String str = cachedOaid;
      AppMethodBeat.o(25771);
      return str;
    }

    @Override
    public final boolean connect(Context context) {
      return true;
    }
  }

  /**
   * Turns the asynchronous service-bind callback into a blocking call: bindService waits on the
   * shared latch until onServiceConnected has stored the binder.
   */
  public static final class OaidServiceConnection implements ServiceConnection {
    OaidBinderProxy proxy;
    private IBinder binder;
    private String interfaceName;
    private CountDownLatch latch;

    private OaidBinderProxy getProxy() {
      return this.proxy;
    }

    OaidServiceConnection(String str, CountDownLatch countDownLatch) {
      this.interfaceName = str;
      this.latch = countDownLatch;
    }

    final boolean bindService(Context context, Intent intent) {
      boolean bindService;
      AppMethodBeat.i(25773);
      if (context == null) {
        AppMethodBeat.o(25773);
        return false;
      } else if (this.proxy != null) {
        AppMethodBeat.o(25773);
        return true;
      } else {
        try {
          // Flag 1 is Context.BIND_AUTO_CREATE. The await that follows has no timeout and returns
          // only after the latch is counted down.
          bindService = context.bindService(intent, this, 1);
          this.latch.await();
          // A null binder gives a null proxy, which makes getOaid skip the transaction.
          this.proxy = OaidBinderProxy.asInterface(this.binder, this.interfaceName);
        } catch (Throwable th) {
          AppMethodBeat.o(25773);
          return false;
        }
      }
      AppMethodBeat.o(25773);
      return bindService;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      AppMethodBeat.i(25772);
      try {
        // The binder is stored before countDown; the latch makes this write visible to the thread
        // that returns from await.
        this.binder = iBinder;
        this.latch.countDown();
      } catch (Throwable th) {
      }
      AppMethodBeat.o(25772);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
      // Clearing the proxy lets the next bindService bind again, and makes getOaid skip the
      // transaction until then.
      this.proxy = null;
      this.binder = null;
    }
  }

  /**
   * Client-side Binder proxy that marshals a call to the vendor service by hand, using the
   * interface name as the token descriptor.
   */
  public static final class OaidBinderProxy implements IInterface {

    private IBinder remote;
    private String descriptor;

    private OaidBinderProxy(IBinder iBinder, String str) {
      this.remote = iBinder;
      this.descriptor = str;
    }

    static OaidBinderProxy asInterface(IBinder iBinder, String str) {
      AppMethodBeat.i(25769);
      if (iBinder == null) {
        AppMethodBeat.o(25769);
        return null;
      }
      // A local object is reused only when it is this proxy type; any other result, including null
      // for a remote binder, is wrapped.
      IInterface queryLocalInterface = iBinder.queryLocalInterface(str);
      if (queryLocalInterface instanceof OaidBinderProxy) {
        OaidBinderProxy oaidBinderProxy = (OaidBinderProxy) queryLocalInterface;
        AppMethodBeat.o(25769);
        return oaidBinderProxy;
      }
      OaidBinderProxy oaidBinderProxy2 = new OaidBinderProxy(iBinder, str);
      AppMethodBeat.o(25769);
      return oaidBinderProxy2;
    }

    @Override
    public final IBinder asBinder() {
      return this.remote;
    }

    /**
     * Writes the interface token and then only the non-empty string arguments, so later arguments
     * move up when an earlier one is empty. The reply is read as an exception header followed by
     * one string, and any failure yields "".
     */
    final String transactString(String str, String str2, String str3, int i) {
      AppMethodBeat.i(25768);
      Parcel obtain = Parcel.obtain();
      Parcel obtain2 = Parcel.obtain();
      String str4 = "";
      try {
        obtain.writeInterfaceToken(this.descriptor);
        if (!TextUtils.isEmpty(str)) {
          obtain.writeString(str);
        }
        if (!TextUtils.isEmpty(str2)) {
          obtain.writeString(str2);
        }
        if (!TextUtils.isEmpty(str3)) {
          obtain.writeString(str3);
        }
        this.remote.transact(i, obtain, obtain2, 0);
        // Rethrows an exception reported by the remote side, which the catch turns into "".
        obtain2.readException();
        str4 = obtain2.readString();
      } catch (Throwable th) {
        try {
          obtain.recycle();
          obtain2.recycle();
        } catch (Exception e) {
        }
        str4 = "";
      }
      AppMethodBeat.o(25768);
      return str4;
    }
  }

  /**
   * Called on the caller's thread when a cached id exists, otherwise on the executor thread; the
   * value may be null.
   */
  public interface OaidCallback {
    void onOaidLoaded(String str);
  }

  /**
   * Sources are driven in the order isSupported, connect, getOaid, as done by init and fetchOaid.
   */
  interface OaidProvider {
    boolean isSupported(Context context);

    String getOaid(Context context);

    boolean connect(Context context);

    final class OaidProviderFactory {
      /**
       * Same mapping as the static block, but the string is matched exactly as given, without
       * uppercasing; a null argument makes the switch throw NullPointerException.
       */
      private static OaidProvider create(String str) {
        AppMethodBeat.i(25762);
        OaidProvider zuiIdProvider;
        switch (str) {
          case "LENOVO":
          case "ZUI":
            zuiIdProvider = new ZuiIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "SAMSUNG":
            zuiIdProvider = new SamsungIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "XIAOMI":
          case "BLACKSHARK":
          case "REDMI":
            zuiIdProvider = new ReflectionIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "OPPO":
            zuiIdProvider = new OppoIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "VIVO":
          case "IQOO":
            zuiIdProvider = new VivoIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "HUA_WEI":
          case "HONOR":
          case "HUAWEI":
            zuiIdProvider = new HuaweiIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "MEIZU":
            zuiIdProvider = new MeizuIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          case "ASUS":
            zuiIdProvider = new AsusIdProvider();
            AppMethodBeat.o(25762);
            return zuiIdProvider;
          default:
            AppMethodBeat.o(25762);
            return null;
        }
      }
    }
  }
}
