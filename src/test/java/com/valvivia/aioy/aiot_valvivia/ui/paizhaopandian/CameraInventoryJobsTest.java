/*
 * Drives the photo inventory screens end to end: records list, capture, photo confirmation and
 * detail, both online and through the offline photo cache. Each test builds real activities with
 * Robolectric, answers the camera with drawn squares and follows started Intents with the helpers
 * from AiPandianJobsTest. Continuous shooting carries the fence number, the drawn polygon and
 * MainConfig.takePhotoNumber from one shot to the next; 完成 ends the run, and the results unwind
 * back through the photo and capture screens.
 */
package com.valvivia.aioy.aiot_valvivia.ui.paizhaopandian;

import static com.valvivia.aioy.aiot_valvivia.AppRun.idleUntil;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.answerCamera;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.choose;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.next;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.pickDay;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.refusedDelete;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.result;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.row;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.rows;
import static com.valvivia.aioy.aiot_valvivia.ui.aipandian.AiPandianJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvivia.aioy.aiot_valvivia.AppRun;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.MainConfig;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCacheDBUtil;
import com.valvivia.aioy.aiot_valvivia.ui.aipandian.PhotoShowActivity;
import com.valvivia.aioy.aiot_valvivia.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo inventory screens as the app joins them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CameraInventoryJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts a fresh session for the same user, so the record ids and day totals
        // below come from the same start state.
        AppRun.start("101", "一分场", "zhangsan");
    }

    /**
     * Online: camera, confirm and upload, then the detail once it shows the marked photo (the box
     * drawn around the square at 30,30).
     */
    private static CameraInventoryDetailActivity shoot(Activity take, int... xy) throws Exception {
        answerCamera(take, xy);
        CameraInventoryPhotoActivity photo = next(take, CameraInventoryPhotoActivity.class);
        // Submitting on the photo screen uploads it and starts the detail screen.
        photo.findViewById(R.id.btn_submit).performClick();
        CameraInventoryDetailActivity detail = next(photo, CameraInventoryDetailActivity.class);
        ImageView crop = detail.findViewById(R.id.cropimg);
        // Pixel (28,50) lies 2 pixels left of the square drawn at (30,30), so it turns red only
        // once the detail shows the photo with boxes drawn; it is read in bitmap coordinates and
        // waited on for up to 10 s.
        assertTrue(idleUntil(() -> isRed(((BitmapDrawable) crop.getDrawable()).getBitmap().getPixel(28, 50)), 10000));
        return detail;
    }

    /** 提交 on the records list, then a photo of 4 squares, 2 in each half. */
    private static CameraInventoryDetailActivity firstShot() throws Exception {
        CameraInventoryListActivity list = Robolectric.buildActivity(CameraInventoryListActivity.class).setup().get();
        list.findViewById(R.id.btn_submit).performClick();
        CameraInventoryTakePhotoActivity take = next(list, CameraInventoryTakePhotoActivity.class);
        // Squares at x 30 and 130 lie in the left half (they end at 70 and 170, before x 200), and
        // those at 230 and 330 lie in the right half; all 4 count because no polygon is set yet.
        CameraInventoryDetailActivity detail = shoot(take, 30, 30, 130, 30, 230, 180, 330, 180);
        assertEquals("4", text(detail, R.id.tv_pandianshuliang));
        assertEquals("1", text(detail, R.id.et_lanshemingcheng));
        return detail;
    }

    private static boolean isRed(int pixel) {
        // The background (235,235,225) gives 235 > 510, which is false, while the drawn colour
        // (190,60,50) gives 190 > 160, which is true, so only the red of squares and boxes passes.
        return Color.red(pixel) > 2 * Color.green(pixel) + 40;
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A second click on one button within a second is dropped (NoDoubleClickListener). */
    private static void click(Activity activity, int id) throws Exception {
        // Sleeping a full second before each click keeps consecutive clicks through this helper
        // from being dropped.
        Thread.sleep(1000);
        activity.findViewById(id).performClick();
        idleUntil(() -> false, 100);
    }

    private static CameraInventoryDetailActivity record(String id) {
        // The Intent has no component; buildActivity supplies the activity class.
        Intent intent = new Intent().putExtra("TYPE", "TYPE_UPDATE").putExtra("C_PARAM_ID", id);
        return Robolectric.buildActivity(CameraInventoryDetailActivity.class, intent).setup().get();
    }

    /** Drags a polygon vertex (in image pixels) to another place, as a finger would. */
    private static void drag(CameraInventoryDetailActivity detail, float x, float y, float toX, float toY) {
        ImageView crop = detail.findViewById(R.id.cropimg);
        float[] p = {x, y, toX, toY};
        // Turns image-pixel coordinates into view coordinates, since the crop view scales the
        // photo.
        crop.getImageMatrix().mapPoints(p);
        // All three events share one timestamp, so the move and up arrive as an immediate drag.
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    @Test
    public void recordsOfTheDayPagedDeletedAndOpened() throws Exception {
        CameraInventoryListActivity list = Robolectric.buildActivity(CameraInventoryListActivity.class).setup().get();
        // The first page holds 10 rows; the header reads department, day total 12, and today's
        // date.
        assertTrue(idleUntil(() -> rows(list) == 10, 5000));
        assertEquals("一分场", text(list, R.id.tv_title));
        assertEquals("12", text(list, R.id.tv_count));
        assertEquals(DateUtil.getTodayDate(), text(list, R.id.tv_startdata));

        // 明天: refused, nothing reloads
        pickDay(list.findViewById(R.id.tv_startdata), 1);
        assertEquals("盘点日期不能超过当前日期", ShadowToast.getTextOfLatestToast());
        // The refused date leaves the field on today, so nothing reloads.
        assertEquals(DateUtil.getTodayDate(), text(list, R.id.tv_startdata));

        ((SmartRefreshLayout) list.findViewById(R.id.refresh)).autoLoadMore();
        // Loading more brings the remaining 2 of the day's 12 rows.
        assertTrue(idleUntil(() -> rows(list) == 12, 5000));

        choose(row(list, 0).findViewById(R.id.tv_delete), -1);
        assertEquals("是否要删除该条盘点记录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming removes the first row, leaving 11.
        assertTrue(idleUntil(() -> rows(list) == 11, 5000));
        // The new first row is record 12; deleting it on the server first makes the app's delete
        // fail, so the row count stays at 11.
        refusedDelete(row(list, 0).findViewById(R.id.tv_delete), "12");
        assertEquals(11, rows(list));

        row(list, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("TYPE_UPDATE", open.getStringExtra("TYPE"));
        // A row click opens the detail in update mode for the record id in that row.
        assertEquals("12", open.getStringExtra("C_PARAM_ID"));
    }

    @Test
    public void onlineCaptureCountsChecksAndSaves() throws Exception {
        CameraInventoryDetailActivity detail = firstShot();
        assertEquals("一分场", text(detail, R.id.et_bumenmingcheng));
        assertEquals("继续拍照", text(detail, R.id.btn_submit));
        assertEquals("完成", text(detail, R.id.tv_right));

        // 部门: search, then pick 二分场
        setText(detail, R.id.et_bumenmingcheng, "分场");
        // The search text narrows the department list, and row 1 of it is 二分场.
        choose(detail.findViewById(R.id.img_search_deptname), 1);
        assertEquals("二分场", text(detail, R.id.et_bumenmingcheng));

        detail.findViewById(R.id.img_add_lanshe).performClick();
        // The add button raises the fence number from 1 to 2, and the reduce button lowers the
        // confirmed quantity from 4 to 3.
        assertEquals("2", text(detail, R.id.et_lanshemingcheng));
        detail.findViewById(R.id.img_reduce).performClick();
        assertEquals("3", text(detail, R.id.tv_querenshuliang));

        setText(detail, R.id.et_nengfanmuxushuliang, "2");
        setText(detail, R.id.et_gongxushuliang, "2");
        click(detail, R.id.btn_submit);
        // 2 + 0 + 2 = 4 exceeds the confirmed 3; with 1 the sum is 3, which is accepted.
        assertEquals("能繁母畜数量 + 后备母畜数量 + 公畜数量之和必须小于等于确认数量", ShadowToast.getTextOfLatestToast());
        setText(detail, R.id.et_gongxushuliang, "1");
        click(detail, R.id.btn_submit);
        // 继续拍照 saves, starts a new capture screen and closes this detail.
        next(detail, CameraInventoryTakePhotoActivity.class);
        assertTrue(detail.isFinishing());

        // The saved record (the first new id after the seed's 15) as its detail shows it.
        CameraInventoryDetailActivity saved = record("16");
        // Record 16 reloads from the server with the quantity, department and fence the test
        // entered.
        assertTrue(idleUntil(() -> text(saved, R.id.tv_querenshuliang).equals("3"), 10000));
        assertEquals("二分场", text(saved, R.id.et_bumenmingcheng));
        assertEquals("2", text(saved, R.id.et_lanshemingcheng));
    }

    @Test
    public void continuousShootingCarriesFenceAndPolygonAndEndsOnDone() throws Exception {
        CameraInventoryDetailActivity first = firstShot();
        // The polygon narrowed to the left half counts the two squares there.
        drag(first, 400, 0, 200, 0);
        // Moving both right corners from x 400 to x 200 shrinks the polygon to the left half,
        // where two squares lie.
        drag(first, 400, 300, 200, 300);
        assertEquals("2", text(first, R.id.tv_pandianshuliang));
        click(first, R.id.btn_submit);
        CameraInventoryTakePhotoActivity take2 = next(first, CameraInventoryTakePhotoActivity.class);

        // Next fence, and the carried-over polygon counts again: 3 of the 5 squares are in it.
        CameraInventoryDetailActivity second = shoot(take2, 30, 30, 130, 30, 30, 180, 230, 180, 330, 180);
        assertEquals("2", text(second, R.id.et_lanshemingcheng));
        assertEquals("3", text(second, R.id.tv_pandianshuliang));

        // A refused 完成, then 继续拍照 goes on.
        setText(second, R.id.et_nengfanmuxushuliang, "x");
        click(second, R.id.tv_right);
        // 完成 runs the same checks and stops on the non-integer value; clearing the field lets 继续拍照
        // pass.
        assertEquals("能繁母畜数量必须为整数", ShadowToast.getTextOfLatestToast());
        setText(second, R.id.et_nengfanmuxushuliang, "");
        click(second, R.id.btn_submit);
        CameraInventoryTakePhotoActivity take3 = next(second, CameraInventoryTakePhotoActivity.class);
        // The static shot counter reads 3 once the third capture screen opens.
        assertEquals(3, MainConfig.takePhotoNumber);

        // 完成 saves and ends the run: the result unwinds the photo and capture screens.
        answerCamera(take3, 30, 30);
        CameraInventoryPhotoActivity photo3 = next(take3, CameraInventoryPhotoActivity.class);
        photo3.findViewById(R.id.btn_submit).performClick();
        CameraInventoryDetailActivity third = next(photo3, CameraInventoryDetailActivity.class);
        assertEquals("3", text(third, R.id.et_lanshemingcheng));
        // The count is waited on without a value, because only that the detail loaded matters
        // here.
        assertTrue(idleUntil(() -> !text(third, R.id.tv_pandianshuliang).isEmpty(), 10000));
        click(third, R.id.tv_right);
        assertTrue(idleUntil(third::isFinishing, 5000));
        // 完成 starts no further capture, unlike 继续拍照, and finishes with RESULT_OK.
        assertNull(shadowOf(third).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        result(photo3, third);
        result(take3, photo3);
        assertTrue(take3.isFinishing());
    }

    @Test
    public void savedRecordFilledSavedAndShownBig() throws Exception {
        CameraInventoryDetailActivity detail = record("13");
        // Record 13 loads with 8 counted, fence 12 and a confirmed quantity of 8.
        assertTrue(idleUntil(() -> text(detail, R.id.tv_pandianshuliang).equals("8"), 10000));
        assertEquals("一分场", text(detail, R.id.et_bumenmingcheng));
        assertEquals("12", text(detail, R.id.et_lanshemingcheng));
        assertEquals("8", text(detail, R.id.tv_querenshuliang));
        assertEquals("1", text(detail, R.id.et_nengfanmuxushuliang));
        // The button reads 保    存, with the spaces as shown, in update mode.
        assertEquals("保    存", text(detail, R.id.btn_submit));

        detail.findViewById(R.id.btn_show_big_photo).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoShowActivity.class.getName(), big.getComponent().getClassName());
        // The large-photo screen is given the URL of the marked image for record 13.
        assertTrue(big.getStringExtra("PHOTO_URL").endsWith("marked_13.jpg"));

        // Reducing the confirmed quantity from 8 to 7 and saving closes the screen without
        // starting a capture; reopening shows 7.
        detail.findViewById(R.id.img_reduce).performClick();
        click(detail, R.id.btn_submit);
        assertTrue(idleUntil(detail::isFinishing, 5000));
        assertNull(shadowOf(detail).getNextStartedActivity());

        CameraInventoryDetailActivity reopened = record("13");
        assertTrue(idleUntil(() -> text(reopened, R.id.tv_querenshuliang).equals("7"), 10000));
    }

    @Test
    public void detailOfAMissingRecordClosesItsProgressDialog() throws Exception {
        record("999");
        assertTrue(idleUntil(() -> "盘点记录不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the refused detail request, the loading dialog must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordWithoutSignsOpens() throws Exception {
        CameraInventoryDetailActivity detail = record("15");
        assertTrue(idleUntil(() -> text(detail, R.id.tv_querenshuliang).equals("2"), 10000));
        // Record 15 has a confirmed quantity of 2 but no marks, so the count is 0.
        assertEquals("0", text(detail, R.id.tv_pandianshuliang));
    }

    @Test
    public void photoTheCameraDidNotWriteIsRefused() throws Exception {
        // As on a device, a file that is not an image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Intent offline = new Intent().putExtra("TAKE_PHOTO_TYPE", false);
        CameraInventoryTakePhotoActivity take = Robolectric.buildActivity(CameraInventoryTakePhotoActivity.class, offline).setup().get();
        // The camera Intent is answered without writing any file, so the photo screen finds
        // nothing it can decode.
        shadowOf(take).receiveResult(shadowOf(take).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The offline path still opens the offline photo screen, which reports 图片存储失败.
        next(take, CameraInventoryPhotoInlineActivity.class);
        assertEquals("图片存储失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShotsKeptLocallyThenUploaded() throws Exception {
        CameraInventoryListInlineActivity list = Robolectric.buildActivity(CameraInventoryListInlineActivity.class).setup().get();
        // Existing cached photos for today are counted first, so the assertions below do not
        // assume an empty cache.
        int before = PhotoCacheDBUtil.getInstance(list).searchByWhere("zhangsan", DateUtil.getTodayDate()).size();
        list.findViewById(R.id.btn_submit).performClick();
        CameraInventoryTakePhotoActivity take = next(list, CameraInventoryTakePhotoActivity.class);

        // 提交 keeps the photo and takes the next; 完成 keeps it and ends.
        answerCamera(take, 30, 30, 130, 30);
        CameraInventoryPhotoInlineActivity first = next(take, CameraInventoryPhotoInlineActivity.class);
        assertEquals("1", text(first, R.id.et_lanshemingcheng));
        first.findViewById(R.id.btn_submit).performClick();
        result(take, first);
        answerCamera(take, 30, 30);
        CameraInventoryPhotoInlineActivity second = next(take, CameraInventoryPhotoInlineActivity.class);
        assertEquals("2", text(second, R.id.et_lanshemingcheng));
        // 完成 sets RESULT_OK, so the capture screen finishes when it receives the result.
        second.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        result(take, second);
        assertTrue(take.isFinishing());

        CameraInventoryListInlineActivity again = Robolectric.buildActivity(CameraInventoryListInlineActivity.class).setup().get();
        // The two new cached photos appear after the existing ones.
        assertTrue(idleUntil(() -> rows(again) == before + 2, 5000));

        // A local photo: uploaded, then counted and saved with its fence.
        row(again, before).performClick();
        CameraInventoryDetailActivity detail = next(again, CameraInventoryDetailActivity.class);
        assertTrue(idleUntil(() -> text(detail, R.id.tv_pandianshuliang).equals("2"), 10000));
        assertEquals("1", text(detail, R.id.et_lanshemingcheng));
        assertEquals("上    传", text(detail, R.id.btn_submit));
        click(detail, R.id.btn_submit);
        assertTrue(idleUntil(detail::isFinishing, 5000));
        // Uploading removes the photo from the local cache, leaving one new cached row.
        assertEquals(before + 1, PhotoCacheDBUtil.getInstance(list).searchByWhere("zhangsan", DateUtil.getTodayDate()).size());

        // 已上传: the day's records from the server, the one just saved among them.
        choose(again.findViewById(R.id.tv_option), 0);
        assertEquals("已上传", text(again, R.id.tv_option));
        // 已上传 pages the server's records for the day; the first page holds 10 of 13.
        assertTrue(idleUntil(() -> rows(again) == 10 && "13".equals(text(again, R.id.tv_count)), 5000));
        // The top row is record 16, the one just uploaded; after it is deleted through the API the
        // app's delete is refused, and all 10 rows stay.
        refusedDelete(row(again, 0).findViewById(R.id.tv_delete), "16");
        assertEquals(10, rows(again));
    }
}
