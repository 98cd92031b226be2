package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.cleveradssolutions.adapters.dorlebex.SdkLog;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import org.json.JSONObject;

/**
 * Fetches and keeps the ad styles of EventManager.SDK_STYLE_VERSION_NUM.
 */
public final class AssetUtil {

    /**
     * The banner style of the last successful parse; bannerText stays null until then.
     */
    public static String bannerText;
    public static int bannerTextColor;
    public static int bannerBackgroundColor;

    /**
     * Fetches and parses the styles in the background, then calls the listener on the main thread.
     */
    public static void parseStyles(Context context, ParserAsyncTask.IOnStyleParseListener listener) {
        new ParserAsyncTask(listener).execute();
    }

    /**
     * Fetches the styles from the server and parses the banner style.
     */
    @SuppressWarnings("deprecation")
    public static class ParserAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Told whether the styles were fetched and parsed.
         */
        public interface IOnStyleParseListener {
            void onParseFinished(boolean successfulParse);
        }

        private final IOnStyleParseListener listener;

        ParserAsyncTask(IOnStyleParseListener listener) {
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                JSONObject banner = new JSONObject(BaseConnectionClient.get("styles/" + EventManager.SDK_STYLE_VERSION_NUM))
                        .getJSONObject("banner");
                int textColor = Color.parseColor(banner.getString("textColor"));
                int backgroundColor = Color.parseColor(banner.getString("backgroundColor"));
                bannerText = banner.getString("text");
                bannerTextColor = textColor;
                bannerBackgroundColor = backgroundColor;
                return true;
            } catch (Exception ex) {
                SdkLog.e("AssetUtil", "Error when trying to parse styles: " + ex.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean successfulParse) {
            listener.onParseFinished(successfulParse);
        }
    }
}
