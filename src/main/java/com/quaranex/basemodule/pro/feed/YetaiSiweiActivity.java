/*
 * Shows feeding-device data for one department: a header with device counts and today's feed and
 * water totals, and a list of devices that opens a device page on tap. Pulling to refresh asks the
 * presenter for the company and farm-house tree. Its response picks the first company, requests
 * device data for it through the shared mParam, and arms a two-column picker on the department
 * label. Presenter results arrive in success, which dispatches on reqId, and each device response
 * refills the list the adapter holds. Choosing in the picker changes mParam's dept id and requests
 * device data again.
 */
package com.quaranex.basemodule.pro.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaranex.basemodule.R;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.quaranex.basemodule.pro.feed.bean.CompanyBean;
import com.quaranex.basemodule.pro.feed.bean.CompanyOrFarmHouseBean;
import com.quaranex.basemodule.pro.feed.bean.CompanyOrFarmHouseBeanCopy;
import com.quaranex.basemodule.pro.feed.bean.DeviceDataBean;
import com.quaranex.basemodule.pro.feed.di.DaggerYetaiSiweiComponent;
import com.quaranex.basemodule.pro.feed.di.YetaiSiweiModule;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiConstant;
import com.quaranex.basemodule.pro.feed.mvp.YetaiSiweiPresenter;
import com.quaranex.basemodule.pro.feed.net.FeedParam;
import com.quaranex.basemodule.util.ConvertUtil;
import com.quaranex.basemodule.util.NullUtil;
import com.king.view.circleprogressview.CircleProgressView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YetaiSiweiActivity extends MyBaseActivity<YetaiSiweiPresenter> implements YetaiSiweiConstant.View {
    private ImageView imgBack;
    private TextView tvTitle;

    private TextView tvDeptname;
    private TextView tvShebeishu;
    private TextView tvJinrisiweizongliang;
    private TextView tvJinriyongshuizongliang;
    private RecyclerView recy;
    private SmartRefreshLayout refresh;

    /**
     * Created once in initData over mListDevice; item clicks read the same list by position.
     */
    private SiweiAdapter mAdapterSiwei;
    private List<DeviceDataBean.DataDTO> mListDevice;
    private List<CompanyBean> mListHouse;
    /**
     * Shared query for getDeviceDataList. Its dept id is replaced by each company response and
     * each picker choice, and its effect date is set to today only in the two company response
     * cases.
     */
    private FeedParam mParam;

    @Override
    public int initLayout(Bundle savedInstanceState) {
        return R.layout.activity_yetai_siwei;
    }

    @Override
    public void initData() {
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        tvDeptname = findViewById(R.id.tv_deptname);
        tvShebeishu = findViewById(R.id.tv_shebeishu);
        tvJinrisiweizongliang = findViewById(R.id.tv_jinrisiweizongliang);
        tvJinriyongshuizongliang = findViewById(R.id.tv_jinriyongshuizongliang);
        recy = findViewById(R.id.recy);
        refresh = findViewById(R.id.refresh);

        mListHouse = new ArrayList<>();
        // Injection must come before the listeners below run, since the refresh listener calls
        // mPresenter.
        DaggerYetaiSiweiComponent.builder().baseAppComponent(mBaseAppComponent)
                .yetaiSiweiModule(new YetaiSiweiModule(this))
                .build().inject(this);

        initTitle("液态饲喂");

        mParam = new FeedParam();

        // A pull, or the autoRefresh call below, reloads the company and farm-house tree, which
        // then triggers the device request.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getCompanyAndFarmHouse();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        // Load-more is turned off, so only refresh drives loading, and the load-more listener does
        // nothing.
        refresh.setEnableLoadMore(false);
        // Starts the first load by running the refresh listener.
        refresh.autoRefresh();

        // The adapter holds this exact list. The code_getDeviceDataList case refills it in place, so
        // the field must not be given a new list.
        mListDevice = new ArrayList<>();
        mAdapterSiwei = new SiweiAdapter(mListDevice);
        // Opens the device page with the tapped row's dept id under C_PARAM_DEPT_ID and its device
        // id under C_PARAM_DATA.
        mAdapterSiwei.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, YetaiSiweiDeviceActivity.class);
                intent.putExtra(C_PARAM_DEPT_ID, mListDevice.get(position).getDeptId());
                intent.putExtra(C_PARAM_DATA, mListDevice.get(position).getDeviceId());
                startActivity(intent);
            }
        });
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapterSiwei);
    }

    @Override
    public void success(Object data, int reqId) {
        // Ends whichever pull is running on any response, so the indicator stops at the first
        // result even when that result starts more requests.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
        // Each case checks the outer type of data before casting; element types of a List are not
        // checked, since generics are erased at runtime.
        switch (reqId) {
            case YetaiSiweiPresenter.code_getCompany:
                if (data instanceof List) {
                    List<CompanyBean> list = (List<CompanyBean>) data;
                    if (NullUtil.isNotNull(list)) {
                        // Only the first company is used: its name goes to the header, and its
                        // dept id plus today's date, formatted yyyy-MM-dd, drive the device
                        // request.
                        CompanyBean companyBean = list.get(0);
                        if (NullUtil.isNotNull(companyBean)) {
                            tvDeptname.setText(companyBean.getDeptName());
                            mParam.setDeptId(companyBean.getDeptId());
                            mParam.setEffectDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                            mPresenter.getDeviceDataList(mParam);

                            // A separate FeedParam is used so the farm-house query's tissue type
                            // does not enter mParam.
                            FeedParam param = new FeedParam();
                            param.setDeptId(companyBean.getDeptId());
                            param.setTissueType("sys_tissue_3");
                            mPresenter.getFarmHouse(param);
                        }
                    }
                }
                break;
            case YetaiSiweiPresenter.code_getDeviceDataList:
                if (data instanceof DeviceDataBean) {
                    DeviceDataBean deviceDataBean = (DeviceDataBean) data;
                    // The device count shows getAllNum and getOutlineNum joined by a slash, so 12
                    // and 3 read "12/3"; the feed and water totals get a "kg" suffix.
                    tvShebeishu.setText(deviceDataBean.getAll().getAllNum() + "/" + deviceDataBean.getAll().getOutlineNum());
                    tvJinrisiweizongliang.setText(deviceDataBean.getAll().getFeedAmount() + "kg");
                    tvJinriyongshuizongliang.setText(deviceDataBean.getAll().getWaterAmount() + "kg");

                    // Clearing and refilling the adapter's own list, then notifying, redraws every
                    // row; a response with fewer devices drops the old rows.
                    mListDevice.clear();
                    mListDevice.addAll(deviceDataBean.getData());
                    mAdapterSiwei.notifyDataSetChanged();
                }

                break;
            //获取公司与鸡舍列表
            case YetaiSiweiPresenter.code_getCompanyAndFarmHouse:
                if (data instanceof List) {
                    List<CompanyOrFarmHouseBean> listBean = (List<CompanyOrFarmHouseBean>) data;
                    if (NullUtil.isNotNull(listBean)) {
                        // The first node becomes the default selection, the same way the
                        // code_getCompany case handles it.
                        CompanyOrFarmHouseBean companyBean = listBean.get(0);
                        if (NullUtil.isNotNull(companyBean)) {
                            tvDeptname.setText(companyBean.getLabel());
                            // Uses getId as the dept id and getLabel as the header text, where the
                            // code_getCompany case uses getDeptId and getDeptName.
                            mParam.setDeptId(companyBean.getId());
                            mParam.setEffectDate(ConvertUtil.longDateToStrDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                            mPresenter.getDeviceDataList(mParam);
                        }

                        // Flattens the tree to two levels for the picker. Each company keeps
                        // itself, and its children list starts with "全部" followed by the
                        // grandchildren of every child; the middle level is not added. A company A
                        // with children B (holding C1, C2) and D (holding none) gives [全部, C1,
                        // C2].
                        List<CompanyOrFarmHouseBeanCopy> listCompany = new ArrayList<>();
                        for (int i = 0; i < listBean.size(); i++) {
                            CompanyOrFarmHouseBeanCopy beanCompany = new CompanyOrFarmHouseBeanCopy();
                            beanCompany.setId(listBean.get(i).getId());
                            beanCompany.setLabel(listBean.get(i).getLabel());
                            beanCompany.setTissueType(listBean.get(i).getTissueType());
                            List<CompanyOrFarmHouseBeanCopy.ChildrenDTO> listChildrenTemp = new ArrayList<>();
                            // "全部" is inserted first with the company's own id and tissue type, so
                            // choosing it sets the dept id back to the company's.
                            CompanyOrFarmHouseBeanCopy.ChildrenDTO childbeanQuanbu = new CompanyOrFarmHouseBeanCopy.ChildrenDTO();
                            childbeanQuanbu.setId(listBean.get(i).getId());
                            childbeanQuanbu.setLabel("全部");
                            childbeanQuanbu.setTissueType(listBean.get(i).getTissueType());
                            listChildrenTemp.add(0, childbeanQuanbu);
                            // A null child list, of a company or of one of its children, adds
                            // nothing.
                            for (int j = 0; NullUtil.isNotNull(listBean.get(i).getChildren()) && j < listBean.get(i).getChildren().size(); j++) {
                                if (NullUtil.isNotNull(listBean.get(i).getChildren().get(j).getChildren())) {
                                    for (int m = 0; m < listBean.get(i).getChildren().get(j).getChildren().size(); m++) {
                                        // Only the third-level nodes are copied, keeping id, label
                                        // and tissue type.
                                        CompanyOrFarmHouseBean.ChildrenDTO.ChildrenChildrenDTO childrenTemp = listBean.get(i).getChildren().get(j).getChildren().get(m);
                                        CompanyOrFarmHouseBeanCopy.ChildrenDTO childbean = new CompanyOrFarmHouseBeanCopy.ChildrenDTO();
                                        childbean.setId(childrenTemp.getId());
                                        childbean.setLabel(childrenTemp.getLabel());
                                        childbean.setTissueType(childrenTemp.getTissueType());
                                        listChildrenTemp.add(childbean);
                                    }
                                }
                            }

                            beanCompany.setChildren(listChildrenTemp);
                            listCompany.add(beanCompany);
                        }

                        // Builds the picker's two columns in the same order as listCompany, so
                        // listFarmLabel.get(i) holds the second-column labels for company i and
                        // picker indexes map straight back to listCompany.
                        List<String> listCompanyLabel = new ArrayList<>();
                        List<List<String>> listFarmLabel = new ArrayList<>();
                        for (int i = 0; i < listCompany.size(); i++) {
                            listCompanyLabel.add(listCompany.get(i).getLabel());
                            List<String> listTemp = new ArrayList<>();
                            // Every company has at least the "全部" child, so no second column is
                            // empty.
                            for (int j = 0; j < listCompany.get(i).getChildren().size(); j++) {
                                listTemp.add(listCompany.get(i).getChildren().get(j).getLabel());
                            }
                            listFarmLabel.add(listTemp);
                        }

                        // Each code_getCompanyAndFarmHouse response replaces this listener, so the
                        // picker always shows the latest lists.
                        tvDeptname.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new picker is built on every tap, so it always opens on the
                                // first company and its "全部" entry.
                                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        // Shows the company label alone for "全部", otherwise the
                                        // company and child joined by a dash: options1 = 0 and
                                        // options2 = 1 in the example above give "A-C1".
                                        tvDeptname.setText(listCompany.get(options1).getLabel()+(listCompany.get(options1).getChildren().get(options2).getLabel().equals("全部")?"":"-"+listCompany.get(options1).getChildren().get(options2).getLabel()));
                                        // The chosen node's id ("全部" carries the company's own id) becomes the
                                        // query's dept id, and the device data is loaded again.
                                        mParam.setDeptId(listCompany.get(options1).getChildren().get(options2).getId());
                                        // The effect date is left as set earlier, so a selection
                                        // queries the same day as the last company response.
                                        mPresenter.getDeviceDataList(mParam);
                                    }
                                }).setSubmitText("确定")//确定按钮文字
                                        .setCancelText("取消")//取消按钮文字
                                        .setTitleText("请选择栋舍类型")//标题
                                        .setSubCalSize(18)//确定和取消文字大小
                                        .setTitleSize(14)//标题文字大小
                                        .setTitleColor(0xFF000000)//标题文字颜色
                                        .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorMainSiwei))//确定按钮文字颜色
                                        .setCancelColor(ContextCompat.getColor(mContext, R.color.colorFontDefualt))//取消按钮文字颜色
                                        .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white))//标题背景颜色
                                        .setBgColor(ContextCompat.getColor(mContext, R.color.white))//滚轮背景颜色
                                        .setContentTextSize(18)//滚轮文字大小
                                        .setCyclic(false, false, false)//循环与否
                                        .setSelectOptions(0, 0, 0)  //设置默认选中项
                                        .setOutSideCancelable(true)//点击外部dismiss
                                        .isDialog(true)//是否显示为对话框样式
                                        .build();

                                // Two label lists give a linked two-column picker whose second
                                // column follows the first.
                                pvOptions.setPicker(listCompanyLabel, listFarmLabel);
                                pvOptions.show();

                            }
                        });

                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorData(int reqId) {

    }

    /**
     * Binds one DeviceDataBean.DataDTO per row of item_yetai_siwei.
     */
    private class SiweiAdapter extends BaseQuickAdapter<DeviceDataBean.DataDTO, BaseViewHolder> {
        public SiweiAdapter(List<DeviceDataBean.DataDTO> list) {
            // The list passed in becomes the adapter's data, so changes to it show after a notify.
            super(R.layout.item_yetai_siwei, list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, DeviceDataBean.DataDTO item) {
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvOnline = helper.getView(R.id.tv_zaixian_lixian);
            TextView tvType = helper.getView(R.id.tv_siwei_type);
            TextView tvShuiliaobi = helper.getView(R.id.tv_liaoshuibi);
            TextView tvShuiliang = helper.getView(R.id.tv_yongshuiliang);
            TextView tvJihua = helper.getView(R.id.tv_xiaoliaoliang_jihualiang);
            CircleProgressView cpvSiwei = helper.getView(R.id.cpv_progress);

            tvName.setText(item.getDeviceName());
            // The online count and getOutlineNum are joined by a slash, as in the header.
            tvOnline.setText(item.getOnlineNum() + "/" + item.getOutlineNum());
            tvShuiliang.setText(item.getWaterAmount() + "kg");
            // The ratio is shown as "1:" followed by the value, e.g. "1:3", and as "-" when
            // NullUtil.isNotNull rejects it.
            if (NullUtil.isNotNull(item.getShuiliaobi())) {
                tvShuiliaobi.setText("1:" + NullUtil.nullTohengxian(item.getShuiliaobi()) + "");
            } else {
                tvShuiliaobi.setText("-");
            }


            // The feed row reads actual over standard amount with one "kg" suffix, e.g.
            // "80/100kg"; each part goes through NullUtil.nullTohengxian.
            tvJihua.setText(NullUtil.nullTohengxian(item.getFeedAmount()) + "/" + NullUtil.nullTohengxian(item.getFeedAmountStandard()) + "kg");
            // The circle's progress comes straight from getFeedPlanPencent.
            cpvSiwei.setProgress(item.getFeedPlanPencent());
            // The feeding standard name goes through NullUtil.nullTohengxian, like the feed
            // amounts.
            tvType.setText(NullUtil.nullTohengxian(item.getFeedingStandName()));
        }
    }
}
