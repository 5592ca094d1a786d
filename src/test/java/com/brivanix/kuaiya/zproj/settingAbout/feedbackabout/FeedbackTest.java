/*
 * Exercises the feedback screens through Robolectric against a local feedback server, whose base
 * URL goes into the ws.ip.host property for each test and is restored after it. Contact details
 * are saved through FbsActivity or FeedbackManager. Feedback is submitted from FeedbackActivity or
 * directly through FeedbackManager. The tests then poll with the local await, which keeps the main
 * looper running, until the server has recorded the posts, deletions or requests they expect. The
 * look-feedback screen lists what the server holds and deletes a selected entry after a confirm
 * dialog.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brivanix.kuaiya.ws.component.view.itemview.InputItemView;
import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.lookfeedback.LookFeedbackActivity;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.Feedback;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model.UserInfo;
import com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.setting.FbsActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import feedbackserver.FeedbackServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback screens against the loopback stand-in server, which the "ws.ip.host" property points
 * the app at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class FeedbackTest {
    private FeedbackServer server;
    /**
     * The ws.ip.host value from before the test, null when it was unset; stopServer uses it to
     * restore or clear the property.
     */
    private String ipHost;

    @Before
    public void startServer() throws Exception {
        server = FeedbackServer.start();
        // Set before any activity is built, so the screens' requests go to this server.
        ipHost = System.setProperty("ws.ip.host", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        if (ipHost == null) {
            System.clearProperty("ws.ip.host");
        } else {
            System.setProperty("ws.ip.host", ipHost);
        }
        server.stop();
    }

    @Test
    public void feedbackWithContactArrivesAtServer() throws Exception {
        FbsActivity fbs = Robolectric.buildActivity(FbsActivity.class).setup().get();
        ((InputItemView) fbs.findViewById(R.id.inputitemview_name)).setInput("Ann");
        ((InputItemView) fbs.findViewById(R.id.inputitemview_email)).setInput("ann@example.com");
        // Going back from the contact screen is the step that keeps the entered name and email;
        // the submission below must carry both.
        fbs.onBackPressed();

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        ((InputItemView) feedback.findViewById(R.id.inputitemview_content)).setInput("Screen stays dark");
        feedback.findViewById(R.id.button_submit).performClick();
        // The toast is checked right after the tap, before the upload can have reached the server.
        assertEquals("Submit success", ShadowToast.getTextOfLatestToast());

        // The post arrives asynchronously, so its body is read only once the server holds exactly
        // one feedback.
        await(() -> server.getFeedbacks().size() == 1);
        JsonObject sent = server.getFeedbacks().get(0);
        assertEquals("Screen stays dark", sent.get("content").getAsString());
        assertEquals("Ann", sent.getAsJsonObject("userinfo").get("name").getAsString());
        assertEquals("ann@example.com", sent.getAsJsonObject("userinfo").get("email").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((InputItemView) feedback.findViewById(R.id.inputitemview_content)).setInput("   ");
        // Content of only spaces counts as empty and is refused at the tap.
        feedback.findViewById(R.id.button_submit).performClick();

        assertEquals("Submit empty tip", ShadowToast.getTextOfLatestToast());
        // The short pause gives any background upload time to arrive, so an empty request log
        // means nothing was sent, not that it was still on its way.
        Thread.sleep(300);
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void serverErrorIsOnlyLogged() throws Exception {
        server.setFailStatus(500);
        // Contact details are saved directly, without going through the contact screen.
        FeedbackManager.saveUserInfo(new UserInfo("Ann", "ann@example.com"));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((InputItemView) feedback.findViewById(R.id.inputitemview_content)).setInput("Crash on start");
        feedback.findViewById(R.id.button_submit).performClick();

        // The upload runs in the background and its answer is ignored: the screen has already
        // reported success and cleared the text; the refused post is sent once, not retried.
        assertEquals("Submit success", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((InputItemView) feedback.findViewById(R.id.inputitemview_content)).getInput());
        await(() -> server.getRequests().size() == 1);
        // The extra pause after the first request gives a repeat post time to arrive; the count
        // must still be one.
        Thread.sleep(300);
        assertEquals(1, server.getRequests().size());
        // The refused post is not stored by the server.
        assertTrue(server.getFeedbacks().isEmpty());
    }

    @Test
    public void lookFeedbackListsAndDeletes() throws Exception {
        // Both posts are sent directly, without a screen, and reach the server asynchronously.
        FeedbackManager.submitFeedback(feedback("first"));
        FeedbackManager.submitFeedback(feedback("second"));
        await(() -> server.getFeedbacks().size() == 2);
        // The test relies on the screen listing entries in the server's order, so deleting the
        // first row must leave the server's second entry.
        String kept = server.getFeedbacks().get(1).get("content").getAsString();

        LookFeedbackActivity look = Robolectric.buildActivity(LookFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookFeedbackActivity.class)).setup().get();
        RecyclerView list = look.findViewById(R.id.recycler_view);
        // The list is filled only after the server answers, so the test waits for both the adapter
        // and its count.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Measuring and laying out at 1080x1920 creates the row views; without it getChildAt has
        // no child to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick(); // selects the first listed entry
        // The title's right text starts deleting the selected entry and opens a confirm dialog.
        look.findViewById(R.id.textview_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the delete; both the server's store and the adapter must then drop to
        // one.
        confirm.findViewById(R.id.button_right).performClick();

        await(() -> server.getFeedbacks().size() == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals(kept, server.getFeedbacks().get(0).get("content").getAsString());
    }

    @Test
    public void lookFeedbackWithTheServerDownListsNothing() throws Exception {
        // The server is stopped before the screen opens, so the list request gets no answer.
        server.stop();
        LookFeedbackActivity look = Robolectric.buildActivity(LookFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookFeedbackActivity.class)).setup().get();
        RecyclerView list = look.findViewById(R.id.recycler_view);
        // await serves here as a one-second pause that keeps the main looper running, so any
        // answer or error handling has time to reach the list.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        // An adapter that was never set counts as an empty list as well.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    /**
     * Builds a Feedback with only mContent set; every other field keeps its default.
     */
    private static Feedback feedback(String content) {
        Feedback feedback = new Feedback();
        feedback.mContent = content;
        return feedback;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is five seconds of wall-clock time from the first check.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // Checked before each wait: a condition that is already true returns at once, and a
            // false one fails with "timed out" once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the looper clock on by 100 ms to run posted and delayed main-thread work, then
            // sleeps 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
