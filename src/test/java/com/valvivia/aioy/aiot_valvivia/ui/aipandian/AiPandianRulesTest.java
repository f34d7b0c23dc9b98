/*
 * Checks the rules behind the AI inventory flow: the polygon count in PigPhotoUtil.getPigCount,
 * the order in which the detail screen's save checks are reported, and what happens when the
 * server refuses a detail or a delete. Tests reuse the screen helpers from AiPandianJobsTest. The
 * save test relies on the static polygon MainConfig.paramSignCoordinate, which tearDown clears
 * after every test.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import static com.valvivia.aioy.aiot_valvivia.AppRun.idleUntil;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.addDetail;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.choose;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.enter;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.refusedDelete;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.valvivia.aioy.aiot_valvivia.AppRun;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.util.PigPhotoUtil;
import com.valvivia.aioy.aiot_valvivia.view.crop.BitmapPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The rules the AI inventory jobs rest on: the count, the save checks, a refused detail or delete. */
@RunWith(RobolectricTestRunner.class)
public class AiPandianRulesTest {
    /** The upper-left half of a 400x300 photo. */
    static final List<BitmapPoint> TRIANGLE = Arrays.asList(new BitmapPoint(0, 0), new BitmapPoint(400, 0),
            new BitmapPoint(0, 300));

    @After
    public void tearDown() {
        // paramSignCoordinate is static and the save test fills it, so it is cleared to keep a
        // polygon from reaching later tests.
        MainConfig.paramSignCoordinate.clear();
    }

    @Test
    public void pigCountTakesTheBoxesWhoseCentreIsInside() {
        // Centres (50,50) and (200,120) inside; (320,220) outside, and (205,150) just outside although
        // the box's corner (150,100) is inside.
        String boxes = "[[30,30,70,70],[180,100,220,140],[300,200,340,240],[150,100,260,200]]";
        // Worked example with the hypotenuse y = 300 - 0.75x: for centre (200,120) the line is at
        // 150, so it is inside; for (205,150) the line is at 146.25, so it is outside by 3.75;
        // only two centres count.
        assertEquals(2, PigPhotoUtil.getPigCount(boxes, TRIANGLE));
        // A null or empty box list counts 0 rather than throwing.
        assertEquals(0, PigPhotoUtil.getPigCount(null, TRIANGLE));
        assertEquals(0, PigPhotoUtil.getPigCount("[]", TRIANGLE));
    }

    @Test
    public void saveChecksRunInOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A session with empty department id and name, so the detail screen has no organisation
        // until one is chosen.
        AppRun.start("", "", "lisi");
        // The polygon carried over from the last save leaves the fifth square out.
        MainConfig.paramSignCoordinate.addAll(TRIANGLE);
        // TAKE_PHOTO_TYPE true leads through the online confirm and upload path, unlike the false
        // that the offline test in CameraInventoryJobsTest passes.
        Intent capture = new Intent(app, AiPandianTakePhotoActivity.class).putExtra("TAKE_PHOTO_TYPE", true);
        AiPandianDetailActivity detail = addDetail(Robolectric.buildActivity(AiPandianTakePhotoActivity.class,
                capture).setup().get(), "4");

        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The check for a network connection comes first: with no active network the save stops
        // there, and the network is restored for the later checks.
        shadowOf(manager).setActiveNetworkInfo(null);
        saveAndExpect(detail, "暂无网络连接");
        shadowOf(manager).setActiveNetworkInfo(network);
        saveAndExpect(detail, "请选择所属组织");
        choose(detail.findViewById(R.id.tv_dongshe), 0);
        saveAndExpect(detail, "请输入栏舍名称");
        set(detail, R.id.tv_lanshe, "2");
        set(detail, R.id.et_nengfanmuxushuliang, "x");
        saveAndExpect(detail, "能繁母畜数量必须为整数");
        set(detail, R.id.et_nengfanmuxushuliang, "2");
        set(detail, R.id.et_houbeimuxushuliang, "1.5");
        saveAndExpect(detail, "后备母畜数量必须为整数");
        set(detail, R.id.et_houbeimuxushuliang, "1");
        set(detail, R.id.et_gongxushuliang, "a");
        saveAndExpect(detail, "公畜数量必须为整数");
        set(detail, R.id.et_gongxushuliang, "2");
        // 2 + 1 + 2 = 5 exceeds the confirmed 4; lowering the last number to 1 gives 4, which is
        // accepted.
        saveAndExpect(detail, "能繁母畜数量 + 后备母畜数量 + 公畜数量之和必须小于等于确认数量");
        set(detail, R.id.et_gongxushuliang, "1");
        enter(detail);
        // With every check passing, Enter saves and the screen finishes.
        assertTrue(idleUntil(detail::isFinishing, 5000));
    }

    private static void set(AiPandianDetailActivity detail, int id, String text) {
        ((TextView) detail.findViewById(id)).setText(text);
    }

    private static void saveAndExpect(AiPandianDetailActivity detail, String toast) throws Exception {
        enter(detail);
        // A short fixed wait lets the toast from the check appear; the screen must not finish on
        // any refused save.
        idleUntil(() -> false, 100);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void refusedDetailClosesItsProgress() throws Exception {
        AppRun.start("101", "一分场", "zhangsan");
        record("999");
        // Record 999 is unknown to the server, which answers 盘点记录不存在; the loading dialog must
        // still be dismissed.
        assertTrue(idleUntil(() -> "盘点记录不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordWithoutSignsOpensAndARefusedDeleteKeepsIt() throws Exception {
        AppRun.start("102", "二分场", "zhangsan");
        AiPandianDetailActivity detail = record("15");
        // Record 15 of 二分场 has a confirmed quantity of 2 but no marks, so the computed count is 0
        // and the screen still opens.
        assertTrue(idleUntil(() -> text(detail, R.id.tv_querenshuliang).equals("2"), 5000));
        assertEquals("0", text(detail, R.id.tv_pandianshuliang));
        refusedDelete(detail.findViewById(R.id.tv_right), "15");
        assertFalse(detail.isFinishing());
    }

    /** The detail screen of a saved record, in update mode. */
    private static AiPandianDetailActivity record(String id) {
        // TYPE_UPDATE with C_PARAM_ID opens the detail screen on a saved record instead of a new
        // photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiPandianDetailActivity.class)
                .putExtra("TYPE", "TYPE_UPDATE").putExtra("C_PARAM_ID", id);
        return Robolectric.buildActivity(AiPandianDetailActivity.class, intent).setup().get();
    }
}
