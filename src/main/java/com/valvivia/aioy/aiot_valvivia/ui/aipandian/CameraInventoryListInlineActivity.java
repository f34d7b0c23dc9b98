/*
 * Shows the current department's inventory records for one chosen day, in one of two modes. In
 * uploaded mode it pages through server records ten at a time, using the last row's id as the
 * cursor. In offline mode it lists photo-cache rows from the local database. Tapping an offline
 * row uploads its photo to OSS and then opens the detail screen to submit it. The refresh layout
 * is the single entry point: the date picker, the mode picker, a department change and onStart all
 * call autoRefresh, and onRefresh branches on showUploaded. The next-step button and the Enter key
 * open photo capture, and each location fix is copied into MainConfig.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCache;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCacheDBUtil;
import com.valvivia.aioy.aiot_valvivia.util.AliOSSUtil;
import com.valvivia.aioy.aiot_valvivia.util.CheckHttpCodeUtil;
import com.valvivia.aioy.aiot_valvivia.util.DateUtil;
import com.valvivia.aioy.aiot_valvivia.util.NearbyPOIUtil;
import com.valvivia.aioy.aiot_valvivia.util.NetWorkUtils;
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
 * 描述：离线AI盘点列表页面(有分页)
 */
public class CameraInventoryListInlineActivity extends MyBaseActivity {
    private SmartRefreshLayout mRefresh;
    private RecyclerView recy;
    private TextView tvStartdata, tvTitle, tvCount, tvMaxNumber, tvRight, tvOption;
    private UserSharedprefenceUtil userSharedprefenceUtil;
    private Button btnSubmit;
    private LinearLayout linearItem, llPdxx;
    /**
     * Selected day as yyyy-MM-dd. It starts as today, is changed only to today or an earlier day,
     * and is the day both the online query range and the offline lookup label are built from.
     */
    private String paramStartDate;
    private NearbyPOIUtil nearbyPOIUtil;
    /**
     * Paging cursor for the online list. It is null for the first page, and after each page it
     * holds the id of the last row received.
     */
    private String deptId, captureInvId;
    /**
     * Online adapter, built once in initData over mListDetailInfoBean. The offline adapter is
     * rebuilt on every offline reload.
     */
    private AdapterInventory mAdapterInventory;
    private AdapterInventoryInline adapterInventoryInline;
    /**
     * Backing list for the online adapter. Pages are appended to it and it is cleared only on an
     * uploaded-mode refresh.
     */
    private List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> mListDetailInfoBean;
    private OptionsPickerView<Object> pvCustomOptions;
    /**
     * Chooses which pair of count fields is displayed, both in the header and in each online row.
     */
    private Boolean pandianqueren;//是否已确认
    /**
     * Backing list for the offline adapter. It is refilled from the database on each offline
     * reload.
     */
    private List<PhotoCache> photoCaches;//离线存储
    private PhotoCacheDBUtil dbUtil;

    //区分已上传未上传 默认未上传
    private boolean showUploaded = false;

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_camera_inventory_list_inline;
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
        tvOption = findViewById(R.id.tv_option);
        tvRight = findViewById(R.id.tv_right);
        // Screen title; tvRight later shows the department name delivered by an
        // organisation-change event.
        initTitle("离线盘点记录");
        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);
        // Clears this shared MainConfig flag each time the screen is set up.
        MainConfig.isTakePhotoNext = false;
        // Initial department comes from stored preferences. The organisation event below can
        // replace it.
        deptId = userSharedprefenceUtil.getDeptId();
        // NoDoubleClickListener filters rapid repeated taps, so one press opens only one capture
        // screen.
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                btnSubmitClick();
            }
        });
        mListDetailInfoBean = new ArrayList<>();
        photoCaches = new ArrayList<>();
        // Default day is today, and the label starts as 未上传 to match showUploaded being false.
        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        tvStartdata.setText(paramStartDate);
        tvOption.setText("未上传");
        // getInputType returns TYPE_NULL, so the date view takes no typed input. Its only key
        // handling is Enter on key-down, which goes to the next step.
        tvStartdata.setKeyListener(new KeyListener() {

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_NULL;
            }

            @Override
            public boolean onKeyDown(View view, Editable text, int keyCode,
                                     KeyEvent event) {
                //这里监听回车键的按下事件
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    btnSubmitClick();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onKeyUp(View view, Editable text, int keyCode,
                                   KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                return false;
            }

            @Override
            public void clearMetaKeyState(View view, Editable content, int states) {

            }
        });
        // The picker is rebuilt on each tap from a fresh two-item list: index 0 is 已上传 and index 1
        // is 未上传.
        tvOption.setOnClickListener(view -> {
            List<Object> listOption = new ArrayList<>();
            listOption.add("已上传");
            listOption.add("未上传");
            pvCustomOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    //返回的分别是三个级别的选中位置
                    tvOption.setText(listOption.get(options1).toString());
                    // Only uploaded mode needs the adapter swapped here. Offline mode installs its
                    // own adapter when getInventoryInfoInline runs during the refresh.
                    if (tvOption.getText().equals("已上传")) {//已上传
                        showUploaded = true;

                        //已上传
                        recy.setAdapter(mAdapterInventory);
                    } else {//未上传
                        showUploaded = false;

                    }
                    // autoRefresh goes through onRefresh, which branches on showUploaded, so the
                    // new mode takes effect here.
                    mRefresh.autoRefresh();
                }
            }).setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("请选择")//标题
                    .setSubCalSize(18)//确定和取消文字大小
                    .setTitleSize(14)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))//确定按钮文字颜色
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))//取消按钮文字颜色
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色 Night mode
                    .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色 Night mode
                    .setContentTextSize(18)//滚轮文字大小
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            pvCustomOptions.setPicker(listOption);
            pvCustomOptions.show();
        });
        // Picker shows year, month and day only. A picked day later than today is rejected with a
        // toast, leaving both the label and paramStartDate unchanged.
        tvStartdata.setOnClickListener(view -> new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String pickedDate = sdf.format(date);
                String today = DateUtil.getTodayDate();
                // Accepts today or any earlier day. For example, picking tomorrow fails both tests
                // and shows the error, while picking today passes through the equals check.
                if (DateUtil.isBeforeDate(pickedDate, today) || pickedDate.equals(today)) {
                    tvStartdata.setText(pickedDate);
                    paramStartDate = pickedDate;
                    mRefresh.autoRefresh();
                } else {
                    ToastUtil.showError(mContext, "盘点日期不能超过当前日期");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(15)
                .setContentTextSize(13)
                .setSubCalSize(14)
                .setTitleText("请选择盘点日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))
                .setBgColor(ContextCompat.getColor(mContext, R.color.white))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .isDialog(false)
                .build().show());
        // Two-column grid over mListDetailInfoBean. It is the adapter shown first and the one the
        // uploaded mode switches back to.
        mAdapterInventory = new AdapterInventory(mListDetailInfoBean);
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(mAdapterInventory);
        //线上
        mAdapterInventory.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Opening a server record needs the network, because the detail screen is started
                // in update mode with only the record id.
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    Intent intent = new Intent(mContext, AiPandianDetailActivity.class);
                    intent.putExtra("TYPE", "TYPE_UPDATE");
                    intent.putExtra("C_PARAM_ID", mListDetailInfoBean.get(position).getId());
                    startActivity(intent);
                } else {
                    ToastUtil.showError(mContext, "暂无网络连接");
                }
            }
        });
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh in uploaded mode empties the list and the cursor, so getInventoryInfo
                // requests the first page again.
                if (showUploaded) {
                    //已上传
                    mListDetailInfoBean.clear();
                    captureInvId = null;
                    getInventoryInfo();
                } else {//离线
                    // Offline reloads always reread every matching row, so refresh and load-more
                    // do the same work in this mode.
                    getInventoryInfoInline();
                }
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more keeps the list and the cursor, so the next ten rows are appended after
                // the last received id.
                if (showUploaded) {
                    getInventoryInfo();
                } else {
                    getInventoryInfoInline();
                }
            }
        });
        // Set to true during setup, which selects getCountNum and getNumber for display.
        pandianqueren = true;
        dbUtil = PhotoCacheDBUtil.getInstance(mContext);
        nearbyPOIUtil = new NearbyPOIUtil(mActivity);
        // Each POI result stores the latest position and address into MainConfig as strings, where
        // other code can read them; a null location is skipped.
        nearbyPOIUtil.setOnPOIResultListener(new NearbyPOIUtil.OnPOIResultListener() {
            @Override
            public void onPOIResult(List<MarkerOptions> markerOptionsList) {
                if (NullUtil.isNotNull(nearbyPOIUtil.getLocation())) {
                    LogUtil.d("poi888", "经度" + nearbyPOIUtil.getLocation().getLatitude() + "---------纬度" + nearbyPOIUtil.getLocation().getLongitude() + "地址：" + nearbyPOIUtil.getLocation().getAddress());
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

    //下一步
    private void btnSubmitClick() {
        // startActivity only queues the launch, so the counter resets and coordinate clearing
        // below finish before the capture screen's own setup runs on this main thread.
        Intent intent = new Intent(mContext, AiPandianTakePhotoActivity.class);
        intent.putExtra("TAKE_PHOTO_TYPE", false);
        startActivity(intent);
        // Both photo counters restart at 1, and the stored sign coordinates are emptied for a new
        // capture sequence.
        MainConfig.takePhotoNumber = 1;
        MainConfig.takePhotoNumberInline = 1;
        MainConfig.paramSignCoordinate.clear();//点击下一步先清空已存储的坐标数据
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the current mode every time the screen becomes visible again, for example after
        // returning from the capture or detail screen.
        mRefresh.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        btnSubmit.requestFocus();
        // Location is restarted on every resume and stopped only in onDestroy.
        nearbyPOIUtil.startLocation();//每次都开始定位
    }

    //获取线上库存盘点信息
    private void getInventoryInfo() {
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> map = new HashMap<>(4);
        map.put("deptId", deptId);
        // Covers the whole selected day: for day D the server gets beginTime "D 00:00:00" and
        // endTime "D 23:59:59".
        map.put("beginTime", paramStartDate + " 00:00:00");
        map.put("endTime", paramStartDate + " 23:59:59");
        // All values are strings because the map is String to String, so the JSON body carries
        // pageSize as "10".
        map.put("pageSize", "10");
        // The cursor key is sent only once a page has set captureInvId. The first page request has
        // no cursor key.
        if (captureInvId != null) map.put("captureInvId", captureInvId);
        JSONObject jsonObject = new JSONObject(map);
        // Bearer token from preferences authorises the call, and tag(this) marks the request with
        // this activity for OkGo's tag-based cancellation.
        PostRequest<HttpResultInventoryCameraBean> request = OkGo.<HttpResultInventoryCameraBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_LIST)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject);
        request.execute(new JSONCallBack<HttpResultInventoryCameraBean>(HttpResultInventoryCameraBean.class) {
            @Override
            public void onSuccess(Response<HttpResultInventoryCameraBean> response) {
                HttpResultInventoryCameraBean httpResultInventoryCameraBean = response.body();
                // Rows are processed only when CheckHttpCodeUtil accepts the response code; the
                // spinner and refresh indicators are closed either way.
                if (CheckHttpCodeUtil.checkCode(mContext, httpResultInventoryCameraBean.getCode(), httpResultInventoryCameraBean.getMsg())) {
                    if (NullUtil.isNotNull(httpResultInventoryCameraBean) && NullUtil.isNotNull(httpResultInventoryCameraBean.getData())) {
                        HttpResultInventoryCameraBean.DataBean dataBean = httpResultInventoryCameraBean.getData();
                        tvTitle.setText(dataBean.getDeptName());
                        tvCount.setText(dataBean.getRecordNum());
                        // Header counts follow the same field choice that the rows use.
                        if (pandianqueren) {
                            tvMaxNumber.setText(dataBean.getCountNum());
                        } else {
                            tvMaxNumber.setText(dataBean.getInvCountNum());
                        }
                        if (NullUtil.isNotNull(dataBean.getDetailInfo())) {
                            List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> list = dataBean.getDetailInfo();
                            mListDetailInfoBean.addAll(list);
                            // Next cursor becomes the id of the last row held so far. For example,
                            // after two pages of ten it is the id of the twentieth row.
                            captureInvId = mListDetailInfoBean.get(mListDetailInfoBean.size() - 1).getId();
                        }
                    } else {
                        // With no data object, the cursor is replaced by an empty string, so it is
                        // no longer null and the next load-more still sends the captureInvId key.
                        captureInvId = "";
                    }
                    mAdapterInventory.notifyDataSetChanged();
                }
                // Both finish calls are needed because this method serves pull-to-refresh and
                // load-more alike, and only one of them is running.
                MProgressDialog.dismissProgress();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            @Override
            public void onError(Response<HttpResultInventoryCameraBean> response) {
                // On failure the list is left as it was. Only the toast, spinner and indicators
                // change.
                super.onError(response);
                ToastUtil.showError(mContext, "连接出错");
                MProgressDialog.dismissProgress();
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Online row. It shows fence name, count, time and sign image, and offers a delete that asks
     * for confirmation before calling the server.
     */
    private class AdapterInventory extends BaseQuickAdapter<HttpResultInventoryCameraBean.DataBean.DetailInfoBean, BaseViewHolder> {
        public AdapterInventory(@Nullable List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> data) {
            super(R.layout.item_camera_inventory, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final HttpResultInventoryCameraBean.DataBean.DetailInfoBean item) {
            TextView tvDeptName = helper.getView(R.id.tv_dept_name);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvDate = helper.getView(R.id.tv_date);
            ImageView imgPhoto = helper.getView(R.id.img_photo);
            TextView tvStatus = helper.getView(R.id.tv_dstatu);
            tvStatus.setVisibility(View.VISIBLE);
            tvDeptName.setText(item.getFenceName());
            if (pandianqueren) {
                tvNumber.setText(item.getNumber());
            } else {
                tvNumber.setText(item.getInventoryNumber());
            }
            tvDate.setText(item.getInventoryTime());
            Glide.with(mContext).load(item.getSignImg()).into(imgPhoto);
            helper.getView(R.id.tv_delete).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    new XPopup.Builder(mActivity)
                            .navigationBarColor(getResources().getColor(R.color.colorMain))
                            .hasBlurBg(true)
                            .asConfirm("提示", "是否要删除该条盘点记录？", "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Passes the holder's position at the moment of
                                            // confirmation, so it refers to the row as currently
                                            // laid out.
                                            takeDelete(item.getId().toString(), helper.getPosition());
                                        }
                                    }, null, false)
                            .show();
                }
            });
        }
    }

    //离线数据
    private class AdapterInventoryInline extends BaseQuickAdapter<PhotoCache, BaseViewHolder> {
        public AdapterInventoryInline(@Nullable List<PhotoCache> data) {
            super(R.layout.item_camera_inventory_inline, data);
        }

        /**
         * Offline row. It shows the fence name, date and cached local photo, and has a confirmed
         * delete that acts on the local database only.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final PhotoCache item) {
            TextView tvDeptName = helper.getView(R.id.tv_dept_name);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvDate = helper.getView(R.id.tv_date);
            TextView tvStatus = helper.getView(R.id.tv_dstatu);
            TextView tvDelete = helper.getView(R.id.tv_delete);
            ImageView imgPhoto = helper.getView(R.id.img_photo);
            tvStatus.setVisibility(View.VISIBLE);
            tvDeptName.setText(item.getFenceName());
            tvDate.setText(item.getInventDate());
            Glide.with(mContext).load(item.getPhotoPath()).into(imgPhoto);
            tvDelete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    new XPopup.Builder(mActivity)
                            .navigationBarColor(getResources().getColor(R.color.colorMain))
                            .hasBlurBg(true)
                            .asConfirm("提示", "是否要删除该条盘点记录？", "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The database row is deleted first, and then the
                                            // adapter row, so the next offline reload cannot bring
                                            // the record back.
                                            dbUtil.delete(item.getId());
                                            remove(helper.getPosition());
                                        }
                                    }, null, false)
                            .show();
                }
            });
        }
    }

    /**
     * Reloads offline rows for the logged-in user name and the day shown in tvStartdata. It then
     * installs a new adapter and a new two-column grid, which replaces whatever the online mode
     * had shown.
     */
    private void getInventoryInfoInline() {
        photoCaches.clear();
        // The query day is read from the label text, which the date picker and the DateEvent
        // handler keep in step with paramStartDate.
        photoCaches.addAll(dbUtil.searchByWhere(userSharedprefenceUtil.getUserName(), tvStartdata.getText().toString()));
        adapterInventoryInline = new AdapterInventoryInline(photoCaches);
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(adapterInventoryInline);
        //离线时打开onclick
        adapterInventoryInline.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Submitting an offline record needs the network, because its photo must reach OSS
                // before the detail screen opens.
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    //点击一个重新跳转一个详情页进行记录上传 先上传OSS再进行网络请求上传接口
                    final PhotoCache photoCache = photoCaches.get(position);
                    MProgressDialog.showProgress(mContext);
                    // The photo is uploaded under its cached name from its local path. Only on
                    // success does the detail screen open, in add mode, with the file path, the
                    // public URL and the cached fence and department fields.
                    AliOSSUtil.instance().init(mContext).uploadImg(photoCache.getPhotoName(), photoCache.getPhotoPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Intent intent = new Intent(mActivity, AiPandianDetailActivity.class);
                            intent.putExtra(FILE_PATH, photoCache.getPhotoPath());
                            // Public image URL is the fixed OSS prefix followed by the photo name
                            // used for the upload.
                            intent.putExtra(IMG_URL, AliOSSUtil.OSS_IMAGE_URL + photoCache.getPhotoName());
                            intent.putExtra(IMG_NAME, photoCache.getPhotoName());
                            intent.putExtra("TYPE", "TYPE_ADD");
                            intent.putExtra("C_PARAM_ID", photoCache.getId());
                            intent.putExtra("C_PARAM_LANSHE", photoCache.getFenceName());
                            intent.putExtra("C_PARAM_DEPT_NAME", photoCache.getDeptName());
                            intent.putExtra("C_PARAM_DEPT_ID", photoCache.getDeptId());
                            startActivityForResult(intent, mRequestCode);
                            MProgressDialog.dismissProgress();
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // On upload failure only the spinner closes; the row stays in the list
                            // and can be tapped again.
                            MProgressDialog.dismissProgress();
                        }
                    });
                } else {
                    ToastUtil.showError(mContext, "暂无网络连接");
                }
            }
        });
        // Database reads here are synchronous, so the refresh and load-more indicators can be
        // closed straight away.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();

    }

    /**
     * Extra keys shared with the detail screen for the cached file path, the uploaded image URL
     * and the image name.
     */
    public static final String FILE_PATH = "FILE_PATH";
    public static final String IMG_URL = "IMG_URL";
    public static final String IMG_NAME = "IMG_NAME";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //组织机构切换刷新
    public void onEvent(OrganizeRefreshMessageEvent event) {
        // A department change replaces deptId for later online queries, shows the department name,
        // and reloads the current mode.
        deptId = event.getId();
        tvRight.setText(event.getMsg());
        mRefresh.autoRefresh();
    }

    //日期事件 重置为当天日期
    public void onEvent(DateEvent event) {
        // Resets the day to today and updates the label without reloading. The next refresh picks
        // up the new day.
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
        // Enter released anywhere on the screen opens the capture screen, the same as the
        // next-step button. Other keys keep default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: // 监听回车键动作
                btnSubmitClick();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * position is the adapter position captured when the delete was confirmed. The row is removed
     * from the online list only when the server answers code 200.
     */
    public void takeDelete(String id, final int position) {
        // The body carries a single field, the record id, sent as JSON.
        Map<String, String> map = new HashMap<>(1);
        map.put("id", id);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<HttpResult> request = OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DELETE)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject);
        request.execute(new JSONCallBack<HttpResult>(HttpResult.class) {
            @Override
            public void onSuccess(Response<HttpResult> response) {
                // A rejected code leaves the row in place, and the failure message is left to
                // CheckHttpCodeUtil.
                if (CheckHttpCodeUtil.checkCode(mContext, response.body().getCode(), response.body().getMsg())) {
                    mAdapterInventory.remove(position);
                }
            }

            @Override
            public void onError(Response<HttpResult> response) {
                // A network failure shows a toast and leaves the row in the list.
                super.onError(response);
                ToastUtil.showError(mContext, "连接出错");
            }
        });
    }
}
