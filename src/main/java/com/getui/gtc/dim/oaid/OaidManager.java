/*
 * Picks one per-manufacturer strategy for reading the device's OAID, once per process when the
 * class loads, and exposes it through static isSupported and getOaid calls that need the static
 * context field set first. There are three strategies: binding a remote service and sending a raw
 * binder transaction, querying a content provider, or loading an implementation class by
 * reflection. Fetched ids and most check results live in static fields, so repeated calls are
 * cheap and instances of one kind share results. For service-based providers, getOaid returns only
 * the cache until isReady has bound the service, which blocks on a shared latch until it connects.
 */
package com.getui.gtc.dim.oaid;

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
import java.util.concurrent.ThreadPoolExecutor;

public class OaidManager {

    /**
     * Base for service-based providers. isSupported checks that the target package is installed
     * with a positive version, isReady binds its service through a ServiceConnector, and getOaid
     * sends the query over the bound binder. Subclasses supply the query key, caller package and
     * signature through the three hooks that return null here.
     */
    static class ServiceOaidProvider implements OaidProvider {
        /**
         * Static, so every service-based provider shares it; a null or empty value makes getOaid
         * query again.
         */
        private static String cachedOaid; //已经缓存并获取过的oaid
        /**
         * One shared latch with count one: the first onServiceConnected opens it, and once open it
         * stays open, so later awaits return at once.
         */
        private static final CountDownLatch latch;  //线程阻塞用到的锁
        private static boolean supported = false;  //Service类型的oaid支持性缓存
        /**
         * Static; once set, isSupported returns the cached supported value without checking again.
         */
        private static boolean checked = false;  //Service类型的oaid是否已经检查过支持性
        private String packageName; //包名
        private String serviceName; //Service类型的oaid的Service名称
        private String action; //调用的action
        private String descriptor; //调用的AIDL声明
        private ServiceConnector connector;  //服务调用的连接器

        static {
            AppMethodBeat.i(6603);
            latch = new CountDownLatch(1);  //初始化线程锁
            AppMethodBeat.o(6603);
        }

        /**
         * 初始化
         *
         * @param pn   对应设备的包名
         * @param sn   Service完整名称
         * @param a    action
         * @param desc AIDL
         */
        public ServiceOaidProvider(String pn, String sn, String a, String desc) {
            packageName = pn;
            serviceName = sn;
            action = a;
            descriptor = desc;
        }

        /**
         * 获取拼接到AIDL后的查询key
         *
         * @return 拼接到AIDL后的查询key
         */
        protected String getIdKey() {
            // Hook for the third query argument; null here means queryString writes no key string.
            return null;
        }

        /**
         * 是否支持Service类型的oaid
         *
         * @param context 上下文
         * @return 是否支持
         */
        @Override
        public boolean isSupported(Context context) {
            AppMethodBeat.i(6599);
            // The cached path applies only below API 28 or when context or package is missing; on
            // API 28 and up the check reruns on every call because checked is never set on that
            // path.
            if (!checked) {
                if (context == null || TextUtils.isEmpty(packageName)) {
                    //无法检查，则直接认为不支持
                    supported = false;
                } else {
                    boolean result;
                    try {
                        //增加版本号检查
                        PackageInfo pi =
                                context.getPackageManager().getPackageInfo(packageName, 0);
                        // Example: an installed package with version code 0 counts as unsupported,
                        // and code 1 or higher as supported; a package that is not installed
                        // throws from getPackageInfo and lands in the catch below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            //9.0以上直接返回检查结果，不缓存
                            result = pi != null && pi.getLongVersionCode() >= 1;
                        } else {
                            //9.0以下用老版本
                            supported = pi != null && pi.versionCode > 0;
                            result = supported;
                        }
                    } catch (Throwable t) {
                        //检查失败不缓存结果
                        AppMethodBeat.o(6599);
                        return false;
                    }
                    // This return must stay before checked = true below; moving it would make API
                    // 28+ results stick.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        AppMethodBeat.o(6599);
                        return result;
                    }
                }
                // Also reached from the null-context or empty-package branch on any API level, so
                // such a first call pins the shared answer at false.
                checked = true;
            }
            AppMethodBeat.o(6599);
            return supported;
        }

        /**
         * 获取Service类型的oaid
         *
         * @param context 上下文
         * @return oaid
         */
        @Override
        public String getOaid(Context context) {
            AppMethodBeat.i(6601);
            //检查连接状态
            if (TextUtils.isEmpty(cachedOaid)) {
                if (connector != null && connector.service != null) {
                    try {
                        //请求oaid
                        cachedOaid = connector.service.queryString(resolvePackage(context),
                                resolveSignature(context), getIdKey());
                        // Unbinds after the first non-empty id, because the static cache serves
                        // all later calls.
                        if (!TextUtils.isEmpty(cachedOaid) && connector != null) {
                            context.unbindService(connector);
                        }
                    } catch (Throwable t1) {
                        // nil
                    }
                }
            }
            AppMethodBeat.o(6601);
            return cachedOaid;
        }

        /**
         * 调用服务，检查服务是否可用
         *
         * @param context 上下文
         * @return 是否可用
         */
        @Override
        public boolean isReady(Context context) {
            AppMethodBeat.i(6600);
            boolean ready = false;
            // Returns false without binding for a null context or an empty package name; otherwise
            // one connector per provider instance is created once and reused.
            if (context != null && !TextUtils.isEmpty(packageName)) {
                if (connector == null) {
                    connector = new ServiceConnector(descriptor, latch);
                }
                Intent intent = new Intent();
                //按包名绑定
                if (TextUtils.isEmpty(serviceName)) {
                    intent.setPackage(packageName);
                } else {  //或按完整路径
                    intent.setComponent(new ComponentName(packageName, serviceName));
                }

                //补充action
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                //连接
                ready = connector.bindService(context, intent);
            }
            AppMethodBeat.o(6600);
            return ready;
        }

        /**
         * 解析服务端包名
         *
         * @param context 上下文
         * @return 服务端包名
         */
        protected String resolvePackage(Context context) {
            // Hook for the caller-package argument; null here means none is written.
            return null;
        }

        /**
         * 构建签名hash
         *
         * @param context 上下文
         * @return 签名hash
         */
        protected String resolveSignature(Context context) {
            // Hook for the signature argument; null here means none is written.
            return null;
        }
    }

    /**
     * 连接OA服务调用的连接器
     */
    public static final class ServiceConnector implements ServiceConnection {
        /**
         * Package-visible so the provider can call queryString directly; null until a bind
         * completes, and again after a disconnect.
         */
        OaidInterface service;      //oaid服务的AIDL
        private String descriptor;  //oaid服务AIDL的名称
        private CountDownLatch latch;  //线程阻塞用到的锁，异步转同步用到
        private IBinder binder;  //绑定到的binder

        /**
         * 初始化
         *
         * @param desc        AIDL
         * @param synchronize 线程锁
         */
        ServiceConnector(String desc, CountDownLatch synchronize) {
            descriptor = desc;
            latch = synchronize;
        }

        /**
         * 建立到服务的连接
         *
         * @param context 上下文
         * @param intent  意图
         * @return 是否执行了连接动作
         */
        final boolean bindService(Context context, Intent intent) {
            AppMethodBeat.i(6679);
            boolean bound = false;
            if (context == null) {
                AppMethodBeat.o(6679);
                return bound;
            }
            // An existing service short-circuits, so repeated isReady calls don't bind again.
            if (service != null) {
                AppMethodBeat.o(6679);
                return true;
            }
            try {
                //连接服务，连接成功后回调onServiceConnected方法
                bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // Must run off the main thread: onServiceConnected is delivered on the main
                // thread, so waiting there would never be released. An interrupt lands in the
                // catch and yields false.
                latch.await();
                // asInterface returns null for a null binder, which leaves service null even when
                // bound is true.
                service = OaidInterface.asInterface(binder, descriptor);
            } catch (Throwable t1) {
                bound = false;
            }
            AppMethodBeat.o(6679);
            return bound;
        }

        /**
         * 服务连接回调
         *
         * @param name   被连接服务的包名和Service路径
         * @param binder 获取到的AIDL的binder
         */
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            AppMethodBeat.i(6678);
            try {
                // The binder is stored before countDown so that the waiting thread sees it when
                // await returns.
                this.binder = binder;
                latch.countDown();
            } catch (Throwable t) {
                // nil
            }
            AppMethodBeat.o(6678);
        }

        /**
         * 服务断开回调
         *
         * @param name 被断开服务的包名和Service路径
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing both lets the next bindService attempt a fresh bind instead of returning
            // true.
            service = null;
            binder = null;
        }
    }

    /**
     * OA服务的AIDL
     */
    public static final class OaidInterface implements IInterface {
        private IBinder remote;      //远端binder
        private String descriptor;   //AIDL名称

        /**
         * 连接Oaid服务
         *
         * @param r  远端binder
         * @param d  AIDL
         */
        private OaidInterface(IBinder r, String d) {
            remote = r;
            descriptor = d;
        }

        /**
         * 解析获取到的binder
         *
         * @param binder  服务端当前Service的binder
         * @param desc    AIDL
         * @return AIDL对象
         */
        static OaidInterface asInterface(IBinder binder, String desc) {
            AppMethodBeat.i(6657);
            if (binder == null) {
                AppMethodBeat.o(6657);
                return null;
            }
            // A same-process service returns its local object; a remote binder yields null or
            // another type, so a new proxy wraps it.
            IInterface iInterface = binder.queryLocalInterface(desc);
            OaidInterface oi;
            if (iInterface instanceof OaidInterface) {
                oi = (OaidInterface) iInterface;
            } else {
                oi = new OaidInterface(binder, desc);
            }
            AppMethodBeat.o(6657);
            return oi;
        }

        /**
         * 获取远端
         * @return 远端
         */
        @Override
        public final IBinder asBinder() {
            return remote;
        }

        /**
         * 通过AIDL，请求oaid
         *
         * @param pkg       调用方包名
         * @param signature 调用方签名sha1的HEX
         * @param key       查询key
         * @return 查询结果
         */
        final String queryString(String pkg, String signature, String key) {
            AppMethodBeat.i(6655);
            final Parcel input = Parcel.obtain();
            final Parcel output = Parcel.obtain();
            String rtn;
            try {
                //固定格式
                input.writeInterfaceToken(descriptor);
                //如果传了的话
                if (!TextUtils.isEmpty(pkg)) {
                    //包名
                    input.writeString(pkg);
                }
                if (!TextUtils.isEmpty(signature)) {
                    //签名hash
                    input.writeString(signature);
                }
                if (!TextUtils.isEmpty(key)) {
                    //查询key
                    input.writeString(key);
                }
                //调用远端方法
                remote.transact(1, input, output, 0);
                //检查远端是否抛出异常
                output.readException();
                //读取返回值
                rtn = output.readString();
            } catch (Throwable t) {
                try {
                    input.recycle();
                    output.recycle();
                } catch (Exception ee) {
                    // nil
                }
                // Empty string rather than null; getOaid treats both as empty and tries again on
                // its next call.
                rtn = "";
            }
            AppMethodBeat.o(6655);
            return rtn;
        }
    }

    /**
     * 普通Provider类型的oaid声明
     */
    public static class ContentProviderOaidProvider implements OaidProvider {
        String[] projection;  //查询范围（查询字段）
        /**
         * Per instance, while the availability result it guards is static and shared by every
         * content-provider subclass.
         */
        protected boolean queried = false; //是否已经检查过Provider类型的oaid可用性
        protected static boolean providerAvailable;  //Provider类型的oaid是否可用
        private String authority;  //对应的权限authority
        private String path;  //provider路径
        private static String cachedOaid;  //已经缓存并获取过的oaid

        /**
         * 构建provider类型oaid调用入口
         *
         * @param at 对应的authority
         * @param pt 对应的path
         */
        public ContentProviderOaidProvider(String at, String pt) {
            authority = at;
            path = pt;
        }

        /**
         * 是否支持ContentProvider类型的oaid
         *
         * @param context 上下文
         * @return 是否支持
         */
        @Override
        public boolean isSupported(Context context) {
            AppMethodBeat.i(6637);
            if (!queried) {
                // A null context returns false without setting queried, so a later call that has a
                // context still checks.
                if (context == null) {
                    //无法检查，则直接认为不支持
                    AppMethodBeat.o(6637);
                    return false;
                }
                try {
                    PackageManager pkm = context.getPackageManager();
                    //检查该路径是否存在
                    providerAvailable =
                            !(pkm == null || pkm.resolveContentProvider(authority, 0) == null);
                } catch (Throwable t1) {
                    //失败就认为是不可用
                    providerAvailable = false;
                }
                queried = true;
            }
            AppMethodBeat.o(6637);
            return providerAvailable;

        }

        /**
         * 获取ContentProvider类型的oaid
         *
         * @param context 上下文
         * @return oaid
         */
        @Override
        public String getOaid(Context context) {
            AppMethodBeat.i(6638);
            if (TextUtils.isEmpty(cachedOaid)) {
                //拼接路径
                Uri uri;
                String id = "content://" + authority + "/" + path;
                uri = Uri.parse(id);
                try {
                    //请求oaid
                    Cursor cursor =
                            context.getContentResolver().query(uri, null, null, projection, null);
                    if (cursor != null) {
                        // Only the first row is read; any failure while reading lands in the catch
                        // and leaves the cache null.
                        cursor.moveToFirst();
                        cachedOaid = cursor.getString(cursor.getColumnIndex("value"));
                    }
                } catch (Throwable ignored) {
                    // Null keeps the cache empty, so the next call queries again.
                    cachedOaid = null;
                }
            }
            AppMethodBeat.o(6638);
            return cachedOaid;
        }

        /**
         * 检查是否可用
         *
         * @param context 上下文
         * @return 是否可用
         */
        @Override
        public final boolean isReady(Context context) {
            // A content provider needs no connection, so this is always true.
            return true;
        }
    }

    /**
     * vivo OA支持声明
     */
    public static final class VivoOaidProvider extends ContentProviderOaidProvider {
        public VivoOaidProvider() {
            // Passes a fixed authority and path to the base query.
            super("com.vivo.vms.IdProvider", "IdentifierId/OAID");
        }
    }

    /**
     * 魅族OA适配声明
     */
    public static final class MeizuOaidProvider extends ContentProviderOaidProvider {
        public MeizuOaidProvider() {
            // Empty path, so the base query uses the authority root.
            super("com.meizu.flyme.openidsdk", "");
        }

        @Override
        public final boolean isSupported(Context context) {
            AppMethodBeat.i(6720);
            // The extra support query runs only when the base check says unavailable; a resolvable
            // authority returns true straight away.
            if (!super.isSupported(context)) {
                Uri u = Uri.parse("content://com.meizu.flyme.openidsdk/");

                try {
                    //查询OAID的支持性
                    Cursor cursor = context.getContentResolver().query(u, null, null, new String[]{"support"}, null);
                    // The early returns below skip queried = true, so those outcomes are checked
                    // again on the next call.
                    if (cursor == null) {
                        //查询不到按照不可使用处理
                        AppMethodBeat.o(6720);
                        return false;
                    } else {
                        //取出value字段
                        cursor.moveToFirst();
                        int index = cursor.getColumnIndex("value");
                        if (index < 0) {
                            //到此无法取出value字段，则直接按照不可使用
                            providerAvailable = false;
                        } else {
                            String id = cursor.getString(index);
                            if (!TextUtils.isEmpty(id)) {
                                //value为0表示支持OAID，其他均不支持
                                providerAvailable = "0".equals(id);
                            } else {
                                //如果无法返回value则直接按照不可使用
                                AppMethodBeat.o(6720);
                                return false;
                            }
                        }
                    }
                } catch (Throwable t1) {
                    //查询失败按照不可使用处理
                    providerAvailable = false;
                    AppMethodBeat.o(6720);
                    return false;
                }
                // With providerAvailable false, the base check returns false next time and this
                // block runs again, so only a true result stops further queries.
                queried = true;
            }
            AppMethodBeat.o(6720);
            return providerAvailable;
        }

        @Override
        public final String getOaid(Context context) {
            AppMethodBeat.i(6721);
            // Must be set before delegating, since the base passes projection to its query.
            projection = new String[]{"oaid"};
            String id = super.getOaid(context);
            AppMethodBeat.o(6721);
            return id;
        }
    }

    /**
     * 华为OA适配（包含荣耀）
     */
    public static final class HuaweiOaidProvider extends ServiceOaidProvider {
        public HuaweiOaidProvider() {
            // A null service name makes isReady bind by package with the given action.
            super("com.huawei.hwid", null, "com.uodis.opendevice.OPENIDS_SERVICE", "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        }

        /**
         * These three overrides only delegate to the base, bracketed by the paired i/o trace
         * calls.
         */
        @Override
        public final boolean isSupported(Context context) {
            AppMethodBeat.i(6690);
            boolean supported = super.isSupported(context);
            AppMethodBeat.o(6690);
            return supported;
        }

        @Override
        public final String getOaid(Context context) {
            AppMethodBeat.i(6686);
            String oaid = super.getOaid(context);
            AppMethodBeat.o(6686);
            return oaid;
        }

        @Override
        public final boolean isReady(Context context) {
            AppMethodBeat.i(6688);
            boolean isReady = super.isReady(context);
            AppMethodBeat.o(6688);
            return isReady;
        }
    }

    /**
     * 小米OA适配，通过反射获取oaid
     */
    public static final class ReflectOaidProvider implements OaidProvider {
        private static String cachedOaid;   //已经缓存的OAID
        /**
         * Instance field set by isSupported; getOaid needs isSupported to have run on the same
         * instance first, otherwise the null class throws and null is returned.
         */
        private Class implClass = null;  //OAID的实现类，用于反射获取oaid

        /**
         * 检查oaid是否可以支持
         *
         * @param context 上下文
         * @return 是否支持oaid反射生成
         */
        @Override
        public final boolean isSupported(Context context) {
            AppMethodBeat.i(6771);
            boolean supported = false;
            try {
                //检查OAID实现类是否存在
                implClass = Class.forName("com.android.id.impl.IdProviderImpl");
                supported = true;
            } catch (Throwable t1) {
                // nil
            }
            AppMethodBeat.o(6771);
            return supported;
        }

        /**
         * 反射获取oaid
         *
         * @param context 上下文
         * @return oaid
         */
        @Override
        public final String getOaid(Context context) {
            AppMethodBeat.i(6772);
            if (TextUtils.isEmpty(cachedOaid)) {
                try {
                    Object obj = implClass.newInstance();
                    Method method = implClass.getMethod("getOAID", Context.class);
                    cachedOaid = String.valueOf(method.invoke(obj, context));
                } catch (Throwable inn) {
                    // Null keeps the cache empty, so the next call retries.
                    cachedOaid = null;
                }
            }
            AppMethodBeat.o(6772);
            return cachedOaid;
        }

        /**
         * 直接认为一直可用
         *
         * @param context 上下文
         * @return 是否可用
         */
        @Override
        public final boolean isReady(Context context) {
            return true;
        }
    }

    /**
     * OPPO OA适配
     */
    public static final class OppoOaidProvider extends ServiceOaidProvider {
        // 调用的app的packagename，用于传给OAID服务的参数
        private String packageName2;
        // app的签名对应的hash值,用于传给OAID服务的参数
        private String signatureHash;

        public OppoOaidProvider() {
            // Binds the exact component with an action, and overrides the hooks so the query sends
            // this app's package, its signature hash and a fixed key.
            super("com.heytap.openid", "com.heytap.openid.IdentifyService", "action.com.heytap.openid.OPEN_ID_SERVICE", "com.heytap.openid.IOpenID");
        }

        /**
         * 设置oaid调用的key
         *
         * @return oaid调用的key
         */
        @Override
        protected final String getIdKey() {
            return "OUID";
        }

        /**
         * OPPO服务调用支持性检查
         *
         * @param context 上下文
         * @return OPPO服务调用支持性
         */
        @Override
        public final boolean isSupported(Context context) {
            AppMethodBeat.i(6735);
            boolean isSupported = super.isSupported(context);
            AppMethodBeat.o(6735);
            return isSupported;
        }

        /**
         * OPPO服务调用oaid
         *
         * @param context 上下文
         * @return OPPO服务调用oaid
         */
        @Override
        public final String getOaid(Context context) {
            AppMethodBeat.i(6733);
            String id = super.getOaid(context);
            AppMethodBeat.o(6733);
            return id;
        }

        /**
         * OPPO服务调用可用性检查
         *
         * @param context 上下文
         * @return OPPO服务调用可用性
         */
        @Override
        public final boolean isReady(Context context) {
            AppMethodBeat.i(6734);
            boolean isReady = super.isReady(context);
            AppMethodBeat.o(6734);
            return isReady;
        }

        /**
         * OPPO解析对应包体
         *
         * @param context 上下文
         * @return 解析得到的包体
         */
        @Override
        protected final String resolvePackage(Context context) {
            AppMethodBeat.i(6731);
            //缓存本包体
            if (TextUtils.isEmpty(packageName2)) {
                // After the first call the stored name is returned without reading context again.
                packageName2 = context.getPackageName();
            }
            AppMethodBeat.o(6731);
            return packageName2;
        }

        /**
         * 构建签名
         *
         * @param context 上下文
         * @return 签名信息
         */
        @Override
        protected final String resolveSignature(Context context) {
            AppMethodBeat.i(6732);
            //没缓存,获取进行缓存
            if (TextUtils.isEmpty(signatureHash)) {
                try {
                    //读取到本应用的签名
                    String str = resolvePackage(context);
                    PackageInfo pi =
                            context.getPackageManager().getPackageInfo(str, PackageManager.GET_SIGNATURES);
                    Signature[] sigs = pi.signatures;
                    if (sigs != null && sigs.length > 0) {
                        byte[] b = sigs[0].toByteArray();
                        // SHA1 yields 20 bytes, so the result is 40 lowercase hex characters.
                        MessageDigest digest = MessageDigest.getInstance("SHA1");
                        byte[] digestResult = digest.digest(b);
                        StringBuilder buf = new StringBuilder();
                        for (byte c : digestResult) {
                            // Masking turns a negative byte into 0 to 255, and adding 0x100 forces
                            // three hex digits so substring(1,3) keeps a zero-padded pair.
                            // Example: byte -1 gives 255, then 511, then 1ff, then ff; byte 10
                            // gives 266, then 10a, then 0a.
                            int i = c & 0xff;
                            String h = Integer.toHexString(i + 0x100).substring(1, 3);
                            buf.append(h);
                        }
                        // On any failure signatureHash stays null; queryString then omits it, and
                        // the next call tries again.
                        signatureHash = buf.toString();
                    }
                } catch (Throwable ig) {
                    // nil
                }
            }
            AppMethodBeat.o(6732);
            return signatureHash;
        }
    }

    /**
     * 三星OA适配
     */
    public static final class SamsungOaidProvider extends ServiceOaidProvider {
        public SamsungOaidProvider() {
            // A null action means isReady binds the named component alone.
            super("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService", null, "com.samsung.android.deviceidservice.IDeviceIdService");
        }

        /**
         * 检查三星服务提供支持性
         *
         * @param context 上下文
         * @return 是否支持
         */
        @Override
        public final boolean isSupported(Context context) {
            AppMethodBeat.i(6741);
            boolean isSupported = super.isSupported(context);
            AppMethodBeat.o(6741);
            return isSupported;
        }

        @Override
        public final String getOaid(Context context) {
            AppMethodBeat.i(6739);
            String oaid = super.getOaid(context);
            AppMethodBeat.o(6739);
            return oaid;
        }

        @Override
        public final boolean isReady(Context context) {
            AppMethodBeat.i(6740);
            boolean isReady = super.isReady(context);
            AppMethodBeat.o(6740);
            return isReady;
        }
    }

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile OaidManager instance = null;

    public static OaidManager getInstance() {
        AppMethodBeat.i(6785);
        if (instance == null) {
            synchronized (OaidManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        AppMethodBeat.o(6785);
        return instance;
    }

    /**
     * Must be set before isSupported or getOaid are called, which return false or null while it is
     * null.
     */
    static Context context = null;
    static boolean supportChecked = false;  //是否已确认支持Oaid，确认后才读取oaid
    static boolean ready = false;
    public static ThreadPoolExecutor executor = null;

    /**
     * Chosen once in the static block; null for any manufacturer not listed there.
     */
    static final OaidProvider provider;  //oaid提供者
    private OaidCallback callback = null;

    static {
        AppMethodBeat.i(6788);
        //按厂商选择oaid提供者
        String tmpManufacturer = Build.MANUFACTURER.toUpperCase();
        OaidProvider p;
        switch (tmpManufacturer) {
            case "MEIZU":
                p = new MeizuOaidProvider();
                break;
            // Several labels share one provider by falling through to the same assignment.
            case "HONOR":
            case "HUAWEI":
            case "HUA_WEI":
                p = new HuaweiOaidProvider();
                break;
            case "BLACKSHARK":
            case "XIAOMI":
            case "REDMI":
                p = new ReflectOaidProvider();
                break;
            case "OPPO":
                p = new OppoOaidProvider();
                break;
            case "IQOO":
            case "VIVO":
                p = new VivoOaidProvider();
                break;
            case "SAMSUNG":
                p = new SamsungOaidProvider();
                break;
            default:
                // A null provider makes isSupported return false and getOaid return null.
                p = null;
        }
        provider = p;
        AppMethodBeat.o(6788);
    }

    /**
     * 获取当前OAID的提供者是否可用
     *
     * @return 当前OAID的提供者是否可用
     */
    static boolean isSupported() {
        AppMethodBeat.i(6786);
        boolean supported = false;
        // Provider exceptions are swallowed and reported as unsupported.
        if (context != null && provider != null) {
            try {
                supported = provider.isSupported(context);
            } catch (Throwable ignored) {
            }
        }
        AppMethodBeat.o(6786);
        return supported;
    }

    /**
     * 获取当前OAID的提供者提供的OAID
     *
     * @return 当前OAID的提供者提供的OAID
     */
    static String getOaid() {
        AppMethodBeat.i(6787);
        String oaid = null;
        if (context != null) {
            try {
                // Needs both a provider and supportChecked set to true; any exception yields null.
                if (provider != null && supportChecked) {
                    oaid = provider.getOaid(context);
                }
            } catch (Throwable ignored) {
            }
        }
        AppMethodBeat.o(6787);
        return oaid;
    }
}
