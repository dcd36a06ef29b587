/*
 * Checks how a presenter's request results reach its view. An anonymous view records each callback
 * as a string in a shared list, and the presenter is attached to it. A feedback submission is made
 * first while the server runs, then again after the server has stopped. Each time the test waits
 * through TestSupport.runUntil for the list to reach a size, then compares its whole contents, so
 * the order of callbacks is checked too.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.contract.AdView;
import app.ui.presenter.FeedbackPresenter;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.ScopeProvider;

import com.privalix.shapi.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * A new server per test instance, and JUnit makes a new instance for each test method; stop()
     * shuts it down after each test.
     */
    BackendServer server = TestSupport.startServer();
    final List<String> calls = new ArrayList<>();

    @After
    public void stop() {
        server.stop();
    }

    final AdView view = new AdView() {
        public void showLoading() { calls.add("showLoading"); }
        public void hideLoading() { calls.add("hideLoading"); }
        // The unbound scope never disposes the presenter's subscriptions, so results always reach
        // the view during the test.
        public <T> AutoDisposeConverter<T> bindUntilDestroy() { return AutoDispose.autoDisposable(ScopeProvider.UNBOUND); }
        public void onError(String msg) { calls.add("error"); }
        // Code and message go into one string, so one assertion checks both.
        public void onFail(int code, String msg) { calls.add(code + " " + msg); }
        public void showAd() { calls.add("showAd"); }
    };

    @Test
    public void failureCodeGoesToOnFailAndTransportErrorToOnError() throws Exception {
        FeedbackPresenter presenter = new FeedbackPresenter();
        presenter.attachView(view);

        // Empty content comes back as a failure: loading shows, loading hides, then onFail gets
        // code 400 and its message.
        presenter.submitFeedback("1", "");
        assertTrue(TestSupport.runUntil(() -> calls.size() >= 3));
        assertEquals(Arrays.asList("showLoading", "hideLoading", "400 feedback content is empty"), calls);

        // With the server stopped the request fails in transport and ends in onError, and no
        // hideLoading is recorded before "error".
        server.stop();
        calls.clear();
        presenter.submitFeedback("1", "hello");
        assertTrue(TestSupport.runUntil(() -> calls.size() >= 2));
        assertEquals(Arrays.asList("showLoading", "error"), calls);
    }
}
