/*
 * Process-wide cache for a camera's cloud storage. It queries the repository over RxJava and keeps
 * the serve status, sorted cloud days, time ranges, encryption key, a fetched value and the cloud
 * base URL for later reads. Results and failures reach callers through ICloudCacheManagerCallback,
 * with failures given as numeric codes from resolveErrorCode and the error consumers.
 * checkServiceStatus should run before loadCloudDays, because the code for an empty day list
 * depends on the serveStatus it stores. The day and time-range lists are static; reset clears them
 * and drops the instance, so the next getInstance starts fresh.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import unnamed.CameraCloudRepository;
import unnamed.CloudUrlBusiness;
import unnamed.EncodeUtils;

public class CameraCloudCacheManager {
    private CameraCloudRepository repository;
    private CloudUrlBusiness urlBusiness;
    /**
     * Last code written by any operation. All calls share it, so a callback can see a value left
     * over from an earlier call.
     */
    private int errorCode;
    private String cachedValue;
    /**
     * Set by checkServiceStatus ("unServed" on an empty reply, otherwise the servedStatus field)
     * and read by resolveErrorCode.
     */
    private String serveStatus;
    private String encryptKey = "";
    private static volatile CameraCloudCacheManager instance;
    /**
     * Static and replaced whole on each parse rather than filled in place; the getters return this
     * list object itself.
     */
    private static volatile List<CloudDayBean> cloudDayList = new ArrayList<>();
    private static volatile List<TimeRangeBean> timeRangeList = new ArrayList<>();
    private String cloudUrl;


    /**
     * Double-checked locking builds the single instance, and the volatile field makes the
     * published object visible to other threads. Every call, not only the first, installs the
     * app-wide RxJava error handler again.
     */
    public static CameraCloudCacheManager getInstance() {
        if (instance == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (instance == null) instance = new CameraCloudCacheManager();
            }
        }

        // Ignore I/O and interruption errors; pass programming errors to the uncaught exception handler
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            // Unwraps UndeliverableException to its cause and drops IOException and
            // InterruptedException. NullPointerException, IllegalArgumentException and
            // IllegalStateException go to the current thread's uncaught exception handler; any
            // other type is dropped as well.
            public void handleError(Throwable throwable) {
                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                }
                if ((throwable instanceof IOException)) {
                    return;
                }
                if (throwable instanceof InterruptedException) {
                    return;
                }
                if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                if (throwable instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
            }
        });
        return instance;
    }

    private CameraCloudCacheManager() {
        repository = new CameraCloudRepository();
    }

    /**
     * Last entry of the sorted day list, or null before any days are loaded or after reset.
     */
    public CloudDayBean getLatestDay() {
        if (cloudDayList.size() > 0)
            return cloudDayList.get(cloudDayList.size() - 1);
        else return null;
    }

    /**
     * True only when the device has a mesh id that resolves to a parent device whose product
     * category is "nvr" or "dvr".
     */
    private boolean isNvrOrDvrDevice(DeviceBean deviceBean) {
        if (deviceBean.getMeshId() == null) return false;
        DeviceBean sourceDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (sourceDeviceBean == null) return false;
        String category = sourceDeviceBean.getProductBean().getCategory();
        return category.equals("nvr") || category.equals("dvr");
    }


    /**
     * A null device returns without any callback. For a child of an NVR or DVR the serve status is
     * queried with the parent's uuid, while days and key info still use the child's device id.
     */
    @SuppressLint("CheckResult")
    public void checkServiceStatus(final DeviceBean deviceBean, final ICloudCacheManagerCallback callback) {
        if (deviceBean == null) return;
        String uuid = deviceBean.getUuid();
        if (isNvrOrDvrDevice(deviceBean)) {
            String meshId = deviceBean.getMeshId();
            DeviceBean dbean = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
            uuid = dbean.getUuid();

        }
        Observable<JSONObject> queryServeStatus = repository.queryServeStatus(uuid, deviceBean.getProductId());
        String timeZoneId = TimeZone.getDefault().getID();
        // zip waits for one item from each of the three queries, so a single failing query sends
        // the whole call to the error consumer. RxJava 2 treats a null from the zipper as an
        // error, so every return null below also ends in that consumer, carrying the errorCode set
        // just before it.
        Observable
                .zip(queryServeStatus,
                        repository.queryDays(deviceBean.getDevId(), EncodeUtils.encode(timeZoneId)), repository.queryKeyInfo(deviceBean.getDevId()),
                        new Function3<Object, Object, Object, String>() {
                            @Override
                            public String apply(Object o, Object o2, Object o3) {
                                L.d("CameraCloudCacheManager", " o " + o);
                                if (o == null) {
                                    errorCode = 10001;
                                    return null;
                                } else {
                                    JSONObject jsonObject = (JSONObject) o;
                                    // An empty status object counts as no service: status
                                    // "unServed", code 10001.
                                    if (jsonObject.size() == 0) {
                                        serveStatus = "unServed";
                                        errorCode = 10001;
                                        return null;
                                    } else {
                                        serveStatus = jsonObject.getString("servedStatus");
                                    }
                                }

                                // No days: resolveErrorCode(0) gives 10002 when running, 10005
                                // when expired, otherwise 10001.
                                if (o2 == null) {
                                    errorCode = resolveErrorCode(0);
                                    return null;
                                }

                                cloudDayList = JSONArray.parseArray(((JSONArray) o2).toJSONString(), CloudDayBean.class);
                                if (cloudDayList == null || cloudDayList.size() <= 0) {
                                    errorCode = resolveErrorCode(0);
                                    return null;
                                }
                                // Sorted in CloudDayBean's natural order, which getLatestDay
                                // relies on when it takes the last element.
                                Collections.sort(cloudDayList);

                                if (o3 == null) {
                                    errorCode = 10006;
                                    return null;
                                }
                                // The key is stored before the empty check, so encryptKey can end
                                // up empty or null after a failed check.
                                encryptKey = ((JSONObject) o3).getString("encryptKey");
                                if (TextUtils.isEmpty(encryptKey)) {
                                    errorCode = 10006;
                                    return null;
                                }
                                // Any non-null value lets the success consumer run; the content is
                                // ignored.
                                return "";
                            }
                        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) {
                                   L.d("CameraCloudCacheManager", " o " + o);
                                   // All three checks passed, so the code is 10003 when running,
                                   // 10004 when expired and 10001 otherwise, and it goes to
                                   // onStatus on the main thread.
                                   errorCode = resolveErrorCode(1);
                                   callback.onStatus(errorCode);
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            // Messages "100006" and "100001" map to 10006 and 10001. Any other
                            // error, including the null from the zipper, keeps the current
                            // errorCode.
                            public void handleError(Throwable throwable) {
                                L.d("CameraCloudCacheManager", " o " + throwable.getMessage());
                                if ("100006".equals(throwable.getMessage())) {
                                    errorCode = 10006;
                                } else if ("100001".equals(throwable.getMessage())) {
                                    errorCode = 10001;
                                }
                                callback.onError(errorCode);
                            }
                        });

    }

    /**
     * Queries on an io thread and delivers on the main thread. A null value gives onError(10006);
     * otherwise the value is cached and passed to onValueLoaded.
     */
    @SuppressLint("CheckResult")
    public void fetchCachedValue(final String deviceId, final String type, final ICloudCacheManagerCallback callback) {
        Observable<String> queryValue = repository.queryValue(deviceId, type);
        queryValue.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onValue((String) o);
                    }

                    public void onValue(String o) {
                        L.d("CameraCloudCacheManager", " o " + o);
                        if (o == null) {
                            errorCode = 10006;
                            callback.onError(errorCode);
                        } else {
                            cachedValue = o;
                            callback.onValueLoaded(cachedValue);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        L.d("CameraCloudCacheManager", " o " + throwable.getMessage());
                        if ("100006".equals(throwable.getMessage())) {
                            errorCode = 10006;
                        } else if ("100001".equals(throwable.getMessage())) {
                            errorCode = 10001;
                        }
                        callback.onError(errorCode);
                    }
                });

    }

    public String getServeStatus() {
        return serveStatus;
    }


    /**
     * Runs on a new thread with no observeOn, so every callback here arrives off the main thread.
     * Days come first, and only a non-empty day list leads on to the key query.
     */
    @SuppressLint("CheckResult")
    public void loadCloudDays(final String deviceId, String timeZoneId, final ICloudCacheManagerCallback callback) {

        Observable<JSONArray> queryDays = repository.queryDays(deviceId, EncodeUtils.encode(timeZoneId));
        queryDays.subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        cloudDayList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                        // An empty list ends the chain with completion, so the final Action
                        // reports onStatus with the code resolved here from the stored
                        // serveStatus.
                        if (cloudDayList == null || cloudDayList.size() <= 0) {
                            errorCode = resolveErrorCode(0);
                            return Observable.empty();
                        }
                        Collections.sort(cloudDayList);

                        // Days are handed out before the key arrives, so callers may get
                        // onDaysLoaded even when the key step fails.
                        callback.onDaysLoaded(cloudDayList);
                        return repository.queryKeyInfo(deviceId);
                    }
                })
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        L.d("CameraCloudCacheManager", "o  flatMap +++++" + o);
                        // A found key is stored and reported; the chain then completes and
                        // onStatus gets the current errorCode, which this step leaves unchanged.
                        encryptKey = ((JSONObject) o).getString("encryptKey");
                        if (TextUtils.isEmpty(encryptKey)) {
                            errorCode = 10006;
                            return null;
                        }
                        callback.onEncryptKeyLoaded(encryptKey);
                        return Observable.empty();
                    }


                })
                .onErrorReturn(new Function() {
                    // Any upstream error is turned into one "Error Return" item followed by
                    // completion, instead of reaching the error consumer directly.
                    @Override
                    public Object apply(Object o) {
                        L.d("CameraCloudCacheManager", "o  onErrorReturn +++++" + o);
                        return "Error Return";
                    }
                })
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   logResult((JSONObject) o);
                               }

                               public void logResult(JSONObject jsonObject) {
                                   L.d("CameraCloudCacheManager", "o  +++++" + jsonObject);

                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable) {
                                L.d("CameraCloudCacheManager", "  Throwable   ++ ++++" + throwable);
                                // Reports whatever errorCode holds; unlike the other error
                                // consumers, this one does not map messages.
                                callback.onError(errorCode);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                callback.onStatus(errorCode);
                            }
                        });


    }

    /**
     * Asks for the records between the day's start and end times, paged by offset and limit.
     * Without subscribeOn, subscription starts on the caller's thread, and observeOn(io) delivers
     * callbacks on an io thread, not the main thread.
     */
    @SuppressLint("CheckResult")
    public void loadTimeRanges(final CloudDayBean cloudDayBean, final String deviceId,
                               int offset, int limit, final ICloudCacheManagerCallback callback) {
        Observable<JSONObject> timeRanges = repository.queryTimeRanges(deviceId, String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()), offset, limit);
        timeRanges.observeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleTimeRanges((JSONObject) o);
            }

            public void handleTimeRanges(JSONObject jsonObject) {
                L.d("CameraCloudCacheManager", "o  getTimeRange +++++ " + jsonObject);

                int totalCount = jsonObject.getInteger("totalCount");
                // When totalCount is 0 the shared list is not replaced, so the callback gets the
                // list from the previous load, or an empty one after reset.
                if (totalCount > 0) {
                    String date = jsonObject.getJSONArray("datas").toJSONString();
                    timeRangeList = JSONArray.parseArray(date, TimeRangeBean.class);
                    callback.onTimeRangesLoaded(timeRangeList);
                } else {
                    callback.onTimeRangesLoaded(timeRangeList);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                L.d("CameraCloudCacheManager", " o " + throwable.getMessage());
                if ("100006".equals(throwable.getMessage())) {
                    errorCode = 10006;
                } else if ("100001".equals(throwable.getMessage())) {
                    errorCode = 10001;
                }
                callback.onError(errorCode);
            }
        });
    }

    public List<TimeRangeBean> getTimeRangeList() {
        return timeRangeList;
    }

    /**
     * Clears the shared lists and drops the singleton. serveStatus is then set on this old
     * instance, and the next getInstance builds a new one with a new repository.
     */
    public void reset() {
        repository.onDestroy();
        cloudDayList.clear();
        timeRangeList.clear();
        instance = null;
        serveStatus = "";
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getCachedValue() {
        return cachedValue;
    }

    public List<CloudDayBean> getCloudDayList() {
        return cloudDayList;
    }

    /**
     * Callbacks shared by the cache's loaders; each operation uses only some of them.
     */
    public interface ICloudCacheManagerCallback {

        void onError(int errCode);

        void onDaysLoaded(List<CloudDayBean> list);

        void onTimeRangesLoaded(List<TimeRangeBean> timeRangeList);

        void onEncryptKeyLoaded(String encryptKey);

        void onValueLoaded(String value);

        void onStatus(int errorCode);
    }

    public interface ICloudStorageUrlCallback {
        void onSuccess2(String obj);

        void onFailure2(String result);

    }

    /**
     * hasCloudDays is 1 when days were found and 0 otherwise. Example: serveStatus "expire" gives
     * 10005 with no days and 10004 with days; a status other than "running" or "expire" always
     * gives 10001.
     */
    private int resolveErrorCode(int hasCloudDays) {
        if ("running".equals(serveStatus)) {
            if (hasCloudDays == 1)
                return 10003;
            else
                return 10002;
        } else if ("expire".equals(serveStatus)) {
            if (hasCloudDays == 1)
                return 10004;
            else
                return 10005;
        }
        return 10001;
    }


    /**
     * Returns the cached URL at once when set; otherwise requests the list from a lazily created
     * CloudUrlBusiness.
     */
    public void loadCloudUrl(final ICloudStorageUrlCallback callback) {
        if (!TextUtils.isEmpty(cloudUrl)) {
            callback.onSuccess2(cloudUrl);
        } else {
            if (urlBusiness == null) {
                urlBusiness = new CloudUrlBusiness();
            }

            urlBusiness.getCloudUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                    notifyFailure(bizResponse, arrayList, apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                    notifySuccess(bizResponse, arrayList, apiName);
                }

                public void notifyFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                    callback.onFailure2(apiName);
                }

                public void notifySuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> arrayList, String apiName) {
                    if (arrayList == null) {
                        callback.onFailure2(apiName);
                    } else {
                        for (CloudUrlBean cloudUrlBean : arrayList) {
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                cloudUrl = "https://" + cloudUrlBean.getAppDomain();
                                callback.onSuccess2(cloudUrl);
                            }
                        }

                    }
                }
            });
        }
    }
}
