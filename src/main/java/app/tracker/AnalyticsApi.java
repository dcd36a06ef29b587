/*
 * Declares the client surface of an event tracker: device, session and user identifiers; app,
 * header and network settings; event reporting through current and deprecated signatures;
 * per-view, per-dialog and per-page tracking; observers, listeners and filters; and lifecycle
 * calls such as initialize, start, flush and stop, with isInitialized and isStarted to query them.
 * Being an interface, it fixes only these contracts, and call order and delivery come from
 * whichever class implements it.
 */
package app.tracker;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tracker.trace.TraceListener;
import app.tracker.filter.EventFilter;
import app.tracker.time.TimeProvider;
import app.tracker.send.SendCallback;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

import app.core.SessionManager;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AnalyticsApi {
    String getLanguage();

    String getDid();

    String getSessionId();

    String getUserID();

    String getOpenUdid();

    String getOsVersion();

    void onPageStart(Activity activity);

    boolean isAutoTrackEnabled();

    void setChannel(String channel);

    void setAppName(String name);

    void setAppContext(Context context);

    void setDebugMode(boolean debugMode, String location);

    @Deprecated
    String getUserUdid();

    @Deprecated
    void onEvent(String eventName, String category);

    void setHeaderInfoJson(JSONObject headerInfo);

    void setAutoTrackEnabled(boolean autoTrackEnabled);

    boolean isTrackedClass(Class<?> cls);

    boolean isInternalMode();

    void removeDataObserver(IDataObserver observer);

    /**
     * The factory receives a ReportLevel, so it can return different header maps for L0 and L1.
     */
    void setHeaderFactory(HeaderFactory headerFactory);

    void sendEventsWithCallback(JSONObject headerParams, SendCallback callback);

    void sendWithCallback(JSONObject eventV3, SendCallback callback);

    void stopTracking();

    String getChannel();

    String getAppId();

    Context getContext();

    void setReferrer(@NonNull String referrer);

    InitConfig getInitConfig();

    String getUserAgent();

    /**
     * Overloaded with setCustomHeaders(Map<String, String>). A HashMap<String, String> argument
     * resolves to that overload because it is not a HashMap<String, Object>. A bare null is
     * ambiguous between the two and needs a cast.
     */
    void setCustomHeaders(HashMap<String, Object> headers);

    /**
     * Takes an EventFilter, whereas getEventFilter returns a JsonCallback, the type that
     * setAppEventFilter accepts.
     */
    void setEventFilter(EventFilter eventFilter);

    /**
     * Like fetchDeviceId and HeaderFactory.getHeaders, this takes a ReportLevel, either L0 with
     * code 0 or L1 with code 1.
     */
    void initHeaderInfo(Context context, Map<String, String> headers,
                        boolean encrypt, ReportLevel mode);

    void setAccount(Account account);

    void setWhiteList(List<String> keyList, boolean huaweiIvwh);

    void setAppLanguage(String language);

    void enableAutoTrack();

    void ignoreFragments(Class<?>... classes);

    void registerClasses(Class<?>... classes);

    void setAppConfig(AppConfig env);

    <T> T getConfigValueTyped(String dmPosition, T defaultValue, Class<T> clazz);

    String getSdkVersion();

    void setSessionKey(String sessionKey);

    String getAppVersion();

    void setSyncEnabled(boolean syncEnabled);

    String fetchDeviceId(Context context, String deviceId, boolean deviceIdEnabled,
                         ReportLevel reportLevel);

    void setUuid(String uuid);

    void setProcessName(String processName);

    void setViewPath(View view, String varName);

    void setViewName(View view, String varName);

    void setLocale(String locale);

    void setCustomParam(String key, Object property);

    void setUserProperty(Object property);

    void setBackgroundAllowed(boolean allowed);

    void attachContext(Context context);

    String getAbVersion();

    @Nullable
    JSONObject getHeaderCache();

    void setViewProperties(View view, JSONObject params);

    void setViewExtras(View view, JSONObject params);

    void ignoreView(View view);

    boolean isViewIgnored(View view);

    JSONObject getViewProperties(View view);

    void trackView(View view);

    void trackDialog(Dialog dialog, String paramsId);

    /**
     * Unlike getConfigValueTyped, no Class token is passed. T is fixed only by inference at the
     * call site, usually from the type of defaultValue, and the result may be null.
     */
    @Nullable
    <T> T getConfigValue(String configKey, T defaultValue);

    void stop();

    MapProvider getHeaderProvider();

    JsonCallback getEventFilter();

    void setHeaderProvider(MapProvider requestHeaderFactory);

    void setSessionListener(SessionManager listener);

    void setActivityFlag(Activity activity, int flag);

    void setAppEventFilter(JsonCallback mAppEventFilter);

    void setSessionTimeout(long sessionTimeOutMillis);

    void setEventListener(EventV3Listener eventV3Listener);

    void removeEventListener(EventV3Listener eventV3Listener);

    void addDataCallback(EventCallback eventCallback);

    void removeEventCallback(EventCallback eventCallback);

    /**
     * A three-argument overload adds an int priority, and trackEvent takes the same name and
     * nullable params.
     */
    void onEventV3(@NonNull String event, @Nullable JSONObject params);

    void trackEvent(@NonNull String event, @Nullable JSONObject params);

    /**
     * The deprecated category-based forms here and below take category, tag and label strings with
     * a numeric value and duration. Other forms take extras as a Bundle or JSONObject together
     * with a required holder string.
     */
    @Deprecated
    void onEventWithDuration(String category, String tag, String label, long value, long duration);

    @Deprecated
    void onEventWithParams(@NonNull String category, @NonNull String tag, String label, long value,
                           long duration, JSONObject params);

    @Deprecated
    void onEventWithBundle(@NonNull String category, @Nullable Bundle bundle,
                           @Nullable String tag, @Nullable String label, @NonNull String holder);

    @Deprecated
    void onEventWithExtra(@NonNull String category, @Nullable JSONObject params,
                          @Nullable String tag, @Nullable String label, @NonNull String holder);

    /**
     * onEventWithPriority extends this Bundle form with an int priority, as the three-argument
     * onEventV3 does for JSON params.
     */
    void onEventBundle(@NonNull String category, @Nullable Bundle keyValue);

    void onEventWithPriority(@NonNull String category, @Nullable Bundle bundle,
                             int priority);

    void onEventV3(@NonNull String eventName, @Nullable JSONObject extras, int priority);

    void trackActivityPage(Activity activity, JSONObject params);

    void setPageProperties(JSONObject params);

    void setHeaderData(JSONObject params);

    void setUserProfile(JSONObject params);

    void setAutoTrackProperties(JSONObject params);

    void setViewData(Object tag, JSONObject params);

    void setOaidObserver(@Nullable IOaidObserver oaidObserver);

    void setCustomHeaders(Map<String, String> customHeaders);

    Map<String, String> getCustomHeaders();

    JSONObject getHeaderInfo();

    String getWebUrl();

    boolean isStarted();

    void setUserData(Object user, String channel);

    void setExtraJson(JSONObject extraJson);

    void setExtraString(String name, String value);

    void start();

    SessionManager getSessionManager();

    TimeProvider getTimeProvider();

    void initialize(@NonNull Context context, @NonNull InitConfig config);

    @Deprecated
    void setWebUrl(String webUrl);

    void flush();

    void setEncryptEnabled(boolean isEncrypt);

    void initWithActivity(@NonNull Context context, @NonNull InitConfig config,
                          Activity activity);

    @AnyThread
    void addOaidListener(@Nullable IOaidObserver oaid);

    boolean isLoggingEnabled();

    void addDataObserver(IDataObserver observer);

    void addTraceListener(TraceListener trace);

    boolean isBackgroundTrackOpen();

    boolean isEncryptEnabled();

    boolean isInitialized();

    boolean isOaidEnabled();

    void setUserUniqueId(String userUniqueId);

    /**
     * Declares the checked exceptions of reflective construction and invocation, so every caller
     * must catch or rethrow all four.
     */
    void handleDeepLink(Uri data)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;
}
