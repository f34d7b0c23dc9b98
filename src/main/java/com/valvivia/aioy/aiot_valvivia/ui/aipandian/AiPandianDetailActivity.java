/*
 * Shows one capture record as an image with movable sign points, recomputes a count from those
 * points against target coordinates, and posts the edited record back to the server. The TYPE
 * extra picks the path: TYPE_UPDATE loads an existing record by id through getPhotoDetail and
 * offers delete, while TYPE_ADD decodes a local file, registers its image URL through getPhotoInfo
 * and takes the department from stored user preferences. Both paths fill the shared fields
 * paramId, paramSignCoordinate, paramNumber and querenNumber, which the CropImageView onUp
 * listener keeps current and putPhotoInfo serializes. Static MainConfig fields carry sign points,
 * location and takePhotoNumber across screens, so one save can seed the next capture. Every
 * request sends the stored token as a Bearer header and is tagged with this activity.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.ApiConfig;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.model.CameraDetailBean;
import com.valvivia.aioy.aiot_valvivia.model.HttpResultCameraDetailBean;
import com.valvivia.aioy.aiot_valvivia.model.HttpResultDeptNameBean;
import com.valvivia.aioy.aiot_valvivia.model.JSONCallBack;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCacheDBUtil;
import com.valvivia.aioy.aiot_valvivia.util.AliOSSUtil;
import com.valvivia.aioy.aiot_valvivia.util.CheckHttpCodeUtil;
import com.valvivia.aioy.aiot_valvivia.util.ConvertUtil;
import com.valvivia.aioy.aiot_valvivia.util.FileUtil;
import com.valvivia.aioy.aiot_valvivia.util.NetWorkUtils;
import com.valvivia.aioy.aiot_valvivia.util.NoDoubleClickListener;
import com.valvivia.aioy.aiot_valvivia.util.NullUtil;
import com.valvivia.aioy.aiot_valvivia.util.PigPhotoUtil;
import com.valvivia.aioy.aiot_valvivia.util.ToastUtil;
import com.valvivia.aioy.aiot_valvivia.util.UserSharedprefenceUtil;
import com.valvivia.aioy.aiot_valvivia.view.crop.BitmapPoint;
import com.valvivia.aioy.aiot_valvivia.view.crop.CropImageView;
import com.valvivia.aioy.aiot_valvivia.view.crop.CropOnMoveListener;
import com.quaranex.basemodule.net.HttpResult;
import com.quaranex.basemodule.pro.MyBaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiPandianDetailActivity extends MyBaseActivity {
    /**
     * Intent extra key whose value must be TYPE_ADD or TYPE_UPDATE; initData and onBackPressed
     * call equals on the value, so the extra has to be present.
     */
    public static final String TYPE = "TYPE";
    public static final String TYPE_ADD = "TYPE_ADD";
    public static final String TYPE_UPDATE = "TYPE_UPDATE";
    /**
     * Read as a long into photoId for every type and, in TYPE_UPDATE, also as a String into mId;
     * each getter yields a value only if the extra was put with its matching type, otherwise it
     * returns -1 or null.
     */
    public static final String C_PARAM_ID = "C_PARAM_ID";
    /**
     * Optional pen value; when present it overrides etLanshe, the department fields and the submit
     * label set earlier in initData.
     */
    public static final String C_PARAM_LANSHE = "C_PARAM_LANSHE";
    public static final String C_PARAM_DEPT_NAME = "C_PARAM_DEPT_NAME";
    public static final String C_PARAM_DEPT_ID = "C_PARAM_DEPT_ID";
    public static final String BITMAP_KEY = "BITMAP_KEY";
    private TextView tvShuliang;
    private TextView tvLanshemingcheng;
    private ImageView imgAdd;
    private TextView tvRight;
    private CropImageView cropimg;
    private ImageView imgReduce;
    private TextView tvPandianshuliang;
    private TextView tvDongshe;
    private Button btnSubmit;
    private EditText etBumenmingcheng;
    private EditText tvQuerenshuliang;
    private LinearLayout llSuoshuzuzhi;
    private LinearLayout llLanshemingcheng;
    private LinearLayout llPandianshuliang;
    private LinearLayout llQuerenshuliang;
    private EditText etLanshe;
    private EditText etLanshemingcheng;
    private ImageView imgReduceLanshe;
    private ImageView imgAddLanshe;
    private ImageView imgSearchDeptname;
    /**
     * Server id of the record being edited, sent as "id" by putPhotoInfo and onBackPressed; stays
     * empty until getPhotoDetail or getPhotoInfo returns.
     */
    private String paramId = "";
    /**
     * Record id for TYPE_UPDATE, used to load details and for the delete confirmation.
     */
    private String mId;
    private String paramFenceName = "";
    private String paramDeptId = "";
    /**
     * Working copy of the sign points; each response and each onUp replaces its whole content, and
     * putPhotoInfo turns it into the signCoordinate JSON array.
     */
    private List<BitmapPoint> paramSignCoordinate = new ArrayList<>();
    /**
     * Confirmed count sent as "number"; the plus and minus buttons, the text watcher and every
     * recount write it, so it follows whatever set it last.
     */
    private int querenNumber;
    /**
     * Computed count kept as text and sent as "inventoryNumber"; unlike querenNumber it only
     * changes when a count is computed.
     */
    private String paramNumber = "";
    /**
     * Written on an io thread by the image download and read on the main thread in onNext, which
     * runs after the write.
     */
    private Bitmap bitmap;
    private String type;
    private String imgUrl;
    /**
     * Local photo cache; putPhotoInfo deletes the row photoId from it after a successful save.
     */
    private PhotoCacheDBUtil dbUtil;
    private UserSharedprefenceUtil userSharedprefenceUtil;
    private String imgName;
    /**
     * Cache row id from C_PARAM_ID; -1 when the extra is absent, which skips the delete.
     */
    private long photoId;
    private ImageView imgBack;
    private LinearLayout llOtherTitle;
    private TextView btnShowBigPhoto;
    private LinearLayout llOtherValue;
    private EditText etNengfanmuxushuliang;
    private EditText etHoubeimuxushuliang;
    private EditText etGongxushuliang;


    @Override
    public int initLayout(Bundle savedInstanceState) {
        // Layout resource the base activity inflates for this screen.
        return R.layout.activity_ai_pandian_detail;
    }

    @Override
    public void initData() {
        etBumenmingcheng = findViewById(R.id.et_bumenmingcheng);
        imgSearchDeptname = findViewById(R.id.img_search_deptname);
        llSuoshuzuzhi = findViewById(R.id.ll_suoshuzuzhi);
        etLanshemingcheng = findViewById(R.id.et_lanshemingcheng);
        llLanshemingcheng = findViewById(R.id.ll_lanshemingcheng);
        tvPandianshuliang = findViewById(R.id.tv_pandianshuliang);
        llPandianshuliang = findViewById(R.id.ll_pandianshuliang);
        tvRight = findViewById(R.id.tv_right);
        cropimg = findViewById(R.id.cropimg);
        btnSubmit = findViewById(R.id.btn_submit);
        tvDongshe = findViewById(R.id.tv_dongshe);
        etLanshe = findViewById(R.id.tv_lanshe);
        tvShuliang = findViewById(R.id.tv_shuliang);
        imgReduce = findViewById(R.id.img_reduce);
        tvQuerenshuliang = findViewById(R.id.tv_querenshuliang);
        imgAdd = findViewById(R.id.img_add);
        llQuerenshuliang = findViewById(R.id.ll_querenshuliang);
        btnShowBigPhoto = findViewById(R.id.btn_show_big_photo);
        tvLanshemingcheng = findViewById(R.id.tv_lanshemingcheng);
        imgReduceLanshe = findViewById(R.id.img_reduce_lanshe);
        imgAddLanshe = findViewById(R.id.img_add_lanshe);
        llOtherTitle = findViewById(R.id.ll_other_title);
        etNengfanmuxushuliang = findViewById(R.id.et_nengfanmuxushuliang);
        etHoubeimuxushuliang = findViewById(R.id.et_houbeimuxushuliang);
        etGongxushuliang = findViewById(R.id.et_gongxushuliang);
        llOtherValue = findViewById(R.id.ll_other_value);
        imgBack = findViewById(R.id.img_back);
        initTitle("拍照盘点记录");
        imgBack.setOnClickListener(v -> onBackPressed());
        userSharedprefenceUtil = UserSharedprefenceUtil.GetInstance(mContext);

        // Picking a department from the server list also resets the global takePhotoNumber to 1.
        tvDongshe.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                searchDeptName();
                MainConfig.takePhotoNumber = 1;
            }
        });

        // The extras read here decide which of the two set-up branches below runs.
        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE);
        photoId = intent.getLongExtra(C_PARAM_ID, -1);
        String paramLanshe = intent.getStringExtra(C_PARAM_LANSHE);
        String deptName = intent.getStringExtra(C_PARAM_DEPT_NAME);
        String deptId = intent.getStringExtra(C_PARAM_DEPT_ID);

        dbUtil = PhotoCacheDBUtil.getInstance(mContext);

        // Update mode: fields are filled asynchronously by getPhotoDetail, so values set later in
        // initData can be overwritten when the response arrives.
        if (type.equals(TYPE_UPDATE)) {
            mId = intent.getStringExtra(C_PARAM_ID);
            getPhotoDetail();
            btnSubmit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    putPhotoInfo();
                }
            });
            // Only update mode turns the right title text into a delete action, guarded by a
            // confirmation dialog.
            tvRight.setText("删除");
            tvRight.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    new XPopup.Builder(mActivity)
                            .navigationBarColor(getResources().getColor(R.color.colorMain))
                            .hasBlurBg(true)
                            .asConfirm("提示", "是否要删除该条盘点记录？",
                                    "取消",
                                    "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            takeDelete(mId);
                                        }
                                    }, null, false)
                            .show();
                }
            });
            // Set before any save so a successful save in update mode finishes the screen instead
            // of opening the take-photo screen.
            isSave = true;
            btnSubmit.setText("保    存");
            btnSubmit.setVisibility(View.VISIBLE);
        } else if (type.equals(TYPE_ADD)) {
            // FILE_PATH gives the local image shown at once, IMG_URL is sent to capture-info and
            // opened by the big-photo button, and IMG_NAME names the file downloaded into the
            // cache.
            String path = intent.getStringExtra("FILE_PATH");
            imgUrl = intent.getStringExtra("IMG_URL");
            imgName = intent.getStringExtra("IMG_NAME");
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, leaving the
            // crop view empty until getPhotoInfo loads the server image.
            bitmap = BitmapFactory.decodeFile(path);
            cropimg.setImageBitmap(bitmap);
            // Starts the capture-info request; its response replaces the bitmap and sets paramId
            // and the first count.
            getPhotoInfo();
            btnSubmit.setText("保    存");
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Marks a button-driven save so the success handler ends here instead of
                    // chaining to another photo; the Enter key path does not set it.
                    isSave = true;
                    putPhotoInfo();
                }
            });
            // Department defaults to the logged-in user's; the paramLanshe block below runs after
            // it, so intent values win.
            searchDeptNameDefault();
            btnSubmit.setVisibility(View.VISIBLE);
        }

        // Example: etLanshe shows "3", a tap writes "4" and sets MainConfig.takePhotoNumber to 4,
        // keeping the field and the global in step.
        imgAddLanshe.setOnClickListener(v -> {
            int number = ConvertUtil.strToInt(etLanshe.getText().toString());
            etLanshe.setText("" + (number + 1));
            MainConfig.takePhotoNumber = number + 1;
        });

        // The guard reads MainConfig.takePhotoNumber, not the field text, so with the global at 1
        // a tap changes nothing even if the field shows a larger value; from "4" with the global
        // at 4 it writes "3".
        imgReduceLanshe.setOnClickListener(v -> {
            if (MainConfig.takePhotoNumber > 1) {
                int number = ConvertUtil.strToInt(etLanshe.getText().toString());
                etLanshe.setText("" + (number - 1));
                MainConfig.takePhotoNumber = number - 1;
            }
        });

        // Values handed in by the caller replace the pen number, department name and department
        // id, and the submit button gets the upload label.
        if (NullUtil.isNotNull(paramLanshe)) {
            MainConfig.takePhotoNumber = ConvertUtil.strToInt(paramLanshe);
            etLanshe.setText(paramLanshe);
            tvDongshe.setText(deptName);
            paramDeptId = deptId;
            btnSubmit.setText("上    传");
        }

        // Raises the confirmed count by one; setText then fires the text watcher, which parses the
        // same value back.
        imgAdd.setOnClickListener(v -> {
            querenNumber += 1;
            tvQuerenshuliang.setText("" + querenNumber);
        });

        // Lowers the confirmed count but never below 0; the text is rewritten either way.
        imgReduce.setOnClickListener(v -> {
            if (querenNumber > 0) {
                querenNumber -= 1;
            }
            tvQuerenshuliang.setText("" + querenNumber);
        });

        tvQuerenshuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps querenNumber equal to whatever the user types, so a typed value is what
            // putPhotoInfo sends and checks against.
            @Override
            public void afterTextChanged(Editable s) {
                querenNumber = ConvertUtil.strToInt(s.toString());
            }
        });
        // The confirmed-count row is hidden, yet querenNumber is still set by recounts and sent on
        // save.
        llQuerenshuliang.setVisibility(View.GONE);
        // Opens the full-size viewer with imgUrl, which comes from IMG_URL in add mode and from
        // the detail response's sign image in update mode.
        btnShowBigPhoto.setOnClickListener(v -> {
            Intent intent1 = new Intent(mContext, PhotoShowActivity.class);
            intent1.putExtra("PHOTO_URL", imgUrl);
            startActivity(intent1);
        });
        btnSubmit.requestFocus();
    }

    /**
     * When true a successful save finishes the screen; when false and MainConfig.isTakePhotoNext
     * is set, it also opens the take-photo screen for the next capture.
     */
    private boolean isSave = false;

    /**
     * Validates the form and posts the record; checks run in order network, department, pen name,
     * integer fields, then the sum rule, and the first failure shows a toast and stops.
     */
    private void putPhotoInfo() {
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            if (NullUtil.isNull(paramDeptId)) {
                tShort("请选择所属组织");
                return;
            }
            // Copies the current signs to the global list before the later checks, so getPhotoInfo
            // on the next capture reuses them even if this save is then rejected.
            MainConfig.paramSignCoordinate.clear();
            MainConfig.paramSignCoordinate.addAll(paramSignCoordinate);
            paramFenceName = etLanshe.getText().toString();

            if (NullUtil.isNull(paramFenceName)) {
                tShort("请输入栏舍名称");
                return;
            }
            // Each sign point becomes an object with polygonX and polygonY, in list order.
            JSONArray array = new JSONArray();
            for (int i = 0; i < paramSignCoordinate.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("polygonX", paramSignCoordinate.get(i).getPolygonX());
                    jsonObject.put("polygonY", paramSignCoordinate.get(i).getPolygonY());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(jsonObject);
            }
            // All values are strings, so the JSON body carries number and inventoryNumber as text.
            Map<String, String> params = new HashMap<>();
            params.put("id", paramId);
            params.put("fenceName", paramFenceName);
            params.put("deptId", paramDeptId);
            params.put("signCoordinate", array.toString());
            params.put("number", String.valueOf(querenNumber));
            params.put("inventoryNumber", paramNumber);
            // Position fields come from the global MainConfig values, not from this screen.
            params.put("latitude", MainConfig.latitude);
            params.put("longitude", MainConfig.longitude);
            params.put("location", MainConfig.address);
            // Only non-empty fields are checked for integers; an empty field passes and is sent as
            // an empty string.
            if (NullUtil.isNotNull(etNengfanmuxushuliang.getText().toString()) && !ConvertUtil.isInteger(etNengfanmuxushuliang.getText().toString())) {
                tShort("能繁母畜数量必须为整数");
                return;
            } else if (NullUtil.isNotNull(etHoubeimuxushuliang.getText().toString()) && !ConvertUtil.isInteger(etHoubeimuxushuliang.getText().toString())) {
                tShort("后备母畜数量必须为整数");
                return;
            } else if (NullUtil.isNotNull(etGongxushuliang.getText().toString()) && !ConvertUtil.isInteger(etGongxushuliang.getText().toString())) {
                tShort("公畜数量必须为整数");
                return;
            }

            // Example: 5 + 3 + 2 = 10 against a confirmed count of 8 is rejected; against 10 it
            // passes.
            if ((ConvertUtil.strToInt(etNengfanmuxushuliang.getText().toString())
                    + ConvertUtil.strToInt(etHoubeimuxushuliang.getText().toString()) +
                    ConvertUtil.strToInt(etGongxushuliang.getText().toString())) > querenNumber) {

                tShort("能繁母畜数量 + 后备母畜数量 + 公畜数量之和必须小于等于确认数量");
                return;
            }

            params.put("sowAmount", etNengfanmuxushuliang.getText().toString());
            params.put("backAmount", etHoubeimuxushuliang.getText().toString());
            params.put("boarAmount", etGongxushuliang.getText().toString());
            // The dialog is dismissed in both callbacks below, including after finish on success.
            MProgressDialog.showProgress(mContext, "加载中...");
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_ADD)
                    .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new JSONCallBack<HttpResult>(HttpResult.class) {

                        @Override
                        public void onSuccess(Response<HttpResult> response) {
                            HttpResult result = response.body();
                            // checkCode decides success; on failure only the dialog is dismissed
                            // and the screen stays open.
                            if (CheckHttpCodeUtil.checkCode(mContext, result.getCode(), result.getMsg())) {
                                // Chains to another capture only when the global flag asks for it
                                // and isSave is false, which in this activity happens for an
                                // add-mode save started by the Enter key; takePhotoNumber is
                                // raised first so the next capture gets the next pen number.
                                if (MainConfig.isTakePhotoNext && !isSave) {
                                    Intent intent = new Intent(mContext, AiPandianTakePhotoActivity.class);
                                    intent.putExtra("TAKE_PHOTO_TYPE", true);
                                    MainConfig.takePhotoNumber += 1;
                                    startActivity(intent);
                                } else if (type.equals(TYPE_ADD)) {

                                }
                                // The local cache row is dropped only after the server accepted
                                // the record.
                                if (photoId > 0) {
                                    dbUtil.delete(photoId);
                                }
                                // RESULT_OK tells the caller the record changed.
                                setResult(RESULT_OK);
                                finish();
                            }
                            MProgressDialog.dismissProgress();
                        }

                        @Override
                        public void onError(Response<HttpResult> response) {
                            super.onError(response);
                            ToastUtil.showError(mContext, "连接出错");
                            MProgressDialog.dismissProgress();
                        }
                    });
        } else {
            // Without a network connection nothing is validated or sent.
            ToastUtil.showError(mContext, "暂无网络连接");
        }
    }

    /**
     * Loads an existing record, fills the form, computes the count from stored sign points and
     * target coordinates, installs the recount listener, and then downloads the sign image on an
     * io thread.
     */
    public void getPhotoDetail() {
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("id", mId);

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<CameraDetailBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DETAIL)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<CameraDetailBean>(CameraDetailBean.class) {

                    @Override
                    public void onSuccess(Response<CameraDetailBean> response) {
                        CameraDetailBean body = response.body();
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            if (NullUtil.isNotNull(body) && NullUtil.isNotNull(body.getData())) {
                                tvDongshe.setText(body.getData().getDeptName());
                                paramDeptId = body.getData().getDeptId();
                                // The pen name is parsed as an int into the global pen counter
                                // used by the take-photo flow.
                                MainConfig.takePhotoNumber = ConvertUtil.strToInt(body.getData().getFenceName());
                                etLanshe.setText(body.getData().getFenceName());
                                List<BitmapPoint> paint = body.getData().getSignCoordinate();
                                String targetCoordinate = body.getData().getCoordinate();
                                // The count stays 0 unless both the target coordinates and the
                                // sign points are present.
                                int pigCount = 0;
                                if (NullUtil.isNotNull(targetCoordinate) && NullUtil.isNotNull(paint)) {
                                    pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                }
                                tvPandianshuliang.setText("" + pigCount);
                                tvShuliang.setText("" + pigCount);
                                // Confirmed count comes from the server value, so it may differ
                                // from the computed count until the user moves a sign.
                                querenNumber = ConvertUtil.strToInt(body.getData().getNumber());
                                tvQuerenshuliang.setText("" + querenNumber);
                                tvDongshe.setText(body.getData().getDeptName());
                                etLanshe.setText(body.getData().getFenceName());
                                imgUrl = body.getData().getSignImg();
                                paramNumber = "" + pigCount;
                                // Cleared before refilling so signs from earlier loads do not pile
                                // up.
                                paramSignCoordinate.clear();
                                if (NullUtil.isNotNull(paint)) {
                                    paramSignCoordinate.addAll(paint);
                                }
                                paramId = body.getData().getId();
                                etNengfanmuxushuliang.setText(body.getData().getSowAmount());
                                etHoubeimuxushuliang.setText(body.getData().getBackAmount());
                                etGongxushuliang.setText(body.getData().getBoarAmount());
                                // After each drag ends the signs are read back from the view and
                                // recounted; unlike the initial load, the recount also overwrites
                                // the confirmed count.
                                cropimg.setCropOnMoveListener(new CropOnMoveListener() {
                                    @Override
                                    public void onUp() {
                                        List<BitmapPoint> paint = cropimg.getPaint();
                                        paramSignCoordinate.clear();
                                        paramSignCoordinate.addAll(paint);
                                        int pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                        tvPandianshuliang.setText("" + pigCount);
                                        tvShuliang.setText("" + pigCount);
                                        querenNumber = pigCount;
                                        tvQuerenshuliang.setText("" + querenNumber);
                                        paramNumber = "" + pigCount;
                                    }

                                    @Override
                                    public void onDowm() {
                                    }

                                    @Override
                                    public void onMove() {
                                    }
                                });

                                // Downloads the sign image off the main thread; onNext then shows
                                // it and places the stored signs on the main thread.
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                        bitmap = PigPhotoUtil.returnBitMap(body.getData().getSignImg());
                                        emitter.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String value) {
                                                // The image is set before setPoint, so the signs are
                                                // placed on the loaded bitmap.
                                                cropimg.setImageBitmap(bitmap);
                                                if (NullUtil.isNotNull(paint)) {
                                                    cropimg.setPoint(paint);
                                                }
                                                MProgressDialog.dismissProgress();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On a failed download only the dialog is closed;
                                                // the crop view stays without an image.
                                                MProgressDialog.dismissProgress();
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                // Returning here skips the dismiss below, so the dialog stays
                                // until the image download finishes or fails.
                                return;
                            }
                        }
                        // Reached when the code check fails or the response has no data.
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onError(Response<CameraDetailBean> response) {
                        super.onError(response);
                        MProgressDialog.dismissProgress();
                    }
                });
    }

    /**
     * Registers the new capture by its image URL, starts a cache download of the file, loads the
     * sign image, and computes counts twice: once from the crop view now and once from
     * carried-over signs when the image arrives.
     */
    private void getPhotoInfo() {
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("captureUrl", imgUrl);
        // Cache folder under the app's download path where the named image file is written.
        String cachePath = FileUtil.getCacheDownloadPath(mContext) + "USBCamera/images/";
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResultCameraDetailBean>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_INFO)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultCameraDetailBean>(HttpResultCameraDetailBean.class) {

                    @Override
                    public void onSuccess(Response<HttpResultCameraDetailBean> response) {
                        HttpResultCameraDetailBean body = response.body();
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            if (NullUtil.isNotNull(body) && NullUtil.isNotNull(body.getData())) {
                                // The download result is not used in this method; the display
                                // bitmap comes from the sign image URL below.
                                AliOSSUtil.instance().downloadFile(imgName, cachePath);
                                Observable.create(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                        // Runs on an io thread and stores the result in the shared
                                        // bitmap field for onNext.
                                        bitmap = PigPhotoUtil.returnBitMap(body.getData().getSignImg());
                                        emitter.onNext("");
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String value) {
                                                cropimg.setImageBitmap(bitmap);
                                                // Signs carried over from the previous save through
                                                // MainConfig are placed on the new image and replace
                                                // the working list, so the next capture starts with
                                                // the same areas.
                                                if (NullUtil.isNotNull(MainConfig.paramSignCoordinate)) {
                                                    cropimg.setPoint(MainConfig.paramSignCoordinate);
                                                    paramSignCoordinate.clear();
                                                    paramSignCoordinate.addAll(MainConfig.paramSignCoordinate);
                                                    // Counts again inside the carried-over signs.
                                                    int pigCount = PigPhotoUtil.getPigCount(body.getData().getTargetCoordinate(), paramSignCoordinate);
                                                    tvPandianshuliang.setText("" + pigCount);
                                                    tvShuliang.setText("" + pigCount);
                                                    paramNumber = "" + pigCount;
                                                    querenNumber = pigCount;
                                                    tvQuerenshuliang.setText("" + querenNumber);
                                                }
                                            }

                                            // Nothing happens on failure; the dialog was already
                                            // dismissed when the response handler finished.
                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });

                                // The first count uses whatever signs the crop view holds at this
                                // point; onNext counts again once carried-over signs are set.
                                String targetCoordinate = body.getData().getTargetCoordinate();
                                List<BitmapPoint> paint = cropimg.getPaint();
                                paramSignCoordinate.clear();
                                paramSignCoordinate.addAll(paint);
                                int pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                tvPandianshuliang.setText("" + pigCount);
                                tvShuliang.setText("" + pigCount);
                                querenNumber = pigCount;
                                tvQuerenshuliang.setText("" + querenNumber);

                                paramNumber = "" + pigCount;
                                // Server id of the newly registered capture; saving sends it back,
                                // and leaving through onBackPressed asks the server to delete it.
                                paramId = body.getData().getId();

                                // Same recount on drag end as in getPhotoDetail, using this
                                // response's target coordinates.
                                cropimg.setCropOnMoveListener(new CropOnMoveListener() {
                                    @Override
                                    public void onUp() {
                                        List<BitmapPoint> paint = cropimg.getPaint();
                                        paramSignCoordinate.clear();
                                        paramSignCoordinate.addAll(paint);
                                        int pigCount = PigPhotoUtil.getPigCount(targetCoordinate, paint);
                                        tvPandianshuliang.setText("" + pigCount);
                                        tvShuliang.setText("" + pigCount);
                                        paramNumber = "" + pigCount;
                                        querenNumber = pigCount;
                                        tvQuerenshuliang.setText("" + querenNumber);
                                    }

                                    @Override
                                    public void onDowm() {
                                    }

                                    @Override
                                    public void onMove() {
                                    }
                                });

                            }
                        }
                        // Dismissed right after scheduling the image download, so unlike
                        // getPhotoDetail the dialog does not wait for the image.
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onError(Response<HttpResultCameraDetailBean> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                        MProgressDialog.dismissProgress();
                    }
                });
    }


    /**
     * Fetches departments with an empty name filter and lets the user pick one; the choice sets
     * both the shown name and paramDeptId.
     */
    private void searchDeptName() {
        MProgressDialog.showProgress(mContext, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("deptName", "");

        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResultDeptNameBean>post(ApiConfig.HOSTAPI + ApiConfig.SELECT_DEPTNAME)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResultDeptNameBean>(HttpResultDeptNameBean.class) {

                    @Override
                    public void onSuccess(Response<HttpResultDeptNameBean> response) {
                        HttpResultDeptNameBean body = response.body();
                        if (CheckHttpCodeUtil.checkCode(mContext, body.getCode(), body.getMsg())) {
                            List<HttpResultDeptNameBean.DataBean> data = body.getData();
                            if (NullUtil.isNotNull(data)) {
                                // Names are built in the same order as data, so one picker index
                                // addresses both lists.
                                List<String> names = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    names.add(data.get(i).getDeptName());
                                }

                                // options1 is the chosen row; with setSelectOptions(0, 0, 0) the
                                // first department is preselected.
                                OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        tvDongshe.setText(names.get(options1));
                                        paramDeptId = data.get(options1).getDeptId();
                                    }
                                }).setSubmitText("确定")
                                        .setCancelText("取消")
                                        .setTitleText("选择部门名称")
                                        .setSubCalSize(18)
                                        .setTitleSize(14)
                                        .setTitleColor(Color.BLACK)
                                        .setSubmitColor(ContextCompat.getColor(mContext,R.color.colorMain))
                                        .setCancelColor(ContextCompat.getColor(mContext,R.color.colorMain))
                                        .setTitleBgColor(ContextCompat.getColor(mContext,R.color.white))
                                        .setBgColor(ContextCompat.getColor(mContext,R.color.white))
                                        .setContentTextSize(18)
                                        .setCyclic(false, false, false)
                                        .setSelectOptions(0, 0, 0)
                                        .setOutSideCancelable(true)
                                        .isDialog(true)
                                        .build();
                                // A single-level picker; only options1 is meaningful in the
                                // listener.
                                pvOptions.setPicker(names);
                                pvOptions.show();
                            }
                        }
                        // An empty department list or a failed code check closes the dialog
                        // without showing a picker.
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
     * Uses the stored user's department id and name without a server call.
     */
    private void searchDeptNameDefault() {
        paramDeptId = userSharedprefenceUtil.getDeptId();
        tvDongshe.setText(userSharedprefenceUtil.getDeptName());
    }

    /**
     * Runs the normal back handling first, then in add mode posts a delete for paramId and ignores
     * the answer; the success path of putPhotoInfo leaves through finish and does not reach this.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type.equals(TYPE_ADD)) {
            Map<String, String> params = new HashMap<>();
            // paramId is still empty if the capture-info response has not arrived yet.
            params.put("id", paramId);
            JSONObject jsonObject = new JSONObject(params);
            OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DELETE)
                    .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                    .tag(this)
                    .upJson(jsonObject)
                    .execute(new JSONCallBack<HttpResult>(HttpResult.class) {

                        @Override
                        public void onSuccess(Response<HttpResult> response) {

                        }

                        @Override
                        public void onError(Response<HttpResult> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Deletes the record with the given id; a successful code check shows a toast, returns
     * RESULT_OK and closes the screen.
     */
    public void takeDelete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        JSONObject jsonObject = new JSONObject(params);
        OkGo.<HttpResult>post(ApiConfig.HOSTAPI + ApiConfig.GET_CAPTURE_DELETE)
                .headers("Authorization", "Bearer " + userSharedprefenceUtil.getToken())
                .tag(this)
                .upJson(jsonObject)
                .execute(new JSONCallBack<HttpResult>(HttpResult.class) {

                    @Override
                    public void onSuccess(Response<HttpResult> response) {
                        // No progress dialog is shown for this request, so only the toast or error
                        // message gives feedback.
                        if (CheckHttpCodeUtil.checkCode(mContext, response.body().getCode(), response.body().getMsg())) {
                            tShort("删除成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<HttpResult> response) {
                        super.onError(response);
                        ToastUtil.showError(mContext, "连接出错");
                    }
                });
    }


    /**
     * Enter triggers a save with the current isSave value; in add mode before any button click
     * that value is false, which allows the take-photo chain after success.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            putPhotoInfo();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
