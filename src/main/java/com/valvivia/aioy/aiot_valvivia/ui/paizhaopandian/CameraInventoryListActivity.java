/*
 * Shows a paged two-column grid of photo-inventory records for one department and one day, fetched
 * by POST from the capture-list endpoint. A refresh (started from onStart, a date pick or a
 * department event) clears the list and the paging cursor captureInvId, while load-more keeps the
 * cursor, which is set to the id of the last record received. Tapping a record opens the detail
 * screen in update mode, and the delete link confirms, then asks the server to delete before the
 * row is removed. The submit button or the Enter key opens the photo-taking screen after resetting
 * shared MainConfig state, and a location helper started in onResume writes the latest coordinates
 * and address into MainConfig.
 */
package com.valvivia.aioy.aiot_valvivia.ui.paizhaopandian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.ApiConfig;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.model.DateEvent;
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
import com.quaranex.basemodule.util.LogUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拍照盘点记录
 *
 */
public class CameraInventoryListActivity extends MyBaseActivity {

    private TextView tvStartdata;
    private TextView tvTitle;
    private TextView tvCount;
    private TextView tvMaxNumber;
    private LinearLayout linearItem;
    private LinearLayout llPdxx;
    private Button btnSubmit;
    private RecyclerView recy;
    private SmartRefreshLayout mRefresh;
    private AdapterInventory mAdapterInventory;
    private List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> mListDetailInfoBean;
    /**
     * Day in yyyy-MM-dd form that both the beginTime and endTime parameters are built from; starts
     * as today and only changes to today or an earlier day.
     */
    private String paramStartDate;
    /**
     * Set to true in initData; picks which count fields the header and each grid cell show
     * (countNum and number when true, invCountNum and inventoryNumber otherwise).
     */
    private Boolean pandianqueren;

    private UserSharedprefenceUtil userSharedprefenceUtil;
    private String deptId;
    private NearbyPOIUtil nearbyPOIUtil;
    /**
     * Paging cursor: null means the first page, so the parameter is left out; after a page loads
     * it holds the id of the last record in the list, and it becomes an empty string when a
     * response has no data.
     */
    private String captureInvId;

    @Override
    public int initLayout(Bundle bundle) {
        return R.layout.activity_shouchi_pandian_list;
    }

    @Override
    public void initData() {

        tvStartdata = findViewById(R.id.tv_startdata);
        tvTitle = findViewById(R.id.tv_title);
        tvCount = findViewById(R.id.tv_count);
        tvMaxNumber = findViewById(R.id.tv_max_number);
        linearItem = findViewById(R.id.linear_item);
        llPdxx = findViewById(R.id.ll_pdxx);
        recy = findViewById(R.id.recy);
        btnSubmit = findViewById(R.id.btn_submit);
        mRefresh = findViewById(R.id.refresh);
        initTitle("手持盘点记录");

        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);
        // The department id comes from stored user preferences at start and can later be replaced
        // by an OrganizeRefreshMessageEvent.
        deptId = userSharedprefenceUtil.getDeptId();

        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                btnSubmitClick();
            }
        });

        // Created before the adapter, which is given this same list, so clear and addAll here
        // change what the grid shows once notifyDataSetChanged runs.
        mListDetailInfoBean = new ArrayList<>();

        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        tvStartdata.setText(paramStartDate);
        tvStartdata.setOnClickListener(v->{
            TimePickerView pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    String pickedDate = sdf.format(date);

                    String nowDate = DateUtil.getTodayDate();
                    // A picked day is accepted only if it is before today or equal to it; a future
                    // day leaves the date and list unchanged and shows a toast.
                    if (DateUtil.isBeforeDate(pickedDate, nowDate) || pickedDate.equals(nowDate)) {
                        tvStartdata.setText(pickedDate);
                        paramStartDate = pickedDate;
                        // autoRefresh fires the refresh listener, which clears the list and
                        // cursor, so the grid is reloaded for the new day from its first page.
                        mRefresh.autoRefresh();
                    } else {
                        tShort("盘点日期不能超过当前日期");
                    }
                }
            }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(15)//标题文字大小
                    .setContentTextSize(13)
                    .setSubCalSize(14)
                    .setTitleText("请选择盘点日期")//标题文字
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(false)//是否循环滚动
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))//取消按钮文字颜色
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                    .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                    .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒单位
                    .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            pvCustomTime.show();
        });

        mAdapterInventory = new AdapterInventory(mListDetailInfoBean);
        // Two columns per row.
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(mAdapterInventory);
        mAdapterInventory.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CameraInventoryDetailActivity.class);
                intent.putExtra("TYPE", "TYPE_UPDATE");
                // The position indexes mListDetailInfoBean, which is the adapter's own data list,
                // so it matches the tapped cell.
                intent.putExtra("C_PARAM_ID", mListDetailInfoBean.get(position).getId());
                startActivity(intent);
            }
        });
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the list and resetting the cursor to null makes the next request fetch
                // the first page and replace the old rows rather than append to them.
                mListDetailInfoBean.clear();
                captureInvId = null;
                getInventoryInfo();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current cursor so the next page continues after the last
                // loaded record.
                getInventoryInfo();
            }
        });
        pandianqueren = true;

        btnSubmit.requestFocus();
        nearbyPOIUtil = new NearbyPOIUtil(mActivity);
        nearbyPOIUtil.setOnPOIResultListener(new NearbyPOIUtil.OnPOIResultListener() {
            @Override
            public void onPOIError() {

            }

            @Override
            public void onPOIResult(List<MarkerOptions> list) {

                // When a location is available, latitude, longitude and address are stored as
                // strings in static MainConfig fields, each overwritten on every result.
                if (NullUtil.isNotNull(nearbyPOIUtil.getLocation())) {
                    LogUtil.d("jxf888", "经度"+nearbyPOIUtil.getLocation().getLatitude()+ "---------纬度"+nearbyPOIUtil.getLocation().getLongitude() + "地址：" +nearbyPOIUtil.getLocation().getAddress());
                    MainConfig.latitude = nearbyPOIUtil.getLocation().getLatitude() + "";
                    MainConfig.longitude = nearbyPOIUtil.getLocation().getLongitude() + "";
                    MainConfig.address = nearbyPOIUtil.getLocation().getAddress() + "";
                }
            }
        });
    }


    private void btnSubmitClick() {
        Intent intent = new Intent(mContext, CameraInventoryTakePhotoActivity.class);
        intent.putExtra("TAKE_PHOTO_TYPE", true);
        startActivity(intent);
        // Starts a new capture session by resetting the shared photo counter to 1 and clearing
        // collected sign coordinates.
        MainConfig.takePhotoNumber = 1;
        MainConfig.paramSignCoordinate.clear();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart reloads the list every time the screen becomes visible again, so
        // changes made on the detail or photo screens appear on return.
        mRefresh.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location starts on every resume but is stopped only in onDestroy.
        nearbyPOIUtil.startLocation();
    }


    /**
     * 获取盘点信息
     *
     */
    private void getInventoryInfo() {
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("deptId", deptId);
        // The single chosen day is queried from its first to its last second.
        params.put("beginTime", paramStartDate + " 00:00:00");
        params.put("endTime", paramStartDate + " 23:59:59");
        // Page size is sent as the string "10".
        params.put("pageSize", 10 + "");
        // The first page omits captureInvId; later pages send the id of the last record already
        // shown.
        if (captureInvId != null) {
            params.put("captureInvId", captureInvId);
        }
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResultInventoryCameraBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_LIST)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultInventoryCameraBean>(HttpResultInventoryCameraBean.class) {
                    @Override
                    public void onSuccess(Response<HttpResultInventoryCameraBean> response) {
                        HttpResultInventoryCameraBean result = response.body();

                        // Only a successful result code changes the header, list or cursor; the
                        // progress dialog and both refresh indicators are closed either way.
                        if (CheckHttpCodeUtil.checkCode(mContext, result.getCode(), result.getMsg())) {

                            HttpResultInventoryCameraBean.DataBean dataBean;
                            if (NullUtil.isNotNull(result) && NullUtil.isNotNull(result.getData())) {
                                dataBean = result.getData();
                                tvTitle.setText(dataBean.getDeptName());
                                tvCount.setText(dataBean.getRecordNum());
                                // Uses the same flag as the grid cells so the header total matches
                                // the per-record numbers.
                                if (pandianqueren) {
                                    tvMaxNumber.setText(dataBean.getCountNum());
                                } else {
                                    tvMaxNumber.setText(dataBean.getInvCountNum());
                                }

                                if (NullUtil.isNotNull(dataBean.getDetailInfo())) {
                                    List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> infoBeans = dataBean.getDetailInfo();
                                    mListDetailInfoBean.addAll(infoBeans);
                                    // The cursor is the id of the last item in the whole
                                    // accumulated list, so after two pages of 10 records it is the
                                    // 20th record's id.
                                    captureInvId = mListDetailInfoBean.get(mListDetailInfoBean.size() - 1).getId();
                                }
                            } else {
                                // With no data the cursor becomes an empty string rather than
                                // null, so a following load-more sends captureInvId as an empty
                                // value.
                                captureInvId = "";
                            }
                            mAdapterInventory.notifyDataSetChanged();
                        }
                        // Both finishRefresh and finishLoadMore are called because this one method
                        // serves pull-to-refresh and load-more alike.
                        MProgressDialog.dismissProgress();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<HttpResultInventoryCameraBean> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                        MProgressDialog.dismissProgress();
                        mRefresh.finishRefresh();
                        mRefresh.finishLoadMore();
                    }
                });
    }


    /**
     * Binds each record to a grid cell showing fence name, count, time and sign image, and wires
     * that cell's delete link to a confirm dialog.
     */
    private class AdapterInventory extends BaseQuickAdapter<HttpResultInventoryCameraBean.DataBean.DetailInfoBean, BaseViewHolder> {
        public AdapterInventory(List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> data) {
            super(R.layout.item_camera_inventory, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, HttpResultInventoryCameraBean.DataBean.DetailInfoBean item) {

            TextView tvDeptName = helper.getView(R.id.tv_dept_name);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvDate = helper.getView(R.id.tv_date);
            ImageView imgPhoto = helper.getView(R.id.img_photo);

            tvDeptName.setText(item.getFenceName());
            // Same flag that chooses the header total, so cell and header show the same kind of
            // count.
            if (pandianqueren) {
                tvNumber.setText(item.getNumber());
            } else {
                tvNumber.setText(item.getInventoryNumber());
            }

            tvDate.setText(item.getInventoryTime());
            // Glide loads the record's sign image into the cell's photo view.
            Glide.with(mContext).load(item.getSignImg()).into(imgPhoto);

            TextView tvDelete = helper.getView(R.id.tv_delete);
            tvDelete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {

                    new XPopup.Builder(mActivity)
                            .navigationBarColor(getResources().getColor(R.color.colorMain))
                            .hasBlurBg(true)
                            .asConfirm("提示", "是否要删除该条盘点记录？", "取消","确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The cell position is read when the user confirms and
                                            // is passed to takeDelete, which uses it to remove the
                                            // row after the server answers.
                                            takeDelete(item.getId().toString(), helper.getPosition());
                                        }
                                    }, null, false)
                            .show();

                }
            });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * A department change replaces deptId and reloads the list from its first page.
     */
    public void onEvent(OrganizeRefreshMessageEvent event) {
        deptId = event.getId();
        mRefresh.autoRefresh();
    }

    /**
     * Resets the chosen day to today and updates the label without starting a refresh.
     */
    public void onEvent(DateEvent event) {
        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        tvStartdata.setText(paramStartDate);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location helper started in onResume.
        nearbyPOIUtil.stopLocation();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The Enter key does the same as the submit button and consumes the event.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            btnSubmitClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 删除盘点记录
     * @param id 记录id
     * @param position 列表位置
     */
    public void takeDelete(String id, int position) {
        Map<String, Object> params = new HashMap<>();
        // The request body holds only the record id.
        params.put("id", id);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DELETE)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResult>(HttpResult.class) {
                    @Override
                    public void onSuccess(Response<HttpResult> response) {
                        // The row leaves the list only after the server reports the delete done.
                        // On an error code or a failed request the list is unchanged.
                        if (CheckHttpCodeUtil.checkCode(mContext, response.body().getCode(), response.body().getMsg())) {
                            mAdapterInventory.remove(position);
                        }

                    }

                    @Override
                    public void onError(Response<HttpResult> response) {
                        super.onError(response);
                        // Shows a connection error toast.
                        ToastUtil.showError(mContext, "连接出错");
                    }
                });
    }

}
