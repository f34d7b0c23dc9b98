/*
 * Defines the contract between the feed presenter and its model and view. Model lists the network
 * calls, and each returns an RxJava Observable of HttpResult, typed per endpoint. Most of them
 * take a FeedParam as the request, while getCompany and getCompanyAndFarmHouse take no argument.
 * View extends IView and receives every outcome through just two callbacks, a success carrying the
 * payload as a plain Object and an error signal. Both callbacks carry an int tag.
 */
package com.quaranex.basemodule.pro.feed.mvp;

import com.quaranex.basemodule.base.IModel;
import com.quaranex.basemodule.base.IView;
import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.pro.feed.bean.CompanyBean;
import com.quaranex.basemodule.pro.feed.bean.CompanyOrFarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.bean.FarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingChartBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingTableBean;
import com.quaranex.basemodule.pro.feed.bean.SiweiSettingBean;
import com.quaranex.basemodule.pro.feed.net.FeedParam;

import io.reactivex.Observable;

import java.util.List;

public interface YetaiSiweiConstant {

    interface Model extends IModel {

        /**
         * These three, together with getDeviceList, doXiaFa and doXiaFaOne, return an untyped
         * Object payload, so whoever receives the result must cast or parse it.
         */
        Observable<HttpResult<Object>> ytswdeviceAdd(FeedParam send);
        Observable<HttpResult<Object>> ytswdeviceUpdate(FeedParam send);
        Observable<HttpResult<Object>> ytswdeviceDetail(FeedParam send);

        Observable<HttpResult<List<CompanyBean>>> getCompany();
        Observable<HttpResult<List<FarmHouseBean>>> getFarmHouse(FeedParam send);
        Observable<HttpResult<List<CompanyOrFarmHouseBean>>> getCompanyAndFarmHouse();
        Observable<HttpResult<Object>> getDeviceList(FeedParam send);
        Observable<HttpResult<DeviceDataBean>> getSwDeviceDataList(FeedParam send);
        Observable<HttpResult<DeviceDataBean>> getDeviceDataList(FeedParam send);
        Observable<HttpResult<List<FeedingChartBean>>> getSwDeviceDataListqx(FeedParam send);
        Observable<HttpResult<List<FeedingTableBean>>> getSwDeviceDataListView(FeedParam send);
        Observable<HttpResult<SiweiSettingBean>> getSwPlan(FeedParam send);
        Observable<HttpResult<Object>> doXiaFa(FeedParam send);

        /**
         * Counterparts of getSwPlan and doXiaFa with the same parameter and result types, but
         * bound to separate service methods.
         */
        Observable<HttpResult<SiweiSettingBean>> getSwPlanOne(FeedParam send);
        Observable<HttpResult<Object>> doXiaFaOne(FeedParam send);

    }

    interface View extends IView {
        /**
         * data arrives as Object for every request, and tag is the only other value passed, so the
         * receiver has to rely on tag to choose how to read data.
         */
        void success(Object data, int tag);
        void onErrorData(int tag);

    }


}
