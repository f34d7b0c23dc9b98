/*
 * Drives the AI inventory screens end to end: each test builds real activities with Robolectric
 * and hands each started Intent on with next. Camera results are answered with a drawn photo via
 * answerCamera, and finished screens' results go back with result. The static helpers
 * (answerCamera, next, result, choose, row, rows, refusedDelete, post, pickDay, text, enter) are
 * also imported by AiPandianRulesTest and CameraInventoryJobsTest. Every wait goes through
 * AppRun.idleUntil, and post talks to the same HTTP API the app uses, so server state can be
 * checked or changed behind the app's back.
 */
package com.valvivia.aioy.aiot_valvivia.ui.aipandian;

import static com.valvivia.aioy.aiot_valvivia.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivia.aioy.aiot_valvivia.AppRun;
import com.valvivia.aioy.aiot_valvivia.R;
import com.valvivia.aioy.aiot_valvivia.config.ApiConfig;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCache;
import com.valvivia.aioy.aiot_valvivia.model.db.PhotoCacheDBUtil;
import com.valvivia.aioy.aiot_valvivia.util.ConvertUtil;
import com.valvivia.aioy.aiot_valvivia.view.crop.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The AI inventory screens as the app joins them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AiPandianJobsTest {
    /** Five squares; the one at (300,200) lies below the line from (400,0) to (0,300). */
    static final int[] SQUARES = {30, 30, 130, 30, 230, 30, 30, 180, 300, 200};

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh session for the same user, so ids and counts asserted
        // below rely on the start state AppRun sets up.
        AppRun.start("101", "一分场", "zhangsan");
    }

    /** Answers the capture screen's camera request with a photo of 40-pixel squares at xy. */
    public static void answerCamera(Activity take, int... xy) throws Exception {
        // Consumes the camera Intent the capture screen started; the assertion fails if it started
        // anything else first.
        Intent camera = shadowOf(take).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 400x300 photo matches the coordinates used by SQUARES and by the polygons in the other
        // tests; each square is 40 pixels wide, from (x,y) to (x+40,y+40).
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 225));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(190, 60, 50));
        for (int i = 0; i < xy.length; i += 2) {
            canvas.drawRect(xy[i], xy[i + 1], xy[i] + 40, xy[i + 1] + 40, paint);
        }
        // The file behind the FileProvider's uri (files/photos/NAME): a content stream cannot be
        // closed under Robolectric on Java 17.
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // FileOutputStream does not create directories, so photos/ must already exist under the
        // files dir; the stream is closed before the result is delivered, so the screen reads a
        // complete JPEG.
        try (OutputStream out = new FileOutputStream(new File(take.getFilesDir(), "photos/" + uri.getLastPathSegment()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result data is null, so the screen has to find the photo through the uri it put in
        // EXTRA_OUTPUT.
        shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Opens the screen that from started (as the platform would). */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // peek leaves the Intent queued and the get below removes it, so each call to next
        // consumes exactly one started screen and waits up to 10 s for it.
        assertTrue(idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A new instance is built from the Intent while from stays alive, so tests can later
        // return to from or send it keys.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result of the screen that from started (and that finished) back to from. */
    public static void result(Activity from, Activity started) {
        // started must already have called finish; only its result code travels back, and the data
        // is always null.
        assertTrue(started.isFinishing());
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), null);
    }

    /** The detail screen of a new photo of these squares, through the capture and upload screens. */
    static AiPandianDetailActivity addDetail(AiPandianTakePhotoActivity take, String count) throws Exception {
        answerCamera(take, SQUARES);
        // The capture screen starts the confirm screen, and that screen uploads and starts the
        // detail screen, hence the two nested next calls.
        AiPandianDetailActivity detail = next(next(take, AiPandianQuerenPhotoActivity.class), AiPandianDetailActivity.class);
        // The count field fills in asynchronously; for SQUARES it reaches "5" with no polygon and
        // "4" with the TRIANGLE in AiPandianRulesTest.
        assertTrue(idleUntil(() -> text(detail, R.id.tv_pandianshuliang).equals(count), 10000));
        return detail;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void enter(Activity activity) {
        // Only a key-up Enter is sent, straight to onKeyUp, with no key-down or dispatch.
        activity.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Clicks opener and confirms the dialog it opens (picker or popup), with row checked in a picker. */
    public static void choose(View opener, int row) throws Exception {
        // The dialog shown before the click is remembered so the wait accepts only a new one;
        // ProgressDialogs are skipped because loading dialogs may appear before the picker or
        // popup.
        Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative row means a plain confirm dialog with no list to check.
        if (row >= 0) {
            dialog.getListView().setItemChecked(row, true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fixed 300 ms lets the work started by the positive button run before the caller
        // asserts.
        idleUntil(() -> false, 300);
    }

    /** Row position's view of a list screen's RecyclerView. */
    public static View row(Activity activity, int position) throws Exception {
        RecyclerView recy = activity.findViewById(R.id.recy);
        // A holder exists only once the RecyclerView has bound and laid out that position, so this
        // waits up to 5 s instead of failing at once.
        assertTrue(idleUntil(() -> recy.findViewHolderForAdapterPosition(position) != null, 5000));
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(Activity activity) {
        // Counts the adapter's items, including rows not laid out on screen.
        return ((RecyclerView) activity.findViewById(R.id.recy)).getAdapter().getItemCount();
    }

    /** Deletes record id as another phone would, then through button: the server refuses. */
    public static void refusedDelete(View button, String id) throws Exception {
        // The record is removed through the API first, so the app's own delete that follows is
        // answered with 盘点记录不存在 and the row should stay.
        post(ApiConfig.GET_CAPTURE_DELETE, "{\"id\":\"" + id + "\"}");
        choose(button, -1);
        assertTrue(idleUntil(() -> "盘点记录不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Posts to the app API as the app does; the answer's text. */
    static String post(String path, String json) throws Exception {
        // A blocking call on a new client each time; body().string() reads the whole answer and
        // closes the response.
        return new OkHttpClient().newCall(new Request.Builder().url(ApiConfig.HOSTAPI + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
    }

    public static void pickDay(TextView field, int fromToday) throws Exception {
        field.performClick();
        // Calendar.add rolls over month and year ends, and Calendar.MONTH is zero-based as
        // updateDate expects, so an offset of 1 on the last day of a month gives the first of the
        // next.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        // Assumes the click opened a DatePickerDialog synchronously; a different dialog would
        // throw ClassCastException here.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> false, 100);
    }

    @Test
    public void listDaysPagesAndDepartments() throws Exception {
        AiPandianListActivity list = Robolectric.buildActivity(AiPandianListActivity.class).setup().get();
        // The first page holds 10 rows; the header reads department, day total 12, and 66.
        assertTrue(idleUntil(() -> rows(list) == 10, 5000));
        assertEquals("一分场 12 66", text(list, R.id.tv_dongshe) + " " + text(list, R.id.tv_count) + " "
                + text(list, R.id.tv_max_number));
        View first = row(list, 0);
        assertEquals("一分场 8 12", ((TextView) first.findViewById(R.id.tv_dongshe)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_shuliang)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_lanhao)).getText());
        assertTrue(((TextView) first.findViewById(R.id.tv_date)).getText().toString().endsWith(" 12:30:00"));

        String today = text(list, R.id.tv_startdata);
        // A start date of tomorrow is refused with a toast.
        pickDay(list.findViewById(R.id.tv_startdata), 1);
        assertEquals("盘点日期不能超过当前日期", ShadowToast.getTextOfLatestToast());
        // An end date of tomorrow is also refused, and the end field keeps today's date.
        pickDay(list.findViewById(R.id.tv_enddata), 1);
        assertEquals("盘点结束不能超过当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(list, R.id.tv_enddata));
        pickDay(list.findViewById(R.id.tv_startdata), -1);
        list.findViewById(R.id.tv_search).performClick();
        // Moving the start back one day widens the range, so the total rises from 12 to 13.
        assertTrue(idleUntil(() -> text(list, R.id.tv_count).equals("13"), 5000));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.findViewById(R.id.refresh)).autoLoadMore();
        // Loading more appends the remaining 3 rows to the first 10, giving all 13.
        assertTrue(idleUntil(() -> rows(list) == 13, 5000));

        // 二分场 (once the load-more has settled): only its two records, from the first page.
        idleUntil(() -> false, 1000);
        // Row 1 of the department picker is 二分场.
        choose(list.findViewById(R.id.tv_dongshe), 1);
        assertTrue(idleUntil(() -> rows(list) == 2, 5000));
        assertEquals("二分场 2 8", text(list, R.id.tv_dongshe) + " " + text(list, R.id.tv_count) + " "
                + text(list, R.id.tv_max_number));
    }

    @Test
    public void onlineCaptureCountsAndSaves() throws Exception {
        AiPandianListActivity list = Robolectric.buildActivity(AiPandianListActivity.class).setup().get();
        assertTrue(idleUntil(() -> rows(list) == 10, 5000));
        list.findViewById(R.id.btn_submit).performClick();
        AiPandianTakePhotoActivity take = next(list, AiPandianTakePhotoActivity.class);
        answerCamera(take, SQUARES);
        AiPandianQuerenPhotoActivity queren = next(take, AiPandianQuerenPhotoActivity.class);
        AiPandianDetailActivity detail = next(queren, AiPandianDetailActivity.class);
        // With no polygon yet, all 5 squares of SQUARES are counted.
        assertTrue(idleUntil(() -> text(detail, R.id.tv_pandianshuliang).equals("5"), 10000));
        CropImageView crop = detail.findViewById(R.id.cropimg);

        // Drags the bottom-right corner to the middle: the fifth square is left outside.
        float[] xy = {400, 300, 200, 150};
        // Touch events need view coordinates, so the image's pixel corner (400,300) and target
        // (200,150) are mapped through the crop view's image matrix.
        crop.getImageMatrix().mapPoints(xy);
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, xy[2], xy[3], 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, xy[2], xy[3], 0));
        // After the drag the square at (300,200), centre (320,220), falls outside, so both the
        // count and the confirmed quantity drop to 4.
        assertEquals("4 4", text(detail, R.id.tv_pandianshuliang) + " " + text(detail, R.id.tv_shuliang));

        // Back from the unsaved record deletes the pending one (16, after the seed's 15).
        detail.onBackPressed();
        // Polls the server instead of the screen, because the pending record is deleted in the
        // background after back is pressed.
        assertTrue(idleUntil(() -> {
            try {
                return post(ApiConfig.GET_CAPTURE_DETAIL, "{\"id\":\"16\"}").contains("盘点记录不存在");
            } catch (Exception e) {
                return false;
            }
        }, 5000));

        // Enter uploads again; this time the record is saved.
        enter(queren);
        AiPandianDetailActivity again = next(queren, AiPandianDetailActivity.class);
        assertTrue(idleUntil(() -> text(again, R.id.tv_pandianshuliang).equals("5"), 10000));
        ((TextView) again.findViewById(R.id.tv_lanshe)).setText("3");
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(again::isFinishing, 5000));
        // The results must go back in order, innermost first, for the capture screen to finish.
        result(queren, again);
        result(take, queren);
        assertTrue(take.isFinishing());

        AiPandianListActivity back = Robolectric.buildActivity(AiPandianListActivity.class).setup().get();
        // A fresh list shows the day's total rising from 12 to 13 with the saved record, which is
        // now the first row: 5 counted, fence 3.
        assertTrue(idleUntil(() -> text(back, R.id.tv_count).equals("13"), 5000));
        View first = row(back, 0);
        assertEquals("5 3", ((TextView) first.findViewById(R.id.tv_shuliang)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_lanhao)).getText());
    }

    @Test
    public void savedRecordEditDeleteAndPhoto() throws Exception {
        AiPandianListActivity list = Robolectric.buildActivity(AiPandianListActivity.class).setup().get();
        // The first row is record 13, the id the server checks below use.
        row(list, 0).findViewById(R.id.tv_look).performClick();
        AiPandianDetailActivity detail = next(list, AiPandianDetailActivity.class);
        assertTrue(idleUntil(() -> text(detail, R.id.tv_lanshe).equals("12"), 5000));
        assertEquals("一分场 8 1", text(detail, R.id.tv_dongshe) + " " + text(detail, R.id.tv_pandianshuliang)
                + " " + text(detail, R.id.et_nengfanmuxushuliang));
        // Waits for the loading dialog to close before editing, so the submit is not made against
        // a half-filled screen.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

        ((TextView) detail.findViewById(R.id.tv_lanshe)).setText("20");
        detail.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(detail::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The fence field is saved as the record's fenceName, which the server now returns as
        // "20".
        assertTrue(post(ApiConfig.GET_CAPTURE_DETAIL, "{\"id\":\"13\"}").contains("\"fenceName\":\"20\""));

        // Reopening with the same Intent reloads record 13 from the server, which proves the save
        // persisted.
        AiPandianDetailActivity again = Robolectric.buildActivity(AiPandianDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(idleUntil(() -> text(again, R.id.tv_lanshe).equals("20"), 5000));
        again.findViewById(R.id.btn_show_big_photo).performClick();
        PhotoShowActivity photo = next(again, PhotoShowActivity.class);
        assertEquals("查看图片", text(photo, R.id.tv_title));
        // The large photo loads asynchronously; a drawable appears only once it has been decoded.
        assertTrue(idleUntil(() -> ((android.widget.ImageView) photo.findViewById(R.id.photo_view)).getDrawable() != null, 5000));

        // tv_right on a saved record asks for confirmation; confirming deletes the record and
        // closes the screen.
        choose(again.findViewById(R.id.tv_right), -1);
        assertTrue(idleUntil(again::isFinishing, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post(ApiConfig.GET_CAPTURE_DETAIL, "{\"id\":\"13\"}").contains("盘点记录不存在"));
    }

    @Test
    public void offlinePhotosUploadAndDelete() throws Exception {
        // Another user's photo of today is not in this user's list.
        PhotoCache other = new PhotoCache();
        // A local cache row for lisi with today's date, to show that the offline list filters by
        // user as well as by day.
        other.setUserName("lisi");
        other.setInventDateDay(ConvertUtil.longDateToStrDate(System.currentTimeMillis(), "yyyy-MM-dd"));
        PhotoCacheDBUtil.getInstance(RuntimeEnvironment.getApplication()).insert(other);
        CameraInventoryListInlineActivity list = Robolectric.buildActivity(CameraInventoryListInlineActivity.class).setup().get();
        idleUntil(() -> false, 300);
        // The 300 ms wait lets the list query finish; none of the rows belong to zhangsan.
        assertEquals(0, rows(list));
        list.findViewById(R.id.btn_submit).performClick();
        AiPandianTakePhotoActivity take = next(list, AiPandianTakePhotoActivity.class);
        // 提交 keeps the photo and takes the next one; 完成 keeps the second and ends.
        answerCamera(take, SQUARES);
        CameraInventoryPhotoInlineActivity photo = next(take, CameraInventoryPhotoInlineActivity.class);
        // The first offline photo gets fence 1 and the second gets fence 2, so the fence number
        // carries across shots in one run.
        assertEquals("1", text(photo, R.id.et_lanshemingcheng));
        photo.findViewById(R.id.btn_submit).performClick();
        result(take, photo);
        answerCamera(take, SQUARES);
        CameraInventoryPhotoInlineActivity second = next(take, CameraInventoryPhotoInlineActivity.class);
        assertEquals("2", text(second, R.id.et_lanshemingcheng));
        // tv_right (完成) keeps the photo and ends the run, so the capture screen finishes once it
        // receives the result.
        second.findViewById(R.id.tv_right).performClick();
        result(take, second);
        assertTrue(take.isFinishing());

        CameraInventoryListInlineActivity offline = Robolectric.buildActivity(CameraInventoryListInlineActivity.class).setup().get();
        assertTrue(idleUntil(() -> rows(offline) == 2, 5000));
        assertEquals("1", ((TextView) row(offline, 0).findViewById(R.id.tv_dept_name)).getText());
        row(offline, 0).performClick();
        AiPandianDetailActivity detail = next(offline, AiPandianDetailActivity.class);
        assertTrue(idleUntil(() -> text(detail, R.id.tv_pandianshuliang).equals("5"), 10000));
        // The button reads 上    传, with the spaces as shown, because this record is still local
        // and has to be uploaded.
        assertEquals("1 一分场 上    传", text(detail, R.id.tv_lanshe) + " " + text(detail, R.id.tv_dongshe) + " "
                + text(detail, R.id.btn_submit));
        detail.findViewById(R.id.btn_submit).performClick();
        // Uploading removes the photo from the local list, so only one local row remains.
        assertTrue(idleUntil(detail::isFinishing, 5000));

        CameraInventoryListInlineActivity left = Robolectric.buildActivity(CameraInventoryListInlineActivity.class).setup().get();
        assertTrue(idleUntil(() -> rows(left) == 1, 5000));
        choose(row(left, 0).findViewById(R.id.tv_delete), -1);
        assertEquals(0, rows(left));
        // Deleting the local row also removes it from the photo cache; none of zhangsan's rows for
        // that day remain.
        assertEquals(0, PhotoCacheDBUtil.getInstance(RuntimeEnvironment.getApplication())
                .searchByWhere("zhangsan", text(left, R.id.tv_startdata)).size());

        // 已上传: the day's records on the server, the uploaded photo's among them.
        choose(left.findViewById(R.id.tv_option), 0);
        assertTrue(idleUntil(() -> rows(left) == 10 && text(left, R.id.tv_count).equals("13"), 5000));
        assertEquals("1", ((TextView) row(left, 0).findViewById(R.id.tv_dept_name)).getText());
        choose(row(left, 0).findViewById(R.id.tv_delete), -1);
        // Deleting the uploaded record (id 16) removes the row, and the server no longer knows it.
        assertTrue(idleUntil(() -> rows(left) == 9, 5000));
        assertTrue(post(ApiConfig.GET_CAPTURE_DETAIL, "{\"id\":\"16\"}").contains("盘点记录不存在"));
        // Record 13 deleted meanwhile elsewhere: its row stays.
        refusedDelete(row(left, 0).findViewById(R.id.tv_delete), "13");
        assertEquals(9, rows(left));
    }
}
