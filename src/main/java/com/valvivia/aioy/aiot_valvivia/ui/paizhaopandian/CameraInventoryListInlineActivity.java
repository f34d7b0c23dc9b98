/*
 * Lists the photo inventory records for one chosen day, either as server records fetched page by
 * page or as photos cached on the device and not yet uploaded. The showUploaded flag picks the
 * source, and every refresh or load-more goes to getInventoryInfo or getInventoryInfoInline by
 * that flag. The server path appends to mListDetailInfoBean and uses the id of the last loaded
 * record as the cursor for the next page. The local path rebuilds the grid from the photo cache;
 * tapping a cached photo uploads it to OSS and opens the detail screen to create the record. A
 * date picker, a status picker and incoming events change the query, and onStart reloads the list
 * each time the screen comes back.
 */
package com.valvivia.aioy.aiot_valvivia.ui.paizhaopandian;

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

public class CameraInventoryListInlineActivity extends MyBaseActivity {

    /**
     * Intent extra keys read by the detail screen when a cached photo is opened after its upload.
     */
    public static final String FILE_PATH = "FILE_PATH";
    public static final String IMG_URL = "IMG_URL";
    public static final String IMG_NAME = "IMG_NAME";
    /**
     * Picks which count the header and server grid items show: countNum and number when true,
     * invCountNum and inventoryNumber when false.
     */
    private Boolean pandianqueren;

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_camera_inventory_list_inline;
    }

    private LinearLayout llPdxx;
    private RecyclerView recy;
    private Button btnSubmit;
    private SmartRefreshLayout mRefresh;
    private AdapterInventory mAdapterInventory;
    /**
     * Server records shown by mAdapterInventory; it is filled by appending pages and cleared only
     * by a server-side refresh.
     */
    private List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> mListDetailInfoBean;
    /**
     * Rows read from the local photo cache; it backs adapterInventoryInline and is refilled in
     * place on each local reload.
     */
    private List<PhotoCache> photoCaches;
    private AdapterInventoryInline adapterInventoryInline;
    /**
     * deptId is the department sent to the server, captureInvId is the paging cursor (null means
     * first page), and paramStartDate is the chosen day as yyyy-MM-dd.
     */
    private String deptId, captureInvId, paramStartDate;
    private NearbyPOIUtil nearbyPOIUtil;
    private PhotoCacheDBUtil dbUtil;
    private UserSharedprefenceUtil userSharedprefenceUtil;
    private TextView tvTitle, tvCount, tvMaxNumber, tvStartdata, tvRight, tvOption;
    private LinearLayout linearItem;
    private OptionsPickerView<Object> mOptionsPicker;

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
        tvOption = this.findViewById(R.id.tv_option);
        tvRight = findViewById(R.id.tv_right);
        initTitle("离线盘点记录");
        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);
        // Clears the shared take-next-photo flag each time this screen is built.
        MainConfig.isTakePhotoNext = false;
        // Starts from the logged-in user's department; an OrganizeRefreshMessageEvent can replace
        // it later.
        deptId = userSharedprefenceUtil.getDeptId();
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                btnSubmitClick();
            }
        });
        mListDetailInfoBean = new ArrayList<>();
        photoCaches = new ArrayList<>();
        // Today's date in the same yyyy-MM-dd form that the date picker writes and the local cache
        // query reads from tvStartdata.
        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        tvStartdata.setText(paramStartDate);//默认当前日期
        // Matches the default showUploaded of false, so the first refresh reads the local cache.
        tvOption.setText("未上传");
        // A key listener with input type TYPE_NULL keeps the date field from taking typed text, so
        // the date can only change through the picker, while Enter still opens the camera.
        tvStartdata.setKeyListener(new KeyListener() {
            @Override
            public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter is handled here, so one press starts one camera
                // launch from this field.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    btnSubmitClick();
                    return true;
                }
                return false;
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_NULL;
            }

            @Override
            public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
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
        // Builds a fresh two-item picker on each tap; the chosen index maps straight into
        // listOption, so index 0 is uploaded and index 1 is not uploaded.
        tvOption.setOnClickListener(view -> {
            List listOption = new ArrayList<>();
            listOption.add("已上传");
            listOption.add("未上传");
            mOptionsPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    tvOption.setText(listOption.get(options1).toString());
                    if (tvOption.getText().equals("已上传")) {
                        showUploaded = true;
                        // The local path swaps in its own adapter, so choosing uploaded must put
                        // the server adapter back before the refresh fills it.
                        recy.setAdapter(mAdapterInventory);
                    } else {
                        showUploaded = false;
                    }
                    // autoRefresh fires onRefresh, which reloads from the source that matches the
                    // new flag.
                    mRefresh.autoRefresh();
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("请选择")
                    .setSubCalSize(18).setTitleSize(14)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    .setCancelColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))
                    .setBgColor(ContextCompat.getColor(mContext, R.color.white))
                    .setContentTextSize(18)
                    .setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0)
                    .setOutSideCancelable(true)
                    .isDialog(false)
                    .build();
            mOptionsPicker.setPicker(listOption);
            mOptionsPicker.show();
        });
        tvStartdata.setOnClickListener(view -> {
            // The picker shows only year, month and day; the chosen date is formatted as
            // yyyy-MM-dd so it can be compared with today and used in both queries.
            TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    String pickedDate = sf.format(date);
                    String endDate = DateUtil.getTodayDate();
                    // Accepts today or any earlier day; a later day keeps the old date and only
                    // shows an error, with no refresh.
                    if (DateUtil.isBeforeDate(pickedDate, endDate) || pickedDate.equals(endDate)) {
                        tvStartdata.setText(pickedDate);
                        paramStartDate = pickedDate;
                        mRefresh.autoRefresh();
                    } else {
                        ToastUtil.showError(mContext, "盘点日期不能超过当前日期");
                    }
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(15)//标题文字大小
                    .setContentTextSize(13)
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
        mAdapterInventory = new AdapterInventory(mListDetailInfoBean);
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(mAdapterInventory);
        mAdapterInventory.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Editing a server record needs the network, so the detail screen opens in update
                // mode with the record id only when a connection is present.
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    Intent intent = new Intent(mContext, CameraInventoryDetailActivity.class);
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
                // A server refresh clears the list and the cursor so the first page loads again;
                // without the reset, new rows would be appended after the stale ones.
                if (showUploaded) {
                    mListDetailInfoBean.clear();
                    captureInvId = null;
                    getInventoryInfo();
                } else {
                    getInventoryInfoInline();
                }
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more on the server path keeps the list and cursor so the next page is
                // appended; the local path has no paging and simply rebuilds the whole list.
                if (showUploaded) {
                    getInventoryInfo();
                } else {
                    getInventoryInfoInline();
                }
            }
        });
        // Set to true here before any refresh runs, so the count fields are the ones shown.
        pandianqueren = true;
        dbUtil = PhotoCacheDBUtil.getInstance(mContext);
        nearbyPOIUtil = new NearbyPOIUtil(mActivity);
        // Each location result is copied into MainConfig as strings, and only when a location is
        // present.
        nearbyPOIUtil.setOnPOIResultListener(new NearbyPOIUtil.OnPOIResultListener() {
            @Override
            public void onPOIResult(List<MarkerOptions> markerOptions) {
                if (NullUtil.isNotNull(nearbyPOIUtil.getLocation())) {
                    LogUtil.d("jxf888", "经度" + nearbyPOIUtil.getLocation().getLatitude() + "---------" + "纬度" + nearbyPOIUtil.getLocation().getLongitude() + "地址：" + nearbyPOIUtil.getLocation().getAddress());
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
     * Opens the camera screen with TAKE_PHOTO_TYPE false and resets the shared photo counters to 1
     * and the sign coordinates to empty; startActivity only queues the launch, so these resets
     * happen before the new screen starts.
     */
    private void btnSubmitClick() {
        Intent intent = new Intent(mContext, CameraInventoryTakePhotoActivity.class);
        intent.putExtra("TAKE_PHOTO_TYPE", false);
        startActivity(intent);
        MainConfig.takePhotoNumber = 1;
        MainConfig.takePhotoNumberInline = 1;
        MainConfig.paramSignCoordinate.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the list each time the screen becomes visible, for example after the camera or
        // detail screen closes, so new or edited records appear.
        mRefresh.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the submit button so key events reach the activity and not the date field.
        btnSubmit.requestFocus();
        // Location starts on every resume and is stopped only in onDestroy.
        nearbyPOIUtil.startLocation();
    }

    /**
     * Loads one page of server records for the chosen day and department; the first page has no
     * cursor, and later pages pass the id of the last record already loaded.
     */
    private void getInventoryInfo() {
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("deptId", deptId);
        // The time range covers the whole chosen day, from 00:00:00 to 23:59:59.
        map.put("beginTime", paramStartDate + " 00:00:00");
        map.put("endTime", paramStartDate + " 23:59:59");
        map.put("pageSize", "10");
        // Omitted on the first page; after a page arrives it holds the last record's id, for
        // example the tenth row's id after a first page of ten.
        if (captureInvId != null)
            map.put("captureInvId", captureInvId);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<HttpResultInventoryCameraBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_LIST)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultInventoryCameraBean>(HttpResultInventoryCameraBean.class) {
                    @Override
                    public void onSuccess(Response<HttpResultInventoryCameraBean> response) {
                        HttpResultInventoryCameraBean body = response.body();
                        // Only a code accepted by CheckHttpCodeUtil updates the header and list;
                        // on any result, success or not, the progress dialog and both refresh
                        // states are closed below.
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            if (NullUtil.isNotNull(body) && NullUtil.isNotNull(body.getData())) {
                                HttpResultInventoryCameraBean.DataBean dataBean = body.getData();
                                //列表部分
                                tvTitle.setText(dataBean.getDeptName());
                                // The header shows the department name, the record count and one
                                // of two totals chosen by pandianqueren.
                                tvCount.setText(dataBean.getRecordNum());
                                if (pandianqueren) {
                                    tvMaxNumber.setText(dataBean.getCountNum());
                                } else {
                                    tvMaxNumber.setText(dataBean.getInvCountNum());
                                }
                                if (NullUtil.isNotNull(dataBean.getDetailInfo())) {
                                    List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> detailInfo = dataBean.getDetailInfo();
                                    mListDetailInfoBean.addAll(detailInfo);
                                    // The cursor moves to the last item of the whole list, so it
                                    // tracks the newest page appended.
                                    captureInvId = mListDetailInfoBean.get(mListDetailInfoBean.size() - 1).getId();
                                }
                            } else {
                                // With no data the cursor becomes a non-null empty string, so the
                                // next load-more still sends captureInvId.
                                captureInvId = "";
                            }
                            mAdapterInventory.notifyDataSetChanged();
                        }
                        MProgressDialog.dismissProgress();
                        // Both finish calls are made because the same method serves
                        // pull-to-refresh and load-more, and either one may have started it.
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
     * Reads the cached photos for the logged-in user and the date shown in tvStartdata, then
     * builds a new adapter and click handler over them each time.
     */
    private void getInventoryInfoInline() {
        photoCaches.clear();
        // The query uses the field text, which always holds the same value as paramStartDate
        // because the picker and the DateEvent handler set both together.
        photoCaches.addAll(dbUtil.searchByWhere(userSharedprefenceUtil.getUserName(), tvStartdata.getText().toString()));
        adapterInventoryInline = new AdapterInventoryInline(photoCaches);
        // The adapter is replaced here, which is why choosing uploaded in the status picker has to
        // restore mAdapterInventory.
        recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        recy.setAdapter(adapterInventoryInline);
        adapterInventoryInline.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    PhotoCache photoCache = photoCaches.get(position);
                    MProgressDialog.showProgress(mContext);
                    // The photo is uploaded under its cached name, and the detail screen opens
                    // only after a successful upload so the image URL it gets already points at a
                    // stored object.
                    AliOSSUtil.instance().init(mContext).uploadImg(photoCache.getPhotoName(), photoCache.getPhotoPath(), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Intent intent = new Intent(mActivity, CameraInventoryDetailActivity.class);
                            intent.putExtra(FILE_PATH, photoCache.getPhotoPath());
                            // The public URL is the OSS base URL followed by the photo name used
                            // as the upload key.
                            intent.putExtra(IMG_URL, AliOSSUtil.OSS_IMAGE_URL + photoCache.getPhotoName());
                            intent.putExtra(IMG_NAME, photoCache.getPhotoName());
                            intent.putExtra("TYPE", "TYPE_ADD");
                            // The cached row's id, fence name and department travel to the detail
                            // screen so it can create the server record in TYPE_ADD mode.
                            intent.putExtra("C_PARAM_ID", photoCache.getId());
                            intent.putExtra("C_PARAM_LANSHE", photoCache.getFenceName());
                            intent.putExtra("C_PARAM_DEPT_NAME", photoCache.getDeptName());
                            intent.putExtra("C_PARAM_DEPT_ID", photoCache.getDeptId());
                            startActivityForResult(intent, mRequestCode);
                            MProgressDialog.dismissProgress();
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // A failed upload only closes the progress dialog; the cached photo
                            // stays in the list.
                            MProgressDialog.dismissProgress();
                        }
                    });
                } else {
                    ToastUtil.showError(mContext, "暂无网络连接");
                }
            }
        });
        // The local query runs synchronously, so the refresh indicators can be closed at once.
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    /**
     * False means the local cache is listed, true means server records are listed; only the status
     * picker changes it.
     */
    private boolean showUploaded = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled on return; the list is reloaded through onStart.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches to another department, shows its name in tvRight and reloads with the new deptId.
     */
    public void onEvent(OrganizeRefreshMessageEvent event) {
        deptId = event.getId();
        tvRight.setText(event.getMsg());
        mRefresh.autoRefresh();
    }

    /**
     * Resets the chosen day to today without starting a refresh, so the list changes on the next
     * reload.
     */
    public void onEvent(DateEvent event) {
        paramStartDate = DateUtil.getStrDate("yyyy-MM-dd");
        tvStartdata.setText(paramStartDate);//默认当前日期
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nearbyPOIUtil.stopLocation();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter anywhere in the activity opens the camera as the submit button does, and the event
        // is consumed so it goes no further.
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            btnSubmitClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Grid item for a server record. Deleting it goes through takeDelete, which removes the row
     * only after the server answers code 200.
     */
    private class AdapterInventory extends BaseQuickAdapter<HttpResultInventoryCameraBean.DataBean.DetailInfoBean, BaseViewHolder> {
        public AdapterInventory(@Nullable List<HttpResultInventoryCameraBean.DataBean.DetailInfoBean> data) {
            super(R.layout.item_camera_inventory, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HttpResultInventoryCameraBean.DataBean.DetailInfoBean item) {
            TextView tvDeptName = helper.getView(R.id.tv_dept_name);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvDate = helper.getView(R.id.tv_date);
            ImageView img = helper.getView(R.id.img_photo);
            TextView tvDstatu = helper.getView(R.id.tv_dstatu);
            tvDstatu.setVisibility(View.VISIBLE);
            tvDeptName.setText(item.getFenceName());
            // Uses the same pandianqueren switch as the header, so the header total and the item
            // numbers come from the same kind of count.
            if (pandianqueren) {
                tvNumber.setText(item.getNumber());
            } else {
                tvNumber.setText(item.getInventoryNumber());
            }
            tvDate.setText(item.getInventoryTime());
            // Server items load their picture from the record's signImg URL.
            Glide.with(mContext).load(item.getSignImg()).into(img);
            helper.getView(R.id.tv_delete).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    new XPopup.Builder(mActivity)
                            .navigationBarColor(getResources().getColor(R.color.colorMain))
                            .hasBlurBg(true)
                            .asConfirm("提示", "是否要删除该条盘点记录？", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //数据库删除联网
                                    takeDelete(item.getId().toString(), helper.getPosition());
                                }
                            }, null, false)
                            .show();
                }
            });
        }
    }

    /**
     * Grid item for a cached photo; it loads the image from the local file path, and deleting it
     * removes the cached row and the grid item with no network call.
     */
    private class AdapterInventoryInline extends BaseQuickAdapter<PhotoCache, BaseViewHolder> {
        public AdapterInventoryInline(@Nullable List<PhotoCache> data) {
            super(R.layout.item_camera_inventory_inline, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoCache item) {
            TextView tvDeptName = helper.getView(R.id.tv_dept_name);
            TextView tvNumber = helper.getView(R.id.tv_number);
            TextView tvDate = helper.getView(R.id.tv_date);
            TextView tvDstatu = helper.getView(R.id.tv_dstatu);
            TextView tvDelete = helper.getView(R.id.tv_delete);
            ImageView img = helper.getView(R.id.img_photo);
            tvDstatu.setVisibility(View.VISIBLE);
            tvDeptName.setText(item.getFenceName());
            tvDate.setText(item.getInventDate());
            Glide.with(mContext).load(item.getPhotoPath()).into(img);
            tvDelete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    new XPopup.Builder(mActivity)
                            .navigationBarColor(getResources().getColor(R.color.colorMain))
                            .hasBlurBg(true)
                            .asConfirm("提示", "是否要删除该条盘点记录？", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //数据库删除本地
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
     * 图片盘点删除
     */
    public void takeDelete(String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DELETE)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResult>(HttpResult.class) {
                    @Override
                    public void onSuccess(Response<HttpResult> response) {
                        if (CheckHttpCodeUtil.checkCode(mContext, response.body().getCode(), response.body().getMsg())) {
                            mAdapterInventory.remove(position);
                        }
                    }

                    @Override
                    public void onError(Response<HttpResult> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                    }
                });
    }
}
