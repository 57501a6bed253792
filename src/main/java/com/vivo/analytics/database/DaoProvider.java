/*
 * Builds dynamic proxies for DAO interfaces, turning each interface call into a DatabaseCall that
 * a per-method ResponseConverter invokes. Each non-Object call first gets that method's converter
 * from a cache, which is built once from this provider and a cursor factory. It then gets a
 * BaseDatabaseHelper that is cached by class and is either passed in or created by reflection from
 * an explicit class or the interface's HandlerBinding annotation. Both caches share one lock for
 * their double-checked inserts. The nested Builder puts together the converter factory, the call
 * adapter factory chain and the dispatcher thread pool.
 */
package com.vivo.analytics.database;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.annotation.HandlerBinding;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求处理中心，与具体请求无关，解析Dao接口实现Dao接口对象。
 * 拦截所有接口调用
 */
public final class DaoProvider {
    /**
     * Keyed by the reflected Method, so all proxies share one converter per interface method; the
     * cursor factory given on the first lookup is the one built into it, and later factories for
     * the same method are not used.
     */
    private final Map<Method, ResponseConverter<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();
    /**
     * Keyed by helper class, so a provider holds at most one helper per class, whether it was
     * created here or supplied to createWithAdapter.
     */
    private final Map<Class<?>, BaseDatabaseHelper> callAdapterCache = new ConcurrentHashMap<>();

    private final Context context;
    /**
     * Guards only the slow path of both caches; lock-free reads come first and are repeated inside
     * the lock.
     */
    private final Object cacheLock = new Object();
    private final Converter.ConverterFactory converterFactory;
    private final List<CallAdapter.CallAdapterFactory> callAdapterFactories;
    private final ThreadPoolManager callbackExecutor;
    /**
     * Used as the database name and passed as the String argument when a helper is constructed.
     */
    private final String baseUrl;
    private final boolean validateEagerly;
    private final Logger errorHandler;
    /**
     * Prefix for the dispatcher pool name, giving "Sponsor-Dispatcher".
     */
    private static final String dispatcherName = "Sponsor";

    private DaoProvider(Context context, String baseUrl,  Converter.ConverterFactory converterFactory,
            List<CallAdapter.CallAdapterFactory> callAdapterFactories, ThreadPoolManager callbackExecutor,
            boolean validateEagerly, Logger errorHandler) {
        this.context = context;
        this.converterFactory = converterFactory;
        this.callAdapterFactories = callAdapterFactories;
        this.baseUrl = baseUrl;
        this.callbackExecutor = callbackExecutor;
        this.validateEagerly = validateEagerly;
        this.errorHandler = errorHandler;
    }

    /**
     * 创建接口实现代理实例
     * @param service 接口Class
     * @param adapterClass 接口实现类
     * @param factory 根据返回的Cursor创建数据对象实例
     * @param <T> 接口
     * @return 接口的代理实例
     */
    public <T> T createWithAdapterClass(final Class<T> service,
            final Class<? extends BaseDatabaseHelper> adapterClass, CursorRecord.Factory factory) {
        // The helper is not resolved here; it is resolved on the first non-Object call, so a
        // missing or unbuildable adapter class fails at that call rather than at proxy creation.
        return (T)Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // 如果是Object的方法，比如toString,hashcode,equals 直接method.invoke
                        if (method.getDeclaringClass() == Object.class) {
                            // Here this is the anonymous InvocationHandler, so equals, hashCode
                            // and toString answer for the handler, not for the proxy or the
                            // helper.
                            return method.invoke(this, args);
                        }
                        ResponseConverter<?, ?> serviceMethod = loadServiceMethod(method, factory);
                        // An explicit adapterClass wins; when it is null the interface's
                        // HandlerBinding annotation supplies the class.
                        BaseDatabaseHelper adapter = resolveAdapter(service, adapterClass);
                        // A new DatabaseCall is made for every invocation, and the converter
                        // decides how it is run and what is returned.
                        return serviceMethod.invoke(new DatabaseCall(adapter, callbackExecutor,
                                validateEagerly, errorHandler, serviceMethod, args));
                    }
                });
    }
    public <T> T createWithAdapter(final Class<T> service,
            final BaseDatabaseHelper helper, CursorRecord.Factory factory) {
        // Checked at creation time, because cacheAdapter would otherwise fail on helper.getClass()
        // at the first call.
        if (helper == null) {
            throw new IllegalArgumentException("DatabaseHelper instance == null");
        }
        return (T)Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // 如果是Object的方法，比如toString,hashcode,equals 直接method.invoke
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        ResponseConverter<?, ?> serviceMethod = loadServiceMethod(method, factory);
                        // If another instance of the same class was cached first, that earlier
                        // instance serves this proxy and the supplied helper is ignored.
                        BaseDatabaseHelper adapter = cacheAdapter(helper);
                        return serviceMethod.invoke(new DatabaseCall(adapter, callbackExecutor,
                                validateEagerly, errorHandler, serviceMethod, args));
                    }
                });
    }

    private BaseDatabaseHelper resolveAdapter(final Class<?> service,
            final Class<? extends BaseDatabaseHelper> adapterClass) {
        Class<? extends BaseDatabaseHelper> acClass = adapterClass;
        if (acClass == null) acClass = getAdapterClass(service);
        if (acClass == null) throw new IllegalArgumentException("must adapter class of DatabaseHelper!!");
        BaseDatabaseHelper adapter = callAdapterCache.get(acClass);
        if (adapter != null) {
            return adapter;
        }
        // The second get inside the lock stops two threads that both missed from each constructing
        // and storing a helper.
        synchronized (cacheLock) {
            adapter = callAdapterCache.get(acClass);
            if (adapter == null) {
                adapter = instantiateAdapter(service, acClass, context, baseUrl);
                callAdapterCache.put(acClass, adapter);
            }
            return adapter;
        }
    }

    /**
     * Caches the supplied instance under its runtime class; unlike instantiateAdapter, it does not
     * call setLogger on it.
     */
    private BaseDatabaseHelper cacheAdapter(final BaseDatabaseHelper helper) {
        Class<?> cl = helper.getClass();
        BaseDatabaseHelper adapter = callAdapterCache.get(cl);
        if (adapter != null) {
            return adapter;
        }
        synchronized (cacheLock) {
            adapter = callAdapterCache.get(cl);
            if (adapter == null) {
                adapter = helper;
                callAdapterCache.put(cl, adapter);
            }
            return adapter;
        }
    }

    /**
     * Picks a constructor by whether a name is set. With "events.db", (Context, String) is tried
     * first, and a class with only (Context) falls back to it; with an empty name, (Context) is
     * tried first. Throwable is caught, so an exception thrown inside a constructor also triggers
     * the fallback, and the original cause is lost.
     */
    private BaseDatabaseHelper instantiateAdapter(final Class<?> service,
            final Class<? extends BaseDatabaseHelper> adapterClass,
            final Context context, final String databaseName) {
        BaseDatabaseHelper helper;
        Class<? extends BaseDatabaseHelper> acClass = adapterClass;
        if (acClass == null) acClass = getAdapterClass(service);
        if (acClass == null) throw new IllegalArgumentException("must adapter class of DatabaseHelper!!");
        if (!TextUtils.isEmpty(databaseName)) {
            try {
                Constructor<? extends BaseDatabaseHelper> contructor = acClass.getDeclaredConstructor(Context.class, String.class);
                contructor.setAccessible(true);
                helper =  contructor.newInstance(context, databaseName);
            } catch (Throwable t) {
                // 退回到只接收Context的public构造函数
                try {
                    // Unlike the other lookups, getConstructor only finds a public (Context)
                    // constructor.
                    Constructor<? extends BaseDatabaseHelper> contructor = acClass.getConstructor(Context.class);
                    contructor.setAccessible(true);
                    helper =  contructor.newInstance(context);
                } catch (Throwable t1) {
                    throw new IllegalArgumentException("constructor args not match");
                }
            }
        } else {
            try {
                Constructor<? extends BaseDatabaseHelper> contructor = acClass.getDeclaredConstructor(Context.class);
                contructor.setAccessible(true);
                helper = contructor.newInstance(context);
            } catch (Throwable t) {
                // 退回到(Context, String)构造函数
                try {
                    Constructor<? extends BaseDatabaseHelper> contructor = acClass.getDeclaredConstructor(Context.class, String.class);
                    contructor.setAccessible(true);
                    // This fallback receives the same empty or null name.
                    helper =  contructor.newInstance(context, databaseName);
                } catch (Throwable t1) {
                    throw new IllegalArgumentException("Could not locate call adapter!!");
                }
            }
        }
        // Only helpers built here get the provider's logger.
        if (helper != null) {
            helper.setLogger(errorHandler);
        }
        return helper;
    }

    /**
     * Returns null when the annotation is absent, which callers turn into the "must adapter class"
     * exception.
     */
    private Class<? extends BaseDatabaseHelper> getAdapterClass(Class<?> service) {
        Class<? extends BaseDatabaseHelper> adapterClass = null;
        if (service.isAnnotationPresent(HandlerBinding.class)) {
            HandlerBinding binding = service.getAnnotation(HandlerBinding.class);
            adapterClass = binding.value();
        }
        return adapterClass;
    }
    private ResponseConverter<?, ?> loadServiceMethod(Method method, CursorRecord.Factory factory) {
        ResponseConverter<?, ?> result = serviceMethodCache.get(method);
        if (result != null)
            return result;
        synchronized (cacheLock) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = new ResponseConverter.Builder<>(this, method).setFactory(factory).build();
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }

    public CallAdapter<?, ?> getCallAdapter(Type returnType,
            Annotation[] annotations) {
        return nextCallAdapter(null, returnType, annotations);
    }

    /**
     * Tries factories in list order after skipPast and returns the first non-null adapter. With a
     * null skipPast, indexOf gives -1, so the search starts at 0; for [A, TaskAdapterFactory] and
     * skipPast A, it starts at 1.
     */
    private CallAdapter<?, ?> nextCallAdapter(CallAdapter.CallAdapterFactory skipPast, Type returnType,
            Annotation[] annotations) {
        int start = callAdapterFactories.indexOf(skipPast) + 1;
        for (int i = start, count = callAdapterFactories.size(); i < count; i++) {
            CallAdapter<?, ?> adapter = callAdapterFactories.get(i).createAdapter(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("Could not locate call adapter!!");
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The cast is unchecked; a converter that does not produce T fails only when its result is
     * used.
     */
    public <T> Converter<QueryResult, T> getResponseBodyConverter(int type, Type returnType,
            Class<?> rawType, CursorRecord.Factory factory) {
        // build always supplies a CursorConverterFactory, and the constructor is private, so this
        // branch is not reached through Builder.
        if (converterFactory == null) {
            throw new IllegalArgumentException("Could not locate ResponseBody converter!!");
        }
        return (Converter<QueryResult, T>) converterFactory.getConverter(type, returnType, rawType, factory);
    }

    public Logger getErrorHandler() {
        return errorHandler;
    }

    public static final class Builder {
        private Context context;
        private String baseUrl;
        private List<CallAdapter.CallAdapterFactory> callAdapterFactories =  new ArrayList<>();
        private boolean validateEagerly = false;
        private Logger errorHandler;
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置数据库名。
         * 非空时优先使用DatabaseHelper子类的(Context, String)构造函数，失败则使用(Context)构造函数；
         * 为空时优先使用(Context)构造函数，失败则使用(Context, String)构造函数。
         * @param baseUrl 数据库名
         * @return 当前Builder
         */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * 生成Sponsor
         * @return DaoProvider实例
         */
        public DaoProvider build() {
            // Each build creates its own converter factory and dispatcher pool, so providers from
            // one Builder share no threads.
            CursorConverterFactory converterFactory = new CursorConverterFactory();
            // Copied, so factories added after build do not reach this provider;
            // TaskAdapterFactory is appended last, so user factories get the first chance to match
            // a return type.
            List<CallAdapter.CallAdapterFactory> adapterFactories = new ArrayList<>(
                    this.callAdapterFactories);
            adapterFactories.add(new TaskAdapterFactory());
            ThreadPoolManager callbackExecutor = new ThreadPoolManager(dispatcherName + "-Dispatcher");
            return new DaoProvider(context, baseUrl,
                    converterFactory,
                    Collections.unmodifiableList(adapterFactories),
                    callbackExecutor,
                    validateEagerly,
                    errorHandler);
        }
        /**
         * 增加CallAdapter工厂，用于匹配接口方法的返回类型。
         * @param factory 为null时忽略
         * @return 当前Builder
         */
        public Builder addCallAdapterFactory(CallAdapter.CallAdapterFactory factory) {
            if (factory != null) {
                callAdapterFactories.add(factory);
            }
            return this;
        }

        /**
         * The flag is only passed to each DatabaseCall, which decides what it affects.
         */
        public Builder enableEagerValidation() {
            this.validateEagerly = true;
            return this;
        }

        public Builder setErrorHandler(Logger errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }
    }
}
