/*
 * Implements the feed model by forwarding each call to the matching ApiServiceFeed method and
 * returning that method's Observable unchanged. No threading, retry or error mapping is added
 * here. The service is requested from the repository manager on every call rather than kept in a
 * field. Most methods turn the FeedParam into a request body with getBody inherited from
 * BaseModel. ytswdeviceDetail sends only the id, getCompany sends nothing, and
 * getCompanyAndFarmHouse hands getBody a null parameter.
 */
package com.quaranex.basemodule.pro.feed.mvp;

import com.quaranex.basemodule.base.BaseModel;
import com.quaranex.basemodule.config.BaseConfig;
import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.net.IRepositoryManager;
import com.quaranex.basemodule.pro.feed.bean.CompanyBean;
import com.quaranex.basemodule.pro.feed.bean.CompanyOrFarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.bean.FarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingChartBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingTableBean;
import com.quaranex.basemodule.pro.feed.bean.SiweiSettingBean;
import com.quaranex.basemodule.pro.feed.net.ApiServiceFeed;
import com.quaranex.basemodule.pro.feed.net.FeedParam;

import io.reactivex.Observable;

import java.util.List;

/**
 * Every method obtains ApiServiceFeed for the same base URL, BaseConfig.FEED_BASE_URL, through the
 * repository manager.
 */
public class YetaiSiweiModel extends BaseModel implements YetaiSiweiConstant.Model {

    /**
     * BaseModel keeps the manager as mRepositoryManager, the field every method below reads to
     * reach the service.
     */
    public YetaiSiweiModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<HttpResult<Object>> ytswdeviceAdd(FeedParam send) {
        // The add and update calls both send the whole FeedParam through getBody, so one parameter
        // type serves both calls.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .ytswdeviceAdd(getBody(send));
    }

    @Override
    public Observable<HttpResult<Object>> ytswdeviceUpdate(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .ytswdeviceUpdate(getBody(send));
    }

    @Override
    public Observable<HttpResult<Object>> ytswdeviceDetail(FeedParam send) {
        // Unlike its neighbours, this method passes send.getId() straight to the service, so send
        // must not be null and only its id is sent.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .ytswdeviceDetail(send.getId());
    }

    @Override
    public Observable<HttpResult<List<CompanyBean>>> getCompany() {
        // Takes no parameter, and the service method is called with no body at all.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getCompany();
    }

    @Override
    public Observable<HttpResult<List<FarmHouseBean>>> getFarmHouse(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getFarmHouse(getBody(send));
    }

    @Override
    public Observable<HttpResult<List<CompanyOrFarmHouseBean>>> getCompanyAndFarmHouse() {
        // getBody is handed null here, so unlike getCompany this request still goes through
        // getBody.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getCompanyAndFarmHouse(getBody(null));
    }

    @Override
    public Observable<HttpResult<Object>> getDeviceList(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getDeviceList(getBody(send));
    }

    @Override
    public Observable<HttpResult<DeviceDataBean>> getSwDeviceDataList(FeedParam send) {
        // getSwDeviceDataList and getDeviceDataList share the DeviceDataBean result type but call
        // different service methods, so swapping them changes the endpoint, not how the result is
        // typed.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getSwDeviceDataList(getBody(send));
    }

    @Override
    public Observable<HttpResult<DeviceDataBean>> getDeviceDataList(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getDeviceDataList(getBody(send));
    }

    @Override
    public Observable<HttpResult<List<FeedingChartBean>>> getSwDeviceDataListqx(FeedParam send) {
        // The qx and View variants take the same kind of body but return lists, of
        // FeedingChartBean and FeedingTableBean respectively.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getSwDeviceDataListqx(getBody(send));
    }

    @Override
    public Observable<HttpResult<List<FeedingTableBean>>> getSwDeviceDataListView(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getSwDeviceDataListView(getBody(send));
    }

    @Override
    public Observable<HttpResult<SiweiSettingBean>> getSwPlan(FeedParam send) {
        // getSwPlan and getSwPlanOne both return SiweiSettingBean, while the matching doXiaFa and
        // doXiaFaOne return an untyped Object reply.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getSwPlan(getBody(send));
    }

    @Override
    public Observable<HttpResult<Object>> doXiaFa(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .doXiaFa(getBody(send));
    }

    @Override
    public Observable<HttpResult<SiweiSettingBean>> getSwPlanOne(FeedParam send) {
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .getSwPlanOne(getBody(send));
    }

    @Override
    public Observable<HttpResult<Object>> doXiaFaOne(FeedParam send) {
        // As in every method here, the Observable is handed back exactly as the service returned
        // it, and subscribing and choosing threads are left to the caller.
        return mRepositoryManager
                .obtainRetrofitService(ApiServiceFeed.class, BaseConfig.FEED_BASE_URL)
                .doXiaFaOne(getBody(send));
    }
}
