/*
 * Shows one feeding device's summary totals and a list of its rows, loaded for today's date.
 * initData binds the views, injects the presenter, reads the device and dept ids from the intent
 * and builds one FeedParam. It then starts a refresh whose listener asks the presenter for data.
 * The presenter answers through success, which stops the refresh indicator, fills the header and
 * replaces the list that DeviceAdapter shares. Tapping the settings icon or a row opens another
 * activity and passes these ids on in intent extras.
 */
package com.quaranex.basemodule.pro.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cjh.WaveProgressBarlibrary.WaveProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaranex.basemodule.R;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.di.DaggerYetaiSiweiComponent;
import com.quaranex.basemodule.pro.feed.di.YetaiSiweiModule;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter;
import com.quaranex.basemodule.pro.feed.net.FeedParam;
import com.quaranex.basemodule.util.ConvertUtil;
import com.quaranex.basemodule.util.NullUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      液态饲喂
 * </pre>
 */
public class YetaiSiweiDeviceActivity extends MyBaseActivity<YetaiSiweiPresenter> implements YetaiSiweiConstant.View {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvDeptname;
    private ImageView imgRightSetting;
    /**
     * Read from the C_PARAM_DEPT_ID extra, with -1 when absent, and only forwarded to the settings
     * activity.
     */
    private int mDeptId;
    /**
     * Read from the C_PARAM_DATA extra, with -1 when absent, and sent as-is in the request and to
     * settings.
     */
    private int mDeviceId;
    private TextView tvShebeishu;
    private TextView tvJinrisiweizongliang;
    private TextView tvJinriyongshuizongliang;
    private RecyclerView recy;
    private SmartRefreshLayout refresh;
    private DeviceAdapter mAdapterDevice;
    /**
     * This is the same list instance given to the adapter, so success refills it in place instead
     * of replacing it, and item clicks read rows from it by position.
     */
    private List<DeviceDataBean.DataDTO> mListData;

    @Override
    public int initLayout(Bundle savedInstanceState) {
        // The layout must hold every id looked up in initData, or findViewById returns null and
        // the later setter calls throw.
        return R.layout.activity_yetai_siwei_device;
    }

    @Override
    public void initData() {
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        tvDeptname = findViewById(R.id.tv_deptname);
        imgRightSetting = findViewById(R.id.img_right_setting);
        tvShebeishu = findViewById(R.id.tv_shebeishu);
        tvJinrisiweizongliang = findViewById(R.id.tv_jinrisiweizongliang);
        tvJinriyongshuizongliang = findViewById(R.id.tv_jinriyongshuizongliang);
        recy = findViewById(R.id.recy);
        refresh = findViewById(R.id.refresh);

        // Injection must finish before refresh.autoRefresh at the end of initData, because the
        // refresh listener calls mPresenter.
        DaggerYetaiSiweiComponent.
                builder()
                .baseAppComponent(mBaseAppComponent)
                .yetaiSiweiModule(new YetaiSiweiModule(this))
                .build()
                .inject(this);
        initTitle("液态饲喂");
        Intent intent = getIntent();
        mDeviceId = intent.getIntExtra("C_PARAM_DATA", -1);
        mDeptId = intent.getIntExtra("C_PARAM_DEPT_ID", -1);
        FeedParam param = new FeedParam();
        param.setDeviceId(mDeviceId);
        // Today's date is formatted with the yyyy-MM-dd pattern once, when initData runs.
        param.setEffectDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        imgRightSetting.setVisibility(View.VISIBLE);
        imgRightSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the device id goes under C_PARAM_ID, not the C_PARAM_DATA key this activity
                // reads it from, and TYPE is set to YetaiSiweiSettingActivity.TYPE_MORE.
                Intent intent = new Intent(mContext, YetaiSiweiSettingActivity.class);
                intent.putExtra("C_PARAM_ID", mDeviceId);
                intent.putExtra("C_PARAM_DEPT_ID", mDeptId);
                intent.putExtra("TYPE", YetaiSiweiSettingActivity.TYPE_MORE);
                startActivity(intent);

            }
        });
        mListData = new ArrayList<>();
        mAdapterDevice = new DeviceAdapter(mListData);
        mAdapterDevice.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tapped row's own id goes under C_PARAM_ID, and its device and dept ids go
                // under the same keys this activity reads in initData.
                Intent intent = new Intent(mContext, YetaiSiweiDetailActivity.class);
                intent.putExtra("C_PARAM_ID", mListData.get(position).getId());
                intent.putExtra("C_PARAM_DATA", mListData.get(position).getDeviceId());
                intent.putExtra("C_PARAM_DEPT_ID", mListData.get(position).getDeptId());
                startActivity(intent);
            }
        });
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapterDevice);
        // Only pull-to-refresh stays active, so the finishLoadMore branch in success is not
        // reached through a load-more gesture.
        refresh.setEnableLoadMore(false);
        // param is built once in initData, so every refresh sends the same device id and the same
        // date string.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getSwDeviceDataList(param);
            }
        });
        // The first load takes the same path as a manual pull: autoRefresh shows the indicator and
        // fires onRefresh.
        refresh.autoRefresh();
    }

    @Override
    public void success(Object data, int tag) {
        // The indicator is stopped before the tag and type checks, so a response with any tag or
        // payload still ends the spinner.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
        // Only tag code_getSwDeviceDataList updates the screen. Any other tag just stops the
        // indicator.
        if (tag == YetaiSiweiPresenter.code_getSwDeviceDataList) {
            if (data instanceof DeviceDataBean) {
                DeviceDataBean bean = (DeviceDataBean) data;
                // Every header field comes from the getAll() summary object and not from the rows.
                tvDeptname.setText(bean.getAll().getDeviceName());
                // The total count and the getOutlineNum count are joined with a slash; for
                // example, 10 and 2 show as "10/2".
                tvShebeishu.setText(bean.getAll().getAllNum() + "/" + bean.getAll().getOutlineNum());
                tvJinrisiweizongliang.setText(bean.getAll().getFeedAmount() + "kg");
                tvJinriyongshuizongliang.setText(bean.getAll().getWaterAmount() + "kg");
                // Clearing before addAll makes each refresh replace the rows instead of appending
                // them, and notifyDataSetChanged rebinds every visible row.
                mListData.clear();
                mListData.addAll(bean.getData());
                mAdapterDevice.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onErrorData(int tag) {

    }

    /**
     * Binds each DataDTO into item_yetai_siwei_device, reading from the activity's shared
     * mListData.
     */
    private class DeviceAdapter extends BaseQuickAdapter<DeviceDataBean.DataDTO, BaseViewHolder> {
        public DeviceAdapter(@Nullable List<DeviceDataBean.DataDTO> data) {
            super(R.layout.item_yetai_siwei_device, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceDataBean.DataDTO item) {
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvSiweiType = helper.getView(R.id.tv_siwei_type);
            TextView tvCunlanShuliang = helper.getView(R.id.tv_cunlan_shuliang);
            TextView tvCunlanRiling = helper.getView(R.id.tv_cunlan_riling);
            TextView tvSiweiCishu = helper.getView(R.id.tv_siwei_cishu);
            TextView tvLiaoshuibi = helper.getView(R.id.tv_liaoshuibi);
            TextView tvDayFeedTotal = helper.getView(R.id.tv_jinrisiweizongliang);
            TextView tvDayWaterTotal = helper.getView(R.id.tv_jinriyongshuizongliang);
            TextView tvOnlineStatus = helper.getView(R.id.tv_zaixian_lixian);
            View vStatusDot = helper.getView(R.id.v_zaixian_lixian);
            WaveProgressBar waveProgress = helper.getView(R.id.waveProgressbar);

            // Text fields pass through NullUtil.nullTohengxian before display, and numeric getters
            // are first turned into strings by concatenating them with "".
            tvName.setText(NullUtil.nullTohengxian(item.getPassage()));
            tvSiweiType.setText("(" + NullUtil.nullTohengxian(item.getFeedingStandName()) + ")");
            tvCunlanShuliang.setText(NullUtil.nullTohengxian("" + item.getCunlanAmount()));
            tvCunlanRiling.setText(NullUtil.nullTohengxian("" + item.getFeedingAge()));
            tvSiweiCishu.setText(NullUtil.nullTohengxian("" + item.getNum()));
            // A present ratio is shown after a "1:" prefix; for example, "3" shows as "1:3". When
            // NullUtil.isNotNull is false, a plain "-" is shown.
            if (NullUtil.isNotNull(item.getShuiliaobi())) {
                tvLiaoshuibi.setText("1:" + NullUtil.nullTohengxian(item.getShuiliaobi()));
            } else {
                tvLiaoshuibi.setText("-");
            }

            tvDayFeedTotal.setText(NullUtil.nullTohengxian(item.getFeedAmount()));
            tvDayWaterTotal.setText(NullUtil.nullTohengxian(item.getWaterAmount()));
            // The plan percentage goes straight to the wave bar without scaling or clamping.
            waveProgress.setProgress(item.getFeedPlanPencent());
            // Status 1 gets its own label and the shape_cricle_online_bg dot. Status 3 gets its
            // own label with the shape_cricle_inline_bg dot. Status 2, any other value and a null
            // status share one label and the shape_cricle_inline_bg dot.
            if (NullUtil.isNotNull(item.getEnableStatus())) {
                if (item.getEnableStatus() == 1) {
                    tvOnlineStatus.setText("在线");
                    vStatusDot.setBackground(getResources().getDrawable(R.drawable.shape_cricle_online_bg));
                } else if (item.getEnableStatus() == 2) {
                    tvOnlineStatus.setText("离线");
                    vStatusDot.setBackground(getResources().getDrawable(R.drawable.shape_cricle_inline_bg));
                } else if (item.getEnableStatus() == 3) {
                    tvOnlineStatus.setText("故障");
                    vStatusDot.setBackground(getResources().getDrawable(R.drawable.shape_cricle_inline_bg));
                } else {
                    tvOnlineStatus.setText("离线");
                    vStatusDot.setBackground(getResources().getDrawable(R.drawable.shape_cricle_inline_bg));
                }
            } else {
                tvOnlineStatus.setText("离线");
                vStatusDot.setBackground(getResources().getDrawable(R.drawable.shape_cricle_inline_bg));
            }


        }
    }
}
