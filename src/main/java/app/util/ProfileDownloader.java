/*
 * Resolves a user name to a profile picture URL, downloads that image to a local file and reports
 * each stage to a required DownloadListener. start() picks one of two lookups by source: one
 * queries the app's own server, the other reads the public Instagram profile JSON. Both set the
 * shared fileName field, report an error instead of downloading when a non-empty file of that name
 * exists, and otherwise hand the URL to downloadFile. A finished download is media-scanned and
 * posts position 0 on the bus so registered lists reload.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONObject;

public class ProfileDownloader {
    private int source;
    private String userName;
    /**
     * Set by the lookup callbacks; it must be assigned before downloadFile reads it to locate the
     * target file.
     */
    private String fileName;
    private DownloadListener listener;

    public ProfileDownloader(String userName,int source,DownloadListener listener) {
        this.userName=userName;
        this.listener=listener;
        this.source=source;
        if (listener == null) {
            throw new NullPointerException("DownloadListener Must be not be null");
        }
    }

    private void downloadFile(String url) {
        File file = AppUtils.getImageFile(fileName);
        HttpClient.getClientWithUserAgent().get(url, new FileAsyncHttpResponseHandler(file) {
            // Latches once a non-positive total size is seen, after which no further progress is
            // reported for this download.
            private boolean sizeUnknown = false;

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                throwable.printStackTrace();
                listener.onError("Downloading failed try again");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File fileRes) {
                // The listener hears of success first; the media scan and the bus post run only
                // after it returns.
                listener.onSuccess(fileRes);
                if (fileRes != null)
                    AppUtils.scanMediaFile(fileRes);
                BusHelper.postPosition(0);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (totalSize <= 0) {
                    if (sizeUnknown) return;
                    sizeUnknown = true;
                }
                if (sizeUnknown) return;
                // Multiplied as a long before dividing, so the percentage stays exact: 512000 of
                // 2048000 bytes gives 51200000 / 2048000 = 25.
                int progress = (int) ((bytesWritten * 100) / totalSize);

                listener.onProgress(progress);
            }

            @Override
            public void onFinish() {
                // The library calls this after both success and failure, so listener.onFinish
                // marks the end of every download request.
                super.onFinish();
                listener.onFinish();
            }
        });
    }

    public void start(){

        if(source==10){
            fetchProfileByUsername();
        }else{
            fetchInstagramProfile();
        }
        // Runs after the asynchronous lookup has been issued, not before it.
        listener.onStart();
    }

    private void fetchProfileByUsername() {
        RequestParams params= new RequestParams();
        // Ensures a leading @: "alice" is sent as "@alice", while "@alice" is sent unchanged.
        params.put("user_name",
                userName.startsWith("@") ? userName : "@"+userName);

        if (source == 10) {
            params.put("type", "tiktok");

        }else {
            params.put("type", "insta");
        }
        // An empty path sends the request to MyApplication.appUrl itself, carrying these
        // parameters.
        HttpClient.getWithParams("",params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                listener.onError("Not a valid User Name");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Logger.log("MyRes",responseString);
                    JSONObject root= new JSONObject(responseString);
                    if(root.getBoolean("status")){
                        // getName drops any directory part, so "a/b/pic" becomes "pic" and then
                        // "pic.jpg".
                        fileName=new File(root.getString("image_name")).getName();

                        fileName+=".jpg";
                        Logger.log("MyId",fileName);
                        File file = AppUtils.getImageFile(fileName);
                        if (file != null && file.exists() && file.length() > 0) {

                            listener.onError("Image already downloaded");
                        } else {

                            String url=root.getString("profile_pic_url");
                            downloadFromUrl(url);
                        }
                    }else {
                        listener.onError("Not a valid User Name");
                    }

                }catch (Exception e){
                    // Missing keys or malformed JSON throw and end up here, reported as an invalid
                    // user name.
                    e.printStackTrace();
                    listener.onError("Not a valid User Name");
                }

            }
        });

    }

    private void fetchInstagramProfile() {
        // replace removes every @, not only a leading one: "@al@ice" becomes "alice".
        final String name=userName.replace("@","");

        String jsonUrl =
                Uri.parse("https://www.instagram.com/"+name +"/").
                        buildUpon().appendQueryParameter("__a","1").toString();

        // Uses the shared client without setting a user agent, so whichever agent an earlier call
        // left on it is sent.
        HttpClient.getClient().get(jsonUrl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                listener.onError("Not a valid User Name");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject root= new JSONObject(responseString);
                    // Expects graphql.user.profile_pic_url_hd; a missing level throws
                    // JSONException and lands in the catch below.
                    JSONObject graph_QL=root.getJSONObject("graphql");
                    JSONObject userRoot=graph_QL.getJSONObject("user");
                    String imageUrl=userRoot.getString("profile_pic_url_hd");
                    if(!TextUtils.isEmpty(imageUrl)) {

                        // For example, "alice" is saved as "alice_insta.jpg".
                        fileName=name+"_insta.jpg";
                        File file = AppUtils.getImageFile(fileName);
                        if (file != null && file.exists() && file.length() > 0) {

                            listener.onError("Image already downloaded");
                        } else {

                            downloadFromUrl(imageUrl);
                        }
                    }else {
                        listener.onError("Not a valid User Name");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    listener.onError("Not a valid User Name");
                }
            }
        });
    }


    private void downloadFromUrl(String imageUrl) {
        // TextUtils.isEmpty also treats null as empty, so a missing URL is reported instead of
        // requested.
        if (TextUtils.isEmpty(imageUrl)) {
            listener.onError("Download Url not found");
        } else {

            downloadFile(imageUrl);
        }
    }

    /**
     * onFinish is sent only for the image download; a failed or skipped lookup ends with onError
     * alone.
     */
    public interface DownloadListener {
        void onSuccess(File file);
        void onStart();
        void onFinish();
        void onProgress(int value);
        void onError(String msg);
    }

}
