/*
 * Fetches home-page data and submits works over HTTP POST to UrlUtile.BASEURL paths, parsing JSON
 * replies with Gson inside xUtils callbacks that run after each method returns. For the home
 * request, the reply picks one of two local picture folders, downloads each listed image not
 * already found into it, and records the choice in firstFile. Each later successful download reads
 * firstFile and clears the other folder with delete. Create and edit requests share one callback
 * that reports the outcome as a toast and a Handler message, using whichever handler was stored
 * last in mhandler. The work-category request's reply is not used.
 */
package com.quatevik.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quatevik.platform.R;
import com.quatevik.platform.model.createworkinfo.MyResponseInfoforCreatWork;
import com.quatevik.platform.model.indexinfo.ArticleDataForArticleWorkResponse;
import com.quatevik.platform.model.indexinfo.ArticleWorkResponseInfoForIndex;
import com.quatevik.platform.model.indexinfo.IndexDataforArticleData;
import com.quatevik.platform.model.indexinfo.MainIndexForArticleData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

public class ArticleUtil {
    private Context context;
    private Handler mhandler;
    /**
     * Only a home reply whose data_type equals this string starts the picture refresh; any other
     * type is ignored.
     */
    public static final String DATATYPE_WORK = "work";

    /**
     * Written by the home callback and read by fileRequestCallBack when each download ends: true
     * means folder 1 is being filled so folder 2 gets cleared, false the reverse. A newer home
     * reply changes it for downloads still running.
     */
    private boolean firstFile;

    /**
     * Message what sent to the handler when a create or edit reply has code 500.
     */
    public static final int EXITLOGIN = 1236;
    public ArticleUtil(Context context) {
        this.context = context;
    }

    /**
     * The handler given here is replaced by any later editArticleWork or commitArticleWork call.
     */
    public ArticleUtil(Context context, Handler mhandler) {
        this.context = context;
        this.mhandler = mhandler;
    }

    public void getHomeArticleWorkData(RequestParams myParams){
        // 5000 ms timeout; the reply goes to getHomeArticleWorkDataRequestCallback, not to the
        // caller.
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Index/index", myParams, getHomeArticleWorkDataRequestCallback);
    }


    private RequestCallBack<String> getHomeArticleWorkDataRequestCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {//只有返回成功才会比较图片，动态更新，否则显示本地图片
            Gson gson = new Gson();
            ArticleWorkResponseInfoForIndex responseData = gson.fromJson(responseInfo.result, ArticleWorkResponseInfoForIndex.class);
            if (200==responseData.code){
                ArticleDataForArticleWorkResponse data = responseData.data;
                //判断返回的是否为作品
                if (DATATYPE_WORK.equals(data.data_type)){//表示返回的是作品
                    List<IndexDataforArticleData> homeImgData = data.index_data;
                    File mindexFile = new File(FileUtil.PATH_INDEXPICTURE);
                    File mindexFile2 = new File(FileUtil.PATH_INDEXPICTURE2);
                    List<MainIndexForArticleData> main_index = data.main_index;
                    //首页没有图片
                    if(!FileUtil.hasFiles(mindexFile)){//默认主页1为文件夹空,使用主页1
                        firstFile = true;
                        for (IndexDataforArticleData indexData : homeImgData){
                            // The name is the URL from its last "/" on, slash included, so
                            // ".../img/a.jpg" gives "/a.jpg", appended straight to the folder
                            // path; a URL with no "/" makes substring(-1) throw.
                            if(!FileUtil.checkIndexImg(indexData.index_pic_url.substring(indexData.index_pic_url.lastIndexOf("/")))) {//判断本地是否有该图片
                                HttpUtils httpUtils = new HttpUtils(5000);
                                httpUtils.download(indexData.index_pic_url,FileUtil.PATH_INDEXPICTURE+indexData.index_pic_url.substring(indexData.index_pic_url.lastIndexOf("/")),true,fileRequestCallBack);
                            }
                        }

                    }else if(!FileUtil.hasFiles(mindexFile2)){//默认主页2为文件夹空当使用主页2
                        firstFile = false;
                        for (IndexDataforArticleData indexData : homeImgData) {
                            if(!FileUtil.checkIndexImg(indexData.index_pic_url.substring(indexData.index_pic_url.lastIndexOf("/")))){
                                HttpUtils httpUtils = new HttpUtils(5000);
                                httpUtils.download(indexData.index_pic_url,FileUtil.PATH_INDEXPICTURE2+indexData.index_pic_url.substring(indexData.index_pic_url.lastIndexOf("/")),true,fileRequestCallBack);
                            }
                        }

                    }else{//走到这里使用主页1
                        // With both folders full the new images go to folder 1, and the first
                        // successful download then empties folder 2.
                        firstFile = true;
                        for (IndexDataforArticleData indexData: homeImgData) {
                            if(!FileUtil.checkIndexImg(indexData.index_pic_url.substring(indexData.index_pic_url.lastIndexOf("/")))) {//判断本地是否有该图片
                                HttpUtils httpUtils = new HttpUtils(5000);
                                httpUtils.download(indexData.index_pic_url,FileUtil.PATH_INDEXPICTURE+indexData.index_pic_url.substring(indexData.index_pic_url.lastIndexOf("/")),true,fileRequestCallBack);
                            }
                        }

                    }

                }

            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // A failed home request changes no folder, so the pictures already on disk stay in
            // use.
            LogUtil.e("ble", "s:" + s);
        }
    };
    //文件下载
    RequestCallBack<File> fileRequestCallBack = new RequestCallBack<File>() {
        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Runs once per finished image: the first success deletes the other folder and its
            // files, later ones find it empty and do nothing. If every download fails, both
            // folders remain.
            if(firstFile){//只有使用更新的主页的图片下载成功才会删除之前的主页图片返回的是主页一的图片
                File mindexFile2 = new File(FileUtil.PATH_INDEXPICTURE2);
                if(FileUtil.hasFiles(mindexFile2)){//删除之前主页2被保存的图片
                    delete(mindexFile2);
                }
            }else{
                File mindexFile = new File(FileUtil.PATH_INDEXPICTURE);
                if(FileUtil.hasFiles(mindexFile)){//删除之前主页1被保存的图片
                    delete(mindexFile);
                }
            }
        }

        // A failed download deletes nothing and is not retried here.
        @Override
        public void onFailure(HttpException e, String s) {
        }
    };

    /**
     * Posts with no parameters; the callback below leaves the reply unused.
     */
    public void getWork_category(){
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Work/worktype", getWork_categoryRequestCallback);
    }
    private RequestCallBack<String> getWork_categoryRequestCallback = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            /**
             * 获取作品分类
             */
        }

        @Override
        public void onFailure(HttpException e, String s) {

        }
    };

    public void editArticleWork(RequestParams params,Handler mHandler){
        // mhandler is shared, so if an edit and a create are both pending, both replies go to the
        // handler passed most recently.
        this.mhandler = mHandler;
        // Writes the request parameters to standard output.
        System.out.println("params ="+params);
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Work/editwork",params, articleWorkRequestCallback);
    }

    public void commitArticleWork(RequestParams params,Handler mHandler){
        this.mhandler = mHandler;
        HttpUtils httpUtils = new HttpUtils(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtile.BASEURL+"Api/Work/creatework",params, articleWorkRequestCallback);
    }
    /**
     * Shared by create and edit: code 200 shows the success tip and sends 1234; 500 sends
     * EXITLOGIN with no tip; any other code shows the server's msg and sends 1235. With a null
     * handler only the tips appear.
     */
    private RequestCallBack<String> articleWorkRequestCallback = new RequestCallBack<String>() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                Gson gson = new Gson();
                // Writes the raw reply to standard output.
                System.out.println("responseInfo.result="+responseInfo.result);
                MyResponseInfoforCreatWork responseData = gson.fromJson(responseInfo.result, MyResponseInfoforCreatWork.class);
                if (200==responseData.code){//示上传作品成功
                    ToolUtil.showTip(context,R.string.publishworksuccess);
                    if (mhandler!=null){
                        Message msg = Message.obtain(mhandler, 1234);
                        msg.sendToTarget();
                    }
                }else if (500==responseData.code){//需要重新登录
                    if (mhandler!=null){
                        Message msg = Message.obtain(mhandler,EXITLOGIN);
                        msg.sendToTarget();
                    }
                }
                else{
                    ToolUtil.showTip(context,responseData.msg);
                    if (mhandler!=null){
                        Message msg = Message.obtain(mhandler, 1235);
                        msg.sendToTarget();
                    }
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                if (mhandler!=null){
                    Message msg = Message.obtain(mhandler, 1235);
                    msg.sendToTarget();
                }
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Network failure also sends 1235, with no tip, so the handler sees the same code as a
            // rejected or unreadable reply.
            if (mhandler!=null){
                Message msg = Message.obtain(mhandler, 1235);
                msg.sendToTarget();
            }
        }
    };

    //删除文件或文件夹及其全部内容，包括传递的根文件夹
    public static void delete(File file) {
        // A path that is neither file nor directory, such as a missing one, is left alone;
        // File.delete results are ignored, so a failed removal is silent.
        if(file.isFile()){
            file.delete();
        } else if(file.isDirectory()){
            File[] childFiles = file.listFiles();
            // listFiles returns null on an I/O error, so that case falls through to a direct
            // delete of the directory.
            if(childFiles == null || childFiles.length == 0){
                file.delete();
            }else{
                // Children go first because File.delete cannot remove a non-empty directory;
                // nested folders are emptied the same way before their parent.
                for(int i = 0; i < childFiles.length; i++){
                    delete(childFiles[i]);
                }
                file.delete();
            }
        }
    }

}
