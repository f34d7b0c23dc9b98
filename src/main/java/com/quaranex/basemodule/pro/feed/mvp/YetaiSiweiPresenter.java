/*
 * Sends feeding-device requests through the injected Model and reports each reply to the View.
 * Every public request method follows the same path. The Model's Observable is subscribed on the
 * io scheduler, passed through retryWhen with RetryWithDelay, observed on the Android main thread,
 * and consumed by an ErrorHandleObserver built with mCompositeDisposable. A reply whose code is
 * 200 reaches mView.success with its data and one of the code_ constants, so the View's single
 * success callback has to dispatch on that integer. Any other code shows the reply's message
 * through mView.message. The request methods share no presenter state beyond mModel, mView and
 * mCompositeDisposable, so they can be called in any order.
 */
package com.quaranex.basemodule.pro.feed.mvp;

import android.content.SharedPreferences;

import com.quaranex.basemodule.base.BasePresenter;
import com.quaranex.basemodule.net.ErrorHandleObserver;
import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.net.RetryWithDelay;
import com.quaranex.basemodule.pro.feed.bean.CompanyBean;
import com.quaranex.basemodule.pro.feed.bean.CompanyOrFarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.bean.FarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingChartBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingTableBean;
import com.quaranex.basemodule.pro.feed.bean.SiweiSettingBean;
import com.quaranex.basemodule.pro.feed.net.FeedParam;
import com.quaranex.basemodule.util.NullUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Inherits mModel, mView and mCompositeDisposable from BasePresenter; every request method below
 * reads all three, so the View must be attached before a request is issued.
 */
public class YetaiSiweiPresenter extends BasePresenter<YetaiSiweiConstant.Model, YetaiSiweiConstant.View>{

    /**
     * Filled by field injection with the SharedPreferences qualified as "default".
     * YetaiSiweiPresenter_Factory assigns it only after the constructor has returned, so it is
     * still null inside the constructor. It is package-private so the injector in this package can
     * write it directly.
     */
    @Inject
    @Named("default")
    SharedPreferences mShare;

    /**
     * Request tags passed as the second argument of mView.success; the View tells replies apart
     * only by these values, so for example a device list reply arrives with 6 and a feeding plan
     * with 17. getSwPlanOne and doXiaFaOne reuse 17 and 18, so to the View their replies look the
     * same as those of getSwPlan and doXiaFa.
     */
    public static final int code_ytswdeviceAdd = 1;
    public static final int code_ytswdeviceUpdate = 2;
    public static final int code_ytswdeviceDetail = 3;
    public static final int code_getCompany = 4;
    public static final int code_getFarmHouse = 5;
    public static final int code_getDeviceList = 6;
    public static final int code_getSwDeviceDataList = 7;
    public static final int code_getDeviceDataList = 8;
    public static final int code_getSwDeviceDataListqx = 9;
    /**
     * Besides tagging table data, 16 is the failure signal for both feeding requests:
     * getSwDeviceDataListqx and getSwDeviceDataListView send success(null, 16) when their reply is
     * not 200 or the stream errors. The View's handler for 16 must therefore accept null.
     */
    public static final int code_getSwDeviceDataListView = 16;
    public static final int code_getSwPlan = 17;
    public static final int code_doXiaFa = 18;
    public static final int code_getCompanyAndFarmHouse = 19;

    /**
     * Dagger builds the presenter through this constructor with the Model and View bound in the
     * component, and both are handed to BasePresenter. mShare is not a parameter, so it is set
     * separately afterwards.
     */
    @Inject
    public YetaiSiweiPresenter(YetaiSiweiConstant.Model model, YetaiSiweiConstant.View view) {
        super(model, view);
    }

    /**
     * 点位新增
     * @param args
     */
    public void ytswdeviceAdd(FeedParam args){
        // subscribeOn(Schedulers.io()) puts the Model call on a background thread, and observeOn
        // moves onNext and onError to the Android main thread, so the View callbacks below can
        // update UI. retryWhen sits before observeOn, so a retry resubscribes upstream without
        // reaching the View.
        mModel.ytswdeviceAdd(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<Object>>(mCompositeDisposable) {
                    // A 200 reply passes its untyped Object data to the View tagged 1. Any other
                    // code forwards the server's message text and makes no success call, so the
                    // View sees only a message for a rejected add.
                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_ytswdeviceAdd);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    // Delegates entirely to ErrorHandleObserver, so a failed stream produces no
                    // success or message call from this presenter for tag 1.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 点位修改
     * @param args
     */
    public void ytswdeviceUpdate(FeedParam args){
        // Same threading, retry and 200 check as ytswdeviceAdd; only the Model call and the tag 2
        // differ. The FeedParam is passed to the Model unchanged.
        mModel.ytswdeviceUpdate(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<Object>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_ytswdeviceUpdate);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 点位查询详情
     * @param args
     */
    public void ytswdeviceDetail(FeedParam args){
        // The detail arrives as an untyped Object under tag 3, so the View must cast or convert it
        // before use. A 200 reply with null data still reaches the View as null.
        mModel.ytswdeviceDetail(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<Object>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_ytswdeviceDetail);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void getCompany(){
        // Takes no argument; a 200 reply delivers a List of CompanyBean under tag 4, and a non-200
        // reply delivers only its message.
        mModel.getCompany()
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<List<CompanyBean>>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<List<CompanyBean>> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getCompany);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void getFarmHouse(FeedParam args){
        // The FeedParam goes to the Model unchanged; a 200 reply delivers a List of FarmHouseBean
        // under tag 5.
        mModel.getFarmHouse(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<List<FarmHouseBean>>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<List<FarmHouseBean>> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getFarmHouse);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    
    public void getCompanyAndFarmHouse(){
        // Takes no argument and delivers a List of CompanyOrFarmHouseBean under tag 19. Its tag is
        // distinct from getCompany's 4 and getFarmHouse's 5, so the View can handle all three
        // replies in one callback.
        mModel.getCompanyAndFarmHouse()
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<List<CompanyOrFarmHouseBean>>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<List<CompanyOrFarmHouseBean>> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getCompanyAndFarmHouse);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void getDeviceList(FeedParam args){
        // Unlike the other list requests, the reply here is typed Object, so the View receives tag
        // 6 with data that it must interpret itself.
        mModel.getDeviceList(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<Object>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getDeviceList);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void getSwDeviceDataList(FeedParam args) {
        // Delivers a DeviceDataBean under tag 7. getDeviceDataList returns the same bean type
        // under tag 8, and the tag is the only thing that tells the View which of the two requests
        // answered.
        mModel.getSwDeviceDataList(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<DeviceDataBean>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<DeviceDataBean> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getSwDeviceDataList);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void getDeviceDataList(FeedParam args) {
        // Same flow as getSwDeviceDataList with the Model's getDeviceDataList; a 200 reply arrives
        // under tag 8.
        mModel.getDeviceDataList(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<DeviceDataBean>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<DeviceDataBean> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getDeviceDataList);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 喂养曲线
     * @param args
     */
    public void getSwDeviceDataListqx(FeedParam args){
        // Chart data for the feeding curve is a List of FeedingChartBean, delivered under tag 9 on
        // a 200 reply.
        mModel.getSwDeviceDataListqx(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<List<FeedingChartBean>>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<List<FeedingChartBean>> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getSwDeviceDataListqx);}
                        }else {
                        	// Failure is reported under 16, not 9: the View first gets
                        	// success(null, 16) and then the message. The chart handler for 9
                        	// therefore never sees this notice, and the table handler receives it.
                        	mView.success(null, code_getSwDeviceDataListView);
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After ErrorHandleObserver has handled the error, the same null is sent
                        // under 16, guarded by a null check on mView, so a stream error and a
                        // rejected reply look alike to the View.
                        if (NullUtil.isNotNull(mView)) mView.success(null, code_getSwDeviceDataListView);
                    }
                });
    }

    /**
     * 喂养表格
     * @param args
     */
    public void getSwDeviceDataListView(FeedParam args) {
        // Table rows of FeedingTableBean arrive under tag 16. The same tag carries null when this
        // request or getSwDeviceDataListqx fails, so the View gets a tag-16 call whenever either
        // request ends.
        mModel.getSwDeviceDataListView(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<List<FeedingTableBean>>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<List<FeedingTableBean>> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) {mView.success(t.getData(), code_getSwDeviceDataListView);}
                        }else {
                        	mView.success(null, code_getSwDeviceDataListView);
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Sends null under 16 after the base error handling, as
                        // getSwDeviceDataListqx does; here mView is called without a null check.
                        mView.success(null, code_getSwDeviceDataListView);
                    }
                });
    }

    /**
     * 喂养方案查询
     * @param args
     */
    public void getSwPlan(FeedParam args){
        // Fetches a SiweiSettingBean under tag 17; a non-200 reply yields only the message and
        // leaves the View without plan data.
        mModel.getSwPlan(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<SiweiSettingBean>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<SiweiSettingBean> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getSwPlan);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 喂养方案下发
     * @param args
     */
    public void doXiaFa(FeedParam args) {
        // Sends the FeedParam to the Model and passes whatever Object the reply carries under tag
        // 18. Its failure branch checks mView for null before showing the message.
        mModel.doXiaFa(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<Object>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_doXiaFa);}
                        }else {
                            if (NullUtil.isNotNull(mView)) mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Same flow as getSwPlan but with the Model's getSwPlanOne. The reply is also tagged 17, so a
     * View that issues both requests cannot tell their replies apart by tag.
     */
    public void getSwPlanOne(FeedParam args){
        mModel.getSwPlanOne(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<SiweiSettingBean>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<SiweiSettingBean> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) { mView.success(t.getData(), code_getSwPlan);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * Same flow as doXiaFa but with the Model's doXiaFaOne. Success is also tagged 18, so the View
     * handles both requests' replies in the same branch.
     */
    public void doXiaFaOne(FeedParam args) {
        mModel.doXiaFaOne(args)
        		.subscribeOn(Schedulers.io())
        		.retryWhen(new RetryWithDelay(1, 5))
        		.doOnSubscribe(disposable -> NullUtil.isNotNull(mView))
        		.subscribeOn(AndroidSchedulers.mainThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doFinally(() -> NullUtil.isNotNull(mView))
        		.subscribe(new ErrorHandleObserver<HttpResult<Object>>(mCompositeDisposable) {
                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (t.getCode() == 200 ){
                            if (NullUtil.isNotNull(mView)) {mView.success(t.getData(), code_doXiaFa);}
                        }else {
                            mView.message(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
