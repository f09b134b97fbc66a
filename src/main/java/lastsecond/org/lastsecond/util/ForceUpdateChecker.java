/*
 * Compares the installed version code with the one in Firebase Remote Config. Only when the
 * installed code is lower does it build an UpdateInfo from the other config keys and hand it to
 * the listener. Instances come from with(context).onUpdateNeeded(listener).build(). check performs
 * no fetch; it reads whatever values remoteConfig currently holds.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import lastsecond.org.lastsecond.model.UpdateInfo;

/**
 * Asks for an update when the remote config names a version code above the installed one. The
 * keys below must match res/xml/remote_config_defaults.xml.
 */
public class ForceUpdateChecker {

    /**
     * Read as a long. Remote Config returns 0 for a missing long key, and that never triggers an
     * update.
     */
    private static final String KEY_UPDATE_VERSION_CODE = "UpdateVersionCode";
    private static final String KEY_UPDATE_CANCELABLE = "UpdateCancelable";
    private static final String KEY_UPDATE_TITLE = "UpdateTitle";
    private static final String KEY_UPDATE_MESSAGE = "UpdateMessage";
    private static final String KEY_UPDATE_BTN = "UpdateBtn";
    private static final String KEY_UPDATE_CANCEL_BTN = "UpdateCancelBtn";
    private static final String KEY_UPDATE_URL = "UpdateUrl";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(UpdateInfo info);
    }

    private final Context mContext;
    private final OnUpdateNeededListener mListener;

    /**
     * Private, so the Builder is the only way to create a checker.
     */
    private ForceUpdateChecker(Context context, OnUpdateNeededListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void check(FirebaseRemoteConfig remoteConfig) {
        // For example, installed 12 and remote 13 calls the listener; 13 against 13 returns
        // without doing anything. A checker built without a listener never reads the config.
        if (mListener == null || UtilDevice.getVersionCode(mContext) >= remoteConfig.getLong(KEY_UPDATE_VERSION_CODE))
            return;
        UpdateInfo info = new UpdateInfo();
        info.Title = remoteConfig.getString(KEY_UPDATE_TITLE);
        info.Message = remoteConfig.getString(KEY_UPDATE_MESSAGE);
        info.UpdateBtn = remoteConfig.getString(KEY_UPDATE_BTN);
        info.CancelBtn = remoteConfig.getString(KEY_UPDATE_CANCEL_BTN);
        info.UpdateUrl = remoteConfig.getString(KEY_UPDATE_URL);
        // Passed on for the listener to decide whether the prompt may be dismissed.
        info.Cancelable = remoteConfig.getBoolean(KEY_UPDATE_CANCELABLE);
        mListener.onUpdateNeeded(info);
    }

    public static class Builder {
        private final Context mContext;
        private OnUpdateNeededListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener listener) {
            mListener = listener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(mContext, mListener);
        }
    }
}
