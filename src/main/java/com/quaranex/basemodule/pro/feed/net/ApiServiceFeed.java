package com.quaranex.basemodule.pro.feed.net;

import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.pro.feed.bean.CompanyBean;
import com.quaranex.basemodule.pro.feed.bean.CompanyOrFarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.bean.FarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingChartBean;
import com.quaranex.basemodule.pro.feed.bean.FeedingTableBean;
import com.quaranex.basemodule.pro.feed.bean.SiweiSettingBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * ====================================================================
 * 【功能简介】饲喂相关接口
 * ====================================================================
 */

public interface ApiServiceFeed {


    //---------------------------------设备相关---------------------------------
    /**
     * 饲喂器设备列表
     * @return
     */
    @POST("/system/ytswdevice/deviceListByDeptId")
    Observable<HttpResult<Object>> getDeviceList(@Body RequestBody body);

    /**
     * 饲喂器(添加)
     * @param body
     * @return
     */
    @POST("/system/ytswdevice")
    Observable<HttpResult<Object>> ytswdeviceAdd(@Body RequestBody body);

    /**
     * 饲喂器(修改)
     * @param body
     * @return
     */
    @PUT("/system/ytswdevice")
    Observable<HttpResult<Object>> ytswdeviceUpdate(@Body RequestBody body);

    /**
     * 饲喂器(查看)
     * @param id
     * @return
     */
    @GET("/system/ytswdevice/{id}")
    Observable<HttpResult<Object>> ytswdeviceDetail(@Path("id") String id);

    //---------------------------------公司牧场列表相关---------------------------------
    /**
     * 获取公司列表
     * @return
     */
    @GET("/system/dept/getCompany")
    Observable<HttpResult<List<CompanyBean>>> getCompany();

    /**
     * 获取牧场列表
     * @param requestBody
     * @return
     */
    @POST("/system/dept/getFarmHouse")
    Observable<HttpResult<List<FarmHouseBean>>>getFarmHouse(@Body RequestBody requestBody);

    /**
     * 获取公司 和 牧场列表
     * @param requestBody
     * @return
     */
    @POST("/system/dept/getCompanyAndFarmHouse")
    Observable<HttpResult<List<CompanyOrFarmHouseBean>>>getCompanyAndFarmHouse(@Body RequestBody requestBody);

    //---------------------------------饲喂相关---------------------------------
    /**
     * 获取饲喂器实时数据
     * @return
     */
    @POST("/system/ytswdevice/getDeviceDataList")
    Observable<HttpResult<DeviceDataBean>> getDeviceDataList(@Body RequestBody body);
    /**
     * 获取饲喂器实时数据
     * @return
     */
    @POST("/system/ytswdevice/getSwDeviceDataList")
    Observable<HttpResult<DeviceDataBean>> getSwDeviceDataList(@Body RequestBody body);
    /**
     * 饲喂详情（表格）
     * @return
     */
    @POST("/system/ytswdevice/getSwDeviceDataListView")
    Observable<HttpResult<List<FeedingTableBean>>> getSwDeviceDataListView(@Body RequestBody body);
    /**
     * 饲喂详情 （曲线）
     */
    @POST("/system/ytswdevice/getSwDeviceDataListqx")
    Observable<HttpResult<List<FeedingChartBean>>> getSwDeviceDataListqx(@Body RequestBody body);
    /**
     * 获取固定饲喂时间
     */
    @POST("/system/ytswdevice/getSwPlan")
    Observable<HttpResult<SiweiSettingBean>> getSwPlan(@Body RequestBody body);
    /**
     * 获取所有饲喂时间
     */
    @POST("/system/ytswdevice/getSwPlanOne")
    Observable<HttpResult<SiweiSettingBean>> getSwPlanOne(@Body RequestBody body);

    /**
     * 手操饲喂器(固定)
     * @param body
     * @return
     */
    @POST("/system/ytswdevice/doXiaFa")
    Observable<HttpResult<Object>> doXiaFa(@Body RequestBody body);
    /**
     * 手操饲喂器(循环)
     * @param body
     * @return
     */
    @POST("/system/ytswdevice/doXiaFaOne")
    Observable<HttpResult<Object>> doXiaFaOne(@Body RequestBody body);
}
