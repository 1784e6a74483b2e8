/*
 * Runs the Google Play login and cloud-save bridges against AppActivity on Robolectric and checks
 * the script lines they send. Each line is a cc.game.emit of a login or snapshot event with a
 * numeric code and a quoted string. Before each test the bridges' static SDK slots are cleared by
 * reflection, so no sign-in or snapshot state carries over. events() idles the main looper and
 * returns only the bridge log lines that are new since its last call. signIn() drives the sign-in
 * screen to a chosen result, and loadAfterConflicts() commits clashing saves from a second
 * snapshots client before it loads.
 */
package com.lansaren.piano.login;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.lansaren.piano.login.googleplay.SnapshotCoordinator;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayLoginTest {
    /**
     * Prefixes of the two kinds of script line; a full line adds the code and the quoted string,
     * as in LOGIN + "1, '')".
     */
    private static final String LOGIN = "cc.game.emit('__EVENT_LOGIN_EVENT__', ";
    private static final String SNAPSHOT = "cc.game.emit('__EVENT_SNAPSHOT_EVENT__', ";

    private AppActivity activity;
    /**
     * Counts the bridge log lines that events() has already returned; the log keeps growing
     * through a test, so this index marks where fresh lines begin.
     */
    private int seen;

    @Before
    public void start() throws Exception {
        // the bridges keep their SDKs in statics, which outlive a test
        Object[] slots = {LoginManager.class, "loginSdk", BaseLoginSdk.class, "instance", SnapshotManager.class,
                "snapshotSdk", BaseSnapshotSdk.class, "instance", SnapshotCoordinator.class, "instance"};
        // The array holds pairs of class and static field name, hence the step of 2; each field
        // named is set to null.
        for (int i = 0; i < slots.length; i += 2) {
            Field slot = ((Class<?>) slots[i]).getDeclaredField((String) slots[i + 1]);
            slot.setAccessible(true);
            slot.set(null, null);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Script lines sent since the last call. */
    private List<String> events() {
        // Idling first lets lines posted to the main looper reach the log before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> all = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        List<String> fresh = all.subList(seen, all.size());
        seen = all.size();
        return fresh;
    }

    /** Logs in through the sign-in screen, which hands back the account (null: cancelled). */
    private void signIn(String account) {
        LoginManager.loginGooglePlay();
        // Discards what the login sent before the screen's result, so the next events() holds only
        // what follows the result.
        events();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        Intent result = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        // A cancel comes back with no data, while success carries the account name as the
        // AccountManager extra.
        shadowOf(activity).receiveResult(screen, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    private static String save(String star, String by) {
        // For example, save("\"star\":12", "app") gives {"userInfo":{"star":12},"by":"app"}.
        return "{\"userInfo\":{" + star + "},\"by\":\"" + by + "\"}";
    }

    /**
     * The app saves `stored` while `count` commits of `conflicting` made elsewhere rest on the
     * version before it; gives the next load's script line.
     */
    private String loadAfterConflicts(String stored, String conflicting, int count) {
        // A second snapshots client on the same signed-in account acts as another device writing
        // the same file.
        SnapshotsClient elsewhere = Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
        List<Snapshot> opened = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each snapshot is opened before the app's save, so each later commit rests on the
            // version before that save and clashes when loading.
            opened.add(elsewhere.open("GooglePlaySnapshotFile", true).getResult().getData());
        }
        SnapshotManager.saveGooglePlaySnapshot(stored);
        events();
        for (Snapshot snapshot : opened) {
            snapshot.getSnapshotContents().writeBytes(conflicting.getBytes());
            elsewhere.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
        }
        SnapshotManager.loadGooglePlaySnapshot();
        List<String> events = events();
        return events.get(events.size() - 1);
    }

    @Test
    public void signInScreenLogsInAndLoadsTheProfileThenTheCachedAccountConnectsSilently() throws Exception {
        // an empty avatar file, left by a download that never finished, is fetched again
        File avatar = new File(activity.getFilesDir(), "googlePlayAvatars/g" + ("ann@example.com".hashCode() & 0xffffffffL) + ".png");
        avatar.getParentFile().mkdirs();
        // An empty file at that path, so the login must fetch the avatar again rather than keep
        // it.
        avatar.createNewFile();
        signIn("ann@example.com");
        assertEquals(asList(LOGIN + "1, '')", LOGIN + "5, '')", LOGIN + "5, '')"), events());
        assertTrue(LoginManager.isLogin());
        assertEquals("ann", LoginManager.getNickName());
        // The user id is the avatar's file name without .png.
        assertEquals(avatar.getName(), LoginManager.getUserID() + ".png");
        assertEquals(avatar.getPath(), LoginManager.getAvatar());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The first four bytes now match a PNG signature, so the download has replaced the empty
        // file.
        assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(avatar.toPath()), 4));

        // Logging in again with the cached account sends one line fewer and starts no sign-in
        // screen.
        LoginManager.loginGooglePlay();
        assertEquals(asList(LOGIN + "1, '')", LOGIN + "5, '')"), events());
        assertNull(shadowOf(activity).getNextStartedActivity());

        LoginManager.logout();
        assertEquals(asList(LOGIN + "3, '')"), events());
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void loadingDialogHiddenRightAfterItIsShownOnTheScriptThreadGoes() throws Exception {
        // Show and hide are called from a worker thread, as the script would call them; the dialog
        // must end up hidden once the main looper has run both.
        CompletableFuture.runAsync(() -> {
            LoginManager.showLoadingDialog();
            LoginManager.hideLoadingDialog();
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledSignInFailsWithItsStatusCodeAndCloudSaveSendsNothing() {
        // A cancelled sign-in fails with code 2 and the status '16', and the save and load after
        // it send no script line at all.
        signIn(null);
        SnapshotManager.saveGooglePlaySnapshot("{}");
        SnapshotManager.loadGooglePlaySnapshot();
        assertEquals(asList(LOGIN + "2, '16')"), events());
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void savedTextLoadsEscapedForAScriptStringAndAnEmptySaveAsNotExisting() {
        signIn("bob@example.com");
        events();
        SnapshotManager.loadGooglePlaySnapshot();
        // Loading before any save gives code 1 with the string null.
        assertEquals(asList(SNAPSHOT + "1, 'null')"), events());
        // The saved text holds a single quote, two backslashes, a carriage return and a line feed.
        SnapshotManager.saveGooglePlaySnapshot("{\"a\":\"it's\\\\\"}\r\n");
        assertEquals(asList(SNAPSHOT + "4, 'null')"), events());
        SnapshotManager.loadGooglePlaySnapshot();
        // It loads escaped for a single-quoted script string: the quote becomes \', the two
        // backslashes become four, and CR and LF become \r and \n.
        assertEquals(asList(SNAPSHOT + "2, '{\"a\":\"it\\'s\\\\\\\\\"}\\r\\n')"), events());
    }

    @Test
    public void conflictGoesToTheSaveWithMoreStarsATieToTheConflictingOne() {
        signIn("cat@example.com");
        events();
        String app = save("\"star\":12", "app");
        // 13 stars elsewhere beat the app's 12, so the conflicting save loads; 11 loses to 12, so
        // the app's save loads; at 12 each, the conflicting save wins.
        assertEquals(SNAPSHOT + "2, '" + save("\"star\":13", "other") + "')",
                loadAfterConflicts(app, save("\"star\":13", "other"), 1));
        assertEquals(SNAPSHOT + "2, '" + app + "')", loadAfterConflicts(app, save("\"star\":11", "other"), 1));
        assertEquals(SNAPSHOT + "2, '" + save("\"star\":12", "other") + "')",
                loadAfterConflicts(app, save("\"star\":12", "other"), 1));
        // a save without userInfo.star keeps the stored one
        assertEquals(SNAPSHOT + "2, '" + save("", "app") + "')", loadAfterConflicts(save("", "app"), app, 1));
    }

    @Test
    public void threeConflictsInARowResolveAndAFourthFailsTheLoad() {
        signIn("dan@example.com");
        events();
        String other = save("\"star\":2", "other");
        // Three clashing commits in a row still resolve to the save with more stars, while a
        // fourth makes the load fail with code 3 and '1'.
        assertEquals(SNAPSHOT + "2, '" + other + "')", loadAfterConflicts(save("\"star\":1", "app"), other, 3));
        assertEquals(SNAPSHOT + "3, '1')", loadAfterConflicts(save("\"star\":1", "app"), other, 4));
    }

    @Test
    public void signInLostElsewhereLogsThePlayerOutOnTheNextSave() {
        signIn("eve@example.com");
        SnapshotManager.loadGooglePlaySnapshot();
        events();
        // Signs out through a fresh GoogleSignIn client, bypassing the bridge; the next save then
        // logs the player out with code 3 and fails with snapshot code 5.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        SnapshotManager.saveGooglePlaySnapshot("{}");
        assertEquals(asList(LOGIN + "3, '')", SNAPSHOT + "5, '1')"), events());
        assertFalse(LoginManager.isLogin());
    }
}
