package app.util;

import android.net.Uri;
import android.text.TextUtils;

import d.d.a.a.i;
import d.d.a.a.s;
import d.d.a.a.w;
import e.a.a.a.e_2;

import java.io.File;

import org.json.JSONObject;

public class ProfileDownloader {
    private int source;
    private String userName;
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
        File file = AppUtils.getMp3File(fileName);
        HttpClient.getClientWithUserAgent().g(url, new i(file) {
            private boolean sizeUnknown = false;

            @Override
            public void I(int statusCode, e_2[] headers, Throwable throwable, File file) {
                throwable.printStackTrace();
                listener.onError("Downloading failed try again");
            }

            @Override
            public void J(int statusCode, e_2[] headers, File fileRes) {
                listener.onSuccess(fileRes);
                if (fileRes != null)
                    AppUtils.scanMediaFile(fileRes);
            }

            @Override
            public void v(long bytesWritten, long totalSize) {
                super.v(bytesWritten, totalSize);
                if (totalSize <= 0) {
                    if (sizeUnknown) return;
                    sizeUnknown = true;
                }
                if (sizeUnknown) return;
                int progress = (int) ((bytesWritten * 100) / totalSize);

                listener.onProgress(progress);
            }

            @Override
            public void x() {
                super.x();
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
        listener.onStart();
    }

    private void fetchProfileByUsername() {
        s params= new s();
        params.h("user_name",
                userName.startsWith("@") ? userName : "@"+userName);

        if (source == 10) {
            params.h("type", "tiktok");

        }else {
            params.h("type", "insta");
        }
        HttpClient.getWithParams("",params, new w() {
            @Override
            public void G(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                listener.onError("Not a valid User Name");
            }

            @Override
            public void H(int statusCode, e_2[] headers, String responseString) {
                try {
                    Logger.log("MyRes",responseString);
                    JSONObject root= new JSONObject(responseString);
                    if(root.getBoolean("status")){
                        fileName=new File(root.getString("image_name")).getName();

                        fileName+=".jpg";
                        Logger.log("MyId",fileName);
                        File file = AppUtils.getMp3File(fileName);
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
                    e.printStackTrace();
                    listener.onError("Not a valid User Name");
                }

            }
        });

    }

    private void fetchInstagramProfile() {
        final String name=userName.replace("@","");

        String jsonUrl =
                Uri.parse("https://www.instagram.com/"+name +"/").
                        buildUpon().appendQueryParameter("__a","1").toString();

        HttpClient.getClient().g(jsonUrl, new w() {
            @Override
            public void G(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                listener.onError("Not a valid User Name");
            }

            @Override
            public void H(int statusCode, e_2[] headers, String responseString) {
                try {

                    JSONObject root= new JSONObject(responseString);
                    JSONObject graph_QL=root.getJSONObject("graphql");
                    JSONObject userRoot=graph_QL.getJSONObject("user");
                    String imageUrl=userRoot.getString("profile_pic_url_hd");
                    if(!TextUtils.isEmpty(imageUrl)) {

                        fileName=name+"_insta.jpg";
                        File file = AppUtils.getMp3File(fileName);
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
        if (TextUtils.isEmpty(imageUrl)) {
            listener.onError("Download Url not found");
        } else {

            downloadFile(imageUrl);
        }
    }

    public interface DownloadListener {
        void onSuccess(File file);
        void onStart();
        void onFinish();
        void onProgress(int value);
        void onError(String msg);
    }

}
