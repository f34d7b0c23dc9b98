/*
 * Lists AI inventory capture records for one department over a date range, fetching them from a
 * backend endpoint ten rows at a time. initData wires the views, the two date pickers, the
 * department picker and the pull-to-refresh layout. Every reload goes through
 * mRefresh.autoRefresh(): its refresh callback clears the list and the cursor, then
 * getInventoryInfo fetches a page. Load-more fetches the rows after the last loaded item's id.
 * deptId, the two date strings and captureInvId are shared state that each request reads. The
 * submit button or the Enter key opens the photo screen, and a location helper runs from onResume
 * until onDestroy, copying each result into MainConfig.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.ApiConfig;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.model.DateEvent;
import com.valvivia.aioy.aiot_valvivia.model.HttpResultDeptNameBean;
import com.valvivia.aioy.aiot_valvivia.model.HttpResultInventoryCameraBean;
import com.valvivia.aioy.aiot_valvivia.model.JSONCallBack;
import com.valvivia.aioy.aiot_valvivia.model.OrganizeRefreshMessageEvent;
import com.valvivia.aioy.aiot_valvivia.util.CheckHttpCodeUtil;
import com.valvivia.aioy.aiot_valvivia.util.DateUtil;
import com.valvivia.aioy.aiot_valvivia.util.NearbyPOIUtil;
import com.valvivia.aioy.aiot_valvivia.util.NoDoubleClickListener;
import com.valvivia.aioy.aiot_valvivia.util.NullUtil;
import com.valvivia.aioy.aiot_valvivia.util.ToastUtil;
import com.valvivia.aioy.aiot_valvivia.util.UserSharedprefenceUtil;
import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.quaranex.basemodule.util.ConvertUtil;
import com.quaranex.basemodule.util.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AiPandianListActivity extends MyBaseActivity {

    private TextView tvStartdata, tvDongshe, tvEnddata, tvSearch, tvTitle, tvCount, tvMaxNumber;
    private LinearLayout linearItem, llPdxx;
    private RecyclerView recy;
    private Button btnSubmit;

    private AdapterPandian mAdapterInventory;
    /**
     * Backing list handed to AdapterPandian; getInventoryInfo appends each page to it and the
     * refresh callback empties it, so its size is the number of rows shown.
     */
    private List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> mListDetailInfoBean;

    /**
     * Department filter sent with every list request; it starts from the stored user value and is
     * replaced by the department picker or by an OrganizeRefreshMessageEvent.
     */
    private String deptId;
    //开始日期
    private String paramStartDate;
    //结束日期
    private String paramEndDate;
    /**
     * Paging cursor: null after a refresh, so the first request omits it. After each page it holds
     * the id of the last row loaded, and it becomes an empty string when a response carries no
     * data.
     */
    private String captureInvId;

    private SmartRefreshLayout mRefresh;

    /**
     * Chooses which count fields are shown: true shows countNum in the header and each item's
     * number text, false shows invCountNum and inventoryNumber.
     */
    private Boolean pandianqueren;
    private UserSharedprefenceUtil userSharedprefenceUtil;
    /**
     * Location helper started in onResume and stopped in onDestroy; its results are copied into
     * MainConfig.
     */
    private NearbyPOIUtil nearbyPOIUtil;

    @Override
    public int initLayout(Bundle savedInstanceState) {
        // Layout resource whose views initData looks up by id.
        return R.layout.activity_ai_pandian_list;
    }

    @Override
    public void initData() {
        tvStartdata = findViewById(R.id.tv_startdata);
        tvDongshe = findViewById(R.id.tv_dongshe);
        tvEnddata = findViewById(R.id.tv_enddata);
        tvSearch = findViewById(R.id.tv_search);
        tvTitle = findViewById(R.id.tv_title);
        tvCount = findViewById(R.id.tv_count);
        tvMaxNumber = findViewById(R.id.tv_max_number);
        linearItem = findViewById(R.id.linear_item);
        llPdxx = findViewById(R.id.ll_pdxx);
        recy = findViewById(R.id.recy);
        btnSubmit = findViewById(R.id.btn_submit);
        mRefresh = findViewById(R.id.refresh);
        initTitle("AI盘点");

        // The stored department id becomes the initial filter; the same preferences object
        // supplies the bearer token for every request.
        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);
        deptId = userSharedprefenceUtil.getDeptId();

        // Routed through NoDoubleClickListener like the other buttons; onKeyUp reaches the same
        // btnSubmitClick for the Enter key.
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                btnSubmitClick();
            }
        });

        mListDetailInfoBean = new ArrayList<>();

        //给开始日期赋默认值为当前日期
        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        //给结束日期赋默认值为当前日期
        paramEndDate = paramStartDate;
        // Both labels start on the same day, so the first load covers that day from 00:00:00 to
        // 23:59:59.
        tvStartdata.setText(paramStartDate);
        tvEnddata.setText(paramEndDate);

        // Each tap builds a new picker; the chosen date replaces paramStartDate only when it is
        // today or earlier, otherwise a toast appears and the old value stays. Picking a date does
        // not reload; the new range is used on the next refresh.
        tvStartdata.setOnClickListener(v -> {
            // The type array turns on only the year, month and day wheels, so of the six labels
            // set below only the first three are shown.
            TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Formats to the same yyyy-MM-dd shape used for the defaults; the request
                    // later appends a time of day to this string.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    String pickedDate = sdf.format(date);

                    String todayStrDate = DateUtil.getTodayDate();
                    // Accepts today or any earlier date: isBeforeDate covers strictly earlier
                    // dates and the equality check adds today itself.
                    if (DateUtil.isBeforeDate(pickedDate, todayStrDate) || pickedDate.equals(todayStrDate)) {
                        tvStartdata.setText(pickedDate);
                        paramStartDate = pickedDate;
                    } else {
                        tShort("盘点日期不能超过当前日期");
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(15)//标题文字大小
                    .setContentTextSize(13)//滚轮文字大小
                    .setSubCalSize(14)//确定和取消文字大小
                    .setTitleText("请选择盘点日期")//标题文字
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(false)//是否循环滚动
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))//取消按钮文字颜色
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                    .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            pvTime.show();
        });


        // Mirrors the start-date picker under the same today-or-earlier rule, but writes tvEnddata
        // and paramEndDate.
        tvEnddata.setOnClickListener(v -> {
            TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onTimeSelect(Date date, View v) {
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    String pickedDate = sdf.format(date);

                    String todayStrDate = DateUtil.getTodayDate();
                    if (DateUtil.isBeforeDate(pickedDate, todayStrDate) || pickedDate.equals(todayStrDate)) {
                        tvEnddata.setText(pickedDate);
                        paramEndDate = pickedDate;
                    } else {
                        tShort("盘点结束不能超过当前日期");
                    }
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(15)//标题文字大小
                    .setContentTextSize(13)//滚轮文字大小
                    .setSubCalSize(14)//确定和取消文字大小
                    .setTitleText("请选择盘点日期")//标题文字
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(false)//是否循环滚动
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))//取消按钮文字颜色
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                    .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            pvTime.show();
        });


        // Search does not call getInventoryInfo directly: autoRefresh shows the refresh header and
        // fires onRefresh below, which resets the list and cursor first.
        tvSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mRefresh.autoRefresh();
            }
        });

        // The adapter shares mListDetailInfoBean, so rows added to or cleared from that list
        // appear after notifyDataSetChanged.
        mAdapterInventory = new AdapterPandian(mListDetailInfoBean);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapterInventory);

        // Pull-down or autoRefresh: clearing the rows and nulling the cursor make getInventoryInfo
        // fetch the first page and replace the list instead of appending to it.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mListDetailInfoBean.clear();
                captureInvId = null;
                getInventoryInfo();
            }
        });
        // Load-more keeps the list and cursor, so the request continues after the id of the last
        // loaded row.
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getInventoryInfo();
            }
        });

        // Tapping the department label fetches the department names, then opens a picker to choose
        // one.
        tvDongshe.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                searchDeptName();
            }
        });

        //默认是显示盘点数量
        pandianqueren = true;

        btnSubmit.requestFocus();

        nearbyPOIUtil = new NearbyPOIUtil(mActivity);
        // Each POI result stores the current latitude, longitude and address in MainConfig as
        // strings, but only when the helper reports a non-null location.
        nearbyPOIUtil.setOnPOIResultListener(new NearbyPOIUtil.OnPOIResultListener() {
            @Override
            public void onPOIResult(List<MarkerOptions> markerOptionsList) {
                if (NullUtil.isNotNull(nearbyPOIUtil.getLocation())) {
                    LogUtil.d("POI_LOG", "经度" + nearbyPOIUtil.getLocation().getLatitude() + "---------纬度" + nearbyPOIUtil.getLocation().getLongitude() +
                            "地址：" + nearbyPOIUtil.getLocation().getAddress());
                    MainConfig.latitude = nearbyPOIUtil.getLocation().getLatitude() + "";
                    MainConfig.longitude = nearbyPOIUtil.getLocation().getLongitude() + "";
                    MainConfig.address = nearbyPOIUtil.getLocation().getAddress() + "";
                }
            }

            @Override
            public void onPOIError() {

            }
        });

    }

    /**
     * 当按下确认按钮
     * 跳转到拍照
     */
    private void btnSubmitClick() {
        Intent intent = new Intent(mContext, AiPandianTakePhotoActivity.class);

        intent.putExtra("TAKE_PHOTO_TYPE", true);
        startActivity(intent);

        // startActivity only queues the launch, so resetting the shared photo counter to 1 and
        // clearing the sign-in coordinates here still happens before the next screen starts on the
        // main thread.
        MainConfig.takePhotoNumber = 1;

        //清空签到经纬度集合
        MainConfig.paramSignCoordinate.clear();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from the first page each time the activity becomes visible, including on return
        // from the screens opened here.
        mRefresh.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //开始定位
        nearbyPOIUtil.startLocation();
    }

    @SuppressLint("SetTextI18n")
    private void getInventoryInfo() {
        // The progress dialog is dismissed on both the success path and the error path below.
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("deptId", deptId);
        // The dates become a full-day range: equal start and end dates cover that day from
        // 00:00:00 through 23:59:59.
        map.put("beginTime", paramStartDate + " 00:00:00");
        map.put("endTime", paramEndDate + " 23:59:59");
        // Page size is fixed at ten rows per request.
        map.put("pageSize", "10");
        // The cursor key is omitted only when it is null, so an empty-string cursor is still sent.
        if (captureInvId != null) {
            map.put("captureInvId", captureInvId);
        }

        JSONObject jsonObject = new JSONObject(map);
        // Sends the stored token as a Bearer header and tags the request with this activity.
        OkGo.<HttpResultInventoryCameraBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_LIST)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultInventoryCameraBean>(HttpResultInventoryCameraBean.class) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(Response<HttpResultInventoryCameraBean> response) {
                        HttpResultInventoryCameraBean body = response.body();
                        // checkCode decides whether the server code means success; the list and
                        // labels are only touched when it returns true, but the spinners are
                        // stopped either way.
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            if (NullUtil.isNotNull(body) && NullUtil.isNotNull(body.getData())) {
                                HttpResultInventoryCameraBean.DataBean dataBean = body.getData();
                                // The header labels are overwritten by every page, so the last
                                // page loaded decides the department name and counts shown.
                                tvDongshe.setText(dataBean.getDeptName());
                                tvCount.setText(dataBean.getRecordNum());

                                // Uses the same flag as the adapter, so the header total matches
                                // the kind of number shown in each row.
                                if (pandianqueren) {
                                    tvMaxNumber.setText(dataBean.getCountNum());
                                } else {
                                    tvMaxNumber.setText(dataBean.getInvCountNum());
                                }


                                if (NullUtil.isNotNull(dataBean.getDetailInfo())) {
                                    List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> detailInfo = dataBean.getDetailInfo();
                                    mListDetailInfoBean.addAll(detailInfo);
                                    // Moves the cursor to the id of the last row now held; after
                                    // the first page that is the tenth row, so the next load-more
                                    // asks for rows after it.
                                    captureInvId = mListDetailInfoBean.get(mListDetailInfoBean.size() - 1).getId();
                                }
                            } else {
                                // A response without data sets the cursor to an empty string
                                // instead of clearing it.
                                captureInvId = "";
                            }

                            mAdapterInventory.notifyDataSetChanged();
                        }
                        MProgressDialog.dismissProgress();
                        // Both finish calls run because this method serves both refresh and
                        // load-more; this stops whichever indicator is active.
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<HttpResultInventoryCameraBean> response) {
                        super.onError(response);
                        // On a transport failure the list and cursor keep their previous contents.
                        ToastUtil.showError(mContext, "连接出错");
                        MProgressDialog.dismissProgress();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Switches the filter to the department id carried by the event and reloads from the first
     * page.
     */
    public void onEvent(OrganizeRefreshMessageEvent messageEvent) {
        deptId = messageEvent.getId();
        mRefresh.autoRefresh();
    }

    /**
     * Resets only the start date to today; the end date and the loaded rows stay as they are until
     * the next refresh.
     */
    public void onEvent(DateEvent messageEvent) {
        //给开始日期赋默认值为当前日期
        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        tvStartdata.setText(paramStartDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that onResume starts.
        nearbyPOIUtil.stopLocation();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter acts like the submit button and consumes the event; other keys go to the default
        // handling.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            btnSubmitClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Binds one capture record per row and reads the outer pandianqueren flag, so each row shows
     * the same kind of count as the header.
     */
    private class AdapterPandian extends BaseQuickAdapter<HttpResultInventoryCameraBean.DataBean.DetailInfoBean, BaseViewHolder> {

        public AdapterPandian(List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> data) {
            super(R.layout.item_pandian_list, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder holder, HttpResultInventoryCameraBean.DataBean.DetailInfoBean item) {
            TextView tvDongshe, tvShuliang, tvLanhao, tvLook, tvDate;

            tvDongshe = holder.getView(R.id.tv_dongshe);
            tvShuliang = holder.getView(R.id.tv_shuliang);
            tvLanhao = holder.getView(R.id.tv_lanhao);
            tvLook = holder.getView(R.id.tv_look);
            tvDate = holder.getView(R.id.tv_date);

            tvDongshe.setText(item.getDeptName());

            if (pandianqueren) {
                // The number text has its first three characters and its last character removed:
                // for a 7-character value, substring(3, 6) keeps indices 3 to 5. A value shorter
                // than four characters makes substring throw.
                if (NullUtil.isNotNull(item.getNumber())) {
                    //取出中间的数量文本
                    tvShuliang.setText(item.getNumber().substring(3, item.getNumber().length() - 1));
                } else {
                    tvShuliang.setText("0");
                }

            } else {
                if (NullUtil.isNotNull(item.getInventoryNumber())) {
                    // inventoryNumber drops two leading characters and the last one: for a
                    // 6-character value, substring(2, 5) keeps indices 2 to 4. At least three
                    // characters are required.
                    tvShuliang.setText(item.getInventoryNumber().substring(2, item.getInventoryNumber().length() - 1));
                } else {
                    tvShuliang.setText("0");
                }
            }
            if (NullUtil.isNotNull(item.getCaptureTime())) {
                // Parses the capture time as yyyy-MM-dd HH:mm:ss and shows it without the year, as
                // MM-dd HH:mm:ss; a null time leaves the date label as it was.
                tvDate.setText(ConvertUtil.longDateToStrDate(ConvertUtil.strDateToLongDate(item.getCaptureTime(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm:ss"));
            }
            tvLanhao.setText(item.getFenceName());
            // A new listener is set on every bind, so a recycled view always opens the detail
            // screen for the item now bound, in TYPE_UPDATE mode with that item's id.
            tvLook.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(mContext, AiPandianDetailActivity.class);

                    intent.putExtra("TYPE", "TYPE_UPDATE");
                    intent.putExtra("C_PARAM_ID", item.getId());
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Posts the record id to the delete endpoint and, on success, removes the row at position from
     * the adapter. position must still point at that row when the response arrives, and an error
     * leaves the list unchanged.
     */
    @SuppressLint("SetTextI18n")
    public void takeDelete(String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        JSONObject jsonObject = new JSONObject(map);
        OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DELETE)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResult>(HttpResult.class) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(Response<HttpResult> response) {
                        // BaseQuickAdapter.remove drops the item from its data list and notifies
                        // the removal; the paging cursor is not updated.
                        mAdapterInventory.remove(position);
                    }

                    @Override
                    public void onError(Response<HttpResult> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 查询部门名称
     */
    private void searchDeptName() {
        // Sends an empty deptName filter and shows a spinner until one of the callbacks dismisses
        // it.
        MProgressDialog.showProgress(mContext, "加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("deptName", "");

        JSONObject jsonObject = new JSONObject(map);
        OkGo.<HttpResultDeptNameBean>post(ApiConfig.HOSTAPI + ApiConfig.SELECT_DEPTNAME)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultDeptNameBean>(HttpResultDeptNameBean.class) {
                    @Override
                    public void onSuccess(Response<HttpResultDeptNameBean> response) {
                        HttpResultDeptNameBean body = response.body();
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            List<HttpResultDeptNameBean.DataBean> dataList = body.getData();
                            if (NullUtil.isNotNull(dataList)) {
                                // deptNames is built in the same order as dataList, so a picker
                                // index selects the matching department in both lists.
                                List<String> deptNames = new ArrayList<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    deptNames.add(dataList.get(i).getDeptName());
                                }
                                showDeptPicker(deptNames, dataList);
                            }
                        }
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onError(Response<HttpResultDeptNameBean> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                        MProgressDialog.dismissProgress();
                    }
                });

    }

    /**
     * 部门选择框的弹出
     */

    private void showDeptPicker(List<String> deptNames, List<HttpResultDeptNameBean.DataBean> dataList) {
        // options1 is the index chosen in the one-level picker and indexes both deptNames and
        // dataList, so the two lists must keep the same order.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvDongshe.setText(deptNames.get(options1));
                //修改选择部门ID
                deptId = dataList.get(options1).getDeptId();
                // Reloads from the first page through the refresh listener, as onEvent does.
                mRefresh.autoRefresh();
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("选择部门名称")

                .setSubCalSize(18)
                .setTitleSize(14)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))
                .setBgColor(ContextCompat.getColor(mContext, R.color.white))
                .setContentTextSize(18)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)
                .isDialog(true)//是否显示为对话框样式
                .build();
        // Only the first level is supplied, so options2 and options3 are not used in the callback.
        pvOptions.setPicker(deptNames);//一级选择器
        pvOptions.show();
    }


}
