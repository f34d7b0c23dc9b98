/*
 * Checks start-up under Robolectric. The Application the runner creates must expose its component.
 * That component's manager must build a Retrofit service against the backend started here.
 * OneActivity must then run through create, start and resume and have a content frame.
 */
package com.quaranex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.quaranex.basemodule.base.BaseApplication;
import com.quaranex.basemodule.di.BaseAppComponent;
import com.valvivia.aioy.aiot_valvivia.ui.OneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/** The host creates the Application, which builds the app component; OneActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Only a relative path is declared, so the request goes to whatever base URL
     * obtainRetrofitService is handed.
     */
    interface Ping {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void applicationBuildsComponentAndOneActivityOpens() throws Exception {
        // The cast holds only when the test application class is a BaseApplication; otherwise the
        // test stops with a ClassCastException.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        BaseAppComponent component = app.getBaseAppComponent();

        String url = Backend.start().url();
        // The URL comes from a backend started in this test, so a 404 proves the request reached
        // that server rather than some other base URL.
        Ping ping = component.manager().obtainRetrofitService(Ping.class, url);
        // The service talks to the given base URL: the backend answers an unknown path with 404.
        assertEquals(404, ping.ping().execute().code());
        // setup() takes the activity through create, start and resume, so a missing content frame
        // means it failed to inflate.
        assertNotNull(Robolectric.buildActivity(OneActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
