/*
 * Signs a player in to Google Play Games with the Drive app-folder scope and fills the stored
 * profile from the current player. login first tries the cached account, then a silent sign-in,
 * and only then the interactive sign-in activity, whose result comes back through
 * onActivityResult. All three paths meet in onConnected, which reports success and, for a new
 * account object, fetches the player's ID, name and avatar. The avatar is cached as a PNG under
 * the Cocos2d-x writable path and reused when present. initSdk must run before login or logout,
 * since both use the client it builds.
 */
package com.lansaren.piano.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lansaren.piano.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GooglePlayLoginSdk extends BaseLoginSdk {
    private static final String TAG = "GooglePlayLoginSdk";

    /**
     * Request code that ties the activity started by startSignInIntent to its result in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInOptions signInOptions;
    private GoogleSignInClient signInClient;
    /**
     * Last account passed to onConnected, compared by reference so the profile loads once per
     * account object.
     */
    private GoogleSignInAccount signedInAccount;

    /**
     * Lazily fills the base class's shared static slot; if another subclass filled it first, that
     * object is returned instead.
     */
    public static BaseLoginSdk getInstance() {
        if (instance == null) {
            instance = new GooglePlayLoginSdk();
        }
        return instance;
    }

    @Override
    public void initSdk(Activity activity, LoginEventListener listener) {
        super.initSdk(activity, listener);

        // Default games sign-in plus the Drive app-folder scope; signInSilently checks the cached
        // account against these same scopes.
        signInOptions =
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();

        signInClient = GoogleSignIn.getClient(this.activity, signInOptions);
    }

    @Override
    public void login() {
        signInSilently();
    }

    @Override
    public void logout() {
        // Both outcomes go through the base callbacks, which clear isLogin; the failure code comes
        // from handleSignInError and is 0 when the exception is not an ApiException.
        signInClient.signOut().addOnCompleteListener(activity,
            new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        // at this point, the user is signed out.
                        Log.d(TAG, "logout, success");
                        logoutSuccess();
                    } else {
                        Log.d(TAG, "logout, fail, ex = ", task.getException());
                        // If the operation failed for some reason, check status code
                        int statusCode = handleSignInError(task.getException(), "logout");
                        logoutFail(statusCode);
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here, so only the sign-in activity's result reaches
        // onConnected or loginFail.
        if (requestCode == RC_SIGN_IN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                int statusCode = handleSignInError(task.getException(), "startSignInIntent onActivityResult");
                loginFail(statusCode);
            }
        }
    }

    /**
     * Returns the ApiException status code, or 0 for any other exception or null. TIMEOUT and
     * CANCELED only add a log line, and the code is returned unchanged.
     */
    private int handleSignInError(Exception ex, String method) {
        int statusCode = 0;
        if (ex instanceof ApiException) {
            statusCode = ((ApiException) ex).getStatusCode();
        }
        String message = activity.getString(R.string.status_exception_error, method, statusCode, ex);

        Log.d(TAG, "handleSignInError, msg = " + message);

        if (statusCode == CommonStatusCodes.TIMEOUT) {
            Log.d(TAG, "sign in timeout");
        } else if (statusCode == CommonStatusCodes.CANCELED) {
            Log.d(TAG, "sign in canceled");
        }

        return statusCode;
    }

    private void loadPlayerAvatar(Player player) {
        // Example: player ID abc gives the writable path followed by /googlePlayAvatars/abc.png,
        // one file per player.
        final String nativeRelativePath = File.separator + "googlePlayAvatars"
                + File.separator + player.getPlayerId() + ".png";
        final String nativeFullPath = Cocos2dxHelper.getWritablePath() + nativeRelativePath;

        File file = new File(nativeFullPath);
        // A cached file is reused without re-downloading; an empty one, left by a download that
        // never finished, is fetched again. loadPlayProfile reports success right after this call.
        if (file.length() > 0) {
            // 文件存在，不再远程下载
            // 同步头像本地路径
            setAvatar(nativeFullPath);
            return;
        }

        // 远程下载头像
        try {
            // 保证目录存在
            file.getParentFile().mkdirs();
            // Creating the empty file up front means an unfinished download leaves a zero-length
            // file, which the length check above treats as missing.
            file.createNewFile();
            ImageManager imageManager = ImageManager.create(activity);
            // The callback fires later, so the outer try only catches errors raised while starting
            // the load; failures inside the callback go to the inner try.
            imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable){
                    try {
                        // A null or non-bitmap drawable throws here or on the next line; the catch
                        // below only logs it, and the empty file stays for a later retry.
                        BitmapDrawable btmDrawable = (BitmapDrawable)drawable;
                        Bitmap bitmap = btmDrawable.getBitmap();

                        // 将文件落盘到本地
                        // A failed save leaves no file behind and sets no avatar path.
                        if (!saveBitmapAsPng(bitmap, file)) {
                            file.delete();
                            return;
                        }

                        // 同步头像本地路径
                        setAvatar(nativeFullPath);
                        // The listener hears success a second time for this profile, now with the
                        // avatar path set.
                        loadUserInfoSuccess();
                    } catch (Exception e) {
                        Log.d(TAG, "loadPlayerAvatar, save avatar file exception = " + e);
                    }
                }
            }, player.getHiResImageUri());
        } catch (Exception e) {
            Log.d(TAG, "loadPlayerAvatar, exception = " + e);
        }
    }

    private void loadPlayProfile(GoogleSignInAccount account) {
        // Results are delivered to the listener registered with the activity; on failure the
        // status code comes from handleSignInError and the stored profile is left as it was.
        Games.getPlayersClient(activity, account).getCurrentPlayer()
            .addOnCompleteListener(activity, new OnCompleteListener<Player>() {
                @Override
                public void onComplete(@NonNull Task<Player> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "loadPlayProfile, success");
                        // 获取player玩家数据
                        Player player = task.getResult();
                        // 获取玩家ID
                        String playerId = player.getPlayerId();
                        // 获取玩家名称
                        String displayName = player.getDisplayName();

                        // 设定玩家ID与玩家名称
                        setUserID(playerId);
                        setNickName(displayName);

                        loadPlayerAvatar(player);
                        // Runs right after loadPlayerAvatar returns, so a cached avatar is already
                        // stored but a downloading one is not yet.
                        loadUserInfoSuccess();
                    } else {
                        // If the operation failed for some reason, check status code
                        int statusCode = handleSignInError(task.getException(), "loadPlayProfile");
                        loadUserInfoFail(statusCode);
                    }
                }
            });
    }

    /**
     * loginSuccess runs on every connection, even a repeated one; only a different account object
     * triggers a profile reload.
     */
    private void onConnected(GoogleSignInAccount account) {
        Log.d(TAG, "onConnected");
        loginSuccess();
        if (signedInAccount != account) {
            signedInAccount = account;
            loadPlayProfile(account);
        }
    }

    private void signInSilently() {
        // This local shadows the field of the same name, so the field changes only inside
        // onConnected.
        final GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);

        // A cached account that holds all requested scopes skips the network call and the loading
        // dialog.
        if (GoogleSignIn.hasPermissions(signedInAccount, signInOptions.getScopeArray())) {
            Log.d(TAG, "signInSilently, already sign in");
            onConnected(signedInAccount);
            return;
        }

        // Shown only for the silent attempt; loginSuccess hides it on success, and the failure
        // branch hides it before handing over to the interactive sign-in.
        LoginManager.showLoadingDialog();
        signInClient.silentSignIn().addOnCompleteListener(activity,
            new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        Log.d(TAG, "signInSilently, success");
                        GoogleSignInAccount account = task.getResult();
                        onConnected(account);
                    } else {
                        LoginManager.hideLoadingDialog();
                        // the error code is only logged here
                        int statusCode = handleSignInError(task.getException(), "signInSilently");
                        // Falls back to the interactive sign-in screen, whose outcome arrives in
                        // onActivityResult under RC_SIGN_IN.
                        startSignInIntent();
                    }
                }
            });
    }

    private void startSignInIntent() {
        Log.d(TAG, "startSignInIntent");
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Returns the result of compress, or false on any exception; the quality of 100 has no effect
     * on lossless PNG, and try-with-resources closes the stream on every path.
     */
    private static boolean saveBitmapAsPng(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return saved;
        } catch (Exception e) {
            Log.d(TAG, "saveBitmapAsPng, exception = " + e.getMessage());
            return false;
        }
    }
}
